/*
 * A writable world object with one optional name attribute, kept inside a cell of a testing world.
 * The protected constructor registers the new object with its cell, and delete and setPosition
 * later remove it from that cell. Changing the name or the position flags the owning chunk with
 * the world's change layer manager, and a real name change also bumps two counters. The
 * named-attribute methods give generic string-keyed access to id, x, y and name, of which only
 * name can be written. Equality, hashing and ordering all use the id alone.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.testing.generated.docs.BaseEmptyClassDocs;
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

@NonNullByDefault
public class EmptyClassWriteImpl extends SharedMovableObject<@NonNull TestingWorldCell> implements BaseEmptyClassDocs, EmptyClassWrite, Comparable<EmptyClassWriteImpl> {
	private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;

	private String name;

	public static final long NULL_ID = 0;

	/**
	 * Construct EmptyClass from a non-cast TestingWorldCell, with a newly generated id.
	 */
	@Deprecated
	public EmptyClassWriteImpl(@NonNull TestingWorldCell cell, EmptyClassSingleAttributes attributes) {
		this(cell, IdGenerator.next(), attributes);
	}

	/**
	 * Construct EmptyClass from a cast TestingWorldCellWritePermissions object, with a newly generated id.
	 */
	@Deprecated
	public EmptyClassWriteImpl(@NonNull TestingWorldCellWritePermissions cell, EmptyClassSingleAttributes attributes) {
		// The permissions view is converted to a concrete cell first, so this constructor and the
		// one below end in the same protected constructor as a plain cell does.
		this(TestingWorldCell.forceCastToWorldCell(cell), IdGenerator.next(), attributes);
	}

	/**
	 * Construct EmptyClass from a cast TestingWorldCellWritePermissions object
	 * and a given id.
	 */
	@Deprecated
	public EmptyClassWriteImpl(@NonNull TestingWorldCellWritePermissions cell, long id, EmptyClassSingleAttributes attributes) {
		this(TestingWorldCell.forceCastToWorldCell(cell), id, attributes);
	}

	/**
	 * Construct EmptyClass in the given cell with the given id, and add it to that cell.
	 */
	protected EmptyClassWriteImpl(@NonNull TestingWorldCell cell, long id, EmptyClassSingleAttributes attributes) {
		super(cell, id);

		this.name = attributes.name;

		// The cell is given this object only at the end, after the id and name are set, so the
		// cell never holds a half-built object.
		cell.internalAddEmptyClass(this);
	}

	private void markEmptyClassesAsChanged() {
		// The chunk is looked up from the current cell each time, so the chunk that gets marked
		// depends on where the object is when this runs.
		TestingWorldChunk chunk = getCell().getChunk();
		chunk.getWorld().getChangeLayerManager().markEmptyClassesAsChanged(chunk);
	}

	private void markEmptyClassesNameAsChanged() {
		TestingWorldChunk chunk = getCell().getChunk();
		chunk.getWorld().getChangeLayerManager().markEmptyClassesNameAsChanged(chunk);
	}

	/**
	 * @return the value of the name attribute.
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * Set the name attribute.
	 */
	@Override
	public void setName(String name) {
		// The comparison runs before the assignment. Objects.equals treats two nulls as equal, so
		// setting "a" over "a", or null over null, leaves the counters and change marks untouched.
		boolean changed = !Objects.equals(this.name, name);

		this.name = name;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
			markEmptyClassesNameAsChanged();
		}
	}

	/**
	 * @return the value of the name attribute, throws NullPointerException if it has not been set.
	 */
	@Override
	public @NonNull String requireName() {
		// Reading the field into a local once makes the null check and the return see the same
		// value.
		String nameTemp = name;
		if (nameTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "name", this));
		}
		return nameTemp;
	}

	public boolean hasName() {
		return (name != null);
	}

	@Override
	@NonNullByDefault
	public EmptyClassWrite delete(TestingWorld world, String reason) {
		// The deleted check comes before any change. A second delete therefore throws
		// WorldValidationException and leaves the container alone, and the object leaves its cell
		// before it is marked deleted.
		assertCanDelete(world);
		TestingWorldCellWritePermissions container = getModelObjectContainer();
		container.internalRemoveEmptyClass(this);
		setAsDeleted(reason);
		return this;
	}

	@Override
	public void assertValid(@NonNull TestingWorld write) {
		// Any IllegalStateException from the checks is rethrown as WorldValidationException. The
		// one model rule here is that the name must not equal "Frank".
		try {
			assertValidForWorld(write);
			SharedModelAssertions.assertNotEquals(this, getName(), "Frank", "name: \"notEquals \"Frank\"\"");
		} catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}

	protected void assertCanDelete(@NonNull TestingWorld write) {
		if (this.hasBeenDeleted()) {
			throw new WorldValidationException(SafeStringFormatter.stringFormat("cannot delete %s: already marked as deleted", this));
		}
	}

	/** Compares objects so they can be sorted by id. */
	@Override
	public int compareTo(EmptyClassWriteImpl o) {
		// Long.compare avoids the overflow that subtracting two long ids could cause.
		return Long.compare(getId(), o.getId());
	}

	@Override
	public String toString() {
		// Coordinates come from the cell, so a deleted object prints DELETED in their place. For
		// example, id 7 at (3,4) named "a" prints EmptyClass[id=7,x=3,y=4,name=a].
		StringBuffer buf = new StringBuffer();
		buf.append("EmptyClass[id=").append(getId());
		if (hasBeenDeleted()) {
			buf.append(",x=DELETED,y=DELETED");
		} else {
			buf.append(",x=").append(getX()).append(",y=").append(getY());
		}
		buf.append(",name=").append(getName());
		buf.append("]");
		return buf.toString();
	}

	@Override
	@NonNullByDefault
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		// The keys are the same four names that hasNamedAttribute accepts, and the name value may
		// be null.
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
			// An unknown key throws rather than returning null, so a null result here can only
			// mean the name is unset.
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, this.getModelName()));
		}
	}

	/**
	 * Types "id", "x", "y" and "name", the names hasNamedAttribute reports.
	 */
	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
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
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, this.getModelName()));
		}
	}

	@Override
	@SuppressWarnings("null")
	public void setNamedAttribute(@NonNull String name, @Nullable Object value) {
		// Only name is writable, and id, x and y fall through to the exception. A null value is
		// rejected, and a non-String value fails the cast. Going through setName keeps the
		// counters and change marks in step.
		switch (name) {
		case "name":
			value = NullUtils.requireNonNull(value);	// throws if value is null
			this.setName((String) value);
			break;
		default:
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", name, this.getModelName()));
		}
	}

	@Override
	public @NonNull String getModelName() {
		return "EmptyClass";
	}

	@Override
	public @NonNull EmptyClassWrite getSelfInstance() {
		return this;
	}

	private @NonNull TestingWorldCellWritePermissions getModelObjectContainer() { return getCell(); }

	protected @NonNull TestingWorld getWorld() { return this.getCell().getWorld(); }

	@Override
	public @Nullable EmptyClassRead getFrom(@NonNull TestingWorldSnapshot world) {
		// Looks the object up by id in a snapshot, returning null when that snapshot has no object
		// with this id. The require variants delegate to requireById instead.
		return world.getEmptyClasses().getById(getId());
	}

	@Override
	public @NonNull EmptyClassRead requireFrom(@NonNull TestingWorldSnapshot world) {
		return world.getEmptyClasses().requireById(getId());
	}

	@Override
	public @Nullable EmptyClassWrite getFrom(@NonNull TestingWorld world) {
		return world.getEmptyClasses().getById(getId());
	}

	@Override
	public @NonNull EmptyClassWrite requireFrom(@NonNull TestingWorld world) {
		return world.getEmptyClasses().requireById(getId());
	}

	@Override
	public void setPosition(@NonNull WorldPoint p) {
		TestingWorldCell startingCell = this.getCell();
		// The old chunk is marked before the move and the new chunk after it, since the marking
		// method follows whatever cell is current at the time it runs.
		markEmptyClassesAsChanged();
		@NonNull
		TestingWorldCell dest = startingCell.getChunk().getWorld().getCellUnsafely(p);
		// If the start cell did not hold this object, the exception leaves the object's cell
		// unchanged, although the old chunk has already been marked.
		if (!startingCell.internalRemoveEmptyClass(this)) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat("%s was not at %s", this, startingCell));
		}
		this.setCell(dest);
		dest.internalAddEmptyClass(this);
		markEmptyClassesAsChanged();
	}

	/** Repopulates reverse references; this model has none. */
	@NonNullByDefault
	public void internalRepopulateReverseReferences(TestingWorld world) {

	}

	// Incremented whenever an attribute of this object changes.
	public int modificationCount = 0;
	@Override
	public int internalGetModificationCount() {
		return modificationCount;
	}
	private void incrementModificationCount() {
		modificationCount++;
	}
	// Incremented for changes relevant to lower frequency caches.
	public int lowerFrequencyModificationCount = 0;
	@Override
	public int internalGetLowerFrequencyModificationCount() {
		return lowerFrequencyModificationCount;
	}
	private void incrementLowerFrequencyModificationCount() {
		lowerFrequencyModificationCount++;
	}

	@Override
	public int hashCode() {
		// Hashing id % 23 keeps equal ids at equal hashes, as equals needs. Ids that differ by a
		// multiple of 23 collide, for example 5 and 28.
		return Objects.hash(getId() % 23);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class equality means a subclass instance never equals this class, even when the
		// ids match.
		if (getClass() != obj.getClass())
			return false;
		EmptyClassWriteImpl other = (EmptyClassWriteImpl) obj;
		return getId() == other.getId();
	}
}
