package org.quamevo.adaptory.characters;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Ticked;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;

/**
 * How much of an errand a pawn completes in a span of game time.
 */
@NonNullByDefault
public class PawnCompleting {

	/**
	 * Returns the fraction of the action done in the given seconds: the seconds divided by the
	 * action's completion time scaled by the pawn's buffed speed for it. Pawn speeds are time
	 * factors, so a buffed speed of 0.5 completes twice as fast. Building actions take their time
	 * and speed from the errand's target building type.
	 */
	public static float getCompletionFor(Ticked world, SimulationConfig config, WorldAction action,
			float gameTimeSeconds, BasePawnDocs pawn, @Nullable BaseTileErrandDocs errand) {
		final float completionSeconds;
		final PawnSpeed speed;
		// Each action kind pairs a configured default completion time with the pawn speed that
		// scales it. The toggle variants share one entry, and so do the lock variants.
		switch (action) {
		case DIG:
			completionSeconds = config.getDefaultDigCompletionSeconds();
			speed = PawnSpeed.DIGGING_SPEED;
			break;
		case BUILD:
			completionSeconds = config.getDefaultBuildCompletionSeconds();
			speed = PawnSpeed.BUILDING_SPEED;
			break;
		case DECONSTRUCT:
			completionSeconds = config.getDefaultDeconstructCompletionSeconds();
			speed = PawnSpeed.DECONSTRUCTING_SPEED;
			break;
		case TOGGLE:
		case TOGGLE_BUILDING_ON:
		case TOGGLE_BUILDING_OFF:
			completionSeconds = config.getDefaultToggleCompletionSeconds();
			speed = PawnSpeed.TOGGLING_SPEED;
			break;
		case LOCK_OR_UNLOCK:
		case LOCK_BUILDING:
		case UNLOCK_BUILDING:
			completionSeconds = config.getDefaultLockOrUnlockCompletionSeconds();
			speed = PawnSpeed.LOCK_OR_UNLOCK_SPEED;
			break;
		case HARVEST:
			completionSeconds = config.getDefaultHarvestCompletionSeconds();
			speed = PawnSpeed.HARVEST_SPEED;
			break;
		case PERSONAL_WRITE_DIARY:
			completionSeconds = config.getDefaultPersonalWriteDiaryCompletionSeconds();
			speed = PawnSpeed.PERSONAL_WRITE_DIARY_SPEED;
			break;
		case PERSONAL_ENTER_BED:
			completionSeconds = config.getDefaultPersonalEnterBedCompletionSeconds();
			speed = PawnSpeed.PERSONAL_ENTER_BED_SPEED;
			break;
		default:
			// Building commands not listed above take their values from the building. Any other
			// action has no completion time and throws.
			if (!action.isBuildingCommand()) {
				throw new IllegalArgumentException(SafeStringFormatter.sf("no completion defined for %s by %s", action, pawn));
			}
			// Only this branch reads the errand, so callers may pass null for every other action.
			final BuildingType buildingType = NullUtils.requireNonNull("errand", errand).requireTargetBuilding().requireBuildingType();
			completionSeconds = buildingType.getAutomaticBuildingActionCompletionSeconds();
			speed = buildingType.getAutomaticBuildingActionPawnSpeed();
			break;
		}
		// Buffs are evaluated at the current world tick.
		final float buffedTime = pawn.getBuffedSpeed(speed, world.getTick());
		// For example, 2 seconds against a 10 second completion at buffed speed 0.5 gives 2 / (10
		// * 0.5) = 0.4. The result is not capped at 1, and a zero product gives an infinite or NaN
		// float rather than an exception.
		return gameTimeSeconds / (completionSeconds * buffedTime);
	}
}
