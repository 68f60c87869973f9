/*
 * A CSSBox box renderer that also exposes its captured elements, keyed by capture name.
 */
package org.quamevo.gdx.ui.cssbox;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.fit.cssbox.render.BoxRenderer;

@NonNullByDefault
public interface CapturedElementCapturingRendererInterface extends BoxRenderer {

	CapturedElementMap getCapturedElements();
}
