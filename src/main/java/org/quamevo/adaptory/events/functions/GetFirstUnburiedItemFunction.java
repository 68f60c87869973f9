/*
 * Finds the first item of a given type that is neither buried nor on a cell hidden by fog of war.
 * It scans the world's items in iteration order and returns null when none qualifies.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;

@NonNullByDefault
public class GetFirstUnburiedItemFunction {
	public static final String FUNCTION_NAME = "getFirstUnburiedItem";
	private final World world;
	
	public GetFirstUnburiedItemFunction(World world) {
		this.world = world;
	}
	
	public @Nullable ItemWrite call(String itemTypeId) {
		// The type is resolved once before the scan, so every item is compared by equality against
		// the same ItemType.
		ItemType itemType = world.requireItemType(itemTypeId);
		for (ItemWrite item : world.getItems()) {
			if (item.isBuried()) {
				continue;
			}
			if (!item.requireItemType().equals(itemType)) {
				continue;
			}
			WorldCellWritePermissions cell = world.getCell(item.getPosition());
			if (cell.isHiddenByFogOfWar()) {
				continue;
			}
			return item;
		}
		return null;
	}
}
