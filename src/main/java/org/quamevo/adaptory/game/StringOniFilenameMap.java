/*
 * A string-keyed map of OniFilename values on RequiringHashMap, whose nested callback lets
 * RequiringPropertiesCastMap turn each property string into an OniFilename.
 */
package org.quamevo.adaptory.game;

import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringPropertiesCastMap;

@NonNullByDefault
public class StringOniFilenameMap extends RequiringHashMap<String, OniFilename> {
	private static final long serialVersionUID = 1L;
	public StringOniFilenameMap() {
		super();
	}
	public StringOniFilenameMap(int initialSize) {
		super(initialSize);
	}
	public StringOniFilenameMap(Map<String, OniFilename> wrap) {
		super(wrap);
	}

	public static class StringOniFilenameCallback implements RequiringPropertiesCastMap.CastCallback<OniFilename> {
		@Override
		public OniFilename convert(String value) {
			// Each string builds a fresh OniFilename, with no lookup or reuse here.
			return new OniFilename(value);
		}
	}
}
