/*
 * Static accessors give default SupplyErrand attribute values; the pawn-accessible default is
 * fixed at false, while the element and item type defaults come from SupplyErrandWrite constants.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.util.UniqueId;

/**
 * Defines default values for various SupplyErrand attributes.
 */
@NonNullByDefault
public interface SupplyErrandDefaults extends UniqueId {

	public static boolean getDefaultPawnAccessible() {
		return false;
	}

	/**
	 * Delegates to the SupplyErrandWrite constant, so editing that constant changes this default;
	 * the result may be null.
	 */
	public static @Nullable Element getDefaultElementRequested() {
		return SupplyErrandWrite.DEFAULT_ELEMENT_REQUESTED;
	}

	public static @Nullable ItemType getDefaultItemTypeRequested() {
		return SupplyErrandWrite.DEFAULT_ITEM_TYPE_REQUESTED;
	}

}
