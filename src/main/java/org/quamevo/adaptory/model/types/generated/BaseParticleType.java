/*
 * Holds the settings for one particle animation type, drawn either from a libGDX particle file or
 * from a Spine skeleton and atlas. load reads a property set and assigns each field, using a
 * default when a key is missing. It builds the sound-carrying state from the fog-of-war flag and
 * event name, which it reads just before. Callers read values through getters, with has/require
 * pairs for nullable ones; assertValid checks them against a World, and toNamedAttributesMap with
 * getNamedAttributeType exposes them by name. ParticleTypesLoader creates concrete ParticleType
 * objects from files, and serializeFromJson turns a stored id back into the world's type.
 */
package org.quamevo.adaptory.model.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.OnlyStateWithSound;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.AbstractLoader;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.HasSpineConfig;
import org.quamevo.adaptory.game.HasWorldTileSize;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.RandomlySpacedInTile;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StringFloatMap;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.ParticleType;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.model.RemovedWorldTypes;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.json.BetterJsonReader;

/**
 * Visual: animation of a particle type. These can be particle effect based or
 * Spine-based
 */
public abstract class BaseParticleType extends CommonLoadedType implements HasSpineConfig,HasWorldTileSize,RandomlySpacedInTile,SpineRenderedType,LoadedType,Immutable {

  /** speed of particle animation, in seconds */
  private float particleSpeed;
  /**
   * Event name passed to onlyState when it is built; load falls back to getFMODNameFromId() when
   * the key is missing, and then fails at once if the result is null.
   */
  private String fmodEventName;
  /**
   * Built once in load from playsInFogOfWar and fmodEventName as they stood then; the init and set
   * methods for those two fields only assign, so changing them later does not rebuild this state.
   */
  private OnlyStateWithSound onlyState;
  private boolean playsInFogOfWar;
  /**
   * Null for Spine-based types; whether it is null is the whole answer of isGdxParticle, so
   * setting or clearing it switches the kind of particle.
   */
  private @Nullable OniFilename gdxParticlePath;
  private RequiringCollectionLoaders.RuntimeStateCollection spineConfig;
  /**
   * Defaults to an empty map in load when the key is absent, and assertValid requires it to be
   * non-null.
   */
  private StringFloatMap spineAnimationMix;
  private boolean spineRenderedAboveLiquid;
  /**
   * Size in world tiles, with worldTileDx/worldTileDy below as the root offset inside that size;
   * assertValid requires each size to be at least 1 and each offset to be at least 0 and strictly
   * less than its size.
   */
  private int worldTileWidth;
  private int worldTileHeight;
  private int worldTileDx;
  private int worldTileDy;
  /**
   * Null, not an empty list, when the file gives no points, so hasCustomAffectedPoints can tell
   * "not given" apart from "given but empty".
   */
  private @Nullable RequiringList<@NonNull IntPair> customAffectedPoints;
  /**
   * load defaults this to 0.1 and verticalHashcodeSpacing to 0.0; both must be finite in
   * assertValid.
   */
  private float horizontalHashcodeSpacing;
  private float verticalHashcodeSpacing;
  private boolean renderedAgainstBottom;
  private float additionalHorizontalPosition;
  private float additionalVerticalPosition;
  private boolean spineRotationRootUsingHashcode;
  /**
   * assertValid rejects 0 as well as NaN or infinite values for textureWidth and textureHeight,
   * and load defaults both to 1 so an omitted size passes.
   */
  private float textureWidth;
  private float textureHeight;
  private @Nullable OniFilename atlasFile;
  private @Nullable OniFilename skeletonFile;
  /**
   * Defaults to 0.2 and animationTimeScale to 1 in load; both must be finite.
   */
  private float animationMixDuration;
  private float animationTimeScale;
  /**
   * Never null right after load, which defaults it to an empty collection and then null-checks it.
   */
  private RequiringCollectionLoaders.AdditionalSkeletonDataCollection additionalSkeletons;
  private boolean flipSkeletonWhenFacingLeft;
  private boolean flipAdditionalSkeletonWhenFacingLeft;

  /**
   * load passes its defaults as literals with these same values, not as these constants, so a
   * change here leaves load's defaults unchanged unless the matching literal changes too.
   */
  public static final float DEFAULT_PARTICLE_SPEED = (float)0.4;
  public static final boolean DEFAULT_PLAYS_IN_FOG_OF_WAR = false;
  public static final boolean DEFAULT_SPINE_RENDERED_ABOVE_LIQUID = false;
  public static final int DEFAULT_WORLD_TILE_WIDTH = 1;
  public static final int DEFAULT_WORLD_TILE_HEIGHT = 1;
  public static final int DEFAULT_WORLD_TILE_DX = 0;
  public static final int DEFAULT_WORLD_TILE_DY = 0;
  public static final boolean DEFAULT_RENDERED_AGAINST_BOTTOM = true;
  public static final boolean DEFAULT_SPINE_ROTATION_ROOT_USING_HASHCODE = false;
  public static final float DEFAULT_ANIMATION_MIX_DURATION = (float)0.2;
  public static final boolean DEFAULT_FLIP_SKELETON_WHEN_FACING_LEFT = true;
  public static final boolean DEFAULT_FLIP_ADDITIONAL_SKELETON_WHEN_FACING_LEFT = false;

