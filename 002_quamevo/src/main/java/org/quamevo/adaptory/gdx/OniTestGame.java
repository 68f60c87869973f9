package org.quamevo.adaptory.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.rollbar.notifier.Rollbar;
import com.rollbar.notifier.config.Config;
import com.rollbar.notifier.config.ConfigBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.concurrency.SingleWorldUpdateOrchestrator;
import org.quamevo.adaptory.events.PendingActiveEventProcessor;
import org.quamevo.adaptory.game.GameSessionLengthTracker;
import org.quamevo.adaptory.gdx.save.HasSaveGameManager;
import org.quamevo.adaptory.gdx.scenes.ErrorScene;
import org.quamevo.adaptory.gdx.scenes.LoadingScene;
import org.quamevo.adaptory.gdx.scenes.MainMenuDialogManager;
import org.quamevo.adaptory.gdx.scenes.MainMenuScene;
import org.quamevo.adaptory.gdx.scenes.MainScene;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogManager;
import org.quamevo.adaptory.gdx.scenes.NewGameScene;
import org.quamevo.adaptory.selection.SelectionManager;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.ui.OptionsPanel;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.ThreadExceptionHandler;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.WorldTime;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.fmod.FMODStudioSystem;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.app.CoreApplication;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.mixpanel.Mixpanel;
import org.quamevo.gdx.render.BackgroundSpriteRenderingApplication;
import org.quamevo.gdx.ui.ViewportResizeListener;
import org.quamevo.gdx.ui.input.CustomKeyBindingsMap;
import org.quamevo.gdx.ui.input.InputBehaviour;
import org.quamevo.gdx.ui.input.InputCombination;
import org.quamevo.stories.HasStoryDatabase;
import org.quamevo.stories.StoryDatabase;

