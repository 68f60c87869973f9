package org.quamevo.adaptory.gdx;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.MathUtils;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.concurrency.SingleWorldUpdateOrchestrator;
import org.quamevo.adaptory.game.GameSessionLengthTracker;
import org.quamevo.adaptory.game.UserInterfaceStates;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.Biome;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.CharliType;
import org.quamevo.adaptory.gdx.render.BuildingTypeTilesetSelectorInstance;
import org.quamevo.adaptory.gdx.save.HasSaveGameManager;
import org.quamevo.adaptory.gdx.scenes.MainScene;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.model.generated.TileErrandRead;
import org.quamevo.adaptory.paths.PathfindingCache;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.ui.CharliManager;
import org.quamevo.adaptory.ui.CssBoxHyperlinker;
import org.quamevo.adaptory.ui.callbacks.StartNewGameCallback;
import org.quamevo.adaptory.util.FloatPair;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.ThreadExceptionHandler;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.util.progress.ProgressBar;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.fmod.ActiveEventInstance;
import org.quamevo.fmod.FMODPoint;
import org.quamevo.fmod.StopMode;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.app.EmptyDesktopWindowListener;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.geometry.OffscreenCanvasPoint;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.render.BackgroundSpriteRenderingApplication;
import org.quamevo.gdx.ui.cssbox.CssBox;
import org.quamevo.gdx.ui.cssbox.CssBoxSoundableEvent;
import org.quamevo.stories.HasStoryDatabase;

