/*
 * Adds deletion and item release to a supply errand. deleteRecursively first clears the link with
 * the pawn currently doing the errand, then releases the reserved mass on the target item, and
 * only then calls the plain delete, so nothing is left pointing at the removed errand.
 */
package org.quamevo.adaptory.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.SupplyErrandWrite;
import org.quamevo.adaptory.model.generated.docs.BaseSupplyErrandDocs;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public interface CustomSupplyErrandWrite extends UniqueId, CustomSupplyErrandImmutable, BaseSupplyErrandDocs, WorldDeletable2<SupplyErrandWrite, World> {
    GdxLog log = GdxLog.newLog(CustomSupplyErrandWrite.class);

    @Override
    @Deprecated
    SupplyErrandWrite delete(World w, String reason);

    @Override
    default SupplyErrandWrite deleteRecursively(final World world, final String reason) {
        SupplyErrandWrite self = getSelfInstance();

        if(self.hasCurrentPawn()) {
            final PawnWrite pawn = self.requireCurrentPawn();
            // Goals of a non-personal errand are deleted outright; goals of a personal errand
            // survive, detached by setting their supply errand ID to 0.
            boolean shouldDeleteActiveGoals = !self.isPersonalSupplyErrand();

            // A copy is walked because deleting goals may change the pawn's active goal list
            // during the loop.
            for(PawnGoalWrite goal : pawn.getAllActiveGoals().copy()) {
                if(goal.getSupplyErrandId() == self.getId()) {
                    if(shouldDeleteActiveGoals) {
                        goal.deleteRecursively(world, "SupplyErrandWrite delete");
                    } else {
                        goal.setSupplyErrandId(0);
                    }
                }
            }
            self.setCurrentPawn(null);
        }
        if(self.hasTargetItem()) {
            // Releasing the reservation before delete returns the requested mass to the item so
            // other errands can claim it.
            unreserveItem(world);
        }

        return delete(world, reason);
    }

    @Override
    ItemWrite requireTargetItem();
    void setTargetItem(@Nullable ItemWrite w);
    /**
     * Needs a target item: it subtracts exactly getMassRequested from that item's reservation and
     * then clears the target, so callers check hasTargetItem first, as deleteRecursively does.
     */
    default void unreserveItem(World world) {
        final double massRequested = getMassRequested();
        final ItemWrite targetItem = requireTargetItem();
        targetItem.unreserveMass(massRequested);
        setTargetItem(null);
    }

}
