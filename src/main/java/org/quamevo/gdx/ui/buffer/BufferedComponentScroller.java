/*
 * Maps a component's offscreen buffer onto its screen area for the current scroll offset and clip,
 * and turns mouse wheel and vertical scrollbar input into changes of scrollY.
 * `calculateDrawParametersForScroll` stores the last draw parameter, draw area, clip and buffer
 * size. The input handlers do nothing until that stored state exists, and both the drag math and
 * the maximum scroll read it. The scroller adds itself to the application's screen input processor
 * when built and removes itself on dispose. A press sets the drag state (active flag, original
 * scrollY, drag anchor); release, mouse-up and reset clear it.
 */
package org.quamevo.gdx.ui.buffer;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Disposable;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.graphics.TextureDrawParameter;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.HasVisibleComponentParent;
import org.quamevo.gdx.ui.input.BlankScreenInputElement;
import org.quamevo.gdx.ui.input.InputBehaviour;
import org.quamevo.gdx.ui.input.InputButton;
import org.quamevo.gdx.ui.input.ScreenInputProcessor;

@NonNullByDefault
public class BufferedComponentScroller implements BlankScreenInputElement, Disposable, HasVisibleComponentParent {

	private static final GdxLog log = GdxLog.newLog(BufferedComponentScroller.class);
	/**
	 * Supplies the buffer's content bounds, the stretch flag, and the on-screen position and
	 * visibility that this scroller reports as its own.
	 */
	private final ScrollableBufferedTexture parent;
	private final UserInterfaceApplication game;

	private final ScrollbarDrawer scrollbarDrawer;

	private final ScreenInputProcessor processor;
	/**
	 * No input handler here changes scrollX; only the constructor, resetScroll and replaceState
	 * set it.
	 */
	public float scrollX;
	/**
	 * Counted in buffer pixels and kept between 0 and getMaximumScrollY by the wheel and drag
	 * handlers.
	 */
	public float scrollY;

	public BufferedComponentScroller(final UserInterfaceApplication game,
										final ScrollableBufferedTexture parent,
										final ScrollbarDrawer scrollbarDrawer) {
		this.game = game;
		this.parent = parent;
		this.scrollX = 0;
		this.scrollY = 0;
		this.scrollbarDrawer = scrollbarDrawer;
		this.processor = game.getScreenInputProcessor();
		// Registration happens here, so dispose must run to take this element out of the processor
		// again.
		processor.addChild(this);
	}

	private boolean alreadyDisposed = false;

	@Override
	public void dispose() {
		// Calling dispose a second time throws rather than removing the element twice.
		if(this.alreadyDisposed) {
			throw new IllegalStateException("already disposed");
		}
		processor.removeChild(this);
		this.alreadyDisposed = true;
	}

	@Override
	public @Nullable HasVisibleComponentParent getParent() {
		return this.parent;
	}

	/**
	 * These three fields and lastDrawParameter are null until the first draw calculation;
	 * afterwards they describe the most recent frame.
	 */
	public @Nullable ScreenArea lastDrawArea = null;
	public @Nullable ScreenArea lastClipArea = null;
	public @Nullable DimensionInt lastBufferSize = null;

	public @Nullable TextureDrawParameter lastDrawParameter = null;

	/**
	 * Sentinel stored in originalScrollY to mean no drag has been started.
	 */
	public static final float NOT_SCROLLED = -1;

	public TextureDrawParameter calculateDrawParametersForScroll(final ScreenArea screenArea,
																 final @Nullable ScreenArea clipArea,
																 final float parentScrollXSum,
																 final float parentScrollYSum) {
		DimensionInt bufferSize = parent.getDrawResult().getContentBounds();
		boolean smallBufferStretchedOverSmallArea =
				parent.shouldSmallBufferBeStretchedOverDrawArea();
		TextureDrawParameter param = internalCalculateDrawParametersForScroll(screenArea,
																			  clipArea,
																			  bufferSize,
																			  this.scrollX,
																			  this.scrollY,
																			  smallBufferStretchedOverSmallArea);
		// These values are cached together, so a non-null lastDrawParameter implies lastDrawArea
		// and lastBufferSize are set as well.
		lastDrawParameter = param;
		lastDrawArea = screenArea;
		lastClipArea = clipArea;
		lastBufferSize = bufferSize;
		return param;
	}

