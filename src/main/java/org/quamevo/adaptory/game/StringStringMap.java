/*
 * A string-to-string map on RequiringHashMap with factories for an empty or one-entry map, and a
 * cast callback that keeps property strings unchanged.
 */
package org.quamevo.adaptory.game;

import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringPropertiesCastMap;

@NonNullByDefault
public class StringStringMap extends RequiringHashMap<String, String> {
	private static final long serialVersionUID = 1L;
	public StringStringMap() {
		super();
	}
	public StringStringMap(int initialSize) {
		super(initialSize);
	}
	public StringStringMap(Map<String, String> wrap) {
		super(wrap);
	}

	public static StringStringMap emptyMap() {
		return new StringStringMap();
	}

	/**
	 * Builds a one-entry map through RequiringHashMap.of and wraps it in this type.
	 */
	public static StringStringMap of(String key1, String value1) {
		return new StringStringMap(
				RequiringHashMap.of(key1, value1)
		);
	}

	public static class StringStringCallback implements RequiringPropertiesCastMap.CastCallback<String> {
		@Override
		public String convert(String value) {
			// Strings pass through as they are, with no parsing or script handling.
			return value;
		}
	}
}
