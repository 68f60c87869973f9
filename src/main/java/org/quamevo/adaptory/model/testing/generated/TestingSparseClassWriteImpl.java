/*
 * Implements a writable, positioned world object that carries one nullable name and registers
 * itself with its cell's world when constructed. Its position lives in the inherited cell.
 * setPosition and delete keep the world's registry in step by removing this object, and
 * setPosition re-adds it under the new cell and marks the affected chunks as changed. setName
 * raises two modification counters whenever the value really changes. A string-keyed attribute
 * layer exposes id, x, y and name for generic reads but lets only name be written, and equality,
 * hashing and ordering all rest on the id alone.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingSparseClassDocs;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.model.SharedMovableObject;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCell;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCellWritePermissions;
import org.quamevo.adaptory.world.testing.generated.TestingWorldChunk;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Because equals, hashCode and compareTo use only the id, two instances with the same id act as
 * one in hash sets, hash maps and sorting, even if their names differ.
 */
@NonNullByDefault
public class TestingSparseClassWriteImpl
        extends
            SharedMovableObject<@NonNull TestingWorldCell>
        implements
            BaseTestingSparseClassDocs, TestingSparseClassWrite, Comparable<TestingSparseClassWriteImpl> {

    private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;

    private String name;

    public static final long NULL_ID = 0L;

    /**
     * The two deprecated constructors that take no id draw a fresh one from IdGenerator.next().
     * Those given write permissions turn them into a cell with
     * TestingWorldCell.forceCastToWorldCell. All of them end in the protected constructor.
     */
    @Deprecated
    public TestingSparseClassWriteImpl(@NonNull TestingWorldCell cell, TestingSparseClassSingleAttributes attributes) {
        this(cell, IdGenerator.next(), attributes);
    }

    @Deprecated
    public TestingSparseClassWriteImpl(@NonNull TestingWorldCellWritePermissions cell, TestingSparseClassSingleAttributes attributes) {
        this(TestingWorldCell.forceCastToWorldCell(cell), IdGenerator.next(), attributes);
    }

    @Deprecated
    public TestingSparseClassWriteImpl(@NonNull TestingWorldCellWritePermissions cell, long id, TestingSparseClassSingleAttributes attributes) {
        this(TestingWorldCell.forceCastToWorldCell(cell), id, attributes);
    }

    /**
     * Registering with the cell's world is the last step, so the object can be found through world
     * lookups as soon as construction returns. attributes.name may be null, which hasName and
     * requireName later report.
     */
    protected TestingSparseClassWriteImpl(@NonNull TestingWorldCell cell, long id, TestingSparseClassSingleAttributes attributes) {
        super(cell, id);
        this.name = attributes.name;
        cell.getWorld().internalAddTestingSparseClass(this);
    }

    /**
     * Flags the chunk of whatever cell is current, so calling it once before and once after a cell
     * change marks both the old and the new chunk.
     */
    private void markTestingSparseClassesAsChanged() {
        TestingWorldChunk chunk = getCell().getChunk();
        chunk.getWorld().getChangeLayerManager().markTestingSparseClassesAsChanged(chunk);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        // Objects.equals treats two nulls as equal. Setting null over null, or "a" over "a",
        // leaves both counters untouched, while going from null to "a" raises each counter by one.
        boolean changed = !Objects.equals(this.name, name);
        this.name = name;

        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull String requireName() {
        // Reading the field once into a local means the null check and the return see the same
        // value. A null name throws with a message built from this object's toString.
        String nameTemp = name;
        if (nameTemp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "name", this));
        }
        return nameTemp;
    }

    public boolean hasName() {
        return name != null;
    }

    @Override
    @NonNullByDefault
    public TestingSparseClassWrite delete(TestingWorld world, String reason) {
        // An object already marked deleted is rejected before anything changes. The world argument
        // is used only for this check, while removal goes through the cell's own world.
        assertCanDelete(world);

        TestingWorldCellWritePermissions container = getModelObjectContainer();
        // Removal from the world happens before the deleted mark, and the object itself is
        // returned so calls can be chained.
        container.getWorld().internalRemoveTestingSparseClass(this);
        setAsDeleted(reason);
        return this;
    }

    @Override
    public void assertValid(@NonNull TestingWorld write) {
        // Any IllegalStateException from the world checks, or from the check that the name differs
        // from one fixed forbidden value, is rethrown as WorldValidationException, so callers see
        // a single exception type.
        try {
            this.assertValidForWorld(write);
            SharedModelAssertions.assertNotEquals(this, this.getName(), "Frank", "name: \"notEquals \"Frank\"\"");
        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }
    }

    protected void assertCanDelete(@NonNull TestingWorld write) {

        if (hasBeenDeleted()) {
            throw new WorldValidationException(
                    SafeStringFormatter.stringFormat("cannot delete %s: already marked as deleted", this));
        }
    }

    @Override
    public int compareTo(TestingSparseClassWriteImpl o) {
        // Sorts ascending by id. Long.compare cannot overflow the way subtracting ids could, for
        // example with ids Long.MIN_VALUE and 1.
        return Long.compare(getId(), o.getId());
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("TestingSparseClass[id=");
        buf.append(getId());
        // Deleted objects print DELETED for both coordinates instead of reading x and y.
        if (hasBeenDeleted()) {
            buf.append(",x=DELETED,y=DELETED");
        } else {
            buf.append(",x=");
            buf.append(getX());
            buf.append(",y=");
            buf.append(getY());
        }
        buf.append(",name=");
        buf.append(getName());
        buf.append("]");
        return buf.toString();
    }

    @Override
    @NonNullByDefault
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        // Each key goes in through putUnique. The four keys are the same ones that
        // hasNamedAttribute and getNamedAttributeValue accept.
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
        switch (attributeName) {
            case "id" :
                return true;
            case "x" :
            case "y" :
                return true;
            case "name" :
                return true;
            default :
                return false;
        }
    }

    @Override
    @NonNullByDefault
    public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
        switch (attributeName) {
            case "id" :
                return getId();
            case "x" :
                return getX();
            case "y" :
                return getY();
            case "name" :
                return getName();
            default :
                throw new IllegalArgumentException(
                        SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
        }
    }

    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
        switch (attributeName) {
            case "id":
                return long.class;
            case "x":
                return int.class;
            case "y":
                return int.class;
            case "name" :
                return String.class;
            default :
                throw new IllegalArgumentException(
                        SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
        }
    }

    @Override
    public void setNamedAttribute(@NonNull String name, @Nullable Object value) {
        // Only name can be written by attribute name. id, x, y and unknown names all throw
        // IllegalArgumentException. A null value is rejected by requireNonNull before the String
        // cast, even though setName itself accepts null.
        switch (name) {

            case "name" :
                value = NullUtils.requireNonNull(value);

                setName((String) value);
                return;
            default :
                throw new IllegalArgumentException(
                        SafeStringFormatter.stringFormat("no such attribute '%s' in %s", name, getModelName()));
        }
    }

    @Override
    public @NonNull String getModelName() {
        return "TestingSparseClass";
    }

    @Override
    public @NonNull TestingSparseClassWrite getSelfInstance() {
        return this;
    }

    /**
     * Returns the current cell typed as write permissions, which delete uses to reach the world.
     */
    private @NonNull TestingWorldCellWritePermissions getModelObjectContainer() {
        return getCell();
    }

    protected @NonNull TestingWorld getWorld() {
        return getCell().getWorld();
    }

    @Override
    public @Nullable TestingSparseClassRead getFrom(@NonNull TestingWorldSnapshot world) {
        // The getFrom and requireFrom methods look up the object with this id in the given
        // snapshot or world. The get forms return null when it is absent, and the require forms
        // leave the failure case to requireById.
        return world.getTestingSparseClasses().getById(getId());
    }

    @Override
    public @NonNull TestingSparseClassRead requireFrom(@NonNull TestingWorldSnapshot world) {
        return world.getTestingSparseClasses().requireById(getId());
    }

    @Override
    public @Nullable TestingSparseClassWrite getFrom(@NonNull TestingWorld world) {
        return world.getTestingSparseClasses().getById(getId());
    }

    @Override
    public @NonNull TestingSparseClassWrite requireFrom(@NonNull TestingWorld world) {
        return world.getTestingSparseClasses().requireById(getId());
    }

    @Override
    public void setPosition(@NonNull WorldPoint p) {
        // The starting cell is captured and its chunk marked before anything moves. The
        // destination cell is fetched with getCellUnsafely.
        TestingWorldCell startingCell = getCell();
        markTestingSparseClassesAsChanged();

        TestingWorldCell dest = startingCell.getChunk().getWorld().getCellUnsafely(p);
        // Removal runs while getCell() still returns the starting cell. If the world held no such
        // entry, the move stops with IllegalStateException before the cell changes, though the
        // starting chunk has already been marked.
        if (!startingCell.getWorld().internalRemoveTestingSparseClass(this)) {
            throw new IllegalStateException(
                    SafeStringFormatter.stringFormat("%s was not at %s", this, startingCell));
        }

        setCell(dest);
        dest.getWorld().internalAddTestingSparseClass(this);
        // getCell() is now the destination, so this marks the destination chunk. A move within one
        // chunk marks that chunk twice.
        markTestingSparseClassesAsChanged();
    }

    @NonNullByDefault
    public void internalRepopulateReverseReferences(TestingWorld world) {
    }

    ///////////////////////////////////////////////////////////
    ///// Bookkeeping for data model changes

    public int modificationCount = 0;

    /**
     * Both counters are public fields, read back through these internal getters. In this class,
     * setName is the only method that raises them, and it always raises both together.
     */
    @Override
    public int internalGetModificationCount() {
        return modificationCount;
    }

    private void incrementModificationCount() {
        this.modificationCount++;
    }

    public int lowerFrequencyModificationCount = 0;

    @Override
    public int internalGetLowerFrequencyModificationCount() {
        return lowerFrequencyModificationCount;
    }

    private void incrementLowerFrequencyModificationCount() {
        this.lowerFrequencyModificationCount++;
    }

    ///////////////////////////////////////////////////////////
    ///// ID stuff
    @Override
    public int hashCode() {
        // Hashes the id modulo 23, so equal ids always give equal hashes, as equals requires. For
        // example, ids 5 and 28 produce the same hash.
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
        // Comparing exact classes means an instance of a subclass never equals an instance of this
        // class, even when the ids match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        TestingSparseClassWriteImpl other = (TestingSparseClassWriteImpl) obj;
        return getId() == other.getId();
    }
}
