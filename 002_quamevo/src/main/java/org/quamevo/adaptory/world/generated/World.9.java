package org.quamevo.adaptory.world.generated;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.PawnActivityTracker;
import org.quamevo.adaptory.game.CharliState;
import org.quamevo.adaptory.game.GameEventTypesTriggeredOnceCollection;
import org.quamevo.adaptory.game.GameInitState;
import org.quamevo.adaptory.game.ImmutableStringIntegerMap;
import org.quamevo.adaptory.game.types.generated.DifficultyLevel;
import org.quamevo.adaptory.game.types.generated.ResearchNode;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.BuildingWriteImpl;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.ItemWriteImpl;
import org.quamevo.adaptory.model.generated.MassPacketWrite;
import org.quamevo.adaptory.model.generated.MassPacketWriteImpl;
import org.quamevo.adaptory.model.generated.ParticleWrite;
import org.quamevo.adaptory.model.generated.ParticleWriteImpl;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.PawnWriteImpl;
import org.quamevo.adaptory.model.generated.PlantWrite;
import org.quamevo.adaptory.model.generated.PlantWriteImpl;
import org.quamevo.adaptory.model.generated.SupplyErrandWrite;
import org.quamevo.adaptory.model.generated.SupplyErrandWriteImpl;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.model.generated.TileErrandWriteImpl;
import org.quamevo.adaptory.paths.PathfindingCache;
import org.quamevo.adaptory.paths.PathfindingNetworkManager;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.CommonWorld;
import org.quamevo.adaptory.world.HasWorldChunks;
import org.quamevo.adaptory.world.ImmutableBuildingTypeIntegerMap;
import org.quamevo.adaptory.world.ImmutableCharliEventTypeContextMap;
import org.quamevo.adaptory.world.ImmutableCharliEventTypeIntegerMap;
import org.quamevo.adaptory.world.ImmutableElementMassMap;
import org.quamevo.adaptory.world.ImmutableElementSet;
import org.quamevo.adaptory.world.ImmutableItemTypeMassMap;
import org.quamevo.adaptory.world.ImmutableItemTypeSet;
import org.quamevo.adaptory.world.ImmutableResearchNodeFloatMap;
import org.quamevo.adaptory.world.ImmutableResearchNodeIntegerMap;
import org.quamevo.adaptory.world.WorldStatistics;
import org.quamevo.adaptory.world.WorldTime;
import org.quamevo.adaptory.world.generation.WorldGenerationData;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Root of the generated model: every child collection is reached through the inherited getters,
 * and each child kind must appear in all three of internalRepopulateReverseReferences,
 * getAllChildrenEverywhere and deleteEverything so the three stay in step.
 */
public class World extends CommonWorld implements HasWorldChunks<@NonNull WorldChunk> {
	
	private int tick;
	private final @NonNull WorldTime timeManager;
	
	private final int width;
	private final int height;
	
	
	
	/**
	 * Relinks every child back to this world, for example after the children are loaded without
	 * their back pointers. Each child is cast to its Impl class, so a collection holding any other
	 * implementation of the Write interface fails here with a ClassCastException.
	 */
	public void internalRepopulateReverseReferences() {
	for (BuildingWrite building : getBuildings()) {
	((BuildingWriteImpl)building).internalRepopulateReverseReferences(this);
	}
	
	for (PawnWrite pawn : getPawns()) {
	((PawnWriteImpl)pawn).internalRepopulateReverseReferences(this);
	}
	
	for (ItemWrite item : getItems()) {
	((ItemWriteImpl)item).internalRepopulateReverseReferences(this);
	}
	
	for (PlantWrite plant : getPlants()) {
	((PlantWriteImpl)plant).internalRepopulateReverseReferences(this);
	}
	
	for (TileErrandWrite tileErrand : getTileErrands()) {
	((TileErrandWriteImpl)tileErrand).internalRepopulateReverseReferences(this);
	}
	
	for (SupplyErrandWrite supplyErrand : getSupplyErrands()) {
	((SupplyErrandWriteImpl)supplyErrand).internalRepopulateReverseReferences(this);
	}
	
	for (MassPacketWrite massPacket : getMassPackets()) {
	((MassPacketWriteImpl)massPacket).internalRepopulateReverseReferences(this);
	}
	
	for (ParticleWrite particle : getParticles()) {
	((ParticleWriteImpl)particle).internalRepopulateReverseReferences(this);
	}
	}
	
	
	/**
	* All children of every type, copied into one list
	*/
	@NonNullByDefault
	public RequiringList<Object> getAllChildrenEverywhere() {
		// Each collection is copied before being added, so the returned list is a snapshot;
		// deleting or adding children afterwards does not change it.
		final RequiringList<Object> result = new RequiringArrayList<>();
		
		result.addAll(getBuildings().copy());
		result.addAll(getPawns().copy());
		result.addAll(getItems().copy());
		result.addAll(getPlants().copy());
		result.addAll(getTileErrands().copy());
		result.addAll(getSupplyErrands().copy());
		result.addAll(getMassPackets().copy());
		result.addAll(getParticles().copy());
		
		return result;
	}
	
	
	/**
	 * Deletes every child of every kind, passing this world and the reason to each collection's
	 * deleteAll. The order runs buildings first and particles last, the same order used when
	 * relinking and collecting, so keep it when adding a new kind.
	 */
	@NonNullByDefault
	public void deleteEverything(final String reason) {
		
		getBuildings().deleteAll(this, reason);
		getPawns().deleteAll(this, reason);
		getItems().deleteAll(this, reason);
		getPlants().deleteAll(this, reason);
		getTileErrands().deleteAll(this, reason);
		getSupplyErrands().deleteAll(this, reason);
		getMassPackets().deleteAll(this, reason);
		getParticles().deleteAll(this, reason);
	}
	
	
	@NonNullByDefault
	public PathfindingCache getPathfindingCacheUnlockedDoors() {return pathfindingCacheUnlockedDoors;}
	@NonNullByDefault
	private final PathfindingCache pathfindingCacheUnlockedDoors;
	
