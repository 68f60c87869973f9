/*
 * Lets scripts create an active game event tied to a given pawn, and returns the new writable
 * event record.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.model.generated.ActiveGameEventWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.world.generated.World;

public class CreateActiveGameEventForPawnFunction {
	public static final String FUNCTION_NAME = "createActiveGameEventForPawn";

	private final @NonNull World world;

	public CreateActiveGameEventForPawnFunction(@NonNull World world) {
		this.world = world;
	}

	public @NonNull ActiveGameEventWrite call(@NonNull PawnWrite pawn, @NonNull GameEventType event) {
		// The event type is passed as an object rather than an ID, so callers must resolve it
		// first.
		return ActiveGameEventWrite.newInstance(world, event, pawn);
	}
}
