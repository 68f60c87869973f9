/*
 * Keeps a task name and a progress count that other code reads while work runs. Callers get a
 * SubMonitor from start, and the internal IProgressMonitor behind it writes every callback
 * straight into the outer fields. getCurrentProgress divides the count by the total to give a
 * fraction. done and reset act on the same shared state.
 */
package org.quamevo.adaptory.util.progress;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.gdx.logging.GdxLog;

/* tracks the current task and progress reported through an internal IProgressMonitor */
@NonNullByDefault
public class ProgressBar {
	private String currentTask = "Loading...";
	private double currentProgress = 0.0;
	/**
	 * -1 marks that no task has begun; beginTask replaces it with the real total.
	 */
	private double totalWork = -1.0;
	
	private InternalMonitor monitor = new InternalMonitor();
	
	public ProgressBar() { }
	
	/**
	 * currentTask is left as it was. The new monitor starts with its cancel flag cleared, but
	 * monitors handed out earlier still write these same fields, because every InternalMonitor
	 * updates its enclosing ProgressBar.
	 */
	public void reset() {
		this.currentProgress = 0.0;
		this.totalWork = -1;
		this.monitor = new InternalMonitor();
	}
	
	@SuppressWarnings("synthetic-access")
	private class InternalMonitor implements IProgressMonitor {
		private static final boolean DEBUG = false;
		private static final GdxLog log = GdxLog.newLog(InternalMonitor.class);
		
		/**
		 * The cancel flag belongs to each monitor instance, so replacing the monitor in reset
		 * drops it.
		 */
		private boolean cancelled = false;
		
		@SuppressWarnings({ "unused", "null" })
		private static String notNull(final @Nullable String name) { return name == null ? "null" : name; }
		
		@Override
		public void beginTask(final @Nullable String name, final int totalWork) {
			ProgressBar.this.currentTask = notNull(name);
			ProgressBar.this.currentProgress = 0.0;
			ProgressBar.this.totalWork = totalWork;
		}

		@Override
		public void done() {
			// Sets the count to the total, so getCurrentProgress reports 1.0 whenever the total is
			// non-zero.
			ProgressBar.this.currentProgress = ProgressBar.this.totalWork;
		}

		@Override
		public void internalWorked(final double work) {
			// Assigns the value outright, whereas worked adds to the running count.
			ProgressBar.this.currentProgress = work;
		}

		@Override
		public boolean isCanceled() {
			return this.cancelled;
		}

		@Override
		public void setCanceled(final boolean value) {
			this.cancelled = value;
		}

		@Override
		public void setTaskName(final @Nullable String name) {
			ProgressBar.this.currentTask = notNull(name);
		}

		@Override
		public void subTask(final @Nullable String name) {
			ProgressBar.this.currentTask = notNull(name);
		}

		@Override
		public void worked(final int work) {
			ProgressBar.this.currentProgress += work;
		}
	}
	
	public SubMonitor start(final String taskName, final int totalWork) {
		return NullUtils.expectNonNull(SubMonitor.convert(this.monitor, taskName, totalWork));
	}
	
	public String getCurrentTask() {
		return this.currentTask;
	}
	
	/**
	 * For example, 30 worked out of 120 gives 0.25. A zero total gives NaN or infinity. Before any
	 * task begins, 0.0 / -1.0 gives -0.0.
	 */
	public double getCurrentProgress() {
		/* normalize */
		return this.currentProgress / this.totalWork;
	}
	
	public double internalGetCurrentProgress() { return this.currentProgress; }
	public double internalGetTotalWork() { return this.totalWork; }
	
	public void done() {
		this.monitor.done();
	}
}
