/*
 * A CSSBox VisualContext that measures text with the game's fonts. It keeps the selected
 * FontLayout and a FontInfoWithEquals that describes it, and setCurrentFont replaces both only
 * when family, size, bold or italic actually change. Child contexts from create share the GL
 * context, the game and the current font, then copy the base-class state. Units such as ex, ch and
 * rem, and text widths, come from the current font or the game's scaling factor. Each context
 * makes its own image loader on first use.
 */
package org.quamevo.gdx.ui.cssbox;

import com.badlogic.gdx.utils.Disposable;

import cz.vutbr.web.css.CSSProperty;
import cz.vutbr.web.css.TermURI;

import java.io.IOException;
import java.net.MalformedURLException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.fit.cssbox.css.FontTable;
import org.fit.cssbox.layout.BrowserConfig;
import org.fit.cssbox.layout.FontInfo;
import org.fit.cssbox.layout.ImageLoader;
import org.fit.cssbox.layout.VisualContext;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.text.FontLayout;
import org.quamevo.gdx.text.FontQuery;
import org.quamevo.gdx.ui.GeneratedImageRenderer;
import org.quamevo.gdx.ui.buffer.VirtualGLContext;

@NonNullByDefault
public final class OniGameVisualContext extends VisualContext implements Disposable {
        
    private final UserInterfaceApplication game;
    /**
     * Kept in step with currentFontInfo: setCurrentFont always assigns both together.
     */
    private FontLayout currentFont;
    
    private FontInfoWithEquals currentFontInfo;
    
    private final VirtualGLContext glContext;
    
    /**
     * Base size of one rem in points before the game's interface scaling is applied.
     */
    public static final float DEFAULT_REM_IN_PT = 12; // TODO get this from somewhere else?
    
    public OniGameVisualContext(VirtualGLContext glContext, BrowserConfig config, FontTable ft, UserInterfaceApplication game) {
        // A root context starts with the game's small font, described as the default family at
        // size 10, neither bold nor italic.
        this(glContext, null, config, ft, game, game.getFontSmall(), new FontInfoWithEquals(game.getDefaultFontFamily(), 10, false, false));
    }
    
    private OniGameVisualContext(VirtualGLContext glContext, @Nullable OniGameVisualContext parent, BrowserConfig config, 
            FontTable ft, UserInterfaceApplication game, FontLayout currentFont, FontInfoWithEquals currentFontInfo) {
        super(parent, config, ft);
        this.glContext = glContext;
        this.game = game;
        this.currentFont = currentFont;
        this.currentFontInfo = currentFontInfo;
    }
    
    @Override
    public VisualContext create() {
        BrowserConfig config = NullUtils.requireNonNull(getConfig());
        FontTable fontTable = NullUtils.requireNonNull(getFontTable());
        
        // The child gets this context as its parent and starts with the same font and font info.
        OniGameVisualContext ctx = new OniGameVisualContext(this.glContext, this, config, fontTable, this.game, this.currentFont, this.currentFontInfo);
        
        // Copies the base-class visual state from this context into the new child.
        ctx.copyVisualContext(this);
        
        return ctx;
    }
    
    @Override
    public void setCurrentFont(@Nullable String family, float size, CSSProperty.@Nullable FontWeight weight, CSSProperty.@Nullable FontStyle style, float space) {
        if (family == null || weight == null || style == null) throw new NullPointerException();
        
        // Only the exact BOLD weight counts as bold and only ITALIC counts as italic; any other
        // weight counts as not bold and any other style as upright.
        boolean bold = weight.equals(CSSProperty.FontWeight.BOLD);
        boolean italic = style.equals(CSSProperty.FontStyle.ITALIC);
        
        // Skips the font database lookup when nothing relevant changed; the comparison uses the
        // unrounded float size.
        if (this.currentFontInfo.equals(family, size, bold, italic)) return;
        
        // The cast truncates, so 13.7 queries size 13. The stored info keeps 13.7, so a later
        // switch to 13.2 still triggers a new lookup even though it queries the same size.
        int roundedSize = (int) size;
        FontQuery query = new FontQuery(family, roundedSize, bold, italic);
        this.currentFont = this.game.getFontDatabase().selectBestFont(query);
        this.currentFontInfo = new FontInfoWithEquals(family, size, bold, italic);
    }

    @Override
    public @Nullable FontInfo getFontInfo() {
        return this.currentFontInfo.toFontInfo();
    }
    
    @Override
    public float getEx() {
        // The ex unit is the height of "x" in the current font.
        return this.currentFont.getHeight("x");
    }

    /**
     * The ch unit is the width of "0" in the current font.
     */
    @Override
    public float getCh() {
        return this.currentFont.getWidth("0");
    }
    
    @Override
    public float getRem() {
        // With a scaling factor of 1.5 this gives 12 * 1.5 = 18.
        return OniGameVisualContext.DEFAULT_REM_IN_PT * game.getUserInterfaceScalingFactor();
    }

    @Override
    public String getFontFamily() {
        return this.currentFontInfo.getFamily();
    }
    
    @Override
    public float stringWidth(@Nullable String text) {
        if (text == null) throw new NullPointerException();
        // Rounded up, so a width of 10.2 becomes 11 and laid-out boxes are never narrower than the
        // measured text.
        return (float) Math.ceil(this.currentFont.getWidth(text));
    }

    @Override
    public float getFontHeight() {
        // Measured on a sample word rather than taken from font metrics.
        return this.currentFont.getHeight("Example");
    }

    @Override
    public float getBaselineOffset() {
        // Always 0.
        return 0;
    }

    @Override
    protected @Nullable String fontAvailable(@Nullable String family, boolean isBold, boolean isItalic) {
        // Returns the requested family unchanged, so every family name is treated as available and
        // font choice is left to the font database in setCurrentFont.
        return family;
    }

    @Override
    protected String getFallbackFont() {
        return this.game.getDefaultFontFamily();
    }

    @Override
    protected String registerExternalFont(@Nullable TermURI urlstring, @Nullable String format) throws MalformedURLException, IOException {
        // Any external font request makes layout fail with this exception.
        throw new UnsupportedOperationException(SafeStringFormatter.sf("external fonts are not supported: %s", urlstring));
    }

    @Override
    public void dispose() {
        // TODO what do I dispose here?
    }
    
    /**
     * Per-context field: a child from create does not get its parent's loader and builds its own
     * on first use.
     */
    private @Nullable OniImageLoader imageLoader = null;
    
    @Override
    public ImageLoader getImageLoader() {
        if (this.imageLoader == null) {
            GeneratedImageRenderer imageRenderer = this.game.getSharedInternalImageRenderer();
            // The loader shares this context's GL context and the game's shared internal image
            // renderer.
            this.imageLoader = new OniImageLoader(this.glContext, imageRenderer);
        }
        return NullUtils.expectConcurrentNonNull(this.imageLoader);
    }
    
    public FontLayout getCurrentFontLayout() {
        return this.currentFont;
    }
    
}
