/*
 * Holds one supply errand's plain values as an immutable snapshot: the requested item type,
 * element and mass, a pawn-accessible flag, and five referenced objects stored only as long ids.
 * Instances come from the constructors, from three shape-specific factories, or from newInstance,
 * which reads them from a JSON object. SupplyErrandWrite factories build one of these and hand it
 * to the write implementation. Any id that is not supplied, or not found in the JSON, holds
 * NULL_ID (0).
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.json.BetterJsonReader;

@Immutable
public class SupplyErrandSingleAttributes implements CommonModelAttributeMethods {
	/**
	 * Id stored when a reference is absent; the short constructor and the JSON loader start every
	 * id from it.
	 */
	private static final long NULL_ID = 0L;
	final @Nullable ItemType itemTypeRequested;
	final @Nullable Element elementRequested;

	final double massRequested;
	final boolean pawnAccessible;
	/**
	 * References are kept as ids rather than objects, so the snapshot holds only values.
	 */
	final long currentPawnId, targetItemId, targetErrandId, targetPawnId, targetSupplyPawnId;

	/**
	 * The leading flag is accepted but not stored, and every caller shown passes false for it.
	 */
	public SupplyErrandSingleAttributes(boolean ignoredFirstAttribute, @Nullable ItemType itemTypeRequested,
			@Nullable Element elementRequested, double massRequested, boolean pawnAccessible, long currentPawnId,
			long targetItemId, long targetErrandId, long targetPawnId, long targetSupplyPawnId) {
		this.itemTypeRequested = itemTypeRequested;
		this.elementRequested = elementRequested;

		this.massRequested = massRequested;
		this.pawnAccessible = pawnAccessible;
		this.currentPawnId = currentPawnId;
		this.targetItemId = targetItemId;
		this.targetErrandId = targetErrandId;
		this.targetPawnId = targetPawnId;
		this.targetSupplyPawnId = targetSupplyPawnId;
	}

	/**
	 * Short form for attributes without references: all five ids become NULL_ID.
	 */
	public SupplyErrandSingleAttributes(boolean ignoredFirstAttribute, @Nullable ItemType itemTypeRequested,
			@Nullable Element elementRequested, double massRequested, boolean pawnAccessible) {
		this(ignoredFirstAttribute, itemTypeRequested, elementRequested, massRequested, pawnAccessible, NULL_ID, NULL_ID,
				NULL_ID, NULL_ID, NULL_ID);
	}

	/**
	 * Records only the item's type, its primary element and the mass; the coordinates and the tile
	 * errand are not kept, so every id stays NULL_ID and pawnAccessible is false.
	 */
	@NonNullByDefault
	public static SupplyErrandSingleAttributes newItemForTileErrandInstance(int x, int y, ItemWrite item,
			TileErrandWrite tileErrand, double massRequested) {
		SupplyErrandSingleAttributes attributes = new SupplyErrandSingleAttributes(false, item.requireItemType(),
				item.requirePrimaryElement(), massRequested, false);
		return attributes;
	}

	/**
	 * Produces the same values as the tile-errand variant; the personal pawn is not stored, so
	 * every id is NULL_ID.
	 */
	@NonNullByDefault
	public static SupplyErrandSingleAttributes newItemForPersonalErrandInstance(int x, int y, ItemWrite item,
			PawnWrite personalToPawn, double massRequested) {
		SupplyErrandSingleAttributes attributes = new SupplyErrandSingleAttributes(false, item.requireItemType(),
				item.requirePrimaryElement(), massRequested, false);
		return attributes;
	}

	/**
	 * Yields an empty request: no type or element, zero mass, not pawn accessible, and every id
	 * NULL_ID.
	 */
	@NonNullByDefault
	public static SupplyErrandSingleAttributes newSupplyPawnForTileErrandInstance(int x, int y,
			PawnWrite targetSupplyPawn, TileErrandWrite tileErrand) {
		SupplyErrandSingleAttributes attributes = new SupplyErrandSingleAttributes(false, null, null, 0,
				false);
		return attributes;
	}

	@Deprecated
	@NonNullByDefault
	private static String getLoadedTypeAttributeName() {
		return "itemTypeRequested";
	}

	/**
	 * Expects the reader at an object's opening brace and leaves it past the closing one. Each
	 * field starts at its default and changes only if its key appears, so a missing key keeps the
	 * default, a repeated key keeps its last value, and unknown keys are skipped. Example:
	 * {"massRequested":2.5,"targetItemId":7} gives no type or element, mass 2.5, pawnAccessible
	 * false, targetItemId 7, other ids 0.
	 */
	@NonNullByDefault
	public static SupplyErrandSingleAttributes newInstance(World world, BetterJsonReader json,
			GlobalGameTypeDatabase types) throws IOException {
		@Nullable
		ItemType loadedType = null;
		/* @formatter:off */
		ItemType itemTypeRequested = SupplyErrandWrite.DEFAULT_ITEM_TYPE_REQUESTED;
		Element elementRequested = SupplyErrandWrite.DEFAULT_ELEMENT_REQUESTED;

		double massRequested = 0;
		boolean pawnAccessible = SupplyErrandWrite.DEFAULT_PAWN_ACCESSIBLE;
		long currentPawn = NULL_ID;
		long targetItem = NULL_ID;
		long targetErrand = NULL_ID;
		long targetPawn = NULL_ID;
		long targetSupplyPawn = NULL_ID;
		/* @formatter:on */

		json.beginObject();
		while (json.hasNext()) {
			final String jsonKey = json.nextName();
			switch (jsonKey) {
			case "itemTypeRequested":
				itemTypeRequested = ItemType.serializeFromJson(world, json, types);
				loadedType = itemTypeRequested;
				break;
			case "elementRequested":
				elementRequested = Element.serializeFromJson(world, json, types);
				break;
			case "massRequested":
				massRequested = json.nextDouble();
				break;
			case "pawnAccessible":
				pawnAccessible = json.nextBoolean();
				break;
			case "currentPawnId":
				currentPawn = json.nextLong();
				break;
			case "targetItemId":
				targetItem = json.nextLong();
				break;
			case "targetErrandId":
				targetErrand = json.nextLong();
				break;
			case "targetPawnId":
				targetPawn = json.nextLong();
				break;
			case "targetSupplyPawnId":
				targetSupplyPawn = json.nextLong();
				break;
			default:
				// Skipping the whole value keeps the reader on the next key when the JSON carries
				// fields not listed above.
				json.skipValue();
			}
		}
		json.endObject();
		SupplyErrandSingleAttributes attributes = new SupplyErrandSingleAttributes(false, itemTypeRequested,
				elementRequested, massRequested, pawnAccessible, currentPawn, targetItem, targetErrand, targetPawn,
				targetSupplyPawn);
		return attributes;
	}
}
