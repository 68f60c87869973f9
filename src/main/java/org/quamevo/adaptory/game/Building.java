package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.game.types.generated.BuildingType;

/**
 * Generic interface shared by building classes.
 */
public interface Building {

	/**
	 * Upper bounds on a building's footprint, in tiles.
	 */
	int MAXIMUM_HEIGHT = 3;
	int MAXIMUM_WIDTH = 3;

	int MAXIMUM_HORIZONTAL_DISTANCE = 5;
	int MAXIMUM_VERTICAL_DISTANCE = 5;

	/** Controls whether newly crafted buildings are impassable by default. */
	boolean DEFAULT_NEW_BUILDING_IMPASSABLE_STATE = false;

	/** Controls whether mass packets follow the shortest route out. */
	boolean MASS_PACKETS_FOLLOW_SHORTEST_ROUTE_OUT = false;

	/** Controls whether mass packets are forced to move if a split shares two sources. */
	boolean FORCE_MASS_PACKETS_TO_MOVE_IF_SPLIT_SHARES_TWO_SOURCES = false;

	/** When 'true', conductive points share electricity networks. */
	boolean CONDUCTIVE_POINTS_SHARE_ELECTRICITY_NETWORKS = true;

	/** When 'true', automation points share automation networks. */
	boolean AUTOMATION_POINTS_SHARE_AUTOMATION_NETWORKS = true;

	/** The maximum conductive distance. */
	int MAXIMUM_CONDUCTIVE_DISTANCE = 3;

	/** The maximum automation distance. */
	int MAXIMUM_AUTOMATION_DISTANCE = 3;

	/**
	 * A building type marked impassable stays impassable whatever the current toggle state is.
	 */
	static boolean isBuildingCurrentlyImpassable(@NonNull BuildingType buildingType, boolean currentImpassableState) {
		return buildingType.isImpassable() || currentImpassableState;
	}

	/**
	 * Lets callers ask about supply without knowing the concrete slot type.
	 */
	public static abstract class GenericSuppliable {
		public abstract boolean isSuppliable();

		public abstract boolean needsMoreSupply();
	};
}
