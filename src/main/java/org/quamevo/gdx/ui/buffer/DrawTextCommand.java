/*
 * Draws one run of text at a point on the offscreen canvas by handing the batch, colour, text and
 * point to the font layout. The constructor rejects text and colours that would leave nothing
 * visible.
 */
package org.quamevo.gdx.ui.buffer;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.OffscreenCanvasPoint;
import org.quamevo.gdx.graphics.OffscreenBatch;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.text.FontLayout;

/**
 * A draw command to draw a single run of text.
 */
@NonNullByDefault
public class DrawTextCommand extends CommonDrawCommand {

	private static final GdxLog log = GdxLog.newLog(DrawTextCommand.class);

	private final OffscreenCanvasPoint point;
	private final String text;
	private final FontLayout font;
	private final Color color;

	/**
	 * Uses z index 0.
	 */
	public DrawTextCommand(final OffscreenCanvasPoint point, final String text, final FontLayout font, final Color color) {
		this(point, text, font, color, 0);
	}

	public DrawTextCommand(final OffscreenCanvasPoint point, final String text, final FontLayout font, final Color color, final int zIndex) {
		super(zIndex);
		// Text made only of non-printable characters, as judged by StringUtil.isNonPrintable,
		// throws IllegalArgumentException, as does a colour with alpha 0; the colour message shows
		// the text rather than the colour.
		if (StringUtil.isNonPrintable(text)) {
			throw new IllegalArgumentException(SafeStringFormatter.sf(
					"'%s' is all non-printable whitespace, will draw nothing", text));
		}
		if (color.getAlpha() == 0) {
			throw new IllegalArgumentException(SafeStringFormatter.sf(
					"'%s' is transparent, will draw nothing", text));
		}
		this.point = point;
		this.text = text;
		this.font = font;
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	@Override
	public void draw(final UserInterfaceApplication game, final OffscreenBatch batch) {
		// Layout and glyph placement are left to the font layout.
		font.draw(batch, color, text, point);
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("DrawTextCommand [text=%s]", text);
	}

}
