/*
 * Splits one simulation frame's workload into index ranges, runs one fork/join task per range, and
 * gathers their raw results in order. doComputeBeforeCallback drives each frame: it fetches a
 * fallback snapshot, calls createWorkers, which asks subclasses for the workload length, step size
 * and one task per range, then invokes all tasks and waits. It copies each task's raw result into
 * the shared results list and calls the afterAllWorkersReturn hook. The list is reused across
 * frames, so getResults exposes only the latest frame.
 */
package org.quamevo.adaptory.concurrency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ForkJoinTask;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.WorldSnapshotRequest;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;

@NonNullByDefault
public abstract class WorldSimulationWithLocalTasks<@NonNull TaskType extends ForkJoinTask<TaskResult>, @NonNull TaskResult>
        extends WorldSimulationWithCallback {
    private final GameControls controls;
    private final WorldSnapshotManager snapshotManager;

    /**
     * Reused rather than reallocated; cleared on every computed or skipped frame, so it holds only
     * the most recent frame's results.
     */
    private final RequiringList<TaskResult> results = new RequiringArrayList<>();

    public WorldSimulationWithLocalTasks(GameControls controls,
                                         WorldSnapshotManager snapshotManager) {
        this.controls = controls;
        this.snapshotManager = snapshotManager;
    }

    private static final boolean PRINT_COMBINED_TASK_LATENCY = false;
    private static final boolean MERGE_COMBINED_TASK_LATENCY = false;

    /**
     * Both flags are compile-time false, so this returns false as written.
     */
    public static boolean isAnyDebugFlagEnabled() {
        return PRINT_COMBINED_TASK_LATENCY ||
               MERGE_COMBINED_TASK_LATENCY;
    }

    private final LatencyCounter mergingLatencyCounter = new LatencyCounter();

    @Override
    protected void doComputeBeforeCallback(World world,
                                           final float gameTimeSecondsPerExecutedSimulationFrame,
                                           float realWorldSeconds,
                                           LatencyCounter latency,
                                           List<WithWorldCallback> atEndOfSimulation) {

        latency.mark("begin");

        // Taken once per frame and passed to every worker, so all ranges work from the same
        // snapshot.
        WorldSnapshot fallbackWorld = snapshotManager.get(world, WorldSnapshotRequest.forFallbackWorld(world));
        latency.mark("fallbackWorld");


        List<TaskType> createdWorkers = this.createWorkers(world, fallbackWorld, gameTimeSecondsPerExecutedSimulationFrame, atEndOfSimulation);
        latency.mark("createWorkers");

        /**
         * Technically, should be Collection<Future<T>>, but we don't
         * care about the future, just the values the futures represent.
         */
        Collection<TaskType> executed = ForkJoinTask.invokeAll(createdWorkers);

        // invokeAll returns the same collection it was given, so results follow createdWorkers
        // order. Clearing only after it returns means a task failure, which invokeAll rethrows,
        // leaves the previous frame's results in place.
        results.clear();
        for (TaskType e : executed) {
            // getRawResult is read without join because invokeAll has already waited for every
            // task; the null check covers the task, not its result.
            results.add(NullUtils.requireNonNull("unexpected null task", e).getRawResult());
        }

        afterAllWorkersReturn(results, latency);

        latency.mark(SafeStringFormatter.sf("local (%s workers)", createdWorkers.size()));

    }

    /**
     * Default does nothing. The list passed in is the shared field, so a reference kept past this
     * call later sees other frames' contents.
     */
    protected void afterAllWorkersReturn(RequiringList<TaskResult> results,
                                         LatencyCounter latency) {

    }

    @Override
    protected void doComputeSkipped() {
        results.clear();
    }

    /**
     * Every worker created in one createWorkers call receives this same instance, or null when
     * frame timing is off.
     */
    private @Nullable LatencyCounter lastLatencyCounter = null;

    protected List<TaskType> createWorkers(World world,
                                           WorldSnapshot fallbackWorld,
                                           final float gameTimeSecondsPerExecutedSimulationFrame,
                                           List<WithWorldCallback> atEndOfSimulation) {
        List<TaskType> workers = new ArrayList<>();

        // subclass should define the total length
        int length = getWorkloadLength(world);

        // subclass should define step size
        int step = getStepSize();
        // A step of zero or less would keep i from ever reaching length, so the loop below would
        // not end.
        if (step <= 0)
            throw new IllegalArgumentException("Cannot have a non-positive step: " + step);


        if (controls.isShowFrameTiming()) {
            lastLatencyCounter = new LatencyCounter();
        }
        else {
            lastLatencyCounter = null;
        }

        // Ranges are half-open and contiguous: with length 10 and step 4 this builds [0,4), [4,8)
        // and [8,10), three workers. A length of zero or less builds none, leaving results empty.
        for (int i = 0; i < length; i += step) {


            // where this worker starts (inclusive)
            final int from = i;
            // where this worker ends (exclusive)
            final int to = Math.min(length, i + step);

            if (to > length) {
                throw new IllegalStateException("to should always be > (exclusive) than workload length: " + to + ", " +
                                                length);
            }

            // subclass should define
            workers.add(createWorker(world,
                                     fallbackWorld,
                                     from,
                                     to,
                                     gameTimeSecondsPerExecutedSimulationFrame,
                                     lastLatencyCounter,
                                     atEndOfSimulation));

        }

        return workers;
    }

    /**
     * The step size, i.e. how many entries of the workload a single worker handles
     */
    protected abstract int getStepSize();

    /**
     * The total length of the workload
     */
    protected abstract int getWorkloadLength(@NonNull World world);

    /**
     * Create a single worker
     */
    protected abstract TaskType createWorker(World world,
                                             WorldSnapshot fallbackWorld,
                                             int from,
                                             int to,
                                             final float gameTimeSecondsPerExecutedSimulationFrame,
                                             @Nullable LatencyCounter latency,
                                             List<WithWorldCallback> atEndOfSimulation);


    /**
     * Returns the live shared list, not a copy; its contents change on the next computed or
     * skipped frame.
     */
    public RequiringList<TaskResult> getResults() {
        return results;
    }
}
