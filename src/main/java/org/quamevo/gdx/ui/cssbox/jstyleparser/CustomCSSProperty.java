/*
 * Declares the project's own "x-" CSS properties, pairing each name with the decoding category the
 * declaration transformer uses to parse it. A static map built once from the enum resolves a
 * property name to its constant. Two CSSProperty enums give the decoder the property values to
 * record for dimension lists and patch scales: literal keywords, or marker constants with empty
 * text that signal a stored term.
 */
package org.quamevo.gdx.ui.cssbox.jstyleparser;

import cz.vutbr.web.css.CSSProperty;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringHashMap;

@NonNullByDefault
public class CustomCSSProperty {
	/**
	 * Chooses which decoding routine ExtendedDeclarationTransformerImpl applies to a property.
	 */
	public static enum CustomCSSType {
		/** Decoded as a single identifier or a color. */
		COLOR,
		/** Decoded as a single identifier, or two identifiers, lengths or percentages. */
		DIMENSION,
		/** Decoded as a single overflow identifier. */
		OVERFLOW,
		/** Decoded as a single identifier, a non-negative length or a non-negative percentage. */
		BACKGROUND_PATCH_SCALE,
	}

	/** Enum with constants used for CSS fields added via this project. */
	public static enum CustomCSSProperties {
		/**
		 * The lookup map is keyed by propertyName, so each name must differ from every other
		 * constant's name.
		 */
		X_CUSTOM_COLOR(CustomCSSType.COLOR, "x-custom-color"),
		X_CUSTOM_DIMENSION(CustomCSSType.DIMENSION, "x-custom-dimension"),
		X_TEXT_SHADOW_COLOR(CustomCSSType.COLOR, "x-text-shadow-color"),
		X_TEXT_SHADOW_OFFSET(CustomCSSType.DIMENSION, "x-text-shadow-offset"),
		X_SELECTION_COLOR(CustomCSSType.COLOR, "x-selection-color"),
		X_SELECTION_BACKGROUND(CustomCSSType.COLOR, "x-selection-background"),
		X_METER_BAR_BACKGROUND(CustomCSSType.COLOR, "x-meter-bar-background"),
		X_METER_BAR_OPTIMUM(CustomCSSType.COLOR, "x-meter-bar-optimum"),
		X_METER_BAR_WARNING(CustomCSSType.COLOR, "x-meter-bar-warning"),

		/**
		 * Parsed as one of the library's overflow keywords rather than a color or size.
		 */
		X_OVERFLOW(CustomCSSType.OVERFLOW, "x-overflow"),
		X_BACKGROUND_PATCH_SCALE(CustomCSSType.BACKGROUND_PATCH_SCALE, "x-background-patch-scale"),
		;

		public final CustomCSSType cssType;
		public final String propertyName;

		CustomCSSProperties(CustomCSSType cssType, String propertyName) {
			this.cssType = cssType;
			this.propertyName = propertyName;
		}
	}

	/**
	 * Built once during class initialization from every enum constant.
	 */
	private static final RequiringHashMap<String, CustomCSSProperties> propertyLookupMap
			= constructPropertyLookupMap();
	private static RequiringHashMap<String, CustomCSSProperties> constructPropertyLookupMap() {
		final RequiringHashMap<String, CustomCSSProperties> result = new RequiringHashMap<>();
		for (CustomCSSProperties css: CustomCSSProperties.values()) {
			result.putUnique(css.propertyName, css);
		}
		return result;
	}

	/**
	 * Names come from any declaration beginning with "x-", so a name with that prefix but no
	 * constant here goes to require rather than to a normal result.
	 */
	public static CustomCSSProperties lookup(String propertyName) {
		return propertyLookupMap.require(propertyName);
	}

	public static enum Dimension implements CSSProperty {

		/**
		 * Empty-text marker recorded as the property value when two lengths or percentages are
		 * stored as a term list.
		 */
		list_values(""),
		NONE("none"),
		INHERIT("inherit"),
		INITIAL("initial"),
		UNSET("unset")
		;

		private Dimension(String text) {
			this.text = text;
		}

		/**
		 * Custom dimensions are not passed from a parent element to its children.
		 */
		@Override
		public boolean inherited() {
			return false;
		}

		@Override
		public boolean equalsInherit() {
			return this == INHERIT;
		}

		@Override
		public boolean equalsInitial() {
			return this == INITIAL;
		}

		@Override
		public boolean equalsUnset() {
			return this == UNSET;
		}

		@Override
		public ValueType getValueType() {
			// LIST tells the library that the value is a list of terms, matching the two-value
			// form.
			return ValueType.LIST;
		}

		private String text;

		@Override
		public String toString() {
			return text;
		}
	}

	public static enum BackgroundPatchScale implements CSSProperty {
		/* Length value (e.g. '50px') */
		length(""),

		/* Percentage value (e.g. '50%') */
		percentage(""),

		/* Identifier: Main applicable CSS reserved words */
		INHERIT("inherit"),
		INITIAL("initial"),
		UNSET("unset");

		private BackgroundPatchScale(String text) {
			this.text = text;
		}

		@Override
		public boolean inherited() {
			return false;
		}

		@Override
		public boolean equalsInherit() {
			return this == INHERIT;
		}

		@Override
		public boolean equalsInitial() {
			return this == INITIAL;
		}

		@Override
		public boolean equalsUnset() {
			return this == UNSET;
		}

		@Override
		public ValueType getValueType() {
			// SIMPLE means a single value, unlike the two-term Dimension list.
			return ValueType.SIMPLE;
		}

		private String text;

		@Override
		public String toString() {
			return text;
		}
	}
}
