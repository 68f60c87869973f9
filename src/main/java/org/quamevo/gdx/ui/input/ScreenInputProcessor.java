/*
 * Receives libGDX input events and routes them into the UI scene. Key presses first try input
 * behaviours mapped from the preferences on visible dialogs, front-most first, and only then go to
 * the parent of the focused element. Mouse events update one shared current position and button,
 * then go to the root collection of child elements. Any exception thrown while dispatching goes to
 * the configured ThreadExceptionHandler, or is rethrown wrapped when none is set. Modifier state
 * is tracked from key down and key up events, and focus and active elements are checked when they
 * are set.
 */
package org.quamevo.gdx.ui.input;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.HasRequiringPrefs;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.ThreadExceptionHandler;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.CommonDialogManager;
import org.quamevo.gdx.ui.Dialog;
import org.quamevo.gdx.ui.cssbox.CssBox;
import org.quamevo.gdx.ui.cssbox.InteractiveElement;

@NonNullByDefault
public class ScreenInputProcessor implements InputProcessor, HasScreenPosition {
	private static final GdxLog log = GdxLog.newLog(ScreenInputProcessor.class);

	private final UserInterfaceApplication game;

	private final HasRequiringPrefs preferencesSource;

	public ScreenInputProcessor(UserInterfaceApplication game) {
		this.game = game;
		// A game that also implements ThreadExceptionHandler is registered automatically;
		// otherwise the handler stays null until setThreadExceptionHandler is called, and dispatch
		// errors escape as UncaughtInputException.
		if (game instanceof @NonNull ThreadExceptionHandler th) {
			setThreadExceptionHandler(th);
		}
		this.preferencesSource = game;
	}

	@Override
	public ScreenArea getPositionOnScreen() {
		return game.getScreenArea();
	}

	private @Nullable InteractiveElement elementWithFocus = null;
	private @Nullable InteractiveElement elementWithActive = null;

	private ScreenPoint currentMouse = new ScreenPoint(0, 0);
	private @Nullable InputButton currentMouseButton = null;

	private @Nullable ThreadExceptionHandler handler = null;

	public void setThreadExceptionHandler(ThreadExceptionHandler h) {
		this.handler = h;
	}

