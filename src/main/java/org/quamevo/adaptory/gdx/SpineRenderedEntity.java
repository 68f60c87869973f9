/*
 * Loads, animates and draws one Spine-animated game entity, plus any extra skeletons that ride on
 * bones of its main skeleton. load builds the skeletons, their animation states and the mix times
 * between every pair of animations. Each frame, update copies the pawn's per-track states and skin
 * onto the skeletons, advances the animation states and poses the skeletons. draw then positions,
 * scales, tints and renders them, records the canvas area and returns the selection-bounds
 * polygon. The entity listens to its own animation states, so Spine events fired during update
 * become FMOD events, using the pawn and world that the latest update saved. update returns early
 * and draw returns null until a load has fully succeeded, and load must run on the main thread.
 */
package org.quamevo.adaptory.gdx;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.SlotData;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.utils.SkeletonDataLoader;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.characters.HasPawnMovementStyle;
import org.quamevo.adaptory.characters.HasSpineSkin;
import org.quamevo.adaptory.characters.MultiAnimationCharacter;
import org.quamevo.adaptory.characters.PawnMovementStyle;
import org.quamevo.adaptory.characters.SingleAnimationCharacter;
import org.quamevo.adaptory.characters.SingleRotatableBoneFromDerivedStateCharacter;
import org.quamevo.adaptory.characters.SingleTintableCharacter;
import org.quamevo.adaptory.characters.SkinComponents;
import org.quamevo.adaptory.game.HasProgressSpeedMultiplier;
import org.quamevo.adaptory.game.HasSpineConfig;
import org.quamevo.adaptory.game.RandomlySpacedInTile;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.game.StringFloatMap;
import org.quamevo.adaptory.game.StringStringMap;
import org.quamevo.adaptory.game.types.generated.AdditionalSkeletonData;
import org.quamevo.adaptory.gdx.ispine.GameWithSpineRenderer;
import org.quamevo.adaptory.gdx.render.InterframeProgressableInterpolator;
import org.quamevo.adaptory.gdx.spine.AttachedToAnotherSpineRenderedEntity;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.fmod.FMODPlayer;
import org.quamevo.fmod.FMODPoint;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.fmod.AutomaticFMODEventer;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.graphics.OnscreenOrOffscreenBatch;
import org.quamevo.gdx.logging.GdxLog;

/**
 * R is the pawn type; it must supply a position, a unique id and per-track animation states.
 * Subclasses supply the two FMOD type ids used to build event paths, and may override onSpineEvent
 * and the listener callbacks.
 */
public abstract class SpineRenderedEntity<R extends Positionable & UniqueId & SingleAnimationCharacter> implements AnimationState.AnimationStateListener, Disposable {
	@SuppressWarnings("unused")
	private static final GdxLog log = GdxLog.newLog(SpineRenderedEntity.class);

	private final long id;
	private final @NonNull FMODPlayer player;
	private final @NonNull GameWithSpineRenderer game;

	@NonNullByDefault
	public SpineRenderedEntity(FMODPlayer player, GameWithSpineRenderer game, long id) {
		this.player = player;
		this.game = game;
		this.id = id;
	}

	public long getId() {
		return id;
	}

	/**
	 * Bundles an additional skeleton with its own animation state and its configuration. The outer
	 * class reads state and data directly, with no getters.
	 */
	@NonNullByDefault
	public static class LoadedAdditionalSkeleton {
		private final Skeleton skeleton;
		private final AnimationState state;
		private final AdditionalSkeletonData data;

		public LoadedAdditionalSkeleton(Skeleton skeleton, AnimationState state, AdditionalSkeletonData data) {
			this.skeleton = skeleton;
			this.state = state;
			this.data = data;
		}

		public Skeleton getSkeleton() {
			return this.skeleton;
		}
	}

	/**
	 * True only after a load has finished. data is assigned only at the very end of a successful
	 * load.
	 */
	public boolean isLoaded() {
		return this.data != null;
	}

	/**
	 * Holds the names of every animation in each skeleton's data, keyed by skeleton instance.
	 * changeAnimationTrack checks requested keys against it. putUnique means one skeleton instance
	 * can be registered only once.
	 */
	@NonNullByDefault
	private RequiringMap<Skeleton, Set<String>> availableAnimations = new RequiringHashMap<>();

	private static String[] getAnimationKeyMixQueries(Animation firstAnimation, Animation secondAnimation) {
		String name1 = firstAnimation.getName();
		String name2 = secondAnimation.getName();

		// If either name lacks a slash, only the plain pair is queried, for example "walk ->
		// idle/front", with no wildcard fallbacks.
		if(!name1.contains("/") || !name2.contains("/")) {
			return new String[] {
					SafeStringFormatter.sf("%s -> %s", firstAnimation.getName(), secondAnimation.getName())
			};
		}

		// The limit of 2 splits at the first slash only, so "a/b/c" gives "a" and "b/c".
		String[] bits1 = name1.split(Pattern.quote("/"), 2);
		String[] bits2 = name2.split(Pattern.quote("/"), 2);

		return new String[] {
				//Exact query.
				SafeStringFormatter.sf("%s/%s -> %s/%s", bits1[0], bits1[1], bits2[0], bits2[1]),
				//Wildcard in the second animation's name.
				SafeStringFormatter.sf("%s/%s -> %s/%s", bits1[0], bits1[1], bits2[0], "*"),
				//Wildcard in the first animation's name.
				SafeStringFormatter.sf("%s/%s -> %s/%s", bits1[0], "*", bits2[0], bits2[1]),
				//Wildcards in both names.
				SafeStringFormatter.sf("%s/%s -> %s/%s", bits1[0], "*", bits2[0], "*"),
				//Match anything at all.
				"*/* -> */*"
		};
	}

