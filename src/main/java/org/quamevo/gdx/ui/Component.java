package org.quamevo.gdx.ui;

import com.badlogic.gdx.utils.Disposable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.PaddingSet;
import org.quamevo.gdx.graphics.BetterBatch;

/**
 * A UI component with a size, padding and a draw method.
 */
@NonNullByDefault
public abstract class Component extends VisibleComponent implements Disposable, DisposableHelperMethods {
	/**
	 * Get the UI component width (typically images, but could be labels or
	 * others); padding should be included.
	 * 
	 * @return the required width.
	 */
	public abstract int getWidth();

	/**
	 * Get the UI component height (typically images, but could be labels or
	 * others); padding should be included.
	 * 
	 * @return the required height.
	 */
	public abstract int getHeight();

	/**
	 * A new object each call, built from the current width and height.
	 */
	public DimensionInt getDimensions() {
		return new DimensionInt(getWidth(), getHeight());
	}

	/**
	 * Draw the UI component for the current time.
	 * 
	 * @param batch The batch draw call source.
	 * @param game The game object.
	 * @param comp The laid-out component, giving the screen area to draw in.
	 */
	public abstract void draw(BetterBatch batch, UserInterfaceApplication game,
			LayoutList.LayoutReadyForDraw comp);

	/**
	 * Starts with DEFAULT_PADDING on all four sides.
	 */
	private PaddingSet padding = PaddingSet.of(DEFAULT_PADDING);

	public PaddingSet getPadding() {
		return this.padding;
	}

	public void setPaddingX(int x) {
		// Sets left and right to x and keeps top and bottom; PaddingSet takes (top, bottom, left,
		// right).
		setPadding(new PaddingSet(this.padding.top, this.padding.bottom, x, x));
	}

	public void setPaddingY(int y) {
		setPadding(new PaddingSet(y, y, this.padding.left, this.padding.right));
	}

	public void setPadding(int padding) {
		setPadding(PaddingSet.of(padding));
	}

	public void setPadding(PaddingSet padding) {
		this.padding = padding;
	}

	/**
	 * Note the order: x applies to left and right, y to top and bottom, while the PaddingSet
	 * constructor takes vertical values first.
	 */
	public void setPadding(int x, int y) {
		setPadding(new PaddingSet(y, y, x, x));
	}

	public void setPadding(int top, int bottom, int left, int right) {
		setPadding(new PaddingSet(top, bottom, left, right));
	}

	public static final int DEFAULT_PADDING = 8;
}
