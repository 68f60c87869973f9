/*
 * Models an object that sits in one world cell and may hold a one-to-one link to another object,
 * stored only as that object's id, with 0 meaning no link. The constructor registers the object in
 * its cell, and setPosition moves it between cells, marking chunks as changed before and after.
 * setTo and delete keep the target's reverse id in step with this object's toId, so a target never
 * points back to two sources at once. Target lookups go through a world iterator, either passed in
 * or fetched per call. Each link change raises both modification counters.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.testing.generated.docs.BaseOneToOneFromClassDocs;
import org.quamevo.adaptory.util.IdGenerator;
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
public class OneToOneFromClassWriteImpl extends SharedMovableObject<@NonNull TestingWorldCell> implements BaseOneToOneFromClassDocs, OneToOneFromClassWrite, Comparable<OneToOneFromClassWriteImpl> {
	/*
	 * Debug / Testing stuff
	 */
	private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;


	/*
	 * Relationships
	 */
	private long toId;


	/**
	 * The value 0 is read as "no link" by hasTo, setTo, delete and assertValid, and is written
	 * into a target's reverse id to clear it.
	 */
	public static final long NULL_ID = 0;


	/*
	 * Constructors
	 */
	@Deprecated
	public OneToOneFromClassWriteImpl(@NonNull TestingWorldCell cell, OneToOneFromClassSingleAttributes attributes) {
		// Takes a fresh id from IdGenerator and hands over to the protected constructor, which
		// also registers the object in the cell.
		this(cell, IdGenerator.next(), attributes);
	}

	@Deprecated
	public OneToOneFromClassWriteImpl(@NonNull TestingWorldCellWritePermissions cell, OneToOneFromClassSingleAttributes attributes) {
		// Accepts the cell through its write-permission view and casts it back to the concrete
		// cell type before delegating.
		this(TestingWorldCell.forceCastToWorldCell(cell), IdGenerator.next(), attributes);
	}

	@Deprecated
	public OneToOneFromClassWriteImpl(@NonNull TestingWorldCellWritePermissions cell, long id, OneToOneFromClassSingleAttributes attributes) {
		this(TestingWorldCell.forceCastToWorldCell(cell), id, attributes);
	}

	/**
	 * Every other constructor ends here; toId is copied from the attributes as is, without the
	 * one-to-one check that setTo makes.
	 */
	protected OneToOneFromClassWriteImpl(@NonNull TestingWorldCell cell, long id, OneToOneFromClassSingleAttributes attributes) {
		super(cell, id);
		this.toId = attributes.toId;

		// Registration comes last, after super and toId are set, so the cell receives a fully
		// initialised object.
		cell.internalAddOneToOneFromClass(this);
	}
	/**
	 * Reports the chunk holding the current cell to the world's change-layer manager as having
	 * changed objects of this kind.
	 */
	private void markOneToOneFromClassesAsChanged() {
		TestingWorldChunk chunk = getCell().getChunk();
		chunk.getWorld().getChangeLayerManager().markOneToOneFromClassesAsChanged(chunk);
	}

	/*
	 * Relationships
	 */

	
	protected void setToId(long toId) {
		// Every change of the link goes through here, so both counters move together; two setTo
		// calls raise each counter by 2.
		this.toId = toId;
		incrementModificationCount();
		incrementLowerFrequencyModificationCount();
	}

	/**
	 * @see BaseOneToOneFromClassDocs#hasTo()
	 */
	@Override
	public boolean hasTo() {
		return toId != NULL_ID;
	}

	/**
	 * @see BaseOneToOneFromClassDocs#hasToWithinIteratorBounds(OneToOneToClasssWriteIterator)
	 */

	@Override
	public boolean hasToWithinIteratorBounds(@NonNull OneToOneToClasssWriteIterator iterator) {
		// Short-circuits: with no link the iterator is never asked, so an unlinked object is never
		// within bounds.
		return hasTo() && iterator.hasIdWithinBounds(this.getToId());
	}

	/**
	 * @see BaseOneToOneFromClassDocs#getToId()
	 */
	@Override
	public long getToId() {
		return toId;
	}

	/**
	 * @see BaseOneToOneFromClassDocs#getTo(OneToOneToClasssWriteIterator)
	 */

	@Override
	public @Nullable OneToOneToClassWrite getTo(@NonNull OneToOneToClasssWriteIterator iterator) {
		// Null is returned only when no link is set; a set id is always resolved through
		// requireById, never getById.
		if (!hasTo()) {
			return null;
		}
		return iterator.requireById("OneToOneFromClass.to", getToId());
	}
	/**
	 * @see BaseOneToOneFromClassDocs#getTo()
	 */
	@Override
	public @Nullable OneToOneToClassWrite getTo() {
		// A new iterator is fetched from the world on every call; the overload taking an iterator
		// lets callers reuse one across lookups.
		OneToOneToClasssWriteIterator newIterator = this.getWorld().getOneToOneToClasses();
		return getTo(newIterator);
	}
	/**
	 * @see BaseOneToOneFromClassDocs#requireTo(OneToOneToClasssWriteIterator)
	 */

	@Override
	public @NonNull OneToOneToClassWrite requireTo(@NonNull OneToOneToClasssWriteIterator iterator) {
		// Unlike getTo, a missing link throws IndexOutOfBoundsException, which assertValid catches
		// and reports with the dangling id.
		if (!hasTo()) {
			throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such to assigned to %s", this));
		}
		return iterator.requireById("OneToOneFromClass.to", getToId());
	}
	/**
	 * @see BaseOneToOneFromClassDocs#requireTo()
	 */
	@Override
	public @NonNull OneToOneToClassWrite requireTo() {
		OneToOneToClasssWriteIterator newIterator = this.getWorld().getOneToOneToClasses();
		return requireTo(newIterator);
	}

	/**
	 * Resolves the current target through a new unbounded write iterator over this cell's world.
	 * It casts the target to the implementation so its reverse id can be read and written, and
	 * returns null when no link is set.
	 */
	private @Nullable OneToOneToClassWriteImpl internalGetToSnapshot() {
		final OneToOneToClasssWriteIterator temporaryIterator = new OneToOneToClasssWriteIterator(getCell().getWorld());
		return (OneToOneToClassWriteImpl) getTo(temporaryIterator);
	}

	/**
	 * @see BaseOneToOneFromClassDocs#setTo(OneToOneToClassWrite)
	 */
	@Override
	public void setTo(@Nullable OneToOneToClassWrite to) {
		// The cast expects the implementation class; any other OneToOneToClassWrite fails here
		// with ClassCastException before any state changes.
		OneToOneToClassWriteImpl underlyingWriteImpl = (OneToOneToClassWriteImpl) to;
		final @Nullable OneToOneToClassWriteImpl possiblyExisting = internalGetToSnapshot();
		// Keeps the link one-to-one: a target already claimed by another object is refused before
		// anything changes, so both links stay as they were; setting the current target again is
		// allowed.
		if (underlyingWriteImpl != null && underlyingWriteImpl != possiblyExisting && underlyingWriteImpl.internalGetReverseFromId() != NULL_ID) {
			throw new IllegalStateException(SafeStringFormatter.sf("cannot change %s.%s to %s: it's already set on %s.%s to %s (%s)", "OneToOneFromClass", "to", this.getId(), "OneToOneToClass", "from", underlyingWriteImpl.internalGetReverseFromId(), possiblyExisting));
		}
		// clear the reverse link of the currently referenced object
		if (possiblyExisting != null) {
			possiblyExisting.internalSetReverseFromId(NULL_ID);
		}

		// Order matters: relinking from target T1 to T2 first sets T1's reverse id to 0, then sets
		// toId to T2's id and T2's reverse id to this object's id; passing null only clears.
		if (underlyingWriteImpl == null) {
			setToId(NULL_ID);
		} else {
			setToId(underlyingWriteImpl.getId());
			underlyingWriteImpl.internalSetReverseFromId(this.getId());
		}
	}

	@Deprecated
	public void unsafelySetToId(long id) {
		// Writes the id without touching any target's reverse id and without the one-to-one check
		// in setTo.
		this.setToId(id);
	}


	@Override
	@NonNullByDefault
	public OneToOneFromClassWrite delete(TestingWorld world, String reason) {
		// A second delete is refused here, so the back-pointer clearing and cell removal below run
		// at most once per object.
		assertCanDelete(world);

		// Only the target's back-pointer is cleared; this object's own toId keeps its value after
		// deletion.
		final @Nullable OneToOneToClassWriteImpl possiblyExisting = internalGetToSnapshot();
		if (possiblyExisting != null) {
			possiblyExisting.internalSetReverseFromId(NULL_ID);
		}
		TestingWorldCellWritePermissions container = getModelObjectContainer();
		container.internalRemoveOneToOneFromClass(this);

		// Once marked, toString prints DELETED for x and y, and a further delete throws.
		setAsDeleted(reason);
		return this;
	}

	/*
	 * Others
	 */

	/**
	 * Checks the integrity of this

	 * @param write
	 */
	@Override
	public void assertValid(@NonNull TestingWorld write) {
		// Any IllegalStateException from the world check or the reference check below is rethrown
		// wrapped in WorldValidationException.
		try {
			this.assertValidForWorld(write);

			// An unset link is valid; a set one must resolve through a freshly fetched world
			// iterator.
			if (toId != NULL_ID) {
				try {
					SharedModelAssertions.<OneToOneToClassWrite>assertNotNull(this, this.requireTo(), "to reference must exist");
				} catch (IndexOutOfBoundsException e) {
					// A dangling id is reported with its value, e.g. "OneToOneFromClass.to
					// reference is set to ID=42 but does not exist: ...".
					throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "OneToOneFromClass", "to", toId, this), e);
				}
			}
		} catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}

	protected void assertCanDelete(@NonNull TestingWorld write) {
		if (hasBeenDeleted()) {
			throw new WorldValidationException(SafeStringFormatter.stringFormat("cannot delete %s: already marked as deleted", this));
		}
	}

	/*
	 * Miscellaneous Utilities
	 */
	@Override
	public int compareTo(OneToOneFromClassWriteImpl o) {
		// Orders by id alone, which agrees with equals.
		return Long.compare(this.getId(), o.getId());
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("OneToOneFromClass[id=").append(this.getId());
		if (hasBeenDeleted()) {
			buf.append(",x=DELETED,y=DELETED");
		} else {
			// Position is printed only while the object is live, e.g.
			// "OneToOneFromClass[id=7,x=3,y=4,to=0]".
			buf.append(",x=").append(getX()).append(",y=").append(getY());
		}
		buf.append(",to=").append(getToId());
		buf.append("]");
		return buf.toString();
	}

	@NonNullByDefault
	@Override
	public RequiringMap<String, @Nullable Object> toNamedAttributesMap() {
		RequiringMap<String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("id", getId());
		buf.putUnique("x", getX());
		buf.putUnique("y", getY());

		buf.putUnique("toId", getToId());
		return buf;
	}

	@NonNullByDefault
	@Override
	public boolean hasNamedAttribute(String attributeName) {
		// Exactly id, x and y are accepted; any other name gives false.
		switch (attributeName) {
// Attributes
		case "id": // fall-thru

// Spatial attributes
		case "x": // fall-thru
		case "y":
			return true;
		default:
			return false;
		}
	}

	@NonNullByDefault
	@Override
	public @Nullable Object getNamedAttributeValue(String attributeName) {
		switch (attributeName) {
// Attributes
		case "id": return getId();

// Spatial attributes
		case "x": return getX();
		case "y": return getY();

		// Names other than id, x and y throw IllegalArgumentException naming the model.
		default: throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}

	@SuppressWarnings("unused")
	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		// id maps to long and both coordinates map to int.
		switch (attributeName) {
		case "id":
		return long.class;
		case "x":
		return int.class;
		case "y":
		return int.class;
		default: throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}

	@Override
	public void setNamedAttribute(@NonNull String name, @Nullable Object value) {
		// No attribute can be set by name: every call throws IllegalArgumentException, whatever
		// the value.
		switch (name) {
		default: throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", name, getModelName()));
		}
	}

	@Override
	public @NonNull String getModelName() {
		return "OneToOneFromClass";
	}
	@Override
	public @NonNull OneToOneFromClassWrite getSelfInstance() {
		return this;
	}
	private @NonNull TestingWorldCellWritePermissions getModelObjectContainer() {
		return getCell();
	}
	protected @NonNull TestingWorld getWorld() {
		return getCell().getWorld();
	}

	/*
	 * Reference Getters
	 */
	@Override
	public @Nullable OneToOneFromClassRead getFrom(@NonNull TestingWorldSnapshot world) {
		// Finds this object again by its own id in the given snapshot; the result is null when the
		// snapshot has no object with that id.
		return world.getOneToOneFromClasses().getById(getId());
	}
	@Override
	public @NonNull OneToOneFromClassRead requireFrom(@NonNull TestingWorldSnapshot world) {
		return world.getOneToOneFromClasses().requireById(getId());
	}

	@Override
	public @Nullable OneToOneFromClassWrite getFrom(@NonNull TestingWorld world) {
		return world.getOneToOneFromClasses().getById(getId());
	}
	@Override
	public @NonNull OneToOneFromClassWrite requireFrom(@NonNull TestingWorld world) {
		return world.getOneToOneFromClasses().requireById(getId());
	}

	/*
	 * Spatial Queries
	 */
	@Override
	public void setPosition(@NonNull WorldPoint p) {
		// The chunk is marked changed twice, once for the starting cell's chunk and once after
		// setCell for the destination's chunk, so a move across chunks flags both.
		final TestingWorldCell startingCell = getCell();
		markOneToOneFromClassesAsChanged();
		final TestingWorldCell dest = startingCell.getChunk().getWorld().getCellUnsafely(p);
		// If this object was not listed in its own cell, the move stops here before setCell,
		// leaving the object's cell unchanged.
		if (!startingCell.internalRemoveOneToOneFromClass(this)) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat("%s was not at %s", this, startingCell));
		}
		this.setCell(dest);
		dest.internalAddOneToOneFromClass(this);
		markOneToOneFromClassesAsChanged();
	}

	@NonNullByDefault
	public void internalRepopulateReverseReferences(TestingWorld world) {
	}

	/*
	 * Modifications (Mutations)
	 */
	public int modificationCount = 0;

	@Override
	public int internalGetModificationCount() {
		return this.modificationCount;
	}

	private void incrementModificationCount() {
		this.modificationCount ++;
	}

	/*
	 * Lower Frequency Modifications (Mutations)
	 */
	public int lowerFrequencyModificationCount = 0;

	@Override
	public int internalGetLowerFrequencyModificationCount() {
		return this.lowerFrequencyModificationCount;
	}

	private void incrementLowerFrequencyModificationCount() {
		this.lowerFrequencyModificationCount ++;
	}

	/*
	 * Object methods
	 */
	@Override
	public int hashCode() {
		// Hashes the id modulo 23, so ids differing by 23, such as 5 and 28, share a hash; equal
		// ids always hash alike, as equals needs.
		return Objects.hash(getId() % 23);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so a subclass instance with the same id is not equal.
		if (getClass() != obj.getClass())
			return false;
		OneToOneFromClassWriteImpl other = (OneToOneFromClassWriteImpl) obj;
		return getId() == other.getId();
	}
}
