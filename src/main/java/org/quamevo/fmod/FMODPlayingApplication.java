/*
 * Wires an FMOD player into the application: it turns world positions into FMOD positions, plays
 * one-shot events or tracked instances, and plays UI sounds for pause, speed and overlay changes.
 * renderSounds is the per-frame step: it reconciles predefined snapshots with their wanted state,
 * feeds the camera zoom into the Zoom global parameter when FMOD defines it, places the listener
 * at the screen centre and then calls player.update. Predefined snapshots live in a list and their
 * running instances in a map; resetForNewGame clears both on the main thread and registers the
 * pause snapshot again. Event lookups by path are cached for the application's lifetime.
 */
package org.quamevo.fmod;

import com.badlogic.gdx.math.Vector3;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniGameCamera;
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.LocalisedApplication;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.cssbox.CssBoxSoundableEvent;

@NonNullByDefault
public abstract class FMODPlayingApplication extends LocalisedApplication implements HasFMODPlayer {
	/**
	 * Created once in the constructor with this application passed in, and returned by
	 * getFMODPlayer; all playback, listener and snapshot calls go through it.
	 */
	private final FMODPlayer player;
	private static GdxLog log = GdxLog.newLog(FMODPlayingApplication.class);
	
	public FMODPlayingApplication(GameControls controls, FMODStudioSystem system, LatencyCounter startup) {
		super(controls, startup);
		this.player = new FMODPlayer(system, this);
	}

	@Override
	public FMODPlayer getFMODPlayer() {
		return player;
	}	
	
	/**
	 * Listener velocity handed to FMOD each frame, so the listener is treated as stationary.
	 */
	private static final Vector3 ZERO_VECTOR3 = NullUtils.expectNonNull(Vector3.Zero);
	/**
	 * Name of the FMOD global parameter fed with the camera zoom percent; it is set only when the
	 * player reports that the parameter exists.
	 */
	public static final String ZOOM = "Zoom";

	/**
	 * Added to the zoom percent to form the FMOD z; the static block sets it to 0, so z equals the
	 * zoom percent.
	 */
	protected final static float cameraZOffset;
	
	static {
		cameraZOffset = 0;
	} 

	protected void possiblyResetForNewGame() {
		if (true) {
			throw new UnsupportedOperationException("need to implement a reset tracker");
		}
	}

	/**
	 * Snapshots are updated before the listener moves, and player.update runs last so that the
	 * parameter, listener and snapshot changes made in this call reach FMOD in the same update.
	 * The listener gets zero velocity and a null attenuation.
	 */
	protected void renderSounds(float realWorldDeltaTime) {
		possiblyResetForNewGame();
		
		updateFMODSnapshots();
		OniGameCamera camera = getCamera();
		FMODPoint pos = camera.getCenterOfScreenFMODPoint(this);
		Vector3 velocity = ZERO_VECTOR3;
		Vector3 attenuation = null;
		
		if (player.hasGlobalParameter(ZOOM)) {
			float value = getCamera().getCameraZoomPercent();
			boolean ignoreSeekSpeed = false;
			player.setGlobalParameter(ZOOM, value, ignoreSeekSpeed);
		}
		
		player.setListenerAttributes(pos, velocity, attenuation);
		
		player.update();
	}
	
	public static float getCameraZOffset() {
		return cameraZOffset;
	}

	/**
	 * Example: a zoom percent of 75 gives z = 75 + 0 = 75, which getFMODPointForPosition uses for
	 * every position it converts.
	 */
	public float getCameraZForFMOD() {
		return getCamera().getCameraZoomPercent() + getCameraZOffset();
	}

	/**
	 * The assertion requires the main thread. Running snapshot instances are stopped with fadeout
	 * before the map is cleared, so none keep playing without being tracked. The pause snapshot is
	 * then registered again because the list was emptied.
	 */
	protected void resetForNewGame() {
		log.info("resetForNewGame");
		OniAssetManager.assertOnMainThread("must reset as part of render step");
		player.reset(StopMode.ALLOW_FADEOUT);
		predefinedSnapshotsList.clear();
		for (EventInstance active: activePredefinedSnapshots.values()) {
			active.stop(StopMode.ALLOW_FADEOUT);
		}
		activePredefinedSnapshots.clear();
		if (!predefinedSnapshotsList.isEmpty()) {
			throw new IllegalStateException(SafeStringFormatter.sf("expected predefinedSnapshotsList to be empty, was: %s", predefinedSnapshotsList));
		}
		
		PredefinedFMODSnapshot onPause = new TurnSoundsOffWhenGameIsPaused();
		addPredefinedFMODSnapshot(onPause);

		getCamera().resetForNewGame();
	}

