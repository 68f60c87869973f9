/*
 * Iterates the PawnConversationRead objects of a WorldSnapshot. AbstractWorldListIterator drives
 * the iteration through three hooks that supply the snapshot's list, an unordered iterable and an
 * ID lookup. Each query builds a Predicate on one attribute and wraps this iterator with it in a
 * FilteredIterator. getFirst returns null when nothing matches, requireFirst and requireOnly hand
 * the attribute name to first or only, and hasAny tests getFirst for null.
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
import org.quamevo.adaptory.world.generated.WorldSnapshot;

public class PawnConversationsReadIterator extends AbstractWorldListIterator<@NonNull PawnConversationRead, @NonNull WorldSnapshot> {
	
	public PawnConversationsReadIterator(@NonNull WorldSnapshot world) { super(world); }
	
	@Override
	protected @NonNull List<@NonNull PawnConversationRead> getItemsInWorldWithPermissions( WorldSnapshot world ) { return world.internalGetPawnConversations(); }
	
	@Override
	protected @NonNull Iterable<@NonNull PawnConversationRead> getQuickIterableInAnyOrder(@NonNull WorldSnapshot world) {
		return world.internalGetPawnConversations();
	}
	
	@Override
	protected @NonNull QueryByUniqueId<@NonNull PawnConversationRead> getLookupByUniqueIdInterface(WorldSnapshot world) {
		return world.getPawnConversationReadLookupInterface();
	}
	
	@Override
	public @NonNull FilteredIterableResults<@NonNull PawnConversationRead> filter(@NonNull Predicate<@NonNull PawnConversationRead> filter) {
		// Every getAllWith, getFirstWith, requireWith and hasAnyWith query funnels through here
		// with a single-attribute predicate.
		return new FilteredIterator<>(this, filter);
	}
	
	@NonNullByDefault
	private static Predicate<PawnConversationRead> createPredicateForSourceText(@NonNull String sourceText) {
		return new Predicate<PawnConversationRead>() {
			@Override
			public boolean test(@NonNull PawnConversationRead t) {
				// The parameter is the receiver of equals, so an item whose text is null simply
				// fails to match instead of throwing.
				return sourceText.equals(t.getSourceText());
			}
		};
	}
	
	@NonNullByDefault
	private static Predicate<PawnConversationRead> createPredicateForTargetText(@NonNull String targetText) {
		return new Predicate<PawnConversationRead>() {
			@Override
			public boolean test(@NonNull PawnConversationRead t) {
				return targetText.equals(t.getTargetText());
			}
		};
	}
	
	@NonNullByDefault
	private static Predicate<PawnConversationRead> createPredicateForTick(int tick) {
		return new Predicate<PawnConversationRead>() {
			@Override
			public boolean test(@NonNull PawnConversationRead t) {
				// Plain int equality: getAllWithTick(3) matches only items whose tick is exactly
				// 3.
				return t.getTick() == tick;
			}
		};
	}
	
	public @NonNull FilteredIterableResults<@NonNull PawnConversationRead> getAllWithSourceText(@NonNull String sourceText) {
		return filter(createPredicateForSourceText(sourceText));
	}
	
	public @NonNull FilteredIterableResults<@NonNull PawnConversationRead> getAllWithTargetText(@NonNull String targetText) {
		return filter(createPredicateForTargetText(targetText));
	}
	
	public @NonNull FilteredIterableResults<@NonNull PawnConversationRead> getAllWithTick(int tick) {
		return filter(createPredicateForTick(tick));
	}
	
	public @Nullable PawnConversationRead getFirstWithSourceText(@NonNull String sourceText) {
		FilteredIterableResults<@NonNull PawnConversationRead> filtered = getAllWithSourceText(sourceText);
		// Checking isEmpty first means first() is never called on empty results, so no match
		// yields null.
		if ( filtered.isEmpty() ) { return null; }
		return filtered.first();
	}
	
	public @NonNull PawnConversationRead requireFirstWithSourceText(@NonNull String sourceText) {
		// The attribute name goes to FilteredIterableResults.first as a label; requireOnly passes
		// the same label to only.
		return getAllWithSourceText(sourceText).first("sourceText");
	}
	
	public @NonNull PawnConversationRead requireOnlyWithSourceText(@NonNull String sourceText) {
		return getAllWithSourceText(sourceText).only("sourceText");
	}
	
	public boolean hasAnyWithSourceText(@NonNull String sourceText) {
		// Builds and scans a fresh filter on every call; a first match yields true.
		return getFirstWithSourceText(sourceText) != null;
	}
	
	public @Nullable PawnConversationRead getFirstWithTargetText(@NonNull String targetText) {
		FilteredIterableResults<@NonNull PawnConversationRead> filtered = getAllWithTargetText(targetText);
		if ( filtered.isEmpty() ) { return null; }
		return filtered.first();
	}
	
	public @NonNull PawnConversationRead requireFirstWithTargetText(@NonNull String targetText) {
		return getAllWithTargetText(targetText).first("targetText");
	}
	
	public @NonNull PawnConversationRead requireOnlyWithTargetText(@NonNull String targetText) {
		return getAllWithTargetText(targetText).only("targetText");
	}
	
	public boolean hasAnyWithTargetText(@NonNull String targetText) {
		return getFirstWithTargetText(targetText) != null;
	}
	
	public @Nullable PawnConversationRead getFirstWithTick(int tick) {
		FilteredIterableResults<@NonNull PawnConversationRead> filtered = getAllWithTick(tick);
		if ( filtered.isEmpty() ) { return null; }
		return filtered.first();
	}
	
	public @NonNull PawnConversationRead requireFirstWithTick(int tick) {
		return getAllWithTick(tick).first("tick");
	}
	
	public @NonNull PawnConversationRead requireOnlyWithTick(int tick) {
		return getAllWithTick(tick).only("tick");
	}
	
	public boolean hasAnyWithTick(int tick) {
		return getFirstWithTick(tick) != null;
	}
	
}
