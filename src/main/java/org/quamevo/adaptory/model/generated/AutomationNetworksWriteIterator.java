/*
 * Lists the automation networks held by a World and answers attribute queries over them. The
 * constructor gives the world to the superclass, which reaches it through three hooks: the full
 * list, a quick unordered iterable, and the world's lookup by unique id. The first two hooks both
 * return world.internalGetAutomationNetworks(). Every query method builds a Predicate on the
 * accessibility network id or on the automation state and passes it to filter, which wraps this
 * iterator in a FilteredIterator. The get, require and has variants differ only in how they read
 * that filtered result.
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

@NonNullByDefault
public class AutomationNetworksWriteIterator extends AbstractWorldListIterator<@NonNull AutomationNetworkWrite, World> implements DeleteAllRecursivelyIterator<@NonNull AutomationNetworkWrite, @NonNull World> {

    public AutomationNetworksWriteIterator(@NonNull World world) {
        super(world);
    }

    /**
     * Returns the world's own list object as it is, with no copy made here.
     * getQuickIterableInAnyOrder returns the same object, so for this type both hooks see
     * identical contents.
     */
    @Override
    protected @NonNull List<@NonNull AutomationNetworkWrite> getItemsInWorldWithPermissions(World world) {
        return world.internalGetAutomationNetworks();
    }

    @Override
    protected @NonNull Iterable<@NonNull AutomationNetworkWrite> getQuickIterableInAnyOrder(@NonNull World world) {
        return world.internalGetAutomationNetworks();
    }

    /**
     * Lookup by unique id is handed to the world's lookup interface for automation networks, not
     * built from the list above.
     */
    @Override
    protected @NonNull QueryByUniqueId<@NonNull AutomationNetworkWrite> getLookupByUniqueIdInterface(World world) {
        return world.getAutomationNetworkWriteLookupInterface();
    }
    /**
     * The FilteredIterator keeps this iterator as its source, so results come from the same world
     * this iterator was built on.
     */
    @Override
    public @NonNull FilteredIterableResults<@NonNull AutomationNetworkWrite> filter(@NonNull Predicate<@NonNull AutomationNetworkWrite> filter) {
        return new FilteredIterator<>(this, filter);
    }

        /**
         * The id is captured when the predicate is built and compared with ==, so only exact int
         * matches pass. With id 4, a network reporting 4 passes and one reporting 5 does not.
         */
        @NonNullByDefault
        private static Predicate<AutomationNetworkWrite> createPredicateForAccessibilityNetworkId(final int accessibilityNetworkId) {
            return new Predicate<AutomationNetworkWrite>() {
                @Override
                public boolean test(@NonNull AutomationNetworkWrite t) {
                    return t.getAccessibilityNetworkId() == accessibilityNetworkId;
                }
            };
        }
        /**
         * Tests equality with the given flag, so passing false selects networks whose state is
         * false; it does not switch the filter off.
         */
        @NonNullByDefault
        private static Predicate<AutomationNetworkWrite> createPredicateForAutomationState(final boolean automationState) {
            return new Predicate<AutomationNetworkWrite>() {
                @Override
                public boolean test(@NonNull AutomationNetworkWrite t) {
                    return t.isAutomationState() == automationState;
                }
            };
        }
    
        /**
         * Builds a fresh predicate on each call, so every call gives a new filtered view over the
         * world's list.
         */
        public @NonNull FilteredIterableResults<@NonNull AutomationNetworkWrite> getAllWithAccessibilityNetworkId(final int accessibilityNetworkId) {
            return filter(createPredicateForAccessibilityNetworkId(accessibilityNetworkId));
        }
        public @NonNull FilteredIterableResults<@NonNull AutomationNetworkWrite> getAllWithAutomationState(final boolean automationState) {
            return filter(createPredicateForAutomationState(automationState));
        }
    
        /**
         * Checks isEmpty before calling first(), so when nothing matches the result is null and
         * first() is never reached on an empty result.
         */
        public @Nullable AutomationNetworkWrite getFirstWithAccessibilityNetworkId(final int accessibilityNetworkId) {
            final FilteredIterableResults<@NonNull AutomationNetworkWrite> filtered = getAllWithAccessibilityNetworkId(accessibilityNetworkId);
            if (filtered.isEmpty()) {
                return null;
            } else {
                return filtered.first();
            }
        }
        /**
         * Makes no emptiness check. What happens when nothing matches is left to first(String),
         * which receives the attribute name.
         */
        public @NonNull AutomationNetworkWrite requireFirstWithAccessibilityNetworkId(final int accessibilityNetworkId) {
            return getAllWithAccessibilityNetworkId(accessibilityNetworkId).first("accessibilityNetworkId");
        }
        /**
         * Works like requireFirstWithAccessibilityNetworkId but calls only(String), so any rule
         * about several matches comes from that method.
         */
        public @NonNull AutomationNetworkWrite requireOnlyWithAccessibilityNetworkId(final int accessibilityNetworkId) {
            return getAllWithAccessibilityNetworkId(accessibilityNetworkId).only("accessibilityNetworkId");
        }
        /**
         * Built on getFirstWithAccessibilityNetworkId, so it is true exactly when that method
         * returns a non-null network.
         */
        public boolean hasAnyWithAccessibilityNetworkId(final int accessibilityNetworkId) {
            return getFirstWithAccessibilityNetworkId(accessibilityNetworkId) != null;
        }
        public @Nullable AutomationNetworkWrite getFirstWithAutomationState(final boolean automationState) {
            final FilteredIterableResults<@NonNull AutomationNetworkWrite> filtered = getAllWithAutomationState(automationState);
            if (filtered.isEmpty()) {
                return null;
            } else {
                return filtered.first();
            }
        }
        /**
         * As in the id variant, the no-match outcome is left to first(String), which is given the
         * attribute name.
         */
        public @NonNull AutomationNetworkWrite requireFirstWithAutomationState(final boolean automationState) {
            return getAllWithAutomationState(automationState).first("automationState");
        }
        public @NonNull AutomationNetworkWrite requireOnlyWithAutomationState(final boolean automationState) {
            return getAllWithAutomationState(automationState).only("automationState");
        }
        /**
         * True exactly when getFirstWithAutomationState returns non-null for the flag.
         */
        public boolean hasAnyWithAutomationState(final boolean automationState) {
            return getFirstWithAutomationState(automationState) != null;
        }
    }
