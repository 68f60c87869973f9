/*
 * Drives a per-frame state machine for background world work: with no worker it snapshots the
 * world, creates a worker through the subclass and forks it, and on later frames, once that worker
 * is done, it queues a callback that hands the result to applyToWorld at the end of the
 * simulation. Worker failures are rethrown on the calling thread. In force-blocking mode the
 * caller waits for the worker and re-enters this method, so start and apply can happen in one
 * call.
 */
package org.quamevo.adaptory.concurrency;

import java.util.List;
import java.util.concurrent.ForkJoinTask;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.AbstractCommonWorld;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.WorldSnapshotRequest;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.logging.GdxLog;

/**
 * A world simulation whose work runs in a forked worker on a snapshot of the world.
 * Once the worker is done, its result is applied to the world at the end of the simulation.
 */
public abstract class LongRunningWorldSimulation<@NonNull R> extends WorldSimulationWithCallback {

	private static final GdxLog log = GdxLog.newLog(LongRunningWorldSimulation.class);

	/**
	 * When true, each worker is waited for on the calling thread and built from a fresh snapshot
	 * rather than the manager's cache.
	 */
	private final boolean forceBlocking;

	/**
	 * Minimum number of ticks after a worker started before its result is applied
	 */
	private final int forceWaitForTicks;
	/**
	 * With -1 the tick check before applying never holds back a finished worker, since the current
	 * tick is at least the start tick.
	 */
	public static final int DEFAULT_WAIT_FOR_TICKS = -1;

	private final @NonNull WorldSnapshotManager snapshotManager;

	public static final int WORKLOAD_LENGTH_IS_NOT_SPLIT = 123;
	
	public LongRunningWorldSimulation(@NonNull WorldSnapshotManager snapshotManager, boolean forceBlocking) {
		this(snapshotManager, forceBlocking, DEFAULT_WAIT_FOR_TICKS);
	}
	
	public LongRunningWorldSimulation(@NonNull WorldSnapshotManager snapshotManager, boolean forceBlocking, int forceWaitForTicks) {
		super();
		this.forceBlocking = forceBlocking;
		this.forceWaitForTicks = forceWaitForTicks;
		this.snapshotManager = snapshotManager;
	}

	private @Nullable ForkJoinTask<R> worker = null;
	private long startTime;
	private static final int NOT_STARTED = -1;
	/**
	 * Start tick of the current worker, reset after its result is queued; workerLastStartedAtTick
	 * keeps the last start for pacing new workers.
	 */
	private int workerStartedAtTick = NOT_STARTED;
	private int workerLastStartedAtTick = NOT_STARTED;
	public static final boolean OLD_TWO_FRAME_BLOCKING_BEHAVIOUR = false;

	protected @NonNull WorldSnapshotRequest createSnapshotRequestForNewWorker(@NonNull World world) {
		return WorldSnapshotRequest.forFallbackWorld(world);
	}

	private int getTargetTicksPerFrame() {
		// Converts the subclass's target game seconds per frame into a tick gap; with the default
		// 0 the gap is 0, so a new worker may start on the very next frame.
		return (int)(AbstractCommonWorld.DEFAULT_TICKS_PER_GAME_SECOND * getTargetGameSecondsPerFrame());
	}

	protected float getTargetGameSecondsPerFrame() {
		return 0;
	}
	protected boolean doesBlockingAlsoRequireTheWorldToBeImmediatelyRefreshed() {
		return false;
	}

