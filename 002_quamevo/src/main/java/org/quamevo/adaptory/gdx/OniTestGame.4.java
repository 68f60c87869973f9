package org.quamevo.adaptory.gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.game.GameSessionLengthTracker;
import org.quamevo.adaptory.game.types.generated.MouseCursor;
import org.quamevo.adaptory.game.types.generated.MusicTrack;
import org.quamevo.adaptory.game.types.generated.WorldBuffType;
import org.quamevo.adaptory.gdx.save.HasSaveGameManager;
import org.quamevo.adaptory.gdx.scenes.MainMenuScene;
import org.quamevo.adaptory.gdx.scenes.MainScene;
import org.quamevo.adaptory.model.generated.WorldBuffRead;
import org.quamevo.adaptory.ui.LoadingScreenStatusRenderer;
import org.quamevo.adaptory.ui.OptionsPanel;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.ThreadExceptionHandler;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.fmod.ActiveEventInstance;
import org.quamevo.fmod.EventInstance;
import org.quamevo.fmod.StopMode;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.render.BackgroundSpriteRenderingApplication;
import org.quamevo.stories.HasStoryDatabase;

@NonNullByDefault
public class OniTestGame extends BackgroundSpriteRenderingApplication implements InputProcessor, ThreadExceptionHandler, HasStoryDatabase, HasSaveGameManager, HasRequiringPrefs, HasConfiguredScales, RenderedToScreen, GameSessionLengthTracker, GlobalGameTypeDatabase.GlobalGameTypeDatabaseMethods {
    private final static GdxLog log = GdxLog.newLog(OniTestGame.class);

    // Preferences
    private @Nullable RequiringPrefs preferences;

    // Scenes, includes UI objects
    private final MainScene mainScene;
    private boolean worldHasLoadedAllAssetsAtLeastOnce = false;

    // Game type databases
    private final GlobalGameTypeDatabase gameTypesDatabase = new GlobalGameTypeDatabase(getControls(), getGameStateResolver());

    // Blackout
    private long blackoutEndedAtMs = -1;
    private final LoadingScreenStatusRenderer loadingScreenStatusRenderer = new LoadingScreenStatusRenderer(this);

    // Sprite rendering
    private final SpineRenderedEntities spineRenderedEntities = new SpineRenderedEntities(this);

    private void possiblyRenderBlackout(BetterBatch batch, WorldSnapshot world, float gameWorldDeltaTime, OniCombinedRenderContext context) {
        final boolean shouldBlackout = shouldBlackout(world);
        if(shouldBlackout) {
            // -1 means no blackout is running, so a fresh one starts its timer now.
            if(blackoutEndedAtMs == -1) {
                blackoutEndedAtMs = System.currentTimeMillis(); // reset
            } else if(!worldHasLoadedAllAssetsAtLeastOnce) {
                // While assets are still loading, the end timestamp is pushed forward every frame,
                // so the fade only starts once loading finishes.
                blackoutEndedAtMs = System.currentTimeMillis(); // keep waiting
            }
        }

        // Once the blackout condition clears, the overlay keeps drawing for another 500 ms from
        // the last reset, so it fades out instead of vanishing. Comparing against -1 + 500 also
        // means the idle state stays idle and is re-cleared every frame.
        if(System.currentTimeMillis() > blackoutEndedAtMs + 500) {
            blackoutEndedAtMs = -1; // stop rendering blackout
        } else {
            final CanvasArea area = getScreenArea();
            // Opacity runs from 1 down to 0 over the 500 ms fade. For example, 125 ms after the
            // last reset it is 1 - 0.25 = 0.75, and the clamp catches small clock differences.
            float opacity = (System.currentTimeMillis() - blackoutEndedAtMs) / 500f;
            opacity = MathUtils.clamp(1 - opacity, 0, 1);

            // We render the MainMenu scene since it runs background
            MainMenuScene scene = getMainMenuScene();

            // The main menu scene is drawn behind the overlay because it keeps its background
            // running while the world loads.
            renderBackgroundSprites(batch, scene, gameWorldDeltaTime, opacity);

            loadingScreenStatusRenderer.drawToBatch(batch, new NormalRenderFrameContext(context), opacity);
        }
    }

