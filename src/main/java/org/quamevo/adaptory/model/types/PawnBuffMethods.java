package org.quamevo.adaptory.model.types;

import java.util.function.Function;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.PawnBuffEffect;
import org.quamevo.adaptory.characters.PawnEffectSource;
import org.quamevo.adaptory.game.types.generated.PawnType;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.gdx.i18n.I18n;

@NonNullByDefault
public interface PawnBuffMethods extends PawnEffectSource {
	
	RequiringList<PawnBuffEffect> requireEffects();
	
	
	/**
	 * Describes the effects of this buff that have an effect.
	 * 
	 * @param i18n the translator
	 * @param pawnType the pawn type the effects apply to
	 * @return the translated descriptions, joined by commas
	 */
	default String describeEffects(final I18n i18n, final PawnType pawnType) {
		// Effects reporting no effect are dropped, so an empty result is possible and yields an
		// empty string.
		final RequiringList<String> translated = requireEffects().filter(e -> e.hasEffect())
				.map(new Function<PawnBuffEffect, String>() {
			@Override
			public String apply(final PawnBuffEffect t) {
				// Zero decimal places, so effect values are described as whole numbers.
				final int dp = 0;
				return t.describeEffect(i18n, pawnType, dp);
			}});
		return String.join(", ", translated);
	}
	
	
	/**
	 * Checks whether a buff ID belongs to a buff that has been deleted.
	 */
	public static boolean isPawnBuffDeleted(final String buffId) {
		// IDs of deleted buffs are listed here so old references to them can be detected by the
		// caller.
		switch (buffId) {
			case "near-enemy":
				return true; 
			default: return false;
		}
	}
}
