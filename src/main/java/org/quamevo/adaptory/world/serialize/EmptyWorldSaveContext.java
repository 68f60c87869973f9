/*
 * Supplies a WorldSaveContext for saves made without a running game. Most values are fixed
 * defaults: not an autosave, zero play time, session count and movement totals, a fresh
 * SimulationConfig and UserInterfaceStates, and a camera stub. Only the world and the paused,
 * layer and speed values of its GameControls come from state. SaveGameMetadata reads these when a
 * save is written.
 */
package org.quamevo.adaptory.world.serialize;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.UserInterfaceStates;
import org.quamevo.adaptory.gdx.OniGameCamera;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.world.AbstractCommonWorld;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.graphics.GameCamera;

@NonNullByDefault
public class EmptyWorldSaveContext implements WorldSaveContext {

    private final AbstractCommonWorld world;
    private final GameControls controls;

    public EmptyWorldSaveContext(AbstractCommonWorld world, GameControls controls) {
        this.world = world;
        this.controls = controls;
    }

    public EmptyWorldSaveContext(AbstractCommonWorld world) {
        // Uses a new GameControls, so the saved paused, layer and speed values are that class's
        // defaults.
        this(world, new GameControls());
    }

    @Override
    public boolean isAutosave() {
        return false;
    }

    @Override
    public AbstractCommonWorld getWorld() {
        return world;
    }

    @Override
    public SimulationConfig getSimulationConfig() {
        // Returns a new instance on each call. SaveGameMetadata uses it only to compute the game
        // day.
        return new SimulationConfig();
    }

    @Override
    public GameCamera getGameCamera() {
        // Stub camera. SaveGameMetadata reads only getMapPosition and getCameraZoomPercent, and
        // every other method throws UnsupportedOperationException.
        return new GameCamera() {

            @Override
            public WorldPoint2F getMapPosition() {
                return OniGameCamera.INITIAL_MAP_POSITION;
            }

            @Override
            public WorldPoint2F getCenterOfScreen() {
                throw new UnsupportedOperationException();
            }

            @Override
            public float getCameraZoomPercent() {
                // Fixed zoom stored in the metadata of every save made through this context.
                return 0.4f;
            }

            @Override
            public void setCameraZoomPercent(float percent) {
                throw new UnsupportedOperationException();
            }

            @Override
            public float getCameraViewportWidth() {
                throw new UnsupportedOperationException();
            }

            @Override
            public float getCameraViewportHeight() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public UserInterfaceStates getUserInterfaceStates() {
        return new UserInterfaceStates();
    }

    @Override
    public long getSessionPlayTimeSeconds() {
        // Play time, session count and movement totals are all zero, so a save made without a game
        // starts these counters from nothing.
        return 0;
    }

    @Override
    public long getTotalPlayTimeSeconds() {
        return 0;
    }

    @Override
    public int getSessionCount() {
        return 0;
    }

    @Override
    public float getTotalAbsoluteDeltaX() {
        return 0;
    }

    @Override
    public float getTotalAbsoluteDeltaY() {
        return 0;
    }

    @Override
    public float getTotalAbsoluteDeltaZoom() {
        return 0;
    }

    @Override
    public boolean isControlsPaused() {
        // Unlike the fixed values above, these three delegate to the supplied GameControls, so a
        // caller can control what is saved by passing its own instance.
        return controls.isPaused();
    }

    @Override
    public Layers getControlsLayer() {
        return controls.getLayer();
    }

    @Override
    public float getControlsSpeed() {
        return controls.getSpeed();
    }

}
