/*
 * Shows the pawn selector at the top centre of the screen and keeps its properties current every
 * frame. The constructor registers the panel with the game, and the game then calls update. Each
 * update publishes the id-sorted pawn list, the selected pawn's id or -1, the pause state, an
 * optional reset countdown, and, while the world reports the relevant flag as active, the id of
 * the first pawn with an unread diary entry. Clicking a pawn either clears the selection when that
 * pawn is already selected, or selects it and moves the view to it.
 */
package org.quamevo.adaptory.ui;

import java.util.Comparator;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.RequiresWorldUpdateOnEveryFrame;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.DialogOrderEnum;
import org.quamevo.gdx.ui.SafeGameReference;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;
import org.quamevo.stories.BuiltinFunctions;

@NonNullByDefault
public class SelectPawnPanel extends UserInterfaceDialog
		implements RequiresWorldUpdateOnEveryFrame {
	private final OniTestGame game;
	/**
	 * Handles the select-and-move step for click events; the plain game field serves the selection
	 * queries.
	 */
	private final SafeGameReference safeGameReference;

	public SelectPawnPanel(final OniTestGame game,
			final OniTestGameScene<?> scene,
			final DialogOrderEnum order) {
		super(game, scene, order);
		this.game = game;
		this.safeGameReference = new SafeGameReference(game);
		final DirtyProperties properties = getProperties();
		// Seeded with -1 because update rewrites this key only while the world flag is active;
		// otherwise it keeps its last written value.
		properties.put("firstUnreadEntryPawnId", Integer.valueOf(-1));
		properties.put("colorScaleManager", game.getColorScaleManager());
		properties.put("isBooth", Boolean.valueOf(OniAssetManager.isBooth()));
		// Registering here means the game calls update every frame from construction onward;
		// requiresUpdateOnFrame always answers true.
		game.registerRequiresWorldUpdateOnEveryFrame(SelectPawnPanel.this);
	}

	@Override
	protected ScreenArea getOriginalPosition(final Component component,
			final ScreenArea fullScreen) {
		return getTopCenterArea(component, fullScreen);
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/select-pawn.html");
	}

	@Override
	public String getFMODPanelName() {
		return "Pawn";
	}

	@Override
	protected void addEventHandlers(final AnimatedCssBox css,
			final UserInterfaceApplication uiGame) {
		super.addEventHandlers(css, uiGame);
		// Event handler for selecting a pawn and moving to it
		css.addEventHandler("selectAndMoveToPawnUnlessAlreadySelected",
				new Callback() {
					@Override
					public boolean call(final String pawnId) {
						// Long.valueOf throws NumberFormatException for non-numeric text; the
						// numeric id is used only for the comparison, and the original string is
						// passed to selectAndMoveToPawn.
						final long id = Long.valueOf(pawnId).longValue();
						final WorldSnapshot latestWorld = SelectPawnPanel.this.game
								.requireLatestWorld();
						/*
						 * Deselect if this one is already selected. Otherwise,
						 * select this one
						 */
						final PawnRead currentlySelected = SelectPawnPanel.this.game
								.getSelectedPawn(latestWorld);
						// Clicking pawn "7" while pawn 7 is selected clears every selection;
						// clicking it while pawn 3 is selected selects 7 and moves to it.
						if (currentlySelected != null
								&& currentlySelected.getId() == id) {
							SelectPawnPanel.this.game.unselectAllSelected(null);
							return true;
						} else {
							return SelectPawnPanel.this.safeGameReference
									.selectAndMoveToPawn(pawnId);
						}
					}
				});
	}

	/**
	 * Orders pawns by ascending id, for example ids 12 and 3 become 3, 12; Long.compare avoids the
	 * overflow that subtracting ids could cause.
	 */
	public static final Comparator<CustomPawnImmutable> PAWN_ORDER = new Comparator<CustomPawnImmutable>() {
		@Override
		public int compare(
				final CustomPawnImmutable o1,
				final CustomPawnImmutable o2) {
			return Long.compare(o1.getId(), o2.getId());
		}
	};

	@Override
	public void update(final GameControls controls,
			final WorldSnapshot world) {
		final RequiringList<PawnRead> pawns = getPawns(world);
		this.properties.put("pawns", pawns);
		final PawnRead pawn = this.game.getSelectedPawn(world);
		if (pawn == null) {
			// -1 marks no selection, because the view compares this value with pawn ids.
			this.properties.put("selected", Integer.valueOf(-1));
		} else {
			this.properties.put("selected", Long.valueOf(pawn.getId()));
		}
		this.properties.put("isPaused",
				Boolean.valueOf(controls.isPaused()));
		// A null count means no countdown applies, so the key is removed rather than left with an
		// old value.
		final Integer secondsUntilReset = this.game.getSecondsUntilBoothReset();
		if (secondsUntilReset == null) {
			this.properties.remove("timeUntilReset");
		} else {
			this.properties.put("timeUntilReset",
					BuiltinFunctions.secondsToMinutes(
							secondsUntilReset.intValue(), this.game.getI18n()));
		}
		/*
		 * While Charli is active, track the first pawn with an unread diary
		 * entry, if any.
		 */
		if (world.isCharliActive()) {
			final PawnRead firstUnreadEntryPawn = pawns
					.getFirst(p -> p.hasUnreadDiaryEntry());
			// getFirst searches in id order, so with several unread pawns the lowest id wins.
			if (firstUnreadEntryPawn == null) {
				this.properties.put("firstUnreadEntryPawnId",
						Integer.valueOf(-1));
			} else {
				this.properties.put("firstUnreadEntryPawnId",
						Long.valueOf(firstUnreadEntryPawn.getId()));
			}
		}
	}

	/**
	 * The list is sorted again on every frame, so the order stays by id even as pawns change.
	 */
	private RequiringList<PawnRead> getPawns(final WorldSnapshot world) {
		return world.getPawns().sortBy(PAWN_ORDER);
	}

	@Override
	public boolean requiresUpdateOnFrame() {
		return true;
	}
}