	/**
	 * Builds a mix table for the skeleton data and returns a fresh animation state on it. Pairs
	 * that the config does not match fall back to defaultAnimationMixDuration.
	 */
	private AnimationState constructAnimationStateData(HasSpineConfig loadedType, Skeleton skeleton, SkeletonData skeletonData, float defaultAnimationMixDuration, float animationTimeScale, AnimationState.AnimationStateListener listener) {
		@NonNull StringFloatMap animationMix = loadedType.requireSpineAnimationMix();

		//the following construct an empty animationset for our specific skeleton.
		availableAnimations.putUnique("animation data should only be loaded once", skeleton, new HashSet<>());
		AnimationStateData stateData = new AnimationStateData(skeletonData);
		// Covers every ordered pair, including an animation to itself, so n animations give n×n
		// setMix calls.
		for(Animation a : skeletonData.getAnimations().toArray(Animation.class)) {
			//given the above, this WILL contain the animations we are looking for.
			availableAnimations.require(skeleton).add(a.getName());
			for(Animation b : skeletonData.getAnimations().toArray(Animation.class)) {
				String[] animationMixKeys = getAnimationKeyMixQueries(a, b);
				float mix = animationMix.getOrDefaultMany(defaultAnimationMixDuration, animationMixKeys);
				stateData.setMix(a, b, mix);
			}
		}
		// The time scale applies to every track of this state.
		AnimationState state = new AnimationState(stateData);
		state.setTimeScale(animationTimeScale);
		// Registering the listener is what routes Spine events and track callbacks back to this
		// entity.
		state.addListener(listener);

		return state;
	}

	/**
	 * Immutable result of one successful load. It is replaced as a whole, never edited.
	 */
	@NonNullByDefault
	private static class SpineData {
		private final SpineRenderedType type;
		private final Skeleton spineSkeleton;
		private final SkeletonData spineSkeletonData;
		private final AnimationState spineState;
		private final RequiringMap<String, LoadedAdditionalSkeleton> additionalSkeletons;

		public SpineData(SpineRenderedType type, Skeleton spineSkeleton, SkeletonData spineSkeletonData, AnimationState spineState, RequiringMap<String, LoadedAdditionalSkeleton> additionalSkeletons) {
			this.type = type;
			this.spineSkeleton = spineSkeleton;
			this.spineSkeletonData = spineSkeletonData;
			this.spineState = spineState;
			this.additionalSkeletons = additionalSkeletons;
		}

		public SpineRenderedType getType() {
			return type;
		}

		public Skeleton getSpineSkeleton() {
			return spineSkeleton;
		}

		public SkeletonData getSpineSkeletonData() {
			return spineSkeletonData;
		}

		public AnimationState getSpineState() {
			return spineState;
		}

		public RequiringMap<String, LoadedAdditionalSkeleton> getAdditionalSkeletons() {
			return additionalSkeletons;
		}
	}

	/**
	 * Null until load succeeds. Both load and a failed loadSkeletonData reset it to null.
	 */
	private @Nullable SpineData data = null;

	/**
	 * Builds the main skeleton first, then each additional skeleton. The entity stays unloaded
	 * unless every skeleton's data is available.
	 */
	@NonNullByDefault
	public void load(@NonNull R character, OniAssetManager assetManager) {
		OniAssetManager.assertOnMainThread("can only load Spine Skeletons on main thread");

		// Cleared first, so a reload that fails part-way leaves the entity unloaded and not
		// half-updated.
		this.data = null;

		SpineRenderedType type = character.requireSpineAnimationType();
		SkeletonData spineSkeletonData = loadSkeletonData(type.requireAtlasFile(), type.requireSkeletonFile(), assetManager);
		if (spineSkeletonData == null) {
			return;
		}
		
		Skeleton spineSkeleton = new Skeleton(spineSkeletonData);
		AnimationState spineState = this.constructAnimationStateData(type, spineSkeleton, spineSkeletonData, type.getAnimationMixDuration(), type.getAnimationTimeScale(),  this);
		
		RequiringMap<String, LoadedAdditionalSkeleton> additionalSkeletons = new RequiringHashMap<>();
		// If any one additional skeleton's data is missing, the whole load stops here with data
		// still null, even though the main skeleton was already built.
		for(String key : type.getAdditionalSkeletons().keySet()) {
			AdditionalSkeletonData data = type.getAdditionalSkeletons().require(key);
			SkeletonData additionalSkeletonData = loadSkeletonData(data.requireAtlasFile(), data.requireSkeletonFile(), assetManager);
			if (additionalSkeletonData == null) {
				return;
			}

			Skeleton skeleton = new Skeleton(additionalSkeletonData);

			// The mix table comes from the main type's config, while mix duration and time scale
			// come from this additional skeleton's own data.
			AnimationState state = constructAnimationStateData(type, skeleton, additionalSkeletonData, data.getAnimationMixDuration(), data.getAnimationTimeScale(), this);
			Bone root = skeleton.getRootBone();
			if(root == null) {
				throw new IllegalStateException(SafeStringFormatter.sf("additional skeleton %s had no root bone: %s", key, root));
			}
			// The root must sit at the origin. draw places the skeleton with setPosition at a
			// point on the main skeleton's attachment bone.
			if(root.getWorldX() != 0 || root.getWorldY() != 0) {
				throw new IllegalStateException(SafeStringFormatter.sf("root bone for additional skeleton %s needs to be at (0,0), but was (%s,%s)", key, root.getWorldX(), root.getWorldY()));
			}

			additionalSkeletons.putUnique(key, new LoadedAdditionalSkeleton(skeleton, state, data));
		}
		// Assigned only after all parts succeeded, which is what makes isLoaded true.
		this.data = new SpineData(type, spineSkeleton, spineSkeletonData, spineState, additionalSkeletons);
	}

