/*
 * Runs the game client on a libGDX background-sprite application. It owns the scenes and draws
 * each frame. It turns key and mouse input into camera moves, selections and queued world actions,
 * and it drives music, ambience and volumes from preferences and reports errors. A simulation
 * SingleWorldUpdateOrchestrator is attached with setUpdateOrchestrator; each renderStep then reads
 * its latest snapshot without blocking, rebuilds user interfaces and renderers once per attached
 * world, runs queued callbacks once that snapshot is the real loaded world, and draws background,
 * scene renderers, selection, tile details, debug text, user interfaces and a fading blackout. The
 * orchestrator reference is guarded by locks.updateOrchestrator and the callback list by its own
 * monitor, while queued WorldActionCommands sit in a synchronized list that other code reads and
 * removes from. afterCreate may run only once, and it sets up the preferences, type and story
 * databases that most later calls depend on.
 */
package org.quamevo.adaptory.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Vector2;
import com.rollbar.notifier.Rollbar;
import com.rollbar.notifier.config.Config;
import com.rollbar.notifier.config.ConfigBuilder;

import java.io.IOException;
import java.nio.charset.Charset;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.actions.CreateActionsFromDrag;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.concurrency.SingleWorldUpdateOrchestrator;
import org.quamevo.adaptory.events.PendingActiveEventProcessor;
import org.quamevo.adaptory.events.functions.MoveCameraToFunction;
import org.quamevo.adaptory.game.GameSessionLengthTracker;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.UserInterfaceStates;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.WorldTileSizeInstance;
import org.quamevo.adaptory.game.types.generated.Biome;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.CharliEventType;
import org.quamevo.adaptory.game.types.generated.CharliType;
import org.quamevo.adaptory.game.types.generated.DifficultyLevel;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.MouseCursor;
import org.quamevo.adaptory.game.types.generated.MusicTrack;
import org.quamevo.adaptory.game.types.generated.ParticleType;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.game.types.generated.PointOfInterest;
import org.quamevo.adaptory.game.types.generated.WikiPage;
import org.quamevo.adaptory.game.types.generated.WorldBuffType;
import org.quamevo.adaptory.gdx.render.AbstractSpineRenderer;
import org.quamevo.adaptory.gdx.render.AutomationNetworkedBuildingsSpriteRenderer;
import org.quamevo.adaptory.gdx.render.BuildingTypeTilesetSelectorInstance;
import org.quamevo.adaptory.gdx.render.BuriedObjectsRenderer;
import org.quamevo.adaptory.gdx.render.GameTooltipHolder;
import org.quamevo.adaptory.gdx.render.GameTooltipRenderer;
import org.quamevo.adaptory.gdx.render.GasNetworkedBuildingsSpriteRenderer;
import org.quamevo.adaptory.gdx.render.InlineFeedbackRenderer;
import org.quamevo.adaptory.gdx.render.NormalChangeLayerRenderer;
import org.quamevo.adaptory.gdx.render.NormalRenderer;
import org.quamevo.adaptory.gdx.save.HasSaveGameManager;
import org.quamevo.adaptory.gdx.save.SaveGameLocation;
import org.quamevo.adaptory.gdx.scenes.ErrorScene;
import org.quamevo.adaptory.gdx.scenes.LoadingScene;
import org.quamevo.adaptory.gdx.scenes.MainMenuDialogManager;
import org.quamevo.adaptory.gdx.scenes.MainMenuScene;
import org.quamevo.adaptory.gdx.scenes.MainScene;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogManager;
import org.quamevo.adaptory.gdx.scenes.NewGameScene;
import org.quamevo.adaptory.gdx.scenes.UpdateableScene;
import org.quamevo.adaptory.gdx.spine.AbstractPawnSpineRenderedEntity;
import org.quamevo.adaptory.glsl.LightLevelRenderer;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.ItemRead;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.PlantRead;
import org.quamevo.adaptory.model.generated.TileErrandRead;
import org.quamevo.adaptory.model.generated.WorldBuffRead;
import org.quamevo.adaptory.paths.PathfindingCache;
import org.quamevo.adaptory.selection.Selectable;
import org.quamevo.adaptory.selection.SelectableBuildTileErrand;
import org.quamevo.adaptory.selection.SelectableBuilding;
import org.quamevo.adaptory.selection.SelectableItem;
import org.quamevo.adaptory.selection.SelectablePawn;
import org.quamevo.adaptory.selection.SelectablePlant;
import org.quamevo.adaptory.selection.SelectableTile;
import org.quamevo.adaptory.selection.SelectionManager;
import org.quamevo.adaptory.simulation.CanApplyWorldActionResult;
import org.quamevo.adaptory.simulation.HotReloadingThread;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.ui.BuildPanel;
import org.quamevo.adaptory.ui.CharliManager;
import org.quamevo.adaptory.ui.CssBoxHyperlinker;
import org.quamevo.adaptory.ui.DebugConsolePanel;
import org.quamevo.adaptory.ui.DebugInfo;
import org.quamevo.adaptory.ui.DebugPawnsPanel;
import org.quamevo.adaptory.ui.DisplayDialogPanel;
import org.quamevo.adaptory.ui.EscapeMenuPanel;
import org.quamevo.adaptory.ui.FpsInfoPanel;
import org.quamevo.adaptory.ui.InGameDatabasePanel;
import org.quamevo.adaptory.ui.LoadGamePanel;
import org.quamevo.adaptory.ui.LoadingScreenStatusRenderer;
import org.quamevo.adaptory.ui.OptionsPanel;
import org.quamevo.adaptory.ui.SandboxTools;
import org.quamevo.adaptory.ui.SaveGamePanel;
import org.quamevo.adaptory.ui.callbacks.QuickStartNewGameCallback;
import org.quamevo.adaptory.ui.callbacks.StartNewGameCallback;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.adaptory.util.FloatPair;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.ImmutableRequiringArrayList;
import org.quamevo.adaptory.util.IntegerHashMap;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.NumericArrayList;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SystemProperties;
import org.quamevo.adaptory.util.ThreadExceptionHandler;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.util.progress.ProgressBar;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.world.CreatingGameIOException;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.WorldTime;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.fmod.ActiveEventInstance;
import org.quamevo.fmod.EventInstance;
import org.quamevo.fmod.FMODPoint;
import org.quamevo.fmod.FMODStudioSystem;
import org.quamevo.fmod.NullFMODStudioSystem;
import org.quamevo.fmod.StopMode;
import org.quamevo.gdx.app.ApplicationAwareOfMainThread;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.app.CoreApplication;
import org.quamevo.gdx.app.EmptyDesktopWindowListener;
import org.quamevo.gdx.app.LogToDisk;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.app.UnrecoverableRuntimeException;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.OffscreenCanvasPoint;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.glsl.GlslLayerShader;
import org.quamevo.gdx.glsl.GlslRenderer;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.i18n.SupportedLocales;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.mixpanel.Mixpanel;
import org.quamevo.gdx.render.BackgroundSpriteRenderingApplication;
import org.quamevo.gdx.render.TextureAtlasLayer;
import org.quamevo.gdx.text.FontLayout;
import org.quamevo.gdx.ui.SafeGameReference;
import org.quamevo.gdx.ui.ViewportResizeListener;
import org.quamevo.gdx.ui.VisibleComponent;
import org.quamevo.gdx.ui.cssbox.CssBox;
import org.quamevo.gdx.ui.cssbox.CssBoxSoundableEvent;
import org.quamevo.gdx.ui.cssbox.StringFileLoader;
import org.quamevo.gdx.ui.input.CustomKeyBindingsMap;
import org.quamevo.gdx.ui.input.InputBehaviour;
import org.quamevo.gdx.ui.input.InputCombination;
import org.quamevo.gdx.ui.input.ScreenInputProcessor;
import org.quamevo.stories.HasStoryDatabase;
import org.quamevo.stories.StoryDatabase;

/**
 * Also acts as the libGDX InputProcessor, whose handlers are keyDown, keyUp, touchDown,
 * touchDragged, touchUp, mouseMoved and scrolled below. As ThreadExceptionHandler, its handle
 * method reports errors and contains them by switching to the error scene.
 */
