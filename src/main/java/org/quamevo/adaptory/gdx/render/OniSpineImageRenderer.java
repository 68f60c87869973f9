/*
 * Draws Spine animations embedded in the UI by wrapping each OniSpineImage in a virtual entity, so
 * the normal Spine entity pipeline can load, animate and draw it. Calls to draw use one cached
 * VirtualSpineImage per image and pixel size: on first use it is created and loaded, then on every
 * call it is updated by the image's delta time and drawn centred in the draw area, never flipped
 * and without physics. VirtualSpineRenderedType supplies file paths and the given size, and the
 * entity types turn the image's animation names into runtime states and, for skinned images, into
 * skin, speed and random start settings. All calls must run on the main thread, and dispose
 * releases every cached image.
 */
package org.quamevo.adaptory.gdx.render;

import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Objects;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.HasPawnSpineSkin;
import org.quamevo.adaptory.characters.MultiAnimationCharacter;
import org.quamevo.adaptory.game.HasProgressSpeedMultiplier;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.game.StringFloatMap;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.PointTranslator;
import org.quamevo.adaptory.gdx.Renderer;
import org.quamevo.adaptory.gdx.SpineRenderedEntity;
import org.quamevo.adaptory.gdx.UnnecessaryDestinationableForSpineRenderedEntity;
import org.quamevo.adaptory.gdx.ispine.GameWithSpineRenderer;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.cssbox.OniSpineImage;

@NonNullByDefault
public class OniSpineImageRenderer implements Renderer {
	
	@SuppressWarnings("null")
	private final static GdxLog log = GdxLog.newLog(OniSpineImageRenderer.class);
	
	/**
	 * Supplies the asset manager, FMOD player, controls and skeleton renderer used when building,
	 * updating and drawing the cached images.
	 */
	private final GameWithSpineRenderer game;
	
	public OniSpineImageRenderer(GameWithSpineRenderer game) {
		this.game = game;
	}

	@Override
	public String getKey() {
		return "img-spine";
	}
	

	@Override
	public void dispose() {
		// Releases each image that draw has created.
		for (VirtualSpineImage loaded : previouslyRenderedSpines.values()) {
			loaded.dispose();
		}
	}
	

	/**
	 * Spine rendering type for an image that has no place in the world: it reports file paths and
	 * the size it was given, and throws UnsupportedOperationException for tile, texture, offset
	 * and flip queries, so nothing that handles it may ask for those.
	 */
	public static class VirtualSpineRenderedType implements SpineRenderedType {
		private final String relativePath;
		private final float width;
		private final float height;

		public VirtualSpineRenderedType(String relativePath, float width, float height) {
			this.relativePath = relativePath;
			this.width = width;
			this.height = height;
		}

		@Override
		@Deprecated
		public RequiringCollectionLoaders.RuntimeStateCollection getSpineConfig() {
			throw new UnsupportedOperationException("not supported for virtual types");
		}

		/**
		 * Shared empty map, so no animation pair gets its own mix time.
		 */
		private static final StringFloatMap IGNORED_ANIMATION_MIXES = new StringFloatMap();
		@Override
		public StringFloatMap getSpineAnimationMix() {
			return IGNORED_ANIMATION_MIXES;
		}

		@Override
		@Deprecated
		public int getWorldTileWidth() {
			throw new UnsupportedOperationException("not supported for virtual types");
		}

		@Override
		@Deprecated
		public int getWorldTileHeight() {
			throw new UnsupportedOperationException("not supported for virtual types");
		}

		@Override
		@Deprecated
		public int getWorldTileDx() {
			throw new UnsupportedOperationException("not supported for virtual types");
		}

		@Override
		@Deprecated
		public int getWorldTileDy() {
			throw new UnsupportedOperationException("not supported for virtual types");
		}

		@Override
		@Deprecated
		public float getTextureWidth() {
			throw new UnsupportedOperationException("not supported for virtual types");
		}

		@Override
		@Deprecated
		public float getTextureHeight() {
			throw new UnsupportedOperationException("not supported for virtual types");
		}

		@Override
		@Deprecated
		public float getAdditionalHorizontalPosition() {
			throw new UnsupportedOperationException("not supported for virtual types");
		}

		@Override
		@Deprecated
		public float getAdditionalVerticalPosition() {
			throw new UnsupportedOperationException("not supported for virtual types");
		}

		@Override
		public OniFilename getAtlasFile() {
			// The pattern is a regular expression and replaces every match, so for example
			// ui/dupe.json becomes ui/dupe.atlas.
			return new OniFilename(relativePath.replaceAll(".json", ".atlas"));
		}