	/**
	 * Asks the asset manager for the skeleton data and passes a fresh empty SkeletonData as the
	 * fallback. Getting that exact instance back means the data is not available. In that case it
	 * clears data and returns null.
	 */
	@NonNullByDefault
	private @Nullable SkeletonData loadSkeletonData(OniFilename atlasFile, OniFilename skeletonFile, OniAssetManager assetManager) {
		// The atlas path is resolved against the game's controls, and the data is requested at
		// scale 1.0.
		SkeletonDataLoader.SkeletonDataParameter parameter = new SkeletonDataLoader.SkeletonDataParameter(atlasFile.getResolvedPath(game.getControls()), 1.0f);
		SkeletonData emptyData = new SkeletonData();
		SkeletonData skeletonData = assetManager.getAsync(skeletonFile, SkeletonData.class,parameter, emptyData);
		// This is a reference comparison against the fallback instance, not equals.
		if(skeletonData == emptyData) {
			this.data = null;
			return null;
		}
		return skeletonData;
	}

	/**
	 * Holds the last state seen for each main-skeleton track, indexed by track. The 8 slots match
	 * tracks 0 to 7 driven in update.
	 */
	@NonNullByDefault
	private final @Nullable StateWithSound[] lastAnimationStates = new @Nullable StateWithSound[8];
	
	/**
	 * Holds the animation key last resolved for each main track. It is compared against the next
	 * key to avoid needless restarts.
	 */
	@NonNullByDefault
	private final @Nullable String[] lastAnimationStateNames = new @Nullable String[8];

	/**
	 * Per additional skeleton, keyed like data's additionalSkeletons. update creates the 2-slot
	 * arrays lazily, one slot each for tracks 0 and 1.
	 */
	@NonNullByDefault
	private final RequiringMap<String, @Nullable StateWithSound[]> lastAdditionalAnimationStates = new RequiringHashMap<>();
	private final RequiringMap<String,@Nullable String[]> lastAdditionalAnimationStateNames = new RequiringHashMap<>();

	/**
	 * Saved by every update, even while unloaded. event reads it to position sounds.
	 */
	private @Nullable R lastPawn = null;

	/**
	 * Starts as a fresh SkinComponents, so the first update changes the skin only if the pawn's
	 * components differ from it.
	 */
	private @NonNull SkinComponents lastSkinComponents = new SkinComponents();
	/**
	 * Caches composed skins by component set. An equal set later reuses the same Skin.
	 */
	private final RequiringMap<SkinComponents, Skin> createdSkins = new RequiringHashMap<>();
	private int skinUniqueIndexCount = 0;

	/**
	 * Returns the skeleton data's default skin for an empty set. Otherwise it merges every named
	 * skin from the data into one new skin, created once per distinct component set.
	 */
	@NonNullByDefault
	private Skin selectOrCreateSkin(SpineData data, SkinComponents components) {
		if(components.isEmpty()) {
			return data.getSpineSkeletonData().getDefaultSkin();
		}

		if (!createdSkins.containsKey(components)){
			//Composed skins are cached per set of components and reused.
			String skinName = SafeStringFormatter.sf("generated-%s", skinUniqueIndexCount);
			// The counter makes every generated name distinct: generated-0, generated-1 and so on.
			skinUniqueIndexCount++;
			Skin result = new Skin(skinName);
			for(String key : components) {
				Skin child = data.getSpineSkeletonData().findSkin(key);
				// An unknown skin name throws before anything is cached for this component set.
				if(child == null) {
					throw new IndexOutOfBoundsException(SafeStringFormatter.sf("could not find skin '%s' out of %s for %s", key, data.getSpineSkeletonData().getSkins(), components));
				}
				result.addSkin(child);
			}


			createdSkins.putUnique(components, result);
		}

		return createdSkins.require(components);
	}

	/**
	 * Implemented by the pawn, not by this entity. update checks the pawn with instanceof to
	 * decide on a random start offset.
	 */
	public interface SpineRenderedEntityShouldStartAtARandomPositionAtStart {
		/**
		 * Upper bound of the random time the animation is advanced by on the first update.
		 */
		default float getMaximumSecondsToRandomlyJumpAtInit() {
			return 1f;
		}
	}

	/**
	 * Set on the first update after loading. It is never reset, so a reload does not repeat the
	 * random jump.
	 */
	private boolean hasUpdatedAtLeastOnce = false;
	private @Nullable WorldSnapshot lastWorld = null;

