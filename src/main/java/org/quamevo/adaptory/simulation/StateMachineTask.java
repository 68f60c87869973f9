/*
 * Runs one simulation step of state-machine-driven models inside a bounded block of world cells,
 * with subclasses supplying the models, the command execution and how machines are rebuilt and
 * stored. execMeasured clears logs, picks models that have a state machine config, optionally
 * restarts their sounds, then calls compute on each and requires each to stay inside the cells.
 * compute either advances an in-progress move or runs the current state's commands followed by a
 * step command, feeding the returned events into the machine until the state changes. Tile
 * impassability is answered by two caches: one over the block's own world, limited to a
 * margin-shrunk area, and one over the fallback snapshot for points outside that area.
 */
package org.quamevo.adaptory.simulation;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.ProgressableObjectReadWriteMethods;
import org.quamevo.adaptory.game.Destinationable;
import org.quamevo.adaptory.game.HasRuntimeStateWriteable;
import org.quamevo.adaptory.game.HasStateMachine;
import org.quamevo.adaptory.game.HasStateMachineWriteable;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.gdx.StateChangeReason;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.paths.PathfindingOption;
import org.quamevo.adaptory.paths.TileImpassableCache;
import org.quamevo.adaptory.util.Filterable;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.Loggable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.RequestCacheMap;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellAllWriteIterator;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.fmod.FMODPlayer;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.states.State;
import org.quamevo.states.StateMachine;

