/*
 * Creates a default pawn at a world point and runs the predefined pawn-generation game event on
 * it. Before the event is evaluated, a skipGeneration runtime attribute is set to false on the new
 * pawn and to true on every other pawn. Afterwards the pawn may be given a predefined seed.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.simulation.GameEventSimulation;
import org.quamevo.adaptory.simulation.PawnTask;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.stories.StoryEventEvaluator;

@NonNullByDefault
public class CreatePawnFunction {
	private static final GdxLog log = GdxLog.newLog(CreatePawnFunction.class);
	public static final String FUNCTION_NAME = "createPawn";
	/**
	 * This is true, so the predefined-seed step at the end always runs.
	 */
	private static final boolean PAWNS_MAY_USE_PREDEFINED_SEEDS = true;
	private final OniTestGame game;
	private final World world;

	public CreatePawnFunction(OniTestGame game, World world) {
		this.game = game;
		this.world = world;
	}

	public PawnWrite call(WorldPoint position) {
		WorldCellWritePermissions cell = this.world.getCell(position);
		PawnWrite pawn = PawnWrite.newDefaultMassInstance(cell, this.world,"Pawn");
		// only the new pawn goes through generation
		for (PawnWrite other : this.world.getPawns()) {
			if (pawn.equals(other)) {
				other.setRuntimeAttributeValue(game, "skipGeneration", "false");
			} else {
				other.setRuntimeAttributeValue(game, "skipGeneration", "true");
			}
		}
		GameEventType eventType = this.world.requireGameEventType(GameEventSimulation.PredefinedEvents.GENERATE_PAWNS.getGameEventId());
		StoryEventEvaluator ev = new StoryEventEvaluator(eventType, game);
		// Order matters: the skipGeneration flags must already be set before the event is
		// evaluated against the world.
		ev.applyToWriteable(this.world);
		if (PAWNS_MAY_USE_PREDEFINED_SEEDS) {
			PawnTask.possiblyPopulatePawnWithPredefinedSeed(game, pawn, world);
		}
		return pawn;
	}
}
