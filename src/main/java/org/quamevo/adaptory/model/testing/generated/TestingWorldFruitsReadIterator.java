/*
 * Answers name-based and predicate-based queries over the fruits of a read-only
 * TestingWorldSnapshot. The base class receives the snapshot at construction and calls the three
 * overridden hooks, which take the fruit list and the id lookup from that snapshot. Each name
 * query builds a fresh equality predicate and passes it through filter, which wraps this iterator
 * in a FilteredIterator. The get, require and has variants differ only in how they treat zero or
 * several matches.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.FilteredIterator;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.world.AbstractWorldListIterator;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;

public class TestingWorldFruitsReadIterator extends AbstractWorldListIterator<@NonNull TestingWorldFruitRead, @NonNull TestingWorldSnapshot> {

	public TestingWorldFruitsReadIterator(@NonNull TestingWorldSnapshot world) {
		super(world);
	}

	@Override
	protected @NonNull List<@NonNull TestingWorldFruitRead> getItemsInWorldWithPermissions(TestingWorldSnapshot world) {
		// This hook and the in-any-order one both return the same list from the snapshot.
		return world.internalGetTestingWorldFruits();
	}

	@Override
	protected @NonNull Iterable<@NonNull TestingWorldFruitRead> getQuickIterableInAnyOrder(@NonNull TestingWorldSnapshot world) {
		return world.internalGetTestingWorldFruits();
	}

	@Override
	protected @NonNull QueryByUniqueId<@NonNull TestingWorldFruitRead> getLookupByUniqueIdInterface(TestingWorldSnapshot world) {
		return world.getTestingWorldFruitReadLookupInterface();
	}

	@Override
	public @NonNull FilteredIterableResults<@NonNull TestingWorldFruitRead> filter(@NonNull Predicate<@NonNull TestingWorldFruitRead> filter) {
		return new FilteredIterator<>(this,filter);
	}


	@NonNullByDefault
	private static Predicate<TestingWorldFruitRead> createPredicateForName(String name) {
		return new Predicate<TestingWorldFruitRead>() {

			@Override
			public boolean test(@NonNull TestingWorldFruitRead t) {
				// Equals is called on the query name, so a fruit whose name is null never matches.
				return name.equals(t.getName());
			}

		};
	}

	public @NonNull FilteredIterableResults<@NonNull TestingWorldFruitRead> getAllWithName(String name) {
		return filter(createPredicateForName(name));
	}

	public @Nullable TestingWorldFruitRead getFirstWithName(String name) {
		FilteredIterableResults<@NonNull TestingWorldFruitRead> filtered = getAllWithName(name);
		// The isEmpty check makes a search with no match return null instead of calling first() on
		// an empty result.
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull TestingWorldFruitRead requireFirstWithName(String name) {
		return getAllWithName(name).first("name");
	}

	public @NonNull TestingWorldFruitRead requireOnlyWithName(String name) {
		return getAllWithName(name).only("name");
	}

	public boolean hasAnyWithName(String name) {
		// Goes through getFirstWithName, so it builds the filtered view and then tests whether
		// there is a first match.
		return getFirstWithName(name)!=null;
	}


}
