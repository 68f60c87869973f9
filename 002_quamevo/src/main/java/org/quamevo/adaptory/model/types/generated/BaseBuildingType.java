package org.quamevo.adaptory.model.types.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.characters.PawnSpeed;
import org.quamevo.adaptory.characters.RotatableSpineBoneValue;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.AutomationComparator;
import org.quamevo.adaptory.game.AutomationComparatorType;
import org.quamevo.adaptory.game.BuildPanelDescriptionGenerator;
import org.quamevo.adaptory.game.BuildingExecState;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.BuildingReplaceableTag;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.DragActionStrategy;
import org.quamevo.adaptory.game.ElementPattern;
import org.quamevo.adaptory.game.HasLocaleSortableWithCategoryThenLabel;
import org.quamevo.adaptory.game.HasSpineConfig;
import org.quamevo.adaptory.game.HasStoredMassDefinitions;
import org.quamevo.adaptory.game.HasTilesetType;
import org.quamevo.adaptory.game.HasUntranslatedLabel;
import org.quamevo.adaptory.game.HasUntranslatedTooltip;
import org.quamevo.adaptory.game.HasWorldTileSize;
import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.PawnPattern;
import org.quamevo.adaptory.game.RuntimeTagType;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateMachineType;
import org.quamevo.adaptory.game.StringFloatMap;
import org.quamevo.adaptory.game.StringStringMap;
import org.quamevo.adaptory.game.TargetSuppliedMassListInitialiser;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.MayHaveWikiPage;
import org.quamevo.adaptory.game.types.MayRequireResearchNodes;
import org.quamevo.adaptory.game.types.TypeRuntimeTags;
import org.quamevo.adaptory.game.types.generated.AmbientParticleDefinition;
import org.quamevo.adaptory.game.types.generated.ConversionLogic;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.model.types.BuildingTypeMethods;
import org.quamevo.adaptory.model.types.HasSelectionBoundsId;
import org.quamevo.adaptory.paths.CardinalDirection;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;
import org.quamevo.adaptory.util.generated.RequiringMapLoaders;
import org.quamevo.adaptory.world.WorldStat;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.states.StateMachineConfig;

/**
 * The base type for buildings, describing a building type's placement, power,
 * liquid and gas networks, automation, storage, build panel, colour, spine
 * rendering and world layout settings.
 */
