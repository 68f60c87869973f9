package org.quamevo.stories;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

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
			// Names starting with "Pawn" count as not yet given by the story.
			Map<Long, String> generated = names(HeadlessGame.waitFor(game, 60, w -> w.getPawns().iterator().hasNext()
					&& !w.getPawns().iterator().next().getName().startsWith("Pawn")));

			// The TreeMap keeps ids in order, so this is the lowest id.
			long first = generated.keySet().iterator().next();
			Map<Long, String> regenerated = regenerate(game, first, generated);
			assertNotEquals(generated.get(first), regenerated.get(first));
			// Removed so that only the other pawns are checked for unchanged names.
			generated.remove(first);
			for (Map.Entry<Long, String> other : generated.entrySet()) {
				assertEquals(other.getValue(), regenerated.get(other.getKey()));
			}

			game.addPendingWorldAction(WorldActionCommand.newRegeneratePawnsWithNewSeed("seed"));
			Map<Long, String> before = regenerated;
			// A final copy for the lambda; waits until the seeded names differ from before.
			Map<Long, String> seeded = names(HeadlessGame.waitFor(game, 30, w -> !names(w).equals(before)));
			// One pawn is renamed so that the second seeded regenerate has a change to undo.
			Map<Long, String> changed = regenerate(game, first, seeded);
			game.addPendingWorldAction(WorldActionCommand.newRegeneratePawnsWithNewSeed("seed"));
			// The story gives the names in the order the world holds its pawns, which changes as they walk.
			assertEquals(new TreeSet<>(seeded.values()),
					new TreeSet<>(names(HeadlessGame.waitFor(game, 30, w -> !names(w).equals(changed))).values()));
		} finally {
			HeadlessGame.stop(game, starter);
		}
	}

	/** Regenerates the pawn until it is renamed: Regenerate draws from the names no other pawn holds, so it may draw the same one again. */
	private static Map<Long, String> regenerate(OniTestGame game, long pawnId, Map<Long, String> before) throws InterruptedException {
		Map<Long, String> regenerated = before;
		// At most 5 tries, half a second apart; if all fail, the unchanged map comes back and the
		// caller's assert fails.
		for (int i = 0; i < 5 && regenerated.equals(before); i++) {
			game.addPendingWorldAction(WorldActionCommand.newRegenerateIndividualPawn(pawnId));
			Thread.sleep(500);
			// Always true, so this returns the latest snapshot after main-thread work has run.
			regenerated = names(HeadlessGame.waitFor(game, 30, w -> true));
		}
		return regenerated;
	}

	/** Each pawn's name by its id: pawns that walk change their order in the world. */
	private static Map<Long, String> names(WorldSnapshot world) {
		// Sorted by id, so iteration order does not depend on where the pawns walk.
		Map<Long, String> result = new TreeMap<>();
		for (PawnRead pawn : world.getPawns()) {
			result.put(pawn.getId(), pawn.getName());
		}
		return result;
	}
}
