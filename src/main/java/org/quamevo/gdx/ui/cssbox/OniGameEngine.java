/*
 * A CSSBox Engine subclass that makes layout use the game's own visual context and a renderer
 * supplied by the caller.
 */
package org.quamevo.gdx.ui.cssbox;

import java.net.URL;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.fit.cssbox.css.DOMAnalyzer;
import org.fit.cssbox.css.FontTable;
import org.fit.cssbox.layout.BrowserConfig;
import org.fit.cssbox.layout.Engine;
import org.fit.cssbox.layout.VisualContext;
import org.fit.cssbox.render.BoxRenderer;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.ui.buffer.VirtualGLContext;
import org.w3c.dom.Element;

@NonNullByDefault
public class OniGameEngine extends Engine {
    
    private final UserInterfaceApplication game;
    private final BoxRenderer renderer;
    private final VirtualGLContext context;
    
    public OniGameEngine(VirtualGLContext context, Element root, DOMAnalyzer decoder, URL baseurl, UserInterfaceApplication game, BoxRenderer renderer) {
        super(root, decoder, baseurl);
        this.context = context;
        this.game = game;
        this.renderer = renderer;
    }
    
    /**
     * Builds the root visual context from the shared GL context and the game; a null config or
     * font table fails at once instead of reaching that context.
     */
    protected VisualContext createVisualContext(@Nullable BrowserConfig config, @Nullable FontTable fontTable) {
        if (config == null || fontTable == null) throw new NullPointerException();
        return new OniGameVisualContext(this.context, config, fontTable, game);
    }
    
    /**
     * Always returns the renderer passed to the constructor.
     */
    @Override
    public BoxRenderer getRenderer() {
        return renderer;
    }
}
