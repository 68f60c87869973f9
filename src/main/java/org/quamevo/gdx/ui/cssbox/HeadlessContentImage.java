package org.quamevo.gdx.ui.cssbox;

import java.net.URL;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.fit.cssbox.layout.ContentImage;

/**
 * An image of a fixed size used when running without graphics, so layout can proceed without
 * loading any texture.
 */
@NonNullByDefault
public class HeadlessContentImage implements ContentImage {
	private final URL url;
	private final float width;
	private final float height;

	/**
	 * The url is only stored and handed back; nothing here reads from it, and the sizes are
	 * reported exactly as given.
	 */
	public HeadlessContentImage(URL url, float width, float height) {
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
