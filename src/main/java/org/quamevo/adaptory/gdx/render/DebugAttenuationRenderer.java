/*
 * While the debug attenuation panel is visible, draws up to three circles around the screen
 * centre, sized from the panel's red, yellow and green values, each labelled with its value. Both
 * rendersOnLayer and drawToBatch fetch the panel and check its visibility again, so hiding the
 * panel stops drawing on every layer. Circles are keyed by value, so equal values produce a single
 * circle.
 */
package org.quamevo.adaptory.gdx.render;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.gdx.BetterShapeDrawer;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.ui.DebugAttenuationPanel;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.text.FontLayout;

@NonNullByDefault
public class DebugAttenuationRenderer extends NormalRenderer {

    /**
     * Stroke width passed to the shape drawer for each circle.
     */
    private static final float CIRCLE_LINE_WIDTH = 3F;

    public DebugAttenuationRenderer(OniTestGame game) {
        super(game);
    }

    @Override
    public String getKey() {
        return "accessible";
    }

    @Override
    public void dispose() {}

    /**
     * Returns the panel only while it is visible; otherwise null, which both callers treat as
     * nothing to draw.
     */
    private @Nullable DebugAttenuationPanel getVisiblePanel() {
        DebugAttenuationPanel panel = game.getMainScene()
                .requireDialogManager()
                .getDebugAttenuation();
        if (panel.isVisible()) {
            return panel;
        }
        return null;
    }

    @Override
    public boolean rendersOnLayer(Layers layer) {
        return (getVisiblePanel() != null);
    }

    @Override
    public void drawToBatch(BetterBatch batch, NormalRenderFrameContext context) {
        DebugAttenuationPanel panel = getVisiblePanel();
        if (panel == null) {
            return;
        }

        RequiringMap<Integer, Color> circles = new RequiringHashMap<>();
        // Equal panel values share one key; the later colour replaces the earlier one.
        circles.put(panel.getRed(), Color.RED);
        circles.put(panel.getYellow(), Color.YELLOW);
        circles.put(panel.getGreen(), Color.GREEN);

        BetterShapeDrawer shape = context.getShapeDrawer();

        WorldPoint2F center = game.getCenterOfScreen();

        FontLayout font = game.getFontSmall();

        for (Integer radius : circles.keySet()) {
            Color color = circles.require(radius);

            // The panel value is used as the full width of a square centred on the screen centre,
            // and the circle radius is half that square's canvas width. Example: a value of 10
            // gives a 10 by 10 world square and a circle of 5 world units' radius.
            float r = radius.intValue();
            WorldArea2F area = new WorldArea2F(center.getX() - (r / 2F), center.getY() - (r / 2F),
                    r, r);

            // Both the centre and the square are converted to canvas space so the circle matches
            // the current view scale.
            CanvasPoint centerPoint = center.toCanvasPoint(game);
            CanvasArea radiusArea = area.toCanvasArea(game);

            shape.setColor(color.toGdxColor());
            shape.circle(centerPoint.getX(), centerPoint.getY(), radiusArea.getWidth() / 2F,
                    CIRCLE_LINE_WIDTH);

            // Render text
            String label = SafeStringFormatter.sf("radius=%s", radius);

            // The label is centred horizontally on the square and offset by one font line height
            // from the square's y edge.
            float x = radiusArea.getX() + (radiusArea.getWidth() / 2F) - (font.getWidth(label) / 2F);
            float y = radiusArea.getY() - font.lineHeight;

            font.draw(batch, color, label, new CanvasPoint(x, y));
        }

    }
}
