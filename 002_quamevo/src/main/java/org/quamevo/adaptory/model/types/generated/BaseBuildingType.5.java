package org.quamevo.adaptory.model.types.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.BuildingReplaceableTag;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.DragActionStrategy;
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
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.MayHaveWikiPage;
import org.quamevo.adaptory.game.types.MayRequireResearchNodes;
import org.quamevo.adaptory.game.types.TypeRuntimeTags;
import org.quamevo.adaptory.model.types.BuildingTypeMethods;
import org.quamevo.adaptory.model.types.HasSelectionBoundsId;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.WorldStat;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.gdx.fmod.OptionalFMODEvent;

public abstract class BaseBuildingType extends CommonLoadedType implements BuildingTypeMethods, RuntimeTagType,
        StateMachineType, HasLocaleSortableWithCategoryThenLabel, HasSelectionBoundsId, HasSpineConfig,
        HasStoredMassDefinitions, HasTilesetType, HasUntranslatedLabel, HasUntranslatedTooltip, HasWorldTileSize,
        HasZIndex, MayHaveWikiPage, MayRequireResearchNodes, TypeRuntimeTags, SpineRenderedType, LoadedType, Immutable {

    private RequiringList<@NonNull String> appliesPawnBuffIds;

    private BuildingLayer buildingLayer;

    private Layers buildPanelChangesLayer;

    private boolean buildErrandsDigOutEntireBounds;

    private DragActionStrategy dragActionStrategy;

    private @Nullable OptionalFMODEvent pendingDragActionsPlaySound;

    private @Nullable WorldStat connectiveWorldStat;

    private RequiringList<@NonNull BuildingReplaceableTag> replaceableTags;

    private boolean generatesPowerFromLightLevel;

    private double minimumLightLevel;

    private double maximumLightLevel;

    private double lightAbsorptionFactor;

    private double lightAbsorptionFactorWhenPassable;

    private float lightEmission;

    private boolean lightEmissionBasedOnPowerConsumedPercent;

    private float lightHue;

    private boolean generatesPowerFromSuppliedMass;

    private double generatesPowerFromSuppliedMassEfficiency;

    private @Nullable String defaultGeneratesPowerFromElementId;

    private boolean createsPlantsFromSuppliedSeeds;

    private boolean createsAutomaticBuildingAction;

    private @Nullable WorldAction automaticBuildingAction;

    private float automaticBuildingActionCompletionSeconds;

    private IntPair automaticBuildingActionPoint;

    public @NonNull RequiringList<@NonNull String> requireAppliesPawnBuffIds() {
        @NonNull
        RequiringList<@NonNull String> appliesPawnBuffIds = getAppliesPawnBuffIds();
        if (appliesPawnBuffIds == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("Did not expect null %s in %s", "appliesPawnBuffIds", this));
        }
        return appliesPawnBuffIds;
    }

    public boolean hasAppliesPawnBuffIds() {
        return getAppliesPawnBuffIds() != null;
    }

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

    public boolean hasMinimumLightLevel() {
        return getMinimumLightLevel() > 0.0;
    }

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

    public boolean hasMaximumLightLevel() {
        return getMaximumLightLevel() > 0.0;
    }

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

    public boolean hasLightEmission() {
        return getLightEmission() > 0.0f;
    }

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

    public boolean hasGeneratesPowerFromSuppliedMassEfficiency() {
        return getGeneratesPowerFromSuppliedMassEfficiency() > 0.0;
    }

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

    public boolean hasAutomaticBuildingActionCompletionSeconds() {
        return getAutomaticBuildingActionCompletionSeconds() > 0.0f;
    }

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
}
