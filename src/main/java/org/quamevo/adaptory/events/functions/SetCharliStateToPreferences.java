/*
 * Sets the world's Charli state from the player's preferences: passive when the preference for a
 * passive Charli on new games is set, active otherwise, logging the chosen state before writing
 * it.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.CharliState;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class SetCharliStateToPreferences {
	public static final String FUNCTION_NAME = "setCharliStateToPreferences";
	private static final GdxLog log = GdxLog.newLog(SetCharliStateToPreferences.class);
	private static final boolean DEBUG = false;
	
	private final OniTestGame game;
	private final World world;
	
	public SetCharliStateToPreferences(OniTestGame game, World world) {
		this.game = game;
		this.world = world;
	}
	
	public void call() {
		RequiringPrefs prefs = game.requirePreferences();
		CharliState state = (prefs.isCharliPassiveOnNewGame() ? CharliState.PASSIVE : CharliState.ACTIVE);
		
		log.info("Setting charli state to %s based on preferences", state);
		
		// The state is written to the world only; the preference is read and left unchanged.
		world.setCharliState(state);
	}
}