	/**
	 * Picks a movement-specific key when the pawn has a next movement style and the state maps
	 * that style's lookup key. Otherwise it uses the state's default key. With the map {"run":
	 * "walk/fast"} and style key "run", it returns "walk/fast".
	 */
	@NonNullByDefault
	private @Nullable String getNewAnimationKey(@Nullable WorldSnapshot world, R pawn, StateWithSound state) {
		if(pawn instanceof HasPawnMovementStyle pms) {
			if(pms.hasNextMovementStyle() && state.hasSeparateAnimationKeysBasedOnMovement()) {
				StringStringMap map = state.requireSeparateAnimationKeysBasedOnMovement();
				PawnMovementStyle style = pms.requireNextMovementStyle();
				String key = style.getLookupKey();
				if(map.containsKey(key)) {
					return map.require(key);
				}
			}
		}
		return state.getAnimationKey();
	}

	/**
	 * Syncs one track of one animation state with the pawn's state. The caller passes in the
	 * matching last-state and last-name arrays, which this method updates.
	 */
	@NonNullByDefault
	private void changeAnimationTrack(R pawn, @Nullable WorldSnapshot world, int track, @Nullable StateWithSound state, Skeleton spineSkeleton, AnimationState spineState, @Nullable StateWithSound[] lastAnimationStates, @Nullable String[] lastAnimationStateNames) {
		// A null state forgets both state and key for the track, so the next non-null state always
		// sets its animation.
		if (state == null) {
			lastAnimationStates[track] = null;
			lastAnimationStateNames[track] = null;
			return;
		}

		//Don't change tracks if we don't have to.
		if(!state.equals(lastAnimationStates[track])) {
			@Nullable String newAnimationKey = getNewAnimationKey(world, pawn, state);
			// A key that is null or not in the skeleton's animations throws, listing the names
			// that are available.
			if (!availableAnimations.require(spineSkeleton).contains(newAnimationKey)) {
				throw new IllegalArgumentException(SafeStringFormatter.sf("unknown animation %s for %s (skeleton %s), available: %s", newAnimationKey, getClass(), spineSkeleton, availableAnimations.require(spineSkeleton)));
			}
			//Only set the animation when the key actually changes,
			//unless the state asks for the animation to restart.
			boolean needToSetAnimation;
			if(state.isRestartsExistingAnimation()) {
				needToSetAnimation = true;
			}
			else {
				@Nullable StateWithSound previousState = lastAnimationStates[track];

				// No previous state means the track holds nothing this entity set, so the
				// animation must be set.
				if (previousState == null) {
					needToSetAnimation = true;
				}
				else if(Objects.equals(newAnimationKey, lastAnimationStateNames[track])){
					//No need to restart if not necessary!
					needToSetAnimation = false;
				}
				else {
					// The key differs from the last one, so switch to it.
					needToSetAnimation = true;
				}
			}


			if(needToSetAnimation) {
				spineState.setAnimation(track, newAnimationKey, state.isAnimationLooping());
			}
			// The key is recorded even when setAnimation was skipped, so the stored name always
			// follows the resolved key.
			lastAnimationStateNames[track] = newAnimationKey;
		}
		// Stored even when unchanged, so equal states on later frames skip the whole block above.
		lastAnimationStates[track] = state;
	}

