/*
 * Turns the single best accessible errand for a pawn into a resolved pawn goal. Both lookup
 * methods ask AccessibleErrandFinder for a queue capped at one result and differ only in the three
 * selection flags they pass. The first queue entry goes to getResolvedGoal, which chooses the goal
 * class from the concrete result subclass. Every lookup reuses the world and accessibility cache
 * given at construction.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.SupplyErrandWrite;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.model.types.generated.PriorityCategoriesDatabase;
import org.quamevo.adaptory.paths.PathfindingOption;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SortedLimitedQueue;
import org.quamevo.adaptory.world.generated.World;

/**
 * Responsible for creating concrete pawn goals for each pawn.
 */
@NonNullByDefault
public class PawnGoalCreator {
    private final World world;
    private final AccessibilityCache cache;
    private final AccessibleErrandFinder errandFinder;

    /**
     * The finder is built once, from the game's priority category database and simulation config,
     * so both must be available when the creator is made.
     */
    public PawnGoalCreator(OniTestGame game, World world, AccessibilityCache cache) {
        this.world = world;
        this.cache = cache;
        PriorityCategoriesDatabase db = game.getGameTypesDatabase().requirePriorityCategoriesDatabase();
        this.errandFinder = new AccessibleErrandFinder(db, game.getSimulationConfig(), world);
    }

    public PawnGoalCreator(OniTestGame game, World world) {
        // Without a supplied cache, a test cache is built for the world using the pathfinding
        // option that lets pawns pass through unlocked doors.
        this(game, world, AccessibilityCache.newTestCache(world, PathfindingOption.PAWN_THROUGH_UNLOCKED_DOORS));
    }

    /**
     * Looks up the best goal for the pawn without any selection restrictions.
     */
    public @Nullable ResolvedPawnGoal peekNextMostImportantGoalFor(PawnWrite pawn) {
        // A size of one keeps only the top-ranked result, so queue.first() below is the best
        // match.
        int maximumSize = 1;
        // With every filter off, the result can be an errand that is already assigned, or one that
        // another pawn is closer to.
        boolean onlySelectClosestPawns = false;
        boolean onlySelectIdlePawns = false;
        boolean onlyUnassignedErrands = false;

        SortedLimitedQueue<ClosestErrandResult>
        queue = errandFinder.findTheClosestAndBestAccessibleErrandsTo(world, pawn,
                maximumSize, onlySelectClosestPawns, onlySelectIdlePawns,
                onlyUnassignedErrands, cache);

        // no accessible errand found
        if (queue.isEmpty()) {
            return null;
        }

        ClosestErrandResult result = queue.first();
        return getResolvedGoal(result);
    }

    /**
     * Looks up the best unassigned goal for the pawn, only if it is the closest idle pawn.
     */
    public @Nullable ResolvedPawnGoal getNextMostImportantGoalFor(PawnWrite pawn) {
        int maximumSize = 1;
        // Unlike peekNextMostImportantGoalFor, all three selection flags are set here, while the
        // queue is still capped at one entry.
        boolean onlySelectClosestPawns = true;
        boolean onlySelectIdlePawns = true;
        boolean onlyUnassignedErrands = true;

        SortedLimitedQueue<ClosestErrandResult>
        queue = errandFinder.findTheClosestAndBestAccessibleErrandsTo(world, pawn,
                            maximumSize, onlySelectClosestPawns, onlySelectIdlePawns,
                            onlyUnassignedErrands, cache);

        // no accessible errand found
        if (queue.isEmpty()) {
            return null;
        }

        ClosestErrandResult result = queue.first();
        return getResolvedGoal(result);
    }

    private ResolvedPawnGoal getResolvedGoal(ClosestErrandResult result) {
        // Dispatch depends on the concrete result type. The casts require the stored errands to be
        // the writable model types; otherwise they throw ClassCastException.
        if (result instanceof ClosestTileErrandResult t) {
            TileErrandWrite errand = (TileErrandWrite)t.getErrand();
            return new ResolvedTileErrandGoal(errand, t.getNearestPoint());
        } else if (result instanceof ClosestSupplyErrandResult s) {
            SupplyErrandWrite errand = (SupplyErrandWrite)s.getErrand();
            PawnGoalType goalType;
            // A supply errand that targets a pawn becomes SUPPLY_ERRAND_FROM_PAWN and any other
            // becomes SUPPLY_ERRAND_FROM_ITEM. Both kinds carry separate pick-up and drop-off
            // points.
            if (errand.hasTargetSupplyPawn()) {
                goalType = PawnGoalType.SUPPLY_ERRAND_FROM_PAWN;
            } else {
                goalType = PawnGoalType.SUPPLY_ERRAND_FROM_ITEM;
            }
            return new ResolvedSupplyErrandGoal(errand, s.getNearestPointToPickUp(), s.getNearestPointToDropOff(), goalType);
        } else if (result instanceof ClosestPersonalErrandResult p) {
            return new ResolvedPersonalErrandGoal(p.getNearestPoint(), p.getResolver());
        } else if (result instanceof ClosestPersonalSupplyErrandResult p) {
            return new ResolvedPersonalSupplyErrandGoal(p.getNearestPoint(), p.getResolver(), p.getTargetItem(), p.getMassToPickUp());
        } else {
            // Any other ClosestErrandResult subclass ends here, so each new result type needs its
            // own branch above.
            throw new IllegalStateException(SafeStringFormatter.sf(
                    "unknown class of closestErrand: %s for %s", result.getClass(), result));
        }
    }

}
