/*
 * Writes pawn state for the engine: deletion, forced death, oxygen and slot masses, write-typed
 * access to the latest active errands, and creation of the pawn's state machine. Mass changes go
 * through named input slots ("breathing", "carrying", "food"). unsafelyMakeDead sets the dead
 * flags, state and tick, then empties every input and output slot that the stored-mass definition
 * type declares. The state machine is built from whatever config the implementer returns from
 * requireStateMachineConfig.
 */
package org.quamevo.adaptory.model;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.HasMassWriteable;
import org.quamevo.adaptory.game.HasNamedRelationships;
import org.quamevo.adaptory.game.HasStateMachineWriteable;
import org.quamevo.adaptory.game.HasStoredMassDefinitions;
import org.quamevo.adaptory.game.PawnEvent;
import org.quamevo.adaptory.game.PawnExecState;
import org.quamevo.adaptory.game.PawnStateMachine;
import org.quamevo.adaptory.game.StoredMass;
import org.quamevo.adaptory.game.StringCommand;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.OutputMassDefinition;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.SupplyErrandWrite;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.states.StateMachineConfig;

@NonNullByDefault
public interface CustomPawnWrite extends UniqueId, BasePawnDocs, CustomPawnImmutable,
        CanDropAllStoredMassesIntoWorld, WorldDeletable2<PawnWrite, World>, HasMassWriteable,
        HasStateMachineWriteable<PawnExecState, PawnEvent, StringCommand>, HasNamedRelationships {
    /**
     * An interface field, so it is implicitly static and final and shared by all implementers.
     */
    GdxLog log = GdxLog.newLog(CustomPawnWrite.class);

    @Deprecated
    @Override
    PawnWrite delete(World write, String reason);

    @Override
    default @NonNull PawnWrite deleteRecursively(World write, String reason) {
        // Recursive deletion of a pawn is just a plain delete; unlike a plant's deleteRecursively,
        // it removes nothing related first.
        return delete(write, reason);
    }

    @Deprecated
    default void unsafelyMakeDead(World world) {
        // getSelfInstance supplies the write-typed pawn, so its setters can be called.
        PawnWrite self = getSelfInstance();
        self.setDead(true);
        self.unsafelySetState("DEAD");
        // deadAt is taken from the world's current tick, so it records the tick in which this call
        // ran.
        self.setDeadAt(world.getTick());
        self.setDied(true);
        HasStoredMassDefinitions type = self.requireStoredMassDefinitionType();
        // Slots are cleared by the names the type defines, so every declared input and output slot
        // ends up empty, whatever it held.
        for (InputMassDefinition def : type.requireInputMassDefinitions()) {
            self.clearInputMass(def.getSlotName());
        }
        for (OutputMassDefinition def : type.requireOutputMassDefinitions()) {
            self.clearOutputMass(def.getSlotName());
        }
    }

    @Override
    @Deprecated
    default void setPrimaryElement(Element element) {
        // A pawn's element is fixed; every call throws.
        throw new UnsupportedOperationException("cannot change pawn element");
    }

    default void setOxygenLevel(double percent) {
        // Accepts a fraction in (0, 1]: 0.5 and 1 pass, while 0, negatives and anything above 1
        // throw.
        if (percent <= 0 || percent > 1) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("invalid value %s", percent));
        }
        StoredMass current = requireInputMass("breathing");
        InputMassDefinition slot = requireInputMassDefinition("breathing");
        // Example: a breathing slot with maximum 10 and percent 0.25 gives 2.5, which is passed to
        // replace on the current stored mass.
        setInputMass("breathing", current.replace(slot.getMaximumStored() * percent));
    }

    default void setCarryingSlotMass(ItemType itemType, Element element, double mass) {
        // The generic slot setter with the fixed slot name "carrying"; the food setter below does
        // the same with "food".
        setInputMass("carrying", itemType, element, mass);
    }

    default void setFoodSlotMass(ItemType itemType, Element element, double mass) {
        setInputMass("food", itemType, element, mass);
    }

    /**
     * The errands of a write world are write errands, so the latest active goals come back in their
     * write form here.
     */
    default TileErrandWrite requireLatestActiveTileGoal(World world) {
        // Casting world to PathfindableWorld makes the call go to the inherited overload rather
        // than back into this one.
        return (TileErrandWrite) requireLatestActiveTileGoal((PathfindableWorld) world);
    }

    default SupplyErrandWrite requireLatestActiveSupplyGoal(World world) {
        // Same pattern for supply errands; without the cast this World overload would be chosen
        // again.
        return (SupplyErrandWrite) requireLatestActiveSupplyGoal((PathfindableWorld) world);
    }

    @Override
    default PawnStateMachine newStateMachine() {
        // Builds a new machine on each call; nothing here caches it.
        return new PawnStateMachine(requireStateMachineConfig());
    }

    @Override
    StateMachineConfig<PawnExecState> requireStateMachineConfig();

    @Override
    default boolean hasState() {
        // Picks the HasStateMachineWriteable version explicitly; Java requires that choice when
        // inherited interfaces supply conflicting hasState declarations.
        return HasStateMachineWriteable.super.hasState();
    }
}
