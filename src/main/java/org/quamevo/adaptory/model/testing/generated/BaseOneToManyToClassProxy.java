/*
 * Wraps another OneToManyToClassWrite and forwards every interface call to it, returning the
 * delegate's result unchanged. This includes reading and setting the single "from" link. The class
 * is abstract and has no state beyond the delegate, so subclasses override chosen methods and the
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
public abstract class BaseOneToManyToClassProxy implements OneToManyToClassWrite {

    /**
     * Fixed at construction; all link reads and writes below go to this object.
     */
    protected final @NonNull OneToManyToClassWrite proxy;

    /**
     * Stores the argument without a run-time null check; the annotation only informs static
     * analysis.
     */
    public BaseOneToManyToClassProxy(final @NonNull OneToManyToClassWrite proxy) {
        this.proxy = proxy;
    }

    /**
     * Returns the wrapped object, so callers can bypass any subclass overrides.
     */
    public @NonNull OneToManyToClassWrite getProxy() {
        return proxy;
    }

    @Override
    public long getId() {
        return proxy.getId();
    }

    /**
     * World and reason are passed unchanged and the delegate's result is returned, which may be
     * the delegate rather than this wrapper.
     */
    @Override
    public @NonNull OneToManyToClassWrite delete(final @NonNull TestingWorld world, final @NonNull String reason) {
        return proxy.delete(world, reason);
    }

    @Override
    public @NonNull OneToManyToClassWrite deleteRecursively(final @NonNull TestingWorld world, final @NonNull String reason) {
        return proxy.deleteRecursively(world, reason);
    }

    @Override
    public boolean hasBeenDeleted() {
        return proxy.hasBeenDeleted();
    }

    /**
     * Yields the delegate's self instance, not this wrapper, unless a subclass overrides it.
     */
    @Override
    public @NonNull OneToManyToClassWrite getSelfInstance() {
        return proxy.getSelfInstance();
    }

    /**
     * Position is never held here; reads and setPosition all go to the delegate.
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
     * Link queries are forwarded. The bounded check passes the caller's iterator straight through,
     * and getFromId reads the link's id from the delegate.
     */
    @Override
    public boolean hasFrom() {
        return proxy.hasFrom();
    }

    @Override
    public boolean hasFromWithinIteratorBounds(final @NonNull OneToManyFromClasssWriteIterator iterator) {
        return proxy.hasFromWithinIteratorBounds(iterator);
    }

    @Override
    public long getFromId() {
        return proxy.getFromId();
    }

    /**
     * getFrom and requireFrom are overloaded on three argument kinds: an iterator or nothing
     * resolves the link, while a world or snapshot looks this object up. Only the parameter type
     * decides which one runs.
     */
    @Override
    public @Nullable OneToManyFromClassWrite getFrom(final @NonNull OneToManyFromClasssWriteIterator iterator) {
        return proxy.getFrom(iterator);
    }

    @Override
    public @Nullable OneToManyFromClassWrite getFrom() {
        return proxy.getFrom();
    }

    @Override
    public @NonNull OneToManyFromClassWrite requireFrom(final @NonNull OneToManyFromClasssWriteIterator iterator) {
        return proxy.requireFrom(iterator);
    }

    /**
     * The get variants may return null, while the require variants are declared non-null; both
     * forms only forward.
     */
    @Override
    public @NonNull OneToManyFromClassWrite requireFrom() {
        return proxy.requireFrom();
    }

    /**
     * Accepts null and passes it on, so clearing the link is decided entirely by the delegate.
     */
    @Override
    public void setFrom(final @Nullable OneToManyFromClassWrite from) {
        proxy.setFrom(from);
    }
    
    /**
     * Attribute names and values go through unchanged; checks and typing happen in the delegate.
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
     * Both counters are the delegate's, so edits made via this wrapper count there too.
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
     * Picked by argument type: a snapshot gives a read view and a live world a write view. Get may
     * return null, while require is declared non-null.
     */
    @Override
    public @Nullable OneToManyToClassRead getFrom(final @NonNull TestingWorldSnapshot world) {
        return proxy.getFrom(world);
    }

    @Override
    public @NonNull OneToManyToClassRead requireFrom(final @NonNull TestingWorldSnapshot world) {
        return proxy.requireFrom(world);
    }

    @Override
    public @Nullable OneToManyToClassWrite getFrom(final @NonNull TestingWorld world) {
        return proxy.getFrom(world);
    }

    @Override
    public @NonNull OneToManyToClassWrite requireFrom(final @NonNull TestingWorld world) {
        return proxy.requireFrom(world);
    }

}