	public static TextureDrawParameter internalCalculateDrawParametersForScroll(final ScreenArea screenArea,
																				 final @Nullable ScreenArea clipArea,
																				 final DimensionInt bufferSize,
																				 final float scrollX,
																				 final float scrollY,
																				 final boolean stretchBufferIfNecessary) {
		TextureDrawParameter param = new TextureDrawParameter();
		param.flipX = false;
		// The buffer is drawn flipped vertically, which is why srcY below is counted from the
		// opposite end of the buffer.
		param.flipY = true;
		// If the buffer is wider than the area, the source is an area-wide window starting at
		// scrollX; otherwise the whole buffer is drawn, at its own width or stretched to the area.
		if(bufferSize.width > screenArea.width) {
			param.x = screenArea.x;
			param.width = screenArea.width;
			float actualScrollX = 0 + scrollX;
			param.srcX = (int) actualScrollX;
			param.srcWidth = screenArea.width;
		} else {
			param.x = screenArea.x;
			param.width = stretchBufferIfNecessary ? screenArea.width : bufferSize.width;
			param.srcX = 0;
			param.srcWidth = bufferSize.width;
		}
		if(bufferSize.height > screenArea.height) {
			param.y = screenArea.y;
			param.height = screenArea.height;
			// Example: buffer height 1000, area height 300, scrollY 0 gives srcY 700; scrollY 700
			// gives srcY 0.
			float actualScrollY = 0 + bufferSize.height - screenArea.height - scrollY;
			param.srcY = (int) actualScrollY;
			param.srcHeight = screenArea.height;
			// Only a buffer taller than its area gets this flag, and `scrolled` ignores the wheel
			// when it is false.
			param.verticalScrollBar = true;
		} else {
			param.y = screenArea.y;
			param.height = stretchBufferIfNecessary ? screenArea.height : bufferSize.height;
			param.srcY = 0;
			param.srcHeight = bufferSize.height;
			param.verticalScrollBar = false;
		}
		// With a clip area, the target and source rectangles are each cut to the clip; the clip is
		// first translated into buffer coordinates using the same scroll and stretch inputs.
		if(clipArea != null) {
			ScreenArea targetArea = new ScreenArea(param.x, param.y, param.width, param.height);
			ScreenArea targetAreaClipped = targetArea.clip(clipArea);
			OffscreenCanvasArea sourceArea = new OffscreenCanvasArea(param.srcX, param.srcY,
					param.srcWidth, param.srcHeight);
			OffscreenCanvasArea sourceAreaClip = clipArea.translate(targetArea, bufferSize,
				scrollX, scrollY, stretchBufferIfNecessary);
			OffscreenCanvasArea sourceAreaClipped = sourceArea.clip(sourceAreaClip);
			// If there is no overlap, the source shrinks to a zero-sized region instead of leaving
			// stale coordinates.
			if(sourceAreaClipped == null) {
				param.srcX = 0;
				param.srcY = 0;
				param.srcWidth = 0;
				param.srcHeight = 0;
			} else {
				param.srcX = (int) sourceAreaClipped.x;
				param.srcY = (int) sourceAreaClipped.y;
				param.srcWidth = (int) sourceAreaClipped.width;
				param.srcHeight = (int) sourceAreaClipped.height;
			}
			// If the target lies fully outside the clip, it becomes a zero-sized rectangle at 0,0.
			if(targetAreaClipped == null) {
				param.x = 0;
				param.y = 0;
				param.width = 0;
				param.height = 0;
			} else {
				param.x = targetAreaClipped.x;
				param.y = targetAreaClipped.y;
				param.width = targetAreaClipped.width;
				param.height = targetAreaClipped.height;
			}
		}
		return param;
	}

	public void possiblyDrawScrollBars(final BetterBatch batch,
										final @Nullable ScreenArea clipArea) {
		scrollbarDrawer.draw(batch, this, clipArea);
	}

	@Override
	public @Nullable ScreenArea getPositionOnScreen() {
		return parent.getPositionOnScreen();
	}

	@Override
	public boolean isVisibleOnScreen() {
		return parent.isVisibleOnScreen();
	}

	@Override
	public boolean scrolled(final ScreenInputProcessor state, final float amountX, final float amountY) {
		TextureDrawParameter param = lastDrawParameter;
		// Before the first draw calculation there is nothing to scroll, so the event is not
		// captured.
		if(param == null) return false;
		boolean capturedScroll = false;
		if(param.verticalScrollBar) {
			float maximumScrollY = getMaximumScrollY();
			// Example: amountY 1 with no prefs moves 10 buffer pixels, clamped to [0, max].
			scrollY = MathUtils.clamp(scrollY + (amountY * getScrollYMultiplier()), 0, maximumScrollY);
			capturedScroll = true;
		}
		return capturedScroll;
	}

