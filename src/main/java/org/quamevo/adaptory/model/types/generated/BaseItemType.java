/*
 * Defines the abstract base for item types and the data each one carries: textures, tags, masses,
 * speeds, labels, spine animation settings and an optional state machine. The load method fills
 * every field from a RequiringProperties source, in an order that lets some defaults be taken from
 * fields read before them. After loading, each field is reached through get/require/has accessors
 * and changed through init (plain assignment) or the deprecated set (assignment plus a call to
 * CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true)). assertValid checks the loaded
 * values against a World, toNamedAttributesMap and getNamedAttributeType expose the fields by
 * name, ItemTypesLoader builds ItemType instances from files, and serializeFromJson turns a stored
 * id back into the world's instance.
 */
package org.quamevo.adaptory.model.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.AbstractLoader;
import org.quamevo.adaptory.game.CarryableType;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.HasAdditionalDemoUntranslatedQuote;
import org.quamevo.adaptory.game.HasAscendingOrder;
import org.quamevo.adaptory.game.HasMassConversionContexts;
import org.quamevo.adaptory.game.HasOptionalAscendingOrder;
import org.quamevo.adaptory.game.HasSpineConfig;
import org.quamevo.adaptory.game.HasUntranslatedLabel;
import org.quamevo.adaptory.game.HasUntranslatedQuote;
import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.adaptory.game.ItemEvent;
import org.quamevo.adaptory.game.ItemExecState;
import org.quamevo.adaptory.game.ItemRenderingAlgorithm;
import org.quamevo.adaptory.game.ItemTypeTag;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.RandomlySpacedInTile;
import org.quamevo.adaptory.game.RenderedWithTexture;
import org.quamevo.adaptory.game.StateMachineType;
import org.quamevo.adaptory.game.StringCommand;
import org.quamevo.adaptory.game.StringFloatMap;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.MayHaveWikiPage;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.OutputMassDefinition;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.model.RemovedWorldTypes;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.HasSelectionBoundsId;
import org.quamevo.adaptory.model.types.ItemTypeMethods;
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
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.fmod.AutomaticFMODEventer;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.states.StateMachineConfig;
import org.quamevo.states.StateMachineLoader;

/**
 * Abstract item type whose fields are filled by load and then read through the many interface
 * getters it overrides. Every field declared here also appears under its own name in
 * toNamedAttributesMap and getNamedAttributeType, so adding a field means touching load, the
 * accessors, assertValid where it applies, and both of those name-based methods.
 */
public abstract class BaseItemType extends CommonLoadedType implements ItemTypeMethods, StateMachineType, HasOptionalAscendingOrder, CarryableType, HasAdditionalDemoUntranslatedQuote, HasAscendingOrder, HasMassConversionContexts, HasSelectionBoundsId, HasSpineConfig, HasUntranslatedLabel, HasUntranslatedQuote, HasZIndex, MayHaveWikiPage, RandomlySpacedInTile, RenderedWithTexture, LoadedType, Immutable {

    /**
     * Read from the "fallingTextureFile" key. When that key is absent it takes whatever
     * textureFile already holds, so it is null only when neither key is given. assertValid checks
     * that the file exists only when the field is non-null.
     */
    private @Nullable OniFilename fallingTextureFile;

    /**
     * Uses the same fallback as fallingTextureFile. With no "displayedInBuildingTextureFile" key
     * it copies textureFile as it stood during load, and a later change to textureFile does not
     * carry over.
     */
    private @Nullable OniFilename displayedInBuildingTextureFile;

    /**
     * Defaults to an empty RequiringArrayList. clearTags empties this list object in place rather
     * than replacing it, so every holder of the same list reference sees it cleared.
     */
    private RequiringList<@NonNull ItemTypeTag> tags;

    /**
     * Loaded with ItemRenderingAlgorithm.DEFAULT as the fallback when the key is missing, and
     * checked for null at the end of load.
     */
    private ItemRenderingAlgorithm renderingAlgorithm;

    /**
     * Defaults to DEFAULT_COUNTED_BY_RESOURCE_COUNTER, which is true, so an item is counted unless
     * its properties set the key to false.
     */
    private boolean countedByResourceCounter;

    /**
     * May stay null because it is read with getString and a null default.
     * hasSelectionBoundsFallingId reports whether a value was given.
     */
    private @Nullable String selectionBoundsFallingId;
    /**
     * This field and dissolveParticleTypeId are read with requireString and fall back to the
     * DEFAULT_ constants "impact" and "dissolve".
     */
    private String impactParticleTypeId;
    private String dissolveParticleTypeId;

    /**
     * Optional; requirePlantTypeCreatedId throws a NullPointerException naming this field when it
     * is null.
     */
    private @Nullable String plantTypeCreatedId;

    /**
     * Zero by default. hasHungerRestoredPerKg treats only positive values as present, and
     * assertValid requires a value that is not basically zero when isFood() is true.
     */
    private double hungerRestoredPerKg;

    private @Nullable String eatingProvidesBuffId;
    private boolean hasCustomEatingCarryingLabel;
    /**
     * Same pattern as hungerRestoredPerKg: the default is 0f, and hasSpecificEnergy is true only
     * for values above zero.
     */
    private float specificEnergy;

    /**
     * A flag loaded on its own key with a default of true. It is not derived from unitMass, which
     * is loaded whether or not this flag is set.
     */
    private boolean hasUnitMass;
    /**
     * Read first in load with 1.0 as the default, because defaultMass falls back to it. For
     * example, unitMass=25 with no defaultMass key gives defaultMass 25, and neither key gives 1.0
     * for both.
     */
    private double unitMass;
    private @Nullable String defaultPrimaryElementId;
    private double defaultMass;
    /**
     * Defaults to 0.15f from a literal in load. This value and pushingOutSpeed are the two names
     * handled by setAllSpeeds, requireUnbuffedSpeed and isValidSpeedLabel.
     */
    private float fallingSpeed;
    /**
     * Defaults to the literal 1e-8f in load. A near-zero but positive default still passes the
     * NaN/Infinity check in assertValid.
     */
    private float pushingOutSpeed;

    private boolean carryable;

    private boolean selectable;
    private boolean canBeInCargoPod;
    private @Nullable String dropContentsIntoNewBuildingId;
    /**
     * Only set when the properties hold "dissolvesIntoElementSimulation". assertValid runs the
     * dissolvability check only when this is non-null.
     */
    private @Nullable OutputMassDefinition dissolvesIntoElementSimulation;

    /**
     * Null unless the properties contain the "stateMachineConfig" key, because load assigns
     * DEFAULT_STATE_MACHINE_CONFIG, which is null, in every other case.
     */
    private StateMachineConfig<ItemExecState> stateMachineConfig;
    /**
     * Falls back to this type's own id when the key is absent. For example, an item with id "rock"
     * and no carryableSkinId key uses "rock".
     */
    private String carryableSkinId;
    private @Nullable UntranslatedString additionalDemoQuote;
    /**
     * Either given explicitly or computed by HasOptionalAscendingOrder.generateDefaultOrderFor
     * from the English label. Because it is computed once in load, changing the label later leaves
     * the order unchanged.
     */
    private int order;
    private @Nullable String powerGenerationConversionElementId;
    /**
     * When the key is absent, load builds this from the English label, lowercased and followed by
     * a period.
     */
    private UntranslatedString resourceTooltip;

