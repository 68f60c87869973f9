package org.quamevo.adaptory.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.concurrency.SingleWorldUpdateOrchestrator;
import org.quamevo.adaptory.events.PendingActiveEventProcessor;
import org.quamevo.adaptory.game.GameSessionLengthTracker;
import org.quamevo.adaptory.game.types.generated.Biome;
import org.quamevo.adaptory.game.types.generated.DifficultyLevel;
import org.quamevo.adaptory.gdx.render.NormalChangeLayerRenderer;
import org.quamevo.adaptory.gdx.save.HasSaveGameManager;
import org.quamevo.adaptory.gdx.scenes.ErrorScene;
import org.quamevo.adaptory.gdx.scenes.MainScene;
import org.quamevo.adaptory.gdx.scenes.UpdateableScene;
import org.quamevo.adaptory.ui.FpsInfoPanel;
import org.quamevo.adaptory.ui.LoadingScreenStatusRenderer;
import org.quamevo.adaptory.util.IntegerHashMap;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.ThreadExceptionHandler;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.fmod.ActiveEventInstance;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.glsl.GlslLayerShader;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.render.BackgroundSpriteRenderingApplication;
import org.quamevo.gdx.render.TextureAtlasLayer;
import org.quamevo.gdx.text.FontLayout;
import org.quamevo.stories.HasStoryDatabase;

