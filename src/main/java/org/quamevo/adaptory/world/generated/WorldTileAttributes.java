/*
 * Lists the tile attribute constants in a fixed declaration order. It publishes them once as a
 * shared list, so callers can iterate over all of them without calling values().
 */
package org.quamevo.adaptory.world.generated;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.ImmutableRequiringArrayList;

@NonNullByDefault
public enum WorldTileAttributes {

	ELEMENT,
	MASS,
	TOTAL_TEMPERATURE,
	LIGHT_LEVEL,
	LIGHT_HUE,
	MOVEMENT_X,
	MOVEMENT_Y,
	IGNORE_SIMULATION,
	LOCALLY_CHANGED,
	SPACE_EXPOSURE,
	HIDDEN_BY_FOG_OF_WAR,
	IN_AURORA,
	ANYWHERE_ACCESSIBILITY_NETWORK_ID,
	AUTOMATION_NETWORK_ACCESSIBILITY_NETWORK_ID,
	ELECTRICITY_NETWORK_ACCESSIBILITY_NETWORK_ID,
	PAWN_ACCESSIBILITY_NETWORK_ID,
	PAWN_THROUGH_DOORS_ACCESSIBILITY_NETWORK_ID,
	PAWN_THROUGH_LOCKED_DOORS_ACCESSIBILITY_NETWORK_ID,
	ELEMENT_SOLID,
	ELEMENT_SOLID_OR_NULL,
	ELEMENT_LIQUID_OR_NULL,
	ELEMENT_GAS_OR_NULL,
	NEGATIVE_LIGHT_LEVEL,
	BUILDINGS,
	PAWNS,
	ITEMS,
	PLANTS,
	TILE_ERRANDS,
	SUPPLY_ERRANDS,
	MASS_PACKETS,
	PARTICLES,
	BUILDINGS_CONNECTIVITY,
	BUILDINGS_STATE,
	BUILDINGS_LOCKED_STATE,
	BUILDINGS_SENDING_AUTOMATION_SIGNAL,
	ITEMS_MASS;

	/**
	 * Built once during class initialization. values() returns a new array on each call, while
	 * allValues returns this same list instance every time, in declaration order.
	 */
	public static final List<WorldTileAttributes> ALL_VALUES = ImmutableRequiringArrayList.fromArray(WorldTileAttributes.values());
	public static List<WorldTileAttributes> allValues() {
		return ALL_VALUES;
	}

}
