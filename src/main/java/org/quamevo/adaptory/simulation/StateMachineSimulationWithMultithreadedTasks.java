/*
 * Base for state machine simulations that split the world's cells into ranges, with one task per
 * range. createAdjustedWorker takes a cell iterator for its range and bundles the per-run settings
 * into a StateMachineTaskContext. These settings are the config, frame time, latency counter,
 * trace flag, sound-restart flag, sound manager, tick interval, end-of-run callbacks and game. The
 * concrete task is built by the subclass through the abstract createNewTaskForBoundedCells.
 * hasRestartedSounds becomes true after the first batch of workers returns, so only workers
 * created before then are told to restart sounds.
 */
package org.quamevo.adaptory.simulation;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.WorldSimulationWithCallback;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellAllWriteIterator;
import org.quamevo.adaptory.world.generated.WorldSnapshot;

@NonNullByDefault
public abstract class StateMachineSimulationWithMultithreadedTasks<@NonNull TaskType extends StateMachineTask<?, ?, ?, ?>>
		extends WorldSimulationWithMultithreadedTasks<TaskType> {

	/**
	 * Transition traces are off unless a constructor asks for them.
	 */
	public static final boolean DEFAULT_LOG_TRANSITION_TRACES = false;

	private final boolean logTransitionTraces;
	private final OniTestGame game;
	/**
	 * Starts false and is set true after the first batch of workers returns, and nothing here sets
	 * it back.
	 */
	private boolean hasRestartedSounds;
	/**
	 * May be null, and is passed on to each new context exactly as it is.
	 */
	protected @Nullable ProgressableSoundManager soundManager;

	public StateMachineSimulationWithMultithreadedTasks(final OniTestGame game,
			final WorldSnapshotManager snapshotManager, final boolean logTransitionTraces) {
		super(game.getSimulationConfig(), game.getControls(), snapshotManager);
		this.game = game;
		this.logTransitionTraces = logTransitionTraces;
		this.hasRestartedSounds = false;
	}

	public StateMachineSimulationWithMultithreadedTasks(final OniTestGame game,
			final WorldSnapshotManager snapshotManager) {
		this(game, snapshotManager, DEFAULT_LOG_TRANSITION_TRACES);
	}

	@Override
	protected void afterAllWorkersReturn(final RequiringList<MeasuredTaskResults> results,
			final LatencyCounter latency) {
		// The superclass handling runs first, then the flag is set, so workers created from now on
		// get shouldRestartSounds false.
		super.afterAllWorkersReturn(results, latency);
		this.hasRestartedSounds = true;
	}

	@Override
	protected TaskType createAdjustedWorker(final World world, final WorldSnapshot fallbackWorld,
			final int adjustedFrom, final int adjustedTo, final SimulationConfig simulationConfig,
			final float gameTimeSecondsPerExecutedSimulationFrame, final @Nullable LatencyCounter latencyCounter,
			final List<WorldSimulationWithCallback.WithWorldCallback> atEndOfSimulation) {

		// Each worker gets its own iterator over the world cells between the adjusted bounds.
		final WorldCellAllWriteIterator cellsIterator = world.getCellsBetween(adjustedFrom, adjustedTo);

		// Read once for each worker, so every worker created before the first batch returns gets
		// true.
		final boolean shouldRestartSounds = !this.hasRestartedSounds;

		return createNewTaskForBoundedCells(cellsIterator, fallbackWorld, simulationConfig,
				gameTimeSecondsPerExecutedSimulationFrame, latencyCounter, this.logTransitionTraces,
				shouldRestartSounds, getSoundManager(), atEndOfSimulation);
	}

	/**
	 * Packs the arguments into a context, adds the tick interval from
	 * getOnlyRunSimulationEveryTicks, and hands it to the abstract overload.
	 */
	protected final @NonNull TaskType createNewTaskForBoundedCells(final WorldCellAllWriteIterator cells,
			final WorldSnapshot fallbackWorld, final SimulationConfig simulationConfig,
			final float gameTimeSecondsPerExecutedSimulationFrame, final @Nullable LatencyCounter latencyCounter,
			final boolean logTransitionTraces, final boolean shouldRestartSounds,
			final @Nullable ProgressableSoundManager soundManager,
			final List<WorldSimulationWithCallback.WithWorldCallback> atEndOfSimulation) {

		final StateMachineTaskContext context = new StateMachineTaskContext(simulationConfig,
				gameTimeSecondsPerExecutedSimulationFrame, latencyCounter, logTransitionTraces, shouldRestartSounds,
				soundManager, getOnlyRunSimulationEveryTicks(simulationConfig), atEndOfSimulation, this.game);

		return createNewTaskForBoundedCells(cells, fallbackWorld, context);
	}

	/**
	 * Creates a context with neutral settings (no elapsed game time, no traces, no sounds, run every tick) for
	 * executing tasks outside of this simulation.
	 */
	protected static StateMachineTaskContext createTemporaryContextForExternalExecution(final OniTestGame game,
			final List<WorldSimulationWithCallback.WithWorldCallback> atEndOfSimulation) {

		final float gameTimeSeconds = 0f;
		final LatencyCounter latencyCounter = LatencyCounter.ignored();
		final boolean logTransitionTraces = false;
		final boolean shouldRestartSounds = false;
		// The context constructor accepts a nullable sound manager, so an external run passes
		// none.
		final ProgressableSoundManager soundManager = null;
		final int runSimulationEveryTicks = 1;

		return new StateMachineTaskContext(game.getSimulationConfig(), gameTimeSeconds, latencyCounter,
				logTransitionTraces, shouldRestartSounds, soundManager, runSimulationEveryTicks, atEndOfSimulation,
				game);
	}

	/**
	 * Subclasses build the concrete task for the given cells, using the fallback snapshot and the
	 * shared context.
	 */
	protected abstract TaskType createNewTaskForBoundedCells(WorldCellAllWriteIterator cells,
			WorldSnapshot fallbackWorld, StateMachineTaskContext context);

	/**
	 * createAdjustedWorker reads this for each worker, so a manager set later reaches only workers
	 * created after that.
	 */
	public @Nullable ProgressableSoundManager getSoundManager() {
		return this.soundManager;
	}

	public void setSoundManager(final @Nullable ProgressableSoundManager soundManager) {
		this.soundManager = soundManager;
	}

}
