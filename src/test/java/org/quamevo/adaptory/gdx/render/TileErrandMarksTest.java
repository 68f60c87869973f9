package org.quamevo.adaptory.gdx.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.gdx.color.Color;

/**
 * TileErrandRenderer stretches an action's active texture over the errand's whole area, tinted
 * with the accessible tint: the tint must keep the icon's colour, and the icon must let the pawn
 * and the plant or building under it show through.
 */
class TileErrandMarksTest {

	@Test
	void errandMarksKeepTheirColourAndShowTheTileBeneath() throws IOException {
		final Color tint = OniTestGame.WORLD_ACTION_ACCESSIBLE_TINT;
		assertEquals(Color.WHITE.getRgba8888(), tint.getRgba8888(), "accessible errand tint " + tint);

		for (final WorldAction action : WorldAction.values()) {
			final OniFilename icon = action.getActiveTexture();
			if (icon == null || action.equals(WorldAction.BUILD)) {
				continue;
			}
			try (InputStream in = getClass().getResourceAsStream("/" + icon.getInternalPath())) {
				assertNotNull(in, icon.getInternalPath());
				final BufferedImage image = ImageIO.read(in);
				final int centre = image.getRGB(image.getWidth() / 2, image.getHeight() / 2) >>> 24;
				final int corner = image.getRGB(0, 0) >>> 24;
				assertTrue(centre < 255, icon.getInternalPath() + " hides the tile beneath");
				assertTrue(corner > 0, icon.getInternalPath() + " draws no mark");
			}
		}
	}
}
