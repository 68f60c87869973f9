package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.world.PathfindableWorld;

/**
 * This indicates that the item has a temperature, mass, and type, and can compare itself to another object that has these, such as its
 * needed inputs.
 */
@NonNullByDefault
public interface HasMassElementAndItemType extends HasMass {
	
	@Nullable ItemType getItemType();
	default ItemType requireItemType() {
		return NullUtils.requireNonNull("itemType", getItemType());
	}
	default boolean hasItemType() {
		return getItemType() != null;
	}
	
	/**
	 * Delegates the matching to the input definition.
	 */
	default boolean canSatisfy(InputMassDefinition def, PathfindableWorld world) {
		return def.matchesStoredMass(this, world);
	}
	
	/**
	 * Null criteria act as wildcards; a null element or type always matches.
	 */
	default boolean canSatisfy(
			@Nullable Element element,
			@Nullable ElementPattern elementPattern,
			@Nullable ItemType itemType,
			@Nullable ItemTypePattern itemTypePattern,
			boolean slotAllowsBothElementsAndItemTypes) {
		// In a mixed slot, a non-raw item is judged only by its item type and a raw or untyped
		// item only by its element.
		if (slotAllowsBothElementsAndItemTypes) {
			if (hasItemType() && !requireItemType().isRaw()) {
				// The item is associated with an item type and it's not a raw item, so we should consider its item type and/or item type pattern
				boolean matchesItemType = itemType == null || itemType.equals(getItemType());
				boolean matchesItemTypePattern = itemTypePattern == null || itemTypePattern.matches(requireItemType());
				return matchesItemType && matchesItemTypePattern;
			} else {
				// otherwise, we have no item type or a raw one, so only the element matters
				boolean matchesElement = element == null || element.equals(getPrimaryElement());
				boolean matchesElementPattern = elementPattern == null || elementPattern.matches(getPrimaryElement());
				return matchesElement && matchesElementPattern;
			}
		} else {
			boolean matchesElement = element == null || element.equals(getPrimaryElement());
			boolean matchesElementPattern = elementPattern == null || elementPattern.matches(getPrimaryElement());
			boolean matchesItemType = itemType == null || itemType.equals(getItemType());
			// requireItemType() throws here if a type pattern is given but this object has no item
			// type.
			boolean matchesItemTypePattern = itemTypePattern == null || itemTypePattern.matches(requireItemType());
			return matchesElement && matchesElementPattern && matchesItemType && matchesItemTypePattern;
		}
		
	}
	
	/**
	 * Counts units as mass divided by unit mass, for example 10 over 2.5 gives 4; without a unit
	 * mass it always counts as one. This throws when there is no item type.
	 */
	default double getUnitCount() {
		ItemType itemType = requireItemType();
		if (itemType.hasUnitMass()) {
			return (getMass() / itemType.getUnitMass());
		} else {
			return 1;
		}
	}
	
}
