/*
 * Bottom-right overlay listing world actions from ui/world-actions.html and holding the single
 * action now selected, which also supplies the mouse cursor. Clicks arrive as toggleWorldAction
 * events that clear other selections in the game, then set or clear this panel's selection.
 * setSelectedWorldAction mirrors the choice into the "selected" property and may drop the game
 * back to no layer. The panel registers as a cursor source when built and unregisters on dispose,
 * so the two calls must stay paired.
 */
package org.quamevo.adaptory.ui;

import java.util.List;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogOrder;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.mouse.MouseCursorSource;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.TriggeredEvent;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public class WorldActionsPanel extends OverlapUserInterfaceDialog implements MouseCursorSource {
	private final OniTestGame game;
	private @Nullable WorldAction selectedWorldAction = null;

	public WorldActionsPanel(OniTestGame game, OniTestGameScene<?> scene) {
		super(game, scene, MainSceneDialogOrder.WORLD_ACTIONS);
		this.game = game;
		game.addMouseCursorSource(this);
	}
	
	@Override
	public void dispose() {
		game.removeMouseCursorSource(this);
		super.dispose();
	}

	@Override
	protected ScreenArea getOriginalPosition(Component component, ScreenArea fullScreen) {
		return getBottomRightArea(component, fullScreen);
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/world-actions.html");
	}

	@Override
	public String getFMODPanelName() {
		return "World actions";
	}

	@Override
	protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication application) {
		super.addEventHandlers(css, game);
		css.addEventHandler("toggleWorldAction", new Callback() {
			@Override
			public boolean call(TriggeredEvent event) {
				String value = event.getElement().getValue();
				// A present selected attribute means select the action named by the element's
				// value; an absent one means clear. WorldAction.valueOf throws if the value is not
				// a constant name.
				boolean selected = event.getElement().hasAttribute("selected");
				// Other selections in the game are cleared before this one is set; the exclusion
				// keeps this panel's own.
				game.unselectAllSelected(OniTestGame.DoNotUnselect.WORLD_ACTIONS_PANEL);
				if (selected) {
					WorldAction type = WorldAction.valueOf(value);
					WorldActionsPanel.this.setSelectedWorldAction(type);
				} else {
					WorldActionsPanel.this.setSelectedWorldAction(null);
				}
				return false;
			}
		});
	}

	@Override
	protected void resetProperties(DirtyProperties properties) {
		super.resetProperties(properties);
		properties.put("keybindingsGame", game);
		List<WorldAction> majorActions = WorldAction.valuesToDisplayOnWorldActionsPanel(WorldAction.WorldActionsPanel.ON_WORLD_ACTIONS_PANEL);
		properties.put("worldActionsMajor", majorActions);
		List<WorldAction> minorActions = WorldAction.valuesToDisplayOnWorldActionsPanel(WorldAction.WorldActionsPanel.SMALL_ON_WORLD_ACTIONS_PANEL);
		properties.put("worldActionsMinor", minorActions);
		// Every reset clears the selection, which also switches the game to no layer when
		// something was selected.
		setSelectedWorldAction(null);
	}

	public @Nullable WorldAction getSelectedWorldAction() {
		return selectedWorldAction;
	}

	public boolean hasSelectedWorldAction() {
		return getSelectedWorldAction() != null;
	}

	/**
	 * Returns true if there was previously a selected world action.
	 */
	public boolean setSelectedWorldAction(@Nullable WorldAction type) {
		boolean somethingWasSelected = hasSelectedWorldAction();
		WorldAction previousSelectedWorldAction = this.selectedWorldAction;
		this.selectedWorldAction = type;
		if (type == null) {
			// When nothing is selected the markup gets a sentinel string rather than null.
			properties.put("selected", "NONE_SELECTED");
		} else {
			properties.put("selected", type);
		}
		// Example: DIG to null resets, since a previous selection is cleared; null to null does
		// not; null to DIG resets; DIG to any other non-null action except CANCEL_ALL keeps the
		// layer.
		boolean resetToNoLayer = previousSelectedWorldAction != null && type == null;
		if (type != null) {
			if (type.equals(WorldAction.DIG)) {
				resetToNoLayer = true;
			} else if (type.equals(WorldAction.CANCEL_ALL)) {
				resetToNoLayer = true;
			}
		}
		if (resetToNoLayer) {
			game.setLayer(Layers.NONE);
		}
		return somethingWasSelected;
	}

	public boolean toggleSelectedWorldAction(WorldAction type) {
		WorldAction previousSelectedWorldAction = this.selectedWorldAction;
		// Objects.equals makes toggling the selected action clear it; any other action, including
		// when nothing is selected, replaces the selection.
		if (Objects.equals(previousSelectedWorldAction, type)) {
			return setSelectedWorldAction(null);
		} else {
			return setSelectedWorldAction(type);
		}
	}

	@Override
	public @Nullable String getDesiredMouseCursorId() {
		WorldAction action = getSelectedWorldAction();
		if (action == null) {
			return null;
		}
		return action.getMouseCursorId();
	}

	public static final int HEIGHT = 85;
}
