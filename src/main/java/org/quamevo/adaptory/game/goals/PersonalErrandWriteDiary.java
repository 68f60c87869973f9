/*
 * Decides when a pawn wants to write a diary entry and leads it to a spot where it can. During the
 * errand search, createAllPersonalPawnErrandsCloserThan checks, in turn, that the pawn may do the
 * action, that the weight can fit in the queue, and that the pawn wants to write; it then picks a
 * spot and offers a weighted result to the shared queue. While the goal is active, isCompleted and
 * getRemainingStepsToComplete rerun the same desire test on every call, so the goal ends as soon
 * as the pawn no longer wants to write. Once the pawn stands at the goal position, a single step
 * starts the writing.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.model.CustomPawnGoalImmutable;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.model.generated.docs.BasePossibleDiaryEntryDocs;
import org.quamevo.adaptory.simulation.PawnTask;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SortedLimitedQueue;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.i18n.UntranslatedString;

@NonNullByDefault
public class PersonalErrandWriteDiary extends AbstractPersonalErrandPawnGoalWithAction {

    /**
     * Base weight for this errand; the pawn's tile errand weight for the action and the distance
     * heuristic are added on top of it.
     */
    private static final float WEIGHT = 100;

    @Override
    public WorldAction getAction() {
        return WorldAction.PERSONAL_WRITE_DIARY;
    }

    /**
     * Returns false when diary triggering is off, when the last entry is too recent, or when
     * nothing is pending to write about. The interval check is skipped only when
     * pawnsWantToWriteADiaryEntryAtStart is set and the pawn has no entries yet, so a fresh pawn
     * may write at once.
     */
    private boolean doesPawnWantToWriteADiaryEntry(CustomPawnImmutable pawn, PathfindableWorld world,
            SimulationConfig config) {
        if (!config.pawnsTriggerDiaryEntries) {
            return false;
        }
        if (!config.pawnsWantToWriteADiaryEntryAtStart || pawn.hasAnyDiaryEntries()) {
            final int lastDiaryEntry = pawn.getLastDiaryEntryWrittenAt();
            // Converts the pawn type's interval in game days to ticks; for example, a last entry
            // at tick 1000 with a 500-tick interval gives no desire until tick 1500.
            final float interval = world.getTimeManager().getExpectedTicksForGameDays(
                    pawn.requirePawnType().getWantsToWriteDiaryEntryEveryDays(), config);
            if (world.getTick() < (lastDiaryEntry + interval)) {
                // don't want to write another yet
                return false;
            }
        }

        // Only whether an entry exists matters here; the entry itself is not used in this method.
        final @Nullable BasePossibleDiaryEntryDocs pending = PawnTask.getMostImportantDiaryEntryToWriteAbout(pawn,
                world);
        if (pending == null) {
            // nothing to write about
            return false;
        }
        return true;
    }

    @Override
    public void createAllPersonalPawnErrandsCloserThan(final CustomPawnImmutable pawn, final PathfindableWorld world,
            final SortedLimitedQueue<ClosestErrandResult> queue,
            final PotentialPersonalPawnErrand.PotentialPersonalPawnErrandContext context) {
        final AccessibleErrandFinder.PawnActionPriorityCache actionCache = context.getActionCache();
        final SimulationConfig simulationConfig = context.getSimulationConfig();
        if (!actionCache.canPawnDo(getAction())) {
            return;
        }
        // The weight is tested against the queue before the desire and spot checks, so a result
        // that could not fit skips that work; the distance part is added only once a target is
        // known.
        float weight = WEIGHT + actionCache.getTileErrandWeight(getAction());
        if (!queue.wouldFit(weight)) {
            return;
        }
        if (!doesPawnWantToWriteADiaryEntry(pawn, world, simulationConfig)) {
            return;
        }
        @Nullable WorldPoint targetPoint;
        // The pawn's current position is preferred when it is usable, which avoids a move;
        // otherwise the accessibility cache is used to find a spot, and no result is offered if
        // none exists.
        if (canWriteDiaryAt(pawn.getPosition(), world, simulationConfig)) {
            targetPoint = pawn.getPosition();
        } else {
            targetPoint = getGoodSpotToDoPersonalErrand(world, pawn, simulationConfig, context.getAccessibilityCache());
            if (targetPoint == null) {
                // nowhere to write diary!
                return;
            }
        }

        weight += weightedHeuristic(pawn, targetPoint);

        // The result carries the same weight that is used as its queue key.
        queue.possiblyAdd(weight, new ClosestPersonalErrandResult(weight, targetPoint, this));
    }

    @Override
    public boolean isCompleted(final CustomPawnImmutable pawn, final CustomPawnGoalImmutable activeGoal,
            final PathfindableWorld world, final SimulationConfig simulationConfig) {
        // Completion is just the inverse of desire, so writing an entry (which moves the
        // last-entry tick) or running out of pending entries ends the goal.
        final boolean wantsToWrite = doesPawnWantToWriteADiaryEntry(pawn, world, simulationConfig);
        return !wantsToWrite;
    }

    /**
     * This only delegates to canDoPersonalErrandAt, and it is checked both when choosing a spot
     * and again on arrival.
     */
    private static boolean canWriteDiaryAt(final WorldPoint position, final PathfindableWorld world,
            final SimulationConfig config) {
        if (!canDoPersonalErrandAt(world, position, config)) {
            return false;
        }
        return true;
    }

    @Override
    public @Nullable RequiringList<PawnStep> getRemainingStepsToComplete(final CustomPawnImmutable pawn,
            final CustomPawnGoalImmutable activeGoal, final PathfindableWorld world,
            final SimulationConfig simulationConfig, final AccessibilityCache cache) {
        final boolean wantsToWrite = doesPawnWantToWriteADiaryEntry(pawn, world, simulationConfig);
        if (!wantsToWrite) {
            return null;
        }

        // The position was stored when the goal was created, either the pawn's own tile or the
        // spot found during the search.
        final WorldPoint movePosition = activeGoal.requirePosition();
        if (!pawn.getPosition().equals(movePosition)) {
            return getNextStepToPathTo(pawn, movePosition, world, cache);
        } else {
            // If the spot has become unusable by arrival, null is returned instead of searching
            // for a new spot.
            if (!canWriteDiaryAt(movePosition, world, simulationConfig)) {
                return null;
            }
            return singleton(new PawnStep(PawnStepType.NEED_TO_START_WRITING_DIARY));
        }
    }

    @Override
    public void assertValid(final BasePawnGoalDocs goal, final PathfindableWorld world, final String rule) {
        // nothing to assert
    }

    @Override
    public String describeMoving(final BasePawnGoalDocs goal, final PathfindableWorld world) {
        return SafeStringFormatter.sf("moving to write a diary entry");
    }

    @Override
    public void updateNewPersonalGoalWith(final PawnGoalWrite goal, final PawnWrite pawn, final World world,
            final SimulationConfig simulationConfig) {
        // nothing special
    }

    @Override
    public PawnGoalType getGoalType() {
        return PawnGoalType.PERSONAL_WRITE_DIARY;
    }

    @Override
    public UntranslatedString getVerb() {
        return UntranslatedString.valueOf("write in diary");
    }
}
