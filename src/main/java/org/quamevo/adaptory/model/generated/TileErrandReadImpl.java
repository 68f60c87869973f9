/*
 * Holds a read-only view of one tile errand as it stood when it was copied. The constructor reads
 * each value once from a TileErrandWrite into final fields. Links to the pawn working on the
 * errand, a target building, a plant to harvest and a pawn the errand is personal to are kept as
 * long ids, with 0 meaning no link. Those ids are turned into objects on demand through the world
 * reached from the containing cell. Supply errands that point at this errand are found by
 * scanning, because no back-reference is stored here. assertValid checks the stored values against
 * the rest of a world snapshot, and the remaining methods expose the values by name, as text and
 * as JSON.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;
import java.util.Objects;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.model.CustomTileErrandSnapshot;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldCellSnapshot;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.model.SharedMovableObject;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
 * Identity is the id alone: equals, hashCode and compareTo all read getId(), so two copies of the
 * same errand taken at different times compare equal even when their fields differ.
 */
@NonNullByDefault
public class TileErrandReadImpl extends
    SharedMovableObject<@NonNull WorldCellSnapshot> implements CustomTileErrandSnapshot, BaseTileErrandDocs, TileErrandRead , Comparable<TileErrandReadImpl>{


  /**
   * Null means the errand has no building type. hasBuildingType reports this, requireBuildingType
   * throws NullPointerException for it, and serializeToJson leaves the key out.
   */
  private final @Nullable BuildingType buildingType;
  

  /**
   * The action decides which rules assertValid applies, such as the DIG target check, the
   * personal-command position rule and whether a target building must or must not be set.
   */
  private final @NonNull WorldAction action;
  

  private final boolean active;
  

  private final @Nullable Element buildingElement;
  

  /**
   * assertValid requires a finite value within 0 to 1 inclusive that is not exactly
   * Double.MIN_VALUE.
   */
  private final double completion;
  

  private final boolean connectEast;
  

  private final boolean connectNorth;
  

  private final boolean connectSouth;
  

  private final boolean connectWest;
  

  private final boolean pawnAccessible;
  

  /**
   * Null means no rotation is set, and the JSON output then has no rotation key.
   */
  private final @Nullable Rotation rotation;
  

  /**
   * storedMass and storedTotalTemperature must both be finite, not Double.MIN_VALUE, and zero or
   * more for assertValid to pass.
   */
  private final double storedMass;
  

  private final double storedTotalTemperature;
  

  private final boolean urgent;
  
  /**
   * Reference ids rather than object links; each equals NULL_ID when unset and is resolved only
   * when a getter or require method is called with an iterator or the world.
   */
  private final long currentPawnId;
  private final long targetBuildingId;
  private final long harvestPlantId;
  private final long personalToId;

  
  /**
   * Sentinel id for an unset reference, so 0 can never name a real pawn, building or plant here.
   */
  public static final long NULL_ID=0;

  

  /**
   * Counters copied from the write object at construction and returned unchanged by the
   * internalGet methods near the end.
   */
  public final int modificationCount;
  
  public final int lowerFrequencyModificationCount;

  /**
   * Each field is read once from copy and is final, so later reassignments on the write side are
   * not seen by this instance.
   */
  public TileErrandReadImpl(final @NonNull WorldCellSnapshot modelObjectContainer, final @NonNull TileErrandWrite copy) {
    // The id handed to the superclass is the key used by equals, hashCode, compareTo and the
    // getFrom and requireFrom lookups.
    super(modelObjectContainer, copy.getId());
    modificationCount=copy.internalGetModificationCount();
    lowerFrequencyModificationCount=copy.internalGetLowerFrequencyModificationCount();
    this.buildingType=copy.getBuildingType();
    this.action=copy.getAction();
    this.active=copy.isActive();
    this.buildingElement=copy.getBuildingElement();
    this.completion=copy.getCompletion();
    this.connectEast=copy.isConnectEast();
    this.connectNorth=copy.isConnectNorth();
    this.connectSouth=copy.isConnectSouth();
    this.connectWest=copy.isConnectWest();
    this.pawnAccessible=copy.isPawnAccessible();
    this.rotation=copy.getRotation();
    this.storedMass=copy.getStoredMass();
    this.storedTotalTemperature=copy.getStoredTotalTemperature();
    this.urgent=copy.isUrgent();

    this.currentPawnId=copy.getCurrentPawnId();
    this.targetBuildingId=copy.getTargetBuildingId();
    this.harvestPlantId=copy.getHarvestPlantId();
    this.personalToId=copy.getPersonalToId();
  }

  @Override
  public @Nullable BuildingType getBuildingType() {
    return this.buildingType;
  }
  
  
  /**
   * Reads the field into a local before testing it, then either returns it or throws a
   * NullPointerException whose message names the field and includes this errand's toString.
   */
  @Override
  public @NonNull BuildingType requireBuildingType() {
      final @Nullable BuildingType buildingTypeTemp = buildingType;
  
      if (buildingTypeTemp == null) {
          throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "buildingType",
                  this));
      } else {
          return buildingTypeTemp;
      }
  }
  
  @Override
  public boolean hasBuildingType() {
    return this.buildingType != null;
  }

  @Override
  public @NonNull WorldAction getAction() {
    return this.action;
  }
  
  
  @Override
  public @NonNull WorldAction requireAction() {
      final @NonNull WorldAction actionTemp = action;
  
      if (actionTemp == null) {
          throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "action",
                  this));
      } else {
          return actionTemp;
      }
  }
  
  public boolean hasAction() {
    return this.action != null;
  }

  @Override
  public boolean isActive() {
    return this.active;
  }
  

  @Override
  public @Nullable Element getBuildingElement() {
    return this.buildingElement;
  }
  
  
  @Override
  public @NonNull Element requireBuildingElement() {
      final @Nullable Element buildingElementTemp = buildingElement;
  
      if (buildingElementTemp == null) {
          throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "buildingElement",
                  this));
      } else {
          return buildingElementTemp;
      }
  }
  
  @Override
  public boolean hasBuildingElement() {
    return this.buildingElement != null;
  }

  @Override
  public double getCompletion() {
    return this.completion;
  }
  

  @Override
  public boolean isConnectEast() {
    return this.connectEast;
  }
  

  @Override
  public boolean isConnectNorth() {
    return this.connectNorth;
  }
  

  @Override
  public boolean isConnectSouth() {
    return this.connectSouth;
  }
  

  @Override
  public boolean isConnectWest() {
    return this.connectWest;
  }
  

  @Override
  public boolean isPawnAccessible() {
    return this.pawnAccessible;
  }
  

  @Override
  public @Nullable Rotation getRotation() {
    return this.rotation;
  }
  
  
  @Override
  public @NonNull Rotation requireRotation() {
      final @Nullable Rotation rotationTemp = rotation;
  
      if (rotationTemp == null) {
          throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "rotation",
                  this));
      } else {
          return rotationTemp;
      }
  }
  
  @Override
  public boolean hasRotation() {
    return this.rotation != null;
  }

  @Override
  public double getStoredMass() {
    return this.storedMass;
  }
  

  @Override
  public double getStoredTotalTemperature() {
    return this.storedTotalTemperature;
  }
  

  @Override
  public boolean isUrgent() {
    return this.urgent;
  }
  

  /**
   * True for any nonzero id, even one that no pawn in the world has; whether the pawn exists is
   * checked only when the id is resolved, or by assertValid.
   */
  @Override
  public boolean hasCurrentPawn() {
    return currentPawnId != NULL_ID;
  }

  /**
   * The && short-circuits, so the iterator is never asked about id 0.
   */
  @Override
  public boolean hasCurrentPawnWithinIteratorBounds(final @NonNull PawnsReadIterator iterator) {
    return hasCurrentPawn() && iterator.hasIdWithinBounds(getCurrentPawnId());
  }

  @Override
  public long getCurrentPawnId() {
    return this.currentPawnId;
  }

  /**
   * Returns null only when no id is set. A nonzero id goes through requireById, so an id with no
   * matching pawn is not silently turned into null.
   */
  @Override
  public @Nullable PawnRead getCurrentPawn(
      final @NonNull PawnsReadIterator iterator) {
    if (!hasCurrentPawn()) {
      return null;
    }
    return iterator.requireById("TileErrand.currentPawn", getCurrentPawnId());
  }
 
  /**
   * Builds a fresh pawn iterator from the world on every call; callers resolving many errands can
   * pass one iterator to the overload instead.
   */
  @Override
  public @Nullable PawnRead getCurrentPawn() {
    final PawnsReadIterator newIterator = getWorld().getPawns();
    return getCurrentPawn(newIterator);
  }
  
  /**
   * An unset id raises IndexOutOfBoundsException here. assertValid catches that type and turns it
   * into an IllegalStateException that names the reference.
   */
  @Override
  public @NonNull PawnRead requireCurrentPawn(final @NonNull PawnsReadIterator iterator) {
    if (!hasCurrentPawn()) {
      throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat(
          "No such currentPawn assigned to %s", this));
    }

    return iterator.requireById("TileErrand.currentPawn", getCurrentPawnId());
  }

  @Override
  public @NonNull PawnRead requireCurrentPawn() {
    final PawnsReadIterator newIterator = getWorld().getPawns();
    return requireCurrentPawn(newIterator);
  }

  @Override
  public boolean hasTargetBuilding() {
    return targetBuildingId != NULL_ID;
  }

  @Override
  public boolean hasTargetBuildingWithinIteratorBounds(final @NonNull BuildingsReadIterator iterator) {
    return hasTargetBuilding() && iterator.hasIdWithinBounds(getTargetBuildingId());
  }

  @Override
  public long getTargetBuildingId() {
    return this.targetBuildingId;
  }

  /**
   * Follows the same null-when-unset scheme as getCurrentPawn, but resolves against buildings.
   */
  @Override
  public @Nullable BuildingRead getTargetBuilding(
      final @NonNull BuildingsReadIterator iterator) {
    if (!hasTargetBuilding()) {
      return null;
    }
    return iterator.requireById("TileErrand.targetBuilding", getTargetBuildingId());
  }
 
  @Override
  public @Nullable BuildingRead getTargetBuilding() {
    final BuildingsReadIterator newIterator = getWorld().getBuildings();
    return getTargetBuilding(newIterator);
  }
  
  @Override
  public @NonNull BuildingRead requireTargetBuilding(final @NonNull BuildingsReadIterator iterator) {
    if (!hasTargetBuilding()) {
      throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat(
          "No such targetBuilding assigned to %s", this));
    }

    return iterator.requireById("TileErrand.targetBuilding", getTargetBuildingId());
  }

  @Override
  public @NonNull BuildingRead requireTargetBuilding() {
    final BuildingsReadIterator newIterator = getWorld().getBuildings();
    return requireTargetBuilding(newIterator);
  }

  @Override
  public boolean hasHarvestPlant() {
    return harvestPlantId != NULL_ID;
  }

  @Override
  public boolean hasHarvestPlantWithinIteratorBounds(final @NonNull PlantsReadIterator iterator) {
    return hasHarvestPlant() && iterator.hasIdWithinBounds(getHarvestPlantId());
  }

  @Override
  public long getHarvestPlantId() {
    return this.harvestPlantId;
  }

  /**
   * Follows the same scheme again, this time over plants through getPlants().
   */
  @Override
  public @Nullable PlantRead getHarvestPlant(
      final @NonNull PlantsReadIterator iterator) {
    if (!hasHarvestPlant()) {
      return null;
    }
    return iterator.requireById("TileErrand.harvestPlant", getHarvestPlantId());
  }
 
  @Override
  public @Nullable PlantRead getHarvestPlant() {
    final PlantsReadIterator newIterator = getWorld().getPlants();
    return getHarvestPlant(newIterator);
  }
  
  @Override
  public @NonNull PlantRead requireHarvestPlant(final @NonNull PlantsReadIterator iterator) {
    if (!hasHarvestPlant()) {
      throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat(
          "No such harvestPlant assigned to %s", this));
    }

    return iterator.requireById("TileErrand.harvestPlant", getHarvestPlantId());
  }

  @Override
  public @NonNull PlantRead requireHarvestPlant() {
    final PlantsReadIterator newIterator = getWorld().getPlants();
    return requireHarvestPlant(newIterator);
  }

  /**
   * personalTo refers to a pawn, so like currentPawn it resolves through the world's pawn
   * collection.
   */
  @Override
  public boolean hasPersonalTo() {
    return personalToId != NULL_ID;
  }

  @Override
  public boolean hasPersonalToWithinIteratorBounds(final @NonNull PawnsReadIterator iterator) {
    return hasPersonalTo() && iterator.hasIdWithinBounds(getPersonalToId());
  }

  @Override
  public long getPersonalToId() {
    return this.personalToId;
  }

  @Override
  public @Nullable PawnRead getPersonalTo(
      final @NonNull PawnsReadIterator iterator) {
    if (!hasPersonalTo()) {
      return null;
    }
    return iterator.requireById("TileErrand.personalTo", getPersonalToId());
  }
 
  @Override
  public @Nullable PawnRead getPersonalTo() {
    final PawnsReadIterator newIterator = getWorld().getPawns();
    return getPersonalTo(newIterator);
  }
  
  @Override
  public @NonNull PawnRead requirePersonalTo(final @NonNull PawnsReadIterator iterator) {
    if (!hasPersonalTo()) {
      throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat(
          "No such personalTo assigned to %s", this));
    }

    return iterator.requireById("TileErrand.personalTo", getPersonalToId());
  }

  @Override
  public @NonNull PawnRead requirePersonalTo() {
    final PawnsReadIterator newIterator = getWorld().getPawns();
    return requirePersonalTo(newIterator);
  }


