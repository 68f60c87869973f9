package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.WorldObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.generated.docs.BaseRelationshipDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.generated.World;

/**
 * Read/write view of a pawn-to-pawn relationship. Attitude is a float kept in the range -1 to 1,
 * and both pawn links are stored as IDs, where 0 means unset.
 */
@NonNullByDefault
public interface RelationshipWrite extends WorldValidatable<World>, BaseRelationshipDocs,
	RelationshipBuffsImplementation, HasModificationCount, HasLowerFrequencyModificationCount, UniqueId,
	HasModelName, WriteableNamedAttributes, WorldDeletable2<RelationshipWrite,World>,
	WorldObjectReadWriteMethods {

	/** Default value which gets assigned to "Relationship.attitude" if not explicitly set. */
	public static final float DEFAULT_ATTITUDE = 0f;

	/** Placeholder first argument passed to the RelationshipSingleAttributes constructors. */
	public static final boolean IGNORED_FIRST_ATTRIBUTE = false;

	/**
	 * The attitude must lie between -1 and 1 and must not be NaN or infinite. Setters accept any
	 * float, so an out-of-range value only fails later, when the object is validated.
	 */
	@Override
	float getAttitude();

	/**
	 * Only a changed value bumps the modification counters. Setting the same value again leaves
	 * them untouched.
	 */
	void setAttitude(float value);

	/**
	 * Whether a fromPawn ID has been set. Does not load the entity, instead use getFromPawn for that.
	 * This method does not need to load the iterator either.
	 */
	@Override
	abstract boolean hasFromPawn();

	/**
	 * Checks whether the relationship has a link to fromPawn, and that the ID of fromPawn is within the bounds of the
	 * iterator. The method does not validate that the ID itself is correct.
	 */
	abstract boolean hasFromPawnWithinIteratorBounds(PawnsWriteIterator iterator);

	/**
	 * Get the fromPawn ID; note that it does not require the iterator to be loaded first. If the underlying entity
	 * has been deleted and is no longer in the iterator, the method will still return the ID that was previously
	 * assigned. Use {@link #hasFromPawnWithinIteratorBounds(PawnsWriteIterator)} if needing to confirm bounds.<br><br>
	 *
	 * Returns 0 if no fromPawn is set.
	 */
	@Override
	abstract long getFromPawnId();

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
	@Nullable PawnWrite getFromPawn(PawnsWriteIterator iterator);

	/**
	 * Get the fromPawn for this Relationship, using a new iterator from the World.
	 */
	@Override
	abstract @Nullable PawnWrite getFromPawn();

	/**
	 * <p>Get the fromPawn for this Relationship, but throws an exception if it has not been assigned.</p>
	 *
	 * First retrieve an iterator from the World:
	 * <pre>
	 * 		PawnsWriteIterator iterator = world.getPawns();
	 * </pre>
	 *
	 * @see #getFromPawn(PawnsWriteIterator)
	 */
	@NonNull PawnWrite requireFromPawn(PawnsWriteIterator iterator);

	/**
	 * Same as {@link RelationshipWrite#requireFromPawn(PawnsWriteIterator)} but uses a new iterator from the
	 * world.
	 */
	@Override
	@NonNull PawnWrite requireFromPawn();

	/**
	 * Stores only the pawn's ID. Passing null clears the link to 0, and every call bumps the
	 * counters, even if the ID is unchanged.
	 */
	void setFromPawn(@Nullable PawnWrite value);

	/**
	 * Whether a toPawn ID has been set. Does not load the entity, instead use getToPawn for that.
	 * This method does not need to load the iterator either.
	 */
	@Override
	abstract boolean hasToPawn();

	/**
	 * Checks whether the relationship has a link to toPawn, and that the ID of toPawn is within the bounds of the
	 * iterator. The method does not validate that the ID itself is correct.
	 */
	abstract boolean hasToPawnWithinIteratorBounds(PawnsWriteIterator iterator);

	/**
	 * Get the toPawn ID; note that it does not require the iterator to be loaded first. If the underlying entity
	 * has been deleted and is no longer in the iterator, the method will still return the ID that was previously
	 * assigned. Use {@link #hasToPawnWithinIteratorBounds(PawnsWriteIterator)} if needing to confirm bounds.<br><br>
	 *
	 * Returns 0 if no toPawn is set.
	 */
	@Override
	abstract long getToPawnId();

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
	@Nullable PawnWrite getToPawn(PawnsWriteIterator iterator);

	/**
	 * Get the toPawn for this Relationship, using a new iterator from the World.
	 */
	@Override
	abstract @Nullable PawnWrite getToPawn();

	/**
	 * <p>Get the toPawn for this Relationship, but throws an exception if it has not been assigned.</p>
	 *
	 * First retrieve an iterator from the World:
	 * <pre>
	 * 		PawnsWriteIterator iterator = world.getPawns();
	 * </pre>
	 *
	 * @see #getToPawn(PawnsWriteIterator)
	 */
	@NonNull PawnWrite requireToPawn(PawnsWriteIterator iterator);

	/**
	 * Same as {@link RelationshipWrite#requireToPawn(PawnsWriteIterator)} but uses a new iterator from the
	 * world.
	 */
	@Override
	@NonNull PawnWrite requireToPawn();

	/**
	 * Same rules as setFromPawn. Validation also rejects a toPawn ID equal to the fromPawn ID.
	 */
	void setToPawn(@Nullable PawnWrite value);

	// ******************************
	// ******************************   STATIC METHODS
	// ******************************

	/**
	 * Create a new instance in the given World.
	 */
	static @NonNull RelationshipWrite newInstance(@NonNull World world, float attitude) {

		// The first constructor argument is a placeholder and carries no value.
		RelationshipSingleAttributes attributes = new RelationshipSingleAttributes(IGNORED_FIRST_ATTRIBUTE, attitude);
		// This path leaves both pawn IDs at their defaults, so the result will not pass validation
		// until both links are set.
		return newInstance(world, attributes);
	}

	/**
	 * Create from an instance of RelationshipSingleAttributes, with a newly generated ID.
	 */
	static @NonNull RelationshipWrite newInstance(@NonNull World world, RelationshipSingleAttributes attributes) {
		// The implementation constructor registers the new object with the world as a side effect,
		// so the caller does not add it.
		return new RelationshipWriteImpl(world, attributes);
	}

	/**
	 * Create from an instance of RelationshipSingleAttributes, with an already known ID.
	 */
	static @NonNull RelationshipWrite newInstance(@NonNull World world, long id,
			RelationshipSingleAttributes attributes) {
		// The caller must make sure the ID does not clash with one already in the world. Nothing
		// here checks for that.
		return new RelationshipWriteImpl(world, id, attributes);
	}

	/**
	 * Create into a World, <em>AND</em> also adds foreign references.
	 */
	static @NonNull RelationshipWrite newInstance(@NonNull World world,
			float attitude, @Nullable PawnWrite fromPawn,
			@Nullable PawnWrite toPawn) {
		// Both pawn IDs start at 0 (unset) and are filled in by the setters below.
		RelationshipSingleAttributes attributes = new RelationshipSingleAttributes(
			false, attitude, 0L, 0L);
		// The object is already registered in the world at this point, before its references are
		// set.
		RelationshipWrite withoutReferences = new RelationshipWriteImpl(world, attributes);
		// Each setter bumps the modification counters, so a new object created this way starts
		// with a count of 2.
		withoutReferences.setFromPawn(fromPawn);
		withoutReferences.setToPawn(toPawn);
		return withoutReferences;
	}

	/**
	 * Create a new instance in the given World, with default attribute values.
	 */
	static @NonNull RelationshipWrite newInstance(@NonNull World world) {

		// This gives an attitude of 0 and no pawn links.
		RelationshipSingleAttributes attributes = new RelationshipSingleAttributes(IGNORED_FIRST_ATTRIBUTE, DEFAULT_ATTITUDE);
		return newInstance(world, attributes);
	}

	/**
	 * Create into a World, <em>AND</em> also adds foreign references.
	 */
	static @NonNull RelationshipWrite newInstance(@NonNull World world,
			@Nullable PawnWrite fromPawn,
			@Nullable PawnWrite toPawn) {
		// Same sequence as the attitude overload above, but with the default attitude.
		RelationshipSingleAttributes attributes = new RelationshipSingleAttributes(
			IGNORED_FIRST_ATTRIBUTE, DEFAULT_ATTITUDE, 0L, 0L);
		// The object is registered in the world before its references are assigned.
		RelationshipWrite withoutReferences = new RelationshipWriteImpl(world, attributes);
		withoutReferences.setFromPawn(fromPawn);
		withoutReferences.setToPawn(toPawn);
		// Passing null for either pawn leaves that link unset, and the object will then fail
		// validation.
		return withoutReferences;
	}

}
