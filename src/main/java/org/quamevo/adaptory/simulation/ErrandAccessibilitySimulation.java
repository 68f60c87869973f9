/*
 * Works out, on a world snapshot inside a background fork-join task, whether pawns can reach each
 * supply errand, tile errand and item, and then writes that flag onto the live world. The worker
 * collects the distinct positions of all errands and of the items that pass cheap pre-checks. For
 * each position it asks the pathfinding network whether any tile can reach it for the range that
 * each object needs, and remembers every answer for that position. The verdicts are kept as id
 * lists in two buckets, and applyToWorld later sets the flag on each object it can still find. The
 * simulation declares that it runs after every simulation whose enum name starts with
 * ACCESSIBILITY_.
 */
package org.quamevo.adaptory.simulation;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ForkJoinTask;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.BasicForkJoinTask;
import org.quamevo.adaptory.concurrency.LongRunningWorldSimulation;
import org.quamevo.adaptory.concurrency.OrderAwareSimulation;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.goals.AccessibilityCache;
import org.quamevo.adaptory.model.CustomItemImmutable;
import org.quamevo.adaptory.model.CustomTileErrandImmutable;
import org.quamevo.adaptory.model.generated.ItemRead;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.SupplyErrandRead;
import org.quamevo.adaptory.model.generated.SupplyErrandWrite;
import org.quamevo.adaptory.model.generated.TileErrandRead;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.paths.PathfindingOption;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellImmutable;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class ErrandAccessibilitySimulation extends LongRunningWorldSimulation<ErrandAccessibilitySimulation.ErrandAccessibilityResult>
					implements OrderAwareSimulation<OniSimulations> {
	
	private final static GdxLog log = GdxLog.newLog(ErrandAccessibilitySimulation.class);
	private final static boolean DEBUG = false;
	
	private final SimulationConfig simulationConfig;
	
	public ErrandAccessibilitySimulation(SimulationConfig simulationConfig, WorldSnapshotManager snapshotManager, boolean forceBlocking) {
		super(snapshotManager, forceBlocking);
		this.simulationConfig = simulationConfig;
	}

	@Override
	public String getSimulationLabel() {
		return "errands-accessible";
	}

	@Override
	protected boolean doesBlockingAlsoRequireTheWorldToBeImmediatelyRefreshed() {
		return true;
	}

	/**
	 * Ordinary reachability uses the network in which pawns pass unlocked doors. The locked-door
	 * network is consulted only for LOCK_OR_UNLOCK tile errands.
	 */
	public final static PathfindingOption PATHFINDING_OPTION = PathfindingOption.PAWN_THROUGH_UNLOCKED_DOORS;
	public final static PathfindingOption UNLOCK_PATHFINDING_OPTION = PathfindingOption.PAWN_THROUGH_LOCKED_DOORS;
	
	/**
	 * Filters applied before any path query. An item is rejected when its cell is under fog of
	 * war, when it is buried, or when it is stored in a building whose type cannot supply stored
	 * items. An item stored in a container that can supply passes. The worker marks rejected items
	 * not accessible directly and never queries a path for them.
	 */
	public static boolean isItemAccessibleBeforeConsideringPathfinding(CustomItemImmutable item, PathfindableWorld world) {
		WorldCellImmutable cell = world.getCell(item.getPosition());
		if (cell.isHiddenByFogOfWar()) return false;
		if (item.isBuried()) return false;
		if (item.isStoredInsideBuilding()) {
			BaseBuildingDocs container = item.requireStoredInsideBuilding();
			if (!container.requireBuildingType().isCanSupplyStoredItems()) return false;
		}
		return true;
	}
	
	/**
	 * Holds one bucket of verdicts, with one id list per kind of object. Only ids are stored, and
	 * applyToWorld looks each id up again in the live world.
	 */
	private static class PossiblyAccessibleThings {
		private final RequiringList<Long> supplyErrandIds = new RequiringArrayList<>();
		private final RequiringList<Long> tileErrandIds = new RequiringArrayList<>();
		private final RequiringList<Long> itemIds = new RequiringArrayList<>();
		
		public RequiringList<Long> getSupplyErrandIds() { return supplyErrandIds; }
		public RequiringList<Long> getTileErrandIds() { return tileErrandIds; }
		public RequiringList<Long> getItemIds() { return itemIds; }
		
		public void add(SupplyErrandRead read) { supplyErrandIds.add(read.getId()); }
		public void add(TileErrandRead read) { tileErrandIds.add(read.getId()); }
		public void add(ItemRead read) { itemIds.add(read.getId()); }
		
	}
	
	/**
	 * Each call to setPawnAccessible files the id into exactly one of the two buckets. The same
	 * item id can still be filed twice. This happens when an item rejected by the pre-checks
	 * shares a position with another errand or item, because the position loop then revisits it.
	 */
	protected static class ErrandAccessibilityResult {
		private final PossiblyAccessibleThings pawnAccessible = new PossiblyAccessibleThings();
		private final PossiblyAccessibleThings notPawnAccessible = new PossiblyAccessibleThings();
		
		public PossiblyAccessibleThings getPawnAccessible() { return pawnAccessible; }
		public PossiblyAccessibleThings getNotPawnAccessible() { return notPawnAccessible; }
		
		public void setPawnAccessible(SupplyErrandRead item, boolean b) {
			if (b) pawnAccessible.add(item);
			else notPawnAccessible.add(item);
		}
		
		public void setPawnAccessible(TileErrandRead item, boolean b) {
			if (b) pawnAccessible.add(item);
			else notPawnAccessible.add(item);
		}
		
		public void setPawnAccessible(ItemRead item, boolean b) {
			if (b) pawnAccessible.add(item);
			else notPawnAccessible.add(item);
		}
	}
	
	@Override
	protected ForkJoinTask<ErrandAccessibilityResult> createWorker(WorldSnapshot world) {
		return new BasicForkJoinTask<ErrandAccessibilityResult>() {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean exec() {
				// All state here is local to one run, so nothing is shared between successive
				// workers.
				ErrandAccessibilityResult result = new ErrandAccessibilityResult();
				LatencyCounter latency = new LatencyCounter();
				// A set, so each position is processed once and one lazy calculator serves every
				// errand and item there.
				Set<WorldPoint> stack = new HashSet<>();
				
				PathfindingNetwork pathfindingNetwork =
						world.requirePathfindingNetwork(PATHFINDING_OPTION);
				// Each cache is built from this snapshot and one network. The unlocking cache is
				// only passed to the locked-door query below.
				AccessibilityCache cache = new AccessibilityCache(world, pathfindingNetwork);
				PathfindingNetwork pathfindingNetworkForUnlocking =
						world.requirePathfindingNetwork(UNLOCK_PATHFINDING_OPTION);
				AccessibilityCache cacheForUnlocking =
						new AccessibilityCache(world, pathfindingNetworkForUnlocking);
				
				for (SupplyErrandRead errand : world.getSupplyErrands().inAnyOrder())
					stack.add(errand.getPosition());
				for (TileErrandRead errand : world.getTileErrands().inAnyOrder())
					stack.add(errand.getPosition());
				// Only items that pass the pre-checks contribute a position. The rest are filed as
				// not accessible right away.
				for (ItemRead item : world.getItems().inAnyOrder()) {
					boolean initiallyAccessible = isItemAccessibleBeforeConsideringPathfinding(item, world);
					if (initiallyAccessible) {
						stack.add(item.getPosition());
					} else {
						result.setPawnAccessible(item, false);
					}
				}
				latency.mark(SafeStringFormatter.sf("stack (%s)", stack.size()));
				// Computed once per run and passed unchanged to every reachability query below.
				Set<Integer> pawnZoneIds = pathfindingNetwork.getAllUniquePawnZoneIds(world);
				for (WorldPoint point : stack) {
					// A new calculator for each point, so each range is queried at most once per
					// point, however many objects sit there.
					LazyUltimatelyAccessibleCalculator lazy =
							new LazyUltimatelyAccessibleCalculator(pathfindingNetwork, point, pawnZoneIds, cache);
					// Supply errands need ranged reachability, and the second check returns true
					// for every errand.
					for (SupplyErrandRead errand : world.getSupplyErrandsAt(point)) {
						boolean b =
								lazy.isUltimatelyAccessibleRanged()
								&& isSupplyErrandAccessibleToAccessibleWorldPoint(errand, world, point);
						result.setPawnAccessible(errand, b);
					}
					for (TileErrandRead errand : world.getTileErrandsAt(point)) {
						WorldAction action = errand.requireAction();
						boolean ultimatelyAccessible;
						// The action's access range chooses which memoized query to use. Any value
						// outside the three cases aborts the whole worker with
						// IllegalStateException.
						switch (action.getErrandAccessRange()) {
						case DIRECT:
							ultimatelyAccessible = lazy.isUltimatelyAccessibleDirect();
							break;
						case DIRECT_OR_BELOW:
							ultimatelyAccessible = lazy.isUltimatelyAccessibleDirectOrBelow();
							break;
						case RANGED:
							ultimatelyAccessible = lazy.isUltimatelyAccessibleRanged();
							break;
						default:
							throw new IllegalStateException(SafeStringFormatter.sf("unknown range %s for %s",
																	   action.getErrandAccessRange(),
																	   action));
						}
						
						
						// Reachability and the per-action solid-tile check must both hold.
						boolean b =
								ultimatelyAccessible
								&& isTileErrandAccessibleToAccessibleWorldPoint(errand, point, cache);
						// A LOCK_OR_UNLOCK errand also passes when the locked-door network finds a
						// reaching tile. Example: the regular network returns no tiles, so b is
						// false, but the locked-door network returns one tile and the tile check
						// holds, so b becomes true. The tile check still uses the regular cache.
						if (action.equals(WorldAction.LOCK_OR_UNLOCK)) {
							boolean ultimatelyAccessibleToUnlocking = !pathfindingNetworkForUnlocking
									.getTilesThatCanAccessErrandsAt(action.getErrandAccessRange(),
																	point, pawnZoneIds,
																	cacheForUnlocking)
									.isEmpty();
							b |=
								ultimatelyAccessibleToUnlocking
								&& isTileErrandAccessibleToAccessibleWorldPoint(errand, point, cache);
						}
						result.setPawnAccessible(errand, b);
					}
					// An item needs ranged reachability, and its own tile must not be impassable
					// when unlocked doors count as passable.
					for (ItemRead item : world.getItemsAt(point)) {
						boolean b =
							lazy.isUltimatelyAccessibleRanged()
							&& lazy.isUltimatelyAccessibleItem();
						result.setPawnAccessible(item, b);						
					}
				}
				latency.mark("set");
				// Returning true after setRawResult tells the fork-join framework that the task
				// completed normally with this result.
				setRawResult(result);
				return true;
			}
		};
	}
	
	/**
	 * Memoizes the reachability answers for one point, one flag pair per range plus one pair for
	 * the item tile check. Each query runs only on the first request.
	 */
	private static class LazyUltimatelyAccessibleCalculator {
		private boolean calculatedDirect = false;
		private boolean calculatedDirectOrBelow = false;
		private boolean calculatedRanged = false;
		private boolean calculatedItem = false;
		private boolean ultimatelyAccessibleDirect = false;
		private boolean ultimatelyAccessibleDirectOrBelow = false;
		private boolean ultimatelyAccessibleRanged = false;
		private boolean ultimatelyAccessibleItem = false;
		private final PathfindingNetwork pathfindingNetwork;
		private final WorldPoint point;
		private final Set<Integer> pawnZoneIds;
		private final AccessibilityCache cache;
		public LazyUltimatelyAccessibleCalculator(PathfindingNetwork pathfindingNetwork,
												  WorldPoint point,
												  Set<Integer> pawnZoneIds,
												  AccessibilityCache cache) {
			this.pathfindingNetwork = pathfindingNetwork;
			this.point = point;
			this.pawnZoneIds = pawnZoneIds;
			this.cache = cache;
		}
		private boolean calculateUltimatelyAccessible(PathfindingNetwork.ErrandAccessRange range) {
			return calculateUltimatelyAccessible(range, point);
		}
		private boolean calculateUltimatelyAccessible(PathfindingNetwork.ErrandAccessRange range, WorldPoint point) {
			return !(pathfindingNetwork
					.getTilesThatCanAccessErrandsAt(range, point, pawnZoneIds, cache)
					.isEmpty())
					;
		}
		public boolean isUltimatelyAccessibleDirect() {
			if (!calculatedDirect) {
				ultimatelyAccessibleDirect = calculateUltimatelyAccessible(PathfindingNetwork.ErrandAccessRange.DIRECT);
				calculatedDirect = true;
			}
			return ultimatelyAccessibleDirect;
		}
		/**
		 * True when the point itself is directly reachable, or when point.south() is directly
		 * reachable. The direct answer comes through isUltimatelyAccessibleDirect, so it is shared
		 * with DIRECT errands, and the south query is skipped whenever that answer is already
		 * true.
		 */
		public boolean isUltimatelyAccessibleDirectOrBelow() {
			if (!calculatedDirectOrBelow) {
				ultimatelyAccessibleDirectOrBelow
					= isUltimatelyAccessibleDirect() || calculateUltimatelyAccessible(PathfindingNetwork.ErrandAccessRange.DIRECT, point.south());
				calculatedDirectOrBelow = true;
			}
			return ultimatelyAccessibleDirectOrBelow;
		}
		public boolean isUltimatelyAccessibleRanged() {
			if (!calculatedRanged) {
				ultimatelyAccessibleRanged = calculateUltimatelyAccessible(PathfindingNetwork.ErrandAccessRange.RANGED);
				calculatedRanged = true;
			}
			return ultimatelyAccessibleRanged;
		}
		/**
		 * Not a path query: it only checks that this point's tile is passable in the cache's
		 * world, with unlocked doors counted as passable.
		 */
		public boolean isUltimatelyAccessibleItem() {
			if (!calculatedItem) {
				ultimatelyAccessibleItem
					= isItemAccessibleToAccessibleWorldPoint(cache.getWorld(), point);
				calculatedItem = true;
			}
			return ultimatelyAccessibleItem;
		}
	}
	
	/**
	 * The accessible bucket is applied first. An id found in both buckets therefore ends up with
	 * its flag set to false.
	 */
	@Override
	protected void applyToWorld(World world, ErrandAccessibilityResult result, float lastExecutionSeconds, LatencyCounter latency) {
		applyToWorld(world, result.getPawnAccessible(), true);
		applyToWorld(world, result.getNotPawnAccessible(), false);
	}
	/**
	 * Sets the flag on every listed tile errand, supply errand and item. Ids that the live world
	 * no longer resolves return null and are skipped.
	 */
	private static void applyToWorld(World world, PossiblyAccessibleThings accessible, boolean b) {
		for (long id : accessible.getTileErrandIds()) {
			TileErrandWrite errand = world.getTileErrands().getById(id);
			if (errand != null) errand.setPawnAccessible(b);
		}
		for (long id : accessible.getSupplyErrandIds()) {
			SupplyErrandWrite errand = world.getSupplyErrands().getById(id);
			if (errand != null) errand.setPawnAccessible(b);
		}
		for (long id : accessible.getItemIds()) {
			ItemWrite item = world.getItems().getById(id);
			if (item != null) item.setPawnAccessible(b);
		}
	}
	
	// Supply errands are currently always accessible from an accessible point.
	private static boolean isSupplyErrandAccessibleToAccessibleWorldPoint(SupplyErrandRead errand,
																   PathfindableWorld world,
											 				       	   WorldPoint point) {
		return true;
	}
	
	// Decides whether a tile errand at an already reachable point can be worked on,
	// depending on whether its action may be performed under solid tiles or elements.
	public static boolean isTileErrandAccessibleToAccessibleWorldPoint(CustomTileErrandImmutable errand,
										    					  	   WorldPoint point,
										    					  	   AccessibilityCache cache) {
		
		// The action's selector decides how solid matter at the point affects the errand.
		WorldAction.AccessibleUnderSolidTile select = errand.getAction().getAccessibleUnderSolidTile();
		PathfindableWorld world = cache.getWorld();
		
		// Trace of the cases: ACCESSIBLE_UNDER_SOLID_TILE always passes, and
		// NOT_ACCESSIBLE_UNDER_SOLID_TILE passes only when the cache reports the tile as not
		// impassable. Both element variants fail on a solid element.
		switch (select) {
		case ACCESSIBLE_UNDER_SOLID_TILE:
			return true;
		case NOT_ACCESSIBLE_UNDER_SOLID_ELEMENT_BUT_OVERRIDDEN_BY_REPLACEABLE_TAGS:
		case NOT_ACCESSIBLE_UNDER_SOLID_ELEMENT: {
			WorldCellImmutable cell = world.getCell(point);
			if (cell.getElement().isSolid()) return false;
			// Only buildings on the DEFAULT layer get further checks; other layers pass once the
			// element is not solid. On the default layer, the override variant passes when the
			// building type can be used to replace. Otherwise the errand needs the tile not to be
			// impassable.
			if (errand.requireBuildingType().getBuildingLayer().equals(BuildingLayer.DEFAULT)) {
				if (select.equals(WorldAction.AccessibleUnderSolidTile.NOT_ACCESSIBLE_UNDER_SOLID_ELEMENT_BUT_OVERRIDDEN_BY_REPLACEABLE_TAGS)
					&& errand.requireBuildingType().isCanBeUsedToReplace())
					return true;
				return !cache.getTileInaccessibleCache().isTileImpassable(point);
			} else {
				return true;
			}
		}
		case NOT_ACCESSIBLE_UNDER_SOLID_TILE:
			return !cache.getTileInaccessibleCache().isTileImpassable(point);
		default:
			throw new IllegalArgumentException(
					SafeStringFormatter.sf("unknown accessibility selector %s", select));
		}
	}
	
	/**
	 * Uses the static passability test directly, without a cache, with unlocked doors treated as
	 * passable.
	 */
	private static boolean isItemAccessibleToAccessibleWorldPoint(PathfindableWorld world,
										   					   	  WorldPoint point) {
		return !PathfindingNetwork.isTileImpassable(
												   world,
												   point,
										   		   PathfindingNetwork.DoorState.UNLOCKED_DOORS_ARE_PASSABLE);
	}
	
	/**
	 * Runs the simulation blocking on the given world and returns its latency counter.
	 */
	public static LatencyCounter manuallyCalculate(SimulationConfig config, World world) {
		// A fresh snapshot manager and forceBlocking true let the computation finish before
		// compute returns, so the latency counter is complete when it is returned.
		LatencyCounter latency = new LatencyCounter();
		ErrandAccessibilitySimulation sim = new ErrandAccessibilitySimulation(config,
																			  new WorldSnapshotManager(),
																			  true);
		final float gameTimeSeconds = 0;
		final float realWorldSeconds = 0;
		final boolean onlyRunSimulationEveryTicks = false;
		// Zero game and real time, with every-tick throttling disabled, so this call is not
		// skipped.
		sim.compute(world, gameTimeSeconds, realWorldSeconds, latency, onlyRunSimulationEveryTicks);
		return latency;
	}
	
	@Override
	public OniSimulations getUniqueSimulationDefinition() { return OniSimulations.ERRAND_ACCESSIBILITY; }
	
	@Override
	public Map<OniSimulations, String> getOptionalDependsOnSimulations() {
		// Each ACCESSIBILITY_ simulation is added once with the same reason text. Enum values are
		// distinct, so putUnique never meets a duplicate key.
		RequiringMap<OniSimulations, String> result = new RequiringHashMap<>();
		for (OniSimulations sim : OniSimulations.values()) {
			if (sim.name().startsWith("ACCESSIBILITY_"))
				result.putUnique(sim, "ErrandAccessibility has to happen AFTER AccessibilityNetwork");
		}
		return result;
	}
	
}