@NonNullByDefault
public class OniTestGame extends BackgroundSpriteRenderingApplication implements InputProcessor,
        ThreadExceptionHandler, HasStoryDatabase, HasSaveGameManager, HasRequiringPrefs, HasConfiguredScales,
        RenderedToScreen, GameSessionLengthTracker, GlobalGameTypeDatabase.GlobalGameTypeDatabaseMethods {
    private @Nullable PendingActiveEventProcessor activeEventProcessor;
    private final MainScene mainScene;
    private final ErrorScene errorScene;

    protected boolean forceErrorScene = false;
    private long lastUiMillis = -1;

    public final Locks locks = new Locks();
    private boolean updatedToNewWorld = false;
    private boolean worldHasLoadedAllAssetsAtLeastOnce = false;
    private IntegerHashMap lastShaderStepsTimeMs = new IntegerHashMap();

    public static final Color WORLD_BACKGROUND_COLOR = Color.valueOf("#221d17");
    private final LatencyCounter rendererTimingsSum = new LatencyCounter();
    private int rendererTimingsSumCount = 0;
    private boolean loadedAtLeastOnceGame = false;

    private int lastBetterBatchTextureSwapCount = -1;

    private long lastMusicTrackStoppedAt = 1;

    private final RequiringMap<Long, ActiveEventInstance> activeWorldBuffMusics = new RequiringHashMap<>();

    private final List<RequiresWorldUpdateOnEveryFrame> registeredRequiresWorldUpdates = new ArrayList<>();
    private boolean inputShift = false;
    private boolean inputControl = false;
    private boolean inputAlt = false;

    public final List<Long> pendingProcessedGameEvents = Collections.synchronizedList(new ArrayList<>());

    private final SpineRenderedEntities spineRenderedEntities = new SpineRenderedEntities(this);
    protected @Nullable WorldSnapshot latestWorld;
    private @Nullable Biome currentAmbientBiome = null;

    public boolean shouldShowPendingAndTileInformationCursor() {
        return !getScreenInputProcessor().isMouseLastCaptured();
    }

    @Override
    protected void renderStep() {
        LatencyCounter latency = new LatencyCounter();
        updateLastGdxVariables();

        if (forceErrorScene) {
            setCurrentScene(errorScene);
            renderCurrentScene();
            return;
        } else if (isGameLoadingAssets()) {
            renderLoadingAssets(!loadedAtLeastOnceGame);
            return;
        }
        // Set only once asset loading has finished, so later loading passes call
        // renderLoadingAssets with false and the first-load presentation appears only before any
        // game has been shown.
        loadedAtLeastOnceGame = true;

        SingleWorldUpdateOrchestrator update = getUpdateOrchestrator();
        // A null orchestrator means no world exists yet; the loading scene is rendered and the
        // rest of the frame, which needs a world snapshot, is skipped.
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

        // updateToNewWorld runs only while the flag is false, which keeps the per-world setup to
        // once per world rather than once per frame.
        if (updatedToNewWorld == false) {
            updateToNewWorld(update);
        }
        applyAnyActualGameWorldCallbacks(update);

        // The scene is read here, after updateToNewWorld and the world callbacks have had their
        // chance to switch scenes, so the rest of the frame renders whichever scene those steps
        // left current.
        OniTestGameScene<?> currentScene = requireCurrentScene();
        if (currentScene instanceof UpdateableScene uscene) {
            uscene.update();
        }

        OniAssetManager assetManager = requireAssetManager();
        FontLayout fontSmall = getFontSmall();

        // startNewFrame is called before fetching the snapshot so the snapshot and the frame's
        // timing both belong to the same frame.
        update.startNewFrame();

        @NonNull
        WorldSnapshot world = update.getLatestFullWorldSnapshotWithoutBlocking();

        // Kept in a field so code outside this frame can reach the last rendered world; it is
        // assigned before any drawing, even if drawing later fails.
        this.latestWorld = world;
        latency.mark("latestWorld");

        getControls().startFrame(world.getTimeManager());

        // The main scene must never draw a starting world; doing so is treated as a programming
        // error and thrown rather than silently rendered.
        if (currentScene instanceof MainScene) {
            if (GameStarterAndStopper.isWorldAStartingWorldThatShouldntBeRendered(world)) {
                throw new IllegalStateException(SafeStringFormatter.sf(
                        "scene %s should not try to render a loading world: %s", currentScene, world));
            }
        }

        float realWorldDeltaTime = getRealWorldDeltaTime();
        // Game time scales real time by the current speed, so at speed 2 a 0.016 s frame advances
        // the world animations by 0.032 s, and at speed 0 game-time animation stops.
        float gameWorldDeltaTime = realWorldDeltaTime * getControls().getActualSpeed();

        // Start of the draw timer reported in the "Draw:" debug line, so that figure covers
        // everything from here up to the moment the line is built.
        long startTime = System.currentTimeMillis();

        possiblyLogSlowFrame(realWorldDeltaTime, world);

        // Failures in event processing, panel visibility, offscreen buffers or Spine updates go to
        // handle() and end the frame before beginBatch(), so a batch is never begun without its
        // matching endBatch().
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
        // Everything between here and endBatch() is caught and passed to handle() without
        // returning, so endBatch() still runs even when drawing throws partway through.
        beginBatch();
        try {
            BetterBatch betterBatch = new BetterBatch(this, requireBatch(), realWorldDeltaTime, gameWorldDeltaTime);

            WorldArea onScreen = getOnscreenWorldArea();
            CanvasArea fullScreen = onScreen.toCanvasArea(this);
            // Black over the whole visible canvas first, then the world background colour over
            // only the world's own extent, so the area outside the map stays black.
            TextureRegion tex = getSharedTextureAtlas().getColourRegion(TextureAtlasLayer.OVERLAYS, true);
            betterBatch.draw(tex, fullScreen, Color.BLACK);

            TextureRegion tex1 = getSharedTextureAtlas().getColourRegion(TextureAtlasLayer.OVERLAYS, true);
            // Covers tiles 0 to width and 0 to height of the world, regardless of what part is on
            // screen.
            WorldArea worldArea = new WorldArea(0, 0, world.getWidth(), world.getHeight());
            betterBatch.draw(tex1, worldArea, WORLD_BACKGROUND_COLOR);

            renderBackgroundSprites(betterBatch, realWorldDeltaTime);
            latency.mark("background");

            WorldPoint mouse = getMouseWorldPosition();

            RequiringList<ChunkArea> chunksOnScreen = getChunksOnScreen(world);
            IntegerHashMap glslCounts = new IntegerHashMap();

            LatencyCounter rendererTiming = new LatencyCounter();
            OniCombinedRenderContext combinedContext = new OniCombinedRenderContext(this, world, chunksOnScreen,
                    onScreen, latency, realWorldDeltaTime, gameWorldDeltaTime, glslCounts, rendererTiming);

            boolean showFrameTiming = getControls().isShowFrameTiming();
            renderCombinedRenderers(betterBatch, combinedContext, showFrameTiming);
            latency.mark("combined");

            // Compared by equals against mainScene rather than the instanceof check used above, so
            // only that one scene instance gets selection, tile labels and the tile cursor.
            boolean isMainScene = requireCurrentScene().equals(mainScene);
            if (isMainScene) {
                renderSelection(betterBatch, world);
                latency.mark("selection");

                if (getControls().getLayer() == Layers.PIXELS) {
                    /*
                     * label each visible tile with its coordinates
                     */
                    WorldArea2F cameraWorldBounds = getCameraWorldBounds();
                    // The range is widened by one tile on every side so tiles partly visible at
                    // the edges still get a label; the casts truncate toward zero.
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

                // Tile information is drawn only for a mouse position inside the world and while
                // the mouse is not captured by other screen input.
                if (world.isValidWithinBounds(mouse) && shouldShowPendingAndTileInformationCursor()) {
                    renderTileInformation(world, betterBatch, mouse);
                }
                latency.mark("mainScene");
                if (getControls().isDevMode()) {
                }
            }

            updateAmbienceSound();
            triggerAmbienceSounds();
            renderSounds(realWorldDeltaTime);
            latency.mark("sound");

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
            // The debug list is always created and passed to the panel, so with frame timing off
            // the panel receives an empty list and shows nothing.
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
                // -1 in the debug line means there is no sound manager yet, not zero managed
                // objects.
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
                RequiringList<String> split = splitDebugStringInto(debugString, prefix, 8);
                // An empty split is replaced by a single placeholder line so the renderer section
                // always has a heading line; otherwise the first line gets the "Renderers:" label.
                if (split.isEmpty()) {
                    split = RequiringArrayList.of("[no renderers]");
                } else {
                    split.set(0, SafeStringFormatter.sf("Renderers: %s", split.first().trim()));
                }

                debugStrings.addAll(split);

                // The sum and its count grow only on frames where frame timing is shown, so "Sum
                // (n)" covers those frames only, not the whole session.
                rendererTimingsSumCount++;
                rendererTimingsSum.merge(rendererTiming);

                String debugString1 = rendererTimingsSum.getCurrentFrameAsText();
                String prefix1 = "  ";
                RequiringList<String> split1 = splitDebugStringInto(debugString1, prefix1, 8);

                // Relabels the first line of the split summed timing text, which relies on the
                // split returning at least one line.
                split1.set(0, SafeStringFormatter.sf("Sum (%s): %s", rendererTimingsSumCount, split1.first().trim()));

                debugStrings.addAll(split1);
                if (GlslLayerShader.TRACK_UPDATED_TEXTURE_COUNT || NormalChangeLayerRenderer.TRACK_UPDATED_TEXTURE_COUNT) {
                    RequiringMap<Class<?>, Integer> count = GlslLayerShader.getUpdatedTextureCount()
                            .copyMap();
                    count.putAllUnique(NormalChangeLayerRenderer.getUpdatedTextureCount());
                    // Keys are sorted by simple class name so the texture count line keeps a
                    // stable order between frames.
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
                if (getControls().isDevMode()) {
                    List<String> shaderStepsKeys = new ArrayList<>(lastShaderStepsTimeMs.keySet());
                    Collections.sort(shaderStepsKeys);
                    int i = 1;
                    // Lines are flushed when i reaches 3, 6, 9 and so on, so the first line holds
                    // two entries after the heading and later lines hold three each; whatever is
                    // left is added after the loop.
                    String shaderDebugString = SafeStringFormatter.sf("Last %s sec: ", 1);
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
                String lastFrame = update.getPerformanceData().getLastFrameAsText();
                // A null last frame yields no lines rather than failing; the text is split on
                // literal newlines, quoted so the split is not read as a pattern.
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
                    if (debugString3 != null) {
                        String prefix3 = SafeStringFormatter.sf("    [%s] ", key);
                        debugStrings.addAll(splitDebugStringInto(debugString3, prefix3, 8));
                    }
                }
            }
            mainScene.requireUi().debugInfoPanel.setLabel(debugStrings);

            // UI time is measured even in screenshot mode, where it then covers no rendering and
            // comes out near zero.
            long startUi = System.currentTimeMillis();
            if (!isScreenshotModeEnabled()) {
                renderUserInterfaces(betterBatch);
            }
            // Stored for the next frame's debug line, since the current frame's debug text is
            // built before the UI is drawn.
            lastUiMillis = System.currentTimeMillis() - startUi;

            possiblyRenderBlackout(betterBatch, world, gameWorldDeltaTime, combinedContext);
            updateCameraPosition(realWorldDeltaTime);
            // Also read by the next frame's debug line, for the same reason.
            lastBetterBatchTextureSwapCount = betterBatch.getTextureSwapCount();
        } catch (RuntimeException e) {
            this.handle(e);
        }

        endBatch();

        possiblyRecordFramesPerSecond();

        possiblyRestartFromBoothTimer();
    }

    private String getDebugLoadProgressString(WorldSnapshot world) {
        SpineRenderedEntities.SpineRenderedLoadData spineStatus = spineRenderedEntities.getLoadStatus();
        // All assets count as loaded only when at least one Spine entity exists, none are still
        // waiting, and the world's init state allows pausing and has Charli available.
        boolean hasLoadedAllAssets = spineStatus.getEntities() > 0 && spineStatus.getWaiting() == 0
                && world.getInitState().canPlayerPause() && world.getInitState().isCharliAvailable();
        // Latches: once true it stays true for the life of this object, even if later checks fail.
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

    private long blackoutEndedAtMs = -1;
    private static final long BLACKOUT_NOT_STARTED = -1;
    /**
     * Length of the blackout in milliseconds, used with blackoutEndedAtMs, whose value -1 equals
     * BLACKOUT_NOT_STARTED.
     */
    private static final long BLACKOUT_LENGTH_MS = 500;
    private static final boolean DEBUG_BLACKOUT = false;
    private static final boolean BLACKOUT_ENABLED = true;
    private static final boolean BLACKOUT_WITH_BACKGROUND_SPRITES = true;
    private static final boolean BLACKOUT_WITH_RENDERER = true;
    private final LoadingScreenStatusRenderer loadingScreenStatusRenderer = new LoadingScreenStatusRenderer(this);
    private static final boolean DEBUG_LOAD_PROGRESS = false;
    /**
     * Multiplier from bytes to megabytes in decimal units, so 2,500,000 bytes gives 2.5.
     */
    private static final double MB_IN_BYTES = 1.0 / 1000000;
}
