/*
 * Adds the custom properties listed in CustomCSSProperty.CustomCSSProperties to jStyleParser's
 * CSS3 property catalogue and hands everything else to the shared SupportedCSS3 instance. The
 * constructor maps each custom property name to a default CSSProperty chosen by its type. It then
 * gives those names ordinals counting up from 200. Every lookup checks the additional maps first
 * and only falls back to the delegate when the name or ordinal is not there, so a custom name
 * takes precedence over a built-in one with the same name.
 */
package org.quamevo.gdx.ui.cssbox.jstyleparser;

import cz.vutbr.web.css.CSSProperty;
import cz.vutbr.web.css.SupportedCSS;
import cz.vutbr.web.css.Term;
import cz.vutbr.web.domassign.SupportedCSS3;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;

@SuppressWarnings("javadoc")
public class ExtendedSupportedCSS3 implements SupportedCSS {
	private final SupportedCSS3 delegate = SupportedCSS3.getInstance();

	private final RequiringHashMap<String, CSSProperty> additionalDefaultCssProperties = new RequiringHashMap<>();
	private final RequiringHashMap<String, Term<?>> additionalDefaultCssValues = new RequiringHashMap<>();

	public ExtendedSupportedCSS3() {
		for (final CustomCSSProperty.CustomCSSProperties css : CustomCSSProperty.CustomCSSProperties.values()) {
			this.additionalDefaultCssProperties.putUnique(css.propertyName, getCSSPropertyFor(css.cssType));
		}
		// Must follow the loop because setOrdinals numbers only the keys already present; called
		// earlier, it would leave every custom property without an ordinal, and getOrdinal would
		// fall through to the delegate for them.
		this.setOrdinals();
	}

	/**
	 * Picks the default CSSProperty for a custom property type; for example, a DIMENSION property
	 * defaults to CustomCSSProperty.Dimension.list_values. A type with no case here makes the
	 * constructor throw IllegalArgumentException.
	 */
	private static CSSProperty getCSSPropertyFor(final CustomCSSProperty.CustomCSSType cssType) {
		switch (cssType) {
			case COLOR:
				return CSSProperty.Color.color;
			case DIMENSION:
				return CustomCSSProperty.Dimension.list_values;
			case OVERFLOW:
				return CSSProperty.Overflow.component_values;
			case BACKGROUND_PATCH_SCALE:
				return CustomCSSProperty.BackgroundPatchScale.percentage;
			default:
				throw new IllegalArgumentException(SafeStringFormatter.sf("unknown cssType '%s'", cssType));
		}
	}

	@Override
	public int getTotalProperties() {
		// Adds one per entry of additionalDefaultCssProperties on top of the delegate's own total.
		return this.delegate.getTotalProperties() + this.additionalDefaultCssProperties.size();
	}

	@Override
	public Set<String> getDefinedPropertyNames() {
		// A new set is built on each call, which merges the two name sets and keeps callers from
		// changing either underlying key set through the result.
		final Set<String> result = new HashSet<>();
		result.addAll(this.delegate.getDefinedPropertyNames());
		result.addAll(this.additionalDefaultCssProperties.keySet());
		return result;
	}

	@Override
	public boolean isSupportedMedia(final String media) {
		return this.delegate.isSupportedMedia(media);
	}

	@Override
	public boolean isSupportedCSSProperty(final String property) {
		if (this.additionalDefaultCssProperties.containsKey(property)) {
			return true;
		}

		return this.delegate.isSupportedCSSProperty(property);
	}

	@Override
	public CSSProperty getDefaultProperty(final String propertyName) {
		if (this.additionalDefaultCssProperties.containsKey(propertyName)) {
			return this.additionalDefaultCssProperties.get(propertyName);
		}

		return this.delegate.getDefaultProperty(propertyName);
	}

	@Override
	public Term<?> getDefaultValue(final String propertyName) {
		// Custom default values are consulted first; a name missing there gets the delegate's
		// default.
		if (this.additionalDefaultCssValues.containsKey(propertyName)) {
			return this.additionalDefaultCssValues.get(propertyName);
		}

		return this.delegate.getDefaultValue(propertyName);
	}

	@Override
	public String getRandomPropertyName() {
		return this.delegate.getRandomPropertyName();
	}

	private Map<String, Integer> additionalOrdinals = new HashMap<String, Integer>();
	private Map<Integer, String> additionalOrdinalsReverse = new HashMap<Integer, String>();

	/**
	 * Custom ordinals count up from here, so the third key iterated in setOrdinals gets 202.
	 */
	private static final int MINIMUM_ADDITIONAL_ORDINAL_INDEX = 200;

	private void setOrdinals() {
		int i = MINIMUM_ADDITIONAL_ORDINAL_INDEX;
		// Which name gets which ordinal follows the map's key iteration order, not the declaration
		// order of the enum; the reverse map is filled in the same step so getPropertyName undoes
		// getOrdinal.
		for (final String key : this.additionalDefaultCssProperties.keySet()) {
			this.additionalOrdinals.put(key, i);
			this.additionalOrdinalsReverse.put(i, key);
			i++;
		}
	}

	@Override
	public int getOrdinal(final String propertyName) {
		if (this.additionalOrdinals.containsKey(propertyName)) {
			return this.additionalOrdinals.get(propertyName);
		}

		return this.delegate.getOrdinal(propertyName);
	}

	@Override
	public String getPropertyName(final int o) {
		// Ordinals handed out by setOrdinals resolve to custom names before the delegate is asked.
		if (this.additionalOrdinalsReverse.containsKey(o)) {
			return this.additionalOrdinalsReverse.get(o);
		}

		return this.delegate.getPropertyName(o);
	}

}