		@Override
		public OniFilename getSkeletonFile() {
			return new OniFilename(relativePath);
		}

		
		/**
		 * Shared empty collection, so virtual images never draw extra skeletons.
		 */
		private static final RequiringCollectionLoaders.AdditionalSkeletonDataCollection NO_ADDITIONAL_SKELETONS = new RequiringCollectionLoaders.AdditionalSkeletonDataCollection();
		@Override
		public RequiringCollectionLoaders.AdditionalSkeletonDataCollection getAdditionalSkeletons() {
			return NO_ADDITIONAL_SKELETONS;
		}

		@Override
		@Deprecated
		public boolean isFlipSkeletonWhenFacingLeft() {
			throw new UnsupportedOperationException("not supported for virtual types");
		}

		@Override
		@Deprecated
		public boolean isFlipAdditionalSkeletonWhenFacingLeft() {
			throw new UnsupportedOperationException("not supported for virtual types");
		}

		@Override
		public float getAnimationMixDuration() {
			return 1;
		}

		@Override
		public float getAnimationTimeScale() {
			return 1;
		}

		@Override
		public float getRenderedTextureWidthWith(PointTranslator game) {
			// Returns the size passed at construction and ignores the translator, so the skeleton
			// fills the draw area it was cached for.
			return width;
		}

		@Override
		public float getRenderedTextureHeightWith(PointTranslator game) {
			return height;
		}

		@Override
		public @Nullable RequiringList<IntPair> getCustomAffectedPoints() {
			return null;
		}

	}
	
	/**
	 * Entity model for a UI image: each animation name without ':' becomes a runtime state, in
	 * order, and all of them share the image's looping flag.
	 */
	public static class VirtualSpineImageEntityType
			implements UnnecessaryDestinationableForSpineRenderedEntity, UniqueId, MultiAnimationCharacter {
		
		private final VirtualSpineRenderedType virtualSpineRenderedType;
		private final RequiringList<RuntimeState> states;
		public static final String SKIN_PARAMETER_SYMBOL = ":";
		private final String animationNameAtInit;

		/**
		 * Carries only an animation key and a looping flag; every instance shares the state name
		 * virtual-spine.
		 */
		private static class VirtualSpineRuntimeState extends RuntimeState {
			private final String animationName;
			private final boolean animationLooping;

			public VirtualSpineRuntimeState(String animationName, boolean animationLooping) {
				super("virtual-spine");
				this.animationName = animationName;
				this.animationLooping = animationLooping;
			}
			
			@Override
			public String getAnimationKey() {
				return animationName;
			}
			
			@Override
			public boolean isAnimationLooping() {
				return animationLooping;
			}
		}
		
		/**
		 * For example, names idle, blink and speed:2 give two states, idle on track 0 and blink on
		 * track 1, while speed:2 is left to the skinned subclass.
		 */
		public VirtualSpineImageEntityType(OniSpineImage spine, float width, float height) {
			this.virtualSpineRenderedType = new VirtualSpineRenderedType(spine.getJsonPath(), width, height);
			this.animationNameAtInit = spine.getAnimationName();
			this.states = new RequiringArrayList<>();
			for (String animationItem : spine.getAnimationNames()) {
				if (!animationItem.contains(SKIN_PARAMETER_SYMBOL)) {
					states.add(new VirtualSpineRuntimeState(animationItem, spine.isLooping()));
				}
			}
		}

		@Override
		@SuppressWarnings("null")
		public StateWithSound getState0() {
			// At least one animation name without ':' is needed, or there is no state at index 0.
			return states.get(0);
		}


		@Override
		@SuppressWarnings("null")
		public @Nullable StateWithSound getStateForTrack(int track) {
			// Track n plays the nth state; with two states, track 2 and higher fall back to the
			// interface default.
			if (states.size() > track) {
				return states.get(track);
			}
			return MultiAnimationCharacter.super.getStateForTrack(track);
		}


		@Override
		public SpineRenderedType getSpineAnimationType() {
			return virtualSpineRenderedType;
		}

		@Override
		@Deprecated
		public long getId() {
			// These entities have no id; the wrapper passes -1 in its place.
			throw new UnsupportedOperationException("not supported for virtual types");
		}

		@Override
		public final boolean isProcessingSpineEvents() {
			// Spine events are never handled for these images.
			return false;
		}

		@Override
		public String toString() {
			return SafeStringFormatter.sf("VirtualSpineImageEntityType [animationNameAtInit=%s]", animationNameAtInit);
		}
		
	}
	
