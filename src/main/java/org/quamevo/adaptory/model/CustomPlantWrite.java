/*
 * Writable plant operations: a recursive delete that first removes harvest errands aimed at the
 * plant and drops its stored masses, and creation of the plant's state machine from its config.
 */
package org.quamevo.adaptory.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.data.WorldDeletableWithPosition;
import org.quamevo.adaptory.game.HasStateMachineWriteable;
import org.quamevo.adaptory.game.PlantEvent;
import org.quamevo.adaptory.game.PlantExecState;
import org.quamevo.adaptory.game.PlantStateMachine;
import org.quamevo.adaptory.game.StringCommand;
import org.quamevo.adaptory.model.generated.PlantWrite;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.states.StateMachineConfig;

@NonNullByDefault
public interface CustomPlantWrite extends UniqueId, CustomPlantImmutable,
        CanDropAllStoredMassesIntoWorld,
        HasStateMachineWriteable<PlantExecState, PlantEvent, StringCommand>,
        WorldDeletable2<PlantWrite, World>, WorldDeletableWithPosition<PlantWrite, World> {

    @Override
    default PlantWrite deleteRecursively(World world, String reason) {
        // remove any harvest errands targeting this plant before deleting it
        for (TileErrandWrite errand : world.getTileErrands()) {
            // Every tile errand in the world is scanned, not only those on the plant's cell, and a
            // match is made by harvest plant id.
            if (errand.getHarvestPlantId() == getId()) {
                errand.deleteRecursively(world, reason);
            }
        }
        // Order matters: masses are dropped while the plant still exists, and only then is it
        // deleted.
        dropAllStoredMassesIntoWorld(world);
        return delete(world, reason);
    }

    @Override
    default PlantStateMachine newStateMachine() {
        // Builds a new machine on each call from requireStateMachineConfig.
        return new PlantStateMachine(requireStateMachineConfig());
    }

    @Override
    StateMachineConfig<PlantExecState> requireStateMachineConfig();

    @Override
    default boolean hasState() {
        // Resolves hasState to the HasStateMachineWriteable version, as in the pawn interface.
        return HasStateMachineWriteable.super.hasState();
    }
}
