/*
 * Shows the main menu dialog from an HTML layout and connects its named events to game actions.
 * Most actions go through static helpers that queue a callback with zero delay, so scene changes
 * run later from the game's pending queue rather than inside the UI event. resetProperties gives
 * the template a demo flag and, when one exists, the most recent playable save with a translated
 * title. A single static callback records the startup latency mark on the first render of any main
 * menu. Command line options add further render callbacks, which can start, continue or load a
 * game, or queue console commands.
 */
package org.quamevo.adaptory.ui;

import com.badlogic.gdx.Gdx;

import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.save.SaveGame;
import org.quamevo.adaptory.gdx.scenes.MainMenuDialogOrder;
import org.quamevo.adaptory.gdx.scenes.MainMenuScene;
import org.quamevo.adaptory.ui.callbacks.QuickContinueGameCallback;
import org.quamevo.adaptory.ui.callbacks.QuickLoadGameCallback;
import org.quamevo.adaptory.ui.callbacks.QuickStartNewGameCallback;
import org.quamevo.adaptory.ui.callbacks.QuitToDesktopCallback;
import org.quamevo.adaptory.ui.callbacks.ShowLeaveDemoPanelCallback;
import org.quamevo.adaptory.ui.callbacks.StartNewGameCallback;
import org.quamevo.adaptory.ui.callbacks.ToggleOptionsPanelCallback;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.app.CommandLineOptions.CLIOption;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.Dialog;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.CssBox;
import org.quamevo.gdx.ui.cssbox.CssBoxOnDocumentRenderedCallback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public class MainMenuPanel extends Dialog {
	private static final GdxLog	log	= GdxLog.newLog(MainMenuPanel.class);

	private final OniTestGame		game;
	private final LatencyCounter	startup;

	public MainMenuPanel(final OniTestGame game, final OniTestGameScene<?> scene, final LatencyCounter startup) {
		super(game, scene, MainMenuDialogOrder.MAIN_MENU);
		this.game = game;
		this.startup = startup;
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/main-menu.html");
	}

	@Override
	public String getFMODPanelName() {
		return "Main menu";
	}

	@Override
	protected void addEventHandlers(final AnimatedCssBox css, final UserInterfaceApplication application) {
		final OniTestGame game = (OniTestGame) application;

		css.addEventHandler("startNewGame", new Callback() {
			@Override
			public boolean call() {
				startNewGame(game);
				return true;
			}
		});
		css.addEventHandler("toggleCreditsPanel", new Callback() {
			@Override
			public boolean call() {
				final MainMenuScene scene = (MainMenuScene) game.requireCurrentScene();

				scene.requireDialogManager().getCredits().toggleVisible(true);

				return true;
			}
		});
		css.addEventHandler("toggleOptionsPanel", new ToggleOptionsPanelCallback(game));
		css.addEventHandler("quitToDesktop", new QuitToDesktopCallback());
		css.addEventHandler("showLoadGame", new Callback() {
			@Override
			public boolean call() {
				return game.toggleLoadGamePanel(true);
			}
		});
		css.addEventHandler("continueGame", new Callback() {
			@Override
			public boolean call() {
				quickContinueGame(game);
				return true;
			}
		});
		css.addEventHandler("showLeaveDemoPanel", new ShowLeaveDemoPanelCallback(game));

		// markStartupComplete is static and shared by every panel instance, so each new panel
		// repoints it at itself before registering it; the mark then goes to the newest panel's
		// startup counter.
		markStartupComplete.updateLatestPanel(this);
		css.addOnDocumentRenderedCallback(markStartupComplete);

		// Runs after all handlers are added, so any option-driven action scheduled here finds a
		// fully wired menu.
		executeAnyCommandLineOptions(css);
	}

	/**
	 * Render callback that marks the end of startup; the panel is set later through
	 * updateLatestPanel, because the one static instance outlives individual panels.
	 */
	private static class MarkStartupCompleteCallback implements CssBoxOnDocumentRenderedCallback {
		private @Nullable MainMenuPanel latestPanel = null;

		public MarkStartupCompleteCallback() {
		}

		public void updateLatestPanel(final MainMenuPanel latestPanel) {
			this.latestPanel = latestPanel;
		}

		/**
		 * Because the instance is static, this flag limits the mark to the first render in the
		 * whole process, not once per panel.
		 */
		private boolean executedOnce = false;

		@Override
		public void onDocumentLoadedAndRendered(final CssBox css) {
			if (executedOnce) {
				return;
			}
			executedOnce = true;

			// Fails with this message if the document renders before updateLatestPanel has ever
			// been called.
			final MainMenuPanel latestPanel = NullUtils.requireNonNull("tried to call a callback before the callback was registered", this.latestPanel);
			latestPanel.startup.mark("StartupScreenPanel rendered");
			latestPanel.startup.frame();
		}
	}

	private static final MarkStartupCompleteCallback markStartupComplete = new MarkStartupCompleteCallback();

	@Override
	protected void resetProperties(final DirtyProperties properties) {
		super.resetProperties(properties);

		properties.put("isDemo", OniAssetManager.isDemo());
		// When no playable save exists, neither latestSave nor latestSaveTitle is put, so the
		// template must cope with both being absent.
		final SaveGame latestSave = AbstractSaveLoadGamePanel.getMostRecentPlayableSaveGame(game);
		if (latestSave != null) {
			properties.put("latestSave", latestSave);

			// With a save titled "Base", this yields the translated form of: Jump back into the
			// "Base" save.
			final String latestSaveTitle = game.getI18n().tf("Jump back into the \"%s\" save", latestSave.getTitle());
			properties.put("latestSaveTitle", latestSaveTitle);
		}
	}

	/**
	 * Schedules the actions requested through command line options once the
	 * menu has been rendered.
	 */
	private void executeAnyCommandLineOptions(final AnimatedCssBox css) {
		// The console commands are deferred twice: first until the menu renders, then until the
		// game reports it has caught up with the actual world.
		if (CommandLineOptions.instance().hasOption(CLIOption.CONSOLE_EXEC)) {
			final String cmd = CommandLineOptions.instance().requireString(CLIOption.CONSOLE_EXEC);
			log.info("executing '%s' on new game... (%s)", cmd, CLIOption.CONSOLE_EXEC.toCommandLineFormat());

			css.addOnDocumentRenderedCallback(new CssBoxOnDocumentRenderedCallback() {
				@Override
				public void onDocumentLoadedAndRendered(final CssBox css) {
					// isPersistingUntilCalledAtLeastOnce returning true keeps this callback
					// registered until it has run once.
					game.addUpdatedToActualWorldCallback(new OniTestGame.UpdatedToActualWorldCallback() {
						@Override
						public void call(final OniTestGame game, final WorldSnapshot latestWorld) {
							// Pattern.quote makes ";" a literal separator; "a;b" queues two
							// DEBUG_CONSOLE_EXEC actions, "a" then "b", in that order.
							final String[] cmds = cmd.split(Pattern.quote(";"));

							for (final String c : cmds) {
								final WorldActionCommand action = WorldActionCommand.newAction(WorldAction.DEBUG_CONSOLE_EXEC, c);
								game.addPendingWorldAction(action);
							}
						}

						@Override
						public boolean isPersistingUntilCalledAtLeastOnce() {
							return true;
						}
					});
				}
			});
		}

		// The new, continue and load checks are independent, so several options given together
		// each schedule their own action.
		if (isStartupIntoNewGame()) {
			log.info("starting into new game... (%s)", CLIOption.NEW_GAME.toCommandLineFormat());

			css.addOnDocumentRenderedCallback(new CssBoxOnDocumentRenderedCallback() {
				@Override
				public void onDocumentLoadedAndRendered(final CssBox css) {
					quickStartNewGame(MainMenuPanel.this.game);
				}
			});
		}

		if (isStartupIntoContinueGame()) {
			log.info("continuing game... (%s)", CLIOption.CONTINUE_GAME.toCommandLineFormat());

			css.addOnDocumentRenderedCallback(new CssBoxOnDocumentRenderedCallback() {
				@Override
				public void onDocumentLoadedAndRendered(final CssBox css) {
					quickContinueGame(MainMenuPanel.this.game);
				}
			});
		}

		if (isStartupIntoLoadGame()) {
			// The filename is read now, and quickLoadGame later resolves it as an absolute path.
			final String filename = CommandLineOptions.instance().requireString(CLIOption.LOAD_GAME);
			log.info("loading game '%s'... (%s)", filename, CLIOption.LOAD_GAME.toCommandLineFormat());

			css.addOnDocumentRenderedCallback(new CssBoxOnDocumentRenderedCallback() {
				@Override
				public void onDocumentLoadedAndRendered(final CssBox css) {
					quickLoadGame(MainMenuPanel.this.game, filename);
				}
			});
		}
	}

	/**
	 * Each helper wraps its callback in a zero-delay pending runnable on the game; the work runs
	 * when the game processes that queue, not during the calling event.
	 */
	public static void startNewGame(final OniTestGame game) {
		game.addPendingRunnable(0l, new Runnable() {
			@Override
			public void run() {
				new StartNewGameCallback(game).call();
			}
		});
	}

	public static void quickStartNewGame(final OniTestGame game) {
		game.addPendingRunnable(0L, new Runnable() {
			@Override
			public void run() {
				new QuickStartNewGameCallback(game).call();
			}
		});
	}

	public static void quickLoadGame(final OniTestGame game, final String filename) {
		game.addPendingRunnable(0L, new Runnable() {
			@Override
			public void run() {
				new QuickLoadGameCallback(game, NullUtils.requireNonNull(Gdx.files.absolute(filename))).call();
			}
		});
	}

	public static void quickContinueGame(final OniTestGame game) {
		game.addPendingRunnable(0L, new Runnable() {
			@Override
			public void run() {
				new QuickContinueGameCallback(game).call();
			}
		});
	}

	/**
	 * Booth mode starts into a new game even when the command line option is absent.
	 */
	public static final boolean isStartupIntoNewGame() {
		return CommandLineOptions.instance().hasOption(CLIOption.NEW_GAME) || OniAssetManager.isBooth();
	}

	public static final boolean isStartupIntoLoadGame() {
		return CommandLineOptions.instance().hasOption(CLIOption.LOAD_GAME);
	}

	public static final boolean isStartupIntoContinueGame() {
		return CommandLineOptions.instance().hasOption(CLIOption.CONTINUE_GAME);
	}
}
