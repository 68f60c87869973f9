/*
 * Lets a renderer ask whether an instance matches the game's preview or current selection. Both
 * default checks return false when the game has no such selection and otherwise defer to
 * doesSelectionRepresent, which each implementer defines.
 */
package org.quamevo.adaptory.gdx.render;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.selection.Selectable;

@NonNullByDefault
public interface RendersSelectableObjects<R> {

    public OniTestGame getGame();

    public default boolean shouldObjectBeRenderedAsSelectedNext(R instance) {
        Selectable<?> preview = getGame().getPreviewNextSelection();

        if (preview == null) {
            return false;
        }

        return doesSelectionRepresent(preview, instance);
    }

    public default boolean shouldObjectBeRenderedAsSelectedActual(R instance) {
        Selectable<?> actual = getGame().getCurrentSelection();

        if (actual == null) {
            return false;
        }

        return doesSelectionRepresent(actual, instance);
    }

    public boolean doesSelectionRepresent(Selectable<?> selection, R instance);

}
