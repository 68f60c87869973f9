/*
 * Holds one runtime state's settings as read from a state definition file: animation and image
 * keys, enter and exit sounds and music, skin layer labels for a pawn, and a set of behaviour
 * flags. load fills every field from RequiringProperties. animation is read with requireString,
 * and the other fields fall back to the DEFAULT_ constants, other fields, zero or null. Each field
 * is read through get/is, require (throws NullPointerException on null) and has accessors. set
 * methods change a field and also raise the world databases' reload flag, while init methods
 * change it without that flag. assertValid checks the loaded values, toNamedAttributesMap and
 * getNamedAttributeType expose the fields under their property names, and RuntimeStatesLoader
 * builds concrete RuntimeState objects.
 */
package org.quamevo.adaptory.model.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.AbstractLoader;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.OverlayIcon;
import org.quamevo.adaptory.game.RelevantPawnSpeedCategory;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.game.StringStringMap;
import org.quamevo.adaptory.game.ToolUsageTarget;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.model.types.RuntimeStateMethods;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.i18n.UntranslatedString;

/**
* A base state carries a fixed state for the duration between sensations.
*/
public abstract class BaseRuntimeState extends CommonLoadedType implements RuntimeStateMethods, StateWithSound, LoadedType, Immutable {
	/** an english description */
	private String describe;
	/** an atlas key that includes all the frames of animation */
	private String animation;
	/** whether the animation should loop */
	private boolean animationLooping;
	/** the speed the animation should be played at in seconds per frame */
	private float animationSpeed;
	/** an atlas key ideally of one frame to represent the state (needed for buildings) */
	private String staticImage;
	/**
	 * Read from the horizontalHashcodeSpacing key and true when the key is absent
	 * (DEFAULT_HORIZONTAL_HASHCODE_SPACING); it is exposed through isHorizontalHashcodeSpacing and
	 * the named attribute map.
	 */
	private boolean horizontalHashcodeSpacing;
	/** maybe an indicator that the building needs the player's attention or has some status known to the player */
	private @Nullable OverlayIcon overlayIcon;
	/** a sound that plays when this state is transitioned to */
	private @Nullable OptionalFMODEvent enterSound;
	/** music that begins playing when entering this state */
	private @Nullable OptionalFMODEvent enterMusic;
	/** a sound that plays when this state is transitioned away from */
	private @Nullable OptionalFMODEvent exitSound;
	/** whether this state can be set on buildings in the fog of war layer */
	private boolean playsInFogOfWar;
	/** whether transitioning to an animation with this state should reset the animation timer even if it's the same animation */
	private boolean restartsExistingAnimation;
	/** the animation layer to look up for the pawn's eyes (or null to have no graphic there) */
	private @Nullable String skinEyesLabel;
	/** the animation layer to look up for the pawn's mouth (or null to have no graphic there) */
	private @Nullable String skinMouthLabel;
	/** the animation layer for the pawn's tool */
	private @Nullable String skinToolLabel;
	/** the animation layer to look up for the pawn's tool reflection (or null to have no graphic there) */
	private @Nullable String skinToolLightLabel;
	/** special buildings that have to appear behind the default world state for some reason */
	private boolean behindDefaultBuildingLayer;
	/** special attribute so that pawn motions appear realistic with smaller pawns that cover less distance for a given speed */
	private RelevantPawnSpeedCategory relevantPawnSpeedCategory;
	/** whether the pawn is using their tool */
	private boolean usingTool;
	/** who the pawn faces when using a tool */
	private @Nullable ToolUsageTarget usingToolTarget;
	/** whether the pawn can participate in a conversation */
	private boolean canHaveConversation;
	/** whether the pawn can think about, receive, create, or keep an active goal that has subgoals */
	private boolean canHaveActiveGoal;
	/** whether a player may affect a pawn, like by setting a subgoal or by attacking */
	private boolean canBePlayerMoved;
	/** does this state make the pawn travel? */
	private boolean movingState;
	/** whether this state is the end of the pawn's life */
	private boolean deadState;
	/** whether the pawn is working in this state */
	private boolean workingState;
	/** is this state like main menu state so the user isn't supposed to be able to enter emits? */
	private boolean unableToEmitState;
	/** whether the current state is something to toggle manually for testing or to fix glitches */
	private boolean manualDebugState;
	/** to compute the animation key, first, look up in this Map to see if we should use a different key than animation */
	private @Nullable StringStringMap separateAnimationKeysBasedOnMovement;
	