	/**
	 * Records the pawn and world for event handling, then updates the skin and every animation
	 * track. It advances the main state by the scaled delta and poses the skeletons. Calls it
	 * makes on the animation state can fire Spine events back into event.
	 */
	@NonNullByDefault
	public void update(@NonNull R pawn, @Nullable WorldSnapshot world, float gameWorldDeltaTime, @Nullable GameControls controls) {
		lastPawn = pawn;
		lastWorld = world;

		if(!isLoaded()) {
			return;
		}

		SpineData data = NullUtils.requireNonNull("data", this.data);

		//entire section to update skin.
		if(pawn instanceof HasSpineSkin) {
			HasSpineSkin skinnable = (HasSpineSkin)pawn;

			SkinComponents currentSkinComponents = skinnable.getSkinComponents();
			// Rebuilding or looking up the skin only when components change keeps setSkin off the
			// per-frame path.
			if(!lastSkinComponents.equals(currentSkinComponents)) {
				Skin newSkin = selectOrCreateSkin(data, currentSkinComponents);
				lastSkinComponents = currentSkinComponents;
				data.getSpineSkeleton().setSkin(newSkin);
			}
		}

		//The base track is assumed to be track 0 for every character regardless.
		//It should be the default action if you aren't doing anything else.

		int track = 0;
		StateWithSound state0 = pawn.getState0();
		changeAnimationTrack(pawn, world, track, state0, data.getSpineSkeleton(), data.getSpineState(), lastAnimationStates, lastAnimationStateNames);

		if(pawn instanceof MultiAnimationCharacter) {
			MultiAnimationCharacter multiPawn = (MultiAnimationCharacter)pawn;
			//Target track 1 and onwards instead:
			for ( track = 1; track < 8; track++) {
				// Tracks 1 to 7 come from the multi-animation pawn. Track 0 was already set above
				// from getState0.
				StateWithSound state = multiPawn.getStateForTrack(track);
				changeAnimationTrack(pawn, world, track, state, data.getSpineSkeleton(), data.getSpineState(), lastAnimationStates, lastAnimationStateNames);
			}

			for(String key : data.getAdditionalSkeletons().keySet()) {
				LoadedAdditionalSkeleton attached = data.getAdditionalSkeletons().require(key);

				// The tracking arrays for each additional skeleton are created the first time its
				// key is seen.
				if(!lastAdditionalAnimationStates.containsKey(key)) {
					lastAdditionalAnimationStates.putUnique(key, new @Nullable StateWithSound[2]);
					lastAdditionalAnimationStateNames.putUnique(key,  new @Nullable String[2]);
				}
				@Nullable StateWithSound[] lastStates = lastAdditionalAnimationStates.require(key);
				@Nullable String[] lastStateNames = lastAdditionalAnimationStateNames.require(key);
				// Additional skeletons are driven on tracks 0 and 1 only.
				for ( track = 0; track < 2; track++) {
					StateWithSound state = multiPawn.getAdditionalStateForTrack(key, track);
					changeAnimationTrack(pawn, world, track, state, attached.skeleton, attached.state, lastStates, lastStateNames);
				}
			}
		}

		float speedMultiplier;
		if(pawn instanceof HasProgressSpeedMultiplier) {
			HasProgressSpeedMultiplier withMultiplier = (HasProgressSpeedMultiplier) pawn;
			speedMultiplier = withMultiplier.getCurrentProgressSpeedMultiplier();
		}
		else {
			speedMultiplier = 1f;
		}
		// The delta is divided by the multiplier, so a larger multiplier slows the animation. With
		// a delta of 0.016 and a multiplier of 2, the state advances by 0.008.
		data.getSpineState().update(gameWorldDeltaTime / speedMultiplier);

		if(!hasUpdatedAtLeastOnce) {
			if(pawn instanceof SpineRenderedEntityShouldStartAtARandomPositionAtStart) {
				SpineRenderedEntityShouldStartAtARandomPositionAtStart pr = (SpineRenderedEntityShouldStartAtARandomPositionAtStart) pawn;
				// A one-off extra advance of up to the pawn's maximum, in seconds. It drawn from a
				// static random source shared by all entities, so identical entities created
				// together do not animate in lockstep.
				data.getSpineState().update(updateInitRandomiser.nextFloat(pr.getMaximumSecondsToRandomlyJumpAtInit()));
			}

			hasUpdatedAtLeastOnce = true;
		}

		// Applying after all track changes and advances poses the main skeleton for this frame.
		data.getSpineState().apply(data.getSpineSkeleton());

		for(LoadedAdditionalSkeleton attached : data.getAdditionalSkeletons().values()) {
			// Additional states advance by the raw delta, without the speed multiplier or the
			// random initial jump.
			attached.state.update(gameWorldDeltaTime);
			attached.state.apply(attached.skeleton);
		}
	}

	private Vector2 tempVector = new Vector2();//Reused to avoid allocations.

	/**
	 * Both the slot and the attachment in it must carry this name for calculateSelectionBounds to
	 * build bounds.
	 */
	public final static String SELECTION_BOUNDS_SLOT_AND_ATTACHMENT_NAME = "selection bounds";

	/**
	 * Holds the position and scale that draw applies to the main skeleton.
	 */
	private static class SpineRenderedTypeSkeletonPositionResult {
		/* exposed */ public final float x;
		/* exposed */ public final float y;
		/* exposed */ public final float scaleX;
		/* exposed */ public final float scaleY;

		public SpineRenderedTypeSkeletonPositionResult(float x, float y, float scaleX, float scaleY) {
			this.x = x;
			this.y = y;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
		}

		/**
		 * Scales the skeleton's data size to the type's rendered texture size and uses the root
		 * point unchanged as the position. A negative scale mirrors the skeleton.
		 */
		@NonNullByDefault
		public static SpineRenderedTypeSkeletonPositionResult calculate(SpineRenderedType type, Skeleton skeleton, PointTranslator game, boolean horizontalFlip, boolean verticalFlip, CanvasPoint rootPoint) {
			float width = type.getRenderedTextureWidthWith(game);
			float height = type.getRenderedTextureHeightWith(game);

			float x = rootPoint.x;
			float y = rootPoint.y;

			float myWidth = skeleton.getData().getWidth();
			float myHeight = skeleton.getData().getHeight();

			// For example, a rendered width of 64 and a data width of 128 give a scaleX of 0.5.
			// Facing left with the type's flip flag set gives -0.5. Without the flag,
			// horizontalFlip has no effect.
			float scaleX = (horizontalFlip && type.isFlipSkeletonWhenFacingLeft() ? -1 : 1) * width / myWidth;
			float scaleY = (verticalFlip ? -1 : 1) * height / myHeight;

			return new SpineRenderedTypeSkeletonPositionResult(x, y, scaleX, scaleY);
		}

		public void apply(Skeleton skeleton) {
			skeleton.setPosition(x, y);
			skeleton.setScale(scaleX, scaleY);
		}
	}

	/**
	 * Overridable switches for draw. Both return true here. The main skeleton is still positioned
	 * and posed when its rendering is off, because additional skeletons attach to its bones.
	 */
	public boolean isRenderingMainSkeleton() {
		return true;
	}
	protected boolean isRenderingAdditionalSkeletons() {
		return true;
	}

