package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.Element;

/**
 * Lets code change the mass, temperature and primary element.
 */
@NonNullByDefault
public interface HasMassWriteable extends HasMass {
	
	/** 
	 * Sets the mass of this object, at the specified total temperature.
	 */
	void setMassAndTotalTemperature(double mass, double totalTemperature);
	/**
	 * Replaces the primary element that HasMass reports.
	 */
	void setPrimaryElement(Element primaryElement);

}
