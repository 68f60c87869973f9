/*
 * Shows one selected plant and turns clicks on its page into world actions. Every frame,
 * populateProperties stores the plant along with its requirement checks, pending states and
 * current environment values. The event handlers read the plant back from the "plant" property to
 * queue harvest, cancel-harvest, dig or cancel-dig commands on the game, or to toggle the in-game
 * database page for the plant's type. The handlers therefore work only after populateProperties
 * has run at least once.
 */
package org.quamevo.adaptory.ui.selected;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogOrder;
import org.quamevo.adaptory.model.generated.PlantRead;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.world.WorldTime;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public class SelectedPlantPanel extends SelectedPanel<PlantRead> {

	private final OniTestGame game;

	public SelectedPlantPanel(OniTestGame game, OniTestGameScene<?> scene) {
		super(game, scene, MainSceneDialogOrder.SELECTED_PLANT);
		this.game = game;
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/selected/plant.html");
	}

	@Override
	public String getFMODPanelName() {
		return "Selected plant";
	}

	@Override
	protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication game) {
		super.addEventHandlers(css, game);

		css.addEventHandler("harvestPlant", new Callback() {

			@Override
			public boolean call() {
				// Acts on the plant stored by the latest populateProperties, not on a value
				// captured when the handler was added.
				PlantRead plant = requireSelectedPlant();
				// Harvest commands carry the plant as well as its position, while the dig commands
				// below carry only the position.
				WorldActionCommand command = WorldActionCommand.newHarvest(plant.getPosition(), plant);
				SelectedPlantPanel.this.game.addPendingWorldAction(command);
				return true;
			}
		});
		css.addEventHandler("cancelHarvestPlant", new Callback() {

			@Override
			public boolean call() {
				PlantRead plant = requireSelectedPlant();
				WorldActionCommand command = WorldActionCommand.newCancelHarvest(plant.getPosition(), plant);
				SelectedPlantPanel.this.game.addPendingWorldAction(command);
				return true;
			}
		});
		css.addEventHandler("digPlant", new Callback() {

			@Override
			public boolean call() {
				PlantRead plant = requireSelectedPlant();
				WorldActionCommand command = WorldActionCommand.newDig(plant.getPosition());
				SelectedPlantPanel.this.game.addPendingWorldAction(command);
				return true;
			}
		});
		css.addEventHandler("cancelDigPlant", new Callback() {

			@Override
			public boolean call() {
				PlantRead plant = requireSelectedPlant();
				WorldActionCommand command = WorldActionCommand.newCancelDig(plant.getPosition());
				SelectedPlantPanel.this.game.addPendingWorldAction(command);
				return true;
			}
		});
		css.addEventHandler("toggleInGameDatabaseForSelectedPlant", new Callback() {

			@Override
			public boolean call() {
				PlantRead plant = requireSelectedPlant();
				PlantType plantType = plant.requirePlantType();
				// The database page is chosen by the plant type's id.
				String pageId = plantType.getId();
				SelectedPlantPanel.this.game.toggleInGameDatabase(pageId, true);
				return true;
			}
		});
	}

	private PlantRead requireSelectedPlant() {
		// Valid only after populateProperties has stored "plant"; the cast matches what that
		// method puts there.
		return (PlantRead) properties.require("plant");
	}

	@Override
	protected boolean populatePropertiesEveryFrame(PlantRead plant, WorldSnapshot world, DirtyProperties properties) {
		// The answer is true for any plant and world.
		return true;
	}

	@Override
	protected void populateProperties(PlantRead plant, WorldSnapshot world, DirtyProperties properties) {
		properties.put("plant", plant);
		properties.put("satisfiesTemperatureRequirement", plant.isSatisfiesTemperatureRequirement(world));
		properties.put("satisfiesLightRequirement", plant.isSatisfiesLightRequirement(world));
		properties.put("satisfiesAtmosphereElementRequirement", plant.isSatisfiesAtmosphereElementRequirement(world));
		properties.put("satisfiesAtmospherePressureRequirement", plant.isSatisfiesAtmospherePressureRequirement(world));
		// The pending flags are read from the world, while canBeHarvested depends only on the
		// plant's growth.
		properties.put("isPendingHarvest", plant.isPendingHarvest(world));
		properties.put("isPendingDig", plant.isPendingDig(world));
		properties.put("canBeHarvested", plant.hasEnoughGrowthToHarvest());

		// Average ticks between growth steps are converted to game days by the time manager, then
		// to hours. For example, a result of 0.5 days is published as 0.5 × HOURS_PER_DAY.
		float averageTicksPerGrowth = game.getSimulationConfig().getAveragePlantGrowthInTicks();
		properties.put("averageGrowthTestEveryHours", world.getTimeManager().getExpectedGameDaysForTicks(averageTicksPerGrowth, game.getSimulationConfig()) * WorldTime.HOURS_PER_DAY);

		properties.put("currentTemperature", plant.getCurrentTemperatureValue(world));
		properties.put("currentLight", plant.getCurrentLightValue(world));
		// The only value written with putOrRemove, so that when the plant has no atmosphere
		// element value the key is dropped rather than left with an earlier value.
		properties.putOrRemove("currentAtmosphereElement", plant.getCurrentAtmosphereElementValue(world));
		properties.put("currentAtmospherePressure", plant.getCurrentAtmospherePressureValue(world));

	}
}
