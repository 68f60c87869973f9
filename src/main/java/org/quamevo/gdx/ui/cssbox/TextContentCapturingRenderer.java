package org.quamevo.gdx.ui.cssbox;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.fit.cssbox.layout.Dimension;
import org.fit.cssbox.layout.ElementBox;
import org.fit.cssbox.layout.ListItemBox;
import org.fit.cssbox.layout.ReplacedBox;
import org.fit.cssbox.layout.TextBox;
import org.fit.cssbox.layout.Viewport;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.ui.buffer.DrawResult;

/**
 * Wraps a capturing renderer, forwarding every call to it while building a plain-text copy of the
 * visible content in reading order.
 */
@NonNullByDefault
public class TextContentCapturingRenderer implements InteractiveElementDrawRendererInterface {
	private final InteractiveElementCapturingRendererInterface delegate;
	private final OffscreenCanvasArea fullArea;
	private final StringBuffer buffer = new StringBuffer();

	public TextContentCapturingRenderer(InteractiveElementCapturingRendererInterface delegate, OffscreenCanvasArea fullArea) {
		this.delegate = delegate;
		this.fullArea = fullArea;
	}

	public String getCapturedText() {
		return NullUtils.expectNonNull(buffer.toString());
	}

	private boolean lastAddedNewline = false;
	private boolean lastAddedWhitespace = false;

	private final static String NEWLINE = "\n";

	/**
	 * Empty input changes neither the buffer nor the whitespace flags. A newline right after a
	 * newline is dropped, so at most one blank break survives, yet the flags are still updated.
	 */
	private void append(String line) {
		if (line.isEmpty()) {
			return;
		}

		//
		// Don't append repeated newlines.
		//

		if (line.equals(NEWLINE) && lastAddedNewline) {

		} else {
			// Strips a single trailing space before a line break, so "foo " followed by "\n"
			// becomes "foo\n".
			if (line.equals(NEWLINE) && getLastCharacter(buffer) == ' ') {
				//
				// If we're appending a newline, and the last character in
				// we're trying to append to is a space, than we've
				// probably somehow ended up with a space immediately before
				// the newline and should remove it before appending.
				//
				buffer.deleteCharAt(buffer.length() - 1);
			}

			buffer.append(line);
		}

		lastAddedNewline = line.equals(NEWLINE);
		// A newline counts as whitespace, so text that comes after a line break gets no leading
		// space.
		lastAddedWhitespace = lastAddedNewline || line.endsWith(" ");
	}

	/**
	 * Returns '\0' for an empty buffer, which is not whitespace, so callers treat an empty buffer
	 * as needing a separator.
	 */
	private static char getLastCharacter(StringBuffer buf) {
		if (buf.isEmpty()) {
			return '\0';
		} else {
			String s = buf.toString();
			return s.charAt(s.length() - 1);
		}
	}

	/**
	 *
	 * Init the rendering surface.
	 *
	 * @param vp
	 *            the viewport
	 */
	@Override
	public void init(@Nullable Viewport vp) {
		delegate.init(vp);
	}

	/**
	 *
	 * Starts to render elements contents (called before rendering each element)
	 *
	 * @param elem
	 *            the element to be rendered
	 */
	@Override
	public void startElementContents(@Nullable ElementBox elem) {
		delegate.startElementContents(elem);

	}