	/**
	 * Keeps the pause snapshot running for as long as the controls report the game as paused;
	 * updateFMODSnapshots polls it on each update.
	 */
	private class TurnSoundsOffWhenGameIsPaused implements PredefinedFMODSnapshot {
		@Override
		public boolean shouldFMODSnapshotBeActive() {
			return getControls().isPaused();
		}

		@Override
		public String getFMODSnapshotPath() {
			return "snapshot:/Game Is Paused";
		}
	};
	
	/**
	 * Maps each requested path to one OptionalFMODEvent, so repeated lookups of a path return the
	 * same object; entries are never removed.
	 */
	private final RequiringHashMap<String, OptionalFMODEvent> cachedResolvedFmodEvents = new RequiringHashMap<>();
	
	/**
	 * Creates the event only on the first request for a path; later calls are served from the
	 * cache.
	 */
	public OptionalFMODEvent getFMODEvent(String path) {
		if (!cachedResolvedFmodEvents.containsKey(path)) {
			cachedResolvedFmodEvents.putUnique(path, new OptionalFMODEvent(path, getFMODPlayer()));
		}

		return cachedResolvedFmodEvents.require(path);
	}

	public OptionalFMODEvent getFMODEvent(CssBoxSoundableEvent event) {
		return getFMODEvent(event.getFMODEventPath());
	}
	
	public void playInCenterOfScreen(OptionalFMODEvent event) {
		playInCenterOfScreen(event, FMODPlayer.NO_PARAMETERS);
	}

	public void playInCenterOfScreen(OptionalFMODEvent event, RequiringMap<String, Float> parameters) {
		possiblyPlayAt(getCenterOfScreen(), event, parameters);
	}

	public void possiblyPlayAt(WorldPoint2F point, OptionalFMODEvent event) {
		possiblyPlayAt(point, event, FMODPlayer.NO_PARAMETERS);
	}
	
	/**
	 * Does nothing when the event is not present in the loaded FMOD data, so callers can pass
	 * absent events without an error.
	 */
	public void possiblyPlayAt(WorldPoint2F point, OptionalFMODEvent event, RequiringMap<String, Float> parameters) {
		if (event.isExistsInFmod()) {
			FMODPoint position = getFMODPointForPosition(point);
			boolean ignoreSeekSpeed = false;
			player.start(event.requireResolvedPath(), position, ignoreSeekSpeed, parameters);
		}
	}

	public @Nullable ActiveEventInstance playInstanceInCenterOfScreen(OptionalFMODEvent event) {
		return possiblyStartInstanceAt(getCenterOfScreen(), event, FMODPlayer.NO_PARAMETERS);
	}

	public @Nullable ActiveEventInstance playInstanceInCenterOfScreen(OptionalFMODEvent event, RequiringMap<String, Float> parameters) {
		return possiblyStartInstanceAt(getCenterOfScreen(), event, parameters);
	}

	/**
	 * Returns null when the event is absent from FMOD, and otherwise whatever player.startInstance
	 * returns, which may itself be null.
	 */
	public @Nullable ActiveEventInstance possiblyStartInstanceAt(WorldPoint2F point, OptionalFMODEvent event, RequiringMap<String, Float> parameters) {
		if (event.isExistsInFmod()) {
			FMODPoint position = getFMODPointForPosition(point);
			boolean ignoreSeekSpeed = false;
			return player.startInstance(event.requireResolvedPath(), position, ignoreSeekSpeed, parameters);
		} else {
			return null;
		}
	}

	
	protected FMODPoint getFMODPointForPosition(WorldPoint2F point) {
		float z = getCameraZForFMOD();
		return point.toFMODPoint(this, z);
	}
	
	/**
	 * Lists only paths requested through getFMODEvent; events built directly with new
	 * OptionalFMODEvent, as the pause, speed and overlay sounds are, don't appear here.
	 */
	public Collection<String> getAllRequestedFMODPaths() {
		return NullUtils.expectNonNull(cachedResolvedFmodEvents.keySet());
	}
	
