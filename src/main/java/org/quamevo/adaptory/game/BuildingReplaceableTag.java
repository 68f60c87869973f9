/*
 * Ties each replaceable-building kind to its building type tag; SHIP_TILE is the only constant.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public enum BuildingReplaceableTag {

	SHIP_TILE(BuildingTypeTag.REPLACEABLE_SHIP_TILE)

	;

	private final BuildingTypeTag wikiTag;

	private BuildingReplaceableTag(BuildingTypeTag wikiTag) {
		this.wikiTag = wikiTag;
	}

	public BuildingTypeTag getWikiTag() {
		return wikiTag;
	}

}
