/*
 * Wraps another TileErrandWrite and forwards every interface call to it unchanged, so a concrete
 * subclass can override only the methods it needs while the rest still reach the wrapped errand.
 * The class keeps no state of its own beyond that one wrapped reference. All reads, writes,
 * deletion, named-attribute access and world lookups land on the wrapped object. Each forwarding
 * call goes straight to the wrapped object rather than through this, so overriding one method here
 * never changes what the other methods do.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public abstract class BaseTileErrandProxy implements TileErrandWrite {

	/**
	 * The wrapped errand. It is final and assigned once in the constructor, so a proxy never
	 * switches targets during its life.
	 */
	protected final @NonNull TileErrandWrite proxy;

	public BaseTileErrandProxy(@NonNull TileErrandWrite proxy) {
		this.proxy = proxy;
	}

	/**
	 * Hands out the wrapped errand itself; calls made on the returned object skip any overrides a
	 * subclass has added.
	 */
	public @NonNull TileErrandWrite getProxy() {
		return proxy;
	}

	@Override
	public long getId() {
		return proxy.getId();
	}

	/**
	 * The returned instance comes from the wrapped object, so calls chained on the result skip
	 * this proxy's overrides unless the wrapped object itself hands back the proxy.
	 */
	@Override
	public @NonNull TileErrandWrite delete(@NonNull World world,		@NonNull String reason) {
		return proxy.delete(world, reason);
	}

	@Override
	public @NonNull TileErrandWrite deleteRecursively(@NonNull World world,		@NonNull String reason) {
		return proxy.deleteRecursively(world, reason);
	}

	@Override
	public boolean hasBeenDeleted() {
		return proxy.hasBeenDeleted();
	}

	/**
	 * Also answered by the wrapped object, so a subclass that needs itself reported as the self
	 * instance must override this.
	 */
	@Override
	public @NonNull TileErrandWrite getSelfInstance() {
		return proxy.getSelfInstance();
	}

	/**
	 * getPosition, getX and getY all read from the wrapped errand, so a subclass that overrides
	 * setPosition alone must still forward to it or these three will report the old location.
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
	public void setPosition(@NonNull WorldPoint destination) {
		proxy.setPosition(destination);
	}

	/**
	 * The nullable getter, the require variant and the has check form one group per optional
	 * value. The proxy adds no checks of its own, so null handling and any failure from require
	 * come from the wrapped implementation.
	 */
	@Override
	public @Nullable BuildingType getBuildingType() {
		return proxy.getBuildingType();
	}

	@Override
	public void setBuildingType(@Nullable BuildingType buildingType) {
		proxy.setBuildingType(buildingType);
	}

	@Override
	public @NonNull BuildingType requireBuildingType() {
		return proxy.requireBuildingType();
	}

	@Override
	public boolean hasBuildingType() {
		return proxy.hasBuildingType();
	}

	/**
	 * getAction is already declared non-null, yet a require variant is still forwarded so that the
	 * interface shape matches the other optional values.
	 */
	@Override
	public @NonNull WorldAction getAction() {
		return proxy.getAction();
	}

	@Override
	public void setAction(@NonNull WorldAction action) {
		proxy.setAction(action);
	}

	@Override
	public @NonNull WorldAction requireAction() {
		return proxy.requireAction();
	}

	@Override
	public boolean isActive() {
		return proxy.isActive();
	}

	@Override
	public void setActive(boolean active) {
		proxy.setActive(active);
	}

	@Override
	public @Nullable Element getBuildingElement() {
		return proxy.getBuildingElement();
	}

	@Override
	public void setBuildingElement(@Nullable Element buildingElement) {
		proxy.setBuildingElement(buildingElement);
	}

	@Override
	public @NonNull Element requireBuildingElement() {
		return proxy.requireBuildingElement();
	}

	@Override
	public boolean hasBuildingElement() {
		return proxy.hasBuildingElement();
	}

	/**
	 * No range checking happens here; whatever completion value is passed reaches the wrapped
	 * errand as given.
	 */
	@Override
	public double getCompletion() {
		return proxy.getCompletion();
	}

	@Override
	public void setCompletion(double completion) {
		proxy.setCompletion(completion);
	}

	/**
	 * The four direction flags are independent and each is forwarded on its own; setting one never
	 * touches the others at this level.
	 */
	@Override
	public boolean isConnectEast() {
		return proxy.isConnectEast();
	}

	@Override
	public void setConnectEast(boolean connectEast) {
		proxy.setConnectEast(connectEast);
	}

	@Override
	public boolean isConnectNorth() {
		return proxy.isConnectNorth();
	}

	@Override
	public void setConnectNorth(boolean connectNorth) {
		proxy.setConnectNorth(connectNorth);
	}

	@Override
	public boolean isConnectSouth() {
		return proxy.isConnectSouth();
	}

	@Override
	public void setConnectSouth(boolean connectSouth) {
		proxy.setConnectSouth(connectSouth);
	}

	@Override
	public boolean isConnectWest() {
		return proxy.isConnectWest();
	}

	@Override
	public void setConnectWest(boolean connectWest) {
		proxy.setConnectWest(connectWest);
	}

	@Override
	public boolean isPawnAccessible() {
		return proxy.isPawnAccessible();
	}

	@Override
	public void setPawnAccessible(boolean pawnAccessible) {
		proxy.setPawnAccessible(pawnAccessible);
	}

	@Override
	public @Nullable Rotation getRotation() {
		return proxy.getRotation();
	}

	@Override
	public void setRotation(@Nullable Rotation rotation) {
		proxy.setRotation(rotation);
	}

	@Override
	public @NonNull Rotation requireRotation() {
		return proxy.requireRotation();
	}

	@Override
	public boolean hasRotation() {
		return proxy.hasRotation();
	}

	/**
	 * Stored mass and stored total temperature are separate calls, and the proxy does not keep
	 * them in step with each other.
	 */
	@Override
	public double getStoredMass() {
		return proxy.getStoredMass();
	}

	@Override
	public void setStoredMass(double storedMass) {
		proxy.setStoredMass(storedMass);
	}

	@Override
	public double getStoredTotalTemperature() {
		return proxy.getStoredTotalTemperature();
	}

	@Override
	public void setStoredTotalTemperature(double storedTotalTemperature) {
		proxy.setStoredTotalTemperature(storedTotalTemperature);
	}

	@Override
	public boolean isUrgent() {
		return proxy.isUrgent();
	}

	@Override
	public void setUrgent(boolean urgent) {
		proxy.setUrgent(urgent);
	}

	/**
	 * The current pawn, target building, harvest plant and personal-to links each expose the same
	 * set of calls: has, has within iterator bounds, id, nullable get, require and set, with and
	 * without an iterator. Every one of them is forwarded unchanged.
	 */
	@Override
	public boolean hasCurrentPawn() {
		return proxy.hasCurrentPawn();
	}

	/**
	 * The caller's iterator is passed through untouched, so the bounds tested are the ones of that
	 * iterator, not of anything held by the proxy.
	 */
	@Override
	public boolean hasCurrentPawnWithinIteratorBounds(@NonNull PawnsWriteIterator iterator) {
		return proxy.hasCurrentPawnWithinIteratorBounds(iterator);
	}

	@Override
	public long getCurrentPawnId() {
		return proxy.getCurrentPawnId();
	}

	@Override
	public @Nullable PawnWrite getCurrentPawn(@NonNull PawnsWriteIterator iterator) {
		return proxy.getCurrentPawn(iterator);
	}

	@Override
	public @Nullable PawnWrite getCurrentPawn() {
		return proxy.getCurrentPawn();
	}

	@Override
	public @NonNull PawnWrite requireCurrentPawn(@NonNull PawnsWriteIterator iterator) {
		return proxy.requireCurrentPawn(iterator);
	}

	@Override
	public @NonNull PawnWrite requireCurrentPawn() {
		return proxy.requireCurrentPawn();
	}

	/**
	 * A null argument is forwarded as is; any clearing of the link is the wrapped errand's work.
	 */
	@Override
	public void setCurrentPawn(@Nullable PawnWrite currentPawn) {
		proxy.setCurrentPawn(currentPawn);
	}

	@Override
	public boolean hasTargetBuilding() {
		return proxy.hasTargetBuilding();
	}

	@Override
	public boolean hasTargetBuildingWithinIteratorBounds(@NonNull BuildingsWriteIterator iterator) {
		return proxy.hasTargetBuildingWithinIteratorBounds(iterator);
	}

	@Override
	public long getTargetBuildingId() {
		return proxy.getTargetBuildingId();
	}

	@Override
	public @Nullable BuildingWrite getTargetBuilding(@NonNull BuildingsWriteIterator iterator) {
		return proxy.getTargetBuilding(iterator);
	}

	@Override
	public @Nullable BuildingWrite getTargetBuilding() {
		return proxy.getTargetBuilding();
	}

	@Override
	public @NonNull BuildingWrite requireTargetBuilding(@NonNull BuildingsWriteIterator iterator) {
		return proxy.requireTargetBuilding(iterator);
	}

	@Override
	public @NonNull BuildingWrite requireTargetBuilding() {
		return proxy.requireTargetBuilding();
	}

	@Override
	public void setTargetBuilding(@Nullable BuildingWrite targetBuilding) {
		proxy.setTargetBuilding(targetBuilding);
	}

	@Override
	public boolean hasHarvestPlant() {
		return proxy.hasHarvestPlant();
	}

	@Override
	public boolean hasHarvestPlantWithinIteratorBounds(@NonNull PlantsWriteIterator iterator) {
		return proxy.hasHarvestPlantWithinIteratorBounds(iterator);
	}

	@Override
	public long getHarvestPlantId() {
		return proxy.getHarvestPlantId();
	}

	@Override
	public @Nullable PlantWrite getHarvestPlant(@NonNull PlantsWriteIterator iterator) {
		return proxy.getHarvestPlant(iterator);
	}

	@Override
	public @Nullable PlantWrite getHarvestPlant() {
		return proxy.getHarvestPlant();
	}

	@Override
	public @NonNull PlantWrite requireHarvestPlant(@NonNull PlantsWriteIterator iterator) {
		return proxy.requireHarvestPlant(iterator);
	}

	@Override
	public @NonNull PlantWrite requireHarvestPlant() {
		return proxy.requireHarvestPlant();
	}

	@Override
	public void setHarvestPlant(@Nullable PlantWrite harvestPlant) {
		proxy.setHarvestPlant(harvestPlant);
	}

	@Override
	public boolean hasPersonalTo() {
		return proxy.hasPersonalTo();
	}

	@Override
	public boolean hasPersonalToWithinIteratorBounds(@NonNull PawnsWriteIterator iterator) {
		return proxy.hasPersonalToWithinIteratorBounds(iterator);
	}

	@Override
	public long getPersonalToId() {
		return proxy.getPersonalToId();
	}

	@Override
	public @Nullable PawnWrite getPersonalTo(@NonNull PawnsWriteIterator iterator) {
		return proxy.getPersonalTo(iterator);
	}

	@Override
	public @Nullable PawnWrite getPersonalTo() {
		return proxy.getPersonalTo();
	}

	@Override
	public @NonNull PawnWrite requirePersonalTo(@NonNull PawnsWriteIterator iterator) {
		return proxy.requirePersonalTo(iterator);
	}

	@Override
	public @NonNull PawnWrite requirePersonalTo() {
		return proxy.requirePersonalTo();
	}

	@Override
	public void setPersonalTo(@Nullable PawnWrite personalTo) {
		proxy.setPersonalTo(personalTo);
	}

	/**
	 * Both overloads return the iterator produced by the wrapped errand; the overload that takes
	 * an iterator passes the caller's own one along for it to use.
	 */
	@Override
	public boolean hasAnyCurrentSupplyErrands() {
		return proxy.hasAnyCurrentSupplyErrands();
	}

	@Override
	public boolean hasAnyCurrentSupplyErrandsWithinIteratorBounds(@NonNull SupplyErrandsWriteIterator iterator) {
		return proxy.hasAnyCurrentSupplyErrandsWithinIteratorBounds(iterator);
	}

	@Override
	public @NonNull SupplyErrandsWriteIterator getAllCurrentSupplyErrands(@NonNull SupplyErrandsWriteIterator iterator) {
		return proxy.getAllCurrentSupplyErrands(iterator);
	}

	@Override
	public @NonNull SupplyErrandsWriteIterator getAllCurrentSupplyErrands() {
		return proxy.getAllCurrentSupplyErrands();
	}

	/**
	 * String-keyed access goes straight to the wrapped errand, so setNamedAttribute does not run a
	 * subclass override of a typed setter such as setUrgent. Any change made in an override must
	 * cover both paths.
	 */
	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		return proxy.toNamedAttributesMap();
	}

	@Override
	public boolean hasNamedAttribute(@NonNull String attributeName) {
		return proxy.hasNamedAttribute(attributeName);
	}

	@Override
	public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
		return proxy.getNamedAttributeValue(attributeName);
	}

	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		return proxy.getNamedAttributeType(attributeName);
	}

	@Override
	public void setNamedAttribute(@NonNull String name, @Nullable Object value) {
		proxy.setNamedAttribute(name, value);
	}

	/**
	 * Both counters are read from the wrapped errand, so writes made through the proxy show up in
	 * the wrapped object's counts.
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
	 * The snapshot overloads yield the read view and the World overloads yield the write view.
	 * Each result is returned exactly as the wrapped object gives it, with no proxy put around it.
	 */
	@Override
	public @Nullable TileErrandRead getFrom(@NonNull WorldSnapshot world) {
		return proxy.getFrom(world);
	}

	@Override
	public @NonNull TileErrandRead requireFrom(@NonNull WorldSnapshot world) {
		return proxy.requireFrom(world);
	}

	@Override
	public @Nullable TileErrandWrite getFrom(@NonNull World world) {
		return proxy.getFrom(world);
	}

	@Override
	public @NonNull TileErrandWrite requireFrom(@NonNull World world) {
		return proxy.requireFrom(world);
	}

}
