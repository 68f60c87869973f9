/*
 * Describes one pawn buff effect: a speed category, a buff function, an amount, a separate demo
 * amount, and two trait-id lists named requires and unless. serializeFromYaml reads them from a
 * WrappedYaml node, falling back to defaults for the amounts and lists and requiring category and
 * function. Unlike the JSON readers, it needs no World or type database, and it accepts each trait
 * list under either a plural key or a singular one.
 */
package org.quamevo.adaptory.records.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.PawnBuffFunction;
import org.quamevo.adaptory.characters.PawnSpeedCategory;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.gdx.yaml.WrappedYaml;

// AUTO-GENERATED FILE. DO NOT MODIFY.

@NonNullByDefault
public class PawnBuffEffectCategoriesAttributes
    implements
        CommonModelAttributeMethods
{
    // Attributes
    private final PawnSpeedCategory category;
    private final PawnBuffFunction function;
    private final float amount;
    private final float amountDemo;
    private final RequiringList<String> requiresTraitIds;
    private final RequiringList<String> unlessTraitIds;
    /**
     * The leading boolean is not read; serializeFromYaml passes false.
     */
    public PawnBuffEffectCategoriesAttributes(
        final boolean ignoredFirstAttribute,
        final PawnSpeedCategory category,
        final PawnBuffFunction function,
        final float amount,
        final float amountDemo,
        final RequiringList<String> requiresTraitIds,
        final RequiringList<String> unlessTraitIds
    ){
        this.category = category;
        this.function = function;
        this.amount = amount;
        this.amountDemo = amountDemo;
        this.requiresTraitIds = requiresTraitIds;
        this.unlessTraitIds = unlessTraitIds;
    }

    public PawnSpeedCategory getCategory() {
        return this.category;
    }
    public PawnBuffFunction getFunction() {
        return this.function;
    }
    public float getAmount() {
        return this.amount;
    }
    public float getAmountDemo() {
        return this.amountDemo;
    }
    /**
     * Both list getters return the stored list objects themselves; no copy is made here.
     */
    public RequiringList<String> getRequiresTraitIds() {
        return this.requiresTraitIds;
    }
    public RequiringList<String> getUnlessTraitIds() {
        return this.unlessTraitIds;
    }

    /**
     * Each key is read only when present, so a missing key keeps its default: amount 0 and empty
     * trait lists.
     */
    public static PawnBuffEffectCategoriesAttributes serializeFromYaml(
        final WrappedYaml yaml
    )
    {
        PawnSpeedCategory category = null;
        PawnBuffFunction function = null;
        float amount = 0;
        // Float.MIN_VALUE is the smallest positive float, about 1.4e-45, not the most negative
        // one, so a node without amountDemo yields a tiny positive value that differs from 0.
        float amountDemo = Float.MIN_VALUE;
        RequiringList<String> requiresTraitIds = RequiringArrayList.emptyList();
        RequiringList<String> unlessTraitIds = RequiringArrayList.emptyList();

        if(yaml.containsKey("category")){
            // The text is converted with PawnSpeedCategory.valueOf, so it must be a name that
            // valueOf accepts; the same applies to function just below.
            final String value = yaml.requireString("category");
            category = PawnSpeedCategory.valueOf(value);
        }
        if(yaml.containsKey("function")){
            final String value = yaml.requireString("function");
            function = PawnBuffFunction.valueOf(value);
        }
        if(yaml.containsKey("amount")){
            amount = yaml.requireFloat("amount");
        }
        if(yaml.containsKey("amountDemo")){
            amountDemo = yaml.requireFloat("amountDemo");
        }
        if(yaml.containsKey("requiresTraitIds")){
            requiresTraitIds = yaml.requireStringList("requiresTraitIds");
        }
        // The singular key is checked after the plural one, so when both appear the single id
        // wins: requiresTraitIds [a, b] together with requiresTraitId c leaves the list [c].
        if(yaml.containsKey("requiresTraitId")){
            requiresTraitIds = RequiringArrayList.of(yaml.requireString("requiresTraitId"));
        }
        if(yaml.containsKey("unlessTraitIds")){
            unlessTraitIds = yaml.requireStringList("unlessTraitIds");
        }
        // unlessTraitId takes precedence over unlessTraitIds in the same way, replacing the list
        // with one element.
        if(yaml.containsKey("unlessTraitId")){
            unlessTraitIds = RequiringArrayList.of(yaml.requireString("unlessTraitId"));
        }
        // Only category and function have no default, so a node missing either throws
        // NullPointerException naming the field.
        if(category == null){
            throw new NullPointerException(
                SafeStringFormatter.sf("%s was null", "category"));
        }
        if(function == null){
            throw new NullPointerException(
                SafeStringFormatter.sf("%s was null", "function"));
        }
        // The lists start non-null, so these checks fail only if one of the list reads above
        // assigned null.
        if(requiresTraitIds == null){
            throw new NullPointerException(
                SafeStringFormatter.sf("%s was null", "requiresTraitIds"));
        }
        if(unlessTraitIds == null){
            throw new NullPointerException(
                SafeStringFormatter.sf("%s was null", "unlessTraitIds"));
        }

        return new PawnBuffEffectCategoriesAttributes(
            false,
            category,
            function,
            amount,
            amountDemo,
            requiresTraitIds,
            unlessTraitIds);
    }
}
