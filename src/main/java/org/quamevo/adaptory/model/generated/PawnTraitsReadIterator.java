/*
 * Answers queries over the pawn trait read objects held by a WorldSnapshot. The three protected
 * overrides give the base iterator the snapshot's pawn trait list, the same list again as an
 * any-order iterable, and the snapshot's lookup by unique id. Each public query builds a new
 * Predicate from one attribute value and passes it to filter. Nothing is cached between calls, so
 * every query runs a fresh filter. The getFirst, require and hasAny variants all start from the
 * matching getAllWith method.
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
import org.quamevo.adaptory.world.generated.WorldSnapshot;

@SuppressWarnings("PMD.NonNullByDefault")
public class PawnTraitsReadIterator
    extends AbstractWorldListIterator<@NonNull PawnTraitRead, @NonNull WorldSnapshot>
{
  public PawnTraitsReadIterator(@NonNull WorldSnapshot world)
  {
    super(world);
  }

  @SuppressWarnings("unused")
  @Override
  protected @NonNull List<@NonNull PawnTraitRead> getItemsInWorldWithPermissions(
      WorldSnapshot world)
  {
    // Ordered iteration and any-order iteration both come from internalGetPawnTraits, so they see
    // the same elements.
    return world.internalGetPawnTraits();
  }

  @SuppressWarnings("unused")
  @Override
  protected @NonNull Iterable<@NonNull PawnTraitRead> getQuickIterableInAnyOrder(
      @NonNull WorldSnapshot world)
  {
    // Returns the same collection as getItemsInWorldWithPermissions; only the declared type is
    // wider, Iterable instead of List.
    return world.internalGetPawnTraits();
  }

  @SuppressWarnings("unused")
  @Override
  protected @NonNull QueryByUniqueId<@NonNull PawnTraitRead> getLookupByUniqueIdInterface(
      WorldSnapshot world)
  {
    // Queries by unique id use the snapshot's own PawnTraitRead lookup interface, which the
    // snapshot supplies.
    return world.getPawnTraitReadLookupInterface();
  }

  @Override
  public @NonNull FilteredIterableResults<@NonNull PawnTraitRead> filter(
      @NonNull Predicate<@NonNull PawnTraitRead> filter)
  {
    // Every getAllWith query below passes through here, wrapping this iterator and its predicate
    // in one FilteredIterator.
    return new FilteredIterator<>(this, filter);
  }

  @SuppressWarnings("unused")
  @NonNullByDefault
  private static Predicate<PawnTraitRead> createPredicateForAlternateLabelIndex(
      int alternateLabelIndex)
  {
    return new Predicate<PawnTraitRead>()
    {
      @Override
      public boolean test(@NonNull PawnTraitRead t)
      {
        // Plain int equality: a value of 2 matches only traits whose alternate label index is
        // exactly 2.
        return t.getAlternateLabelIndex() == alternateLabelIndex;
      }
    };
  }

  @SuppressWarnings("unused")
  @NonNullByDefault
  private static Predicate<PawnTraitRead> createPredicateForTrait(@NonNull Trait trait)
  {
    return new Predicate<PawnTraitRead>()
    {
      @Override
      public boolean test(@NonNull PawnTraitRead t)
      {
        // equals is called on the non-null argument, so a trait whose getTrait() returns null
        // fails to match instead of throwing.
        return trait.equals(t.getTrait());
      }
    };
  }

  @SuppressWarnings("unused")
  @NonNullByDefault
  private static Predicate<PawnTraitRead> createPredicateForVisibleToPlayer(
      boolean visibleToPlayer)
  {
    return new Predicate<PawnTraitRead>()
    {
      @Override
      public boolean test(@NonNull PawnTraitRead t)
      {
        // Passing false selects the traits hidden from the player, and true selects the visible
        // ones.
        return t.isVisibleToPlayer() == visibleToPlayer;
      }
    };
  }

  public @NonNull FilteredIterableResults<@NonNull PawnTraitRead> getAllWithAlternateLabelIndex(
      int alternateLabelIndex)
  {
    return filter(createPredicateForAlternateLabelIndex(alternateLabelIndex));
  }

  public @NonNull FilteredIterableResults<@NonNull PawnTraitRead> getAllWithTrait(
      @NonNull Trait trait)
  {
    return filter(createPredicateForTrait(trait));
  }

  public @NonNull FilteredIterableResults<@NonNull PawnTraitRead> getAllWithVisibleToPlayer(
      boolean visibleToPlayer)
  {
    return filter(createPredicateForVisibleToPlayer(visibleToPlayer));
  }

  public @Nullable PawnTraitRead getFirstWithAlternateLabelIndex(int alternateLabelIndex)
  {
    FilteredIterableResults<@NonNull PawnTraitRead> filtered =
      getAllWithAlternateLabelIndex(alternateLabelIndex);
    // Checking isEmpty first lets this return null when nothing matches, rather than calling
    // first() on empty results.
    if (filtered.isEmpty()) {
      return null;
    }
    return filtered.first();
  }

  public @NonNull PawnTraitRead requireFirstWithAlternateLabelIndex(int alternateLabelIndex)
  {
    // Unlike getFirstWithAlternateLabelIndex, this never returns null; the attribute name is
    // handed to first(String) to identify the query.
    return getAllWithAlternateLabelIndex(alternateLabelIndex).first("alternateLabelIndex");
  }

  public @NonNull PawnTraitRead requireOnlyWithAlternateLabelIndex(int alternateLabelIndex)
  {
    // Calls only(String) rather than first, so the results are asked for a single match rather
    // than the earliest one.
    return getAllWithAlternateLabelIndex(alternateLabelIndex).only("alternateLabelIndex");
  }

  public boolean hasAnyWithAlternateLabelIndex(int alternateLabelIndex)
  {
    // Works because getFirstWithAlternateLabelIndex returns null exactly when the filtered results
    // are empty.
    return getFirstWithAlternateLabelIndex(alternateLabelIndex) != null;
  }

  public @Nullable PawnTraitRead getFirstWithTrait(@NonNull Trait trait)
  {
    FilteredIterableResults<@NonNull PawnTraitRead> filtered = getAllWithTrait(trait);
    // Uses the same empty-then-first pattern as the alternate label index lookup, returning null
    // on no match.
    if (filtered.isEmpty()) {
      return null;
    }
    return filtered.first();
  }

  public @NonNull PawnTraitRead requireFirstWithTrait(@NonNull Trait trait)
  {
    return getAllWithTrait(trait).first("trait");
  }

  public @NonNull PawnTraitRead requireOnlyWithTrait(@NonNull Trait trait)
  {
    // Asks for the single trait equal to the argument; the label "trait" names the attribute for
    // only(String).
    return getAllWithTrait(trait).only("trait");
  }

  public boolean hasAnyWithTrait(@NonNull Trait trait)
  {
    // Is true when at least one pawn trait's getTrait() equals the argument.
    return getFirstWithTrait(trait) != null;
  }

  public @Nullable PawnTraitRead getFirstWithVisibleToPlayer(boolean visibleToPlayer)
  {
    FilteredIterableResults<@NonNull PawnTraitRead> filtered =
      getAllWithVisibleToPlayer(visibleToPlayer);
    // With a boolean key, one of the two calls, true or false, matches every trait that the other
    // does not.
    if (filtered.isEmpty()) {
      return null;
    }
    return filtered.first();
  }

  public @NonNull PawnTraitRead requireFirstWithVisibleToPlayer(boolean visibleToPlayer)
  {
    return getAllWithVisibleToPlayer(visibleToPlayer).first("visibleToPlayer");
  }

  public @NonNull PawnTraitRead requireOnlyWithVisibleToPlayer(boolean visibleToPlayer)
  {
    return getAllWithVisibleToPlayer(visibleToPlayer).only("visibleToPlayer");
  }

  public boolean hasAnyWithVisibleToPlayer(boolean visibleToPlayer)
  {
    // Builds a new filter and a getFirst lookup on each call; no result is kept between calls.
    return getFirstWithVisibleToPlayer(visibleToPlayer) != null;
  }
}
