/*
 * Drives one World through a list of simulations, one tick per frame. frame applies queued
 * world-replacement callbacks, increments the tick, runs each registered simulation's compute in
 * registration order while recording per-simulation latency and task timings, then refreshes the
 * cached full snapshot. Callbacks are queued under the callback list's own lock, and snapshot
 * reads and writes share snapshotLock, so getLatestFullWorldSnapshotWithoutBlocking returns the
 * last snapshot built. pauseFrame runs only pause-capable simulations; when any of them reports a
 * change, it rebuilds the snapshot without the cache and flags rendered layers for reset in the
 * next startNewFrame call on the main thread.
 */
package org.quamevo.adaptory.concurrency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.paths.PathfindingCache;
import org.quamevo.adaptory.simulation.MeasuredTaskResults;
import org.quamevo.adaptory.simulation.Simulation;
import org.quamevo.adaptory.simulation.WorldSimulationWithMultithreadedTasks;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.ThreadExceptionHandler;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.WorldSnapshotRequest;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class SingleWorldUpdateOrchestrator extends Simulation implements UpdateOrchestratorSimulationOrders<WorldSimulation> {
	
	private static final GdxLog log = GdxLog.newLog(SingleWorldUpdateOrchestrator.class);
	
	private World world;
	
	private WorldSnapshotManager snapshotManager;
	
	/**
	 * Last snapshot produced by updateFullSnapshotBlocking; it is written and read only while
	 * holding snapshotLock.
	 */
	private WorldSnapshot fullSnapshotWithoutBlocking;
	private final Object snapshotLock = new Object();
	
	@Override
	public String getThreadName() {
		return "UpdateOrchestrator2";
	}
	
	private static final int NOT_YET_INITIALIZED = 0;	
	/**
	 * Rendered frames per game second at speed 1, read from the world's time manager in the
	 * constructor; while it is zero, getTargetFps falls back to the superclass rate.
	 */
	private int targetFramesPerSecondAtNormalSpeed = NOT_YET_INITIALIZED;
	
	public SingleWorldUpdateOrchestrator(
			ThreadExceptionHandler handler,
			World world,
			GameControls controls, 
			WorldSnapshotManager snapshotManager) {
		super(handler, controls);
		this.world = world;
		this.targetFramesPerSecondAtNormalSpeed = world.getTimeManager().getRenderedFramesPerGameSecond();
		this.snapshotManager = snapshotManager;
		synchronized(snapshotLock) {
			// Builds the first snapshot before any frame runs, so the non-blocking getter has a
			// value from construction on; the tick-updated notification is skipped here. Java
			// monitors are re-entrant, so the nested synchronized block in
			// updateFullSnapshotBlocking does not deadlock.
			this.fullSnapshotWithoutBlocking = updateFullSnapshotBlocking(UpdateSnapshotRequest.USE_CACHE, false);
		}

		// A zero target rate is rejected at construction; getTargetFps itself throws first if the
		// controls report a speed of 0.
		if (getTargetFps() == 0f) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat("%s cannot have a target FPS of 0 (targetFramesPerSecondAtNormalSpeed = %s)",
					this,
					targetFramesPerSecondAtNormalSpeed));
		}
	}
	
	private final List<WorldSimulation> simulations = new ArrayList<>();
	
	/**
	 * Simulations run in frame in the order they are added here; unavailable ones are dropped with
	 * a log line and never run.
	 */
	public void add(WorldSimulation simulation) {
		if (simulation.isAvailable()) {
			simulations.add(simulation);
		} else {
			log.info("ignoring %s: not available", simulation);
		}
	}
	
	@Override
	public void blockUntilStopped() {
		// Only long-running simulations have a worker to wait for; each is waited on in
		// registration order and all others are skipped.
		for (WorldSimulation simulation : simulations) {
			if (simulation instanceof LongRunningWorldSimulation) {
				LongRunningWorldSimulation<?> longSim = (LongRunningWorldSimulation<?>) simulation;
				longSim.blockUntilWorkerIsDone();
			}
		}
	}
	
	/**
	 * World-replacement callbacks queued for the next frame; every access synchronizes on the list
	 * itself.
	 */
	private final RequiringList<ReplaceWorldAtStartOfFrameCallback> replaceWorldAtStartOfFrame = new RequiringArrayList<>();
	
	public void addReplaceWorldAtStartOfFrame(ReplaceWorldAtStartOfFrameCallback callback) {
		synchronized(replaceWorldAtStartOfFrame) {
			replaceWorldAtStartOfFrame.add(callback);
		}
	}
	
	public static final boolean VALIDATE_WORLD_IF_IN_DEBUG_MODE = false;
	private static final boolean DEBUG = false;
	
	private final RequiringList<MeasuredTaskResults> measuredTaskResults = new RequiringArrayList<>();
	
	public static final int NOT_BEING_MODIFIED = Integer.MIN_VALUE;
	/**
	 * Tick currently being simulated by frame, or NOT_BEING_MODIFIED outside the simulation loop;
	 * being static, it is shared by all instances.
	 */
	public static int activelySimulatedTick = NOT_BEING_MODIFIED;
	
	/**
	 * The number of ticks actively simulated per frame
	 */
	public static final int TICKS_SIMULATED_PER_FRAME = 1;
	
	@Override
	public void frame(float frameTimeSeconds, float realWorldSeconds) {
		latency.frame();
		
		// Game time for one tick; with TICKS_SIMULATED_PER_FRAME set to 1, each frame advances the
		// world by exactly one tick's worth.
		float gameTimeSeconds = world.getTimeManager().getExpectedGameSecondsForTicks(TICKS_SIMULATED_PER_FRAME);
		
		final RequiringList<ReplaceWorldAtStartOfFrameCallback> replaceWorldAtStartOfFrameCopy;
		synchronized(replaceWorldAtStartOfFrame) {
			// Copying and clearing under the lock lets the callbacks run without holding it, so a
			// callback queued during the loop waits for the next frame instead of changing the
			// list being iterated.
			replaceWorldAtStartOfFrameCopy = replaceWorldAtStartOfFrame.copy();
			replaceWorldAtStartOfFrame.clear();
		}
		for (ReplaceWorldAtStartOfFrameCallback callback : replaceWorldAtStartOfFrameCopy) {
			log.info("callback >> " + callback);
			// Callbacks are chained: with two queued, the second receives the world returned by
			// the first.
			this.world = callback.call(world);
		}
		latency.mark("replace");
		
		// The tick increments before any simulation runs, so if tick 7 becomes 8, every simulation
		// in this frame computes on tick 8.
		world.incrementTick();
			
		// Entries are rebuilt each frame, so the list only ever holds results from the current or
		// most recent frame.
		measuredTaskResults.clear();
		
		activelySimulatedTick = world.getTick();
		for (WorldSimulation sim : simulations) { 
			final long startFrameMs = System.currentTimeMillis();
			
			LatencyCounter sub = new LatencyCounter();
			// Passing true lets a simulation skip ticks according to its own run interval;
			// manuallyCompute in WorldSimulationWithCallback passes false instead.
			boolean onlyRunSimulationEveryTicks = true;
			sim.compute(world, gameTimeSeconds, realWorldSeconds, sub, onlyRunSimulationEveryTicks);
			sub.frame();
			// Both maps are keyed by label, so two simulations sharing a label overwrite each
			// other's entries.
			latencyPerSimulation.put(sim.getSimulationLabel(), sub);
			latencyPerSimulationTick.put(sim.getSimulationLabel(), world.getTick());
			
			boolean isLongSimulation = false;
			long longSimulationExecutionMs = -1;
			long longSimulationStartedAt = -1;
			if (sim instanceof LongRunningWorldSimulation) {
				isLongSimulation = true;
				LongRunningWorldSimulation<?> cast = (LongRunningWorldSimulation<?>) sim;
				// Seconds are converted to milliseconds and truncated, e.g. 0.0125 s becomes 12
				// ms.
				longSimulationExecutionMs = (long) (cast.getLastExecutionSeconds() * 1000);
				longSimulationStartedAt = cast.getLastExecutionStartedMs();
				latency.mark(sim.getSimulationLabel() + "(long)", longSimulationExecutionMs);
			} else {
				latency.mark(sim.getSimulationLabel());
			}
			
			if (sim instanceof WorldSimulationWithMultithreadedTasks) {
				WorldSimulationWithMultithreadedTasks<?> castSim = (WorldSimulationWithMultithreadedTasks<?>) sim;
				Collection<MeasuredTaskResults> results = castSim.getResults();
				measuredTaskResults.addAll(results);
				latency.add("getTaskResults");
			}
			
			final long endFrameMs = System.currentTimeMillis();
			
			// A long-running simulation whose worker is still busy is recorded under its label
			// plus an ellipsis and without the long-run fields. Otherwise the entry carries the
			// long-run start time, which stays -1 for ordinary simulations.
			if (sim instanceof LongRunningWorldSimulation
					&& ((LongRunningWorldSimulation<?>) sim).isWorkerRunning()) {
				measuredTaskResults.add(new MeasuredTaskResults(SafeStringFormatter.sf("%s...", sim.getSimulationLabel()), startFrameMs, endFrameMs));
			} else {
				measuredTaskResults.add(new MeasuredTaskResults(sim.getSimulationLabel(), isLongSimulation, startFrameMs, endFrameMs, longSimulationStartedAt));
			}
		}
		activelySimulatedTick = NOT_BEING_MODIFIED;
		
		// Runs after every simulation has finished, so the published snapshot reflects the
		// complete tick; passing true also notifies the time manager of the new tick.
		updateFullSnapshotBlocking(UpdateSnapshotRequest.USE_CACHE, true);
		latency.mark("full-snapshot");
	}
	
	/**
	 * Set by pauseFrame and cleared by startNewFrame once the rendered layers have been reset.
	 */
	private boolean shouldResetAllCachedFrameDataAtStartOfNextFrame = false;
	
	/**
	 * This cannot occur in {@link #frame} without precautions, as we'd need to make sure no other simulations wrote to a layer while
	 * it was being reset.
	 */
	public void startNewFrame() {
		OniAssetManager.assertOnMainThread("resetAllLayers for rendered layers can only reliably occur if we're in the GL thread");
		if (shouldResetAllCachedFrameDataAtStartOfNextFrame) {
			world.getChangeLayerManager().resetAllRenderedLayers("shouldResetAllCachedFrameDataAtStartOfNextFrame");
			shouldResetAllCachedFrameDataAtStartOfNextFrame = false;
		}
	}
	
	@Override
	public void pauseFrame() {
		boolean madeAnyChanges = false;
		for (WorldSimulation sim : simulations) { 
			if (sim instanceof WorldSimulationRunsWhenPaused) {
				WorldSimulationRunsWhenPaused pauseableSim = (WorldSimulationRunsWhenPaused) sim;
				// madeAnyChanges sits on the right of ||, so every pause-capable simulation still
				// runs after one of them has reported a change.
				madeAnyChanges = pauseableSim.computeWhilePaused(world) || madeAnyChanges;
			}
		}
		if (madeAnyChanges) {
			shouldResetAllCachedFrameDataAtStartOfNextFrame = true;
			// The world changed without a tick increment, so the cached entry for this request is
			// removed and a fresh snapshot is built. No tick-updated notification is sent while
			// paused.
			updateFullSnapshotBlocking(UpdateSnapshotRequest.IGNORE_CACHE, false);
		}
	}
	
	public static final boolean CLONE_WORLD_INTO_FULL_SNAPSHOT_AT_THE_END_OF_EACH_FRAME = true;
	
	public interface ReplaceWorldAtStartOfFrameCallback {
		World call(World world);
	}
	
	private enum UpdateSnapshotRequest {
		USE_CACHE,
		IGNORE_CACHE
	}
	
	public WorldSnapshot getLatestFullWorldSnapshotWithoutBlocking() {
		synchronized(snapshotLock) {
			return fullSnapshotWithoutBlocking;
		}
	}
	
	/**
	 * When asked to ignore the cache, removes the cached entry first, then fetches or builds the
	 * snapshot through the manager, stores it and returns it. The optional time-manager
	 * notification also runs under snapshotLock, so a reader of the field waits while an update is
	 * in progress.
	 */
	private WorldSnapshot updateFullSnapshotBlocking(UpdateSnapshotRequest useCache, boolean updateWorldTickUpdated) {
		final WorldSnapshot fullSnapshotWithoutBlocking;
		synchronized(snapshotLock) {
			WorldSnapshotRequest request = new WorldSnapshotRequest(world);
			if (useCache.equals(UpdateSnapshotRequest.IGNORE_CACHE)) {
				snapshotManager.remove(request);
			}
			this.fullSnapshotWithoutBlocking = snapshotManager.get(world, request);
			if (updateWorldTickUpdated) {
				world.getTimeManager().onWorldTickUpdated(world, controls);
			}
			// The local variable shadows the field; it carries the value out so the return happens
			// after the lock is released.
			fullSnapshotWithoutBlocking = this.fullSnapshotWithoutBlocking;
		}
		return fullSnapshotWithoutBlocking;
	}
	
	@Override
	public float getTargetFps() {
		// initialization probably didn't complete, anyway this is this object's belief as to what the whole thread is running at
		if (targetFramesPerSecondAtNormalSpeed == 0) {
			return super.getTargetFps();
		} else { // scale the normal-speed rate by the game speed
			if (controls == null) { // no custom speed
				return targetFramesPerSecondAtNormalSpeed;
			} else {
				if (controls.getSpeed() == 0f) {
					throw new IllegalStateException(SafeStringFormatter.stringFormat("Cannot have a speed of 0: %s", controls));
				}
				// For example, 30 frames per game second at speed 2 gives 60.
				return targetFramesPerSecondAtNormalSpeed * controls.getSpeed();
			}
		}
	}
	
	public RequiringList<MeasuredTaskResults> getMeasuredTaskResults() {
		// Returns the live list, which frame clears and refills on every frame.
		return measuredTaskResults;
	}
	
	@Override
	public List<WorldSimulation> getAllRegisteredSimulations() {
		return simulations;
	}

	/**
	 * Frame-wide counter: frame starts a new frame on it, then marks each phase and each
	 * simulation.
	 */
	private final LatencyCounter latency = new LatencyCounter();
	
	public LatencyCounter getPerformanceData() {
		return latency;
	}
	
	private final RequiringHashMap<String, LatencyCounter> latencyPerSimulation = new RequiringHashMap<>();
	/**
	 * Tick on which each simulation's latency entry was last recorded, keyed by label; an entry
	 * exists only for simulations that have run in some frame.
	 */
	private final RequiringHashMap<String, Integer> latencyPerSimulationTick = new RequiringHashMap<>();

	public RequiringHashMap<@NonNull String, @NonNull LatencyCounter> getSimulationsPerformanceData() {
		return new RequiringHashMap<>(latencyPerSimulation); // fresh to avoid CMEs
	}

	public int getSimulationPerformanceTick(String key) {
		return latencyPerSimulationTick.require(key);
	}
	
	@Override
	public <S extends @NonNull Enum<?>> RequiringMap<S, Integer> getEffectiveSimulationExecutionOrder() {
		// Numbers only order-aware simulations, counting from 0 in registration order; for
		// example, A, a plain B and C give A=0 and C=1.
		RequiringMap<S, Integer> result = new RequiringHashMap<>();
		int order = 0;
		for (WorldSimulation sim : simulations) { 
			if (sim instanceof OrderAwareSimulation) {
				OrderAwareSimulation<?> cast = (OrderAwareSimulation<?>) sim;
				@NonNull
				S key = (S) cast.getUniqueSimulationDefinition();
				result.putUnique(key, order);
				order++;
			}
		}
		return result;
	}
	
	public boolean hasAnyReplaceWorldAtStartOfFrameCallbacks() {
		synchronized(replaceWorldAtStartOfFrame) {
			return !replaceWorldAtStartOfFrame.isEmpty(); // concurrent operations fine
		}
	}

	public RequiringList<PathfindingCache> getPathfindingCaches() {
		// Returns a single cache: the world's pathfinding cache for unlocked doors.
		return RequiringArrayList.of(
				world.getPathfindingCacheUnlockedDoors());
	}
	
}
