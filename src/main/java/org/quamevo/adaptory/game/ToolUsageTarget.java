/*
 * Plain enum of seven constants, carrying no fields, methods or serialization code of its own.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public enum ToolUsageTarget {
	TILE_ERRAND,
	TILE_ERRAND_BUILDING_TYPE,
	TILE_ERRAND_DECONSTRUCT_BUILDING,
	SUPPLY_ERRAND,
	SUPPLY_ERRAND_ITEM,
	SUPPLY_ERRAND_TARGET,
	TILE_ERRAND_OR_SUPPLY_ERRAND;
}
