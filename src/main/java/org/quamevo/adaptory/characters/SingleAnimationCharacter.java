/*
 * Defines what a character drawn from a single Spine animation exposes. It has an optional current
 * state and an optional animation type, each with a require variant that fails on null. It also
 * works out where the character is drawn on the canvas.
 */
package org.quamevo.adaptory.characters;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.gdx.PointTranslator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.WorldPoint2F;

@NonNullByDefault
public interface SingleAnimationCharacter {
    @Nullable
    StateWithSound getState0();

    default StateWithSound requireState0() {
        return NullUtils.requireNonNull("did not expect null state0", this.getState0());
    }

    @Nullable
    SpineRenderedType getSpineAnimationType();

    default SpineRenderedType requireSpineAnimationType() {
        return NullUtils.requireNonNull("did not expect null spineAnimationType", this.getSpineAnimationType());
    }

    /**
     * Example: an animation 2 tiles wide at character position (5, 3) gives world point (6, 4),
     * which the translator then converts to canvas coordinates.
     */
    default CanvasPoint getRenderedCanvasPosition(
        final PointTranslator game,
        final SpineRenderedType animation,
        final float characterX,
        final float characterY) {
        // Character's position is at the bottom-center of their sprite. Factor that in.
        final WorldPoint2F position = new WorldPoint2F(
            characterX + animation.getWorldTileWidth() / 2f, characterY + 1);
        return position.toCanvasPoint(game);
    }

    /**
     * Defaults to true; implementers override it to opt out of processing Spine events.
     */
    default boolean isProcessingSpineEvents() {
        return true;
    }
}
