/*
 * Holds at most one chosen world action, with null meaning none is chosen.
 */
package org.quamevo.adaptory.gdx;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public class SelectedWorldAction {
	public enum SelectableWorldAction { BUILD, DIG, CANCEL, DECONSTRUCT }
	private @Nullable SelectableWorldAction selected = null;
	
	public @Nullable SelectableWorldAction getCurrentAction() {
		return selected;
	}
	
	/**
	 * Choosing the current action again clears it, and any other action replaces it, so BUILD
	 * followed by BUILD leaves null.
	 */
	public void toggle(SelectableWorldAction action) {
		if (action.equals(selected)) { clear(); }
		else selected = action;
	}
	
	public void clear() {
		selected = null;
	}
}
