/*
 * Runs element updates through multithreaded workers. The base class splits the work into ranges
 * and calls createAdjustedWorker to build one ElementTask for each range. Each task is handed this
 * simulation, whose optional sound player and sound manager it can reach through the getters. How
 * often the simulation runs comes from SimulationConfig.onlyRunElementSimulationEveryTicks.
 */
package org.quamevo.adaptory.simulation;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.concurrency.OrderAwareSimulation;
import org.quamevo.adaptory.concurrency.WorldSimulationWithCallback;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.fmod.FMODPlayer;

@NonNullByDefault
public class ElementSimulation
        extends WorldSimulationWithMultithreadedTasks<ElementTask>
        implements OrderAwareSimulation<OniSimulations> {

    private @Nullable FMODPlayer soundPlayer;
    protected @Nullable ProgressableSoundManager soundManager;

    public ElementSimulation(OniTestGame game, WorldSnapshotManager snapshotManager) {
        this(game.getSimulationConfig(), game.getControls(), snapshotManager);
    }

    public ElementSimulation(SimulationConfig config,
            GameControls controls,
            WorldSnapshotManager snapshotManager) {
        super(config, controls, snapshotManager);
    }

    @Override
    public @NonNull String getSimulationLabel() {
        return "new-elements";
    }

    /**
     * Builds the task for one range from adjustedFrom to adjustedTo, with the same world, fallback
     * snapshot, config, frame length and callback list the base class passed in, plus this
     * simulation.
     */
    @Override
    protected ElementTask createAdjustedWorker(World world,
                                                     WorldSnapshot fallbackWorld,
                                                     int adjustedFrom,
                                                     int adjustedTo,
                                                     SimulationConfig simulationConfig,
                                                     float gameTimeSecondsPerExecutedSimulationFrame,
                                                     @Nullable LatencyCounter latencyCounter,
                                                     @NonNull List<WorldSimulationWithCallback.@NonNull WithWorldCallback> atEndOfSimulation) {
        return new ElementTask(
                world,
                fallbackWorld,
                adjustedFrom,
                adjustedTo,
                simulationConfig,
                gameTimeSecondsPerExecutedSimulationFrame,
                latencyCounter,
                this,
                atEndOfSimulation);
    }

    /**
     * Null until a player is set, so callers must handle a missing sound player.
     */
    public @Nullable FMODPlayer getSoundPlayer() {
        return soundPlayer;
    }

    public void setSoundPlayer(@Nullable FMODPlayer player) {
        this.soundPlayer = player;
    }

    /**
     * Null until setSoundManager is called. The field is protected, so subclasses can read it
     * directly.
     */
    public @Nullable ProgressableSoundManager getSoundManager() {
        return soundManager;
    }

    public void setSoundManager(@Nullable ProgressableSoundManager soundManager) {
        this.soundManager = soundManager;
    }

    /**
     * Delegates to the static method, so instance and static callers always get the same interval.
     */
    @Override
    protected int getOnlyRunSimulationEveryTicks(SimulationConfig simulationConfig) {
        return getRunSimulationEveryTicks(simulationConfig);
    }

    /**
     * Static so the interval can be read from a config without an instance, for example to line up
     * timing elsewhere.
     */
    public static int getRunSimulationEveryTicks(SimulationConfig simulationConfig) {
        return simulationConfig.onlyRunElementSimulationEveryTicks;
    }

    @Override
    public OniSimulations getUniqueSimulationDefinition() {
        return OniSimulations.ELEMENT;
    }
}
