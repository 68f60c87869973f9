package org.quamevo.adaptory.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.MathUtils;
import com.rollbar.notifier.Rollbar;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.actions.CreateActionsFromDrag;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.concurrency.SingleWorldUpdateOrchestrator;
import org.quamevo.adaptory.game.GameSessionLengthTracker;
import org.quamevo.adaptory.gdx.render.InlineFeedbackRenderer;
import org.quamevo.adaptory.gdx.save.HasSaveGameManager;
import org.quamevo.adaptory.gdx.scenes.MainScene;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.ItemRead;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.PlantRead;
import org.quamevo.adaptory.model.generated.TileErrandRead;
import org.quamevo.adaptory.selection.Selectable;
import org.quamevo.adaptory.selection.SelectableBuildTileErrand;
import org.quamevo.adaptory.selection.SelectableBuilding;
import org.quamevo.adaptory.selection.SelectableItem;
import org.quamevo.adaptory.selection.SelectablePawn;
import org.quamevo.adaptory.selection.SelectablePlant;
import org.quamevo.adaptory.selection.SelectionManager;
import org.quamevo.adaptory.simulation.CanApplyWorldActionResult;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.ui.DebugInfo;
import org.quamevo.adaptory.ui.DisplayDialogPanel;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.NumericArrayList;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.ThreadExceptionHandler;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.world.CreatingGameIOException;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.WorldTime;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.fmod.FMODPoint;
import org.quamevo.fmod.FMODStudioSystem;
import org.quamevo.fmod.NullFMODStudioSystem;
import org.quamevo.gdx.app.ApplicationAwareOfMainThread;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.app.UnrecoverableRuntimeException;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.render.BackgroundSpriteRenderingApplication;
import org.quamevo.gdx.ui.SafeGameReference;
import org.quamevo.stories.HasStoryDatabase;

