package org.quamevo.adaptory.model.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.AbstractLoader;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.ElementPhase;
import org.quamevo.adaptory.game.ElementTag;
import org.quamevo.adaptory.game.HasMassConversionContexts;
import org.quamevo.adaptory.game.HasTilesetType;
import org.quamevo.adaptory.game.HasUntranslatedLabel;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.MayHaveWikiPage;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.model.RemovedWorldTypes;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.BuildingTypeMethods;
import org.quamevo.adaptory.model.types.ElementTypeMethods;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.json.BetterJsonReader;

/**
 * Generated base for element types: every field is read from a properties file in load(), exposed
 * through get/set/init/require/has accessors, checked in assertValid() and listed again in
 * toNamedAttributesMap() and getNamedAttributeType(). A new attribute has to be added in all of
 * these places so they stay in step.
 */
public abstract class BaseElement extends CommonLoadedType
		implements ElementTypeMethods, HasMassConversionContexts, HasTilesetType, HasUntranslatedLabel, MayHaveWikiPage,
		LoadedType, Immutable {
	private float /* !-Assert.isFiniteOrError() */density;
	private ElementPhase /* !null */phase;
	private RequiringList<@NonNull ElementTag> /* !null */tags;
	private boolean debugElement;
	private float /* !-Assert.isFiniteOrError() */defaultTemperature;
	private float /* !-Assert.isFiniteOrError() */freezingPoint;
	private @Nullable String /* Optional, should match an Element id. */freezesTo;
	private float /* !-Assert.isFiniteOrError() */boilingPoint;
	private @Nullable String /* Optional, should match an Element id. */boilsTo;
	private float /* !-Assert.isFiniteOrError() */maxMass;
	private float /* !-Assert.isFiniteOrError() */defaultMass;
	private float /* !-Assert.isFiniteOrError() */compressibility;
	private boolean fixed;
	private boolean hasMovement;
	private float /* !-Assert.isFiniteOrError() */verticalViscosity;
	private float /* !-Assert.isFiniteOrError() */horizontalViscosity;
	private float /* !-Assert.isFiniteOrError() */verticalInternalViscosity;
	private float /* !-Assert.isFiniteOrError() */horizontalInternalViscosity;
	private float /* !-Assert.isFiniteOrError() */minimumHorizontalFlow;
	private float /* !-Assert.isFiniteOrError() */minimumVerticalFlow;
	private float /* !-Assert.isFiniteOrError() */minimumHorizontalInternalFlow;
	private float /* !-Assert.isFiniteOrError() */minimumVerticalInternalFlow;
	private float /* !-Assert.isFiniteOrError() */thermalConductivity;
	private float /* !-Assert.isFiniteOrError() */lightEmission;
	private float /* !-Assert.isFiniteOrError() */lightAbsorption;
	private float /* !-Assert.isFiniteOrError() */specificEnergy;
	private boolean canBeMeteorElement;
	private @Nullable OniFilename diffuseTexture;
	private @Nullable OniFilename layerTexture;
	private @Nullable OniFilename overrideTilesetTexture;
	private @Nullable OniFilename overrideTilesetMaskTexture;
	private @Nullable OniFilename buriedObjectTexture;
	private @Nullable OniFilename buriedObjectAltTexture;
	private OniFilename /* !null */rawBigPileTexture;
	private OniFilename /* !null */rawSmallPileTexture;
	private OniFilename /* !null */rawBigFallingTexture;
	private OniFilename /* !null */rawSmallFallingTexture;
	private Color liquidShaderColor;
	private Color gasMinimumShaderColor;
	private Color gasMaximumShaderColor;
	private /* !-Assert.isFiniteOrError() */double gasMaximumMass;
	private Color packetColor;
	private Color buildingLayerColor;
	private Color /* !null */debugColor;
	private @Nullable String powerGenerationConversionElementId;
	private String /* !null */quote;
	private UntranslatedString /* !null */resourceTooltip;
	private @Nullable String tilesetId;
	private @Nullable String belowTilesetId;
	private @Nullable String aboveTilesetId;
	private @Nullable String topperTilesetId;
	private @Nullable String pendingBuildTilesetId;
	private UntranslatedString /* !null */label;
	public static final boolean DEFAULT_DEBUG_ELEMENT = false;
	public static final float DEFAULT_COMPRESSIBILITY = 0.01f;
	public static final float DEFAULT_VERTICAL_VISCOSITY = 0.20f;
	public static final float DEFAULT_HORIZONTAL_VISCOSITY = 0.10f;
	public static final float DEFAULT_VERTICAL_INTERNAL_VISCOSITY = 0.40f;
	public static final float DEFAULT_HORIZONTAL_INTERNAL_VISCOSITY = 0.40f;
	public static final float DEFAULT_THERMAL_CONDUCTIVITY = 1.00f;
	public static final float DEFAULT_LIGHT_ABSORPTION = 0.025f;
	
	/**
	 * Builds an element from an id alone, with a NullGameStateResolver and no file. None of the
	 * fields are loaded here, so the ones marked non-null stay null until the init methods fill
	 * them.
	 */
	@SuppressWarnings("null")
	@Deprecated
	@NonNullByDefault public BaseElement(String id) {
		super(id, new NullGameStateResolver());
	}
	
	/**
	 * Reads the file as PROPERTIES. Use the overload below for any other file type.
	 */
	@NonNullByDefault
	public BaseElement(FileHandle file, @Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		this(file, LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
	}
	
	@NonNullByDefault
	public BaseElement(FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}
	
	@NonNullByDefault
	public BaseElement(String id, FileHandle file, LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver)
			throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}
	
	@NonNullByDefault
	public BaseElement(String id, FileHandle file, RequiringProperties prop,
			@Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver)
			throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}
	
	@Override
	@NonNullByDefault protected void load(RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) {
		// Phase is read first because the isSolid(), isGas() and isVacuum() calls used for the
		// defaults below all test this field. Reading it later would make every one of them return
		// false.
		phase = prop.requireElementPhase("phase");
		// By default, a solid is fixed. Read before hasMovement, whose default tests isFixed().
		fixed = prop.getBoolean("fixed", isSolid());
		hasMovement = prop.getBoolean("hasMovement", (!isSolid()) && (!isFixed()) && (!isVacuum()));
		// The default depends on the phase: 50 for a gas, 1000 for anything else. maxMass must be
		// set before defaultMass and the four minimum-flow defaults, which are all derived from
		// it.
		maxMass = prop.getFloat("maxMass", isGas() ? 50f : 1000f);
		// The default is half of maxMass: 25 for a gas, 500 otherwise, unless maxMass was given
		// explicitly.
		defaultMass = prop.getFloat("defaultMass", maxMass / 2);
		packetColor = prop.getColor("packetColor", Element.MISSING_COLOR);
		// Passes this element while it is only partly loaded. Only phase, fixed, hasMovement,
		// maxMass, defaultMass and packetColor have been set at this point.
		buildingLayerColor = prop.getColor("buildingLayerColor", BuildingTypeMethods.generateBuildingLayerColor(this));
		tilesetId = prop.getString("tilesetId", (@Nullable String) null);
		aboveTilesetId = prop.getString("aboveTilesetId", (@Nullable String) null);
		belowTilesetId = prop.getString("belowTilesetId", (@Nullable String) null);
		// Falls back in the order tilesetId, then aboveTilesetId, then belowTilesetId, so all
		// three must be read before this line. If all of them are null, this field is null too.
		pendingBuildTilesetId = prop.getString("pendingBuildTilesetId", tilesetId != null ? tilesetId
				: (aboveTilesetId != null ? aboveTilesetId : belowTilesetId));
		// Default boiling point is 5000 and default freezing point is 0. A non-vacuum element that
		// keeps both defaults must have a defaultTemperature strictly between 0 and 5000, or
		// assertValid() rejects it.
		boilingPoint = prop.getFloat("boilingPoint", 5000f);
		boilsTo = prop.getString("boilsTo", (@Nullable String) null);
		buriedObjectAltTexture = prop.getOniFilename("buriedObjectAltTexture", (@Nullable OniFilename) null);
		buriedObjectTexture = prop.getOniFilename("buriedObjectTexture", (@Nullable OniFilename) null);
		// By default, solids and gases can be meteor elements and other phases cannot.
		canBeMeteorElement = prop.getBoolean("canBeMeteorElement", isSolid() || isGas());
		compressibility = prop.getFloat("compressibility", DEFAULT_COMPRESSIBILITY);
		debugElement = prop.getBoolean("debugElement", DEFAULT_DEBUG_ELEMENT);
		// Required key with no default: a file without it fails to load.
		defaultTemperature = prop.requireFloat("defaultTemperature");
		density = prop.requireFloat("density");
		diffuseTexture = prop.getOniFilename("diffuseTexture", (@Nullable OniFilename) null);
		freezesTo = prop.getString("freezesTo", (@Nullable String) null);
		freezingPoint = prop.getFloat("freezingPoint", 0f);
		gasMaximumMass = prop.getDouble("gasMaximumMass", 10d);
		gasMaximumShaderColor = prop.getColor("gasMaximumShaderColor", Color.TRANSPARENT);
		gasMinimumShaderColor = prop.getColor("gasMinimumShaderColor", Color.TRANSPARENT);
		horizontalInternalViscosity = prop.getFloat("horizontalInternalViscosity", DEFAULT_HORIZONTAL_INTERNAL_VISCOSITY);
		horizontalViscosity = prop.getFloat("horizontalViscosity", DEFAULT_HORIZONTAL_VISCOSITY);
		// The label must be assigned before quote and resourceTooltip, because both of their
		// defaults read getLabel(). If no label is given, it is built from the id by
		// getDefaultLabel().
		label = prop.requireUntranslatedString("label", requireDefaultLabel());
		layerTexture = prop.getOniFilename("layerTexture", (@Nullable OniFilename) null);
		lightAbsorption = prop.getFloat("lightAbsorption", DEFAULT_LIGHT_ABSORPTION);
		lightEmission = prop.getFloat("lightEmission", 0f);
		liquidShaderColor = prop.getColor("liquidShaderColor", Color.TRANSPARENT);
		// Read after liquidShaderColor and gasMaximumShaderColor, which its default prefers over
		// packetColor.
		debugColor = prop.requireColor("debugColor", Color.requireFirstNonTransparentColor(liquidShaderColor, gasMaximumShaderColor, packetColor));
		// Default is maxMass / 1,000,000. For example, 1000 gives 0.001, and a gas at 50 gives
		// 0.00005.
		minimumHorizontalFlow = prop.getFloat("minimumHorizontalFlow", maxMass / 1000000f);
		minimumHorizontalInternalFlow = prop.getFloat("minimumHorizontalInternalFlow", maxMass / 1000000f);
		minimumVerticalFlow = prop.getFloat("minimumVerticalFlow", maxMass / 1000000f);
		minimumVerticalInternalFlow = prop.getFloat("minimumVerticalInternalFlow", maxMass / 1000000f);
		overrideTilesetMaskTexture = prop.getOniFilename("overrideTilesetMaskTexture", (@Nullable OniFilename) null);
		overrideTilesetTexture = prop.getOniFilename("overrideTilesetTexture", (@Nullable OniFilename) null);
		powerGenerationConversionElementId = prop.getString("powerGenerationConversionElementId", (@Nullable String) null);
		// The default lowercases the English label and the tooltip default does not. For a label
		// "Sand", the quote is "Raw sand." and the tooltip is "Raw Sand.".
		quote = prop.requireString("quote", SafeStringFormatter.sf("Raw %s.", StringUtil.lowercase(getLabel().getEnglish())));
		// If a raw texture is not given, a fixed placeholder path is used, so these four fields
		// are never null after loading.
		rawBigFallingTexture = prop.requireOniFilename("rawBigFallingTexture", OniFilename.valueOf("items/raw/missing big falling.png"));
		rawBigPileTexture = prop.requireOniFilename("rawBigPileTexture", OniFilename.valueOf("items/raw/missing big pile.png"));
		rawSmallFallingTexture = prop.requireOniFilename("rawSmallFallingTexture", OniFilename.valueOf("items/raw/missing small falling.png"));
		rawSmallPileTexture = prop.requireOniFilename("rawSmallPileTexture", OniFilename.valueOf("items/raw/missing small pile.png"));
		resourceTooltip = prop.requireUntranslatedString("resourceTooltip", UntranslatedString.valueOf(SafeStringFormatter.sf("Raw %s.", getLabel().getEnglish())));
		specificEnergy = prop.getFloat("specificEnergy", 0f);
		// A missing key gives an empty list rather than null.
		tags = prop.requireElementTagList("tags", RequiringArrayList.<@NonNull ElementTag>emptyList());
		thermalConductivity = prop.getFloat("thermalConductivity", DEFAULT_THERMAL_CONDUCTIVITY);
		topperTilesetId = prop.getString("topperTilesetId", (@Nullable String) null);
		verticalInternalViscosity = prop.getFloat("verticalInternalViscosity", DEFAULT_VERTICAL_INTERNAL_VISCOSITY);
		verticalViscosity = prop.getFloat("verticalViscosity", DEFAULT_VERTICAL_VISCOSITY);
		// Final check: any field that is declared non-null but is still null after loading fails
		// here, inside load, instead of later during use.
		NullUtils.requireNonNull("@NonNull tags", tags);
		NullUtils.requireNonNull("@NonNull rawBigPileTexture", rawBigPileTexture);
		NullUtils.requireNonNull("@NonNull rawSmallPileTexture", rawSmallPileTexture);
		NullUtils.requireNonNull("@NonNull rawBigFallingTexture", rawBigFallingTexture);
		NullUtils.requireNonNull("@NonNull rawSmallFallingTexture", rawSmallFallingTexture);
		NullUtils.requireNonNull("@NonNull debugColor", debugColor);
		NullUtils.requireNonNull("@NonNull quote", quote);
		NullUtils.requireNonNull("@NonNull resourceTooltip", resourceTooltip);
		NullUtils.requireNonNull("@NonNull label", label);
	}
	
	public float getDensity() {
		return density;
	}
	
	/**
	 * Like every deprecated setter in this class, this marks the world databases to be reloaded
	 * the next time. Use the matching init method to change the value without that reload.
	 */
	@Deprecated public void setDensity(float density) {
		this.density = density;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initDensity(float density) {
		this.density = density;
	}
	
	public ElementPhase getPhase() {
		return phase;
	}
	
	@Deprecated public void setPhase(ElementPhase phase) {
		this.phase = phase;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initPhase(ElementPhase phase) {
		this.phase = phase;
	}
	
	/**
	 * Like every require method here, this returns the value or throws NullPointerException naming
	 * the field and this element.
	 */
	@SuppressWarnings("null")
	public @NonNull ElementPhase requirePhase() {
		ElementPhase result = getPhase();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "phase", this));
		}
		return result;
	}
	
	public boolean hasPhase() {
		return getPhase() != null;
	}
	
	@Override
	public @NonNull RequiringList<@NonNull ElementTag> getTags() {
		return tags;
	}
	
	@Deprecated public void setTags(@NonNull RequiringList<@NonNull ElementTag> tags) {
		this.tags = tags;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initTags(@NonNull RequiringList<@NonNull ElementTag> tags) {
		this.tags = tags;
	}
	
	/**
	 * Clears the list held by this element in place, so any other holder of the same list sees it
	 * become empty.
	 */
	@Deprecated public void clearTags() {
		requireTags().clear();
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	@SuppressWarnings("null")
	public @NonNull RequiringList<@NonNull ElementTag> requireTags() {
		RequiringList<@NonNull ElementTag> result = getTags();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "tags", this));
		}
		return result;
	}
	
	public boolean hasTags() {
		return getTags() != null;
	}
	
	public boolean isDebugElement() {
		return debugElement;
	}
	
	@Deprecated public void setDebugElement(boolean debugElement) {
		this.debugElement = debugElement;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initDebugElement(boolean debugElement) {
		this.debugElement = debugElement;
	}
	
	@Override
	public float getDefaultTemperature() {
		return defaultTemperature;
	}
	
	@Deprecated public void setDefaultTemperature(float defaultTemperature) {
		this.defaultTemperature = defaultTemperature;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initDefaultTemperature(float defaultTemperature) {
		this.defaultTemperature = defaultTemperature;
	}
	
	@Override
	public float getFreezingPoint() {
		return freezingPoint;
	}
	
	@Deprecated public void setFreezingPoint(float freezingPoint) {
		this.freezingPoint = freezingPoint;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initFreezingPoint(float freezingPoint) {
		this.freezingPoint = freezingPoint;
	}
	
	public @Nullable String getFreezesTo() {
		return freezesTo;
	}
	
	@Deprecated public void setFreezesTo(@Nullable String freezesTo) {
		this.freezesTo = freezesTo;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initFreezesTo(@Nullable String freezesTo) {
		this.freezesTo = freezesTo;
	}
	
	@SuppressWarnings("null")
	public @NonNull String requireFreezesTo() {
		String result = getFreezesTo();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "freezesTo", this));
		}
		return result;
	}
	
	@Override
	public boolean hasFreezesTo() {
		return getFreezesTo() != null;
	}
	
	@Override
	public float getBoilingPoint() {
		return boilingPoint;
	}
	
	@Deprecated public void setBoilingPoint(float boilingPoint) {
		this.boilingPoint = boilingPoint;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initBoilingPoint(float boilingPoint) {
		this.boilingPoint = boilingPoint;
	}
	
	public @Nullable String getBoilsTo() {
		return boilsTo;
	}
	
	@Deprecated public void setBoilsTo(@Nullable String boilsTo) {
		this.boilsTo = boilsTo;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initBoilsTo(@Nullable String boilsTo) {
		this.boilsTo = boilsTo;
	}
	
	@SuppressWarnings("null")
	public @NonNull String requireBoilsTo() {
		String result = getBoilsTo();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "boilsTo", this));
		}
		return result;
	}
	
	@Override
	public boolean hasBoilsTo() {
		return getBoilsTo() != null;
	}
	
	public float getMaxMass() {
		return maxMass;
	}
	
	@Deprecated public void setMaxMass(float maxMass) {
		this.maxMass = maxMass;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initMaxMass(float maxMass) {
		this.maxMass = maxMass;
	}
	
	public float getDefaultMass() {
		return defaultMass;
	}
	
	@Deprecated public void setDefaultMass(float defaultMass) {
		this.defaultMass = defaultMass;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initDefaultMass(float defaultMass) {
		this.defaultMass = defaultMass;
	}
	
	public float getCompressibility() {
		return compressibility;
	}
	
	@Deprecated public void setCompressibility(float compressibility) {
		this.compressibility = compressibility;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initCompressibility(float compressibility) {
		this.compressibility = compressibility;
	}
	
	public boolean isFixed() {
		return fixed;
	}
	
	@Deprecated public void setFixed(boolean fixed) {
		this.fixed = fixed;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initFixed(boolean fixed) {
		this.fixed = fixed;
	}
	
	public boolean hasMovement() {
		return hasMovement;
	}
	
	@Deprecated public void setHasMovement(boolean hasMovement) {
		this.hasMovement = hasMovement;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initHasMovement(boolean hasMovement) {
		this.hasMovement = hasMovement;
	}
	
	public float getVerticalViscosity() {
		return verticalViscosity;
	}
	
	@Deprecated public void setVerticalViscosity(float verticalViscosity) {
		this.verticalViscosity = verticalViscosity;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initVerticalViscosity(float verticalViscosity) {
		this.verticalViscosity = verticalViscosity;
	}
	
	public float getHorizontalViscosity() {
		return horizontalViscosity;
	}
	
	@Deprecated public void setHorizontalViscosity(float horizontalViscosity) {
		this.horizontalViscosity = horizontalViscosity;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initHorizontalViscosity(float horizontalViscosity) {
		this.horizontalViscosity = horizontalViscosity;
	}
	
	public float getVerticalInternalViscosity() {
		return verticalInternalViscosity;
	}
	
	@Deprecated public void setVerticalInternalViscosity(float verticalInternalViscosity) {
		this.verticalInternalViscosity = verticalInternalViscosity;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initVerticalInternalViscosity(float verticalInternalViscosity) {
		this.verticalInternalViscosity = verticalInternalViscosity;
	}
	
	public float getHorizontalInternalViscosity() {
		return horizontalInternalViscosity;
	}
	
	@Deprecated public void setHorizontalInternalViscosity(float horizontalInternalViscosity) {
		this.horizontalInternalViscosity = horizontalInternalViscosity;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initHorizontalInternalViscosity(float horizontalInternalViscosity) {
		this.horizontalInternalViscosity = horizontalInternalViscosity;
	}
	
	public float getMinimumHorizontalFlow() {
		return minimumHorizontalFlow;
	}
	
	@Deprecated public void setMinimumHorizontalFlow(float minimumHorizontalFlow) {
		this.minimumHorizontalFlow = minimumHorizontalFlow;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initMinimumHorizontalFlow(float minimumHorizontalFlow) {
		this.minimumHorizontalFlow = minimumHorizontalFlow;
	}
	
	public float getMinimumVerticalFlow() {
		return minimumVerticalFlow;
	}
	
	@Deprecated public void setMinimumVerticalFlow(float minimumVerticalFlow) {
		this.minimumVerticalFlow = minimumVerticalFlow;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initMinimumVerticalFlow(float minimumVerticalFlow) {
		this.minimumVerticalFlow = minimumVerticalFlow;
	}
	
	public float getMinimumHorizontalInternalFlow() {
		return minimumHorizontalInternalFlow;
	}
	
	@Deprecated public void setMinimumHorizontalInternalFlow(float minimumHorizontalInternalFlow) {
		this.minimumHorizontalInternalFlow = minimumHorizontalInternalFlow;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initMinimumHorizontalInternalFlow(float minimumHorizontalInternalFlow) {
		this.minimumHorizontalInternalFlow = minimumHorizontalInternalFlow;
	}
	
	public float getMinimumVerticalInternalFlow() {
		return minimumVerticalInternalFlow;
	}
	
	@Deprecated public void setMinimumVerticalInternalFlow(float minimumVerticalInternalFlow) {
		this.minimumVerticalInternalFlow = minimumVerticalInternalFlow;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initMinimumVerticalInternalFlow(float minimumVerticalInternalFlow) {
		this.minimumVerticalInternalFlow = minimumVerticalInternalFlow;
	}
	
	public float getThermalConductivity() {
		return thermalConductivity;
	}
	
	@Deprecated public void setThermalConductivity(float thermalConductivity) {
		this.thermalConductivity = thermalConductivity;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initThermalConductivity(float thermalConductivity) {
		this.thermalConductivity = thermalConductivity;
	}
	
	public float getLightEmission() {
		return lightEmission;
	}
	
	@Deprecated public void setLightEmission(float lightEmission) {
		this.lightEmission = lightEmission;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initLightEmission(float lightEmission) {
		this.lightEmission = lightEmission;
	}
	
	public float getLightAbsorption() {
		return lightAbsorption;
	}
	
	@Deprecated public void setLightAbsorption(float lightAbsorption) {
		this.lightAbsorption = lightAbsorption;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initLightAbsorption(float lightAbsorption) {
		this.lightAbsorption = lightAbsorption;
	}
	
	@Override
	public float getSpecificEnergy() {
		return specificEnergy;
	}
	
	@Deprecated public void setSpecificEnergy(float specificEnergy) {
		this.specificEnergy = specificEnergy;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initSpecificEnergy(float specificEnergy) {
		this.specificEnergy = specificEnergy;
	}
	
	public boolean isCanBeMeteorElement() {
		return canBeMeteorElement;
	}
	
	@Deprecated public void setCanBeMeteorElement(boolean canBeMeteorElement) {
		this.canBeMeteorElement = canBeMeteorElement;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initCanBeMeteorElement(boolean canBeMeteorElement) {
		this.canBeMeteorElement = canBeMeteorElement;
	}
	
	public @Nullable OniFilename getDiffuseTexture() {
		return diffuseTexture;
	}
	
	@Deprecated public void setDiffuseTexture(@Nullable OniFilename diffuseTexture) {
		this.diffuseTexture = diffuseTexture;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initDiffuseTexture(@Nullable OniFilename diffuseTexture) {
		this.diffuseTexture = diffuseTexture;
	}
	
	@SuppressWarnings("null")
	public @NonNull OniFilename requireDiffuseTexture() {
		OniFilename result = getDiffuseTexture();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "diffuseTexture", this));
		}
		return result;
	}
	
	public boolean hasDiffuseTexture() {
		return getDiffuseTexture() != null;
	}
	
	public @Nullable OniFilename getLayerTexture() {
		return layerTexture;
	}
	
	@Deprecated public void setLayerTexture(@Nullable OniFilename layerTexture) {
		this.layerTexture = layerTexture;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initLayerTexture(@Nullable OniFilename layerTexture) {
		this.layerTexture = layerTexture;
	}
	
	@SuppressWarnings("null")
	public @NonNull OniFilename requireLayerTexture() {
		OniFilename result = getLayerTexture();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "layerTexture", this));
		}
		return result;
	}
	
	public boolean hasLayerTexture() {
		return getLayerTexture() != null;
	}
	
	public @Nullable OniFilename getOverrideTilesetTexture() {
		return overrideTilesetTexture;
	}
	
	@Deprecated public void setOverrideTilesetTexture(@Nullable OniFilename overrideTilesetTexture) {
		this.overrideTilesetTexture = overrideTilesetTexture;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initOverrideTilesetTexture(@Nullable OniFilename overrideTilesetTexture) {
		this.overrideTilesetTexture = overrideTilesetTexture;
	}
	
	@SuppressWarnings("null")
	public @NonNull OniFilename requireOverrideTilesetTexture() {
		OniFilename result = getOverrideTilesetTexture();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "overrideTilesetTexture", this));
		}
		return result;
	}
	
	public boolean hasOverrideTilesetTexture() {
		return getOverrideTilesetTexture() != null;
	}
	
	public @Nullable OniFilename getOverrideTilesetMaskTexture() {
		return overrideTilesetMaskTexture;
	}
	
	@Deprecated public void setOverrideTilesetMaskTexture(@Nullable OniFilename overrideTilesetMaskTexture) {
		this.overrideTilesetMaskTexture = overrideTilesetMaskTexture;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initOverrideTilesetMaskTexture(@Nullable OniFilename overrideTilesetMaskTexture) {
		this.overrideTilesetMaskTexture = overrideTilesetMaskTexture;
	}
	
	@SuppressWarnings("null")
	public @NonNull OniFilename requireOverrideTilesetMaskTexture() {
		OniFilename result = getOverrideTilesetMaskTexture();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "overrideTilesetMaskTexture", this));
		}
		return result;
	}
	
	public boolean hasOverrideTilesetMaskTexture() {
		return getOverrideTilesetMaskTexture() != null;
	}
	
	public @Nullable OniFilename getBuriedObjectTexture() {
		return buriedObjectTexture;
	}
	
	@Deprecated public void setBuriedObjectTexture(@Nullable OniFilename buriedObjectTexture) {
		this.buriedObjectTexture = buriedObjectTexture;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initBuriedObjectTexture(@Nullable OniFilename buriedObjectTexture) {
		this.buriedObjectTexture = buriedObjectTexture;
	}
	
	@SuppressWarnings("null")
	public @NonNull OniFilename requireBuriedObjectTexture() {
		OniFilename result = getBuriedObjectTexture();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "buriedObjectTexture", this));
		}
		return result;
	}
	
	public boolean hasBuriedObjectTexture() {
		return getBuriedObjectTexture() != null;
	}
	
	public @Nullable OniFilename getBuriedObjectAltTexture() {
		return buriedObjectAltTexture;
	}
	
	@Deprecated public void setBuriedObjectAltTexture(@Nullable OniFilename buriedObjectAltTexture) {
		this.buriedObjectAltTexture = buriedObjectAltTexture;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initBuriedObjectAltTexture(@Nullable OniFilename buriedObjectAltTexture) {
		this.buriedObjectAltTexture = buriedObjectAltTexture;
	}
	
	@SuppressWarnings("null")
	public @NonNull OniFilename requireBuriedObjectAltTexture() {
		OniFilename result = getBuriedObjectAltTexture();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "buriedObjectAltTexture", this));
		}
		return result;
	}
	
	public boolean hasBuriedObjectAltTexture() {
		return getBuriedObjectAltTexture() != null;
	}
	
	public @NonNull OniFilename getRawBigPileTexture() {
		return rawBigPileTexture;
	}
	
	@Deprecated public void setRawBigPileTexture(@NonNull OniFilename rawBigPileTexture) {
		this.rawBigPileTexture = rawBigPileTexture;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initRawBigPileTexture(@NonNull OniFilename rawBigPileTexture) {
		this.rawBigPileTexture = rawBigPileTexture;
	}
	
	/**
	 * The field is declared non-null, but it can still be null if it was set through the id-only
	 * constructor or an init call, so the check is kept.
	 */
	@SuppressWarnings("null")
	public @NonNull OniFilename requireRawBigPileTexture() {
		@NonNull OniFilename result = getRawBigPileTexture();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "rawBigPileTexture", this));
		}
		return result;
	}
	
	public boolean hasRawBigPileTexture() {
		return getRawBigPileTexture() != null;
	}
	
	public @NonNull OniFilename getRawSmallPileTexture() {
		return rawSmallPileTexture;
	}
	
	@Deprecated public void setRawSmallPileTexture(@NonNull OniFilename rawSmallPileTexture) {
		this.rawSmallPileTexture = rawSmallPileTexture;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initRawSmallPileTexture(@NonNull OniFilename rawSmallPileTexture) {
		this.rawSmallPileTexture = rawSmallPileTexture;
	}
	
	@SuppressWarnings("null")
	public @NonNull OniFilename requireRawSmallPileTexture() {
		@NonNull OniFilename result = getRawSmallPileTexture();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "rawSmallPileTexture", this));
		}
		return result;
	}
	
	public boolean hasRawSmallPileTexture() {
		return getRawSmallPileTexture() != null;
	}
	
	public @NonNull OniFilename getRawBigFallingTexture() {
		return rawBigFallingTexture;
	}
	
	@Deprecated public void setRawBigFallingTexture(@NonNull OniFilename rawBigFallingTexture) {
		this.rawBigFallingTexture = rawBigFallingTexture;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initRawBigFallingTexture(@NonNull OniFilename rawBigFallingTexture) {
		this.rawBigFallingTexture = rawBigFallingTexture;
	}
	
	@SuppressWarnings("null")
	public @NonNull OniFilename requireRawBigFallingTexture() {
		@NonNull OniFilename result = getRawBigFallingTexture();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "rawBigFallingTexture", this));
		}
		return result;
	}
	
	public boolean hasRawBigFallingTexture() {
		return getRawBigFallingTexture() != null;
	}
	
	public @NonNull OniFilename getRawSmallFallingTexture() {
		return rawSmallFallingTexture;
	}
	
	@Deprecated public void setRawSmallFallingTexture(@NonNull OniFilename rawSmallFallingTexture) {
		this.rawSmallFallingTexture = rawSmallFallingTexture;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initRawSmallFallingTexture(@NonNull OniFilename rawSmallFallingTexture) {
		this.rawSmallFallingTexture = rawSmallFallingTexture;
	}
	
	@SuppressWarnings("null")
	public @NonNull OniFilename requireRawSmallFallingTexture() {
		@NonNull OniFilename result = getRawSmallFallingTexture();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "rawSmallFallingTexture", this));
		}
		return result;
	}
	
	public boolean hasRawSmallFallingTexture() {
		return getRawSmallFallingTexture() != null;
	}
	
	public Color getLiquidShaderColor() {
		return liquidShaderColor;
	}
	
	@Deprecated public void setLiquidShaderColor(Color liquidShaderColor) {
		this.liquidShaderColor = liquidShaderColor;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initLiquidShaderColor(Color liquidShaderColor) {
		this.liquidShaderColor = liquidShaderColor;
	}
	
	@SuppressWarnings("null")
	public @NonNull Color requireLiquidShaderColor() {
		Color result = getLiquidShaderColor();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "liquidShaderColor", this));
		}
		return result;
	}
	
	public boolean hasLiquidShaderColor() {
		return getLiquidShaderColor() != null;
	}
	
	public Color getGasMinimumShaderColor() {
		return gasMinimumShaderColor;
	}
	
	@Deprecated public void setGasMinimumShaderColor(Color gasMinimumShaderColor) {
		this.gasMinimumShaderColor = gasMinimumShaderColor;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initGasMinimumShaderColor(Color gasMinimumShaderColor) {
		this.gasMinimumShaderColor = gasMinimumShaderColor;
	}
	
	@SuppressWarnings("null")
	public @NonNull Color requireGasMinimumShaderColor() {
		Color result = getGasMinimumShaderColor();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "gasMinimumShaderColor", this));
		}
		return result;
	}
	
	public boolean hasGasMinimumShaderColor() {
		return getGasMinimumShaderColor() != null;
	}
	
	public Color getGasMaximumShaderColor() {
		return gasMaximumShaderColor;
	}
	
	@Deprecated public void setGasMaximumShaderColor(Color gasMaximumShaderColor) {
		this.gasMaximumShaderColor = gasMaximumShaderColor;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initGasMaximumShaderColor(Color gasMaximumShaderColor) {
		this.gasMaximumShaderColor = gasMaximumShaderColor;
	}
	
	@SuppressWarnings("null")
	public @NonNull Color requireGasMaximumShaderColor() {
		Color result = getGasMaximumShaderColor();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "gasMaximumShaderColor", this));
		}
		return result;
	}
	
	public boolean hasGasMaximumShaderColor() {
		return getGasMaximumShaderColor() != null;
	}
	
	public double getGasMaximumMass() {
		return gasMaximumMass;
	}
	
	@Deprecated public void setGasMaximumMass(double gasMaximumMass) {
		this.gasMaximumMass = gasMaximumMass;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initGasMaximumMass(double gasMaximumMass) {
		this.gasMaximumMass = gasMaximumMass;
	}
	
	public Color getPacketColor() {
		return packetColor;
	}
	
	@Deprecated public void setPacketColor(Color packetColor) {
		this.packetColor = packetColor;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initPacketColor(Color packetColor) {
		this.packetColor = packetColor;
	}
	
	@SuppressWarnings("null")
	public @NonNull Color requirePacketColor() {
		Color result = getPacketColor();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "packetColor", this));
		}
		return result;
	}
	
	public boolean hasPacketColor() {
		return getPacketColor() != null;
	}
	
	public Color getBuildingLayerColor() {
		return buildingLayerColor;
	}
	
	@Deprecated public void setBuildingLayerColor(Color buildingLayerColor) {
		this.buildingLayerColor = buildingLayerColor;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initBuildingLayerColor(Color buildingLayerColor) {
		this.buildingLayerColor = buildingLayerColor;
	}
	
	@SuppressWarnings("null")
	public @NonNull Color requireBuildingLayerColor() {
		Color result = getBuildingLayerColor();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "buildingLayerColor", this));
		}
		return result;
	}
	
	public boolean hasBuildingLayerColor() {
		return getBuildingLayerColor() != null;
	}
	
	public @NonNull Color getDebugColor() {
		return debugColor;
	}
	
	@Deprecated public void setDebugColor(@NonNull Color debugColor) {
		this.debugColor = debugColor;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initDebugColor(@NonNull Color debugColor) {
		this.debugColor = debugColor;
	}
	
	@SuppressWarnings("null")
	public @NonNull Color requireDebugColor() {
		@NonNull Color result = getDebugColor();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "debugColor", this));
		}
		return result;
	}
	
	public boolean hasDebugColor() {
		return getDebugColor() != null;
	}
	
	@Override
	public @Nullable String getPowerGenerationConversionElementId() {
		return powerGenerationConversionElementId;
	}
	
	@Deprecated public void setPowerGenerationConversionElementId(@Nullable String powerGenerationConversionElementId) {
		this.powerGenerationConversionElementId = powerGenerationConversionElementId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initPowerGenerationConversionElementId(@Nullable String powerGenerationConversionElementId) {
		this.powerGenerationConversionElementId = powerGenerationConversionElementId;
	}
	
	@SuppressWarnings("null")
	@Override
	public @NonNull String requirePowerGenerationConversionElementId() {
		String result = getPowerGenerationConversionElementId();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "powerGenerationConversionElementId", this));
		}
		return result;
	}
	
	@Override
	public boolean hasPowerGenerationConversionElementId() {
		return getPowerGenerationConversionElementId() != null;
	}
	
	public @NonNull String getQuote() {
		return quote;
	}
	
	@Deprecated public void setQuote(@NonNull String quote) {
		this.quote = quote;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initQuote(@NonNull String quote) {
		this.quote = quote;
	}
	
	@SuppressWarnings("null")
	public @NonNull String requireQuote() {
		@NonNull String result = getQuote();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "quote", this));
		}
		return result;
	}
	
	public boolean hasQuote() {
		return getQuote() != null;
	}
	
	public @NonNull UntranslatedString getResourceTooltip() {
		return resourceTooltip;
	}
	
	@Deprecated public void setResourceTooltip(@NonNull UntranslatedString resourceTooltip) {
		this.resourceTooltip = resourceTooltip;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initResourceTooltip(@NonNull UntranslatedString resourceTooltip) {
		this.resourceTooltip = resourceTooltip;
	}
	
	@SuppressWarnings("null")
	public @NonNull UntranslatedString requireResourceTooltip() {
		@NonNull UntranslatedString result = getResourceTooltip();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "resourceTooltip", this));
		}
		return result;
	}
	
	public boolean hasResourceTooltip() {
		return getResourceTooltip() != null;
	}
	
	@Override
	public @Nullable String getTilesetId() {
		return tilesetId;
	}
	
	@Deprecated public void setTilesetId(@Nullable String tilesetId) {
		this.tilesetId = tilesetId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initTilesetId(@Nullable String tilesetId) {
		this.tilesetId = tilesetId;
	}
	
	@SuppressWarnings("null")
	@Override
	public @NonNull String requireTilesetId() {
		String result = getTilesetId();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "tilesetId", this));
		}
		return result;
	}
	
	@Override
	public boolean hasTilesetId() {
		return getTilesetId() != null;
	}
	
	public @Nullable String getBelowTilesetId() {
		return belowTilesetId;
	}
	
	@Deprecated public void setBelowTilesetId(@Nullable String belowTilesetId) {
		this.belowTilesetId = belowTilesetId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initBelowTilesetId(@Nullable String belowTilesetId) {
		this.belowTilesetId = belowTilesetId;
	}
	
	@SuppressWarnings("null")
	public @NonNull String requireBelowTilesetId() {
		String result = getBelowTilesetId();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "belowTilesetId", this));
		}
		return result;
	}
	
	public boolean hasBelowTilesetId() {
		return getBelowTilesetId() != null;
	}
	
	public @Nullable String getAboveTilesetId() {
		return aboveTilesetId;
	}
	
	@Deprecated public void setAboveTilesetId(@Nullable String aboveTilesetId) {
		this.aboveTilesetId = aboveTilesetId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initAboveTilesetId(@Nullable String aboveTilesetId) {
		this.aboveTilesetId = aboveTilesetId;
	}
	
	@SuppressWarnings("null")
	public @NonNull String requireAboveTilesetId() {
		String result = getAboveTilesetId();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "aboveTilesetId", this));
		}
		return result;
	}
	
	public boolean hasAboveTilesetId() {
		return getAboveTilesetId() != null;
	}
	
	public @Nullable String getTopperTilesetId() {
		return topperTilesetId;
	}
	
	@Deprecated public void setTopperTilesetId(@Nullable String topperTilesetId) {
		this.topperTilesetId = topperTilesetId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initTopperTilesetId(@Nullable String topperTilesetId) {
		this.topperTilesetId = topperTilesetId;
	}
	
	@SuppressWarnings("null")
	public @NonNull String requireTopperTilesetId() {
		String result = getTopperTilesetId();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "topperTilesetId", this));
		}
		return result;
	}
	
	public boolean hasTopperTilesetId() {
		return getTopperTilesetId() != null;
	}
	
	public @Nullable String getPendingBuildTilesetId() {
		return pendingBuildTilesetId;
	}
	
	@Deprecated public void setPendingBuildTilesetId(@Nullable String pendingBuildTilesetId) {
		this.pendingBuildTilesetId = pendingBuildTilesetId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initPendingBuildTilesetId(@Nullable String pendingBuildTilesetId) {
		this.pendingBuildTilesetId = pendingBuildTilesetId;
	}
	
	@SuppressWarnings("null")
	public @NonNull String requirePendingBuildTilesetId() {
		String result = getPendingBuildTilesetId();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "pendingBuildTilesetId", this));
		}
		return result;
	}
	
	public boolean hasPendingBuildTilesetId() {
		return getPendingBuildTilesetId() != null;
	}
	
	@Override
	public @NonNull UntranslatedString getLabel() {
		return label;
	}
	
	@Deprecated public void setLabel(@NonNull UntranslatedString label) {
		this.label = label;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	/* Does not trigger world data reload. */
	public void initLabel(@NonNull UntranslatedString label) {
		this.label = label;
	}
	
	@SuppressWarnings("null")
	public @NonNull UntranslatedString requireLabel() {
		@NonNull UntranslatedString result = getLabel();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "label", this));
		}
		return result;
	}
	
	public boolean hasLabel() {
		return getLabel() != null;
	}
	
	@Override
	public boolean isGas() {
		// Null-tolerant: if phase is null, this and the other phase tests return false instead of
		// throwing.
		return (ElementPhase.GAS).equals(phase);
	}
	
	@Override
	public boolean isLiquid() {
		return (ElementPhase.LIQUID).equals(phase);
	}
	
	@Override
	public boolean isSolid() {
		return (ElementPhase.SOLID).equals(phase);
	}
	
	public boolean isVacuum() {
		return (ElementPhase.VACUUM).equals(phase);
	}
	
	public boolean isDiggable() {
		return isSolid();
	}
	
	public boolean isBreathable() {
		// Only the element whose id is exactly "oxygen" is breathable. The test is case-sensitive
		// and ignores phase.
		return id.equals("oxygen");
	}
	
	public String getDescribeState() {
		// Throws NullPointerException if phase is null.
		return phase.describeState();
	}
	
	@SuppressWarnings("null")
	public @NonNull String requireDescribeState() {
		@NonNull String result = getDescribeState();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "describeState", this));
		}
		return result;
	}
	
	public boolean isCompressible() {
		return isLiquid() || isGas();
	}
	
	public boolean isRendersPartially() {
		return isLiquid();
	}
	
	@Override
	public boolean hasWikiPage() {
		// Debug elements get no wiki page; every other element does.
		return !isDebugElement();
	}
	
	@SuppressWarnings("null")
	public @NonNull UntranslatedString getDefaultLabel() {
		return UntranslatedString.valueOf(getLabelFromId());
	}
	
	@SuppressWarnings("null")
	public @NonNull UntranslatedString requireDefaultLabel() {
		@NonNull UntranslatedString result = getDefaultLabel();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "defaultLabel", this));
		}
		return result;
	}
	
	@SuppressWarnings("null")
	@Override
	public void assertValid(@NonNull World write) {
		super.assertValid(write);
		try {
			// Besides NaN, this check also rejects infinite values, as its message states.
			SharedModelAssertions.assertNotNaN(this, getDensity(), "density should not be NaN or Infinity");
			try {
				SharedModelAssertions.assertNotNull(this, getTags(), "@NonNull tags should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			SharedModelAssertions.assertNotNaN(this, getDefaultTemperature(), "defaultTemperature should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getFreezingPoint(), "freezingPoint should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getBoilingPoint(), "boilingPoint should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMaxMass(), "maxMass should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getDefaultMass(), "defaultMass should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getCompressibility(), "compressibility should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getVerticalViscosity(), "verticalViscosity should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getHorizontalViscosity(), "horizontalViscosity should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getVerticalInternalViscosity(), "verticalInternalViscosity should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getHorizontalInternalViscosity(), "horizontalInternalViscosity should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMinimumHorizontalFlow(), "minimumHorizontalFlow should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMinimumVerticalFlow(), "minimumVerticalFlow should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMinimumHorizontalInternalFlow(), "minimumHorizontalInternalFlow should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMinimumVerticalInternalFlow(), "minimumVerticalInternalFlow should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getThermalConductivity(), "thermalConductivity should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getLightEmission(), "lightEmission should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getLightAbsorption(), "lightAbsorption should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getSpecificEnergy(), "specificEnergy should not be NaN or Infinity");
			// Texture files are checked for existence only when the optional path is set. A null
			// optional texture is accepted.
			if (hasDiffuseTexture()) {
				SharedModelAssertions.assertExists(this, getDiffuseTexture(), "diffuseTexture should exist");
			}
			if (hasLayerTexture()) {
				SharedModelAssertions.assertExists(this, getLayerTexture(), "layerTexture should exist");
			}
			if (hasOverrideTilesetTexture()) {
				SharedModelAssertions.assertExists(this, getOverrideTilesetTexture(), "overrideTilesetTexture should exist");
			}
			if (hasOverrideTilesetMaskTexture()) {
				SharedModelAssertions.assertExists(this, getOverrideTilesetMaskTexture(), "overrideTilesetMaskTexture should exist");
			}
			if (hasBuriedObjectTexture()) {
				SharedModelAssertions.assertExists(this, getBuriedObjectTexture(), "buriedObjectTexture should exist");
			}
			if (hasBuriedObjectAltTexture()) {
				SharedModelAssertions.assertExists(this, getBuriedObjectAltTexture(), "buriedObjectAltTexture should exist");
			}
			if (hasRawBigPileTexture()) {
				SharedModelAssertions.assertExists(this, getRawBigPileTexture(), "rawBigPileTexture should exist");
			}
			try {
				SharedModelAssertions.assertNotNull(this, getRawBigPileTexture(), "@NonNull rawBigPileTexture should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			if (hasRawSmallPileTexture()) {
				SharedModelAssertions.assertExists(this, getRawSmallPileTexture(), "rawSmallPileTexture should exist");
			}
			try {
				SharedModelAssertions.assertNotNull(this, getRawSmallPileTexture(), "@NonNull rawSmallPileTexture should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			if (hasRawBigFallingTexture()) {
				SharedModelAssertions.assertExists(this, getRawBigFallingTexture(), "rawBigFallingTexture should exist");
			}
			try {
				SharedModelAssertions.assertNotNull(this, getRawBigFallingTexture(), "@NonNull rawBigFallingTexture should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			if (hasRawSmallFallingTexture()) {
				SharedModelAssertions.assertExists(this, getRawSmallFallingTexture(), "rawSmallFallingTexture should exist");
			}
			try {
				SharedModelAssertions.assertNotNull(this, getRawSmallFallingTexture(), "@NonNull rawSmallFallingTexture should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			SharedModelAssertions.assertNotNaN(this, getGasMaximumMass(), "gasMaximumMass should not be NaN or Infinity");
			try {
				SharedModelAssertions.assertNotNull(this, getDebugColor(), "@NonNull debugColor should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getQuote(), "@NonNull quote should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getResourceTooltip(), "@NonNull resourceTooltip should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getLabel(), "@NonNull label should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			// A boilsTo or freezesTo id must name an element present in this world. The lookup
			// goes through write.requireElement, so an unknown id fails here during validation.
			if (boilsTo != null) {
				SharedModelAssertions.assertNotNull(this, write.requireElement(requireBoilsTo()), "write.requireElement(requireBoilsTo()): boilsTo element must exist");
			}
			if (freezesTo != null) {
				SharedModelAssertions.assertNotNull(this, write.requireElement(requireFreezesTo()), "write.requireElement(requireFreezesTo()): freezesTo element must exist");
			}
			// All four viscosities must lie in the closed range 0 to 1. The defaults of 0.20,
			// 0.10, 0.40 and 0.40 all pass.
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getVerticalViscosity(), (double) 0, "verticalViscosity: \"greaterThanOrEqualTo 0\"");
			SharedModelAssertions.assertLessThanOrEqualTo(this, getVerticalViscosity(), (double) 1, "verticalViscosity: \"lessThanOrEqualTo 1\"");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getHorizontalViscosity(), (double) 0, "horizontalViscosity: \"greaterThanOrEqualTo 0\"");
			SharedModelAssertions.assertLessThanOrEqualTo(this, getHorizontalViscosity(), (double) 1, "horizontalViscosity: \"lessThanOrEqualTo 1\"");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getVerticalInternalViscosity(), (double) 0, "verticalInternalViscosity: \"greaterThanOrEqualTo 0\"");
			SharedModelAssertions.assertLessThanOrEqualTo(this, getVerticalInternalViscosity(), (double) 1, "verticalInternalViscosity: \"lessThanOrEqualTo 1\"");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getHorizontalInternalViscosity(), (double) 0, "horizontalInternalViscosity: \"greaterThanOrEqualTo 0\"");
			SharedModelAssertions.assertLessThanOrEqualTo(this, getHorizontalInternalViscosity(), (double) 1, "horizontalInternalViscosity: \"lessThanOrEqualTo 1\"");
			// maxMass must be strictly positive, because a value of 0 would also make every
			// minimum-flow default 0.
			SharedModelAssertions.assertGreaterThan(this, getMaxMass(), (double) 0, "maxMass: \"greaterThan 0\"");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getCompressibility(), (double) 0, "compressibility: \"greaterThanOrEqualTo 0\"");
			SharedModelAssertions.assertLessThanOrEqualTo(this, getCompressibility(), (double) 1, "compressibility: \"lessThanOrEqualTo 1\"");
			// Bounds of 0 and 5000, inclusive, apply to every phase, vacuum included.
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getDefaultTemperature(), 0.0, "defaultTemperature: \"greaterThanOrEqualTo Element.MIN_TEMPERATURE\"");
			SharedModelAssertions.assertLessThanOrEqualTo(this, getDefaultTemperature(), 5000.0, "defaultTemperature: \"lessThanOrEqualTo Element.MAX_TEMPERATURE\"");
			// For a non-vacuum element, the ordering freezingPoint < defaultTemperature <
			// boilingPoint is strict, so a temperature exactly equal to either point fails.
			if (!isVacuum()) {
				SharedModelAssertions.assertLessThan(this, getDefaultTemperature(), (double) getBoilingPoint(), "defaultTemperature: {\"if\" => \"!isVacuum()\", \"then\" => \"lessThan getBoilingPoint()\"}");
			}
			if (!isVacuum()) {
				SharedModelAssertions.assertGreaterThan(this, getDefaultTemperature(), (double) getFreezingPoint(), "defaultTemperature: {\"if\" => \"!isVacuum()\", \"then\" => \"greaterThan getFreezingPoint()\"}");
			}
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getThermalConductivity(), (double) 0, "thermalConductivity: cannot be negative");
			// A fuel must have a specificEnergy above 0. The default of 0 fails for fuels.
			if (isFuel()) {
				SharedModelAssertions.assertGreaterThan(this, getSpecificEnergy(), (double) 0, "specificEnergy: fuels must have energy values");
			}
			// Elements that render buried objects need both the buried texture and the alternative
			// buried texture.
			if (isBuriedRendered()) {
				SharedModelAssertions.assertNotNull(this, getBuriedObjectTexture(), "buriedObjectTexture: elements that render buried objects must have a buried texture");
			}
			if (isBuriedRendered()) {
				SharedModelAssertions.assertNotNull(this, getBuriedObjectAltTexture(), "buriedObjectAltTexture: elements that render buried objects must have a buried texture");
			}
		} catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}
	
	/**
	 * Loader that builds concrete Element instances from files, with or without an explicit id.
	 */
	@NonNullByDefault
	public static class ElementsLoader extends AbstractLoader<Element> {
		@Override
		protected Element createNew(FileHandle f, LoadedFileType fileType,
				@Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver)
				throws IOException {
			return new Element(f, fileType, currentDatabase, gameStateResolver);
		}
		
		@Override
		protected Element createNew(String id, FileHandle f, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
			return new Element(id, f, fileType, currentDatabase, gameStateResolver);
		}
	}
	
	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("id",getId());
		buf.putUnique("density",getDensity());
		buf.putUnique("phase",getPhase());
		buf.putUnique("tags",getTags());
		buf.putUnique("debugElement",isDebugElement());
		buf.putUnique("defaultTemperature",getDefaultTemperature());
		buf.putUnique("freezingPoint",getFreezingPoint());
		buf.putUnique("freezesTo",getFreezesTo());
		buf.putUnique("boilingPoint",getBoilingPoint());
		buf.putUnique("boilsTo",getBoilsTo());
		buf.putUnique("maxMass",getMaxMass());
		buf.putUnique("defaultMass",getDefaultMass());
		buf.putUnique("compressibility",getCompressibility());
		buf.putUnique("fixed",isFixed());
		buf.putUnique("hasMovement",hasMovement());
		buf.putUnique("verticalViscosity",getVerticalViscosity());
		buf.putUnique("horizontalViscosity",getHorizontalViscosity());
		buf.putUnique("verticalInternalViscosity",getVerticalInternalViscosity());
		buf.putUnique("horizontalInternalViscosity",getHorizontalInternalViscosity());
		buf.putUnique("minimumHorizontalFlow",getMinimumHorizontalFlow());
		buf.putUnique("minimumVerticalFlow",getMinimumVerticalFlow());
		buf.putUnique("minimumHorizontalInternalFlow",getMinimumHorizontalInternalFlow());
		buf.putUnique("minimumVerticalInternalFlow",getMinimumVerticalInternalFlow());
		buf.putUnique("thermalConductivity",getThermalConductivity());
		buf.putUnique("lightEmission",getLightEmission());
		buf.putUnique("lightAbsorption",getLightAbsorption());
		buf.putUnique("specificEnergy",getSpecificEnergy());
		buf.putUnique("canBeMeteorElement",isCanBeMeteorElement());
		buf.putUnique("diffuseTexture",getDiffuseTexture());
		buf.putUnique("layerTexture",getLayerTexture());
		buf.putUnique("overrideTilesetTexture",getOverrideTilesetTexture());
		buf.putUnique("overrideTilesetMaskTexture",getOverrideTilesetMaskTexture());
		buf.putUnique("buriedObjectTexture",getBuriedObjectTexture());
		buf.putUnique("buriedObjectAltTexture",getBuriedObjectAltTexture());
		buf.putUnique("rawBigPileTexture",getRawBigPileTexture());
		buf.putUnique("rawSmallPileTexture",getRawSmallPileTexture());
		buf.putUnique("rawBigFallingTexture",getRawBigFallingTexture());
		buf.putUnique("rawSmallFallingTexture",getRawSmallFallingTexture());
		buf.putUnique("liquidShaderColor",getLiquidShaderColor());
		buf.putUnique("gasMinimumShaderColor",getGasMinimumShaderColor());
		buf.putUnique("gasMaximumShaderColor",getGasMaximumShaderColor());
		buf.putUnique("gasMaximumMass",getGasMaximumMass());
		buf.putUnique("packetColor",getPacketColor());
		buf.putUnique("buildingLayerColor",getBuildingLayerColor());
		buf.putUnique("debugColor",getDebugColor());
		buf.putUnique("powerGenerationConversionElementId",getPowerGenerationConversionElementId());
		buf.putUnique("quote",getQuote());
		buf.putUnique("resourceTooltip",getResourceTooltip());
		buf.putUnique("tilesetId",getTilesetId());
		buf.putUnique("belowTilesetId",getBelowTilesetId());
		buf.putUnique("aboveTilesetId",getAboveTilesetId());
		buf.putUnique("topperTilesetId",getTopperTilesetId());
		buf.putUnique("pendingBuildTilesetId",getPendingBuildTilesetId());
		buf.putUnique("label",getLabel());
		return buf;
	}
	
	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		switch (attributeName) {
		case "id": {
			return String.class;
		}
		case "density": {
			return float.class;
		}
		case "phase": {
			return ElementPhase.class;
		}
		case "tags": {
			return RequiringList.class;
		}
		case "debugElement": {
			return boolean.class;
		}
		case "defaultTemperature": {
			return float.class;
		}
		case "freezingPoint": {
			return float.class;
		}
		case "freezesTo": {
			return String.class;
		}
		case "boilingPoint": {
			return float.class;
		}
		case "boilsTo": {
			return String.class;
		}
		case "maxMass": {
			return float.class;
		}
		case "defaultMass": {
			return float.class;
		}
		case "compressibility": {
			return float.class;
		}
		case "fixed": {
			return boolean.class;
		}
		case "hasMovement": {
			return boolean.class;
		}
		case "verticalViscosity": {
			return float.class;
		}
		case "horizontalViscosity": {
			return float.class;
		}
		case "verticalInternalViscosity": {
			return float.class;
		}
		case "horizontalInternalViscosity": {
			return float.class;
		}
		case "minimumHorizontalFlow": {
			return float.class;
		}
		case "minimumVerticalFlow": {
			return float.class;
		}
		case "minimumHorizontalInternalFlow": {
			return float.class;
		}
		case "minimumVerticalInternalFlow": {
			return float.class;
		}
		case "thermalConductivity": {
			return float.class;
		}
		case "lightEmission": {
			return float.class;
		}
		case "lightAbsorption": {
			return float.class;
		}
		case "specificEnergy": {
			return float.class;
		}
		case "canBeMeteorElement": {
			return boolean.class;
		}
		case "diffuseTexture": {
			return OniFilename.class;
		}
		case "layerTexture": {
			return OniFilename.class;
		}
		case "overrideTilesetTexture": {
			return OniFilename.class;
		}
		case "overrideTilesetMaskTexture": {
			return OniFilename.class;
		}
		case "buriedObjectTexture": {
			return OniFilename.class;
		}
		case "buriedObjectAltTexture": {
			return OniFilename.class;
		}
		case "rawBigPileTexture": {
			return OniFilename.class;
		}
		case "rawSmallPileTexture": {
			return OniFilename.class;
		}
		case "rawBigFallingTexture": {
			return OniFilename.class;
		}
		case "rawSmallFallingTexture": {
			return OniFilename.class;
		}
		case "liquidShaderColor": {
			return Color.class;
		}
		case "gasMinimumShaderColor": {
			return Color.class;
		}
		case "gasMaximumShaderColor": {
			return Color.class;
		}
		case "gasMaximumMass": {
			return double.class;
		}
		case "packetColor": {
			return Color.class;
		}
		case "buildingLayerColor": {
			return Color.class;
		}
		case "debugColor": {
			return Color.class;
		}
		case "powerGenerationConversionElementId": {
			return String.class;
		}
		case "quote": {
			return String.class;
		}
		case "resourceTooltip": {
			return UntranslatedString.class;
		}
		case "tilesetId": {
			return String.class;
		}
		case "belowTilesetId": {
			return String.class;
		}
		case "aboveTilesetId": {
			return String.class;
		}
		case "topperTilesetId": {
			return String.class;
		}
		case "pendingBuildTilesetId": {
			return String.class;
		}
		case "label": {
			return UntranslatedString.class;
		}
		default: {
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
		}
		}
	}
	
	@SuppressWarnings("null")
	@Override
	@NonNullByDefault public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
		RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
		UntranslatedString resourceTooltip = getResourceTooltip();
		if (resourceTooltip != null) {
			result.putUnique("resourceTooltip", RequiringArrayList.of(resourceTooltip));
		}
		UntranslatedString label = getLabel();
		if (label != null) {
			result.putUnique("label", RequiringArrayList.of(label));
		}
		return result;
	}
	
	@NonNullByDefault
	public static Element serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
		String id = LoadedType.serializeIdFromJson(json);
		id = RemovedWorldTypes.possiblyReplaceElement(id);
		return world.requireElement(id);
	}
}
