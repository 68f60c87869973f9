/*
 * Wraps a native FMOD Studio event description handle. On construction it reads every parameter's
 * range and default, and for a parameter whose range is whole and non-negative it probes for text
 * labels, storing all of it in a map keyed by name. Playback takes two paths. A one-off start
 * creates, configures, starts and at once releases an instance, using the inherited scratch
 * pointer. A tracked start borrows a pointer buffer from the system's pool and returns an
 * EventInstanceImpl that gives the buffer back and releases the native instance when it is stopped
 * or first reports STOPPED.
 */
package org.quamevo.fmod;

import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.Callbacks;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.logging.GdxLog;
import org.lwjgl.PointerBuffer;
import org.lwjgl.fmod.FMODStudio;
import org.lwjgl.fmod.FMOD_3D_ATTRIBUTES;
import org.lwjgl.fmod.FMOD_STUDIO_PARAMETER_DESCRIPTION;
import org.lwjgl.fmod.FMOD_STUDIO_PARAMETER_ID;
import org.lwjgl.fmod.FMOD_VECTOR;
import org.lwjgl.system.MemoryStack;

@NonNullByDefault
public class EventDescriptionImpl extends CommonFmod implements EventDescription {
	private static final GdxLog log = GdxLog.newLog(EventDescriptionImpl.class);
	
	private final FMODStudioSystemImpl system;
	private final String eventPath;
	private final long eventDescriptionAddress;
	
	private final RequiringHashMap<String, ParameterDescription> parameters;
	private final boolean isSnapshot;
	private final boolean is3d;
	
	private static final boolean DEBUG_ACTIVE_INSTANCES = false;
	
	public EventDescriptionImpl(MemoryStack stack, FMODStudioSystemImpl system, String eventPath, boolean isSnapshot, boolean is3d, long eventDescriptionAddress) {
		super(stack);
		this.system = system;
		this.eventPath = eventPath;
		this.eventDescriptionAddress = eventDescriptionAddress;
		this.isSnapshot = isSnapshot;
		this.is3d = is3d;
		
		parameters = new RequiringHashMap<>();
		
		// The count arrives in the inherited scratch int and is copied to a local at once, because
		// the label probing below reuses that same scratch int for label lengths.
		check(FMODStudio.FMOD_Studio_EventDescription_GetParameterDescriptionCount(eventDescriptionAddress, temporaryInt));
		final int count = temporaryInt.get(0);
		try (MemoryStack sub = stack.push()) {
			// One description struct from a sub-frame of the stack is refilled for each index and
			// freed when the frame closes after the loop.
			FMOD_STUDIO_PARAMETER_DESCRIPTION description = FMOD_STUDIO_PARAMETER_DESCRIPTION.malloc(sub);
			for (int i = 0; i < count; ++i) {
				check(FMODStudio.FMOD_Studio_EventDescription_GetParameterDescriptionByIndex(eventDescriptionAddress, i, description));
				String name = NullUtils.requireNonNull("name", description.nameString());
				long id = parameterIdToLong(NullUtils.requireNonNull("id", description.id()));
				float min = description.minimum();
				float max = description.maximum();
				float def = description.defaultvalue();
				RequiringHashMap<String, Float> labels = null;
				// Labels are probed only when both ends are whole numbers and min is non-negative.
				// A range of 0 to 2 tries label indices 0, 1 and 2 and maps each label's text to
				// 0f, 1f and 2f. A range of -1 to 1 or 0 to 0.5 is never probed and keeps labels
				// null.
				if (min >= 0 && Math.round(min) == min && Math.round(max) == max) {
					for (int j = (int) min; j <= (int) max; ++j) {
						int result = FMODStudio.FMOD_Studio_EventDescription_GetParameterLabelByIndex(eventDescriptionAddress, i, j, temporaryBytes, temporaryInt);
						// Result 31 on the very first index ends probing with labels still null,
						// so the parameter gets no label map.
						if (result == 31) {
							if (j == (int) min) {
								break; // this parameter is a float, skip labeling
							}
						} else {
							check(result);
						}
						if (labels == null) {
							labels = new RequiringHashMap<>();
						}
						String label = getUTF8(temporaryInt, temporaryBytes);
						labels.putUnique(label, (float) j);
					}
				}
				final ParameterDescription d = new ParameterDescriptionImpl(name, id, min, max, def, labels);
				parameters.putUnique(name, d);
			}
		}
	}
	
