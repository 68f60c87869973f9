/*
 * Gives ForkJoinTask subclasses plain field storage for their result, so getRawResult returns null
 * until setRawResult stores a value.
 */
package org.quamevo.adaptory.concurrency;

import java.util.concurrent.ForkJoinTask;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public abstract class BasicForkJoinTask<T> extends ForkJoinTask<T> {

	private static final long serialVersionUID = 1L;

	private @Nullable T result = null;
	
	@Override
	public final T getRawResult() {
		return result;
	}

	@Override
	protected final void setRawResult(@Nullable T value) {
		result = value;
	}

}
