/*
 * Holds the settings of one mass packet type: the pipe network it moves through, the id of the
 * pipe building whose graph it follows, texture sizes, six texture filenames for horizontal and
 * vertical runs, and two content paddings. Values come from a RequiringProperties set in load and
 * are then read through getters, with require and has helpers for null or default checks. The init
 * mutators only assign, while the deprecated set mutators also flag the shared world databases to
 * be reloaded. assertValid checks the values against a World and reports failures as
 * WorldValidationException. The nested loader builds concrete MassPacketType objects from files,
 * and serializeFromJson turns an id read from JSON into a MassPacketType held by a World.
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
import org.quamevo.adaptory.game.PipeNetworkType;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.MassPacketType;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.model.RemovedWorldTypes;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.json.BetterJsonReader;

public abstract class BaseMassPacketType extends CommonLoadedType implements LoadedType, Immutable {
	private PipeNetworkType pipeNetworkType;
	/**
	 * Held as a plain id string rather than a resolved building type; load requires it and nothing
	 * here looks it up.
	 */
	private String pipeBuildingTypeId;
	/**
	 * The two texture sizes are primitives, so an object that was never loaded holds 0.0f rather
	 * than null; they have no has or require helpers and assertValid only checks them against NaN
	 * and Infinity.
	 */
	private float textureWidth;
	private float textureHeight;
	/**
	 * The horizontal texture files are required keys in load, while the three vertical ones can be
	 * left out of the file.
	 */
	private OniFilename textureHorizontalDefaultBase;
	private OniFilename textureVerticalDefaultBase;
	private OniFilename textureHorizontalLayerBase;
	private OniFilename textureHorizontalLayerTint;
	private OniFilename textureVerticalLayerBase;
	private OniFilename textureVerticalLayerTint;
	/**
	 * The two paddings are the only optional float settings; when absent they take the DEFAULT
	 * constants below, both 0.0f.
	 */
	private float contentsAdditionalHorizontalPadding;
	private float contentsAdditionalVerticalPadding;

	/** Default value for contentsAdditionalHorizontalPadding */
	public static final float DEFAULT_CONTENTS_ADDITIONAL_HORIZONTAL_PADDING = 0.0f;
	/** Default value for contentsAdditionalVerticalPadding */
	public static final float DEFAULT_CONTENTS_ADDITIONAL_VERTICAL_PADDING = 0.0f;

	/**
	 * Old constructor which only sets the id.
	 * In new code, prefer the other constructors which load every value.
	 */
	@Deprecated @NonNullByDefault
	public BaseMassPacketType(final String id) {
		// Loads nothing: every object field stays null and every float 0.0f until init or set
		// calls fill them, so require getters on such an object throw NullPointerException.
		super(id, new NullGameStateResolver());
	}

	/**
	 * Loads properties using the typical serialization mechanism.
	 */
	@NonNullByDefault
	public BaseMassPacketType(final FileHandle file, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
		// Same as the next constructor with the file type fixed to PROPERTIES.
		this(file, LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
	}

	/** Loads properties using the specified mechanism. */
	@NonNullByDefault
	public BaseMassPacketType(final FileHandle file, final LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	/** Loads properties with the given id using the specified mechanism. */
	@NonNullByDefault
	public BaseMassPacketType(final String id, final FileHandle file, final LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
		// Passes an explicit id to the superclass together with the file and its type.
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}

	/** Assumes that RequiringProperties is already pulled from the file. */
	@NonNullByDefault
	public BaseMassPacketType(final String id, final FileHandle file, final RequiringProperties prop, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
		// Takes a property set that has already been read, together with an explicit id, instead
		// of a file type.
		super(id, file, prop, currentDatabase, gameStateResolver);
	}

	@Override @NonNullByDefault
	protected void load(final RequiringProperties prop, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) {
		// The paddings use getFloat with a default constant, unlike the requireFloat calls for the
		// texture sizes; a file without contentsAdditionalHorizontalPadding leaves it at 0.0f,
		// which makes hasContentsAdditionalHorizontalPadding return false.
		this.contentsAdditionalHorizontalPadding = prop.getFloat("contentsAdditionalHorizontalPadding", DEFAULT_CONTENTS_ADDITIONAL_HORIZONTAL_PADDING);
		this.contentsAdditionalVerticalPadding = prop.getFloat("contentsAdditionalVerticalPadding", DEFAULT_CONTENTS_ADDITIONAL_VERTICAL_PADDING);
		this.pipeBuildingTypeId = prop.requireString("pipeBuildingTypeId");
		// The network type is resolved through currentDatabase, which the signature allows to be
		// null.
		this.pipeNetworkType = prop.requirePipeNetworkType("pipeNetworkType", currentDatabase);
		this.textureHeight = prop.requireFloat("textureHeight");
		// The three horizontal textures must be assigned before the vertical ones, because the
		// vertical reads take these fields as their fallback; moving them below would hand null to
		// those calls.
		this.textureHorizontalDefaultBase = prop.requireOniFilename("textureHorizontalDefaultBase");
		this.textureHorizontalLayerBase = prop.requireOniFilename("textureHorizontalLayerBase");
		this.textureHorizontalLayerTint = prop.requireOniFilename("textureHorizontalLayerTint");
		// vertical textures fall back to their horizontal counterparts
		this.textureVerticalDefaultBase = prop.requireOniFilename("textureVerticalDefaultBase", this.textureHorizontalDefaultBase);
		this.textureVerticalLayerBase = prop.requireOniFilename("textureVerticalLayerBase", this.textureHorizontalLayerBase);
		this.textureVerticalLayerTint = prop.requireOniFilename("textureVerticalLayerTint", this.textureHorizontalLayerTint);
		this.textureWidth = prop.requireFloat("textureWidth");
		// Each object field is checked only after all reads, so a missing value fails here with
		// the field name in the message. The four floats are primitives and need no check.
		NullUtils.requireNonNull("@NonNull pipeNetworkType", pipeNetworkType);
		NullUtils.requireNonNull("@NonNull pipeBuildingTypeId", pipeBuildingTypeId);
		NullUtils.requireNonNull("@NonNull textureHorizontalDefaultBase", textureHorizontalDefaultBase);
		NullUtils.requireNonNull("@NonNull textureVerticalDefaultBase", textureVerticalDefaultBase);
		NullUtils.requireNonNull("@NonNull textureHorizontalLayerBase", textureHorizontalLayerBase);
		NullUtils.requireNonNull("@NonNull textureHorizontalLayerTint", textureHorizontalLayerTint);
		NullUtils.requireNonNull("@NonNull textureVerticalLayerBase", textureVerticalLayerBase);
		NullUtils.requireNonNull("@NonNull textureVerticalLayerTint", textureVerticalLayerTint);
	}

	/** The pipe network this mass packet travels through */
	public @NonNull PipeNetworkType getPipeNetworkType() {
		return pipeNetworkType;
	}

	/** The pipe network this mass packet travels through */
	@Deprecated
	public void setPipeNetworkType(final @NonNull PipeNetworkType pipeNetworkType) {
		this.pipeNetworkType = pipeNetworkType;
		// Unlike initPipeNetworkType, this marks CommonWorldDatabases to be reloaded next time, so
		// a change made after loading is not lost to stale databases.
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/** The pipe network this mass packet travels through */
	public void initPipeNetworkType(final @NonNull PipeNetworkType pipeNetworkType) {
		// Assigns without flagging a reload, which suits setting values while an object is still
		// being built.
		this.pipeNetworkType = pipeNetworkType;
	}

	/** Require a non-null value for pipeNetworkType */
	public @NonNull PipeNetworkType requirePipeNetworkType() {
		final @NonNull PipeNetworkType pipeNetworkType = getPipeNetworkType();
		// Only reached with null when the field was never filled; the exception message names the
		// field and includes this object's toString.
		if (pipeNetworkType == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "pipeNetworkType", this));
		}
		return pipeNetworkType;
	}

	public boolean hasPipeNetworkType() {
		// Mirrors the null test in requirePipeNetworkType without throwing.
		return getPipeNetworkType() != null;
	}

	/** The pipe building which creates the graph we're flowing through */
	public @NonNull String getPipeBuildingTypeId() {
		return pipeBuildingTypeId;
	}

	/** The pipe building which creates the graph we're flowing through */
	@Deprecated
	public void setPipeBuildingTypeId(final @NonNull String pipeBuildingTypeId) {
		this.pipeBuildingTypeId = pipeBuildingTypeId;
		// Same reload flag as the other deprecated setters; initPipeBuildingTypeId skips it.
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/** The pipe building which creates the graph we're flowing through */
	public void initPipeBuildingTypeId(final @NonNull String pipeBuildingTypeId) {
		this.pipeBuildingTypeId = pipeBuildingTypeId;
	}

	/** Require a non-null value for pipeBuildingTypeId */
	public @NonNull String requirePipeBuildingTypeId() {
		final @NonNull String pipeBuildingTypeId = getPipeBuildingTypeId();
		// As with the pipe network, null here means the field was never filled, for example after
		// the id-only constructor.
		if (pipeBuildingTypeId == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "pipeBuildingTypeId", this));
		}
		return pipeBuildingTypeId;
	}

	public boolean hasPipeBuildingTypeId() {
		return getPipeBuildingTypeId() != null;
	}

	/** Width of each mass packet texture */
	public float getTextureWidth() {
		return textureWidth;
	}

	/** Width of each mass packet texture */
	@Deprecated
	public void setTextureWidth(final float textureWidth) {
		this.textureWidth = textureWidth;
		// Setting either texture size through set marks the databases for reload; the init form
		// does not.
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/** Width of each mass packet texture */
	public void initTextureWidth(final float textureWidth) {
		this.textureWidth = textureWidth;
	}

	/** Height of each mass packet texture */
	public float getTextureHeight() {
		return textureHeight;
	}

	/** Height of each mass packet texture */
	@Deprecated
	public void setTextureHeight(final float textureHeight) {
		this.textureHeight = textureHeight;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/** Height of each mass packet texture */
	public void initTextureHeight(final float textureHeight) {
		this.textureHeight = textureHeight;
	}

	/** Horizontal default base graphic */
	public @NonNull OniFilename getTextureHorizontalDefaultBase() {
		return textureHorizontalDefaultBase;
	}

	/** Horizontal default base graphic */
	@Deprecated
	public void setTextureHorizontalDefaultBase(final @NonNull OniFilename textureHorizontalDefaultBase) {
		this.textureHorizontalDefaultBase = textureHorizontalDefaultBase;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/** Horizontal default base graphic */
	public void initTextureHorizontalDefaultBase(final @NonNull OniFilename textureHorizontalDefaultBase) {
		this.textureHorizontalDefaultBase = textureHorizontalDefaultBase;
	}

	/** Require a non-null value for textureHorizontalDefaultBase */
	public @NonNull OniFilename requireTextureHorizontalDefaultBase() {
		final @NonNull OniFilename textureHorizontalDefaultBase = getTextureHorizontalDefaultBase();
		// Null here means neither load nor an init or set call ever filled the field.
		if (textureHorizontalDefaultBase == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "textureHorizontalDefaultBase", this));
		}
		return textureHorizontalDefaultBase;
	}

	public boolean hasTextureHorizontalDefaultBase() {
		// assertValid uses this to decide whether to check that the file exists.
		return getTextureHorizontalDefaultBase() != null;
	}

	/** Vertical default base graphic */
	public @NonNull OniFilename getTextureVerticalDefaultBase() {
		return textureVerticalDefaultBase;
	}

	/** Vertical default base graphic */
	@Deprecated
	public void setTextureVerticalDefaultBase(final @NonNull OniFilename textureVerticalDefaultBase) {
		this.textureVerticalDefaultBase = textureVerticalDefaultBase;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/** Vertical default base graphic */
	public void initTextureVerticalDefaultBase(final @NonNull OniFilename textureVerticalDefaultBase) {
		this.textureVerticalDefaultBase = textureVerticalDefaultBase;
	}

	/** Require a non-null value for textureVerticalDefaultBase */
	public @NonNull OniFilename requireTextureVerticalDefaultBase() {
		final @NonNull OniFilename textureVerticalDefaultBase = getTextureVerticalDefaultBase();
		// Null only when the field was never filled; load itself falls back to the horizontal
		// filename when the vertical key is absent.
		if (textureVerticalDefaultBase == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "textureVerticalDefaultBase", this));
		}
		return textureVerticalDefaultBase;
	}

	public boolean hasTextureVerticalDefaultBase() {
		return getTextureVerticalDefaultBase() != null;
	}

	/** Horizontal base layer graphic */
	public @NonNull OniFilename getTextureHorizontalLayerBase() {
		return textureHorizontalLayerBase;
	}

	/** Horizontal base layer graphic */
	@Deprecated
	public void setTextureHorizontalLayerBase(final @NonNull OniFilename textureHorizontalLayerBase) {
		this.textureHorizontalLayerBase = textureHorizontalLayerBase;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/** Horizontal base layer graphic */
	public void initTextureHorizontalLayerBase(final @NonNull OniFilename textureHorizontalLayerBase) {
		this.textureHorizontalLayerBase = textureHorizontalLayerBase;
	}

	/** Require a non-null value for textureHorizontalLayerBase */
	public @NonNull OniFilename requireTextureHorizontalLayerBase() {
		final @NonNull OniFilename textureHorizontalLayerBase = getTextureHorizontalLayerBase();
		// Null only when the field was never filled, since load requires this key.
		if (textureHorizontalLayerBase == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "textureHorizontalLayerBase", this));
		}
		return textureHorizontalLayerBase;
	}

	public boolean hasTextureHorizontalLayerBase() {
		return getTextureHorizontalLayerBase() != null;
	}

	/** Horizontal tint layer graphic */
	public @NonNull OniFilename getTextureHorizontalLayerTint() {
		return textureHorizontalLayerTint;
	}

	/** Horizontal tint layer graphic */
	@Deprecated
	public void setTextureHorizontalLayerTint(final @NonNull OniFilename textureHorizontalLayerTint) {
		this.textureHorizontalLayerTint = textureHorizontalLayerTint;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/** Horizontal tint layer graphic */
	public void initTextureHorizontalLayerTint(final @NonNull OniFilename textureHorizontalLayerTint) {
		this.textureHorizontalLayerTint = textureHorizontalLayerTint;
	}

	/** Require a non-null value for textureHorizontalLayerTint */
	public @NonNull OniFilename requireTextureHorizontalLayerTint() {
		final @NonNull OniFilename textureHorizontalLayerTint = getTextureHorizontalLayerTint();
		// Null only when the field was never filled, since load requires this key.
		if (textureHorizontalLayerTint == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "textureHorizontalLayerTint", this));
		}
		return textureHorizontalLayerTint;
	}

	public boolean hasTextureHorizontalLayerTint() {
		return getTextureHorizontalLayerTint() != null;
	}

	/** Vertical base layer graphic */
	public @NonNull OniFilename getTextureVerticalLayerBase() {
		return textureVerticalLayerBase;
	}

	/** Vertical base layer graphic */
	@Deprecated
	public void setTextureVerticalLayerBase(final @NonNull OniFilename textureVerticalLayerBase) {
		this.textureVerticalLayerBase = textureVerticalLayerBase;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/** Vertical base layer graphic */
	public void initTextureVerticalLayerBase(final @NonNull OniFilename textureVerticalLayerBase) {
		this.textureVerticalLayerBase = textureVerticalLayerBase;
	}

	/** Require a non-null value for textureVerticalLayerBase */
	public @NonNull OniFilename requireTextureVerticalLayerBase() {
		final @NonNull OniFilename textureVerticalLayerBase = getTextureVerticalLayerBase();
		// Null only when the field was never filled, since load falls back to the horizontal layer
		// base.
		if (textureVerticalLayerBase == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "textureVerticalLayerBase", this));
		}
		return textureVerticalLayerBase;
	}

	public boolean hasTextureVerticalLayerBase() {
		return getTextureVerticalLayerBase() != null;
	}

	/** Vertical tint layer graphic */
	public @NonNull OniFilename getTextureVerticalLayerTint() {
		return textureVerticalLayerTint;
	}

	/** Vertical tint layer graphic */
	@Deprecated
	public void setTextureVerticalLayerTint(final @NonNull OniFilename textureVerticalLayerTint) {
		this.textureVerticalLayerTint = textureVerticalLayerTint;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/** Vertical tint layer graphic */
	public void initTextureVerticalLayerTint(final @NonNull OniFilename textureVerticalLayerTint) {
		this.textureVerticalLayerTint = textureVerticalLayerTint;
	}

	/** Require a non-null value for textureVerticalLayerTint */
	public @NonNull OniFilename requireTextureVerticalLayerTint() {
		final @NonNull OniFilename textureVerticalLayerTint = getTextureVerticalLayerTint();
		// Null only when the field was never filled, since load falls back to the horizontal layer
		// tint.
		if (textureVerticalLayerTint == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "textureVerticalLayerTint", this));
		}
		return textureVerticalLayerTint;
	}

	public boolean hasTextureVerticalLayerTint() {
		return getTextureVerticalLayerTint() != null;
	}

	/** Additional horizontal padding around the contents */
	public float getContentsAdditionalHorizontalPadding() {
		return contentsAdditionalHorizontalPadding;
	}

	/** Additional horizontal padding around the contents */
	@Deprecated
	public void setContentsAdditionalHorizontalPadding(final float contentsAdditionalHorizontalPadding) {
		this.contentsAdditionalHorizontalPadding = contentsAdditionalHorizontalPadding;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/** Additional horizontal padding around the contents */
	public void initContentsAdditionalHorizontalPadding(final float contentsAdditionalHorizontalPadding) {
		this.contentsAdditionalHorizontalPadding = contentsAdditionalHorizontalPadding;
	}

	/** True if the padding is greater than its default value */
	public boolean hasContentsAdditionalHorizontalPadding() {
		// The test is strictly greater than 0.0f, so 0.5f gives true while 0.0f, any negative
		// value and NaN all give false.
		return getContentsAdditionalHorizontalPadding() > DEFAULT_CONTENTS_ADDITIONAL_HORIZONTAL_PADDING;
	}

	/** Additional vertical padding around the contents */
	public float getContentsAdditionalVerticalPadding() {
		return contentsAdditionalVerticalPadding;
	}

	/** Additional vertical padding around the contents */
	@Deprecated
	public void setContentsAdditionalVerticalPadding(final float contentsAdditionalVerticalPadding) {
		this.contentsAdditionalVerticalPadding = contentsAdditionalVerticalPadding;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/** Additional vertical padding around the contents */
	public void initContentsAdditionalVerticalPadding(final float contentsAdditionalVerticalPadding) {
		this.contentsAdditionalVerticalPadding = contentsAdditionalVerticalPadding;
	}

	/** True if the padding is greater than its default value */
	public boolean hasContentsAdditionalVerticalPadding() {
		// Same rule as the horizontal padding: only values above 0.0f count as set.
		return getContentsAdditionalVerticalPadding() > DEFAULT_CONTENTS_ADDITIONAL_VERTICAL_PADDING;
	}

	@Override
	public void assertValid(final @NonNull World write) {
		// Superclass checks run first, so their failures surface before any check on this type's
		// fields.
		super.assertValid(write);

		try {
			// The referenced network type validates itself against the same World before this
			// object's own fields are checked.
			getPipeNetworkType().assertValid(write);
			try {
				// Each not-null check has its own try so that an IllegalStateException from it
				// becomes a WorldValidationException at once, wrapping that exception.
				SharedModelAssertions.assertNotNull(this, getPipeNetworkType(), "@NonNull pipeNetworkType should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getPipeBuildingTypeId(), "@NonNull pipeBuildingTypeId should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			// Both sizes go through assertNotNaN, whose message covers NaN and Infinity; the two
			// checks run in the order width, then height.
			SharedModelAssertions.assertNotNaN(this, getTextureWidth(), "textureWidth should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getTextureHeight(), "textureHeight should not be NaN or Infinity");
			// The file existence check runs only when the filename is non-null; a null filename
			// skips it and is reported by the not-null check that follows.
			if (hasTextureHorizontalDefaultBase()) {
				SharedModelAssertions.assertExists(this, getTextureHorizontalDefaultBase(), "textureHorizontalDefaultBase should exist");
			}
			try {
				SharedModelAssertions.assertNotNull(this, getTextureHorizontalDefaultBase(), "@NonNull textureHorizontalDefaultBase should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			// The same exists-then-not-null pair repeats for each of the six texture files, in the
			// order they are declared.
			if (hasTextureVerticalDefaultBase()) {
				SharedModelAssertions.assertExists(this, getTextureVerticalDefaultBase(), "textureVerticalDefaultBase should exist");
			}
			try {
				SharedModelAssertions.assertNotNull(this, getTextureVerticalDefaultBase(), "@NonNull textureVerticalDefaultBase should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			if (hasTextureHorizontalLayerBase()) {
				SharedModelAssertions.assertExists(this, getTextureHorizontalLayerBase(), "textureHorizontalLayerBase should exist");
			}
			try {
				SharedModelAssertions.assertNotNull(this, getTextureHorizontalLayerBase(), "@NonNull textureHorizontalLayerBase should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			if (hasTextureHorizontalLayerTint()) {
				SharedModelAssertions.assertExists(this, getTextureHorizontalLayerTint(), "textureHorizontalLayerTint should exist");
			}
			try {
				SharedModelAssertions.assertNotNull(this, getTextureHorizontalLayerTint(), "@NonNull textureHorizontalLayerTint should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			if (hasTextureVerticalLayerBase()) {
				SharedModelAssertions.assertExists(this, getTextureVerticalLayerBase(), "textureVerticalLayerBase should exist");
			}
			try {
				SharedModelAssertions.assertNotNull(this, getTextureVerticalLayerBase(), "@NonNull textureVerticalLayerBase should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			if (hasTextureVerticalLayerTint()) {
				SharedModelAssertions.assertExists(this, getTextureVerticalLayerTint(), "textureVerticalLayerTint should exist");
			}
			try {
				SharedModelAssertions.assertNotNull(this, getTextureVerticalLayerTint(), "@NonNull textureVerticalLayerTint should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			// The paddings are checked last, after all texture files have passed.
			SharedModelAssertions.assertNotNaN(this, getContentsAdditionalHorizontalPadding(), "contentsAdditionalHorizontalPadding should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getContentsAdditionalVerticalPadding(), "contentsAdditionalVerticalPadding should not be NaN or Infinity");
		} catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}

	}

	/** Standard loader for this class which uses the AbstractLoader pattern */
	@NonNullByDefault
	public static class MassPacketTypesLoader extends AbstractLoader<MassPacketType> {

		/**
		 * Builds the concrete MassPacketType from a file, letting the constructor chain take the
		 * id from there.
		 */
		@Override
		protected MassPacketType createNew(final FileHandle f, final LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
			return new MassPacketType(f, fileType, currentDatabase, gameStateResolver);
		}

		@Override
		protected MassPacketType createNew(final String id, final FileHandle f, final LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
			// Same as the other overload but with the id given explicitly.
			return new MassPacketType(id, f, fileType, currentDatabase, gameStateResolver);
		}

	}

	/**
	 * Exports all attributes to a map
	 */
	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		// A new map is built on each call; its keys are the same names that getNamedAttributeType
		// accepts and that load reads, apart from id.
		final RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		// id comes from the superclass and is listed first, ahead of this type's own attributes.
		buf.putUnique("id", getId());
		buf.putUnique("pipeNetworkType", getPipeNetworkType());
		buf.putUnique("pipeBuildingTypeId", getPipeBuildingTypeId());
		// Float fields go into the map boxed as Float objects.
		buf.putUnique("textureWidth", getTextureWidth());
		buf.putUnique("textureHeight", getTextureHeight());
		buf.putUnique("textureHorizontalDefaultBase", getTextureHorizontalDefaultBase());
		buf.putUnique("textureVerticalDefaultBase", getTextureVerticalDefaultBase());
		buf.putUnique("textureHorizontalLayerBase", getTextureHorizontalLayerBase());
		buf.putUnique("textureHorizontalLayerTint", getTextureHorizontalLayerTint());
		buf.putUnique("textureVerticalLayerBase", getTextureVerticalLayerBase());
		buf.putUnique("textureVerticalLayerTint", getTextureVerticalLayerTint());
		buf.putUnique("contentsAdditionalHorizontalPadding", getContentsAdditionalHorizontalPadding());
		buf.putUnique("contentsAdditionalVerticalPadding", getContentsAdditionalVerticalPadding());
		return buf;
	}

	@Override
	public @NonNull Class<?> getNamedAttributeType(final @NonNull String attributeName) {
		// The names here must stay in step with the keys in toNamedAttributesMap and load. Any
		// other name throws IllegalArgumentException.
		switch (attributeName) {
			case "id":
				// id is reported as a String like pipeBuildingTypeId, matching the getId value
				// stored in toNamedAttributesMap.
				return String.class;
			case "pipeNetworkType":
				return PipeNetworkType.class;
			case "pipeBuildingTypeId":
				return String.class;
			case "textureWidth":
				// Float attributes report the primitive float.class, while toNamedAttributesMap
				// holds them as boxed Float values; callers comparing the two must allow for that.
				return float.class;
			case "textureHeight":
				return float.class;
			case "textureHorizontalDefaultBase":
				return OniFilename.class;
			case "textureVerticalDefaultBase":
				return OniFilename.class;
			case "textureHorizontalLayerBase":
				return OniFilename.class;
			case "textureHorizontalLayerTint":
				return OniFilename.class;
			case "textureVerticalLayerBase":
				return OniFilename.class;
			case "textureVerticalLayerTint":
				return OniFilename.class;
			case "contentsAdditionalHorizontalPadding":
				return float.class;
			case "contentsAdditionalVerticalPadding":
				return float.class;
			default:
				// Reached for any name not listed above, including names with different letter
				// case, since the string switch compares exactly.
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
		}
	}

	@Override
	@NonNullByDefault
	public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
		// None of this type's fields are UntranslatedString values, so a new empty map is returned
		// on each call.
		final RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
		return result;
	}

	/** Try to read a referenced ID from JSON, and look it up in the database */
	@NonNullByDefault
	public static MassPacketType serializeFromJson(final World world, final BetterJsonReader json, final GlobalGameTypeDatabase types) throws IOException {
		// Reads only the referenced id from JSON; the rest of the type's data is not read here.
		String id = LoadedType.serializeIdFromJson(json);
		// The id passes through RemovedWorldTypes before lookup, so the value looked up may differ
		// from the one in the JSON.
		id = RemovedWorldTypes.possiblyReplaceMassPacketType(id);
		// The lookup goes through the World passed in, not through the types database argument.
		return world.requireMassPacketType(id);
	}
}
