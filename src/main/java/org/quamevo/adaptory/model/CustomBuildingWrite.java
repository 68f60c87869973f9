/*
 * Writable building behaviour centred on removing a building from the world.
 * applyDeconstructAndModifyWorld turns the building's mass into an item on its cell, drops stored
 * masses, releases stored items, breaks neighbours' connections back to it and then calls
 * deleteRecursively. deleteRecursively deletes current tile errands, clears tileset variants of
 * same-type buildings around it, unlinks a stored pawn and ends with delete. Stored items are
 * found by filtering the items on the building's cell by stored-building id.
 */
package org.quamevo.adaptory.model;

import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.BuildingEvent;
import org.quamevo.adaptory.game.BuildingExecState;
import org.quamevo.adaptory.game.BuildingStateMachine;
import org.quamevo.adaptory.game.HasRuntimeStateWriteable;
import org.quamevo.adaptory.game.HasStateMachineWriteable;
import org.quamevo.adaptory.game.StringCommand;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.BuildingsWriteIterator;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.ItemsWriteIterator;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.SupplyErrandWrite;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.model.generated.TileErrandsWriteIterator;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.paths.CardinalDirection;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.FilteredRequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.states.StateMachineConfig;

@NonNullByDefault
public interface CustomBuildingWrite
		extends UniqueId, BaseBuildingDocs, CustomBuildingImmutable, CanDropAllStoredMassesIntoWorld,
		HasRuntimeStateWriteable, HasStateMachineWriteable<BuildingExecState, BuildingEvent, StringCommand>,
		WorldDeletable2<BuildingWrite, World> {

	boolean AUTOMATICALLY_REMOVE_TILESET_VARIANTS_FROM_NEIGHBOURING_BUILDINGS_ON_DELETION = true;
	/**
	 * Gates deconstructNeighbouringConnectedBuildings; while true, deconstructing a connective
	 * building clears the matching connection flags on adjacent buildings.
	 */
	boolean DECONSTRUCTING_CONNECTIVE_BUILDINGS_DISCONNECTS_NEIGHBOURS = true;
	
	/**
	 * Removes only this building; deleteRecursively first cleans up errands, tileset variants and
	 * a stored pawn, then calls this.
	 */
	@Override
	@Deprecated
	@NonNull
	public BuildingWrite delete(World write, String reason);
	
	@Override
	TileErrandsWriteIterator getAllCurrentTileErrands();
	
	@Override
	public default BuildingWrite deleteRecursively(World write, String reason) {
		// Iterates a copy so errands deleted inside the loop do not change the sequence being
		// walked.
		for (final TileErrandWrite errand : this.getAllCurrentTileErrands().copy()) {
			errand.deleteRecursively(write, reason);
			
		}
		
		// For tileset types, sets the tileset variant to null on every building of this type in
		// the 3x3 block centred here, this building included; neighbour cells outside the world
		// are skipped.
		if (requireBuildingType().hasTilesetId()) {
			for(int dx = -1; dx <= 1; dx++) {
				for(int dy = -1; dy <= 1; dy++) {
					WorldPoint p = this.getPosition().add(dx, dy);
					if(!write.isValidWithinParentWorld(p)) {
						continue;
					}
					BuildingsWriteIterator buildings = write.getBuildingsAt(this.getPosition().add(dx, dy)).getAllWithBuildingType(requireBuildingType());
					for(BuildingWrite building : buildings) {
						building.setTilesetVariant(null);
					}
				}
			}
		}
		
		// Unlinks a stored pawn so it no longer points at the deleted building.
		if(hasStoredPawn()) {
			PawnWrite pawn = (PawnWrite) requireStoredPawn();
			pawn.setStoredInsideBuilding(null);
		}
		
		return this.delete(write, reason);
	}

	/**
	 * Assumes this is a BuildingWrite. The new item takes the building's whole mass, primary
	 * element and total temperature, with the item type the world maps to that element; stored
	 * items are released only after their target supply errands are deleted, and each released
	 * item is split into unit masses.
	 */
	public default BuildingWrite applyDeconstructAndModifyWorld(World world, String reason) {
		BuildingWrite self = (BuildingWrite) this;
		WorldCellWritePermissions cell = world.getCell(this.getPosition());
		
		double mass = self.getMass();
		Element element = self.requirePrimaryElement();

		double totalTemperature = self.getTotalTemperature();
		ItemType itemType = world.requireItemTypeForDeconstructedElement(element);
		ItemWrite.newInstance(cell, itemType, mass, element, totalTemperature);
		
		dropAllStoredMassesIntoWorld(world);
		// Walks a copy because releasing an item removes it from the stored items.
		for(ItemWrite item : self.getAllStoredItems().copy()) {
			for(SupplyErrandWrite supply : item.getAllTargetSupplyErrands().copy()) {
				supply.deleteRecursively(world, "deconstructing-building-containing-item");
			}
			
			item.setStoredInsideBuilding(null);
			item.possiblySplitUpMassIntoUnitMasses(world);
		}
		deconstructNeighbouringConnectedBuildings(self, world);
		
		return this.deleteRecursively(world, reason);
	}

	/**
	 * Only for connective types while the flag is set: for each direction dir this building is
	 * connected in, every building in the adjacent cell that shares its connection layer, is
	 * connective and is connected toward dir.opposite() loses that connection. This building's own
	 * flags are left as they are.
	 */
	private static void deconstructNeighbouringConnectedBuildings(BuildingWrite self, World world) {
			BuildingType buildingType = self.getBuildingType();
			if(DECONSTRUCTING_CONNECTIVE_BUILDINGS_DISCONNECTS_NEIGHBOURS && buildingType.isConnective()) {
				for(CardinalDirection dir : CardinalDirection.values()) {
					if(self.isConnected(dir)) {
						WorldPoint p2 = self.getPosition().direction(dir);
						
						if(!world.isValidWithinParentWorld(p2)) {
							continue;
						}
						
						for(BuildingWrite building : world.getBuildingsAt(p2)) {
							if(building.getConnectionLayer().equals(self.getConnectionLayer()) 
									&&  building.requireBuildingType().isConnective()
									&& building.isConnected(dir.opposite())) {
								building.setConnected(dir.opposite(), false);
							}
						}
					}
				}
			}
	}
	
	/**
	 * Stored items are the items on this building's cell whose stored-inside-building id equals
	 * this building's id; loose items and items stored in other buildings are filtered out.
	 */
	private FilteredRequiringList<ItemWrite> getConstrainedStoredItemsIterator(World world) {
		final long id = getId();
		return world.getCell(getPosition()).getItems().filter(new Predicate<ItemWrite> () {
			@Override
			public boolean test(ItemWrite t) {
				if(t.getStoredInsideBuildingId() != id) {
					return false;
				}
				return true;
			}
			
		});
	}

	public default boolean hasAnyStoredItems(World world) {
			return !this.getConstrainedStoredItemsIterator(world).isEmpty();
	}
	
	/**
	 * Answers from the cell filter alone, giving the same result as hasAnyStoredItems(world).
	 */
	public default boolean hasAnyStoredItemsWithinIteratorBounds(World world, ItemsWriteIterator originalBounds) {
			return hasAnyStoredItems(world);
	}

	public default FilteredIterableResults<ItemWrite> getAllStoredItems(World world, ItemsWriteIterator originalBounds) {
		return getConstrainedStoredItemsIterator(world);
	}
	
	public default FilteredIterableResults<ItemWrite> getAllStoredItems(World world) {
		return getConstrainedStoredItemsIterator(world);
	}
	
	/**
	 * Returns the first current tile errand whose action equals the given one; when none matches,
	 * throws IndexOutOfBoundsException naming the action and this building.
	 */
	public default TileErrandWrite requireCurrentTileErrand(WorldAction action) {
		for(TileErrandWrite errand : getAllCurrentTileErrands()) {
			if(errand.requireAction().equals(action)) {
				return errand;
			}
		}
		throw new IndexOutOfBoundsException(
				SafeStringFormatter.sf("no action %s found for %s", action, this));
	}

    /**
     * Each call creates a fresh machine from the required config.
     */
    @Override
    default BuildingStateMachine newStateMachine() {
        return new BuildingStateMachine(requireStateMachineConfig());
    }

    @Override
    StateMachineConfig<BuildingExecState> requireStateMachineConfig();

    /**
     * Takes the hasState default from HasStateMachineWriteable explicitly.
     */
    @Override
    default boolean hasState() {
        return HasStateMachineWriteable.super.hasState();
    }


}
