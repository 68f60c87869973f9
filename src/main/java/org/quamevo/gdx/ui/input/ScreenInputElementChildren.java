package org.quamevo.gdx.ui.input;

import java.util.ConcurrentModificationException;
import java.util.Date;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.util.Contains;
import org.quamevo.adaptory.util.Countable;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.UnrecoverableRuntimeException;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.text.FontLayout;
import org.quamevo.gdx.ui.HasVisibleComponentParent;
import org.quamevo.gdx.ui.cssbox.InteractiveElement;

/**
 * Here's what we are trying to do:
 * <ul>
 * <li>pass mouse movements down to all children</li>
 * <li>make sure the enter/exit states of elements are what they are supposed
 * to be (for hover)</li>
 * </ul>
 */
public class ScreenInputElementChildren implements ScreenInputElement, Countable<ScreenInputElement>,
		Contains<ScreenInputElement> {

	/**
	 * Screen position and visibility of this collection are always those of this parent; it has no
	 * area of its own.
	 */
	private HasScreenPosition parent;

	private static final boolean LOG_EVENTS = false;
	private static final GdxLog log = GdxLog.newLog(ScreenInputElement.class);

	public ScreenInputElementChildren(HasScreenPosition parent) {
		this.parent = parent;
	}

	@Override
	public ScreenArea getPositionOnScreen() {
		return parent.getPositionOnScreen();
	}

	private final @NonNull ScreenInputElementSortedChildrenList children = new ScreenInputElementSortedChildrenList();

	@Deprecated
	public @NonNull ScreenInputElementSortedChildrenList unsafelyGetInternalChildren() {
		return children;
	}

	/**
	 * Set while iterating the children. A nested loop on this same collection, or add, remove,
	 * clear or resort during iteration, throws ConcurrentModificationException instead of
	 * corrupting the iteration.
	 */
	private boolean childrenLoop = false;

	private void assertNotLoopingOverChildren() {
		if (childrenLoop) {
			throw new ConcurrentModificationException();
		}
	}

	/**
	 * Re-entering while a loop is already open throws, so a child must not dispatch back into this
	 * same collection from inside its own handler.
	 */
	private void startChildrenLoop() {
		assertNotLoopingOverChildren();
		this.childrenLoop = true;
	}

	private void endChildrenLoop() {
		this.childrenLoop = false;
	}

	/**
	 * The child that last accepted a mouse move; it gets mouseOut once another child takes over or
	 * the mouse leaves every child.
	 */
	private ScreenInputElement lastMouseOverElement = null;

	private void log(String label, ScreenInputProcessor state) {
		log.info("[%s] %s (%s): %s @ %s", new Date(), this, children.size(), label,
				state.getCurrentMousePosition());
	}

	@Override
	public boolean mouseMoved(@NonNull ScreenInputProcessor state) {
		if (LOG_EVENTS) {
			log("mouseMoved", state);
		}
		// Children are visited in list order, and the first one whose mouseMoved returns true
		// wins. Every child visited before it that did not take the event gets mouseOut, so hover
		// state is never left on two children at once.
		ScreenPoint currentMouse = state.getCurrentMousePosition();
		// start by ensuring that the mouse is even over this parent
		ScreenArea parentArea = getMouseMovableInteractionAreaOnScreen();
		if (parentArea != null && parentArea.includes(currentMouse)) {
			startChildrenLoop();
			// loop over all children in order, until one takes the event
			for (ScreenInputElement e : children) {
				ScreenArea a = e.getMouseMovableInteractionAreaOnScreen();
				if (e.isVisibleOnScreen() && a != null && a.includes(currentMouse)) {
					if (e.mouseMoved(state)) {
						// just note the new element, and let it handle its own
						// state.
						if (lastMouseOverElement != null && lastMouseOverElement != e) {
							lastMouseOverElement.mouseOut(state);
						}
						lastMouseOverElement = e;
						// The loop must be closed before returning, otherwise every later call on
						// this collection would throw.
						endChildrenLoop();
						return true;
					} else {
						e.mouseOut(state);
					}
				} else {
					// tell all elements which are not in range.
					e.mouseOut(state);
				}
			}
			endChildrenLoop();
			// there are no children that it could be over
			if (lastMouseOverElement != null) {
				lastMouseOverElement.mouseOut(state);
			}
			lastMouseOverElement = null;
		} else {
			// The mouse is outside the parent area, or that area is null, so every child gets
			// mouseOut regardless of visibility.
			startChildrenLoop();
			for (ScreenInputElement e : children) {
				e.mouseOut(state);
			}
			endChildrenLoop();
		}
		return false;
	}

	@Override
	public void mouseOut(@NonNull ScreenInputProcessor state) {
		if (lastMouseOverElement != null) {
			lastMouseOverElement.mouseOut(state);
			lastMouseOverElement = null;
		}
	}

	/**
	 * Set by the first child that accepts a press and cleared by mouseUp. It is only assigned
	 * while null, so a second press before a release keeps the first target.
	 */
	private ScreenInputElement lastMouseDownElement = null;

	public @Nullable ScreenInputElement internalGetLastMouseDownElement() {
		return lastMouseDownElement;
	}

	@Override
	public boolean mousePressed(@NonNull ScreenInputProcessor state, @NonNull InputButton button) {
		if (LOG_EVENTS) {
			log("mousePressed", state);
		}
		// Press hit-testing uses getPositionOnScreen, unlike mouseMoved, which uses the
		// mouse-movable interaction area.
		boolean hasCapturedMousePress = false;
		// check all children, and see if this event should do
		// anything (if they are in the range that this event should work).
		ScreenPoint currentMouse = state.getCurrentMousePosition();
		startChildrenLoop();
		for (ScreenInputElement e : children) {
			ScreenArea a = e.getPositionOnScreen();
			if (a != null && e.isVisibleOnScreen() && a.includes(currentMouse)) {
				if (e.mousePressed(state, button)) {
					// capture the last down element
					if (lastMouseDownElement == null) {
						lastMouseDownElement = e;
					}
					hasCapturedMousePress = true;
					break;
				}
			}
		}
		// clear focus from an element whose parent is one of these children
		InteractiveElement focusElement = state.getElementWithFocus();
		if (focusElement != null && children.contains(focusElement.getParent())) {
			focusElement.getParent().removeFocus(state, focusElement);
			if (state.getElementWithFocus() == focusElement) {
				// A parent that does not actually drop focus is treated as a broken contract, not
				// ignored.
				throw new IllegalStateException(SafeStringFormatter.sf(
						"expected #removeFocus to remove focus, but the focus element is still %s: %s", focusElement,
						this));
			}
		}
		endChildrenLoop();
		return hasCapturedMousePress;
	}

	@Override
	public boolean mouseUp(@NonNull ScreenInputProcessor state, @NonNull InputButton button) {
		if (LOG_EVENTS) {
			log("mouseOut", state);
		}
		// Without a recorded press target, the release is broadcast as mouseOutUp to visible
		// children.
		if (lastMouseDownElement == null) {
			mouseOutUp(state, button);
			return false;
		}
		boolean foundMouseUp = false;
		startChildrenLoop();
		for (ScreenInputElement e : children) {
			ScreenArea a = e.getPositionOnScreen();
			if (e == lastMouseDownElement) {
				// The release counts as inside the pressed child if the mouse is within its area
				// extended by its drag extend target area. Otherwise the child only gets mouseUp
				// and no release.
				if (e.isVisibleOnScreen() && a != null
						&& a.includes(state.getCurrentMousePosition(), e.getMouseDragExtendTargetArea())) {
					foundMouseUp = e.mouseReleased(state, button);
				} else {
					foundMouseUp = e.mouseUp(state, button);
				}
			}
		}
		endChildrenLoop();
		// Always cleared, even when the pressed child is no longer in the list, in which case the
		// result is false.
		lastMouseDownElement = null;
		return foundMouseUp;
	}

	@Override
	public void mouseOutUp(@NonNull ScreenInputProcessor state, @NonNull InputButton button) {
		startChildrenLoop();
		for (ScreenInputElement e : children) {
			if (e.isVisibleOnScreen()) {
				e.mouseOutUp(state, button);
			}
		}
		endChildrenLoop();
	}

	@Override
	public boolean mouseReleased(@NonNull ScreenInputProcessor state, @NonNull InputButton button) {
		if (LOG_EVENTS) {
			log("mouseReleased", state);
		}
		startChildrenLoop();
		for (ScreenInputElement e : children) {
			ScreenArea a = e.getPositionOnScreen();
			if (e.isVisibleOnScreen() && a != null && a.includes(state.getCurrentMousePosition())
					&& e.mouseReleased(state, button)) {
				endChildrenLoop();
				return true;
			}
		}
		endChildrenLoop();
		return false;
	}

	@Override
	public boolean scrolled(@NonNull ScreenInputProcessor state, float amountX, float amountY) {
		// Unlike the other mouse handlers, scrolling is first gated on the parent's full screen
		// position.
		if (!getPositionOnScreen().includes(state.getCurrentMousePosition())) {
			return false;
		}
		startChildrenLoop();
		for (ScreenInputElement e : children) {
			ScreenArea a = e.getPositionOnScreen();
			if (e.isVisibleOnScreen() && a != null && a.includes(state.getCurrentMousePosition())
					&& e.scrolled(state, amountX, amountY)) {
				endChildrenLoop();
				return true;
			}
		}
		endChildrenLoop();
		return false;
	}

	/**
	 * Key and focus events are rejected because a children collection has no focus target of its
	 * own.
	 */
	@Override
	public boolean keyDown(@NonNull ScreenInputProcessor state, int keycode, @NonNull InteractiveElement target) {
		// you should NOT be delegating key events to a children object directly
		// they should be handled by the parent.
		throw new UnsupportedOperationException(SafeStringFormatter.stringFormat(
				"key events should go directly to the parent that can handle it, not a children collection"));
	}

	@Override
	public boolean keyUp(@NonNull ScreenInputProcessor state, int keycode, @NonNull InteractiveElement target) {
		// you should NOT be delegating key events to a children object directly
		// they should be handled by the parent.
		throw new UnsupportedOperationException(SafeStringFormatter.stringFormat(
				"key events should go directly to the parent that can handle it, not a children collection"));
	}

	@Override
	public boolean keyTyped(@NonNull ScreenInputProcessor state, char character, @NonNull InteractiveElement target) {
		// you should NOT be delegating key events to a children object directly
		// they should be handled by the parent.
		throw new UnsupportedOperationException(SafeStringFormatter.stringFormat(
				"key events should go directly to the parent that can handle it, not a children collection"));
	}

	@Override
	public void removeFocus(@NonNull ScreenInputProcessor state, @NonNull InteractiveElement focusElement) {
		// you should NOT be delegating focus events to a children object directly
		// they should be handled by the parent.
		throw new UnsupportedOperationException(SafeStringFormatter.stringFormat(
				"focus events should go directly to the parent that can handle it, not a children collection"));
	}

	@Override
	public boolean inputBehaviour(@NonNull ScreenInputProcessor state, @NonNull InputBehaviour behaviour) {
		if (LOG_EVENTS) {
			log("inputBehaviour", state);
		}
		// just pass to all visible children, and see whether any of them receive
		// the input.
		boolean foundInputBehaviour = false;
		startChildrenLoop();
		for (ScreenInputElement e : children) {
			// Only visible children are offered the behaviour, and the first one to accept it
			// stops the loop.
			if (e.isVisibleOnScreen())
				if (e.inputBehaviour(state, behaviour)) {
					foundInputBehaviour = true;
					break;
				}
		}
		endChildrenLoop();
		return foundInputBehaviour;
	}

	private static class IllegalChildrenException extends UnrecoverableRuntimeException {

		private static final long serialVersionUID = 1L;

		public IllegalChildrenException(String message) {
			super(message);
		}

	}

	public void remove(@NonNull ScreenInputElement child) {
		assertNotLoopingOverChildren();
		// Structural changes are allowed only on the main thread and never during a dispatch loop.
		OniAssetManager.assertOnMainThread("ScreenInputElementChildren is not thread-safe");
		boolean found = children.remove(child);
		// Removing a child that is not present is an unrecoverable error, not a no-op.
		if (!found) {
			throw new IllegalChildrenException(SafeStringFormatter.sf(
					"Could not remove %s from %s: was not present in %s", child, this, children));
		}
	}

	public void add(@NonNull ScreenInputElement child) {
		assertNotLoopingOverChildren();
		OniAssetManager.assertOnMainThread("ScreenInputElementChildren is not thread-safe");
		// Duplicates are rejected, so each child is dispatched to at most once per event.
		if (children.contains(child)) {
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat(
					"Cannot add %s to %s: already present in %s", child, this, children));
		}
		children.add(child);
	}

	@Deprecated
	public void unsafelyRemoveAllChildren() {
		assertNotLoopingOverChildren();
		OniAssetManager.assertOnMainThread("ScreenInputElementChildren is not thread-safe");
		children.clear();
	}

	@Override
	public boolean isVisibleOnScreen() {
		return parent.isVisibleOnScreen();
	}

	@Override
	public int count() {
		return children.size();
	}

	/**
	 * This object may not make sense to access directly.
	 */
	@Override
	public ScreenInputElement only() {
		throw new UnsupportedOperationException("cannot access children directly");
	}

	@Override
	public String toString() {
		return SafeStringFormatter.stringFormat("ScreenInputElementChildren [%s]", count());
	}

	/**
	 * This object may not make sense to access directly.
	 * 
	 * @deprecated
	 */
	@Override
	@Deprecated
	public boolean contains(ScreenInputElement obj) {
		return children.contains(obj);
	}

	@Override
	public @Nullable HasVisibleComponentParent getParent() {
		throw new UnsupportedOperationException("not implemented");
	}

	/**
	 * Must be called after a child's z-index changes, because the list order, and therefore which
	 * child wins an event, is fixed at sort time.
	 */
	public void resortByZIndex() {
		assertNotLoopingOverChildren();
		OniAssetManager.assertOnMainThread("can only modify children on main thread");
		children.resort();
	}

	/**
	 * Keeps the press and hover targets pointing at the replacement, so a pending release or
	 * mouseOut reaches the new element.
	 */
	public void childHasBeenReplaced(@NonNull ScreenInputElement before, @NonNull ScreenInputElement after) {
		if (lastMouseDownElement == before) {
			lastMouseDownElement = after;
		}
		if (lastMouseOverElement == before) {
			lastMouseOverElement = after;
		}
	}

	/**
	 * Debug rendering of the children's screen areas and z-indexes.
	 */
	public void render(UserInterfaceApplication game, BetterBatch batch) {
		batch.resetBlendFunction();
		OniAssetManager assetManager = game.requireAssetManager();
		// Green boxes mark visible children and red boxes hidden ones, each labelled with its
		// z-index; children without a screen area are skipped.
		startChildrenLoop();
		for (ScreenInputElement child : children) {
			final Color c;
			if (child.isVisibleOnScreen()) {
				c = Color.LIME;
			} else {
				c = Color.RED;
			}
			ScreenArea area = child.getPositionOnScreen();
			if (area != null) {
				batch.drawBox(assetManager, c, 1, area);
				int zIndex = ScreenInputElementSortedChildrenList.getZIndex(child);
				String label = SafeStringFormatter.sf("z:%s", zIndex);
				FontLayout font = game.getFontSmall();
				font.draw(batch, c, label, area.getBottomLeftPoint().toCanvasPoint(game));
			}
		}
		endChildrenLoop();
		return;
	}

}
