/*
 * Empties an object's stored masses into the world cell at its position. The object's stored-mass
 * definition type supplies the slots, and both loops walk them, inputs first and then outputs.
 * Each non-null mass is extracted as a new item into that cell and its slot is then set to null.
 */
package org.quamevo.adaptory.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasStoredMassDefinitions;
import org.quamevo.adaptory.game.HasStoredMassesWriteable;
import org.quamevo.adaptory.game.StoredMass;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.OutputMassDefinition;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;

@NonNullByDefault
public interface CanDropAllStoredMassesIntoWorld extends HasStoredMassesWriteable, Positionable {
	default void dropAllStoredMassesIntoWorld(World world) {
		HasStoredMassDefinitions type = requireStoredMassDefinitionType();
		// The cell is fetched once and shared by every mass dropped in this call.
		WorldCellWritePermissions cell = world.getCell(getPosition());

		for (InputMassDefinition def : type.requireInputMassDefinitions()) {
			@Nullable
			StoredMass current = getInputMass(def);
			// Empty slots are skipped, so calling this again after a drop does nothing.
			if (current != null) {
				current.extractMassAsNewItem(cell, world);
				// Clearing the slot after extraction keeps the same mass from staying stored once
				// it has become an item in the world.
				setInputMass(def, null);
			}
		}

		for (OutputMassDefinition def : type.requireOutputMassDefinitions()) {
			@Nullable
			StoredMass current = getOutputMass(def);
			if (current != null) {
				current.extractMassAsNewItem(cell, world);
				setOutputMass(def, null);
			}
		}
	}
}
