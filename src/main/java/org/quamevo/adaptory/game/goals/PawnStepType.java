package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.WorldValidatableEnum;

/**
 * Contains CONCRETE steps that the Pawn must perform in order to satisfy the requirements of the goal, like turning or walking somewhere.
 */
@NonNullByDefault
public enum PawnStepType implements WorldValidatableEnum {

    // Basic goals
    NEED_TO_TURN_LEFT, // turn left to face leftward
    NEED_TO_TURN_RIGHT, // turn right to face rightward
    /**
     * Movement steps carry their target as a WorldPoint argument, read through requirePosition.
     */
    NEED_TO_WALK_TO, // Pawn needs to walk to the PawnStep arg
    NEED_TO_JUMP_TO, // Pawn needs to jump to the PawnStep arg
    NEED_TO_CLIMB_UP_TO, // Pawn needs to climb up to the PawnStep arg
    NEED_TO_CLIMB_DOWN_TO, // Pawn needs to climb down to the PawnStep arg
    NEED_TO_START_DIGGING, // Pawn needs to start digging at the position
    NEED_TO_START_BUILDING, // Pawn needs to start building at the position
    NEED_TO_START_DECONSTRUCTING, // Pawn needs to start deconstructing at the position
    NEED_TO_START_BUILDING_TILE_ERRAND, // Pawn needs to start the tileErrand at the position
    NEED_TO_OPEN_DOOR, // Pawn needs to open the door at position
    NEED_TO_START_LOCKING_OR_UNLOCKING, // Pawn needs to start locking or unlocking the door at Position
    NEED_TO_START_TOGGLING, // Pawn needs to start toggling the thing at Position
    NEED_TO_START_HARVESTING, // Pawn needs to start harvesting the thing at Position
    /**
     * Steps that act on an item or pawn carry it in the id argument, not the position argument.
     */
    NEED_TO_START_PICKING_UP, // Pawn needs to start picking up the item with the id argument
    NEED_TO_START_PICKING_UP_PAWN, // Pawn needs to start picking up/carrying the pawn with the id argument
    NEED_TO_START_PICKING_UP_FROM_BUILDING, // Pawn needs to start picking up the item with the id argument inside the Pawn's building
    NEED_TO_START_DROPPING_OFF, // Pawn needs to start dropping off the item in her inventory
    NEED_TO_START_DROPPING_OFF_INTO_BUILDING, // Pawn needs to start dropping off the item in her inventory *somewhere inside her building*
    NEED_TO_START_DROPPING_OFF_PAWN_INTO_BUILDING, // Pawn needs to start dropping off the Pawn in her inventory *somewhere inside her building*
    NEED_TO_START_WRITING_DIARY, // Pawn needs to start writing in her diary
    NEED_TO_START_ENTERING_BED, // Pawn needs to start getting into a bed
    /**
     * Sleeping has no START prefix; it lasts until the pawn needs to get out of the bed.
     */
    NEED_TO_SLEEP, // Pawn needs to sleep
    NEED_TO_START_EXITING_BED, // Pawn needs to start getting out of the bed
    NEED_TO_START_CATCHING_BREATH, // Pawn needs to start catching her breath
    NEED_TO_START_PUTTING_AWAY_FOOD, // Pawn needs to put away food
    NEED_TO_START_GETTING_OUT_FOOD, // Pawn needs to get out food
    NEED_TO_START_DROPPING_CARRYING, // Pawn needs to drop the thing/pawn she is carrying
    NEED_TO_START_EATING, // Pawn needs to eat food
    NEED_TO_START_ANGRY_STAND, // Pawn needs to start standing in anger
    NEED_TO_START_GRUMPY_SIT, // Pawn needs to start sitting down in a grump
    NEED_TO_START_HIDE_IN_CORNER, // Pawn needs to start hiding in the corner

    /**
     * Step names are saved by name, so renaming or removing a constant breaks loading of saved
     * steps.
     */
    ;
}
