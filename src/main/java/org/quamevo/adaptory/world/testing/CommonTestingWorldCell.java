/*
 * Holds a cell's owning world and fixed coordinates, and offers static defaults of zero mass, zero
 * temperature and an empty log list.
 */
package org.quamevo.adaptory.world.testing;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;

@NonNullByDefault
public abstract class CommonTestingWorldCell<WorldType> {
	private final WorldType world;
	private final int worldX;
	private final int worldY;

	public CommonTestingWorldCell(WorldType world, int worldX, int worldY) {
		this.world = world;
		this.worldX = worldX;
		this.worldY = worldY;
	}

	public int getX() {
		return worldX;
	}

	public int getY() {
		return worldY;
	}

	public static double createDefaultMass(TestingWorld world) {
		return 0.0;
	}

	public static double createDefaultTemperature(TestingWorld world) {
		return 0.0;
	}

	/**
	 * Each call returns a new list, so cells do not end up sharing one log list.
	 */
	public static List<String> createDefaultLogs(TestingWorld world) {
		return new ArrayList<>();
	}

	public WorldType getWorld() {
		return world;
	}
}
