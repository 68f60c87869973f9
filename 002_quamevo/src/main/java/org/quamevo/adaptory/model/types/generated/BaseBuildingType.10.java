package org.quamevo.adaptory.model.types.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.BuildingTypeTag;
import org.quamevo.adaptory.game.CommonLoadedType;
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
import org.quamevo.adaptory.game.RuntimeTagType;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateMachineType;
import org.quamevo.adaptory.game.types.BuildingTypeHelper;
import org.quamevo.adaptory.game.types.MayHaveWikiPage;
import org.quamevo.adaptory.game.types.MayRequireResearchNodes;
import org.quamevo.adaptory.game.types.TypeRuntimeTags;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.model.types.BuildingTypeMethods;
import org.quamevo.adaptory.model.types.HasSelectionBoundsId;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.gdx.i18n.UntranslatedString;

public abstract class BaseBuildingType extends CommonLoadedType implements BuildingTypeMethods, RuntimeTagType, StateMachineType, HasLocaleSortableWithCategoryThenLabel, HasSelectionBoundsId, HasSpineConfig, HasStoredMassDefinitions, HasTilesetType, HasUntranslatedLabel, HasUntranslatedTooltip, HasWorldTileSize, HasZIndex, MayHaveWikiPage, MayRequireResearchNodes, TypeRuntimeTags, SpineRenderedType, LoadedType, Immutable {
  
  private float openingSpeed;
  
  private float stayOpenSpeed;
  
  private float closingSpeed;
  
  private RequiringCollectionLoaders.AdditionalSkeletonDataCollection additionalSkeletons;
  
  private boolean flipSkeletonWhenFacingLeft;
  
  private boolean flipAdditionalSkeletonWhenFacingLeft;
  
  private float additionalHorizontalPosition;
  
  private float additionalVerticalPosition;
  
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

  public boolean isDebugBuildingType() {
    return getId().startsWith("debug-");
  }

  public boolean isCanBeUsedToReplace() {
    return !getReplaceableTags().isEmpty();
  }
  
  public @NonNull RequiringList<@NonNull BuildingTypeTag> getWikiTags() {
    return BuildingTypeHelper.getWikiTags(this);
  }
  
  public @NonNull RequiringList<@NonNull BuildingTypeTag> requireWikiTags() {
    @NonNull RequiringList<@NonNull BuildingTypeTag> result = getWikiTags();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "wikiTags", this));
    }
    return result;
  }

  @Override
  public boolean hasWikiPage() {
    return (isEssential() || isBuildable() || isWorldFeature()) && !getId().endsWith("-booth");
  }
 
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
  
  public boolean hasAnyAbsorptionSlotBasedOnPowerConsumedPercent() {
    for (InputMassDefinition slot : requireInputMassDefinitions()) {
      if (slot.requireStrategy().equals(InputMassStrategy.ABSORBED) && slot.isAbsorptionBasedOnPowerConsumedPercent()) {
        return true;
      }
    }
    return false;
  }
  
  @Deprecated
  public void setAllSpeeds(float seconds) {
    setOpeningSpeed(seconds);
    setStayOpenSpeed(seconds);
    setClosingSpeed(seconds);
  }

  @Deprecated
  public void setAllMultiplySpeeds(float seconds) {
    throw new UnsupportedOperationException(SafeStringFormatter.stringFormat("%s has no multiply speeds", "BuildingType"));
  }
  
  @Deprecated
  public void setAllIncreaseSpeeds(float seconds) {
    throw new UnsupportedOperationException(SafeStringFormatter.stringFormat("%s has no increase speeds", "BuildingType"));
  }
  
  @Deprecated
  public void setAllSpeeds(double seconds) { setAllSpeeds((float) seconds); }
  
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
  
  public enum Speed {
    openingSpeed, stayOpenSpeed, closingSpeed;
  }
  
}
