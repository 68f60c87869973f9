package org.quamevo.adaptory.model.generated;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.Trait;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BasePawnTraitDocs;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.model.SharedWorldObject;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
 * Immutable implementation of PawnTraitRead
 *
 */
@NonNullByDefault
public class PawnTraitReadImpl extends SharedWorldObject<@NonNull WorldSnapshot> implements BasePawnTraitDocs, PawnTraitRead, Comparable<PawnTraitReadImpl> {
	
	/* Fields */
	private final int alternateLabelIndex;
	
	/**
	 * Declared non-null, yet requireTrait and hasTrait still test it against null.
	 */
	private final @NonNull Trait trait;
	
	private final boolean visibleToPlayer;
	
	// NOTE: IDs for object references are immutable
	private final long pawnId;
	
	public final int modificationCount;
	public final int lowerFrequencyModificationCount;
	
	// NULL_ID unique to each implementation of UniqueId
	public static final long NULL_ID = 0;
	
	/**
	 * All fields are copied from the writable object at construction, so this snapshot does not
	 * follow later changes to the source.
	 */
	public PawnTraitReadImpl(@NonNull WorldSnapshot world, @NonNull PawnTraitWrite copy) {
		super(world, copy.getId());
		modificationCount = copy.internalGetModificationCount();
		lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();
		this.alternateLabelIndex = copy.getAlternateLabelIndex();
		this.trait = copy.getTrait();
		this.visibleToPlayer = copy.isVisibleToPlayer();
		this.pawnId = copy.getPawnId();
	}
	
	/**
	 * Get an index (0+) for selecting an alternate label for this trait; this defaults to 0
	 *
	 */
	@Override
	public int getAlternateLabelIndex() {
		return this.alternateLabelIndex;
	}
	
	/**
	 * Get the Trait value
	 *
	 */
	@Override
	public @NonNull Trait getTrait() {
		return this.trait;
	}
	
