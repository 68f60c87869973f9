/*
 * Converts a mass given in kilograms into a localized display string in one of several unit
 * systems, with 0 to 3 decimal places. Each constant overrides formatValue with its own conversion
 * factor and unit suffix, passes the pattern and converted number to I18n.tf, and returns a fixed
 * translated string for exactly zero. The static formatValue takes the scale and I18n from the
 * application's configuration. The enum is read back from world JSON through valueOf.
 */
package org.quamevo.adaptory.game;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.HasConfiguredScales;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public enum MassScale implements WorldSerializable {
	METRIC {
		@Override
		public String formatValue(double kg, I18n i18n, int dp) {
			// Exactly zero returns a fixed string whatever dp is, so 0 kg shows as "0 g" even with
			// dp 3, and an invalid dp is not checked on this path.
			if (kg == 0) {
				return i18n.tr("0 g");
			}
			switch (dp) {
			case 0:
				// Values below 1 kg, including negatives, are shown in grams: 0.25 kg with dp 1
				// gives "250.0 g", and 1234.5 kg with dp 0 gives "1,235 kg" through the grouping
				// flag, with the separator depending on locale.
				if (kg < 1) {
					return i18n.tf("%1$,.0f g", kg * 1000);
				} else {
					return i18n.tf("%1$,.0f kg", kg);
				}
			case 1:
				if (kg < 1) {
					return i18n.tf("%1$,.1f g", kg * 1000);
				} else {
					return i18n.tf("%1$,.1f kg", kg);
				}
			case 2:
				if (kg < 1) {
					return i18n.tf("%1$,.2f g", kg * 1000);
				} else {
					return i18n.tf("%1$,.2f kg", kg);
				}
			case 3:
				if (kg < 1) {
					return i18n.tf("%1$,.3f g", kg * 1000);
				} else {
					return i18n.tf("%1$,.3f kg", kg);
				}
			default:
				// Only dp 0 to 3 are supported, and any other precision throws
				// IllegalArgumentException.
				throw new IllegalArgumentException(SafeStringFormatter.sf("unknown dp %s", dp));
			}
		}
	},
	METRIC_KG {
		@Override
		public String formatValue(double kg, I18n i18n, int dp) {
			if (kg == 0) {
				return i18n.tr("0 kg");
			}
			switch (dp) {
			case 0:
				return i18n.tf("%1$,.0f kg", kg);
			case 1:
				return i18n.tf("%1$,.1f kg", kg);
			case 2:
				return i18n.tf("%1$,.2f kg", kg);
			case 3:
				return i18n.tf("%1$,.3f kg", kg);
			default:
				throw new IllegalArgumentException(SafeStringFormatter.sf("unknown dp %s", dp));
			}
		}
	},
	IMPERIAL {
		// One pound is 0.45359237 kg by definition, and the other two factors are derived from it,
		// giving about 2.2046 lb and 35.274 oz per kg.
		private static final double KG_PER_POUND = 0.45359237;
		private static final double POUNDS_PER_KG = 1 / KG_PER_POUND;
		private static final double OUNCES_PER_KG = POUNDS_PER_KG * 16;

		@Override
		public String formatValue(double kg, I18n i18n, int dp) {
			if (kg == 0) {
				return i18n.tr("0 oz");
			}
			switch (dp) {
			case 0:
				// Below one pound the value is shown in ounces, otherwise in pounds: 0.2 kg with
				// dp 2 gives "7.05 oz", and 1 kg with dp 1 gives "2.2 lb".
				if (kg < KG_PER_POUND) {// less than one pound
					return i18n.tf("%1$,.0f oz", kg * OUNCES_PER_KG);
				} else {
					return i18n.tf("%1$,.0f lb", kg * POUNDS_PER_KG);
				}
			case 1:
				if (kg < KG_PER_POUND) {// less than one pound
					return i18n.tf("%1$,.1f oz", kg * OUNCES_PER_KG);
				} else {
					return i18n.tf("%1$,.1f lb", kg * POUNDS_PER_KG);
				}
			case 2:
				if (kg < KG_PER_POUND) {// less than one pound
					return i18n.tf("%1$,.2f oz", kg * OUNCES_PER_KG);
				} else {
					return i18n.tf("%1$,.2f lb", kg * POUNDS_PER_KG);
				}
			case 3:
				if (kg < KG_PER_POUND) {// less than one pound
					return i18n.tf("%1$,.3f oz", kg * OUNCES_PER_KG);
				} else {
					return i18n.tf("%1$,.3f lb", kg * POUNDS_PER_KG);
				}
			default:
				throw new IllegalArgumentException(SafeStringFormatter.sf("unknown dp %s", dp));
			}
		}
	},
	CARAT {
		// There are 5,000 carats per kilogram, so 0.001 kg with dp 0 shows "5 ct".
		private static final double CARAT_PER_KG = 5_000;

		@Override
		public String formatValue(double kg, I18n i18n, int dp) {
			if (kg == 0) {
				return i18n.tr("0 ct");
			}
			switch (dp) {
			case 0:
				return i18n.tf("%1$,.0f ct", kg * CARAT_PER_KG);
			case 1:
				return i18n.tf("%1$,.1f ct", kg * CARAT_PER_KG);
			case 2:
				return i18n.tf("%1$,.2f ct", kg * CARAT_PER_KG);
			case 3:
				return i18n.tf("%1$,.3f ct", kg * CARAT_PER_KG);
			default:
				throw new IllegalArgumentException(SafeStringFormatter.sf("unknown dp %s", dp));
			}
		}
	},
	TROY {
		// This gives about 32.15 troy ounces per kilogram, so 1 kg with dp 2 shows "32.15 oz t".
		private static final double TROY_OZ_PER_KG = 1000 / 31.1034768;

		@Override
		public String formatValue(double kg, I18n i18n, int dp) {
			if (kg == 0) {
				return i18n.tr("0 oz t");
			}
			switch (dp) {
			case 0:
				return i18n.tf("%1$,.0f oz t", kg * TROY_OZ_PER_KG);
			case 1:
				return i18n.tf("%1$,.1f oz t", kg * TROY_OZ_PER_KG);
			case 2:
				return i18n.tf("%1$,.2f oz t", kg * TROY_OZ_PER_KG);
			case 3:
				return i18n.tf("%1$,.3f oz t", kg * TROY_OZ_PER_KG);
			default:
				throw new IllegalArgumentException(SafeStringFormatter.sf("unknown dp %s", dp));
			}
		}
	}, PLANCK {
		private static final double PLANCK_PER_KG = 45946713.28089379;

		@Override
		public String formatValue(double kg, I18n i18n, int dp) {
			if (kg == 0) {
				return i18n.tr("0 M");
			}
			switch (dp) {
			case 0:
				return i18n.tf("%1$,.0f M", kg * PLANCK_PER_KG);
			case 1:
				return i18n.tf("%1$,.1f M", kg * PLANCK_PER_KG);
			case 2:
				return i18n.tf("%1$,.2f M", kg * PLANCK_PER_KG);
			case 3:
				return i18n.tf("%1$,.3f M", kg * PLANCK_PER_KG);
			default:
				throw new IllegalArgumentException(SafeStringFormatter.sf("unknown dp %s", dp));
			}
		}
	}, SOLAR_MASS {
		// Products here are tiny for most masses: 1e30 kg with dp 2 shows "0.50 Msol", while far
		// smaller masses round to "0.000 Msol" even at the highest precision.
		private static final double SOLAR_MASS_PER_KG = 5.02872912951693e-31;

		@Override
		public String formatValue(double kg, I18n i18n, int dp) {
			if (kg == 0) {
				return i18n.tr("0 Msol");
			}
			switch (dp) {
			case 0:
				return i18n.tf("%1$,.0f Msol", kg * SOLAR_MASS_PER_KG);
			case 1:
				return i18n.tf("%1$,.1f Msol", kg * SOLAR_MASS_PER_KG);
			case 2:
				return i18n.tf("%1$,.2f Msol", kg * SOLAR_MASS_PER_KG);
			case 3:
				return i18n.tf("%1$,.3f Msol", kg * SOLAR_MASS_PER_KG);
			default:
				throw new IllegalArgumentException(SafeStringFormatter.sf("unknown dp %s", dp));
			}
		}
	};

	public abstract String formatValue(double kg, I18n i18n, int dp);

	public static MassScale getDefault() {
		return METRIC;
	}

	@Override
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
		WorldSerializable.serializeEnum(this, writer);
	}

	public static MassScale serializeFromJson(BetterJsonReader json)
			throws IOException {
		// The read string is passed to valueOf, so it must match a constant name exactly, and
		// anything else throws IllegalArgumentException.
		return valueOf(WorldSerializable.unserializeEnum(json));
	}

	public static String formatValue(double kg, HasConfiguredScales app, int dp) {
		// Reads the configured scale and I18n from the application on every call, so a changed
		// setting applies to the next value formatted.
		MassScale scale = app.getMassScale();
		I18n i18n = app.getI18n();
		return scale.formatValue(kg, i18n, dp);
	}

}
