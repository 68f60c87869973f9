/*
 * Holds an immutable snapshot of one pawn conversation. The constructor copies two texts, a tick,
 * two pawn IDs and the modification counters from a PawnConversationWrite, and every accessor then
 * returns those copied values. Pawn references are stored as long IDs, with NULL_ID meaning none.
 * They are turned into PawnRead objects only on request, by looking them up through a
 * PawnsReadIterator, by default one taken from the owning world snapshot. assertValid checks the
 * tick and both references and reports failures as WorldValidationException. The same values are
 * also exposed as a name-keyed map, by name lookup, as text and as a JSON object.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.CustomPawnConversationSnapshot;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BasePawnConversationDocs;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.model.SharedWorldObject;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
 * implementation class for {@link PawnConversationRead}
 */
@NonNullByDefault
public class PawnConversationReadImpl extends SharedWorldObject<@NonNull WorldSnapshot> implements
		CustomPawnConversationSnapshot, BasePawnConversationDocs, PawnConversationRead, Comparable<PawnConversationReadImpl> {

	private final @NonNull String sourceText;
	private final @NonNull String targetText;
	private final int tick;
	private final long sourcePawnId;
	private final long targetPawnId;
	
	/**
	 * An ID of zero marks an unassigned reference, so the has* methods return false for it and the
	 * get* lookups return null.
	 */
	public static final long NULL_ID = 0L;
	
	/**
	 * Copied from the write object at construction and returned unchanged by
	 * internalGetModificationCount, so the snapshot records the modification state it was taken
	 * from.
	 */
	public final int modificationCount;
	public final int lowerFrequencyModificationCount;
	
	public PawnConversationReadImpl(@NonNull WorldSnapshot world, @NonNull PawnConversationWrite copy) {
		super(world, copy.getId());
		
		// Values are read once here into final fields, so later changes to the write object are
		// not seen by this snapshot.
		this.modificationCount = copy.internalGetModificationCount();
		this.lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();
		
		this.sourceText = copy.getSourceText();
		this.targetText = copy.getTargetText();
		this.tick = copy.getTick();
		this.sourcePawnId = copy.getSourcePawnId();
		this.targetPawnId = copy.getTargetPawnId();
	}

	
	// RO accessors
	
	/**
	 * returns the current value of the attribute {@code sourceText}.
	 */
	@Override
	public @NonNull String getSourceText() {
		return this.sourceText; 
	}
	
	@Override
	public @NonNull String requireSourceText() {
		@NonNull String sourceTextTemp = this.sourceText;
		// Only reached if a null got past the non-null annotation; the message names the attribute
		// and this object through toString.
		if (sourceTextTemp == null) {
		throw new NullPointerException(SafeStringFormatter.stringFormat(
				"%s was null for %s", "sourceText", this));
		}
		
		return sourceTextTemp;
	}
	
	public boolean hasSourceText() {
		return this.sourceText != null;
	}


	/**
	 * returns the current value of the attribute {@code targetText}.
	 */
	@Override
	public @NonNull String getTargetText() {
		return this.targetText; 
	}
	
	@Override
	public @NonNull String requireTargetText() {
		@NonNull String targetTextTemp = this.targetText;
		if (targetTextTemp == null) {
		throw new NullPointerException(SafeStringFormatter.stringFormat(
				"%s was null for %s", "targetText", this));
		}
		
		return targetTextTemp;
	}
	
	public boolean hasTargetText() {
		return this.targetText != null;
	}


	/**
	 * returns the current value of the attribute {@code tick}.
	 */
	@Override
	public int getTick() {
		return this.tick; 
	}


	/**
	 * checks if a sourcePawn is assigned, optimization for {@link #getSourcePawn(PawnsReadIterator)}.
	 */
	@Override
	public boolean hasSourcePawn() {
		return this.sourcePawnId != NULL_ID;
	}
	

	@Override
	public boolean hasSourcePawnWithinIteratorBounds(@NonNull PawnsReadIterator iterator) {
		// Short-circuits so the iterator's bounds check is skipped for NULL_ID, which never counts
		// as within bounds here.
		return this.hasSourcePawn() && iterator.hasIdWithinBounds(this.getSourcePawnId());
	}
	


	/**
	 * returns the (opaque) ID of the optional reference attribute sourcePawn.
	 */
	@Override
	public long getSourcePawnId() {
		return this.sourcePawnId; 
	}
	

	
	/**
	 * gets the assigned reference attribute sourcePawn.
	 */
	@Override
	public @Nullable PawnRead getSourcePawn(@NonNull 	PawnsReadIterator iterator) {
		// An unassigned reference gives null; an assigned ID is resolved with requireById, tagged
		// "PawnConversation.sourcePawn" for its failure reporting.
		if (!this.hasSourcePawn())
		{
			return null;
		}
		
		return iterator.requireById("PawnConversation.sourcePawn", this.getSourcePawnId());	

	}
	

	/**
	 * gets the assigned reference attribute sourcePawn.
	 */
	@Override
	public @Nullable PawnRead getSourcePawn() {
		// A fresh iterator is taken from the world on each call; callers resolving many references
		// can pass one iterator to the overload instead.
		PawnsReadIterator newIterator = this.getWorld().getPawns();
		return this.getSourcePawn(newIterator);
	}
		

	

	/**
	 * gets the assigned mandatory reference attribute sourcePawn.
	 * throws if none.
	 */
	@Override
	public @NonNull PawnRead requireSourcePawn(@NonNull 	PawnsReadIterator iterator) {
		if (!this.hasSourcePawn())
		{
			// Unlike getSourcePawn, an unassigned reference is an error here rather than a null
			// result.
			throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat( 
					"No such sourcePawn assigned to %s", this));
		}
		
		return iterator.requireById("PawnConversation.sourcePawn", this.getSourcePawnId());	

	}
	

	/**
	 * gets the assigned reference attribute sourcePawn.
	 */
	@Override
	public @NonNull PawnRead requireSourcePawn() {
		PawnsReadIterator newIterator = this.getWorld().getPawns();
		return this.requireSourcePawn(newIterator);
	}
		

	


	/**
	 * checks if a targetPawn is assigned, optimization for {@link #getTargetPawn(PawnsReadIterator)}.
	 */
	@Override
	public boolean hasTargetPawn() {
		return this.targetPawnId != NULL_ID;
	}
	

	@Override
	public boolean hasTargetPawnWithinIteratorBounds(@NonNull PawnsReadIterator iterator) {
		return this.hasTargetPawn() && iterator.hasIdWithinBounds(this.getTargetPawnId());
	}
	


	/**
	 * returns the (opaque) ID of the optional reference attribute targetPawn.
	 */
	@Override
	public long getTargetPawnId() {
		return this.targetPawnId; 
	}
	

	
	/**
	 * gets the assigned reference attribute targetPawn.
	 */
	@Override
	public @Nullable PawnRead getTargetPawn(@NonNull 	PawnsReadIterator iterator) {
		// Same rule as for sourcePawn: NULL_ID gives null, and any other ID must resolve through
		// the iterator.
		if (!this.hasTargetPawn())
		{
			return null;
		}
		
		return iterator.requireById("PawnConversation.targetPawn", this.getTargetPawnId());	

	}
	

	/**
	 * gets the assigned reference attribute targetPawn.
	 */
	@Override
	public @Nullable PawnRead getTargetPawn() {
		PawnsReadIterator newIterator = this.getWorld().getPawns();
		return this.getTargetPawn(newIterator);
	}
		

	

	/**
	 * gets the assigned mandatory reference attribute targetPawn.
	 * throws if none.
	 */
	@Override
	public @NonNull PawnRead requireTargetPawn(@NonNull 	PawnsReadIterator iterator) {
		if (!this.hasTargetPawn())
		{
			throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat( 
					"No such targetPawn assigned to %s", this));
		}
		
		return iterator.requireById("PawnConversation.targetPawn", this.getTargetPawnId());	

	}
	

	/**
	 * gets the assigned reference attribute targetPawn.
	 */
	@Override
	public @NonNull PawnRead requireTargetPawn() {
		PawnsReadIterator newIterator = this.getWorld().getPawns();
		return this.requireTargetPawn(newIterator);
	}
		

	



	
	
	/**
	 * {@link WorldObjectSnapshot#assertValid(WorldSnapshot)}
	 */
	@Override
	public void assertValid(@NonNull WorldSnapshot write) {
		try {
		// Checks run in order: world-level checks first, then the tick, then each assigned
		// reference; an IllegalStateException from any of them is rewrapped as
		// WorldValidationException by the outer catch.
		assertValidForWorld(write);
		// check invariants
		SharedModelAssertions.assertNotEquals(this, 
			Integer.MIN_VALUE, this.getTick(), 
			"tick value cannot be the reserved SET_AT_INIT value");

		// check sourcePawn is valid
		if (this.sourcePawnId != NULL_ID) {
			try {
				// The lookup goes through requireSourcePawn(), which uses this object's own world
				// rather than the passed snapshot.
				SharedModelAssertions.assertNotNull(this, 
					this.requireSourcePawn(), "sourcePawn reference must exist");
				} catch (IndexOutOfBoundsException e) {
					// An IndexOutOfBoundsException from the lookup becomes an
					// IllegalStateException carrying the dangling ID, for example
					// "PawnConversation.sourcePawn reference is set to ID=42 but does not exist:
					// ...".
					throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"%s.%s reference is set to ID=%d but does not exist: %s", 
					"PawnConversation", "sourcePawn", this.sourcePawnId, this), 
						e);
				}
		}
		// check targetPawn is valid
		if (this.targetPawnId != NULL_ID) {
			try {
				SharedModelAssertions.assertNotNull(this, 
					this.requireTargetPawn(), "targetPawn reference must exist");
				} catch (IndexOutOfBoundsException e) {
					throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"%s.%s reference is set to ID=%d but does not exist: %s", 
					"PawnConversation", "targetPawn", this.targetPawnId, this), 
						e);
				}
		}

		} catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}
	
	@Override
	public int compareTo(PawnConversationReadImpl o) {
		// Orders by ID alone, matching equals, so a sorted set holds one entry per ID.
		return Long.compare(getId(), o.getId());
	}


	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("PawnConversation[id=");
		buf.append(this.getId());
		
	

	
		buf.append(",sourceText=");
		buf.append(this.getSourceText());
	

	
		buf.append(",targetText=");
		buf.append(this.getTargetText());
	

	
		buf.append(",tick=");
		buf.append(this.getTick());
	

	
		// The raw IDs are printed rather than resolved pawns, so toString needs no world lookup
		// and can be used inside the require methods' error messages.
		buf.append(",sourcePawn=");
		buf.append(this.getSourcePawnId());
	

	
		buf.append(",targetPawn=");
		buf.append(this.getTargetPawnId());
	

		
		
		buf.append("]");
		return buf.toString();
		
	}

	
	@NonNullByDefault
	@Override 
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<@NonNull String, @Nullable Object>();
		
		// Each key is added with putUnique; the six keys here, including both pawn IDs, are all
		// distinct.
		buf.putUnique("id", getId());
		
		

	
		buf.putUnique("sourceText", this.getSourceText());
	

	
		buf.putUnique("targetText", this.getTargetText());
	

	
		buf.putUnique("tick", this.getTick());
	

	
		buf.putUnique("sourcePawnId", this.getSourcePawnId());
	

	
		buf.putUnique("targetPawnId", this.getTargetPawnId());
	

		
		
		return buf;
	}


	@NonNullByDefault
	@Override
	public boolean hasNamedAttribute(@NonNull String attributeName) {
		// Only these four names are recognized; the pawn ID keys that toNamedAttributesMap
		// contains give false here and are rejected by getNamedAttributeValue and
		// getNamedAttributeType.
		switch (attributeName) {
		case "id": return true;
		case "sourceText": return true;
		case "targetText": return true;
		case "tick": return true;
		}
		
		return false;
	}
	

	@NonNullByDefault
	@Override 
	/**
	 * returns the current value of the named attribute
	 */
	public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
		
		switch (attributeName) {
		case "id": return getId();
		case "sourceText": return this.getSourceText();
		case "targetText": return this.getTargetText();
		case "tick": return this.getTick();
		default:
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat(
				"no such attribute '%s' in %s", attributeName,
				getModelName()));
		}	
	
	}


	
	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		switch (attributeName) {

		// Primitive class objects are returned for id and tick, while getNamedAttributeValue
		// returns their boxed values.
		case "id": return long.class;
		case "sourceText": return String.class;
		case "targetText": return String.class;
		case "tick": return int.class;
		default:
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat(
				"no such attribute '%s' in %s", attributeName,
				getModelName()));
		}	
	

	}
	


	/**
	 * returns the model name (e.g. "Pawn" for the Pawn Model).
	 */
	@Override
	public @NonNull String getModelName() {
		return "PawnConversation";
	}


	
	private @NonNull WorldSnapshot getModelObjectContainer() {
		return this.getWorld();
	}
	
	@NonNullByDefault
	@Override
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
		writer.beginObject();
		
		// The keys written here match what PawnConversationSingleAttributes.newInstance reads
		// back, and that reader skips the "id" key.
		writer.name("id").value(this.getId());
		

	{
    final @NonNull String value = NullUtils.expectNonNull(this.getSourceText());

                writer.name("sourceText");
writer.value(value);
		}

	{
    final @NonNull String value = NullUtils.expectNonNull(this.getTargetText());

                writer.name("targetText");
writer.value(value);
		}

	{
    // The int is boxed for the non-null check and unboxed again for writing.
    final int value = NullUtils.expectNonNull(this.getTick());

                writer.name("tick");
writer.value(value);
		}

	{
    final long value = this.getSourcePawnId();
                writer.name("sourcePawnId").value(value);
		}

	{
    final long value = this.getTargetPawnId();
                writer.name("targetPawnId").value(value);
		}
		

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
		// Equal IDs give equal hashes, as equals requires. IDs are folded modulo 23, so IDs 1 and
		// 24 both give Objects.hash(1) = 31 + 1 = 32, and a negative ID gives a negative
		// remainder.
		return Objects.hash(getId() % 23);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Because the classes are compared exactly, an instance of a subclass never equals a
		// PawnConversationReadImpl with the same ID.
		if (getClass() != obj.getClass()) {
			return false;
		}
		PawnConversationReadImpl other = (PawnConversationReadImpl) obj;
		
		return getId() == other.getId();
	}

}
