/*
 * Immutable snapshot of an EmptyClass, built from a write-side object and bound to a
 * TestingWorldCellSnapshot. The constructor copies the id, both modification counters and the name
 * once, and all later reads use those copies or the position inherited from SharedMovableObject.
 * The attributes id, x, y and name are exposed through a map and three parallel switches, and
 * serializeToJson writes the same four in the same order, so an added attribute must be added to
 * each of them. assertValid runs the inherited world checks, then requires the name not to be
 * "Frank". Equality, hashing and ordering depend only on the id.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.testing.generated.docs.BaseEmptyClassDocs;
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
public class EmptyClassReadImpl extends SharedMovableObject<@NonNull TestingWorldCellSnapshot>
        implements
        BaseEmptyClassDocs,
        EmptyClassRead,
        Comparable<EmptyClassReadImpl> {

    /**
     * Copied from the write object at construction and never changed afterwards; it may be null.
     */
    private final String name;
    public static final long NULL_ID = 0L;

    /**
     * Captured at snapshot time, so these do not follow later changes to the write object they
     * came from.
     */
    public final int modificationCount;
    public final int lowerFrequencyModificationCount;



    public EmptyClassReadImpl(@NonNull TestingWorldCellSnapshot cell, @NonNull EmptyClassWrite copy) {
        // Only the cell and the id go to the superclass; getX and getY are not defined here and
        // are read from it.
        super(cell, copy.getId());
        this.modificationCount = copy.internalGetModificationCount();
        this.lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();




        this.name = copy.getName();
    }


    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public @NonNull String requireName() {
        // The local copy lets the null check narrow the type for the non-null return.
        final String nameTemp = name;
        if (nameTemp == null) {
            // The message includes toString, for example "name was null for
            // EmptyClass[id=5,x=1,y=2,name=null]".
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "name", this));
        }
        return nameTemp;
    }

    public boolean hasName() {
        return name != null;
    }

    @Override
    public void assertValid(@NonNull TestingWorldSnapshot write) {
        try {
            assertValidForWorld(write);
            // A name equal to "Frank" fails validation; the string after it describes the rule for
            // the failure message.
            SharedModelAssertions.assertNotEquals(
                    this,
                    getName(),
                    "Frank",
                    "name: \"notEquals \"Frank\"\"");
        } catch (IllegalStateException e) {
            // Only IllegalStateException is wrapped into WorldValidationException; other runtime
            // exceptions propagate unchanged.
            throw new WorldValidationException(e);
        }
    }





    @Override
    public int compareTo(EmptyClassReadImpl o) {
        // Long.compare avoids the overflow that subtracting ids would cause, for example when
        // comparing Long.MIN_VALUE with 1.
        return Long.compare(this.getId(), o.getId());
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        // Produces text such as "EmptyClass[id=7,x=3,y=4,name=null]"; a null name is appended as
        // the word null.
        buf.append("EmptyClass[id=").append(getId());
        buf.append(",x=").append(getX()).append(",y=").append(getY());
        buf.append(",name=").append(getName());
        buf.append("]");
        return buf.toString();
    }

    @Override
    @NonNullByDefault
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        // The four keys are distinct, so none of the putUnique calls clash. The id is stored boxed
        // as a Long and the coordinates as Integers.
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
        // Must list the same keys as toNamedAttributesMap, getNamedAttributeValue and
        // getNamedAttributeType.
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
    public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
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
                // Unknown keys throw instead of returning null, so a null result only ever means
                // the name is unset.
                throw new IllegalArgumentException(
                        SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
        }
    }

    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
        // Lists the same keys as hasNamedAttribute and getNamedAttributeValue.
        switch (attributeName) {
            case "id":
                // Reports the primitive type even though getNamedAttributeValue returns the boxed
                // Long.
                return long.class;
            case "x":
                return int.class;
            case "y":
                return int.class;
            case "name":
                return String.class;
            default:
                throw new IllegalArgumentException(
                        SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
        }
    }

    @Override
    public @NonNull String getModelName() {
        return "EmptyClass";
    }

    private @NonNull TestingWorldCellReadPermissions getModelObjectContainer() {
        return getCell();
    }

    public @NonNull TestingWorldSnapshot getWorld() {
        return getCell().getWorld();
    }

    /**
     * Looks the id up in the given world, so it can return a different snapshot's copy, or null
     * when that world has no EmptyClass with this id.
     */
    @Override
    public @Nullable EmptyClassRead getFrom(@NonNull TestingWorldSnapshot world) {
        return world.getEmptyClasses().getById(getId());
    }

    @Override
    public @NonNull EmptyClassRead requireFrom(@NonNull TestingWorldSnapshot world) {
        return world.getEmptyClasses().requireById(getId());
    }

    /**
     * Lets a snapshot copy find its live, mutable counterpart with the same id in a TestingWorld.
     */
    @Override
    public @Nullable EmptyClassWrite getFrom(@NonNull TestingWorld world) {
        return world.getEmptyClasses().getById(getId());
    }

    @Override
    public @NonNull EmptyClassWrite requireFrom(@NonNull TestingWorld world) {
        return world.getEmptyClasses().requireById(getId());
    }

    @Override
    @NonNullByDefault
    public void serializeToJson(BetterJsonWriter writer) throws IOException {
        writer.beginObject();
        // The keys are written in the same order as toNamedAttributesMap: id, x, y, name.
        writer.name("id").value(getId());
        writer.name("x").value(getX());
        writer.name("y").value(getY());


            // Unlike the id and coordinates, the name goes through NullUtils.expectNonNull before
            // it is written.
            String value = NullUtils.expectNonNull(getName());
            writer.name("name");
            writer.value(value);

        writer.endObject();
    }

    @Override
    public int internalGetModificationCount() {
        return this.modificationCount;
    }

    @Override
    public int internalGetLowerFrequencyModificationCount() {
        return this.lowerFrequencyModificationCount;
    }









    @Override
    public int hashCode() {
        // Hashes the id modulo 23, so ids 5 and 28 share a hash. This stays consistent with equals
        // because equal ids always give equal hashes.
        return Objects.hash(getId() % 23L);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so an instance of a subclass never equals an EmptyClassReadImpl.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final EmptyClassReadImpl other = (EmptyClassReadImpl) obj;
        return getId() == other.getId();
    }
}
