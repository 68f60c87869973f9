/*
 * Centres the game camera on the first pawn found, or on the middle of the world when there are no
 * pawns.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.PawnsWriteIterator;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class CenterCameraToHomeFunction {
	public static final String FUNCTION_NAME = "centerCameraToHome";
	private static final GdxLog log = GdxLog.newLog(CenterCameraToHomeFunction.class);
	private static final boolean DEBUG = false;
	private final OniTestGame game;
	private final World world;

	public CenterCameraToHomeFunction(OniTestGame game, World world) {
		this.game = game;
		this.world = world;
	}

	public void call() {
		WorldPoint2F center;
		// Which pawn counts as first depends on the iteration order of getPawns.
		PawnsWriteIterator allPawns = world.getPawns();
		if (allPawns.isEmpty()) {
			// Uses the world midpoint as a fallback, so the camera still moves on a map with no
			// pawns.
			center = new WorldPoint2F(world.getWidth()/2, world.getHeight()/2);
		} else {
			// just the first pawn we see
			center = allPawns.first().getPosition().toWorldPoint2F();
		}
		game.centerCameraTo(center);
	}
}