@NonNullByDefault
public class OniTestGame extends BackgroundSpriteRenderingApplication implements InputProcessor,
    ThreadExceptionHandler, HasStoryDatabase, HasSaveGameManager, HasRequiringPrefs, HasConfiguredScales,
    RenderedToScreen, GameSessionLengthTracker, GlobalGameTypeDatabase.GlobalGameTypeDatabaseMethods {
    @SuppressWarnings("hiding")
    private static final GdxLog log = GdxLog.newLog(OniTestGame.class);

    private @Nullable Rollbar rollbar;
    private @Nullable RequiringPrefs preferences;
    private @Nullable WorldSnapshotManager _snapshotManager;

    private final MainScene mainScene;
    private final InteractionState drag = new InteractionState(this);

    private @Nullable WorldTime worldTime = null;

    private float scaleFactor = 1f;

    private ScreenPoint mouseScreen = new ScreenPoint(-1, -1);

    private boolean inputControl = false;
    private boolean buttonLeft = false;
    private boolean buttonMiddle = false;
    private boolean buttonRight = false;

    private @Deprecated @Nullable SelectionManager selectionManager = null;

    private ScreenPoint touchDownStart = new ScreenPoint(0, 0);

    private final SimulationConfig simulationConfig;

    /**
     * Returns false while there is no latest world.
     */
    public boolean isCharliActive() {
        WorldSnapshot latestWorld = getLatestWorld();
        if(latestWorld == null) {
            return false;
        }
        return latestWorld.isCharliActive();
    }

    private WorldPoint2F mouseDragAmount = new WorldPoint2F(0, 0);

    /** resets the drag.
     * @return whether the drag held an action */
    private boolean resetDrag() {
        boolean wasSelected = drag.hasAction();
        drag.reset();
        return wasSelected;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Input is ignored until a selection manager exists. Without it, the mouse position is not
        // updated on release either.
        if(selectionManager == null) {
            return false;
        }

        mouseScreen.update(screenX, screenY);

        MainScene.UserInterfaces ui = mainScene.ui;
        // Returns true so the early click counts as handled and is not passed on.
        if(ui == null) {
            // the user may click before the UI has loaded; ignore such clicks
            log.warn("tried to click at %s,%s before the UI had loaded: %s",
                    screenX, screenY, ui);
            return true;
        }

        switch(button) {
            case Buttons.LEFT:
                stopAllActiveDragSounds();

                // A drag with no action still reaches resetDrag and clears buttonLeft below.
                if(drag.getAction() != null) {

                    CreateActionsFromDrag actioner = new CreateActionsFromDrag(drag, getMouseWorldPosition());
                    List<WorldActionCommand> commands = actioner.createPendingActions();

                    // The pending actions are queued before they are tested below. A failing test
                    // only changes the sound and inline text; it does not hold the commands back.
                    addPendingWorldActions(commands);

                    boolean anyValid = false;
                    @Nullable CanApplyWorldActionResult latestFailureResult = null;

                    // prepare to display some inline information about this drag,
                    // testing the actions against the client-side latest world

                    WorldPoint2F displayMessageAt = null;
                    WorldPoint2F playSoundAt = getCenterOfScreen();
                    // Stops at the first command that passes against the client-side latest world.
                    // The sound and any message are placed there. If none pass, the message goes
                    // at the last failing command, and only that last failure's label can be
                    // shown.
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
                    // With no commands at all, the message point falls back to the centre of the
                    // screen, the same place the sound plays.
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
                // A right click that is released where it was pressed unselects everything first.
                // Selection below runs only if nothing was unselected.
                if(touchDownStart.equals(new ScreenPoint(screenX, screenY))) {

                    if(!unselectedSomething) {
                        unselectedSomething = unselectAllSelected(null);
                    }
                }

                // inMiddleOfDrag is cleared on every touchDown and set by any touchDragged. So a
                // right button moved while held never selects. Because the equality check above
                // covers only press and release points, a drag that returns to its start still
                // unselects.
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

    private boolean inMiddleOfDrag = false;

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

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        SingleWorldUpdateOrchestrator update = getUpdateOrchestrator();
        if(update == null) {
            return false;
        }

        // Any drag event, for any button, marks the current press as a drag until the next
        // touchDown.
        inMiddleOfDrag = true;
        WorldSnapshot world = update.getLatestFullWorldSnapshotWithoutBlocking();
        // Only one button is forwarded per drag event, in the order left, right, middle, even when
        // several are held.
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

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        SingleWorldUpdateOrchestrator update = getUpdateOrchestrator();
        if(update == null) {
            return false;
        }

        mouseScreen.update(screenX, screenY);
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        // In dev mode with inputControl set, scrolling changes scaleFactor by 0.05 a notch and
        // does not zoom. A scroll with amountY of 0 falls through to the zoom code below.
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
        // Zoom moves by 0.05 per unit of amountY. For example, 0.5 with amountY of 2 becomes 0.6.
        float zoom = camera.getCameraZoomPercent() + (amountY * 0.05f);

        // With inputControl the zoom may go as low as -3. Otherwise it stays in [0, 1].
        if(inputControl) {
            zoom = MathUtils.clamp(zoom, -3f, 1f);
        } else {
            zoom = MathUtils.clamp(zoom, 0f, 1f);
        }
        // This delta is taken after clamping, so at a limit it is 0.
        float deltaZoom = zoom - originalZoom;

        camera.setCameraZoomPercent(zoom);

        updateCameraDelta(0, 0, deltaZoom);

        // The world point that was at the screen centre before zooming is put back at the centre
        // afterwards, so zoom keeps the view centred.
        centerCameraTo(centerOfScreen);
        return true;
    }

    /** @return the point of mouse in screen co-ordinates (does not change with zoom) */
    @Deprecated
    @Override
    public ScreenPoint getMouseScreenPosition() {
        return mouseScreen;
    }

    /** @return the point of mouse on canvas */
    @Override
    public CanvasPoint getMouseCanvasPosition() {
        return getMouseScreenPosition().toCanvasPoint(this);
    }

    /** @return the point of mouse in game world */
    @Override
    public WorldPoint getMouseWorldPosition() {
        return this.getMouseScreenPosition().toWorldPoint(this);
    }

    /** @return the point of mouse in game world */
    @Override
    public WorldPoint2F getMouseWorldPosition2F() {
        return this.getMouseScreenPosition().toWorldPoint2F(this);
    }

    /**
     * Reads the field once into a local, so the null check and the call use the same value.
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
     * Returns null when nothing is selected or the selection is not a pawn. The other getSelected
     * methods below follow the same rule for their own types.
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

    private final SpineRenderedEntities spineRenderedEntities = new SpineRenderedEntities(this);
    public SpineRenderedEntities getSpineRenderedEntities() {
        return spineRenderedEntities;
    }

    /** displays short feedback text at points in the world, if registered */
    private @Nullable InlineFeedbackRenderer inlineFeedbackRenderer = null;
    public void registerInlineFeedbackRenderer(InlineFeedbackRenderer renderer) {
        this.inlineFeedbackRenderer = renderer;
    }


    /**
     * Does nothing until a renderer has been registered.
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
     * Builds a game for tests. With assertAllChunksOnScreen, every point and area counts as on
     * screen. The display-mode warning is always ignored. World time, preferences and a snapshot
     * manager are filled in here, and the asset manager is cleared after the types are loaded.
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
            // The checked IOException is wrapped so the factory methods need no throws clause.
            throw new CreatingGameIOException(e);
        }
        return game;
    }

    /**
     * Unlike mockGame, this runs afterCreate and builds the UIs from the given world, then clears
     * assets and preferences again.
     */
    public static OniTestGame mockGameWithUserInterfaces(WorldSnapshot initialWorld) {
        OniTestGame game = mockGame(100, 100);

        game.afterCreate(false, false, false, false);
        game.resetUserInterfaces(initialWorld);

        game.requireAssetManager().clear();
        game.requirePreferences().clear();
        return game;
    }

    public static SingleWorldUpdateOrchestrator mockUpdateOrchestrator(OniTestGame game, World world, WorldSnapshotManager snapshotManager) {
        return new SingleWorldUpdateOrchestrator(game, world, game.getControls(), snapshotManager);
    }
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

    private int errorsHandled = 0;
    private static final int MAXIMUM_ERRORS_HANDLED_BEFORE_WE_GIVE_UP = 10;
    protected @Nullable WorldSnapshot latestWorld;

    @Override
    public void handle(Throwable e) {
        @Nullable Rollbar rollbar = this.rollbar;
        if(rollbar != null) {
            // Reporting to Rollbar is nested in two try blocks. If building the report data
            // throws, the error is still sent with a short note. If Rollbar itself throws, the
            // failure is logged and handling goes on to the error scene.
            try {
                try {
                    Map<String, Object> data = new RequiringHashMap<String, Object>();
                    rollbar.error(e, data);

                } catch (Exception e1) {
                    rollbar.error(e, SafeStringFormatter.sf("populateRollbarData threw: %s", e1.getMessage()));
                }
                // Closing with true is called right after each report, before the game may be shut
                // down or exited below.
                rollbar.close(true);
            } catch(Exception e1) {
                log.error("[could not pass to rollbar]");
                log.throwable(e1);
            }
        } else {
            log.error("[game had no rollbar]");
        }

        // In tests a handled error is rethrown so the test fails, unless one error was flagged to
        // be ignored. That flag is cleared after a single use, so it covers only the next error.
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
        // Only an UnrecoverableRuntimeException tells the main thread to shut down. Other errors
        // leave the game in the error state and error scene.
        if(e instanceof UnrecoverableRuntimeException) {
            ((ApplicationAwareOfMainThread)Gdx.app).letMainThreadKnowWereShuttingDown();
        }

        errorsHandled++;
        // Counts every handled error. Once more than ten have reached this point, the process
        // exits with the negated count as its status, so the first give-up exits with -11.
        if(errorsHandled > MAXIMUM_ERRORS_HANDLED_BEFORE_WE_GIVE_UP) {
            // give up after too many errors
            System.exit(-errorsHandled);
        }

    }

    /**
     * Throws when the selection manager is not yet set, like requireSelectionManager.
     */
    public SelectionManager getSelectionManager() {
        return NullUtils.requireNonNull(selectionManager);
    }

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
     * The story random source is seeded once, from the general random source, when the game is
     * built. setStoryRandom can replace it.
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

    private long lastFpsCaptureTime = -1;
    private static final long CAPTURE_FPS_EVERY_MS = 1000;
    private static final int MAXIMUM_FPS_CAPTURE_POINTS = 10;
    private final NumericArrayList<Integer> _capturedFps = new NumericArrayList<>(MAXIMUM_FPS_CAPTURE_POINTS);
    private final Object capturedFpsLock = new Object();

    private void possiblyRecordFramesPerSecond() {
        // Samples the FPS at most once every CAPTURE_FPS_EVERY_MS. With the starting time of -1,
        // the first call always records.
        if(System.currentTimeMillis() >= lastFpsCaptureTime + CAPTURE_FPS_EVERY_MS) {
            captureFps(Gdx.graphics.getFramesPerSecond());
            lastFpsCaptureTime = System.currentTimeMillis();
        }
    }

    private void captureFps(int fps) {
        synchronized (capturedFpsLock) {
            // Keeps only the newest MAXIMUM_FPS_CAPTURE_POINTS samples. The oldest are dropped
            // from the front.
            while(_capturedFps.size() >= MAXIMUM_FPS_CAPTURE_POINTS) {
                _capturedFps.remove(0);
            }
            _capturedFps.add(fps);
        }
    }

    public NumericArrayList<Integer> getCapturedFpsData() {
        synchronized (capturedFpsLock) {
            // Hands out a copy made under the lock, so callers can read it while capture goes on.
            return this._capturedFps.copy();
        }
    }
}
