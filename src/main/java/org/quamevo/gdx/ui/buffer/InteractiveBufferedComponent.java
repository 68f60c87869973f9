/*
 * A base class for buffered components that receive screen input. The constructor adds the
 * component to the application's ScreenInputProcessor, and dispose removes it. Each public input
 * callback is final: it returns false, or does nothing, until the component has a last draw area.
 * Otherwise it translates the current mouse position into canvas coordinates and forwards it to a
 * protected abstract hook. Press and release also track one drag at a time, calling dragStarted or
 * dragFinished before the matching press or release hook. This drag state is plain fields with no
 * synchronization.
 */
package org.quamevo.gdx.ui.buffer;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.OffscreenCanvasPoint;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.ui.cssbox.InteractiveElement;
import org.quamevo.gdx.ui.input.InputButton;
import org.quamevo.gdx.ui.input.ScreenInputElement;
import org.quamevo.gdx.ui.input.ScreenInputProcessor;

@NonNullByDefault
public abstract class InteractiveBufferedComponent<D extends DataSourceWithDynamicComponentSize> extends BufferedComponentWithDynamicSize<D> implements ScreenInputElement {
	private final UserInterfaceApplication game;

	/**
	 * The processor is captured once, so dispose removes the component from the same processor it
	 * was added to.
	 */
	private final ScreenInputProcessor processor;

	public InteractiveBufferedComponent(final UserInterfaceApplication game, final boolean isBlocking) {
		super(game, isBlocking);
		this.game = game;
		this.processor = game.getScreenInputProcessor();

		// Registration happens inside this constructor, before any subclass constructor body runs.
		// Subclass fields are therefore still unset at this point.
		processor.addChild(this);
	}

	@Override
	public void dispose() {
		// The component is unregistered first, so no further input is routed to it while the
		// superclass disposes.
		processor.removeChild(this);
		super.dispose();
	}

	@Override
	public @Nullable ScreenArea getPositionOnScreen() {
		// The screen position is the last draw area, which is null until the component has been
		// drawn.
		return getLastDrawArea();
	}

	@Override
	public boolean isVisibleOnScreen() {
		return isVisible();
	}

	/**
	 * A drag is in progress exactly when this is non-null. It is always set and cleared together
	 * with dragStartedButton.
	 */
	private @Nullable OffscreenCanvasPoint dragStartedAt = null;
	private @Nullable InputButton dragStartedButton = null;

	public boolean isDragging() {
		return dragStartedAt != null;
	}

	protected @Nullable OffscreenCanvasPoint getDragStartedAt() {
		return dragStartedAt;
	}

	protected OffscreenCanvasPoint requireDragStartedAt() {
		// Throws with "drag not started" when no drag is in progress. Use this only from hooks
		// that run during a drag.
		return NullUtils.requireNonNull("drag not started", getDragStartedAt());
	}

	protected @Nullable InputButton getDragStartedButton() {
		return dragStartedButton;
	}

	protected InputButton requireDragStartedButton() {
		return NullUtils.requireNonNull("drag not started", getDragStartedButton());
	}

	@Override
	public final boolean mouseMoved(final ScreenInputProcessor state) {
		// Until a draw area exists, there is no area to map screen coordinates into, so the event
		// is reported as not handled.
		if (!hasLastDrawArea()) {
			return false;
		}
		final OffscreenCanvasPoint canvasPoint = translate(state.getCurrentMousePosition());
		return mouseMoved(state, canvasPoint);
	}
	protected abstract boolean mouseMoved(ScreenInputProcessor state, OffscreenCanvasPoint point);

	@Override
	public final void mouseOut(final ScreenInputProcessor state) {
		if (!hasLastDrawArea()) {
			return;
		}
		final OffscreenCanvasPoint canvasPoint = translate(state.getCurrentMousePosition());
		mouseOut(state, canvasPoint);
	}
	protected abstract void mouseOut(ScreenInputProcessor state, OffscreenCanvasPoint canvasPoint);

	@Override
	public final boolean mousePressed(final ScreenInputProcessor state, final InputButton button) {
		if (!hasLastDrawArea()) {
			return false;
		}
		final OffscreenCanvasPoint canvasPoint = translate(state.getCurrentMousePosition());
		// Only the first press starts a drag. Pressing a second button mid-drag keeps the original
		// point and button, but mousePressed is still called for it.
		if (dragStartedAt == null) {
			dragStartedAt = canvasPoint;
			dragStartedButton = button;
			dragStarted(state, button, canvasPoint);
		}
		return mousePressed(state, button, canvasPoint);
	}
	protected abstract void dragStarted(ScreenInputProcessor state, InputButton button, OffscreenCanvasPoint point);
	protected abstract boolean mousePressed(ScreenInputProcessor state, InputButton button, OffscreenCanvasPoint point);

