package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * <p>Lists item-type tags, which are used to help categorize items.</p>
 * 
 */
@NonNullByDefault
public enum ItemTypeTag {

	/**
	 * Category tags for item types; the relic entries split relics into sub-kinds.
	 */
	FOOD,
	FUEL,
	SEED,
	RELIC,
	DISCORD_RELIC,
	TEAM_RELIC,
}
