package org.quamevo.adaptory.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.rollbar.notifier.Rollbar;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.SingleWorldUpdateOrchestrator;
import org.quamevo.adaptory.events.PendingActiveEventProcessor;
import org.quamevo.adaptory.game.GameSessionLengthTracker;
import org.quamevo.adaptory.gdx.render.AbstractSpineRenderer;
import org.quamevo.adaptory.gdx.render.GameTooltipHolder;
import org.quamevo.adaptory.gdx.render.GameTooltipRenderer;
import org.quamevo.adaptory.gdx.render.NormalRenderer;
import org.quamevo.adaptory.gdx.save.HasSaveGameManager;
import org.quamevo.adaptory.gdx.save.SaveGameLocation;
import org.quamevo.adaptory.gdx.scenes.MainScene;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.adaptory.util.IntegerHashMap;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SystemProperties;
import org.quamevo.adaptory.util.ThreadExceptionHandler;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.app.CoreApplication;
import org.quamevo.gdx.app.LogToDisk;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.glsl.GlslRenderer;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.i18n.SupportedLocales;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.mixpanel.Mixpanel;
import org.quamevo.gdx.render.BackgroundSpriteRenderingApplication;
import org.quamevo.gdx.ui.VisibleComponent;
import org.quamevo.stories.HasStoryDatabase;

