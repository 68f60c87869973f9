/*
 * Defines the abstract base for a Charli type: a loaded game type that holds Spine rendering
 * settings (skeleton and atlas files, texture size, animation mixing and speed, additional
 * skeletons and their offsets, mirroring flags) plus an ignored flag. Each file-based constructor
 * hands a file or property set to CommonLoadedType, whose loading goes through the overridden load
 * method to fill the fields from named properties with fixed defaults. Callers then read the
 * fields through get/is/require/has accessors, and assertValid checks the loaded values against a
 * World. set* methods change a field and flag the world databases for reload; init* methods only
 * assign. The nested loader builds concrete CharliType instances, and serializeFromJson resolves a
 * JSON id to an instance already held in the type database.
 */
package org.quamevo.adaptory.model.types.generated;

import static org.quamevo.adaptory.model.SharedModelAssertions.assertExists;
import static org.quamevo.adaptory.model.SharedModelAssertions.assertNotEquals;
import static org.quamevo.adaptory.model.SharedModelAssertions.assertNotNaN;
import static org.quamevo.adaptory.util.SafeStringFormatter.stringFormat;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.AbstractLoader;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.HasSpineConfig;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StringFloatMap;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.CharliType;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.model.RemovedWorldTypes;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.CharliTypeMethods;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders.AdditionalSkeletonDataCollection;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders.RuntimeStateCollection;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.fmod.AutomaticFMODEventer;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.json.BetterJsonReader;

/**
 * A Charli type.
 */
public abstract class BaseCharliType extends CommonLoadedType implements CharliTypeMethods, HasSpineConfig, SpineRenderedType, LoadedType, Immutable {
	/** If true, don't allow this Charli to appear in world. */
	private boolean ignored;
	/** Spine configuration. */
	private RuntimeStateCollection spineConfig;
	/** Maps animation names to mix durations. */
	private StringFloatMap spineAnimationMix;
	/** True if the Spine animation should be rendered above terrain and liquid. */
	private boolean spineRenderedAboveLiquid;
	/** Width of the texture. */
	private float textureWidth;
	/** Height of the texture. */
	private float textureHeight;
	/** Atlas file name. */
	private @Nullable OniFilename atlasFile;
	/** Skeleton file name. */
	private @Nullable OniFilename skeletonFile;
	/** Default animation mix time, in seconds. */
	private float animationMixDuration;
	/** Animation cycle multiplier. 0.5 plays at half-speed, 2 plays at double-speed, and so on. */
	private float animationTimeScale;
	/** Maps Charli animation names to additional skeletons. */
	private AdditionalSkeletonDataCollection additionalSkeletons;
	/** If true, mirror the resource when facing left. */
	private boolean flipSkeletonWhenFacingLeft;
	/** If true, mirror additional skeleton resources when facing left. */
	private boolean flipAdditionalSkeletonWhenFacingLeft;
	/** The additional skeletons' horizontal offset from the main Spine skeleton. */
	private float additionalHorizontalPosition;
	/** The additional skeletons' vertical offset from the main Spine skeleton. */
	private float additionalVerticalPosition;
	/**
	 * Don't allow this Charli to appear in world
	 */
	public static final boolean DEFAULT_IGNORED = true;

	/**
	 * True if the Spine animation should be rendered above terrain and liquid
	 */
	public static final boolean DEFAULT_SPINE_RENDERED_ABOVE_LIQUID = false;

	/**
	 * Default animation mix time, in seconds
	 */
	public static final float DEFAULT_ANIMATION_MIX_DURATION = 0.2f;

	/**
	 * If true, mirror the resource when facing left
	 */
	public static final boolean DEFAULT_FLIP_SKELETON_WHEN_FACING_LEFT = true;

	/**
	 * If true, mirror additional skeleton resources when facing left
	 */
	public static final boolean DEFAULT_FLIP_ADDITIONAL_SKELETON_WHEN_FACING_LEFT = false;

