/*
 * Finds the first building that is an alien ruin and whose affected points all meet three
 * conditions: each is valid within the parent world, none is hidden by fog of war, and none has a
 * buried-rendered element. If no building qualifies, the result is null.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.CustomBuildingImmutable;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.WorldCellImmutable;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class GetAnyVisibleAlienRuinFunction {
	public static final String FUNCTION_NAME = "getAnyVisibleAlienRuin";
	private final PathfindableWorld world;

	public GetAnyVisibleAlienRuinFunction(PathfindableWorld world) {
		this.world = world;
	}

	public @Nullable CustomBuildingImmutable call() {
		return this.world.getBuildings().getFirst(building -> {
			if (!building.requireBuildingType().isAlienRuin()) {
				return false;
			}
			// One failing point rejects the whole ruin, so a ruin that is only partly revealed is
			// not returned.
			for (WorldPoint point : building.getWorldPointsAffectedByThis()) {
				if (!this.world.isValidWithinParentWorld(point)) {
					return false;
				}
				WorldCellImmutable cell = this.world.getCell(point);
				if (cell.isHiddenByFogOfWar()) {
					return false;
				}
				if (cell.getElement().isBuriedRendered()) {
					return false;
				}
			}
			return true;
		});
	}
}
