/*
 * Makes a pawn the selection and centres the camera on it, reading the pawn from the game's latest
 * world snapshot rather than from the world passed to the constructor.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class SelectAndMoveToPawnFunction {
	public static final String FUNCTION_NAME = "selectAndMoveToPawn";
	private static final GdxLog log = GdxLog.newLog(SelectAndMoveToPawnFunction.class);
	private final OniTestGame game;
	private final PathfindableWorld world;
	
	public SelectAndMoveToPawnFunction(OniTestGame game, PathfindableWorld world) {
		this.game = game;
		this.world = world;
	}
	
	public boolean call(String id) {
		return call(Long.valueOf(id));
	}
	
	public boolean call(long id) {
		WorldSnapshot latestWorld = game.requireLatestWorld();
		// Unlike MoveToPawnFunction there is no null branch: the pawn comes from requireById, so
		// the method returns true whenever it returns.
		PawnRead pawn = latestWorld.getPawns().requireById(id);
		// Existing selections are cleared before the forced selection is made.
		game.unselectAllSelected(null);
		game.forceSelection(latestWorld, pawn);
		game.centerCameraTo(pawn.getPosition2F());
		return true;
	}
}
