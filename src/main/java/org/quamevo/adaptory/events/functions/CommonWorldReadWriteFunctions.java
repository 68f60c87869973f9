/*
 * Registers the script-callable world functions into a binding table, using putUnique for every
 * entry. Some names come from each function class's FUNCTION_NAME constant and others are literal
 * strings. Each function object is built once here around the same game and world.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.script.NoDuplicateBindings;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public class CommonWorldReadWriteFunctions {
	/**
	 * The private constructor leaves the static apply method as the only entry point.
	 */
	private CommonWorldReadWriteFunctions() {}
	public static void apply(OniTestGame game, NoDuplicateBindings bindings, World world, SimulationConfig simulationConfig) {
		bindings.putUnique(AddBuffToAllAlivePawnsFunction.FUNCTION_NAME, new AddBuffToAllAlivePawnsFunction(game, world));
		bindings.putUnique(AddPawnBuffFunction.FUNCTION_NAME, new AddPawnBuffFunction(game, world));
		bindings.putUnique(AddPawnTraitFunction.FUNCTION_NAME, new AddPawnTraitFunction(world));
		bindings.putUnique(AddWorldBuffFunction.FUNCTION_NAME, new AddWorldBuffFunction(world));
		bindings.putUnique(CenterCameraToHomeFunction.FUNCTION_NAME, new CenterCameraToHomeFunction(game, world));
		bindings.putUnique(CreateNewPendingGameEventFunction.FUNCTION_NAME, new CreateNewPendingGameEventFunction(world));
		bindings.putUnique(CreateActiveGameEventForPawnFunction.FUNCTION_NAME, new CreateActiveGameEventForPawnFunction(world));
		bindings.putUnique(GetAnyVisibleAlienRuinFunction.FUNCTION_NAME, new GetAnyVisibleAlienRuinFunction(world));
		// getDay is built from the world's time manager and the simulationConfig parameter, not
		// from the game.
		bindings.putUnique("getDay", new GetDayFunction(world.getTimeManager(), simulationConfig));
		bindings.putUnique("getFirstUnburiedItem", new GetFirstUnburiedItemFunction(world));
		bindings.putUnique("getNearestPawnTo", new GetNearestPawnToFunction(world));
		bindings.putUnique("getPawnById", new GetPawnByIdFunction(world));
		bindings.putUnique("incrementWorldStatistic", new IncrementWorldStatisticFunction(world));
		// Scripts call this as markAllDefaultBuildingAsViewed, which is the binding name, not the
		// class name.
		bindings.putUnique("markAllDefaultBuildingAsViewed", new MarkAllDefaultBuildingsAsViewedFunction(world));
		bindings.putUnique("moveToPawn", new MoveToPawnFunction(game, world));
		// moveCameraTo, navigateTo and toggleResearchPanel are built from the game alone, with no
		// world.
		bindings.putUnique("moveCameraTo", new MoveCameraToFunction(game));
		bindings.putUnique("navigateTo", new NavigateToFunction(game));
		bindings.putUnique("removeWorldBuff", new RemoveWorldBuffFunction(world));
		bindings.putUnique("resetAllPawnProperties", new ResetAllPawnPropertiesFunction(game, world));
		bindings.putUnique("resetStoryRandomSourceToSeed", new ResetStoryRandomSourceToSeedFunction(game, world));
		bindings.putUnique("requireElement", new RequireElementFunction(world));
		bindings.putUnique("selectAndMoveToPawn", new SelectAndMoveToPawnFunction(game, world));
		bindings.putUnique("setCharliStateToPreferences", new SetCharliStateToPreferences(game, world));
		bindings.putUnique("setElement", new SetElementFunction(world));
		bindings.putUnique("toggleResearchPanel", new ToggleResearchPanelFunction(game));
	}
}
