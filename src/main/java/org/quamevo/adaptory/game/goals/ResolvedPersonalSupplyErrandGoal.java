/*
 * Extends a personal errand with picking up a mass of one item. After the base setup, it creates a
 * supply errand for the item's cell and assigns it to the pawn. It then reserves the requested
 * mass on the item, validates both objects and links the errand's id to the goal.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.model.CustomItemImmutable;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.SupplyErrandWrite;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class ResolvedPersonalSupplyErrandGoal extends ResolvedPersonalErrandGoal {

    private final CustomItemImmutable targetItem;
    private final double massToPickUp;

    public ResolvedPersonalSupplyErrandGoal(final WorldPoint closestPointToDestination,
            final PersonalErrandResolver resolver, final CustomItemImmutable targetItem, final double massToPickUp) {
        super(closestPointToDestination, resolver);
        this.targetItem = targetItem;
        this.massToPickUp = massToPickUp;
    }

    @Override
    public void updateNewGoalWith(final PawnGoalWrite goal, final PawnWrite pawn, final World world,
            final SimulationConfig simulationConfig) {
        // Base setup runs first, so the position and the resolver's changes are in place before
        // the supply work.
        super.updateNewGoalWith(goal, pawn, world, simulationConfig);
        final double massRequested = massToPickUp;

        final WorldCellWritePermissions cell = world.getCell(targetItem.getPosition());
        // targetItem is an immutable view, so the writable item is fetched from the world by its
        // id.
        final ItemWrite itemWrite = world.getItems().requireById(targetItem.getId());
        final SupplyErrandWrite supply = SupplyErrandWrite.newItemForPersonalErrandInstance(cell, itemWrite,
                pawn, massRequested);
        supply.setCurrentPawn(pawn);

        // reserve stuff to pick up
        itemWrite.reserveMass(massRequested);

        // Validation runs only after the errand and the reservation both exist, so each is checked
        // in its final state.
        supply.assertValid(world);
        itemWrite.assertValid(world);
        goal.setSupplyErrandId(supply.getId());
    }
}