	@Override
	@NonNullByDefault
	public RequiringMap<String, @Nullable Object> toNamedAttributesMap() {
		// putUnique is used so that writing the same attribute name twice fails rather than
		// silently overwriting. Primitive values are boxed, so every entry is an object and
		// nullable attributes may map to null.
		final RequiringMap<String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("pawnSeed", getPawnSeed());
		buf.putUnique("shipName", getShipName());
		buf.putUnique("planetName", getPlanetName());
		buf.putUnique("worldStatistics", getWorldStatistics());
		// Booleans, doubles and ints are boxed here; getNamedAttributeType reports the primitive
		// class for these same names, for example boolean.class for this one.
		buf.putUnique("currentlyBeingWorldGenerated", Boolean.valueOf(isCurrentlyBeingWorldGenerated()));
		buf.putUnique("focusCenter", getFocusCenter());
		buf.putUnique("initState", getInitState());
		buf.putUnique("difficultyLevel", getDifficultyLevel());
		buf.putUnique("accumulatedEventBudget", Double.valueOf(getAccumulatedEventBudget()));
		buf.putUnique("lastEventBudgetTick", Integer.valueOf(getLastEventBudgetTick()));
		buf.putUnique("lastEventBudgetWorldStatistics", getLastEventBudgetWorldStatistics());
		buf.putUnique("pathfindingNetworks", getPathfindingNetworks());
		buf.putUnique("gameEventTypesTriggeredOnce", getGameEventTypesTriggeredOnce());
		buf.putUnique("pawnActivityTracker", getPawnActivityTracker());
		buf.putUnique("massAccessible", getMassAccessible());
		buf.putUnique("massReserved", getMassReserved());
		buf.putUnique("itemTypesAccessible", getItemTypesAccessible());
		buf.putUnique("itemTypesReserved", getItemTypesReserved());
		buf.putUnique("pendingBuildErrandMass", getPendingBuildErrandMass());
		buf.putUnique("gasAbsorbableByPawns", getGasAbsorbableByPawns());
		buf.putUnique("resourceCountersLastUpdatedAt", Integer.valueOf(getResourceCountersLastUpdatedAt()));
		buf.putUnique("worldGenerationData", getWorldGenerationData());
		buf.putUnique("worldGenerationPoiData", getWorldGenerationPoiData());
		buf.putUnique("discoveredItemTypes", getDiscoveredItemTypes());
		buf.putUnique("discoveredElements", getDiscoveredElements());
		buf.putUnique("researchNodeProgress", getResearchNodeProgress());
		buf.putUnique("researchNodeUnlocked", getResearchNodeUnlocked());
		buf.putUnique("currentResearchNode", getCurrentResearchNode());
		buf.putUnique("distressTransmissionSent", Boolean.valueOf(isDistressTransmissionSent()));
		buf.putUnique("crashedShipInvestigated", Boolean.valueOf(isCrashedShipInvestigated()));
		buf.putUnique("crashedShipLaunched", Boolean.valueOf(isCrashedShipLaunched()));
		buf.putUnique("activeCharliEvents", getActiveCharliEvents());
		buf.putUnique("lastCharliEvents", getLastCharliEvents());
		buf.putUnique("openedCharliEvents", getOpenedCharliEvents());
		buf.putUnique("deletedCharliEvents", getDeletedCharliEvents());
		buf.putUnique("pendingCharliEvents", getPendingCharliEvents());
		buf.putUnique("charliState", getCharliState());
		buf.putUnique("charliOpenEventId", getCharliOpenEventId());
		buf.putUnique("charliOpenEventStepIndex", Integer.valueOf(getCharliOpenEventStepIndex()));
		buf.putUnique("charliPreventAutomaticNext", Boolean.valueOf(isCharliPreventAutomaticNext()));
		// Any attribute added here needs a matching case in getNamedAttributeType, or asking for
		// its type throws.
		buf.putUnique("buildPanelBuildingTypeSelectionCount", getBuildPanelBuildingTypeSelectionCount());
		return buf;
	}
	
