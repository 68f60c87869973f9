/*
 * Installs a new ReproducibleRandom as the game's story random source, seeded from the world's
 * pawn seed, or from a fresh unseeded Random when the pawn seed equals NO_REPRODUCIBLE_PAWN_SEED.
 */
package org.quamevo.adaptory.events.functions;

import java.util.Random;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public class ResetStoryRandomSourceToSeedFunction {
	public static final String NO_REPRODUCIBLE_PAWN_SEED = "";
	
	public static final String FUNCTION_NAME = "resetStoryRandomSourceToSeed";
	private final OniTestGame game;
	private final World world;
	
	public ResetStoryRandomSourceToSeedFunction(OniTestGame game, World world) {
		this.game = game;
		this.world = world;
	}

	public boolean call() {
		long asLong;
		
		String pawnSeed = world.getPawnSeed();
		if (pawnSeed.equals(NO_REPRODUCIBLE_PAWN_SEED)) {
			asLong = new Random().nextLong();
		} else {
			// String.hashCode depends only on the characters, so the same seed text gives the same
			// story sequence across runs, while distinct texts can collide on one int.
			asLong = pawnSeed.hashCode();
		}
		
		ReproducibleRandom random = new ReproducibleRandom(asLong);
		game.setStoryRandom(random);
		return true;
	}
}
