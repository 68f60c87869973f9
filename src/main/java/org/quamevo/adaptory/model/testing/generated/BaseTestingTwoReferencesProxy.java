/*
 * Wraps a writer that has a position, a mass and two optional references named one and two. Every
 * call, with its arguments and result, goes to the wrapped object unchanged, so a subclass can
 * override a few methods and inherit the rest. The one and two groups follow the same pattern:
 * presence checks, an id getter, get and require accessors with and without an iterator, and a
 * setter. The wrapper's only state is the final target reference, so every read reflects that
 * object and every write lands there.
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
public abstract class BaseTestingTwoReferencesProxy implements TestingTwoReferencesWrite {
    /**
     * The single wrapped target. It is final, and subclasses can reach it to call the original
     * behaviour.
     */
    protected final @NonNull TestingTwoReferencesWrite proxy;

    /**
     * Stores the given target as is, with no copy and no runtime null check.
     */
    public BaseTestingTwoReferencesProxy(final @NonNull TestingTwoReferencesWrite proxy) {
        this.proxy = proxy;
    }

    /**
     * Exposes the wrapped object so callers can skip the subclass's overrides.
     */
    public @NonNull TestingTwoReferencesWrite getProxy() {
        return proxy;
    }

    @Override
    public long getId() {
        return proxy.getId();
    }

    /**
     * Deletion is carried out by the wrapped object, and its returned instance, not this wrapper,
     * comes back to the caller.
     */
    @Override
    public @NonNull TestingTwoReferencesWrite delete(
            final @NonNull TestingWorld world,
            final @NonNull String reason) {
        return proxy.delete(world, reason);
    }

    @Override
    public @NonNull TestingTwoReferencesWrite deleteRecursively(
            final @NonNull TestingWorld world,
            final @NonNull String reason) {
        return proxy.deleteRecursively(world, reason);
    }

    @Override
    public boolean hasBeenDeleted() {
        return proxy.hasBeenDeleted();
    }

    /**
     * Yields the wrapped object's self instance, not this wrapper.
     */
    @Override
    public @NonNull TestingTwoReferencesWrite getSelfInstance() {
        return proxy.getSelfInstance();
    }

    /**
     * Position and its coordinates come from the wrapped object.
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

    @Override
    public double getMass() {
        return proxy.getMass();
    }

    /**
     * The mass is forwarded with no range or NaN check at this level.
     */
    @Override
    public void setMass(final double mass) {
        proxy.setMass(mass);
    }

    /**
     * The presence checks for reference one are forwarded. The iterator variant passes the
     * caller's iterator through, so any bounds limit is applied by the wrapped object.
     */
    @Override
    public boolean hasOne() {
        return proxy.hasOne();
    }

    @Override
    public boolean hasOneWithinIteratorBounds(
            final @NonNull EmptyClasssWriteIterator iterator) {
        return proxy.hasOneWithinIteratorBounds(iterator);
    }

    @Override
    public long getOneId() {
        return proxy.getOneId();
    }

    /**
     * Reference one's get accessors may return null, while its require accessors are declared
     * non-null; the iterator overloads hand the iterator on as received.
     */
    @Override
    public @Nullable EmptyClassWrite getOne(
            final @NonNull EmptyClasssWriteIterator iterator) {
        return proxy.getOne(iterator);
    }

    @Override
    public @Nullable EmptyClassWrite getOne() {
        return proxy.getOne();
    }

    @Override
    public @NonNull EmptyClassWrite requireOne(
            final @NonNull EmptyClasssWriteIterator iterator) {
        return proxy.requireOne(iterator);
    }

    @Override
    public @NonNull EmptyClassWrite requireOne() {
        return proxy.requireOne();
    }

    /**
     * A null value is forwarded; how it affects reference one is decided by the wrapped object.
     */
    @Override
    public void setOne(final @Nullable EmptyClassWrite one) {
        proxy.setOne(one);
    }

    /**
     * Reference two has the same set of calls as reference one and forwards them the same way.
     */
    @Override
    public boolean hasTwo() {
        return proxy.hasTwo();
    }

    @Override
    public boolean hasTwoWithinIteratorBounds(
            final @NonNull EmptyClasssWriteIterator iterator) {
        return proxy.hasTwoWithinIteratorBounds(iterator);
    }

    @Override
    public long getTwoId() {
        return proxy.getTwoId();
    }

    @Override
    public @Nullable EmptyClassWrite getTwo(
            final @NonNull EmptyClasssWriteIterator iterator) {
        return proxy.getTwo(iterator);
    }

    @Override
    public @Nullable EmptyClassWrite getTwo() {
        return proxy.getTwo();
    }

    @Override
    public @NonNull EmptyClassWrite requireTwo(
            final @NonNull EmptyClasssWriteIterator iterator) {
        return proxy.requireTwo(iterator);
    }

    @Override
    public @NonNull EmptyClassWrite requireTwo() {
        return proxy.requireTwo();
    }

    /**
     * Null is passed on for reference two exactly as for reference one.
     */
    @Override
    public void setTwo(final @Nullable EmptyClassWrite two) {
        proxy.setTwo(two);
    }

    /**
     * Named attribute access acts on the wrapped object's attributes.
     */
    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        return proxy.toNamedAttributesMap();
    }

    @Override
    public boolean hasNamedAttribute(
            final @NonNull String attributeName) {
        return proxy.hasNamedAttribute(attributeName);
    }

    @Override
    public @Nullable Object getNamedAttributeValue(
            final @NonNull String attributeName) {
        return proxy.getNamedAttributeValue(attributeName);
    }

    @Override
    public @NonNull Class<?> getNamedAttributeType(
            final @NonNull String attributeName) {
        return proxy.getNamedAttributeType(attributeName);
    }

    @Override
    public void setNamedAttribute(
            final @NonNull String name,
            final @Nullable Object value) {
        proxy.setNamedAttribute(name, value);
    }

    /**
     * The modification counters are the wrapped object's; no count is kept here.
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
     * The overload is chosen by the argument type: a snapshot returns the read type, and a live
     * world returns the write type.
     */
    @Override
    public @Nullable TestingTwoReferencesRead getFrom(
            final @NonNull TestingWorldSnapshot world) {
        return proxy.getFrom(world);
    }

    @Override
    public @NonNull TestingTwoReferencesRead requireFrom(
            final @NonNull TestingWorldSnapshot world) {
        return proxy.requireFrom(world);
    }

    /**
     * The write-side lookups return what the wrapped object finds in the given world, not this
     * wrapper.
     */
    @Override
    public @Nullable TestingTwoReferencesWrite getFrom(
            final @NonNull TestingWorld world) {
        return proxy.getFrom(world);
    }

    @Override
    public @NonNull TestingTwoReferencesWrite requireFrom(
            final @NonNull TestingWorld world) {
        return proxy.requireFrom(world);
    }
}
