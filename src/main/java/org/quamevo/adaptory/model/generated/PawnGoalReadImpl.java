/*
 * Holds a read-only copy of one pawn goal, taken from a PawnGoalWrite when it is built and tied to
 * a WorldSnapshot through its superclass. Every field is final and keeps the value read in the
 * constructor. The pawn is stored only as an id and is looked up on demand through a
 * PawnsReadIterator, either one the caller passes or a new one from the snapshot's getPawns(). The
 * same attributes are also offered by name, as a map, as text and as a JSON object, and
 * assertValid checks them against a snapshot.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.goals.PawnGoalType;
import org.quamevo.adaptory.model.CustomPawnGoalSnapshot;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.model.SharedWorldObject;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
* Immutable snapshot of a pawn goal, copied from a {@link PawnGoalWrite}.
*/
@SuppressWarnings({ "unused", "syntax" })
@NonNullByDefault
public class PawnGoalReadImpl extends SharedWorldObject<@NonNull WorldSnapshot>
	implements CustomPawnGoalSnapshot, BasePawnGoalDocs, PawnGoalRead, Comparable<PawnGoalReadImpl> {

	//Begin Definition Attributes
	private final PawnGoalType goalType;
	
	// Null when the goal has no position; hasPosition reports this, and serializeToJson leaves the
	// key out in that case.
	private final @Nullable 
		 WorldPoint position;
	private final @Nullable 
		 WorldPoint position2;
	private final int queueOrder;
	private final long supplyErrandId;
	private final long tileErrandId;
	
	//Begin References
	private final long pawnId;
	
	// Pawn id meaning no pawn. hasPawn compares against it, so an id of 0 always reads as
	// unassigned.
	public static final long 
		NULL_ID = 0L
	;

	// Counts read from the writable object at copy time, so this snapshot keeps reporting the
	// counts it was taken at through internalGetModificationCount and
	// internalGetLowerFrequencyModificationCount.
	public final int modificationCount;
	public final int lowerFrequencyModificationCount;
	
	// The superclass gets the world and the copy's id first, and the attribute fields are then
	// filled one by one from the copy's getters.
	public PawnGoalReadImpl(@NonNull WorldSnapshot world, @NonNull PawnGoalWrite copy) {
		super(world, copy.getId());
		modificationCount = copy.internalGetModificationCount();
		lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();
		
		this.goalType = copy.getGoalType();
		this.position = copy.getPosition();
		this.position2 = copy.getPosition2();
		this.queueOrder = copy.getQueueOrder();
		this.supplyErrandId = copy.getSupplyErrandId();
		this.tileErrandId = copy.getTileErrandId();
		
		//References
		this.pawnId = copy.getPawnId();
	}
	
	@Override
	public PawnGoalType getGoalType() { return goalType; }
	
	// Reads the field once into a local, then throws a NullPointerException whose message names
	// the field and includes toString() of this goal.
	@Override
	public @NonNull PawnGoalType requireGoalType() {
		PawnGoalType goalTypeTemp = this.goalType;
		if (goalTypeTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "goalType", this));
		} else {
			return goalTypeTemp;
		}
	}
	public boolean hasGoalType() { return this.goalType != null; }
	
	@Override
	public @Nullable WorldPoint getPosition() { return position; }
	
	@Override
	public @NonNull WorldPoint requirePosition() {
		@Nullable 
		WorldPoint positionTemp = this.position;
		if (positionTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "position", this));
		} else {
			return positionTemp;
		}
	}
	@Override
	public boolean hasPosition() { return this.position != null; }
	
	@Override
	public @Nullable WorldPoint getPosition2() { return position2; }
	
	@Override
	public @NonNull WorldPoint requirePosition2() {
		@Nullable 
		WorldPoint position2Temp = this.position2;
		if (position2Temp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "position2", this));
		} else {
			return position2Temp;
		}
	}
	@Override
	public boolean hasPosition2() { return this.position2 != null; }
	
	@Override
	public int getQueueOrder() { return queueOrder; }
	
	@Override
	public long getSupplyErrandId() { return supplyErrandId; }
	
	@Override
	public long getTileErrandId() { return tileErrandId; }
	
	// Only checks that an id is set; it does not check that a pawn with that id exists.
	@Override
	public boolean hasPawn() { return this.pawnId != NULL_ID; }
	
	// True only when an id is set and the iterator also accepts that id as within its bounds.
	@Override
	public boolean hasPawnWithinIteratorBounds(@NonNull PawnsReadIterator iterator) {
		return hasPawn() && iterator.hasIdWithinBounds(getPawnId());
	}
	
	@Override
	public long getPawnId() { return this.pawnId; }
	
	// Returns null when no pawn is set or the id is outside the iterator's bounds; otherwise the
	// lookup goes through requireById with the "PawnGoal.pawn" label.
	@Override
	public @Nullable PawnRead getPawn(@NonNull PawnsReadIterator iterator) {
		if (!hasPawnWithinIteratorBounds(iterator)) {
			return null;
		}
		return iterator.requireById("PawnGoal.pawn", getPawnId());
	}
	// Builds a new pawn iterator from the snapshot on every call.
	@Override
	public @Nullable PawnRead getPawn() {
		PawnsReadIterator newIterator = getWorld().getPawns();
		return getPawn(newIterator);
	}
	
	// Throws IndexOutOfBoundsException only when no id is set, and skips the bounds check that
	// getPawn does, so an unknown id is handled by requireById.
	@Override
	public @NonNull PawnRead requirePawn(@NonNull PawnsReadIterator iterator) {
		if (!hasPawn()) {
			throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such pawn assigned to %s", this));
		}
		return iterator.requireById("PawnGoal.pawn", getPawnId());
	}
	@Override
	public @NonNull PawnRead requirePawn() {
		PawnsReadIterator newIterator = getWorld().getPawns();
		return requirePawn(newIterator);
	}
	
	// Check order: world membership, then a non-null goal type, then the queue order, then the
	// type-specific check, then the pawn. A null goal type makes requireGoalType throw
	// NullPointerException, which is not an IllegalStateException, so it leaves without being
	// wrapped.
	@Override
	public void assertValid(@NonNull WorldSnapshot write) {
		try {
			assertValidForWorld(write);
			
			requireGoalType().assertValid(write);
			// Integer.MIN_VALUE is reserved as the SET_AT_INIT marker, so a stored queue order may
			// not equal it.
			SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, getQueueOrder(), "queueOrder value cannot be the reserved SET_AT_INIT value");
			PawnGoalType.assertValid(this, getGoalType(), write, "goalType: instance must be valid for the specific goal type");
			
			@Nullable PawnGoalType local = getGoalType();
			if (local!=null) {
				local.assertValid(write);
			}
			
			// Checked only when a pawn id is set. requirePawn looks it up through this snapshot's
			// own pawns, and its IndexOutOfBoundsException is turned into an IllegalStateException
			// that names the id, so the outer catch wraps it too.
			if (pawnId != NULL_ID) {
				try {
					SharedModelAssertions.assertNotNull(this, requirePawn(), "pawn reference must exist");
				} catch (IndexOutOfBoundsException e) {
					throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "PawnGoal", "pawn", pawnId, this), e);
				}
			}
		} catch (IllegalStateException e) {
			// Any IllegalStateException raised by the checks above reaches the caller as a
			// WorldValidationException.
			throw new WorldValidationException(e);
		}
	}
	
	// Orders by id, ascending. Long.compare gives a sign without subtracting, so for ids 3 and 7
	// the result is negative.
	@Override
	public int compareTo(PawnGoalReadImpl o) {
		return Long.compare(getId(), o.getId());
	}
	
	// Builds text of the form PawnGoal[id=5,goalType=...,position=null,...,pawn=0], with the pawn
	// shown as its raw id.
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("PawnGoal");
		buf.append("["); //Begin Properties
		
		//Begin @Id field
		{
			String id = Long.toString(getId());
			buf.append("id=").append(id);
		}
			
		//Begin Definition Attributes
		{
		PawnGoalType value = getGoalType();
		
		buf.append(",goalType=").append(value);
		}
		{
		@Nullable WorldPoint value = getPosition();
		
		buf.append(",position=").append(value);
		}
		{
		@Nullable WorldPoint value = getPosition2();
		
		buf.append(",position2=").append(value);
		}
		{
		int value = getQueueOrder();
		
		buf.append(",queueOrder=").append(value);
		}
		{
		long value = getSupplyErrandId();
		
		buf.append(",supplyErrandId=").append(value);
		}
		{
		long value = getTileErrandId();
		
		buf.append(",tileErrandId=").append(value);
		}
		
		//End Definition Attributes
			
		//Begin References
		{
				{
				long value = getPawnId();
				
				buf.append(",pawn=").append(value);
				}
		}
			
		buf.append("]"); //End Properties
		return buf.toString();
	}
	
	// Each key is added once with putUnique, and null positions are stored as null values. Unlike
	// hasNamedAttribute, this map also holds the reference as "pawnId".
	@Override
	@NonNullByDefault
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		
		//Begin @Id field
		{
			Long id = Long.valueOf(getId());
			buf.putUnique("id", id);
		}
			
		//Begin Definition Attributes
		{
		buf.putUnique("goalType", getGoalType()); //PawnGoalType
		}
		{
		buf.putUnique("position", getPosition()); //@Nullable WorldPoint
		}
		{
		buf.putUnique("position2", getPosition2()); //@Nullable WorldPoint
		}
		{
		buf.putUnique("queueOrder", Integer.valueOf(getQueueOrder())); //int
		}
		{
		buf.putUnique("supplyErrandId", Long.valueOf(getSupplyErrandId())); //long
		}
		{
		buf.putUnique("tileErrandId", Long.valueOf(getTileErrandId())); //long
		}
		
		//End Definition Attributes
		
		//Begin References
		{ //scalar reference has exactly one value
			buf.putUnique("pawnId", Long.valueOf(getPawnId()));	
		}
		//End References
		
		return buf;
	}
	
	/**
	 * Returns true if attributeName specifies the id or a definition attribute of the model.
	 * References are not included.
	 * @see #getNamedAttributeType(String)
	 * @see #getNamedAttributeValue(String)
	 * @see #getId()
	 */
	@Override
	@NonNullByDefault
	public boolean hasNamedAttribute(@NonNull String attributeName) {
		// Covers the id and the six definition attributes only, so "pawnId" returns false even
		// though toNamedAttributesMap contains it.
		switch (attributeName) {
		case "id":
			return true;
			
		//Definition Attributes
		case "goalType":
		case "position":
		case "position2":
		case "queueOrder":
		case "supplyErrandId":
		case "tileErrandId":
			return true;
		
		default:
			return false;
		}
	}
	
	// Primitive values come back boxed. Any name outside hasNamedAttribute's set, "pawnId"
	// included, throws IllegalArgumentException naming the model.
	@Override
	@NonNullByDefault
	public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
		switch (attributeName) {
		case "id":
			return getId();
		
		//Definition Attributes
		case "goalType":
			return getGoalType();
		case "position":
			return getPosition();
		case "position2":
			return getPosition2();
		case "queueOrder":
			return getQueueOrder();
		case "supplyErrandId":
			return getSupplyErrandId();
		case "tileErrandId":
			return getTileErrandId();
		
		default:
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}
	
	// Uses the same keys as getNamedAttributeValue and reports primitive attributes as long.class
	// or int.class rather than their boxed types.
	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		switch (attributeName) {
		case "id":
			return long.class;
		
		//Definition Attributes
		case "goalType":
			return PawnGoalType.class;
		case "position":
			return WorldPoint.class;
		case "position2":
			return WorldPoint.class;
		case "queueOrder":
			return int.class;
		case "supplyErrandId":
			return long.class;
		case "tileErrandId":
			return long.class;
		
		default:
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}
	
	@Override
	public @NonNull String getModelName() { return "PawnGoal"; }
	
	private @NonNull WorldSnapshot getModelObjectContainer() { return getWorld(); }
	
	// Writes one JSON object in a fixed key order. The id, goal type, queue order, both errand ids
	// and the pawn id are always written; the two positions are written only when set.
	@Override
	@NonNullByDefault
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
		
			writer.beginObject();
			{
				//@Id
				{
					writer.name("id").value(getId());
				}
			}
			
				//Begin Definition Attributes
				{
					// The goal type is written without a null check, unlike the positions, so
					// serializing expects it to be set.
					PawnGoalType value = NullUtils.expectNonNull(getGoalType());
					writer.name("goalType");
			value.serializeToJson(writer);
				}
				// A missing "position" key is read back by PawnGoalSingleAttributes.newInstance as
				// DEFAULT_POSITION, which is null, so leaving it out keeps a null position across
				// a round trip.
				if (getPosition()!=null) {
					@Nullable WorldPoint value = NullUtils.expectNonNull(getPosition());
					writer.name("position");
			value.serializeToJson(writer);
				}
				if (getPosition2()!=null) {
					@Nullable WorldPoint value = NullUtils.expectNonNull(getPosition2());
					writer.name("position2");
			value.serializeToJson(writer);
				}
				{
				int value = NullUtils.expectNonNull(getQueueOrder());
				writer.name("queueOrder");
			writer.value(value);
				}
				{
				long value = NullUtils.expectNonNull(getSupplyErrandId());
				writer.name("supplyErrandId");
			writer.value(value);
				}
				{
				long value = NullUtils.expectNonNull(getTileErrandId());
				writer.name("tileErrandId");
			writer.value(value);
				}
			//End Definition Attributes
			
			//Begin Single References
			{
				{
					// Written even when no pawn is set, as 0, which the reader also uses as its
					// default for pawnId.
					writer.name("pawnId").value(getPawnId());
				}
			}
			
			writer.endObject();
		
	}
	
	@Override
	public int internalGetModificationCount() { return modificationCount; }
	@Override
	public int internalGetLowerFrequencyModificationCount() { return lowerFrequencyModificationCount; }
	
	// Uses only the id, so it agrees with equals; ids 5 and 28 both hash from the remainder 5.
	@Override
	public int hashCode() {
		return Objects.hash(getId() % 23L);
	}

	// Equal only to an object of exactly this class with the same id; subclasses and other model
	// types never compare equal.
	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		@SuppressWarnings("null")
		PawnGoalReadImpl other = (@NonNull PawnGoalReadImpl) obj;
		//instance comparisons for materialized references is a single id check
		return getId() == other.getId();
	}
}