@NonNullByDefault
public abstract class StateMachineTask<ModelType extends ProgressableObjectReadWriteMethods & Loggable & Destinationable
        & HasStateMachineWriteable<StateMachineState, EventType, CommandType> & HasRuntimeStateWriteable,
        StateMachineState extends State<EventType,CommandType>,
        @NonNull EventType, @NonNull CommandType extends Loggable.LoggableString> extends MeasuredTask {

    private static final long serialVersionUID = 1L;
    private final WorldCellAllWriteIterator cells;
    private final SimulationConfig simulationConfig;
    private final float gameTimeSeconds;
    @Nullable private final LatencyCounter latency;
    private final boolean logTransitionTraces;
    private final WorldSnapshot fallbackWorld;
    protected final StateMachineTaskContext context;
    /**
     * Answers impassability from fallbackWorld; used for any point outside
     * tileImpassableCacheSafeWorldArea.
     */
    private final TileImpassableCache tileImpassableCacheDoorsAsIsFallback;
    /**
     * Reads the iterator's own world, but only for points inside tileImpassableCacheSafeWorldArea;
     * every other point is delegated to the fallback cache.
     */
    private final TileImpassableCache tileImpassableCacheDoorsAsIsAwareOfBounds;
    /**
     * The block's area shrunk by a margin on its open sides, computed once by
     * calculateWorldSafeTileImpassabilityBounds.
     */
    private final WorldArea tileImpassableCacheSafeWorldArea;
    private static final boolean LOGS_CLEARED_BEFORE_STEPS = true;
    private static final boolean CHECK_ITEMS_ARE_IN_BOUNDS_AFTER_STEP = true;

    public StateMachineTask(WorldCellAllWriteIterator bounds, WorldSnapshot fallbackWorld,
            StateMachineTaskContext context) {
        super(context.atEndOfSimulation);
        this.cells = bounds;
        this.context = context;
        this.fallbackWorld = fallbackWorld;
        this.simulationConfig = context.simulationConfig;
        this.gameTimeSeconds = context.getGameTimeSecondsPerExecutedSimulationFrame();
        this.latency = context.latencyCounter;
        this.logTransitionTraces = context.logTransitionTraces;
        // Built before the bounds-aware cache because that cache's createResult delegates to this
        // one.
        tileImpassableCacheDoorsAsIsFallback = new TileImpassableCache(fallbackWorld, getPathfindingOptionForDoorsAsIs());
        World unsafeWorld = bounds.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator();
        this.tileImpassableCacheSafeWorldArea = calculateWorldSafeTileImpassabilityBounds(bounds);
        this.tileImpassableCacheDoorsAsIsAwareOfBounds = new TileImpassableCache(unsafeWorld, getPathfindingOptionForDoorsAsIs()) {
            @Override
            protected Boolean createResult(RequestCacheMap.IgnoredInput input, WorldPoint point) {
                if (isPointImpassabilitySafelyWithinWriteableBounds(point)) {
                    try {
                        return super.createResult(input, point);
                    } catch (ConcurrentModificationException cme) {
                        // Rethrows with the point and area in the message, keeping the original
                        // exception as its cause.
                        throw new ConcurrentModificationException(SafeStringFormatter.sf("testing %s within %s", point, tileImpassableCacheSafeWorldArea), cme);
                    }
                } else {
                    return tileImpassableCacheDoorsAsIsFallback.get(point);
                }
            }
        };
    }

    private boolean isPointImpassabilitySafelyWithinWriteableBounds(WorldPoint point) {
        return this.tileImpassableCacheSafeWorldArea.includes(point);
    }

    /**
     * Returns the block's area unchanged when it already equals the world's parent area; otherwise
     * pulls each side that isWest/East/North/SouthConstrained reports as false inward by 5 tiles.
     * Example: from (0,0) to (20,20) with only the west side constrained gives fromX 0, toX 15,
     * fromY 5, toY 15, so a WorldArea of 0, 5, 15, 10.
     */
    public static WorldArea calculateWorldSafeTileImpassabilityBounds(WorldCellAllWriteIterator bounds) {
        WorldArea normalArea = bounds.getWorldArea();
        if (normalArea.equals(bounds.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().getParentWorldArea())) {
            return normalArea;
        }
        int fromX = bounds.getFromX();
        int toX = bounds.getToX();
        int fromY = bounds.getFromY();
        int toY = bounds.getToY();
        final int margin = 5;
        if (!bounds.isWestConstrained()) {
            fromX += margin;
        }
        if (!bounds.isEastConstrained()) {
            toX -= margin;
        }
        if (!bounds.isNorthConstrained()) {
            fromY += margin;
        }
        if (!bounds.isSouthConstrained()) {
            toY -= margin;
        }
        // The last two arguments are the extents toX - fromX and toY - fromY after the margins
        // have been applied.
        return new WorldArea(fromX, fromY, toX - fromX, toY - fromY);
    }

    private static PathfindingOption getPathfindingOptionForDoorsAsIs() {
        return PathfindingOption.PAWN;
    }

    @Override
    protected final boolean execMeasured() {
        // Clears every child model's log, including those without a state machine config, so logs
        // hold only what this step adds.
        clearAllLogsForAllChildren(cells);
        // copy() fixes the filtered models into a list before any of them is computed or has its
        // sounds restarted.
        RequiringList<ModelType> objectsWithStateMachines = getModelsToSimulate(cells)
                .filter(p -> ((HasStateMachine<?, ?, ?>) p).hasStateMachineConfig()).copy();
        if (context.isShouldRestartSounds()) {
            restartAnyPreviousSounds(objectsWithStateMachines);;
        }
        for (ModelType item : objectsWithStateMachines) {
            try {
                compute(item);
                WorldPoint finalPoint = item.getPosition();
                // Every item must still be inside the cells after its step; a violation is thrown
                // and then wrapped by the catch below like any other failure.
                if (CHECK_ITEMS_ARE_IN_BOUNDS_AFTER_STEP && !this.cells.isWithinBounds(finalPoint)) {
                    throw new ConcurrentModificationException(SafeStringFormatter.sf("%s: object %s has moved outside of bounds %s", this.getClass().getSimpleName(), item, finalPoint));
                }
            } catch (RuntimeException e) {
                try {
                    throw new SimulationRuntimeException(SafeStringFormatter.sf("could not apply %s to %s: %s", this.getClass().getSimpleName(), item, e.getMessage()), e);
                } catch (ConcurrentModificationException cme) {
                    //this may happen when adding the item to the SimulationRuntimeException above.
                    throw new SimulationRuntimeException(SafeStringFormatter.sf("could not apply %s to %s: %s", this.getClass().getSimpleName(), "[ConcurrentModificationException]", e.getMessage()), e);
                }
            }
        }
        // Reached only when every item was computed without an exception.
        return true;
    }

    private void clearAllLogsForAllChildren(WorldCellAllWriteIterator cells) {
        if (LOGS_CLEARED_BEFORE_STEPS) {
            for (Loggable child : getAllChildrenModels(cells)) {
                child.clearLog();
            }
        }
    }

    /**
     * Restarts every state of each machine with the LOADING_GAME reason, then marks the latency
     * counter once for the whole batch.
     */
    protected void restartAnyPreviousSounds(List<ModelType> objectsWithStateMachines) {
        LatencyCounter latency = this.latency;
        ProgressableSoundManager soundManager = context.getSoundManager();
        for (ModelType item : objectsWithStateMachines) {
            ((HasStateMachineWriteable<?,?,?>)item).restartAllStates(soundManager, fallbackWorld, StateChangeReason.LOADING_GAME);
        }
        if (latency != null) {
            latency.mark("restart-sounds");
        }
    }

    /**
     * Defaults to all children; subclasses may narrow the set, and execMeasured still drops any
     * without a state machine config.
     */
    protected Filterable<ModelType> getModelsToSimulate(WorldCellAllWriteIterator cells) {
        return getAllChildrenModels(cells);
    }

    protected abstract FilteredIterableResults<ModelType> getAllChildrenModels(WorldCellAllWriteIterator bounds);

    /**
     * A model that has a state machine config must also have a machine, or this throws. Returns
     * early without writing the machine back when the item is progressing toward a destination
     * outside the cells. Otherwise the machine, possibly replaced by transitions, is stored
     * through setStateMachine unless the item reports it deleted itself.
     */
    protected void compute(ModelType item) {
        StateMachine<EventType,CommandType,StateMachineState> machine;
        LatencyCounter latency = this.latency;
        machine = item.getStateMachine();
        if (machine == null) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("%s has a null stateMachine but has a non-null stateMachineConfig %s", item, item.getStateMachineConfig()));
        }
        // Taken once, so the commands run in this call are those of the state at the start, even
        // after a transition.
        StateMachineState state = machine.getState();
        float remainingGameTimeSeconds;
        if (item.isProgressing()) {
            if (!cells.isWithinBounds(item.requireDestination())) {
                return;
            }
            // Spends at most one frame of time on the move. Example: a frame of 0.5 s with 0.2 s
            // of progress left uses 0.2 s and leaves 0.3 s for the commands, if the move finished.
            float progressTime = Math.min(gameTimeSeconds, item.getProgressRemaining());
            item.doProgress(progressTime);
            remainingGameTimeSeconds = gameTimeSeconds - progressTime;
        } else {
            remainingGameTimeSeconds = gameTimeSeconds;
        }
        if (latency != null) {
            latency.add("(prep)");
        }
        // Checked again after doProgress: an item whose move finished this frame goes on to run
        // commands in the same call.
        if (!item.isProgressing()) {
            // A fresh StateVariables per call, shared by every command and entry/exit command run
            // below.
            StateVariables stateVariables = new StateVariables(gameTimeSeconds, remainingGameTimeSeconds);
            List<CommandType> commands = new ArrayList<>(state.getExec());
            //We always apply step last, after every other command.
            commands.add(createStepCommand());
            for (CommandType command : commands) {
                boolean stateChanged = false;
                // Events returned by a state command are triggered in order; entry/exit commands
                // run in IN_ENTRY_OR_EXIT and their own events are ignored.
                List<EventType> events = exec(command, cells, item, stateVariables, ExecState.IN_EXEC);
                if (latency != null) {
                    latency.add(getLatencyMarkFor(command));
                }
                // A command that produced no events is logged on its own; one that produced events
                // is logged through the transition traces instead.
                if (events.isEmpty()) {
                    if (logTransitionTraces) {
                        item.addLog(command.getLoggableString());
                    }
                    if (latency != null) {
                        latency.add("loggable string");
                    }
                }
                for (EventType event : events) {
                    StateMachine.Transition<EventType, CommandType, StateMachineState> transition = machine.trigger(event, logTransitionTraces);
                    if (latency != null) {
                        latency.add("event trigger");
                    }
                    if (logTransitionTraces) {
                        // requireNonNull assumes trigger returns a trace whenever it was asked to
                        // log transitions.
                        item.addLog(NullUtils.requireNonNull(transition.getTrace()));
                    }
                    for (CommandType cmd : transition.getPendingCommands()) {
                        if (logTransitionTraces) {
                            item.addLog(cmd.getLoggableString());
                        }
                        exec(cmd, cells, item, stateVariables, ExecState.IN_ENTRY_OR_EXIT);
                        if (latency != null) {
                            latency.add(getLatencyMarkFor(cmd));
                        }
                    }
                    // The machine is rebuilt after each transition, so later events trigger on the
                    // new machine.
                    machine = createNewStateMachine(machine, transition);
                    if (latency != null) {
                        latency.add("new state machine");
                    }

                    // The first state change stops both the remaining events of this command and
                    // all later commands, including the step command.
                    if (transition.isStateChanged()) {
                        stateChanged = true;
                        if (logTransitionTraces) {
                            item.addLog("[halt]");
                        }
                        break;
                    }
                }
                if (stateChanged) {
                    break;
                }
            }
        } else {
            // While still progressing, only the position is updated and no commands run this
            // frame.
            item.updatePosition(getSoundManager(), fallbackWorld);
            if (logTransitionTraces) {
                item.addLog(SafeStringFormatter.sf("%.2f/%.2f", item.getProgressDone(), item.getProgressLength()));
            }
        }
        // A machine that deleted its item is not written back, so setStateMachine never sees a
        // deleted item.
        if (item instanceof StateMachineCanDeleteItself && ((StateMachineCanDeleteItself) item).hasBeenDeleted()) {
            item.addLog("state-machine-has-deleted-itself");
        } else {
            setStateMachine(item, machine);
        }
        if (latency != null) {
            latency.add("(done)");
        }
    }

    protected abstract List<EventType> exec(CommandType command, WorldCellAllWriteIterator bounds,
            ModelType item, StateVariables stateVariables, ExecState execState);

    /**
     * Latency marks reuse the command's loggable string, so all commands with the same string
     * share a mark.
     */
    private String getLatencyMarkFor(CommandType cmd) {
        return cmd.getLoggableString();
    }

    protected abstract CommandType createStepCommand();

    protected abstract StateMachine<EventType,CommandType,StateMachineState> createNewStateMachine(StateMachine<EventType,CommandType,StateMachineState> machine, StateMachine.Transition<EventType,CommandType,StateMachineState> transition);

    protected abstract void setStateMachine(ModelType item, StateMachine<EventType,CommandType,StateMachineState> stateMachine);

    /**
     * One ReproducibleRandom per task instance, returned as-is by getThreadRandom.
     */
    private final ReproducibleRandom random = new ReproducibleRandom();
    protected ReproducibleRandom getThreadRandom() {
        return this.random;
    }

    protected @Nullable ProgressableSoundManager getSoundManager() {
        return this.context.getSoundManager();
    }

    protected OniTestGame getGame() {
        return this.context.getGame();
    }

    protected FMODPlayer getFMODPlayer() {
        return this.context.getGame().getFMODPlayer();
    }

    protected static <@NonNull T> RequiringList<T> singleton(T single) {
        return RequiringArrayList.of(single);
    }

    protected static <@NonNull T> RequiringList<T> doubleton(T a, T b) {
        return RequiringArrayList.of(a, b);
    }

    protected static <@NonNull T> RequiringList<T> tripleton(T a, T b, T c) {
        return RequiringArrayList.of(a, b, c);
    }

    protected static <@NonNull T> RequiringList<T> emptyList() {
        return RequiringArrayList.emptyList();
    }

    protected WorldCellAllWriteIterator getCells() {
        return cells;
    }

    public SimulationConfig getSimulationConfig() {
        return simulationConfig;
    }

    public float getGameTimeSeconds() {
        return gameTimeSeconds;
    }

    @Nullable public LatencyCounter getLatency() {
        return latency;
    }

    public boolean isLogTransitionTraces() {
        return logTransitionTraces;
    }

    public WorldSnapshot getFallbackWorld() {
        return fallbackWorld;
    }

    protected TileImpassableCache getTileImpassableCacheDoorsAsIsFallback() {
        return tileImpassableCacheDoorsAsIsFallback;
    }

    public TileImpassableCache getTileImpassableCacheDoorsAsIsBounds() {
        return tileImpassableCacheDoorsAsIsAwareOfBounds;
    }

    /**
     * Points inside the cells go to the bounds-aware cache, which itself falls back for points in
     * the outer margin; points outside the cells go straight to the fallback cache.
     */
    protected boolean isTileImpassable(WorldPoint point) {
        if (this.cells.includes(point)) {
            return getTileImpassableCacheDoorsAsIsBounds().get(point);
        } else {
            return getTileImpassableCacheDoorsAsIsFallback().get(point);
        }
    }


    protected boolean isTileImpassable(Positionable item) {
        return isTileImpassable(item.getPosition());
    }

    /**
     * Unlike isTileImpassable, picks the cache by the shrunk area rather than by the cells, and
     * passes it to PathfindingNetwork.
     */
    protected boolean isTileWhereAPawnCouldBe(WorldPoint point) {
        final TileImpassableCache cache;
        if (isPointImpassabilitySafelyWithinWriteableBounds(point)) {
            cache = this.tileImpassableCacheDoorsAsIsAwareOfBounds;
        } else {
            cache = this.tileImpassableCacheDoorsAsIsFallback;
        }
        return PathfindingNetwork.isTileWhereAPawnCouldBe(cache, point);
    }
}
