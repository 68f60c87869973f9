/*
 * Registers the stock click handlers on a CSS box: website link handlers, pausing and unpausing
 * the game, and centring the camera on a world point. Before changing the pause state, both pause
 * handlers tell a visible modal dialog to override its reset of the game pause on close.
 */
package org.quamevo.gdx.ui.cssbox;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.ui.console.WebsiteLinks;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.Dialog;
import org.quamevo.gdx.ui.ModalDialog;

@NonNullByDefault
public abstract class DefaultCssBoxEventHandlers {

  private final static GdxLog log = GdxLog.newLog(DefaultCssBoxEventHandlers.class);

  /**
   * Acts only when the current scene shows a dialog that is a ModalDialog; with no dialog, or any
   * other dialog kind, nothing changes.
   */
  private static void possiblyOverrideGamePauseOnModalDialog(final UserInterfaceApplication game) {
    Dialog modal = game.requireCurrentScene().getCurrentlyVisibleModalDialog();
    if (modal != null && modal instanceof ModalDialog) {
      final ModalDialog m = (ModalDialog) modal;
      log.info("overriding %s pauseness", m);
      m.overrideResetGamePauseOnVisibilityClose();
    }
  }

  public static void addDefaultClickHandlersTo(final UserInterfaceApplication game, final CssBox css) {
    WebsiteLinks.addClickHandlers(css);
    // The box's label is passed to setGamePaused along with the flag, and the handler returns
    // true.
    css.addEventHandler("pauseGame", new Callback() {
      @Override
      public boolean call() {
        possiblyOverrideGamePauseOnModalDialog(game);
        game.setGamePaused(true, css.getLabel());
        return true;
      }
    });
    css.addEventHandler("unpauseGame", new Callback() {
      @Override
      public boolean call() {
        possiblyOverrideGamePauseOnModalDialog(game);
        game.setGamePaused(false, css.getLabel());
        return true;
      }
    });
    // The handler receives a WorldPoint and converts it to a 2D float point before centring the
    // camera.
    css.addEventHandler("jumpToLocation", new Callback() {
      @Override
      public boolean call(final WorldPoint point) {
        game.centerCameraTo(point.toWorldPoint2F());
        return true;
      }
    });
  }

}
