/*
 * Builds and caches an HTML bullet list that describes a building type for a build panel. It
 * covers stored mass, consumed, transferred or created mass rates, light limits, power generated
 * or stored, and light emitted. get regenerates the text only when nothing is cached, a different
 * config object is passed, or the I18n no longer equals the last one; otherwise it returns the
 * stored string. generateTranslated collects one translated line per property that applies, and
 * the static helpers format per-slot amounts and labels by resolving item and element IDs through
 * the database.
 */
package org.quamevo.adaptory.game;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.OutputMassDefinition;
import org.quamevo.adaptory.gdx.HasConfiguredScales;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.ui.InGameDatabaseHyperlinker;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.gdx.i18n.I18n;

/**
 * Caching structured HTML description generator for UI panels
 * 
 */
@NonNullByDefault
public class BuildPanelDescriptionGenerator {

	private final BuildingType buildingType;
	private final @Nullable CommonWorldDatabases database;
	/**
	 * These two fields are the cache key for the last generation: needsUpdate compares the config
	 * by identity and the I18n by equals.
	 */
	private @Nullable I18n lastI18n = null;
	private @Nullable SimulationConfig lastConfig = null;

	public BuildPanelDescriptionGenerator(BuildingType buildingType, @Nullable CommonWorldDatabases database) {
		this.buildingType = buildingType;
		this.database = database;
	}

	/**
	 * Holds the cached HTML from the last generation; it stays null until the first call to get.
	 */
	private @Nullable String translated = null;

	private boolean needsUpdate(SimulationConfig config, I18n i18n) {
		return translated == null || config != lastConfig || !i18n.equals(lastI18n);
	}

	private CommonWorldDatabases requireDatabase() {
		// generateTranslated always calls this, even for types that need no ID lookups, so a
		// generator built with a null database fails on its first generation.
		return NullUtils.requireNonNull("need a database to dereference element IDs", this.database);
	}

	public String get(SimulationConfig config, HasConfiguredScales app) {
		I18n i18n = app.getI18n();
		if (needsUpdate(config, i18n)) {
			// The cache key is written only after generation returns, so if generation throws, the
			// previous text and key stay in place.
			translated = generateTranslated(config, app);
			lastConfig = config;
			lastI18n = i18n;
		}
		return NullUtils.expectConcurrentNonNull(translated);
	}

