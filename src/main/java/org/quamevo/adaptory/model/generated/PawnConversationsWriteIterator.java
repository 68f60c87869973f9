/*
 * Gives typed access to the pawn conversation records held by a World and lets callers select them
 * by source text, target text or tick. The first two overrides both return the list from
 * world.internalGetPawnConversations(), one as the permissioned list and one as the quick
 * any-order iterable, and the third hands the base iterator the world's lookup by unique id. Every
 * query goes through filter, which wraps this iterator and a predicate in a FilteredIterator. The
 * get, require and has helpers then read that filtered result with isEmpty, first or only.
 */
package org.quamevo.adaptory.model.generated;

import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.FilteredIterator;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.world.AbstractWorldListIterator;
import org.quamevo.adaptory.world.DeleteAllRecursivelyIterator;
import org.quamevo.adaptory.world.generated.World;

/**
 * An ordered list of {@link PawnConversationWrite}.
 */
@NonNullByDefault
public class PawnConversationsWriteIterator extends AbstractWorldListIterator<@NonNull PawnConversationWrite, World>
		implements DeleteAllRecursivelyIterator<@NonNull PawnConversationWrite, @NonNull World> {
	public PawnConversationsWriteIterator(@NonNull World world) {
		super(world);
	}

	/**
	 * Returns the same world call as getQuickIterableInAnyOrder below, so a change to how the
	 * world stores conversations reaches both paths at once.
	 */
	@Override
	protected @NonNull List<@NonNull PawnConversationWrite> getItemsInWorldWithPermissions(World world) {
		return world.internalGetPawnConversations();
	}

	@Override
	protected @NonNull Iterable<@NonNull PawnConversationWrite> getQuickIterableInAnyOrder(@NonNull World world) {
		return world.internalGetPawnConversations();
	}

	@Override
	protected @NonNull QueryByUniqueId<@NonNull PawnConversationWrite> getLookupByUniqueIdInterface(World world) {
		return world.getPawnConversationWriteLookupInterface();
	}

	/**
	 * Each call builds a new FilteredIterator around this iterator and the given predicate; every
	 * getAllWith helper below ends up here.
	 */
	@Override
	public @NonNull FilteredIterableResults<@NonNull PawnConversationWrite> filter(
			@NonNull Predicate<@NonNull PawnConversationWrite> filter) {
		return new FilteredIterator<>(this, filter);
	}

	/**
	 * Calls equals on the query string rather than on the record, so a conversation whose
	 * getSourceText() is null does not match: "hi".equals(null) is false.
	 */
	@NonNullByDefault
	private static Predicate<PawnConversationWrite> createPredicateForSourceText(@NonNull String sourceText) {
		return new Predicate<PawnConversationWrite>() {
			@Override
			public boolean test(@NonNull PawnConversationWrite t) {
				return sourceText.equals(t.getSourceText());
			}
		};
	}

	/**
	 * Same shape as the source-text predicate: a record whose getTargetText() is null does not
	 * match.
	 */
	@NonNullByDefault
	private static Predicate<PawnConversationWrite> createPredicateForTargetText(@NonNull String targetText) {
		return new Predicate<PawnConversationWrite>() {
			@Override
			public boolean test(@NonNull PawnConversationWrite t) {
				return targetText.equals(t.getTargetText());
			}
		};
	}

	/**
	 * Plain int comparison, so a query for tick 0 matches only records whose getTick() is exactly
	 * 0.
	 */
	@NonNullByDefault
	private static Predicate<PawnConversationWrite> createPredicateForTick(int tick) {
		return new Predicate<PawnConversationWrite>() {
			@Override
			public boolean test(@NonNull PawnConversationWrite t) {
				return t.getTick() == tick;
			}
		};
	}

	public @NonNull FilteredIterableResults<@NonNull PawnConversationWrite> getAllWithSourceText(@NonNull String sourceText) {
		return filter(createPredicateForSourceText(sourceText));
	}

	public @NonNull FilteredIterableResults<@NonNull PawnConversationWrite> getAllWithTargetText(@NonNull String targetText) {
		return filter(createPredicateForTargetText(targetText));
	}

	public @NonNull FilteredIterableResults<@NonNull PawnConversationWrite> getAllWithTick(int tick) {
		return filter(createPredicateForTick(tick));
	}

	/**
	 * Returns null when no conversation matches; otherwise it returns the result of first() on the
	 * filtered set.
	 */
	public @Nullable PawnConversationWrite getFirstWithSourceText(@NonNull String sourceText) {
		FilteredIterableResults<@NonNull PawnConversationWrite> filtered = getAllWithSourceText(sourceText);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	/**
	 * Unlike getFirstWithSourceText, this never returns null itself; it passes the field name to
	 * first(String). The require-only variant passes it to only(String) on the same filtered
	 * result.
	 */
	public @NonNull PawnConversationWrite requireFirstWithSourceText(@NonNull String sourceText) {
		return getAllWithSourceText(sourceText).first("sourceText");
	}

	public @NonNull PawnConversationWrite requireOnlyWithSourceText(@NonNull String sourceText) {
		return getAllWithSourceText(sourceText).only("sourceText");
	}

	/**
	 * True exactly when getFirstWithSourceText finds a match, so it runs the same filter and
	 * isEmpty check.
	 */
	public boolean hasAnyWithSourceText(@NonNull String sourceText) {
		return getFirstWithSourceText(sourceText) != null;
	}

	public @Nullable PawnConversationWrite getFirstWithTargetText(@NonNull String targetText) {
		FilteredIterableResults<@NonNull PawnConversationWrite> filtered = getAllWithTargetText(targetText);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull PawnConversationWrite requireFirstWithTargetText(@NonNull String targetText) {
		return getAllWithTargetText(targetText).first("targetText");
	}

	public @NonNull PawnConversationWrite requireOnlyWithTargetText(@NonNull String targetText) {
		return getAllWithTargetText(targetText).only("targetText");
	}

	public boolean hasAnyWithTargetText(@NonNull String targetText) {
		return getFirstWithTargetText(targetText) != null;
	}

	/**
	 * Mirrors the text lookups but uses the int tick predicate; it returns null on no match.
	 */
	public @Nullable PawnConversationWrite getFirstWithTick(int tick) {
		FilteredIterableResults<@NonNull PawnConversationWrite> filtered = getAllWithTick(tick);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull PawnConversationWrite requireFirstWithTick(int tick) {
		return getAllWithTick(tick).first("tick");
	}

	public @NonNull PawnConversationWrite requireOnlyWithTick(int tick) {
		return getAllWithTick(tick).only("tick");
	}

	public boolean hasAnyWithTick(int tick) {
		return getFirstWithTick(tick) != null;
	}
}
