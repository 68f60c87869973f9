package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.util.NullUtils;

/**
 * This interface provides basic behavior about an object that has a mass and primary element.
 */
public interface HasMass {
	
	Element getPrimaryElement();
	double getMass();
	double getTotalTemperature();

	/**
	 * Average temperature is total temperature divided by mass, for example 600 over 2 gives 300;
	 * a zero mass yields NaN or infinity.
	 */
	default double getTemperature() {
		return (getTotalTemperature() / getMass());
	}

	/**
	 * Throws if no primary element is set.
	 */
	default @NonNull Element requirePrimaryElement() {
		return NullUtils.requireNonNull("no primaryElement", getPrimaryElement());
	}
	
}