	/**
	 * Used when the image's animation name contains ':'; it also reads settings from the items
	 * skin:KEY=LABEL, speed:FLOAT and randomInit:FLOAT, and each later speed or randomInit item
	 * replaces an earlier one.
	 */
	public static class VirtualSpineImageEntityTypeWithSkin extends VirtualSpineImageEntityType implements HasPawnSpineSkin, HasProgressSpeedMultiplier, SpineRenderedEntity.SpineRenderedEntityShouldStartAtARandomPositionAtStart {
		
		private final RequiringMap<String, String> skinComponents;
		public static final String SKIN_PREFIX = "skin:";
		public static final String SPEED_PREFIX = "speed:";
		public static final String RANDOM_INIT_PREFIX = "randomInit:";
		/**
		 * Defaults of normal speed and no random start jump, unless an item sets them.
		 */
		private float speedMultiplier = 1;
		private float randomInitSeconds = 0;


		@SuppressWarnings("null")
		public VirtualSpineImageEntityTypeWithSkin(OniSpineImage spine, float width, float height) {
			super(spine, width, height);
			
			this.skinComponents = new RequiringHashMap<>();
			for (String animationItem : spine.getAnimationNames()) {
				if (animationItem.startsWith(SKIN_PREFIX)) {
					// The split limit of 2 keeps any further '=' inside the label, while an item
					// with no '=' yields a single element and bits[1] throws.
					String[] bits = animationItem.substring(SKIN_PREFIX.length()).split(Pattern.quote("="), 2);
					skinComponents.putUnique(bits[0], bits[1]);
				} else if (animationItem.startsWith(SPEED_PREFIX)) {
					// A malformed number throws NumberFormatException, which aborts construction.
					speedMultiplier = Float.valueOf(animationItem.substring(SPEED_PREFIX.length()));
				} else if (animationItem.startsWith(RANDOM_INIT_PREFIX)) {
					randomInitSeconds = Float.valueOf(animationItem.substring(RANDOM_INIT_PREFIX.length()));
				}
			}
		}
		
		@Override
		public float getCurrentProgressSpeedMultiplier() {
			return speedMultiplier;
		}
		
		@Override
		public float getMaximumSecondsToRandomlyJumpAtInit() {
			return randomInitSeconds;
		}

		@Override
		@SuppressWarnings("null")
		public String getSkinLabelForComponent(SkinComponentLabel comp) {
			// The lookup uses require, so each component asked for must have been given by a skin:
			// item.
			return skinComponents.require(comp.label);
		}

		@Override
		public @Nullable String getSkinSkinLabel() {
			return getSkinLabelForComponent(SkinComponentLabel.SKIN);
		}

		@Override
		public @Nullable String getSkinTopLabel() {
			return getSkinLabelForComponent(SkinComponentLabel.TOP);
		}

		@Override
		public @Nullable String getSkinBottomLabel() {
			return getSkinLabelForComponent(SkinComponentLabel.BOTTOM);
		}

		@Override
		public @Nullable String getSkinHairLabel() {
			return getSkinLabelForComponent(SkinComponentLabel.HAIR);
		}

		@Override
		public @Nullable String getSkinEyesLabel() {
			return getSkinLabelForComponent(SkinComponentLabel.EYES);
		}

		@Override
		public @Nullable String getSkinMouthLabel() {
			return getSkinLabelForComponent(SkinComponentLabel.MOUTH);
		}

		@Override
		public @Nullable String getSkinToolLabel() {
			return getSkinLabelForComponent(SkinComponentLabel.TOOL);
		}

		@Override
		public @Nullable String getSkinToolLightLabel() {
			return getSkinLabelForComponent(SkinComponentLabel.TOOL_LIGHT);
		}

		@Override
		public @Nullable String getSkinCarryingLabel() {
			return getSkinLabelForComponent(SkinComponentLabel.CARRYING);
		}

		@Override
		public @Nullable String getSkinFacialLabel() {
			return getSkinLabelForComponent(SkinComponentLabel.FACIAL);
		}

		@Override
		public @Nullable RuntimeState getMoodState() {
			throw new UnsupportedOperationException("not supported for virtual types");
		}

		@Override
		public @Nullable RuntimeState getLaserState() {
			throw new UnsupportedOperationException("not supported for virtual types");
		}


		
	}
	
	/**
	 * Adapts one image and size to SpineRenderedEntity, and picks the skinned entity type or the
	 * plain one.
	 */
	private class VirtualSpineImage extends SpineRenderedEntity<OniSpineImageRenderer.VirtualSpineImageEntityType> {

		private final static int IDS_ARE_IGNORED = -1;
		private final VirtualSpineImageEntityType entity;
		
