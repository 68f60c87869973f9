/*
 * Label that breaks its text into lines no wider than a pixel width and draws them top to bottom.
 * The lines are cached in textWithWordWrap. setText and any real width change reset the cache to
 * null, and possiblyUpdateText rebuilds it lazily, so getHeight and draw always see lines for the
 * current text and width.
 */
package org.quamevo.gdx.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.text.FontLayout;

public class WordWrapLabel extends Label {

	private int width;
	private final float lineHeight;

	public static final float DEFAULT_LINE_HEIGHT = 1.3f;

	public WordWrapLabel(FontLayout font, String text, int width, float lineHeight) {
		super(font, text);
		this.width = width;
		this.lineHeight = lineHeight;
		textWithWordWrap = null;
	}

	public WordWrapLabel(FontLayout font, String text, int width) {
		this(font, text, width, DEFAULT_LINE_HEIGHT);
	}

	private List<String> textWithWordWrap = null;

	private void updateText() {
		// split string after runs of spaces and hyphens
		String withSplitCharacters = getText().replaceAll("([ \\-]+)", "$1" + SPLIT_STRING_CHARACTER_THAT_SHOULD_NOT_BE_IN_TEXT);
		// Splitting at the inserted NUL markers keeps each run of spaces or hyphens at the end of
		// the piece before it; text that already holds NUL would also split there.
		String[] withoutSplitCharacters = withSplitCharacters.split(SPLIT_STRING_CHARACTER_THAT_SHOULD_NOT_BE_IN_TEXT);

		List<String> result = new ArrayList<>();
		int currentWidth = 0;
		String currentString = "";
		for (String bit : withoutSplitCharacters) {
			int width = (int) getFont().getWidth(bit);
			// With a width of 80, pieces "well-", "known " and "fact" measuring 30, 40 and 30 give
			// totals of 30, then 70, then 100 > 80. The lines are then "well-known " and "fact". A
			// piece wider than the limit still gets a line of its own.
			if (currentWidth + width > getWidth()) {
				if (!currentString.isEmpty()) {
					result.add(currentString);
				}
				currentString = bit;
				currentWidth = width;
			} else {
				currentWidth += width;
				currentString += bit;
			}
		}
		// The last line is always added, so empty text still yields one empty line.
		result.add(currentString);
		textWithWordWrap = result;
	}

	private static final @NonNull String SPLIT_STRING_CHARACTER_THAT_SHOULD_NOT_BE_IN_TEXT = "\0";

	protected void possiblyUpdateText() {
		if (textWithWordWrap == null) {
			updateText();
		}
	}

	@Override
	public void setText(String text) {
		super.setText(text);
		textWithWordWrap = null;
	}

	@Override
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		if (width != getWidth()) {
			textWithWordWrap = null;
		}
		this.width = width;
	}

	@Override
	public int getHeight() {
		possiblyUpdateText();
		int lines = textWithWordWrap.size();
		// Adds the top and bottom padding to the height.
		return getLineHeight() * lines + getPadding().top + getPadding().bottom;
	}

	protected int getLineHeight() {
		// Height of "1" times the factor, truncated: a 20-pixel font with 1.3 gives 26.
		return (int) (getFont().getHeight("1") * lineHeight);
	}

	@Override
	public void draw(BetterBatch batch, UserInterfaceApplication game, LayoutList.LayoutReadyForDraw comp) {
		batch.resetBlendFunction();
		ScreenArea location = comp.getScreenArea();

		CanvasPoint draw = location.getTopLeftPoint().toCanvasPoint(game);
		possiblyUpdateText();
		int lines = textWithWordWrap.size();
		for (int line = 0; line < lines; line++) {
			String lineText = textWithWordWrap.get(line);
			// Invert y: what we call 'top left' is actually the bottom left of the real location; what we call bottom left is actually top left
			int extraY = (lines - line) * getLineHeight() - getHeight();
			// With 2 lines of 26 and no padding, the height is 52, so the first line gets an
			// offset of 0 and the second an offset of -26.
			drawWithShadow(batch, lineText, new CanvasPoint(draw.x, draw.y + extraY));
		}
	}

	protected @Nullable List<String> getTextSplitAsWordWrap() {
		// May be null until possiblyUpdateText has run after the last text or width change.
		return textWithWordWrap;
	}
}
