/*
 * Clears story-generated pawn state: it deletes all relationships, then wipes runtime properties
 * and personality type on each pawn whose resolved "skipGeneration" attribute is not true.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.stories.StoryEventEvaluator;

@NonNullByDefault
public class ResetAllPawnPropertiesFunction {
	public static final String FUNCTION_NAME = "resetAllPawnProperties";
	private final OniTestGame game;
	private final World world;
	
	public ResetAllPawnPropertiesFunction(OniTestGame game, World world) {
		this.game = game;
		this.world = world;
	}

	public boolean call() {
		// Relationships go first and for every pawn, including those later skipped, so a skipped
		// pawn still loses its relationships.
		world.getRelationships().deleteAllRecursively(world, "resetAllPawnProperties");
		
		for (PawnWrite pawn : world.getPawns()) {
			Object resolved = pawn.getResolvedRuntimeAttributeValue(game, "skipGeneration");
			boolean mustSkip = StoryEventEvaluator.isTrue(resolved);
			if (mustSkip) {
				continue;
			}
			
			pawn.getRuntimeProperties().clear();
			pawn.setPersonalityType(null);
		}
		return true;
	}
}
