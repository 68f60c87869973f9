/*
 * Builds the text lines shown for one tile of a WorldSnapshot. The base lines cover the element,
 * dev coordinates, mass, temperature, light and space exposure. Then come sections for pawns,
 * items, tile errands, plants and buildings in SelectableOrder order, and a buried-object note.
 * The private helpers each append to the one shared list, reading I18n and the formatters from the
 * game.
 */
package org.quamevo.adaptory.gdx;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.gdx.render.BuriedObjectsRenderer;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.ItemRead;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.model.generated.PlantRead;
import org.quamevo.adaptory.model.generated.TileErrandRead;
import org.quamevo.adaptory.paths.PathfindingOption;
import org.quamevo.adaptory.paths.TileImpassableCache;
import org.quamevo.adaptory.selection.SelectableOrder;
import org.quamevo.adaptory.simulation.ElementTask;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.i18n.I18n;

@NonNullByDefault
public class TileInformation {

	private final OniTestGame game;

	public TileInformation(final OniTestGame game) {
		this.game = game;
	}

	/**
	 * Decimal places passed to the game's mass and temperature formatters for every line built
	 * here.
	 */
	private static final int MASS_DP = 2;
	private static final int TEMPERATURE_DP = 2;

	public RequiringList<String> getTileInformation(final WorldSnapshot world, final WorldPoint point) {
		final RequiringList<String> text = new RequiringArrayList<>();

		final I18n i18n = this.game.getI18n();
		// Dev mode adds raw coordinates here and pawn movement progress in addAllPawnTexts.
		final boolean devMode = this.game.getControls().isDevMode();

		final WorldCellReadPermissions cell = world.getCell(point);
		// A fog-hidden cell yields only the single "(not discovered)" line; nothing else about the
		// cell is read.
		if (cell.isHiddenByFogOfWar()) {
			text.add(i18n.tr("(not discovered)"));
		} else {

			final Element e = cell.getElement();
			text.add(i18n.tf("[%1]", i18n.tr(e.getLabel())));

			if (devMode) {
				text.add(SafeStringFormatter.sf("(%s,%s)", point.getX(), point.getY()));
			}

			// Mass and temperature appear together and only for positive mass, so a cell holding
			// no mass shows neither.
			if (cell.getMass() > 0) {
				text.add(this.game.formatMass(cell.getMass(), MASS_DP));
				text.add(this.game.formatTemperature(cell.getTemperature(), TEMPERATURE_DP));

			}
			// The light line is added only for a level above zero; the format asks for grouping
			// and no decimals.
			if (cell.getLightLevel() > 0) {
				text.add(i18n.tf("%1$,.0f lux", cell.getLightLevel()));
			}
			if (cell.isSpaceExposure()) {
				// Exposure is labelled blocked or not according to ElementTask's check. That check
				// uses a new pawn impassability cache built from this snapshot on every call.
				if (ElementTask.doesTileHaveUnoccupiedSpaceExposure(world, cell, new TileImpassableCache(world, PathfindingOption.PAWN))) {
					text.add(i18n.tr("- space exposure"));
				} else {
					text.add(i18n.tr("- space exposure (blocked)"));
				}
			}

			// Walks the enum in declaration order, so the object sections appear in that order. A
			// constant without a case reaches default and throws, so any constant added to
			// SelectableOrder needs a case here.
			for (final SelectableOrder selectable : SelectableOrder.values()) {
				switch (selectable) {
					case PAWN:
						addAllPawnTexts(world, cell, text);
						break;
					case ITEM:
						addAllItemTexts(world, cell, text);
						break;
					case BUILD_TILE_ERRAND:
						addAllTileErrandTexts(world, cell, text);
						break;
					case PLANT:
						addAllPlantTexts(world, cell, text);
						break;
					case BUILDING:
						addAllBuildingTexts(world, cell, text);
						break;
					case BUILDING_BACKGROUND:
					case TILE:
					case WORLD_FEATURE:
					case BUILDING_WITH_OVERLAY_ICON:
						// these tiles don't have anything
						break;
					default:
						throw new IllegalStateException(SafeStringFormatter.sf("unknown selectable %s", selectable));
				}

			}
			final BuriedObjectsRenderer buried = this.game.getBuriedObjects();
			// Without a buried-objects renderer, no buried note is added.
			if (buried != null) {

				if (buried.hasRenderedBuriedObjectAt(world, point)) {
					text.add(i18n.tr("- (buried object)"));
				}
			}
		}
		return text;
	}

