/*
 * Wraps another RelationshipWrite and forwards each interface method to it unchanged, passing the
 * same arguments and returning the wrapped object's result. The class is abstract, so a concrete
 * subclass overrides just the calls it needs to alter, and all other calls keep going to the
 * wrapped instance. No state is held besides the wrapped reference, and no call order is imposed
 * here.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.World;

/**
 * Generate a concrete subclass of this proxy in order to override only the methods you specifically care about.
 */
@NonNullByDefault
public abstract class BaseRelationshipProxy implements RelationshipWrite {


    /**
     * Target of every forwarded call; protected so a subclass override can still reach the wrapped
     * behaviour directly, and final so the target cannot be swapped after construction.
     */
    protected final @NonNull RelationshipWrite proxy;

    public BaseRelationshipProxy(final @NonNull RelationshipWrite proxy) {
        this.proxy = proxy;
    }

    /**
     * Gives callers the wrapped object so they can reach it past any overrides in this proxy.
     */
    public @NonNull RelationshipWrite getProxy() {
        return this.proxy;
    }


    @Override
    public long getId() {
        return proxy.getId();
    }

    /**
     * Both delete methods and getSelfInstance return whatever the wrapped object returns; this
     * wrapper does not put itself in the result, so code that keeps using the returned instance
     * may no longer pass through the subclass's overrides.
     */
    @Override
    public @NonNull RelationshipWrite delete(final @NonNull World world, final @NonNull String reason) {
        return proxy.delete(world, reason);
    }

    @Override
    public @NonNull RelationshipWrite deleteRecursively(final @NonNull World world, final @NonNull String reason) {
        return proxy.deleteRecursively(world, reason);
    }

    @Override
    public boolean hasBeenDeleted() {
        return proxy.hasBeenDeleted();
    }

    @Override
    public @NonNull RelationshipWrite getSelfInstance() {
        return proxy.getSelfInstance();
    }

    @Override
    public float getAttitude() {
        return proxy.getAttitude();
    }

    @Override
    public void setAttitude(final float attitude) {
        proxy.setAttitude(attitude);
    }

    @Override
    public boolean hasFromPawn() {
        return proxy.hasFromPawn();
    }

    @Override
    public boolean hasFromPawnWithinIteratorBounds(final @NonNull PawnsWriteIterator iterator) {
        return proxy.hasFromPawnWithinIteratorBounds(iterator);
    }

    @Override
    public long getFromPawnId() {
        return proxy.getFromPawnId();
    }

    @Override
    public @Nullable PawnWrite getFromPawn(final @NonNull PawnsWriteIterator iterator) {
        return proxy.getFromPawn(iterator);
    }

    @Override
    public @Nullable PawnWrite getFromPawn() {
        return proxy.getFromPawn();
    }

    @Override
    public @NonNull PawnWrite requireFromPawn(final @NonNull PawnsWriteIterator iterator) {
        return proxy.requireFromPawn(iterator);
    }

    @Override
    public @NonNull PawnWrite requireFromPawn() {
        return proxy.requireFromPawn();
    }

    /**
     * Each pawn accessor forwards on its own, so overriding one, for example setFromPawn, leaves
     * hasFromPawn, getFromPawnId and the require variants reading straight from the wrapped
     * object.
     */
    @Override
    public void setFromPawn(final @Nullable PawnWrite fromPawn) {
        proxy.setFromPawn(fromPawn);
    }

    @Override
    public boolean hasToPawn() {
        return proxy.hasToPawn();
    }

    @Override
    public boolean hasToPawnWithinIteratorBounds(final @NonNull PawnsWriteIterator iterator) {
        return proxy.hasToPawnWithinIteratorBounds(iterator);
    }

    @Override
    public long getToPawnId() {
        return proxy.getToPawnId();
    }

    @Override
    public @Nullable PawnWrite getToPawn(final @NonNull PawnsWriteIterator iterator) {
        return proxy.getToPawn(iterator);
    }

    @Override
    public @Nullable PawnWrite getToPawn() {
        return proxy.getToPawn();
    }

    @Override
    public @NonNull PawnWrite requireToPawn(final @NonNull PawnsWriteIterator iterator) {
        return proxy.requireToPawn(iterator);
    }

    @Override
    public @NonNull PawnWrite requireToPawn() {
        return proxy.requireToPawn();
    }

    @Override
    public void setToPawn(final @Nullable PawnWrite toPawn) {
        proxy.setToPawn(toPawn);
    }

    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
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

    /**
     * Named-attribute access is forwarded separately from the typed accessors: a subclass that
     * overrides setAttitude does not see changes made through setNamedAttribute, or the reverse,
     * unless it overrides both.
     */
    @Override
    public void setNamedAttribute(final @NonNull String name, final @Nullable Object value) {
        proxy.setNamedAttribute(name, value);
    }

    @Override
    public int internalGetModificationCount() {
        return proxy.internalGetModificationCount();
    }

    @Override
    public int internalGetLowerFrequencyModificationCount() {
        return proxy.internalGetLowerFrequencyModificationCount();
    }
}
