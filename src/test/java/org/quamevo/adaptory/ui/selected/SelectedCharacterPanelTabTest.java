/*
 * Starts a headless new world and takes its first pawn. Every tab's update then writes into one
 * shared DirtyProperties, so each page can bind values that any tab put. For each tab, the page
 * file is loaded, reparsed as HTML, bound to a read-only view of those properties, printed, and
 * stripped of its tags. The test then checks that the pawn's name appears in the text. For the
 * errands tab, it also checks that every errand's description appears.
 */
package org.quamevo.adaptory.ui.selected;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.quamevo.adaptory.game.goals.ClosestErrandResult;
import org.quamevo.adaptory.gdx.GameStarterAndStopper;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.SortedLimitedQueue;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.xml.DocumentLoader;
import org.quamevo.adaptory.xml.DocumentPrinter;
import org.quamevo.gdx.ui.cssbox.DocumentPropertiesBinder;
import org.quamevo.gdx.ui.cssbox.HtmlReparser;
import org.quamevo.testing.HeadlessGame;
import org.w3c.dom.Document;

/**
 * The selected pawn's tab pages bind what the tabs put for a pawn of a new world, the way the
 * panel fills every tab before it shows one.
 */
class SelectedCharacterPanelTabTest {

	@Test
	void eachTabPageBindsWhatTheTabsPut() throws Exception {
		OniTestGame game = HeadlessGame.newGame();
		GameStarterAndStopper starter = HeadlessGame.startNewWorld(game);
		try {
			WorldSnapshot world = HeadlessGame.waitFor(game, 60, w -> w.getPawns().iterator().hasNext());
			PawnRead pawn = world.getPawns().iterator().next();
			DirtyProperties properties = new DirtyProperties();
			for (SelectedCharacterPanelTab tab : SelectedCharacterPanelTab.values()) {
				// Each call makes a new tab instance; only the properties object is carried from
				// one tab to the next.
				tab.createTab().update(pawn, world, properties, game);
			}

			for (SelectedCharacterPanelTab tab : SelectedCharacterPanelTab.values()) {
				// A new tab is created only to get its page's filename, which is resolved through
				// the game's controls.
				Document page = HtmlReparser.reparse(DocumentLoader.load(tab.createTab().getFilename().toFileHandle(game.getControls())));
				new DocumentPropertiesBinder(game, game.getCssBoxApplicationBindings()).apply(page, properties.toReadOnly(), LatencyCounter.ignored());
				// The regex drops everything from each < to the next >, so "<b>Ann</b>" leaves
				// "Ann" and the name check works on plain text.
				String text = DocumentPrinter.print(page).replaceAll("<[^>]*>", "");
				assertTrue(text.contains(pawn.getName()), tab + ": " + text);
				if (tab == SelectedCharacterPanelTab.ERRANDS) {
					@SuppressWarnings("unchecked")
					SortedLimitedQueue<ClosestErrandResult> errands = (SortedLimitedQueue<ClosestErrandResult>) properties.require("errands");
					for (ClosestErrandResult errand : errands) {
						assertTrue(text.contains(errand.describe(game.getI18n(), world)), text);
					}
				}
			}
		} finally {
			HeadlessGame.stop(game, starter);
		}
	}
}
