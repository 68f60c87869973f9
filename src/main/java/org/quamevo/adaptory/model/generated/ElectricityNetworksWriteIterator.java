/*
 * Queries the world's electricity network records by exact field value. The constructor hands the
 * World to AbstractWorldListIterator, and three overrides tell that base class where the records
 * come from: one world call supplies both the permission-checked list and the any-order iterable,
 * and a separate world call supplies the unique-id lookup. Each getAllWith method builds a private
 * equality predicate for one field and passes it to filter, which wraps this iterator in a
 * FilteredIterator. The getFirstWith, requireFirstWith, requireOnlyWith and hasAnyWith methods for
 * a field all start from that field's getAllWith result, so changing one predicate changes every
 * query on that field.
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
 * The element type is ElectricityNetworkWrite and the container is World; no methods for
 * DeleteAllRecursivelyIterator appear in this class, so that contract is met through what it
 * inherits.
 */
@NonNullByDefault
public class ElectricityNetworksWriteIterator extends AbstractWorldListIterator<@NonNull ElectricityNetworkWrite,World> implements
		DeleteAllRecursivelyIterator<@NonNull ElectricityNetworkWrite,@NonNull World> {

	/**
	 * Holds no state of its own; the overrides below each receive a World argument rather than
	 * reading a field here.
	 */
	public ElectricityNetworksWriteIterator(@NonNull World container) {
		super(container);
	}
	
	/**
	 * Returns the result of internalGetElectricityNetworks, the same call
	 * getQuickIterableInAnyOrder makes, so both views the base class asks for come from one
	 * source.
	 */
	@Override
	protected @NonNull List<@NonNull ElectricityNetworkWrite> getItemsInWorldWithPermissions(
			@NonNull World world) {
		return world.internalGetElectricityNetworks();
	}

	@Override
	protected @NonNull Iterable<@NonNull ElectricityNetworkWrite> getQuickIterableInAnyOrder(
			@NonNull World world) {
		return world.internalGetElectricityNetworks();
	}
	
	/**
	 * Id lookups use the world's ElectricityNetworkWrite lookup interface, which is a different
	 * world call from the list above, so both must cover the same records when storage changes.
	 */
	@Override
	protected @NonNull QueryByUniqueId<@NonNull ElectricityNetworkWrite> getLookupByUniqueIdInterface(
			@NonNull World world) {
		return world.getElectricityNetworkWriteLookupInterface();
	}

	/**
	 * Every getAllWith query goes through here; this method only pairs this iterator with the
	 * predicate in a FilteredIterator and collects no records itself.
	 */
	@Override
	public @NonNull FilteredIterableResults<@NonNull ElectricityNetworkWrite> filter(
			@NonNull Predicate<@NonNull ElectricityNetworkWrite> filter) {
		return new FilteredIterator<>(this, filter);
	}

	/**
	 * The anonymous predicate captures the id; an int comparison is exact, so
	 * getAllWithAccessibilityNetworkId(3) matches exactly the networks whose
	 * getAccessibilityNetworkId() returns 3.
	 */
	@NonNullByDefault
	private static Predicate<ElectricityNetworkWrite> createPredicateForAccessibilityNetworkId (int accessibilityNetworkId) {
		return new Predicate<@NonNull ElectricityNetworkWrite>() {
			public boolean test(@NonNull ElectricityNetworkWrite t) {
				return t.getAccessibilityNetworkId() == accessibilityNetworkId;
			}
		};
	}

	/**
	 * This and the other double predicates use ==, so matching is bit-for-bit apart from two Java
	 * rules: querying 0.0 also matches a stored -0.0, and querying Double.NaN matches nothing
	 * because NaN == NaN is false; a value computed as 0.1 + 0.2 will not match a query for 0.3.
	 */
	@NonNullByDefault
	private static Predicate<ElectricityNetworkWrite> createPredicateForPowerAvailable (double powerAvailable) {
		return new Predicate<@NonNull ElectricityNetworkWrite>() {
			public boolean test(@NonNull ElectricityNetworkWrite t) {
				return t.getPowerAvailable() == powerAvailable;
			}
		};
	}

	@NonNullByDefault
	private static Predicate<ElectricityNetworkWrite> createPredicateForPowerAvailableFromBatteries (double powerAvailableFromBatteries) {
		return new Predicate<@NonNull ElectricityNetworkWrite>() {
			public boolean test(@NonNull ElectricityNetworkWrite t) {
				return t.getPowerAvailableFromBatteries() == powerAvailableFromBatteries;
			}
		};
	}

	@NonNullByDefault
	private static Predicate<ElectricityNetworkWrite> createPredicateForPowerChargedLastTick (double powerChargedLastTick) {
		return new Predicate<@NonNull ElectricityNetworkWrite>() {
			public boolean test(@NonNull ElectricityNetworkWrite t) {
				return t.getPowerChargedLastTick() == powerChargedLastTick;
			}
		};
	}

	@NonNullByDefault
	private static Predicate<ElectricityNetworkWrite> createPredicateForPowerConsumedLastTick (double powerConsumedLastTick) {
		return new Predicate<@NonNull ElectricityNetworkWrite>() {
			public boolean test(@NonNull ElectricityNetworkWrite t) {
				return t.getPowerConsumedLastTick() == powerConsumedLastTick;
			}
		};
	}

	/**
	 * Same exact double match; a demand accumulated from several additions may miss a query for
	 * the expected total by a rounding step.
	 */
	@NonNullByDefault
	private static Predicate<ElectricityNetworkWrite> createPredicateForPowerDemanded (double powerDemanded) {
		return new Predicate<@NonNull ElectricityNetworkWrite>() {
			public boolean test(@NonNull ElectricityNetworkWrite t) {
				return t.getPowerDemanded() == powerDemanded;
			}
		};
	}

	@NonNullByDefault
	private static Predicate<ElectricityNetworkWrite> createPredicateForPowerDischargedLastTick (double powerDischargedLastTick) {
		return new Predicate<@NonNull ElectricityNetworkWrite>() {
			public boolean test(@NonNull ElectricityNetworkWrite t) {
				return t.getPowerDischargedLastTick() == powerDischargedLastTick;
			}
		};
	}

	@NonNullByDefault
	private static Predicate<ElectricityNetworkWrite> createPredicateForPowerGeneratedLastTick (double powerGeneratedLastTick) {
		return new Predicate<@NonNull ElectricityNetworkWrite>() {
			public boolean test(@NonNull ElectricityNetworkWrite t) {
				return t.getPowerGeneratedLastTick() == powerGeneratedLastTick;
			}
		};
	}

	@NonNullByDefault
	private static Predicate<ElectricityNetworkWrite> createPredicateForPowerStored (double powerStored) {
		return new Predicate<@NonNull ElectricityNetworkWrite>() {
			public boolean test(@NonNull ElectricityNetworkWrite t) {
				return t.getPowerStored() == powerStored;
			}
		};
	}

	/**
	 * Same exact double match as the other power predicates, applied to getTotalPowerStorable().
	 */
	@NonNullByDefault
	private static Predicate<ElectricityNetworkWrite> createPredicateForTotalPowerStorable (double totalPowerStorable) {
		return new Predicate<@NonNull ElectricityNetworkWrite>() {
			public boolean test(@NonNull ElectricityNetworkWrite t) {
				return t.getTotalPowerStorable() == totalPowerStorable;
			}
		};
	}

	/**
	 * Each call builds a fresh predicate and filter wrapper; this class keeps no result between
	 * calls.
	 */
	public @NonNull FilteredIterableResults<@NonNull ElectricityNetworkWrite> getAllWithAccessibilityNetworkId(int accessibilityNetworkId) {
		return this.filter(createPredicateForAccessibilityNetworkId(accessibilityNetworkId));
	}

	public @NonNull FilteredIterableResults<@NonNull ElectricityNetworkWrite> getAllWithPowerAvailable(double powerAvailable) {
		return this.filter(createPredicateForPowerAvailable(powerAvailable));
	}

	public @NonNull FilteredIterableResults<@NonNull ElectricityNetworkWrite> getAllWithPowerAvailableFromBatteries(double powerAvailableFromBatteries) {
		return this.filter(createPredicateForPowerAvailableFromBatteries(powerAvailableFromBatteries));
	}

	public @NonNull FilteredIterableResults<@NonNull ElectricityNetworkWrite> getAllWithPowerChargedLastTick(double powerChargedLastTick) {
		return this.filter(createPredicateForPowerChargedLastTick(powerChargedLastTick));
	}

	public @NonNull FilteredIterableResults<@NonNull ElectricityNetworkWrite> getAllWithPowerConsumedLastTick(double powerConsumedLastTick) {
		return this.filter(createPredicateForPowerConsumedLastTick(powerConsumedLastTick));
	}

	public @NonNull FilteredIterableResults<@NonNull ElectricityNetworkWrite> getAllWithPowerDemanded(double powerDemanded) {
		return this.filter(createPredicateForPowerDemanded(powerDemanded));
	}

	public @NonNull FilteredIterableResults<@NonNull ElectricityNetworkWrite> getAllWithPowerDischargedLastTick(double powerDischargedLastTick) {
		return this.filter(createPredicateForPowerDischargedLastTick(powerDischargedLastTick));
	}

	public @NonNull FilteredIterableResults<@NonNull ElectricityNetworkWrite> getAllWithPowerGeneratedLastTick(double powerGeneratedLastTick) {
		return this.filter(createPredicateForPowerGeneratedLastTick(powerGeneratedLastTick));
	}

	public @NonNull FilteredIterableResults<@NonNull ElectricityNetworkWrite> getAllWithPowerStored(double powerStored) {
		return this.filter(createPredicateForPowerStored(powerStored));
	}

	public @NonNull FilteredIterableResults<@NonNull ElectricityNetworkWrite> getAllWithTotalPowerStorable(double totalPowerStorable) {
		return this.filter(createPredicateForTotalPowerStorable(totalPowerStorable));
	}

	/**
	 * Returns null when no network has this id; first() without a label is reached only after
	 * isEmpty() has returned false.
	 */
	public @Nullable ElectricityNetworkWrite getFirstWithAccessibilityNetworkId(int accessibilityNetworkId) {
		FilteredIterableResults<@NonNull ElectricityNetworkWrite> filtered = getAllWithAccessibilityNetworkId(accessibilityNetworkId);
		if(filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	/**
	 * Has no isEmpty check of its own; the empty case is left to first(String), which receives the
	 * field name "accessibilityNetworkId".
	 */
	public @NonNull ElectricityNetworkWrite requireFirstWithAccessibilityNetworkId(int accessibilityNetworkId) {
		return getAllWithAccessibilityNetworkId(accessibilityNetworkId).first("accessibilityNetworkId");
	}

	/**
	 * Uses only(String) instead of first(String), with the same field name, so the allowed number
	 * of matches is whatever only enforces.
	 */
	public @NonNull ElectricityNetworkWrite requireOnlyWithAccessibilityNetworkId(int accessibilityNetworkId) {
		return getAllWithAccessibilityNetworkId(accessibilityNetworkId).only("accessibilityNetworkId");
	}

	/**
	 * Goes through getFirstWithAccessibilityNetworkId, and since first() is declared non-null the
	 * answer equals whether the getAllWith result is non-empty.
	 */
	public boolean hasAnyWithAccessibilityNetworkId(int accessibilityNetworkId) {
		return getFirstWithAccessibilityNetworkId(accessibilityNetworkId) != null;
	}

	/**
	 * Same null-on-empty pattern; getFirstWithPowerAvailable(Double.NaN) always returns null
	 * because the predicate's == never holds for NaN.
	 */
	public @Nullable ElectricityNetworkWrite getFirstWithPowerAvailable(double powerAvailable) {
		FilteredIterableResults<@NonNull ElectricityNetworkWrite> filtered = getAllWithPowerAvailable(powerAvailable);
		if(filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	/**
	 * As with the other requireFirst methods, only the field name string passed to first differs
	 * between fields.
	 */
	public @NonNull ElectricityNetworkWrite requireFirstWithPowerAvailable(double powerAvailable) {
		return getAllWithPowerAvailable(powerAvailable).first("powerAvailable");
	}

	public @NonNull ElectricityNetworkWrite requireOnlyWithPowerAvailable(double powerAvailable) {
		return getAllWithPowerAvailable(powerAvailable).only("powerAvailable");
	}

	public boolean hasAnyWithPowerAvailable(double powerAvailable) {
		return getFirstWithPowerAvailable(powerAvailable) != null;
	}

	public @Nullable ElectricityNetworkWrite getFirstWithPowerAvailableFromBatteries(double powerAvailableFromBatteries) {
		FilteredIterableResults<@NonNull ElectricityNetworkWrite> filtered = getAllWithPowerAvailableFromBatteries(powerAvailableFromBatteries);
		if(filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull ElectricityNetworkWrite requireFirstWithPowerAvailableFromBatteries(double powerAvailableFromBatteries) {
		return getAllWithPowerAvailableFromBatteries(powerAvailableFromBatteries).first("powerAvailableFromBatteries");
	}

	/**
	 * Passes "powerAvailableFromBatteries" to only, matching this method's field.
	 */
	public @NonNull ElectricityNetworkWrite requireOnlyWithPowerAvailableFromBatteries(double powerAvailableFromBatteries) {
		return getAllWithPowerAvailableFromBatteries(powerAvailableFromBatteries).only("powerAvailableFromBatteries");
	}

	public boolean hasAnyWithPowerAvailableFromBatteries(double powerAvailableFromBatteries) {
		return getFirstWithPowerAvailableFromBatteries(powerAvailableFromBatteries) != null;
	}

	/**
	 * Returns null both when no network matches and when the query value is NaN.
	 */
	public @Nullable ElectricityNetworkWrite getFirstWithPowerChargedLastTick(double powerChargedLastTick) {
		FilteredIterableResults<@NonNull ElectricityNetworkWrite> filtered = getAllWithPowerChargedLastTick(powerChargedLastTick);
		if(filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull ElectricityNetworkWrite requireFirstWithPowerChargedLastTick(double powerChargedLastTick) {
		return getAllWithPowerChargedLastTick(powerChargedLastTick).first("powerChargedLastTick");
	}

	public @NonNull ElectricityNetworkWrite requireOnlyWithPowerChargedLastTick(double powerChargedLastTick) {
		return getAllWithPowerChargedLastTick(powerChargedLastTick).only("powerChargedLastTick");
	}

	/**
	 * True for a query of 0.0 when some network reports -0.0, since the underlying predicate uses
	 * ==.
	 */
	public boolean hasAnyWithPowerChargedLastTick(double powerChargedLastTick) {
		return getFirstWithPowerChargedLastTick(powerChargedLastTick) != null;
	}

	public @Nullable ElectricityNetworkWrite getFirstWithPowerConsumedLastTick(double powerConsumedLastTick) {
		FilteredIterableResults<@NonNull ElectricityNetworkWrite> filtered = getAllWithPowerConsumedLastTick(powerConsumedLastTick);
		if(filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull ElectricityNetworkWrite requireFirstWithPowerConsumedLastTick(double powerConsumedLastTick) {
		return getAllWithPowerConsumedLastTick(powerConsumedLastTick).first("powerConsumedLastTick");
	}

	public @NonNull ElectricityNetworkWrite requireOnlyWithPowerConsumedLastTick(double powerConsumedLastTick) {
		return getAllWithPowerConsumedLastTick(powerConsumedLastTick).only("powerConsumedLastTick");
	}

	public boolean hasAnyWithPowerConsumedLastTick(double powerConsumedLastTick) {
		return getFirstWithPowerConsumedLastTick(powerConsumedLastTick) != null;
	}

	/**
	 * Same null-on-empty pattern as the other getFirstWith methods, keyed on getPowerDemanded().
	 */
	public @Nullable ElectricityNetworkWrite getFirstWithPowerDemanded(double powerDemanded) {
		FilteredIterableResults<@NonNull ElectricityNetworkWrite> filtered = getAllWithPowerDemanded(powerDemanded);
		if(filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull ElectricityNetworkWrite requireFirstWithPowerDemanded(double powerDemanded) {
		return getAllWithPowerDemanded(powerDemanded).first("powerDemanded");
	}

	public @NonNull ElectricityNetworkWrite requireOnlyWithPowerDemanded(double powerDemanded) {
		return getAllWithPowerDemanded(powerDemanded).only("powerDemanded");
	}

	public boolean hasAnyWithPowerDemanded(double powerDemanded) {
		return getFirstWithPowerDemanded(powerDemanded) != null;
	}

	/**
	 * A discharge value that was rounded during calculation can make this return null even when a
	 * network looks equal when printed.
	 */
	public @Nullable ElectricityNetworkWrite getFirstWithPowerDischargedLastTick(double powerDischargedLastTick) {
		FilteredIterableResults<@NonNull ElectricityNetworkWrite> filtered = getAllWithPowerDischargedLastTick(powerDischargedLastTick);
		if(filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull ElectricityNetworkWrite requireFirstWithPowerDischargedLastTick(double powerDischargedLastTick) {
		return getAllWithPowerDischargedLastTick(powerDischargedLastTick).first("powerDischargedLastTick");
	}

	public @NonNull ElectricityNetworkWrite requireOnlyWithPowerDischargedLastTick(double powerDischargedLastTick) {
		return getAllWithPowerDischargedLastTick(powerDischargedLastTick).only("powerDischargedLastTick");
	}

	public boolean hasAnyWithPowerDischargedLastTick(double powerDischargedLastTick) {
		return getFirstWithPowerDischargedLastTick(powerDischargedLastTick) != null;
	}

	/**
	 * Same null-on-empty pattern, keyed on getPowerGeneratedLastTick().
	 */
	public @Nullable ElectricityNetworkWrite getFirstWithPowerGeneratedLastTick(double powerGeneratedLastTick) {
		FilteredIterableResults<@NonNull ElectricityNetworkWrite> filtered = getAllWithPowerGeneratedLastTick(powerGeneratedLastTick);
		if(filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull ElectricityNetworkWrite requireFirstWithPowerGeneratedLastTick(double powerGeneratedLastTick) {
		return getAllWithPowerGeneratedLastTick(powerGeneratedLastTick).first("powerGeneratedLastTick");
	}

	public @NonNull ElectricityNetworkWrite requireOnlyWithPowerGeneratedLastTick(double powerGeneratedLastTick) {
		return getAllWithPowerGeneratedLastTick(powerGeneratedLastTick).only("powerGeneratedLastTick");
	}

	public boolean hasAnyWithPowerGeneratedLastTick(double powerGeneratedLastTick) {
		return getFirstWithPowerGeneratedLastTick(powerGeneratedLastTick) != null;
	}

	/**
	 * getFirstWithPowerStored(0.0) can return a network whose stored value is -0.0, because 0.0 ==
	 * -0.0 is true.
	 */
	public @Nullable ElectricityNetworkWrite getFirstWithPowerStored(double powerStored) {
		FilteredIterableResults<@NonNull ElectricityNetworkWrite> filtered = getAllWithPowerStored(powerStored);
		if(filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull ElectricityNetworkWrite requireFirstWithPowerStored(double powerStored) {
		return getAllWithPowerStored(powerStored).first("powerStored");
	}

	public @NonNull ElectricityNetworkWrite requireOnlyWithPowerStored(double powerStored) {
		return getAllWithPowerStored(powerStored).only("powerStored");
	}

	public boolean hasAnyWithPowerStored(double powerStored) {
		return getFirstWithPowerStored(powerStored) != null;
	}

	/**
	 * Same null-on-empty pattern, keyed on getTotalPowerStorable().
	 */
	public @Nullable ElectricityNetworkWrite getFirstWithTotalPowerStorable(double totalPowerStorable) {
		FilteredIterableResults<@NonNull ElectricityNetworkWrite> filtered = getAllWithTotalPowerStorable(totalPowerStorable);
		if(filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	public @NonNull ElectricityNetworkWrite requireFirstWithTotalPowerStorable(double totalPowerStorable) {
		return getAllWithTotalPowerStorable(totalPowerStorable).first("totalPowerStorable");
	}

	/**
	 * Passes "totalPowerStorable" to only, so the count rule is the same as for the other
	 * requireOnly methods.
	 */
	public @NonNull ElectricityNetworkWrite requireOnlyWithTotalPowerStorable(double totalPowerStorable) {
		return getAllWithTotalPowerStorable(totalPowerStorable).only("totalPowerStorable");
	}

	/**
	 * Last of the hasAny methods; like the others it goes through getFirstWith, which goes through
	 * getAllWith.
	 */
	public boolean hasAnyWithTotalPowerStorable(double totalPowerStorable) {
		return getFirstWithTotalPowerStorable(totalPowerStorable) != null;
	}

}
