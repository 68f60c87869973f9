/*
 * Writable item behaviour: reservation bookkeeping, cascading deletion and splitting into
 * unit-mass items. reserveMass and unreserveMass change the reserved mass by a positive amount,
 * snapping near-zero results to 0 and results a rounding error above the item's mass to that mass.
 * possiblySplitUpMassIntoUnitMasses leaves one unit on this item, creates new items of at most one
 * unit each on its cell, moving mass and total temperature out of this item, and deletes this item
 * once no mass is left.
 */
package org.quamevo.adaptory.model;

import com.badlogic.gdx.math.MathUtils;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.HasMassWriteable;
import org.quamevo.adaptory.game.HasStateMachineWriteable;
import org.quamevo.adaptory.game.ItemEvent;
import org.quamevo.adaptory.game.ItemExecState;
import org.quamevo.adaptory.game.ItemStateMachine;
import org.quamevo.adaptory.game.StringCommand;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.SupplyErrandWrite;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.gdx.math.MoreMathUtils;
import org.quamevo.states.StateMachineConfig;

@NonNullByDefault
public interface CustomItemWrite extends CustomItemImmutable, HasMassWriteable, HasStateMachineWriteable<ItemExecState, ItemEvent, StringCommand>, WorldDeletable2<ItemWrite, World> {

	@Override
	public Element requirePrimaryElement();

	/**
	 * Rejects zero or negative requests with IllegalStateException; e.g. reserving 3 on an item
	 * with 4 reserved stores 7.
	 */
	public default void reserveMass(double massRequested) {
		ItemWrite self = getSelfInstance();
		
		if (massRequested <= 0) {
			// SEVERE
			throw new IllegalStateException(
					SafeStringFormatter.sf("cannot reserve %s mass for %s", massRequested, self));
		}
		double newMass = self.getReservedMass() + massRequested;
		if (MoreMathUtils.isBasicallyZero(newMass)) {
			newMass = 0;
		}
		if (newMass > this.getMass()) {
			if (MoreMathUtils.isBasicallyZero(this.getMass() - newMass)) {
				newMass = this.getMass();
			}
		}
		self.setReservedMass(newMass);
	}

	/**
	 * Throws when the request is not positive or nothing is reserved; e.g. unreserving 3 from 7
	 * stores 4, and a result within rounding of zero becomes exactly 0.
	 */
	public default void unreserveMass(double massRequested) {
		ItemWrite self = getSelfInstance();
		
		if (massRequested <= 0) {
			// SEVERE
			throw new IllegalStateException(
					SafeStringFormatter.sf("cannot unreserve %s mass for %s", massRequested, self));
		}
		if (self.getReservedMass() <= 0) {
			// SEVERE
			throw new IllegalStateException(SafeStringFormatter
					.sf("can not unreserve %s mass from %s reserved mass: %s", massRequested, self.getReservedMass(), self));
		}
		double newMass = self.getReservedMass() - massRequested;
		if (MoreMathUtils.isBasicallyZero(newMass)) {
			newMass = 0;
		}
		if (newMass > this.getMass()) {
			if (MoreMathUtils.isBasicallyZero(this.getMass() - newMass)) {
				newMass = this.getMass();
			}
		}

		self.setReservedMass(newMass);
	}

	@Override
	@Deprecated
	@NonNull
	public ItemWrite delete(World world, String reason);

	/**
	 * Each target supply errand is deleted first with the reason suffixed by -cascade, then the
	 * item itself.
	 */
	@Override
	default @NonNull ItemWrite deleteRecursively(World world, String reason) {
		ItemWrite self = getSelfInstance();
		 
		for(SupplyErrandWrite errand : self.getAllTargetSupplyErrands()) {
			errand.deleteRecursively(world, reason + "-cascade");
		}
		
		return this.delete(world, reason);
	}

	/**
	 * Example with unit mass 10 and mass 25: remainingMass 15, maxIterations ceil(1.5)=2, so the
	 * loop extracts 10, then 5, then 0 (skipped); new items of 10 and 5 appear and this item keeps
	 * 10. With mass 4, remainingMass is -6 and nothing is extracted. Each extraction removes
	 * temperature times its mass of total temperature.
	 */
	public default void possiblySplitUpMassIntoUnitMasses(World world){
		WorldCellWritePermissions cell = world.getCell(getPosition());
		ItemType itemType = requireItemType();
		if(itemType.hasUnitMass()) {
			double unitMass = itemType.getUnitMass();
			double remainingMass = getMass() - unitMass;
			
			int maxIterations = MathUtils.ceil((float) (remainingMass / unitMass));
			
			for(int i = 0; i <= maxIterations; i++) { // INCLUSIVE from the subtraction
				// clamped to [0, unitMass]; the last iteration may have less than a unit left
				double extractedMass = Math.max(0, Math.min(remainingMass, unitMass));
				double extractedTotalTemperature = getTemperature() * extractedMass;
				
				if(!MoreMathUtils.isBasicallyZero(extractedMass)) {
					ItemWrite.newInstance(cell, itemType, 
							extractedMass, 
							getPrimaryElement(),
							extractedTotalTemperature);

					setMassAndTotalTemperature(getMass() - extractedMass, 
							getTotalTemperature() - extractedTotalTemperature);
				}

				remainingMass -= extractedMass;
			}
		}
		
		// Runs for items without a unit mass too; any item left with effectively zero mass is
		// deleted recursively.
		if(MoreMathUtils.isBasicallyZero(getMass())) {
			this.deleteRecursively(world, "deconstruct-building-no-remaining-mass");
		}
		
	}

    /**
     * Each call creates a fresh machine from the required config.
     */
    @Override
    default ItemStateMachine newStateMachine() {
        return new ItemStateMachine(requireStateMachineConfig());
    }

    @Override
    StateMachineConfig<ItemExecState> requireStateMachineConfig();

    @Override
    default boolean hasState() {
        return HasStateMachineWriteable.super.hasState();
    }

}
