/*
 * Draws each pawn's name above the spot where the main pawn renderer last drew it, when the
 * pawn-names preference is on and the camera is zoomed out far enough. Zoom selects the font and
 * padding, and each label gets a translucent background, a one-pixel black shadow and then white
 * text. Pawns the main renderer has not drawn yet are skipped.
 */
package org.quamevo.adaptory.gdx.render;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.textures.ColourTexture;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.text.FontLayout;

@NonNullByDefault
public class PawnNameRenderer extends NormalRenderer {
	
	private final OniTestGame game;
	private final PawnRendererMain mainRenderer;

	public PawnNameRenderer(OniTestGame game, PawnRendererMain mainRenderer) {
		super(game);
		this.mainRenderer = mainRenderer;
		this.game = game;
	}

	@Override
	public String getKey() {
		return "names";
	}
	
	@Override
	public boolean rendersOnLayer(Layers layer) {
		// The layer is ignored, so the answer is the same for every layer, and it is false when no
		// preferences exist.
		return game.hasPreferences() && game.requirePreferences().get(RequiringPrefs.PreferenceKeyBoolean.PAWN_NAMES);
	}
	
	private static final Color BACKGROUND_COLOR = new Color(0f, 0f, 0f, 0.25f);
	
	@SuppressWarnings("null")
	@Override
	public void drawToBatch(BetterBatch batch, NormalRenderFrameContext context) {
		WorldSnapshot world = context.getWorld();
		float zoom = game.getCamera().getCameraZoomPercent();

		if (zoom > 0.9) {
			return; // don't render at close zoom
		}
		
		final FontLayout font;
		final int padding;
		// Bands use strict comparisons: zoom 0.6 falls to the small font with padding 4, and zoom
		// 0.2 gets the medium font with padding 8.
		if (zoom > 0.6) {
			font = game.getFontTiny();
			padding = 2;
		} else if (zoom > 0.25) {
			font = game.getFontSmall();
			padding = 4;
		} else {
			font = game.getFontMedium();
			padding = 8;
		}
		
		ColourTexture backgroundTexture = game.requireAssetManager().getColourTexture(BACKGROUND_COLOR);

		for (PawnRead pawn : world.getPawns()) {
			String label = pawn.requireName();
			WorldArea2F area = getRenderedArea(world, pawn);
			
			if (area == null) {
				continue;
			}

			// The label sits on a 0.1-tall strip placed 0.15 world units above the top of the
			// rendered area.
			float dy = 0.15f;

			WorldArea2F drawArea = new WorldArea2F(
					area.x, 
					area.y + area.height + dy,
					area.width, 
					0.1f
					);

			CanvasArea canvasArea = drawArea.toCanvasArea(game);
			
			// translucent background behind the label
			CanvasArea centeredArea = font.getCenteredArea(label, canvasArea);
			// The background grows by 1.2 times the padding sideways and by the padding
			// vertically, so padding 4 gives 4.8 and 4.
			batch.draw(backgroundTexture, centeredArea.expand(padding * 1.2f, padding));
			
			// shadow offset by one pixel, then the label itself
			font.drawCentered(batch, Color.BLACK, label, 
					new CanvasArea(
							canvasArea.x + 1, 
							canvasArea.y - 1, 
							canvasArea.width, 
							canvasArea.height));
			font.drawCentered(batch, Color.WHITE, label, canvasArea);
			
		}
	}


	protected @Nullable WorldArea2F getRenderedArea(WorldSnapshot world, PawnRead character) {
		// Null until the main renderer has drawn this pawn at least once.
		WorldPoint2F lastRenderPoint = mainRenderer.getLastRenderedPosition(character);
		if (lastRenderPoint == null) {
			return null;
		}

		@SuppressWarnings("null")
		SpineRenderedType type = mainRenderer.getSpineRenderingTypeFor(character);

		// For example, a last point of (10.5, 3) with dx 0, dy 0, width 1 and height 2 gives an
		// area at (10.5, 2) of size 1 by 2, which puts the label strip at y 4.15.
		WorldArea area = new WorldArea(type.getWorldTileDx(), type.getWorldTileDy(), type.getWorldTileWidth(),
				type.getWorldTileHeight());

		return new WorldArea2F(lastRenderPoint.getX() + area.getX(), lastRenderPoint.getY() + area.getY() - 1f,
				area.getWidth(), area.getHeight());
	}

	@Override
	public void dispose() {}

}
