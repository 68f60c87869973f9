/*
 * Maps chars to floats using two 256-slot arrays for the low chars and a libGDX IntFloatMap for
 * all others. firstValues marks an empty slot with negative infinity, which containsKey and get
 * test. firstValuesOrNaN holds the same values with NaN in empty slots, so getOrNaN can return a
 * slot without any check. put writes both arrays together to keep them in step, and putUnique adds
 * a duplicate check in front of put. No method removes a key.
 */
package org.quamevo.adaptory.util;

import com.badlogic.gdx.utils.IntFloatMap;

/**
 * Chars below FIRST_VALUES are stored in plain arrays for fast access; all other chars fall back to an IntFloatMap.
 */
public class UniqueCharFloatMap {

    /**
     * Chars 0 to 255 are indexed directly, since char is unsigned.
     */
    private static final int FIRST_VALUES = 256;

    private final float[] firstValues = new float[FIRST_VALUES];
    /**
     * Mirrors firstValues but uses NaN for empty slots.
     */
    private final float[] firstValuesOrNaN;

    private final IntFloatMap additionalValues;

    public UniqueCharFloatMap() {

        for (int i = 0; i < FIRST_VALUES; i++) {
            // INITIAL_VALUE is a static constant, so it is already set when this loop runs even
            // though it is declared at the end of the class.
            this.firstValues[i] = INITIAL_VALUE;
        }

        this.firstValuesOrNaN = new float[FIRST_VALUES];
        for (int i = 0; i < FIRST_VALUES; i++) {
            this.firstValuesOrNaN[i] = Float.NaN;
        }

        this.additionalValues = new IntFloatMap();
    }

    public void putUnique(final char key, final float value) {
        if (containsKey(key)) {
            // The message shows the value already stored, read with NaN as the fallback.
            throw new IllegalStateException(
                    SafeStringFormatter.sf("key '%s' is already present: %s for %s", key, get(key, Float.NaN), value));
        }
        put(key, value);
    }

    public boolean containsKey(final char key) {
        if (key < FIRST_VALUES) {
            // A stored NaN still counts as present, because NaN is not equal to negative infinity.
            return firstValues[key] != INITIAL_VALUE;
        }

        return this.additionalValues.containsKey(key);
    }

    public void put(final char key, final float value) {
        if (key < FIRST_VALUES) {
            // Negative infinity is refused only for low chars, where it marks an empty slot; for
            // example, put('a', -Infinity) throws, while a char of 256 or above may store it.
            if (value == INITIAL_VALUE) {
                throw new IllegalArgumentException(SafeStringFormatter.sf("cannot use special init value %s", value));
            }
            this.firstValues[key] = value;
            this.firstValuesOrNaN[key] = value;
        } else {
            this.additionalValues.put(key, value);
        }
    }

    public float getOrNaN(final char key) {
        if (key < FIRST_VALUES) {
            // A stored NaN reads the same here as an absent key.
            return firstValuesOrNaN[key];
        }

        return this.additionalValues.get(key, Float.NaN);
    }

    /**
     * The defaultValue argument is returned for keys that are absent.
     */
    public float get(final char key, final float defaultValue) {
        if (key < FIRST_VALUES) {
            float stored = firstValues[key];
            if (stored == INITIAL_VALUE) {
                return defaultValue;
            }

            return this.firstValues[key];
        }

        return this.additionalValues.get(key, defaultValue);
    }

    private static final float INITIAL_VALUE = Float.NEGATIVE_INFINITY;
}
