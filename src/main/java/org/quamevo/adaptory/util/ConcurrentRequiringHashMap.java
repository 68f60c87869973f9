/*
 * A ConcurrentHashMap that also carries the RequiringMap interface. Keys and values are declared
 * non-null, which matches ConcurrentHashMap's rejection of null keys and values. Each constructor
 * passes straight to the parent constructor.
 */
package org.quamevo.adaptory.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public class ConcurrentRequiringHashMap<@NonNull K, @NonNull V> extends ConcurrentHashMap<K, V> implements RequiringMap<K, V> {
	private static final long serialVersionUID = 1L;

	public ConcurrentRequiringHashMap() {
		super();
	}

	public ConcurrentRequiringHashMap(int initialCapacity) {
		super(initialCapacity);
	}

	public ConcurrentRequiringHashMap(Map<? extends K, ? extends V> m) {
		super(m);
	}
}
