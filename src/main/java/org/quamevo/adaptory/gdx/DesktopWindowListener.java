/*
 * Callbacks a desktop window host invokes on window lifecycle, focus, file-drop, refresh and close
 * events.
 */
package org.quamevo.adaptory.gdx;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public interface DesktopWindowListener {
	void created();
	void iconified();
	void deiconified();
	void maximized();
	void minimized();
	void focusLost();
	void focusGained();
	//return true if closing is allowed, false otherwise
	boolean closeRequested();
	/**
	 * The dropped paths array may be null.
	 */
	void filesDropped(final String @Nullable [] files);
	void refreshRequested();
}
