package org.quamevo.adaptory.characters;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.gdx.color.Color;

/**
 * On the canvas, and some models, may return a single tint color.
 *
 */
@NonNullByDefault
public interface SingleTintableCharacter {
    Color getSingleTintColor();

    default Color requireSingleTintColor() {
        return this.getSingleTintColor();
    }

    default boolean hasSingleTintColor() {
        // Compared to null despite the non-null default, so implementations can still return null
        // to mean no tint.
        return this.getSingleTintColor() != null;
    }
}
