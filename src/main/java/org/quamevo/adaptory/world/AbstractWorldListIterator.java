/*
 * Presents a list of identified models owned by the world as an iterator, an indexed list and an
 * id lookup. Only the cursor is stored here. The list is fetched again from
 * getItemsInWorldWithPermissions on every hasNext, next, size and get, so changes the world makes
 * between calls show up during an iteration. The object is its own Iterable and needs reset()
 * before it can be reused. Id queries go to a separate lookup returned by
 * getLookupByUniqueIdInterface.
 */
package org.quamevo.adaptory.world;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.Countable;
import org.quamevo.adaptory.util.FilterableIterator;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.IterableInAnyOrder;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.ResetableIterator;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SimpleListMethods;
import org.quamevo.adaptory.util.UniqueId;

public abstract class AbstractWorldListIterator<@NonNull P extends HasModelName & UniqueId, WorldType extends AbstractCommonWorld> implements Iterator<@NonNull P>, Iterable<@NonNull P>, SimpleListMethods<@NonNull P>, Countable<@NonNull P>, QueryByUniqueId<@NonNull P>, FilterableIterator<@NonNull P>, ResetableIterator, IterableInAnyOrder<@NonNull P> {

	protected final @NonNull WorldType world;
	/**
	 * Index into the current list. Any removal from the list between next() calls shifts which
	 * item this index points to.
	 */
	private int cursor;

	public AbstractWorldListIterator(@NonNull WorldType world) {
		this.world = world;
		this.cursor = 0;
	}

	@Override
	public void reset() {
		cursor = 0;
	}

	@Override
	public boolean hasNext() {
		List<@NonNull P> list = getItemsInWorldWithPermissions(world);
		return cursor < list.size();
	}

	protected abstract @NonNull List<@NonNull P> getItemsInWorldWithPermissions(WorldType world);

	@Override
	public @NonNull Iterable<@NonNull P> inAnyOrder() {
		// With the integration-test order flag set, this returns the stable list order, sharing
		// this cursor. Otherwise it returns the subclass's quick iterable, whose order is not
		// promised.
		if (IterableInAnyOrder.Order.INTEGRATION_TEST_ORDER) {
			return this;
		}
		return getQuickIterableInAnyOrder(world);
	}

	protected abstract @NonNull Iterable<@NonNull P> getQuickIterableInAnyOrder(@NonNull WorldType world);

	@Override
	public @NonNull P next() {
		List<@NonNull P> list = getItemsInWorldWithPermissions(world);
		// Past the end, list.get throws IndexOutOfBoundsException before the null check runs.
		P item = NullUtils.expectNonNull(list.get(cursor));
		cursor++;
		return item;
	}

	@Override
	public Iterator<@NonNull P> iterator() {
		return this;
	}

	@Override
	public int size() {
		List<@NonNull P> list = getItemsInWorldWithPermissions(world);
		return list.size();
	}

	@Override
	public @NonNull P get(int index) {
		List<@NonNull P> list = getItemsInWorldWithPermissions(world);
		return list.get(index);
	}

	@Override
	public int count() {
		return size();
	}

	@Override
	public boolean isEmpty() {
		return size() == 0;
	}

	@Override
	public @NonNull P only() {
		return SimpleListMethods.super.only();
	}

	protected abstract @NonNull QueryByUniqueId<@NonNull P> getLookupByUniqueIdInterface(WorldType world);

	@Override
	public @Nullable P getById(long id) {
		return getLookupByUniqueIdInterface(world).getById(id);
	}

	@Override
	public @NonNull P requireById(long id) {
		return getLookupByUniqueIdInterface(world).requireById(id);
	}

	@Override
	public @NonNull P requireById(@NonNull String message, long id) {
		return getLookupByUniqueIdInterface(world).requireById(message, id);
	}

	@Override
	public @NonNull RequiringList<@NonNull P> copy() {
		return SimpleListMethods.super.copy();
	}

	@Override
	public String toString() {
		// Prints a full copy of the items, so its cost grows with the size of the list.
		return SafeStringFormatter.stringFormat("%s@%x [%s]", getClass().getSimpleName(), System.identityHashCode(this), copy());
	}

}
