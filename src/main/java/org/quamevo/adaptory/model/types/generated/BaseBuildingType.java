/*
 * Defines the data model of one building type. load reads many keyed settings from a properties
 * source, derives several defaults from values read earlier, and then fails fast on any required
 * field left null. Each setting has a getter. Most also have a set method, which assigns and
 * passes true to CommonWorldDatabases.forceDatabasesToBeReloadedNextTime, and an init method that
 * only assigns; values that may be absent get require and has helpers. assertValid checks
 * cross-field rules against a World. toNamedAttributesMap, getNamedAttributeType and
 * getAllUntranslatedStrings expose the same settings by name, and BuildingTypesLoader and
 * serializeFromJson create or look up instances.
 */
package org.quamevo.adaptory.model.types.generated;

import com.badlogic.gdx.files.FileHandle;
import java.io.IOException;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.characters.PawnSpeed;
import org.quamevo.adaptory.characters.RotatableSpineBoneValue;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.AbstractLoader;
import org.quamevo.adaptory.game.AutomationComparator;
import org.quamevo.adaptory.game.AutomationComparatorType;
import org.quamevo.adaptory.game.BuildPanelDescriptionGenerator;
import org.quamevo.adaptory.game.BuildingEvent;
import org.quamevo.adaptory.game.BuildingExecState;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.BuildingReplaceableTag;
import org.quamevo.adaptory.game.BuildingTypeTag;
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
import org.quamevo.adaptory.game.InputMassStrategy;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.PawnPattern;
import org.quamevo.adaptory.game.RuntimeTagType;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateMachineType;
import org.quamevo.adaptory.game.StringCommand;
import org.quamevo.adaptory.game.StringFloatMap;
import org.quamevo.adaptory.game.StringStringMap;
import org.quamevo.adaptory.game.TargetSuppliedMassListInitialiser;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.BuildingTypeHelper;
import org.quamevo.adaptory.game.types.MayHaveWikiPage;
import org.quamevo.adaptory.game.types.MayRequireResearchNodes;
import org.quamevo.adaptory.game.types.TypeRuntimeTags;
import org.quamevo.adaptory.game.types.generated.AmbientParticleDefinition;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.ConversionLogic;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.model.RemovedWorldTypes;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.BuildingTypeMethods;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.HasSelectionBoundsId;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.paths.CardinalDirection;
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
import org.quamevo.adaptory.util.generated.RequiringMapLoaders;
import org.quamevo.adaptory.world.WorldStat;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.fmod.AutomaticFMODEventer;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.states.StateMachineConfig;
import org.quamevo.states.StateMachineLoader;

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
  /** This offset will be used as the second source point */
    /** The x delta for the source 2 point if the building type is liquid network source 2. Defaults to 0. */
    private int liquidNetworkSource2PointDx;
  /** This offset will be used as the second source point */
    /** The y delta for the source 2 point if the building type is liquid network source 2. Defaults to 0. */
    private int liquidNetworkSource2PointDy;
  /** If true, this building may act as a liquid bridge. Materials and pressure will flow directly through regardless of type.*/
    /** Whether this building type is a liquid network bridge. Defaults to false. */
    private boolean liquidNetworkBridge;
  /** This offset will be used as the input for the bridge. This prevents having to be near the tile being bridged over. */
    /** The x delta for the input point if the building type is liquid network bridge. */
    private int liquidNetworkBridgeInputDx;
  /** This offset will be used as the input for the bridge. This prevents having to be near the tile being bridged over. */
    /** The y delta for the input point if the building type is liquid network bridge. */
    private int liquidNetworkBridgeInputDy;
  /** If true, this building will act as a gas sink and remove gas from the network at the liquid network sink point. */
    /** Whether this building type is connective to gas pipes as a sink. Defaults to false. */
    private boolean gasNetworkSink;
  /** If true, this building will act as a gas source and supply gas to the network at the liquid network source point. */
    /** Whether this building type is connective to gas pipes as a source. Defaults to false. */
    private boolean gasNetworkSource;
  /** If true, this building will act supply a second gas to the network at the source2 point. */
    /** Whether this building type is connective to gas pipes as a source 2. Defaults to false. */
    private boolean gasNetworkSource2;
  /** If true, this building should be treated as a one way path and it will only link up with outputs. For example use to have combustion require actively draining gases. */
    /** Whether gas flows only one way through this building. Defaults to false. */
    private boolean gasNetworkOneWay;
  /** This offset will be used as the sink point */
    /** The x delta for the sink point if the building type is gas network sink. Defaults to 0. */
    private int gasNetworkSinkPointDx;
  /** This offset will be used as the sink point */
    /** The y delta for the sink point if the building type is gas network sink. Defaults to 0. */
    private int gasNetworkSinkPointDy;
  /** This offset will be used as the source point */
    /** The x delta for the source point if the building type is gas network source. Defaults to 0. */
    private int gasNetworkSourcePointDx;
  /** This offset will be used as the source point */
    /** The y delta for the source point if the building type is gas network source. Defaults to 0. */
    private int gasNetworkSourcePointDy;
  /** This offset will be used as the second source point */
    /** The x delta for the source 2 point if the building type is gas network source 2. Defaults to 0. */
    private int gasNetworkSource2PointDx;
  /** This offset will be used as the second source point */
    /** The y delta for the source 2 point if the building type is gas network source 2. Defaults to 0. */
    private int gasNetworkSource2PointDy;
  /** If true, this building may act as a gas bridge. Materials and pressure will flow directly through regardless of type.*/
    /** Whether this building type is a gas network bridge. Defaults to false. */
    private boolean gasNetworkBridge;
  /** This offset will be used as the input for the bridge. This prevents having to be near the tile being bridged over. */
    /** The x delta for the input point if the building type is gas network bridge. */
    private int gasNetworkBridgeInputDx;
  /** This offset will be used as the input for the bridge. This prevents having to be near the tile being bridged over. */
    /** The y delta for the input point if the building type is gas network bridge. */
    private int gasNetworkBridgeInputDy;
  /** If this is true, then this building can have an element pattern that can incoming material will be checked against in order to determine if it should be stored or not inside an inventory. */
    /** Whether this building can filter elements. Defaults to false. */
    private boolean filterable;
  /** At runtime, upon changing the pattern instances will automatically update the runtime values as well. */
    /** The element pattern for the filter. */
    private ElementPattern filterElementPattern;
    /** The mass throughput of this filter building per second. Defaults to 0. */
    private double filterMassPerSecond;
  /** If true, this building can store items. */
    /** Whether this building can be delivered items for storage. Defaults to false. */
    private boolean canStoreItems;
  /** If true, this building can store pawns. */
    /** Whether this building can be delivered pawns for storage. Defaults to false. */
    private boolean canStorePawns;
  /** On system load, a pawn pattern is parsed and used. */
    /** If canStorePawns is true, then this may restrict which pawns can be stored based on pattern. */
    private @Nullable PawnPattern pawnStoragePattern;
  /** If true, this building can supply items as part of the automation system. */
    /** Whether this building can *supply* items stored in it. Defaults to true. Only has an effect if canStoreItems is true. */
    private boolean canSupplyStoredItems;
  /** If true, this can be displayed by the inspector.  */
    /** Whether items stored in this building can be inspected. Defaults to true. Only has an effect if canStoreItems is true. */
    private boolean canInspectStoredItems;
    /** Whether items stored in this building are displayed in the rendering. Defaults to false. Only has an effect if canStoreItems is true. */
    private boolean storedItemsAreDisplayed;
  /** If not null, there's a state machine. */
    /** The concrete state machine config object for this type of building. Defaults to null. */
    private StateMachineConfig<BuildingExecState> stateMachineConfig;
    /** Whether instances of this building type are ever in the 'supplied' state. Defaults to false. */
    private boolean hasSuppliedState;
  /** If not null, there's a supplied state map. */
    /** The stepped label map used for the supplied state. */
    private RequiringMapLoaders.SteppedLabelMap suppliedStateMap;
    /** Whether instances of this building type are ever in the in-use state. Defaults to false. */
    private boolean hasInUseState;
    /** Whether instances of this building type are ever in the automation state. Defaults to false. */
    private boolean hasAutomationState;
  /** An optional icon that will tell something about the state of the building. */
    /** The icon to render on the build panel. Defaults to "/missing.png". */
    private String buildIcon;
    /**
     * The label of the building on the build panel
     */
    /** The label for the build panel. */
    private UntranslatedString buildLabel;
    /**
     * The tooltip for the building's build menu item
     */
    /** The tooltip for the build panel. */
    private String buildTooltip;
    /**
     * If the building uses a single tint slot in its Spine skeleton, this identifies which tint slot.
     */
    /** The optional name of a single tint slot. */
    private @Nullable String singleTintSlotName;
    /**
     * Whether this is a special delete building
     */
    /** Whether this building is a special 'delete building' building. Defaults to false. */
    private boolean specialDeleteBuilding;
    /**
     * Whether this building is selectable from the full maximum bounds of this building type.
     */
    /** Whether this building should be selectable from the maximum bounds of its building type. Defaults to true. */
    private boolean selectableFromMaximumBoundsOfBuildingType;
    /**
     * Whether this building appears on the power layer
     */
    /** Whether this building is on the power layer. Defaults to false. */
    private boolean onPowerLayer;
    /**
     * Whether this building appears on the liquid pipes layer
     */
    /** Whether this building is on the liquid pipes layer. Defaults to false. */
    private boolean onLiquidPipesLayer;
    /**
     * Whether this building appears on the gas pipes layer
     */
    /** Whether this building is on the gas pipes layer. Defaults to false. */
    private boolean onGasPipesLayer;
    /**
     * Whether this building appears on the automation layer
     */
    /** Whether this building is on the automation layer. Defaults to false. */
    private boolean onAutomationLayer;
    /**
     * Where to get a description of the building from when building it
     */
    /** The description generator for this building type on the build panel. */
    private BuildPanelDescriptionGenerator buildPanelDescriptionGenerator;
    /**
     * The categories this building can appear under in the build panel
     */
    /** The categories in which this building appears on the build panel. */
    private RequiringList<@NonNull String> buildingCategoryIds;
    /**
     * An optional element pattern; unless it matches the foundation of this building, the building is removed after
     * world generation
     */
    /** An optional foundation pattern; instances are removed after world generation unless their foundation matches it. */
    private @Nullable ElementPattern removeInstanceAfterWorldGenerationUnlessFoundationMatches;
    /**
     * An optional element pattern; unless it matches the ceiling of this building, the building is removed after
     * world generation
     */
    /** An optional ceiling pattern; instances are removed after world generation unless their ceiling matches it. */
    private @Nullable ElementPattern removeInstanceAfterWorldGenerationUnlessCeilingMatches;
    /**
     * Whether this building has a configurable colour
     */
    /** Whether this building type has a configurable colour. Defaults to false. */
    private boolean hasConfigurableColour;
    /**
     * Mapping of the configurable colour skins of this building to their labels, if any.
     */
    /** A mapping of colour skin labels. */
    private StringStringMap colourSkinLabelMap;
    /**
     * The default configurable skin label of this building type
     */
    /** The default colour skin label, only relevant for building types with configurable colours. */
    private @Nullable String defaultColourSkinLabel;
    /**
     * Whether the configurable colour is applied through Spine
     */
    /** Whether the configurable colour is applied via Spine or via a hue. Defaults to true. */
    private boolean configurableColourUsesSpine;
    /**
     * Mapping of the configurable colour options for this building to hue values, if any.
     */
    /** A mapping from colour skin labels to hues. */
    private StringFloatMap colourHueMap;
    /**
     * The default configurable hue of this building type
     */
    /** The default colour hue, only relevant for building types whose colours are configured via hue. */
    private float defaultColourHue;
    /**
     * The optional research node required for the configurable colour to be enabled.
     */
    /** The optional research node id required to configure the colour of this building type. */
    private @Nullable String configurableColourRequiresResearchNodeId;
    /**
     * Used for ordering in the locale table
     */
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

  /**
   * Default maximum power charge rate.
   */
  public static final double DEFAULT_MAXIMUM_POWER_CHARGE_RATE = 0.0;

  /**
   * Default maximum power discharge rate.
   */
  public static final double DEFAULT_MAXIMUM_POWER_DISCHARGE_RATE = 0.0;

  /**
   * Default automatic power discharge rate.
   */
  public static final double DEFAULT_AUTOMATIC_POWER_DISCHARGE_RATE = 0.0;

  /**
   * Default for whether dead instances create automatic tile errands.
   */
  public static final boolean DEFAULT_DEAD_INSTANCES_CREATE_AUTOMATIC_TILE_ERRANDS = false;

  /**
   * Default animation mix duration.
   */
  public static final float DEFAULT_ANIMATION_MIX_DURATION = 0.2f;

  /**
   * Default for whether the skeleton is flipped when facing left.
   */
  public static final boolean DEFAULT_FLIP_SKELETON_WHEN_FACING_LEFT = true;

  /**
   * Default for whether the additional skeleton is flipped when facing left.
   */
  public static final boolean DEFAULT_FLIP_ADDITIONAL_SKELETON_WHEN_FACING_LEFT = false;

  /**
   * Creates this type from an id alone, with a null game state resolver.
   */
  @Deprecated
  @NonNullByDefault
  public BaseBuildingType(final String magicId) {
    // Builds a type from its id alone: no file is read here, and the resolver handed to the
    // superclass is a freshly created NullGameStateResolver instead of one from the caller. Any
    // code that asks this type's resolver for services therefore gets that object's behaviour.
    super(magicId, new NullGameStateResolver());
  }

  /**
   * Use this when instantiating this type from a loaded properties type file!
   */
  @NonNullByDefault
  public BaseBuildingType(final FileHandle fileHandle, @Nullable final CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
    // Delegates to the four-argument file constructor with LoadedFileType.PROPERTIES, so a caller
    // holding a plain properties file does not have to name the format. Any IOException from
    // reading the file propagates unchanged to the caller.
    this(fileHandle, LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
  }

  /**
   * Use this when instantiating this type from a loaded type file!
   */
  @NonNullByDefault
  public BaseBuildingType(final FileHandle fileHandle, final LoadedFileType fileType, @Nullable final CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
    // Passes the file, its format, the optional current database and the resolver straight to
    // CommonLoadedType. The fields declared in this class are assigned only in the load override
    // below, which takes parsed properties together with the same database and resolver.
    super(fileHandle, fileType, currentDatabase, gameStateResolver);
  }

  /**
   * Creates this type with an explicit id from a loaded type file.
   */
  @NonNullByDefault
  public BaseBuildingType(final String magicId, final FileHandle fileHandle, final LoadedFileType fileType, @Nullable final CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
    // Like the file constructor, but with the id supplied explicitly as magicId instead of coming
    // from the file. BuildingTypesLoader calls a BuildingType constructor with this same parameter
    // list when an id is already known.
    super(magicId, fileHandle, fileType, currentDatabase, gameStateResolver);
  }

  /**
   * Creates this type with an explicit id from already loaded properties.
   */
  @NonNullByDefault
  public BaseBuildingType(final String magicId, final FileHandle fileHandle, final RequiringProperties prop, @Nullable final CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
    // Variant for properties that are already parsed, so no file format argument is needed. The
    // file handle is still passed along with magicId, the optional database and the resolver.
    super(magicId, fileHandle, prop, currentDatabase, gameStateResolver);
  }

    /**
     * Reads each setting from prop; the second argument of every get or require call is the value
     * used when the key is absent. Assignment order matters wherever a default reads a field set
     * earlier: label before buildLabel and researchLabel, buildLabel before buildTooltip and
     * quote, buildTooltip before tooltip, buildIcon before researchIcon, mass before
     * fmodBuildingSize, and the three tileset ids before pendingBuildTilesetId. Moving a line
     * above its source makes that default see null or zero instead.
     */
    @Override
    @NonNullByDefault
    protected void load(final RequiringProperties prop, final @Nullable CommonWorldDatabases currentDatabase,
            final GlobalGameStateResolver gameStateResolver) {
        // Without a label key, the label comes from requireDefaultLabel, which wraps
        // getLabelFromId. A file that omits the label still gets a text derived from the type id,
        // so the id must already be known when this line runs.
        this.label = prop.requireUntranslatedString("label", requireDefaultLabel());
        // buildLabel falls back to the label read on the line above, so it must stay after that
        // assignment. With no buildLabel key, both fields hold the same UntranslatedString object.
        this.buildLabel = prop.requireUntranslatedString("buildLabel", this.label);
        // The fallback 0.02500000037252903 is the float literal 0.025f widened to double, which is
        // exactly the value stored in DEFAULT_LIGHT_ABSORPTION_FACTOR. Files without the key
        // therefore get the same number as the public constant.
        this.lightAbsorptionFactor = prop.getDouble("lightAbsorptionFactor", 0.02500000037252903d);
        // When lightAbsorptionFactorWhenPassable is absent it copies the factor read on the
        // previous line. For example, lightAbsorptionFactor=0.5 with no passable key gives 0.5 for
        // both; with neither key, both are 0.02500000037252903.
        this.lightAbsorptionFactorWhenPassable = prop.getDouble("lightAbsorptionFactorWhenPassable", this.lightAbsorptionFactor);
        // buildIcon is read early because researchIcon, much further down, defaults to an
        // OniFilename wrapping getBuildIcon(). With no key, both end up pointing at /missing.png.
        this.buildIcon = prop.getString("buildIcon", "/missing.png");
        // mass must be read before fmodBuildingSize because the next line computes that size's
        // default from it.
        this.mass = prop.getDouble("mass", 100.0d);
        // With no fmodBuildingSize key, the size is BuildingTypeMethods.getDefaultFMODBuildingSize
        // applied to the mass just read. assertValid later requires the value to lie between 0 and
        // 10 inclusive, whether it came from the file or from this default.
        this.fmodBuildingSize = prop.getInt("fmodBuildingSize", BuildingTypeMethods.getDefaultFMODBuildingSize(this.mass));
        // tilesetId, aboveTilesetId and belowTilesetId have no defaults and may stay null. They
        // are read before pendingBuildTilesetId because that field falls back to them.
        this.tilesetId = prop.getString("tilesetId", (String) null);
        this.aboveTilesetId = prop.getString("aboveTilesetId", (String) null);
        this.belowTilesetId = prop.getString("belowTilesetId", (String) null);
        // pendingBuildTilesetId defaults to the first non-null of tilesetId, aboveTilesetId and
        // belowTilesetId, in that order. With only belowTilesetId=base set it becomes base; with
        // tilesetId=a and belowTilesetId=b it becomes a; with none of the three it stays null.
        this.pendingBuildTilesetId = prop.getString("pendingBuildTilesetId", this.tilesetId != null ? this.tilesetId : this.aboveTilesetId != null ? this.aboveTilesetId : this.belowTilesetId);
        // researchLabel, like buildLabel, defaults to the label, so a file that sets only label
        // gets the same text in all three fields.
        this.researchLabel = prop.requireUntranslatedString("researchLabel", this.label);
        this.additionalHorizontalPosition = prop.getFloat("additionalHorizontalPosition", 0.0f);
        // Collection-valued settings are read through loaders that also take the current database
        // and the resolver, unlike plain scalars. An absent key yields the collection returned by
        // AdditionalSkeletonDataCollection.emptyMap() rather than null, which keeps the later null
        // check from firing.
        this.additionalSkeletons = prop.requireAdditionalSkeletonDataCollection("additionalSkeletons", RequiringCollectionLoaders.AdditionalSkeletonDataCollection.emptyMap(), currentDatabase, gameStateResolver);
        this.additionalVerticalPosition = prop.getFloat("additionalVerticalPosition", 0.0f);
        this.agricultural = prop.getBoolean("agricultural", false);
        this.alienRuin = prop.getBoolean("alienRuin", false);
        this.ambientParticle = prop.getAmbientParticleDefinition("ambientParticle", (AmbientParticleDefinition) null);
        // animationMixDuration falls back to 0.2, the same value as
        // DEFAULT_ANIMATION_MIX_DURATION.
        this.animationMixDuration = prop.getFloat("animationMixDuration", 0.2f);
        // animationTimeScale falls back to 1.0. No DEFAULT constant exists for it, and assertValid
        // only checks that it is not NaN or infinite.
        this.animationTimeScale = prop.getFloat("animationTimeScale", 1.0f);
        // The pawn buff id list defaults to RequiringArrayList.emptyList(). assertValid later
        // checks each id in it against the World's pawnBuff entries.
        this.appliesPawnBuffIds = prop.requireStringList("appliesPawnBuffIds", RequiringArrayList.emptyList());
        this.assignable = prop.getBoolean("assignable", false);
        this.atlasFile = prop.getOniFilename("atlasFile", (OniFilename) null);
        this.automatable = prop.getBoolean("automatable", false);
        this.automatableDescription = prop.getUntranslatedString("automatableDescription", (UntranslatedString) null);
        this.automaticBuildingAction = prop.getWorldAction("automaticBuildingAction", (WorldAction) null);
        this.automaticBuildingActionCompletionSeconds = prop.getFloat("automaticBuildingActionCompletionSeconds", 0.0f);
        // The pawn speed defaults to PawnSpeed.BUILDING_OPERATING_SPEED. It is one of the fields
        // re-checked for null at the end of this method.
        this.automaticBuildingActionPawnSpeed = prop.requirePawnSpeed("automaticBuildingActionPawnSpeed", PawnSpeed.BUILDING_OPERATING_SPEED);
        // The automatic action point defaults to IntPair.valueOf(0, 0), the origin of the
        // building's bounds. It cannot be null after load.
        this.automaticBuildingActionPoint = prop.requireIntPair("automaticBuildingActionPoint", IntPair.valueOf(0, 0));
        this.automaticPowerDischargeRate = prop.getDouble("automaticPowerDischargeRate", 0.0d);
        // The comparator type reader also receives currentDatabase, which may be null when the
        // type is loaded without a database. Null is the result when the key is absent.
        this.automationComparatorType = prop.getAutomationComparatorType("automationComparatorType", (AutomationComparatorType) null, currentDatabase);
        // The automation read and write point lists, like conductivePoints and
        // customAffectedPoints, default to null rather than an empty list. Their has methods
        // therefore report whether a list was given at all, not whether it has entries.
        this.automationReadPoints = prop.getIntPairList("automationReadPoints", (RequiringList) null);
        this.automationWritePoints = prop.getIntPairList("automationWritePoints", (RequiringList) null);
        this.blocksSpaceExposure = prop.getBoolean("blocksSpaceExposure", false);
        // The completion particle ids default to built and deconstructed, so
        // hasBuildCompletedParticleTypeId and hasDeconstructCompletedParticleTypeId are true after
        // load unless a set or init call later stores null.
        this.buildCompletedParticleTypeId = prop.getString("buildCompletedParticleTypeId", "built");
        this.buildErrandsDigOutEntireBounds = prop.getBoolean("buildErrandsDigOutEntireBounds", true);
        // Layers.NONE is the value used when the file does not say which layer the build panel
        // should switch to.
        this.buildPanelChangesLayer = prop.requireLayers("buildPanelChangesLayer", Layers.NONE);
        // The description generator is built from this object cast to BuildingType, so load only
        // works when the runtime class is BuildingType or a subclass; otherwise the cast throws
        // ClassCastException. At this moment, fields assigned further down still hold Java
        // defaults (false, 0 or null).
        this.buildPanelDescriptionGenerator = new BuildPanelDescriptionGenerator((BuildingType) this, currentDatabase);
        // The default build tooltip formats "A %s." with StringUtil.lowercase of the English build
        // label, which is why buildLabel must already be set. Unlike the labels, this field is a
        // plain String.
        this.buildTooltip = prop.requireString("buildTooltip", SafeStringFormatter.sf("A %s.", StringUtil.lowercase(getBuildLabel().getEnglish())));
        // buildable defaults to true, so a type is buildable unless the file says otherwise;
        // hasWikiPage reads this flag.
        this.buildable = prop.getBoolean("buildable", true);
        // The default category list is computed by BuildingTypeHelper from this partly loaded
        // object. Fields assigned after this line still hold Java defaults while the helper runs.
        this.buildingCategoryIds = prop.requireStringList("buildingCategoryIds", BuildingTypeHelper.getDefaultBuildingCategoryIds(this));
        // BuildingLayer.DEFAULT is used when no layer is named, so the field is never null after
        // load.
        this.buildingLayer = prop.requireBuildingLayer("buildingLayer", BuildingLayer.DEFAULT);
        // buildingSpeedMultiplier falls back to 1.0, the multiplicative identity. assertValid only
        // requires it to be finite.
        this.buildingSpeedMultiplier = prop.getFloat("buildingSpeedMultiplier", 1.0f);
        this.canBeLocked = prop.getBoolean("canBeLocked", false);
        this.canBeTurnedOff = prop.getBoolean("canBeTurnedOff", false);
        // canInspectStoredItems and canSupplyStoredItems default to true while canStoreItems
        // defaults to false, so the two true defaults only come into play for types that turn
        // storage on.
        this.canInspectStoredItems = prop.getBoolean("canInspectStoredItems", true);
        this.canStoreItems = prop.getBoolean("canStoreItems", false);
        this.canStorePawns = prop.getBoolean("canStorePawns", false);
        this.canSupplyStoredItems = prop.getBoolean("canSupplyStoredItems", true);
        this.climbable = prop.getBoolean("climbable", false);
        // closingSpeed and openingSpeed fall back to 0.25, while stayOpenSpeed further down falls
        // back to 2.0.
        this.closingSpeed = prop.getFloat("closingSpeed", 0.25f);
        // Both colour maps default to empty maps. That is what assertValid demands when
        // hasConfigurableColour is false, so a type without configurable colour needs neither key.
        this.colourHueMap = prop.requireStringFloatMap("colourHueMap", StringFloatMap.emptyMap());
        this.colourSkinLabelMap = prop.requireStringStringMap("colourSkinLabelMap", StringStringMap.emptyMap());
        // conductivePoints stays null unless given. When present, assertValid bounds every point
        // both by the tile size and by a fixed range of -3 to 3.
        this.conductivePoints = prop.getIntPairList("conductivePoints", (RequiringList) null);
        this.configurableColourRequiresResearchNodeId = prop.getString("configurableColourRequiresResearchNodeId", (String) null);
        // configurableColourUsesSpine defaults to true. Together with hasConfigurableColour, it
        // decides which of the two colour maps assertValid expects to be filled.
        this.configurableColourUsesSpine = prop.getBoolean("configurableColourUsesSpine", true);
        this.connective = prop.getBoolean("connective", false);
        this.connectiveWorldStat = prop.getWorldStat("connectiveWorldStat", (WorldStat) null);
        this.conversionLogic = prop.getConversionLogic("conversionLogic", (ConversionLogic) null);
        this.createsAutomaticBuildingAction = prop.getBoolean("createsAutomaticBuildingAction", false);
        this.createsPlantsFromSuppliedSeeds = prop.getBoolean("createsPlantsFromSuppliedSeeds", false);
        this.customAffectedPoints = prop.getIntPairList("customAffectedPoints", (RequiringList) null);
        this.deadInstancesCreateAutomaticTileErrands = prop.getBoolean("deadInstancesCreateAutomaticTileErrands", false);
        this.deconstructCompletedParticleTypeId = prop.getString("deconstructCompletedParticleTypeId", "deconstructed");
        this.deconstructable = prop.getBoolean("deconstructable", true);
        // The default comparator is null, matching DEFAULT_DEFAULT_AUTOMATION_COMPARATOR.
        // assertValid requires a non-null value whenever hasAutomationComparator is true.
        this.defaultAutomationComparator = prop.getAutomationComparator("defaultAutomationComparator", null);
        // Both defaultColourHue and lightHue default to BuildingTypeMethods.getDefaultLightHue().
        // assertValid bounds lightHue to 0..1 but only checks defaultColourHue for being finite.
        this.defaultColourHue = prop.getFloat("defaultColourHue", BuildingTypeMethods.getDefaultLightHue());
        this.defaultColourSkinLabel = prop.getString("defaultColourSkinLabel", (String) null);
        // defaultFlowDirection falls back to CardinalDirection.NORTH and is non-null after load.
        this.defaultFlowDirection = prop.requireCardinalDirection("defaultFlowDirection", CardinalDirection.NORTH);
        this.defaultGeneratesPowerFromElementId = prop.getString("defaultGeneratesPowerFromElementId", (String) null);
        this.doorLike = prop.getBoolean("doorLike", false);
        // DragActionStrategy.AREA is the strategy used when the file does not name one.
        this.dragActionStrategy = prop.requireDragActionStrategy("dragActionStrategy", DragActionStrategy.AREA);
        this.essential = prop.getBoolean("essential", false);
        // filterElementPattern defaults to ElementPattern.ANY_ELEMENT, so it is never null after
        // load, even for types whose filterable flag is false.
        this.filterElementPattern = prop.requireElementPattern("filterElementPattern", ElementPattern.ANY_ELEMENT);
        // filterMassPerSecond defaults to 0, which assertValid rejects for filterable types, so
        // any type that sets filterable=true must also give a positive rate.
        this.filterMassPerSecond = prop.getDouble("filterMassPerSecond", 0.0d);
        this.filterable = prop.getBoolean("filterable", false);
        this.flipAdditionalSkeletonWhenFacingLeft = prop.getBoolean("flipAdditionalSkeletonWhenFacingLeft", false);
        this.flipSkeletonWhenFacingLeft = prop.getBoolean("flipSkeletonWhenFacingLeft", true);
        // The gas network keys are read independently of gasNetworked; assertValid only checks
        // their point uniqueness when gasNetworked is true.
        this.gasNetworkBridge = prop.getBoolean("gasNetworkBridge", false);
        this.gasNetworkBridgeInputDx = prop.getInt("gasNetworkBridgeInputDx", 0);
        this.gasNetworkBridgeInputDy = prop.getInt("gasNetworkBridgeInputDy", 0);
        this.gasNetworkOneWay = prop.getBoolean("gasNetworkOneWay", false);
        this.gasNetworkSink = prop.getBoolean("gasNetworkSink", false);
        this.gasNetworkSinkPointDx = prop.getInt("gasNetworkSinkPointDx", 0);
        this.gasNetworkSinkPointDy = prop.getInt("gasNetworkSinkPointDy", 0);
        this.gasNetworkSource = prop.getBoolean("gasNetworkSource", false);
        this.gasNetworkSource2 = prop.getBoolean("gasNetworkSource2", false);
        this.gasNetworkSource2PointDx = prop.getInt("gasNetworkSource2PointDx", 0);
        this.gasNetworkSource2PointDy = prop.getInt("gasNetworkSource2PointDy", 0);
        this.gasNetworkSourcePointDx = prop.getInt("gasNetworkSourcePointDx", 0);
        this.gasNetworkSourcePointDy = prop.getInt("gasNetworkSourcePointDy", 0);
        // gasNetworked defaults to false; when true, assertValid requires stored mass definitions
        // and unique gas network points.
        this.gasNetworked = prop.getBoolean("gasNetworked", false);
        // generatesPowerFromLightLevel defaults to false; turning it on brings in several
        // assertValid rules on powered, light levels and maximumPowerSuppliable.
        this.generatesPowerFromLightLevel = prop.getBoolean("generatesPowerFromLightLevel", false);
        // generatesPowerFromSuppliedMass defaults to false, and its efficiency defaults to 0.0 on
        // the next line; assertValid requires a positive efficiency whenever the flag is true.
        this.generatesPowerFromSuppliedMass = prop.getBoolean("generatesPowerFromSuppliedMass", false);
        this.generatesPowerFromSuppliedMassEfficiency = prop.getDouble("generatesPowerFromSuppliedMassEfficiency", 0.0d);
        this.hasAutomationComparator = prop.getBoolean("hasAutomationComparator", false);
        this.hasAutomationState = prop.getBoolean("hasAutomationState", false);
        this.hasConfigurableColour = prop.getBoolean("hasConfigurableColour", false);
        this.hasInUseState = prop.getBoolean("hasInUseState", false);
        this.hasRotatableBone = prop.getBoolean("hasRotatableBone", false);
        this.hasSuppliedState = prop.getBoolean("hasSuppliedState", false);
        this.impassable = prop.getBoolean("impassable", false);
        // inputMassDefinitions is loaded with the database and resolver. assertValid later checks,
        // through assertAllReferencedOutputSlotsExist, that every output slot referenced from
        // these inputs exists.
        this.inputMassDefinitions = prop.requireInputMassDefinitionCollection("inputMassDefinitions", RequiringCollectionLoaders.InputMassDefinitionCollection.emptyMap(), currentDatabase, gameStateResolver);
        this.lightEmission = prop.getFloat("lightEmission", 0.0f);
        this.lightEmissionBasedOnPowerConsumedPercent = prop.getBoolean("lightEmissionBasedOnPowerConsumedPercent", true);
        // lightHue uses the same default as defaultColourHue above; assertValid keeps it between 0
        // and 1 inclusive.
        this.lightHue = prop.getFloat("lightHue", BuildingTypeMethods.getDefaultLightHue());
        this.liquidNetworkBridge = prop.getBoolean("liquidNetworkBridge", false);
        this.liquidNetworkBridgeInputDx = prop.getInt("liquidNetworkBridgeInputDx", 0);
        this.liquidNetworkBridgeInputDy = prop.getInt("liquidNetworkBridgeInputDy", 0);
        this.liquidNetworkOneWay = prop.getBoolean("liquidNetworkOneWay", false);
        this.liquidNetworkSink = prop.getBoolean("liquidNetworkSink", false);
        this.liquidNetworkSinkPointDx = prop.getInt("liquidNetworkSinkPointDx", 0);
        this.liquidNetworkSinkPointDy = prop.getInt("liquidNetworkSinkPointDy", 0);
        this.liquidNetworkSource = prop.getBoolean("liquidNetworkSource", false);
        this.liquidNetworkSource2 = prop.getBoolean("liquidNetworkSource2", false);
        this.liquidNetworkSource2PointDx = prop.getInt("liquidNetworkSource2PointDx", 0);
        this.liquidNetworkSource2PointDy = prop.getInt("liquidNetworkSource2PointDy", 0);
        this.liquidNetworkSourcePointDx = prop.getInt("liquidNetworkSourcePointDx", 0);
        this.liquidNetworkSourcePointDy = prop.getInt("liquidNetworkSourcePointDy", 0);
        // liquidNetworked defaults to false; when true, assertValid requires stored mass
        // definitions and unique liquid network points.
        this.liquidNetworked = prop.getBoolean("liquidNetworked", false);
        // maximumLightLevel defaults to 0, which is the only value assertValid allows when
        // generatesPowerFromLightLevel is false.
        this.maximumLightLevel = prop.getDouble("maximumLightLevel", 0.0d);
        this.maximumPowerChargeRate = prop.getDouble("maximumPowerChargeRate", 0.0d);
        this.maximumPowerConsumable = prop.getDouble("maximumPowerConsumable", 0.0d);
        this.maximumPowerDischargeRate = prop.getDouble("maximumPowerDischargeRate", 0.0d);
        // maximumPowerStorable defaults to 0. A positive value makes assertValid require positive
        // charge and discharge rates, both of which also default to 0.
        this.maximumPowerStorable = prop.getDouble("maximumPowerStorable", 0.0d);
        this.maximumPowerSuppliable = prop.getDouble("maximumPowerSuppliable", 0.0d);
        this.minimumLightLevel = prop.getDouble("minimumLightLevel", 0.0d);
        // minimumPowerConsumedPercent falls back to 0.01, the same value as
        // DEFAULT_MINIMUM_POWER_CONSUMED_PERCENT.
        this.minimumPowerConsumedPercent = prop.getDouble("minimumPowerConsumedPercent", 0.01d);
        this.neighbouringShipTileConnectiveIndex = prop.getInt("neighbouringShipTileConnectiveIndex", 0);
        this.onAutomationLayer = prop.getBoolean("onAutomationLayer", false);
        this.onGasPipesLayer = prop.getBoolean("onGasPipesLayer", false);
        this.onLiquidPipesLayer = prop.getBoolean("onLiquidPipesLayer", false);
        this.onPowerLayer = prop.getBoolean("onPowerLayer", false);
        this.openingSpeed = prop.getFloat("openingSpeed", 0.25f);
        // Output mass definitions follow the same loading pattern as the inputs, with an empty
        // collection as the default.
        this.outputMassDefinitions = prop.requireOutputMassDefinitionCollection("outputMassDefinitions", RequiringCollectionLoaders.OutputMassDefinitionCollection.emptyMap(), currentDatabase, gameStateResolver);
        this.oxygenGeneratorBuilding = prop.getBoolean("oxygenGeneratorBuilding", false);
        // pawnStoragePattern may be null here, but assertValid requires it whenever canStorePawns
        // is true.
        this.pawnStoragePattern = prop.getPawnPattern("pawnStoragePattern", (PawnPattern) null);
        // The FMOD event reader takes the resolver, and null is the fallback when the key is
        // absent.
        this.pendingDragActionsPlaySound = prop.getOptionalFMODEvent("pendingDragActionsPlaySound", (OptionalFMODEvent) null, gameStateResolver);
        this.powered = prop.getBoolean("powered", false);
        this.providesInternalPawnEdgeNorth = prop.getBoolean("providesInternalPawnEdgeNorth", false);
        this.providesInternalPawnEdgeSouth = prop.getBoolean("providesInternalPawnEdgeSouth", false);
        // quote uses the same "A %s." default as buildTooltip, computed again from
        // getBuildLabel(), so both show the same wording when neither key is given.
        this.quote = prop.requireString("quote", SafeStringFormatter.sf("A %s.", StringUtil.lowercase(getBuildLabel().getEnglish())));
        this.readsAutomationSignal = prop.getBoolean("readsAutomationSignal", false);
        // The two removal patterns default to null; their has methods report whether a pattern was
        // configured at all.
        this.removeInstanceAfterWorldGenerationUnlessCeilingMatches = prop.getElementPattern("removeInstanceAfterWorldGenerationUnlessCeilingMatches", (ElementPattern) null);
        this.removeInstanceAfterWorldGenerationUnlessFoundationMatches = prop.getElementPattern("removeInstanceAfterWorldGenerationUnlessFoundationMatches", (ElementPattern) null);
        // replaceableTags defaults to an empty list, which makes isCanBeUsedToReplace false for
        // types that do not set it.
        this.replaceableTags = prop.requireBuildingReplaceableTagList("replaceableTags", RequiringArrayList.emptyList());
        // requiredResearchNodeIds defaults to an empty list rather than null, so
        // hasRequiredResearchNodeIds is true even when no research is needed.
        this.requiredResearchNodeIds = prop.requireStringList("requiredResearchNodeIds", RequiringArrayList.emptyList());
        this.requiresCeiling = prop.getBoolean("requiresCeiling", false);
        this.requiresCeilingAcrossWidth = prop.getBoolean("requiresCeilingAcrossWidth", true);
        this.requiresFoundation = prop.getBoolean("requiresFoundation", false);
        this.requiresFoundationAcrossWidth = prop.getBoolean("requiresFoundationAcrossWidth", true);
        this.requiresFoundationOrCeilingIfRotated = prop.getBoolean("requiresFoundationOrCeilingIfRotated", false);
        // researchIcon defaults to a new OniFilename made from the build icon string read near the
        // top of this method. assertValid checks that this file exists whenever the field is
        // non-null, so the /missing.png default is checked too.
        this.researchIcon = prop.getOniFilename("researchIcon", new OniFilename(getBuildIcon()));
        this.rotatable = prop.getBoolean("rotatable", false);
        // The rotatable bone range falls back to 0..360; assertValid only requires both ends to be
        // finite, not that the minimum is below the maximum.
        this.rotatableBoneMaximum = prop.getFloat("rotatableBoneMaximum", 360.0f);
        this.rotatableBoneMinimum = prop.getFloat("rotatableBoneMinimum", 0.0f);
        this.rotatableBoneName = prop.getString("rotatableBoneName", (String) null);
        // rotatableBoneValue, like rotatableBoneName, is only required when hasRotatableBone is
        // true.
        this.rotatableBoneValue = prop.getRotatableSpineBoneValue("rotatableBoneValue", (RotatableSpineBoneValue) null);
        this.rotated180TilesetId = prop.getString("rotated180TilesetId", (String) null);
        this.rotated270TilesetId = prop.getString("rotated270TilesetId", (String) null);
        this.rotated90TilesetId = prop.getString("rotated90TilesetId", (String) null);
        this.rotationIsLimitedToFlip = prop.getBoolean("rotationIsLimitedToFlip", false);
        this.selectableFromMaximumBoundsOfBuildingType = prop.getBoolean("selectableFromMaximumBoundsOfBuildingType", true);
        // selectionBoundsId is null unless given; getSelectionBoundsId and its require and has
        // helpers serve the HasSelectionBoundsId interface.
        this.selectionBoundsId = prop.getString("selectionBoundsId", (String) null);
        this.singleTintSlotName = prop.getString("singleTintSlotName", (String) null);
        this.skeletonFile = prop.getOniFilename("skeletonFile", (OniFilename) null);
        this.sortableCategory = prop.getString("sortableCategory", (String) null);
        this.specialDeleteBuilding = prop.getBoolean("specialDeleteBuilding", false);
        // The animation mix map is read with a get call but a non-null empty default, so it is
        // only null if the reader returns null.
        this.spineAnimationMix = prop.getStringFloatMap("spineAnimationMix", StringFloatMap.emptyMap());
        // spineConfig has a non-null empty default and must be assigned before the
        // AutomaticFMODEventer call below, which reads it.
        this.spineConfig = prop.getRuntimeStateCollection("spineConfig", RequiringCollectionLoaders.RuntimeStateCollection.emptyMap(), currentDatabase, gameStateResolver);
        this.spineRenderedAboveLiquid = prop.getBoolean("spineRenderedAboveLiquid", false);
        this.spring = prop.getBoolean("spring", false);
        // A state machine is loaded only when the key is present; otherwise the field is null,
        // matching DEFAULT_STATE_MACHINE_CONFIG, and hasStateMachineConfig reports false.
        this.stateMachineConfig = prop.containsKey("stateMachineConfig") ? loadStateMachineConfig(prop, "stateMachineConfig") : null;
        // stayOpenSpeed falls back to 2.0 while openingSpeed and closingSpeed fall back to 0.25.
        // No DEFAULT constant exists for this one.
        this.stayOpenSpeed = prop.getFloat("stayOpenSpeed", 2.0f);
        this.storedItemsAreDisplayed = prop.getBoolean("storedItemsAreDisplayed", false);
        // suppliedStateMap defaults to World.getDefaultSuppliedStateMap() rather than to an empty
        // map.
        this.suppliedStateMap = prop.requireSteppedLabelMap("suppliedStateMap", World.getDefaultSuppliedStateMap());
        this.targetSuppliedMassListInitialiser = prop.requireTargetSuppliedMassListInitialiser("targetSuppliedMassListInitialiser", TargetSuppliedMassListInitialiser.DEFAULT);
        // Texture height and width default to 1.0. assertValid rejects 0, so a file that sets
        // either dimension to 0 fails validation.
        this.textureHeight = prop.getFloat("textureHeight", 1.0f);
        this.textureWidth = prop.getFloat("textureWidth", 1.0f);
        this.tilesetConnective = prop.getBoolean("tilesetConnective", false);
        // tooltip defaults to the buildTooltip String wrapped by UntranslatedString.valueOf, so it
        // must follow the buildTooltip assignment. Without tooltip or buildTooltip keys, both hold
        // the "A %s." text.
        this.tooltip = prop.requireUntranslatedString("tooltip", UntranslatedString.valueOf(this.buildTooltip));
        this.topperTilesetId = prop.getString("topperTilesetId", (String) null);
        this.urgentable = prop.getBoolean("urgentable", false);
        this.worldFeature = prop.getBoolean("worldFeature", false);
        // worldTileDx and worldTileDy default to 0; assertValid requires each to be at least 0 and
        // strictly below the matching tile size.
        this.worldTileDx = prop.getInt("worldTileDx", 0);
        this.worldTileDy = prop.getInt("worldTileDy", 0);
        // Tile height and width default to one tile. assertValid limits both to 1..3, so a file
        // asking for 4 loads but fails validation.
        this.worldTileHeight = prop.getInt("worldTileHeight", 1);
        this.worldTileWidth = prop.getInt("worldTileWidth", 1);
        this.writesAutomationSignal = prop.getBoolean("writesAutomationSignal", false);
        this.writesAutomationSignalDescription = prop.getUntranslatedString("writesAutomationSignalDescription", (UntranslatedString) null);
        // zIndex falls back to 0, matching DEFAULT_Z_INDEX.
        this.zIndex = prop.getInt("zIndex", 0);

        // After all fields are read, AutomaticFMODEventer.applyTo gets the spine configuration,
        // the resolver's FMOD player, the fixed string Buildings and this type's id. It is called
        // only here, so replacing spineConfig later through set or init does not repeat it.
        AutomaticFMODEventer.applyTo(spineConfig, gameStateResolver.getFMODPlayer(), "Buildings", id);

        // Each field declared @NonNull is checked here, right after loading, with its name in the
        // message. A null returned by a loader or default is therefore reported by name during
        // load.
        NullUtils.requireNonNull("@NonNull appliesPawnBuffIds", appliesPawnBuffIds);
        NullUtils.requireNonNull("@NonNull buildingLayer", buildingLayer);
        NullUtils.requireNonNull("@NonNull buildPanelChangesLayer", buildPanelChangesLayer);
        NullUtils.requireNonNull("@NonNull dragActionStrategy", dragActionStrategy);
        NullUtils.requireNonNull("@NonNull replaceableTags", replaceableTags);
        NullUtils.requireNonNull("@NonNull automaticBuildingActionPoint", automaticBuildingActionPoint);
        NullUtils.requireNonNull("@NonNull automaticBuildingActionPawnSpeed", automaticBuildingActionPawnSpeed);
        NullUtils.requireNonNull("@NonNull defaultFlowDirection", defaultFlowDirection);
        NullUtils.requireNonNull("@NonNull filterElementPattern", filterElementPattern);
        NullUtils.requireNonNull("@NonNull suppliedStateMap", suppliedStateMap);
        NullUtils.requireNonNull("@NonNull buildLabel", buildLabel);
        NullUtils.requireNonNull("@NonNull buildTooltip", buildTooltip);
        NullUtils.requireNonNull("@NonNull buildPanelDescriptionGenerator", buildPanelDescriptionGenerator);
        NullUtils.requireNonNull("@NonNull buildingCategoryIds", buildingCategoryIds);
        NullUtils.requireNonNull("@NonNull colourSkinLabelMap", colourSkinLabelMap);
        NullUtils.requireNonNull("@NonNull colourHueMap", colourHueMap);
        NullUtils.requireNonNull("@NonNull quote", quote);
        NullUtils.requireNonNull("@NonNull inputMassDefinitions", inputMassDefinitions);
        NullUtils.requireNonNull("@NonNull outputMassDefinitions", outputMassDefinitions);
        NullUtils.requireNonNull("@NonNull targetSuppliedMassListInitialiser", targetSuppliedMassListInitialiser);
        NullUtils.requireNonNull("@NonNull label", label);
        NullUtils.requireNonNull("@NonNull tooltip", tooltip);
        NullUtils.requireNonNull("@NonNull requiredResearchNodeIds", requiredResearchNodeIds);
        NullUtils.requireNonNull("@NonNull researchLabel", researchLabel);
        NullUtils.requireNonNull("@NonNull additionalSkeletons", additionalSkeletons);
    }
	/**
	 * Builds a StateMachineConfig from the file that the given property key names, using
	 * prop.requireFileHandle to resolve it. load calls this only when the key exists, so the key
	 * is known to be present.
	 */
	@NonNullByDefault
	private StateMachineConfig<BuildingExecState> loadStateMachineConfig(final RequiringProperties prop, final String key) {
		try {
			// The anonymous StateMachineLoader supplies the concrete types: event names go through
			// BuildingEvent.valueOf, and commands and states are constructed from their strings.
			return new StateMachineLoader<BuildingExecState, BuildingEvent, StringCommand>() {

				@Override
				protected BuildingEvent createNewEvent(final String string) {
					// Converts one event name read from the file. Any RuntimeException from this
					// conversion reaches the second catch clause below and is rethrown with the
					// file handle added.
					return BuildingEvent.valueOf(string);
				}

				@Override
				protected StringCommand createNewCommand(final String string) {
					// Each command string becomes a new StringCommand; no lookup or validation
					// happens here.
					return new StringCommand(string);
				}

				@Override
				protected BuildingExecState createNewState(final String key) {
					// States are created fresh from their key; the parameter named key here
					// shadows the method's key parameter.
					return new BuildingExecState(key);
				}

				@Override
				protected StateMachineConfig<BuildingExecState> createNewStateMachineConfig(final BuildingExecState init) {
					// The config is created around the initial state that the loader passes in.
					return new StateMachineConfig<>(init);
				}
			}.load(prop.requireFileHandle(key));
		} catch (final IOException e) {
			// IOException is checked, and load cannot declare it, so it is turned into an
			// IllegalArgumentException. An exception thrown from this catch block is not caught by
			// the RuntimeException clause below, because sibling catch clauses apply only to the
			// try body.
			throw new IllegalArgumentException(e);
		} catch (final RuntimeException e) {
			// Any other runtime failure while loading is rethrown with the loaded file handle and
			// the original message, keeping the original exception as the cause.
			throw new RuntimeException(SafeStringFormatter.sf("could not load %s: %s", prop.getLoadedFileHandle(), e.getMessage()), e);
		}
	}

	/**
	 * Defaults to 100.0. fmodBuildingSize's default was derived from mass during load, so changing
	 * mass later does not recompute that size.
	 */
	public double getMass() {
		return mass;
	}

	/**
	 * Assigns mass and passes true to CommonWorldDatabases.forceDatabasesToBeReloadedNextTime. The
	 * other set methods in this class follow the same two steps.
	 */
	@Deprecated
	public void setMass(double mass) {
		this.mass = mass;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	/**
	 * Assigns mass only, without the forceDatabasesToBeReloadedNextTime call that setMass makes.
	 * The other init methods in this class follow the same pattern.
	 */
	public void initMass(double mass) {
		this.mass = mass;
	}
	/**
	 * false unless the file sets impassable; the value is also exported under the key impassable
	 * by toNamedAttributesMap.
	 */
	public boolean isImpassable() {
		return impassable;
	}

	@Deprecated
	public void setImpassable(boolean impassable) {
		this.impassable = impassable;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initImpassable(boolean impassable) {
		this.impassable = impassable;
	}
	public boolean isClimbable() {
		return climbable;
	}

	@Deprecated
	public void setClimbable(boolean climbable) {
		this.climbable = climbable;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initClimbable(boolean climbable) {
		this.climbable = climbable;
	}
	/**
	 * requiresFoundation and requiresCeiling default to false, while the matching AcrossWidth
	 * flags default to true.
	 */
	public boolean isRequiresFoundation() {
		return requiresFoundation;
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
		return requiresCeiling;
	}

	@Deprecated
	public void setRequiresCeiling(boolean requiresCeiling) {
		this.requiresCeiling = requiresCeiling;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initRequiresCeiling(boolean requiresCeiling) {
		this.requiresCeiling = requiresCeiling;
	}
	public boolean isRequiresFoundationOrCeilingIfRotated() {
		return requiresFoundationOrCeilingIfRotated;
	}

	@Deprecated
	public void setRequiresFoundationOrCeilingIfRotated(boolean requiresFoundationOrCeilingIfRotated) {
		this.requiresFoundationOrCeilingIfRotated = requiresFoundationOrCeilingIfRotated;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initRequiresFoundationOrCeilingIfRotated(boolean requiresFoundationOrCeilingIfRotated) {
		this.requiresFoundationOrCeilingIfRotated = requiresFoundationOrCeilingIfRotated;
	}
	/**
	 * Defaults to true, the opposite of requiresFoundation's default. It is read from its own key
	 * independently of whether requiresFoundation is set.
	 */
	public boolean isRequiresFoundationAcrossWidth() {
		return requiresFoundationAcrossWidth;
	}

	@Deprecated
	public void setRequiresFoundationAcrossWidth(boolean requiresFoundationAcrossWidth) {
		this.requiresFoundationAcrossWidth = requiresFoundationAcrossWidth;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initRequiresFoundationAcrossWidth(boolean requiresFoundationAcrossWidth) {
		this.requiresFoundationAcrossWidth = requiresFoundationAcrossWidth;
	}
	/**
	 * Defaults to true, like the foundation counterpart, independently of requiresCeiling.
	 */
	public boolean isRequiresCeilingAcrossWidth() {
		return requiresCeilingAcrossWidth;
	}

	@Deprecated
	public void setRequiresCeilingAcrossWidth(boolean requiresCeilingAcrossWidth) {
		this.requiresCeilingAcrossWidth = requiresCeilingAcrossWidth;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initRequiresCeilingAcrossWidth(boolean requiresCeilingAcrossWidth) {
		this.requiresCeilingAcrossWidth = requiresCeilingAcrossWidth;
	}
	public boolean isProvidesInternalPawnEdgeNorth() {
		return providesInternalPawnEdgeNorth;
	}

	@Deprecated
	public void setProvidesInternalPawnEdgeNorth(boolean providesInternalPawnEdgeNorth) {
		this.providesInternalPawnEdgeNorth = providesInternalPawnEdgeNorth;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initProvidesInternalPawnEdgeNorth(boolean providesInternalPawnEdgeNorth) {
		this.providesInternalPawnEdgeNorth = providesInternalPawnEdgeNorth;
	}
	public boolean isProvidesInternalPawnEdgeSouth() {
		return providesInternalPawnEdgeSouth;
	}

	@Deprecated
	public void setProvidesInternalPawnEdgeSouth(boolean providesInternalPawnEdgeSouth) {
		this.providesInternalPawnEdgeSouth = providesInternalPawnEdgeSouth;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initProvidesInternalPawnEdgeSouth(boolean providesInternalPawnEdgeSouth) {
		this.providesInternalPawnEdgeSouth = providesInternalPawnEdgeSouth;
	}
	public boolean isBlocksSpaceExposure() {
		return blocksSpaceExposure;
	}

	@Deprecated
	public void setBlocksSpaceExposure(boolean blocksSpaceExposure) {
		this.blocksSpaceExposure = blocksSpaceExposure;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initBlocksSpaceExposure(boolean blocksSpaceExposure) {
		this.blocksSpaceExposure = blocksSpaceExposure;
	}
	/**
	 * Defaults to true. It is one of the three flags that hasWikiPage ORs together, so most types
	 * qualify for a wiki page unless their id ends in -booth.
	 */
	public boolean isBuildable() {
		return buildable;
	}

	/**
	 * Like every set method here, this also affects hasWikiPage indirectly, because that method
	 * reads the flag each time it is called.
	 */
	@Deprecated
	public void setBuildable(boolean buildable) {
		this.buildable = buildable;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initBuildable(boolean buildable) {
		this.buildable = buildable;
	}
	public boolean isTilesetConnective() {
		return tilesetConnective;
	}

	@Deprecated
	public void setTilesetConnective(boolean tilesetConnective) {
		this.tilesetConnective = tilesetConnective;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initTilesetConnective(boolean tilesetConnective) {
		this.tilesetConnective = tilesetConnective;
	}
	/**
	 * Defaults to 0. It is kept as a plain int with no bounds check in assertValid.
	 */
	public int getNeighbouringShipTileConnectiveIndex() {
		return neighbouringShipTileConnectiveIndex;
	}

	@Deprecated
	public void setNeighbouringShipTileConnectiveIndex(int neighbouringShipTileConnectiveIndex) {
		this.neighbouringShipTileConnectiveIndex = neighbouringShipTileConnectiveIndex;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initNeighbouringShipTileConnectiveIndex(int neighbouringShipTileConnectiveIndex) {
		this.neighbouringShipTileConnectiveIndex = neighbouringShipTileConnectiveIndex;
	}
	/**
	 * Defaults to true, mirroring buildable's default.
	 */
	public boolean isDeconstructable() {
		return deconstructable;
	}

	@Deprecated
	public void setDeconstructable(boolean deconstructable) {
		this.deconstructable = deconstructable;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initDeconstructable(boolean deconstructable) {
		this.deconstructable = deconstructable;
	}
	/**
	 * One of the three flags OR-ed in hasWikiPage, together with buildable and worldFeature.
	 */
	public boolean isEssential() {
		return essential;
	}

	@Deprecated
	public void setEssential(boolean essential) {
		this.essential = essential;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initEssential(boolean essential) {
		this.essential = essential;
	}
	public boolean isCanBeTurnedOff() {
		return canBeTurnedOff;
	}

	@Deprecated
	public void setCanBeTurnedOff(boolean canBeTurnedOff) {
		this.canBeTurnedOff = canBeTurnedOff;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initCanBeTurnedOff(boolean canBeTurnedOff) {
		this.canBeTurnedOff = canBeTurnedOff;
	}
	public boolean isCanBeLocked() {
		return canBeLocked;
	}

	@Deprecated
	public void setCanBeLocked(boolean canBeLocked) {
		this.canBeLocked = canBeLocked;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initCanBeLocked(boolean canBeLocked) {
		this.canBeLocked = canBeLocked;
	}
	public boolean isDoorLike() {
		return doorLike;
	}

	@Deprecated
	public void setDoorLike(boolean doorLike) {
		this.doorLike = doorLike;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initDoorLike(boolean doorLike) {
		this.doorLike = doorLike;
	}
	public boolean isAssignable() {
		return assignable;
	}

	@Deprecated
	public void setAssignable(boolean assignable) {
		this.assignable = assignable;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initAssignable(boolean assignable) {
		this.assignable = assignable;
	}
	public boolean isRotatable() {
		return rotatable;
	}

	@Deprecated
	public void setRotatable(boolean rotatable) {
		this.rotatable = rotatable;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initRotatable(boolean rotatable) {
		this.rotatable = rotatable;
	}
	public boolean isRotationIsLimitedToFlip() {
		return rotationIsLimitedToFlip;
	}

	@Deprecated
	public void setRotationIsLimitedToFlip(boolean rotationIsLimitedToFlip) {
		this.rotationIsLimitedToFlip = rotationIsLimitedToFlip;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initRotationIsLimitedToFlip(boolean rotationIsLimitedToFlip) {
		this.rotationIsLimitedToFlip = rotationIsLimitedToFlip;
	}
	public boolean isUrgentable() {
		return urgentable;
	}

	@Deprecated
	public void setUrgentable(boolean urgentable) {
		this.urgentable = urgentable;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initUrgentable(boolean urgentable) {
		this.urgentable = urgentable;
	}
	public boolean isSpring() {
		return spring;
	}

	@Deprecated
	public void setSpring(boolean spring) {
		this.spring = spring;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initSpring(boolean spring) {
		this.spring = spring;
	}
	/**
	 * One of the three flags OR-ed in hasWikiPage; a world feature with buildable=false still gets
	 * a wiki page unless its id ends in -booth.
	 */
	public boolean isWorldFeature() {
		return worldFeature;
	}

	@Deprecated
	public void setWorldFeature(boolean worldFeature) {
		this.worldFeature = worldFeature;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initWorldFeature(boolean worldFeature) {
		this.worldFeature = worldFeature;
	}
	public boolean isAlienRuin() {
		return alienRuin;
	}

	@Deprecated
	public void setAlienRuin(boolean alienRuin) {
		this.alienRuin = alienRuin;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initAlienRuin(boolean alienRuin) {
		this.alienRuin = alienRuin;
	}
	public boolean isAgricultural() {
		return agricultural;
	}

	@Deprecated
	public void setAgricultural(boolean agricultural) {
		this.agricultural = agricultural;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initAgricultural(boolean agricultural) {
		this.agricultural = agricultural;
	}
	public boolean isOxygenGeneratorBuilding() {
		return oxygenGeneratorBuilding;
	}

	@Deprecated
	public void setOxygenGeneratorBuilding(boolean oxygenGeneratorBuilding) {
		this.oxygenGeneratorBuilding = oxygenGeneratorBuilding;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initOxygenGeneratorBuilding(boolean oxygenGeneratorBuilding) {
		this.oxygenGeneratorBuilding = oxygenGeneratorBuilding;
	}
	/**
	 * Defaults to 1.0 at load time. No DEFAULT constant exists for it, and assertValid only
	 * requires a finite value.
	 */
	public float getBuildingSpeedMultiplier() {
		return buildingSpeedMultiplier;
	}

	@Deprecated
	public void setBuildingSpeedMultiplier(float buildingSpeedMultiplier) {
		this.buildingSpeedMultiplier = buildingSpeedMultiplier;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initBuildingSpeedMultiplier(float buildingSpeedMultiplier) {
		this.buildingSpeedMultiplier = buildingSpeedMultiplier;
	}
	/**
	 * Null unless the file defines ambientParticle; use hasAmbientParticle or
	 * requireAmbientParticle to handle the absent case.
	 */
	@Nullable
	public AmbientParticleDefinition getAmbientParticle() {
		return ambientParticle;
	}

	@Deprecated
	public void setAmbientParticle(@Nullable final AmbientParticleDefinition ambientParticle) {
		this.ambientParticle = ambientParticle;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initAmbientParticle(@Nullable final AmbientParticleDefinition ambientParticle) {
		this.ambientParticle = ambientParticle;
	}
	/**
	 * Throws NullPointerException, naming the field and this type, when no particle is configured.
	 * Callers that may see a type without one should test hasAmbientParticle first. The other
	 * require methods here follow the same shape.
	 */
	@NonNull
	public AmbientParticleDefinition requireAmbientParticle() {
		@Nullable
		final AmbientParticleDefinition ambientParticle = getAmbientParticle();

		if (ambientParticle == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "ambientParticle", this));
		}
		return ambientParticle;
	}
	/**
	 * Tests the getter's result for null. Most has methods in this class do the same for their own
	 * field.
	 */
	public boolean hasAmbientParticle() {
		final AmbientParticleDefinition ambientParticle = getAmbientParticle();

		return ambientParticle != null;
	}
	/**
	 * Returns built unless the file gave another id. A null value is only possible through a later
	 * set or init call.
	 */
	@Nullable
	public String getBuildCompletedParticleTypeId() {
		return buildCompletedParticleTypeId;
	}

	@Deprecated
	public void setBuildCompletedParticleTypeId(@Nullable final String buildCompletedParticleTypeId) {
		this.buildCompletedParticleTypeId = buildCompletedParticleTypeId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initBuildCompletedParticleTypeId(@Nullable final String buildCompletedParticleTypeId) {
		this.buildCompletedParticleTypeId = buildCompletedParticleTypeId;
	}
	@NonNull
	public String requireBuildCompletedParticleTypeId() {
		@Nullable
		final String buildCompletedParticleTypeId = getBuildCompletedParticleTypeId();

		if (buildCompletedParticleTypeId == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "buildCompletedParticleTypeId", this));
		}
		return buildCompletedParticleTypeId;
	}
	public boolean hasBuildCompletedParticleTypeId() {
		final String buildCompletedParticleTypeId = getBuildCompletedParticleTypeId();

		return buildCompletedParticleTypeId != null;
	}
	/**
	 * Returns deconstructed unless the file gave another id; otherwise it behaves like the build
	 * completion id.
	 */
	@Nullable
	public String getDeconstructCompletedParticleTypeId() {
		return deconstructCompletedParticleTypeId;
	}

	@Deprecated
	public void setDeconstructCompletedParticleTypeId(@Nullable final String deconstructCompletedParticleTypeId) {
		this.deconstructCompletedParticleTypeId = deconstructCompletedParticleTypeId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initDeconstructCompletedParticleTypeId(@Nullable final String deconstructCompletedParticleTypeId) {
		this.deconstructCompletedParticleTypeId = deconstructCompletedParticleTypeId;
	}
	@NonNull
	public String requireDeconstructCompletedParticleTypeId() {
		@Nullable
		final String deconstructCompletedParticleTypeId = getDeconstructCompletedParticleTypeId();

		if (deconstructCompletedParticleTypeId == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "deconstructCompletedParticleTypeId", this));
		}
		return deconstructCompletedParticleTypeId;
	}
	public boolean hasDeconstructCompletedParticleTypeId() {
		final String deconstructCompletedParticleTypeId = getDeconstructCompletedParticleTypeId();

		return deconstructCompletedParticleTypeId != null;
	}
	/**
	 * Either the file value or the default derived from mass during load. assertValid requires it
	 * to lie between 0 and 10.
	 */
	public int getFmodBuildingSize() {
		return fmodBuildingSize;
	}

	@Deprecated
	public void setFmodBuildingSize(int fmodBuildingSize) {
		this.fmodBuildingSize = fmodBuildingSize;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initFmodBuildingSize(int fmodBuildingSize) {
		this.fmodBuildingSize = fmodBuildingSize;
	}
	/**
	 * Never null after a normal load, because load checks the list and its default is an empty
	 * list.
	 */
	@Override
	@NonNull
	public RequiringList<@NonNull String> getAppliesPawnBuffIds() {
		final RequiringList<@NonNull String> appliesPawnBuffIds = this.appliesPawnBuffIds;

		return appliesPawnBuffIds;
	}

	@Deprecated
	public void setAppliesPawnBuffIds(@NonNull final RequiringList<@NonNull String> appliesPawnBuffIds) {
		this.appliesPawnBuffIds = appliesPawnBuffIds;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initAppliesPawnBuffIds(@NonNull final RequiringList<@NonNull String> appliesPawnBuffIds) {
		this.appliesPawnBuffIds = appliesPawnBuffIds;
	}

	/**
	 * Clears the list object held by the field in place, so any other holder of a reference to the
	 * same list also sees it emptied, and then passes true to forceDatabasesToBeReloadedNextTime.
	 */
	@Deprecated
	public void clearAppliesPawnBuffIds() {
		requireAppliesPawnBuffIds().clear();
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

    public @NonNull RequiringList<@NonNull String> requireAppliesPawnBuffIds() {
        @NonNull
        RequiringList<@NonNull String> appliesPawnBuffIds = getAppliesPawnBuffIds();
        if (appliesPawnBuffIds == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("Did not expect null %s in %s", "appliesPawnBuffIds", this));
        }
        return appliesPawnBuffIds;
    }

    /**
     * Tests for null only, so it is true even for an empty list; use the list's own emptiness
     * check to tell whether any buffs apply.
     */
    public boolean hasAppliesPawnBuffIds() {
        return getAppliesPawnBuffIds() != null;
    }

    /**
     * Returns BuildingLayer.DEFAULT unless the file named another layer; overrides the interface
     * accessor.
     */
    @Override
    public @NonNull BuildingLayer getBuildingLayer() {
        return buildingLayer;
    }

    @Deprecated
    public void setBuildingLayer(@NonNull BuildingLayer buildingLayer) {
        this.buildingLayer = buildingLayer;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initBuildingLayer(@NonNull BuildingLayer buildingLayer) {
        this.buildingLayer = buildingLayer;
    }

    public @NonNull BuildingLayer requireBuildingLayer() {
        @NonNull
        BuildingLayer buildingLayer = getBuildingLayer();
        if (buildingLayer == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("Did not expect null %s in %s", "buildingLayer", this));
        }
        return buildingLayer;
    }

    public boolean hasBuildingLayer() {
        return getBuildingLayer() != null;
    }

    /**
     * Layers.NONE unless the file named a layer.
     */
    public @NonNull Layers getBuildPanelChangesLayer() {
        return buildPanelChangesLayer;
    }

    @Deprecated
    public void setBuildPanelChangesLayer(@NonNull Layers buildPanelChangesLayer) {
        this.buildPanelChangesLayer = buildPanelChangesLayer;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initBuildPanelChangesLayer(@NonNull Layers buildPanelChangesLayer) {
        this.buildPanelChangesLayer = buildPanelChangesLayer;
    }

    public @NonNull Layers requireBuildPanelChangesLayer() {
        @NonNull
        Layers buildPanelChangesLayer = getBuildPanelChangesLayer();
        if (buildPanelChangesLayer == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("Did not expect null %s in %s", "buildPanelChangesLayer", this));
        }
        return buildPanelChangesLayer;
    }

    public boolean hasBuildPanelChangesLayer() {
        return getBuildPanelChangesLayer() != null;
    }

    /**
     * Defaults to true. The flag is read as is, with no related rule in assertValid.
     */
    public boolean isBuildErrandsDigOutEntireBounds() {
        return buildErrandsDigOutEntireBounds;
    }

    @Deprecated
    public void setBuildErrandsDigOutEntireBounds(boolean buildErrandsDigOutEntireBounds) {
        this.buildErrandsDigOutEntireBounds = buildErrandsDigOutEntireBounds;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initBuildErrandsDigOutEntireBounds(boolean buildErrandsDigOutEntireBounds) {
        this.buildErrandsDigOutEntireBounds = buildErrandsDigOutEntireBounds;
    }

    /**
     * AREA unless configured otherwise; non-null after load.
     */
    public @NonNull DragActionStrategy getDragActionStrategy() {
        return dragActionStrategy;
    }

    @Deprecated
    public void setDragActionStrategy(@NonNull DragActionStrategy dragActionStrategy) {
        this.dragActionStrategy = dragActionStrategy;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initDragActionStrategy(@NonNull DragActionStrategy dragActionStrategy) {
        this.dragActionStrategy = dragActionStrategy;
    }

    public @NonNull DragActionStrategy requireDragActionStrategy() {
        @NonNull
        DragActionStrategy dragActionStrategy = getDragActionStrategy();
        if (dragActionStrategy == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("Did not expect null %s in %s", "dragActionStrategy", this));
        }
        return dragActionStrategy;
    }

    public boolean hasDragActionStrategy() {
        return getDragActionStrategy() != null;
    }

    /**
     * Null when no sound key was given; hasPendingDragActionsPlaySound tells the two cases apart.
     */
    public @Nullable OptionalFMODEvent getPendingDragActionsPlaySound() {
        return pendingDragActionsPlaySound;
    }

    @Deprecated
    public void setPendingDragActionsPlaySound(@Nullable OptionalFMODEvent pendingDragActionsPlaySound) {
        this.pendingDragActionsPlaySound = pendingDragActionsPlaySound;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initPendingDragActionsPlaySound(@Nullable OptionalFMODEvent pendingDragActionsPlaySound) {
        this.pendingDragActionsPlaySound = pendingDragActionsPlaySound;
    }

    public @NonNull OptionalFMODEvent requirePendingDragActionsPlaySound() {
        OptionalFMODEvent pendingDragActionsPlaySound = getPendingDragActionsPlaySound();
        if (pendingDragActionsPlaySound == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s",
                    "pendingDragActionsPlaySound", this));
        }
        return pendingDragActionsPlaySound;
    }

    public boolean hasPendingDragActionsPlaySound() {
        return getPendingDragActionsPlaySound() != null;
    }

    /**
     * Null unless the file names a world stat.
     */
    public @Nullable WorldStat getConnectiveWorldStat() {
        return connectiveWorldStat;
    }

    @Deprecated
    public void setConnectiveWorldStat(@Nullable WorldStat connectiveWorldStat) {
        this.connectiveWorldStat = connectiveWorldStat;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initConnectiveWorldStat(@Nullable WorldStat connectiveWorldStat) {
        this.connectiveWorldStat = connectiveWorldStat;
    }

    public @NonNull WorldStat requireConnectiveWorldStat() {
        WorldStat connectiveWorldStat = getConnectiveWorldStat();
        if (connectiveWorldStat == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("Did not expect null %s in %s", "connectiveWorldStat", this));
        }
        return connectiveWorldStat;
    }

    public boolean hasConnectiveWorldStat() {
        return getConnectiveWorldStat() != null;
    }

    /**
     * Empty by default; isCanBeUsedToReplace is true exactly when this list has at least one tag.
     */
    public @NonNull RequiringList<@NonNull BuildingReplaceableTag> getReplaceableTags() {
        return replaceableTags;
    }

    @Deprecated
    public void setReplaceableTags(@NonNull RequiringList<@NonNull BuildingReplaceableTag> replaceableTags) {
        this.replaceableTags = replaceableTags;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initReplaceableTags(@NonNull RequiringList<@NonNull BuildingReplaceableTag> replaceableTags) {
        this.replaceableTags = replaceableTags;
    }

    /**
     * Empties the tag list in place, which also makes isCanBeUsedToReplace return false, then
     * passes true to forceDatabasesToBeReloadedNextTime.
     */
    @Deprecated
    public void clearReplaceableTags() {
        requireReplaceableTags().clear();
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public @NonNull RequiringList<@NonNull BuildingReplaceableTag> requireReplaceableTags() {
        @NonNull
        RequiringList<@NonNull BuildingReplaceableTag> replaceableTags = getReplaceableTags();
        if (replaceableTags == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("Did not expect null %s in %s", "replaceableTags", this));
        }
        return replaceableTags;
    }

    public boolean hasReplaceableTags() {
        return getReplaceableTags() != null;
    }

    /**
     * When true, assertValid requires powered, a maximum light level above the minimum, and a
     * positive maximumPowerSuppliable.
     */
    public boolean isGeneratesPowerFromLightLevel() {
        return generatesPowerFromLightLevel;
    }

    @Deprecated
    public void setGeneratesPowerFromLightLevel(boolean generatesPowerFromLightLevel) {
        this.generatesPowerFromLightLevel = generatesPowerFromLightLevel;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initGeneratesPowerFromLightLevel(boolean generatesPowerFromLightLevel) {
        this.generatesPowerFromLightLevel = generatesPowerFromLightLevel;
    }

    /**
     * Defaults to 0. assertValid compares it with maximumLightLevel only for light-level power
     * generators.
     */
    public double getMinimumLightLevel() {
        return minimumLightLevel;
    }

    @Deprecated
    public void setMinimumLightLevel(double minimumLightLevel) {
        this.minimumLightLevel = minimumLightLevel;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initMinimumLightLevel(double minimumLightLevel) {
        this.minimumLightLevel = minimumLightLevel;
    }

    /**
     * Uses a greater-than-zero test, so both 0 and negative values report false; for example, -1
     * gives false even though a value was set.
     */
    public boolean hasMinimumLightLevel() {
        return getMinimumLightLevel() > 0.0;
    }

    /**
     * Must stay at 0 unless generatesPowerFromLightLevel is true; for such types, assertValid
     * requires it to be strictly greater than minimumLightLevel.
     */
    public double getMaximumLightLevel() {
        return maximumLightLevel;
    }

    @Deprecated
    public void setMaximumLightLevel(double maximumLightLevel) {
        this.maximumLightLevel = maximumLightLevel;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initMaximumLightLevel(double maximumLightLevel) {
        this.maximumLightLevel = maximumLightLevel;
    }

    /**
     * Same greater-than-zero test as the minimum, so the default 0 reports false.
     */
    public boolean hasMaximumLightLevel() {
        return getMaximumLightLevel() > 0.0;
    }

    /**
     * 0.02500000037252903 unless configured; it also serves as the default for the passable factor
     * during load.
     */
    public double getLightAbsorptionFactor() {
        return lightAbsorptionFactor;
    }

    @Deprecated
    public void setLightAbsorptionFactor(double lightAbsorptionFactor) {
        this.lightAbsorptionFactor = lightAbsorptionFactor;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initLightAbsorptionFactor(double lightAbsorptionFactor) {
        this.lightAbsorptionFactor = lightAbsorptionFactor;
    }

    /**
     * Copied from lightAbsorptionFactor at load time when the key is absent; changing the main
     * factor later does not update this one.
     */
    public double getLightAbsorptionFactorWhenPassable() {
        return lightAbsorptionFactorWhenPassable;
    }

    @Deprecated
    public void setLightAbsorptionFactorWhenPassable(double lightAbsorptionFactorWhenPassable) {
        this.lightAbsorptionFactorWhenPassable = lightAbsorptionFactorWhenPassable;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initLightAbsorptionFactorWhenPassable(double lightAbsorptionFactorWhenPassable) {
        this.lightAbsorptionFactorWhenPassable = lightAbsorptionFactorWhenPassable;
    }

    /**
     * Defaults to 0, which hasLightEmission reports as no emission.
     */
    public float getLightEmission() {
        return lightEmission;
    }

    @Deprecated
    public void setLightEmission(float lightEmission) {
        this.lightEmission = lightEmission;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initLightEmission(float lightEmission) {
        this.lightEmission = lightEmission;
    }

    /**
     * Greater-than-zero test, so a negative emission also counts as none.
     */
    public boolean hasLightEmission() {
        return getLightEmission() > 0.0f;
    }

    /**
     * Defaults to true. The flag is stored independently of lightEmission's value.
     */
    public boolean isLightEmissionBasedOnPowerConsumedPercent() {
        return lightEmissionBasedOnPowerConsumedPercent;
    }

    @Deprecated
    public void setLightEmissionBasedOnPowerConsumedPercent(boolean lightEmissionBasedOnPowerConsumedPercent) {
        this.lightEmissionBasedOnPowerConsumedPercent = lightEmissionBasedOnPowerConsumedPercent;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initLightEmissionBasedOnPowerConsumedPercent(boolean lightEmissionBasedOnPowerConsumedPercent) {
        this.lightEmissionBasedOnPowerConsumedPercent = lightEmissionBasedOnPowerConsumedPercent;
    }

    /**
     * Must lie between 0 and 1 inclusive for assertValid; the default comes from
     * BuildingTypeMethods.getDefaultLightHue().
     */
    public float getLightHue() {
        return lightHue;
    }

    @Deprecated
    public void setLightHue(float lightHue) {
        this.lightHue = lightHue;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initLightHue(float lightHue) {
        this.lightHue = lightHue;
    }

    /**
     * When true, assertValid requires maximumPowerSuppliable to be exactly 0, stored mass
     * definitions, a positive efficiency and a default element id.
     */
    @Override
    public boolean isGeneratesPowerFromSuppliedMass() {
        return generatesPowerFromSuppliedMass;
    }

    @Deprecated
    public void setGeneratesPowerFromSuppliedMass(boolean generatesPowerFromSuppliedMass) {
        this.generatesPowerFromSuppliedMass = generatesPowerFromSuppliedMass;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initGeneratesPowerFromSuppliedMass(boolean generatesPowerFromSuppliedMass) {
        this.generatesPowerFromSuppliedMass = generatesPowerFromSuppliedMass;
    }

    /**
     * 0.0 unless configured; it must be greater than 0 for supplied-mass generators.
     */
    @Override
    public double getGeneratesPowerFromSuppliedMassEfficiency() {
        return generatesPowerFromSuppliedMassEfficiency;
    }

    @Deprecated
    public void setGeneratesPowerFromSuppliedMassEfficiency(double generatesPowerFromSuppliedMassEfficiency) {
        this.generatesPowerFromSuppliedMassEfficiency = generatesPowerFromSuppliedMassEfficiency;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initGeneratesPowerFromSuppliedMassEfficiency(double generatesPowerFromSuppliedMassEfficiency) {
        this.generatesPowerFromSuppliedMassEfficiency = generatesPowerFromSuppliedMassEfficiency;
    }

    /**
     * Greater-than-zero test, so the default 0.0 reports false.
     */
    public boolean hasGeneratesPowerFromSuppliedMassEfficiency() {
        return getGeneratesPowerFromSuppliedMassEfficiency() > 0.0;
    }

    /**
     * Required non-null by assertValid for supplied-mass generators; otherwise it may stay null.
     */
    public @Nullable String getDefaultGeneratesPowerFromElementId() {
        return defaultGeneratesPowerFromElementId;
    }

    @Deprecated
    public void setDefaultGeneratesPowerFromElementId(@Nullable String defaultGeneratesPowerFromElementId) {
        this.defaultGeneratesPowerFromElementId = defaultGeneratesPowerFromElementId;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initDefaultGeneratesPowerFromElementId(@Nullable String defaultGeneratesPowerFromElementId) {
        this.defaultGeneratesPowerFromElementId = defaultGeneratesPowerFromElementId;
    }

    public @NonNull String requireDefaultGeneratesPowerFromElementId() {
        String defaultGeneratesPowerFromElementId = getDefaultGeneratesPowerFromElementId();
        if (defaultGeneratesPowerFromElementId == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s",
                    "defaultGeneratesPowerFromElementId", this));
        }
        return defaultGeneratesPowerFromElementId;
    }

    public boolean hasDefaultGeneratesPowerFromElementId() {
        return getDefaultGeneratesPowerFromElementId() != null;
    }

    public boolean isCreatesPlantsFromSuppliedSeeds() {
        return createsPlantsFromSuppliedSeeds;
    }

    @Deprecated
    public void setCreatesPlantsFromSuppliedSeeds(boolean createsPlantsFromSuppliedSeeds) {
        this.createsPlantsFromSuppliedSeeds = createsPlantsFromSuppliedSeeds;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initCreatesPlantsFromSuppliedSeeds(boolean createsPlantsFromSuppliedSeeds) {
        this.createsPlantsFromSuppliedSeeds = createsPlantsFromSuppliedSeeds;
    }

    /**
     * When true, assertValid requires a non-null automaticBuildingAction and a positive completion
     * time.
     */
    public boolean isCreatesAutomaticBuildingAction() {
        return createsAutomaticBuildingAction;
    }

    @Deprecated
    public void setCreatesAutomaticBuildingAction(boolean createsAutomaticBuildingAction) {
        this.createsAutomaticBuildingAction = createsAutomaticBuildingAction;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initCreatesAutomaticBuildingAction(boolean createsAutomaticBuildingAction) {
        this.createsAutomaticBuildingAction = createsAutomaticBuildingAction;
    }

    /**
     * Null unless configured; needed only when createsAutomaticBuildingAction is true.
     */
    public @Nullable WorldAction getAutomaticBuildingAction() {
        return automaticBuildingAction;
    }

    @Deprecated
    public void setAutomaticBuildingAction(@Nullable WorldAction automaticBuildingAction) {
        this.automaticBuildingAction = automaticBuildingAction;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initAutomaticBuildingAction(@Nullable WorldAction automaticBuildingAction) {
        this.automaticBuildingAction = automaticBuildingAction;
    }

    public @NonNull WorldAction requireAutomaticBuildingAction() {
        WorldAction automaticBuildingAction = getAutomaticBuildingAction();
        if (automaticBuildingAction == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("Did not expect null %s in %s", "automaticBuildingAction", this));
        }
        return automaticBuildingAction;
    }

    public boolean hasAutomaticBuildingAction() {
        return getAutomaticBuildingAction() != null;
    }

    /**
     * Defaults to 0, which assertValid rejects for types that create an automatic action.
     */
    public float getAutomaticBuildingActionCompletionSeconds() {
        return automaticBuildingActionCompletionSeconds;
    }

    @Deprecated
    public void setAutomaticBuildingActionCompletionSeconds(float automaticBuildingActionCompletionSeconds) {
        this.automaticBuildingActionCompletionSeconds = automaticBuildingActionCompletionSeconds;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initAutomaticBuildingActionCompletionSeconds(float automaticBuildingActionCompletionSeconds) {
        this.automaticBuildingActionCompletionSeconds = automaticBuildingActionCompletionSeconds;
    }

    /**
     * Greater-than-zero test, so the default 0 reports false.
     */
    public boolean hasAutomaticBuildingActionCompletionSeconds() {
        return getAutomaticBuildingActionCompletionSeconds() > 0.0f;
    }

    /**
     * Defaults to the point (0, 0); non-null after load.
     */
    public @NonNull IntPair getAutomaticBuildingActionPoint() {
        return automaticBuildingActionPoint;
    }

    @Deprecated
    public void setAutomaticBuildingActionPoint(@NonNull IntPair automaticBuildingActionPoint) {
        this.automaticBuildingActionPoint = automaticBuildingActionPoint;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initAutomaticBuildingActionPoint(@NonNull IntPair automaticBuildingActionPoint) {
        this.automaticBuildingActionPoint = automaticBuildingActionPoint;
    }

    /**
     * load already guarantees a value, so this throws only after a null was stored through set or
     * init.
     */
    public @NonNull IntPair requireAutomaticBuildingActionPoint() {
        @NonNull
        IntPair automaticBuildingActionPoint = getAutomaticBuildingActionPoint();
        if (automaticBuildingActionPoint == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("Did not expect null %s in %s", "automaticBuildingActionPoint", this));
        }
        return automaticBuildingActionPoint;
    }

    /**
     * Defaults to PawnSpeed.BUILDING_OPERATING_SPEED. This field has only this getter, so it keeps
     * its loaded value.
     */
    public @NonNull PawnSpeed getAutomaticBuildingActionPawnSpeed() {
        return automaticBuildingActionPawnSpeed;
    }

    /**
     * Defaults to 0.25. requireUnbuffedSpeed also returns this field for the label openingSpeed.
     */
    public float getOpeningSpeed() {
        return openingSpeed;
    }

    /**
     * Also called by setAllSpeeds, so each bulk call passes true to
     * forceDatabasesToBeReloadedNextTime three times, once per speed.
     */
    @Deprecated
    public void setOpeningSpeed(float openingSpeed) {
        this.openingSpeed = openingSpeed;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Defaults to 2.0, unlike the opening and closing speeds. requireUnbuffedSpeed returns it for
     * the label stayOpenSpeed.
     */
    public float getStayOpenSpeed() {
        return stayOpenSpeed;
    }

    @Deprecated
    public void setStayOpenSpeed(float stayOpenSpeed) {
        this.stayOpenSpeed = stayOpenSpeed;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Defaults to 0.25; returned by requireUnbuffedSpeed for the label closingSpeed.
     */
    public float getClosingSpeed() {
        return closingSpeed;
    }

    @Deprecated
    public void setClosingSpeed(float closingSpeed) {
        this.closingSpeed = closingSpeed;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    /**
     * Defaults to 0.01. assertValid only requires it to be finite, not to lie in 0..1.
     */
    public double getMinimumPowerConsumedPercent() {
        return minimumPowerConsumedPercent;
    }

    /**
     * Null unless configured. assertValid bounds each point by the tile size and by -3..3.
     */
    public @Nullable RequiringList<@NonNull IntPair> getConductivePoints() {
        return conductivePoints;
    }

    public @NonNull RequiringList<@NonNull IntPair> requireConductivePoints() {
        RequiringList<@NonNull IntPair> conductivePoints = getConductivePoints();
        if (conductivePoints == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("Did not expect null %s in %s", "conductivePoints", this));
        }
        return conductivePoints;
    }

    /**
     * Tests for null, so an empty but present list still reports true.
     */
    public boolean hasConductivePoints() {
        return getConductivePoints() != null;
    }

    /**
     * NORTH unless configured; overrides the interface accessor.
     */
    @Override
    public @NonNull CardinalDirection getDefaultFlowDirection() {
        return defaultFlowDirection;
    }

    public @NonNull CardinalDirection requireDefaultFlowDirection() {
        @NonNull
        CardinalDirection defaultFlowDirection = getDefaultFlowDirection();
        if (defaultFlowDirection == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("Did not expect null %s in %s", "defaultFlowDirection", this));
        }
        return defaultFlowDirection;
    }

    /**
     * When true, assertValid requires readsAutomationSignal and a non-null automatableDescription.
     */
    public boolean isAutomatable() {
        return automatable;
    }

    /**
     * Required by assertValid for automatable types; getAllUntranslatedStrings includes it only
     * when non-null.
     */
    public @Nullable UntranslatedString getAutomatableDescription() {
        return automatableDescription;
    }

    /**
     * Unlike most has methods here, this returns the loaded flag instead of testing a field for
     * null. When true, assertValid requires both a comparator type and a default comparator.
     */
    public boolean hasAutomationComparator() {
        return hasAutomationComparator;
    }

    /**
     * Null unless configured. When present, assertValid also runs the type's own assertValid
     * against the same World.
     */
    public @Nullable AutomationComparatorType getAutomationComparatorType() {
        return automationComparatorType;
    }

    public @NonNull AutomationComparatorType requireAutomationComparatorType() {
        AutomationComparatorType automationComparatorType = getAutomationComparatorType();
        if (automationComparatorType == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("Did not expect null %s in %s", "automationComparatorType", this));
        }
        return automationComparatorType;
    }

    public boolean hasAutomationComparatorType() {
        return getAutomationComparatorType() != null;
    }

    /**
     * Null by default, matching DEFAULT_DEFAULT_AUTOMATION_COMPARATOR; required when
     * hasAutomationComparator is true.
     */
    public @Nullable AutomationComparator getDefaultAutomationComparator() {
        return defaultAutomationComparator;
    }

    /**
     * When true and the id does not start with debug-, assertValid requires
     * writesAutomationSignalDescription to be non-null.
     */
    @Override
    public boolean isWritesAutomationSignal() {
        return writesAutomationSignal;
    }

    /**
     * Null unless configured. When present, assertValid bounds its points like conductivePoints.
     */
    public @Nullable RequiringList<@NonNull IntPair> getAutomationWritePoints() {
        return automationWritePoints;
    }

    public @NonNull RequiringList<@NonNull IntPair> requireAutomationWritePoints() {
        RequiringList<@NonNull IntPair> automationWritePoints = getAutomationWritePoints();
        if (automationWritePoints == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("Did not expect null %s in %s", "automationWritePoints", this));
        }
        return automationWritePoints;
    }

    public boolean hasAutomationWritePoints() {
        return getAutomationWritePoints() != null;
    }

    /**
     * Exempt from the non-null rule only for debug types, whose ids start with debug-.
     */
    public @Nullable UntranslatedString getWritesAutomationSignalDescription() {
        return writesAutomationSignalDescription;
    }

    /**
     * When true, assertValid requires at least one automation read point unless
     * isCircuitBridgeBuilding() is true.
     */
    @Override
    public boolean isReadsAutomationSignal() {
        return readsAutomationSignal;
    }

    /**
     * If readsAutomationSignal is true and this is null, the assertValid check calls
     * requireAutomationReadPoints, which throws a NullPointerException rather than an
     * IllegalStateException.
     */
    public @Nullable RequiringList<@NonNull IntPair> getAutomationReadPoints() {
        return automationReadPoints;
    }

    public @NonNull RequiringList<@NonNull IntPair> requireAutomationReadPoints() {
        RequiringList<@NonNull IntPair> automationReadPoints = getAutomationReadPoints();
        if (automationReadPoints == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("Did not expect null %s in %s", "automationReadPoints", this));
        }
        return automationReadPoints;
    }

    public boolean hasAutomationReadPoints() {
        return getAutomationReadPoints() != null;
    }

  /** If true, this building will act as a liquid sink and remove liquid from the network at the liquid network sink point. */
  public boolean isLiquidNetworkSink() {
    // assertValid does not link this flag to the sink offsets; uniqueness is checked over all
    // liquid points when liquidNetworked is true.
    return this.liquidNetworkSink;
  }

  /** If true, this building will act as a liquid source and supply liquid to the network at the liquid network source point. */
  public boolean isLiquidNetworkSource() {
    return this.liquidNetworkSource;
  }

  /** If true, this building will act supply a second liquid to the network at the source2 point. */
  public boolean isLiquidNetworkSource2() {
    return this.liquidNetworkSource2;
  }

  /** If true, this building should be treated as a one way path and it will only link up with outputs. */
  public boolean isLiquidNetworkOneWay() {
    return this.liquidNetworkOneWay;
  }

  /** This offset will be used as the sink point */
  public int getLiquidNetworkSinkPointDx() {
    // Defaults to 0. With every offset left at 0, the sink, source and source2 points coincide, so
    // a liquid-networked type must give them distinct offsets to pass the uniqueness check in
    // assertValid.
    return this.liquidNetworkSinkPointDx;
  }

  /** This offset will be used as the sink point */
  public int getLiquidNetworkSinkPointDy() {
    return this.liquidNetworkSinkPointDy;
  }

  /** This offset will be used as the source point */
  public int getLiquidNetworkSourcePointDx() {
    return this.liquidNetworkSourcePointDx;
  }

  /** This offset will be used as the source point */
  public int getLiquidNetworkSourcePointDy() {
    return this.liquidNetworkSourcePointDy;
  }

  /** This offset will be used as the second source point */
  public int getLiquidNetworkSource2PointDx() {
    // Defaults to 0, like the other offsets; it has set and init methods, unlike the sink and
    // source offsets above.
    return this.liquidNetworkSource2PointDx;
  }

  /** This offset will be used as the second source point */
  @Deprecated
  public void setLiquidNetworkSource2PointDx(int liquidNetworkSource2PointDx) {
    // Passes true to forceDatabasesToBeReloadedNextTime after assigning, like the other set
    // methods.
    this.liquidNetworkSource2PointDx = liquidNetworkSource2PointDx;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initLiquidNetworkSource2PointDx(int liquidNetworkSource2PointDx) {
    this.liquidNetworkSource2PointDx = liquidNetworkSource2PointDx;
  }

  /** This offset will be used as the second source point */
  public int getLiquidNetworkSource2PointDy() {
    return this.liquidNetworkSource2PointDy;
  }

  /** This offset will be used as the second source point */
  @Deprecated
  public void setLiquidNetworkSource2PointDy(int liquidNetworkSource2PointDy) {
    this.liquidNetworkSource2PointDy = liquidNetworkSource2PointDy;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initLiquidNetworkSource2PointDy(int liquidNetworkSource2PointDy) {
    this.liquidNetworkSource2PointDy = liquidNetworkSource2PointDy;
  }

  /** If true, this building may act as a liquid bridge. Materials and pressure will flow directly through regardless of type.*/
  public boolean isLiquidNetworkBridge() {
    // Defaults to false. The bridge input offsets below are read regardless of this flag.
    return this.liquidNetworkBridge;
  }

  /** If true, this building may act as a liquid bridge. Materials and pressure will flow directly through regardless of type.*/
  @Deprecated
  public void setLiquidNetworkBridge(boolean liquidNetworkBridge) {
    this.liquidNetworkBridge = liquidNetworkBridge;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initLiquidNetworkBridge(boolean liquidNetworkBridge) {
    this.liquidNetworkBridge = liquidNetworkBridge;
  }

  /** This offset will be used as the input for the bridge. This prevents having to be near the tile being bridged over. */
  public int getLiquidNetworkBridgeInputDx() {
    // Defaults to 0, so with no key the bridge input sits at the building's own origin offset.
    return this.liquidNetworkBridgeInputDx;
  }

  /** This offset will be used as the input for the bridge. This prevents having to be near the tile being bridged over. */
  @Deprecated
  public void setLiquidNetworkBridgeInputDx(int liquidNetworkBridgeInputDx) {
    this.liquidNetworkBridgeInputDx = liquidNetworkBridgeInputDx;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initLiquidNetworkBridgeInputDx(int liquidNetworkBridgeInputDx) {
    this.liquidNetworkBridgeInputDx = liquidNetworkBridgeInputDx;
  }

  /** This offset will be used as the input for the bridge. This prevents having to be near the tile being bridged over. */
  public int getLiquidNetworkBridgeInputDy() {
    return this.liquidNetworkBridgeInputDy;
  }

  /** This offset will be used as the input for the bridge. This prevents having to be near the tile being bridged over. */
  @Deprecated
  public void setLiquidNetworkBridgeInputDy(int liquidNetworkBridgeInputDy) {
    this.liquidNetworkBridgeInputDy = liquidNetworkBridgeInputDy;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initLiquidNetworkBridgeInputDy(int liquidNetworkBridgeInputDy) {
    this.liquidNetworkBridgeInputDy = liquidNetworkBridgeInputDy;
  }

  /** If true, this building will act as a gas sink and remove gas from the network at the liquid network sink point. */
  public boolean isGasNetworkSink() {
    // Defaults to false; the gas sink offsets are separate fields, read independently of the
    // liquid ones.
    return this.gasNetworkSink;
  }

  /** If true, this building will act as a gas sink and remove gas from the network at the liquid network sink point. */
  @Deprecated
  public void setGasNetworkSink(boolean gasNetworkSink) {
    this.gasNetworkSink = gasNetworkSink;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkSink(boolean gasNetworkSink) {
    this.gasNetworkSink = gasNetworkSink;
  }

  /** If true, this building will act as a gas source and supply gas to the network at the liquid network source point. */
  public boolean isGasNetworkSource() {
    return this.gasNetworkSource;
  }

  /** If true, this building will act as a gas source and supply gas to the network at the liquid network source point. */
  @Deprecated
  public void setGasNetworkSource(boolean gasNetworkSource) {
    this.gasNetworkSource = gasNetworkSource;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkSource(boolean gasNetworkSource) {
    this.gasNetworkSource = gasNetworkSource;
  }

  /** If true, this building will act supply a second gas to the network at the source2 point. */
  public boolean isGasNetworkSource2() {
    return this.gasNetworkSource2;
  }

  /** If true, this building will act supply a second gas to the network at the source2 point. */
  @Deprecated
  public void setGasNetworkSource2(boolean gasNetworkSource2) {
    this.gasNetworkSource2 = gasNetworkSource2;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkSource2(boolean gasNetworkSource2) {
    this.gasNetworkSource2 = gasNetworkSource2;
  }

  /** If true, this building should be treated as a one way path and it will only link up with outputs. For example use to have combustion require actively draining gases. */
  public boolean isGasNetworkOneWay() {
    return this.gasNetworkOneWay;
  }

  /** If true, this building should be treated as a one way path and it will only link up with outputs. For example use to have combustion require actively draining gases. */
  @Deprecated
  public void setGasNetworkOneWay(boolean gasNetworkOneWay) {
    this.gasNetworkOneWay = gasNetworkOneWay;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkOneWay(boolean gasNetworkOneWay) {
    this.gasNetworkOneWay = gasNetworkOneWay;
  }

  /** This offset will be used as the sink point */
  public int getGasNetworkSinkPointDx() {
    // Defaults to 0. With gasNetworked true, assertValid requires the gas sink, source and source2
    // points to be distinct.
    return this.gasNetworkSinkPointDx;
  }

  /** This offset will be used as the sink point */
  @Deprecated
  public void setGasNetworkSinkPointDx(int gasNetworkSinkPointDx) {
    this.gasNetworkSinkPointDx = gasNetworkSinkPointDx;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkSinkPointDx(int gasNetworkSinkPointDx) {
    this.gasNetworkSinkPointDx = gasNetworkSinkPointDx;
  }

  /** This offset will be used as the sink point */
  public int getGasNetworkSinkPointDy() {
    return this.gasNetworkSinkPointDy;
  }

  /** This offset will be used as the sink point */
  @Deprecated
  public void setGasNetworkSinkPointDy(int gasNetworkSinkPointDy) {
    this.gasNetworkSinkPointDy = gasNetworkSinkPointDy;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkSinkPointDy(int gasNetworkSinkPointDy) {
    this.gasNetworkSinkPointDy = gasNetworkSinkPointDy;
  }

  /** This offset will be used as the source point */
  public int getGasNetworkSourcePointDx() {
    return this.gasNetworkSourcePointDx;
  }

  /** This offset will be used as the source point */
  @Deprecated
  public void setGasNetworkSourcePointDx(int gasNetworkSourcePointDx) {
    this.gasNetworkSourcePointDx = gasNetworkSourcePointDx;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkSourcePointDx(int gasNetworkSourcePointDx) {
    this.gasNetworkSourcePointDx = gasNetworkSourcePointDx;
  }

  /** This offset will be used as the source point */
  public int getGasNetworkSourcePointDy() {
    return this.gasNetworkSourcePointDy;
  }

  /** This offset will be used as the source point */
  @Deprecated
  public void setGasNetworkSourcePointDy(int gasNetworkSourcePointDy) {
    this.gasNetworkSourcePointDy = gasNetworkSourcePointDy;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkSourcePointDy(int gasNetworkSourcePointDy) {
    this.gasNetworkSourcePointDy = gasNetworkSourcePointDy;
  }

  /** This offset will be used as the second source point */
  public int getGasNetworkSource2PointDx() {
    return this.gasNetworkSource2PointDx;
  }

  /** This offset will be used as the second source point */
  @Deprecated
  public void setGasNetworkSource2PointDx(int gasNetworkSource2PointDx) {
    this.gasNetworkSource2PointDx = gasNetworkSource2PointDx;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkSource2PointDx(int gasNetworkSource2PointDx) {
    this.gasNetworkSource2PointDx = gasNetworkSource2PointDx;
  }

  /** This offset will be used as the second source point */
  public int getGasNetworkSource2PointDy() {
    return this.gasNetworkSource2PointDy;
  }

  /** This offset will be used as the second source point */
  @Deprecated
  public void setGasNetworkSource2PointDy(int gasNetworkSource2PointDy) {
    this.gasNetworkSource2PointDy = gasNetworkSource2PointDy;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkSource2PointDy(int gasNetworkSource2PointDy) {
    this.gasNetworkSource2PointDy = gasNetworkSource2PointDy;
  }

  /** If true, this building may act as a gas bridge. Materials and pressure will flow directly through regardless of type.*/
  public boolean isGasNetworkBridge() {
    // Defaults to false, like the liquid bridge flag.
    return this.gasNetworkBridge;
  }

  /** If true, this building may act as a gas bridge. Materials and pressure will flow directly through regardless of type.*/
  @Deprecated
  public void setGasNetworkBridge(boolean gasNetworkBridge) {
    this.gasNetworkBridge = gasNetworkBridge;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkBridge(boolean gasNetworkBridge) {
    this.gasNetworkBridge = gasNetworkBridge;
  }

  /** This offset will be used as the input for the bridge. This prevents having to be near the tile being bridged over. */
  public int getGasNetworkBridgeInputDx() {
    return this.gasNetworkBridgeInputDx;
  }

  /** This offset will be used as the input for the bridge. This prevents having to be near the tile being bridged over. */
  @Deprecated
  public void setGasNetworkBridgeInputDx(int gasNetworkBridgeInputDx) {
    this.gasNetworkBridgeInputDx = gasNetworkBridgeInputDx;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkBridgeInputDx(int gasNetworkBridgeInputDx) {
    this.gasNetworkBridgeInputDx = gasNetworkBridgeInputDx;
  }

  /** This offset will be used as the input for the bridge. This prevents having to be near the tile being bridged over. */
  public int getGasNetworkBridgeInputDy() {
    return this.gasNetworkBridgeInputDy;
  }

  /** This offset will be used as the input for the bridge. This prevents having to be near the tile being bridged over. */
  @Deprecated
  public void setGasNetworkBridgeInputDy(int gasNetworkBridgeInputDy) {
    this.gasNetworkBridgeInputDy = gasNetworkBridgeInputDy;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworkBridgeInputDy(int gasNetworkBridgeInputDy) {
    this.gasNetworkBridgeInputDy = gasNetworkBridgeInputDy;
  }

  /** If this is true, then this building can have an element pattern that can incoming material will be checked against in order to determine if it should be stored or not inside an inventory. */
  public boolean isFilterable() {
    // When true, assertValid requires filterMassPerSecond to be greater than 0.
    return this.filterable;
  }

  /** If this is true, then this building can have an element pattern that can incoming material will be checked against in order to determine if it should be stored or not inside an inventory. */
  @Deprecated
  public void setFilterable(boolean filterable) {
    this.filterable = filterable;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initFilterable(boolean filterable) {
    this.filterable = filterable;
  }

  /** At runtime, upon changing the pattern instances will automatically update the runtime values as well. */
  public @NonNull ElementPattern getFilterElementPattern() {
    // ANY_ELEMENT unless configured, so it is non-null even for types that cannot filter.
    return this.filterElementPattern;
  }

  /** At runtime, upon changing the pattern instances will automatically update the runtime values as well. */
  @Deprecated
  public void setFilterElementPattern(@NonNull ElementPattern filterElementPattern) {
    this.filterElementPattern = filterElementPattern;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initFilterElementPattern(@NonNull ElementPattern filterElementPattern) {
    this.filterElementPattern = filterElementPattern;
  }

  /** At runtime, upon changing the pattern instances will automatically update the runtime values as well. */
  public @NonNull ElementPattern requireFilterElementPattern() {
    @NonNull ElementPattern filterElementPattern = getFilterElementPattern();
    if (filterElementPattern == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "filterElementPattern", this));
    }

    return filterElementPattern;
  }

  /** At runtime, upon changing the pattern instances will automatically update the runtime values as well. */
  public boolean hasFilterElementPattern() {
    return getFilterElementPattern() != null;
  }

  /**
   * Defaults to 0; must be positive for filterable types.
   */
  public double getFilterMassPerSecond() {
    return this.filterMassPerSecond;
  }

  @Deprecated
  public void setFilterMassPerSecond(double filterMassPerSecond) {
    this.filterMassPerSecond = filterMassPerSecond;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initFilterMassPerSecond(double filterMassPerSecond) {
    this.filterMassPerSecond = filterMassPerSecond;
  }

  /**
   * Greater-than-zero test, so the default reports false.
   */
  public boolean hasFilterMassPerSecond() {
    return getFilterMassPerSecond() > 0.0;
  }

  /** If true, this building can store items. */
  public boolean isCanStoreItems() {
    return this.canStoreItems;
  }

  /** If true, this building can store items. */
  @Deprecated
  public void setCanStoreItems(boolean canStoreItems) {
    this.canStoreItems = canStoreItems;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initCanStoreItems(boolean canStoreItems) {
    this.canStoreItems = canStoreItems;
  }

  /** If true, this building can store pawns. */
  public boolean isCanStorePawns() {
    return this.canStorePawns;
  }

  /** If true, this building can store pawns. */
  @Deprecated
  public void setCanStorePawns(boolean canStorePawns) {
    this.canStorePawns = canStorePawns;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initCanStorePawns(boolean canStorePawns) {
    this.canStorePawns = canStorePawns;
  }

  /** On system load, a pawn pattern is parsed and used. */
  public @Nullable PawnPattern getPawnStoragePattern() {
    return this.pawnStoragePattern;
  }

  /** On system load, a pawn pattern is parsed and used. */
  @Deprecated
  public void setPawnStoragePattern(@Nullable PawnPattern pawnStoragePattern) {
    this.pawnStoragePattern = pawnStoragePattern;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initPawnStoragePattern(@Nullable PawnPattern pawnStoragePattern) {
    this.pawnStoragePattern = pawnStoragePattern;
  }

  /** On system load, a pawn pattern is parsed and used. */
  public @NonNull PawnPattern requirePawnStoragePattern() {
    PawnPattern pawnStoragePattern = getPawnStoragePattern();
    if (pawnStoragePattern == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "pawnStoragePattern", this));
    }

    return pawnStoragePattern;
  }

  /** On system load, a pawn pattern is parsed and used. */
  public boolean hasPawnStoragePattern() {
    return getPawnStoragePattern() != null;
  }

  /** If true, this building can supply items as part of the automation system. */
  public boolean isCanSupplyStoredItems() {
    return this.canSupplyStoredItems;
  }

  /** If true, this building can supply items as part of the automation system. */
  @Deprecated
  public void setCanSupplyStoredItems(boolean canSupplyStoredItems) {
    this.canSupplyStoredItems = canSupplyStoredItems;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initCanSupplyStoredItems(boolean canSupplyStoredItems) {
    this.canSupplyStoredItems = canSupplyStoredItems;
  }

  /** If true, this can be displayed by the inspector.  */
  public boolean isCanInspectStoredItems() {
    return this.canInspectStoredItems;
  }

  /** If true, this can be displayed by the inspector.  */
  @Deprecated
  public void setCanInspectStoredItems(boolean canInspectStoredItems) {
    this.canInspectStoredItems = canInspectStoredItems;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initCanInspectStoredItems(boolean canInspectStoredItems) {
    this.canInspectStoredItems = canInspectStoredItems;
  }

  /**
   * Defaults to false.
   */
  public boolean isStoredItemsAreDisplayed() {
    return this.storedItemsAreDisplayed;
  }

  @Deprecated
  public void setStoredItemsAreDisplayed(boolean storedItemsAreDisplayed) {
    this.storedItemsAreDisplayed = storedItemsAreDisplayed;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initStoredItemsAreDisplayed(boolean storedItemsAreDisplayed) {
    this.storedItemsAreDisplayed = storedItemsAreDisplayed;
  }

  /** If not null, there's a state machine. */
  @Override
  public StateMachineConfig<BuildingExecState> getStateMachineConfig() {
    return this.stateMachineConfig;
  }

  /** If not null, there's a state machine. */
  @Deprecated
  public void setStateMachineConfig(StateMachineConfig<BuildingExecState> stateMachineConfig) {
    this.stateMachineConfig = stateMachineConfig;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initStateMachineConfig(StateMachineConfig<BuildingExecState> stateMachineConfig) {
    this.stateMachineConfig = stateMachineConfig;
  }

  /** If not null, there's a state machine. */
  public @NonNull StateMachineConfig<BuildingExecState> requireStateMachineConfig() {
    StateMachineConfig<BuildingExecState> stateMachineConfig = getStateMachineConfig();
    if (stateMachineConfig == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "stateMachineConfig", this));
    }

    return stateMachineConfig;
  }

  /** If not null, there's a state machine. */
  @Override
  public boolean hasStateMachineConfig() {
    return getStateMachineConfig() != null;
  }

  /**
   * Returns the loaded flag, not a null test; defaults to false.
   */
  public boolean hasSuppliedState() {
    return this.hasSuppliedState;
  }

  @Deprecated
  public void setHasSuppliedState(boolean hasSuppliedState) {
    this.hasSuppliedState = hasSuppliedState;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initHasSuppliedState(boolean hasSuppliedState) {
    this.hasSuppliedState = hasSuppliedState;
  }

  /** If not null, there's a supplied state map. */
  public RequiringMapLoaders.@NonNull SteppedLabelMap getSuppliedStateMap() {
    return this.suppliedStateMap;
  }

  /** If not null, there's a supplied state map. */
  @Deprecated
  public void setSuppliedStateMap(RequiringMapLoaders.@NonNull SteppedLabelMap suppliedStateMap) {
    this.suppliedStateMap = suppliedStateMap;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initSuppliedStateMap(RequiringMapLoaders.@NonNull SteppedLabelMap suppliedStateMap) {
    this.suppliedStateMap = suppliedStateMap;
  }

  /** If not null, there's a supplied state map. */
  public RequiringMapLoaders.@NonNull SteppedLabelMap requireSuppliedStateMap() {
    RequiringMapLoaders.@NonNull SteppedLabelMap suppliedStateMap = getSuppliedStateMap();
    if (suppliedStateMap == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "suppliedStateMap", this));
    }

    return suppliedStateMap;
  }

  /** If not null, there's a supplied state map. */
  public boolean hasSuppliedStateMap() {
    return getSuppliedStateMap() != null;
  }

  /**
   * Loaded flag, default false.
   */
  public boolean hasInUseState() {
    return this.hasInUseState;
  }

  @Deprecated
  public void setHasInUseState(boolean hasInUseState) {
    this.hasInUseState = hasInUseState;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initHasInUseState(boolean hasInUseState) {
    this.hasInUseState = hasInUseState;
  }

  /**
   * Loaded flag, default false.
   */
  public boolean hasAutomationState() {
    return this.hasAutomationState;
  }

  @Deprecated
  public void setHasAutomationState(boolean hasAutomationState) {
    this.hasAutomationState = hasAutomationState;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initHasAutomationState(boolean hasAutomationState) {
    this.hasAutomationState = hasAutomationState;
  }

  /** An optional icon that will tell something about the state of the building. */
  public String getBuildIcon() {
    return this.buildIcon;
  }

  /** An optional icon that will tell something about the state of the building. */
  @Deprecated
  public void setBuildIcon(String buildIcon) {
    this.buildIcon = buildIcon;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initBuildIcon(String buildIcon) {
    this.buildIcon = buildIcon;
  }

    /**
     * Throws only if null was stored after load, since the load default is /missing.png.
     */
    public @NonNull
    String requireBuildIcon() {
        String buildIcon;
        @Nullable
        String nullableBuildIcon = getBuildIcon();
        if (nullableBuildIcon == null) {
            throw new NullPointerException(SafeStringFormatter
                    .stringFormat("Did not expect null %s in %s", "buildIcon", this));
        } else {
            buildIcon = nullableBuildIcon;
        }

        return buildIcon;
    }

    public boolean hasBuildIcon() {
        return getBuildIcon() != null;
    }

    /**
     * Equals the label when the file had no buildLabel key. buildTooltip, quote and tooltip
     * defaults were computed from it during load, so setting it later does not change them.
     */
    public @NonNull
    UntranslatedString getBuildLabel() {
        return buildLabel;
    }

    @Deprecated
    public void setBuildLabel(@NonNull UntranslatedString buildLabel) {
        this.buildLabel = buildLabel;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initBuildLabel(@NonNull UntranslatedString buildLabel) {
        this.buildLabel = buildLabel;
    }

    public @NonNull
    UntranslatedString requireBuildLabel() {
        @NonNull
        UntranslatedString buildLabel;
        @Nullable
        UntranslatedString nullableBuildLabel = getBuildLabel();
        if (nullableBuildLabel == null) {
            throw new NullPointerException(SafeStringFormatter
                    .stringFormat("Did not expect null %s in %s", "buildLabel", this));
        } else {
            buildLabel = nullableBuildLabel;
        }

        return buildLabel;
    }

    public boolean hasBuildLabel() {
        return getBuildLabel() != null;
    }

    /**
     * A plain String, unlike the label fields. It therefore does not appear in
     * getAllUntranslatedStrings.
     */
    public @NonNull
    String getBuildTooltip() {
        return buildTooltip;
    }

    @Deprecated
    public void setBuildTooltip(@NonNull String buildTooltip) {
        this.buildTooltip = buildTooltip;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initBuildTooltip(@NonNull String buildTooltip) {
        this.buildTooltip = buildTooltip;
    }

    public @NonNull
    String requireBuildTooltip() {
        @NonNull
        String buildTooltip;
        @Nullable
        String nullableBuildTooltip = getBuildTooltip();
        if (nullableBuildTooltip == null) {
            throw new NullPointerException(SafeStringFormatter
                    .stringFormat("Did not expect null %s in %s", "buildTooltip", this));
        } else {
            buildTooltip = nullableBuildTooltip;
        }

        return buildTooltip;
    }

    public boolean hasBuildTooltip() {
        return getBuildTooltip() != null;
    }

    /**
     * Null unless the file names a tint slot; overrides the interface accessor, as do the require
     * and has methods below.
     */
    @Nullable
    @Override
    public String getSingleTintSlotName() {
        return singleTintSlotName;
    }

    @Deprecated
    public void setSingleTintSlotName(@Nullable String singleTintSlotName) {
        this.singleTintSlotName = singleTintSlotName;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initSingleTintSlotName(@Nullable String singleTintSlotName) {
        this.singleTintSlotName = singleTintSlotName;
    }

    @Override
    public @NonNull
    String requireSingleTintSlotName() {
        @NonNull
        String singleTintSlotName;
        @Nullable
        String nullableSingleTintSlotName = getSingleTintSlotName();
        if (nullableSingleTintSlotName == null) {
            throw new NullPointerException(SafeStringFormatter
                    .stringFormat("Did not expect null %s in %s", "singleTintSlotName", this));
        } else {
            singleTintSlotName = nullableSingleTintSlotName;
        }

        return singleTintSlotName;
    }

    @Override
    public boolean hasSingleTintSlotName() {
        return getSingleTintSlotName() != null;
    }

    public boolean isSpecialDeleteBuilding() {
        return specialDeleteBuilding;
    }

    @Deprecated
    public void setSpecialDeleteBuilding(boolean specialDeleteBuilding) {
        this.specialDeleteBuilding = specialDeleteBuilding;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initSpecialDeleteBuilding(boolean specialDeleteBuilding) {
        this.specialDeleteBuilding = specialDeleteBuilding;
    }

    /**
     * Defaults to true.
     */
    public boolean isSelectableFromMaximumBoundsOfBuildingType() {
        return selectableFromMaximumBoundsOfBuildingType;
    }

    @Deprecated
    public void setSelectableFromMaximumBoundsOfBuildingType(boolean selectableFromMaximumBoundsOfBuildingType) {
        this.selectableFromMaximumBoundsOfBuildingType = selectableFromMaximumBoundsOfBuildingType;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initSelectableFromMaximumBoundsOfBuildingType(boolean selectableFromMaximumBoundsOfBuildingType) {
        this.selectableFromMaximumBoundsOfBuildingType = selectableFromMaximumBoundsOfBuildingType;
    }

    /**
     * The four layer flags default to false and are read independently of powered,
     * liquidNetworked, gasNetworked and the automation flags.
     */
    public boolean isOnPowerLayer() {
        return onPowerLayer;
    }

    @Deprecated
    public void setOnPowerLayer(boolean onPowerLayer) {
        this.onPowerLayer = onPowerLayer;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initOnPowerLayer(boolean onPowerLayer) {
        this.onPowerLayer = onPowerLayer;
    }

    public boolean isOnLiquidPipesLayer() {
        return onLiquidPipesLayer;
    }

    @Deprecated
    public void setOnLiquidPipesLayer(boolean onLiquidPipesLayer) {
        this.onLiquidPipesLayer = onLiquidPipesLayer;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initOnLiquidPipesLayer(boolean onLiquidPipesLayer) {
        this.onLiquidPipesLayer = onLiquidPipesLayer;
    }

    public boolean isOnGasPipesLayer() {
        return onGasPipesLayer;
    }

    @Deprecated
    public void setOnGasPipesLayer(boolean onGasPipesLayer) {
        this.onGasPipesLayer = onGasPipesLayer;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initOnGasPipesLayer(boolean onGasPipesLayer) {
        this.onGasPipesLayer = onGasPipesLayer;
    }

    public boolean isOnAutomationLayer() {
        return onAutomationLayer;
    }

    @Deprecated
    public void setOnAutomationLayer(boolean onAutomationLayer) {
        this.onAutomationLayer = onAutomationLayer;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initOnAutomationLayer(boolean onAutomationLayer) {
        this.onAutomationLayer = onAutomationLayer;
    }

    /**
     * The generator was constructed during load with this type and the current database. Replacing
     * it through set or init swaps in another object.
     */
    @Override
    public @NonNull
    BuildPanelDescriptionGenerator getBuildPanelDescriptionGenerator() {
        return buildPanelDescriptionGenerator;
    }

    @Deprecated
    public void setBuildPanelDescriptionGenerator(@NonNull BuildPanelDescriptionGenerator buildPanelDescriptionGenerator
    ) {
        this.buildPanelDescriptionGenerator = buildPanelDescriptionGenerator;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initBuildPanelDescriptionGenerator(@NonNull BuildPanelDescriptionGenerator
        buildPanelDescriptionGenerator) {
        this.buildPanelDescriptionGenerator = buildPanelDescriptionGenerator;
    }

    public @NonNull
    BuildPanelDescriptionGenerator requireBuildPanelDescriptionGenerator() {
        @NonNull
        BuildPanelDescriptionGenerator buildPanelDescriptionGenerator;
        @Nullable
        BuildPanelDescriptionGenerator nullableBuildPanelDescriptionGenerator = getBuildPanelDescriptionGenerator();
        if (nullableBuildPanelDescriptionGenerator == null) {
            throw new NullPointerException(SafeStringFormatter
                    .stringFormat("Did not expect null %s in %s", "buildPanelDescriptionGenerator", this));
        } else {
            buildPanelDescriptionGenerator = nullableBuildPanelDescriptionGenerator;
        }

        return buildPanelDescriptionGenerator;
    }

    public boolean hasBuildPanelDescriptionGenerator() {
        return getBuildPanelDescriptionGenerator() != null;
    }

    /**
     * Defaults to whatever BuildingTypeHelper computed from this type during load when the file
     * had no key.
     */
    public @NonNull
    RequiringList<@NonNull String> getBuildingCategoryIds() {
        return buildingCategoryIds;
    }

    @Deprecated
    public void setBuildingCategoryIds(@NonNull RequiringList<@NonNull String> buildingCategoryIds) {
        this.buildingCategoryIds = buildingCategoryIds;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initBuildingCategoryIds(@NonNull RequiringList<@NonNull String> buildingCategoryIds) {
        this.buildingCategoryIds = buildingCategoryIds;
    }

    /**
     * Empties the category list in place, then passes true to forceDatabasesToBeReloadedNextTime.
     */
    @Deprecated
    public void clearBuildingCategoryIds() {
        requireBuildingCategoryIds().clear();
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public @NonNull
    RequiringList<@NonNull String> requireBuildingCategoryIds() {
        @NonNull
        RequiringList<@NonNull String> buildingCategoryIds;
        @Nullable
        RequiringList<@NonNull String> nullableBuildingCategoryIds = getBuildingCategoryIds();
        if (nullableBuildingCategoryIds == null) {
            throw new NullPointerException(SafeStringFormatter
                    .stringFormat("Did not expect null %s in %s", "buildingCategoryIds", this));
        } else {
            buildingCategoryIds = nullableBuildingCategoryIds;
        }

        return buildingCategoryIds;
    }

    public boolean hasBuildingCategoryIds() {
        return getBuildingCategoryIds() != null;
    }

    /**
     * Null unless configured; the has method below reports whether a foundation pattern was given.
     */
    public @Nullable
    ElementPattern getRemoveInstanceAfterWorldGenerationUnlessFoundationMatches() {
        return removeInstanceAfterWorldGenerationUnlessFoundationMatches;
    }

    @Deprecated
    public void setRemoveInstanceAfterWorldGenerationUnlessFoundationMatches(
            @Nullable ElementPattern removeInstanceAfterWorldGenerationUnlessFoundationMatches) {
        this.removeInstanceAfterWorldGenerationUnlessFoundationMatches =
                removeInstanceAfterWorldGenerationUnlessFoundationMatches;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initRemoveInstanceAfterWorldGenerationUnlessFoundationMatches(@Nullable ElementPattern
        removeInstanceAfterWorldGenerationUnlessFoundationMatches) {
        this.removeInstanceAfterWorldGenerationUnlessFoundationMatches =
                removeInstanceAfterWorldGenerationUnlessFoundationMatches;
    }

    public @NonNull
    ElementPattern requireRemoveInstanceAfterWorldGenerationUnlessFoundationMatches() {
        @NonNull
        ElementPattern removeInstanceAfterWorldGenerationUnlessFoundationMatches;
        @Nullable
        ElementPattern nullableRemoveInstanceAfterWorldGenerationUnlessFoundationMatches = getRemoveInstanceAfterWorldGenerationUnlessFoundationMatches();
        if (nullableRemoveInstanceAfterWorldGenerationUnlessFoundationMatches == null) {
            throw new NullPointerException(SafeStringFormatter
                    .stringFormat("Did not expect null %s in %s", "removeInstanceAfterWorldGenerationUnlessFoundationMatches", this));
        } else {
            removeInstanceAfterWorldGenerationUnlessFoundationMatches = nullableRemoveInstanceAfterWorldGenerationUnlessFoundationMatches;
        }

        return removeInstanceAfterWorldGenerationUnlessFoundationMatches;
    }

    public boolean hasRemoveInstanceAfterWorldGenerationUnlessFoundationMatches() {
        return getRemoveInstanceAfterWorldGenerationUnlessFoundationMatches() != null;
    }

    /**
     * Null unless configured, like the foundation pattern.
     */
    public @Nullable
    ElementPattern getRemoveInstanceAfterWorldGenerationUnlessCeilingMatches() {
        return removeInstanceAfterWorldGenerationUnlessCeilingMatches;
    }

    @Deprecated
    public void setRemoveInstanceAfterWorldGenerationUnlessCeilingMatches(
            @Nullable ElementPattern removeInstanceAfterWorldGenerationUnlessCeilingMatches) {
        this.removeInstanceAfterWorldGenerationUnlessCeilingMatches =
                removeInstanceAfterWorldGenerationUnlessCeilingMatches;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initRemoveInstanceAfterWorldGenerationUnlessCeilingMatches(@Nullable ElementPattern
        removeInstanceAfterWorldGenerationUnlessCeilingMatches) {
        this.removeInstanceAfterWorldGenerationUnlessCeilingMatches =
                removeInstanceAfterWorldGenerationUnlessCeilingMatches;
    }

    public @NonNull
    ElementPattern requireRemoveInstanceAfterWorldGenerationUnlessCeilingMatches() {
        @NonNull
        ElementPattern removeInstanceAfterWorldGenerationUnlessCeilingMatches;
        @Nullable
        ElementPattern nullableRemoveInstanceAfterWorldGenerationUnlessCeilingMatches = getRemoveInstanceAfterWorldGenerationUnlessCeilingMatches();
        if (nullableRemoveInstanceAfterWorldGenerationUnlessCeilingMatches == null) {
            throw new NullPointerException(SafeStringFormatter
                    .stringFormat("Did not expect null %s in %s", "removeInstanceAfterWorldGenerationUnlessCeilingMatches", this));
        } else {
            removeInstanceAfterWorldGenerationUnlessCeilingMatches = nullableRemoveInstanceAfterWorldGenerationUnlessCeilingMatches;
        }

        return removeInstanceAfterWorldGenerationUnlessCeilingMatches;
    }

    public boolean hasRemoveInstanceAfterWorldGenerationUnlessCeilingMatches() {
        return getRemoveInstanceAfterWorldGenerationUnlessCeilingMatches() != null;
    }

    /**
     * Returns the loaded flag. Together with configurableColourUsesSpine it selects which colour
     * map assertValid expects to be filled.
     */
    @Override
    public boolean hasConfigurableColour() {
        return hasConfigurableColour;
    }

    @Deprecated
    public void setHasConfigurableColour(boolean hasConfigurableColour) {
        this.hasConfigurableColour = hasConfigurableColour;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initHasConfigurableColour(boolean hasConfigurableColour) {
        this.hasConfigurableColour = hasConfigurableColour;
    }

    /**
     * Must be non-empty when configurable colour uses Spine and empty in every other case.
     */
    @Override
    public @NonNull
    StringStringMap getColourSkinLabelMap() {
        return colourSkinLabelMap;
    }

    @Deprecated
    public void setColourSkinLabelMap(@NonNull StringStringMap colourSkinLabelMap) {
        this.colourSkinLabelMap = colourSkinLabelMap;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initColourSkinLabelMap(@NonNull StringStringMap colourSkinLabelMap) {
        this.colourSkinLabelMap = colourSkinLabelMap;
    }

    public @NonNull
    StringStringMap requireColourSkinLabelMap() {
        @NonNull
        StringStringMap colourSkinLabelMap;
        @Nullable
        StringStringMap nullableColourSkinLabelMap = getColourSkinLabelMap();
        if (nullableColourSkinLabelMap == null) {
            throw new NullPointerException(SafeStringFormatter
                    .stringFormat("Did not expect null %s in %s", "colourSkinLabelMap", this));
        } else {
            colourSkinLabelMap = nullableColourSkinLabelMap;
        }

        return colourSkinLabelMap;
    }

    public boolean hasColourSkinLabelMap() {
        return getColourSkinLabelMap() != null;
    }

    /**
     * Must be non-null when configurable colour uses Spine, and null in every other case.
     */
    public @Nullable
    String getDefaultColourSkinLabel() {
        return defaultColourSkinLabel;
    }

    @Deprecated
    public void setDefaultColourSkinLabel(@Nullable String defaultColourSkinLabel) {
        this.defaultColourSkinLabel = defaultColourSkinLabel;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initDefaultColourSkinLabel(@Nullable String defaultColourSkinLabel) {
        this.defaultColourSkinLabel = defaultColourSkinLabel;
    }

    public @NonNull
    String requireDefaultColourSkinLabel() {
        @NonNull
        String defaultColourSkinLabel;
        @Nullable
        String nullableDefaultColourSkinLabel = getDefaultColourSkinLabel();
        if (nullableDefaultColourSkinLabel == null) {
            throw new NullPointerException(SafeStringFormatter
                    .stringFormat("Did not expect null %s in %s", "defaultColourSkinLabel", this));
        } else {
            defaultColourSkinLabel = nullableDefaultColourSkinLabel;
        }

        return defaultColourSkinLabel;
    }

    public boolean hasDefaultColourSkinLabel() {
        return getDefaultColourSkinLabel() != null;
    }

    /**
     * Defaults to true, so a type that sets only hasConfigurableColour=true is validated as
     * Spine-coloured and needs a skin map and default skin label.
     */
    public boolean isConfigurableColourUsesSpine() {
        return configurableColourUsesSpine;
    }

    @Deprecated
    public void setConfigurableColourUsesSpine(boolean configurableColourUsesSpine) {
        this.configurableColourUsesSpine = configurableColourUsesSpine;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initConfigurableColourUsesSpine(boolean configurableColourUsesSpine) {
        this.configurableColourUsesSpine = configurableColourUsesSpine;
    }

    /**
     * Must be non-empty when configurable colour uses hue instead of Spine, and empty otherwise.
     */
    @Override
    public @NonNull
    StringFloatMap getColourHueMap() {
        return colourHueMap;
    }

    @Deprecated
    public void setColourHueMap(@NonNull StringFloatMap colourHueMap) {
        this.colourHueMap = colourHueMap;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initColourHueMap(@NonNull StringFloatMap colourHueMap) {
        this.colourHueMap = colourHueMap;
    }

    public @NonNull
    StringFloatMap requireColourHueMap() {
        @NonNull
        StringFloatMap colourHueMap;
        @Nullable
        StringFloatMap nullableColourHueMap = getColourHueMap();
        if (nullableColourHueMap == null) {
            throw new NullPointerException(SafeStringFormatter
                    .stringFormat("Did not expect null %s in %s", "colourHueMap", this));
        } else {
            colourHueMap = nullableColourHueMap;
        }

        return colourHueMap;
    }

    public boolean hasColourHueMap() {
        return getColourHueMap() != null;
    }

    /**
     * Only checked for being finite; the 0..1 bound applies to lightHue, not here.
     */
    public float getDefaultColourHue() {
        return defaultColourHue;
    }

    @Deprecated
    public void setDefaultColourHue(float defaultColourHue) {
        this.defaultColourHue = defaultColourHue;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initDefaultColourHue(float defaultColourHue) {
        this.defaultColourHue = defaultColourHue;
    }

    /**
     * Null unless configured; overrides the interface accessor, as do the require and has methods.
     */
    public @Nullable
    String getConfigurableColourRequiresResearchNodeId() {
        return configurableColourRequiresResearchNodeId;
    }

    @Deprecated
    public void setConfigurableColourRequiresResearchNodeId(@Nullable String
        configurableColourRequiresResearchNodeId) {
        this.configurableColourRequiresResearchNodeId = configurableColourRequiresResearchNodeId;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initConfigurableColourRequiresResearchNodeId(@Nullable String configurableColourRequiresResearchNodeId
    ) {
        this.configurableColourRequiresResearchNodeId = configurableColourRequiresResearchNodeId;
    }

    @Override
    public @NonNull
    String requireConfigurableColourRequiresResearchNodeId() {
        @NonNull
        String configurableColourRequiresResearchNodeId;
        @Nullable
        String nullableConfigurableColourRequiresResearchNodeId = getConfigurableColourRequiresResearchNodeId();
        if (nullableConfigurableColourRequiresResearchNodeId == null) {
            throw new NullPointerException(SafeStringFormatter
                    .stringFormat("Did not expect null %s in %s", "configurableColourRequiresResearchNodeId", this));
        } else {
            configurableColourRequiresResearchNodeId = nullableConfigurableColourRequiresResearchNodeId;
        }

        return configurableColourRequiresResearchNodeId;
    }

    @Override
    public boolean hasConfigurableColourRequiresResearchNodeId() {
        return getConfigurableColourRequiresResearchNodeId() != null;
    }

    /**
     * Null unless configured; overrides the interface accessor used for locale sorting.
     */
    @Nullable
    @Override
    public String getSortableCategory() {
        return sortableCategory;
    }

    @Deprecated
    public void setSortableCategory(@Nullable String sortableCategory) {
        this.sortableCategory = sortableCategory;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

    public void initSortableCategory(@Nullable String sortableCategory) {
        this.sortableCategory = sortableCategory;
    }

    public @NonNull
    String requireSortableCategory() {
        @NonNull
        String sortableCategory;
        @Nullable
        String nullableSortableCategory = getSortableCategory();
        if (nullableSortableCategory == null) {
            throw new NullPointerException(SafeStringFormatter
                    .stringFormat("Did not expect null %s in %s", "sortableCategory", this));
        } else {
            sortableCategory = nullableSortableCategory;
        }

        return sortableCategory;
    }

    public boolean hasSortableCategory() {
        return getSortableCategory() != null;
    }

	/**
	 * Defaults to the same "A %s." text as buildTooltip when the file gives no quote. It is a
	 * plain String, so getAllUntranslatedStrings omits it.
	 */
	public
	@NonNull String getQuote() {
		return quote;
	}

	@Deprecated
	public
	void setQuote(@NonNull String quote) {
		this.quote = quote;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public
	void initQuote(@NonNull String quote) {
		this.quote = quote;
	}

	public
	@NonNull String requireQuote() {
		@NonNull String quote = getQuote();
		if (quote == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "quote", this));
		}
		return quote;
	}

	public
	boolean hasQuote() {
		return getQuote() != null;
	}

	/**
	 * Loaded flag; when true, assertValid requires both a bone name and a bone value.
	 */
	public
	boolean hasRotatableBone() {
		return hasRotatableBone;
	}
	
	@Deprecated
	public
	void setHasRotatableBone(boolean hasRotatableBone) {
		this.hasRotatableBone = hasRotatableBone;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public
	void initHasRotatableBone(boolean hasRotatableBone) {
		this.hasRotatableBone = hasRotatableBone;
	}

	/**
	 * Required non-null when hasRotatableBone is true.
	 */
	public @Nullable
	String getRotatableBoneName() {
		return rotatableBoneName;
	}
	
	@Deprecated
	public
	void setRotatableBoneName(@Nullable String rotatableBoneName) {
		this.rotatableBoneName = rotatableBoneName;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public
	void initRotatableBoneName(@Nullable String rotatableBoneName) {
		this.rotatableBoneName = rotatableBoneName;
    }

	public
	@NonNull String requireRotatableBoneName() {
		String rotatableBoneName = getRotatableBoneName();
		if (rotatableBoneName == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "rotatableBoneName", this));
		}
		return rotatableBoneName;
	}

	public
	boolean hasRotatableBoneName() {
		return getRotatableBoneName() != null;
	}

    /**
     * Required non-null when hasRotatableBone is true.
     */
    public
    @Nullable RotatableSpineBoneValue getRotatableBoneValue() {
        return rotatableBoneValue;
    }

	@Deprecated
    public
    void setRotatableBoneValue(@Nullable RotatableSpineBoneValue rotatableBoneValue) {
        this.rotatableBoneValue = rotatableBoneValue;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }

	public
	void initRotatableBoneValue(@Nullable RotatableSpineBoneValue rotatableBoneValue) {
		this.rotatableBoneValue = rotatableBoneValue;
	}

    public
	@NonNull RotatableSpineBoneValue requireRotatableBoneValue() {
		RotatableSpineBoneValue rotatableBoneValue = getRotatableBoneValue();
		if (rotatableBoneValue == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "rotatableBoneValue", this));
		}
		return rotatableBoneValue;
	}

	public
	boolean hasRotatableBoneValue() {
		return getRotatableBoneValue() != null;
	}

	/**
	 * Defaults to 0.
	 */
	public
	float getRotatableBoneMinimum() {
		return rotatableBoneMinimum;
	}
	
	@Deprecated
	public
	void setRotatableBoneMinimum(float rotatableBoneMinimum) {
		this.rotatableBoneMinimum = rotatableBoneMinimum;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public
	void initRotatableBoneMinimum(float rotatableBoneMinimum) {
		this.rotatableBoneMinimum = rotatableBoneMinimum;
	}

	/**
	 * Greater-than-zero test, so the default 0 reports false.
	 */
	public
	boolean hasRotatableBoneMinimum() {
		return getRotatableBoneMinimum() > 0.0f;
	}

	/**
	 * Defaults to 360.
	 */
	public
	float getRotatableBoneMaximum() {
		return rotatableBoneMaximum;
	}
	
	@Deprecated
	public
	void setRotatableBoneMaximum(float rotatableBoneMaximum) {
		this.rotatableBoneMaximum = rotatableBoneMaximum;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public
	void initRotatableBoneMaximum(float rotatableBoneMaximum) {
		this.rotatableBoneMaximum = rotatableBoneMaximum;
	}

	/**
	 * The three rotated tileset ids default to null and have no fallback; pendingBuildTilesetId
	 * ignores them.
	 */
	@Override
	public @Nullable
	String getRotated90TilesetId() {
		return rotated90TilesetId;
	}
	
	@Deprecated
	public
	void setRotated90TilesetId(@Nullable String rotated90TilesetId) {
		this.rotated90TilesetId = rotated90TilesetId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public
	void initRotated90TilesetId(@Nullable String rotated90TilesetId) {
		this.rotated90TilesetId = rotated90TilesetId;
	}

	public
	@NonNull String requireRotated90TilesetId() {
		String rotated90TilesetId = getRotated90TilesetId();
		if (rotated90TilesetId == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "rotated90TilesetId", this));
		}
		return rotated90TilesetId;
	}

	@Override
	public
	boolean hasRotated90TilesetId() {
		return getRotated90TilesetId() != null;
	}

	@Override
	public @Nullable
	String getRotated180TilesetId() {
		return rotated180TilesetId;
	}
	
	@Deprecated
	public
	void setRotated180TilesetId(@Nullable String rotated180TilesetId) {
		this.rotated180TilesetId = rotated180TilesetId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public
	void initRotated180TilesetId(@Nullable String rotated180TilesetId) {
		this.rotated180TilesetId = rotated180TilesetId;
	}

	public
	@NonNull String requireRotated180TilesetId() {
		String rotated180TilesetId = getRotated180TilesetId();
		if (rotated180TilesetId == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "rotated180TilesetId", this));
		}
		return rotated180TilesetId;
	}

	@Override
	public
	boolean hasRotated180TilesetId() {
		return getRotated180TilesetId() != null;
	}

	@Override
	public @Nullable
	String getRotated270TilesetId() {
		return rotated270TilesetId;
	}
	
	@Deprecated
	public
	void setRotated270TilesetId(@Nullable String rotated270TilesetId) {
		this.rotated270TilesetId = rotated270TilesetId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public
	void initRotated270TilesetId(@Nullable String rotated270TilesetId) {
		this.rotated270TilesetId = rotated270TilesetId;
	}

	public
	@NonNull String requireRotated270TilesetId() {
		String rotated270TilesetId = getRotated270TilesetId();
		if (rotated270TilesetId == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "rotated270TilesetId", this));
		}
		return rotated270TilesetId;
	}

	@Override
	public
	boolean hasRotated270TilesetId() {
		return getRotated270TilesetId() != null;
	}

	/**
	 * Null unless configured.
	 */
	@Override
	public @Nullable
	String getSelectionBoundsId() {
		return selectionBoundsId;
	}

	@Deprecated
	public
	void setSelectionBoundsId(@Nullable String selectionBoundsId) {
		this.selectionBoundsId = selectionBoundsId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public
	void initSelectionBoundsId(@Nullable String selectionBoundsId) {
		this.selectionBoundsId = selectionBoundsId;
	}

	@Override
	public
	@NonNull String requireSelectionBoundsId() {
		String selectionBoundsId = getSelectionBoundsId();
		if (selectionBoundsId == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "selectionBoundsId", this));
		}
		return selectionBoundsId;
	}

	@Override
	public
	boolean hasSelectionBoundsId() {
		return getSelectionBoundsId() != null;
	}

	/**
	 * Non-null after load by default. AutomaticFMODEventer.applyTo was applied to the loaded
	 * value, so one installed later through set or init has not had that call applied.
	 */
	@Override
	public RequiringCollectionLoaders.RuntimeStateCollection getSpineConfig() {
		return spineConfig;
	}

	@Deprecated
	public
	void setSpineConfig(RequiringCollectionLoaders.RuntimeStateCollection spineConfig) {
		this.spineConfig = spineConfig;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public
	void initSpineConfig(RequiringCollectionLoaders.RuntimeStateCollection spineConfig) {
		this.spineConfig = spineConfig;
	}

	@Override
	public
	RequiringCollectionLoaders.@NonNull RuntimeStateCollection requireSpineConfig() {
		RequiringCollectionLoaders.RuntimeStateCollection spineConfig = getSpineConfig();
		if (spineConfig == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "spineConfig", this));
		}
		return spineConfig;
	}

	@Override
	public
	boolean hasSpineConfig() {
		return getSpineConfig() != null;
	}

	/**
	 * Defaults to an empty map; assertValid checks it is non-null.
	 */
	@Override
	public
	StringFloatMap getSpineAnimationMix() {
		return spineAnimationMix;
	}

	@Deprecated
	public
	void setSpineAnimationMix(StringFloatMap spineAnimationMix) {
		this.spineAnimationMix = spineAnimationMix;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public
	void initSpineAnimationMix(StringFloatMap spineAnimationMix) {
		this.spineAnimationMix = spineAnimationMix;
	}

	@Override
	public
	@NonNull StringFloatMap requireSpineAnimationMix() {
		StringFloatMap spineAnimationMix = getSpineAnimationMix();
		if (spineAnimationMix == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "spineAnimationMix", this));
		}
		return spineAnimationMix;
	}

	@Override
	public
	boolean hasSpineAnimationMix() {
		return getSpineAnimationMix() != null;
	}

	/**
	 * Defaults to false.
	 */
	public
	boolean isSpineRenderedAboveLiquid() {
		return spineRenderedAboveLiquid;
	}

	@Deprecated
	public
	void setSpineRenderedAboveLiquid(boolean spineRenderedAboveLiquid) {
		this.spineRenderedAboveLiquid = spineRenderedAboveLiquid;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public
	void initSpineRenderedAboveLiquid(boolean spineRenderedAboveLiquid) {
		this.spineRenderedAboveLiquid = spineRenderedAboveLiquid;
	}

	/**
	 * Empty by default. hasAnyAbsorptionSlotBasedOnPowerConsumedPercent and assertValid iterate
	 * over it.
	 */
	@Override
	public
	RequiringCollectionLoaders.@NonNull InputMassDefinitionCollection getInputMassDefinitions() {
		return inputMassDefinitions;
	}

	@Deprecated
	public
	void setInputMassDefinitions(RequiringCollectionLoaders.@NonNull InputMassDefinitionCollection inputMassDefinitions) {
		this.inputMassDefinitions = inputMassDefinitions;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public
	void initInputMassDefinitions(RequiringCollectionLoaders.@NonNull InputMassDefinitionCollection inputMassDefinitions) {
		this.inputMassDefinitions = inputMassDefinitions;
	}

	@Override
	public
	RequiringCollectionLoaders.@NonNull InputMassDefinitionCollection requireInputMassDefinitions() {
		RequiringCollectionLoaders.@NonNull InputMassDefinitionCollection inputMassDefinitions = getInputMassDefinitions();
		if (inputMassDefinitions == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "inputMassDefinitions", this));
		}
		return inputMassDefinitions;
	}

	public
	boolean hasInputMassDefinitions() {
		return getInputMassDefinitions() != null;
	}

	/**
	 * Null unless configured; the require and has methods override interface members.
	 */
	public
	@Nullable ConversionLogic getConversionLogic() {
		return conversionLogic;
	}

	@Deprecated
	public
	void setConversionLogic(@Nullable ConversionLogic conversionLogic) {
		this.conversionLogic = conversionLogic;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public
	void initConversionLogic(@Nullable ConversionLogic conversionLogic) {
		this.conversionLogic = conversionLogic;
	}

	@Override
	public
	@NonNull ConversionLogic requireConversionLogic() {
		ConversionLogic conversionLogic = getConversionLogic();
		if (conversionLogic == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "conversionLogic", this));
		}
		return conversionLogic;
	}

	@Override
	public
	boolean hasConversionLogic() {
		return getConversionLogic() != null;
	}

	/**
	 * Empty by default; assertValid runs the collection's own assertValid.
	 */
	@Override
	public
	RequiringCollectionLoaders.@NonNull OutputMassDefinitionCollection getOutputMassDefinitions() {
		return outputMassDefinitions;
	}

	@Deprecated
	public
	void setOutputMassDefinitions(RequiringCollectionLoaders.@NonNull OutputMassDefinitionCollection outputMassDefinitions) {
		this.outputMassDefinitions = outputMassDefinitions;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public
	void initOutputMassDefinitions(RequiringCollectionLoaders.@NonNull OutputMassDefinitionCollection outputMassDefinitions) {
		this.outputMassDefinitions = outputMassDefinitions;
	}

	@Override
	public
	RequiringCollectionLoaders.@NonNull OutputMassDefinitionCollection requireOutputMassDefinitions() {
		RequiringCollectionLoaders.@NonNull OutputMassDefinitionCollection outputMassDefinitions = getOutputMassDefinitions();
		if (outputMassDefinitions == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "outputMassDefinitions", this));
		}
		return outputMassDefinitions;
	}

	public
	boolean hasOutputMassDefinitions() {
		return getOutputMassDefinitions() != null;
	}

	/**
	 * TargetSuppliedMassListInitialiser.DEFAULT unless configured.
	 */
	@Override
	public
	@NonNull TargetSuppliedMassListInitialiser getTargetSuppliedMassListInitialiser() {
		return targetSuppliedMassListInitialiser;
	}

	@Deprecated
	public
	void setTargetSuppliedMassListInitialiser(@NonNull TargetSuppliedMassListInitialiser targetSuppliedMassListInitialiser) {
		this.targetSuppliedMassListInitialiser = targetSuppliedMassListInitialiser;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}

	public
	void initTargetSuppliedMassListInitialiser(@NonNull TargetSuppliedMassListInitialiser targetSuppliedMassListInitialiser) {
		this.targetSuppliedMassListInitialiser = targetSuppliedMassListInitialiser;
	}

	public
	@NonNull TargetSuppliedMassListInitialiser requireTargetSuppliedMassListInitialiser() {
		@NonNull TargetSuppliedMassListInitialiser targetSuppliedMassListInitialiser = getTargetSuppliedMassListInitialiser();
		if (targetSuppliedMassListInitialiser == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "targetSuppliedMassListInitialiser", this));
		}
		return targetSuppliedMassListInitialiser;
	}

	public
	boolean hasTargetSuppliedMassListInitialiser() {
		return getTargetSuppliedMassListInitialiser() != null;
	}

	/**
	 * pendingBuildTilesetId took its default from this value during load, so setting it later does
	 * not change the pending build tileset.
	 */
	@Override
	public @Nullable
	String getTilesetId() {
		return tilesetId;
	}
	
	@Deprecated
	public
	void setTilesetId(@Nullable String tilesetId) {
		this.tilesetId = tilesetId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public
	void initTilesetId(@Nullable String tilesetId) {
		this.tilesetId = tilesetId;
	}

	@Override
	public
	@NonNull String requireTilesetId() {
		String tilesetId = getTilesetId();
		if (tilesetId == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "tilesetId", this));
		}
		return tilesetId;
	}

	@Override
	public
	boolean hasTilesetId() {
		return getTilesetId() != null;
	}

	/**
	 * Third in the fallback order for pendingBuildTilesetId.
	 */
	public @Nullable
	String getBelowTilesetId() {
		return belowTilesetId;
	}
	
	@Deprecated
	public
	void setBelowTilesetId(@Nullable String belowTilesetId) {
		this.belowTilesetId = belowTilesetId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public
	void initBelowTilesetId(@Nullable String belowTilesetId) {
		this.belowTilesetId = belowTilesetId;
	}

	public
	@NonNull String requireBelowTilesetId() {
		String belowTilesetId = getBelowTilesetId();
		if (belowTilesetId == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "belowTilesetId", this));
		}
		return belowTilesetId;
	}

	public
	boolean hasBelowTilesetId() {
		return getBelowTilesetId() != null;
	}

	/**
	 * Second in the fallback order for pendingBuildTilesetId.
	 */
	public @Nullable
	String getAboveTilesetId() {
		return aboveTilesetId;
	}
	
	@Deprecated
	public
	void setAboveTilesetId(@Nullable String aboveTilesetId) {
		this.aboveTilesetId = aboveTilesetId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public
	void initAboveTilesetId(@Nullable String aboveTilesetId) {
		this.aboveTilesetId = aboveTilesetId;
	}

	public
	@NonNull String requireAboveTilesetId() {
		String aboveTilesetId = getAboveTilesetId();
		if (aboveTilesetId == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "aboveTilesetId", this));
		}
		return aboveTilesetId;
	}

	public
	boolean hasAboveTilesetId() {
		return getAboveTilesetId() != null;
	}

	/**
	 * Has no part in the pendingBuildTilesetId fallback.
	 */
	public @Nullable
	String getTopperTilesetId() {
		return topperTilesetId;
	}
	
	@Deprecated
	public
	void setTopperTilesetId(@Nullable String topperTilesetId) {
		this.topperTilesetId = topperTilesetId;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	
	public
	void initTopperTilesetId(@Nullable String topperTilesetId) {
		this.topperTilesetId = topperTilesetId;
	}

	public
	@NonNull String requireTopperTilesetId() {
		String topperTilesetId = getTopperTilesetId();
		if (topperTilesetId == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "topperTilesetId", this));
		}
		return topperTilesetId;
	}

	public
	boolean hasTopperTilesetId() {
		return getTopperTilesetId() != null;
	}

	/**
	 * The first non-null of tilesetId, aboveTilesetId and belowTilesetId when the file had no key,
	 * or null if all three were absent.
	 */
	@Override
	public @Nullable
	String getPendingBuildTilesetId() {
		return pendingBuildTilesetId;
	}

  @Deprecated
  public void setPendingBuildTilesetId(final @Nullable String pendingBuildTilesetId) {
    this.pendingBuildTilesetId = pendingBuildTilesetId;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initPendingBuildTilesetId(final @Nullable String pendingBuildTilesetId) {
    this.pendingBuildTilesetId = pendingBuildTilesetId;
  }

  public @NonNull String requirePendingBuildTilesetId() {
    @Nullable String pendingBuildTilesetId = getPendingBuildTilesetId();
    if (pendingBuildTilesetId == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "pendingBuildTilesetId", this));
    }
    return pendingBuildTilesetId;
  }

  @Override
  public boolean hasPendingBuildTilesetId() {
    return getPendingBuildTilesetId() != null;
  }

  /**
   * Changing the label later does not update buildLabel or researchLabel, which copied it during
   * load.
   */
  @Override
  public @NonNull UntranslatedString getLabel() {
    return label;
  }

  @Deprecated
  public void setLabel(final @NonNull UntranslatedString label) {
    this.label = label;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initLabel(final @NonNull UntranslatedString label) {
    this.label = label;
  }

  public @NonNull UntranslatedString requireLabel() {
    @NonNull UntranslatedString label = getLabel();
    if (label == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "label", this));
    }
    return label;
  }

  public boolean hasLabel() {
    return getLabel() != null;
  }

  /**
   * Defaults to the build tooltip text during load.
   */
  @Override
  public @NonNull UntranslatedString getTooltip() {
    return tooltip;
  }

  @Deprecated
  public void setTooltip(final @NonNull UntranslatedString tooltip) {
    this.tooltip = tooltip;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initTooltip(final @NonNull UntranslatedString tooltip) {
    this.tooltip = tooltip;
  }

  public @NonNull UntranslatedString requireTooltip() {
    @NonNull UntranslatedString tooltip = getTooltip();
    if (tooltip == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "tooltip", this));
    }
    return tooltip;
  }

  public boolean hasTooltip() {
    return getTooltip() != null;
  }

  /**
   * Defaults to 1; assertValid requires 1..3 and uses it as the bound for worldTileDx.
   */
  @Override
  public int getWorldTileWidth() {
    return worldTileWidth;
  }

  @Deprecated
  public void setWorldTileWidth(final int worldTileWidth) {
    this.worldTileWidth = worldTileWidth;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initWorldTileWidth(final int worldTileWidth) {
    this.worldTileWidth = worldTileWidth;
  }

  /**
   * Defaults to 1; assertValid requires 1..3 and uses it as the bound for worldTileDy.
   */
  @Override
  public int getWorldTileHeight() {
    return worldTileHeight;
  }

  @Deprecated
  public void setWorldTileHeight(final int worldTileHeight) {
    this.worldTileHeight = worldTileHeight;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initWorldTileHeight(final int worldTileHeight) {
    this.worldTileHeight = worldTileHeight;
  }

  /**
   * Must satisfy 0 <= dx < worldTileWidth; for a width of 2, only 0 and 1 pass.
   */
  @Override
  public int getWorldTileDx() {
    return worldTileDx;
  }

  @Deprecated
  public void setWorldTileDx(final int worldTileDx) {
    this.worldTileDx = worldTileDx;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initWorldTileDx(final int worldTileDx) {
    this.worldTileDx = worldTileDx;
  }

  /**
   * Must satisfy 0 <= dy < worldTileHeight; the default height of 1 forces dy to be 0.
   */
  @Override
  public int getWorldTileDy() {
    return worldTileDy;
  }

  @Deprecated
  public void setWorldTileDy(final int worldTileDy) {
    this.worldTileDy = worldTileDy;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initWorldTileDy(final int worldTileDy) {
    this.worldTileDy = worldTileDy;
  }

  /**
   * Null unless configured.
   */
  @Override
  public @Nullable RequiringList<@NonNull IntPair> getCustomAffectedPoints() {
    return customAffectedPoints;
  }

  @Deprecated
  public void setCustomAffectedPoints(final @Nullable RequiringList<@NonNull IntPair> customAffectedPoints) {
    this.customAffectedPoints = customAffectedPoints;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initCustomAffectedPoints(final @Nullable RequiringList<@NonNull IntPair> customAffectedPoints) {
    this.customAffectedPoints = customAffectedPoints;
  }

  /**
   * Throws NullPointerException through requireCustomAffectedPoints when no list is set, before
   * the reload flag is touched; otherwise it empties the list in place.
   */
  @Deprecated
  public void clearCustomAffectedPoints() {
    RequiringList<@NonNull IntPair> list = requireCustomAffectedPoints();
    list.clear();
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  @Override
  public @NonNull RequiringList<@NonNull IntPair> requireCustomAffectedPoints() {
    RequiringList<@NonNull IntPair> customAffectedPoints = getCustomAffectedPoints();
    if (customAffectedPoints == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "customAffectedPoints", this));
    }
    return customAffectedPoints;
  }

  @Override
  public boolean hasCustomAffectedPoints() {
    return getCustomAffectedPoints() != null;
  }

  /**
   * Defaults to 0.
   */
  @Override
  public int getZIndex() {
    return zIndex;
  }

  @Deprecated
  public void setZIndex(final int zIndex) {
    this.zIndex = zIndex;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initZIndex(final int zIndex) {
    this.zIndex = zIndex;
  }

  /**
   * Empty list by default, never null after load.
   */
  @Override
  public @NonNull RequiringList<@NonNull String> getRequiredResearchNodeIds() {
    return requiredResearchNodeIds;
  }

  @Deprecated
  public void setRequiredResearchNodeIds(final @NonNull RequiringList<@NonNull String> requiredResearchNodeIds) {
    this.requiredResearchNodeIds = requiredResearchNodeIds;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initRequiredResearchNodeIds(final @NonNull RequiringList<@NonNull String> requiredResearchNodeIds) {
    this.requiredResearchNodeIds = requiredResearchNodeIds;
  }

  /**
   * Empties the research requirement list in place, then passes true to
   * forceDatabasesToBeReloadedNextTime.
   */
  @Deprecated
  public void clearRequiredResearchNodeIds() {
    RequiringList<@NonNull String> list = requireRequiredResearchNodeIds();
    list.clear();
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public @NonNull RequiringList<@NonNull String> requireRequiredResearchNodeIds() {
    @NonNull RequiringList<@NonNull String> requiredResearchNodeIds = getRequiredResearchNodeIds();
    if (requiredResearchNodeIds == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "requiredResearchNodeIds", this));
    }
    return requiredResearchNodeIds;
  }

  public boolean hasRequiredResearchNodeIds() {
    return getRequiredResearchNodeIds() != null;
  }

  /**
   * Built from the build icon during load when absent; assertValid checks that the file exists
   * whenever it is non-null.
   */
  @Override
  public @Nullable OniFilename getResearchIcon() {
    return researchIcon;
  }

  @Deprecated
  public void setResearchIcon(final @Nullable OniFilename researchIcon) {
    this.researchIcon = researchIcon;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initResearchIcon(final @Nullable OniFilename researchIcon) {
    this.researchIcon = researchIcon;
  }

  @Override
  public @NonNull OniFilename requireResearchIcon() {
    @Nullable OniFilename researchIcon = getResearchIcon();
    if (researchIcon == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "researchIcon", this));
    }
    return researchIcon;
  }

  @Override
  public boolean hasResearchIcon() {
    return getResearchIcon() != null;
  }

  /**
   * Equals the label when the file had no researchLabel key.
   */
  public @NonNull UntranslatedString getResearchLabel() {
    return researchLabel;
  }

  @Deprecated
  public void setResearchLabel(final @NonNull UntranslatedString researchLabel) {
    this.researchLabel = researchLabel;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initResearchLabel(final @NonNull UntranslatedString researchLabel) {
    this.researchLabel = researchLabel;
  }

  public @NonNull UntranslatedString requireResearchLabel() {
    @NonNull UntranslatedString researchLabel = getResearchLabel();
    if (researchLabel == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "researchLabel", this));
    }
    return researchLabel;
  }

  public boolean hasResearchLabel() {
    return getResearchLabel() != null;
  }

  /**
   * Must be true for light-level generators and for types with an absorbed input slot based on
   * power consumed.
   */
  @Override
  public boolean isPowered() {
    return powered;
  }

  @Deprecated
  public void setPowered(final boolean powered) {
    this.powered = powered;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initPowered(final boolean powered) {
    this.powered = powered;
  }

  /**
   * Defaults to false.
   */
  @Override
  public boolean isConnective() {
    return connective;
  }

  @Deprecated
  public void setConnective(final boolean connective) {
    this.connective = connective;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initConnective(final boolean connective) {
    this.connective = connective;
  }

  @Override
  public boolean isLiquidNetworked() {
    return liquidNetworked;
  }

  @Deprecated
  public void setLiquidNetworked(final boolean liquidNetworked) {
    this.liquidNetworked = liquidNetworked;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initLiquidNetworked(final boolean liquidNetworked) {
    this.liquidNetworked = liquidNetworked;
  }

  @Override
  public boolean isGasNetworked() {
    return gasNetworked;
  }

  @Deprecated
  public void setGasNetworked(final boolean gasNetworked) {
    this.gasNetworked = gasNetworked;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initGasNetworked(final boolean gasNetworked) {
    this.gasNetworked = gasNetworked;
  }

  /**
   * Must be positive for light-level generators and exactly 0 for supplied-mass generators.
   */
  @Override
  public double getMaximumPowerSuppliable() {
    return maximumPowerSuppliable;
  }

  @Deprecated
  public void setMaximumPowerSuppliable(final double maximumPowerSuppliable) {
    this.maximumPowerSuppliable = maximumPowerSuppliable;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initMaximumPowerSuppliable(final double maximumPowerSuppliable) {
    this.maximumPowerSuppliable = maximumPowerSuppliable;
  }

  /**
   * Greater-than-zero test on the getter.
   */
  @Override
  public boolean hasMaximumPowerSuppliable() {
    return getMaximumPowerSuppliable() > 0;
  }

  @Override
  public double getMaximumPowerConsumable() {
    return maximumPowerConsumable;
  }

  @Deprecated
  public void setMaximumPowerConsumable(final double maximumPowerConsumable) {
    this.maximumPowerConsumable = maximumPowerConsumable;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initMaximumPowerConsumable(final double maximumPowerConsumable) {
    this.maximumPowerConsumable = maximumPowerConsumable;
  }

  public boolean hasMaximumPowerConsumable() {
    return getMaximumPowerConsumable() > 0;
  }

  /**
   * A positive value makes assertValid require positive charge and discharge rates.
   */
  @Override
  public double getMaximumPowerStorable() {
    return maximumPowerStorable;
  }

  @Deprecated
  public void setMaximumPowerStorable(final double maximumPowerStorable) {
    this.maximumPowerStorable = maximumPowerStorable;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initMaximumPowerStorable(final double maximumPowerStorable) {
    this.maximumPowerStorable = maximumPowerStorable;
  }

  public boolean hasMaximumPowerStorable() {
    return getMaximumPowerStorable() > 0;
  }

  @Override
  public double getMaximumPowerChargeRate() {
    return maximumPowerChargeRate;
  }

  @Deprecated
  public void setMaximumPowerChargeRate(final double maximumPowerChargeRate) {
    this.maximumPowerChargeRate = maximumPowerChargeRate;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initMaximumPowerChargeRate(final double maximumPowerChargeRate) {
    this.maximumPowerChargeRate = maximumPowerChargeRate;
  }

  /**
   * Greater-than-zero test; the default 0 reports false.
   */
  public boolean hasMaximumPowerChargeRate() {
    return getMaximumPowerChargeRate() > 0;
  }

  @Override
  public double getMaximumPowerDischargeRate() {
    return maximumPowerDischargeRate;
  }

  @Deprecated
  public void setMaximumPowerDischargeRate(final double maximumPowerDischargeRate) {
    this.maximumPowerDischargeRate = maximumPowerDischargeRate;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initMaximumPowerDischargeRate(final double maximumPowerDischargeRate) {
    this.maximumPowerDischargeRate = maximumPowerDischargeRate;
  }

  public boolean hasMaximumPowerDischargeRate() {
    return getMaximumPowerDischargeRate() > 0;
  }

  /**
   * Defaults to 0; assertValid only requires it to be finite.
   */
  @Override
  public double getAutomaticPowerDischargeRate() {
    return automaticPowerDischargeRate;
  }

  @Deprecated
  public void setAutomaticPowerDischargeRate(final double automaticPowerDischargeRate) {
    this.automaticPowerDischargeRate = automaticPowerDischargeRate;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initAutomaticPowerDischargeRate(final double automaticPowerDischargeRate) {
    this.automaticPowerDischargeRate = automaticPowerDischargeRate;
  }

  public boolean hasAutomaticPowerDischargeRate() {
    return getAutomaticPowerDischargeRate() > 0;
  }

  /**
   * Defaults to false.
   */
  @Override
  public boolean isDeadInstancesCreateAutomaticTileErrands() {
    return deadInstancesCreateAutomaticTileErrands;
  }

  @Deprecated
  public void setDeadInstancesCreateAutomaticTileErrands(final boolean deadInstancesCreateAutomaticTileErrands) {
    this.deadInstancesCreateAutomaticTileErrands = deadInstancesCreateAutomaticTileErrands;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initDeadInstancesCreateAutomaticTileErrands(final boolean deadInstancesCreateAutomaticTileErrands) {
    this.deadInstancesCreateAutomaticTileErrands = deadInstancesCreateAutomaticTileErrands;
  }

  /**
   * Defaults to 1.0; assertValid rejects exactly 0.
   */
  @Override
  public float getTextureWidth() {
    return textureWidth;
  }

  @Deprecated
  public void setTextureWidth(final float textureWidth) {
    this.textureWidth = textureWidth;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initTextureWidth(final float textureWidth) {
    this.textureWidth = textureWidth;
  }

  @Override
  public float getTextureHeight() {
    return textureHeight;
  }

  @Deprecated
  public void setTextureHeight(final float textureHeight) {
    this.textureHeight = textureHeight;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initTextureHeight(final float textureHeight) {
    this.textureHeight = textureHeight;
  }

  /**
   * Null unless configured; assertValid checks that the file exists when it is set.
   */
  @Override
  public @Nullable OniFilename getAtlasFile() {
    return atlasFile;
  }

  @Deprecated
  public void setAtlasFile(final @Nullable OniFilename atlasFile) {
    this.atlasFile = atlasFile;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initAtlasFile(final @Nullable OniFilename atlasFile) {
    this.atlasFile = atlasFile;
  }

  @Override
  public @NonNull OniFilename requireAtlasFile() {
    @Nullable OniFilename atlasFile = getAtlasFile();
    if (atlasFile == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "atlasFile", this));
    }
    return atlasFile;
  }

  @Override
  public boolean hasAtlasFile() {
    return getAtlasFile() != null;
  }

  /**
   * Null unless configured; checked for existence like the atlas file.
   */
  @Override
  public @Nullable OniFilename getSkeletonFile() {
    return skeletonFile;
  }

  @Deprecated
  public void setSkeletonFile(final @Nullable OniFilename skeletonFile) {
    this.skeletonFile = skeletonFile;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initSkeletonFile(final @Nullable OniFilename skeletonFile) {
    this.skeletonFile = skeletonFile;
  }

  @Override
  public @NonNull OniFilename requireSkeletonFile() {
    @Nullable OniFilename skeletonFile = getSkeletonFile();
    if (skeletonFile == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "skeletonFile", this));
    }
    return skeletonFile;
  }

  @Override
  public boolean hasSkeletonFile() {
    return getSkeletonFile() != null;
  }

  /**
   * Defaults to 0.2.
   */
  @Override
  public float getAnimationMixDuration() {
    return animationMixDuration;
  }

  @Deprecated
  public void setAnimationMixDuration(final float animationMixDuration) {
    this.animationMixDuration = animationMixDuration;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initAnimationMixDuration(final float animationMixDuration) {
    this.animationMixDuration = animationMixDuration;
  }

  @Override
  public float getAnimationTimeScale() {
    return animationTimeScale;
  }

  @Deprecated
  public void setAnimationTimeScale(final float animationTimeScale) {
    this.animationTimeScale = animationTimeScale;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }

  public void initAnimationTimeScale(final float animationTimeScale) {
    this.animationTimeScale = animationTimeScale;
  }

  /**
   * Empty collection by default; assertValid runs its own assertValid.
   */
  @Override
  public RequiringCollectionLoaders.@NonNull AdditionalSkeletonDataCollection getAdditionalSkeletons() {
    return additionalSkeletons;
  }

  @Deprecated
  public void setAdditionalSkeletons(final RequiringCollectionLoaders.@NonNull AdditionalSkeletonDataCollection additionalSkeletons) {
    this.additionalSkeletons = additionalSkeletons;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initAdditionalSkeletons(RequiringCollectionLoaders.@NonNull AdditionalSkeletonDataCollection additionalSkeletons) {
    this.additionalSkeletons = additionalSkeletons;
  }
  
  public RequiringCollectionLoaders.@NonNull AdditionalSkeletonDataCollection requireAdditionalSkeletons() {
    RequiringCollectionLoaders.@NonNull AdditionalSkeletonDataCollection additionalSkeletons = getAdditionalSkeletons();
    if (additionalSkeletons == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "additionalSkeletons", this));
    }
    return additionalSkeletons;
  }
  
  public boolean hasAdditionalSkeletons(){
    return getAdditionalSkeletons() != null;
  }

  /**
   * Defaults to true, matching DEFAULT_FLIP_SKELETON_WHEN_FACING_LEFT.
   */
  @Override
  public boolean isFlipSkeletonWhenFacingLeft() {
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

  /**
   * Defaults to false, the opposite of the main skeleton's flip.
   */
  @Override
  public boolean isFlipAdditionalSkeletonWhenFacingLeft() {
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

  /**
   * Defaults to 0.
   */
  @Override
  public float getAdditionalHorizontalPosition() {
    return additionalHorizontalPosition;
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
    return additionalVerticalPosition;
  }
  
  @Deprecated
  public void setAdditionalVerticalPosition(float additionalVerticalPosition) {
    this.additionalVerticalPosition = additionalVerticalPosition;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
  
  public void initAdditionalVerticalPosition(float additionalVerticalPosition) {
    this.additionalVerticalPosition = additionalVerticalPosition;
  }

  /**
   * Matches ids beginning with debug-, e.g. debug-lamp gives true and lamp-debug gives false.
   * assertValid uses it to exempt such types from the signal description rule.
   */
  public boolean isDebugBuildingType() {
    return getId().startsWith("debug-");
  }

  /**
   * True exactly when at least one replaceable tag is configured.
   */
  public boolean isCanBeUsedToReplace() {
    return !getReplaceableTags().isEmpty();
  }
  
  /**
   * Computed by BuildingTypeHelper on each call rather than stored.
   */
  public @NonNull RequiringList<@NonNull BuildingTypeTag> getWikiTags() {
    return BuildingTypeHelper.getWikiTags(this);
  }
  
  /**
   * Same check as the other require methods, applied to the computed tag list.
   */
  public @NonNull RequiringList<@NonNull BuildingTypeTag> requireWikiTags() {
    @NonNull RequiringList<@NonNull BuildingTypeTag> result = getWikiTags();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "wikiTags", this));
    }
    return result;
  }

  /**
   * True when the type is essential, buildable or a world feature, and the id does not end in
   * -booth. With the default buildable=true, a type with id photo-booth gives false and pump gives
   * true.
   */
  @Override
  public boolean hasWikiPage() {
    return (isEssential() || isBuildable() || isWorldFeature()) && !getId().endsWith("-booth");
  }
 
  /**
   * Built from getLabelFromId on each call; load uses it as the label fallback.
   */
  public @NonNull UntranslatedString getDefaultLabel() {
   return UntranslatedString.valueOf(getLabelFromId());
  }

  public @NonNull UntranslatedString requireDefaultLabel() {
    @NonNull UntranslatedString result = getDefaultLabel();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "defaultLabel", this));
    }
    return result;
  }  

  /**
   * Delegates to the static default on HasUntranslatedTooltip with this type.
   */
  public @NonNull UntranslatedString getDefaultTooltip() {
    return HasUntranslatedTooltip.getDefaultTooltip(this);
  }
  
  public @NonNull UntranslatedString requireDefaultTooltip() {
    @NonNull UntranslatedString result = getDefaultTooltip();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "defaultTooltip", this));
    }
    return result;
  }
  
  /**
   * Scans the input mass definitions in order and returns true at the first slot whose strategy is
   * ABSORBED and whose absorption depends on power consumed. An empty collection gives false.
   * assertValid then requires powered.
   */
  public boolean hasAnyAbsorptionSlotBasedOnPowerConsumedPercent() {
    for (InputMassDefinition slot : requireInputMassDefinitions()) {
      if (slot.requireStrategy().equals(InputMassStrategy.ABSORBED) && slot.isAbsorptionBasedOnPowerConsumedPercent()) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Assigns the same value to opening, stay-open and closing speed through their set methods, so
   * forceDatabasesToBeReloadedNextTime is called three times.
   */
  @Deprecated
  public void setAllSpeeds(float seconds) {
    setOpeningSpeed(seconds);
    setStayOpenSpeed(seconds);
    setClosingSpeed(seconds);
  }

  /**
   * Always throws UnsupportedOperationException, whatever the argument.
   */
  @Deprecated
  public void setAllMultiplySpeeds(float seconds) {
    throw new UnsupportedOperationException(SafeStringFormatter.stringFormat("%s has no multiply speeds", "BuildingType"));
  }
  
  /**
   * Always throws UnsupportedOperationException, whatever the argument.
   */
  @Deprecated
  public void setAllIncreaseSpeeds(float seconds) {
    throw new UnsupportedOperationException(SafeStringFormatter.stringFormat("%s has no increase speeds", "BuildingType"));
  }
  
  /**
   * Narrows the double to float and delegates, so precision beyond float is dropped.
   */
  @Deprecated
  public void setAllSpeeds(double seconds) { setAllSpeeds((float) seconds); }
  
  /**
   * Returns the raw stored speed for one of three labels, e.g. stayOpenSpeed gives 2.0 by default.
   * Any other label throws IllegalArgumentException, and a null label throws NullPointerException
   * from the String switch.
   */
  @SuppressWarnings("null")
  @Deprecated
  public float requireUnbuffedSpeed(String label) {
    switch(label) {
    case "openingSpeed":
      return openingSpeed;
    case "stayOpenSpeed":
      return stayOpenSpeed;
    case "closingSpeed":
      return closingSpeed;
    default:
      throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown speed label %s for %s", label, this));
    }
  }
  
  /**
   * Accepts the same three labels as requireUnbuffedSpeed; anything else returns false, while null
   * throws from the switch.
   */
  public boolean isValidSpeedLabel(String label) {
    switch(label) {
    case "openingSpeed":
      return true;
    case "stayOpenSpeed":
      return true;
    case "closingSpeed":
      return true;
    default:
      return false;
    }
  }
  
  /**
   * The constant names are spelled exactly like the speed labels, so name() of any constant is
   * accepted by requireUnbuffedSpeed and isValidSpeedLabel.
   */
  public enum Speed {
    openingSpeed, stayOpenSpeed, closingSpeed;
  }

	/**
	 * Validates this type against a World after the superclass checks. Assertion failures
	 * signalled as IllegalStateException are rethrown as WorldValidationException, both by the
	 * nested handlers around each null check and by the outer handler. The checks run in order and
	 * stop at the first failure.
	 */
	@Override
	public void assertValid(final @NonNull World write) {
		super.assertValid(write);
		try {
			// assertNotNaN is used for every numeric field; its messages name both NaN and
			// infinity.
			SharedModelAssertions.assertNotNaN(this, getMass(), "mass should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getBuildingSpeedMultiplier(), "buildingSpeedMultiplier should not be NaN or Infinity");
			// Each @NonNull check is wrapped on its own so its failure is converted close to the
			// check; the outer handler performs the same conversion for the checks that are not
			// wrapped.
			try {
				SharedModelAssertions.assertNotNull(this, getAppliesPawnBuffIds(), "@NonNull appliesPawnBuffIds should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getBuildingLayer(), "@NonNull buildingLayer should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getBuildPanelChangesLayer(), "@NonNull buildPanelChangesLayer should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getDragActionStrategy(), "@NonNull dragActionStrategy should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getReplaceableTags(), "@NonNull replaceableTags should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			SharedModelAssertions.assertNotNaN(this, getMinimumLightLevel(), "minimumLightLevel should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMaximumLightLevel(), "maximumLightLevel should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getLightAbsorptionFactor(), "lightAbsorptionFactor should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getLightAbsorptionFactorWhenPassable(), "lightAbsorptionFactorWhenPassable should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getLightEmission(), "lightEmission should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getLightHue(), "lightHue should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getGeneratesPowerFromSuppliedMassEfficiency(), "generatesPowerFromSuppliedMassEfficiency should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getAutomaticBuildingActionCompletionSeconds(), "automaticBuildingActionCompletionSeconds should not be NaN or Infinity");
			try {
				SharedModelAssertions.assertNotNull(this, getAutomaticBuildingActionPoint(), "@NonNull automaticBuildingActionPoint should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getAutomaticBuildingActionPawnSpeed(), "@NonNull automaticBuildingActionPawnSpeed should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			SharedModelAssertions.assertNotNaN(this, getOpeningSpeed(), "openingSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getStayOpenSpeed(), "stayOpenSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getClosingSpeed(), "closingSpeed should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMinimumPowerConsumedPercent(), "minimumPowerConsumedPercent should not be NaN or Infinity");
			try {
				SharedModelAssertions.assertNotNull(this, getDefaultFlowDirection(), "@NonNull defaultFlowDirection should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			// The comparator type validates itself only when present; an absent type is allowed
			// here and only required further down when hasAutomationComparator is true.
			if (hasAutomationComparatorType()) {
				requireAutomationComparatorType().assertValid(write);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getFilterElementPattern(), "@NonNull filterElementPattern should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			SharedModelAssertions.assertNotNaN(this, getFilterMassPerSecond(), "filterMassPerSecond should not be NaN or Infinity");
			try {
				SharedModelAssertions.assertNotNull(this, getSuppliedStateMap(), "@NonNull suppliedStateMap should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getBuildLabel(), "@NonNull buildLabel should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getBuildTooltip(), "@NonNull buildTooltip should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getBuildPanelDescriptionGenerator(), "@NonNull buildPanelDescriptionGenerator should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getBuildingCategoryIds(), "@NonNull buildingCategoryIds should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getColourSkinLabelMap(), "@NonNull colourSkinLabelMap should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getColourHueMap(), "@NonNull colourHueMap should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			SharedModelAssertions.assertNotNaN(this, getDefaultColourHue(), "defaultColourHue should not be NaN or Infinity");
			try {
				SharedModelAssertions.assertNotNull(this, getQuote(), "@NonNull quote should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			SharedModelAssertions.assertNotNaN(this, getRotatableBoneMinimum(), "rotatableBoneMinimum should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getRotatableBoneMaximum(), "rotatableBoneMaximum should not be NaN or Infinity");
			// The nested collection's own assertValid runs before the separate not-null checks
			// further down, so a null spineConfig fails here with a NullPointerException.
			getSpineConfig().assertValid(write);
			// Input definitions validate themselves before the not-null check below, so a null
			// collection surfaces as a NullPointerException here.
			getInputMassDefinitions().assertValid(write);
			try {
				SharedModelAssertions.assertNotNull(this, getInputMassDefinitions(), "@NonNull inputMassDefinitions should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			getOutputMassDefinitions().assertValid(write);
			try {
				SharedModelAssertions.assertNotNull(this, getOutputMassDefinitions(), "@NonNull outputMassDefinitions should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getTargetSuppliedMassListInitialiser(), "@NonNull targetSuppliedMassListInitialiser should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getLabel(), "@NonNull label should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getTooltip(), "@NonNull tooltip should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			try {
				SharedModelAssertions.assertNotNull(this, getRequiredResearchNodeIds(), "@NonNull requiredResearchNodeIds should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			// Existence is checked only for a configured research icon; a null icon is allowed.
			if (hasResearchIcon()) {
				SharedModelAssertions.assertExists(this, getResearchIcon(), "researchIcon should exist");
			}
			try {
				SharedModelAssertions.assertNotNull(this, getResearchLabel(), "@NonNull researchLabel should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			SharedModelAssertions.assertNotNaN(this, getMaximumPowerSuppliable(), "maximumPowerSuppliable should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMaximumPowerConsumable(), "maximumPowerConsumable should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMaximumPowerStorable(), "maximumPowerStorable should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMaximumPowerChargeRate(), "maximumPowerChargeRate should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getMaximumPowerDischargeRate(), "maximumPowerDischargeRate should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getAutomaticPowerDischargeRate(), "automaticPowerDischargeRate should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getTextureWidth(), "textureWidth should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getTextureHeight(), "textureHeight should not be NaN or Infinity");
			// Atlas and skeleton files are optional, but when named they must exist.
			if (hasAtlasFile()) {
				SharedModelAssertions.assertExists(this, getAtlasFile(), "atlasFile should exist");
			}
			if (hasSkeletonFile()) {
				SharedModelAssertions.assertExists(this, getSkeletonFile(), "skeletonFile should exist");
			}
			SharedModelAssertions.assertNotNaN(this, getAnimationMixDuration(), "animationMixDuration should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getAnimationTimeScale(), "animationTimeScale should not be NaN or Infinity");
			// As with spine and mass collections, the nested validation runs before the null check
			// that follows.
			getAdditionalSkeletons().assertValid(write);
			try {
				SharedModelAssertions.assertNotNull(this, getAdditionalSkeletons(), "@NonNull additionalSkeletons should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			SharedModelAssertions.assertNotNaN(this, getAdditionalHorizontalPosition(), "additionalHorizontalPosition should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getAdditionalVerticalPosition(), "additionalVerticalPosition should not be NaN or Infinity");
			// Both tile dimensions are capped at 3; the messages refer to Building.MAXIMUM_WIDTH
			// and MAXIMUM_HEIGHT, but the limit passed here is the literal 3.
			SharedModelAssertions.assertLessThanOrEqualTo(this, getWorldTileWidth(), 3., "worldTileWidth: \"lessThanOrEqualTo Building.MAXIMUM_WIDTH\"");
			SharedModelAssertions.assertLessThanOrEqualTo(this, getWorldTileHeight(), 3., "worldTileHeight: \"lessThanOrEqualTo Building.MAXIMUM_HEIGHT\"");
			// Each id in appliesPawnBuffIds must name a valid pawnBuff in the World being
			// validated.
			SharedModelAssertions.assertEachIdIsAValid(this, getAppliesPawnBuffIds(), write, "pawnBuff", "appliesPawnBuffIds: {\"then\" => \"eachIdIsAValid write \"pawnBuff\"\"}");
			// lightHue must lie in 0..1 inclusive, checked as two separate bounds.
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getLightHue(), 0., "lightHue: \"greaterThanOrEqualTo 0\"");
			SharedModelAssertions.assertLessThanOrEqualTo(this, getLightHue(), 1., "lightHue: \"lessThanOrEqualTo 1\"");
			// Reads the field directly; a pawn-storing type must carry a pattern.
			if (canStorePawns) {
				SharedModelAssertions.assertNotNull(this, getPawnStoragePattern(), "pawnStoragePattern: pawn storage buildings need to have a pattern defined");
			}
			// Conductive points are checked against the tile size in both directions, e.g. a 2x1
			// type gets x bounds -2..2 and y bounds -1..1.
			if (conductivePoints != null) {
				SharedModelAssertions.assertWithinBounds(this, NullUtils.requireNonNull(conductivePoints), -worldTileWidth, worldTileWidth, -worldTileHeight, worldTileHeight, "requireNonNull(conductivePoints): out of world tile bounds");
			}
			// A second check applies the fixed range -3..3 to the same points.
			if (conductivePoints != null) {
				SharedModelAssertions.assertWithinBounds(this, NullUtils.requireNonNull(conductivePoints), -3, 3, -3, 3, "requireNonNull(conductivePoints): out of bounds for a conductive building");
			}
			// Write points get the same two range checks as conductive points.
			if (automationWritePoints != null) {
				SharedModelAssertions.assertWithinBounds(this, NullUtils.requireNonNull(automationWritePoints), -worldTileWidth, worldTileWidth, -worldTileHeight, worldTileHeight, "requireNonNull(automationWritePoints): out of world tile bounds");
			}
			if (automationWritePoints != null) {
				SharedModelAssertions.assertWithinBounds(this, NullUtils.requireNonNull(automationWritePoints), -3, 3, -3, 3, "requireNonNull(automationWritePoints): out of bounds for an automated building");
			}
			// Read points must be present and non-empty for signal-reading types unless
			// isCircuitBridgeBuilding() is true.
			if (readsAutomationSignal && !isCircuitBridgeBuilding()) {
				SharedModelAssertions.assertNotEmpty(this, requireAutomationReadPoints(), "requireAutomationReadPoints(): must have at least a single point to read automation networks from");
			}
			// Light-level generators must also be powered.
			if (generatesPowerFromLightLevel) {
				SharedModelAssertions.assertIsTrue(this, isPowered(), "powered: any building that generates power needs to also be Powered");
			}
			// Non-generators must leave maximumLightLevel at exactly 0.
			if (!isGeneratesPowerFromLightLevel()) {
				SharedModelAssertions.assertEquals(this, getMaximumLightLevel(), 0., "maximumLightLevel: only buildings that generate power can have a maximum light level");
			}
			// For light-level generators, the maximum must be strictly above the minimum; with
			// both at the default 0 this fails.
			if (generatesPowerFromLightLevel) {
				SharedModelAssertions.assertGreaterThan(this, getMaximumLightLevel(), minimumLightLevel, "maximumLightLevel: maximum light level must be greater than minimum light level");
			}
			// Light-level generators must also have a positive maximum power supply.
			if (generatesPowerFromLightLevel) {
				SharedModelAssertions.assertGreaterThan(this, getMaximumPowerSuppliable(), 0., "maximumPowerSuppliable: light level-generating buildings need to have a maximum power supply level, or they'll never generate any power");
			}
			// Supplied-mass generators must leave maximumPowerSuppliable at 0.
			if (generatesPowerFromSuppliedMass) {
				SharedModelAssertions.assertEquals(this, getMaximumPowerSuppliable(), 0., "maximumPowerSuppliable: buildings that generate power from supplied mass use efficiency and the fuel's power rating, not a fixed power suppliable");
			}
			// Supplied-mass generators also need stored mass definitions, a positive efficiency
			// and a default element id, checked over this and the next three blocks.
			if (generatesPowerFromSuppliedMass) {
				SharedModelAssertions.assertIsTrue(this, hasAnyStoredMassDefinitions(), "hasAnyStoredMassDefinitions(): supplied mass-generating buildings need to be storable too");
			}
			if (generatesPowerFromSuppliedMass) {
				SharedModelAssertions.assertGreaterThan(this, getGeneratesPowerFromSuppliedMassEfficiency(), 0., "generatesPowerFromSuppliedMassEfficiency: buildings that generate power from supplied mass must have greater than 0% efficiency");
			}
			if (generatesPowerFromSuppliedMass) {
				SharedModelAssertions.assertNotNull(this, getDefaultGeneratesPowerFromElementId(), "defaultGeneratesPowerFromElementId: buildings that generate power from supplied mass needs a default element set to calculate a default power generation value in the build panel");
			}
			// Automatic building action types need both the action and a positive completion time.
			if (createsAutomaticBuildingAction) {
				SharedModelAssertions.assertNotNull(this, getAutomaticBuildingAction(), "automaticBuildingAction: needs a WorldAction defined");
			}
			if (createsAutomaticBuildingAction) {
				SharedModelAssertions.assertGreaterThan(this, getAutomaticBuildingActionCompletionSeconds(), 0., "automaticBuildingActionCompletionSeconds: needs an amount of progress effort defined");
			}
			// These two checks together make canStoreItems equal to whether any input slot is
			// stored as items in the building.
			if (canStoreItems) {
				SharedModelAssertions.assertIsTrue(this, hasInputMassDefinitionWithStoredAsItemsInBuilding(), "hasInputMassDefinitionWithStoredAsItemsInBuilding(): an input slot with storedAsItemsInBuilding must be in a canStoreItems building type");
			}
			if (!canStoreItems) {
				SharedModelAssertions.assertIsFalse(this, hasInputMassDefinitionWithStoredAsItemsInBuilding(), "hasInputMassDefinitionWithStoredAsItemsInBuilding(): an input slot with storedAsItemsInBuilding must be in a canStoreItems building type");
			}
			// Filterable types need a positive filter rate.
			if (filterable) {
				SharedModelAssertions.assertGreaterThan(this, getFilterMassPerSecond(), 0., "filterMassPerSecond: filterable buildings need to be able to filter mass");
			}
			// With liquidNetworked, the points returned by getAllLiquidNetworkedPoints must be
			// unique; the same rule follows for gas.
			if (liquidNetworked) {
				SharedModelAssertions.assertIsUnique(this, getAllLiquidNetworkedPoints(), "getAllLiquidNetworkedPoints(): liquid networked points cannot share sink, source, source2 points");
			}
			if (gasNetworked) {
				SharedModelAssertions.assertIsUnique(this, getAllGasNetworkedPoints(), "getAllGasNetworkedPoints(): gas networked points cannot share sink, source, source2 points");
			}
			// Automatable types must read automation signals and carry a description.
			if (automatable) {
				SharedModelAssertions.assertIsTrue(this, isReadsAutomationSignal(), "readsAutomationSignal: automatable buildings should read automation signals");
			}
			if (automatable) {
				SharedModelAssertions.assertNotNull(this, getAutomatableDescription(), "automatableDescription: automatable buildings need to have a description of how they're automatable");
			}
			// Signal-writing types need a description unless they are debug types.
			if (writesAutomationSignal && !isDebugBuildingType()) {
				SharedModelAssertions.assertNotNull(this, getWritesAutomationSignalDescription(), "writesAutomationSignalDescription: buildings that send automation signals need to have a description of how they send signals");
			}
			// Comparator types need both a comparator type and a default comparator.
			if (hasAutomationComparator) {
				SharedModelAssertions.assertNotNull(this, getAutomationComparatorType(), "automationComparatorType: buildings that have automation comparators need to have a relevant comparator type set");
			}
			if (hasAutomationComparator) {
				SharedModelAssertions.assertNotNull(this, getDefaultAutomationComparator(), "defaultAutomationComparator: buildings that have automation comparators should define an initial value that is used when the building is created, to simplify the state machine");
			}
			// fmodBuildingSize must lie in 0..10 inclusive.
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getFmodBuildingSize(), 0., "fmodBuildingSize: {\"then\" => \"greaterThanOrEqualTo 0\"}");
			SharedModelAssertions.assertLessThanOrEqualTo(this, getFmodBuildingSize(), 10., "fmodBuildingSize: {\"then\" => \"lessThanOrEqualTo 10\"}");
			// The colour rules form a table: with configurable colour via Spine, the skin map must
			// be non-empty, the default skin label set and the hue map empty; via hue, the hue map
			// must be non-empty, the skin map empty and the label null; without configurable
			// colour, both maps must be empty and the label null.
			if (hasConfigurableColour && configurableColourUsesSpine) {
				SharedModelAssertions.assertNotEmpty(this, getColourSkinLabelMap(), "colourSkinLabelMap: {\"if\" => \"hasConfigurableColour && configurableColourUsesSpine\", \"then\" => \"notEmpty\"}");
			}
			if (!hasConfigurableColour || !configurableColourUsesSpine) {
				SharedModelAssertions.assertIsEmpty(this, getColourSkinLabelMap(), "colourSkinLabelMap: {\"if\" => \"!(hasConfigurableColour && configurableColourUsesSpine)\", \"then\" => \"isEmpty\"}");
			}
			if (hasConfigurableColour && configurableColourUsesSpine) {
				SharedModelAssertions.assertNotNull(this, getDefaultColourSkinLabel(), "defaultColourSkinLabel: {\"if\" => \"hasConfigurableColour && configurableColourUsesSpine\", \"then\" => \"notNull\"}");
			}
			if (!hasConfigurableColour || !configurableColourUsesSpine) {
				SharedModelAssertions.assertIsNull(this, getDefaultColourSkinLabel(), "defaultColourSkinLabel: {\"if\" => \"!(hasConfigurableColour && configurableColourUsesSpine)\", \"then\" => \"isNull\"}");
			}
			if (hasConfigurableColour && !configurableColourUsesSpine) {
				SharedModelAssertions.assertNotEmpty(this, getColourHueMap(), "colourHueMap: {\"if\" => \"hasConfigurableColour && !configurableColourUsesSpine\", \"then\" => \"notEmpty\"}");
			}
			if (!hasConfigurableColour || configurableColourUsesSpine) {
				SharedModelAssertions.assertIsEmpty(this, getColourHueMap(), "colourHueMap: {\"if\" => \"!(hasConfigurableColour && !configurableColourUsesSpine)\", \"then\" => \"isEmpty\"}");
			}
			// Rotatable bone types need a bone name and a bone value.
			if (hasRotatableBone) {
				SharedModelAssertions.assertNotNull(this, getRotatableBoneName(), "rotatableBoneName: a type with a rotatable spine bone needs a bone name");
			}
			if (hasRotatableBone) {
				SharedModelAssertions.assertNotNull(this, getRotatableBoneValue(), "rotatableBoneValue: a type with a rotatable spine bone needs an algorithm to select its value for an instance");
			}
			// These plain not-null checks are not individually wrapped; the outer handler converts
			// their failures.
			SharedModelAssertions.assertNotNull(this, getSpineConfig(), "spineConfig: \"notNull\"");
			SharedModelAssertions.assertNotNull(this, getSpineAnimationMix(), "spineAnimationMix: \"notNull\"");
			// Every output slot referenced by the inputs must exist among the output definitions.
			assertAllReferencedOutputSlotsExist(this, getInputMassDefinitions(), "inputMassDefinitions: {\"then\" => \"this.assertAllReferencedOutputSlotsExist\"}");
			// Tile dimensions must be at least 1, completing the 1..3 range.
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getWorldTileWidth(), 1., "worldTileWidth: \"greaterThanOrEqualTo 1\"");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getWorldTileHeight(), 1., "worldTileHeight: \"greaterThanOrEqualTo 1\"");
			// The root offset must lie inside the tile box: 0 <= dx < width and 0 <= dy < height.
			SharedModelAssertions.assertLessThan(this, getWorldTileDx(), worldTileWidth, "worldTileDx: world root dx must be strictly less than the tile width for it to be contained");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getWorldTileDx(), 0., "worldTileDx: world root dx must be >= 0");
			SharedModelAssertions.assertLessThan(this, getWorldTileDy(), worldTileHeight, "worldTileDy: world root dy must be strictly less than the tile height for it to be contained");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getWorldTileDy(), 0., "worldTileDy: world root dy must be >= 0");
			// A type whose absorbed input depends on power consumed must be powered.
			if (hasAnyAbsorptionSlotBasedOnPowerConsumedPercent()) {
				SharedModelAssertions.assertIsTrue(this, isPowered(), "powered: objects with absorption based on power consumption must be powered");
			}
			// Storage types need positive charge and discharge rates.
			if (getMaximumPowerStorable() > 0) {
				SharedModelAssertions.assertGreaterThan(this, getMaximumPowerChargeRate(), 0., "maximumPowerChargeRate: storable types need to be able to charge, or they'll never charge from the network");
			}
			if (getMaximumPowerStorable() > 0) {
				SharedModelAssertions.assertGreaterThan(this, getMaximumPowerDischargeRate(), 0., "maximumPowerDischargeRate: storable types need to be able to discharge, or they'll never discharge stored power into the network");
			}
			// Liquid- and gas-networked types both need stored mass definitions.
			if (isLiquidNetworked()) {
				SharedModelAssertions.assertIsTrue(this, hasAnyStoredMassDefinitions(), "hasAnyStoredMassDefinitions(): liquid networked objects must be able to store liquid mass");
			}
			if (isGasNetworked()) {
				SharedModelAssertions.assertIsTrue(this, hasAnyStoredMassDefinitions(), "hasAnyStoredMassDefinitions(): liquid networked objects must be able to store gas mass");
			}
			// Texture width and height must not be exactly 0f.
			SharedModelAssertions.assertNotEquals(this, getTextureWidth(), 0f, "textureWidth: \"notEquals 0f\"");
			SharedModelAssertions.assertNotEquals(this, getTextureHeight(), 0f, "textureHeight: \"notEquals 0f\"");
		} catch (final IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}

	/**
	 * Loader that makes BuildingType instances from files; its two factory methods differ only in
	 * whether the id is taken from the caller.
	 */
	@NonNullByDefault
	public static class BuildingTypesLoader extends AbstractLoader<BuildingType> {

		@Override
		protected BuildingType createNew(final FileHandle f, final LoadedFileType fileType,
				final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
			// Builds a BuildingType whose id is taken from the file.
			return new BuildingType(f, fileType, currentDatabase, gameStateResolver);
		}

		@Override
		protected BuildingType createNew(final String id, final FileHandle f, final LoadedFileType fileType,
				final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
			// Builds a BuildingType with the given id.
			return new BuildingType(id, f, fileType, currentDatabase, gameStateResolver);
		}
	}

	/**
	 * Exports every attribute under the same key used by load, including id. Adding a field means
	 * updating load, this map, getNamedAttributeType and possibly getAllUntranslatedStrings.
	 */
	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		// Values may be null, since nullable fields are exported as they are.
		final RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("id", getId());
		// Primitive values are autoboxed here, e.g. mass is stored as a Double, while
		// getNamedAttributeType reports double.class for the same key.
		buf.putUnique("mass", getMass());
		buf.putUnique("impassable", isImpassable());
		buf.putUnique("climbable", isClimbable());
		buf.putUnique("requiresFoundation", isRequiresFoundation());
		buf.putUnique("requiresCeiling", isRequiresCeiling());
		buf.putUnique("requiresFoundationOrCeilingIfRotated", isRequiresFoundationOrCeilingIfRotated());
		buf.putUnique("requiresFoundationAcrossWidth", isRequiresFoundationAcrossWidth());
		buf.putUnique("requiresCeilingAcrossWidth", isRequiresCeilingAcrossWidth());
		buf.putUnique("providesInternalPawnEdgeNorth", isProvidesInternalPawnEdgeNorth());
		buf.putUnique("providesInternalPawnEdgeSouth", isProvidesInternalPawnEdgeSouth());
		buf.putUnique("blocksSpaceExposure", isBlocksSpaceExposure());
		buf.putUnique("buildable", isBuildable());
		buf.putUnique("tilesetConnective", isTilesetConnective());
		buf.putUnique("neighbouringShipTileConnectiveIndex", getNeighbouringShipTileConnectiveIndex());
		buf.putUnique("deconstructable", isDeconstructable());
		buf.putUnique("essential", isEssential());
		buf.putUnique("canBeTurnedOff", isCanBeTurnedOff());
		buf.putUnique("canBeLocked", isCanBeLocked());
		buf.putUnique("doorLike", isDoorLike());
		buf.putUnique("assignable", isAssignable());
		buf.putUnique("rotatable", isRotatable());
		buf.putUnique("rotationIsLimitedToFlip", isRotationIsLimitedToFlip());
		buf.putUnique("urgentable", isUrgentable());
		buf.putUnique("spring", isSpring());
		buf.putUnique("worldFeature", isWorldFeature());
		buf.putUnique("alienRuin", isAlienRuin());
		buf.putUnique("agricultural", isAgricultural());
		buf.putUnique("oxygenGeneratorBuilding", isOxygenGeneratorBuilding());
		buf.putUnique("buildingSpeedMultiplier", getBuildingSpeedMultiplier());
		// Nullable attributes such as ambientParticle are stored as null entries rather than
		// omitted.
		buf.putUnique("ambientParticle", getAmbientParticle());
		buf.putUnique("buildCompletedParticleTypeId", getBuildCompletedParticleTypeId());
		buf.putUnique("deconstructCompletedParticleTypeId", getDeconstructCompletedParticleTypeId());
		buf.putUnique("fmodBuildingSize", getFmodBuildingSize());
		buf.putUnique("appliesPawnBuffIds", getAppliesPawnBuffIds());
		buf.putUnique("buildingLayer", getBuildingLayer());
		buf.putUnique("buildPanelChangesLayer", getBuildPanelChangesLayer());
		buf.putUnique("buildErrandsDigOutEntireBounds", isBuildErrandsDigOutEntireBounds());
		buf.putUnique("dragActionStrategy", getDragActionStrategy());
		buf.putUnique("pendingDragActionsPlaySound", getPendingDragActionsPlaySound());
		buf.putUnique("connectiveWorldStat", getConnectiveWorldStat());
		buf.putUnique("replaceableTags", getReplaceableTags());
		buf.putUnique("generatesPowerFromLightLevel", isGeneratesPowerFromLightLevel());
		buf.putUnique("minimumLightLevel", getMinimumLightLevel());
		buf.putUnique("maximumLightLevel", getMaximumLightLevel());
		buf.putUnique("lightAbsorptionFactor", getLightAbsorptionFactor());
		buf.putUnique("lightAbsorptionFactorWhenPassable", getLightAbsorptionFactorWhenPassable());
		buf.putUnique("lightEmission", getLightEmission());
		buf.putUnique("lightEmissionBasedOnPowerConsumedPercent", isLightEmissionBasedOnPowerConsumedPercent());
		buf.putUnique("lightHue", getLightHue());
		buf.putUnique("generatesPowerFromSuppliedMass", isGeneratesPowerFromSuppliedMass());
		buf.putUnique("generatesPowerFromSuppliedMassEfficiency", getGeneratesPowerFromSuppliedMassEfficiency());
		buf.putUnique("defaultGeneratesPowerFromElementId", getDefaultGeneratesPowerFromElementId());
		buf.putUnique("createsPlantsFromSuppliedSeeds", isCreatesPlantsFromSuppliedSeeds());
		buf.putUnique("createsAutomaticBuildingAction", isCreatesAutomaticBuildingAction());
		buf.putUnique("automaticBuildingAction", getAutomaticBuildingAction());
		buf.putUnique("automaticBuildingActionCompletionSeconds", getAutomaticBuildingActionCompletionSeconds());
		buf.putUnique("automaticBuildingActionPoint", getAutomaticBuildingActionPoint());
		buf.putUnique("automaticBuildingActionPawnSpeed", getAutomaticBuildingActionPawnSpeed());
		buf.putUnique("openingSpeed", getOpeningSpeed());
		buf.putUnique("stayOpenSpeed", getStayOpenSpeed());
		buf.putUnique("closingSpeed", getClosingSpeed());
		buf.putUnique("minimumPowerConsumedPercent", getMinimumPowerConsumedPercent());
		buf.putUnique("conductivePoints", getConductivePoints());
		buf.putUnique("defaultFlowDirection", getDefaultFlowDirection());
		buf.putUnique("automatable", isAutomatable());
		buf.putUnique("automatableDescription", getAutomatableDescription());
		buf.putUnique("hasAutomationComparator", hasAutomationComparator());
		buf.putUnique("automationComparatorType", getAutomationComparatorType());
		buf.putUnique("defaultAutomationComparator", getDefaultAutomationComparator());
		buf.putUnique("writesAutomationSignal", isWritesAutomationSignal());
		buf.putUnique("automationWritePoints", getAutomationWritePoints());
		buf.putUnique("writesAutomationSignalDescription", getWritesAutomationSignalDescription());
		buf.putUnique("readsAutomationSignal", isReadsAutomationSignal());
		buf.putUnique("automationReadPoints", getAutomationReadPoints());
		buf.putUnique("liquidNetworkSink", isLiquidNetworkSink());
		buf.putUnique("liquidNetworkSource", isLiquidNetworkSource());
		buf.putUnique("liquidNetworkSource2", isLiquidNetworkSource2());
		buf.putUnique("liquidNetworkOneWay", isLiquidNetworkOneWay());
		buf.putUnique("liquidNetworkSinkPointDx", getLiquidNetworkSinkPointDx());
		buf.putUnique("liquidNetworkSinkPointDy", getLiquidNetworkSinkPointDy());
		buf.putUnique("liquidNetworkSourcePointDx", getLiquidNetworkSourcePointDx());
		buf.putUnique("liquidNetworkSourcePointDy", getLiquidNetworkSourcePointDy());
		buf.putUnique("liquidNetworkSource2PointDx", getLiquidNetworkSource2PointDx());
		buf.putUnique("liquidNetworkSource2PointDy", getLiquidNetworkSource2PointDy());
		buf.putUnique("liquidNetworkBridge", isLiquidNetworkBridge());
		buf.putUnique("liquidNetworkBridgeInputDx", getLiquidNetworkBridgeInputDx());
		buf.putUnique("liquidNetworkBridgeInputDy", getLiquidNetworkBridgeInputDy());
		buf.putUnique("gasNetworkSink", isGasNetworkSink());
		buf.putUnique("gasNetworkSource", isGasNetworkSource());
		buf.putUnique("gasNetworkSource2", isGasNetworkSource2());
		buf.putUnique("gasNetworkOneWay", isGasNetworkOneWay());
		buf.putUnique("gasNetworkSinkPointDx", getGasNetworkSinkPointDx());
		buf.putUnique("gasNetworkSinkPointDy", getGasNetworkSinkPointDy());
		buf.putUnique("gasNetworkSourcePointDx", getGasNetworkSourcePointDx());
		buf.putUnique("gasNetworkSourcePointDy", getGasNetworkSourcePointDy());
		buf.putUnique("gasNetworkSource2PointDx", getGasNetworkSource2PointDx());
		buf.putUnique("gasNetworkSource2PointDy", getGasNetworkSource2PointDy());
		buf.putUnique("gasNetworkBridge", isGasNetworkBridge());
		buf.putUnique("gasNetworkBridgeInputDx", getGasNetworkBridgeInputDx());
		buf.putUnique("gasNetworkBridgeInputDy", getGasNetworkBridgeInputDy());
		buf.putUnique("filterable", isFilterable());
		buf.putUnique("filterElementPattern", getFilterElementPattern());
		buf.putUnique("filterMassPerSecond", getFilterMassPerSecond());
		buf.putUnique("canStoreItems", isCanStoreItems());
		buf.putUnique("canStorePawns", isCanStorePawns());
		buf.putUnique("pawnStoragePattern", getPawnStoragePattern());
		buf.putUnique("canSupplyStoredItems", isCanSupplyStoredItems());
		buf.putUnique("canInspectStoredItems", isCanInspectStoredItems());
		buf.putUnique("storedItemsAreDisplayed", isStoredItemsAreDisplayed());
		// The state machine entry is null for types loaded without one.
		buf.putUnique("stateMachineConfig", getStateMachineConfig());
		buf.putUnique("hasSuppliedState", hasSuppliedState());
		buf.putUnique("suppliedStateMap", getSuppliedStateMap());
		buf.putUnique("hasInUseState", hasInUseState());
		buf.putUnique("hasAutomationState", hasAutomationState());
		buf.putUnique("buildIcon", getBuildIcon());
		buf.putUnique("buildLabel", getBuildLabel());
		buf.putUnique("buildTooltip", getBuildTooltip());
		buf.putUnique("singleTintSlotName", getSingleTintSlotName());
		buf.putUnique("specialDeleteBuilding", isSpecialDeleteBuilding());
		buf.putUnique("selectableFromMaximumBoundsOfBuildingType", isSelectableFromMaximumBoundsOfBuildingType());
		buf.putUnique("onPowerLayer", isOnPowerLayer());
		buf.putUnique("onLiquidPipesLayer", isOnLiquidPipesLayer());
		buf.putUnique("onGasPipesLayer", isOnGasPipesLayer());
		buf.putUnique("onAutomationLayer", isOnAutomationLayer());
		buf.putUnique("buildPanelDescriptionGenerator", getBuildPanelDescriptionGenerator());
		buf.putUnique("buildingCategoryIds", getBuildingCategoryIds());
		buf.putUnique("removeInstanceAfterWorldGenerationUnlessFoundationMatches",
				getRemoveInstanceAfterWorldGenerationUnlessFoundationMatches());
		buf.putUnique("removeInstanceAfterWorldGenerationUnlessCeilingMatches",
				getRemoveInstanceAfterWorldGenerationUnlessCeilingMatches());
		buf.putUnique("hasConfigurableColour", hasConfigurableColour());
		buf.putUnique("colourSkinLabelMap", getColourSkinLabelMap());
		buf.putUnique("defaultColourSkinLabel", getDefaultColourSkinLabel());
		buf.putUnique("configurableColourUsesSpine", isConfigurableColourUsesSpine());
		buf.putUnique("colourHueMap", getColourHueMap());
		buf.putUnique("defaultColourHue", getDefaultColourHue());
		buf.putUnique("configurableColourRequiresResearchNodeId", getConfigurableColourRequiresResearchNodeId());
		buf.putUnique("sortableCategory", getSortableCategory());
		buf.putUnique("quote", getQuote());
		buf.putUnique("hasRotatableBone", hasRotatableBone());
		buf.putUnique("rotatableBoneName", getRotatableBoneName());
		buf.putUnique("rotatableBoneValue", getRotatableBoneValue());
		buf.putUnique("rotatableBoneMinimum", getRotatableBoneMinimum());
		buf.putUnique("rotatableBoneMaximum", getRotatableBoneMaximum());
		buf.putUnique("rotated90TilesetId", getRotated90TilesetId());
		buf.putUnique("rotated180TilesetId", getRotated180TilesetId());
		buf.putUnique("rotated270TilesetId", getRotated270TilesetId());
		buf.putUnique("selectionBoundsId", getSelectionBoundsId());
		buf.putUnique("spineConfig", getSpineConfig());
		buf.putUnique("spineAnimationMix", getSpineAnimationMix());
		buf.putUnique("spineRenderedAboveLiquid", isSpineRenderedAboveLiquid());
		buf.putUnique("inputMassDefinitions", getInputMassDefinitions());
		buf.putUnique("conversionLogic", getConversionLogic());
		buf.putUnique("outputMassDefinitions", getOutputMassDefinitions());
		buf.putUnique("targetSuppliedMassListInitialiser", getTargetSuppliedMassListInitialiser());
		buf.putUnique("tilesetId", getTilesetId());
		buf.putUnique("belowTilesetId", getBelowTilesetId());
		buf.putUnique("aboveTilesetId", getAboveTilesetId());
		buf.putUnique("topperTilesetId", getTopperTilesetId());
		buf.putUnique("pendingBuildTilesetId", getPendingBuildTilesetId());
		buf.putUnique("label", getLabel());
		buf.putUnique("tooltip", getTooltip());
		buf.putUnique("worldTileWidth", getWorldTileWidth());
		buf.putUnique("worldTileHeight", getWorldTileHeight());
		buf.putUnique("worldTileDx", getWorldTileDx());
		buf.putUnique("worldTileDy", getWorldTileDy());
		buf.putUnique("customAffectedPoints", getCustomAffectedPoints());
		buf.putUnique("zIndex", getZIndex());
		buf.putUnique("requiredResearchNodeIds", getRequiredResearchNodeIds());
		buf.putUnique("researchIcon", getResearchIcon());
		buf.putUnique("researchLabel", getResearchLabel());
		buf.putUnique("powered", isPowered());
		buf.putUnique("connective", isConnective());
		buf.putUnique("liquidNetworked", isLiquidNetworked());
		buf.putUnique("gasNetworked", isGasNetworked());
		buf.putUnique("maximumPowerSuppliable", getMaximumPowerSuppliable());
		buf.putUnique("maximumPowerConsumable", getMaximumPowerConsumable());
		buf.putUnique("maximumPowerStorable", getMaximumPowerStorable());
		buf.putUnique("maximumPowerChargeRate", getMaximumPowerChargeRate());
		buf.putUnique("maximumPowerDischargeRate", getMaximumPowerDischargeRate());
		buf.putUnique("automaticPowerDischargeRate", getAutomaticPowerDischargeRate());
		buf.putUnique("deadInstancesCreateAutomaticTileErrands", isDeadInstancesCreateAutomaticTileErrands());
		buf.putUnique("textureWidth", getTextureWidth());
		buf.putUnique("textureHeight", getTextureHeight());
		buf.putUnique("atlasFile", getAtlasFile());
		buf.putUnique("skeletonFile", getSkeletonFile());
		buf.putUnique("animationMixDuration", getAnimationMixDuration());
		buf.putUnique("animationTimeScale", getAnimationTimeScale());
		buf.putUnique("additionalSkeletons", getAdditionalSkeletons());
		buf.putUnique("flipSkeletonWhenFacingLeft", isFlipSkeletonWhenFacingLeft());
		buf.putUnique("flipAdditionalSkeletonWhenFacingLeft", isFlipAdditionalSkeletonWhenFacingLeft());
		buf.putUnique("additionalHorizontalPosition", getAdditionalHorizontalPosition());
		buf.putUnique("additionalVerticalPosition", getAdditionalVerticalPosition());
		// Returns a new map on each call.
		return buf;
	}


    /**
     * Reports the declared type of each attribute that toNamedAttributesMap exports.
     */
    @Override
    public @NonNull Class<?> getNamedAttributeType(final @NonNull String attributeName) {
        // A null attributeName throws NullPointerException from the String switch.
        switch (attributeName) {
            // The id attribute, inherited from the superclass, reports String.
            case "id":
                return String.class;
            // Primitive attributes report their primitive class.
            case "mass" :
                return double.class;
            case "impassable" :
                return boolean.class;
            case "climbable" :
                return boolean.class;
            case "requiresFoundation" :
                return boolean.class;
            case "requiresCeiling" :
                return boolean.class;
            case "requiresFoundationOrCeilingIfRotated" :
                return boolean.class;
            case "requiresFoundationAcrossWidth" :
                return boolean.class;
            case "requiresCeilingAcrossWidth" :
                return boolean.class;
            case "providesInternalPawnEdgeNorth" :
                return boolean.class;
            case "providesInternalPawnEdgeSouth" :
                return boolean.class;
            case "blocksSpaceExposure" :
                return boolean.class;
            case "buildable" :
                return boolean.class;
            case "tilesetConnective" :
                return boolean.class;
            case "neighbouringShipTileConnectiveIndex" :
                return int.class;
            case "deconstructable" :
                return boolean.class;
            case "essential" :
                return boolean.class;
            case "canBeTurnedOff" :
                return boolean.class;
            case "canBeLocked" :
                return boolean.class;
            case "doorLike" :
                return boolean.class;
            case "assignable" :
                return boolean.class;
            case "rotatable" :
                return boolean.class;
            case "rotationIsLimitedToFlip" :
                return boolean.class;
            case "urgentable" :
                return boolean.class;
            case "spring" :
                return boolean.class;
            case "worldFeature" :
                return boolean.class;
            case "alienRuin" :
                return boolean.class;
            case "agricultural" :
                return boolean.class;
            case "oxygenGeneratorBuilding" :
                return boolean.class;
            case "buildingSpeedMultiplier" :
                return float.class;
            case "ambientParticle" :
                return AmbientParticleDefinition.class;
            case "buildCompletedParticleTypeId" :
                return String.class;
            case "deconstructCompletedParticleTypeId" :
                return String.class;
            case "fmodBuildingSize" :
                return int.class;
            // List attributes report the raw RequiringList class, so the element type is not
            // available from this method.
            case "appliesPawnBuffIds" :
                return RequiringList.class;
            case "buildingLayer" :
                return BuildingLayer.class;
            case "buildPanelChangesLayer" :
                return Layers.class;
            case "buildErrandsDigOutEntireBounds" :
                return boolean.class;
            case "dragActionStrategy" :
                return DragActionStrategy.class;
            case "pendingDragActionsPlaySound" :
                return OptionalFMODEvent.class;
            case "connectiveWorldStat" :
                return WorldStat.class;
            case "replaceableTags" :
                return RequiringList.class;
            case "generatesPowerFromLightLevel" :
                return boolean.class;
            case "minimumLightLevel" :
                return double.class;
            case "maximumLightLevel" :
                return double.class;
            case "lightAbsorptionFactor" :
                return double.class;
            case "lightAbsorptionFactorWhenPassable" :
                return double.class;
            case "lightEmission" :
                return float.class;
            case "lightEmissionBasedOnPowerConsumedPercent" :
                return boolean.class;
            case "lightHue" :
                return float.class;
            case "generatesPowerFromSuppliedMass" :
                return boolean.class;
            case "generatesPowerFromSuppliedMassEfficiency" :
                return double.class;
            case "defaultGeneratesPowerFromElementId" :
                return String.class;
            case "createsPlantsFromSuppliedSeeds" :
                return boolean.class;
            case "createsAutomaticBuildingAction" :
                return boolean.class;
            case "automaticBuildingAction" :
                return WorldAction.class;
            case "automaticBuildingActionCompletionSeconds" :
                return float.class;
            case "automaticBuildingActionPoint" :
                return IntPair.class;
            case "automaticBuildingActionPawnSpeed" :
                return PawnSpeed.class;
            case "openingSpeed" :
                return float.class;
            case "stayOpenSpeed" :
                return float.class;
            case "closingSpeed" :
                return float.class;
            case "minimumPowerConsumedPercent" :
                return double.class;
            case "conductivePoints" :
                return RequiringList.class;
            case "defaultFlowDirection" :
                return CardinalDirection.class;
            case "automatable" :
                return boolean.class;
            case "automatableDescription" :
                return UntranslatedString.class;
            case "hasAutomationComparator" :
                return boolean.class;
            case "automationComparatorType" :
                return AutomationComparatorType.class;
            case "defaultAutomationComparator" :
                return AutomationComparator.class;
            case "writesAutomationSignal" :
                return boolean.class;
            case "automationWritePoints" :
                return RequiringList.class;
            case "writesAutomationSignalDescription" :
                return UntranslatedString.class;
            case "readsAutomationSignal" :
                return boolean.class;
            case "automationReadPoints" :
                return RequiringList.class;
            case "liquidNetworkSink" :
                return boolean.class;
            case "liquidNetworkSource" :
                return boolean.class;
            case "liquidNetworkSource2" :
                return boolean.class;
            case "liquidNetworkOneWay" :
                return boolean.class;
            case "liquidNetworkSinkPointDx" :
                return int.class;
            case "liquidNetworkSinkPointDy" :
                return int.class;
            case "liquidNetworkSourcePointDx" :
                return int.class;
            case "liquidNetworkSourcePointDy" :
                return int.class;
            case "liquidNetworkSource2PointDx" :
                return int.class;
            case "liquidNetworkSource2PointDy" :
                return int.class;
            case "liquidNetworkBridge" :
                return boolean.class;
            case "liquidNetworkBridgeInputDx" :
                return int.class;
            case "liquidNetworkBridgeInputDy" :
                return int.class;
            case "gasNetworkSink" :
                return boolean.class;
            case "gasNetworkSource" :
                return boolean.class;
            case "gasNetworkSource2" :
                return boolean.class;
            case "gasNetworkOneWay" :
                return boolean.class;
            case "gasNetworkSinkPointDx" :
                return int.class;
            case "gasNetworkSinkPointDy" :
                return int.class;
            case "gasNetworkSourcePointDx" :
                return int.class;
            case "gasNetworkSourcePointDy" :
                return int.class;
            case "gasNetworkSource2PointDx" :
                return int.class;
            case "gasNetworkSource2PointDy" :
                return int.class;
            case "gasNetworkBridge" :
                return boolean.class;
            case "gasNetworkBridgeInputDx" :
                return int.class;
            case "gasNetworkBridgeInputDy" :
                return int.class;
            case "filterable" :
                return boolean.class;
            case "filterElementPattern" :
                return ElementPattern.class;
            case "filterMassPerSecond" :
                return double.class;
            case "canStoreItems" :
                return boolean.class;
            case "canStorePawns" :
                return boolean.class;
            case "pawnStoragePattern" :
                return PawnPattern.class;
            case "canSupplyStoredItems" :
                return boolean.class;
            case "canInspectStoredItems" :
                return boolean.class;
            case "storedItemsAreDisplayed" :
                return boolean.class;
            // The raw StateMachineConfig class is reported; the BuildingExecState argument is not
            // part of it.
            case "stateMachineConfig" :
                return StateMachineConfig.class;
            case "hasSuppliedState" :
                return boolean.class;
            case "suppliedStateMap" :
                return RequiringMapLoaders.SteppedLabelMap.class;
            case "hasInUseState" :
                return boolean.class;
            case "hasAutomationState" :
                return boolean.class;
            case "buildIcon" :
                return String.class;
            case "buildLabel" :
                return UntranslatedString.class;
            case "buildTooltip" :
                return String.class;
            case "singleTintSlotName" :
                return String.class;
            case "specialDeleteBuilding" :
                return boolean.class;
            case "selectableFromMaximumBoundsOfBuildingType" :
                return boolean.class;
            case "onPowerLayer" :
                return boolean.class;
            case "onLiquidPipesLayer" :
                return boolean.class;
            case "onGasPipesLayer" :
                return boolean.class;
            case "onAutomationLayer" :
                return boolean.class;
            case "buildPanelDescriptionGenerator" :
                return BuildPanelDescriptionGenerator.class;
            case "buildingCategoryIds" :
                return RequiringList.class;
            case "removeInstanceAfterWorldGenerationUnlessFoundationMatches" :
                return ElementPattern.class;
            case "removeInstanceAfterWorldGenerationUnlessCeilingMatches" :
                return ElementPattern.class;
            case "hasConfigurableColour" :
                return boolean.class;
            case "colourSkinLabelMap" :
                return StringStringMap.class;
            case "defaultColourSkinLabel" :
                return String.class;
            case "configurableColourUsesSpine" :
                return boolean.class;
            case "colourHueMap" :
                return StringFloatMap.class;
            case "defaultColourHue" :
                return float.class;
            case "configurableColourRequiresResearchNodeId" :
                return String.class;
            case "sortableCategory" :
                return String.class;
            case "quote" :
                return String.class;
            case "hasRotatableBone" :
                return boolean.class;
            case "rotatableBoneName" :
                return String.class;
            case "rotatableBoneValue" :
                return RotatableSpineBoneValue.class;
            case "rotatableBoneMinimum" :
                return float.class;
            case "rotatableBoneMaximum" :
                return float.class;
            case "rotated90TilesetId" :
                return String.class;
            case "rotated180TilesetId" :
                return String.class;
            case "rotated270TilesetId" :
                return String.class;
            case "selectionBoundsId" :
                return String.class;
            case "spineConfig" :
                return RequiringCollectionLoaders.RuntimeStateCollection.class;
            case "spineAnimationMix" :
                return StringFloatMap.class;
            case "spineRenderedAboveLiquid" :
                return boolean.class;
            case "inputMassDefinitions" :
                return RequiringCollectionLoaders.InputMassDefinitionCollection.class;
            case "conversionLogic" :
                return ConversionLogic.class;
            case "outputMassDefinitions" :
                return RequiringCollectionLoaders.OutputMassDefinitionCollection.class;
            case "targetSuppliedMassListInitialiser" :
                return TargetSuppliedMassListInitialiser.class;
            case "tilesetId" :
                return String.class;
            case "belowTilesetId" :
                return String.class;
            case "aboveTilesetId" :
                return String.class;
            case "topperTilesetId" :
                return String.class;
            case "pendingBuildTilesetId" :
                return String.class;
            case "label" :
                return UntranslatedString.class;
            case "tooltip" :
                return UntranslatedString.class;
            case "worldTileWidth" :
                return int.class;
            case "worldTileHeight" :
                return int.class;
            case "worldTileDx" :
                return int.class;
            case "worldTileDy" :
                return int.class;
            case "customAffectedPoints" :
                return RequiringList.class;
            case "zIndex" :
                return int.class;
            case "requiredResearchNodeIds" :
                return RequiringList.class;
            case "researchIcon" :
                return OniFilename.class;
            case "researchLabel" :
                return UntranslatedString.class;
            case "powered" :
                return boolean.class;
            case "connective" :
                return boolean.class;
            case "liquidNetworked" :
                return boolean.class;
            case "gasNetworked" :
                return boolean.class;
            case "maximumPowerSuppliable" :
                return double.class;
            case "maximumPowerConsumable" :
                return double.class;
            case "maximumPowerStorable" :
                return double.class;
            case "maximumPowerChargeRate" :
                return double.class;
            case "maximumPowerDischargeRate" :
                return double.class;
            case "automaticPowerDischargeRate" :
                return double.class;
            case "deadInstancesCreateAutomaticTileErrands" :
                return boolean.class;
            case "textureWidth" :
                return float.class;
            case "textureHeight" :
                return float.class;
            case "atlasFile" :
                return OniFilename.class;
            case "skeletonFile" :
                return OniFilename.class;
            case "animationMixDuration" :
                return float.class;
            case "animationTimeScale" :
                return float.class;
            case "additionalSkeletons" :
                return RequiringCollectionLoaders.AdditionalSkeletonDataCollection.class;
            case "flipSkeletonWhenFacingLeft" :
                return boolean.class;
            case "flipAdditionalSkeletonWhenFacingLeft" :
                return boolean.class;
            case "additionalHorizontalPosition" :
                return float.class;
            case "additionalVerticalPosition" :
                return float.class;
            // Names not listed above throw IllegalArgumentException quoting the unknown name.
            default :
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
        }
    }

    /**
     * Collects the UntranslatedString attributes: automatableDescription,
     * writesAutomationSignalDescription, buildLabel, label, tooltip and researchLabel. Each
     * non-null value goes in as a one-element list under its attribute name. buildTooltip and
     * quote are plain Strings and are not included.
     */
    @Override
    @NonNullByDefault
    public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
        // Starts with an empty map, so a type whose optional descriptions are null still returns
        // its four labels and tooltip.
        final RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
        // The two descriptions are optional and are skipped when null.
        final UntranslatedString automatableDescription = getAutomatableDescription();
        if (automatableDescription != null) {
            result.putUnique("automatableDescription", RequiringArrayList.of(automatableDescription));
        }
        final UntranslatedString writesAutomationSignalDescription = getWritesAutomationSignalDescription();
        if (writesAutomationSignalDescription != null) {
            result.putUnique("writesAutomationSignalDescription", RequiringArrayList.of(writesAutomationSignalDescription));
        }
        // buildLabel, label, tooltip and researchLabel are non-null after load, yet they go
        // through the same null test.
        final UntranslatedString buildLabel = getBuildLabel();
        if (buildLabel != null) {
            result.putUnique("buildLabel", RequiringArrayList.of(buildLabel));
        }
        final UntranslatedString label = getLabel();
        if (label != null) {
            result.putUnique("label", RequiringArrayList.of(label));
        }
        final UntranslatedString tooltip = getTooltip();
        if (tooltip != null) {
            result.putUnique("tooltip", RequiringArrayList.of(tooltip));
        }
        final UntranslatedString researchLabel = getResearchLabel();
        if (researchLabel != null) {
            result.putUnique("researchLabel", RequiringArrayList.of(researchLabel));
        }
        // Returns a new map on each call.
        return result;
    }

    /**
     * Turns a JSON reference into the World's existing BuildingType rather than building a new
     * object.
     */
    @NonNullByDefault
    public static BuildingType serializeFromJson(final World world,
                                                 final BetterJsonReader json,
                                                 final GlobalGameTypeDatabase types) throws IOException {
        // Reads only the id from the JSON.
        String id = LoadedType.serializeIdFromJson(json);
        // The id may be replaced through RemovedWorldTypes.possiblyReplaceBuildingType before the
        // lookup.
        id = RemovedWorldTypes.possiblyReplaceBuildingType(id);
        // Resolves the possibly replaced id through world.requireBuildingType, so stored data
        // refers to the World's own instance.
        return world.requireBuildingType(id);
    }
}
