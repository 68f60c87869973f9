package org.quamevo.adaptory.model.generated;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseRelationshipDocs;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.model.SharedWorldObject;

/**
 * <p>A pawn's relationship with some other pawn.</p>
 *
 */
@NonNullByDefault
public class RelationshipWriteImpl extends SharedWorldObject<@NonNull World>
		implements BaseRelationshipDocs, RelationshipWrite, Comparable<RelationshipWriteImpl> {

	/** Currently unused; references are always checked in {@link #assertValid(World)}. */
	private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;

	/** Lowest valid attitude, checked in {@link #assertValid(World)}. */
	public static final float MINIMUM_ATTITUDE = -1;

	/** Highest valid attitude, checked in {@link #assertValid(World)}. */
	public static final float MAXIMUM_ATTITUDE = 1;

	/**
	 * Validated to lie between MINIMUM_ATTITUDE and MAXIMUM_ATTITUDE.
	 */
	private float attitude;

	/**
	 * NULL_ID (0) means no fromPawn is linked. The stored ID can outlive the pawn it points to.
	 */
	private long fromPawnId;

	/**
	 * NULL_ID (0) means no toPawn is linked.
	 */
	private long toPawnId;

	/**
	 * A reserved ID that marks an unset reference, so no real entity may use 0 as its ID.
	 */
	public static final long NULL_ID = 0L;

	/**
	 * Used when creating a new entity; will generate a new ID.
	 */
	@Deprecated
	public RelationshipWriteImpl(@NonNull World world, RelationshipSingleAttributes attributes) {
		// The ID comes from the shared generator, so it is unique only among IDs drawn from that
		// generator.
		this(world, IdGenerator.next(), attributes);
	}

	/**
	 * Used when adding pre-existing entities based on external ID assignments.
	 */
	protected RelationshipWriteImpl(@NonNull World world, long id, RelationshipSingleAttributes attributes) {
		// The ID must be set by the superclass before the object registers itself with the world
		// below.
		super(world, id);
		this.attitude = attributes.attitude;
		this.fromPawnId = attributes.fromPawnId;
		this.toPawnId = attributes.toPawnId;
		// Registration is the last step so the world only ever sees a fully initialised object.
		// Every construction adds an entry to the world.
		world.internalAddRelationship(this);
	}

	@Override
	public float getAttitude() {
		return attitude;
	}

	@Override
	public void setAttitude(float attitude) {
		// Exact float comparison is used. NaN never equals itself, so setting NaN always counts as
		// a change.
		boolean changed = this.attitude != attitude;
		this.attitude = attitude;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}

	/**
	 * When explicitly setting the ID, we treat the foreign reference change as
	 * less frequent.
	 */
	protected void setFromPawnId(long fromPawnId) {
		// No equality check is made, so re-setting the same ID still bumps both counters.
		this.fromPawnId = fromPawnId;
		incrementModificationCount();
		incrementLowerFrequencyModificationCount();
	}

	/**
	 * Whether a fromPawn ID has been set. Does not load the entity, instead use getFromPawn for that.
	 * This method does not need to load the iterator either.
	 */
	@Override
	public boolean hasFromPawn() {
		return fromPawnId != NULL_ID;
	}

	/**
	 * Checks whether the relationship has a link to fromPawn, and that the ID of fromPawn is within the bounds of the
	 * iterator. The method does not validate that the ID itself is correct.
	 */
	@Override
	public boolean hasFromPawnWithinIteratorBounds(@NonNull PawnsWriteIterator iterator) {
		// The bounds check on the iterator does not confirm that a pawn with this ID still exists.
		return hasFromPawn() && iterator.hasIdWithinBounds(getFromPawnId());
	}

	/**
	 * Get the fromPawn ID; note that it does not require the iterator to be loaded first. If the underlying entity
	 * has been deleted and is no longer in the iterator, the method will still return the ID that was previously
	 * assigned. Use {@link #hasFromPawnWithinIteratorBounds(PawnsWriteIterator)} if needing to confirm bounds.<br><br>
	 *
	 * Returns {@link #NULL_ID} if no fromPawn is set.
	 */
	@Override
	public long getFromPawnId() {
		return fromPawnId;
	}

	/**
	 * <p>
	 * Get the fromPawn for this Relationship, or null if it has not been assigned.
	 * </p>
	 *
	 * <blockquote>First retrieve an iterator from the World:
	 * <pre>
	 * 		PawnsWriteIterator iterator = world.getPawns();
	 * </pre></blockquote>
	 */
	@Override
	public @Nullable PawnWrite getFromPawn(@NonNull PawnsWriteIterator iterator) {
		if (!hasFromPawn()) {
			return null;
		}
		// Throws through the iterator if the ID is set but no pawn with it is found, for example
		// after that pawn was deleted.
		return iterator.requireById("Relationship.fromPawn", getFromPawnId());
	}

	/**
	 * Get the fromPawn for this Relationship, using a new iterator from the World.
	 */
	@Override
	public @Nullable PawnWrite getFromPawn() {
		// A fresh iterator is built on every call. When resolving many relationships, pass one
		// iterator in instead.
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return getFromPawn(newIterator);
	}

	/**
	 * <p>Get the fromPawn for this Relationship, but throws an exception if it has not been assigned.</p>
	 *
	 * First retrieve an iterator from the World:
	 * <pre>
	 * 		PawnsWriteIterator iterator = world.getPawns();
	 * </pre>
	 *
	 * @see #getFromPawn(PawnsWriteIterator)
	 * @throws IndexOutOfBoundsException if the foreign key link is not set.
	 */
	@Override
	public @NonNull PawnWrite requireFromPawn(@NonNull PawnsWriteIterator iterator) {
		if (!hasFromPawn()) {
			// Raised only for an unset link. An ID that is set but stale fails inside requireById
			// instead.
			throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such fromPawn assigned to %s", this));
		}
		return iterator.requireById("Relationship.fromPawn", getFromPawnId());
	}

	/**
	 * Same as {@link RelationshipWrite#requireFromPawn(PawnsWriteIterator)} but uses a new iterator from the
	 * world.
	 */
	@Override
	public @NonNull PawnWrite requireFromPawn() {
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return requireFromPawn(newIterator);
	}

	@Override
	public void setFromPawn(@Nullable PawnWrite fromPawn) {
		// Throws ClassCastException for any PawnWrite that is not a PawnWriteImpl.
		PawnWriteImpl underlyingWriteImpl = (PawnWriteImpl) fromPawn;
		if (underlyingWriteImpl == null) {
			setFromPawnId(NULL_ID);
		} else {
			setFromPawnId(underlyingWriteImpl.getId());
		}
	}

	/**
	 * Sets the underlying ID directly, without checking that the referenced pawn exists.
	 */
	@Deprecated
	public void unsafelySetFromPawnId(long id) {
		// No existence check is made. Any value, including a stale ID, is stored as is until
		// validation runs.
		setFromPawnId(id);
	}

	/**
	 * When explicitly setting the ID, we treat the foreign reference change as
	 * less frequent.
	 */
	protected void setToPawnId(long toPawnId) {
		this.toPawnId = toPawnId;
		incrementModificationCount();
		incrementLowerFrequencyModificationCount();
	}

	/**
	 * Whether a toPawn ID has been set. Does not load the entity, instead use getToPawn for that.
	 * This method does not need to load the iterator either.
	 */
	@Override
	public boolean hasToPawn() {
		return toPawnId != NULL_ID;
	}

	/**
	 * Checks whether the relationship has a link to toPawn, and that the ID of toPawn is within the bounds of the
	 * iterator. The method does not validate that the ID itself is correct.
	 */
	@Override
	public boolean hasToPawnWithinIteratorBounds(@NonNull PawnsWriteIterator iterator) {
		return hasToPawn() && iterator.hasIdWithinBounds(getToPawnId());
	}

	/**
	 * Get the toPawn ID; note that it does not require the iterator to be loaded first. If the underlying entity
	 * has been deleted and is no longer in the iterator, the method will still return the ID that was previously
	 * assigned. Use {@link #hasToPawnWithinIteratorBounds(PawnsWriteIterator)} if needing to confirm bounds.<br><br>
	 *
	 * Returns {@link #NULL_ID} if no toPawn is set.
	 */
	@Override
	public long getToPawnId() {
		return toPawnId;
	}

	/**
	 * <p>
	 * Get the toPawn for this Relationship, or null if it has not been assigned.
	 * </p>
	 *
	 * <blockquote>First retrieve an iterator from the World:
	 * <pre>
	 * 		PawnsWriteIterator iterator = world.getPawns();
	 * </pre></blockquote>
	 */
	@Override
	public @Nullable PawnWrite getToPawn(@NonNull PawnsWriteIterator iterator) {
		if (!hasToPawn()) {
			return null;
		}
		return iterator.requireById("Relationship.toPawn", getToPawnId());
	}

	/**
	 * Get the toPawn for this Relationship, using a new iterator from the World.
	 */
	@Override
	public @Nullable PawnWrite getToPawn() {
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return getToPawn(newIterator);
	}

	/**
	 * <p>Get the toPawn for this Relationship, but throws an exception if it has not been assigned.</p>
	 *
	 * First retrieve an iterator from the World:
	 * <pre>
	 * 		PawnsWriteIterator iterator = world.getPawns();
	 * </pre>
	 *
	 * @see #getToPawn(PawnsWriteIterator)
	 * @throws IndexOutOfBoundsException if the foreign key link is not set.
	 */
	@Override
	public @NonNull PawnWrite requireToPawn(@NonNull PawnsWriteIterator iterator) {
		if (!hasToPawn()) {
			throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such toPawn assigned to %s", this));
		}
		return iterator.requireById("Relationship.toPawn", getToPawnId());
	}

	/**
	 * Same as {@link RelationshipWrite#requireToPawn(PawnsWriteIterator)} but uses a new iterator from the
	 * world.
	 */
	@Override
	public @NonNull PawnWrite requireToPawn() {
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return requireToPawn(newIterator);
	}

	@Override
	public void setToPawn(@Nullable PawnWrite toPawn) {
		// Throws ClassCastException for any PawnWrite that is not a PawnWriteImpl.
		PawnWriteImpl underlyingWriteImpl = (PawnWriteImpl) toPawn;
		if (underlyingWriteImpl == null) {
			setToPawnId(NULL_ID);
		} else {
			setToPawnId(underlyingWriteImpl.getId());
		}
	}

	/**
	 * Sets the underlying ID directly, without checking that the referenced pawn exists.
	 */
	@Deprecated
	public void unsafelySetToPawnId(long id) {
		setToPawnId(id);
	}

	@NonNullByDefault
	@Override
	public RelationshipWrite delete(World container, String reason) {
		// Deleting twice throws, so calling delete a second time is an error.
		assertCanDelete(container);
		World self = getModelObjectContainer();

		// The object is removed from the world that owns it, not from the container argument,
		// which is only used for the deletion check.
		self.internalRemoveRelationship(this);
		// Marked as deleted only after it has left the world's list.
		setAsDeleted(reason);

		return this;
	}

	/**
	 * Validates the attribute values and the foreign references of this object.<br><br>
	 *
	 * Any IllegalStateException raised here is wrapped in a WorldValidationException.
	 */
	@Override
	public void assertValid(@NonNull World container) {
		try {
			// Runs before the attitude and reference checks, so a failure here hides any later
			// ones.
			assertValidForWorld(container);

			SharedModelAssertions.assertNotNaN(this, getAttitude(), "attitude should not be NaN or Infinity");
			// Float.MIN_VALUE is the smallest positive float, not the most negative one. It is
			// reserved as a marker, so that exact attitude is rejected.
			SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, getAttitude(), "attitude value cannot be the reserved SET_AT_INIT value");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, getAttitude(), MINIMUM_ATTITUDE, "attitude: \"greaterThanOrEqualTo MINIMUM_ATTITUDE\"");
			SharedModelAssertions.assertLessThanOrEqualTo(this, getAttitude(), MAXIMUM_ATTITUDE, "attitude: \"lessThanOrEqualTo MAXIMUM_ATTITUDE\"");

			// Runs before the NULL_ID checks. If both IDs are 0 this check fails first, with the
			// self-reference message.
			SharedModelAssertions.assertNotEquals(this, getFromPawnId(), getToPawnId(),
				"fromPawnId: cannot have a relationship from self to self");

			SharedModelAssertions.assertNotEquals(this, getFromPawnId(), NULL_ID, "fromPawnId: \"notEquals NULL_ID\"");

			SharedModelAssertions.assertNotEquals(this, getToPawnId(), NULL_ID, "toPawnId: \"notEquals NULL_ID\"");

			// This guard is always true at this point, since the assertion just above already
			// rejects a fromPawnId of 0.
			if (fromPawnId != NULL_ID) {
				try {
					SharedModelAssertions.assertNotNull(this, requireFromPawn(), "fromPawn reference must exist");
				} catch (IndexOutOfBoundsException e) {
					// Turns a missing pawn into an IllegalStateException so that the outer catch
					// wraps it like every other validation failure.
					throw new IllegalStateException(SafeStringFormatter.stringFormat(
						"%s.%s reference is set to ID=%d but does not exist: %s",
						"Relationship", "fromPawn", fromPawnId, this), e);
				}
			}
			if (toPawnId != NULL_ID) {
				try {
					SharedModelAssertions.assertNotNull(this, requireToPawn(), "toPawn reference must exist");
				} catch (IndexOutOfBoundsException e) {
					throw new IllegalStateException(SafeStringFormatter.stringFormat(
						"%s.%s reference is set to ID=%d but does not exist: %s",
						"Relationship", "toPawn", toPawnId, this), e);
				}
			}
		} catch (IllegalStateException e) {
			// Every IllegalStateException raised above leaves as a WorldValidationException. Other
			// exception types pass through unwrapped.
			throw new WorldValidationException(e);
		}
	}

	/**
	 * Throws if this object has already been marked as deleted.
	 */
	protected void assertCanDelete(@NonNull World container) {
		if (hasBeenDeleted()) {
			throw new WorldValidationException(SafeStringFormatter.stringFormat("cannot delete %s: already marked as deleted", this));
		}
	}

	// ******************************
	// ******************************   BASIC JAVA DATA METHODS
	// ******************************

	/**
	 * Orders by ID.
	 */
	@Override
	public int compareTo(RelationshipWriteImpl o) {
		// Uses Long.compare rather than subtraction, so very large IDs cannot overflow the result.
		return Long.compare(getId(), o.getId());
	}

	/**
	 * @return A human-readable debug output
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Relationship[");
		buf.append("id=").append(getId());
		buf.append(",attitude=").append(getAttitude());
		buf.append(",fromPawn=").append(getFromPawnId());
		buf.append(",toPawn=").append(getToPawnId());
		buf.append("]");
		return buf.toString();
	}

	/**
	 * {@inheritDoc}
	 *
	 * Includes the ID, the attitude and the foreign reference IDs.
	 */
	@NonNullByDefault
	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		// putUnique guards against the same key being added twice.
		buf.putUnique("id", getId());
		buf.putUnique("attitude", getAttitude());
		buf.putUnique("fromPawnId", getFromPawnId());
		buf.putUnique("toPawnId", getToPawnId());
		return buf;
	}

	/**
	 * @see #getNamedAttributeType(String)
	 */
	@NonNullByDefault
	@Override
	public boolean hasNamedAttribute(@NonNull String attributeName) {
		// Only id and attitude are exposed by name here. The pawn IDs are not, even though the
		// attributes map includes them.
		switch (attributeName) {
			case "id":
				return true;
			case "attitude":
				return true;
			default:
				return false;
		}
	}

	/**
	 * See {@link WriteableNamedAttributes#getNamedAttributeType(String)} ; this is the same thing but value.<br><br>
	 * 
	 * {@inheritDoc}
	 * 
	 * @see #getNamedAttributeType(String)
	 */
	@NonNullByDefault
	@Override
	public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
		switch (attributeName) {
			case "id":
				return getId();
			case "attitude":
				return getAttitude();
			default:
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see #getNamedAttributeValue(String)
	 */
	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		// id is readable by name but has no setter, so it cannot be written through named
		// attributes.
		switch (attributeName) {
			case "id":
				return long.class;
			case "attitude":
				return float.class;
			default:
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}

	@Override
	public void setNamedAttribute(@NonNull String name, @Nullable Object value) {
		switch (name) {
			case "attitude":
				// A null value fails here, before the float cast can fail.
				value = NullUtils.requireNonNull(value);
				// The cast unboxes a Float. Any other boxed type, such as Double, throws
				// ClassCastException.
				this.setAttitude((float) value);
				return;
			default:
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", name, getModelName()));
		}
	}

	/**
	 * Always the string "Relationship".
	 */
	@Override
	public @NonNull String getModelName() {
		return "Relationship";
	}

	// ******************************
	// ******************************   ACCESS CONTROL METHODS
	// ******************************

	/**
	 * Returns this same instance.
	 */
	@Override
	public @NonNull RelationshipWrite getSelfInstance() {
		return this;
	}

	// ******************************
	// ******************************   CHANGE TRACKING METHODS
	// ******************************

	/**
	 * The World which contains this object.
	 */
	private @NonNull World getModelObjectContainer() {
		// The world given at construction, used as the owner when deleting.
		return getWorld();
	}

	/**
	 * Updated "modification count" which increments whenever an attribute or
	 * reference of this object is changed.<br>
	 * <br>
	 * Scope: external.
	 */
	public int modificationCount = 0;

	/**
	 * @see HasModificationCount#internalGetModificationCount()
	 */
	@Override
	public int internalGetModificationCount() {
		return modificationCount;
	}

	/**
	 * Every attribute or reference change bumps both this count and the lower-frequency count.
	 */
	private void incrementModificationCount() {
		modificationCount++;
	}

	/**
	 * Updated "modification count" which increments on less frequent changes,
	 * such as an attribute or reference of this object being changed.<br>
	 * <br>
	 * Scope: external.
	 */
	public int lowerFrequencyModificationCount = 0;

	/**
	 * @see HasLowerFrequencyModificationCount#internalGetLowerFrequencyModificationCount()
	 */
	@Override
	public int internalGetLowerFrequencyModificationCount() {
		return lowerFrequencyModificationCount;
	}

	private void incrementLowerFrequencyModificationCount() {
		lowerFrequencyModificationCount++;
	}

	// ******************************
	// ******************************   hashCode() & equals()
	// ******************************

	@Override
	public int hashCode() {
		/* Based only on the ID, so that objects with the same ID share the same hash. */
		return Objects.hash(getId() % 23);

	}

	/**
	 * Objects of the same class are equal if they have the same ID.
	 *
	 * @see #hashCode()
	 */
	@Override
	public boolean equals(@Nullable Object obj) {
		// Equality depends only on the ID and the exact class, which matches the ID-only hash and
		// the ordering in compareTo.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RelationshipWriteImpl other = (RelationshipWriteImpl) obj;
		return getId() == other.getId();

	}

}
