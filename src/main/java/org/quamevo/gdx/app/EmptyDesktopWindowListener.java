package org.quamevo.gdx.app;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.DesktopWindowListener;

/**
 * A {@link DesktopWindowListener} that ignores every window event and always allows the window to
 * close. Subclasses override only the events they care about.
 */
@NonNullByDefault
public class EmptyDesktopWindowListener implements DesktopWindowListener {

	@Override
	public void created() {
		// ignored
	}

	@Override
	public void iconified() {
		// ignored
	}

	@Override
	public void deiconified() {
		// ignored
	}

	@Override
	public void maximized() {
		// ignored
	}

	@Override
	public void minimized() {
		// ignored
	}

	@Override
	public void focusLost() {
		// ignored
	}

	@Override
	public void focusGained() {
		// ignored
	}

	/**
	 * Returning true lets every close request through, so a subclass can veto closing by
	 * overriding only this method.
	 */
	@Override
	public boolean closeRequested() {
		return true;
	}

	/**
	 * The array is declared nullable, so an override has to handle a null argument.
	 */
	@Override
	public void filesDropped(final String @Nullable [] files) {
		// ignored
	}

	@Override
	public void refreshRequested() {
		// ignored
	}
}
