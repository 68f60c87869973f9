package org.quamevo.adaptory.model.generated;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.goals.PawnGoalType;
import org.quamevo.adaptory.model.CustomPawnGoalWrite;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.model.SharedWorldObject;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * This type is generated. Do not modify this source file.
 * 
 * Instances of this class should be created only by a generated World instance.
 */
@NonNullByDefault
public class PawnGoalWriteImpl extends SharedWorldObject<@NonNull World>
	implements CustomPawnGoalWrite, BasePawnGoalDocs, PawnGoalWrite, Comparable<PawnGoalWriteImpl> {

	private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;
	
private PawnGoalType goalType;

private @Nullable WorldPoint position;

private @Nullable WorldPoint position2;

private int queueOrder;

/** ID of the SupplyErrand for this goal  */
private long supplyErrandId;

/** ID of the TileErrand for this goal  */
private long tileErrandId;

/**
 * an optional reference to the id of the pawn which has this PawnGoal
 */
private long pawnId;

/**
 * Reserved ID value, meaning that no object is referenced.
 */
public static final long NULL_ID = 0;

/**
 * Creates a new instance within the given world, with a newly generated ID.
 * 
 * @param world the parent world
 * @param attributes the attributes to initialize with
 */
@Deprecated
public PawnGoalWriteImpl(@NonNull World world, PawnGoalSingleAttributes attributes) {
	// Draws a fresh global ID on each call, so two goals built from the same attributes are still
	// distinct objects.
	this(world, IdGenerator.next(), attributes);
}

/**
 * Instantiates a new instance within the given World with the given local ID.
 * 
 * @param world
 *            the parent world
 * @param id
 *            a local ID to use
 * @param attributes
 *            a set of values to use as initial values for this
 */
protected PawnGoalWriteImpl(@NonNull World world, long id, PawnGoalSingleAttributes attributes) {
	// The superclass must record the world and ID before the fields are copied and the object
	// registers itself with the world.
	super(world, id);

	this.goalType = attributes.goalType;
	this.position = attributes.position;
	this.position2 = attributes.position2;
	this.queueOrder = attributes.queueOrder;
	this.supplyErrandId = attributes.supplyErrandId;
	this.tileErrandId = attributes.tileErrandId;
	this.pawnId = attributes.pawnId;

	// Now insert into the world
	world.internalAddPawnGoal(this); 
}



@Override
public PawnGoalType getGoalType() {
	return this.goalType;
}

@Override
public void setGoalType(PawnGoalType toGoalType) {
	// The counters move only when the value actually changes; setting an equal goal type leaves
	// both counts untouched.
	boolean changed = !Objects.equals(this.goalType, toGoalType);
	this.goalType = toGoalType;
	if (changed) {
		incrementModificationCount();
		incrementLowerFrequencyModificationCount();
	}
}

@Override
public  @NonNull PawnGoalType requireGoalType() {
	PawnGoalType goalTypeTemp = this.goalType;
	if (goalTypeTemp == null) {
		// Reports which field was null and the full goal state, so a missing goalType can be
		// traced to a specific goal.
		throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "goalType", this));
	}
	return goalTypeTemp;
}

public boolean hasGoalType() {
	return (this.goalType != null);
}

@Override
public @Nullable WorldPoint getPosition() {
	return this.position;
}

@Override
public void setPosition(@Nullable WorldPoint toPosition) {
	// Objects.equals treats two null positions as equal, so clearing an already empty position
	// does not count as a change.
	boolean changed = !Objects.equals(this.position, toPosition);
	this.position = toPosition;
	if (changed) {
		incrementModificationCount();
		incrementLowerFrequencyModificationCount();
	}
}

@Override
public  @NonNull WorldPoint requirePosition() {
	@Nullable WorldPoint positionTemp = this.position;
	if (positionTemp == null) {
		throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "position", this));
	}
	return positionTemp;
}

@Override
public boolean hasPosition() {
	return (this.position != null);
}

@Override
public @Nullable WorldPoint getPosition2() {
	return this.position2;
}

@Override
public void setPosition2(@Nullable WorldPoint toPosition2) {
	boolean changed = !Objects.equals(this.position2, toPosition2);
	this.position2 = toPosition2;
	if (changed) {
		incrementModificationCount();
		incrementLowerFrequencyModificationCount();
	}
}

@Override
public  @NonNull WorldPoint requirePosition2() {
	@Nullable WorldPoint position2Temp = this.position2;
	if (position2Temp == null) {
		throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "position2", this));
	}
	return position2Temp;
}

