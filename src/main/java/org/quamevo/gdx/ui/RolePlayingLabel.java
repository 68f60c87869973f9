package org.quamevo.gdx.ui;

import java.util.List;

import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.text.FontLayout;

/** A word-wrap label which shows the text gradually, character-by-character, like role-playing games. */
public class RolePlayingLabel extends WordWrapLabel {
	public RolePlayingLabel(FontLayout font, String text, int width) {
		super(font, text, width, DEFAULT_LINE_HEIGHT);
	}

	/**
	 * Starts at -1 so the first tick shows zero characters.
	 */
	private int charactersShownSoFar = -1;
	private long msSinceLastCharacterIncrement = 0;

	/** @return the number of milliseconds between each character shown */
	public long getMillisecondsBetweenEachCharacter() {
		return 67;
	}

	/** @return true if the text should repeat once it's finished, false if it should stop when it is */
	public boolean isLooping() {
		return true;
	}

	@Override
	public void draw(BetterBatch batch, UserInterfaceApplication game, LayoutList.LayoutReadyForDraw comp) {
		possiblyUpdateText();
		batch.resetBlendFunction();
		ScreenArea location = comp.getScreenArea();

		CanvasPoint draw = location.getTopLeftPoint().toCanvasPoint(game);

		List<String> split = NullUtils.requireNonNull("text should be split", getTextSplitAsWordWrap());

		// Work out how many characters we should show.
		if (System.currentTimeMillis() >= msSinceLastCharacterIncrement + getMillisecondsBetweenEachCharacter()) {
			// Advances at most one character per draw, so a slow frame rate slows the text down.
			charactersShownSoFar++;
			msSinceLastCharacterIncrement = System.currentTimeMillis();
			// Runs one tick past the text length as a pause with everything shown before looping
			// back to -1.
			if (charactersShownSoFar > getText().length() + 1) {
				if (isLooping()) {
					charactersShownSoFar = -1;
				} else {
					// When not looping it holds at the full length, so every line stays drawn.
					charactersShownSoFar = getText().length();
				}
			}
		}

		int lengthShownSoFar = 0;
		for (int line = 0; line < split.size(); line++) {
			String lineText = split.get(line);
			// Invert y: what we call 'top left' is actually the bottom left of the real location; what we call bottom left is actually top left
			int extraY = (split.size() - line) * getLineHeight() - getHeight();
			CanvasPoint bottomLeft = new CanvasPoint(draw.x, draw.y + extraY);

			// Lines before the cursor are drawn whole, the line holding the cursor is cut at the
			// cursor, and later lines are skipped.
			if (lengthShownSoFar <= charactersShownSoFar) {
				if (lengthShownSoFar + lineText.length() > charactersShownSoFar) {
					int charactersToShow = charactersShownSoFar - lengthShownSoFar;
					String partialText = lineText.substring(0, charactersToShow);
					drawWithShadow(batch, getColor(), partialText, bottomLeft);
				} else {
					// Draw whole line
					drawWithShadow(batch, getColor(), lineText, bottomLeft);
				}
			}

			// Counts characters across lines with no separator, matching how the word wrap splits
			// the text.
			lengthShownSoFar += lineText.length();
		}
	}
}
