/*
 * A CSSBox content image backed by a texture file; its width and height are asked of the
 * VirtualGLContext on every call rather than stored, and the constructor rejects any internal path
 * ending in "html".
 */
package org.quamevo.gdx.ui.cssbox;

import java.net.URL;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.fit.cssbox.layout.ContentImage;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.ui.buffer.VirtualGLContext;

@NonNullByDefault
public class OniContentImage implements ContentImage {
    
    private final OniFilename filename;
    private final URL url;
    private final String relativePath;
    private final VirtualGLContext context;
    
    public OniContentImage(VirtualGLContext context, OniFilename filename, URL url, String relativePath) {
        // Plain suffix test with no dot, so any path ending in "html" is rejected, not just
        // ".html".
        if (filename.internalPath.endsWith("html")) {
            throw new IllegalStateException(SafeStringFormatter.sf("invalid image extension '%s': %s", filename, relativePath));
        }
        this.context = context;
        this.filename = filename;
        this.url = url;
        this.relativePath = relativePath;
    }
    
    public URL getUrl() {
        return this.url;
    }
    
    /**
     * Texture size is looked up again on each call; nothing is cached here.
     */
    public float getWidth() {
        return context.getTextureDimensions(this.filename).width;
    }
    
    public float getHeight() {
        return context.getTextureDimensions(this.filename).height;
    }
    
    public OniFilename getFilename() {
        return this.filename;
    }
    
    public String getRelativePath() {
        return this.relativePath;
    }
    
}
