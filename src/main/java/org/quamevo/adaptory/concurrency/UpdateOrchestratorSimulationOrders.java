/*
 * Checks that each order-aware simulation runs after the simulations it declares as optional
 * dependencies, using the implementer's execution-order map and its registered simulation list.
 * The default method fails when no simulation has an order, ignores dependencies missing from the
 * order map, and throws InvalidSimulationOrderException naming both simulations and the stated
 * reason when a dependency's index is not smaller than the dependent's.
 */
package org.quamevo.adaptory.concurrency;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public interface UpdateOrchestratorSimulationOrders<SimulationSuperclass> {
	
	// -------------------------------------------------------------------------
	// SIMULATION ORDER (ENUM) 
	// -------------------------------------------------------------------------
	public static class InvalidSimulationOrderException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public InvalidSimulationOrderException(String message) {
			super(message);
		}
	}
	
	public default <S extends Enum<?>> void assertSimulationsAreLoadedInTheCorrectOrder() {
		RequiringMap<S, Integer> actualOrder = getEffectiveSimulationExecutionOrder();
		
		// An empty map means no registered simulation is order-aware, so no order could be
		// checked.
		if (actualOrder.isEmpty()) {
			throw new InvalidSimulationOrderException(SafeStringFormatter.stringFormat(
					"no simulations with order found in %s",
					actualOrder));
		}
		
		for (SimulationSuperclass sim : getAllRegisteredSimulations()) {
			if (sim instanceof OrderAwareSimulation) {
				@SuppressWarnings("unchecked")
				OrderAwareSimulation<S> osim = (OrderAwareSimulation<S>) sim;
				int thisOrder = actualOrder.require(osim.getUniqueSimulationDefinition());
				for (S dependency : osim.getOptionalDependsOnSimulations().keySet()) {
					if (!actualOrder.containsKey(dependency)) {
						continue; // disabled sim (whether on purpose or not)
					}
					int dependencyOrder = actualOrder.require(dependency);
					// Equal indexes also fail: a simulation at index 2 that depends on one at
					// index 2 or 3 throws, while a dependency at index 1 passes.
					if (dependencyOrder >= thisOrder) {
						String reason = osim.getOptionalDependsOnSimulations().get(dependency);
						String message = SafeStringFormatter.stringFormat(
								"%s sim depends on %s sim [%s], but will not run in the correct order (%s >= %s)", 
								osim.getUniqueSimulationDefinition(),
								dependency,
								reason,
								dependencyOrder,
								thisOrder);
						throw new InvalidSimulationOrderException(message);
					}
				}
			}
		}
	}
	
	public List<SimulationSuperclass> getAllRegisteredSimulations();
	
	public <S extends Enum<?>> RequiringMap<S, Integer> getEffectiveSimulationExecutionOrder();
	
}
