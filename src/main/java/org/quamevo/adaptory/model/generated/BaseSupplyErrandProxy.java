/*
 * Wraps another SupplyErrandWrite and forwards nearly every interface method to it unchanged, so a
 * concrete subclass can override only the calls it needs. The exception is isUrgent, which is
 * answered from the target errand reached through this object's own requireTargetErrand rather
 * than by asking the wrapped object. Besides the wrapped reference no state is kept: position,
 * requested item, element and mass, the accessibility flag, the pawn, item and errand links, named
 * attributes and modification counters are all read and written on the wrapped instance, and the
 * getFrom and requireFrom lookups are passed through as well.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Generate a concrete subclass of this proxy in order to override only the methods you specifically care about.
 */
@NonNullByDefault
public abstract class BaseSupplyErrandProxy implements SupplyErrandWrite {


    /**
     * Target of all forwarded calls; final, and protected so subclass overrides can still reach
     * the wrapped behaviour.
     */
    protected final @NonNull SupplyErrandWrite proxy;

    public BaseSupplyErrandProxy(final @NonNull SupplyErrandWrite proxy) {
        this.proxy = proxy;
    }

    /**
     * Exposes the wrapped errand so callers can bypass this proxy's overrides.
     */
    public @NonNull SupplyErrandWrite getProxy() {
        return this.proxy;
    }


    @Override
    public long getId() {
        return proxy.getId();
    }

    /**
     * The returned instance is whatever the wrapped object's delete gives back, not this proxy, so
     * later calls on it may skip the subclass's overrides; the same holds for deleteRecursively
     * and getSelfInstance.
     */
    @Override
    public @NonNull SupplyErrandWrite delete(final @NonNull World world, final @NonNull String reason) {
        return proxy.delete(world, reason);
    }

    @Override
    public @NonNull SupplyErrandWrite deleteRecursively(final @NonNull World world, final @NonNull String reason) {
        return proxy.deleteRecursively(world, reason);
    }

    @Override
    public boolean hasBeenDeleted() {
        return proxy.hasBeenDeleted();
    }

    @Override
    public @NonNull SupplyErrandWrite getSelfInstance() {
        return proxy.getSelfInstance();
    }

    /**
     * getPosition, getX and getY forward independently, so a subclass that overrides only
     * getPosition still reports the wrapped object's coordinates from getX and getY; override all
     * three to keep them consistent.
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
     * The get, set, require and has forms for the requested item type are separate pass-throughs;
     * a subclass that changes one form has to change the others to keep them in agreement.
     */
    @Override
    public @Nullable ItemType getItemTypeRequested() {
        return proxy.getItemTypeRequested();
    }

    @Override
    public void setItemTypeRequested(final @Nullable ItemType itemTypeRequested) {
        proxy.setItemTypeRequested(itemTypeRequested);
    }

    @Override
    public @NonNull ItemType requireItemTypeRequested() {
        return proxy.requireItemTypeRequested();
    }

    @Override
    public boolean hasItemTypeRequested() {
        return proxy.hasItemTypeRequested();
    }

    @Override
    public @Nullable Element getElementRequested() {
        return proxy.getElementRequested();
    }

    @Override
    public void setElementRequested(final @Nullable Element elementRequested) {
        proxy.setElementRequested(elementRequested);
    }

    @Override
    public @NonNull Element requireElementRequested() {
        return proxy.requireElementRequested();
    }

    @Override
    public boolean hasElementRequested() {
        return proxy.hasElementRequested();
    }

    /**
     * Mass is a plain double forwarded as is; this proxy adds no range or sign check.
     */
    @Override
    public double getMassRequested() {
        return proxy.getMassRequested();
    }

    @Override
    public void setMassRequested(final double massRequested) {
        proxy.setMassRequested(massRequested);
    }

    @Override
    public boolean isPawnAccessible() {
        return proxy.isPawnAccessible();
    }

    @Override
    public void setPawnAccessible(final boolean pawnAccessible) {
        proxy.setPawnAccessible(pawnAccessible);
    }

    @Override
    public boolean hasCurrentPawn() {
        return proxy.hasCurrentPawn();
    }

