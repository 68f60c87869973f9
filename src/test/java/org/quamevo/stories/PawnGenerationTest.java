package org.quamevo.stories;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.gdx.GameStarterAndStopper;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.testing.HeadlessGame;

/**
 * The shipped story names the pawns of a new world; Regenerate (the new game scene's button) gives
 * one pawn a new name through the pawn story model and the generate-pawns trigger, and Use seed
 * gives the same names for the same seed.
 */
class PawnGenerationTest {

	@Test
	void regenerateRenamesOnePawnAndASeedGivesRepeatableNames() throws Exception {
		OniTestGame game = HeadlessGame.newGame();
		GameStarterAndStopper starter = HeadlessGame.startNewWorld(game);
		try {
			List<String> generated = names(HeadlessGame.waitFor(game, 60, w -> w.getPawns().iterator().hasNext()
					&& !names(w).get(0).startsWith("Pawn")));

			PawnRead first = HeadlessGame.latest(game).getPawns().iterator().next();
			game.addPendingWorldAction(WorldActionCommand.newRegenerateIndividualPawn(first.getId()));
			List<String> regenerated = names(HeadlessGame.waitFor(game, 30, w -> !names(w).equals(generated)));
			assertNotEquals(generated.get(0), regenerated.get(0));
			assertEquals(generated.subList(1, generated.size()), regenerated.subList(1, regenerated.size()));

			game.addPendingWorldAction(WorldActionCommand.newRegeneratePawnsWithNewSeed("seed"));
			List<String> seeded = names(HeadlessGame.waitFor(game, 30, w -> !names(w).equals(regenerated)));
			game.addPendingWorldAction(WorldActionCommand.newRegenerateIndividualPawn(first.getId()));
			List<String> changed = names(HeadlessGame.waitFor(game, 30, w -> !names(w).equals(seeded)));
			game.addPendingWorldAction(WorldActionCommand.newRegeneratePawnsWithNewSeed("seed"));
			assertEquals(seeded, names(HeadlessGame.waitFor(game, 30, w -> !names(w).equals(changed))));
		} finally {
			HeadlessGame.stop(game, starter);
		}
	}

	private static List<String> names(WorldSnapshot world) {
		List<String> result = new ArrayList<>();
		for (PawnRead pawn : world.getPawns()) {
			result.add(pawn.getName());
		}
		return result;
	}
}
