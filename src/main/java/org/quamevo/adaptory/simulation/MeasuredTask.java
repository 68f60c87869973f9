/*
 * Wraps a fork-join unit of work so that each run is timed by wall clock and its start and end are
 * stored as the task's result. Subclasses supply the actual work through execMeasured. A list
 * passed in at construction collects callbacks that subclasses queue to run when the simulation
 * ends.
 */
package org.quamevo.adaptory.simulation;

import java.util.List;
import java.util.concurrent.ForkJoinTask;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.WorldSimulationWithCallback;
import org.quamevo.adaptory.util.NullUtils;

/**
 * A fork-join task that records when its execution started and finished.
 */
@NonNullByDefault
public abstract class MeasuredTask extends ForkJoinTask<MeasuredTaskResults> implements CommonTask {
	/**
	 * The caller's list reference is kept, so callbacks added here show up in the list the caller
	 * passed in.
	 */
	private List<WorldSimulationWithCallback.WithWorldCallback> atEndOfSimulation;

	public MeasuredTask(List<WorldSimulationWithCallback.WithWorldCallback> atEndOfSimulation) {
		this.atEndOfSimulation = atEndOfSimulation;
	}

	private static final long serialVersionUID = 1L;
	private @Nullable MeasuredTaskResults result = null;


	@Override
	public MeasuredTaskResults getRawResult() {
		return NullUtils.requireNonNull("no results yet", result);
	}

	@Override
	protected void setRawResult(MeasuredTaskResults value) {
		result = value;
	}

	@Override
	protected final boolean exec() {
		// Times come from System.currentTimeMillis, so durations have millisecond resolution and
		// starts and ends are epoch times that can be compared across tasks.
		long started = System.currentTimeMillis();
		boolean result = execMeasured();
		long finished = System.currentTimeMillis();

		// The subclass's simple class name becomes the label, and execMeasured's boolean is
		// returned unchanged as the fork-join completion flag.
		setRawResult(new MeasuredTaskResults(getClass().getSimpleName(), started, finished));

		return result;
	}

	protected abstract boolean execMeasured();

	protected void atEndOfSimulation(WorldSimulationWithCallback.WithWorldCallback callback) {
		atEndOfSimulation.add(callback);
	}

	protected List<WorldSimulationWithCallback.WithWorldCallback> getAtEndOfSimulation() {
		return atEndOfSimulation;
	}

	@Override
	public ForkJoinTask<?> getSelfTask() {
		return this;
	}
}
