/*
 * Deletes every world buff whose type id equals the given id, each through deleteRecursively with
 * a reason string; with no match nothing changes.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.model.generated.WorldBuffWrite;
import org.quamevo.adaptory.world.generated.World;

/** Matches buffs by the id of their world buff type. */
@NonNullByDefault
public class RemoveWorldBuffFunction {
	public static final String FUNCTION_NAME = "removeWorldBuff";
	private final World world;
	
	public RemoveWorldBuffFunction(World world) {
		this.world = world;
	}

	public void call(String id) {
		// The loop walks copy() rather than the live buff collection that the deletions alter.
		for (WorldBuffWrite buff : world.getWorldBuffs().copy()) {
			if (buff.getWorldBuffType().getId().equals(id)) {
				buff.deleteRecursively(world, "removeWorldBuff");
			}
		}
	}
}