@Override
public boolean hasPosition2() {
	return (this.position2 != null);
}

@Override
public int getQueueOrder() {
	return this.queueOrder;
}

@Override
public void setQueueOrder(int toQueueOrder) {
	// Primitive comparison; setting the same queue order again is not counted as a modification.
	boolean changed = this.queueOrder != toQueueOrder;
	this.queueOrder = toQueueOrder;
	if (changed) {
		incrementModificationCount();
		incrementLowerFrequencyModificationCount();
	}
}

@Override
public long getSupplyErrandId() {
	return this.supplyErrandId;
}

@Override
public void setSupplyErrandId(long toSupplyErrandId) {
	boolean changed = this.supplyErrandId != toSupplyErrandId;
	this.supplyErrandId = toSupplyErrandId;
	if (changed) {
		incrementModificationCount();
		incrementLowerFrequencyModificationCount();
	}
}

@Override
public long getTileErrandId() {
	return this.tileErrandId;
}

@Override
public void setTileErrandId(long toTileErrandId) {
	boolean changed = this.tileErrandId != toTileErrandId;
	this.tileErrandId = toTileErrandId;
	if (changed) {
		incrementModificationCount();
		incrementLowerFrequencyModificationCount();
	}
}

/**
 * Sets the pawnId
 * @param toPawnId the ID of the object which must exist in the world
 */
protected void setPawnId(long toPawnId) {
	// Unlike the other setters, this always bumps both modification counts, even when the ID does
	// not change.
	this.pawnId = toPawnId;
	incrementModificationCount();
	incrementLowerFrequencyModificationCount();
}

/**
 * Returns true if a pawn is assigned for this property, otherwise false. Note, it is
 * still possible for this to return true and then a subsequent call to PawnGoal.getPawn()
 * will generate an exception, because the object may not be present in the iterator.
 */
@Override
public boolean hasPawn() {
	// Only checks that an ID is set; the pawn may still be missing from the world or from a
	// filtered iterator, so getPawn() can still throw.
	return (this.pawnId != NULL_ID);
}

/**
 * Returns true if a pawn is assigned for this property and exists in this
 * iterator, otherwise false. You should use one of these functions instead of
 * hasPawn() if you know in advance what iterator you are going to use with the
 * property - especially if you're using a filtered iterator - so you avoid
 * IndexOutOfBounds error when the object exists but isn't in this iterator.
 */
@Override
public boolean hasPawnWithinIteratorBounds(@NonNull PawnsWriteIterator iterator) {
	// Short-circuits on a zero ID so the iterator is only asked about IDs that are actually
	// assigned.
	return this.hasPawn() && iterator.hasIdWithinBounds(this.getPawnId());
}

@Override
public long getPawnId() {
	return this.pawnId;
}



/**
 * Returns the object referenced, resolved through the given iterator, or null
 * if no pawn is assigned.
 * 
 * @param iterator
 *            the resolver for the object.
 * @return null if this pawnId is null
 */
@Override
public @Nullable PawnWrite getPawn(@NonNull PawnsWriteIterator iterator) {
	// Returns null only when no pawn is assigned; an assigned ID that cannot be resolved still
	// throws from requireById.
	if (!this.hasPawn()) {
		return null;
	}
	return iterator.requireById("PawnGoal.pawn", this.getPawnId());	
}

/**
 * Returns an iterator and resolves the property, or null if it is null.
 * Note that this will create a new iterator, so if you already have
 * an iterator then this is less efficient than calling getPawn(PawnsWriteIterator)
 */
@Override
public @Nullable PawnWrite getPawn() {
	// Builds a fresh pawn iterator on every call; callers resolving many references should pass
	// their own iterator instead.
	PawnsWriteIterator newIterator = this.getWorld().getPawns();
	return getPawn(newIterator);
}


/**
 * Returns the object referenced, resolved through the given iterator, or throws
 * an IndexOutOfBoundsException if no pawn is assigned.
 * 
 * @param iterator
 *            the resolver for the object.
 */
@Override
public @NonNull PawnWrite requirePawn(@NonNull PawnsWriteIterator iterator) {
	// Signals an unassigned pawn with IndexOutOfBoundsException, the same type used for an
	// unresolvable ID, so callers such as assertValid can handle both cases together.
	if (!this.hasPawn()) {
		throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such pawn assigned to %s", this));
	}
	return iterator.requireById("PawnGoal.pawn", this.getPawnId());	
}

