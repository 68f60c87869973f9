/*
 * Turns text typed into the debug console into game actions by evaluating it as a script against a
 * fixed table of named objects. The constructor fills that table once, mostly with callback
 * objects that either queue a WorldActionCommand on the game, flip a game or UI setting, or gather
 * and print diagnostic data. exec evaluates one line, runs the result if it is a no-argument
 * callback, and returns a short transcript of echoed input plus result or error. updateWorld must
 * be called with a snapshot before selectAndMoveTo is used, since that command reads the stored
 * snapshot rather than asking the game.
 */
package org.quamevo.adaptory.ui.console;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

import javax.script.ScriptException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.script.GroovyEngine;
import org.quamevo.adaptory.script.NoDuplicateBindings;
import org.quamevo.adaptory.ui.DisplayDialogPanel;
import org.quamevo.adaptory.ui.SandboxTools;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.util.SystemProperties;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.fmod.EventDescription;
import org.quamevo.gdx.app.DoNotSendExceptionToRollbar;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.cssbox.CssBox;
import org.quamevo.gdx.ui.input.InputBehaviour;
import org.quamevo.gdx.ui.input.InputCombination;

/**
 * Holds the game reference, the script bindings and the last world snapshot passed to updateWorld;
 * every console command is reached through the bindings filled in the constructor.
 */
@NonNullByDefault
public class ConsoleCommandExecutor {

    /**
     * Static logger for failures and diagnostic dumps; exec declares a local list also named log,
     * so it reaches this field by its class-qualified name.
     */
    private static final GdxLog log = GdxLog.newLog(ConsoleCommandExecutor.class);

    /**
     * Base callback shape: exec invokes call() on any evaluated result of this type, so a bare
     * command name such as addFog runs its action.
     */
    @FunctionalInterface
    public interface ConsoleCommandCallback {
        public Object call();
    }

    /**
     * Shared base for commands that queue one per-pawn world action and accept an optional
     * randomness flag; subclasses only supply the command and the reply text.
     */
    private abstract class ConsolePawnRandomnessCallback implements ConsoleOptionalBooleanCommandCallback {

        /**
         * Must return a fresh command on each call, because call(boolean) changes the returned
         * object before queueing it.
         */
        protected abstract WorldActionCommand createActionCommand();

        protected abstract String getResponse();

        /**
         * No-argument form: queues the command with whatever randomness default WorldActionCommand
         * gives it.
         */
        @Override
        public final Object call() {
            WorldActionCommand cmd = createActionCommand();
            game.addPendingWorldAction(cmd);
            return getResponse();
        }

        /**
         * Argument form: the same command with setWithABitOfRandomness set from the caller, e.g.
         * everyoneHungry(true); both forms are final so every subclass queues in the same way.
         */
        @Override
        public final Object call(boolean arg) {
            WorldActionCommand cmd = createActionCommand();
            cmd.setWithABitOfRandomness(arg);
            game.addPendingWorldAction(cmd);
            return getResponse();
        }

    }

    /**
     * Adds a boolean overload to the base callback so one bound object serves both the bare name
     * and the call with true or false.
     */
    public interface ConsoleOptionalBooleanCommandCallback extends ConsoleCommandCallback {

        public Object call(boolean arg);

    }

    /**
     * Callback taking one text argument, for commands like alert or playTrack that need a name or
     * message.
     */
    @FunctionalInterface
    public interface ConsoleStringCommandCallback {
        public Object call(String arg);
    }

    /**
     * Callback taking one number; the default overloads let whole-number and BigDecimal arguments
     * reach the same double implementation.
     */
    @FunctionalInterface
    public interface ConsoleDoubleCommandCallback {
        public Object call(double arg);

        /**
         * Widens an int so that, for example, setWorldDay(3) arrives as 3.0 at call(double).
         */
        public default Object call(int arg) {
            return call((double)arg);
        }

        /**
         * Groovy reads decimal literals such as 1.5 as BigDecimal; this converts them with
         * doubleValue, so 1.5 arrives as 1.5.
         */
        public default Object call(BigDecimal arg) {
            return call(arg.doubleValue());
        }

    }

    /**
     * Callback taking two text arguments, used by setKeyBinding for a behaviour name and a key
     * name.
     */
    @FunctionalInterface
    public interface ConsoleStringStringCommandCallback {
        public Object call(String first, String second);
    }

    /**
     * Game all commands act on; callbacks capture it when the constructor builds them.
     */
    private final OniTestGame game;

    /**
     * Name-to-object table handed to the script engine on every exec; it is filled only in the
     * constructor.
     */
    private final NoDuplicateBindings bindings;

    /**
     * Last snapshot given to updateWorld; null until the first update, and read only by
     * selectAndMoveTo.
     */
    private @Nullable WorldSnapshot latestWorld;

