package org.quamevo.adaptory.util;

import java.util.function.Function;

import org.eclipse.jdt.annotation.NonNull;

/**
 * A request cache map that only takes one input
 *
 * @param <A>
 *           the type of key (the object saved in a map/fed into requestor,
 *           etc)
 * @param <B>
 *           the type of value (the object returned by requestor)
 */
@SuppressWarnings("null")
public abstract class SimpleRequestCacheMap<@NonNull A, @NonNull B>
		extends RequestCacheMap<A, RequestCacheMap.@NonNull IgnoredInput, B> {

	/**
	 * Every entry is stored under the single shared IgnoredInput instance, so only the key of type
	 * A distinguishes cached values.
	 */
	public SimpleRequestCacheMap() {
		this(true);
	}

	private SimpleRequestCacheMap(boolean noMaximumSize) {
		super(noMaximumSize);
	}

	@Override
	@Deprecated
	@SuppressWarnings("null")
	public B get(@NonNull IgnoredInput input, A request) {
		// Always throws, so callers must go through get(A), which supplies the shared IgnoredInput
		// itself.
		throw new UnsupportedOperationException(
				"prefer to use get(A) instead of get(Ignored,A)");
	}

	public B get(A request) {
		return super.get(IgnoredInput.instance(), request);
	}

	/**
	 * Creates a simple key-->value cache without subclassing; every value is
	 * fetched from the key with the given function.
	 * <p>
	 * TODO: consider deprecating the below methods and enforcing creating caches
	 * via subclassing
	 * 
	 * @param function fetch the value from the key
	 * 
	 * @return a new cache instance
	 */
	public static <@NonNull A, @NonNull B> @NonNull SimpleRequestCacheMap<A, B> createNew(
			Function<A, B> function) {
		boolean noMaxSize = true;
		return new SimpleRequestCacheMap<A, B>(noMaxSize) {

			@SuppressWarnings("null")
			@Override
			protected @NonNull B createResult(@NonNull IgnoredInput input, A request) {
				return function.apply(request);
			}

			// Returning 0 makes every pair of keys compare as equal.
			@Override
			public int compare(A o1, A o2) {
				// any key is fine
				return 0;
			}

		};
	}

}