  /**
   * Takes an id and nothing else, and pairs it with a new NullGameStateResolver instead of a real
   * resolver.
   */
  @Deprecated
  @NonNullByDefault
  public BaseParticleType(String id) {
    super(id, new NullGameStateResolver());
  }

  @NonNullByDefault
  public BaseParticleType(FileHandle file, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver ) throws IOException {
    // Reads the file as a properties file; otherwise identical to the constructor that takes a
    // file type.
    this(file, CommonLoadedType.LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
  }

  @NonNullByDefault
  public BaseParticleType(FileHandle file, CommonLoadedType.LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver ) throws IOException {
    // The super constructor receives the file, its type, the current database (which may be null)
    // and the resolver.
    super(file, fileType, currentDatabase, gameStateResolver);
  }

  @NonNullByDefault
  public BaseParticleType(String id, FileHandle file, CommonLoadedType.LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver ) throws IOException {
    // Same as the constructor above, but with an explicit id in place of one taken from the file.
    super(id, file, fileType, currentDatabase, gameStateResolver);
  }

  @NonNullByDefault
  public BaseParticleType(String id, FileHandle file, RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver ) throws IOException {
    // Takes a property set that has already been read, together with the id, instead of a file
    // type.
    super(id, file, prop, currentDatabase, gameStateResolver);
  }


  /**
   * Each getX/requireX call uses its second argument when the key is missing. The three
   * requireNonNull calls at the end make a null event name, state or skeleton collection fail
   * here, not as a later NullPointerException.
   */
  @Override @NonNullByDefault protected void load(RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
    // These two reads must stay ahead of the OnlyStateWithSound construction below. If either
    // moved after it, the state would be built from the unset field values false and null.
    playsInFogOfWar = prop.getBoolean("playsInFogOfWar", false);
    // Example: a file with no fmodEventName key gets the name that getFMODNameFromId derives for
    // this type.
    fmodEventName = prop.requireString("fmodEventName", getFMODNameFromId());
    additionalHorizontalPosition = prop.getFloat("additionalHorizontalPosition", 0);
    // The database and resolver are passed on so that entries in the nested collection can be
    // resolved while it loads.
    additionalSkeletons = prop.requireAdditionalSkeletonDataCollection("additionalSkeletons",  RequiringCollectionLoaders.AdditionalSkeletonDataCollection.emptyMap(), currentDatabase, gameStateResolver);
    additionalVerticalPosition = prop.getFloat("additionalVerticalPosition", 0);
    animationMixDuration = prop.getFloat("animationMixDuration", 0.2f);
    animationTimeScale = prop.getFloat("animationTimeScale", 1);
    atlasFile = prop.getOniFilename("atlasFile", (@Nullable OniFilename)null);
    // The cast null is the default, so a missing key leaves customAffectedPoints null and not an
    // empty list.
    customAffectedPoints = prop.getIntPairList("customAffectedPoints", (@Nullable RequiringList<@NonNull IntPair>)null);
    flipAdditionalSkeletonWhenFacingLeft = prop.getBoolean("flipAdditionalSkeletonWhenFacingLeft", false);
    flipSkeletonWhenFacingLeft = prop.getBoolean("flipSkeletonWhenFacingLeft", true);
    gdxParticlePath = prop.getOniFilename("gdxParticlePath", (@Nullable OniFilename)null);
    horizontalHashcodeSpacing = prop.getFloat("horizontalHashcodeSpacing", 0.1f);
    // "Particles" and "animation" are fixed arguments; with playsInFogOfWar absent and
    // fmodEventName set, the state gets false and that name.
    onlyState = new OnlyStateWithSound(gameStateResolver, "Particles", fmodEventName, "animation", playsInFogOfWar);
    particleSpeed = prop.getFloat("particleSpeed", 0.4f);
    renderedAgainstBottom = prop.getBoolean("renderedAgainstBottom", true);
    skeletonFile = prop.getOniFilename("skeletonFile", (@Nullable OniFilename)null);
    spineAnimationMix = prop.getStringFloatMap("spineAnimationMix", StringFloatMap.emptyMap());
    // Defaults to an empty collection; the nested states are loaded with the same database and
    // resolver.
    spineConfig = prop.getRuntimeStateCollection("spineConfig",  RequiringCollectionLoaders.RuntimeStateCollection.emptyMap(), currentDatabase, gameStateResolver);
    spineRenderedAboveLiquid = prop.getBoolean("spineRenderedAboveLiquid", false);
    spineRotationRootUsingHashcode = prop.getBoolean("spineRotationRootUsingHashcode", false);
    // Both texture sizes default to 1, so a file that omits them still passes the nonzero checks
    // in assertValid.
    textureHeight = prop.getFloat("textureHeight", 1);
    textureWidth = prop.getFloat("textureWidth", 1);
    verticalHashcodeSpacing = prop.getFloat("verticalHashcodeSpacing", 0.0f);
    worldTileDx = prop.getInt("worldTileDx", 0);
    worldTileDy = prop.getInt("worldTileDy", 0);
    worldTileHeight = prop.getInt("worldTileHeight", 1);
    // Defaults give the 1x1 case: width and height 1, dx and dy 0, which satisfies each tile check
    // in assertValid (0 >= 0 and 0 < 1).
    worldTileWidth = prop.getInt("worldTileWidth", 1);
    // Runs after every read, so any failure names the first of these three fields that is null.
    NullUtils.requireNonNull("@NonNull fmodEventName", fmodEventName);
    NullUtils.requireNonNull("@NonNull onlyState", onlyState);
    NullUtils.requireNonNull("@NonNull additionalSkeletons", additionalSkeletons);
  }

  /**
   * speed of particle animation, in seconds
   */
  public float getParticleSpeed() {
    return particleSpeed;
  }

  /**
   * speed of particle animation, in seconds
   */
  @Deprecated
  public void setParticleSpeed(float particleSpeed) {
    // Each deprecated setX assigns and then asks CommonWorldDatabases to reload next time; each
    // initX assigns and nothing more.
    this.particleSpeed = particleSpeed;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  /**
   * speed of particle animation, in seconds
   */
  public void initParticleSpeed(float particleSpeed) {
    // Assigns without flagging a database reload.
    this.particleSpeed = particleSpeed;
  }

  public  @NonNull String getFmodEventName() {
    return fmodEventName;
  }

  @Deprecated
  public void setFmodEventName( @NonNull String fmodEventName) {
    this.fmodEventName = fmodEventName;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initFmodEventName( @NonNull String fmodEventName) {
    this.fmodEventName = fmodEventName;
  }

  public boolean hasFmodEventName() {
    // True after load, because load rejects a null name; it turns false only if null reaches
    // initFmodEventName or setFmodEventName, since the @NonNull annotation is not checked at run
    // time.
    return getFmodEventName() != null;
  }

  public @NonNull String requireFmodEventName() {
    @NonNull String fmodEventName = getFmodEventName();
    // Throws NullPointerException with a message naming the field and this object, built through
    // SafeStringFormatter.
    if (fmodEventName == null)
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "fmodEventName", this));
    return fmodEventName;
  }

  public @NonNull OnlyStateWithSound getOnlyState() {
    return onlyState;
  }

  @Deprecated
  public void setOnlyState( @NonNull OnlyStateWithSound onlyState) {
    // Replacing the state does not re-read fmodEventName or playsInFogOfWar, so after this those
    // fields can disagree with the state.
    this.onlyState = onlyState;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initOnlyState( @NonNull OnlyStateWithSound onlyState) {
    this.onlyState = onlyState;
  }

  public boolean hasOnlyState() {
    return getOnlyState() != null;
  }

  public @NonNull OnlyStateWithSound requireOnlyState() {
    @NonNull OnlyStateWithSound onlyState = getOnlyState();
    if (onlyState == null)
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "onlyState", this));
    return onlyState;
  }

