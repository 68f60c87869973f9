package org.quamevo.gdx.ui.cssbox.jstyleparser;

import cz.vutbr.web.css.CSSProperty;
import cz.vutbr.web.css.NodeData;
import cz.vutbr.web.css.Term;
import cz.vutbr.web.css.TermColor;
import cz.vutbr.web.css.TermLengthOrPercent;
import cz.vutbr.web.css.TermList;
import cz.vutbr.web.css.TermPercent;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.fit.cssbox.layout.Box;
import org.fit.cssbox.layout.CSSDecoder;
import org.fit.cssbox.layout.ElementBox;
import org.quamevo.adaptory.util.FloatPair;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;

@NonNullByDefault
public class CustomNodeParser {
	/**
	 * Get the style for the given box. For boxes that are not element boxes (like text), the style is
	 * looked up from the parent element, or from the grandparent if the parent is an <code>Xspan</code>,
	 * so can correctly look up styles like <code>x-selection-background</code>.
	 */
	private static NodeData getStyle(Box text) {
		if (text instanceof ElementBox) {
			ElementBox b = (ElementBox) text;
			return b.getStyle();
		} else {
			ElementBox parent = text.getParent();
			// Text inside an Xspan takes its style from the grandparent element, so custom
			// properties set on the enclosing element still apply.
			if (parent.getElement().getTagName().equals("Xspan")) {
				ElementBox grandParent = parent.getParent();
				return grandParent.getStyle();
			} else {
				return parent.getStyle();
			}
		}
	}

	private static <T extends Term<?>> @Nullable T getValue(Class<? extends T> cls, Box text, String cssPropertyName) {
		return getStyle(text).getValue(cls, cssPropertyName);
	}

	protected @Nullable Color getColor(Box text, String cssPropertyName) {
		@Nullable TermColor textColor = getValue(TermColor.class, text, cssPropertyName);
		if (textColor == null) {
			return null;
		}

		// The cast assumes the term's value is the CSS library's own Color type.
		return new org.quamevo.gdx.color.Color(textColor.getValue());
	}

	/**
	 * @param prop The property to parse color from.
	 */
	public @Nullable Color getColor(Box text, CustomCSSProperty.CustomCSSProperties prop) {
		return getColor(text, prop.propertyName);
	}

	/**
	 * @return Returns a pair representing the two dimensions of the property. It is up to the user to
	 * 		know what the meaning is of the two dimension -- they may represent X and Y, or height and width,
	 * 		or width and height, or other values.
	 */
	protected @Nullable FloatPair getDimensions(Box text, String cssPropertyName, OffscreenCanvasArea rootArea) {
		final TermList dimension = getValue(TermList.class, text, cssPropertyName);
		if (dimension == null) {
			return null;
		}
		// Only a pair of values is supported. A single identifier such as 'none' is stored as a
		// property rather than a TermList value, so it returns null above.
		if (dimension.size() == 2) {
			final TermLengthOrPercent term1 = (TermLengthOrPercent) dimension.get(0);
			final TermLengthOrPercent term2 = (TermLengthOrPercent) dimension.get(1);

			final CSSDecoder dec = new CSSDecoder(text.getVisualContext());
			// Percentages are resolved against the root area: the first term against its width,
			// the second against its height.
			final float x = dec.getLength(term1,
					false, 0f, 0f, rootArea.width);
			final float y = dec.getLength(term2,
					false, 0f, 0f, rootArea.height);
			return new FloatPair(x, y);
		} else {
			throw new IllegalStateException(SafeStringFormatter.sf("Could not parse %s with %s dimensions: %s",
					cssPropertyName, dimension.size(), dimension));
		}
	}

	/**
	 * @param prop The property to parse dimensions from.
	 * @return Returns a pair representing the two dimensions of the property. It is up to the user to
	 * 		know what the meaning is of the two dimension -- they may represent X and Y, or height and width,
	 * 		or width and height, or other values.
	 */
	public @Nullable FloatPair getDimensions(Box text, CustomCSSProperty.CustomCSSProperties prop,
			OffscreenCanvasArea rootArea) {
		return getDimensions(text, prop.propertyName, rootArea);
	}

	public CSSProperty.@Nullable Overflow getOverflow(Box elem, CustomCSSProperty.CustomCSSProperties prop) {
		return getOverflow(elem, prop.propertyName);
	}

	protected CSSProperty.@Nullable Overflow getOverflow(Box elem, String cssPropertyName) {
		@Nullable CSSProperty p = getStyle(elem).getProperty(cssPropertyName);
		if (p == null) {
			return null;
		} else {
			// The identifier text is uppercased to match the constant names. An identifier with no
			// matching constant makes valueOf throw.
			final String lookupKey = StringUtil.uppercase(p.toString());
			return CSSProperty.Overflow.valueOf(lookupKey);
		}
	}

	public @Nullable Float getBackgroundPatchScale(Box elem, CustomCSSProperty.CustomCSSProperties prop) {
		return getBackgroundPatchScale(elem, prop.propertyName);
	}

	protected @Nullable Float getBackgroundPatchScale(Box elem, String cssPropertyName) {
		// Only a percentage value is read. For a length or an identifier this lookup finds no
		// TermPercent and returns null.
		@Nullable TermPercent p = getValue(TermPercent.class, elem, cssPropertyName);
		if (p == null) {
			return null;
		} else {
			// The raw percentage number is returned, for example 50 for '50%', not 0.5.
			return p.getValue();
		}
	}
}
