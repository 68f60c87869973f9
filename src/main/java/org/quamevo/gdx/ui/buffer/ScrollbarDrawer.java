package org.quamevo.gdx.ui.buffer;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.graphics.BetterBatch;

/**
 * Draws whatever scrollbar UI elements that you like, feel free to make a concrete implementation.
 */
@NonNullByDefault
public interface ScrollbarDrawer
{
	/**
	 * Called after the texture and its children are drawn. clipArea is null when there is no
	 * clipping.
	 */
	public void draw(BetterBatch batch, BufferedComponentScroller scroller, @Nullable ScreenArea clipArea);

	/**
	 * Null when no vertical scrollbar is shown for this scroller.
	 */
	@Nullable
	public ScrollbarDrawLocation getVerticalScrollbarLocation(BufferedComponentScroller scroller);

	/**
	 * The bounds of the draw area of a scrollbar.
	 */
	public static class ScrollbarDrawLocation
	{
		/**
		 * The whole scrollbar
		 */
		public final ScreenArea fullScrollbarArea;

		/**
		 * The scrollable area in the scrollbar.
		 */
		public final ScreenArea scrollableThingArea;

		/**
		 * The full area that is allowed to influence whether the user has hit the scroll bar.
		 */
		public final ScreenArea scrollbarInfluenceArea;

		public ScrollbarDrawLocation(final ScreenArea scrollbarInfluenceArea,
									final ScreenArea fullScrollbarArea,
									final ScreenArea scrollableThingArea)
		{
			this.scrollbarInfluenceArea = scrollbarInfluenceArea;
			this.fullScrollbarArea = fullScrollbarArea;
			this.scrollableThingArea = scrollableThingArea;
		}

	}
}
