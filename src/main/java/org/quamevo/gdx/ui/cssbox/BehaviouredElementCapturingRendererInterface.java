/*
 * A CSSBox box renderer that also exposes a map of behavioured elements keyed by input behaviour.
 */
package org.quamevo.gdx.ui.cssbox;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.fit.cssbox.render.BoxRenderer;

@NonNullByDefault
public interface BehaviouredElementCapturingRendererInterface extends BoxRenderer {
	
	BehaviouredElementsMap getBehaviouredElements();
}
