/*
 * Declares the live, mutable side of the from-object of a one-to-many link, pulling validation,
 * modification counters, id, model name, writable named attributes, deletion and position in
 * through its super-interfaces. Link queries take and return write iterators. The static
 * newInstance overloads form the creation path, and all of them construct
 * OneToManyFromClassWriteImpl, whose constructor adds the object to its cell.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.MovableObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.testing.generated.docs.BaseOneToManyFromClassDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCellWritePermissions;

/**
 * The writable interface to the generated OneToManyFromClass model class.
 * Gives access to updating and querying the state of a single object.
 */
@NonNullByDefault
public interface OneToManyFromClassWrite extends WorldValidatable<TestingWorld>, BaseOneToManyFromClassDocs, OneToManyFromClassBuffsImplementation,
    HasModificationCount, HasLowerFrequencyModificationCount, UniqueId, HasModelName,
    WriteableNamedAttributes, WorldDeletable2<OneToManyFromClassWrite, TestingWorld>,
    MovableObjectReadWriteMethods, Positionable {

  public static final boolean IGNORED_FIRST_ATTRIBUTE = false;
  
  
  @Override
  public boolean hasAnyTo();
  
  /**
   * Checks only the items the given iterator yields instead of the whole world.
   */
  public boolean hasAnyToWithinIteratorBounds(@NonNull OneToManyToClasssWriteIterator iterator);

  public @NonNull OneToManyToClasssWriteIterator getAllTo(@NonNull OneToManyToClasssWriteIterator iterator);

  @Override
  public @NonNull OneToManyToClasssWriteIterator getAllTo();
  
  
  public static @NonNull OneToManyFromClassWrite newInstance(
          @NonNull TestingWorldCellWritePermissions cell) {
    // The attributes constructor never reads its boolean argument, so false here carries no
    // meaning.
    OneToManyFromClassSingleAttributes attributes =
            new OneToManyFromClassSingleAttributes(false);
    return newInstance(cell, attributes);
  }
  
  /**
   * Without an id, the implementation constructor draws a new one from IdGenerator.next().
   */
  public static @NonNull OneToManyFromClassWrite newInstance(
      @NonNull TestingWorldCellWritePermissions cell,
      OneToManyFromClassSingleAttributes attributes) {
    return new OneToManyFromClassWriteImpl(cell, attributes);
  }
  
  /**
   * Passes the caller's id through unchanged instead of generating one.
   */
  public static @NonNull OneToManyFromClassWrite newInstance(
      @NonNull TestingWorldCellWritePermissions cell,
      long id,
      OneToManyFromClassSingleAttributes attributes) {
    return new OneToManyFromClassWriteImpl(cell, id, attributes);
  }

}
