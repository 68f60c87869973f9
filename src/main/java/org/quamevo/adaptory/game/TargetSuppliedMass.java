/*
 * Holds an immutable target for how much mass a slot should be supplied with, plus optional
 * element and item-type filters, where null means no filter and so every element or item type is
 * allowed. The replace, toggle, add and subtract methods each build a new instance through the
 * main constructor, so its checks run for every new value. matchesPattern and matches test a
 * stored mass against the slot definition and the filters. When a filter is first narrowed, the
 * static createFullList methods seed it from a database. Instances are written to JSON and read
 * back with filter entries resolved by id from the World.
 */
package org.quamevo.adaptory.game;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.model.types.generated.ElementsDatabase;
import org.quamevo.adaptory.model.types.generated.ItemTypesDatabase;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.WorldCloneable;
import org.quamevo.adaptory.world.HasImmutableWorldData;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
 * @invariant targetMass >= 0
 */
@NonNullByDefault
public class TargetSuppliedMass implements WorldValidatable<World>, WorldValidatableSnapshot, WorldSerializable, WorldCloneable<TargetSuppliedMass>, Immutable {
	/**
	 * Non-negative and finite, as the constructor enforces; matches treats it as an upper bound on
	 * a stored mass.
	 */
	private final double targetMass;
	/**
	 * Null means no element filter, while an empty list lets no element through, apart from the
	 * non-raw item type exception in matchesPattern.
	 */
	private final @Nullable RequiringList<Element> targetElements;
	public static final @Nullable RequiringList<Element> ALL_ELEMENTS = null;
	/**
	 * Null means no item-type filter; a non-null list never holds a raw item type, since the
	 * constructor rejects them.
	 */
	private final @Nullable RequiringList<ItemType> targetItemTypes;
	public static final @Nullable RequiringList<ItemType> ALL_ITEM_TYPES = null;
	/**
	 * While true, a non-raw item type may bypass the element filter, and raw item types are left
	 * out of the full item-type list.
	 */
	public static final boolean IGNORE_ELEMENT_FILTER_FOR_NON_RAW_ITEM_TYPES = true;

