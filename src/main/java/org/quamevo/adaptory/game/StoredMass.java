/*
 * Holds an immutable amount of one element, with an optional item type, a mass and a total
 * temperature that the constructors treat as mass times per-unit temperature. Every change
 * (replace, replaceElement, add, subtract, extraction) goes through the main constructor and
 * yields a new instance, so its checks apply to every result. Extraction turns part or all of the
 * mass into an ItemWrite for a cell, taking the item type from the mass or, when absent, from the
 * world's type for the deconstructed element. JSON round-trips through serializeToJson and
 * serializeFromJson, and assertValid applies stricter rules than the constructor.
 */
package org.quamevo.adaptory.game;

import java.io.IOException;
import java.util.Comparator;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.WorldCloneable;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellAllWriteIterator;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;
import org.quamevo.gdx.math.MoreMathUtils;

/**
 * Describes a mass of a single element held in a complex structure, as part of a {@link StoredMassList}.
 * Has an element, an optional item type, a mass, and a total temperature. Immutable; see
 * {@link #toImmutableCopy()}.
 */
@NonNullByDefault
public class StoredMass implements HasMass, HasMassElementAndItemType, Immutable, WorldValidatable<World>,
        WorldValidatableSnapshot, WorldSerializable, WorldCloneable<StoredMass> {
    private final Element primaryElement;
    /**
     * totalTemperature is an aggregate, not a per-unit value: the three-argument constructors set
     * it to mass times the element's default temperature, so 2 kg at a default of 300 gives 600.
     */
    private final double mass, totalTemperature;
    private final @Nullable ItemType itemType;

    /**
     * Main constructor, reached by every other constructor and by every replace, add and subtract
     * path. It rejects a vacuum element, and a mass or total temperature that is exactly zero, NaN
     * or infinite, with IllegalStateException; negative values pass here and are only caught by
     * assertValid.
     */
    public StoredMass(@Nullable ItemType itemType, Element primaryElement, double mass, double totalTemperature) {
        if (primaryElement.isVacuum())
            throw new IllegalStateException(SafeStringFormatter.sf("cannot have a mass of vacuum: %s", primaryElement));
        if (mass == 0 || Double.isNaN(mass) || Double.isInfinite(mass))
            throw new IllegalStateException(SafeStringFormatter.sf("invalid mass %s", mass));
        if (totalTemperature == 0 || Double.isNaN(totalTemperature) || Double.isInfinite(totalTemperature))
            throw new IllegalStateException(SafeStringFormatter.sf("invalid totalTemperature %s", totalTemperature));
        this.itemType = itemType;
        this.primaryElement = primaryElement;
        this.mass = mass;
        this.totalTemperature = totalTemperature;
    }

    public StoredMass(Element primaryElement, double mass, double totalTemperature) {
        this(null, primaryElement, mass, totalTemperature);
    }

    /**
     * Delegates to the item-type overload so the default temperature is derived in one place.
     */
    public StoredMass(Element primaryElement, double mass) {
        this(null, primaryElement, mass);
    }

    public StoredMass(@Nullable ItemType itemType, Element primaryElement, double mass) {
        this(itemType, primaryElement, mass, mass * primaryElement.getDefaultTemperature());
    }

    /**
     * Sorts by descending mass because compare uses Double.compare(m2, m1): for masses 5 and 3 it
     * returns a negative value, so 5 comes first. A null entry counts as Double.MIN_VALUE, the
     * smallest positive double, so nulls land after every real positive mass.
     */
    public static final Comparator<@Nullable StoredMass> HIGHEST_MASS_FIRST = new Comparator<@Nullable StoredMass>() {
        @Override
        public int compare(@Nullable StoredMass o1, @Nullable StoredMass o2) {
            double m1 = o1 == null ? Double.MIN_VALUE : o1.getMass();
            double m2 = o2 == null ? Double.MIN_VALUE : o2.getMass();

            int cmp = Double.compare(m2, m1);
            // Equal masses are ordered by item type id, then by element id. An entry without an
            // item type uses the empty string, so it sorts before entries that have one.
            if (cmp == 0) {
                String s1 = o1 != null && o1.hasItemType() ? o1.requireItemType().getId() : "";
                String s2 = o2 != null && o2.hasItemType() ? o2.requireItemType().getId() : "";
                cmp = s1.compareTo(s2);
            }
            if (cmp == 0) {
                String s1 = o1 == null ? "" : o1.requirePrimaryElement().getId();
                String s2 = o2 == null ? "" : o2.requirePrimaryElement().getId();
                cmp = s1.compareTo(s2);
            }
            return cmp;
        }
    };

    @Override
    public StoredMass toImmutableCopy() {
        // Returning this is enough because every field is final.
        return this; // shallow
    }

    @Override
    public Element getPrimaryElement() {
        return this.primaryElement;
    }

    @Override
    public double getMass() {
        return this.mass;
    }

    @Override
    public double getTotalTemperature() {
        return this.totalTemperature;
    }

    @Override
    public @Nullable ItemType getItemType() {
        return this.itemType;
    }

    /**
     * Use with utmost care...
     */
    public StoredMass replace(double mass, double totalTemperature) {
        // Both values are replaced outright, not added, so the caller must pass a total
        // temperature that fits the new mass. The constructor still rejects zero, NaN or infinite
        // values.
        return new StoredMass(getItemType(), getPrimaryElement(), mass, totalTemperature);
    }

    public StoredMass replace(double mass) {
        // Keeps the current per-unit temperature by scaling getTemperature() by the new mass. For
        // example, with getTemperature() at 300, replacing with 4 kg gives a total of 1200.
        return replace(mass, mass * getTemperature());
    }

    public StoredMass replaceElement(Element element) {
        // Only the element changes. Mass and total temperature carry over rather than being
        // recomputed from the new element's default temperature, and a vacuum element is rejected
        // by the constructor.
        return new StoredMass(getItemType(), element, getMass(), getTotalTemperature());
    }

    /**
     * Gets a new StoredMass with an updated mass value and an updated temperature, based upon adding the provided values
     * to the currently stored values.
     */
    public StoredMass add(double mass, double totalTemperature) {
        // Adds both deltas and reruns the constructor checks, so a result of exactly zero mass
        // throws. Callers that may empty the mass use subtractOrNull or the extracting overload.
        return new StoredMass(getItemType(), getPrimaryElement(), getMass() + mass, getTotalTemperature() + totalTemperature);
    }

    public StoredMass subtract(double mass) {
        // Removes mass at the current per-unit temperature. With 10 kg totalling 3000 and
        // getTemperature() at 300, subtracting 4 passes -4 and -1200, leaving 6 kg totalling 1800.
        return add(-mass, getTemperature() * -mass);
    }

    public StoredMass subtract(double mass, double totalTemperature) {
        return add(-mass, -totalTemperature);
    }

    public @Nullable StoredMass subtractOrNull(double mass, double totalTemperature) {
        // Only the mass decides whether the entry disappears. When the remainder is within
        // MoreMathUtils.isBasicallyZero tolerance, null is returned instead of a zero or near-zero
        // instance; the totalTemperature argument plays no part in that test.
        if (MoreMathUtils.isBasicallyZero(this.mass - mass)) {
            // returns null because we've deleted the element
            return null;
        } else {
            return subtract(mass, totalTemperature);
        }
    }

    public ItemWrite extractMassAsNewItem(WorldCellWritePermissions cell, World world) {
        // Converts the whole mass and total temperature into a new item. This StoredMass is left
        // unchanged, so the caller must drop or replace it.
        ItemType itemType = hasItemType() ? requireItemType() : world.requireItemTypeForDeconstructedElement(getPrimaryElement());
        return ItemWrite.newInstance(cell, itemType, getMass(), getPrimaryElement(), getTotalTemperature());

    }

    /**
     * Same conversion as the World overload, but the fallback item type is resolved through the
     * write iterator.
     */
    public ItemWrite extractMassAsNewItem(WorldCellWritePermissions cell, WorldCellAllWriteIterator world) {
        ItemType itemType = hasItemType() ? requireItemType() : world.requireItemTypeForDeconstructedElement(getPrimaryElement());
        return ItemWrite.newInstance(cell, itemType, getMass(), getPrimaryElement(), getTotalTemperature());

    }

    /**
     * Pairs the item split off by a partial extraction with what stays behind. remainingMass is
     * null when the extraction used up the stored mass.
     */
    public static class StoredMassExtractionResult {
        private final ItemWrite extractedItem;
        private final @Nullable StoredMass remainingMass;

        public StoredMassExtractionResult(ItemWrite extractedItem, @Nullable StoredMass remainingMass) {
            this.extractedItem = extractedItem;
            this.remainingMass = remainingMass;
        }

        public ItemWrite getExtractedItem() {
            return extractedItem;
        }

        public @Nullable StoredMass getRemainingMass() {
            return remainingMass;
        }
    }

    /**
     * Splits [mass] off as a new item at the current per-unit temperature. A request within zero
     * tolerance is refused with IllegalArgumentException.
     */
    public StoredMassExtractionResult extractMassAsNewItem(double mass, WorldCellWritePermissions cell, WorldCellAllWriteIterator world) {
        if (MoreMathUtils.isBasicallyZero(mass)) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("cannot extract zero mass %s from %s", mass, this));
        }

        ItemType itemType = hasItemType() ? requireItemType() : world.requireItemTypeForDeconstructedElement(getPrimaryElement());
        // The item's total temperature is mass times the current per-unit temperature, and the
        // same amount is subtracted below, so both parts keep that temperature. For example, 10 kg
        // totalling 3000 split by 4 gives an item at 1200 and a remainder of 6 kg at 1800.
        double totalTemperature = mass * getTemperature();
        ItemWrite extractedItem = ItemWrite.newInstance(cell, itemType, mass, getPrimaryElement(), totalTemperature);
        double remainingMass = getMass() - mass;
        final @Nullable StoredMass remaining;
        // A remainder within zero tolerance becomes null rather than a tiny StoredMass.
        if (MoreMathUtils.isBasicallyZero(remainingMass)) {
            remaining = null;
        } else {
            remaining = subtract(mass, totalTemperature);
        }
        return new StoredMassExtractionResult(extractedItem, remaining);
    }

    @Override
    public void serializeToJson(BetterJsonWriter writer) throws IOException {
        // primaryElement, mass and totalTemperature are always written; itemType is written only
        // when present. All are written as ids that serializeFromJson resolves back through the
        // World.
        writer.beginObject();
        writer.name("primaryElement").value(this.primaryElement.getId());
        writer.name("mass").value(this.mass);
        writer.name("totalTemperature").value(this.totalTemperature);
        if (hasItemType()) {
            writer.name("itemType").value(requireItemType().getId());
        }
        writer.endObject();
    }

    public static StoredMass serializeFromJson(World world, BetterJsonReader json) throws IOException {
        Element element = null;
        String key; // end result key used by the equals in the switch statement
        // mass and temp default to 0, so a record missing either key reaches the constructor with
        // zero and fails with IllegalStateException.
        double mass = 0, temp = 0;
        ItemType itemType = null;

        json.beginObject();
        while (json.hasNext()) {
            key = json.nextName();
            switch (key) {
            case "primaryElement":
                // Ids are resolved against the given world, and keys other than these four are
                // skipped.
                element = world.requireElement(json.nextString());
                break;
            case "mass":
                mass = json.nextDouble();
                break;
            case "totalTemperature":
                temp = json.nextDouble();
                break;
            case "itemType":
                itemType = world.requireItemType(json.nextString());
                break;
            default:
                json.skipValue();
            }

        }
        json.endObject();

        // element stays null only when primaryElement was absent, and that case is reported as a
        // NullPointerException before construction.
        if (element == null) {
            throw new NullPointerException("unexpected null primaryElement");
        }
        return new StoredMass(itemType, element, mass, temp);
    }

    public String getDebugInfo() {
        // temperatures are stored in Kelvin and shown in Celsius
        if (this.itemType != null) {
            return SafeStringFormatter.stringFormat("%.2f kg %s of %s @ %.2f %sC", this.mass, this.itemType, this.primaryElement,
                    (getTemperature() - Element.C_TO_KELVIN), "\u00b0", this.primaryElement.id);
        } else {
            return SafeStringFormatter.stringFormat("%.2f kg %s @ %.2f %sC", this.mass, this.primaryElement, (getTemperature() - Element.C_TO_KELVIN),
                    "\u00b0", this.primaryElement.id);
        }
    }

    @Override
    public String toString() {
        return SafeStringFormatter.sf("StoredMass [%s]", getDebugInfo());
    }

    @Override
    public int hashCode() {
        // hashCode and equals cover the same four fields, which keeps them consistent in hash
        // collections.
        return Objects.hash(itemType, mass, primaryElement, totalTemperature);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        StoredMass other = (StoredMass) obj;
        // Doubles are compared by doubleToLongBits, matching Double.equals, so 0.0 and -0.0 count
        // as different.
        return Objects.equals(itemType, other.itemType)
                && Double.doubleToLongBits(mass) == Double.doubleToLongBits(other.mass)
                && Objects.equals(primaryElement, other.primaryElement)
                && Double.doubleToLongBits(totalTemperature) == Double.doubleToLongBits(other.totalTemperature);
    }

    @Override
    public void assertValid(World world) {
        // Both world overloads ignore the world and run the same field checks.
        assertValid();
    }

    @Override
    public void assertValid(WorldSnapshot world) {
        assertValid();
    }

    private void assertValid() {
        // Stricter than the constructor: a negative mass or total temperature, which construction
        // allows, fails here with WorldValidationException.
        if (mass <= 0)
            throw new WorldValidationException(SafeStringFormatter.sf("%s has mass <= 0", this));
        if (totalTemperature <= 0)
            throw new WorldValidationException(SafeStringFormatter.sf("%s has totalTemperature <= 0", this));
        if (primaryElement.isVacuum() && mass != 0)
            throw new WorldValidationException(SafeStringFormatter.sf("vacuum %s has mass != 0", this));
        // Rejects a nonzero value so small that MoreMathUtils.isBasicallyZero treats it as zero;
        // the message states that such values should be exactly 0.
        if (MoreMathUtils.isBasicallyZero(mass) && mass != 0)
            throw new WorldValidationException(SafeStringFormatter.sf("basicallyZero %s should be 0: %s", mass, this));
        if (MoreMathUtils.isBasicallyZero(totalTemperature) && totalTemperature != 0)
            throw new WorldValidationException(SafeStringFormatter.sf("basicallyZero %s should be 0: %s", totalTemperature, this));
    }

}
