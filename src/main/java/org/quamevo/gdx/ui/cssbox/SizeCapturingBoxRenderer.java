/*
 * A BoxRenderer that draws nothing and only records sizes while CSSBox walks the boxes. It keeps
 * the largest size seen for the html element and the last size seen for the body element.
 * Subclasses add work through finishElementContentsAfterDimensionCapture, which runs for every
 * element after the capture.
 */
package org.quamevo.gdx.ui.cssbox;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.fit.cssbox.layout.Dimension;
import org.fit.cssbox.layout.ElementBox;
import org.fit.cssbox.layout.ListItemBox;
import org.fit.cssbox.layout.Rectangle;
import org.fit.cssbox.layout.ReplacedBox;
import org.fit.cssbox.layout.TextBox;
import org.fit.cssbox.layout.Viewport;
import org.fit.cssbox.render.BoxRenderer;

@NonNullByDefault
public class SizeCapturingBoxRenderer 
extends CommonBoxRenderer 
implements BoxRenderer {
    
    /**
     * Starts at 1x1, so the reported maximum is never below one in either axis; it only grows, and
     * init does not reset it.
     */
    private Dimension maximumDimensions = new Dimension(1, 1);
    /**
     * Null until a body element has finished; each body overwrites it.
     */
    private @Nullable Dimension bodyDimensions = null;
    
    public Dimension getMaximumRenderedDimensions() {
        return this.maximumDimensions;
    }
    
    /**
     * Each axis grows on its own: (100, 40) then (80, 60) gives (100, 60).
     */
    private void captureRenderedDimensions(float width, float height) {
        this.maximumDimensions.width = Math.max(this.maximumDimensions.width, width);
        this.maximumDimensions.height = Math.max(this.maximumDimensions.height, height);
    }
    
    public @Nullable Dimension getBodyRenderedDimensions() {
        return this.bodyDimensions;
    }
    
    @Override
    public void init(@Nullable Viewport vp) {
    }

    @Override
    public void startElementContents(@Nullable ElementBox elem) {
    }

    @Override
    public void renderElementBackground(@Nullable ElementBox elem) {
    }

    @Override
    public void renderMarker(@Nullable ListItemBox elem) {
    }

    @Override
    public void renderTextContent(@Nullable TextBox text) {
    }

    @Override
    public void renderReplacedContent(@Nullable ReplacedBox box) {
    }

    @Override
    public final void finishElementContents(@Nullable ElementBox elem) {
        if (elem == null) throw new NullPointerException();
        String nodeName = elem.getElement().getNodeName();
        if ("html".equals(nodeName)) {
            Rectangle bounds;
            // Border-box elements are measured by padding bounds, others by border bounds.
            if (isBoxSizingBorderBox(elem)) {
                bounds = elem.getAbsolutePaddingBounds();
            } else {
                bounds = elem.getAbsoluteBorderBounds();
            }
            
            this.captureRenderedDimensions(bounds.width, bounds.height);
        }
        
        if ("body".equals(nodeName)) {
            Rectangle bounds;
            if (isBoxSizingBorderBox(elem)) {
                bounds = elem.getAbsolutePaddingBounds();
            } else {
                bounds = elem.getAbsoluteBorderBounds();
            }
            
            // A new Dimension each time, so the last body processed wins.
            this.bodyDimensions = new Dimension(bounds.width, bounds.height);
        }
        
        // Called for every element, after any html or body capture.
        finishElementContentsAfterDimensionCapture(elem);
    }
    
    public void finishElementContentsAfterDimensionCapture(ElementBox elem) {
    }

    @Override
    public void close() throws IOException {
    }
    
}
