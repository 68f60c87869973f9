/*
 * Read-only view of one world cell, tied to a WorldSnapshot rather than a live World. It offers
 * getters for each per-tile value and read-only lists of the entities in the cell. The getter
 * names match the WorldTileAttributes constants that ChangeLayerManager switches over. Each entity
 * collection comes as an ImmutableRequiringArrayList of a Read type, paired with a deprecated
 * internalGet twin of the same type.
 */
package org.quamevo.adaptory.world.generated;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.ItemRead;
import org.quamevo.adaptory.model.generated.MassPacketRead;
import org.quamevo.adaptory.model.generated.ParticleRead;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.model.generated.PlantRead;
import org.quamevo.adaptory.model.generated.SupplyErrandRead;
import org.quamevo.adaptory.model.generated.TileErrandRead;
import org.quamevo.adaptory.util.ImmutableRequiringArrayList;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.world.CommonWorldCellMethods;

public interface CommonWorldCellReadPermissions
	extends CommonWorldCellMethods, NamedAttributes, WorldValidatable<@NonNull WorldSnapshot>
{

	/**
	 * Returns a WorldSnapshot, the same type given to WorldValidatable, so validation and world
	 * lookups from a cell refer to one snapshot type.
	 */
	@NonNull WorldSnapshot getWorld();

	/**
	 * The overrides redeclare getters inherited from CommonWorldCellMethods. Element is non-null
	 * here, unlike the three phase getters further down.
	 */
	@Override
	@NonNull Element getElement();

	@Override
	double getMass();

	@Override
	double getTotalTemperature();

	float getLightLevel();

	float getLightHue();

	float getMovementX();

	float getMovementY();

	boolean isIgnoreSimulation();

	boolean isLocallyChanged();

	boolean isSpaceExposure();

	boolean isHiddenByFogOfWar();

	boolean isInAurora();

	int getAnywhereAccessibilityNetworkId();

	int getAutomationNetworkAccessibilityNetworkId();

	int getElectricityNetworkAccessibilityNetworkId();

	@Override
	int getPawnAccessibilityNetworkId();

	@Override
	int getPawnThroughDoorsAccessibilityNetworkId();

	int getPawnThroughLockedDoorsAccessibilityNetworkId();

	boolean isElementSolid();

	/**
	 * Nullable, like the liquid and gas getters below, so callers must handle null from each of
	 * the three.
	 */
	@Nullable Element getElementSolidOrNull();

	@Nullable Element getElementLiquidOrNull();

	@Nullable Element getElementGasOrNull();

	boolean isNegativeLightLevel();

	/**
	 * Deprecated twin of getBuildings with the same return type; the same pairing repeats for
	 * pawns, items, plants, both errand kinds, mass packets and particles.
	 */
	@Deprecated
	@NonNull
	ImmutableRequiringArrayList<@NonNull BuildingRead> internalGetBuildings();

	@NonNull
	ImmutableRequiringArrayList<@NonNull BuildingRead> getBuildings();

	@Deprecated
	@NonNull
	ImmutableRequiringArrayList<@NonNull PawnRead> internalGetPawns();

	@NonNull
	ImmutableRequiringArrayList<@NonNull PawnRead> getPawns();

	@Deprecated
	@NonNull
	ImmutableRequiringArrayList<@NonNull ItemRead> internalGetItems();

	@NonNull
	ImmutableRequiringArrayList<@NonNull ItemRead> getItems();

	@Deprecated
	@NonNull
	ImmutableRequiringArrayList<@NonNull PlantRead> internalGetPlants();

	@NonNull
	ImmutableRequiringArrayList<@NonNull PlantRead> getPlants();

	@Deprecated
	@NonNull
	ImmutableRequiringArrayList<@NonNull TileErrandRead> internalGetTileErrands();

	@NonNull
	ImmutableRequiringArrayList<@NonNull TileErrandRead> getTileErrands();

	@Deprecated
	@NonNull
	ImmutableRequiringArrayList<@NonNull SupplyErrandRead> internalGetSupplyErrands();

	@NonNull
	ImmutableRequiringArrayList<@NonNull SupplyErrandRead> getSupplyErrands();

	@Deprecated
	@NonNull
	ImmutableRequiringArrayList<@NonNull MassPacketRead> internalGetMassPackets();

	@NonNull
	ImmutableRequiringArrayList<@NonNull MassPacketRead> getMassPackets();

	@Deprecated
	@NonNull
	ImmutableRequiringArrayList<@NonNull ParticleRead> internalGetParticles();

	@NonNull
	ImmutableRequiringArrayList<@NonNull ParticleRead> getParticles();

	/**
	 * Logs come back as a plain List of non-null strings rather than the
	 * ImmutableRequiringArrayList used for entities, so the interface promises nothing about
	 * whether it can be modified.
	 */
	@NonNull
	List<@NonNull String> getLogs();

}
