/*
 * Immutable record of one task's timing: its name, and when this frame's execution started and
 * ended. For long-running simulations it also records that the run spans frames and when it first
 * began. The short constructor marks an ordinary task and leaves the long-run start at a sentinel.
 */
package org.quamevo.adaptory.simulation;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public class MeasuredTaskResults {
	private final String taskName;
	private final boolean longSimulation;
	private final long frameStartedAt;
	private final long frameEndedAt;
	private final long longSimulationFrameStartedAt;
	/**
	 * Sentinel for the long-run start when the task is not a long simulation; readers check
	 * isLongSimulation before using that field, as the metrics timeline does.
	 */
	private static final long NOT_USED = -1;
	
	public MeasuredTaskResults(String taskName, long frameStartedAt, long frameEndedAt) {
		this(taskName, false, frameStartedAt, frameEndedAt, NOT_USED);
	}
	public MeasuredTaskResults(String taskName, boolean longSimulation, long frameStartedAt, long frameEndedAt, long longSimulationFrameStartedAt) {
		this.taskName = taskName;
		this.longSimulation = longSimulation;
		this.frameStartedAt = frameStartedAt;
		this.frameEndedAt = frameEndedAt;
		this.longSimulationFrameStartedAt = longSimulationFrameStartedAt;
	}
	
	public long getFrameStartedAt() {
		return frameStartedAt;
	}
	public long getFrameEndedAt() {
		return frameEndedAt;
	}
	public String getTaskName() {
		return taskName;
	}
	public boolean isLongSimulation() {
		return longSimulation;
	}
	
	public long getLongSimulationFrameStartedAt() {
		return longSimulationFrameStartedAt;
	}
	
	@Override
	public String toString() {
		// Example: "activity", long, frame 120 to 135 gives "[activity(long) = 15ms]"; the
		// duration covers only this frame.
		return SafeStringFormatter.sf("[%s%s = %sms]", taskName, isLongSimulation() ? "(long)":"", frameEndedAt  - frameStartedAt);
	}
	/**
	 * Keeps every timing and only swaps the label.
	 */
	public MeasuredTaskResults copyWithTaskName(String taskName) {
		return new MeasuredTaskResults(taskName, longSimulation, frameStartedAt, frameEndedAt, longSimulationFrameStartedAt);
	}
}
