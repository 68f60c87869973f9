/*
 * A counter map keyed by String, with a readable dump sorted by key.
 */
package org.quamevo.adaptory.util;

import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public class IntegerHashMap extends IntegerRequiringHashMap<String> {
	private static final long serialVersionUID = 1L;

	public IntegerHashMap() {
		super();
	}

	public IntegerHashMap(int size) {
		super(size);
	}

	/**
	 * Writes "key: value" entries sorted by key and joined by ", ", for example "a: 1, b: 2". An
	 * empty map gives an empty string.
	 */
	public String toDebugString() {
		StringBuffer buf = new StringBuffer();
		ArrayList<String> keys = new ArrayList<>(this.keySet());
		Collections.sort(keys);
		for (String key : keys) {
			if (!buf.isEmpty()) {
				buf.append(", ");
			}
			buf.append(key).append(": ").append(this.requireInt(key));
		}
		return NullUtils.expectNonNull(buf.toString());
	}
}
