/*
 * Base thread for simulations, which through FpsThread aims at 15 frames per second, owns its own
 * ForkJoinPool, and keeps a logging flag that starts off.
 */
package org.quamevo.adaptory.simulation;

import java.util.concurrent.ForkJoinPool;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.util.FpsThread;
import org.quamevo.adaptory.util.ThreadExceptionHandler;

public abstract class Simulation extends FpsThread {

	protected ForkJoinPool pool = new ForkJoinPool();
	private boolean logging;

	public Simulation(final @NonNull ThreadExceptionHandler handler, final @NonNull GameControls controls) {
		super(handler, controls);
		this.logging = false;
	}

	@Override
	public float getTargetFps() {
		return 15.0f;
	}

	/**
	 * Also sets the thread's name to the class's simple name each time it is called.
	 */
	public String getSimulationName() {
		setName(this.getClass().getSimpleName());
		return this.getClass().getSimpleName();
	}

	public boolean isLogging() {
		return logging;
	}

	public void setLogging(final boolean logging) {
		this.logging = logging;
	}

}
