/*
 * Holds the live state of one from-side object of a one-to-many link: its id and cell through the
 * SharedMovableObject base, plus two public modification counters that read snapshots copy.
 * Construction registers the object with its cell, delete removes it from that cell and marks it
 * deleted, and setPosition moves it between cells while flagging the chunk's object list as
 * changed before and after. Linked to-side objects are not stored but found by scanning write
 * iterators for matching from-ids. The named attributes id, x and y can be read but not set by
 * name.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.util.Objects;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.testing.generated.docs.BaseOneToManyFromClassDocs;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.model.SharedMovableObject;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCell;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCellWritePermissions;
import org.quamevo.adaptory.world.testing.generated.TestingWorldChunk;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Generated class implementing the in-memory write state accessors and mutators for a
 * OneToManyFromClass model object, together with the lookups of its linked objects.
 */
@NonNullByDefault
public class OneToManyFromClassWriteImpl
    extends SharedMovableObject<@NonNull TestingWorldCell>
    implements BaseOneToManyFromClassDocs, OneToManyFromClassWrite,
      Comparable<OneToManyFromClassWriteImpl> {

  
  private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;
  

  
  public static final long NULL_ID = 0L;

  @Deprecated
  public OneToManyFromClassWriteImpl(
          @NonNull TestingWorldCell cell,
          OneToManyFromClassSingleAttributes attributes) {
    // Draws a fresh id from IdGenerator.next() and delegates to the protected constructor.
    this(cell, IdGenerator.next(), attributes);
  }
  
    @Deprecated
  public OneToManyFromClassWriteImpl(
          @NonNull TestingWorldCellWritePermissions cell,
          OneToManyFromClassSingleAttributes attributes) {
    // forceCastToWorldCell turns the permissions view into the concrete TestingWorldCell that the
    // protected constructor requires.
    this(TestingWorldCell.forceCastToWorldCell(cell), IdGenerator.next(), attributes);
  }
  
  @Deprecated
  public OneToManyFromClassWriteImpl(
      @NonNull TestingWorldCellWritePermissions cell,
      long id,
      OneToManyFromClassSingleAttributes attributes) {
    this(TestingWorldCell.forceCastToWorldCell(cell), id, attributes);
  }

  protected OneToManyFromClassWriteImpl(
      @NonNull TestingWorldCell cell,
      long id,
      OneToManyFromClassSingleAttributes attributes) {
    super(cell, id);
    // Registration happens inside the constructor, so every instance sits in its cell's list as
    // soon as it exists; this also runs before any subclass constructor body.
    cell.internalAddOneToManyFromClass(this);
  }

  /** Marks the OneToManyFromClass list of our chunk as changed. */
  private void markOneToManyFromClassesAsChanged() {
    // Changes are flagged per chunk: the chunk of the current cell is passed to its world's change
    // layer manager.
    TestingWorldChunk chunk = getCell().getChunk();
    chunk.getWorld().getChangeLayerManager().markOneToManyFromClassesAsChanged(chunk);
  }

  
  @Override
  public boolean hasAnyTo() {
    // Builds a fresh write iterator from this object's world and reuses the bounded check.
    OneToManyToClasssWriteIterator temporaryIterator = new OneToManyToClasssWriteIterator(getWorld());
    return hasAnyToWithinIteratorBounds(temporaryIterator);
  }
  
  @Override
  @NonNullByDefault
  public boolean hasAnyToWithinIteratorBounds(OneToManyToClasssWriteIterator iterator) {
    // Stops at the first item whose from-id equals this id; an empty iterator returns false.
    for (OneToManyToClassWrite item: iterator) {
      if (item.getFromId() == this.getId()) {
        return true;
      }
    }
    return false;
  }


  @Override
  @NonNullByDefault
  public OneToManyToClasssWriteIterator getAllTo(OneToManyToClasssWriteIterator iterator) {
    // Returns a new iterator keeping only to-side items whose from-id matches this object's id.
    return iterator.filterIntoNewIterator(
        new Predicate<OneToManyToClassWrite>() {
          @Override
          public boolean test(@NonNull OneToManyToClassWrite item) {
            return item.getFromId() == OneToManyFromClassWriteImpl.this.getId();
          }
        });
  }
  
  @Override
  @NonNullByDefault
  public OneToManyToClasssWriteIterator getAllTo() {
    OneToManyToClasssWriteIterator temporaryIterator = getWorld().getOneToManyToClasses();
    return getAllTo(temporaryIterator);
  }
  

  
  
  
  @Override
  @NonNullByDefault
  public OneToManyFromClassWrite delete(
      TestingWorld world,
      java.lang.String reason) {
    // Order matters: the deleted check runs first, so a second delete throws
    // WorldValidationException before the cell is touched; the object then leaves its cell and
    // only afterwards is marked deleted with the given reason.
    assertCanDelete(world);
    
    TestingWorldCellWritePermissions container = getModelObjectContainer();
    container.internalRemoveOneToManyFromClass(this);
    
    setAsDeleted(reason);
    
    // Returns the same instance, now flagged as deleted.
    return this;
  }

  @Override
  public void assertValid(@NonNull TestingWorld write) {
    try {
      // IllegalStateException from validation is rewrapped as WorldValidationException; other
      // exceptions pass through.
      assertValidForWorld(write);
    } catch (IllegalStateException e) {
      throw new WorldValidationException(e);
    }
  }
  
  protected void assertCanDelete(@NonNull TestingWorld write) {
    if (hasBeenDeleted()) {
      throw new WorldValidationException(SafeStringFormatter.stringFormat(
          "cannot delete %s: already marked as deleted", this));
    }
  }

  @Override
  public int compareTo(OneToManyFromClassWriteImpl o) {
    return Long.compare(getId(), o.getId());
  }
  
  
  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("OneToManyFromClass[id=").append(getId());
    // A deleted object prints DELETED for both coordinates without calling getX or getY, e.g.
    // OneToManyFromClass[id=9,x=DELETED,y=DELETED].
    if (hasBeenDeleted()) {
      buf.append(",x=DELETED,y=DELETED");
    } else {
      buf.append(",x=").append(getX())
          .append(",y=").append(getY());
    }
    buf.append("]");
    return buf.toString();
  }

  @Override
  @NonNullByDefault
  public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
    RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<@NonNull String, @Nullable Object>();
    buf.putUnique("id", getId());
    
    buf.putUnique("x", getX());
    buf.putUnique("y", getY());
    
    return buf;
  }

  @Override
  @NonNullByDefault
  public boolean hasNamedAttribute(@NonNull String attributeName) {
    // Exact, case-sensitive match; any name other than id, x and y gives false.
    switch (attributeName) {
    case "id":
      return true;
    case "x":
    case "y":
      return true;
    default:
      return false;
    }
  }

  @Override
  @NonNullByDefault
  public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
    switch (attributeName) {
    case "id":
      return getId();
    case "x":
      return getX();
    case "y":
      return getY();
    default:
      // Unknown names throw IllegalArgumentException naming both the attribute and the model.
      throw new IllegalArgumentException(
          SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
    }
  }

  @Override
  public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
      switch (attributeName) {
      case "id":
        return long.class;
      case "x":
        return int.class;
      case "y":
        return int.class;
      default:
        throw new IllegalArgumentException(
            SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
    }
  }
  
  @Override
  public void setNamedAttribute(@NonNull String name, @Nullable Object value) {
      // The switch has only a default branch, so every name, including id, x and y, throws;
      // position changes go through setPosition instead.
      switch (name) {
      default:
        throw new IllegalArgumentException(
            SafeStringFormatter.stringFormat("no such attribute '%s' in %s", name, getModelName()));
    }
  }

  @Override
  public @NonNull String getModelName() {
    return "OneToManyFromClass";
  }
  
  @Override
  public @NonNull OneToManyFromClassWrite getSelfInstance() {
    return this;
  }
  
  private @NonNull TestingWorldCellWritePermissions getModelObjectContainer() {
    final @NonNull TestingWorldCellWritePermissions container = getCell();
    return container;
  }
  
  protected @NonNull TestingWorld getWorld() {
    return getCell().getWorld();
  }

  @Override
  public @Nullable OneToManyFromClassRead getFrom(@NonNull TestingWorldSnapshot world) {
    return world.getOneToManyFromClasses().getById(getId());
  }

  @Override
  public @NonNull OneToManyFromClassRead requireFrom(@NonNull TestingWorldSnapshot world) {
    return world.getOneToManyFromClasses().requireById(getId());
  }

  @Override
  public @Nullable OneToManyFromClassWrite getFrom(@NonNull TestingWorld world) {
    return world.getOneToManyFromClasses().getById(getId());
  }

  @Override
  public @NonNull OneToManyFromClassWrite requireFrom(@NonNull TestingWorld world) {
    return world.getOneToManyFromClasses().requireById(getId());
  }

  
  @Override
  public void setPosition(@NonNull WorldPoint p) {
    TestingWorldCell startingCell = getCell();
    // Marking before the move flags the starting chunk; the second mark after setCell flags the
    // destination chunk, so a move across chunks marks both.
    markOneToManyFromClassesAsChanged();
    
    // Move this object from its current cell into the cell at the new position.
    TestingWorldCell dest = startingCell.getChunk().getWorld().getCellUnsafely(p);
    
    // The object must be listed in its current cell; if removal reports false, the method throws
    // before setCell, leaving the cell unchanged, though the first change mark has already been
    // made.
    if (!startingCell.internalRemoveOneToManyFromClass(this)) {
      throw new IllegalStateException(SafeStringFormatter.stringFormat("%s was not at %s", this, startingCell));
    }
    this.setCell(dest);
    dest.internalAddOneToManyFromClass(this); // sometimes may be the same cell we just removed.
    
    markOneToManyFromClassesAsChanged();
  }
  
  
  /** This model has no reverse references, so there is nothing to repopulate. */
  @NonNullByDefault
  public void internalRepopulateReverseReferences(TestingWorld world) {
  }
  
  

  /**
   * Public and starting at 0; OneToManyFromClassReadImpl's constructor copies this value through
   * internalGetModificationCount into each snapshot.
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
   * Copied into snapshots the same way as modificationCount.
   */
  public int lowerFrequencyModificationCount = 0;
  
  @Override
  public int internalGetLowerFrequencyModificationCount() {
    return lowerFrequencyModificationCount;
  }
  
  private void incrementLowerFrequencyModificationCount() {
    lowerFrequencyModificationCount++;
  }
  
  
  @Override
  public int hashCode() {
    // Hashes only id modulo 23, so equal ids always hash alike; ids 5 and 28 share a hash.
    return Objects.hash(getId() % 23L);
  }
  
  @Override
  public boolean equals(
    @Nullable Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Exact class comparison rules out subclasses and read snapshots with the same id.
    if (getClass() != obj.getClass())
      return false;
    OneToManyFromClassWriteImpl other = (OneToManyFromClassWriteImpl) obj;
    return (getId() == other.getId());
  }
  

  
}
