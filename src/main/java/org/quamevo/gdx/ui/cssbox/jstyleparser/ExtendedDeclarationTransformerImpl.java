/*
 * Parses CSS declarations by sending those whose property starts with "x-" to a decoder picked
 * from the property's registered type. Every other declaration goes unchanged to the library's
 * default transformer. Each decoder fills the properties map and, for typed values, the values
 * map, and returns whether the declaration was accepted.
 */
package org.quamevo.gdx.ui.cssbox.jstyleparser;

import cz.vutbr.web.css.CSSProperty;
import cz.vutbr.web.css.Declaration;
import cz.vutbr.web.css.Term;
import cz.vutbr.web.csskit.DeclarationTransformer;
import cz.vutbr.web.domassign.DeclarationTransformerImpl;
import cz.vutbr.web.domassign.decode.Decoder;

import java.util.Map;

import org.quamevo.adaptory.util.SafeStringFormatter;

public class ExtendedDeclarationTransformerImpl implements DeclarationTransformer {
	/**
	 * Shared default transformer for every standard property.
	 */
	private DeclarationTransformer delegate = DeclarationTransformerImpl.getInstance();

	@Override
	public boolean parseDeclaration(Declaration d,
			Map<String, CSSProperty> properties, Map<String, Term<?>> values) {

		final String propertyName = d.getProperty();
		// The prefix alone decides routing, so any "x-" name is looked up in CustomCSSProperty and
		// never reaches the delegate.
		if (propertyName.startsWith("x-")) {
			final CustomCSSProperty.CustomCSSType cssType = CustomCSSProperty.lookup(propertyName).cssType;

			switch (cssType) {
				case COLOR:
					return processColor(d, properties, values);
				case DIMENSION:
					return processCustomDimensionList(d, properties, values);
				case OVERFLOW:
					return processOverflow(d, properties, values);
				case BACKGROUND_PATCH_SCALE:
					return processScalePercentage(d, properties, values);
				default:
					throw new IllegalArgumentException(SafeStringFormatter.sf(
							"unknown cssType '%s' for '%s'", cssType, propertyName));
			}
		} else {
			return delegate.parseDeclaration(d, properties, values);
		}
	}

	private static boolean processColor(Declaration d,
			Map<String, CSSProperty> properties, Map<String, Term<?>> values) {

		// Color.color is the marker recorded when the value is a color term rather than a keyword.
		return Decoder.genericOneIdentOrColor(CSSProperty.Color.class, CSSProperty.Color.color,
				d, properties, values);
	}

	private static boolean processOverflow(Declaration d,
			Map<String, CSSProperty> properties, Map<String, Term<?>> values) {

		// Only a keyword is accepted, and the values map is not used, so the overflow result
		// exists only in the properties map.
		return Decoder.genericOneIdent(CSSProperty.Overflow.class, d, properties);
	}

	private static boolean processScalePercentage(Declaration d,
			Map<String, CSSProperty> properties, Map<String, Term<?>> values) {

		// Rejects negative lengths and percentages, so a value such as "-10%" is not accepted.
		return Decoder.genericOneIdentOrLengthOrPercent(
				CustomCSSProperty.BackgroundPatchScale.class,
				CustomCSSProperty.BackgroundPatchScale.length,
				CustomCSSProperty.BackgroundPatchScale.percentage,
				Decoder.ValueRange.DISALLOW_NEGATIVE,
				d, properties, values);
	}

	private static boolean processCustomDimensionList(Declaration d,
			Map<String, CSSProperty> properties, Map<String, Term<?>> values) {

		// Handles a single identifier such as 'none' or 'inherit'
		if (d.size() == 1 && Decoder.genericTermIdent(
				CustomCSSProperty.Dimension.class, d.get(0), false, d.getProperty(), properties)) {
			return true;
		} else {
			// ALLOW_ALL permits negative values, so an offset such as "-2px 3px" is accepted.
			return Decoder.genericTwoIdentsOrLengthsOrPercents(CustomCSSProperty.Dimension.class,
					CustomCSSProperty.Dimension.list_values, Decoder.ValueRange.ALLOW_ALL, d, properties, values);
		}
	}
}
