/*
 * Shows a selected build errand on a tile. Each refresh records the errand in currentErrand and
 * publishes it with its urgency. The page's events then queue a cancel or a priority change for
 * that errand on the game, or copy its building type into the game's build selection and hide the
 * panel.
 */
package org.quamevo.adaptory.ui.selected;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogOrder;
import org.quamevo.adaptory.model.generated.TileErrandRead;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public class SelectedTileErrandBuildPanel extends SelectedPanel<TileErrandRead> {

	private final OniTestGame game;

	public SelectedTileErrandBuildPanel(OniTestGame game, OniTestGameScene<?> scene) {
		super(game, scene, MainSceneDialogOrder.SELECTED_TILE_ERRAND_BUILD);
		this.game = game;
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/selected/tile-errand.build.html");
	}

	@Override
	public String getFMODPanelName() {
		return "Selected tile errand";
	}

	@Override
	protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication game) {
		super.addEventHandlers(css, game);

		css.addEventHandler("cancelBuildErrand", new Callback() {

			@Override
			public boolean call() {
				TileErrandRead errand = requireCurrentErrand();
				// The errand is not changed here; a cancel command is queued with the game.
				SelectedTileErrandBuildPanel.this.game.addPendingWorldAction(WorldActionCommand.newCancelTileErrand(errand));
				return true;
			}
		});
		css.addEventHandler("setUrgent", new Callback() {

			@Override
			public boolean call(boolean urgent) {
				TileErrandRead errand = requireCurrentErrand();
				// The boolean sent by the page picks the command: true queues urgent priority,
				// false queues normal priority.
				if (urgent) {
					SelectedTileErrandBuildPanel.this.game.addPendingWorldAction(WorldActionCommand.newPriorityUrgent(errand));
					return true;
				} else {
					SelectedTileErrandBuildPanel.this.game.addPendingWorldAction(WorldActionCommand.newPriorityNormal(errand));
					return true;
				}
			}
		});
		css.addEventHandler("copySelectedBuildingType", new Callback() {

			@Override
			public boolean call() {
				TileErrandRead errand = requireCurrentErrand();
				SelectedTileErrandBuildPanel.this.game.setSelectedBuildingType(errand.requireBuildingType());
				// The panel is hidden once the errand's building type becomes the game's selected
				// type.
				SelectedTileErrandBuildPanel.this.setVisible(false);
				return true;
			}
		});
	}

	/**
	 * Held in a field rather than read from properties; null until the first populateProperties,
	 * so handlers can act only after a refresh.
	 */
	private @Nullable TileErrandRead currentErrand = null;

	private TileErrandRead requireCurrentErrand() {
		return NullUtils.requireNonNull("currentErrand", currentErrand);
	}

	@Override
	protected boolean populatePropertiesEveryFrame(TileErrandRead errand, WorldSnapshot world, DirtyProperties properties) {
		// The answer is true for any errand and world.
		return true;
	}

	@Override
	protected void populateProperties(TileErrandRead errand, WorldSnapshot world, DirtyProperties properties) {
		currentErrand = errand;
		properties.put("errand", errand);
		properties.put("urgent", errand.isUrgent());
	}
}
