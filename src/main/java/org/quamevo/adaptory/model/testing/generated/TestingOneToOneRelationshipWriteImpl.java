package org.quamevo.adaptory.model.testing.generated;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingOneToOneRelationshipDocs;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.model.SharedWorldObject;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;

/**
 * 
 * See TestingOneToOneRelationshipDocs for a full description of this entity!
 */
@NonNullByDefault
public class TestingOneToOneRelationshipWriteImpl
  extends SharedWorldObject<@NonNull TestingWorld>
  implements BaseTestingOneToOneRelationshipDocs, TestingOneToOneRelationshipWrite, Comparable<TestingOneToOneRelationshipWriteImpl>
{
  /**
   * While false, the reference check in the two ID setters is skipped, so a setter never throws
   * for a missing target. Setting it true would check the current reference before overwriting it,
   * not the new one.
   */
  private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;

  private long fromSourceId;
  private long toSourceId;

  /**
   * An ID of 0 means "no reference"; hasFromSource and hasToSource test against it, and
   * assertValid rejects it for both ends.
   */
  public static final long NULL_ID = 0L;

  /**
   * Initialize a new entity, and assign a new unique ID.
  */
  @Deprecated
  public TestingOneToOneRelationshipWriteImpl(@NonNull TestingWorld world, TestingOneToOneRelationshipSingleAttributes attributes)
  {
    // This takes a fresh ID from IdGenerator; the protected constructor accepts any ID the caller
    // chooses.
    this(world, IdGenerator.next(), attributes);
  }

  /**
   * Initialize an entity. 
   */
  protected TestingOneToOneRelationshipWriteImpl(@NonNull TestingWorld world, long id, TestingOneToOneRelationshipSingleAttributes attributes)
  {
    // The ID must be set by super before registering, because the world may index this entity by
    // ID.
    super(world, id);
    // identity attributes...
    this.fromSourceId = attributes.fromSourceId;
    this.toSourceId = attributes.toSourceId;
    // extra initialization...
    world.internalAddTestingOneToOneRelationship(this);
  }

  /** 
   * @param fromSourceId the ID of the linked TestingRelationshipSource, identified by attribute fromSource
   */
  protected void setFromSourceId(long fromSourceId)
  {
    if (DEBUG_CHECK_REFERENCES_ON_SET) {
      this.requireFromSource();
    }
    this.fromSourceId = fromSourceId;
    // Every reference change bumps both counters by one, so they always stay equal for this
    // entity.
    incrementModificationCount();
    incrementLowerFrequencyModificationCount();
  }

  @Override
  public boolean hasFromSource()
  {
    return fromSourceId != NULL_ID;
  }

  @Override
  public boolean hasFromSourceWithinIteratorBounds(@NonNull TestingRelationshipSourcesWriteIterator iterator)
  {
    // Returns false for an unset reference, before the iterator is asked about ID 0.
    return hasFromSource() && iterator.hasIdWithinBounds(getFromSourceId());
  }

  /**
   * Retrieve the ID of the linked TestingRelationshipSource, identified by attribute fromSource.
   * @return the Id.
   */
  @Override
  public long getFromSourceId()
  {
    return fromSourceId;
  }

  @Override
  public @Nullable TestingRelationshipSourceWrite getFromSource(@NonNull TestingRelationshipSourcesWriteIterator iterator)
  {
    if (!hasFromSource()) {
      return null;
    }
    // The caller has already ruled out NULL_ID, so a missing target here comes from the iterator
    // lookup.
    return iterator.requireById("TestingOneToOneRelationship.fromSource", getFromSourceId());
  }

  /** 
   * @return If there is a reference, then you MUST use TestingRelationshipSourcesWriteIterator TestingWorld.getTestingRelationshipSources() to get an iterator to safely retrieve this related object!
   * 
   * @see TestingRelationshipSourcesWriteIterator TestingWorld.getTestingRelationshipSources()
   */
  @Override
  public @Nullable TestingRelationshipSourceWrite getFromSource()
  {
    // A new iterator comes from the world on every call, so repeated lookups in a loop should pass
    // one iterator in.
    TestingRelationshipSourcesWriteIterator newIterator = this.getWorld().getTestingRelationshipSources();
    return this.getFromSource(newIterator);
  }

  /** 
   * This method must be called within a world of type TestingWorld.
   */
  @Override
  public @NonNull TestingRelationshipSourceWrite requireFromSource(@NonNull TestingRelationshipSourcesWriteIterator iterator)
  {
    if (!hasFromSource()) {
      // An unset reference throws IndexOutOfBoundsException; assertValid catches this and turns it
      // into IllegalStateException.
      throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such fromSource assigned to %s", this));
    }
    return iterator.requireById("TestingOneToOneRelationship.fromSource", getFromSourceId());
  }

  /** 
   * This method must be called within a world of type TestingWorld.
   */
  @Override
  public @NonNull TestingRelationshipSourceWrite requireFromSource()
  {
    TestingRelationshipSourcesWriteIterator newIterator = this.getWorld().getTestingRelationshipSources();
    return this.requireFromSource(newIterator);
  }

  @Override
  public void setFromSource(@Nullable TestingRelationshipSourceWrite fromSource)
  {
    // The cast throws ClassCastException for any implementation other than
    // TestingRelationshipSourceWriteImpl. A null argument clears the reference to NULL_ID.
    TestingRelationshipSourceWriteImpl underlyingWriteImpl = (TestingRelationshipSourceWriteImpl) fromSource;
    if (underlyingWriteImpl == null) {
      this.setFromSourceId(NULL_ID);
    } else {
      this.setFromSourceId(underlyingWriteImpl.getId());
    }
  }

  /**
   * Sets the raw ID of the linked fromSource without checking that it exists.
   * @param id the raw ID
   */
  @Deprecated
  public void unsafelySetFromSourceId(long id)
  {
    // No existence check is made here, so a dangling ID is only caught later by assertValid or a
    // require call.
    setFromSourceId(id);
  }

  /** 
   * @param toSourceId the ID of the linked TestingRelationshipSource, identified by attribute toSource
   */
  protected void setToSourceId(long toSourceId)
  {
    if (DEBUG_CHECK_REFERENCES_ON_SET) {
      this.requireToSource();
    }
    this.toSourceId = toSourceId;
    incrementModificationCount();
    incrementLowerFrequencyModificationCount();
  }

  @Override
  public boolean hasToSource()
  {
    return toSourceId != NULL_ID;
  }

  @Override
  public boolean hasToSourceWithinIteratorBounds(@NonNull TestingRelationshipSourcesWriteIterator iterator)
  {
    return hasToSource() && iterator.hasIdWithinBounds(getToSourceId());
  }

  /**
   * Retrieve the ID of the linked TestingRelationshipSource, identified by attribute toSource.
   * @return the Id.
   */
  @Override
  public long getToSourceId()
  {
    return toSourceId;
  }

  @Override
  public @Nullable TestingRelationshipSourceWrite getToSource(@NonNull TestingRelationshipSourcesWriteIterator iterator)
  {
    if (!hasToSource()) {
      return null;
    }
    return iterator.requireById("TestingOneToOneRelationship.toSource", getToSourceId());
  }

  /** 
   * @return If there is a reference, then you MUST use TestingRelationshipSourcesWriteIterator TestingWorld.getTestingRelationshipSources() to get an iterator to safely retrieve this related object!
   * 
   * @see TestingRelationshipSourcesWriteIterator TestingWorld.getTestingRelationshipSources()
   */
  @Override
  public @Nullable TestingRelationshipSourceWrite getToSource()
  {
    TestingRelationshipSourcesWriteIterator newIterator = this.getWorld().getTestingRelationshipSources();
    return this.getToSource(newIterator);
  }

  /** 
   * This method must be called within a world of type TestingWorld.
   */
  @Override
  public @NonNull TestingRelationshipSourceWrite requireToSource(@NonNull TestingRelationshipSourcesWriteIterator iterator)
  {
    // An unset reference throws IndexOutOfBoundsException; assertValid catches this and turns it
    // into IllegalStateException.
    if (!hasToSource()) {
      throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such toSource assigned to %s", this));
    }
    return iterator.requireById("TestingOneToOneRelationship.toSource", getToSourceId());
  }

  /** 
   * This method must be called within a world of type TestingWorld.
   */
  @Override
  public @NonNull TestingRelationshipSourceWrite requireToSource()
  {
    TestingRelationshipSourcesWriteIterator newIterator = this.getWorld().getTestingRelationshipSources();
    return this.requireToSource(newIterator);
  }

  @Override
  public void setToSource(@Nullable TestingRelationshipSourceWrite toSource)
  {
    // The cast throws ClassCastException for any implementation other than
    // TestingRelationshipSourceWriteImpl. A null argument clears the reference to NULL_ID.
    TestingRelationshipSourceWriteImpl underlyingWriteImpl = (TestingRelationshipSourceWriteImpl) toSource;
    if (underlyingWriteImpl == null) {
      this.setToSourceId(NULL_ID);
    } else {
      this.setToSourceId(underlyingWriteImpl.getId());
    }
  }

  /**
   * Sets the raw ID of the linked toSource without checking that it exists.
   * @param id the raw ID
   */
  @Deprecated
  public void unsafelySetToSourceId(long id)
  {
    setToSourceId(id);
  }

  /**
   * Invoke internal delete logic for this entity, and properly track it as a deleted entity within the world it belongs to.
   */
  @Override
  @NonNullByDefault
  public TestingOneToOneRelationshipWrite delete(TestingWorld world, String reason)
  {
    // Deleting twice throws before the world is touched, so the entity is never removed from the
    // container twice.
    assertCanDelete(world);
    TestingWorld container = this.getModelObjectContainer();
    // The entity leaves the world's collection first, and only then is it flagged deleted with the
    // reason.
    container.internalRemoveTestingOneToOneRelationship(this);
    this.setAsDeleted(reason);
    return this;
  }

  @Override
  public void assertValid(@NonNull TestingWorld write)
  {
    try {
      assertValidForWorld(write);
      // Both ends are required: an unset reference fails here, before any existence lookup
      // happens.
      SharedModelAssertions.assertNotEquals(this, getFromSourceId(), NULL_ID, "fromSourceId: \"notEquals NULL_ID\"");
      SharedModelAssertions.assertNotEquals(this, getToSourceId(), NULL_ID, "toSourceId: \"notEquals NULL_ID\"");
      if (fromSourceId != NULL_ID) {
        try {
          SharedModelAssertions.assertNotNull(this, this.requireFromSource(), "fromSource reference must exist");
        } catch (IndexOutOfBoundsException e) {
          // An ID that is set but not found becomes IllegalStateException; the outer catch then
          // wraps it as WorldValidationException.
          throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "TestingOneToOneRelationship", "fromSource", fromSourceId, this), e);
        }
      }
      if (toSourceId != NULL_ID) {
        try {
          SharedModelAssertions.assertNotNull(this, this.requireToSource(), "toSource reference must exist");
        } catch (IndexOutOfBoundsException e) {
          throw new IllegalStateException(SafeStringFormatter.stringFormat("%s.%s reference is set to ID=%d but does not exist: %s", "TestingOneToOneRelationship", "toSource", toSourceId, this), e);
        }
      }
    } catch (IllegalStateException e) {
      // Every IllegalStateException raised in this block reaches the caller as
      // WorldValidationException.
      throw new WorldValidationException(e);
    }
  }

  protected void assertCanDelete(@NonNull TestingWorld write)
  {
    if (this.hasBeenDeleted()) {
      throw new WorldValidationException(SafeStringFormatter.stringFormat("cannot delete %s: already marked as deleted", this));
    }
  }

  @Override
  public int compareTo(TestingOneToOneRelationshipWriteImpl o)
  {
    // Long.compare avoids the overflow a subtraction of two long IDs could hit.
    return Long.compare(this.getId(), o.getId());
  }

  @Override
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("TestingOneToOneRelationship[id=").append(this.getId());
    buf.append(",fromSource=").append(this.getFromSourceId());
    buf.append(",toSource=").append(this.getToSourceId());
    buf.append("]");
    return buf.toString();
  }

  /**
   * Generate a map of this object's named attribute values.
   */
  @Override
  @NonNullByDefault
  public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap()
  {
    RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
    buf.putUnique("id", this.getId());
    buf.putUnique("fromSourceId", this.getFromSourceId());
    buf.putUnique("toSourceId", this.getToSourceId());
    return buf;
  }

  /**
   * Return whether an entity has a specific named attribute.
   * 
   * @param attributeName the name of the attribute to check
   * @return true if the attribute exists
   */
  @Override
  @NonNullByDefault
  public boolean hasNamedAttribute(@NonNull String attributeName)
  {
    // Only "id" is reported, even though toNamedAttributesMap also lists the two source IDs.
    switch (attributeName) {
      case "id": {
        return true;
      }
      default: {
        return false;
      }
    }
  }

  /**
   * A generic method which allows fetching the value for
   * a named property of an object.
   * 
   * @param attributeName the name of the attribute to get the value for
   * @return the value of the named attribute
   * @throws IllegalArgumentException if the attribute does not exist.
   * 
   * @see setNamedAttribute(String attributeName)
   */
  @Override
  @NonNullByDefault
  public @Nullable Object getNamedAttributeValue(@NonNull String attributeName)
  {
    switch (attributeName) {
      case "id": {
        return this.getId();
      }
      default: {
        throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, this.getModelName()));
      }
    }
  }

  /**
   * @return the type of the named attribute.
   */
  @Override
  public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName)
  {
    // Only "id" has a type here; every other name throws.
    switch (attributeName) {
      case "id":
        return long.class;
      default: {
        throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, this.getModelName()));
      }
    }
  }

  /**
   * A generic method which allows setting the value for
   * a named property of an object.
   * 
   * @param name the name of the attribute to set the value for
   * @param value the new value of the named attribute
   * @throws IllegalArgumentException if the attribute does not exist.
   * 
   * @see getNamedAttributeValue(String attributeName)
   */
  @Override
  public void setNamedAttribute(@NonNull String name, @Nullable Object value)
  {
    // Nothing can be set by name; every call throws IllegalArgumentException.
    switch (name) {
      default: {
        throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", name, this.getModelName()));
      }
    }
  }

  /**
   * @return the name of the entity, i.e. TestingOneToOneRelationship
   */
  @Override
  public @NonNull String getModelName()
  {
    return "TestingOneToOneRelationship";
  }

  @Override
  public @NonNull TestingOneToOneRelationshipWrite getSelfInstance()
  {
    return this;
  }

  /**
   * @return the world which this entity belongs to
   */
  private @NonNull TestingWorld getModelObjectContainer()
  {
    return this.getWorld();
  }

  /** number of times this object has been modified */
  public int modificationCount = 0;

  @Override
  public int internalGetModificationCount()
  {
    return modificationCount;
  }

  private void incrementModificationCount()
  {
    modificationCount++;
  }

  /** number of times this object has been modified, as tracked by the lower-frequency counter */
  public int lowerFrequencyModificationCount = 0;

  @Override
  public int internalGetLowerFrequencyModificationCount()
  {
    return lowerFrequencyModificationCount;
  }

  private void incrementLowerFrequencyModificationCount()
  {
    lowerFrequencyModificationCount++;
  }

  @Override
  public int hashCode()
  {
    // Equal IDs give equal remainders, so this stays consistent with equals. IDs differing by a
    // multiple of 23, e.g. 5 and 28, share a hash code.
    return Objects.hash(this.getId() % 23L);
  }

  @Override
  public boolean equals(@Nullable Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // An exact class match is required, so a subclass instance never equals this class.
    if (getClass() != obj.getClass()) {
      return false;
    }
    TestingOneToOneRelationshipWriteImpl other = (TestingOneToOneRelationshipWriteImpl) obj;
    // natural ID uniqueness constraint means that as long as the ID
    // equals, all other attributes are definitely equal!
    return (this.getId() == other.getId());
  }

}