	private float getScrollYMultiplier() {
		@Nullable RequiringPrefs prefs = RequiringPrefs.possiblyGetInstance(game);
		// The base step is 10 buffer pixels per wheel unit, multiplied by the stored preference
		// when prefs are available.
		float multiplierY = 10;
		if(prefs != null) {
			multiplierY *= prefs.get(RequiringPrefs.PreferenceKeyFloat.SCROLL_Y_MULTIPLIER);
		}
		return multiplierY;
	}

	@Override
	public boolean mouseMoved(final ScreenInputProcessor state) {
		return mouseMoving(state);
	}

	@Override
	public void mouseOut(final ScreenInputProcessor state) {
		// Runs the same hover and drag update as a move; the result is ignored because this
		// callback returns nothing.
		mouseMoving(state);
	}

	private boolean mouseMoving(final ScreenInputProcessor state) {
		TextureDrawParameter param = lastDrawParameter;
		if(param == null) return false;
		ScreenPoint point = state.getCurrentMousePosition();
		// Safe to require here because lastDrawArea is set together with lastDrawParameter.
		mouseOverComponent = requireLastDrawArea().includes(point);
		ScrollbarDrawer.ScrollbarDrawLocation vertical = scrollbarDrawer.getVerticalScrollbarLocation(this);
		if(vertical != null) {
			mouseOverVerticalScrollThing = vertical.scrollableThingArea.includes(point);
			mouseOverVerticalScrollbar = vertical.fullScrollbarArea.includes(point);
			// While a drag is active, pointer positions inside the influence area drive scrollY;
			// positions outside it restore originalScrollY but keep the drag active.
			if(activeVerticalScrollbar) {
				if(vertical.scrollbarInfluenceArea.includes(point)) {
					applyVerticalMouseDrag(point, vertical);
					return true;
				} else {
					// the mouse left the scrollbar's influence area, so show the original scroll position again
					this.scrollY = originalScrollY;
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean mousePressed(final ScreenInputProcessor state, final InputButton button) {
		TextureDrawParameter param = lastDrawParameter;
		if(param == null) return false;
		ScreenPoint point = state.getCurrentMousePosition();
		ScrollbarDrawer.ScrollbarDrawLocation vertical = scrollbarDrawer.getVerticalScrollbarLocation(this);
		if(vertical != null) {
			// Once a drag is active, a further press only updates the position.
			if(this.activeVerticalScrollbar) {
				return mouseMoving(state); // just go there
			} else if(vertical.scrollableThingArea.includes(point)) {
				this.activeVerticalScrollbar = true;
				this.originalScrollY = scrollY;
				this.scrollbarDragStartedAt = point.copy();
				this.scrollbarAreaAtStartOfDrag = vertical.fullScrollbarArea;
				return mouseMoving(state); // just go there
			} else if(vertical.fullScrollbarArea.includes(point)) {
				this.activeVerticalScrollbar = true;
				this.originalScrollY = scrollY;
				this.scrollbarDragStartedAt = vertical.scrollableThingArea.getCenterPoint();
				this.scrollbarAreaAtStartOfDrag = vertical.fullScrollbarArea;
				return mouseMoving(state); // just go there
			}
		}
		return false;
	}

	private void applyVerticalMouseDrag(final ScreenPoint point,
										final ScrollbarDrawer.ScrollbarDrawLocation vertical) {
		// Example: buffer height 1000 over a draw area of 250 gives 4 buffer pixels per screen
		// pixel, so a 10 pixel move adds 40 to originalScrollY before clamping.
		int pixelsMoved = point.y - NullUtils.requireNonNull(this.scrollbarDragStartedAt).y;
		DimensionInt bufferSize = NullUtils.requireNonNull(lastBufferSize);
		ScreenArea drawArea = NullUtils.requireNonNull(lastDrawArea);
		float bufferPixelsPerScreenPixel = (float) bufferSize.height / drawArea.height;
		float bufferPixelsMoved = (float) pixelsMoved * bufferPixelsPerScreenPixel;
		this.scrollY = MathUtils.clamp(originalScrollY + bufferPixelsMoved,
				0, getMaximumScrollY());
	}

	private void cancelVerticalDrag() {
		// With no drag in progress, originalScrollY holds NOT_SCROLLED, so scrollY is set to 0.
		if(this.originalScrollY == NOT_SCROLLED) {
			this.scrollY = 0;
		} else {
			this.scrollY = originalScrollY;
		}
		resetVerticalScroll();
	}

	private void resetVerticalScroll() {
		// Clears only the drag state; scrollY keeps whatever value the drag left.
		this.originalScrollY = NOT_SCROLLED;
		this.activeVerticalScrollbar = false;
		this.scrollbarDragStartedAt = null;
		this.scrollbarAreaAtStartOfDrag = null;
	}

	protected void resetScroll() {
		this.scrollX = 0;
		this.scrollY = 0;
		resetVerticalScroll();
	}

	@Override
	public boolean mouseReleased(final ScreenInputProcessor state, final InputButton button) {
		TextureDrawParameter param = lastDrawParameter;
		if(param == null) return false;
		ScreenPoint point = state.getCurrentMousePosition();
		ScrollbarDrawer.ScrollbarDrawLocation vertical = scrollbarDrawer.getVerticalScrollbarLocation(this);
		// Releasing inside the influence area keeps the dragged position; releasing anywhere else
		// goes through cancelVerticalDrag.
		if(vertical != null && vertical.scrollbarInfluenceArea.includes(point)) {
			resetVerticalScroll();
			return true;
		} else {
			// released outside the scrollbar's influence area: cancel this drag and reset the view
			cancelVerticalDrag();
			return false;
		}
	}

	@Override
	public boolean mouseUp(final ScreenInputProcessor state, final InputButton button) {
		// Every mouse-up runs cancelVerticalDrag and reports the event as not handled.
		this.cancelVerticalDrag();
		return false;
	}

	@Override
	public void mouseOutUp(@NonNull final ScreenInputProcessor state, @NonNull final InputButton button) {
		// do nothing
	}

	@Override
	public boolean inputBehaviour(@NonNull final ScreenInputProcessor state,
								  @NonNull final InputBehaviour behaviour) {
		return false;
	}

	/**
	 * Horizontal scrolling is not supported here, so the maximum is always 0.
	 */
	public float getMaximumScrollX() {
		return 0;
	}

	/**
	 * Throws before the first draw calculation. Example: buffer height 1000 in an area of 250
	 * gives 750; a buffer that fits gives 0.
	 */
	public float getMaximumScrollY() {
		DimensionInt bufferSize = NullUtils.requireNonNull(lastBufferSize);
		ScreenArea drawArea = NullUtils.requireNonNull(lastDrawArea);
		return Math.max(0, bufferSize.height - drawArea.height);
	}

	private @Nullable ScreenPoint scrollbarDragStartedAt = null;
	private @Nullable ScreenArea scrollbarAreaAtStartOfDrag = null;

	public ScreenArea requireLastDrawArea() {
		return NullUtils.requireNonNull("lastDrawArea", lastDrawArea);
	}

	public DimensionInt requireLastBufferSize() {
		return NullUtils.requireNonNull("lastBufferSize", lastBufferSize);
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("BufferedComponentScroller[parent=%s lastBufferSize=%s lastDrawArea=%s]",
			parent, lastBufferSize, lastDrawArea);
	}

	/**
	 * Hover and drag flags, updated by mouseMoving and the press and release handlers.
	 */
	public boolean mouseOverComponent = false;
	public boolean mouseOverVerticalScrollbar = false;
	public boolean mouseOverVerticalScrollThing = false;
	public boolean activeVerticalScrollbar = false;
	public float originalScrollY = BufferedComponentScroller.NOT_SCROLLED;

	/**
	 * Copies scroll and drag state but not the cached draw values, so the new scroller ignores
	 * input until its next draw calculation; the processor is then told to swap `other` for this
	 * one.
	 */
	public void replaceState(final ScreenInputProcessor processor, final BufferedComponentScroller other) {
		this.scrollX = other.scrollX;
		this.scrollY = other.scrollY;
		this.mouseOverComponent = other.mouseOverComponent;
		this.mouseOverVerticalScrollbar = other.mouseOverVerticalScrollbar;
		this.mouseOverVerticalScrollThing = other.mouseOverVerticalScrollThing;
		this.activeVerticalScrollbar = other.activeVerticalScrollbar;
		this.scrollbarDragStartedAt = other.scrollbarDragStartedAt;
		this.scrollbarAreaAtStartOfDrag = other.scrollbarAreaAtStartOfDrag;
		this.originalScrollY = other.originalScrollY;
		processor.childHasBeenReplaced(other, this);
	}

}