@NonNullByDefault
public class OniTestGame extends BackgroundSpriteRenderingApplication
        implements InputProcessor, ThreadExceptionHandler,
        HasStoryDatabase, HasSaveGameManager, HasRequiringPrefs, HasConfiguredScales, RenderedToScreen,
        GameSessionLengthTracker, GlobalGameTypeDatabase.GlobalGameTypeDatabaseMethods {

    private static final GdxLog log = GdxLog.newLog(OniTestGame.class);

    private @Nullable Rollbar rollbar;
    private @Nullable RequiringPrefs preferences;
    private @Nullable Mixpanel mixpanel;
    private @Nullable PendingActiveEventProcessor activeEventProcessor;

    private final MainScene mainScene;

    private final RequiringMap<OniTestGameScene<?>, List<Renderer>> combinedRenderers = new RequiringHashMap<>();

    private boolean lastGdxFullscreen = false;
    private int lastGdxWidth = -1;
    private int lastGdxHeight = -1;
    private boolean lastGdxVariablesUpdated = false;

    private long lastMusicTrackStoppedAt = 1;
    protected @Nullable WorldSnapshot latestWorld;

    private static @Nullable SystemProperties systemProperties;

    /**
     * Caches the display state for error reports; display.updated stays false until this method
     * has run at least once.
     */
    private void updateLastGdxVariables() {
        lastGdxFullscreen = Gdx.graphics.isFullscreen();
        lastGdxWidth = Gdx.graphics.getWidth();
        lastGdxHeight = Gdx.graphics.getHeight();
        lastGdxVariablesUpdated = true;
    }

    /**
     * Fills the custom data attached to Rollbar reports. Every value here is a snapshot of state,
     * and each group is guarded so that one missing part does not stop the rest from being
     * recorded.
     */
    public void addAdditionalRollbarData(Map<String, @Nullable Object> custom) {
        var controls = getControls();
        custom.put("devMode", controls.isDevMode());
        custom.put("devControls", controls.isDevControlsAvailable());
        custom.put("booth", OniAssetManager.isBooth());
        custom.put("demo", OniAssetManager.isDemo());

        // The debug dialogs exist only on the main scene, so their visibility is reported only
        // when it is current and its user interfaces exist.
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
        // The global playtime read can throw; it is logged so the remaining report fields are
        // still filled.
        try {
            custom.put("playtime.global", requirePreferences().getGlobalPlaytimeHours());
        } catch (RuntimeException e) {
            log.throwable(e);
        }

        // world data
        var worldCopy = latestWorld;
        if (worldCopy != null) {
            custom.put("world.tick", worldCopy.getTick());
            custom.put("world.width", worldCopy.getWidth());
            custom.put("world.height", worldCopy.getHeight());
        }

        // fps
        var fps = getCapturedFpsData();
        // -1 marks the case where no FPS samples have been captured yet.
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

    private static boolean isNotNullAndVisible(@Nullable VisibleComponent v) {
        return v != null && v.isVisible();
    }

    private Mixpanel createMixpanel(RequiringPrefs prefs) {
        log.info("creating mixpanel...");
        return NullUtils.requireNonNull(Mixpanel.init(prefs, "YOUR_MIXPANEL_TOKEN", getEnvironmentLabel(),
                getVersion()));
    }

    public @Nullable Mixpanel getMixpanel() {
        return mixpanel;
    }

    @Override
    protected void setupLogger() {
        super.setupLogger();
        LogToDisk.updateLog();
    }

    @Override
    public void afterCreate() {
        OniAssetManager.assertOnMainThread("#afterCreate should be on main thread");
        systemProperties = SystemProperties.populate();
        afterCreate(true, true, true, true);
    }

    public void createNewMixpanel() {
        mixpanel = createMixpanel(requirePreferences());
    }

    /**
     * Does nothing if Mixpanel was never created; after it returns, getMixpanel returns null.
     */
    public void removeMixpanel() {
        var mixpanel = this.mixpanel;
        if (mixpanel != null) {
            mixpanel.stopAndDispose();
            this.mixpanel = null;
        }
    }

    public void createNewRollbar() {
        rollbar = createRollbar();
    }

    /**
     * Errors while closing are printed instead of thrown, so the field is always cleared even if
     * the close fails.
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

    @Override
    public void applyAnyChangesFromPreferences() {
        var prefs = requirePreferences();

        // Both clients are torn down before being recreated, so turning an option off stops
        // sending at once and turning it on gets a fresh client built from the current
        // preferences.
        removeMixpanel();
        removeRollbar();

        if (prefs.isAllowedToSendMixpanel()) {
            createNewMixpanel();
        }
        if (prefs.isAllowedToSendRollbar()) {
            createNewRollbar();
        }
        // With continuous music on, the stopped-at time is reset to 1, its starting value.
        if (prefs.isContinuousMusic()) {
            lastMusicTrackStoppedAt = 1;
        }
        toggleDisplayFromPreferences();
        updateLocaleFromPreferences();

        // Callbacks run last, after the locale and display have been updated from the new
        // preferences.
        for (PreferencesUpdatedCallback callback : preferencesUpdatedCallbacks) {
            callback.preferencesUpdated(prefs);
        }
    }

    private final RequiringList<PreferencesUpdatedCallback> preferencesUpdatedCallbacks = new RequiringArrayList<>();

    @Override
    public void addPreferencesUpdatedCallback(PreferencesUpdatedCallback callback) {
        preferencesUpdatedCallbacks.add(callback);
    }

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
        if (cli.hasOption(CommandLineOptions.CLIOption.WINDOWED)) {
            log.info("forcing windowed mode (--windowed)");
            preferences.put(RequiringPrefs.PreferenceKeyBoolean.FULLSCREEN, false);
        }
        // Checked after WINDOWED, so if both flags are given fullscreen wins.
        if (cli.hasOption(CommandLineOptions.CLIOption.FULLSCREEN)) {
            log.info("forcing fullscreen mode (--fullscreen)");
            preferences.put(RequiringPrefs.PreferenceKeyBoolean.FULLSCREEN, true);
        }
        // --fullscreen-size forces exclusive fullscreen: FULLSCREEN on and WINDOWED_FULLSCREEN
        // off, otherwise the stored size would have no effect.
        if (cli.hasOption(CommandLineOptions.CLIOption.FULLSCREEN_SIZE)) {
            log.info("forcing fullscreen size (--fullscreen-size)");
            preferences.put(RequiringPrefs.PreferenceKeyBoolean.FULLSCREEN, true);
            preferences.put(RequiringPrefs.PreferenceKeyBoolean.WINDOWED_FULLSCREEN, false);
            preferences.put(RequiringPrefs.PreferenceKeyString.FULLSCREEN_SIZE,
                    cli.requireString(CommandLineOptions.CLIOption.FULLSCREEN_SIZE));
        }
    }

    private boolean alreadyCreated = false;

    public void afterCreate(boolean initRollbar, boolean initMixpanel, boolean initSpine, boolean initGdxCursors) {
        // Creation runs once only; a second call throws rather than re-reading preferences and
        // creating a second set of telemetry clients.
        if (alreadyCreated) {
            throw new IllegalStateException("already created");
        }
        alreadyCreated = true;
        super.afterCreate();

        getSaveGameManager().afterCreate();
        SaveGameLocation saveGameLocation = getSaveGameManager().requireSaveGameLocation();

        // Preferences are stored next to the save games, so the save game manager must run
        // afterCreate first to know the location.
        this.preferences = RequiringPrefs.getInstance(saveGameLocation);
        RequiringPrefs preferences = NullUtils.expectConcurrentNonNull(this.preferences);
        preferences.incrementStartupCount();

        if (initRollbar && preferences.isAllowedToSendRollbar()) {
            createNewRollbar();
        }

        if (initMixpanel && preferences.isAllowedToSendMixpanel()) {
            createNewMixpanel();
        }

        // Command-line overrides are applied after the telemetry decisions above, so --windowed or
        // --fullscreen never affect whether Rollbar or Mixpanel start.
        replacePreferencesFromCommandLine(preferences);

        // A failure to load types is fatal to startup, so the checked IOException is rethrown
        // unchecked.
        try {
            loadTypes();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        activeEventProcessor = new PendingActiveEventProcessor(this);
        // The locale and display settings depend on preferences, and must be applied before the
        // cursors and input multiplexer are set up below.
        updateLocaleFromPreferences();
        toggleDisplayFromPreferences();
        mouseCursorManager.updateCursors(requireMouseCursorsDatabase(), initGdxCursors);
        resetInputMultiplexer();
        Gdx.graphics.setTitle(SafeStringFormatter.sf("Adaptory %s", getVersion()));
    }

    private void updateLocaleFromPreferences() {
        var prefs = requirePreferences();
        var locale = SupportedLocales.getLocale(prefs.get(RequiringPrefs.PreferenceKeyString.LOCALE));
        getControls().setLocale(locale);
    }

    private float scaleFactor = 1f;

    @Override
    public float getUserInterfaceScalingFactor() {
        return scaleFactor;
    }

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

    @Override
    protected DimensionInt getCurrentDesiredWindowedSize() {
        var preferences = requirePreferences();
        int width = preferences.get(RequiringPrefs.PreferenceKeyInteger.WINDOW_MODE_WIDTH);
        int height = preferences.get(RequiringPrefs.PreferenceKeyInteger.WINDOW_MODE_HEIGHT);
        return new DimensionInt(width, height);
    }

    @Override
    protected @Nullable Integer getPreferredMonitorIndex() {
        var preferences = requirePreferences();
        int monitor = preferences.get(RequiringPrefs.PreferenceKeyInteger.MONITOR);
        // A monitor equal to the preference's default counts as "no preference", so null is
        // returned and the caller picks the monitor itself.
        if (monitor == RequiringPrefs.PreferenceKeyInteger.MONITOR.getDefaultValue()) {
            return null;
        }

        return monitor;
    }

    @Override
    protected DimensionInt getMinimumWindowedSize() {
        return new DimensionInt(1000, 800);
    }

    @Override
    public @Nullable DimensionInt getCurrentDesiredFullscreenSize() {
        var preferences = requirePreferences();
        String s = preferences.get(RequiringPrefs.PreferenceKeyString.FULLSCREEN_SIZE);
        // An empty FULLSCREEN_SIZE means no explicit size was chosen, so null is returned instead
        // of a parsed dimension.
        if (s.isEmpty()) {
            return null;
        }

        // Splits on the first literal "x" only (Pattern.quote keeps it from being read as a
        // regex); "1920x1080" gives w=1920, h=1080. A value with no "x" leaves bits with one
        // element and bits[1] throws, and a non-numeric part throws NumberFormatException.
        String[] bits = s.split(Pattern.quote("x"), 2);
        int w = Integer.valueOf(bits[0]);
        int h = Integer.valueOf(bits[1]);
        return new DimensionInt(w, h);
    }

    @Override
    protected void toggleDisplayFromPreferences() {
        var preferences = requirePreferences();
        this.scaleFactor = preferences.get(RequiringPrefs.PreferenceKeyFloat.SCALE_FACTOR);
        super.toggleDisplayFromPreferences();
    }

    private IntegerHashMap shaderStepsTimeMs = new IntegerHashMap();
    private IntegerHashMap lastShaderStepsTimeMs = new IntegerHashMap();
    private long lastShaderStepsSeconds = 0;
    private static final int SHADER_STEPS_EVERY_SECONDS = 1;
    public static final boolean SAVE_COPIES_OF_SHADER_TEXTURES = false;
    private static final boolean SHOW_CHANGE_LAYER_DATA_IN_DEV_MODE = false;

    /**
     * Rolls the timing map over once the wall-clock second changes, keeping the last complete
     * second in lastShaderStepsTimeMs. The new map is presized to the old one's size, since the
     * same steps are expected each second.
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
        // Variable capture is always off on this render path.
        final boolean captureVariables = false;
        final OniTestGameScene<?> scene = requireCurrentScene();
        final List<Renderer> renderers = combinedRenderers.require(scene);
        final NormalRenderFrameContext normalContext = new NormalRenderFrameContext(context);
        final RequiringMap<ScreenArea, UntranslatedString> gameTooltipAreas = new RequiringHashMap<>();
        final GameTooltipHolder gameTooltipHolder = scene.requireGameTooltipHolder();
        final var skeletonRenderer = getSpineSkeletonRenderer();
        long rendererStartTime = 0;
        // The renderers are drawn in list order, so the list order is the layer order. Any failure
        // is rethrown with the renderer named, so the frame fails with context instead of skipping
        // a layer.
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

                    // renderGlslLayers takes a list, so each GLSL renderer is wrapped alone. This
                    // keeps it in its place among the normal renderers and allows it to be timed
                    // on its own.
                    var wrappedList = RequiringArrayList.of(glslRenderer);
                    renderGlslLayers(wrappedList, betterBatch, chunksOnScreen, world, glslSpecificLatency, glslCounts,
                            gameWorldDeltaTime, captureVariables);
                    if (showFrameTiming) {
                        long time = System.currentTimeMillis() - rendererStartTime;
                        context.getRendererTiming().add(glslRenderer.getKey(), time);
                    }
                    continue;
                }
                if (r instanceof NormalRenderer normalRenderer) {
                    // Normal renderers that do not render on the active control layer are skipped
                    // entirely, including their tooltip areas.
                    if (!normalRenderer.rendersOnLayer(getControls().getLayer())) {
                        continue;
                    }
                    if (showFrameTiming) {
                        rendererStartTime = System.currentTimeMillis();
                    }

                    // The renderer's blend or render mode must be applied to the batch before it
                    // draws.
                    normalRenderer.getRenderMode().apply(betterBatch);

                    final var world = context.getWorld();
                    normalRenderer.drawToBatch(betterBatch, normalContext);

                    if (normalRenderer instanceof AbstractSpineRenderer<?> sr) {
                        // Spine drawing is skipped when no skeleton renderer is available.
                        if (skeletonRenderer != null) {
                            sr.doSpineDraw(world, betterBatch, skeletonRenderer);
                        }
                    }

                    if (normalRenderer instanceof GameTooltipRenderer gtr) {
                        Map<ScreenArea, UntranslatedString> rendererTooltipAreas = gtr.getGameTooltipAreas();
                        // Tooltip areas from all renderers are merged, and a later renderer's area
                        // replaces an equal earlier one. The holder is updated once, after every
                        // renderer has drawn.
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

        gameTooltipHolder.updateTooltipAreas(gameTooltipAreas);
    }

    /**
     * Counts as loading until an update orchestrator exists, and while a world replacement is
     * queued for the start of a frame.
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
        // A frame slower than 1/20 s (below 20 FPS) is logged, up to 10000 times, so a long slow
        // session cannot flood the log.
        if (realWorldDeltaTime > 1f / 20 && slowFrameCount < MAXIMUM_SLOW_FRAME_LOGS) {
            slowFrameCount++;
            log.info("Slow frame @ %s: %s", world.getTick(), realWorldDeltaTime);
        }
    }

    public static final Color WORLD_BACKGROUND_COLOR = Color.valueOf("#221d17");
    private static final boolean SHOW_COMBINED_RENDERER_TIMINGS = true;
    public static final boolean DEBUG_PRINT_COMBINED_RENDERER_TIMINGS = false;
    private final LatencyCounter rendererTimingsSum = new LatencyCounter();
    private int rendererTimingsSumCount = 0;
    private static final boolean PROFILE_BATCH_DRAWS = false;
    private static final boolean DEBUG_CONTROL_STATE = false;
    private static final boolean DEBUG_RENDER_CHUNK_BOUNDS = false;
    private static final boolean SHOW_COMBINED_BUFFERED_COMPONENT_TIMINGS = false;
    private static final boolean DEBUG_PRINT_COMBINED_BUFFERED_COMPONENT_TIMINGS = false;
    private final LatencyCounter bufferedComponentTimingsSum = new LatencyCounter();
    private int bufferedComponentTimingsSumCount = 0;

    private boolean loadedAtLeastOnceGame = false;

    public boolean isLoadedAtLeastOnceGame() {
        return loadedAtLeastOnceGame;
    }

    public static final boolean HIDE_PENDING_AND_TILE_INFORMATION_WHEN_OVER_UI = true;

    private static final boolean DEBUG_CURRENT_SCENE = false;
    
}
