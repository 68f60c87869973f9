package org.quamevo.adaptory.characters;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
 * How a pawn makes its next move. The lookup key selects a state's movement-specific animation.
 */
@NonNullByDefault
public enum PawnMovementStyle implements WorldSerializable {
	/**
	 * Lookup keys are the animation names, so changing one changes which animation a state uses.
	 */
	WALK("walk"),
	JUMP("jump"),
	CLIMB_UP("climbUp"),
	CLIMB_DOWN("climbDown");

	private final String lookupKey;

	PawnMovementStyle(String lookupKey) {
		this.lookupKey = lookupKey;
	}

	public String getLookupKey() {
		return lookupKey;
	}

	/**
	 * Classifies a move the same way pawn steps are chosen: climbing first, then any move further
	 * than one tile is a jump, otherwise a walk.
	 */
	public static PawnMovementStyle lookup(WorldPoint from, WorldPoint to, PathfindableWorld world) {
		// Equal points skip the climbing check and fall through to the distance check.
		if (!from.equals(to) && PathfindingNetwork.doesMovementRequireClimbingOnly(world, from, to)) {
			return from.isAbove(to) ? CLIMB_DOWN : CLIMB_UP;
		}
		// A distance of exactly 1 is still a walk; only more than 1 is a jump.
		if (PathfindingNetwork.linearDistance(from, to) > 1) {
			return JUMP;
		}
		return WALK;
	}

	@Override
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
		WorldSerializable.serializeEnum(this, writer);
	}
}
