/*
 * Lists how output mass is converted: the default way or for power generation.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public enum OutputMassDefinitionConversionType
		implements WorldValidatableEnum {
	DEFAULT,
	POWER_GENERATION
}
