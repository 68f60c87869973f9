/*
 * Contract for sources of personal errands, which offer candidates into a shared, bounded, sorted
 * queue. The nested context bundles the objects each search needs, namely the simulation config,
 * the pathfinding network, the accessibility cache and the pawn's action priority cache, so every
 * implementation receives them through one argument.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.SortedLimitedQueue;
import org.quamevo.adaptory.world.PathfindableWorld;

@NonNullByDefault
public interface PotentialPersonalPawnErrand {

    /**
     * Holder whose fields are all final and set only by the constructor; it has no logic beyond
     * its getters.
     */
    public static class PotentialPersonalPawnErrandContext {
        private final SimulationConfig simulationConfig;
        private final PathfindingNetwork pathfinder;
        private final AccessibilityCache cache;
        private final AccessibleErrandFinder.PawnActionPriorityCache actionCache;

        public PotentialPersonalPawnErrandContext(final SimulationConfig simulationConfig,
                final PathfindingNetwork pathfinder, final AccessibilityCache cache,
                final AccessibleErrandFinder.PawnActionPriorityCache actionCache) {
            this.simulationConfig = simulationConfig;
            this.pathfinder = pathfinder;
            this.cache = cache;
            this.actionCache = actionCache;
        }

        public SimulationConfig getSimulationConfig() {
            return simulationConfig;
        }

        public PathfindingNetwork getPathfinder() {
            return pathfinder;
        }

        public AccessibilityCache getAccessibilityCache() {
            return cache;
        }

        public AccessibleErrandFinder.PawnActionPriorityCache getActionCache() {
            return actionCache;
        }
    }

    /**
     * Implementations add zero or more results through the queue and return nothing, so offering
     * no candidate is done simply by not adding one.
     */
    void createAllPersonalPawnErrandsCloserThan(final CustomPawnImmutable pawn, final PathfindableWorld world,
            final SortedLimitedQueue<ClosestErrandResult> queue, final PotentialPersonalPawnErrandContext context);
}