/**
 * Errands that supply this one are not stored on it, so each call walks the supply errands of the
 * current world.
 */
@Override
public boolean hasAnyCurrentSupplyErrands() {
    final SupplyErrandsReadIterator temporaryIterator = new SupplyErrandsReadIterator(getWorld());
  return hasAnyCurrentSupplyErrandsWithinIteratorBounds(temporaryIterator);
}

@Override
@NonNullByDefault
public boolean hasAnyCurrentSupplyErrandsWithinIteratorBounds(
    final SupplyErrandsReadIterator iterator) {
  // Returns at the first supply errand whose targetErrandId equals this id. An empty iterator, or
  // one with no match, yields false after a full pass.
  for (SupplyErrandRead item : iterator) {
    if (item.getTargetErrandId() == getId()) {
      return true;
    }
  }
  return false;
}

@Override
@NonNullByDefault
public SupplyErrandsReadIterator getAllCurrentSupplyErrands(
    final SupplyErrandsReadIterator iterator) {
  // Leaves the passed iterator's contents as the source and returns a new filtered iterator
  // containing only the supply errands aimed at this errand.
  return iterator.filterIntoNewIterator(new Predicate<SupplyErrandRead>() {
    @Override
    public boolean test(final @NonNull SupplyErrandRead t) {
      // Inside the anonymous predicate, plain this would be the predicate itself, so the outer
      // instance is named explicitly to reach its id.
      return t.getTargetErrandId() == TileErrandReadImpl.this.getId();
    }
  });
}

