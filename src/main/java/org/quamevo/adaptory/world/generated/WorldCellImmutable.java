/*
 * A read-only view of one world cell: its element, mass, temperature, light, movement, flags and
 * accessibility network ids, plus one entity list per kind, each with a default emptiness check.
 */
package org.quamevo.adaptory.world.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.model.CustomBuildingImmutable;
import org.quamevo.adaptory.model.CustomItemImmutable;
import org.quamevo.adaptory.model.CustomMassPacketImmutable;
import org.quamevo.adaptory.model.CustomParticleImmutable;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.CustomPlantImmutable;
import org.quamevo.adaptory.model.CustomSupplyErrandImmutable;
import org.quamevo.adaptory.model.CustomTileErrandImmutable;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.world.CustomCellImmutableMethods;

public interface WorldCellImmutable extends CustomCellImmutableMethods {

	/**
	 * This getter is never null, unlike the three phase-specific element getters below, which may
	 * return null.
	 */
	@NonNull
	Element getElement();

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

	int getPawnAccessibilityNetworkId();

	int getPawnThroughDoorsAccessibilityNetworkId();

	int getPawnThroughLockedDoorsAccessibilityNetworkId();

	boolean isElementSolid();

	/**
	 * May return null, so callers must check the result before using it.
	 */
	@Nullable
	Element getElementSolidOrNull();

	@Nullable
	Element getElementLiquidOrNull();

	@Nullable
	Element getElementGasOrNull();

	boolean isNegativeLightLevel();

	/**
	 * Overrides the parent's getBuildings, narrowed to a non-null list whose entries are non-null
	 * subtypes of CustomBuildingImmutable.
	 */
	@NonNull
	@Override
	RequiringArrayList<@NonNull ? extends CustomBuildingImmutable> getBuildings();

	default boolean hasAnyBuildings() {
		return !getBuildings().isEmpty();
	}

	@NonNull
	RequiringArrayList<@NonNull ? extends CustomPawnImmutable> getPawns();

	default boolean hasAnyPawns() {
		return !getPawns().isEmpty();
	}

	@NonNull
	RequiringArrayList<@NonNull ? extends CustomItemImmutable> getItems();

	default boolean hasAnyItems() {
		return !getItems().isEmpty();
	}

	@NonNull
	RequiringArrayList<@NonNull ? extends CustomPlantImmutable> getPlants();

	default boolean hasAnyPlants() {
		return !getPlants().isEmpty();
	}

	@NonNull
	RequiringArrayList<@NonNull ? extends CustomTileErrandImmutable> getTileErrands();

	default boolean hasAnyTileErrands() {
		return !getTileErrands().isEmpty();
	}

	@NonNull
	RequiringArrayList<@NonNull ? extends CustomSupplyErrandImmutable> getSupplyErrands();

	default boolean hasAnySupplyErrands() {
		return !getSupplyErrands().isEmpty();
	}

	@NonNull
	RequiringArrayList<@NonNull ? extends CustomMassPacketImmutable> getMassPackets();

	default boolean hasAnyMassPackets() {
		return !getMassPackets().isEmpty();
	}

	@NonNull
	RequiringArrayList<@NonNull ? extends CustomParticleImmutable> getParticles();

	/**
	 * Particles complete the set of eight list getters, each paired with a hasAny check of the
	 * same shape.
	 */
	default boolean hasAnyParticles() {
		return !getParticles().isEmpty();
	}

}
