/*
 * Read-only view of what a world save takes beyond the world itself: camera, simulation and
 * interface state, play time and session counters, accumulated camera movement and zoom totals,
 * and the current pause, layer and speed controls.
 */
package org.quamevo.adaptory.world.serialize;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.UserInterfaceStates;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.world.AbstractCommonWorld;
import org.quamevo.gdx.graphics.GameCamera;

@NonNullByDefault
public interface WorldSaveContext {
	boolean isAutosave();
	AbstractCommonWorld getWorld();
	GameCamera getGameCamera();
	SimulationConfig getSimulationConfig();
	UserInterfaceStates getUserInterfaceStates();
	long getSessionPlayTimeSeconds();
	long getTotalPlayTimeSeconds();
	int getSessionCount();
	float getTotalAbsoluteDeltaX();
	float getTotalAbsoluteDeltaY();
	float getTotalAbsoluteDeltaZoom();
	boolean isControlsPaused();
	Layers getControlsLayer();
	float getControlsSpeed();
}
