/*
 * Shared constants for pawns: a type id, the 0 to 1 ranges for stamina, happiness, social and
 * hunger, a footprint limit of 1 wide by 2 high, slot and buff names, and two extra skeleton keys.
 * A static helper lists the state-label prefixes used for additional tracks. Interface fields are
 * implicitly final, so none of these values can be reassigned.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;

@NonNullByDefault
public interface Pawn {
	
	public static String PAWN_TYPE_ID = "pawn";
	
	public static float STAMINA_MINIMUM = 0;
	public static float STAMINA_MAXIMUM = 1;
	public static float DEFAULT_STAMINA = 1; // full
	public static float HAPPINESS_MINIMUM = 0f;
	public static float HAPPINESS_MAXIMUM = 1f;
	public static float SOCIAL_MINIMUM = 0f;
	public static float SOCIAL_MAXIMUM = 1f;
	public static float HUNGER_MINIMUM = 0f;
	public static float HUNGER_MAXIMUM = 1f;
	
	public static int MAXIMUM_WIDTH = 1;
	public static int MAXIMUM_HEIGHT = 2;
	
	/**
	 * Negative, so it lies outside any non-negative y.
	 */
	public static int DEFAULT_FALLING_STARTED_AT_Y = -1;
	
	public static String BREATHING_SLOT_NAME = "breathing";

    public static String CARRYING_SLOT_NAME = "carrying";
    public static String FOOD_SLOT_NAME = "food";
    
    public static String BUFF_STRANDED = "stranded";

	public static String ADDITIONAL_SKELETON_KEY_0 = "thought";
	public static String ADDITIONAL_SKELETON_KEY_1 = "laser";
	
	/**
	 * Returns the nine prefixes in the order written.
	 */
	public static RequiringList<String> getAllStateLabelPrefixesUsedForAdditionalTracks() {
		return RequiringArrayList.of(
				"MOOD_",
				"EYES_",
				"BREATHING_",
				"AIMING_",
				"MOUTH_",
				"ARMS_",
				"THOUGHT_",
				"EMOTE_",
				"LASER_"
				);

	}

}
