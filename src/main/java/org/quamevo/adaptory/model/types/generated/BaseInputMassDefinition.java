package org.quamevo.adaptory.model.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.AbstractLoader;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.ElementPattern;
import org.quamevo.adaptory.game.HasElementMatcher;
import org.quamevo.adaptory.game.HasItemTypeMatcher;
import org.quamevo.adaptory.game.InputMassStrategy;
import org.quamevo.adaptory.game.ItemTypePattern;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.MassSlotDefinition;
import org.quamevo.adaptory.game.PossiblyCreatesStoredMassAtInit;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.InputMassDefinitionMethods;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.i18n.UntranslatedString;

/**
 * The base for the {@link InputMassDefinition} type.
 */
@SuppressWarnings({ "nls", "initialization", "null" })
public abstract class BaseInputMassDefinition extends CommonLoadedType implements MassSlotDefinition, HasElementMatcher, HasItemTypeMatcher,
        InputMassDefinitionMethods, PossiblyCreatesStoredMassAtInit, LoadedType, Immutable {
    /**
     * How this input is filled, e.g. supplied or absorbed.
     */
    private @NonNull InputMassStrategy strategy;

    /**
     * Specifies the element that can be stored in this slot. May be null only if elementId is
     * specified.
     */
    private @Nullable ElementPattern elementPattern;

    /**
     * The ID of the element for this input slot. If null, elementPattern must be defined.
     */
    private @Nullable String elementId;

    /**
     * The ID of the itemType for this input slot.
     */
    private @Nullable String itemTypeId;

    /**
     * Specifies the itemType that can be stored in this slot.
     */
    private @Nullable ItemTypePattern itemTypePattern;

    /**
     * Whether element and item type patterns should be separate.
     */
    private boolean separateElementAndItemTypePatterns;

    /**
     * The maximum amount of the element or itemType that can be held.
     */
    private double maximumStored;

    /**
     * How much is consumed relative to the mass stored.
     */
    private double consumptionRatio;

    /**
     * Whether only one item at a time is held in this slot.
     */
    private boolean onlyOneItemAtATime;

    /**
     * Whether this slot's itemType can be changed by the player. Defaults to false.
     */
    private boolean suppliableItemTypesModifiable;

    /**
     * Whether this slot's element can be changed by the player. Defaults to false.
     */
    private boolean suppliableElementsModifiable;

    /**
     * Whether this slot is a target for supply.
     */
    private boolean supplyTarget;

    /**
     * IDs for output mass slots which share their maximum stored element
     * with this slot.
     */
    private List<@NonNull String> maximumStoredSharedWithOutputSlots;

    /**
     * If this is an absorbable element, whether the absorption depends on the percentage of power
     * consumed; otherwise a constant absorption rate is used.
     */
    private boolean absorptionBasedOnPowerConsumedPercent;

    /**
     * The maximum absorption rate for absorbed inputs.
     */
    private double maximumAbsorptionRate;

    /**
     * Whether the supplied mass of this slot can be modified. Only applicable if the strategy is
     * suppliable.
     */
    private boolean suppliableMassModifiable;

    /**
     * If suppliableMassModifiable is also set, whether the maximum mass that is suppliable is
     * modifiable by the player.
     */
    private boolean suppliableMassModifiableByPlayer;

    /**
     * Whether automatic supply jobs can ignore requests for tiny amounts of this element.
     */
    private boolean canIgnoreAutomaticSupplyOfTinyAmounts;

    /**
     * The maximum amount of unreserved or needed mass that should be kept at any one time for this
     * slot. Defaults to 2% of maximumStored.
     */
    private double maximumUnreservedOrNeededMassForSupply;

    /**
     * Whether the mass is stored as items in the building.
     */
    private boolean storedAsItemsInBuilding;

    /**
     * Whether this slot's mass is included in the breathability calculations for this building.
     */
    private boolean setsInBreathable;

    /**
     * The element ID that this slot is initialised with, if any.
     */
    private @Nullable String initialisedWithElementId;

    /**
     * The amount of mass that this slot is initialised with.
     */
    private double initialisedWithMass;

    // These defaults are used only by load when a key is missing.
    public static final boolean DEFAULT_SEPARATE_ELEMENT_AND_ITEM_TYPE_PATTERNS = false;
    public static final double DEFAULT_MAXIMUM_STORED = 1.0d;
    public static final double DEFAULT_CONSUMPTION_RATIO = 1.0d;
    public static final boolean DEFAULT_ONLY_ONE_ITEM_AT_A_TIME = false;
    public static final boolean DEFAULT_SUPPLIABLE_ITEM_TYPES_MODIFIABLE = false;
    public static final boolean DEFAULT_SUPPLIABLE_ELEMENTS_MODIFIABLE = false;
    public static final boolean DEFAULT_SUPPLY_TARGET = false;
    public static final boolean DEFAULT_ABSORPTION_BASED_ON_POWER_CONSUMED_PERCENT = false;
    public static final double DEFAULT_MAXIMUM_ABSORPTION_RATE = 1.0d;
    public static final boolean DEFAULT_SUPPLIABLE_MASS_MODIFIABLE = false;
    // This defaults to true. It only matters when suppliableMassModifiable, which defaults to
    // false, is also set.
    public static final boolean DEFAULT_SUPPLIABLE_MASS_MODIFIABLE_BY_PLAYER = true;
    public static final boolean DEFAULT_CAN_IGNORE_AUTOMATIC_SUPPLY_OF_TINY_AMOUNTS = true;
    public static final boolean DEFAULT_STORED_AS_ITEMS_IN_BUILDING = false;
    public static final boolean DEFAULT_SETS_IN_BREATHABLE = false;
    public static final @Nullable String DEFAULT_INITIALISED_WITH_ELEMENT_ID = null;
    public static final double DEFAULT_INITIALISED_WITH_MASS = 0.0d;

    /**
     * Deprecated constructor; constructors should take a file handle instead.
     *
     * @param id
     *            the ID to give this input mass definition.
     */
    @Deprecated
    @NonNullByDefault
    public BaseInputMassDefinition(final String id) {
        // The deprecated ID-only constructor uses a NullGameStateResolver and does not call load.
        // As a result, the fields keep their Java defaults, such as 0.0, until they are
        // initialised, and do not take the DEFAULT_ constants.
        super(id, new NullGameStateResolver());
    }

    /**
     * The constructor used for loading the type from a properties file.
     *
     * @param file
     *            the file to load properties from.
     * @param currentDatabase
     *            the current world database being loaded in, or null if nothing is being loaded.
     * @param gameStateResolver
     *            the game state to resolve string names with
     * @throws IOException
     *             if the file could not be loaded.
     */
    @NonNullByDefault
    public BaseInputMassDefinition(final FileHandle file, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver)
            throws IOException {
        // When no file type is given, the file is treated as a properties file.
        this(file, CommonLoadedType.LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
    }

    /**
     * The constructor used for loading the type from a file.
     *
     * @param file
     *            the file to load properties from.
     * @param fileType
     *            The file type of the file.
     * @param currentDatabase
     *            the current world database being loaded, or null if nothing is being loaded.
     * @param gameStateResolver
     *            the game state to resolve string names with
     * @throws IOException
     *             if the file could not be loaded.
     */
    @NonNullByDefault
    public BaseInputMassDefinition(final FileHandle file, CommonLoadedType.LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase,
            final GlobalGameStateResolver gameStateResolver) throws IOException {
        super(file, fileType, currentDatabase, gameStateResolver);
    }

    /**
     * The constructor used when loading from properties files where the ID is already known.
     *
     * @param id
     *            the ID to give this input mass definition.
     * @param file
     *            the file to load properties from.
     * @param fileType
     *            The file type of the file.
     * @param currentDatabase
     *            the current world database being loaded, or null if nothing is being loaded.
     * @param gameStateResolver
     *            the game state to resolve string names with
     * @throws IOException
     *             if the file could not be loaded.
     */
    @NonNullByDefault
    public BaseInputMassDefinition(final String id, final FileHandle file, CommonLoadedType.LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase,
            final GlobalGameStateResolver gameStateResolver) throws IOException {
        super(id, file, fileType, currentDatabase, gameStateResolver);
    }

    /**
     * The constructor used when copying from an existing input mass definition.
     *
     * @param id
     *            the new ID to copy this entry as, if it is being copied.
     * @param file
     *            The file this is being copied from.
     * @param propertiesToCloneFrom
     *            the entry to copy from.
     * @param currentDatabase
     *            the database which we're currently copying into.
     * @param gameStateResolver
     *            the game state to resolve string names with
     */
    @NonNullByDefault
    public BaseInputMassDefinition(final String id, final FileHandle file, final RequiringProperties propertiesToCloneFrom,
            final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
        super(id, file, propertiesToCloneFrom, currentDatabase, gameStateResolver);
    }

    // Each property is read with its DEFAULT_ constant when the key is missing. elementId,
    // elementPattern, itemTypeId and itemTypePattern fall back to null instead.
    @Override
    @NonNullByDefault
    protected void load(final RequiringProperties properties, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) {
        maximumStored = properties.getDouble("maximumStored", BaseInputMassDefinition.DEFAULT_MAXIMUM_STORED);
        // When the file omits maximumUnreservedOrNeededMassForSupply, the default is 2% of
        // maximumStored. For example, maximumStored 50.0 gives 1.0, and the default maximumStored
        // of 1.0 gives 0.02. This line must stay after the maximumStored read, because the field
        // would still be 0.0 before it and the default would come out as zero.
        maximumUnreservedOrNeededMassForSupply = properties.getDouble("maximumUnreservedOrNeededMassForSupply", maximumStored * 0.02d);
        absorptionBasedOnPowerConsumedPercent = properties.getBoolean("absorptionBasedOnPowerConsumedPercent",
                BaseInputMassDefinition.DEFAULT_ABSORPTION_BASED_ON_POWER_CONSUMED_PERCENT);
        canIgnoreAutomaticSupplyOfTinyAmounts = properties.getBoolean("canIgnoreAutomaticSupplyOfTinyAmounts",
                BaseInputMassDefinition.DEFAULT_CAN_IGNORE_AUTOMATIC_SUPPLY_OF_TINY_AMOUNTS);
        consumptionRatio = properties.getDouble("consumptionRatio", BaseInputMassDefinition.DEFAULT_CONSUMPTION_RATIO);
        elementId = properties.getString("elementId", (String) null);
        elementPattern = properties.getElementPattern("elementPattern", (ElementPattern) null);
        initialisedWithElementId = properties.getString("initialisedWithElementId", BaseInputMassDefinition.DEFAULT_INITIALISED_WITH_ELEMENT_ID);
        initialisedWithMass = properties.getDouble("initialisedWithMass", BaseInputMassDefinition.DEFAULT_INITIALISED_WITH_MASS);
        itemTypeId = properties.getString("itemTypeId", (String) null);
        itemTypePattern = properties.getItemTypePattern("itemTypePattern", (ItemTypePattern) null);
        maximumAbsorptionRate = properties.getDouble("maximumAbsorptionRate", BaseInputMassDefinition.DEFAULT_MAXIMUM_ABSORPTION_RATE);
        // An absent list falls back to an empty list rather than null, so the non-null check below
        // only fails if the properties call itself yields null.
        maximumStoredSharedWithOutputSlots = properties.requireStringList("maximumStoredSharedWithOutputSlots", RequiringArrayList.emptyList());
        onlyOneItemAtATime = properties.getBoolean("onlyOneItemAtATime", BaseInputMassDefinition.DEFAULT_ONLY_ONE_ITEM_AT_A_TIME);
        separateElementAndItemTypePatterns = properties.getBoolean("separateElementAndItemTypePatterns",
                BaseInputMassDefinition.DEFAULT_SEPARATE_ELEMENT_AND_ITEM_TYPE_PATTERNS);
        setsInBreathable = properties.getBoolean("setsInBreathable", BaseInputMassDefinition.DEFAULT_SETS_IN_BREATHABLE);
        storedAsItemsInBuilding = properties.getBoolean("storedAsItemsInBuilding", BaseInputMassDefinition.DEFAULT_STORED_AS_ITEMS_IN_BUILDING);
        strategy = properties.requireInputMassStrategy("strategy");
        suppliableElementsModifiable = properties.getBoolean("suppliableElementsModifiable", BaseInputMassDefinition.DEFAULT_SUPPLIABLE_ELEMENTS_MODIFIABLE);
        suppliableItemTypesModifiable = properties.getBoolean("suppliableItemTypesModifiable", BaseInputMassDefinition.DEFAULT_SUPPLIABLE_ITEM_TYPES_MODIFIABLE);
        suppliableMassModifiable = properties.getBoolean("suppliableMassModifiable", BaseInputMassDefinition.DEFAULT_SUPPLIABLE_MASS_MODIFIABLE);
        suppliableMassModifiableByPlayer = properties.getBoolean("suppliableMassModifiableByPlayer",
                BaseInputMassDefinition.DEFAULT_SUPPLIABLE_MASS_MODIFIABLE_BY_PLAYER);
        supplyTarget = properties.getBoolean("supplyTarget", BaseInputMassDefinition.DEFAULT_SUPPLY_TARGET);
        // The strategy has no default and is read with a require call, so a file without it fails
        // here during load rather than later in assertValid. The two checks run only after every
        // property has been read.
        NullUtils.requireNonNull("@NonNull strategy", strategy);
        NullUtils.requireNonNull("@NonNull maximumStoredSharedWithOutputSlots", maximumStoredSharedWithOutputSlots);
    }

    @Override
    public @NonNull InputMassStrategy getStrategy() {
        return strategy;
    }

    /**
     * Sets the value of strategy.
     */
    @Deprecated
    public void setStrategy(final @NonNull InputMassStrategy strategy) {
        // The deprecated setters also flag the world databases to be reloaded next time. The init
        // variants below skip that flag and are meant for use while the object is being built.
        this.strategy = strategy;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Sets the value of strategy without forcing the databases to be reloaded.
     */
    public void initStrategy(final @NonNull InputMassStrategy strategy) {
        this.strategy = strategy;
    }

    /**
     * This is an internal method. Use hasStrategy before calling this!
     *
     * @return the value of @NonNull strategy, or a NullPointerException if not set.
     */
    @Override
    public @NonNull InputMassStrategy requireStrategy() {
        final @NonNull InputMassStrategy strategy = getStrategy();
        // The field is declared non-null, but load and the init and set methods can still leave it
        // null. For that reason this null check is kept in place.
        if (strategy == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "strategy", this));
        }
        return strategy;
    }

    /**
     * @return whether @NonNull strategy is set
     */
    public boolean hasStrategy() {
        return getStrategy() != null;
    }

    @Override
    public @Nullable ElementPattern getElementPattern() {
        return elementPattern;
    }

    /**
     * Sets the value of elementPattern.
     */
    @Deprecated
    public void setElementPattern(final @Nullable ElementPattern elementPattern) {
        this.elementPattern = elementPattern;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Sets the value of elementPattern without forcing the databases to be reloaded.
     */
    public void initElementPattern(final @Nullable ElementPattern elementPattern) {
        this.elementPattern = elementPattern;
    }

    @Override
    public @NonNull ElementPattern requireElementPattern() {
        final ElementPattern elementPattern = getElementPattern();
        if (elementPattern == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "elementPattern", this));
        }
        return elementPattern;
    }

    @Override
    public boolean hasElementPattern() {
        return getElementPattern() != null;
    }

    @Override
    public @Nullable String getElementId() {
        return elementId;
    }

    /**
     * Sets the value of elementId.
     */
    @Deprecated
    public void setElementId(final @Nullable String elementId) {
        this.elementId = elementId;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Sets the value of elementId without forcing the databases to be reloaded.
     */
    public void initElementId(final @Nullable String elementId) {
        this.elementId = elementId;
    }

    @Override
    public @NonNull String requireElementId() {
        final String elementId = getElementId();
        if (elementId == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "elementId", this));
        }
        return elementId;
    }

    @Override
    public boolean hasElementId() {
        return getElementId() != null;
    }

    @Override
    public @Nullable String getItemTypeId() {
        return itemTypeId;
    }

    /**
     * Sets the value of itemTypeId.
     */
    @Deprecated
    public void setItemTypeId(final @Nullable String itemTypeId) {
        this.itemTypeId = itemTypeId;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Sets the value of itemTypeId without forcing the databases to be reloaded.
     */
    public void initItemTypeId(final @Nullable String itemTypeId) {
        this.itemTypeId = itemTypeId;
    }

    @Override
    public @NonNull String requireItemTypeId() {
        final String itemTypeId = getItemTypeId();
        if (itemTypeId == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "itemTypeId", this));
        }
        return itemTypeId;
    }

    @Override
    public boolean hasItemTypeId() {
        return getItemTypeId() != null;
    }

    @Override
    public @Nullable ItemTypePattern getItemTypePattern() {
        return itemTypePattern;
    }

    /**
     * Sets the value of itemTypePattern.
     */
    @Deprecated
    public void setItemTypePattern(final @Nullable ItemTypePattern itemTypePattern) {
        this.itemTypePattern = itemTypePattern;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Sets the value of itemTypePattern without forcing the databases to be reloaded.
     */
    public void initItemTypePattern(final @Nullable ItemTypePattern itemTypePattern) {
        this.itemTypePattern = itemTypePattern;
    }

    @Override
    public @NonNull ItemTypePattern requireItemTypePattern() {
        final ItemTypePattern itemTypePattern = getItemTypePattern();
        if (itemTypePattern == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "itemTypePattern", this));
        }
        return itemTypePattern;
    }

    @Override
    public boolean hasItemTypePattern() {
        return getItemTypePattern() != null;
    }

    @Override
    public boolean isSeparateElementAndItemTypePatterns() {
        return separateElementAndItemTypePatterns;
    }

    /**
     * Sets the value of separateElementAndItemTypePatterns.
     */
    @Deprecated
    public void setSeparateElementAndItemTypePatterns(final boolean separateElementAndItemTypePatterns) {
        this.separateElementAndItemTypePatterns = separateElementAndItemTypePatterns;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Sets the value of separateElementAndItemTypePatterns without forcing the databases to be
     * reloaded.
     */
    public void initSeparateElementAndItemTypePatterns(final boolean separateElementAndItemTypePatterns) {
        this.separateElementAndItemTypePatterns = separateElementAndItemTypePatterns;
    }

    @Override
    public double getMaximumStored() {
        return maximumStored;
    }

    /**
     * Sets the value of maximumStored.
     */
    @Deprecated
    public void setMaximumStored(final double maximumStored) {
        this.maximumStored = maximumStored;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Sets the value of maximumStored without forcing the databases to be reloaded.
     */
    public void initMaximumStored(final double maximumStored) {
        this.maximumStored = maximumStored;
    }

    public double getConsumptionRatio() {
        return consumptionRatio;
    }

    /**
     * Sets the value of consumptionRatio.
     */
    @Deprecated
    public void setConsumptionRatio(final double consumptionRatio) {
        this.consumptionRatio = consumptionRatio;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Sets the value of consumptionRatio without forcing the databases to be reloaded.
     */
    public void initConsumptionRatio(final double consumptionRatio) {
        this.consumptionRatio = consumptionRatio;
    }

    public boolean isOnlyOneItemAtATime() {
        return onlyOneItemAtATime;
    }

    /**
     * Sets the value of onlyOneItemAtATime.
     */
    @Deprecated
    public void setOnlyOneItemAtATime(final boolean onlyOneItemAtATime) {
        this.onlyOneItemAtATime = onlyOneItemAtATime;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Sets the value of onlyOneItemAtATime without forcing the databases to be reloaded.
     */
    public void initOnlyOneItemAtATime(final boolean onlyOneItemAtATime) {
        this.onlyOneItemAtATime = onlyOneItemAtATime;
    }

    public boolean isSuppliableItemTypesModifiable() {
        return suppliableItemTypesModifiable;
    }

    /**
     * Sets the value of suppliableItemTypesModifiable.
     */
    @Deprecated
    public void setSuppliableItemTypesModifiable(final boolean suppliableItemTypesModifiable) {
        this.suppliableItemTypesModifiable = suppliableItemTypesModifiable;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Sets the value of suppliableItemTypesModifiable without forcing the databases to be reloaded.
     */
    public void initSuppliableItemTypesModifiable(final boolean suppliableItemTypesModifiable) {
        this.suppliableItemTypesModifiable = suppliableItemTypesModifiable;
    }

    public boolean isSuppliableElementsModifiable() {
        return suppliableElementsModifiable;
    }

    /**
     * Sets the value of suppliableElementsModifiable.
     */
    @Deprecated
    public void setSuppliableElementsModifiable(final boolean suppliableElementsModifiable) {
        this.suppliableElementsModifiable = suppliableElementsModifiable;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Sets the value of suppliableElementsModifiable without forcing the databases to be reloaded.
     */
    public void initSuppliableElementsModifiable(final boolean suppliableElementsModifiable) {
        this.suppliableElementsModifiable = suppliableElementsModifiable;
    }

    @Override
    public boolean isSupplyTarget() {
        return supplyTarget;
    }

    /**
     * Sets the value of supplyTarget.
     */
    @Deprecated
    public void setSupplyTarget(final boolean supplyTarget) {
        this.supplyTarget = supplyTarget;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Sets the value of supplyTarget without forcing the databases to be reloaded.
     */
    public void initSupplyTarget(final boolean supplyTarget) {
        this.supplyTarget = supplyTarget;
    }

    public @NonNull List<@NonNull String> getMaximumStoredSharedWithOutputSlots() {
        return maximumStoredSharedWithOutputSlots;
    }

    /**
     * Sets the value of maximumStoredSharedWithOutputSlots.
     */
    @Deprecated
    public void setMaximumStoredSharedWithOutputSlots(final @NonNull List<@NonNull String> maximumStoredSharedWithOutputSlots) {
        // The list passed in is stored as it is, so later changes the caller makes to it show
        // through this definition.
        this.maximumStoredSharedWithOutputSlots = maximumStoredSharedWithOutputSlots;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Sets the value of maximumStoredSharedWithOutputSlots without forcing the databases to be
     * reloaded.
     */
    public void initMaximumStoredSharedWithOutputSlots(final @NonNull List<@NonNull String> maximumStoredSharedWithOutputSlots) {
        this.maximumStoredSharedWithOutputSlots = maximumStoredSharedWithOutputSlots;
    }

    /**
     * Clears all elements from #requireMaximumStoredSharedWithOutputSlots
     */
    @Deprecated
    public void clearMaximumStoredSharedWithOutputSlots() {
        // This clears the list it holds in place. The list may be the shared instance returned by
        // RequiringArrayList.emptyList() or a list passed in by a caller, so clearing it can
        // affect other holders.
        requireMaximumStoredSharedWithOutputSlots().clear();
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * This is an internal method. Use hasMaximumStoredSharedWithOutputSlots before calling this!
     *
     * @return the value of @NonNull maximumStoredSharedWithOutputSlots, or a NullPointerException if
     *         not set.
     */
    public @NonNull List<@NonNull String> requireMaximumStoredSharedWithOutputSlots() {
        final @NonNull List<@NonNull String> maximumStoredSharedWithOutputSlots = getMaximumStoredSharedWithOutputSlots();
        if (maximumStoredSharedWithOutputSlots == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "maximumStoredSharedWithOutputSlots", this));
        }
        return maximumStoredSharedWithOutputSlots;
    }

    /**
     * @return whether @NonNull maximumStoredSharedWithOutputSlots is set
     */
    public boolean hasMaximumStoredSharedWithOutputSlots() {
        return getMaximumStoredSharedWithOutputSlots() != null;
    }

    public boolean isAbsorptionBasedOnPowerConsumedPercent() {
        return absorptionBasedOnPowerConsumedPercent;
    }

    /**
     * Sets the value of absorptionBasedOnPowerConsumedPercent.
     */
    @Deprecated
    public void setAbsorptionBasedOnPowerConsumedPercent(final boolean absorptionBasedOnPowerConsumedPercent) {
        this.absorptionBasedOnPowerConsumedPercent = absorptionBasedOnPowerConsumedPercent;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Sets the value of absorptionBasedOnPowerConsumedPercent without forcing the databases to be
     * reloaded.
     */
    public void initAbsorptionBasedOnPowerConsumedPercent(final boolean absorptionBasedOnPowerConsumedPercent) {
        this.absorptionBasedOnPowerConsumedPercent = absorptionBasedOnPowerConsumedPercent;
    }

    public double getMaximumAbsorptionRate() {
        return maximumAbsorptionRate;
    }

    /**
     * Sets the value of maximumAbsorptionRate.
     */
    @Deprecated
    public void setMaximumAbsorptionRate(final double maximumAbsorptionRate) {
        this.maximumAbsorptionRate = maximumAbsorptionRate;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Sets the value of maximumAbsorptionRate without forcing the databases to be reloaded.
     */
    public void initMaximumAbsorptionRate(final double maximumAbsorptionRate) {
        this.maximumAbsorptionRate = maximumAbsorptionRate;
    }

    public boolean isSuppliableMassModifiable() {
        return suppliableMassModifiable;
    }

    /**
     * Sets the value of suppliableMassModifiable.
     */
    @Deprecated
    public void setSuppliableMassModifiable(final boolean suppliableMassModifiable) {
        this.suppliableMassModifiable = suppliableMassModifiable;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Sets the value of suppliableMassModifiable without forcing the databases to be reloaded.
     */
    public void initSuppliableMassModifiable(final boolean suppliableMassModifiable) {
        this.suppliableMassModifiable = suppliableMassModifiable;
    }

    public boolean isSuppliableMassModifiableByPlayer() {
        return suppliableMassModifiableByPlayer;
    }

    /**
     * Sets the value of suppliableMassModifiableByPlayer.
     */
    @Deprecated
    public void setSuppliableMassModifiableByPlayer(final boolean suppliableMassModifiableByPlayer) {
        this.suppliableMassModifiableByPlayer = suppliableMassModifiableByPlayer;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Sets the value of suppliableMassModifiableByPlayer without forcing the databases to be
     * reloaded.
     */
    public void initSuppliableMassModifiableByPlayer(final boolean suppliableMassModifiableByPlayer) {
        this.suppliableMassModifiableByPlayer = suppliableMassModifiableByPlayer;
    }

    public boolean isCanIgnoreAutomaticSupplyOfTinyAmounts() {
        return canIgnoreAutomaticSupplyOfTinyAmounts;
    }

    /**
     * Sets the value of canIgnoreAutomaticSupplyOfTinyAmounts.
     */
    @Deprecated
    public void setCanIgnoreAutomaticSupplyOfTinyAmounts(final boolean canIgnoreAutomaticSupplyOfTinyAmounts) {
        this.canIgnoreAutomaticSupplyOfTinyAmounts = canIgnoreAutomaticSupplyOfTinyAmounts;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Sets the value of canIgnoreAutomaticSupplyOfTinyAmounts without forcing the databases to be
     * reloaded.
     */
    public void initCanIgnoreAutomaticSupplyOfTinyAmounts(final boolean canIgnoreAutomaticSupplyOfTinyAmounts) {
        this.canIgnoreAutomaticSupplyOfTinyAmounts = canIgnoreAutomaticSupplyOfTinyAmounts;
    }

    public double getMaximumUnreservedOrNeededMassForSupply() {
        return maximumUnreservedOrNeededMassForSupply;
    }

    /**
     * Sets the value of maximumUnreservedOrNeededMassForSupply.
     */
    @Deprecated
    public void setMaximumUnreservedOrNeededMassForSupply(final double maximumUnreservedOrNeededMassForSupply) {
        this.maximumUnreservedOrNeededMassForSupply = maximumUnreservedOrNeededMassForSupply;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Sets the value of maximumUnreservedOrNeededMassForSupply without forcing the databases to be
     * reloaded.
     */
    public void initMaximumUnreservedOrNeededMassForSupply(final double maximumUnreservedOrNeededMassForSupply) {
        this.maximumUnreservedOrNeededMassForSupply = maximumUnreservedOrNeededMassForSupply;
    }

    public boolean isStoredAsItemsInBuilding() {
        return storedAsItemsInBuilding;
    }

    /**
     * Sets the value of storedAsItemsInBuilding.
     */
    @Deprecated
    public void setStoredAsItemsInBuilding(final boolean storedAsItemsInBuilding) {
        this.storedAsItemsInBuilding = storedAsItemsInBuilding;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Sets the value of storedAsItemsInBuilding without forcing the databases to be reloaded.
     */
    public void initStoredAsItemsInBuilding(final boolean storedAsItemsInBuilding) {
        this.storedAsItemsInBuilding = storedAsItemsInBuilding;
    }

    public boolean isSetsInBreathable() {
        return setsInBreathable;
    }

    /**
     * Sets the value of setsInBreathable.
     */
    @Deprecated
    public void setSetsInBreathable(final boolean setsInBreathable) {
        this.setsInBreathable = setsInBreathable;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Sets the value of setsInBreathable without forcing the databases to be reloaded.
     */
    public void initSetsInBreathable(final boolean setsInBreathable) {
        this.setsInBreathable = setsInBreathable;
    }

    @Override
    public @Nullable String getInitialisedWithElementId() {
        return initialisedWithElementId;
    }

    /**
     * Sets the value of initialisedWithElementId.
     */
    @Deprecated
    public void setInitialisedWithElementId(final @Nullable String initialisedWithElementId) {
        this.initialisedWithElementId = initialisedWithElementId;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Sets the value of initialisedWithElementId without forcing the databases to be reloaded.
     */
    public void initInitialisedWithElementId(final @Nullable String initialisedWithElementId) {
        this.initialisedWithElementId = initialisedWithElementId;
    }

    @Override
    public @NonNull String requireInitialisedWithElementId() {
        final String initialisedWithElementId = getInitialisedWithElementId();
        if (initialisedWithElementId == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "initialisedWithElementId", this));
        }
        return initialisedWithElementId;
    }

    @Override
    public boolean hasInitialisedWithElementId() {
        return getInitialisedWithElementId() != null;
    }

    @Override
    public double getInitialisedWithMass() {
        return initialisedWithMass;
    }

    /**
     * Sets the value of initialisedWithMass.
     */
    @Deprecated
    public void setInitialisedWithMass(final double initialisedWithMass) {
        this.initialisedWithMass = initialisedWithMass;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Sets the value of initialisedWithMass without forcing the databases to be reloaded.
     */
    public void initInitialisedWithMass(final double initialisedWithMass) {
        this.initialisedWithMass = initialisedWithMass;
    }

    public boolean hasInitialisedWithMass() {
        // This returns true only for a strictly positive mass. The default of 0.0 and any negative
        // value both count as no initial mass.
        return getInitialisedWithMass() > 0;
    }

    @Override
    public @NonNull String getSlotName() {
        // The slot name is always the ID of this definition.
        return getId();
    }

    /**
     * {@link #getSlotName()} is expected to return a value.
     * 
     * @return the non-null slot name, or a NullPointerException
     *
     * @see {@link #getSlotName()}
     */
    public @NonNull String requireSlotName() {
        final @NonNull String result = getSlotName();
        if (result == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "slotName", this));
        }
        return result;
    }

    public boolean hasConsumptionRatio() {
        // A ratio of zero or below counts as not consuming, even though the value is still stored
        // and exported.
        return getConsumptionRatio() > 0.0d;
    }

    public boolean isAbsorbable() {
        // This throws a NullPointerException when the strategy is unset, rather than returning
        // false.
        return requireStrategy().equals(InputMassStrategy.ABSORBED);
    }

    public boolean isSuppliable() {
        return requireStrategy().equals(InputMassStrategy.SUPPLIED);
    }

    // This runs the superclass checks first. Any IllegalStateException thrown by the assertions is
    // then rethrown as a WorldValidationException. The inner try blocks around the null checks do
    // the same conversion early, so the checks after them never see a null.
    @Override
    public void assertValid(final @NonNull World world) {
        super.assertValid(world);
        try {
            try {
                SharedModelAssertions.assertNotNull(this, getStrategy(), "@NonNull strategy should not be null");
            } catch (final IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            // The message says that Infinity is also rejected. How that is done depends on
            // SharedModelAssertions.assertNotNaN.
            SharedModelAssertions.assertNotNaN(this, getMaximumStored(), "maximumStored should not be NaN or Infinity");
            SharedModelAssertions.assertNotNaN(this, getConsumptionRatio(), "consumptionRatio should not be NaN or Infinity");
            try {
                SharedModelAssertions.assertNotNull(this, getMaximumStoredSharedWithOutputSlots(), "@NonNull maximumStoredSharedWithOutputSlots should not be null");
            } catch (final IllegalStateException e) {
                throw new WorldValidationException(e);
            }
            SharedModelAssertions.assertNotNaN(this, getMaximumAbsorptionRate(), "maximumAbsorptionRate should not be NaN or Infinity");
            SharedModelAssertions.assertNotNaN(this, getMaximumUnreservedOrNeededMassForSupply(),
                    "maximumUnreservedOrNeededMassForSupply should not be NaN or Infinity");
            SharedModelAssertions.assertNotNaN(this, getInitialisedWithMass(), "initialisedWithMass should not be NaN or Infinity");
            // An input slot must name its element in one of two ways. When no elementPattern is
            // set, an elementId is required. When both are set, both are kept.
            if (!this.hasElementPattern()) {
                SharedModelAssertions.assertNotNull(this, getElementId(), "elementId: input slots must have at least one element pattern or element ID defined");
            }
            // This check reads the strategy field directly rather than calling getStrategy. The
            // null check on the strategy above has already run, so a missing strategy fails there
            // first as a WorldValidationException instead of as a NullPointerException here.
            if (strategy.equals(InputMassStrategy.ABSORBED)) {
                // An absorbed slot needs a strictly positive rate, so a value of 0.0 is rejected.
                // The default rate is 1.0, which passes.
                SharedModelAssertions.assertGreaterThan(this, getMaximumAbsorptionRate(), 0.0d, "maximumAbsorptionRate: absorbable slots must have an absorb rate");
            }
            // Only SUPPLIED slots may set suppliableMassModifiable. For example, an ABSORBED slot
            // that sets it fails validation here.
            if (!strategy.equals(InputMassStrategy.SUPPLIED)) {
                SharedModelAssertions.assertIsFalse(this, isSuppliableMassModifiable(), "suppliableMassModifiable: only suppliable inputs can be suppliable mass modifiable");
            }
        } catch (final IllegalStateException e) {
            throw new WorldValidationException(e);
        }
    }

    // The loader builds the concrete InputMassDefinition through the file-based constructors. One
    // constructor takes the ID from the file and the other takes an ID that is already known.
    @NonNullByDefault
    public static class InputMassDefinitionsLoader extends AbstractLoader<InputMassDefinition> {
        @Override
        protected InputMassDefinition createNew(final FileHandle f, CommonLoadedType.LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase,
                GlobalGameStateResolver gameStateResolver) throws IOException {
            return new InputMassDefinition(f, fileType, currentDatabase, gameStateResolver);
        }

        @Override
        protected InputMassDefinition createNew(final String id, final FileHandle f, CommonLoadedType.LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase,
                GlobalGameStateResolver gameStateResolver) throws IOException {
            return new InputMassDefinition(id, f, fileType, currentDatabase, gameStateResolver);
        }
    }

    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        // putUnique is used so that each key can be added only once. The keys and their order
        // match getNamedAttributeType, and nullable values are put in as null.
        final RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
        buf.putUnique("id", getId());
        buf.putUnique("strategy", getStrategy());
        buf.putUnique("elementPattern", getElementPattern());
        buf.putUnique("elementId", getElementId());
        buf.putUnique("itemTypeId", getItemTypeId());
        buf.putUnique("itemTypePattern", getItemTypePattern());
        buf.putUnique("separateElementAndItemTypePatterns", isSeparateElementAndItemTypePatterns());
        buf.putUnique("maximumStored", getMaximumStored());
        buf.putUnique("consumptionRatio", getConsumptionRatio());
        buf.putUnique("onlyOneItemAtATime", isOnlyOneItemAtATime());
        buf.putUnique("suppliableItemTypesModifiable", isSuppliableItemTypesModifiable());
        buf.putUnique("suppliableElementsModifiable", isSuppliableElementsModifiable());
        buf.putUnique("supplyTarget", isSupplyTarget());
        buf.putUnique("maximumStoredSharedWithOutputSlots", getMaximumStoredSharedWithOutputSlots());
        buf.putUnique("absorptionBasedOnPowerConsumedPercent", isAbsorptionBasedOnPowerConsumedPercent());
        buf.putUnique("maximumAbsorptionRate", getMaximumAbsorptionRate());
        buf.putUnique("suppliableMassModifiable", isSuppliableMassModifiable());
        buf.putUnique("suppliableMassModifiableByPlayer", isSuppliableMassModifiableByPlayer());
        buf.putUnique("canIgnoreAutomaticSupplyOfTinyAmounts", isCanIgnoreAutomaticSupplyOfTinyAmounts());
        buf.putUnique("maximumUnreservedOrNeededMassForSupply", getMaximumUnreservedOrNeededMassForSupply());
        buf.putUnique("storedAsItemsInBuilding", isStoredAsItemsInBuilding());
        buf.putUnique("setsInBreathable", isSetsInBreathable());
        buf.putUnique("initialisedWithElementId", getInitialisedWithElementId());
        buf.putUnique("initialisedWithMass", getInitialisedWithMass());
        return buf;
    }

    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull final String attributeName) {
        // Every key written by toNamedAttributesMap appears here. A name that is not listed
        // throws an IllegalArgumentException.
        switch (attributeName) {
            case "id":
                return String.class;
            case "strategy":
                return InputMassStrategy.class;
            case "elementPattern":
                return ElementPattern.class;
            case "elementId":
                return String.class;
            case "itemTypeId":
                return String.class;
            case "itemTypePattern":
                return ItemTypePattern.class;
            case "separateElementAndItemTypePatterns":
                return boolean.class;
            case "maximumStored":
                return double.class;
            case "consumptionRatio":
                return double.class;
            case "onlyOneItemAtATime":
                return boolean.class;
            case "suppliableItemTypesModifiable":
                return boolean.class;
            case "suppliableElementsModifiable":
                return boolean.class;
            case "supplyTarget":
                return boolean.class;
            case "maximumStoredSharedWithOutputSlots":
                // Only the raw List type is reported here, and the element type is String.
                return List.class;
            case "absorptionBasedOnPowerConsumedPercent":
                return boolean.class;
            case "maximumAbsorptionRate":
                return double.class;
            case "suppliableMassModifiable":
                return boolean.class;
            case "suppliableMassModifiableByPlayer":
                return boolean.class;
            case "canIgnoreAutomaticSupplyOfTinyAmounts":
                return boolean.class;
            case "maximumUnreservedOrNeededMassForSupply":
                return double.class;
            case "storedAsItemsInBuilding":
                return boolean.class;
            case "setsInBreathable":
                return boolean.class;
            case "initialisedWithElementId":
                return String.class;
            case "initialisedWithMass":
                return double.class;
            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
        }
    }

    @Override
    @NonNullByDefault
    public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
        // This type has no translatable strings, so it returns a new empty map on each call.
        final RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
        return result;
    }
}
