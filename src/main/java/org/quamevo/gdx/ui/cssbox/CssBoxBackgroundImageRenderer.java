/*
 * Turns a CSSBox background image into draw commands queued on an OniGameBoxRenderer. Generated
 * images and plain textures are placed at the image's offset inside the margin area. Their size is
 * the CSS image size, or the image's own size where that CSS size is zero. Nine-patch textures
 * instead fill the whole margin area through the NinePatchRenderer. Any other image type throws
 * IllegalArgumentException.
 */
package org.quamevo.gdx.ui.cssbox;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.fit.cssbox.layout.Dimension;
import org.fit.cssbox.render.BackgroundImageImage;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.buffer.DrawGeneratedImageCommand;
import org.quamevo.gdx.ui.buffer.DrawTextureCommand;
import org.quamevo.gdx.ui.buffer.VirtualGLContext;
import org.quamevo.gdx.ui.nine.NinePatchOffscreenCanvasAreas;
import org.quamevo.gdx.ui.nine.NinePatchSettings;

@NonNullByDefault
public class CssBoxBackgroundImageRenderer {
	private static final GdxLog log = GdxLog.newLog(CssBoxBackgroundImageRenderer.class);

	private final NinePatchRenderer ninePatchRenderer;

	public static final OniFilename NINE_PATCH_DATA_FILE = new OniFilename("generated/9patch.yml");

	/**
	 * When true, nine-patch backgrounds are drawn from the texture whose name has .9.png replaced
	 * by .png, not from the .9.png texture itself.
	 */
	public static final boolean USE_STRIPPED_9PATCH_FILE_FOR_BACKGROUND = true;
	
	public CssBoxBackgroundImageRenderer(NinePatchRenderer ninePatchRenderer) {
		this.ninePatchRenderer = ninePatchRenderer;
	}

	/**
	 * Drawing is only queued on the renderer. Generated images and plain textures whose area has
	 * zero width or height are dropped. The properties go only to generated-image commands, and
	 * scalePercent only to the nine-patch path.
	 */
	public void renderBackgroundImage(VirtualGLContext glContext, OniGameBoxRenderer renderer, BackgroundImageImage bi, DirtyProperties properties, OffscreenCanvasArea marginArea, float scalePercent) {
		bi.getComputedPosition();
		if (bi.getImage() instanceof GeneratedImageContentImage) {
			GeneratedImageContentImage gci = (GeneratedImageContentImage) bi.getImage();
			Dimension dim = new Dimension(gci.getWidth(), gci.getHeight());
			OffscreenCanvasArea area = getBackgroundImageArea(bi, marginArea, dim);

			if (area.getWidth() > 0 && area.getHeight() > 0) {
				renderer.addDrawCommand(new DrawGeneratedImageCommand(area, gci, properties));
			}
		} else if (bi.getImage() instanceof OniContentImage) {
			
			OniContentImage oniImage = (OniContentImage) bi.getImage();

			// TODO handle different fit modes (contain tile none)

			OniFilename filename = oniImage.getFilename();
			
			// Nine-patch detection looks at the image URL path, while drawing uses the filename
			// and relative path, both stripped when the flag is on.
			if(isNinePatchTexture(oniImage)) {
				OffscreenCanvasArea area = marginArea;
				String relativePath = oniImage.getRelativePath(); // TODO for tests?
				if(USE_STRIPPED_9PATCH_FILE_FOR_BACKGROUND) {
					relativePath = getStripped9PatchFilename(relativePath);
					filename = getStripped9PatchFilename(filename);
				}
				NinePatchOffscreenCanvasAreas.NinePatchOffscreenDrawResult areas = ninePatchRenderer.fromVirtualTexture(filename, relativePath, area, scalePercent);
				areas.draw(renderer);
			} else {
				// The texture size comes from the GL context and is used only in a dimension where
				// the CSS image size is zero.
				Dimension dim = glContext.getTextureDimensions(filename);
				OffscreenCanvasArea area = getBackgroundImageArea(bi, marginArea, dim);

				// TODO is this linear filter valid?
				boolean linearFilter = true;
	
				if (area.getWidth() > 0 && area.getHeight() > 0) {
					renderer.addDrawCommand(new DrawTextureCommand(area, filename, linearFilter));
				}
			}

		} else {
			throw new IllegalArgumentException(SafeStringFormatter.sf("unknown image type '%s': %s", bi.getImage().getClass(), bi.getImage()));
		}
	}

	/**
	 * Example: a margin area at (10, 20), an image offset of (5, 0), a CSS size of 0 x 32 and a 64
	 * x 64 texture give an area at (15, 20) sized 64 x 32. Width and height are truncated toward
	 * zero, so 12.7 becomes 12, while positions keep their fractions.
	 */
	private static OffscreenCanvasArea getBackgroundImageArea(BackgroundImageImage bi, OffscreenCanvasArea marginArea, Dimension textureDimensions) {
		// TODO preserve fractional positions
		// XXX adding marginArea.x may give x>x+width
		float x = marginArea.x + bi.getImgX();
		float y = marginArea.y + bi.getImgY();

		// TODO is bgTex dimensions lazy loaded??

		float width = bi.getImgWidth()==0 ? textureDimensions.width : bi.getImgWidth();
		float height = bi.getImgHeight()==0 ? textureDimensions.height : bi.getImgHeight();
		width = (int)width;
		height = (int)height;

		OffscreenCanvasArea area = new OffscreenCanvasArea(x, y, width, height);
		return area;
	}

	public static boolean isNinePatchTexture(OniContentImage oniImage) {
		return NinePatchSettings.isNinePatchTexture(oniImage.getUrl().getPath());
	}
	
	/**
	 * Replaces every ".9.png", so "a.9.png" becomes "a.png"; a path without that suffix comes back
	 * unchanged.
	 */
	private static String getStripped9PatchFilename(String relativePath) {
		// XXX OniContentImage does image postfix handling for image/
		return NullUtils.expectNonNull(relativePath.replace(".9.png", ".png"));
	}
	/**
	 * Applies the same rewrite to the filename's internal path and returns a new OniFilename.
	 */
	private static OniFilename getStripped9PatchFilename(OniFilename f) {
		// XXX OniContentImage does image postfix handling for image/
		return new OniFilename(NullUtils.expectNonNull(f.internalPath.replace(".9.png", ".png")));
	}
}
