package org.quamevo.adaptory.model.generated;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.Trait;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BasePawnTraitDocs;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.model.SharedWorldObject;

/**
 * some trait applied to a Living Thing
 *
 * <p>This class is a generated source file.
 */
@NonNullByDefault
public class PawnTraitWriteImpl extends SharedWorldObject<@NonNull World> implements BasePawnTraitDocs, PawnTraitWrite, Comparable<PawnTraitWriteImpl> {

	private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;


	private int alternateLabelIndex;

	private @NonNull Trait trait;

	private boolean visibleToPlayer;

	/** {@code NULL_ID} when no pawn is assigned. **/
	private long pawnId;

	public static final long NULL_ID = 0L;


	@Deprecated
	public PawnTraitWriteImpl(
			final @NonNull World world,
			final PawnTraitSingleAttributes attributes) {
		// Each call draws a new id, so two traits built from the same attributes are never equal.
		this(world, IdGenerator.next(), attributes);
	}

	/**
	 * Always uses the provided id, even if it is 0L.
	 */
	protected PawnTraitWriteImpl(final @NonNull World world, final long id, final PawnTraitSingleAttributes attributes) {
		// The id must be in place before the world registers this object.
		super(world, id);

		this.alternateLabelIndex = attributes.alternateLabelIndex;
		this.trait = attributes.trait;
		this.visibleToPlayer = attributes.visibleToPlayer;
		this.pawnId = attributes.pawnId;
		// Registration comes last, so the world only ever sees an object whose fields are filled
		// in.
		world.internalAddPawnTrait(this);
	}

	@Override
	public int getAlternateLabelIndex() {
		return alternateLabelIndex;
	}

	@Override
	public void setAlternateLabelIndex(int alternateLabelIndex) {
		// Counters move only when the value actually changes; setting the same index is not a
		// modification.
		boolean changed = this.alternateLabelIndex != alternateLabelIndex;
		this.alternateLabelIndex = alternateLabelIndex;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}

	@Override
	public @NonNull Trait getTrait() {
		return trait;
	}

	@Override
	public void setTrait(final @NonNull Trait trait) {
		// Uses Objects.equals, so setting an equal Trait does not count as a modification.
		boolean changed = !Objects.equals(this.trait, trait);
		this.trait = trait;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}

