/*
 * Maps string keys to Integer values on top of RequiringHashMap, with a cast callback that turns
 * property text into an Integer; emptyMap returns a new map on each call.
 */
package org.quamevo.adaptory.game;

import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.RequiringPropertiesCastMap;

@NonNullByDefault
public class StringIntegerMap extends RequiringHashMap<String, Integer> {
    private static final long serialVersionUID = 1L;

    public StringIntegerMap() {
        super();
    }

    public StringIntegerMap(int initialSize) {
        super(initialSize);
    }

    public StringIntegerMap(Map<String, Integer> wrap) {
        super(wrap);
    }

    public static StringIntegerMap emptyMap() {
        return new StringIntegerMap();
    }

    public static class StringIntegerCallback implements RequiringPropertiesCastMap.CastCallback< Integer > {
        @Override
        public Integer convert(String value) {
            // The text goes through RequiringProperties.possiblyExecuteScript first.
            // Integer.parseInt then accepts only whole decimal numbers, so a result such as "2.5"
            // throws NumberFormatException.
            return Integer.parseInt(RequiringProperties.possiblyExecuteScript(value));
        }
    }
}
