/*
 * Supplies the shared world list iterator with the read-only one-to-one relationships held in a
 * TestingWorldSnapshot. Each override pulls its data straight from the snapshot passed in: the
 * internal relationship list and the read-side lookup by ID. filter builds a filtered view over
 * this iterator.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.FilteredIterator;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.world.AbstractWorldListIterator;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;

public class TestingOneToOneRelationshipsReadIterator extends 
 AbstractWorldListIterator<@NonNull TestingOneToOneRelationshipRead, @NonNull TestingWorldSnapshot>
{
  public TestingOneToOneRelationshipsReadIterator(@NonNull TestingWorldSnapshot world)
  {
    super(world);
  }

  @Override
  protected @NonNull List<@NonNull TestingOneToOneRelationshipRead> getItemsInWorldWithPermissions(TestingWorldSnapshot world)
  {
    return world.internalGetTestingOneToOneRelationships();
  }

  @Override
  protected @NonNull Iterable<@NonNull TestingOneToOneRelationshipRead> getQuickIterableInAnyOrder(@NonNull TestingWorldSnapshot world)
  {
    // Returns the same list as the ordered hook above, so both hooks see an identical set of
    // relationships.
    return world.internalGetTestingOneToOneRelationships();
  }

  @Override
  protected @NonNull QueryByUniqueId<@NonNull TestingOneToOneRelationshipRead> getLookupByUniqueIdInterface(TestingWorldSnapshot world)
  {
    // ID lookups go to the snapshot's read lookup interface rather than to the list returned
    // above.
    return world.getTestingOneToOneRelationshipReadLookupInterface();
  }

  @Override
  public @NonNull FilteredIterableResults<@NonNull TestingOneToOneRelationshipRead> filter(@NonNull Predicate<@NonNull TestingOneToOneRelationshipRead> filter)
  {
    // Wraps this iterator and the predicate in a FilteredIterator, so the filter applies to
    // whatever items this iterator yields.
    return new FilteredIterator<>(this, filter);
  }
}
