package org.quamevo.adaptory.model.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.AbstractLoader;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.HasLocaleSortableWithCategoryThenLabel;
import org.quamevo.adaptory.game.HasSpineConfig;
import org.quamevo.adaptory.game.HasStoredMassDefinitions;
import org.quamevo.adaptory.game.HasTilesetType;
import org.quamevo.adaptory.game.HasUntranslatedLabel;
import org.quamevo.adaptory.game.HasUntranslatedTooltip;
import org.quamevo.adaptory.game.HasWorldTileSize;
import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.RuntimeTagType;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateMachineType;
import org.quamevo.adaptory.game.types.MayHaveWikiPage;
import org.quamevo.adaptory.game.types.MayRequireResearchNodes;
import org.quamevo.adaptory.game.types.TypeRuntimeTags;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.model.types.BuildingTypeMethods;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.HasSelectionBoundsId;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

public abstract class BaseBuildingType extends CommonLoadedType implements BuildingTypeMethods, RuntimeTagType,
		StateMachineType, HasLocaleSortableWithCategoryThenLabel, HasSelectionBoundsId,
		HasSpineConfig, HasStoredMassDefinitions, HasTilesetType, HasUntranslatedLabel,
		HasUntranslatedTooltip, HasWorldTileSize, HasZIndex, MayHaveWikiPage, MayRequireResearchNodes,
		TypeRuntimeTags, SpineRenderedType, LoadedType, Immutable {

	private boolean hasAutomationComparator;
	private boolean hasSuppliedState;
	private boolean hasInUseState;
	private boolean hasAutomationState;
	private boolean hasConfigurableColour;
	private boolean hasRotatableBone;

	@NonNullByDefault
	public static class BuildingTypesLoader extends AbstractLoader<BuildingType> {

		@Override
		protected BuildingType createNew(final FileHandle f, final LoadedFileType fileType,
				final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
			return new BuildingType(f, fileType, currentDatabase, gameStateResolver);
		}

		@Override
		protected BuildingType createNew(final String id, final FileHandle f, final LoadedFileType fileType,
				final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
			return new BuildingType(id, f, fileType, currentDatabase, gameStateResolver);
		}
	}

	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		final RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("id", getId());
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
		return buf;
	}
}
