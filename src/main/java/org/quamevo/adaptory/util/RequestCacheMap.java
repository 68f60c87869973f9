package org.quamevo.adaptory.util;

import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.gdx.logging.GdxLog;

/**
 * CountableMap that removes items respecting a comparator when maximum size is reached...
 * And disposes them.
 *
 * Or you can call the method {@link RequestCacheMap#RequestCacheMap(boolean) RequestCacheMap(NO_MAXIMUM_SIZE)} to diable that behavior.
 *
 * Caution: If disposed, the produced values should not 'resurrect' themselves. 	*
 */
public abstract class RequestCacheMap<@NonNull R, I, @NonNull T> implements Comparator<R>, Countable<R> {
	/**
	 * Caches one result per request, built on first use; compare decides which requests are
	 * evicted first once the size limit is reached.
	 */
	@SuppressWarnings("hiding")
	private final static GdxLog log = GdxLog.newLog(RequestCacheMap.class);
	private static final boolean DEBUG = false;
	private final RequiringMap<R, T> cache = new ConcurrentRequiringHashMap<>();

	/** Global variable for {@link #RequestCacheMap(boolean)} */
	public final static boolean NO_MAXIMUM_SIZE = true;
	/**
	 * Set to Integer.MAX_VALUE when there is no limit; removeOldCaches relies on that exact value
	 * to skip eviction.
	 */
	private final int maximumSize;

	/** Disables the "don't let the cache grow more than this" behavior. */
	private static final int SIZE_NO_MAXIMUM_SIZE = Integer.MAX_VALUE;

	public RequestCacheMap(final int maximumSize) {
		this.maximumSize = maximumSize;
	}

	/**
	 * To use this constructor, maximumSize must equal {@link RequestCacheMap#NO_MAXIMUM_SIZE};
	 */
	public RequestCacheMap(boolean noMaximumSize) {
		// Only true is accepted; false throws, so the int constructor must be used for a bounded
		// cache.
		if (!noMaximumSize) {throw new IllegalArgumentException();}
		this.maximumSize = SIZE_NO_MAXIMUM_SIZE;
	}

	/** Retrieve the cached value for this request. */
	@SuppressWarnings("null")
	public T get(final I input, final R request) {
		// The check and the insert are separate steps, so two threads that miss the same request
		// can both build a result, and putUnique then decides what happens to the second.
		if (!cache.containsKey(request)) {
			// Eviction runs before the insert, so that after it the cache holds at most
			// maximumSize entries.
			removeOldCaches();
			T snapshot = createResult(input, request);
			this.cache.putUnique(request, snapshot);
		}
		return this.cache.require(request);
	}

	protected abstract T createResult(I input, R request);

	public abstract int compare(@NonNull R o1, @NonNull R o2);

	/**
	 * Ensures the cache stays within the allowed size.
	 */
	private void removeOldCaches() {
		// An unbounded cache never evicts or sorts.
		if (maximumSize == SIZE_NO_MAXIMUM_SIZE) {
			return;
		}
		List<R> requests = new ArrayList<>(cache.keySet());
		// Below the limit the new entry fits, so nothing is removed.
		if (requests.size() < this.maximumSize) {
			return;
		}
		// Requests that compare lowest sort to the front and are evicted first.
		requests.sort(this);
		// Removes enough to leave room for one new entry, e.g. size 5 with maximum 5 removes 5 - 5
		// + 1 = 1.
		int itemsToRemove = (requests.size() - this.maximumSize) + 1;
		for (int i = 0; i < itemsToRemove; i++) {
			R req = NullUtils.requireNonNull(requests.get(i));
			// Goes through remove so Disposable values are disposed as they are evicted.
			this.remove(req);
		}
	}
	public int getCurrentCacheSize() {
		return this.cache.size();
	}
	public boolean containsResultForRequest(@NonNull R req) {
		return cache.containsKey(req);
	}

	@Override
	public int count() {
		return getCurrentCacheSize();
	}
	@NonNull
	@Override
	public R only() {
		return cache.onlyKey();
	}

	@NonNullByDefault
	public static class IgnoredInput implements Immutable {
		private static final IgnoredInput instance = new IgnoredInput();
		private IgnoredInput() {
		}

		/**
		 * Singleton
		 */
		public static IgnoredInput instance() {
			return instance;
		}
	}

	/**
	 * Removes exactly this particular intent request from the cache, and disposes it if necessary.
	 */
	public @Nullable T remove(final R req) {
		// The value is disposed before its entry is removed, so for a moment the map still holds a
		// disposed value.
		@Nullable T result = cache.getOrNull(req);
		if ((result != null) && (result instanceof Disposable)) {
			Disposable d = (Disposable) result;
			d.dispose();
		}
		return cache.remove(req);
	}

	/**
	 * Unlike remove, clear does not dispose the cached values.
	 */
	public void clear() {
		this.cache.clear();
	}
}
