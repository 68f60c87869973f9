/*
 * Runs every configured valid-world check against a world, in database order, and stops at the
 * first check that fails.
 */
package org.quamevo.adaptory.world.generation;

import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.ValidWorldCheck;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.logging.GdxLog;

public class ValidWorldTester {
	private static final GdxLog log = GdxLog.newLog(ValidWorldTester.class);
	private final OniTestGame game;

	public ValidWorldTester(OniTestGame game) {
		this.game = game;
	}

	public boolean isValid(World world) {
		return getFirstInvalidCheck(world) == null;
	}

	/**
	 * Returns null when every check passes, which includes an empty checks database; isValid
	 * depends on that null.
	 */
	public @Nullable ValidWorldCheck getFirstInvalidCheck(World world) {
		for (ValidWorldCheck check : game.requireValidWorldChecksDatabase()) {
			if (!check.satisfiesWorld(world, game)) {
				return check;
			}
		}
		return null;
	}
}
