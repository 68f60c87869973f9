/*
 * Modal menu dialog that pauses the game while it is shown and, when it closes, puts back the
 * pause state the player had before. showMenu records whether the game was already paused, forces
 * a pause and shows the panel. returnToGame reapplies the recorded state and hides the panel, and
 * toggleShowMenu picks one of the two based on visibility. Template properties (version, demo and
 * booth flags, whether the latest world tick equals the last saved tick, shift input) go into the
 * shared properties at construction, after each successful save and each time the menu opens. The
 * panel is also an FMOD snapshot provider whose snapshot is active exactly while the panel is
 * visible.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.ui.callbacks.GoToStartupSceneCallback;
import org.quamevo.adaptory.ui.callbacks.QuitToDesktopCallback;
import org.quamevo.adaptory.ui.callbacks.ShowLeaveDemoPanelCallback;
import org.quamevo.adaptory.ui.callbacks.StartNewGameCallback;
import org.quamevo.adaptory.ui.callbacks.ToggleOptionsPanelCallback;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.fmod.PredefinedFMODSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.Dialog;
import org.quamevo.gdx.ui.DialogOrderEnum;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

/**
 * The menu shown when you hit Escape.
 */
@NonNullByDefault
public class EscapeMenuPanel extends Dialog implements PredefinedFMODSnapshot {
	
	private final OniTestGame game;
	
	private static final GdxLog log = GdxLog.newLog(EscapeMenuPanel.class);
	
	/**
	 * Pause state captured by showMenu and reapplied by returnToGame; it starts false, so closing
	 * before any showMenu unpauses the game.
	 */
	private boolean shouldGameBePausedAfterClosingMenu;
	
	public EscapeMenuPanel(final OniTestGame game, final OniTestGameScene<?> scene, final DialogOrderEnum order) {
		super(game, scene, order);
		setPadding(0);
		this.game = game;
		properties.put("version", OniTestGame.getVersion());
		properties.put("isDemo", OniAssetManager.isDemo());
		properties.put("isBooth", OniAssetManager.isBooth());
		refreshGameHasJustBeenSaved();
		// Keeps the "just saved" flag current when a save completes while the menu is already
		// open.
		game.getSaveGameManager().addSuccessfulSaveCallback(() -> refreshGameHasJustBeenSaved());
		// Registers this panel so shouldFMODSnapshotBeActive is polled, tying the snapshot to
		// visibility.
		game.addPredefinedFMODSnapshot(this);
	}
	
	@Override
	public boolean shouldFMODSnapshotBeActive() {
		return isVisible();
	}
	
	@Override
	public String getFMODSnapshotPath() {
		return "snapshot:/Escape Menu Visible";
	}
	
	@Override
	protected boolean isVisibleAtCreation() {
		return false;
	}
	
	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/escape-menu.html");
	}
	
	@Override
	public String getFMODPanelName() {
		return "Escape menu";
	}
	
	@Override
	public boolean isModal() {
		return true;
	}
	
	@Override
	protected void addEventHandlers(final AnimatedCssBox css, final UserInterfaceApplication game1) {
		final OniTestGame game = (OniTestGame) game1;
		// Each key is the handler name the HTML template calls; closing from the template always
		// animates.
		css.addEventHandler("returnToGame", new Callback() {
			@Override
			public boolean call() {
				return EscapeMenuPanel.this.returnToGame(true);
			}
		});
		css.addEventHandler("toggleOptionsPanel", new ToggleOptionsPanelCallback(game));
		css.addEventHandler("quitToDesktop", new QuitToDesktopCallback());
		css.addEventHandler("startNewGame", StartNewGameCallback.createStartNewGameCallback(game));
		css.addEventHandler("goToStartupScene", new GoToStartupSceneCallback(game));
		css.addEventHandler("showSaveGame", new Callback() {
			@Override
			public boolean call() {
				return game.toggleSaveGamePanel(true);
			}
		});
		css.addEventHandler("showLoadGame", new Callback() {
			@Override
			public boolean call() {
				return game.toggleLoadGamePanel(true);
			}
		});
		css.addEventHandler("showLeaveDemoPanel", new ShowLeaveDemoPanelCallback(game));
	}
	
	/**
	 * gameHasJustBeenSaved is true only when a world exists and its tick equals the last save
	 * tick: saved at tick 500 with the world at tick 500 gives true, and the world at 501 gives
	 * false.
	 */
	private void refreshGameHasJustBeenSaved() {
		final WorldSnapshot world = game.getLatestWorld();
		final boolean gameHasJustBeenSaved = world != null &&
			game.getSaveGameManager().getGameLastSavedAtTick() == world.getTick();
		properties.put("gameHasJustBeenSaved", gameHasJustBeenSaved);
		properties.put("inputShift", game.isInputShift());
	}
	
	public boolean returnToGame(final boolean withAnimation) {
		// Uses the same caller name as showMenu, so both calls refer to this menu's pause request.
		game.setGamePaused(shouldGameBePausedAfterClosingMenu, EscapeMenuPanel.class.getSimpleName());
		setVisible(false, withAnimation);
		return true;
	}
	
	/**
	 * Order matters: the current pause state must be read before the forced pause, or the recorded
	 * value would always be true and closing would leave the game paused.
	 */
	public boolean showMenu(final boolean withAnimation) {
		refreshGameHasJustBeenSaved();
		setShouldGameBePausedAfterClosingMenu(game.getControls().isPaused());
		game.setGamePaused(true, EscapeMenuPanel.class.getSimpleName());
		setVisible(true, withAnimation);
		return true;
	}
	
	/**
	 * Returns true in both branches.
	 */
	public boolean toggleShowMenu(final boolean withAnimation) {
		if (isVisible()) {
			return returnToGame(withAnimation);
		}
		return showMenu(withAnimation);
	}
	
	public void setShouldGameBePausedAfterClosingMenu(final boolean b) {
		this.shouldGameBePausedAfterClosingMenu = b;
	}
}
