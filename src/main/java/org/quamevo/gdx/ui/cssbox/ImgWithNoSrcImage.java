package org.quamevo.gdx.ui.cssbox;

import java.net.URL;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.fit.cssbox.layout.ContentImage;

/**
 * Stands in for an image whose URL is a page rather than a picture, such as an img with no src,
 * which resolves to the document itself. It has a fixed size and no texture.
 */
@NonNullByDefault
public class ImgWithNoSrcImage implements ContentImage {
	private final URL url;
	private final float width;
	private final float height;

	/**
	 * Width and height are stored as given and returned unchanged, so layout reserves exactly this
	 * size for the image.
	 */
	public ImgWithNoSrcImage(URL url, float width, float height) {
		this.url = url;
		this.width = width;
		this.height = height;
	}

	@Override
	public URL getUrl() {
		return url;
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}
}
