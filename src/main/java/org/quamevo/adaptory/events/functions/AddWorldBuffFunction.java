/*
 * Starts a world buff by ID by creating a new world buff instance stamped with the current world
 * tick.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.WorldBuffType;
import org.quamevo.adaptory.model.generated.WorldBuffWrite;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public class AddWorldBuffFunction {
	public static final String FUNCTION_NAME = "addWorldBuff";
	private final World world;

	public AddWorldBuffFunction(World world) {
		this.world = world;
	}

	public void call(String worldBuffId) {
		WorldBuffType worldBuff = this.world.requireWorldBuffType(worldBuffId);
		// The new instance is not returned, so callers get no handle to it.
		WorldBuffWrite.newInstance(this.world, worldBuff, this.world.getTick());
	}
}
