/*
 * Non-instantiable holder of reusable cell filters: a constant one that rejects cells hidden by
 * fog of war, and a factory whose filter is bound to one world.
 */
package org.quamevo.adaptory.paths;

import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.WorldCellImmutable;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class CommonPredicates {
	
	private CommonPredicates() {}
	
	public static final Predicate<WorldCellImmutable> CELL_MUST_NOT_BE_HIDDEN_BY_FOG_OF_WAR = new Predicate<WorldCellImmutable>() {
		@Override public boolean test(WorldCellImmutable t) {
			return !t.isHiddenByFogOfWar();
		}
	};
	
	/** Accepts cells whose southern neighbour is outside the world or impassable */
	public static Predicate<WorldCellImmutable> getCellMustBeImpassableBelow(final PathfindableWorld world) {
		return new Predicate<WorldCellImmutable>() {
			@Override public boolean test(final WorldCellImmutable t) {
				final WorldPoint below = t.getPosition().south();
				// Short-circuits, so isTileImpassable is only asked about points inside the world;
				// doors count in their current state.
				return !world.isValidWithinParentWorld(below) || PathfindingNetwork.isTileImpassable(world, below, PathfindingNetwork.DoorState.DOORS_AS_IS);
			}
		};
	}

}
