/*
 * Draws one white arrow per tile over the visible area plus a one-tile margin, skipping points the
 * world rejects as invalid. The arrow's length and angle come only from the tile's coordinates,
 * not from any world data.
 */
package org.quamevo.adaptory.gdx.render;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.gdx.BetterShapeDrawer;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.graphics.BetterBatch;

public class FlowRenderer extends NormalRenderer {

    public FlowRenderer(@NonNull OniTestGame game) {
        super(game);
    }

    /**
     * Colour is fixed at white and set on the shape drawer once before the loop.
     */
    private Color flowColor = Color.WHITE;

    @Override
    public @NonNull String getKey() {
        return "flow";
    }

    @Override
    public void dispose() {}

    @Override
    public boolean rendersOnLayer(Layers layer) {
        // Returns true for every layer.
        return true;
    }

    /**
     * Draws an arrow from the centre of each visible tile, whose length grows with the tile's x
     * and whose angle turns with its y.
     */
    @Override
    public void drawToBatch(@NonNull BetterBatch batch, @NonNull NormalRenderFrameContext context) {
        WorldSnapshot world = context.getWorld();

        WorldArea onScreen = context.getOnScreen();

        BetterShapeDrawer shape = context.getShapeDrawer();

        shape.setColor(flowColor.toGdxColor());
        // Running from -1 to width (and -1 to height) covers tiles partly visible at the edges; a
        // width of 20 gives 22 columns.
        for (int dx = -1; dx < onScreen.width + 1; dx++) {
            for (int dy = -1; dy < onScreen.height + 1; dy++) {
                WorldPoint point = new WorldPoint(onScreen.x + dx, onScreen.y + dy);
                if (!world.isValid(point)) {
                    continue;
                }

                WorldPoint2F pointCenter = new WorldPoint2F(onScreen.x + dx + 0.5F,
                        onScreen.y + dy + 0.5F);

                CanvasPoint origin = pointCenter.toCanvasPoint(game);

                // Example: tile (300, 50) gives r = 2 and theta = 2 radians, so the tip sits about
                // (-0.83, 1.82) world units from the centre. A negative x gives a negative r,
                // which points the arrow the opposite way.
                double r = point.x / 150D;
                double theta = point.y / 25D % (2 * Math.PI);
                double cx = (r) * Math.cos(theta);
                double cy = (r) * Math.sin(theta);
                WorldPoint2F targetPoint = new WorldPoint2F(pointCenter.x + (float) cx,
                        pointCenter.y + (float) cy);

                CanvasPoint target = targetPoint.toCanvasPoint(game);

                shape.arrow(origin, target);
            }
        }
    }

}