	private static class UncaughtInputException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public UncaughtInputException(String message, Throwable cause) {
			super(message, cause);
		}}

	/**
	 * Logs the error, then either throws when no handler exists or delegates to it and returns
	 * false, so the failed event counts as not handled.
	 */
	private boolean possiblyHandle(Throwable e) {
		@Nullable
		ThreadExceptionHandler handler = this.handler;

		log.error("handle by %s: %s", handler, e);

		if (handler == null) {
			throw new UncaughtInputException(e.getMessage(), e);
		} else {
			handler.handle(e);
			return false;
		}
	}

	private boolean inputShift = false;
	private boolean inputControl = false;
	private boolean inputAlt = false;

	/**
	 * Only the six left and right modifier codes change state; every other key leaves the flags
	 * untouched.
	 */
	private void possiblyModifierKeyDown(int keycode) {
		switch (keycode) {
		case Keys.ALT_LEFT, Keys.ALT_RIGHT:
			inputAlt = true;
			break;
		case Keys.SHIFT_LEFT, Keys.SHIFT_RIGHT:
			inputShift = true;
			break;
		case Keys.CONTROL_LEFT, Keys.CONTROL_RIGHT:
			inputControl = true;
			break;
		}
	}

	private void possiblyModifierKeyUp(int keycode) {
		switch (keycode) {
		case Keys.ALT_LEFT, Keys.ALT_RIGHT:
			inputAlt = false;
			break;
		case Keys.SHIFT_LEFT, Keys.SHIFT_RIGHT:
			inputShift = false;
			break;
		case Keys.CONTROL_LEFT, Keys.CONTROL_RIGHT:
			inputControl = false;
			break;
		}
	}

	@Override
	public boolean keyDown(int keycode) {
		// Runs before dispatch, so pressing SHIFT_LEFT already looks up its combinations with
		// shift set to true.
		possiblyModifierKeyDown(keycode);
		try {
			@Nullable
			InteractiveElement f = elementWithFocus;
			boolean found = false;
			
			// Behaviours get the first chance; because of the short-circuit, a key that a
			// behaviour handles never reaches the focused element's parent.
			found = found || possiblyTriggerInputBehaviour(keycode, inputShift, inputControl, inputAlt);
			
			if (f != null) {
				found = found || f.getParent().keyDown(this, keycode, f);
			}
			
			return found;
		} catch (Throwable e) {
			return possiblyHandle(e);
		}
	}

	@Override
	public boolean keyUp(int keycode) {
		// The flag is cleared before dispatch; key releases never consult input behaviours, only
		// the focused element's parent.
		possiblyModifierKeyUp(keycode);
		try {
			@Nullable
			InteractiveElement f = elementWithFocus;
			boolean found = false;
			if (f != null) {
				found = found || f.getParent().keyUp(this, keycode, f);
			}
			return found;
		} catch (Throwable e) {
			return possiblyHandle(e);
		}
	}

	private @Nullable RequiringPrefs getPreferences() {
		HasRequiringPrefs preferencesSource = this.preferencesSource;
		return preferencesSource.getPreferences();
	}

	/**
	 * The parameters shadow the modifier fields. Each combination is tried in the order returned,
	 * and each of its behaviours in list order; the first behaviour any dialog accepts ends the
	 * search with true.
	 */
	private boolean possiblyTriggerInputBehaviour(int keycode, boolean inputShift, boolean inputControl, boolean inputAlt) {
		RequiringPrefs prefs = getPreferences();

		for (InputCombination input : InputCombination.getInputCombinationsFor(keycode, inputShift, inputControl, inputAlt)) {
				List<InputBehaviour> behaviours = InputBehaviour.getInputBehavioursFor(input, prefs);
				for (InputBehaviour b: behaviours) {
					if (inputBehaviour(b)) {
						return true;
					}
				}
		}

		return false;
	}


	@Override
	public boolean keyTyped(char character) {
		try {
			@Nullable
			InteractiveElement f = elementWithFocus;
			if (f == null) {
				return false;
			}
			return f.getParent().keyTyped(this, character, f);
		} catch (Throwable e) {
			return possiblyHandle(e);
		}
	}


	/**
	 * Returns true as soon as any visible dialog handles the behaviour; with no dialog manager, or
	 * no dialog that accepts it, returns false.
	 */
	private boolean inputBehaviour(InputBehaviour b) {
		// Only in the test environment is a missing scene tolerated; elsewhere requireCurrentScene
		// is reached even without a scene.
		if (OniAssetManager.isRunningInTestEnvironment() && game.getCurrentScene() == null) {
			// return `false` here so that tests don't need to account for this
			return false;
		}

		@Nullable
		CommonDialogManager dm = game.requireCurrentScene().getDialogManager();
		if (dm == null) {
			return false;
		} else {
			RequiringList<Dialog> dialogsBackToFront = dm.getDialogs();
			// front-most dialogs get the first chance to handle the behaviour
			for (Dialog dialog : dialogsBackToFront.reversed()) {
				if (dialog.isVisible()) {
					// A dialog's CSS box is asked before the dialog itself, so a box that handles
					// the behaviour hides it from the dialog.
					@NonNull CssBox css = dialog.getCssBox();

					if (css.inputBehaviour(this, b)) {
						return true;
					}

					if (dialog.inputBehaviour(this,b)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		try {
			currentMouse.update(screenX, screenY);

			// Only pointer 0 is supported; other pointers throw, and the error goes through
			// possiblyHandle. The mouse position has already been updated by then.
			if (pointer != 0) {
				throw new UnsupportedOperationException(SafeStringFormatter.stringFormat("Don't know what to do with pointer: %s, %s, %s, %s", screenX, screenY, pointer, button));
			}
			else {
				InputButton b = InputButton.valueOf(button);

				// Stored before dispatch so children that call getCurrentMouseButton during
				// mousePressed see the pressed button.
				currentMouseButton = b;

				return children.mousePressed(this, b);
			}
		} catch (RuntimeException e) {
			return possiblyHandle(e);
		}
	}
	public boolean touchDown(ScreenPoint point, InputButton button) {
		return touchDown(point.x, point.y, 0, button.getCode());
	}
	public boolean touchDown(int screenX, int screenY, InputButton button) {
		return touchDown(screenX, screenY, 0, button.getCode());
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		try {
			mousePositionUpdatedOnce = true;
			currentMouse.update(screenX, screenY);

			if (pointer != 0) {
				throw new UnsupportedOperationException(SafeStringFormatter.stringFormat("Don't know what to do with pointer: %s, %s, %s, %s", screenX, screenY, pointer, button));
			}
			else {
				InputButton b = InputButton.valueOf(button);
				// mouseUp runs while currentMouseButton still holds the button; it is cleared only
				// afterwards, and only mouseUp's result is returned.
				boolean result = children.mouseUp(this, b);
				currentMouseButton = null;

				// some controls have mouse up/down behaviour and mouse over coloring behaviour. These behaviours must be
				// distinct, otherwise the "unsetting" of one will overwrite the "setting" of another. 
				children.mouseMoved(this);
				
				return result;
			}
		} catch (Throwable e) {
			return possiblyHandle(e);
		}
	}
	public boolean touchUp(ScreenPoint point, InputButton button) {
		return touchUp(point.x, point.y, 0, button.getCode());
	}
	public boolean touchUp(int screenX, int screenY, InputButton button) {
		return touchUp(screenX, screenY, 0, button.getCode());
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		try {
			mousePositionUpdatedOnce = true;
			currentMouse.update(screenX, screenY);

			return children.mouseMoved(this);
		} catch (Throwable e) {
			return possiblyHandle(e);
		}
	}

	/**
	 * Touch cancellation is ignored; returning false reports it as not handled.
	 */
	@Override
	public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	/**
	 * Records whether the most recent mouseMoved was captured by a child, and is reset to false
	 * when that dispatch throws.
	 */
	private boolean mouseLastCaptured = false;

	public boolean isMouseLastCaptured() {
		return mouseLastCaptured;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		try {
			mousePositionUpdatedOnce = true;
			currentMouse.update(screenX, screenY);
			boolean captured = children.mouseMoved(this);
			mouseLastCaptured = captured;
			return captured;
		} catch (Throwable e) {
			mouseLastCaptured = false;
			return possiblyHandle(e);
		}
	}
	public boolean mouseMoved(ScreenPoint point) {
		return mouseMoved(point.x, point.y);
	}

	/**
	 * Scales scroll amounts before they reach children; for example, one wheel notch with amountY
	 * 1 is passed on as 5.
	 */
	public static final float SCROLL_MULTIPLIER = 5f;

	@Override
	public boolean scrolled(float amountX, float amountY) {
		try {
			return children.scrolled(this, amountX * SCROLL_MULTIPLIER, amountY * SCROLL_MULTIPLIER);
		} catch (Throwable e) {
			return possiblyHandle(e);
		}
	}

	/**
	 * Root of the element tree; every mouse and scroll event is passed here with this processor as
	 * context.
	 */
	private final ScreenInputElementChildren children = new ScreenInputElementChildren(this);

	/**
	 * {#link ScreenInputProcessor} is a composite element, and is the root of the entire scene.
	 */
	@Deprecated
	public ScreenInputElementChildren getChildren() {
		return children;
	}
	
	public void addChild(ScreenInputElement child) {
		children.add(child);
	}
	public void removeChild(ScreenInputElement child) {
		children.remove(child);
	}
	public void childHasBeenReplaced(ScreenInputElement before, ScreenInputElement after) {
		children.childHasBeenReplaced(before, after);
	}

	/**
	 * Returns the live point, which every mouse event updates in place, so a caller that keeps it
	 * sees later positions.
	 */
	public ScreenPoint getCurrentMousePosition() {
		return currentMouse;
	}

	/**
	 * Set by touchUp, touchDragged and mouseMoved, but not by touchDown.
	 */
	private boolean mousePositionUpdatedOnce = false;

	public boolean hasMousePositionBeenUpdatedAtLeastOnce() {
		return mousePositionUpdatedOnce;
	}

	private static final boolean DEBUG_CHILDREN_BOUNDS = false;

	public void render(BetterBatch batch) {
		// nothing to draw
	}

	@Override
	public boolean isVisibleOnScreen() {
		// always return `true` here because if this object is visible during rendering,
		// that doesn't actually matter, because the rendering of something else has already occurred.
		// also, input methods like mouseMoved() are not predicated by isVisible which
		// would have prevented this event from occurring
		return true;
	}

	public @Nullable InputButton getCurrentMouseButton() {
		return currentMouseButton;
	}

	public @Nullable InteractiveElement getElementWithFocus() {
		return elementWithFocus;
	}
	/**
	 * Null clears focus; a non-null element that reports it cannot have focus causes an
	 * IllegalArgumentException and leaves the previous focus unchanged.
	 */
	public void setElementWithFocus(@Nullable InteractiveElement element) {
		if (element != null && !element.canHaveFocus()) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("%s cannot have focus", element));
		}
		this.elementWithFocus = element;
	}
	public void resetFocus() {
		setElementWithFocus(null);
	}
	/**
	 * Drops focus when the focused element is no longer visible, so later key events stop going to
	 * a hidden element.
	 */
	public void checkFocusElementIsStillVisible() {
		@Nullable
		InteractiveElement elementWithFocus = this.elementWithFocus;
		if (elementWithFocus != null && !elementWithFocus.isVisibleOnScreen()) {
			resetFocus();
		}
	}

	public @Nullable InteractiveElement getElementWithActive() {
		return elementWithActive;
	}
	/**
	 * Same rule as focus: null clears it, and an element that cannot be active is rejected with
	 * IllegalArgumentException.
	 */
	public void setElementWithActive(@Nullable InteractiveElement element) {
		if (element != null && !element.canHaveActive()) {
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("%s cannot have active", element));
		}
		this.elementWithActive = element;
	}
	public void resetActive() {
		setElementWithActive(null);
	}

}
