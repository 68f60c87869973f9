/*
 * Describes a buff that acts on a whole PawnSpeedCategory rather than a single speed, with a
 * function, an amount, an optional demo amount and trait id lists for the generated base record.
 * In demo mode, the effective amount is the demo amount unless it equals NOT_SET, and hasEffect
 * asks the function whether that amount changes anything.
 */
package org.quamevo.adaptory.characters;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.records.generated.BasePawnBuffEffectCategory;
import org.quamevo.adaptory.records.generated.PawnBuffEffectCategoriesAttributes;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;

@NonNullByDefault
public class PawnBuffEffectCategory extends BasePawnBuffEffectCategory {

    /**
     * Demo amount value meaning none was given; getEffectiveAmount then uses the normal amount.
     */
    public static final float NOT_SET = Float.MIN_VALUE;
    
    public PawnBuffEffectCategory(PawnBuffEffectCategoriesAttributes attr) {
        super(attr);
    }

    public PawnBuffEffectCategory(PawnSpeedCategory category, PawnBuffFunction function, float amount, RequiringList<String> requiresTraitIds, RequiringList<String> unlessTraitIds) {
        this(new PawnBuffEffectCategoriesAttributes(false, category, function, amount, amount, requiresTraitIds, unlessTraitIds));
    }

    public PawnBuffEffectCategory(PawnSpeedCategory category, PawnBuffFunction function, float amount) {
        this(category, function, amount, RequiringArrayList.emptyList(), RequiringArrayList.emptyList());
    }

    /**
     * Ignores demo mode; use getEffectiveAmount for the amount that actually applies.
     */
    @Deprecated
    @Override
    public float getAmount() {
        return super.getAmount();
    }

    @Override
    public float getEffectiveAmount () {
        // In demo mode the demo amount is used, unless it was never set.
        if (OniAssetManager.isDemo()) {
            float amount = getAmountDemo();
            if (amount != NOT_SET) {
                return amount;
            }
        }
        return super.getAmount();
    }
    
    /**
     * False when the effective amount is neutral for the function, such as 1 for MULTIPLY_FACTOR
     * or 0 for AT_LEAST.
     */
    public boolean hasEffect() {
        return getFunction().hasEffectWithAmount(getEffectiveAmount());
    }

}
