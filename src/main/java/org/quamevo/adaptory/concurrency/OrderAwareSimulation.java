package org.quamevo.adaptory.concurrency;

import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringHashMap;

/**
 * Defines a simulation that is ordered relative to other simulations.
 */
@NonNullByDefault
public interface OrderAwareSimulation<S extends Enum<?>> {
    
    /**
     * Simulations that, if they exist, will be executed
     * before this simulation.
     */
    default Map<S,String> getOptionalDependsOnSimulations() {
        // By default a simulation has no optional dependencies.
        return RequiringHashMap.emptyMap();
    }
	
	/**
	 * Each simulation has one unique enum value, which its dependencies refer to.
	 */
	S getUniqueSimulationDefinition();
	
}
