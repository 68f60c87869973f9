/*
 * Wraps another pawn trait and forwards every PawnTraitWrite call unchanged to that wrapped
 * instance, returning its result and keeping no state besides the reference. The calls cover the
 * trait, its alternate label index, player visibility and a pawn link, plus the generic
 * named-attribute and modification-count access. A subclass can override any single method while
 * the others still reach the wrapped trait.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.Trait;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public abstract class BasePawnTraitProxy implements PawnTraitWrite {

    /**
     * Final and set only by the constructor, so each proxy forwards to one trait for its whole
     * life.
     */
    protected final @NonNull PawnTraitWrite proxy;

    public BasePawnTraitProxy(@NonNull final PawnTraitWrite proxy) {
        this.proxy = proxy;
    }

    /**
     * Lets callers reach the wrapped trait directly, bypassing any subclass override.
     */
    public @NonNull PawnTraitWrite getProxy() {
        return proxy;
    }

    @Override
    public long getId() {
        return proxy.getId();
    }

    @Override
    public @NonNull PawnTraitWrite delete(@NonNull final World world,
            @NonNull final String reason) {
        return proxy.delete(world, reason);
    }

    @Override
    public @NonNull PawnTraitWrite deleteRecursively(
            @NonNull final World world, @NonNull final String reason) {
        return proxy.deleteRecursively(world, reason);
    }

    @Override
    public boolean hasBeenDeleted() {
        return proxy.hasBeenDeleted();
    }

    @Override
    public @NonNull PawnTraitWrite getSelfInstance() {
        // Returns the wrapped trait's own self instance rather than this proxy.
        return proxy.getSelfInstance();
    }

    @Override
    public int getAlternateLabelIndex() {
        // The index is passed through in both directions with no bounds check here.
        return proxy.getAlternateLabelIndex();
    }

    @Override
    public void setAlternateLabelIndex(final int alternateLabelIndex) {
        proxy.setAlternateLabelIndex(alternateLabelIndex);
    }

    @Override
    public @NonNull Trait getTrait() {
        return proxy.getTrait();
    }

    @Override
    public void setTrait(final @NonNull Trait trait) {
        proxy.setTrait(trait);
    }

    @Override
    public @NonNull Trait requireTrait() {
        return proxy.requireTrait();
    }

    @Override
    public boolean isVisibleToPlayer() {
        return proxy.isVisibleToPlayer();
    }

    @Override
    public void setVisibleToPlayer(final boolean visibleToPlayer) {
        proxy.setVisibleToPlayer(visibleToPlayer);
    }

    @Override
    public boolean hasPawn() {
        return proxy.hasPawn();
    }

    @Override
    public boolean hasPawnWithinIteratorBounds(
            @NonNull final PawnsWriteIterator iterator) {
        // Each pawn member forwards on its own, so overriding getPawn does not change hasPawn,
        // getPawnId or requirePawn.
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
        proxy.setPawn(pawn);
    }

    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        // Named attribute calls skip typed getter overrides, since they go straight to the wrapped
        // trait.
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
        // Both modification counts are the wrapped trait's, as the proxy keeps no counter.
        return proxy.internalGetModificationCount();
    }

    @Override
    public int internalGetLowerFrequencyModificationCount() {
        return proxy.internalGetLowerFrequencyModificationCount();
    }

}
