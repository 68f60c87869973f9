/*
 * A mutable mass packet that lives in one world cell and stays registered with its world: it joins
 * the world's mass packet index when built, leaves it on delete, and re-registers on setPosition.
 * It holds a type, sink depth, optional destination, mass, speed and two progress values. Setters
 * compare the old and new values and only bump the modification counters on a real change.
 * assertValid turns the field rules into validation failures. A string-keyed attribute API gives
 * generic access to the same fields. Equality, hashing and ordering all rest on the id alone.
 */
package org.quamevo.adaptory.model.generated;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.MassPacketType;
import org.quamevo.adaptory.model.CustomMassPacketWrite;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseMassPacketDocs;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCell;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.adaptory.world.generated.WorldChunk;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.model.SharedProgressableObject;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Ordering by id matches equals, which also compares only ids, so sorted collections and hash
 * collections agree on which packets are the same.
 */
@NonNullByDefault
public class MassPacketWriteImpl extends SharedProgressableObject<@NonNull WorldCell> implements CustomMassPacketWrite, BaseMassPacketDocs, MassPacketWrite, Comparable<MassPacketWriteImpl> {

	/**
	 * Currently unused; the setters perform no reference checks.
	 */
	private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;

	/**
	 * Setting this field skips the null check, so requireMassPacketType and hasMassPacketType are
	 * how callers find out whether a type is present.
	 */
	private MassPacketType massPacketType;
	/**
	 * Integer.MIN_VALUE is the reserved SET_AT_INIT sentinel, and assertValid rejects it.
	 */
	private int depthFromSink;
	/**
	 * May be null between updates, but assertValid requires a non-null point inside the world's
	 * bounds.
	 */
	private @Nullable WorldPoint destination;
	/**
	 * Must be finite, above zero, not basically zero, and not Double.MIN_VALUE for assertValid to
	 * pass; its setter bumps only the main modification counter.
	 */
	private double mass;
	private float movementTilesPerGameSecond;
	/**
	 * Without a destination, assertValid expects this to hold the -1234f sentinel; the same rule
	 * applies to progressLength.
	 */
	private float progressDone;
	private float progressLength;

	public static final long NULL_ID = 0L;



	@Deprecated
	public MassPacketWriteImpl(@NonNull WorldCell cell,  MassPacketSingleAttributes attributes) {
		// Takes a fresh id from IdGenerator.next(), so each packet built this way gets a new
		// identity.
		this(cell, IdGenerator.next(), attributes);
	}

	@Deprecated
	public MassPacketWriteImpl(@NonNull WorldCellWritePermissions cell,  MassPacketSingleAttributes attributes) {
		// The write-permission view is cast back to the concrete WorldCell, which the superclass
		// and the world registration both need.
		this(WorldCell.forceCastToWorldCell(cell), IdGenerator.next(), attributes);
	}

	@Deprecated
	public MassPacketWriteImpl(@NonNull WorldCellWritePermissions cell, long id, MassPacketSingleAttributes attributes) {
		this(WorldCell.forceCastToWorldCell(cell), id, attributes);
	}

	protected MassPacketWriteImpl(@NonNull WorldCell cell, long id, MassPacketSingleAttributes attributes) {
		// The superclass stores the cell and id before any field is copied, so getCell and getId
		// are usable from here on.
		super(cell, id);
		// Marks the hosting cell as taking part in simulation again, since it now holds a packet.
		cell.setIgnoreSimulation(false);
		this.massPacketType = attributes.massPacketType;
		this.depthFromSink = attributes.depthFromSink;
		this.destination = attributes.destination;
		this.mass = attributes.mass;
		this.movementTilesPerGameSecond = attributes.movementTilesPerGameSecond;
		this.progressDone = attributes.progressDone;
		this.progressLength = attributes.progressLength;

		// Registration comes last, so the packet joins the world's index only after every
		// attribute has been copied in.
		cell.getWorld().internalAddMassPacket(this);
	}

	/**
	 * Returns the {@code MassPacketType} of this object.
	 *
	 * If the type is null, this throws an exception.
	 */
	@Override
	public @NonNull MassPacketType getLoadedType() {
		// Fails with a message naming the model and this packet when the type is null; otherwise
		// it returns the same value as getMassPacketType.
		return NullUtils.requireNonNull("%s should not have a null loadedType: %s", getMassPacketType(), getModelName(), this);
	}