public abstract class BaseBuildingType
        extends CommonLoadedType
        implements BuildingTypeMethods,
                RuntimeTagType,
                StateMachineType,
                HasLocaleSortableWithCategoryThenLabel,
                HasSelectionBoundsId,
                HasSpineConfig,
                HasStoredMassDefinitions,
                HasTilesetType,
                HasUntranslatedLabel,
                HasUntranslatedTooltip,
                HasWorldTileSize,
                HasZIndex,
                MayHaveWikiPage,
                MayRequireResearchNodes,
                TypeRuntimeTags,
                SpineRenderedType,
                LoadedType,
                Immutable {
    /** The mass of this type. Defaults to 100.0. */
    private double mass;
    /** Whether this type impedes movement. Defaults to false. */
    private boolean impassable;
    /** Whether pawns can climb this building. Defaults to false. */
    private boolean climbable;
    /** Whether this type requires a foundation. Defaults to false. */
    private boolean requiresFoundation;
    /** Whether this type requires a ceiling. Defaults to false. */
    private boolean requiresCeiling;
    /** Whether this building must be placed with either foundation or ceiling if it's rotated. Defaults to false. */
    private boolean requiresFoundationOrCeilingIfRotated;
    /** Whether this type requires a foundation across all of its width. Defaults to true. */
    private boolean requiresFoundationAcrossWidth;
    /** Whether this type requires a ceiling across all of its width. Defaults to true. */
    private boolean requiresCeilingAcrossWidth;
    /** Whether this type provides an internal pawn edge to the north. Defaults to false. */
    private boolean providesInternalPawnEdgeNorth;
    /** Whether this type provides an internal pawn edge to the south. Defaults to false. */
    private boolean providesInternalPawnEdgeSouth;
    /** Whether this instance blocks exposure to space. Defaults to false. */
    private boolean blocksSpaceExposure;
    /** Whether this type can be built. Defaults to true. */
    private boolean buildable;
    /** Whether this building's tileset connects visually to adjacent tiles. Defaults to false. */
    private boolean tilesetConnective;
    /** The tileset index used when this building neighbours a ship tile. Defaults to 0. */
    private int neighbouringShipTileConnectiveIndex;
    /** Whether this type can be deconstructed. Defaults to true. */
    private boolean deconstructable;
    /** Whether this building is essential. Defaults to false. */
    private boolean essential;
    /** Whether this building can be turned off. Defaults to false. */
    private boolean canBeTurnedOff;
    /** Whether this building can be locked. Defaults to false. */
    private boolean canBeLocked;
    /** Whether this building is door-like. Defaults to false. */
    private boolean doorLike;
    /** Whether this building is one to which pawns can be assigned. Defaults to false. */
    private boolean assignable;
    /** Whether this building can be rotated. Defaults to false. */
    private boolean rotatable;
    /** Whether rotation of this building is limited to flipping. Defaults to false. */
    private boolean rotationIsLimitedToFlip;
    /** Whether this building type has an 'urgent' option. Defaults to false. */
    private boolean urgentable;
    /** Whether this building type is a special 'Spring' type. Defaults to false. */
    private boolean spring;
    /** Whether this building type is a special 'World Feature' type. Defaults to false. */
    private boolean worldFeature;
    /** Whether this building type is a special 'Alien Ruin' type. Defaults to false. */
    private boolean alienRuin;
    /** Whether this building type is agricultural. Defaults to false. */
    private boolean agricultural;
    /** Whether this building counts as an oxygen generator. Defaults to false. */
    private boolean oxygenGeneratorBuilding;
    /** A multiplier to build speed. */
    private float buildingSpeedMultiplier;
    /** The definition of an ambient particle for this building if it should emit one. */
    private @Nullable AmbientParticleDefinition ambientParticle;
    /** The type whose particles should be created when construction completes. Defaults to 'built'. */
    private @Nullable String buildCompletedParticleTypeId;
    /** The type whose particles should be created when deconstruction completes. Defaults to 'deconstructed'. */
    private @Nullable String deconstructCompletedParticleTypeId;
    /** The FMOD sound building size of this building. */
    private int fmodBuildingSize;
    /** A list of pawn buff ids applied by this building. */
    private RequiringList<@NonNull String> appliesPawnBuffIds;
    /** The layer that instances of this type should be rendered on. */
    private BuildingLayer buildingLayer;
    /** The layer which should be shown on the build panel if this building is chosen for placement. */
    private Layers buildPanelChangesLayer;
    /** Whether build errands dig out the entire bounds of this building type. Defaults to true. */
    private boolean buildErrandsDigOutEntireBounds;
    /** The overall strategy for what to do when 'dragging' over tiles. */
    private DragActionStrategy dragActionStrategy;
    /** The optional sound to play when drag actions are pending. */
    private @Nullable OptionalFMODEvent pendingDragActionsPlaySound;
    /** The optional world stat associated with this connective building type. */
    private @Nullable WorldStat connectiveWorldStat;
    /** A list of building tags for buildings that can be replaced when something is built over them. */
    private RequiringList<@NonNull BuildingReplaceableTag> replaceableTags;
    /** Whether this building should generate power based on the light level. Defaults to false. */
    private boolean generatesPowerFromLightLevel;
    /** The minimum light level. Defaults to 0. */
    private double minimumLightLevel;
    /** The maximum light level. Defaults to 0. */
    private double maximumLightLevel;
    /** The absorption factor for how much light this type of building absorbs. Defaults to 0.025 (2.5%). */
    private double lightAbsorptionFactor;
    /** The absorption factor if the building is passable. */
    private double lightAbsorptionFactorWhenPassable;
    /** The light emission of this building. Defaults to 0. */
    private float lightEmission;
    /** Whether the light emission of this building is based on its percentage of power consumed. Defaults to true. */
    private boolean lightEmissionBasedOnPowerConsumedPercent;
    /** The hue of the emitted light. */
    private float lightHue;
    /** Whether this building should produce power by consuming supplied mass. Defaults to false. */
    private boolean generatesPowerFromSuppliedMass;
    /** The conversion efficiency for power generation when generatesPowerFromSuppliedMass is true. Defaults to 0.0. */
    private double generatesPowerFromSuppliedMassEfficiency;
    /** The optional default element from which power is generated. */
    private @Nullable String defaultGeneratesPowerFromElementId;
    /** Whether this building should create plants from supplied seeds. Defaults to false. */
    private boolean createsPlantsFromSuppliedSeeds;
    /** Whether this building should create its own building action automatically. Defaults to false. */
    private boolean createsAutomaticBuildingAction;
    /** The building action that this building should automatically create. */
    private @Nullable WorldAction automaticBuildingAction;
    /** The number of seconds the automatic building action takes to complete. Defaults to 0. */
    private float automaticBuildingActionCompletionSeconds;
    /** The point, relative to this building's bounds, of the automatic building action. */
    private IntPair automaticBuildingActionPoint;
    /** The speed that the pawn should use for this building's automatic building actions. */
    private PawnSpeed automaticBuildingActionPawnSpeed;
    /** The opening speed. Defaults to 0.25. */
    private float openingSpeed;
    /** The speed at which this building stays open. */
    private float stayOpenSpeed;
    /** The closing speed. Defaults to 0.25. */
    private float closingSpeed;
    /** The minimum percentage of power that this type must be consuming to be considered 'powered'. Defaults to 0.01 (1%). */
    private double minimumPowerConsumedPercent;
    /** The optional list of points within the bounds at which this building can conduct power. */
    private @Nullable RequiringList<@NonNull IntPair> conductivePoints;
    /** The default flow direction of this building type. */
    private CardinalDirection defaultFlowDirection;
    /** Whether instances of this type can be automated. Defaults to false. */
    private boolean automatable;
    /** The optional description of how this type of building can be automated. */
    private @Nullable UntranslatedString automatableDescription;
    /** Whether this building uses a comparator in automation definitions. Defaults to false. */
    private boolean hasAutomationComparator;
    /** If this building uses a comparator, what it compares. */
    private @Nullable AutomationComparatorType automationComparatorType;
    /** If this building uses a comparator, the default comparator for new instances of this building type. Defaults to null. */
    private @Nullable AutomationComparator defaultAutomationComparator;
    /** Whether this building should write signals for automation. Defaults to false. */
    private boolean writesAutomationSignal;
    /** The optional list of points within the bounds at which this building can write signals to the automation layer. */
    private @Nullable RequiringList<@NonNull IntPair> automationWritePoints;
    /** An optional description of what signal is written for this building type. */
    private @Nullable UntranslatedString writesAutomationSignalDescription;
    /** Whether this building should read signals for automation. Defaults to false. */
    private boolean readsAutomationSignal;
    /** The optional list of points within the bounds at which this building can read signals from the automation layer. */
    private @Nullable RequiringList<@NonNull IntPair> automationReadPoints;
    /** Whether this building type is connective to liquid pipes as a sink. Defaults to false. */
    private boolean liquidNetworkSink;
    /** Whether this building type is connective to liquid pipes as a source. Defaults to false. */
    private boolean liquidNetworkSource;
    /** Whether this building type is connective to liquid pipes as a source 2. Defaults to false. */
    private boolean liquidNetworkSource2;
    /** Whether liquid flows only one way through this building. Defaults to false. */
    private boolean liquidNetworkOneWay;
    /** The x delta for the sink point if the building type is liquid network sink. Defaults to 0. */
    private int liquidNetworkSinkPointDx;
    /** The y delta for the sink point if the building type is liquid network sink. Defaults to 0. */
    private int liquidNetworkSinkPointDy;
    /** The x delta for the source point if the building type is liquid network source. Defaults to 0. */
    private int liquidNetworkSourcePointDx;
    /** The y delta for the source point if the building type is liquid network source. Defaults to 0. */
    private int liquidNetworkSourcePointDy;
    /** The x delta for the source 2 point if the building type is liquid network source 2. Defaults to 0. */
    private int liquidNetworkSource2PointDx;
    /** The y delta for the source 2 point if the building type is liquid network source 2. Defaults to 0. */
    private int liquidNetworkSource2PointDy;
    /** Whether this building type is a liquid network bridge. Defaults to false. */
    private boolean liquidNetworkBridge;
    /** The x delta for the input point if the building type is liquid network bridge. */
    private int liquidNetworkBridgeInputDx;
    /** The y delta for the input point if the building type is liquid network bridge. */
    private int liquidNetworkBridgeInputDy;
    /** Whether this building type is connective to gas pipes as a sink. Defaults to false. */
    private boolean gasNetworkSink;
    /** Whether this building type is connective to gas pipes as a source. Defaults to false. */
    private boolean gasNetworkSource;
    /** Whether this building type is connective to gas pipes as a source 2. Defaults to false. */
    private boolean gasNetworkSource2;
    /** Whether gas flows only one way through this building. Defaults to false. */
    private boolean gasNetworkOneWay;
    /** The x delta for the sink point if the building type is gas network sink. Defaults to 0. */
    private int gasNetworkSinkPointDx;
    /** The y delta for the sink point if the building type is gas network sink. Defaults to 0. */
    private int gasNetworkSinkPointDy;
    /** The x delta for the source point if the building type is gas network source. Defaults to 0. */
    private int gasNetworkSourcePointDx;
    /** The y delta for the source point if the building type is gas network source. Defaults to 0. */
    private int gasNetworkSourcePointDy;
    /** The x delta for the source 2 point if the building type is gas network source 2. Defaults to 0. */
    private int gasNetworkSource2PointDx;
    /** The y delta for the source 2 point if the building type is gas network source 2. Defaults to 0. */
    private int gasNetworkSource2PointDy;
    /** Whether this building type is a gas network bridge. Defaults to false. */
    private boolean gasNetworkBridge;
    /** The x delta for the input point if the building type is gas network bridge. */
    private int gasNetworkBridgeInputDx;
    /** The y delta for the input point if the building type is gas network bridge. */
    private int gasNetworkBridgeInputDy;
    /** Whether this building can filter elements. Defaults to false. */
    private boolean filterable;
    /** The element pattern for the filter. */
    private ElementPattern filterElementPattern;
    /** The mass throughput of this filter building per second. Defaults to 0. */
    private double filterMassPerSecond;
    /** Whether this building can be delivered items for storage. Defaults to false. */
    private boolean canStoreItems;
    /** Whether this building can be delivered pawns for storage. Defaults to false. */
    private boolean canStorePawns;
    /** If canStorePawns is true, then this may restrict which pawns can be stored based on pattern. */
    private @Nullable PawnPattern pawnStoragePattern;
    /** Whether this building can *supply* items stored in it. Defaults to true. Only has an effect if canStoreItems is true. */
    private boolean canSupplyStoredItems;
    /** Whether items stored in this building can be inspected. Defaults to true. Only has an effect if canStoreItems is true. */
    private boolean canInspectStoredItems;
    /** Whether items stored in this building are displayed in the rendering. Defaults to false. Only has an effect if canStoreItems is true. */
    private boolean storedItemsAreDisplayed;
    /** The concrete state machine config object for this type of building. Defaults to null. */
    private StateMachineConfig<BuildingExecState> stateMachineConfig;
    /** Whether instances of this building type are ever in the 'supplied' state. Defaults to false. */
    private boolean hasSuppliedState;
    /** The stepped label map used for the supplied state. */
    private RequiringMapLoaders.SteppedLabelMap suppliedStateMap;
    /** Whether instances of this building type are ever in the in-use state. Defaults to false. */
    private boolean hasInUseState;
    /** Whether instances of this building type are ever in the automation state. Defaults to false. */
    private boolean hasAutomationState;
    /** The icon to render on the build panel. Defaults to "/missing.png". */
    private String buildIcon;
    /** The label for the build panel. */
    private UntranslatedString buildLabel;
    /** The tooltip for the build panel. */
    private String buildTooltip;
    /** The optional name of a single tint slot. */
    private @Nullable String singleTintSlotName;
    /** Whether this building is a special 'delete building' building. Defaults to false. */
    private boolean specialDeleteBuilding;
    /** Whether this building should be selectable from the maximum bounds of its building type. Defaults to true. */
    private boolean selectableFromMaximumBoundsOfBuildingType;
    /** Whether this building is on the power layer. Defaults to false. */
    private boolean onPowerLayer;
    /** Whether this building is on the liquid pipes layer. Defaults to false. */
    private boolean onLiquidPipesLayer;
    /** Whether this building is on the gas pipes layer. Defaults to false. */
    private boolean onGasPipesLayer;
    /** Whether this building is on the automation layer. Defaults to false. */
    private boolean onAutomationLayer;
    /** The description generator for this building type on the build panel. */
    private BuildPanelDescriptionGenerator buildPanelDescriptionGenerator;
    /** The categories in which this building appears on the build panel. */
    private RequiringList<@NonNull String> buildingCategoryIds;
    /** An optional foundation pattern; instances are removed after world generation unless their foundation matches it. */
    private @Nullable ElementPattern removeInstanceAfterWorldGenerationUnlessFoundationMatches;
    /** An optional ceiling pattern; instances are removed after world generation unless their ceiling matches it. */
    private @Nullable ElementPattern removeInstanceAfterWorldGenerationUnlessCeilingMatches;
    /** Whether this building type has a configurable colour. Defaults to false. */
    private boolean hasConfigurableColour;
    /** A mapping of colour skin labels. */
    private StringStringMap colourSkinLabelMap;
    /** The default colour skin label, only relevant for building types with configurable colours. */
    private @Nullable String defaultColourSkinLabel;
    /** Whether the configurable colour is applied via Spine or via a hue. Defaults to true. */
    private boolean configurableColourUsesSpine;
    /** A mapping from colour skin labels to hues. */
    private StringFloatMap colourHueMap;
    /** The default colour hue, only relevant for building types whose colours are configured via hue. */
    private float defaultColourHue;
    /** The optional research node id required to configure the colour of this building type. */
    private @Nullable String configurableColourRequiresResearchNodeId;
    /** The 'category' of this building type under which it should be sorted. */
    private @Nullable String sortableCategory;
    /** A quote for this building type. */
    private String quote;
    /** Whether this building type has a rotatable bone. Defaults to false. */
    private boolean hasRotatableBone;
    /** The name of the rotatable bone. */
    private @Nullable String rotatableBoneName;
    /** Which value of the rotatable bone is adjusted. */
    private @Nullable RotatableSpineBoneValue rotatableBoneValue;
    /** The minimum value of the rotatable bone. Defaults to 0. */
    private float rotatableBoneMinimum;
    /** The maximum value of the rotatable bone. Defaults to 360. */
    private float rotatableBoneMaximum;
    /** The tileset to use if this building is rotated 90 degrees. */
    private @Nullable String rotated90TilesetId;
    /** The tileset to use if this building is rotated 180 degrees. */
    private @Nullable String rotated180TilesetId;
    /** The tileset to use if this building is rotated 270 degrees. */
    private @Nullable String rotated270TilesetId;
    /** The id of the 'selection bounds' to use or null if none. */
    private @Nullable String selectionBoundsId;
    /** The Spine configuration for each runtime state. */
    private RequiringCollectionLoaders.RuntimeStateCollection spineConfig;
    /** The animation mixes as a map of string -> float. */
    private StringFloatMap spineAnimationMix;
    /** Whether Spine should be rendered above liquid. Defaults to false. */
    private boolean spineRenderedAboveLiquid;
    /** The input mass definitions. */
    private RequiringCollectionLoaders.InputMassDefinitionCollection inputMassDefinitions;
    /** The optional conversion logic for this building. */
    private @Nullable ConversionLogic conversionLogic;
    /** The output mass definitions. */
    private RequiringCollectionLoaders.OutputMassDefinitionCollection outputMassDefinitions;
    /** How the target supplied mass list is initialised. */
    private TargetSuppliedMassListInitialiser targetSuppliedMassListInitialiser;
    /** The tileset id/label. */
    private @Nullable String tilesetId;
    /** The below tile set id/label. */
    private @Nullable String belowTilesetId;
    /** The above tile set id/label. */
    private @Nullable String aboveTilesetId;
    /** The topper tile set id/label. */
    private @Nullable String topperTilesetId;
    /** The pending build tile set id/label. */
    private @Nullable String pendingBuildTilesetId;
    /** The label. */
    private UntranslatedString label;
    /** The tooltip. */
    private UntranslatedString tooltip;
    /** The width of the building expressed in world tiles. Defaults to 1 world tile. */
    private int worldTileWidth;
    /** The height of the building expressed in world tiles. Defaults to 1 world tile. */
    private int worldTileHeight;
    /** The x tile delta of this building. Defaults to 0. */
    private int worldTileDx;
    /** The y tile delta of this building. Defaults to 0. */
    private int worldTileDy;
    /** An optional set of points within the bounds of this building type that it affects. */
    private @Nullable RequiringList<@NonNull IntPair> customAffectedPoints;
    /** The z axis index for this building. Defaults to 0. */
    private int zIndex;
    /** The research nodes required to allow for the building of this type. */
    private RequiringList<@NonNull String> requiredResearchNodeIds;
    /** The research icon. */
    private @Nullable OniFilename researchIcon;
    /** The research label. */
    private UntranslatedString researchLabel;
    /** Whether this building understands power. Defaults to false. */
    private boolean powered;
    /** Whether this building is connective. Defaults to false. */
    private boolean connective;
    /** Whether this building understands liquid networking. Defaults to false. */
    private boolean liquidNetworked;
    /** Whether this building understands gas networking. Defaults to false. */
    private boolean gasNetworked;
    /** The maximum power this type or instances of this type can supply. Defaults to 0.0 meaning none. */
    private double maximumPowerSuppliable;
    /** The maximum power this type or instances of this type can consume. Defaults to 0.0 meaning none. */
    private double maximumPowerConsumable;
    /** The maximum power this type or instances of this type can store. Defaults to 0.0 meaning none. */
    private double maximumPowerStorable;
    /** The maximum rate at which power can be charged into storage. */
    private double maximumPowerChargeRate;
    /** The maximum rate at which power can be discharged from storage. */
    private double maximumPowerDischargeRate;
    /** The rate at which power is discharged automatically. */
    private double automaticPowerDischargeRate;
    /** Whether dead instances of this building type create automatic tile errands. */
    private boolean deadInstancesCreateAutomaticTileErrands;
    /** The texture width. */
    private float textureWidth;
    /** The texture height. */
    private float textureHeight;
    /** The atlas file. */
    private @Nullable OniFilename atlasFile;
    /** The skeleton file. */
    private @Nullable OniFilename skeletonFile;
    /** The mix duration for all animations. */
    private float animationMixDuration;
    /** The time scale for all animations. */
    private float animationTimeScale;
    /** The rendered additional skeletons. */
    private RequiringCollectionLoaders.AdditionalSkeletonDataCollection additionalSkeletons;
    /** Whether the skeleton must be flipped horizontally when facing left. */
    private boolean flipSkeletonWhenFacingLeft;
    /** Whether the additional skeletons must be flipped horizontally when facing left. */
    private boolean flipAdditionalSkeletonWhenFacingLeft;
    /** The additional horizontal position. */
    private float additionalHorizontalPosition;
    /** The additional vertical position. */
    private float additionalVerticalPosition;
    /** 100.0d. */
    public static final double DEFAULT_MASS = 100.0d;
    /** false. */
    public static final boolean DEFAULT_IMPASSABLE = false;
    /** false. */
    public static final boolean DEFAULT_CLIMBABLE = false;
    /** false. */
    public static final boolean DEFAULT_REQUIRES_FOUNDATION = false;
    /** false. */
    public static final boolean DEFAULT_REQUIRES_CEILING = false;
    /** false. */
    public static final boolean DEFAULT_REQUIRES_FOUNDATION_OR_CEILING_IF_ROTATED = false;
    /** true. */
    public static final boolean DEFAULT_REQUIRES_FOUNDATION_ACROSS_WIDTH = true;
    /** true. */
    public static final boolean DEFAULT_REQUIRES_CEILING_ACROSS_WIDTH = true;
    /** false. */
    public static final boolean DEFAULT_PROVIDES_INTERNAL_PAWN_EDGE_NORTH = false;
    /** false. */
    public static final boolean DEFAULT_PROVIDES_INTERNAL_PAWN_EDGE_SOUTH = false;
    /** false. */
    public static final boolean DEFAULT_BLOCKS_SPACE_EXPOSURE = false;
    /** true. */
    public static final boolean DEFAULT_BUILDABLE = true;
    /** false. */
    public static final boolean DEFAULT_TILESET_CONNECTIVE = false;
    /** 0. */
    public static final int DEFAULT_NEIGHBOURING_SHIP_TILE_CONNECTIVE_INDEX = 0;
    /** true. */
    public static final boolean DEFAULT_DECONSTRUCTABLE = true;
    /** false. */
    public static final boolean DEFAULT_ESSENTIAL = false;
    /** false. */
    public static final boolean DEFAULT_CAN_BE_TURNED_OFF = false;
    /** false. */
    public static final boolean DEFAULT_CAN_BE_LOCKED = false;
    /** false. */
    public static final boolean DEFAULT_DOOR_LIKE = false;
    /** false. */
    public static final boolean DEFAULT_ASSIGNABLE = false;
    /** false. */
    public static final boolean DEFAULT_ROTATABLE = false;
    /** false. */
    public static final boolean DEFAULT_ROTATION_IS_LIMITED_TO_FLIP = false;
    /** false. */
    public static final boolean DEFAULT_URGENTABLE = false;
    /** false. */
    public static final boolean DEFAULT_SPRING = false;
    /** false. */
    public static final boolean DEFAULT_WORLD_FEATURE = false;
    /** false. */
    public static final boolean DEFAULT_ALIEN_RUIN = false;
    /** false. */
    public static final boolean DEFAULT_AGRICULTURAL = false;
    /** false. */
    public static final boolean DEFAULT_OXYGEN_GENERATOR_BUILDING = false;
    /** "built". */
    public static final @Nullable String DEFAULT_BUILD_COMPLETED_PARTICLE_TYPE_ID = "built";
    /** "deconstructed". */
    public static final @Nullable String DEFAULT_DECONSTRUCT_COMPLETED_PARTICLE_TYPE_ID = "deconstructed";
    /** true. */
    public static final boolean DEFAULT_BUILD_ERRANDS_DIG_OUT_ENTIRE_BOUNDS = true;
    /** false. */
    public static final boolean DEFAULT_GENERATES_POWER_FROM_LIGHT_LEVEL = false;
    /** 0. */
    public static final double DEFAULT_MINIMUM_LIGHT_LEVEL = 0d;
    /** 0. */
    public static final double DEFAULT_MAXIMUM_LIGHT_LEVEL = 0d;
    /** 0.025. */
    public static final double DEFAULT_LIGHT_ABSORPTION_FACTOR = 0.025f;
    /** 0. */
    public static final float DEFAULT_LIGHT_EMISSION = 0f;
    /** true. */
    public static final boolean DEFAULT_LIGHT_EMISSION_BASED_ON_POWER_CONSUMED_PERCENT = true;
    /** false. */
    public static final boolean DEFAULT_GENERATES_POWER_FROM_SUPPLIED_MASS = false;
    /** 0.0. */
    public static final double DEFAULT_GENERATES_POWER_FROM_SUPPLIED_MASS_EFFICIENCY = 0.0D;
    /** false. */
    public static final boolean DEFAULT_CREATES_PLANTS_FROM_SUPPLIED_SEEDS = false;
    /** false. */
    public static final boolean DEFAULT_CREATES_AUTOMATIC_BUILDING_ACTION = false;
    /** 0. */
    public static final float DEFAULT_AUTOMATIC_BUILDING_ACTION_COMPLETION_SECONDS = 0f;
    /** 0.25. */
    public static final float DEFAULT_OPENING_SPEED = 0.25f;
    /** 0.25. */
    public static final float DEFAULT_CLOSING_SPEED = 0.25f;
    /** 0.01. */
    public static final double DEFAULT_MINIMUM_POWER_CONSUMED_PERCENT = 0.01;
    /** false. */
    public static final boolean DEFAULT_AUTOMATABLE = false;
    /** false. */
    public static final boolean DEFAULT_HAS_AUTOMATION_COMPARATOR = false;
    /** 'null'. */
    public static final @Nullable AutomationComparator DEFAULT_DEFAULT_AUTOMATION_COMPARATOR = null;
    /** false. */
    public static final boolean DEFAULT_WRITES_AUTOMATION_SIGNAL = false;
    /** false. */
    public static final boolean DEFAULT_READS_AUTOMATION_SIGNAL = false;
    /** false. */
    public static final boolean DEFAULT_LIQUID_NETWORK_SINK = false;
    /** false. */
    public static final boolean DEFAULT_LIQUID_NETWORK_SOURCE = false;
    /** false. */
    public static final boolean DEFAULT_LIQUID_NETWORK_SOURCE2 = false;
    /** false. */
    public static final boolean DEFAULT_LIQUID_NETWORK_ONE_WAY = false;
    /** 0. */
    public static final int DEFAULT_LIQUID_NETWORK_SINK_POINT_DX = 0;
    /** 0. */
    public static final int DEFAULT_LIQUID_NETWORK_SINK_POINT_DY = 0;
    /** 0. */
    public static final int DEFAULT_LIQUID_NETWORK_SOURCE_POINT_DX = 0;
    /** 0. */
    public static final int DEFAULT_LIQUID_NETWORK_SOURCE_POINT_DY = 0;
    /** 0. */
    public static final int DEFAULT_LIQUID_NETWORK_SOURCE2_POINT_DX = 0;
    /** 0. */
    public static final int DEFAULT_LIQUID_NETWORK_SOURCE2_POINT_DY = 0;
    /** false. */
    public static final boolean DEFAULT_LIQUID_NETWORK_BRIDGE = false;
    /** 0. */
    public static final int DEFAULT_LIQUID_NETWORK_BRIDGE_INPUT_DX = 0;
    /** 0. */
    public static final int DEFAULT_LIQUID_NETWORK_BRIDGE_INPUT_DY = 0;
    /** false. */
    public static final boolean DEFAULT_GAS_NETWORK_SINK = false;
    /** false. */
    public static final boolean DEFAULT_GAS_NETWORK_SOURCE = false;
    /** false. */
    public static final boolean DEFAULT_GAS_NETWORK_SOURCE2 = false;
    /** false. */
    public static final boolean DEFAULT_GAS_NETWORK_ONE_WAY = false;
    /** 0. */
    public static final int DEFAULT_GAS_NETWORK_SINK_POINT_DX = 0;
    /** 0. */
    public static final int DEFAULT_GAS_NETWORK_SINK_POINT_DY = 0;
    /** 0. */
    public static final int DEFAULT_GAS_NETWORK_SOURCE_POINT_DX = 0;
    /** 0. */
    public static final int DEFAULT_GAS_NETWORK_SOURCE_POINT_DY = 0;
    /** 0. */
    public static final int DEFAULT_GAS_NETWORK_SOURCE2_POINT_DX = 0;
    /** 0. */
    public static final int DEFAULT_GAS_NETWORK_SOURCE2_POINT_DY = 0;
    /** false. */
    public static final boolean DEFAULT_GAS_NETWORK_BRIDGE = false;
    /** 0. */
    public static final int DEFAULT_GAS_NETWORK_BRIDGE_INPUT_DX = 0;
    /** 0. */
    public static final int DEFAULT_GAS_NETWORK_BRIDGE_INPUT_DY = 0;
    /** false. */
    public static final boolean DEFAULT_FILTERABLE = false;
    /** 0. */
    public static final double DEFAULT_FILTER_MASS_PER_SECOND = 0d;
    /** false. */
    public static final boolean DEFAULT_CAN_STORE_ITEMS = false;
    /** false. */
    public static final boolean DEFAULT_CAN_STORE_PAWNS = false;
    /** true. */
    public static final boolean DEFAULT_CAN_SUPPLY_STORED_ITEMS = true;
    /** true. */
    public static final boolean DEFAULT_CAN_INSPECT_STORED_ITEMS = true;
    /** false. */
    public static final boolean DEFAULT_STORED_ITEMS_ARE_DISPLAYED = false;
    /** null. */
    public static final StateMachineConfig<BuildingExecState> DEFAULT_STATE_MACHINE_CONFIG = null;
    /** false. */
    public static final boolean DEFAULT_HAS_SUPPLIED_STATE = false;
    /** false. */
    public static final boolean DEFAULT_HAS_IN_USE_STATE = false;
    /** false. */
    public static final boolean DEFAULT_HAS_AUTOMATION_STATE = false;
    /** "/missing.png". */
    public static final String DEFAULT_BUILD_ICON = "/missing.png";
    /** false. */
    public static final boolean DEFAULT_SPECIAL_DELETE_BUILDING = false;
    /** true. */
    public static final boolean DEFAULT_SELECTABLE_FROM_MAXIMUM_BOUNDS_OF_BUILDING_TYPE = true;
    /** false. */
    public static final boolean DEFAULT_ON_POWER_LAYER = false;
    /** false. */
    public static final boolean DEFAULT_ON_LIQUID_PIPES_LAYER = false;
    /** false. */
    public static final boolean DEFAULT_ON_GAS_PIPES_LAYER = false;
    /** false. */
    public static final boolean DEFAULT_ON_AUTOMATION_LAYER = false;
    /** false. */
    public static final boolean DEFAULT_HAS_CONFIGURABLE_COLOUR = false;
    /** true. */
    public static final boolean DEFAULT_CONFIGURABLE_COLOUR_USES_SPINE = true;
    /** false. */
    public static final boolean DEFAULT_HAS_ROTATABLE_BONE = false;
    /** 0f. */
    public static final float DEFAULT_ROTATABLE_BONE_MINIMUM = 0f;
    /** 360f. */
    public static final float DEFAULT_ROTATABLE_BONE_MAXIMUM = 360f;
    /** false. */
    public static final boolean DEFAULT_SPINE_RENDERED_ABOVE_LIQUID = false;
    /** 1. */
    public static final int DEFAULT_WORLD_TILE_WIDTH = 1;
    /** 1. */
    public static final int DEFAULT_WORLD_TILE_HEIGHT = 1;
    /** 0. */
    public static final int DEFAULT_WORLD_TILE_DX = 0;
    /** 0. */
    public static final int DEFAULT_WORLD_TILE_DY = 0;
    /** 0. */
    public static final int DEFAULT_Z_INDEX = 0;
    /** false. */
    public static final boolean DEFAULT_POWERED = false;
    /** false. */
    public static final boolean DEFAULT_CONNECTIVE = false;
    /** false. */
    public static final boolean DEFAULT_LIQUID_NETWORKED = false;
    /** false. */
    public static final boolean DEFAULT_GAS_NETWORKED = false;
    /** 0.0. */
    public static final double DEFAULT_MAXIMUM_POWER_SUPPLIABLE = 0.0d;
    /** 0.0. */
    public static final double DEFAULT_MAXIMUM_POWER_CONSUMABLE = 0.0d;
    /** 0.0. */
    public static final double DEFAULT_MAXIMUM_POWER_STORABLE = 0.0d;
}
