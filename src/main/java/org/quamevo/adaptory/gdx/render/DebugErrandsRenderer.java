/*
 * Debug overlay for supply errands on the DEBUG_ERRANDS layer. For each supply errand in the world
 * snapshot, it draws a red line to its target errand and a lime line to its target item, both
 * between tile centres, when that target is present. It then draws a small square at the errand's
 * own tile, cyan if a pawn currently holds it and gray otherwise.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.graphics.Color;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.gdx.BetterShapeDrawer;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.ItemRead;
import org.quamevo.adaptory.model.generated.SupplyErrandRead;
import org.quamevo.adaptory.model.generated.TileErrandRead;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.graphics.BetterBatch;

@NonNullByDefault
public class DebugErrandsRenderer extends NormalRenderer {

    /**
     * Keeps its own reference to the game that is also passed to the parent constructor.
     */
    private final OniTestGame game;

    public DebugErrandsRenderer(OniTestGame game) {
        super(game);
        this.game = game;
    }

    @Override
    public String getKey() {
        return "debug-errands";
    }

    @Override
    public void dispose() {}

    @Override
    public boolean rendersOnLayer(Layers layer) {
        return layer.equals(Layers.DEBUG_ERRANDS);
    }

    @Override
    public void drawToBatch(BetterBatch batch, NormalRenderFrameContext context) {
        // Uses the game's shape drawer rather than the one held by the frame context.
        BetterShapeDrawer drawer = game.requireShapeDrawer();

        WorldSnapshot world = context.getWorld();

        for (SupplyErrandRead supply : world.getSupplyErrands()) {
            TileErrandRead targetErrand = supply.getTargetErrand();
            // Either target may be absent; each line is drawn only for a present target, so an
            // errand can show zero, one or two lines.
            if (targetErrand != null) {
                // The project colour is converted to a libGDX colour because the drawer takes
                // libGDX colours and vectors.
                Color c = org.quamevo.gdx.color.Color.RED.toGdxColor();
                drawer.line(supply.getPosition()
                        .getCenterOfTile()
                        .toCanvasPoint(game)
                        .toVector2(),
                        targetErrand.getPosition()
                                .getCenterOfTile()
                                .toCanvasPoint(game)
                                .toVector2(),
                        c);
            }
            ItemRead targetItem = supply.getTargetItem();
            if (targetItem != null) {
                Color c = org.quamevo.gdx.color.Color.LIME.toGdxColor();
                drawer.line(supply.getPosition()
                        .getCenterOfTile()
                        .toCanvasPoint(game)
                        .toVector2(),
                        targetItem.getPosition()
                                .getCenterOfTile()
                                .toCanvasPoint(game)
                                .toVector2(),
                        c);
            }

            boolean hasCurrentPawn = supply.hasCurrentPawn();

            Color c = hasCurrentPawn ? org.quamevo.gdx.color.Color.CYAN.toGdxColor()
                    : org.quamevo.gdx.color.Color.GRAY.toGdxColor();
            // The tile's canvas area is scaled to a fifth of its width and height, so the marker
            // sits inside the tile and the lines stay visible.
            drawer.filledRectangle(supply.getPosition()
                    .toCanvasArea(game)
                    .scale(0.2F, 0.2F)
                    .toRectangle(),
                    c);
        }
    }
}
