package org.quamevo.gdx.ui.nine;

import com.badlogic.gdx.graphics.Texture;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.graphics.GdxGraphicsHelper;

/**
 * To draw the 9-patch, we need to get Canvas geometry coordinates for each of the patch positions
 *
 * There are 9 sections assigned to Canvas geometry objects
 *    * 4 fixed-width and fixed-height 'corner' sections - draw without modifications
 *    * 4 stretched center sections
 *      * 2 stretch along width - draw with corrected width
 *      * 2 stretch along height - draw with corrected height
 *    * 1 stretch along both width and height - draw with corrected height and corrected width
 *
 */
@NonNullByDefault
public class NinePatchOnscreenCanvasAreas extends AbstractNinePatchCanvasAreas<CanvasArea> {
	private static final float UNSCALED_BACKGROUND_PATCH_SCALE = 1;

	@Override
	protected CanvasArea createArea(float x, float y, float width, float height) {
		return new CanvasArea(x, y, width, height);
	}

	public NinePatchOnscreenCanvasAreas(CanvasArea drawArea, NinePatchSettings patch, int textureWidth, int textureHeight, float scalePercent) {
		super(drawArea, patch, textureWidth, textureHeight, scalePercent);
	}

	public NinePatchOnscreenCanvasAreas(CanvasArea drawArea, NinePatchSettings patch, int textureWidth, int textureHeight) {
		this(drawArea, patch, textureWidth, textureHeight, UNSCALED_BACKGROUND_PATCH_SCALE);
	}

	public static class NinePatchOnscreenDrawResult extends NinePatchOnscreenCanvasAreas {
		private final OniFilename filename;

		public NinePatchOnscreenDrawResult(CanvasArea area, NinePatchSettings patch, OniFilename filename, float scalePercent) {
			// The texture size comes from the patch settings, so it must match the real image for
			// the regions to line up.
			super(area, patch, patch.width, patch.height, scalePercent);
			this.filename = filename;
		}

		public void draw(OniAssetManager assetManager, BetterBatch batch) {
			// Linear filtering is set on the texture each time it is drawn.
			Texture tex = assetManager.getAsync(filename, Texture.class);
			GdxGraphicsHelper.linearFilter(tex);

			// All nine regions are drawn without an emptiness check, unlike the off-screen
			// version, so zero-size regions in the fallback case are still passed to the batch.
			batch.draw(topLeftTexture.fromTexture(tex), topLeftDraw);
			batch.draw(topTexture.fromTexture(tex), topDraw);
			batch.draw(topRightTexture.fromTexture(tex), topRightDraw);

			batch.draw(leftTexture.fromTexture(tex), leftDraw);
			batch.draw(centerTexture.fromTexture(tex), centerDraw);
			batch.draw(rightTexture.fromTexture(tex), rightDraw);

			batch.draw(bottomLeftTexture.fromTexture(tex), bottomLeftDraw);
			batch.draw(bottomTexture.fromTexture(tex), bottomDraw);
			batch.draw(bottomRightTexture.fromTexture(tex), bottomRightDraw);
		}

	}
}