	/**
	 * Return the value of trait or throw NullPointerException if null
	 *
	 */
	@Override
	public @NonNull Trait requireTrait() {
		@NonNull Trait traitTemp = this.trait;
		if(traitTemp == null)
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "trait", this));
		return traitTemp;
	}
	
	/**
	 * Return true iff the trait was set to a value
	 *
	 */
	public boolean hasTrait() {
		return this.trait != null;
	}
	
	/**
	 * Get whether this trait is visible to the player
	 *
	 */
	@Override
	public boolean isVisibleToPlayer() {
		return this.visibleToPlayer;
	}
	
	/**
	 * Returns true iff a non-null ID exists for class Pawn
	 *
	 */
	@Override
	public boolean hasPawn() {
		return this.pawnId != NULL_ID;
	}
	
	/**
	 * Indicates whether a Pawn reference is set and is also within the bounds set by the iterator (all live objects).
	 * CAUTION: Do NOT use this as a filter when fetching all items of a particular type!
	 * Use of the lookup interface and/or a temporary iterator should be preferred since caching and other operations
	 * will likely be broken by using hasX() in general-purpose code to fetch objects.
	 *
	 */
	@Override
	public boolean hasPawnWithinIteratorBounds(PawnsReadIterator limitToIteratorBounds) {
		// The ID check runs first, so an unset reference never reaches the iterator lookup.
		return hasPawn() && limitToIteratorBounds.hasIdWithinBounds(this.getPawnId());
	}
	
	/**
	 * Get the long ID of the Pawn reference
	 *
	 */
	@Override
	public long getPawnId() {
		return this.pawnId;
	}
	
	/**
	 * Get the optional Pawn reference from the given iterator, or return null if empty
	 *
	 */
	@Override
	public @Nullable PawnRead getPawn(PawnsReadIterator limitToIteratorBounds) {
		if(!hasPawn()) {
			return null;
		}
		// A set ID whose pawn cannot be found makes requireById throw rather than return null, so
		// null here means only that no pawn ID is set.
		return limitToIteratorBounds.requireById("PawnTrait.pawn", getPawnId());
	}
	
	/**
	 * Get the optional Pawn reference, or return null if empty
	 *
	 */
	@Override
	public @Nullable PawnRead getPawn() {
		// A fresh pawn iterator is fetched from this snapshot's world on every call; pass an
		// iterator explicitly to reuse one across many lookups.
		PawnsReadIterator newIterator = getWorld().getPawns();
		return getPawn(newIterator);
	}
	
	/**
	 * Get the required Pawn reference from the given iterator, or throw IndexOutOfBoundsException if empty
	 *
	 */
	@Override
	public @NonNull PawnRead requirePawn(PawnsReadIterator limitToIteratorBounds) {
		if(!hasPawn()) {
			throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such pawn assigned to %s", this));
		}
		return limitToIteratorBounds.requireById("PawnTrait.pawn", getPawnId());
	}
	
	/**
	 * Get the required Pawn reference, or throw IndexOutOfBoundsException if empty
	 *
	 */
	@Override
	public @NonNull PawnRead requirePawn() {
		PawnsReadIterator newIterator = getWorld().getPawns();
		return requirePawn(newIterator);
	}
	
	/**
	 * Assert that the object is in a valid state;
	 * throws WorldValidationException if a field is invalid
	 * or if an ID reference refers to an object that no longer exists
	 *
	 */
	@SuppressWarnings("javadoc")
	@Override
	public void assertValid(@NonNull WorldSnapshot validationTimeContext) {
		try {
			assertValidForWorld(validationTimeContext);
			// Integer.MIN_VALUE is reserved as the SET_AT_INIT marker, so a snapshot still holding
			// it was never given a real value.
			SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, this.getAlternateLabelIndex(), "alternateLabelIndex value cannot be the reserved SET_AT_INIT value");
			
			// A pawn ID equal to NULL_ID (0) fails validation, so every valid trait must reference
			// a pawn.
			SharedModelAssertions.assertNotEquals(this, this.getPawnId(), 0L, "pawnId: \"notEquals NULL_ID\"");
			if(this.pawnId != 0L) {
				try {
					SharedModelAssertions.assertNotNull(this, this.requirePawn(), "pawn reference must exist");
				}
				catch(IndexOutOfBoundsException e) {
					throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s",
							"PawnTrait", "pawn", this.pawnId, this), e);
				}
			}
		}
		catch(IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}
	
	/**
	 * Compare objects (such as for bidirectional maps/sets)
	 *
	 */
	@Override
	public int compareTo(PawnTraitReadImpl o) {
		// Ordering by unique ID alone matches equals, which also compares only IDs.
		return Long.compare(getId(), o.getId());
	}
	
	/**
	 * Create a String representation
	 *
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("PawnTrait").append("[");
		buf.append("id").append("=").append(getId());
		buf.append(",").append("alternateLabelIndex").append("=").append(this.getAlternateLabelIndex());
		buf.append(",").append("trait").append("=").append(this.getTrait());
		buf.append(",").append("visibleToPlayer").append("=").append(this.isVisibleToPlayer());
		buf.append(",").append("pawn").append("=").append(this.getPawnId());
		buf.append("]");
		return buf.toString();
	}
	
	/**
	 * Create a Map from attribute names to attribute values as a strongly-typed Object;
	 * note that this method returns attributes in an implicit order so should not be used for printing to UI
	 *
	 */
	@Override
	@NonNullByDefault
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("id", getId());
		buf.putUnique("alternateLabelIndex", this.getAlternateLabelIndex());
		buf.putUnique("trait", this.getTrait());
		buf.putUnique("visibleToPlayer", this.isVisibleToPlayer());
		buf.putUnique("pawnId", this.getPawnId());
		return buf;
	}
	
	/**
	 * Return whether the attribute name exists for this object
	 *
	 */
	@Override
	@NonNullByDefault
	public boolean hasNamedAttribute(@NonNull String attributeName) {
		// pawnId is written by toNamedAttributesMap but is not reported here, so it is not
		// reachable through the named attribute lookups.
		switch(attributeName) {
			case "id":
				return true;
			case "alternateLabelIndex":
				return true;
			case "trait":
				return true;
			case "visibleToPlayer":
				return true;
			default:
				return false;
		}
	}
	
	/**
	 * Get the attribute value by name; throws IllegalArgumentException if the name does not exist for the object
	 *
	 */
	@Override
	@NonNullByDefault
	public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
		switch(attributeName) {
			case "id":
				return getId();
			case "alternateLabelIndex":
				return this.getAlternateLabelIndex();
			case "trait":
				return this.getTrait();
			case "visibleToPlayer":
				return this.isVisibleToPlayer();
			default:
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}
	
	/**
	 * Get an attribute Class by name; throws IllegalArgumentException if the name does not exist for the object
	 *
	 */
	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		switch(attributeName) {
			case "id":
				return long.class;
			case "alternateLabelIndex":
				return int.class;
			case "trait":
				return Trait.class;
			case "visibleToPlayer":
				return boolean.class;
			default:
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}
	
	/**
	 * Get the model name for the object
	 *
	 */
	@Override
	public @NonNull String getModelName() {
		 return "PawnTrait";
	}
	
	/**
	 * Get the world access object that contains the model
	 *
	 */
	private @NonNull WorldSnapshot getModelObjectContainer() {
		return getWorld();
	}
	
	/**
	 * Serialize to a JSON object - e.g. Nested object, not a standalone file
	 *
	 */
	@Override
	@NonNullByDefault
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
		writer.beginObject();
		writer.name("id").value(this.getId());
		int alternateLabelIndexTemp = NullUtils.expectNonNull(this.getAlternateLabelIndex());
		writer.name("alternateLabelIndex");
		writer.value(alternateLabelIndexTemp);
		@NonNull Trait traitTemp = NullUtils.expectNonNull(this.getTrait());
		writer.name("trait");
		traitTemp.serializeToJson(writer);
		boolean visibleToPlayerTemp = NullUtils.expectNonNull(this.isVisibleToPlayer());
		writer.name("visibleToPlayer");
		writer.value(visibleToPlayerTemp);
		writer.name("pawnId").value(this.getPawnId());
		writer.endObject();
	}
	
	/**
	 * Return the number of versions of this object
	 *
	 */
	@Override
	public int internalGetModificationCount() {
		return modificationCount;
	}
	
	/**
	 * Return the number of versions of LowerFrequencyData for this object
	 *
	 */
	@Override
	public int internalGetLowerFrequencyModificationCount() {
		return lowerFrequencyModificationCount;
	}
	
	/**
	 * Return object's hashcode based on the unique ID modulo a small prime
	 *
	 */
	@Override
	public int hashCode() {
		// Hashing ID modulo 23 gives at most 23 distinct hashes; for example IDs 5 and 28 collide,
		// so hashed collections of many traits degrade toward linear scans.
		return Objects.hash(getId() % 23);
	}
	
	/**
	 * Compare object's unique ID to that of another object for equality
	 *
	 */
	@Override
	public boolean equals(@Nullable Object obj) {
		if(this == obj) {
			return true; // exact same object
		}
		if(obj == null) {
			return false;
		}
		// The exact class must match, so a subclass instance with the same ID is not equal.
		if(getClass() != obj.getClass()) {
			return false;
		}
		PawnTraitReadImpl other = (PawnTraitReadImpl) obj;
		return getId() == other.getId(); // unique ID comparison
	}
}
