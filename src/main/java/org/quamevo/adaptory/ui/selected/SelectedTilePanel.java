/*
 * Shows the contents of one world cell (element, mass, temperatures, light, space exposure, buried
 * items and errands) and lets the player queue or withdraw a dig there. populateProperties
 * remembers the point in lastPoint, which the "applyDig" and "cancelDig" handlers use. Each
 * handler first looks for the opposite action pending at that point and removes it instead of
 * adding a command, so a dig followed by a cancel leaves nothing queued. Otherwise it queues its
 * own action. Both paths mark the properties dirty.
 */
package org.quamevo.adaptory.ui.selected;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogOrder;
import org.quamevo.adaptory.model.generated.ItemRead;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public class SelectedTilePanel extends SelectedPanel<WorldPoint> {

	private final OniTestGame game;

	public SelectedTilePanel(OniTestGame game, OniTestGameScene<?> scene) {
		super(game, scene, MainSceneDialogOrder.SELECTED_TILE);
		this.game = game;
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/selected/tile.html");
	}

	@Override
	public String getFMODPanelName() {
		return "Selected tile";
	}

	@Override
	protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication game) {
		super.addEventHandlers(css, game);

		css.addEventHandler("applyDig", new Callback() {

			@Override
			public boolean call() {
				var point = requireLastPoint();
				// a pending cancel-dig on this tile is simply withdrawn
				for (var existing : SelectedTilePanel.this.game.getPendingWorldActionsCopy()) {
					if (existing.action.equals(WorldAction.CANCEL_DIG) && point.equals(existing.getPoint())) {
						SelectedTilePanel.this.game.removePendingWorldAction(existing);
						getProperties().markDirty();
						return true;
					}
				}
				// Reached only when no pending cancel-dig matches this point.
				var command = WorldActionCommand.newAction(point, WorldAction.DIG);
				SelectedTilePanel.this.game.addPendingWorldAction(command);
				getProperties().markDirty();
				return true;
			}

		});

		css.addEventHandler("cancelDig", new Callback() {

			@Override
			public boolean call() {
				var point = requireLastPoint();
				// a pending dig on this tile is simply withdrawn
				for (var existing : SelectedTilePanel.this.game.getPendingWorldActionsCopy()) {
					if (existing.action.equals(WorldAction.DIG) && point.equals(existing.getPoint())) {
						SelectedTilePanel.this.game.removePendingWorldAction(existing);
						getProperties().markDirty();
						return true;
					}
				}
				var command = WorldActionCommand.newAction(point, WorldAction.CANCEL_DIG);
				SelectedTilePanel.this.game.addPendingWorldAction(command);
				getProperties().markDirty();
				return true;
			}

		});

	}

	@Nullable
	private WorldPoint lastPoint = null;

	protected WorldPoint requireLastPoint() {
		return NullUtils.requireNonNull("lastPoint", lastPoint);
	}

	@Override
	protected boolean populatePropertiesEveryFrame(WorldPoint point, WorldSnapshot world, DirtyProperties properties) {
		return true;
	}

	@Override
	protected void populateProperties(WorldPoint point, WorldSnapshot world, DirtyProperties properties) {
		lastPoint = point;
		WorldCellReadPermissions cell = world.getCell(point);
		properties.put("element", cell.getElement());
		properties.put("mass", cell.getMass());
		properties.put("totalTemperature", cell.getTotalTemperature());
		properties.put("temperature", cell.getTemperature());
		// Negative light levels are shown as zero; for example, -3 becomes 0.0.
		properties.put("lightLevel", Float.valueOf(Math.max(0, cell.getLightLevel())));
		properties.put("spaceExposure", cell.isSpaceExposure());
		properties.put("hasBuriedItem", Boolean.valueOf(hasBuriedItem(point, world)));
		properties.put("tileErrands", world.getTileErrandsAt(point).copy());
		properties.put("supplyErrands", world.getSupplyErrandsAt(point).copy());
		properties.put("world", world);
		// Unlike the other values, the dig errand check is given the game as well as the cell.
		properties.put("hasDigErrand", hasDigErrand(point, world));
	}

	private boolean hasDigErrand(WorldPoint point, WorldSnapshot world) {
		return world.getCell(point).hasDigErrand(game);
	}

	/**
	 * Stops at the first buried item; a cell with no items gives false.
	 */
	private static boolean hasBuriedItem(WorldPoint point, WorldSnapshot world) {
		for (ItemRead item : world.getCell(point).getItems()) {
			if (item.isBuried()) {
				return true;
			}
		}
		return false;
	}
}
