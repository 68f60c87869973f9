package org.quamevo.gdx.mouse;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public interface MouseCursorSource {
	
	/**
	 * @return the cursor this element wants appearing over it (as the mouse moves over it).
	 * null if no cursor is wanted to be displayed.
	 */
	@Nullable
	String getDesiredMouseCursorId();
}
