package org.quamevo.adaptory.model.types.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.BuildPanelDescriptionGenerator;
import org.quamevo.adaptory.game.CommonLoadedType;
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
import org.quamevo.adaptory.game.RuntimeTagType;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateMachineType;
import org.quamevo.adaptory.game.StringFloatMap;
import org.quamevo.adaptory.game.StringStringMap;
import org.quamevo.adaptory.game.types.MayHaveWikiPage;
import org.quamevo.adaptory.game.types.MayRequireResearchNodes;
import org.quamevo.adaptory.game.types.TypeRuntimeTags;
import org.quamevo.adaptory.model.types.BuildingTypeMethods;
import org.quamevo.adaptory.model.types.HasSelectionBoundsId;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.gdx.i18n.UntranslatedString;

public abstract class BaseBuildingType extends CommonLoadedType implements BuildingTypeMethods, RuntimeTagType,
        StateMachineType, HasLocaleSortableWithCategoryThenLabel, HasSelectionBoundsId, HasSpineConfig,
        HasStoredMassDefinitions, HasTilesetType, HasUntranslatedLabel, HasUntranslatedTooltip, HasWorldTileSize,
        HasZIndex, MayHaveWikiPage, MayRequireResearchNodes, TypeRuntimeTags, SpineRenderedType, LoadedType,
        Immutable {

    /**
     * The label of the building on the build panel
     */
    private UntranslatedString buildLabel;

    /**
     * The tooltip for the building's build menu item
     */
    private String buildTooltip;

    /**
     * If the building uses a single tint slot in its Spine skeleton, this identifies which tint slot.
     */
    private @Nullable String singleTintSlotName;

    /**
     * Whether this is a special delete building
     */
    private boolean specialDeleteBuilding;

    /**
     * Whether this building is selectable from the full maximum bounds of this building type.
     */
    private boolean selectableFromMaximumBoundsOfBuildingType;

    /**
     * Whether this building appears on the power layer
     */
    private boolean onPowerLayer;

    /**
     * Whether this building appears on the liquid pipes layer
     */
    private boolean onLiquidPipesLayer;

    /**
     * Whether this building appears on the gas pipes layer
     */
    private boolean onGasPipesLayer;

    /**
     * Whether this building appears on the automation layer
     */
    private boolean onAutomationLayer;

    /**
     * Where to get a description of the building from when building it
     */
    private BuildPanelDescriptionGenerator buildPanelDescriptionGenerator;

    /**
     * The categories this building can appear under in the build panel
     */
    private RequiringList<@NonNull String> buildingCategoryIds;

    /**
     * An optional element pattern; unless it matches the foundation of this building, the building is removed after
     * world generation
     */
    private @Nullable ElementPattern removeInstanceAfterWorldGenerationUnlessFoundationMatches;

    /**
     * An optional element pattern; unless it matches the ceiling of this building, the building is removed after
     * world generation
     */
    private @Nullable ElementPattern removeInstanceAfterWorldGenerationUnlessCeilingMatches;

    /**
     * Whether this building has a configurable colour
     */
    private boolean hasConfigurableColour;

    /**
     * Mapping of the configurable colour skins of this building to their labels, if any.
     */
    private StringStringMap colourSkinLabelMap;

    /**
     * The default configurable skin label of this building type
     */
    private @Nullable String defaultColourSkinLabel;

    /**
     * Whether the configurable colour is applied through Spine
     */
    private boolean configurableColourUsesSpine;

    /**
     * Mapping of the configurable colour options for this building to hue values, if any.
     */
    private StringFloatMap colourHueMap;

    /**
     * The default configurable hue of this building type
     */
    private float defaultColourHue;

    /**
     * The optional research node required for the configurable colour to be enabled.
     */
    private @Nullable String configurableColourRequiresResearchNodeId;

    /**
     * Used for ordering in the locale table
     */
    private @Nullable String sortableCategory;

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
}
