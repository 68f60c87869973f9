package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.util.NullUtils;

/**
 * This indicates that the implementation can match an item type, either by id or by a pattern of ids.
 */
@NonNullByDefault
public interface HasItemTypeMatcher {
	/**
	 * True when a pattern is set, in which case requireItemTypePattern() will not throw.
	 */
	boolean hasItemTypePattern();
	@Nullable ItemTypePattern getItemTypePattern();
	default ItemTypePattern requireItemTypePattern() {
		return NullUtils.requireNonNull("itemTypePattern", getItemTypePattern());
	}
	/**
	 * True when an id is set, in which case requireItemTypeId() will not throw.
	 */
	boolean hasItemTypeId();
	@Nullable String getItemTypeId();
	default String requireItemTypeId() {
		return NullUtils.requireNonNull("itemTypeId", getItemTypeId());
	}
	
	/**
	 * An item type id takes precedence over a pattern; when neither is set, every item type
	 * matches.
	 */
	default boolean matchesItemType(ItemType itemType) {
		if (hasItemTypeId()) {
			return requireItemTypeId().equals(itemType.getId());
		} else if (hasItemTypePattern()) {
			return requireItemTypePattern().matches(itemType);
		} else {
			return true;
		}
	}

}
