package org.quamevo.adaptory.characters;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.goals.PawnGoalType;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.model.generated.docs.BaseSupplyErrandDocs;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.world.PathfindableWorld;

/**
 * Describes what a Pawn is currently doing, and what it is doing it to.
 */
@NonNullByDefault
public class PawnDoing {

	/**
	 * While the pawn's state is a moving state and it has a goal, the goal says where it is going;
	 * otherwise the state's own description is used.
	 */
	public static String describe(CustomPawnImmutable pawn, PathfindableWorld world) {
		final RuntimeState state = pawn.getState();
		// A pawn without a state is described as doing nothing.
		if (state == null) {
			return "nothing";
		}
		// Only the first active goal is described, and only while moving. Any other state uses its
		// own text even when the pawn has goals.
		if (state.isMovingState() && pawn.hasAnyActiveGoals()) {
			final BasePawnGoalDocs goal = pawn.getAllActiveGoals().first();
			final PawnGoalType goalType = goal.getGoalType();
			// Supply and building-task goals are worded here from their errands. Every other goal
			// type words itself through its resolver.
			switch (goalType) {
			case SUPPLY_ERRAND_FROM_ITEM:
			case SUPPLY_ERRAND_FROM_PAWN:
				return describeMovingToSupply(world.getSupplyErrands().requireById(goal.getSupplyErrandId()));
			case TILE_ERRAND_BUILDING_TASK: {
				final BaseTileErrandDocs errand = world.getTileErrands().requireById(goal.getTileErrandId());
				return describeMovingToBuildingAction(errand.requireAction(), errand.requireTargetBuilding().requireBuildingType());
			}
			default:
				return goalType.getResolver().describeMoving(goal, world);
			}
		}
		return state.getDescribe();
	}

	/**
	 * The requested item type is checked before the element, so it wins when both are set. With
	 * neither, the text names no object.
	 */
	private static String describeMovingToSupply(BaseSupplyErrandDocs errand) {
		if (errand.hasItemTypeRequested()) {
			return SafeStringFormatter.sf("going to supply %s", StringUtil.lowercase(errand.requireItemTypeRequested().getLabel().getEnglish()));
		}
		if (errand.hasElementRequested()) {
			return SafeStringFormatter.sf("going to supply %s", StringUtil.lowercase(errand.requireElementRequested().getLabel().getEnglish()));
		}
		return "going to supply";
	}

	private static String describeMovingToBuildingAction(WorldAction action, BuildingType buildingType) {
		final String building = StringUtil.lowercase(buildingType.getLabel().getEnglish());
		// Actions without a verb still name the building, as "going to a <building>". The article
		// is always "a".
		if (action.getVerb() == null) {
			return SafeStringFormatter.sf("going to a %s", building);
		}
		return SafeStringFormatter.sf("going to %s a %s", action.requireVerb().getEnglish(), building);
	}

	/**
	 * The building type the pawn's current goal is about: the building an errand targets, the
	 * building a build errand will make, or, for a supply errand, that of the errand it supplies.
	 * Null when the pawn has no such goal.
	 */
	public static @Nullable BuildingType getTargetBuildingType(CustomPawnImmutable pawn, PathfindableWorld world) {
		if (!pawn.hasAnyActiveGoals()) {
			return null;
		}
		final BasePawnGoalDocs goal = pawn.getAllActiveGoals().first();
		// An errand id of 0 means none. A tile errand is checked before a supply errand.
		if (goal.getTileErrandId() != 0) {
			return getTargetBuildingType(world.getTileErrands().requireById(goal.getTileErrandId()));
		}
		if (goal.getSupplyErrandId() != 0) {
			final BaseSupplyErrandDocs supply = world.getSupplyErrands().requireById(goal.getSupplyErrandId());
			// A supply errand with no target errand gives null.
			if (supply.hasTargetErrand()) {
				return getTargetBuildingType(supply.requireTargetErrand());
			}
		}
		return null;
	}

	private static @Nullable BuildingType getTargetBuildingType(BaseTileErrandDocs errand) {
		// An existing target building wins over the building type the errand would build.
		if (errand.hasTargetBuilding()) {
			return errand.requireTargetBuilding().requireBuildingType();
		}
		if (errand.hasBuildingType()) {
			return errand.requireBuildingType();
		}
		return null;
	}
}
