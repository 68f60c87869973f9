/*
 * Contract for a UI element that receives pointer, button, scroll, key and action callbacks, each
 * handed the ScreenInputProcessor that dispatches it. Key callbacks and removeFocus also receive
 * the InteractiveElement acting as listener. getMouseDragExtendTargetArea returns 0.5F unless an
 * implementer overrides it. The static helper classifies key codes by whether a press of that key
 * is also sent through keyTyped.
 */
package org.quamevo.gdx.ui.input;

import com.badlogic.gdx.Input;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.gdx.ui.HasVisibleComponentParent;
import org.quamevo.gdx.ui.cssbox.InteractiveElement;

@NonNullByDefault
public interface ScreenInputElement extends HasScreenPosition, HasVisibleComponentParent {
	boolean mouseMoved(ScreenInputProcessor screenInputProcessor);

	void mouseOut(ScreenInputProcessor screenInputProcessor);

	boolean mousePressed(ScreenInputProcessor screenInputProcessor, InputButton inputButton);

	boolean mouseReleased(ScreenInputProcessor screenInputProcessor, InputButton inputButton);

	boolean mouseUp(ScreenInputProcessor screenInputProcessor, InputButton inputButton);

	void mouseOutUp(ScreenInputProcessor screenInputProcessor, InputButton inputButton);

	boolean scrolled(ScreenInputProcessor screenInputProcessor, float amountX, float amountY);

	default float getMouseDragExtendTargetArea() {
		return 0.5F;
	}

	boolean keyDown(ScreenInputProcessor screenInputProcessor, int keycode, InteractiveElement eventListener);

	boolean keyUp(ScreenInputProcessor screenInputProcessor, int keycode, InteractiveElement eventListener);

	boolean keyTyped(ScreenInputProcessor screenInputProcessor, char keycharacter, InteractiveElement eventListener);

	void removeFocus(ScreenInputProcessor screenInputProcessor, InteractiveElement eventListener);

	boolean inputBehaviour(ScreenInputProcessor screenInputProcessor, InputBehaviour behaviour);

	/** Escape and the function keys produce no typed character; everything else does. */
	public static boolean isKeyPressSentThroughKeyTyped(int keycode) {
		// Enter and numpad Enter are listed explicitly but return true, like the default. Any code
		// not listed, including modifier keys and unknown codes, also returns true.
		switch (keycode) {
			case Input.Keys.ENTER:
			case Input.Keys.NUMPAD_ENTER:
				return true;
			case Input.Keys.ESCAPE:
			case Input.Keys.F1:
			case Input.Keys.F2:
			case Input.Keys.F3:
			case Input.Keys.F4:
			case Input.Keys.F5:
			case Input.Keys.F6:
			case Input.Keys.F7:
			case Input.Keys.F8:
			case Input.Keys.F9:
			case Input.Keys.F10:
			case Input.Keys.F11:
			case Input.Keys.F12:
			case Input.Keys.F13:
			case Input.Keys.F14:
			case Input.Keys.F15:
			case Input.Keys.F16:
			case Input.Keys.F17:
			case Input.Keys.F18:
			case Input.Keys.F19:
			case Input.Keys.F20:
			case Input.Keys.F21:
			case Input.Keys.F22:
			case Input.Keys.F23:
			case Input.Keys.F24:
				return false;
			default:
				return true;
		}
	}
}