	/**
	 * Snapshots whose wanted state updateFMODSnapshots checks, in the order they were added.
	 */
	private final RequiringList<PredefinedFMODSnapshot> predefinedSnapshotsList = new RequiringArrayList<>();

	/**
	 * Throws IllegalStateException when an equal snapshot is already registered, so each one is
	 * polled at most once per update.
	 */
	public void addPredefinedFMODSnapshot(PredefinedFMODSnapshot predefined) {
		if (predefinedSnapshotsList.contains(predefined)) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s is already in %s", predefined, predefinedSnapshotsList));
		}
		predefinedSnapshotsList.add(predefined);
	}

	/**
	 * Running instance for each predefined snapshot that is switched on; updateFMODSnapshots adds
	 * and removes entries and resetForNewGame clears them.
	 */
	private final RequiringMap<PredefinedFMODSnapshot, EventInstance> activePredefinedSnapshots = new RequiringHashMap<>(); 

	@Deprecated
	public RequiringList<PredefinedFMODSnapshot> internalGetActivePredefinedSnapshots() {
		Set<PredefinedFMODSnapshot> activeSnapshots = NullUtils.expectNonNull(activePredefinedSnapshots.keySet());
		return new RequiringArrayList<>(activeSnapshots);
	}

	/**
	 * Returns the live list, so changes the caller makes affect which snapshots are polled.
	 */
	@Deprecated
	public RequiringList<PredefinedFMODSnapshot> internalGetPredefinedSnapshotsList() {
		return predefinedSnapshotsList;
	}

	@Deprecated
	public void internalUpdateFMODSnapshots() {
		updateFMODSnapshots();
	}

	/**
	 * Static, so a missing path is warned about once for the lifetime of the class, across
	 * instances and resets.
	 */
	private static final Set<String> missingSnapshotsWarnedAbout = new HashSet<>();
	
	/**
	 * Reconciles each registered snapshot with its wanted state: a running one that is no longer
	 * wanted is stopped with fadeout and dropped from the map, and a wanted one that is not
	 * running is started as a 2D instance and recorded.
	 */
	protected void updateFMODSnapshots() {
		for (PredefinedFMODSnapshot predefined: predefinedSnapshotsList) {
			boolean shouldBeActive = predefined.shouldFMODSnapshotBeActive();
			boolean isActive = activePredefinedSnapshots.containsKey(predefined);
			
			if (isActive) {
				if (!shouldBeActive) {
					EventInstance instance = activePredefinedSnapshots.require(predefined);
					instance.stop(StopMode.ALLOW_FADEOUT);
					activePredefinedSnapshots.remove(predefined);
				}
			} else {
				//inactive
				if (shouldBeActive) {
					String path = predefined.getFMODSnapshotPath();
					// A missing snapshot stays inactive and is checked again on each call, but
					// warned about only once.
					if (!player.hasSnapshot(path)) {
						// warn, but just once per snapshot type
						if (!missingSnapshotsWarnedAbout.contains(path)) {
							log.warn("no such snapshot '%s'", path);
							missingSnapshotsWarnedAbout.add(path);
						}
					} else {
						EventDescription snapshot = player.getSnapshot(path);
						boolean ignoreSeekSpeed = false;
						@Nullable EventInstance instance = snapshot.start2DInstance(ignoreSeekSpeed);
						// Nothing is recorded here, so the start is retried on the next call and
						// this warning repeats each time it fails.
						if (instance == null) {
							log.warn("could not trigger FMOD snapshot '%s': out of pointers", predefined);
						} else {
							activePredefinedSnapshots.putUnique(predefined, instance);
						}
					}
				}
			}
		}
	}

	/**
	 * Only stored and returned here; null until set, and can be set back to null.
	 */
	private @Nullable ProgressableSoundManager progressableSoundManager = null;

	public @Nullable ProgressableSoundManager getProgressableSoundManager() {
		return progressableSoundManager;
	}

	@Override
	public void setProgressableSoundManager(@Nullable ProgressableSoundManager psm) {
		log.info("setProgressableSoundManager %s", psm);
		progressableSoundManager = psm;
	}

	private static final boolean DEBUG_PAUSE = true;
	/**
	 * Hook that gates the pause, speed and overlay sounds; subclasses can override it to return
	 * false.
	 */
	protected boolean shouldPlayPauseSounds() {
		return true;
	}

	/**
	 * The controls are always updated, but the log, the sound and the onSetGamePaused hook run
	 * only when the pause state actually changes. Always returns true.
	 */
	protected boolean setGamePaused(String pauseEventName, String unpauseEventName, boolean newPause, String reason) {
		boolean currentPause = getControls().isPaused();
		getControls().setPaused(newPause);

		if ((newPause != currentPause) && shouldPlayPauseSounds()) {
			log.info("%s changes pause from %s to %s", reason, currentPause, newPause);
			String eventName = newPause ? pauseEventName: unpauseEventName;
			playInCenterOfScreen(new OptionalFMODEvent(eventName, getFMODPlayer()));
			onSetGamePaused(newPause);
		}
		
		return true;
	}

	/**
	 * Called only after a real pause change while sounds are enabled.
	 */
	protected void onSetGamePaused(boolean newPause) {
		
	}

	public boolean setGamePaused(boolean newPause, String reason) {
		return setGamePaused("event:/UI/Speed/Pause", "event:/UI/Speed/Resume", newPause, reason);
	}
	
	public boolean toggleGamePaused(boolean triggeredByPlayer) {
		return setGamePaused(!getControls().isPaused(), "toggle");
	}

	protected boolean setGameSpeed(String eventName, float newSpeed) {
		// The speed is read before setSpeed, so currentSpeed holds the old value: going from 1 to
		// 4 sends currentSpeed 1 and newSpeed 4. The sound plays even when the speed does not
		// change.
		RequiringMap<String, Float> params = RequiringHashMap.of("currentSpeed", getControls().getSpeed(), "newSpeed", newSpeed);
		getControls().setSpeed(newSpeed);
		if (shouldPlayPauseSounds()) {
			playInCenterOfScreen(new OptionalFMODEvent(eventName, getFMODPlayer()), params);	
		}
		
		return true;
	}
	
	/**
	 * Choosing the layer already shown closes it by switching to Layers.NONE.
	 */
	public boolean toggleLayer(Layers layer) {
		if (getControls().getLayer().equals(layer)) {
			return setLayer(Layers.NONE);
		} else {
			return setLayer(layer);
		}
	}

	/**
	 * Accepts only exact matches of 1, 2, 4, 10 and 0.1f, each with its own event; any other
	 * value, such as 3, throws IllegalArgumentException.
	 */
	public boolean setGameSpeed(float newSpeed) {
		if (newSpeed == 1) {
			return setGameSpeed("event:/UI/Speed/Speed 1", 1);			
		} else if (newSpeed == 2) {
			return setGameSpeed("event:/UI/Speed/Speed 2", 2);			
		} else if (newSpeed == 4) {
			return setGameSpeed("event:/UI/Speed/Speed 4", 4);			
		} else if (newSpeed == 10) {
			return setGameSpeed("event:/UI/Speed/Speed 10", 10);			
		} else if (newSpeed == 0.1f) {
			return setGameSpeed("event:/UI/Speed/Speed 0.1", 0.1f);			
		} else {
			throw new IllegalArgumentException(SafeStringFormatter.sf("unknown speed %s", newSpeed));
		}

	}

	/**
	 * Unpauses directly through the controls, so no resume sound plays and onSetGamePaused is not
	 * called.
	 */
	public boolean toggleGameSpeed(float newSpeed) {
		if (getControls().isPaused()) {
			getControls().setPaused(false);
		}

		if (newSpeed == getControls().getSpeed()) {
			return setGameSpeed(newSpeed); 
		} else {
			return setGameSpeed(newSpeed);
		}
	}

	/**
	 * NONE plays the close sound and any other layer the change sound, with the layer's overlay
	 * index as a parameter. Whether to play is decided from the old layer before setLayer replaces
	 * it, so no sound plays when the layer is unchanged.
	 */
	public boolean setLayer(Layers layer) {
		String eventName = layer == Layers.NONE ? "event:/UI/Close overlay" : "event:/UI/Change overlay";
		RequiringMap<String, Float> params = RequiringHashMap.of("Overlay index", Float.valueOf(layer.getOverlayIndex()));
		
		boolean playSound = !getControls().getLayer().equals(layer) && shouldPlayPauseSounds();
		getControls().setLayer(layer);
		if (playSound) {
			playInCenterOfScreen(new OptionalFMODEvent(eventName, getFMODPlayer()), params);	
		}

		return true;
	}

	public boolean isCurrentlyInOverlay() {
		return !getControls().getLayer().equals(Layers.NONE);
	}
}
