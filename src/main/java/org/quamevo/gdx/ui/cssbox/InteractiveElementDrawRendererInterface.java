/*
 * Adds a getter for the DrawResult to the capturing renderer contract, so one renderer supplies
 * both captured elements and drawing output.
 */
package org.quamevo.gdx.ui.cssbox;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.gdx.ui.buffer.DrawResult;

@NonNullByDefault
public interface InteractiveElementDrawRendererInterface
    extends InteractiveElementCapturingRendererInterface {
  /**
   * Returns the result of drawing.
   */
  DrawResult getDrawResult();
}
