/*
 * Holds the settings shared by every StateMachineTask in one simulation run: configuration, the
 * game time one executed frame covers, logging and latency options, the sound manager, the
 * end-of-simulation callbacks and the game. All values are fixed at construction; most are public
 * final fields that also have getters, while shouldRestartSounds is reachable only through
 * isShouldRestartSounds.
 */
package org.quamevo.adaptory.simulation;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.WorldSimulationWithCallback;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.util.LatencyCounter;

@NonNullByDefault
public class StateMachineTaskContext {
	public final SimulationConfig simulationConfig;
	/**
	 * StateMachineTask copies this as the game time it spends on each item per step.
	 */
	public final float gameTimeSecondsPerExecutedSimulationFrame;
	/**
	 * Null when latency is not measured; tasks skip every mark then.
	 */
	@Nullable public final LatencyCounter latencyCounter;
	public final boolean logTransitionTraces;
	/**
	 * May be null; tasks pass it on to the models as given.
	 */
	@Nullable public final ProgressableSoundManager soundManager;
	/**
	 * Handed to the MeasuredTask constructor of each task built with this context.
	 */
	public final List<WorldSimulationWithCallback.WithWorldCallback> atEndOfSimulation;
	public final int ticksPerSimulationBlock;
	public final OniTestGame game;
	/**
	 * When true, each task restarts all states of its models' machines before stepping them.
	 */
	private final boolean shouldRestartSounds;

	public StateMachineTaskContext(SimulationConfig simulationConfig,
			float gameTimeSecondsPerExecutedSimulationFrame,
			@Nullable LatencyCounter latencyCounter,
			boolean logTransitionTraces,
			boolean shouldRestartSounds,
			@Nullable ProgressableSoundManager soundManager,
			int ticksPerSimulationBlock,
			List<WorldSimulationWithCallback.WithWorldCallback> atEndOfSimulation, OniTestGame game) {
		this.simulationConfig = simulationConfig;
		this.gameTimeSecondsPerExecutedSimulationFrame = gameTimeSecondsPerExecutedSimulationFrame;
		this.latencyCounter = latencyCounter;
		this.logTransitionTraces = logTransitionTraces;
		this.shouldRestartSounds = shouldRestartSounds;
		this.soundManager = soundManager;
		this.ticksPerSimulationBlock = ticksPerSimulationBlock;
		this.atEndOfSimulation = atEndOfSimulation;
		this.game = game;
	}

	public SimulationConfig getSimulationConfig() {
		return simulationConfig;
	}

	public float getGameTimeSecondsPerExecutedSimulationFrame() {
		return gameTimeSecondsPerExecutedSimulationFrame;
	}

	@Nullable public LatencyCounter getLatencyCounter() {
		return latencyCounter;
	}

	public boolean isLogTransitionTraces() {
		return logTransitionTraces;
	}

	@Nullable public ProgressableSoundManager getSoundManager() {
		return soundManager;
	}

	public List<WorldSimulationWithCallback.WithWorldCallback> getAtEndOfSimulation() {
		return atEndOfSimulation;
	}

	public int getTicksPerSimulationBlock() {
		return ticksPerSimulationBlock;
	}

	public OniTestGame getGame() {
		return game;
	}

	public boolean isShouldRestartSounds() {
		return shouldRestartSounds;
	}
}
