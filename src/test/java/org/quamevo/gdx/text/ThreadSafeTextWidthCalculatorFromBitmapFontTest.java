package org.quamevo.gdx.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.junit.jupiter.api.Test;
import org.quamevo.testing.HeadlessGame;

/**
 * Text measured away from the main thread is as high as libgdx's GlyphLayout measures it, one
 * line more for each line break.
 */
class ThreadSafeTextWidthCalculatorFromBitmapFontTest {

	@Test
	void eachLineBreakAddsALine() {
		HeadlessGame.newGame();
		final BitmapFont.BitmapFontData data = new BitmapFont.BitmapFontData();
		data.capHeight = 10;
		data.lineHeight = 20;
		data.down = -20;
		final BitmapFont font = new BitmapFont(data, new TextureRegion(), true);
		final ThreadSafeTextWidthCalculator calculator = new ThreadSafeTextWidthCalculatorFromBitmapFont(font, "AB");
		for (String text : new String[] { "A", "A\nB", "A\n\nB" }) {
			assertEquals(new GlyphLayout(font, text).height, calculator.getHeight(text), text);
		}
	}
}
