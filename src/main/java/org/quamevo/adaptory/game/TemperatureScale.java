/*
 * Turns a temperature held in kelvin into display text on one of six scales, with 0, 1 or 2
 * decimal places. Each constant overrides the abstract formatValue with its own conversion and
 * unit suffix, then hands a literal pattern and the converted value to I18n.tf. The static
 * overload fetches the configured scale and I18n from the app, and the enum is saved and loaded
 * through WorldSerializable helpers.
 */
package org.quamevo.adaptory.game;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.gdx.HasConfiguredScales;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public enum TemperatureScale implements WorldSerializable {
	/**
	 * Subtracts Element.C_TO_KELVIN first; in every constant a dp outside 0..2 throws
	 * IllegalArgumentException instead of guessing a precision.
	 */
	CELSIUS {
		@Override
		public String formatValue(final double kelvin, final I18n i18n, final int dp) {
			switch (dp) {
				case 0:
					return i18n.tf("%1$,.0f °C", kelvin - Element.C_TO_KELVIN);
				case 1:
					return i18n.tf("%1$,.1f °C", kelvin - Element.C_TO_KELVIN);
				case 2:
					return i18n.tf("%1$,.2f °C", kelvin - Element.C_TO_KELVIN);
				default:
					throw new IllegalArgumentException(SafeStringFormatter.sf("unknown dp %s", dp));
			}
		}
	},
	KELVIN {
		@Override
		public String formatValue(final double kelvin, final I18n i18n, final int dp) {
			switch (dp) {
				case 0:
					return i18n.tf("%1$,.0f °K", kelvin);
				case 1:
					return i18n.tf("%1$,.1f °K", kelvin);
				case 2:
					return i18n.tf("%1$,.2f °K", kelvin);
				default:
					throw new IllegalArgumentException(SafeStringFormatter.sf("unknown dp %s", dp));
			}
		}
	},
	FAHRENHEIT {
		// Fahrenheit is kelvin × 1.8 − 459.67, so 300 K gives 540 − 459.67 = 80.33, shown as
		// "80.33 °F" at dp 2 and "80 °F" at dp 0.
		private static final double MULTIPLIER = 1.8;
		private static final double CONSTANT = -459.67;

		@Override
		public String formatValue(final double kelvin, final I18n i18n, final int dp) {
			switch (dp) {
				case 0:
					return i18n.tf("%1$,.0f °F", kelvin * MULTIPLIER + CONSTANT);
				case 1:
					return i18n.tf("%1$,.1f °F", kelvin * MULTIPLIER + CONSTANT);
				case 2:
					return i18n.tf("%1$,.2f °F", kelvin * MULTIPLIER + CONSTANT);
				default:
					throw new IllegalArgumentException(SafeStringFormatter.sf("unknown dp %s", dp));
			}
		}
	},
	RANKINE {
		// Uses the same 1.8 factor with no offset, so 1500 K becomes 2700, printed with a grouping
		// separator from the pattern's comma flag.
		private static final double MULTIPLIER = 1.8;

		@Override
		public String formatValue(final double kelvin, final I18n i18n, final int dp) {
			switch (dp) {
				case 0:
					return i18n.tf("%1$,.0f °R", kelvin * MULTIPLIER);
				case 1:
					return i18n.tf("%1$,.1f °R", kelvin * MULTIPLIER);
				case 2:
					return i18n.tf("%1$,.2f °R", kelvin * MULTIPLIER);
				default:
					throw new IllegalArgumentException(SafeStringFormatter.sf("unknown dp %s", dp));
			}
		}
	},
	REAUMUR {
		private static final double MULTIPLIER = 0.8;

		@Override
		public String formatValue(final double kelvin, final I18n i18n, final int dp) {
			switch (dp) {
				case 0:
					return i18n.tf("%1$,.0f °Ré", MULTIPLIER * (kelvin - Element.C_TO_KELVIN));
				case 1:
					return i18n.tf("%1$,.1f °Ré", MULTIPLIER * (kelvin - Element.C_TO_KELVIN));
				case 2:
					return i18n.tf("%1$,.2f °Ré", MULTIPLIER * (kelvin - Element.C_TO_KELVIN));
				default:
					throw new IllegalArgumentException(SafeStringFormatter.sf("unknown dp %s", dp));
			}
		}
	},
	DELISLE {
		// Delisle runs backwards: 1.5 × (373.15 − kelvin), so 300 K gives 1.5 × 73.15 ≈ 109.7 at
		// dp 1, and anything above 373.15 K comes out negative.
		private static final double CONSTANT = 373.15;
		private static final double MULTIPLIER = 1.5;

		@Override
		public String formatValue(final double kelvin, final I18n i18n, final int dp) {
			switch (dp) {
				case 0:
					return i18n.tf("%1$,.0f °De", MULTIPLIER * (CONSTANT - kelvin));
				case 1:
					return i18n.tf("%1$,.1f °De", MULTIPLIER * (CONSTANT - kelvin));
				case 2:
					return i18n.tf("%1$,.2f °De", MULTIPLIER * (CONSTANT - kelvin));
				default:
					throw new IllegalArgumentException(SafeStringFormatter.sf("unknown dp %s", dp));
			}
		}
	};

	public abstract String formatValue(double kelvin, I18n i18n, int dp);

	public static TemperatureScale getDefault() {
		return CELSIUS;
	}

	@Override
	public void serializeToJson(final BetterJsonWriter writer) throws IOException {
		WorldSerializable.serializeEnum(this, writer);
	}

	/**
	 * The string from unserializeEnum must match a constant name exactly, or Enum.valueOf throws
	 * IllegalArgumentException, so renaming a constant changes what loads.
	 */
	public static TemperatureScale serializeFromJson(final BetterJsonReader json) throws IOException {
		return TemperatureScale.valueOf(WorldSerializable.unserializeEnum(json));
	}

	/**
	 * Reads the scale and I18n from the app on each call, so a newly configured scale applies to
	 * the very next format.
	 */
	public static String formatValue(final double kelvin, final HasConfiguredScales app, final int dp) {
		TemperatureScale scale = app.getTemperatureScale();
		I18n i18n = app.getI18n();
		return scale.formatValue(kelvin, i18n, dp);
	}
}