    /**
     * This has a side effect: it latches worldHasLoadedAllAssetsAtLeastOnce. Once that flag is
     * true the load check never runs again, so a later dip in loaded entities cannot bring the
     * blackout back.
     */
    private boolean shouldBlackout(WorldSnapshot world) {
        if(!worldHasLoadedAllAssetsAtLeastOnce) {
            // Check if blackout is no longer needed
            final SpineRenderedEntities.SpineRenderedLoadData spineStatus = spineRenderedEntities.getLoadStatus();
            // Requiring more than zero entities stops an empty renderer, with nothing yet queued,
            // from counting as fully loaded.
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
     * This goes through shouldBlackout, so calling it can also latch the loaded-once flag. It
     * returns false before any world snapshot exists.
     */
    public boolean isCurrentlyInBlackout() {
        final WorldSnapshot world = getLatestWorld();
        if(world==null) return false;
        return shouldBlackout(world);
    }

    /**
     * "..." is what is shown until the first refresh, because lastRuntimeDataMs starts at -1 and
     * so forces a refresh on the first call.
     */
    private static String lastRuntimeData = "...";
    private static long lastRuntimeDataMs = -1;
    private final static int REFRESH_RUNTIME_DATA_EVERY_MS = 1000;

    /**
     * The memory text is cached for REFRESH_RUNTIME_DATA_EVERY_MS so the formatting runs at most
     * about once a second, not every frame. The state is static and unsynchronized. Memory is
     * shown in units of 10^6 bytes, so 52,000,000 used bytes prints as "52".
     */
    private static String getRuntimeData() {
        if(System.currentTimeMillis() > lastRuntimeDataMs + REFRESH_RUNTIME_DATA_EVERY_MS) {
            lastRuntimeDataMs = System.currentTimeMillis();

            Runtime runtime = Runtime.getRuntime();
            final double memoryUsed = (runtime.totalMemory() - runtime.freeMemory()) * 1e-6;
            final double memoryTotal = (runtime.totalMemory()) * 1e-6;
            lastRuntimeData = SafeStringFormatter.stringFormat(
                "%.0f/%.0f MB memory"
                , memoryUsed
                , memoryTotal
            );
        }

        return lastRuntimeData;
    }



    private void debugRenderChunkBounds(WorldSnapshot world, BetterBatch betterBatch) {
        BetterShapeDrawer shapeDrawer = requireShapeDrawer();
        shapeDrawer.setColor(Color.RED.toGdxColor());
        for(ChunkArea chunk : world.getChunkAreas()) {
            CanvasArea area = chunk.toCanvasArea(this);
            shapeDrawer.rectangle(area.getX(), area.getY(), area.getWidth(), area.getHeight());
        }
    }
    private int lastBetterBatchTextureSwapCount = -1;

    protected void updateVisibilityOfPanels(WorldSnapshot world) {
        GameControls controls = getControls();

        mainScene.requireUi().debugInfoPanel.setVisible(controls.isShowFrameTiming());

        updateSelectedUis(world);
    }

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
    /**
     * Two sentinels share lastMusicTrackStoppedAt with real timestamps. A value of 1 means a track
     * is playing, or none has stopped yet. A value of -1 puts the next start time in the past, so
     * readyToPlayNextMusicTrack passes immediately.
     */
    private final static long LAST_MUSIC_TRACK_IS_STILL_PLAYING = 1;
    private final static long START_NEXT_MUSIC_TRACK_ASAP = -1;
    public void setNextMusicTrackId(@Nullable String nextMusicTrackId) {
        this.nextMusicTrackId = nextMusicTrackId;
    }
    /**
     * A queued nextMusicTrackId takes priority over the scene filter and is used up by this call
     * even when no track matches it. Otherwise a random track for the current scene is picked,
     * never the one that just played. The result is null when nothing matches.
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
    private boolean readyToPlayNextMusicTrack() {
        if(requirePreferences().isContinuousMusic()) return true;

        // The silence gap is measured from the moment the stop was first seen. With the
        // LAST_MUSIC_TRACK_IS_STILL_PLAYING value of 1, the start time is already in the past, so
        // the first track starts at once.
        final long nextTrackStartsAt = lastMusicTrackStoppedAt + getSimulationConfig().secondsOfSilenceBetweenMusicTracks * 1000;

        if(System.currentTimeMillis() > nextTrackStartsAt) {
            return true;
        } else {
            return false;
        }
    }
    private long lastMusicTrackStoppedAt = LAST_MUSIC_TRACK_IS_STILL_PLAYING;

    /**
     * Float.MIN_VALUE is the smallest positive float, not a negative one. Any real level,
     * including 0, differs from it, so the first updateSoundLevels pass always pushes every volume
     * to FMOD.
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

    private static class MusicInstances {
        private @Nullable EventInstance mainMenu = null;
        private @Nullable EventInstance game = null;

        public @Nullable EventInstance getMainMenu() {
            return mainMenu;
        }
        public @Nullable EventInstance getGame() {
            return game;
        }
        /**
         * Replacing an instance, even with null, fades out the previous one. This is how leaving a
         * scene stops its music.
         */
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
    public void setForceNextMusicTrackToPlay(boolean force) {
        this.forceNextMusicTrackToPlay = force;
    }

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
                // A forced skip stops the current track immediately and marks
                // START_NEXT_MUSIC_TRACK_ASAP, which bypasses the silence gap in the block below.
                if(currentGameMusic!=null && forceNextMusicTrackToPlay) {
                    currentGameMusic.stop(StopMode.IMMEDIATE);
                    log.info("forcing next music track to play");
                    forceNextMusicTrackToPlay = false;
                    lastMusicTrackStoppedAt = START_NEXT_MUSIC_TRACK_ASAP;
                    musicInstances.setGame(null);
                    currentGameMusic = null;
                }
                if(currentGameMusic == null || currentGameMusic.isStopped()) {
                    // The stop time is recorded only on the first frame the stop is seen. Later
                    // frames keep that value so the silence gap does not keep restarting.
                    if(currentGameMusic!=null && lastMusicTrackStoppedAt == LAST_MUSIC_TRACK_IS_STILL_PLAYING) {
                        lastMusicTrackStoppedAt = System.currentTimeMillis();
                    }
                    if(readyToPlayNextMusicTrack()) {
                        @Nullable MusicTrack newTrack = getNextMusicTrack();
                        currentMusicTrack = newTrack;
                        // The state is reset to "playing" even when no track was found or it is
                        // missing from FMOD. The silence wait then starts again, and nothing is
                        // retried until that instance is seen stopped, so a null instance retries
                        // on every frame.
                        lastMusicTrackStoppedAt = LAST_MUSIC_TRACK_IS_STILL_PLAYING;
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

    private final RequiringMap<Long, ActiveEventInstance> activeWorldBuffMusics = new RequiringHashMap<>();
    private void updateActiveWorldBuffMusics() {
        final WorldSnapshot world = getLatestWorld();
        if(world==null) {
            clearActiveWorldBuffMusics();
        } else {
            // The keys are iterated over a copy because entries are removed inside the loop.
            for(Long id : new RequiringArrayList<>(activeWorldBuffMusics.keySet())) {
                if(!world.getWorldBuffs().hasById(id)) {
                    ActiveEventInstance event = activeWorldBuffMusics.require(id);
                    event.stop(StopMode.ALLOW_FADEOUT);
                    activeWorldBuffMusics.remove(id);
                }
            }

            // Buff ids are the keys, so each buff starts its sound loop at most once for as long
            // as it exists. A buff whose instance came back null is tried again on the next frame.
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


    private final static float DEFAULT_DAY_NIGHT_CYCLE_PARAMETER = 1;
    private final static float DEFAULT_TIME_OF_DAY_PARAMETER = 2;
    private final static float DEFAULT_DAYLIGHT_FRACTION_PARAMETER = 1;
    private final static float INACCESSIBLE_OPACITY = 0.5f;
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
            // This shifts the day fraction by half a day so that 0 lands on midnight. For example,
            // 0.25 becomes 0.75, which is 18.0 hours.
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
     * A value being edited in the open options panel, not yet saved, wins over the stored
     * preference, so volume changes can be heard live.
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
    private void updateSoundLevels() {
        boolean ignoreSeekSpeed = true;
        final float masterLevel = getLatestOrSavedPreferenceValue(RequiringPrefs.PreferenceKeyFloat.GLOBAL_SOUND_LEVEL);
        // FMOD is only called when a level changes. The float != comparison is exact, which is
        // intended here because the values are copied and not computed.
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

    public static final Color WORLD_ACTION_OUTLINE_TINT = new Color(1, 1, 1, 0.25f);
    public static final Color WORLD_ACTION_PENDING_TINT = new Color(1, 1, 1, 1.00f);
    public static final Color WORLD_ACTION_ACCESSIBLE_TINT = new Color(1, 1, 1, 1.00f);
    public static final Color WORLD_ACTION_INACCESSIBLE_TINT = Color.valueOf("d09c4999"); // something like ochre
    public static final Color WORLD_ACTION_BUILD_HOVER_TINT = new Color(1, 1, 1, 1.00f);
    public static final Color WORLD_ACTION_BUILD_VALID_TINT = new Color(1, 1, 1, 1.00f);
    public static final Color WORLD_ACTION_BUILD_INVALID_TINT = Color.valueOf("cd5e4dff"); // something like rust


    /**
     * A null id means no custom cursor. An unknown id goes to requireForId.
     */
    private @Nullable MouseCursor getMouseCursorForId(@Nullable String id) {
        if(id==null) return null;
        return requireMouseCursorsDatabase().requireForId(id); // todo: put these on init into a dedicated variable instead of query each time
    }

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
    private final static float ANIMATE_SELECTION_OVER_MS = 200f;
    private final static float ANIMATE_SELECTION_EXTRA_WORLDPOINTS = 0.125f;
    private final static Interpolation ANIMATE_SELECTION_INTERPOLATION = Interpolation.pow3Out;
}
