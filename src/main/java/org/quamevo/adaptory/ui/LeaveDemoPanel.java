/*
 * A modal dialog built from ui/leave-demo.html that adds one event to the handlers its base dialog
 * registers: "quitToDesktop", handled by a QuitToDesktopCallback.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.ui.callbacks.QuitToDesktopCallback;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.DialogOrderEnum;
import org.quamevo.gdx.ui.ModalDialog;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault public class LeaveDemoPanel extends ModalDialog {
  private static final GdxLog log = GdxLog.newLog(LeaveDemoPanel.class);

  /** initialize */
  public LeaveDemoPanel(OniTestGame game, OniTestGameScene<?> scene, DialogOrderEnum order) {
    super(game, scene, order);
  }

  /** {@inheritDoc} */
  @Override public OniFilename getFilename() {
    return new OniFilename("ui/leave-demo.html");
  }

  /** {@inheritDoc} */
  @Override public String getFMODPanelName() {
    return "Leave demo";
  }

  /** {@inheritDoc} */
  @Override protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication game) {
    super.addEventHandlers(css, game);

    // Registered after the base handlers, and under its own name, so the page can bind the quit
    // action to one of its controls.
    css.addEventHandler("quitToDesktop", new QuitToDesktopCallback());
  }
}
