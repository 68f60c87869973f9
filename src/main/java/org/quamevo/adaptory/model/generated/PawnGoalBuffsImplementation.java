package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Container interface to hold methods for managing {@link PawnBuffRead}s.
 */
@NonNullByDefault
public interface PawnGoalBuffsImplementation {
}
