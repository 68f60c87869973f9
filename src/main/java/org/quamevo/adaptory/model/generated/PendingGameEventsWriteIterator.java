/*
 * Gives query access to a World's pending game events. The three protected hooks give the base
 * iterator the world's internal pending-event list, that same list as an any-order iterable, and
 * the world's unique-id lookup. For each of three fields (event to trigger, trigger tick,
 * variables) a private factory builds an equality predicate. That predicate feeds `filter`, which
 * wraps this iterator in a `FilteredIterator`, and the get-first, require-first, require-only and
 * has-any methods all build on that filtered result.
 */
package org.quamevo.adaptory.model.generated;

import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.FilteredIterator;
import org.quamevo.adaptory.util.ImmutablePrimitiveRequiringHashMap;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.world.AbstractWorldListIterator;
import org.quamevo.adaptory.world.DeleteAllRecursivelyIterator;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public class PendingGameEventsWriteIterator extends AbstractWorldListIterator<@NonNull PendingGameEventWrite, World> implements DeleteAllRecursivelyIterator<@NonNull PendingGameEventWrite, @NonNull World>{

    /**
     * The world is kept by the base class, which calls the hooks below with it.
     */
    public PendingGameEventsWriteIterator(@NonNull World world) {
        super(world);
    }

    @Override
    protected @NonNull List<@NonNull PendingGameEventWrite> getItemsInWorldWithPermissions(World world) {
        // Returns the list exactly as the world hands it over; nothing here wraps or filters it.
        return world.internalGetPendingGameEvents();
    }

    @Override
    protected @NonNull Iterable<@NonNull PendingGameEventWrite> getQuickIterableInAnyOrder(@NonNull World world) {
        // The same internal list serves as the any-order iterable, so both hooks see identical
        // contents.
        return world.internalGetPendingGameEvents();
    }

    @Override
    protected @NonNull QueryByUniqueId<@NonNull PendingGameEventWrite> getLookupByUniqueIdInterface(World world) {
        return world.getPendingGameEventWriteLookupInterface();
    }



    @Override
    public @NonNull FilteredIterableResults<@NonNull PendingGameEventWrite> filter(@NonNull Predicate<@NonNull PendingGameEventWrite> filter) {
        // Every query method in this class ends up here, pairing this iterator with a predicate in
        // a `FilteredIterator`.
        return new FilteredIterator<>(this, filter);
    }

    @NonNullByDefault
    private static Predicate<PendingGameEventWrite> createPredicateForGameEventToTrigger(GameEventType gameEventToTrigger) {
        return new Predicate<PendingGameEventWrite>() {

            @Override
            public boolean test(@NonNull PendingGameEventWrite t) {
                // `equals` is called on the query value, so the match follows
                // `GameEventType.equals`.
                return gameEventToTrigger.equals(t.getGameEventToTrigger());
            }

        };
    }

    @NonNullByDefault
    private static Predicate<PendingGameEventWrite> createPredicateForTriggerAtTick(int triggerAtTick) {
        return new Predicate<PendingGameEventWrite>() {

            @Override
            public boolean test(@NonNull PendingGameEventWrite t) {
                // Exact primitive comparison: a query for tick 120 matches only events stored with
                // tick 120, not 119 or 121.
                return t.getTriggerAtTick() == triggerAtTick;
            }

        };
    }

    @NonNullByDefault
    private static Predicate<PendingGameEventWrite> createPredicateForVariables(ImmutablePrimitiveRequiringHashMap variables) {
        return new Predicate<PendingGameEventWrite>() {

            @Override
            public boolean test(@NonNull PendingGameEventWrite t) {
                // Whole-map equality decided by the query map's `equals`, not a per-entry or
                // subset check.
                return variables.equals(t.getVariables());
            }

        };
    }

    public @NonNull FilteredIterableResults<@NonNull PendingGameEventWrite> getAllWithGameEventToTrigger(GameEventType gameEventToTrigger) {
        return filter(createPredicateForGameEventToTrigger(gameEventToTrigger));
    }

    public @NonNull FilteredIterableResults<@NonNull PendingGameEventWrite> getAllWithTriggerAtTick(int triggerAtTick) {
        return filter(createPredicateForTriggerAtTick(triggerAtTick));
    }

    public @NonNull FilteredIterableResults<@NonNull PendingGameEventWrite> getAllWithVariables(ImmutablePrimitiveRequiringHashMap variables) {
        return filter(createPredicateForVariables(variables));
    }

    /**
     * Returns null when nothing matches instead of passing empty results on to `first`.
     */
    public @Nullable PendingGameEventWrite getFirstWithGameEventToTrigger(GameEventType gameEventToTrigger) {
        FilteredIterableResults<@NonNull PendingGameEventWrite> filtered = getAllWithGameEventToTrigger(gameEventToTrigger);
        // The emptiness check comes before `first()`, so the no-argument `first` is only reached
        // when at least one match exists.
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PendingGameEventWrite requireFirstWithGameEventToTrigger(GameEventType gameEventToTrigger) {
        // No emptiness check here; empty results go straight to `first`, which receives the field
        // name.
        return getAllWithGameEventToTrigger(gameEventToTrigger).first("gameEventToTrigger");
    }

    public @NonNull PendingGameEventWrite requireOnlyWithGameEventToTrigger(GameEventType gameEventToTrigger) {
        // Leaves the single-match rule to `only`, labelled with the field name.
        return getAllWithGameEventToTrigger(gameEventToTrigger).only("gameEventToTrigger");
    }

    public boolean hasAnyWithGameEventToTrigger(GameEventType gameEventToTrigger) {
        // Runs the full filter and tests whether a first match exists.
        return getFirstWithGameEventToTrigger(gameEventToTrigger) != null;
    }

    public @Nullable PendingGameEventWrite getFirstWithTriggerAtTick(int triggerAtTick) {
        // Same null-on-empty pattern as the event-type lookup, here keyed by tick.
        FilteredIterableResults<@NonNull PendingGameEventWrite> filtered = getAllWithTriggerAtTick(triggerAtTick);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PendingGameEventWrite requireFirstWithTriggerAtTick(int triggerAtTick) {
        return getAllWithTriggerAtTick(triggerAtTick).first("triggerAtTick");
    }

    public @NonNull PendingGameEventWrite requireOnlyWithTriggerAtTick(int triggerAtTick) {
        return getAllWithTriggerAtTick(triggerAtTick).only("triggerAtTick");
    }

    public boolean hasAnyWithTriggerAtTick(int triggerAtTick) {
        // True as soon as one event is scheduled for exactly this tick.
        return getFirstWithTriggerAtTick(triggerAtTick) != null;
    }

    public @Nullable PendingGameEventWrite getFirstWithVariables(ImmutablePrimitiveRequiringHashMap variables) {
        // Same null-on-empty pattern, matching on whole-map equality of the variables.
        FilteredIterableResults<@NonNull PendingGameEventWrite> filtered = getAllWithVariables(variables);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PendingGameEventWrite requireFirstWithVariables(ImmutablePrimitiveRequiringHashMap variables) {
        return getAllWithVariables(variables).first("variables");
    }

    public @NonNull PendingGameEventWrite requireOnlyWithVariables(ImmutablePrimitiveRequiringHashMap variables) {
        return getAllWithVariables(variables).only("variables");
    }

    public boolean hasAnyWithVariables(ImmutablePrimitiveRequiringHashMap variables) {
        // True when any pending event's variables equal the given map.
        return getFirstWithVariables(variables) != null;
    }

}