	@Override
	public String getPath() {
		return eventPath;
	}
	
	/**
	 * Writes the new native instance into slot 0 of the given buffer, then sets each parameter by
	 * name, then the optional position; starting it is left to the caller. Velocity is set to the
	 * system's zero vector, with forward along +Z and up along +Y.
	 */
	private long createNewEventInstance(@Nullable Vector3 position, boolean ignoreSeekSpeed, Map<String, Float> parameters, boolean failIfParametersAreMissing, PointerBuffer pointerBuffer) {
		check(FMODStudio.FMOD_Studio_EventDescription_CreateInstance(eventDescriptionAddress, pointerBuffer));
		long eventInstanceAddress = pointerBuffer.get(0);
		for (String parameterName : parameters.keySet()) {
			// A null value for a key fails here, after the native instance already exists, so the
			// caller's cleanup must release it.
			float value = NullUtils.requireNonNull(parameters.get(parameterName));
			int result = FMODStudio.FMOD_Studio_EventInstance_SetParameterByName(eventInstanceAddress, parameterName, value, CommonFmod.booleanToInt(ignoreSeekSpeed));
			// 0 is success; 74 is tolerated when missing parameters are allowed
			if (result == 0 || result == 74 && !failIfParametersAreMissing) {
				continue;
			}
			check(result);
		}
		// A null position leaves the instance without 3D attributes, which is how both 2D entry
		// points are served.
		if (position != null) {
			try (MemoryStack sub = stack.push()) {
				final FMOD_3D_ATTRIBUTES attr3d = NullUtils.requireNonNull(FMOD_3D_ATTRIBUTES.malloc(sub));
				final FMOD_VECTOR v_position = NullUtils.requireNonNull(FMOD_VECTOR.malloc(sub));
				CommonFmod.setFmodVector(v_position, position);
				attr3d.set(v_position, system.V_ZERO, system.V_FORWARD_IS_POSITIVE_Z, system.V_UP_IS_POSITIVE_Y);
				check(FMODStudio.FMOD_Studio_EventInstance_Set3DAttributes(eventInstanceAddress, attr3d));
			}
		}
		return eventInstanceAddress;
	}
	
	/**
	 * No handle is kept after the release, so a one-off start cannot be stopped, queried or
	 * changed from this class.
	 */
	private void startOneOff(@Nullable Vector3 position, boolean ignoreSeekSpeed, Map<String, Float> parameters, boolean failIfParametersAreMissing) {
		long eventInstanceAddress = createAndStartNewEventInstance(position, ignoreSeekSpeed, parameters, failIfParametersAreMissing, temporaryPointer);
		check(FMODStudio.FMOD_Studio_EventInstance_Release(eventInstanceAddress));
	}
	
	/**
	 * Creates and starts an instance; if either step throws, an instance already created is
	 * released before the exception goes on.
	 */
	private long createAndStartNewEventInstance(@Nullable Vector3 position, boolean ignoreSeekSpeed, Map<String, Float> parameters, boolean failIfParametersAreMissing, PointerBuffer buf) {
		// Clearing slot 0 lets the catch block tell whether CreateInstance got far enough to write
		// an address; without it, a stale address left in a reused pool buffer could be released.
		buf.put(0, 0L);
		try {
			long eventInstanceAddress = createNewEventInstance(position, ignoreSeekSpeed, parameters, failIfParametersAreMissing, buf);
			check(FMODStudio.FMOD_Studio_EventInstance_Start(eventInstanceAddress));
			return eventInstanceAddress;
		} catch (RuntimeException e) {
			long createdAddress = buf.get(0);
			if (createdAddress != 0L) {
				FMODStudio.FMOD_Studio_EventInstance_Release(createdAddress);
			}
			throw e;
		}
	}
	public void start(Vector3 position, boolean ignoreSeekSpeed, Map<String, Float> parameters, boolean failIfParametersAreMissing) {
		startOneOff(position, ignoreSeekSpeed, parameters, failIfParametersAreMissing);
	}
	public void start2D(boolean ignoreSeekSpeed, @NonNull Map<@NonNull String, @NonNull Float> parameters, boolean failIfParametersAreMissing) {
		startOneOff(null, ignoreSeekSpeed, parameters, failIfParametersAreMissing);
	}
	
