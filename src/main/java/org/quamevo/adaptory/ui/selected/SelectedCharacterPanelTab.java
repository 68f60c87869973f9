/*
 * Defines the four tabs of the character panel. Each constant builds an anonymous tab object that
 * names its HTML page and, in update, writes the properties that page renders. ABOUT describes the
 * pawn's activity, thoughts and mass lists. SOCIAL shows the pawn it is mostly around and its
 * latest conversation. ERRANDS runs an errand search, and PROPERTIES resolves the homeland label
 * through the story database.
 */
package org.quamevo.adaptory.ui.selected;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.PawnDoing;
import org.quamevo.adaptory.characters.PawnThinking;
import org.quamevo.adaptory.game.goals.AccessibilityCache;
import org.quamevo.adaptory.game.goals.AccessibleErrandFinder;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.model.generated.docs.BasePawnConversationDocs;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.stories.ModelCollectionInstance;

@NonNullByDefault
public enum SelectedCharacterPanelTab implements SelectedPanelWithTabs.TabListEnum<PawnRead> {
	ABOUT,
	SOCIAL,
	ERRANDS,
	PROPERTIES;
	
	@Override
	public boolean isUsesLowerFrequentlyModificationCount() {
		// PROPERTIES is the only tab that answers false here.
		return this != PROPERTIES;
	}
	
	@Override
	public String getId() {
		// The id is the constant's name, for example "ERRANDS".
		return NullUtils.expectNonNull(name());
	}
	
	@SuppressWarnings("null")
	@Override
	public SelectedPanelWithTabs.SelectedPanelTab<PawnRead> createTab() {
		switch(this) {
			case ABOUT:
				return new SelectedPanelWithTabs.SelectedPanelTab<PawnRead>() {

					@Override
					public OniFilename getFilename() {
						return new OniFilename("ui/selected/character-about.html");
					}
					
					@Override
					public void update(PawnRead pawn, WorldSnapshot world, DirtyProperties properties, OniTestGame game) {
						properties.put("pawn", pawn);
						properties.put("describe", PawnDoing.describe(pawn, world));
						properties.put("thoughtStateDescribe", pawn.requireThoughtState().getDescribe());
						properties.put("thinking", PawnThinking.describe(game, pawn, world));
						properties.put("relevantSpeedCategory", pawn.getRelevantSpeedCategory());
						properties.put("world", world);
						properties.put("mayHaveTantrumBelowHappiness", pawn.getBuffedMayStartHavingTantrumBelowHappiness(world));
						// Passing true adds storedItems only when the pawn is also a
						// CustomBuildingImmutable; otherwise only the input and output mass lists
						// are written.
						SelectedPanel.updatePropertiesWithStoredMassLists(properties, pawn, true);
					}
					
				};
			case SOCIAL:
				return new SelectedPanelWithTabs.SelectedPanelTab<PawnRead>() {

					@Override
					public OniFilename getFilename() {
						return new OniFilename("ui/selected/character-social.html");
					}
					
					@Override
					public void update(PawnRead pawn, WorldSnapshot world, DirtyProperties properties, OniTestGame game) {
						properties.put("pawn", pawn);
						
						properties.putOrRemove("mostlyAround", pawn.getPawnMostlyAround(world));
						
						BasePawnConversationDocs recentConversation = pawn.getMostRecentConversation(world);
						properties.putOrRemove("recentConversation", recentConversation);
					}
					
				};
			case ERRANDS:
				return new SelectedPanelWithTabs.SelectedPanelTab<PawnRead>() {

					@Override
					public OniFilename getFilename() {
						return new OniFilename("ui/selected/character-errands.html");
					}
					
					@Override
					public void update(PawnRead pawn, WorldSnapshot world, DirtyProperties properties, OniTestGame game) {
						properties.put("pawn", pawn);
						
						// Each update builds a new finder, pathfinding network lookup and
						// accessibility cache, so the whole errand search runs again on every
						// update of this tab.
						AccessibleErrandFinder finder = new AccessibleErrandFinder(game, world);
						int maximumSize = 10;
						boolean onlySelectClosestPawns = false;
						boolean onlySelectIdlePawns = false;
						boolean onlyUnassignedErrands = false;
						PathfindingNetwork network = world.getPawnPathfinderWithPassableDoors();
						AccessibilityCache cache = new AccessibilityCache(world, network);
						
						// The search returns at most 10 errands, with the closest-pawn, idle-pawn
						// and unassigned-errand filters all turned off.
						properties.put("errands", finder.findTheClosestAndBestAccessibleErrandsTo(world, pawn, maximumSize, onlySelectClosestPawns, onlySelectIdlePawns, onlyUnassignedErrands, cache));
					}
					
				};
			case PROPERTIES:
				return new SelectedPanelWithTabs.SelectedPanelTab<PawnRead>() {

					@Override
					public OniFilename getFilename() {
						return new OniFilename("ui/selected/character-properties.html");
					}
					
					@Override
					public void update(PawnRead pawn, WorldSnapshot world, DirtyProperties properties, OniTestGame game) {
						properties.put("pawn", pawn);
						
						properties.putOrRemove("hometown", pawn.getHometown());
						
						String homelandKey = pawn.getHomeland();
						// When there is no homeland, the label is removed so a label from an
						// earlier pawn doesn't stay on the page.
						if (homelandKey == null) {
							properties.remove("homelandLabel");
						} else {
							// The key is looked up in the "homeland" collection, and that entry's
							// "label" string is what gets shown.
							String homelandLabel = game.requireStoryDatabase().loadCollection("homeland").<ModelCollectionInstance>require(homelandKey).requireString("label");
							properties.put("homelandLabel", homelandLabel);
						}
						properties.put("carriedMasses", pawn.getAllCarriedMasses());
					}
					
				};
			default:
				// All four constants have a case, so this is reached only if a constant is added
				// without its own case.
				throw new IllegalArgumentException(SafeStringFormatter.sf("unknown tab %s", this));
		}
	}
}
