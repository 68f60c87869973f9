/*
 * Reads a connection flag for each of the four cardinal directions, and offers static helpers that
 * turn a BuildingType's relative attachment offsets into world points. Each list helper maps an
 * offset (dx, dy) to rootPoint.add(dx, -dy), then rotates that point clockwise about rootPoint by
 * the given Rotation. It returns an empty list when the type has none of those points. The liquid
 * and gas helpers share one layout. The list forms gather sink, source, second source, bridge and
 * one-way offsets, while the single-point sink and source getters apply only the Y-flipped offset.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.paths.CardinalDirection;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Interface for reading whether something is connected in the NORTH, SOUTH, WEST, and EAST
 * {@link CardinalDirection} directions.
 */
@NonNullByDefault
public interface Connective {
    boolean isConnectedNorth();
    boolean isConnectedSouth();
    boolean isConnectedWest();
    boolean isConnectedEast();

    /**
     * Dispatches on the enum to one of the four getters. A null direction throws
     * NullPointerException at the switch, and any constant outside the four cases reaches
     * IllegalStateException.
     */
    default boolean isConnected(CardinalDirection direction) {
        switch (direction) {
            case NORTH :
                return isConnectedNorth();
            case SOUTH:
                return isConnectedSouth();
            case WEST:
                return isConnectedWest();
            case EAST:
                return isConnectedEast();
            default:
                throw new IllegalStateException(SafeStringFormatter.sf("invalid direction lookup %s", direction));
        }
    }

    /**
     * Convenience method to retrieve the total number of connections.
     * @return The total number of connections.
     */
    default int getConnectedCount() {
        // Counts true flags one at a time, so the result lies between 0 and 4; a piece connected
        // north and east gives 2.
        int i = 0;
        if (isConnectedNorth()) {
            i++;
        }
        if (isConnectedSouth()) {
            i++;
        }
        if (isConnectedWest()) {
            i++;
        }
        if (isConnectedEast()) {
            i++;
        }
        return i;
    }

    /**
     * @return The layer on which the connections are made.
     */
    BuildingLayer getConnectionLayer();

    static RequiringList<WorldPoint> getConductivePoints(BuildingType buildingType, WorldPoint rootPoint, Rotation rotation) {
        if (!buildingType.hasConductivePoints()) {
            return RequiringArrayList.emptyList();
        }
        // Y offsets are negated before rotation: an offset of (2, 3) becomes rootPoint.add(2, -3),
        // and that point is then rotated about rootPoint.
        return buildingType.requireConductivePoints().map(p -> rootPoint.add(p.getX(), -p.getY()).rotateClockwise(rootPoint, rotation));
    }

    static RequiringList<WorldPoint> getAutomationWritePoints(BuildingType buildingType, WorldPoint rootPoint, Rotation rotation) {
        if (!buildingType.hasAutomationWritePoints()) {
            return RequiringArrayList.emptyList();
        }
        return buildingType.requireAutomationWritePoints().map(p -> rootPoint.add(p.getX(), -p.getY()).rotateClockwise(rootPoint, rotation));
    }

    static RequiringList<WorldPoint> getAutomationReadPoints(BuildingType buildingType, WorldPoint rootPoint, Rotation rotation) {
        if (!buildingType.hasAutomationReadPoints()) {
            return RequiringArrayList.emptyList();
        }
        return buildingType.requireAutomationReadPoints().map(p -> rootPoint.add(p.getX(), -p.getY()).rotateClockwise(rootPoint, rotation));
    }

    /**
     * Read points come first, followed by write points. A type with only read points or only write
     * points gets that single list, and a type with neither gets the empty list from the
     * write-point helper.
     */
    static RequiringList<WorldPoint> getAutomationReadAndWritePoints(BuildingType buildingType, WorldPoint rootPoint, Rotation rotation) {
        if (buildingType.hasAutomationReadPoints()) {
            if (buildingType.hasAutomationWritePoints()) {
                RequiringList<WorldPoint> list = getAutomationReadPoints(buildingType, rootPoint, rotation);
                // Appends onto the list produced by the read-point mapping, so that list must
                // accept additions.
                list.addAll(getAutomationWritePoints(buildingType, rootPoint, rotation));
                return list;
            }
            return getAutomationReadPoints(buildingType, rootPoint, rotation);
        }
        return getAutomationWritePoints(buildingType, rootPoint, rotation);
    }

    static RequiringList<WorldPoint> getLiquidNetworkPoints(BuildingType buildingType, WorldPoint rootPoint, Rotation rotation) {
        // A type that is neither networked nor one-way gets the shared empty list. A networked
        // type whose role flags are all false gets the freshly built list below, still empty.
        if ((!buildingType.isLiquidNetworked())
        && (!buildingType.isLiquidNetworkOneWay())) {
            return RequiringArrayList.emptyList();
        }
        // Offsets are gathered in a fixed order: sink, source, second source, bridge input, bridge
        // root, then one-way root.
        RequiringList<IntPair> points = new RequiringArrayList<>();
        if (buildingType.isLiquidNetworkSink()) {
            points.add(IntPair.valueOf(buildingType.getLiquidNetworkSinkPointDx(), buildingType.getLiquidNetworkSinkPointDy()));
        }
        if (buildingType.isLiquidNetworkSource()) {
            points.add(IntPair.valueOf(buildingType.getLiquidNetworkSourcePointDx(), buildingType.getLiquidNetworkSourcePointDy()));
        }
        if (buildingType.isLiquidNetworkSource2()) {
            points.add(IntPair.valueOf(buildingType.getLiquidNetworkSource2PointDx(), buildingType.getLiquidNetworkSource2PointDy()));
        }
        if (buildingType.isLiquidNetworkBridge()) {
            points.add(IntPair.valueOf(buildingType.getLiquidNetworkBridgeInputDx(), buildingType.getLiquidNetworkBridgeInputDy()));
        }
        // A bridge contributes two entries, its input offset and its own root at (0, 0), so a type
        // that is both a bridge and one-way gets (0, 0) twice.
        if (buildingType.isLiquidNetworkBridge()) {
            points.add(IntPair.valueOf(0, 0));
        }
        if (buildingType.isLiquidNetworkOneWay()) {
            points.add(IntPair.valueOf(0, 0));
        }
        return points.map(p -> rootPoint.add(p.getX(), -p.getY()).rotateClockwise(rootPoint, rotation));
    }

