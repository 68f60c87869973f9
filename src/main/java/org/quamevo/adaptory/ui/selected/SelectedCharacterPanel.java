/*
 * Shows the selected pawn in a tabbed panel and turns clicks on its page into game calls or queued
 * world actions. On every update call, populatePropertiesEveryFrame copies cheap toggle flags from
 * the game. When the base class decides to rebuild, populateProperties stores the pawn, its unread
 * diary count and its effect lists. The click handlers read the current pawn back from the "pawn"
 * property, so they rely on populateProperties having stored it since the last reset. Name editing
 * sets the "editingName" flag and moves input focus once the page has rendered again.
 */
package org.quamevo.adaptory.ui.selected;

import java.util.Comparator;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.characters.BindableBuffCalculator;
import org.quamevo.adaptory.characters.PawnBuffEffectValue;
import org.quamevo.adaptory.characters.PawnEffectInstance;
import org.quamevo.adaptory.characters.PawnSpeed;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogOrder;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.DiaryEntryRead;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.SafeInteractiveElementReference;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.InteractiveElement;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public class SelectedCharacterPanel extends SelectedPanelWithTabs<PawnRead, SelectedCharacterPanelTab> {
	
	@Override
	public RequiringList<SelectedCharacterPanelTab> getAllTabs() {
		// Tabs appear in the enum's declaration order because values() returns the constants in
		// that order.
		return RequiringArrayList.fromArray(SelectedCharacterPanelTab.values());
	}
	
	@Override
	public SelectedCharacterPanelTab getInitialTab() {
		return SelectedCharacterPanelTab.ABOUT;
	}
	
	private static final GdxLog log = GdxLog.newLog(SelectedCharacterPanel.class);
	
	private final OniTestGame game;
	
	public SelectedCharacterPanel(OniTestGame game, OniTestGameScene<?> scene) {
		super(game, scene, MainSceneDialogOrder.SELECTED_CHARACTER);
		
		this.game = game;
	}
	
	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/selected/character-about.html");
	}
	
	@Override
	public String getFMODPanelName() {
		return "Selected pawn";
	}
	
	@Override
	protected void resetProperties() {
		// The super call has to come first because the base method clears every property; running
		// it after these puts would wipe these defaults.
		super.resetProperties();
		
		DirtyProperties properties = getProperties();
		properties.put("editingName", false);
		// Every panel gets the same static calculator instance, declared at the end of the class.
		properties.put("buffCalculator", BUFF_CALCULATOR);
		properties.put("worldActionIsMove", false);
		properties.put("diaryEntryIsShow", false);
		properties.put("gameIsFollowingThisPawn", false);
	}
	
	@Override
	protected boolean populatePropertiesEveryFrame(PawnRead pawn, WorldSnapshot world, DirtyProperties properties) {
		properties.put("worldActionIsMove", game.isWorldActionMove());
		properties.put("diaryEntryIsShow", game.isShowDiaryEntries());
		// This is true only when some pawn is being followed and that pawn's id matches this
		// pawn's id.
		properties.put("gameIsFollowingThisPawn", game.isFollowingPawn() && game.requireFollowPawnId() == pawn.getId());
		return true;
	}
	
	@Override
	protected void populateProperties(PawnRead pawn, WorldSnapshot world, DirtyProperties properties) {
		super.populateProperties(pawn, world, properties);
		
		properties.put("pawn", pawn);
		properties.put("unreadDiaryEntries", calculateUnreadDiaryEntries(pawn, world));
		properties.put("pawnCanBeMoved", pawn.isCanBePlayerMoved());
		// Only the happiness effects are filtered and sorted; the stamina, hunger and social lists
		// are passed on as returned.
		properties.put("visibleEffectsOnHappiness", getSortedVisibleEffects(pawn, pawn.getEffectsOnHappiness(world), PawnSpeed.TARGET_HAPPINESS));
		properties.put("visibleEffectsOnStamina", pawn.getEffectsOnStamina(world));
		properties.put("visibleEffectsOnHunger", pawn.getEffectsOnHunger(world));
		properties.put("visibleEffectsOnSocial", pawn.getEffectsOnSocial(world));
	}
	
	/**
	 * The method asks the calculator for each effect's effective amount and drops any effect for
	 * which it returns null. It then sorts the survivors from highest to lowest amount. For
	 * example, amounts 2.0, -1.5 and 0.5 come out as 2.0, 0.5, -1.5.
	 */
	private RequiringList<PawnEffectInstance> getSortedVisibleEffects(CustomPawnImmutable pawn, RequiringList<PawnEffectInstance> effects, PawnSpeed speed) {
		RequiringMap<PawnEffectInstance, Float> valuePerInstance = new RequiringHashMap<>(effects.size());
		for (PawnEffectInstance effect : effects) {
			PawnBuffEffectValue value = BindableBuffCalculator.getHowToDescribeEffectInstance(pawn, effect, speed);
			if (value == null) {
				continue;
			}
			valuePerInstance.putUnique(effect, value.getEffectiveAmount());
		}
		
		// The filter keeps only effects that have a stored amount, so every require call inside
		// the comparator finds its key.
		return effects.filter(p -> valuePerInstance.containsKey(p)).sortBy(new Comparator<PawnEffectInstance>() {

			@Override
			public int compare(PawnEffectInstance o1, PawnEffectInstance o2) {
				float v1 = valuePerInstance.require(o1);
				float v2 = valuePerInstance.require(o2);
				
				// Comparing v2 before v1 reverses the natural order, which gives a descending
				// sort.
				return Float.compare(v2, v1);
			}
			
		});
	}
	
	private int calculateUnreadDiaryEntries(PawnRead pawn, WorldSnapshot world) {
		int count = 0;
		for (DiaryEntryRead diaryEntry : pawn.getAllDiaryEntries()) {
			if (!diaryEntry.isReadByPlayer()) {
				count++;
			}
		}
		
		return count;
	}
	
	@Override
	protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication application) {
		super.addEventHandlers(css, application);
		
		css.addEventHandler("toggleWorldActionMove", new Callback() {

			@Override
			public boolean call() {
				// Only this handler passes the game's result through; the other handlers always
				// return true.
				return game.toggleWorldActionMove();
			}
			
		});
		css.addEventHandler("toggleShowDiaryEntry", new Callback() {

			@Override
			public boolean call() {
				game.toggleShowDiaryEntries();
				return true;
			}
			
		});
		css.addEventHandler("toggleShowConversationLog", new Callback() {

			@Override
			public boolean call() {
				game.toggleShowConversationLog();
				return true;
			}
			
		});
		css.addEventHandler("toggleFollowThisPawn", new Callback() {

			@Override
			public boolean call() {
				// Clicking follows this pawn unless this pawn is already followed, in which case
				// following stops. For example, while pawn 7 is followed, clicking on pawn 7
				// clears the follow, and clicking on pawn 3 switches to pawn 3.
				PawnRead pawn = (PawnRead) getProperties().require("pawn");
				if (game.isFollowingPawn()) {
					if (game.requireFollowPawnId() == pawn.getId()) {
						game.setFollowPawnId(null);
					} else {
						game.setFollowPawnId(pawn.getId());
					}
				} else {
					game.setFollowPawnId(pawn.getId());
				}
				
				return true;
			}
			
		});
		css.addEventHandler("selectName", new Callback() {

			@Override
			public boolean call() {
				getProperties().put("editingName", true);
				// Focus is set only after the next render, which picks up the editingName change.
				// If that render has no element with id name-text, the handler just logs a
				// warning.
				css.addOnDocumentRenderedCallback(renderedCss -> {
					if (renderedCss.getInteractiveElements().hasElementWithId("name-text")) {
						InteractiveElement text = renderedCss.getInteractiveElements().requireById("name-text");
						renderedCss.possiblySetFocus(game.getScreenInputProcessor(), text);
					} else {
						log.warn("could not find name-text");
					}
				});
				return true;
			}
			
		});
		css.addEventHandler("unselectName", new Callback() {
			
			@Override
			public boolean call() {
				getProperties().put("editingName", false);
				game.getScreenInputProcessor().resetFocus();
				return true;
			}
			
		});
		css.addEventHandler("updateName", new Callback() {

			@Override
			public boolean call() {
				final String expectedTextId = "name-text";
				InteractiveElement text = css.getInteractiveElements().requireById(expectedTextId);
				String value = text.getValue();
				// An empty or whitespace-only name is ignored, but the event still reports as
				// handled.
				if (value.isBlank()) {
					return true;
				}
				
				PawnRead pawn = (PawnRead) getProperties().require("pawn");
				
				// The rename is not applied directly; it is queued as a pending world action.
				game.addPendingWorldAction(WorldActionCommand.newPawnSetName(pawn, value));
				return true;
			}
			
		});
		css.addEventHandler("dropSlot", new Callback() {

			@Override
			public boolean call(SafeInteractiveElementReference element) {
				// The slot to empty comes from the clicked element's slot-name attribute.
				String slotName = element.getAttribute("slot-name");
				PawnRead pawn = (PawnRead) getProperties().require("pawn");
				WorldActionCommand command = WorldActionCommand.newPawnDropContentsOfSlot(pawn, slotName);
				game.addPendingWorldAction(command);
				return true;
			}
			
		});
	}
	
	private static final BindableBuffCalculator BUFF_CALCULATOR = new BindableBuffCalculator();
	
}
