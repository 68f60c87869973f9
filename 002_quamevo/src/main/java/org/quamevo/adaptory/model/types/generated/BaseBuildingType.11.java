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
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.MayHaveWikiPage;
import org.quamevo.adaptory.game.types.MayRequireResearchNodes;
import org.quamevo.adaptory.game.types.TypeRuntimeTags;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.BuildingTypeMethods;
import org.quamevo.adaptory.model.types.HasSelectionBoundsId;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.generated.World;

public abstract class BaseBuildingType extends CommonLoadedType
		implements BuildingTypeMethods, RuntimeTagType, StateMachineType, HasLocaleSortableWithCategoryThenLabel, HasSelectionBoundsId, HasSpineConfig, HasStoredMassDefinitions, HasTilesetType, HasUntranslatedLabel, HasUntranslatedTooltip, HasWorldTileSize, HasZIndex, MayHaveWikiPage, MayRequireResearchNodes, TypeRuntimeTags, SpineRenderedType, LoadedType, Immutable {
	private boolean generatesPowerFromLightLevel;
	private double minimumLightLevel;
	private boolean generatesPowerFromSuppliedMass;
	private boolean createsAutomaticBuildingAction;
	private @Nullable RequiringList<@NonNull IntPair> conductivePoints;
	private boolean automatable;
	private boolean hasAutomationComparator;
	private boolean writesAutomationSignal;
	private @Nullable RequiringList<@NonNull IntPair> automationWritePoints;
	private boolean readsAutomationSignal;
	private boolean filterable;
	private boolean canStoreItems;
	private boolean canStorePawns;
	private boolean hasConfigurableColour;
	private boolean configurableColourUsesSpine;
	private boolean hasRotatableBone;
	private int worldTileWidth;
	private int worldTileHeight;
	private boolean liquidNetworked;
	private boolean gasNetworked;

	@Override
	public void assertValid(final @NonNull World write) {
		super.assertValid(write);
		try {
			SharedModelAssertions.assertNotNaN(this, getMass(), "mass should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getBuildingSpeedMultiplier(), "buildingSpeedMultiplier should not be NaN or Infinity");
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
			getSpineConfig().assertValid(write);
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
			if (hasAtlasFile()) {
				SharedModelAssertions.assertExists(this, getAtlasFile(), "atlasFile should exist");
			}
			if (hasSkeletonFile()) {
				SharedModelAssertions.assertExists(this, getSkeletonFile(), "skeletonFile should exist");
			}
			SharedModelAssertions.assertNotNaN(this, getAnimationMixDuration(), "animationMixDuration should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getAnimationTimeScale(), "animationTimeScale should not be NaN or Infinity");
			getAdditionalSkeletons().assertValid(write);
			try {
				SharedModelAssertions.assertNotNull(this, getAdditionalSkeletons(), "@NonNull additionalSkeletons should not be null");
			} catch (final IllegalStateException e) {
				throw new WorldValidationException(e);
			}
			SharedModelAssertions.assertNotNaN(this, getAdditionalHorizontalPosition(), "additionalHorizontalPosition should not be NaN or Infinity");
			SharedModelAssertions.assertNotNaN(this, getAdditionalVerticalPosition(), "additionalVerticalPosition should not be NaN or Infinity");
			SharedModelAssertions.assertLessThanOrEqualTo(this, getWorldTileWidth(), 3., "worldTileWidth: \"lessThanOrEqualTo Building.MAXIMUM_WIDTH\"");
			SharedModelAssertions.assertLessThanOrEqualTo(this, getWorldTileHeight(), 3., "worldTileHeight: \"lessThanOrEqualTo Building.MAXIMUM_HEIGHT\"");
			SharedModelAssertions.assertEachIdIsAValid(this, getAppliesPawnBuffIds(), write, "pawnBuff", "appliesPawnBuffIds: {\"then\" => \"eachIdIsAValid write \"pawnBuff\"\"}");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getLightHue(), 0., "lightHue: \"greaterThanOrEqualTo 0\"");
			SharedModelAssertions.assertLessThanOrEqualTo(this, getLightHue(), 1., "lightHue: \"lessThanOrEqualTo 1\"");
			if (canStorePawns) {
				SharedModelAssertions.assertNotNull(this, getPawnStoragePattern(), "pawnStoragePattern: pawn storage buildings need to have a pattern defined");
			}
			if (conductivePoints != null) {
				SharedModelAssertions.assertWithinBounds(this, NullUtils.requireNonNull(conductivePoints), -worldTileWidth, worldTileWidth, -worldTileHeight, worldTileHeight, "requireNonNull(conductivePoints): out of world tile bounds");
			}
			if (conductivePoints != null) {
				SharedModelAssertions.assertWithinBounds(this, NullUtils.requireNonNull(conductivePoints), -3, 3, -3, 3, "requireNonNull(conductivePoints): out of bounds for a conductive building");
			}
			if (automationWritePoints != null) {
				SharedModelAssertions.assertWithinBounds(this, NullUtils.requireNonNull(automationWritePoints), -worldTileWidth, worldTileWidth, -worldTileHeight, worldTileHeight, "requireNonNull(automationWritePoints): out of world tile bounds");
			}
			if (automationWritePoints != null) {
				SharedModelAssertions.assertWithinBounds(this, NullUtils.requireNonNull(automationWritePoints), -3, 3, -3, 3, "requireNonNull(automationWritePoints): out of bounds for an automated building");
			}
			if (readsAutomationSignal && !isCircuitBridgeBuilding()) {
				SharedModelAssertions.assertNotEmpty(this, requireAutomationReadPoints(), "requireAutomationReadPoints(): must have at least a single point to read automation networks from");
			}
			if (generatesPowerFromLightLevel) {
				SharedModelAssertions.assertIsTrue(this, isPowered(), "powered: any building that generates power needs to also be Powered");
			}
			if (!isGeneratesPowerFromLightLevel()) {
				SharedModelAssertions.assertEquals(this, getMaximumLightLevel(), 0., "maximumLightLevel: only buildings that generate power can have a maximum light level");
			}
			if (generatesPowerFromLightLevel) {
				SharedModelAssertions.assertGreaterThan(this, getMaximumLightLevel(), minimumLightLevel, "maximumLightLevel: maximum light level must be greater than minimum light level");
			}
			if (generatesPowerFromLightLevel) {
				SharedModelAssertions.assertGreaterThan(this, getMaximumPowerSuppliable(), 0., "maximumPowerSuppliable: light level-generating buildings need to have a maximum power supply level, or they'll never generate any power");
			}
			if (generatesPowerFromSuppliedMass) {
				SharedModelAssertions.assertEquals(this, getMaximumPowerSuppliable(), 0., "maximumPowerSuppliable: buildings that generate power from supplied mass use efficiency and the fuel's power rating, not a fixed power suppliable");
			}
			if (generatesPowerFromSuppliedMass) {
				SharedModelAssertions.assertIsTrue(this, hasAnyStoredMassDefinitions(), "hasAnyStoredMassDefinitions(): supplied mass-generating buildings need to be storable too");
			}
			if (generatesPowerFromSuppliedMass) {
				SharedModelAssertions.assertGreaterThan(this, getGeneratesPowerFromSuppliedMassEfficiency(), 0., "generatesPowerFromSuppliedMassEfficiency: buildings that generate power from supplied mass must have greater than 0% efficiency");
			}
			if (generatesPowerFromSuppliedMass) {
				SharedModelAssertions.assertNotNull(this, getDefaultGeneratesPowerFromElementId(), "defaultGeneratesPowerFromElementId: buildings that generate power from supplied mass needs a default element set to calculate a default power generation value in the build panel");
			}
			if (createsAutomaticBuildingAction) {
				SharedModelAssertions.assertNotNull(this, getAutomaticBuildingAction(), "automaticBuildingAction: needs a WorldAction defined");
			}
			if (createsAutomaticBuildingAction) {
				SharedModelAssertions.assertGreaterThan(this, getAutomaticBuildingActionCompletionSeconds(), 0., "automaticBuildingActionCompletionSeconds: needs an amount of progress effort defined");
			}
			if (canStoreItems) {
				SharedModelAssertions.assertIsTrue(this, hasInputMassDefinitionWithStoredAsItemsInBuilding(), "hasInputMassDefinitionWithStoredAsItemsInBuilding(): an input slot with storedAsItemsInBuilding must be in a canStoreItems building type");
			}
			if (!canStoreItems) {
				SharedModelAssertions.assertIsFalse(this, hasInputMassDefinitionWithStoredAsItemsInBuilding(), "hasInputMassDefinitionWithStoredAsItemsInBuilding(): an input slot with storedAsItemsInBuilding must be in a canStoreItems building type");
			}
			if (filterable) {
				SharedModelAssertions.assertGreaterThan(this, getFilterMassPerSecond(), 0., "filterMassPerSecond: filterable buildings need to be able to filter mass");
			}
			if (liquidNetworked) {
				SharedModelAssertions.assertIsUnique(this, getAllLiquidNetworkedPoints(), "getAllLiquidNetworkedPoints(): liquid networked points cannot share sink, source, source2 points");
			}
			if (gasNetworked) {
				SharedModelAssertions.assertIsUnique(this, getAllGasNetworkedPoints(), "getAllGasNetworkedPoints(): gas networked points cannot share sink, source, source2 points");
			}
			if (automatable) {
				SharedModelAssertions.assertIsTrue(this, isReadsAutomationSignal(), "readsAutomationSignal: automatable buildings should read automation signals");
			}
			if (automatable) {
				SharedModelAssertions.assertNotNull(this, getAutomatableDescription(), "automatableDescription: automatable buildings need to have a description of how they're automatable");
			}
			if (writesAutomationSignal && !isDebugBuildingType()) {
				SharedModelAssertions.assertNotNull(this, getWritesAutomationSignalDescription(), "writesAutomationSignalDescription: buildings that send automation signals need to have a description of how they send signals");
			}
			if (hasAutomationComparator) {
				SharedModelAssertions.assertNotNull(this, getAutomationComparatorType(), "automationComparatorType: buildings that have automation comparators need to have a relevant comparator type set");
			}
			if (hasAutomationComparator) {
				SharedModelAssertions.assertNotNull(this, getDefaultAutomationComparator(), "defaultAutomationComparator: buildings that have automation comparators should define an initial value that is used when the building is created, to simplify the state machine");
			}
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getFmodBuildingSize(), 0., "fmodBuildingSize: {\"then\" => \"greaterThanOrEqualTo 0\"}");
			SharedModelAssertions.assertLessThanOrEqualTo(this, getFmodBuildingSize(), 10., "fmodBuildingSize: {\"then\" => \"lessThanOrEqualTo 10\"}");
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
			if (hasRotatableBone) {
				SharedModelAssertions.assertNotNull(this, getRotatableBoneName(), "rotatableBoneName: a type with a rotatable spine bone needs a bone name");
			}
			if (hasRotatableBone) {
				SharedModelAssertions.assertNotNull(this, getRotatableBoneValue(), "rotatableBoneValue: a type with a rotatable spine bone needs an algorithm to select its value for an instance");
			}
			SharedModelAssertions.assertNotNull(this, getSpineConfig(), "spineConfig: \"notNull\"");
			SharedModelAssertions.assertNotNull(this, getSpineAnimationMix(), "spineAnimationMix: \"notNull\"");
			assertAllReferencedOutputSlotsExist(this, getInputMassDefinitions(), "inputMassDefinitions: {\"then\" => \"this.assertAllReferencedOutputSlotsExist\"}");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getWorldTileWidth(), 1., "worldTileWidth: \"greaterThanOrEqualTo 1\"");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getWorldTileHeight(), 1., "worldTileHeight: \"greaterThanOrEqualTo 1\"");
			SharedModelAssertions.assertLessThan(this, getWorldTileDx(), worldTileWidth, "worldTileDx: world root dx must be strictly less than the tile width for it to be contained");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getWorldTileDx(), 0., "worldTileDx: world root dx must be >= 0");
			SharedModelAssertions.assertLessThan(this, getWorldTileDy(), worldTileHeight, "worldTileDy: world root dy must be strictly less than the tile height for it to be contained");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getWorldTileDy(), 0., "worldTileDy: world root dy must be >= 0");
			if (hasAnyAbsorptionSlotBasedOnPowerConsumedPercent()) {
				SharedModelAssertions.assertIsTrue(this, isPowered(), "powered: objects with absorption based on power consumption must be powered");
			}
			if (getMaximumPowerStorable() > 0) {
				SharedModelAssertions.assertGreaterThan(this, getMaximumPowerChargeRate(), 0., "maximumPowerChargeRate: storable types need to be able to charge, or they'll never charge from the network");
			}
			if (getMaximumPowerStorable() > 0) {
				SharedModelAssertions.assertGreaterThan(this, getMaximumPowerDischargeRate(), 0., "maximumPowerDischargeRate: storable types need to be able to discharge, or they'll never discharge stored power into the network");
			}
			if (isLiquidNetworked()) {
				SharedModelAssertions.assertIsTrue(this, hasAnyStoredMassDefinitions(), "hasAnyStoredMassDefinitions(): liquid networked objects must be able to store liquid mass");
			}
			if (isGasNetworked()) {
				SharedModelAssertions.assertIsTrue(this, hasAnyStoredMassDefinitions(), "hasAnyStoredMassDefinitions(): liquid networked objects must be able to store gas mass");
			}
			SharedModelAssertions.assertNotEquals(this, getTextureWidth(), 0f, "textureWidth: \"notEquals 0f\"");
			SharedModelAssertions.assertNotEquals(this, getTextureHeight(), 0f, "textureHeight: \"notEquals 0f\"");
		} catch (final IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}

}
