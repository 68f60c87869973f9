/*
 * A base class for interactive buffered components that carry no underlying data. Its constructor
 * goes through the interactive superclass, which registers the component with the screen input
 * processor. It always reports its data as unchanged and has a fixed z-index of 0. Every data,
 * drawing and input hook throws UnsupportedOperationException, so subclasses that need any of them
 * must override it.
 */
package org.quamevo.gdx.ui.buffer;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.OffscreenCanvasPoint;
import org.quamevo.gdx.ui.cssbox.InteractiveElement;
import org.quamevo.gdx.ui.input.BlankScreenInputElement;
import org.quamevo.gdx.ui.input.InputButton;
import org.quamevo.gdx.ui.input.ScreenInputProcessor;

/**
 * Interactive component without underlying data; drawing and input callbacks are unsupported.
 */

@NonNullByDefault
public abstract class EmptyInteractiveComponent extends InteractiveBufferedComponent<EmptyData> implements BlankScreenInputElement{

	public EmptyInteractiveComponent(final UserInterfaceApplication game) {
		// The false is the superclass's isBlocking flag. The superclass constructor also adds this
		// object to the application's screen input processor, so every subclass instance is
		// registered as soon as it is constructed.
		super(game, false);
	}

	@Override
	public int getZIndex() {
		return 0;
	}

	@Override
	public boolean hasUnderlyingDataChanged() {
		// This is always false, which fits the data methods below: there is never a new data
		// version to copy, draw or mark as updated.
		return false;
	}

	@Override
	public void markUnderlyingDataAsUpdated(final EmptyData copy) {
		// There is no data to mark, so this throws whatever copy is passed.
		throw new UnsupportedOperationException();
	}

	@Override
	public EmptyData getImmutableCopyOfUnderlyingData() {
		throw new UnsupportedOperationException();
	}

	@Override
	public DrawCommandTask<EmptyData> createTaskForDrawCommands(final EmptyData underlyingData, final VirtualGLContext context) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getLabel() {
		// The label is the object's toString(). expectNonNull guards the nullness contract
		// declared by @NonNullByDefault.
		return NullUtils.expectNonNull(toString());
	}

	/**
	 * The superclass's final input wrappers call these protected hooks only after the component
	 * has a last draw area. The wrappers pass the mouse position already translated to canvas
	 * coordinates.
	 */
	@Override
	protected boolean mouseMoved(final ScreenInputProcessor state, final OffscreenCanvasPoint point) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected void mouseOut(final ScreenInputProcessor state, final OffscreenCanvasPoint canvasPoint) {
		throw new UnsupportedOperationException();
	}

	/**
	 * On the first press of a drag, the superclass calls dragStarted before this hook. In this
	 * class the exception is therefore thrown from dragStarted, and this method is not reached.
	 */
	@Override
	protected boolean mousePressed(final ScreenInputProcessor state, final InputButton button, final OffscreenCanvasPoint point) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected boolean mouseReleased(final ScreenInputProcessor state, final InputButton button, final OffscreenCanvasPoint point) {
		// The superclass calls dragFinished before this hook when the released button matches the
		// one that started the drag. In that case dragFinished throws first.
		throw new UnsupportedOperationException();
	}

	@Override
	protected boolean mouseUp(final ScreenInputProcessor state, final InputButton button, final OffscreenCanvasPoint point) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected boolean scrolled(final ScreenInputProcessor state, final float amountX, final float amountY, final OffscreenCanvasPoint point) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected void mouseOutUp(final ScreenInputProcessor state, final InputButton button, final OffscreenCanvasPoint point) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected boolean keyDown(final ScreenInputProcessor state, final int keycode, final InteractiveElement target, final OffscreenCanvasPoint point) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected boolean keyUp(final ScreenInputProcessor state, final int keycode, final InteractiveElement target, final OffscreenCanvasPoint point) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected boolean keyTyped(final ScreenInputProcessor state, final char character, final InteractiveElement target, final OffscreenCanvasPoint point) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected void removeFocus(final ScreenInputProcessor state, final InteractiveElement focusElement, final OffscreenCanvasPoint canvasPoint) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The superclass calls this from its mousePressed wrapper when no drag is in progress.
	 * Overriding mousePressed alone therefore still leaves a first press throwing here.
	 */
	@Override
	protected void dragStarted(final ScreenInputProcessor state, final InputButton button, final OffscreenCanvasPoint point) {
		throw new UnsupportedOperationException();		
	}

	@Override
	protected void dragFinished(final ScreenInputProcessor state, final InputButton button, final OffscreenCanvasPoint point) {
		throw new UnsupportedOperationException();
	}
}
