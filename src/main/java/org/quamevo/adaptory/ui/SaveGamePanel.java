/*
 * Builds the save dialog's summary of the current game on top of the shared save/load panel. Each
 * refresh reloads the save list through the superclass, then either removes the "metadata" and
 * "title" properties when no world exists, or rebuilds them from the latest world's sorted pawn
 * names, the current time and a save context.
 */
package org.quamevo.adaptory.ui;

import java.time.OffsetDateTime;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.SaveGameMetadata;
import org.quamevo.gdx.ui.DialogOrderEnum;
import org.quamevo.gdx.ui.cssbox.HasCssBox;

@NonNullByDefault
public class SaveGamePanel extends AbstractSaveLoadGamePanel
		implements HasCssBox {
	public SaveGamePanel(final OniTestGame game,
			final OniTestGameScene<?> scene,
			final DialogOrderEnum order) {
		super(game, scene, order);
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/save-game.html");
	}

	@Override
	public void refreshSaveGameList() {
		super.refreshSaveGameList();
		// The latest world is null until a game exists, and then both keys are removed so no
		// earlier summary remains.
		final WorldSnapshot latestWorld = this.game.getLatestWorld();
		if (latestWorld == null) {
			// Not initialized
			this.properties.remove("metadata");
			this.properties.remove("title");
		} else {
			// Update overview text
			final String version = "3";
			final String title = getDefaultTitle();
			final RequiringList<String> pawnNames = latestWorld
					.getAllPawnNames().sorted();
			// The timestamp is taken when the list is refreshed, so it reflects refresh time.
			final OffsetDateTime saveTime = NullUtils
					.expectNonNull(OffsetDateTime.now());
			final OniWorldSaveContext context = new OniWorldSaveContext(
					false, latestWorld, this.game,
					this.game.getSimulationConfig());
			final SaveGameMetadata metadata = new SaveGameMetadata(version,
					title, pawnNames, saveTime, context);
			this.properties.put("metadata", metadata);
			this.properties.put("title", title);
		}
	}
}
