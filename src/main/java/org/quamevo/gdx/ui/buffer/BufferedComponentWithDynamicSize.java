/*
 * A buffered component that reports its width and height from the size its data source calculates
 * after each completed render. Before the first render, it falls back to a default size scaled by
 * the UI scaling factor.
 */
package org.quamevo.gdx.ui.buffer;

import com.badlogic.gdx.math.MathUtils;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.gdx.app.ScalableUserInterfaceApplication;
import org.quamevo.gdx.app.UserInterfaceApplication;

@NonNullByDefault
public abstract class BufferedComponentWithDynamicSize<D extends DataSourceWithDynamicComponentSize>
		extends BufferedComponent<D> {

	private final UserInterfaceApplication game;

	public static final int INITIAL_BUFFER_WIDTH = 280;
	public static final int INITIAL_BUFFER_HEIGHT = 400;

	public BufferedComponentWithDynamicSize(final UserInterfaceApplication game,
												final boolean isBlocking) {
		super(game, isBlocking);
		this.game = game;
	}

	public static DimensionInt getDefaultComponentSize(final ScalableUserInterfaceApplication scale) {
		// Example: with a scaling factor of 1.5 the width is ceil(420) = 420 and the height is
		// ceil(900) = 900, because the height is based on 600.
		int width = MathUtils.ceil((INITIAL_BUFFER_WIDTH * scale.getUserInterfaceScalingFactor()));
		int height = MathUtils.ceil((600 * scale.getUserInterfaceScalingFactor()));
		return new DimensionInt(width, height);
	}

	/**
	 * Stays null until a render completes, so getWidth and getHeight return the scaled default
	 * until then.
	 */
	private @Nullable DimensionInt lastCapturedComponentSize = null;

	public DimensionInt getLastComponentSize() {
		DimensionInt lastSize = lastCapturedComponentSize;
		if(lastSize == null) {
			return getDefaultComponentSize(this.game);
		}
		return lastSize;
	}

	@Override
	public int getWidth() {
		DimensionInt size = getLastComponentSize();
		return size.width;
	}

	@Override
	public int getHeight() {
		DimensionInt size = getLastComponentSize();
		return size.height;
	}

	public boolean hasLastCapturedComponentSize() {
		return lastCapturedComponentSize != null;
	}

	@Override
	public void afterCompletedTaskAndBufferedTextureRender(final D data,
														   final ScrollableBufferedTexture texture) {
		// The superclass handling runs first; the new size is then taken from the content bounds
		// of the texture that was just rendered.
		super.afterCompletedTaskAndBufferedTextureRender(data, texture);
		DimensionInt bufferSize = texture.getDrawResult().getContentBounds();
		lastCapturedComponentSize = data.getCalculatedComponentSize(this.game, bufferSize);
	}

}
