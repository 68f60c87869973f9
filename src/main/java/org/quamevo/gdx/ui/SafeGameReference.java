/*
 * Wraps the game to offer one action: selecting and moving to a pawn by its numeric id.
 */
package org.quamevo.gdx.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.events.functions.SelectAndMoveToPawnFunction;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.world.generated.WorldSnapshot;

@NonNullByDefault
public class SafeGameReference {
	private final OniTestGame game;

	public SafeGameReference(OniTestGame game) {
		this.game = game;
	}

	public boolean selectAndMoveToPawn(String id) {
		// Long.valueOf throws NumberFormatException for text that is not a decimal long.
		return selectAndMoveToPawn(Long.valueOf(id));
	}
	public boolean selectAndMoveToPawn(long id) {
		// Each call reads the latest world snapshot and builds a fresh function around it.
		WorldSnapshot world = game.requireLatestWorld();

		return new SelectAndMoveToPawnFunction(game, world).call(id);
	}
}
