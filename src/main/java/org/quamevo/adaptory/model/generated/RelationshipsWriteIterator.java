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
 * <p>Iterates over the relationships (a pawn's relationship with some other pawn) of a World.</p>
 *
 */
@NonNullByDefault
public class RelationshipsWriteIterator extends AbstractWorldListIterator<@NonNull RelationshipWrite, World>
		implements DeleteAllRecursivelyIterator<@NonNull RelationshipWrite, @NonNull World> {

	/**
	 * Write view over the relationships of a live world. Deletion goes through
	 * DeleteAllRecursivelyIterator.
	 */
	public RelationshipsWriteIterator(@NonNull World world) {
		super(world);
	}

	/**
	 * Retrieve the list of all relationships in the world.
	 *
	 * @see AbstractWorldListIterator#getItemsInWorldWithPermissions(Object)
	 */
	@Override
	protected @NonNull List<@NonNull RelationshipWrite> getItemsInWorldWithPermissions(World world) {
		// Backed by the world's own list. Deleting relationships while iterating it directly can
		// disturb the iteration.
		return world.internalGetRelationships();
	}

	/**
	 * Retrieve the relationships of the world for quick iteration, in no particular order.
	 */
	@Override
	protected @NonNull Iterable<@NonNull RelationshipWrite> getQuickIterableInAnyOrder(@NonNull World world) {
		// The order is not guaranteed, so do not rely on it.
		return world.internalGetRelationships();
	}

	@Override
	protected @NonNull QueryByUniqueId<@NonNull RelationshipWrite> getLookupByUniqueIdInterface(World world) {
		// Lookup by ID goes through the world's write lookup interface.
		return world.getRelationshipWriteLookupInterface();
	}

	@Override
	public @NonNull FilteredIterableResults<@NonNull RelationshipWrite> filter(@NonNull Predicate<@NonNull RelationshipWrite> filter) {
		// Returns a filtered view over this iterator.
		return new FilteredIterator<>(this, filter);
	}

	// ******************************
	// ********************************************   Attitude Helper Methods
	// ******************************
	@NonNullByDefault
	private static Predicate<RelationshipWrite> createPredicateForAttitude(float attitude) {
		return new Predicate<RelationshipWrite>() {
			@Override
			public boolean test(@NonNull RelationshipWrite t) {
				// Exact float comparison, so a NaN argument never matches anything.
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
	public @NonNull FilteredIterableResults<@NonNull RelationshipWrite> getAllWithAttitude(float attitude) {
		// The filtered results may hold zero or more relationships.
		return filter(createPredicateForAttitude(attitude));
	}

	/**
	 * Returns the first relationship with the given attitude.
	 *
	 * @param attitude
	 * @return NULL if no result.
	 */
	public @Nullable RelationshipWrite getFirstWithAttitude(float attitude) {
		// A null result means no match was found.
		FilteredIterableResults<@NonNull RelationshipWrite> filtered = getAllWithAttitude(attitude);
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
	public @NonNull RelationshipWrite requireFirstWithAttitude(float attitude) {
		// The label names the criterion in the error raised when nothing matches.
		return getAllWithAttitude(attitude).first("attitude");
	}

	/**
	 * Returns the only relationship with the given attitude.
	 *
	 * @param attitude
	 * @return NEVER NULL; may throw exception if no or multiple results found
	 */
	public @NonNull RelationshipWrite requireOnlyWithAttitude(float attitude) {
		// Throws when there are no matches or more than one.
		return getAllWithAttitude(attitude).only("attitude");
	}

	/**
	 * Returns <code>true</code> if one or more relationships have the given attitude.
	 */
	public boolean hasAnyWithAttitude(float attitude) {
		// True as soon as any match is found.
		return this.getFirstWithAttitude(attitude) != null;
	}

}
