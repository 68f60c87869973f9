/*
 * Answers whether a tile is impassable for one world and one pathfinding option. Each answer is
 * produced by createResult when the inherited map is asked for a point.
 */
package org.quamevo.adaptory.paths;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequestCacheMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SimpleRequestCacheMap;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class TileImpassableCache extends SimpleRequestCacheMap<WorldPoint, Boolean> {
	private final PathfindableWorld world;
	private final PathfindingOption option;

	public TileImpassableCache(final PathfindableWorld world, final PathfindingOption option) {
		this.world = world;
		this.option = option;
	}

	/**
	 * Throws IllegalStateException when the given option differs from the one these answers are
	 * built for.
	 */
	public void assertPathfindingOption(final PathfindingOption option) {
		if (!this.option.equals(option)) {
			throw new IllegalStateException(
				SafeStringFormatter.sf("local %s != %s", this.option, option));
		}
	}

	@Override
	protected Boolean createResult(final RequestCacheMap.IgnoredInput input, final WorldPoint point) {
		// Asks the world's network for the held option, so every answer follows that option.
		return world.requirePathfindingNetwork(option).isTileImpassable(world, point.x, point.y);
	}

	@Override
	public int compare(final WorldPoint o1, final WorldPoint o2) {
		return 0;
	}

	public boolean isTileImpassable(final WorldPoint point) {
		return get(point);
	}

	public PathfindingNetwork.DoorState getDoorState() {
		return option.isThroughDoors();
	}

	public PathfindableWorld getWorld() {
		return world;
	}
}
