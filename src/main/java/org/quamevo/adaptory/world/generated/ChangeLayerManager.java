/*
 * Translates a WorldTileAttributes value into the matching per-attribute call on ChangeLayerData.
 * This lets the generic AbstractChangeLayerManager mark, reset or read change tracking without
 * knowing each attribute. invalidateLayers and resetLayers route an attribute to a markXChanged or
 * resetXChanged call stamped with a world tick. getModifiableLastChangedIntArray hands back the
 * int[][] field kept for that attribute. The three switches list the same constants in the same
 * order and must be kept in step, because a WorldTileAttributes constant with no case in one of
 * them falls to the default branch and throws IllegalArgumentException.
 */
package org.quamevo.adaptory.world.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.AbstractChangeLayerManager;

/**
 * Under the JDT NonNullByDefault annotation, every parameter and return here is treated as
 * non-null unless annotated otherwise. A null attr would in any case fail at the switch with a
 * NullPointerException before it could reach the default branch.
 */
@NonNullByDefault
public class ChangeLayerManager
	extends AbstractChangeLayerManager<WorldTileAttributes, ChangeLayerData, World, WorldChunk>
	implements ChangeLayerInterface
{

	public ChangeLayerManager(World world)
	{
		// The World is handed unchanged to AbstractChangeLayerManager; this class declares no
		// fields of its own.
		super(world);
	}

	/**
	 * Factory hook for the superclass that builds a ChangeLayerData for a grid chunksWide by
	 * chunksHigh in size. Both sizes go straight to its constructor without any check here.
	 */
	@Override
	protected ChangeLayerData createNewChangeLayerData(int chunksWide, int chunksHigh)
	{
		return new ChangeLayerData(chunksWide, chunksHigh);
	}
	
	/**
	 * Convenience overload that stamps the change with the current tick of the chunk's world
	 * instead of a tick supplied by the caller.
	 */
	@Override
	public void invalidateLayers(ChangeLayerData topLevelChangedData, WorldTileAttributes attr, WorldChunk chunk, String reason)
	{
		// The tick comes from the chunk's own world at the moment of the call, not from the World
		// given to the constructor. For a chunk whose world is at tick 120 and attr MASS, the
		// delegated call ends in markMassChanged(chunk, 120).
		int worldTick = chunk.getWorld().getTick();
		invalidateLayers(topLevelChangedData, attr, chunk, reason, worldTick);
	}

	/**
	 * Marks one attribute as changed for the chunk at worldTick on the top-level ChangeLayerData;
	 * the reason argument plays no part in which call is made.
	 */
	@Override
	public void invalidateLayers(ChangeLayerData topLevelChangedData, WorldTileAttributes attr, WorldChunk chunk, String reason, int worldTick)
	{
		// Each case maps one constant to the identically named mark method. Exactly one method
		// runs per call because every case ends in break; leaving out a break when adding a case
		// would fall through and also mark the next attribute.
		switch(attr)
		{
			case ELEMENT:
				topLevelChangedData.markElementChanged(chunk, worldTick);
				break;
			case MASS:
				topLevelChangedData.markMassChanged(chunk, worldTick);
				break;
			case TOTAL_TEMPERATURE:
				topLevelChangedData.markTotalTemperatureChanged(chunk, worldTick);
				break;
			case LIGHT_LEVEL:
				topLevelChangedData.markLightLevelChanged(chunk, worldTick);
				break;
			case LIGHT_HUE:
				topLevelChangedData.markLightHueChanged(chunk, worldTick);
				break;
			case MOVEMENT_X:
				topLevelChangedData.markMovementXChanged(chunk, worldTick);
				break;
			case MOVEMENT_Y:
				topLevelChangedData.markMovementYChanged(chunk, worldTick);
				break;
			case IGNORE_SIMULATION:
				topLevelChangedData.markIgnoreSimulationChanged(chunk, worldTick);
				break;
			case LOCALLY_CHANGED:
				topLevelChangedData.markLocallyChangedChanged(chunk, worldTick);
				break;
			case SPACE_EXPOSURE:
				topLevelChangedData.markSpaceExposureChanged(chunk, worldTick);
				break;
			case HIDDEN_BY_FOG_OF_WAR:
				topLevelChangedData.markHiddenByFogOfWarChanged(chunk, worldTick);
				break;
			case IN_AURORA:
				topLevelChangedData.markInAuroraChanged(chunk, worldTick);
				break;
			case ANYWHERE_ACCESSIBILITY_NETWORK_ID:
				topLevelChangedData.markAnywhereAccessibilityNetworkIdChanged(chunk, worldTick);
				break;
			case AUTOMATION_NETWORK_ACCESSIBILITY_NETWORK_ID:
				topLevelChangedData.markAutomationNetworkAccessibilityNetworkIdChanged(chunk, worldTick);
				break;
			case ELECTRICITY_NETWORK_ACCESSIBILITY_NETWORK_ID:
				topLevelChangedData.markElectricityNetworkAccessibilityNetworkIdChanged(chunk, worldTick);
				break;
			case PAWN_ACCESSIBILITY_NETWORK_ID:
				topLevelChangedData.markPawnAccessibilityNetworkIdChanged(chunk, worldTick);
				break;
			case PAWN_THROUGH_DOORS_ACCESSIBILITY_NETWORK_ID:
				topLevelChangedData.markPawnThroughDoorsAccessibilityNetworkIdChanged(chunk, worldTick);
				break;
			case PAWN_THROUGH_LOCKED_DOORS_ACCESSIBILITY_NETWORK_ID:
				topLevelChangedData.markPawnThroughLockedDoorsAccessibilityNetworkIdChanged(chunk, worldTick);
				break;
			case ELEMENT_SOLID:
				topLevelChangedData.markElementSolidChanged(chunk, worldTick);
				break;
			case ELEMENT_SOLID_OR_NULL:
				topLevelChangedData.markElementSolidOrNullChanged(chunk, worldTick);
				break;
			case ELEMENT_LIQUID_OR_NULL:
				topLevelChangedData.markElementLiquidOrNullChanged(chunk, worldTick);
				break;
			case ELEMENT_GAS_OR_NULL:
				topLevelChangedData.markElementGasOrNullChanged(chunk, worldTick);
				break;
			case NEGATIVE_LIGHT_LEVEL:
				topLevelChangedData.markNegativeLightLevelChanged(chunk, worldTick);
				break;
			case BUILDINGS:
				topLevelChangedData.markBuildingsChanged(chunk, worldTick);
				break;
			case PAWNS:
				topLevelChangedData.markPawnsChanged(chunk, worldTick);
				break;
			case ITEMS:
				topLevelChangedData.markItemsChanged(chunk, worldTick);
				break;
			case PLANTS:
				topLevelChangedData.markPlantsChanged(chunk, worldTick);
				break;
			case TILE_ERRANDS:
				topLevelChangedData.markTileErrandsChanged(chunk, worldTick);
				break;
			case SUPPLY_ERRANDS:
				topLevelChangedData.markSupplyErrandsChanged(chunk, worldTick);
				break;
			case MASS_PACKETS:
				topLevelChangedData.markMassPacketsChanged(chunk, worldTick);
				break;
			case PARTICLES:
				topLevelChangedData.markParticlesChanged(chunk, worldTick);
				break;
			case BUILDINGS_CONNECTIVITY:
				topLevelChangedData.markBuildingsConnectivityChanged(chunk, worldTick);
				break;
			case BUILDINGS_STATE:
				topLevelChangedData.markBuildingsStateChanged(chunk, worldTick);
				break;
			case BUILDINGS_LOCKED_STATE:
				topLevelChangedData.markBuildingsLockedStateChanged(chunk, worldTick);
				break;
			case BUILDINGS_SENDING_AUTOMATION_SIGNAL:
				topLevelChangedData.markBuildingsSendingAutomationSignalChanged(chunk, worldTick);
				break;
			case ITEMS_MASS:
				topLevelChangedData.markItemsMassChanged(chunk, worldTick);
				break;

			// Reached only by constants with no case above. SafeStringFormatter.sf puts the
			// attribute into the message, so the exception names the unlisted constant.
			default:
				throw new IllegalArgumentException(SafeStringFormatter.sf("unknown attribute '%s'", attr));
		}
	}

	/**
	 * Counterpart of invalidateLayers that clears one attribute's change mark for the chunk
	 * through the matching resetXChanged method. There is no overload here that reads the tick
	 * from the chunk, so callers always pass worldTick.
	 */
	@Override
	public void resetLayers(ChangeLayerData topLevelChangedData, WorldTileAttributes attr, WorldChunk chunk, String reason, int worldTick)
	{
		// The case list must match invalidateLayers exactly. An attribute present in one switch
		// but not the other could be marked and then throw when reset, or the reverse.
		switch(attr)
		{
			case ELEMENT:
				topLevelChangedData.resetElementChanged(chunk, worldTick);
				break;
			case MASS:
				topLevelChangedData.resetMassChanged(chunk, worldTick);
				break;
			case TOTAL_TEMPERATURE:
				topLevelChangedData.resetTotalTemperatureChanged(chunk, worldTick);
				break;
			case LIGHT_LEVEL:
				topLevelChangedData.resetLightLevelChanged(chunk, worldTick);
				break;
			case LIGHT_HUE:
				topLevelChangedData.resetLightHueChanged(chunk, worldTick);
				break;
			case MOVEMENT_X:
				topLevelChangedData.resetMovementXChanged(chunk, worldTick);
				break;
			case MOVEMENT_Y:
				topLevelChangedData.resetMovementYChanged(chunk, worldTick);
				break;
			case IGNORE_SIMULATION:
				topLevelChangedData.resetIgnoreSimulationChanged(chunk, worldTick);
				break;
			case LOCALLY_CHANGED:
				topLevelChangedData.resetLocallyChangedChanged(chunk, worldTick);
				break;
			case SPACE_EXPOSURE:
				topLevelChangedData.resetSpaceExposureChanged(chunk, worldTick);
				break;
			case HIDDEN_BY_FOG_OF_WAR:
				topLevelChangedData.resetHiddenByFogOfWarChanged(chunk, worldTick);
				break;
			case IN_AURORA:
				topLevelChangedData.resetInAuroraChanged(chunk, worldTick);
				break;
			case ANYWHERE_ACCESSIBILITY_NETWORK_ID:
				topLevelChangedData.resetAnywhereAccessibilityNetworkIdChanged(chunk, worldTick);
				break;
			case AUTOMATION_NETWORK_ACCESSIBILITY_NETWORK_ID:
				topLevelChangedData.resetAutomationNetworkAccessibilityNetworkIdChanged(chunk, worldTick);
				break;
			case ELECTRICITY_NETWORK_ACCESSIBILITY_NETWORK_ID:
				topLevelChangedData.resetElectricityNetworkAccessibilityNetworkIdChanged(chunk, worldTick);
				break;
			case PAWN_ACCESSIBILITY_NETWORK_ID:
				topLevelChangedData.resetPawnAccessibilityNetworkIdChanged(chunk, worldTick);
				break;
			case PAWN_THROUGH_DOORS_ACCESSIBILITY_NETWORK_ID:
				topLevelChangedData.resetPawnThroughDoorsAccessibilityNetworkIdChanged(chunk, worldTick);
				break;
			case PAWN_THROUGH_LOCKED_DOORS_ACCESSIBILITY_NETWORK_ID:
				topLevelChangedData.resetPawnThroughLockedDoorsAccessibilityNetworkIdChanged(chunk, worldTick);
				break;
			case ELEMENT_SOLID:
				topLevelChangedData.resetElementSolidChanged(chunk, worldTick);
				break;
			case ELEMENT_SOLID_OR_NULL:
				topLevelChangedData.resetElementSolidOrNullChanged(chunk, worldTick);
				break;
			case ELEMENT_LIQUID_OR_NULL:
				topLevelChangedData.resetElementLiquidOrNullChanged(chunk, worldTick);
				break;
			case ELEMENT_GAS_OR_NULL:
				topLevelChangedData.resetElementGasOrNullChanged(chunk, worldTick);
				break;
			case NEGATIVE_LIGHT_LEVEL:
				topLevelChangedData.resetNegativeLightLevelChanged(chunk, worldTick);
				break;
			case BUILDINGS:
				topLevelChangedData.resetBuildingsChanged(chunk, worldTick);
				break;
			case PAWNS:
				topLevelChangedData.resetPawnsChanged(chunk, worldTick);
				break;
			case ITEMS:
				topLevelChangedData.resetItemsChanged(chunk, worldTick);
				break;
			case PLANTS:
				topLevelChangedData.resetPlantsChanged(chunk, worldTick);
				break;
			case TILE_ERRANDS:
				topLevelChangedData.resetTileErrandsChanged(chunk, worldTick);
				break;
			case SUPPLY_ERRANDS:
				topLevelChangedData.resetSupplyErrandsChanged(chunk, worldTick);
				break;
			case MASS_PACKETS:
				topLevelChangedData.resetMassPacketsChanged(chunk, worldTick);
				break;
			case PARTICLES:
				topLevelChangedData.resetParticlesChanged(chunk, worldTick);
				break;
			case BUILDINGS_CONNECTIVITY:
				topLevelChangedData.resetBuildingsConnectivityChanged(chunk, worldTick);
				break;
			case BUILDINGS_STATE:
				topLevelChangedData.resetBuildingsStateChanged(chunk, worldTick);
				break;
			case BUILDINGS_LOCKED_STATE:
				topLevelChangedData.resetBuildingsLockedStateChanged(chunk, worldTick);
				break;
			case BUILDINGS_SENDING_AUTOMATION_SIGNAL:
				topLevelChangedData.resetBuildingsSendingAutomationSignalChanged(chunk, worldTick);
				break;
			case ITEMS_MASS:
				topLevelChangedData.resetItemsMassChanged(chunk, worldTick);
				break;
			// As in invalidateLayers, an unlisted constant throws IllegalArgumentException naming
			// it instead of skipping the reset without notice.
			default:
				throw new IllegalArgumentException(SafeStringFormatter.sf("unknown attribute '%s'", attr));
		}
	}

	/**
	 * Returns the int[][] field that localData holds for the attribute; for example, MASS gives
	 * localData.massChanged. The array reference itself is returned, so writes through it change
	 * localData directly.
	 */
	@Override
	protected int[][] getModifiableLastChangedIntArray(ChangeLayerData localData, WorldTileAttributes attr)
	{
		// Each case returns a differently named field. A case pointing at the wrong field would
		// make two attributes share or swap tracking data without any exception.
		switch(attr)
		{
			case ELEMENT:
				return localData.elementChanged;
			case MASS:
				return localData.massChanged;
			case TOTAL_TEMPERATURE:
				return localData.totalTemperatureChanged;
			case LIGHT_LEVEL:
				return localData.lightLevelChanged;
			case LIGHT_HUE:
				return localData.lightHueChanged;
			case MOVEMENT_X:
				return localData.movementXChanged;
			case MOVEMENT_Y:
				return localData.movementYChanged;
			case IGNORE_SIMULATION:
				return localData.ignoreSimulationChanged;
			case LOCALLY_CHANGED:
				return localData.locallyChangedChanged;
			case SPACE_EXPOSURE:
				return localData.spaceExposureChanged;
			case HIDDEN_BY_FOG_OF_WAR:
				return localData.hiddenByFogOfWarChanged;
			case IN_AURORA:
				return localData.inAuroraChanged;
			case ANYWHERE_ACCESSIBILITY_NETWORK_ID:
				return localData.anywhereAccessibilityNetworkIdChanged;
			case AUTOMATION_NETWORK_ACCESSIBILITY_NETWORK_ID:
				return localData.automationNetworkAccessibilityNetworkIdChanged;
			case ELECTRICITY_NETWORK_ACCESSIBILITY_NETWORK_ID:
				return localData.electricityNetworkAccessibilityNetworkIdChanged;
			case PAWN_ACCESSIBILITY_NETWORK_ID:
				return localData.pawnAccessibilityNetworkIdChanged;
			case PAWN_THROUGH_DOORS_ACCESSIBILITY_NETWORK_ID:
				return localData.pawnThroughDoorsAccessibilityNetworkIdChanged;
			case PAWN_THROUGH_LOCKED_DOORS_ACCESSIBILITY_NETWORK_ID:
				return localData.pawnThroughLockedDoorsAccessibilityNetworkIdChanged;
			case ELEMENT_SOLID:
				return localData.elementSolidChanged;
			case ELEMENT_SOLID_OR_NULL:
				return localData.elementSolidOrNullChanged;
			case ELEMENT_LIQUID_OR_NULL:
				return localData.elementLiquidOrNullChanged;
			case ELEMENT_GAS_OR_NULL:
				return localData.elementGasOrNullChanged;
			case NEGATIVE_LIGHT_LEVEL:
				return localData.negativeLightLevelChanged;
			case BUILDINGS:
				return localData.buildingsChanged;
			case PAWNS:
				return localData.pawnsChanged;
			case ITEMS:
				return localData.itemsChanged;
			case PLANTS:
				return localData.plantsChanged;
			case TILE_ERRANDS:
				return localData.tileErrandsChanged;
			case SUPPLY_ERRANDS:
				return localData.supplyErrandsChanged;
			case MASS_PACKETS:
				return localData.massPacketsChanged;
			case PARTICLES:
				return localData.particlesChanged;
			case BUILDINGS_CONNECTIVITY:
				return localData.buildingsConnectivityChanged;
			case BUILDINGS_STATE:
				return localData.buildingsStateChanged;
			case BUILDINGS_LOCKED_STATE:
				return localData.buildingsLockedStateChanged;
			case BUILDINGS_SENDING_AUTOMATION_SIGNAL:
				return localData.buildingsSendingAutomationSignalChanged;
			case ITEMS_MASS:
				return localData.itemsMassChanged;
			default:
				throw new IllegalArgumentException(SafeStringFormatter.sf("unknown attribute '%s'", attr));
		}
	}
	
	/**
	 * Supplies every WorldTileAttributes constant in declaration order. values() builds a new
	 * array on each call, so a caller that modifies the result does not affect the enum or later
	 * calls.
	 */
	@Override
	protected @NonNull WorldTileAttributes[] getAllWorldTileAttributeValues()
	{
		return WorldTileAttributes.values();
	}

}
