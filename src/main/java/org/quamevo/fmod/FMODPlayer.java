/*
 * Wraps an FMOD Studio system so that sounds can be started, updated and stopped from any thread.
 * Calls made on the main thread go straight to FMOD. Calls from other threads are added to four
 * lists guarded by one lock. update(), which must run on the main thread, drains those lists in a
 * fixed order (sounds, instance starts, parameter updates, stops) and then ticks FMOD.
 * startInstance returns an ActiveEventInstance handle whose stop and update follow the same
 * direct-or-queued rule, and the instances it starts are kept in a set so that reset() can stop
 * them all.
 */
package org.quamevo.fmod;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.utils.UIUtils;

import groovy.transform.Immutable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.util.Callbacks;
import org.quamevo.adaptory.util.LocalWrapped;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class FMODPlayer {
	
	private static final GdxLog log = GdxLog.newLog(FMODPlayer.class);
	
	private final FMODStudioSystem fmod;

	/**
	 * May be null. Only isDebuggingEnabled tolerates null; the printDebug overloads fail on it and
	 * also cast it to OniTestGame.
	 */
	private final @Nullable FMODPlayingApplication gameForDebugging;
	
	public FMODPlayer(FMODStudioSystem fmod, @Nullable FMODPlayingApplication gameForDebugging) {
		this.fmod = fmod;
		this.gameForDebugging = gameForDebugging;
	}
	
	public FMODStudioSystem getInternalFMODStudioSystem() {
		return fmod;
	}
	
	public boolean isDebuggingEnabled() {
		FMODPlayingApplication game = gameForDebugging;
		return (game != null && game.getControls().isDevMode());
	}
	
	public void printDebug(FMODPoint point, String label) {
		// Throws if no debugging application was given, and the cast fails unless it is an
		// OniTestGame. The label is placed at the point after conversion to world coordinates.
		OniTestGame game = (OniTestGame)NullUtils.requireNonNull(gameForDebugging);
		WorldPoint2F worldPoint = point.toWorldPoint2F(game);
		printDebug(game, worldPoint, label);
	}
	
	public void printDebug(String label) {
		OniTestGame game = (OniTestGame)NullUtils.requireNonNull(gameForDebugging);
		// Without a point, the label goes to the centre of the screen.
		WorldPoint2F worldPoint = game.getCenterOfScreen();
		printDebug(game, worldPoint, label);
	}
	
	private void printDebug(OniTestGame game, WorldPoint2F point, String label) {
		ReproducibleRandom r = new ReproducibleRandom();

		// Shifts the label vertically by a random amount in [-0.20, +0.20] before adding it as
		// inline text. For example, a point at y=3.0 can land anywhere from 2.8 to 3.2.
		game
				.addInlineTextToDisplay(
						point.add(0, r.nextFloat(-0.20f, +0.20f)),
						label);
	}
	
	/**
	 * Play request for a fire-and-forget sound made off the main thread; a null position means a
	 * 2D sound. Position and parameters have setters because the handle of a pending instance
	 * rewrites them before update() starts it.
	 */
	@Immutable
	private static class QueuedFMODPlaySound {
		private final String eventPath;
		private @Nullable Vector3 position;
		private final boolean ignoreSeekSpeed;
		private RequiringMap<String, Float> parameters;
		private final boolean failOnMissingParameters;
		public QueuedFMODPlaySound(String eventPath, @Nullable Vector3 position,
				boolean ignoreSeekSpeed, RequiringMap<String, Float> parameters,
				boolean failOnMissingParameters) {
			super();
			this.eventPath = eventPath;
			this.position = position;
			this.ignoreSeekSpeed = ignoreSeekSpeed;
			this.parameters = parameters;
			this.failOnMissingParameters = failOnMissingParameters;
		}
		
		public String getEventPath() {
			return eventPath;
		}
		
		public @Nullable Vector3 getPosition() {
			return position;
		}
		
		public boolean isIgnoreSeekSpeed() {
			return ignoreSeekSpeed;
		}
		
		public RequiringMap<String, Float> getParameters() {
			return parameters;
		}
		
		public boolean isFailOnMissingParameters() {
			return failOnMissingParameters;
		}

		public void setPosition(Vector3 position) {
			this.position = position;
		}
		
		public void setParameters(RequiringMap<String, Float> parameters) {
			this.parameters = parameters;
		}
	}
	
	/**
	 * Queued request that becomes a tracked instance. update() stores the started instance here
	 * while holding soundLock, so the handle given to the caller can reach it later. The field
	 * stays null while the request is pending, after it is cancelled, or when FMOD returned no
	 * instance.
	 */
	private static class QueuedFMODPlayMusic extends QueuedFMODPlaySound {
		private @Nullable EventInstance actualEventInstance;
		public QueuedFMODPlayMusic(String eventPath, @Nullable Vector3 position,
				boolean ignoreSeekSpeed, RequiringMap<String, Float> parameters,
				boolean failOnMissingParameters) {
			super(eventPath, position, ignoreSeekSpeed, parameters, failOnMissingParameters);
		}
		
		public void setEventInstance(EventInstance eventInstance) {
			this.actualEventInstance = eventInstance;
		}
		
		public @Nullable EventInstance getActualEventInstance() {
			return actualEventInstance;
		}
		
		public EventInstance requireActualEventInstance() {
			return NullUtils.requireNonNull("actualEventInstance", getActualEventInstance());
		}
	}
	
	/**
	 * Stop request from a handle used off the main thread. update() applies it with the mode given
	 * at the time of the call.
	 */
	@Immutable
	private static class QueuedEventInstanceStop {
		private final EventInstance instance;
		private final StopMode stopMode;
		public QueuedEventInstanceStop(EventInstance instance, StopMode stopMode) {
			super();
			this.instance = instance;
			this.stopMode = stopMode;
		}
	}
	
	/**
	 * Position and parameter change from a handle used off the main thread. update() applies it
	 * through internalUpdateEventInstance.
	 */
	@Immutable
	private static class QueuedEventInstanceUpdate {
		private final EventInstance instance;
		private final Vector3 position;
		private final RequiringMap<String, Float> parameters;
		public QueuedEventInstanceUpdate(EventInstance instance, Vector3 position,
				RequiringMap<String, Float> parameters) {
			super();
			this.instance = instance;
			this.position = position;
			this.parameters = parameters;
		}
	}
	
	/**
	 * Single monitor for all four queues and for playingEventInstances. Java monitors are
	 * reentrant, so getDebugString can nest every with-helper on the same thread.
	 */
	private final Object soundLock = new Object();
	/**
	 * Running total of milliseconds that threads spent blocked on soundLock. It is added to inside
	 * the lock and read by the getters without it.
	 */
	public int soundWaitingMs = 0;
	
	protected int getSoundWaitingMs() {
		return soundWaitingMs;
	}
	
	private final List<QueuedFMODPlaySound> soundsToPlay = new ArrayList<>();
	private final List<QueuedFMODPlayMusic> musicsToPlay = new ArrayList<>();
	private final List<QueuedEventInstanceStop> eventInstancesToStop = new ArrayList<>();
	private final List<QueuedEventInstanceUpdate> eventInstancesToUpdate = new ArrayList<>();

	/**
	 * Each with-helper measures the time from just before synchronized to entry and adds it to
	 * soundWaitingMs. It then runs the callback while still holding the lock, so a callback must
	 * not keep the list after it returns.
	 */
	private void withSoundsToPlay(Callbacks.TypedListCallback<QueuedFMODPlaySound> callback) {
		long beforeLock = System.currentTimeMillis();
		synchronized(soundLock) {
			this.soundWaitingMs += (System.currentTimeMillis() - beforeLock);
			callback.call(soundsToPlay);
		}
	}
	
	private void withMusicsToPlay(Callbacks.TypedListCallback<QueuedFMODPlayMusic> callback) {
		long beforeLock = System.currentTimeMillis();
		synchronized(soundLock) {
			this.soundWaitingMs += (System.currentTimeMillis() - beforeLock);
			callback.call(musicsToPlay);
		}
	}
	
	private void withEventInstancesToStop(Callbacks.TypedListCallback<QueuedEventInstanceStop> callback) {
		long beforeLock = System.currentTimeMillis();
		synchronized(soundLock) {
			this.soundWaitingMs += (System.currentTimeMillis() - beforeLock);
			callback.call(eventInstancesToStop);
		}
	}
	
	private void withEventInstancesToUpdate(Callbacks.TypedListCallback<QueuedEventInstanceUpdate> callback) {
		long beforeLock = System.currentTimeMillis();
		synchronized(soundLock) {
			this.soundWaitingMs += (System.currentTimeMillis() - beforeLock);
			callback.call(eventInstancesToUpdate);
		}
	}
	
	/**
	 * Hands the set of started instances to the callback under soundLock; reset() and
	 * getDebugString use it.
	 */
	private void withPlayingEventInstances(Callbacks.TypedSetCallback<EventInstance> callback) {
		long beforeLock = System.currentTimeMillis();
		synchronized(soundLock) {
			this.soundWaitingMs += (System.currentTimeMillis() - beforeLock);
			callback.call(playingEventInstances);
		}
	}
	
	public String getDebugString() {
		// The innermost callback writes the result into this holder because a lambda cannot assign
		// a local; require() then returns it.
		LocalWrapped<String> label = new LocalWrapped<>("");
		this.withSoundsToPlay(sounds -> {
			this.withMusicsToPlay(musics -> {
				this.withEventInstancesToStop(inst -> {
					this.withEventInstancesToUpdate(updating -> {
						this.withPlayingEventInstances(playing -> {
							// All five locks are held here, so the queue and set sizes in the
							// string are read together.
							FMODBufferStatistics s = this.getInternalFMODStudioSystem().getBufferStatistics();
							String buffer = SafeStringFormatter.sf(
									"[active=%s/%s idle=%s/%s waiting=%s]",
									s.getNumActive(), s.getMaxTotal(), s.getNumIdle(), s.getMaxIdle(), s.getNumWaiters());
							label.set(SafeStringFormatter.sf("playing=%s pending sounds=%s musics=%s updating=%s stops=%s buffer=%s", playing.size(), sounds.size(), musics.size(),
									updating.size(),
									inst.size(), buffer));
						});
					});
				});
			});
		});
		return label.require();
	}
	
	public boolean hasEvent(String eventPath) {
		return fmod.hasEvent(eventPath);
	}
	
	public EventDescription getEvent(String eventPath) {
		return fmod.getEvent(eventPath);
	}
	
	public boolean hasSnapshot(String snapshotPath) {
		return fmod.hasSnapshot(snapshotPath);
	}
	
	public EventDescription getSnapshot(String snapshotPath) {
		return fmod.getSnapshot(snapshotPath);
	}
	
	public void assertEventExists(String eventPath) {
		if (!hasEvent(eventPath)) {
			// The message lists every known event path, so the error shows what the name was
			// compared against.
			throw new IllegalArgumentException(SafeStringFormatter.sf("no such eventPath '%s' in %s", eventPath, this.fmod.getAllEventPaths()));
		}
	}
	
	public Bus getBus(String busPath) {
		return fmod.getBus(busPath);
	}
	
	/**
	 * Shared empty parameter map used by the overloads that take no parameters.
	 */
	public final static RequiringMap<String, Float> NO_PARAMETERS = RequiringHashMap.emptyMap();
	
	public void start(String eventPath, Vector3 position, boolean ignoreSeekSpeed) {
		start(eventPath, position, ignoreSeekSpeed, NO_PARAMETERS, false);
	}
	
	public void start(String eventPath, Vector3 position, boolean ignoreSeekSpeed, RequiringMap<String, Float> parameters) {
		start(eventPath, position, ignoreSeekSpeed, parameters, false);
	}
	
	/**
	 * The event path is checked on the calling thread, so an unknown name throws at once even when
	 * the play is deferred. Queued sounds are checked again when update() replays them through
	 * this method on the main thread.
	 */
	public void start(String eventPath, Vector3 position, boolean ignoreSeekSpeed, RequiringMap<String, Float> parameters, boolean failOnMissingParameters) {
		assertEventExists(eventPath);
		if (OniAssetManager.isOnMainThread()) {
			fmod.getEvent(eventPath).start(position, ignoreSeekSpeed, parameters, failOnMissingParameters);
		} else {
			QueuedFMODPlaySound queued = new QueuedFMODPlaySound(eventPath, position, ignoreSeekSpeed, parameters, failOnMissingParameters);
			this.withSoundsToPlay(soundsToPlay -> soundsToPlay.add(queued));
		}
	}
	
	public void start2D(String eventPath, boolean ignoreSeekSpeed) {
		start2D(eventPath, ignoreSeekSpeed, NO_PARAMETERS, false);
	}
	
	public void start2D(String eventPath, boolean ignoreSeekSpeed, RequiringMap<String, Float> parameters) {
		start2D(eventPath, ignoreSeekSpeed, parameters, false);
	}
	
	/**
	 * Same as start, but it queues a null position, which update() uses to choose start2D when
	 * replaying.
	 */
	public void start2D(String eventPath, boolean ignoreSeekSpeed, RequiringMap<String, Float> parameters, boolean failOnMissingParameters) {
		assertEventExists(eventPath);
		if (OniAssetManager.isOnMainThread()) {
			fmod.getEvent(eventPath).start2D(ignoreSeekSpeed, parameters, failOnMissingParameters);
		} else {
			QueuedFMODPlaySound queued = new QueuedFMODPlaySound(eventPath, null, ignoreSeekSpeed, parameters, failOnMissingParameters);
			this.withSoundsToPlay(soundsToPlay -> soundsToPlay.add(queued));
		}
	}
	
	/**
	 * Instances started through startInstance or update(), kept so that reset() can stop them.
	 * internalStopEventInstance removes an entry.
	 */
	private final Set<EventInstance> playingEventInstances = new HashSet<>();

	public ActiveEventInstance startInstance(String eventPath, Vector3 position, boolean ignoreSeekSpeed) {
		return startInstance(eventPath, position, ignoreSeekSpeed, NO_PARAMETERS, false);
	}
	
	public ActiveEventInstance startInstance(String eventPath, Vector3 position, boolean ignoreSeekSpeed, RequiringMap<String, Float> parameters) {
		boolean failOnMissingParameters = false;
		return startInstance(eventPath, position, ignoreSeekSpeed, parameters, failOnMissingParameters);
	}
	
	public ActiveEventInstance start2DInstance(String eventPath, boolean ignoreSeekSpeed, RequiringMap<String, Float> parameters) {
		// A null position selects the 2D branch of the five-argument startInstance.
		Vector3 position = null;
		boolean failOnMissingParameters = false;
		return startInstance(eventPath, position, ignoreSeekSpeed, parameters, failOnMissingParameters);
	}
	
	/**
	 * On the main thread the instance is created now. Otherwise a request is queued and the
	 * returned handle stands in for an instance that update() will create.
	 */
	public ActiveEventInstance startInstance(String eventPath, @Nullable Vector3 position, boolean ignoreSeekSpeed, RequiringMap<String, Float> parameters, boolean failOnMissingParameters) {
		assertEventExists(eventPath);
		if (OniAssetManager.isOnMainThread()) {
			EventDescription event = fmod.getEvent(eventPath);
			EventInstance instance;
			if (position == null) {
				instance = event.start2DInstance(ignoreSeekSpeed, parameters, failOnMissingParameters);
			} else {
				instance = event.startInstance(position, ignoreSeekSpeed, parameters, failOnMissingParameters);
				
			}
			// When the event yields no instance, the caller still gets a handle, and its stop and
			// update do nothing.
			if (instance == null) {
				return new ActiveEventInstance() {
					@Override
					public void stop(StopMode stopMode) {
					}
					@Override
					public void update(Vector3 position, RequiringMap<String, Float> parameters) {
					}
				};
			}
			playingEventInstances.add(instance);
			return new ActiveEventInstance() {
				@Override
				public void stop(StopMode stopMode) {
					// The handle can be used from any thread: on the main thread it acts at once,
					// otherwise it queues a request that update() applies.
					if (OniAssetManager.isOnMainThread()) {
						internalStopEventInstance(instance, stopMode);
					} else {
						withEventInstancesToStop(eventInstancesToStop -> eventInstancesToStop.add(new QueuedEventInstanceStop(instance, stopMode)));
					}
				}

				@Override
				public void update(Vector3 position, RequiringMap<String, Float> parameters) {
					if (OniAssetManager.isOnMainThread()) {
						internalUpdateEventInstance(instance, position, parameters);
					} else {
						withEventInstancesToUpdate(eventInstancesToUpdate -> eventInstancesToUpdate.add(new QueuedEventInstanceUpdate(instance, position, parameters)));
					}
				}
			};
		} else {
			// Off the main thread no instance exists yet, so the handle refers to the queued
			// request and looks up the real instance each time it is used.
			QueuedFMODPlayMusic queued = new QueuedFMODPlayMusic(eventPath, position, ignoreSeekSpeed, parameters, failOnMissingParameters);
			ActiveEventInstance handle = new ActiveEventInstance() {
				@Override
				public void stop(StopMode stopMode) {
					EventInstance actualEventInstance;
					// The read and the removal happen in one lock hold, so update() cannot start
					// the request between them. A stop that comes before the start cancels the
					// play entirely.
					synchronized (soundLock) {
						actualEventInstance = queued.actualEventInstance;
						if (actualEventInstance == null) {
							musicsToPlay.remove(queued);
						}
					}
					if (actualEventInstance != null) {
						if (OniAssetManager.isOnMainThread()) {
							internalStopEventInstance(actualEventInstance, stopMode);
						} else {
							withEventInstancesToStop(eventInstancesToStop -> eventInstancesToStop.add(new QueuedEventInstanceStop(actualEventInstance, stopMode)));
						}
					}
				}

				@Override
				public void update(Vector3 position, RequiringMap<String, Float> parameters) {
					EventInstance actualEventInstance;
					synchronized (soundLock) {
						actualEventInstance = queued.actualEventInstance;
						if (actualEventInstance == null) {
							// Before the start, the new position replaces the queued one and the
							// parameters are merged into a copy, with later values winning per
							// key. For example, queued {a=1,b=2} updated with {b=5} starts with
							// {a=1,b=5}.
							queued.setPosition(position);
							RequiringHashMap<String, Float> mergedMap = queued.getParameters().copyMap();
							mergedMap.putAll(parameters);
							queued.setParameters(mergedMap);
						}
					}
					if (actualEventInstance != null) {
						if (OniAssetManager.isOnMainThread()) {
							internalUpdateEventInstance(actualEventInstance, position, parameters);
						} else {
							withEventInstancesToUpdate(eventInstancesToUpdate -> eventInstancesToUpdate.add(new QueuedEventInstanceUpdate(actualEventInstance, position, parameters)));
						}
					}
				}
			};
			// The request is queued after the handle is built, and the handle is returned at once,
			// before any instance exists.
			this.withMusicsToPlay(musicsToPlay -> musicsToPlay.add(queued));
			return handle;
		}
	}
	
	// private stuff is called internally assuming we're on the
	// main thread with no locking needed
	
	private void internalStopEventInstance(EventInstance eventInstance, StopMode stopMode) {
		// Stops the instance and drops it from the tracking set, so reset() does not stop it a
		// second time.
		eventInstance.stop(stopMode);
		playingEventInstances.remove(eventInstance);
	}
	
	private void internalUpdateEventInstance(QueuedEventInstanceUpdate update) {
		internalUpdateEventInstance(update.instance, update.position, update.parameters);
	}
	
	private void internalUpdateEventInstance(EventInstance eventInstance, Vector3 position, RequiringMap<String, Float> parameters) {
		// Velocity is always set to zero. Parameters the instance lacks are skipped without error,
		// and ignoreSeekSpeed is always false here.
		Vector3 velocity = CommonFMODVectors.V_ZERO;
		eventInstance.set3DAttributes(position, velocity);
		for (String key : parameters.keySet()) {
			if (eventInstance.hasParameterByName(key)) {
				boolean ignoreSeekSpeed = false;
				// The key comes from keySet, so require finds a value.
				float value = parameters.require(key);
				eventInstance.setParameterByName(key, value, ignoreSeekSpeed);
			}
		}
	}
	
	public void update() {
		OniAssetManager.assertOnMainThread("FMOD update needs to be on main thread (probably)");
		// grab anything queued from other threads
		this.withSoundsToPlay(soundsToPlay -> {
			// This runs on the main thread, so start and start2D play directly instead of queueing
			// again.
			for (QueuedFMODPlaySound sound : soundsToPlay) {
				Vector3 pos = sound.getPosition();
				if (pos == null) {
					start2D(sound.getEventPath(), sound.isIgnoreSeekSpeed(), sound.getParameters(), sound.isFailOnMissingParameters());
				} else {
					start(sound.getEventPath(), pos, sound.isIgnoreSeekSpeed(), sound.getParameters(), sound.isFailOnMissingParameters());
				}
			}
			soundsToPlay.clear();
		});
		this.withMusicsToPlay(musicsToPlay -> {
			for (QueuedFMODPlayMusic sound : musicsToPlay) {
				// The instance is started here and stored in the request, so the caller's handle
				// switches from editing the request to acting on the instance. If FMOD returns
				// null, the request has already been cleared from the list, so later calls on that
				// handle have no effect.
				EventDescription event = fmod.getEvent(sound.getEventPath());
				EventInstance eventInstance;
				Vector3 pos = sound.getPosition();
				if (pos == null) {
					eventInstance = event.start2DInstance(sound.isIgnoreSeekSpeed(), sound.getParameters(), sound.isFailOnMissingParameters());
				} else {
					eventInstance = event.startInstance(pos, sound.isIgnoreSeekSpeed(), sound.getParameters(), sound.isFailOnMissingParameters());
				}
				if (eventInstance != null) {
					// Tracked in playingEventInstances so that reset() can stop instances started
					// here too.
					playingEventInstances.add(eventInstance);
					sound.setEventInstance(eventInstance);
				}
			}
			musicsToPlay.clear();
		});
		// Updates run before stops, so an update queued just before a stop in the same frame still
		// reaches the instance before it stops.
		this.withEventInstancesToUpdate(eventInstances -> {
			for (QueuedEventInstanceUpdate queued : eventInstances) {
				internalUpdateEventInstance(queued);
			}
			eventInstances.clear();
		});
		this.withEventInstancesToStop(eventInstances -> {
			for (QueuedEventInstanceStop queued : eventInstances) {
				EventInstance actualEventInstance = queued.instance;
				// Each stop uses the mode the handle was given when stop was called.
				actualEventInstance.stop(queued.stopMode);
			}
			eventInstances.clear();
		});
		// FMOD is ticked last, after all queued work has been handed to it.
		fmod.update();
	}
	
	/**
	 * Discards pending plays and updates, so handles from unstarted startInstance calls keep a
	 * null instance and do nothing afterwards.
	 */
	public void reset(StopMode stopMode) {
		log.info("FMODPlayer.reset(%s)", stopMode);
		OniAssetManager.assertOnMainThread("FMOD update needs to be on main thread (probably)");
		this.withSoundsToPlay(soundsToPlay -> soundsToPlay.clear());
		this.withMusicsToPlay(musicsToPlay -> musicsToPlay.clear());
		this.withEventInstancesToUpdate(eventInstances -> eventInstances.clear());
		// Pending stops are still carried out, each with its own mode, before the blanket stop
		// below.
		this.withEventInstancesToStop(eventInstances -> {
			for (QueuedEventInstanceStop queued : eventInstances) {
				EventInstance actualEventInstance = queued.instance;
				actualEventInstance.stop(queued.stopMode);
			}
			eventInstances.clear();
		});
		// Every tracked instance is then stopped with the mode given to reset, and the set is
		// emptied.
		this.withPlayingEventInstances(eventInstances -> {
			for (EventInstance playing : eventInstances) {
				playing.stop(stopMode);
			}
			eventInstances.clear();
		});
	}

	public long getSoundLockWaitingMs() {
		return this.soundWaitingMs;
	}
	
	/**
	 * Always sets listener 0; attenuation may be null.
	 */
	public void setListenerAttributes(Vector3 position, Vector3 velocity, @Nullable Vector3 attenuation) {
		int listenerId = 0;
		fmod.setListenerAttributes(listenerId, position, velocity, attenuation);
	}
	
	public boolean hasGlobalParameter(String name) {
		return fmod.hasGlobalParameter(name);
	}
	
	public void setGlobalParameter(String name, float value, boolean ignoreSeekSpeed) {
		fmod.setGlobalParameter(name, value, ignoreSeekSpeed);
	}
	
	/**
	 * Does nothing when FMOD has no global parameter with that name.
	 */
	public void possiblySetGlobalParameter(String name, float value, boolean ignoreSeekSpeed) {
		if (hasGlobalParameter(name)) {
			setGlobalParameter(name, value, ignoreSeekSpeed);
		}
	}
	
	/**
	 * Picks the native library file name from libGDX's OS flags; any other OS throws.
	 */
	public static String getFMODLibraryFilename() {
		if (UIUtils.isWindows) {
			return "fmod.dll";
		} else if (UIUtils.isMac) {
			return "libfmod.dylib";
		} else if (UIUtils.isLinux) {
			return "libfmod.so";
		}
		throw new UnsupportedOperationException("cannot support OS");
	}
}
