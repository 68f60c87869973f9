/*
 * Bundles what cell-changing code needs: the world, the simulation config, a mark string and an
 * optional sound manager. Of these, only the mark can be replaced after construction.
 */
package org.quamevo.adaptory.world;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public class CellModificationContext {

	private final World world;

	private final SimulationConfig simulationConfig;

	private String mark;

	/**
	 * This is null when no sound output is attached. Check hasSoundManager() first, because
	 * requireSoundManager() fails when it is null and names "soundManager" in the error.
	 */
	private final @Nullable ProgressableSoundManager soundManager;

	public CellModificationContext(World world, SimulationConfig simulationConfig, String mark, @Nullable ProgressableSoundManager soundManager) {
		super();
		this.world = world;
		this.simulationConfig = simulationConfig;
		this.mark = mark;
		this.soundManager = soundManager;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public SimulationConfig getSimulationConfig() {
		return simulationConfig;
	}

	public @Nullable ProgressableSoundManager getSoundManager() {
		return soundManager;
	}

	public boolean hasSoundManager() {
		return soundManager != null;
	}

	public ProgressableSoundManager requireSoundManager() {
		return NullUtils.requireNonNull("soundManager", getSoundManager());
	}

	/**
	 * The tick is read from the world at call time, not captured at construction.
	 */
	public int getWorldTick() {
		return world.getTick();
	}

}
