/*
 * Abstract container for a scene's overlay panels, centre-aligned and stacked vertically, that
 * gives access to its alert, confirm, dropdown and tooltip holder through abstract require
 * methods. Both addChild overloads check the child's alignment first, so a layout list that
 * disagrees with the container is rejected before it is added.
 */
package org.quamevo.gdx.ui;

import com.badlogic.gdx.utils.Disposable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.render.GameTooltipHolder;
import org.quamevo.adaptory.ui.UserInterfaceBelongingToScene;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.ui.input.ScreenInputProcessor;

/**
 * <p>
 *     A panel that can seem like it is overlaid over everything else.
 * </p>
 *
 * <p>
 *     They are aligned at the center of the screen.
 * </p>
 */
@NonNullByDefault
public abstract class DialogManager extends UserInterfaceBelongingToScene implements Disposable {

    public DialogManager(final UserInterfaceApplication game,
            final OniTestGameScene<?> scene) {
        super(Alignment.CENTER_CENTER, Stacking.VERTICAL, game, scene);
    }

    public abstract Alert requireAlert();

    public abstract Confirm requireConfirm();

    public abstract Dropdown requireDropdown();

    public abstract GameTooltipHolder requireGameTooltipHolder();

    /**
     * Only LayoutList children are checked, and any other component passes. A layout list must be
     * MOVABLE or share this container's alignment, which the constructor fixes at CENTER_CENTER. A
     * CENTER_CENTER list therefore passes, while any other fixed alignment throws
     * IllegalStateException.
     */
    private void checkComponentAlignment(final Component child) {
        if (child instanceof LayoutList) {
            final LayoutList layout = (LayoutList)child;
            final Alignment alignment = layout.getAlignment();
            if (!alignment.equals(Alignment.MOVABLE) && !alignment.equals(getAlignment())) {
                throw new IllegalStateException(
                        SafeStringFormatter.sf("child %s cannot have alignment %s when in a container with alignment %s",
                                child,
                                alignment,
                                getAlignment()));
            }
        }
    }

    @Override
    public void addChild(final Component child, final UserInterfaceApplication app) {
        // Checking before delegating means a rejected child never reaches the superclass.
        checkComponentAlignment(child);
        super.addChild(child, app);
    }

    @Override
    public void addChild(final Component child, final ScreenInputProcessor processor) {
        checkComponentAlignment(child);
        super.addChild(child, processor);
    }

}
