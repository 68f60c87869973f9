package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.MovableObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingRelationshipSourceDocs;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;

/** 
 * 
 * See TestingRelationshipSourceDocs for a full description of this entity!
 */
@NonNullByDefault
public interface TestingRelationshipSourceRead
  extends
    WorldValidatable<TestingWorldSnapshot>,
    HasModificationCount,
    HasLowerFrequencyModificationCount,
    Immutable,
    BaseTestingRelationshipSourceDocs,
    TestingRelationshipSourceBuffsImplementation,
    UniqueId,
    HasModelName,
    NamedAttributes,
    WorldSerializable,
    MovableObjectReadOnlyMethods,
    Positionable
{
  /**
   * @return type String: 
   *                 Convenience field for naming.
   */
  @Override
  public String getName();

  /**
   * Unlike getName, the return here is declared non-null.
   */
  @Override
  public @NonNull String requireName();

  /** 
   * @return true if there are 1 or more TestingOneToOneRelationshipRead entities which point to this object.
   */
  @Override
  public boolean hasAnyRelationshipsFrom();

  /** 
   * @return true if there are 1 or more TestingOneToOneRelationshipRead entities which are within the bounds of an optimized iterator. Note that this might mean you need to create a new unfiltered non-optimized iterator and perform a slower fetch!
   */
  public boolean hasAnyRelationshipsFromWithinIteratorBounds(@NonNull TestingOneToOneRelationshipsReadIterator iterator);

  /** 
   * @return all TestingOneToOneRelationshipRead entities from this object, fetched through the given iterator
   */
  public @NonNull FilteredIterableResults<@NonNull TestingOneToOneRelationshipRead> getAllRelationshipsFrom(@NonNull TestingOneToOneRelationshipsReadIterator iterator);

  /**
   * Unlike the overload that takes an iterator, this one supplies its own iterator.
   */
  @Override
  public @NonNull FilteredIterableResults<@NonNull TestingOneToOneRelationshipRead> getAllRelationshipsFrom();

  /** 
   * @return true if there are 1 or more TestingOneToOneRelationshipRead entities which point to this object.
   */
  @Override
  public boolean hasAnyRelationshipsTo();

  /** 
   * @return true if there are 1 or more TestingOneToOneRelationshipRead entities which are within the bounds of an optimized iterator. Note that this might mean you need to create a new unfiltered non-optimized iterator and perform a slower fetch!
   */
  public boolean hasAnyRelationshipsToWithinIteratorBounds(@NonNull TestingOneToOneRelationshipsReadIterator iterator);

  /** 
   * @return all TestingOneToOneRelationshipRead entities to this object, fetched through the given iterator
   */
  public @NonNull FilteredIterableResults<@NonNull TestingOneToOneRelationshipRead> getAllRelationshipsTo(@NonNull TestingOneToOneRelationshipsReadIterator iterator);

  /**
   * Unlike the overload that takes an iterator, this one supplies its own iterator.
   */
  @Override
  public @NonNull FilteredIterableResults<@NonNull TestingOneToOneRelationshipRead> getAllRelationshipsTo();

  /** 
   * @return true if there are 1 or more TestingOneToOneRelationshipRead entities which are associated with target. This only checks for permitted items, and it only makes sense if this iterator has a worldFilter and/or otherwise ensures sibling entity iterators have been guaranteed to have the same set of objects as this provider.
   */
  public boolean hasAnyRelationshipTo(@NonNull TestingOneToOneRelationshipsReadIterator iterator, @NonNull TestingRelationshipSourceRead target);

  /** 
   * @return true if there are 1 or more TestingOneToOneRelationshipRead entities which are associated with target.
   */
  public boolean hasAnyRelationshipTo(@NonNull TestingRelationshipSourceRead target);

  /** 
   * This method must be called within a world of type TestingWorld.
   * 
   * @return the associated relationship of type TestingOneToOneRelationship, if one exists; otherwise null.
   */
  public @Nullable TestingOneToOneRelationshipRead getRelationshipTo(@NonNull TestingOneToOneRelationshipsReadIterator iterator, @NonNull TestingRelationshipSourceRead other);

  /**
   * Unlike the overload that takes an iterator, this one supplies its own iterator. It returns
   * null when no relationship exists.
   */
  public @Nullable TestingOneToOneRelationshipRead getRelationshipTo(@NonNull TestingRelationshipSourceRead other);

  /** 
   * This method must be called within a world of type TestingWorld.
   * 
   * @return the associated relationship of type TestingOneToOneRelationship.
   * @exception IndexOutOfBoundsException if no relationship exists.
   */
  public @NonNull TestingOneToOneRelationshipRead requireRelationshipTo(@NonNull TestingOneToOneRelationshipsReadIterator iterator, @NonNull TestingRelationshipSourceRead other);

  /**
   * This overload supplies its own iterator and throws IndexOutOfBoundsException when no
   * relationship exists, as the overload that takes an iterator does.
   */
  public @NonNull TestingOneToOneRelationshipRead requireRelationshipTo(@NonNull TestingRelationshipSourceRead other);

}