	/**
	 * Returns null when the skeleton has no selection-bounds slot. When the slot exists, it needs
	 * a mesh attachment of that name in it, and throws otherwise.
	 */
	private @Nullable Polygon calculateSelectionBounds(Skeleton skeleton) {
		SlotData slotData = skeleton.getData().findSlot(SELECTION_BOUNDS_SLOT_AND_ATTACHMENT_NAME);
		if (slotData != null) {
			Slot actualSlot = NullUtils.requireNonNull("could not find slot after finding slot", skeleton.findSlot(SELECTION_BOUNDS_SLOT_AND_ATTACHMENT_NAME));
			Attachment attachment = skeleton.getAttachment(slotData.getIndex(), SELECTION_BOUNDS_SLOT_AND_ATTACHMENT_NAME);

			if (attachment == null) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not find attachment '%s' in slot %s", SELECTION_BOUNDS_SLOT_AND_ATTACHMENT_NAME, actualSlot));
			}

			if (attachment instanceof MeshAttachment) {
				MeshAttachment mesh = (MeshAttachment) attachment;
				int count = mesh.getWorldVerticesLength();
				// Rounds the vertex array length down to an even number of floats. A length of 9
				// gives 8, which is 4 x,y pairs.
				int verticesLength = ((count >> 1) * 2);
				float[] vertices = new float[verticesLength];
				// A stride of 2 packs x,y pairs, the layout the Polygon constructor reads.
				mesh.computeWorldVertices(actualSlot, 0, count, vertices, 0, 2);
				return new Polygon(vertices);
			}

			throw new IllegalStateException(SafeStringFormatter.sf("cannot translate attachment %s into selection bounds: %s", attachment.getClass(), attachment));
		}

