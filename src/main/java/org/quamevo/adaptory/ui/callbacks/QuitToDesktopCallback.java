/*
 * Ends the application at once, whether called directly or from an element.
 */
package org.quamevo.adaptory.ui.callbacks;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.gdx.ui.SafeInteractiveElementReference;
import org.quamevo.gdx.ui.cssbox.Callback;

/**
 * Exits the application without asking for confirmation.
 */
public class QuitToDesktopCallback extends Callback {

	@Override
	public boolean call() {
		System.exit(0);
		// Only reached if System.exit returns, and it satisfies the compiler's need for a boolean
		// result.
		throw new IllegalStateException("should never get here");
	}

	@Override
	public boolean call(@NonNull SafeInteractiveElementReference e) {
		return call();
	}
}