  public boolean isPlaysInFogOfWar() {
    return playsInFogOfWar;
  }

  @Deprecated
  public void setPlaysInFogOfWar(boolean playsInFogOfWar) {
    // Changing the flag here does not reach the existing onlyState, which got its fog-of-war value
    // in load.
    this.playsInFogOfWar = playsInFogOfWar;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initPlaysInFogOfWar(boolean playsInFogOfWar) {
    this.playsInFogOfWar = playsInFogOfWar;
  }

  public  @Nullable OniFilename getGdxParticlePath() {
    return gdxParticlePath;
  }

  @Deprecated
  public void setGdxParticlePath( @Nullable OniFilename gdxParticlePath) {
    this.gdxParticlePath = gdxParticlePath;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGdxParticlePath( @Nullable OniFilename gdxParticlePath) {
    this.gdxParticlePath = gdxParticlePath;
  }

  public boolean hasGdxParticlePath() {
    // Presence of this path is also what isGdxParticle reports.
    return getGdxParticlePath() != null;
  }

  public @NonNull OniFilename requireGdxParticlePath() {
    // Example: a Spine-only type with no gdxParticlePath key throws NullPointerException here
    // instead of returning null.
    OniFilename gdxParticlePath = getGdxParticlePath();
    if (gdxParticlePath == null)
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "gdxParticlePath", this));
    return gdxParticlePath;
  }

  @Override public RequiringCollectionLoaders.RuntimeStateCollection getSpineConfig() {
    // Defaults to an empty collection in load; assertValid validates its entries against the world
    // and requires it to be non-null.
    return spineConfig;
  }

