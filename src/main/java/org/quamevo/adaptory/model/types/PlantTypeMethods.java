package org.quamevo.adaptory.model.types;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.HasStoredMassDefinitions;
import org.quamevo.adaptory.game.HasStringId;
import org.quamevo.adaptory.game.MayBePlantableType;

@NonNullByDefault
public interface PlantTypeMethods extends HasStringId, MayBePlantableType, HasStoredMassDefinitions {
	
	/** 
	 * Growth value meaning the plant does not drop fruit.
	 */
	public static final float DOES_NOT_DROP_FRUIT_AT_GROWTH = 9999f;
	
	
	/** Whether plants are automatically uprooted at zero growth. */
	public static final boolean AUTOMATICALLY_UPROOTS_AT_ZERO_GROWTH = true;
	
	
	/**
	 * Plants never generate power, are never powered and supply nothing, whatever their stored
	 * mass.
	 */
	@Override
	default boolean isGeneratesPowerFromSuppliedMass() {
		return false;
	}
	
	
	@Override
	default double getGeneratesPowerFromSuppliedMassEfficiency() {
		return 0;
	}
	
	
	
	@Override
	default boolean isPowered() {
		return false;
	}
	
	
	@Override
	default double getMaximumPowerSuppliable() {
		return 0;
	}
	
	
	public boolean hasSeedItemType();
	
	/**
	 * Checks whether this is a plantable plant type.
	 * @return true if this plant type has a seed item type
	 */
	@Override
	default boolean isPlantableType() {
		// For plant types, plantable means a seed item type is defined, rather than a SEED tag.
		return hasSeedItemType();
	}
	
	
}
