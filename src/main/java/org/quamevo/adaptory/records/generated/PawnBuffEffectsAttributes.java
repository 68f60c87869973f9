/*
 * Builds an immutable buff-effect record from a YAML map. serializeFromYaml starts each value at a
 * default and overwrites it from any key that is present. It then rejects the map if speed or
 * function was never set, and otherwise passes the values to the constructor. The getters hand
 * back the stored values, including the same list instances given to the constructor.
 */
package org.quamevo.adaptory.records.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.PawnBuffFunction;
import org.quamevo.adaptory.characters.PawnSpeed;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.gdx.yaml.WrappedYaml;

@NonNullByDefault
public class PawnBuffEffectsAttributes implements CommonModelAttributeMethods {
	/**
	 * Has no default, so serializeFromYaml throws NullPointerException when the "speed" key is
	 * absent.
	 */
	private final PawnSpeed speed;
	private final PawnBuffFunction function;
	private final float amount;
	/**
	 * Defaults to Float.MIN_VALUE when "amountDemo" is absent; that constant is the smallest
	 * positive float, not zero and not a negative number.
	 */
	private final float amountDemo;
	private final RequiringList<String> requiresTraitIds;
	private final RequiringList<String> unlessTraitIds;

	public PawnBuffEffectsAttributes(boolean ignoredFirstAttribute, PawnSpeed speed, PawnBuffFunction function,
			float amount, float amountDemo, RequiringList<String> requiresTraitIds,
			RequiringList<String> unlessTraitIds) {
		this.speed = speed;
		this.function = function;
		this.amount = amount;
		this.amountDemo = amountDemo;
		this.requiresTraitIds = requiresTraitIds;
		this.unlessTraitIds = unlessTraitIds;
	}

	
	public PawnSpeed getSpeed() { return this.speed; }
	
	public PawnBuffFunction getFunction() { return this.function; }
	
	public float getAmount() { return this.amount; }
	
	public float getAmountDemo() { return this.amountDemo; }
	
	public RequiringList<String> getRequiresTraitIds() { return this.requiresTraitIds; }
	
	public RequiringList<String> getUnlessTraitIds() { return this.unlessTraitIds; }
	

	static public PawnBuffEffectsAttributes serializeFromYaml(WrappedYaml yaml) {
		PawnSpeed speed = null;
		PawnBuffFunction function = null;
		float amount = 0f;
		float amountDemo = Float.MIN_VALUE;
		RequiringList<String> requiresTraitIds = RequiringArrayList.emptyList();
		RequiringList<String> unlessTraitIds = RequiringArrayList.emptyList();
		
		// The string must match an enum constant name exactly, otherwise PawnSpeed.valueOf throws
		// IllegalArgumentException, so a difference in case fails.
		if (yaml.containsKey("speed")) {
			String value = yaml.requireString("speed");
			speed = PawnSpeed.valueOf(value);
		}
		if (yaml.containsKey("function")) {
			String value = yaml.requireString("function");
			function = PawnBuffFunction.valueOf(value);
		}
		if (yaml.containsKey("amount")) {
			amount = yaml.requireFloat("amount");
		}
		if (yaml.containsKey("amountDemo")) {
			amountDemo = yaml.requireFloat("amountDemo");
		}
		if (yaml.containsKey("requiresTraitIds")) {
			requiresTraitIds = yaml.requireStringList("requiresTraitIds");
		}
		// The singular key is checked after the plural one, so it wins when a map has both:
		// requiresTraitIds [a, b] together with requiresTraitId c yields the one-element list [c].
		if (yaml.containsKey("requiresTraitId")) {
			requiresTraitIds = RequiringArrayList.of(yaml.requireString("requiresTraitId"));
		}
		if (yaml.containsKey("unlessTraitIds")) {
			unlessTraitIds = yaml.requireStringList("unlessTraitIds");
		}
		// Same precedence as above: unlessTraitId replaces any list read from unlessTraitIds.
		if (yaml.containsKey("unlessTraitId")) {
			unlessTraitIds = RequiringArrayList.of(yaml.requireString("unlessTraitId"));
		}
		

		// A missing amount just stays 0, but speed and function have no fallback, so a map lacking
		// either key fails here instead of producing a partial record.
		if (speed == null) {
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "speed"));
		}
		if (function == null) {
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "function"));
		}
		
		
		if (requiresTraitIds == null) {
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "requiresTraitIds"));
		}
		if (unlessTraitIds == null) {
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "unlessTraitIds"));
		}
		return new PawnBuffEffectsAttributes(false, speed, function, amount, amountDemo, requiresTraitIds, unlessTraitIds);
	}
	
}
