package org.quamevo.adaptory.model.types.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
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
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.model.types.BuildingTypeMethods;
import org.quamevo.adaptory.model.types.HasSelectionBoundsId;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.gdx.i18n.UntranslatedString;

public abstract class BaseBuildingType extends CommonLoadedType implements BuildingTypeMethods, RuntimeTagType, StateMachineType, HasLocaleSortableWithCategoryThenLabel, HasSelectionBoundsId, HasSpineConfig, HasStoredMassDefinitions, HasTilesetType, HasUntranslatedLabel, HasUntranslatedTooltip, HasWorldTileSize, HasZIndex, MayHaveWikiPage, MayRequireResearchNodes, TypeRuntimeTags, SpineRenderedType, LoadedType, Immutable {
  private @Nullable String pendingBuildTilesetId;
  private UntranslatedString label;
  private UntranslatedString tooltip;
  private int worldTileWidth;
  private int worldTileHeight;
  private int worldTileDx;
  private int worldTileDy;
  private @Nullable RequiringList<@NonNull IntPair> customAffectedPoints;
  private int zIndex;
  private RequiringList<@NonNull String> requiredResearchNodeIds;
  private @Nullable OniFilename researchIcon;
  private UntranslatedString researchLabel;
  private boolean powered;
  private boolean connective;
  private boolean liquidNetworked;
  private boolean gasNetworked;
  private double maximumPowerSuppliable;
  private double maximumPowerConsumable;
  private double maximumPowerStorable;
  private double maximumPowerChargeRate;
  private double maximumPowerDischargeRate;
  private double automaticPowerDischargeRate;
  private boolean deadInstancesCreateAutomaticTileErrands;
  private float textureWidth;
  private float textureHeight;
  private @Nullable OniFilename atlasFile;
  private @Nullable OniFilename skeletonFile;
  private float animationMixDuration;
  private float animationTimeScale;
  private RequiringCollectionLoaders.AdditionalSkeletonDataCollection additionalSkeletons;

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

  @Override
  public RequiringCollectionLoaders.@NonNull AdditionalSkeletonDataCollection getAdditionalSkeletons() {
    return additionalSkeletons;
  }

  @Deprecated
  public void setAdditionalSkeletons(final RequiringCollectionLoaders.@NonNull AdditionalSkeletonDataCollection additionalSkeletons) {
    this.additionalSkeletons = additionalSkeletons;
    CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
  }
}
