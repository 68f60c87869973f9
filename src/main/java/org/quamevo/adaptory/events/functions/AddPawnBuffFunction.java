/*
 * Gives a pawn a buff looked up by key. The buff length is converted to ticks and stored as an
 * absolute expiry tick.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.PawnBuff;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public class AddPawnBuffFunction {
	public static final String FUNCTION_NAME = "addPawnBuff";
	private final OniTestGame game;
	private final World world;

	public AddPawnBuffFunction(OniTestGame game, World world) {
		this.game = game;
		this.world = world;
	}

	public PawnBuff call(PawnWrite pawn, String buffKey, int worldTickAtEndOfFrame) {
		PawnBuff buff = world.getPawnBuffsDatabase().requireForId(buffKey);
		int ticks = (int) buff.getLength().toTicks(world.getTimeManager(), game.getSimulationConfig());
		// Example: a buff lasting 100 ticks, added through the two-argument call at world tick
		// 500, expires at 501 + 100 = 601.
		int expiryTick = worldTickAtEndOfFrame + ticks;
		pawn.putBuff(buff, expiryTick, game.getProgressableSoundManager(), world);
		return buff;
	}
	public PawnBuff call(PawnWrite pawn, String buffKey) {
		// The default end-of-frame tick is one past the current world tick.
		return this.call(pawn, buffKey, this.world.getTick()+1);
	}
}
