/*
 * Provides a movable, initially hidden menu listing the Charli events recorded in the world
 * snapshot, sorted by translated label. While the menu is visible, each frame update rebuilds the
 * list. Clicking an entry queues a world action that opens that event and then hides the menu.
 */
package org.quamevo.adaptory.ui;

import java.util.Comparator;
import java.util.function.Function;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.game.types.generated.CharliEventType;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.RequiresWorldUpdateOnEveryFrame;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogOrder;
import org.quamevo.adaptory.simulation.WorldValueResultWithContext;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.MovableDialog;
import org.quamevo.gdx.ui.SafeInteractiveElementReference;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public class CharliMenuPanel extends MovableDialog implements RequiresWorldUpdateOnEveryFrame {
	private static final GdxLog log = GdxLog.newLog(CharliMenuPanel.class);

	private final OniTestGame game;

	public CharliMenuPanel(OniTestGame game, OniTestGameScene<?> scene) {
		super(game, scene, MainSceneDialogOrder.CHARLI_MENU);
		this.game = game;

		// Seeded with an empty list so the template has a value before the first update.
		getProperties().put("sortedCharliList", RequiringArrayList.emptyList());

		game.registerRequiresWorldUpdateOnEveryFrame(this);
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/charli-menu.html");
	}

	@Override
	public String getFMODPanelName() {
		return "Charli menu";
	}

	@Override
	protected boolean isVisibleAtCreation() {
		return false;
	}

	@Override
	protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication application) {
		super.addEventHandlers(css, application);

		css.addEventHandler("selectCharliEvent", new Callback() {
			@Override
			public boolean call(SafeInteractiveElementReference self) {
				// The element's value attribute carries the event type id, resolved against the
				// game's latest world rather than the snapshot from the last update.
				String charliEventTypeId = self.getAttribute("value");
				WorldSnapshot world = game.requireLatestWorld();
				CharliEventType charliEventType = world.requireCharliEventType(charliEventTypeId);
				WorldActionCommand command = WorldActionCommand.newCharliOpenEventFromMenu(charliEventType);
				game.addPendingWorldAction(command);
				// The opening happens later through the pending world action queue; the menu hides
				// right away.
				CharliMenuPanel.this.setVisible(false);
				return true;
			}
		});
	}

	@Override
	protected ScreenArea getOriginalPosition(Component component, ScreenArea fullScreen) {
		// Centers the dialog, then offsets it by -100 on the vertical axis.
		return getCenterCenterArea(component, fullScreen).move(0, -100);
	}

	@Override
	public void update(GameControls controls, WorldSnapshot world) {
		properties.put("sortedCharliList", getSortedCharliList(world));
	}

	/**
	 * Maps each recorded event and its result to a story-text entry, then sorts by capitalized
	 * label with String.compareTo. Capitalizing avoids ordinal case effects: "alpha" would sort
	 * after "Beta" because 'a' (97) exceeds 'B' (66), while "Alpha" sorts before it.
	 */
	private RequiringList<CharliManager.CharliEventTypeWithStoryText> getSortedCharliList(WorldSnapshot world) {
		Function<RequiringMap.MapPair<CharliEventType, WorldValueResultWithContext>, CharliManager.CharliEventTypeWithStoryText> calculateTextFunction = CharliManager.createCharliEventToStoryTextFunction(
				game, world);
		try {
			RequiringList<CharliManager.CharliEventTypeWithStoryText> data = world.getLastCharliEvents().mapKeysAndValuesToList(calculateTextFunction);
			return data.sortBy(new Comparator<CharliManager.CharliEventTypeWithStoryText>() {
				@Override
				public int compare(CharliManager.CharliEventTypeWithStoryText o1, CharliManager.CharliEventTypeWithStoryText o2) {
					String label1 = StringUtil.capitalize(o1.getTranslatedLabel());
					String label2 = StringUtil.capitalize(o2.getTranslatedLabel());
					return label1.compareTo(label2);
				}
			});
		} catch (RuntimeException e) {
			// In dev mode a failure yields an empty list; otherwise it is wrapped and rethrown.
			if (game.getControls().isDevMode()) {
				// in dev mode, fall back to an empty list
				return RequiringArrayList.emptyList();
			}
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean requiresUpdateOnFrame() {
		// Unlike the other panels, this one asks for per-frame updates only while visible.
		return isVisible();
	}
}
