/*
 * Answers named queries from stories against the game world. A fixed set of names returns world
 * state such as pawns, tick, game day, ship and planet names, and open errands. Any other name is
 * tried first as a type database of the world, then as a GameEventSelector. A name that matches
 * neither raises StoryDefinitionException. Only the selector path uses param and the evaluation
 * context's game.
 */
package org.quamevo.stories;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.GameEventSelector;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.ResourceListWithReverseCache;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;

@NonNullByDefault
public class WorldProxy implements StoryEvaluatable {

	private final PathfindableWorld world;
	private final SimulationConfig config;

	public WorldProxy(final PathfindableWorld world, final SimulationConfig config) {
		super();
		this.world = world;
		this.config = config;
	}

	@Override
	public Object evaluate(final String function, final StoryEvaluationContext context, final @Nullable String param) {

		switch (function) {
		case "pawns":
		case "characters":
			return world.getPawns().copy();
		case "tick":
			return world.getTick();
		case "day":
			// The game day is computed from the current tick and the simulation config, not
			// stored.
			return world.getTimeManager().getGameDayFor(world.getTick(), config);
		case "shipName":
			return world.getShipName();
		case "planetName":
			return world.getPlanetName();
		case "pendingErrands":
			// An errand counts as pending only if a pawn can reach it, no pawn holds it yet, and
			// its action is not a debug, personal, automatic or Charli command.
			return world.getTileErrands().filter(t -> t.isPawnAccessible() && !t.hasCurrentPawn()
					&& !t.requireAction().isDebugCommand() && !t.requireAction().isPersonalCommand()
					&& !t.requireAction().isAutomaticCommand() && !t.requireAction().isCharliCommand()).copy();
		default: {
			final RequiringMap<String, ResourceListWithReverseCache<?>> databases = world.getTypeDatabasesAsNamedMap();
			// Database names are checked before selectors, so a database shadows a selector with
			// the same name.
			if (databases.containsKey(function)) {
				return databases.require(function);
			}
			if (GameEventSelector.hasSelector(function)) {
				final GameEventSelector s = GameEventSelector.requireSelector(function);
				return s.evaluate(world, context.getGame(), param).getValue();
			}
			throw new StoryDefinitionException(
					SafeStringFormatter.sf("don't know how to query '%s' from a world", function));
		}
		}
	}
}
