/*
 * The two pipe network kinds, liquid and gas. Each decides whether an output mass slot belongs on
 * its network and maps to its piped input and output strategies.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.OutputMassDefinition;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;

@NonNullByDefault
public enum PipeNetworkType
	implements WorldValidatableEnum {
    
	LIQUID, GAS;
	
	/**
	 * The checks run in order. A matching element pattern wins. Otherwise an element id decides by
	 * whether the element is liquid or gas. An item type excludes the slot. A slot with none of
	 * these set matches both kinds. A slot whose pattern alone fails to match falls through to the
	 * last line and gets false.
	 */
	public boolean matches(final PathfindableWorld world, final OutputMassDefinition slot) {
		if(slot.hasElementPattern() && slot.requireElementPattern().matches(this)) {
			return true;
		}
		if(slot.hasElementId()) {
			// The element id must resolve in this world through requireElement.
			final Element e = world.requireElement(slot.requireElementId());
			if(e.isLiquid() && this==LIQUID) {
				return true;
			}
			if(e.isGas() && this==GAS) {
				return true;
			}
			return false;
		}
		if(slot.hasItemTypeId()) {
			return false;
		}
		return !slot.hasElementPattern();
	}
	
	public InputMassStrategy getInputStrategy() {
		// The throw after each switch is reached only by a constant that has no case.
		switch(this) {
		case LIQUID: return InputMassStrategy.LIQUID_PIPED_IN;
		case GAS: return InputMassStrategy.GAS_PIPED_IN;
		}
		throw new IllegalStateException(SafeStringFormatter.sf("unknown input strategy for %s", this));
	}
	public OutputMassStrategy getOutputStrategy() {
		switch(this) {
		case LIQUID: return OutputMassStrategy.LIQUID_PIPED_OUT;
		case GAS: return OutputMassStrategy.GAS_PIPED_OUT;
		}
		throw new IllegalStateException(SafeStringFormatter.sf("unknown output strategy for %s", this));
	}

}
