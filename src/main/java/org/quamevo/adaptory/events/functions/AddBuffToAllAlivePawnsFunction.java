/*
 * Applies one buff to every living pawn by reusing a single AddPawnBuffFunction. Each pawn gets
 * the two-argument default expiry: the next world tick plus the buff length.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public class AddBuffToAllAlivePawnsFunction {
	public static final String FUNCTION_NAME = "addBuffToAllAlivePawns";
	private final OniTestGame game;
	private final World world;

	public AddBuffToAllAlivePawnsFunction(OniTestGame game, World world) {
		this.game = game;
		this.world = world;
	}

	public void call(String buffKey) {
		AddPawnBuffFunction f = new AddPawnBuffFunction(this.game, world);
		for (PawnWrite pawn : world.getPawns()) {
			// Dead pawns are skipped.
			if (!pawn.isDead()) {
				f.call(pawn, buffKey);
			}
		}
	}
}
