package org.quamevo.adaptory.concurrency;

import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public abstract class WorldSimulationWithCallback extends WorldSimulation {
	
	private static final GdxLog log = GdxLog.newLog(WorldSimulationWithCallback.class);
	
	/**
	 * The simulation only runs on every this many ticks; 1 runs it on every tick.
	 */
	protected int getOnlyRunSimulationEveryTicks() {
		return 1;
	}
	
	/**
	 * Subclasses that track skipped ticks can override this; by default it equals the run
	 * interval.
	 */
	protected int getTicksSinceLastSimulationStep() {
		// by default, we don't worry about skipping ticks, so everything advances by one tick
		return getOnlyRunSimulationEveryTicks();
	}
	
	/**
	 * Returns the number of ticks from now until the next simulation run.
	 * <br/><br/>
	 * CAREFUL: getTicksUntilNextSimulationRun(7, 1) == 0
	 */
	public static int getTicksUntilNextSimulationRun(int currentWorldTick, int onlyRunEveryTicks) {
		// For example, tick 7 with interval 3 gives 3-1-1 = 1, and tick 8 gives 0, so the run
		// happens on ticks 2, 5, 8. The interval must not be 0, or the modulo throws
		// ArithmeticException; a negative tick makes the remainder negative.
		return onlyRunEveryTicks - 1 - (currentWorldTick % onlyRunEveryTicks);
	}
	
	/**
	 * Returns if a simulation is running *on* the provided tick. Will never be true before the start of the simulation
	 * at tick 0.
	 */
	public static boolean shouldRunSimulationOnThisWorldTick(int currentWorldTick, int onlyRunEveryTicks) {
		return getTicksUntilNextSimulationRun(currentWorldTick, onlyRunEveryTicks) == 0;
	}
	
	public static boolean shouldRunSimulationOnThisWorldTick(Ticked world, int onlyRunEveryTicks) {
		return shouldRunSimulationOnThisWorldTick(world.getTick(), onlyRunEveryTicks);
	}
	
	private boolean shouldRunSimulationOnThisWorldTick(World world) {
		return shouldRunSimulationOnThisWorldTick(world.getTick(), this.getOnlyRunSimulationEveryTicks());
	}
	
	protected abstract void doComputeBeforeCallback(
			World world,
			float gameTimeSecondsPerExecutedSimulationFrame,
			float realWorldSeconds,
			LatencyCounter latency,
			List<WithWorldCallback> atEndOfSimulation);
	
	protected void doComputeSkipped() {
		// none by default
	}
	
	private boolean isRunning = false;
	
	@SuppressWarnings("null")
	@Override
	protected final void compute(
			World world,
			float gameTimeSeconds,
			float realWorldSeconds,
			LatencyCounter latency,
			boolean onlyRunSimulationEveryTicks) {
		if (onlyRunSimulationEveryTicks && !shouldRunSimulationOnThisWorldTick(world)) {
			this.doComputeSkipped();
			latency.mark("skip");
			return;
		}
		if (world.isCurrentlyBeingWorldGenerated()) {
			throw new IllegalStateException(SafeStringFormatter.sf("should never try to operate on a world that's still being generated"));
		}
		try {
			// Guards against re-entry or overlapping calls on the same instance; the flag is not
			// volatile, so it is only reliable when calls come from the same thread.
			if (isRunning) {
				throw new ConcurrentModificationException(SafeStringFormatter.sf("%s is running more than once", this));
			}
			isRunning = true;
			// The list is synchronized because doComputeBeforeCallback may add callbacks from
			// worker threads.
			List<WithWorldCallback> atEndOfSimulation = NullUtils.expectNonNull(Collections.synchronizedList(new RequiringArrayList<>()));
			
			// This is intended to be used by doComputeBeforeCallback if it is aware it's doing wierd things like
			// executing simulations in bundles
			final float gameTimeSecondsPerExecutedSimulationFrame = gameTimeSeconds * getOnlyRunSimulationEveryTicks();
			
			doComputeBeforeCallback(world,
					gameTimeSecondsPerExecutedSimulationFrame,
					realWorldSeconds,
					latency,
					atEndOfSimulation);
			latency.mark("compute");
			// Callbacks run only after the whole compute step, so they see its complete results
			// and not a half-updated world.
			for (WithWorldCallback callback : atEndOfSimulation) {
				callback.call(world);
			}
			latency.mark(SafeStringFormatter.sf("end (%s callbacks)", atEndOfSimulation.size()));
		} catch (WorldValidationException e) {
			throw new WorldValidationException(SafeStringFormatter.sf("could not execute %s: %s", getClass().getSimpleName(), e.getMessage()), e);
		} catch (RuntimeException e) {
			throw new RuntimeException(SafeStringFormatter.sf("could not execute %s: %s", getClass().getSimpleName(), e.getMessage()), e);
		} finally {
			isRunning = false;
		}
	}

	public void manuallyCompute(
			World world,
			float gameTimeSecondsPerExecutedSimulationFrame,
			float realWorldSeconds,
			LatencyCounter latency) {
		boolean onlyRunSimulationEveryTicks = false; // important override
		compute(world,
				gameTimeSecondsPerExecutedSimulationFrame / getOnlyRunSimulationEveryTicks(),
				realWorldSeconds,
				latency,
				onlyRunSimulationEveryTicks);
	}
	
	@FunctionalInterface
	public static interface WithWorldCallback {
		void call(World world);
	}

}
