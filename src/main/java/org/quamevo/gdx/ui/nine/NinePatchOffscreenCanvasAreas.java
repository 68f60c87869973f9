/*
 * Builds nine-patch regions in offscreen canvas coordinates and turns them into queued draw
 * commands. The base class computes the draw and texture areas and calls createArea for each draw
 * area, which here makes an OffscreenCanvasArea. The nested result class takes the texture size
 * from the patch settings and queues one texture-region command per region that has a size.
 */
package org.quamevo.gdx.ui.nine;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.ui.buffer.DrawTextureRegionCommand;
import org.quamevo.gdx.ui.cssbox.OniGameBoxRenderer;

@NonNullByDefault
public class NinePatchOffscreenCanvasAreas extends AbstractNinePatchCanvasAreas<OffscreenCanvasArea> {
	/**
	 * With a scale of 1, each stretch size in texture pixels becomes the same number of draw
	 * units.
	 */
	private static final float UNSCALED_BACKGROUND_PATCH_SCALE = 1;

	@Override
	protected OffscreenCanvasArea createArea(float x, float y, float width, float height) {
		return new OffscreenCanvasArea(x, y, width, height);
	}

	public NinePatchOffscreenCanvasAreas(OffscreenCanvasArea drawArea, NinePatchSettings patch, int textureWidth, int textureHeight, float scalePercent) {
		super(drawArea, patch, textureWidth, textureHeight, scalePercent);
	}
	public NinePatchOffscreenCanvasAreas(OffscreenCanvasArea drawArea, NinePatchSettings patch, int textureWidth, int textureHeight) {
		this(drawArea, patch, textureWidth, textureHeight, UNSCALED_BACKGROUND_PATCH_SCALE);
	}
	
	public static class NinePatchOffscreenDrawResult extends NinePatchOffscreenCanvasAreas {
		private final OffscreenCanvasArea originalArea;
		private final OniFilename filename;
		
		public NinePatchOffscreenDrawResult(OffscreenCanvasArea area, NinePatchSettings patch, OniFilename filename, float scalePercent) {
			// The patch's own width and height serve as the texture size, so the settings must
			// describe the whole image file.
			super(area, patch, patch.width, patch.height, scalePercent);
			this.originalArea = area;
			this.filename = filename;
		}
		
		public void draw(OniGameBoxRenderer renderer) {
			// Every region is drawn with linear filtering.
			final boolean linearFilter = true;
			// An area with no size queues nothing at all.
			if (isNotEmpty(originalArea)) {
				// Zero-size regions are skipped. When the stretch sizes do not fit the texture,
				// all border regions are zero and only the center command, covering the whole
				// area, is queued.
				if (isNotEmpty(topLeftDraw)) {
					renderer.addDrawCommand(new DrawTextureRegionCommand(topLeftDraw, filename, topLeftTexture, linearFilter));
				}
				if (isNotEmpty(topDraw)) {
					renderer.addDrawCommand(new DrawTextureRegionCommand(topDraw, filename, topTexture, linearFilter));
				}
				if (isNotEmpty(topRightDraw)) {
					renderer.addDrawCommand(new DrawTextureRegionCommand(topRightDraw, filename, topRightTexture, linearFilter));
				}
	
				if (isNotEmpty(leftDraw)) {
					renderer.addDrawCommand(new DrawTextureRegionCommand(leftDraw, filename, leftTexture, linearFilter));
				}
				if (isNotEmpty(centerDraw)) {
					renderer.addDrawCommand(new DrawTextureRegionCommand(centerDraw, filename, centerTexture, linearFilter));
				}
				if (isNotEmpty(rightDraw)) {
					renderer.addDrawCommand(new DrawTextureRegionCommand(rightDraw, filename, rightTexture, linearFilter));
				}
	
				if (isNotEmpty(bottomLeftDraw)) {
					renderer.addDrawCommand(new DrawTextureRegionCommand(bottomLeftDraw, filename, bottomLeftTexture, linearFilter));
				}
				if (isNotEmpty(bottomDraw)) {
					renderer.addDrawCommand(new DrawTextureRegionCommand(bottomDraw, filename, bottomTexture, linearFilter));
				}
				if (isNotEmpty(bottomRightDraw)) {
					renderer.addDrawCommand(new DrawTextureRegionCommand(bottomRightDraw, filename, bottomRightTexture, linearFilter));
				}
			}
		}

		/**
		 * Both sizes must be positive. A negative size can occur: an area 10 wide with left and
		 * right stretches of 8 at scale 1 gives a center width of 10 − 8 − 8 = −6, and that region
		 * is skipped.
		 */
		private static boolean isNotEmpty(OffscreenCanvasArea area) {
			return area.getWidth() > 0 && area.getHeight() > 0;
		}
	}
}
