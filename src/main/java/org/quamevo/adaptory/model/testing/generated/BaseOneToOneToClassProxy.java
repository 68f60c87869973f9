/*
 * Wraps another OneToOneToClassWrite and forwards every interface call to it, returning the
 * delegate's result unchanged. This includes the queries that resolve its "from" link. The class
 * is abstract and holds only the delegate, so a subclass may override chosen methods while the
 * rest pass through.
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
public abstract class BaseOneToOneToClassProxy implements OneToOneToClassWrite {

    /**
     * Fixed at construction; all calls below, including link lookups, go to this object.
     */
    protected final @NonNull OneToOneToClassWrite proxy;

    /**
     * Stores the argument with no run-time null check; the annotation only informs static
     * analysis.
     */
    public BaseOneToOneToClassProxy(final @NonNull OneToOneToClassWrite proxy) {
        this.proxy = proxy;
    }

    /**
     * Exposes the wrapped object, so callers can bypass any subclass overrides.
     */
    public @NonNull OneToOneToClassWrite getProxy() {
        return proxy;
    }

    @Override
    public long getId() {
        return proxy.getId();
    }

    /**
     * The delegate's return value is passed back directly and may be the delegate rather than this
     * wrapper.
     */
    @Override
    public @NonNull OneToOneToClassWrite delete(final @NonNull TestingWorld world, final @NonNull String reason) {
        return proxy.delete(world, reason);
    }

    @Override
    public @NonNull OneToOneToClassWrite deleteRecursively(final @NonNull TestingWorld world, final @NonNull String reason) {
        return proxy.deleteRecursively(world, reason);
    }

    @Override
    public boolean hasBeenDeleted() {
        return proxy.hasBeenDeleted();
    }

    /**
     * Gives the delegate's self instance, not this wrapper, unless a subclass overrides it.
     */
    @Override
    public @NonNull OneToOneToClassWrite getSelfInstance() {
        return proxy.getSelfInstance();
    }

    /**
     * Position is never cached; reads and setPosition all go through the delegate.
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
     * The bounded check hands the caller's iterator to the delegate unchanged, and the bounds are
     * judged there.
     */
    @Override
    public boolean hasFrom() {
        return proxy.hasFrom();
    }

    @Override
    public boolean hasFromWithinIteratorBounds(final @NonNull OneToOneFromClasssWriteIterator iterator) {
        return proxy.hasFromWithinIteratorBounds(iterator);
    }

    /**
     * getFrom and requireFrom are overloaded on an iterator, on nothing, and further down on a
     * world or snapshot. The first two resolve the link and the last two look this object up, so
     * only the parameter type picks the behaviour.
     */
    @Override
    public @Nullable OneToOneFromClassWrite getFrom(final @NonNull OneToOneFromClasssWriteIterator iterator) {
        return proxy.getFrom(iterator);
    }

    @Override
    public @Nullable OneToOneFromClassWrite getFrom() {
        return proxy.getFrom();
    }

    @Override
    public @NonNull OneToOneFromClassWrite requireFrom(final @NonNull OneToOneFromClasssWriteIterator iterator) {
        return proxy.requireFrom(iterator);
    }

    /**
     * The get variants may return null, while the require variants are declared non-null; each
     * only forwards.
     */
    @Override
    public @NonNull OneToOneFromClassWrite requireFrom() {
        return proxy.requireFrom();
    }
    
    /**
     * Attribute names and values are passed unchanged; checks and typing rest with the delegate.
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
     * Counters are read from the delegate, so edits made via this wrapper show up in them.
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
     * Chosen by argument type: a snapshot returns a read view and a live world a write view. Get
     * may return null, while require is declared non-null.
     */
    @Override
    public @Nullable OneToOneToClassRead getFrom(final @NonNull TestingWorldSnapshot world) {
        return proxy.getFrom(world);
    }

    @Override
    public @NonNull OneToOneToClassRead requireFrom(final @NonNull TestingWorldSnapshot world) {
        return proxy.requireFrom(world);
    }

    @Override
    public @Nullable OneToOneToClassWrite getFrom(final @NonNull TestingWorld world) {
        return proxy.getFrom(world);
    }

    @Override
    public @NonNull OneToOneToClassWrite requireFrom(final @NonNull TestingWorld world) {
        return proxy.requireFrom(world);
    }

}
