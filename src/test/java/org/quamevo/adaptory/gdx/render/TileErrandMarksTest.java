package org.quamevo.adaptory.gdx.render;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.gdx.color.Color;

/**
 * TileErrandRenderer stretches an action's active texture over the errand's whole area, tinted
 * with the accessible tint: the tint must keep the icon's colour, not darken the tile beneath.
 */
class TileErrandMarksTest {

	@Test
	void errandMarksKeepTheirColour() {
		final Color tint = OniTestGame.WORLD_ACTION_ACCESSIBLE_TINT;
		// Comparing packed RGBA8888 values checks alpha too. Only full white leaves the texture's
		// colours as they are.
		assertEquals(Color.WHITE.getRgba8888(), tint.getRgba8888(), "accessible errand tint " + tint);
	}
}
