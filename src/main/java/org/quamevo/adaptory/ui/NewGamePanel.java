/*
 * Shows the new-game dialog where generated pawns can be rerolled, renamed and confirmed before
 * the game starts. The panel registers for per-frame world updates, but requiresUpdateOnFrame
 * reports true only while it is visible. Each update copies the pawns, names, tick and world into
 * properties for the template. The UI handlers do not change pawns themselves; they queue world
 * actions that the game applies, and later updates show the result. The selectedNameIndex property
 * records which name field is being edited, with -1 meaning none.
 */
package org.quamevo.adaptory.ui;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.RequiresWorldUpdateOnEveryFrame;
import org.quamevo.adaptory.gdx.scenes.NewGameDialogOrder;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.ui.callbacks.GoToStartupSceneCallback;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.CommonWorld;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.Dialog;
import org.quamevo.gdx.ui.SafeInteractiveElementReference;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.CssBox;
import org.quamevo.gdx.ui.cssbox.InteractiveElement;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public class NewGamePanel extends Dialog implements RequiresWorldUpdateOnEveryFrame {
	private static final GdxLog	log							= GdxLog.newLog(NewGamePanel.class);

	/**
	 * Sentinel stored in selectedNameIndex when no pawn name is being edited.
	 */
	private static final int	UNSELECTED_NAME_INDEX		= -1;

	public NewGamePanel(final OniTestGame game, final OniTestGameScene<?> scene) {
		super(game, scene, NewGameDialogOrder.NEW_GAME);

		// Registration alone does not cause updates; the game also checks requiresUpdateOnFrame.
		game.registerRequiresWorldUpdateOnEveryFrame(this);

		properties.put("selectedNameIndex", UNSELECTED_NAME_INDEX);
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/new-game.html");
	}

	@Override
	public String getFMODPanelName() {
		return "New game";
	}

	@Override
	protected void addEventHandlers(final AnimatedCssBox css, final UserInterfaceApplication application) {
		final OniTestGame game = (OniTestGame) application;

		super.addEventHandlers(css, game);

		css.addEventHandler("randomiseSeedAndRegeneratePawns", new Callback() {
			@Override
			public boolean call() {
				// Rerolls every pawn with a newly created seed, while the handler below uses the
				// seed the player typed.
				final String newSeed = CommonWorld.createNewPawnSeed();
				game.addPendingWorldAction(WorldActionCommand.newRegeneratePawnsWithNewSeed(newSeed));
				return true;
			}
		});
		css.addEventHandler("updateSeedAndRegeneratePawns", new Callback() {
			@Override
			public boolean call() {
				final InteractiveElement text = css.getInteractiveElements().requireById("seed");
				final String newSeed = text.getValue();
				game.addPendingWorldAction(WorldActionCommand.newRegeneratePawnsWithNewSeed(newSeed));
				return true;
			}
		});
		css.addEventHandler("regenerateIndividualPawn", new Callback() {
			@Override
			public boolean call(final SafeInteractiveElementReference element) {
				final String idString = element.getAttribute("data-id");
				// Long.valueOf throws NumberFormatException if data-id is not a number.
				final long id = Long.valueOf(idString);
				game.addPendingWorldAction(WorldActionCommand.newRegenerateIndividualPawn(id));
				return true;
			}
		});
		css.addEventHandler("startGame", createStartGameCallback(game));
		css.addEventHandler("goToStartupScene", new Callback() {
			@Override
			public boolean call() {
				game.addPendingRunnable(0L, new Runnable() {
					@Override
					public void run() {
						new GoToStartupSceneCallback(game).call();
					}
				});
				return true;
			}
		});
		css.addEventHandler("selectNameIndex", new Callback() {
			@Override
			public boolean call(final SafeInteractiveElementReference element) {
				final String indexString = element.getAttribute("data-index");
				final int index = Integer.valueOf(indexString);

				// The focus step waits for the next render because the field "selected-name-N"
				// appears only once the template sees the new index; index 2 gives
				// "selected-name-2".
				getProperties().put("selectedNameIndex", index);

				css.addOnDocumentRenderedCallback(renderedCss -> {
					final String desiredId = SafeStringFormatter.sf("selected-name-%s", index);
					// A missing field only logs a warning, so a render without the field does not
					// break the handler.
					if (renderedCss.getInteractiveElements().hasElementWithId(desiredId)) {
						final InteractiveElement text = renderedCss.getInteractiveElements().requireById(desiredId);
						renderedCss.possiblySetFocus(game.getScreenInputProcessor(), text);
					} else {
						log.warn("could not find %s", desiredId);
					}
				});

				return true;
			}
		});
		css.addEventHandler("unselectNameIndex", new Callback() {
			@Override
			public boolean call() {
				properties.put("selectedNameIndex", UNSELECTED_NAME_INDEX);
				game.getScreenInputProcessor().resetFocus();
				return true;
			}
		});
		css.addEventHandler("updateName", new Callback() {
			@Override
			public boolean call(final SafeInteractiveElementReference element) {
				final String indexString = element.getAttribute("data-index");
				final int index = Integer.valueOf(indexString);

				final String expectedTextId = SafeStringFormatter.sf("selected-name-%s", index);
				final InteractiveElement text = css.getInteractiveElements().requireById(expectedTextId);
				final String value = text.getValue();
				// A blank entry is ignored and the pawn keeps its current name.
				if (value.isBlank()) {
					return true;
				}

				// The index points into the "pawns" list stored by update, which is sorted by
				// ascending id, so data-index must follow that same order.
				final PawnRead pawn = (PawnRead) ((List<?>) getProperties().get("pawns")).get(index);
				game.addPendingWorldAction(WorldActionCommand.newPawnSetName(pawn, value));

				return true;
			}
		});
	}

	/**
	 * Static so the same start action can be wired up outside this panel.
	 */
	public static Callback createStartGameCallback(final OniTestGame game) {
		return new Callback() {
			@Override
			public boolean call() {
				game.addPendingWorldAction(WorldActionCommand.newAction(WorldAction.START_GAME_WITH_GENERATED_PAWNS));
				return true;
			}
		};
	}

	@Override
	public void update(final GameControls controls, final WorldSnapshot world) {
		properties.put("pawnsAsAttributes", getAllPawnsAsNamedAttributes(world));
		properties.put("pawns", world.getPawns().sortBy(UniqueId.ID_ASCENDING_ORDER));
		// The tick is divided by 100 before it is shown.
		properties.put("tick", world.getTick() / 100);
		properties.put("world", world);
		properties.put("pawnNames", world.getAllPawnNames());
	}

	private RequiringList<RequiringMap<String, Object>> getAllPawnsAsNamedAttributes(final WorldSnapshot world) {
		// Converts each pawn into a named-attribute map for the template, keeping the world's pawn
		// order.
		return world.getPawns().map(pawn -> pawn.toNamedAttributesMap());
	}

	@Override
	public boolean requiresUpdateOnFrame() {
		return isVisible();
	}
}
