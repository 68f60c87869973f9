/*
 * Wraps an item id as a selectable and provides ItemSelector, which turns an area query over the
 * snapshot's items into item selectables. Items act as their own bounds source, and selecting one
 * plays a fixed sound event.
 */
package org.quamevo.adaptory.selection;

import java.util.function.Predicate;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.HasSelectionBounds;
import org.quamevo.adaptory.model.generated.ItemRead;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.ItemsReadIterator;
import org.quamevo.adaptory.model.generated.ItemsWriteIterator;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea2F;

@Immutable
@NonNullByDefault
public class SelectableItem extends SelectableById<ItemRead, ItemWrite> {

	public SelectableItem(long id) {
		super(id);
	}

	/**
	 * Captures only the item's id; later lookups go through the world lists by that id.
	 */
	public SelectableItem(ItemRead item) {
		this(item.getId());
	}

	@Override
	public SelectableOrder getCategoryOrder() {
		return SelectableOrder.ITEM;
	}

	@Override
	public boolean isPrioritySelectableForOverlay(Layers layer) {
		return false;
	}

	@Override
	protected HasSelectionBounds getSelectionBounds(ItemRead instance, WorldSnapshot world) {
		// The item itself supplies the selection bounds, and no extra area is added.
		return instance;
	}

	@Override
	protected ItemsReadIterator getWorldList(WorldSnapshot world) {
		return world.getItems();
	}

	@Override
	protected ItemsWriteIterator getWorldList(World world) {
		return world.getItems();
	}

	public static class ItemSelector implements SelectableCategory<ItemRead, SelectableItem> {

		@Override
		public SelectableOrder getCategoryOrder() {
			return SelectableOrder.ITEM;
		}

		@Override
		public RequiringList<SelectableItem> getPossibleSelectablesWithin(WorldSnapshot world, WorldArea2F area) {
			RequiringList<SelectableItem> result = new RequiringArrayList<>();
			// The area is rounded out to whole cells with no further widening, unlike the pawn and
			// plant selectors.
			for (ItemRead item : world.getItems(area.roundedOut()).filter(new Predicate<ItemRead>() {
				@Override
				public boolean test(ItemRead t) {
					// An item is skipped when it is fully fogged, buried, stored inside a
					// building, or of a type marked not selectable. Only items that pass all four
					// checks become candidates.
					if (t.isEntirelyCoveredByFogOfWar(world)) {
						return false;
					}
					if (t.isBuried()) {
						return false;
					}
					if (t.isStoredInsideBuilding()) {
						return false;
					}
					if (!t.requireItemType().isSelectable()) {
						return false;
					}
					return true;
				}
			})) {
				result.add(new SelectableItem(item));
			}

			return result;
		}

	}

	@Override
	public String getSelectionEventTriggeredSound(WorldSnapshot world) {
		return "event:/UI/Select/Item";
	}

}
