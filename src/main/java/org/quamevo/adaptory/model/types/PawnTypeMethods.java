/*
 * Gives pawn types defaults saying they never generate power from supplied mass, with zero
 * efficiency, and looks up base speed values through the generated buff implementation.
 */
package org.quamevo.adaptory.model.types;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.PawnSpeed;
import org.quamevo.adaptory.game.HasStoredMassDefinitions;
import org.quamevo.adaptory.game.HasStringId;
import org.quamevo.adaptory.game.types.generated.PawnType;
import org.quamevo.adaptory.model.generated.PawnBuffsImplementation;

@NonNullByDefault
public interface PawnTypeMethods extends HasStringId, HasStoredMassDefinitions {
	
	@Override
	default boolean isGeneratesPowerFromSuppliedMass() {
		return false;
	}
	
	@Override
	default double getGeneratesPowerFromSuppliedMassEfficiency() {
		return 0;
	}
	
	
	/**
	 * Casts this to PawnType, so any implementor that is not a PawnType gets a ClassCastException
	 * here.
	 */
	default float getBaseSpeedValue(PawnSpeed speed) {
		return PawnBuffsImplementation.getBaseSpeedValue((PawnType)this, speed);
	}
	
	
	
}
