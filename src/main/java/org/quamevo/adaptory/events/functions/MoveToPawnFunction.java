/*
 * Centres the camera on a pawn found by id in the pathfindable world. A missing pawn is logged as
 * a warning and reported by returning false instead of throwing.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class MoveToPawnFunction {
	public static final String FUNCTION_NAME = "moveToPawn";
	private static final GdxLog log = GdxLog.newLog(MoveToPawnFunction.class);
	private final OniTestGame game;
	private final PathfindableWorld world;
	
	public MoveToPawnFunction(OniTestGame game, PathfindableWorld world) {
		this.game = game;
		this.world = world;
	}
	
	public boolean call(String id) {
		// Long.valueOf parses the string as a decimal long, throwing NumberFormatException for
		// text such as "abc" before any lookup happens.
		return call(Long.valueOf(id));
	}
	
	public boolean call(long id) {
		CustomPawnImmutable pawn = world.getPawns().getById(id);
		if (pawn == null) {
			log.warn("could not find pawn %s", id);
			return false;
		}
		
		game.centerCameraTo(pawn.getPosition2F());
		return true;
	}
}
