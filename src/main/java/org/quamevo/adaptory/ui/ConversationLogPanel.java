/*
 * Shows the selected pawn's conversations, both those it started and those aimed at it, as one
 * list ordered newest first. The constructor seeds an empty conversations list so the key exists
 * before any pawn is populated. populateProperties then rebuilds the pawn and conversations
 * entries, and populatePropertiesEveryFrame answers yes for every pawn. The one event handler
 * forwards to the game's conversation-log toggle.
 */
package org.quamevo.adaptory.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.model.CustomPawnConversationImmutable;
import org.quamevo.adaptory.model.generated.PawnConversationRead;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.ui.selected.SelectedPanel;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.DialogOrderEnum;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

/**
 * For displaying a pawn's conversation log
 */
@NonNullByDefault
public class ConversationLogPanel extends SelectedPanel<PawnRead> {

	private final OniTestGame game;
	private static final GdxLog log = GdxLog.newLog(ConversationLogPanel.class);

	public ConversationLogPanel(OniTestGame game, OniTestGameScene<?> scene, DialogOrderEnum order) {
		super(game, scene, order);
		this.game = game;

		// Seeds the key with an empty list, so reading conversations before populateProperties
		// first runs finds an empty list rather than no value.
		getProperties().put("conversations", RequiringArrayList.emptyList());
	}

	@Override
	protected ScreenArea getOriginalPosition(Component component, ScreenArea fullScreen) {
		return getCenterCenterArea(component, fullScreen);
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/selected/conversation-log.html");
	}

	@Override
	public String getFMODPanelName() {
		return "Conversation log";
	}

	@Override
	protected void resetProperties(DirtyProperties properties) {
		super.resetProperties(properties);
	}

	@Override
	protected boolean populatePropertiesEveryFrame(PawnRead object, WorldSnapshot world, DirtyProperties properties) {
		// Unconditionally true: no test on the pawn or the world decides this answer.
		return true;
	}

	@Override
	protected void populateProperties(PawnRead character, WorldSnapshot world, DirtyProperties properties) {
		properties.put("pawn", character);
		// Builds a fresh list on each call instead of appending to the previous one, so old
		// entries never pile up. Outgoing conversations go in first, then incoming ones, and
		// nothing here removes a conversation that appears in both.
		RequiringList<PawnConversationRead> conversations = new RequiringArrayList<PawnConversationRead>();
		conversations.addAll(character.getAllConversationsFrom().copy());
		conversations.addAll(character.getAllConversationsTo().copy());
		// The combined list is ordered by LATEST_FIRST before it is stored, so the order in which
		// the two source lists were appended does not affect the result.
		properties.put("conversations", conversations.sortBy(CustomPawnConversationImmutable.LATEST_FIRST));
	}

	@Override
	protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication game) {
		super.addEventHandlers(css, game);
		css.addEventHandler("toggleShowConversationLog", new Callback() {

			@Override
			public boolean call() {
				ConversationLogPanel.this.game.toggleShowConversationLog();
				return true;
			}
		});
	}

}