    private @Nullable String selectionBoundsId;
    /**
     * Loaded with the current database and game state resolver, then passed to
     * AutomaticFMODEventer.applyTo at the end of load. Replacing it later through init or set
     * skips that call.
     */
    private RequiringCollectionLoaders.RuntimeStateCollection spineConfig;
    /**
     * Defaults to StringFloatMap.emptyMap() rather than null, so hasSpineAnimationMix is true
     * after a normal load.
     */
    private StringFloatMap spineAnimationMix;
    private boolean spineRenderedAboveLiquid;
    private UntranslatedString label;
    private UntranslatedString quote;
    private int zIndex;
    /**
     * The horizontal default is 0.1f and the vertical default is 0f, both literals in load.
     * assertValid rejects NaN and Infinity for both.
     */
    private float horizontalHashcodeSpacing;
    private float verticalHashcodeSpacing;
    private boolean renderedAgainstBottom;
    /**
     * This field and additionalVerticalPosition default to 0f when their keys are absent.
     */
    private float additionalHorizontalPosition;
    private float additionalVerticalPosition;
    private boolean spineRotationRootUsingHashcode;
    private @Nullable OniFilename textureFile;
    /**
     * This field and textureHeight default to 1.0f. assertValid rejects NaN, Infinity and exactly
     * 0f for both.
     */
    private float textureWidth;
    private float textureHeight;
    /**
     * Defaults that load reads for the boolean, particle, hunger, energy, state machine and
     * z-index fields. Some other defaults, such as unitMass 1d, fallingSpeed 0.15f,
     * pushingOutSpeed 1e-8f and the texture sizes 1.0f, are literals inside load and have no
     * constant here.
     */
    public static final boolean DEFAULT_COUNTED_BY_RESOURCE_COUNTER = true;
    public static final @NonNull String DEFAULT_IMPACT_PARTICLE_TYPE_ID = "impact";
    public static final @NonNull String DEFAULT_DISSOLVE_PARTICLE_TYPE_ID = "dissolve";
    public static final double DEFAULT_HUNGER_RESTORED_PER_KG = 0d;
    public static final boolean DEFAULT_HAS_CUSTOM_EATING_CARRYING_LABEL = false;
    public static final float DEFAULT_SPECIFIC_ENERGY = 0f;
    public static final boolean DEFAULT_HAS_UNIT_MASS = true;
    public static final boolean DEFAULT_CARRYABLE = true;
    public static final boolean DEFAULT_SELECTABLE = true;
    public static final boolean DEFAULT_CAN_BE_IN_CARGO_POD = false;
    /**
     * Null, so every item without a "stateMachineConfig" key has no state machine config. For such
     * items hasStateMachineConfig returns false and requireStateMachineConfig throws.
     */
    public static final StateMachineConfig<ItemExecState> DEFAULT_STATE_MACHINE_CONFIG = null;
    public static final boolean DEFAULT_SPINE_RENDERED_ABOVE_LIQUID = false;
    public static final int DEFAULT_Z_INDEX = 0;
    public static final boolean DEFAULT_RENDERED_AGAINST_BOTTOM = true;
    public static final boolean DEFAULT_SPINE_ROTATION_ROOT_USING_HASHCODE = false;

    /**
     * Builds a type from an id alone, with a NullGameStateResolver and no file. load is not called
     * from this constructor, so the fields here keep Java defaults unless they are set through
     * init or set.
     */
    @Deprecated
    @NonNullByDefault
    public BaseItemType(String id) {
        super(id, new NullGameStateResolver());
    }

    /**
     * Shortcut that treats the file as LoadedFileType.PROPERTIES and hands off to the
     * four-argument constructor.
     */
    @NonNullByDefault
    public BaseItemType(FileHandle file, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
        this(file, LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
    }

    /**
     * Passes the file, its type, the optional database and the resolver straight to
     * CommonLoadedType. No field here is assigned in this constructor.
     */
    @NonNullByDefault
    public BaseItemType(FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
        super(file, fileType, currentDatabase, gameStateResolver);
    }

    /**
     * Same as the previous constructor but with an explicit id, which ItemTypesLoader uses when
     * the caller supplies one.
     */
    @NonNullByDefault
    public BaseItemType(String id, FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
        super(id, file, fileType, currentDatabase, gameStateResolver);
    }

    /**
     * Takes properties that have already been parsed in place of a file type, and passes them with
     * the id and file to the superclass.
     */
    @NonNullByDefault
    public BaseItemType(String id, FileHandle file, RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
        super(id, file, prop, currentDatabase, gameStateResolver);
    }

    /**
     * Fills every field from prop. Order matters: unitMass comes before defaultMass, textureFile
     * before the two texture files that default to it, and label before order and resourceTooltip,
     * which read getLabel(). Moving any of these earlier would make the dependent default read an
     * unset field, such as a null label or a zero unitMass.
     */
    @Override
    @NonNullByDefault
    protected void load(RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver){
        // Must stay above defaultMass, whose default is this.unitMass. Read any later, that
        // default would be 0.0 instead of the loaded unit mass.
        this.unitMass = prop.getDouble("unitMass", 1d);
        this.defaultMass = prop.getDouble("defaultMass", this.unitMass);
        // Null when absent, and read before fallingTextureFile and displayedInBuildingTextureFile
        // so those can fall back to it.
        this.textureFile = prop.getOniFilename("textureFile", (@Nullable OniFilename)null);
        this.fallingTextureFile = prop.getOniFilename("fallingTextureFile", this.textureFile);
        this.additionalDemoQuote = prop.getUntranslatedString("additionalDemoQuote", (@Nullable UntranslatedString)null);
        this.additionalHorizontalPosition = prop.getFloat("additionalHorizontalPosition", 0f);
        this.additionalVerticalPosition = prop.getFloat("additionalVerticalPosition", 0f);
        this.canBeInCargoPod = prop.getBoolean("canBeInCargoPod", DEFAULT_CAN_BE_IN_CARGO_POD);
        this.carryable = prop.getBoolean("carryable", DEFAULT_CARRYABLE);
        // requireString with this.id as the fallback, which relies on the id already being set by
        // the superclass before load runs.
        this.carryableSkinId = prop.requireString("carryableSkinId", this.id);
        this.countedByResourceCounter = prop.getBoolean("countedByResourceCounter", DEFAULT_COUNTED_BY_RESOURCE_COUNTER);
        this.defaultPrimaryElementId = prop.getString("defaultPrimaryElementId", (@Nullable String)null);
        this.displayedInBuildingTextureFile = prop.getOniFilename("displayedInBuildingTextureFile", this.textureFile);
        this.dissolveParticleTypeId = prop.requireString("dissolveParticleTypeId", DEFAULT_DISSOLVE_PARTICLE_TYPE_ID);
        this.dissolvesIntoElementSimulation = prop.getOutputMassDefinition("dissolvesIntoElementSimulation", (@Nullable OutputMassDefinition)null);
        this.dropContentsIntoNewBuildingId = prop.getString("dropContentsIntoNewBuildingId", (@Nullable String)null);
        this.eatingProvidesBuffId = prop.getString("eatingProvidesBuffId", (@Nullable String)null);
        this.fallingSpeed = prop.getFloat("fallingSpeed", 0.15f);
        this.hasCustomEatingCarryingLabel = prop.getBoolean("hasCustomEatingCarryingLabel", DEFAULT_HAS_CUSTOM_EATING_CARRYING_LABEL);
        this.hasUnitMass = prop.getBoolean("hasUnitMass", DEFAULT_HAS_UNIT_MASS);
        this.horizontalHashcodeSpacing = prop.getFloat("horizontalHashcodeSpacing", 0.1f);
        this.hungerRestoredPerKg = prop.getDouble("hungerRestoredPerKg", DEFAULT_HUNGER_RESTORED_PER_KG);
        this.impactParticleTypeId = prop.requireString("impactParticleTypeId", DEFAULT_IMPACT_PARTICLE_TYPE_ID);
        // The fallback is requireDefaultLabel(), which is built from getLabelFromId(). This line
        // must run before the order and resourceTooltip lines because both call getLabel().
        this.label = prop.requireUntranslatedString("label", this.requireDefaultLabel());
        // getLabel().getEnglish() seeds the generated default order, so two items with the same
        // English label get the same default order.
        this.order = prop.getInt("order", HasOptionalAscendingOrder.generateDefaultOrderFor( this.getLabel().getEnglish()));
        this.plantTypeCreatedId = prop.getString("plantTypeCreatedId", (@Nullable String)null);
        this.powerGenerationConversionElementId = prop.getString("powerGenerationConversionElementId", (@Nullable String)null);
        this.pushingOutSpeed = prop.getFloat("pushingOutSpeed", 1e-8f);
        this.quote = prop.requireUntranslatedString("quote", this.requireDefaultQuote());
        this.renderedAgainstBottom = prop.getBoolean("renderedAgainstBottom", DEFAULT_RENDERED_AGAINST_BOTTOM);
        this.renderingAlgorithm = prop.requireItemRenderingAlgorithm("renderingAlgorithm", ItemRenderingAlgorithm.DEFAULT);
        // The default tooltip is the English label passed through StringUtil.lowercase and then
        // formatted as "%s." For example, a label of "Iron Ore" gives "iron ore." when that method
        // lowercases the whole string.
        this.resourceTooltip = prop.requireUntranslatedString("resourceTooltip", UntranslatedString.valueOf(SafeStringFormatter.sf("%s.", StringUtil.lowercase( this.getLabel().getEnglish()))));
        this.selectable = prop.getBoolean("selectable", DEFAULT_SELECTABLE);
        this.selectionBoundsFallingId = prop.getString("selectionBoundsFallingId", (@Nullable String)null);
        this.selectionBoundsId = prop.getString("selectionBoundsId", (@Nullable String)null);
        this.specificEnergy = prop.getFloat("specificEnergy", DEFAULT_SPECIFIC_ENERGY);
        this.spineAnimationMix = prop.getStringFloatMap("spineAnimationMix", StringFloatMap.emptyMap());
        // Unlike the other keys, this one is read with currentDatabase and gameStateResolver, so
        // the collection can be resolved against the databases being loaded.
        this.spineConfig = prop.getRuntimeStateCollection("spineConfig", RequiringCollectionLoaders.RuntimeStateCollection.emptyMap(), currentDatabase, gameStateResolver);
        this.spineRenderedAboveLiquid = prop.getBoolean("spineRenderedAboveLiquid", DEFAULT_SPINE_RENDERED_ABOVE_LIQUID);
        this.spineRotationRootUsingHashcode = prop.getBoolean("spineRotationRootUsingHashcode", DEFAULT_SPINE_ROTATION_ROOT_USING_HASHCODE);
        // Only calls loadStateMachineConfig when the key exists, so a missing key never leads to a
        // file lookup. For example, properties without "stateMachineConfig" leave the field null.
        this.stateMachineConfig = prop.containsKey("stateMachineConfig") ? loadStateMachineConfig(prop, "stateMachineConfig" ) : DEFAULT_STATE_MACHINE_CONFIG;
        this.tags = prop.requireItemTypeTagList("tags", RequiringArrayList.<ItemTypeTag>emptyList());
        this.textureHeight = prop.getFloat("textureHeight", 1.0f);
        this.textureWidth = prop.getFloat("textureWidth", 1.0f);
        this.verticalHashcodeSpacing = prop.getFloat("verticalHashcodeSpacing", 0f);
        this.zIndex = prop.getInt("zIndex", DEFAULT_Z_INDEX);
        // Runs after all fields are read so that spineConfig is final. It passes the resolver's
        // FMOD player, the fixed group name "Items" and this type's id.
        AutomaticFMODEventer.applyTo(this.spineConfig, gameStateResolver.getFMODPlayer(), "Items", this.id);
        // These checks cover the fields the type treats as required. Running them here stops the
        // load as soon as a required value is null, without waiting for assertValid.
        NullUtils.requireNonNull("@NonNull tags", this.tags);
        NullUtils.requireNonNull("@NonNull renderingAlgorithm", this.renderingAlgorithm);
        NullUtils.requireNonNull("@NonNull impactParticleTypeId", this.impactParticleTypeId);
        NullUtils.requireNonNull("@NonNull dissolveParticleTypeId", this.dissolveParticleTypeId);
        NullUtils.requireNonNull("@NonNull carryableSkinId", this.carryableSkinId);
        NullUtils.requireNonNull("@NonNull resourceTooltip", this.resourceTooltip);
        NullUtils.requireNonNull("@NonNull label", this.label);
        NullUtils.requireNonNull("@NonNull quote", this.quote);
    }

    @NonNullByDefault
    private StateMachineConfig<ItemExecState> loadStateMachineConfig(RequiringProperties prop, String key) {
        try{
            // The anonymous subclass supplies the four factory methods that StateMachineLoader
            // calls while it parses the file.
            return (new StateMachineLoader<ItemExecState, ItemEvent, StringCommand>(){
    
                @Override
                protected ItemEvent createNewEvent(String string){
                    // Event names go through ItemEvent.valueOf, so any exception it throws for a
                    // name is handled by the RuntimeException clause below.
                    return ItemEvent.valueOf(string);
                }
    
                @Override
                protected StringCommand createNewCommand(String string){
                    return new StringCommand(string);
                }
    
                @Override
                protected ItemExecState createNewState(String key){
                    // Each state is built from its name string. The state passed to
                    // createNewStateMachineConfig is used as the initial state of the new config.
                    return new ItemExecState(key);
                }
    
                @Override
                protected StateMachineConfig<ItemExecState> createNewStateMachineConfig(ItemExecState init){
                    return new StateMachineConfig<ItemExecState>(init);
                }
            }).load(prop.requireFileHandle(key));
        }catch(IOException e){
            // A read failure is rethrown as an IllegalArgumentException. It leaves the method
            // directly, because the RuntimeException clause below only catches exceptions raised
            // inside the try block.
            throw new IllegalArgumentException(e);
        }catch(RuntimeException e){
            // Adds the file handle that prop was loaded from to the message, so a parse error
            // inside the state machine file names the item file that referred to it.
            throw new RuntimeException(SafeStringFormatter.sf("could not load %s: %s", prop.getLoadedFileHandle(), e.getMessage()), e);
        }
    }

    
    /**
     * Plain field read; it can return null when neither this key nor textureFile was given.
     */
    public @Nullable OniFilename getFallingTextureFile() {
        return this.fallingTextureFile;
    }
    
    /**
     * Each deprecated setter assigns the field and then calls
     * CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true). The matching init method only
     * assigns the field.
     */
    @Deprecated
    public void setFallingTextureFile( @Nullable OniFilename fallingTextureFile ) {
        this.fallingTextureFile = fallingTextureFile;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    /**
     * Makes the same assignment as the setter without the CommonWorldDatabases call.
     */
    public void initFallingTextureFile( @Nullable OniFilename fallingTextureFile ) {
        this.fallingTextureFile = fallingTextureFile;
    }

    
    /**
     * Returns the value or throws a NullPointerException whose message names the field and
     * includes this type's toString.
     */
    public @NonNull OniFilename requireFallingTextureFile() {
        @Nullable OniFilename result = this.getFallingTextureFile();
        if(result == null)throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "fallingTextureFile", this ));
        return result;
    }

    
    /**
     * True only when a falling texture was given directly or inherited from textureFile during
     * load.
     */
    public boolean hasFallingTextureFile() {
        return this.getFallingTextureFile() != null;
    }

    
    public @Nullable OniFilename getDisplayedInBuildingTextureFile() {
        return this.displayedInBuildingTextureFile;
    }
    
