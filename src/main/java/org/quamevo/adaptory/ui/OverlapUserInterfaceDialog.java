package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.ui.DialogOrderEnum;

/** A dialog that is permitted to overlap the edge of the screen by a number of pixels, so that if there is a little
 * wasted space around its contents, you still see useful content.
 * In essence, this just sets the default padding to -16.
 */
@NonNullByDefault
public abstract class OverlapUserInterfaceDialog extends UserInterfaceDialog {
    /** The number of pixels around the edge of the dialog that is permitted to overflow off the edge of the
     * viewport.
     */
    public static final int OVERLAP_PADDING = -16;

    public OverlapUserInterfaceDialog(UserInterfaceApplication game, OniTestGameScene<?> scene, DialogOrderEnum order) {
        super(game, scene, order);
        // The negative padding lets up to 16 pixels at each edge spill past the viewport.
        setPadding(OVERLAP_PADDING);
    }
}
