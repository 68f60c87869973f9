/*
 * Provides query helpers over the automation networks of a WorldSnapshot. The base
 * AbstractWorldListIterator receives the world's network list for both ordered and quick
 * iteration, plus the world's lookup by unique id. The filter method wraps this iterator in a
 * FilteredIterator. For each attribute a predicate is built, and the getAll, getFirst,
 * requireFirst, requireOnly and hasAny helpers pass it through filter, so every query runs over
 * the same list.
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

public class AutomationNetworksReadIterator extends AbstractWorldListIterator<@NonNull AutomationNetworkRead, @NonNull WorldSnapshot> {

    public AutomationNetworksReadIterator(@NonNull WorldSnapshot world) {
        super(world);
    }

    @Override
    protected @NonNull List<@NonNull AutomationNetworkRead> getItemsInWorldWithPermissions(WorldSnapshot world) {
        // This method and getQuickIterableInAnyOrder both return the same list from the world.
        return world.internalGetAutomationNetworks();
    }

    @Override
    protected @NonNull Iterable<@NonNull AutomationNetworkRead> getQuickIterableInAnyOrder(@NonNull WorldSnapshot world) {
        return world.internalGetAutomationNetworks();
    }

    @Override
    protected @NonNull QueryByUniqueId<@NonNull AutomationNetworkRead> getLookupByUniqueIdInterface(WorldSnapshot world) {
        return world.getAutomationNetworkReadLookupInterface();
    }

    @Override
    public @NonNull FilteredIterableResults<@NonNull AutomationNetworkRead> filter(@NonNull Predicate<@NonNull AutomationNetworkRead> filter) {
        return new FilteredIterator<>(this, filter);
    }
    
    /**
     * The anonymous predicate captures the wanted id, and a network matches when its id is equal
     * by ==. For example, a query for -1 matches every network still at the default.
     */
    @NonNullByDefault
    private static Predicate<AutomationNetworkRead> createPredicateForAccessibilityNetworkId(int accessibilityNetworkId) {
        return new Predicate<AutomationNetworkRead>(){
            @Override
            public boolean test(@NonNull AutomationNetworkRead t) {
                return t.getAccessibilityNetworkId() == accessibilityNetworkId;
            }};
    }

    /**
     * Matches networks whose automationState equals the given flag, so false selects those with
     * automation off, which is the default.
     */
    @NonNullByDefault
    private static Predicate<AutomationNetworkRead> createPredicateForAutomationState(boolean automationState) {
        return new Predicate<AutomationNetworkRead>(){
            @Override
            public boolean test(@NonNull AutomationNetworkRead t) {
                return t.isAutomationState() == automationState;
            }};
    }

    public @NonNull FilteredIterableResults<@NonNull AutomationNetworkRead> getAllWithAccessibilityNetworkId(int accessibilityNetworkId) {
        return filter(createPredicateForAccessibilityNetworkId(accessibilityNetworkId));
    }
    
    public @NonNull FilteredIterableResults<@NonNull AutomationNetworkRead> getAllWithAutomationState(boolean automationState) {
        return filter(createPredicateForAutomationState(automationState));
    }
    

    /**
     * Returns null rather than throwing when nothing matches. first is read only after isEmpty has
     * returned false.
     */
    public @Nullable AutomationNetworkRead getFirstWithAccessibilityNetworkId(int accessibilityNetworkId) {
        FilteredIterableResults<@NonNull AutomationNetworkRead> filtered = getAllWithAccessibilityNetworkId(accessibilityNetworkId);
        if (filtered.isEmpty()) {
            return null;
        } else {
            return filtered.first();
        }
    }
    
    /**
     * Unlike getFirstWithAccessibilityNetworkId, which returns null when nothing matches, this is
     * non-null by its signature. The attribute name is handed to first.
     */
    public @NonNull AutomationNetworkRead requireFirstWithAccessibilityNetworkId(int accessibilityNetworkId) {
        return getAllWithAccessibilityNetworkId(accessibilityNetworkId).first("accessibilityNetworkId");
    }

    public @NonNull AutomationNetworkRead requireOnlyWithAccessibilityNetworkId(int accessibilityNetworkId) {
        return getAllWithAccessibilityNetworkId(accessibilityNetworkId).only("accessibilityNetworkId");
    }

    /**
     * True when at least one network has the id. Because it is built on
     * getFirstWithAccessibilityNetworkId, it does not throw when nothing matches.
     */
    public boolean hasAnyWithAccessibilityNetworkId(int accessibilityNetworkId) {
        return getFirstWithAccessibilityNetworkId(accessibilityNetworkId) != null;
    }
    
    public @Nullable AutomationNetworkRead getFirstWithAutomationState(boolean automationState) {
        FilteredIterableResults<@NonNull AutomationNetworkRead> filtered = getAllWithAutomationState(automationState);
        if (filtered.isEmpty()) {
            return null;
        } else {
            return filtered.first();
        }
    }
    
    public @NonNull AutomationNetworkRead requireFirstWithAutomationState(boolean automationState) {
        return getAllWithAutomationState(automationState).first("automationState");
    }

    public @NonNull AutomationNetworkRead requireOnlyWithAutomationState(boolean automationState) {
        return getAllWithAutomationState(automationState).only("automationState");
    }

    /**
     * Works like hasAnyWithAccessibilityNetworkId, but for automationState.
     */
    public boolean hasAnyWithAutomationState(boolean automationState) {
        return getFirstWithAutomationState(automationState) != null;
    }
    

}
