package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Mixin for custom pawn trait buff methods,
 * so that the methods don't need to be built into the base class separately.
 *
 */
@NonNullByDefault
public interface PawnTraitBuffsImplementation {
	
}