    public ConsoleCommandExecutor(OniTestGame game) {
        super();

        this.game = game;
        this.bindings = new NoDuplicateBindings();
        // A plain value rather than a callback, so evaluating it just prints the constant through
        // String.valueOf in exec.
        bindings.putUnique("C_TO_KELVIN", Element.C_TO_KELVIN);
        bindings.putUnique(CMD_ADD_FOG, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                game.addPendingWorldAction(WorldActionCommand.newAction(WorldAction.DEBUG_ADD_FOG));
                return "spooky!";
            }
        });
        bindings.putUnique(CMD_ALERT, new ConsoleStringCommandCallback() {
            @Override
            public Object call(String value) {
                // Shows the argument in an alert titled "Alert"; whatever triggerAlert returns
                // becomes the console reply text.
                return CssBox.triggerAlert(game, value, "Alert");
            }
        });
        bindings.putUnique(CMD_AUTOSAVE, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                // An IOException from the autosave is logged and its message returned as the
                // reply, so the console shows the cause instead of an ERR line.
                try {
                    FileHandle handle = game.getSaveGameManager().triggerAutosave();
                    return SafeStringFormatter.sf("saving to %s...", handle);
                } catch (IOException e) {
                    log.throwable(e);
                    return SafeStringFormatter.sf("%s", e.getMessage());
                }
            }
        });
        bindings.putUnique(CMD_BOOTH_RESET_TIMER, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                game.startBoothResetTimer();
                return "tick tock!";
            }
        });
        bindings.putUnique(CMD_BUILDING_COUNT, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                // Tallies buildings per type from the latest snapshot and counts the total; the
                // per-type map goes only to the log, the reply carries only the total.
                int totalCount = 0;
                RequiringMap<BuildingType, Integer> buildingCount = new RequiringHashMap<>();
                for (BuildingRead building : game.requireLatestWorld().getBuildings()) {
                    BuildingType bt = building.requireBuildingType();
                    // Seeds a type at 0 the first time it is seen so the increment below always
                    // finds a value; e.g. two pumps give pump=2 and a total of 2.
                    if (!buildingCount.containsKey(bt)) {
                        buildingCount.putUnique(bt, 0);
                    }
                    buildingCount.put(bt, buildingCount.require(bt) + 1);
                    totalCount++;
                }
                log.info("%s", buildingCount.toString());
                return SafeStringFormatter.sf("%s buildings", totalCount);
            }
        });
        bindings.putUnique(CMD_CRASH, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                // An Error, not a RuntimeException, so exec does not catch it and it leaves the
                // console call unhandled.
                throw new PlayerInitiatedCrash("Debug command-initiated crash");
            }
        });
        bindings.putUnique(CMD_CRASH_IGNORE, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                // Same uncaught path as crash, but this exception type carries the
                // DoNotSendExceptionToRollbar marker.
                throw new PlayerInitiatedButIgnoredCrash("Debug command-initiated but ignored crash");
            }
        });
        bindings.putUnique(CMD_CREATE_PAWN, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                game.addPendingWorldAction(WorldActionCommand.newAction(WorldAction.DEBUG_CREATE_PAWN));
                return "hello!";
            }
        });
        bindings.putUnique(CMD_DEBUG_ATTENUATION, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                // Each debug panel command below shows its panel through toggleVisible(true) and
                // replies "ok!".
                game.getMainScene().requireDialogManager().getDebugAttenuation().toggleVisible(true);
                return "ok!";
            }
        });
        bindings.putUnique(CMD_DEBUG_BIOME, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                game.getMainScene().requireDialogManager().getDebugBiome().toggleVisible(true);
                return "ok!";
            }
        });
        bindings.putUnique(CMD_DEBUG_CHARLI, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                game.getMainScene().requireDialogManager().getDebugCharli().toggleVisible(true);
                return "ok!";
            }
        });
        bindings.putUnique(CMD_DEBUG_DIARY, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                game.getMainScene().requireDialogManager().getDebugDiary().toggleVisible(true);
                return "ok!";
            }
        });
        bindings.putUnique(CMD_DEBUG_EVENTS, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                game.getMainScene().requireDialogManager().getDebugEvents().toggleVisible(true);
                return "ok!";
            }
        });
        bindings.putUnique(CMD_DEBUG_FMOD, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                game.getMainScene().requireDialogManager().getDebugFmod().toggleVisible(true);
                return "ok!";
            }
        });
        bindings.putUnique(CMD_DEBUG_LAYERS, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                game.getMainScene().requireDialogManager().getDebugLayers().toggleVisible(true);
                return "ok!";
            }
        });
        bindings.putUnique(CMD_DEBUG_PAWNS, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                game.getMainScene().requireDialogManager().getDebugPawns().toggleVisible(true);
                return "ok!";
            }
        });
        // Binds one callback under both debugWorldGen and debugWorldGeneration, so either name
        // opens the same panel.
        bindings.putEachUnique(CMD_DEBUG_WORLD_GEN, CMD_DEBUG_WORLD_GENERATION, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                game.getMainScene().requireDialogManager().getDebugWorldGeneration().toggleVisible(true);
                return "ok!";
            }
        });
        bindings.putUnique(CMD_DELETE_ALL_MASS, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                game.addPendingWorldAction(WorldActionCommand.newAction(WorldAction.DEBUG_DELETE_ALL_MASS));
                return "oh no";
            }
        });
        bindings.putUnique(CMD_DELETE_WORLD_BORDERS, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                game.addPendingWorldAction(WorldActionCommand.newAction(WorldAction.DEBUG_DELETE_WORLD_BORDERS));
                return "oh no";
            }
        });
        bindings.putUnique(CMD_ENABLE_DEV, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                // Changes the game's controls directly instead of queueing a world action, so it
                // takes effect at once.
                game.getControls().setDevControlsAvailable(true);
                return "enabled!";
            }
        });
        // The everyone* hunger and stamina commands differ only in the target value: 0.99 full,
        // 0.10 hungry, 0 starving; stamina 0 for sleep and 0.125 for tired.
        bindings.putUnique(CMD_EVERYONE_FULL, new ConsolePawnRandomnessCallback() {
            @Override
            protected WorldActionCommand createActionCommand() {
                return WorldActionCommand.newSetEveryonesHunger(0.99f);
            }

            @Override
            protected String getResponse() {
                return "satiated!";
            }
        });
        bindings.putUnique(CMD_EVERYONE_HUNGRY, new ConsolePawnRandomnessCallback() {
            @Override
            protected WorldActionCommand createActionCommand() {
                return WorldActionCommand.newSetEveryonesHunger(0.10f);
            }

            @Override
            protected String getResponse() {
                return "grumbles!";
            }
        });
        bindings.putUnique(CMD_EVERYONE_SLEEP, new ConsolePawnRandomnessCallback() {
            @Override
            protected WorldActionCommand createActionCommand() {
                return WorldActionCommand.newSetEveryonesStamina(0);
            }

            @Override
            protected String getResponse() {
                return "zzz...";
            }
        });
        bindings.putUnique(CMD_EVERYONE_STARVING, new ConsolePawnRandomnessCallback() {
            @Override
            protected WorldActionCommand createActionCommand() {
                return WorldActionCommand.newSetEveryonesHunger(0);
            }

            @Override
            protected String getResponse() {
                return "oh no!";
            }
        });
        bindings.putUnique(CMD_EVERYONE_TIRED, new ConsolePawnRandomnessCallback() {
            @Override
            protected WorldActionCommand createActionCommand() {
                return WorldActionCommand.newSetEveryonesStamina(0.125);
            }

            @Override
            protected String getResponse() {
                return "zzz...";
            }
        });
        bindings.putUnique(CMD_EXIT, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                // System.exit never returns normally; the throw is there only because the method
                // must end with a return or a throw to compile.
                System.exit(0);
                throw new IllegalStateException("Impossible");
            }
        });
        bindings.putUnique(CMD_GROW_PLANTS, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                // Sets every plant's growth to 1.0; killPlants below sends the same action with 0.
                game.addPendingWorldAction(WorldActionCommand.newAction(WorldAction.DEBUG_SET_ALL_PLANT_GROWTH, 1.0));
                return "Nature!";
            }
        });
        bindings.putUnique(CMD_HELLO, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                return "Hi!";
            }
        });
        bindings.putUnique(CMD_HIDE_PAUSE_OVERLAY, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                game.setHidePauseOverlay(true);
                return "ok!";
            }
        });
        bindings.putUnique(CMD_HIDE_SELECTIONS, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                game.setShowSelectionBounds(false);
                return "ok!";
            }
        });
        bindings.putUnique(CMD_KILL_EVERYONE, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                game.addPendingWorldAction(WorldActionCommand.newKillEveryone());
                return "You monster!";
            }
        });
        bindings.putUnique(CMD_KILL_PLANTS, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                game.addPendingWorldAction(WorldActionCommand.newAction(WorldAction.DEBUG_SET_ALL_PLANT_GROWTH, 0));
                return "Oh no!";
            }
        });
        bindings.putUnique(CMD_KILL_SOMEONE, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                // Picks the first pawn in snapshot order that is not dead and queues a debug kill
                // for it.
                PawnRead pawn = game.requireLatestWorld().getPawns().filter(p -> !p.isDead()).first();
                game.addPendingWorldAction(WorldActionCommand.newDebugKill(pawn));
                return "You monster!";
            }
        });
        bindings.putUnique(CMD_LAST_AUTOSAVE, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                // Returned as an object; exec turns it into text with String.valueOf, so a null
                // value shows as "null".
                return game.getSaveGameManager().getLastAutosaveAt();
            }
        });
        bindings.putUnique(CMD_LIST_ASYNC_ASSETS, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                // Copies into a new list so sorting does not reorder the asset manager's own
                // collection.
                List<OniAssetManager.RequestedAsyncFile> assets = new ArrayList<>();
                assets.addAll(game.requireAssetManager().getAssetsRequestedAsyncInThisSession());
                Collections.sort(assets);
                for (OniAssetManager.RequestedAsyncFile asset : assets) {
                    // Prints each asset as a Java constructor expression, one per line with a
                    // trailing comma, so the output can be pasted into source as a list of
                    // RequestedAsyncFile entries.
                    System.out.println(SafeStringFormatter.sf("new RequestedAsyncFile(new OniFilename(\"%s\"), %s.class),", asset.getFilename().internalPath, asset.getType().getSimpleName()));
                }
                return SafeStringFormatter.sf("Found %s assets requested loaded async", assets.size());
            }
        });
        bindings.putUnique(CMD_LIST_FMOD_3D, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                // Splits every event path known to the studio system into 2D and 3D lists,
                // skipping paths the game's OptionalFMODEvent reports as not existing in FMOD.
                List<String> events2d = new ArrayList<>();
                List<String> events3d = new ArrayList<>();
                for (String path : game.getFMODPlayer().getInternalFMODStudioSystem().getAllEventPaths()) {
                    OptionalFMODEvent event = game.getFMODEvent(path);
                    if (event.isExistsInFmod()) {
                        EventDescription desc = game.getFMODPlayer().getInternalFMODStudioSystem().getEvent(path);
                        if (desc.is3D()) {
                            events3d.add(path);
                        } else {
                            events2d.add(path);
                        }
                    }
                }
                log.info("all 2D FMOD events: %s", events2d);
                log.info("all 3D FMOD events: %s", events3d);
                return SafeStringFormatter.sf("%s 2d events, %s 3d events", events2d.size(), events3d.size());
            }
        });
        bindings.putUnique(CMD_LIST_FMOD_CSV, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                int count = 0;
                // Prints a tab-separated table to standard output: a header stamped with the
                // current instant, then one row per existing event with snapshot flag, 3D flag and
                // comma-joined parameter names.
                System.out.println("path\tsnapshot\t3d\tparameters\t"+ Instant.now());
                RequiringList<String> paths = new RequiringArrayList<String>(game.getFMODPlayer().getInternalFMODStudioSystem().getAllEventPaths());
                // Case-insensitive sort so rows are in alphabetical order regardless of path
                // casing.
                paths.sort(String.CASE_INSENSITIVE_ORDER);
                for (String path : paths) {
                    OptionalFMODEvent event = game.getFMODEvent(path);
                    if (event.isExistsInFmod()) {
                        EventDescription desc = game.getFMODPlayer().getInternalFMODStudioSystem().getEvent(path);
                        System.out.println(SafeStringFormatter.sf("%s\t%s\t%s\t%s", path, desc.isSnapshot(), desc.is3D(), String.join(",", desc.getParameterNames())));
                        count++;
                    }
                }
                return SafeStringFormatter.sf("%s events in fmod", count);
            }
        });
        bindings.putUnique(CMD_LIST_FMOD_REQUESTS, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                // Merges paths requested by the game, by RequiringProperties and by
                // OptionalFMODEvent queries, then reduces them to unique entries before sorting.
                RequiringList<String> list = new RequiringArrayList<>();
                list.addAll(game.getAllRequestedFMODPaths());
                list.addAll(RequiringProperties.getAllRequestedFMODPaths());
                list.addAll(OptionalFMODEvent.getAllQueriedPaths());
                // The count in the reply is taken after this step, so a path reported by two
                // sources counts once.
                list = list.unique();
                Collections.sort(list);
                for (String s : list) {
                    System.out.println(s);
                }
                log.info("all FMOD requests: %s", list);
                return SafeStringFormatter.sf("Found %s requested FMOD sounds", list.size());
            }
        });
        bindings.putUnique(CMD_LIST_FMOD_EVENTS, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                // Returns the sorted event path list itself as the reply text; exec cuts long
                // replies to MAXIMUM_RESULT_LENGTH, so the full list is only in the log.
                List<String> list = new ArrayList<>();
                list.addAll(game.getFMODPlayer().getInternalFMODStudioSystem().getAllEventPaths());
                Collections.sort(list);
                log.info("all FMOD events: %s", list);
                return SafeStringFormatter.sf("%s", list);
            }
        });
        bindings.putUnique(CMD_LIST_FMOD_SNAPSHOTS, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                List<String> list = new ArrayList<>();
                list.addAll(game.getFMODPlayer().getInternalFMODStudioSystem().getAllSnapshotPaths());
                Collections.sort(list);
                log.info("all FMOD snapshots: %s", list);
                return SafeStringFormatter.sf("%s", list);
            }
        });
        bindings.putUnique(CMD_LIST_SYSTEM_PROPERTIES, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                // Logs each property on its own line in sorted key order; the reply is the whole
                // collection's string form, which exec shortens.
                SystemProperties prop = SystemProperties.populate();
                List<String> sortedKeys = prop.sortedKeys();
                for (String key : sortedKeys) {
                    log.info("%s = %s", key, prop.require(key));
                }
                return SafeStringFormatter.sf("%s", prop);
            }
        });
        // Happiness and breathing commands use the generic newAction with a value: happiness 1.0
        // or 0, breathing 1.0 for oxygen and 0.1 for low oxygen.
        bindings.putUnique(CMD_EVERYONE_HAPPY, new ConsolePawnRandomnessCallback() {
            @Override
            protected WorldActionCommand createActionCommand() {
                return WorldActionCommand.newAction(WorldAction.DEBUG_SET_EVERYONES_HAPPINESS, 1.0);
            }

            @Override
            protected String getResponse() {
                return "aww :)";
            }
        });
        bindings.putUnique(CMD_EVERYONE_SAD, new ConsolePawnRandomnessCallback() {
            @Override
            protected WorldActionCommand createActionCommand() {
                return WorldActionCommand.newAction(WorldAction.DEBUG_SET_EVERYONES_HAPPINESS, 0);
            }

            @Override
            protected String getResponse() {
                return "aww :(";
            }
        });
        bindings.putUnique(CMD_EVERYONE_LOW_OXYGEN, new ConsolePawnRandomnessCallback() {
            @Override
            protected WorldActionCommand createActionCommand() {
                return WorldActionCommand.newAction(WorldAction.DEBUG_SET_EVERYONES_BREATHING, 0.1);
            }

            @Override
            protected String getResponse() {
                return "aww :(";
            }
        });
        bindings.putUnique(CMD_EVERYONE_OXYGEN, new ConsolePawnRandomnessCallback() {
            @Override
            protected WorldActionCommand createActionCommand() {
                return WorldActionCommand.newAction(WorldAction.DEBUG_SET_EVERYONES_BREATHING, 1.0);
            }

            @Override
            protected String getResponse() {
                return "phew!";
            }
        });
        bindings.putUnique(CMD_EVERYONE_TALK, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                // Drops everyone's social value to 0 and sets the per-tick chance of starting a
                // conversation to 1.0, so pawns begin talking on the next ticks; the chance
                // setting stays until changed elsewhere.
                game.addPendingWorldAction(WorldActionCommand.newAction(WorldAction.DEBUG_SET_EVERYONES_SOCIAL, 0));
                game.getSimulationConfig().setChancePawnStartsConversationPerTick(1.0f);
                return "chatchat!";
            }
        });
        bindings.putUnique(CMD_EVERYONE_TANTRUM, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                // Three actions queued in this order: happiness 0, next tantrum test at 0, then a
                // forced tantrum, so the forced tantrum comes after both values are set.
                game.addPendingWorldAction(WorldActionCommand.newAction(WorldAction.DEBUG_SET_EVERYONES_HAPPINESS, 0));
                game.addPendingWorldAction(WorldActionCommand.newAction(WorldAction.DEBUG_SET_EVERYONES_NEXT_TANTRUM_TEST_AT, 0));
                game.addPendingWorldAction(WorldActionCommand.newAction(WorldAction.DEBUG_EVERYONE_FORCE_TANTRUM));
                return "angry!";
            }
        });
        bindings.putUnique(CMD_EVERYONE_TALK_ABOUT, new ConsoleStringCommandCallback() {
            @Override
            public Object call(String arg) {
                // Same setup as everyoneTalk, plus a forced topic taken from the argument.
                game.addPendingWorldAction(WorldActionCommand.newAction(WorldAction.DEBUG_SET_EVERYONES_SOCIAL, 0));
                game.getSimulationConfig().setChancePawnStartsConversationPerTick(1.0f);
                game.setForceConversationTopic(arg);
                return "chatchat!";
            }
        });
        bindings.putUnique(CMD_EVERYONE_AWAKE, new ConsolePawnRandomnessCallback() {
            @Override
            protected WorldActionCommand createActionCommand() {
                // Stamina 0.99 through the generic action form, with the same optional randomness
                // flag as the other everyone* commands.
                return WorldActionCommand.newAction(WorldAction.DEBUG_SET_EVERYONES_STAMINA, 0.99);
            }

            @Override
            protected String getResponse() {
                return "rise and shine!";
            }
        });
        bindings.putUnique(CMD_EVERYONE_DIARY, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                game.addPendingWorldAction(WorldActionCommand.newAction(WorldAction.DEBUG_EVERYONE_WRITE_DIARY));
                return "writewrite!";
            }
        });
        bindings.putUnique(CMD_EVERYONE_DROP_EVERYTHING, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                game.addPendingWorldAction(WorldActionCommand.newAction(WorldAction.DEBUG_EVERYONE_DROP_EVERYTHING));
                return "oops!";
            }
        });
        bindings.putUnique(CMD_DISPLAY_DIALOG, new ConsoleStringCommandCallback() {
            @Override
            public Object call(String arg) {
                // Loads the named file into the display dialog with its position reset and
                // animation kept, then shows it.
                DisplayDialogPanel dialog = game.getMainScene().requireDialogManager().getDisplayDialog();
                OniFilename filename = new OniFilename(arg);
                boolean resetPosition = true;
                boolean skipAnimation = false;
                dialog.updateFilename(filename, resetPosition, skipAnimation);
                dialog.setVisible(true);
                return "ok!";
            }
        });
        bindings.putUnique(CMD_NEXT_TRACK, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                // Only requests that the next track start; playTrack below also sets which track
                // id to use.
                game.setForceNextMusicTrackToPlay(true);
                return "ok!";
            }
        });
        bindings.putUnique(CMD_PAUSE, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                // The argument is passed to toggleGamePaused as given; this command does not read
                // the current pause state.
                game.toggleGamePaused(true);
                return "ok!";
            }
        });
        bindings.putUnique(CMD_PLAY_SOUND, new ConsoleStringCommandCallback() {
            @Override
            public Object call(String arg) {
                // Looks up the FMOD event by the given path and plays it at the centre of the
                // screen; requireNonNull rejects a null argument before lookup.
                game.playInCenterOfScreen(game.getFMODEvent(NullUtils.requireNonNull(arg)));
                return "ok!";
            }
        });
        bindings.putUnique(CMD_PLAY_TRACK, new ConsoleStringCommandCallback() {
            @Override
            public Object call(String arg) {
                game.setForceNextMusicTrackToPlay(true);
                game.setNextMusicTrackId(arg);
                return "ok!";
            }
        });
        bindings.putUnique(CMD_RANDOMISE_PAWN_ATTRIBUTES, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                game.addPendingWorldAction(WorldActionCommand.newRandomisePawnAttributes());
                return "ok!";
            }
        });
        bindings.putUnique(CMD_REMOVE_FOG, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                game.addPendingWorldAction(WorldActionCommand.newAction(WorldAction.DEBUG_REMOVE_FOG));
                return "that's better!";
            }
        });
        bindings.putUnique(CMD_REVIVE_EVERYONE, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                game.addPendingWorldAction(WorldActionCommand.newReviveEveryone());
                return "You angel!";
            }
        });
        bindings.putUnique(CMD_SANDBOX, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                // Toggles the sandbox tools and reports the visibility that results, read back
                // after the toggle.
                SandboxTools sandbox = NullUtils.requireNonNull(game.getMainScene().requireDialogManager().getSandboxTools());
                sandbox.toggleVisible();
                return SafeStringFormatter.stringFormat("Sandbox tools are now %s", sandbox.isVisible() ? "visible" : "not visible");
            }
        });
        bindings.putUnique(CMD_SELECT_AND_MOVE_TO, new ConsoleStringCommandCallback() {
            @Override
            public Object call(String arg) {
                // Reads the snapshot stored by updateWorld, not game.requireLatestWorld, and fails
                // with this message when none has been stored yet.
                WorldSnapshot world = NullUtils.requireNonNull("somehow we had no latestWorld", latestWorld);
                PawnRead target = null;
                for (PawnRead pawn : world.getPawns()) {
                    // Exact, case-sensitive name match; the first pawn with that name wins.
                    if (arg.equals(pawn.getName())) {
                        target = pawn;
                        break;
                    }
                }
                // An unknown name returns a reply without changing the selection or the camera.
                if (target == null) {
                    return "No such pawn";
                }
                // Selects the pawn in the stored snapshot, then centres the camera on its
                // position.
                game.forceSelection(world, target);
                game.centerCameraTo(target.getPosition2F());
                return "ok!";
            }
        });
        bindings.putUnique(CMD_SET_EVENT_BUDGET, new ConsoleDoubleCommandCallback() {
            @Override
            public Object call(double arg) {
                WorldActionCommand cmd = WorldActionCommand.newAction(WorldAction.DEBUG_SET_EVENT_BUDGET);
                // Writes the budget straight into the command's doubleParam field; the research
                // and building commands use setDoubleParam instead.
                cmd.doubleParam = arg;
                game.addPendingWorldAction(cmd);
                return "ok!";
            }
        });
        bindings.putUnique(CMD_SET_KEY_BINDING, new ConsoleStringStringCommandCallback() {
            @Override
            public Object call(String first, String second) {
                // valueOf throws IllegalArgumentException for an unknown behaviour name, which
                // exec catches and shows as an ERR line.
                InputBehaviour behaviour = InputBehaviour.valueOf(first);
                int keyCode = Input.Keys.valueOf(second);
                InputCombination combination = new InputCombination(keyCode);
                RequiringList<InputCombination> previousInputs = game.getCustomAndDefaultInputsFor(behaviour);
                // Binds the new single-key combination to the behaviour, passing the first current
                // combination, or null when there is none.
                game.addKeyBinding(combination, behaviour, previousInputs.firstOrNull());
                return "ok!";
            }
        });
        bindings.putUnique(CMD_SET_WORLD_DAY, new ConsoleDoubleCommandCallback() {
            @Override
            public Object call(double arg) {
                // Passes the day value unchanged to the factory, e.g. setWorldDay(2.5) queues a
                // set-day action for 2.5.
                WorldActionCommand cmd = WorldActionCommand.newDebugSetWorldDay(arg);
                game.addPendingWorldAction(cmd);
                return "ok!";
            }
        });
        bindings.putUnique(CMD_SHOW_PAUSE_OVERLAY, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                game.setHidePauseOverlay(false);
                return "ok!";
            }
        });
        bindings.putUnique(CMD_SHOW_SELECTIONS, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                game.setShowSelectionBounds(true);
                return "ok!";
            }
        });
        bindings.putUnique(CMD_STATS, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                game.getMainScene().requireDialogManager().getWorldStatistics().toggleVisible(true);
                return "ok!";
            }
        });
        bindings.putUnique(CMD_LOCK_ALL_RESEARCH, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                // Research commands all queue one world action: lock all, unlock all, unlock one
                // by name in the string parameter, or set all progress to 0.9.
                WorldActionCommand cmd = WorldActionCommand.newAction(WorldAction.DEBUG_LOCK_ALL_RESEARCH);
                game.addPendingWorldAction(cmd);
                return "ok!";
            }
        });
        bindings.putUnique(CMD_UNLOCK_ALL_RESEARCH, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                WorldActionCommand cmd = WorldActionCommand.newAction(WorldAction.DEBUG_UNLOCK_ALL_RESEARCH);
                game.addPendingWorldAction(cmd);
                return "science!";
            }
        });
        bindings.putUnique(CMD_UNLOCK_RESEARCH, new ConsoleStringCommandCallback() {
            @Override
            public Object call(String arg) {
                WorldActionCommand cmd = WorldActionCommand.newAction(WorldAction.DEBUG_UNLOCK_RESEARCH);
                cmd.setStringParam(arg);
                game.addPendingWorldAction(cmd);
                return "science!";
            }
        });
        bindings.putUnique(CMD_ALMOST_FINISH_ALL_RESEARCH, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                WorldActionCommand cmd = WorldActionCommand.newAction(WorldAction.DEBUG_SET_ALL_RESEARCH_PROGRESS);
                cmd.setDoubleParam(0.9);
                game.addPendingWorldAction(cmd);
                return "science!";
            }
        });
        bindings.putUnique(CMD_ASSERT_VALID, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                // Runs the snapshot's own validity check; any RuntimeException it throws reaches
                // exec and is shown as an ERR line.
                game.requireLatestWorld().assertValid();
                return "world is valid!";
            }
        });
        bindings.putUnique(CMD_TEST_ASYNC_FUTURE1, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                // Runs a trivial supplier on the common pool and blocks on get(), checking that
                // async completion reaches the console thread with "ok!".
                CompletableFuture<String> future = CompletableFuture.supplyAsync(new Supplier<String>() {
                    @Override
                    public String get() {
                        return "ok!";
                    }
                }).exceptionally((t) -> "did not complete");
                try {
                    return future.get();
                } catch (InterruptedException | ExecutionException e) {
                    return e.getMessage();
                }
            }
        });
        bindings.putUnique(CMD_TEST_ASYNC_FUTURE2, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                CompletableFuture<String> future = CompletableFuture.supplyAsync(new Supplier<String>() {
                    @Override
                    public String get() {
                        // The Error completes the future exceptionally; exceptionally turns that
                        // into "did not complete", so get() returns that text and the catch clause
                        // is not reached here.
                        throw new Error("failure");
                    }
                }).exceptionally((t) -> "did not complete");
                try {
                    return future.get();
                } catch (InterruptedException | ExecutionException e) {
                    return e.getMessage();
                }
            }
        });
        bindings.putUnique(CMD_EMPTY_ALL_BUILDINGS, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                // Empty and fill share one action and differ only in the parameter: 0 for empty, 1
                // for fill.
                WorldActionCommand cmd = WorldActionCommand.newAction(WorldAction.DEBUG_SET_ALL_BUILDINGS_STORED_MASSES);
                cmd.setDoubleParam(0);
                game.addPendingWorldAction(cmd);
                return "oh no!";
            }
        });
        bindings.putUnique(CMD_FILL_ALL_BUILDINGS, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                WorldActionCommand cmd = WorldActionCommand.newAction(WorldAction.DEBUG_SET_ALL_BUILDINGS_STORED_MASSES);
                cmd.setDoubleParam(1);
                game.addPendingWorldAction(cmd);
                return "mass!";
            }
        });
        bindings.putUnique(CMD_TOGGLE_TILE_ERRANDS, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                // Changes a renderer switch on the main scene directly; nothing is queued for the
                // world.
                game.getMainScene().requireRenderers().getTileErrandRenderer().toggleEnabled();
                return "ok!";
            }
        });
        // Adds the link commands from WebsiteLinks into the same table, before the shaders object
        // is registered.
        WebsiteLinks.addBindings(bindings);
        // The bare name returns the shader defines as text through exec; the extra public methods
        // below are not on ConsoleCommandCallback and are reached only by the script engine
        // calling them on the bound object, e.g. shaders.set("FOO").
        bindings.putUnique(OBJ_SHADERS, new ConsoleCommandCallback() {
            @Override
            public Object call() {
                return game.getShaderDefines().toString();
            }

            // Reports a define's value, or a not-defined note; e.g. a define FOO set to 1 gives
            // "FOO" => "1".
            public Object get(String arg) {
                RequiringMap<String, String> d = game.getShaderDefines();
                if (d.containsKey(arg)) {
                    return SafeStringFormatter.sf("\"%s\" => \"%s\"", arg, d.require(arg));
                }
                return SafeStringFormatter.sf("(\"%s\" not defined)", arg);
            }

            // One-argument form stores "true" as the value, so set("FOO") matches set("FOO",
            // "true").
            public Object set(String arg) {
                return set(arg, "true");
            }

            // Writes into the game's define map and returns get(arg) so the reply echoes the
            // stored value.
            public Object set(String arg, String value) {
                game.getShaderDefines().put(arg, value);
                return get(arg);
            }

            public Object add(String arg) {
                return set(arg);
            }

            // Returns the value that remove reports for the removed define; remove below is a
            // second name for the same operation.
            public Object unset(String arg) {
                String result = game.getShaderDefines().remove(arg);
                return result;
            }

            public Object remove(String arg) {
                return unset(arg);
            }
        });
    }

    /**
     * Uncaught console crash: being an Error, it passes through exec's catch of ScriptException
     * and RuntimeException.
     */
    public static final class PlayerInitiatedCrash extends Error {

        private static final long serialVersionUID = 1;

        public PlayerInitiatedCrash(String message) {
            super(message);
        }

    }

    /**
     * Identical to PlayerInitiatedCrash except that it also implements
     * DoNotSendExceptionToRollbar.
     */
    public static final class PlayerInitiatedButIgnoredCrash extends Error implements DoNotSendExceptionToRollbar {

        private static final long serialVersionUID = 1;

        public PlayerInitiatedButIgnoredCrash(String message) {
            super(message);
        }

    }

    /**
     * Returns a transcript of two lines: the echoed command with a "> " prefix, then either the
     * result text or "ERR: " with the exception message, each cut by trim.
     */
    public RequiringList<String> exec(String command) {
        RequiringList<String> log = new RequiringArrayList<>();
        log.add(trim(SafeStringFormatter.sf("> %s", command)));
        try {
            // A result that is itself a ConsoleCommandCallback is called once; any other result,
            // including the reply already produced by a callback given arguments, is used as it
            // stands.
            Object result = GroovyEngine.evalSafe(command, bindings);
            if (result instanceof ConsoleCommandCallback) {
                result = ((ConsoleCommandCallback) result).call();
            }
            // String.valueOf turns a null result into "null", so trim always gets a non-null
            // string here.
            log.add(trim(String.valueOf(result)));
        } catch (ScriptException | RuntimeException e) {
            ConsoleCommandExecutor.log.throwable(e);
            log.add(trim(SafeStringFormatter.sf("ERR: %s", e.getMessage())));
        }
        return log;
    }

    private String trim(String s) {
        // Cuts every transcript line using MAXIMUM_RESULT_LENGTH, so long listings must be read
        // from the log or standard output.
        return StringUtil.trimTo(NullUtils.requireNonNull(s), MAXIMUM_RESULT_LENGTH);
    }

    /**
     * Stores the snapshot for selectAndMoveTo; each call replaces the previous one.
     */
    public void updateWorld(WorldSnapshot world) {
        this.latestWorld = world;
    }

    /**
     * Script names for the commands; each is a binding key, so typing one of these strings runs
     * the matching callback.
     */
    public static final String CMD_ADD_FOG = "addFog";
    public static final String CMD_ALERT = "alert";
    public static final String CMD_ALMOST_FINISH_ALL_RESEARCH = "almostFinishAllResearch";
    public static final String CMD_ASSERT_VALID = "assertValid";
    public static final String CMD_AUTOSAVE = "autosave";
    public static final String CMD_BOOTH_RESET_TIMER = "boothResetTimer";
    public static final String CMD_BUILDING_COUNT = "buildingCount";
    public static final String CMD_CRASH = "crash";
    public static final String CMD_CRASH_IGNORE = "crashIgnore";
    public static final String CMD_CREATE_PAWN = "createPawn";
    public static final String CMD_DEBUG_ATTENUATION = "debugAttenuation";
    public static final String CMD_DEBUG_BIOME = "debugBiome";
    public static final String CMD_DEBUG_CHARLI = "debugCharli";
    public static final String CMD_DEBUG_DIARY = "debugDiary";
    public static final String CMD_DEBUG_EVENTS = "debugEvents";
    public static final String CMD_DEBUG_FMOD = "debugFmod";
    public static final String CMD_DEBUG_LAYERS = "debugLayers";
    public static final String CMD_DEBUG_PAWNS = "debugPawns";
    public static final String CMD_DEBUG_WORLD_GEN = "debugWorldGen";
    public static final String CMD_DEBUG_WORLD_GENERATION = "debugWorldGeneration";
    public static final String CMD_DELETE_ALL_MASS = "deleteAllMass";
    public static final String CMD_DELETE_WORLD_BORDERS = "deleteWorldBorders";
    public static final String CMD_DISPLAY_DIALOG = "displayDialog";
    public static final String CMD_EMPTY_ALL_BUILDINGS = "emptyAllBuildings";
    public static final String CMD_ENABLE_DEV = "enableDev";
    public static final String CMD_EVERYONE_AWAKE = "everyoneAwake";
    public static final String CMD_EVERYONE_DIARY = "everyoneDiary";
    public static final String CMD_EVERYONE_DROP_EVERYTHING = "everyoneDropEverything";
    public static final String CMD_EVERYONE_FULL = "everyoneFull";
    public static final String CMD_EVERYONE_HAPPY = "everyoneHappy";
    public static final String CMD_EVERYONE_HUNGRY = "everyoneHungry";
    public static final String CMD_EVERYONE_LOW_OXYGEN = "everyoneLowOxygen";
    public static final String CMD_EVERYONE_OXYGEN = "everyoneOxygen";
    public static final String CMD_EVERYONE_SAD = "everyoneSad";
    public static final String CMD_EVERYONE_SLEEP = "everyoneSleep";
    public static final String CMD_EVERYONE_STARVING = "everyoneStarving";
    public static final String CMD_EVERYONE_TALK = "everyoneTalk";
    public static final String CMD_EVERYONE_TALK_ABOUT = "everyoneTalkAbout";
    public static final String CMD_EVERYONE_TANTRUM = "everyoneTantrum";
    public static final String CMD_EVERYONE_TIRED = "everyoneTired";
    public static final String CMD_EXIT = "exit";
    public static final String CMD_FILL_ALL_BUILDINGS = "fillAllBuildings";
    public static final String CMD_GROW_PLANTS = "growPlants";
    public static final String CMD_HELLO = "hello";
    public static final String CMD_HIDE_SELECTIONS = "hideSelections";
    public static final String CMD_HIDE_PAUSE_OVERLAY = "hidePauseOverlay";
    public static final String CMD_KILL_EVERYONE = "killEveryone";
    public static final String CMD_KILL_PLANTS = "killPlants";
    public static final String CMD_KILL_SOMEONE = "killSomeone";
    public static final String CMD_LAST_AUTOSAVE = "lastAutosave";
    public static final String CMD_LIST_ASYNC_ASSETS = "listAsyncAssets";
    public static final String CMD_LIST_FMOD_3D = "listFmod3d";
    public static final String CMD_LIST_FMOD_CSV = "listFmodCsv";
    public static final String CMD_LIST_FMOD_REQUESTS = "listFmodRequests";
    public static final String CMD_LIST_FMOD_EVENTS = "listFmodEvents";
    public static final String CMD_LIST_FMOD_SNAPSHOTS = "listFmodSnapshots";
    public static final String CMD_LIST_SYSTEM_PROPERTIES = "listSystemProperties";
    public static final String CMD_LOCK_ALL_RESEARCH = "lockAllResearch";
    public static final String CMD_NEXT_TRACK = "nextTrack";
    public static final String CMD_PAUSE = "pause";
    public static final String CMD_PLAY_SOUND = "play";
    public static final String CMD_PLAY_TRACK = "playTrack";
    public static final String CMD_RANDOMISE_PAWN_ATTRIBUTES = "randomisePawnAttributes";
    public static final String CMD_REMOVE_FOG = "removeFog";
    public static final String CMD_REVIVE_EVERYONE = "reviveEveryone";
    public static final String CMD_SANDBOX = "sandbox";
    public static final String CMD_SELECT_AND_MOVE_TO = "selectAndMoveTo";
    public static final String CMD_SET_EVENT_BUDGET = "setEventBudget";
    public static final String CMD_SET_KEY_BINDING = "setKeyBinding";
    public static final String CMD_SET_WORLD_DAY = "setWorldDay";
    public static final String CMD_SHOW_SELECTIONS = "showSelections";
    public static final String CMD_SHOW_PAUSE_OVERLAY = "showPauseOverlay";
    public static final String CMD_STATS = "stats";
    public static final String CMD_TEST_ASYNC_FUTURE1 = "testAsyncFuture1";
    public static final String CMD_TEST_ASYNC_FUTURE2 = "testAsyncFuture2";
    public static final String CMD_TOGGLE_TILE_ERRANDS = "toggleTileErrands";
    public static final String CMD_UNLOCK_ALL_RESEARCH = "unlockAllResearch";
    public static final String CMD_UNLOCK_RESEARCH = "unlockResearch";

    // this returns an object (not a string) to be like "bindings" in the sense of having get/set/etc for each thing
    public static final String OBJ_SHADERS = "shaders";

    public static final String TEST_STRING = "05e29df774a86c9ccedf1a8e254710e1a73a7d0b4b192fb56423c2d5190861a7";

    /**
     * Limit of 255 passed to StringUtil.trimTo for every line exec returns.
     */
    public static final int MAXIMUM_RESULT_LENGTH = 0xff;
}