	@Override
	@NonNullByDefault
	public Class<?> getNamedAttributeType(final String attributeName) {
		// Returns the declared type for every name written by toNamedAttributesMap. Primitive
		// attributes report the primitive class rather than the boxed class found in the map, so a
		// caller comparing against a map value's getClass must allow for boxing.
		switch (attributeName) {
			case "pawnSeed":
				return String.class;
			case "shipName":
				return String.class;
			case "planetName":
				return String.class;
			case "worldStatistics":
				return WorldStatistics.class;
			case "currentlyBeingWorldGenerated":
				return boolean.class;
			case "focusCenter":
				return WorldPoint.class;
			case "initState":
				return GameInitState.class;
			case "difficultyLevel":
				return DifficultyLevel.class;
			case "accumulatedEventBudget":
				return double.class;
			case "lastEventBudgetTick":
				return int.class;
			case "lastEventBudgetWorldStatistics":
				return WorldStatistics.class;
			case "pathfindingNetworks":
				return PathfindingNetworkManager.class;
			case "gameEventTypesTriggeredOnce":
				return GameEventTypesTriggeredOnceCollection.class;
			case "pawnActivityTracker":
				return PawnActivityTracker.class;
			case "massAccessible":
				return ImmutableElementMassMap.class;
			case "massReserved":
				return ImmutableElementMassMap.class;
			case "itemTypesAccessible":
				return ImmutableItemTypeMassMap.class;
			case "itemTypesReserved":
				return ImmutableItemTypeMassMap.class;
			case "pendingBuildErrandMass":
				return ImmutableElementMassMap.class;
			case "gasAbsorbableByPawns":
				return ImmutableElementMassMap.class;
			case "resourceCountersLastUpdatedAt":
				return int.class;
			case "worldGenerationData":
				return WorldGenerationData.class;
			case "worldGenerationPoiData":
				return ImmutableStringIntegerMap.class;
			case "discoveredItemTypes":
				return ImmutableItemTypeSet.class;
			case "discoveredElements":
				return ImmutableElementSet.class;
			case "researchNodeProgress":
				return ImmutableResearchNodeFloatMap.class;
			case "researchNodeUnlocked":
				return ImmutableResearchNodeIntegerMap.class;
			case "currentResearchNode":
				return ResearchNode.class;
			case "distressTransmissionSent":
				return boolean.class;
			case "crashedShipInvestigated":
				return boolean.class;
			case "crashedShipLaunched":
				return boolean.class;
			case "activeCharliEvents":
				return ImmutableCharliEventTypeContextMap.class;
			case "lastCharliEvents":
				return ImmutableCharliEventTypeContextMap.class;
			case "openedCharliEvents":
				return ImmutableCharliEventTypeIntegerMap.class;
			case "deletedCharliEvents":
				return ImmutableCharliEventTypeIntegerMap.class;
			case "pendingCharliEvents":
				return ImmutableCharliEventTypeContextMap.class;
			case "charliState":
				return CharliState.class;
			case "charliOpenEventId":
				return String.class;
			case "charliOpenEventStepIndex":
				return int.class;
			case "charliPreventAutomaticNext":
				return boolean.class;
			case "buildPanelBuildingTypeSelectionCount":
				return ImmutableBuildingTypeIntegerMap.class;
			default:
				// Any name not listed, including one with different case, is rejected instead of
				// yielding null.
				throw new IllegalArgumentException(SafeStringFormatter.sf("invalid argument %s", attributeName));
		}
	}
	
	@Override
	public @NonNull WorldTime getTimeManager() {return timeManager;}
	
	@Override
	public int hashCode() {
	// Combines the inherited hash with the three fields compared in equals, so objects that are
	// equal also hash the same.
	final int prime = 31;
	int result = super.hashCode();
	result = prime * result + Objects.hash(height, tick, width);
	return result;
	}
	
	@Override
	@Deprecated
	public boolean equals(@Nullable final Object obj) {
		// Null is rejected before the identity check, and the superclass comparison runs before
		// the exact class check, so a subclass instance never equals a World even when the
		// inherited state matches.
		if (obj == null) {return false;} if (this == obj) {return true;} if (!super.equals(obj)) {return false;} if (getClass() != obj.getClass()) {return false;} final
		World other = (World) obj;
		// Only size and tick are compared here; every other attribute takes part only through the
		// superclass comparison.
		return height == other.height &&
			tick == other.tick &&
			width == other.width;
		
	}
	
}
