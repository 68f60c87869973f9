/*
 * Plays FMOD sounds for game objects: one-shot enter and exit sounds when a state changes or a
 * buff is added, and long-running music instances that are stored per track name and per object.
 * The store is a nested map guarded by soundLock. stateChanged stops and removes the old state's
 * instance, plays the exit and enter sounds, then starts and stores new music. updatePosition
 * moves a stored instance to the object's interpolated destination, and close stops every stored
 * instance. Before any event starts, resolveParametersFor checks the object's types and fills in
 * only the parameters the event declares. It turns cell surfaces and elements into labelled values
 * by walking ordered label lists.
 */
package org.quamevo.adaptory.gdx;

import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.Destinationable;
import org.quamevo.adaptory.game.ElementTag;
import org.quamevo.adaptory.game.HasAdditionalFmodParameters;
import org.quamevo.adaptory.game.HasLoadedType;
import org.quamevo.adaptory.game.HasMass;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.game.StopMusicMode;
import org.quamevo.adaptory.game.StringFloatMap;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.PawnBuff;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.model.generated.docs.BaseSupplyErrandDocs;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.ui.CharliManager;
import org.quamevo.adaptory.util.Callbacks;
import org.quamevo.adaptory.util.LocalWrapped;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.WorldCellImmutable;
import org.quamevo.adaptory.world.model.ManagedSoundableObject;
import org.quamevo.fmod.ActiveEventInstance;
import org.quamevo.fmod.EventDescription;
import org.quamevo.fmod.FMODPlayer;
import org.quamevo.fmod.FMODPoint;
import org.quamevo.fmod.HasFMODPlayer;
import org.quamevo.fmod.ParameterDescription;
import org.quamevo.fmod.StopMode;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class ProgressableSoundManager implements AutoCloseable {
	private static final GdxLog log = GdxLog.newLog(ProgressableSoundManager.class);
	private final FMODPlayer player;
	private final PointTranslator translator;

	public ProgressableSoundManager(HasFMODPlayer game, PointTranslator translator) {
		this.player = game.getFMODPlayer();
		this.translator = translator;
		// The constructor registers this manager with the game object that supplied the player.
		game.setProgressableSoundManager(this);
	}

	/** This class exists so that we can uniquely identify any managed sound object, in a unique data structure */
	private static class ManagedSoundObject {
		/**
		 * An entry's identity is the runtime class plus the id, so objects of different classes
		 * that share an id get separate entries, and a new object of the same class and id finds
		 * the old entry.
		 */
		public Class<? extends ManagedSoundableObject> objectClass;
		public long objectId;

		public ManagedSoundObject(ManagedSoundableObject object) {
			// The cast only narrows the static type; getClass of a ManagedSoundableObject is
			// always one of its subclasses.
			this.objectClass = (Class<? extends ManagedSoundableObject>)object.getClass();
			this.objectId = object.getId();
		}

		@Override
		public int hashCode() {
			return Objects.hash(this.objectClass, this.objectId);
		}

		@Override
		public boolean equals(@Nullable Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Exact class equality keeps equals symmetric with the hashCode above.
			if (getClass() != obj.getClass())
				return false;
			ManagedSoundObject other = (ManagedSoundObject)obj;
			return Objects.equals(this.objectClass, other.objectClass) && (this.objectId == other.objectId);
		}
	}

	/**
	 * Maps each track name to an inner map of object to its running music instance.
	 */
	private static class ActiveMusicMap extends RequiringHashMap<String, RequiringHashMap<ManagedSoundObject, ActiveEventInstance>> {
		private static final long serialVersionUID = 1L;
	}

	@Deprecated
	/** track name (abstract mechanism) -> allActiveEvents */
	private final ActiveMusicMap _activeMusic = new ActiveMusicMap();

	private final Object soundLock = new Object();
	/**
	 * Adds up the milliseconds every caller of withActiveMusic spent waiting for soundLock.
	 */
	private long soundWaitingMs = 0;

	/**
	 * Times how long acquiring soundLock takes, then runs the callback while holding it.
	 * stateChanged and updatePosition also hold this object's monitor, while close and
	 * getActivelyManagedObjects take only soundLock.
	 */
	private void withActiveMusic(Callbacks.TypedCallback<ActiveMusicMap> callback) {
		long beforeLock = System.currentTimeMillis();
		synchronized (this.soundLock) {
			this.soundWaitingMs += System.currentTimeMillis() - beforeLock;
			callback.call(this._activeMusic);
		}
	}

	public long getLockWaitingMs() {
		return this.soundWaitingMs;
	}

	private static StopMode getStopModeFor(StopMusicMode mode) {
		switch (mode) {
		case ALLOW_FADEOUT:
			return StopMode.ALLOW_FADEOUT;
		case IMMEDIATE:
			return StopMode.IMMEDIATE;
		}
		// Reached for any StopMusicMode constant without a case above.
		throw new IllegalArgumentException("unknown mode " + mode);
	}

	private FMODPoint translate(WorldPoint p) {
		return p.toFMODPoint(this.translator);
	}

	/**
	 * These strings are matched exactly against the event's parameter names through
	 * hasParameterByName.
	 */
	public static final String ALREADY_OPEN = "Already open";
	public static final String BUILDING_SIZE = "Building size";
	public static final String FALL_DISTANCE = "Fall distance";
	public static final String SURFACE_BELOW = "Surface below";
	public static final String SURFACE_HERE = "Surface here";
	public static final String SOURCE_ELEMENT = "Source element";
	public static final String TARGET_SURFACE = "Target surface";
	public static final String VOICE_INDEX = "Voice index";

	/**
	 * Each block adds a key only when the event declares that parameter, so an event without any
	 * of these gets an empty map. Labelled lookups that find no match resolve to 0.
	 */
	public static RequiringMap<String, Float> resolveParametersFor( //
		FMODPlayer player, OptionalFMODEvent event, Object object, PathfindableWorld world) {
		RequiringMap<String, Float> result = new RequiringHashMap<>();
		EventDescription fmodEvent = player.getEvent(event.requireResolvedPath());

		/* source element */
		if (object instanceof HasMass) {
			HasMass massable = (HasMass)object;
			if (fmodEvent.hasParameterByName(SOURCE_ELEMENT)) {
				List<String> possible = getElementLabelsFor(massable.requirePrimaryElement());
				float resolved = getResolvedLabelForParameter(fmodEvent, SOURCE_ELEMENT, possible, 0F);
				result.putUnique(SOURCE_ELEMENT, resolved);
			}
		}

		/* surface parameters */
		if (object instanceof Positionable) {
			Positionable positionableObject = (Positionable)object;
			if (fmodEvent.hasParameterByName(SURFACE_BELOW)) {
				WorldPoint below = positionableObject //
					.getPosition().south();
				/* only look up the cell below if it lies within the world */
				if (world.isValidWithinParentWorld(below)) {
					List<String> possible = getSurfaceLabelsFor(world.getCell(below));
					float resolved = getResolvedLabelForParameter(fmodEvent, SURFACE_BELOW, possible, 0F);
					result.putUnique(SURFACE_BELOW, resolved);
				}
			}
			if (fmodEvent.hasParameterByName(SURFACE_HERE)) {
				WorldPoint here = positionableObject.getPosition();
				List<String> possible = getSurfaceLabelsFor(world.getCell(here));
				float resolved = getResolvedLabelForParameter(fmodEvent, SURFACE_HERE, possible, 0F);
				result.putUnique(SURFACE_HERE, resolved);
			}
			if (object instanceof CustomPawnImmutable) {
				CustomPawnImmutable pawn = (CustomPawnImmutable)object;
				if (pawn.hasLatestActiveTileGoal()) {
					if (fmodEvent.hasParameterByName(TARGET_SURFACE)) {
						BaseTileErrandDocs errand = pawn.requireLatestActiveTileGoal(world);
						WorldPoint target = errand.getPosition();
						List<String> possible = getSurfaceLabelsFor(world.getCell(target));
						float resolved = getResolvedLabelForParameter(fmodEvent, TARGET_SURFACE, possible, 0F);
						result.putUnique(TARGET_SURFACE, resolved);
					}
				}
			}
		}
		if (object instanceof CustomPawnImmutable) {
			CustomPawnImmutable pawn = (CustomPawnImmutable)object;
			if (pawn.hasLatestActiveSupplyGoal()) {
				// A tile goal on a positionable pawn has already set TARGET_SURFACE above; this
				// check lets the supply goal fill it only when nothing else did, which keeps
				// putUnique from seeing the key twice.
				if (!result.containsKey(TARGET_SURFACE)) {
					if (fmodEvent.hasParameterByName(TARGET_SURFACE)) {
						BaseSupplyErrandDocs errand = pawn.requireLatestActiveSupplyGoal(world);
						WorldPoint target = errand.getPosition();
						List<String> possible = getSurfaceLabelsFor(world.getCell(target));
						float resolved = getResolvedLabelForParameter(fmodEvent, TARGET_SURFACE, possible, 0F);
						result.putUnique(TARGET_SURFACE, resolved);
					}
				}
			}
		}

		/* falling distance */
		if (object instanceof CustomPawnImmutable) {
			CustomPawnImmutable pawnFalling = (CustomPawnImmutable)object;
			if (pawnFalling.isFalling()) {
				if (fmodEvent.hasParameterByName(FALL_DISTANCE)) {
					float distance = pawnFalling.getCurrentFallingDistance();
					result.putUnique(FALL_DISTANCE, distance);
				}
			}
		}

		/* voice index */
		if (object instanceof CustomPawnImmutable) {
			CustomPawnImmutable pawnVoice = (CustomPawnImmutable)object;
			if (fmodEvent.hasParameterByName(VOICE_INDEX)) {
				float index = pawnVoice.getFmodVoiceIndex();
				result.putUnique(VOICE_INDEX, index);
			}
		}
		/* open or already open */
		if (object instanceof CharliManager.AlreadyOpenObject) {
			CharliManager.AlreadyOpenObject alreadyOpen = (CharliManager.AlreadyOpenObject)object;
			if (fmodEvent.hasParameterByName(ALREADY_OPEN)) {
				float alreadyOpenValue = alreadyOpen.isAlreadyOpen() ? 1F : 0F;
				// Resolving parameters has a side effect: the object's open-sound flag is cleared
				// whenever an event declares Already open.
				alreadyOpen.setShouldPlayOpenSoundNext(false);
				result.putUnique(ALREADY_OPEN, alreadyOpenValue);
			}
		}

		/* additional parameters */
		if (object instanceof HasAdditionalFmodParameters) {
			HasAdditionalFmodParameters additional = (HasAdditionalFmodParameters)object;
			@Nullable
			StringFloatMap map = additional.getAdditionalFmodParameters();
			if (map != null) {
				// Only keys the event declares are copied, and a null map adds nothing.
				for (String key : map.keySet()) {
					if (fmodEvent.hasParameterByName(key)) {
						result.putUnique(key, map.require(key));
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns labels from most to least specific: the element id, each tag in lowercase, the phase
	 * in lowercase, then unknown as a catch-all. For example, an element with id Foo, one tag BAR
	 * and phase SOLID gives [Foo, bar, solid, unknown].
	 */
	private static List<String> getElementLabelsFor(Element element) {
		List<String> result = new ArrayList<>();
		result.add(element.getId());
		for (ElementTag tag : element.getTags()) {
			result.add(StringUtil.lowercase(NullUtils.expectNonNull(tag.name())));
		}
		result.add(StringUtil.lowercase(NullUtils.expectNonNull(element.getPhase().name())));
		result.add("unknown");
		return result;
	}

	/**
	 * this will prioritize buildings (in the order that they're in worldCell.getBuildings()), followed by the primary
	 * element. if there are no buildings, this will default to the primary element.<br>
	 * Adds 'impassable' (high priority) if the cell contains an impassable building
	 */
	private static List<String> getSurfaceLabelsFor(WorldCellImmutable worldCellImmutable) {
		List<String> result = new ArrayList<>();

		boolean hasImpassable = false;
		for (BaseBuildingDocs b : worldCellImmutable.getBuildings()) {
			if (b.isCurrentlyImpassable()) {
				hasImpassable = true;
				result.add(b.requireBuildingType().getId());
			}
		}
		if (hasImpassable) {
			result.add("impassable");
		}

		for (BaseBuildingDocs b : worldCellImmutable.getBuildings()) {
			if (!b.isCurrentlyImpassable()) {
				result.add(b.requireBuildingType().getId());
			}
		}
		result.addAll(getElementLabelsFor(worldCellImmutable.requirePrimaryElement()));
		return result;
	}

	/**
	 * Get the associated value for a parameter that's labelled.
	 *
	 * @param fmodEvent         the FMOD event description
	 * @param parameterName     the parameter name
	 * @param selectFirstLabelFrom the first in this list that matches a labelled value for this item wins
	 * @return the label value (if found). if not, this just returns def
	 */
	private static float getResolvedLabelForParameter(EventDescription fmodEvent, String parameterName,
		List<String> selectFirstLabelFrom, float def) {
		// Callers check hasParameterByName first, so the parameter is expected to exist here.
		ParameterDescription desc = fmodEvent.getParameterByName(parameterName);
		if (!desc.hasLabelledValues()) {
			return def;
		}
		RequiringMap<String, Float> labelledValues = desc.requireLabelledValues();
		// The first match in the caller's priority order wins, not the order of the label map.
		for (String key : selectFirstLabelFrom) {
			if (labelledValues.containsKey(key)) {
				return labelledValues.require(key);
			}
		}
		return def;
	}

	/**
	 * Unlike stateChanged, this always ignores seek speed, skips the fog-of-war check and stores
	 * nothing in the music map.
	 */
	public synchronized void onNewBuffAdded(ManagedSoundableObject instance, PawnBuff buff,
		PathfindableWorld world) {
		if (buff.hasEnterSound()) {
			OptionalFMODEvent event = buff.requireEnterSound();
			if (event.isExistsInFmod()) {
				boolean ignoreSeekSpeed = true;
				if (instance instanceof Positionable) {
					Positionable instancePosition = (Positionable)instance;
					FMODPoint position = translate(instancePosition.getWorldPoint(this.translator));
					possiblyStartPlaying(event, position, ignoreSeekSpeed, instancePosition, world, this.player);
				} else {
					possiblyStartPlaying2D(event, ignoreSeekSpeed, instance, world, this.player);
				}
			}
		}
	}

	private boolean shouldSoundPlayFromFogOfWar(StateWithSound state, ManagedSoundableObject object,
		PathfindableWorld world) {
		// Sound plays if the state allows fog of war, if the object has no position, or if its
		// current cell is not hidden.
		if (state.isPlaysInFogOfWar()) {
			return true;
		}
		if (object instanceof Positionable) {
			Positionable pos = (Positionable)object;
			WorldCellImmutable cell = world.getCell(pos.getPosition());
			if (cell.isHiddenByFogOfWar()) {
				return false;
			}
			return true;
		}
		return true;
	}

	public synchronized void stateChanged(ManagedSoundableObject instance, String trackName,
		@Nullable StateWithSound from, StateWithSound to, PathfindableWorld world, StateChangeReason reason) {
		ManagedSoundObject managed = new ManagedSoundObject(instance);

		withActiveMusic(active -> {
			// The inner map for a track is created lazily the first time that track is used.
			if (!active.containsKey(trackName)) {
				active.putUnique(trackName, new RequiringHashMap<>());
			}
			RequiringMap<ManagedSoundObject, ActiveEventInstance> allActiveMusics = active
				.require(trackName);

			/* exit the current state's music, if any */
			if (from != null) {
				// Music from the previous state is stopped with that state's exit mode and removed
				// whenever from is given, even if this reason plays no exit sound.
				if (allActiveMusics.containsKey(managed)) {
					ActiveEventInstance callback = allActiveMusics.require(managed);
					StopMode actualStopMode = getStopModeFor(from.getExitMusicStopMode());
					callback.stop(actualStopMode);
					allActiveMusics.remove(managed);
				}
				if (reason.isPlaysExitSound()) {
					if (from.hasExitSound() && shouldSoundPlayFromFogOfWar(from, instance, world)) {
						OptionalFMODEvent event = from.requireExitSound();
						if (event.isExistsInFmod()) {
							boolean ignoreSeekSpeed = from.isExitSoundIgnoreSeekSpeed();
							if (instance instanceof Positionable) {
								Positionable instancePosition = (Positionable)instance;
								FMODPoint position = translate(instancePosition.getWorldPoint(this.translator));
								possiblyStartPlaying(event, position, ignoreSeekSpeed, instancePosition, world, this.player);
							} else {
								possiblyStartPlaying2D(event, ignoreSeekSpeed, instance, world, this.player);
							}
						}
					}
				}
			}

			if (reason.isPlaysEnterSound() && to.hasEnterSound() && shouldSoundPlayFromFogOfWar(to, instance, world)) {
				OptionalFMODEvent event = to.requireEnterSound();
				if (event.isExistsInFmod()) {
					boolean ignoreSeekSpeed = to.isEnterSoundIgnoreSeekSpeed();
					if (instance instanceof Positionable) {
						Positionable instancePosition = (Positionable)instance;
						FMODPoint position = translate(instancePosition.getWorldPoint(this.translator));
						possiblyStartPlaying(event, position, ignoreSeekSpeed, instancePosition, world, this.player);
					} else {
						possiblyStartPlaying2D(event, ignoreSeekSpeed, instance, world, this.player);
					}
				}
			}
			// The fog-of-war check applies only when the music starts; a stored instance keeps
			// playing after its cell becomes hidden.
			if (reason.isPlaysEnterMusic() && to.hasEnterMusic() && shouldSoundPlayFromFogOfWar(to, instance, world)) {
				OptionalFMODEvent event = to.requireEnterMusic();
				if (event.isExistsInFmod()) {
					String path = event.requireResolvedPath();
					boolean ignoreSeekSpeed = to.isEnterMusicIgnoreSeekSpeed();
					ActiveEventInstance callback;
					if (instance instanceof Positionable) {
						Positionable instancePosition = (Positionable)instance;
						// FMODPoint is assignable to Vector3 here, so the translated point feeds
						// startInstance directly.
						Vector3 position = translate(instancePosition.getWorldPoint(this.translator));

						RequiringMap<String, Float> parameters = resolveParametersFor(this.player, event, instancePosition,
							world);
						callback = this.player.startInstance(path, position, ignoreSeekSpeed, parameters);
					} else {
						RequiringMap<String, Float> parameters = resolveParametersFor(this.player, event, instance, world);
						callback = this.player.start2DInstance(path, ignoreSeekSpeed, parameters);
					}
					// Storing the instance lets updatePosition move it, a later stateChanged stop
					// it, and close stop it.
					allActiveMusics.putUnique(managed, callback);
				}
			}
		});
	}

	/**
	 * Moves only an instance already stored for this object and track, using the destination
	 * interpolated with 0 extra milliseconds; without one, at most an empty track map is created.
	 */
	public synchronized <T extends ManagedSoundableObject & HasLoadedType<?> & Destinationable> //
	void updatePosition(T instance, String trackName, @Nullable StateWithSound currentState,
		PathfindableWorld world) {
		ManagedSoundObject managed = new ManagedSoundObject(instance);

		withActiveMusic(active -> {
			if (!active.containsKey(trackName)) {
				active.putUnique(trackName, new RequiringHashMap<>());
			}
			RequiringMap<ManagedSoundObject, ActiveEventInstance> allActiveMusics = active
				.require(trackName);
			if (allActiveMusics.containsKey(managed)) {
				ActiveEventInstance callback = allActiveMusics.require(managed);
				float extraMs = 0F;
				WorldPoint2F lerpedPosition = instance.getLerpedDestination(extraMs);
				Vector3 pos = lerpedPosition.toFMODPoint(this.translator);
				callback.update(pos);
			}
		});
	}

	/**
	 * Converts the object's 2D position with the game as the translator, then delegates to the
	 * overload below.
	 */
	public static void possiblyStartPlaying(OptionalFMODEvent event, boolean ignoreSeekSpeed, Positionable object,
		PathfindableWorld world, OniTestGame game) {
		FMODPoint fmodPoint = object.getPosition2F().toFMODPoint(game);
		FMODPlayer player = game.getFMODPlayer();
		possiblyStartPlaying(event, fmodPoint, ignoreSeekSpeed, object, world, player);
	}

	/**
	 * The event is started without keeping a handle, so neither stateChanged nor close can stop
	 * it. With debugging on, the path and the resolved parameters are printed at the sound's
	 * position.
	 */
	public static void possiblyStartPlaying(OptionalFMODEvent event, FMODPoint position, boolean ignoreSeekSpeed,
		Positionable object, PathfindableWorld world, FMODPlayer player) {
		if (event.isExistsInFmod()) {
			String path = event.requireResolvedPath();
			RequiringMap<String, Float> parameters = resolveParametersFor(player, event, object, world);
			player.start(path, position, ignoreSeekSpeed, parameters);
			if (player.isDebuggingEnabled()) {
				String label = SafeStringFormatter.sf("[%s: %s]", path, parameters);
				player.printDebug(position, label);
			}
		}
	}

	public static void possiblyStartPlaying2D(OptionalFMODEvent event, boolean ignoreSeekSpeed, Object object,
		PathfindableWorld world, FMODPlayer player) {
		if (event.isExistsInFmod()) {
			String path = event.requireResolvedPath();
			RequiringMap<String, Float> parameters = resolveParametersFor(player, event, object, world);
			player.start2D(path, ignoreSeekSpeed, parameters);
			if (player.isDebuggingEnabled()) {
				String label = SafeStringFormatter.sf("[%s: %s]", path, parameters);
				player.printDebug(label);
			}
		}
	}

	public int getActivelyManagedObjects() {
		// A holder is used because the lambda cannot assign a local; the count is the number of
		// track names in the outer map, each of which can hold many objects.
		LocalWrapped<Integer> result = new LocalWrapped<>(0);
		withActiveMusic(map -> {
			int managedObjects = map.size();
			result.set(managedObjects);
		});
		return result.require();
	}

	@Override
	public void close() {
		withActiveMusic(map -> {
			for (RequiringHashMap<?, ActiveEventInstance> music : map.values()) {
				for (ActiveEventInstance callback : music.values()) {
					callback.stop(StopMode.IMMEDIATE);
				}
			}
			map.clear();
		});
	}
	public static final boolean DEBUG_PRINT_SOUNDS_TO_SCREEN = true;
}