	/**
	 * Mass must be finite and at least zero, so -1, NaN or infinity throws IllegalStateException,
	 * and any raw item type in itemTypes throws IllegalArgumentException; both lists are stored by
	 * reference as given.
	 */
	public TargetSuppliedMass(double mass, @Nullable RequiringList<Element> elements, @Nullable RequiringList<ItemType> itemTypes) {
		if (mass < 0 || Double.isNaN(mass) || Double.isInfinite(mass)) {
			throw new IllegalStateException(SafeStringFormatter.sf("invalid mass %s", mass));
		}
		if (itemTypes != null && !itemTypes.filter(i -> i.isRaw()).isEmpty()) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("cannot have a raw item type in %s", itemTypes));
		}
		targetMass = mass;
		targetElements = elements;
		targetItemTypes = itemTypes;
	}
	public TargetSuppliedMass(double mass) {
		this(mass, ALL_ELEMENTS, ALL_ITEM_TYPES);
	}

	@Override
	public TargetSuppliedMass toImmutableCopy() {
		return this;
	}

	public TargetSuppliedMass replace(double mass) {
		return new TargetSuppliedMass(mass, targetElements, targetItemTypes);
	}
	/**
	 * Keeps the element filter but replaces the mass and the item-type filter, so the
	 * constructor's raw item type check applies to the new list.
	 */
	public TargetSuppliedMass replace(double mass, @Nullable RequiringList<ItemType> itemTypes) {
		return new TargetSuppliedMass(mass, targetElements, itemTypes);
	}
	public TargetSuppliedMass replaceItemTypes(@Nullable RequiringList<ItemType> itemTypes) {
		return new TargetSuppliedMass(targetMass, targetElements, itemTypes);
	}
	public TargetSuppliedMass replaceElements(@Nullable RequiringList<Element> elements) {
		return new TargetSuppliedMass(targetMass, elements, targetItemTypes);
	}
	/* If no item types are set, starts from the full list of matching item types;
	 * then the item type is removed if the list contains it, otherwise it's added. */
	public TargetSuppliedMass toggleItemType(InputMassDefinition slot, ItemType itemType, ItemTypesDatabase database) {
		@Nullable RequiringList<ItemType> newList;
		if (!hasTargetItemTypes()) {
			newList = createFullListOfMatchingItemTypes(slot, database);
		}
		else {
			// This edits a copy of the stored list, so the old instance keeps its own list.
			newList = new RequiringArrayList<>(requireTargetItemTypes());
		}
		// Example: with no filter and a full matching list of A, B and C, toggling B leaves a
		// filter of A and C; toggling B again gives A, C and B, which isAllItemTypesSelected
		// reports as all selected.
		if (newList.contains(itemType)) {
			newList.remove(itemType);
		}
		else {
			newList.add(itemType);
		}
		// A raw item type passed in and added here makes the constructor throw
		// IllegalArgumentException.
		return new TargetSuppliedMass(getTargetMass(), getTargetElements(), newList);
	}
	/**
	 * Toggles the element filter the same way, starting from every element that matches the slot's
	 * element pattern when no filter is set.
	 */
	public TargetSuppliedMass toggleElement(InputMassDefinition slot, Element element, ElementsDatabase database) {
		@Nullable RequiringList<Element> newList;
		if (!hasTargetElements()) {
			newList = createFullListOfMatchingElements(slot, database);
		}
		else {
			// As with item types, a copy of the existing list is changed, so the old instance keeps
			// its own list.
			newList = new RequiringArrayList<>(requireTargetElements());
		}
		if (newList.contains(element)) {
			newList.remove(element);
		}
		else {
			newList.add(element);
		}
		return new TargetSuppliedMass(getTargetMass(), newList, getTargetItemTypes());
	}

	/**
	 * Flips between no filter (null, everything allowed) and an empty list (nothing selected); the
	 * slot argument is not used.
	 */
	public TargetSuppliedMass toggleAllItemTypes(InputMassDefinition slot) {
		@Nullable RequiringList<ItemType> newList;
		if (hasTargetItemTypes()) {
			newList = null;
		}
		else {
			newList = new RequiringArrayList<>();
		}
		return new TargetSuppliedMass(getTargetMass(), getTargetElements(), newList);
	}
	/**
	 * Flips the element filter between null and an empty list in the same way; the slot argument
	 * is not used.
	 */
	public TargetSuppliedMass toggleAllElements(InputMassDefinition slot) {
		@Nullable RequiringList<Element> newList;
		if (hasTargetElements()) {
			newList = null;
		}
		else {
			newList = new RequiringArrayList<>();
		}
		return new TargetSuppliedMass(getTargetMass(), newList, getTargetItemTypes());
	}

	/**
	 * The constructor rejects a negative result, so a target of 5 plus -7 throws
	 * IllegalStateException.
	 */
	public TargetSuppliedMass add(double mass) {
		return new TargetSuppliedMass(targetMass + mass, targetElements, targetItemTypes);
	}
	/**
	 * subtract(2) on a target of 5 gives 3, and subtracting more than the target throws.
	 */
	public TargetSuppliedMass subtract(double mass) {
		return add(-mass);
	}

	/**
	 * A stored mass of 4 against a target of 5 matches if the pattern passes, while 6 never does.
	 */
	public boolean matches(HasMassElementAndItemType mass, InputMassDefinition slot, HasImmutableWorldData world) {
		if (!matchesPattern(mass, slot, world)) {
			return false;
		}
		return mass.getMass() <= targetMass;
	}
	/**
	 * The slot's own storage rule must accept the mass first, then each non-null filter is applied
	 * in turn.
	 */
	public boolean matchesPattern(HasMassElementAndItemType mass, InputMassDefinition slot, HasImmutableWorldData world) {
		if (!slot.matchesStoredMass(mass, world)) {
			return false;
		}
		final boolean slotAllowsBothElementsAndItemTypes;
		// The two filter exceptions below apply only when the slot lets both its elements and its
		// item types be changed.
		slotAllowsBothElementsAndItemTypes = slot.isSuppliableElementsModifiable() && slot.isSuppliableItemTypesModifiable();
		List<Element> elements = targetElements;
		if (elements != null) {
			// A mass whose primary element is not in the list still passes here if it has a
			// non-raw item type and the slot allows both filters, leaving it to the item-type
			// filter.
			if (!elements.contains(mass.requirePrimaryElement())) {
				if (slotAllowsBothElementsAndItemTypes && IGNORE_ELEMENT_FILTER_FOR_NON_RAW_ITEM_TYPES && mass.hasItemType() && !mass.requireItemType().isRaw()) {
					// pass
				}
				else {
					return false;
				}
			}
		}
		List<ItemType> itemTypes = targetItemTypes;
		if (itemTypes != null) {
			// With an item-type filter set, a mass with no item type never matches.
			if (!mass.hasItemType()) {
				return false;
			}
			if (!itemTypes.contains(mass.requireItemType())) {
				// Raw item types can never be in this list, so when the slot allows both filters
				// they pass here and are judged by the element filter above.
				if (slotAllowsBothElementsAndItemTypes && mass.requireItemType().isRaw()) {
					// pass
				}
				else {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Returns the database's item types that match the slot's item-type pattern, minus raw ones
	 * while the flag is true; toggling starts from it and isAllItemTypesSelected compares against
	 * it.
	 */
	public static RequiringList<ItemType> createFullListOfMatchingItemTypes(InputMassDefinition slot, ItemTypesDatabase db) {
		final ItemTypePattern pattern;
		pattern = slot.requireItemTypePattern();
		return db.keepOnly(new Predicate<ItemType>() {
			@Override
			public boolean test(ItemType t) {
				if (IGNORE_ELEMENT_FILTER_FOR_NON_RAW_ITEM_TYPES) {
					if (t.isRaw()) {
						return false;
					}
				}
				return pattern.matches(t);
			}
		});
	}
	/**
	 * Returns every element in the database that matches the slot's element pattern, with nothing
	 * else excluded.
	 */
	public static RequiringList<Element> createFullListOfMatchingElements(InputMassDefinition slot, ElementsDatabase db) {
		final ElementPattern pattern;
		pattern = slot.requireElementPattern();
		return db.keepOnly(t -> pattern.matches(t));
	}
	/**
	 * No filter counts as all selected; otherwise the filter must hold the same entries as the
	 * full matching list, in any order.
	 */
	public boolean isAllItemTypesSelected(InputMassDefinition slot, ItemTypesDatabase db) {
		if (!hasTargetItemTypes()) {
			return true;
		}
		RequiringList<ItemType> matches = createFullListOfMatchingItemTypes(slot, db);
		RequiringList<ItemType> actual = this.requireTargetItemTypes();
		return actual.equalsOrderInsensitive(matches);
	}
	/**
	 * Same rule for elements: null counts as all selected, otherwise an order-insensitive compare
	 * with the full matching list.
	 */
	public boolean isAllElementsSelected(InputMassDefinition slot, ElementsDatabase db) {
		if (!hasTargetElements()) {
			return true;
		}
		RequiringList<Element> matches = createFullListOfMatchingElements(slot, db);
		RequiringList<Element> actual = this.requireTargetElements();
		return actual.equalsOrderInsensitive(matches);
	}

	public double getTargetMass() {
		return targetMass;
	}
	public boolean hasTargetItemTypes() {
		return targetItemTypes != null;
	}
	public @Nullable RequiringList<ItemType> getTargetItemTypes() {
		return targetItemTypes;
	}
	/**
	 * Meant for use after hasTargetItemTypes returns true.
	 */
	public RequiringList<ItemType> requireTargetItemTypes() {
		return NullUtils.requireNonNull("targetItemTypes", targetItemTypes);
	}
	public boolean hasTargetElements() {
		return targetElements != null;
	}
	public @Nullable RequiringList<Element> getTargetElements() {
		return targetElements;
	}
	/**
	 * Meant for use after hasTargetElements returns true.
	 */
	public RequiringList<Element> requireTargetElements() {
		return NullUtils.requireNonNull("targetElements", targetElements);
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, so equal instances hash alike.
		return Objects.hash(targetElements, targetItemTypes, targetMass);
	}
	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		TargetSuppliedMass other = (TargetSuppliedMass) obj;
		// The mass is compared by bit pattern, so 0.0 and -0.0, which both pass the constructor,
		// are unequal.
		return Objects.equals(targetElements, other.targetElements)
				&& Objects.equals(targetItemTypes, other.targetItemTypes)
				&& Double.doubleToLongBits(targetMass) == Double.doubleToLongBits(other.targetMass);
	}

	@Override
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
		writer.beginObject();

		writer.name("mass").value(getTargetMass());

		RequiringList<Element> elements = getTargetElements();
		if (elements != null) {
			writer.name("elements");
			WorldSerializable.serializeSerializableList(elements, writer);
		}

		RequiringList<ItemType> itemTypes = getTargetItemTypes();
		if (itemTypes != null) {
			writer.name("itemTypes");
			WorldSerializable.serializeSerializableList(itemTypes, writer);
		}

		writer.endObject();
	}
	/**
	 * Keys may come in any order, unknown keys are skipped, and a missing mass reads as 0.
	 */
	public static TargetSuppliedMass serializeFromJson(World world, BetterJsonReader json) throws IOException {
		double targetMass = 0;
		RequiringList<Element> elements = null;
		RequiringList<ItemType> itemTypes = null;

		json.beginObject();
		while (json.hasNext()) {
			String key = json.nextName();
			switch (key) {
				case "mass":
					targetMass = json.nextDouble();
					break;
				case "elements":
					elements = WorldSerializable.unserializeSerializableListFromIds(json, id -> world.requireElement(id));
					break;
				case "itemTypes":
					itemTypes = WorldSerializable.unserializeSerializableListFromIds(json, id -> world.requireItemType(id));
					// Raw item types are dropped before the constructor runs, since it throws on
					// them.
					itemTypes = itemTypes.filter(itemType -> !itemType.isRaw()).copy();
					break;
				default:
					json.skipValue();
					break;
			}
		}
		json.endObject();

		// The constructor still checks the mass, so a negative or non-finite stored value throws
		// here.
		return new TargetSuppliedMass(targetMass, elements, itemTypes);
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("TargetSuppliedMass [mass=%s, elements=%s, itemTypes=%s]",
				targetMass, targetElements, targetItemTypes);
	}

	@Override
	public void assertValid(World world) {
		assertValid();
	}
	@Override
	public void assertValid(WorldSnapshot world) {
		assertValid();
	}
	private void assertValid() {
		if (targetMass < 0) {
			throw new WorldValidationException(SafeStringFormatter.sf("%s has mass < 0", this));
		}
	}
}
