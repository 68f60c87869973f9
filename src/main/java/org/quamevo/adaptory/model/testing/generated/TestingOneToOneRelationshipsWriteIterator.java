/*
 * Supplies the shared world list iterator with the writable one-to-one relationships held in a
 * mutable TestingWorld. It mirrors the read iterator: the internal relationship list and the
 * write-side lookup by ID both come from the world passed in. It is also declared as a
 * DeleteAllRecursivelyIterator over the same entity and world types.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.FilteredIterator;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.world.AbstractWorldListIterator;
import org.quamevo.adaptory.world.DeleteAllRecursivelyIterator;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;

@NonNullByDefault
public class TestingOneToOneRelationshipsWriteIterator extends 
 AbstractWorldListIterator<@NonNull TestingOneToOneRelationshipWrite, TestingWorld>
 implements DeleteAllRecursivelyIterator<@NonNull TestingOneToOneRelationshipWrite, @NonNull TestingWorld>
{
  public TestingOneToOneRelationshipsWriteIterator(@NonNull TestingWorld world)
  {
    super(world);
  }

  @Override
  protected @NonNull List<@NonNull TestingOneToOneRelationshipWrite> getItemsInWorldWithPermissions(TestingWorld world)
  {
    return world.internalGetTestingOneToOneRelationships();
  }

  @Override
  protected @NonNull Iterable<@NonNull TestingOneToOneRelationshipWrite> getQuickIterableInAnyOrder(@NonNull TestingWorld world)
  {
    // Returns the same internal list as the ordered hook, so both hooks see an identical set of
    // relationships.
    return world.internalGetTestingOneToOneRelationships();
  }

  @Override
  protected @NonNull QueryByUniqueId<@NonNull TestingOneToOneRelationshipWrite> getLookupByUniqueIdInterface(TestingWorld world)
  {
    // ID lookups use the world's write lookup interface, so they return writable relationship
    // objects.
    return world.getTestingOneToOneRelationshipWriteLookupInterface();
  }

  @Override
  public @NonNull FilteredIterableResults<@NonNull TestingOneToOneRelationshipWrite> filter(@NonNull Predicate<@NonNull TestingOneToOneRelationshipWrite> filter)
  {
    // Wraps this iterator and the predicate in a FilteredIterator, so the filter applies to
    // whatever items this iterator yields.
    return new FilteredIterator<>(this, filter);
  }
}