    @Deprecated
    public void setDisplayedInBuildingTextureFile( @Nullable OniFilename displayedInBuildingTextureFile ) {
        this.displayedInBuildingTextureFile = displayedInBuildingTextureFile;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initDisplayedInBuildingTextureFile( @Nullable OniFilename displayedInBuildingTextureFile ) {
        this.displayedInBuildingTextureFile = displayedInBuildingTextureFile;
    }

    
    public @NonNull OniFilename requireDisplayedInBuildingTextureFile() {
        @Nullable OniFilename result = this.getDisplayedInBuildingTextureFile();
        if(result == null)throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "displayedInBuildingTextureFile", this ));
        return result;
    }

    
    public boolean hasDisplayedInBuildingTextureFile() {
        return this.getDisplayedInBuildingTextureFile() != null;
    }

    @Override
    public @NonNull RequiringList<@NonNull ItemTypeTag> getTags() {
        return this.tags;
    }
    
    /**
     * Replaces the list reference rather than its contents, unlike clearTags.
     */
    @Deprecated
    public void setTags( @NonNull RequiringList<@NonNull ItemTypeTag> tags ) {
        this.tags = tags;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initTags( @NonNull RequiringList<@NonNull ItemTypeTag> tags ) {
        this.tags = tags;
    }

    /**
     * Goes through requireTags, so a null list throws a NullPointerException instead of being
     * skipped, and only then calls the reload method.
     */
    @Deprecated
    public void clearTags() {
        this.requireTags().clear();
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public @NonNull RequiringList<@NonNull ItemTypeTag> requireTags() {
        @NonNull RequiringList<@NonNull ItemTypeTag> result = this.getTags();
        if(result == null)throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "tags", this ));
        return result;
    }

    
    /**
     * After a normal load this is true, since load's null check would already have stopped on a
     * null list.
     */
    public boolean hasTags() {
        return this.getTags() != null;
    }

    /**
     * Never null after load because of the default and the null check. init and set could still
     * store null.
     */
    public @NonNull ItemRenderingAlgorithm getRenderingAlgorithm() {
        return this.renderingAlgorithm;
    }
    
    @Deprecated
    public void setRenderingAlgorithm( @NonNull ItemRenderingAlgorithm renderingAlgorithm ) {
        this.renderingAlgorithm = renderingAlgorithm;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initRenderingAlgorithm( @NonNull ItemRenderingAlgorithm renderingAlgorithm ) {
        this.renderingAlgorithm = renderingAlgorithm;
    }

    public @NonNull ItemRenderingAlgorithm requireRenderingAlgorithm() {
        @NonNull ItemRenderingAlgorithm result = this.getRenderingAlgorithm();
        if(result == null)throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "renderingAlgorithm", this ));
        return result;
    }

    
    public boolean hasRenderingAlgorithm() {
        return this.getRenderingAlgorithm() != null;
    }

    /**
     * Returns the loaded flag, which is true unless the properties set it to false.
     */
    public boolean isCountedByResourceCounter() {
        return this.countedByResourceCounter;
    }
    
    @Deprecated
    public void setCountedByResourceCounter( boolean countedByResourceCounter ) {
        this.countedByResourceCounter = countedByResourceCounter;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initCountedByResourceCounter( boolean countedByResourceCounter ) {
        this.countedByResourceCounter = countedByResourceCounter;
    }

    /**
     * Overrides the interface getter so that callers working through HasSelectionBoundsId get the
     * falling bounds id from this field.
     */
    @Override
    public @Nullable String getSelectionBoundsFallingId() {
        return this.selectionBoundsFallingId;
    }
    
    @Deprecated
    public void setSelectionBoundsFallingId( @Nullable String selectionBoundsFallingId ) {
        this.selectionBoundsFallingId = selectionBoundsFallingId;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initSelectionBoundsFallingId( @Nullable String selectionBoundsFallingId ) {
        this.selectionBoundsFallingId = selectionBoundsFallingId;
    }

    
    public @NonNull String requireSelectionBoundsFallingId() {
        @Nullable String result = this.getSelectionBoundsFallingId();
        if(result == null)throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "selectionBoundsFallingId", this ));
        return result;
    }

    
    public boolean hasSelectionBoundsFallingId() {
        return this.getSelectionBoundsFallingId() != null;
    }

    /**
     * Returns "impact" for items whose properties do not name a particle type.
     */
    public @NonNull String getImpactParticleTypeId() {
        return this.impactParticleTypeId;
    }
    
    @Deprecated
    public void setImpactParticleTypeId( @NonNull String impactParticleTypeId ) {
        this.impactParticleTypeId = impactParticleTypeId;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initImpactParticleTypeId( @NonNull String impactParticleTypeId ) {
        this.impactParticleTypeId = impactParticleTypeId;
    }

    public @NonNull String requireImpactParticleTypeId() {
        @NonNull String result = this.getImpactParticleTypeId();
        if(result == null)throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "impactParticleTypeId", this ));
        return result;
    }

    
    public boolean hasImpactParticleTypeId() {
        return this.getImpactParticleTypeId() != null;
    }

    public @NonNull String getDissolveParticleTypeId() {
        return this.dissolveParticleTypeId;
    }
    
    @Deprecated
    public void setDissolveParticleTypeId( @NonNull String dissolveParticleTypeId ) {
        this.dissolveParticleTypeId = dissolveParticleTypeId;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initDissolveParticleTypeId( @NonNull String dissolveParticleTypeId ) {
        this.dissolveParticleTypeId = dissolveParticleTypeId;
    }

    public @NonNull String requireDissolveParticleTypeId() {
        @NonNull String result = this.getDissolveParticleTypeId();
        if(result == null)throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "dissolveParticleTypeId", this ));
        return result;
    }

    
    public boolean hasDissolveParticleTypeId() {
        return this.getDissolveParticleTypeId() != null;
    }

    
    /**
     * Can be null; the overridden require and has methods below are the checked ways to read it.
     */
    public @Nullable String getPlantTypeCreatedId() {
        return this.plantTypeCreatedId;
    }
    
    @Deprecated
    public void setPlantTypeCreatedId( @Nullable String plantTypeCreatedId ) {
        this.plantTypeCreatedId = plantTypeCreatedId;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initPlantTypeCreatedId( @Nullable String plantTypeCreatedId ) {
        this.plantTypeCreatedId = plantTypeCreatedId;
    }

    @Override
    public @NonNull String requirePlantTypeCreatedId() {
        @Nullable String result = this.getPlantTypeCreatedId();
        if(result == null)throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "plantTypeCreatedId", this ));
        return result;
    }

    @Override
    public boolean hasPlantTypeCreatedId() {
        return this.getPlantTypeCreatedId() != null;
    }

    /**
     * The raw value, which may be zero or negative. Only hasHungerRestoredPerKg treats the value
     * as present or absent.
     */
    public double getHungerRestoredPerKg() {
        return this.hungerRestoredPerKg;
    }
    
    @Deprecated
    public void setHungerRestoredPerKg( double hungerRestoredPerKg ) {
        this.hungerRestoredPerKg = hungerRestoredPerKg;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initHungerRestoredPerKg( double hungerRestoredPerKg ) {
        this.hungerRestoredPerKg = hungerRestoredPerKg;
    }

    
    /**
     * Uses a strict greater-than test, so 0.0 and -1.0 both give false, while 0.5 gives true.
     */
    public boolean hasHungerRestoredPerKg() {
        return this.getHungerRestoredPerKg() > 0;
    }

    public @Nullable String getEatingProvidesBuffId() {
        return this.eatingProvidesBuffId;
    }
    
    @Deprecated
    public void setEatingProvidesBuffId( @Nullable String eatingProvidesBuffId ) {
        this.eatingProvidesBuffId = eatingProvidesBuffId;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initEatingProvidesBuffId( @Nullable String eatingProvidesBuffId ) {
        this.eatingProvidesBuffId = eatingProvidesBuffId;
    }

    
    public @NonNull String requireEatingProvidesBuffId() {
        @Nullable String result = this.getEatingProvidesBuffId();
        if(result == null)throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "eatingProvidesBuffId", this ));
        return result;
    }

    
    public boolean hasEatingProvidesBuffId() {
        return this.getEatingProvidesBuffId() != null;
    }

    /**
     * Despite the has- prefix, this returns the loaded boolean field and does not test for null.
     */
    public boolean hasCustomEatingCarryingLabel() {
        return this.hasCustomEatingCarryingLabel;
    }
    
    @Deprecated
    public void setHasCustomEatingCarryingLabel( boolean hasCustomEatingCarryingLabel ) {
        this.hasCustomEatingCarryingLabel = hasCustomEatingCarryingLabel;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initHasCustomEatingCarryingLabel( boolean hasCustomEatingCarryingLabel ) {
        this.hasCustomEatingCarryingLabel = hasCustomEatingCarryingLabel;
    }

    @Override
    public float getSpecificEnergy() {
        return this.specificEnergy;
    }
    
    @Deprecated
    public void setSpecificEnergy( float specificEnergy ) {
        this.specificEnergy = specificEnergy;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initSpecificEnergy( float specificEnergy ) {
        this.specificEnergy = specificEnergy;
    }

    
    /**
     * Strictly positive test: a specificEnergy of 0f or below reports false.
     */
    public boolean hasSpecificEnergy() {
        return this.getSpecificEnergy() > 0;
    }

    /**
     * Returns the stored flag; it does not compare unitMass with 1.
     */
    public boolean hasUnitMass() {
        return this.hasUnitMass;
    }
    
    @Deprecated
    public void setHasUnitMass( boolean hasUnitMass ) {
        this.hasUnitMass = hasUnitMass;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initHasUnitMass( boolean hasUnitMass ) {
        this.hasUnitMass = hasUnitMass;
    }

    /**
     * Returns the value loaded with 1.0 as its default, which defaultMass copied at load time.
     */
    public double getUnitMass() {
        return this.unitMass;
    }
    
    @Deprecated
    public void setUnitMass( double unitMass ) {
        this.unitMass = unitMass;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initUnitMass( double unitMass ) {
        this.unitMass = unitMass;
    }

    @Override
    public @Nullable String getDefaultPrimaryElementId() {
        return this.defaultPrimaryElementId;
    }
    
    @Deprecated
    public void setDefaultPrimaryElementId( @Nullable String defaultPrimaryElementId ) {
        this.defaultPrimaryElementId = defaultPrimaryElementId;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initDefaultPrimaryElementId( @Nullable String defaultPrimaryElementId ) {
        this.defaultPrimaryElementId = defaultPrimaryElementId;
    }

    @Override
    public @NonNull String requireDefaultPrimaryElementId() {
        @Nullable String result = this.getDefaultPrimaryElementId();
        if(result == null)throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "defaultPrimaryElementId", this ));
        return result;
    }

    
    public boolean hasDefaultPrimaryElementId() {
        return this.getDefaultPrimaryElementId() != null;
    }

    /**
     * Copied from unitMass during load when absent, so a later setUnitMass or initUnitMass does
     * not change it.
     */
    public double getDefaultMass() {
        return this.defaultMass;
    }
    
    @Deprecated
    public void setDefaultMass( double defaultMass ) {
        this.defaultMass = defaultMass;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initDefaultMass( double defaultMass ) {
        this.defaultMass = defaultMass;
    }

    /**
     * Also returned by requireUnbuffedSpeed("fallingSpeed"), which reads the field directly rather
     * than through this getter.
     */
    public float getFallingSpeed() {
        return this.fallingSpeed;
    }
    
    @Deprecated
    public void setFallingSpeed( float fallingSpeed ) {
        this.fallingSpeed = fallingSpeed;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initFallingSpeed( float fallingSpeed ) {
        this.fallingSpeed = fallingSpeed;
    }

    /**
     * Paired with fallingSpeed in setAllSpeeds, which overwrites both with the same value.
     */
    public float getPushingOutSpeed() {
        return this.pushingOutSpeed;
    }
    
    @Deprecated
    public void setPushingOutSpeed( float pushingOutSpeed ) {
        this.pushingOutSpeed = pushingOutSpeed;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initPushingOutSpeed( float pushingOutSpeed ) {
        this.pushingOutSpeed = pushingOutSpeed;
    }

    /**
     * Overrides the CarryableType getter; the value defaults to true.
     */
    @Override
    public boolean isCarryable() {
        return this.carryable;
    }
    
    @Deprecated
    public void setCarryable( boolean carryable ) {
        this.carryable = carryable;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initCarryable( boolean carryable ) {
        this.carryable = carryable;
    }

    public boolean isSelectable() {
        return this.selectable;
    }
    
    @Deprecated
    public void setSelectable( boolean selectable ) {
        this.selectable = selectable;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initSelectable( boolean selectable ) {
        this.selectable = selectable;
    }

    /**
     * Defaults to false, so cargo pods accept an item only when its properties set the key to
     * true.
     */
    public boolean isCanBeInCargoPod() {
        return this.canBeInCargoPod;
    }
    
    @Deprecated
    public void setCanBeInCargoPod( boolean canBeInCargoPod ) {
        this.canBeInCargoPod = canBeInCargoPod;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initCanBeInCargoPod( boolean canBeInCargoPod ) {
        this.canBeInCargoPod = canBeInCargoPod;
    }

    
    /**
     * Null unless given; requireDropContentsIntoNewBuildingId throws when it is null.
     */
    public @Nullable String getDropContentsIntoNewBuildingId() {
        return this.dropContentsIntoNewBuildingId;
    }
    
    @Deprecated
    public void setDropContentsIntoNewBuildingId( @Nullable String dropContentsIntoNewBuildingId ) {
        this.dropContentsIntoNewBuildingId = dropContentsIntoNewBuildingId;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initDropContentsIntoNewBuildingId( @Nullable String dropContentsIntoNewBuildingId ) {
        this.dropContentsIntoNewBuildingId = dropContentsIntoNewBuildingId;
    }

    
    public @NonNull String requireDropContentsIntoNewBuildingId() {
        @Nullable String result = this.getDropContentsIntoNewBuildingId();
        if(result == null)throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "dropContentsIntoNewBuildingId", this ));
        return result;
    }

    
    public boolean hasDropContentsIntoNewBuildingId() {
        return this.getDropContentsIntoNewBuildingId() != null;
    }

    /**
     * Null when the key is absent; the dissolvability check in assertValid applies only when it is
     * set.
     */
    public @Nullable OutputMassDefinition getDissolvesIntoElementSimulation() {
        return this.dissolvesIntoElementSimulation;
    }
    
    @Deprecated
    public void setDissolvesIntoElementSimulation( @Nullable OutputMassDefinition dissolvesIntoElementSimulation ) {
        this.dissolvesIntoElementSimulation = dissolvesIntoElementSimulation;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initDissolvesIntoElementSimulation( @Nullable OutputMassDefinition dissolvesIntoElementSimulation ) {
        this.dissolvesIntoElementSimulation = dissolvesIntoElementSimulation;
    }

    
    public @NonNull OutputMassDefinition requireDissolvesIntoElementSimulation() {
        @Nullable OutputMassDefinition result = this.getDissolvesIntoElementSimulation();
        if(result == null)throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "dissolvesIntoElementSimulation", this ));
        return result;
    }

    
    public boolean hasDissolvesIntoElementSimulation() {
        return this.getDissolvesIntoElementSimulation() != null;
    }

    /**
     * May return null; see DEFAULT_STATE_MACHINE_CONFIG.
     */
    @Override
    public StateMachineConfig<ItemExecState> getStateMachineConfig() {
        return this.stateMachineConfig;
    }
    
    @Deprecated
    public void setStateMachineConfig( StateMachineConfig<ItemExecState> stateMachineConfig ) {
        this.stateMachineConfig = stateMachineConfig;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initStateMachineConfig( StateMachineConfig<ItemExecState> stateMachineConfig ) {
        this.stateMachineConfig = stateMachineConfig;
    }

    
    /**
     * Throws for items loaded without the state machine key, so callers should check
     * hasStateMachineConfig first when the config is optional.
     */
    public @NonNull StateMachineConfig<ItemExecState> requireStateMachineConfig() {
        @Nullable StateMachineConfig<ItemExecState> result = this.getStateMachineConfig();
        if(result == null)throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "stateMachineConfig", this ));
        return result;
    }

    
    @Override
    public boolean hasStateMachineConfig() {
        return this.getStateMachineConfig() != null;
    }

    /**
     * Holds this type's id unless the properties name another skin.
     */
    @Override
    public @NonNull String getCarryableSkinId() {
        return this.carryableSkinId;
    }
    
    @Deprecated
    public void setCarryableSkinId( @NonNull String carryableSkinId ) {
        this.carryableSkinId = carryableSkinId;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initCarryableSkinId( @NonNull String carryableSkinId ) {
        this.carryableSkinId = carryableSkinId;
    }

    public @NonNull String requireCarryableSkinId() {
        @NonNull String result = this.getCarryableSkinId();
        if(result == null)throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "carryableSkinId", this ));
        return result;
    }

    
    public boolean hasCarryableSkinId() {
        return this.getCarryableSkinId() != null;
    }

    /**
     * The only UntranslatedString field that may be null, which is why getAllUntranslatedStrings
     * can leave it out.
     */
    @Override
    public @Nullable UntranslatedString getAdditionalDemoQuote() {
        return this.additionalDemoQuote;
    }
    
    @Deprecated
    public void setAdditionalDemoQuote( @Nullable UntranslatedString additionalDemoQuote ) {
        this.additionalDemoQuote = additionalDemoQuote;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initAdditionalDemoQuote( @Nullable UntranslatedString additionalDemoQuote ) {
        this.additionalDemoQuote = additionalDemoQuote;
    }

    
    public @NonNull UntranslatedString requireAdditionalDemoQuote() {
        @Nullable UntranslatedString result = this.getAdditionalDemoQuote();
        if(result == null)throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "additionalDemoQuote", this ));
        return result;
    }

    
    public boolean hasAdditionalDemoQuote() {
        return this.getAdditionalDemoQuote() != null;
    }

    /**
     * Returns the stored value, whether it came from the properties or from the label-based
     * default.
     */
    @Override
    public int getOrder() {
        return this.order;
    }
    
    @Deprecated
    public void setOrder( int order ) {
        this.order = order;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initOrder( int order ) {
        this.order = order;
    }

    @Override
    public @Nullable String getPowerGenerationConversionElementId() {
        return this.powerGenerationConversionElementId;
    }
    
    @Deprecated
    public void setPowerGenerationConversionElementId( @Nullable String powerGenerationConversionElementId ) {
        this.powerGenerationConversionElementId = powerGenerationConversionElementId;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initPowerGenerationConversionElementId( @Nullable String powerGenerationConversionElementId ) {
        this.powerGenerationConversionElementId = powerGenerationConversionElementId;
    }

    @Override
    public @NonNull String requirePowerGenerationConversionElementId() {
        @Nullable String result = this.getPowerGenerationConversionElementId();
        if(result == null)throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "powerGenerationConversionElementId", this ));
        return result;
    }

    @Override
    public boolean hasPowerGenerationConversionElementId() {
        return this.getPowerGenerationConversionElementId() != null;
    }

    /**
     * Either given in the properties or built once in load from the label. setLabel does not
     * rebuild it.
     */
    public @NonNull UntranslatedString getResourceTooltip() {
        return this.resourceTooltip;
    }
    
    @Deprecated
    public void setResourceTooltip( @NonNull UntranslatedString resourceTooltip ) {
        this.resourceTooltip = resourceTooltip;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initResourceTooltip( @NonNull UntranslatedString resourceTooltip ) {
        this.resourceTooltip = resourceTooltip;
    }

    public @NonNull UntranslatedString requireResourceTooltip() {
        @NonNull UntranslatedString result = this.getResourceTooltip();
        if(result == null)throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "resourceTooltip", this ));
        return result;
    }

    
    public boolean hasResourceTooltip() {
        return this.getResourceTooltip() != null;
    }

    @Override
    public @Nullable String getSelectionBoundsId() {
        return this.selectionBoundsId;
    }
    
    @Deprecated
    public void setSelectionBoundsId( @Nullable String selectionBoundsId ) {
        this.selectionBoundsId = selectionBoundsId;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initSelectionBoundsId( @Nullable String selectionBoundsId ) {
        this.selectionBoundsId = selectionBoundsId;
    }

    @Override
    public @NonNull String requireSelectionBoundsId() {
        @Nullable String result = this.getSelectionBoundsId();
        if(result == null)throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "selectionBoundsId", this ));
        return result;
    }

    
    @Override
    public boolean hasSelectionBoundsId() {
        return this.getSelectionBoundsId() != null;
    }

    /**
     * Returns the collection that load passed to AutomaticFMODEventer.applyTo. assertValid calls
     * assertValid on this object.
     */
    @Override
    public RequiringCollectionLoaders.RuntimeStateCollection getSpineConfig() {
        return this.spineConfig;
    }
    
    /**
     * Replacing the collection here does not repeat the AutomaticFMODEventer step that load
     * performed.
     */
    @Deprecated
    public void setSpineConfig( RequiringCollectionLoaders.RuntimeStateCollection spineConfig ) {
        this.spineConfig = spineConfig;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initSpineConfig( RequiringCollectionLoaders.RuntimeStateCollection spineConfig ) {
        this.spineConfig = spineConfig;
    }

    @Override
    public RequiringCollectionLoaders.@NonNull RuntimeStateCollection requireSpineConfig() {
        RequiringCollectionLoaders.RuntimeStateCollection result = this.getSpineConfig();
        if(result == null)throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "spineConfig", this ));
        return result;
    }

    
    @Override
    public boolean hasSpineConfig() {
        return this.getSpineConfig() != null;
    }

    /**
     * Never null after a normal load, because the default is an empty map.
     */
    @Override
    public StringFloatMap getSpineAnimationMix() {
        return this.spineAnimationMix;
    }
    
    @Deprecated
    public void setSpineAnimationMix( StringFloatMap spineAnimationMix ) {
        this.spineAnimationMix = spineAnimationMix;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initSpineAnimationMix( StringFloatMap spineAnimationMix ) {
        this.spineAnimationMix = spineAnimationMix;
    }

    @Override
    public @NonNull StringFloatMap requireSpineAnimationMix() {
        @Nullable StringFloatMap result = this.getSpineAnimationMix();
        if(result == null)throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "spineAnimationMix", this ));
        return result;
    }

    
    @Override
    public boolean hasSpineAnimationMix() {
        return this.getSpineAnimationMix() != null;
    }

    public boolean isSpineRenderedAboveLiquid() {
        return this.spineRenderedAboveLiquid;
    }
    
    @Deprecated
    public void setSpineRenderedAboveLiquid( boolean spineRenderedAboveLiquid ) {
        this.spineRenderedAboveLiquid = spineRenderedAboveLiquid;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initSpineRenderedAboveLiquid( boolean spineRenderedAboveLiquid ) {
        this.spineRenderedAboveLiquid = spineRenderedAboveLiquid;
    }

    /**
     * Changing the label through set or init leaves order and resourceTooltip as they were derived
     * during load.
     */
    @Override
    public @NonNull UntranslatedString getLabel() {
        return this.label;
    }
    
    @Deprecated
    public void setLabel( @NonNull UntranslatedString label ) {
        this.label = label;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initLabel( @NonNull UntranslatedString label ) {
        this.label = label;
    }

    public @NonNull UntranslatedString requireLabel() {
        @NonNull UntranslatedString result = this.getLabel();
        if(result == null)throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "label", this ));
        return result;
    }

    
    public boolean hasLabel() {
        return this.getLabel() != null;
    }

    /**
     * Without a "quote" key this holds the default quote built from getLabelFromId with its first
     * letter raised.
     */
    @Override
    public @NonNull UntranslatedString getQuote() {
        return this.quote;
    }
    
    @Deprecated
    public void setQuote( @NonNull UntranslatedString quote ) {
        this.quote = quote;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initQuote( @NonNull UntranslatedString quote ) {
        this.quote = quote;
    }

    public @NonNull UntranslatedString requireQuote() {
        @NonNull UntranslatedString result = this.getQuote();
        if(result == null)throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "quote", this ));
        return result;
    }

    
    public boolean hasQuote() {
        return this.getQuote() != null;
    }

    /**
     * Defaults to DEFAULT_Z_INDEX, which is 0.
     */
    @Override
    public int getZIndex() {
        return this.zIndex;
    }
    
    @Deprecated
    public void setZIndex( int zIndex ) {
        this.zIndex = zIndex;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initZIndex( int zIndex ) {
        this.zIndex = zIndex;
    }

    @Override
    public float getHorizontalHashcodeSpacing() {
        return this.horizontalHashcodeSpacing;
    }
    
    @Deprecated
    public void setHorizontalHashcodeSpacing( float horizontalHashcodeSpacing ) {
        this.horizontalHashcodeSpacing = horizontalHashcodeSpacing;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initHorizontalHashcodeSpacing( float horizontalHashcodeSpacing ) {
        this.horizontalHashcodeSpacing = horizontalHashcodeSpacing;
    }

    @Override
    public float getVerticalHashcodeSpacing() {
        return this.verticalHashcodeSpacing;
    }
    
    @Deprecated
    public void setVerticalHashcodeSpacing( float verticalHashcodeSpacing ) {
        this.verticalHashcodeSpacing = verticalHashcodeSpacing;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initVerticalHashcodeSpacing( float verticalHashcodeSpacing ) {
        this.verticalHashcodeSpacing = verticalHashcodeSpacing;
    }

    /**
     * Defaults to true through DEFAULT_RENDERED_AGAINST_BOTTOM.
     */
    @Override
    public boolean isRenderedAgainstBottom() {
        return this.renderedAgainstBottom;
    }
    
    @Deprecated
    public void setRenderedAgainstBottom( boolean renderedAgainstBottom ) {
        this.renderedAgainstBottom = renderedAgainstBottom;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initRenderedAgainstBottom( boolean renderedAgainstBottom ) {
        this.renderedAgainstBottom = renderedAgainstBottom;
    }

    @Override
    public float getAdditionalHorizontalPosition() {
        return this.additionalHorizontalPosition;
    }
    
    @Deprecated
    public void setAdditionalHorizontalPosition( float additionalHorizontalPosition ) {
        this.additionalHorizontalPosition = additionalHorizontalPosition;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initAdditionalHorizontalPosition( float additionalHorizontalPosition ) {
        this.additionalHorizontalPosition = additionalHorizontalPosition;
    }

    @Override
    public float getAdditionalVerticalPosition() {
        return this.additionalVerticalPosition;
    }
    
    @Deprecated
    public void setAdditionalVerticalPosition( float additionalVerticalPosition ) {
        this.additionalVerticalPosition = additionalVerticalPosition;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initAdditionalVerticalPosition( float additionalVerticalPosition ) {
        this.additionalVerticalPosition = additionalVerticalPosition;
    }

    @Override
    public boolean isSpineRotationRootUsingHashcode() {
        return this.spineRotationRootUsingHashcode;
    }
    
    @Deprecated
    public void setSpineRotationRootUsingHashcode( boolean spineRotationRootUsingHashcode ) {
        this.spineRotationRootUsingHashcode = spineRotationRootUsingHashcode;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initSpineRotationRootUsingHashcode( boolean spineRotationRootUsingHashcode ) {
        this.spineRotationRootUsingHashcode = spineRotationRootUsingHashcode;
    }

    /**
     * The source of the fallback for both fallingTextureFile and displayedInBuildingTextureFile,
     * but only at load time.
     */
    @Override
    public @Nullable OniFilename getTextureFile() {
        return this.textureFile;
    }
    
    @Deprecated
    public void setTextureFile( @Nullable OniFilename textureFile ) {
        this.textureFile = textureFile;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initTextureFile( @Nullable OniFilename textureFile ) {
        this.textureFile = textureFile;
    }

    
    public @NonNull OniFilename requireTextureFile() {
        @Nullable OniFilename result = this.getTextureFile();
        if(result == null)throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "textureFile", this ));
        return result;
    }

    
    public boolean hasTextureFile() {
        return this.getTextureFile() != null;
    }

    /**
     * Must be non-zero and finite to pass assertValid. The default is 1.0f.
     */
    @Override
    public float getTextureWidth() {
        return this.textureWidth;
    }
    
    @Deprecated
    public void setTextureWidth( float textureWidth ) {
        this.textureWidth = textureWidth;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initTextureWidth( float textureWidth ) {
        this.textureWidth = textureWidth;
    }

    @Override
    public float getTextureHeight() {
        return this.textureHeight;
    }
    
    @Deprecated
    public void setTextureHeight( float textureHeight ) {
        this.textureHeight = textureHeight;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    public void initTextureHeight( float textureHeight ) {
        this.textureHeight = textureHeight;
    }

    
    /**
     * Wraps getLabelFromId() in an UntranslatedString. load uses it through requireDefaultLabel as
     * the label fallback.
     */
    public @NonNull UntranslatedString getDefaultLabel() {
        return UntranslatedString.valueOf(this.getLabelFromId());
    }
    
    /**
     * Throws a NullPointerException naming "defaultLabel" when getDefaultLabel returns null.
     */
    public @NonNull UntranslatedString requireDefaultLabel() {
        UntranslatedString result = this.getDefaultLabel();
        if(result == null){
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "defaultLabel", this));
        }
        return result;
    }
    
    /**
     * Built from the same getLabelFromId() text as the default label, with its first character
     * passed through StringUtil.upcaseFirst.
     */
    public @NonNull UntranslatedString getDefaultQuote() {
        return UntranslatedString.valueOf(StringUtil.upcaseFirst(this.getLabelFromId()));
    }
    
    public @NonNull UntranslatedString requireDefaultQuote() {
        UntranslatedString result = this.getDefaultQuote();
        if(result == null){
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "defaultQuote", this));
        }
        return result;
    }
    
    /**
     * Sets both speeds through their deprecated setters, so the reload method is called once for
     * each speed.
     */
    @Deprecated
    public void setAllSpeeds(float seconds){
        this.setFallingSpeed(seconds);
        this.setPushingOutSpeed(seconds);
    }
    
    /**
     * Always throws UnsupportedOperationException, since this type has no multiply speeds to set.
     */
    @Deprecated
    public void setAllMultiplySpeeds(float seconds){
        throw new UnsupportedOperationException(SafeStringFormatter.stringFormat("%s has no multiply speeds", "ItemType"));
    }
    
    /**
     * Always throws, for the same reason as setAllMultiplySpeeds.
     */
    @Deprecated
    public void setAllIncreaseSpeeds(float seconds){
        throw new UnsupportedOperationException(SafeStringFormatter.stringFormat("%s has no increase speeds", "ItemType"));
    }
    
    /**
     * Narrows the double to float before delegating, so precision beyond float is lost.
     */
    @Deprecated
    public void setAllSpeeds(double seconds){
        setAllSpeeds( (float) seconds );
    }
        
    /**
     * Maps a speed name to its field. Any name other than "fallingSpeed" or "pushingOutSpeed"
     * throws IllegalArgumentException, and a null label throws from the string switch itself.
     */
    @Deprecated
    public float requireUnbuffedSpeed(String label){switch( label ){
        case "fallingSpeed": return this.fallingSpeed;
        case "pushingOutSpeed": return this.pushingOutSpeed;
        default: throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown speed label %s for %s", label, this ));
    }}
    /**
     * Accepts the same two names as requireUnbuffedSpeed and returns false for every other name,
     * so callers can test a label before asking for its value.
     */
    public boolean isValidSpeedLabel(String label){switch( label ){
        case "fallingSpeed": return true;
        case "pushingOutSpeed": return true;
        default: return false;
    }}
        /**
         * The constant names match the speed labels exactly, so Speed.fallingSpeed.name() can be
         * passed to requireUnbuffedSpeed.
         */
        public enum Speed {
        fallingSpeed,
        pushingOutSpeed
    }

    /**
     * Runs the superclass checks, then each field check in turn. Any IllegalStateException raised
     * by the shared assertions is rethrown as WorldValidationException, either by the inner
     * clauses or by the outer catch.
     */
    @Override
    public void assertValid(@NonNull World write) {
        // The superclass checks run before any item-specific check, so their failures are reported
        // first.
        super.assertValid(write);
        try{
            // Optional texture files are checked for existence only when set. A null path is
            // allowed here, while an existing path must point to a real file.
            if(hasFallingTextureFile()){
                SharedModelAssertions.assertExists(this, this.getFallingTextureFile(), "fallingTextureFile should exist");
            }
            if(hasDisplayedInBuildingTextureFile()){
                SharedModelAssertions.assertExists(this, this.getDisplayedInBuildingTextureFile(), "displayedInBuildingTextureFile should exist");
            }
            // Each required-field check has its own try and catch, but it converts the exception
            // the same way as the outer catch.
            try{
                SharedModelAssertions.assertNotNull(this, this.getTags(), "@NonNull tags should not be null");
            }catch(IllegalStateException e){
                throw new WorldValidationException(e);
            }
            try{
                SharedModelAssertions.assertNotNull(this, this.getRenderingAlgorithm(), "@NonNull renderingAlgorithm should not be null");
            }catch(IllegalStateException e){
                throw new WorldValidationException(e);
            }
            try{
                SharedModelAssertions.assertNotNull(this, this.getImpactParticleTypeId(), "@NonNull impactParticleTypeId should not be null");
            }catch(IllegalStateException e){
                throw new WorldValidationException(e);
            }
            try{
                SharedModelAssertions.assertNotNull(this, this.getDissolveParticleTypeId(), "@NonNull dissolveParticleTypeId should not be null");
            }catch(IllegalStateException e){
                throw new WorldValidationException(e);
            }
            // Values of NaN or Infinity, which a properties file could hold, are rejected for
            // every double and float field listed here.
            SharedModelAssertions.assertNotNaN(this, this.getHungerRestoredPerKg(), "hungerRestoredPerKg should not be NaN or Infinity");
            SharedModelAssertions.assertNotNaN(this, this.getSpecificEnergy(), "specificEnergy should not be NaN or Infinity");
            SharedModelAssertions.assertNotNaN(this, this.getUnitMass(), "unitMass should not be NaN or Infinity");
            SharedModelAssertions.assertNotNaN(this, this.getDefaultMass(), "defaultMass should not be NaN or Infinity");
            SharedModelAssertions.assertNotNaN(this, this.getFallingSpeed(), "fallingSpeed should not be NaN or Infinity");
            SharedModelAssertions.assertNotNaN(this, this.getPushingOutSpeed(), "pushingOutSpeed should not be NaN or Infinity");
            try{
                SharedModelAssertions.assertNotNull(this, this.getCarryableSkinId(), "@NonNull carryableSkinId should not be null");
            }catch(IllegalStateException e){
                throw new WorldValidationException(e);
            }
            try{
                SharedModelAssertions.assertNotNull(this, this.getResourceTooltip(), "@NonNull resourceTooltip should not be null");
            }catch(IllegalStateException e){
                throw new WorldValidationException(e);
            }
            // Delegates validation of the spine configuration to the collection itself, passing
            // the same World.
            this.getSpineConfig().assertValid(write);
            try{
                SharedModelAssertions.assertNotNull(this, this.getLabel(), "@NonNull label should not be null");
            }catch(IllegalStateException e){
                throw new WorldValidationException(e);
            }
            try{
                SharedModelAssertions.assertNotNull(this, this.getQuote(), "@NonNull quote should not be null");
            }catch(IllegalStateException e){
                throw new WorldValidationException(e);
            }
            SharedModelAssertions.assertNotNaN(this, this.getHorizontalHashcodeSpacing(), "horizontalHashcodeSpacing should not be NaN or Infinity");
            SharedModelAssertions.assertNotNaN(this, this.getVerticalHashcodeSpacing(), "verticalHashcodeSpacing should not be NaN or Infinity");
            SharedModelAssertions.assertNotNaN(this, this.getAdditionalHorizontalPosition(), "additionalHorizontalPosition should not be NaN or Infinity");
            SharedModelAssertions.assertNotNaN(this, this.getAdditionalVerticalPosition(), "additionalVerticalPosition should not be NaN or Infinity");
            if(hasTextureFile()){
                SharedModelAssertions.assertExists(this, this.getTextureFile(), "textureFile should exist");
            }
            SharedModelAssertions.assertNotNaN(this, this.getTextureWidth(), "textureWidth should not be NaN or Infinity");
            SharedModelAssertions.assertNotNaN(this, this.getTextureHeight(), "textureHeight should not be NaN or Infinity");
            // isFood() decides whether the hunger check applies. A food item with
            // hungerRestoredPerKg of 0 fails here.
            if(isFood()){
                SharedModelAssertions.assertIsNotBasicallyZero(this, this.getHungerRestoredPerKg(), "hungerRestoredPerKg: food needs to restore hunger, probably");
            }
            // Uses the require accessor, which is safe to call because the has check above has
            // already excluded null.
            if(hasDissolvesIntoElementSimulation()){
                assertConfigurationIsDissolvableByElementSimulation(this, this.requireDissolvesIntoElementSimulation(), "requireDissolvesIntoElementSimulation(): must be dissolvable by the element sim");
            }
            SharedModelAssertions.assertNotNull(this, this.getSpineConfig(), "spineConfig: \"notNull\"");
            SharedModelAssertions.assertNotNull(this, this.getSpineAnimationMix(), "spineAnimationMix: \"notNull\"");
            // An exact comparison with 0f, so a very small but non-zero width such as 0.001f still
            // passes.
            SharedModelAssertions.assertNotEquals(this, this.getTextureWidth(), 0f, "textureWidth: \"notEquals 0f\"");
            SharedModelAssertions.assertNotEquals(this, this.getTextureHeight(), 0f, "textureHeight: \"notEquals 0f\"");
        }catch(IllegalStateException e){
            throw new WorldValidationException(e);
                }
    }
    /**
     * Loader that AbstractLoader calls to build concrete ItemType objects, using either the
     * file-only or the explicit-id constructor.
     */
    @NonNullByDefault
    public static class ItemTypesLoader extends AbstractLoader<ItemType>{
        
        @Override
        protected ItemType createNew(FileHandle f, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException{
            // Used when the id comes from the file itself rather than from the caller.
            return new ItemType( f, fileType, currentDatabase, gameStateResolver );
        }
        
        @Override
        protected ItemType createNew(String id, FileHandle f, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException{
            // Used when the caller already knows the id.
            return new ItemType( id, f, fileType, currentDatabase, gameStateResolver );
        }
        
    }
    /**
     * Builds a new map on each call, holding "id" and every field declared here under its field
     * name. Primitive values are boxed, and null values are stored as null.
     */
    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        // A new RequiringHashMap each time, so callers may change the result without affecting
        // this type. putUnique is used for every key, and each key appears only once.
        RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
        buf.putUnique("id", this.getId());
        buf.putUnique("fallingTextureFile", this.getFallingTextureFile());
        buf.putUnique("displayedInBuildingTextureFile", this.getDisplayedInBuildingTextureFile());
        buf.putUnique("tags", this.getTags());
        buf.putUnique("renderingAlgorithm", this.getRenderingAlgorithm());
        buf.putUnique("countedByResourceCounter", this.isCountedByResourceCounter());
        buf.putUnique("selectionBoundsFallingId", this.getSelectionBoundsFallingId());
        buf.putUnique("impactParticleTypeId", this.getImpactParticleTypeId());
        buf.putUnique("dissolveParticleTypeId", this.getDissolveParticleTypeId());
        buf.putUnique("plantTypeCreatedId", this.getPlantTypeCreatedId());
        buf.putUnique("hungerRestoredPerKg", this.getHungerRestoredPerKg());
        buf.putUnique("eatingProvidesBuffId", this.getEatingProvidesBuffId());
        buf.putUnique("hasCustomEatingCarryingLabel", this.hasCustomEatingCarryingLabel());
        buf.putUnique("specificEnergy", this.getSpecificEnergy());
        buf.putUnique("hasUnitMass", this.hasUnitMass());
        buf.putUnique("unitMass", this.getUnitMass());
        buf.putUnique("defaultPrimaryElementId", this.getDefaultPrimaryElementId());
        buf.putUnique("defaultMass", this.getDefaultMass());
        buf.putUnique("fallingSpeed", this.getFallingSpeed());
        buf.putUnique("pushingOutSpeed", this.getPushingOutSpeed());
        buf.putUnique("carryable", this.isCarryable());
        buf.putUnique("selectable", this.isSelectable());
        buf.putUnique("canBeInCargoPod", this.isCanBeInCargoPod());
        buf.putUnique("dropContentsIntoNewBuildingId", this.getDropContentsIntoNewBuildingId());
        buf.putUnique("dissolvesIntoElementSimulation", this.getDissolvesIntoElementSimulation());
        buf.putUnique("stateMachineConfig", this.getStateMachineConfig());
        buf.putUnique("carryableSkinId", this.getCarryableSkinId());
        buf.putUnique("additionalDemoQuote", this.getAdditionalDemoQuote());
        buf.putUnique("order", this.getOrder());
        buf.putUnique("powerGenerationConversionElementId", this.getPowerGenerationConversionElementId());
        buf.putUnique("resourceTooltip", this.getResourceTooltip());
        buf.putUnique("selectionBoundsId", this.getSelectionBoundsId());
        buf.putUnique("spineConfig", this.getSpineConfig());
        buf.putUnique("spineAnimationMix", this.getSpineAnimationMix());
        buf.putUnique("spineRenderedAboveLiquid", this.isSpineRenderedAboveLiquid());
        buf.putUnique("label", this.getLabel());
        buf.putUnique("quote", this.getQuote());
        buf.putUnique("zIndex", this.getZIndex());
        buf.putUnique("horizontalHashcodeSpacing", this.getHorizontalHashcodeSpacing());
        buf.putUnique("verticalHashcodeSpacing", this.getVerticalHashcodeSpacing());
        buf.putUnique("renderedAgainstBottom", this.isRenderedAgainstBottom());
        buf.putUnique("additionalHorizontalPosition", this.getAdditionalHorizontalPosition());
        buf.putUnique("additionalVerticalPosition", this.getAdditionalVerticalPosition());
        buf.putUnique("spineRotationRootUsingHashcode", this.isSpineRotationRootUsingHashcode());
        buf.putUnique("textureFile", this.getTextureFile());
        buf.putUnique("textureWidth", this.getTextureWidth());
        buf.putUnique("textureHeight", this.getTextureHeight());
        return buf;
    }
    /**
     * This covers every attribute; an unknown name throws. Primitive
     * fields report primitive classes, such as boolean.class rather than Boolean.class.
     */
    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName){
        // Lists the same names as toNamedAttributesMap. A new field must be added to both places.
        switch(attributeName){
            case "id": return String.class;
            case "fallingTextureFile": return OniFilename.class;
            case "displayedInBuildingTextureFile": return OniFilename.class;
            // Reports the raw RequiringList class, without the ItemTypeTag element type, because
            // generic types are erased at run time.
            case "tags": return RequiringList.class;
            case "renderingAlgorithm": return ItemRenderingAlgorithm.class;
            case "countedByResourceCounter": return boolean.class;
            case "selectionBoundsFallingId": return String.class;
            case "impactParticleTypeId": return String.class;
            case "dissolveParticleTypeId": return String.class;
            case "plantTypeCreatedId": return String.class;
            case "hungerRestoredPerKg": return double.class;
            case "eatingProvidesBuffId": return String.class;
            case "hasCustomEatingCarryingLabel": return boolean.class;
            case "specificEnergy": return float.class;
            case "hasUnitMass": return boolean.class;
            case "unitMass": return double.class;
            case "defaultPrimaryElementId": return String.class;
            case "defaultMass": return double.class;
            case "fallingSpeed": return float.class;
            case "pushingOutSpeed": return float.class;
            case "carryable": return boolean.class;
            case "selectable": return boolean.class;
            case "canBeInCargoPod": return boolean.class;
            case "dropContentsIntoNewBuildingId": return String.class;
            case "dissolvesIntoElementSimulation": return OutputMassDefinition.class;
            case "stateMachineConfig": return StateMachineConfig.class;
            case "carryableSkinId": return String.class;
            case "additionalDemoQuote": return UntranslatedString.class;
            case "order": return int.class;
            case "powerGenerationConversionElementId": return String.class;
            case "resourceTooltip": return UntranslatedString.class;
            case "selectionBoundsId": return String.class;
            case "spineConfig": return RequiringCollectionLoaders.RuntimeStateCollection.class;
            case "spineAnimationMix": return StringFloatMap.class;
            case "spineRenderedAboveLiquid": return boolean.class;
            case "label": return UntranslatedString.class;
            case "quote": return UntranslatedString.class;
            case "zIndex": return int.class;
            case "horizontalHashcodeSpacing": return float.class;
            case "verticalHashcodeSpacing": return float.class;
            case "renderedAgainstBottom": return boolean.class;
            case "additionalHorizontalPosition": return float.class;
            case "additionalVerticalPosition": return float.class;
            case "spineRotationRootUsingHashcode": return boolean.class;
            case "textureFile": return OniFilename.class;
            case "textureWidth": return float.class;
            case "textureHeight": return float.class;
            }
        // Reached for any name the switch does not list.
        throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
    }
    /**
     * Collects the UntranslatedString fields in a map keyed by field name, one single-element list
     * per field, and leaves out any field that is null.
     */
    @Override
    @NonNullByDefault
    public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
        RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
        UntranslatedString additionalDemoQuote = getAdditionalDemoQuote();
        // Only additionalDemoQuote is nullable after a normal load; the other three checks skip a
        // null stored through init or set.
        if (additionalDemoQuote != null)
            result.putUnique("additionalDemoQuote", RequiringArrayList.<UntranslatedString>of(additionalDemoQuote));
        UntranslatedString resourceTooltip = getResourceTooltip();
        if (resourceTooltip != null)
            result.putUnique("resourceTooltip", RequiringArrayList.<UntranslatedString>of(resourceTooltip));
        UntranslatedString label = getLabel();
        if (label != null)
            result.putUnique("label", RequiringArrayList.<UntranslatedString>of(label));
        UntranslatedString quote = getQuote();
        if (quote != null)
            result.putUnique("quote", RequiringArrayList.<UntranslatedString>of(quote));
        return result;
    }
    /**
     * Reads only an id from the JSON and returns the instance the world already holds, so no item
     * attributes are read from the JSON.
     */
    @NonNullByDefault
    public static ItemType serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types)throws IOException{
        String id = LoadedType.serializeIdFromJson(json);
        // The id is passed through RemovedWorldTypes.possiblyReplaceItemType, and the string it
        // returns is the one looked up in the world.
        id = RemovedWorldTypes.possiblyReplaceItemType(id);
        // Relies on requireItemType to fail when the world has no item type with that id.
        return world.requireItemType( id);
    }

}
