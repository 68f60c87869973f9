/*
 * Totals, in a background worker, how much mass the pawns can reach in one world snapshot, then
 * publishes those totals to the live world. The worker makes one pass over each of four things.
 * Items the pawns can reach add to the accessible and reserved totals. Reachable BUILD errands add
 * the mass they still lack. Masses that pawns carry add to the totals as both accessible and
 * reserved. Gas cells in a pawn zone, or whose south neighbour is in one, add to the absorbable
 * gas. All sums go through incrementDouble into local maps, which are frozen into one result that
 * applyToWorld copies onto the World together with the snapshot tick.
 */
package org.quamevo.adaptory.simulation;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ForkJoinTask;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.BasicForkJoinTask;
import org.quamevo.adaptory.concurrency.LongRunningWorldSimulation;
import org.quamevo.adaptory.concurrency.OrderAwareSimulation;
import org.quamevo.adaptory.game.HasStoredMasses;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.model.generated.ItemRead;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.model.generated.TileErrandRead;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.ImmutableElementMassMap;
import org.quamevo.adaptory.world.ImmutableItemTypeMassMap;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class ResourceCounterSimulation
		extends LongRunningWorldSimulation<ResourceCounterSimulation.ResourceCounterSimulationResult>
		implements OrderAwareSimulation<OniSimulations> {

	private static final GdxLog log = GdxLog.newLog(ResourceCounterSimulation.class);

	public ResourceCounterSimulation(final WorldSnapshotManager snapshotManager, final boolean forceBlocking) {
		super(snapshotManager, forceBlocking);
	}

	@Override
	protected String getSimulationLabel() {
		return "resource-counter";
	}

	@Override
	protected float getTargetGameSecondsPerFrame() {
		// A blocking run keeps the superclass pace, while a background run aims at one game second
		// per frame.
		if (isForceBlocking()) {
			return super.getTargetGameSecondsPerFrame();
		} else {
			return 1.0F;
		}
	}

	/**
	 * Both flags are true, so the pass over carried masses always runs, and every carried mass
	 * also counts as reserved.
	 */
	public static final boolean INCLUDE_PAWN_CARRYING_MASS = true;
	public static final boolean INCLUDE_PAWN_CARRYING_MASS_AS_RESERVED = true;

	/**
	 * Immutable holder for one run's totals, handed from the worker thread to applyToWorld.
	 */
	public static class ResourceCounterSimulationResult {
		/**
		 * Tick of the snapshot the worker read, stored on the world as the time the counters were
		 * last updated.
		 */
		private final int workerStartedAtTick;
		private final ImmutableElementMassMap rawAccessible;
		private final ImmutableElementMassMap rawReserved;
		private final ImmutableItemTypeMassMap itemsAccessible;
		private final ImmutableItemTypeMassMap itemsReserved;
		private final ImmutableElementMassMap pendingBuildErrandMass;
		private final ImmutableElementMassMap gasAbsorbableByPawns;

		public ResourceCounterSimulationResult(final int workerStartedAtTick,
				final ImmutableElementMassMap rawAccessible, final ImmutableElementMassMap rawReserved,
				final ImmutableItemTypeMassMap itemsAccessible, final ImmutableItemTypeMassMap itemsReserved,
				final ImmutableElementMassMap pendingBuildErrandMass,
				final ImmutableElementMassMap gasAbsorbableByPawns) {
			this.workerStartedAtTick = workerStartedAtTick;
			this.rawAccessible = rawAccessible;
			this.rawReserved = rawReserved;
			this.itemsAccessible = itemsAccessible;
			this.itemsReserved = itemsReserved;
			this.pendingBuildErrandMass = pendingBuildErrandMass;
			this.gasAbsorbableByPawns = gasAbsorbableByPawns;
		}

		/**
		 * Used by the worker to freeze its mutable tally maps into the immutable mass map types.
		 */
		public ResourceCounterSimulationResult(final int workerStartedAtTick,
				final RequiringMap<Element, Double> rawAccessible, final RequiringMap<Element, Double> rawReserved,
				final RequiringMap<ItemType, Double> itemsAccessible,
				final RequiringMap<ItemType, Double> itemsReserved,
				final RequiringMap<Element, Double> pendingBuildErrandMass,
				final RequiringMap<Element, Double> gasAbsorbableByPawns) {
			this(workerStartedAtTick, new ImmutableElementMassMap(rawAccessible),
					new ImmutableElementMassMap(rawReserved), new ImmutableItemTypeMassMap(itemsAccessible),
					new ImmutableItemTypeMassMap(itemsReserved), new ImmutableElementMassMap(pendingBuildErrandMass),
					new ImmutableElementMassMap(gasAbsorbableByPawns));
		}
	}

	@Override
	protected ForkJoinTask<ResourceCounterSimulationResult> createWorker(final WorldSnapshot snapshot) {
		return new BasicForkJoinTask<ResourceCounterSimulationResult>() {

			private static final long serialVersionUID = 1L;

			@Override
			protected boolean exec() {

				// These maps are created fresh in each exec call, so no tally is shared between
				// runs.
				final RequiringMap<Element, Double> accessible = new RequiringHashMap<>();
				final RequiringMap<Element, Double> reserved = new RequiringHashMap<>();
				final RequiringMap<ItemType, Double> itemsAccessible = new RequiringHashMap<>();
				final RequiringMap<ItemType, Double> itemsReserved = new RequiringHashMap<>();
				final RequiringMap<Element, Double> pendingBuildMass = new RequiringHashMap<>();
				final RequiringMap<Element, Double> gasAbsorbableByPawns = new RequiringHashMap<>();

				for (final ItemRead item : snapshot.getItems().inAnyOrder()) {
					// Items the pawns cannot reach add nothing at all, not even to the reserved
					// totals.
					if (item.isPawnAccessible()) {
						// Raw items are summed by primary element, while other items are summed by
						// item type and only when that type is counted by the resource counter.
						if (item.getItemType().isRaw()) {
							final Element e = item.requirePrimaryElement();
							incrementDouble(accessible, e, item.getMass());
							incrementDouble(reserved, e, item.getReservedMass());
						} else {
							if (item.requireItemType().isCountedByResourceCounter()) {
								final ItemType itemType = item.requireItemType();
								incrementDouble(itemsAccessible, itemType, item.getMass());
								incrementDouble(itemsReserved, itemType, item.getReservedMass());
							}
						}
					}
				}

				// Each reachable BUILD errand adds building mass minus stored mass to its building
				// element. For example, 400 needed with 150 stored adds 250, and a fully supplied
				// errand adds 0, which incrementDouble skips.
				for (final TileErrandRead errand : snapshot.getTileErrands().getAllWithAction(WorldAction.BUILD)) {
					if (errand.isPawnAccessible()) {
						final Element e = errand.requireBuildingElement();
						final double mass = errand.getBuildingMass();
						final double currentMass = errand.getStoredMass();
						incrementDouble(pendingBuildMass, e, mass - currentMass);
					}
				}

				if (INCLUDE_PAWN_CARRYING_MASS) {
					for (final PawnRead pawn : snapshot.getPawns()) {
						// TODO: Get rid of hardcoded booleans.
						for (final HasStoredMasses.StoredMassWithSlotReference carrying : pawn.getAllCarriedMasses()) {
							// A carried mass that has a non-raw item type goes to the item totals,
							// and anything else goes to the element totals under its primary
							// element.
							if (carrying.hasItemType() && !carrying.requireItemType().isRaw()) {
								final ItemType itemType = carrying.requireItemType();
								incrementDouble(itemsAccessible, itemType, carrying.getMass());
								if (INCLUDE_PAWN_CARRYING_MASS_AS_RESERVED) {
									incrementDouble(itemsReserved, itemType, carrying.getMass());
								}
							} else {
								final Element e = carrying.requirePrimaryElement();
								incrementDouble(accessible, e, carrying.getMass());
								if (INCLUDE_PAWN_CARRYING_MASS_AS_RESERVED) {
									incrementDouble(reserved, e, carrying.getMass());
								}
							}
						}
					}
				}

				// The set of pawn zone ids is worked out once, before the cell scan, and not for
				// each cell.
				final Set<Integer> pawnZoneIds = snapshot.getPawnPathfinderWithPassableDoors()
						.getAllUniquePawnZoneIds(snapshot);
				for (final WorldCellReadPermissions cell : snapshot.getCells()) {
					final Element e = cell.getElement();
					if (e.isGas()) {
						final WorldPoint here = cell.getPosition();
						final WorldPoint south = here.south();

						boolean pawnCanAbsorbThis = false;

						// A gas cell counts when it lies in a pawn zone itself, or when its south
						// neighbour does. The bounds check runs before getCell, so edge cells
						// never look outside the snapshot.
						if (cell.isPawnThroughDoorsAccessibilityNetworkIdWithin(pawnZoneIds)) {
							pawnCanAbsorbThis = true;
						} else if (snapshot.isValidWithinBounds(south)
								&& snapshot.getCell(south).isPawnThroughDoorsAccessibilityNetworkIdWithin(pawnZoneIds)) {
							pawnCanAbsorbThis = true;
						}
						if (pawnCanAbsorbThis) {
							incrementDouble(gasAbsorbableByPawns, e, cell.getMass());
						}
					}
				}

				// The snapshot tick, not the tick at apply time, becomes the result's timestamp.
				setRawResult(new ResourceCounterSimulationResult(snapshot.getTick(), accessible, reserved,
						itemsAccessible, itemsReserved, pendingBuildMass, gasAbsorbableByPawns));
				return true;
			}
		};
	}

	/**
	 * Shared boxed zero, used as the starting total for keys the map does not hold yet.
	 */
	private static final Double ZERO = NullUtils.expectNonNull(Double.valueOf(0));

	/**
	 * Adds value to the running total for key, starting from zero. A zero value returns at once,
	 * so a key never gets an entry holding 0. For example, adding 5 and then 3 to an empty map
	 * stores 8.0.
	 */
	private static <T> void incrementDouble(final RequiringMap<T, Double> map, final T key, final double value) {
		if (value == 0d) {
			return;
		}
		map.put(key, NullUtils.expectNonNull(map.getOrDefault(key, ZERO)).doubleValue() + value);
	}

	/**
	 * Copies each frozen map onto the world, then stamps it with the tick the worker's snapshot
	 * came from.
	 */
	@Override
	protected void applyToWorld(final World target, final ResourceCounterSimulationResult result,
			final float lastExecutionSeconds, final LatencyCounter latency) {
		target.setMassAccessible(result.rawAccessible);
		target.setMassReserved(result.rawReserved);

		target.setItemTypesAccessible(result.itemsAccessible);
		target.setItemTypesReserved(result.itemsReserved);

		target.setPendingBuildErrandMass(result.pendingBuildErrandMass);

		target.setGasAbsorbableByPawns(result.gasAbsorbableByPawns);

		target.setResourceCountersLastUpdatedAt(result.workerStartedAtTick);
	}

	@Override
	public OniSimulations getUniqueSimulationDefinition() {
		return OniSimulations.RESOURCE_COUNTER;
	}

	/**
	 * ERRAND_ACCESSIBILITY is listed as optional, with a short reason, and is not a hard ordering
	 * requirement.
	 */
	@Override
	public Map<OniSimulations, String> getOptionalDependsOnSimulations() {
		return RequiringHashMap.of(OniSimulations.ERRAND_ACCESSIBILITY, "(optional) better results");
	}

}
