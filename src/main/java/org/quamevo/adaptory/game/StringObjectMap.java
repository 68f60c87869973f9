/*
 * A string-keyed map of arbitrary objects on RequiringHashMap, with a nested cast callback that
 * RequiringPropertiesCastMap can use to turn property values into stored objects.
 */
package org.quamevo.adaptory.game;

import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.RequiringPropertiesCastMap;

@NonNullByDefault
public class StringObjectMap extends RequiringHashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	public StringObjectMap() {
		super();
	}

	public StringObjectMap(int initialSize) {
		super(initialSize);
	}

	public StringObjectMap(Map<String, Object> wrap) {
		super(wrap);
	}

	public static StringObjectMap emptyMap() {
		return new StringObjectMap();
	}

	public static class StringObjectCallback implements RequiringPropertiesCastMap.CastCallback<Object> {
		@Override
		public Object convert(String value) {
			// A plain string value is stored as whatever RequiringProperties.possiblyExecuteScript
			// returns for it.
			return RequiringProperties.possiblyExecuteScript(value);
		}

		@Override
		public Object convert(String key, RequiringMap<String, Object> map) {
			// A nested map value is stored as the map itself, unconverted, and the key is not
			// used.
			return map;
		}
	}
}
