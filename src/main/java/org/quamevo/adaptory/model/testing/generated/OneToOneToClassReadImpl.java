/*
 * Holds a fixed snapshot copy of a writable OneToOneToClass inside a snapshot cell, capturing its
 * id, both modification counts and the id of the from object linked to it. Reverse lookups resolve
 * that stored id through an iterator, by default the one from the cell's world, while the
 * forceIgnoreCache variants instead scan all from objects for one whose to-id matches. assertValid
 * checks the one-to-one rule from the other side by counting such matches. The object also exposes
 * id, x and y as named attributes and JSON fields, and it compares, hashes and tests equality by
 * id alone.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.testing.generated.docs.BaseOneToOneToClassDocs;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.model.SharedMovableObject;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCellReadPermissions;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCellSnapshot;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class OneToOneToClassReadImpl extends SharedMovableObject<@NonNull TestingWorldCellSnapshot>
        implements BaseOneToOneToClassDocs, OneToOneToClassRead, Comparable<OneToOneToClassReadImpl> {
    /** The NULL_ID constant meaning no link has been made. */
    public static final long NULL_ID = 0;
    /**
     * Id of the linked from object, or NULL_ID when none; fixed at construction, so the snapshot
     * never sees later relinking.
     */
    private final long reverseFromId;
    /**
     * Counts are copied from the write object at snapshot time and returned unchanged by the
     * internalGet methods below.
     */
    public final int modificationCount;
    public final int lowerFrequencyModificationCount;

    /**
     * Create a copy.
     *
     * @param cell
     *            the cell in which to put the copy
     * @param copy
     *            the {@link OneToOneToClassWrite} to copy
     */
    public OneToOneToClassReadImpl(@NonNull TestingWorldCellSnapshot cell, @NonNull OneToOneToClassWrite copy) {
        // Passing the write object's id keeps the snapshot's identity equal to its source, which
        // equals and compareTo rely on.
        super(cell, copy.getId());
        this.modificationCount = copy.internalGetModificationCount();
        this.lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();
        // The cast means copy must be a OneToOneToClassWriteImpl; any other implementation of the
        // interface fails here with ClassCastException.
        this.reverseFromId = ((OneToOneToClassWriteImpl) copy).internalGetReverseFromId();
    }

    /** Return {@code true} if property Reverse From refers to an instance. */
    @SuppressWarnings("null")
    @Override
    public boolean hasFrom() {
        // Only the stored id is checked; a non-zero id counts as linked even if no such object
        // exists in the world.
        return reverseFromId != NULL_ID;
    }

    /** Return {@code true} if property Reverse From refers to a known instance. */
    @Override
    public boolean hasFromWithinIteratorBounds(@NonNull OneToOneFromClasssReadIterator iterator) {
        // The && short-circuits, so the iterator is not consulted when no id is stored.
        return hasFrom() && iterator.hasIdWithinBounds(reverseFromId);
    }

    /**
     * Gets instance of type (reverse) From from the {@code iterator}.
     *
     * @param iterator
     *            the {@link OneToOneFromClasssReadIterator} in which to find the instance.
     */
    @Override
    @Nullable
    public OneToOneFromClassRead getFrom(@NonNull OneToOneFromClasssReadIterator iterator) {
        // Returns null only when no id is stored; otherwise the lookup goes to requireById with a
        // label naming this property.
        if (!hasFrom()) {
            return null;
        }
        return iterator.requireById("OneToOneToClass.reverseFrom", reverseFromId);
    }

    @Override
    @Nullable
    public OneToOneFromClassRead getFrom(@NonNull OneToOneFromClasssReadIterator iterator, boolean forceIgnoreCache) {
        // With false, the stored id is used; with true, the stored id plays no part and every from
        // object is visited, returning the first whose to-id equals this id, or null if none does.
        if (!forceIgnoreCache) {
            return getFrom(iterator);
        }

        // scan every instance for one that links to this object
        for (OneToOneFromClassRead i : iterator) {
            if (i.getToId() == this.getId()) {
                return i;
            }
        }

        return null;
    }

    /** get the (reverse) Instance From reverse. */
    @Override
    @Nullable
    public OneToOneFromClassRead getFrom() {
        // A new iterator is fetched from the cell's world on each call, so the lookup always
        // targets the snapshot this object belongs to.
        OneToOneFromClasssReadIterator newIterator = getWorld().getOneToOneFromClasses();
        return getFrom(newIterator);
    }

    /** get the (reverse) Instance From reverse. */
    @Override
    @Nullable
    public OneToOneFromClassRead getFrom(boolean forceIgnoreCache) {
        OneToOneFromClasssReadIterator newIterator = getWorld().getOneToOneFromClasses();
        return getFrom(newIterator, forceIgnoreCache);
    }

    /**
     * Gets instance of type (reverse) From from the {@code iterator}.
     *
     * @param iterator
     *            the {@link OneToOneFromClasssReadIterator} in which to find the instance.
     */
    @Override
    @NonNull
    public OneToOneFromClassRead requireFrom(@NonNull OneToOneFromClasssReadIterator iterator) {
        if (!hasFrom()) {
            // No link here throws IndexOutOfBoundsException, whereas getFrom returns null for the
            // same state.
            throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such from assigned to %s", this));
        }
        return iterator.requireById("OneToOneToClass.reverseFrom", reverseFromId);
    }

    /** Require Instance From from the local world content. */
    @Override
    @NonNull
    public OneToOneFromClassRead requireFrom() {
        OneToOneFromClasssReadIterator newIterator = getWorld().getOneToOneFromClasses();
        return requireFrom(newIterator);
    }

    @Deprecated
    public long internalGetReverseFromId() {
        return reverseFromId;
    }

    @Override
    public void assertValid(@NonNull TestingWorldSnapshot write) {
        // Validates against the world first, then remembers the first from object whose to-id
        // equals this id and throws on a second; for example, two from objects both pointing to id
        // 7 fail when this id is 7, while zero matches passes. Any IllegalStateException raised in
        // the block is rethrown wrapped in WorldValidationException.
        try {
            assertValidForWorld(write);
            OneToOneFromClassRead lastReference = null;
            for (OneToOneFromClassRead from : write.getOneToOneFromClasses()) {
                if (from.getToId() == this.getId()) {
                    if (lastReference == null) {
                        lastReference = from;
                        continue;
                    }
                    throw new IllegalStateException(SafeStringFormatter.stringFormat(
                            "%s.%s#%s expected only one reverseReference of %s, but found two: (%s,%s)",
                            "OneToOneToClass", "from", getId(), "OneToOneFromClass", from, lastReference));
                }
            }
        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }
    }

    @Override
    public int compareTo(OneToOneToClassReadImpl o) {
        // Long.compare orders snapshots by ascending id, matching equals, which also uses only the
        // id.
        return Long.compare(this.getId(), o.getId());
    }

    @SuppressWarnings("null")
    @Override
    public String toString() {
        // For id 5 at x 2, y 3 this yields "OneToOneToClass[id=5,x=2,y=3]".
        StringBuffer buf = new StringBuffer();
        buf.append("OneToOneToClass");
        buf.append("[");
        buf.append("id=").append(getId());
        buf.append(",");
        buf.append("x=").append(getX());
        buf.append(",");
        buf.append("y=").append(getY());
        buf.append("]");
        return buf.toString();
    }

    @Override
    @NonNullByDefault
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        // Holds the same three keys that hasNamedAttribute accepts and getNamedAttributeValue
        // returns.
        RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
        buf.putUnique("id", getId());
        buf.putUnique("x", getX());
        buf.putUnique("y", getY());
        return buf;
    }

    @SuppressWarnings({ "null", "fallthrough" })
    @NonNullByDefault
    @Override
    public boolean hasNamedAttribute(String attributeName) {
        // Names must match exactly; only id, x and y give true, and anything else falls through to
        // false.
        switch (attributeName) {
        case "id":
            return true;
        case "y":
        case "x":
            return true;
        }

        return false;
    }

    @SuppressWarnings({ "null", "fallthrough" })
    @NonNullByDefault
    @Override
    public @Nullable Object getNamedAttributeValue(String attributeName) {
        // Unknown names throw IllegalArgumentException rather than returning null, so callers
        // should check hasNamedAttribute first.
        switch (attributeName) {
        case "id":
            return getId();

        case "x":
            return getX();

        case "y":
            return getY();
        }

        throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s",
                attributeName, getModelName()));
    }

    @SuppressWarnings({ "null", "fallthrough" })
    @NonNullByDefault
    @Override
    public Class<?> getNamedAttributeType(String attributeName) {
        // Only id, x and y have a declared type; this throws for any other name.
        switch (attributeName) {
        case "id":
            return long.class;
        case "x":
            return int.class;
        case "y":
            return int.class;
        default:
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s",
                    attributeName, getModelName()));
        }
    }

    @SuppressWarnings("null")
    @Override
    public @NonNull String getModelName() {
        // Used in the error messages of the named-attribute methods.
        return "OneToOneToClass";
    }

    private @NonNull TestingWorldCellReadPermissions getModelObjectContainer() {
        return getCell();
    }

    @SuppressWarnings("null")
    public @NonNull TestingWorldSnapshot getWorld() {
        // The world is reached through the cell passed to the constructor.
        return getCell().getWorld();
    }

    /**
     * This overload looks up the OneToOneToClass with this object's id in the given snapshot, not
     * the reverse link, and can return null when that world lacks it.
     */
    @Override
    public @Nullable OneToOneToClassRead getFrom(@NonNull TestingWorldSnapshot world) {
        return world.getOneToOneToClasses().getById(getId());
    }

    @SuppressWarnings("null")
    @Override
    public @NonNull OneToOneToClassRead requireFrom(@NonNull TestingWorldSnapshot world) {
        return world.getOneToOneToClasses().requireById(getId());
    }

    /**
     * Same lookup in a writable world, returning the write-side object that shares this id.
     */
    @Override
    public @Nullable OneToOneToClassWrite getFrom(@NonNull TestingWorld world) {
        return world.getOneToOneToClasses().getById(getId());
    }

    @SuppressWarnings("null")
    @Override
    public @NonNull OneToOneToClassWrite requireFrom(@NonNull TestingWorld world) {
        return world.getOneToOneToClasses().requireById(getId());
    }

    @Override
    @NonNullByDefault
    public void serializeToJson(BetterJsonWriter writer) throws IOException {
        // Writes only id, x and y; the reverse link id and modification counts are not serialized.
        writer.beginObject();

        writer.name("id").value(getId());
        writer.name("x").value(getX());
        writer.name("y").value(getY());

        writer.endObject();
    }

    @Override
    public int internalGetModificationCount() {
        return modificationCount;
    }

    @Override
    public int internalGetLowerFrequencyModificationCount() {
        return lowerFrequencyModificationCount;
    }

    @SuppressWarnings("null")
    @Override
    public int hashCode() {
        // Only id % 23 feeds the hash, so equal ids always hash equally; ids 5 and 28 both give 5
        // and share a hash.
        return Objects.hash(getId() % 23);
    }

    @SuppressWarnings("null")
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison means a subclass instance with the same id is not equal.
        if (getClass() != obj.getClass())
            return false;
        OneToOneToClassReadImpl other = (OneToOneToClassReadImpl) obj;
        return this.getId() == other.getId();
    }
}
