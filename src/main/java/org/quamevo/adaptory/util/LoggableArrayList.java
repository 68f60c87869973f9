/*
 * An ArrayList that prints every single-element add and every clear to standard output. It refuses
 * both addAll forms with UnsupportedOperationException, so elements must be added one at a time.
 */
package org.quamevo.adaptory.util;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public class LoggableArrayList<V> extends ArrayList<V> {
	private static final long serialVersionUID = 1L;

	@Override
	public boolean add(V e) {
		if (System.identityHashCode(this) % 100 != 0) {
			// break
		}
		// The identity hash tells lists apart, whereas ArrayList.hashCode would change with the
		// contents.
		System.out.println("add @ " + System.identityHashCode(this) + ":" + e);
		return super.add(e);
	}
	
	@Override
	public boolean addAll(@Nullable Collection<? extends V> c) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public boolean addAll(int index, @Nullable Collection<? extends V> c) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void clear() {
		if (System.identityHashCode(this) % 100 != 0) {
			// break
		}
		System.out.println("clear @ " + System.identityHashCode(this));
		super.clear();
	}
}