	/**
	 * Fallbacks load uses when a boolean key is missing. Several of them are true (looping,
	 * hashcode spacing, conversation, active goal, player moved), so a file has to set those keys
	 * to false explicitly to turn them off.
	 */
	public static final boolean DEFAULT_ANIMATION_LOOPING = true;
	public static final boolean DEFAULT_HORIZONTAL_HASHCODE_SPACING = true;
	public static final boolean DEFAULT_PLAYS_IN_FOG_OF_WAR = false;
	public static final boolean DEFAULT_RESTARTS_EXISTING_ANIMATION = false;
	public static final boolean DEFAULT_BEHIND_DEFAULT_BUILDING_LAYER = false;
	public static final boolean DEFAULT_USING_TOOL = false;
	public static final boolean DEFAULT_CAN_HAVE_CONVERSATION = true;
	public static final boolean DEFAULT_CAN_HAVE_ACTIVE_GOAL = true;
	public static final boolean DEFAULT_CAN_BE_PLAYER_MOVED = true;
	public static final boolean DEFAULT_MOVING_STATE = false;
	public static final boolean DEFAULT_DEAD_STATE = false;
	public static final boolean DEFAULT_WORKING_STATE = false;
	public static final boolean DEFAULT_UNABLE_TO_EMIT_STATE = false;
	public static final boolean DEFAULT_MANUAL_DEBUG_STATE = false;
	
	/**
	 * Passes a fresh NullGameStateResolver in place of a real resolver and sets no fields in its
	 * own body.
	 */
	@Deprecated
	@NonNullByDefault
	public BaseRuntimeState(String id) {
		super(id, new NullGameStateResolver());
	}
	
