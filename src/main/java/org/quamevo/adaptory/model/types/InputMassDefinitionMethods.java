/*
 * Builds human-readable descriptions of which elements and item types an input mass accepts, and
 * creates a sample StoredMass that satisfies it. Each describe method has overloads that reach the
 * full version through the world's databases and a null hyperlinker, which yields plain translated
 * labels. A description uses an id's label when one is set, otherwise a pattern label, and falls
 * back to the translated word anything. createValidMass picks the first matching element and item
 * type from the world's databases.
 */
package org.quamevo.adaptory.model.types;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.ElementPattern;
import org.quamevo.adaptory.game.HasStoredMassMatcher;
import org.quamevo.adaptory.game.InputMassStrategy;
import org.quamevo.adaptory.game.StoredMass;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.model.types.generated.ElementsDatabase;
import org.quamevo.adaptory.model.types.generated.ItemTypesDatabase;
import org.quamevo.adaptory.ui.CssBoxHyperlinker;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.i18n.I18n;

/**
 * Defines defaults for input mass definition classes
 *
 */
@NonNullByDefault
public interface InputMassDefinitionMethods extends HasStoredMassMatcher {

	InputMassStrategy requireStrategy();

	/**
	 * Overload chain: the world supplies both databases, then the next overload passes a null
	 * hyperlinker.
	 */
	default String describeTargetInstanceElementsAndItemTypes(I18n i18n,
															  PathfindableWorld world) {
		return describeTargetInstanceElementsAndItemTypes(i18n,
				world.getElementsDatabase(), world.getItemTypesDatabase());
	}

	default String describeTargetInstanceElementsAndItemTypes(I18n i18n,
															  ElementsDatabase elementsDb,
															  ItemTypesDatabase itemTypesDb) {
		return describeTargetInstanceElementsAndItemTypes(i18n, null,
				elementsDb, itemTypesDb);
	}

	default String describeTargetInstanceElementsAndItemTypes(I18n i18n,
															  @Nullable CssBoxHyperlinker hyperlink,
															  ElementsDatabase elementsDb,
															  ItemTypesDatabase itemTypesDb) {
		// With separate element and item type patterns, the element pattern's plural instance
		// label stands for the whole description and both ids are ignored.
		if (isSeparateElementAndItemTypePatterns()) {
			return i18n.plural(requireElementPattern().getInstanceLabel());
		}
		@Nullable String elementPart = null;
		@Nullable String itemTypePart = null;
		if (hasElementId()) {
			Element element =
					elementsDb.requireForId(requireElementId());
			if (hyperlink == null) {
				elementPart = i18n.tr(element.getLabel());
			} else {
				elementPart = hyperlink.element(element);
			}
		} else if (hasElementPattern()) {
			// ANY_ELEMENT adds no element wording, so only the item type part, or anything, is
			// shown.
			if (!requireElementPattern().equals(ElementPattern.ANY_ELEMENT)) {
				elementPart = i18n.tr(requireElementPattern().getInstanceLabel());
			}
		}
		if (hasItemTypeId()) {
			ItemType itemType =
					itemTypesDb.requireForId(requireItemTypeId());
			if (hyperlink == null) {
				itemTypePart = i18n.tr(itemType.getLabel());
			} else {
				itemTypePart = hyperlink.itemType(itemType);
			}
		} else if (hasItemTypePattern()) {
			itemTypePart = i18n.plural(requireItemTypePattern().getInstanceLabel());
		}
		// Joins the parts with a space, element first: a translated element label such as water
		// and an item type label such as bottle give water bottle; with no parts at all the result
		// is anything.
		if (elementPart == null) {
			if (itemTypePart == null) {
				return i18n.tr("anything");
			} else {
				return itemTypePart;
			}
		} else {
			if (itemTypePart == null) {
				return elementPart;
			} else {
				return SafeStringFormatter.sf("%s %s", elementPart, itemTypePart);
			}
		}
	}

	default String describeTargetElements(I18n i18n, PathfindableWorld world) {
		return describeTargetElements(i18n, world.getElementsDatabase());
	}

