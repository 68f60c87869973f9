/*
 * Implements a mutable world object with a mass and two optional references to EmptyClassWrite
 * objects, held only as IDs, where 0 means unassigned. The constructor registers the object in its
 * cell, and setPosition and delete keep that cell's membership in step as the object moves or is
 * removed. Reference getters turn the stored IDs into objects through an EmptyClasssWriteIterator,
 * which is either passed in or freshly taken from the world. Setters bump one or two modification
 * counters, and assertValid checks the stored values and references against a world, reporting any
 * failure as a WorldValidationException.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingTwoReferencesDocs;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.NullUtils;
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

@NonNullByDefault
public class TestingTwoReferencesWriteImpl extends SharedMovableObject<@NonNull TestingWorldCell> implements
    BaseTestingTwoReferencesDocs,TestingTwoReferencesWrite,Comparable<TestingTwoReferencesWriteImpl> {

private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;

 /**
  * Copied from the attributes in the constructor; not checked there, only in assertValid.
  */
 private double mass ;
 /**
  * ID of the first referenced EmptyClassWrite, or 0 when none is assigned.
  */
 private long oneId ;
 private long twoId ;

 /** Reference ID value meaning that no object is assigned. */
 public static final long NULL_ID=0L;

 @Deprecated()
 public TestingTwoReferencesWriteImpl(@NonNull TestingWorldCell cell,TestingTwoReferencesSingleAttributes attributes) {
  // Takes a fresh ID from IdGenerator, so each object built this way gets its own ID.
  this(cell,IdGenerator.next(),attributes);

 }

 @Deprecated()
 public TestingTwoReferencesWriteImpl(@NonNull TestingWorldCellWritePermissions cell,
  TestingTwoReferencesSingleAttributes attributes) {
  this(TestingWorldCell.forceCastToWorldCell(cell),IdGenerator.next(),attributes);

 }

 @Deprecated()
 public TestingTwoReferencesWriteImpl(@NonNull TestingWorldCellWritePermissions cell,long id,
  TestingTwoReferencesSingleAttributes attributes) {
  this(TestingWorldCell.forceCastToWorldCell(cell),id,attributes);

 }

 protected TestingTwoReferencesWriteImpl(@NonNull TestingWorldCell cell,long id,
  TestingTwoReferencesSingleAttributes attributes) {
  super(cell,id);
  this.mass=(attributes.mass);
  this.oneId=attributes.oneId;
  this.twoId=attributes.twoId;
  // Registration runs last, so the cell receives an object whose fields are already set.
  cell.internalAddTestingTwoReferences(this);

 }

 /**
  * Reads the current cell at call time, so the chunk marked depends on where the object is when
  * this is called.
  */
 private void markTestingTwoReferencesAsChanged() {
  TestingWorldChunk chunk = getCell().getChunk();
  chunk.getWorld().getChangeLayerManager().markTestingTwoReferencesAsChanged(chunk);
 }

 @Override
 public double getMass() {
  return this.mass;
 }

 @Override
 public void setMass(double mass) {
  // Only a real change counts as a modification. Because NaN != NaN, setting NaN over NaN still
  // counts.
  boolean changed = this.mass != mass;
  this.mass=(mass);
  if(changed) {
   incrementModificationCount();
  }

 }

 /**
  * Unlike setMass, this bumps both counters on every call, even when the ID does not change.
  */
 protected void setOneId(long oneId) {
  this.oneId=oneId;
  incrementModificationCount();
  incrementLowerFrequencyModificationCount();

 }

 @Override
 public boolean hasOne() {
  return this.oneId != 0L;
 }

 @Override
 public boolean hasOneWithinIteratorBounds(@NonNull EmptyClasssWriteIterator iterator) {
  // Short-circuits: an unassigned reference is never passed to the iterator's bounds check.
  return hasOne() && iterator.hasIdWithinBounds(getOneId());
 }

 @Override
 public long getOneId() {
  return this.oneId;
 }

 @Override
 @Nullable
 public EmptyClassWrite getOne(@NonNull EmptyClasssWriteIterator iterator) {
  if(!hasOne()) {
   return null;
  }
  // Only reached with a non-zero ID. The label names the field for the lookup's error reporting.
  return iterator.<EmptyClassWrite>requireById("TestingTwoReferences.one",getOneId());
 }

 @Override
 @Nullable
 public EmptyClassWrite getOne() {
  // Each call takes a new iterator from the world; callers resolving many references can pass one
  // in to the overload instead.
  EmptyClasssWriteIterator newIterator = getWorld().getEmptyClasses();
  return getOne(newIterator);
 }

 @Override
 public @NonNull EmptyClassWrite requireOne(@NonNull EmptyClasssWriteIterator iterator) {
  if(!hasOne()) {
   // An unassigned reference is reported as IndexOutOfBoundsException rather than returned as
   // null.
   throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such one assigned to %s",this));
  }
  return iterator.<@NonNull EmptyClassWrite>requireById("TestingTwoReferences.one",getOneId());
 }

 @Override
 public @NonNull EmptyClassWrite requireOne() {
  EmptyClasssWriteIterator newIterator = getWorld().getEmptyClasses();
  return requireOne(newIterator);
 }

 @Override
 public void setOne(@Nullable EmptyClassWrite one) {
  // The cast needs the concrete EmptyClassWriteImpl; null passes through the cast and clears the
  // reference to ID 0.
  EmptyClassWriteImpl underlyingWriteImpl = (EmptyClassWriteImpl) one;

  if(underlyingWriteImpl == null) {
   setOneId(0L);
  } else {
   setOneId(underlyingWriteImpl.getId());
  }

 }

 /** ONLY call this method if you're sure that the ID will map to a real entity, or you enjoy chasing down NullPointerExceptions. It will always succeed, unless it gets an exception. */
 @Deprecated()
 public void unsafelySetOneId(long id) {
  setOneId(id);
 }

 protected void setTwoId(long twoId) {
  this.twoId=twoId;
  incrementModificationCount();
  incrementLowerFrequencyModificationCount();

 }

 @Override
 public boolean hasTwo() {
  return this.twoId != 0L;
 }

 @Override
 public boolean hasTwoWithinIteratorBounds(@NonNull EmptyClasssWriteIterator iterator) {
  return hasTwo() && iterator.hasIdWithinBounds(getTwoId());
 }

 @Override
 public long getTwoId() {
  return this.twoId;
 }

 @Override
 @Nullable
 public EmptyClassWrite getTwo(@NonNull EmptyClasssWriteIterator iterator) {
  if(!hasTwo()) {
   return null;
  }
  return iterator.<EmptyClassWrite>requireById("TestingTwoReferences.two",getTwoId());
 }

 @Override
 @Nullable
 public EmptyClassWrite getTwo() {
  EmptyClasssWriteIterator newIterator = getWorld().getEmptyClasses();
  return getTwo(newIterator);
 }

 @Override
 public @NonNull EmptyClassWrite requireTwo(@NonNull EmptyClasssWriteIterator iterator) {
  if(!hasTwo()) {
   throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such two assigned to %s",this));
  }
  return iterator.<@NonNull EmptyClassWrite>requireById("TestingTwoReferences.two",getTwoId());
 }

 @Override
 public @NonNull EmptyClassWrite requireTwo() {
  EmptyClasssWriteIterator newIterator = getWorld().getEmptyClasses();
  return requireTwo(newIterator);
 }

 @Override
 public void setTwo(@Nullable EmptyClassWrite two) {
  EmptyClassWriteImpl underlyingWriteImpl = (EmptyClassWriteImpl) two;

  if(underlyingWriteImpl == null) {
   setTwoId(0L);
  } else {
   setTwoId(underlyingWriteImpl.getId());
  }

 }

 /** ONLY call this method if you're sure that the ID will map to a real entity, or you enjoy chasing down NullPointerExceptions. It will always succeed, unless it gets an exception. */
 @Deprecated()
 public void unsafelySetTwoId(long id) {
  setTwoId(id);
 }

 @Override
 @NonNullByDefault
 public TestingTwoReferencesWrite delete(TestingWorld world, String reason) {
  // Fails if already deleted, so a second delete throws before the cell is touched.
  assertCanDelete(world);
  TestingWorldCellWritePermissions container = getModelObjectContainer();
  // The object leaves its cell before it is flagged deleted; the instance itself is returned.
  container.internalRemoveTestingTwoReferences(this);
  setAsDeleted(reason);
  return this;
 }

 @Override
 public void assertValid(@NonNull TestingWorld write) {
  try{
   assertValidForWorld(write);

   SharedModelAssertions.assertNotNaN(this,getMass(),"mass should not be NaN or Infinity");
   // Double.MIN_VALUE is the smallest positive double, kept here as a reserved marker that mass
   // may not hold.
   SharedModelAssertions.assertNotEquals(this,Double.MIN_VALUE,getMass(),"mass value cannot be the reserved SET_AT_INIT value");

   // Only assigned references are checked, so an ID of 0 always passes.
   if(oneId != 0L) {
      try {
       SharedModelAssertions.assertNotNull(this,requireOne(),"one reference must exist");
      } catch(IndexOutOfBoundsException e) {
       // Rewraps a failed lookup with the dangling ID. This IllegalStateException is still inside
       // the outer try and ends up as a WorldValidationException.
       throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s","TestingTwoReferences","one",oneId,this),e);
      }
    }

   if(twoId != 0L) {
      try {
       SharedModelAssertions.assertNotNull(this,requireTwo(),"two reference must exist");
      } catch(IndexOutOfBoundsException e) {
       throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s","TestingTwoReferences","two",twoId,this),e);
      }
    }

  } catch(IllegalStateException e) {
   throw new WorldValidationException(e);
  }
 }

 protected void assertCanDelete(@NonNull TestingWorld write) {

  if(hasBeenDeleted()) {
   throw new WorldValidationException(SafeStringFormatter.stringFormat("cannot delete %s: already marked as deleted",this));
  }
 }

 @Override
 public int compareTo(TestingTwoReferencesWriteImpl o) {
  // Orders by ID ascending, which matches equals since both compare only the ID.
  return Long.compare(getId(),o.getId());
 }

 @Override
 public String toString() {
  StringBuffer buf = new StringBuffer();
  buf.append("TestingTwoReferences[id=").append(getId());
  // Position is not read once the object is deleted; placeholders are printed instead.
  if(hasBeenDeleted()) {
   buf.append(",x=DELETED,y=DELETED");
  } else {
   buf.append(",x=").append(getX()).append(",y=").append(getY());
  }
  buf.append(",mass=").append(getMass());
  buf.append(",one=").append(getOneId());
  buf.append(",two=").append(getTwoId());
  buf.append("]");
  return buf.toString();

 }

 @Override
 @NonNullByDefault
 public RequiringMap<@NonNull String,@Nullable Object> toNamedAttributesMap() {
  RequiringMap<@NonNull String,@Nullable Object> buf = new RequiringHashMap<>();
  buf.putUnique("id",getId());
  buf.putUnique("x",getX());
  buf.putUnique("y",getY());
  buf.putUnique("mass",getMass());
  buf.putUnique("oneId",getOneId());
  buf.putUnique("twoId",getTwoId());
  return buf;

 }

 @Override
 @NonNullByDefault
 public boolean hasNamedAttribute(@NonNull String attributeName) {
  // Accepts only id, x, y and mass; other names, including oneId and twoId, return false.
  switch(attributeName){
    case "id":
     return true;
    case "x":
    case "y":
     return true;
    case "mass":
     return true;
    default:
     return false;

  }
 }

 @Override
 @NonNullByDefault
 public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
  switch(attributeName){
    case "id":
     return getId();
    case "x":
     return getX();
    case "y":
     return getY();
    case "mass":
     return getMass();
    default:
     throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s",attributeName,getModelName()));

  }
 }

 @Override
 public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
  switch(attributeName){
    case "id":
     return long.class;
    case "x":
     return int.class;
    case "y":
     return int.class;
    case "mass":
     return double.class;
    default:
     throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s",attributeName,getModelName()));

  }
 }

 @Override
 public void setNamedAttribute(@NonNull String name, @Nullable Object value) {
  switch(name){
    case "mass":
     // A null value is rejected before the unboxing cast; a non-Double value fails the cast.
     value=NullUtils.requireNonNull(value);
     setMass((double) value);
     break;
    default:
     throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s",name,getModelName()));

  }
 }

 @Override
 public @NonNull String getModelName() {
  return "TestingTwoReferences";
 }

 @Override
 public @NonNull TestingTwoReferencesWrite getSelfInstance() {
  return this;
 }

 private @NonNull TestingWorldCellWritePermissions getModelObjectContainer() {
  return getCell();
 }

 protected @NonNull TestingWorld getWorld() {
  return getCell().getWorld();
 }

 @Override
 public @Nullable TestingTwoReferencesRead getFrom(@NonNull TestingWorldSnapshot world) {
  // Finds this object's counterpart in a snapshot by ID; getFrom may return null, while
  // requireFrom demands a match.
  return world.getTestingTwoReferences().getById(getId());
 }

 @Override
 public @NonNull TestingTwoReferencesRead requireFrom(@NonNull TestingWorldSnapshot world) {
  return world.getTestingTwoReferences().requireById(getId());
 }

 @Override
 public @Nullable TestingTwoReferencesWrite getFrom(@NonNull TestingWorld world) {
  return world.getTestingTwoReferences().getById(getId());
 }

 @Override
 public @NonNull TestingTwoReferencesWrite requireFrom(@NonNull TestingWorld world) {
  return world.getTestingTwoReferences().requireById(getId());
 }

 @Override
 @NonNullByDefault
 public void setPosition(WorldPoint p) {
  // The starting cell is saved so it can be used after setCell has replaced it.
  TestingWorldCell startingCell = getCell();

  // Marked once before moving and once after, so both the old and the new chunk are flagged when
  // the move crosses chunks.
  markTestingTwoReferencesAsChanged();

  TestingWorldCell dest = startingCell.getChunk().getWorld().getCellUnsafely(p);
  // Throws if the object was not in its own cell, but only after the first change mark has run.
  if(!startingCell.internalRemoveTestingTwoReferences(this)) {
   throw new IllegalStateException(SafeStringFormatter.stringFormat("%s was not at %s",this,startingCell));
  }
  // The cell is switched before the add, so the object already reports its new cell when it is
  // added.
  setCell(dest);
  dest.internalAddTestingTwoReferences(this);

  markTestingTwoReferencesAsChanged();

 }

 @NonNullByDefault
 public void internalRepopulateReverseReferences(TestingWorld world) {
 }

 /**
  * Bumped on every value change by setMass and the reference setters.
  */
 public int modificationCount = 0;

 @Override
 public int internalGetModificationCount(){
  return modificationCount;
 }

 private void incrementModificationCount(){
  modificationCount++;
 }

 /**
  * Bumped only by reference changes, not by setMass.
  */
 public int lowerFrequencyModificationCount = 0;

 @Override
 public int internalGetLowerFrequencyModificationCount(){
  return lowerFrequencyModificationCount;
 }

 private void incrementLowerFrequencyModificationCount(){
  lowerFrequencyModificationCount++;
 }

 @Override
 public int hashCode() {
  // Equal IDs give equal hashes, matching equals. For example, ID 47 gives 47 % 23 = 1, and
  // Objects.hash(1) = 31 + 1 = 32; negative IDs give negative remainders.
  return Objects.hash(getId() % 23);
 }

 @Override
 public boolean equals(@Nullable Object obj) {
  if (this == obj) return true;
  if (obj == null) return false;
  // Needs the exact same class, so subclass instances with the same ID are never equal.
  if (this.getClass() != obj.getClass()) return false;
  TestingTwoReferencesWriteImpl other = (TestingTwoReferencesWriteImpl) obj;
  return (this.getId() == other.getId());
 }
}