	@NonNullByDefault
	public BaseRuntimeState(FileHandle file,
			org.quamevo.adaptory.world.generated.@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		// Defaults the file type to LoadedFileType.PROPERTIES and delegates to the four-argument
		// constructor.
		this(file, LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
	}
	
	@NonNullByDefault
	public BaseRuntimeState(FileHandle file, LoadedFileType fileType,
			org.quamevo.adaptory.world.generated.@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		// Same as above with an explicit file type; all reading is left to the superclass
		// constructor.
		super(file, fileType, currentDatabase, gameStateResolver);
	}
	
	@NonNullByDefault
	public BaseRuntimeState(String id, FileHandle file, LoadedFileType fileType,
			org.quamevo.adaptory.world.generated.@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		// Variant with an explicit id; RuntimeStatesLoader.createNew uses it when it is given an
		// id.
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}
	
	@NonNullByDefault
	public BaseRuntimeState(String id, FileHandle file, RequiringProperties prop,
			org.quamevo.adaptory.world.generated.@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		// Variant that takes already-parsed RequiringProperties instead of a file type.
		super(id, file, prop, currentDatabase, gameStateResolver);
	}
	
	@Override @NonNullByDefault
	protected void load(RequiringProperties prop, org.quamevo.adaptory.world.generated.@Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
		// Read first because staticImage on the next line falls back to it. animation is the one
		// string read through requireString rather than with a default.
		animation = prop.requireString("animation");
		// Example: with animation=walk and no staticImage key, staticImage becomes walk, so
		// requireStaticImage returns walk instead of throwing.
		staticImage = prop.getString("staticImage", animation);
		animationLooping = prop.getBoolean("animationLooping", DEFAULT_ANIMATION_LOOPING);
		// Defaults to 0f. With animationLooping at its default of true, assertValid requires this
		// to be basically zero, so a file that sets a nonzero animationSpeed must also set
		// animationLooping=false to pass validation.
		animationSpeed = prop.getFloat("animationSpeed", 0f);
		behindDefaultBuildingLayer = prop.getBoolean("behindDefaultBuildingLayer", DEFAULT_BEHIND_DEFAULT_BUILDING_LAYER);
		canBePlayerMoved = prop.getBoolean("canBePlayerMoved", DEFAULT_CAN_BE_PLAYER_MOVED);
		canHaveActiveGoal = prop.getBoolean("canHaveActiveGoal", DEFAULT_CAN_HAVE_ACTIVE_GOAL);
		canHaveConversation = prop.getBoolean("canHaveConversation", DEFAULT_CAN_HAVE_CONVERSATION);
		deadState = prop.getBoolean("deadState", DEFAULT_DEAD_STATE);
		// Falls back to the id. For example, a state with id hungry and no describe key gets
		// describe hungry.
		describe = prop.getString("describe", id);
		// The three sound and music keys default to null, and each lookup is handed the
		// gameStateResolver along with the key.
		enterMusic = prop.getOptionalFMODEvent("enterMusic", (@Nullable OptionalFMODEvent) null, gameStateResolver);
		enterSound = prop.getOptionalFMODEvent("enterSound", (@Nullable OptionalFMODEvent) null, gameStateResolver);
		exitSound = prop.getOptionalFMODEvent("exitSound", (@Nullable OptionalFMODEvent) null, gameStateResolver);
		horizontalHashcodeSpacing = prop.getBoolean("horizontalHashcodeSpacing", DEFAULT_HORIZONTAL_HASHCODE_SPACING);
		manualDebugState = prop.getBoolean("manualDebugState", DEFAULT_MANUAL_DEBUG_STATE);
		movingState = prop.getBoolean("movingState", DEFAULT_MOVING_STATE);
		// OverlayIcon and ToolUsageTarget use their own typed lookups, both with a null default.
		overlayIcon = prop.getOverlayIcon("overlayIcon", (@Nullable OverlayIcon) null);
		playsInFogOfWar = prop.getBoolean("playsInFogOfWar", DEFAULT_PLAYS_IN_FOG_OF_WAR);
		// Uses RelevantPawnSpeedCategory.getDefault() as its fallback, and it is the only field
		// lookup that is given currentDatabase.
		relevantPawnSpeedCategory = prop.requireRelevantPawnSpeedCategory("relevantPawnSpeedCategory", RelevantPawnSpeedCategory.getDefault(), currentDatabase);
		restartsExistingAnimation = prop.getBoolean("restartsExistingAnimation", DEFAULT_RESTARTS_EXISTING_ANIMATION);
		// Null when the key is absent, which hasSeparateAnimationKeysBasedOnMovement then reports
		// as false.
		separateAnimationKeysBasedOnMovement = prop.getStringStringMap("separateAnimationKeysBasedOnMovement", (@Nullable StringStringMap) null);
		// The four skin labels default to null, which the field comments describe as no graphic in
		// that layer.
		skinEyesLabel = prop.getString("skinEyesLabel", (@Nullable String) null);
		skinMouthLabel = prop.getString("skinMouthLabel", (@Nullable String) null);
		skinToolLabel = prop.getString("skinToolLabel", (@Nullable String) null);
		skinToolLightLabel = prop.getString("skinToolLightLabel", (@Nullable String) null);
		unableToEmitState = prop.getBoolean("unableToEmitState", DEFAULT_UNABLE_TO_EMIT_STATE);
		usingTool = prop.getBoolean("usingTool", DEFAULT_USING_TOOL);
		usingToolTarget = prop.getToolUsageTarget("usingToolTarget", (@Nullable ToolUsageTarget) null);
		workingState = prop.getBoolean("workingState", DEFAULT_WORKING_STATE);
		// Final guard that relevantPawnSpeedCategory ended up non-null, since its getter, init and
		// set methods are all declared @NonNull.
		NullUtils.requireNonNull("@NonNull relevantPawnSpeedCategory", relevantPawnSpeedCategory);
	}
	
	public String getDescribe() {
		return describe;
	}
	
	/**
	 * Every set method has this shape: store the value, then call
	 * CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true) so the world databases are
	 * flagged for reload.
	 */
	@Deprecated
	public void setDescribe(String describe) {
		this.describe = describe;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/**
	 * Every init method stores the value and leaves the reload flag alone, unlike the matching set
	 * method.
	 */
	public void initDescribe(String describe) {
		this.describe = describe;
	}
	
	/**
	 * Every require method reads through the getter. When the value is null it throws
	 * NullPointerException with the attribute name and this state in the message, so the failure
	 * names the missing attribute.
	 */
	public @NonNull String requireDescribe() {
		@Nullable String result = getDescribe();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "describe", this));
		}
		return result;
	}
	
	/**
	 * Each has method is the non-throwing counterpart of its require method: it is true exactly
	 * when require would return without throwing.
	 */
	public boolean hasDescribe() {
		return getDescribe() != null;
	}
	
	@Override
	public String getAnimation() {
		return animation;
	}
	
	@Deprecated
	public void setAnimation(String animation) {
		// Changing animation here does not update staticImage, because the fallback from
		// staticImage to animation happens only once, in load.
		this.animation = animation;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initAnimation(String animation) {
		this.animation = animation;
	}
	
	@Override
	public @NonNull String requireAnimation() {
		@Nullable String result = getAnimation();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "animation", this));
		}
		return result;
	}
	
	public boolean hasAnimation() {
		return getAnimation() != null;
	}
	
	@Override
	public boolean isAnimationLooping() {
		return animationLooping;
	}
	
	@Deprecated
	public void setAnimationLooping(boolean animationLooping) {
		// Setting looping to true on a state whose animationSpeed is nonzero makes the next
		// assertValid run fail its basically-zero check.
		this.animationLooping = animationLooping;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initAnimationLooping(boolean animationLooping) {
		this.animationLooping = animationLooping;
	}
	
	@Override
	public float getAnimationSpeed() {
		return animationSpeed;
	}
	
	@Deprecated
	public void setAnimationSpeed(float animationSpeed) {
		// setAllSpeeds also lands here. A nonzero value on a looping state will fail assertValid.
		this.animationSpeed = animationSpeed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initAnimationSpeed(float animationSpeed) {
		this.animationSpeed = animationSpeed;
	}
	
	public String getStaticImage() {
		return staticImage;
	}
	
	@Deprecated
	public void setStaticImage(String staticImage) {
		this.staticImage = staticImage;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initStaticImage(String staticImage) {
		this.staticImage = staticImage;
	}
	
	@Override
	public @NonNull String requireStaticImage() {
		// Throws only when staticImage is null. After load that can happen only if animation
		// itself was null, since staticImage defaults to animation.
		@Nullable String result = getStaticImage();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "staticImage", this));
		}
		return result;
	}
	
	public boolean hasStaticImage() {
		return getStaticImage() != null;
	}
	
	public boolean isHorizontalHashcodeSpacing() {
		return horizontalHashcodeSpacing;
	}
	
	@Deprecated
	public void setHorizontalHashcodeSpacing(boolean horizontalHashcodeSpacing) {
		this.horizontalHashcodeSpacing = horizontalHashcodeSpacing;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initHorizontalHashcodeSpacing(boolean horizontalHashcodeSpacing) {
		this.horizontalHashcodeSpacing = horizontalHashcodeSpacing;
	}
	
	public @Nullable OverlayIcon getOverlayIcon() {
		return overlayIcon;
	}
	
	@Deprecated
	public void setOverlayIcon(@Nullable OverlayIcon overlayIcon) {
		this.overlayIcon = overlayIcon;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initOverlayIcon(@Nullable OverlayIcon overlayIcon) {
		this.overlayIcon = overlayIcon;
	}
	
	public @NonNull OverlayIcon requireOverlayIcon() {
		@Nullable OverlayIcon result = getOverlayIcon();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "overlayIcon", this));
		}
		return result;
	}
	
	public boolean hasOverlayIcon() {
		return getOverlayIcon() != null;
	}
	
	@Override
	public @Nullable OptionalFMODEvent getEnterSound() {
		return enterSound;
	}
	
	@Deprecated
	public void setEnterSound(@Nullable OptionalFMODEvent enterSound) {
		this.enterSound = enterSound;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initEnterSound(@Nullable OptionalFMODEvent enterSound) {
		this.enterSound = enterSound;
	}
	
	@Override
	public @NonNull OptionalFMODEvent requireEnterSound() {
		@Nullable OptionalFMODEvent result = getEnterSound();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "enterSound", this));
		}
		return result;
	}
	
	@Override
	public boolean hasEnterSound() {
		return getEnterSound() != null;
	}
	
	@Override
	public @Nullable OptionalFMODEvent getEnterMusic() {
		return enterMusic;
	}
	
	@Deprecated
	public void setEnterMusic(@Nullable OptionalFMODEvent enterMusic) {
		this.enterMusic = enterMusic;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initEnterMusic(@Nullable OptionalFMODEvent enterMusic) {
		this.enterMusic = enterMusic;
	}
	
	@Override
	public @NonNull OptionalFMODEvent requireEnterMusic() {
		@Nullable OptionalFMODEvent result = getEnterMusic();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "enterMusic", this));
		}
		return result;
	}
	
	@Override
	public boolean hasEnterMusic() {
		return getEnterMusic() != null;
	}
	
	@Override
	public @Nullable OptionalFMODEvent getExitSound() {
		return exitSound;
	}
	
	@Deprecated
	public void setExitSound(@Nullable OptionalFMODEvent exitSound) {
		this.exitSound = exitSound;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initExitSound(@Nullable OptionalFMODEvent exitSound) {
		this.exitSound = exitSound;
	}
	
	@Override
	public @NonNull OptionalFMODEvent requireExitSound() {
		@Nullable OptionalFMODEvent result = getExitSound();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "exitSound", this));
		}
		return result;
	}
	
	@Override
	public boolean hasExitSound() {
		return getExitSound() != null;
	}
	
	@Override
	public boolean isPlaysInFogOfWar() {
		return playsInFogOfWar;
	}
	
	@Deprecated
	public void setPlaysInFogOfWar(boolean playsInFogOfWar) {
		this.playsInFogOfWar = playsInFogOfWar;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initPlaysInFogOfWar(boolean playsInFogOfWar) {
		this.playsInFogOfWar = playsInFogOfWar;
	}
	
	@Override
	public boolean isRestartsExistingAnimation() {
		return restartsExistingAnimation;
	}
	
	@Deprecated
	public void setRestartsExistingAnimation(boolean restartsExistingAnimation) {
		this.restartsExistingAnimation = restartsExistingAnimation;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initRestartsExistingAnimation(boolean restartsExistingAnimation) {
		this.restartsExistingAnimation = restartsExistingAnimation;
	}
	
	/**
	 * Null is an ordinary value for the skin labels (the load default), so check hasSkinEyesLabel
	 * before calling requireSkinEyesLabel; the mouth, tool and tool light labels behave the same
	 * way.
	 */
	public @Nullable String getSkinEyesLabel() {
		return skinEyesLabel;
	}
	
	@Deprecated
	public void setSkinEyesLabel(@Nullable String skinEyesLabel) {
		this.skinEyesLabel = skinEyesLabel;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initSkinEyesLabel(@Nullable String skinEyesLabel) {
		this.skinEyesLabel = skinEyesLabel;
	}
	
	public @NonNull String requireSkinEyesLabel() {
		@Nullable String result = getSkinEyesLabel();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "skinEyesLabel", this));
		}
		return result;
	}
	
	public boolean hasSkinEyesLabel() {
		return getSkinEyesLabel() != null;
	}
	
	public @Nullable String getSkinMouthLabel() {
		return skinMouthLabel;
	}
	
	@Deprecated
	public void setSkinMouthLabel(@Nullable String skinMouthLabel) {
		this.skinMouthLabel = skinMouthLabel;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initSkinMouthLabel(@Nullable String skinMouthLabel) {
		this.skinMouthLabel = skinMouthLabel;
	}
	
	public @NonNull String requireSkinMouthLabel() {
		@Nullable String result = getSkinMouthLabel();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "skinMouthLabel", this));
		}
		return result;
	}
	
	public boolean hasSkinMouthLabel() {
		return getSkinMouthLabel() != null;
	}
	
	public @Nullable String getSkinToolLabel() {
		return skinToolLabel;
	}
	
	@Deprecated
	public void setSkinToolLabel(@Nullable String skinToolLabel) {
		this.skinToolLabel = skinToolLabel;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initSkinToolLabel(@Nullable String skinToolLabel) {
		this.skinToolLabel = skinToolLabel;
	}
	
	public @NonNull String requireSkinToolLabel() {
		@Nullable String result = getSkinToolLabel();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "skinToolLabel", this));
		}
		return result;
	}
	
	public boolean hasSkinToolLabel() {
		return getSkinToolLabel() != null;
	}
	
	public @Nullable String getSkinToolLightLabel() {
		return skinToolLightLabel;
	}
	
	@Deprecated
	public void setSkinToolLightLabel(@Nullable String skinToolLightLabel) {
		this.skinToolLightLabel = skinToolLightLabel;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initSkinToolLightLabel(@Nullable String skinToolLightLabel) {
		this.skinToolLightLabel = skinToolLightLabel;
	}
	
	public @NonNull String requireSkinToolLightLabel() {
		@Nullable String result = getSkinToolLightLabel();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "skinToolLightLabel", this));
		}
		return result;
	}
	
	public boolean hasSkinToolLightLabel() {
		return getSkinToolLightLabel() != null;
	}
	
	public boolean isBehindDefaultBuildingLayer() {
		return behindDefaultBuildingLayer;
	}
	
	@Deprecated
	public void setBehindDefaultBuildingLayer(boolean behindDefaultBuildingLayer) {
		this.behindDefaultBuildingLayer = behindDefaultBuildingLayer;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initBehindDefaultBuildingLayer(boolean behindDefaultBuildingLayer) {
		this.behindDefaultBuildingLayer = behindDefaultBuildingLayer;
	}
	
	/**
	 * After load this field is non-null because load ends with requireNonNull on it.
	 */
	public @NonNull RelevantPawnSpeedCategory getRelevantPawnSpeedCategory() {
		return relevantPawnSpeedCategory;
	}
	
	@Deprecated
	public void setRelevantPawnSpeedCategory(@NonNull RelevantPawnSpeedCategory relevantPawnSpeedCategory) {
		this.relevantPawnSpeedCategory = relevantPawnSpeedCategory;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initRelevantPawnSpeedCategory(@NonNull RelevantPawnSpeedCategory relevantPawnSpeedCategory) {
		this.relevantPawnSpeedCategory = relevantPawnSpeedCategory;
	}
	
	public @NonNull RelevantPawnSpeedCategory requireRelevantPawnSpeedCategory() {
		@NonNull RelevantPawnSpeedCategory result = getRelevantPawnSpeedCategory();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "relevantPawnSpeedCategory", this));
		}
		return result;
	}
	
	public boolean hasRelevantPawnSpeedCategory() {
		return getRelevantPawnSpeedCategory() != null;
	}
	
	public boolean isUsingTool() {
		return usingTool;
	}
	
	@Deprecated
	public void setUsingTool(boolean usingTool) {
		this.usingTool = usingTool;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initUsingTool(boolean usingTool) {
		this.usingTool = usingTool;
	}
	
	/**
	 * Null unless the usingToolTarget key is given. It is read independently of usingTool, and
	 * load does not tie the two together.
	 */
	public @Nullable ToolUsageTarget getUsingToolTarget() {
		return usingToolTarget;
	}
	
	@Deprecated
	public void setUsingToolTarget(@Nullable ToolUsageTarget usingToolTarget) {
		this.usingToolTarget = usingToolTarget;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initUsingToolTarget(@Nullable ToolUsageTarget usingToolTarget) {
		this.usingToolTarget = usingToolTarget;
	}
	
	public @NonNull ToolUsageTarget requireUsingToolTarget() {
		@Nullable ToolUsageTarget result = getUsingToolTarget();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "usingToolTarget", this));
		}
		return result;
	}
	
	public boolean hasUsingToolTarget() {
		return getUsingToolTarget() != null;
	}
	
	public boolean isCanHaveConversation() {
		return canHaveConversation;
	}
	
	@Deprecated
	public void setCanHaveConversation(boolean canHaveConversation) {
		this.canHaveConversation = canHaveConversation;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initCanHaveConversation(boolean canHaveConversation) {
		this.canHaveConversation = canHaveConversation;
	}
	
	public boolean isCanHaveActiveGoal() {
		return canHaveActiveGoal;
	}
	
	@Deprecated
	public void setCanHaveActiveGoal(boolean canHaveActiveGoal) {
		this.canHaveActiveGoal = canHaveActiveGoal;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initCanHaveActiveGoal(boolean canHaveActiveGoal) {
		this.canHaveActiveGoal = canHaveActiveGoal;
	}
	
	public boolean isCanBePlayerMoved() {
		return canBePlayerMoved;
	}
	
	@Deprecated
	public void setCanBePlayerMoved(boolean canBePlayerMoved) {
		this.canBePlayerMoved = canBePlayerMoved;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initCanBePlayerMoved(boolean canBePlayerMoved) {
		this.canBePlayerMoved = canBePlayerMoved;
	}
	
	public boolean isMovingState() {
		return movingState;
	}
	
	@Deprecated
	public void setMovingState(boolean movingState) {
		this.movingState = movingState;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initMovingState(boolean movingState) {
		this.movingState = movingState;
	}
	
	public boolean isDeadState() {
		return deadState;
	}
	
	@Deprecated
	public void setDeadState(boolean deadState) {
		this.deadState = deadState;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initDeadState(boolean deadState) {
		this.deadState = deadState;
	}
	
	public boolean isWorkingState() {
		return workingState;
	}
	
	@Deprecated
	public void setWorkingState(boolean workingState) {
		this.workingState = workingState;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initWorkingState(boolean workingState) {
		this.workingState = workingState;
	}
	
	public boolean isUnableToEmitState() {
		return unableToEmitState;
	}
	
	@Deprecated
	public void setUnableToEmitState(boolean unableToEmitState) {
		this.unableToEmitState = unableToEmitState;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initUnableToEmitState(boolean unableToEmitState) {
		this.unableToEmitState = unableToEmitState;
	}
	
	public boolean isManualDebugState() {
		return manualDebugState;
	}
	
	@Deprecated
	public void setManualDebugState(boolean manualDebugState) {
		this.manualDebugState = manualDebugState;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initManualDebugState(boolean manualDebugState) {
		this.manualDebugState = manualDebugState;
	}
	
	/**
	 * Null unless the file gives the key. getAnimationKey below does not consult this map.
	 */
	public @Nullable StringStringMap getSeparateAnimationKeysBasedOnMovement() {
		return separateAnimationKeysBasedOnMovement;
	}
	
	@Deprecated
	public void setSeparateAnimationKeysBasedOnMovement(@Nullable StringStringMap separateAnimationKeysBasedOnMovement) {
		this.separateAnimationKeysBasedOnMovement = separateAnimationKeysBasedOnMovement;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initSeparateAnimationKeysBasedOnMovement(@Nullable StringStringMap separateAnimationKeysBasedOnMovement) {
		this.separateAnimationKeysBasedOnMovement = separateAnimationKeysBasedOnMovement;
	}
	
	@Override
	public @NonNull StringStringMap requireSeparateAnimationKeysBasedOnMovement() {
		@Nullable StringStringMap result = getSeparateAnimationKeysBasedOnMovement();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "separateAnimationKeysBasedOnMovement", this));
		}
		return result;
	}
	
	@Override
	public boolean hasSeparateAnimationKeysBasedOnMovement() {
		return getSeparateAnimationKeysBasedOnMovement() != null;
	}
	
	/** the animation key specified in this state */
	@Override
	public java.lang.@Nullable String getAnimationKey() {
		// Returns the animation field unchanged; separateAnimationKeysBasedOnMovement plays no
		// part in this result.
		return getAnimation();
	}
	
	@Override
	public java.lang.@NonNull String requireAnimationKey() {
		// Since getAnimationKey just returns animation, this throws exactly when animation is
		// null.
		@Nullable String result = getAnimationKey();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "animationKey", this));
		}
		return result;
	}
	
	/** an english 'title' like "hungry" */
	@Override
	public java.lang.@NonNull String getLabel() {
		// The label is the state's id, so a state with id hungry has label hungry. No separate
		// label property is loaded.
		return getId();
	}
	
	public java.lang.@NonNull String requireLabel() {
		// Throws only if getId returns null.
		@NonNull String result = getLabel();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "label", this));
		}
		return result;
	}
	
	/**
	* Sets all speeds evenly.
	*/
	@Deprecated
	public void setAllSpeeds(float seconds){
		// animationSpeed is the only speed attribute on this type, so setting all speeds means
		// setting it through setAnimationSpeed, which also raises the reload flag.
		setAnimationSpeed(seconds);
	}
	@Deprecated
	public void setAllMultiplySpeeds(float seconds){
		// This type has no multiply speeds, so the method always throws
		// UnsupportedOperationException whatever the argument.
		throw new UnsupportedOperationException(SafeStringFormatter.stringFormat("%s has no multiply speeds", "RuntimeState"));
	}
	@Deprecated
	public void setAllIncreaseSpeeds(float seconds){
		// Likewise, it always throws because there are no increase speeds.
		throw new UnsupportedOperationException(SafeStringFormatter.stringFormat("%s has no increase speeds", "RuntimeState"));
	}
	@Deprecated
	public void setAllSpeeds(double seconds){
		// Narrows the double to float with a cast and delegates to the float overload. A value
		// beyond float range becomes infinity.
		setAllSpeeds((float) seconds);
	}
	@Deprecated
	public float requireUnbuffedSpeed(String label){
		// Returns the stored speed for a known label. "animationSpeed" is the only accepted label;
		// any other string throws IllegalArgumentException naming the label and this state, and a
		// null label throws NullPointerException from the String switch.
		switch (label) {
			
			case "animationSpeed": return animationSpeed;
			default: throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown speed label %s for %s", label, this));
		}
	}
	
	/**
	 * Accepts exactly the labels requireUnbuffedSpeed handles, so calling this first avoids its
	 * IllegalArgumentException. When a speed is added, both switches and the Speed enum need the
	 * new name.
	 */
	public boolean isValidSpeedLabel(String label) {
		switch (label) {
			
			case "animationSpeed": return true;
			default: return false;
		}
	}
	
	/**
	* Names of the speed attributes of this state.
	*/
	public enum Speed { animationSpeed }
	
	@Override
	public void assertValid(@NonNull World write) {
		// Runs the superclass checks first, then the checks for this type. The outer catch
		// rethrows any IllegalStateException from these assertions as WorldValidationException, so
		// callers see one exception type.
		super.assertValid(write);
		try {
			// Rejects an animationSpeed that is NaN; per its message it is also meant to reject
			// infinity, which a file value or a set call could introduce.
			SharedModelAssertions.assertNotNaN(this, getAnimationSpeed(), "animationSpeed should not be NaN or Infinity");
			@NonNull RelevantPawnSpeedCategory relevantPawnSpeedCategory;
			// The inner try rewraps a failed null check of the category into
			// WorldValidationException, the same wrapping the outer catch applies.
			try {
				relevantPawnSpeedCategory = getRelevantPawnSpeedCategory();
				SharedModelAssertions.assertNotNull(this, relevantPawnSpeedCategory, "@NonNull relevantPawnSpeedCategory should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			// Looping animations must have a speed that is basically zero. With
			// animationLooping=true, animationSpeed=0 passes and animationSpeed=0.2 fails, which
			// is why the load default of 0f fits the looping default of true.
			if (animationLooping) {
				SharedModelAssertions.assertIsBasicallyZero(this, getAnimationSpeed(), "animationSpeed: looping animations shouldn't have an optional animation speed");
			}
		} catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}
	
	/**
	 * Gives AbstractLoader the concrete RuntimeState constructors for RuntimeState, one that takes
	 * no id and one that takes an explicit id.
	 */
	@NonNullByDefault
	public static class RuntimeStatesLoader extends AbstractLoader<RuntimeState> {
		@Override
		protected RuntimeState createNew(FileHandle f, LoadedFileType fileType,
				org.quamevo.adaptory.world.generated.@Nullable CommonWorldDatabases currentDatabase,
				GlobalGameStateResolver gameStateResolver) throws IOException {
			// Uses the constructor without an id, which leaves the id to the superclass
			// constructor.
			return new RuntimeState(f, fileType, currentDatabase, gameStateResolver);
		}
		
		@Override
		protected RuntimeState createNew(String id, FileHandle f, LoadedFileType fileType,
				org.quamevo.adaptory.world.generated.@Nullable CommonWorldDatabases currentDatabase,
				GlobalGameStateResolver gameStateResolver) throws IOException {
			// Passes the given id straight through to the id-taking constructor.
			return new RuntimeState(id, f, fileType, currentDatabase, gameStateResolver);
		}
	}
	
	@Override
	public @NonNull RequiringMap<java.lang.@NonNull String, @Nullable Object> toNamedAttributesMap() {
		// Builds a fresh map keyed by id plus the same property names load reads. Boolean and
		// float values are boxed by autoboxing on the way in.
		RequiringMap<java.lang.@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		// id comes from getId, the same value getLabel returns and describe defaults to.
		buf.putUnique("id", this.getId());
		buf.putUnique("describe", this.getDescribe());
		buf.putUnique("animation", this.getAnimation());
		buf.putUnique("animationLooping", this.isAnimationLooping());
		buf.putUnique("animationSpeed", this.getAnimationSpeed());
		buf.putUnique("staticImage", this.getStaticImage());
		buf.putUnique("horizontalHashcodeSpacing", this.isHorizontalHashcodeSpacing());
		buf.putUnique("overlayIcon", this.getOverlayIcon());
		buf.putUnique("enterSound", this.getEnterSound());
		buf.putUnique("enterMusic", this.getEnterMusic());
		buf.putUnique("exitSound", this.getExitSound());
		buf.putUnique("playsInFogOfWar", this.isPlaysInFogOfWar());
		buf.putUnique("restartsExistingAnimation", this.isRestartsExistingAnimation());
		buf.putUnique("skinEyesLabel", this.getSkinEyesLabel());
		buf.putUnique("skinMouthLabel", this.getSkinMouthLabel());
		buf.putUnique("skinToolLabel", this.getSkinToolLabel());
		buf.putUnique("skinToolLightLabel", this.getSkinToolLightLabel());
		buf.putUnique("behindDefaultBuildingLayer", this.isBehindDefaultBuildingLayer());
		buf.putUnique("relevantPawnSpeedCategory", this.getRelevantPawnSpeedCategory());
		buf.putUnique("usingTool", this.isUsingTool());
		buf.putUnique("usingToolTarget", this.getUsingToolTarget());
		buf.putUnique("canHaveConversation", this.isCanHaveConversation());
		buf.putUnique("canHaveActiveGoal", this.isCanHaveActiveGoal());
		buf.putUnique("canBePlayerMoved", this.isCanBePlayerMoved());
		buf.putUnique("movingState", this.isMovingState());
		buf.putUnique("deadState", this.isDeadState());
		buf.putUnique("workingState", this.isWorkingState());
		buf.putUnique("unableToEmitState", this.isUnableToEmitState());
		buf.putUnique("manualDebugState", this.isManualDebugState());
		// Keep the key set here in step with getNamedAttributeType and load: a new field needs a
		// read in load, an entry here and a case there.
		buf.putUnique("separateAnimationKeysBasedOnMovement", this.getSeparateAnimationKeysBasedOnMovement());
		return buf;
	}
	
	/**
	 * Covers "id" and the same names that load reads, with primitive classes for boolean and float
	 * fields. Any name not listed here throws IllegalArgumentException.
	 */
	@Override
	public @NonNull Class<?> getNamedAttributeType(java.lang.@NonNull String attributeName) {
		// Each key that toNamedAttributesMap puts has a case here. The map holds boxed Boolean and
		// Float values, while this switch reports the primitive class for those fields.
		switch (attributeName) {
			
			case "id": return String.class;
			case "describe": return String.class;
			case "animation": return String.class;
			case "animationLooping": return boolean.class;
			case "animationSpeed": return float.class;
			case "staticImage": return String.class;
			case "horizontalHashcodeSpacing": return boolean.class;
			case "overlayIcon": return OverlayIcon.class;
			case "enterSound": return OptionalFMODEvent.class;
			case "enterMusic": return OptionalFMODEvent.class;
			case "exitSound": return OptionalFMODEvent.class;
			case "playsInFogOfWar": return boolean.class;
			case "restartsExistingAnimation": return boolean.class;
			case "skinEyesLabel": return String.class;
			case "skinMouthLabel": return String.class;
			case "skinToolLabel": return String.class;
			case "skinToolLightLabel": return String.class;
			case "behindDefaultBuildingLayer": return boolean.class;
			case "relevantPawnSpeedCategory": return RelevantPawnSpeedCategory.class;
			case "usingTool": return boolean.class;
			case "usingToolTarget": return ToolUsageTarget.class;
			case "canHaveConversation": return boolean.class;
			case "canHaveActiveGoal": return boolean.class;
			case "canBePlayerMoved": return boolean.class;
			case "movingState": return boolean.class;
			case "deadState": return boolean.class;
			case "workingState": return boolean.class;
			case "unableToEmitState": return boolean.class;
			case "manualDebugState": return boolean.class;
			case "separateAnimationKeysBasedOnMovement": return StringStringMap.class;
			default: throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
		}
	}
	
	/** Retrieves a map of key names to translatable strings */
	@Override
	@NonNullByDefault
	public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
		// Returns a new, empty map on each call. No strings of this type are listed as
		// translatable here, and describe stays a plain String.
		RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
		return result;
	}

	/**
	 * This instance, typed as the concrete RuntimeState.
	 */
	public abstract RuntimeState getSelfInstance();
}