	default String describeTargetElements(I18n i18n, ElementsDatabase elementsDb) {
		return describeTargetElements(i18n, null, elementsDb);
	}

	/**
	 * Unlike the combined description, a pattern here uses its plural getLabel rather than its
	 * instance label.
	 */
	default String describeTargetElements(I18n i18n, @Nullable CssBoxHyperlinker hyperlink,
										  ElementsDatabase elementsDb) {
		@Nullable String elementPart = null;
		if (hasElementId()) {
			Element element =
					elementsDb.requireForId(requireElementId());
			if (hyperlink == null) {
				elementPart = i18n.tr(element.getLabel());
			} else {
				elementPart = hyperlink.element(element);
			}
		} else if (hasElementPattern()) {
			if (!requireElementPattern().equals(ElementPattern.ANY_ELEMENT)) {
				elementPart = i18n.plural(requireElementPattern().getLabel());
			}
		}
		if (elementPart == null) {
			return i18n.tr("anything");
		} else {
			return elementPart;
		}
	}

	default String describeTargetItemTypes(I18n i18n, PathfindableWorld world) {
		return describeTargetItemTypes(i18n, world.getItemTypesDatabase());
	}

	default String describeTargetItemTypes(I18n i18n, ItemTypesDatabase itemTypesDb) {
		return describeTargetItemTypes(i18n, null, itemTypesDb);
	}

	default String describeTargetItemTypes(I18n i18n,
										   @Nullable CssBoxHyperlinker hyperlink,
										   ItemTypesDatabase itemTypesDb) {
		@Nullable String itemTypePart = null;
		if (hasItemTypeId()) {
			ItemType itemType =
					itemTypesDb.requireForId(requireItemTypeId());
			itemTypePart = i18n.tr(itemType.getLabel());
		} else if (hasItemTypePattern()) {
			itemTypePart = i18n.plural(requireItemTypePattern().getLabel());
		}
		if (itemTypePart == null) {
			return i18n.tr("anything");
		} else {
			return itemTypePart;
		}
	}

	InputMassStrategy getStrategy();

	boolean isSupplyTarget();
	default boolean isSuppliableOrSupplyTarget() {
		return isSupplyTarget() || getStrategy() == InputMassStrategy.SUPPLIED;
	}

	double getMaximumStored();

	/**
	 * Defaults to the full maximum stored amount, a fraction of 1.
	 */
	default StoredMass createValidMass(PathfindableWorld world) {
		return createValidMass(world, 1);
	}

	default StoredMass createValidMass(PathfindableWorld world,
									   double maximumStoredPercent) {
		// The fraction must lie in (0, 1]; zero, negatives and values above 1 throw
		// IllegalArgumentException.
		if (maximumStoredPercent <= 0 || maximumStoredPercent > 1) {
			throw new IllegalArgumentException(
					SafeStringFormatter.sf("invalid mass percent %s", maximumStoredPercent));
		}
		// Vacuum is excluded and the first matching element is taken; first() on an empty list
		// decides what happens when nothing matches.
		RequiringList<Element> validElements =
				world.getElementsDatabase().filter(e -> !e.isVacuum() && matchesElement(e)).copy();
		Element element = validElements.first();
		@Nullable ItemType itemType;
		// An item type is chosen only when an item type id or pattern is set; otherwise the mass
		// carries a null item type.
		if (hasItemTypeId() || hasItemTypePattern()) {
			RequiringList<ItemType> validItemTypes =
					world.getItemTypesDatabase().filter(e -> matchesItemType(e)).copy();
			itemType = validItemTypes.first();
		} else {
			itemType = null;
		}
		// Scales the capacity by the fraction, so 0.5 of a maximum of 200 gives 100; a zero
		// capacity throws IllegalStateException because the result is 0.
		double mass = maximumStoredPercent * getMaximumStored();
		if (mass == 0) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s has no mass", this));
		}
		return new StoredMass(itemType, element, mass);
	}
}
