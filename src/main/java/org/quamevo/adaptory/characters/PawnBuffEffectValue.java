/*
 * Gives a common view of a buff effect's function and its normal, demo and effective amounts, with
 * default methods that turn the effective amount into display text relative to a base value.
 */
package org.quamevo.adaptory.characters;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.i18n.I18n;

@NonNullByDefault
public interface PawnBuffEffectValue {

    PawnBuffFunction getFunction();

    float getAmount();

    float getAmountDemo();

    float getEffectiveAmount();
    
    /**
     * Text for the change this effect makes. Examples: ADD with 0.2 describes an increase of 0.2.
     * MULTIPLY_DELTA with base 2 and amount 0.5 gives impact 1 and an increase of 2 - 1 = 1.
     * MULTIPLY_FACTOR with the same numbers gives 2/1 - 1 = 1. AT_LEAST with 0.3 gives the percent
     * text for 30 with "min".
     */
    default String describeAmount(I18n i18n, float base, int dp) {
        switch (getFunction()) {
        case ADD:
            return BuffCalculator.describeIncrease(getEffectiveAmount(), dp);
        case MULTIPLY_DELTA: {
            float impact = base * getEffectiveAmount();
            return BuffCalculator.describeIncrease(base - impact, dp);
        }
        case MULTIPLY_FACTOR: {
            float impact = base * getEffectiveAmount();
            // base/impact reduces to 1/amount for a non-zero base, so the result is 1/amount - 1
            // whatever the base is. An amount of 0 makes the float division give infinity rather
            // than throwing.
            float impactPercent = base/impact - 1;
            return BuffCalculator.describeIncrease(impactPercent, dp);
        }
        case AT_LEAST: {
            String pct = BuffCalculator.describePercent(100*getEffectiveAmount(), dp);
            return i18n.tf("%1 min", pct);
        }
        case AT_MOST: {
            String pct = BuffCalculator.describePercent(100*getEffectiveAmount(), dp);
            return i18n.tf("%1 max", pct);
        }
        // Reached only by a PawnBuffFunction constant that this switch does not handle.
        default:
            throw new IllegalStateException(SafeStringFormatter.sf("unknown function %s", getFunction()));
        }
    }

    /**
     * Only ADD differs from describeAmount, negating the amount; every other function yields the
     * same text as describeAmount.
     */
    default String describeInverseAmount(I18n i18n, float base, int dp) {
        switch (getFunction()) {
        case ADD:
            return BuffCalculator.describeIncrease(-getEffectiveAmount(), dp);
        case MULTIPLY_DELTA: {
            float impact = base * getEffectiveAmount();
            return BuffCalculator.describeIncrease(base - impact, dp);
        }
        case MULTIPLY_FACTOR: {
            float impact = base * getEffectiveAmount();
            float impactPercent = base/impact - 1;
            return BuffCalculator.describeIncrease(impactPercent, dp);
        }
        case AT_LEAST: {
            String pct = BuffCalculator.describePercent(100*getEffectiveAmount(), dp);
            return i18n.tf("%1 min", pct);
        }
        case AT_MOST: {
            String pct = BuffCalculator.describePercent(100*getEffectiveAmount(), dp);
            return i18n.tf("%1 max", pct);
        }
        default:
            throw new IllegalStateException(SafeStringFormatter.sf("unknown function %s", getFunction()));
        }
    }
    
}
