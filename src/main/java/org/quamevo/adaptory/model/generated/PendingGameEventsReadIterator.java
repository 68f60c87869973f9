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
import org.quamevo.adaptory.world.generated.WorldSnapshot;

/**
 * Queries over the pending game events in a world snapshot. Every getAll, getFirst, require and
 * hasAny method is a linear scan using an equality predicate.
 */
public class PendingGameEventsReadIterator extends AbstractWorldListIterator<@NonNull PendingGameEventRead, @NonNull WorldSnapshot> {

    public PendingGameEventsReadIterator(@NonNull WorldSnapshot world) {
        super(world);

    }

    @Override
    protected @NonNull List<@NonNull PendingGameEventRead> getItemsInWorldWithPermissions(WorldSnapshot world) {
        // Both the ordered view and the "any order" view use the same snapshot list.
        return world.internalGetPendingGameEvents();
    }

    @Override
    protected @NonNull Iterable<@NonNull PendingGameEventRead> getQuickIterableInAnyOrder(@NonNull WorldSnapshot world) {
        return world.internalGetPendingGameEvents();
    }

    @Override
    protected @NonNull QueryByUniqueId<@NonNull PendingGameEventRead> getLookupByUniqueIdInterface(WorldSnapshot world) {
        return world.getPendingGameEventReadLookupInterface();
    }

    /* iterator section */

    @Override
    public @NonNull FilteredIterableResults<@NonNull PendingGameEventRead> filter(@NonNull Predicate<@NonNull PendingGameEventRead> filter) {
        return new FilteredIterator<>(this, filter);
    }

    /* attribute section */

    @NonNullByDefault
    private static Predicate<PendingGameEventRead> createPredicateForGameEventToTrigger(GameEventType gameEventToTrigger) {
        // A null argument causes a NullPointerException when the predicate is evaluated, because
        // equals is called on the argument and not on the event.
        return new Predicate<PendingGameEventRead>() {
            @Override
            public boolean test(@NonNull PendingGameEventRead t) {
                return gameEventToTrigger.equals(t.getGameEventToTrigger());
            }
        };
    }

    @NonNullByDefault
    private static Predicate<PendingGameEventRead> createPredicateForTriggerAtTick(int triggerAtTick) {
        return new Predicate<PendingGameEventRead>() {
            @Override
            public boolean test(@NonNull PendingGameEventRead t) {
                // Exact int match; no range or tolerance is applied.
                return t.getTriggerAtTick() == triggerAtTick;
            }
        };
    }

    @NonNullByDefault
    private static Predicate<PendingGameEventRead> createPredicateForVariables(ImmutablePrimitiveRequiringHashMap variables) {
        return new Predicate<PendingGameEventRead>() {
            @Override
            public boolean test(@NonNull PendingGameEventRead t) {
                // Matches on map equality through ImmutablePrimitiveRequiringHashMap.equals, not
                // by identity. A null argument fails in the same way as for the event type.
                return variables.equals(t.getVariables());
            }
        };
    }

    /**
     * Gets all pending game events with the gameEventToTrigger equal to the
     * parameter.
     * 
     * @param gameEventToTrigger a {@link GameEventType} value
     * 
     * @return A read-only {@link FilteredIterableResults} object containing the
     *         pending game events with a matching gameEventToTrigger. This object
     *         will be empty if no results are found.
     */
    public @NonNull FilteredIterableResults<@NonNull PendingGameEventRead> getAllWithGameEventToTrigger(GameEventType gameEventToTrigger) {
        return filter(createPredicateForGameEventToTrigger(gameEventToTrigger));
    }

    /**
     * Gets all pending game events with the triggerAtTick equal to the parameter.
     * 
     * @param triggerAtTick an int value
     * 
     * @return A read-only {@link FilteredIterableResults} object containing the
     *         pending game events with a matching triggerAtTick. This object will
     *         be empty if no results are found.
     */
    public @NonNull FilteredIterableResults<@NonNull PendingGameEventRead> getAllWithTriggerAtTick(int triggerAtTick) {
        return filter(createPredicateForTriggerAtTick(triggerAtTick));
    }

    /**
     * Gets all pending game events with the variables equal to the parameter.
     * 
     * @param variables a {@link ImmutablePrimitiveRequiringHashMap} value
     * 
     * @return A read-only {@link FilteredIterableResults} object containing the
     *         pending game events with a matching variables. This object will be
     *         empty if no results are found.
     */
    public @NonNull FilteredIterableResults<@NonNull PendingGameEventRead> getAllWithVariables(ImmutablePrimitiveRequiringHashMap variables) {
        return filter(createPredicateForVariables(variables));
    }

