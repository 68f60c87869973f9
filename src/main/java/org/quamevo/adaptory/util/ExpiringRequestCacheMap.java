/*
 * Request cache whose entries a subclass can declare stale through hasExpired. get reads from the
 * parent cache; if the result has expired, it removes the request and reads once more. A result
 * that is expired again right after regeneration throws IllegalStateException instead of retrying
 * without end.
 */
package org.quamevo.adaptory.util;

import org.eclipse.jdt.annotation.NonNull;

public abstract class ExpiringRequestCacheMap<@NonNull R, I, @NonNull T> extends RequestCacheMap<R, I, T> {

	public ExpiringRequestCacheMap(int maximumSize) {
		super(maximumSize);
	}

	public ExpiringRequestCacheMap(boolean noMaximumSize) {
		super(noMaximumSize);
	}

	@Override
	public T get(I input, R request) {
		T result = super.get(input, request);
		if (hasExpired(input, result)) {
			remove(request);
			result = super.get(input, request);
			if (hasExpired(input, result)) {
				throw new IllegalStateException(SafeStringFormatter.stringFormat("regenerated cache key for \'%s\' was immediately expired", request));
			}
		}
		return result;
	}

	protected abstract boolean hasExpired(I input, T result);

}
