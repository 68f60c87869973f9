/*
 * Builds a directed adjacency map between pipe cells for a mass-packet simulation, plus lists of
 * the sink and source pipe cells. The public constructor walks every pipe the simulation's pipe
 * predicate selects. It links the pipe to a cardinal neighbour when both pipes connect toward each
 * other and no one-way valve in its cell blocks that side, then adds links across bridges whose
 * input or output is that pipe. Later queries only read the map; cloneWithoutSink returns a graph
 * that shares the same edge map and source list but holds its own sink list.
 */
package org.quamevo.adaptory.simulation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.paths.CardinalDirection;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class PipeGraph {

    /**
     * Keyed by pipe position; each value lists the positions reachable in one step from that pipe,
     * in the order they were found.
     */
    private final RequiringMap<WorldPoint, RequiringList<WorldPoint>> edges;
    public final List<WorldPoint> sinks;
    public final List<WorldPoint> sources;

    /**
     * Collects, once per graph build, the building types the simulation treats as network bridges,
     * so that bridge input locations can be looked up for every pipe.
     */
    private static List<BuildingType> calculateBridgeBuildingTypes(AbstractMassPacketSimulation simulation, World world) {
        return world.getBuildingTypesDatabase().filter(type -> {
            return simulation.isNetworkBridge(type);
        }).copy();
    }

    private PipeGraph(RequiringMap<WorldPoint, RequiringList<WorldPoint>> edges, List<WorldPoint> sinks, List<WorldPoint> sources) {
        this.edges = edges;
        this.sinks = sinks;
        this.sources = sources;
    }
    
    public PipeGraph(AbstractMassPacketSimulation simulation, World world) {
        this.edges = new RequiringHashMap<>();
        this.sinks = new ArrayList<>();
        this.sources = new ArrayList<>();
        List<BuildingType> bridgeBuildingTypes = calculateBridgeBuildingTypes(simulation, world);
        
        // Step 1: Neighbouring Pieces
        RequiringList<BuildingWrite> pipes = world.getBuildings().filter(simulation.getPredicateForSelectingPipes(world)).copy();
        for(BuildingWrite pipe : pipes) {
            WorldPoint source = pipe.getPosition();
            if (simulation.isSinkPipe(world, pipe)) {
                sinks.add(source);
            }
            if (simulation.isSourcePipe(world, pipe)) {
                sources.add(source);
            }
            // Shadows the field; the finished list is stored into the field map with this.edges at
            // the end of the loop body.
            RequiringList<WorldPoint> edges = new RequiringArrayList<>();
            for(CardinalDirection dir : CardinalDirection.values()) {
                FilteredIterableResults<BuildingWrite> valvesHere = world.getBuildingsAt(source).filter(simulation.getPredicateForSelectingValves(world));
                // Valves are looked up in the pipe's own cell, and the test uses the reversed
                // direction, so a valve there can cut off this outgoing side.
                if (isBlockedByOneWayValve(valvesHere, dir.opposite())) {
                    continue;
                }
                WorldPoint target = source.direction(dir);
                if (!world.isValid(target)) {
                    continue;
                }
                FilteredIterableResults<BuildingWrite> possiblePipes = world.getBuildingsAt(target).filter(simulation.getPredicateForSelectingPipes(world));
                if (possiblePipes.isEmpty()) {
                    continue;
                }
                // Assumes at most one pipe building per cell.
                BuildingWrite targetBuilding = possiblePipes.only();
                // Check (an example): We expect a pipe to the East.
                // * [ ]      }      [ ]: does the current pipe connect to the East?
                // * ,-+      }       +: does the neighbouring pipe connect to the West?
                if (!pipe.isConnected(dir)) {
                    continue;
                }
                // Both ends must face each other, so an edge only appears when the neighbour
                // accepts the connection back; the neighbour's own pass then adds the reverse edge
                // unless a valve in its cell blocks it.
                if (!targetBuilding.isConnected(dir.opposite())) {
                    continue;
                }
                edges.add(target);
            }

            // Step 2: Bridges
            List<WorldPoint> possibleBridgeRoots = new ArrayList<>(5);
            // The pipe's own cell is tried first, because a bridge may be anchored on the pipe
            // itself rather than at one of the looked-up input locations.
            possibleBridgeRoots.add(source);
            possibleBridgeRoots.addAll(simulation.getPossibleBridgeInputLocationsAt(bridgeBuildingTypes, source, world));
            for (WorldPoint bridgeRoot : possibleBridgeRoots) {
                for(BuildingWrite bridge : world.getBuildingsAt(bridgeRoot).filter(simulation.getPredicateForSelectingBridges(world))) {
                    WorldPoint bridgeActualInput = simulation.getBridgeInputPoint(bridge);
                    WorldPoint bridgeActualOutput = simulation.getBridgeOutputPoint(bridge);
                    WorldPoint weWantAPipeAt;
                    // Works both ways: if the bridge input is this pipe the edge goes to the
                    // output, and if the output is this pipe it goes to the input, so a bridge
                    // between two pipes links them in both directions.
                    if (bridgeActualInput.equals(source)) {
                        weWantAPipeAt = bridgeActualOutput;
                    } else if (bridgeActualOutput.equals(source)) {
                        weWantAPipeAt = bridgeActualInput;
                    } else {
                        // We've found this on the way to a bridge but the bridge isn't relevant to us.
                        continue;
                    }
                    FilteredIterableResults<BuildingWrite> possiblePipes = world.getBuildingsAt(weWantAPipeAt).filter(simulation.getPredicateForSelectingPipes(world));
                    // A bridge end with no pipe on it adds no edge.
                    if (possiblePipes.isEmpty()) {
                        continue;
                    }
                    edges.add(weWantAPipeAt);
                }
            }


            // Every selected pipe gets an entry, even with an empty list, so require works for any
            // pipe position.
            this.edges.putUnique(source, edges);
        }
    }

    /**
     * Returns false when the cell has no valves. Otherwise the valve's default flow direction,
     * rotated clockwise by the valve's rotation, is compared with the given direction: equal means
     * not blocked, anything else means blocked.
     */
    private static boolean isBlockedByOneWayValve(FilteredIterableResults<BuildingWrite> valves, CardinalDirection reverseDirection) {
        for(BuildingWrite valve : valves) {
            BuildingType valveType = valve.requireBuildingType();
            CardinalDirection valveDirection = valveType.requireDefaultFlowDirection().rotateClockwise(valve.getRotation());
            if (valveDirection.equals(reverseDirection)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("PipeGraph:\n");
        // Keys are sorted so that the dump has a stable order across runs.
        for(WorldPoint p : AbstractMassPacketSimulation.sortedPoints(edges.keySet())) {
            buf.append("  ").append(p).append(" -> ").append(edges.require(p)).append("\n");
        }
        buf.append("sinks:\n  ").append(sinks).append("\n");
        buf.append("sources:\n  ").append(sources).append("\n");
        return NullUtils.expectNonNull(buf.toString());
    }

    public boolean hasEdge(WorldPoint source, WorldPoint target) {
        // The containsKey test comes first so that a position that is not a pipe gives false
        // before require is reached.
        return edges.containsKey(source) && edges.require(source).contains(target);
    }

    public RequiringList<WorldPoint> require(WorldPoint p) {
        return edges.require(p);
    }

    public RequiringList<WorldPoint> getAllNeighbours(WorldPoint source) {
        // Positions that are not pipes have no entry and fall back to a shared empty list.
        @Nullable RequiringList<WorldPoint> result = edges.getOrNull(source);
        if (result == null) {
            return RequiringArrayList.emptyList();
        }
        return result;
    }

    public boolean isSink(WorldPoint point) {
        return sinks.contains(point);
    }

    public boolean isSource(WorldPoint point) {
        return sources.contains(point);
    }

    public List<WorldPoint> getSinks() {
        return sinks;
    }

    public List<WorldPoint> getSources() {
        return sources;
    }

    /**
     * Only the sink list is copied; the new graph uses the same edge map and source list as this
     * one. Throws IllegalArgumentException when the point is not a sink.
     */
    public PipeGraph cloneWithoutSink(WorldPoint sink) {
        List<WorldPoint> sinksCopy = new RequiringArrayList<>(getSinks());
        if (!sinksCopy.contains(sink)) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("%s is not a sink in %s", sink, this));
        }
        // Removes one matching occurrence, since remove is called with an Object argument.
        sinksCopy.remove(sink);
        return new PipeGraph(edges, sinksCopy, sources);
    }

    public String toDebugString() {
        return SafeStringFormatter.sf("%s@%s[%s edges, %s sinks, %s sources]", getClass(), StringUtil.hexCode(this), edges.size(), sinks.size(), sources.size());
    }

}
