/*
 * Ranks the errands a given pawn could take next by a float score, keeping them in a size-limited
 * sorted queue. For tile and supply errands it first drops those the pawn may not, cannot or will
 * not do. The rest are scored from straight-line distance, urgency, the pawn's per-category
 * priority, and whether the shared AccessibilityCache names this pawn as the nearest (or nearest
 * idle) one; the nested PawnActionPriorityCache turns priorities into weights. Only scores the
 * queue would accept pay for the network search for tiles the pawn's zone can reach the errand
 * from. Each personal-errand generator then offers its errands to the same queue.
 */
package org.quamevo.adaptory.game.goals;

import com.google.common.base.Objects;

import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.Errand;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.PriorityCategory;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.CustomSupplyErrandImmutable;
import org.quamevo.adaptory.model.CustomTileErrandImmutable;
import org.quamevo.adaptory.model.generated.docs.BaseItemDocs;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.model.types.generated.PriorityCategoriesDatabase;
import org.quamevo.adaptory.paths.CommonPathfindingMethods;
import org.quamevo.adaptory.paths.CommonPathfindingNetworksInWorld;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.ui.PrioritiesPanel;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SortedLimitedQueue;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.WorldCellImmutable;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class AccessibleErrandFinder implements CommonPathfindingMethods {
	
	private static final GdxLog log = GdxLog.newLog(AccessibleErrandFinder.class);
	
	private final PriorityCategoriesDatabase prioritiesDatabase;
	private final SimulationConfig simulationConfig;
	/**
	 * Pawn network with passable doors, taken from the holder at construction; used for zone ids
	 * and access tiles in every search.
	 */
	private final PathfindingNetwork pathfinder;
	
	/**
	 * Personal-errand generators, fetched once and shared by every search.
	 */
	private static final RequiringList<PotentialPersonalPawnErrand> POTENTIAL_PERSONAL_ERRANDS = PawnGoalType.getAllPotentialPersonalPawnErrands();
	private static final boolean PREFER_SHORTER_SUPPLY_ERRANDS_OVER_NEARBY = true;

	public AccessibleErrandFinder(OniTestGame game, CommonPathfindingNetworksInWorld pathfinderHolder) {
		this(game.getGameTypesDatabase().requirePriorityCategoriesDatabase(), game.getSimulationConfig(), pathfinderHolder);
	}
	
	public AccessibleErrandFinder(PriorityCategoriesDatabase prioritiesDatabase, SimulationConfig simulationConfig, CommonPathfindingNetworksInWorld pathfinderHolder) {
		super();
		this.prioritiesDatabase = prioritiesDatabase;
		this.simulationConfig = simulationConfig;
		this.pathfinder = pathfinderHolder.getPawnPathfinderWithPassableDoors();
	}


	/**
	 * Per-pawn memo of the weight each action gets for that pawn; one is created per search, since
	 * the pawn and its priorities are fixed inside it.
	 */
	public static class PawnActionPriorityCache {
		private final PriorityCategoriesDatabase prioritiesDatabase;
		private final CustomPawnImmutable pawn;
		private final RequiringMap<WorldAction, Float> tileErrandCache = new RequiringHashMap<>();
		/**
		 * Sentinel for priority 0; a weight equal to it means the pawn will not do the action.
		 */
		private static final float DO_NOT_DO_WEIGHT = Float.MAX_VALUE;
		/**
		 * Added to each weight so that categories earlier in the sorted list come out lower.
		 */
		private final RequiringMap<PriorityCategory, Float> categoryOrderWeight;
		
		public PawnActionPriorityCache(PriorityCategoriesDatabase prioritiesDatabase, CustomPawnImmutable pawn) {
			super();
			this.prioritiesDatabase = prioritiesDatabase;
			this.pawn = pawn;
			this.categoryOrderWeight = createCategoryOrderWeight(prioritiesDatabase);
		}
		
		/**
		 * Gives each category ten times its index in the sorted list, so the third category gets
		 * 20.
		 */
		private static RequiringMap<PriorityCategory, Float> createCategoryOrderWeight(PriorityCategoriesDatabase db) {
			RequiringList<PriorityCategory> sorted = PrioritiesPanel.getSortedCategoryList(db);
			RequiringMap<PriorityCategory, Float> result = new RequiringHashMap<>(sorted.size());
			for (int i = 0; i < sorted.size(); ++i) {
				result.put(sorted.require(i), Float.valueOf(i * 10));
			}
			return result;
		}
		
		public boolean canPawnDo(WorldAction action) {
			float calculated = getTileErrandWeight(action);
			// Adding a category offset to Float.MAX_VALUE rounds back to Float.MAX_VALUE in float
			// arithmetic, so priority 0 is caught here whatever the category.
			return (calculated != Float.MAX_VALUE);
		}
		
		/**
		 * Computed once per action, then read from the map. Example: priority 1 in the third
		 * sorted category gives -200 + 20 = -180, and priority 0 gives Float.MAX_VALUE. An action
		 * with no category throws rather than counting as undoable.
		 */
		public float getTileErrandWeight(WorldAction action) {
			if (!tileErrandCache.containsKey(action)) {
				// calculate priority
				PriorityCategory category = action.getPriorityCategory(prioritiesDatabase);
				// check if this pawn can do that errand
				if (category == null) {
					throw new IllegalStateException(SafeStringFormatter.sf("action %s has no priority category defined", action));
				}
				int pawnPriority = pawn.getPriorityForCategory(category);
				float value = getCalculatedWeight(pawnPriority) + categoryOrderWeight.require(category).floatValue();
				tileErrandCache.putUnique(action, value);
			}
			return tileErrandCache.requireFloat(action);
		}
		
		public float getSupplyErrandWeight(WorldAction action) {
			float weight = getTileErrandWeight(action);
			// Returns the sentinel unchanged, so a supply offset can never turn a refused action
			// into a finite weight.
			if (weight == Float.MAX_VALUE) {
				return Float.MAX_VALUE;
			}
			return weight + action.getSupplyErrandPriorityOffset();
		}		
		
		private static float getCalculatedWeight(int value) {
			// Pawn priorities must stay within 0 to 4; any other value throws instead of getting a
			// weight.
			switch (value) {
				case 0: return DO_NOT_DO_WEIGHT; // Never do
				case 1: return -200.0f;
				case 2: return -100.0f;
				case 3: return 0.0f;
				case 4: return 200.0f;
				default:
					throw new IllegalArgumentException(SafeStringFormatter.sf("unknown priority value '%s'", value));
			}
		}	
		
	}	
	
	/**
	 * Urgent errands lose 9999 before the caller's 0.01 scaling, which is about -100 in the final
	 * score and cancels the 100 penalty for not being the closest pawn.
	 */
	public static float heuristicForBestErrand(Errand errand, WorldPoint from, WorldPoint to) {
		if (errand.isUrgent()) {
			return heuristic(from, to) - 9999.0f;
		}
		return heuristic(from, to);
	}
	public static float heuristic(WorldPoint from, WorldPoint to) {
		return PathfindingNetwork.heuristic(from, to);
	}	
	
	/**
	 * The queue and the priority memo are new on each call, while the AccessibilityCache is
	 * shared, so its nearest-pawn answers carry over between calls.
	 */
	public SortedLimitedQueue<ClosestErrandResult> findTheClosestAndBestAccessibleErrandsTo(PathfindableWorld world, final CustomPawnImmutable pawn, int maximumSize, boolean onlySelectClosestPawns, boolean onlySelectIdlePawns, boolean onlyUnassignedErrands, final AccessibilityCache cache) {
		// Added when another pawn is nearer; the same size as the gap between the weights of
		// priorities 2 and 3.
		final float NOT_IDLE_PENALTY = 100.0f;
		SortedLimitedQueue<ClosestErrandResult> queue = SortedLimitedQueue.ofSize(maximumSize);
		final PawnActionPriorityCache actionCache = new PawnActionPriorityCache(prioritiesDatabase, pawn);

		// Add tile errands
		for (CustomTileErrandImmutable errand : world.getTileErrands()) {
			// Errands already held by a pawn are skipped only when unassigned ones are requested.
			if (onlyUnassignedErrands && errand.hasCurrentPawn()) {
				continue;
			}
			// check if this pawn can do that errand
			if (!errand.canBeCompletedBy(pawn, world, cache)) {
				continue;
			}

			// Make sure it's accessible
			if (!errand.isPawnAccessible()) {
				continue;
			}
			
			// check if this pawn is willing to do it
			WorldAction action = errand.requireAction();
			if (!actionCache.canPawnDo(action)) {
				continue;
			}
			
			// is closer than the penalty points + the closest one of those selected?
			WorldPoint errandTarget = errand.getPosition();
			float distance = heuristicForBestErrand(errand, pawn.getPosition(), errandTarget);
			// Example: an errand 300 units away scores 3.0, or (300 - 9999) * 0.01 = -96.99 if it
			// is urgent.
			distance = 0.01f * distance;

			CustomPawnImmutable closestPawn = getClosestPossiblyIdlePawnToAccess(world, errand, cache, onlySelectIdlePawns);
			// Guava's Objects.equal is null-safe, so when no pawn can reach the errand (null),
			// this pawn counts as not the closest.
			if (!Objects.equal(pawn, closestPawn)) {
				if (onlySelectClosestPawns) {
					continue;
				}
				// not the closest pawn to this errand
				distance += NOT_IDLE_PENALTY;
			}
			
			// add priority difference
			distance += actionCache.getTileErrandWeight(action);
			
			// check if this is the closest tile errand
			if (queue.wouldFit(distance)) {
				
				// The costlier accessibility work runs only for scores the queue would accept. For
				// example, a non-urgent errand 300 units off, with this pawn nearest and priority
				// 3 in the second category, scores 3 + 0 + 10 = 13.
				WorldCellImmutable cell = world.getCell(pawn.getPosition());
				int pawnZoneId = pathfinder.getAccessibilityNetworkIdFor(cell);
				// A zone id of 0 is skipped, so a pawn standing in such a cell gets no tile or
				// supply errands from these loops.
				if (pawnZoneId != 0) {
					
					// calculate accessible tiles around this errand
					PathfindingNetwork.ErrandAccessRange range = errand.getAction().getErrandAccessRange();
					// Only tiles in the pawn's own zone are returned, so an empty list means the
					// pawn cannot reach any tile in range of the errand.
					List<WorldPoint> accessibleTiles = pathfinder.getTilesThatCanAccessErrandsAt(range, errand.getPosition(), Collections.singleton(Integer.valueOf(pawnZoneId)), cache);
					if (!accessibleTiles.isEmpty()) {
						// The result carries the candidate tile nearest the pawn as its walk
						// target.
						WorldPoint closestTileToAccessErrand = PathfindingNetwork.getClosestWorldPointTo(accessibleTiles, pawn.getPosition());
						ClosestTileErrandResult r = new ClosestTileErrandResult(distance, errand, closestTileToAccessErrand);
						queue.possiblyAdd(distance, r);
					}
				}
			}
			
		}
	
		// Supply errands
		for (CustomSupplyErrandImmutable errand : world.getSupplyErrands()) {
			if (onlyUnassignedErrands && errand.hasCurrentPawn()) {
				continue;
			}
			
			// check if this pawn can do that errand
			if (!errand.canBeCompletedBy(pawn, world, cache)) {
				continue;
			}
			
			// Make sure it's accessible
			if (!errand.isPawnAccessible()) {
				continue;
			}
			
			// check if this pawn is willing to do it
			BaseTileErrandDocs supplyTarget = errand.getTargetErrand();
			// Supply errands without a target errand are skipped. The target errand's action
			// decides whether the pawn is willing, and its access range serves both pick-up and
			// drop-off.
			if (supplyTarget == null) {
				continue;
			}
			WorldAction action = supplyTarget.requireAction();
			if (!actionCache.canPawnDo(action)) {
				continue;
			}
			
			
			// TODO can completely optimize out these heuristic functions by inlining them and removing components where they'd be constant
			// TODO see if cache can be used to pre-account for accessibility here
			
			// is closer than the penalty points + the closest one of those selected?
			Positionable target = errand.getTargetItem();
			PathfindingNetwork.ErrandAccessRange range = supplyTarget.getAction().getErrandAccessRange();
			// The pick-up point is the target item if there is one, otherwise the supplying pawn;
			// with neither, the errand is skipped.
			if (target == null) {
				target = errand.getTargetSupplyPawn();
			}
			if (target == null) {
				continue;
			}
			
			// ensure pawn has a slot available
			if (pawn.hasCarryingSlotMass()) {
				continue;
			}		
			
			// TODO put this check first for efficiency after adding more conditions
			
			// calculate end destination
			WorldPoint errandTarget = supplyTarget.getPosition();
			// Measured from the pawn to the drop-off position, not to the pick-up point.
			float distance = heuristicForBestErrand(errand, pawn.getPosition(), errandTarget);
			distance = 0.01f * distance;
			
			

			// Nearness is judged against the supply errand's own position.
			CustomPawnImmutable closestPawn = getClosestPossiblyIdlePawnToAccess(world, errand, cache, onlySelectIdlePawns);
			if (!Objects.equal(pawn, closestPawn)) {
				if (onlySelectClosestPawns) {
					continue;
				}
				
				// not the closest pawn to this errand
				distance += NOT_IDLE_PENALTY;
			}
			
			float itemSupplyErrandDistance = 0.0f;
			if (errand.hasTargetItem()) {
				BaseItemDocs item = errand.requireTargetItem();
				// Adds a hundredth of the distance between the errand and its item, so errands
				// whose item lies farther away score higher.
				itemSupplyErrandDistance = 0.01f * PathfindingNetwork.distance(errand.getPosition(), item.getPosition());
			}
			distance += itemSupplyErrandDistance;
			
			
			// add priority difference
			distance += actionCache.getSupplyErrandWeight(action);			

			
			// check if this is the closest errand
			if (queue.wouldFit(distance)) {
				// Same zone gate as for tile errands.
				WorldCellImmutable cell = world.getCell(pawn.getPosition());
				int pawnZoneId = pathfinder.getAccessibilityNetworkIdFor(cell);
				if (pawnZoneId != 0) {
					
					// calculate accessible tiles around this errand
					List<WorldPoint> accessibleTilesPickUp = pathfinder.getTilesThatCanAccessErrandsAt(range, target.getPosition(), Collections.singleton(Integer.valueOf(pawnZoneId)), cache);
					List<WorldPoint> accessibleTilesDropOff = pathfinder.getTilesThatCanAccessErrandsAt(range, supplyTarget.getPosition(), Collections.singleton(Integer.valueOf(pawnZoneId)), cache);
					if (!accessibleTilesPickUp.isEmpty() && !accessibleTilesDropOff.isEmpty()) {
						// Both ends must be reachable from the pawn's zone. The pick-up tile is
						// chosen nearest the pawn and the drop-off tile nearest that pick-up tile,
						// following the order of the trip.
						WorldPoint closestTileToPickUp = PathfindingNetwork.getClosestWorldPointTo(accessibleTilesPickUp, pawn.getPosition());
						WorldPoint closestTileToDropOff = PathfindingNetwork.getClosestWorldPointTo(accessibleTilesDropOff, closestTileToPickUp);
						ClosestSupplyErrandResult r = new ClosestSupplyErrandResult(distance, errand, closestTileToPickUp, closestTileToDropOff);
						queue.possiblyAdd(distance, r);
					}
				}
				
			}
		}
		
		// Personal errands
		PotentialPersonalPawnErrand.PotentialPersonalPawnErrandContext context = new PotentialPersonalPawnErrand.PotentialPersonalPawnErrandContext(simulationConfig, pathfinder, cache, actionCache);
		for (PotentialPersonalPawnErrand potential : POTENTIAL_PERSONAL_ERRANDS) {
			potential.createAllPersonalPawnErrandsCloserThan(pawn, world, queue, context);
		}
		
		return queue;
	}
	
	
	/**
	 * Chooses between the shared cache's idle-only lookup and its all-pawn lookup.
	 */
	public @Nullable CustomPawnImmutable getClosestPossiblyIdlePawnToAccess(PathfindableWorld world, Positionable target, AccessibilityCache cache, boolean onlyIdlePawns) {
		if (onlyIdlePawns) {
			return cache.getClosestIdlePawnToAccess(target);	
		} else {
			return cache.getClosestPawnToAccess(target);	
		}
	}
	
	
}
