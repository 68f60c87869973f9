/*
 * Holds the mutable state of one item placed in a world cell: its type, mass and reserved mass,
 * temperature, movement destination and progress, runtime state and state machine, and an id-based
 * link to a building that stores it. Construction copies an attribute bundle, settles state and
 * state machine through ResolvesAfterInit resolvers or the INIT fallbacks, and then registers the
 * item with its cell's world. Most setters compare the old and new value and bump modification
 * counters only on a change; mass changes instead mark the chunk's item mass as changed. Supply
 * errands and the storing building are found by scanning world iterators by id. assertValid and
 * assertCanDelete turn failed invariants into WorldValidationException, and a name-keyed attribute
 * API mirrors the fields for generic reads and writes.
 */
package org.quamevo.adaptory.model.generated;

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
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.gdx.StateChangeReason;
import org.quamevo.adaptory.model.CustomItemWrite;
import org.quamevo.adaptory.model.ResolvesAfterInit;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseItemDocs;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCell;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.adaptory.world.generated.WorldChunk;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.model.SharedProgressableObject;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.math.MoreMathUtils;
import org.quamevo.states.StateMachineConfig;

/**
 * INTERNALLY GENERATED, SHOULD NOT BE EDITED
 */
@NonNullByDefault
public class ItemWriteImpl extends SharedProgressableObject<@NonNull WorldCell> implements
CustomItemWrite, BaseItemDocs,
ItemWrite,
 Comparable<ItemWriteImpl> {

  private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;

  /**
   * May be null, as hasItemType and requireItemType allow for; the state machine type and config
   * are both derived from it, so those lookups throw NullPointerException while it is unset.
   */
  private ItemType itemType;

  private boolean buried;

  /**
   * Optional contents; the setter compares with Objects.equals, so assigning an equal but distinct
   * instance is not counted as a modification.
   */
  private @Nullable ContainedItemContents containedItemContents;

  private @Nullable WorldPoint destination;

  /**
   * Declared non-null; assertValid calls its assertValid against the world being checked.
   */
  private @NonNull LogList logs;

  /**
   * Must be strictly greater than 0 when validated; Double.MIN_VALUE is reserved as the
   * SET_AT_INIT marker and is rejected by assertValid.
   */
  private double mass;

  @Deprecated
  private @Nullable MeteorContents meteorContents;

  private float movementTilesPerGameSecond;

  private boolean pawnAccessible;

  private Element primaryElement;

  /**
   * Must equal the sentinel -1234f whenever destination is null; Float.MIN_VALUE is the reserved
   * SET_AT_INIT marker.
   */
  private float progressDone;

  /**
   * Same rules as progressDone: -1234f without a destination, and never Float.MIN_VALUE once
   * validated.
   */
  private float progressLength;

  /**
   * Kept within 0..mass and forced to exactly 0 when no supply errand targets this item; for
   * example mass 10 with reservedMass 3 and no errands fails validation.
   */
  private double reservedMass;

  /**
   * Set during construction from the attributes, a resolver, or the "INIT" runtime state when a
   * state machine exists.
   */
  private @Nullable RuntimeState state;

  /**
   * Non-null whenever the item type has a state machine config, which assertValid checks.
   */
  private @Nullable ItemStateMachine stateMachine;

  /**
   * Never negative once validated, and a value that MoreMathUtils treats as basically zero must be
   * exactly 0.
   */
  private double totalTemperature;

  /**
   * Integer.MIN_VALUE is the reserved SET_AT_INIT marker and fails validation.
   */
  private int unburyCount;

  /**
   * Id of the building that stores this item, or NULL_ID when none; the building object is looked
   * up from a buildings iterator on each access rather than held directly.
   */
  private long storedInsideBuildingId;

  /**
   * Id value meaning "no building"; hasStoredInsideBuilding and setStoredInsideBuilding(null) both
   * rely on it.
   */
  public static final long NULL_ID = 0L;

  @Deprecated
  public ItemWriteImpl(@NonNull WorldCell cell, ItemSingleAttributes attributes) {
    // Draws a fresh id from IdGenerator and delegates to the protected constructor.
    this(cell, IdGenerator.next(), attributes);
  }

  @Deprecated
  public ItemWriteImpl(@NonNull WorldCellWritePermissions cell, ItemSingleAttributes attributes) {
    // Converts the permission view to its WorldCell with forceCastToWorldCell and takes a fresh
    // id.
    this(WorldCell.forceCastToWorldCell(cell), IdGenerator.next(), attributes);
  }

  @Deprecated
  public ItemWriteImpl(@NonNull WorldCellWritePermissions cell, long id,
      ItemSingleAttributes attributes) {
    // Same conversion as above but keeps the caller's id, so the caller must make sure it is not
    // already in use.
    this(WorldCell.forceCastToWorldCell(cell), id, attributes);
  }

  /**
   * Field assignment order matters here: state is computed before stateMachine is assigned,
   * resolvers run only after every plain field is set, and the item is added to the world last so
   * the world never sees a half-built item.
   */
  protected ItemWriteImpl(@NonNull WorldCell cell, long id, ItemSingleAttributes attributes) {
     super(cell, id);
     // Clears the cell's ignore-simulation flag so the cell holding this item takes part in
     // simulation.
     cell.setIgnoreSimulation(false);
    itemType = attributes.itemType;
    buried = attributes.buried;
    containedItemContents = attributes.containedItemContents;
    destination = attributes.destination;
    logs = attributes.logs;
    mass = attributes.mass;
    meteorContents = attributes.meteorContents;
    movementTilesPerGameSecond = attributes.movementTilesPerGameSecond;
    pawnAccessible = attributes.pawnAccessible;
    primaryElement = attributes.primaryElement;
    progressDone = attributes.progressDone;
    progressLength = attributes.progressLength;
    reservedMass = attributes.reservedMass;

    if (attributes.useInitialiserForState) {
      // At this point stateMachine is not yet assigned, so hasStateMachine() reads null and this
      // yields null; the fallback after resolving repeats the check once stateMachine is set.
      state = hasStateMachine() ? requireRuntimeState("INIT") : null;
    } else {
      state = attributes.state;
    }

    if (attributes.useInitialiserForStateMachine) {
      stateMachine = requireStateMachineType().hasStateMachineConfig() ? newStateMachine() : null;
    } else {
      stateMachine = attributes.stateMachine;
    }

    totalTemperature = attributes.totalTemperature;
    unburyCount = attributes.unburyCount;
    storedInsideBuildingId = attributes.storedInsideBuildingId;

    // A state that implements ResolvesAfterInit is a placeholder that can only be turned into the
    // real state with a fully populated item, which is why this runs after all attributes are
    // copied.
    if (state != null && state instanceof ResolvesAfterInit) {
      @SuppressWarnings("unchecked")
      ResolvesAfterInit<ItemWrite, RuntimeState> resolver = (ResolvesAfterInit<ItemWrite, RuntimeState>)
          NullUtils.expectConcurrentNonNull(state);
      // The resolver may return null, in which case the fallback below assigns the INIT state if a
      // state machine exists.
      state = resolver.resolve((ItemWrite) this);
    }

    if (stateMachine != null && stateMachine instanceof ResolvesAfterInit) {
      @SuppressWarnings("unchecked")
      ResolvesAfterInit<ItemWrite, ItemStateMachine> resolver = (ResolvesAfterInit<ItemWrite, ItemStateMachine>)
          NullUtils.expectConcurrentNonNull(stateMachine);
      // Same placeholder mechanism for the state machine; a null result is again handled by the
      // fallback.
      stateMachine = resolver.resolve((ItemWrite) this);
    }

    // Fall back to the initialisers for anything still unset after resolving

    if (state == null) {
      // Now hasStateMachine() sees the assigned or resolved machine, so an item with a machine
      // starts in the "INIT" runtime state.
      state = hasStateMachine() ? requireRuntimeState("INIT") : null;
    }

    if (stateMachine == null) {
      stateMachine = requireStateMachineType().hasStateMachineConfig() ? newStateMachine() : null;
    }

    // Registration comes last so the world's item index receives the item with its final state and
    // machine.
    cell.getWorld().internalAddItem(this);
  }

  /**
   * Returns the item type, which must not be null.
   */
  @Override
  public @NonNull ItemType getLoadedType() {
    // Unlike getItemType, never returns null: an unset type throws with the model name and this
    // item in the message.
    return NullUtils
        .requireNonNull("%s should not have a null loadedType: %s", getItemType(), getModelName(), this);
  }

  /**
   * Marks the items of this item's chunk as having been changed.
   */
  private void markItemsAsChanged() {
    // Uses the chunk of the current cell, so callers that move the item must call it before and
    // after changing cells to mark both chunks.
    WorldChunk chunk = getCell().getChunk();
    chunk.getWorld().getChangeLayerManager().markItemsAsChanged(chunk);
  }

  /**
   * Marks the item mass of this item's chunk as having been changed.
   */
  private void markItemsMassAsChanged() {
    // Signals the world's change-layer manager that item mass in this chunk changed; only setMass
    // calls it.
    WorldChunk chunk = getCell().getChunk();
    chunk.getWorld().getChangeLayerManager().markItemsMassAsChanged(chunk);
  }

  @Override
  public ItemType getItemType() {
    return itemType;
  }

  /**
   * Compares with Objects.equals before assigning, so setting the same type again leaves both
   * counters untouched; a real change bumps both.
   */
  @Override
  public void setItemType(ItemType itemType) {
    boolean changed = !Objects.equals(this.itemType, itemType);
    this.itemType = itemType;
    if (changed) {
      incrementModificationCount();
      incrementLowerFrequencyModificationCount();
    }
  }

  @Override
  public @NonNull ItemType requireItemType() {
    // Copies the field into a local before the null check, the same pattern every require method
    // here follows.
    ItemType itemTypeTemp = itemType;
    if (itemTypeTemp == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "itemType", this));
    }
    return itemTypeTemp;
  }

  @Override
  public boolean hasItemType() {
    return itemType != null;
  }

  @Override
  public boolean isBuried() {
    return buried;
  }

  @Override
  public void setBuried(boolean buried) {
    // Boolean setters use == to detect change; true to true counts as no change.
    boolean changed = this.buried != buried;
    this.buried = buried;
    if (changed) {
      incrementModificationCount();
      incrementLowerFrequencyModificationCount();
    }
  }

  @Override
  public @Nullable ContainedItemContents getContainedItemContents() {
    return containedItemContents;
  }

  @Override
  public void setContainedItemContents(@Nullable ContainedItemContents containedItemContents) {
    // Objects.equals treats null to null as unchanged and null to a value as changed.
    boolean changed = !Objects.equals(this.containedItemContents, containedItemContents);
    this.containedItemContents = containedItemContents;
    if (changed) {
      incrementModificationCount();
      incrementLowerFrequencyModificationCount();
    }
  }

  @Override
  public @NonNull ContainedItemContents requireContainedItemContents() {
    @Nullable ContainedItemContents containedItemContentsTemp = containedItemContents;
    if (containedItemContentsTemp == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "containedItemContents", this));
    }
    return containedItemContentsTemp;
  }

  @Override
  public boolean hasContainedItemContents() {
    return containedItemContents != null;
  }

  @Override
  public @Nullable WorldPoint getDestination() {
    return destination;
  }

  @Override
  public void setDestination(@Nullable WorldPoint destination) {
    // A change of destination bumps both counters; progressDone and progressLength are not reset
    // here, so callers must keep them at -1234f when clearing the destination.
    boolean changed = !Objects.equals(this.destination, destination);
    this.destination = destination;
    if (changed) {
      incrementModificationCount();
      incrementLowerFrequencyModificationCount();
    }
  }

  @Override
  public @NonNull WorldPoint requireDestination() {
    @Nullable WorldPoint destinationTemp = destination;
    if (destinationTemp == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "destination", this));
    }
    return destinationTemp;
  }

  @Override
  public boolean hasDestination() {
    return destination != null;
  }

  @Override
  public @NonNull LogList getLogs() {
    return logs;
  }

  /**
   * Both counters move only when the new list is not equal to the old one by its own equals.
   */
  @Override
  public void setLogs(@NonNull LogList logs) {
    boolean changed = !Objects.equals(this.logs, logs);
    this.logs = logs;
    if (changed) {
      incrementModificationCount();
      incrementLowerFrequencyModificationCount();
    }
  }

  @Override
  public @NonNull LogList requireLogs() {
    // The field is annotated non-null, yet the check still guards against it being unset, for
    // example before construction finishes.
    @NonNull LogList logsTemp = logs;
    if (logsTemp == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "logs", this));
    }
    return logsTemp;
  }

  public boolean hasLogs() {
    return logs != null;
  }

  /**
   * The current mass of this item.
   * See also: {@link #getReservedMass()}
   */
  @Override
  public double getMass() {
    return mass;
  }

  /**
   * Sets the current mass of this item, marking the chunk's item mass as changed.
   * See also: {@link #getReservedMass()}
   */
  @Override
  public void setMass(double mass) {
    // Uses exact == on doubles, so 5.0 to 5.0 is no change but 5.0 to 5.000001 is; a change bumps
    // only the main counter plus the chunk mass mark, not the lower-frequency counter.
    boolean changed = this.mass != mass;
    this.mass = mass;
    if (changed) {
      incrementModificationCount();
      markItemsMassAsChanged();
    }
  }

  @Override
  public @Nullable MeteorContents getMeteorContents() {
    return meteorContents;
  }

  @Override
  public void setMeteorContents(@Nullable MeteorContents meteorContents) {
    boolean changed = !Objects.equals(this.meteorContents, meteorContents);
    this.meteorContents = meteorContents;
    if (changed) {
      incrementModificationCount();
      incrementLowerFrequencyModificationCount();
    }
  }

  @Override
  public @NonNull MeteorContents requireMeteorContents() {
    @Nullable MeteorContents meteorContentsTemp = meteorContents;
    if (meteorContentsTemp == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "meteorContents", this));
    }
    return meteorContentsTemp;
  }

  @Override
  public boolean hasMeteorContents() {
    return meteorContents != null;
  }

  @Override
  public float getMovementTilesPerGameSecond() {
    return movementTilesPerGameSecond;
  }

  @Override
  public void setMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
    // Exact float comparison; any difference, however small, bumps both counters.
    boolean changed = this.movementTilesPerGameSecond != movementTilesPerGameSecond;
    this.movementTilesPerGameSecond = movementTilesPerGameSecond;
    if (changed) {
      incrementModificationCount();
      incrementLowerFrequencyModificationCount();
    }
  }

  @Override
  public boolean isPawnAccessible() {
    return pawnAccessible;
  }

  @Override
  public void setPawnAccessible(boolean pawnAccessible) {
    boolean changed = this.pawnAccessible != pawnAccessible;
    this.pawnAccessible = pawnAccessible;
    if (changed) {
      incrementModificationCount();
      incrementLowerFrequencyModificationCount();
    }
  }

  @Override
  public Element getPrimaryElement() {
    return primaryElement;
  }

  @Override
  public void setPrimaryElement(Element primaryElement) {
    // Element is compared with Objects.equals; a change bumps both counters.
    boolean changed = !Objects.equals(this.primaryElement, primaryElement);
    this.primaryElement = primaryElement;
    if (changed) {
      incrementModificationCount();
      incrementLowerFrequencyModificationCount();
    }
  }

  @Override
  public @NonNull Element requirePrimaryElement() {
    Element primaryElementTemp = primaryElement;
    if (primaryElementTemp == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "primaryElement", this));
    }
    return primaryElementTemp;
  }

  public boolean hasPrimaryElement() {
    return primaryElement != null;
  }

  @Override
  public float getProgressDone() {
    return progressDone;
  }

  @Override
  public void setProgressDone(float progressDone) {
    // Exact float comparison; a per-tick progress update therefore bumps both counters on every
    // changed value.
    boolean changed = this.progressDone != progressDone;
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

  @Override
  public void setProgressLength(float progressLength) {
    boolean changed = this.progressLength != progressLength;
    this.progressLength = progressLength;
    if (changed) {
      incrementModificationCount();
      incrementLowerFrequencyModificationCount();
    }
  }

  /**
   * The part of this item's mass that is reserved; it must lie between 0 and the mass, and is 0
   * when no supply errands target this item.
   * See also: {@link #getMass()}
   */
  @Override
  public double getReservedMass() {
    return reservedMass;
  }

  /**
   * Sets the part of this item's mass that is reserved.
   * See also: {@link #getMass()}
   */
  @Override
  public void setReservedMass(double reservedMass) {
    // Exact comparison; the 0..mass range and the zero-without-errands rule are not enforced here,
    // only in assertValid.
    boolean changed = this.reservedMass != reservedMass;
    this.reservedMass = reservedMass;
    if (changed) {
      incrementModificationCount();
      incrementLowerFrequencyModificationCount();
    }
  }

  /**
   * Current running state.
   */
  @Override
  public @Nullable RuntimeState getState() {
    return state;
  }

  /**
   * Sets the current running state.
   */
  @Override
  public void setState(@Nullable RuntimeState state) {
    // Equal states leave the counters alone, which is why restartAllStates re-entering the same
    // state does not count as a modification.
    boolean changed = !Objects.equals(this.state, state);
    this.state = state;
    if (changed) {
      incrementModificationCount();
      incrementLowerFrequencyModificationCount();
    }
  }

  @Override
  public @NonNull RuntimeState requireState() {
    @Nullable RuntimeState stateTemp = state;
    if (stateTemp == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "state", this));
    }
    return stateTemp;
  }

  @Override
  public boolean hasState() {
    return state != null;
  }

  /**
   * Current running state machine.
   */
  @Override
  public @Nullable ItemStateMachine getStateMachine() {
    return stateMachine;
  }

  /**
   * Sets the current running state machine.
   */
  @Override
  public void setStateMachine(@Nullable ItemStateMachine stateMachine) {
    // Compared with Objects.equals, so the ItemStateMachine's equals decides whether a replacement
    // counts as a change.
    boolean changed = !Objects.equals(this.stateMachine, stateMachine);
    this.stateMachine = stateMachine;
    if (changed) {
      incrementModificationCount();
      incrementLowerFrequencyModificationCount();
    }
  }

  @Override
  public @NonNull ItemStateMachine requireStateMachine() {
    @Nullable ItemStateMachine stateMachineTemp = stateMachine;
    if (stateMachineTemp == null) {
      throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "stateMachine", this));
    }
    return stateMachineTemp;
  }

  @Override
  public boolean hasStateMachine() {
    return stateMachine != null;
  }

  /**
   * The total temperature of this item; never negative.
   */
  @Override
  public double getTotalTemperature() {
    return totalTemperature;
  }

  /**
   * Sets the total temperature of this item. Only the main modification count is incremented.
   */
  @Override
  public void setTotalTemperature(double totalTemperature) {
    // Exact double comparison; a change bumps only the main counter, so the lower-frequency
    // counter ignores temperature updates just as it ignores mass updates.
    boolean changed = this.totalTemperature != totalTemperature;
    this.totalTemperature = totalTemperature;
    if (changed) {
      incrementModificationCount();
    }
  }

  @Override
  public int getUnburyCount() {
    return unburyCount;
  }

  @Override
  public void setUnburyCount(int unburyCount) {
    // Exact int comparison; for example 2 to 3 bumps both counters, 3 to 3 bumps neither.
    boolean changed = this.unburyCount != unburyCount;
    this.unburyCount = unburyCount;
    if (changed) {
      incrementModificationCount();
      incrementLowerFrequencyModificationCount();
    }
  }

  /**
   * Internal raw setter ONLY for use by {@link ItemWriteImpl}.
   * All other uses are disallowed as any edits to this should be performed using {@link ItemWriteImpl#setStoredInsideBuilding(BuildingWrite)}
   */
  protected void setStoredInsideBuildingId(long storedInsideBuildingId) {
    // Unlike the other setters, both counters are bumped on every call, even when the id does not
    // change.
    this.storedInsideBuildingId = storedInsideBuildingId;
  incrementModificationCount();
  incrementLowerFrequencyModificationCount();
  }

  /**
   * Convenience method to check existence without creating a temporary iterator.
   */
  @Override
  public boolean hasStoredInsideBuilding() {
    return storedInsideBuildingId != NULL_ID;
  }

  @Override
  public boolean hasStoredInsideBuildingWithinIteratorBounds(@NonNull BuildingsWriteIterator iterator) {
    // Both conditions are needed: an item with NULL_ID is never within bounds, and a set id only
    // counts if the iterator covers it.
    return hasStoredInsideBuilding() && iterator.hasIdWithinBounds(getStoredInsideBuildingId());
  }

  @Override
  public long getStoredInsideBuildingId() {
    return storedInsideBuildingId;
  }

  @Override
  public @Nullable BuildingWrite getStoredInsideBuilding(@NonNull BuildingsWriteIterator iterator) {
    // NULL_ID short-circuits to null; any other id must resolve in the iterator, otherwise
    // requireById fails using the "Item.storedInsideBuilding" label.
    if (!hasStoredInsideBuilding()) {
      return null;
    }
    return iterator.requireById("Item.storedInsideBuilding", getStoredInsideBuildingId());
  }

  /**
   * Get the target of this reference, using an iterator created for this purpose.
   */
  @Override
  public @Nullable BuildingWrite getStoredInsideBuilding() {
    // Builds a fresh buildings iterator from this item's world on every call, so loops that
    // resolve many items should pass one iterator to the overload instead.
    BuildingsWriteIterator newIterator = getWorld().getBuildings();
    return getStoredInsideBuilding(newIterator);
  }

  @Override
  public @NonNull BuildingWrite requireStoredInsideBuilding(@NonNull BuildingsWriteIterator iterator) {
    // IndexOutOfBoundsException is used both for "no building set" and, through requireById,
    // possibly for a missing id; assertValid relies on catching this type.
    if (!hasStoredInsideBuilding()) {
      throw new IndexOutOfBoundsException(
          SafeStringFormatter.stringFormat("No such storedInsideBuilding assigned to %s", this));
    }
    return iterator.requireById("Item.storedInsideBuilding", getStoredInsideBuildingId());
  }

  /**
   * Query the target of this reference, using an iterator created for this purpose.
   */
  @Override
  public @NonNull BuildingWrite requireStoredInsideBuilding() {
    BuildingsWriteIterator newIterator = getWorld().getBuildings();
    return requireStoredInsideBuilding(newIterator);
  }

  @Override
  public void setStoredInsideBuilding(@Nullable BuildingWrite storedInsideBuilding) {
    // Only BuildingWriteImpl instances are accepted; any other BuildingWrite implementation fails
    // this cast with ClassCastException.
    BuildingWriteImpl underlyingWriteImpl = (BuildingWriteImpl) storedInsideBuilding;
    if (underlyingWriteImpl == null) {
      setStoredInsideBuildingId(NULL_ID);
    } else {
      // Stores the building's id, not the object, so later lookups go through an iterator and see
      // the building as it is in the world then.
      setStoredInsideBuildingId(underlyingWriteImpl.getId());
    }
  }

  /**
   * Unsafe method to set the referenced building directly by its id, without an object reference.
   */
  @Deprecated
  public void unsafelySetStoredInsideBuildingId(long id) {
    // Skips the object lookup entirely, so the id is stored even if no such building exists;
    // assertValid will then report it.
    setStoredInsideBuildingId(id);
  }

  /**
   * Checks whether any SupplyErrand targets this item, using a newly created iterator.
   */
  @Override
  public boolean hasAnyTargetSupplyErrands() {
    // Creates its own iterator over the world's supply errands, so the check covers all of them
    // and costs a full scan.
    SupplyErrandsWriteIterator temporaryIterator = new SupplyErrandsWriteIterator(getWorld());
    return hasAnyTargetSupplyErrandsWithinIteratorBounds(temporaryIterator);
  }

  /**
   * Checks whether any SupplyErrand in the provided iterator targets this item.
   */
  @Override
  @NonNullByDefault
  public boolean hasAnyTargetSupplyErrandsWithinIteratorBounds(SupplyErrandsWriteIterator iterator) {
    // Linear scan that stops at the first errand whose target item id equals this item's id; an
    // empty iterator gives false.
    for (SupplyErrandWrite item : iterator) {
      if (item.getTargetItemId() == getId()) {
        return true;
      }
    }
    return false;
  }

  @Override
  @NonNullByDefault
  public SupplyErrandsWriteIterator getAllTargetSupplyErrands(SupplyErrandsWriteIterator iterator) {
    // Filters lazily through a predicate rather than copying ids, so the result reflects the
    // errands in the given iterator only.
    return iterator.filterIntoNewIterator(new Predicate<SupplyErrandWrite>() {
      @Override
      public boolean test(@NonNull SupplyErrandWrite item) {
        // Compares the errand's target id against the outer item's id, re-read on each test call.
        return item.getTargetItemId() == getId();
      }
    });
  }

  /**
   * Retrieves all SupplyErrands targeting this item, using the world's supply errand iterator.
   */
  @Override
  @NonNullByDefault
  public SupplyErrandsWriteIterator getAllTargetSupplyErrands() {
    // Same filter over the world's full supply errand iterator; assertCanDelete uses this to
    // require that the result is empty.
    SupplyErrandsWriteIterator temporaryIterator = getWorld().getSupplyErrands();
    return getAllTargetSupplyErrands(temporaryIterator);
  }

  @Override
  public @Nullable StateMachineConfig<@NonNull ItemExecState> getStateMachineConfig() {
    // Goes through requireItemType, so an item with no type throws NullPointerException here
    // rather than returning null.
    return requireItemType().getStateMachineConfig();
  }

  @Override
  public @NonNull StateMachineConfig<@NonNull ItemExecState> requireStateMachineConfig() {
    // A type without a config returns null from getStateMachineConfig; this turns that into a
    // NullPointerException naming the field and this item.
    @Nullable StateMachineConfig<@NonNull ItemExecState> result = getStateMachineConfig();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s",
          "stateMachineConfig", this));
    }
    return result;
  }

  @Override
  public @NonNull StateMachineType getStateMachineType() {
    // The item type itself serves as the state machine type, so every item's machine comes from
    // its ItemType.
    return requireItemType();
  }

  @Override
  public @NonNull StateMachineType requireStateMachineType() {
    // requireItemType already throws on null, so this check only guards against a null from an
    // overriding getStateMachineType.
    @NonNull StateMachineType result = getStateMachineType();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s",
          "stateMachineType", this));
    }
    return result;
  }

  @Override
  @NonNullByDefault
  public ItemWrite delete(World world, String reason) {
    // Checks run before any mutation, so a failed check leaves the item registered in the world
    // and not marked deleted.
    assertCanDelete(world);
    WorldCellWritePermissions container = getModelObjectContainer();
    // Removes the item from the world's index before marking it deleted; after this, toString
    // prints DELETED for the coordinates.
    container.getWorld().internalRemoveItem(this);
    setAsDeleted(reason);
    return this;
  }

  @Override
  public void assertValid(@NonNull World write) {
    // Every check below reports by throwing IllegalStateException, which the outer catch wraps
    // into a single WorldValidationException type for callers.
    try {
      assertValidForWorld(write);
      requireItemType().assertValid(write);
      requireLogs().assertValid(write);
      SharedModelAssertions.assertNotNaN(this, getMass(), "mass should not be NaN or Infinity");
      // Double.MIN_VALUE, the smallest positive double, is the reserved SET_AT_INIT marker; an
      // item still carrying it was never given a real value.
      SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, getMass(), "mass value cannot be the reserved SET_AT_INIT value");
      SharedModelAssertions.assertNotNaN(this, getMovementTilesPerGameSecond(), "movementTilesPerGameSecond should not be NaN or Infinity");
      SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, getMovementTilesPerGameSecond(), "movementTilesPerGameSecond value cannot be the reserved SET_AT_INIT value");
      SharedModelAssertions.assertNotNaN(this, getProgressDone(), "progressDone should not be NaN or Infinity");
      SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, getProgressDone(), "progressDone value cannot be the reserved SET_AT_INIT value");
      SharedModelAssertions.assertNotNaN(this, getProgressLength(), "progressLength should not be NaN or Infinity");
      SharedModelAssertions.assertNotEquals(this, Float.MIN_VALUE, getProgressLength(), "progressLength value cannot be the reserved SET_AT_INIT value");
      SharedModelAssertions.assertNotNaN(this, getReservedMass(), "reservedMass should not be NaN or Infinity");
      SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, getReservedMass(), "reservedMass value cannot be the reserved SET_AT_INIT value");
      SharedModelAssertions.assertNotNaN(this, getTotalTemperature(), "totalTemperature should not be NaN or Infinity");
      SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, getTotalTemperature(), "totalTemperature value cannot be the reserved SET_AT_INIT value");
      SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, getUnburyCount(), "unburyCount value cannot be the reserved SET_AT_INIT value");
      // Together these require 0 <= reservedMass <= mass; for example mass 4.0 with reservedMass
      // 4.5 fails the upper bound.
      SharedModelAssertions.assertGreaterThanOrEqualTo(this, getReservedMass(), 0.0, "reservedMass: \"greaterThanOrEqualTo 0\"");
      SharedModelAssertions.assertLessThanOrEqualTo(this, getReservedMass(), mass, "reservedMass: \"lessThanOrEqualTo mass\"");
      // This scans every supply errand in the world, so validating many items repeats that scan
      // once per item.
      if(!hasAnyTargetSupplyErrands()) {
        SharedModelAssertions.assertEquals(this, getReservedMass(), 0.0, "reservedMass: an item without supply errands must have no reserved mass");
      }
      // requireStoredInsideBuilding throws IndexOutOfBoundsException when the id resolves to
      // nothing; it is rethrown as IllegalStateException so the outer catch wraps it too.
      try {
        if(hasStoredInsideBuilding()) {
          // The storing building's type must allow item storage, and the next check requires the
          // item to sit on that building's position.
          SharedModelAssertions.assertIsTrue(this, requireStoredInsideBuilding().requireBuildingType().isCanStoreItems(), "requireStoredInsideBuilding().requireBuildingType().isCanStoreItems(): an item stored within a building can only be stored in buildings that can store items");
        }
        if(hasStoredInsideBuilding()) {
          SharedModelAssertions.assertEquals(this, requireStoredInsideBuilding().getPosition(), getPosition(), "requireStoredInsideBuilding().getPosition(): items stored within a building must be at the same position as that building");
        }
      } catch (IndexOutOfBoundsException e) {
        throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "Item", "storedInsideBuilding", storedInsideBuildingId, this), e);
      }
      // Mass must be strictly positive; the basically-zero check below then applies to any value
      // that passed.
      SharedModelAssertions.assertGreaterThan(this, getMass(), 0.0, "mass: \"greaterThan 0\"");
      if(MoreMathUtils.isBasicallyZero(getMass()))
      {
        SharedModelAssertions.assertEquals(this, getMass(), 0.0, "mass: basically zero mass must be exactly zero");
      }
      // Temperature may be exactly 0 but not negative, and near-zero values must have been snapped
      // to exactly 0.
      SharedModelAssertions.assertGreaterThanOrEqualTo(this, getTotalTemperature(), 0.0, "totalTemperature: \"greaterThanOrEqualTo 0\"");
      if(MoreMathUtils.isBasicallyZero(getTotalTemperature()))
      {
        SharedModelAssertions.assertEquals(this, getTotalTemperature(), 0.0, "totalTemperature: basically zero total temperature must be exactly zero");
      }
      // A type with a state machine config requires a machine; types without one may still carry a
      // machine.
      if(requireStateMachineType().hasStateMachineConfig()) {
        SharedModelAssertions.assertNotNull(this, getStateMachine(), "stateMachine: objects with a stateMachineConfig must have a non-null stateMachine");
      }
      if( getDestination() != null) {
        // A set destination must be a point inside the world being validated.
        SharedModelAssertions.assertValidWorldPoint(this, getDestination(), write, "destination: progressable destination is out-of-bounds");
      }
      if(!hasDestination()) {
        // -1234f is the sentinel for "no progress"; for example an item with no destination but
        // progressDone 0f fails here.
        SharedModelAssertions.assertEquals(this, getProgressDone(), -1234f, "progressDone: a progressable without a destination must not have a progress done");
      }
      if(!hasDestination()) {
        SharedModelAssertions.assertEquals(this, getProgressLength(), -1234f, "progressLength: a progressable without a destination must not have a progress length");
      }
      // Reads the type and logs again through their getters and validates each when present.
      final ItemType localItemType = getItemType();
      if (localItemType != null) {
        localItemType.assertValid(write);
      }
      final @NonNull LogList localLogs = getLogs();
      if (localLogs != null) {
        localLogs.assertValid(write);
      }
      // Checks the building reference by its raw id, so a dangling id is reported with the id in
      // the message.
      if (storedInsideBuildingId != NULL_ID) {
        try {
          SharedModelAssertions.assertNotNull(this, requireStoredInsideBuilding(),
          "storedInsideBuilding reference must exist");
        } catch (IndexOutOfBoundsException e) {
          throw new IllegalStateException(
            SafeStringFormatter.stringFormat(
              "%s.%s reference is set to ID=%d but does not exist: %s",
              "Item", "storedInsideBuilding", storedInsideBuildingId, this), e);
        }
      }
    } catch (IllegalStateException e) {
    throw new WorldValidationException(e);
    }
  }

  protected void assertCanDelete(@NonNull World write) {
    // Deleting twice is rejected before any other check.
    if (hasBeenDeleted()) {
      throw new WorldValidationException(
          SafeStringFormatter.stringFormat("cannot delete %s: already marked as deleted", this));
    }
    // no supply errands may still target this item
    try {
      // Any supply errand still targeting this item blocks deletion; the failure is wrapped as
      // WorldValidationException, like the deleted check.
      SharedModelAssertions.assertIsEmpty(this, getAllTargetSupplyErrands(),
        "allTargetSupplyErrands: \"isEmpty\"");
    } catch (IllegalStateException e) {
    throw new WorldValidationException(e);
    }
  }

  @Override
  @NonNullByDefault
  public void changeState(RuntimeState state, @Nullable ProgressableSoundManager manager, PathfindableWorld world,
      StateChangeReason reason) {
    // The previous state is read before setState so the sound manager receives both the old and
    // the new state.
    RuntimeState prevState = getState();
    setState(state);
    // Sound handling is optional; with a null manager only the state field changes.
    if (manager != null) {
      manager.stateChanged(this, "state track", prevState, state, world, reason);
    }
  }

  @Override
  @NonNullByDefault
  public void updateStatePosition(@Nullable ProgressableSoundManager manager, PathfindableWorld world) {
    if (manager != null) {
      // Only a non-null state whose hasEnterMusic is true gets its track position updated.
      RuntimeState currentState = getState();
      if (currentState != null && currentState.hasEnterMusic()) {
        manager.updatePosition(this, "state track", currentState, world);
      }
    }
  }

  @Override
  public void restartAllStates(@Nullable ProgressableSoundManager soundManager, PathfindableWorld world,
      StateChangeReason reason) {
    // Re-enters the current state by passing it to changeState; setState sees an equal value and
    // bumps no counter, but the manager is still notified with prev equal to new.
    @Nullable RuntimeState currentState = getState();
    if (currentState != null) {
      changeState(currentState, soundManager, world, reason);
    }
  }

  @Override
  @NonNullByDefault
  public void updatePosition(@Nullable ProgressableSoundManager manager, PathfindableWorld world) {
    // Items have only the state track, so updating the position means updating that track alone.
    updateStatePosition(manager, world);
  }

  @Override
  public int compareTo(ItemWriteImpl o) {
    // orders by id, consistent with equals
    return Long.compare(getId(), o.getId());
  }

  @Override
  public String toString() {
    // Coordinates are not read once deleted, since the item is then no longer in the world.
    StringBuffer buf = new StringBuffer();
    buf.append("Item[id=");
    buf.append(getId());
    if (hasBeenDeleted()) {
      buf.append(",x=").append("DELETED").append(",y=").append("DELETED");
    } else {
      buf.append(",x=").append(getX()).append(",y=").append(getY());
    }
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
    // The building is printed as its raw id, so printing never needs an iterator lookup.
    buf.append(",storedInsideBuilding=").append(getStoredInsideBuildingId());
    buf.append("]");
    return buf.toString();
  }

  @Override
  @NonNullByDefault
  public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
    // putUnique is used for every key, so listing the same attribute name twice here would be
    // rejected rather than overwrite.
    RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();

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
    // Besides the fields and position, the map carries the building link as a raw id, keyed
    // storedInsideBuildingId.
    buf.putUnique("storedInsideBuildingId", getStoredInsideBuildingId());

    return buf;
  }

  /**
   * Whether this model has an attribute with the given name.
   */
  @Override
  @NonNullByDefault
  public boolean hasNamedAttribute(@NonNull String attributeName) {
    // Accepts the same names that getNamedAttributeValue handles; storedInsideBuildingId, though
    // present in toNamedAttributesMap, is not among them, so it returns false.
    switch(attributeName) {
    case "id":
      return true;

    case "x":
    case "y":
      return true;

    case "itemType":
      return true;

    case "buried":
      return true;

    case "containedItemContents":
      return true;

    case "destination":
      return true;

    case "logs":
      return true;

    case "mass":
      return true;

    case "meteorContents":
      return true;

    case "movementTilesPerGameSecond":
      return true;

    case "pawnAccessible":
      return true;

    case "primaryElement":
      return true;

    case "progressDone":
      return true;

    case "progressLength":
      return true;

    case "reservedMass":
      return true;

    case "state":
      return true;

    case "stateMachine":
      return true;

    case "totalTemperature":
      return true;

    case "unburyCount":
      return true;

    default:
      return false;
    }
  }

  @Override
  @NonNullByDefault
  public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
    // Primitive fields come back boxed, for example mass as a Double and unburyCount as an
    // Integer; unknown names throw IllegalArgumentException naming the model.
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
      throw new IllegalArgumentException(
          SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
    }
  }

  @Override
  public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
    // Primitive attributes report primitive classes such as Double.TYPE, while object attributes
    // report their class; id is long and x and y are int.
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
      return Boolean.TYPE;

    case "containedItemContents":
      return ContainedItemContents.class;

    case "destination":
      return WorldPoint.class;

    case "logs":
      return LogList.class;

    case "mass":
      return Double.TYPE;

    case "meteorContents":
      return MeteorContents.class;

    case "movementTilesPerGameSecond":
      return Float.TYPE;

    case "pawnAccessible":
      return Boolean.TYPE;

    case "primaryElement":
      return Element.class;

    case "progressDone":
      return Float.TYPE;

    case "progressLength":
      return Float.TYPE;

    case "reservedMass":
      return Double.TYPE;

    case "state":
      return RuntimeState.class;

    case "stateMachine":
      return ItemStateMachine.class;

    case "totalTemperature":
      return Double.TYPE;

    case "unburyCount":
      return Integer.TYPE;

    default:
      throw new IllegalArgumentException(
          SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
    }
  }

  @Override
  public void setNamedAttribute(@NonNull String name, @Nullable Object value) {
    // Only the item's own fields can be set; id, x and y fall to the default case and throw
    // IllegalArgumentException.
    switch(name) {
    case "itemType":
      // Fields that are primitive or non-null require a non-null value; nullable fields such as
      // destination accept null and clear the field.
      value = NullUtils.requireNonNull(value);
      setItemType((ItemType) value);
      return;

    case "buried":
      value = NullUtils.requireNonNull(value);
      setBuried((boolean) value);
      return;

    case "containedItemContents":
      setContainedItemContents((@Nullable ContainedItemContents) value);
      return;

    case "destination":
      setDestination((@Nullable WorldPoint) value);
      return;

    case "logs":
      value = NullUtils.requireNonNull(value);
      setLogs((@NonNull LogList) value);
      return;

    case "mass":
      value = NullUtils.requireNonNull(value);
      // Casting Object to double unboxes a Double only, so passing an Integer 5 fails with
      // ClassCastException while 5.0 works.
      setMass((double) value);
      return;

    case "meteorContents":
      setMeteorContents((@Nullable MeteorContents) value);
      return;

    case "movementTilesPerGameSecond":
      value = NullUtils.requireNonNull(value);
      setMovementTilesPerGameSecond((float) value);
      return;

    case "pawnAccessible":
      value = NullUtils.requireNonNull(value);
      setPawnAccessible((boolean) value);
      return;

    case "primaryElement":
      value = NullUtils.requireNonNull(value);
      setPrimaryElement((Element) value);
      return;

    case "progressDone":
      value = NullUtils.requireNonNull(value);
      setProgressDone((float) value);
      return;

    case "progressLength":
      value = NullUtils.requireNonNull(value);
      setProgressLength((float) value);
      return;

    case "reservedMass":
      value = NullUtils.requireNonNull(value);
      setReservedMass((double) value);
      return;

    case "state":
      setState((@Nullable RuntimeState) value);
      return;

    case "stateMachine":
      setStateMachine((@Nullable ItemStateMachine) value);
      return;

    case "totalTemperature":
      value = NullUtils.requireNonNull(value);
      setTotalTemperature((double) value);
      return;

    case "unburyCount":
      value = NullUtils.requireNonNull(value);
      setUnburyCount((int) value);
      return;

    default:
      throw new IllegalArgumentException(
          SafeStringFormatter.stringFormat("no such attribute '%s' in %s", name, getModelName()));
    }
  }

  @Override
  public @NonNull String getModelName() {
    // Used in error messages, such as the unknown-attribute messages above.
    return "Item";
  }

  @Override
  public @NonNull ItemWrite getSelfInstance() {
    return this;
  }

  /**
   * The container holding this item, which is its cell.
   */
  private @NonNull WorldCellWritePermissions getModelObjectContainer() {
    // The item's container is always its current cell; delete uses it to reach the world.
    return getCell();
  }

  /**
   * The world of this item's cell.
   */
  protected @NonNull World getWorld() {
    // Follows the current cell, so after setPosition the world is read through the new cell.
    return getCell().getWorld();
  }

  @Override
  public @Nullable ItemRead getFrom(@NonNull WorldSnapshot world) {
    // Looks this item up by id in another world or snapshot; getById may yield null if that world
    // has no item with this id.
    return world.getItems().getById(getId());
  }

  @Override
  public @NonNull ItemRead requireFrom(@NonNull WorldSnapshot world) {
    // Same lookup, but requireById fails instead of returning null.
    return world.getItems().requireById(getId());
  }

  @Override
  public @Nullable ItemWrite getFrom(@NonNull World world) {
    return world.getItems().getById(getId());
  }

  @Override
  public @NonNull ItemWrite requireFrom(@NonNull World world) {
    return world.getItems().requireById(getId());
  }

  @Override
  public void setPosition(@NonNull WorldPoint p) {
    // Order is needed: the old chunk is marked and the item removed while it still points at the
    // old cell, then the cell changes and the item is re-added and the new chunk marked.
    WorldCell startingCell = getCell();
    markItemsAsChanged();
    // getCellUnsafely is given the point directly; the point must lie inside the world for the
    // lookup to succeed.
    WorldCell dest = startingCell.getChunk().getWorld().getCellUnsafely(p);
    // A false result means the world did not hold this item at its current cell; the move stops
    // here, after the old chunk was already marked.
    if (!startingCell.getWorld().internalRemoveItem(this)) {
      throw new IllegalStateException(SafeStringFormatter.stringFormat("%s was not at %s", this, startingCell));
    }
    setCell(dest);
    dest.getWorld().internalAddItem(this);
    markItemsAsChanged();
  }

  @NonNullByDefault
  public void internalRepopulateReverseReferences(World world) {

  }

  /**
   * Bumped on every recorded change, including mass and temperature; public so it can be read and
   * reset directly.
   */
  public int modificationCount = 0;

  @Override
  public int internalGetModificationCount() {
    return modificationCount;
  }

  private void incrementModificationCount() {
    ++modificationCount;
  }

  /**
   * Bumped on changes to most fields but not on mass or totalTemperature changes, so readers can
   * ignore frequent updates; for example setMass(5.0) to setMass(4.0) raises only
   * modificationCount.
   */
  public int lowerFrequencyModificationCount = 0;

  @Override
  public int internalGetLowerFrequencyModificationCount() {
    return lowerFrequencyModificationCount;
  }

  private void incrementLowerFrequencyModificationCount() {
    ++lowerFrequencyModificationCount;
  }

  @Override
  public int hashCode() {
    // based on the id only, consistent with equals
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
    // Requires the exact same class, so a subclass instance never equals an ItemWriteImpl even
    // with the same id.
    if (getClass() != obj.getClass()) {
      return false;
    }
    ItemWriteImpl other = (ItemWriteImpl) obj;
    // Identity is the id alone; two instances with the same id are equal whatever their field
    // values.
    return getId() == other.getId();
  }

}