	public String generateTranslated(SimulationConfig config, HasConfiguredScales app) {
		I18n i18n = app.getI18n();
		float ticksPerDay = config.ticksInDay;

		// Shadows the field with the non-null database that the helpers below receive.
		CommonWorldDatabases database = requireDatabase();

		List<String> items = new ArrayList<>();

		if (!isConversionLogicActuallyTransfer(buildingType)) {
			// HACK: don't list the input/output of Transfer conversion assemblers as
			// storage here.
			if (buildingType.hasAnyInputMassDefinitions() || buildingType.hasAnyOutputMassDefinitions()) {
				// Lists the capacity of every output slot, plus the input slots that do not share
				// storage with output slots.
				items.add(i18n.tf("Holds %1", getHoldsFor(app, database, buildingType)));
			}
		}

		if (buildingType.hasConversionLogic()) {
			// For a pass-through conversion the single input line is labelled Transfers instead of
			// Consumes, and the Creates line below is skipped because its output would repeat the
			// input.
			if (isConversionLogicActuallyTransfer(buildingType)) {
				if (buildingType.hasInputMassDefinitions()) {
					items.add(i18n.tf("Transfers %1", getConsumesMassFor(app, database, buildingType)));
				}
			} else {
				if (buildingType.hasInputMassDefinitions()) {
					items.add(i18n.tf("Consumes %1", getConsumesMassFor(app, database, buildingType)));
				}
			}
		}
		if (buildingType.hasConversionLogic() && !isConversionLogicActuallyTransfer(buildingType)) {
			if (buildingType.hasOutputMassDefinitions()) {
				items.add(i18n.tf("Creates %1", getGeneratesMassFor(app, database, buildingType)));
			}
		}
		if (buildingType.hasMinimumLightLevel() || buildingType.hasMaximumLightLevel()) {
			if (buildingType.hasMaximumLightLevel()) {
				// When a maximum is set the line shows a range whose lower bound is
				// getMinimumLightLevel; otherwise only the minimum is shown.
				items.add(i18n.tf("Requires %1$.0f~%2$.0f lux", buildingType.getMinimumLightLevel(), buildingType.getMaximumLightLevel()));
			} else {
				items.add(i18n.tf("Requires %1$.0f lux", buildingType.getMinimumLightLevel()));
			}
		}
		if (buildingType.getMaximumPowerSuppliable() > 0) {
			items.add(i18n.tf("Generates %.0f W", buildingType.getMaximumPowerSuppliable()));
		}
		if (buildingType.isGeneratesPowerFromSuppliedMass()) {
			Element e = database.requireElement(buildingType.requireDefaultGeneratesPowerFromElementId());
			// The figure is the element's power per kg times the building's efficiency, e.g. 10
			// per kg at efficiency 0.5 gives "Generates 5 W".
			double expectedPower = e.getPowerGenerationPerKg() * buildingType.getGeneratesPowerFromSuppliedMassEfficiency();
			String link = InGameDatabaseHyperlinker.getNavigateToLinkIfExists(e, e.getLabel(), i18n);
			items.add(i18n.tf("Generates %1$.0f W from %2", expectedPower, link));
		}
		if (buildingType.getMaximumPowerStorable() > 0.0) {
			// The stored amount is divided by ticksInDay, e.g. 1200 storable with 600 ticks in a
			// day prints "Holds 2.00 Wd".
			items.add(i18n.tf("Holds %.2f Wd", buildingType.getMaximumPowerStorable() / ticksPerDay));
		}
		if (buildingType.getLightEmission() > 0) {
			items.add(i18n.tf("Emits %.0f lux", buildingType.getLightEmission()));
		}

		// A type with nothing to report returns an empty string, not an empty list element.
		if (items.isEmpty()) {
			return "";
		}
		StringBuffer buf = new StringBuffer();
		buf.append("<ul>\n");
		for (String item : items) {
			buf.append("<li>").append(item).append("</li>\n");
		}
		buf.append("</ul>");
		return NullUtils.expectNonNull(buf.toString());
	}

	/**
	 * A conversion counts as pass-through only when there is exactly one input and one output,
	 * both ratios are exactly 1.0, and element ID, element pattern and item type ID all match. For
	 * example, a single water input at 1.0 feeding a single water output at 1.0 qualifies, but a
	 * ratio of 0.9 or a second output does not.
	 */
	private static boolean isConversionLogicActuallyTransfer(BuildingType buildingType) {
		if (!buildingType.hasConversionLogic()) {
			return false;
		}
		if (buildingType.getInputMassDefinitions().size() == 1 && buildingType.getOutputMassDefinitions().size() == 1) {
			InputMassDefinition input = buildingType.getInputMassDefinitions().onlyValue();
			OutputMassDefinition output = buildingType.getOutputMassDefinitions().onlyValue();
			if (input.getConsumptionRatio() == 1.0 && output.getOutputRatio() == 1.0 && Objects.equals(input.getElementId(), output.getElementId())
					&& Objects.equals(input.getElementPattern(), output.getElementPattern()) && Objects.equals(input.getItemTypeId(), output.getItemTypeId())) {
				return true;
			}
		}
		return false;
	}

	private static String getSlotDescription(I18n i18n, CommonWorldDatabases database, InputMassDefinition slot) {
		// Labels are chosen in a fixed order: item type first, then element (as a database link
		// when one exists), then element pattern; a slot with none of these fails in
		// requireElementPattern.
		if (slot.hasItemTypeId()) {
			ItemType itemType = database.requireItemType(slot.requireItemTypeId());
			return i18n.tr(itemType.getLabel());
		} else if (slot.hasElementId()) {
			Element e = database.requireElement(slot.requireElementId());
			return InGameDatabaseHyperlinker.getNavigateToLinkIfExists(e, e.getLabel(), i18n);
		} else {
			return i18n.tr(slot.requireElementPattern().getLabel());
		}
	}

