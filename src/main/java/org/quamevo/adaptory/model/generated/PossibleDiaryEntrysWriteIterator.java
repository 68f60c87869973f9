/*
 * Lists a World's possible diary entries and answers queries over them by attribute value. The
 * three protected hooks give the base iterator two things: the world's own entry list and the
 * world's lookup by unique id. That one list serves both as the permission-scoped list and as the
 * any-order quick iterable. Every query builds a single-attribute Predicate and passes it to
 * filter, which wraps this iterator in a FilteredIterator. getAllWith returns those results,
 * getFirstWith turns no match into null, requireFirstWith and requireOnlyWith hand the attribute
 * name to first and only, and hasAnyWith null-checks getFirstWith.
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
import org.quamevo.adaptory.world.DeleteAllRecursivelyIterator;
import org.quamevo.adaptory.world.generated.World;

/**
* Iterator over the possible diary entries of a world.
* @see org.quamevo.adaptory.model.generated.PossibleDiaryEntryWrite
*/
@NonNullByDefault
public class PossibleDiaryEntrysWriteIterator extends AbstractWorldListIterator<@NonNull PossibleDiaryEntryWrite, World> implements DeleteAllRecursivelyIterator<@NonNull PossibleDiaryEntryWrite, @NonNull World> {
    
    /**
     * This class declares no fields of its own, so the world passed here is its only input.
     */
    public PossibleDiaryEntrysWriteIterator(@NonNull World world) {
        super(world);
    }

    @Override
    protected @NonNull List<@NonNull PossibleDiaryEntryWrite>getItemsInWorldWithPermissions(World world) {
        // No copy is made here; whatever list the world returns goes straight to the base class.
        return world.internalGetPossibleDiaryEntries();
    }

    @Override
    protected @NonNull Iterable<@NonNull PossibleDiaryEntryWrite>getQuickIterableInAnyOrder(@NonNull World world) {
        // Same call as getItemsInWorldWithPermissions, so the quick any-order path and the
        // permission-scoped path see the same entries.
        return world.internalGetPossibleDiaryEntries();
    }

    @Override
    protected @NonNull QueryByUniqueId<@NonNull PossibleDiaryEntryWrite> getLookupByUniqueIdInterface(World world) {
        // Supplies the world's id lookup for the base iterator's by-id queries.
        return  world.getPossibleDiaryEntryWriteLookupInterface();
    }

    
    @Override
    public @NonNull FilteredIterableResults<@NonNull PossibleDiaryEntryWrite>filter(@NonNull Predicate<@NonNull PossibleDiaryEntryWrite>  filter) {
        // Every getAllWith query funnels through here, and the FilteredIterator applies the
        // predicate to this iterator's entries.
        return new FilteredIterator<>(this, filter);
    }

