/*
 * Writes mass and total temperature as two separately stored values, so the combined setter just
 * assigns each in turn.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface HasMassAndTemperatureSeparateWriteable extends HasMassAndTemperatureSeparate, HasMassWriteable {

	void setMass(double mass);

	void setTotalTemperature(double totalTemperature);
	
	@Override
	default void setMassAndTotalTemperature(double mass, double totalTemperature) {
		setMass(mass);
		setTotalTemperature(totalTemperature);
	}

}