	@Override
	public final boolean mouseReleased(final ScreenInputProcessor state, final InputButton button) {
		if (!hasLastDrawArea()) {
			return false;
		}
		final OffscreenCanvasPoint canvasPoint = translate(state.getCurrentMousePosition());
		// A drag ends only when the released button equals the one that started it. For example, a
		// drag begun with the left button survives a right-button release, though mouseReleased
		// still runs.
		if (dragStartedAt != null) {
			if (NullUtils.expectConcurrentNonNull("component does not support multiple threads calling #mouseX()", dragStartedButton).equals(button)) {
				// The fields are cleared before dragFinished, so inside that hook isDragging() is
				// already false.
				dragStartedAt = null;
				dragStartedButton = null;
				dragFinished(state, button, canvasPoint);
			}
		}
		return mouseReleased(state, button, canvasPoint);
	}
	protected abstract void dragFinished(ScreenInputProcessor state, InputButton button, OffscreenCanvasPoint point);
	protected abstract boolean mouseReleased(ScreenInputProcessor state, InputButton button, OffscreenCanvasPoint point);

	@Override
	public final boolean mouseUp(final ScreenInputProcessor state, final InputButton button) {
		if (!hasLastDrawArea()) {
			return false;
		}
		final OffscreenCanvasPoint canvasPoint = translate(state.getCurrentMousePosition());
		return mouseUp(state, button, canvasPoint);
	}
	protected abstract boolean mouseUp(ScreenInputProcessor state, InputButton button, OffscreenCanvasPoint point);

	@Override
	public final void mouseOutUp(final ScreenInputProcessor state, final InputButton button) {
		if (!hasLastDrawArea()) {
			return;
		}
		final OffscreenCanvasPoint canvasPoint = translate(state.getCurrentMousePosition());
		mouseOutUp(state, button, canvasPoint);
	}
	protected abstract void mouseOutUp(ScreenInputProcessor state, InputButton button, OffscreenCanvasPoint point);

	@Override
	public final boolean scrolled(final ScreenInputProcessor state, final float amountX, final float amountY) {
		if (!hasLastDrawArea()) {
			return false;
		}
		final OffscreenCanvasPoint canvasPoint = translate(state.getCurrentMousePosition());
		return scrolled(state, amountX, amountY, canvasPoint);
	}
	protected abstract boolean scrolled(ScreenInputProcessor state, float amountX, float amountY, OffscreenCanvasPoint point);

	@Override
	public final boolean keyDown(final ScreenInputProcessor state, final int keycode, final InteractiveElement target) {
		// Key events are also dropped before the first draw. They carry the current mouse position
		// in canvas coordinates along with the target element.
		if (!hasLastDrawArea()) {
			return false;
		}
		final OffscreenCanvasPoint canvasPoint = translate(state.getCurrentMousePosition());
		return keyDown(state, keycode, target, canvasPoint);
	}
	protected abstract boolean keyDown(ScreenInputProcessor state, int keycode, InteractiveElement target, OffscreenCanvasPoint point);

	@Override
	public final boolean keyUp(final ScreenInputProcessor state, final int keycode, final InteractiveElement target) {
		if (!hasLastDrawArea()) {
			return false;
		}
		final OffscreenCanvasPoint canvasPoint = translate(state.getCurrentMousePosition());
		return keyUp(state, keycode, target, canvasPoint);
	}
	protected abstract boolean keyUp(ScreenInputProcessor state, int keycode, InteractiveElement target, OffscreenCanvasPoint point);

	@Override
	public final boolean keyTyped(final ScreenInputProcessor state, final char character, final InteractiveElement target) {
		if (!hasLastDrawArea()) {
			return false;
		}
		final OffscreenCanvasPoint canvasPoint = translate(state.getCurrentMousePosition());
		return keyTyped(state, character, target, canvasPoint);
	}
	protected abstract boolean keyTyped(ScreenInputProcessor state, char character, InteractiveElement target, OffscreenCanvasPoint point);

	@Override
	public final void removeFocus(final ScreenInputProcessor state, final InteractiveElement focusElement) {
		if (!hasLastDrawArea()) {
			return;
		}
		final OffscreenCanvasPoint canvasPoint = translate(state.getCurrentMousePosition());
		removeFocus(state, focusElement, canvasPoint);
	}
	protected abstract void removeFocus(ScreenInputProcessor state, InteractiveElement focusElement, OffscreenCanvasPoint canvasPoint);
}
