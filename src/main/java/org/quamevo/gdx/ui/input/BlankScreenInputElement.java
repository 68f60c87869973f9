/*
 * Gives every ScreenInputElement callback a default, so an implementor overrides only the mouse,
 * key, scroll, focus or behaviour events it cares about. Each boolean callback answers false, and
 * each void callback leaves the element untouched.
 */
package org.quamevo.gdx.ui.input;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.gdx.ui.cssbox.InteractiveElement;

/** Default implementation of {@link ScreenInputElement} which does nothing and returns false for every method. */
@NonNullByDefault
public interface BlankScreenInputElement extends ScreenInputElement {

	@Override
	default boolean mouseMoved(final ScreenInputProcessor state) {
		return false;
	}

	@Override
	default void mouseOut(final ScreenInputProcessor state) {
		// no-op
	}

	@Override
	default boolean mousePressed(final ScreenInputProcessor state, final InputButton button) {
		return false;
	}

	@Override
	default boolean mouseReleased(final ScreenInputProcessor state, final InputButton button) {
		return false;
	}

	@Override
	default boolean mouseUp(final ScreenInputProcessor state, final InputButton button) {
		return false;
	}

	@Override
	default void mouseOutUp(final ScreenInputProcessor state, final InputButton button) {
		// no-op
	}

	@Override
	default boolean scrolled(final ScreenInputProcessor state, final float amountX, final float amountY) {
		return false;
	}

	@Override
	default boolean keyDown(final ScreenInputProcessor state, final int keycode, final InteractiveElement target) {
		return false;
	}

	@Override
	default boolean keyUp(final ScreenInputProcessor state, final int keycode, final InteractiveElement target) {
		return false;
	}

	@Override
	default boolean keyTyped(final ScreenInputProcessor state, final char character, final InteractiveElement target) {
		return false;
	}

	@Override
	default void removeFocus(final ScreenInputProcessor state, final InteractiveElement focusElement) {
		// no-op
	}

	@Override
	default boolean inputBehaviour(final ScreenInputProcessor state, final InputBehaviour behaviour) {
		return false;
	}
}
