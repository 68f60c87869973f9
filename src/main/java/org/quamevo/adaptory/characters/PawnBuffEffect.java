/*
 * Describes how a buff changes one pawn speed: a function and an amount, an optional demo-mode
 * amount, and the trait id lists handed to the generated base record. The effective amount uses
 * the demo amount in demo mode when it is set. describeEffect formats that amount against the pawn
 * type's base value for the speed, followed by the translated speed label.
 */
package org.quamevo.adaptory.characters;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.PawnType;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.records.generated.BasePawnBuffEffect;
import org.quamevo.adaptory.records.generated.PawnBuffEffectsAttributes;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.i18n.I18n;

@NonNullByDefault
public class PawnBuffEffect extends BasePawnBuffEffect {

    /**
     * Marks a demo amount as absent; getEffectiveAmount falls back to the normal amount when it
     * sees this value.
     */
    public static final float NOT_SET = Float.MIN_VALUE;
    
    public PawnBuffEffect(PawnBuffEffectsAttributes attr) {
        super(attr);
    }

    public PawnBuffEffect(PawnSpeed speed, PawnBuffFunction function, float amount, RequiringList<String> requiresTraitIds, RequiringList<String> unlessTraitIds) {
        this(new PawnBuffEffectsAttributes(false, speed, function, amount, amount, requiresTraitIds, unlessTraitIds));
    }

    public PawnBuffEffect(PawnSpeed speed, PawnBuffFunction function, float amount) {
        this(speed, function, amount, RequiringArrayList.emptyList(), RequiringArrayList.emptyList());
    }

    /**
     * Returns the normal amount even in demo mode; getEffectiveAmount is the value that applies
     * the demo amount.
     */
    @Deprecated
    @Override
    public float getAmount() {
        return super.getAmount();
    }

    @Override
    public float getEffectiveAmount () {
        if (OniAssetManager.isDemo()) {
            // In demo mode the demo amount is used, unless it was never set.
            float amount = getAmountDemo();
            if (amount != NOT_SET) {
                return amount;
            }
        }
        return super.getAmount();
    }
    
    /**
     * False when the effective amount is the function's neutral value, e.g. 0 for ADD or 1 for
     * MULTIPLY_DELTA.
     */
    public boolean hasEffect() {
        return getFunction().hasEffectWithAmount(getEffectiveAmount());
    }

    /**
     * The amount text is computed against the pawn type's base value for this speed, so the same
     * effect can read differently for different pawn types; dp is passed to describeAmount
     * unchanged.
     */
    public String describeEffect(I18n i18n, PawnType pawnType, int dp) {
        String translatedLabel = i18n.tr(getSpeed().getLabel());
        float base = pawnType.getBaseSpeedValue(getSpeed());
        return SafeStringFormatter.sf("%s %s", describeAmount(i18n, base, dp), translatedLabel);
    }
    
}
