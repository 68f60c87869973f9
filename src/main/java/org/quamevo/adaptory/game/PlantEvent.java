/*
 * Names the events a plant's state machine reacts to. They run from the per-tick step through
 * burial, building containment, growth, dying, fruiting and output mass updates.
 */
package org.quamevo.adaptory.game;

public enum PlantEvent {
	
	step,
	
	currentlyBuried,
	
	nothingUnder,
    somethingUnder,
    inImpassable,
    
    wildPlantNotInBuilding,
    stillInBuilding,
    noLongerInBuilding,
    
    dugUp,
    
    createdSeedFromSelf,
    
    deletedSelf,
    
    plantGrowth,
    plantDying,
    plantDeath,
    
    plantAlreadyGrowing,
    plantAlreadyDying,
    updatedSkins,
    updatedGrowthState,
    doesNotFruit,
    automaticallyDroppedFruitFromGrowth,
    plantIsNotGrowing,
    
    updatedOutputMasses
    

}