@Override
@NonNullByDefault
public SupplyErrandsReadIterator getAllCurrentSupplyErrands() {
  final SupplyErrandsReadIterator temporaryIterator = getWorld().getSupplyErrands();
  return getAllCurrentSupplyErrands(temporaryIterator);
}

  /**
   * Checks this errand against the given world snapshot. Any IllegalStateException raised inside,
   * including the ones built below for dangling references, leaves the method as a
   * WorldValidationException wrapping it.
   */
  @Override
  public void assertValid(final @NonNull WorldSnapshot write) {
    try {
      assertValidForWorld(write);

      if (this.hasBuildingType()) {
        this.requireBuildingType().assertValid(write);
      }

      // Double.MIN_VALUE, the smallest positive double, serves as the reserved SET_AT_INIT marker,
      // so a completion of exactly that value is rejected even though it lies within 0 to 1.
      SharedModelAssertions.assertNotNaN(this, this.getCompletion(), "completion should not be NaN or Infinity");
      SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getCompletion(), "completion value cannot be the reserved SET_AT_INIT value");
      SharedModelAssertions.assertNotNaN(this, this.getStoredMass(), "storedMass should not be NaN or Infinity");
      SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getStoredMass(), "storedMass value cannot be the reserved SET_AT_INIT value");
      SharedModelAssertions.assertNotNaN(this, this.getStoredTotalTemperature(), "storedTotalTemperature should not be NaN or Infinity");
      SharedModelAssertions.assertNotEquals(this, Double.MIN_VALUE, this.getStoredTotalTemperature(), "storedTotalTemperature value cannot be the reserved SET_AT_INIT value");

      // DIG errands are handed to a dedicated check that the targeted element or plant can be dug.
      if ((this.getAction().equals(org.quamevo.adaptory.game.WorldAction.DIG))){
        assertTargetElementOrPlantIsDiggable(this, this.getAction() , write, "action: DIG errands must be targeting diggable elements or plants");
      }

      // A personal errand must sit on the same position as its pawn; requirePersonalTo resolves
      // that pawn, so an unset personalTo id makes the lookup throw at this point.
      if ((this.getAction().isPersonalCommand())){
        SharedModelAssertions.assertEquals(this, this.getPosition() , this.requirePersonalTo().getPosition(), "position: personal errands must always be stored at the same position as the pawn it's personal to");
      }

      SharedModelAssertions.assertGreaterThanOrEqualTo(this, this.getStoredMass(), (double)0, "storedMass: must have zero or positive stored mass");

      SharedModelAssertions.assertGreaterThanOrEqualTo(this, this.getStoredTotalTemperature(), (double)0, "storedTotalTemperature: must have zero or positive stored total temperature");

      // Together with the next check, a target building id must be nonzero exactly when the action
      // requires one. For example, an action that requires a target with id 0 fails, and an action
      // without that requirement but id 7 fails too.
      if ((this.getAction().isRequiresTargetBuilding())){
        SharedModelAssertions.assertNotEquals(this, this.getTargetBuildingId() , (long)0, "targetBuildingId: this tile errand requires a target building");
      }

      if( !(this.getAction().isRequiresTargetBuilding())){
        SharedModelAssertions.assertEquals(this, this.getTargetBuildingId() , (long)0, "targetBuildingId: this action does not require a target building, but one is set");
      }

      // Errands with a target building must occupy the same location as that building.
      if ((this.getAction().isRequiresTargetBuilding())){
        assertThisIsInTheSameLocation(this, this.requireTargetBuilding(), "requireTargetBuilding(): tile errands requiring a target building must be at the same location as the target building");
      }

      // No two tile errands may target the same building with the same action.
      if ((this.getAction().isRequiresTargetBuilding())){
        assertNoOtherTargetBuildingActionsReferToTargetBuildingWithSameAction(this, this.requireTargetBuilding(), write, "requireTargetBuilding(): duplicate TileErrand with the same WorldAction found");
      }

      // The hasTargetBuilding guard avoids resolving a missing building; supply errands must
      // target a building that cannot store items, and storage errands one that can.
      if (((this.getAction().equals(org.quamevo.adaptory.game.WorldAction.AUTOMATIC_SUPPLY)) &&  hasTargetBuilding())){
        SharedModelAssertions.assertIsFalse(this, this.requireTargetBuilding().requireBuildingType().isCanStoreItems() , "requireTargetBuilding().requireBuildingType().isCanStoreItems(): we should not try to supply items to a storage building");
      }

      if (((this.getAction().equals(org.quamevo.adaptory.game.WorldAction.AUTOMATIC_STORAGE)) &&  hasTargetBuilding())){
        SharedModelAssertions.assertIsTrue(this, this.requireTargetBuilding().requireBuildingType().isCanStoreItems() , "requireTargetBuilding().requireBuildingType().isCanStoreItems(): we should not try to sore items to a non-storage building");
      }

      // If a personalTo pawn is set, the pawn currently working the errand must be either none or
      // that same pawn.
      if ((this.hasPersonalTo())){
        assertCurrentGoalPawnIsEmptyOrPersonalTo(this, this.getPersonalTo(), write, "getPersonalTo(): personal TileErrand is being done by a different pawn");
      }

      if ((this.getAction().isPersonalCommand())){
        SharedModelAssertions.assertNotNull(this, this.getPersonalTo(), "getPersonalTo(): personal TileErrands must have a personalTo defined");
      }

      // Completion is bounded on both ends: 0.5 and 1.0 pass, while -0.1 and 1.01 fail.
      SharedModelAssertions.assertGreaterThanOrEqualTo(this, this.getCompletion(), (double)0, "completion: \"greaterThanOrEqualTo 0\"");

      SharedModelAssertions.assertLessThanOrEqualTo(this, this.getCompletion(), (double)1, "completion: \"lessThanOrEqualTo 1\"");

      final @Nullable BuildingType local = getBuildingType();
      if (local != null) {
          local.assertValid(write);
      }

      // Each nonzero reference id must resolve in its world. The IndexOutOfBoundsException from a
      // failed lookup is rethrown as an IllegalStateException carrying the model name, field name
      // and id, so the outer catch reports it as a validation failure.
      if (this.currentPawnId != NULL_ID) {
        try {
          SharedModelAssertions.assertNotNull(this, this.requireCurrentPawn(),
              "currentPawn reference must exist");
        } catch (final IndexOutOfBoundsException e) {
          throw new IllegalStateException(SafeStringFormatter.stringFormat(
              "%s.%s reference is set to ID=%d but does not exist: %s", "TileErrand",
              "currentPawn", this.currentPawnId, this), e);
        }
      }
      if (this.targetBuildingId != NULL_ID) {
        try {
          SharedModelAssertions.assertNotNull(this, this.requireTargetBuilding(),
              "targetBuilding reference must exist");
        } catch (final IndexOutOfBoundsException e) {
          throw new IllegalStateException(SafeStringFormatter.stringFormat(
              "%s.%s reference is set to ID=%d but does not exist: %s", "TileErrand",
              "targetBuilding", this.targetBuildingId, this), e);
        }
      }
      if (this.harvestPlantId != NULL_ID) {
        try {
          SharedModelAssertions.assertNotNull(this, this.requireHarvestPlant(),
              "harvestPlant reference must exist");
        } catch (final IndexOutOfBoundsException e) {
          throw new IllegalStateException(SafeStringFormatter.stringFormat(
              "%s.%s reference is set to ID=%d but does not exist: %s", "TileErrand",
              "harvestPlant", this.harvestPlantId, this), e);
        }
      }
      if (this.personalToId != NULL_ID) {
        try {
          SharedModelAssertions.assertNotNull(this, this.requirePersonalTo(),
              "personalTo reference must exist");
        } catch (final IndexOutOfBoundsException e) {
          throw new IllegalStateException(SafeStringFormatter.stringFormat(
              "%s.%s reference is set to ID=%d but does not exist: %s", "TileErrand",
              "personalTo", this.personalToId, this), e);
        }
      }
    } catch (final IllegalStateException e) {
      // Keeps the original IllegalStateException as the cause, so the specific failed rule stays
      // visible.
      throw new WorldValidationException(e);
    }
  }

  /**
   * Long.compare orders by id without subtracting, so ids far apart cannot overflow an int result.
   */
  public int compareTo(final TileErrandReadImpl o) {
    return Long.compare(getId(), o.getId());
  }

  /**
   * Prints reference ids rather than resolved objects, so building the string needs no world
   * lookup. This matters because the require methods embed this text in their exception messages.
   */
  public String toString() {
  
        StringBuffer buf = new StringBuffer();
        buf.append("TileErrand[");
  
      buf.append( "id=" ).append( getId() );
      buf.append( ",x=" ).append( getX() ).append( ",y=" ).append( getY() );
      buf.append( ",buildingType=" ).append( getBuildingType() );
      buf.append( ",action=" ).append( getAction() );
      buf.append( ",active=" ).append( isActive() );
      buf.append( ",buildingElement=" ).append( getBuildingElement() );
      buf.append( ",completion=" ).append( getCompletion() );
      buf.append( ",connectEast=" ).append( isConnectEast() );
      buf.append( ",connectNorth=" ).append( isConnectNorth() );
      buf.append( ",connectSouth=" ).append( isConnectSouth() );
      buf.append( ",connectWest=" ).append( isConnectWest() );
      buf.append( ",pawnAccessible=" ).append( isPawnAccessible() );
      buf.append( ",rotation=" ).append( getRotation() );
      buf.append( ",storedMass=" ).append( getStoredMass() );
      buf.append( ",storedTotalTemperature=" ).append( getStoredTotalTemperature() );
      buf.append( ",urgent=" ).append( isUrgent() );
      buf.append( ",currentPawn=" ).append( getCurrentPawnId() );
        buf.append( ",targetBuilding=" ).append( getTargetBuildingId() );
        buf.append( ",harvestPlant=" ).append( getHarvestPlantId() );
        buf.append( ",personalTo=" ).append( getPersonalToId() );
        buf.append( "]" );
  
        return buf.toString();
  }

  
  /**
   * Returns every scalar field plus id, x, y and the four reference ids, with each key added
   * through putUnique.
   */
  @Override
  @NonNullByDefault
  public RequiringMap<@NonNull String,@Nullable Object> toNamedAttributesMap() {
    final RequiringMap<@NonNull String,@Nullable Object> buf = new RequiringHashMap<>();
    buf.putUnique( "id", getId() );
    buf.putUnique( "x", getX() );
    buf.putUnique( "y", getY() );
    buf.putUnique( "buildingType", getBuildingType() );
    buf.putUnique( "action", getAction() );
    buf.putUnique( "active", isActive() );
    buf.putUnique( "buildingElement", getBuildingElement() );
    buf.putUnique( "completion", getCompletion() );
    buf.putUnique( "connectEast", isConnectEast() );
    buf.putUnique( "connectNorth", isConnectNorth() );
    buf.putUnique( "connectSouth", isConnectSouth() );
    buf.putUnique( "connectWest", isConnectWest() );
    buf.putUnique( "pawnAccessible", isPawnAccessible() );
    buf.putUnique( "rotation", getRotation() );
    buf.putUnique( "storedMass", getStoredMass() );
    buf.putUnique( "storedTotalTemperature", getStoredTotalTemperature() );
    buf.putUnique( "urgent", isUrgent() );

    buf.putUnique( "currentPawnId", getCurrentPawnId() );
      buf.putUnique( "targetBuildingId", getTargetBuildingId() );
      buf.putUnique( "harvestPlantId", getHarvestPlantId() );
      buf.putUnique( "personalToId", getPersonalToId() );

    return buf;
  }
  

  /**
   * Recognises seventeen names: id, x, y and the fourteen scalar fields. Any other name, including
   * the reference-id keys of toNamedAttributesMap, gives false.
   */
  @Override
  @NonNullByDefault
  public boolean hasNamedAttribute(
      final @NonNull String attributeName) {
    switch (attributeName) {
    
            case "id":
                return true;
        
case "x":
case "y":
return true;

              case "buildingType":
                return true;
      
            case "action":
                return true;
      
            case "active":
                return true;
      
            case "buildingElement":
                return true;
      
            case "completion":
                return true;
      
            case "connectEast":
                return true;
      
            case "connectNorth":
                return true;
      
            case "connectSouth":
                return true;
      
            case "connectWest":
                return true;
      
            case "pawnAccessible":
                return true;
      
            case "rotation":
                return true;
      
            case "storedMass":
                return true;
      
            case "storedTotalTemperature":
                return true;
      
            case "urgent":
                return true;
      
      default:
        return false;
    }
  }

  
  /**
   * Accepts the same names as hasNamedAttribute. Primitive fields come back boxed, and an unknown
   * name throws IllegalArgumentException naming the attribute and the model.
   */
  @Override
  @NonNullByDefault
  public @Nullable Object getNamedAttributeValue(
      final @NonNull String attributeName) {
    switch (attributeName) {
    
            case "id":
                return getId();
        
case "x":
return getX();
case "y":
return getY();

              case "buildingType":
                return getBuildingType();
      
            case "action":
                return getAction();
      
            case "active":
                return isActive();
      
            case "buildingElement":
                return getBuildingElement();
      
            case "completion":
                return getCompletion();
      
            case "connectEast":
                return isConnectEast();
      
            case "connectNorth":
                return isConnectNorth();
      
            case "connectSouth":
                return isConnectSouth();
      
            case "connectWest":
                return isConnectWest();
      
            case "pawnAccessible":
                return isPawnAccessible();
      
            case "rotation":
                return getRotation();
      
            case "storedMass":
                return getStoredMass();
      
            case "storedTotalTemperature":
                return getStoredTotalTemperature();
      
            case "urgent":
                return isUrgent();
      
      default:
        throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s",
            attributeName, getModelName()));
    }
  }

  
  /**
   * Reports primitive types as their primitive class, so completion gives double.class even though
   * getNamedAttributeValue returns a Double for it.
   */
  @Override
  public @NonNull Class<?> getNamedAttributeType(
      final @NonNull String attributeName) {
    switch (attributeName) {
    
              case "id":
                return long.class;
              case "x":
                return int.class;
              case "y":
                return int.class;
              case "buildingType":
                return BuildingType.class;
      
            case "action":
                return WorldAction.class;
      
            case "active":
                return boolean.class;
      
            case "buildingElement":
                return Element.class;
      
            case "completion":
                return double.class;
      
            case "connectEast":
                return boolean.class;
      
            case "connectNorth":
                return boolean.class;
      
            case "connectSouth":
                return boolean.class;
      
            case "connectWest":
                return boolean.class;
      
            case "pawnAccessible":
                return boolean.class;
      
            case "rotation":
                return Rotation.class;
      
            case "storedMass":
                return double.class;
      
            case "storedTotalTemperature":
                return double.class;
      
            case "urgent":
                return boolean.class;
      
      default:
        throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s",
            attributeName, getModelName()));
    }
  }

  /**
   * Used as the model name in the error messages of the named-attribute lookups.
   */
  public @NonNull String getModelName() {
        return "TileErrand";
    }

  


  private @NonNull WorldCellReadPermissions getModelObjectContainer() {
    return getCell();
  }

  /**
   * Every no-argument lookup of pawns, buildings, plants and supply errands goes through the
   * containing cell's world here.
   */
  public @NonNull WorldSnapshot getWorld() {
    return getCell().getWorld();
  }


  /**
   * Finds the errand with this id in another snapshot; the nullable return allows for a snapshot
   * where the id is absent.
   */
  @Override
  public @Nullable TileErrandRead getFrom(final @NonNull WorldSnapshot world) {
    return world.getTileErrands().getById(getId());
  }

  @Override
  public @NonNull TileErrandRead requireFrom(final @NonNull WorldSnapshot world) {
    return world.getTileErrands().requireById(getId());
  }

  /**
   * The overloads taking a World return the writable counterpart with the same id.
   */
  @Override
  public @Nullable TileErrandWrite getFrom(final @NonNull World world) {
    return world.getTileErrands().getById(getId());
  }

  @Override
  public @NonNull TileErrandWrite requireFrom(final @NonNull World world) {
    return world.getTileErrands().requireById(getId());
  }

  /**
   * Writes one complete JSON object, so the writer must be at a position where a value is allowed.
   */
  @Override
  @NonNullByDefault
  public void serializeToJson(final BetterJsonWriter writer) throws IOException {
    writer.beginObject();

    writer.name("id").value(getId());

writer.name("x").value(getX());
writer.name("y").value(getY());

    // Nullable fields are omitted entirely when null rather than written as JSON null; the same
    // applies to buildingElement and rotation below.
    if( getBuildingType() != null ) {
        final @Nullable BuildingType value = NullUtils.expectNonNull(getBuildingType());
    writer.name("buildingType");
    value.serializeToJson(writer);
    }      

    {
        // The action is never null, so its key is always written, delegating the value to the
        // action's own serializeToJson.
        final @NonNull WorldAction value = NullUtils.expectNonNull(getAction());
    writer.name("action");
    value.serializeToJson(writer);
    }      

    {
        final boolean value = NullUtils.expectNonNull(isActive());
    writer.name("active");
    writer.value(value);
    }      

    if( getBuildingElement() != null ) {
        final @Nullable Element value = NullUtils.expectNonNull(getBuildingElement());
    writer.name("buildingElement");
    value.serializeToJson(writer);
    }      

    {
        final double value = NullUtils.expectNonNull(getCompletion());
    writer.name("completion");
    writer.value(value);
    }      

    {
        final boolean value = NullUtils.expectNonNull(isConnectEast());
    writer.name("connectEast");
    writer.value(value);
    }      

    {
        final boolean value = NullUtils.expectNonNull(isConnectNorth());
    writer.name("connectNorth");
    writer.value(value);
    }      

    {
        final boolean value = NullUtils.expectNonNull(isConnectSouth());
    writer.name("connectSouth");
    writer.value(value);
    }      

    {
        final boolean value = NullUtils.expectNonNull(isConnectWest());
    writer.name("connectWest");
    writer.value(value);
    }      

    {
        final boolean value = NullUtils.expectNonNull(isPawnAccessible());
    writer.name("pawnAccessible");
    writer.value(value);
    }      

    if( getRotation() != null ) {
        final @Nullable Rotation value = NullUtils.expectNonNull(getRotation());
    writer.name("rotation");
    value.serializeToJson(writer);
    }      

    {
        final double value = NullUtils.expectNonNull(getStoredMass());
    writer.name("storedMass");
    writer.value(value);
    }      

    {
        final double value = NullUtils.expectNonNull(getStoredTotalTemperature());
    writer.name("storedTotalTemperature");
    writer.value(value);
    }      

    {
        final boolean value = NullUtils.expectNonNull(isUrgent());
    writer.name("urgent");
    writer.value(value);
    }      


      // Reference ids are always written, as 0 when unset, so a reader can tell an absent link
      // from a missing key.
      writer.name( "currentPawnId" ).value(getCurrentPawnId());
        writer.name( "targetBuildingId" ).value(getTargetBuildingId());
        writer.name( "harvestPlantId" ).value(getHarvestPlantId());
        writer.name( "personalToId" ).value(getPersonalToId());

    writer.endObject();
  }

  @Override
  public int internalGetModificationCount() {
    return modificationCount;
  }

  @Override
  public int internalGetLowerFrequencyModificationCount() {
    return lowerFrequencyModificationCount;
  }
  
  /**
   * Hashes only the id modulo 23. For example, ids 5 and 28 both reduce to 5 and hash the same.
   * Equal ids still always give equal hashes, which keeps hashCode consistent with equals.
   */
  @Override
  public int hashCode() {
    return Objects.hash(getId() % 23);
  }
  @Override
  public boolean equals(final @Nullable Object obj) {
  
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Requires the exact same runtime class, so an instance of a subclass never equals an instance
    // of this class even with the same id.
    if (getClass() != obj.getClass())
      return false;
    TileErrandReadImpl other = (TileErrandReadImpl) obj;
    return getId() == other.getId();
  }
}
