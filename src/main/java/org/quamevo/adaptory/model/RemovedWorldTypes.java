/*
 * Maps a stored id for each kind of world type to the id to use now. Most methods return their
 * input unchanged. Item types go through a lookup map, traits go through a switch, and the charli
 * type method returns one fixed id whatever it is given.
 */
package org.quamevo.adaptory.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;

/**
 * Maps ids of removed or renamed world types to their replacements
 */
@NonNullByDefault
public class RemovedWorldTypes {
	public static String possiblyReplaceBuildingCategory(final String id) {
		return id;
	}

	public static String possiblyReplaceBuildingType(final String id) {
		return id;
	}

	public static String possiblyReplaceDifficultyLevel(final String id) {
		return id;
	}

	public static String possiblyReplaceElement(final String id) {
		return id;
	}

	public static String possiblyReplaceGameEventType(final String id) {
		return id;
	}

	/**
	 * Built once when the class is loaded and never changed afterwards.
	 */
	private final static RequiringMap<String, String> ITEM_TYPES = createItemTypesMap();

	private static RequiringMap<String, String> createItemTypesMap() {
		final RequiringMap<String, String> result = new RequiringHashMap<>();
		result.putUnique("artifact", "artefact");

		return result;
	}

	public static String possiblyReplaceItemType(final String id) {
		// getOrDefault falls back to the input itself, so an id without an entry passes through.
		// For example, 'artifact' yields 'artefact' and any other item id comes back unchanged.
		return ITEM_TYPES.getOrDefault(id, id);
	}

	public static String possiblyReplaceMassPacketType(final String id) {
		return id;
	}

	public static String possiblyReplaceParticleType(final String id) {
		return id;
	}

	public static String possiblyReplacePawnBuff(final String id) {
		return id;
	}

	public static String possiblyReplacePawnType(final String id) {
		return id;
	}

	public static String possiblyReplacePersonalityType(final String id) {
		return id;
	}

	public static String possiblyReplacePlantType(final String id) {
		return id;
	}

	public static String possiblyReplaceTrait(final String id) {
		// Java throws NullPointerException when a switch is given a null string, so the id must be
		// non-null.
		switch (id) {
			case "afraid-of-light":
				return "light-sensitive";
			case "likes-red":
			// The three colour traits all fall through to one shared result.
			case "likes-green":
			case "likes-blue":
				return "deleted";
		}

		return id;
	}

	public static String possiblyReplaceTutorialStep(final String id) {
		return id;
	}

	public static String possiblyReplaceWorldBuffType(final String id) {
		return id;
	}

	public static String possiblyReplaceBiome(final String id) {
		return id;
	}

	public static String possiblyReplaceResearchNode(final String id) {
		return id;
	}

	public static String possiblyReplaceBuildingPreviewType(final String id) {
		return id;
	}

	public static String possiblyReplaceCharliType(final String id) {
		// The argument is ignored, so every input maps to 'charli'.
		return "charli";
	}

	public static String possiblyReplacePawnTantrumType(final String id) {
		return id;
	}
}
