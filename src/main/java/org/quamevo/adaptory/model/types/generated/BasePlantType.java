package org.quamevo.adaptory.model.types.generated;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.AbstractLoader;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.ElementPattern;
import org.quamevo.adaptory.game.HasSpineConfig;
import org.quamevo.adaptory.game.HasStoredMassDefinitions;
import org.quamevo.adaptory.game.HasUntranslatedLabel;
import org.quamevo.adaptory.game.HasWorldTileSize;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.PlantEvent;
import org.quamevo.adaptory.game.PlantExecState;
import org.quamevo.adaptory.game.RenderedWithTexture;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateMachineType;
import org.quamevo.adaptory.game.StringCommand;
import org.quamevo.adaptory.game.StringFloatMap;
import org.quamevo.adaptory.game.TargetSuppliedMassListInitialiser;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.MayHaveWikiPage;
import org.quamevo.adaptory.game.types.generated.ConversionLogic;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.model.RemovedWorldTypes;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.HasSelectionBoundsId;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.model.types.PlantTypeMethods;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.fmod.AutomaticFMODEventer;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.states.StateMachineConfig;
import org.quamevo.states.StateMachineLoader;

public abstract class BasePlantType
	extends CommonLoadedType
	implements PlantTypeMethods, StateMachineType, HasSelectionBoundsId, HasSpineConfig, HasStoredMassDefinitions, HasUntranslatedLabel, HasWorldTileSize, MayHaveWikiPage, RenderedWithTexture, SpineRenderedType, LoadedType, Immutable
{
	private double mass;
	private Element primaryElement;
	private boolean diggable;
	private ItemType seedItemType;
	private Element seedElement;
	private float growthAtCreation;
	private float maximumGrowth;
	private boolean makesFruit;
	private float fruitAtGrowth;
	private float fruitGrowthSize;
	private @Nullable ItemType fruitItemType;
	private double fruitMass;
	private @Nullable Element fruitElement;
	private float overgrownAtGrowth;
	private float automaticallyDropsFruitAtGrowth;
	private boolean automaticallyUprootsAtZeroGrowth;
	private boolean requiresFoundation;
	private boolean requiresCeiling;
	private boolean dependsOnTemperature;
	private double minimumTemperature;
	private double maximumTemperature;
	private boolean dependsOnLight;
	private double minimumLight;
	private double maximumLight;
	private boolean dependsOnAtmosphereElement;
	private @Nullable ElementPattern requiredAtmosphereElementPattern;
	private boolean dependsOnAtmospherePressure;
	private double minimumAtmospherePressure;
	private double maximumAtmospherePressure;
	private float renderDxInBuilding;
	private float renderDyInBuilding;
	private StateMachineConfig<PlantExecState> stateMachineConfig;
	private boolean hasGrowthState;
	private String quote;
	private @Nullable String selectionBoundsId;
	private RequiringCollectionLoaders.RuntimeStateCollection spineConfig;
	private StringFloatMap spineAnimationMix;
	private boolean spineRenderedAboveLiquid;
	private RequiringCollectionLoaders.InputMassDefinitionCollection inputMassDefinitions;
	private @Nullable ConversionLogic conversionLogic;
	private RequiringCollectionLoaders.OutputMassDefinitionCollection outputMassDefinitions;
	private TargetSuppliedMassListInitialiser targetSuppliedMassListInitialiser;
	private UntranslatedString label;
	private int worldTileWidth;
	private int worldTileHeight;
	private int worldTileDx;
	private int worldTileDy;
	private @Nullable RequiringList<@NonNull IntPair> customAffectedPoints;
	private @Nullable OniFilename textureFile;
	private float textureWidth;
	private float textureHeight;
	private @Nullable OniFilename atlasFile;
	private @Nullable OniFilename skeletonFile;
	private float animationMixDuration;
	private float animationTimeScale;
	private RequiringCollectionLoaders.AdditionalSkeletonDataCollection additionalSkeletons;
	private boolean flipSkeletonWhenFacingLeft;
	private boolean flipAdditionalSkeletonWhenFacingLeft;
	private float additionalHorizontalPosition;
	private float additionalVerticalPosition;
	
	public static final double DEFAULT_MASS = 10.0;
	public static final boolean DEFAULT_DIGGABLE = true;
	public static final float DEFAULT_GROWTH_AT_CREATION = 1.0f;
	public static final boolean DEFAULT_MAKES_FRUIT = false;
	public static final float DEFAULT_FRUIT_GROWTH_SIZE = 1f;
	public static final double DEFAULT_FRUIT_MASS = 1.0;
	public static final boolean DEFAULT_REQUIRES_FOUNDATION = true;
	public static final boolean DEFAULT_REQUIRES_CEILING = false;
	public static final boolean DEFAULT_DEPENDS_ON_TEMPERATURE = false;
	public static final boolean DEFAULT_DEPENDS_ON_LIGHT = false;
	public static final double DEFAULT_MINIMUM_LIGHT = 0;
	public static final double DEFAULT_MAXIMUM_LIGHT = 0;
	public static final boolean DEFAULT_DEPENDS_ON_ATMOSPHERE_ELEMENT = false;
	public static final boolean DEFAULT_DEPENDS_ON_ATMOSPHERE_PRESSURE = false;
	public static final double DEFAULT_MINIMUM_ATMOSPHERE_PRESSURE = 0;
	public static final double DEFAULT_MAXIMUM_ATMOSPHERE_PRESSURE = 0;
	public static final float DEFAULT_RENDER_DX_IN_BUILDING = 0;
	public static final boolean DEFAULT_HAS_GROWTH_STATE = true;
	public static final boolean DEFAULT_SPINE_RENDERED_ABOVE_LIQUID = false;
	public static final int DEFAULT_WORLD_TILE_WIDTH = 1;
	public static final int DEFAULT_WORLD_TILE_HEIGHT = 1;
	public static final int DEFAULT_WORLD_TILE_DX = 0;
	public static final int DEFAULT_WORLD_TILE_DY = 0;
	public static final float DEFAULT_ANIMATION_MIX_DURATION = 0.2f;
	public static final boolean DEFAULT_FLIP_SKELETON_WHEN_FACING_LEFT = true;
	public static final boolean DEFAULT_FLIP_ADDITIONAL_SKELETON_WHEN_FACING_LEFT = false;
	
	@Deprecated
	@NonNullByDefault
	public BasePlantType(String id)
	{
		super(id, new NullGameStateResolver());
	}
	
	@NonNullByDefault
	public BasePlantType(FileHandle file, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException
	{
		this(file, LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
	}
	
	@NonNullByDefault
	public BasePlantType(FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException
	{
		super(file, fileType, currentDatabase, gameStateResolver);
	}
	
	@NonNullByDefault
	public BasePlantType(String id, FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException
	{
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}
	
	@NonNullByDefault
	public BasePlantType(String id, FileHandle file, RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException
	{
		super(id, file, prop, currentDatabase, gameStateResolver);
	}
	
	@Override
	@NonNullByDefault
	protected void load(RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver)
	{
		fruitAtGrowth = prop.requireFloat("fruitAtGrowth");
		// 9999 acts as a "never" threshold. hasDropsFruitAtGrowth() is false unless this is below
		// maximumGrowth.
		automaticallyDropsFruitAtGrowth = prop.getFloat("automaticallyDropsFruitAtGrowth", 9999.0f);
		fruitGrowthSize = prop.getFloat("fruitGrowthSize", DEFAULT_FRUIT_GROWTH_SIZE);
		// Falls back to automaticallyDropsFruitAtGrowth minus fruitGrowthSize, so both are loaded
		// on the lines above.
		overgrownAtGrowth = prop.getFloat("overgrownAtGrowth", getAutomaticallyDropsFruitAtGrowth() - getFruitGrowthSize());
		additionalHorizontalPosition = prop.getFloat("additionalHorizontalPosition", 0.0f);
		additionalSkeletons = prop.requireAdditionalSkeletonDataCollection("additionalSkeletons", RequiringCollectionLoaders.AdditionalSkeletonDataCollection.emptyMap(), currentDatabase, gameStateResolver);
		additionalVerticalPosition = prop.getFloat("additionalVerticalPosition", 0.0f);
		animationMixDuration = prop.getFloat("animationMixDuration", DEFAULT_ANIMATION_MIX_DURATION);
		animationTimeScale = prop.getFloat("animationTimeScale", 1f);
		atlasFile = prop.getOniFilename("atlasFile", (OniFilename)null);
		automaticallyUprootsAtZeroGrowth = prop.getBoolean("automaticallyUprootsAtZeroGrowth", true);
		conversionLogic = prop.getConversionLogic("conversionLogic", (ConversionLogic)null);
		customAffectedPoints = prop.getIntPairList("customAffectedPoints", (RequiringList<@NonNull IntPair>)null);
		dependsOnAtmosphereElement = prop.getBoolean("dependsOnAtmosphereElement", DEFAULT_DEPENDS_ON_ATMOSPHERE_ELEMENT);
		dependsOnAtmospherePressure = prop.getBoolean("dependsOnAtmospherePressure", DEFAULT_DEPENDS_ON_ATMOSPHERE_PRESSURE);
		dependsOnLight = prop.getBoolean("dependsOnLight", DEFAULT_DEPENDS_ON_LIGHT);
		dependsOnTemperature = prop.getBoolean("dependsOnTemperature", DEFAULT_DEPENDS_ON_TEMPERATURE);
		diggable = prop.getBoolean("diggable", DEFAULT_DIGGABLE);
		flipAdditionalSkeletonWhenFacingLeft = prop.getBoolean("flipAdditionalSkeletonWhenFacingLeft", DEFAULT_FLIP_ADDITIONAL_SKELETON_WHEN_FACING_LEFT);
		flipSkeletonWhenFacingLeft = prop.getBoolean("flipSkeletonWhenFacingLeft", DEFAULT_FLIP_SKELETON_WHEN_FACING_LEFT);
		fruitElement = prop.getElement("fruitElement", (Element)null, currentDatabase);
		fruitItemType = prop.getItemType("fruitItemType", (ItemType)null, currentDatabase);
		fruitMass = prop.getDouble("fruitMass", 1.0);
		growthAtCreation = prop.getFloat("growthAtCreation", DEFAULT_GROWTH_AT_CREATION);
		hasGrowthState = prop.getBoolean("hasGrowthState", DEFAULT_HAS_GROWTH_STATE);
		inputMassDefinitions = prop.requireInputMassDefinitionCollection("inputMassDefinitions", RequiringCollectionLoaders.InputMassDefinitionCollection.emptyMap(), currentDatabase, gameStateResolver);
		// Must stay ahead of the quote line, which reads getLabel() to build its default. The
		// fallback label comes from the type id through getDefaultLabel().
		label = prop.requireUntranslatedString("label", requireDefaultLabel());
		makesFruit = prop.getBoolean("makesFruit", DEFAULT_MAKES_FRUIT);
		mass = prop.getDouble("mass", DEFAULT_MASS);
		maximumAtmospherePressure = prop.getDouble("maximumAtmospherePressure", DEFAULT_MAXIMUM_ATMOSPHERE_PRESSURE);
		maximumGrowth = prop.requireFloat("maximumGrowth");
		maximumLight = prop.getDouble("maximumLight", DEFAULT_MAXIMUM_LIGHT);
		maximumTemperature = prop.requireDouble("maximumTemperature");
		minimumAtmospherePressure = prop.getDouble("minimumAtmospherePressure", DEFAULT_MINIMUM_ATMOSPHERE_PRESSURE);
		minimumLight = prop.getDouble("minimumLight", DEFAULT_MINIMUM_LIGHT);
		minimumTemperature = prop.requireDouble("minimumTemperature");
		outputMassDefinitions = prop.requireOutputMassDefinitionCollection("outputMassDefinitions", RequiringCollectionLoaders.OutputMassDefinitionCollection.emptyMap(), currentDatabase, gameStateResolver);
		primaryElement = prop.requireElement("primaryElement", currentDatabase);
		// The default quote is built from getLabel(), so label must be loaded before this line.
		// With label "Mealwood" the default is "A mealwood.".
		quote = prop.requireString("quote", SafeStringFormatter.sf("A %s.", StringUtil.lowercase(getLabel().getEnglish())));
		renderDxInBuilding = prop.getFloat("renderDxInBuilding", DEFAULT_RENDER_DX_IN_BUILDING);
		renderDyInBuilding = prop.getFloat("renderDyInBuilding", -0.25f);
		requiredAtmosphereElementPattern = prop.getElementPattern("requiredAtmosphereElementPattern", (ElementPattern)null);
		requiresCeiling = prop.getBoolean("requiresCeiling", DEFAULT_REQUIRES_CEILING);
		requiresFoundation = prop.getBoolean("requiresFoundation", DEFAULT_REQUIRES_FOUNDATION);
		seedElement = prop.requireElement("seedElement", currentDatabase);
		seedItemType = prop.requireItemType("seedItemType", currentDatabase);
		selectionBoundsId = prop.getString("selectionBoundsId", (String)null);
		skeletonFile = prop.getOniFilename("skeletonFile", (OniFilename)null);
		spineAnimationMix = prop.getStringFloatMap("spineAnimationMix", StringFloatMap.emptyMap());
		spineConfig = prop.getRuntimeStateCollection("spineConfig", RequiringCollectionLoaders.RuntimeStateCollection.emptyMap(), currentDatabase, gameStateResolver);
		spineRenderedAboveLiquid = prop.getBoolean("spineRenderedAboveLiquid", DEFAULT_SPINE_RENDERED_ABOVE_LIQUID);
		// The state machine is read from a separate file named by this key. Its events must match
		// PlantEvent constant names, because valueOf throws on any other string.
		stateMachineConfig = loadStateMachineConfig(prop, "stateMachineConfig");
		targetSuppliedMassListInitialiser = prop.requireTargetSuppliedMassListInitialiser("targetSuppliedMassListInitialiser", TargetSuppliedMassListInitialiser.DEFAULT);
		textureFile = prop.getOniFilename("textureFile", (OniFilename)null);
		textureHeight = prop.getFloat("textureHeight", 1f);
		textureWidth = prop.getFloat("textureWidth", 1f);
		worldTileDx = prop.getInt("worldTileDx", DEFAULT_WORLD_TILE_DX);
		worldTileDy = prop.getInt("worldTileDy", DEFAULT_WORLD_TILE_DY);
		worldTileHeight = prop.getInt("worldTileHeight", DEFAULT_WORLD_TILE_HEIGHT);
		worldTileWidth = prop.getInt("worldTileWidth", DEFAULT_WORLD_TILE_WIDTH);
		
		// Runs after spineConfig is assigned, because it attaches sound events to that collection
		// under the "Plants" group keyed by this id.
		AutomaticFMODEventer.applyTo(
				this.spineConfig,
				gameStateResolver.getFMODPlayer(),
				"Plants",
				this.id);
		
		// These checks run after every field is read, so a required key that resolved to null
		// fails the whole load here rather than later on first use.
		NullUtils.requireNonNull("@NonNull primaryElement", this.primaryElement);
		NullUtils.requireNonNull("@NonNull seedItemType", this.seedItemType);
		NullUtils.requireNonNull("@NonNull seedElement", this.seedElement);
		NullUtils.requireNonNull("@NonNull quote", this.quote);
		NullUtils.requireNonNull("@NonNull inputMassDefinitions", this.inputMassDefinitions);
		NullUtils.requireNonNull("@NonNull outputMassDefinitions", this.outputMassDefinitions);
		NullUtils.requireNonNull("@NonNull targetSuppliedMassListInitialiser", this.targetSuppliedMassListInitialiser);
		NullUtils.requireNonNull("@NonNull label", this.label);
		NullUtils.requireNonNull("@NonNull additionalSkeletons", this.additionalSkeletons);
	}
	
	@NonNullByDefault
	private StateMachineConfig<PlantExecState> loadStateMachineConfig(RequiringProperties prop, String key) {
		try {
			return new StateMachineLoader<PlantExecState, PlantEvent, StringCommand>() {
				@Override protected PlantEvent createNewEvent(String string) {return PlantEvent.valueOf(string);}
				@Override protected StringCommand createNewCommand(String string) {return new StringCommand(string);}
				@Override protected PlantExecState createNewState(String key) {return new PlantExecState(key);}
				@Override protected StateMachineConfig<PlantExecState> createNewStateMachineConfig(PlantExecState init) {return new StateMachineConfig<>(init);}
			}.load(prop.requireFileHandle(key));
		} catch (IOException e) {throw new IllegalArgumentException(e);
		} catch (RuntimeException e) {throw new RuntimeException(SafeStringFormatter.sf("could not load %s: %s", prop.getLoadedFileHandle(), e.getMessage()), e);}
	}
	
	public double getMass() {
		return this.mass;
	}
	
	@Deprecated
	public void setMass(double mass) {
		this.mass = mass;
		// The deprecated setters flag every database for reload after a change. The init variants
		// only assign the field, for use while building.
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initMass(double mass) {
		this.mass = mass;
	}
	
	public @NonNull Element getPrimaryElement() {
		return this.primaryElement;
	}
	
	@Deprecated
	public void setPrimaryElement(@NonNull Element primaryElement) {
		this.primaryElement = primaryElement;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initPrimaryElement(@NonNull Element primaryElement) {
		this.primaryElement = primaryElement;
	}
	
	public @NonNull Element requirePrimaryElement() {
		@NonNull Element primaryElement = this.getPrimaryElement();
		if (primaryElement == null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "primaryElement", this));
		return primaryElement;
	}
	
	public boolean hasPrimaryElement() {
		return this.getPrimaryElement() != null;
	}
	
	public boolean isDiggable() {
		return this.diggable;
	}
	
	@Deprecated
	public void setDiggable(boolean diggable) {
		this.diggable = diggable;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initDiggable(boolean diggable) {
		this.diggable = diggable;
	}
	
	public @NonNull ItemType getSeedItemType() {
		return this.seedItemType;
	}
	
	@Deprecated
	public void setSeedItemType(@NonNull ItemType seedItemType) {
		this.seedItemType = seedItemType;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initSeedItemType(@NonNull ItemType seedItemType) {
		this.seedItemType = seedItemType;
	}
	
	public @NonNull ItemType requireSeedItemType() {
		@NonNull ItemType seedItemType = this.getSeedItemType();
		if (seedItemType == null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "seedItemType", this));
		return seedItemType;
	}
	
	@Override
	public boolean hasSeedItemType() {
		return this.getSeedItemType() != null;
	}
	
	public @NonNull Element getSeedElement() {
		return this.seedElement;
	}
	
	@Deprecated
	public void setSeedElement(@NonNull Element seedElement) {
		this.seedElement = seedElement;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initSeedElement(@NonNull Element seedElement) {
		this.seedElement = seedElement;
	}
	
	public @NonNull Element requireSeedElement() {
		@NonNull Element seedElement = this.getSeedElement();
		if (seedElement == null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "seedElement", this));
		return seedElement;
	}
	
	public boolean hasSeedElement() {
		return this.getSeedElement() != null;
	}
	
	public float getGrowthAtCreation() {
		return this.growthAtCreation;
	}
	
	@Deprecated
	public void setGrowthAtCreation(float growthAtCreation) {
		this.growthAtCreation = growthAtCreation;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initGrowthAtCreation(float growthAtCreation) {
		this.growthAtCreation = growthAtCreation;
	}
	
	public float getMaximumGrowth() {
		return this.maximumGrowth;
	}
	
	@Deprecated
	public void setMaximumGrowth(float maximumGrowth) {
		this.maximumGrowth = maximumGrowth;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initMaximumGrowth(float maximumGrowth) {
		this.maximumGrowth = maximumGrowth;
	}
	
	public boolean isMakesFruit() {
		return this.makesFruit;
	}
	
	@Deprecated
	public void setMakesFruit(boolean makesFruit) {
		this.makesFruit = makesFruit;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initMakesFruit(boolean makesFruit) {
		this.makesFruit = makesFruit;
	}
	
	public float getFruitAtGrowth() {
		return this.fruitAtGrowth;
	}
	
	@Deprecated
	public void setFruitAtGrowth(float fruitAtGrowth) {
		this.fruitAtGrowth = fruitAtGrowth;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initFruitAtGrowth(float fruitAtGrowth) {
		this.fruitAtGrowth = fruitAtGrowth;
	}
	
	public float getFruitGrowthSize() {
		return this.fruitGrowthSize;
	}
	
	@Deprecated
	public void setFruitGrowthSize(float fruitGrowthSize) {
		this.fruitGrowthSize = fruitGrowthSize;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initFruitGrowthSize(float fruitGrowthSize) {
		this.fruitGrowthSize = fruitGrowthSize;
	}
	
	public @Nullable ItemType getFruitItemType() {
		return this.fruitItemType;
	}
	
	@Deprecated
	public void setFruitItemType(@Nullable ItemType fruitItemType) {
		this.fruitItemType = fruitItemType;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initFruitItemType(@Nullable ItemType fruitItemType) {
		this.fruitItemType = fruitItemType;
	}
	
	public @NonNull ItemType requireFruitItemType() {
		ItemType fruitItemType = this.getFruitItemType();
		if (fruitItemType == null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "fruitItemType", this));
		return fruitItemType;
	}
	
	public boolean hasFruitItemType() {
		return this.getFruitItemType() != null;
	}
	
	public double getFruitMass() {
		return this.fruitMass;
	}
	
	@Deprecated
	public void setFruitMass(double fruitMass) {
		this.fruitMass = fruitMass;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initFruitMass(double fruitMass) {
		this.fruitMass = fruitMass;
	}
	
	public @Nullable Element getFruitElement() {
		return this.fruitElement;
	}
	
	@Deprecated
	public void setFruitElement(@Nullable Element fruitElement) {
		this.fruitElement = fruitElement;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initFruitElement(@Nullable Element fruitElement) {
		this.fruitElement = fruitElement;
	}
	
	public @NonNull Element requireFruitElement() {
		Element fruitElement = this.getFruitElement();
		if (fruitElement == null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "fruitElement", this));
		return fruitElement;
	}
	
	public boolean hasFruitElement() {
		return this.getFruitElement() != null;
	}
	
	public float getOvergrownAtGrowth() {
		return this.overgrownAtGrowth;
	}
	
	@Deprecated
	public void setOvergrownAtGrowth(float overgrownAtGrowth) {
		this.overgrownAtGrowth = overgrownAtGrowth;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initOvergrownAtGrowth(float overgrownAtGrowth) {
		this.overgrownAtGrowth = overgrownAtGrowth;
	}
	
	public float getAutomaticallyDropsFruitAtGrowth() {
		return this.automaticallyDropsFruitAtGrowth;
	}
	
	@Deprecated
	public void setAutomaticallyDropsFruitAtGrowth(float automaticallyDropsFruitAtGrowth) {
		this.automaticallyDropsFruitAtGrowth = automaticallyDropsFruitAtGrowth;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initAutomaticallyDropsFruitAtGrowth(float automaticallyDropsFruitAtGrowth) {
		this.automaticallyDropsFruitAtGrowth = automaticallyDropsFruitAtGrowth;
	}
	
	public boolean isAutomaticallyUprootsAtZeroGrowth() {
		return this.automaticallyUprootsAtZeroGrowth;
	}
	
	@Deprecated
	public void setAutomaticallyUprootsAtZeroGrowth(boolean automaticallyUprootsAtZeroGrowth) {
		this.automaticallyUprootsAtZeroGrowth = automaticallyUprootsAtZeroGrowth;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initAutomaticallyUprootsAtZeroGrowth(boolean automaticallyUprootsAtZeroGrowth) {
		this.automaticallyUprootsAtZeroGrowth = automaticallyUprootsAtZeroGrowth;
	}
	
	public boolean isRequiresFoundation() {
		return this.requiresFoundation;
	}
	
	@Deprecated
	public void setRequiresFoundation(boolean requiresFoundation) {
		this.requiresFoundation = requiresFoundation;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initRequiresFoundation(boolean requiresFoundation) {
		this.requiresFoundation = requiresFoundation;
	}
	
	public boolean isRequiresCeiling() {
		return this.requiresCeiling;
	}
	
	@Deprecated
	public void setRequiresCeiling(boolean requiresCeiling) {
		this.requiresCeiling = requiresCeiling;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initRequiresCeiling(boolean requiresCeiling) {
		this.requiresCeiling = requiresCeiling;
	}
	
	public boolean isDependsOnTemperature() {
		return this.dependsOnTemperature;
	}
	
	@Deprecated
	public void setDependsOnTemperature(boolean dependsOnTemperature) {
		this.dependsOnTemperature = dependsOnTemperature;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initDependsOnTemperature(boolean dependsOnTemperature) {
		this.dependsOnTemperature = dependsOnTemperature;
	}
	
	public double getMinimumTemperature() {
		return this.minimumTemperature;
	}
	
	@Deprecated
	public void setMinimumTemperature(double minimumTemperature) {
		this.minimumTemperature = minimumTemperature;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initMinimumTemperature(double minimumTemperature) {
		this.minimumTemperature = minimumTemperature;
	}
	
	public double getMaximumTemperature() {
		return this.maximumTemperature;
	}
	
	@Deprecated
	public void setMaximumTemperature(double maximumTemperature) {
		this.maximumTemperature = maximumTemperature;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initMaximumTemperature(double maximumTemperature) {
		this.maximumTemperature = maximumTemperature;
	}
	
	public boolean isDependsOnLight() {
		return this.dependsOnLight;
	}
	
	@Deprecated
	public void setDependsOnLight(boolean dependsOnLight) {
		this.dependsOnLight = dependsOnLight;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initDependsOnLight(boolean dependsOnLight) {
		this.dependsOnLight = dependsOnLight;
	}
	
	public double getMinimumLight() {
		return this.minimumLight;
	}
	
	@Deprecated
	public void setMinimumLight(double minimumLight) {
		this.minimumLight = minimumLight;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initMinimumLight(double minimumLight) {
		this.minimumLight = minimumLight;
	}
	
	/**
	 * A light bound counts as set only when it is positive. The default of 0 means no bound.
	 */
	public boolean hasMinimumLight() {
		return this.getMinimumLight() > 0;
	}
	
	public double getMaximumLight() {
		return this.maximumLight;
	}
	
	@Deprecated
	public void setMaximumLight(double maximumLight) {
		this.maximumLight = maximumLight;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initMaximumLight(double maximumLight) {
		this.maximumLight = maximumLight;
	}
	
	public boolean hasMaximumLight() {
		return this.getMaximumLight() > 0;
	}
	
	public boolean isDependsOnAtmosphereElement() {
		return this.dependsOnAtmosphereElement;
	}
	
	@Deprecated
	public void setDependsOnAtmosphereElement(boolean dependsOnAtmosphereElement) {
		this.dependsOnAtmosphereElement = dependsOnAtmosphereElement;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initDependsOnAtmosphereElement(boolean dependsOnAtmosphereElement) {
		this.dependsOnAtmosphereElement = dependsOnAtmosphereElement;
	}
	
	public @Nullable ElementPattern getRequiredAtmosphereElementPattern() {
		return this.requiredAtmosphereElementPattern;
	}
	
	@Deprecated
	public void setRequiredAtmosphereElementPattern(@Nullable ElementPattern requiredAtmosphereElementPattern) {
		this.requiredAtmosphereElementPattern = requiredAtmosphereElementPattern;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initRequiredAtmosphereElementPattern(@Nullable ElementPattern requiredAtmosphereElementPattern) {
		this.requiredAtmosphereElementPattern = requiredAtmosphereElementPattern;
	}
	
	public @NonNull ElementPattern requireRequiredAtmosphereElementPattern() {
		ElementPattern requiredAtmosphereElementPattern = this.getRequiredAtmosphereElementPattern();
		if (requiredAtmosphereElementPattern == null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "requiredAtmosphereElementPattern", this));
		return requiredAtmosphereElementPattern;
	}
	
	public boolean hasRequiredAtmosphereElementPattern() {
		return this.getRequiredAtmosphereElementPattern() != null;
	}
	
	public boolean isDependsOnAtmospherePressure() {
		return this.dependsOnAtmospherePressure;
	}
	
	@Deprecated
	public void setDependsOnAtmospherePressure(boolean dependsOnAtmospherePressure) {
		this.dependsOnAtmospherePressure = dependsOnAtmospherePressure;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initDependsOnAtmospherePressure(boolean dependsOnAtmospherePressure) {
		this.dependsOnAtmospherePressure = dependsOnAtmospherePressure;
	}
	
	public double getMinimumAtmospherePressure() {
		return this.minimumAtmospherePressure;
	}
	
	@Deprecated
	public void setMinimumAtmospherePressure(double minimumAtmospherePressure) {
		this.minimumAtmospherePressure = minimumAtmospherePressure;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initMinimumAtmospherePressure(double minimumAtmospherePressure) {
		this.minimumAtmospherePressure = minimumAtmospherePressure;
	}
	
	/**
	 * As with light, a pressure bound of 0 or less means no bound.
	 */
	public boolean hasMinimumAtmospherePressure() {
		return this.getMinimumAtmospherePressure() > 0;
	}
	
	public double getMaximumAtmospherePressure() {
		return this.maximumAtmospherePressure;
	}
	
	@Deprecated
	public void setMaximumAtmospherePressure(double maximumAtmospherePressure) {
		this.maximumAtmospherePressure = maximumAtmospherePressure;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initMaximumAtmospherePressure(double maximumAtmospherePressure) {
		this.maximumAtmospherePressure = maximumAtmospherePressure;
	}
	
	public boolean hasMaximumAtmospherePressure() {
		return this.getMaximumAtmospherePressure() > 0;
	}
	
	public float getRenderDxInBuilding() {
		return this.renderDxInBuilding;
	}
	
	@Deprecated
	public void setRenderDxInBuilding(float renderDxInBuilding) {
		this.renderDxInBuilding = renderDxInBuilding;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initRenderDxInBuilding(float renderDxInBuilding) {
		this.renderDxInBuilding = renderDxInBuilding;
	}
	
	/**
	 * Only a positive offset counts, so a negative renderDxInBuilding reports false.
	 */
	public boolean hasRenderDxInBuilding() {
		return this.getRenderDxInBuilding() > 0;
	}
	
	public float getRenderDyInBuilding() {
		return this.renderDyInBuilding;
	}
	
	@Deprecated
	public void setRenderDyInBuilding(float renderDyInBuilding) {
		this.renderDyInBuilding = renderDyInBuilding;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initRenderDyInBuilding(float renderDyInBuilding) {
		this.renderDyInBuilding = renderDyInBuilding;
	}
	
	@Override
	public StateMachineConfig<PlantExecState> getStateMachineConfig() {
		return this.stateMachineConfig;
	}
	
	@Deprecated
	public void setStateMachineConfig(StateMachineConfig<PlantExecState> stateMachineConfig) {
		this.stateMachineConfig = stateMachineConfig;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initStateMachineConfig(StateMachineConfig<PlantExecState> stateMachineConfig) {
		this.stateMachineConfig = stateMachineConfig;
	}
	
	public @NonNull StateMachineConfig<PlantExecState> requireStateMachineConfig() {
		StateMachineConfig<PlantExecState> stateMachineConfig = this.getStateMachineConfig();
		if (stateMachineConfig == null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "stateMachineConfig", this));
		return stateMachineConfig;
	}
	
	@Override
	public boolean hasStateMachineConfig() {
		return this.getStateMachineConfig() != null;
	}
	
	public boolean hasGrowthState() {
		return this.hasGrowthState;
	}
	
	@Deprecated
	public void setHasGrowthState(boolean hasGrowthState) {
		this.hasGrowthState = hasGrowthState;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initHasGrowthState(boolean hasGrowthState) {
		this.hasGrowthState = hasGrowthState;
	}
	
	public @NonNull String getQuote() {
		return this.quote;
	}
	
	@Deprecated
	public void setQuote(@NonNull String quote) {
		this.quote = quote;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initQuote(@NonNull String quote) {
		this.quote = quote;
	}
	
	public @NonNull String requireQuote() {
		@NonNull String quote = this.getQuote();
		if (quote == null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "quote", this));
		return quote;
	}
	
	public boolean hasQuote() {
		return this.getQuote() != null;
	}
	
	@Override
	public @Nullable String getSelectionBoundsId() {
		return this.selectionBoundsId;
	}
	
	@Deprecated
	public void setSelectionBoundsId(@Nullable String selectionBoundsId) {
		this.selectionBoundsId = selectionBoundsId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initSelectionBoundsId(@Nullable String selectionBoundsId) {
		this.selectionBoundsId = selectionBoundsId;
	}
	
	@Override
	public @NonNull String requireSelectionBoundsId() {
		String selectionBoundsId = this.getSelectionBoundsId();
		if (selectionBoundsId == null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "selectionBoundsId", this));
		return selectionBoundsId;
	}
	
	@Override
	public boolean hasSelectionBoundsId() {
		return this.getSelectionBoundsId() != null;
	}
	
	@Override
	public RequiringCollectionLoaders.RuntimeStateCollection getSpineConfig() {
		return this.spineConfig;
	}
	
	@Deprecated
	public void setSpineConfig(RequiringCollectionLoaders.RuntimeStateCollection spineConfig) {
		this.spineConfig = spineConfig;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initSpineConfig(RequiringCollectionLoaders.RuntimeStateCollection spineConfig) {
		this.spineConfig = spineConfig;
	}
	
	@Override
	public RequiringCollectionLoaders.@NonNull RuntimeStateCollection requireSpineConfig() {
		RequiringCollectionLoaders.RuntimeStateCollection spineConfig = this.getSpineConfig();
		if (spineConfig == null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "spineConfig", this));
		return spineConfig;
	}
	
	@Override
	public boolean hasSpineConfig() {
		return this.getSpineConfig() != null;
	}
	
	@Override
	public StringFloatMap getSpineAnimationMix() {
		return this.spineAnimationMix;
	}
	
	@Deprecated
	public void setSpineAnimationMix(StringFloatMap spineAnimationMix) {
		this.spineAnimationMix = spineAnimationMix;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initSpineAnimationMix(StringFloatMap spineAnimationMix) {
		this.spineAnimationMix = spineAnimationMix;
	}
	
	@Override
	public @NonNull StringFloatMap requireSpineAnimationMix() {
		StringFloatMap spineAnimationMix = this.getSpineAnimationMix();
		if (spineAnimationMix == null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "spineAnimationMix", this));
		return spineAnimationMix;
	}
	
	@Override
	public boolean hasSpineAnimationMix() {
		return this.getSpineAnimationMix() != null;
	}
	
	public boolean isSpineRenderedAboveLiquid() {
		return this.spineRenderedAboveLiquid;
	}
	
	@Deprecated
	public void setSpineRenderedAboveLiquid(boolean spineRenderedAboveLiquid) {
		this.spineRenderedAboveLiquid = spineRenderedAboveLiquid;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initSpineRenderedAboveLiquid(boolean spineRenderedAboveLiquid) {
		this.spineRenderedAboveLiquid = spineRenderedAboveLiquid;
	}
	
	@Override
	public RequiringCollectionLoaders.@NonNull InputMassDefinitionCollection getInputMassDefinitions() {
		return this.inputMassDefinitions;
	}
	
	@Deprecated
	public void setInputMassDefinitions(RequiringCollectionLoaders.@NonNull InputMassDefinitionCollection inputMassDefinitions) {
		this.inputMassDefinitions = inputMassDefinitions;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initInputMassDefinitions(RequiringCollectionLoaders.@NonNull InputMassDefinitionCollection inputMassDefinitions) {
		this.inputMassDefinitions = inputMassDefinitions;
	}
	
	@Override
	public RequiringCollectionLoaders.@NonNull InputMassDefinitionCollection requireInputMassDefinitions() {
		RequiringCollectionLoaders.@NonNull InputMassDefinitionCollection inputMassDefinitions = this.getInputMassDefinitions();
		if (inputMassDefinitions == null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "inputMassDefinitions", this));
		return inputMassDefinitions;
	}
	
	public boolean hasInputMassDefinitions() {
		return this.getInputMassDefinitions() != null;
	}
	
	public @Nullable ConversionLogic getConversionLogic() {
		return this.conversionLogic;
	}
	
	@Deprecated
	public void setConversionLogic(@Nullable ConversionLogic conversionLogic) {
		this.conversionLogic = conversionLogic;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initConversionLogic(@Nullable ConversionLogic conversionLogic) {
		this.conversionLogic = conversionLogic;
	}
	
	@Override
	public @NonNull ConversionLogic requireConversionLogic() {
		ConversionLogic conversionLogic = this.getConversionLogic();
		if (conversionLogic == null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "conversionLogic", this));
		return conversionLogic;
	}
	
	@Override
	public boolean hasConversionLogic() {
		return this.getConversionLogic() != null;
	}
	
	@Override
	public RequiringCollectionLoaders.@NonNull OutputMassDefinitionCollection getOutputMassDefinitions() {
		return this.outputMassDefinitions;
	}
	
	@Deprecated
	public void setOutputMassDefinitions(RequiringCollectionLoaders.@NonNull OutputMassDefinitionCollection outputMassDefinitions) {
		this.outputMassDefinitions = outputMassDefinitions;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initOutputMassDefinitions(RequiringCollectionLoaders.@NonNull OutputMassDefinitionCollection outputMassDefinitions) {
		this.outputMassDefinitions = outputMassDefinitions;
	}
	
	@Override
	public RequiringCollectionLoaders.@NonNull OutputMassDefinitionCollection requireOutputMassDefinitions() {
		RequiringCollectionLoaders.@NonNull OutputMassDefinitionCollection outputMassDefinitions = this.getOutputMassDefinitions();
		if (outputMassDefinitions == null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "outputMassDefinitions", this));
		return outputMassDefinitions;
	}
	
	public boolean hasOutputMassDefinitions() {
		return this.getOutputMassDefinitions() != null;
	}
	
	@Override
	public @NonNull TargetSuppliedMassListInitialiser getTargetSuppliedMassListInitialiser() {
		return this.targetSuppliedMassListInitialiser;
	}
	
	@Deprecated
	public void setTargetSuppliedMassListInitialiser(@NonNull TargetSuppliedMassListInitialiser targetSuppliedMassListInitialiser) {
		this.targetSuppliedMassListInitialiser = targetSuppliedMassListInitialiser;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initTargetSuppliedMassListInitialiser(@NonNull TargetSuppliedMassListInitialiser targetSuppliedMassListInitialiser) {
		this.targetSuppliedMassListInitialiser = targetSuppliedMassListInitialiser;
	}
	
	public @NonNull TargetSuppliedMassListInitialiser requireTargetSuppliedMassListInitialiser() {
		@NonNull TargetSuppliedMassListInitialiser targetSuppliedMassListInitialiser = this.getTargetSuppliedMassListInitialiser();
		if (targetSuppliedMassListInitialiser == null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "targetSuppliedMassListInitialiser", this));
		return targetSuppliedMassListInitialiser;
	}
	
	public boolean hasTargetSuppliedMassListInitialiser() {
		return this.getTargetSuppliedMassListInitialiser() != null;
	}
	
	@Override
	public @NonNull UntranslatedString getLabel() {
		return this.label;
	}
	
	@Deprecated
	public void setLabel(@NonNull UntranslatedString label) {
		this.label = label;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initLabel(@NonNull UntranslatedString label) {
		this.label = label;
	}
	
	public @NonNull UntranslatedString requireLabel() {
		@NonNull UntranslatedString label = this.getLabel();
		if (label == null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "label", this));
		return label;
	}
	
	public boolean hasLabel() {
		return this.getLabel() != null;
	}
	
	@Override
	public int getWorldTileWidth() {
		return this.worldTileWidth;
	}
	
	@Deprecated
	public void setWorldTileWidth(int worldTileWidth) {
		this.worldTileWidth = worldTileWidth;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initWorldTileWidth(int worldTileWidth) {
		this.worldTileWidth = worldTileWidth;
	}
	
	@Override
	public int getWorldTileHeight() {
		return this.worldTileHeight;
	}
	
	@Deprecated
	public void setWorldTileHeight(int worldTileHeight) {
		this.worldTileHeight = worldTileHeight;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initWorldTileHeight(int worldTileHeight) {
		this.worldTileHeight = worldTileHeight;
	}
	
	@Override
	public int getWorldTileDx() {
		return this.worldTileDx;
	}
	
	@Deprecated
	public void setWorldTileDx(int worldTileDx) {
		this.worldTileDx = worldTileDx;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initWorldTileDx(int worldTileDx) {
		this.worldTileDx = worldTileDx;
	}
	
	@Override
	public int getWorldTileDy() {
		return this.worldTileDy;
	}
	
	@Deprecated
	public void setWorldTileDy(int worldTileDy) {
		this.worldTileDy = worldTileDy;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initWorldTileDy(int worldTileDy) {
		this.worldTileDy = worldTileDy;
	}
	
	@Override
	public @Nullable RequiringList<@NonNull IntPair> getCustomAffectedPoints() {
		return this.customAffectedPoints;
	}
	
	@Deprecated
	public void setCustomAffectedPoints(@Nullable RequiringList<@NonNull IntPair> customAffectedPoints) {
		this.customAffectedPoints = customAffectedPoints;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initCustomAffectedPoints(@Nullable RequiringList<@NonNull IntPair> customAffectedPoints) {
		this.customAffectedPoints = customAffectedPoints;
	}
	
	/**
	 * Convenience method for {@link #requireCustomAffectedPoints()} followed by {@link RequiringList#clear()}
	 * and {@link CommonWorldDatabases#forceDatabasesToBeReloadedNextTime(boolean)}.
	 */
	@Deprecated
	public void clearCustomAffectedPoints() {
		this.requireCustomAffectedPoints().clear();
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	@Override
	public @NonNull RequiringList<@NonNull IntPair> requireCustomAffectedPoints() {
		RequiringList<@NonNull IntPair> customAffectedPoints = this.getCustomAffectedPoints();
		if (customAffectedPoints == null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "customAffectedPoints", this));
		return customAffectedPoints;
	}
	
	@Override
	public boolean hasCustomAffectedPoints() {
		return this.getCustomAffectedPoints() != null;
	}
	
	@Override
	public @Nullable OniFilename getTextureFile() {
		return this.textureFile;
	}
	
	@Deprecated
	public void setTextureFile(@Nullable OniFilename textureFile) {
		this.textureFile = textureFile;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initTextureFile(@Nullable OniFilename textureFile) {
		this.textureFile = textureFile;
	}
	
	public @NonNull OniFilename requireTextureFile() {
		OniFilename textureFile = this.getTextureFile();
		if (textureFile == null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "textureFile", this));
		return textureFile;
	}
	
	public boolean hasTextureFile() {
		return this.getTextureFile() != null;
	}
	
	@Override
	public float getTextureWidth() {
		return this.textureWidth;
	}
	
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
		return this.textureHeight;
	}
	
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
		return this.atlasFile;
	}
	
	@Deprecated
	public void setAtlasFile(@Nullable OniFilename atlasFile) {
		this.atlasFile = atlasFile;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initAtlasFile(@Nullable OniFilename atlasFile) {
		this.atlasFile = atlasFile;
	}
	
	@Override
	public @NonNull OniFilename requireAtlasFile() {
		OniFilename atlasFile = this.getAtlasFile();
		if (atlasFile == null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "atlasFile", this));
		return atlasFile;
	}
	
	@Override
	public boolean hasAtlasFile() {
		return this.getAtlasFile() != null;
	}
	
	@Override
	public @Nullable OniFilename getSkeletonFile() {
		return this.skeletonFile;
	}
	
	@Deprecated
	public void setSkeletonFile(@Nullable OniFilename skeletonFile) {
		this.skeletonFile = skeletonFile;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initSkeletonFile(@Nullable OniFilename skeletonFile) {
		this.skeletonFile = skeletonFile;
	}
	
	@Override
	public @NonNull OniFilename requireSkeletonFile() {
		OniFilename skeletonFile = this.getSkeletonFile();
		if (skeletonFile == null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "skeletonFile", this));
		return skeletonFile;
	}
	
	@Override
	public boolean hasSkeletonFile() {
		return this.getSkeletonFile() != null;
	}
	
	@Override
	public float getAnimationMixDuration() {
		return this.animationMixDuration;
	}
	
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
		return this.animationTimeScale;
	}
	
	@Deprecated
	public void setAnimationTimeScale(float animationTimeScale) {
		this.animationTimeScale = animationTimeScale;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initAnimationTimeScale(float animationTimeScale) {
		this.animationTimeScale = animationTimeScale;
	}
	
	@Override
	public RequiringCollectionLoaders.@NonNull AdditionalSkeletonDataCollection getAdditionalSkeletons() {
		return this.additionalSkeletons;
	}
	
	@Deprecated
	public void setAdditionalSkeletons(RequiringCollectionLoaders.@NonNull AdditionalSkeletonDataCollection additionalSkeletons) {
		this.additionalSkeletons = additionalSkeletons;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initAdditionalSkeletons(RequiringCollectionLoaders.@NonNull AdditionalSkeletonDataCollection additionalSkeletons) {
		this.additionalSkeletons = additionalSkeletons;
	}
	
	public RequiringCollectionLoaders.@NonNull AdditionalSkeletonDataCollection requireAdditionalSkeletons() {
		RequiringCollectionLoaders.@NonNull AdditionalSkeletonDataCollection additionalSkeletons = this.getAdditionalSkeletons();
		if (additionalSkeletons == null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "additionalSkeletons", this));
		return additionalSkeletons;
	}
	
	public boolean hasAdditionalSkeletons() {
		return this.getAdditionalSkeletons() != null;
	}
	
	@Override
	public boolean isFlipSkeletonWhenFacingLeft() {
		return this.flipSkeletonWhenFacingLeft;
	}
	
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
		return this.flipAdditionalSkeletonWhenFacingLeft;
	}
	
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
		return this.additionalHorizontalPosition;
	}
	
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
		return this.additionalVerticalPosition;
	}
	
	@Deprecated
	public void setAdditionalVerticalPosition(float additionalVerticalPosition) {
		this.additionalVerticalPosition = additionalVerticalPosition;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initAdditionalVerticalPosition(float additionalVerticalPosition) {
		this.additionalVerticalPosition = additionalVerticalPosition;
	}
	
	public boolean isDebugPlantType()
	{
		// Debug plant types are recognised only by the "debug-" id prefix.
		return getId().startsWith("debug-");
	}
	
	public int getFruitCount()
	{
		// Counts whole fruit steps between fruitAtGrowth and maximumGrowth. For example,
		// maximumGrowth 10, fruitAtGrowth 4 and fruitGrowthSize 2 give floor(6 / 2) = 3. If
		// fruitGrowthSize is 0, the float division gives Infinity or NaN before flooring.
		return MathUtils.floor((getMaximumGrowth() - getFruitAtGrowth()) / (getFruitGrowthSize()));
	}
	
	public boolean hasDropsFruitAtGrowth()
	{
		// True only when the automatic drop threshold can be reached below maximum growth. The
		// default of 9999 makes this false for ordinary growth ranges.
		return getAutomaticallyDropsFruitAtGrowth() < getMaximumGrowth();
	}
	
	@Override
	public boolean hasWikiPage()
	{
		// Every plant type reports a wiki page.
		return true;
	}
	
	public @NonNull UntranslatedString getDefaultLabel() {
		return UntranslatedString.valueOf(getLabelFromId());
	}
	
	public @NonNull UntranslatedString requireDefaultLabel() {
		@NonNull UntranslatedString result = getDefaultLabel();
		if (result == null) throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "defaultLabel", this));
		return result;
	}
	
	@Override
	public void assertValid(@NonNull World write)
	{
		// Checks the base type first, then this type's fields. Any IllegalStateException raised by
		// these assertions is rethrown as a WorldValidationException.
		super.assertValid(write);
		try {
			SharedModelAssertions.assertNotNaN(this, getMass(), "mass should not be NaN or Infinity");
			try {SharedModelAssertions.assertNotNull(this, getPrimaryElement(), "@NonNull primaryElement should not be null");} catch (IllegalStateException e) {throw new WorldValidationException(e);}
			// Validates the seed item before the null check on the next line, so a null
			// seedItemType surfaces as a NullPointerException rather than a validation message.
			getSeedItemType().assertValid(write);
			try {SharedModelAssertions.assertNotNull(this, getSeedItemType(), "@NonNull seedItemType should not be null");} catch (IllegalStateException e) {throw new WorldValidationException(e);}
			try {SharedModelAssertions.assertNotNull(this, getSeedElement(), "@NonNull seedElement should not be null");} catch (IllegalStateException e) {throw new WorldValidationException(e);}
			SharedModelAssertions.assertNotNaN(this, getGrowthAtCreation(), "growthAtCreation should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMaximumGrowth(), "maximumGrowth should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getFruitAtGrowth(), "fruitAtGrowth should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getFruitGrowthSize(), "fruitGrowthSize should not be NaN or Infinity");
			if (hasFruitItemType()) {
				requireFruitItemType().assertValid(write);
			}
			SharedModelAssertions.assertNotNaN(this, getFruitMass(), "fruitMass should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getOvergrownAtGrowth(), "overgrownAtGrowth should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getAutomaticallyDropsFruitAtGrowth(), "automaticallyDropsFruitAtGrowth should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMinimumTemperature(), "minimumTemperature should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMaximumTemperature(), "maximumTemperature should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMinimumLight(), "minimumLight should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMaximumLight(), "maximumLight should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMinimumAtmospherePressure(), "minimumAtmospherePressure should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMaximumAtmospherePressure(), "maximumAtmospherePressure should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getRenderDxInBuilding(), "renderDxInBuilding should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getRenderDyInBuilding(), "renderDyInBuilding should not be NaN or Infinity");
			try {SharedModelAssertions.assertNotNull(this, getQuote(), "@NonNull quote should not be null");} catch (IllegalStateException e) {throw new WorldValidationException(e);}
			getSpineConfig().assertValid(write);
			getInputMassDefinitions().assertValid(write);
			try {SharedModelAssertions.assertNotNull(this, getInputMassDefinitions(), "@NonNull inputMassDefinitions should not be null");} catch (IllegalStateException e) {throw new WorldValidationException(e);}
			getOutputMassDefinitions().assertValid(write);
			try {SharedModelAssertions.assertNotNull(this, getOutputMassDefinitions(), "@NonNull outputMassDefinitions should not be null");} catch (IllegalStateException e) {throw new WorldValidationException(e);}
			try {SharedModelAssertions.assertNotNull(this, getTargetSuppliedMassListInitialiser(), "@NonNull targetSuppliedMassListInitialiser should not be null");} catch (IllegalStateException e) {throw new WorldValidationException(e);}
			try {SharedModelAssertions.assertNotNull(this, getLabel(), "@NonNull label should not be null");} catch (IllegalStateException e) {throw new WorldValidationException(e);}
			if (hasTextureFile()) {
				SharedModelAssertions.assertExists(this, getTextureFile(), "textureFile should exist");
			}
			SharedModelAssertions.assertNotNaN(this, getTextureWidth(), "textureWidth should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getTextureHeight(), "textureHeight should not be NaN or Infinity");
			if (hasAtlasFile()) {
				SharedModelAssertions.assertExists(this, getAtlasFile(), "atlasFile should exist");
			}
			if (hasSkeletonFile()) {
				SharedModelAssertions.assertExists(this, getSkeletonFile(), "skeletonFile should exist");
			}
			SharedModelAssertions.assertNotNaN(this, getAnimationMixDuration(), "animationMixDuration should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getAnimationTimeScale(), "animationTimeScale should not be NaN or Infinity");
			getAdditionalSkeletons().assertValid(write);
			try {SharedModelAssertions.assertNotNull(this, getAdditionalSkeletons(), "@NonNull additionalSkeletons should not be null");} catch (IllegalStateException e) {throw new WorldValidationException(e);}
			SharedModelAssertions.assertNotNaN(this, getAdditionalHorizontalPosition(), "additionalHorizontalPosition should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getAdditionalVerticalPosition(), "additionalVerticalPosition should not be NaN or Infinity");
			// Width is capped at 1 and height at 2 tiles. Together with the later lower bounds,
			// width is exactly 1 and height is 1 or 2.
			SharedModelAssertions.assertLessThanOrEqualTo(this, getWorldTileWidth(), 1.0, "worldTileWidth: \"lessThanOrEqualTo Plant.MAXIMUM_WIDTH\"");
			SharedModelAssertions.assertLessThanOrEqualTo(this, getWorldTileHeight(), 2.0, "worldTileHeight: \"lessThanOrEqualTo Plant.MAXIMUM_HEIGHT\"");
			if (dependsOnAtmosphereElement) SharedModelAssertions.assertNotNull(this, getRequiredAtmosphereElementPattern(), "requiredAtmosphereElementPattern: {\"if\" => \"dependsOnAtmosphereElement\", \"then\" => \"notNull\"}");
			SharedModelAssertions.assertLessThanOrEqualTo(this, getGrowthAtCreation(), maximumGrowth, "growthAtCreation: {\"then\" => \"lessThanOrEqualTo maximumGrowth\"}");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getGrowthAtCreation(), 0.0, "growthAtCreation: {\"then\" => \"greaterThanOrEqualTo 0\"}");
			SharedModelAssertions.assertLessThanOrEqualTo(this, getFruitAtGrowth(), maximumGrowth, "fruitAtGrowth: fruit growth must be <= maximum growth");
			// The fruiting checks apply only to plants that make fruit. Overgrowth must be
			// reachable at or after the first fruit threshold.
			if (makesFruit) SharedModelAssertions.assertGreaterThanOrEqualTo(this, getOvergrownAtGrowth(), fruitAtGrowth, "overgrownAtGrowth: an overgrown plant must have enough growth to create fruit");
			if (makesFruit) SharedModelAssertions.assertNotNull(this, getFruitItemType(), "fruitItemType: fruiting plants need an item type to create");
			// A non-fruiting plant must leave fruitItemType null, so makesFruit and the item type
			// have to be changed together.
			if (!makesFruit) SharedModelAssertions.assertIsNull(this, getFruitItemType(), "fruitItemType: non-fruiting plants shouldn't have a fruiting item type");
			// This runs even for non-fruiting plants, so fruitMass must stay positive. Its default
			// is 1.0.
			SharedModelAssertions.assertGreaterThan(this, getFruitMass(), 0.0, "fruitMass: fruiting mass needs to be greater than 0");
			// When the fruit item defines a unit mass, fruitMass must match it exactly, for
			// example 1.0 and 1.0.
			if (hasFruitItemType() && requireFruitItemType().hasUnitMass()) SharedModelAssertions.assertEquals(this, getFruitMass(), requireFruitItemType().getUnitMass(), "fruitMass: fruiting mass must equal the unit mass of the resulting item");
			if (makesFruit) SharedModelAssertions.assertNotNull(this, getFruitElement(), "fruitElement: fruiting plants need an element to create");
			SharedModelAssertions.assertNotNull(this, getSpineConfig(), "spineConfig: \"notNull\"");
			SharedModelAssertions.assertNotNull(this, getSpineAnimationMix(), "spineAnimationMix: \"notNull\"");
			assertAllReferencedOutputSlotsExist(this, getInputMassDefinitions(), "inputMassDefinitions: {\"then\" => \"this.assertAllReferencedOutputSlotsExist\"}");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getWorldTileWidth(), 1.0, "worldTileWidth: \"greaterThanOrEqualTo 1\"");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getWorldTileHeight(), 1.0, "worldTileHeight: \"greaterThanOrEqualTo 1\"");
			// The root offset must lie inside the footprint, 0 <= dx < width. With width 1, dx
			// must be 0.
			SharedModelAssertions.assertLessThan(this, getWorldTileDx(), worldTileWidth, "worldTileDx: world root dx must be strictly less than the tile width for it to be contained");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getWorldTileDx(), 0.0, "worldTileDx: world root dx must be >= 0");
			// Likewise 0 <= dy < height. With height 2, dy may be 0 or 1.
			SharedModelAssertions.assertLessThan(this, getWorldTileDy(), worldTileHeight, "worldTileDy: world root dy must be strictly less than the tile height for it to be contained");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getWorldTileDy(), 0.0, "worldTileDy: world root dy must be >= 0");
			// A zero texture size is rejected, which rules out degenerate scaling.
			SharedModelAssertions.assertNotEquals(this, getTextureWidth(), 0f, "textureWidth: \"notEquals 0f\"");
			SharedModelAssertions.assertNotEquals(this, getTextureHeight(), 0f, "textureHeight: \"notEquals 0f\"");
		}
		catch (IllegalStateException e) {throw new WorldValidationException(e);}
	}
	
	@NonNullByDefault
	public static class PlantTypesLoader
		extends AbstractLoader<PlantType>
	{
		/**
		 * Both factories build the concrete PlantType from a file, one deriving the id from the
		 * file and one taking the id explicitly.
		 */
		@Override protected PlantType createNew(FileHandle f, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {return new PlantType(f, fileType, currentDatabase, gameStateResolver);}
		@Override protected PlantType createNew(String id, FileHandle f, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {return new PlantType(id, f, fileType, currentDatabase, gameStateResolver);}
	}
	
	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		// putUnique keeps each key distinct. Keys must match the names used in
		// getNamedAttributeType.
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("id", getId());
		buf.putUnique("mass", Double.valueOf(getMass()));
		buf.putUnique("primaryElement", getPrimaryElement());
		buf.putUnique("diggable", Boolean.valueOf(isDiggable()));
		buf.putUnique("seedItemType", getSeedItemType());
		buf.putUnique("seedElement", getSeedElement());
		buf.putUnique("growthAtCreation", Float.valueOf(getGrowthAtCreation()));
		buf.putUnique("maximumGrowth", Float.valueOf(getMaximumGrowth()));
		buf.putUnique("makesFruit", Boolean.valueOf(isMakesFruit()));
		buf.putUnique("fruitAtGrowth", Float.valueOf(getFruitAtGrowth()));
		buf.putUnique("fruitGrowthSize", Float.valueOf(getFruitGrowthSize()));
		buf.putUnique("fruitItemType", getFruitItemType());
		buf.putUnique("fruitMass", Double.valueOf(getFruitMass()));
		buf.putUnique("fruitElement", getFruitElement());
		buf.putUnique("overgrownAtGrowth", Float.valueOf(getOvergrownAtGrowth()));
		buf.putUnique("automaticallyDropsFruitAtGrowth", Float.valueOf(getAutomaticallyDropsFruitAtGrowth()));
		buf.putUnique("automaticallyUprootsAtZeroGrowth", Boolean.valueOf(isAutomaticallyUprootsAtZeroGrowth()));
		buf.putUnique("requiresFoundation", Boolean.valueOf(isRequiresFoundation()));
		buf.putUnique("requiresCeiling", Boolean.valueOf(isRequiresCeiling()));
		buf.putUnique("dependsOnTemperature", Boolean.valueOf(isDependsOnTemperature()));
		buf.putUnique("minimumTemperature", Double.valueOf(getMinimumTemperature()));
		buf.putUnique("maximumTemperature", Double.valueOf(getMaximumTemperature()));
		buf.putUnique("dependsOnLight", Boolean.valueOf(isDependsOnLight()));
		buf.putUnique("minimumLight", Double.valueOf(getMinimumLight()));
		buf.putUnique("maximumLight", Double.valueOf(getMaximumLight()));
		buf.putUnique("dependsOnAtmosphereElement", Boolean.valueOf(isDependsOnAtmosphereElement()));
		buf.putUnique("requiredAtmosphereElementPattern", getRequiredAtmosphereElementPattern());
		buf.putUnique("dependsOnAtmospherePressure", Boolean.valueOf(isDependsOnAtmospherePressure()));
		buf.putUnique("minimumAtmospherePressure", Double.valueOf(getMinimumAtmospherePressure()));
		buf.putUnique("maximumAtmospherePressure", Double.valueOf(getMaximumAtmospherePressure()));
		buf.putUnique("renderDxInBuilding", Float.valueOf(getRenderDxInBuilding()));
		buf.putUnique("renderDyInBuilding", Float.valueOf(getRenderDyInBuilding()));
		buf.putUnique("stateMachineConfig", getStateMachineConfig());
		buf.putUnique("hasGrowthState", Boolean.valueOf(hasGrowthState()));
		buf.putUnique("quote", getQuote());
		buf.putUnique("selectionBoundsId", getSelectionBoundsId());
		buf.putUnique("spineConfig", getSpineConfig());
		buf.putUnique("spineAnimationMix", getSpineAnimationMix());
		buf.putUnique("spineRenderedAboveLiquid", Boolean.valueOf(isSpineRenderedAboveLiquid()));
		buf.putUnique("inputMassDefinitions", getInputMassDefinitions());
		buf.putUnique("conversionLogic", getConversionLogic());
		buf.putUnique("outputMassDefinitions", getOutputMassDefinitions());
		buf.putUnique("targetSuppliedMassListInitialiser", getTargetSuppliedMassListInitialiser());
		buf.putUnique("label", getLabel());
		buf.putUnique("worldTileWidth", Integer.valueOf(getWorldTileWidth()));
		buf.putUnique("worldTileHeight", Integer.valueOf(getWorldTileHeight()));
		buf.putUnique("worldTileDx", Integer.valueOf(getWorldTileDx()));
		buf.putUnique("worldTileDy", Integer.valueOf(getWorldTileDy()));
		buf.putUnique("customAffectedPoints", getCustomAffectedPoints());
		buf.putUnique("textureFile", getTextureFile());
		buf.putUnique("textureWidth", Float.valueOf(getTextureWidth()));
		buf.putUnique("textureHeight", Float.valueOf(getTextureHeight()));
		buf.putUnique("atlasFile", getAtlasFile());
		buf.putUnique("skeletonFile", getSkeletonFile());
		buf.putUnique("animationMixDuration", Float.valueOf(getAnimationMixDuration()));
		buf.putUnique("animationTimeScale", Float.valueOf(getAnimationTimeScale()));
		buf.putUnique("additionalSkeletons", getAdditionalSkeletons());
		buf.putUnique("flipSkeletonWhenFacingLeft", Boolean.valueOf(isFlipSkeletonWhenFacingLeft()));
		buf.putUnique("flipAdditionalSkeletonWhenFacingLeft", Boolean.valueOf(isFlipAdditionalSkeletonWhenFacingLeft()));
		buf.putUnique("additionalHorizontalPosition", Float.valueOf(getAdditionalHorizontalPosition()));
		buf.putUnique("additionalVerticalPosition", Float.valueOf(getAdditionalVerticalPosition()));
		return buf;
	}
	
	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		switch (attributeName) {
		case "id": return String.class;
		case "mass": return double.class;
		case "primaryElement": return Element.class;
		case "diggable": return boolean.class;
		case "seedItemType": return ItemType.class;
		case "seedElement": return Element.class;
		case "growthAtCreation": return float.class;
		case "maximumGrowth": return float.class;
		case "makesFruit": return boolean.class;
		case "fruitAtGrowth": return float.class;
		case "fruitGrowthSize": return float.class;
		case "fruitItemType": return ItemType.class;
		case "fruitMass": return double.class;
		case "fruitElement": return Element.class;
		case "overgrownAtGrowth": return float.class;
		case "automaticallyDropsFruitAtGrowth": return float.class;
		case "automaticallyUprootsAtZeroGrowth": return boolean.class;
		case "requiresFoundation": return boolean.class;
		case "requiresCeiling": return boolean.class;
		case "dependsOnTemperature": return boolean.class;
		case "minimumTemperature": return double.class;
		case "maximumTemperature": return double.class;
		case "dependsOnLight": return boolean.class;
		case "minimumLight": return double.class;
		case "maximumLight": return double.class;
		case "dependsOnAtmosphereElement": return boolean.class;
		case "requiredAtmosphereElementPattern": return ElementPattern.class;
		case "dependsOnAtmospherePressure": return boolean.class;
		case "minimumAtmospherePressure": return double.class;
		case "maximumAtmospherePressure": return double.class;
		case "renderDxInBuilding": return float.class;
		case "renderDyInBuilding": return float.class;
		case "stateMachineConfig": return StateMachineConfig.class;
		case "hasGrowthState": return boolean.class;
		case "quote": return String.class;
		case "selectionBoundsId": return String.class;
		case "spineConfig": return RequiringCollectionLoaders.RuntimeStateCollection.class;
		case "spineAnimationMix": return StringFloatMap.class;
		case "spineRenderedAboveLiquid": return boolean.class;
		case "inputMassDefinitions": return RequiringCollectionLoaders.InputMassDefinitionCollection.class;
		case "conversionLogic": return ConversionLogic.class;
		case "outputMassDefinitions": return RequiringCollectionLoaders.OutputMassDefinitionCollection.class;
		case "targetSuppliedMassListInitialiser": return TargetSuppliedMassListInitialiser.class;
		case "label": return UntranslatedString.class;
		case "worldTileWidth": return int.class;
		case "worldTileHeight": return int.class;
		case "worldTileDx": return int.class;
		case "worldTileDy": return int.class;
		case "customAffectedPoints": return RequiringList.class;
		case "textureFile": return OniFilename.class;
		case "textureWidth": return float.class;
		case "textureHeight": return float.class;
		case "atlasFile": return OniFilename.class;
		case "skeletonFile": return OniFilename.class;
		case "animationMixDuration": return float.class;
		case "animationTimeScale": return float.class;
		case "additionalSkeletons": return RequiringCollectionLoaders.AdditionalSkeletonDataCollection.class;
		case "flipSkeletonWhenFacingLeft": return boolean.class;
		case "flipAdditionalSkeletonWhenFacingLeft": return boolean.class;
		case "additionalHorizontalPosition": return float.class;
		case "additionalVerticalPosition": return float.class;
		default: throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
		}
	}
	
	@NonNullByDefault
	@Override
	public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
		RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
		UntranslatedString label = this.getLabel();
		// label is the only translatable string this type reports.
		if (label != null) result.putUnique("label", RequiringArrayList.of(label));
		return result;
	}
	
	@NonNullByDefault
	public static PlantType serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
		String id = LoadedType.serializeIdFromJson(json);
		// Old plant ids may be remapped before lookup, so a save that names a removed type
		// resolves to its replacement.
		id = RemovedWorldTypes.possiblyReplacePlantType(id);
		// The type must already exist in the world, otherwise this lookup fails.
		return world.requirePlantType(id);
	}
}
