package org.quamevo.adaptory.game.goals;

import static org.quamevo.adaptory.game.goals.PawnStepType.NEED_TO_CLIMB_DOWN_TO;
import static org.quamevo.adaptory.game.goals.PawnStepType.NEED_TO_CLIMB_UP_TO;
import static org.quamevo.adaptory.game.goals.PawnStepType.NEED_TO_JUMP_TO;
import static org.quamevo.adaptory.game.goals.PawnStepType.NEED_TO_OPEN_DOOR;
import static org.quamevo.adaptory.game.goals.PawnStepType.NEED_TO_TURN_LEFT;
import static org.quamevo.adaptory.game.goals.PawnStepType.NEED_TO_TURN_RIGHT;
import static org.quamevo.adaptory.game.goals.PawnStepType.NEED_TO_WALK_TO;

import com.badlogic.gdx.math.MathUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.PawnType;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.paths.CommonPredicates;
import org.quamevo.adaptory.paths.Path;
import org.quamevo.adaptory.paths.PathfindingCache;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellImmutable;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public abstract class AbstractPawnGoal extends PawnGoalInterface {
	private static final GdxLog log = GdxLog.newLog(AbstractPawnGoal.class);

	/**
	 * Refinement only runs when the target is at most 4 tiles away by distance, and only accepts
	 * alternatives reachable within 8 path steps.
	 */
	private static final boolean REFINE_ERRAND_POSITIONS_WHEN_NEARBY = true;
	private static final float REFINE_CLOSEST_POSITION_WITHIN_TILES = 4;
	private static final int MAXIMUM_PATH_LENGTH_TO_REFINE_WHEN_NEARBY = 8;

	
	protected <T> RequiringList<T> emptyList() {
		return RequiringArrayList.emptyList();
	}

	protected <T> RequiringList<T> singleton(@NonNull T obj) {
		return RequiringArrayList.of(obj);
	}

	/**
	 * A heuristic that is appropriate to use to calculate the distance between a pawn and a target position.
	 * This isn't very accurate, but is very fast to calculate.
	 */
	protected static float weightedHeuristic(CustomPawnImmutable pawn, WorldPoint to) {
		WorldPoint from = pawn.getPosition();
		return PathfindingNetwork.heuristic(from, to) * .01f;
	}

	/**
	 * Mirrored means facing left. A point in the same column never requires turning. Returns null
	 * when no turn is needed.
	 */
	protected @Nullable RequiringList<PawnStep> checkFacingPoint(CustomPawnImmutable pawn, WorldPoint point) {
		// Take a step to face the next path.
		if (point.x < pawn.getX() && !pawn.isMirrored()) {
			// Turn left.
			return singleton(new PawnStep(NEED_TO_TURN_LEFT));
		} else if (point.x > pawn.getX() && pawn.isMirrored()) {
			// Turn right.
			return singleton(new PawnStep(NEED_TO_TURN_RIGHT));
		}
		return null;
	}
	
	protected @Nullable RequiringList<PawnStep> checkFacingDirection(
			CustomPawnImmutable pawn, WorldAction.ErrandFacingDirection desired) {
		switch (desired) {
		case ANY_DIRECTION:
			return null;
		case FACING_LEFT:
			if (!pawn.isMirrored()) {
				return singleton(new PawnStep(NEED_TO_TURN_LEFT));
			}
			return null;
		case FACING_RIGHT:
			if (pawn.isMirrored()) {
				return singleton(new PawnStep(NEED_TO_TURN_RIGHT));
			}
			return null;
		}
		// Reached only if the enum gains a value that this switch does not handle.
		throw new IllegalArgumentException(SafeStringFormatter.sf(
				"unknown direction %s", desired));
	}

	/**
	 * Checks every tile the pawn's body covers when it stands at the target. Locked doors are
	 * skipped, so only doors that can be opened are returned.
	 */
	private @Nullable BaseBuildingDocs isTargetPointWithinAClosedDoorLikeInTheWayOfNextPath(
			PathfindableWorld world, WorldPoint target, CustomPawnImmutable pawn) {
		PawnType pawnType = pawn.requirePawnType();
		// Couldn't walk there. It's possible there's a closed door, open it.
		for (WorldPoint targetPoint : pawnType.getWorldPointsAffectedByThisAt(target, Rotation.NO_ROTATION)) {
			for(BaseBuildingDocs building: PathfindingNetwork.getBuildingsThatAffect(world, targetPoint)) {
				if(building.isCurrentlyImpassable() && building.requireBuildingType().isDoorLike()) {
					if (building.isLockedState()) {
						// Locked doors are not opened.
						continue;
					}
					return building;
				}
			}
		}
		return null;
	}

	protected @Nullable RequiringList<PawnStep> checkIfClosedDoorLikeIsInTheWayOfNextPath(CustomPawnImmutable pawn, WorldPoint nextPath, PathfindableWorld world) {
		WorldPoint current = pawn.getPosition(); 
		BaseBuildingDocs building = isTargetPointWithinAClosedDoorLikeInTheWayOfNextPath(world, nextPath, pawn);
		if (building != null) {
			return singleton(new PawnStep(NEED_TO_OPEN_DOOR, building.getId()));
		}
		
		// If there's a diagonal door, there may be open door tiles on two sides adjacent to it.

		int dx = nextPath.x - current.x;
		int dy = nextPath.y - current.y;
		// Path steps are expected to move at most two tiles on each axis; a larger jump means the
		// path is inconsistent.
		if (Math.abs(dx) > 2 || Math.abs(dy) > 2) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"did not expect next point to be more than 2 tiles away: dx=%s dy=%s current=%s target=%s",
					dx, dy, current, nextPath));
		}

		// For a two-tile step, floor and ceil of half the delta give the tiles passed through. For
		// example dx=2, dy=1 gives midpoints (+1,0) and (+1,+1); the set removes duplicates when
		// both halves match.
		if (Math.abs(dx) == 2 || Math.abs(dy) == 2) {
			// One of the two points is 2 tiles further from the current point.
			Set<WorldPoint> midPoints = new HashSet<>(4);
			midPoints.add(new WorldPoint(current.x + MathUtils.floor(dx / 2f), current.y + MathUtils.floor(dy / 2f)));
			midPoints.add(new WorldPoint(current.x + MathUtils.floor(dx / 2f), current.y + MathUtils.ceil(dy / 2f)));
			midPoints.add(new WorldPoint(current.x + MathUtils.ceil(dx / 2f), current.y + MathUtils.floor(dy / 2f)));
			midPoints.add(new WorldPoint(current.x + MathUtils.ceil(dx / 2f), current.y + MathUtils.ceil(dy / 2f)));
			for(WorldPoint midPoint : midPoints) {
				BaseBuildingDocs building1 = isTargetPointWithinAClosedDoorLikeInTheWayOfNextPath(world, midPoint, pawn);
				if (building1 != null) {
					return singleton(new PawnStep(NEED_TO_OPEN_DOOR, building1.getId()));
				}
			}
		}
		return null;
	}

	/**
	 * Steps are checked in priority order: turn to face, open a door, climb, jump, and finally
	 * walk. Only one step is returned per call, so the caller asks again after each step. Returns
	 * null when the target is in no shared zone or no path exists.
	 */
	protected @Nullable RequiringList<PawnStep> getNextStepToPathTo(
			CustomPawnImmutable pawn, WorldPoint movePosition, PathfindableWorld world,
			AccessibilityCache cache) {
		PathfindingNetwork pathfinder = world.getPawnPathfinderWithPassableDoors();
		Set<Integer> pawnZones = pathfinder.getPawnZoneIds(pawn, world);
		Set<Integer> pointZones = pathfinder.getAccessibilityIds(movePosition, world);
		// Checking zones first avoids a full pathfind toward a target that cannot be reached.
		if (!PathfindingNetwork.intersects(pawnZones, pointZones)) {
			// Cannot reach. Stop any path to that position.
			return null;
		}
		
		WorldPoint from = pawn.getPosition();
		Path pathfind;
		// Only a writable World holds the shared unlocked-door path cache; read-only worlds
		// pathfind directly with the supplied accessibility cache.
		if (world instanceof World) {
			// A writeable world keeps a path cache that treats unlocked doors as passable.
			World writeableWorld = (World) world;
			PathfindingCache pathfindingCache = writeableWorld.getPathfindingCacheUnlockedDoors();
			pathfind = pathfindingCache.getPath(from, movePosition);
		} else {
			// Otherwise pathfind directly with the given accessibility cache.
			pathfind = pathfinder.pathfind(cache.getTileInaccessibleCache(), from, movePosition);
		}
		if (pathfind != null) {
			// Pathfinding from the current position to the goal.
			WorldPoint nextPath = pathfind.second();

			RequiringList<PawnStep> facingSteps = checkFacingPoint(pawn, nextPath);
			if (facingSteps != null) {
				return facingSteps;
			}

			// Would prefer to take a step to open a closed door, rather than move directly into there.
			RequiringList<PawnStep> openDoorSteps = checkIfClosedDoorLikeIsInTheWayOfNextPath(pawn, nextPath, world);
			if (openDoorSteps != null) {
				return openDoorSteps;
			}
			
			if (PathfindingNetwork.doesMovementRequireClimbingOnly(world, from, nextPath)) {
				if (from.isAbove(nextPath)) {
					return singleton(new PawnStep(NEED_TO_CLIMB_DOWN_TO, nextPath));
				} else {
					return singleton(new PawnStep(NEED_TO_CLIMB_UP_TO, nextPath));
				}
			}

			// A step further than one tile is a jump.
			if (isNextStepAJump(pawn, nextPath)) {
				return singleton(new PawnStep(NEED_TO_JUMP_TO, nextPath));
			}

			// Walk towards the next position.
			return singleton(new PawnStep(NEED_TO_WALK_TO, nextPath));
		} else {
			// No path found.
			return null;
		}
		
	}

	/**
	 * The jump threshold is a linear distance greater than 1.
	 */
	private static boolean isNextStepAJump(CustomPawnImmutable pawn, WorldPoint nextPath) {
		int distance = PathfindingNetwork.linearDistance(pawn.getPosition(), nextPath);
		return distance > 1;
	}

	protected static boolean canAbsorbOxygenHere(PathfindableWorld world, WorldPoint point) {
		return PathfindingNetwork.pawnCanAbsorbElementAt(world, world.requireElementOxygen(), point);
	}

	protected static boolean canAbsorbOxygenHere(PathfindableWorld world, WorldPoint point, float minimumMassKg) {
		return PathfindingNetwork.pawnCanAbsorbElementAt(world, world.requireElementOxygen(), point, minimumMassKg);
	}

	/**
	 * Returns true if there is a door, airlock, or other door-like building at this position.
	 */
	protected static boolean isThereADoorLikeBuildingAt(PathfindableWorld world, WorldPoint point) {
		for(BaseBuildingDocs building: PathfindingNetwork.getBuildingsThatAffect(world, point)) {
			if (building.requireBuildingType().isDoorLike()) {
				return true;
			}
		}
		return false;		
	}
	
	/**
	 * @return Whether a pawn is able to do a personal errand at the given position. "Personal errands" are
	 *     errands that do not involve another tile.
	 */
	protected static boolean canDoPersonalErrandAt(
			PathfindableWorld world, WorldPoint point, SimulationConfig config) {
		// Rejection order: exposure to space, door-like buildings, too little oxygen, then nothing
		// solid below.
		if (world.getCell(point).isSpaceExposure()) {
			return false;
		}
		
		if (isThereADoorLikeBuildingAt(world, point)) {
			return false;
		}

		if (!canAbsorbOxygenHere(world, point, config.getPawnPersonalErrandMinimumBreathableMass())) {
			// Pawns should remain "close" to the airlight network, in order to have some oxygen to breath.
			return false;
		}
		
		// Pawns should not be doing personal errands in mid-air.
		Predicate<WorldCellImmutable> solidBelow = CommonPredicates.getCellMustBeImpassableBelow(world);
		if (!solidBelow.test(world.getCell(point))) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns a position where a pawn could do a personal errand, connected to the pawn's current position.
	 * Returns null if there is none.
	 */
	protected static @Nullable WorldPoint getGoodSpotToDoPersonalErrand(
			PathfindableWorld world, CustomPawnImmutable pawn, SimulationConfig config, AccessibilityCache cache) {
		// Returns the first valid tile in flood-fill order, not the nearest by any other measure.
		PathfindingNetwork network = world.getPawnPathfinderWithPassableDoors();
		
		// Not using some bulking scrolling here; will more or less need to go through all of them anyway.
		for(WorldPoint p : network.floodFillPointsWhereAPawnCanBeFrom(cache.getTileInaccessibleCache(), pawn)) {
			if(canDoPersonalErrandAt(world, p, config)) {
				return p;
			}
		}
		return null;
	}

	/**
	 * @param currentTargetPosition The position at which pawn will actually be assigned goal to path to.
	 * @param errandPosition The position where an errand needs to be done.
	 * @return Either currentTargetPosition, or a position from which we will be able to do the given
	 *     errand that is shorter to reach.
	 */
	protected WorldPoint getClosestPositionToStart(
			CustomPawnImmutable pawn, WorldPoint currentTargetPosition, WorldPoint errandPosition,
			PathfindingNetwork.ErrandAccessRange range, PathfindableWorld world, AccessibilityCache cache) {
		float distanceToDefaultGoal = PathfindingNetwork.distance(pawn.getPosition(), currentTargetPosition);
		// Far targets are kept unchanged, which also avoids the costlier lookup below.
		if (distanceToDefaultGoal > REFINE_CLOSEST_POSITION_WITHIN_TILES) {
			return currentTargetPosition;
		}
		
		// We're nearby: look for a closer position in the pawn's zone from which the errand can be done.
		PathfindingNetwork pathfinder = cache.getPathfindingNetwork();
		WorldCellImmutable pawnCell = world.getCell(pawn.getPosition());
		int pawnZoneId = pathfinder.getAccessibilityNetworkIdFor(pawnCell);
		// A zone id of 0 means the pawn's cell has no accessibility network.
		if (pawnZoneId == 0) {
			// Can't do anything anyway.
			return currentTargetPosition;
		}
		Set<Integer> pawnZoneIds = Collections.singleton(pawnZoneId);

		List<WorldPoint> accessibleTiles = pathfinder.getTilesThatCanAccessErrandsAt(
				range, errandPosition, pawnZoneIds, cache);
		if (accessibleTiles.isEmpty()) {
			// Errand cannot be performed in accessible pawn zone.
			return currentTargetPosition;
		}

		int maxLength = MAXIMUM_PATH_LENGTH_TO_REFINE_WHEN_NEARBY;
		// A result is accepted only if its path is no longer than maxLength; null means none
		// qualify.
		WorldPoint refinedClosestPoint = pathfinder.getClosestWorldPointToConsideringImpassability(
				accessibleTiles, pawn.getPosition(), cache.getTileInaccessibleCache(), maxLength);
		
		if (refinedClosestPoint == null) {
			// There might be no length-appropriate tiles.
			return currentTargetPosition;
		}

		return refinedClosestPoint;
	}
	
	protected WorldPoint getClosestPositionToStart(
			CustomPawnImmutable pawn, WorldPoint currentTargetPosition,
			BaseTileErrandDocs targetErrand, PathfindableWorld world,
			AccessibilityCache cache) {
		WorldPoint errandPosition = targetErrand.getPosition();
		PathfindingNetwork.ErrandAccessRange range = targetErrand.requireAction().getErrandAccessRange();
		return getClosestPositionToStart(pawn, currentTargetPosition, errandPosition, range, world, cache);
	}

}
