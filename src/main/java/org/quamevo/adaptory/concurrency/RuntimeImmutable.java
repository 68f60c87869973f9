package org.quamevo.adaptory.concurrency;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Type of object that can provide immutable and mutable copies of itself.
 * 
 * See Immutable
 */
public interface RuntimeImmutable<R, RW> {
	
	/**
	 * Returns a copy of the object that is immutable.
	 */
	@NonNull
	R toImmutableCopy();
	
	@NonNull
	RW toMutableCopy();

}
