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

/**
 * Read-only view over the relationships of a world snapshot.
 */
public class RelationshipsReadIterator extends AbstractWorldListIterator<@NonNull RelationshipRead, @NonNull WorldSnapshot> {

	public RelationshipsReadIterator(@NonNull WorldSnapshot world) {
		super(world);
	}

	/**
	 * Retrieve the list of all relationships in the world.
	 *
	 * @see AbstractWorldListIterator#getItemsInWorldWithPermissions(Object)
	 */
	@Override
	protected @NonNull List<@NonNull RelationshipRead> getItemsInWorldWithPermissions(WorldSnapshot world) {
		// The list is returned directly from the snapshot, not as a copy made here.
		return world.internalGetRelationships();
	}

	/**
	 * Retrieve the relationships of the world for quick iteration, in no particular order.
	 */
	@Override
	protected @NonNull Iterable<@NonNull RelationshipRead> getQuickIterableInAnyOrder(@NonNull WorldSnapshot world) {
		return world.internalGetRelationships();
	}

	@Override
	protected @NonNull QueryByUniqueId<@NonNull RelationshipRead> getLookupByUniqueIdInterface(WorldSnapshot world) {
		return world.getRelationshipReadLookupInterface();
	}

	@Override
	public @NonNull FilteredIterableResults<@NonNull RelationshipRead> filter(@NonNull Predicate<@NonNull RelationshipRead> filter) {
		// Returns a filtered view over this iterator.
		return new FilteredIterator<>(this, filter);
	}

	// ******************************
	// ********************************************   Attitude Helper Methods
	// ******************************
	@NonNullByDefault
	private static Predicate<RelationshipRead> createPredicateForAttitude(float attitude) {
		return new Predicate<RelationshipRead>() {
			@Override
			public boolean test(@NonNull RelationshipRead t) {
				// Exact float match, so a NaN argument never matches and -0f equals 0f. Values
				// from arithmetic may miss by rounding.
				return t.getAttitude() == attitude;
			}
		};
	}

	/**
	 * Filters for all relationships with exactly the given attitude.
	 *
	 * @param attitude
	 * @return the filtered results with 0+ instances.
	 */
	public @NonNull FilteredIterableResults<@NonNull RelationshipRead> getAllWithAttitude(float attitude) {
		// The filtered results may hold zero or more relationships.
		return filter(createPredicateForAttitude(attitude));
	}

	/**
	 * Returns the first relationship with the given attitude.
	 *
	 * @param attitude
	 * @return NULL if no result.
	 */
	public @Nullable RelationshipRead getFirstWithAttitude(float attitude) {
		// A null result means no match was found.
		FilteredIterableResults<@NonNull RelationshipRead> filtered = getAllWithAttitude(attitude);
		if (filtered.isEmpty()) {
			return null;
		} else {
			// Checking isEmpty first means first() is never called on an empty result.
			return filtered.first();
		}
	}

	/**
	 * Returns the first relationship with the given attitude.
	 *
	 * @param attitude
	 * @return NEVER NULL; may throw exception if no result found
	 */
	public @NonNull RelationshipRead requireFirstWithAttitude(float attitude) {
		// The "attitude" label names the criterion in the error raised when nothing matches.
		return getAllWithAttitude(attitude).first("attitude");
	}

	/**
	 * Returns the only relationship with the given attitude.
	 *
	 * @param attitude
	 * @return NEVER NULL; may throw exception if no or multiple results found
	 */
	public @NonNull RelationshipRead requireOnlyWithAttitude(float attitude) {
		// Fails when there are zero matches or more than one.
		return getAllWithAttitude(attitude).only("attitude");
	}

	/**
	 * Returns <code>true</code> if one or more relationships have the given attitude.
	 */
	public boolean hasAnyWithAttitude(float attitude) {
		// Goes through the filter to find the first match rather than counting every one.
		return this.getFirstWithAttitude(attitude) != null;
	}

}
