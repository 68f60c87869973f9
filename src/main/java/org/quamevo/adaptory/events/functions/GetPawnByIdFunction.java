/*
 * Looks up a pawn by id in the world's pawn collection and returns whatever getById yields, which
 * the annotation marks as possibly null.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public class GetPawnByIdFunction {
	public static final String FUNCTION_NAME = "getPawnById";
	private final World world;
	
	public GetPawnByIdFunction(World world) {
		this.world = world;
	}
	
	public @Nullable PawnWrite call(long id) {
		return world.getPawns().getById(id);
	}
}
