/*
 * Callback that receives a CssBox after its document has been loaded and rendered.
 */
package org.quamevo.gdx.ui.cssbox;

import org.eclipse.jdt.annotation.NonNullByDefault;

@FunctionalInterface
@NonNullByDefault
public interface CssBoxOnDocumentRenderedCallback
{
	void onDocumentLoadedAndRendered(CssBox cssBox);
}
