/*
 * A movable object in a testing world: it sits in a TestingWorldCell and caches the id of the
 * OneToOneFromClass that points at it. The constructor registers the object in its cell.
 * setPosition moves it between cells and marks the OneToOneToClass change layer for both chunks.
 * delete removes it from its cell and flags it as deleted. Reverse lookups either resolve the
 * cached reverseFromId through an iterator over OneToOneFromClasses or scan that iterator for a
 * toId equal to this id. internalRepopulateReverseReferences refreshes the cache with such a scan.
 * Equality, hashing and ordering depend only on the id, and id, x and y are exposed as read-only
 * named attributes.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.testing.generated.docs.BaseOneToOneToClassDocs;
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
public class OneToOneToClassWriteImpl extends SharedMovableObject<@NonNull TestingWorldCell>
		implements BaseOneToOneToClassDocs, OneToOneToClassWrite, Comparable<OneToOneToClassWriteImpl> {

	private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;

	/**
	 * Value of reverseFromId when no OneToOneFromClass is recorded as pointing here; hasFrom and
	 * internalRepopulateReverseReferences both depend on this sentinel.
	 */
	public static final long NULL_ID = 0;

	@Deprecated
	public OneToOneToClassWriteImpl(@NonNull final TestingWorldCell cell,
			final OneToOneToClassSingleAttributes attributes) {
		// Draws a fresh id from IdGenerator.next() and delegates, so each object built through
		// this path gets its own id.
		this(cell, IdGenerator.next(), attributes);
	}

	@Deprecated
	public OneToOneToClassWriteImpl(@NonNull TestingWorldCellWritePermissions cell,
			final OneToOneToClassSingleAttributes attributes) {
		// forceCastToWorldCell turns the permissions view into the concrete TestingWorldCell that
		// the protected constructor and the cell registration need.
		this(TestingWorldCell.forceCastToWorldCell(cell), IdGenerator.next(), attributes);
	}

	@Deprecated
	public OneToOneToClassWriteImpl(@NonNull TestingWorldCellWritePermissions cell, final long id,
			final OneToOneToClassSingleAttributes attributes) {
		this(TestingWorldCell.forceCastToWorldCell(cell), id, attributes);
	}

	protected OneToOneToClassWriteImpl(@NonNull final TestingWorldCell cell, final long id,
			final OneToOneToClassSingleAttributes attributes) {
		super(cell, id);
		// The object is added to its cell's list as soon as it is built. setPosition depends on
		// this, because it throws if removal from the current cell fails.
		cell.internalAddOneToOneToClass(this);

	}

	/**
	 * Resolves the chunk through the current cell at call time, so the chunk that gets marked is
	 * whichever one the object is in at that moment.
	 */
	private void markOneToOneToClassesAsChanged() {
		final TestingWorldChunk chunk = getCell().getChunk();
		chunk.getWorld().getChangeLayerManager().markOneToOneToClassesAsChanged(chunk);
	}

	@Override
	public boolean hasFrom() {
		return reverseFromId != NULL_ID;
	}

	@Override
	public boolean hasFromWithinIteratorBounds(@NonNull final OneToOneFromClasssWriteIterator iterator) {
		// True only if an id is cached and that id also lies inside the iterator's bounds.
		return hasFrom() && iterator.hasIdWithinBounds(reverseFromId);
	}

	@Override
	public @Nullable OneToOneFromClassWrite getFrom(@NonNull final OneToOneFromClasssWriteIterator iterator) {
		if (!hasFrom()) {
			return null;
		}
		// Resolves the cached id through the iterator instead of scanning. The label names the
		// relation for requireById.
		return iterator.requireById("OneToOneToClass.reverseFrom", reverseFromId);
	}

	@Override
	public @Nullable OneToOneFromClassWrite getFrom(@NonNull final OneToOneFromClasssWriteIterator iterator,
			final boolean forceIgnoreCache) {
		if (!forceIgnoreCache) {
			return getFrom(iterator);
		}
		// With forceIgnoreCache, every OneToOneFromClass in the iterator is scanned and the first
		// whose toId equals this id is returned. The result is null if none matches. reverseFromId
		// is neither read nor updated.
		for (final OneToOneFromClassWrite item : iterator) {
			if (item.getToId() == getId()) {
				return item;
			}
		}
		return null;
	}

	@Override
	public @Nullable OneToOneFromClassWrite getFrom() {
		// These overloads take no iterator and build a fresh one over all OneToOneFromClasses of
		// the world that the current cell belongs to.
		final OneToOneFromClasssWriteIterator newIterator = getWorld().getOneToOneFromClasses();
		return getFrom(newIterator);
	}

	@Override
	public @Nullable OneToOneFromClassWrite getFrom(boolean forceIgnoreCache) {
		final OneToOneFromClasssWriteIterator newIterator = getWorld().getOneToOneFromClasses();
		return getFrom(newIterator, forceIgnoreCache);
	}

	@Override
	public @NonNull OneToOneFromClassWrite requireFrom(@NonNull final OneToOneFromClasssWriteIterator iterator) {
		if (!hasFrom()) {
			// Unlike getFrom, which returns null, this throws IndexOutOfBoundsException when no
			// reverse id is cached.
			throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such from assigned to %s", this));
		}
		return iterator.requireById("OneToOneToClass.reverseFrom", reverseFromId);
	}

	@Override
	public @NonNull OneToOneFromClassWrite requireFrom() {
		final OneToOneFromClasssWriteIterator newIterator = getWorld().getOneToOneFromClasses();
		return requireFrom(newIterator);
	}

	private long reverseFromId = NULL_ID;

	@Deprecated
	public long internalGetReverseFromId() {
		return reverseFromId;
	}

	@Deprecated
	public void internalSetReverseFromId(long id) {
		// Every call bumps the modification count, even when the id is unchanged, so each
		// repopulation counts as a modification.
		reverseFromId = id;
		incrementModificationCount();
	}

	@Override
	@NonNullByDefault
	public OneToOneToClassWrite delete(final TestingWorld world, final String reason) {
		// A second delete fails here with WorldValidationException before anything is removed.
		// Otherwise the object leaves its container first and is then flagged as deleted.
		assertCanDelete(world);
		@NonNull
		final
		TestingWorldCellWritePermissions container = getModelObjectContainer();
		container.internalRemoveOneToOneToClass(this);
		setAsDeleted(reason);
		return this;
	}

	@Override
	public void assertValid(@NonNull final TestingWorld write) {
		try {
			assertValidForWorld(write);
			// Finding zero or one OneToOneFromClass whose toId is this id passes. A second match
			// throws IllegalStateException, which the catch below wraps in
			// WorldValidationException, as it does for any such exception from
			// assertValidForWorld. The cached reverseFromId is not compared with the match.
			OneToOneFromClassWrite lastReference = null;
			for (final OneToOneFromClassWrite from : write.getOneToOneFromClasses()) {
				if (from.getToId() == getId()) {
					if (lastReference != null) {
						throw new IllegalStateException(
								SafeStringFormatter.stringFormat("%s.%s#%s expected only one reverseReference of %s, but found two: (%s,%s)",
										"OneToOneToClass", "from", getId(), "OneToOneFromClass", from, lastReference));
					} else {
						lastReference = from;
					}
				}
			}
		} catch (final IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}

	protected void assertCanDelete(@NonNull final TestingWorld write) {
		if (hasBeenDeleted()) {
			throw new WorldValidationException(
					SafeStringFormatter.stringFormat("cannot delete %s: already marked as deleted", this));
		}
	}
	@Override
	public int compareTo(final OneToOneToClassWriteImpl o) {
		// Ordered by id, which agrees with equals.
		return Long.compare(getId(), o.getId());
	}

	@Override
	public String toString() {
		final StringBuffer buf = new StringBuffer();
		buf.append("OneToOneToClass[id=").append(getId());
		// A deleted object prints placeholders instead of reading its position.
		if (hasBeenDeleted()) {
			buf.append(",x=DELETED,y=DELETED");
		} else {
			buf.append(",x=").append(getX()).append(",y=").append(getY());
		}
		buf.append("]");
		return buf.toString();
	}

	@Override
	@NonNullByDefault
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		final RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("id", getId());
		buf.putUnique("x", getX());
		buf.putUnique("y", getY());
		return buf;
	}

	@Override
	@NonNullByDefault
	public boolean hasNamedAttribute(@NonNull final String attributeName) {
		// The only names recognised are id, x and y, the same keys that toNamedAttributesMap
		// fills.
		switch (attributeName) {
		case "id":
			return true;
		case "x":
		case "y":
			return true;
		default:
			return false;
		}
	}

	@Override
	@NonNullByDefault
	public @Nullable Object getNamedAttributeValue(@NonNull final String attributeName) {
		switch (attributeName) {
		case "id":
			return getId();
		case "x":
			return getX();
		case "y":
			return getY();
		default:
			throw new IllegalArgumentException(
					SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}

	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull final String attributeName) {
		// Only "id", "x" and "y", which getNamedAttributeValue accepts, have a case; every
		// other name throws.
		switch (attributeName) {
		case "id":
			return long.class;
		case "x":
			return int.class;
		case "y":
			return int.class;
		default:
			throw new IllegalArgumentException(
					SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}

	@Override
	public void setNamedAttribute(@NonNull final String name, @Nullable final Object value) {
		// No attribute can be written: every name, including id, x and y, reaches the default
		// branch and throws IllegalArgumentException.
		switch (name) {
		default:
			throw new IllegalArgumentException(
					SafeStringFormatter.stringFormat("no such attribute '%s' in %s", name, getModelName()));
		}
	}

	@Override
	public @NonNull String getModelName() {
		return "OneToOneToClass";
	}

	@Override
	public @NonNull OneToOneToClassWrite getSelfInstance() {
		return this;
	}

	private @NonNull TestingWorldCellWritePermissions getModelObjectContainer() {
		return getCell();
	}
	protected @NonNull TestingWorld getWorld() {
		return getCell().getWorld();
	}

	@Override
	public @Nullable OneToOneToClassRead getFrom(@NonNull final TestingWorldSnapshot world) {
		// These snapshot and world overloads look up this object's own id among the given world's
		// OneToOneToClasses. getFrom returns null when the id is absent, while requireFrom goes
		// through requireById.
		return world.getOneToOneToClasses().getById(getId());
	}

	@Override
	public @NonNull OneToOneToClassRead requireFrom(@NonNull final TestingWorldSnapshot world) {
		return world.getOneToOneToClasses().requireById(getId());
	}

	@Override
	public @Nullable OneToOneToClassWrite getFrom(@NonNull final TestingWorld world) {
		return world.getOneToOneToClasses().getById(getId());
	}

	@Override
	public @NonNull OneToOneToClassWrite requireFrom(@NonNull final TestingWorld world) {
		return world.getOneToOneToClasses().requireById(getId());
	}

	@Override
	public void setPosition(@NonNull final WorldPoint p) {
		final TestingWorldCell startingCell = getCell();
		// This first mark hits the starting chunk. The second mark, after setCell, hits the
		// destination chunk, so a move across chunks marks both chunks and a move within one chunk
		// marks the same chunk twice.
		markOneToOneToClassesAsChanged();
		final TestingWorldCell dest = startingCell.getChunk().getWorld().getCellUnsafely(p);

		// If the object is not listed in its starting cell, this throws before setCell runs, so
		// the object keeps its old cell.
		if (!startingCell.internalRemoveOneToOneToClass(this)) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat("%s was not at %s", this, startingCell));
		}

		setCell(dest);
		dest.internalAddOneToOneToClass(this);

		markOneToOneToClassesAsChanged();
	}

	@NonNullByDefault
	public void internalRepopulateReverseReferences(final TestingWorld world) {
		// Scan all OneToOneFromClasses for the one pointing at this object, bypassing the cached id
		final OneToOneFromClassWrite from = getFrom(true);
		// A scan that finds nothing stores NULL_ID, which clears a stale cached id.
		final long id = from == null ? NULL_ID : from.getId();
		internalSetReverseFromId(id);
	}

	/**
	 * Within this class, it is raised only by internalSetReverseFromId.
	 */
	public int modificationCount = 0;

	@Override
	public int internalGetModificationCount() {
		return modificationCount;
	}

	private void incrementModificationCount() {
		++modificationCount;
	}

	public int lowerFrequencyModificationCount = 0;

	@Override
	public int internalGetLowerFrequencyModificationCount() {
		return lowerFrequencyModificationCount;
	}

	private void incrementLowerFrequencyModificationCount() {
		++lowerFrequencyModificationCount;
	}

	@Override
	public int hashCode() {
		// Only the id feeds the hash, which matches equals. Ids that agree modulo 23, such as 5
		// and 28, hash alike.
		return Objects.hash(getId() % 23);
	}

	@Override
	public boolean equals(@Nullable final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so a subclass instance with an equal id is not equal.
		if (getClass() != obj.getClass())
			return false;
		final OneToOneToClassWriteImpl other = (OneToOneToClassWriteImpl) obj;
		return (getId() == other.getId());
	}
}
