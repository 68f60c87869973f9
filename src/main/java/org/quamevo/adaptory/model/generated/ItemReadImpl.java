/*
 * Immutable read-only view of one item, built by copying every field of an ItemWrite at
 * construction and then answering reads, lookups and validation from those copies plus the owning
 * world cell. Nullable fields come in triples: a plain getter, a has-check, and a require variant
 * that throws a NullPointerException naming the field and the item. The containing building is
 * stored only as an id and is resolved on demand through a BuildingsReadIterator, which defaults
 * to the buildings of the cell's own world; supply errands are found by scanning for errands whose
 * target id equals this item's id. assertValid checks the copied values and cross-object rules and
 * reports any IllegalStateException as a WorldValidationException. The same values also feed
 * toString, the named-attribute lookups and JSON output, while equality, ordering and hashing
 * depend on the id alone.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;
import java.util.Objects;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.ContainedItemContents;
import org.quamevo.adaptory.game.ItemExecState;
import org.quamevo.adaptory.game.ItemStateMachine;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.MeteorContents;
import org.quamevo.adaptory.game.StateMachineType;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.model.CustomItemSnapshot;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseItemDocs;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldCellSnapshot;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.model.SharedProgressableObject;
import org.quamevo.adaptory.world.serialize.SpecialWorldSerializer;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.json.BetterJsonWriter;
import org.quamevo.gdx.math.MoreMathUtils;
import org.quamevo.states.StateMachineConfig;

/**
 * Immutable read-only snapshot of an Item.
 */
@NonNullByDefault
public class ItemReadImpl extends SharedProgressableObject<@NonNull WorldCellSnapshot> implements CustomItemSnapshot, BaseItemDocs, ItemRead, Comparable<ItemReadImpl> {
	
	private final ItemType itemType;
	private final boolean buried;
	/**
	 * Nullable fields are kept as copied; the matching has and require methods are the way to tell
	 * an absent value from a present one.
	 */
	@Nullable private final ContainedItemContents containedItemContents;
	@Nullable private final WorldPoint destination;
	/**
	 * Holds the result of toImmutableCopy taken in the constructor, not the writer's own list
	 * object.
	 */
	@NonNull private final LogList logs;
	private final double mass;
	@Nullable @Deprecated private final MeteorContents meteorContents;
	private final float movementTilesPerGameSecond;
	private final boolean pawnAccessible;
	private final Element primaryElement;
	private final float progressDone;
	private final float progressLength;
	private final double reservedMass;
	@Nullable private final RuntimeState state;
	@Nullable private final ItemStateMachine stateMachine;
	private final double totalTemperature;
	private final int unburyCount;
	/**
	 * Id of the building the item is stored in; NULL_ID means the item is not stored in any
	 * building, so every building lookup below tests this first.
	 */
	private final long storedInsideBuildingId;
	
	/**
	 * Zero is reserved as "no reference", so no building can be referred to by id 0 from this
	 * field.
	 */
	public static final long NULL_ID = 0L;
	
	/**
	 * Public copies of the writer's counters, taken once at construction and exposed unchanged
	 * through the internalGet methods.
	 */
	public final int modificationCount;
	public final int lowerFrequencyModificationCount;
	
	/**
	 * The id and cell go to the superclass, which supplies getId, getX, getY and getCell; every
	 * other value is read from the writer once here, so later changes to the writer do not show up
	 * in this snapshot.
	 */
	public ItemReadImpl(final @NonNull WorldCellSnapshot cell, @NonNull ItemWrite copy) {
			super(cell, copy.getId());
			
			// Modification counts are copied from the source object.
			this.modificationCount = copy.internalGetModificationCount();
			
			this.lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();
			this.itemType = copy.getItemType();
			this.buried = copy.isBuried();
			this.containedItemContents = copy.getContainedItemContents();
			this.destination = copy.getDestination();
			// Taking an immutable copy makes the snapshot's log list a separate object from the
			// writer's list.
			this.logs = copy.getLogs().toImmutableCopy();
			this.mass = copy.getMass();
			this.meteorContents = copy.getMeteorContents();
			this.movementTilesPerGameSecond = copy.getMovementTilesPerGameSecond();
			this.pawnAccessible = copy.isPawnAccessible();
			this.primaryElement = copy.getPrimaryElement();
			this.progressDone = copy.getProgressDone();
			this.progressLength = copy.getProgressLength();
			this.reservedMass = copy.getReservedMass();
			this.state = copy.getState();
			this.stateMachine = copy.getStateMachine();
			this.totalTemperature = copy.getTotalTemperature();
			this.unburyCount = copy.getUnburyCount();
			this.storedInsideBuildingId = copy.getStoredInsideBuildingId();
	}
	
