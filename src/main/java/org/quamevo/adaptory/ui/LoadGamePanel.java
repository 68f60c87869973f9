/*
 * A load-game dialog that takes all of its behaviour from AbstractSaveLoadGamePanel and only
 * chooses which page it loads.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.gdx.ui.DialogOrderEnum;
import org.quamevo.gdx.ui.cssbox.HasCssBox;

@NonNullByDefault
public class LoadGamePanel extends AbstractSaveLoadGamePanel implements HasCssBox {
  /** initialize */
  public LoadGamePanel(OniTestGame game, OniTestGameScene<?> scene, DialogOrderEnum order) {
    super(game, scene, order);
  }

  /** {@inheritDoc} */
  @Override public OniFilename getFilename() {
    // This page is the only thing that sets this panel apart from its base class.
    return new OniFilename("ui/load-game.html");
  }
}
