/*
 * Schedules a game event by ID to fire a given number of ticks after the current world tick,
 * optionally with script variables. The double overloads truncate the delay to int and then follow
 * the int path.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.model.generated.PendingGameEventWrite;
import org.quamevo.adaptory.util.ImmutablePrimitiveRequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class CreateNewPendingGameEventFunction {
	private static final GdxLog log = GdxLog.newLog(CreateNewPendingGameEventFunction.class);
	public static final String FUNCTION_NAME = "createNewPendingGameEvent";
	private final World world;

	public CreateNewPendingGameEventFunction(World world) {
		this.world = world;
	}

	public PendingGameEventWrite call(String gameEventId, int ticks) {
		return call(gameEventId, ticks, ImmutablePrimitiveRequiringHashMap.emptyMap());
	}

	public PendingGameEventWrite call(
		String gameEventId,
		int ticks,
		ImmutablePrimitiveRequiringHashMap variables
	) {
		// A negative delay throws; a delay of 0 schedules the event for the current tick.
		if (ticks < 0) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("cannot create a pending event %s" +
						" to end at %s, world tick is %s",
					gameEventId, ticks, world.getTick()));
		}
		GameEventType gameEvent = world.getGameEventTypesDatabase().requireForId(gameEventId);
		// Example: ticks 30 at world tick 200 gives an end tick of 230.
		return PendingGameEventWrite.newInstance(
			world,
			gameEvent,
			world.getTick()+ticks,
			variables
		);
	}

	public PendingGameEventWrite call(String gameEventId, double ticks) {
		// The cast truncates toward zero, so 2.9 becomes 2 and -0.5 becomes 0, which passes the
		// negative check.
		return call(gameEventId, (int) ticks);
	}

	public PendingGameEventWrite call(
		String gameEventId,
		double ticks,
		ImmutablePrimitiveRequiringHashMap variables
	) {
		return call(gameEventId, (int) ticks, variables);
	}
}
