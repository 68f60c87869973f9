/*
 * Holds one supply errand as a movable object placed in a world cell: a requested item type,
 * element and mass, a pawn-accessible flag, and five references to pawns, an item and a tile
 * errand, each stored as a long ID where 0 means unset. Construction registers the errand with the
 * cell's world, delete removes it through the world's internal calls, and setPosition removes it,
 * moves its cell and adds it again, marking the affected chunks as changed. Setters raise two
 * modification counters that callers read back through internal getters. Reference getters resolve
 * IDs lazily through a write iterator, either one passed in or a fresh one taken from the world.
 * assertValid checks the cross-field rules linking mass, target item, target pawn and target
 * errand, and rewraps any IllegalStateException as a WorldValidationException.
 */
package org.quamevo.adaptory.model.generated;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.model.CustomSupplyErrandWrite;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseSupplyErrandDocs;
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
import org.quamevo.adaptory.world.model.SharedMovableObject;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Compared and ordered by ID alone, so two instances with the same ID are equal and sort together
 * whatever their other fields hold.
 */
@NonNullByDefault
public class SupplyErrandWriteImpl extends SharedMovableObject<@NonNull WorldCell> implements CustomSupplyErrandWrite, BaseSupplyErrandDocs, SupplyErrandWrite, Comparable<SupplyErrandWriteImpl> {
  
  
  
  private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;

  
  /**
   * Null means no item type was requested; hasItemTypeRequested then reports false and
   * requireItemTypeRequested throws NullPointerException.
   */
  private org.quamevo.adaptory.game.types.generated.@Nullable ItemType itemTypeRequested;
  
  private org.quamevo.adaptory.game.types.generated.@Nullable Element elementRequested;
  
  /**
   * Checked by assertValid: it must be finite and not Double.MIN_VALUE. It must be above zero and
   * not basically zero when no target supply pawn is set, and exactly 0.0 when one is.
   */
  private double massRequested;
  
  private boolean pawnAccessible;
  
  /**
   * Reference fields from here on hold entity IDs, with 0 meaning no reference; each has a
   * has/get/require/set group below that resolves the ID through an iterator.
   */
  private long currentPawnId;
  
  private long targetItemId;
  
  private long targetErrandId;
  
  private long targetPawnId;
  
  private long targetSupplyPawnId;

  public static final long NULL_ID = 0;

  /**
   * Draws a fresh ID from IdGenerator, so each call creates a new errand rather than reusing a
   * known ID.
   */
  @Deprecated
  public SupplyErrandWriteImpl(@NonNull WorldCell cell, SupplyErrandSingleAttributes attributes) {
    this(cell, IdGenerator.next(), attributes);
  }

  /**
   * The permission view is turned into a concrete WorldCell by WorldCell.forceCastToWorldCell
   * before delegating to the main constructor.
   */
  @Deprecated
  public SupplyErrandWriteImpl(@NonNull WorldCellWritePermissions cell, SupplyErrandSingleAttributes attributes) {
    this(WorldCell.forceCastToWorldCell(cell), IdGenerator.next(), attributes);
  }

  /**
   * Unlike the two-argument forms, keeps the caller's ID instead of drawing one from IdGenerator.
   */
  @Deprecated
  public SupplyErrandWriteImpl(@NonNull WorldCellWritePermissions cell, long id, SupplyErrandSingleAttributes attributes) {
    this(WorldCell.forceCastToWorldCell(cell), id, attributes);
  }

  /**
   * Copies every attribute, including the reference IDs, without checking that the referenced
   * entities exist; assertValid is what detects dangling IDs later.
   */
  protected SupplyErrandWriteImpl(@NonNull WorldCell cell, long id, SupplyErrandSingleAttributes attributes) {
    super(cell, id);
    cell.setIgnoreSimulation(false);
    
    // initialize simple attributes
    this.itemTypeRequested = attributes.itemTypeRequested;
    
    this.elementRequested = attributes.elementRequested;
    
    this.massRequested = attributes.massRequested;
    
    this.pawnAccessible = attributes.pawnAccessible;
    
    
    // fill in any provided IDs directly
    this.currentPawnId = attributes.currentPawnId;
    
    this.targetItemId = attributes.targetItemId;
    
    this.targetErrandId = attributes.targetErrandId;
    
    this.targetPawnId = attributes.targetPawnId;
    
    this.targetSupplyPawnId = attributes.targetSupplyPawnId;
    
    

    // Registration is the last step, so the world receives a fully initialised errand. Both
    // counters stay at 0 because the fields are assigned directly rather than through the setters.
    cell.getWorld().internalAddSupplyErrand(this);
  }
  
  
  /**
   * Tells the world's change layer manager that supply errands in this errand's current chunk
   * changed; setPosition calls it once before the move and once after it.
   */
  private void markSupplyErrandsAsChanged() {
    WorldChunk chunk = getCell().getChunk();
    chunk.getWorld().getChangeLayerManager().markSupplyErrandsAsChanged(chunk);
  }
  
  
  