	private static String getSlotDescription(I18n i18n, CommonWorldDatabases database, OutputMassDefinition slot) {
		if (slot.hasItemTypeId()) {
			ItemType itemType = database.requireItemType(slot.requireItemTypeId());
			return i18n.tr(itemType.getLabel());
		} else if (slot.hasElementId()) {
			Element e = database.requireElement(slot.requireElementId());
			return InGameDatabaseHyperlinker.getNavigateToLinkIfExists(e, e.getLabel(), i18n);
		} else {
			return i18n.tr(slot.requireElementPattern().getLabel());
		}
	}

	private static String getConsumesMassFor(HasConfiguredScales app, CommonWorldDatabases database, BuildingType buildingType) {
		I18n i18n = app.getI18n();

		List<String> result = new ArrayList<>();

		// Each slot's rate is its ratio times the conversion's maximum consumed per second, e.g.
		// ratio 0.5 with a maximum of 2 gives 1 per second; slots without a ratio are left out.
		double baseConsumption = buildingType.requireConversionLogic().getMaximumConsumedPerSecond();
		for (InputMassDefinition slot : buildingType.getInputMassDefinitions()) {
			if (slot.hasConsumptionRatio()) {
				String description = getSlotDescription(i18n, database, slot);
				double consumptionPerSecond = slot.getConsumptionRatio() * baseConsumption;
				result.add(SafeStringFormatter.sf("%s %s", massPerSecond(app, consumptionPerSecond), description));
			}
		}

		return NullUtils.expectNonNull(String.join(", ", result));
	}

	private static String getGeneratesMassFor(HasConfiguredScales app, CommonWorldDatabases database, BuildingType buildingType) {
		I18n i18n = app.getI18n();

		List<String> result = new ArrayList<>();

		// Output rates use the same maximum consumed per second as inputs, e.g. output ratio 0.25
		// with a maximum of 4 gives 1 per second.
		double baseConsumption = buildingType.requireConversionLogic().getMaximumConsumedPerSecond();
		for (OutputMassDefinition slot : buildingType.getOutputMassDefinitions()) {
			if (slot.hasOutputRatio()) {
				String description = getSlotDescription(i18n, database, slot);
				double outputPerSecond = slot.getOutputRatio() * baseConsumption;
				result.add(SafeStringFormatter.sf("%s %s", massPerSecond(app, outputPerSecond), description));
			}
		}

		return NullUtils.expectNonNull(String.join(", ", result));
	}

	private static String getHoldsFor(HasConfiguredScales app, CommonWorldDatabases database, BuildingType buildingType) {
		I18n i18n = app.getI18n();
		List<String> result = new ArrayList<>();

		for (InputMassDefinition slot : buildingType.getInputMassDefinitions()) {
			// An input slot is listed only when its shared-with-output-slots list is empty;
			// requireMaximumStoredSharedWithOutputSlots is called for every input slot.
			if (slot.requireMaximumStoredSharedWithOutputSlots().isEmpty()) {
				String description = getSlotDescription(i18n, database, slot);
				result.add(SafeStringFormatter.sf("%s %s", mass(app, slot.getMaximumStored()), description));
			}
		}
		// Every output slot is listed, whether or not it has a ratio.
		for (OutputMassDefinition slot : buildingType.getOutputMassDefinitions()) {
			String description = getSlotDescription(i18n, database, slot);
			result.add(SafeStringFormatter.sf("%s %s", mass(app, slot.getMaximumStored()), description));
		}

		return NullUtils.expectNonNull(String.join(", ", result));
	}

	/**
	 * Both formatters hand off to the app and always pass 0 as the second argument.
	 */
	private static String mass(HasConfiguredScales app, double kg) {
		return app.formatMass(kg, 0);
	}

	private static String massPerSecond(HasConfiguredScales app, double kgPerSecond) {
		return app.formatMassPerSecond(kgPerSecond, 0);
	}

}
