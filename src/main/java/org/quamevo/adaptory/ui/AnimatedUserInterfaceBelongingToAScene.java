/*
 * Base for animated CSS-box layouts tied to a scene. Such a layout counts as visible only while
 * its scene is visible for the game and its own visibility is also on. The shorter constructor
 * defaults to top-centre alignment with vertical stacking.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.ui.Alignment;
import org.quamevo.gdx.ui.Stacking;
import org.quamevo.gdx.ui.cssbox.LayoutListWithAnimatedCssBox;

@NonNullByDefault
public abstract class AnimatedUserInterfaceBelongingToAScene extends LayoutListWithAnimatedCssBox {
    private final UserInterfaceApplication game;
    private final OniTestGameScene<?> scene;

    public AnimatedUserInterfaceBelongingToAScene(UserInterfaceApplication game, OniTestGameScene<?> scene) {
        this(Alignment.TOP_CENTER, Stacking.VERTICAL, game, scene);
    }

    public AnimatedUserInterfaceBelongingToAScene(Alignment alignment, Stacking stacking, UserInterfaceApplication game,
            OniTestGameScene<?> scene) {
        super(game, alignment, stacking);
        this.game = game;
        this.scene = scene;
    }

    @Override
    public boolean isVisible() {
        // If isVisible is called before this constructor assigns scene, for example from the
        // superclass constructor, the field is still null and the layout reports hidden.
        if (scene == null) {
            return false;
        }
        return scene.isVisible(game) && super.isVisible();
    }
}
