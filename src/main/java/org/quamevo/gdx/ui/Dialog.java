/*
 * Base for animated panels tied to a scene that keep the z-index fixed when they are built, given
 * either as a number or through a DialogOrderEnum. Every constructor ends in the one taking
 * alignment and stacking, with centre alignment and vertical stacking as the defaults. When the
 * CSS box's handlers are set up, a hideDialog handler that hides this dialog is registered, and
 * subclasses can fetch it again with getHideDialogCallback. Each change of visibility plays the
 * panel's open or close sound, and the event path is built from the name each subclass supplies.
 */
package org.quamevo.gdx.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.ui.AnimatedUserInterfaceBelongingToAScene;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public abstract class Dialog extends AnimatedUserInterfaceBelongingToAScene {

    /**
     * Dialogs keep the z-index they were created with.
     */
    public static final boolean DIALOGS_CAN_CHANGE_ZINDEX_AT_RUNTIME = false;


    /**
     * Returned unchanged by getOverallZIndex, so the stacking order does not move after
     * construction.
     */
    private final int zindex;
    private final UserInterfaceApplication game;

    /**
     * Uses vertical stacking by delegating to the full constructor.
     */
    public Dialog(final Alignment alignment, final UserInterfaceApplication game,
            final OniTestGameScene<?> scene, final int zindex) {
        this(alignment, Stacking.VERTICAL, game, scene, zindex);
    }

    /**
     * Resolves the order to a number once, through getZIndex, at construction time.
     */
    public Dialog(final Alignment alignment, final UserInterfaceApplication game,
            final OniTestGameScene<?> scene, final DialogOrderEnum order) {
        this(alignment, game, scene, order.getZIndex());
    }

    @Deprecated
    public Dialog(final Alignment alignment, final Stacking stacking, final UserInterfaceApplication game,
            final OniTestGameScene<?> scene, final int zindex) {
        // Every other constructor ends here; the game is kept for sound lookup and for moving
        // screen areas.
        super(alignment, stacking, game, scene);

        this.game = game;
        this.zindex = zindex;
    }

    /**
     * Shorthand that uses centre alignment.
     */
    public Dialog(final UserInterfaceApplication game, final OniTestGameScene<?> scene, final int zindex) {
        this(Alignment.CENTER_CENTER, game, scene, zindex);
    }

    public Dialog(final UserInterfaceApplication game, final OniTestGameScene<?> scene, final DialogOrderEnum zindex) {
        this(game, scene, zindex.getZIndex());
    }

    @Override
    protected final int getOverallZIndex() {
        return this.zindex;
    }

    /**
     * Handler registered under hideDialog. Both forms hide the dialog and report true, and the
     * no-argument form always animates.
     */
    public static class HideDialogCallback extends Callback {

        private final Dialog dialog;

        public HideDialogCallback(final Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public boolean call() {
            this.dialog.setVisible(false, true);
            return true;
        }

        @Override
        public boolean call(final boolean withAnimation) {
            this.dialog.setVisible(false, withAnimation);
            return true;
        }

    }

    @Override
    protected void addEventHandlers(final AnimatedCssBox css, final UserInterfaceApplication game) {
        super.addEventHandlers(css, game);

        // Registered after the superclass handlers; Dropdown depends on this name already existing
        // when it swaps the handler out.
        css.addEventHandler("hideDialog", new HideDialogCallback(this));
    }

    protected HideDialogCallback getHideDialogCallback() {
        // The cast holds as long as whatever sits under hideDialog is this class or a subclass of
        // it, as Dropdown's replacement is; the CSS box must already exist.
        return (HideDialogCallback) requireCssBox().getEventHandlers().require("hideDialog");
    }

    protected ScreenArea getTopLeftAreaBelowTopLeftPanel(final Component component, final ScreenArea screenArea) {
        // Takes the top-left area and moves it by 0 horizontally and 60 vertically through move,
        // which also receives the game.
        return getTopLeftArea(component, screenArea).move(game, 0, 60);
    }

    /**
     * Same approach as the top-left variant, but starting from the top-right area and moving it by
     * 175 vertically.
     */
    protected ScreenArea getTopRightAreaBelowWorldTimePanel(final Component component, final ScreenArea screenArea) {
        return getTopRightArea(component, screenArea).move(game, 0, 175);
    }

    @Override
    protected void visibilityChanged(final boolean visible) {
        super.visibilityChanged(visible);

        // The final field can read as null only before the constructor assigns it, for example
        // during a call made from the superclass constructor; no sound is played in that case.
        @Nullable final UserInterfaceApplication game = NullUtils.possiblyNull(this.game);
        if (game != null) {
            // For example, Dropdown's name gives event:/UI/Panels/Dropdown open when it is shown
            // and event:/UI/Panels/Dropdown close when it is hidden.
            final String path = visible ? getFMODEventWhenVisible() : getFMODEventWhenHidden();
            final OptionalFMODEvent event = game.getFMODEvent(path);
            game.playInCenterOfScreen(event);
        }
    }

    /**
     * Only this part of the event path differs per subclass.
     */
    public abstract String getFMODPanelName();

    public String getFMODEventWhenVisible() {
        return SafeStringFormatter.sf("event:/UI/Panels/%s open", getFMODPanelName());
    }

    public String getFMODEventWhenHidden() {
        return SafeStringFormatter.sf("event:/UI/Panels/%s close", getFMODPanelName());
    }

    @Override
    @Deprecated // TODO not integrated with input multiplexer
    public final boolean keyDown(final int keycode) {
        throw new UnsupportedOperationException("TODO not integrated with input multiplexer");
    }

    @Override
    @Deprecated // TODO not integrated with input multiplexer
    public final boolean keyUp(final int keycode) {
        throw new UnsupportedOperationException("TODO not integrated with input multiplexer");
    }

    @Override
    @Deprecated // TODO not integrated with input multiplexer
    public final boolean keyTyped(final char character) {
        throw new UnsupportedOperationException("TODO not integrated with input multiplexer");
    }

}
