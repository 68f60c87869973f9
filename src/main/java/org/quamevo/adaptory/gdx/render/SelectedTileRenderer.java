/*
 * Draws translucent white squares over the selected tile and over the tile previewed as the next
 * selection, on every layer, using the overlay colour region from the shared atlas. The current
 * selection is drawn first and the preview after it. Where both name the same tile, the two tints
 * stack with the preview on top.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.selection.Selectable;
import org.quamevo.adaptory.selection.SelectableTile;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.render.TextureAtlasLayer;

@NonNullByDefault
public class SelectedTileRenderer extends NormalRenderer implements RendersSelectableObjects<WorldPoint> {

    private final OniTestGame game;

    public SelectedTileRenderer(OniTestGame game) {
        super(game);
        this.game = game;
    }

    @Override
    public void dispose() {
        // no op
    }

    @Override
    public String getKey() {
        return "selected-tile";
    }

    @Override
    public boolean doesSelectionRepresent(Selectable<?> preview, WorldPoint instance) {
        // Throws on every call, so the inherited shouldObjectBeRenderedAs defaults must not be
        // used with this renderer; drawToBatch checks the selection's tile type itself.
        throw new UnsupportedOperationException("not used - directly encoded in drawToBatch");
    }

    @Override
    public boolean rendersOnLayer(Layers layer) {
        return true; // render on every layer
    }

    /**
     * The preview tint is twice as opaque as the tint for the current selection, so the previewed
     * tile reads stronger than the selected one.
     */
    private static final Color SELECTION_PREVIEW = Color.WHITE.withOpacity(0.25f);
    private static final Color SELECTION_ACTUAL = Color.WHITE.withOpacity(0.125f);

    @Override
    public void drawToBatch(BetterBatch batch, NormalRenderFrameContext context) {
        Selectable<?> preview = game.getPreviewNextSelection();
        Selectable<?> actual = game.getCurrentSelection();

        // A selection of any type other than SelectableTile draws nothing here.
        if (actual != null && actual instanceof SelectableTile tile) {
            WorldPoint p = tile.getPoint();
            WorldArea2F area = p.toWorldArea().toWorldArea2F();
            TextureRegion tex = game.getSharedTextureAtlas().getColourRegion(TextureAtlasLayer.OVERLAYS, true);
            batch.draw(tex, area, SELECTION_ACTUAL);
        }

        if (preview != null && preview instanceof SelectableTile previewTile) {
            WorldPoint p = previewTile.getPoint();
            WorldArea2F area = p.toWorldArea().toWorldArea2F();
            TextureRegion tex = game.getSharedTextureAtlas().getColourRegion(TextureAtlasLayer.OVERLAYS, true);
            batch.draw(tex, area, SELECTION_PREVIEW);
        }

    }

}
