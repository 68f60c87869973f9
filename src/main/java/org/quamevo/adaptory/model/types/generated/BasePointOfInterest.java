/*
 * Holds the placement settings for one kind of point of interest: its footprint, the cell
 * conditions it needs, the scripts that bound where and how often it may appear, and an optional
 * buried item. A constructor hands a file, or already parsed properties, to CommonLoadedType, and
 * load then reads each key into a field. Missing keys fall back to the DEFAULT_ constants or to
 * the default passed with each read. After reading, load rejects a null in any @NonNull field.
 * Each field has a getter, a deprecated setter that also calls
 * CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true), and an init method that only
 * assigns. assertValid rechecks the same non-null rules plus the buried-item constraints,
 * toNamedAttributesMap and getNamedAttributeType expose the same 25 attributes by name, and
 * PointOfInterestsLoader builds PointOfInterest objects for AbstractLoader.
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
import org.quamevo.adaptory.game.StringBooleanMap;
import org.quamevo.adaptory.game.StringObjectMap;
import org.quamevo.adaptory.game.StringStringListMap;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.PointOfInterest;
import org.quamevo.adaptory.game.types.generated.WorldCellDumpRandomiser;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.model.types.PointOfInterestMethods;
import org.quamevo.adaptory.model.types.WorldCellDumpRandomiserMethods;
import org.quamevo.adaptory.script.InlineScript;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.i18n.UntranslatedString;

/**
 * Abstract base holding one private field per configurable attribute. Reference fields also get
 * require* and has* helpers, and every field except buriedItemId is checked for null both in load
 * and in assertValid.
 */
