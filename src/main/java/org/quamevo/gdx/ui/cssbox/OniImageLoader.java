/*
 * Turns each image URL CSSBox asks for into a ContentImage. The cases are tried in a fixed order:
 * a null URL fails, a test environment gets a 32x32 placeholder, paths under the internal marker
 * become generated images, Spine references become Spine images, ".html" targets get a 16x16
 * placeholder, and anything else is loaded as a texture file by its relative path.
 */
package org.quamevo.gdx.ui.cssbox;

import java.net.URL;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.fit.cssbox.layout.ContentImage;
import org.fit.cssbox.layout.ImageLoader;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.spine.OniSpineImageEmbeddable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.util.URLUtil;
import org.quamevo.gdx.ui.GeneratedImageRenderer;
import org.quamevo.gdx.ui.buffer.VirtualGLContext;

@NonNullByDefault
public class OniImageLoader implements ImageLoader {
    
    private final VirtualGLContext glContext;
    private final GeneratedImageRenderer internalImageRenderer;
    
    /**
     * Path prefix that marks a URL as an internally generated virtual texture rather than a file.
     */
    public static final String INTERNAL_PROTOCOL_WORKAROUND = "/__internal__/";
    
    public OniImageLoader(VirtualGLContext glContext, GeneratedImageRenderer internalImageRenderer) {
        this.glContext = glContext;
        this.internalImageRenderer = internalImageRenderer;
    }
    
    @Deprecated
    private static boolean runningHeadless() {
        return OniAssetManager.isRunningInTestEnvironment();
    }
    
    @Override
    public ContentImage loadImage(@Nullable URL url) {
        if (url == null) {
            throw new IllegalArgumentException("unexpected null URL");
        }
        
        // In a test environment every URL gets a fixed 32x32 placeholder, so no texture or GL work
        // happens.
        if (runningHeadless()) {
            return new HeadlessContentImage(url, 32, 32);
        }
        
        if (url.getPath().startsWith(INTERNAL_PROTOCOL_WORKAROUND)) {
            // internal path
            // for internally-generated virtual textures
            String fullPath = url.toExternalForm();
            int internalProtocolStartsAt = fullPath.indexOf(INTERNAL_PROTOCOL_WORKAROUND);
            // The marker is searched in the full external form, where a scheme comes before the
            // path; a match at index 0 or no match fails.
            if (internalProtocolStartsAt <= 0) {
                throw new IllegalStateException(SafeStringFormatter.sf("expected %s in '%s'", INTERNAL_PROTOCOL_WORKAROUND, fullPath));
            }
            // Takes everything after the first occurrence of the marker.
            String internalPath = fullPath.substring(internalProtocolStartsAt + INTERNAL_PROTOCOL_WORKAROUND.length());
            if (internalPath == null) {
                throw new NullPointerException(SafeStringFormatter.sf("unexpected null internalPath for '%s", fullPath));
            }
            
            GeneratedImageRenderer internalRenderer = NullUtils.requireNonNull("require internalImageRenderer for internal paths", internalImageRenderer);
            return new GeneratedImageContentImage(this.glContext, internalRenderer, url, internalPath);
        }
        
        String relativePath = URLUtil.getRelativePath(url);
        
        // Spine references are checked before the ".html" test and the file case, so they win over
        // both.
        OniSpineImage spine = OniSpineImageEmbeddable.parseSpineImgSrc(url);
        
        if (spine != null) {
            return spine;
        }
        
        // Case-insensitive, so ".HTML" also gets the 16x16 placeholder instead of a texture load.
        if (StringUtil.lowercase(relativePath).endsWith(".html")) {
            // do not try to load HTML files
            return new ImgWithNoSrcImage(url, 16, 16);
        }
        
        // Any remaining URL is treated as a texture file named by its relative path.
        OniFilename filename = new OniFilename(relativePath);
        
        return new OniContentImage(this.glContext, filename, url, relativePath);
    }
    
}
