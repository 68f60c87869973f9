package org.quamevo.adaptory.model.types.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.RotatableSpineBoneValue;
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
import org.quamevo.adaptory.game.StringFloatMap;
import org.quamevo.adaptory.game.TargetSuppliedMassListInitialiser;
import org.quamevo.adaptory.game.types.MayHaveWikiPage;
import org.quamevo.adaptory.game.types.MayRequireResearchNodes;
import org.quamevo.adaptory.game.types.TypeRuntimeTags;
import org.quamevo.adaptory.game.types.generated.ConversionLogic;
import org.quamevo.adaptory.model.types.BuildingTypeMethods;
import org.quamevo.adaptory.model.types.HasSelectionBoundsId;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

public abstract class BaseBuildingType extends CommonLoadedType implements BuildingTypeMethods, RuntimeTagType,
    StateMachineType, HasLocaleSortableWithCategoryThenLabel, HasSelectionBoundsId, HasSpineConfig,
    HasStoredMassDefinitions, HasTilesetType, HasUntranslatedLabel, HasUntranslatedTooltip, HasWorldTileSize, HasZIndex,
    MayHaveWikiPage, MayRequireResearchNodes, TypeRuntimeTags, SpineRenderedType, LoadedType, Immutable {
	
	private String quote;
	
	private boolean hasRotatableBone;
	private @Nullable String rotatableBoneName;
	private @Nullable RotatableSpineBoneValue rotatableBoneValue;
	private float rotatableBoneMinimum;
	private float rotatableBoneMaximum;
	
	private @Nullable String rotated90TilesetId;
	private @Nullable String rotated180TilesetId;
	private @Nullable String rotated270TilesetId;
	
	private @Nullable String selectionBoundsId;
	
	private RequiringCollectionLoaders.RuntimeStateCollection spineConfig;
	private StringFloatMap spineAnimationMix;
	private boolean spineRenderedAboveLiquid;
	
	private RequiringCollectionLoaders.InputMassDefinitionCollection inputMassDefinitions;
	private @Nullable ConversionLogic conversionLogic;
	private RequiringCollectionLoaders.OutputMassDefinitionCollection outputMassDefinitions;
	private TargetSuppliedMassListInitialiser targetSuppliedMassListInitialiser;
	
	private @Nullable String tilesetId;
	private @Nullable String belowTilesetId;
	private @Nullable String aboveTilesetId;
	private @Nullable String topperTilesetId;
	private @Nullable String pendingBuildTilesetId;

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

	public
	boolean hasRotatableBoneMinimum() {
		return getRotatableBoneMinimum() > 0.0f;
	}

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

	@Override
	public @Nullable
	String getPendingBuildTilesetId() {
		return pendingBuildTilesetId;
	}

}