		public VirtualSpineImage(GameWithSpineRenderer game, OniSpineImage spine, float width, float height) {
			super(game.getFMODPlayer(), game, IDS_ARE_IGNORED);
			// The choice rests on the single current animation name, while the entity constructors
			// read the full list: idle gives the plain type, and any name with ':' gives the
			// skinned one.
			if (spine.getAnimationName().contains(":")) {
				entity = new VirtualSpineImageEntityTypeWithSkin(spine, width, height);
			} else {
				entity = new VirtualSpineImageEntityType(spine, width, height);
			}
		}

		@Override
		public String toString() {
			return SafeStringFormatter.sf("VirtualSpineImage [entity=%s]", entity);
		}

		@Override
		public @NonNull String getFMODDatabaseTypeId() {
			return "VirtualSpineImage";
		}
		
		@Override
		public @NonNull String getLoadedTypeId() {
			return "VirtualSpineImage";
		}
		
	}

	
	/**
	 * Cache filled by draw and keyed by image and pixel size; a resized draw area adds a new
	 * entry, and no code here removes entries.
	 */
	private final RequiringMap<SpineImageAndDimensionsKey, VirtualSpineImage> previouslyRenderedSpines = new RequiringHashMap<>();
	
	/**
	 * Key whose equality needs an equal image and exactly equal float bits for width and height,
	 * so 100.0 and 100.0001 are different keys; Objects.hash boxes the floats, whose hashes also
	 * come from their bits, so hashing agrees with equals.
	 */
	private static class SpineImageAndDimensionsKey {
		
		public final OniSpineImage spine;
		public final float width;
		public final float height;
		
		public SpineImageAndDimensionsKey(OniSpineImage spine, float width, float height) {
			this.spine = spine;
			this.width = width;
			this.height = height;
		}

		@Override
		public int hashCode() {
			return Objects.hash(height, spine, width);
		}

		@SuppressWarnings("null")
		@Override
		public boolean equals(@Nullable Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			SpineImageAndDimensionsKey other = (SpineImageAndDimensionsKey) obj;
			return Float.floatToIntBits(height) == Float.floatToIntBits(other.height) && Objects.equals(spine, other.spine)
					&& Float.floatToIntBits(width) == Float.floatToIntBits(other.width);
		}

		
		
	}
	



	public void draw(OniSpineImage spine, BetterBatch batch, ScreenArea drawArea, @Nullable ScreenArea clipArea) {
		// The cache map and the entities are changed without locking, hence the main-thread check.
		OniAssetManager.assertOnMainThread("%s is not thread-safe", getClass());
		OniAssetManager assetManager = game.requireAssetManager();

		// Outside OniTestGame the world stays null and update gets null.
		@Nullable WorldSnapshot world = null; // for static view, just ignore world entirely
		if (game instanceof OniTestGame) {  // if we're in a game, try getting and use the world
			OniTestGame oniGame = (OniTestGame) game;
			world = oniGame.getLatestWorld();
		}
		
		float gameWorldDeltaTime = spine.getAnimationDeltaTime(batch);
		
		float width = drawArea.width;
		float height = drawArea.height;

		// A fresh key object on each call still finds its cache entry, because lookup uses value
		// equality.
		SpineImageAndDimensionsKey key = new SpineImageAndDimensionsKey(spine, width, height);
		if (!previouslyRenderedSpines.containsKey(key)) {
			previouslyRenderedSpines.putUnique(key, new VirtualSpineImage(game, spine, width, height));
		}
		
		VirtualSpineImage rendered = previouslyRenderedSpines.require(key);
		// Loading is lazy and happens on the first draw that finds the entity not loaded.
		if (!rendered.isLoaded()) {
			rendered.load(rendered.entity, assetManager);
		}
		
		try {
			rendered.update(rendered.entity, world, gameWorldDeltaTime, game.getControls());	
		} catch (RuntimeException e) {
			throw new RuntimeException(SafeStringFormatter.sf("could not render %s: %s", rendered, e.getMessage()), e);
		}
		SkeletonRenderer skeletonRenderer = game.getSpineSkeletonRenderer();
		// The skeleton is placed at the centre of the draw area, in canvas coordinates.
		CanvasPoint canvasPoint = drawArea.getCenterPoint().toCanvasPoint(game);
		
		// embedded images are never flipped and never use physics
		boolean spineHorizontalFlip = false;
		boolean spineVerticalFlip = false;
		
		boolean shouldPhysics = false;
		
		// Uses the same delta time as the update above.
		rendered.draw(batch, skeletonRenderer, rendered.entity, canvasPoint, spineHorizontalFlip, spineVerticalFlip, shouldPhysics, gameWorldDeltaTime);
		
	}

}
