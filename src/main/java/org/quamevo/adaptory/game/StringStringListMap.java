/*
 * A string-keyed map of string lists on RequiringHashMap, with factories for an empty or one-entry
 * map and a cast callback that turns a list value read by RequiringPropertiesCastMap into a list
 * of strings.
 */
package org.quamevo.adaptory.game;

import java.util.List;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringPropertiesCastMap;

@NonNullByDefault
public class StringStringListMap extends RequiringHashMap<String, RequiringList<String>> {
	private static final long serialVersionUID = 1L;

	public StringStringListMap() {
		super();
	}

	public StringStringListMap(int initialSize) {
		super(initialSize);
	}

	public StringStringListMap(Map<String, RequiringList<String>> wrap) {
		super(wrap);
	}

	public static StringStringListMap emptyMap() {
		return new StringStringListMap();
	}

	/**
	 * Builds a one-entry map through RequiringHashMap.of and wraps it in this type.
	 */
	public static StringStringListMap of(String key1, RequiringList<String> value1) {
		return new StringStringListMap(
				RequiringHashMap.of(key1, value1)
		);
	}

	public static class StringStringListCallback implements RequiringPropertiesCastMap.CastCallback<RequiringList<String>> {
		@Override
		public RequiringList<String> convert(String key, List<?> list) {
			// The result is sized from the source list, and the key argument is not used.
			RequiringList<String> result = new RequiringArrayList<>(list.size());
			for (Object o : list) {
				// A single null element aborts the whole conversion with a NullPointerException,
				// instead of being skipped or stored.
				if (o == null) {
					throw new NullPointerException();
				}
				// Non-string elements are kept in their toString form, so the number 3 becomes
				// "3".
				result.add(NullUtils.expectNonNull(o.toString()));
			}
			return result;
		}
	}
}