	/**
	 * Finishes to render elements contents (called after rendering each element)
	 *
	 * @param elem
	 *            the element that has been rendered
	 */
	@Override
	public void finishElementContents(@Nullable ElementBox elem) {
		elem = NullUtils.expectNonNull(elem);

		delegate.finishElementContents(elem);

		// Elements that are hidden or have no display type add no text and no line breaks.
		if (elem.isVisible() && elem.getDisplay() != null) {
			@Nullable
			String tagName = elem.getElement().getTagName();

			if (tagName != null) {
				switch (tagName) {
				// TODO is the select tag ever visible?
				case "input":
					// A selected or checked input is written as "x ", with a space first if needed
					// so it does not join the previous word.
					if (elem.getElement().hasAttribute("selected")) {
						if (!Character.isWhitespace(getLastCharacter(buffer))) {
							//TODO conditional append is tech debt and suggests an architecture more similar to renderMarker()
							append(" ");
						}

						append("x ");
					} else if (elem.getElement().hasAttribute("checked")) {
						if (!(Character.isWhitespace(getLastCharacter(buffer)))) {
							//TODO conditional append is tech debt and suggests an architecture more similar to renderMarker()
							append(" ");
						}
						append("x ");
					}

					break;
				}
			}

			// Block-level boxes end with a single newline. Repeated newlines collapse in append,
			// so nested blocks do not stack blank lines.
			switch (elem.getDisplay()) {
			case LIST_ITEM:
			case TABLE_ROW_GROUP:
			case TABLE_ROW:
			case BLOCK:
				append(NEWLINE);
				break;

			case INLINE_BLOCK:
				if (tagName == null) {
					break;
				}

				switch (tagName) {
				case "dd":
					append(NEWLINE);
					break;
				}
				break;

			case INLINE:
				if (tagName == null) {
					break;
				}

				switch (elem.getElement().getTagName()) {
				case "br":
					append(NEWLINE);
					break;

				// Two newlines are requested for an inline p, but append collapses the second, so
				// only one break is added.
				case "p":
					append(NEWLINE);
					append(NEWLINE);
					break;
				}
				break;
			}
		}
	}

	/**
	 *
	 * Renders element's background (called before rendering the element)
	 *
	 * @param elem
	 *            the element whose background is being rendered
	 */
	@Override
	public void renderElementBackground(@Nullable ElementBox elem) {
		delegate.renderElementBackground(elem);
	}

	/**
	 * Renders a list item marker
	 *
	 * @param elem
	 *            The marker to render
	 */
	@Override
	public void renderMarker(@Nullable ListItemBox elem) {
		elem = NullUtils.expectNonNull(elem);
		delegate.renderMarker(elem);
		// The marker text goes straight in, before the item's own text, so it receives no space
		// prefix.
		if (elem.isVisible()) {
			append(elem.getMarkerText());
		}
	}

	/**
	 *
	 * Renders an element's text content (called before rendering of individual
	 * lines)
	 *
	 * @param text
	 *            the text to be rendered
	 */
	@Override
	public void renderTextContent(@Nullable TextBox text) {
		text = NullUtils.expectNonNull(text);

		delegate.renderTextContent(text);
		if (text.isVisible()) {
			//
			// Prefix the next added text with a single space if the last
			// thing we added wasn't whitespace.
			// Trim the string.
			//

			//TODO centralise these text rendering modifiers rather than replicating them.

			if (!lastAddedWhitespace) {
				// Words from separate text boxes are joined with one space unless the last thing
				// appended already ended in whitespace.
				append(" ");
			}
			append(text.getText().trim());
		}
	}

	/**
	 * Draws an image or a replaced element
	 *
	 * @param box
	 *            a replaced box containing the image/replaced element to be
	 *            drawn
	 */
	@Override
	public void renderReplacedContent(@Nullable ReplacedBox box) {
		delegate.renderReplacedContent(box);
	}

	/**
	 * Closes the renderer and frees all the resources (images, buffers...)
	 *
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	@Override
	public void close() throws IOException {
		delegate.close();
	}

	@Override
	public RequiringList<InteractiveElement> getInteractiveElements() {
		return delegate.getInteractiveElements();
	}

	@Override
	public @Nullable Dimension getBodyRenderedDimensions() {
		return delegate.getBodyRenderedDimensions();
	}

	@Override
	public CapturedElementMap getCapturedElements() {
		return delegate.getCapturedElements();
	}

	@Override
	public BehaviouredElementsMap getBehaviouredElements() {
		return delegate.getBehaviouredElements();
	}

	@Override
	public DrawResult getDrawResult() {
		// Nothing is drawn by this renderer, so the result is an empty one sized to the full area,
		// cut to whole pixels.
		final DimensionInt bounds = new DimensionInt((int) fullArea.width, (int) fullArea.height);

		return DrawResult.emptyResult(bounds);
	}
}
