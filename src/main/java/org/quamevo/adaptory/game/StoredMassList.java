/*
 * Keeps one nullable StoredMass per mass slot of a structure, in the order of its slot
 * definitions, with null marking an empty slot. The overridden add, addAll, remove and removeAll
 * all throw, so entries are replaced through set rather than inserted or removed. For that reason,
 * createEmptyListFrom, toImmutableCopy and serializeFromJson fill a plain RequiringArrayList first
 * and then wrap it. The JSON methods take the slot definitions and match entries by slot name,
 * which is why the single-argument serializeToJson refuses to run. A shared empty instance is also
 * offered.
 */
package org.quamevo.adaptory.game;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.util.HasCollection;
import org.quamevo.adaptory.util.ImmutableRequiringHashMapWithIndices;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.WorldCloneable;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;
import org.quamevo.gdx.logging.GdxLog;

/**
 * Describes an array of stored masses held inside some structured item. With no mass in a given slot, it's null.
 */
@NonNullByDefault
public class StoredMassList extends RequiringArrayList<@Nullable StoredMass>
        implements WorldValidatable<World>, WorldValidatableSnapshot, WorldSerializable, WorldCloneable<StoredMassList> {
    private static final GdxLog log = GdxLog.newLog(StoredMassList.class);
    private static final long serialVersionUID = 1L;

    public StoredMassList() {
        super();
    }

    public StoredMassList(Collection<@Nullable StoredMass> collection) {
        super(collection);
    }

    public StoredMassList(int size) {
        super(size);
    }

    /**
     * Builds a new StoredMassList with one slot per definition in [defs]. A slot holds an initial mass where its
     * definition is initialised with an element, and is null otherwise.
     */
    public static StoredMassList createEmptyListFrom(PathfindableWorld world,
            ImmutableRequiringHashMapWithIndices<? extends PossiblyCreatesStoredMassAtInit> defs) {

        // Built as a plain RequiringArrayList because StoredMassList.add throws; the wrapping
        // constructor below takes the finished contents.
        RequiringList<@Nullable StoredMass> list = new RequiringArrayList<>(defs.size());

        // Adds one entry per definition in iteration order, so index i lines up with the i-th
        // definition. Each initial mass gets its element's default temperature through the
        // two-argument StoredMass constructor, which rejects a zero initial mass.
        for (PossiblyCreatesStoredMassAtInit def : defs) {
            if (def.hasInitialisedWithElementId()) {
                Element e = world.requireElement(def.requireInitialisedWithElementId());
                double mass = def.getInitialisedWithMass();
                list.add(new StoredMass(e, mass));
            } else {
                list.add(null);
            }
        }

        return new StoredMassList(list);
    }

    /**
     * Shared zero-length instance that overrides set as well as the additions and removals;
     * immutableEmptyList returns it.
     */
    private static final StoredMassList EMPTY_LIST = new StoredMassList(0) {
        private static final long serialVersionUID = 1L;

        @Override
        public @Nullable StoredMass set(int index, @Nullable StoredMass element) {
            throw new UnsupportedOperationException("immutable");
        }

        @Override
        public boolean add(@Nullable StoredMass e) {
            throw new UnsupportedOperationException("immutable");
        }

        @Override
        public void add(int index, @Nullable StoredMass element) {
            throw new UnsupportedOperationException("immutable");
        }

        @Override
        public @Nullable StoredMass remove(int index) {
            throw new UnsupportedOperationException("immutable");
        }

        @Override
        public boolean remove(@Nullable Object o) {
            throw new UnsupportedOperationException("immutable");
        }

        @Override
        public boolean addAll(@Nullable Collection<? extends @Nullable StoredMass> c) {
            throw new UnsupportedOperationException("immutable");
        }

        @Override
        public boolean addAll(int index, @Nullable Collection<? extends @Nullable StoredMass> c) {
            throw new UnsupportedOperationException("immutable");
        }

        @Override
        public boolean removeAll(@Nullable Collection<?> c) {
            throw new UnsupportedOperationException("immutable");
        }

    };

    public static StoredMassList immutableEmptyList() {
        return EMPTY_LIST;
    }

    @Override
    public StoredMassList toImmutableCopy() {
        // Copies into a plain list because add is disabled here. Nulls stay in place so slot
        // indices are kept, and each StoredMass contributes itself, since its own toImmutableCopy
        // returns the same instance.
        RequiringList<@Nullable StoredMass> result = new RequiringArrayList<>();
        for (StoredMass child : this) {
            if (child == null) {
                result.add(null);
            } else {
                result.add(child.toImmutableCopy());
            }
        }
        return new StoredMassList(result);
    }

    @Override
    public StoredMassList copy() {
        // Builds a new StoredMassList from this one's entries in the same order.
        return new StoredMassList(this);
    }

    /**
     * Returns a ***NEW*** {@link StoredMassList} where the order of elements is/might be different. See
     * {@link StoredMass#HIGHEST_MASS_FIRST}. Note that this is a *different* array.
     */
    public StoredMassList toSortedListByMass() {
        // The result is ordered by mass rather than by slot, so index i no longer corresponds to
        // the i-th slot definition.
        return new StoredMassList(sortBy(StoredMass.HIGHEST_MASS_FIRST));
    }
    @Override
    public void assertValid(WorldSnapshot world) {
        // Validates each non-null entry; empty slots are allowed.
        for (StoredMass child : this) {
            if (child != null) {
                child.assertValid(world);
            }
        }
    }

    @Override
    public void assertValid(World world) {
        for (StoredMass child : this) {
            if (child != null) {
                child.assertValid(world);
            }
        }
    }

    @Override
    @Deprecated
    public void serializeToJson(BetterJsonWriter writer) throws IOException {
        // Always throws, because the output format records a slot name per entry and this
        // signature has no slot definitions to take them from.
        throw new UnsupportedOperationException(
                SafeStringFormatter.sf("cannot serialise %s as we need a reference to the slotName", this));
    }

    public void serializeToJson(BetterJsonWriter writer, HasCollection<? extends MassSlotDefinition> collection)
            throws IOException {
        // Sizes must match so that each entry gets a slot name. On a mismatch nothing is written
        // and IllegalStateException is thrown.
        if (collection.getCollection().size() != size()) {
            throw new IllegalStateException(SafeStringFormatter.sf("mismatched StoredMassList size to slots: %s <=> %s (%s != %s)",
                    collection.getCollection(), this, collection.getCollection().size(), size()));
        }
        Iterator<? extends MassSlotDefinition> slots = collection.getCollection().iterator();

        writer.beginArray();
        // Each entry becomes an object holding slotName, then either "null": null or "object":
        // {...}, e.g. [{"slotName":"a","object":{...}},{"slotName":"b","null":null}]. Writing
        // slotName first lets serializeFromJson know the target slot before it reads the value.
        for (StoredMass child : this) {
            writer.beginObject();
            if (slots.hasNext()) {
                writer.name("slotName");
                String slotName = slots.next().getSlotName();
                writer.value(slotName);
            }
            if (child == null) {
                writer.name("null").nullValue(); // dumb placeholder
            } else {
                writer.name("object");
                child.serializeToJson(writer);
            }
            writer.endObject();
        }
        writer.endArray();
    }

    public static StoredMassList serializeFromJson(World world, BetterJsonReader json,
            HasCollection<? extends MassSlotDefinition> collection) throws IOException {

        // Starts with one null per slot definition, so slots missing from the JSON stay empty and
        // set below writes into existing positions.
        RequiringList<@Nullable StoredMass> initial = new RequiringArrayList<>(2);
        for (@SuppressWarnings("unused")
        MassSlotDefinition ignored : collection.getCollection()) {
            initial.add(null);
        }

        StoredMassList result = new StoredMassList(initial);
        // fallbackIndex counts the value entries read so far and is used only when an entry
        // carries no slotName. For example, an unnamed second entry goes to index 1.
        int fallbackIndex = 0;

        // Holds the current entry's slotName until its value is read. It is then cleared, so a
        // later entry without a name cannot reuse it.
        String currentSlotName = null;

        json.beginArray();
        while (json.hasNext()) {
            json.beginObject();
            while (json.hasNext()) {
                String key = json.nextName();
                switch (key) {
                    case "object":
                        StoredMass toAdd = StoredMass.serializeFromJson(world, json);
                        int index;
                        // A named slot is found by name, so entries may arrive in any order; an
                        // unknown name throws IndexOutOfBoundsException from getSlotWithName.
                        if (currentSlotName == null) {
                            index = fallbackIndex;
                            log.warn("no slotName defined for %s, falling back to index %s", collection, index);
                        } else {
                            index = getSlotWithName(collection, currentSlotName);
                        }
                        result.set(index, toAdd);
                        fallbackIndex++;
                        currentSlotName = null;
                        break;
                    case "null":
                        // Reads the placeholder written for an empty slot, sets that slot to null,
                        // and advances fallbackIndex just as a stored value does.
                        json.nextNull();

                        StoredMass toAdd2 = null;
                        int index2;
                        if (currentSlotName == null) {
                            index2 = fallbackIndex;
                            log.warn("no slotName defined for %s, falling back to index %s", collection, index2);
                        } else {
                            index2 = getSlotWithName(collection, currentSlotName);
                        }
                        result.set(index2, toAdd2);
                        fallbackIndex++;
                        currentSlotName = null;
                        break;
                    case "slotName":
                        // continue reads the next key of the same entry, so slotName must come
                        // before the value key; a name placed after the value is never read.
                        currentSlotName = json.nextString();
                        continue;
                    default:
                        // Any other key stops loading with IllegalStateException rather than being
                        // skipped.
                        throw new IllegalStateException(SafeStringFormatter.sf("unknown key '%s'", key));
                }
                // the slot's value ends the entry
                break;
            }
            json.endObject();
        }
        json.endArray();

        return result;
    }

    /**
     * Linear scan that returns the position of the first definition whose slot name equals the
     * given one, in the collection's iteration order.
     */
    private static int getSlotWithName(HasCollection<? extends MassSlotDefinition> collection, String currentSlotName) {
        int i = 0;
        for (MassSlotDefinition def : collection.getCollection()) {
            if (def.getSlotName().equals(currentSlotName)) {
                return i;
            }
            i++;
        }
        throw new IndexOutOfBoundsException(
                SafeStringFormatter.sf("could not find slotName '%s' in %s", currentSlotName, collection.getCollection()));
    }

    public double getTotalMass() {
        // Sums the masses of non-null slots only, so an all-empty or zero-length list gives 0.
        double sum = 0;
        for (StoredMass m : this) {
            if (m != null) {
                sum += m.getMass();
            }
        }
        return sum;
    }

    @Override
    public boolean add(@Nullable StoredMass e) {
        // Insertions and removals would shift or resize the positions that line up with the slot
        // definitions, so these overrides throw; use set to replace a slot's content.
        throw new UnsupportedOperationException("not supported");
    }

    @Override
    public void add(int index, @Nullable StoredMass element) {
        throw new UnsupportedOperationException("not supported");
    }

    @Override
    public @Nullable StoredMass remove(int index) {
        throw new UnsupportedOperationException("not supported");
    }

    @Override
    public boolean remove(@Nullable Object o) {
        throw new UnsupportedOperationException("not supported");
    }

    @Override
    public boolean addAll(@Nullable Collection<? extends @Nullable StoredMass> c) {
        throw new UnsupportedOperationException("not supported");
    }

    @Override
    public boolean addAll(int index, @Nullable Collection<? extends @Nullable StoredMass> c) {
        throw new UnsupportedOperationException("not supported");
    }

    @Override
    public boolean removeAll(@Nullable Collection<?> c) {
        throw new UnsupportedOperationException("not supported");
    }

}
