/*
 * Shows a full-screen modal for a Charli event, hidden at creation, and delegates its properties
 * and template event handlers to the game's CharliManager. Each frame, update asks the manager for
 * the open event. For events needing fullscreen, the manager renders into the properties and the
 * panel hides itself when nothing was rendered, then refreshes the modal background opacity.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.game.types.generated.CharliEventType;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.RequiresWorldUpdateOnEveryFrame;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogOrder;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.ModalDialog;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public class CharliFullscreenPanel extends ModalDialog implements RequiresWorldUpdateOnEveryFrame {
	private static final GdxLog log = GdxLog.newLog(CharliFullscreenPanel.class);

	private final OniTestGame game;

	public CharliFullscreenPanel(OniTestGame game, OniTestGameScene<?> scene) {
		super(game, scene, MainSceneDialogOrder.CHARLI_FULLSCREEN);
		this.game = game;

		game.registerRequiresWorldUpdateOnEveryFrame(this);
	}

	@Override
	protected void resetProperties(DirtyProperties properties) {
		super.resetProperties(properties);

		game.getCharliManager().resetProperties(properties);
	}

	@Override
	protected boolean isVisibleAtCreation() {
		return false;
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/charli-fullscreen.html");
	}

	@Override
	public String getFMODPanelName() {
		return "Charli fullscreen";
	}

	@Override
	protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication application) {
		// The cast requires the application to be an OniTestGame, or a ClassCastException occurs
		// here.
		super.addEventHandlers(css, game);

		((OniTestGame) application).getCharliManager().addEventHandlers(css);
	}

	/**
	 * last opened event, used for the modal background opacity
	 *
	 */
	private @Nullable CharliEventType lastCharliEventType = null;

	@Override
	public void update(GameControls controls, WorldSnapshot world) {
		DirtyProperties properties = getProperties();
		CharliEventType openedEvent = game.getCharliManager().getOpenCharliEvent(world);
		// Stored before the fullscreen check so that getModalBackgroundOpacity reflects the latest
		// event, including null.
		lastCharliEventType = openedEvent;
		if (openedEvent != null && openedEvent.isRequiresFullscreen()) {
			boolean eventRendered = game.getCharliManager().update(properties, world);
			if (!eventRendered) {
				// Only the warning depends on Charli being available; the panel hides either way.
				if (world.getInitState().isCharliAvailable()) {
					log.warn("updating %s returned no rendered event", this);
				}
				this.setVisible(false);
			}
			this.updateModalBackgroundOpacity();
		}
	}

	@Override
	public boolean isGamePausedWhenOpened() {
		// The game keeps running while this modal is open.
		return false;
	}

	@Override
	public boolean requiresUpdateOnFrame() {
		return true;
	}

	@Override
	protected float getModalBackgroundOpacity() {
		// A non-blackout event gets a 0.75 backdrop; a blackout event or no event gets a fully
		// opaque one.
		CharliEventType currentEvent = lastCharliEventType;
		if (currentEvent != null && !currentEvent.isBlackout()) {
			return 0.75f;
		}
		return 1f;
	}
}
