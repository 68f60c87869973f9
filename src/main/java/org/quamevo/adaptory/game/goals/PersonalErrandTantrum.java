/*
 * Decides when an unhappy or forced pawn starts a tantrum, then runs it in place. A forced flag or
 * a periodic random test makes the pawn start. The test rolls against a chance that grows with how
 * far happiness sits below a buffed threshold, and success offers an errand at the pawn's own
 * tile. updateNewPersonalGoalWith picks a weighted tantrum type and a duration, pushes the next
 * test past a cooldown, and clears the forced flag. While active, the goal repeats the type's step
 * until the type is cleared or the end tick passes.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.PawnTantrumType;
import org.quamevo.adaptory.model.CustomPawnGoalImmutable;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SortedLimitedQueue;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.util.random.WeightedRandomSelector;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class PersonalErrandTantrum extends AbstractPersonalErrandPawnGoal {

    @SuppressWarnings("unused")
    private static final GdxLog log = GdxLog.newLog(PersonalErrandTantrum.class);

    /**
     * One shared random serves test scheduling, the chance roll, type selection and duration.
     */
    private final ReproducibleRandom random = new ReproducibleRandom();

    /**
     * The most negative weight in these errands. No queue-fit check precedes the add.
     */
    private static final float URGENT_WEIGHT = -900f;

    private boolean shouldPawnStartHavingATantrum(
        CustomPawnImmutable pawn,
        PathfindableWorld world,
        SimulationConfig config
    ) {
        // A forced tantrum skips the schedule and the roll and does not reschedule the test.
        if (pawn.isForceTantrum()) {
            return true;
        }

        int nextTestAt = pawn.getNextTantrumTestAt();

        if (world.getTick() < nextTestAt) {
            return false;
        }

        // schedule the next test at a random time within the configured frequency range
        if (pawn instanceof PawnWrite) {
            PawnWrite writablePawn = (PawnWrite) pawn;

            float minimumTicks = world.getTimeManager().getExpectedTicksForGameDays(
                config.getPawnTantrumTestMinimumFrequencyDays(),
                config
            );

            float maximumTicks = world.getTimeManager().getExpectedTicksForGameDays(
                config.getPawnTantrumTestMaximumFrequencyDays(),
                config
            );

            // For example, a range of 1000 to 3000 ticks at tick 500 schedules the next test
            // between roughly 1500 and 3500, truncated to an int.
            int newTestAt = world.getTick() + (int)random.nextFloat(minimumTicks, maximumTicks);

            writablePawn.setNextTantrumTestAt(newTestAt);
        }

        float tantrumChance = getTantrumChance(pawn, world, config);

        float roll = random.nextFloat();

        boolean shouldTantrum = roll <= tantrumChance;

        return shouldTantrum;
    }

    private float getTantrumChance(
        CustomPawnImmutable pawn,
        PathfindableWorld world,
        SimulationConfig config
    ) {
        // A non-positive threshold turns tantrums off, apart from forced ones.
        float mayHaveTantrumBelow = pawn.getBuffedMayStartHavingTantrumBelowHappiness(world);

        if (mayHaveTantrumBelow <= 0) {
            return 0;
        }

        if (pawn.getHappiness() >= mayHaveTantrumBelow) {
            return 0;
        }

        float configChance = config.getPawnTantrumChancePerTest();

        // For example, a threshold of 40 with happiness 10 gives 0.75, and a per-test chance of
        // 0.2 then gives 0.15. Happiness at or above the threshold returns 0 earlier.
        float moodChance = (mayHaveTantrumBelow - pawn.getHappiness()) / mayHaveTantrumBelow;

        // A neutral factor of 1, so it leaves the product unchanged.
        float difficultyChance = 1;

        return configChance * moodChance * difficultyChance;
    }

    @Override
    public void createAllPersonalPawnErrandsCloserThan(
        CustomPawnImmutable pawn,
        PathfindableWorld world,
        SortedLimitedQueue<ClosestErrandResult> queue,
        PotentialPersonalPawnErrand.PotentialPersonalPawnErrandContext context
    ) {
        boolean shouldTantrum = shouldPawnStartHavingATantrum(pawn, world, context.getSimulationConfig());

        if (!shouldTantrum) {
            return;
        }

        // The target is the pawn's current tile, so normally no travel is needed.
        WorldPoint targetPoint = pawn.getPosition();

        float weight = URGENT_WEIGHT;

        queue.possiblyAdd(weight, new ClosestPersonalErrandResult(weight, targetPoint, this));
    }

    @Override
    public boolean isCompleted(
        CustomPawnImmutable pawn,
        CustomPawnGoalImmutable activeGoal,
        PathfindableWorld world,
        SimulationConfig simulationConfig
    ) {
        // A cleared tantrum type ends the goal early; otherwise the goal ends when the tick
        // reaches tantrumUntil.
        if (!pawn.hasTantrumType()) {
            return true;
        }

        if (world.getTick() >= pawn.getTantrumUntil()) {
            return true;
        }

        return false;
    }

    @Override
    public @Nullable
    RequiringList<PawnStep> getRemainingStepsToComplete(
        CustomPawnImmutable pawn,
        CustomPawnGoalImmutable activeGoal,
        PathfindableWorld world,
        SimulationConfig simulationConfig,
        AccessibilityCache cache
    ) {
        WorldPoint movePosition = activeGoal.requirePosition();
        // If the pawn has moved off the stored tile, it paths back before acting.
        if (!pawn.getPosition().equals(movePosition)) {
            return getNextStepToPathTo(pawn, movePosition, world, cache);
        } else {
            PawnTantrumType type = pawn.requireTantrumType();

            // The step type comes from the chosen tantrum type, so each type drives its own
            // behaviour.
            return singleton(new PawnStep(type.requirePawnStepType()));
        }
    }

    @Override
    public void assertValid(BasePawnGoalDocs goal, PathfindableWorld world, String rule) {
        assertHasPosition(goal, rule);
    }

    @Override
    public String describeMoving(BasePawnGoalDocs goal, PathfindableWorld world) {
        return SafeStringFormatter.sf("moving to eat");
    }

    @Override
    public void updateNewPersonalGoalWith(
        PawnGoalWrite goal,
        PawnWrite pawn,
        World world,
        SimulationConfig simulationConfig
    ) {
        // Each tantrum type is keyed with its relative probability as the selection weight;
        // putUnique expects no duplicate types.
        RequiringMap<PawnTantrumType, Float> options = new RequiringHashMap<>();

        for (PawnTantrumType tantrumType : world.getPawnTantrumTypesDatabase()) {
            options.putUnique(tantrumType, tantrumType.getRelativeProbability());
        }

        WeightedRandomSelector<PawnTantrumType> selector = new WeightedRandomSelector<>(options);

        PawnTantrumType tantrum = selector.getRandom(random);

        float minimumDays = tantrum.getMinimumLengthDays();
        float maximumDays = tantrum.getMaximumLengthDays();

        // The length is drawn in game days, then converted to ticks and truncated when added to
        // the current tick.
        float actualDays = random.nextFloat(minimumDays, maximumDays);

        int until = world.getTick() + (int) world.getTimeManager().getExpectedTicksForGameDays(
            actualDays,
            simulationConfig
        );

        pawn.setTantrumType(tantrum);
        pawn.setTantrumUntil(until);

        // The cooldown is counted from the current tick, which is when the tantrum starts, not
        // from tantrumUntil.
        float minimumNextTantrumDays = simulationConfig.getPreventPawnTantrumAfterCatharsisDays();
        int minimumNextTantrumAt = world.getTick() + (int) world.getTimeManager().getExpectedTicksForGameDays(
            minimumNextTantrumDays, simulationConfig
        );

        //avoid the chance of another tantrum until after this amount of time (after this tantrum).
        pawn.setNextTantrumTestAt(minimumNextTantrumAt);

        //clear any forced tantrum now that one has started
        pawn.setForceTantrum(false);
    }

    @Override
    public PawnGoalType getGoalType() {
        return PawnGoalType.PERSONAL_TANTRUM;
    }

    @Override
    public UntranslatedString getVerb() {
        return UntranslatedString.valueOf("tantrum");
    }
}
