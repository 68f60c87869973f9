/*
 * Wraps another OneToOneFromClassWrite and forwards every interface call to it, returning the
 * delegate's result unchanged. This includes reading and setting its single "to" link. The class
 * is abstract and keeps only the delegate, so a subclass can override chosen methods while all
 * others pass straight through.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public abstract class BaseOneToOneFromClassProxy implements OneToOneFromClassWrite {

    /**
     * Fixed at construction; every forwarded call, including link changes, reaches this one
     * object.
     */
    protected final @NonNull OneToOneFromClassWrite proxy;

    /**
     * Keeps the argument as given with no run-time null check; the annotation only serves static
     * analysis.
     */
    public BaseOneToOneFromClassProxy(final @NonNull OneToOneFromClassWrite proxy) {
        this.proxy = proxy;
    }

    /**
     * Returns the wrapped object, letting callers skip any overrides a subclass adds.
     */
    public @NonNull OneToOneFromClassWrite getProxy() {
        return proxy;
    }

    @Override
    public long getId() {
        return proxy.getId();
    }

    /**
     * World and reason are passed untouched and the delegate's return is handed back, so the
     * caller may get the delegate rather than this wrapper.
     */
    @Override
    public @NonNull OneToOneFromClassWrite delete(final @NonNull TestingWorld world, final @NonNull String reason) {
        return proxy.delete(world, reason);
    }

    @Override
    public @NonNull OneToOneFromClassWrite deleteRecursively(final @NonNull TestingWorld world, final @NonNull String reason) {
        return proxy.deleteRecursively(world, reason);
    }

    @Override
    public boolean hasBeenDeleted() {
        return proxy.hasBeenDeleted();
    }

    /**
     * Reports the delegate's self instance, not this wrapper, unless overridden.
     */
    @Override
    public @NonNull OneToOneFromClassWrite getSelfInstance() {
        return proxy.getSelfInstance();
    }

    /**
     * Position is not kept in the wrapper; reads and setPosition all use the delegate.
     */
    @Override
    public @NonNull WorldPoint getPosition() {
        return proxy.getPosition();
    }

    @Override
    public int getX() {
        return proxy.getX();
    }

    @Override
    public int getY() {
        return proxy.getY();
    }

    @Override
    public void setPosition(final @NonNull WorldPoint destination) {
        proxy.setPosition(destination);
    }

    /**
     * The "to" link checks only forward. In the bounded variant the caller's iterator goes to the
     * delegate unchanged, and getToId returns the delegate's id for the link.
     */
    @Override
    public boolean hasTo() {
        return proxy.hasTo();
    }

    @Override
    public boolean hasToWithinIteratorBounds(final @NonNull OneToOneToClasssWriteIterator iterator) {
        return proxy.hasToWithinIteratorBounds(iterator);
    }

    @Override
    public long getToId() {
        return proxy.getToId();
    }

    /**
     * Overloads differ only by the iterator argument: with it the delegate resolves the link using
     * the caller's iterator, and without it the delegate chooses. Get may return null, while
     * require is declared non-null.
     */
    @Override
    public @Nullable OneToOneToClassWrite getTo(final @NonNull OneToOneToClasssWriteIterator iterator) {
        return proxy.getTo(iterator);
    }

    @Override
    public @Nullable OneToOneToClassWrite getTo() {
        return proxy.getTo();
    }

    @Override
    public @NonNull OneToOneToClassWrite requireTo(final @NonNull OneToOneToClasssWriteIterator iterator) {
        return proxy.requireTo(iterator);
    }

    @Override
    public @NonNull OneToOneToClassWrite requireTo() {
        return proxy.requireTo();
    }

    /**
     * A null argument is passed on unchanged, leaving any clearing of the link to the delegate.
     */
    @Override
    public void setTo(final @Nullable OneToOneToClassWrite to) {
        proxy.setTo(to);
    }
    
    /**
     * Attribute names and values pass through as is; lookup and typing happen in the delegate.
     */
    @Override
    public @NonNull RequiringMap<@NonNull String,@Nullable Object> toNamedAttributesMap() {
        return proxy.toNamedAttributesMap();
    }
    
    @Override
    public boolean hasNamedAttribute(final @NonNull String attributeName) {
        return proxy.hasNamedAttribute(attributeName);
    }
    
    @Override
    public @Nullable Object getNamedAttributeValue(final @NonNull String attributeName) {
        return proxy.getNamedAttributeValue(attributeName);
    }
    
    @Override
    public @NonNull Class<?> getNamedAttributeType(final @NonNull String attributeName) {
        return proxy.getNamedAttributeType(attributeName);
    }
    
    @Override
    public void setNamedAttribute(final @NonNull String name, final @Nullable Object value) {
        proxy.setNamedAttribute(name, value);
    }

    /**
     * Both counters come from the delegate, so changes made via this wrapper are counted there.
     */
    @Override
    public int internalGetModificationCount() {
        return proxy.internalGetModificationCount();
    }

    @Override
    public int internalGetLowerFrequencyModificationCount() {
        return proxy.internalGetLowerFrequencyModificationCount();
    }

    /**
     * These getFrom and requireFrom overloads look this object up in a world, picked by argument
     * type: a snapshot gives a read view and a live world a write view.
     */
    @Override
    public @Nullable OneToOneFromClassRead getFrom(final @NonNull TestingWorldSnapshot world) {
        return proxy.getFrom(world);
    }

    @Override
    public @NonNull OneToOneFromClassRead requireFrom(final @NonNull TestingWorldSnapshot world) {
        return proxy.requireFrom(world);
    }

    @Override
    public @Nullable OneToOneFromClassWrite getFrom(final @NonNull TestingWorld world) {
        return proxy.getFrom(world);
    }

    @Override
    public @NonNull OneToOneFromClassWrite requireFrom(final @NonNull TestingWorld world) {
        return proxy.requireFrom(world);
    }

}
