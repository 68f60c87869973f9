/*
 * Maps string keys to Boolean values on top of RequiringHashMap, with a cast callback that turns
 * property text into a Boolean; emptyMap returns a new map on each call.
 */
package org.quamevo.adaptory.game;

import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringPropertiesCastMap;

@NonNullByDefault
public class StringBooleanMap extends RequiringHashMap<String, Boolean> {
    private static final long serialVersionUID = 1L;

    public StringBooleanMap() {
        super();
    }

    public StringBooleanMap(int initialSize) {
        super(initialSize);
    }

    public StringBooleanMap(Map<String, Boolean> wrap) {
        super(wrap);
    }

    public static StringBooleanMap emptyMap() {
        return new StringBooleanMap();
    }

    public static class StringBooleanCallback implements RequiringPropertiesCastMap.CastCallback< Boolean > {
        @Override
        public Boolean convert(String value) {
            // Boolean.valueOf gives true only for "true" in any letter case; any other text, such
            // as "yes" or "1", becomes false rather than failing.
            return Boolean.valueOf(value);
        }
    }
}