	@Override
	public @NonNull ItemType getLoadedType() {
		// Same value as getItemType, but fails with a message that names the model and this item
		// when the type is null.
		return NullUtils.requireNonNull("%s should not have a null loadedType: %s", getItemType(), getModelName(), this);
	}

	@Override
	public ItemType getItemType() {
		return this.itemType;
	}

	@Override
	public @NonNull ItemType requireItemType() {
		final ItemType itemType = this.itemType;
		if (itemType == null) {
			// The message names the field and includes toString of this item; the same pattern
			// repeats in every require method below.
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "itemType", this));
		}
		return itemType;
	}

	@Override
	public boolean hasItemType() {
		return this.itemType != null;
	}

	@Override
	public boolean isBuried() {
		return this.buried;
	}

	@Override
	public @Nullable ContainedItemContents getContainedItemContents() {
		return this.containedItemContents;
	}

	@Override
	public @NonNull ContainedItemContents requireContainedItemContents() {
		final @Nullable ContainedItemContents containedItemContents = this.containedItemContents;
		if (containedItemContents == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "containedItemContents", this));
		}
		return containedItemContents;
	}

	@Override
	public boolean hasContainedItemContents() {
		return this.containedItemContents != null;
	}

	@Override
	public @Nullable WorldPoint getDestination() {
		return this.destination;
	}

	@Override
	public @NonNull WorldPoint requireDestination() {
		final @Nullable WorldPoint destination = this.destination;
		if (destination == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "destination", this));
		}
		return destination;
	}

	@Override
	public boolean hasDestination() {
		return this.destination != null;
	}

	@Override
	public @NonNull LogList getLogs() {
		return this.logs;
	}

	@Override
	public @NonNull LogList requireLogs() {
		final @NonNull LogList logs = this.logs;
		if (logs == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "logs", this));
		}
		return logs;
	}

	public boolean hasLogs() {
		return this.logs != null;
	}

	@Override
	public double getMass() {
		return this.mass;
	}

	@Override
	public @Nullable MeteorContents getMeteorContents() {
		return this.meteorContents;
	}

	@Override
	public @NonNull MeteorContents requireMeteorContents() {
		final @Nullable MeteorContents meteorContents = this.meteorContents;
		if (meteorContents == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "meteorContents", this));
		}
		return meteorContents;
	}

	@Override
	public boolean hasMeteorContents() {
		return this.meteorContents != null;
	}

	@Override
	public float getMovementTilesPerGameSecond() {
		return this.movementTilesPerGameSecond;
	}

	@Override
	public boolean isPawnAccessible() {
		return this.pawnAccessible;
	}

	@Override
	public Element getPrimaryElement() {
		return this.primaryElement;
	}

	@Override
	public @NonNull Element requirePrimaryElement() {
		final Element primaryElement = this.primaryElement;
		if (primaryElement == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "primaryElement", this));
		}
		return primaryElement;
	}

	public boolean hasPrimaryElement() {
		return this.primaryElement != null;
	}

	@Override
	public float getProgressDone() {
		return this.progressDone;
	}

	@Override
	public float getProgressLength() {
		return this.progressLength;
	}

	@Override
	public double getReservedMass() {
		return this.reservedMass;
	}

	@Override
	public @Nullable RuntimeState getState() {
		return this.state;
	}

	@Override
	public @NonNull RuntimeState requireState() {
		final @Nullable RuntimeState state = this.state;
		if (state == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "state", this));
		}
		return state;
	}

	@Override
	public boolean hasState() {
		return this.state != null;
	}

	@Override
	public @Nullable ItemStateMachine getStateMachine() {
		return this.stateMachine;
	}

	@Override
	public @NonNull ItemStateMachine requireStateMachine() {
		final @Nullable ItemStateMachine stateMachine = this.stateMachine;
		if (stateMachine == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "stateMachine", this));
		}
		return stateMachine;
	}

	@Override
	public boolean hasStateMachine() {
		return this.stateMachine != null;
	}

	@Override
	public double getTotalTemperature() {
		return this.totalTemperature;
	}

	@Override
	public int getUnburyCount() {
		return this.unburyCount;
	}

	@Override
	public boolean hasStoredInsideBuilding() {
		return this.storedInsideBuildingId != NULL_ID;
	}
	@Override
	public boolean hasStoredInsideBuildingWithinIteratorBounds(@NonNull BuildingsReadIterator iterator) {
		return this.hasStoredInsideBuilding()
			&& iterator.hasIdWithinBounds(this.getStoredInsideBuildingId());
	}
	@Override
	public long getStoredInsideBuildingId() {
		return this.storedInsideBuildingId;
	}
	@Override
	public @Nullable BuildingRead getStoredInsideBuilding(@NonNull BuildingsReadIterator iterator) {
		if (!this.hasStoredInsideBuilding()) {
			return null;
		}
		return iterator.requireById("Item.storedInsideBuilding", this.getStoredInsideBuildingId());
	}
	@Override
	public @Nullable BuildingRead getStoredInsideBuilding() {
		// Builds a fresh iterator over the buildings of the cell's world, so the lookup always
		// uses the world this snapshot belongs to.
		BuildingsReadIterator newIterator = this.getWorld().getBuildings();
		return getStoredInsideBuilding(newIterator);
	}
	@Override
	public @NonNull BuildingRead requireStoredInsideBuilding(@NonNull BuildingsReadIterator iterator) {
		if (!this.hasStoredInsideBuilding()) {
			// An unset reference is reported as IndexOutOfBoundsException, the exception type that
			// assertValid catches for missing buildings.
			throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such storedInsideBuilding assigned to %s", this));
		}
		return iterator.requireById("Item.storedInsideBuilding", this.getStoredInsideBuildingId());
	}
	@Override
	public @NonNull BuildingRead requireStoredInsideBuilding() {
		BuildingsReadIterator newIterator = this.getWorld().getBuildings();
		return requireStoredInsideBuilding(newIterator);
	}
	
	@Override
	@SuppressWarnings("null")
	public boolean hasAnyTargetSupplyErrands() {
		// Visits every supply errand in the cell's world, so the cost grows with the number of
		// errands rather than with how many target this item.
		SupplyErrandsReadIterator temporaryIterator = new SupplyErrandsReadIterator(this.getWorld());
		return hasAnyTargetSupplyErrandsWithinIteratorBounds(temporaryIterator);
	}
	
	@Override
	@NonNullByDefault
	public boolean hasAnyTargetSupplyErrandsWithinIteratorBounds(SupplyErrandsReadIterator iterator) {
		// Stops at the first errand whose target id equals this item's id; an empty iterator gives
		// false.
		for (SupplyErrandRead item : iterator) {
			if (item.getTargetItemId() == this.getId()) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	@NonNullByDefault
	public SupplyErrandsReadIterator getAllTargetSupplyErrands(SupplyErrandsReadIterator iterator) {
		// ItemReadImpl.this is needed because inside the anonymous predicate plain this is the
		// predicate object; an errand matches only when its target id equals this item's id.
		return iterator.filterIntoNewIterator(new Predicate<SupplyErrandRead>() {
			@Override
			public boolean test(@NonNull SupplyErrandRead item) {
				return item.getTargetItemId() == ItemReadImpl.this.getId();
			}
		});
	}
	
	@Override
	@NonNullByDefault
	@SuppressWarnings("null")
	public SupplyErrandsReadIterator getAllTargetSupplyErrands() {
		SupplyErrandsReadIterator temporaryIterator = this.getWorld().getSupplyErrands();
		
		return getAllTargetSupplyErrands(temporaryIterator);
	}
	
	@Override
	public @Nullable StateMachineConfig<@NonNull ItemExecState> getStateMachineConfig() {
		// Delegates to the item type, so a null item type throws here instead of returning null.
		return this.requireItemType().getStateMachineConfig();
	}

	@Override
	public @NonNull StateMachineConfig<@NonNull ItemExecState> requireStateMachineConfig() {
	@Nullable StateMachineConfig<@NonNull ItemExecState> result = this.getStateMachineConfig();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "stateMachineConfig", this));
		}
		return result;
	}

	@Override
	public @NonNull StateMachineType getStateMachineType() {
		// The item type itself serves as the state machine type, so a null item type makes this
		// call throw.
		return this.requireItemType();
	}

	@Override
	public @NonNull StateMachineType requireStateMachineType() {
	@NonNull StateMachineType result = this.getStateMachineType();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "stateMachineType", this));
		}
		return result;
	}

	@Override
	public void assertValid(final @NonNull WorldSnapshot write) {
		// Every check runs inside this try so that any IllegalStateException raised below,
		// including the ones rethrown for missing buildings, reaches the caller as a
		// WorldValidationException; other exception types pass through unchanged.
		try {
		assertValidForWorld(write);
		
		// Validate the item type and logs.
		this.requireItemType().assertValid(write);
		this.requireLogs().assertValid(write);
		
		// Assert that all values are within their bounds or are not non-standard values.
		SharedModelAssertions.assertNotNaN(this, this.getMass(), "mass should not be NaN or Infinity");
		SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getMass(), "mass value cannot be the reserved SET_AT_INIT value");
		SharedModelAssertions.assertNotNaN(this, this.getMovementTilesPerGameSecond(), "movementTilesPerGameSecond should not be NaN or Infinity");
		SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, this.getMovementTilesPerGameSecond(), "movementTilesPerGameSecond value cannot be the reserved SET_AT_INIT value");
		SharedModelAssertions.assertNotNaN(this, this.getProgressDone(), "progressDone should not be NaN or Infinity");
		SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, this.getProgressDone(), "progressDone value cannot be the reserved SET_AT_INIT value");
		SharedModelAssertions.assertNotNaN(this, this.getProgressLength(), "progressLength should not be NaN or Infinity");
		SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, this.getProgressLength(), "progressLength value cannot be the reserved SET_AT_INIT value");
		SharedModelAssertions.assertNotNaN(this, this.getReservedMass(), "reservedMass should not be NaN or Infinity");
		SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getReservedMass(), "reservedMass value cannot be the reserved SET_AT_INIT value");
		SharedModelAssertions.assertNotNaN(this, this.getTotalTemperature(), "totalTemperature should not be NaN or Infinity");
		SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getTotalTemperature(), "totalTemperature value cannot be the reserved SET_AT_INIT value");
		SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, this.getUnburyCount(), "unburyCount value cannot be the reserved SET_AT_INIT value");
		// Together with the next line this bounds reservedMass to the range from 0 to mass; for
		// example mass 10.0 with reservedMass 3.0 passes, while reservedMass 12.0 or -1.0 fails.
		SharedModelAssertions.assertGreaterThanOrEqualTo(this, this.getReservedMass(), 0.0, "reservedMass: \"greaterThanOrEqualTo 0\"");
		SharedModelAssertions.assertLessThanOrEqualTo(this, this.getReservedMass(), this.mass, "reservedMass: \"lessThanOrEqualTo mass\"");
		// This scans all supply errands of the cell's world; if none targets this item, any
		// reserved mass at all is rejected, so 0.5 fails and only exactly 0.0 passes.
		if (!this.hasAnyTargetSupplyErrands()) {
			SharedModelAssertions.assertEquals(this, this.getReservedMass(), 0.0, "reservedMass: an item without supply errands must have no reserved mass");
		}
		// Building lookups here go through requireStoredInsideBuilding, which uses the cell's
		// world rather than the write argument; a dangling id raises IndexOutOfBoundsException,
		// which the catch turns into an IllegalStateException carrying the id.
		try {
		if (this.hasStoredInsideBuilding()) {
		// The building must exist, have a building type, and that type must allow storing items.
		SharedModelAssertions.assertIsTrue(this, this.requireStoredInsideBuilding().requireBuildingType().isCanStoreItems(), "requireStoredInsideBuilding().requireBuildingType().isCanStoreItems(): an item stored within a building can only be stored in buildings that can store items");
		}
		if (this.hasStoredInsideBuilding()) {
		SharedModelAssertions.assertEquals(this, this.requireStoredInsideBuilding().getPosition(), this.getPosition(), "requireStoredInsideBuilding().getPosition(): items stored within a building must be at the same position as that building");
		}
		} catch (IndexOutOfBoundsException e) {
		// With storedInsideBuildingId 42 and no building 42, the message reads
		// "Item.storedInsideBuilding reference is set to ID=42 but does not exist", followed by
		// this item, and the outer catch then wraps it.
		throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "Item", "storedInsideBuilding", this.storedInsideBuildingId, this), e);
		}
		// Mass must be strictly positive; the following check also requires that any mass
		// MoreMathUtils treats as basically zero be exactly 0.0.
		SharedModelAssertions.assertGreaterThan(this, this.getMass(), 0.0, "mass: \"greaterThan 0\"");
		if (MoreMathUtils.isBasicallyZero(this.getMass())) {
			SharedModelAssertions.assertEquals(this, this.getMass(), 0.0, "mass: basically zero mass must be exactly zero");
		}
		SharedModelAssertions.assertGreaterThanOrEqualTo(this, this.getTotalTemperature(), 0.0, "totalTemperature: \"greaterThanOrEqualTo 0\"");
		if (MoreMathUtils.isBasicallyZero(this.getTotalTemperature())) {
			SharedModelAssertions.assertEquals(this, this.getTotalTemperature(), 0.0, "totalTemperature: basically zero total temperature must be exactly zero");
		}
		// requireStateMachineType throws on a null item type; when the type carries a state
		// machine config, a null stateMachine fails the check.
		if (this.requireStateMachineType().hasStateMachineConfig()) {
			SharedModelAssertions.assertNotNull(this, this.getStateMachine(), "stateMachine: objects with a stateMachineConfig must have a non-null stateMachine");
		}
		// A present destination must be a valid point in the world passed to this method; when it
		// is absent, both progress values must hold exactly -1234.0f.
		if (this.getDestination() != null) {
			SharedModelAssertions.assertValidWorldPoint(this, this.getDestination(), write, "destination: progressable destination is out-of-bounds");
		}
		if (!this.hasDestination()) {
			SharedModelAssertions.assertEquals(this, this.getProgressDone(), -1234.0f, "progressDone: a progressable without a destination must not have a progress done");
		}
		if (!this.hasDestination()) {
			SharedModelAssertions.assertEquals(this, this.getProgressLength(), -1234.0f, "progressLength: a progressable without a destination must not have a progress length");
		}
		
		// Validate nested values and check that the referenced building exists.
		ItemType localItemType = this.getItemType();
		if (localItemType != null) {
		localItemType.assertValid(write);
		}
		@NonNull LogList localLogs = this.getLogs();
		if (localLogs != null) {
		localLogs.assertValid(write);
		}
		// Checks the reference only when an id is set, with the same IndexOutOfBoundsException to
		// IllegalStateException translation as the earlier building checks.
		if (this.storedInsideBuildingId != NULL_ID) {
		try {
		SharedModelAssertions.assertNotNull(this, this.requireStoredInsideBuilding(), "storedInsideBuilding reference must exist");
		} catch (IndexOutOfBoundsException e) {
		throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "Item", "storedInsideBuilding", this.storedInsideBuildingId, this), e);
		}
		}
		
		} catch (IllegalStateException e) {
		// Rethrow IllegalStateExceptions as WorldValidationExceptions.
		throw new WorldValidationException(e);
		}
	}
	
	@Override
	public int compareTo(ItemReadImpl o) {
		// Orders items by id alone, for example id 3 before id 7, so the ordering agrees with
		// equals.
		return Long.compare(this.getId(), o.getId());
	}
	
	@Override
	public String toString() {
		// The building is printed as its raw id, so toString never performs a world lookup,
		// including when it is called from inside require methods that are failing.
		StringBuffer buf = new StringBuffer();
		buf.append("Item[id=").append(getId());
		buf.append(",x=").append(getX()).append(",y=").append(getY());
		buf.append(",itemType=").append(getItemType());
		buf.append(",buried=").append(isBuried());
		buf.append(",containedItemContents=").append(getContainedItemContents());
		buf.append(",destination=").append(getDestination());
		buf.append(",logs=").append(getLogs());
		buf.append(",mass=").append(getMass());
		buf.append(",meteorContents=").append(getMeteorContents());
		buf.append(",movementTilesPerGameSecond=").append(getMovementTilesPerGameSecond());
		buf.append(",pawnAccessible=").append(isPawnAccessible());
		buf.append(",primaryElement=").append(getPrimaryElement());
		buf.append(",progressDone=").append(getProgressDone());
		buf.append(",progressLength=").append(getProgressLength());
		buf.append(",reservedMass=").append(getReservedMass());
		buf.append(",state=").append(getState());
		buf.append(",stateMachine=").append(getStateMachine());
		buf.append(",totalTemperature=").append(getTotalTemperature());
		buf.append(",unburyCount=").append(getUnburyCount());
		buf.append(",storedInsideBuilding=").append(getStoredInsideBuildingId());
		buf.append("]");
		return buf.toString();
	}
	
	@Override
	@NonNullByDefault
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		// Holds 21 entries: id, x and y, then every copied field including storedInsideBuildingId;
		// absent nullable fields are stored with a null value rather than left out.
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<@NonNull String, @Nullable Object>();
		buf.putUnique("id", getId());
		buf.putUnique("x", getX());
		buf.putUnique("y", getY());
		buf.putUnique("itemType", getItemType());
		buf.putUnique("buried", isBuried());
		buf.putUnique("containedItemContents", getContainedItemContents());
		buf.putUnique("destination", getDestination());
		buf.putUnique("logs", getLogs());
		buf.putUnique("mass", getMass());
		buf.putUnique("meteorContents", getMeteorContents());
		buf.putUnique("movementTilesPerGameSecond", getMovementTilesPerGameSecond());
		buf.putUnique("pawnAccessible", isPawnAccessible());
		buf.putUnique("primaryElement", getPrimaryElement());
		buf.putUnique("progressDone", getProgressDone());
		buf.putUnique("progressLength", getProgressLength());
		buf.putUnique("reservedMass", getReservedMass());
		buf.putUnique("state", getState());
		buf.putUnique("stateMachine", getStateMachine());
		buf.putUnique("totalTemperature", getTotalTemperature());
		buf.putUnique("unburyCount", getUnburyCount());
		buf.putUnique("storedInsideBuildingId", getStoredInsideBuildingId());
		return buf;
	}
	
	@NonNullByDefault
	@Override
	public boolean hasNamedAttribute(@NonNull String attributeName) {
		// Answers true for id, x, y and the seventeen field names listed below; any other name
		// falls to the default and returns false.
		switch(attributeName) {
			case "id":
			case "x":
			case "y":
				return true;
				
			case "itemType":
			case "buried":
			case "containedItemContents":
			case "destination":
			case "logs":
			case "mass":
			case "meteorContents":
			case "movementTilesPerGameSecond":
			case "pawnAccessible":
			case "primaryElement":
			case "progressDone":
			case "progressLength":
			case "reservedMass":
			case "state":
			case "stateMachine":
			case "totalTemperature":
			case "unburyCount":
				return true;
				
			default:
				return false;
		}
	}
	
	@NonNullByDefault
	@Override
	public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
		// Primitive values come back boxed, for example mass as a Double; an unknown name throws
		// IllegalArgumentException rather than returning null.
		switch(attributeName) {
			case "id":
				return getId();
			case "x":
				return getX();
			case "y":
				return getY();
				
			case "itemType":
				return getItemType();
			case "buried":
				return isBuried();
			case "containedItemContents":
				return getContainedItemContents();
			case "destination":
				return getDestination();
			case "logs":
				return getLogs();
			case "mass":
				return getMass();
			case "meteorContents":
				return getMeteorContents();
			case "movementTilesPerGameSecond":
				return getMovementTilesPerGameSecond();
			case "pawnAccessible":
				return isPawnAccessible();
			case "primaryElement":
				return getPrimaryElement();
			case "progressDone":
				return getProgressDone();
			case "progressLength":
				return getProgressLength();
			case "reservedMass":
				return getReservedMass();
			case "state":
				return getState();
			case "stateMachine":
				return getStateMachine();
			case "totalTemperature":
				return getTotalTemperature();
			case "unburyCount":
				return getUnburyCount();
				
			default:
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, this.getModelName()));
		}
	}
	
	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		// Primitive attributes report the primitive class, such as double.class for mass, so
		// callers must not expect the boxed class that getNamedAttributeValue returns.
		switch(attributeName) {
			case "id":
				return long.class;
			case "x":
				return int.class;
			case "y":
				return int.class;
			case "itemType":
				return ItemType.class;
			case "buried":
				return boolean.class;
			case "containedItemContents":
				return ContainedItemContents.class;
			case "destination":
				return WorldPoint.class;
			case "logs":
				return LogList.class;
			case "mass":
				return double.class;
			case "meteorContents":
				return MeteorContents.class;
			case "movementTilesPerGameSecond":
				return float.class;
			case "pawnAccessible":
				return boolean.class;
			case "primaryElement":
				return Element.class;
			case "progressDone":
				return float.class;
			case "progressLength":
				return float.class;
			case "reservedMass":
				return double.class;
			case "state":
				return RuntimeState.class;
			case "stateMachine":
				return ItemStateMachine.class;
			case "totalTemperature":
				return double.class;
			case "unburyCount":
				return int.class;
			
			default:
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, this.getModelName()));
		}
	}
	
	@Override
	public @NonNull String getModelName() {
		return "Item";
	}
	
	private @NonNull WorldCellReadPermissions getModelObjectContainer() {
		return this.getCell();
	}
	
	public @NonNull WorldSnapshot getWorld() {
		return this.getCell().getWorld();
	}
	
	@Override
	public @Nullable ItemRead getFrom(@NonNull final WorldSnapshot world) {
		// Looks up the item with this id in another snapshot; the result may be null when that
		// world has no such item.
		return world.getItems().getById(this.getId());
	}
	
	@Override
	@SuppressWarnings("null")
	public @NonNull ItemRead requireFrom(@NonNull final WorldSnapshot world) {
		return world.getItems().requireById(this.getId());
	}
	
	/**
	 * Same lookup against a mutable world, giving the writable item with this id.
	 */
	@Override
	public @Nullable ItemWrite getFrom(@NonNull final World world) {
		return world.getItems().getById(this.getId());
	}
	
	@Override
	@SuppressWarnings("null")
	public @NonNull ItemWrite requireFrom(@NonNull final World world) {
		return world.getItems().requireById(this.getId());
	}
	
	@Override
	@NonNullByDefault
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
		// Keys are written in a fixed order; nullable fields are written only when present, so an
		// absent one leaves out its key entirely rather than writing a null.
		writer.beginObject();
		
		writer.name("id").value(this.getId());
		writer.name("x").value(this.getX());
		writer.name("y").value(this.getY());
		
		// Item type, logs, primary element and the primitive fields are always written, so these
		// keys are present in every object this method produces.
		ItemType itemTypeValue = NullUtils.expectNonNull(this.getItemType());
		writer.name("itemType");
		itemTypeValue.serializeToJson(writer);
		
		boolean buriedValue = NullUtils.expectNonNull(this.isBuried());
		writer.name("buried");
		writer.value(buriedValue);
		
		if (this.getContainedItemContents() != null) {
			@Nullable ContainedItemContents containedItemContentsValue = NullUtils.expectNonNull(this.getContainedItemContents());
			writer.name("containedItemContents");
			containedItemContentsValue.serializeToJson(writer);
		}
		
		if (this.getDestination() != null) {
			@Nullable WorldPoint destinationValue = NullUtils.expectNonNull(this.getDestination());
			writer.name("destination");
			destinationValue.serializeToJson(writer);
		}
		
		@NonNull LogList logsValue = NullUtils.expectNonNull(this.getLogs());
		writer.name("logs");
		logsValue.serializeToJson(writer);
		
		double massValue = NullUtils.expectNonNull(this.getMass());
		writer.name("mass");
		writer.value(massValue);
		
		if (this.getMeteorContents() != null) {
			@Nullable MeteorContents meteorContentsValue = NullUtils.expectNonNull(this.getMeteorContents());
			writer.name("meteorContents");
			meteorContentsValue.serializeToJson(writer);
		}
		
		float movementValue = NullUtils.expectNonNull(this.getMovementTilesPerGameSecond());
		writer.name("movementTilesPerGameSecond");
		writer.value(movementValue);
		
		boolean pawnAccessibleValue = NullUtils.expectNonNull(this.isPawnAccessible());
		writer.name("pawnAccessible");
		writer.value(pawnAccessibleValue);
		
		Element primaryElementValue = NullUtils.expectNonNull(this.getPrimaryElement());
		writer.name("primaryElement");
		primaryElementValue.serializeToJson(writer);
		
		float progressDoneValue = NullUtils.expectNonNull(this.getProgressDone());
		writer.name("progressDone");
		writer.value(progressDoneValue);
		
		float progressLengthValue = NullUtils.expectNonNull(this.getProgressLength());
		writer.name("progressLength");
		writer.value(progressLengthValue);
		
		double reservedMassValue = NullUtils.expectNonNull(this.getReservedMass());
		writer.name("reservedMass");
		writer.value(reservedMassValue);
		
		if (this.getState() != null) {
			@Nullable RuntimeState stateValue = NullUtils.expectNonNull(this.getState());
			writer.name("state");
			// State and stateMachine are not written by their own methods; SpecialWorldSerializer
			// receives this item and the field name along with the value.
			SpecialWorldSerializer.serializeToJson(this, stateValue, "state", writer);
		}
		
		if (this.getStateMachine() != null) {
			@Nullable ItemStateMachine stateMachineValue = NullUtils.expectNonNull(this.getStateMachine());
			writer.name("stateMachine");
			SpecialWorldSerializer.serializeToJson(this, stateMachineValue, "stateMachine", writer);
		}
		
		double totalTemperatureValue = NullUtils.expectNonNull(this.getTotalTemperature());
		writer.name("totalTemperature");
		writer.value(totalTemperatureValue);
		
		int unburyCountValue = NullUtils.expectNonNull(this.getUnburyCount());
		writer.name("unburyCount");
		writer.value(unburyCountValue);
		
		// Written even when it equals NULL_ID, so the output always has this key.
		writer.name("storedInsideBuildingId").value(this.getStoredInsideBuildingId());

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
		// Hashes id modulo 23, so equal ids always give equal hashes; for example id 28 gives 28 %
		// 23 = 5 and Objects.hash(5L) = 31 + 5 = 36, the same as id 5.
		return Objects.hash(this.getId() % 23L);
	}
	
	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Demands the exact same class, so a subclass instance never equals an ItemReadImpl even
		// with the same id; otherwise equality depends on the id alone.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		ItemReadImpl other = (ItemReadImpl)obj;
		return this.getId() == other.getId();
	}
}
