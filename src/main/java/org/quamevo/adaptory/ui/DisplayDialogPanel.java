/*
 * Builds a hidden modal dialog whose HTML page can be swapped at runtime. It starts on an empty
 * page, and updatePath loads another file in its place, resetting the position and keeping the
 * animation. Every page loaded into it can fire the startNewGame and goToStartupScene events, and
 * can read the "isBooth" flag from the asset manager.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogOrder;
import org.quamevo.adaptory.ui.callbacks.GoToStartupSceneCallback;
import org.quamevo.adaptory.ui.callbacks.StartNewGameCallback;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.ModalDialog;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

/**
 * Display dialog.
 */
@NonNullByDefault
public class DisplayDialogPanel extends ModalDialog {
	private static final GdxLog log = GdxLog.newLog(DisplayDialogPanel.class);

	@SuppressWarnings("null")
	public DisplayDialogPanel(final OniTestGame game, final OniTestGameScene<?> scene) {
		super(game, scene, MainSceneDialogOrder.DISPLAY_DIALOG);
		this.game = game;
	}

	@Override
	protected void resetProperties(final DirtyProperties properties) {
		super.resetProperties(properties);

		// Gives every page loaded into the dialog the booth flag, so a page can branch on it.
		properties.put("isBooth", OniAssetManager.isBooth());
	}

	@Override
	protected void addEventHandlers(final AnimatedCssBox css, final UserInterfaceApplication application) {
		super.addEventHandlers(css, application);

		// Both handlers are bound to the dialog, not to one page, so they keep working after
		// updatePath swaps the file.
		css.addEventHandler("startNewGame", StartNewGameCallback.createStartNewGameCallback(game));
		css.addEventHandler("goToStartupScene", new GoToStartupSceneCallback(game));
	}

	@Override
	public boolean isModal() {
		return true;
	}

	@Override
	protected boolean isVisibleAtCreation() {
		return false;
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/empty-dialog.html");
	}

	@Override
	public String getFMODPanelName() {
		return "Display dialog";
	}

	public void updatePath(final OniFilename filename) {
		// Named locals document the meaning of the two boolean arguments passed to updateFilename.
		final boolean resetPosition = true;
		final boolean skipAnimation = false;
		updateFilename(filename, resetPosition, skipAnimation);
	}

	private final OniTestGame game;
}
