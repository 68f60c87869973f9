/*
 * Holds one conversation between pawns in a World: two texts, a tick, and source and target pawn
 * references stored as raw long IDs, where 0 means no reference. The constructor registers the
 * object with its world, and delete removes it and marks it deleted. The text and tick setters
 * bump two modification counters only when the value differs, while the pawn-ID setters bump them
 * on every call. Pawn references are resolved only on demand through a PawnsWriteIterator, by
 * default a fresh one from the world. assertValid checks the tick and resolves each non-zero
 * reference, reporting any failure as a WorldValidationException.
 */
package org.quamevo.adaptory.model.generated;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.CustomPawnConversationWrite;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BasePawnConversationDocs;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.model.SharedWorldObject;

@NonNullByDefault
public class PawnConversationWriteImpl extends SharedWorldObject<@NonNull World> implements CustomPawnConversationWrite, BasePawnConversationDocs, PawnConversationWrite, Comparable<PawnConversationWriteImpl> {
	
	private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;
	
	private @NonNull String sourceText;

	private @NonNull String targetText;

	private int tick;

	/**
	 * Source pawn ID, with 0 (NULL_ID) meaning unassigned; hasSourcePawn, assertValid and
	 * setSourcePawn(null) all rely on that value.
	 */
	private long sourcePawnId;

	private long targetPawnId;

	/**
	 * Stored by setSourcePawn and setTargetPawn when given null; it equals the 0 that
	 * hasSourcePawn, hasTargetPawn and assertValid treat as no reference.
	 */
	public static final long NULL_ID = 0;
	
	@Deprecated
	public PawnConversationWriteImpl(@NonNull World world, PawnConversationSingleAttributes attributes) {
		// Draws a new ID from IdGenerator and then delegates, so this path also registers the
		// object with the world.
		this(world, IdGenerator.next(), attributes);
	}
	
	/**
	 * Copies the attribute values without checking them; assertValid does the checks. The world is
	 * told about the object only after every field is assigned, so it never receives a
	 * half-initialized instance.
	 */
	protected PawnConversationWriteImpl(@NonNull World world, long id, PawnConversationSingleAttributes attributes) {
		super(world, id);
		this.sourceText = attributes.sourceText;
		this.targetText = attributes.targetText;
		this.tick = attributes.tick;
		this.sourcePawnId = attributes.sourcePawnId;
		this.targetPawnId = attributes.targetPawnId;
		world.internalAddPawnConversation(this);
	}

	@Override
	public @NonNull String getSourceText() {
		return sourceText;
	}
	
	@Override
	public void setSourceText(@NonNull String sourceText) {
		// Objects.equals tolerates a null current value; the counters move only on a real change,
		// so setting the same text twice counts once.
		boolean changed = !Objects.equals(this.sourceText, sourceText);
		this.sourceText = sourceText;
		if ( changed ) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}
	
