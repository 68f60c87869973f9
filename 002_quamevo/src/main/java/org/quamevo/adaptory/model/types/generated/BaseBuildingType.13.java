package org.quamevo.adaptory.model.types.generated;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.characters.PawnSpeed;
import org.quamevo.adaptory.characters.RotatableSpineBoneValue;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.AutomationComparator;
import org.quamevo.adaptory.game.AutomationComparatorType;
import org.quamevo.adaptory.game.BuildPanelDescriptionGenerator;
import org.quamevo.adaptory.game.BuildingLayer;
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
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.ConversionLogic;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.model.RemovedWorldTypes;
import org.quamevo.adaptory.model.types.BuildingTypeMethods;
import org.quamevo.adaptory.model.types.HasSelectionBoundsId;
import org.quamevo.adaptory.paths.CardinalDirection;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;
import org.quamevo.adaptory.util.generated.RequiringMapLoaders;
import org.quamevo.adaptory.world.WorldStat;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.states.StateMachineConfig;

public abstract class BaseBuildingType extends CommonLoadedType implements
        BuildingTypeMethods,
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

    @Override
    public @NonNull Class<?> getNamedAttributeType(final @NonNull String attributeName) {
        switch (attributeName) {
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
            default :
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
        }
    }

    @Override
    @NonNullByDefault
    public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
        final RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
        final UntranslatedString automatableDescription = getAutomatableDescription();
        if (automatableDescription != null) {
            result.putUnique("automatableDescription", RequiringArrayList.of(automatableDescription));
        }
        final UntranslatedString writesAutomationSignalDescription = getWritesAutomationSignalDescription();
        if (writesAutomationSignalDescription != null) {
            result.putUnique("writesAutomationSignalDescription", RequiringArrayList.of(writesAutomationSignalDescription));
        }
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
        return result;
    }

    @NonNullByDefault
    public static BuildingType serializeFromJson(final World world,
                                                 final BetterJsonReader json,
                                                 final GlobalGameTypeDatabase types) throws IOException {
        String id = LoadedType.serializeIdFromJson(json);
        id = RemovedWorldTypes.possiblyReplaceBuildingType(id);
        return world.requireBuildingType(id);
    }

}
