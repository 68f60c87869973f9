package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.TileErrandRead;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.render.SharedTextureAtlas;
import org.quamevo.gdx.render.TextureAtlasLayer;

/**
 * Marks each tile errand on screen with its action's icon, tinted by whether pawns can reach it.
 * Build errands are left to the pending buildings renderers, which draw the planned building.
 */
@NonNullByDefault
public class TileErrandRenderer extends NormalRenderer {

	private boolean enabled = true;

	public TileErrandRenderer(OniTestGame game) {
		super(game);
	}

	@Override
	public String getKey() {
		return "tile-errands";
	}

	@Override
	public void dispose() {
		// nothing to dispose
	}

	@Override
	public boolean rendersOnLayer(Layers layer) {
		// The layer argument is ignored, so while enabled the icons draw on every layer.
		return enabled;
	}

	/**
	 * Hides or shows the errand icons.
	 */
	public void toggleEnabled() {
		enabled = !enabled;
	}

	@Override
	public void drawToBatch(BetterBatch batch, NormalRenderFrameContext context) {
		final WorldSnapshot world = context.getWorld();
		final SharedTextureAtlas atlas = game.getSharedTextureAtlas();
		// Icons are fetched from the overlay atlas layer with linear filtering.
		final boolean linearFilter = true;
		for (final TileErrandRead errand : world.getTileErrands(context.getOnScreen())) {
			final WorldAction action = errand.requireAction();
			final @Nullable OniFilename icon = action.getActiveTexture();
			// Actions without an active texture have nothing to draw. Build errands are skipped
			// even when they have an icon.
			if (icon == null || action.equals(WorldAction.BUILD)) {
				continue;
			}
			final TextureRegion tex = atlas.getTextureRegion(TextureAtlasLayer.OVERLAYS, icon, linearFilter);
			// Each icon is stretched over the errand's single tile. The tint depends only on pawn
			// accessibility.
			batch.draw(tex, errand.getPosition().toWorldArea(),
					errand.isPawnAccessible() ? OniTestGame.WORLD_ACTION_ACCESSIBLE_TINT : OniTestGame.WORLD_ACTION_INACCESSIBLE_TINT);
		}
	}
}