	@Override
	public @NonNull String requireSourceText() {
		@NonNull String sourceTextTemp = this.sourceText;
		// Catches a null that reached the field despite the annotation, for example through the
		// constructor; the message names the field and this object.
		if ( sourceTextTemp == null ) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "sourceText", this));
		}
		return sourceTextTemp;
	}

	public boolean hasSourceText() {
		return sourceText != null;
	}
	
	@Override
	public @NonNull String getTargetText() {
		return targetText;
	}
	
	@Override
	public void setTargetText(@NonNull String targetText) {
		boolean changed = !Objects.equals(this.targetText, targetText);
		this.targetText = targetText;
		if ( changed ) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}
	
	@Override
	public @NonNull String requireTargetText() {
		@NonNull String targetTextTemp = this.targetText;
		if ( targetTextTemp == null ) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "targetText", this));
		}
		return targetTextTemp;
	}

	public boolean hasTargetText() {
		return targetText != null;
	}
	
	@Override
	public int getTick() {
		return tick;
	}
	
	@Override
	public void setTick(int tick) {
		// Same rule as the text setters, using primitive comparison: setting tick from 7 to 7
		// leaves both counters unchanged.
		boolean changed = ( this.tick != tick );
		this.tick = tick;
		if ( changed ) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}
	
	/**
	 * Unlike the text and tick setters, this increments both counters even when the new ID equals
	 * the old one.
	 */
	protected void setSourcePawnId(long sourcePawnId) {
		this.sourcePawnId = sourcePawnId;
		incrementModificationCount();
		incrementLowerFrequencyModificationCount();
	}
	
	@Override
	public boolean hasSourcePawn() {
		return this.sourcePawnId != 0;
	}
	
	@Override
	public boolean hasSourcePawnWithinIteratorBounds(@NonNull PawnsWriteIterator iterator) {
		// Short-circuits, so with no pawn assigned the iterator is never asked about ID 0.
		return hasSourcePawn() && iterator.hasIdWithinBounds(getSourcePawnId());
	}
	
	@Override
	public long getSourcePawnId() {
		return this.sourcePawnId;
	}

	@Override
	public @Nullable PawnWrite getSourcePawn(@NonNull PawnsWriteIterator iterator) {
		if ( !hasSourcePawn() ) {
			return null;
		}
		// The label string identifies this reference to requireById.
		return iterator.requireById("PawnConversation.sourcePawn", getSourcePawnId());
	}

	@Override
	public @Nullable PawnWrite getSourcePawn() {
		// Each call asks the world for a new pawn iterator rather than reusing one.
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return getSourcePawn(newIterator);
	}

	@Override
	public @NonNull PawnWrite requireSourcePawn(@NonNull PawnsWriteIterator iterator) {
		if ( !hasSourcePawn() ) {
			// Throws IndexOutOfBoundsException instead of returning null; assertValid catches
			// exactly this type.
			throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such sourcePawn assigned to %s", this));
		}
		return iterator.requireById("PawnConversation.sourcePawn", getSourcePawnId());
	}

	@Override
	public @NonNull PawnWrite requireSourcePawn() {
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return requireSourcePawn(newIterator);
	}

	@Override
	public void setSourcePawn(@Nullable PawnWrite sourcePawn) {
		// The argument must be a PawnWriteImpl or null, since any other PawnWrite implementation
		// fails the cast. Null clears the reference by storing NULL_ID; a pawn with ID 42 stores
		// 42.
		PawnWriteImpl underlyingWriteImpl = (PawnWriteImpl) sourcePawn;
		if ( underlyingWriteImpl == null ) {
			setSourcePawnId(NULL_ID);
		} else {
			setSourcePawnId(underlyingWriteImpl.getId());
		}
	}
	
	/**
	 * Potentially dangerous way to set the reference: the ID is not checked
	 * against the world.
	 */
	@Deprecated
	public void unsafelySetSourcePawnId(long id) {
		// The ID is stored without any lookup, so a dangling value surfaces only later, in
		// assertValid or when the pawn is resolved.
		setSourcePawnId(id);
	}
	
	protected void setTargetPawnId(long targetPawnId) {
		this.targetPawnId = targetPawnId;
		incrementModificationCount();
		incrementLowerFrequencyModificationCount();
	}
	
	@Override
	public boolean hasTargetPawn() {
		return this.targetPawnId != 0;
	}
	
	@Override
	public boolean hasTargetPawnWithinIteratorBounds(@NonNull PawnsWriteIterator iterator) {
		return hasTargetPawn() && iterator.hasIdWithinBounds(getTargetPawnId());
	}
	
	@Override
	public long getTargetPawnId() {
		return this.targetPawnId;
	}

	@Override
	public @Nullable PawnWrite getTargetPawn(@NonNull PawnsWriteIterator iterator) {
		if ( !hasTargetPawn() ) {
			return null;
		}
		return iterator.requireById("PawnConversation.targetPawn", getTargetPawnId());
	}

	@Override
	public @Nullable PawnWrite getTargetPawn() {
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return getTargetPawn(newIterator);
	}

	@Override
	public @NonNull PawnWrite requireTargetPawn(@NonNull PawnsWriteIterator iterator) {
		if ( !hasTargetPawn() ) {
			throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such targetPawn assigned to %s", this));
		}
		return iterator.requireById("PawnConversation.targetPawn", getTargetPawnId());
	}

	@Override
	public @NonNull PawnWrite requireTargetPawn() {
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return requireTargetPawn(newIterator);
	}

	@Override
	public void setTargetPawn(@Nullable PawnWrite targetPawn) {
		PawnWriteImpl underlyingWriteImpl = (PawnWriteImpl) targetPawn;
		if ( underlyingWriteImpl == null ) {
			setTargetPawnId(NULL_ID);
		} else {
			setTargetPawnId(underlyingWriteImpl.getId());
		}
	}
	
	/**
	 * Potentially dangerous way to set the reference: the ID is not checked
	 * against the world.
	 */
	@Deprecated
	public void unsafelySetTargetPawnId(long id) {
		setTargetPawnId(id);
	}
	
	@Override
	@NonNullByDefault
	public PawnConversationWrite delete(World world, String reason) {
		// Rejects a second delete before anything changes. The object then leaves the container
		// and is flagged with the reason, and it is returned to the caller.
		assertCanDelete(world);
		World container = getModelObjectContainer();
		container.internalRemovePawnConversation(this);
		setAsDeleted(reason);
		return this;
	}
	
	@Override
	public void assertValid(@NonNull World write) {
		try {
			assertValidForWorld(write);
			// Integer.MIN_VALUE is reserved as the SET_AT_INIT marker, so a tick still holding it
			// fails validation.
			SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, getTick(), "tick value cannot be the reserved SET_AT_INIT value");
			// Only assigned references are checked. If resolving ID 42 throws
			// IndexOutOfBoundsException, it becomes an IllegalStateException naming
			// PawnConversation.sourcePawn and ID=42.
			if ( this.sourcePawnId != 0 ) {
				try {
					SharedModelAssertions.assertNotNull(this, requireSourcePawn(), "sourcePawn reference must exist");
				} catch (IndexOutOfBoundsException e) {
					throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "PawnConversation", "sourcePawn", this.sourcePawnId, this), e);
				}
			}
			if ( this.targetPawnId != 0 ) {
				try {
					SharedModelAssertions.assertNotNull(this, requireTargetPawn(), "targetPawn reference must exist");
				} catch (IndexOutOfBoundsException e) {
					throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "PawnConversation", "targetPawn", this.targetPawnId, this), e);
				}
			}
		} catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}
	
	protected void assertCanDelete(@NonNull World write) {
		if ( hasBeenDeleted() ) {
			throw new WorldValidationException(SafeStringFormatter.stringFormat("cannot delete %s: already marked as deleted", this));
		}
	}
	
	@Override
	public int compareTo(PawnConversationWriteImpl o) {
		// Orders by ID alone, matching equals, which also compares only IDs.
		return Long.compare(this.getId(), o.getId());
	}
	
	@Override
	public String toString() {
		// Prints raw pawn IDs rather than resolved pawns, so no world lookup happens and dangling
		// references still print.
		StringBuffer buf = new StringBuffer();
		buf.append("PawnConversation[id=").append(getId());
		
		buf.append(",sourceText=").append(getSourceText());
		buf.append(",targetText=").append(getTargetText());
		buf.append(",tick=").append(getTick());
		buf.append(",sourcePawn=").append(getSourcePawnId());
		buf.append(",targetPawn=").append(getTargetPawnId());	

		buf.append("]");
		return buf.toString();
	}
	
	@Override
	@NonNullByDefault
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		// Includes the two pawn IDs, although hasNamedAttribute reports them as absent and
		// getNamedAttributeValue throws for them.
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		
		buf.putUnique("id", getId());
		buf.putUnique("sourceText", getSourceText());
		buf.putUnique("targetText", getTargetText());
		buf.putUnique("tick", getTick());
		buf.putUnique("sourcePawnId", getSourcePawnId());
		buf.putUnique("targetPawnId", getTargetPawnId());

		return buf;
	}
	
	@Override
	@NonNullByDefault
	public boolean hasNamedAttribute(@NonNull String attributeName) {
		// Only id, sourceText, targetText and tick are named attributes here; sourcePawnId and
		// targetPawnId give false.
		switch ( attributeName ) {
			case "id": return true;
			
			case "sourceText": return true;
			case "targetText": return true;
			case "tick": return true;
			default: return false;
		}
	}
	
	@Override
	@NonNullByDefault
	public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
		switch ( attributeName ) {
			case "id": return getId();
			
			case "sourceText": return getSourceText();
			case "targetText": return getTargetText();
			case "tick": return getTick();
			default: throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}
	
	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		switch ( attributeName ) {
			case "id": return long.class;
			case "sourceText": return String.class;
			case "targetText": return String.class;
			// Integer.TYPE is int.class, matching the primitive tick field.
			case "tick": return Integer.TYPE;
			default: throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}
	
	@Override
	public void setNamedAttribute(@NonNull String name, @Nullable Object value) {
		// id has no case, so setting it throws IllegalArgumentException. A null value is rejected
		// before the cast, and tick must arrive as an Integer: a boxed Long fails the cast.
		switch ( name ) {
			case "sourceText": value = NullUtils.requireNonNull(value); setSourceText((@NonNull String) value); return;
			case "targetText": value = NullUtils.requireNonNull(value); setTargetText((@NonNull String) value); return;
			case "tick": value = NullUtils.requireNonNull(value); setTick((Integer) value); return;
			default: throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", name, getModelName()));
		}
	}
	
	@Override
	public @NonNull String getModelName() {
		return "PawnConversation";
	}
	
	@Override
	public @NonNull PawnConversationWrite getSelfInstance() {
		return this;
	}
	
	private @NonNull World getModelObjectContainer() {
		return getWorld();
	}

	/**
	 * Incremented by each setter that records a change; in this class it always moves together
	 * with lowerFrequencyModificationCount.
	 */
	public int modificationCount = 0;
	
	@Override
	public int internalGetModificationCount() {
		return this.modificationCount;
	}

	private void incrementModificationCount() {
		this.modificationCount += 1;
	}

	public int lowerFrequencyModificationCount = 0;
	
	@Override
	public int internalGetLowerFrequencyModificationCount() {
		return this.lowerFrequencyModificationCount;
	}

	private void incrementLowerFrequencyModificationCount() {
		this.lowerFrequencyModificationCount += 1;
	}
	
	@Override
	public int hashCode() {
		// Hashes ID modulo 23, so IDs 5 and 28 collide. Negative IDs give remainders down to -22,
		// so there are at most 45 distinct inputs. Equal IDs still give equal hashes, which keeps
		// this consistent with equals.
		return Objects.hash(getId() % 23L);
	}
	
	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same runtime class, so a subclass instance never equals a
		// PawnConversationWriteImpl.
		if (getClass() != obj.getClass())
			return false;
		PawnConversationWriteImpl other = (PawnConversationWriteImpl) obj;
		return getId() == other.getId();
	}
}