	/**
	 * @see #setTrait(Trait)
	 * @see #getTrait()
	 * @return never null
	 */
	@Override
	public @NonNull Trait requireTrait() {
		@NonNull Trait traitTemp = trait;
		if (traitTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "trait", this));
		}
		return traitTemp;
	}

	public boolean hasTrait() {
		return trait != null;
	}

	@Override
	public boolean isVisibleToPlayer() {
		return visibleToPlayer;
	}

	@Override
	public void setVisibleToPlayer(final boolean visibleToPlayer) {
		boolean changed = this.visibleToPlayer != visibleToPlayer;
		this.visibleToPlayer = visibleToPlayer;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}

	/**
	 * Unlike the other setters, this one always increments both counters, even when the id is
	 * unchanged.
	 */
	protected void setPawnId(final long id) {
		// note: no check that the pawn exists
		this.pawnId = id;
		incrementModificationCount();
		incrementLowerFrequencyModificationCount();
	}

	@Override
	public boolean hasPawn() {
		return pawnId != NULL_ID;
	}

	@Override
	public boolean hasPawnWithinIteratorBounds(final @NonNull PawnsWriteIterator iterator) {
		// The short-circuit keeps the iterator from ever being asked about NULL_ID.
		return hasPawn() && iterator.hasIdWithinBounds(getPawnId());
	}

	/**
	 * @return long id, or {@code NULL_ID} if there is none.
	 */
	@Override
	public long getPawnId() {
		return pawnId;
	}

	@Override
	public @Nullable PawnWrite getPawn(final @NonNull PawnsWriteIterator iterator) {
		if (!hasPawn()) {
			return null;
		}
		// Delegates the lookup to the iterator; the label names this reference.
		return iterator.requireById("PawnTrait.pawn", getPawnId());
	}

	/**
	 * Creates a new pawn iterator from the world on each call.
	 * @see #getPawn(PawnsWriteIterator)
	 * @return null if no pawn is assigned.
	 */
	@Override
	public @Nullable PawnWrite getPawn() {
		// Builds a new iterator on every call; in a loop, pass one iterator to getPawn(iterator)
		// instead.
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return getPawn(newIterator);
	}

	@Override
	public @NonNull PawnWrite requirePawn(final @NonNull PawnsWriteIterator iterator) {
		if (!hasPawn()) {
			// Throws IndexOutOfBoundsException when no pawn is set; assertValid catches it and
			// reports the bad reference.
			throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such pawn assigned to %s", this));
		}
		return iterator.requireById("PawnTrait.pawn", getPawnId());
		}

	@Override
	public @NonNull PawnWrite requirePawn() {
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return requirePawn(newIterator);
	}

	@Override
	public void setPawn(final @Nullable PawnWrite pawn) {
		// Any PawnWrite that is not a PawnWriteImpl fails this cast with ClassCastException.
		PawnWriteImpl underlyingWriteImpl = (PawnWriteImpl) pawn;
		if (underlyingWriteImpl == null) {
			// Null clears the reference, so hasPawn() then returns false.
			setPawnId(NULL_ID);
		} else {
			setPawnId(underlyingWriteImpl.getId());
			}
	}

	/** @see #setPawn(PawnWrite) **/
	@Deprecated
	public void unsafelySetPawnId(final long id) {
		setPawnId(id);
	}

	/**
	* Removes this object from its world and marks it as deleted.
	* @return itself
	*/
	@Override
	@NonNullByDefault
	public PawnTraitWrite delete(final World world, final String reason) {
		// Runs before anything changes, so deleting twice fails without touching the world.
		assertCanDelete(world);

		World container = getModelObjectContainer();
		// The trait leaves the world first, then is marked as deleted.
		container.internalRemovePawnTrait(this);
		setAsDeleted(reason);
		return this;
	}

	/**
	* Validates direct attributes and the pawn reference
	* @throws WorldValidationException if there are issues
	*/
	@Override
	public void assertValid(final @NonNull World ignoredWorld) {
		// Any IllegalStateException thrown by the checks below is rethrown as a
		// WorldValidationException.
		try {
			assertValidForWorld(ignoredWorld);
			// Integer.MIN_VALUE is reserved, so it is never a valid label index.
			SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, getAlternateLabelIndex(), "alternateLabelIndex value cannot be the reserved SET_AT_INIT value");
			SharedModelAssertions.assertNotEquals(this, getPawnId(), NULL_ID, "pawnId: \"notEquals NULL_ID\"");
			if (pawnId != NULL_ID) {
				try {
					SharedModelAssertions.assertNotNull(this, requirePawn(), "pawn reference must exist");
				} catch (IndexOutOfBoundsException e) {
					// Keeps the dangling id and this object in the message, and chains the
					// original exception.
					throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "PawnTrait", "pawn", pawnId, this), e);
				}
			}
		} catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}

	protected void assertCanDelete(final @NonNull World ignoredContainer) {
		if (this.hasBeenDeleted()) {
			throw new WorldValidationException(SafeStringFormatter.stringFormat("cannot delete %s: already marked as deleted", this));
		}
	}

	@Override
	public int compareTo(final PawnTraitWriteImpl o) {
		// Orders by id only, which matches equals.
		return Long.compare(this.getId(), o.getId());
	}

	@Override
	public String toString() {
		// Prints the pawn id, not the pawn, so printing does not trigger a world lookup.
		StringBuffer buf = new StringBuffer();
		buf.append("PawnTrait[id=").append(getId());
		buf.append(",alternateLabelIndex=").append(getAlternateLabelIndex());
		buf.append(",trait=").append(getTrait());
		buf.append(",visibleToPlayer=").append(isVisibleToPlayer());
		buf.append(",pawn=").append(getPawnId());
		buf.append("]");
		return buf.toString();
	}

	// start serialization block //

	/**
	* Returns all attributes, including the id and the pawn id, by name.
	*/
	@Override
	@NonNullByDefault
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		// putUnique keeps each key to one entry; pawnId appears here even though the by-name
		// accessors reject it.
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<@NonNull String, @Nullable Object>();

		buf.putUnique("id", getId());
		buf.putUnique("alternateLabelIndex", getAlternateLabelIndex());
		buf.putUnique("trait", getTrait());
		buf.putUnique("visibleToPlayer", isVisibleToPlayer());
		buf.putUnique("pawnId", getPawnId());
		return buf;
	}

	/**
	* Convenience check for serialization and deserialization purposes
	* @param attributeName
	* @return whether the attribute is supported by name
	*/
	@Override
	@NonNullByDefault
	public boolean hasNamedAttribute(final @NonNull String attributeName) {
		// pawnId is a reference, so the by-name accessors treat it as unsupported.
		switch (attributeName) {
		case "alternateLabelIndex":
			return true;
		case "id":
			return true;
		case "trait":
			return true;
		case "visibleToPlayer":
			return true;
		default:
			// includes: pawnId
			return false;
		}
	}

	/**
	* Returns an attribute value by name
	* @param attributeName
	* @return the attribute value
	*/
	@Override
	@NonNullByDefault
	public @Nullable Object getNamedAttributeValue(final @NonNull String attributeName) {
		switch (attributeName) {
		case "alternateLabelIndex":
			return getAlternateLabelIndex();
		case "id":
			return getId();
		case "trait":
			return getTrait();
		case "visibleToPlayer":
			return isVisibleToPlayer();
		default:
			// includes: pawnId
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName())) ;
		}
	}

	/**
	 * Returns the class of an attribute by name.
	 * @param attributeName
	 * @return Never null
	 * @throws IllegalArgumentException for unsupported or referencing attributeNames
	 */
	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
	// Only "id" and the direct value attributes have a type here; "pawnId" throws.
	switch (attributeName) {
	case "id": return long.class;
	case "alternateLabelIndex":				return int.class;
	case "trait":				return Trait.class;
	case "visibleToPlayer":				return boolean.class;
		default:
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName())) ;
	}
	}

	/**
	 * Sets an attribute by name, casting the value to the required type.
	 * @param name
	 * @param value is cast to the necessary type
	 * @throws IllegalArgumentException for unsupported or referencing attribute names
	 */
	@Override
	public void setNamedAttribute(final @NonNull String name, @Nullable Object value) {
		switch (name) {
		case "alternateLabelIndex": {
			// Null is rejected before the cast; a value of the wrong type throws
			// ClassCastException during unboxing.
			value = NullUtils.requireNonNull(value);
			setAlternateLabelIndex((Integer) value);
			break;
		}
		case "trait": {
			value = NullUtils.requireNonNull(value);
			// Goes through setTrait, so the modification counts follow the same rule as a direct
			// call.
			setTrait((@NonNull Trait) value);
			break;
		}
		case "visibleToPlayer": {
			value = NullUtils.requireNonNull(value);
			setVisibleToPlayer((Boolean) value);
			break;
		}
		default:
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", name, getModelName())) ;
		}
	}

	/** @return  "PawnTrait" */
	@Override
	public @NonNull String getModelName() { return "PawnTrait"; }

	// end serialization block //

	/**
	* @return this instance as the parent type.
	*/
	@Override
	public @NonNull PawnTraitWrite getSelfInstance() { return this; }

    private @NonNull World getModelObjectContainer() {
    	return getWorld();
    }


	/**
	 * Increased by each attribute change.
	 */
	public int modificationCount = 0;

	@Override
	public int internalGetModificationCount() {
		return modificationCount;
	}

	private void incrementModificationCount() {
		modificationCount++;
	}

	/** similar to modificationCount; incremented by the attribute setters.
	 */
	public int lowerFrequencyModificationCount = 0;

	@Override
	public int internalGetLowerFrequencyModificationCount() {
		return lowerFrequencyModificationCount;
	}

	private void incrementLowerFrequencyModificationCount() {
	    	lowerFrequencyModificationCount++;
	}


	/**
	* Hashes only the id, reduced modulo 23.
	*/
	@Override
	public int hashCode() {
		// Equal ids always give equal hashes, which matches equals. Example: ids 5 and 28 both
		// reduce to 5, so they land in the same bucket.
		return Objects.hash(getId() % 23);
	}

	/**
	* Instances of the same class are equal when their ids are equal.
	*/
	@Override
	public boolean equals(final @Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes, so an instance of a subclass is never equal to one of this
		// class.
		if (getClass() != obj.getClass())
			return false;
		PawnTraitWriteImpl other = (PawnTraitWriteImpl) obj;
		return getId() == other.getId();
	}
}
