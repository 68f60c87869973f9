/*
 * A CSSBox ContentImage backed by a generated texture. Width, height and the texture are fetched
 * from the renderer by the internal path each time they are asked for, while the URL is simply
 * kept and returned by getUrl.
 */
package org.quamevo.gdx.ui.cssbox;

import java.net.URL;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.fit.cssbox.layout.ContentImage;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.gdx.render.TextureRegionAndColor;
import org.quamevo.gdx.ui.GeneratedImageRenderer;
import org.quamevo.gdx.ui.buffer.VirtualGLContext;

@NonNullByDefault
public class GeneratedImageContentImage implements ContentImage {

	private final URL url;
	private final String internalPath;
	private final VirtualGLContext glContext;
	private final GeneratedImageRenderer internalImageRenderer;

	public GeneratedImageContentImage(final VirtualGLContext glContext,
			final GeneratedImageRenderer internalImageRenderer, final URL url, final String internalPath) {
		this.glContext = glContext;
		this.internalImageRenderer = internalImageRenderer;
		this.url = url;
		this.internalPath = internalPath;
	}

	public URL getUrl() {
		return url;
	}

	/**
	 * Asks the renderer for the texture dimensions on every call; no size is cached here.
	 */
	public float getWidth() {
		return this.internalImageRenderer.getTextureDimensions(internalPath).width;
	}

	public float getHeight() {
		return this.internalImageRenderer.getTextureDimensions(internalPath).height;
	}

	public String getInternalPath() {
		return internalPath;
	}

	/**
	 * Passes the properties straight to the renderer's loader along with the internal path.
	 */
	public TextureRegionAndColor getTexture(final DirtyProperties properties) {
		return internalImageRenderer.loadTexture(internalPath, properties);
	}

}
