/*
 * Walks the world cells inside a rectangular range, with the range kept by
 * AbstractWorldCellIterator, and hands out each cell as a WorldCellWritePermissions. From the same
 * world and the same four bounds it creates write iterators for buildings, pawns, items, plants,
 * tile errands, supply errands, mass packets and particles, so each one spans the same rectangle
 * as this iterator. The rest of the class forwards world-wide state to the wrapped World: lock
 * methods pass a WorldCallback straight through, and a few getters return its values. A point
 * outside the range can be read from a WorldSnapshot instead.
 */
package org.quamevo.adaptory.world.generated;

import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.model.generated.BuildingsWriteIterator;
import org.quamevo.adaptory.model.generated.ItemsWriteIterator;
import org.quamevo.adaptory.model.generated.MassPacketsWriteIterator;
import org.quamevo.adaptory.model.generated.ParticlesWriteIterator;
import org.quamevo.adaptory.model.generated.PawnsWriteIterator;
import org.quamevo.adaptory.model.generated.PlantsWriteIterator;
import org.quamevo.adaptory.model.generated.SupplyErrandsWriteIterator;
import org.quamevo.adaptory.model.generated.TileErrandsWriteIterator;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.FilteredIterator;
import org.quamevo.adaptory.world.AbstractWorldCellIterator;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class WorldCellAllWriteIterator extends AbstractWorldCellIterator<WorldCellWritePermissions, World> {

	/**
	 * Passes only the world, so the default bounds are chosen by the one-argument superclass
	 * constructor.
	 */
	public WorldCellAllWriteIterator(World world) {
		super(world);
	}

	/**
	 * Limits only the X range; how Y is bounded is decided by the matching superclass constructor.
	 */
	public WorldCellAllWriteIterator(World world, int fromX, int toX) {
		super(world, fromX, toX);
	}

	/**
	 * This is the full-rectangle form, and getCellsUnsafelyForReadOnly relies on its argument
	 * order: world, fromX, toX, fromY, toY.
	 */
	public WorldCellAllWriteIterator(World world, int fromX, int toX, int fromY, int toY) {
		super(world, fromX, toX, fromY, toY);
	}

	/**
	 * The superclass calls this for each position it visits. It returns the result of
	 * World.getCell directly, with no wrapper added here.
	 */
	@Override
	protected WorldCellWritePermissions getCellWithPermissions(World world, int worldX, int worldY) {
		return world.getCell(worldX, worldY);
	}

	/**
	 * Passing this, rather than a new iterator, means the filtered results are drawn from this
	 * iterator's own range.
	 */
	@Override
	public FilteredIterableResults<WorldCellWritePermissions> filter(Predicate<WorldCellWritePermissions> filter) {
		return new FilteredIterator<>(this, filter);
	}

	/**
	 * The bounds are read through getFromX, getToX, getFromY and getToY at call time. For example,
	 * a cell iterator over x 10..20 and y 5..15 yields a building iterator over x 10..20 and y
	 * 5..15.
	 */
	public BuildingsWriteIterator getBuildings() {
		return new BuildingsWriteIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(), getToX(), getFromY(), getToY());
	}

	/**
	 * Takes the same world and rectangle as getBuildings, so pawns and buildings taken from one
	 * cell iterator come from matching cells.
	 */
	public PawnsWriteIterator getPawns() {
		return new PawnsWriteIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(), getToX(), getFromY(), getToY());
	}

	public ItemsWriteIterator getItems() {
		return new ItemsWriteIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(), getToX(), getFromY(), getToY());
	}

	public PlantsWriteIterator getPlants() {
		return new PlantsWriteIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(), getToX(), getFromY(), getToY());
	}

	public TileErrandsWriteIterator getTileErrands() {
		return new TileErrandsWriteIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(), getToX(), getFromY(), getToY());
	}

	public SupplyErrandsWriteIterator getSupplyErrands() {
		return new SupplyErrandsWriteIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(), getToX(), getFromY(), getToY());
	}

	public MassPacketsWriteIterator getMassPackets() {
		return new MassPacketsWriteIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(), getToX(), getFromY(), getToY());
	}

	/**
	 * This is the last of the eight entity getters, and all of them share the same five-argument
	 * construction.
	 */
	public ParticlesWriteIterator getParticles() {
		return new ParticlesWriteIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(), getToX(), getFromY(), getToY());
	}
	
	/**
	 * Builds a new iterator over the given bounds and passes them unchanged instead of this
	 * iterator's own range. The result can therefore reach cells outside the range this iterator
	 * covers.
	 */
	public WorldCellAllWriteIterator getCellsUnsafelyForReadOnly(int fromX, int toX, int fromY, int toY) {
		return new WorldCellAllWriteIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), fromX, toX, fromY, toY);
	}
	
	/**
	 * Chooses the source for each point: when isWithinBounds is true, the cell is read from this
	 * iterator's world, and otherwise from fallbackWorld. With a range of x 0..9, a point at x 12
	 * comes from the snapshot.
	 */
	public WorldCellImmutable getCellWithFallback(WorldPoint p, WorldSnapshot fallbackWorld) {
		if(isWithinBounds(p)) {
			return getCell(p);
		} else {
			return fallbackWorld.getCell(p);
		}
	}

	/**
	 * From here to the end, each lock method hands its WorldCallback to the World method of the
	 * same name and returns nothing. Each getter returns the World's value unchanged, and none of
	 * these methods consults this iterator's bounds.
	 */
	public void lockPawnSeed(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockPawnSeed(callback);}

	public void lockShipName(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockShipName(callback);}

	public void lockPlanetName(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockPlanetName(callback);}

	public void lockWorldStatistics(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockWorldStatistics(callback);}

	/**
	 * A direct read that sits beside its lock method below; the value is taken from the World at
	 * call time.
	 */
	public boolean isCurrentlyBeingWorldGenerated() {return getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().isCurrentlyBeingWorldGenerated();}

	public void lockCurrentlyBeingWorldGenerated(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockCurrentlyBeingWorldGenerated(callback);}

	public void lockFocusCenter(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockFocusCenter(callback);}

	public void lockInitState(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockInitState(callback);}

	public void lockDifficultyLevel(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockDifficultyLevel(callback);}

	/**
	 * The event budget and its tick can be read directly, while the lock methods beside them take
	 * a callback instead.
	 */
	public double getAccumulatedEventBudget() {return getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().getAccumulatedEventBudget();}

	public void lockAccumulatedEventBudget(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockAccumulatedEventBudget(callback);}

	public int getLastEventBudgetTick() {return getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().getLastEventBudgetTick();}

	public void lockLastEventBudgetTick(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockLastEventBudgetTick(callback);}

	public void lockLastEventBudgetWorldStatistics(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockLastEventBudgetWorldStatistics(callback);}

	public void lockPathfindingNetworks(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockPathfindingNetworks(callback);}

	public void lockGameEventTypesTriggeredOnce(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockGameEventTypesTriggeredOnce(callback);}

	public void lockPawnActivityTracker(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockPawnActivityTracker(callback);}

	public void lockMassAccessible(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockMassAccessible(callback);}

	public void lockMassReserved(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockMassReserved(callback);}

	public void lockItemTypesAccessible(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockItemTypesAccessible(callback);}

	public void lockItemTypesReserved(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockItemTypesReserved(callback);}

	public void lockPendingBuildErrandMass(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockPendingBuildErrandMass(callback);}

	public void lockGasAbsorbableByPawns(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockGasAbsorbableByPawns(callback);}

	/**
	 * This is an int read straight from the World, paired with its lock method below like the
	 * other scalar getters.
	 */
	public int getResourceCountersLastUpdatedAt() {return getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().getResourceCountersLastUpdatedAt();}

	public void lockResourceCountersLastUpdatedAt(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockResourceCountersLastUpdatedAt(callback);}

	public void lockWorldGenerationData(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockWorldGenerationData(callback);}

	public void lockWorldGenerationPoiData(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockWorldGenerationPoiData(callback);}

	public void lockDiscoveredItemTypes(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockDiscoveredItemTypes(callback);}

	public void lockDiscoveredElements(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockDiscoveredElements(callback);}

	public void lockResearchNodeProgress(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockResearchNodeProgress(callback);}

	public void lockResearchNodeUnlocked(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockResearchNodeUnlocked(callback);}

	public void lockCurrentResearchNode(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockCurrentResearchNode(callback);}

	/**
	 * These three boolean flags can each be read directly, and each is paired with a lock method
	 * that takes a callback.
	 */
	public boolean isDistressTransmissionSent() {return getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().isDistressTransmissionSent();}

	public void lockDistressTransmissionSent(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockDistressTransmissionSent(callback);}

	public boolean isCrashedShipInvestigated() {return getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().isCrashedShipInvestigated();}

	public void lockCrashedShipInvestigated(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockCrashedShipInvestigated(callback);}

	public boolean isCrashedShipLaunched() {return getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().isCrashedShipLaunched();}

	public void lockCrashedShipLaunched(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockCrashedShipLaunched(callback);}

	/**
	 * The Charli methods follow the same forwarding rule; only the step index and the
	 * automatic-next flag have direct getters.
	 */
	public void lockActiveCharliEvents(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockActiveCharliEvents(callback);}

	public void lockLastCharliEvents(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockLastCharliEvents(callback);}

	public void lockOpenedCharliEvents(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockOpenedCharliEvents(callback);}

	public void lockDeletedCharliEvents(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockDeletedCharliEvents(callback);}

	public void lockPendingCharliEvents(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockPendingCharliEvents(callback);}

	public void lockCharliState(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockCharliState(callback);}

	public void lockCharliOpenEventId(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockCharliOpenEventId(callback);}

	public int getCharliOpenEventStepIndex() {return getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().getCharliOpenEventStepIndex();}

	public void lockCharliOpenEventStepIndex(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockCharliOpenEventStepIndex(callback);}

	public boolean isCharliPreventAutomaticNext() {return getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().isCharliPreventAutomaticNext();}

	public void lockCharliPreventAutomaticNext(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockCharliPreventAutomaticNext(callback);}

	/**
	 * The last forwarding method; like the rest, it ignores this iterator's bounds.
	 */
	public void lockBuildPanelBuildingTypeSelectionCount(WorldCallback callback) {getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockBuildPanelBuildingTypeSelectionCount(callback);}
	
}
