package org.quamevo.adaptory.simulation;

import org.junit.jupiter.api.Test;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.gdx.GameStarterAndStopper;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.testing.HeadlessGame;

/**
 * A loose item with nothing under it falls to the floor, through the item state machine that
 * ItemTask runs.
 */
class ItemFallTest {

	@Test
	void anItemWithNothingUnderItFallsToTheFloor() throws Exception {
		OniTestGame game = HeadlessGame.newGame();
		GameStarterAndStopper starter = HeadlessGame.startNewWorld(game);
		try {
			// Pawns show that the new world is in place before its cells are searched.
			final WorldSnapshot world = HeadlessGame.waitFor(game, 30, w -> !w.getPawns().isEmpty());
			// open ground outside the crashed ship, where no pawn comes to take the item away
			WorldPoint floor = null;
			// The column loop has no bound and stops only on a match, so the world must have such
			// a tile.
			for (int x = 1; floor == null; x++) {
				// Starting at y = 3 keeps p.north().north() (y - 2) at 1 or more. The bound keeps
				// p.south() (y + 1) inside the world.
				for (int y = 3; y < world.getHeight() - 1 && floor == null; y++) {
					final WorldPoint p = new WorldPoint(x, y);
					// The item starts two tiles above, so it and its path down must be free, with
					// something solid beneath to land on.
					if (open(world, p) && open(world, p.north()) && open(world, p.north().north()) && world.getCell(p.south()).getElement().isSolid()) {
						floor = p;
					}
				}
			}
			// floor is reassigned, so the lambda below needs this final copy.
			final WorldPoint ground = floor;
			// put two tiles above the ground, as the sandbox puts an item
			game.addPendingWorldAction(WorldActionCommand.newDebugItem(ground.x, ground.y - 2, world.requireItemType("raw"), world.requireElement("dirt"), 10, 10 * 293));
			HeadlessGame.waitFor(game, 30, w -> w.getItemsAt(ground).hasAny(i -> i.requireItemType().isRaw()));
		} finally {
			// This stops the game even when the wait times out.
			HeadlessGame.stop(game, starter);
		}
	}

	private static boolean open(WorldSnapshot world, WorldPoint p) {
		// A tile is open only when it is not solid and has no building and no item on it.
		return !world.getCell(p).getElement().isSolid() && world.getBuildingsAt(p).isEmpty() && world.getItemsAt(p).isEmpty();
	}
}