    /**
     * The iterator overloads hand the caller's PawnsWriteIterator to the wrapped object untouched;
     * how the link is resolved against it is decided there, not here.
     */
    @Override
    public boolean hasCurrentPawnWithinIteratorBounds(final @NonNull PawnsWriteIterator iterator) {
        return proxy.hasCurrentPawnWithinIteratorBounds(iterator);
    }

    /**
     * The id getter forwards separately from getCurrentPawn, so an override of one does not alter
     * the other.
     */
    @Override
    public long getCurrentPawnId() {
        return proxy.getCurrentPawnId();
    }

    @Override
    public @Nullable PawnWrite getCurrentPawn(final @NonNull PawnsWriteIterator iterator) {
        return proxy.getCurrentPawn(iterator);
    }

    @Override
    public @Nullable PawnWrite getCurrentPawn() {
        return proxy.getCurrentPawn();
    }

    @Override
    public @NonNull PawnWrite requireCurrentPawn(final @NonNull PawnsWriteIterator iterator) {
        return proxy.requireCurrentPawn(iterator);
    }

    @Override
    public @NonNull PawnWrite requireCurrentPawn() {
        return proxy.requireCurrentPawn();
    }

    @Override
    public void setCurrentPawn(final @Nullable PawnWrite currentPawn) {
        proxy.setCurrentPawn(currentPawn);
    }

    @Override
    public boolean hasTargetItem() {
        return proxy.hasTargetItem();
    }

    /**
     * Target item lookups take an ItemsWriteIterator rather than a pawn iterator; like the pawn
     * links, each form forwards on its own.
     */
    @Override
    public boolean hasTargetItemWithinIteratorBounds(final @NonNull ItemsWriteIterator iterator) {
        return proxy.hasTargetItemWithinIteratorBounds(iterator);
    }

    @Override
    public long getTargetItemId() {
        return proxy.getTargetItemId();
    }

    @Override
    public @Nullable ItemWrite getTargetItem(final @NonNull ItemsWriteIterator iterator) {
        return proxy.getTargetItem(iterator);
    }

    @Override
    public @Nullable ItemWrite getTargetItem() {
        return proxy.getTargetItem();
    }

    @Override
    public @NonNull ItemWrite requireTargetItem(final @NonNull ItemsWriteIterator iterator) {
        return proxy.requireTargetItem(iterator);
    }

    @Override
    public @NonNull ItemWrite requireTargetItem() {
        return proxy.requireTargetItem();
    }

    @Override
    public void setTargetItem(final @Nullable ItemWrite targetItem) {
        proxy.setTargetItem(targetItem);
    }

    @Override
    public boolean hasTargetErrand() {
        return proxy.hasTargetErrand();
    }

    @Override
    public boolean hasTargetErrandWithinIteratorBounds(final @NonNull TileErrandsWriteIterator iterator) {
        return proxy.hasTargetErrandWithinIteratorBounds(iterator);
    }

    @Override
    public long getTargetErrandId() {
        return proxy.getTargetErrandId();
    }

    @Override
    public @Nullable TileErrandWrite getTargetErrand(final @NonNull TileErrandsWriteIterator iterator) {
        return proxy.getTargetErrand(iterator);
    }

    @Override
    public @Nullable TileErrandWrite getTargetErrand() {
        return proxy.getTargetErrand();
    }

    @Override
    public @NonNull TileErrandWrite requireTargetErrand(final @NonNull TileErrandsWriteIterator iterator) {
        return proxy.requireTargetErrand(iterator);
    }

    /**
     * Overriding this method also changes isUrgent, because isUrgent calls it on this proxy rather
     * than on the wrapped object.
     */
    @Override
    public @NonNull TileErrandWrite requireTargetErrand() {
        return proxy.requireTargetErrand();
    }

    @Override
    public void setTargetErrand(final @Nullable TileErrandWrite targetErrand) {
        proxy.setTargetErrand(targetErrand);
    }

    @Override
    public boolean hasTargetPawn() {
        return proxy.hasTargetPawn();
    }

    @Override
    public boolean hasTargetPawnWithinIteratorBounds(final @NonNull PawnsWriteIterator iterator) {
        return proxy.hasTargetPawnWithinIteratorBounds(iterator);
    }

