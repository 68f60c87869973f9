/*
 * A full-screen translucent black backdrop for a modal LayoutListWithAnimatedCssBox. It registers
 * itself with the game's screen input processor on construction and removes itself in dispose. Its
 * z index is derived from the parent's overall z index so that it sits just below the modal.
 * Nearly every mouse and key handler returns true, reporting the event as handled. Visibility
 * follows the parent, and the opacity can be changed after creation.
 */
package org.quamevo.gdx.ui.cssbox;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.mouse.MouseInputElement;
import org.quamevo.gdx.render.TextureAtlasLayer;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.LayoutList;
import org.quamevo.gdx.ui.ViewportResizeListener;
import org.quamevo.gdx.ui.input.InputBehaviour;
import org.quamevo.gdx.ui.input.InputButton;
import org.quamevo.gdx.ui.input.ScreenInputElement;
import org.quamevo.gdx.ui.input.ScreenInputProcessor;

/**
 * This is used to capture input when this component's {@link #inputBehaviour(ScreenInputProcessor, InputBehaviour)} 
 * is invoked. It prevents clicks below the parent modal from being registered.
 * 
 * We add the modalbackground BELOW our parent element in the children of the LayoutList.
 * AND add ourselves to the processor's list.
 * We will be rendered in the correct place in the correct order.
 * 
 * The parent modal's z index determines our position.
 */
@NonNullByDefault
public class ModalBackground extends Component implements MouseInputElement, ScreenInputElement, HasZIndex {

	/**
	 * This is the same processor the constructor registers with, and dispose needs it to
	 * unregister.
	 */
	private final ScreenInputProcessor processor;

	private final LayoutListWithAnimatedCssBox parent;

	/**
	 * Both sizes are filled in by the listener call in the constructor, so -1 is never seen after
	 * construction.
	 */
	private int lastViewportWidth = -1;

	private int lastViewportHeight = -1;

	private float backgroundOpacity;

	public ModalBackground(UserInterfaceApplication game, LayoutListWithAnimatedCssBox parent, float backgroundOpacity) {
		this.parent = parent;
		this.backgroundOpacity = backgroundOpacity;

		ViewportResizeListener vl = new ViewportResizeListener() {

			@Override
			public void onViewportResized(int viewportWidth, int viewportHeight) {
				lastViewportHeight = viewportHeight;
				lastViewportWidth = viewportWidth;
			}
		};
		// The listener is invoked once here to seed the size from the current viewport.
		vl.onViewportResized(game.getViewportWidth(), game.getViewportHeight());

		this.processor = game.getScreenInputProcessor();
		this.processor.addChild(this);
	}

	@Override
	public int getZIndex() {
		// The rank is one step below the parent's overall z index, so the backdrop sits directly
		// under the modal it belongs to. It also follows any override of getOverallZIndex.
		return HasZIndex.getNextZIndexRenderedBelow(parent.getOverallZIndex());
	}

	@Override
	public void dispose() {
		processor.removeChild(this);
	}

	@Override
	public int getWidth() {
		return lastViewportWidth;
	}

	@Override
	public int getHeight() {
		return lastViewportHeight;
	}

	@Override
	public void draw(BetterBatch batch, UserInterfaceApplication game, LayoutList.LayoutReadyForDraw comp) {
		boolean linearFilter = true;
		TextureRegion tex = game.getSharedTextureAtlas().getColourRegion(TextureAtlasLayer.UI, linearFilter);
		ScreenArea screenArea = game.getScreenArea();
		// Opacity is read on every draw, so a change from setBackgroundOpacity shows up on the
		// next frame. The default from the parent is 0.5.
		Color color = Color.BLACK.withOpacity(backgroundOpacity);
		batch.draw(tex,  screenArea, color);
		// The drawn area is kept for getPositionOnScreen, which returns null until the first draw.
		this.lastAreaOnScreen = screenArea;
	}

	@Override
	public boolean mouseOver(ScreenPoint point) {
		// do nothing; we have an explicit part for this.
		return true;
	}

	@Override
	public void mouseOut() {
		// do nothing at present.
	}

	@Override
	public boolean mouseDown(ScreenPoint point, int pointer, int button) {
		// A true result reports the press as handled, which stops it from reaching anything
		// beneath the modal. The other mouse, scroll and key handlers that return true work the
		// same way.
		return true;
	}

	@Override
	public void mouseUp() {
		// do nothing.
	}

	@Override
	public boolean mousePress(ScreenPoint point, int pointer, int button) {
		return true;
	}

	@Override
	public boolean mouseMoved(ScreenInputProcessor state) {
		return true;
	}

	@Override
	public void mouseOut(ScreenInputProcessor state) {
		// nothing.
	}

	@Override
	public boolean mousePressed(ScreenInputProcessor state, InputButton button) {
		return true;
	}

	@Override
	public boolean mouseReleased(ScreenInputProcessor state, InputButton button) {
		return true;
	}

	@Override
	public boolean mouseUp(ScreenInputProcessor state, InputButton button) {
		return true;
	}

	@Override
	public void mouseOutUp(ScreenInputProcessor state, InputButton button) {
		// nothing

	}

	@Override
	public boolean scrolled(ScreenInputProcessor state, float amountX, float amountY) {
		return true;
	}

	@Override
	public boolean keyDown(ScreenInputProcessor state, int keycode, InteractiveElement target) {
		// Key events are claimed too, whatever the target element is.
		return true;
	}

	@Override
	public boolean keyUp(ScreenInputProcessor state, int keycode, InteractiveElement target) {
		return true;
	}

	@Override
	public boolean keyTyped(ScreenInputProcessor state, char character, InteractiveElement target) {
		return true;
	}

	@Override
	public void removeFocus(ScreenInputProcessor state, InteractiveElement focusElement) {
		// do nothing
	}

	@Override
	public boolean inputBehaviour(ScreenInputProcessor state, InputBehaviour behaviour) {
		// Unlike the fixed handlers, whether a behaviour is captured depends on the behaviour
		// itself.
		return behaviour.isCapturedByModalBackground();
	}

	private @Nullable ScreenArea lastAreaOnScreen;

	@Override
	public @Nullable ScreenArea getPositionOnScreen() {
		return lastAreaOnScreen;
	}

	@Override
	public boolean isVisibleOnScreen() {
		// While the parent list is hidden, the backdrop reports itself as not visible even though
		// it stays registered.
		return parent.isVisible();
	}

	public float getBackgroundOpacity() {
		return backgroundOpacity;
	}

	/**
	 * LayoutListWithAnimatedCssBox calls this from updateModalBackgroundOpacity after each
	 * visibility change.
	 */
	public void setBackgroundOpacity(float backgroundOpacity) {
		this.backgroundOpacity = backgroundOpacity;
	}

}
