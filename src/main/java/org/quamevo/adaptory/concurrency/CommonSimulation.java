/*
 * Holds the configuration, logging flag and cached display label shared by simulations, with
 * subclasses supplying the name, the label text and how many ticks pass between executions.
 */
package org.quamevo.adaptory.concurrency;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.simulation.SimulationConfig;

public abstract class CommonSimulation {

	private final @NonNull SimulationConfig config;
	private @NonNull String simulationLabel;

	public CommonSimulation(@NonNull SimulationConfig config) {
		this.config = config;
		// The constructor calls the subclass's createSimulationLabel before that subclass's own
		// fields are assigned, so updateSimulationLabel recomputes the cached label once they are.
		this.simulationLabel = createSimulationLabel();
	}

	protected void updateSimulationLabel() {
		this.simulationLabel = createSimulationLabel();
	}

	private boolean logging = false;

	public boolean isLogging() {
		return logging;
	}

	public void setLogging(boolean logging) {
		this.logging = logging;
	}

	public @NonNull SimulationConfig getSimulationConfig() {
		return config;
	}

	public abstract @NonNull String getSimulationName();

	public final @NonNull String getSimulationLabel() {
		return simulationLabel;
	}

	protected abstract @NonNull String createSimulationLabel();

	/**
	 * How many ticks to simulate before executing this component.
	 *
	 * This effectively slows the simulation rate of this component.
	 */
	protected int getTicksPerExecutedSimulationBlock() {
		return 1;
	}

}
