package org.quamevo.gdx.ui.cssbox;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.fit.cssbox.layout.Dimension;
import org.fit.cssbox.render.BoxRenderer;
import org.quamevo.adaptory.util.RequiringList;

@NonNullByDefault
public interface InteractiveElementCapturingRendererInterface extends BoxRenderer,
    CapturedElementCapturingRendererInterface, BehaviouredElementCapturingRendererInterface {
  /**
   * Returns the elements captured as interactive while rendering.
   */
  RequiringList<InteractiveElement> getInteractiveElements();

  /**
   * Returns the rendered dimensions of the body, or null if they are not known.
   */
  @Nullable
  Dimension getBodyRenderedDimensions();
}
