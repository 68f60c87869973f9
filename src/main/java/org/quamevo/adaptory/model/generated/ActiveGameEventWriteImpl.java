/*
 * Holds one mutable active game event in a World: a trigger type, a processed flag and the id of
 * an optional target pawn, where id 0 means none. Constructing an instance registers it with the
 * world, and delete removes it and marks it deleted, so the world's event list follows the
 * instances it creates. The setters bump two modification counters that other objects read to
 * detect change. The pawn link is stored as an id and resolved through a pawns iterator on each
 * access. Validation ties the trigger's context to whether a pawn is set, and named-attribute
 * methods expose id, trigger and processed by string.
 */
package org.quamevo.adaptory.model.generated;

import static org.quamevo.adaptory.model.SharedModelAssertions.assertEquals;
import static org.quamevo.adaptory.model.SharedModelAssertions.assertNotNull;
import static org.quamevo.adaptory.util.NullUtils.requireNonNull;
import static org.quamevo.adaptory.util.SafeStringFormatter.stringFormat;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.GameEventContext;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.model.generated.docs.BaseActiveGameEventDocs;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.model.SharedWorldObject;

/**
 * A writable world-object type for ActiveGameEvent.
 */
@NonNullByDefault
public class ActiveGameEventWriteImpl extends SharedWorldObject<@NonNull World>
		implements BaseActiveGameEventDocs, ActiveGameEventWrite, Comparable<ActiveGameEventWriteImpl> {

	private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;
	/**
	 * Kept nullable: requireTrigger and assertValid reject null, while getTrigger, hasTrigger and
	 * toString tolerate it.
	 */
	private GameEventType trigger;
	
	private boolean processed;
	
	/**
	 * Id of the target pawn, with NULL_ID meaning no pawn; the pawn object itself is not held
	 * here, only looked up on demand.
	 */
	private long targetPawnId;
	
	/**
	 * Sentinel for no target pawn; hasTargetPawn treats id 0 as unassigned, and
	 * setTargetPawn(null) stores it.
	 */
	public static final long NULL_ID = 0;

	@Deprecated
	public ActiveGameEventWriteImpl(@NonNull World world, ActiveGameEventSingleAttributes attributes) {
		// Draws a fresh id from IdGenerator and delegates, so each call creates and registers a
		// new event.
		this(world, IdGenerator.next(), attributes);
	}
	
	protected ActiveGameEventWriteImpl (@NonNull World world, long id, ActiveGameEventSingleAttributes attributes) {
		super(world, id);
		this.trigger = attributes.trigger;
		this.processed = attributes.processed;
		this.targetPawnId = attributes.targetPawnId;
		
		// Registration comes last, so the world receives the instance only after its fields are
		// set from the attributes.
		world.internalAddActiveGameEvent(this);
	}
	
		@Override
	public GameEventType getTrigger() {
		return trigger;
	}

	@Override
	public void setTrigger(GameEventType trigger) {
		// Counters move only on a real change: setting the same trigger twice leaves both counts
		// where they were.
		boolean changed = !Objects.equals(this.trigger, trigger);
		this.trigger = trigger;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}
	

	@Override
	public @NonNull GameEventType requireTrigger() {
		// Reads the field once into a local so the null check and the return see the same value
		// and the null analysis can prove the result non-null.
		@Nullable GameEventType triggerTemp = trigger;
		if (triggerTemp == null) {
			throw new NullPointerException(stringFormat("%s was null for %s", "trigger", this));
		}
		return triggerTemp;
	}
	
	public boolean hasTrigger() {
		return this.trigger != null;
	}


	@Override
	public boolean isProcessed() {
		return processed;
	}

	@Override
	public void setProcessed(boolean processed) {
		// Same rule as setTrigger: calling setProcessed(true) on an already processed event
		// changes no counter.
		boolean changed =  this.processed != processed;
		this.processed = processed;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}
	

	
	/**
	 * Unlike the other setters, this bumps both counters on every call, even when the id is
	 * unchanged.
	 */
	protected void setTargetPawnId(long targetPawnId) {
		this.targetPawnId = targetPawnId;
		incrementModificationCount();
		incrementLowerFrequencyModificationCount();
	}
	
	
	@Override
	public boolean hasTargetPawn() {
		return targetPawnId != NULL_ID;
	}
	
	@Override
	public boolean hasTargetPawnWithinIteratorBounds(@NonNull PawnsWriteIterator iterator) {
		// Short-circuits, so the iterator is never asked about NULL_ID.
		return hasTargetPawn() && iterator.hasIdWithinBounds(getTargetPawnId());
	}
	
	@Override
	public long getTargetPawnId() {
		return targetPawnId;
	}
	
	@Override
	public @Nullable PawnWrite getTargetPawn(@NonNull PawnsWriteIterator iterator) {
		// Returns null only for the unassigned case; an assigned id is resolved through
		// requireById, so a lookup failure for that id comes from requireById rather than as null.
		if (!hasTargetPawn()) {
			return null;
		}
		return iterator.requireById("ActiveGameEvent.targetPawn", this.getTargetPawnId());
	}
	
	@Override
	public @Nullable PawnWrite getTargetPawn() {
		// Fetches a new pawns iterator from the world on every call; pass an iterator to the
		// overload to reuse one.
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return getTargetPawn(newIterator);
	}
	
	@Override
	public @NonNull PawnWrite requireTargetPawn(@NonNull PawnsWriteIterator iterator) {
		if (!hasTargetPawn()) {
			// A missing assignment is reported as IndexOutOfBoundsException, the type assertValid
			// catches around its reference check.
			throw new IndexOutOfBoundsException(stringFormat("No such targetPawn assigned to %s", this));
		}
		return iterator.requireById("ActiveGameEvent.targetPawn", this.getTargetPawnId());
	}
	
	@Override
	public @NonNull PawnWrite requireTargetPawn() {
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return requireTargetPawn(newIterator);
	}
	
	@Override
	public void setTargetPawn(@Nullable PawnWrite targetPawn) {
		// Expects the world's own PawnWriteImpl; any other PawnWrite implementation fails this
		// cast with ClassCastException. Null clears the link by storing NULL_ID.
		final PawnWriteImpl underlyingWriteImpl = (PawnWriteImpl) targetPawn;
		if (underlyingWriteImpl == null) {
			this.setTargetPawnId(NULL_ID);
		} else {
			this.setTargetPawnId(underlyingWriteImpl.getId());
		}
	}
	
	@Deprecated
	public void unsafelySetTargetPawnId(long id) {
		setTargetPawnId(id);
	}
	
	
	@Override
	@NonNullByDefault
	public ActiveGameEventWrite delete(World world, String reason) {
		// Rejects a second delete before touching the world, so an event is removed from its
		// container at most once.
		this.assertCanDelete(world);
		final World container = this.getModelObjectContainer();
		container.internalRemoveActiveGameEvent(this);
		// Marked deleted only after removal from the world, with the reason passed along.
		this.setAsDeleted(reason);
		return this;
	}
	
	@Override
	public void assertValid(final @NonNull World write) {
		try {
			this.assertValidForWorld(write);
			// A null trigger makes requireTrigger throw NullPointerException, which is not an
			// IllegalStateException and so escapes the wrapping below.
			this.requireTrigger().assertValid(write);
			// Trigger context must match the pawn link: targetPawnId 42 requires
			// GameEventContext.PAWN, while targetPawnId 0 requires GameEventContext.WORLD.
			if (this.hasTargetPawn()) {
				assertEquals(this, this.requireTrigger().getContext(), GameEventContext.PAWN, 
						"requireTrigger().getContext(): active events with a target pawn must use the PAWN context");
			}
			if (!this.hasTargetPawn()) {
				assertEquals(this, this.requireTrigger().getContext(), GameEventContext.WORLD, 
						"requireTrigger().getContext(): active events without target pawn must use the WORLD context");
			}
			// check @Nullable and @MaybeNull References
			{
				GameEventType local = this.getTrigger();
				if (local != null) {
					local.assertValid(write);
				}
			}
			{
				// Only a non-zero id is resolved; a lookup failure reported as
				// IndexOutOfBoundsException is rethrown as IllegalStateException naming the id,
				// e.g. "ActiveGameEvent.targetPawn reference is set to ID=42 but does not exist".
				if (targetPawnId != NULL_ID) {
					try {
						assertNotNull(this, this.requireTargetPawn(), "targetPawn reference must exist");
					} catch (IndexOutOfBoundsException e) {
						throw new IllegalStateException(
							stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "ActiveGameEvent", "targetPawn", targetPawnId, this),
							e);
					}
				}
			}
		} catch (IllegalStateException e) {
			// Any IllegalStateException from the checks above, including the rethrown lookup
			// failure, reaches callers as WorldValidationException.
			throw new WorldValidationException(e);
		}
	}
	

	protected void assertCanDelete(final @NonNull World write) {
		if (this.hasBeenDeleted() ) {
			throw new WorldValidationException(stringFormat("cannot delete %s: already marked as deleted", this));
		}
	}
	
	@Override
	public int compareTo(ActiveGameEventWriteImpl o) {
		// Orders by id alone, consistent with equals, which also compares only ids.
		return Long.compare(this.getId(), o.getId());
	}


	@Override
	@SuppressWarnings("null")
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("ActiveGameEvent[id=").append(getId());
			buf.append(",trigger=").append(getTrigger());
			buf.append(",processed=").append(isProcessed());
			// Prints the raw pawn id rather than resolving the pawn, so toString needs no world
			// lookup.
			buf.append(",targetPawn=").append(getTargetPawnId());
		buf.append("]");
		return buf.toString();
	}

	@Override
	@NonNullByDefault
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		// putUnique keys each attribute once; this map also carries targetPawnId, which the
		// name-based accessors below do not accept.
		final RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("id", getId());
		buf.putUnique("trigger", getTrigger());
		buf.putUnique("processed", isProcessed());
		buf.putUnique("targetPawnId", getTargetPawnId());
		return buf;
	}

	@Override
	@NonNullByDefault
	public boolean hasNamedAttribute(final @NonNull String attributeName) {
		// Recognises the same three names as getNamedAttributeValue and getNamedAttributeType;
		// every other name returns false.
		switch (attributeName) {
			case "id":
				return true;
			case "trigger":
				return true;
			case "processed":
				return true;
			default:
				return false;
		}
	}
	
	@Override
	@NonNullByDefault
	public @Nullable Object getNamedAttributeValue(final @NonNull String attributeName) {
		switch (attributeName) {
		case "id":
			return getId();
		case "trigger":
			return getTrigger();
		case "processed":
			return isProcessed();
		default:
			throw new IllegalArgumentException(stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}
	
	@Override
	public @NonNull Class<?> getNamedAttributeType(final @NonNull String attributeName) {
		switch (attributeName) {
			case "id":
				return long.class;
			case "trigger":
				return GameEventType.class;
			case "processed":
				return boolean.class;
			default:
				throw new IllegalArgumentException(stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}
	
	@Override
	public void setNamedAttribute(@NonNull String name, @Nullable Object value) {
		// Only trigger and processed are writable by name; id is not. The value goes through
		// requireNonNull before the cast, and a non-Boolean value for processed fails the cast.
		switch (name) {
			case "trigger":
				value = requireNonNull(value);
				this.setTrigger((GameEventType) value);
				break;
			case "processed":
				value = requireNonNull(value);
				// Unboxes the Boolean and goes through setProcessed, so the counters move only on
				// change.
				this.setProcessed((Boolean) value);
				break;
			default:
				throw new IllegalArgumentException(stringFormat("no such attribute '%s' in %s", name, getModelName()));
		}
	}
	
	@Override
	public @NonNull String getModelName() {
		return "ActiveGameEvent";
	}
	
	@Override
	public @NonNull ActiveGameEventWrite getSelfInstance() {
		return this;
	}
	

	private @NonNull World getModelObjectContainer() {
		return getWorld();
	}
	
	/**
	 * Can be a very high-frequency property, used primarily for optimization by other objects that aggregate
	 * values of objects.
	 */
	public int modificationCount = 0;
	@Override
	public int internalGetModificationCount() {
		return modificationCount;
	}
	
	
	
	
	private void incrementModificationCount() {
		modificationCount++;
	}
	
	/**
	 * Should be a lower frequency property than modification count, for optimizations that do
	 * not require a single-modification level of granularity.
	 */
	public int lowerFrequencyModificationCount = 0;

	@Override
	public int internalGetLowerFrequencyModificationCount() {
		return lowerFrequencyModificationCount;
	}
	
	private void incrementLowerFrequencyModificationCount() {
		lowerFrequencyModificationCount ++;
	}
	
	@Override
	public int hashCode() {
		// Hash depends only on id modulo 23, so equal ids always hash alike, matching equals; ids
		// 5 and 28 share a hash.
		return Objects.hash(getId() % 23);
	}

	@Override
	@NonNullByDefault
	public boolean equals(final @Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so a subclass instance with the same id is not equal.
		if (getClass() != obj.getClass())
			return false;
		final ActiveGameEventWriteImpl other = (ActiveGameEventWriteImpl) obj;
		return getId() == other.getId();
	}
	
}