@NonNullByDefault
public class OniTestGame extends BackgroundSpriteRenderingApplication implements InputProcessor, ThreadExceptionHandler,
        HasStoryDatabase, HasSaveGameManager, HasRequiringPrefs, HasConfiguredScales, RenderedToScreen,
        GameSessionLengthTracker, GlobalGameTypeDatabase.GlobalGameTypeDatabaseMethods {

    @Deprecated
    private @Nullable SelectionManager selectionManager = null;

    protected @Nullable WorldSnapshot latestWorld;

    private final SimulationConfig simulationConfig;

    // back reference directly to us
    private final OniTestSaveGameManager saveGameManager;

    private static final GdxLog log = GdxLog.newLog(OniTestGame.class);

    private @Nullable Rollbar rollbar;

    private @Nullable RequiringPrefs preferences;

    private @Nullable Mixpanel mixpanel;

    private @Nullable PendingActiveEventProcessor activeEventProcessor;

    private static final float INPUT_INITIAL_CAMERA_ACCELERATION = 0.4f;

    private static final float INPUT_CAMERA_ACCELERATION_ACCELERATION = 800f;
    private static final float INPUT_MAX_CAMERA_ACCELERATION = 800f;
    private static final float INPUT_CAMERA_ACCELERATION_SLOWDOWN = 0.75f;
    private static final float INPUT_MIN_CAMERA_ACCELERATION = 0.05f;

    private static final float EDGE_INITIAL_CAMERA_ACCELERATION = 0.4f;

    private static final float EDGE_CAMERA_ACCELERATION_ACCELERATION = 800f;
    private static final float EDGE_MAX_CAMERA_ACCELERATION = 800f;
    private static final float EDGE_CAMERA_ACCELERATION_SLOWDOWN = 0.75f;
    private static final float EDGE_MIN_CAMERA_ACCELERATION = 0.05f;
    private static final int EDGE_SIZE = 4;

    private static final float ZOOM_AMOUNT = 0.05f;

    private final Vector2 inputCameraAcceleration = new Vector2(0 ,0);
    private final Vector2 edgeCameraAcceleration = new Vector2(0 ,0);

    private @Nullable SingleWorldUpdateOrchestrator _update;

    private @Nullable WorldSnapshotManager _snapshotManager;

    private final NewGameScene newGameScene;

    private final MainScene mainScene;

    private final MainMenuScene mainMenuScene;

    private final LoadingScene loadingScene;

    private final ErrorScene errorScene;

    private final List<OniTestGameScene<?>> allGameScenes;

    @Nullable
    private SingleWorldUpdateOrchestrator getUpdateOrchestrator() {
        long beforeLock = System.currentTimeMillis();
        // Time spent waiting for the lock is added to updateOrchestratorWaitingMs so contention
        // can be measured. The count is an int in milliseconds, so it overflows after roughly 24
        // days of accumulated waiting.
        synchronized (locks.updateOrchestrator) {
            locks.updateOrchestratorWaitingMs += (System.currentTimeMillis() - beforeLock);
            return _update;
        }
    }

    /**
     * The scenes are constructed before allGameScenes, because createAllGameScenes reads those
     * fields. The session counters all start at zero.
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
        startNewSession(0, 0, 0, 0, 0);
    }

    /**
     * Only one orchestrator may be installed at a time; call
     * stopAndUnsetUpdateOrchestratorAndLatestWorld first or this throws. Resetting
     * updatedToNewWorld makes the next world count as new, so the user interfaces and renderers
     * are rebuilt for it.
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
            updatedToNewWorld = false;
            worldHasLoadedAllAssetsAtLeastOnce = false;
        }
    }

    /**
     * Waits for the running orchestrator to stop before clearing it, so no update thread outlives
     * the reference. Callbacks that don't persist until called are dropped here; persisting ones
     * survive into the next world.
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
                // Iterates over a copy because entries are removed from the live list inside the
                // loop.
                for (UpdatedToActualWorldCallback callback : onUpdatedToActualWorldCallbacks.copy()) {
                    if (!callback.isPersistingUntilCalledAtLeastOnce()) {
                        onUpdatedToActualWorldCallbacks.remove(callback);
                    }
                }
            }
        }
    }

    @Deprecated
    public @Nullable SingleWorldUpdateOrchestrator unsafelyGetUpdateOrchestrator() {
        long beforeLock = System.currentTimeMillis();
        synchronized (locks.updateOrchestrator) {
            locks.updateOrchestratorWaitingMs += (System.currentTimeMillis() - beforeLock);
            return _update;
        }
    }

    /**
     * Throws until setUpdateOrchestrator has supplied a manager, and again after it is unset;
     * check hasSnapshotManager first.
     */
    @Override
    public WorldSnapshotManager getSnapshotManager() {
        return NullUtils.requireNonNull("update orchestrator has not initialised yet", _snapshotManager);
    }

    public boolean hasSnapshotManager() {
        return _snapshotManager != null;
    }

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

    @Deprecated
    public void unsafelyAddGameScene(OniTestGameScene<?> scene) {
        allGameScenes.add(scene);
    }

    @Override
    protected List<OniTestGameScene<?>> getAllGameScenes() {
        return allGameScenes;
    }

    /**
     * Order of scenes here is the order dispose and create passes visit them. Subclasses may
     * override this to add scenes.
     */
    protected List<OniTestGameScene<?>> createAllGameScenes() {
        return RequiringArrayList.of(newGameScene, mainScene, loadingScene, mainMenuScene, errorScene);
    }

    public MainScene.@Nullable UserInterfaces getMainSceneUserInterfaces() {
        return mainScene.ui;
    }

    public MainScene.UserInterfaces requireMainSceneUserInterfaces() {
        return NullUtils.requireNonNull(mainScene.ui);
    }

    public NewGameScene.UserInterfaces requireNewGameSceneUserInterfaces() {
        return NullUtils.requireNonNull(newGameScene.ui);
    }

    /**
     * The null check comes first so requireCurrentScene doesn't throw early in the lifecycle.
     */
    public boolean isOnMainScene() {
        return getCurrentScene() != null &&
                requireCurrentScene().equals(mainScene);
    }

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
     * Stops the orchestrator without taking locks.updateOrchestrator and without waiting for it to
     * finish, then drops the reference so setUpdateOrchestrator can install a new one.
     * forceErrorScene is set only after the scene switch and setThrowable.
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
     * Returns null when there is no current scene, when the current scene's dialog manager doesn't
     * exist yet, or when the scene is neither the main scene nor the main menu.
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

    @Override
    protected void onSceneSwitched(OniTestGameScene<?> thisScene, int count) {
        // count == 1 limits the start chime and the log line to the first switch into the main
        // scene.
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

    private final InteractionState drag = new InteractionState(this);

    /**
     * -1 marks that no UI time has been recorded yet.
     */
    private long lastUiMillis = -1;

    /**
     * All access to the orchestrator reference goes through the updateOrchestrator monitor;
     * waiting time is only accumulated, never reset here.
     */
    public static class Locks {
        public final Object updateOrchestrator = new Object();

        public int updateOrchestratorWaitingMs = 0;
    }

    public final Locks locks = new Locks();

    private boolean updatedToNewWorld = false;

    private boolean worldHasLoadedAllAssetsAtLeastOnce = false;

    /**
     * Callbacks receive the first snapshot that is the actual loaded game world, not a starting
     * world.
     */
    public interface UpdatedToActualWorldCallback {
        void call(OniTestGame game, WorldSnapshot snapshot);

        // if true, the callback is kept when the update orchestrator is unset
        default boolean isPersistingUntilCalledAtLeastOnce() {
            return false;
        }
    }

    private final RequiringList<UpdatedToActualWorldCallback> onUpdatedToActualWorldCallbacks =
            new RequiringArrayList<>();

    /**
     * Persisting callbacks are allowed to remain; any other leftover entry counts as an orphan and
     * throws.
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
     * The callback is queued under the list's lock. When called on the main thread with an
     * orchestrator present, it may fire immediately; otherwise it waits for a later
     * applyAnyActualGameWorldCallbacks pass.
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
     * Each key binding change is flushed to preferences immediately, and listeners are notified
     * only after the write.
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
     * This is false until updateToNewWorld has run for the current orchestrator, while no
     * orchestrator is set, and while the latest snapshot is a starting world that shouldn't be
     * rendered.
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
     * The order matters: old renderers are disposed and scenes reset before anything new is built,
     * and the renderers are created last from the same initial snapshot. Asset loading is marked
     * incomplete again for the new world.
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
     * Must run on the main thread. Callbacks fire only once the latest snapshot is the loaded game
     * world rather than a starting world. The list is cleared before the callbacks run, so each
     * callback fires at most once, and callbacks added from inside a callback stay queued for a
     * later pass.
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

    private final RequiringMap<OniTestGameScene<?>, List<Renderer>> combinedRenderers = new RequiringHashMap<>();

    /**
     * requireOrInit creates an empty list for scenes seen for the first time, so
     * createCombinedRenderers can rely on require for every scene in getAllGameScenes.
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
     * Assumes disposeCombinedRenderers has already initialised a list for every scene; a scene
     * added afterwards would fail require.
     */
    private void createCombinedRenderers(WorldSnapshot initialWorld) {
        for (OniTestGameScene<?> scene : getAllGameScenes()) {
            combinedRenderers.require(scene).addAll(scene.createCombinedRenderers(this, initialWorld));
        }
    }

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
     * Viewport listeners are cleared before one is added, so repeated resets never stack duplicate
     * listeners. The input multiplexer is reset last, after the interfaces and selection manager
     * have been recreated.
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
                OniTestGame.this.updateCurrentMonitorIndexInPreferences();
            }
        });
        updateCurrentMonitorIndexInPreferences();

        recreateAllUserInterfaces(initialWorld);
        selectionManager = SelectionManager.createWithDefaultSelectors(this);
        worldTime = initialWorld.getTimeManager();

        resetInputMultiplexer();
    }

    public void updateCurrentMonitorIndexInPreferences() {
        int monitorIndex = getCurrentMonitorIndex();
        requirePreferences().put(RequiringPrefs.PreferenceKeyInteger.MONITOR, monitorIndex);
    }

    /**
     * Makes sure the error scene's user interfaces exist before rendering any scene, so switching
     * to the error scene after a failure needs no further setup. An empty child list at that point
     * is treated as a broken state.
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

    /**
     * Built during field initialisation, so getControls and getGameStateResolver must already be
     * usable after the superclass constructor has run.
     */
    private final GlobalGameTypeDatabase gameTypesDatabase = new GlobalGameTypeDatabase(getControls(),
            getGameStateResolver());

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
     * The type database reloads first, then stories, then the registered callbacks in the order
     * they were added.
     */
    public void reload() throws IOException {
        gameTypesDatabase.reload();
        requireStoryDatabase().forceReload();
        for (ReloadCallback c : reloadCallbacks) {
            c.reload();
        }
    }

    private final List<ReloadCallback> reloadCallbacks = new ArrayList<>();

    private @Nullable StoryDatabase storyDatabase;

    public void addReloadCallback(ReloadCallback c) {
        reloadCallbacks.add(c);
    }

    /**
     * The story database is created only here, so requireStoryDatabase fails until loadTypes has
     * run.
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
     * Checks run in priority order: a dev machine wins over the test environment, which wins over
     * the contrib flag. Anything else is reported as prod.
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
     * The environment label and code version tag each report, and RollbarFilter gets this game
     * instance.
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

    private boolean lastGdxFullscreen = false;

    /**
     * -1 marks that no size has been recorded yet.
     */
    private int lastGdxWidth = -1;

    private int lastGdxHeight = -1;

    private boolean lastGdxVariablesUpdated = false;
}