    /**
     * Gets the first of all pending game events with the gameEventToTrigger equal to
     * the parameter.
     * 
     * @param gameEventToTrigger a {@link GameEventType} value
     * 
     * @return The first matching {@link PendingGameEventRead} with a matching
     *         gameEventToTrigger, or null if no such object was found.
     */
    public @Nullable PendingGameEventRead getFirstWithGameEventToTrigger(GameEventType gameEventToTrigger) {
        FilteredIterableResults<@NonNull PendingGameEventRead> filtered = getAllWithGameEventToTrigger(gameEventToTrigger);
        // Checking isEmpty first lets this method return null instead of calling first() on an
        // empty result.
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    /**
     * Gets the first of all pending game events with the gameEventToTrigger equal to
     * the parameter.
     * 
     * @param gameEventToTrigger a {@link GameEventType} value
     * 
     * @return The first matching {@link PendingGameEventRead} with a matching
     *         gameEventToTrigger
     */
    public @NonNull PendingGameEventRead requireFirstWithGameEventToTrigger(GameEventType gameEventToTrigger) {
        final String attrName = "gameEventToTrigger";
        final FilteredIterableResults<@NonNull PendingGameEventRead> iterResults = getAllWithGameEventToTrigger(gameEventToTrigger);
        // Passes the attribute name to first() so that a failure can name the attribute that was
        // being matched.
        return iterResults.first(attrName);
    }

    /**
     * Gets the single result of pending game events with the gameEventToTrigger equal
     * to the parameter.
     * 
     * @param gameEventToTrigger a {@link GameEventType} value
     * 
     * @return The only matching {@link PendingGameEventRead} with a matching
     *         gameEventToTrigger
     */
    public @NonNull PendingGameEventRead requireOnlyWithGameEventToTrigger(GameEventType gameEventToTrigger) {
        final String attrName = "gameEventToTrigger";
        final FilteredIterableResults<@NonNull PendingGameEventRead> iterResults = getAllWithGameEventToTrigger(gameEventToTrigger);
        // only() handles the cases of zero matches and of more than one match; how it fails in
        // each case is defined in FilteredIterableResults.
        return iterResults.only(attrName);
    }

    /**
     * @param gameEventToTrigger a {@link GameEventType} value
     * 
     * @return <code>false</code> if no pending game events with a matching
     *         gameEventToTrigger were found in the world, true otherwise.
     */
    public boolean hasAnyWithGameEventToTrigger(GameEventType gameEventToTrigger) {
        // Stops at the first match, so the search does not count all matching events.
        return getFirstWithGameEventToTrigger(gameEventToTrigger) != null;
    }

    /**
     * Gets the first of all pending game events with the triggerAtTick equal to the
     * parameter.
     * 
     * @param triggerAtTick an int value
     * 
     * @return The first matching {@link PendingGameEventRead} with a matching
     *         triggerAtTick, or null if no such object was found.
     */
    public @Nullable PendingGameEventRead getFirstWithTriggerAtTick(int triggerAtTick) {
        FilteredIterableResults<@NonNull PendingGameEventRead> filtered = getAllWithTriggerAtTick(triggerAtTick);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    /**
     * Gets the first of all pending game events with the triggerAtTick equal to the
     * parameter.
     * 
     * @param triggerAtTick an int value
     * 
     * @return The first matching {@link PendingGameEventRead} with a matching
     *         triggerAtTick
     */
    public @NonNull PendingGameEventRead requireFirstWithTriggerAtTick(int triggerAtTick) {
        final String attrName = "triggerAtTick";
        final FilteredIterableResults<@NonNull PendingGameEventRead> iterResults = getAllWithTriggerAtTick(triggerAtTick);
        return iterResults.first(attrName);
    }

    /**
     * Gets the single result of pending game events with the triggerAtTick equal to
     * the parameter.
     * 
     * @param triggerAtTick an int value
     * 
     * @return The only matching {@link PendingGameEventRead} with a matching
     *         triggerAtTick
     */
    public @NonNull PendingGameEventRead requireOnlyWithTriggerAtTick(int triggerAtTick) {
        final String attrName = "triggerAtTick";
        final FilteredIterableResults<@NonNull PendingGameEventRead> iterResults = getAllWithTriggerAtTick(triggerAtTick);
        return iterResults.only(attrName);
    }

    /**
     * @param triggerAtTick an int value
     * 
     * @return <code>false</code> if no pending game events with a matching
     *         triggerAtTick were found in the world, true otherwise.
     */
    public boolean hasAnyWithTriggerAtTick(int triggerAtTick) {
        return getFirstWithTriggerAtTick(triggerAtTick) != null;
    }

    /**
     * Gets the first of all pending game events with the variables equal to the
     * parameter.
     * 
     * @param variables a {@link ImmutablePrimitiveRequiringHashMap} value
     * 
     * @return The first matching {@link PendingGameEventRead} with a matching
     *         variables, or null if no such object was found.
     */
    public @Nullable PendingGameEventRead getFirstWithVariables(ImmutablePrimitiveRequiringHashMap variables) {
        FilteredIterableResults<@NonNull PendingGameEventRead> filtered = getAllWithVariables(variables);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    /**
     * Gets the first of all pending game events with the variables equal to the
     * parameter.
     * 
     * @param variables a {@link ImmutablePrimitiveRequiringHashMap} value
     * 
     * @return The first matching {@link PendingGameEventRead} with a matching variables
     */
    public @NonNull PendingGameEventRead requireFirstWithVariables(ImmutablePrimitiveRequiringHashMap variables) {
        final String attrName = "variables";
        final FilteredIterableResults<@NonNull PendingGameEventRead> iterResults = getAllWithVariables(variables);
        return iterResults.first(attrName);
    }

    /**
     * Gets the single result of pending game events with the variables equal to the
     * parameter.
     * 
     * @param variables a {@link ImmutablePrimitiveRequiringHashMap} value
     * 
     * @return The only matching {@link PendingGameEventRead} with a matching variables
     */
    public @NonNull PendingGameEventRead requireOnlyWithVariables(ImmutablePrimitiveRequiringHashMap variables) {
        final String attrName = "variables";
        final FilteredIterableResults<@NonNull PendingGameEventRead> iterResults = getAllWithVariables(variables);
        return iterResults.only(attrName);
    }

    /**
     * @param variables a {@link ImmutablePrimitiveRequiringHashMap} value
     * 
     * @return <code>false</code> if no pending game events with a matching variables
     *         were found in the world, true otherwise.
     */
    public boolean hasAnyWithVariables(ImmutablePrimitiveRequiringHashMap variables) {
        return getFirstWithVariables(variables) != null;
    }

}
