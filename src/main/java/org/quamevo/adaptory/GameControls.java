/*
 * Holds mutable game-wide switches: pause state, the selected overlay layer, dev mode, speed,
 * locale and frame-timing display. Pausing and unpausing are timed so that real-world elapsed time
 * can be computed without the paused stretches. startFrame must be called each frame to refresh
 * actualSpeed and that elapsed time from a WorldTime. A locale change notifies every registered
 * callback with the new locale.
 */
package org.quamevo.adaptory;

import java.util.Locale;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.WorldTime;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.i18n.LocaleChangedCallback;
import org.quamevo.gdx.logging.GdxLog;

/**
 * This class allows everything to access the various switches that most code needs.
 */
@NonNullByDefault
public class GameControls {
	private static final GdxLog log = GdxLog.newLog(GameControls.class);
	
	// Whether or not the game starts paused
	public final static boolean GAME_STARTS_PAUSED_AT_START = true;
	public final static boolean DEFAULT_PAUSED = false;
	
	public enum LayerHasGlslRenderer {
		YES, NO
	}
	
	public enum LayerHasTranslucentBackground {
		YES, NO
	}
	 
	public final static Layers DEFAULT_LAYER = Layers.NONE;
	public final static float DEFAULT_SPEED = 1f;
	
	/**
	 * Starts paused while lastPausedAt still holds the sentinel, so the first unpause counts the
	 * paused time from initTime.
	 */
	private boolean isPaused = GAME_STARTS_PAUSED_AT_START;
	private Layers layer = DEFAULT_LAYER;
	private boolean isDevMode = false;
	private float speed = DEFAULT_SPEED;
	private Locale locale = NullUtils.expectNonNull(Locale.ENGLISH);
	private boolean isDevControlsAvailable = false;
	
	/**
	 * Goes through the setters so that setPaused does its timing bookkeeping. Locale, frame timing
	 * and the registered callbacks are left as they are.
	 */
	public void resetToDefaults() {
		this.setPaused(GAME_STARTS_PAUSED_AT_START);
		this.setLayer(DEFAULT_LAYER);
		this.setDevMode(false);
		this.setSpeed(DEFAULT_SPEED);
		this.setDevControlsAvailable(CommandLineOptions.instance().hasOption(CommandLineOptions.CLIOption.ENABLE_DEV));
	}
	
	public boolean isPaused() {
		return isPaused;
	}
	
	/**
	 * Sentinel for "no pause recorded"; with it in place the game counts as paused since initTime.
	 */
	private final static long CONTROLS_HAVE_NEVER_BEEN_PAUSED = -123L;
	/** Total length of time the game has been paused */
	private long totalTimePaused = 0;
	private long lastPausedAt = CONTROLS_HAVE_NEVER_BEEN_PAUSED;
	
	@Deprecated
	public void setPaused(boolean set) {
		// Without this guard, a repeated pause would restart lastPausedAt, and a repeated unpause
		// would add the paused time a second time.
		if (this.isPaused == set) {
			return;
		}
		
		// track how long the game has spent paused
		if (set) {
			this.lastPausedAt = System.currentTimeMillis();
		}
		else {
			// Example: the controls are built at 1000 ms and never paused explicitly, and the game
			// is unpaused at 4000 ms, so 3000 ms is added to totalTimePaused.
			final long pausedAt = lastPausedAt == CONTROLS_HAVE_NEVER_BEEN_PAUSED ? initTime : lastPausedAt;
			this.totalTimePaused += System.currentTimeMillis() - pausedAt;
			
			// The 0 is never read, because lastPausedAt is only read while paused, and the next
			// setPaused(true) overwrites it first.
			this.lastPausedAt = 0;
		}
		
		this.isPaused = set;
	}
	
	@Deprecated
	public void togglePaused() {
		this.setPaused(!this.isPaused);
	}
	
	public Layers getLayer() {
		return layer;
	}
	
	@Deprecated
	public void setLayer(Layers layer) {
		this.layer = layer;
	}
	
	@Deprecated
	public void toggleLayer(Layers layer) {
		// Choosing the layer that is already active clears the overlay back to NONE.
		if (this.layer == layer)
			setLayer(Layers.NONE);
		else
			setLayer(layer);
	}
	
	public boolean isDevMode() {
		return isDevMode;
	}
	