@NonNullByDefault
public class OniTestGame extends BackgroundSpriteRenderingApplication implements InputProcessor, ThreadExceptionHandler,
        HasStoryDatabase, HasSaveGameManager, HasRequiringPrefs, HasConfiguredScales, RenderedToScreen,
        GameSessionLengthTracker, GlobalGameTypeDatabase.GlobalGameTypeDatabaseMethods {

	/**
	 * Currently selected selection manager; may be null.
	 */
    @Deprecated
    private @Nullable SelectionManager selectionManager = null;

    /**
     * Snapshot stored by each renderStep after startNewFrame, and read between frames by input
     * handlers, UI helpers and error reports. stopAndUnsetUpdateOrchestratorAndLatestWorld resets
     * it to null, and it can trail the simulation by up to one frame.
     */
    protected @Nullable WorldSnapshot latestWorld;

    /**
     * Supplies the silence gap between music tracks, and the day and daylight fractions that feed
     * the music parameters.
     */
    private final SimulationConfig simulationConfig;

    // back reference directly to us
    private final OniTestSaveGameManager saveGameManager;

    /**
     * One logger shared by every instance of the class.
     */
    private static final GdxLog log = GdxLog.newLog(OniTestGame.class);

    /**
     * Set only while preferences allow error reporting, and replaced whenever preferences change.
     * handle reports to it when it is present and logs "[game had no rollbar]" otherwise.
     */
    private @Nullable Rollbar rollbar;

    // Preferences
    private @Nullable RequiringPrefs preferences;

    /**
     * Set only while preferences allow analytics; removeMixpanel stops and disposes it before it
     * is cleared.
     */
    private @Nullable Mixpanel mixpanel;

    /**
     * Created in afterCreate. renderStep requires it to be non-null, so a world frame drawn before
     * afterCreate throws.
     */
    private @Nullable PendingActiveEventProcessor activeEventProcessor;

    /**
     * Speed a held camera key gives on its first frame. Each later frame adds the acceleration
     * step, multiplies by the slowdown and clamps to the maximum. Holding up gives 0.4×0.75 = 0.3,
     * then (0.3+800)×0.75 ≈ 600.2, then 1400.2×0.75 clamped to 800. After release the speed decays
     * to 600, then 450, and so on.
     */
    private static final float INPUT_INITIAL_CAMERA_ACCELERATION = 0.4f;

    private static final float INPUT_CAMERA_ACCELERATION_ACCELERATION = 800f;
    private static final float INPUT_MAX_CAMERA_ACCELERATION = 800f;
    private static final float INPUT_CAMERA_ACCELERATION_SLOWDOWN = 0.75f;
    /**
     * Speeds between -0.05 and 0.05 snap to zero, so the geometric decay ends in a full stop
     * instead of creeping forever.
     */
    private static final float INPUT_MIN_CAMERA_ACCELERATION = 0.05f;

    /**
     * Edge scrolling keeps its own speed with the same shape as key scrolling, so both can add up
     * while they use separate preference multipliers.
     */
    private static final float EDGE_INITIAL_CAMERA_ACCELERATION = 0.4f;

    private static final float EDGE_CAMERA_ACCELERATION_ACCELERATION = 800f;
    private static final float EDGE_MAX_CAMERA_ACCELERATION = 800f;
    private static final float EDGE_CAMERA_ACCELERATION_SLOWDOWN = 0.75f;
    private static final float EDGE_MIN_CAMERA_ACCELERATION = 0.05f;
    /**
     * Margin in screen pixels: the mouse within 4 pixels of an edge counts as touching it.
     */
    private static final int EDGE_SIZE = 4;

    /**
     * Each unit of scroll changes the zoom percent by 0.05, so a wheel step of 2 changes it by
     * 0.1.
     */
    private static final float ZOOM_AMOUNT = 0.05f;

    /**
     * Velocities kept between frames; updateCameraPosition reads, changes and applies them every
     * frame.
     */
    private final Vector2 inputCameraAcceleration = new Vector2(0 ,0);
    private final Vector2 edgeCameraAcceleration = new Vector2(0 ,0);

    /**
     * Written and cleared under locks.updateOrchestrator, except that switchToErrorScene clears it
     * directly.
     */
    private @Nullable SingleWorldUpdateOrchestrator _update;

    /**
     * Set together with the orchestrator. mockGame sets it on its own so that snapshot code works
     * in tests.
     */
    private @Nullable WorldSnapshotManager _snapshotManager;

    private final NewGameScene newGameScene;

    // Scenes, includes UI objects
    private final MainScene mainScene;

    private final MainMenuScene mainMenuScene;

    private final LoadingScene loadingScene;

    private final ErrorScene errorScene;

    /**
     * All scenes, in the order that disposal, reset and renderer creation visit them.
     */
    private final List<OniTestGameScene<?>> allGameScenes;

    /**
     * Returns the attached orchestrator, or null before setUpdateOrchestrator and after it is
     * unset. The time spent waiting to enter the lock is added to
     * locks.updateOrchestratorWaitingMs, which the debug overlay prints. The reference can change
     * right after the lock is released, so callers keep a local copy.
     */
    @Nullable
    private SingleWorldUpdateOrchestrator getUpdateOrchestrator() {
        long beforeLock = System.currentTimeMillis();
        synchronized (locks.updateOrchestrator) {
            locks.updateOrchestratorWaitingMs += (System.currentTimeMillis() - beforeLock);
            return _update;
        }
    }

    /**
     * Builds the five scenes first, because createAllGameScenes lists those fields. The save game
     * manager comes next; preferences, analytics and the databases are left for afterCreate.
     */
    public OniTestGame(GameControls controls, FMODStudioSystem fmodStudioSystem, SimulationConfig config,
                       LatencyCounter startup) throws IOException {
        super(controls, fmodStudioSystem, startup);
        newGameScene = new NewGameScene(this);
        mainScene = new MainScene(this);
        mainMenuScene = new MainMenuScene(this, startup);
        loadingScene = new LoadingScene(this);
        errorScene = new ErrorScene(this);
        allGameScenes = createAllGameScenes();
        simulationConfig = config;
        saveGameManager = new OniTestSaveGameManager(this);
        // Starts session accounting with no prior play time and a previous count of 0, so
        // getSessionCount reports 1 and the camera delta totals start at 0.
        startNewSession(0, 0, 0, 0, 0);
    }

    /**
     * Attaches a new orchestrator and its snapshot manager. Throws IllegalStateException if one is
     * already attached, so callers must call stopAndUnsetUpdateOrchestratorAndLatestWorld first.
     */
    public void setUpdateOrchestrator(SingleWorldUpdateOrchestrator update, WorldSnapshotManager snaps) {
        long beforeLock = System.currentTimeMillis();
        synchronized (locks.updateOrchestrator) {
            locks.updateOrchestratorWaitingMs += (System.currentTimeMillis() - beforeLock);
            if (_update != null) {
                throw new IllegalStateException(SafeStringFormatter.sf(
                        "trying to replace existing orchestrator %s with new %s",
                        _update, update));
            }
            _update = update;
            _snapshotManager = snaps;
            // Clearing both flags makes the next renderStep call updateToNewWorld and re-check
            // whether assets have loaded, so a blackout can start again for the new world.
            updatedToNewWorld = false;
            worldHasLoadedAllAssetsAtLeastOnce = false;
        }
    }

    /**
     * Stops the current orchestrator and waits for it, then clears the orchestrator, snapshot
     * manager and latest world. Everything happens inside the orchestrator lock, so
     * getUpdateOrchestrator callers block until the stop completes. If stopAndWait throws
     * InterruptedException, every field is left unchanged.
     */
    public void stopAndUnsetUpdateOrchestratorAndLatestWorld() throws InterruptedException {
        long beforeLock = System.currentTimeMillis();
        synchronized (locks.updateOrchestrator) {
            locks.updateOrchestratorWaitingMs += (System.currentTimeMillis() - beforeLock);
            SingleWorldUpdateOrchestrator previousUpdate = _update;
            if (previousUpdate != null) {
                previousUpdate.stopAndWait();
            }
            _update = null;
            _snapshotManager = null;
            latestWorld = null;
            updatedToNewWorld = false;
            worldHasLoadedAllAssetsAtLeastOnce = false;
            synchronized (onUpdatedToActualWorldCallbacks) {
                // Iterates a copy so that entries can be removed from the live list. Callbacks
                // that report isPersistingUntilCalledAtLeastOnce stay queued for the next world;
                // all others are dropped.
                for (UpdatedToActualWorldCallback callback : onUpdatedToActualWorldCallbacks.copy()) {
                    if (!callback.isPersistingUntilCalledAtLeastOnce()) {
                        onUpdatedToActualWorldCallbacks.remove(callback);
                    }
                }
            }
        }
    }

    /**
     * The same locked, timed read as getUpdateOrchestrator, made public.
     */
    @Deprecated
    public @Nullable SingleWorldUpdateOrchestrator unsafelyGetUpdateOrchestrator() {
        long beforeLock = System.currentTimeMillis();
        synchronized (locks.updateOrchestrator) {
            locks.updateOrchestratorWaitingMs += (System.currentTimeMillis() - beforeLock);
            return _update;
        }
    }

    /**
     * Reads the field without the orchestrator lock, and throws with the given message until
     * setUpdateOrchestrator or mockGame has set it.
     */
    @Override
    public WorldSnapshotManager getSnapshotManager() {
        return NullUtils.requireNonNull("update orchestrator has not initialised yet", _snapshotManager);
    }

    public boolean hasSnapshotManager() {
        return _snapshotManager != null;
    }

    /**
     * The game opens on the main menu scene.
     */
    @Override
    protected OniTestGameScene<?> getInitialScene() {
        return mainMenuScene;
    }

    public MainScene getMainScene() {
        return mainScene;
    }

    public MainMenuScene getMainMenuScene() {
        return mainMenuScene;
    }

    /**
     * Appends to the list that createAllGameScenes returned, so the added scene joins renderer
     * disposal and creation on the next world change.
     */
    @Deprecated
    public void unsafelyAddGameScene(OniTestGameScene<?> scene) {
        allGameScenes.add(scene);
    }

    @Override
    protected List<OniTestGameScene<?>> getAllGameScenes() {
        return allGameScenes;
    }

    /**
     * Called once from the constructor. The order given here is the order that updateToNewWorld
     * disposes, resets and builds renderers in.
     */
    protected List<OniTestGameScene<?>> createAllGameScenes() {
        return RequiringArrayList.of(newGameScene, mainScene, loadingScene, mainMenuScene, errorScene);
    }

    /**
     * Null until the main scene has created its user interfaces; several input methods check it
     * before acting.
     */
    public MainScene.@Nullable UserInterfaces getMainSceneUserInterfaces() {
        return mainScene.ui;
    }

    /**
     * Throws when the main scene has no user interfaces yet.
     */
    public MainScene.UserInterfaces requireMainSceneUserInterfaces() {
        return NullUtils.requireNonNull(mainScene.ui);
    }

    public NewGameScene.UserInterfaces requireNewGameSceneUserInterfaces() {
        return NullUtils.requireNonNull(newGameScene.ui);
    }

    /**
     * getCurrentScene can be null early in the lifecycle, so it is checked before
     * requireCurrentScene is called.
     */
    public boolean isOnMainScene() {
        return getCurrentScene() != null &&
                requireCurrentScene().equals(mainScene);
    }

    /**
     * Set by switchToErrorScene and never cleared in this class. Once true, every renderStep shows
     * only the error scene.
     */
    protected boolean forceErrorScene = false;

    public void switchToNewGameScene() {
        setCurrentScene(newGameScene);
    }

    public void switchToMainScene() {
        setCurrentScene(mainScene);
    }

    public void switchToLoadingScene() {
        setCurrentScene(loadingScene);
    }

    public void switchToStartupScene() {
        setCurrentScene(mainMenuScene);
    }

    /**
     * Asks the orchestrator to stop without waiting for it, forgets it, and shows the error scene
     * with the throwable. It then latches forceErrorScene so later frames stay on that scene. If
     * requesting the stop is interrupted, the trace is printed and the switch still happens.
     */
    public void switchToErrorScene(@Nullable final Throwable t) {
        if (_update != null) {
            try {
                NullUtils.requireNonNull("_update became null", _update).requestStop();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            _update = null;
        }
        setCurrentScene(errorScene);
        errorScene.setThrowable(t);
        this.forceErrorScene = true;
    }

    /**
     * Returns the options panel of the main scene or the main menu, whichever is current, so
     * unsaved slider values can be previewed. Any other scene, or one whose dialogs do not exist
     * yet, gives null.
     */
    public @Nullable OptionsPanel getOpenOptionsPanel() {
        OniTestGameScene<?> current = getCurrentScene();
        if (current == null) {
            return null; // too early in lifecycle
        } else if (current.equals(mainScene)) {
            MainSceneDialogManager dm = mainScene.getDialogManager();
            if (dm == null) {
                return null; // user interfaces havent been created yet
            } else {
                return dm.getOptions();
            }
        } else if (current.equals(mainMenuScene)) {
            MainMenuDialogManager dm = mainMenuScene.getDialogManager();
            if (dm == null) {
                return null; // user interfaces haven't been created yet
            } else {
                return dm.getOptions();
            }
        } else {
            return null;
        }
    }

    /**
     * Runs after each scene switch. On the main scene with a count of 1, it plays the start
     * stinger at the centre of the screen and, outside tests, logs the start.
     */
    @Override
    protected void onSceneSwitched(OniTestGameScene<?> thisScene, int count) {
        if (thisScene.equals(mainScene) && (count == 1)) {
            // play start-chime once
            if (!OniAssetManager.isRunningInTestEnvironment()) {
                // don't log this in test environment
                log.info("Game started");
            }
            OptionalFMODEvent start = getFMODEvent("event:/Stingers/Start game");
            playInCenterOfScreen(start);
        }
    }

    /**
     * Holds the drag in progress: its world action, start point, and extras such as building type
     * and rotation, or the pawn for a move. Touch handlers update it, and touchUp turns it into
     * commands.
     */
    private final InteractionState drag = new InteractionState(this);

    /**
     * Milliseconds spent drawing user interfaces in the previous frame, shown in the debug
     * overlay; -1 until the first frame has drawn its UI.
     */
    private long lastUiMillis = -1;

    /**
     * Pairs the orchestrator monitor with a running total of time spent waiting for it. The total
     * is only changed while that monitor is held.
     */
    public static class Locks {
        public final Object updateOrchestrator = new Object();

        public int updateOrchestratorWaitingMs = 0;
    }

    public final Locks locks = new Locks();

    /**
     * True once updateToNewWorld has rebuilt interfaces and renderers for the attached world.
     * Attaching or stopping an orchestrator, or resetForNewGame, clears it so the next frame
     * rebuilds.
     */
    private boolean updatedToNewWorld = false;

    /**
     * Latch that becomes true once Spine entities have all loaded and the world allows pausing and
     * has Charli available. While it is false, shouldBlackout can keep the screen black. It is
     * reset for each new world.
     */
    private boolean worldHasLoadedAllAssetsAtLeastOnce = false;

    /**
     * Hook run on the main thread with the first snapshot that counts as the real loaded world
     * rather than a starting world.
     */
    public interface UpdatedToActualWorldCallback {
        void call(OniTestGame game, WorldSnapshot snapshot);

        // if true, the callback is kept when the update orchestrator is unset
        default boolean isPersistingUntilCalledAtLeastOnce() {
            return false;
        }
    }

    /**
     * Guarded by its own monitor. Callbacks may be added from any thread and are consumed on the
     * main thread.
     */
    private final RequiringList<UpdatedToActualWorldCallback> onUpdatedToActualWorldCallbacks =
            new RequiringArrayList<>();

    /**
     * Throws on the first queued callback that is not persisting, which reveals a callback no
     * world will ever run.
     */
    public void assertUpdatedToActualWorldCallbacksIsEmpty() {
        synchronized (onUpdatedToActualWorldCallbacks) {
            for (UpdatedToActualWorldCallback callback : onUpdatedToActualWorldCallbacks) {
                if (!callback.isPersistingUntilCalledAtLeastOnce()) {
                    throw new IllegalStateException(SafeStringFormatter.sf(
                            "found orphan callback: %s", callback));
                }
            }
        }
    }

    /**
     * Queues the callback. On the main thread with an orchestrator attached, it tries to run the
     * queue at once, which only succeeds if the latest snapshot already counts as the real world.
     * Otherwise the queue runs during a later renderStep.
     */
    public void addUpdatedToActualWorldCallback(UpdatedToActualWorldCallback callback) {
        synchronized (onUpdatedToActualWorldCallbacks) {
            onUpdatedToActualWorldCallbacks.add(callback);
        }
        if (OniAssetManager.isOnMainThread()) {
            SingleWorldUpdateOrchestrator update = getUpdateOrchestrator();
            if (update != null) {
                // already on the main thread, so the callbacks can be applied right away
                applyAnyActualGameWorldCallbacks(update);
            }
        }
    }

    /**
     * Stores the new binding and flushes preferences immediately. It then notifies listeners so
     * that shown bindings refresh; the remove and reset methods below follow the same three steps.
     */
    public void addKeyBinding(InputCombination inputCombination, InputBehaviour inputBehaviour,
                              @Nullable InputCombination previousInputCombination) {
        CustomKeyBindingsMap customKeyBindings = requirePreferences().internalGetKeyBindings();
        customKeyBindings.addKeyBinding(inputCombination, inputBehaviour, previousInputCombination);
        requirePreferences().flush();
        triggerOnKeyBindingsChangedCallbacks();
    }

    public void removeKeyBinding(InputCombination inputCombination) {
        CustomKeyBindingsMap customKeyBindings = requirePreferences().internalGetKeyBindings();
        customKeyBindings.removeKeyBinding(inputCombination);
        requirePreferences().flush();
        triggerOnKeyBindingsChangedCallbacks();
    }

    public void resetAllKeyBindings() {
        CustomKeyBindingsMap customKeyBindings = requirePreferences().internalGetKeyBindings();
        customKeyBindings.resetAllKeyBindings();
        requirePreferences().flush();
        triggerOnKeyBindingsChangedCallbacks();
    }

    /**
     * True only when all three hold: interfaces have been rebuilt for this world, an orchestrator
     * is attached, and GameStarterAndStopper does not report the latest snapshot as a starting
     * world that should not be rendered.
     */
    private boolean isLatestWorldTheActualGameWorld() {
        if (!updatedToNewWorld) {
            // we havent yet reset user interfaces in the game scene - thus, latest world is probably initial
            // world, not the actual loaded one we care about.
            return false;
        }
        SingleWorldUpdateOrchestrator update = getUpdateOrchestrator();
        if (update == null) {
            return false;
        }
        WorldSnapshot latestWorld = update.getLatestFullWorldSnapshotWithoutBlocking();
        if (GameStarterAndStopper.isWorldAStartingWorldThatShouldntBeRendered(latestWorld)) {
            return false;
        }
        return true;
    }

    /**
     * Rebuilds everything tied to a world from the orchestrator's current snapshot. Old renderers
     * are disposed first; that step also resets each scene and ensures every scene has a renderer
     * list. Interfaces, background sprites and GLSL renderers are recreated next, and the combined
     * renderers last.
     */
    private void updateToNewWorld(SingleWorldUpdateOrchestrator update) {
        WorldSnapshot initialWorld = update.getLatestFullWorldSnapshotWithoutBlocking();
        disposeCombinedRenderers();
        resetUserInterfaces(initialWorld);
        resetBackgroundSprites(initialWorld);
        resetGlslRenderers(initialWorld);
        createCombinedRenderers(initialWorld);
        updatedToNewWorld = true;
        worldHasLoadedAllAssetsAtLeastOnce = false;
    }

    /**
     * Must run on the main thread. When the latest snapshot is the real world, it copies the
     * queue, clears it, and calls each callback with that snapshot while still holding the list
     * monitor. Persisting callbacks are also removed once they have been called.
     */
    private void applyAnyActualGameWorldCallbacks(SingleWorldUpdateOrchestrator update) {
        OniAssetManager.assertOnMainThread("addUpdatedToActualWorldCallback must be in main thread");

        if (isLatestWorldTheActualGameWorld()) {
            WorldSnapshot snapshot = update.getLatestFullWorldSnapshotWithoutBlocking();
            synchronized (onUpdatedToActualWorldCallbacks) {
                RequiringList<UpdatedToActualWorldCallback> copy = onUpdatedToActualWorldCallbacks.copy();
                onUpdatedToActualWorldCallbacks.clear();
                for (UpdatedToActualWorldCallback callback : copy) {
                    callback.call(this, snapshot);
                }
            }
        }
    }

    /**
     * Renderers for each scene for the current world, rebuilt by updateToNewWorld and drawn in
     * list order by renderCombinedRenderers.
     */
    private final RequiringMap<OniTestGameScene<?>, List<Renderer>> combinedRenderers = new RequiringHashMap<>();

    /**
     * requireOrInit creates an empty list for any scene not seen before, so
     * createCombinedRenderers can use require afterwards without failing. Each renderer is
     * disposed before its list is cleared and its scene reset.
     */
    private void disposeCombinedRenderers() {
        for (OniTestGameScene<?> scene : getAllGameScenes()) {
            for (Renderer c : combinedRenderers.requireOrInit(scene, new ArrayList<>())) {
                c.dispose();
            }
            combinedRenderers.require(scene).clear();
            scene.reset();
        }
    }

    /**
     * Depends on disposeCombinedRenderers having run first, since require throws for a scene that
     * has no entry.
     */
    private void createCombinedRenderers(WorldSnapshot initialWorld) {
        for (OniTestGameScene<?> scene : getAllGameScenes()) {
            combinedRenderers.require(scene).addAll(scene.createCombinedRenderers(this, initialWorld));
        }
    }

    /**
     * Taken from the initial snapshot's time manager in resetUserInterfaces, or set directly by
     * mockGame; null before the first world.
     */
    private @Nullable WorldTime worldTime = null;

    public @Nullable WorldTime getWorldTime() {
        return worldTime;
    }

    @Override
    public @NonNull WorldTime requireWorldTime() {
        return NullUtils.requireNonNull("worldTime", worldTime);
    }

    @Override
    public boolean hasWorldTime() {
        return getWorldTime() != null;
    }

    /**
     * Resets the base-class UIs and replaces all viewport listeners with one that records the
     * window size and monitor. It then recreates every scene UI from the snapshot, creates a fresh
     * selection manager and takes the world time. The input multiplexer is rebuilt last.
     */
    private void resetUserInterfaces(WorldSnapshot initialWorld) {
        super.resetUserInterfaces();

        clearViewportResizeListeners();
        addViewportResizeListener(new ViewportResizeListener() {
            @Override
            public void onViewportResized(int width, int height) {
                // only prefer the new window size while windowed and windowed is also what is desired,
                // so that leaving fullscreen returns to the expected window size
                if ((getCurrentFullscreenMode() == CoreApplication.FullscreenMode.WINDOWED) &&
                        (getCurrentDesiredFullscreenMode() == CoreApplication.FullscreenMode.WINDOWED)
                ) {
                    log.info("preferring %sx%s", Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                    requirePreferences().put(RequiringPrefs.PreferenceKeyInteger.WINDOW_MODE_WIDTH, Gdx.graphics.getWidth());
                    requirePreferences().put(RequiringPrefs.PreferenceKeyInteger.WINDOW_MODE_HEIGHT, Gdx.graphics.getHeight());
                }
                // The monitor index is stored after every resize, including resizes while
                // fullscreen.
                OniTestGame.this.updateCurrentMonitorIndexInPreferences();
            }
        });
        // Records the monitor straight away as well, instead of waiting for the first resize.
        updateCurrentMonitorIndexInPreferences();

        recreateAllUserInterfaces(initialWorld);
        selectionManager = SelectionManager.createWithDefaultSelectors(this);
        worldTime = initialWorld.getTimeManager();

        resetInputMultiplexer();
    }

    /**
     * Stores the monitor the window is on, which getPreferredMonitorIndex later reads back.
     */
    public void updateCurrentMonitorIndexInPreferences() {
        int monitorIndex = getCurrentMonitorIndex();
        requirePreferences().put(RequiringPrefs.PreferenceKeyInteger.MONITOR, monitorIndex);
    }

    /**
     * Before any scene renders, makes sure the error scene has built its UI. If the error scene
     * has no locations entry, all UIs are reset and the error scene builds into its own entry. An
     * entry that exists but is empty throws, because the error scene must always be able to show a
     * failure.
     */
    @Override
    protected void renderCurrentScene() {
        if (!locations.containsKey(errorScene)) {
            log.info("resetting UIs for error scene");
            resetUserInterfaces();
            errorScene.createUserInterfaces(locations.require(errorScene));
        }
        if (locations.require(errorScene).isEmpty()) {
            throw new IllegalStateException(SafeStringFormatter.sf("errorScene has not had any children created"));
        }
        super.renderCurrentScene();
    }

    // Game type databases
    private final GlobalGameTypeDatabase gameTypesDatabase = new GlobalGameTypeDatabase(getControls(),
            getGameStateResolver());

    /**
     * Both accessors return the same database, which is created with the object and filled by
     * loadTypes.
     */
    public GlobalGameTypeDatabase getGameTypesDatabase() {
        return gameTypesDatabase;
    }

    @Override
    public GlobalGameTypeDatabase requireGameTypesDatabase() {
        return gameTypesDatabase;
    }

    @Override
    public String getDefaultFontFamily() {
        return "GandhiSans";
    }

    /**
     * Reloads type data, then story data, then runs the callbacks in registration order. An
     * IOException stops the method before the remaining callbacks run.
     */
    public void reload() throws IOException {
        gameTypesDatabase.reload();
        requireStoryDatabase().forceReload();
        for (ReloadCallback c : reloadCallbacks) {
            c.reload();
        }
    }

    /**
     * Not synchronized; callbacks run in the order they were added.
     */
    private final List<ReloadCallback> reloadCallbacks = new ArrayList<>();

    /**
     * Created by loadTypes from the asset manager's "story" folder; null before that runs.
     */
    private @Nullable StoryDatabase storyDatabase;

    public void addReloadCallback(ReloadCallback c) {
        reloadCallbacks.add(c);
    }

    /**
     * Loads types first, then creates a new story database that replaces any earlier one.
     */
    public void loadTypes() throws IOException {
        gameTypesDatabase.loadTypes();
        storyDatabase = new StoryDatabase(requireAssetManager(), "story");
    }

    @Override
    public @Nullable StoryDatabase getStoryDatabase() {
        return storyDatabase;
    }

    @Deprecated
    public void setStoryDatabase(StoryDatabase storyDatabase) {
        this.storyDatabase = storyDatabase;
    }

    /**
     * Checks run in a fixed order: a dev machine reports "dev" even in tests, the contrib flag
     * only counts when neither applies, and everything else reports "prod".
     */
    private static String getEnvironmentLabel() {
        if (OniAssetManager.isRunningOnDevMachine()) {
            return "dev";
        }
        if (OniAssetManager.isRunningInTestEnvironment()) {
            return "test";
        }
        if (CommandLineOptions.isInitialised()
                && CommandLineOptions.instance().hasOption(CommandLineOptions.CLIOption.CONTRIB)) {
            return "contrib";
        }
        return "prod";
    }

    /**
     * Builds a Rollbar notifier tagged with this environment and version; RollbarFilter decides
     * what gets sent. Throws if Rollbar.init returns null.
     */
    private Rollbar createRollbar() {
        log.info("creating rollbar...");
        Config config = ConfigBuilder
                .withAccessToken(ROLLBAR_ACCESS_TOKEN)
                .environment(getEnvironmentLabel())
                .codeVersion(getVersion())
                .filter(new RollbarFilter(this))
                .build();
        return NullUtils.requireNonNull(Rollbar.init(config));
    }

    private static final String ROLLBAR_ACCESS_TOKEN = "YOUR_ROLLBAR_ACCESS_TOKEN";

    /**
     * These four fields copy the display state on every renderStep, so error reports carry the
     * last known mode and size. lastGdxVariablesUpdated stays false until the first frame, and the
     * -1 sizes mark that case.
     */
    private boolean lastGdxFullscreen = false;

    private int lastGdxWidth = -1;

    private int lastGdxHeight = -1;

    private boolean lastGdxVariablesUpdated = false;

    /**
     * Has three meanings. A real timestamp marks when the last game track ended and silence began.
     * LAST_MUSIC_TRACK_IS_STILL_PLAYING (1) means a track is playing or none has been tried, and
     * START_NEXT_MUSIC_TRACK_ASAP (-1) follows a forced skip. Both sentinel values lie far in the
     * past, so readyToPlayNextMusicTrack treats them as ready.
     */
    private long lastMusicTrackStoppedAt = 1;

    /**
     * Filled once in afterCreate() and copied into every error report; static, so every instance
     * shares it.
     */
    private static @Nullable SystemProperties systemProperties;

    private void updateLastGdxVariables() {
        lastGdxFullscreen = Gdx.graphics.isFullscreen();
        lastGdxWidth = Gdx.graphics.getWidth();
        lastGdxHeight = Gdx.graphics.getHeight();
        lastGdxVariablesUpdated = true;
    }

    /**
     * Adds context to an error report: build flags, scene, debug panel visibility, speed, locale,
     * charset, uptime, display, session times, world tick and size, FPS history and system
     * properties. Display values come from the fields cached each frame, so the report shows the
     * last rendered state.
     */
    public void addAdditionalRollbarData(Map<String, @Nullable Object> custom) {
        var controls = getControls();
        custom.put("devMode", controls.isDevMode());
        custom.put("devControls", controls.isDevControlsAvailable());
        custom.put("booth", OniAssetManager.isBooth());
        custom.put("demo", OniAssetManager.isDemo());

        // Debug panel flags are read only on the main scene with its UI built, because
        // requireDialogManager would throw otherwise.
        if (mainScene.equals(getCurrentScene())) {
            var ui = getMainSceneUserInterfaces();
            if (ui != null) {
                custom.put("debug.events", isNotNullAndVisible(mainScene.requireDialogManager().getDebugEvents()));
                custom.put("debug.pawns", isNotNullAndVisible(mainScene.requireDialogManager().getDebugPawns()));
                custom.put("debug.console", isNotNullAndVisible(mainScene.requireDialogManager().getDebugConsole()));
                custom.put("debug.diary", isNotNullAndVisible(mainScene.requireDialogManager().getDebugDiary()));
            }
        }

        OniTestGameScene<?> scene = getCurrentScene();
        if (scene != null) {
            custom.put("scene", scene.getId());
        }

        custom.put("speed", controls.getSpeed());
        custom.put("locale", controls.getLocale());
        custom.put("charset", Charset.defaultCharset().name());
        custom.put("uptime", getUptimeInSeconds());

        // display
        custom.put("display.fullscreen", lastGdxFullscreen);
        custom.put("display.width", lastGdxWidth);
        custom.put("display.height", lastGdxHeight);
        custom.put("display.updated", lastGdxVariablesUpdated);
        custom.put("ui.scale", getUserInterfaceScalingFactor());
        custom.put("ui.offset", getHorizontalOffsetTo16By9());

        // session/play time
        custom.put("session.current", getSessionPlayTimeSeconds());
        custom.put("session.total", getTotalPlayTimeSeconds());
        custom.put("session.count", getSessionCount());
        // Reading global playtime can throw; the exception is logged so that the rest of the
        // report still goes out.
        try {
            custom.put("playtime.global", requirePreferences().getGlobalPlaytimeHours());
        } catch (RuntimeException e) {
            log.throwable(e);
        }

        // world data
        var worldCopy = latestWorld;
        // Works on a local copy of latestWorld, so a concurrent reset to null between the check
        // and the reads cannot throw.
        if (worldCopy != null) {
            custom.put("world.tick", worldCopy.getTick());
            custom.put("world.width", worldCopy.getWidth());
            custom.put("world.height", worldCopy.getHeight());
        }

        // fps
        var fps = getCapturedFpsData();
        // -1 stands in for an empty FPS history.
        custom.put("fps.min", fps.min(-1));
        custom.put("fps.average", fps.mean(-1.0));
        custom.put("fps.max", fps.max(-1));
        custom.put("fps.slow", getSlowFramePerSecondCounter().getSlowestFramesPerSecond());

        // system
        var systemProperties = OniTestGame.systemProperties;
        if (systemProperties != null) {
            custom.putAll(systemProperties);
        }
    }

    /**
     * A missing panel counts as hidden.
     */
    private static boolean isNotNullAndVisible(@Nullable VisibleComponent v) {
        return v != null && v.isVisible();
    }

    /**
     * Creates a Mixpanel client bound to preferences, environment and version; throws if init
     * returns null.
     */
    private Mixpanel createMixpanel(RequiringPrefs prefs) {
        log.info("creating mixpanel...");
        return NullUtils.requireNonNull(Mixpanel.init(prefs, "YOUR_MIXPANEL_TOKEN", getEnvironmentLabel(),
                getVersion()));
    }

    public @Nullable Mixpanel getMixpanel() {
        return mixpanel;
    }

    /**
     * Reconfigures disk logging once the base logger exists.
     */
    @Override
    protected void setupLogger() {
        super.setupLogger();
        LogToDisk.updateLog();
    }

    /**
     * Runs the full setup on the main thread. System properties are captured first so that any
     * error report from the later steps already includes them.
     */
    @Override
    public void afterCreate() {
        OniAssetManager.assertOnMainThread("#afterCreate should be on main thread");
        systemProperties = SystemProperties.populate();
        afterCreate(true, true, true, true);
    }

    /**
     * Overwrites the field; applyAnyChangesFromPreferences calls removeMixpanel before it.
     */
    public void createNewMixpanel() {
        mixpanel = createMixpanel(requirePreferences());
    }

    /**
     * Stops and disposes the client, then clears the field; does nothing when there is none.
     */
    public void removeMixpanel() {
        var mixpanel = this.mixpanel;
        if (mixpanel != null) {
            mixpanel.stopAndDispose();
            this.mixpanel = null;
        }
    }

    /**
     * Overwrites the field; applyAnyChangesFromPreferences calls removeRollbar before it.
     */
    public void createNewRollbar() {
        rollbar = createRollbar();
    }

    /**
     * Closes the notifier, printing any failure, and clears the field either way.
     */
    public void removeRollbar() {
        var rollbar = this.rollbar;
        if (rollbar != null) {
            try {
                rollbar.close(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.rollbar = null;
        }
    }

    @Override
    public @Nullable RequiringPrefs getPreferences() {
        return preferences;
    }

    /**
     * Reapplies preferences after they change. Analytics and error reporting are torn down and
     * rebuilt only if still allowed. Continuous music resets the silence marker so the next track
     * can start at once. Display and locale are then refreshed, and registered callbacks run last
     * with the same preferences.
     */
    @Override
    public void applyAnyChangesFromPreferences() {
        var prefs = requirePreferences();

        removeMixpanel();
        removeRollbar();

        if (prefs.isAllowedToSendMixpanel()) {
            createNewMixpanel();
        }
        if (prefs.isAllowedToSendRollbar()) {
            createNewRollbar();
        }
        if (prefs.isContinuousMusic()) {
            lastMusicTrackStoppedAt = 1;
        }
        toggleDisplayFromPreferences();
        updateLocaleFromPreferences();

        for (PreferencesUpdatedCallback callback : preferencesUpdatedCallbacks) {
            callback.preferencesUpdated(prefs);
        }
    }

    /**
     * Listeners notified at the end of applyAnyChangesFromPreferences.
     */
    private final RequiringList<PreferencesUpdatedCallback> preferencesUpdatedCallbacks = new RequiringArrayList<>();

    @Override
    public void addPreferencesUpdatedCallback(PreferencesUpdatedCallback callback) {
        preferencesUpdatedCallbacks.add(callback);
    }

    /**
     * Narrows the base UI area to 16:9 using the configured horizontal offset, so UIs on wider
     * screens stay inside a 16:9 band.
     */
    @Override
    public ScreenArea getUserInterfaceScreenArea() {
        float offsetPercent = getHorizontalOffsetTo16By9();
        return super.getUserInterfaceScreenArea().constrainHorizontalTo16By9(offsetPercent);
    }

    @Override
    public boolean isBackgroundStarMovementEnabled() {
        return requirePreferences().get(RequiringPrefs.PreferenceKeyBoolean.BACKGROUND_STAR_MOVEMENT);
    }

    @Override
    protected boolean isCursorCatchedInFullscreenMode() {
        return requirePreferences().get(RequiringPrefs.PreferenceKeyBoolean.CAPTURE_MOUSE);
    }

    /**
     * reads from the command line and replaces some preference values if requested
     */
    private void replacePreferencesFromCommandLine(RequiringPrefs preferences) {
        var cli = CommandLineOptions.instance();
        // Options apply in order, so when both --windowed and --fullscreen are given, fullscreen
        // wins. --fullscreen-size also forces exclusive fullscreen and stores the size string that
        // getCurrentDesiredFullscreenSize parses.
        if (cli.hasOption(CommandLineOptions.CLIOption.WINDOWED)) {
            log.info("forcing windowed mode (--windowed)");
            preferences.put(RequiringPrefs.PreferenceKeyBoolean.FULLSCREEN, false);
        }
        if (cli.hasOption(CommandLineOptions.CLIOption.FULLSCREEN)) {
            log.info("forcing fullscreen mode (--fullscreen)");
            preferences.put(RequiringPrefs.PreferenceKeyBoolean.FULLSCREEN, true);
        }
        if (cli.hasOption(CommandLineOptions.CLIOption.FULLSCREEN_SIZE)) {
            log.info("forcing fullscreen size (--fullscreen-size)");
            preferences.put(RequiringPrefs.PreferenceKeyBoolean.FULLSCREEN, true);
            preferences.put(RequiringPrefs.PreferenceKeyBoolean.WINDOWED_FULLSCREEN, false);
            preferences.put(RequiringPrefs.PreferenceKeyString.FULLSCREEN_SIZE,
                    cli.requireString(CommandLineOptions.CLIOption.FULLSCREEN_SIZE));
        }
    }

    /**
     * Guards afterCreate against a second call.
     */
    private boolean alreadyCreated = false;

    /**
     * One-time setup; its flags let tests skip Rollbar, Mixpanel and native cursor setup. The save
     * game manager goes first, because preferences live at its save location. Analytics start only
     * with consent, and command-line overrides are written after preferences load. Types load
     * before the event processor, locale, display and cursors. A second call throws.
     */
    public void afterCreate(boolean initRollbar, boolean initMixpanel, boolean initSpine, boolean initGdxCursors) {
        if (alreadyCreated) {
            throw new IllegalStateException("already created");
        }
        alreadyCreated = true;
        super.afterCreate();

        getSaveGameManager().afterCreate();
        SaveGameLocation saveGameLocation = getSaveGameManager().requireSaveGameLocation();

        this.preferences = RequiringPrefs.getInstance(saveGameLocation);
        // Re-reads the field that was just assigned; the startup count grows on every launch.
        RequiringPrefs preferences = NullUtils.expectConcurrentNonNull(this.preferences);
        preferences.incrementStartupCount();

        if (initRollbar && preferences.isAllowedToSendRollbar()) {
            createNewRollbar();
        }

        if (initMixpanel && preferences.isAllowedToSendMixpanel()) {
            createNewMixpanel();
        }

        replacePreferencesFromCommandLine(preferences);

        try {
            // An IOException from type loading is rethrown unchecked, which aborts startup.
            loadTypes();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        activeEventProcessor = new PendingActiveEventProcessor(this);
        updateLocaleFromPreferences();
        toggleDisplayFromPreferences();
        mouseCursorManager.updateCursors(requireMouseCursorsDatabase(), initGdxCursors);
        resetInputMultiplexer();
        Gdx.graphics.setTitle(SafeStringFormatter.sf("Adaptory %s", getVersion()));
    }

    /**
     * Maps the stored locale string to a supported locale and sets it on the game controls.
     */
    private void updateLocaleFromPreferences() {
        var prefs = requirePreferences();
        var locale = SupportedLocales.getLocale(prefs.get(RequiringPrefs.PreferenceKeyString.LOCALE));
        getControls().setLocale(locale);
    }

    /**
     * Current UI scale, read from preferences in toggleDisplayFromPreferences. In dev mode,
     * Ctrl+scroll changes it in 0.05 steps and DEBUG_RESET_UI_SCALE sets it back to 1.
     */
    private float scaleFactor = 1f;

    @Override
    public float getUserInterfaceScalingFactor() {
        return scaleFactor;
    }

    /**
     * FULLSCREEN off gives WINDOWED. FULLSCREEN on with WINDOWED_FULLSCREEN gives
     * WINDOWED_FULLSCREEN, and FULLSCREEN on without it gives exclusive FULLSCREEN.
     */
    @Override
    public CoreApplication.FullscreenMode getCurrentDesiredFullscreenMode() {
        var preferences = requirePreferences();
        if (preferences.get(RequiringPrefs.PreferenceKeyBoolean.FULLSCREEN)) {
            if (preferences.get(RequiringPrefs.PreferenceKeyBoolean.WINDOWED_FULLSCREEN)) {
                return CoreApplication.FullscreenMode.WINDOWED_FULLSCREEN;
            }
            return CoreApplication.FullscreenMode.FULLSCREEN;
        }
        return CoreApplication.FullscreenMode.WINDOWED;
    }

    /**
     * Window size saved by resize listeners and by toggleFullScreen before entering fullscreen.
     */
    @Override
    protected DimensionInt getCurrentDesiredWindowedSize() {
        var preferences = requirePreferences();
        int width = preferences.get(RequiringPrefs.PreferenceKeyInteger.WINDOW_MODE_WIDTH);
        int height = preferences.get(RequiringPrefs.PreferenceKeyInteger.WINDOW_MODE_HEIGHT);
        return new DimensionInt(width, height);
    }

    /**
     * The preference's default value means no monitor was stored, and is returned as null.
     */
    @Override
    protected @Nullable Integer getPreferredMonitorIndex() {
        var preferences = requirePreferences();
        int monitor = preferences.get(RequiringPrefs.PreferenceKeyInteger.MONITOR);
        if (monitor == RequiringPrefs.PreferenceKeyInteger.MONITOR.getDefaultValue()) {
            return null;
        }

        return monitor;
    }

    /**
     * Fixed lower bound of 1000 by 800 for the windowed size.
     */
    @Override
    protected DimensionInt getMinimumWindowedSize() {
        return new DimensionInt(1000, 800);
    }

    /**
     * Parses the stored "WIDTHxHEIGHT" string, so "1920x1080" gives 1920 by 1080. The limit of 2
     * puts anything after the first x into the height part. An empty string means no size was
     * chosen; the value must contain an x between two integers.
     */
    @Override
    public @Nullable DimensionInt getCurrentDesiredFullscreenSize() {
        var preferences = requirePreferences();
        String s = preferences.get(RequiringPrefs.PreferenceKeyString.FULLSCREEN_SIZE);
        if (s.isEmpty()) {
            return null;
        }

        String[] bits = s.split(Pattern.quote("x"), 2);
        int w = Integer.valueOf(bits[0]);
        int h = Integer.valueOf(bits[1]);
        return new DimensionInt(w, h);
    }

    /**
     * The scale factor is read before the base class applies the display settings, so the new
     * scale is already in place when it does.
     */
    @Override
    protected void toggleDisplayFromPreferences() {
        var preferences = requirePreferences();
        this.scaleFactor = preferences.get(RequiringPrefs.PreferenceKeyFloat.SCALE_FACTOR);
        super.toggleDisplayFromPreferences();
    }

    /**
     * Shader step timings for the current wall-clock second and for the completed previous second;
     * the dev-mode overlay lists the previous one.
     */
    private IntegerHashMap shaderStepsTimeMs = new IntegerHashMap();
    private IntegerHashMap lastShaderStepsTimeMs = new IntegerHashMap();
    private long lastShaderStepsSeconds = 0;
    private static final int SHADER_STEPS_EVERY_SECONDS = 1;
    public static final boolean SAVE_COPIES_OF_SHADER_TEXTURES = false;
    private static final boolean SHOW_CHANGE_LAYER_DATA_IN_DEV_MODE = false;

    /**
     * When the whole-second counter changes, the current map becomes the previous one and a new
     * map of the same size starts. Frames at 12.9 s and 13.0 s fall into different seconds and
     * cause one swap.
     */
    private void possiblyReplaceShaderStepsTimeMs() {
        long currentSeconds = System.currentTimeMillis() / 1000;
        if (currentSeconds != lastShaderStepsSeconds) {
            lastShaderStepsTimeMs = shaderStepsTimeMs;
            shaderStepsTimeMs = new IntegerHashMap(shaderStepsTimeMs.size());
            lastShaderStepsSeconds = currentSeconds;
        }
    }

    /**
     * draws each renderer of the current scene in turn, then updates the scene's game tooltip areas.
     */
    private void renderCombinedRenderers(BetterBatch betterBatch, OniCombinedRenderContext context,
            boolean showFrameTiming) {
        // Variable capture is never requested from the GLSL layers here.
        final boolean captureVariables = false;
        final OniTestGameScene<?> scene = requireCurrentScene();
        final List<Renderer> renderers = combinedRenderers.require(scene);
        final NormalRenderFrameContext normalContext = new NormalRenderFrameContext(context);
        final RequiringMap<ScreenArea, UntranslatedString> gameTooltipAreas = new RequiringHashMap<>();
        final GameTooltipHolder gameTooltipHolder = scene.requireGameTooltipHolder();
        final var skeletonRenderer = getSpineSkeletonRenderer();
        long rendererStartTime = 0;
        // Renderers draw in list order, so later ones appear over earlier ones. Each is either a
        // GLSL renderer, drawn on its own through renderGlslLayers, or a normal renderer drawn
        // into the batch; any other type is rejected.
        for (var r : renderers) {
            try {
                if (r instanceof GlslRenderer<?> glslRenderer) {
                    if (showFrameTiming) {
                        rendererStartTime = System.currentTimeMillis();
                    }
                    final var chunksOnScreen = context.getChunksOnScreen();
                    final var world = context.getWorld();
                    final var glslSpecificLatency = context.getLatency();
                    final var glslCounts = context.getGlslCounts();
                    final var gameWorldDeltaTime = context.getGameWorldDeltaTime();

                    // GLSL renderers are passed as a one-element list, so each is drawn at its own
                    // place in the order.
                    var wrappedList = RequiringArrayList.<GlslRenderer<?>>of(glslRenderer);
                    renderGlslLayers(wrappedList, betterBatch, chunksOnScreen, world, glslSpecificLatency, glslCounts,
                            gameWorldDeltaTime, captureVariables);
                    if (showFrameTiming) {
                        long time = System.currentTimeMillis() - rendererStartTime;
                        // Timing per renderer key is recorded only while frame timing is shown.
                        context.getRendererTiming().add(glslRenderer.getKey(), time);
                    }
                    continue;
                }
                if (r instanceof NormalRenderer normalRenderer) {
                    // Normal renderers bound to other overlay layers are skipped completely,
                    // timing included.
                    if (!normalRenderer.rendersOnLayer(getControls().getLayer())) {
                        continue;
                    }
                    if (showFrameTiming) {
                        rendererStartTime = System.currentTimeMillis();
                    }

                    // Each renderer applies its own render mode to the batch before drawing.
                    normalRenderer.getRenderMode().apply(betterBatch);

                    final var world = context.getWorld();
                    normalRenderer.drawToBatch(betterBatch, normalContext);

                    // Spine renderers draw their skeletons after their batch pass, but only if a
                    // skeleton renderer exists.
                    if (normalRenderer instanceof AbstractSpineRenderer<?> sr) {
                        if (skeletonRenderer != null) {
                            sr.doSpineDraw(world, betterBatch, skeletonRenderer);
                        }
                    }

                    // Tooltip areas from all renderers merge into one map; when two renderers
                    // report the same ScreenArea, the later one wins.
                    if (normalRenderer instanceof GameTooltipRenderer gtr) {
                        Map<ScreenArea, UntranslatedString> rendererTooltipAreas = gtr.getGameTooltipAreas();
                        gameTooltipAreas.putAll(rendererTooltipAreas);
                    }

                    if (showFrameTiming) {
                        long time = System.currentTimeMillis() - rendererStartTime;
                        context.getRendererTiming().add(normalRenderer.getKey(), time);
                    }
                    continue;
                }
                throw new IllegalArgumentException(
                        SafeStringFormatter.sf("unknown renderer type %s: %s", r.getClass().getSimpleName(), r));
            } catch (RuntimeException e) {
                throw new RuntimeException(
                        SafeStringFormatter.sf("could not render %s: %s", r, e.getMessage()), e);
            }
        }

        // Reached only when every renderer succeeded, so the tooltip areas keep their previous
        // contents after a failed pass.
        gameTooltipHolder.updateTooltipAreas(gameTooltipAreas);
    }

    /**
     * True while no orchestrator is attached, or while it still has replace-world callbacks
     * waiting for the start of a frame; renderStep shows the loading screen then.
     */
    public boolean isGameLoadingAssets() {
        SingleWorldUpdateOrchestrator update = getUpdateOrchestrator();
        if (update == null) {
            return true;
        }

        if (update.hasAnyReplaceWorldAtStartOfFrameCallbacks()) {
            return true;
        }

        return false;
    }

    private int slowFrameCount = 0;
    private static final int MAXIMUM_SLOW_FRAME_LOGS = 10000;

    /**
     * logs a slow frame with the current tick, up to a fixed number of times
     * 
     * @param realWorldDeltaTime the time since last frame
     */
    private void possiblyLogSlowFrame(float realWorldDeltaTime, WorldSnapshot world) {
        // The threshold is 1/20 s, so any frame slower than 20 FPS is logged, for example a 0.06 s
        // frame. Logging stops after 10000 entries.
        if (realWorldDeltaTime > 1f / 20 && slowFrameCount < MAXIMUM_SLOW_FRAME_LOGS) {
            slowFrameCount++;
            log.info("Slow frame @ %s: %s", world.getTick(), realWorldDeltaTime);
        }
    }

    public static final Color WORLD_BACKGROUND_COLOR = Color.valueOf("#221d17");
    private static final boolean SHOW_COMBINED_RENDERER_TIMINGS = true;
    public static final boolean DEBUG_PRINT_COMBINED_RENDERER_TIMINGS = false;
    /**
     * Sums renderer timings over every frame drawn with timing shown; the overlay prints the sum
     * together with the frame count.
     */
    private final LatencyCounter rendererTimingsSum = new LatencyCounter();
    private int rendererTimingsSumCount = 0;
    private static final boolean PROFILE_BATCH_DRAWS = false;
    private static final boolean DEBUG_CONTROL_STATE = false;
    private static final boolean DEBUG_RENDER_CHUNK_BOUNDS = false;
    private static final boolean SHOW_COMBINED_BUFFERED_COMPONENT_TIMINGS = false;
    private static final boolean DEBUG_PRINT_COMBINED_BUFFERED_COMPONENT_TIMINGS = false;
    private final LatencyCounter bufferedComponentTimingsSum = new LatencyCounter();
    private int bufferedComponentTimingsSumCount = 0;

    /**
     * Becomes true on the first frame that gets past loading, and is passed inverted to
     * renderLoadingAssets.
     */
    private boolean loadedAtLeastOnceGame = false;

    public boolean isLoadedAtLeastOnceGame() {
        return loadedAtLeastOnceGame;
    }

    public static final boolean HIDE_PENDING_AND_TILE_INFORMATION_WHEN_OVER_UI = true;

    private static final boolean DEBUG_CURRENT_SCENE = false;

    private int lastBetterBatchTextureSwapCount = -1;

    /**
     * One looping event per world buff id, kept in step with the latest world's buffs by
     * updateActiveWorldBuffMusics.
     */
    private final RequiringMap<Long, ActiveEventInstance> activeWorldBuffMusics = new RequiringHashMap<>();

    /**
     * Callbacks run by updateSelectedUis on every frame; cleared by resetForNewGame.
     */
    private final List<RequiresWorldUpdateOnEveryFrame> registeredRequiresWorldUpdates = new ArrayList<>();
    /**
     * Modifier state kept by keyDownInputModifiers. Besides key combinations, these flags steer
     * sandbox placement, the Ctrl zoom range and Alt screenshot mode.
     */
    private boolean inputShift = false;
    private boolean inputControl = false;
    private boolean inputAlt = false;

    /**
     * Cleared on a new game under the list's own lock.
     */
    public final List<Long> pendingProcessedGameEvents = Collections.synchronizedList(new ArrayList<>());

    // Sprite rendering
    private final SpineRenderedEntities spineRenderedEntities = new SpineRenderedEntities(this);
    /**
     * Biome whose ambience loop is playing, compared each frame to detect when the biome changes.
     */
    private @Nullable Biome currentAmbientBiome = null;

    /**
     * Hover information is hidden while UI has captured the mouse.
     */
    public boolean shouldShowPendingAndTileInformationCursor() {
        return !getScreenInputProcessor().isMouseLastCaptured();
    }

    /**
     * Draws one frame: the error scene, a loading screen, or the world. A world frame rebuilds for
     * a new world, runs queued callbacks, starts the orchestrator's frame and takes its latest
     * snapshot. It then processes events, panels and Spine, draws everything inside one batch, and
     * finally records FPS and checks the booth timer.
     */
    @Override
    protected void renderStep() {
        LatencyCounter latency = new LatencyCounter();
        // Runs before any early return, so loading and error frames also refresh the display state
        // used by error reports.
        updateLastGdxVariables();

        // The error scene wins over everything else, and the world is not touched.
        if (forceErrorScene) {
            setCurrentScene(errorScene);
            renderCurrentScene();
            return;
        } else if (isGameLoadingAssets()) {
            // The flag stays true until the first real world frame.
            renderLoadingAssets(!loadedAtLeastOnceGame);
            return;
        }
        loadedAtLeastOnceGame = true;

        SingleWorldUpdateOrchestrator update = getUpdateOrchestrator();
        // isGameLoadingAssets has just returned false, so this branch is reached only if the
        // orchestrator was cleared between the two reads.
        if (update == null) {
            /*
             * no world to update yet, so show the loading scene instead
             */
            switchToLoadingScene();
            renderCurrentScene();
            return;
        }
        possiblyReplaceShaderStepsTimeMs();

        renderMouseCursor();

        /*
         * camera init
         */
        updateCameraWorldBounds();

        latency.mark("prep");

        // Runs once after each setUpdateOrchestrator or resetForNewGame, before callbacks and
        // scene updates use the new UIs.
        if (updatedToNewWorld == false) {
            updateToNewWorld(update);
        }
        // Called every frame, so queued callbacks fire on the first frame whose snapshot is the
        // real world.
        applyAnyActualGameWorldCallbacks(update);

        OniTestGameScene<?> currentScene = requireCurrentScene();
        if (currentScene instanceof UpdateableScene uscene) {
            uscene.update();
        }

        OniAssetManager assetManager = requireAssetManager();
        FontLayout fontSmall = getFontSmall();

        // Marks the frame start on the orchestrator before the snapshot is read.
        update.startNewFrame();

        @NonNull
        WorldSnapshot world = update.getLatestFullWorldSnapshotWithoutBlocking();

        // Stored for input handlers, UI helpers and error reports that run outside this method.
        this.latestWorld = world;
        latency.mark("latestWorld");

        getControls().startFrame(world.getTimeManager());

        // The main scene must never draw a starting world; if it tries, this throws instead of
        // drawing.
        if (currentScene instanceof MainScene) {
            if (GameStarterAndStopper.isWorldAStartingWorldThatShouldntBeRendered(world)) {
                throw new IllegalStateException(SafeStringFormatter.sf(
                        "scene %s should not try to render a loading world: %s", currentScene, world));
            }
        }

        float realWorldDeltaTime = getRealWorldDeltaTime();
        // Game-side time follows the speed setting: at speed 2, a 0.016 s frame advances
        // animations by 0.032 s.
        float gameWorldDeltaTime = realWorldDeltaTime * getControls().getActualSpeed();

        long startTime = System.currentTimeMillis();

        possiblyLogSlowFrame(realWorldDeltaTime, world);

        // Updates before drawing. A failure goes to handle and the frame ends before beginBatch,
        // so no batch is left open.
        try {
            NullUtils.requireNonNull("activeEventProcessor", activeEventProcessor).process(world);
            latency.mark("pending-events");
            updateVisibilityOfPanels(world);
            rerenderBufferedComponents();
            latency.mark("offscreen");

            spineRenderedEntities.update(this, world, gameWorldDeltaTime);
            latency.mark("spine-update");
        } catch (RuntimeException e) {
            handle(e);
            return;
        }
        // Pairs with the endBatch after the try block. That call runs even when drawing throws,
        // because the catch hands the exception to handle and continues.
        beginBatch();
        try {
            BetterBatch betterBatch = new BetterBatch(this, requireBatch(), realWorldDeltaTime, gameWorldDeltaTime);

            WorldArea onScreen = getOnscreenWorldArea();
            CanvasArea fullScreen = onScreen.toCanvasArea(this);
            TextureRegion tex = getSharedTextureAtlas().getColourRegion(TextureAtlasLayer.OVERLAYS, true);
            // The visible area is filled black first, then the world's rectangle in
            // WORLD_BACKGROUND_COLOR, so everything beyond the world edges stays black.
            betterBatch.draw(tex, fullScreen, Color.BLACK);

            TextureRegion tex1 = getSharedTextureAtlas().getColourRegion(TextureAtlasLayer.OVERLAYS, true);
            WorldArea worldArea = new WorldArea(0, 0, world.getWidth(), world.getHeight());
            betterBatch.draw(tex1, worldArea, WORLD_BACKGROUND_COLOR);

            renderBackgroundSprites(betterBatch, realWorldDeltaTime);
            latency.mark("background");

            WorldPoint mouse = getMouseWorldPosition();

            // Chunks visible this frame, shared with renderers through the combined context.
            RequiringList<ChunkArea> chunksOnScreen = getChunksOnScreen(world);
            IntegerHashMap glslCounts = new IntegerHashMap();

            LatencyCounter rendererTiming = new LatencyCounter();
            OniCombinedRenderContext combinedContext = new OniCombinedRenderContext(this, world, chunksOnScreen,
                    onScreen, latency, realWorldDeltaTime, gameWorldDeltaTime, glslCounts, rendererTiming);

            boolean showFrameTiming = getControls().isShowFrameTiming();
            renderCombinedRenderers(betterBatch, combinedContext, showFrameTiming);
            latency.mark("combined");

            boolean isMainScene = requireCurrentScene().equals(mainScene);
            if (isMainScene) {
                renderSelection(betterBatch, world);
                latency.mark("selection");

                if (getControls().getLayer() == Layers.PIXELS) {
                    /*
                     * label each visible tile with its coordinates
                     */
                    WorldArea2F cameraWorldBounds = getCameraWorldBounds();
                    // Labels every tile up to one tile beyond the camera bounds: bounds starting
                    // at x 10.5 with width 20 label columns 9 to 31.
                    for (int x = (int) cameraWorldBounds.x - 1; x < cameraWorldBounds.x + cameraWorldBounds.width
                            + 1; x++) {
                        for (int y = (int) cameraWorldBounds.y - 1; y < cameraWorldBounds.y
                                + cameraWorldBounds.height + 1; y++) {
                            String s = SafeStringFormatter.stringFormat("%d,%d", x, y);
                            fontSmall.getBitmapFont().setColor(com.badlogic.gdx.graphics.Color.BLUE);
                            CanvasPoint canvasPoint = (new WorldPoint(x, y)).toCanvasPoint(this);
                            fontSmall.getBitmapFont().draw(batch, s, canvasPoint.x, canvasPoint.y);
                        }
                    }
                }

                // Tile information shows only for points inside the world and only while UI has
                // not captured the mouse.
                if (world.isValidWithinBounds(mouse) && shouldShowPendingAndTileInformationCursor()) {
                    renderTileInformation(world, betterBatch, mouse);
                }
                latency.mark("mainScene");
                if (getControls().isDevMode()) {
                }
            }

            // Ambience loop, ambience one-shots, then music and volume levels.
            updateAmbienceSound();
            triggerAmbienceSounds();
            renderSounds(realWorldDeltaTime);
            latency.mark("sound");

            // Updated on every frame even when another scene is current; requireDialogManager
            // throws if the main scene has no dialog manager.
            FpsInfoPanel fpsInfo = mainScene.requireDialogManager().getFpsInfo();
            fpsInfo.setVersion(getVersion());
            fpsInfo.setSimFps(world.getTimeManager().getActualTicksPerSecond(getControls()));
            fpsInfo.setFps(Gdx.graphics.getFramesPerSecond());
            fpsInfo.setSlowFps(getSlowFramePerSecondCounter().getSlowestFramesPerSecond());
            fpsInfo.setSpeed(getControls().getSpeedLabel());
            fpsInfo.setLoadingStatus(assetManager.getLoadingStatus());

            fpsInfo.update(getControls());

            /*
             * debug overlay text, only assembled while frame timing is shown
             */
            RequiringList<String> debugStrings = new RequiringArrayList<>();
            // All debug text is built only while frame timing is shown; otherwise the empty list
            // clears the panel.
            if (showFrameTiming) {
                OniGameCamera camera = getCamera();
                WorldArea2F cameraWorldBounds = getCameraWorldBounds();
                debugStrings.add(SafeStringFormatter.sf(
                        "Mouse @ %s (%s) %s, zoom=%s, tile=%sx%s, session %s: %s/%s sec, %s",
                        mouse,
                        getMouseScreenPosition(),
                        getMouseWorldArea2F(),
                        camera.getCameraZoomPercent(),
                        getTileWidth(),
                        getTileHeight(),
                        getSessionCount(),
                        getSessionPlayTimeSeconds(),
                        getTotalPlayTimeSeconds(),
                        getRuntimeData()));
                debugStrings.add(SafeStringFormatter.sf("Camera bounds: %s, map position: %s, cursors: %s, scenes: %s",
                        cameraWorldBounds,
                        camera.getMapPosition(),
                        getMouseCursorSourceCount(),
                        printSceneSwitchCount()));
                ProgressableSoundManager soundManager = getProgressableSoundManager();
                int managedActiveMusicObjects = soundManager == null ? -1 : soundManager.getActivelyManagedObjects();
                debugStrings.add(SafeStringFormatter.sf(
                        "Camera @ %s, %s shaders, %s activeMusicObjects, %s lastTrackStoppedAt, %s tracks, amb: %s",
                        printCameraPosition(),
                        ShaderProgram.getNumManagedShaderPrograms(),
                        managedActiveMusicObjects,
                        lastMusicTrackStoppedAt,
                        requireMusicTracksDatabase().size(),
                        currentAmbientBiome));
                debugStrings.add(SafeStringFormatter.sf("FMOD: %s, %s world buffs", getFMODPlayer().getDebugString(),
                        activeWorldBuffMusics.size()));
                debugStrings.add(SafeStringFormatter.sf("%s actions, %s processed events pending, %s update callbacks",
                        getPendingWorldActionsCopy().size(), pendingProcessedGameEvents.size(),
                        registeredRequiresWorldUpdates.size()));

                debugStrings.add(SafeStringFormatter.sf(
                        "%s/%s tileErrands, %s supplyErrands, %s items, %s buildings, %s particles, %s possibleDiaryEntries",
                        world.getPendingNonAutomaticErrandsCount(),
                        world.getTileErrands().count(), world.getSupplyErrands().count(), world.getItems().count(),
                        world.getBuildings().count(), world.getParticles().count(),
                        world.getPossibleDiaryEntries().count()));
                DifficultyLevel diff = world.requireDifficultyLevel();
                debugStrings.add(SafeStringFormatter.stringFormat("Event budget: %.2f (difficulty %s)",
                        world.getAccumulatedEventBudget(), diff.getId()));
                String slowUpdateString = "";
                debugStrings.add(SafeStringFormatter.stringFormat(
                        "Update %.2f fps%s, exec %d ms, wait %d ms, path caches: %s",
                        update.getFps(),
                        slowUpdateString,
                        update.getLastFrameMs(),
                        update.getFrameSkipMs(),
                        getPathfindingCacheDebugText()));

                debugStrings.add(SafeStringFormatter.sf("FPS history: %s", getCapturedFpsData()));

                if (inputShift || inputControl || inputAlt) {
                    debugStrings.add(SafeStringFormatter.sf("%s %s %s", inputShift ? "SHIFT+" : "",
                            inputControl ? "CTRL+" : "", inputAlt ? "ALT+" : ""));
                }
                debugStrings.add(SafeStringFormatter.sf("Draw: %s ms, UI %s ms, %s raw textures, Spine: %s",
                        System.currentTimeMillis() - startTime, lastUiMillis,
                        lastBetterBatchTextureSwapCount, getSpineRenderedEntities().getDebugString()));

                debugStrings.add(SafeStringFormatter.sf("Atlas: %s", getSharedTextureAtlas().getDebugText()));

                String debugString = rendererTiming.getCurrentFrameAsText();
                String prefix = "  ";
                // Renderer timings split into lines of eight entries with a two-space prefix. The
                // first line is relabelled "Renderers:", and an empty result becomes "[no
                // renderers]".
                RequiringList<String> split = splitDebugStringInto(debugString, prefix, 8);
                if (split.isEmpty()) {
                    split = RequiringArrayList.of("[no renderers]");
                } else {
                    split.set(0, SafeStringFormatter.sf("Renderers: %s", split.first().trim()));
                }

                debugStrings.addAll(split);

                // The running sum grows on every frame with timing shown and is printed together
                // with its frame count.
                rendererTimingsSumCount++;
                rendererTimingsSum.merge(rendererTiming);

                String debugString1 = rendererTimingsSum.getCurrentFrameAsText();
                String prefix1 = "  ";
                RequiringList<String> split1 = splitDebugStringInto(debugString1, prefix1, 8);

                split1.set(0, SafeStringFormatter.sf("Sum (%s): %s", rendererTimingsSumCount, split1.first().trim()));

                debugStrings.addAll(split1);
                // Merges texture-update counts from two renderer families and sorts them by simple
                // class name, so the order stays the same between frames. putAllUnique requires
                // that no class appears in both.
                if (GlslLayerShader.TRACK_UPDATED_TEXTURE_COUNT || NormalChangeLayerRenderer.TRACK_UPDATED_TEXTURE_COUNT) {
                    RequiringMap<Class<?>, Integer> count = GlslLayerShader.getUpdatedTextureCount()
                            .copyMap();
                    count.putAllUnique(NormalChangeLayerRenderer.getUpdatedTextureCount());
                    List<Class<?>> sortedKeys = new RequiringArrayList<Class<?>>(count.keySet());
                    sortedKeys.sort(new Comparator<Class<?>>() {
                        @Override
                        public int compare(Class<?> o1, Class<?> o2) {
                            return o1.getSimpleName().compareTo(o2.getSimpleName());
                        }
                    });
                    String debugString2 = "UpdatedTextureCount: ";
                    for (Class<?> key : sortedKeys) {
                        int c = count.require(key);
                        debugString2 = debugString2 + key.getSimpleName() + "=" + c + ", ";
                    }

                    debugStrings.add(debugString2);
                }
                debugStrings
                        .add(SafeStringFormatter.sf("Offscreen: %s", getRegisteredBufferedComponentsCount()));
                LatencyCounter bufferedLatency = getLastBufferedComponentsLatency();
                String debugString2 = bufferedLatency.getCurrentFrameAsText();
                String prefix2 = "  ";
                debugStrings.addAll(splitDebugStringInto(debugString2, prefix2, 8));

                debugStrings
                        .add(SafeStringFormatter.sf("Locks: sound %s ms, update %s ms",
                                getFMODPlayer().getSoundLockWaitingMs(), locks.updateOrchestratorWaitingMs));

                debugStrings.add(SafeStringFormatter.sf("GLSL: %s", glslCounts.toDebugString()));
                // Lists the previous second's shader steps by key. The first line holds two
                // entries after its label and later lines hold three, so keys a to e give "Last 1
                // sec: a, b," then "c, d, e,".
                if (getControls().isDevMode()) {
                    List<String> shaderStepsKeys = new ArrayList<>(lastShaderStepsTimeMs.keySet());
                    Collections.sort(shaderStepsKeys);
                    int i = 1;
                    String shaderDebugString = SafeStringFormatter.sf("Last %s sec: ", SHADER_STEPS_EVERY_SECONDS);
                    for (String key : shaderStepsKeys) {
                        if (i % 3 == 0) {
                            debugStrings.add(shaderDebugString);
                            shaderDebugString = "";
                        }
                        i++;
                        shaderDebugString += SafeStringFormatter.sf("%s=%sms, ", key, lastShaderStepsTimeMs.get(key));
                    }
                    debugStrings.add(shaderDebugString);
                }

                debugStrings.add("Update timings:");
                // The update timing text is split at newlines; a null frame adds no lines.
                String lastFrame = update.getPerformanceData().getLastFrameAsText();
                @NonNull
                String[] lines = lastFrame == null
                        ? new @NonNull String[0]
                        : NullUtils.expectNonNullArray(lastFrame.split(Pattern.quote("\n")));
                for (String line : lines) {
                    debugStrings.addAll(splitDebugStringInto(line, "  ", 8));
                }

                debugStrings.add("Sim timings:");
                RequiringHashMap<String, LatencyCounter> simulationLatencies = update.getSimulationsPerformanceData();
                for (String key : simulationLatencies.keySet()) {
                    LatencyCounter simLatency = simulationLatencies.require(key);
                    String debugString3 = simLatency.getLastFrameAsText();
                    // Simulations with no finished frame yet are skipped.
                    if (debugString3 != null) {
                        String prefix3 = SafeStringFormatter.sf("    [%s] ", key);
                        debugStrings.addAll(splitDebugStringInto(debugString3, prefix3, 8));
                    }
                }
            }
            // Set on every frame, so the panel either shows the new list or clears.
            mainScene.requireUi().debugInfoPanel.setLabel(debugStrings);

            long startUi = System.currentTimeMillis();
            // Screenshot mode (Alt held, with ENABLE_DEV) hides every user interface.
            if (!isScreenshotModeEnabled()) {
                renderUserInterfaces(betterBatch);
            }
            // Measured in this frame but shown in the next frame's overlay.
            lastUiMillis = System.currentTimeMillis() - startUi;

            // The blackout is drawn after the UI so that it covers it, and the camera moves only
            // after drawing, so movement shows up in the next frame.
            possiblyRenderBlackout(betterBatch, world, gameWorldDeltaTime, combinedContext);
            updateCameraPosition(realWorldDeltaTime);
            lastBetterBatchTextureSwapCount = betterBatch.getTextureSwapCount();
        } catch (RuntimeException e) {
            this.handle(e);
        }

        endBatch();

        possiblyRecordFramesPerSecond();

        possiblyRestartFromBoothTimer();
    }

    /**
     * Builds a loading status line. As a side effect it latches worldHasLoadedAllAssetsAtLeastOnce
     * when Spine entities exist, none are waiting, and the world can pause and has Charli
     * available.
     */
    private String getDebugLoadProgressString(WorldSnapshot world) {
        SpineRenderedEntities.SpineRenderedLoadData spineStatus = spineRenderedEntities.getLoadStatus();
        boolean hasLoadedAllAssets = spineStatus.getEntities() > 0 && spineStatus.getWaiting() == 0
                && world.getInitState().canPlayerPause() && world.getInitState().isCharliAvailable();
        this.worldHasLoadedAllAssetsAtLeastOnce = worldHasLoadedAllAssetsAtLeastOnce || hasLoadedAllAssets;
        boolean shouldBlackout = shouldBlackout(world);
        return SafeStringFormatter.sf("%s (%s): spine=%s/%s world=%s (%s,%s)",
                worldHasLoadedAllAssetsAtLeastOnce ? "LOADED" : "LOADING",
                shouldBlackout ? "BLACKOUT" : "PLAYABLE",
                spineStatus.getWaiting(), spineStatus.getEntities(),
                world.getInitState(), world.getInitState().canPlayerPause() ? "pausable" : "",
                world.getInitState().isCharliAvailable() ? "charli" : ""

        );
    }

    // Blackout
    private long blackoutEndedAtMs = BLACKOUT_NOT_STARTED;
    /**
     * -1 marks no blackout in progress; any other value is the moment from which the 500 ms
     * fade-out is measured.
     */
    private static final long BLACKOUT_NOT_STARTED = -1;
    private static final long BLACKOUT_LENGTH_MS = 500;
    private static final boolean DEBUG_BLACKOUT = false;
    private static final boolean BLACKOUT_ENABLED = true;
    private static final boolean BLACKOUT_WITH_BACKGROUND_SPRITES = true;
    private static final boolean BLACKOUT_WITH_RENDERER = true;
    private final LoadingScreenStatusRenderer loadingScreenStatusRenderer = new LoadingScreenStatusRenderer(this);
    private static final boolean DEBUG_LOAD_PROGRESS = false;
    private static final double MB_IN_BYTES = 1.0 / 1000000;

    /**
     * While shouldBlackout holds and assets are still loading, the start time is moved to now on
     * every frame, which keeps opacity at 1. Once loading finishes the time stops moving and
     * opacity falls linearly: 0.5 after 250 ms, and after 500 ms the state returns to not started.
     * With no blackout running, the -1 start passes the time check at once, so nothing is drawn.
     */
    private void possiblyRenderBlackout(BetterBatch batch, WorldSnapshot world, float gameWorldDeltaTime, OniCombinedRenderContext context) {
        final boolean shouldBlackout = shouldBlackout(world);
        if(shouldBlackout) {
            if(blackoutEndedAtMs == BLACKOUT_NOT_STARTED) {
                blackoutEndedAtMs = System.currentTimeMillis(); // reset
            } else if(!worldHasLoadedAllAssetsAtLeastOnce) {
                blackoutEndedAtMs = System.currentTimeMillis(); // keep waiting
            }
        }

        if(System.currentTimeMillis() > blackoutEndedAtMs + BLACKOUT_LENGTH_MS) {
            blackoutEndedAtMs = BLACKOUT_NOT_STARTED; // stop rendering blackout
        } else {
            final CanvasArea area = getScreenArea().toCanvasArea(this);
            float opacity = (System.currentTimeMillis() - blackoutEndedAtMs) / (float) BLACKOUT_LENGTH_MS;
            opacity = MathUtils.clamp(1 - opacity, 0, 1);

            // We render the MainMenu scene since it runs background
            MainMenuScene scene = getMainMenuScene();

            // The main menu scene's background sprites and the loading status are drawn at the
            // fading opacity.
            renderBackgroundSprites(batch, scene, gameWorldDeltaTime, opacity);

            loadingScreenStatusRenderer.drawToBatch(batch, new NormalRenderFrameContext(context), opacity);
        }
    }

    /**
     * Re-evaluates the latch until it first turns true, then stops checking. A blackout needs all
     * three: assets not yet loaded, a playable world, and an init state that asks for blackout.
     */
    private boolean shouldBlackout(WorldSnapshot world) {
        if(!worldHasLoadedAllAssetsAtLeastOnce) {
            // Check if blackout is no longer needed
            final SpineRenderedEntities.SpineRenderedLoadData spineStatus = spineRenderedEntities.getLoadStatus();
            boolean hasLoadedAllAssets = spineStatus.getEntities() > 0 // something is loaded
                    && spineStatus.getWaiting() == 0 // nothing is still waiting
                    // lastly, check if the world is initialized
                    && world.getInitState().canPlayerPause()
                    && world.getInitState().isCharliAvailable()
                    ;
            worldHasLoadedAllAssetsAtLeastOnce = hasLoadedAllAssets;
        }
        // blackout only if:
        // * !hasLoadedAllAssetsAtLeastOnce
        // * is a playable world
        // * we require blackout
        return (
                !worldHasLoadedAllAssetsAtLeastOnce
                        && world.isPlayableWorld()
                        && world.getInitState().shouldBlackout()
        );

    }
    /**
     * False without a latest world; also decides whether pause sounds play.
     */
    public boolean isCurrentlyInBlackout() {
        final WorldSnapshot world = getLatestWorld();
        if(world==null) return false;
        return shouldBlackout(world);
    }

    /**
     * Cached memory text shared by all instances, refreshed at most once per second.
     */
    private static String lastRuntimeData = "...";
    private static long lastRuntimeDataMs = -1;
    private final static int REFRESH_RUNTIME_DATA_EVERY_MS = 1000;

    /**
     * Uses decimal megabytes: 734,000,000 used bytes shows as 734.
     */
    private static String getRuntimeData() {
        if(System.currentTimeMillis() > lastRuntimeDataMs + REFRESH_RUNTIME_DATA_EVERY_MS) {
            lastRuntimeDataMs = System.currentTimeMillis();

            Runtime runtime = Runtime.getRuntime();
            final double memoryUsed = (runtime.totalMemory() - runtime.freeMemory()) * MB_IN_BYTES;
            final double memoryTotal = (runtime.totalMemory()) * MB_IN_BYTES;
            lastRuntimeData = SafeStringFormatter.stringFormat(
                "%.0f/%.0f MB memory"
                , memoryUsed
                , memoryTotal
            );
        }

        return lastRuntimeData;
    }



    /**
     * Outlines each chunk's canvas area in red with the shape drawer.
     */
    private void debugRenderChunkBounds(WorldSnapshot world, BetterBatch betterBatch) {
        BetterShapeDrawer shapeDrawer = requireShapeDrawer();
        shapeDrawer.setColor(Color.RED.toGdxColor());
        for(ChunkArea chunk : world.getChunkAreas()) {
            CanvasArea area = chunk.toCanvasArea(this);
            shapeDrawer.rectangle(area.getX(), area.getY(), area.getWidth(), area.getHeight());
        }
    }

    /**
     * Shows the debug panel only while frame timing is on, then refreshes every selection panel.
     */
    protected void updateVisibilityOfPanels(WorldSnapshot world) {
        GameControls controls = getControls();

        mainScene.requireUi().debugInfoPanel.setVisible(controls.isShowFrameTiming());

        updateSelectedUis(world);
    }

    /**
     * Pausing is refused while a modal dialog is open, without a world, in a non-playable world,
     * or when the world's init state forbids it.
     */
    public boolean canPlayerPause() {
        if(isModalDialogVisible()) return false;

        final WorldSnapshot world = getLatestWorld();
        if(world==null) return false;
        if(!world.isPlayableWorld()) return false;
        return world.getInitState().canPlayerPause();
    }

    // **********************************************
    // Music and Sounds
    // * Global Storage
    // **********************************************
    private @Nullable MusicTrack currentMusicTrack = null;
    private @Nullable String nextMusicTrackId = null;
    private final static long LAST_MUSIC_TRACK_IS_STILL_PLAYING = 1;
    private final static long START_NEXT_MUSIC_TRACK_ASAP = -1;
    /**
     * One-shot request for a track id; the next getNextMusicTrack call consumes it whether or not
     * a track matched.
     */
    public void setNextMusicTrackId(@Nullable String nextMusicTrackId) {
        this.nextMusicTrackId = nextMusicTrackId;
    }
    /**
     * Picks a random track: the requested id if one is set, otherwise any track for the current
     * scene other than the previous one. With tracks A and B for the scene and A just played, B is
     * chosen. With only A, nothing qualifies and null is returned.
     */
    private @Nullable MusicTrack getNextMusicTrack() {
        final @Nullable MusicTrack previousTrack = currentMusicTrack;
        RequiringList<MusicTrack> possibleTracks =
        gameTypesDatabase.requireMusicTracksDatabase()
        .keepOnly(new Predicate<MusicTrack>() {
            @Override
            public boolean test(MusicTrack t) {
                String required = nextMusicTrackId;
                if(required != null ) return t.getId().equals(required);

                return !t.equals(previousTrack)
                        && t.getScene().equals(requireCurrentScene().getId());
            }
        });
        nextMusicTrackId = null;
        if(possibleTracks.isEmpty()) {
            return null;
        } else {
            return possibleTracks.requireRandom(getRandom());
        }
    }
    /**
     * Continuous music is always ready. Otherwise the next track is ready once the configured
     * silence has passed since the last stop: a stop at time t with a 30 s gap is ready after t +
     * 30000 ms.
     */
    private boolean readyToPlayNextMusicTrack() {
        if(requirePreferences().isContinuousMusic()) return true;

        final long nextTrackStartsAt = lastMusicTrackStoppedAt + getSimulationConfig().secondsOfSilenceBetweenMusicTracks * 1000;

        if(System.currentTimeMillis() > nextTrackStartsAt) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Last volume sent for each bus. Float.MIN_VALUE is a tiny positive start value that differs
     * from 0 and from ordinary levels, so the first updateSoundLevels sends every level.
     */
    private static class LastSoundLevels {
        private final static float NOT_UPDATED = Float.MIN_VALUE;
        public float master = NOT_UPDATED;
        public float music = NOT_UPDATED;
        public float ui = NOT_UPDATED;
        public float voices = NOT_UPDATED;
        public float sfx = NOT_UPDATED;
        public float ambience = NOT_UPDATED;
    }

    private final LastSoundLevels lastLevels = new LastSoundLevels();

    /**
     * Holds the menu and game music instances. Replacing either one stops the old instance with
     * fade-out if it is still playing, so setting null is how a track is stopped.
     */
    private static class MusicInstances {
        private @Nullable EventInstance mainMenu = null;
        private @Nullable EventInstance game = null;

        public @Nullable EventInstance getMainMenu() {
            return mainMenu;
        }
        public @Nullable EventInstance getGame() {
            return game;
        }
        public void setMainMenu(@Nullable EventInstance instance) {
            possiblyStop(mainMenu);
            mainMenu = instance;
        }
        public void setGame(@Nullable EventInstance instance) {
            possiblyStop(game);
            game = instance;
        }

        private static void possiblyStop(@Nullable EventInstance inst) {
            if(inst!=null && !inst.isStopped()) {
                inst.stop(StopMode.ALLOW_FADEOUT);
            }
        }
    }

    private final MusicInstances musicInstances = new MusicInstances();
    private boolean forceNextMusicTrackToPlay = false;
    /**
     * One-shot flag; renderSounds clears it after cutting the current game track.
     */
    public void setForceNextMusicTrackToPlay(boolean force) {
        this.forceNextMusicTrackToPlay = force;
    }

    /**
     * Runs after the base sounds. Main-menu music restarts whenever it stops, and game music plays
     * one track after another with silence between them, honouring forced skips. Scenes that want
     * neither kind stop both. World-buff loops and bus volumes update on every frame, with or
     * without a scene.
     */
    @Override
    protected void renderSounds(float realWorldDeltaTime) {
        super.renderSounds(realWorldDeltaTime);

        OniTestGameScene<?> scene = getCurrentScene();
        if(scene != null) {
            OniTestGameScene.SceneMusicToPlay musicToPlay = scene.getMusicToPlay();

            // Main Menu
            // * Restart the music whenever it has stopped
            @Nullable EventInstance currentMainMenuMusic = musicInstances.getMainMenu();

            if(musicToPlay.equals(OniTestGameScene.SceneMusicToPlay.MAIN_MENU)) {
                if(currentMainMenuMusic == null || currentMainMenuMusic.isStopped()) {
                    boolean ignoreSeekSpeed = false;
                    currentMainMenuMusic = getFMODPlayer().getEvent("event:/Music/Main menu").start2DInstance(ignoreSeekSpeed);
                    musicInstances.setMainMenu(currentMainMenuMusic);
                }
            } else {
                musicInstances.setMainMenu(null);
            }

            // Game
            // * Multiple music tracks, one after the other
            @Nullable EventInstance currentGameMusic = musicInstances.getGame();

            if(musicToPlay.equals(OniTestGameScene.SceneMusicToPlay.GAME)) {
                // A forced skip stops the track at once and marks ASAP, so the replacement can
                // start in this same frame.
                if(currentGameMusic!=null && forceNextMusicTrackToPlay) {
                    currentGameMusic.stop(StopMode.IMMEDIATE);
                    log.info("forcing next music track to play");
                    forceNextMusicTrackToPlay = false;
                    lastMusicTrackStoppedAt = START_NEXT_MUSIC_TRACK_ASAP;
                    musicInstances.setGame(null);
                    currentGameMusic = null;
                }
                if(currentGameMusic == null || currentGameMusic.isStopped()) {
                    // On the first frame after a track ends, the stop time is recorded so the
                    // silence counts from now. When nothing has played yet, currentGameMusic is
                    // null and the sentinel stays, so the first track starts at once.
                    if(currentGameMusic!=null && lastMusicTrackStoppedAt == LAST_MUSIC_TRACK_IS_STILL_PLAYING) {
                        lastMusicTrackStoppedAt = System.currentTimeMillis();
                    }
                    if(readyToPlayNextMusicTrack()) {
                        @Nullable MusicTrack newTrack = getNextMusicTrack();
                        currentMusicTrack = newTrack;
                        // Set back to the sentinel whether or not a track was found. With no
                        // match, the next frame tries again without waiting for a silence gap.
                        lastMusicTrackStoppedAt = LAST_MUSIC_TRACK_IS_STILL_PLAYING;
                        // A track that is missing from FMOD leaves game music empty.
                        if(newTrack != null && newTrack.getPath().isExistsInFmod()) {
                            String resolvedPath = newTrack.requirePath().requireResolvedPath();

                            currentGameMusic = getFMODPlayer().getEvent(
                                    resolvedPath
                            ).start2DInstance(false);
                            musicInstances.setGame(currentGameMusic);
                        } else {
                            musicInstances.setGame(null);
                        }
                    }
                }
                updateMusicParameters();
            } else {
                musicInstances.setGame(null);
            }
        }

        updateActiveWorldBuffMusics();
        updateSoundLevels();
    }
    /**
     * Stops loops for buffs that have gone, then starts loops for new buffs that have an FMOD
     * sound. An instance that failed to start is not recorded, so it is tried again next frame.
     * Without a world, every loop stops.
     */
    private void updateActiveWorldBuffMusics() {
        final WorldSnapshot world = getLatestWorld();
        if(world==null) {
            clearActiveWorldBuffMusics();
        } else {
            // Iterates a copy of the ids, because entries are removed inside the loop.
            for(Long id : new RequiringArrayList<>(activeWorldBuffMusics.keySet())) {
                if(!world.getWorldBuffs().hasById(id)) {
                    ActiveEventInstance event = activeWorldBuffMusics.require(id);
                    event.stop(StopMode.ALLOW_FADEOUT);
                    activeWorldBuffMusics.remove(id);
                }
            }

            for(WorldBuffRead buff : world.getWorldBuffs()) {
                Long id = buff.getId();
                if(!activeWorldBuffMusics.containsKey(id)) {
                    WorldBuffType buffType = buff.requireWorldBuffType();
                    if(buffType.hasSoundLoop()) {
                        OptionalFMODEvent fmodEvent = buffType.requireSoundLoop();
                        if(fmodEvent.isExistsInFmod()) {
                            ActiveEventInstance instance = playInstanceInCenterOfScreen(fmodEvent);

                            if(instance!=null) {
                                activeWorldBuffMusics.putUnique(id, instance);
                            }
                        }
                    }
                }
            }
        }
    }

    private void clearActiveWorldBuffMusics() {
        for(ActiveEventInstance event : activeWorldBuffMusics.values()) {
            event.stop(StopMode.ALLOW_FADEOUT);
        }
        activeWorldBuffMusics.clear();
    }


    /**
     * Fixed parameter values used when day/night music is off or there is no world.
     */
    private final static float DEFAULT_DAY_NIGHT_CYCLE_PARAMETER = 1;
    private final static float DEFAULT_TIME_OF_DAY_PARAMETER = 2;
    private final static float DEFAULT_DAYLIGHT_FRACTION_PARAMETER = 1;
    private final static float INACCESSIBLE_OPACITY = 0.5f;
    /**
     * Sets three global FMOD parameters while game music plays. With day/night music on, the cycle
     * value is daylight × 30 capped at 1, so daylight 0.02 gives 0.6 and anything from about 0.034
     * up gives 1. Time of day shifts the day fraction by half a day: fraction 0 maps to 12.0 and
     * 0.75 to 6.0.
     */
    private void updateMusicParameters() {
        if(musicInstances.getGame() == null) return;

        WorldSnapshot snapshot = getLatestWorld();
        RequiringPrefs prefs = requirePreferences();



        float dayNightCycle, timeOfDay, daylightFraction;
        if(prefs.get(RequiringPrefs.PreferenceKeyBoolean.DAY_NIGHT_MUSIC) && snapshot!=null) {
            int tick = snapshot.getTick();

            dayNightCycle = snapshot.getTimeManager().getDaylightFraction(tick, getSimulationConfig());
            // Switch quicker to night music
            dayNightCycle = Math.min(1, dayNightCycle * 30);

            float fractionOfDay = snapshot.getTimeManager().getDayFraction(tick, getSimulationConfig());
            fractionOfDay = (fractionOfDay + 0.5f) % 1.0f; // start at midnight
            timeOfDay = fractionOfDay * 24;
            daylightFraction = snapshot.getTimeManager().getDaylightFraction(tick, getSimulationConfig());
        } else {
            dayNightCycle = DEFAULT_DAY_NIGHT_CYCLE_PARAMETER;

            timeOfDay = DEFAULT_TIME_OF_DAY_PARAMETER;

            daylightFraction = DEFAULT_DAYLIGHT_FRACTION_PARAMETER;
        }
        boolean ignoreSeekSpeed = false;
        getFMODPlayer().possiblySetGlobalParameter("Day Night Cycle", dayNightCycle, ignoreSeekSpeed);
        getFMODPlayer().possiblySetGlobalParameter("Time of Day", timeOfDay, ignoreSeekSpeed);
        getFMODPlayer().possiblySetGlobalParameter("Daylight Fraction", daylightFraction, ignoreSeekSpeed);
    }

    /**
     * Prefers the value currently set in an open options panel, even if unsaved, so volume changes
     * are heard while adjusting; otherwise the saved preference is used.
     */
    private float getLatestOrSavedPreferenceValue(RequiringPrefs.PreferenceKeyFloat key) {
        @Nullable Float unsavedValueFromOptions = null;
        OptionsPanel panel = getOpenOptionsPanel();
        if(panel != null) {
            unsavedValueFromOptions = panel.getCurrentUnsavedValue(key);
        }
        if(unsavedValueFromOptions == null) {
            RequiringPrefs preferences = requirePreferences();
            return preferences.get(key);
        } else {
            return unsavedValueFromOptions;
        }
    }
    /**
     * Sends each of the six bus volumes only when it differs from the last value sent, ignoring
     * seek speed so the change applies at once.
     */
    private void updateSoundLevels() {
        boolean ignoreSeekSpeed = true;
        final float masterLevel = getLatestOrSavedPreferenceValue(RequiringPrefs.PreferenceKeyFloat.GLOBAL_SOUND_LEVEL);
        if(lastLevels.master != masterLevel) {
            lastLevels.master = masterLevel;
            getFMODPlayer().setGlobalParameter("Global Volume", lastLevels.master, ignoreSeekSpeed);
        }

        final float musicLevel = getLatestOrSavedPreferenceValue(RequiringPrefs.PreferenceKeyFloat.SOUND_MUSIC_LEVEL);
        if(lastLevels.music != musicLevel) {
            lastLevels.music = musicLevel;
            getFMODPlayer().setGlobalParameter("Music Volume", lastLevels.music, ignoreSeekSpeed);
        }

        final float uiLevel = getLatestOrSavedPreferenceValue(RequiringPrefs.PreferenceKeyFloat.SOUND_UI_LEVEL);
        if(lastLevels.ui != uiLevel) {
            lastLevels.ui = uiLevel;
            getFMODPlayer().setGlobalParameter("UI Volume", lastLevels.ui, ignoreSeekSpeed);
        }

        final float voicesLevel = getLatestOrSavedPreferenceValue(RequiringPrefs.PreferenceKeyFloat.SOUND_VOICES_LEVEL);
        if(lastLevels.voices != voicesLevel) {
            lastLevels.voices = voicesLevel;
            getFMODPlayer().setGlobalParameter("Voices Volume", lastLevels.voices, ignoreSeekSpeed);
        }

        final float sfxLevel = getLatestOrSavedPreferenceValue(RequiringPrefs.PreferenceKeyFloat.SOUND_SFX_LEVEL);
        if(lastLevels.sfx != sfxLevel) {
            lastLevels.sfx = sfxLevel;
            getFMODPlayer().setGlobalParameter("SFX Volume", lastLevels.sfx, ignoreSeekSpeed);
        }

        final float ambienceLevel = getLatestOrSavedPreferenceValue(RequiringPrefs.PreferenceKeyFloat.SOUND_AMBIENCE_LEVEL);
        if(lastLevels.ambience != ambienceLevel) {
            lastLevels.ambience = ambienceLevel;
            getFMODPlayer().setGlobalParameter("Ambience Volume", lastLevels.ambience, ignoreSeekSpeed);
        }
    }



    // **********************************************
    // Methods
    // **********************************************
    private static RequiringList<String> splitDebugStringInto(String debugString, String prefix, int splitEvery) {
        // Splits a ", "-separated string into lines of at most splitEvery parts, each with the
        // prefix. Every part except the very last keeps its trailing ", ", so ten parts at eight
        // per line give a first line ending "p7, " and a second holding "p8, p9". An empty input
        // produces no lines.
        RequiringList<String> result = new RequiringArrayList<>();

        final String debugText = debugString;
        final String[] parts = debugText.split(", ");
        @NonNull String currentString = "";
        for(int i = 0; i < parts.length; i++) {
            if(i % splitEvery == 0 && !currentString.isEmpty()) {
                result.add(SafeStringFormatter.sf(
                        "%s%s"
                        , prefix
                        , currentString
                ));
                currentString = "";
            }

            currentString += parts[i];

            if(i != (parts.length - 1)) {
                currentString += ", ";
            }
        }

        if(!currentString.isEmpty()) {
            result.add(SafeStringFormatter.sf(
                    "%s%s"
                    , prefix
                    , currentString
            ));
        }

        return result;
    }

    public static final Color WORLD_ACTION_OUTLINE_TINT = new Color(1f, 1f, 1f, 0.25f);
    public static final Color WORLD_ACTION_PENDING_TINT = new Color(1f, 1f, 1f, 1.00f);
    public static final Color WORLD_ACTION_ACCESSIBLE_TINT = new Color(1f, 1f, 1f, 1.00f);
    public static final Color WORLD_ACTION_INACCESSIBLE_TINT = Color.valueOf("d09c4999"); // something like ochre
    public static final Color WORLD_ACTION_BUILD_HOVER_TINT = new Color(1f, 1f, 1f, 1.00f);
    public static final Color WORLD_ACTION_BUILD_VALID_TINT = new Color(1f, 1f, 1f, 1.00f);
    public static final Color WORLD_ACTION_BUILD_INVALID_TINT = Color.valueOf("cd5e4dff"); // something like rust


    /**
     * A null id means the scene asks for no specific cursor.
     */
    private @Nullable MouseCursor getMouseCursorForId(@Nullable String id) {
        if(id==null) return null;
        return requireMouseCursorsDatabase().requireForId(id); // todo: put these on init into a dedicated variable instead of query each time
    }

    /**
     * Applies the current cursor before drawing on every frame.
     */
    private void renderMouseCursor() {
        @Nullable MouseCursor cursor = getMouseCursorForId(getCurrentMouseCursorId());

        this.mouseCursorManager.setCursor(cursor);
        this.mouseCursorManager.renderCursor();
    }

    @Override
    public boolean isOverrideMouseCursorWithSystemCursor() {
        RequiringPrefs prefs = requirePreferences();
        return prefs.get(RequiringPrefs.PreferenceKeyBoolean.SYSTEM_CURSOR);
    }

    // **********************************************
    // Selecting World Items
    // * Init animate selection
    // **********************************************
    private long lastSelectionStartedAt = -1;
    /**
     * The selection outline starts 0.125 world units larger and shrinks to its resting size over
     * 200 ms, following pow3Out.
     */
    private final static float ANIMATE_SELECTION_OVER_MS = 200f;
    private final static float ANIMATE_SELECTION_EXTRA_WORLDPOINTS = 0.125f;
    private final static Interpolation ANIMATE_SELECTION_INTERPOLATION = Interpolation.pow3Out;

	/**
	 * Last mouse position in screen coordinates, updated by the touch and move handlers; starts at
	 * -1,-1 before any input.
	 */
	private ScreenPoint mouseScreen = new ScreenPoint(-1, -1);

	/**
	 * Draws selection feedback on the main scene: optional debug bounds, the hover preview, and
	 * change tracking that restarts the animation. It then draws corners of "selected.png" around
	 * the selected instance's box. A selection whose instance is missing from the world draws
	 * nothing, and the unchecked cast only matches the selection with its own instance type.
	 */
	private <T> void renderSelection(BetterBatch batch, WorldSnapshot world) {
		if (isScreenshotModeEnabled()) {
			return;
		}

		if (isShowSelectionBounds()) {
			renderSelectionBounds(batch, world);
		}

		final var scene = (MainScene) requireCurrentScene();
		final MainScene.@Nullable MainSceneRenderers sceneRenderers = scene.getRenderers();
		if (sceneRenderers == null) {
			return;
		}

		final WorldPoint2F point = getMouseWorldPosition2F();
		// The selection a click here would pick next, exposed through getPreviewNextSelection.
		previewNextSelection = this.requireSelectionManager().getNextSelectionAt(world, point);

		final @Nullable Selectable<?> maybeNullSelection = this.requireSelectionManager().getSelection();
		if (!Objects.equals(maybeNullSelection, currentSelection)) {
			lastSelectionStartedAt = System.currentTimeMillis();
		}
		currentSelection = maybeNullSelection;

		@Nullable Selectable<T> selected = (Selectable<T>) this.requireSelectionManager().getSelection();
		if (selected == null) {
			return;
		}

		final OniAssetManager assetManager = requireAssetManager();

		final @Nullable T instance = selected.getSelectedInstance(world);
		if (instance != null) {
			batch.resetBlendFunction();

			WorldArea2F area = selected.getSelectedBoundingBox(this, world);
			Texture texture = assetManager.getAsync("selected.png", Texture.class);

			final float extraPaddingWorldPoints = 1f / 16;
			// A fixed 1/16 padding plus the animated part. At 100 ms the progress is 0.5 and
			// pow3Out gives 0.875, so the extra is 0.125 × 0.125 ≈ 0.0156; at 200 ms it is 0.
			area = area.expand(extraPaddingWorldPoints);

			final long msSinceLastSelectionStartedAt = System.currentTimeMillis() - lastSelectionStartedAt;
			final float selectionAnimationPercent = Math.min(1f, msSinceLastSelectionStartedAt / ANIMATE_SELECTION_OVER_MS);

			// animate size
			final float animatedPadding = ANIMATE_SELECTION_INTERPOLATION.apply(ANIMATE_SELECTION_EXTRA_WORLDPOINTS, 0f, selectionAnimationPercent);
			area = area.expand(animatedPadding);
			renderOneByOneTextureAtEdgesOfWorldArea(batch, texture, area);
		}
	}

	/**
	 * Debug view that outlines every selectable except tiles within the visible area, drawing each
	 * of its bounds in translucent yellow.
	 */
	private <R> void renderSelectionBounds(BetterBatch batch, WorldSnapshot world) {
		final WorldArea2F area = this.getScreenArea().toWorldArea2F(this);
		for (Selectable<?> selectable : this.getSelectionManager().getPossibleSelectablesWithin(world, area)) {
			if (selectable instanceof SelectableTile) {
				continue;
			}

			final @Nullable Object instance = selectable.getSelectedInstance(world);
			if (instance != null) {
				final Color border = Color.YELLOW.withOpacity(0.5f);
				final Color bg = Color.YELLOW.withOpacity(0.1f);
				for (Shape2D bounds : selectable.getInstanceBounds(this, world)) {
					drawShape2D(batch, bounds, border, bg);
				}
			}
		}
	}

	/**
	 * Draws the whole texture for a 1x1 area; otherwise draws each quarter of the texture
	 * as a half-tile corner of the area.
	 */
	private void renderOneByOneTextureAtEdgesOfWorldArea(BetterBatch batch, Texture texture, WorldArea2F area) {
		if ((area.width == 1) && (area.height == 1)) {
			batch.draw(texture, area);
			return;
		}

		// Each texture quarter goes to a 0.5 by 0.5 corner: an area at (10,5) of 3 by 2 gets
		// corners at (10,5), (12.5,5), (10,6.5) and (12.5,6.5).
		final int halfWidth = texture.getWidth() / 2;
		final int halfHeight = texture.getHeight() / 2;

		final TextureRegion topLeft = new TextureRegion(texture, 0, 0, halfWidth, halfHeight);
		batch.draw(topLeft, new WorldArea2F(area.x, area.y, 0.5f, 0.5f));

		final TextureRegion topRight = new TextureRegion(texture, halfWidth, 0, halfWidth, halfHeight);
		batch.draw(topRight, new WorldArea2F(area.x + area.width - 0.5f, area.y, 0.5f, 0.5f));

		final TextureRegion bottomLeft = new TextureRegion(texture, 0, halfHeight, halfWidth, halfHeight);
		batch.draw(bottomLeft, new WorldArea2F(area.x, area.y + area.height - 0.5f, 0.5f, 0.5f));

		final TextureRegion bottomRight = new TextureRegion(texture, halfWidth, halfHeight, halfWidth, halfHeight);
		batch.draw(bottomRight, new WorldArea2F(area.x + area.width - 0.5f, area.y + area.height - 0.5f, 0.5f, 0.5f));
	}

	/**
	 * Only a tile selection gives a point: the selection manager's precise point rounded to its
	 * tile.
	 */
	private @Nullable WorldPoint getSelectedTile() {
		final Selectable<?> selected = getSelectionManagerSelection();
		if (selected == null) {
			return null;
		}
		if (selected instanceof SelectableTile) {
			final WorldPoint2F precise = this.requireSelectionManager().getSelectedPoint();
			if (precise == null) {
				return null;
			}
			return precise.toWorldPoint(this);
		}
		return null;
	}

	private boolean showSelectionBounds = false;

	public boolean isShowSelectionBounds() {
		return showSelectionBounds;
	}

	public void setShowSelectionBounds(boolean showSelectionBounds) {
		this.showSelectionBounds = showSelectionBounds;
	}

	/**
	 * The preview is refreshed by every renderSelection call; currentSelection remembers the last
	 * selection seen so that a change can be detected.
	 */
	private @Nullable Selectable<?> previewNextSelection = null;
	private @Nullable Selectable<?> currentSelection = null;

	/**
	 * Hidden while UI has captured the mouse.
	 */
	public @Nullable Selectable<?> getPreviewNextSelection() {
		if (!this.shouldShowPendingAndTileInformationCursor()) {
			return null;
		}
		return previewNextSelection;
	}

	public @Nullable Selectable<?> getCurrentSelection() {
		return currentSelection;
	}

	/**
	 * Registers a callback run on every frame. Unless the callback allows several instances, a
	 * second callback of exactly the same class is rejected with IllegalStateException; subclasses
	 * count as different classes.
	 */
	public void registerRequiresWorldUpdateOnEveryFrame(RequiresWorldUpdateOnEveryFrame callback) {
		@SuppressWarnings("unchecked")
		final var cls = (Class<? extends RequiresWorldUpdateOnEveryFrame>) callback.getClass();

		if (!callback.isAllowedMultipleInstancesRegistered()) {
			for (RequiresWorldUpdateOnEveryFrame other : this.registeredRequiresWorldUpdates) {
				if (other.getClass().equals(cls)) {
					throw new IllegalStateException(SafeStringFormatter.sf("%s already contains callback class %s, cannot insert new %s %s", this, other.getClass(), cls, callback));
				}
			}
		}

		this.registeredRequiresWorldUpdates.add(callback);
	}

	/**
	 * Not thread safe. Use it at your own risk!
	 */
	@Deprecated
	public void unsafelyUpdateSelectedUis(WorldSnapshot world) {
		updateSelectedUis(world);
	}

	/**
	 * Pushes the current selection into every selection panel on each frame. Losing the selected
	 * pawn closes the diary and conversation log; otherwise those panels get the pawn only while
	 * their toggles are on. Registered callbacks then run, and the debug pawns panel follows the
	 * selection while it is visible.
	 */
	private void updateSelectedUis(WorldSnapshot world) {
		final MainSceneDialogManager dialogs = mainScene.requireDialogManager();

		final @Nullable PawnRead selectedPawn = getSelectedPawn(world);
		dialogs.getSelectedCharacter().update(world, selectedPawn);

		// close when it has left us
		if (selectedPawn == null) {
			this.setShowDiaryEntries(false);
			this.setShowConversationLog(false);
		}

		final @Nullable WorldPoint selectedTile = getSelectedTile();
		dialogs.getSelectedTile().update(world, selectedTile);

		final @Nullable ItemRead selectedItem = getSelectedItem(world);
		dialogs.getSelectedItem().update(world, selectedItem);

		final @Nullable BuildingRead selectedBuilding = getSelectedBuilding(world);
		dialogs.getSelectedBuilding().update(world, selectedBuilding);
		dialogs.getSelectedBuildingSupply().update(world, selectedBuilding);

		final @Nullable PlantRead selectedPlant = getSelectedPlant(world);
		dialogs.getSelectedPlant().update(world, selectedPlant);

		final @Nullable TileErrandRead selectedTileErrandBuild = getSelectedBuildTileErrand(world);
		dialogs.getSelectedTileErrandBuild().update(world, selectedTileErrandBuild);

		if (this.isShowDiaryEntries()) {
			dialogs.getReadDiary().update(world, selectedPawn);
		} else {
			dialogs.getReadDiary().update(world, null);
		}

		if (this.isShowConversationLog()) {
			dialogs.getConversationLog().update(world, selectedPawn);
		} else {
			dialogs.getConversationLog().update(world, null);
		}

		final GameControls controls = this.getControls();
		for (RequiresWorldUpdateOnEveryFrame callback : registeredRequiresWorldUpdates) {
			if (callback.requiresUpdateOnFrame()) {
				callback.update(controls, world);
			}
		}

		final DebugPawnsPanel debugPawns = mainScene.requireDialogManager().getDebugPawns();
		if (debugPawns.isVisible()) {
			debugPawns.setSelectedPawn(selectedPawn);
		}
	}

	/**
	 * Flags edge scrolling when the mouse is within EDGE_SIZE pixels of a screen edge, but only in
	 * fullscreen and once a mouse position is known. On a screen at y 0 with height 800, y ≤ 4
	 * scrolls up and y ≥ 795 scrolls down.
	 */
	private void possiblyEdgeScrollCamera() {
		this.edgeCameraUp = false;
		this.edgeCameraDown = false;
		this.edgeCameraLeft = false;
		this.edgeCameraRight = false;
		if (!getCurrentFullscreenMode().isFullscreen()) {
			return;
		}

		final ScreenInputProcessor processor = this.getScreenInputProcessor();
		if (!processor.hasMousePositionBeenUpdatedAtLeastOnce()) {
			return;
		}

		final ScreenPoint mouse = processor.getCurrentMousePosition();
		final ScreenArea screen = this.getScreenArea();

		if (mouse.y <= (screen.y + EDGE_SIZE)) {
			this.edgeCameraUp = true;
		} else {
			this.edgeCameraUp = false;
		}

		if (mouse.y >= (screen.y + screen.height - 1 - EDGE_SIZE)) {
			this.edgeCameraDown = true;
		} else {
			this.edgeCameraDown = false;
		}

		if (mouse.x <= (screen.x + EDGE_SIZE)) {
			this.edgeCameraLeft = true;
		} else {
			this.edgeCameraLeft = false;
		}

		if (mouse.x >= (screen.x + screen.width - 1 - EDGE_SIZE)) {
			this.edgeCameraRight = true;
		} else {
			this.edgeCameraRight = false;
		}
	}

	/**
	 * Input flags follow held keys; edge flags are recomputed on every frame.
	 */
	private boolean inputCameraUp = false;
	private boolean inputCameraDown = false;
	private boolean inputCameraLeft = false;
	private boolean inputCameraRight = false;
	private boolean edgeCameraUp = false;
	private boolean edgeCameraDown = false;
	private boolean edgeCameraLeft = false;
	private boolean edgeCameraRight = false;

	/**
	 * Running totals of absolute camera movement and zoom, seeded by startNewGame. Only magnitudes
	 * are added, so moving left and then right counts both moves.
	 */
	private float totalAbsoluteDeltaX = 0f;
	private float totalAbsoluteDeltaY = 0f;
	private float totalAbsoluteDeltaZoom = 0f;

	/**
	 * Adds absolute values, so the sign of a move is lost.
	 */
	private void updateCameraDelta(float deltaWorldX, float deltaWorldY, float deltaZoom) {
		this.totalAbsoluteDeltaX += Math.abs(deltaWorldX);
		this.totalAbsoluteDeltaY += Math.abs(deltaWorldY);
		this.totalAbsoluteDeltaZoom += Math.abs(deltaZoom);
	}

	public float getTotalAbsoluteDeltaX() {
		return totalAbsoluteDeltaX;
	}

	public float getTotalAbsoluteDeltaY() {
		return totalAbsoluteDeltaY;
	}

	public float getTotalAbsoluteDeltaZoom() {
		return totalAbsoluteDeltaZoom;
	}

	private static final boolean ONLY_MOVE_CAMERA_IF_WINDOW_HAS_FOCUS = true;

	/**
	 * Moves the camera each frame, only while the window has focus. Key and edge speeds are
	 * updated only when no modal dialog is visible. Each speed times its preference multiplier and
	 * the frame time, divided by the tile size, gives the world move: 800 × 1 × 0.016 / 32 = 0.4.
	 * Any player movement stops pawn following.
	 */
	private void updateCameraPosition(float realWorldDeltaTime) {
		if (ONLY_MOVE_CAMERA_IF_WINDOW_HAS_FOCUS) {
			if (!this.isWindowHasFocus()) {
				return;
			}
		}

		boolean playerIsMovingTheCamera = false;
		if (!this.isModalDialogVisible()) {
			if (inputCameraUp) {
				playerIsMovingTheCamera = true;
				if (inputCameraAcceleration.y <= 0) {
					inputCameraAcceleration.y = INPUT_INITIAL_CAMERA_ACCELERATION;
				} else {
					inputCameraAcceleration.y += INPUT_CAMERA_ACCELERATION_ACCELERATION;
				}
			}

			if (inputCameraDown) {
				playerIsMovingTheCamera = true;
				if (inputCameraAcceleration.y >= 0) {
					inputCameraAcceleration.y = -INPUT_INITIAL_CAMERA_ACCELERATION;
				} else {
					inputCameraAcceleration.y -= INPUT_CAMERA_ACCELERATION_ACCELERATION;
				}
			}

			if (inputCameraLeft) {
				playerIsMovingTheCamera = true;
				if (inputCameraAcceleration.x >= 0) {
					inputCameraAcceleration.x = -INPUT_INITIAL_CAMERA_ACCELERATION;
				} else {
					inputCameraAcceleration.x -= INPUT_CAMERA_ACCELERATION_ACCELERATION;
				}
			}

			if (inputCameraRight) {
				playerIsMovingTheCamera = true;
				if (inputCameraAcceleration.x <= 0) {
					inputCameraAcceleration.x = INPUT_INITIAL_CAMERA_ACCELERATION;
				} else {
					inputCameraAcceleration.x += INPUT_CAMERA_ACCELERATION_ACCELERATION;
				}
			}

			//multiplication to simulate deceleration
			inputCameraAcceleration.x = MathUtils.clamp(inputCameraAcceleration.x * INPUT_CAMERA_ACCELERATION_SLOWDOWN, -INPUT_MAX_CAMERA_ACCELERATION, INPUT_MAX_CAMERA_ACCELERATION);
			inputCameraAcceleration.y = MathUtils.clamp(inputCameraAcceleration.y * INPUT_CAMERA_ACCELERATION_SLOWDOWN, -INPUT_MAX_CAMERA_ACCELERATION, INPUT_MAX_CAMERA_ACCELERATION);
			if (inputCameraAcceleration.x < INPUT_MIN_CAMERA_ACCELERATION && inputCameraAcceleration.x > -INPUT_MIN_CAMERA_ACCELERATION) {
				inputCameraAcceleration.x = 0;
			}
			if (inputCameraAcceleration.y < INPUT_MIN_CAMERA_ACCELERATION && inputCameraAcceleration.y > -INPUT_MIN_CAMERA_ACCELERATION) {
				inputCameraAcceleration.y = 0;
			}

			this.possiblyEdgeScrollCamera();
			if (edgeCameraUp) {
				playerIsMovingTheCamera = true;
				if (edgeCameraAcceleration.y <= 0) {
					edgeCameraAcceleration.y = EDGE_INITIAL_CAMERA_ACCELERATION;
				} else {
					edgeCameraAcceleration.y += EDGE_CAMERA_ACCELERATION_ACCELERATION;
				}
			}

			if (edgeCameraDown) {
				playerIsMovingTheCamera = true;
				if (edgeCameraAcceleration.y >= 0) {
					edgeCameraAcceleration.y = -EDGE_INITIAL_CAMERA_ACCELERATION;
				} else {
					edgeCameraAcceleration.y -= EDGE_CAMERA_ACCELERATION_ACCELERATION;
				}
			}

			if (edgeCameraLeft) {
				playerIsMovingTheCamera = true;
				if (edgeCameraAcceleration.x >= 0) {
					edgeCameraAcceleration.x = -EDGE_INITIAL_CAMERA_ACCELERATION;
				} else {
					edgeCameraAcceleration.x -= EDGE_CAMERA_ACCELERATION_ACCELERATION;
				}
			}

			if (edgeCameraRight) {
				playerIsMovingTheCamera = true;
				if (edgeCameraAcceleration.x <= 0) {
					edgeCameraAcceleration.x = EDGE_INITIAL_CAMERA_ACCELERATION;
				} else {
					edgeCameraAcceleration.x += EDGE_CAMERA_ACCELERATION_ACCELERATION;
				}
			}

			//multiplication to simulate deceleration
			edgeCameraAcceleration.x = MathUtils.clamp(edgeCameraAcceleration.x * EDGE_CAMERA_ACCELERATION_SLOWDOWN, -EDGE_MAX_CAMERA_ACCELERATION, EDGE_MAX_CAMERA_ACCELERATION);
			edgeCameraAcceleration.y = MathUtils.clamp(edgeCameraAcceleration.y * EDGE_CAMERA_ACCELERATION_SLOWDOWN, -EDGE_MAX_CAMERA_ACCELERATION, EDGE_MAX_CAMERA_ACCELERATION);
			if (edgeCameraAcceleration.x < EDGE_MIN_CAMERA_ACCELERATION && edgeCameraAcceleration.x > -EDGE_MIN_CAMERA_ACCELERATION) {
				edgeCameraAcceleration.x = 0;
			}
			if (edgeCameraAcceleration.y < EDGE_MIN_CAMERA_ACCELERATION && edgeCameraAcceleration.y > -EDGE_MIN_CAMERA_ACCELERATION) {
				edgeCameraAcceleration.y = 0;
			}
		}

		final float cameraScrollMultiplier = requirePreferences().get(RequiringPrefs.PreferenceKeyFloat.CAMERA_SCROLL_MULTIPLIER);
		final float cameraScrollX = inputCameraAcceleration.x * cameraScrollMultiplier;
		final float cameraScrollY = inputCameraAcceleration.y * cameraScrollMultiplier;

		final float edgeScrollMultiplier = requirePreferences().get(RequiringPrefs.PreferenceKeyFloat.EDGE_SCROLL_MULTIPLIER);
		final float edgeScrollX = edgeCameraAcceleration.x * edgeScrollMultiplier;
		final float edgeScrollY = edgeCameraAcceleration.y * edgeScrollMultiplier;

		final float deltaX = (cameraScrollX + edgeScrollX) * realWorldDeltaTime / getTileWidth();
		final float deltaY = (cameraScrollY + edgeScrollY) * realWorldDeltaTime / getTileHeight();

		final float newWorldX = getMapPosition().x + deltaX;
		// A positive y speed (up) is subtracted from the map y, while x speed is added.
		final float newWorldY = getMapPosition().y - deltaY;
		updateCamera(newWorldX, newWorldY);
		updateCameraDelta(deltaX, deltaY, 0f);

		if (playerIsMovingTheCamera) {
			this.setFollowPawnId(null);
		}
		// Follow runs after the move, so while a pawn is followed the camera ends centred on it.
		this.possiblyFollowPawn();
	}

	/**
	 * Sends the new map position to the camera.
	 */
	private void updateCamera(float newX, float newY) {
		this.getCamera().update(newX, newY);
	}

	/**
	 * Centres on the followed pawn's last rendered Spine position, and does nothing if the world,
	 * the pawn or that position is missing.
	 */
	private void possiblyFollowPawn() {
		final @Nullable Long followingPawnId = getFollowPawnId();
		if (followingPawnId != null) {
			final @Nullable WorldSnapshot latestWorld = getLatestWorld();
			if (latestWorld != null) {
				final @Nullable PawnRead pawn = latestWorld.getPawns().getById(followingPawnId);
				if (pawn != null) {
					final AbstractPawnSpineRenderedEntity entity = getSpineRenderedEntities().getPawnMain(pawn);
					final WorldPoint2F lastRenderedPosition = entity.getLastRenderedPosition();
					if (lastRenderedPosition != null) {
						centerCameraTo(lastRenderedPosition);
					}
				}
			}
		}
	}

	/**
	 * Clears the cached version so tests can compute it again.
	 */
	public static void resetInstanceForTests() {
		calculatedVersion = null;
	}

	private static @Nullable String calculatedVersion = null;

	public static final int MOUSE_CURSOR_WIDTH = 1;
	public static final int MOUSE_CURSOR_HEIGHT = 1;

	/**
	 * Reads the VERSION file once and caches it, using "DEV" when the file is absent. It appends
	 * "-demo" and "-booth" when those modes are on, giving for example "DEV-demo-booth".
	 */
	public static String getVersion() {
		if (calculatedVersion == null) {
			final FileHandle handle = Gdx.files.internal("VERSION");
			if (handle.exists()) {
				calculatedVersion = handle.readString(StringFileLoader.CHARSET_NAME);
			} else {
				calculatedVersion = "DEV";
			}

			if (OniAssetManager.isDemo()) {
				calculatedVersion = calculatedVersion + "-demo";
			}

			if (OniAssetManager.isBooth()) {
				calculatedVersion = calculatedVersion + "-booth";
			}
		}

		return NullUtils.expectConcurrentNonNull(calculatedVersion);
	}

	/**
	 * A one-unit area at the mouse's world position.
	 */
	public WorldArea2F getMouseWorldArea2F() {
		final WorldPoint2F world = mouseScreen.toWorldPoint2F(this);
		return new WorldArea2F(world.x, world.y, OniTestGame.MOUSE_CURSOR_WIDTH, OniTestGame.MOUSE_CURSOR_HEIGHT);
	}

	/**
	 * Checks the command-line options on every call.
	 */
	public boolean isMovieMode() {
		return CommandLineOptions.instance().hasOption(CommandLineOptions.CLIOption.MOVIE_MODE);
	}

	private @Nullable BuriedObjectsRenderer buriedObjects;

	public @Nullable BuriedObjectsRenderer getBuriedObjects() {
		return buriedObjects;
	}

	public BuriedObjectsRenderer requireBuriedObjects() {
		return NullUtils.requireNonNull("buriedObjects", getBuriedObjects());
	}

	public void setBuriedObjects(@Nullable BuriedObjectsRenderer buriedObjects) {
		this.buriedObjects = buriedObjects;
	}

	/**
	 * True when any tile the object covers shows a rendered buried object; false when no
	 * buried-object renderer is registered.
	 */
	public boolean isPartiallyBuried(WorldSnapshot world, WorldTileSizeInstance object) {
		final BuriedObjectsRenderer buried = this.getBuriedObjects();
		if (buried == null) {
			return false;
		}

		for (WorldPoint point : object.getWorldPointsAffectedByThis()) {
			if (buried.hasRenderedBuriedObjectAt(world, point)) {
				return true;
			}
		}
		return false;
	}

	// tile information

	private final TileInformation tileInformation = new TileInformation(this);

	/**
	 * Draws a popup of tile details next to the cursor. The height is (n−1) × lineHeight × 1.3 +
	 * 0.8 × lineHeight, so three lines of height 20 give 68 and the box becomes 92 high with
	 * padding. The box is 32 right of the cursor, with its top edge 24 canvas units below the
	 * cursor's y. Lines containing newlines are split again so each line is measured.
	 */
	private void renderTileInformation(WorldSnapshot world, BetterBatch batch, WorldPoint point) {
		if (isMovieMode() || isScreenshotModeEnabled()) return;

		OniAssetManager assetManager = requireAssetManager();

		List<String> text = tileInformation.getTileInformation(world, point);
		String asNewlines = String.join("\n", text);
		String[] asSingleLinesAgain = asNewlines.split("\n");
		
		FontLayout fontMedium = getFontMedium();
		int lineHeight = fontMedium.lineHeight;
		float lineSpacing = 1.3f;
		int offsetX = 32; //global offset, coming from the direction of the cursor
		int offsetY = 24;
		int paddingX = 12; //local offset, coming from the bounding box expanding around the text
		int paddingY = 12;

		CanvasPoint canvas = mouseScreen.toCanvasPoint(this);

		float height = (asSingleLinesAgain.length-1) * lineHeight * lineSpacing + (lineHeight * .8f);
		float width = 0;
		for (int i = 0; i < asSingleLinesAgain.length; i++) {
			width = Math.max(width, fontMedium.getWidth(asSingleLinesAgain[i]));
		}

		batch.resetBlendFunction();
		batch.draw(assetManager.getPopupBackground(), new CanvasArea(
			canvas.x+offsetX,
			canvas.y-height-paddingY*2-offsetY,
			width + paddingX * 2,
			height + paddingY * 2
		));

		fontMedium.getBitmapFont().setColor(Color.WHITE.toGdxColor());
		for (int i = 0; i < asSingleLinesAgain.length; i++) {
			fontMedium.draw(batch, Color.WHITE, asSingleLinesAgain[i], new CanvasPoint(canvas.x + paddingX + offsetX, canvas.y - lineHeight* i *lineSpacing - paddingY -offsetY));
		}
	}

	/**
	 * Stops the orchestrator after the base cleanup and waits for it; an interruption is printed.
	 */
	@Override
	public void beforeDispose() {
		super.beforeDispose();

		try {
			SingleWorldUpdateOrchestrator update = getUpdateOrchestrator();
			if (update != null) {
				update.stopAndWait();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Screen point where the current right- or middle-button pan began.
	 */
	private ScreenPoint mouseMovementDownAt = new ScreenPoint(-1,-1);
	private Vector2 mouseMovementCameraOffset = new Vector2(0f,0f);

	public boolean isInputShift() {
		return inputShift;
	}

	/**
	 * Held buttons, set in touchDown and cleared in touchUp. touchDragged routes by the first held
	 * button in the order left, right, middle.
	 */
	private boolean buttonLeft = false;
	private boolean buttonMiddle = false;
	private boolean buttonRight = false;

	/**
	 * Triggers all InputBehaviours which match the given keycode.
	 */
	private boolean possiblyTriggerInputBehaviour(int keycode, boolean inputShift, boolean inputControl, boolean inputAlt) {
		RequiringPrefs prefs = getPreferences();
		// Tries every input combination for this key and modifiers, and every behaviour bound to
		// each; the first behaviour that reports it was handled ends the search.
		for (InputCombination input : InputCombination.getInputCombinationsFor(keycode, inputShift, inputControl, inputAlt)) {

			List<InputBehaviour> behaviours = InputBehaviour.getInputBehavioursFor(input, prefs);
			for (InputBehaviour b : behaviours) {
				if (inputBehaviour(b)) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Exposes {@link #inputBehaviour(InputBehaviour)} to callers outside this class.
	 */
	public boolean internalInputBehaviour(InputBehaviour b) {
		return inputBehaviour(b);
	}

	/**
	 * Handle an input
	 */
	private boolean inputBehaviour(InputBehaviour b) {
		// Fullscreen works before any UI exists. Every other behaviour returns true without acting
		// until the main scene UI is built, so keys are swallowed during loading.
		switch (b) {
		case FULL_SCREEN:
			return toggleFullScreen();
		}

		MainScene.UserInterfaces ui = mainScene.ui;
		if (ui == null) {
			log.warn("tried to inputBehaviour %s before the UI had loaded: %s", b, ui);
			return true;
		}

		switch (b) {
		case CONSOLE:
			if (mainScene.equals(getCurrentScene())) {
				DebugConsolePanel console = mainScene.requireDialogManager().getDebugConsole();
				console.toggleVisible(true);
				if (!console.isFadingOut()) {
					console.focusOnTextInput();
				}
			}
			return true;
		case ESCAPE:
			// Escape first clears selections, tools and overlays; only when nothing was selected
			// does it toggle the escape menu.
			boolean somethingWasSelected = unselectAllSelected(null);
			if (!somethingWasSelected) {
				mainScene.requireDialogManager().getEscapeMenu().toggleShowMenu(true);
			}

			WorldSnapshot latestWorld = this.latestWorld;
			if (latestWorld != null) {
				updateSelectedUis(latestWorld);
			}
			return true;
		case PAUSE:
			// Pause and the normal speeds need canPlayerPause; the 0.1 and 10 speeds also need dev
			// controls.
			if (canPlayerPause()) {
				return toggleGamePaused(true);
			} else {
				return false;
			}
		case SPEED_1:
			if (canPlayerPause()) {
				return toggleGameSpeed(1f);
			} else {
				return false;
			}
		case SPEED_2:
			if (canPlayerPause()) {
				return toggleGameSpeed(2f);
			} else {
				return false;
			}
		case SPEED_4:
			if (canPlayerPause()) {
				return toggleGameSpeed(4f);
			} else {
				return false;
			}
		case SPEED_0_1:
			if (canPlayerPause() && getControls().isDevControlsAvailable()) {
				return toggleGameSpeed(0.1f);
			} else {
				return false;
			}
		case SPEED_10:
			if (canPlayerPause() && getControls().isDevControlsAvailable()) {
				return toggleGameSpeed(10f);
			} else {
				return false;
			}
		case AUTO_SAVE:
			// Autosaves only a playable world; an IOException is rethrown unchecked.
			WorldSnapshot world = getLatestWorld();
			if (world != null && world.isPlayableWorld()) {
				try {
					FileHandle handle = getSaveGameManager().triggerAutosave();
					log.info("Starting autosave to %s...", handle);
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			} else {
				log.info("cannot quicksave null or non-playable world");
				return false;
			}
			return true;
		case QUICK_START_NEW_GAME:
			if (OniAssetManager.isBooth()) {
				new QuickStartNewGameCallback(this).call();
			} else {
				return false;
			}
			// falls through to the breathability layer
		case LAYER_BREATHABILITY:
			return toggleLayer(Layers.BREATHABILITY);
		case LAYER_PIXELS:
			return toggleLayer(Layers.PIXELS);
		case LAYER_TEMPERATURE:
			return toggleLayer(Layers.TEMPERATURE);
		case LAYER_ACCESSIBILITY:
			return toggleLayer(Layers.ACCESSIBILITY_UNLOCKED);
		case LAYER_POWER:
			return toggleLayer(Layers.POWER);
		case LAYER_LIQUID_PIPES:
			return toggleLayer(Layers.LIQUID_PIPES);
		case LAYER_GAS_PIPES:
			if (GasNetworkedBuildingsSpriteRenderer.isAvailable()) {
				return toggleLayer(Layers.GAS_PIPES);
			}
			return false;
		case LAYER_LIGHT:
			if (LightLevelRenderer.isAvailable()) {
				return toggleLayer(Layers.LIGHT);
			}
			return false;
		case LAYER_AUTOMATION:
			if (AutomationNetworkedBuildingsSpriteRenderer.isAvailable()) {
				return toggleLayer(Layers.AUTOMATION);
			} else {
				return false;
			}
		case WORLD_ACTION_DIG:
			toggleSelectedWorldAction(WorldAction.DIG);
			return true;
		case WORLD_ACTION_CANCEL:
			toggleSelectedWorldAction(WorldAction.CANCEL_ALL);
			return true;
		case WORLD_ACTION_DECONSTRUCT_ALL:
			toggleSelectedWorldAction(WorldAction.DECONSTRUCT_ALL);
			return true;
		case WORLD_ACTION_HARVEST:
			toggleSelectedWorldAction(WorldAction.HARVEST_ALL);
			return true;
		case WORLD_ACTION_URGENT_PRIORITY:
			toggleSelectedWorldAction(WorldAction.PRIORITY_URGENT_ALL);
			return true;
		case WORLD_ACTION_NORMAL_PRIORITY:
			toggleSelectedWorldAction(WorldAction.PRIORITY_NORMAL_ALL);
			return true;
		case WORLD_ACTION_MOVE:
			return toggleWorldActionMove();
		case WORLD_ACTION_ROTATE:
			if (mainScene.equals(getCurrentScene())) {
				boolean success = mainScene.requireDialogManager().getBuildPanel().toggleRotationClockwise();
				if (success) {
					OptionalFMODEvent event = getFMODEvent(CssBoxSoundableEvent.ROTATE_CLOCKWISE);
					possiblyPlayAt(getMouseWorldPosition2F(), event);
				}
				return success;
			} else {
				return false;
			}
		case WORLD_ACTION_ROTATE_COUNTERCLOCKWISE:
			if (mainScene.equals(getCurrentScene())) {
				boolean success = mainScene.requireDialogManager().getBuildPanel().toggleRotationCounterClockwise();
				if (success) {
					OptionalFMODEvent event = getFMODEvent(CssBoxSoundableEvent.ROTATE_COUNTER_CLOCKWISE);
					possiblyPlayAt(getMouseWorldPosition2F(), event);
				}
				return success;
			} else {
				return false;
			}
		case SELECTED_BUILDING_COPY:
			if (mainScene.equals(getCurrentScene())) {
				boolean success = copySelectedBuildingType();
				if (success) {
					OptionalFMODEvent event = getFMODEvent(CssBoxSoundableEvent.COPY);
					playInCenterOfScreen(event);
				}
				return success;
			} else {
				return false;
			}
		case SELECTED_BUILDING_DECONSTRUCT:
			if (mainScene.equals(getCurrentScene())) {
				boolean success = deleteSelectedBuildingOrErrand();
				if (success) {
					OptionalFMODEvent event = getFMODEvent(CssBoxSoundableEvent.DELETE);
					playInCenterOfScreen(event);
				}
				return success;
			} else {
				return false;
			}
		case DEBUG_RELOAD:
			if (getControls().isDevMode() && getControls().isHotreloadingEnabled()) {
				HotReloadingThread.requestHotReload();
			}
			return true;
		case DEBUG_INFO:
			getControls().toggleShowFrameTiming();
			return true;
		case IN_GAME_DATABASE:
			if (mainScene.equals(getCurrentScene())) {
				mainScene.requireDialogManager().getInGameDatabase().toggleVisible(true);
				return true;
			}
			return false;
		case PRIORITIES:
			if (mainScene.equals(getCurrentScene())) {
				mainScene.requireDialogManager().getPriorities().toggleVisible(true);
				return true;
			}
			return false;
		case RESEARCH:
			if (mainScene.equals(getCurrentScene())) {
				mainScene.requireDialogManager().getResearch().toggleVisible(true);
				return true;
			}
			return false;
		// Moves the camera to the world's focus centre at zoom 0.4.
		case CAMERA_HOME:
			world = getLatestWorld();
			if (world != null) {
				float zoom = 0.4f;
				new MoveCameraToFunction(this).call(world.getFocusCenter(), zoom);
				return true;
			}
			return false;
		// Fixed zoom steps reuse scroll handling with ±2, which is ±0.1 of zoom.
		case CAMERA_ZOOM_IN_FIXED:
			return scrolled(0f,2f);
		case CAMERA_ZOOM_OUT_FIXED:
			return scrolled(0f,-2f);
		case DEBUG_RESET_UI_SCALE:
			if (getControls().isDevMode()) {
				scaleFactor = 1f;
				return true;
			}
			return false;
		case DEBUG_SANDBOX:
			getMainScene().requireDialogManager().getSandboxTools().toggleVisible(true);
			return true;
		case DEBUG_DEV_MODE:
			if (getControls().isDevControlsAvailable()) {
				getControls().toggleDevMode();
				return true;
			}
			return false;
		case FULL_SCREEN:
		default:
			return false;
		}
	}

	/**
	 * Updates the current shift/ctrl/alt modifier state.
	 */
	private void keyDownInputModifiers(int keycode, boolean keyDown) {
		// Left and right variants share one flag, so releasing either key clears it even while the
		// other is held.
		switch (keycode) {
		case Keys.ALT_LEFT:
			// fallthrough
		case Keys.ALT_RIGHT:
			this.inputAlt = keyDown;
			break;
		case Keys.SHIFT_LEFT:
			// fallthrough
		case Keys.SHIFT_RIGHT:
			this.inputShift = keyDown;
			break;
		case Keys.CONTROL_LEFT:
			// fallthrough
		case Keys.CONTROL_RIGHT:
			this.inputControl = keyDown;
			break;
		}
	}

	/**
	 * Apply held-down keys (such as camera movement)
	 */
	private boolean possiblyApplyHeldDownKey(int keycode, boolean keyDown) {
		// Sets or clears the direction flag of the first bound camera key found; non-camera
		// behaviours are passed over.
		RequiringPrefs prefs = requirePreferences();
		for (InputCombination input : InputCombination.getInputCombinationsFor(keycode, inputShift, inputControl, inputAlt)) {
			List<InputBehaviour> behaviours = InputBehaviour.getInputBehavioursFor(input, prefs);
			for (InputBehaviour b : behaviours) {
				switch (b) {
				case CAMERA_NORTH:
					this.inputCameraUp = keyDown;
					return true;
				case CAMERA_SOUTH:
					this.inputCameraDown = keyDown;
					return true;
				case CAMERA_WEST:
					this.inputCameraLeft = keyDown;
					return true;
				case CAMERA_EAST:
					this.inputCameraRight = keyDown;
					return true;
				default:
				}
			}
		}
		return false;
	}

	/**
	 * Modifiers are updated first, so the key's own combination sees them. Bound behaviours take
	 * priority over held camera keys, and before the main UI exists the key is swallowed.
	 */
	@Override
	public boolean keyDown(int keycode) {
		keyDownInputModifiers(keycode, true);

		if (possiblyTriggerInputBehaviour(keycode, this.inputShift, this.inputControl, this.inputAlt)) {
			return true;
		}
		MainScene.UserInterfaces ui = mainScene.ui;
		if (ui == null) {
			log.warn("tried to keyDown %s before the UI had loaded: %s", keycode, ui);
			return true;
		}


		if (possiblyApplyHeldDownKey(keycode, true)) {
			return true;
		}

		return false;
	}

	/**
	 * Switches through preferences and then reapplies the display. The windowed size is saved
	 * before going fullscreen so that leaving fullscreen restores it.
	 */
	private boolean toggleFullScreen() {
		final CoreApplication.FullscreenMode mode = getCurrentFullscreenMode();
		RequiringPrefs preferences = requirePreferences();
		switch (mode) {
		case FULLSCREEN:
		case WINDOWED_FULLSCREEN:
			// Currently fullscreen; switch to windowed
			preferences.put(RequiringPrefs.PreferenceKeyBoolean.FULLSCREEN, false);
			break;
		case WINDOWED:
			// Currently windowed; remember the window size and switch to fullscreen
			preferences.put(RequiringPrefs.PreferenceKeyInteger.WINDOW_MODE_WIDTH, Gdx.graphics.getWidth());
			preferences.put(RequiringPrefs.PreferenceKeyInteger.WINDOW_MODE_HEIGHT, Gdx.graphics.getHeight());
			preferences.put(RequiringPrefs.PreferenceKeyBoolean.FULLSCREEN, true);
			break;
		default:
			throw new IllegalFullScreenStateException(SafeStringFormatter.sf("unknown mode %s", mode));
		}
		toggleDisplayFromPreferences();
		return true;
	}
	/**
	 * Raised by toggleFullScreen for a mode it does not handle.
	 */
	public static class IllegalFullScreenStateException extends IllegalStateException {
		private static final long serialVersionUID = 1L;
		public IllegalFullScreenStateException(String message) {
			super(message);
		}
	}
	/**
	 * Null while the main scene UI has not been built.
	 */
	public @Nullable WorldAction getSelectedWorldAction() {
		MainScene.UserInterfaces ui = mainScene.ui;
		if (ui == null) {
			return null;
		}
		return ui.worldActionsPanel.getSelectedWorldAction();
	}

	/**
	 * Clears every other selection except the actions panel, toggles the action there, and plays a
	 * click; false without UI.
	 */
	public boolean toggleSelectedWorldAction(WorldAction action) {
		MainScene.UserInterfaces ui = mainScene.ui;
		if (ui == null) {
			return false;
		}
		boolean playSound = true;
		String eventName = "event:/UI/Click";
		unselectAllSelected(DoNotUnselect.WORLD_ACTIONS_PANEL);
		ui.worldActionsPanel.toggleSelectedWorldAction(action);
		if (playSound) {
			playInCenterOfScreen(new OptionalFMODEvent(eventName,getFMODPlayer()));
		}
		return true;
	}
	/**
	 * Clears every other selection except the build panel before choosing the type; false without
	 * UI.
	 */
	public boolean setSelectedBuildingType(BuildingType buildingType) {
		MainScene.UserInterfaces ui = mainScene.ui;
		if (ui == null) {
			return false;
		}
		unselectAllSelected(DoNotUnselect.BUILDING_PANEL);
		mainScene.requireDialogManager().getBuildPanel().setSelectedBuildingType(buildingType);
		return true;
	}
	/**
	 * Throws when the main scene has no dialog manager.
	 */
	public @Nullable BuildingType getSelectedBuildingType() {
		return getMainScene().requireDialogManager().getBuildPanel().getSelectedBuildingType();
	}
	/**
	 * Copies the type of the selected building or, failing that, of a selected build errand into
	 * the build panel, provided that type is buildable.
	 */
	public boolean copySelectedBuildingType() {
		WorldSnapshot latestWorld = getLatestWorld();
		if (latestWorld == null) {
			return false;
		}
		BuildingRead selectedBuilding = getSelectedBuilding(latestWorld);
		BuildingType selectedBuildingType;
		if (selectedBuilding != null) {
			selectedBuildingType = selectedBuilding.requireBuildingType();
		} else {
			TileErrandRead errand = getSelectedBuildTileErrand(latestWorld);
			if (errand != null && errand.hasBuildingType()) {
				selectedBuildingType = errand.requireBuildingType();
			} else {
				selectedBuildingType = null;
			}
		}
		if (selectedBuildingType == null) {
			return false;
		}
		if (!selectedBuildingType.isBuildable()) {
			return false;
		}
		return setSelectedBuildingType(selectedBuildingType);
	}
	/**
	 * Queues a deconstruct for a selected building, otherwise a cancel for a selected build
	 * errand; false when neither is selected or there is no world.
	 */
	public boolean deleteSelectedBuildingOrErrand() {
		WorldSnapshot latestWorld = getLatestWorld();
		if (latestWorld == null) {
			return false;
		}
		BuildingRead selectedBuilding = getSelectedBuilding(latestWorld);
		if (selectedBuilding != null) {
			WorldActionCommand command = WorldActionCommand.newDeconstruct(selectedBuilding.getPosition(), selectedBuilding);
			addPendingWorldAction(command);
			return true;
		}
		TileErrandRead errand = getSelectedBuildTileErrand(latestWorld);
		if (errand != null && errand.hasBuildingType()) {
			WorldActionCommand command = WorldActionCommand.newCancelTileErrand(errand);
			addPendingWorldAction(command);
			return true;
		}
		return false;
	}
	/**
	 * Names the one kind of selection that unselectAllSelected should keep.
	 */
	public enum DoNotUnselect {
		DRAG,
		BUILDING_PANEL,
		WORLD_ACTIONS_PANEL,
		SELECTION_MANAGER,
		SANDBOX_TOOLS,
		OVERLAY,
		;
	}

    /**
     * World offset of the current mouse pan, undone and reapplied on each drag event.
     */
    private WorldPoint2F mouseDragAmount = new WorldPoint2F(0f, 0f);

    private final CharliManager charliManager = new CharliManager(this);

    /**
     * Clears the drag, build panel, world action, selection, sandbox tools and overlay, except the
     * one named, and returns whether anything was selected. Each call comes before the || so it
     * always runs. The layer is set to NONE even when no overlay was active. When something was
     * cleared, an unselect sound plays at the mouse; without UI or a world nothing happens.
     */
    public boolean unselectAllSelected(@Nullable DoNotUnselect doNotUnselect) {
        MainScene.UserInterfaces ui = mainScene.ui;
        WorldSnapshot world = getLatestWorld();
        if (ui == null || world == null) {
            return false;
        }

        boolean somethingWasSelected = false;
        if (doNotUnselect != DoNotUnselect.DRAG) {
            somethingWasSelected = resetDrag() || somethingWasSelected;
        }

        if (doNotUnselect != DoNotUnselect.BUILDING_PANEL) {
            somethingWasSelected = mainScene.requireDialogManager().getBuildPanel().setSelectedBuildingCategory(null)
                    || somethingWasSelected;
            somethingWasSelected = mainScene.requireDialogManager().getBuildPanel().setSelectedBuildingType(null)
                    || somethingWasSelected;
        }
        if (doNotUnselect != DoNotUnselect.WORLD_ACTIONS_PANEL) {
            somethingWasSelected = ui.worldActionsPanel.setSelectedWorldAction(null) || somethingWasSelected;
        }
        if (doNotUnselect != DoNotUnselect.SELECTION_MANAGER) {
            somethingWasSelected = requireSelectionManager().doSelection(world, null) || somethingWasSelected;
        }
        if (doNotUnselect != DoNotUnselect.SANDBOX_TOOLS) {
            SandboxTools sandboxTools = getMainScene().requireDialogManager().getSandboxTools();
            if (sandboxTools.isVisible()) {
                somethingWasSelected = sandboxTools.unselectAll() || somethingWasSelected;
            }
        }

        if (doNotUnselect != DoNotUnselect.OVERLAY) {
            somethingWasSelected = isCurrentlyInOverlay() || somethingWasSelected;
            setLayer(Layers.NONE);
        }

        if (somethingWasSelected) {
            OptionalFMODEvent event = getFMODEvent("event:/UI/Select/Unselect");
            WorldPoint2F center = getMouseWorldPosition().toWorldPoint2F();
            possiblyPlayAt(center, event);
        }

        return somethingWasSelected;
    }

    /**
     * Clears modifiers and held camera keys. Before the main UI exists the release is swallowed,
     * but the modifier is still cleared.
     */
    @Override
    public boolean keyUp(int keycode) {
        keyDownInputModifiers(keycode, false);
        MainScene.UserInterfaces ui = mainScene.ui;
        if (ui == null) {
            log.warn("tried to key %s before the UI had loaded: %s", keycode, ui);
            return true;
        }
        if (possiblyApplyHeldDownKey(keycode, false)) {
            return true;
        }
        return false;
    }

    /**
     * Typed characters are not handled here.
     */
    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Requires a latest world and throws without one. It toggles a pawn-move drag for the selected
     * pawn, starting nothing when no pawn is selected, and always returns true.
     */
    public boolean toggleWorldActionMove() {
        WorldSnapshot latestWorld = NullUtils.requireNonNull(this.latestWorld);

        if (isWorldActionMove()) {
            resetDrag();
        } else {
            PawnRead pawn = getSelectedPawn(latestWorld);
            if (pawn != null) {
                drag.start(WorldAction.PAWN_MOVE, getMouseWorldPosition(), pawn);
            }
        }
        updateSelectedUis(latestWorld);
        return true;
    }

    public boolean isWorldActionMove() {
        return drag.getAction() == WorldAction.PAWN_MOVE;
    }

    /**
     * Hides the escape menu when it is visible, otherwise shows it.
     */
    public boolean toggleEscapeMenu(boolean withAnimation) {
        EscapeMenuPanel panel = mainScene.requireDialogManager().getEscapeMenu();
        if (panel.isVisible()) {
            return panel.returnToGame(withAnimation);
        }
        return panel.showMenu(withAnimation);
    }

    /**
     * Uses the load panel of the main menu or the main scene; any other scene throws.
     */
    public boolean toggleLoadGamePanel(boolean withAnimation) {
        LoadGamePanel panel;
        if (requireCurrentScene().equals(mainMenuScene)) {
            panel = mainMenuScene.requireDialogManager().getLoadGame();
        } else if (requireCurrentScene().equals(mainScene)) {
            panel = mainScene.requireDialogManager().getLoadGame();
        } else {
            throw new IllegalStateException(SafeStringFormatter.sf("unknown scene %s", requireCurrentScene()));
        }

        if (panel.isVisible()) {
            return panel.hideDialog(withAnimation);
        }
        return panel.showDialog(withAnimation);
    }

    public boolean toggleSaveGamePanel(boolean withAnimation) {
        SaveGamePanel panel = mainScene.requireDialogManager().getSaveGame();
        if (panel.isVisible()) {
            return panel.hideDialog(withAnimation);
        }
        return panel.showDialog(withAnimation);
    }

    /**
     * Only the main scene and main menu have options; any other scene throws. The key bindings
     * method below follows the same rule.
     */
    public boolean toggleOptionsPanel(boolean withAnimation) {
        if (requireCurrentScene().equals(mainScene)) {
            mainScene.requireDialogManager().getOptions().toggleVisible(withAnimation);
            return true;
        } else if (requireCurrentScene().equals(mainMenuScene)) {
            mainMenuScene.requireDialogManager().getOptions().toggleVisible(withAnimation);
            return true;
        } else {
            throw new IllegalStateException(
                    SafeStringFormatter.sf("don't know how to toggle options in scene %s", getCurrentScene()));
        }
    }

    public boolean toggleKeyBindingsPanel(boolean withAnimation) {
        if (requireCurrentScene().equals(mainScene)) {
            mainScene.requireDialogManager().getKeyBindings().toggleVisible(withAnimation);
            return true;
        } else if (requireCurrentScene().equals(mainMenuScene)) {
            mainMenuScene.requireDialogManager().getKeyBindings().toggleVisible(withAnimation);
            return true;
        } else {
            throw new IllegalStateException(
                    SafeStringFormatter.sf("don't know how to toggle keybindings in scene %s", getCurrentScene()));
        }
    }

    /**
     * Opening the page already shown closes the dialog; another page navigates there. A closed
     * dialog navigates first and then opens.
     */
    public boolean toggleInGameDatabase(String pageId, boolean withAnimation) {
        if (requireCurrentScene().equals(mainScene)) {
            InGameDatabasePanel dialog = mainScene.requireDialogManager().getInGameDatabase();
            if (dialog.isVisible()) {
                WikiPage page = NullUtils.requireNonNull("should always have a page by now", dialog.getCurrentPage());
                if (page.getId().equals(pageId)) {
                    dialog.setVisible(false, withAnimation);
                    return true;
                }
                dialog.navigateTo(pageId);
                return true;
            } else {
                dialog.navigateTo(pageId);
                dialog.setVisible(true, withAnimation);
                return true;
            }
        } else {
            throw new IllegalStateException(
                    SafeStringFormatter.sf("don't know how to toggle in-game database in scene %s", getCurrentScene()));
        }
    }

    /**
     * Commands queued from input. The list is synchronized, and compound operations also lock it
     * explicitly.
     */
    @Deprecated
    public final List<@NonNull WorldActionCommand> pendingWorldActions = //
            Collections.<WorldActionCommand>synchronizedList(new ArrayList<>());

    public void addPendingWorldAction(WorldActionCommand command) {
        synchronized (pendingWorldActions) {
            pendingWorldActions.add(command);
        }
    }

    public void addPendingWorldActions(List<WorldActionCommand> commands) {
        synchronized (pendingWorldActions) {
            pendingWorldActions.addAll(commands);
        }
    }

    /**
     * A copy made under the lock, so callers can iterate it without holding the lock.
     */
    public ImmutableRequiringArrayList<WorldActionCommand> getPendingWorldActionsCopy() {
        synchronized (pendingWorldActions) {
            return new ImmutableRequiringArrayList<>(pendingWorldActions);
        }
    }

    public boolean removePendingWorldAction(WorldActionCommand command) {
        synchronized (pendingWorldActions) {
            return pendingWorldActions.remove(command);
        }
    }

    public void clearPendingWorldActions() {
        synchronized (pendingWorldActions) {
            pendingWorldActions.clear();
        }
    }

    public void removePendingWorldActions(List<WorldActionCommand> copy) {
        synchronized (pendingWorldActions) {
            pendingWorldActions.removeAll(copy);
        }
    }

    @Override
    protected void resetForNewGame() {
        log.info("resetForNewGame");

        super.resetForNewGame();

        charliManager.resetForNewGame();
        startNewGame(0f, 0f, 0f);
        clearActiveWorldBuffMusics();
        registeredRequiresWorldUpdates.clear();

        updatedToNewWorld = false;

        synchronized (pendingProcessedGameEvents) {
            pendingProcessedGameEvents.clear();
        }
    }

    @Deprecated
    public void internalResetForNewGame() {
        resetForNewGame();
    }

    /**
     * Screen point of the last fresh press; a right release at the same pixel counts as a click.
     */
    private ScreenPoint touchDownStart = new ScreenPoint(0, 0);
    /**
     * Points marked with the sandbox tools' point-of-interest modes.
     */
    public final Set<WorldPoint> selectedMarkPoiPoints = new HashSet<>();
    public final Set<WorldPoint> selectedMarkPoiRequiresPoints = new HashSet<>();
    private static final boolean RIGHT_CLICK_HIDES_OPEN_CHARLI = false;
    public static final boolean MOUSE_DRAG_INVERT_X = false;
    public static final boolean MOUSE_DRAG_INVERT_Y = false;

    /**
     * Shared by touchDown and touchDragged, and acts only on the main scene with its UI built. The
     * left button continues an existing drag. Inside the world it starts or extends a world-action
     * or build drag, else applies sandbox tools, else selects on a fresh press. Middle and right
     * pan the camera.
     */
    public boolean touchingDown(WorldSnapshot world, int screenX, int screenY, int pointer, int button,
            boolean dragging) {

        if (!isOnMainScene()) {
            return true;
        }

        MainScene.UserInterfaces ui = mainScene.ui;
        if (ui == null) {
            log.warn("tried to click at %s,%s before the UI had loaded: %s", screenX, screenY, ui);
            return true;
        }

        mouseScreen.update(screenX, screenY);
        if (!dragging) {
            touchDownStart.update(screenX, screenY);
        }
        switch (button) {
            case Input.Buttons.LEFT:
                WorldPoint pos = getMouseWorldPosition();
                WorldPoint2F pos2F = getMouseWorldPosition2F();
                // An existing drag follows the mouse and refreshes its drag sound, and the event
                // is reported as not consumed.
                if (drag.hasAction()) {
                    drag.update(pos);
                    possiblyPlayActiveDragSounds(drag);
                    return false;
                }

                if (world.isValidWithinParentWorld(pos)) {
                    WorldAction option = ui.worldActionsPanel.getSelectedWorldAction();
                    if (option != null) {
                        if (!drag.hasAction() && !dragging) {
                            drag.start(option, pos);
                        } else {
                            drag.update(pos);
                        }

                        return true;
                    }

                    BuildPanel buildPanel = mainScene.requireDialogManager().getBuildPanel();
                    @Nullable
                    BuildingType buildingType = buildPanel.getSelectedBuildingType();
                    if (buildingType != null) {
                        Rotation rotation = buildPanel.requireSelectedRotation();
                        if (!drag.hasAction() && !dragging) {
                            drag.start(WorldAction.BUILD, pos, buildingType, rotation);
                        } else {
                            drag.update(pos);
                        }

                        return true;
                    }

                    SandboxTools sandboxTools = getMainScene().requireDialogManager().getSandboxTools();
                    if (sandboxTools.isVisible()) {
                        @Nullable
                        Element sandboxElement = sandboxTools.getSelectedElement(world);
                        @Nullable
                        Double sandboxTemp = sandboxTools.getSelectedTemperature(world);
                        @Nullable
                        Double sandboxMass = sandboxTools.getSelectedMass(world);

                        @Nullable
                        BuildingType sandboxBuildingType = sandboxTools.getSelectedBuildingType(world);
                        @Nullable
                        ItemType sandboxItemType = sandboxTools.getSelectedItemType(world);
                        @Nullable
                        ParticleType sandboxParticleType = sandboxTools.getSelectedParticleType(world);
                        @Nullable
                        PlantType sandboxPlantType = sandboxTools.getSelectedPlantType(world);

                        @Nullable
                        PointOfInterest sandboxPoi = sandboxTools.getSelectedPointOfInterest(this);

                        boolean selectedMarkPoi = sandboxTools.isSelectedMarkPoi();
                        boolean selectedMarkPoiRequires = sandboxTools.isSelectedMarkPoiRequires();
                        if (selectedMarkPoi) {
                            selectedMarkPoiPoints.add(pos);
                        } else if (selectedMarkPoiRequires) {
                            selectedMarkPoiRequiresPoints.add(pos);
                        } else {
                            selectedMarkPoiPoints.remove(pos);
                            selectedMarkPoiRequiresPoints.remove(pos);
                        }

                        if (sandboxElement != null) {
                            // Painting an element gives mass 0 for vacuum, otherwise the selected
                            // or default mass. The total is mass × temperature, so mass 2 at 20
                            // selected gives 2 × (20 + C_TO_KELVIN).
                            double targetMass = sandboxElement.isVacuum() ? 0
                                    : sandboxMass == null ? sandboxElement.getDefaultMass() : sandboxMass;
                            // selected temperature is in Celsius, convert to Kelvin
                            double targetTemp = sandboxTemp == null ? sandboxElement.getDefaultTemperature()
                                    : sandboxTemp + Element.C_TO_KELVIN;
                            double targetTotalTemp = targetMass * targetTemp;
                            addPendingWorldAction(
                                    WorldActionCommand.newDebug(pos.x, pos.y, sandboxElement, targetMass, targetTotalTemp));
                            return true;
                        } else if (sandboxTemp != null) {
                            // updating temperature, mass should be unchanged
                            WorldCellReadPermissions cell = world.getCell(pos);

                            double targetMass = cell.getMass();
                            // Keeps the cell's mass and scales the new temperature by it.
                            double targetTotalTemp = (sandboxTemp + Element.C_TO_KELVIN) * targetMass;
                            addPendingWorldAction(
                                    WorldActionCommand.newDebugTemperature(pos.x, pos.y, targetTotalTemp));
                            return true;
                        } else if (sandboxBuildingType != null //
                                && world.getBuildingsAt(pos)//
                                        .getAllWithBuildingType(sandboxBuildingType)//
                                        .isEmpty()) {
                            // A building is placed only if that type is not already on the tile;
                            // it uses dirt's default temperature with the building's mass.
                            Element dirt = world.requireElement("dirt");
                            double selectedMass = sandboxBuildingType.getMass();
                            double totalTemperature = dirt.getDefaultTemperature() * selectedMass;
                            addPendingWorldAction(WorldActionCommand.newDebugBuilding(pos.x, pos.y, sandboxBuildingType,
                                    dirt, selectedMass, totalTemperature));
                            return true;
                        } else if (sandboxItemType != null) {
                            // Element choice, in order: the drop item gets water; Shift gives
                            // oxygen; Alt gives water; then the item's default element; then dirt.
                            Element element;
                            if (sandboxItemType.equals(world.requireDropItemType())) {
                                element = world.requireElementWater();
                            } else if (inputShift) {
                                element = world.requireElement("oxygen");
                            } else if (inputAlt) {
                                element = world.requireElement("water");
                            } else if (sandboxItemType.hasDefaultPrimaryElement()) {
                                element = sandboxItemType.requireDefaultPrimaryElement(world);
                            } else {
                                element = world.requireElement("dirt");
                            }

                            // Uses the item's unit mass, or a quarter of the element's default
                            // mass when it has none. Ctrl replaces that with a random value from
                            // 1e-6 up to four times it.
                            double selectedMass = sandboxItemType.getUnitMass();
                            if (!sandboxItemType.hasUnitMass()) {
                                selectedMass = 0.25 * element.getDefaultMass();
                            }
                            if (inputControl) {
                                selectedMass = new ReproducibleRandom().nextDouble(1e-6, 4d * selectedMass);
                            }
                            double totalTemperature = element.getDefaultTemperature() * selectedMass;
                            addPendingWorldAction(WorldActionCommand.newDebugItem(pos.x, pos.y, sandboxItemType,
                                    element, selectedMass, totalTemperature));
                            return true;
                        } else if (sandboxParticleType != null //
                                && world.getParticlesAt(pos)//
                                        .getAllWithParticleType(sandboxParticleType)//
                                        .isEmpty()) {
                            addPendingWorldAction(WorldActionCommand.newDebugParticle(pos.x, pos.y, sandboxParticleType));
                            return true;
                        } else if (sandboxPlantType != null //
                                && world.getPlantsAt(pos)//
                                        .getAllWithPlantType(sandboxPlantType)//
                                        .isEmpty()) {
                            Element element = sandboxPlantType.getPrimaryElement();
                            // Plants are placed with a fixed mass of 10.
                            double selectedMass = 10;
                            double totalTemperature = element.getDefaultTemperature() * selectedMass;
                            addPendingWorldAction(WorldActionCommand.newDebugPlant(pos.x, pos.y, sandboxPlantType,
                                    element, selectedMass, totalTemperature));
                            return true;
                        } else if (sandboxPoi != null) {
                            // A point of interest is queued without returning, so a fresh press
                            // also selects here.
                            addPendingWorldAction(WorldActionCommand.newDebugPointOfInterest(pos.x, pos.y, sandboxPoi));
                        }
                    }

                    // A plain left press selects what is under the cursor; a drag with no tool
                    // does nothing.
                    if (!dragging) {
                        requireSelectionManager().doSelection(world, pos2F);
                        updateSelectedUis(world);
                        return true;
                    }
                }

                break;
            case Input.Buttons.MIDDLE:
                updateCameraFromMousePosition(dragging, screenX, screenY);
                break;
            case Input.Buttons.RIGHT:
                updateCameraFromMousePosition(dragging, screenX, screenY);
                if (!dragging) {
                    log.info("Right mouse down at -> %s", getMouseScreenPosition());
                }
                break;
        }

        return false;
    }

    /**
     * Pans with a right or middle drag, and any pan stops pawn following. A press records the
     * start and zeroes the offset. A drag undoes the previous offset and sets the new one to start
     * minus current world point, so starting at 10,10 and now at 8,9 gives 2,1. The offset is
     * reapplied, and the deltas count only the change since the last event.
     */
    private void updateCameraFromMousePosition(boolean dragging, int screenX, int screenY) {
        setFollowPawnId(null);

        if (dragging) {
            float originalX = getMapPosition().x;
            float originalY = getMapPosition().y;
            // undo the previous drag offset before applying the new one
            updateCamera(getMapPosition().x - mouseDragAmount.x, getMapPosition().y - mouseDragAmount.y);

            WorldPoint2F mouseStartedOnScreen = mouseMovementDownAt.toWorldPoint2F(this);
            WorldPoint2F mouseNowOnScreen = mouseScreen.toWorldPoint2F(this);

            float newX = mouseStartedOnScreen.x - mouseNowOnScreen.x;
            float newY = mouseStartedOnScreen.y - mouseNowOnScreen.y;
            mouseDragAmount = new WorldPoint2F(newX, newY);

            float finalX = getMapPosition().x + mouseDragAmount.x;
            float finalY = getMapPosition().y + mouseDragAmount.y;
            float deltaX = finalX - originalX;
            float deltaY = finalY - originalY;

            updateCamera(getMapPosition().x + mouseDragAmount.x, getMapPosition().y + mouseDragAmount.y);
            updateCameraDelta(deltaX, deltaY, 0);
        } else {
            mouseMovementDownAt.update(screenX, screenY);
            mouseDragAmount = new WorldPoint2F(0f, 0f);
            mouseMovementCameraOffset.set(0, 0);
        }
    }

    /**
     * When a Charli step is open, queues a hide command and plays a sound at the mouse.
     */
    private boolean possiblyHideOpenedCharliStep() {
        WorldSnapshot world = getLatestWorld();
        if (world == null) {
            return false;
        }

        CharliManager cm = getCharliManager();
        CharliEventType event = cm.getOpenCharliEvent(world);
        if (event != null) {
            addPendingWorldAction(WorldActionCommand.newCharliHideEvent());

            OptionalFMODEvent fmod = getFMODEvent("event:/UI/Hide CHARLI step");
            WorldPoint2F center = getMouseWorldPosition().toWorldPoint2F();
            possiblyPlayAt(center, fmod);

            return true;
        }

        return false;
    }

    /**
     * False without a latest world.
     */
    public boolean isCharliActive() {
        WorldSnapshot latestWorld = getLatestWorld();
        if(latestWorld == null) {
            return false;
        }
        return latestWorld.isCharliActive();
    }

    /** resets the drag.
     * @return whether the drag held an action */
    private boolean resetDrag() {
        boolean wasSelected = drag.hasAction();
        drag.reset();
        return wasSelected;
    }

    /**
     * A left release turns the drag into commands and queues all of them. Each is tested against
     * the latest world: the first passing command gets the success sound at its position,
     * otherwise the failure sound plays and the last failure can show inline. A right release at
     * the press pixel unselects everything; a right release that was not a drag clears the
     * selection.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if(selectionManager == null) {
            return false;
        }

        mouseScreen.update(screenX, screenY);

        MainScene.UserInterfaces ui = mainScene.ui;
        if(ui == null) {
            // the user may click before the UI has loaded; ignore such clicks
            log.warn("tried to click at %s,%s before the UI had loaded: %s",
                    screenX, screenY, ui);
            return true;
        }

        switch(button) {
            case Buttons.LEFT:
                stopAllActiveDragSounds();

                if(drag.getAction() != null) {

                    CreateActionsFromDrag actioner = new CreateActionsFromDrag(drag, getMouseWorldPosition());
                    List<WorldActionCommand> commands = actioner.createPendingActions();

                    addPendingWorldActions(commands);

                    boolean anyValid = false;
                    @Nullable CanApplyWorldActionResult latestFailureResult = null;

                    // prepare to display some inline information about this drag,
                    // testing the actions against the client-side latest world

                    WorldPoint2F displayMessageAt = null;
                    // The sound defaults to the screen centre, and the message to the last failing
                    // command's position or that centre.
                    WorldPoint2F playSoundAt = getCenterOfScreen();
                    for(WorldActionCommand command : commands) {
                        CanApplyWorldActionResult test = command.getApplyResult(requireLatestWorld(), getControls());
                        if(test.isPass()) {
                            anyValid = true;
                            playSoundAt = command.getPosition2F();
                            displayMessageAt = playSoundAt;
                            break;
                        }
                        latestFailureResult = test;
                        displayMessageAt = command.getPosition2F();
                    }
                    if(displayMessageAt == null) {
                        displayMessageAt = playSoundAt;
                    }

                    float z = getCameraZForFMOD();
                    FMODPoint fmodPoint = playSoundAt.toFMODPoint(this, z);

                    if(anyValid) {
                        boolean ignoreSeekSpeed = false;
                        String path = actioner.getDragSuccessSoundPath();
                        getFMODPlayer().start(path, fmodPoint, ignoreSeekSpeed);

                    } else {
                        if(latestFailureResult != null && latestFailureResult.isAFailureDisplayedInlineToUser()) {
                            I18n i18n = requireI18n();
                            String label = i18n.tr(latestFailureResult.getLabel());
                            if(getControls().isDevMode()) {
                                // Dev mode appends the FMOD point to the message.
                                label += "@" + fmodPoint;
                            }
                            addInlineTextToDisplay(displayMessageAt, label);
                        }

                        boolean ignoreSeekSpeed = false;
                        String path = actioner.getDragFailureSoundPath();
                        getFMODPlayer().start(path, fmodPoint, ignoreSeekSpeed);
                    }
                }

                resetDrag();
                buttonLeft = false;
                return true;

            case Buttons.RIGHT:
                boolean unselectedSomething = false;
                if(touchDownStart.equals(new ScreenPoint(screenX, screenY))) {

                    if(!unselectedSomething) {
                        unselectedSomething = unselectAllSelected(null);
                    }
                }

                if(!inMiddleOfDrag) {

                    WorldSnapshot world = getLatestWorld();
                    if(!unselectedSomething) {
                        if(world == null) {
                            log.warn("tried to %s without a latestWorld", button);
                        } else {
                            unselectedSomething = requireSelectionManager().doSelection(world, null);
                        }
                    }
                }

                buttonRight = false;
                return true;

            case Buttons.MIDDLE:
                buttonMiddle = false;
                return true;

            default:
                return false;
        }
    }

    /**
     * Set by touchDragged and cleared by touchDown; after a drag, a right release skips clearing
     * the selection.
     */
    private boolean inMiddleOfDrag = false;

    /**
     * Ignored before an orchestrator exists. It clears the drag flag, records the held button and
     * handles the press as a fresh one against the latest snapshot.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        SingleWorldUpdateOrchestrator update = getUpdateOrchestrator();
        if(update == null) {
            return false;
        }

        inMiddleOfDrag = false;
        WorldSnapshot world = update.getLatestFullWorldSnapshotWithoutBlocking();
        switch(button) {
            case Buttons.LEFT:
                buttonLeft = true;
                return touchingDown(world, screenX, screenY, pointer, button, false);
            case Buttons.RIGHT:
                buttonRight = true;
                return touchingDown(world, screenX, screenY, pointer, button, false);
            case Buttons.MIDDLE:
                buttonMiddle = true;
                return touchingDown(world, screenX, screenY, pointer, button, false);
            default:
                return false;

        }
    }

    /**
     * Marks a drag and routes it as the first held button, in the order left, right, middle.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        SingleWorldUpdateOrchestrator update = getUpdateOrchestrator();
        if(update == null) {
            return false;
        }

        inMiddleOfDrag = true;
        WorldSnapshot world = update.getLatestFullWorldSnapshotWithoutBlocking();
        if(buttonLeft) {
            return touchingDown(world, screenX, screenY, pointer, Buttons.LEFT, true);
        } else if(buttonRight) {
            return touchingDown(world, screenX, screenY, pointer, Buttons.RIGHT, true);
        } else if(buttonMiddle) {
            return touchingDown(world, screenX, screenY, pointer, Buttons.MIDDLE, true);
        }
        return false;
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    /**
     * Records the mouse once an orchestrator exists; returns false so the event stays unconsumed.
     */
    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        SingleWorldUpdateOrchestrator update = getUpdateOrchestrator();
        if(update == null) {
            return false;
        }

        mouseScreen.update(screenX, screenY);
        return false;
    }

    /**
     * In dev mode, Ctrl+scroll changes the UI scale by 0.05 instead. Otherwise the zoom changes by
     * amountY × 0.05, clamped to 0..1, or to -3..1 with Ctrl, and the screen centre stays in
     * place: 0.5 with amountY 2 becomes 0.6.
     */
    @Override
    public boolean scrolled(float amountX, float amountY) {
        if(getControls().isDevMode() && inputControl) {
            if (amountY > 0) {
                scaleFactor -= 0.05;
                return true;

            } else if (amountY < 0) {
                scaleFactor += 0.05;
                return true;
            }
        }

        WorldPoint2F centerOfScreen = getCenterOfScreen();

        OniGameCamera camera = getCamera();

        float originalZoom = camera.getCameraZoomPercent();
        float zoom = camera.getCameraZoomPercent() + (amountY * ZOOM_AMOUNT);

        if(inputControl) {
            zoom = MathUtils.clamp(zoom, -3f, 1f);
        } else {
            zoom = MathUtils.clamp(zoom, 0f, 1f);
        }
        float deltaZoom = zoom - originalZoom;

        camera.setCameraZoomPercent(zoom);

        updateCameraDelta(0, 0, deltaZoom);

        centerCameraTo(centerOfScreen);
        return true;
    }

    /** @return the point of mouse in screen co-ordinates (does not change with zoom) */
    @Deprecated
    public ScreenPoint getMouseScreenPosition() {
        return mouseScreen;
    }

    /** @return the point of mouse on canvas */
    public CanvasPoint getMouseCanvasPosition() {
        return getMouseScreenPosition().toCanvasPoint(this);
    }

    /** @return the point of mouse in game world */
    public WorldPoint getMouseWorldPosition() {
        return this.getMouseScreenPosition().toWorldPoint(this);
    }

    /** @return the point of mouse in game world */
    public WorldPoint2F getMouseWorldPosition2F() {
        return this.getMouseScreenPosition().toWorldPoint2F(this);
    }

    /**
     * Null while no selection manager exists yet.
     */
    public @Nullable Selectable<?> getSelectionManagerSelection() {
        SelectionManager selectionManager = this.selectionManager;
        if(selectionManager == null) {
            return null;
        }
        return selectionManager.getSelection();
    }
    private SelectionManager requireSelectionManager() {
        return NullUtils.requireNonNull("selectionManager", selectionManager);
    }

    /**
     * Each getSelected method returns the object only when the selection is of its kind, looked up
     * in the given world, and null otherwise.
     */
    public @Nullable PawnWrite getSelectedWriteableCharacter(World world) {
        Selectable<?> selection = getSelectionManagerSelection();
        if (selection == null) {
            return null;
        }

        if (selection instanceof SelectablePawn) {
            SelectablePawn s = (SelectablePawn) selection;
            return s.getFromWorld(world);
        }
        return null;
    }

    public @Nullable PawnRead getSelectedPawn(WorldSnapshot world) {
        Selectable<?> selection = getSelectionManagerSelection();
        if (selection == null) {
            return null;
        }

        if (selection instanceof SelectablePawn) {
            SelectablePawn s = (SelectablePawn) selection;
            return s.getFromWorld(world);
        }
        return null;
    }

    public @Nullable BuildingRead getSelectedBuilding(WorldSnapshot world) {
        Selectable<?> selection = getSelectionManagerSelection();
        if (selection == null) {
            return null;
        }

        if (selection instanceof SelectableBuilding) {
            SelectableBuilding s = (SelectableBuilding) selection;
            return s.getFromWorld(world);
        }

        return null;
    }

    public @Nullable ItemRead getSelectedItem(WorldSnapshot world) {
        Selectable<?> selection = getSelectionManagerSelection();
        if (selection == null) {
            return null;
        }

        if (selection instanceof SelectableItem) {
            SelectableItem s = (SelectableItem) selection;
            return s.getFromWorld(world);
        }

        return null;
    }

    public @Nullable PlantRead getSelectedPlant(WorldSnapshot world) {
        Selectable<?> selection = getSelectionManagerSelection();
        if (selection == null) {
            return null;
        }

        if (selection instanceof SelectablePlant) {
            return ((SelectablePlant) selection).getFromWorld(world);
        }

        return null;
    }

    public @Nullable TileErrandRead getSelectedBuildTileErrand(WorldSnapshot world) {
        Selectable<?> selection = getSelectionManagerSelection();
        if (selection == null) {
            return null;
        }

        if (selection instanceof SelectableBuildTileErrand) {
            SelectableBuildTileErrand s = (SelectableBuildTileErrand) selection;
            return s.getFromWorld(world);
        }

        return null;
    }
    public SpineRenderedEntities getSpineRenderedEntities() {
        return spineRenderedEntities;
    }

    /** displays short feedback text at points in the world, if registered */
    private @Nullable InlineFeedbackRenderer inlineFeedbackRenderer = null;
    /**
     * A later registration replaces the earlier one.
     */
    public void registerInlineFeedbackRenderer(InlineFeedbackRenderer renderer) {
        this.inlineFeedbackRenderer = renderer;
    }


    /**
     * Text is dropped when no renderer is registered.
     */
    public void addInlineTextToDisplay(WorldPoint2F point, String label) {
        InlineFeedbackRenderer local = this.inlineFeedbackRenderer;
        if(local != null) {
            local.addInlineTextToDisplay(point, label);
        }
    }

    public DebugInfo requireDebugPanel() {
        return this.mainScene.requireUi().debugInfoPanel;
    }

    /**
     * Test game with a 100 by 100 viewport, everything counted as on screen, and a silent FMOD
     * system.
     */
    public static OniTestGame mockGame() {
        return mockGame(100, 100);
    }

    public static OniTestGame mockGame(FMODStudioSystem fmodStudioSystem) {
        return mockGame(100, 100, true, fmodStudioSystem);
    }

    public static OniTestGame mockGame(boolean assertAllChunksOnScreen) {
        return mockGame(100, 100, assertAllChunksOnScreen);
    }

    public static OniTestGame mockGame(int viewportWidth, int viewportHeight) {
        return mockGame(viewportWidth, viewportHeight, true);
    }

    public static OniTestGame mockGame(int viewportWidth, int viewportHeight, boolean assertAllChunksOnScreen) {
        return mockGame(viewportWidth, viewportHeight, assertAllChunksOnScreen, new NullFMODStudioSystem());
    }

    /**
     * Builds a test game. When asked, it overrides onScreen to true; display warnings are silenced
     * in either case. It fakes creation at the viewport size, sets test time, test preferences and
     * a snapshot manager directly, loads types and clears the asset manager. An IOException is
     * wrapped in CreatingGameIOException.
     */
    public static OniTestGame mockGame(int viewportWidth, int viewportHeight,
                                       boolean assertAllChunksOnScreen, FMODStudioSystem fmodStudioSystem) {
        OniTestGame game;
        try {
            GameControls controls = new GameControls();
            SimulationConfig simulationConfig = new SimulationConfig();
            LatencyCounter startup = LatencyCounter.ignored();
            if(assertAllChunksOnScreen) {
                game = new OniTestGame(controls, fmodStudioSystem, simulationConfig, startup) {
                    @Override
                    public boolean onScreen(WorldPoint other) {
                        return true;
                    }

                    @Override
                    public boolean onScreen(WorldArea2F other) {
                        return true;
                    }

                    @Override
                    protected void warnNoValidDisplayMode() {
                        // ignored in tests
                    }
                };
            } else {
                game = new OniTestGame(controls, fmodStudioSystem, simulationConfig, startup) {
                    @Override
                    protected void warnNoValidDisplayMode() {
                        // ignored in tests
                    }
                };
            }

            game.mockCreate(viewportWidth, viewportHeight);

            game.worldTime = WorldTime.newTestInstance();
            game.preferences = RequiringPrefs.newTestInstance();
            
            game._snapshotManager = new WorldSnapshotManager();

            game.loadTypes();
            game.requireAssetManager().clear();

        } catch (IOException e) {
            throw new CreatingGameIOException(e);
        }
        return game;
    }

    /**
     * Runs afterCreate with Rollbar, Mixpanel and native cursors off, builds UIs for the given
     * world, and then clears assets and preferences.
     */
    public static OniTestGame mockGameWithUserInterfaces(WorldSnapshot initialWorld) {
        OniTestGame game = mockGame(100, 100);

        game.afterCreate(false, false, false, false);
        game.resetUserInterfaces(initialWorld);

        game.requireAssetManager().clear();
        game.requirePreferences().clear();
        return game;
    }

    /**
     * Creates an orchestrator for the world using the game's controls.
     */
    public static SingleWorldUpdateOrchestrator mockUpdateOrchestrator(OniTestGame game, World world, WorldSnapshotManager snapshotManager) {
        return new SingleWorldUpdateOrchestrator(game, world, game.getControls(), snapshotManager);
    }
    /**
     * A fixed 320 by 240 point translator for tests.
     */
    public static RenderedToScreen mockPointTranslator() {
        return new MockPointTranslator(320, 240);
    }

    @Override
    public float getTileWidth() {
        return getCamera().getTileWidth();
    }
    @Override
    public float getTileHeight() {
        return getCamera().getTileHeight();
    }

    public DisplayDialogPanel getDisplayDialogPanel() {
        return this.mainScene.requireDialogManager().getDisplayDialog();
    }

    /**
     * Handled errors so far; more than ten exits the process.
     */
    private int errorsHandled = 0;
    private static final int MAXIMUM_ERRORS_HANDLED_BEFORE_WE_GIVE_UP = 10;

    /**
     * Reports to Rollbar and closes it; in tests it throws, or consumes one error when flagged.
     * Otherwise it logs, shows the error scene and marks the app as in error; unrecoverable errors
     * also tell the main thread to shut down. The eleventh handled error exits with status -11.
     */
    @Override
    public void handle(Throwable e) {
        @Nullable Rollbar rollbar = this.rollbar;
        if(rollbar != null) {
            try {
                try {
                    Map<String, Object> data = new RequiringHashMap<String, Object>();
                    rollbar.error(e, data);

                } catch (Exception e1) {
                    rollbar.error(e, SafeStringFormatter.sf("populateRollbarData threw: %s", e1.getMessage()));
                }
                rollbar.close(true);
            } catch(Exception e1) {
                log.error("[could not pass to rollbar]");
                log.throwable(e1);
            }
        } else {
            log.error("[game had no rollbar]");
        }

        if(OniAssetManager.isRunningInTestEnvironment()) {
            if(OniAssetManager.isIgnoreNextHandledThrowableInTest()) {
                log.info("silently consuming %s: %s", e, e.getMessage());
                OniAssetManager.setIgnoreNextHandledThrowableInTest(false);
                return;
            }
            throw new IllegalStateException(SafeStringFormatter.sf("game shut down: %s", e.getMessage()), e);
        }

        log.throwable(e);

        switchToErrorScene(e);

        ((ApplicationAwareOfMainThread)Gdx.app).setGameIsInErrorState(true);
        if(e instanceof UnrecoverableRuntimeException) {
            ((ApplicationAwareOfMainThread)Gdx.app).letMainThreadKnowWereShuttingDown();
        }

        errorsHandled++;
        if(errorsHandled > MAXIMUM_ERRORS_HANDLED_BEFORE_WE_GIVE_UP) {
            // give up after too many errors
            System.exit(-errorsHandled);
        }

    }

    /**
     * Throws until resetUserInterfaces has created the manager.
     */
    public SelectionManager getSelectionManager() {
        return NullUtils.requireNonNull(selectionManager);
    }

    /**
     * Selects and refreshes the panels at once, so the UI shows the forced selection without
     * waiting a frame; the tile variant below does the same.
     */
    @Deprecated
    public <R extends Positionable & HasModelName & UniqueId> void forceSelection(WorldSnapshot world, R selectable) {
        requireSelectionManager().forceSelection(world, selectable);
        updateSelectedUis(world);
    }
    @Deprecated
    public void forceTileSelection(WorldSnapshot world, WorldPoint point) {
        requireSelectionManager().forceTileSelection(world, point);
        updateSelectedUis(world);
    }
    public @Nullable WorldSnapshot getLatestWorld() {
        return latestWorld;
    }

    public boolean hasLatestWorld() {
        return getLatestWorld() != null;
    }

    /**
     * Throws before the first snapshot is stored.
     */
    public WorldSnapshot requireLatestWorld() {
        return NullUtils.requireNonNull("latest world", getLatestWorld());
    }
    public @Deprecated void unsafelySetLatestWorld(@Nullable WorldSnapshot world) {
        this.latestWorld = world;
    }

    public InteractionState getDrag() {
        return drag;
    }

    /**
     * Seeded from the game's random source when the object is built, and replaceable through
     * setStoryRandom.
     */
    private ReproducibleRandom storyRandom = new ReproducibleRandom(getRandom().nextLong());

    /** the random source used for stories */
    @Override
    public ReproducibleRandom getStoryRandom() {
        return this.storyRandom;
    }
    public void setStoryRandom(ReproducibleRandom r) {
        this.storyRandom = r;
    }

    @SuppressWarnings("null")
    @Override
    public @NonNull Object createSafeReference() {
        return new SafeGameReference(this);
    }

    /**
     * FPS is sampled once per second and only the last 10 samples are kept, oldest first out;
     * readers get a copy taken under the same lock.
     */
    private long lastFpsCaptureTime = -1;
    private static final long CAPTURE_FPS_EVERY_MS = 1000;
    private static final int MAXIMUM_FPS_CAPTURE_POINTS = 10;
    private final NumericArrayList<Integer> _capturedFps = new NumericArrayList<>(MAXIMUM_FPS_CAPTURE_POINTS);
    private final Object capturedFpsLock = new Object();

    private void possiblyRecordFramesPerSecond() {
        if(System.currentTimeMillis() >= lastFpsCaptureTime + CAPTURE_FPS_EVERY_MS) {
            captureFps(Gdx.graphics.getFramesPerSecond());
            lastFpsCaptureTime = System.currentTimeMillis();
        }
    }

    private void captureFps(int fps) {
        synchronized (capturedFpsLock) {
            while(_capturedFps.size() >= MAXIMUM_FPS_CAPTURE_POINTS) {
                _capturedFps.remove(0);
            }
            _capturedFps.add(fps);
        }
    }

    public NumericArrayList<Integer> getCapturedFpsData() {
        synchronized (capturedFpsLock) {
            return this._capturedFps.copy();
        }
    }

    private final CssBoxHyperlinker cssBoxHyperlinker = new CssBoxHyperlinker(this);

    /**
     * Objects exposed to CssBox templates by name.
     */
    @Override
    public RequiringMap<String, Object> getCssBoxApplicationBindings() {
        return RequiringHashMap.of(
                "storyDatabase", requireStoryDatabase(),
                "dictionary", getDictionary(),
                "i18n", getI18n(),
                "hyperlink", cssBoxHyperlinker);
    }

    private boolean showDiaryEntries = false;

    public boolean isShowDiaryEntries() {
        return showDiaryEntries;
    }

    public void setShowDiaryEntries(boolean b) {
        this.showDiaryEntries = b;
    }

    private boolean showConversationLog = false;

    public boolean isShowConversationLog() {
        return showConversationLog;
    }

    public void setShowConversationLog(boolean b) {
        this.showConversationLog = b;
    }

    /**
     * Pawn whose last rendered position the camera recentres on every frame; cleared by any player
     * camera movement.
     */
    private @Nullable Long followPawnId = null;

    public @Nullable Long getFollowPawnId() {
        return followPawnId;
    }

    public long requireFollowPawnId() {
        return NullUtils.requireNonNull("followPawnId", getFollowPawnId());
    }

    public boolean isFollowingPawn() {
        return followPawnId != null;
    }

    public void setFollowPawnId(final @Nullable Long pawnId) {
        this.followPawnId = pawnId;
    }

    public void toggleShowDiaryEntries() {
        setShowDiaryEntries(!isShowDiaryEntries());
    }

    public void toggleShowConversationLog() {
        setShowConversationLog(!isShowConversationLog());
    }

    @Override
    protected boolean shouldPreloadAsyncAssetsAtInit() {
        return InitialAsyncAssets.shouldPreloadAsyncAssetsAtInit();
    }

    /**
     * Every CssBox sound plays at the screen centre, whatever point is given.
     */
    @Override
    public void onCssBoxEvent(final CssBoxSoundableEvent event, final CssBox cssBox,
            final @Nullable OffscreenCanvasPoint point) {
        playInCenterOfScreen(new OptionalFMODEvent(event.getFMODEventPath(), getFMODPlayer()));
    }

    private RequiringMap<String, String> shaderDefines = RequiringHashMap.emptyMap();

    @Override
    public RequiringMap<String, String> getShaderDefines() {
        return shaderDefines;
    }

    @Override
    public SimulationConfig getSimulationConfig() {
        return simulationConfig;
    }

    /**
     * Set from outside; null until then.
     */
    private @Nullable GameStarterAndStopper starterAndStopper;

    public @Nullable GameStarterAndStopper getStarterAndStopper() {
        return starterAndStopper;
    }

    public GameStarterAndStopper requireStarterAndStopper() {
        return NullUtils.requireNonNull("starterAndStopper", starterAndStopper);
    }

    public boolean hasStarterAndStopper() {
        return getStarterAndStopper() != null;
    }

    public void setStarterAndStopper(final GameStarterAndStopper s) {
        starterAndStopper = s;
    }

    /**
     * Area and UI ids to highlight, set and read by other code; empty list and null mean nothing
     * is highlighted.
     */
    private @Nullable WorldArea highlightedArea = null;

    public @Nullable WorldArea getHighlightedArea() {
        return highlightedArea;
    }

    public void setHighlightedArea(final @Nullable WorldArea highlightedArea) {
        this.highlightedArea = highlightedArea;
    }

    public boolean hasHighlightedArea() {
        return getHighlightedArea() != null;
    }

    private RequiringList<String> highlightedUIElementIds = RequiringArrayList.emptyList();

    public RequiringList<String> getHighlightedUIElementIds() {
        return highlightedUIElementIds;
    }

    public void setHighlightedUIElementIds(final RequiringList<String> ids) {
        this.highlightedUIElementIds = ids;
    }

    public boolean hasHighlightedUIElementIds() {
        return !getHighlightedUIElementIds().isEmpty();
    }

    @Override
    public @NonNull OniTestSaveGameManager getSaveGameManager() {
        return saveGameManager;
    }

    private final ProgressBar progressBar = new ProgressBar();

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * State of the drag sound for buildings: the last action count, the live instance and the last
     * mouse tile. FMOD receives the total capped at 99 and the change capped at ±10.
     */
    private int lastPendingBuildActionsCount = 0;
    private static final int FMOD_MAXIMUM_TOTAL_DRAG_LENGTH = 99;
    private static final int FMOD_MINIMUM_CHANGE_IN_DRAG_LENGTH = -10;
    private static final int FMOD_MAXIMUM_CHANGE_IN_DRAG_LENGTH = 10;
    private @Nullable ActiveEventInstance pendingBuildActionSound = null;
    private @Nullable WorldPoint pendingBuildActionLastPosition = null;
    private static final boolean DEBUG_PENDING_BUILD_ACTION_SOUNDS = false;

    /**
     * True when that building type is built at the point, or a build errand for it is pending
     * there.
     */
    private boolean hasExistingBuildingTypeOrPendingBuildingTypeAt(final BuildingType buildingType,
            final WorldPoint point) {
        final WorldSnapshot world = getLatestWorld();
        if (world == null) {
            return false;
        }
        for (final BuildingRead building : world.getBuildingsAt(point)) {
            if (building.getBuildingType().equals(buildingType)) {
                return true;
            }
        }
        for (final TileErrandRead errand : world.getTileErrandsAt(point)) {
            if (errand.getAction().equals(WorldAction.BUILD)) {
                if (errand.requireBuildingType().equals(buildingType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Drives a building type's drag sound. The length is the action count capped at 99; the change
     * is previous minus current capped at ±10, so 5 then 8 gives -3. "End point is connected" is 1
     * when that type is built or pending at the end tile. Later calls update only when the mouse
     * tile or the length changes.
     */
    public void updateLatestPendingBuildActionsDuringDrag(final BuildingType buildingType,
            final RequiringList<WorldActionCommand> pendingActions, final WorldPoint finalDragPoint) {
        if (!buildingType.hasPendingDragActionsPlaySound()) {
            lastPendingBuildActionsCount = 0;
            return;
        }
        final OptionalFMODEvent sound = buildingType.requirePendingDragActionsPlaySound();
        if (!sound.isExistsInFmod()) {
            return;
        }
        int length = Math.min(pendingActions.size(), FMOD_MAXIMUM_TOTAL_DRAG_LENGTH);
        int diff = lastPendingBuildActionsCount - length;
        diff = MathUtils.clamp(diff, FMOD_MINIMUM_CHANGE_IN_DRAG_LENGTH, FMOD_MAXIMUM_CHANGE_IN_DRAG_LENGTH);
        ActiveEventInstance lastSound = pendingBuildActionSound;
        final WorldPoint lastPosition = pendingBuildActionLastPosition;
        final WorldPoint currentPosition = getMouseWorldPosition();
        boolean endPointConnected = hasExistingBuildingTypeOrPendingBuildingTypeAt(buildingType, finalDragPoint);
        final RequiringHashMap<String, Float> parameters = RequiringHashMap.of(
                "Total drag length", Float.valueOf(length),
                "Change in drag length", Float.valueOf(diff),
                "End point is connected", Float.valueOf(endPointConnected ? 1 : 0));
        if (lastSound == null) {
            lastSound = possiblyStartInstanceAt(currentPosition.toWorldPoint2F(), sound, parameters);
            pendingBuildActionSound = lastSound;
            pendingBuildActionLastPosition = currentPosition;
            lastPendingBuildActionsCount = length;
        } else {
            if (lastPosition == null || !lastPosition.equals(currentPosition)
                    || length != lastPendingBuildActionsCount) {
                final FMODPoint position = getFMODPointForPosition(currentPosition.toWorldPoint2F());
                lastSound.update(position, parameters);
                lastPendingBuildActionsCount = length;
            }
        }
    }

    /**
     * Only build drags with a drag sound keep it playing, fed with the commands that can apply to
     * the latest world; anything else stops it.
     */
    private void possiblyPlayActiveDragSounds(final InteractionState drag) {
        if (drag.hasAction() && drag.requireAction().equals(WorldAction.BUILD)) {
            final BuildingType type = drag.getBuildingType();
            if (type != null) {
                if (type.hasPendingDragActionsPlaySound()) {
                    WorldPoint dragEnd = getMouseWorldPosition();
                    final RequiringList<WorldActionCommand> possibleActions = drag.createPendingActions(dragEnd);
                    final RequiringList<WorldActionCommand> valid = possibleActions
                            .filter(c -> c.isAppliable(requireLatestWorld(), getControls())).copy();
                    updateLatestPendingBuildActionsDuringDrag(type, valid, dragEnd);
                    return;
                }
            }
        }
        stopAllActiveDragSounds();
    }

    /**
     * Fades out the drag sound and forgets it.
     */
    private void stopAllActiveDragSounds() {
        final ActiveEventInstance lastSound = pendingBuildActionSound;
        if (lastSound != null) {
            lastSound.stop(StopMode.ALLOW_FADEOUT);
            pendingBuildActionSound = null;
        }
    }

    private final UserInterfaceStates userInterfaceStates = new UserInterfaceStates();

    public UserInterfaceStates getUserInterfaceStates() {
        return userInterfaceStates;
    }

    private final BuildingTypeTilesetSelectorInstance sharedTilesetSelectors =
            new BuildingTypeTilesetSelectorInstance(this);

    public BuildingTypeTilesetSelectorInstance getSharedTilesetSelectors() {
        return sharedTilesetSelectors;
    }

    /**
     * Biome at the screen centre; null without a world or outside it. Cells hidden by fog of war
     * use the "fog-of-war" biome.
     */
    public @Nullable Biome getCurrentFmodBiome() {
        final WorldSnapshot world = getLatestWorld();
        if (world == null) {
            return null;
        }
        final WorldPoint center = getCenterOfScreen().toWorldPoint();
        if (!world.isValidWithinParentWorld(center)) {
            return null;
        }
        if (world.getCell(center).isHiddenByFogOfWar()) {
            return getBiome(FMOD_BIOME_FOR_FOG_OF_WAR);
        }
        return world.getWorldGenerationData().get(center).getFmodBiome();
    }

    public static final String FMOD_BIOME_FOR_FOG_OF_WAR = "fog-of-war";

    private @Nullable ActiveEventInstance currentAmbienceSound = null;

    public static final boolean ENABLE_LOOPING_AMBIENCE = true;

    /**
     * When the biome changes, the old loop fades out and the new biome's loop starts if it exists
     * in FMOD.
     */
    private void updateAmbienceSound() {
        final Biome newBiome = getCurrentFmodBiome();
        if (!(Objects.equals(currentAmbientBiome, newBiome))) {
            final ActiveEventInstance currentSound = currentAmbienceSound;
            if (currentSound != null) {
                currentSound.stop(StopMode.ALLOW_FADEOUT);
                currentAmbienceSound = null;
            }
            if (newBiome != null) {
                if (newBiome.hasAmbienceSound()) {
                    OptionalFMODEvent event = newBiome.requireAmbienceSound();
                    if (event.isExistsInFmod()) {
                        final ActiveEventInstance sound = playInstanceInCenterOfScreen(event);
                        currentAmbienceSound = sound;
                    }
                }
            }
            currentAmbientBiome = newBiome;
        }
    }

    private static final FloatPair AMBIENCE_RANDOM_DELAY_SECONDS = FloatPair.valueOf(5, 7);
    private long nextAmbienceOneShotAfter = -1;
    private static final FloatPair AMBIENCE_RANDOM_OFFSET_WORLDPOINT_X = FloatPair.valueOf(-20, 20);
    private static final FloatPair AMBIENCE_RANDOM_OFFSET_WORLDPOINT_Y = FloatPair.valueOf(-10, 10);

    /**
     * Schedules ambience one-shots 5 to 7 s apart at random; the initial -1 fires on the first
     * frame. Each plays at a random offset of up to ±20 in x and ±10 in y around the screen
     * centre.
     */
    private void triggerAmbienceSounds() {
        final long currentTimeMs = System.currentTimeMillis();
        if (currentTimeMs >= nextAmbienceOneShotAfter) {
            final long nextDelayMs = (long) (AMBIENCE_RANDOM_DELAY_SECONDS.random() * 1000);
            nextAmbienceOneShotAfter = currentTimeMs + nextDelayMs;

            final Biome biome = getCurrentFmodBiome();
            if (biome != null) {
                if (biome.hasAmbienceOneShotSound()) {
                    OptionalFMODEvent event = biome.requireAmbienceOneShotSound();
                    final float dx = AMBIENCE_RANDOM_OFFSET_WORLDPOINT_X.random();
                    final float dy = AMBIENCE_RANDOM_OFFSET_WORLDPOINT_Y.random();
                    final WorldPoint2F location = getCenterOfScreen().add(dx, dy);
                    possiblyPlayAt(location, event);
                }
            }
        }
    }

    /**
     * Pause sounds are muted during a blackout.
     */
    @Override
    protected boolean shouldPlayPauseSounds() {
        return !isCurrentlyInBlackout();
    }

    public static final boolean ENABLE_AMBIENCE_ONESHOTS = true;

    public boolean hasPlayableWorld() {
        return hasLatestWorld() && requireLatestWorld().isPlayableWorld();
    }

    /**
     * Session start time, play time carried over from earlier sessions, and session number.
     */
    private Instant sessionStartedAt = NullUtils.expectNonNull(Instant.now());
    private long playTimeSecondsBeforeCurrentSession = 0;
    private int sessionCount = 1;

    /**
     * Begins a session carrying over saved play time and totals; a previous count of 3 makes this
     * session 4.
     */
    public void startNewSession(final long playTimeSecondsBeforeCurrentSession, final int previousSessionCount,
            final float totalAbsoluteDeltaX, final float totalAbsoluteDeltaY, final float totalAbsoluteDeltaZoom) {
        this.sessionStartedAt = NullUtils.expectNonNull(Instant.now());
        this.playTimeSecondsBeforeCurrentSession = playTimeSecondsBeforeCurrentSession;
        this.sessionCount = previousSessionCount + 1;
        startNewGame(totalAbsoluteDeltaX, totalAbsoluteDeltaY, totalAbsoluteDeltaZoom);
    }

    /**
     * Seeds camera totals and cancels any booth restart.
     */
    private void startNewGame(final float totalAbsoluteDeltaX, final float totalAbsoluteDeltaY,
            final float totalAbsoluteDeltaZoom) {
        this.totalAbsoluteDeltaX = totalAbsoluteDeltaX;
        this.totalAbsoluteDeltaY = totalAbsoluteDeltaY;
        this.totalAbsoluteDeltaZoom = totalAbsoluteDeltaZoom;
        gameRestartsAt = null;
    }

    /**
     * Whole seconds since the session started.
     */
    @Override
    public long getSessionPlayTimeSeconds() {
        final Instant now = Instant.now();
        return Duration.between(sessionStartedAt, now).getSeconds();
    }

    @Override
    public long getTotalPlayTimeSeconds() {
        return getSessionPlayTimeSeconds() + playTimeSecondsBeforeCurrentSession;
    }

    @Override
    public int getSessionCount() {
        return sessionCount;
    }

    @Override
    @Deprecated
    public void unsafelySetSessionStartedAt(final Instant time) {
        sessionStartedAt = time;
    }

    private @Nullable String forceConversationTopic = null;

    public @Nullable String getForceConversationTopic() {
        return forceConversationTopic;
    }

    public boolean hasForceConversationTopic() {
        return getForceConversationTopic() != null;
    }

    public void setForceConversationTopic(final String forceConversationTopic) {
        this.forceConversationTopic = forceConversationTopic;
    }

    protected boolean canScreenshotModeBeEnabled() {
        return CommandLineOptions.instance().hasOption(CommandLineOptions.CLIOption.ENABLE_DEV);
    }

    /**
     * True only while Alt is held and the ENABLE_DEV option is set.
     */
    public boolean isScreenshotModeEnabled() {
        return inputAlt && canScreenshotModeBeEnabled();
    }

    public CharliType requireOnlyCharliType() {
        return requireCharliType(CHARLI_TYPE_ONLY_ID);
    }

    public static final String CHARLI_TYPE_ONLY_ID = "charli";

    public CharliManager getCharliManager() {
        return charliManager;
    }

    /**
     * Set by the window listener; updateCameraPosition moves the camera only while it is true.
     */
    private boolean hasFocus = true;

    @Override
    public DesktopWindowListener createDesktopWindowListener() {
        return new EmptyDesktopWindowListener() {
            @Override
            public void focusLost() {
                log.info("focus lost");
                hasFocus = false;
            }

            @Override
            public void focusGained() {
                log.info("focus gained");
                hasFocus = true;
            }
        };
    }

    public boolean isWindowHasFocus() {
        return hasFocus;
    }

    private @Nullable Instant gameRestartsAt = null;
    private static final int BOOTH_RESET_TIMER_SECONDS = 300;

    /**
     * Restart scheduled 300 s from now.
     */
    public void startBoothResetTimer() {
        gameRestartsAt = Instant.now().plus(BOOTH_RESET_TIMER_SECONDS, ChronoUnit.SECONDS);
    }

    /**
     * Whole seconds left, rounded toward zero, which turns negative once passed; null without a
     * timer.
     */
    public @Nullable Integer getSecondsUntilBoothReset() {
        final Instant restart = gameRestartsAt;
        if (restart == null) {
            return null;
        }
        final Instant now = Instant.now();
        return (int) now.until(restart, ChronoUnit.SECONDS);
    }

    /**
     * Starts a new game once the countdown reaches zero, clearing the timer first so it fires only
     * once.
     */
    private void possiblyRestartFromBoothTimer() {
        final Integer seconds = getSecondsUntilBoothReset();
        if (seconds != null) {
            if (seconds.intValue() <= 0) {
                log.info("restarting from booth timer");
                gameRestartsAt = null;
                StartNewGameCallback.createStartNewGameCallback(this).call();
            }
        }
    }

    /**
     * A single cache shows only its count; several show label=count pairs.
     */
    private String getPathfindingCacheDebugText() {
        final SingleWorldUpdateOrchestrator update = getUpdateOrchestrator();
        if (update == null) {
            return "null";
        }
        final RequiringList<PathfindingCache> caches = update.getPathfindingCaches();
        if (caches.size() == 1) {
            return SafeStringFormatter.sf("%s", caches.only().count());
        } else {
            final RequiringList<String> result = new RequiringArrayList<>();
            for (final PathfindingCache cache : update.getPathfindingCaches()) {
                result.add(SafeStringFormatter.sf("%s=%s", cache.getLabel(), cache.count()));
            }
            return String.join(", ", result);
        }
    }

    private boolean hidePauseOverlay = false;

    public boolean isHidePauseOverlay() {
        return hidePauseOverlay;
    }

    public void setHidePauseOverlay(boolean hidePauseOverlay) {
        this.hidePauseOverlay = hidePauseOverlay;
    }

    /**
     * Player toggles queue a stat action first, so pausing a running game queues a pause-count
     * increment.
     */
    @Override
    public boolean toggleGamePaused(boolean triggeredByPlayer) {
        boolean currentlyPaused = getControls().isPaused();
        if (triggeredByPlayer) {
            if (currentlyPaused) {
                addPendingWorldAction(WorldActionCommand.newAction(WorldAction.WORLD_STAT_INCREMENT_UNPAUSE_COUNT));
            } else {
                addPendingWorldAction(WorldActionCommand.newAction(WorldAction.WORLD_STAT_INCREMENT_PAUSE_COUNT));
            }
        }
        return super.toggleGamePaused(triggeredByPlayer);
    }

    /**
     * False when there are no preferences.
     */
    public boolean hasWelcomeWindowBeenShown() {
        final RequiringPrefs prefs = getPreferences();
        if (prefs == null) {
            return false;
        }
        return prefs.get(RequiringPrefs.PreferenceKeyBoolean.DISPLAYED_WELCOME_DATA_COLLECTION);
    }

    /**
     * Null before the main scene has renderers.
     */
    public @Nullable WorldPoint2F getLastRenderedPosition(final PawnRead pawn) {
        MainScene.MainSceneRenderers renderers = getMainScene().getRenderers();
        if (renderers == null) {
            return null;
        }
        return renderers.getPawnRendererMain().getLastRenderedPosition(pawn);
    }
}