	/**
	 * @deprecated Load data from the file system instead.
	 */
	@SuppressWarnings("null")
	@Deprecated
	@NonNullByDefault
	public BaseCharliType(String id) {
		// Builds an instance from an id alone, with a NullGameStateResolver in place of a real
		// resolver; no file or properties are passed on.
		super(id, new NullGameStateResolver());
	}

	@NonNullByDefault
	public BaseCharliType(FileHandle file, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		// Delegates with LoadedFileType.PROPERTIES, so a file given without a type is read as a
		// properties file.
		this(file, LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
	}

	@NonNullByDefault
	public BaseCharliType(FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	@NonNullByDefault
	public BaseCharliType(String id, FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		// Same as the file-based constructor, but the id is given explicitly and not taken from
		// the file.
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}

	@NonNullByDefault
	public BaseCharliType(String id, FileHandle file, RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		// Takes properties that have already been parsed, so the superclass gets both the file and
		// its RequiringProperties.
		super(id, file, prop, currentDatabase, gameStateResolver);
	}

	@SuppressWarnings("null")
	@Override
	@NonNullByDefault
	protected void load(RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
		// Fields are read in alphabetical order of their property names. A missing property falls
		// back to the literal default in each call, and these literals must stay in step with the
		// DEFAULT_ constants above, because load does not read those constants.
		additionalHorizontalPosition = prop.getFloat("additionalHorizontalPosition", 0);
		additionalSkeletons = prop.requireAdditionalSkeletonDataCollection("additionalSkeletons", AdditionalSkeletonDataCollection.emptyMap(), currentDatabase, gameStateResolver);
		additionalVerticalPosition = prop.getFloat("additionalVerticalPosition", 0);
		// Example: a file with no animationMixDuration entry yields 0.2 seconds, the same as
		// DEFAULT_ANIMATION_MIX_DURATION.
		animationMixDuration = prop.getFloat("animationMixDuration", 0.2f);
		// A missing time scale gives 1, normal speed; 0.5 would halve it.
		animationTimeScale = prop.getFloat("animationTimeScale", 1);
		// A missing file name leaves the field null, so hasAtlasFile returns false and assertValid
		// skips the existence check.
		atlasFile = prop.getOniFilename("atlasFile", (@Nullable OniFilename)null);
		flipAdditionalSkeletonWhenFacingLeft = prop.getBoolean("flipAdditionalSkeletonWhenFacingLeft", false);
		flipSkeletonWhenFacingLeft = prop.getBoolean("flipSkeletonWhenFacingLeft", true);
		// A type is ignored unless its file sets ignored to false.
		ignored = prop.getBoolean("ignored", true);
		skeletonFile = prop.getOniFilename("skeletonFile", (@Nullable OniFilename)null);
		spineAnimationMix = prop.getStringFloatMap("spineAnimationMix", StringFloatMap.emptyMap());
		// Both collection reads take the current database and resolver, since their entries may
		// refer to other loaded data and to game state.
		spineConfig = prop.getRuntimeStateCollection("spineConfig", RuntimeStateCollection.emptyMap(), currentDatabase, gameStateResolver);
		spineRenderedAboveLiquid = prop.getBoolean("spineRenderedAboveLiquid", false);
		// Texture sizes default to 1, not 0, so a file that omits them still passes the non-zero
		// checks in assertValid.
		textureHeight = prop.getFloat("textureHeight", 1);
		textureWidth = prop.getFloat("textureWidth", 1);
		// Must run after spineConfig is assigned: it attaches FMOD events from the resolver's
		// player to the loaded Spine configuration, tagged with the "Charli" category and this
		// type's id.
		AutomaticFMODEventer.applyTo(spineConfig, gameStateResolver.getFMODPlayer(), "Charli", id);
		// Fails loading at once if the additional skeleton collection came back null, because its
		// getter is declared @NonNull.
		NullUtils.requireNonNull("@NonNull additionalSkeletons", additionalSkeletons);
	}

	public boolean isIgnored() {
		return ignored;
	}

	/**
	 * @deprecated Use the constructor to load data instead.
	 */
	@Deprecated
	public void setIgnored(boolean ignored) {
		// Every deprecated setter follows this pattern: assign, then ask CommonWorldDatabases to
		// reload the databases next time, so the change is not lost against data cached from
		// files.
		this.ignored = ignored;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initIgnored(boolean ignored) {
		// Every init* method only assigns the field and does not set the reload flag.
		this.ignored = ignored;
	}

	@Override
	public RuntimeStateCollection getSpineConfig() {
		return spineConfig;
	}

	/**
	 * @deprecated Use the constructor to load data instead.
	 */
	@Deprecated
	public void setSpineConfig(RuntimeStateCollection spineConfig) {
		this.spineConfig = spineConfig;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initSpineConfig(RuntimeStateCollection spineConfig) {
		this.spineConfig = spineConfig;
	}

	@Override
	@SuppressWarnings("null")
	public @NonNull RuntimeStateCollection requireSpineConfig() {
		RuntimeStateCollection result = getSpineConfig();
		// Every require* method throws NullPointerException with a message such as "Did not expect
		// null spineConfig in <this>", rather than returning null.
		if (result == null) throw new NullPointerException(stringFormat("Did not expect null %s in %s", "spineConfig", this));
		return result;
	}

	@Override
	public boolean hasSpineConfig() {
		// Every has* method is a plain null test on the getter's result.
		return getSpineConfig() != null;
	}

	@Override
	public StringFloatMap getSpineAnimationMix() {
		return spineAnimationMix;
	}

	/**
	 * @deprecated Use the constructor to load data instead.
	 */
	@Deprecated
	public void setSpineAnimationMix(StringFloatMap spineAnimationMix) {
		this.spineAnimationMix = spineAnimationMix;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initSpineAnimationMix(StringFloatMap spineAnimationMix) {
		this.spineAnimationMix = spineAnimationMix;
	}

	@Override
	@SuppressWarnings("null")
	public @NonNull StringFloatMap requireSpineAnimationMix() {
		StringFloatMap result = getSpineAnimationMix();
		if (result == null) throw new NullPointerException(stringFormat("Did not expect null %s in %s", "spineAnimationMix", this));
		return result;
	}

	@Override
	public boolean hasSpineAnimationMix() {
		return getSpineAnimationMix() != null;
	}

	public boolean isSpineRenderedAboveLiquid() {
		return spineRenderedAboveLiquid;
	}

	/**
	 * @deprecated Use the constructor to load data instead.
	 */
	@Deprecated
	public void setSpineRenderedAboveLiquid(boolean spineRenderedAboveLiquid) {
		this.spineRenderedAboveLiquid = spineRenderedAboveLiquid;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initSpineRenderedAboveLiquid(boolean spineRenderedAboveLiquid) {
		this.spineRenderedAboveLiquid = spineRenderedAboveLiquid;
	}

	@Override
	public float getTextureWidth() {
		return textureWidth;
	}

	/**
	 * @deprecated Use the constructor to load data instead.
	 */
	@Deprecated
	public void setTextureWidth(float textureWidth) {
		this.textureWidth = textureWidth;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initTextureWidth(float textureWidth) {
		this.textureWidth = textureWidth;
	}

	@Override
	public float getTextureHeight() {
		return textureHeight;
	}

	/**
	 * @deprecated Use the constructor to load data instead.
	 */
	@Deprecated
	public void setTextureHeight(float textureHeight) {
		this.textureHeight = textureHeight;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initTextureHeight(float textureHeight) {
		this.textureHeight = textureHeight;
	}

	@Override
	public @Nullable OniFilename getAtlasFile() {
		return atlasFile;
	}

	/**
	 * @deprecated Use the constructor to load data instead.
	 */
	@Deprecated
	public void setAtlasFile(@Nullable OniFilename atlasFile) {
		this.atlasFile = atlasFile;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initAtlasFile(@Nullable OniFilename atlasFile) {
		this.atlasFile = atlasFile;
	}

	@Override
	@SuppressWarnings("null")
	public @NonNull OniFilename requireAtlasFile() {
		OniFilename result = getAtlasFile();
		if (result == null) throw new NullPointerException(stringFormat("Did not expect null %s in %s", "atlasFile", this));
		return result;
	}

	@Override
	public boolean hasAtlasFile() {
		return getAtlasFile() != null;
	}

	@Override
	public @Nullable OniFilename getSkeletonFile() {
		return skeletonFile;
	}

	/**
	 * @deprecated Use the constructor to load data instead.
	 */
	@Deprecated
	public void setSkeletonFile(@Nullable OniFilename skeletonFile) {
		this.skeletonFile = skeletonFile;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initSkeletonFile(@Nullable OniFilename skeletonFile) {
		this.skeletonFile = skeletonFile;
	}

	@Override
	@SuppressWarnings("null")
	public @NonNull OniFilename requireSkeletonFile() {
		OniFilename result = getSkeletonFile();
		if (result == null) throw new NullPointerException(stringFormat("Did not expect null %s in %s", "skeletonFile", this));
		return result;
	}

	@Override
	public boolean hasSkeletonFile() {
		return getSkeletonFile() != null;
	}

	@Override
	public float getAnimationMixDuration() {
		return animationMixDuration;
	}

	/**
	 * @deprecated Use the constructor to load data instead.
	 */
	@Deprecated
	public void setAnimationMixDuration(float animationMixDuration) {
		this.animationMixDuration = animationMixDuration;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initAnimationMixDuration(float animationMixDuration) {
		this.animationMixDuration = animationMixDuration;
	}

	@Override
	public float getAnimationTimeScale() {
		return animationTimeScale;
	}

	/**
	 * @deprecated Use the constructor to load data instead.
	 */
	@Deprecated
	public void setAnimationTimeScale(float animationTimeScale) {
		this.animationTimeScale = animationTimeScale;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initAnimationTimeScale(float animationTimeScale) {
		this.animationTimeScale = animationTimeScale;
	}

	@Override
	public @NonNull AdditionalSkeletonDataCollection getAdditionalSkeletons() {
		// Declared @NonNull; load checks this right after reading it, but setAdditionalSkeletons
		// and initAdditionalSkeletons assign without a check.
		return additionalSkeletons;
	}

	/**
	 * @deprecated Use the constructor to load data instead.
	 */
	@Deprecated
	public void setAdditionalSkeletons(@NonNull AdditionalSkeletonDataCollection additionalSkeletons) {
		this.additionalSkeletons = additionalSkeletons;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initAdditionalSkeletons(@NonNull AdditionalSkeletonDataCollection additionalSkeletons) {
		this.additionalSkeletons = additionalSkeletons;
	}

	@SuppressWarnings("null")
	public @NonNull AdditionalSkeletonDataCollection requireAdditionalSkeletons() {
		@NonNull
		AdditionalSkeletonDataCollection result = getAdditionalSkeletons();
		// The @NonNull declaration above does not stop a null value from reaching this check at
		// run time.
		if (result == null) throw new NullPointerException(stringFormat("Did not expect null %s in %s", "additionalSkeletons", this));
		return result;
	}

	public boolean hasAdditionalSkeletons() {
		return getAdditionalSkeletons() != null;
	}

	@Override
	public boolean isFlipSkeletonWhenFacingLeft() {
		return flipSkeletonWhenFacingLeft;
	}

	/**
	 * @deprecated Use the constructor to load data instead.
	 */
	@Deprecated
	public void setFlipSkeletonWhenFacingLeft(boolean flipSkeletonWhenFacingLeft) {
		this.flipSkeletonWhenFacingLeft = flipSkeletonWhenFacingLeft;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initFlipSkeletonWhenFacingLeft(boolean flipSkeletonWhenFacingLeft) {
		this.flipSkeletonWhenFacingLeft = flipSkeletonWhenFacingLeft;
	}

	@Override
	public boolean isFlipAdditionalSkeletonWhenFacingLeft() {
		return flipAdditionalSkeletonWhenFacingLeft;
	}

	/**
	 * @deprecated Use the constructor to load data instead.
	 */
	@Deprecated
	public void setFlipAdditionalSkeletonWhenFacingLeft(boolean flipAdditionalSkeletonWhenFacingLeft) {
		this.flipAdditionalSkeletonWhenFacingLeft = flipAdditionalSkeletonWhenFacingLeft;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initFlipAdditionalSkeletonWhenFacingLeft(boolean flipAdditionalSkeletonWhenFacingLeft) {
		this.flipAdditionalSkeletonWhenFacingLeft = flipAdditionalSkeletonWhenFacingLeft;
	}

	@Override
	public float getAdditionalHorizontalPosition() {
		return additionalHorizontalPosition;
	}

	/**
	 * @deprecated Use the constructor to load data instead.
	 */
	@Deprecated
	public void setAdditionalHorizontalPosition(float additionalHorizontalPosition) {
		this.additionalHorizontalPosition = additionalHorizontalPosition;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initAdditionalHorizontalPosition(float additionalHorizontalPosition) {
		this.additionalHorizontalPosition = additionalHorizontalPosition;
	}

	@Override
	public float getAdditionalVerticalPosition() {
		return additionalVerticalPosition;
	}

	/**
	 * @deprecated Use the constructor to load data instead.
	 */
	@Deprecated
	public void setAdditionalVerticalPosition(float additionalVerticalPosition) {
		this.additionalVerticalPosition = additionalVerticalPosition;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initAdditionalVerticalPosition(float additionalVerticalPosition) {
		this.additionalVerticalPosition = additionalVerticalPosition;
	}

	@Override
	public void assertValid(@NonNull World write) {
		// Superclass checks run first; the checks below only cover this type's own fields.
		super.assertValid(write);
		try {
			// The Spine configuration validates its own entries against the given world.
			getSpineConfig().assertValid(write);
			// assertNotNaN rejects both NaN and infinite values, as its messages state.
			assertNotNaN(this, getTextureWidth(), "textureWidth should not be NaN or Infinity");
			assertNotNaN(this, getTextureHeight(), "textureHeight should not be NaN or Infinity");
			// The files are optional, so existence is only checked when a name was loaded or set.
			if (hasAtlasFile()) {
				assertExists(this, getAtlasFile(), "atlasFile should exist");
			}
			if (hasSkeletonFile()) {
				assertExists(this, getSkeletonFile(), "skeletonFile should exist");
			}
			assertNotNaN(this, getAnimationMixDuration(), "animationMixDuration should not be NaN or Infinity");
			assertNotNaN(this, getAnimationTimeScale(), "animationTimeScale should not be NaN or Infinity");
			// The additional skeleton collection validates its own entries against the world, as
			// spineConfig does above.
			getAdditionalSkeletons().assertValid(write);
			// This inner try turns an IllegalStateException from the null check into a
			// WorldValidationException on its own.
			try {
				SharedModelAssertions.assertNotNull(this, getAdditionalSkeletons(), "@NonNull additionalSkeletons should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			assertNotNaN(this, getAdditionalHorizontalPosition(), "additionalHorizontalPosition should not be NaN or Infinity");
			assertNotNaN(this, getAdditionalVerticalPosition(), "additionalVerticalPosition should not be NaN or Infinity");
			// The notNull and notEquals checks from here on are the declared constraints, written
			// after the per-field checks.
			SharedModelAssertions.assertNotNull(this, getSpineConfig(), "spineConfig: \"notNull\"");
			SharedModelAssertions.assertNotNull(this, getSpineAnimationMix(), "spineAnimationMix: \"notNull\"");
			// Example: a textureWidth of 0 passes the NaN/Infinity check above but fails here; the
			// default of 1 passes both.
			assertNotEquals(this, getTextureWidth(), 0f, "textureWidth: \"notEquals 0f\"");
			assertNotEquals(this, getTextureHeight(), 0f, "textureHeight: \"notEquals 0f\"");
		} catch (IllegalStateException e) {
			// Any IllegalStateException raised by the shared assertions in the outer block reaches
			// callers as a WorldValidationException.
			throw new WorldValidationException(e);
		}
	}

	@NonNullByDefault
	public static class CharliTypesLoader extends AbstractLoader<CharliType> {
		@Override
		protected CharliType createNew(FileHandle f, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
			// Variant without an id: the CharliType constructor chain works out the id from the
			// file.
			return new CharliType(f, fileType, currentDatabase, gameStateResolver);
		}

		@Override
		protected CharliType createNew(String id, FileHandle f, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
			// Variant with an explicit id, passed through to the id-taking CharliType constructor.
			return new CharliType(id, f, fileType, currentDatabase, gameStateResolver);
		}
	}

	@Override
	@SuppressWarnings("null")
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		// Builds a new map on each call, holding the id plus all fifteen fields under their
		// property names, for sixteen entries in all.
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		// Every key is added once, so putUnique never sees a duplicate here; a key added twice
		// would meet putUnique's duplicate handling.
		buf.putUnique("id", getId());
		buf.putUnique("ignored", isIgnored());
		buf.putUnique("spineConfig", getSpineConfig());
		buf.putUnique("spineAnimationMix", getSpineAnimationMix());
		buf.putUnique("spineRenderedAboveLiquid", isSpineRenderedAboveLiquid());
		buf.putUnique("textureWidth", getTextureWidth());
		buf.putUnique("textureHeight", getTextureHeight());
		// The map's value type is nullable, so the optional file names go in as null when unset.
		buf.putUnique("atlasFile", getAtlasFile());
		buf.putUnique("skeletonFile", getSkeletonFile());
		buf.putUnique("animationMixDuration", getAnimationMixDuration());
		buf.putUnique("animationTimeScale", getAnimationTimeScale());
		buf.putUnique("additionalSkeletons", getAdditionalSkeletons());
		buf.putUnique("flipSkeletonWhenFacingLeft", isFlipSkeletonWhenFacingLeft());
		buf.putUnique("flipAdditionalSkeletonWhenFacingLeft", isFlipAdditionalSkeletonWhenFacingLeft());
		buf.putUnique("additionalHorizontalPosition", getAdditionalHorizontalPosition());
		buf.putUnique("additionalVerticalPosition", getAdditionalVerticalPosition());
		return buf;
	}

	@Override
	@SuppressWarnings("null")
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		// The names match the keys of toNamedAttributesMap. Booleans and floats report primitive
		// classes such as boolean.class and float.class, not their wrappers.
		switch (attributeName) {
			case "id":
				return String.class;
			case "ignored":
				return boolean.class;
			case "spineConfig":
				return RuntimeStateCollection.class;
			case "spineAnimationMix":
				return StringFloatMap.class;
			case "spineRenderedAboveLiquid":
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
				return AdditionalSkeletonDataCollection.class;
			case "flipSkeletonWhenFacingLeft":
				return boolean.class;
			case "flipAdditionalSkeletonWhenFacingLeft":
				return boolean.class;
			case "additionalHorizontalPosition":
				return float.class;
			case "additionalVerticalPosition":
				return float.class;
		}
		// Only reached when no case matched, for example "atlas" or a name with a different case
		// such as "TextureWidth".
		throw new IllegalArgumentException(stringFormat("unknown attribute '%s'", attributeName));
	}

	@NonNullByDefault
	@Override
	public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
		// No field of this type holds translatable text, so each call returns a new empty map.
		RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
		return result;
	}

	@NonNullByDefault
	public static CharliType serializeFromJson(BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
		// Reads only the id from the JSON; no field values are stored there for this type.
		String id = LoadedType.serializeIdFromJson(json);
		// An id listed in RemovedWorldTypes may be swapped for another Charli type id before
		// lookup; other ids pass through unchanged.
		id = RemovedWorldTypes.possiblyReplaceCharliType(id);
		// Returns the instance already loaded into the type database instead of building a new
		// one, so what this returns depends on the database contents, and requireCharliType
		// decides what happens when the id is absent.
		return types.requireCharliType(id);
	}
}
