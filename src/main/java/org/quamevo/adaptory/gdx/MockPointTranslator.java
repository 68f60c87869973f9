/*
 * Implements PointTranslator and RenderedToScreen with fixed values: map position (10,10), 32 by
 * 32 tiles, the viewport size given to the constructor, and every area reported as on screen.
 */
package org.quamevo.adaptory.gdx;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint2F;

@NonNullByDefault
public class MockPointTranslator implements PointTranslator, RenderedToScreen {
	private final int viewportWidth;
	private final int viewportHeight;
	/**
	 * No method here changes center, so getMapPosition always returns (10,10).
	 */
	private WorldPoint2F center = new WorldPoint2F(10.0F, 10.0F);
	public MockPointTranslator(int viewportWidth, int viewportHeight) {
		this.viewportWidth = viewportWidth;
		this.viewportHeight = viewportHeight;
	}

	@Override
	public WorldPoint2F getMapPosition() {
		return center;
	}

	@Override
	public float getTileWidth() {
		return 32;
	}

	@Override
	public float getTileHeight() {
		return 32;
	}

	@Override
	public int getViewportWidth() {
		return viewportWidth;
	}

	@Override
	public int getViewportHeight() {
		return viewportHeight;
	}

	@Override
	public boolean onScreen(WorldArea2F other) {
		return true;
	}
}
