/*
 * Holds a fixed snapshot of one electricity network, copied value by value from an
 * ElectricityNetworkWrite when a WorldSnapshot is built. The getters feed every other method.
 * assertValid checks the values against marker, NaN and sign rules. toString,
 * toNamedAttributesMap, the three named-attribute lookups and serializeToJson expose the same
 * eleven values (the id plus ten fields) under matching string keys. Identity rests on the id
 * alone, shared by compareTo, equals and hashCode, so two snapshots of the same network are equal
 * even when their power figures differ.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.CustomElectricityNetworkSnapshot;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseElectricityNetworkDocs;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.model.SharedWorldObject;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class ElectricityNetworkReadImpl extends SharedWorldObject<@NonNull WorldSnapshot>
		implements CustomElectricityNetworkSnapshot, BaseElectricityNetworkDocs,
			ElectricityNetworkRead, Comparable<ElectricityNetworkReadImpl> {
	/**
	 * Every field is final and primitive, set once in the constructor, so the instance cannot
	 * change after construction.
	 */
	private final int accessibilityNetworkId;
	
	private final double powerAvailable;
	
	private final double powerAvailableFromBatteries;
	
	private final double powerChargedLastTick;
	
	private final double powerConsumedLastTick;
	
	private final double powerDemanded;
	
	private final double powerDischargedLastTick;
	
	private final double powerGeneratedLastTick;
	
	private final double powerStored;
	
	private final double totalPowerStorable;
	
	
	public static final long NULL_ID = 0L;
	
	/**
	 * Public copies of the write object's counters at the moment of the snapshot, handed back
	 * unchanged by the internalGet methods further down.
	 */
	public final int modificationCount;
	public final int lowerFrequencyModificationCount;
	
	/**
	 * The id goes to the superclass and every other value is read through copy's getters. Because
	 * the values are primitives, later changes to copy don't reach this snapshot.
	 */
	public ElectricityNetworkReadImpl(@NonNull WorldSnapshot world, @NonNull ElectricityNetworkWrite copy) {
		super(world, copy.getId());
		
		this.modificationCount = copy.internalGetModificationCount();
		this.lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();
		
		
		this.accessibilityNetworkId = copy.getAccessibilityNetworkId();
		
		this.powerAvailable = copy.getPowerAvailable();
		
		this.powerAvailableFromBatteries = copy.getPowerAvailableFromBatteries();
		
		this.powerChargedLastTick = copy.getPowerChargedLastTick();
		
		this.powerConsumedLastTick = copy.getPowerConsumedLastTick();
		
		this.powerDemanded = copy.getPowerDemanded();
		
		this.powerDischargedLastTick = copy.getPowerDischargedLastTick();
		
		this.powerGeneratedLastTick = copy.getPowerGeneratedLastTick();
		
		this.powerStored = copy.getPowerStored();
		
		this.totalPowerStorable = copy.getTotalPowerStorable();
		
	}
	
	
	@Override
	public int getAccessibilityNetworkId() {
		return accessibilityNetworkId;
	}
	
	@Override
	public double getPowerAvailable() {
		return powerAvailable;
	}
	
	@Override
	public double getPowerAvailableFromBatteries() {
		return powerAvailableFromBatteries;
	}
	
	@Override
	public double getPowerChargedLastTick() {
		return powerChargedLastTick;
	}
	
	@Override
	public double getPowerConsumedLastTick() {
		return powerConsumedLastTick;
	}
	
	@Override
	public double getPowerDemanded() {
		return powerDemanded;
	}
	
	@Override
	public double getPowerDischargedLastTick() {
		return powerDischargedLastTick;
	}
	
	@Override
	public double getPowerGeneratedLastTick() {
		return powerGeneratedLastTick;
	}
	
	@Override
	public double getPowerStored() {
		return powerStored;
	}
	
	@Override
	public double getTotalPowerStorable() {
		return totalPowerStorable;
	}
	
	@Override
	public void assertValid(@NonNull WorldSnapshot write) {
		// The world-level check runs before the per-field checks. Any IllegalStateException raised
		// by them is rethrown as WorldValidationException, so callers handle a single exception
		// type.
		try {
			assertValidForWorld(write);
			
			// Integer.MIN_VALUE for the int field, and Double.MIN_VALUE (the smallest positive
			// double, 4.9e-324) for the doubles, serve as markers for a value never set; a real
			// value equal to them is rejected.
			SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, getAccessibilityNetworkId(),
					"accessibilityNetworkId value cannot be the reserved SET_AT_INIT value");
			
			SharedModelAssertions.assertNotNaN(this, getPowerAvailable(),
					"powerAvailable should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, getPowerAvailable(),
							"powerAvailable value cannot be the reserved SET_AT_INIT value");
			
			SharedModelAssertions.assertNotNaN(this, getPowerAvailableFromBatteries(),
					"powerAvailableFromBatteries should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, getPowerAvailableFromBatteries(),
							"powerAvailableFromBatteries value cannot be the reserved SET_AT_INIT value");
			
			SharedModelAssertions.assertNotNaN(this, getPowerChargedLastTick(),
					"powerChargedLastTick should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, getPowerChargedLastTick(),
							"powerChargedLastTick value cannot be the reserved SET_AT_INIT value");
			
			SharedModelAssertions.assertNotNaN(this, getPowerConsumedLastTick(),
					"powerConsumedLastTick should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, getPowerConsumedLastTick(),
							"powerConsumedLastTick value cannot be the reserved SET_AT_INIT value");
			
			SharedModelAssertions.assertNotNaN(this, getPowerDemanded(),
					"powerDemanded should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, getPowerDemanded(),
							"powerDemanded value cannot be the reserved SET_AT_INIT value");
			
			SharedModelAssertions.assertNotNaN(this, getPowerDischargedLastTick(),
					"powerDischargedLastTick should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, getPowerDischargedLastTick(),
							"powerDischargedLastTick value cannot be the reserved SET_AT_INIT value");
			
			SharedModelAssertions.assertNotNaN(this, getPowerGeneratedLastTick(),
					"powerGeneratedLastTick should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, getPowerGeneratedLastTick(),
							"powerGeneratedLastTick value cannot be the reserved SET_AT_INIT value");
			
			SharedModelAssertions.assertNotNaN(this, getPowerStored(),
					"powerStored should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, getPowerStored(),
							"powerStored value cannot be the reserved SET_AT_INIT value");
			
			SharedModelAssertions.assertNotNaN(this, getTotalPowerStorable(),
					"totalPowerStorable should not be NaN or Infinity");
			SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, getTotalPowerStorable(),
							"totalPowerStorable value cannot be the reserved SET_AT_INIT value");
			
			
			
			// The long id must fit the int range; both bounds are passed as double. For example,
			// an id of 3000000000 fails this first check.
			SharedModelAssertions.assertLessThan(this, getId(), (double) Integer.MAX_VALUE,
					"id: must be within the bounds of int");
			
			SharedModelAssertions.assertGreaterThan(this, getId(), (double) Integer.MIN_VALUE,
					"id: must be within the bounds of int");
			
			// The lower bound of 0 is inclusive and covers only these six values: 0.0 passes and
			// -0.5 fails. Charge, discharge and generation per tick are checked only for NaN and
			// the marker value.
			SharedModelAssertions.assertGreaterThanOrEqualTo(this,
					getPowerAvailable(), 0, "powerAvailable: must be positive");
			
			SharedModelAssertions.assertGreaterThanOrEqualTo(this,
					getPowerAvailableFromBatteries(), 0, "powerAvailableFromBatteries: must be positive");
			
			SharedModelAssertions.assertGreaterThanOrEqualTo(this,
					getPowerDemanded(), 0, "powerDemanded: must be positive");
			
			SharedModelAssertions.assertGreaterThanOrEqualTo(this,
					getPowerConsumedLastTick(), 0, "powerConsumedLastTick: must be positive");
			
			SharedModelAssertions.assertGreaterThanOrEqualTo(this,
					getPowerStored(), 0, "powerStored: must be positive");
			
			SharedModelAssertions.assertGreaterThanOrEqualTo(this,
					getTotalPowerStorable(), 0, "totalPowerStorable: must be positive");
		}
		catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}
	}
	
	@Override
	public int compareTo(ElectricityNetworkReadImpl o) {
		// Ordering uses the id alone, which matches equals: two snapshots compare as 0 exactly
		// when they are equal.
		return Long.compare(this.getId(), o.getId());
	}
	
	
	@Override
	public String toString() {
		// Output lists the id and the ten fields in declaration order, for example
		// ElectricityNetwork[id=7,accessibilityNetworkId=2,powerAvailable=0.0,...].
		StringBuffer buf = new StringBuffer();
		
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
	
	@NonNullByDefault
	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		// putUnique is given eleven distinct keys, the same set that hasNamedAttribute accepts;
		// the primitive values are boxed on insertion.
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		
		buf.putUnique("id", getId());
		buf.putUnique("accessibilityNetworkId", getAccessibilityNetworkId());
		buf.putUnique("powerAvailable", getPowerAvailable());
		buf.putUnique("powerAvailableFromBatteries", getPowerAvailableFromBatteries());
		buf.putUnique("powerChargedLastTick", getPowerChargedLastTick());
		buf.putUnique("powerConsumedLastTick", getPowerConsumedLastTick());
		buf.putUnique("powerDemanded", getPowerDemanded());
		buf.putUnique("powerDischargedLastTick", getPowerDischargedLastTick());
		buf.putUnique("powerGeneratedLastTick", getPowerGeneratedLastTick());
		buf.putUnique("powerStored", getPowerStored());
		buf.putUnique("totalPowerStorable", getTotalPowerStorable());
		
		return buf;
	}
	
	@NonNullByDefault
	@Override
	public boolean hasNamedAttribute(@NonNull String attributeName) {
		// A switch on a null String throws NullPointerException. Keep these cases in step with
		// getNamedAttributeValue, getNamedAttributeType, toNamedAttributesMap and serializeToJson
		// when adding a field.
		switch (attributeName) {
			case "id":   return true;
			case "accessibilityNetworkId":  return true;
			case "powerAvailable":  return true;
			case "powerAvailableFromBatteries":  return true;
			case "powerChargedLastTick":  return true;
			case "powerConsumedLastTick":  return true;
			case "powerDemanded":  return true;
			case "powerDischargedLastTick":  return true;
			case "powerGeneratedLastTick":  return true;
			case "powerStored":  return true;
			case "totalPowerStorable":  return true;
			default:     return false;
		}
	}
	
	@NonNullByDefault
	@Override
	public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
		switch (attributeName) {
			case "id":   return getId();
			case "accessibilityNetworkId":  return getAccessibilityNetworkId();
			case "powerAvailable":  return getPowerAvailable();
			case "powerAvailableFromBatteries":  return getPowerAvailableFromBatteries();
			case "powerChargedLastTick":  return getPowerChargedLastTick();
			case "powerConsumedLastTick":  return getPowerConsumedLastTick();
			case "powerDemanded":  return getPowerDemanded();
			case "powerDischargedLastTick":  return getPowerDischargedLastTick();
			case "powerGeneratedLastTick":  return getPowerGeneratedLastTick();
			case "powerStored":  return getPowerStored();
			case "totalPowerStorable":  return getTotalPowerStorable();
			default:
				// An unknown name fails with the model name in the message, for example "no such
				// attribute 'voltage' in ElectricityNetwork". hasNamedAttribute can be used first
				// to avoid the exception.
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s",
								attributeName, getModelName()));
		}
	}
	
	/**
	 * "id" is reported as long here, in step with hasNamedAttribute and
	 * getNamedAttributeValue, which both accept "id".
	 */
	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		// The types match the getters' primitive return types, so callers can unbox results of
		// getNamedAttributeValue accordingly.
		switch (attributeName) {
			case "id": return long.class;
			case "accessibilityNetworkId": return int.class;
			case "powerAvailable": return double.class;
			case "powerAvailableFromBatteries": return double.class;
			case "powerChargedLastTick": return double.class;
			case "powerConsumedLastTick": return double.class;
			case "powerDemanded": return double.class;
			case "powerDischargedLastTick": return double.class;
			case "powerGeneratedLastTick": return double.class;
			case "powerStored": return double.class;
			case "totalPowerStorable": return double.class;
			default:
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s",
								attributeName, getModelName()));
		}
	}
	
	
	@Override
	public @NonNull String getModelName() {
		// This name also appears in the error messages of the attribute lookups above.
		return "ElectricityNetwork";
	}
	
	
	@SuppressWarnings("null")
	private@NonNull WorldSnapshot getModelObjectContainer() {
		return getWorld();
	}
	
	@NonNullByDefault
	@Override
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
		// Writes one JSON object with id first and then the ten fields in fixed order. The keys
		// match those read by ElectricityNetworkSingleAttributes.newInstance, which skips id as an
		// unknown key.
		writer.beginObject();
		
		writer.name("id").value(getId());
		
		int accessibilityNetworkIdValue =
					NullUtils.expectNonNull(getAccessibilityNetworkId());
		
		writer.name("accessibilityNetworkId");
		writer.value(accessibilityNetworkIdValue);
		double powerAvailableValue =
					NullUtils.expectNonNull(getPowerAvailable());
		
		writer.name("powerAvailable");
		writer.value(powerAvailableValue);
		double powerAvailableFromBatteriesValue =
					NullUtils.expectNonNull(getPowerAvailableFromBatteries());
		
		writer.name("powerAvailableFromBatteries");
		writer.value(powerAvailableFromBatteriesValue);
		double powerChargedLastTickValue =
					NullUtils.expectNonNull(getPowerChargedLastTick());
		
		writer.name("powerChargedLastTick");
		writer.value(powerChargedLastTickValue);
		double powerConsumedLastTickValue =
					NullUtils.expectNonNull(getPowerConsumedLastTick());
		
		writer.name("powerConsumedLastTick");
		writer.value(powerConsumedLastTickValue);
		double powerDemandedValue =
					NullUtils.expectNonNull(getPowerDemanded());
		
		writer.name("powerDemanded");
		writer.value(powerDemandedValue);
		double powerDischargedLastTickValue =
					NullUtils.expectNonNull(getPowerDischargedLastTick());
		
		writer.name("powerDischargedLastTick");
		writer.value(powerDischargedLastTickValue);
		double powerGeneratedLastTickValue =
					NullUtils.expectNonNull(getPowerGeneratedLastTick());
		
		writer.name("powerGeneratedLastTick");
		writer.value(powerGeneratedLastTickValue);
		double powerStoredValue =
					NullUtils.expectNonNull(getPowerStored());
		
		writer.name("powerStored");
		writer.value(powerStoredValue);
		double totalPowerStorableValue =
					NullUtils.expectNonNull(getTotalPowerStorable());
		
		writer.name("totalPowerStorable");
		writer.value(totalPowerStorableValue);
		
		writer.endObject();
	}
	
	@Override
	public int internalGetModificationCount() {
		// Returns the value captured from the write object in the constructor; it never changes
		// afterwards.
		return modificationCount;
	}
	
	@Override
	public int internalGetLowerFrequencyModificationCount() {
		return lowerFrequencyModificationCount;
	}
	
	@Override
	public int hashCode() {
		// only the id takes part, folded into 23 buckets
		return Objects.hash(this.getId() % 23L);
	}
	
	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means an instance of a subclass never equals one of this class,
		// even with the same id.
		if (getClass() != obj.getClass())
			return false;
		
		@SuppressWarnings("null")
		@NonNull ElectricityNetworkReadImpl other = (ElectricityNetworkReadImpl) obj;
		
		// Only the id is compared, not the power values.
		return this.getId() == other.getId();
	}
}