	/**
	 * Flags the chunk of the current cell in the world's change layer; setPosition calls this
	 * before and after a move so that both the old chunk and the new chunk get flagged.
	 */
	private void markMassPacketsAsChanged() {
		WorldChunk chunk = getCell().getChunk();
		chunk.getWorld().getChangeLayerManager().markMassPacketsAsChanged(chunk);
	}

	@Override
	public MassPacketType getMassPacketType() {
		return massPacketType;
	}

	/**
	 * Convenience setter allows setting massPacketType without a null check.
	 *
	 * Calling this increments both the {@link #internalGetModificationCount()} and also the
	 * {@link #internalGetLowerFrequencyModificationCount()} values, only if the value passed in actually changes the
	 * value.
	 *
	 */
	@Override
	public void setMassPacketType(MassPacketType massPacketType) {
		// Objects.equals handles null on either side, so changing from null to a type counts as a
		// change, and setting null twice does not.
		boolean changed = !Objects.equals(this.massPacketType, massPacketType);

		this.massPacketType = massPacketType;

		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}

	@Override
	public @NonNull MassPacketType requireMassPacketType() {
		MassPacketType massPacketTypeTemp = this.massPacketType;
		if (massPacketTypeTemp == null) {
			// Throws NullPointerException rather than IllegalStateException, so when this is
			// called inside assertValid the error is not wrapped as a WorldValidationException.
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "massPacketType", this));
		}
		return massPacketTypeTemp;
	}

	public boolean hasMassPacketType() {
		return this.massPacketType != null;
	}
	@Override
	public int getDepthFromSink() {
		return depthFromSink;
	}

	/**
	 * Convenience setter allows setting depthFromSink without a null check.
	 *
	 * Calling this increments both the {@link #internalGetModificationCount()} and also the
	 * {@link #internalGetLowerFrequencyModificationCount()} values, only if the value passed in actually changes the
	 * value.
	 *
	 */
	@Override
	public void setDepthFromSink(int depthFromSink) {
		boolean changed = !(this.depthFromSink == depthFromSink);

		this.depthFromSink = depthFromSink;

		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}

	@Override
	public @Nullable WorldPoint getDestination() {
		return destination;
	}

	/**
	 * Convenience setter allows setting destination without a null check.
	 *
	 * Calling this increments both the {@link #internalGetModificationCount()} and also the
	 * {@link #internalGetLowerFrequencyModificationCount()} values, only if the value passed in actually changes the
	 * value.
	 *
	 */
	@Override
	public void setDestination(@Nullable WorldPoint destination) {
		boolean changed = !Objects.equals(this.destination, destination);

		this.destination = destination;

		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}

	@Override
	public @NonNull WorldPoint requireDestination() {
		@Nullable WorldPoint destinationTemp = this.destination;
		if (destinationTemp == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "destination", this));
		}
		return destinationTemp;
	}

	@Override
	public boolean hasDestination() {
		return this.destination != null;
	}
	@Override
	public double getMass() {
		return mass;
	}

	/**
	 * Convenience setter allows setting mass without a null check.
	 *
	 * Calling this increments only the {@link #internalGetModificationCount()} values, only if the value passed in
	 * actually changes the value.
	 *
	 */
	@Override
	public void setMass(double mass) {
		// Only the main counter moves on a mass change: going from 2.0 to 3.0 raises
		// modificationCount by one and leaves lowerFrequencyModificationCount unchanged. Under ==
		// a NaN never equals itself, so setting NaN again still counts as a change, while -0.0 and
		// 0.0 compare equal and do not.
		boolean changed = !(this.mass == mass);

		this.mass = mass;

		if (changed) {
			incrementModificationCount();
		}
	}
	@Override
	public float getMovementTilesPerGameSecond() {
		return movementTilesPerGameSecond;
	}

	/**
	 * Convenience setter allows setting movementTilesPerGameSecond without a null check.
	 *
	 * Calling this increments both the {@link #internalGetModificationCount()} and also the
	 * {@link #internalGetLowerFrequencyModificationCount()} values, only if the value passed in actually changes the
	 * value.
	 *
	 */
	@Override
	public void setMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		// Float == follows the same rules as for mass: repeated NaN always counts as a change, and
		// 0.0f versus -0.0f never does.
		boolean changed = !(this.movementTilesPerGameSecond == movementTilesPerGameSecond);

		this.movementTilesPerGameSecond = movementTilesPerGameSecond;

		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}
	@Override
	public float getProgressDone() {
		return progressDone;
	}

	/**
	 * Convenience setter allows setting progressDone without a null check.
	 *
	 * Calling this increments both the {@link #internalGetModificationCount()} and also the
	 * {@link #internalGetLowerFrequencyModificationCount()} values, only if the value passed in actually changes the
	 * value.
	 *
	 */
	@Override
	public void setProgressDone(float progressDone) {
		boolean changed = !(this.progressDone == progressDone);

		this.progressDone = progressDone;

		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}
	@Override
	public float getProgressLength() {
		return progressLength;
	}

	/**
	 * Convenience setter allows setting progressLength without a null check.
	 *
	 * Calling this increments both the {@link #internalGetModificationCount()} and also the
	 * {@link #internalGetLowerFrequencyModificationCount()} values, only if the value passed in actually changes the
	 * value.
	 *
	 */
	@Override
	public void setProgressLength(float progressLength) {
		boolean changed = !(this.progressLength == progressLength);

		this.progressLength = progressLength;

		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}

	@Override
	@NonNullByDefault
	public  MassPacketWrite delete(World world, String reason) {
		// The deleted check runs first, so a second delete throws before the world index is
		// touched.
		assertCanDelete(world);
		WorldCellWritePermissions container = getModelObjectContainer();
		// The packet is removed from the world index while it is still live, and only then is it
		// marked deleted with the reason.
		container.getWorld().internalRemoveMassPacket(this);

		setAsDeleted(reason);
		return this;
	}

	
	@Override
	public void assertValid(@NonNull World write) {
		try {
			// Runs the superclass's world-level checks before the field rules below.
			assertValidForWorld(write);

			// A null type throws NullPointerException here, which the IllegalStateException catch
			// does not convert.
			requireMassPacketType().assertValid(write);

			// The MIN_VALUE constants serve as "never set" sentinels. Double.MIN_VALUE and
			// Float.MIN_VALUE are the smallest positive values, not the most negative ones, so a
			// mass of about 4.9e-324 passes the greater-than-zero check but fails here.
			SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, getDepthFromSink(), "depthFromSink value cannot be the reserved SET_AT_INIT value");
			SharedModelAssertions.assertNotNaN(this, getMass(), "mass should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, getMass(), "mass value cannot be the reserved SET_AT_INIT value");
			SharedModelAssertions.assertNotNaN(this, getMovementTilesPerGameSecond(), "movementTilesPerGameSecond should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, getMovementTilesPerGameSecond(), "movementTilesPerGameSecond value cannot be the reserved SET_AT_INIT value");
			SharedModelAssertions.assertNotNaN(this, getProgressDone(), "progressDone should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, getProgressDone(), "progressDone value cannot be the reserved SET_AT_INIT value");
			SharedModelAssertions.assertNotNaN(this, getProgressLength(), "progressLength should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, getProgressLength(), "progressLength value cannot be the reserved SET_AT_INIT value");

			// For example, a mass of 0.5 passes both checks, while 0 or -1 fails the greaterThan
			// check before the near-zero check is reached.
			SharedModelAssertions.assertGreaterThan(this, getMass(), 0.0, "mass: \"greaterThan 0\"");
			SharedModelAssertions.assertIsNotBasicallyZero(this, getMass(), "mass: \"isNotBasicallyZero\"");
			SharedModelAssertions.assertNotNull(this, getDestination(), "destination: \"notNull\"");
			// This guard makes sure the bounds check only ever receives a non-null point.
			if (getDestination() != null) {
			SharedModelAssertions.assertValidWorldPoint(this, getDestination(), write, "destination: progressable destination is out-of-bounds");
			}
			// Without a destination, the progress fields must both hold the -1234f sentinel; these
			// two checks apply that rule.
			if (!hasDestination()) {
				SharedModelAssertions.assertEquals(this, getProgressDone(), -1234f, "progressDone: a progressable without a destination must not have a progress done");
			}
			if (!hasDestination()) {
				SharedModelAssertions.assertEquals(this, getProgressLength(), -1234f, "progressLength: a progressable without a destination must not have a progress length");
			}


			MassPacketType local = getMassPacketType();
			if (local != null) {
			local.assertValid(write);
			}
		} catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}

	protected void assertCanDelete(@NonNull World write) {
		if (hasBeenDeleted()) {
			throw new WorldValidationException(SafeStringFormatter.stringFormat("cannot delete %s: already marked as deleted", this));
		}
	}

	@Override
	public int compareTo(MassPacketWriteImpl o) {
		// Long.compare avoids the overflow that subtracting two long ids could cause.
		return Long.compare(getId(), o.getId());
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("MassPacket").append("[id=").append(getId());

		// Once the packet is deleted, the position is printed as DELETED and getX and getY are not
		// called.
		if (this.hasBeenDeleted()) {
			buf.append(",x=DELETED,y=DELETED");
		} else {
			buf.append(",x=").append(getX()).append(",y=").append(getY());
		}
		buf.append(",massPacketType=").append(getMassPacketType());
		buf.append(",depthFromSink=").append(getDepthFromSink());
		buf.append(",destination=").append(getDestination());
		buf.append(",mass=").append(getMass());
		buf.append(",movementTilesPerGameSecond=").append(getMovementTilesPerGameSecond());
		buf.append(",progressDone=").append(getProgressDone());
		buf.append(",progressLength=").append(getProgressLength());
		buf.append("]");
		return buf.toString();
	}

	@Override
	@NonNullByDefault
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		// putUnique expects each key once, and the ten keys below are all distinct.
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();

		buf.putUnique("id", getId());
		buf.putUnique("x", getX());
		buf.putUnique("y", getY());
		buf.putUnique("massPacketType", getMassPacketType());
		buf.putUnique("depthFromSink", getDepthFromSink());
		buf.putUnique("destination", getDestination());
		buf.putUnique("mass", getMass());
		buf.putUnique("movementTilesPerGameSecond", getMovementTilesPerGameSecond());
		buf.putUnique("progressDone", getProgressDone());
		buf.putUnique("progressLength", getProgressLength());

		return buf;
	}

	@Override
	@NonNullByDefault
	public boolean hasNamedAttribute(@NonNull String attributeName) {
		// Accepts exactly the key set used by toNamedAttributesMap and getNamedAttributeValue; any
		// other name, including a different letter case, returns false.
		switch (attributeName) {
			case "id":
				return true;
			case "x":
			case "y":
				return true;
			case "massPacketType":
				return true;
			case "depthFromSink":
				return true;
			case "destination":
				return true;
			case "mass":
				return true;
			case "movementTilesPerGameSecond":
				return true;
			case "progressDone":
				return true;
			case "progressLength":
				return true;
		}
		return false;
	}

	
	@Override
	@NonNullByDefault
	public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
		// Primitive fields come back boxed, such as Integer, Double or Float; an unknown name
		// throws IllegalArgumentException instead of returning null.
		switch (attributeName) {
			case "id":
				return getId();
			case "x":
				return getX();
			case "y":
				return getY();
			case "massPacketType":
				return getMassPacketType();
			case "depthFromSink":
				return getDepthFromSink();
			case "destination":
				return getDestination();
			case "mass":
				return getMass();
			case "movementTilesPerGameSecond":
				return getMovementTilesPerGameSecond();
			case "progressDone":
				return getProgressDone();
			case "progressLength":
				return getProgressLength();
			default:
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}

	
	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		// Primitive fields report their primitive class; Integer.TYPE is int.class, so
		// depthFromSink and x report the same type.
		switch (attributeName) {
			case "id":
				return long.class;
			case "x":
				return int.class;
			case "y":
				return int.class;
			case "massPacketType":
				return MassPacketType.class;
			case "depthFromSink":
				return Integer.TYPE;
			case "destination":
				return WorldPoint.class;
			case "mass":
				return Double.TYPE;
			case "movementTilesPerGameSecond":
				return Float.TYPE;
			case "progressDone":
				return Float.TYPE;
			case "progressLength":
				return Float.TYPE;
			default:
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}

	@Override
	public void setNamedAttribute(@NonNull String name, @Nullable Object value) {
		// Only the seven mutable fields can be set here; id, x and y fall to the default case and
		// throw, and position changes go through setPosition instead. Null is only accepted for
		// destination. Each cast requires the exact boxed type, so passing an Integer for mass
		// throws ClassCastException at the Double cast.
		switch (name) {
			case "massPacketType":
				value = NullUtils.requireNonNull(value);
				setMassPacketType((MassPacketType) value);
				return;
			case "depthFromSink":
				value = NullUtils.requireNonNull(value);
				setDepthFromSink((Integer) value);
				return;
			case "destination":
				setDestination((@Nullable WorldPoint) value);
				return;
			case "mass":
				value = NullUtils.requireNonNull(value);
				setMass((Double) value);
				return;
			case "movementTilesPerGameSecond":
				value = NullUtils.requireNonNull(value);
				setMovementTilesPerGameSecond((Float) value);
				return;
			case "progressDone":
				value = NullUtils.requireNonNull(value);
				setProgressDone((Float) value);
				return;
			case "progressLength":
				value = NullUtils.requireNonNull(value);
				setProgressLength((Float) value);
				return;
			default:
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", name, getModelName()));
		}
	}

	@Override
	public @NonNull String getModelName() {
		return "MassPacket";
	}

	@Override
	public @NonNull MassPacketWrite getSelfInstance() {
		return this;
	}

	/**
	 * Returns the current cell typed as its write-permission view; delete uses it to reach the
	 * world.
	 */
	private @NonNull WorldCellWritePermissions getModelObjectContainer() {
		return getCell();
	}

	protected @NonNull World getWorld() {
		return getCell().getWorld();
	}

	@Override
	public @Nullable MassPacketRead getFrom(@NonNull WorldSnapshot world) {
		// Looks up the packet with the same id in the given snapshot, which lets a live packet
		// find its counterpart in another world state; the result is null if that state has no
		// such id.
		return world.getMassPackets().getById(this.getId());
	}

	@Override
	public @NonNull MassPacketRead requireFrom(@NonNull WorldSnapshot world) {
		// Same id lookup, but it goes through requireById rather than returning null.
		return world.getMassPackets().requireById(this.getId());
	}

	@Override
	public @Nullable MassPacketWrite getFrom(@NonNull World world) {
		return world.getMassPackets().getById(this.getId());
	}

	@Override
	public @NonNull MassPacketWrite requireFrom(@NonNull World world) {
		return world.getMassPackets().requireById(this.getId());
	}

	@Override
	public void setPosition(@NonNull WorldPoint p) {
		// The starting cell is captured before anything moves, so the first change mark and the
		// removal both use the old location.
		WorldCell startingCell = getCell();

		markMassPacketsAsChanged();

		// The target cell is resolved through getCellUnsafely, which is given the raw point passed
		// in.
		WorldCell dest = startingCell.getChunk().getWorld().getCellUnsafely(p);

		// Removal has to succeed; if the world did not have this packet registered, the move stops
		// with an IllegalStateException before the cell changes.
		if (!startingCell.getWorld().internalRemoveMassPacket(this)) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat("%s was not at %s", this, startingCell));
		}

		// The cell is switched between removal and re-adding, so the packet is re-registered under
		// its new cell; the second mark below then flags the new chunk.
		setCell(dest);
		dest.getWorld().internalAddMassPacket(this);

		markMassPacketsAsChanged();
	}

	@NonNullByDefault
	public void internalRepopulateReverseReferences(World world) {
	}

	/**
	 * Raised by every setter when its value actually changes; being an int, it wraps to negative
	 * after 2^31 - 1 increments.
	 */
	public int modificationCount = 0;

	@Override
	public int internalGetModificationCount() {
		return modificationCount;
	}

	private void incrementModificationCount() {
		this.modificationCount++;
	}

	/**
	 * Raised by every setter except setMass, so a reader can skip work while only the mass is
	 * changing.
	 */
	public int lowerFrequencyModificationCount = 0;

	@Override
	public int internalGetLowerFrequencyModificationCount() {
		return lowerFrequencyModificationCount;
	}

	private void incrementLowerFrequencyModificationCount() {
		this.lowerFrequencyModificationCount++;
	}

	@Override
	public int hashCode() {
		// The hash uses only id % 23, so equal ids always hash alike. Non-negative ids spread over
		// just 23 values, for example ids 1, 24 and 47 all hash from 1, and negative ids add up to
		// 22 more.
		return Objects.hash(getId() % 23);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Matching on exact class means a subclass instance never equals a base instance, even
		// when both have the same id.
		if (getClass() != obj.getClass())
			return false;
		MassPacketWriteImpl other = (MassPacketWriteImpl) obj;
		return getId() == other.getId();
	}

}
