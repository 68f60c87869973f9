/*
 * Queries the possible diary entries of a WorldSnapshot. The base iterator draws its item list, an
 * any-order iterable and an ID lookup from the three snapshot hooks below. Every attribute query
 * here builds a Predicate and passes it to filter. For each attribute, getAllWith returns the
 * filtered results, getFirstWith returns the first match or null, requireFirstWith and
 * requireOnlyWith delegate to first(name) and only(name), and hasAnyWith tests getFirstWith for
 * null.
 */
package org.quamevo.adaptory.model.generated;

import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.FilteredIterator;
import org.quamevo.adaptory.util.ImmutablePrimitiveRequiringHashMap;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.world.AbstractWorldListIterator;
import org.quamevo.adaptory.world.generated.WorldSnapshot;

public class PossibleDiaryEntrysReadIterator
    extends AbstractWorldListIterator<@NonNull PossibleDiaryEntryRead, @NonNull WorldSnapshot> {

    public PossibleDiaryEntrysReadIterator(@NonNull WorldSnapshot world) {
        super(world);
    }

    @Override
    protected @NonNull List<@NonNull PossibleDiaryEntryRead> getItemsInWorldWithPermissions(WorldSnapshot world) {
        // Both the ordered list and the any-order iterable come from the same snapshot call.
        return world.internalGetPossibleDiaryEntries();
    }

    @Override
    protected @NonNull Iterable<@NonNull PossibleDiaryEntryRead> getQuickIterableInAnyOrder(@NonNull WorldSnapshot world) {
        return world.internalGetPossibleDiaryEntries();
    }

    @Override
    protected @NonNull QueryByUniqueId<@NonNull PossibleDiaryEntryRead> getLookupByUniqueIdInterface(WorldSnapshot world) {
        return world.getPossibleDiaryEntryReadLookupInterface();
    }

    @Override
    public @NonNull FilteredIterableResults<@NonNull PossibleDiaryEntryRead> filter(@NonNull Predicate<@NonNull PossibleDiaryEntryRead> filter) {
        // Each call wraps this iterator in a new FilteredIterator, so the predicate is applied to
        // the entries this iterator yields.
        return new FilteredIterator<@NonNull PossibleDiaryEntryRead>(this, filter);
    }

    @NonNullByDefault
    private static Predicate<PossibleDiaryEntryRead> createPredicateForTopic(@NonNull DiaryEntryTopicType topic) {
        return new Predicate<PossibleDiaryEntryRead>() {
            @Override
            public boolean test(@NonNull PossibleDiaryEntryRead t) {
                // The query topic is the receiver of equals, so an entry with a null topic gives
                // false rather than a NullPointerException.
                return topic.equals(t.getTopic());
            }            
        };
    }

    @NonNullByDefault
    private static Predicate<PossibleDiaryEntryRead> createPredicateForCreatedAt(int createdAt) {
        return new Predicate<PossibleDiaryEntryRead>() {
            @Override
            public boolean test(@NonNull PossibleDiaryEntryRead t) {
                // Plain int equality: an entry with createdAt 7 matches only a query for 7.
                return t.getCreatedAt() == createdAt;
            }            
        };
    }

    @NonNullByDefault
    private static Predicate<PossibleDiaryEntryRead> createPredicateForExpiresAt(int expiresAt) {
        return new Predicate<PossibleDiaryEntryRead>() {
            @Override
            public boolean test(@NonNull PossibleDiaryEntryRead t) {
                // Plain int equality on the expiry tick.
                return t.getExpiresAt() == expiresAt;
            }            
        };
    }

    @NonNullByDefault
    private static Predicate<PossibleDiaryEntryRead> createPredicateForVariables(ImmutablePrimitiveRequiringHashMap variables) {
        return new Predicate<PossibleDiaryEntryRead>() {
            @Override
            public boolean test(@NonNull PossibleDiaryEntryRead t) {
                // The query map is the receiver, so it must be non-null; whether an entry matches
                // depends on ImmutablePrimitiveRequiringHashMap.equals.
                return variables.equals(t.getVariables());
            }            
        };
    }
      
    // Finding Items Iterating Over All

    public @NonNull FilteredIterableResults<@NonNull PossibleDiaryEntryRead> getAllWithTopic(@NonNull DiaryEntryTopicType topic) {
        return filter(createPredicateForTopic(topic));
    }

    public @NonNull FilteredIterableResults<@NonNull PossibleDiaryEntryRead> getAllWithCreatedAt(int createdAt) {
        return filter(createPredicateForCreatedAt(createdAt));
    }

    public @NonNull FilteredIterableResults<@NonNull PossibleDiaryEntryRead> getAllWithExpiresAt(int expiresAt) {
        return filter(createPredicateForExpiresAt(expiresAt));
    }

    public @NonNull FilteredIterableResults<@NonNull PossibleDiaryEntryRead> getAllWithVariables(ImmutablePrimitiveRequiringHashMap variables) {
        return filter(createPredicateForVariables(variables));
    }

    // --- topic

    public @Nullable PossibleDiaryEntryRead getFirstWithTopic(@NonNull DiaryEntryTopicType topic) {
        FilteredIterableResults<@NonNull PossibleDiaryEntryRead> 
            filtered = getAllWithTopic(topic);
        // The emptiness check comes first so that no matches yields null instead of a call to
        // first() on empty results.
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PossibleDiaryEntryRead requireFirstWithTopic(@NonNull DiaryEntryTopicType topic) {
        // There is no emptiness check here; the empty case is handled by first, which also
        // receives the attribute name "topic".
        return getAllWithTopic(topic).first("topic");
    }

    public @NonNull PossibleDiaryEntryRead requireOnlyWithTopic(@NonNull DiaryEntryTopicType topic) {
        // The single-match requirement is delegated to only, which receives the attribute name.
        return getAllWithTopic(topic).only("topic");
    }

    public boolean hasAnyWithTopic(@NonNull DiaryEntryTopicType topic) {
        // Runs a full filter each time; with no stored entries it simply returns false.
        return getFirstWithTopic(topic) != null;
    }        

    // --- createdAt

    public @Nullable PossibleDiaryEntryRead getFirstWithCreatedAt(int createdAt) {
        FilteredIterableResults<@NonNull PossibleDiaryEntryRead> 
            filtered = getAllWithCreatedAt(createdAt);
        // Same empty-to-null handling as for topic.
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PossibleDiaryEntryRead requireFirstWithCreatedAt(int createdAt) {
        // Like requireFirstWithTopic, but passes the name "createdAt" to first.
        return getAllWithCreatedAt(createdAt).first("createdAt");
    }

    public @NonNull PossibleDiaryEntryRead requireOnlyWithCreatedAt(int createdAt) {
        return getAllWithCreatedAt(createdAt).only("createdAt");
    }

    public boolean hasAnyWithCreatedAt(int createdAt) {
        // True once at least one entry was created at exactly that tick.
        return getFirstWithCreatedAt(createdAt) != null;
    }        

    // --- expiresAt

    public @Nullable PossibleDiaryEntryRead getFirstWithExpiresAt(int expiresAt) {
        FilteredIterableResults<@NonNull PossibleDiaryEntryRead> 
            filtered = getAllWithExpiresAt(expiresAt);
        // No expiry match yields null.
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PossibleDiaryEntryRead requireFirstWithExpiresAt(int expiresAt) {
        return getAllWithExpiresAt(expiresAt).first("expiresAt");
    }

    public @NonNull PossibleDiaryEntryRead requireOnlyWithExpiresAt(int expiresAt) {
        // Several entries sharing one expiry tick are handled by only, exactly as in the other
        // requireOnlyWith methods.
        return getAllWithExpiresAt(expiresAt).only("expiresAt");
    }

    public boolean hasAnyWithExpiresAt(int expiresAt) {
        return getFirstWithExpiresAt(expiresAt) != null;
    }        

    // --- variables

    public @Nullable PossibleDiaryEntryRead getFirstWithVariables(ImmutablePrimitiveRequiringHashMap variables) {
        FilteredIterableResults<@NonNull PossibleDiaryEntryRead> 
            filtered = getAllWithVariables(variables);
        // No variables match yields null.
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PossibleDiaryEntryRead requireFirstWithVariables(ImmutablePrimitiveRequiringHashMap variables) {
        return getAllWithVariables(variables).first("variables");
    }

    public @NonNull PossibleDiaryEntryRead requireOnlyWithVariables(ImmutablePrimitiveRequiringHashMap variables) {
        return getAllWithVariables(variables).only("variables");
    }

    public boolean hasAnyWithVariables(ImmutablePrimitiveRequiringHashMap variables) {
        // Because the query map is the receiver of equals, passing null fails as soon as any entry
        // is tested.
        return getFirstWithVariables(variables) != null;
    }        
}
