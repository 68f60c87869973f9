/*
 * Holds one output slot's settings. These include what element or item type the slot produces, in
 * what ratio, where and how it emits, its storage and emit limits, and any mass it starts with.
 * load fills every field from a RequiringProperties source under a key equal to the field's name,
 * with the DEFAULT_ constants or null as fallbacks. Each field has a getter, a deprecated setter
 * that also calls CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true), and an init
 * method that only assigns. assertValid checks values against a World, and toNamedAttributesMap
 * and getNamedAttributeType expose the same fields by name. The nested loader turns files into
 * concrete OutputMassDefinition objects.
 */
package org.quamevo.adaptory.model.types.generated;

import static org.quamevo.adaptory.util.SafeStringFormatter.stringFormat;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.AbstractLoader;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.ElementPattern;
import org.quamevo.adaptory.game.HasElementMatcher;
import org.quamevo.adaptory.game.HasItemTypeMatcher;
import org.quamevo.adaptory.game.ItemTypePattern;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.MassSlotDefinition;
import org.quamevo.adaptory.game.OutputMassDefinitionConversionType;
import org.quamevo.adaptory.game.OutputMassStrategy;
import org.quamevo.adaptory.game.PossiblyCreatesStoredMassAtInit;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.OutputMassDefinition;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.model.types.OutputMassDefinitionMethods;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.i18n.UntranslatedString;

/**
 * Abstract base that the nested loader completes through OutputMassDefinition. Most mutable fields
 * come with two writers: set, which raises the database reload flag, and init, which does not.
 */
public abstract class BaseOutputMassDefinition extends CommonLoadedType implements MassSlotDefinition, HasElementMatcher, HasItemTypeMatcher, OutputMassDefinitionMethods, PossiblyCreatesStoredMassAtInit, LoadedType, Immutable {

	/**
	 * Strategy of the output mass slot.
	 */
	private OutputMassStrategy strategy;
	
	/**
	 * Pattern that matches the element of this output.
	 */
	private @Nullable ElementPattern elementPattern;
	
	/**
	 * ID of the element of this output.
	 */
	private @Nullable String elementId;
	
	/**
	 * ID of the item type of this output.
	 */
	private @Nullable String itemTypeId;
	
	/**
	 * Pattern that matches the item type of this output.
	 */
	private @Nullable ItemTypePattern itemTypePattern;
	
	/**
	 * The ratio of this output to the total output of the item.
	 */
	private double outputRatio;
	
	/**
	 * If true, this output is based on power consumed percentage.
	 */
	private boolean outputBasedOnPowerConsumedPercent;
	
	/**
	 * The conversion context of this output.
	 */
	private OutputMassDefinitionConversionType conversionContext;
	
	/**
	 * The dx to get to the output, for emitted types.
	 */
	private int outputDx;
	
	/**
	 * The dy to get to the output, for emitted types.
	 */
	private int outputDy;
	
	/**
	 * The particle type of the particle to generate when this output emits something.
	 */
	private @Nullable String outputParticleTypeId;
	
	/**
	 * The dX to get to the output for the particle.
	 */
	private float outputParticleDx;
	
	/**
	 * The dY to get to the output for the particle.
	 */
	private float outputParticleDy;
	
	/**
	 * Additional temperature added to the output. If 0, no heating is done.
	 */
	private double additionalTemperature;
	
	/**
	 * The maximum stored mass of the element.
	 */
	private double maximumStored;
	
	/**
	 * The minimum mass of the element to be emitted.
	 */
	private double minimumEmitMass;
	
	/**
	 * The maximum amount of this that will be emitted in a tick.
	 */
	private double maximumEmitRate;
	
	/**
	 * The maximum pressure this can produce when pushing at a different element.
	 */
	private double maximumEmitPressureDifferentElement;
	
	/**
	 * The maximum pressure this can produce when pushing at the same element.
	 */
	private double maximumEmitPressureSameElement;
	
	/**
	 * The minimum amount of material held before it is dropped.
	 */
	private double minimumMassBeforeDrop;
	
	/**
	 * Only apply this output every this many ticks.
	 */
	private int onlyApplyEveryTicks;
	
	/**
	 * True for a filter slot.
	 */
	private boolean filterSlot;
	
	/**
	 * True for a source 2 slot.
	 */
	private boolean source2Slot;
	
	/**
	 * If this node is initialised with an element, this is the element.
	 */
	private @Nullable String initialisedWithElementId;
	
	/**
	 * If this node is initialised with an element, this is the amount it should be initialised with.
	 */
	private double initialisedWithMass;
	
