/*
 * Lets an implementing layer flag or clear per-chunk "changed" status for each of its data fields,
 * with every call forwarded to the ChangeLayerData object returned by
 * internalGetTopLevelChangeData. Each field has the same three default methods: a tick-less mark
 * that reads the current tick from the chunk's world, a mark that takes the tick explicitly, and a
 * reset that also takes the tick explicitly. Control always flows tick-less mark → ticked mark →
 * the matching ChangeLayerData method, so the accessor is the one piece of state these defaults
 * share. An implementer only has to supply that accessor. No data or status is held by the
 * interface itself.
 */
package org.quamevo.adaptory.world.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * This interface provides default functions for changing the changed status of the fields.
 */
@NonNullByDefault
public interface ChangeLayerInterface {
	/**
	 * The one abstract method, and the single source of the ChangeLayerData that every default
	 * below writes to. It is fetched fresh on each call rather than cached, so whatever object the
	 * implementer returns at call time receives the mark or reset. Under NonNullByDefault the
	 * result is treated as non-null, so the defaults call it without a null check. Being marked
	 * deprecated, it draws compiler warnings at call sites outside the interface while
	 * implementers still have to provide it.
	 */
	@Deprecated
	ChangeLayerData internalGetTopLevelChangeData();
	
	/**
	 * Reads the tick from chunk.getWorld() at the moment of the call and hands it to the
	 * two-argument overload. For example, if the world is at tick 120, this is exactly
	 * markElementAsChanged(chunk, 120). The chunk must be non-null and must have a world, since
	 * both are dereferenced here.
	 */
	default void markElementAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markElementAsChanged(chunk, worldTick);
	}
	/**
	 * Ticked form that both the tick-less overload and callers with their own tick end up in. The
	 * tick is forwarded unchanged, with no range or ordering check, so a past or future value
	 * reaches markElementChanged as given.
	 */
	default void markElementAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		layerAsChangedData.markElementChanged(chunk, worldTick);
	}
	
	
	/**
	 * Reset has no tick-less overload, so a caller clearing the flag must pass the tick
	 * explicitly. That may be the world tick or some other value they choose, and it goes to
	 * resetElementChanged untouched.
	 */
	default void resetElementAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		layerAsChangedData.resetElementChanged(chunk, worldTick);
	}
	
	
	/**
	 * Reads the world tick once and delegates, so the tick seen by markMassChanged is the one
	 * current when this call began.
	 */
	default void markMassAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markMassAsChanged(chunk, worldTick);
	}
	default void markMassAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Delegates the already-known tick straight to markMassChanged with no lookup through the
		// chunk's world.
		layerAsChangedData.markMassChanged(chunk, worldTick);
	}
	
	
	default void resetMassAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Clears mass status through resetMassChanged, using the caller's tick rather than the
		// world's.
		layerAsChangedData.resetMassChanged(chunk, worldTick);
	}
	
	
	/**
	 * Tick-less entry for total temperature. For a world at tick 5 it becomes
	 * markTotalTemperatureAsChanged(chunk, 5).
	 */
	default void markTotalTemperatureAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markTotalTemperatureAsChanged(chunk, worldTick);
	}
	default void markTotalTemperatureAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Within this interface, this overload is the only route to markTotalTemperatureChanged,
		// because the tick-less form funnels into it.
		layerAsChangedData.markTotalTemperatureChanged(chunk, worldTick);
	}
	
	
	default void resetTotalTemperatureAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Tick-explicit reset of total temperature status, mirroring the mark above.
		layerAsChangedData.resetTotalTemperatureChanged(chunk, worldTick);
	}
	
	
	/**
	 * Reads the tick via the chunk's world and forwards to the ticked light-level mark.
	 */
	default void markLightLevelAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markLightLevelAsChanged(chunk, worldTick);
	}
	default void markLightLevelAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Passes chunk and tick to markLightLevelChanged without validating either.
		layerAsChangedData.markLightLevelChanged(chunk, worldTick);
	}
	
	
	default void resetLightLevelAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Clears light-level status with the supplied tick.
		layerAsChangedData.resetLightLevelChanged(chunk, worldTick);
	}
	
	
	/**
	 * Tick-less light-hue mark. It needs chunk.getWorld() to be reachable, exactly as the other
	 * tick-less marks do.
	 */
	default void markLightHueAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markLightHueAsChanged(chunk, worldTick);
	}
	default void markLightHueAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markLightHueChanged.
		layerAsChangedData.markLightHueChanged(chunk, worldTick);
	}
	
	
	default void resetLightHueAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Light-hue reset; the caller supplies the tick.
		layerAsChangedData.resetLightHueChanged(chunk, worldTick);
	}
	
	
	/**
	 * The X and Y movement components are flagged through separate methods, so a change to both
	 * needs both marks.
	 */
	default void markMovementXAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markMovementXAsChanged(chunk, worldTick);
	}
	default void markMovementXAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Delegates to markMovementXChanged with the given tick.
		layerAsChangedData.markMovementXChanged(chunk, worldTick);
	}
	
	
	default void resetMovementXAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Resets only the X component; the Y flag is untouched by this call.
		layerAsChangedData.resetMovementXChanged(chunk, worldTick);
	}
	
	
	/**
	 * Y counterpart of the X mark above; it reads the tick from the world and forwards it.
	 */
	default void markMovementYAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markMovementYAsChanged(chunk, worldTick);
	}
	default void markMovementYAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Delegates to markMovementYChanged.
		layerAsChangedData.markMovementYChanged(chunk, worldTick);
	}
	
	
	default void resetMovementYAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Resets only the Y component.
		layerAsChangedData.resetMovementYChanged(chunk, worldTick);
	}
	
	
	/**
	 * Tick-less mark for the IgnoreSimulation field. It flags that this field's status changed and
	 * does not itself set or read the field's value.
	 */
	default void markIgnoreSimulationAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markIgnoreSimulationAsChanged(chunk, worldTick);
	}
	default void markIgnoreSimulationAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markIgnoreSimulationChanged.
		layerAsChangedData.markIgnoreSimulationChanged(chunk, worldTick);
	}
	
	
	default void resetIgnoreSimulationAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Clears IgnoreSimulation status at the given tick.
		layerAsChangedData.resetIgnoreSimulationChanged(chunk, worldTick);
	}
	
	
	/**
	 * The field is itself named LocallyChanged, which is why the delegated method reads
	 * markLocallyChangedChanged; this marks that field's status like any other.
	 */
	default void markLocallyChangedAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markLocallyChangedAsChanged(chunk, worldTick);
	}
	default void markLocallyChangedAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markLocallyChangedChanged.
		layerAsChangedData.markLocallyChangedChanged(chunk, worldTick);
	}
	
	
	default void resetLocallyChangedAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Clears the status of the LocallyChanged field, not the layer's change data as a whole.
		layerAsChangedData.resetLocallyChangedChanged(chunk, worldTick);
	}
	
	
	/**
	 * Tick-less space-exposure mark; it forwards using the world's current tick.
	 */
	default void markSpaceExposureAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markSpaceExposureAsChanged(chunk, worldTick);
	}
	default void markSpaceExposureAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markSpaceExposureChanged.
		layerAsChangedData.markSpaceExposureChanged(chunk, worldTick);
	}
	
	
	default void resetSpaceExposureAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Space-exposure reset with an explicit tick.
		layerAsChangedData.resetSpaceExposureChanged(chunk, worldTick);
	}
	
	
	/**
	 * Tick-less fog-of-war mark; it forwards using the world's current tick.
	 */
	default void markHiddenByFogOfWarAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markHiddenByFogOfWarAsChanged(chunk, worldTick);
	}
	default void markHiddenByFogOfWarAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markHiddenByFogOfWarChanged.
		layerAsChangedData.markHiddenByFogOfWarChanged(chunk, worldTick);
	}
	
	
	default void resetHiddenByFogOfWarAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Fog-of-war reset with an explicit tick.
		layerAsChangedData.resetHiddenByFogOfWarChanged(chunk, worldTick);
	}
	
	
	/**
	 * Tick-less aurora mark; it forwards using the world's current tick.
	 */
	default void markInAuroraAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markInAuroraAsChanged(chunk, worldTick);
	}
	default void markInAuroraAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markInAuroraChanged.
		layerAsChangedData.markInAuroraChanged(chunk, worldTick);
	}
	
	
	default void resetInAuroraAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Aurora reset with an explicit tick.
		layerAsChangedData.resetInAuroraChanged(chunk, worldTick);
	}
	
	
	/**
	 * The accessibility-network-id fields that follow each have their own flag, so marking one
	 * network id leaves the others' status alone.
	 */
	default void markAnywhereAccessibilityNetworkIdAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markAnywhereAccessibilityNetworkIdAsChanged(chunk, worldTick);
	}
	default void markAnywhereAccessibilityNetworkIdAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markAnywhereAccessibilityNetworkIdChanged.
		layerAsChangedData.markAnywhereAccessibilityNetworkIdChanged(chunk, worldTick);
	}
	
	
	default void resetAnywhereAccessibilityNetworkIdAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Clears only the Anywhere network-id status.
		layerAsChangedData.resetAnywhereAccessibilityNetworkIdChanged(chunk, worldTick);
	}
	
	
	/**
	 * Tick-less mark for the automation-network accessibility id.
	 */
	default void markAutomationNetworkAccessibilityNetworkIdAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markAutomationNetworkAccessibilityNetworkIdAsChanged(chunk, worldTick);
	}
	default void markAutomationNetworkAccessibilityNetworkIdAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markAutomationNetworkAccessibilityNetworkIdChanged.
		layerAsChangedData.markAutomationNetworkAccessibilityNetworkIdChanged(chunk, worldTick);
	}
	
	
	default void resetAutomationNetworkAccessibilityNetworkIdAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Clears only the automation-network id status.
		layerAsChangedData.resetAutomationNetworkAccessibilityNetworkIdChanged(chunk, worldTick);
	}
	
	
	/**
	 * Tick-less mark for the electricity-network accessibility id.
	 */
	default void markElectricityNetworkAccessibilityNetworkIdAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markElectricityNetworkAccessibilityNetworkIdAsChanged(chunk, worldTick);
	}
	default void markElectricityNetworkAccessibilityNetworkIdAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markElectricityNetworkAccessibilityNetworkIdChanged.
		layerAsChangedData.markElectricityNetworkAccessibilityNetworkIdChanged(chunk, worldTick);
	}
	
	
	default void resetElectricityNetworkAccessibilityNetworkIdAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Clears only the electricity-network id status.
		layerAsChangedData.resetElectricityNetworkAccessibilityNetworkIdChanged(chunk, worldTick);
	}
	
	
	/**
	 * Plain pawn network id; the door variants below are separate fields with separate flags.
	 */
	default void markPawnAccessibilityNetworkIdAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markPawnAccessibilityNetworkIdAsChanged(chunk, worldTick);
	}
	default void markPawnAccessibilityNetworkIdAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markPawnAccessibilityNetworkIdChanged.
		layerAsChangedData.markPawnAccessibilityNetworkIdChanged(chunk, worldTick);
	}
	
	
	default void resetPawnAccessibilityNetworkIdAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Clears only the plain pawn network-id status.
		layerAsChangedData.resetPawnAccessibilityNetworkIdChanged(chunk, worldTick);
	}
	
	
	/**
	 * Marks the through-doors pawn id. Marking it does not also mark the plain or locked-doors
	 * ids.
	 */
	default void markPawnThroughDoorsAccessibilityNetworkIdAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markPawnThroughDoorsAccessibilityNetworkIdAsChanged(chunk, worldTick);
	}
	default void markPawnThroughDoorsAccessibilityNetworkIdAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markPawnThroughDoorsAccessibilityNetworkIdChanged.
		layerAsChangedData.markPawnThroughDoorsAccessibilityNetworkIdChanged(chunk, worldTick);
	}
	
	
	default void resetPawnThroughDoorsAccessibilityNetworkIdAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Clears only the through-doors id status.
		layerAsChangedData.resetPawnThroughDoorsAccessibilityNetworkIdChanged(chunk, worldTick);
	}
	
	
	/**
	 * Marks the through-locked-doors pawn id, the last of the network-id fields.
	 */
	default void markPawnThroughLockedDoorsAccessibilityNetworkIdAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markPawnThroughLockedDoorsAccessibilityNetworkIdAsChanged(chunk, worldTick);
	}
	default void markPawnThroughLockedDoorsAccessibilityNetworkIdAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markPawnThroughLockedDoorsAccessibilityNetworkIdChanged.
		layerAsChangedData.markPawnThroughLockedDoorsAccessibilityNetworkIdChanged(chunk, worldTick);
	}
	
	
	default void resetPawnThroughLockedDoorsAccessibilityNetworkIdAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Clears only the through-locked-doors id status.
		layerAsChangedData.resetPawnThroughLockedDoorsAccessibilityNetworkIdChanged(chunk, worldTick);
	}
	
	
	/**
	 * ElementSolid is flagged independently of Element. Marking Element does not call this, so
	 * callers that alter both must mark both.
	 */
	default void markElementSolidAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markElementSolidAsChanged(chunk, worldTick);
	}
	default void markElementSolidAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markElementSolidChanged.
		layerAsChangedData.markElementSolidChanged(chunk, worldTick);
	}
	
	
	default void resetElementSolidAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Resets ElementSolid status only.
		layerAsChangedData.resetElementSolidChanged(chunk, worldTick);
	}
	
	
	/**
	 * The OrNull solid, liquid and gas fields each have their own mark and reset and are not
	 * chained to one another here.
	 */
	default void markElementSolidOrNullAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markElementSolidOrNullAsChanged(chunk, worldTick);
	}
	default void markElementSolidOrNullAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markElementSolidOrNullChanged.
		layerAsChangedData.markElementSolidOrNullChanged(chunk, worldTick);
	}
	
	
	default void resetElementSolidOrNullAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Resets ElementSolidOrNull status only.
		layerAsChangedData.resetElementSolidOrNullChanged(chunk, worldTick);
	}
	
	
	/**
	 * Tick-less mark for the liquid-or-null field.
	 */
	default void markElementLiquidOrNullAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markElementLiquidOrNullAsChanged(chunk, worldTick);
	}
	default void markElementLiquidOrNullAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markElementLiquidOrNullChanged.
		layerAsChangedData.markElementLiquidOrNullChanged(chunk, worldTick);
	}
	
	
	default void resetElementLiquidOrNullAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Resets ElementLiquidOrNull status only.
		layerAsChangedData.resetElementLiquidOrNullChanged(chunk, worldTick);
	}
	
	
	/**
	 * Tick-less mark for the gas-or-null field.
	 */
	default void markElementGasOrNullAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markElementGasOrNullAsChanged(chunk, worldTick);
	}
	default void markElementGasOrNullAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markElementGasOrNullChanged.
		layerAsChangedData.markElementGasOrNullChanged(chunk, worldTick);
	}
	
	
	default void resetElementGasOrNullAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Resets ElementGasOrNull status only.
		layerAsChangedData.resetElementGasOrNullChanged(chunk, worldTick);
	}
	
	
	/**
	 * NegativeLightLevel is flagged apart from LightLevel; neither mark triggers the other.
	 */
	default void markNegativeLightLevelAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markNegativeLightLevelAsChanged(chunk, worldTick);
	}
	default void markNegativeLightLevelAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markNegativeLightLevelChanged.
		layerAsChangedData.markNegativeLightLevelChanged(chunk, worldTick);
	}
	
	
	default void resetNegativeLightLevelAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Resets NegativeLightLevel status only.
		layerAsChangedData.resetNegativeLightLevelChanged(chunk, worldTick);
	}
	
	
	/**
	 * Buildings has finer-grained siblings below (connectivity, state, locked state, automation
	 * signal); this mark touches none of them.
	 */
	default void markBuildingsAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markBuildingsAsChanged(chunk, worldTick);
	}
	default void markBuildingsAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markBuildingsChanged.
		layerAsChangedData.markBuildingsChanged(chunk, worldTick);
	}
	
	
	default void resetBuildingsAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Resets the Buildings flag alone and leaves the building sub-fields' flags as they are.
		layerAsChangedData.resetBuildingsChanged(chunk, worldTick);
	}
	
	
	/**
	 * Tick-less pawns mark.
	 */
	default void markPawnsAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markPawnsAsChanged(chunk, worldTick);
	}
	default void markPawnsAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markPawnsChanged.
		layerAsChangedData.markPawnsChanged(chunk, worldTick);
	}
	
	
	default void resetPawnsAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Resets Pawns status.
		layerAsChangedData.resetPawnsChanged(chunk, worldTick);
	}
	
	
	/**
	 * Items has a separate ItemsMass field further down; marking Items does not mark it.
	 */
	default void markItemsAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markItemsAsChanged(chunk, worldTick);
	}
	default void markItemsAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markItemsChanged.
		layerAsChangedData.markItemsChanged(chunk, worldTick);
	}
	
	
	default void resetItemsAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Resets Items status only.
		layerAsChangedData.resetItemsChanged(chunk, worldTick);
	}
	
	
	/**
	 * Tick-less plants mark.
	 */
	default void markPlantsAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markPlantsAsChanged(chunk, worldTick);
	}
	default void markPlantsAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markPlantsChanged.
		layerAsChangedData.markPlantsChanged(chunk, worldTick);
	}
	
	
	default void resetPlantsAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Resets Plants status.
		layerAsChangedData.resetPlantsChanged(chunk, worldTick);
	}
	
	
	/**
	 * Tile and supply errands are distinct fields with separate flags.
	 */
	default void markTileErrandsAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markTileErrandsAsChanged(chunk, worldTick);
	}
	default void markTileErrandsAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markTileErrandsChanged.
		layerAsChangedData.markTileErrandsChanged(chunk, worldTick);
	}
	
	
	default void resetTileErrandsAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Resets TileErrands status only.
		layerAsChangedData.resetTileErrandsChanged(chunk, worldTick);
	}
	
	
	/**
	 * Tick-less mark for supply errands.
	 */
	default void markSupplyErrandsAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markSupplyErrandsAsChanged(chunk, worldTick);
	}
	default void markSupplyErrandsAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markSupplyErrandsChanged.
		layerAsChangedData.markSupplyErrandsChanged(chunk, worldTick);
	}
	
	
	default void resetSupplyErrandsAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Resets SupplyErrands status only.
		layerAsChangedData.resetSupplyErrandsChanged(chunk, worldTick);
	}
	
	
	/**
	 * MassPackets is independent of the Mass field; marking one leaves the other's flag alone.
	 */
	default void markMassPacketsAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markMassPacketsAsChanged(chunk, worldTick);
	}
	default void markMassPacketsAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markMassPacketsChanged.
		layerAsChangedData.markMassPacketsChanged(chunk, worldTick);
	}
	
	
	default void resetMassPacketsAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Resets MassPackets status only.
		layerAsChangedData.resetMassPacketsChanged(chunk, worldTick);
	}
	
	
	/**
	 * Tick-less particles mark.
	 */
	default void markParticlesAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markParticlesAsChanged(chunk, worldTick);
	}
	default void markParticlesAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markParticlesChanged.
		layerAsChangedData.markParticlesChanged(chunk, worldTick);
	}
	
	
	default void resetParticlesAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Resets Particles status.
		layerAsChangedData.resetParticlesChanged(chunk, worldTick);
	}
	
	
	/**
	 * Building connectivity sub-field; callers must mark it directly, since markBuildingsAsChanged
	 * does not.
	 */
	default void markBuildingsConnectivityAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markBuildingsConnectivityAsChanged(chunk, worldTick);
	}
	default void markBuildingsConnectivityAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markBuildingsConnectivityChanged.
		layerAsChangedData.markBuildingsConnectivityChanged(chunk, worldTick);
	}
	
	
	default void resetBuildingsConnectivityAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Resets connectivity status only.
		layerAsChangedData.resetBuildingsConnectivityChanged(chunk, worldTick);
	}
	
	
	/**
	 * Building state sub-field, flagged separately from the locked state below.
	 */
	default void markBuildingsStateAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markBuildingsStateAsChanged(chunk, worldTick);
	}
	default void markBuildingsStateAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markBuildingsStateChanged.
		layerAsChangedData.markBuildingsStateChanged(chunk, worldTick);
	}
	
	
	default void resetBuildingsStateAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Resets BuildingsState status only.
		layerAsChangedData.resetBuildingsStateChanged(chunk, worldTick);
	}
	
	
	/**
	 * Locked-state sub-field; a lock change marked here does not flag BuildingsState.
	 */
	default void markBuildingsLockedStateAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markBuildingsLockedStateAsChanged(chunk, worldTick);
	}
	default void markBuildingsLockedStateAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markBuildingsLockedStateChanged.
		layerAsChangedData.markBuildingsLockedStateChanged(chunk, worldTick);
	}
	
	
	default void resetBuildingsLockedStateAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Resets BuildingsLockedState status only.
		layerAsChangedData.resetBuildingsLockedStateChanged(chunk, worldTick);
	}
	
	
	/**
	 * Tick-less mark for the automation-signal sub-field of buildings.
	 */
	default void markBuildingsSendingAutomationSignalAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markBuildingsSendingAutomationSignalAsChanged(chunk, worldTick);
	}
	default void markBuildingsSendingAutomationSignalAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markBuildingsSendingAutomationSignalChanged.
		layerAsChangedData.markBuildingsSendingAutomationSignalChanged(chunk, worldTick);
	}
	
	
	default void resetBuildingsSendingAutomationSignalAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Resets the automation-signal status only.
		layerAsChangedData.resetBuildingsSendingAutomationSignalChanged(chunk, worldTick);
	}
	
	
	/**
	 * Last field group; like the rest, its tick-less mark reads the tick from the chunk's world
	 * and forwards it.
	 */
	default void markItemsMassAsChanged(WorldChunk chunk) {
		final int worldTick = chunk.getWorld().getTick();
		this.markItemsMassAsChanged(chunk, worldTick);
	}
	default void markItemsMassAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Forwards to markItemsMassChanged.
		layerAsChangedData.markItemsMassChanged(chunk, worldTick);
	}
	
	
	default void resetItemsMassAsChanged(WorldChunk chunk, int worldTick) {
		final ChangeLayerData layerAsChangedData = this.internalGetTopLevelChangeData();
		// Resets ItemsMass status only, leaving the Items flag as it is.
		layerAsChangedData.resetItemsMassChanged(chunk, worldTick);
	}
	
	
}
