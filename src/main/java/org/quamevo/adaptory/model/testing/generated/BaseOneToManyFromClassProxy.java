/*
 * Wraps another OneToManyFromClassWrite and forwards every interface call to it, returning the
 * delegate's result unchanged. This includes the calls that reach the many "to" side through
 * iterators. The class is abstract and holds only the delegate, so a subclass can override single
 * methods while the rest pass through.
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
public abstract class BaseOneToManyFromClassProxy implements OneToManyFromClassWrite {

    /**
     * Fixed at construction; every forwarded call, including the relation queries, goes to this
     * one object.
     */
    protected final @NonNull OneToManyFromClassWrite proxy;

    /**
     * Keeps the argument without a run-time null check; the annotation only guides static
     * analysis.
     */
    public BaseOneToManyFromClassProxy(final @NonNull OneToManyFromClassWrite proxy) {
        this.proxy = proxy;
    }

    /**
     * Exposes the wrapped object, which lets callers skip any overrides a subclass adds.
     */
    public @NonNull OneToManyFromClassWrite getProxy() {
        return proxy;
    }

    @Override
    public long getId() {
        return proxy.getId();
    }

    /**
     * The delegate's return value is handed back as is, so callers may receive the delegate
     * instead of this wrapper.
     */
    @Override
    public @NonNull OneToManyFromClassWrite delete(final @NonNull TestingWorld world, final @NonNull String reason) {
        return proxy.delete(world, reason);
    }

    @Override
    public @NonNull OneToManyFromClassWrite deleteRecursively(final @NonNull TestingWorld world, final @NonNull String reason) {
        return proxy.deleteRecursively(world, reason);
    }

    @Override
    public boolean hasBeenDeleted() {
        return proxy.hasBeenDeleted();
    }

    /**
     * Returns whatever the delegate reports as its self instance, not this wrapper, unless
     * overridden.
     */
    @Override
    public @NonNull OneToManyFromClassWrite getSelfInstance() {
        return proxy.getSelfInstance();
    }

    /**
     * Position reads and setPosition go straight to the delegate; nothing is stored in the
     * wrapper.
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
     * The relation checks only forward. For the bounded variant, the caller's iterator reaches the
     * delegate unchanged, and the bounds are judged there.
     */
    @Override
    public boolean hasAnyTo() {
        return proxy.hasAnyTo();
    }

    @Override
    public boolean hasAnyToWithinIteratorBounds(final @NonNull OneToManyToClasssWriteIterator iterator) {
        return proxy.hasAnyToWithinIteratorBounds(iterator);
    }

    /**
     * Two ways to list the "to" side: one passes the caller's iterator to the delegate, the other
     * lets the delegate supply the iterator. Both return the delegate's iterator result directly.
     */
    @Override
    public @NonNull OneToManyToClasssWriteIterator getAllTo(final @NonNull OneToManyToClasssWriteIterator iterator) {
        return proxy.getAllTo(iterator);
    }

    @Override
    public @NonNull OneToManyToClasssWriteIterator getAllTo() {
        return proxy.getAllTo();
    }
    
    /**
     * Attribute names and values pass through unchanged, so validation and typing rest with the
     * delegate.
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
     * The counters are read from the delegate, so changes made via this wrapper show up there as
     * well.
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
     * Overloads picked by argument type: a snapshot gives a read view and a live world a write
     * view. Get may return null, while require is declared non-null.
     */
    @Override
    public @Nullable OneToManyFromClassRead getFrom(final @NonNull TestingWorldSnapshot world) {
        return proxy.getFrom(world);
    }

    @Override
    public @NonNull OneToManyFromClassRead requireFrom(final @NonNull TestingWorldSnapshot world) {
        return proxy.requireFrom(world);
    }

    @Override
    public @Nullable OneToManyFromClassWrite getFrom(final @NonNull TestingWorld world) {
        return proxy.getFrom(world);
    }

    @Override
    public @NonNull OneToManyFromClassWrite requireFrom(final @NonNull TestingWorld world) {
        return proxy.requireFrom(world);
    }

}