	/**
	 * These constants are the fallbacks passed to the property reads in load, and several also
	 * serve as the thresholds in the has methods. Changing one therefore moves both the loaded
	 * default and the point at which a value counts as present.
	 */
	public static final double DEFAULT_OUTPUT_RATIO = 1.0;
	public static final boolean DEFAULT_OUTPUT_BASED_ON_POWER_CONSUMED_PERCENT = false;
	public static final int DEFAULT_OUTPUT_DX = 0;
	public static final int DEFAULT_OUTPUT_DY = 0;
	/**
	 * With this at 0.0, hasAdditionalTemperature is true only for a strictly positive temperature.
	 */
	public static final double DEFAULT_ADDITIONAL_TEMPERATURE = 0.0;
	public static final double DEFAULT_MAXIMUM_STORED = 1.0;
	public static final double DEFAULT_MINIMUM_EMIT_MASS = 0.0;
	public static final double DEFAULT_MAXIMUM_EMIT_RATE = 1.0;
	/**
	 * Emitting into a different element is capped far lower by default than emitting into the same
	 * element: 10.0 against 1000.0.
	 */
	public static final double DEFAULT_MAXIMUM_EMIT_PRESSURE_DIFFERENT_ELEMENT = 10.0;
	public static final double DEFAULT_MAXIMUM_EMIT_PRESSURE_SAME_ELEMENT = 1000.0;
	public static final double DEFAULT_MINIMUM_MASS_BEFORE_DROP = 0.0;
	/**
	 * A default of 1 means the output applies on every tick unless a file says otherwise.
	 */
	public static final int DEFAULT_ONLY_APPLY_EVERY_TICKS = 1;
	public static final boolean DEFAULT_FILTER_SLOT = false;
	public static final boolean DEFAULT_SOURCE2_SLOT = false;
	/**
	 * Null, so a file without an initialisedWithElementId key leaves the slot without a starting
	 * element and hasInitialisedWithElementId reports false.
	 */
	public static final @Nullable String DEFAULT_INITIALISED_WITH_ELEMENT_ID = null;
	public static final double DEFAULT_INITIALISED_WITH_MASS = 0.0;
	
	/**
	 * Takes only an id and pairs it with a new NullGameStateResolver, so no file, file type or
	 * properties reach the superclass.
	 */
	@Deprecated
	public @NonNullByDefault BaseOutputMassDefinition(String id) {
		super(id, new NullGameStateResolver());
	}
	
