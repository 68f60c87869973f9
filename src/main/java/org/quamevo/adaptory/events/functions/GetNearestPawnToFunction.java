/*
 * Picks the pawn whose position is closest to a point, using PathfindingNetwork.distance as the
 * measure; the int overload wraps its coordinates in a WorldPoint first.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldPoint;

public class GetNearestPawnToFunction {
	public static final String FUNCTION_NAME = "getNearestPawnTo";
	private final @NonNull World world;
	
	public GetNearestPawnToFunction(@NonNull World world) {
		this.world = world;
	}

	public @Nullable PawnWrite call(int x, int y) {
		return call(new WorldPoint(x, y));
	}
	
	public @Nullable PawnWrite call(WorldPoint point) {
		double distance = Double.MAX_VALUE;
		PawnWrite closest = null;
		for (PawnWrite pawn : world.getPawns()) {
			double d = PathfindingNetwork.distance(point, pawn.getPosition());
			// Strict comparison keeps the earlier pawn on a tie, and with no pawns the loop never
			// runs, so null is returned.
			if (d < distance) {
				distance = d;
				closest = pawn;
			}
		}
		return closest;
	}

}
