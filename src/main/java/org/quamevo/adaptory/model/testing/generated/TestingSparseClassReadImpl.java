/*
 * Holds an immutable snapshot of one testing sparse class object, copied from its write
 * counterpart into a snapshot world cell. The constructor captures the id, both modification
 * counts and the name at copy time, and every getter afterwards reports those copied values.
 * Named-attribute access, toString, JSON output and the attribute map all expose the same four
 * fields: id, x, y and name. Equality, ordering and hashing depend on the id alone. getFrom and
 * requireFrom use that id to find the matching object in another snapshot or in the live world.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingSparseClassDocs;
import org.quamevo.adaptory.util.NullUtils;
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
public class TestingSparseClassReadImpl extends SharedMovableObject<@NonNull TestingWorldCellSnapshot>
        implements BaseTestingSparseClassDocs, TestingSparseClassRead, Comparable<TestingSparseClassReadImpl> {

    private final String name;

    public static final long NULL_ID = 0;

    /**
     * Counts copied at snapshot time and returned unchanged by the internalGet accessors.
     */
    public final int modificationCount;
    public final int lowerFrequencyModificationCount;

    /**
     * The given cell becomes this snapshot's container. The id is taken from copy, so getFrom can
     * later find the same object in any world.
     */
    public TestingSparseClassReadImpl(@NonNull TestingWorldCellSnapshot cell,
            @NonNull TestingSparseClassWrite copy) {
        super(cell, copy.getId());
        this.modificationCount = copy.internalGetModificationCount();
        this.lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();

        this.name = copy.getName();
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Reads the field once into a local. If it is null, throws NullPointerException with a message
     * naming the field and this object, for example "name was null for
     * TestingSparseClass[id=7,...]".
     */
    @Override
    public @NonNull String requireName() {
        final String nameTemp = this.name;
        if (nameTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "name", this));
        }
        return nameTemp;
    }

    public boolean hasName() {
        return this.name != null;
    }

    /**
     * Runs the world-level checks first, then requires that the name is not "Frank". Any
     * IllegalStateException raised inside is rethrown wrapped in WorldValidationException, so
     * callers see a single exception type.
     */
    @Override
    public void assertValid(@NonNull TestingWorldSnapshot write) {
        try {
            assertValidForWorld(write);
            SharedModelAssertions.assertNotEquals(this, getName(), "Frank", "name: \"notEquals \"Frank\"\"");
        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }
    }

    /**
     * Orders by id only, consistent with equals, so sorted collections treat two snapshots with
     * the same id as the same entry.
     */
    @Override
    public int compareTo(TestingSparseClassReadImpl o) {
        return Long.compare(getId(), o.getId());
    }

    @Override
    public String toString() {
        // Produces text such as TestingSparseClass[id=7,x=2,y=3,name=foo]; a null name prints as
        // "null".
        StringBuffer buf = new StringBuffer();
        buf.append("TestingSparseClass[");
        buf.append("id=").append(getId());
        buf.append(",x=").append(getX()).append(",y=").append(getY());

        buf.append(",name=").append(getName());

        buf.append("]");
        return buf.toString();
    }

    @Override
    @NonNullByDefault
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        // Builds a new map on each call, using the same four keys that getNamedAttributeValue
        // accepts.
        RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();

        buf.putUnique("id", getId());
        buf.putUnique("x", getX());
        buf.putUnique("y", getY());

        buf.putUnique("name", getName());

        return buf;
    }

    @Override
    @NonNullByDefault
    public boolean hasNamedAttribute(@NonNull String attributeName) {
        // Must list the same names as getNamedAttributeValue and getNamedAttributeType, which
        // throw for any name this returns false for.
        switch (attributeName) {
        case "id":
            return true;
        case "x":
        case "y":
            return true;
        case "name":
            return true;
        default:
            return false;
        }
    }

    @Override
    @NonNullByDefault
    public @Nullable Object getNamedAttributeValue(
            @NonNull String attributeName) {
        // Unknown names throw IllegalArgumentException naming the attribute and the model; id is
        // boxed as Long, and x and y as Integer.
        switch (attributeName) {
        case "id":
            return getId();
        case "x":
            return getX();
        case "y":
            return getY();
        case "name":
            return getName();
        default:
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s",
                    attributeName, getModelName()));
        }
    }

    /**
     * "id" is typed as long, "x" and "y" as int and "name" as String.
     */
    @Override
    public @NonNull Class<?> getNamedAttributeType(
            @NonNull String attributeName) {
        switch (attributeName) {
        case "id":
            return long.class;
        case "x":
            return int.class;
        case "y":
            return int.class;
        case "name":
            return String.class;
        default:
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s",
                    attributeName, getModelName()));
        }
    }

    @Override
    public @NonNull String getModelName() {
        return "TestingSparseClass";
    }

    private @NonNull TestingWorldCellReadPermissions getModelObjectContainer() {
        return getCell();
    }

    /**
     * Reaches the snapshot world through the cell this object was built with.
     */
    public @NonNull TestingWorldSnapshot getWorld() {
        return getCell().getWorld();
    }

    /**
     * Finds the object with this id in another snapshot and returns null if it is absent;
     * requireFrom uses requireById instead of getById.
     */
    @Override
    public @Nullable TestingSparseClassRead getFrom(@NonNull TestingWorldSnapshot world) {
        return world.getTestingSparseClasses().getById(getId());
    }

    @Override
    public @NonNull TestingSparseClassRead requireFrom(@NonNull TestingWorldSnapshot world) {
        return world.getTestingSparseClasses().requireById(getId());
    }

    /**
     * The same lookups run against the live world, returning the write form.
     */
    @Override
    public @Nullable TestingSparseClassWrite getFrom(@NonNull TestingWorld world) {
        return world.getTestingSparseClasses().getById(getId());
    }

    @Override
    public @NonNull TestingSparseClassWrite requireFrom(@NonNull TestingWorld world) {
        return world.getTestingSparseClasses().requireById(getId());
    }

    @Override
    @NonNullByDefault
    public void serializeToJson(BetterJsonWriter writer) throws IOException {
        // Writes id, x, y and name as one JSON object, in that key order.
        writer.beginObject();

        writer.name("id").value(getId());
        writer.name("x").value(getX());
        writer.name("y").value(getY());

        final String value;
        value = NullUtils.expectNonNull(getName());
        writer.name("name");
        writer.value(value);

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

    @Override
    public int hashCode() {
        // Hashes only id modulo 23, so ids 5 and 28 share a hash; equal ids still hash equally,
        // which is all that equals requires.
        return Objects.hash(getId() % 23L);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TestingSparseClassReadImpl other = (TestingSparseClassReadImpl) obj;
        // Equality needs the exact class and the same id, so snapshots of one object taken at
        // different modification counts compare equal.
        return getId() == other.getId();
    }

}