    @NonNullByDefault
    private static Predicate<PossibleDiaryEntryWrite> createPredicateForTopic(@NonNull DiaryEntryTopicType topic) {
        return new Predicate<PossibleDiaryEntryWrite>(){
            public boolean test(@NonNull  PossibleDiaryEntryWrite t) {
                // equals is called on the requested topic, which is non-null, so an entry whose
                // topic is null fails to match instead of throwing.
                return topic.equals( t.getTopic());
            }
        };
    }    @NonNullByDefault
    private static Predicate<PossibleDiaryEntryWrite> createPredicateForCreatedAt(int createdAt) {
        // Exact int comparison: with createdAt 5, an entry created at 5 matches and one created at
        // 6 does not.
        return new Predicate<PossibleDiaryEntryWrite>(){
            public boolean test(@NonNull  PossibleDiaryEntryWrite t) {
                return t.getCreatedAt() == createdAt;
            }
        };
    }    @NonNullByDefault
    private static Predicate<PossibleDiaryEntryWrite> createPredicateForExpiresAt(int expiresAt) {
        return new Predicate<PossibleDiaryEntryWrite>(){
            public boolean test(@NonNull  PossibleDiaryEntryWrite t) {
                // Also an exact match, so one query never covers a range of expiry times.
                return t.getExpiresAt() == expiresAt;
            }
        };
    }    @NonNullByDefault
    private static Predicate<PossibleDiaryEntryWrite> createPredicateForVariables(ImmutablePrimitiveRequiringHashMap variables) {
        return new Predicate<PossibleDiaryEntryWrite>(){
            public boolean test(@NonNull  PossibleDiaryEntryWrite t) {
                // Matching rests on ImmutablePrimitiveRequiringHashMap.equals, called on the
                // requested map with each entry's map as argument.
                return variables.equals( t.getVariables());
            }
        };
    }
    public @NonNull FilteredIterableResults<@NonNull PossibleDiaryEntryWrite> getAllWithTopic(@NonNull DiaryEntryTopicType topic) {
        // Each call builds a fresh predicate; nothing is cached between queries.
        return filter(createPredicateForTopic( topic));
    }    public @NonNull FilteredIterableResults<@NonNull PossibleDiaryEntryWrite> getAllWithCreatedAt(int createdAt) {
        return filter(createPredicateForCreatedAt( createdAt));
    }    public @NonNull FilteredIterableResults<@NonNull PossibleDiaryEntryWrite> getAllWithExpiresAt(int expiresAt) {
        return filter(createPredicateForExpiresAt( expiresAt));
    }    public @NonNull FilteredIterableResults<@NonNull PossibleDiaryEntryWrite> getAllWithVariables(ImmutablePrimitiveRequiringHashMap variables) {
        return filter(createPredicateForVariables( variables));
    }

    
    public  @Nullable PossibleDiaryEntryWrite getFirstWithTopic(@NonNull DiaryEntryTopicType topic) {
        FilteredIterableResults<@NonNull PossibleDiaryEntryWrite> filtered = getAllWithTopic(topic);
        // The isEmpty check turns an empty result into null, so first() runs only when at least
        // one entry matches.
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    public @NonNull PossibleDiaryEntryWrite requireFirstWithTopic(@NonNull DiaryEntryTopicType topic) {
        // The string is the attribute name handed to first; requireOnlyWithTopic passes the same
        // name to only.
        return getAllWithTopic(topic).first("topic" );
    }
    public @NonNull PossibleDiaryEntryWrite requireOnlyWithTopic(@NonNull DiaryEntryTopicType topic) {
        return getAllWithTopic(topic).only("topic" );
    }
    public boolean hasAnyWithTopic(@NonNull DiaryEntryTopicType topic) {
        // Reduces to a null check on getFirstWithTopic, so it runs the same filter.
        return getFirstWithTopic(topic) != null;
    }
        
    
    public  @Nullable PossibleDiaryEntryWrite getFirstWithCreatedAt(int createdAt) {
        FilteredIterableResults<@NonNull PossibleDiaryEntryWrite> filtered = getAllWithCreatedAt(createdAt);
        // Same empty-to-null handling as the topic query, here for an exact createdAt value.
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    public @NonNull PossibleDiaryEntryWrite requireFirstWithCreatedAt(int createdAt) {
        // The label passed to first is the attribute name, as for the other attributes.
        return getAllWithCreatedAt(createdAt).first("createdAt" );
    }
    public @NonNull PossibleDiaryEntryWrite requireOnlyWithCreatedAt(int createdAt) {
        return getAllWithCreatedAt(createdAt).only("createdAt" );
    }
    public boolean hasAnyWithCreatedAt(int createdAt) {
        // True exactly when getFirstWithCreatedAt finds a match.
        return getFirstWithCreatedAt(createdAt) != null;
    }
        
    
    public  @Nullable PossibleDiaryEntryWrite getFirstWithExpiresAt(int expiresAt) {
        FilteredIterableResults<@NonNull PossibleDiaryEntryWrite> filtered = getAllWithExpiresAt(expiresAt);
        // Same empty-to-null handling, here for an exact expiresAt value.
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    public @NonNull PossibleDiaryEntryWrite requireFirstWithExpiresAt(int expiresAt) {
        return getAllWithExpiresAt(expiresAt).first("expiresAt" );
    }
    public @NonNull PossibleDiaryEntryWrite requireOnlyWithExpiresAt(int expiresAt) {
        return getAllWithExpiresAt(expiresAt).only("expiresAt" );
    }
    public boolean hasAnyWithExpiresAt(int expiresAt) {
        // True exactly when getFirstWithExpiresAt finds a match.
        return getFirstWithExpiresAt(expiresAt) != null;
    }
        
    
    public  @Nullable PossibleDiaryEntryWrite getFirstWithVariables(ImmutablePrimitiveRequiringHashMap variables) {
        FilteredIterableResults<@NonNull PossibleDiaryEntryWrite> filtered = getAllWithVariables(variables);
        // Same empty-to-null handling, here for a variables map compared by equals.
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    public @NonNull PossibleDiaryEntryWrite requireFirstWithVariables(ImmutablePrimitiveRequiringHashMap variables) {
        return getAllWithVariables(variables).first("variables" );
    }
    public @NonNull PossibleDiaryEntryWrite requireOnlyWithVariables(ImmutablePrimitiveRequiringHashMap variables) {
        return getAllWithVariables(variables).only("variables" );
    }
    public boolean hasAnyWithVariables(ImmutablePrimitiveRequiringHashMap variables) {
        // True exactly when getFirstWithVariables finds a match.
        return getFirstWithVariables(variables) != null;
    }
	
}