  @Override
  public org.quamevo.adaptory.game.types.generated.@Nullable ItemType getItemTypeRequested() {
    return itemTypeRequested;
  }

  /**
   * Counts a change only when the new value differs by Objects.equals, so setting the same item
   * type, or null twice, leaves both counters unchanged.
   */
  @Override
  public void setItemTypeRequested(org.quamevo.adaptory.game.types.generated.@Nullable ItemType itemTypeRequested) {
    boolean changed = !Objects.equals(this.itemTypeRequested, itemTypeRequested);
    this.itemTypeRequested = itemTypeRequested;
    if (changed) {
      incrementModificationCount();
      incrementLowerFrequencyModificationCount();
    }
  }
  
  /**
   * Reads the field into a local before the null check, so the value checked is the value
   * returned.
   */
  @Override
  public org.quamevo.adaptory.game.types.generated.@NonNull ItemType requireItemTypeRequested() {
    org.quamevo.adaptory.game.types.generated.@Nullable ItemType itemTypeRequestedTemp = this.itemTypeRequested;
    if (itemTypeRequestedTemp == null) throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "itemTypeRequested", this));
    return itemTypeRequestedTemp;
  }
  
  @Override
  public boolean hasItemTypeRequested() {
    return this.itemTypeRequested != null;
  }

  @Override
  public org.quamevo.adaptory.game.types.generated.@Nullable Element getElementRequested() {
    return elementRequested;
  }

  /**
   * Uses the same equality-guarded counting as setItemTypeRequested.
   */
  @Override
  public void setElementRequested(org.quamevo.adaptory.game.types.generated.@Nullable Element elementRequested) {
    boolean changed = !Objects.equals(this.elementRequested, elementRequested);
    this.elementRequested = elementRequested;
    if (changed) {
      incrementModificationCount();
      incrementLowerFrequencyModificationCount();
    }
  }
  
  @Override
  public org.quamevo.adaptory.game.types.generated.@NonNull Element requireElementRequested() {
    org.quamevo.adaptory.game.types.generated.@Nullable Element elementRequestedTemp = this.elementRequested;
    if (elementRequestedTemp == null) throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "elementRequested", this));
    return elementRequestedTemp;
  }
  
  @Override
  public boolean hasElementRequested() {
    return this.elementRequested != null;
  }

  @Override
  public double getMassRequested() {
    return massRequested;
  }
  
  /**
   * Compares with !=, so setting NaN always counts as a change because NaN never equals itself,
   * while 0.0 and -0.0 count as equal.
   */
  @Override
  public void setMassRequested(double massRequested) {
    boolean changed = this.massRequested != massRequested;
    this.massRequested = massRequested;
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
  
  /**
   * Unlike the plain-attribute setters, increments both counters on every call even when the ID is
   * unchanged; setCurrentPawn and unsafelySetCurrentPawnId both end here.
   */
  protected void setCurrentPawnId(long currentPawnId) {
    this.currentPawnId = currentPawnId;
    incrementModificationCount();
    incrementLowerFrequencyModificationCount();
  }
  
  @Override
  public boolean hasCurrentPawn() {
    return currentPawnId != 0;
  }
  
  /**
   * True only when an ID is set and the iterator reports that ID within its bounds; an unset ID
   * returns false without consulting the iterator.
   */
  @Override
  public boolean hasCurrentPawnWithinIteratorBounds(@NonNull PawnsWriteIterator iterator) {
    return hasCurrentPawn() && iterator.hasIdWithinBounds(getCurrentPawnId());
  }
  
  @Override
  public long getCurrentPawnId() {
    return currentPawnId;
  }

  /**
   * Returns null only for ID 0. Any nonzero ID goes to requireById with a label naming this field,
   * so the iterator decides how a missing pawn is reported.
   */
  @Override
  public @Nullable PawnWrite getCurrentPawn(@NonNull PawnsWriteIterator iterator) {
    if (!hasCurrentPawn()) return null;
    return iterator.requireById("SupplyErrand.currentPawn", getCurrentPawnId());
  }

  /**
   * Builds a fresh pawn iterator from the world on each call; callers resolving many references
   * can pass one iterator to the overload instead.
   */
  @Override
  public @Nullable PawnWrite getCurrentPawn() {
    PawnsWriteIterator newIterator = getWorld().getPawns();
    return getCurrentPawn(newIterator);
  }

  /**
   * An unset ID throws IndexOutOfBoundsException, the same exception type assertValid catches
   * around requireCurrentPawn to build its dangling-reference message.
   */
  @Override
  public @NonNull PawnWrite requireCurrentPawn(@NonNull PawnsWriteIterator iterator) {
    if (!hasCurrentPawn()) throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such currentPawn assigned to %s", this));
    return iterator.requireById("SupplyErrand.currentPawn", getCurrentPawnId());
  }

  @Override
  public @NonNull PawnWrite requireCurrentPawn() {
    PawnsWriteIterator newIterator = getWorld().getPawns();
    return requireCurrentPawn(newIterator);
  }

  /**
   * Casts to PawnWriteImpl to read the ID, so a non-null argument must be that implementation or
   * the cast throws ClassCastException; null stores 0.
   */
  @Override
  public void setCurrentPawn(@Nullable PawnWrite currentPawn) {
    PawnWriteImpl underlyingWriteImpl = (PawnWriteImpl)currentPawn;
    if (underlyingWriteImpl == null) {
      setCurrentPawnId(0);
    } else {
      setCurrentPawnId(underlyingWriteImpl.getId());
    }
  }

  /**
   * Stores a raw ID with no lookup, so the value may name no existing pawn until assertValid
   * checks it.
   */
  @Deprecated
  public void unsafelySetCurrentPawnId(long id) {
    setCurrentPawnId(id);
  }
  
  /**
   * Uses the same unconditional counting as setCurrentPawnId, as do the other reference setters
   * below.
   */
  protected void setTargetItemId(long targetItemId) {
    this.targetItemId = targetItemId;
    incrementModificationCount();
    incrementLowerFrequencyModificationCount();
  }
  
  @Override
  public boolean hasTargetItem() {
    return targetItemId != 0;
  }
  
  @Override
  public boolean hasTargetItemWithinIteratorBounds(@NonNull ItemsWriteIterator iterator) {
    return hasTargetItem() && iterator.hasIdWithinBounds(getTargetItemId());
  }
  
  @Override
  public long getTargetItemId() {
    return targetItemId;
  }

  /**
   * Follows the current-pawn pattern, but resolves through an ItemsWriteIterator and the label for
   * the targetItem field.
   */
  @Override
  public @Nullable ItemWrite getTargetItem(@NonNull ItemsWriteIterator iterator) {
    if (!hasTargetItem()) return null;
    return iterator.requireById("SupplyErrand.targetItem", getTargetItemId());
  }

  @Override
  public @Nullable ItemWrite getTargetItem() {
    ItemsWriteIterator newIterator = getWorld().getItems();
    return getTargetItem(newIterator);
  }

  @Override
  public @NonNull ItemWrite requireTargetItem(@NonNull ItemsWriteIterator iterator) {
    if (!hasTargetItem()) throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such targetItem assigned to %s", this));
    return iterator.requireById("SupplyErrand.targetItem", getTargetItemId());
  }

  @Override
  public @NonNull ItemWrite requireTargetItem() {
    ItemsWriteIterator newIterator = getWorld().getItems();
    return requireTargetItem(newIterator);
  }

  /**
   * Null clears the reference to 0; a non-null item must be an ItemWriteImpl for the cast to
   * succeed.
   */
  @Override
  public void setTargetItem(@Nullable ItemWrite targetItem) {
    ItemWriteImpl underlyingWriteImpl = (ItemWriteImpl)targetItem;
    if (underlyingWriteImpl == null) {
      setTargetItemId(0);
    } else {
      setTargetItemId(underlyingWriteImpl.getId());
    }
  }

  @Deprecated
  public void unsafelySetTargetItemId(long id) {
    setTargetItemId(id);
  }
  
  protected void setTargetErrandId(long targetErrandId) {
    this.targetErrandId = targetErrandId;
    incrementModificationCount();
    incrementLowerFrequencyModificationCount();
  }
  
  @Override
  public boolean hasTargetErrand() {
    return targetErrandId != 0;
  }
  
  @Override
  public boolean hasTargetErrandWithinIteratorBounds(@NonNull TileErrandsWriteIterator iterator) {
    return hasTargetErrand() && iterator.hasIdWithinBounds(getTargetErrandId());
  }
  
  @Override
  public long getTargetErrandId() {
    return targetErrandId;
  }

  /**
   * Tile errand references resolve through a TileErrandsWriteIterator, taken from
   * getWorld().getTileErrands() when none is passed.
   */
  @Override
  public @Nullable TileErrandWrite getTargetErrand(@NonNull TileErrandsWriteIterator iterator) {
    if (!hasTargetErrand()) return null;
    return iterator.requireById("SupplyErrand.targetErrand", getTargetErrandId());
  }

  @Override
  public @Nullable TileErrandWrite getTargetErrand() {
    TileErrandsWriteIterator newIterator = getWorld().getTileErrands();
    return getTargetErrand(newIterator);
  }

  @Override
  public @NonNull TileErrandWrite requireTargetErrand(@NonNull TileErrandsWriteIterator iterator) {
    if (!hasTargetErrand()) throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such targetErrand assigned to %s", this));
    return iterator.requireById("SupplyErrand.targetErrand", getTargetErrandId());
  }

  @Override
  public @NonNull TileErrandWrite requireTargetErrand() {
    TileErrandsWriteIterator newIterator = getWorld().getTileErrands();
    return requireTargetErrand(newIterator);
  }

  /**
   * Null clears the reference to 0; a non-null argument must be a TileErrandWriteImpl.
   */
  @Override
  public void setTargetErrand(@Nullable TileErrandWrite targetErrand) {
    TileErrandWriteImpl underlyingWriteImpl = (TileErrandWriteImpl)targetErrand;
    if (underlyingWriteImpl == null) {
      setTargetErrandId(0);
    } else {
      setTargetErrandId(underlyingWriteImpl.getId());
    }
  }

  @Deprecated
  public void unsafelySetTargetErrandId(long id) {
    setTargetErrandId(id);
  }
  
  protected void setTargetPawnId(long targetPawnId) {
    this.targetPawnId = targetPawnId;
    incrementModificationCount();
    incrementLowerFrequencyModificationCount();
  }
  
  @Override
  public boolean hasTargetPawn() {
    return targetPawnId != 0;
  }
  
  @Override
  public boolean hasTargetPawnWithinIteratorBounds(@NonNull PawnsWriteIterator iterator) {
    return hasTargetPawn() && iterator.hasIdWithinBounds(getTargetPawnId());
  }
  
  @Override
  public long getTargetPawnId() {
    return targetPawnId;
  }

  /**
   * Target pawn and target supply pawn are separate IDs, both resolved through a
   * PawnsWriteIterator; assertValid gives them different roles.
   */
  @Override
  public @Nullable PawnWrite getTargetPawn(@NonNull PawnsWriteIterator iterator) {
    if (!hasTargetPawn()) return null;
    return iterator.requireById("SupplyErrand.targetPawn", getTargetPawnId());
  }

  @Override
  public @Nullable PawnWrite getTargetPawn() {
    PawnsWriteIterator newIterator = getWorld().getPawns();
    return getTargetPawn(newIterator);
  }

  @Override
  public @NonNull PawnWrite requireTargetPawn(@NonNull PawnsWriteIterator iterator) {
    if (!hasTargetPawn()) throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such targetPawn assigned to %s", this));
    return iterator.requireById("SupplyErrand.targetPawn", getTargetPawnId());
  }

  @Override
  public @NonNull PawnWrite requireTargetPawn() {
    PawnsWriteIterator newIterator = getWorld().getPawns();
    return requireTargetPawn(newIterator);
  }

  @Override
  public void setTargetPawn(@Nullable PawnWrite targetPawn) {
    PawnWriteImpl underlyingWriteImpl = (PawnWriteImpl)targetPawn;
    if (underlyingWriteImpl == null) {
      setTargetPawnId(0);
    } else {
      setTargetPawnId(underlyingWriteImpl.getId());
    }
  }

  @Deprecated
  public void unsafelySetTargetPawnId(long id) {
    setTargetPawnId(id);
  }
  
  protected void setTargetSupplyPawnId(long targetSupplyPawnId) {
    this.targetSupplyPawnId = targetSupplyPawnId;
    incrementModificationCount();
    incrementLowerFrequencyModificationCount();
  }
  
  @Override
  public boolean hasTargetSupplyPawn() {
    return targetSupplyPawnId != 0;
  }
  
  @Override
  public boolean hasTargetSupplyPawnWithinIteratorBounds(@NonNull PawnsWriteIterator iterator) {
    return hasTargetSupplyPawn() && iterator.hasIdWithinBounds(getTargetSupplyPawnId());
  }
  
  @Override
  public long getTargetSupplyPawnId() {
    return targetSupplyPawnId;
  }

  @Override
  public @Nullable PawnWrite getTargetSupplyPawn(@NonNull PawnsWriteIterator iterator) {
    if (!hasTargetSupplyPawn()) return null;
    return iterator.requireById("SupplyErrand.targetSupplyPawn", getTargetSupplyPawnId());
  }

  @Override
  public @Nullable PawnWrite getTargetSupplyPawn() {
    PawnsWriteIterator newIterator = getWorld().getPawns();
    return getTargetSupplyPawn(newIterator);
  }

  @Override
  public @NonNull PawnWrite requireTargetSupplyPawn(@NonNull PawnsWriteIterator iterator) {
    if (!hasTargetSupplyPawn()) throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such targetSupplyPawn assigned to %s", this));
    return iterator.requireById("SupplyErrand.targetSupplyPawn", getTargetSupplyPawnId());
  }

  @Override
  public @NonNull PawnWrite requireTargetSupplyPawn() {
    PawnsWriteIterator newIterator = getWorld().getPawns();
    return requireTargetSupplyPawn(newIterator);
  }

  @Override
  public void setTargetSupplyPawn(@Nullable PawnWrite targetSupplyPawn) {
    PawnWriteImpl underlyingWriteImpl = (PawnWriteImpl)targetSupplyPawn;
    if (underlyingWriteImpl == null) {
      setTargetSupplyPawnId(0);
    } else {
      setTargetSupplyPawnId(underlyingWriteImpl.getId());
    }
  }

  @Deprecated
  public void unsafelySetTargetSupplyPawnId(long id) {
    setTargetSupplyPawnId(id);
  }
  
  
  
  /**
   * Delegates to the target tile errand, so an errand with only a target pawn and no target errand
   * throws IndexOutOfBoundsException here.
   */
  @Override
  public boolean isUrgent() {
    return requireTargetErrand().isUrgent();
  }

  
  /**
   * Refuses a second delete, then removes the errand from its cell's world while it still reports
   * that cell, and only afterwards marks it deleted with the given reason. Returns the same
   * object.
   */
  @NonNullByDefault
  @Override
  public SupplyErrandWrite delete(World world, String reason) {
    assertCanDelete(world);
    
      WorldCellWritePermissions container = getModelObjectContainer();
      container.getWorld().internalRemoveSupplyErrand(this);

    setAsDeleted(reason);
    return this;
  }

  
  
  /**
   * Runs the base world check, then the field rules, then confirms that each nonzero reference
   * resolves. Any IllegalStateException raised on the way, including those built here for dangling
   * IDs, surfaces as a WorldValidationException.
   */
  @Override
  public void assertValid(@NonNull World write) {
    try {
      assertValidForWorld(write);
      if (hasItemTypeRequested()) requireItemTypeRequested().assertValid(write);
      // Rejects NaN and infinite masses; Double.MIN_VALUE is excluded separately as the reserved
      // SET_AT_INIT value.
      SharedModelAssertions.assertNotNaN(this, getMassRequested(), "massRequested should not be NaN or Infinity");
      SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, getMassRequested(), "massRequested value cannot be the reserved SET_AT_INIT value");
      // Mass rule example: with no target supply pawn, a mass of 2.5 passes both checks while 0.0
      // or a near-zero value fails; with a target supply pawn set, only exactly 0.0 passes.
      if (!hasTargetSupplyPawn()) SharedModelAssertions.assertGreaterThan(this, getMassRequested(), 0, "massRequested: non-pawn supply errands must have a mass requested");
      if (!hasTargetSupplyPawn()) SharedModelAssertions.assertIsNotBasicallyZero(this, getMassRequested(), "massRequested: non-pawn supply errands must have a mass requested");
      if (hasTargetSupplyPawn()) SharedModelAssertions.assertEquals(this, getMassRequested(), 0.0d, "massRequested: pawn supply errands must not have a mass requested");
      // Every errand must name a target errand or a target pawn: with both IDs 0, getTargetErrand
      // returns null and this first check fails.
      if (!hasTargetPawn()) SharedModelAssertions.assertNotNull(this, getTargetErrand(), "getTargetErrand(): if the supply is not personal to a pawn, it needs to be assigned to a world errand");
      if (!hasTargetErrand()) SharedModelAssertions.assertNotNull(this, getTargetPawn(), "getTargetPawn(): if the supply is not assigned to an errand, it needs to be asigned to a pawn");
      // The element match is checked only when an item and a tile errand are both set and that
      // errand's action is suppliable.
      if (hasTargetItem() && hasTargetErrand() && requireTargetErrand().getAction().isSuppliable()) assertTargetItemElementMatchesSuppliableElement(this, requireTargetItem(), write, "requireTargetItem(): a supply errand for a suppliable tile errand with a source item needs to have the same element as the target suppliable element");
      if (hasTargetPawn()) SharedModelAssertions.assertNotNull(this, getTargetItem(), "getTargetItem(): personal supply errands, once picked up, need to be deleted");
      // These four checks make target item and target supply pawn mutually exclusive, and require
      // one of them while no current pawn is set. For example, item 0, supply pawn 0 and current
      // pawn 0 fails, while the same with current pawn 7 passes.
      if (hasTargetItem()) SharedModelAssertions.assertIsFalse(this, hasTargetSupplyPawn(), "hasTargetSupplyPawn(): supply errands can only target one of (item or pawn)");
      if (!hasTargetItem() && !hasCurrentPawn()) SharedModelAssertions.assertIsTrue(this, hasTargetSupplyPawn(), "hasTargetSupplyPawn(): supply errands that have not been picked up yet must target an item or pawn");
      if (hasTargetSupplyPawn()) SharedModelAssertions.assertIsFalse(this, hasTargetItem(), "hasTargetItem(): supply errands can only target one of (item or pawn)");
      if (!hasTargetSupplyPawn() && !hasCurrentPawn()) SharedModelAssertions.assertIsTrue(this, hasTargetItem(), "hasTargetItem(): supply errands that have not been picked up yet must target an item or pawn");
      @Nullable ItemType local = getItemTypeRequested();
    if (local != null) local.assertValid(write);
    // Each nonzero reference is resolved through its require method. An IndexOutOfBoundsException
    // from the lookup becomes an IllegalStateException naming the field and ID, which the outer
    // catch then wraps.
    if (currentPawnId != 0) {
      try {
        SharedModelAssertions.assertNotNull(this, requireCurrentPawn(), "currentPawn reference must exist");
      } catch (IndexOutOfBoundsException e) {
        throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "SupplyErrand", "currentPawn", currentPawnId, this), e);
      }
    }
    if (targetItemId != 0) {
      try {
        SharedModelAssertions.assertNotNull(this, requireTargetItem(), "targetItem reference must exist");
      } catch (IndexOutOfBoundsException e) {
        throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "SupplyErrand", "targetItem", targetItemId, this), e);
      }
    }
    if (targetErrandId != 0) {
      try {
        SharedModelAssertions.assertNotNull(this, requireTargetErrand(), "targetErrand reference must exist");
      } catch (IndexOutOfBoundsException e) {
        throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "SupplyErrand", "targetErrand", targetErrandId, this), e);
      }
    }
    if (targetPawnId != 0) {
      try {
        SharedModelAssertions.assertNotNull(this, requireTargetPawn(), "targetPawn reference must exist");
      } catch (IndexOutOfBoundsException e) {
        throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "SupplyErrand", "targetPawn", targetPawnId, this), e);
      }
    }
    if (targetSupplyPawnId != 0) {
      try {
        SharedModelAssertions.assertNotNull(this, requireTargetSupplyPawn(), "targetSupplyPawn reference must exist");
      } catch (IndexOutOfBoundsException e) {
        throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "SupplyErrand", "targetSupplyPawn", targetSupplyPawnId, this), e);
      }
    }
    } catch (IllegalStateException e) {
      throw new WorldValidationException(e);
    }
  }

  /**
   * Guards only against double deletion; the world argument is not consulted.
   */
  protected void assertCanDelete(@NonNull World write) {
    if (hasBeenDeleted()) {
      throw new WorldValidationException(SafeStringFormatter.stringFormat("cannot delete %s: already marked as deleted", this));
    }
  }

  /**
   * Orders by ID ascending; Long.compare avoids the overflow that subtracting two long IDs could
   * cause.
   */
  @Override
  public int compareTo(SupplyErrandWriteImpl o) {
    return Long.compare(this.getId(), o.getId());
  }

  /**
   * Deleted errands print DELETED instead of coordinates, and references print as raw IDs without
   * lookups. That lets the require methods' error messages include this text without resolving any
   * reference.
   */
  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("SupplyErrand[id=").append(getId());
    if (hasBeenDeleted()) {
      buf.append(",x=DELETED,y=DELETED");
    } else {
      buf.append(",x=").append(getX()).append(",y=").append(getY());
    }
    buf.append(",itemTypeRequested=").append(getItemTypeRequested());
    buf.append(",elementRequested=").append(getElementRequested());
    buf.append(",massRequested=").append(getMassRequested());
    buf.append(",pawnAccessible=").append(isPawnAccessible());
    buf.append(",currentPawn=").append(getCurrentPawnId());
    buf.append(",targetItem=").append(getTargetItemId());
    buf.append(",targetErrand=").append(getTargetErrandId());
    buf.append(",targetPawn=").append(getTargetPawnId());
    buf.append(",targetSupplyPawn=").append(getTargetSupplyPawnId());
    buf.append("]");
    return buf.toString();
  }
  
  /**
   * Unlike the per-name accessors below, also includes the five reference IDs under keys ending in
   * Id; putUnique receives each key once.
   */
  @NonNullByDefault
  @Override
  public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
    RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
    
    buf.putUnique("id", getId());
    buf.putUnique("x", getX());
    buf.putUnique("y", getY());
    
    buf.putUnique("itemTypeRequested", getItemTypeRequested());
    
    buf.putUnique("elementRequested", getElementRequested());
    
    buf.putUnique("massRequested", getMassRequested());
    
    buf.putUnique("pawnAccessible", isPawnAccessible());
    
    
    buf.putUnique("currentPawnId", getCurrentPawnId());
    
    buf.putUnique("targetItemId", getTargetItemId());
    
    buf.putUnique("targetErrandId", getTargetErrandId());
    
    buf.putUnique("targetPawnId", getTargetPawnId());
    
    buf.putUnique("targetSupplyPawnId", getTargetSupplyPawnId());
    

    return buf;
  }
  
  /**
   * Recognises id, x, y and the four plain attributes; the reference names return false.
   */
  @NonNullByDefault
  @Override
  public boolean hasNamedAttribute(@NonNull String attributeName) {
    switch(attributeName) {
      case "id": return true;
      case "x": 
      case "y": return true;
    
      case "itemTypeRequested": return true;
    
      case "elementRequested": return true;
    
      case "massRequested": return true;
    
      case "pawnAccessible": return true;
    
      default: return false;
    }
  }
  
  /**
   * Unknown names, including the reference ID keys, throw IllegalArgumentException rather than
   * returning null, because null is a valid value for itemTypeRequested and elementRequested.
   */
  @NonNullByDefault
  @Override
  public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
    switch(attributeName) {
      case "id": return getId();
      case "x": return getX();
      case "y": return getY();
    
      case "itemTypeRequested": return getItemTypeRequested();
    
      case "elementRequested": return getElementRequested();
    
      case "massRequested": return getMassRequested();
    
      case "pawnAccessible": return isPawnAccessible();
    
      default: throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
    }
  }
  
  /**
   * Returns primitive class objects for id, x, y, mass and the flag, and long.class differs from
   * Long.class, so callers comparing against boxed classes must map between them.
   */
  @Override
  public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
    // Types are declared for id, x, y and the writable attributes.
    switch(attributeName) {
      case "id": return long.class;
      case "x": return int.class;
      case "y": return int.class;
      case "itemTypeRequested": return org.quamevo.adaptory.game.types.generated.ItemType.class;
    
      case "elementRequested": return org.quamevo.adaptory.game.types.generated.Element.class;
    
      case "massRequested": return double.class;
    
      case "pawnAccessible": return boolean.class;
    
    
      default: throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
    }
  }
  
  /**
   * Only the four plain attributes are writable by name; id, x and y throw as unknown. Each path
   * goes through the normal setter, so the counters move only on real changes.
   */
  @Override
  public void setNamedAttribute(@NonNull String name, @Nullable Object value) {
    switch(name) {
      case "itemTypeRequested": setItemTypeRequested((org.quamevo.adaptory.game.types.generated.@Nullable ItemType)value); break;
    
      case "elementRequested": setElementRequested((org.quamevo.adaptory.game.types.generated.@Nullable Element)value); break;
    
      // A null mass is rejected before the unboxing cast, and the cast needs a Double, so an
      // Integer value throws ClassCastException.
      case "massRequested": value = NullUtils.requireNonNull(value); setMassRequested((double)value); break;
    
      case "pawnAccessible": value = NullUtils.requireNonNull(value); setPawnAccessible((boolean)value); break;
    
      default: throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", name, getModelName()));
    }
  }

  
  
  @Override
  public @NonNull String getModelName() {
    return "SupplyErrand";
  }
  
  @Override
  public @NonNull SupplyErrandWrite getSelfInstance() {
    return this;
  }
  
  private @NonNull WorldCellWritePermissions getModelObjectContainer() {
    return getCell();
  }
  
  /**
   * Resolves through the current cell, so after setPosition it returns the destination cell's
   * world.
   */
  protected @NonNull World getWorld() {
    return getCell().getWorld();
  }

  /**
   * Looks this errand up by ID in the given snapshot and returns whatever the snapshot holds for
   * that ID, not this object.
   */
  @Override
  public @Nullable SupplyErrandRead getFrom(@NonNull WorldSnapshot world) {
    return world.getSupplyErrands().getById(getId());
  }

  @Override
  public @NonNull SupplyErrandRead requireFrom(@NonNull WorldSnapshot world) {
    return world.getSupplyErrands().requireById(getId());
  }

  @Override
  public @Nullable SupplyErrandWrite getFrom(@NonNull World world) {
    return world.getSupplyErrands().getById(getId());
  }

  @Override
  public @NonNull SupplyErrandWrite requireFrom(@NonNull World world) {
    return world.getSupplyErrands().requireById(getId());
  }
  
  /**
   * The remove runs while the errand still has its old cell and the add runs after setCell, so
   * each world call sees the matching position. The chunk is marked changed before the move and
   * again after it.
   */
  @Override
  public void setPosition(@NonNull WorldPoint p) {
    WorldCell startingCell = getCell();
    markSupplyErrandsAsChanged();

    WorldCell dest = startingCell.getChunk().getWorld().getCellUnsafely(p);
    
    // If the world did not hold the errand, the cell stays unchanged and an exception is thrown,
    // though the old chunk has already been marked as changed.
    if (startingCell.getWorld().internalRemoveSupplyErrand(this)) {
      setCell(dest);
      dest.getWorld().internalAddSupplyErrand(this);
      
      markSupplyErrandsAsChanged();
    } else {
      throw new IllegalStateException(SafeStringFormatter.stringFormat("%s was not at %s", this, startingCell));
    }
  }
  
  
  
  @NonNullByDefault
  public void internalRepopulateReverseReferences(World world) {
    
  }
  
  
  
  /**
   * Raised on every reference setter call and, for the plain attributes, only when the value
   * changes; read through internalGetModificationCount.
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
   * Incremented at exactly the same points as modificationCount in this class, so the two stay
   * equal unless code elsewhere writes these public fields.
   */
  public int lowerFrequencyModificationCount = 0;
  
  @Override
  public int internalGetLowerFrequencyModificationCount() {
    return lowerFrequencyModificationCount;
  }
  
  private void incrementLowerFrequencyModificationCount() {
    lowerFrequencyModificationCount++;
  }
  
  /**
   * Hashes getId() % 23, so IDs such as 5 and 28 share a hash code; equal IDs always give equal
   * hashes, which keeps it consistent with equals.
   */
  @Override
  public int hashCode() {
    return Objects.hash(getId() % 23);
  }
  
  /**
   * Equal only to an object of exactly the same class with the same ID; a subclass instance with
   * the same ID is not equal.
   */
  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    SupplyErrandWriteImpl other = (SupplyErrandWriteImpl) obj;
    return getId() == other.getId();
  }
}