/**
 * Returns an iterator and resolves the property, or throws an error if null.
 * Note that this will create a new iterator, so if you already have
 * an iterator then this is less efficient than calling requirePawn(PawnsWriteIterator)
 */
@Override
public @NonNull PawnWrite requirePawn() {
	PawnsWriteIterator newIterator = this.getWorld().getPawns();
	return requirePawn(newIterator);
}


/**
 * Set the reference to the given object
 * 
 * @param pawn
 *            the corresponding PawnWrite instance, or null to clear the reference
 */
@Override
public void setPawn(@Nullable PawnWrite pawn) {
	// Passing null clears the reference by storing NULL_ID.
	if (pawn == null) {
		setPawnId(NULL_ID);
	}
	else {
		// Only the pawn's ID is stored, and the cast requires the concrete PawnWriteImpl; any
		// other PawnWrite implementation fails with ClassCastException.
		setPawnId(((PawnWriteImpl)pawn).getId());
	}
}

/** Do not use - this is for internal ID writing */
@Deprecated
public void unsafelySetPawnId(long id) {
	setPawnId(id);
}



/**
 * Deletes this object. The object is removed from its World and marked as deleted.
 * 
 * @param reason
 *            the reason this object was deleted
 * @return this instance
 */
@Override
@NonNullByDefault
public PawnGoalWrite delete(World world, String reason) {
	// Must run before removal so that deleting twice throws instead of removing the object from
	// the world a second time.
	assertCanDelete(world);
	World container = getModelObjectContainer();
	// Removes from the world before marking as deleted; the deletion reason is recorded only after
	// removal has succeeded.
	container.internalRemovePawnGoal(this);
	this.setAsDeleted(reason);
	return this;
}


/**
 * Throws a WorldValidationException if this object isn't valid for the given world. 
 */
@Override
public void assertValid(@NonNull World write) {
	try {
		assertValidForWorld(write);
		// Fails with a NullPointerException, not a validation error, when goalType is null,
		// because only IllegalStateException is converted below.
		requireGoalType().assertValid(write);
		// Integer.MIN_VALUE is reserved to mean the value was never initialised, so any goal still
		// holding it fails validation.
		SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, getQueueOrder(), "queueOrder value cannot be the reserved SET_AT_INIT value");
		PawnGoalType.assertValid(this, this.getGoalType(), write, "goalType: instance must be valid for the specific goal type");

		// Repeats the goalType check null-safely; by this point requireGoalType() has already
		// thrown if the value was null.
		PawnGoalType local = this.getGoalType();
		if (local != null) {
			local.assertValid(write);
		}
		// A zero pawnId means no pawn, so only a non-zero ID has to resolve to a pawn in the
		// world.
		if (this.pawnId != NULL_ID) {
			try {
				SharedModelAssertions.assertNotNull(this, requirePawn(), "pawn reference must exist");
			}
			catch(IndexOutOfBoundsException e) {
				throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "PawnGoal", "pawn", this.pawnId, this), e);
			}
		}

	}
	catch(IllegalStateException e) {
		throw new WorldValidationException(e);
	}
}

/**
 * Throws an error if this object can't be deleted, i.e. because it is already deleted. 
 */
protected void assertCanDelete(@NonNull World write) {
	if (this.hasBeenDeleted()) {
		throw new WorldValidationException(SafeStringFormatter.stringFormat("cannot delete %s: already marked as deleted", this));
	}
}

@Override
public int compareTo(PawnGoalWriteImpl o) {
	// Orders goals by ID only, matching equals(); queueOrder plays no part in this ordering.
	return Long.compare(this.getId(), o.getId());
}

@Override
public String toString() {
	StringBuffer buf = new StringBuffer();
	buf.append("PawnGoal[id=").append(this.getId());
	buf.append(",goalType=").append(this.getGoalType());	
	buf.append(",position=").append(this.getPosition());	
	buf.append(",position2=").append(this.getPosition2());	
	buf.append(",queueOrder=").append(this.getQueueOrder());	
	buf.append(",supplyErrandId=").append(this.getSupplyErrandId());	
	buf.append(",tileErrandId=").append(this.getTileErrandId());	
	buf.append(",pawn=").append(this.getPawnId());	
	buf.append("]");
	return buf.toString();
}

