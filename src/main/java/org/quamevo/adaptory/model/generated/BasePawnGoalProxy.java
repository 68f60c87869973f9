/*
 * Wraps another pawn goal and forwards every PawnGoalWrite call, with unchanged arguments, to that
 * wrapped instance, returning whatever it returns. No state is kept besides that reference. Every
 * read and write made through the proxy lands on the wrapped goal: the goal type, two optional
 * positions, the queue order, two errand ids and a pawn link. A subclass can override any single
 * method while the rest still pass through.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.goals.PawnGoalType;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public abstract class BasePawnGoalProxy implements PawnGoalWrite {

    /**
     * Set once in the constructor and final, so the proxy never switches to another goal.
     */
    protected final @NonNull PawnGoalWrite proxy;

    public BasePawnGoalProxy(@NonNull final PawnGoalWrite proxy) {
        this.proxy = proxy;
    }

    /**
     * Exposes the wrapped goal so callers can bypass this proxy and any subclass override.
     */
    public @NonNull PawnGoalWrite getProxy() {
        return proxy;
    }

    @Override
    public long getId() {
        return proxy.getId();
    }

    @Override
    public @NonNull PawnGoalWrite delete(@NonNull final World world,
            @NonNull final String reason) {
        return proxy.delete(world, reason);
    }

    @Override
    public @NonNull PawnGoalWrite deleteRecursively(@NonNull final World world,
            @NonNull final String reason) {
        return proxy.deleteRecursively(world, reason);
    }

    @Override
    public boolean hasBeenDeleted() {
        return proxy.hasBeenDeleted();
    }

    @Override
    public @NonNull PawnGoalWrite getSelfInstance() {
        // Returns the wrapped goal's self instance, not this proxy.
        return proxy.getSelfInstance();
    }

    @Override
    public PawnGoalType getGoalType() {
        return proxy.getGoalType();
    }

    @Override
    public void setGoalType(final PawnGoalType goalType) {
        proxy.setGoalType(goalType);
    }

    @Override
    public @NonNull PawnGoalType requireGoalType() {
        return proxy.requireGoalType();
    }

    @Override
    public @Nullable WorldPoint getPosition() {
        // Position is @Nullable here. hasPosition and requirePosition are forwarded on their own,
        // so an override of getPosition does not change what they report.
        return proxy.getPosition();
    }

    @Override
    public void setPosition(@Nullable final WorldPoint position) {
        proxy.setPosition(position);
    }

    @Override
    public @NonNull WorldPoint requirePosition() {
        return proxy.requirePosition();
    }

    @Override
    public boolean hasPosition() {
        return proxy.hasPosition();
    }

    @Override
    public @Nullable WorldPoint getPosition2() {
        // position2 follows the same pattern as position, with each of its four members forwarding
        // separately.
        return proxy.getPosition2();
    }

    @Override
    public void setPosition2(@Nullable final WorldPoint position2) {
        proxy.setPosition2(position2);
    }

    @Override
    public @NonNull WorldPoint requirePosition2() {
        return proxy.requirePosition2();
    }

    @Override
    public boolean hasPosition2() {
        return proxy.hasPosition2();
    }

    @Override
    public int getQueueOrder() {
        return proxy.getQueueOrder();
    }

    @Override
    public void setQueueOrder(final int queueOrder) {
        proxy.setQueueOrder(queueOrder);
    }

    @Override
    public long getSupplyErrandId() {
        // Errand ids are plain longs passed through unchanged; the proxy does no range or
        // existence check of its own.
        return proxy.getSupplyErrandId();
    }

    @Override
    public void setSupplyErrandId(final long supplyErrandId) {
        proxy.setSupplyErrandId(supplyErrandId);
    }

    @Override
    public long getTileErrandId() {
        return proxy.getTileErrandId();
    }

    @Override
    public void setTileErrandId(final long tileErrandId) {
        proxy.setTileErrandId(tileErrandId);
    }

    @Override
    public boolean hasPawn() {
        return proxy.hasPawn();
    }

    @Override
    public boolean hasPawnWithinIteratorBounds(
            @NonNull final PawnsWriteIterator iterator) {
        // The iterator-bounded check, the plain check, the id and both lookups each go to the
        // wrapped goal separately, so overriding one leaves the others as they were.
        return proxy.hasPawnWithinIteratorBounds(iterator);
    }

    @Override
    public long getPawnId() {
        return proxy.getPawnId();
    }

    @Override
    public @Nullable PawnWrite getPawn(
            @NonNull final PawnsWriteIterator iterator) {
        return proxy.getPawn(iterator);
    }

    @Override
    public @Nullable PawnWrite getPawn() {
        return proxy.getPawn();
    }

    @Override
    public @NonNull PawnWrite requirePawn(
            @NonNull final PawnsWriteIterator iterator) {
        return proxy.requirePawn(iterator);
    }

    @Override
    public @NonNull PawnWrite requirePawn() {
        return proxy.requirePawn();
    }

    @Override
    public void setPawn(@Nullable final PawnWrite pawn) {
        // Null is accepted, as the parameter is @Nullable, and is passed on unchanged.
        proxy.setPawn(pawn);
    }

    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        // Named attribute calls reach the wrapped goal directly, so they ignore typed getter
        // overrides in a subclass.
        return proxy.toNamedAttributesMap();
    }

    @Override
    public boolean hasNamedAttribute(@NonNull final String attributeName) {
        return proxy.hasNamedAttribute(attributeName);
    }

    @Override
    public @Nullable Object getNamedAttributeValue(
            @NonNull final String attributeName) {
        return proxy.getNamedAttributeValue(attributeName);
    }

    @Override
    public @NonNull Class<?> getNamedAttributeType(
            @NonNull final String attributeName) {
        return proxy.getNamedAttributeType(attributeName);
    }

    @Override
    public void setNamedAttribute(@NonNull final String name,
            @Nullable final Object value) {
        proxy.setNamedAttribute(name, value);
    }

    @Override
    public int internalGetModificationCount() {
        // Both counts are read from the wrapped goal; the proxy has no counter of its own.
        return proxy.internalGetModificationCount();
    }

    @Override
    public int internalGetLowerFrequencyModificationCount() {
        return proxy.internalGetLowerFrequencyModificationCount();
    }

}
