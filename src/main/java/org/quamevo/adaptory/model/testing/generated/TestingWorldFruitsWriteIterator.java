/*
 * Answers name-based and predicate-based queries over the fruits of a writable TestingWorld, and
 * also implements DeleteAllRecursivelyIterator. The base class receives the world at construction
 * and calls the three overridden hooks, which take the fruit list and the id lookup from that
 * world. Each name query builds a fresh equality predicate and passes it through filter into a
 * FilteredIterator. The methods mirror the read-side iterator but return TestingWorldFruitWrite
 * objects.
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
import org.quamevo.adaptory.world.DeleteAllRecursivelyIterator;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;

@NonNullByDefault
public class TestingWorldFruitsWriteIterator extends AbstractWorldListIterator<@NonNull TestingWorldFruitWrite, TestingWorld>
implements DeleteAllRecursivelyIterator<@NonNull TestingWorldFruitWrite, @NonNull TestingWorld> {

	public TestingWorldFruitsWriteIterator(@NonNull TestingWorld world) {
		super(world);
	}

	@Override
	protected @NonNull List<@NonNull TestingWorldFruitWrite> getItemsInWorldWithPermissions(TestingWorld world) {
		// This is the same list as the in-any-order hook returns, and both come straight from the
		// world.
		return world.internalGetTestingWorldFruits();
	}

	@Override
	protected @NonNull Iterable<@NonNull TestingWorldFruitWrite> getQuickIterableInAnyOrder(@NonNull TestingWorld world) {
		return world.internalGetTestingWorldFruits();
	}

	@Override
	protected @NonNull QueryByUniqueId<@NonNull TestingWorldFruitWrite> getLookupByUniqueIdInterface(TestingWorld world) {
		return world.getTestingWorldFruitWriteLookupInterface();
	}

	@Override
	public @NonNull FilteredIterableResults<@NonNull TestingWorldFruitWrite> filter(@NonNull Predicate<@NonNull TestingWorldFruitWrite> filter) {
		return new FilteredIterator<>(this,filter);
	}


	@NonNullByDefault
	private static Predicate<TestingWorldFruitWrite> createPredicateForName(String name) {
		return new Predicate<TestingWorldFruitWrite>() {

			@Override
			public boolean test(@NonNull TestingWorldFruitWrite t) {
				// Equals is called on the query name, so a fruit whose getName returns null never
				// matches.
				return name.equals(t.getName());
			}

		};
	}

	public @NonNull FilteredIterableResults<@NonNull TestingWorldFruitWrite> getAllWithName(String name) {
		return filter(createPredicateForName(name));
	}

	public @Nullable TestingWorldFruitWrite getFirstWithName(String name) {
		FilteredIterableResults<@NonNull TestingWorldFruitWrite> filtered = getAllWithName(name);
		// An empty match returns null here, while requireFirstWithName and requireOnlyWithName
		// pass the label "name" to first and only instead.
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull TestingWorldFruitWrite requireFirstWithName(String name) {
		return getAllWithName(name).first("name");
	}

	public @NonNull TestingWorldFruitWrite requireOnlyWithName(String name) {
		return getAllWithName(name).only("name");
	}

	public boolean hasAnyWithName(String name) {
		return getFirstWithName(name)!=null;
	}


}