public abstract class BasePointOfInterest extends CommonLoadedType implements
		PointOfInterestMethods, LoadedType, Immutable {

	// Instance fields

	private String categoryId;

	/**
	 * Footprint size in cells. load reads it with DEFAULT_WIDTH (1) as the fallback, and
	 * assertValid requires it to equal exactly 1 whenever buriedItemId is set.
	 */
	private int width;

	/**
	 * Same fallback and buried-item rule as width, using DEFAULT_HEIGHT (1) and the key "height".
	 */
	private int height;

	/**
	 * Read with requireStringStringListMap and an empty map as the default, so an absent key gives
	 * an empty map rather than null.
	 */
	private StringStringListMap requiresElements;

	/**
	 * Read with requireStringBooleanMap and an empty map as the default. load then rejects null,
	 * so callers of getRequiresSpaceExposure can iterate it without a null check.
	 */
	private StringBooleanMap requiresSpaceExposure;

	/**
	 * Shares the key-to-string-list shape of requiresElements and the same empty-map default.
	 */
	private StringStringListMap requiresBiomes;

	/**
	 * This flag and the next two default to true when their keys are absent, so a file must set
	 * them to false explicitly to lift the restriction.
	 */
	private boolean requiresNoPlantsInCells;

	private boolean requiresNoBuildingsInCells;

	private boolean requiresNoItemsInCells;

	/**
	 * Defaults to an empty map. When buriedItemId is non-null, assertValid requires this map to be
	 * empty, so a point of interest has a buried item or sets, never both.
	 */
	private StringObjectMap sets;

	/**
	 * The only reference field allowed to stay null. load passes null as its default, and a
	 * non-null value switches on three extra checks in assertValid: sets must be empty, and width
	 * and height must both be 1.
	 */
	@Nullable
	private String buriedItemId;

	/**
	 * Defaults to true through DEFAULT_PROCEDURALLY_GENERATED.
	 */
	private boolean procedurallyGenerated;

	/**
	 * Only a value strictly above 0 makes hasProcedurallyGeneratedPriority true. 0 (the default),
	 * any negative value and NaN all read as no priority.
	 */
	private float procedurallyGeneratedPriority;

	/**
	 * Defaults to 1.0f. assertValid passes it to assertNotNaN, whose message also names Infinity.
	 */
	private float generationWeight;

	/**
	 * Defaults to InlineScript.ZERO, while the maximum below defaults to InlineScript.INTEGER_MAX.
	 * Without either key, the count is therefore bounded only by those two defaults.
	 */
	private InlineScript minimumInstancesPerWorld;

	private InlineScript maximumInstancesPerWorld;

	/**
	 * The four within* scripts form a box. The top-left corner defaults to
	 * InlineScript.INTEGER_MIN and the bottom-right corner to INTEGER_MAX, so omitting the keys
	 * leaves the widest bounds these constants give.
	 */
	private InlineScript withinTopLeftX;

	private InlineScript withinTopLeftY;

	private InlineScript withinBottomRightX;

	private InlineScript withinBottomRightY;

	/**
	 * The minimum defaults to InlineScript.DOUBLE_MIN and the maximum to DOUBLE_MAX. These
	 * defaults are double-valued, unlike the integer-valued ones used for the position box.
	 */
	private InlineScript minimumDistanceFromStart;

	private InlineScript maximumDistanceFromStart;

	/**
	 * Defaults to WorldCellDumpRandomiserMethods.always() when the key is absent.
	 */
	private WorldCellDumpRandomiser randomiseFrequency;

	/**
	 * Defaults to true through DEFAULT_UPDATE_SPRING_CONFIGURATION.
	 */
	private boolean updateSpringConfiguration;

	// Default fields

	public static final int DEFAULT_WIDTH = 1;

	/**
	 * DEFAULT_WIDTH and this constant together give a 1 by 1 footprint, which is also the only
	 * size assertValid accepts when buriedItemId is set.
	 */
	public static final int DEFAULT_HEIGHT = 1;

	/**
	 * The three requiresNo* defaults are all true. A file that omits these keys gets the
	 * restrictive setting.
	 */
	public static final boolean DEFAULT_REQUIRES_NO_PLANTS_IN_CELLS = true;

	public static final boolean DEFAULT_REQUIRES_NO_BUILDINGS_IN_CELLS = true;

	public static final boolean DEFAULT_REQUIRES_NO_ITEMS_IN_CELLS = true;

	public static final boolean DEFAULT_PROCEDURALLY_GENERATED = true;

	/**
	 * A default of 0.0f makes hasProcedurallyGeneratedPriority return false for any file that
	 * omits the key.
	 */
	public static final float DEFAULT_PROCEDURALLY_GENERATED_PRIORITY = 0.0f;

	public static final float DEFAULT_GENERATION_WEIGHT = 1.0f;

	public static final boolean DEFAULT_UPDATE_SPRING_CONFIGURATION = true;

	/**
	 * Builds the object from an id alone, with a new NullGameStateResolver in place of a
	 * caller-supplied resolver and no file or properties.
	 */
	@Deprecated
	@NonNullByDefault
	public BasePointOfInterest(String id) {
		super(id, new NullGameStateResolver());
	}

	/**
	 * Delegates to the four-argument constructor with LoadedFileType.PROPERTIES, so callers who
	 * pass no file type get the properties format.
	 */
	@NonNullByDefault
	public BasePointOfInterest(FileHandle file,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		this(file, LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
	}

	/**
	 * Hands the file, format, database and resolver to CommonLoadedType. The id is not passed
	 * here, so CommonLoadedType has to work it out from the file.
	 */
	@NonNullByDefault
	public BasePointOfInterest(FileHandle file, LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	/**
	 * Same as the previous constructor but with an explicit id, which PointOfInterestsLoader uses
	 * in its second createNew overload.
	 */
	@NonNullByDefault
	public BasePointOfInterest(String id, FileHandle file,
			LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}

	/**
	 * Takes properties that are already parsed instead of a file type, passing the file along with
	 * them to CommonLoadedType.
	 */
	@NonNullByDefault
	public BasePointOfInterest(String id, FileHandle file,
			RequiringProperties prop,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}

	/**
	 * Reads every attribute from prop. Optional keys fall back to a default, categoryId is
	 * required, and the trailing requireNonNull calls reject a null that a reader might still
	 * return. buriedItemId is the only field not checked, because null is its legal absent value.
	 * currentDatabase and gameStateResolver are not read here.
	 */
	@Override
	@NonNullByDefault
	protected void load(RequiringProperties prop,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) {
		// The (String) cast selects the getString overload that takes a String default, so a
		// missing key leaves buriedItemId null rather than failing.
		buriedItemId = prop.getString("buriedItemId", (String) null);
		requiresNoItemsInCells = prop.getBoolean("requiresNoItemsInCells",
				DEFAULT_REQUIRES_NO_ITEMS_IN_CELLS);
		// requireString is called without a default, so this is the one key a file must supply.
		categoryId = prop.requireString("categoryId");
		generationWeight = prop.getFloat("generationWeight",
				DEFAULT_GENERATION_WEIGHT);
		height = prop.getInt("height", DEFAULT_HEIGHT);
		// Each requireInlineScript call passes the InlineScript constant to use as the default
		// when the key is missing.
		maximumDistanceFromStart = prop.requireInlineScript(
				"maximumDistanceFromStart", InlineScript.DOUBLE_MAX);
		maximumInstancesPerWorld = prop.requireInlineScript(
				"maximumInstancesPerWorld", InlineScript.INTEGER_MAX);
		minimumDistanceFromStart = prop.requireInlineScript(
				"minimumDistanceFromStart", InlineScript.DOUBLE_MIN);
		minimumInstancesPerWorld = prop.requireInlineScript(
				"minimumInstancesPerWorld", InlineScript.ZERO);
		procedurallyGenerated = prop.getBoolean("procedurallyGenerated",
				DEFAULT_PROCEDURALLY_GENERATED);
		procedurallyGeneratedPriority = prop.getFloat(
				"procedurallyGeneratedPriority",
				DEFAULT_PROCEDURALLY_GENERATED_PRIORITY);
		// The randomiser default comes from WorldCellDumpRandomiserMethods.always() rather than a
		// DEFAULT_ constant.
		randomiseFrequency = prop.requireWorldCellDumpRandomiser(
				"randomiseFrequency", WorldCellDumpRandomiserMethods.always());
		// Each map-valued key is given a shared emptyMap() default. The value returned can
		// therefore be an empty map, but load still checks it for null below.
		requiresBiomes = prop.requireStringStringListMap("requiresBiomes",
				StringStringListMap.emptyMap());
		requiresElements = prop.requireStringStringListMap("requiresElements",
				StringStringListMap.emptyMap());
		requiresNoBuildingsInCells = prop.getBoolean(
				"requiresNoBuildingsInCells",
				DEFAULT_REQUIRES_NO_BUILDINGS_IN_CELLS);
		requiresNoPlantsInCells = prop.getBoolean("requiresNoPlantsInCells",
				DEFAULT_REQUIRES_NO_PLANTS_IN_CELLS);
		requiresSpaceExposure = prop.requireStringBooleanMap(
				"requiresSpaceExposure", StringBooleanMap.emptyMap());
		sets = prop.requireStringObjectMap("sets", StringObjectMap.emptyMap());
		updateSpringConfiguration = prop.getBoolean(
				"updateSpringConfiguration", DEFAULT_UPDATE_SPRING_CONFIGURATION);
		width = prop.getInt("width", DEFAULT_WIDTH);
		withinBottomRightX = prop.requireInlineScript("withinBottomRightX",
				InlineScript.INTEGER_MAX);
		withinBottomRightY = prop.requireInlineScript("withinBottomRightY",
				InlineScript.INTEGER_MAX);
		withinTopLeftX = prop.requireInlineScript("withinTopLeftX",
				InlineScript.INTEGER_MIN);
		withinTopLeftY = prop.requireInlineScript("withinTopLeftY",
				InlineScript.INTEGER_MIN);
		// These 14 checks cover every reference field except buriedItemId, in field order. The
		// label passed with each check names the field that failed.
		NullUtils.requireNonNull("@NonNull categoryId", categoryId);
		NullUtils.requireNonNull("@NonNull requiresElements", requiresElements);
		NullUtils.requireNonNull("@NonNull requiresSpaceExposure",
				requiresSpaceExposure);
		NullUtils.requireNonNull("@NonNull requiresBiomes", requiresBiomes);
		NullUtils.requireNonNull("@NonNull sets", sets);
		NullUtils.requireNonNull("@NonNull minimumInstancesPerWorld",
				minimumInstancesPerWorld);
		NullUtils.requireNonNull("@NonNull maximumInstancesPerWorld",
				maximumInstancesPerWorld);
		NullUtils.requireNonNull("@NonNull withinTopLeftX", withinTopLeftX);
		NullUtils.requireNonNull("@NonNull withinTopLeftY", withinTopLeftY);
		NullUtils.requireNonNull("@NonNull withinBottomRightX",
				withinBottomRightX);
		NullUtils.requireNonNull("@NonNull withinBottomRightY",
				withinBottomRightY);
		NullUtils.requireNonNull("@NonNull minimumDistanceFromStart",
				minimumDistanceFromStart);
		NullUtils.requireNonNull("@NonNull maximumDistanceFromStart",
				maximumDistanceFromStart);
		NullUtils.requireNonNull("@NonNull randomiseFrequency",
				randomiseFrequency);
	}

	public @NonNull String getCategoryId() {
		return categoryId;
	}

	/**
	 * Like every deprecated setter here, this assigns the field and then calls
	 * CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true). Use initCategoryId to assign
	 * without that call.
	 */
	@Deprecated
	public void setCategoryId(@NonNull String categoryId) {
		this.categoryId = categoryId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/**
	 * Assigns only, with no database reload request. Passing null is not checked here and would
	 * only surface later in requireCategoryId or assertValid.
	 */
	public void initCategoryId(@NonNull String categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * After load the field cannot be null, so this throws only if null was later stored through a
	 * setter or initCategoryId. Every require* method below follows the same pattern: read through
	 * the getter, then throw a NullPointerException whose message names the field and includes
	 * this object.
	 */
	public @NonNull String requireCategoryId() {
		@NonNull String categoryId = getCategoryId();

		if (categoryId == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat(
				"Did not expect null %s in %s",
				"categoryId",
					this));
		}
		return categoryId;
	}

	public boolean hasCategoryId() {
		return getCategoryId() != null;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Deprecated
	public void setWidth(int width) {
		this.width = width;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initWidth(int width) {
		this.width = width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Deprecated
	public void setHeight(int height) {
		this.height = height;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initHeight(int height) {
		this.height = height;
	}

	public @NonNull StringStringListMap getRequiresElements() {
		return requiresElements;
	}

	@Deprecated
	public void setRequiresElements(@NonNull StringStringListMap requiresElements) {
		this.requiresElements = requiresElements;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initRequiresElements(@NonNull StringStringListMap requiresElements) {
		this.requiresElements = requiresElements;
	}

	/**
	 * Overrides a PointOfInterestMethods member, unlike requireCategoryId, which is declared only
	 * here.
	 */
	@Override
	public @NonNull StringStringListMap requireRequiresElements() {
		@NonNull StringStringListMap requiresElements = getRequiresElements();

		if (requiresElements == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat(
				"Did not expect null %s in %s",
				"requiresElements",
					this));
		}
		return requiresElements;
	}

	public boolean hasRequiresElements() {
		return getRequiresElements() != null;
	}

	public @NonNull StringBooleanMap getRequiresSpaceExposure() {
		return requiresSpaceExposure;
	}

	@Deprecated
	public void setRequiresSpaceExposure(
			@NonNull StringBooleanMap requiresSpaceExposure) {
		this.requiresSpaceExposure = requiresSpaceExposure;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initRequiresSpaceExposure(
			@NonNull StringBooleanMap requiresSpaceExposure) {
		this.requiresSpaceExposure = requiresSpaceExposure;
	}

	@Override
	public @NonNull StringBooleanMap requireRequiresSpaceExposure() {
		@NonNull StringBooleanMap requiresSpaceExposure = getRequiresSpaceExposure();

		if (requiresSpaceExposure == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat(
				"Did not expect null %s in %s",
				"requiresSpaceExposure",
					this));
		}
		return requiresSpaceExposure;
	}

	public boolean hasRequiresSpaceExposure() {
		return getRequiresSpaceExposure() != null;
	}

	public @NonNull StringStringListMap getRequiresBiomes() {
		return requiresBiomes;
	}

	@Deprecated
	public void setRequiresBiomes(@NonNull StringStringListMap requiresBiomes) {
		this.requiresBiomes = requiresBiomes;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initRequiresBiomes(@NonNull StringStringListMap requiresBiomes) {
		this.requiresBiomes = requiresBiomes;
	}

	@Override
	public @NonNull StringStringListMap requireRequiresBiomes() {
		@NonNull StringStringListMap requiresBiomes = getRequiresBiomes();

		if (requiresBiomes == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat(
				"Did not expect null %s in %s",
				"requiresBiomes",
					this));
		}
		return requiresBiomes;
	}

	public boolean hasRequiresBiomes() {
		return getRequiresBiomes() != null;
	}

	@Override
	public boolean isRequiresNoPlantsInCells() {
		return requiresNoPlantsInCells;
	}

	@Deprecated
	public void setRequiresNoPlantsInCells(boolean requiresNoPlantsInCells) {
		this.requiresNoPlantsInCells = requiresNoPlantsInCells;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initRequiresNoPlantsInCells(boolean requiresNoPlantsInCells) {
		this.requiresNoPlantsInCells = requiresNoPlantsInCells;
	}

	@Override
	public boolean isRequiresNoBuildingsInCells() {
		return requiresNoBuildingsInCells;
	}

	@Deprecated
	public void setRequiresNoBuildingsInCells(boolean requiresNoBuildingsInCells) {
		this.requiresNoBuildingsInCells = requiresNoBuildingsInCells;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initRequiresNoBuildingsInCells(
			boolean requiresNoBuildingsInCells) {
		this.requiresNoBuildingsInCells = requiresNoBuildingsInCells;
	}

	@Override
	public boolean isRequiresNoItemsInCells() {
		return requiresNoItemsInCells;
	}

	@Deprecated
	public void setRequiresNoItemsInCells(boolean requiresNoItemsInCells) {
		this.requiresNoItemsInCells = requiresNoItemsInCells;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initRequiresNoItemsInCells(boolean requiresNoItemsInCells) {
		this.requiresNoItemsInCells = requiresNoItemsInCells;
	}

	@Override
	public @NonNull StringObjectMap getSets() {
		return sets;
	}

	@Deprecated
	public void setSets(@NonNull StringObjectMap sets) {
		this.sets = sets;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initSets(@NonNull StringObjectMap sets) {
		this.sets = sets;
	}

	public @NonNull StringObjectMap requireSets() {
		@NonNull StringObjectMap sets = getSets();

		if (sets == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat(
				"Did not expect null %s in %s",
				"sets",
					this));
		}
		return sets;
	}

	public boolean hasSets() {
		return getSets() != null;
	}

	/**
	 * May return null, which is the value load stores when the key is absent.
	 */
	public java.lang.@Nullable String getBuriedItemId() {
		return buriedItemId;
	}

	/**
	 * Accepts null, which removes the buried item and with it the sets, width and height rules in
	 * assertValid.
	 */
	@Deprecated
	public void setBuriedItemId(java.lang.@Nullable String buriedItemId) {
		this.buriedItemId = buriedItemId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initBuriedItemId(java.lang.@Nullable String buriedItemId) {
		this.buriedItemId = buriedItemId;
	}

	/**
	 * Unlike the other require* methods, this one throws on ordinary data, because any file
	 * without a buriedItemId key leaves the field null. Call hasBuriedItemId first.
	 */
	public java.lang.@NonNull String requireBuriedItemId() {
		java.lang.String buriedItemId = getBuriedItemId();

		if (buriedItemId == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat(
				"Did not expect null %s in %s",
				"buriedItemId",
					this));
		}
		return buriedItemId;
	}

	/**
	 * assertValid uses this check to decide whether the three buried-item constraints apply.
	 */
	@Override
	public boolean hasBuriedItemId() {
		return getBuriedItemId() != null;
	}

	public boolean isProcedurallyGenerated() {
		return procedurallyGenerated;
	}

	@Deprecated
	public void setProcedurallyGenerated(boolean procedurallyGenerated) {
		this.procedurallyGenerated = procedurallyGenerated;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initProcedurallyGenerated(boolean procedurallyGenerated) {
		this.procedurallyGenerated = procedurallyGenerated;
	}

	/**
	 * 0 means no priority
	 */
	public float getProcedurallyGeneratedPriority() {
		return procedurallyGeneratedPriority;
	}

	/**
	 * 0 means no priority
	 */
	@Deprecated
	public void setProcedurallyGeneratedPriority(
			float procedurallyGeneratedPriority) {
		this.procedurallyGeneratedPriority = procedurallyGeneratedPriority;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	/**
	 * 0 means no priority
	 */
	public void initProcedurallyGeneratedPriority(
			float procedurallyGeneratedPriority) {
		this.procedurallyGeneratedPriority = procedurallyGeneratedPriority;
	}

	/**
	 * Uses a strict greater-than comparison. For example, 0.5f gives true, while 0.0f, -1.0f and
	 * NaN give false.
	 */
	public boolean hasProcedurallyGeneratedPriority() {
		return getProcedurallyGeneratedPriority() > 0;
	}

	public float getGenerationWeight() {
		return generationWeight;
	}

	@Deprecated
	public void setGenerationWeight(float generationWeight) {
		this.generationWeight = generationWeight;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initGenerationWeight(float generationWeight) {
		this.generationWeight = generationWeight;
	}

	public @NonNull InlineScript getMinimumInstancesPerWorld() {
		return minimumInstancesPerWorld;
	}

	@Deprecated
	public void setMinimumInstancesPerWorld(
			@NonNull InlineScript minimumInstancesPerWorld) {
		this.minimumInstancesPerWorld = minimumInstancesPerWorld;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initMinimumInstancesPerWorld(
			@NonNull InlineScript minimumInstancesPerWorld) {
		this.minimumInstancesPerWorld = minimumInstancesPerWorld;
	}

	public @NonNull InlineScript requireMinimumInstancesPerWorld() {
		@NonNull InlineScript minimumInstancesPerWorld = getMinimumInstancesPerWorld();

		if (minimumInstancesPerWorld == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat(
				"Did not expect null %s in %s",
				"minimumInstancesPerWorld",
					this));
		}
		return minimumInstancesPerWorld;
	}

	public boolean hasMinimumInstancesPerWorld() {
		return getMinimumInstancesPerWorld() != null;
	}

	public @NonNull InlineScript getMaximumInstancesPerWorld() {
		return maximumInstancesPerWorld;
	}

	@Deprecated
	public void setMaximumInstancesPerWorld(
			@NonNull InlineScript maximumInstancesPerWorld) {
		this.maximumInstancesPerWorld = maximumInstancesPerWorld;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initMaximumInstancesPerWorld(
			@NonNull InlineScript maximumInstancesPerWorld) {
		this.maximumInstancesPerWorld = maximumInstancesPerWorld;
	}

	public @NonNull InlineScript requireMaximumInstancesPerWorld() {
		@NonNull InlineScript maximumInstancesPerWorld = getMaximumInstancesPerWorld();

		if (maximumInstancesPerWorld == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat(
				"Did not expect null %s in %s",
				"maximumInstancesPerWorld",
					this));
		}
		return maximumInstancesPerWorld;
	}

	public boolean hasMaximumInstancesPerWorld() {
		return getMaximumInstancesPerWorld() != null;
	}

	public @NonNull InlineScript getWithinTopLeftX() {
		return withinTopLeftX;
	}

	@Deprecated
	public void setWithinTopLeftX(@NonNull InlineScript withinTopLeftX) {
		this.withinTopLeftX = withinTopLeftX;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initWithinTopLeftX(@NonNull InlineScript withinTopLeftX) {
		this.withinTopLeftX = withinTopLeftX;
	}

	public @NonNull InlineScript requireWithinTopLeftX() {
		@NonNull InlineScript withinTopLeftX = getWithinTopLeftX();

		if (withinTopLeftX == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat(
				"Did not expect null %s in %s",
				"withinTopLeftX",
					this));
		}
		return withinTopLeftX;
	}

	public boolean hasWithinTopLeftX() {
		return getWithinTopLeftX() != null;
	}

	public @NonNull InlineScript getWithinTopLeftY() {
		return withinTopLeftY;
	}

	@Deprecated
	public void setWithinTopLeftY(@NonNull InlineScript withinTopLeftY) {
		this.withinTopLeftY = withinTopLeftY;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initWithinTopLeftY(@NonNull InlineScript withinTopLeftY) {
		this.withinTopLeftY = withinTopLeftY;
	}

	public @NonNull InlineScript requireWithinTopLeftY() {
		@NonNull InlineScript withinTopLeftY = getWithinTopLeftY();

		if (withinTopLeftY == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat(
				"Did not expect null %s in %s",
				"withinTopLeftY",
					this));
		}
		return withinTopLeftY;
	}

	public boolean hasWithinTopLeftY() {
		return getWithinTopLeftY() != null;
	}

	public @NonNull InlineScript getWithinBottomRightX() {
		return withinBottomRightX;
	}

	@Deprecated
	public void setWithinBottomRightX(@NonNull InlineScript withinBottomRightX) {
		this.withinBottomRightX = withinBottomRightX;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initWithinBottomRightX(@NonNull InlineScript withinBottomRightX) {
		this.withinBottomRightX = withinBottomRightX;
	}

	public @NonNull InlineScript requireWithinBottomRightX() {
		@NonNull InlineScript withinBottomRightX = getWithinBottomRightX();

		if (withinBottomRightX == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat(
				"Did not expect null %s in %s",
				"withinBottomRightX",
					this));
		}
		return withinBottomRightX;
	}

	public boolean hasWithinBottomRightX() {
		return getWithinBottomRightX() != null;
	}

	public @NonNull InlineScript getWithinBottomRightY() {
		return withinBottomRightY;
	}

	@Deprecated
	public void setWithinBottomRightY(@NonNull InlineScript withinBottomRightY) {
		this.withinBottomRightY = withinBottomRightY;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initWithinBottomRightY(@NonNull InlineScript withinBottomRightY) {
		this.withinBottomRightY = withinBottomRightY;
	}

	public @NonNull InlineScript requireWithinBottomRightY() {
		@NonNull InlineScript withinBottomRightY = getWithinBottomRightY();

		if (withinBottomRightY == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat(
				"Did not expect null %s in %s",
				"withinBottomRightY",
					this));
		}
		return withinBottomRightY;
	}

	public boolean hasWithinBottomRightY() {
		return getWithinBottomRightY() != null;
	}

	public @NonNull InlineScript getMinimumDistanceFromStart() {
		return minimumDistanceFromStart;
	}

	@Deprecated
	public void setMinimumDistanceFromStart(
			@NonNull InlineScript minimumDistanceFromStart) {
		this.minimumDistanceFromStart = minimumDistanceFromStart;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initMinimumDistanceFromStart(
			@NonNull InlineScript minimumDistanceFromStart) {
		this.minimumDistanceFromStart = minimumDistanceFromStart;
	}

	public @NonNull InlineScript requireMinimumDistanceFromStart() {
		@NonNull InlineScript minimumDistanceFromStart = getMinimumDistanceFromStart();

		if (minimumDistanceFromStart == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat(
				"Did not expect null %s in %s",
				"minimumDistanceFromStart",
					this));
		}
		return minimumDistanceFromStart;
	}

	public boolean hasMinimumDistanceFromStart() {
		return getMinimumDistanceFromStart() != null;
	}

	public @NonNull InlineScript getMaximumDistanceFromStart() {
		return maximumDistanceFromStart;
	}

	@Deprecated
	public void setMaximumDistanceFromStart(
			@NonNull InlineScript maximumDistanceFromStart) {
		this.maximumDistanceFromStart = maximumDistanceFromStart;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initMaximumDistanceFromStart(
			@NonNull InlineScript maximumDistanceFromStart) {
		this.maximumDistanceFromStart = maximumDistanceFromStart;
	}

	public @NonNull InlineScript requireMaximumDistanceFromStart() {
		@NonNull InlineScript maximumDistanceFromStart = getMaximumDistanceFromStart();

		if (maximumDistanceFromStart == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat(
				"Did not expect null %s in %s",
				"maximumDistanceFromStart",
					this));
		}
		return maximumDistanceFromStart;
	}

	public boolean hasMaximumDistanceFromStart() {
		return getMaximumDistanceFromStart() != null;
	}

	public @NonNull WorldCellDumpRandomiser getRandomiseFrequency() {
		return randomiseFrequency;
	}

	@Deprecated
	public void setRandomiseFrequency(
			@NonNull WorldCellDumpRandomiser randomiseFrequency) {
		this.randomiseFrequency = randomiseFrequency;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initRandomiseFrequency(
			@NonNull WorldCellDumpRandomiser randomiseFrequency) {
		this.randomiseFrequency = randomiseFrequency;
	}

	public @NonNull WorldCellDumpRandomiser requireRandomiseFrequency() {
		@NonNull WorldCellDumpRandomiser randomiseFrequency = getRandomiseFrequency();

		if (randomiseFrequency == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat(
				"Did not expect null %s in %s",
				"randomiseFrequency",
					this));
		}
		return randomiseFrequency;
	}

	public boolean hasRandomiseFrequency() {
		return getRandomiseFrequency() != null;
	}

	public boolean isUpdateSpringConfiguration() {
		return updateSpringConfiguration;
	}

	@Deprecated
	public void setUpdateSpringConfiguration(boolean updateSpringConfiguration) {
		this.updateSpringConfiguration = updateSpringConfiguration;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public void initUpdateSpringConfiguration(boolean updateSpringConfiguration) {
		this.updateSpringConfiguration = updateSpringConfiguration;
	}

	@Override
	public void assertValid(@NonNull World write) {
		super.assertValid(write);
		try {
			// Each non-null assertion sits in its own try, so its IllegalStateException is wrapped
			// at that point. The outer catch covers the float and buried-item assertions, which
			// have no inner try.
			try {
				SharedModelAssertions.assertNotNull(this, getCategoryId(),
					"@NonNull categoryId should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getRequiresElements(),
					"@NonNull requiresElements should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getRequiresSpaceExposure(),
						"@NonNull requiresSpaceExposure should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getRequiresBiomes(),
					"@NonNull requiresBiomes should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getSets(),
					"@NonNull sets should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			// These two calls have no inner try, so an IllegalStateException from them reaches the
			// outer catch and is wrapped there.
			SharedModelAssertions.assertNotNaN(this, getProcedurallyGeneratedPriority(),
				"procedurallyGeneratedPriority should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getGenerationWeight(),
				"generationWeight should not be NaN or Infinity");
			try {
				SharedModelAssertions.assertNotNull(this, getMinimumInstancesPerWorld(),
						"@NonNull minimumInstancesPerWorld should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getMaximumInstancesPerWorld(),
						"@NonNull maximumInstancesPerWorld should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getWithinTopLeftX(),
					"@NonNull withinTopLeftX should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getWithinTopLeftY(),
					"@NonNull withinTopLeftY should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getWithinBottomRightX(),
					"@NonNull withinBottomRightX should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getWithinBottomRightY(),
					"@NonNull withinBottomRightY should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getMinimumDistanceFromStart(),
						"@NonNull minimumDistanceFromStart should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getMaximumDistanceFromStart(),
						"@NonNull maximumDistanceFromStart should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getRandomiseFrequency(),
						"@NonNull randomiseFrequency should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			// The three buried-item checks each repeat hasBuriedItemId, so each fires only when
			// buriedItemId is non-null. For example, a file with buriedItemId set and a non-empty
			// sets map fails here.
			if (hasBuriedItemId()) {
				SharedModelAssertions.assertIsEmpty(this, getSets(),
					"sets: cannot have both buried item ID and sets");
			}
			if (hasBuriedItemId()) {
				// For example, buriedItemId set with width 2 fails here even if height is 1, while
				// width 1 and height 1 pass both size checks.
				SharedModelAssertions.assertEquals(this, getWidth(), 1,
					"width: {\"if\" => \"hasBuriedItemId()\", \"then\" => \"equals 1\"}");
			}
			if (hasBuriedItemId()) {
				SharedModelAssertions.assertEquals(this, getHeight(), 1,
					"height: {\"if\" => \"hasBuriedItemId()\", \"then\" => \"equals 1\"}");
			}
		} catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}

	/**
	 * Supplies AbstractLoader with the two factory methods it calls, each building a
	 * PointOfInterest from a file handle, file type, database and resolver.
	 */
	@NonNullByDefault
	public static class PointOfInterestsLoader extends
			AbstractLoader<PointOfInterest> {

		/**
		 * Uses the constructor without an id, leaving the id to be worked out from the file.
		 */
		@Override
		protected PointOfInterest createNew(FileHandle f, LoadedFileType fileType,
				@Nullable CommonWorldDatabases currentDatabase,
				GlobalGameStateResolver gameStateResolver) throws IOException {
			return new PointOfInterest(f, fileType, currentDatabase,
					gameStateResolver);
		}

		/**
		 * Passes the caller's id through, matching the BasePointOfInterest constructor that takes
		 * an explicit id.
		 */
		@Override
		protected PointOfInterest createNew(String id, FileHandle f, LoadedFileType fileType,
				@Nullable CommonWorldDatabases currentDatabase,
				GlobalGameStateResolver gameStateResolver) throws IOException {
			return new PointOfInterest(id, f, fileType, currentDatabase,
					gameStateResolver);
		}

	}

	/**
	 * Builds a new map holding the id plus all 24 fields under their field names, which is 25
	 * entries, the same keys getNamedAttributeType accepts. A key added here must also get a case
	 * there.
	 */
	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		// putUnique is given a distinct key on every call, so each attribute appears once.
		@NonNull RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("id", this.getId());
		buf.putUnique("categoryId", this.getCategoryId());
		// Primitive values are autoboxed when stored, so width arrives as an Integer even though
		// getNamedAttributeType reports int.class.
		buf.putUnique("width", this.getWidth());
		buf.putUnique("height", this.getHeight());
		buf.putUnique("requiresElements", this.getRequiresElements());
		buf.putUnique("requiresSpaceExposure", this.getRequiresSpaceExposure());
		buf.putUnique("requiresBiomes", this.getRequiresBiomes());
		buf.putUnique("requiresNoPlantsInCells", this.isRequiresNoPlantsInCells());
		buf.putUnique("requiresNoBuildingsInCells", this.isRequiresNoBuildingsInCells());
		buf.putUnique("requiresNoItemsInCells", this.isRequiresNoItemsInCells());
		buf.putUnique("sets", this.getSets());
		// This entry may hold a null value when no buried item is set, which the @Nullable Object
		// value type permits.
		buf.putUnique("buriedItemId", this.getBuriedItemId());
		buf.putUnique("procedurallyGenerated", this.isProcedurallyGenerated());
		buf.putUnique("procedurallyGeneratedPriority", this.getProcedurallyGeneratedPriority());
		buf.putUnique("generationWeight", this.getGenerationWeight());
		buf.putUnique("minimumInstancesPerWorld", this.getMinimumInstancesPerWorld());
		buf.putUnique("maximumInstancesPerWorld", this.getMaximumInstancesPerWorld());
		buf.putUnique("withinTopLeftX", this.getWithinTopLeftX());
		buf.putUnique("withinTopLeftY", this.getWithinTopLeftY());
		buf.putUnique("withinBottomRightX", this.getWithinBottomRightX());
		buf.putUnique("withinBottomRightY", this.getWithinBottomRightY());
		buf.putUnique("minimumDistanceFromStart", this.getMinimumDistanceFromStart());
		buf.putUnique("maximumDistanceFromStart", this.getMaximumDistanceFromStart());
		buf.putUnique("randomiseFrequency", this.getRandomiseFrequency());
		buf.putUnique("updateSpringConfiguration", this.isUpdateSpringConfiguration());
		return buf;
	}

	/**
	 * The names here must match the keys in toNamedAttributesMap. Any name not listed throws
	 * IllegalArgumentException.
	 */
	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		// Covers the same 25 names that toNamedAttributesMap writes. Primitive attributes report
		// the primitive class literal, for example int.class for width, not the boxed type of the
		// map value.
		switch (attributeName) {
		case "id": return String.class;
		case "categoryId": return String.class;
		case "width": return int.class;
		case "height": return int.class;
		case "requiresElements": return StringStringListMap.class;
		case "requiresSpaceExposure": return StringBooleanMap.class;
		case "requiresBiomes": return StringStringListMap.class;
		case "requiresNoPlantsInCells": return boolean.class;
		case "requiresNoBuildingsInCells": return boolean.class;
		case "requiresNoItemsInCells": return boolean.class;
		case "sets": return StringObjectMap.class;
		case "buriedItemId": return String.class;
		case "procedurallyGenerated": return boolean.class;
		case "procedurallyGeneratedPriority": return float.class;
		case "generationWeight": return float.class;
		case "minimumInstancesPerWorld": return InlineScript.class;
		case "maximumInstancesPerWorld": return InlineScript.class;
		case "withinTopLeftX": return InlineScript.class;
		case "withinTopLeftY": return InlineScript.class;
		case "withinBottomRightX": return InlineScript.class;
		case "withinBottomRightY": return InlineScript.class;
		case "minimumDistanceFromStart": return InlineScript.class;
		case "maximumDistanceFromStart": return InlineScript.class;
		case "randomiseFrequency": return WorldCellDumpRandomiser.class;
		case "updateSpringConfiguration": return boolean.class;
		// Any name outside the 25 cases, including a misspelling or a different letter case, ends
		// up here.
		default: throw new IllegalArgumentException(SafeStringFormatter.stringFormat(
			"unknown attribute '%s'",
			attributeName));
		}
	}

	/**
	 * Returns a new empty map on each call, because this type declares no translatable strings.
	 */
	@Override
	@NonNullByDefault
	public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
		RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
		// no translatable strings in this type
		return result;
	}
}
