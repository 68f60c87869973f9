/*
 * Base for simulations that are split into column-range workers: the superclass asks for a
 * workload length and a step size, and createWorker turns each from-to range into a task. On odd
 * executed frames the range is shifted one column left, then clamped to the world width. A range
 * left empty becomes the shared DO_NOTHING task, and any other range goes to the subclass's
 * createAdjustedWorker. Subclasses may set an execution interval from the config and may choose
 * single-threaded mode, which is the only mode where getWorld returns the world.
 */
package org.quamevo.adaptory.simulation;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.concurrency.WorldSimulationWithCallback;
import org.quamevo.adaptory.concurrency.WorldSimulationWithLocalTasks;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellAllWriteIterator;
import org.quamevo.adaptory.world.generated.WorldSnapshot;

@NonNullByDefault
public abstract class WorldSimulationWithMultithreadedTasks<TaskType extends MeasuredTask> extends WorldSimulationWithLocalTasks<MeasuredTask, MeasuredTaskResults> {
	private final SimulationConfig config;

	/**
	 * Column step used whenever the simulation is not single-threaded.
	 */
	public static final int WORKER_THRESHOLD = 64;
	private static final int ALTERNATE_ADJUST_AMOUNT = 1;

	public WorldSimulationWithMultithreadedTasks(SimulationConfig config, GameControls controls, WorldSnapshotManager snapshotManager) {
		super(controls, snapshotManager);
		this.config = config;
	}

	/**
	 * Whether this simulation runs as a single task over the whole world 
	 */
	protected boolean isRunSingleThreaded() {
		return false;
	}

	protected World getWorld(WorldCellAllWriteIterator bounds) {
		if (isRunSingleThreaded()) {
			// Only single-threaded simulations may reach the whole world; in other modes a worker
			// must stay inside its column range, so the call throws.
			return bounds.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator();
		} else {
			throw new IllegalStateException(SafeStringFormatter.sf("cannot break bounds of non-single-threaded simulation %s", this));
		}
	}

	@Override
	public int getStepSize() {
		if (isRunSingleThreaded()) {
			return 1_000_000;
		} else {
			return WORKER_THRESHOLD;
		}
	}

	/**
	 * Shared task returned for ranges left empty after adjustment; it does no work and returns
	 * true at once.
	 */
	protected static final MeasuredTask DO_NOTHING = new MeasuredTask(RequiringArrayList.emptyList()) {
		private static final long serialVersionUID = 1L;			
		@Override
		protected boolean execMeasured() {
			return true; //nothing to do
		}
	};

	@Override
	public int getWorkloadLength(World world) {
		// createWorker clamps ranges to the width, so columns past the edge are never simulated: a
		// range from 100 to 102 on a 100-wide world is empty on even frames and becomes 99 to 100
		// on odd frames.
		return world.getWidth() + 2;
	}

	@Override
	protected final int getOnlyRunSimulationEveryTicks() {
		// Final so that the interval always comes from the overload taking the config, which
		// subclasses override; its default of 1 runs every tick.
		return getOnlyRunSimulationEveryTicks(config);
	}

	protected int getOnlyRunSimulationEveryTicks(SimulationConfig simulationConfig) {
		return 1;
	}

	@Override
	protected MeasuredTask createWorker(World world, WorldSnapshot fallbackWorld, int from, int to, float gameTimeSecondsPerExecutedSimulationFrame, @Nullable LatencyCounter latencyCounter, List<WorldSimulationWithCallback.WithWorldCallback> atEndOfSimulation) {
		//alternate the column ranges between even and odd executed frames
		int executionFrames = world.getTick() / getOnlyRunSimulationEveryTicks();
		boolean evenColumns = (executionFrames % 2 == 0);
		//on odd frames the range is shifted one column to the left
		int adjustAmount = evenColumns ? 0 : ALTERNATE_ADJUST_AMOUNT;

		// Clamping keeps workers inside 0 to width: on an odd frame from 0 stays 0, and 64 to 128
		// becomes 63 to 127.
		int adjustedFrom = Math.max(0, from - adjustAmount);
		int adjustedTo = Math.min(world.getWidth(), to - adjustAmount);
		// A range emptied by clamping yields DO_NOTHING instead of a subclass worker.
		if (adjustedFrom == adjustedTo) {
			return DO_NOTHING;
		} else {

			return createAdjustedWorker(world, fallbackWorld, adjustedFrom, adjustedTo, getSimulationConfig(), gameTimeSecondsPerExecutedSimulationFrame, latencyCounter, atEndOfSimulation);
		}
	}

	/**
	 * Receives the shifted, clamped column range together with the simulation config.
	 */
	protected abstract TaskType createAdjustedWorker(World world, WorldSnapshot fallbackWorld, int from, int to, SimulationConfig simulationConfig, float gameTimeSecondsPerExecutedSimulationFrame, @Nullable LatencyCounter latencyCounter, List<WorldSimulationWithCallback.WithWorldCallback> atEndOfSimulation);

	public SimulationConfig getSimulationConfig() {
		return config;
	}

}
