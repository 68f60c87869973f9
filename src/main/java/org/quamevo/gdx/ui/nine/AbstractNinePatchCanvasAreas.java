package org.quamevo.gdx.ui.nine;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.gdx.geometry.AbstractCanvasArea;
import org.quamevo.gdx.geometry.TextureArea;

@NonNullByDefault
public abstract class AbstractNinePatchCanvasAreas<C extends AbstractCanvasArea> {

	/**
	 * To draw the 9-patch, we need to get Canvas geometry coordinates for each of the patch positions
	 * 
	 *  The 9-patch geometry is made up of 9 sections assigned to Canvas geometry objects
	 *    * 4 fixed height and fixed width - draw without modifications
	 *    	- top-left
	 *      - top-right
	 *      - bottom-left
	 *      - bottom-right
	 *    * 2 stretch along height - draw with corrected height
	 *      - left
	 *      - right
	 *    * 2 stretch along width - draw with corrected width
	 *      - top
	 *      - bottom
	 *    * 1 stretch along height and stretch along width - draw with corrected height and corrected width 
	 *      - center
	 * 
	 * The texture has a border of {@code ninePatchBorder} pixels on every side, which is skipped.
	 */
	public final C topLeftDraw;
	public final TextureArea topLeftTexture;
	
	public final C topDraw;
	public final TextureArea topTexture;
	
	public final C topRightDraw;
	public final TextureArea topRightTexture;
	
	public final C leftDraw;
	public final TextureArea leftTexture;
	
	public final C centerDraw;
	public final TextureArea centerTexture;
	
	public final C rightDraw;
	public final TextureArea rightTexture;
	
	public final C bottomLeftDraw;
	public final TextureArea bottomLeftTexture;
	
	public final C bottomDraw;
	public final TextureArea bottomTexture;
	
	public final C bottomRightDraw;
	public final TextureArea bottomRightTexture;
	
	/**
	 * This is called from the constructor, so implementations must not depend on subclass fields.
	 */
	protected abstract C createArea(float x, float y, float width, float height);
	
	public AbstractNinePatchCanvasAreas(C drawArea, NinePatchSettings patch, int textureWidth, int textureHeight, float scalePercent) {
		final float x = drawArea.getX();
		final float y = drawArea.getY();
		final float height = drawArea.getHeight();
		
		final int left = patch.stretchLeft;
		final int right = patch.stretchRight;
		final int top = patch.stretchTop;
		final int bottom = patch.stretchBottom;
		
		final int patchBorder = patch.ninePatchBorder;
		
		// The border is removed on both sides. For example, a 32px texture with a 2px border
		// leaves a 28px patch.
		final int patchWidth = textureWidth - (patchBorder * 2);
		final int patchHeight = textureHeight - (patchBorder * 2);
		
		// For example, a 28px patch with stretchLeft 8 and stretchRight 8 leaves a 12px
		// stretchable centre.
		final int patchCenterWidth = patchWidth - left - right;
		final int patchCenterHeight = patchHeight - top - bottom;
		
		// If the stretch sizes do not fit, every edge and corner becomes an empty area and the
		// whole texture is stretched over the draw area.
		if (patchCenterWidth < 0 || patchCenterHeight < 0) {
			// the stretch sizes do not fit into the texture: draw the whole texture into the center area only
			
			topLeftDraw = createArea(0,0,0,0);
			topDraw = createArea(0,0,0,0);
			topRightDraw = createArea(0,0,0,0);
			leftDraw = createArea(0,0,0,0);
			rightDraw = createArea(0,0,0,0);
			bottomLeftDraw = createArea(0,0,0,0);
			bottomDraw = createArea(0,0,0,0);
			bottomRightDraw = createArea(0,0,0,0);
			topLeftTexture = new TextureArea(0,0,0,0);
			topTexture = new TextureArea(0,0,0,0);
			topRightTexture = new TextureArea(0,0,0,0);
			leftTexture = new TextureArea(0,0,0,0);
			rightTexture = new TextureArea(0,0,0,0);
			bottomLeftTexture = new TextureArea(0,0,0,0);
			bottomTexture = new TextureArea(0,0,0,0);
			bottomRightTexture = new TextureArea(0,0,0,0);
			centerDraw = drawArea;
			centerTexture = new TextureArea(0,0,textureWidth,textureHeight);
			
			return;
		}
		
		// Only the draw sizes of the edges are scaled, and texture coordinates stay in source
		// pixels. The draw centre takes whatever is left and can be negative if the area is
		// smaller than the scaled edges.
		final float drawLeft = left * scalePercent;
		final float drawRight = right * scalePercent;
		final float drawTop = top * scalePercent;
		final float drawBottom = bottom * scalePercent;
		final float drawCenterWidth = drawArea.getWidth() - drawLeft - drawRight;
		final float drawCenterHeight = drawArea.getHeight() - drawTop - drawBottom;
		
		// Draw y grows upwards, so the top row starts at y + height - drawTop.
		topLeftDraw = createArea(x, y + height - drawTop, drawLeft, drawTop);
		topDraw = createArea(x + drawLeft, y + height - drawTop, drawCenterWidth, drawTop);
		topRightDraw = createArea(x + drawLeft + drawCenterWidth, y + height - drawTop, drawRight, drawTop);
		
		leftDraw = createArea(x, y + height - (drawTop + drawCenterHeight), drawLeft, drawCenterHeight);
		centerDraw = createArea(x + drawLeft, y + height - (drawTop + drawCenterHeight), drawCenterWidth, drawCenterHeight);
		rightDraw = createArea(x + drawLeft + drawCenterWidth, y + height - (drawTop + drawCenterHeight), drawRight, drawCenterHeight);
		
		bottomLeftDraw = createArea(x, y, drawLeft, drawBottom);
		bottomDraw = createArea(x + drawLeft, y, drawCenterWidth, drawBottom);
		bottomRightDraw = createArea(x + drawLeft + drawCenterWidth, y, drawRight, drawBottom);
		

		// Texture y grows downwards from the border, so the top row starts at patchBorder. This is
		// the opposite of the draw areas.
		topLeftTexture = new TextureArea(patchBorder, patchBorder, left, top);
		topTexture = new TextureArea(patchBorder + left, patchBorder, patchCenterWidth, top);
		topRightTexture = new TextureArea(patchBorder + left + patchCenterWidth, patchBorder, right, top);

		leftTexture = new TextureArea(patchBorder, patchBorder + top, left, patchCenterHeight);
		centerTexture = new TextureArea(patchBorder + left, patchBorder + top, patchCenterWidth, patchCenterHeight);
		rightTexture = new TextureArea(patchBorder + left + patchCenterWidth, patchBorder + top, right, patchCenterHeight);

		bottomLeftTexture = new TextureArea(patchBorder, patchBorder + top + patchCenterHeight, left, bottom);
		bottomTexture = new TextureArea(patchBorder + left, patchBorder + top + patchCenterHeight, patchCenterWidth, bottom);
		bottomRightTexture = new TextureArea(patchBorder + left + patchCenterWidth, patchBorder + top + patchCenterHeight, right, bottom);
	}
}
