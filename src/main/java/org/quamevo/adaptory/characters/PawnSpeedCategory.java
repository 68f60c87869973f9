/*
 * Groups related pawn speeds into named categories so callers can act on a whole family at once,
 * such as every movement speed or every work speed. Each constant copies its varargs speeds into a
 * list at construction, and getSpeeds returns that list.
 */
package org.quamevo.adaptory.characters;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;

@NonNullByDefault
public enum PawnSpeedCategory {
    MOVING_AT(
        PawnSpeed.WALKING_SPEED,
        PawnSpeed.TURN_SPEED,
        PawnSpeed.COMPLETED_SPEED,
        PawnSpeed.STARTING_NEXT_MOVE_SPEED,
        PawnSpeed.STARTING_NEXT_MOVE_BACK_SPEED,
        PawnSpeed.ARRIVED_SPEED
    ),
    WORKING_AT(
        PawnSpeed.DIGGING_SPEED,
        PawnSpeed.BUILDING_SPEED,
        PawnSpeed.DECONSTRUCTING_SPEED,
        PawnSpeed.TOGGLING_SPEED,
        PawnSpeed.HARVEST_SPEED,
        PawnSpeed.BUILDING_OPERATING_SPEED
    );
    ;

    private final RequiringList<PawnSpeed> speeds;

    private PawnSpeedCategory(PawnSpeed... speeds) {
        this.speeds = RequiringArrayList.fromArray(speeds);
    }

    public RequiringList<PawnSpeed> getSpeeds() {
        return this.speeds;
    }
}