  @Deprecated
  public void setSpineConfig(RequiringCollectionLoaders.RuntimeStateCollection spineConfig) {
    this.spineConfig = spineConfig;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initSpineConfig(RequiringCollectionLoaders.RuntimeStateCollection spineConfig) {
    this.spineConfig = spineConfig;
  }

  @Override public boolean hasSpineConfig() {
    return getSpineConfig() != null;
  }

  @Override public RequiringCollectionLoaders.@NonNull RuntimeStateCollection requireSpineConfig() {
    RequiringCollectionLoaders.RuntimeStateCollection spineConfig = getSpineConfig();
    if (spineConfig == null)
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "spineConfig", this));
    return spineConfig;
  }

  @Override public StringFloatMap getSpineAnimationMix() {
    return spineAnimationMix;
  }

  @Deprecated
  public void setSpineAnimationMix(StringFloatMap spineAnimationMix) {
    this.spineAnimationMix = spineAnimationMix;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initSpineAnimationMix(StringFloatMap spineAnimationMix) {
    this.spineAnimationMix = spineAnimationMix;
  }

  @Override public boolean hasSpineAnimationMix() {
    return getSpineAnimationMix() != null;
  }

  /**
   * Throws NullPointerException naming "spineAnimationMix" when the map has been set to null.
   */
  @Override public @NonNull StringFloatMap requireSpineAnimationMix() {
    StringFloatMap spineAnimationMix = getSpineAnimationMix();
    if (spineAnimationMix == null)
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "spineAnimationMix", this));
    return spineAnimationMix;
  }

  /** whether the Spine animation is rendered above or below liquid */
  public boolean isSpineRenderedAboveLiquid() {
    return spineRenderedAboveLiquid;
  }

  /** whether the Spine animation is rendered above or below liquid */
  @Deprecated
  public void setSpineRenderedAboveLiquid(boolean spineRenderedAboveLiquid) {
    this.spineRenderedAboveLiquid = spineRenderedAboveLiquid;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  /** whether the Spine animation is rendered above or below liquid */
  public void initSpineRenderedAboveLiquid(boolean spineRenderedAboveLiquid) {
    this.spineRenderedAboveLiquid = spineRenderedAboveLiquid;
  }

  /** width in world tiles */
  @Override public int getWorldTileWidth() {
    return worldTileWidth;
  }

  /** width in world tiles */
  @Deprecated
  public void setWorldTileWidth(int worldTileWidth) {
    // Changing only the width can leave worldTileDx out of range; for example, width 2 with dx 2
    // then fails assertValid, because dx must be below 2.
    this.worldTileWidth = worldTileWidth;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  /** width in world tiles */
  public void initWorldTileWidth(int worldTileWidth) {
    this.worldTileWidth = worldTileWidth;
  }

  /** height in world tiles */
  @Override public int getWorldTileHeight() {
    return worldTileHeight;
  }

  /** height in world tiles */
  @Deprecated
  public void setWorldTileHeight(int worldTileHeight) {
    // As with the width, reducing the height can leave worldTileDy at or above it, which
    // assertValid reports.
    this.worldTileHeight = worldTileHeight;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  /** height in world tiles */
  public void initWorldTileHeight(int worldTileHeight) {
    this.worldTileHeight = worldTileHeight;
  }

  /** dx from the root world tile. a particle that is 1x1 has dx and dy of 0 and 0 */
  @Override public int getWorldTileDx() {
    return worldTileDx;
  }

  /** dx from the root world tile. a particle that is 1x1 has dx and dy of 0 and 0 */
  @Deprecated
  public void setWorldTileDx(int worldTileDx) {
    this.worldTileDx = worldTileDx;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  /** dx from the root world tile. a particle that is 1x1 has dx and dy of 0 and 0 */
  public void initWorldTileDx(int worldTileDx) {
    this.worldTileDx = worldTileDx;
  }

  /** dy from the root world tile. a particle that is 1x1 has dx and dy of 0 and 0 */
  @Override public int getWorldTileDy() {
    return worldTileDy;
  }

  /** dy from the root world tile. a particle that is 1x1 has dx and dy of 0 and 0 */
  @Deprecated
  public void setWorldTileDy(int worldTileDy) {
    this.worldTileDy = worldTileDy;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  /** dy from the root world tile. a particle that is 1x1 has dx and dy of 0 and 0 */
  public void initWorldTileDy(int worldTileDy) {
    this.worldTileDy = worldTileDy;
  }

  /** custom locations to place this, if any */
  @Override public @Nullable RequiringList<@NonNull IntPair> getCustomAffectedPoints() {
    // Returns the held list itself, so changes made through the returned list affect this type.
    return customAffectedPoints;
  }

  /** custom locations to place this, if any */
  @Deprecated
  public void setCustomAffectedPoints(@Nullable RequiringList<@NonNull IntPair> customAffectedPoints) {
    // Passing null marks the points as not given, and hasCustomAffectedPoints then returns false.
    this.customAffectedPoints = customAffectedPoints;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  /** custom locations to place this, if any */
  public void initCustomAffectedPoints(@Nullable RequiringList<@NonNull IntPair> customAffectedPoints) {
    this.customAffectedPoints = customAffectedPoints;
  }

  /** custom locations to place this, if any */
  @Deprecated
  public void clearCustomAffectedPoints() {
    // Throws NullPointerException through requireCustomAffectedPoints when no list is set;
    // otherwise it empties the held list in place, and the field stays non-null.
    requireCustomAffectedPoints().clear();
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  /** custom locations to place this, if any */
  @Override public boolean hasCustomAffectedPoints() {
    return getCustomAffectedPoints() != null;
  }

  @Override public @NonNull RequiringList<@NonNull IntPair> requireCustomAffectedPoints() {
    RequiringList<@NonNull IntPair> customAffectedPoints = getCustomAffectedPoints();
    if (customAffectedPoints == null)
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "customAffectedPoints", this));
    return customAffectedPoints;
  }

  /** how far apart to use the hashcode randomly distribute across */
  @Override public float getHorizontalHashcodeSpacing() {
    // Default 0.1 from load; assertValid requires a finite value.
    return horizontalHashcodeSpacing;
  }

  /** how far apart to use the hashcode randomly distribute across */
  @Deprecated
  public void setHorizontalHashcodeSpacing(float horizontalHashcodeSpacing) {
    this.horizontalHashcodeSpacing = horizontalHashcodeSpacing;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  /** how far apart to use the hashcode randomly distribute across */
  public void initHorizontalHashcodeSpacing(float horizontalHashcodeSpacing) {
    this.horizontalHashcodeSpacing = horizontalHashcodeSpacing;
  }

  /** how far apart to use the hashcode randomly distribute across */
  @Override public float getVerticalHashcodeSpacing() {
    // Default 0.0 from load, unlike the horizontal default of 0.1.
    return verticalHashcodeSpacing;
  }

  /** how far apart to use the hashcode randomly distribute across */
  @Deprecated
  public void setVerticalHashcodeSpacing(float verticalHashcodeSpacing) {
    this.verticalHashcodeSpacing = verticalHashcodeSpacing;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  /** how far apart to use the hashcode randomly distribute across */
  public void initVerticalHashcodeSpacing(float verticalHashcodeSpacing) {
    this.verticalHashcodeSpacing = verticalHashcodeSpacing;
  }

  @Override public boolean isRenderedAgainstBottom() {
    // Defaults to true in load, matching DEFAULT_RENDERED_AGAINST_BOTTOM.
    return renderedAgainstBottom;
  }

  @Deprecated
  public void setRenderedAgainstBottom(boolean renderedAgainstBottom) {
    this.renderedAgainstBottom = renderedAgainstBottom;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initRenderedAgainstBottom(boolean renderedAgainstBottom) {
    this.renderedAgainstBottom = renderedAgainstBottom;
  }

  /**
   * additional horizontal offset added to the base position
   */
  @Override public float getAdditionalHorizontalPosition() {
    // Defaults to 0 in load, so the base position is unchanged unless a file sets an offset; the
    // vertical offset works the same way.
    return additionalHorizontalPosition;
  }

  /**
   * additional horizontal offset added to the base position
   */
  @Deprecated
  public void setAdditionalHorizontalPosition(float additionalHorizontalPosition) {
    this.additionalHorizontalPosition = additionalHorizontalPosition;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  /**
   * additional horizontal offset added to the base position
   */
  public void initAdditionalHorizontalPosition(float additionalHorizontalPosition) {
    this.additionalHorizontalPosition = additionalHorizontalPosition;
  }

  /**
   * additional vertical offset added to the base position
   */
  @Override public float getAdditionalVerticalPosition() {
    return additionalVerticalPosition;
  }

  /**
   * additional vertical offset added to the base position
   */
  @Deprecated
  public void setAdditionalVerticalPosition(float additionalVerticalPosition) {
    this.additionalVerticalPosition = additionalVerticalPosition;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  /**
   * additional vertical offset added to the base position
   */
  public void initAdditionalVerticalPosition(float additionalVerticalPosition) {
    this.additionalVerticalPosition = additionalVerticalPosition;
  }

  /**
   * whether the Spine rotation root is based on the hashcode. defaults to false.
   */
  @Override public boolean isSpineRotationRootUsingHashcode() {
    // Defaults to false in load, matching DEFAULT_SPINE_ROTATION_ROOT_USING_HASHCODE.
    return spineRotationRootUsingHashcode;
  }

  /**
   * whether the Spine rotation root is based on the hashcode. defaults to false.
   */
  @Deprecated
  public void setSpineRotationRootUsingHashcode(boolean spineRotationRootUsingHashcode) {
    this.spineRotationRootUsingHashcode = spineRotationRootUsingHashcode;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  /**
   * whether the Spine rotation root is based on the hashcode. defaults to false.
   */
  public void initSpineRotationRootUsingHashcode(boolean spineRotationRootUsingHashcode) {
    this.spineRotationRootUsingHashcode = spineRotationRootUsingHashcode;
  }

  @Override public float getTextureWidth() {
    // Defaults to 1; assertValid rejects 0 and non-finite values.
    return textureWidth;
  }

  @Deprecated
  public void setTextureWidth(float textureWidth) {
    this.textureWidth = textureWidth;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initTextureWidth(float textureWidth) {
    this.textureWidth = textureWidth;
  }

  @Override public float getTextureHeight() {
    return textureHeight;
  }

  @Deprecated
  public void setTextureHeight(float textureHeight) {
    this.textureHeight = textureHeight;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initTextureHeight(float textureHeight) {
    this.textureHeight = textureHeight;
  }

  @Override public  @Nullable OniFilename getAtlasFile() {
    // Optional; assertValid checks that the file exists only when a path is set.
    return atlasFile;
  }

  @Deprecated
  public void setAtlasFile( @Nullable OniFilename atlasFile) {
    this.atlasFile = atlasFile;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initAtlasFile( @Nullable OniFilename atlasFile) {
    this.atlasFile = atlasFile;
  }

  @Override public boolean hasAtlasFile() {
    return getAtlasFile() != null;
  }

  @Override public @NonNull OniFilename requireAtlasFile() {
    OniFilename atlasFile = getAtlasFile();
    if (atlasFile == null)
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "atlasFile", this));
    return atlasFile;
  }

  @Override public  @Nullable OniFilename getSkeletonFile() {
    // Optional, like atlasFile, and checked for existence only when set.
    return skeletonFile;
  }

  @Deprecated
  public void setSkeletonFile( @Nullable OniFilename skeletonFile) {
    this.skeletonFile = skeletonFile;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initSkeletonFile( @Nullable OniFilename skeletonFile) {
    this.skeletonFile = skeletonFile;
  }

  @Override public boolean hasSkeletonFile() {
    return getSkeletonFile() != null;
  }

  @Override public @NonNull OniFilename requireSkeletonFile() {
    OniFilename skeletonFile = getSkeletonFile();
    if (skeletonFile == null)
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "skeletonFile", this));
    return skeletonFile;
  }

  @Override public float getAnimationMixDuration() {
    // Defaults to 0.2 in load, matching DEFAULT_ANIMATION_MIX_DURATION.
    return animationMixDuration;
  }

  @Deprecated
  public void setAnimationMixDuration(float animationMixDuration) {
    this.animationMixDuration = animationMixDuration;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initAnimationMixDuration(float animationMixDuration) {
    this.animationMixDuration = animationMixDuration;
  }

  @Override public float getAnimationTimeScale() {
    // Defaults to 1 in load; assertValid requires it to be finite.
    return animationTimeScale;
  }

  @Deprecated
  public void setAnimationTimeScale(float animationTimeScale) {
    this.animationTimeScale = animationTimeScale;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initAnimationTimeScale(float animationTimeScale) {
    this.animationTimeScale = animationTimeScale;
  }

  @Override public  RequiringCollectionLoaders.@NonNull AdditionalSkeletonDataCollection getAdditionalSkeletons() {
    return additionalSkeletons;
  }

  @Deprecated
  public void setAdditionalSkeletons( RequiringCollectionLoaders.@NonNull AdditionalSkeletonDataCollection additionalSkeletons) {
    this.additionalSkeletons = additionalSkeletons;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initAdditionalSkeletons( RequiringCollectionLoaders.@NonNull AdditionalSkeletonDataCollection additionalSkeletons) {
    this.additionalSkeletons = additionalSkeletons;
  }

  public boolean hasAdditionalSkeletons() {
    // True after load, because load null-checks this collection.
    return getAdditionalSkeletons() != null;
  }

  public  RequiringCollectionLoaders.@NonNull AdditionalSkeletonDataCollection requireAdditionalSkeletons() {
    RequiringCollectionLoaders.@NonNull AdditionalSkeletonDataCollection additionalSkeletons = getAdditionalSkeletons();
    if (additionalSkeletons == null)
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "additionalSkeletons", this));
    return additionalSkeletons;
  }

  @Override public boolean isFlipSkeletonWhenFacingLeft() {
    // Defaults: the main skeleton flips when facing left (true) and additional skeletons do not
    // (false).
    return flipSkeletonWhenFacingLeft;
  }

  @Deprecated
  public void setFlipSkeletonWhenFacingLeft(boolean flipSkeletonWhenFacingLeft) {
    this.flipSkeletonWhenFacingLeft = flipSkeletonWhenFacingLeft;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initFlipSkeletonWhenFacingLeft(boolean flipSkeletonWhenFacingLeft) {
    this.flipSkeletonWhenFacingLeft = flipSkeletonWhenFacingLeft;
  }

  @Override public boolean isFlipAdditionalSkeletonWhenFacingLeft() {
    return flipAdditionalSkeletonWhenFacingLeft;
  }

  @Deprecated
  public void setFlipAdditionalSkeletonWhenFacingLeft(boolean flipAdditionalSkeletonWhenFacingLeft) {
    this.flipAdditionalSkeletonWhenFacingLeft = flipAdditionalSkeletonWhenFacingLeft;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initFlipAdditionalSkeletonWhenFacingLeft(boolean flipAdditionalSkeletonWhenFacingLeft) {
    this.flipAdditionalSkeletonWhenFacingLeft = flipAdditionalSkeletonWhenFacingLeft;
  }

  /** derived from gdxParticlePath presence */
  public boolean isGdxParticle() {
    // No separate field stores this; it follows gdxParticlePath, so init or set on that path
    // changes the answer.
    return hasGdxParticlePath();
  }

  @Deprecated
  public void setAllSpeeds(float seconds) {
    // particleSpeed is the only speed field, so setting all speeds means setting it, including the
    // reload flag set by setParticleSpeed.
    setParticleSpeed(seconds);
  }

  @Deprecated
  public void setAllMultiplySpeeds(float seconds) {
    // Throws on every call, since this type has no multiply speeds; the message names
    // ParticleType.
    throw new UnsupportedOperationException(SafeStringFormatter.stringFormat("%s has no multiply speeds", "ParticleType"));
  }

  @Deprecated
  public void setAllIncreaseSpeeds(float seconds) {
    // Throws on every call, in the same way as setAllMultiplySpeeds.
    throw new UnsupportedOperationException(SafeStringFormatter.stringFormat("%s has no increase speeds", "ParticleType"));
  }

  @Deprecated
  public void setAllSpeeds(double seconds) {
    // Narrows to float before delegating, so a double such as 0.1 is stored as the nearest float
    // value.
    setAllSpeeds((float)seconds);
  }

  @Deprecated
  public float requireUnbuffedSpeed(String label) {
    // The only accepted label is "particleSpeed", which returns the stored field directly; any
    // other label throws IllegalArgumentException naming the label and this object.
    switch(label) {
    case "particleSpeed":
                    return particleSpeed;
      default:
        throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown speed label %s for %s", label, this));
    }
  }

  public boolean isValidSpeedLabel(String label) {
    // Accepts the same labels as requireUnbuffedSpeed but returns false where that method throws,
    // so a label can be tested before use.
    switch(label) {
    case "particleSpeed":
                    return true;
      default:
        return false;
    }
  }
  /**
   * fields that are speeds in this object
   */
  public enum Speed {
    /**
     * Its only constant has the same name as the label that isValidSpeedLabel accepts.
     */
    particleSpeed
  }@Override public void assertValid( @NonNull World world ) {
    // Runs the parent's checks before this type's own.
    super.assertValid(world);
    // The outer catch wraps any IllegalStateException from the checks in WorldValidationException;
    // the inner try blocks around the null checks do the same wrapping closer to the failing
    // check.
    try {
      SharedModelAssertions.assertNotNaN(this, getParticleSpeed(), "particleSpeed should not be NaN or Infinity");
      try {
        SharedModelAssertions.assertNotNull(this, getFmodEventName(), "@NonNull fmodEventName should not be null");
      } catch (java.lang.IllegalStateException e) {
        throw new WorldValidationException(e);
      }
      try {
        SharedModelAssertions.assertNotNull(this, getOnlyState(), "@NonNull onlyState should not be null");
      } catch (java.lang.IllegalStateException e) {
        throw new WorldValidationException(e);
      }
      // A null path is allowed; only a path that is set must exist.
      if(hasGdxParticlePath()) {
        SharedModelAssertions.assertExists(this, getGdxParticlePath(), "gdxParticlePath should exist");
      }
      // Validates each nested spine state against the same world.
      getSpineConfig().assertValid(world);
      SharedModelAssertions.assertNotNaN(this, getHorizontalHashcodeSpacing(), "horizontalHashcodeSpacing should not be NaN or Infinity");
      SharedModelAssertions.assertNotNaN(this, getVerticalHashcodeSpacing(), "verticalHashcodeSpacing should not be NaN or Infinity");
      SharedModelAssertions.assertNotNaN(this, getAdditionalHorizontalPosition(), "additionalHorizontalPosition should not be NaN or Infinity");
      SharedModelAssertions.assertNotNaN(this, getAdditionalVerticalPosition(), "additionalVerticalPosition should not be NaN or Infinity");
      SharedModelAssertions.assertNotNaN(this, getTextureWidth(), "textureWidth should not be NaN or Infinity");
      SharedModelAssertions.assertNotNaN(this, getTextureHeight(), "textureHeight should not be NaN or Infinity");
      if(hasAtlasFile()) {
        SharedModelAssertions.assertExists(this, getAtlasFile(), "atlasFile should exist");
      }
      if(hasSkeletonFile()) {
        SharedModelAssertions.assertExists(this, getSkeletonFile(), "skeletonFile should exist");
      }
      SharedModelAssertions.assertNotNaN(this, getAnimationMixDuration(), "animationMixDuration should not be NaN or Infinity");
      SharedModelAssertions.assertNotNaN(this, getAnimationTimeScale(), "animationTimeScale should not be NaN or Infinity");
      // Validates the nested additional-skeleton entries against the world before the non-null
      // check that follows.
      getAdditionalSkeletons().assertValid(world);
      try {
        SharedModelAssertions.assertNotNull(this, getAdditionalSkeletons(), "@NonNull additionalSkeletons should not be null");
      } catch (java.lang.IllegalStateException e) {
        throw new WorldValidationException(e);
      }
      SharedModelAssertions.assertNotNull(this, getSpineConfig(), "spineConfig: "+"\"notNull\"");
      SharedModelAssertions.assertNotNull(this, getSpineAnimationMix(), "spineAnimationMix: "+"\"notNull\"");
      // Example: width 3 and height 2 accept dx 0 to 2 and dy 0 or 1; dx 3 fails the strict
      // less-than check, and dx -1 fails the >= 0 check.
      SharedModelAssertions.assertGreaterThanOrEqualTo(this, getWorldTileWidth(), 1, "worldTileWidth: "+"\"greaterThanOrEqualTo 1\"");
      SharedModelAssertions.assertGreaterThanOrEqualTo(this, getWorldTileHeight(), 1, "worldTileHeight: "+"\"greaterThanOrEqualTo 1\"");
      SharedModelAssertions.assertLessThan(this, getWorldTileDx(), worldTileWidth, "worldTileDx: world root dx must be strictly less than the tile width for it to be contained");
      SharedModelAssertions.assertGreaterThanOrEqualTo(this, getWorldTileDx(), 0, "worldTileDx: world root dx must be >= 0");
      SharedModelAssertions.assertLessThan(this, getWorldTileDy(), worldTileHeight, "worldTileDy: world root dy must be strictly less than the tile height for it to be contained");
      SharedModelAssertions.assertGreaterThanOrEqualTo(this, getWorldTileDy(), 0, "worldTileDy: world root dy must be >= 0");
      // Zero texture sizes are rejected here, on top of the NaN and infinity checks above.
      SharedModelAssertions.assertNotEquals(this, getTextureWidth(), 0f, "textureWidth: "+"\"notEquals 0f\"");
      SharedModelAssertions.assertNotEquals(this, getTextureHeight(), 0f, "textureHeight: "+"\"notEquals 0f\"");
    } catch (java.lang.IllegalStateException e) {
      throw new WorldValidationException(e);
    }
  }

  @NonNullByDefault
  public static class ParticleTypesLoader extends AbstractLoader<ParticleType> {

    @Override
    protected ParticleType createNew(FileHandle f, CommonLoadedType.LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
      return new ParticleType(f, fileType, currentDatabase, gameStateResolver);
    }

    @Override
    protected ParticleType createNew(String id, FileHandle f, CommonLoadedType.LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
      return new ParticleType(id, f, fileType, currentDatabase, gameStateResolver);
    }
  }@Override public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
    // Starts with id and then adds one entry for each field; nullable fields such as
    // gdxParticlePath, customAffectedPoints, atlasFile and skeletonFile may map to null. The keys
    // must match the names that getNamedAttributeType accepts.
    RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
    buf.putUnique("id", getId());
    buf.putUnique("particleSpeed", getParticleSpeed());
    buf.putUnique("fmodEventName", getFmodEventName());
    buf.putUnique("onlyState", getOnlyState());
    buf.putUnique("playsInFogOfWar", isPlaysInFogOfWar());
    buf.putUnique("gdxParticlePath", getGdxParticlePath());
    buf.putUnique("spineConfig", getSpineConfig());
    buf.putUnique("spineAnimationMix", getSpineAnimationMix());
    buf.putUnique("spineRenderedAboveLiquid", isSpineRenderedAboveLiquid());
    buf.putUnique("worldTileWidth", getWorldTileWidth());
    buf.putUnique("worldTileHeight", getWorldTileHeight());
    buf.putUnique("worldTileDx", getWorldTileDx());
    buf.putUnique("worldTileDy", getWorldTileDy());
    buf.putUnique("customAffectedPoints", getCustomAffectedPoints());
    buf.putUnique("horizontalHashcodeSpacing", getHorizontalHashcodeSpacing());
    buf.putUnique("verticalHashcodeSpacing", getVerticalHashcodeSpacing());
    buf.putUnique("renderedAgainstBottom", isRenderedAgainstBottom());
    buf.putUnique("additionalHorizontalPosition", getAdditionalHorizontalPosition());
    buf.putUnique("additionalVerticalPosition", getAdditionalVerticalPosition());
    buf.putUnique("spineRotationRootUsingHashcode", isSpineRotationRootUsingHashcode());
    buf.putUnique("textureWidth", getTextureWidth());
    buf.putUnique("textureHeight", getTextureHeight());
    buf.putUnique("atlasFile", getAtlasFile());
    buf.putUnique("skeletonFile", getSkeletonFile());
    buf.putUnique("animationMixDuration", getAnimationMixDuration());
    buf.putUnique("animationTimeScale", getAnimationTimeScale());
    buf.putUnique("additionalSkeletons", getAdditionalSkeletons());
    buf.putUnique("flipSkeletonWhenFacingLeft", isFlipSkeletonWhenFacingLeft());
    buf.putUnique("flipAdditionalSkeletonWhenFacingLeft", isFlipAdditionalSkeletonWhenFacingLeft());
    return buf;
  }@Override public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
    // Gives the declared type for each key written by toNamedAttributesMap; primitive fields map
    // to classes such as float.class, and customAffectedPoints maps to the raw RequiringList class
    // without its element type. Any other name throws IllegalArgumentException.
    switch (attributeName) {
      case "id":
        return String.class;
      case "particleSpeed":
        return float.class;
      case "fmodEventName":
        return String.class;
      case "onlyState":
        return OnlyStateWithSound.class;
      case "playsInFogOfWar":
        return boolean.class;
      case "gdxParticlePath":
        return OniFilename.class;
      case "spineConfig":
        return RequiringCollectionLoaders.RuntimeStateCollection.class;
      case "spineAnimationMix":
        return StringFloatMap.class;
      case "spineRenderedAboveLiquid":
        return boolean.class;
      case "worldTileWidth":
        return int.class;
      case "worldTileHeight":
        return int.class;
      case "worldTileDx":
        return int.class;
      case "worldTileDy":
        return int.class;
      case "customAffectedPoints":
        return RequiringList.class;
      case "horizontalHashcodeSpacing":
        return float.class;
      case "verticalHashcodeSpacing":
        return float.class;
      case "renderedAgainstBottom":
        return boolean.class;
      case "additionalHorizontalPosition":
        return float.class;
      case "additionalVerticalPosition":
        return float.class;
      case "spineRotationRootUsingHashcode":
        return boolean.class;
      case "textureWidth":
        return float.class;
      case "textureHeight":
        return float.class;
      case "atlasFile":
        return OniFilename.class;
      case "skeletonFile":
        return OniFilename.class;
      case "animationMixDuration":
        return float.class;
      case "animationTimeScale":
        return float.class;
      case "additionalSkeletons":
        return RequiringCollectionLoaders.AdditionalSkeletonDataCollection.class;
      case "flipSkeletonWhenFacingLeft":
        return boolean.class;
      case "flipAdditionalSkeletonWhenFacingLeft":
        return boolean.class;
      default:
        throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
    }
  }@Override
  @NonNullByDefault
  public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
    // This type holds no translatable strings, so each call returns a new empty map.
    RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
    return result;
  }

  @NonNullByDefault
  public static ParticleType serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
    // Only the id is read from the JSON; none of the fields are rebuilt from it.
    String id = LoadedType.serializeIdFromJson(json);
    // The id of a removed particle type may be replaced here before lookup.
    id = RemovedWorldTypes.possiblyReplaceParticleType(id);
    // Looks the id up among the world's particle types instead of building a type from the JSON.
    return world . requireParticleType(id);
  }
}