	/**
	 * Wraps one tracked native instance. The returnCallback is run at most once, guarded by
	 * hasBeenStoppedOnce; after it has run, stop and getPlaybackState no longer touch the native
	 * handle.
	 */
	public class EventInstanceImpl implements EventInstance {
		private final EventDescription eventDescription;
		private final Callbacks.VoidVoidCallback returnCallback;
		private final long eventInstanceAddress;
		
		public EventInstanceImpl(EventDescription eventDescription, Callbacks.VoidVoidCallback returnCallback, long eventInstanceAddress) {
			this.eventDescription = eventDescription;
			this.returnCallback = returnCallback;
			this.eventInstanceAddress = eventInstanceAddress;
		}
		public EventDescription getEventDescription() {
			return eventDescription;
		}
		@Override
		public void setParameterByName(String parameterName, float value, boolean ignoreSeekSpeed) {
			int result = FMODStudio.FMOD_Studio_EventInstance_SetParameterByName(eventInstanceAddress, parameterName, value, CommonFmod.booleanToInt(ignoreSeekSpeed));
			// Code 74 becomes a message naming the parameter and the event path; any other
			// non-zero code goes to the shared check.
			if (result != 0) {
				switch (result) {
				case 74:
					throw new FMODException(SafeStringFormatter.sf("unknown parameter name '%s' for %s", parameterName, eventDescription.getPath()));
				default:
					CommonFmod.check(result);
				}
			}
		}
		@Override
		public boolean hasParameterByName(String parameterName) {
			return getEventDescription().hasParameterByName(parameterName);
		}
		@Override
		public void set3DAttributes(Vector3 position, Vector3 velocity) {
			try (MemoryStack sub = stack.push()) {
				final FMOD_3D_ATTRIBUTES attr3d = NullUtils.requireNonNull(FMOD_3D_ATTRIBUTES.malloc(sub));
				final FMOD_VECTOR v_position = NullUtils.requireNonNull(FMOD_VECTOR.malloc(sub));
				CommonFmod.setFmodVector(v_position, position);
				attr3d.set(v_position, system.V_ZERO, system.V_FORWARD_IS_POSITIVE_Z, system.V_UP_IS_POSITIVE_Y);
				CommonFmod.check(FMODStudio.FMOD_Studio_EventInstance_Set3DAttributes(eventInstanceAddress, attr3d));
			}
		}
		@Override
		public void close() {
			stop(StopMode.IMMEDIATE);
		}
		@Override
		public void stop(StopMode stopMode) {
			// Once stopped, a later stop or close does nothing, so calling close after an explicit
			// stop is a no-op.
			if (hasBeenStoppedOnce) return;
			final int flag;
			// ALLOW_FADEOUT maps to native flag 0 and IMMEDIATE to 1; in both cases the return
			// callback runs right after the stop request, even while a fade-out may still be
			// playing.
			switch (stopMode) {
			case ALLOW_FADEOUT:
				flag = 0; break;
			case IMMEDIATE:
				flag = 1; break;
			default:
				throw new IllegalArgumentException(SafeStringFormatter.sf("unknown stopMode %s", stopMode));
			}
			FMODStudio.FMOD_Studio_EventInstance_Stop(eventInstanceAddress, flag);
			callReturnCallback();
		}
		private void callReturnCallback() {
			// The flag is set only after the callback returns, so if the callback throws, the
			// instance still counts as not stopped.
			if (hasBeenStoppedOnce) throw new IllegalStateException(SafeStringFormatter.sf("%s has already been stopped, cannot stop again", this));
			returnCallback.call();
			hasBeenStoppedOnce = true;
		}
		private boolean hasBeenStoppedOnce = false;
		public PlaybackState getPlaybackState() {
			// Once stopped, the native handle is not queried again and STOPPED is returned
			// straight away.
			if (hasBeenStoppedOnce) return PlaybackState.STOPPED;
			CommonFmod.check(FMODStudio.FMOD_Studio_EventInstance_GetPlaybackState(eventInstanceAddress, temporaryInt));
			int value = temporaryInt.get(0);
			switch (value) {
			case 0:
				return PlaybackState.PLAYING;
			case 1:
				return PlaybackState.SUSTAINING;
			// Native state 2 maps to STOPPED; the first time it is seen, the instance is released
			// and its buffer returned, so polling until STOPPED frees resources without an
			// explicit stop.
			case 2:
				callReturnCallback();
				return PlaybackState.STOPPED;
			case 3:
				return PlaybackState.STARTING;
			case 4:
				return PlaybackState.STOPPING;
			default:
				throw new IllegalStateException(SafeStringFormatter.sf("unknown playbackState %s", value));
			}
		}
	}
	@Override
	public @Nullable EventInstance startInstance(Vector3 position, boolean ignoreSeekSpeed, Map<String, Float> parameters, boolean failIfParametersAreMissing) {
		return startPossibly3DInstance(position, ignoreSeekSpeed, parameters, failIfParametersAreMissing);
	}
	
