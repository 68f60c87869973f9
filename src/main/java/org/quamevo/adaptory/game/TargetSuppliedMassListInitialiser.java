/*
 * The ways TargetSuppliedMassList.createEmptyListFrom fills its starting entries.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public enum TargetSuppliedMassListInitialiser {
	DEFAULT,
	ZERO,
	NO_ITEM_TYPES,
	PLANT_TYPES_BASED_ON_BUILDING_ROTATION;
}
