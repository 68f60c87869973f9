/*
 * Implements an electricity network world object as ten primitive fields. The constructor copies
 * them from an attributes holder and registers the object with its world. Setters store the new
 * value and bump two modification counters only when the value actually changed. Callers using
 * names instead of typed methods go through string-keyed attribute access, which dispatches on the
 * same eleven names, id included. assertValid turns assertion failures into
 * WorldValidationException, and delete removes the object from the world and then marks it
 * deleted. equals and compareTo both go by id alone, so ordering and equality agree.
 */
package org.quamevo.adaptory.model.generated;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.CustomElectricityNetworkWrite;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseElectricityNetworkDocs;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.model.SharedWorldObject;

@NonNullByDefault
public class ElectricityNetworkWriteImpl extends SharedWorldObject<@NonNull World> 
		implements CustomElectricityNetworkWrite, BaseElectricityNetworkDocs, ElectricityNetworkWrite, Comparable<ElectricityNetworkWriteImpl> {
	private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;

	/**
	 * All state is primitive, so no setter touches another world object and the string-keyed
	 * accessors box and unbox each value.
	 */
	private int accessibilityNetworkId;
	private double powerAvailable;
	private double powerAvailableFromBatteries;
	private double powerChargedLastTick;
	private double powerConsumedLastTick;
	private double powerDemanded;
	private double powerDischargedLastTick;
	private double powerGeneratedLastTick;
	private double powerStored;
	private double totalPowerStorable;

	public static final long NULL_ID = 0;

	@Deprecated
	public ElectricityNetworkWriteImpl(@NonNull World world, ElectricityNetworkSingleAttributes attributes) {
		// The id comes from IdGenerator.next(); the protected constructor below takes an explicit
		// id instead.
		this(world, IdGenerator.next(), attributes);
	}

	protected ElectricityNetworkWriteImpl(@NonNull World world, long id, ElectricityNetworkSingleAttributes attributes) {
		// The superclass receives the world and id first; getId() and getWorld() used throughout
		// this class rely on that.
		super(world, id);
		this.accessibilityNetworkId = attributes.accessibilityNetworkId;
		this.powerAvailable = attributes.powerAvailable;
		this.powerAvailableFromBatteries = attributes.powerAvailableFromBatteries;
		this.powerChargedLastTick = attributes.powerChargedLastTick;
		this.powerConsumedLastTick = attributes.powerConsumedLastTick;
		this.powerDemanded = attributes.powerDemanded;
		this.powerDischargedLastTick = attributes.powerDischargedLastTick;
		this.powerGeneratedLastTick = attributes.powerGeneratedLastTick;
		this.powerStored = attributes.powerStored;
		this.totalPowerStorable = attributes.totalPowerStorable;
		// Registration comes after every field is assigned, so the world only ever receives a
		// fully populated network.
		world.internalAddElectricityNetwork(this);
	}

	/**
	 * Returns the currently set {@code accessibilityNetworkId} of this {@link ElectricityNetwork}
	 */
	@Override
	public int getAccessibilityNetworkId() {
		return this.accessibilityNetworkId;
	}

	/**
	 * Sets the {@code accessibilityNetworkId} of this {@link ElectricityNetwork} to {@code accessibilityNetworkId.}
	 * 
	 * @param accessibilityNetworkId the new accessibilityNetworkId to set
	 */
	@Override
	public void setAccessibilityNetworkId(int accessibilityNetworkId) {
		// The old value must be compared before it is overwritten; an unchanged int leaves both
		// counters alone.
		final boolean changed = this.accessibilityNetworkId != accessibilityNetworkId;
		this.accessibilityNetworkId = accessibilityNetworkId;

		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}

	}

	/**
	 * Returns the currently set {@code powerAvailable} of this {@link ElectricityNetwork}
	 */
	@Override
	public double getPowerAvailable() {
		return this.powerAvailable;
	}

	/**
	 * Sets the {@code powerAvailable} of this {@link ElectricityNetwork} to {@code powerAvailable.}
	 * 
	 * @param powerAvailable the new powerAvailable to set
	 */
	@Override
	public void setPowerAvailable(double powerAvailable) {
		// Double != has two edge cases: NaN never equals itself, so storing NaN again still counts
		// as a change and bumps both counters each time; 0.0 and -0.0 compare equal, so swapping
		// one for the other stores the new sign without counting a change. Setting 5.0 over 5.0
		// changes nothing.
		final boolean changed = this.powerAvailable != powerAvailable;
		this.powerAvailable = powerAvailable;

		if (changed) {
			// Within this class the two counters are always incremented together, so their values
			// move in step.
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}

	}

	/**
	 * Returns the currently set {@code powerAvailableFromBatteries} of this {@link ElectricityNetwork}
	 */
	@Override
	public double getPowerAvailableFromBatteries() {
		return this.powerAvailableFromBatteries;
	}

	/**
	 * Sets the {@code powerAvailableFromBatteries} of this {@link ElectricityNetwork} to {@code powerAvailableFromBatteries.}
	 * 
	 * @param powerAvailableFromBatteries the new powerAvailableFromBatteries to set
	 */
	@Override
	public void setPowerAvailableFromBatteries(double powerAvailableFromBatteries) {
		final boolean changed = this.powerAvailableFromBatteries != powerAvailableFromBatteries;
		this.powerAvailableFromBatteries = powerAvailableFromBatteries;

		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}

	}

	/**
	 * Returns the currently set {@code powerChargedLastTick} of this {@link ElectricityNetwork}
	 */
	@Override
	public double getPowerChargedLastTick() {
		return this.powerChargedLastTick;
	}

	/**
	 * Sets the {@code powerChargedLastTick} of this {@link ElectricityNetwork} to {@code powerChargedLastTick.}
	 * 
	 * @param powerChargedLastTick the new powerChargedLastTick to set
	 */
	@Override
	public void setPowerChargedLastTick(double powerChargedLastTick) {
		final boolean changed = this.powerChargedLastTick != powerChargedLastTick;
		this.powerChargedLastTick = powerChargedLastTick;

		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}

	}

	/**
	 * Returns the currently set {@code powerConsumedLastTick} of this {@link ElectricityNetwork}
	 */
	@Override
	public double getPowerConsumedLastTick() {
		return this.powerConsumedLastTick;
	}

	/**
	 * Sets the {@code powerConsumedLastTick} of this {@link ElectricityNetwork} to {@code powerConsumedLastTick.}
	 * 
	 * Power consumed last tick
	 * 
	 * @param powerConsumedLastTick the new powerConsumedLastTick to set
	 */
	@Override
	public void setPowerConsumedLastTick(double powerConsumedLastTick) {
		final boolean changed = this.powerConsumedLastTick != powerConsumedLastTick;
		this.powerConsumedLastTick = powerConsumedLastTick;

		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}

	}

	/**
	 * Returns the currently set {@code powerDemanded} of this {@link ElectricityNetwork}
	 */
	@Override
	public double getPowerDemanded() {
		return this.powerDemanded;
	}

	/**
	 * Sets the {@code powerDemanded} of this {@link ElectricityNetwork} to {@code powerDemanded.}
	 * 
	 * @param powerDemanded the new powerDemanded to set
	 */
	@Override
	public void setPowerDemanded(double powerDemanded) {
		final boolean changed = this.powerDemanded != powerDemanded;
		this.powerDemanded = powerDemanded;

		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}

	}

	/**
	 * Returns the currently set {@code powerDischargedLastTick} of this {@link ElectricityNetwork}
	 */
	@Override
	public double getPowerDischargedLastTick() {
		return this.powerDischargedLastTick;
	}

	/**
	 * Sets the {@code powerDischargedLastTick} of this {@link ElectricityNetwork} to {@code powerDischargedLastTick.}
	 * 
	 * @param powerDischargedLastTick the new powerDischargedLastTick to set
	 */
	@Override
	public void setPowerDischargedLastTick(double powerDischargedLastTick) {
		final boolean changed = this.powerDischargedLastTick != powerDischargedLastTick;
		this.powerDischargedLastTick = powerDischargedLastTick;

		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}

	}

	/**
	 * Returns the currently set {@code powerGeneratedLastTick} of this {@link ElectricityNetwork}
	 */
	@Override
	public double getPowerGeneratedLastTick() {
		return this.powerGeneratedLastTick;
	}

	/**
	 * Sets the {@code powerGeneratedLastTick} of this {@link ElectricityNetwork} to {@code powerGeneratedLastTick.}
	 * 
	 * Power generated last tick
	 * 
	 * @param powerGeneratedLastTick the new powerGeneratedLastTick to set
	 */
	@Override
	public void setPowerGeneratedLastTick(double powerGeneratedLastTick) {
		final boolean changed = this.powerGeneratedLastTick != powerGeneratedLastTick;
		this.powerGeneratedLastTick = powerGeneratedLastTick;

		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}

	}

	/**
	 * Returns the currently set {@code powerStored} of this {@link ElectricityNetwork}
	 */
	@Override
	public double getPowerStored() {
		return this.powerStored;
	}

	/**
	 * Sets the {@code powerStored} of this {@link ElectricityNetwork} to {@code powerStored.}
	 * 
	 * @param powerStored the new powerStored to set
	 */
	@Override
	public void setPowerStored(double powerStored) {
		final boolean changed = this.powerStored != powerStored;
		this.powerStored = powerStored;

		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}

	}

	/**
	 * Returns the currently set {@code totalPowerStorable} of this {@link ElectricityNetwork}
	 */
	@Override
	public double getTotalPowerStorable() {
		return this.totalPowerStorable;
	}

	/**
	 * Sets the {@code totalPowerStorable} of this {@link ElectricityNetwork} to {@code totalPowerStorable.}
	 * 
	 * @param totalPowerStorable the new totalPowerStorable to set
	 */
	@Override
	public void setTotalPowerStorable(double totalPowerStorable) {
		final boolean changed = this.totalPowerStorable != totalPowerStorable;
		this.totalPowerStorable = totalPowerStorable;

		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}

	}

	/**
	 * The world argument is only handed to assertCanDelete; removal uses the world the object was
	 * built with.
	 */
	@NonNullByDefault
	@Override
	public ElectricityNetworkWrite delete(World world, String reason) {
		// prevent this object from being deleted if it is not valid for deletion
		assertCanDelete(world);

		final World container = getModelObjectContainer();
		// The object is removed from the world before it is flagged, so the flag and the reason
		// are set only once removal has returned without throwing.
		container.internalRemoveElectricityNetwork(this);

		setAsDeleted(reason);

		// Returns the same, now deleted, instance.
		return this;
	}

	/**
	 * Only IllegalStateException from the assertions is wrapped in WorldValidationException; any
	 * other exception propagates unchanged.
	 */
	@Override
	public void assertValid(@NonNull World write) {
		try {
			// Checks against the given world run before any attribute check.
			assertValidForWorld(write);
			// Integer.MIN_VALUE is treated as the unfilled SET_AT_INIT marker for this int.
			SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, this.getAccessibilityNetworkId(), "accessibilityNetworkId value cannot be the reserved SET_AT_INIT value");
			SharedModelAssertions.assertNotNaN(this, this.getPowerAvailable(), "powerAvailable should not be NaN or Infinity");
			// Double.MIN_VALUE is the smallest positive double, not the most negative one, so only
			// that exact tiny value is rejected here; 0.0 and negatives pass this particular
			// check.
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getPowerAvailable(), "powerAvailable value cannot be the reserved SET_AT_INIT value");
			SharedModelAssertions.assertNotNaN(this, this.getPowerAvailableFromBatteries(), "powerAvailableFromBatteries should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getPowerAvailableFromBatteries(), "powerAvailableFromBatteries value cannot be the reserved SET_AT_INIT value");
			SharedModelAssertions.assertNotNaN(this, this.getPowerChargedLastTick(), "powerChargedLastTick should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getPowerChargedLastTick(), "powerChargedLastTick value cannot be the reserved SET_AT_INIT value");
			SharedModelAssertions.assertNotNaN(this, this.getPowerConsumedLastTick(), "powerConsumedLastTick should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getPowerConsumedLastTick(), "powerConsumedLastTick value cannot be the reserved SET_AT_INIT value");
			SharedModelAssertions.assertNotNaN(this, this.getPowerDemanded(), "powerDemanded should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getPowerDemanded(), "powerDemanded value cannot be the reserved SET_AT_INIT value");
			SharedModelAssertions.assertNotNaN(this, this.getPowerDischargedLastTick(), "powerDischargedLastTick should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getPowerDischargedLastTick(), "powerDischargedLastTick value cannot be the reserved SET_AT_INIT value");
			SharedModelAssertions.assertNotNaN(this, this.getPowerGeneratedLastTick(), "powerGeneratedLastTick should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getPowerGeneratedLastTick(), "powerGeneratedLastTick value cannot be the reserved SET_AT_INIT value");
			SharedModelAssertions.assertNotNaN(this, this.getPowerStored(), "powerStored should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getPowerStored(), "powerStored value cannot be the reserved SET_AT_INIT value");
			SharedModelAssertions.assertNotNaN(this, this.getTotalPowerStorable(), "totalPowerStorable should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getTotalPowerStorable(), "totalPowerStorable value cannot be the reserved SET_AT_INIT value");

			// The id is a long but must fall inside int bounds. The two bound helpers' names
			// suggest strict comparisons, which would also exclude Integer.MAX_VALUE and
			// Integer.MIN_VALUE themselves.
			SharedModelAssertions.assertLessThan(this, this.getId(), Integer.MAX_VALUE, "id: must be within the bounds of int");
			SharedModelAssertions.assertGreaterThan(this, this.getId(), Integer.MIN_VALUE, "id: must be within the bounds of int");
			// Despite the messages saying "positive", these six checks accept 0.0. Charged,
			// discharged and generated power are left without a lower bound.
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, this.getPowerAvailable(), 0.0, "powerAvailable: must be positive");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, this.getPowerAvailableFromBatteries(), 0.0, "powerAvailableFromBatteries: must be positive");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, this.getPowerDemanded(), 0.0, "powerDemanded: must be positive");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, this.getPowerConsumedLastTick(), 0.0, "powerConsumedLastTick: must be positive");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, this.getPowerStored(), 0.0, "powerStored: must be positive");
			SharedModelAssertions.assertGreaterThanOrEqualTo(this, this.getTotalPowerStorable(), 0.0, "totalPowerStorable: must be positive");
		} catch(IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}

	/**
	 * The world argument is not consulted; the only blocker is a previous deletion.
	 */
	protected void assertCanDelete(@NonNull World write) {
		if (hasBeenDeleted()) {
			// The message embeds toString(), so it lists every attribute of the network being
			// deleted.
			throw new WorldValidationException(SafeStringFormatter.stringFormat("cannot delete %s: already marked as deleted", this));
		}
		// no other blockers checked
	}

	@Override
	public int compareTo(ElectricityNetworkWriteImpl o) {
		// Long.compare avoids the overflow a subtraction of two long ids could produce. Its
		// ordering matches equals, which also compares ids only.
		return Long.compare(getId(), o.getId());
	}

	@SuppressWarnings("null")
	@Override
	public String toString() {
		// Output looks like
		// ElectricityNetwork[id=7,accessibilityNetworkId=-1,powerAvailable=0.0,...,totalPowerStorable=0.0],
		// with the id first and then the attributes in the same order as the named-attribute
		// methods.
		final StringBuffer buf = new StringBuffer();
		buf.append("ElectricityNetwork[id=").append(getId());
		buf.append(",accessibilityNetworkId=").append(getAccessibilityNetworkId());
		buf.append(",powerAvailable=").append(getPowerAvailable());
		buf.append(",powerAvailableFromBatteries=").append(getPowerAvailableFromBatteries());
		buf.append(",powerChargedLastTick=").append(getPowerChargedLastTick());
		buf.append(",powerConsumedLastTick=").append(getPowerConsumedLastTick());
		buf.append(",powerDemanded=").append(getPowerDemanded());
		buf.append(",powerDischargedLastTick=").append(getPowerDischargedLastTick());
		buf.append(",powerGeneratedLastTick=").append(getPowerGeneratedLastTick());
		buf.append(",powerStored=").append(getPowerStored());
		buf.append(",totalPowerStorable=").append(getTotalPowerStorable());
		buf.append("]");
		return buf.toString();
	}

	@SuppressWarnings("null")
	@NonNullByDefault
	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		// putUnique is used for each of the eleven keys. Values are boxed: id as Long,
		// accessibilityNetworkId as Integer, and the rest as Double.
		final RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("id", this.getId());
		buf.putUnique("accessibilityNetworkId", this.getAccessibilityNetworkId());
		buf.putUnique("powerAvailable", this.getPowerAvailable());
		buf.putUnique("powerAvailableFromBatteries", this.getPowerAvailableFromBatteries());
		buf.putUnique("powerChargedLastTick", this.getPowerChargedLastTick());
		buf.putUnique("powerConsumedLastTick", this.getPowerConsumedLastTick());
		buf.putUnique("powerDemanded", this.getPowerDemanded());
		buf.putUnique("powerDischargedLastTick", this.getPowerDischargedLastTick());
		buf.putUnique("powerGeneratedLastTick", this.getPowerGeneratedLastTick());
		buf.putUnique("powerStored", this.getPowerStored());
		buf.putUnique("totalPowerStorable", this.getTotalPowerStorable());
		return buf;
	}

	@NonNullByDefault
	@Override
	public boolean hasNamedAttribute(@NonNull String attributeName) {
		// Recognises the same eleven names as toNamedAttributesMap. This includes id, which can be
		// read but is rejected by setNamedAttribute.
		switch (attributeName) {
			case "id":
				return true;
			case "accessibilityNetworkId":
				return true;
			case "powerAvailable":
				return true;
			case "powerAvailableFromBatteries":
				return true;
			case "powerChargedLastTick":
				return true;
			case "powerConsumedLastTick":
				return true;
			case "powerDemanded":
				return true;
			case "powerDischargedLastTick":
				return true;
			case "powerGeneratedLastTick":
				return true;
			case "powerStored":
				return true;
			case "totalPowerStorable":
				return true;
			default:
				return false;
		}
	}

	@Override
	@NonNullByDefault
	public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
		// Unknown names throw instead of returning null, so any value returned is a boxed
		// primitive.
		switch (attributeName) {
			case "id":
				return getId();
			case "accessibilityNetworkId":
				return getAccessibilityNetworkId();
			case "powerAvailable":
				return getPowerAvailable();
			case "powerAvailableFromBatteries":
				return getPowerAvailableFromBatteries();
			case "powerChargedLastTick":
				return getPowerChargedLastTick();
			case "powerConsumedLastTick":
				return getPowerConsumedLastTick();
			case "powerDemanded":
				return getPowerDemanded();
			case "powerDischargedLastTick":
				return getPowerDischargedLastTick();
			case "powerGeneratedLastTick":
				return getPowerGeneratedLastTick();
			case "powerStored":
				return getPowerStored();
			case "totalPowerStorable":
				return getTotalPowerStorable();
			default:
				// getModelName() supplies "ElectricityNetwork" to the message.
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}

	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		// Returns primitive class objects such as double.class, while getNamedAttributeValue hands
		// back the boxed values.
		switch (attributeName) {
			case "id":
				return long.class;
			case "accessibilityNetworkId":
				return int.class;
			case "powerAvailable":
				return double.class;
			case "powerAvailableFromBatteries":
				return double.class;
			case "powerChargedLastTick":
				return double.class;
			case "powerConsumedLastTick":
				return double.class;
			case "powerDemanded":
				return double.class;
			case "powerDischargedLastTick":
				return double.class;
			case "powerGeneratedLastTick":
				return double.class;
			case "powerStored":
				return double.class;
			case "totalPowerStorable":
				return double.class;
			default:
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
		}
	}

	@SuppressWarnings("null")
	@Override
	public void setNamedAttribute(@NonNull String name, @Nullable Object value) {
		// The cast from Object unboxes, so the value must already be the exact wrapper type. An
		// Integer 5 for a double attribute, or a Long for accessibilityNetworkId, fails with
		// ClassCastException rather than being converted. Writes go through the typed setters, so
		// the modification counters update as usual.
		switch (name) {
			case "accessibilityNetworkId":
				// Null is rejected through NullUtils before the unboxing cast is reached.
				value = NullUtils.requireNonNull(value);
				setAccessibilityNetworkId((int) value);
				break;
			case "powerAvailable":
				value = NullUtils.requireNonNull(value);
				setPowerAvailable((double) value);
				break;
			case "powerAvailableFromBatteries":
				value = NullUtils.requireNonNull(value);
				setPowerAvailableFromBatteries((double) value);
				break;
			case "powerChargedLastTick":
				value = NullUtils.requireNonNull(value);
				setPowerChargedLastTick((double) value);
				break;
			case "powerConsumedLastTick":
				value = NullUtils.requireNonNull(value);
				setPowerConsumedLastTick((double) value);
				break;
			case "powerDemanded":
				value = NullUtils.requireNonNull(value);
				setPowerDemanded((double) value);
				break;
			case "powerDischargedLastTick":
				value = NullUtils.requireNonNull(value);
				setPowerDischargedLastTick((double) value);
				break;
			case "powerGeneratedLastTick":
				value = NullUtils.requireNonNull(value);
				setPowerGeneratedLastTick((double) value);
				break;
			case "powerStored":
				value = NullUtils.requireNonNull(value);
				setPowerStored((double) value);
				break;
			case "totalPowerStorable":
				value = NullUtils.requireNonNull(value);
				setTotalPowerStorable((double) value);
				break;
			default:
				// id has no case here, so trying to set it by name lands in this branch.
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", name, getModelName()));
		}
	}


	@Override
	public @NonNull String getModelName() {
		return "ElectricityNetwork";
	}

	@Override
	public @NonNull ElectricityNetworkWrite getSelfInstance() {
		return this;
	}

	/**
	 * The world given at construction, taken from SharedWorldObject; delete removes the network
	 * from this world.
	 */
	private @NonNull World getModelObjectContainer() {
		return getWorld();
	}



	/**
	 * A public int counting value-changing setter calls, raised only by incrementModificationCount
	 * in this class. It would wrap to negative after Integer.MAX_VALUE increments.
	 */
	public int modificationCount = 0;

	/**
	 * Returns the numeric value of the number of times this {@link ElectricityNetworkWrite} has been modified
	 */
	@Override
	public int internalGetModificationCount() {
		return this.modificationCount;
	}

	/**
	 * Increases the number of modifications this {@link ElectricityNetworkWrite} has undergone by one
	 */
	private void incrementModificationCount() {
		this.modificationCount++;
	}

	/**
	 * Counts the same setter calls as modificationCount, since every setter raises both counters
	 * together.
	 */
	public int lowerFrequencyModificationCount = 0;

	/**
	 * Returns the numeric value of the number of times this {@link ElectricityNetworkWrite} has been modified.
	 */
	@Override
	public int internalGetLowerFrequencyModificationCount() {
		return this.lowerFrequencyModificationCount;
	}

	/**
	 * Increases the number of lower frequency modifications this {@link ElectricityNetworkWrite} has undergone by one
	 */
	private void incrementLowerFrequencyModificationCount() {
		this.lowerFrequencyModificationCount++;
	}


	@Override
	public int hashCode() {
		// Java's % keeps the dividend's sign, so the hashed value lies in -22..22 and at most 45
		// distinct hash codes occur. Equal ids still give equal hashes, which keeps this
		// consistent with equals.
		return Objects.hash(getId() % 23);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison means an instance of a subclass never equals an
		// ElectricityNetworkWriteImpl, even with the same id.
		if (getClass() != obj.getClass())
			return false;
		ElectricityNetworkWriteImpl other = (ElectricityNetworkWriteImpl) obj;
		// Only the id is compared; two networks with the same id but different power figures are
		// equal.
		return getId() == other.getId();
	}

}