    /**
     * Applies the Y-flipped sink offset to point with no rotation, unlike getLiquidNetworkPoints.
     */
    static WorldPoint getLiquidNetworkSinkPoint(BuildingType buildingType, WorldPoint point) {
        return point.add(buildingType.getLiquidNetworkSinkPointDx(), -buildingType.getLiquidNetworkSinkPointDy());
    }

    static WorldPoint getLiquidNetworkSourcePoint(BuildingType buildingType, WorldPoint point) {
        return point.add(buildingType.getLiquidNetworkSourcePointDx(), -buildingType.getLiquidNetworkSourcePointDy());
    }

    static WorldPoint getLiquidNetworkSource2Point(BuildingType buildingType, WorldPoint point) {
        return point.add(buildingType.getLiquidNetworkSource2PointDx(), -buildingType.getLiquidNetworkSource2PointDy());
    }

    /**
     * The one-way point is the given point itself, matching the (0, 0) entry in the list form.
     */
    static WorldPoint getLiquidNetworkOneWayPoint(BuildingType buildingType, WorldPoint point) {
        return point;
    }

    static WorldPoint getLiquidNetworkBridgeInputPoint(BuildingType buildingType, WorldPoint point, Rotation rotation) {
        // The list helpers pivot on their rootPoint argument, but this one rotates the Y-flipped
        // input offset about getRootOrigin(point).
        WorldPoint origin = buildingType.getRootOrigin(point);
        return point.add(buildingType.getLiquidNetworkBridgeInputDx(), -buildingType.getLiquidNetworkBridgeInputDy()).rotateClockwise(origin, rotation);
    }

    /**
     * Uses the same gate, ordering and possible duplicate (0, 0) entries as
     * getLiquidNetworkPoints, but reads the gas fields.
     */
    static RequiringList<WorldPoint> getGasNetworkPoints(BuildingType buildingType, WorldPoint rootPoint, Rotation rotation) {
        if ((!buildingType.isGasNetworked())
        && (!buildingType.isGasNetworkOneWay())) {
            return RequiringArrayList.emptyList();
        }
        RequiringList<IntPair> points = new RequiringArrayList<>();
        if (buildingType.isGasNetworkSink()) {
            points.add(IntPair.valueOf(buildingType.getGasNetworkSinkPointDx(), buildingType.getGasNetworkSinkPointDy()));
        }
        if (buildingType.isGasNetworkSource()) {
            points.add(IntPair.valueOf(buildingType.getGasNetworkSourcePointDx(), buildingType.getGasNetworkSourcePointDy()));
        }
        if (buildingType.isGasNetworkSource2()) {
            points.add(IntPair.valueOf(buildingType.getGasNetworkSource2PointDx(), buildingType.getGasNetworkSource2PointDy()));
        }
        if (buildingType.isGasNetworkBridge()) {
            points.add(IntPair.valueOf(buildingType.getGasNetworkBridgeInputDx(), buildingType.getGasNetworkBridgeInputDy()));
        }
        if (buildingType.isGasNetworkBridge()) {
            points.add(IntPair.valueOf(0, 0));
        }
        if (buildingType.isGasNetworkOneWay()) {
            points.add(IntPair.valueOf(0, 0));
        }
        return points.map(p -> rootPoint.add(p.getX(), -p.getY()).rotateClockwise(rootPoint, rotation));
    }

    /**
     * Gas counterpart of the liquid sink getter: it applies the Y-flipped offset with no rotation.
     */
    static WorldPoint getGasNetworkSinkPoint(BuildingType buildingType, WorldPoint point) {
        return point.add(buildingType.getGasNetworkSinkPointDx(), -buildingType.getGasNetworkSinkPointDy());
    }

    static WorldPoint getGasNetworkSourcePoint(BuildingType buildingType, WorldPoint point) {
        return point.add(buildingType.getGasNetworkSourcePointDx(), -buildingType.getGasNetworkSourcePointDy());
    }

    static WorldPoint getGasNetworkSource2Point(BuildingType buildingType, WorldPoint point) {
        return point.add(buildingType.getGasNetworkSource2PointDx(), -buildingType.getGasNetworkSource2PointDy());
    }

    static WorldPoint getGasNetworkOneWayPoint(BuildingType buildingType, WorldPoint point) {
        return point;
    }

    static WorldPoint getGasNetworkBridgeInputPoint(BuildingType buildingType, WorldPoint point, Rotation rotation) {
        // Pivots on getRootOrigin(point), as the liquid bridge input does.
        WorldPoint origin = buildingType.getRootOrigin(point);
        return point.add(buildingType.getGasNetworkBridgeInputDx(), -buildingType.getGasNetworkBridgeInputDy()).rotateClockwise(origin, rotation);
    }
}
