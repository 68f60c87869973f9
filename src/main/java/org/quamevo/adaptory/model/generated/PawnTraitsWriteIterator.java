/*
 * Runs the same attribute queries as the read iterator, but over the PawnTraitWrite objects of a
 * World. It also implements DeleteAllRecursivelyIterator. The protected overrides hand the base
 * iterator the world's pawn trait list, that list again for any-order iteration, and the world's
 * write lookup by unique id. Each getAllWith method builds a Predicate and sends it through
 * filter. The getFirst, require and hasAny methods all build on those results.
 */
package org.quamevo.adaptory.model.generated;

import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.Trait;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.FilteredIterator;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.world.AbstractWorldListIterator;
import org.quamevo.adaptory.world.DeleteAllRecursivelyIterator;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
@SuppressWarnings("PMD.NonNullByDefault")
public class PawnTraitsWriteIterator
    extends AbstractWorldListIterator<@NonNull PawnTraitWrite, World>
    implements DeleteAllRecursivelyIterator<@NonNull PawnTraitWrite, @NonNull World>
{
  public PawnTraitsWriteIterator(@NonNull World world)
  {
    super(world);
  }

  @SuppressWarnings("unused")
  @Override
  protected @NonNull List<@NonNull PawnTraitWrite> getItemsInWorldWithPermissions(
      World world)
  {
    // The items come from internalGetPawnTraits on the live World, not from a snapshot.
    return world.internalGetPawnTraits();
  }

  @SuppressWarnings("unused")
  @Override
  protected @NonNull Iterable<@NonNull PawnTraitWrite> getQuickIterableInAnyOrder(
      @NonNull World world)
  {
    // Returns the same list as getItemsInWorldWithPermissions, typed only as an Iterable.
    return world.internalGetPawnTraits();
  }

  @SuppressWarnings("unused")
  @Override
  protected @NonNull QueryByUniqueId<@NonNull PawnTraitWrite> getLookupByUniqueIdInterface(
      World world)
  {
    // Unique-id queries use the world's PawnTraitWrite lookup interface, which is kept apart from
    // the read-side lookup.
    return world.getPawnTraitWriteLookupInterface();
  }

  @Override
  public @NonNull FilteredIterableResults<@NonNull PawnTraitWrite> filter(
      @NonNull Predicate<@NonNull PawnTraitWrite> filter)
  {
    // This is the single route from a predicate to results; all three getAllWith methods call it.
    return new FilteredIterator<>(this, filter);
  }

  @SuppressWarnings("unused")
  @NonNullByDefault
  private static Predicate<PawnTraitWrite> createPredicateForAlternateLabelIndex(
      int alternateLabelIndex)
  {
    return new Predicate<PawnTraitWrite>()
    {
      @Override
      public boolean test(@NonNull PawnTraitWrite t)
      {
        // An exact int comparison: an argument of 0 matches only traits whose alternate label
        // index is 0.
        return t.getAlternateLabelIndex() == alternateLabelIndex;
      }
    };
  }

  @SuppressWarnings("unused")
  @NonNullByDefault
  private static Predicate<PawnTraitWrite> createPredicateForTrait(@NonNull Trait trait)
  {
    return new Predicate<PawnTraitWrite>()
    {
      @Override
      public boolean test(@NonNull PawnTraitWrite t)
      {
        // Compares from the argument's side, so a write trait whose getTrait() is null simply
        // doesn't match.
        return trait.equals(t.getTrait());
      }
    };
  }

  @SuppressWarnings("unused")
  @NonNullByDefault
  private static Predicate<PawnTraitWrite> createPredicateForVisibleToPlayer(
      boolean visibleToPlayer)
  {
    return new Predicate<PawnTraitWrite>()
    {
      @Override
      public boolean test(@NonNull PawnTraitWrite t)
      {
        // A boolean match, so the true and false queries together cover every trait exactly once.
        return t.isVisibleToPlayer() == visibleToPlayer;
      }
    };
  }

  public @NonNull FilteredIterableResults<@NonNull PawnTraitWrite> getAllWithAlternateLabelIndex(
      int alternateLabelIndex)
  {
    return filter(createPredicateForAlternateLabelIndex(alternateLabelIndex));
  }

  public @NonNull FilteredIterableResults<@NonNull PawnTraitWrite> getAllWithTrait(
      @NonNull Trait trait)
  {
    return filter(createPredicateForTrait(trait));
  }

  public @NonNull FilteredIterableResults<@NonNull PawnTraitWrite> getAllWithVisibleToPlayer(
      boolean visibleToPlayer)
  {
    return filter(createPredicateForVisibleToPlayer(visibleToPlayer));
  }

  public @Nullable PawnTraitWrite getFirstWithAlternateLabelIndex(int alternateLabelIndex)
  {
    FilteredIterableResults<@NonNull PawnTraitWrite> filtered =
      getAllWithAlternateLabelIndex(alternateLabelIndex);
    // An empty result turns into null here, which hasAnyWithAlternateLabelIndex relies on.
    if (filtered.isEmpty()) {
      return null;
    }
    return filtered.first();
  }

  public @NonNull PawnTraitWrite requireFirstWithAlternateLabelIndex(int alternateLabelIndex)
  {
    // Returns a non-null trait; the "alternateLabelIndex" string tells first(String) which
    // attribute was queried.
    return getAllWithAlternateLabelIndex(alternateLabelIndex).first("alternateLabelIndex");
  }

  public @NonNull PawnTraitWrite requireOnlyWithAlternateLabelIndex(int alternateLabelIndex)
  {
    // only(String) asks for a single matching trait rather than the first of several.
    return getAllWithAlternateLabelIndex(alternateLabelIndex).only("alternateLabelIndex");
  }

  public boolean hasAnyWithAlternateLabelIndex(int alternateLabelIndex)
  {
    // Is true when at least one write trait has the given alternate label index.
    return getFirstWithAlternateLabelIndex(alternateLabelIndex) != null;
  }

  public @Nullable PawnTraitWrite getFirstWithTrait(@NonNull Trait trait)
  {
    FilteredIterableResults<@NonNull PawnTraitWrite> filtered = getAllWithTrait(trait);
    // Returns null when no write trait's getTrait() equals the argument, otherwise the first
    // match.
    if (filtered.isEmpty()) {
      return null;
    }
    return filtered.first();
  }

  public @NonNull PawnTraitWrite requireFirstWithTrait(@NonNull Trait trait)
  {
    return getAllWithTrait(trait).first("trait");
  }

  public @NonNull PawnTraitWrite requireOnlyWithTrait(@NonNull Trait trait)
  {
    // Requests the single matching trait; the label "trait" names the queried attribute.
    return getAllWithTrait(trait).only("trait");
  }

  public boolean hasAnyWithTrait(@NonNull Trait trait)
  {
    // Built on getFirstWithTrait, so it uses the same equals-based match.
    return getFirstWithTrait(trait) != null;
  }

  public @Nullable PawnTraitWrite getFirstWithVisibleToPlayer(boolean visibleToPlayer)
  {
    FilteredIterableResults<@NonNull PawnTraitWrite> filtered =
      getAllWithVisibleToPlayer(visibleToPlayer);
    // Returns null when no trait has the requested visibility, otherwise the first one.
    if (filtered.isEmpty()) {
      return null;
    }
    return filtered.first();
  }

  public @NonNull PawnTraitWrite requireFirstWithVisibleToPlayer(boolean visibleToPlayer)
  {
    return getAllWithVisibleToPlayer(visibleToPlayer).first("visibleToPlayer");
  }

  public @NonNull PawnTraitWrite requireOnlyWithVisibleToPlayer(boolean visibleToPlayer)
  {
    // Uses only(String) with the label "visibleToPlayer" to ask for exactly one match.
    return getAllWithVisibleToPlayer(visibleToPlayer).only("visibleToPlayer");
  }

  public boolean hasAnyWithVisibleToPlayer(boolean visibleToPlayer)
  {
    // Every call runs the filter again over the world's current list, so it reflects later changes
    // to the world.
    return getFirstWithVisibleToPlayer(visibleToPlayer) != null;
  }
}
