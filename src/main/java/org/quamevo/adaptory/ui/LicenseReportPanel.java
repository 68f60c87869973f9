/*
 * A modal dialog that shows the generated license report page, starts hidden, and opens any link
 * the page sends through its "visitUrl" event.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.ui.console.WebsiteLinks;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.ui.DialogOrderEnum;
import org.quamevo.gdx.ui.ModalDialog;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public class LicenseReportPanel extends ModalDialog {
  public LicenseReportPanel(OniTestGame game, OniTestGameScene<?> scene, DialogOrderEnum order) {
    super(game, scene, order);
  }

  /**
   * Stays hidden until something shows it, rather than appearing as soon as it is created.
   */
  @Override protected boolean isVisibleAtCreation() {
    return false;
  }

  /** {@inheritDoc} */
  @Override public OniFilename getFilename() {
    return new OniFilename("ui/generated/license-report.html");
  }

  /** {@inheritDoc} */
  @Override public String getFMODPanelName() {
    return "License report";
  }

  /** {@inheritDoc} */
  @Override protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication game) {
    super.addEventHandlers(css, game);

    css.addEventHandler("visitUrl", new Callback() {
      // The page passes the URL string straight through; the result of WebsiteLinks.openUriWithGdx
      // becomes the event's result.
      @Override public boolean call(String url) {
        return WebsiteLinks.openUriWithGdx(url);
      }
    });
  }
}
