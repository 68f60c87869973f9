/*
 * Names each selection category; every selectable and selector reports one through
 * getCategoryOrder.
 */
package org.quamevo.adaptory.selection;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public enum SelectableOrder {

	BUILDING_WITH_OVERLAY_ICON,
	PAWN,
	ITEM,
	BUILD_TILE_ERRAND,
	PLANT,
	BUILDING,
	WORLD_FEATURE,
	TILE,
	BUILDING_BACKGROUND,
}