	/**
	 * Fixes the file type to LoadedFileType.PROPERTIES and delegates to the four-argument
	 * constructor.
	 */
	public @NonNullByDefault BaseOutputMassDefinition(FileHandle file, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		this(file, LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
	}
	
	/**
	 * Passes the file and its type through without an id, unlike the two overloads below.
	 */
	public @NonNullByDefault BaseOutputMassDefinition(FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}
	
	public @NonNullByDefault BaseOutputMassDefinition(String id, FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}
	
	/**
	 * Takes already-parsed properties together with an explicit id instead of a file type, and
	 * forwards them unchanged.
	 */
	public @NonNullByDefault BaseOutputMassDefinition(String id, FileHandle file, RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}

	@Override
	@SuppressWarnings("null")
	protected @NonNullByDefault void load(RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
		this.additionalTemperature = prop.getDouble("additionalTemperature", DEFAULT_ADDITIONAL_TEMPERATURE);
		// Unlike the other reads, this one also receives currentDatabase, which the signature
		// allows to be null.
		this.conversionContext = prop.requireOutputMassDefinitionConversionType("conversionContext", OutputMassDefinitionConversionType.DEFAULT, currentDatabase);
		this.elementId = prop.getString("elementId", (@Nullable String)null);
		this.elementPattern = prop.getElementPattern("elementPattern", (ElementPattern) null);
		this.filterSlot = prop.getBoolean("filterSlot", DEFAULT_FILTER_SLOT);
		// Uses the null DEFAULT_INITIALISED_WITH_ELEMENT_ID constant, where the other optional ids
		// use an inline null cast; the fallback is the same.
		this.initialisedWithElementId = prop.getString("initialisedWithElementId", DEFAULT_INITIALISED_WITH_ELEMENT_ID);
		this.initialisedWithMass = prop.getDouble("initialisedWithMass", DEFAULT_INITIALISED_WITH_MASS);
		this.itemTypeId = prop.getString("itemTypeId", (@Nullable String)null);
		this.itemTypePattern = prop.getItemTypePattern("itemTypePattern", (ItemTypePattern) null);
		this.maximumEmitPressureDifferentElement = prop.getDouble("maximumEmitPressureDifferentElement", DEFAULT_MAXIMUM_EMIT_PRESSURE_DIFFERENT_ELEMENT);
		this.maximumEmitPressureSameElement = prop.getDouble("maximumEmitPressureSameElement", DEFAULT_MAXIMUM_EMIT_PRESSURE_SAME_ELEMENT);
		this.maximumEmitRate = prop.getDouble("maximumEmitRate", DEFAULT_MAXIMUM_EMIT_RATE);
		this.maximumStored = prop.getDouble("maximumStored", DEFAULT_MAXIMUM_STORED);
		this.minimumEmitMass = prop.getDouble("minimumEmitMass", DEFAULT_MINIMUM_EMIT_MASS);
		this.minimumMassBeforeDrop = prop.getDouble("minimumMassBeforeDrop", DEFAULT_MINIMUM_MASS_BEFORE_DROP);
		// The value is stored as read; neither load nor assertValid bounds it, so 0 or a negative
		// count is kept unchanged.
		this.onlyApplyEveryTicks = prop.getInt("onlyApplyEveryTicks", DEFAULT_ONLY_APPLY_EVERY_TICKS);
		this.outputBasedOnPowerConsumedPercent = prop.getBoolean("outputBasedOnPowerConsumedPercent", DEFAULT_OUTPUT_BASED_ON_POWER_CONSUMED_PERCENT);
		this.outputDx = prop.getInt("outputDx", DEFAULT_OUTPUT_DX);
		this.outputDy = prop.getInt("outputDy", DEFAULT_OUTPUT_DY);
		// The particle offsets fall back to a literal 0 and have no DEFAULT_ constant of their
		// own.
		this.outputParticleDx = prop.getFloat("outputParticleDx", 0);
		this.outputParticleDy = prop.getFloat("outputParticleDy", 0);
		// The cast only adjusts the null annotation; the string is stored exactly as prop returns
		// it.
		this.outputParticleTypeId = (@Nullable String) prop.getString("outputParticleTypeId", (String) null);
		this.outputRatio = prop.getDouble("outputRatio", DEFAULT_OUTPUT_RATIO);
		this.source2Slot = prop.getBoolean("source2Slot", DEFAULT_SOURCE2_SLOT);
		// The only read with no fallback argument, so a missing strategy key is left to
		// requireOutputMassStrategy to handle rather than defaulted.
		this.strategy = prop.requireOutputMassStrategy("strategy");
		// These checks run after every read, so a null strategy or conversionContext fails load
		// only once all other fields are already assigned.
		NullUtils.requireNonNull("@NonNull strategy", this.strategy);
		NullUtils.requireNonNull("@NonNull conversionContext", this.conversionContext);
	}
	
	public @NonNull OutputMassStrategy getStrategy() {
		return this.strategy;
	}

	/**
	 * Every deprecated setter has this shape: assign the field, then call
	 * forceDatabasesToBeReloadedNextTime(true). The matching init method assigns only and leaves
	 * the flag alone.
	 */
	@Deprecated
	public void setStrategy(@NonNull OutputMassStrategy strategy) {
		this.strategy = strategy;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initStrategy(@NonNull OutputMassStrategy strategy) {
		this.strategy = strategy;
	}

	/**
	 * Throws NullPointerException with the field name and this object in the message when the
	 * value is null. Every require method in the class follows the same pattern.
	 */
	public @NonNull OutputMassStrategy requireStrategy() {
		@NonNull OutputMassStrategy strategy = getStrategy();
		if (strategy == null) {
			throw new NullPointerException(stringFormat("Did not expect null %s in %s", "strategy", this));
		}
		return strategy;
	}

	/**
	 * After a successful load this is true, because load rejects a null strategy; only a later
	 * init or set with null makes it false.
	 */
	public boolean hasStrategy() {
		return getStrategy() != null;
	}
	
	@Override
	public @Nullable ElementPattern getElementPattern() {
		return this.elementPattern;
	}

	@Deprecated
	public void setElementPattern(@Nullable ElementPattern elementPattern) {
		this.elementPattern = elementPattern;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initElementPattern(@Nullable ElementPattern elementPattern) {
		this.elementPattern = elementPattern;
	}

	/**
	 * The non-null accessor for the pattern. Callers that can't rule out an absent pattern can
	 * test hasElementPattern first to avoid the exception.
	 */
	@Override
	public @NonNull ElementPattern requireElementPattern() {
		ElementPattern elementPattern = getElementPattern();
		if (elementPattern == null) {
			throw new NullPointerException(stringFormat("Did not expect null %s in %s", "elementPattern", this));
		}
		return elementPattern;
	}

	@Override
	public boolean hasElementPattern() {
		return getElementPattern() != null;
	}
	
	@Override
	public @Nullable String getElementId() {
		return this.elementId;
	}

	@Deprecated
	public void setElementId(@Nullable String elementId) {
		this.elementId = elementId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initElementId(@Nullable String elementId) {
		this.elementId = elementId;
	}

	@Override
	public @NonNull String requireElementId() {
		String elementId = getElementId();
		if (elementId == null) {
			throw new NullPointerException(stringFormat("Did not expect null %s in %s", "elementId", this));
		}
		return elementId;
	}

	@Override
	public boolean hasElementId() {
		return getElementId() != null;
	}
	
	/**
	 * elementId, elementPattern, itemTypeId and itemTypePattern are each optional on their own.
	 * Neither load nor assertValid requires any of them, or limits how many are set.
	 */
	@Override
	public @Nullable String getItemTypeId() {
		return this.itemTypeId;
	}

	@Deprecated
	public void setItemTypeId(@Nullable String itemTypeId) {
		this.itemTypeId = itemTypeId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initItemTypeId(@Nullable String itemTypeId) {
		this.itemTypeId = itemTypeId;
	}

	@Override
	public @NonNull String requireItemTypeId() {
		String itemTypeId = getItemTypeId();
		if (itemTypeId == null) {
			throw new NullPointerException(stringFormat("Did not expect null %s in %s", "itemTypeId", this));
		}
		return itemTypeId;
	}

	@Override
	public boolean hasItemTypeId() {
		return getItemTypeId() != null;
	}
	
	@Override
	public @Nullable ItemTypePattern getItemTypePattern() {
		return this.itemTypePattern;
	}

	@Deprecated
	public void setItemTypePattern(@Nullable ItemTypePattern itemTypePattern) {
		this.itemTypePattern = itemTypePattern;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initItemTypePattern(@Nullable ItemTypePattern itemTypePattern) {
		this.itemTypePattern = itemTypePattern;
	}

	@Override
	public @NonNull ItemTypePattern requireItemTypePattern() {
		ItemTypePattern itemTypePattern = getItemTypePattern();
		if (itemTypePattern == null) {
			throw new NullPointerException(stringFormat("Did not expect null %s in %s", "itemTypePattern", this));
		}
		return itemTypePattern;
	}

	@Override
	public boolean hasItemTypePattern() {
		return getItemTypePattern() != null;
	}
	
	public double getOutputRatio() {
		return this.outputRatio;
	}

	/**
	 * Setters don't validate, so a ratio such as 3.0 is stored and is reported only the next time
	 * assertValid runs.
	 */
	@Deprecated
	public void setOutputRatio(double outputRatio) {
		this.outputRatio = outputRatio;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initOutputRatio(double outputRatio) {
		this.outputRatio = outputRatio;
	}

	public boolean isOutputBasedOnPowerConsumedPercent() {
		return this.outputBasedOnPowerConsumedPercent;
	}

	@Deprecated
	public void setOutputBasedOnPowerConsumedPercent(boolean outputBasedOnPowerConsumedPercent) {
		this.outputBasedOnPowerConsumedPercent = outputBasedOnPowerConsumedPercent;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initOutputBasedOnPowerConsumedPercent(boolean outputBasedOnPowerConsumedPercent) {
		this.outputBasedOnPowerConsumedPercent = outputBasedOnPowerConsumedPercent;
	}

	/**
	 * Non-null after load because load checks it, but init and set both accept a null without
	 * complaint.
	 */
	public @NonNull OutputMassDefinitionConversionType getConversionContext() {
		return this.conversionContext;
	}

	@Deprecated
	public void setConversionContext(@NonNull OutputMassDefinitionConversionType conversionContext) {
		this.conversionContext = conversionContext;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initConversionContext(@NonNull OutputMassDefinitionConversionType conversionContext) {
		this.conversionContext = conversionContext;
	}

	public @NonNull OutputMassDefinitionConversionType requireConversionContext() {
		@NonNull OutputMassDefinitionConversionType conversionContext = getConversionContext();
		if (conversionContext == null) {
			throw new NullPointerException(stringFormat("Did not expect null %s in %s", "conversionContext", this));
		}
		return conversionContext;
	}

	public boolean hasConversionContext() {
		return getConversionContext() != null;
	}
	
	public int getOutputDx() {
		return this.outputDx;
	}

	@Deprecated
	public void setOutputDx(int outputDx) {
		this.outputDx = outputDx;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initOutputDx(int outputDx) {
		this.outputDx = outputDx;
	}
	
	public int getOutputDy() {
		return this.outputDy;
	}

	@Deprecated
	public void setOutputDy(int outputDy) {
		this.outputDy = outputDy;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initOutputDy(int outputDy) {
		this.outputDy = outputDy;
	}
	
	public @Nullable String getOutputParticleTypeId() {
		return this.outputParticleTypeId;
	}

	@Deprecated
	public void setOutputParticleTypeId(@Nullable String outputParticleTypeId) {
		this.outputParticleTypeId = outputParticleTypeId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initOutputParticleTypeId(@Nullable String outputParticleTypeId) {
		this.outputParticleTypeId = outputParticleTypeId;
	}

	/**
	 * assertValid does not look at the particle type id, so this method is the only null guard for
	 * it.
	 */
	public @NonNull String requireOutputParticleTypeId() {
		String outputParticleTypeId = getOutputParticleTypeId();
		if (outputParticleTypeId == null) {
			throw new NullPointerException(stringFormat("Did not expect null %s in %s", "outputParticleTypeId", this));
		}
		return outputParticleTypeId;
	}

	public boolean hasOutputParticleTypeId() {
		return getOutputParticleTypeId() != null;
	}
	
	public float getOutputParticleDx() {
		return this.outputParticleDx;
	}

	@Deprecated
	public void setOutputParticleDx(float outputParticleDx) {
		this.outputParticleDx = outputParticleDx;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initOutputParticleDx(float outputParticleDx) {
		this.outputParticleDx = outputParticleDx;
	}
	
	public float getOutputParticleDy() {
		return this.outputParticleDy;
	}

	@Deprecated
	public void setOutputParticleDy(float outputParticleDy) {
		this.outputParticleDy = outputParticleDy;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initOutputParticleDy(float outputParticleDy) {
		this.outputParticleDy = outputParticleDy;
	}

	
	public double getAdditionalTemperature() {
		return this.additionalTemperature;
	}

	@Deprecated
	public void setAdditionalTemperature(double additionalTemperature) {
		this.additionalTemperature = additionalTemperature;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initAdditionalTemperature(double additionalTemperature) {
		this.additionalTemperature = additionalTemperature;
	}

	/**
	 * Strictly greater than 0.0, so a negative temperature such as -5.0 is stored but reported
	 * here as absent.
	 */
	public boolean hasAdditionalTemperature() {
		return getAdditionalTemperature() > DEFAULT_ADDITIONAL_TEMPERATURE;
	}
	
	public double getMaximumStored() {
		return this.maximumStored;
	}

	@Deprecated
	public void setMaximumStored(double maximumStored) {
		this.maximumStored = maximumStored;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initMaximumStored(double maximumStored) {
		this.maximumStored = maximumStored;
	}

	
	public double getMinimumEmitMass() {
		return this.minimumEmitMass;
	}

	@Deprecated
	public void setMinimumEmitMass(double minimumEmitMass) {
		this.minimumEmitMass = minimumEmitMass;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initMinimumEmitMass(double minimumEmitMass) {
		this.minimumEmitMass = minimumEmitMass;
	}

	/**
	 * True only above 0.0. For example, minimumEmitMass 0.25 gives true, while the default 0.0
	 * gives false.
	 */
	public boolean hasMinimumEmitMass() {
		return getMinimumEmitMass() > DEFAULT_MINIMUM_EMIT_MASS;
	}
	
	public double getMaximumEmitRate() {
		return this.maximumEmitRate;
	}

	@Deprecated
	public void setMaximumEmitRate(double maximumEmitRate) {
		this.maximumEmitRate = maximumEmitRate;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initMaximumEmitRate(double maximumEmitRate) {
		this.maximumEmitRate = maximumEmitRate;
	}

	
	public double getMaximumEmitPressureDifferentElement() {
		return this.maximumEmitPressureDifferentElement;
	}

	@Deprecated
	public void setMaximumEmitPressureDifferentElement(double maximumEmitPressureDifferentElement) {
		this.maximumEmitPressureDifferentElement = maximumEmitPressureDifferentElement;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initMaximumEmitPressureDifferentElement(double maximumEmitPressureDifferentElement) {
		this.maximumEmitPressureDifferentElement = maximumEmitPressureDifferentElement;
	}

	
	public double getMaximumEmitPressureSameElement() {
		return this.maximumEmitPressureSameElement;
	}

	@Deprecated
	public void setMaximumEmitPressureSameElement(double maximumEmitPressureSameElement) {
		this.maximumEmitPressureSameElement = maximumEmitPressureSameElement;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initMaximumEmitPressureSameElement(double maximumEmitPressureSameElement) {
		this.maximumEmitPressureSameElement = maximumEmitPressureSameElement;
	}

	public double getMinimumMassBeforeDrop() {
		return this.minimumMassBeforeDrop;
	}

	@Deprecated
	public void setMinimumMassBeforeDrop(double minimumMassBeforeDrop) {
		this.minimumMassBeforeDrop = minimumMassBeforeDrop;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initMinimumMassBeforeDrop(double minimumMassBeforeDrop) {
		this.minimumMassBeforeDrop = minimumMassBeforeDrop;
	}

	/**
	 * Same rule as the other numeric has methods: only a value above the 0.0 default counts, so
	 * 0.0 and negatives report false.
	 */
	public boolean hasMinimumMassBeforeDrop() {
		return getMinimumMassBeforeDrop() > DEFAULT_MINIMUM_MASS_BEFORE_DROP;
	}
	
	/**
	 * assertValid does not check this int, so a value of 0 or below is kept as loaded.
	 */
	public int getOnlyApplyEveryTicks() {
		return this.onlyApplyEveryTicks;
	}

	@Deprecated
	public void setOnlyApplyEveryTicks(int onlyApplyEveryTicks) {
		this.onlyApplyEveryTicks = onlyApplyEveryTicks;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initOnlyApplyEveryTicks(int onlyApplyEveryTicks) {
		this.onlyApplyEveryTicks = onlyApplyEveryTicks;
	}

	
	public boolean isFilterSlot() {
		return this.filterSlot;
	}

	@Deprecated
	public void setFilterSlot(boolean filterSlot) {
		this.filterSlot = filterSlot;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initFilterSlot(boolean filterSlot) {
		this.filterSlot = filterSlot;
	}

	public boolean isSource2Slot() {
		return this.source2Slot;
	}

	@Deprecated
	public void setSource2Slot(boolean source2Slot) {
		this.source2Slot = source2Slot;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initSource2Slot(boolean source2Slot) {
		this.source2Slot = source2Slot;
	}

	@Override
	public @Nullable String getInitialisedWithElementId() {
		return this.initialisedWithElementId;
	}

	@Deprecated
	public void setInitialisedWithElementId(@Nullable String initialisedWithElementId) {
		this.initialisedWithElementId = initialisedWithElementId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initInitialisedWithElementId(@Nullable String initialisedWithElementId) {
		this.initialisedWithElementId = initialisedWithElementId;
	}

	@Override
	public @NonNull String requireInitialisedWithElementId() {
		String initialisedWithElementId = getInitialisedWithElementId();
		if (initialisedWithElementId == null) {
			throw new NullPointerException(stringFormat("Did not expect null %s in %s", "initialisedWithElementId", this));
		}
		return initialisedWithElementId;
	}

	@Override
	public boolean hasInitialisedWithElementId() {
		return getInitialisedWithElementId() != null;
	}
	
	@Override
	public double getInitialisedWithMass() {
		return this.initialisedWithMass;
	}

	@Deprecated
	public void setInitialisedWithMass(double initialisedWithMass) {
		this.initialisedWithMass = initialisedWithMass;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public void initInitialisedWithMass(double initialisedWithMass) {
		this.initialisedWithMass = initialisedWithMass;
	}

	/**
	 * True only for a starting mass above 0.0. It is independent of hasInitialisedWithElementId,
	 * so a mass can be present without an element and the reverse.
	 */
	public boolean hasInitialisedWithMass() {
		return getInitialisedWithMass() > DEFAULT_INITIALISED_WITH_MASS;
	}
	
	/**
	 * The slot name is the definition's id, so definitions that share an id also share a slot
	 * name.
	 */
	@Override
	public @NonNull String getSlotName() {
		return getId();
	}
	
	/**
	 * Differs from the other require methods only in wording: its message says "for" instead of
	 * "in".
	 */
	public @NonNull String requireSlotName() {
		@NonNull String result = getSlotName();
		if (result == null) {
			throw new NullPointerException(stringFormat("Did not expect null %s for %s", "slotName", this));
		}
		return result;
	}
	
	/**
	 * Compares against a literal 0.0 rather than DEFAULT_OUTPUT_RATIO (1.0), so a ratio of 0.5
	 * counts as present. Any ratio that passes assertValid makes this true, because assertValid
	 * demands a value above 0.
	 */
	public boolean hasOutputRatio() {
		return getOutputRatio() > 0.0;
	}
	
	/**
	 * Runs the superclass checks first, then this class's own. Any IllegalStateException raised in
	 * the body is rethrown wrapped in WorldValidationException, so callers see a single exception
	 * type for these failures.
	 */
	@Override
	public void assertValid(@NonNull World write) {
		super.assertValid(write);
		try {
			try {
				// This inner try wraps the strategy check alone, and the outer catch would wrap it
				// the same way.
				SharedModelAssertions.assertNotNull(this, getStrategy(), "@NonNull strategy should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			
			SharedModelAssertions.assertNotNaN(this, getOutputRatio(), "outputRatio should not be NaN or Infinity");
			// Hands the same World to the conversion context's own assertValid, so its rules apply
			// as part of this slot's validation.
			getConversionContext().assertValid(write);
			try {
				SharedModelAssertions.assertNotNull(this, getConversionContext(), "@NonNull conversionContext should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			
			// The float particle offsets go through the same assertNotNaN as the double fields.
			// outputDx, outputDy and onlyApplyEveryTicks are ints and get no check here.
			SharedModelAssertions.assertNotNaN(this, getOutputParticleDx(), "outputParticleDx should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getOutputParticleDy(), "outputParticleDy should not be NaN or Infinity");
			
			SharedModelAssertions.assertNotNaN(this, getAdditionalTemperature(), "additionalTemperature should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMaximumStored(), "maximumStored should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMinimumEmitMass(), "minimumEmitMass should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMaximumEmitRate(), "maximumEmitRate should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMaximumEmitPressureDifferentElement(), "maximumEmitPressureDifferentElement should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMaximumEmitPressureSameElement(), "maximumEmitPressureSameElement should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMinimumMassBeforeDrop(), "minimumMassBeforeDrop should not be NaN or Infinity");
		
			SharedModelAssertions.assertNotNaN(this, getInitialisedWithMass(), "initialisedWithMass should not be NaN or Infinity");
		
			// Together with the next line this limits outputRatio to the range (0, 2]. For
			// example, 1.0 and 2.0 pass, while 0.0 and 2.5 fail.
			SharedModelAssertions.assertGreaterThan(this, getOutputRatio(), 0.0, "outputRatio: outputRatio should be > 0");
			SharedModelAssertions.assertLessThanOrEqualTo(this, getOutputRatio(), 2.0, "outputRatio: outputRatio should be <= 2, ideally <= 1");
			// The checks below apply only to EMITTED slots and read the strategy field directly
			// rather than through getStrategy.
			if (strategy.equals(OutputMassStrategy.EMITTED)) {
				SharedModelAssertions.assertGreaterThan(this, getMaximumEmitRate(), 0.0, "maximumEmitRate: emittable slots must have an emit rate");
			}
			if (strategy.equals(OutputMassStrategy.EMITTED)) {
				// The comparison is inclusive. For example, minimumEmitMass 0.5 fails with
				// maximumEmitRate 0.25 and passes with 0.5.
				SharedModelAssertions.assertGreaterThanOrEqualTo(this, getMaximumEmitRate(), this.minimumEmitMass, "maximumEmitRate: emittable slots must be able to emit as much as the minimum emit mass");
			}
			if (strategy.equals(OutputMassStrategy.EMITTED)) {
				// Both pressure limits must be strictly positive for emitted slots; the defaults
				// of 10.0 and 1000.0 meet this.
				SharedModelAssertions.assertGreaterThan(this, getMaximumEmitPressureDifferentElement(), 0.0, "maximumEmitPressureDifferentElement: emittable slots must have an emit pressure");
			}
			if (strategy.equals(OutputMassStrategy.EMITTED)) {
				SharedModelAssertions.assertGreaterThan(this, getMaximumEmitPressureSameElement(), 0.0, "maximumEmitPressureSameElement: emittable slots must have an emit pressure");
			}
			
			// outputParticleTypeId not checked
			// initialisedWithElementId not checked
		} catch (IllegalStateException e) {
			// Catches assertion failures from the whole body, including those outside the inner
			// try blocks, and wraps them the same way.
			throw new WorldValidationException(e);
		}
	}

	/**
	 * Gives AbstractLoader its factory methods for the concrete OutputMassDefinition. The two
	 * overloads differ only in whether an explicit id is passed to the matching constructor.
	 */
	public @NonNullByDefault static class OutputMassDefinitionsLoader extends AbstractLoader<OutputMassDefinition> {

		@Override
		protected OutputMassDefinition createNew(FileHandle f, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
			return new OutputMassDefinition(f, fileType, currentDatabase, gameStateResolver);
		}

		@Override
		protected OutputMassDefinition createNew(String id, FileHandle f, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
			return new OutputMassDefinition(id, f, fileType, currentDatabase, gameStateResolver);
		}
		
	}
	
	/**
	 * Exposes every field by the same key name as its property key in load, plus "id". Every key
	 * here has a matching case in getNamedAttributeType, so a new field needs an entry in both
	 * places.
	 */
	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		// Values go in as Object, so primitive fields are boxed here, and getNamedAttributeType is
		// where their primitive class is reported.
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		// The id comes from the superclass and is the only key that load does not read from
		// properties.
		buf.putUnique("id", getId());
		buf.putUnique("strategy", getStrategy());
		buf.putUnique("elementPattern", getElementPattern());
		buf.putUnique("elementId", getElementId());
		buf.putUnique("itemTypeId", getItemTypeId());
		buf.putUnique("itemTypePattern", getItemTypePattern());
		buf.putUnique("outputRatio", getOutputRatio());
		buf.putUnique("outputBasedOnPowerConsumedPercent", isOutputBasedOnPowerConsumedPercent());
		buf.putUnique("conversionContext", getConversionContext());
		buf.putUnique("outputDx", getOutputDx());
		buf.putUnique("outputDy", getOutputDy());
		buf.putUnique("outputParticleTypeId", getOutputParticleTypeId());
		buf.putUnique("outputParticleDx", getOutputParticleDx());
		buf.putUnique("outputParticleDy", getOutputParticleDy());
		buf.putUnique("additionalTemperature", getAdditionalTemperature());
		buf.putUnique("maximumStored", getMaximumStored());
		buf.putUnique("minimumEmitMass", getMinimumEmitMass());
		buf.putUnique("maximumEmitRate", getMaximumEmitRate());
		buf.putUnique("maximumEmitPressureDifferentElement", getMaximumEmitPressureDifferentElement());
		buf.putUnique("maximumEmitPressureSameElement", getMaximumEmitPressureSameElement());
		buf.putUnique("minimumMassBeforeDrop", getMinimumMassBeforeDrop());
		buf.putUnique("onlyApplyEveryTicks", getOnlyApplyEveryTicks());
		buf.putUnique("filterSlot", isFilterSlot());
		buf.putUnique("source2Slot", isSource2Slot());
		buf.putUnique("initialisedWithElementId", getInitialisedWithElementId());
		buf.putUnique("initialisedWithMass", getInitialisedWithMass());
		return buf;
	}

	/**
	 * Returns primitive classes such as double.class for primitive fields. Any name without a
	 * case throws IllegalArgumentException.
	 */
	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		// ids, elementId, itemTypeId, outputParticleTypeId and initialisedWithElementId all report
		// String.class, so the type alone does not show which names are references.
		switch (attributeName) {
		case "id": return String.class;
		case "strategy": return OutputMassStrategy.class;
		case "elementPattern": return ElementPattern.class;
		case "elementId": return String.class;
		case "itemTypeId": return String.class;
		case "itemTypePattern": return ItemTypePattern.class;
		case "outputRatio": return double.class;
		case "outputBasedOnPowerConsumedPercent": return boolean.class;
		case "conversionContext": return OutputMassDefinitionConversionType.class;
		case "outputDx": return int.class;
		case "outputDy": return int.class;
		case "outputParticleTypeId": return String.class;
		case "outputParticleDx": return float.class;
		case "outputParticleDy": return float.class;
		case "additionalTemperature": return double.class;
		case "maximumStored": return double.class;
		case "minimumEmitMass": return double.class;
		case "maximumEmitRate": return double.class;
		case "maximumEmitPressureDifferentElement": return double.class;
		case "maximumEmitPressureSameElement": return double.class;
		case "minimumMassBeforeDrop": return double.class;
		case "onlyApplyEveryTicks": return int.class;
		case "filterSlot": return boolean.class;
		case "source2Slot": return boolean.class;
		case "initialisedWithElementId": return String.class;
		case "initialisedWithMass": return double.class;
		// Any name without a case fails here, including a key that a subclass adds to
		// toNamedAttributesMap without overriding this method.
		default: throw new IllegalArgumentException(stringFormat("unknown attribute '%s'", attributeName));
		}
	}
	
	/**
	 * Returns a new empty map on every call, so none of this class's fields are reported as
	 * untranslated text.
	 */
	@Override
	public @NonNullByDefault RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
		RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
		return result;
	}
}