	@Override
	protected final void doComputeBeforeCallback(
			@NonNull World world,
			float gameTimeSecondsPerExecutedSimulationFrame,
			float realWorldSeconds,
			@NonNull LatencyCounter latency,
			@NonNull List<@NonNull WithWorldCallback> atEndOfSimulation) {
		latency.mark("start");

		ForkJoinTask<R> worker = this.worker;

		if (worker == null) {
			// With a gap of 10 ticks and the last start at tick 100, no new worker starts before
			// tick 110.
			if (world.getTick() < workerLastStartedAtTick + getTargetTicksPerFrame()) {
				// don't start a new worker yet
				latency.mark("skip");
				return;
			}
			this.workerStartedAtTick = world.getTick();
			this.workerLastStartedAtTick = world.getTick();
			this.startTime = System.currentTimeMillis();
			WorldSnapshotRequest req = createSnapshotRequestForNewWorker(world);
			
			latency.mark("createRequest");

			if (isForceBlocking() && doesBlockingAlsoRequireTheWorldToBeImmediatelyRefreshed()) {
				// clear the cached snapshot for this request
				this.snapshotManager.remove(req);
				latency.mark("forceRefresh");
			}
			
			WorldSnapshot snapshot;
			if (isForceBlocking()) {
				// skip the cache
				snapshot = new WorldSnapshot(world);
			} else {
				snapshot = this.snapshotManager.get(world, req);
			}
			latency.mark("snapshot");
			worker = createWorker(snapshot);
			this.worker = worker;
			// fork schedules the worker in a ForkJoinPool and returns at once, leaving this.worker
			// set so later frames poll it.
			worker.fork();
			if (isForceBlocking()) {
				blockUntilWorkerIsDoneButDoNotDeleteWorker();
				latency.mark("wait");
				// Re-entering with the finished worker takes the isDone branch, which queues the
				// apply callback in this same call unless forceWaitForTicks still holds the result
				// back.
				doComputeBeforeCallback(
						world,
						gameTimeSecondsPerExecutedSimulationFrame,
						realWorldSeconds,
						latency,
						atEndOfSimulation);
			}

		} else if (worker.isDone()) {
			// A failed worker stops the simulation: a WorldValidationException is rethrown with
			// its own type, anything else is wrapped in IllegalStateException, and this.worker
			// stays set.
			if (!worker.isCompletedNormally()) {
				Throwable e = worker.getException();
				if (!(e instanceof WorldValidationException)) {
					throw new IllegalStateException(SafeStringFormatter.sf("%s worker %s did not complete normally", this, worker), e);
				}
				throw new WorldValidationException(SafeStringFormatter.sf("%s worker %s did not complete normally", this, worker), e);
			}

			// wait until enough ticks have passed since the worker was started
			if (world.getTick() < workerStartedAtTick + this.forceWaitForTicks) {
				latency.mark("waitForTick");
				return;
			}

			R result = worker.join();
			// Wall-clock time since this worker's start was recorded, snapshot creation included;
			// 1500 ms becomes 1.5 seconds.
			float lastExecutionSeconds = ((float)(System.currentTimeMillis() - this.startTime)) / 1000.0f;
			this.lastExecutionSeconds = lastExecutionSeconds;
			// clear the task so that we can start a new task next frame
			latency.mark("prepareCallback");
			atEndOfSimulation.add(new WithWorldCallback() {

				@Override
				public void call(@NonNull World world) {
					applyToWorld(
							world,
							result,
							lastExecutionSeconds,
							latency);
				}

			});
			latency.mark("addedCallback");
			worker = null;
			this.worker = null;
			workerStartedAtTick = NOT_STARTED;

		} else if (isForceBlocking()) { // worker was not done
			// The worker was forked on an earlier frame; waiting and re-entering lets this frame
			// apply its result.
			blockUntilWorkerIsDoneButDoNotDeleteWorker();
			latency.mark("wait");
			doComputeBeforeCallback(
					world,
					gameTimeSecondsPerExecutedSimulationFrame,
					realWorldSeconds,
					latency,
					atEndOfSimulation);
		} else {
			latency.mark("running");
			// dropped frame
		}

	}

	/**
	 * Spins, yielding through Thread.sleep(0), until this.worker is done, rethrowing a stored
	 * failure or throwing IllegalStateException when none was stored; it returns at once if there
	 * is no worker and leaves the field set.
	 */
	private void blockUntilWorkerIsDoneButDoNotDeleteWorker() {
		while (true) {
			ForkJoinTask<R> worker = this.worker;
			if (worker == null) {
				// no worker
				return;
			}
			if (worker.isDone()) {
				if (worker.isCompletedAbnormally() || worker.isCancelled()) {
					@Nullable Throwable e = worker.getException();
					if (e != null) {
						if (e instanceof WorldValidationException) {
							throw new WorldValidationException(e);
						}
						throw new RuntimeException(e);

					} else {
						throw new IllegalStateException(SafeStringFormatter.sf("%s did not complete correctly", worker));
					}
				} else {
					// done
					return;
				}
			}
			try {
				Thread.sleep(0L);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Clearing the worker after waiting means its result is never queued for applyToWorld, and a
	 * later doComputeBeforeCallback may start a new worker.
	 */
	public void blockUntilWorkerIsDone() {
		blockUntilWorkerIsDoneButDoNotDeleteWorker();
		worker = null;
	}

	@NonNullByDefault
	protected abstract ForkJoinTask<R> createWorker(WorldSnapshot snapshot);

	protected abstract void applyToWorld(
			@NonNull World world,
			@NonNull R result,
			float lastExecutionSeconds,
			@NonNull LatencyCounter latency);

	private float lastExecutionSeconds = 0;
	
	public float getLastExecutionSeconds() {
		return this.lastExecutionSeconds;
	}
	
	/**
	 * Whether the worker will block until complete
	 */
	public boolean isForceBlocking() {
		return this.forceBlocking;
	}

	public long getLastExecutionStartedMs() {
		return this.startTime;
	}

	public boolean isWorkerRunning() {
		return worker != null;
	}

}
