package org.quamevo.adaptory.simulation;

import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinTask;

/**
 * All task types share some common functionality; they can all be launched in a new fork pool.
 *
 */
public interface CommonTask {
	ForkJoinTask<?> getSelfTask();

	/**
	 * Executes this task in a newly created pool.
	 */
	default void forkDefinitelyInASeparateThread() {
		// Each call creates a new pool that is never shut down; the task runs asynchronously and
		// this method does not wait for it.
		ForkJoinTask<?> task = getSelfTask();
		ForkJoinPool pool = new ForkJoinPool();
		pool.execute(task);
	}
}