		return null;
	}

	private boolean physicsUpdated = false;

	/**
	 * Draws the main skeleton and any additional skeletons, if loaded and a renderer is given.
	 * @return Polygon displaying hull of the character/entity according to Spine's "selection bounds" slot if that exists.
	 */
	@NonNullByDefault
	public @Nullable Polygon draw(OnscreenOrOffscreenBatch batch, @Nullable SkeletonRenderer spineRenderer, R character, CanvasPoint canvasPoint, boolean horizontalFlip, boolean verticalFlip, boolean shouldPhysics, float gameWorldDeltaTime) {
		// Returns null without drawing when no renderer is given or the entity is not loaded.
		if(spineRenderer != null && isLoaded()) {
			// Spine 4.2 would reset physics on the first draw and on any draw with physics off, and
			// update it otherwise; the served Spine 4.0.18.1 has no physics (Skeleton.Physics came
			// in 4.2), so there is none to choose.
			physicsUpdated = true;

			SpineData data = NullUtils.requireNonNull("data", this.data);

			Polygon selectionBounds = null;

			SpineRenderedTypeSkeletonPositionResult result = SpineRenderedTypeSkeletonPositionResult.calculate(data.getType(), data.getSpineSkeleton(), game, horizontalFlip, verticalFlip, canvasPoint);

			//force position of main skeleton
			Skeleton skeleton = data.getSpineSkeleton();
			// The skeleton is updated by the frame delta, then given the computed position and
			// scale.
			skeleton.update(gameWorldDeltaTime);
			result.apply(skeleton);

			//calculate resulting area of main skeleton
			float w = result.scaleX * skeleton.getData().getWidth();
			float h = result.scaleY * skeleton.getData().getHeight();
			CanvasArea area = CanvasArea.valueOf(result.x - w/2, result.y, w, h);

			//remember the rendered area of the main skeleton
			this.updateLastRenderedCanvasArea(area);

			// World transforms are computed before the root rotation, tint and bone rotation below
			// are set.
			skeleton.updateWorldTransform();

			Batch originalBatch = batch.getOriginalBatch();

			if(isRenderingMainSkeleton()) {
				if (data.getType() instanceof RandomlySpacedInTile) {
					RandomlySpacedInTile rtype = (RandomlySpacedInTile) data.getType();
					if (rtype.isSpineRotationRootUsingHashcode()) {
						// The lerp amount is mapped linearly onto a full turn. An amount of 0.25
						// gives 90 degrees.
						float delta = InterframeProgressableInterpolator.getHashcodeLerpAmount(character);
						float rotdegrees = 360f * rotationSpacing.apply(delta);
						Bone root = skeleton.getRootBone();

						root.setRotation(rotdegrees);
					}
				}

				//Figure if we need to set a tintable color.
				if (character instanceof SingleTintableCharacter && character.requireSpineAnimationType().hasSingleTintSlotName()) {
					SingleTintableCharacter tintable = (SingleTintableCharacter) character;
					String slotName = character.requireSpineAnimationType().requireSingleTintSlotName();
					Slot tintedSlot = skeleton.findSlot(slotName);
					// A slot name that is missing from this skeleton is skipped silently.
					if(tintedSlot != null) {
						Color currentTint = tintable.requireSingleTintColor();
						tintedSlot.getColor().set(currentTint.toGdxColor());
					}
				}

				//Rotate a bone, if relevant.
				if(character instanceof SingleRotatableBoneFromDerivedStateCharacter) {
					SingleRotatableBoneFromDerivedStateCharacter rotatable = (SingleRotatableBoneFromDerivedStateCharacter) character;
					if (rotatable.shouldInstanceHaveRotatableBone()) {
						String boneName = rotatable.requireRotatableBoneName();
						Bone bone = skeleton.findBone(boneName);
						if (bone != null) {
							// Uses the world saved by the latest update. Until an update has
							// supplied a world, the bone is not rotated.
							WorldSnapshot snapshot = this.lastWorld;
							if (snapshot != null) {
								float rotation = rotatable.getRotatableBoneRotation(snapshot, game.getSimulationConfig());
								bone.setRotation(rotation);
							}
						}
					}
				}

				spineRenderer.draw(originalBatch, skeleton);

				// Bounds come from the same pose that was just drawn. They stay null when the main
				// skeleton is not rendered.
				selectionBounds = calculateSelectionBounds(skeleton);

				//If the character extends the attachment point of another character,
				//then update their bone position, if relevant.
				if(this instanceof AttachedToAnotherSpineRenderedEntity) {
					// Reports the attachment bone's world position back to the subclass after
					// drawing, so others can follow it.
					AttachedToAnotherSpineRenderedEntity attach = (AttachedToAnotherSpineRenderedEntity)this;
					if(attach.hasAttachmentBonePosition()) {
						String boneName = attach.getAttachmentBoneName();
						Bone bone = skeleton.findBone(boneName);
						if(bone != null) {
							//Convert back to canvas space.
							CanvasPoint updatedBonePosition = new CanvasPoint(bone.getWorldX(), bone.getWorldY());

							attach.updateAttachmentBonePosition(updatedBonePosition);
						}
					}
				}
			}

			if(isRenderingAdditionalSkeletons()) {
				for(String key : data.getAdditionalSkeletons().keySet()) {
					LoadedAdditionalSkeleton attached = data.getAdditionalSkeletons().require(key);

					//Position, scale and draw each additional skeleton on its attachment bone of the main skeleton.
					String boneName = attached.data.requireSkeletonAttachmentBone();
					// Each additional skeleton names a bone of the main skeleton. If that bone is
					// missing, it throws.
					Bone main = data.getSpineSkeleton().findBone(boneName);
					if(main == null) {
						throw new IllegalStateException(SafeStringFormatter.sf("skeleton %s should have attachment bone '%s' but found none", data.getSpineSkeleton(), boneName));
					}
					Bone root = attached.skeleton.getRootBone();
					if(root == null) {
						throw new IllegalStateException(SafeStringFormatter.stringFormat("Attached skeleton %s needs to have a root attachment bone but found none", attached));
					}

					// Sizes are set in tiles and turned into pixels. A skeleton width of 0.5 with
					// a tile width of 64 gives 32, and with a data width of 16 that becomes a
					// scale of 2.
					float additionalWidth = attached.data.getSkeletonWidth() * game.getTileWidth();
					float additionalHeight = attached.data.getSkeletonHeight() * game.getTileHeight();
					float originalWidth = attached.skeleton.getData().getWidth();
					float originalHeight = attached.skeleton.getData().getHeight();
					// The bone's local offset is divided by the additional skeleton's data size,
					// with y negated, before being taken into the bone's world space.
					tempVector.set(main.getX() / originalWidth, -main.getY() / originalHeight);

					// localToWorld writes into the vector passed and returns it. toWorld is
					// therefore the shared tempVector, so it must be used before tempVector is set
					// again.
					Vector2 toWorld = main.localToWorld(tempVector);

					attached.skeleton.setPosition(toWorld.x, toWorld.y);
					float myAdditionalWidth = attached.skeleton.getData().getWidth();
					float myAdditionalHeight = attached.skeleton.getData().getHeight();
					// The horizontal flip of an additional skeleton has its own flag on the type,
					// separate from the main skeleton's flag.
					float scaleX = (horizontalFlip && data.getType().isFlipAdditionalSkeletonWhenFacingLeft() ? -1 : 1) * additionalWidth / myAdditionalWidth;
					float scaleY = (verticalFlip ? -1 : 1) * additionalHeight / myAdditionalHeight;
					attached.skeleton.setScale(scaleX, scaleY);
					attached.skeleton.update(gameWorldDeltaTime);
					attached.skeleton.updateWorldTransform();

					spineRenderer.draw(originalBatch, attached.skeleton);
				}
			}

			return selectionBounds;
		}

		return null;
	}

	/**
	 * Linear mapping, so the rotation in degrees is simply 360 times the lerp amount.
	 */
	private static final Interpolation rotationSpacing = Interpolation.linear;

	@Override
	public void dispose() {

	}

	private static final ReproducibleRandom pitchRandomiser = new ReproducibleRandom();

	/**
	 * Static, so all entities draw their initial animation offsets from one shared sequence.
	 */
	private static final ReproducibleRandom updateInitRandomiser = new ReproducibleRandom();

	//Plays the FMOD event matching an event fired by a Spine animation.
	public final void event(AnimationState.TrackEntry entry, Event event) {
		// Called by the animation states during update. It ignores events until an update has
		// saved a pawn and a world, and while the pawn has event processing switched off.
		@Nullable R lastPawn = this.lastPawn;
		if(lastPawn == null) {
			return;
		}
		if(!lastPawn.isProcessingSpineEvents()) {
			return;
		}

		@Nullable WorldSnapshot world = this.lastWorld;
		if(world == null) {
			return;
		}

		// The humanized type id is computed once and reused for every later event.
		if(resolvedLoadedTypeId == null) {
			resolvedLoadedTypeId = AutomaticFMODEventer.humanizeLoadedTypeId(this.getLoadedTypeId());
		}

		String eventName = event.getData().getName();
		// An event without a name throws, with the track entry and event in the message.
		if(eventName == null) {
			throw new NullPointerException(SafeStringFormatter.sf("could not find entryName for trackEntry=%s event=%s", entry, event));
		}

		// The path has the form event:/<database type id>/<humanized type id>/Animation
		// events/<event name>.
		String possibleEventPath = SafeStringFormatter.sf("event:/%s/%s/Animation events/%s", this.getFMODDatabaseTypeId(), resolvedLoadedTypeId, eventName);


		// One OptionalFMODEvent is created per distinct path and reused for later firings of the
		// same event.
		if(!resolvedRuntimeEvents.containsKey(possibleEventPath)) {
			resolvedRuntimeEvents.putUnique(possibleEventPath, new OptionalFMODEvent(possibleEventPath, player));
		}

		OptionalFMODEvent possible = resolvedRuntimeEvents.require(possibleEventPath);

		FMODPoint position = lastPawn.getPosition().toFMODPoint(this.game);
		boolean ignoreSeekSpeed = false;
		// The sound is placed at the last pawn's position, converted through the game, and seek
		// speed is not ignored.
		ProgressableSoundManager.possiblyStartPlaying(possible, position, ignoreSeekSpeed, lastPawn, world, player);

		// The subclass hook runs after the sound has been started.
		onSpineEvent(entry, event, lastPawn);
	}

	/**
	 * The first segment of the FMOD event path; the second is built from getLoadedTypeId.
	 */
	public abstract @NonNull String getFMODDatabaseTypeId();
	public abstract @NonNull String getLoadedTypeId();

	private @Nullable String resolvedLoadedTypeId = null;
	/**
	 * Caches FMOD events by full event path. Entries are added by event and never removed.
	 */
	private final RequiringHashMap<@NonNull String, @NonNull OptionalFMODEvent> resolvedRuntimeEvents = new RequiringHashMap<>();
	/**
	 * lastRenderedPosition is only set by callers of updateLastRenderedPosition.
	 * lastRenderedCanvasArea is set by each successful draw.
	 */
	private @Nullable WorldPoint2F lastRenderedPosition;
	private @Nullable CanvasArea lastRenderedCanvasArea;

	public void updateLastRenderedPosition(WorldPoint2F point) {
		this.lastRenderedPosition = point;
	}

	public @Nullable WorldPoint2F getLastRenderedPosition() {
		return lastRenderedPosition;
	}

	public @NonNull WorldPoint2F requireLastRenderedPosition() {
		return NullUtils.requireNonNull("lastRenderedPosition", getLastRenderedPosition());
	}

	public void updateLastRenderedCanvasArea(CanvasArea area) {
		lastRenderedCanvasArea = area;
	}

	public @Nullable CanvasArea getLastRenderedCanvasArea() {
		return lastRenderedCanvasArea;
	}

	public @NonNull CanvasArea requireLastRenderedCanvasArea() {
		return NullUtils.requireNonNull("lastRenderedPosition", getLastRenderedCanvasArea());
	}

	/**
	 * Extension point called at the end of event, with the non-null pawn from the latest update.
	 */
	@SuppressWarnings("unused")
	protected void onSpineEvent(AnimationState.TrackEntry entry, Event event, @NonNull R lastPawn) {}

	/**
	 * These listener callbacks do nothing here. Subclasses can override them to react to track
	 * changes.
	 */
	@SuppressWarnings("unused")
	public void start(AnimationState.TrackEntry entry) {
	}

	/**
	 * The animation is interrupted, eg by being replaced by another animation on the same track.
	 */
	@SuppressWarnings("unused")
	public void interrupt(AnimationState.TrackEntry entry) {
	}

	/**
	 * @see #dispose(AnimationState.TrackEntry)
	 */
	@SuppressWarnings("unused")
	public void end(AnimationState.TrackEntry entry) {
	}

	/**
	 * @see #end(AnimationState.TrackEntry)
	 */
	@SuppressWarnings("unused")
	public void dispose(AnimationState.TrackEntry entry) {
	}

	@SuppressWarnings("unused")
	public void complete(AnimationState.TrackEntry entry) {
	}

	/**
	 * Null until the first update call.
	 */
	protected @Nullable R getLastPawn() {
		return lastPawn;
	}

	/**
	 * Assumes loading has finished and the name is one of the type's additional skeleton keys.
	 */
	@NonNullByDefault
	protected LoadedAdditionalSkeleton requireAdditionalSkeleton(String additionalName) {
		return NullUtils.requireNonNull("data", this.data).getAdditionalSkeletons().require(additionalName);
	}

	protected GameWithSpineRenderer getGame() {
		return game;
	}

	/**
	 * Null before a successful load. Afterwards it is the main skeleton that update poses and draw
	 * renders.
	 */
	@NonNullByDefault
	public @Nullable Skeleton getSpineSkeleton() {
		SpineData data = this.data;
		if(data == null) {
			return null;
		}

		return data.getSpineSkeleton();
	}
}