	private final static List<String> activeEventInstances = Collections.synchronizedList(new ArrayList<>());
	private static long lastDebugActiveInstancesPrintedAt = -1;
	private static final long DEBUG_ACTIVE_INSTANCES_EVERY_MS = 1000;
	/**
	 * Returns null rather than throwing when the pool has no buffer left; any other borrow failure
	 * is wrapped in a RuntimeException. Each live tracked instance holds one pool buffer until its
	 * callback runs, so the pool size bounds how many tracked instances exist at once.
	 */
	private @Nullable EventInstance startPossibly3DInstance(@Nullable Vector3 position, boolean ignoreSeekSpeed, Map<String, Float> parameters, boolean failIfParametersAreMissing) {
		final PointerBufferPool pool = system.getPointerBufferPool();
		final PointerBuffer buf;
		try {
			buf = NullUtils.requireNonNull(pool.borrowObject());
		} catch (NoSuchElementException e) {
			return null;
		} catch (PointerBufferPool.RanOutOfPointersException e) {
			return null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		// If creation or start throws here, the borrowed buffer is given back to the pool and any
		// created instance is released.
		long eventInstanceAddress;
		try {
			eventInstanceAddress = createAndStartNewEventInstance(position, ignoreSeekSpeed, parameters, failIfParametersAreMissing, buf);
		} catch (RuntimeException e) {
			pool.returnObject(buf);
			throw e;
		}
		// The callback releases the native instance on every call but returns the buffer to the
		// pool only on the first, so this callback never returns the same buffer twice.
		Callbacks.VoidVoidCallback callback = new Callbacks.VoidVoidCallback() {
			private boolean called = false; // guard against closure twice
			@Override public void call() {
				check(FMODStudio.FMOD_Studio_EventInstance_Release(eventInstanceAddress));
				if (!called) {
					pool.returnObject(buf);
					called = true;
				}
			}
		};
		return new EventInstanceImpl(this, callback, eventInstanceAddress);
	}
	public @Nullable EventInstance start2DInstance(boolean ignoreSeekSpeed, Map<String, Float> parameters, boolean failIfParametersAreMissing) {
		return startPossibly3DInstance(null, ignoreSeekSpeed, parameters, failIfParametersAreMissing);
	}
	
	
	/**
	 * Parameters are filled only in the constructor, so these views list exactly the parameters
	 * read from the native description then.
	 */
	public Collection<String> getParameterNames() {
		return NullUtils.expectNonNull(parameters.keySet());
	}
	@Override
	public boolean hasParameterByName(String parameterName) {
		return parameters.containsKey(parameterName);
	}
	@Override
	public Collection<ParameterDescription> getParameters() {
		return NullUtils.expectNonNull(parameters.values());
	}
	/**
	 * Uses the map's require lookup, whereas hasParameterByName only tests containsKey and returns
	 * false for an unknown name.
	 */
	public ParameterDescription getParameterByName(String parameterName) {
		return parameters.require(parameterName);
	}
	public boolean isSnapshot() {
		return isSnapshot;
	}
	public boolean is3D() {
		return is3d;
	}
}
