/*
 * Lists the ways a buff amount is applied to a source value. Each constant records whether it
 * multiplies, can be looked up by its name in two spellings, and knows which amount leaves the
 * source unchanged.
 */
package org.quamevo.adaptory.characters;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;

@NonNullByDefault
public enum PawnBuffFunction {
    /**
     * Multiply the source by some factor.
     */
    MULTIPLY_DELTA(true), 
    MULTIPLY_FACTOR(true),
    /**
     * Add to the source by some amount.
     */
    ADD(false), 
    
    /**
     * Try to make the source at least X.
     */
    AT_LEAST(false), AT_MOST(false)
    ;

    /**
     * True only for MULTIPLY_DELTA and MULTIPLY_FACTOR.
     */
    private final boolean isMultiplier;

    private PawnBuffFunction(boolean isMultiplier) {
        this.isMultiplier = isMultiplier;
    }

    public boolean isMultiplier() {
        return isMultiplier;
    }
    
    /**
     * Enum constants are created before this static field, so values() is already filled when the
     * map is built.
     */
    private static final RequiringHashMap<String, PawnBuffFunction> lookupMap = constructLookupMap();

    /**
     * Registers each constant under its upper-case name and under the camel-case form of its
     * lowercased name.
     */
    private static RequiringHashMap<String, PawnBuffFunction> constructLookupMap() {
        RequiringHashMap<String, PawnBuffFunction> result = new RequiringHashMap<>();
        for (PawnBuffFunction value : values()) {
            
            // capitalized version
            result.putUnique(value.name(), value);

            // camel case version
            result.putUnique(StringUtil.toCamelCase(StringUtil.lowercase(NullUtils.expectNonNull(value.name()))), value);
        }
        return result;
    }

    /**
     * An unknown key fails through require instead of returning null.
     */
    public static PawnBuffFunction lookup(String key) {
        return lookupMap.require(key);
    }
    
    /**
     * The neutral amount is 0 for ADD and AT_LEAST, and 1 for both multipliers and for AT_MOST;
     * only that exact float value reports no effect.
     */
    public boolean hasEffectWithAmount(float amount) {
        switch (this) {
        case ADD:
            return amount != 0f;
        case MULTIPLY_DELTA:
        case MULTIPLY_FACTOR:
            return amount != 1f;
        case AT_LEAST:
            return amount != 0f;
        case AT_MOST:
            return amount != 1f;            
        default:
            throw new IllegalArgumentException(SafeStringFormatter.sf("unknown function '%s'", this));
        }
    }
}
