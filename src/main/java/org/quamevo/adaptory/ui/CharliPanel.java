/*
 * Shows the Charli interface in a corner dialog and keeps it in step with the world on every
 * frame. The constructor registers the panel with the game for per-frame world updates. Each
 * update then decides visibility from the currently open Charli event before letting the Charli
 * manager refresh the dialog's properties. Event handlers and property defaults are also handed to
 * that manager, so the panel itself holds no Charli state.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.game.types.generated.CharliEventType;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.RequiresWorldUpdateOnEveryFrame;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.DialogOrderEnum;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

/**
 * Our Charli interface, hidden while an open Charli event requires fullscreen.
 */
@NonNullByDefault
public class CharliPanel extends UserInterfaceDialog implements RequiresWorldUpdateOnEveryFrame {

	private static final GdxLog log = GdxLog.newLog(CharliPanel.class);
	private final OniTestGame game;

	public CharliPanel(OniTestGame game, OniTestGameScene<?> scene, DialogOrderEnum order) {
		super(game, scene, order);
		this.game = game;
		// Registering here ties every constructed panel into the game's per-frame world updates,
		// with no separate call needed.
		game.registerRequiresWorldUpdateOnEveryFrame(this);
	}

	@Override
	protected ScreenArea getOriginalPosition(Component component, ScreenArea fullScreen) {
		return getTopRightAreaBelowWorldTimePanel(component, fullScreen);
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/charli.html");
	}

	@Override
	public String getFMODPanelName() {
		return "Charli panel";
	}

	@Override
	protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication game) {
		super.addEventHandlers(css, this.game);
		((OniTestGame) game).getCharliManager().addEventHandlers(css);
	}

	@Override
	protected void resetProperties(DirtyProperties properties) {
		super.resetProperties(properties);
		game.getCharliManager().resetProperties(properties);
		// Fills in charliOpen only when no earlier step has already put it, so a value set by the
		// superclass or the Charli manager survives a reset; otherwise it defaults to true.
		if (!properties.containsKey("charliOpen")) {
			properties.put("charliOpen", true);
		}
	}

	@Override
	public void update(GameControls controls, WorldSnapshot world) {
		DirtyProperties properties = getProperties();
		CharliEventType openedEvent = game.getCharliManager().getOpenCharliEvent(world);
		// A null event, or one that does not need fullscreen, takes the else branch. While a
		// fullscreen event is open, the panel is hidden and the manager's property update is
		// skipped, so the properties stay as they were until the event no longer needs fullscreen.
		if (openedEvent != null && openedEvent.isRequiresFullscreen()) {
			setVisible(false);
		} else {
			setVisible(true);
			game.getCharliManager().update(properties, world);
		}
	}

	@Override
	public boolean requiresUpdateOnFrame() {
		return true;
	}
}