    @Override
    public long getTargetPawnId() {
        return proxy.getTargetPawnId();
    }

    @Override
    public @Nullable PawnWrite getTargetPawn(final @NonNull PawnsWriteIterator iterator) {
        return proxy.getTargetPawn(iterator);
    }

    @Override
    public @Nullable PawnWrite getTargetPawn() {
        return proxy.getTargetPawn();
    }

    @Override
    public @NonNull PawnWrite requireTargetPawn(final @NonNull PawnsWriteIterator iterator) {
        return proxy.requireTargetPawn(iterator);
    }

    @Override
    public @NonNull PawnWrite requireTargetPawn() {
        return proxy.requireTargetPawn();
    }

    @Override
    public void setTargetPawn(final @Nullable PawnWrite targetPawn) {
        proxy.setTargetPawn(targetPawn);
    }

    /**
     * The target supply pawn is a link distinct from the target pawn and the current pawn, each
     * with its own id, getters and setter on the wrapped object.
     */
    @Override
    public boolean hasTargetSupplyPawn() {
        return proxy.hasTargetSupplyPawn();
    }

    @Override
    public boolean hasTargetSupplyPawnWithinIteratorBounds(final @NonNull PawnsWriteIterator iterator) {
        return proxy.hasTargetSupplyPawnWithinIteratorBounds(iterator);
    }

    @Override
    public long getTargetSupplyPawnId() {
        return proxy.getTargetSupplyPawnId();
    }

    @Override
    public @Nullable PawnWrite getTargetSupplyPawn(final @NonNull PawnsWriteIterator iterator) {
        return proxy.getTargetSupplyPawn(iterator);
    }

    @Override
    public @Nullable PawnWrite getTargetSupplyPawn() {
        return proxy.getTargetSupplyPawn();
    }

    @Override
    public @NonNull PawnWrite requireTargetSupplyPawn(final @NonNull PawnsWriteIterator iterator) {
        return proxy.requireTargetSupplyPawn(iterator);
    }

    @Override
    public @NonNull PawnWrite requireTargetSupplyPawn() {
        return proxy.requireTargetSupplyPawn();
    }

    @Override
    public void setTargetSupplyPawn(final @Nullable PawnWrite targetSupplyPawn) {
        proxy.setTargetSupplyPawn(targetSupplyPawn);
    }

    /**
     * Urgency is not forwarded: this calls this object's requireTargetErrand, so it follows any
     * subclass override of that method, then asks the returned TileErrandWrite. The result
     * therefore needs a target errand; what happens when none is set is decided by
     * requireTargetErrand, and hasTargetErrand can be checked first.
     */
    @Override
    public boolean isUrgent() {
        return requireTargetErrand().isUrgent();
    }

    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        return proxy.toNamedAttributesMap();
    }

    /**
     * Named-attribute access bypasses the typed accessors here, so a subclass that overrides a
     * typed setter such as setMassRequested does not intercept a change made by name, or the
     * reverse.
     */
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

    @Override
    public int internalGetModificationCount() {
        return proxy.internalGetModificationCount();
    }

    @Override
    public int internalGetLowerFrequencyModificationCount() {
        return proxy.internalGetLowerFrequencyModificationCount();
    }

    /**
     * getFrom and requireFrom are overloaded on the argument type: a WorldSnapshot yields a read
     * view (SupplyErrandRead) and a World yields a writable one. Java picks the overload from the
     * argument's static type at compile time, and both are forwarded unchanged.
     */
    @Override
    public @Nullable SupplyErrandRead getFrom(final @NonNull WorldSnapshot world) {
        return proxy.getFrom(world);
    }

    @Override
    public @NonNull SupplyErrandRead requireFrom(final @NonNull WorldSnapshot world) {
        return proxy.requireFrom(world);
    }

    /**
     * This overload returns the writable form and, like the snapshot one, hands back the wrapped
     * object's lookup result rather than this proxy.
     */
    @Override
    public @Nullable SupplyErrandWrite getFrom(final @NonNull World world) {
        return proxy.getFrom(world);
    }

    @Override
    public @NonNull SupplyErrandWrite requireFrom(final @NonNull World world) {
        return proxy.requireFrom(world);
    }
}