@NonNullByDefault
public class OniTestGame extends BackgroundSpriteRenderingApplication
        implements InputProcessor, ThreadExceptionHandler, HasStoryDatabase, HasSaveGameManager, HasRequiringPrefs,
        HasConfiguredScales, RenderedToScreen, GameSessionLengthTracker,
        GlobalGameTypeDatabase.GlobalGameTypeDatabaseMethods {
    private static final GdxLog log = GdxLog.newLog(OniTestGame.class);

    private float totalAbsoluteDeltaX = 0;
    private float totalAbsoluteDeltaY = 0;
    private float totalAbsoluteDeltaZoom = 0;

    private boolean inputAlt = false;

    private final CssBoxHyperlinker cssBoxHyperlinker = new CssBoxHyperlinker(this);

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

    private final SimulationConfig simulationConfig;

    @Override
    public SimulationConfig getSimulationConfig() {
        return simulationConfig;
    }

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

    private final OniTestSaveGameManager saveGameManager;

    @Override
    public @NonNull OniTestSaveGameManager getSaveGameManager() {
        return saveGameManager;
    }

    private final ProgressBar progressBar = new ProgressBar();

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    private int lastPendingBuildActionsCount = 0;
    private static final int FMOD_MAXIMUM_TOTAL_DRAG_LENGTH = 99;
    private static final int FMOD_MINIMUM_CHANGE_IN_DRAG_LENGTH = -10;
    private static final int FMOD_MAXIMUM_CHANGE_IN_DRAG_LENGTH = 10;
    private @Nullable ActiveEventInstance pendingBuildActionSound = null;
    private @Nullable WorldPoint pendingBuildActionLastPosition = null;
    private static final boolean DEBUG_PENDING_BUILD_ACTION_SOUNDS = false;

    /**
     * Returns true when the point already holds this building type, or holds a BUILD errand for
     * it. With no world loaded it returns false.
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
     * Drives a single looping drag sound whose parameters follow the number of valid pending build
     * actions, the mouse position and whether the drag ends on a matching building.
     */
    public void updateLatestPendingBuildActionsDuringDrag(final BuildingType buildingType,
            final RequiringList<WorldActionCommand> pendingActions, final WorldPoint finalDragPoint) {
        // With no drag sound configured, the count is reset so the next drag that has one starts
        // its change-in-length from zero.
        if (!buildingType.hasPendingDragActionsPlaySound()) {
            lastPendingBuildActionsCount = 0;
            return;
        }
        final OptionalFMODEvent sound = buildingType.requirePendingDragActionsPlaySound();
        // Returns without touching the stored count or instance when the event is not in the FMOD
        // bank.
        if (!sound.isExistsInFmod()) {
            return;
        }
        // Length is capped at 99 so the "Total drag length" parameter never exceeds that value,
        // however long the drag gets.
        int length = Math.min(pendingActions.size(), FMOD_MAXIMUM_TOTAL_DRAG_LENGTH);
        // The sign is previous minus current, so a growing drag gives a negative change. For
        // example, going from 5 to 20 pending actions gives 5 - 20 = -15, which is clamped to -10.
        int diff = lastPendingBuildActionsCount - length;
        diff = MathUtils.clamp(diff, FMOD_MINIMUM_CHANGE_IN_DRAG_LENGTH, FMOD_MAXIMUM_CHANGE_IN_DRAG_LENGTH);
        ActiveEventInstance lastSound = pendingBuildActionSound;
        final WorldPoint lastPosition = pendingBuildActionLastPosition;
        final WorldPoint currentPosition = getMouseWorldPosition();
        // Reported to FMOD as 1 or 0, because event parameters are floats.
        boolean endPointConnected = hasExistingBuildingTypeOrPendingBuildingTypeAt(buildingType, finalDragPoint);
        final RequiringHashMap<String, Float> parameters = RequiringHashMap.of(
                "Total drag length", Float.valueOf(length),
                "Change in drag length", Float.valueOf(diff),
                "End point is connected", Float.valueOf(endPointConnected ? 1 : 0));
        // The first call of a drag starts the instance, and later calls only update it.
        if (lastSound == null) {
            lastSound = possiblyStartInstanceAt(currentPosition.toWorldPoint2F(), sound, parameters);
            pendingBuildActionSound = lastSound;
            pendingBuildActionLastPosition = currentPosition;
            lastPendingBuildActionsCount = length;
        } else {
            // Updates are sent only when the mouse has moved or the action count has changed, so
            // an unchanged frame costs no FMOD call.
            if (lastPosition == null || !lastPosition.equals(currentPosition)
                    || length != lastPendingBuildActionsCount) {
                final FMODPoint position = getFMODPointForPosition(currentPosition.toWorldPoint2F());
                lastSound.update(position, parameters);
                lastPendingBuildActionsCount = length;
            }
        }
    }

    /**
     * Only BUILD drags whose building type has a drag sound keep the sound alive. Every other
     * state, including no action, falls through and stops it.
     */
    private void possiblyPlayActiveDragSounds(final InteractionState drag) {
        if (drag.hasAction() && drag.requireAction().equals(WorldAction.BUILD)) {
            final BuildingType type = drag.getBuildingType();
            if (type != null) {
                if (type.hasPendingDragActionsPlaySound()) {
                    WorldPoint dragEnd = getMouseWorldPosition();
                    final RequiringList<WorldActionCommand> possibleActions = drag.createPendingActions(dragEnd);
                    // Only commands that could currently apply to the latest world are counted, so
                    // blocked tiles do not lengthen the sound.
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
     * Fades the drag sound out instead of cutting it, then clears the reference so the next drag
     * starts a new instance.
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
     * Returns null with no world or with the screen centre outside the world. Fogged cells use the
     * dedicated fog-of-war biome instead of the generated one.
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
    private @Nullable Biome currentAmbientBiome = null;

    public static final boolean ENABLE_LOOPING_AMBIENCE = true;

    /**
     * Changes the looping ambience only when the biome changes, and Objects.equals treats two
     * nulls as equal. The old loop fades out before the new one starts.
     */
    private void updateAmbienceSound() {
        final Biome newBiome = getCurrentFmodBiome();
        if (!(Objects.equals(currentAmbientBiome, newBiome))) {
            final ActiveEventInstance currentBiome = currentAmbienceSound;
            if (currentBiome != null) {
                currentBiome.stop(StopMode.ALLOW_FADEOUT);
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
            // The biome is recorded even when it has no playable ambience, so the lookup is not
            // retried every frame for that biome.
            currentAmbientBiome = newBiome;
        }
    }

    private static final FloatPair AMBIENCE_RANDOM_DELAY_SECONDS = FloatPair.valueOf(5, 7);
    private long nextAmbienceOneShotAfter = -1;
    private static final FloatPair AMBIENCE_RANDOM_OFFSET_WORLDPOINT_X = FloatPair.valueOf(-20, 20);
    private static final FloatPair AMBIENCE_RANDOM_OFFSET_WORLDPOINT_Y = FloatPair.valueOf(-10, 10);

    /**
     * Plays a one-shot biome sound at a random point near the screen centre every 5 to 7 seconds.
     */
    private void triggerAmbienceSounds() {
        final long currentTimeMs = System.currentTimeMillis();
        // The initial value of -1 makes the first call fire immediately.
        if (currentTimeMs >= nextAmbienceOneShotAfter) {
            final long nextDelayMs = (long) (AMBIENCE_RANDOM_DELAY_SECONDS.random() * 1000);
            // The next time is scheduled before the biome is checked, so with no biome or no
            // one-shot sound the check still waits a full delay. For example, a roll of 6.2 gives
            // 6200 ms.
            nextAmbienceOneShotAfter = currentTimeMs + nextDelayMs;

            final Biome biome = getCurrentFmodBiome();
            if (biome != null) {
                if (biome.hasAmbienceOneShotSound()) {
                    OptionalFMODEvent event = biome.requireAmbienceOneShotSound();
                    // Offsets are up to 20 world units horizontally and 10 vertically around the
                    // screen centre.
                    final float dx = AMBIENCE_RANDOM_OFFSET_WORLDPOINT_X.random();
                    final float dy = AMBIENCE_RANDOM_OFFSET_WORLDPOINT_Y.random();
                    final WorldPoint2F location = getCenterOfScreen().add(dx, dy);
                    possiblyPlayAt(location, event);
                }
            }
        }
    }

    @Override
    protected boolean shouldPlayPauseSounds() {
        return !isCurrentlyInBlackout();
    }

    public static final boolean ENABLE_AMBIENCE_ONESHOTS = true;

    public boolean hasPlayableWorld() {
        return hasLatestWorld() && requireLatestWorld().isPlayableWorld();
    }

    private Instant sessionStartedAt = NullUtils.expectNonNull(Instant.now());
    private long playTimeSecondsBeforeCurrentSession = 0;
    private int sessionCount = 1;

    /**
     * The restored play time and session count come from the previous save, and this session is
     * counted on top of them.
     */
    public void startNewSession(final long playTimeSecondsBeforeCurrentSession, final int previousSessionCount,
            final float totalAbsoluteDeltaX, final float totalAbsoluteDeltaY, final float totalAbsoluteDeltaZoom) {
        this.sessionStartedAt = NullUtils.expectNonNull(Instant.now());
        this.playTimeSecondsBeforeCurrentSession = playTimeSecondsBeforeCurrentSession;
        this.sessionCount = previousSessionCount + 1;
        startNewGame(totalAbsoluteDeltaX, totalAbsoluteDeltaY, totalAbsoluteDeltaZoom);
    }

    /**
     * Starting a game also cancels any pending booth reset.
     */
    private void startNewGame(final float totalAbsoluteDeltaX, final float totalAbsoluteDeltaY,
            final float totalAbsoluteDeltaZoom) {
        this.totalAbsoluteDeltaX = totalAbsoluteDeltaX;
        this.totalAbsoluteDeltaY = totalAbsoluteDeltaY;
        this.totalAbsoluteDeltaZoom = totalAbsoluteDeltaZoom;
        gameRestartsAt = null;
    }

    /**
     * Whole seconds since this session started, with the fraction dropped.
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
     * Needs both the Alt modifier held and the dev command-line option.
     */
    public boolean isScreenshotModeEnabled() {
        return inputAlt && canScreenshotModeBeEnabled();
    }

    private final CharliManager charliManager = new CharliManager(this);

    public CharliType requireOnlyCharliType() {
        return requireCharliType(CHARLI_TYPE_ONLY_ID);
    }

    public static final String CHARLI_TYPE_ONLY_ID = "charli";

    public CharliManager getCharliManager() {
        return charliManager;
    }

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
     * Any existing countdown is replaced by a fresh 300 seconds from now.
     */
    public void startBoothResetTimer() {
        gameRestartsAt = Instant.now().plus(BOOTH_RESET_TIMER_SECONDS, ChronoUnit.SECONDS);
    }

    /**
     * Returns null when no countdown is running. The value can be zero or negative once the
     * deadline has passed.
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
     * The timer is cleared before the new game starts, so one expiry triggers only one restart.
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
     * A single cache is shown as its bare count, and several caches are shown as "label=count"
     * pairs joined by commas.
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
     * The paused state is read before the superclass toggles it, so pausing from running counts a
     * pause and resuming counts an unpause. Toggles not triggered by the player record no
     * statistic.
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
     * Reports false when preferences are not loaded yet.
     */
    public boolean hasWelcomeWindowBeenShown() {
        final RequiringPrefs prefs = getPreferences();
        if (prefs == null) {
            return false;
        }
        return prefs.get(RequiringPrefs.PreferenceKeyBoolean.DISPLAYED_WELCOME_DATA_COLLECTION);
    }

    /**
     * Returns null until the main scene has renderers.
     */
    public @Nullable WorldPoint2F getLastRenderedPosition(final PawnRead pawn) {
        MainScene.MainSceneRenderers renderers = getMainScene().getRenderers();
        if (renderers == null) {
            return null;
        }
        return renderers.getPawnRendererMain().getLastRenderedPosition(pawn);
    }
}
