package org.quamevo.adaptory.characters;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringList;

/**
 * Something that carries pawn buff effects, such as a buff or a trait.
 */
@NonNullByDefault
public interface PawnEffectSource {

	RequiringList<PawnBuffEffect> getEffects();

	/**
	 * Categories are read through their own list, apart from the effects.
	 */
	RequiringList<PawnBuffEffectCategory> getEffectCategories();
}
