/*
 * Answers queries over the electricity networks held by a WorldSnapshot. The class plugs the
 * snapshot into AbstractWorldListIterator through three hooks that read straight from it: an
 * ordered list, an any-order iterable and a unique-id lookup. Every query goes through filter,
 * which wraps this iterator and a predicate in a FilteredIterator. Each of the ten fields (one
 * int, nine double) has a private factory that builds an exact-equality predicate and a getAllWith
 * method that filters by it. The getFirstWith, requireFirstWith, requireOnlyWith and hasAnyWith
 * methods for that field are all built on getAllWith.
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

public class ElectricityNetworksReadIterator extends AbstractWorldListIterator<@NonNull ElectricityNetworkRead,@NonNull  WorldSnapshot> {
    /**
     * Hands the snapshot to the superclass; this class declares no fields, so it keeps no
     * reference of its own.
     */
    public ElectricityNetworksReadIterator(@NonNull WorldSnapshot world) {
        super(world);
    }

    /**
     * Returns the snapshot's network list as is; this method applies no filtering or permission
     * check of its own.
     */
    @Override
    protected @NonNull List<@NonNull ElectricityNetworkRead> getItemsInWorldWithPermissions(WorldSnapshot world) {
        return world.internalGetElectricityNetworks();
    }

    /**
     * Calls the same snapshot method as getItemsInWorldWithPermissions, so the ordered view and
     * the any-order view draw on one source; a List satisfies the Iterable return type directly.
     */
    @Override
    protected @NonNull Iterable<@NonNull ElectricityNetworkRead> getQuickIterableInAnyOrder(@NonNull WorldSnapshot world) {
        return world.internalGetElectricityNetworks();
    }

    /**
     * No search happens here; the snapshot supplies the lookup object and it is returned
     * unchanged.
     */
    @Override
    protected @NonNull QueryByUniqueId<@NonNull ElectricityNetworkRead> getLookupByUniqueIdInterface(WorldSnapshot world) {
        return world.getElectricityNetworkReadLookupInterface();
    }

    /**
     * Every getAllWith method ends here. A new FilteredIterator is built on each call, with this
     * iterator as its source and the given predicate, so nothing is cached between queries.
     */
    @Override
    public @NonNull FilteredIterableResults<@NonNull ElectricityNetworkRead> filter(@NonNull Predicate<@NonNull ElectricityNetworkRead> filter) {
        return new FilteredIterator<>(this, filter);
    }

    /**
     * Predicate for the only int field. The anonymous class captures the argument, which is
     * effectively final, and tests with ==, so id 4 matches a network reporting 4 and nothing
     * else.
     */
    @NonNullByDefault
    private static Predicate<ElectricityNetworkRead> createPredicateForAccessibilityNetworkId(int accessibilityNetworkId){
        return new Predicate<ElectricityNetworkRead>() {
            @Override
            public boolean test(@NonNull ElectricityNetworkRead t) {
                return t.getAccessibilityNetworkId() == accessibilityNetworkId;
            }
        };
    }

    /**
     * Like each double predicate below, this tests with ==, so only exact values match: 2.5
     * matches a network reporting 2.5 but not one reporting 2.5000001. By Java's rules a NaN
     * argument matches no network, since NaN == NaN is false, and 0.0 and -0.0 count as equal.
     */
    @NonNullByDefault
    private static Predicate<ElectricityNetworkRead> createPredicateForPowerAvailable(double powerAvailable){
        return new Predicate<ElectricityNetworkRead>() {
            @Override
            public boolean test(@NonNull ElectricityNetworkRead t) {
                return t.getPowerAvailable() == powerAvailable;
            }
        };
    }

    /**
     * Same exact == test as the factories around it, reading getPowerAvailableFromBatteries; the
     * captured value cannot change after the predicate is built.
     */
    @NonNullByDefault
    private static Predicate<ElectricityNetworkRead> createPredicateForPowerAvailableFromBatteries(double powerAvailableFromBatteries){
        return new Predicate<ElectricityNetworkRead>() {
            @Override
            public boolean test(@NonNull ElectricityNetworkRead t) {
                return t.getPowerAvailableFromBatteries() == powerAvailableFromBatteries;
            }
        };
    }

    @NonNullByDefault
    private static Predicate<ElectricityNetworkRead> createPredicateForPowerChargedLastTick(double powerChargedLastTick){
        return new Predicate<ElectricityNetworkRead>() {
            @Override
            public boolean test(@NonNull ElectricityNetworkRead t) {
                return t.getPowerChargedLastTick() == powerChargedLastTick;
            }
        };
    }

    @NonNullByDefault
    private static Predicate<ElectricityNetworkRead> createPredicateForPowerConsumedLastTick(double powerConsumedLastTick){
        return new Predicate<ElectricityNetworkRead>() {
            @Override
            public boolean test(@NonNull ElectricityNetworkRead t) {
                return t.getPowerConsumedLastTick() == powerConsumedLastTick;
            }
        };
    }

    @NonNullByDefault
    private static Predicate<ElectricityNetworkRead> createPredicateForPowerDemanded(double powerDemanded){
        return new Predicate<ElectricityNetworkRead>() {
            @Override
            public boolean test(@NonNull ElectricityNetworkRead t) {
                return t.getPowerDemanded() == powerDemanded;
            }
        };
    }

    @NonNullByDefault
    private static Predicate<ElectricityNetworkRead> createPredicateForPowerDischargedLastTick(double powerDischargedLastTick){
        return new Predicate<ElectricityNetworkRead>() {
            @Override
            public boolean test(@NonNull ElectricityNetworkRead t) {
                return t.getPowerDischargedLastTick() == powerDischargedLastTick;
            }
        };
    }

    @NonNullByDefault
    private static Predicate<ElectricityNetworkRead> createPredicateForPowerGeneratedLastTick(double powerGeneratedLastTick){
        return new Predicate<ElectricityNetworkRead>() {
            @Override
            public boolean test(@NonNull ElectricityNetworkRead t) {
                return t.getPowerGeneratedLastTick() == powerGeneratedLastTick;
            }
        };
    }

    /**
     * Same pattern as above, reading getPowerStored; see getFirstWithPowerStored for a traced
     * example.
     */
    @NonNullByDefault
    private static Predicate<ElectricityNetworkRead> createPredicateForPowerStored(double powerStored){
        return new Predicate<ElectricityNetworkRead>() {
            @Override
            public boolean test(@NonNull ElectricityNetworkRead t) {
                return t.getPowerStored() == powerStored;
            }
        };
    }

    @NonNullByDefault
    private static Predicate<ElectricityNetworkRead> createPredicateForTotalPowerStorable(double totalPowerStorable){
        return new Predicate<ElectricityNetworkRead>() {
            @Override
            public boolean test(@NonNull ElectricityNetworkRead t) {
                return t.getTotalPowerStorable() == totalPowerStorable;
            }
        };
    }

    /**
     * Each getAllWith method pairs one factory with filter. The predicate is built fresh per call,
     * so the returned results depend only on the argument given here.
     */
    public @NonNull FilteredIterableResults<@NonNull ElectricityNetworkRead> getAllWithAccessibilityNetworkId(int accessibilityNetworkId){
        return filter(createPredicateForAccessibilityNetworkId(accessibilityNetworkId));
    }

    /**
     * Because the test is exact, a value produced by separate arithmetic can differ in its last
     * bits from the one a network reports and then match nothing; a value read back from a network
     * always matches that network, unless it is NaN.
     */
    public @NonNull FilteredIterableResults<@NonNull ElectricityNetworkRead> getAllWithPowerAvailable(double powerAvailable){
        return filter(createPredicateForPowerAvailable(powerAvailable));
    }

    public @NonNull FilteredIterableResults<@NonNull ElectricityNetworkRead> getAllWithPowerAvailableFromBatteries(double powerAvailableFromBatteries){
        return filter(createPredicateForPowerAvailableFromBatteries(powerAvailableFromBatteries));
    }

    public @NonNull FilteredIterableResults<@NonNull ElectricityNetworkRead> getAllWithPowerChargedLastTick(double powerChargedLastTick){
        return filter(createPredicateForPowerChargedLastTick(powerChargedLastTick));
    }

    public @NonNull FilteredIterableResults<@NonNull ElectricityNetworkRead> getAllWithPowerConsumedLastTick(double powerConsumedLastTick){
        return filter(createPredicateForPowerConsumedLastTick(powerConsumedLastTick));
    }

    public @NonNull FilteredIterableResults<@NonNull ElectricityNetworkRead> getAllWithPowerDemanded(double powerDemanded){
        return filter(createPredicateForPowerDemanded(powerDemanded));
    }

    public @NonNull FilteredIterableResults<@NonNull ElectricityNetworkRead> getAllWithPowerDischargedLastTick(double powerDischargedLastTick){
        return filter(createPredicateForPowerDischargedLastTick(powerDischargedLastTick));
    }

    public @NonNull FilteredIterableResults<@NonNull ElectricityNetworkRead> getAllWithPowerGeneratedLastTick(double powerGeneratedLastTick){
        return filter(createPredicateForPowerGeneratedLastTick(powerGeneratedLastTick));
    }

    public @NonNull FilteredIterableResults<@NonNull ElectricityNetworkRead> getAllWithPowerStored(double powerStored){
        return filter(createPredicateForPowerStored(powerStored));
    }

    public @NonNull FilteredIterableResults<@NonNull ElectricityNetworkRead> getAllWithTotalPowerStorable(double totalPowerStorable){
        return filter(createPredicateForTotalPowerStorable(totalPowerStorable));
    }

    /**
     * Checks isEmpty before calling first(), so a query with no match returns null instead of
     * reaching first() on an empty result. Example: networks with ids 1, 2, 2 and argument 2 give
     * two matches, and the first one first() yields is returned; argument 7 gives no match and
     * null.
     */
    public @Nullable ElectricityNetworkRead getFirstWithAccessibilityNetworkId(int accessibilityNetworkId){
        FilteredIterableResults<@NonNull ElectricityNetworkRead> filtered = getAllWithAccessibilityNetworkId(accessibilityNetworkId);
        if(filtered.isEmpty()){
            return null;
        }
        return filtered.first();
    }

    /**
     * Unlike getFirstWith, no emptiness check happens here: the result goes straight to
     * first(String) with the field name, so the no-match case is handled by that overload.
     */
    public @NonNull ElectricityNetworkRead requireFirstWithAccessibilityNetworkId(int accessibilityNetworkId){
        return getAllWithAccessibilityNetworkId(accessibilityNetworkId).first("accessibilityNetworkId");
    }

    /**
     * Delegates to only(String) with the field name. Whatever that overload enforces on zero or
     * several matches applies here, whereas getFirstWith would return one of several matches
     * without complaint.
     */
    public @NonNull ElectricityNetworkRead requireOnlyWithAccessibilityNetworkId(int accessibilityNetworkId){
        return getAllWithAccessibilityNetworkId(accessibilityNetworkId).only("accessibilityNetworkId");
    }

    public boolean hasAnyWithAccessibilityNetworkId(int accessibilityNetworkId){
        return getFirstWithAccessibilityNetworkId(accessibilityNetworkId) != null;
    }

    /**
     * Same guard-then-first pattern as getFirstWithAccessibilityNetworkId, with the exact double
     * test; asking for 0.0 also returns a network reporting -0.0.
     */
    public @Nullable ElectricityNetworkRead getFirstWithPowerAvailable(double powerAvailable){
        FilteredIterableResults<@NonNull ElectricityNetworkRead> filtered = getAllWithPowerAvailable(powerAvailable);
        if(filtered.isEmpty()){
            return null;
        }
        return filtered.first();
    }

    public @NonNull ElectricityNetworkRead requireFirstWithPowerAvailable(double powerAvailable){
        return getAllWithPowerAvailable(powerAvailable).first("powerAvailable");
    }

    public @NonNull ElectricityNetworkRead requireOnlyWithPowerAvailable(double powerAvailable){
        return getAllWithPowerAvailable(powerAvailable).only("powerAvailable");
    }

    public boolean hasAnyWithPowerAvailable(double powerAvailable){
        return getFirstWithPowerAvailable(powerAvailable) != null;
    }

    /**
     * Null is returned only when isEmpty reports no match; otherwise the earliest match that
     * first() yields comes back.
     */
    public @Nullable ElectricityNetworkRead getFirstWithPowerAvailableFromBatteries(double powerAvailableFromBatteries){
        FilteredIterableResults<@NonNull ElectricityNetworkRead> filtered = getAllWithPowerAvailableFromBatteries(powerAvailableFromBatteries);
        if(filtered.isEmpty()){
            return null;
        }
        return filtered.first();
    }

    public @NonNull ElectricityNetworkRead requireFirstWithPowerAvailableFromBatteries(double powerAvailableFromBatteries){
        return getAllWithPowerAvailableFromBatteries(powerAvailableFromBatteries).first("powerAvailableFromBatteries");
    }

    public @NonNull ElectricityNetworkRead requireOnlyWithPowerAvailableFromBatteries(double powerAvailableFromBatteries){
        return getAllWithPowerAvailableFromBatteries(powerAvailableFromBatteries).only("powerAvailableFromBatteries");
    }

    public boolean hasAnyWithPowerAvailableFromBatteries(double powerAvailableFromBatteries){
        return getFirstWithPowerAvailableFromBatteries(powerAvailableFromBatteries) != null;
    }

    public @Nullable ElectricityNetworkRead getFirstWithPowerChargedLastTick(double powerChargedLastTick){
        FilteredIterableResults<@NonNull ElectricityNetworkRead> filtered = getAllWithPowerChargedLastTick(powerChargedLastTick);
        if(filtered.isEmpty()){
            return null;
        }
        return filtered.first();
    }

    /**
     * The string passed to first(String) is the field name spelled as in the getter, matching the
     * convention the other require methods use.
     */
    public @NonNull ElectricityNetworkRead requireFirstWithPowerChargedLastTick(double powerChargedLastTick){
        return getAllWithPowerChargedLastTick(powerChargedLastTick).first("powerChargedLastTick");
    }

    /**
     * Several networks may report the same last-tick figure, for instance 0.0 for idle networks,
     * so whether only(String) accepts the result depends on how many networks share the value.
     */
    public @NonNull ElectricityNetworkRead requireOnlyWithPowerChargedLastTick(double powerChargedLastTick){
        return getAllWithPowerChargedLastTick(powerChargedLastTick).only("powerChargedLastTick");
    }

    public boolean hasAnyWithPowerChargedLastTick(double powerChargedLastTick){
        return getFirstWithPowerChargedLastTick(powerChargedLastTick) != null;
    }

    public @Nullable ElectricityNetworkRead getFirstWithPowerConsumedLastTick(double powerConsumedLastTick){
        FilteredIterableResults<@NonNull ElectricityNetworkRead> filtered = getAllWithPowerConsumedLastTick(powerConsumedLastTick);
        if(filtered.isEmpty()){
            return null;
        }
        return filtered.first();
    }

    public @NonNull ElectricityNetworkRead requireFirstWithPowerConsumedLastTick(double powerConsumedLastTick){
        return getAllWithPowerConsumedLastTick(powerConsumedLastTick).first("powerConsumedLastTick");
    }

    public @NonNull ElectricityNetworkRead requireOnlyWithPowerConsumedLastTick(double powerConsumedLastTick){
        return getAllWithPowerConsumedLastTick(powerConsumedLastTick).only("powerConsumedLastTick");
    }

    /**
     * Goes through getFirstWith rather than calling isEmpty directly, so it follows the same
     * null-on-empty path as the other hasAny methods.
     */
    public boolean hasAnyWithPowerConsumedLastTick(double powerConsumedLastTick){
        return getFirstWithPowerConsumedLastTick(powerConsumedLastTick) != null;
    }

    /**
     * Same guard as the other getFirstWith methods. A NaN argument always produces an empty result
     * and therefore null.
     */
    public @Nullable ElectricityNetworkRead getFirstWithPowerDemanded(double powerDemanded){
        FilteredIterableResults<@NonNull ElectricityNetworkRead> filtered = getAllWithPowerDemanded(powerDemanded);
        if(filtered.isEmpty()){
            return null;
        }
        return filtered.first();
    }

    public @NonNull ElectricityNetworkRead requireFirstWithPowerDemanded(double powerDemanded){
        return getAllWithPowerDemanded(powerDemanded).first("powerDemanded");
    }

    public @NonNull ElectricityNetworkRead requireOnlyWithPowerDemanded(double powerDemanded){
        return getAllWithPowerDemanded(powerDemanded).only("powerDemanded");
    }

    public boolean hasAnyWithPowerDemanded(double powerDemanded){
        return getFirstWithPowerDemanded(powerDemanded) != null;
    }

    public @Nullable ElectricityNetworkRead getFirstWithPowerDischargedLastTick(double powerDischargedLastTick){
        FilteredIterableResults<@NonNull ElectricityNetworkRead> filtered = getAllWithPowerDischargedLastTick(powerDischargedLastTick);
        if(filtered.isEmpty()){
            return null;
        }
        return filtered.first();
    }

    /**
     * The field name string passed here differs per method; it must be kept in step if the getter
     * used by the matching predicate is renamed.
     */
    public @NonNull ElectricityNetworkRead requireFirstWithPowerDischargedLastTick(double powerDischargedLastTick){
        return getAllWithPowerDischargedLastTick(powerDischargedLastTick).first("powerDischargedLastTick");
    }

    public @NonNull ElectricityNetworkRead requireOnlyWithPowerDischargedLastTick(double powerDischargedLastTick){
        return getAllWithPowerDischargedLastTick(powerDischargedLastTick).only("powerDischargedLastTick");
    }

    public boolean hasAnyWithPowerDischargedLastTick(double powerDischargedLastTick){
        return getFirstWithPowerDischargedLastTick(powerDischargedLastTick) != null;
    }

    /**
     * Example: networks reporting 10.0, 0.0 and 10.0 generated last tick give two matches for
     * 10.0, and the first one first() yields is returned; 5.0 gives null.
     */
    public @Nullable ElectricityNetworkRead getFirstWithPowerGeneratedLastTick(double powerGeneratedLastTick){
        FilteredIterableResults<@NonNull ElectricityNetworkRead> filtered = getAllWithPowerGeneratedLastTick(powerGeneratedLastTick);
        if(filtered.isEmpty()){
            return null;
        }
        return filtered.first();
    }

    public @NonNull ElectricityNetworkRead requireFirstWithPowerGeneratedLastTick(double powerGeneratedLastTick){
        return getAllWithPowerGeneratedLastTick(powerGeneratedLastTick).first("powerGeneratedLastTick");
    }

    public @NonNull ElectricityNetworkRead requireOnlyWithPowerGeneratedLastTick(double powerGeneratedLastTick){
        return getAllWithPowerGeneratedLastTick(powerGeneratedLastTick).only("powerGeneratedLastTick");
    }

    public boolean hasAnyWithPowerGeneratedLastTick(double powerGeneratedLastTick){
        return getFirstWithPowerGeneratedLastTick(powerGeneratedLastTick) != null;
    }

    /**
     * Example: networks storing 3.0, 5.0 and 5.0 with argument 5.0 leave two matches, so isEmpty
     * is false and first() supplies the result; argument 4.0 leaves none and null is returned.
     */
    public @Nullable ElectricityNetworkRead getFirstWithPowerStored(double powerStored){
        FilteredIterableResults<@NonNull ElectricityNetworkRead> filtered = getAllWithPowerStored(powerStored);
        if(filtered.isEmpty()){
            return null;
        }
        return filtered.first();
    }

    public @NonNull ElectricityNetworkRead requireFirstWithPowerStored(double powerStored){
        return getAllWithPowerStored(powerStored).first("powerStored");
    }

    public @NonNull ElectricityNetworkRead requireOnlyWithPowerStored(double powerStored){
        return getAllWithPowerStored(powerStored).only("powerStored");
    }

    /**
     * False for any argument that no network reports exactly, including NaN.
     */
    public boolean hasAnyWithPowerStored(double powerStored){
        return getFirstWithPowerStored(powerStored) != null;
    }

    /**
     * Follows the same isEmpty-then-first steps as every other getFirstWith, on
     * totalPowerStorable.
     */
    public @Nullable ElectricityNetworkRead getFirstWithTotalPowerStorable(double totalPowerStorable){
        FilteredIterableResults<@NonNull ElectricityNetworkRead> filtered = getAllWithTotalPowerStorable(totalPowerStorable);
        if(filtered.isEmpty()){
            return null;
        }
        return filtered.first();
    }

    /**
     * Passes "totalPowerStorable" to first(String), the same way the other require methods pass
     * their field names.
     */
    public @NonNull ElectricityNetworkRead requireFirstWithTotalPowerStorable(double totalPowerStorable){
        return getAllWithTotalPowerStorable(totalPowerStorable).first("totalPowerStorable");
    }

    public @NonNull ElectricityNetworkRead requireOnlyWithTotalPowerStorable(double totalPowerStorable){
        return getAllWithTotalPowerStorable(totalPowerStorable).only("totalPowerStorable");
    }

    /**
     * Equivalent to a non-empty result from getAllWithTotalPowerStorable, reached through
     * getFirstWithTotalPowerStorable's null check.
     */
    public boolean hasAnyWithTotalPowerStorable(double totalPowerStorable){
        return getFirstWithTotalPowerStorable(totalPowerStorable) != null;
    }
}