@Override
@NonNullByDefault
public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
	RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
	// putUnique requires distinct keys; every attribute name appears once, including pawnId, which
	// the other named-attribute methods do not list.
	buf.putUnique("id", this.getId());	
	buf.putUnique("goalType", this.getGoalType());	
	buf.putUnique("position", this.getPosition());	
	buf.putUnique("position2", this.getPosition2());	
	buf.putUnique("queueOrder", this.getQueueOrder());	
	buf.putUnique("supplyErrandId", this.getSupplyErrandId());	
	buf.putUnique("tileErrandId", this.getTileErrandId());	
	buf.putUnique("pawnId", this.getPawnId());	
	return buf;
}

@Override
@NonNullByDefault
public boolean hasNamedAttribute(@NonNull String attributeName) {
	// The set of names accepted here matches getNamedAttributeValue; any other name returns false
	// instead of throwing.
	switch(attributeName) {
		case "id":
			return true;
		case "goalType":
			return true;
		case "position":
			return true;
		case "position2":
			return true;
		case "queueOrder":
			return true;
		case "supplyErrandId":
			return true;
		case "tileErrandId":
			return true;
		default:
			return false;
	}
}

@Override
@NonNullByDefault
public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
	switch(attributeName) {
		case "id":
			return getId();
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
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute \'%s\' in %s", attributeName, this.getModelName()));
	}
}

@Override
public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
	switch(attributeName) {
		case "id":
			return long.class;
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
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute \'%s\' in %s", attributeName, this.getModelName()));
	}
}

@Override
public void setNamedAttribute(@NonNull String name, @Nullable Object value) {
	switch(name) {
		case "goalType":
			// Null is rejected for goalType and for the primitive-backed attributes, since
			// unboxing null would fail; the two positions accept null to clear them.
			value = NullUtils.requireNonNull(value);
			this.setGoalType((PawnGoalType)value);
			return;
		case "position":
			this.setPosition((@Nullable WorldPoint)value);
			return;
		case "position2":
			this.setPosition2((@Nullable WorldPoint)value);
			return;
		case "queueOrder":
			value = NullUtils.requireNonNull(value);
			// The value must already be a boxed Integer; a Long or other Number fails the cast.
			this.setQueueOrder((int)value);
			return;
		case "supplyErrandId":
			value = NullUtils.requireNonNull(value);
			// The value must be a boxed Long; an Integer such as 5 fails the cast instead of
			// widening.
			this.setSupplyErrandId((long)value);
			return;
		case "tileErrandId":
			value = NullUtils.requireNonNull(value);
			this.setTileErrandId((long)value);
			return;
		default:
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute \'%s\' in %s", name, this.getModelName()));
	}
}


@Override
public @NonNull String getModelName() {
	return "PawnGoal";
}

@Override
public @NonNull PawnGoalWrite getSelfInstance() {
	return this;
}

/**
 * Returns the World container instance that holds this object.
 * @return the World container instance. Will not return null.
 */
private @NonNull World getModelObjectContainer() {
	// The world passed at construction is the container; delete() removes the goal from this
	// instance rather than from the world argument it was given.
	return (@NonNull World) this.getWorld();
}

/** A counter that gets incremented whenever any Property in this ModelObject is changed. */
public int modificationCount = 0;

@Override
public int internalGetModificationCount() {
	return modificationCount;
}

/**
 * Increments modificationCount in this object.
 */
private void incrementModificationCount() {
	// Plain int increments without synchronisation; after about 2.1 billion changes the count
	// wraps to a negative value.
	modificationCount += 1;
}

/** A counter that gets incremented whenever any Property in this ModelObject is changed. */
public int lowerFrequencyModificationCount = 0;

/**
 * Returns the lower-frequency modification count of this object.
 */
@Override
public int internalGetLowerFrequencyModificationCount() {
	return lowerFrequencyModificationCount;
}

/**
 * Increments lowerFrequencyModificationCount in this object.
 */
private void incrementLowerFrequencyModificationCount() {
	// Advances in step with modificationCount at every call site in this class.
	lowerFrequencyModificationCount += 1;
}

@Override
public int hashCode() {
	/* Based on the ID only, consistent with equals(). */
	return Objects.hash(getId() % 23L);
}

@Override
public boolean equals(@Nullable Object obj) {
	if (this == obj) {
		return true;
	}
	if (obj == null) {
		return false;
	}
	// Requires the exact same runtime class, so a subclass instance is never equal to a plain
	// instance with the same ID.
	if (getClass() != obj.getClass()) {
		return false;
	}
	PawnGoalWriteImpl other = (PawnGoalWriteImpl) obj;
	// Identity is the ID alone: two instances of this exact class with the same ID are equal
	// whatever their attribute values.
	return this.getId() == other.getId();
}
	
}