	public void setDevMode(boolean isDevMode) {
		this.isDevMode = isDevMode;
	}
	
	public void toggleDevMode() {
		this.setDevMode(!this.isDevMode());
	}
	
	public boolean isHotreloadingEnabled() {
		return this.isDevMode();
	}
	
	public float getSpeed() {
		return speed;
	}
	
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	
	public String getSpeedLabel() {
		if (isPaused()) {
			return "[paused]";
		}
		// Exact float comparisons, so only these six speeds have labels and any other speed
		// throws. The paused check comes first, so while paused an unlabelled speed does not
		// throw.
		if (speed == 0.1f) {
			return "0.1x";
		}
		else if (speed == 1f) {
			return "1x";
		}
		else if (speed == 2f) {
			return "2x";
		}
		else if (speed == 4f) {
			return "4x";
		}
		else if (speed == 10f) {
			return "10x";
		}
		else if (speed == 25f) {
			return "25x";
		}
		
		throw new IllegalArgumentException(SafeStringFormatter.sf("unknown speed %s", speed));
	}
	
	public Locale getLocale() {
		return locale;
	}
	
	public void setLocale(Locale locale) {
		// Compared by reference, so an equal but distinct Locale instance still counts as a change
		// and fires the callbacks.
		final boolean changed = this.locale != locale;
		this.locale = NullUtils.requireNonNull(locale);
		if (changed) {
			log.info("changed locale to %s", locale);
			executeLocaleChangedCallbacks();
		}
	}
	
	private boolean showFrameTiming = false;
	
	/**
	 * Indicate whether we should show the fancy frame-timing stuff for the game view.
	 */
	public boolean isShowFrameTiming() {
		return showFrameTiming;
	}
	
	public void setShowFrameTiming(boolean b) {
		showFrameTiming = b;
	}
	
	public void toggleShowFrameTiming() {
		setShowFrameTiming(!isShowFrameTiming());
	}
	
	/**
	 * Captured at construction and used as the baseline for both paused time and elapsed time.
	 */
	private final long initTime = System.currentTimeMillis();
	
	public long getTotalRealWorldElapsedTimeMs() {
		return totalRealWorldElapsedTimeMs;
	}
	
	private long totalRealWorldElapsedTimeMs = 0;
	
	private final RequiringList<LocaleChangedCallback> localeChangedCallbacks = new RequiringArrayList<>();
	
	public void addLocaleChangedCallback(LocaleChangedCallback callback) {
		localeChangedCallbacks.add(callback);
	}
	
	private void executeLocaleChangedCallbacks() {
		for (final LocaleChangedCallback c : localeChangedCallbacks) {
			c.onLocaleChanged(locale);
		}
	}
	
	public boolean isDevControlsAvailable() {
		return isDevControlsAvailable;
	}
	
	public void setDevControlsAvailable(boolean isDevControlsAvailable) {
		this.isDevControlsAvailable = isDevControlsAvailable;
	}
	
	/**
	 * Stays 1 until the first startFrame call.
	 */
	private float actualSpeed = 1;
	
	public float getActualSpeed() {
		return actualSpeed;
	}
	
	/**
	 * Call this once per frame before reading getActualSpeed or getTotalRealWorldElapsedTimeMs,
	 * which only report the values computed here.
	 */
	public void startFrame(WorldTime timeManager) {
		this.actualSpeed = timeManager.getActualSpeed(this);
		if (!Float.isFinite(actualSpeed)) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"cannot support non-finite actualSpeed %s", actualSpeed));
		}
		
		// While paused, elapsed time is frozen at the moment of pausing. If the game has been
		// paused since start, the pause counts from initTime.
		if (this.isPaused) {
			final long pausedAt = lastPausedAt == CONTROLS_HAVE_NEVER_BEEN_PAUSED ? initTime : lastPausedAt;
			// Example: built at 1000 ms, paused at 5000 ms, with 1000 ms already paused earlier.
			// That gives 5000 - 1000 - 1000 = 3000 ms, which stays fixed until the game is
			// unpaused.
			this.totalRealWorldElapsedTimeMs = pausedAt - initTime - totalTimePaused;
		}
		else {
			// While running, elapsed time is the time since construction minus all completed
			// pauses.
			this.totalRealWorldElapsedTimeMs = System.currentTimeMillis() - initTime - totalTimePaused;
		}
	}
}