	private void addAllPawnTexts(final WorldSnapshot world, final WorldCellReadPermissions cell, final RequiringList<String> text) {
		final I18n i18n = this.game.getI18n();
		final boolean devMode = this.game.getControls().isDevMode();
		for (final PawnRead c : cell.getPawns()) {

			if (this.game.isPartiallyBuried(world, c)) {
				// partially buried pawns are still listed
			}

			text.add(i18n.tf("- %1 @ %2", c.getName(), this.game.formatTemperature(c.getTemperature(), TEMPERATURE_DP)));

			// Dev-only movement line shown while the pawn is progressing, such as "-> 0.50/2.00 ->
			// " followed by the destination.
			if (devMode && c.isProgressing()) {
				text.add(SafeStringFormatter.stringFormat("-> %.2f/%.2f -> %s", c.getProgressDone(), c.getProgressLength(), c.getDestination()));
			}
		}
	}

	private void addAllItemTexts(final WorldSnapshot world, final WorldCellReadPermissions cell, final RequiringList<String> text) {
		final I18n i18n = this.game.getI18n();
		for (final ItemRead item : cell.getItems()) {
			// Items stored inside a building, or buried, are not listed for the tile.
			if (item.isStoredInsideBuilding()) {
				continue;
			}
			if (item.isBuried()) {
				continue;
			}
			// Raw and drop items are labelled by their primary element, and every other item by
			// its item type. Both forms show mass, label and temperature.
			if (item.getItemType().equals(world.requireRawItemType()) || item.getItemType().equals(world.requireDropItemType())) {
				text.add(i18n.tf("- %1 %2 @ %3", this.game.formatMass(item.getMass(), MASS_DP), i18n.tr(item.getPrimaryElement().getLabel()),
						this.game.formatTemperature(item.getTemperature(), TEMPERATURE_DP)));
			} else {
				text.add(i18n.tf("- %1 %2 @ %3", this.game.formatMass(item.getMass(), MASS_DP), i18n.tr(item.getItemType().getLabel()),
						this.game.formatTemperature(item.getTemperature(), TEMPERATURE_DP)));
			}
		}
	}

	private void addAllTileErrandTexts(final WorldSnapshot world, final WorldCellReadPermissions cell, final RequiringList<String> text) {
		final I18n i18n = this.game.getI18n();
		for (final TileErrandRead errand : cell.getTileErrands()) {
			final PawnRead pawn = errand.getCurrentPawn();
			// The suffix is empty when no pawn holds the errand; otherwise it is " <- " followed
			// by the pawn name.
			final String pawnDoingErrand = pawn == null ? "" : " <- " + pawn.getName();
			if (errand.isPawnAccessible()) {
				text.add(i18n.tf("[%1]%2", errand.getDebugInfo(world), pawnDoingErrand));
			} else {
				text.add(i18n.tf("[%1] (not accessible)%2", errand.getDebugInfo(world), pawnDoingErrand));
			}
		}
	}

	private void addAllPlantTexts(final WorldSnapshot world, final WorldCellReadPermissions cell, final RequiringList<String> text) {
		final I18n i18n = this.game.getI18n();
		for (final PlantRead plant : cell.getPlants()) {
			// Unlike pawns, partially buried plants are left out.
			if (this.game.isPartiallyBuried(world, plant)) {
				continue;
			}
			text.add(i18n.tf("- %1 %2 @ %3", this.game.formatMass(plant.getMass(), MASS_DP), i18n.tr(plant.getPlantType().getLabel()),
					this.game.formatTemperature(plant.getTemperature(), TEMPERATURE_DP)));
		}
	}

	private void addAllBuildingTexts(final WorldSnapshot world, final WorldCellReadPermissions cell, final RequiringList<String> text) {
		final I18n i18n = this.game.getI18n();
		for (final BuildingRead building : cell.getBuildings()) {
			// Partially buried buildings are left out too; each listed building shows its type,
			// primary element and temperature.
			if (this.game.isPartiallyBuried(world, building)) {
				continue;
			}
			final String message = i18n.tf("- %1 (%2) @ %3", i18n.tr(building.getBuildingType().getLabel()), i18n.tr(building.getPrimaryElement().getLabel()),
					this.game.formatTemperature(building.getTemperature(), TEMPERATURE_DP));
			text.add(message);
		}
	}

}
