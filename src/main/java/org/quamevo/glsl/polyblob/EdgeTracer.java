/*
 * Turns a grid of per-cell values from a WorldSnapshot into closed outline polygons whose vertices
 * carry x, y and a z flag. Subclasses supply getValueAt and shouldClipAt.
 * generatePolygonsWithEdgesFor first scans the render area for cells that hasEdge accepts and asks
 * getEdgeDefinitionsAt which edge pieces pass through each of them. It then walks from cell to
 * cell, joining an edge's exit location to a neighbour edge whose entry location matches, until
 * the walk returns to its starting edge. Along the way convertPointsToRelativePoints turns each
 * edge's points into world vertices, and the finished ring is thinned by stripRepeatPoints and
 * stripPointsSharingTheSameAngle. The EdgeDefinition constants are static tables built during
 * class initialization and shared by every trace.
 */
package org.quamevo.glsl.polyblob;

import static org.quamevo.adaptory.util.SafeStringFormatter.sf;
import static org.quamevo.adaptory.util.SafeStringFormatter.stringFormat;
import static org.quamevo.glsl.polyblob.EdgeTracer.PointLocation.SINGLE_DROP;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.paths.OrdinalDirection;
import org.quamevo.adaptory.util.ImmutableRequiringArrayList;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.Tuple;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Subclasses define the value field. NO_VALUE marks an empty cell, values above zero count as mass
 * in the neighbour tests, and the height formulas work on values around the 0 to 1 range: a value
 * of 1 gives a HEIGHT of 0, and a value of 0.5 gives 0.5.
 */
public abstract class EdgeTracer {
    /**
     * The value meaning empty. The render-area overload returns it for outside points and hasEdge
     * skips cells holding it. It also serves as a literal 0 coordinate in getDefaultOutA and
     * drop_n, which works because every SpecialValue code is negative.
     */
    public static final float NO_VALUE = 0;
    public static final float CLIP = -1;
    /**
     * Third component of each emitted vertex: Z_CLIP when the point's clipping test hit, Z_EDGE
     * otherwise. stripPointsSharingTheSameAngle treats a change between the two as a corner that
     * must be kept.
     */
    public static final float Z_CLIP = 0;
    public static final float Z_EDGE = 1;
    /**
     * Matches the x, y, z triples built by convertPointsToRelativePoints and checked by
     * assertArrayIs3.
     */
    public static final int EDGE_COMPONENTS = 3;
    /**
     * Upper bound on steps for a single polygon in generatePolygonsWithEdgesFor. Passing it throws
     * StackOverflowError instead of walking forever when the edges never lead back to the start.
     */
    private static final int MAXIMUM_EDGE_SEARCH = 4096;
    private static final boolean DEBUG_POLYGON_EDGE_STEPS = false;

    /**
     * Keeps computed heights 0.2 away from the cell border. HEIGHT-style results are capped at 1 -
     * 0.2 = 0.8 and INVERSE_HEIGHT-style results are raised to at least 0.2; clipped points and
     * the NO_MINIMUM codes bypass this.
     */
    public static final float MINIMUM_HEIGHT = 0.2f;
    public static final float MINIMUM_WIDTH = 0.2f;

    /**
     * Clamps the subclass field to the render area, so any point outside reads as NO_VALUE.
     * Neighbour tests near the border therefore treat the area's outside as empty.
     */
    public float getValueAt(final @NonNull WorldPoint p, final @NonNull WorldSnapshot world,
            final @NonNull WorldArea renderArea) {
        if (!renderArea.includes(p))
            return NO_VALUE;
        return getValueAt(p, world);
    }

    /**
     * Value at a point with no render-area check. Zero (NO_VALUE) means empty, and only values
     * above zero count as mass in the neighbour tests of this class.
     */
    public abstract float getValueAt(final @NonNull WorldPoint p, final @NonNull WorldSnapshot world);

    /**
     * Subclass hook deciding whether a point clips the outline. A clipped point pins edge
     * coordinates to a cell side or centre line and gets z = Z_CLIP in
     * convertPointsToRelativePoints.
     */
    public abstract boolean shouldClipAt(final @NonNull WorldPoint p, final @NonNull WorldSnapshot world);

    /**
     * Points outside the render area always clip, so outlines reaching the area's border snap to
     * the cell side instead of using a computed height.
     */
    public boolean shouldClipAt(final @NonNull WorldPoint p, final @NonNull WorldSnapshot world,
            final @NonNull WorldArea renderArea) {
        if (!renderArea.includes(p))
            return true;
        return shouldClipAt(p, world);
    }

    /**
     * Returns false only when four cells all hold values above zero: the source, the target, and
     * the two cells beside the source given by leftTangent and rightTangent of the step direction.
     * Any empty, negative, outside-the-area or outside-the-parent-world cell among them gives
     * true. getEdgeDefinitionsAt uses this to decide whether an edge may turn toward a side.
     */
    public boolean shouldHaveEdgeBetween(final @NonNull WorldPoint source, final @NonNull WorldPoint target,
            final @NonNull WorldSnapshot world, final @NonNull WorldArea renderArea) {
        final float sourceValue = getValueAt(source, world, renderArea);
        final float targetValue = getValueAt(target, world, renderArea);
        final int dx = target.x - source.x;
        final int dy = target.y - source.y;
        // getEdgeDefinitionsAt only passes the direct north, east, south or west neighbour, so the
        // offset here is always a single orthogonal step.
        final OrdinalDirection dir = OrdinalDirection.valueOf(dx, dy);
        // Cells beside the source that lie outside the parent world read as NO_VALUE, which forces
        // the result to true.
        float outOfBounds = NO_VALUE;
        final WorldPoint leftPoint = source.direction(dir.leftTangent());
        final float leftValue = world.isValidWithinParentWorld(leftPoint) ? getValueAt(leftPoint, world, renderArea)
                : outOfBounds;
        final WorldPoint rightPoint = source.direction(dir.rightTangent());
        final float rightValue = world.isValidWithinParentWorld(rightPoint) ? getValueAt(rightPoint, world, renderArea)
                : outOfBounds;
        if (sourceValue > 0 && targetValue > 0 && leftValue > 0 && rightValue > 0)
            return false;
        return true;
    }

    /**
     * Decides which cells join the trace. The cell must lie inside the render area and hold a
     * value other than NO_VALUE. It then qualifies if it sits on the area's border with a positive
     * value, or if any neighbour in OrdinalDirection.values() is outside the parent world, outside
     * the area, or empty. A cell whose neighbours all hold values returns false.
     */
    public boolean hasEdge(final @NonNull WorldPoint point, final WorldArea renderArea,
            final @NonNull WorldSnapshot world) {
        if (!renderArea.includes(point))
            return false;
        final float value = getValueAt(point, world, renderArea);
        if (value == NO_VALUE)
            return false;
        // A negative value on the border skips this shortcut but still qualifies below, because
        // its neighbours past the border fail renderArea.includes.
        if (isAtEdgeOfRenderArea(point, renderArea) && value > 0)
            return true;
        // if anything around it is a no-value, we have an edge. otherwise, we do not
        for (final OrdinalDirection direction : OrdinalDirection.values()) {
            final WorldPoint neighbour = point.direction(direction);
            if (!world.isValidWithinParentWorld(neighbour) || !renderArea.includes(neighbour))
                return true;
            // The two-argument getValueAt is enough here, because the neighbour was just checked
            // to lie inside the render area.
            final float neighbourValue = getValueAt(neighbour, world);
            if (neighbourValue == NO_VALUE)
                return true;
        }
        return false;
    }

    /**
     * Matches the first or last row or column of the area. For an area with x = 10 and width = 5,
     * the border columns are 10 and 14, since the last included column is x + width - 1.
     */
    private static boolean isAtEdgeOfRenderArea(final @NonNull WorldPoint point, final WorldArea renderArea) {
        if (renderArea.includes(point) &&
                ((point.x == renderArea.x) ||
                        (point.y == renderArea.y)
                        || point.x == renderArea.x + renderArea.width - 1
                        || point.y == renderArea.y + renderArea.height - 1))
            return true;
        return false;
    }

    /**
     * Places where an edge enters or leaves a cell: the first word names the side and the second
     * the end of that side. possibleConnectorsFrom pairs each exit with the location on the
     * neighbour that shares the same end of their common border, for example NORTH_WEST with the
     * north neighbour's SOUTH_WEST. SINGLE_DROP marks an edge that starts and ends in its own
     * cell.
     */
    public static enum PointLocation {
        NORTH_EAST, EAST_NORTH,
        EAST_SOUTH, SOUTH_EAST,
        SOUTH_WEST, WEST_SOUTH,
        WEST_NORTH, NORTH_WEST,
        SINGLE_DROP;
    }

    /**
     * One or more (x, y) pairs in cell-local units, plus the neighbour directions checked for
     * clipping. Each coordinate is either a literal such as 0, 0.5 or 1, or a negative
     * SpecialValue code that convertPointsToRelativePoints replaces. The definitions pair y = 0
     * with north-side clip checks and y = 1 with south-side ones.
     */
    public static class PointDefinition {
        public final float points[];
        /**
         * Directions from the traced cell that are tested with shouldClipAt. The first direction
         * that clips marks every pair in this definition as clipped; an empty list makes the
         * traced cell itself the one tested.
         */
        public final List<OrdinalDirection> clippedAtAny;

        public PointDefinition(final float points[], final List<OrdinalDirection> clippedAtAny) {
            super();
            this.points = points;
            this.clippedAtAny = clippedAtAny;
            // Rejects an odd-length array, because pairs are read as points[j * 2] and points[j *
            // 2 + 1].
            assertArrayIs2(points);
        }

        public PointDefinition(final float points[], final OrdinalDirection clippedAt) {
            // List.of throws NullPointerException for a null direction, so a definition built this
            // way always holds one real direction.
            this(points, List.of(clippedAt));
        }

        @Override
        public String toString() {
            return stringFormat("PointDefinition [points=%s, clippedAtAny=%s]", Arrays.toString(points),
                    clippedAtAny);
        }
    }

    /**
     * Builds a fresh list holding left first, then every element of list in order, then right. The
     * initial capacity of 2 + list.size() covers all of them.
     */
    private static List<PointDefinition> flatten(final @NonNull PointDefinition left,
            final List<PointDefinition> list, final @NonNull PointDefinition right) {
        final List<PointDefinition> result = new ArrayList<>(2 + list.size());
        result.add(left);
        result.addAll(list);
        result.add(right);
        return result;
    }

    /**
     * One piece of outline inside a cell: entered at left, passing through points in order, and
     * leaving at right. The instances are shared constants, and equals and hashCode use only the
     * name, so comparing or removing edges while tracing works by name.
     */
    public static class EdgeDefinition {
        private final String name;
        private final PointLocation left;
        private final List<PointDefinition> points;
        private final List<PointDefinition> pointsWithoutEdges;
        private final PointLocation right;

        public EdgeDefinition(final String name, final PointLocation left, final PointLocation right) {
            this(name, left, Collections.emptyList(), right);
        }

        /**
         * The fixed-arity forms put their points into List.of in the given order, and List.of
         * rejects null points.
         */
        public EdgeDefinition(final String name, final PointLocation left, final PointDefinition point1,
                final PointLocation right) {
            this(name, left, List.of(point1), right);
        }

        public EdgeDefinition(final String name, final PointLocation left, final PointDefinition point1,
                final PointDefinition point2, final PointLocation right) {
            this(name, left, List.of(point1, point2), right);
        }

        public EdgeDefinition(final String name, final PointLocation left, final PointDefinition point1,
                final PointDefinition point2, final PointDefinition point3, final PointLocation right) {
            this(name, left, List.of(point1, point2, point3), right);
        }

        public EdgeDefinition(final String name, final PointLocation left, final PointDefinition point1,
                final PointDefinition point2, final PointDefinition point3, final PointDefinition point4,
                final PointLocation right) {
            this(name, left, List.of(point1, point2, point3, point4), right);
        }

        public EdgeDefinition(final String name, final PointLocation left, final PointDefinition point1,
                final PointDefinition point2, final PointDefinition point3, final PointDefinition point4,
                final PointDefinition point5, final PointLocation right) {
            this(name, left, List.of(point1, point2, point3, point4, point5), right);
        }

        public EdgeDefinition(final String name, final PointLocation left, final PointDefinition point1,
                final PointDefinition point2, final PointDefinition point3, final PointDefinition point4,
                final PointDefinition point5, final PointDefinition point6, final PointLocation right) {
            this(name, left, List.of(point1, point2, point3, point4, point5, point6), right);
        }

        public EdgeDefinition(final String name, final PointLocation left, final PointDefinition point1,
                final PointDefinition point2, final PointDefinition point3, final PointDefinition point4,
                final PointDefinition point5, final PointDefinition point6, final PointDefinition point7,
                final PointLocation right) {
            this(name, left, List.of(point1, point2, point3, point4, point5, point6, point7), right);
        }

        /**
         * The varargs flatten at the end of the class gathers the list into a new
         * ImmutableRequiringArrayList for points. pointsWithoutEdges keeps the caller's list
         * object.
         */
        public EdgeDefinition(final String name, final PointLocation left,
                final List<PointDefinition> pointsBetweenEdges, final PointLocation right) {
            super();
            // name is set before the checks below so that this.toString() in their error messages
            // can show it.
            this.name = name;
            this.left = left;
            this.pointsWithoutEdges = pointsBetweenEdges;
            this.points = flatten(pointsBetweenEdges);
            this.right = right;
            // Equal ends are allowed only for SINGLE_DROP. Its right end makes
            // possibleConnectorsFrom look in the same cell, where the drop itself closes the loop.
            if (left.equals(right) && !left.equals(PointLocation.SINGLE_DROP))
                throw new IllegalArgumentException(
                        stringFormat("%s: left cannot equal right: %s != %s", this, left, right));
            // Every step of a trace adds the edge's vertices, so an edge without points is refused
            // when it is built.
            if (points.size() < 1)
                throw new IllegalArgumentException(
                        stringFormat("%s: an edge needs at least one point: %s", this, points));
        }

        @Override
        public String toString() {
            return stringFormat("EdgeDefinition[%s]", name);
        }

        /**
         * Renders a flat x, y array as "(x,y)" groups joined by ", ". A coordinate that is a
         * SpecialValue code prints as its name, so a RIGHT code paired with 0.5 becomes
         * "(RIGHT,0.5)".
         */
        private static String toString(final float[] points) {
            final List<String> result = new ArrayList<>();
            for (int i = 0; i < points.length / 2; i++) {
                String s = "";
                final float x = points[i * 2];
                final SpecialValue svx = SpecialValue.lookup(x);
                if (svx != null)
                    s += svx.name();
                else
                    s += stringFormat("%s", x);
                s += ",";
                final float y = points[i * 2 + 1];
                final SpecialValue svy = SpecialValue.lookup(y);
                if (svy != null)
                    s += svy.name();
                else
                    s += stringFormat("%s", y);
                result.add("(" + s + ")");
            }
            return String.join(", ", result);
        }

        @Override
        public int hashCode() {
            // hashCode and equals both use only the name, so two definitions with the same name
            // count as one in lists and maps.
            return Objects.hash(name);
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            final EdgeDefinition other = (EdgeDefinition) obj;
            return Objects.equals(name, other.name);
        }
    }

    /**
     * Records a cell only if hasEdge accepts it; the keys of massStates later decide which cells
     * get edge definitions. The two-argument getValueAt suffices because hasEdge has already
     * rejected points outside the render area.
     */
    private void possiblyPutMassState(final WorldPoint p, final WorldArea renderArea, final WorldSnapshot world,
            final RequiringHashMap<WorldPoint, MassState> massStates) {
        if (hasEdge(p, renderArea, world)) {
            final float value = getValueAt(p, world);
            final MassState state = MassState.valueFor(value);
            massStates.putUnique(p, state);
        }
    }

    /**
     * Runs in three phases: collect edge cells, compute the edge definitions of each, then trace
     * closed rings until no unconnected edge is left. Each ring becomes one PolygonWithZ. It
     * throws IllegalStateException when a step finds no neighbour edge to join or when a ring
     * thins to fewer than three vertices, and StackOverflowError after MAXIMUM_EDGE_SEARCH steps.
     */
    public List<PolygonWithZ> generatePolygonsWithEdgesFor(final @NonNull WorldSnapshot world,
            final WorldArea renderArea, final @NonNull LatencyCounter latency) {
        final List<PolygonWithZ> result = new ArrayList<>();
        // Sized for every cell of the area, which is the most it can hold since each cell is
        // visited once.
        final RequiringHashMap<WorldPoint, MassState> massStates = new RequiringHashMap<>(
                renderArea.width * renderArea.height);
        for (int dx = 0; dx < renderArea.width; dx++)
            for (int dy = 0; dy < renderArea.height; dy++) {
                final WorldPoint p = new WorldPoint(renderArea.x + dx, renderArea.y + dy);
                possiblyPutMassState(p, renderArea, world, massStates);
            }
        // The latency marks split the run into the mass-state scan, the edge lookup and the
        // tracing.
        latency.mark("massStates");
        final RequiringHashMap<WorldPoint, List<EdgeDefinition>> unconnectedEdges = new RequiringHashMap<>();
        for (final WorldPoint point : massStates.keySet()) {
            final List<EdgeDefinition> edgeDefinitions = getEdgeDefinitionsAt(point, world, renderArea);
            // A cell accepted by hasEdge must yield at least one edge, otherwise it could never be
            // joined into a ring.
            if (edgeDefinitions.isEmpty())
                throw new IllegalStateException(stringFormat("unexpectedly had zero edges at %s", point));
            unconnectedEdges.putUnique(point, edgeDefinitions);
        }
        latency.mark("unconnected");
        while (!unconnectedEdges.isEmpty()) {
            // we're going to draw a polygon starting here
            final WorldPoint sourcePoint = unconnectedEdges.keySet().iterator().next();
            WorldPoint currentPoint = sourcePoint;
            final EdgeDefinition startingEdge = unconnectedEdges.require(sourcePoint).get(0);
            EdgeDefinition currentEdge = startingEdge;
            // i counts steps for this ring only. While i is 0 the loop is entered even though
            // currentPoint and currentEdge still equal the start.
            int i = 0;
            final List<float[]> points = new ArrayList<>();
            // The walk ends when it is back at sourcePoint holding startingEdge, which happens
            // right after the start edge itself is matched and removed. Edge names are distinct
            // within one cell's list, so matching the cell and the name identifies the starting
            // edge.
            while ((i == 0) ||
                    !(currentPoint.equals(sourcePoint)) ||
                    !(currentEdge.equals(startingEdge))) {
                if (++i > MAXIMUM_EDGE_SEARCH)
                    throw new StackOverflowError(stringFormat("could not close a loop from %s: %s > %s", sourcePoint,
                            i, MAXIMUM_EDGE_SEARCH));
                boolean foundConnector = false;
                // currentEdge.right is the exit location. possibleConnectorsFrom maps it to the
                // neighbour cell and the entry locations to try there, in order.
                final Tuple<PointLocation, WorldPoint>[] possibles = possibleConnectorsFrom(currentEdge.right,
                        currentPoint);
                for (final Tuple<PointLocation, WorldPoint> possible : possibles) {
                    final WorldPoint targetPoint = possible.y;
                    // Only cells still holding unconnected edges are candidates, so each edge is
                    // joined at most once.
                    if (unconnectedEdges.containsKey(targetPoint)) {
                        // possible.x is the entry location required on the neighbour, matched
                        // against each candidate edge's left.
                        final PointLocation from = possible.x;
                        final List<EdgeDefinition> list = unconnectedEdges.require(targetPoint);
                        final @Nullable EdgeDefinition matchingEdge = getFirstMatch(from, list);
                        if (matchingEdge != null) {
                            // The vertices added for this step are those of the edge being left,
                            // placed relative to currentPoint. targetPoint only feeds the averaged
                            // values in the inset and height formulas.
                            points.add(convertPointsToRelativePoints(currentPoint, targetPoint, world, currentEdge,
                                    renderArea));
                            currentEdge = matchingEdge;
                            currentPoint = targetPoint;
                            // Removing the matched edge, and its cell once that cell's list is
                            // empty, is what lets the outer loop finish after every edge has been
                            // joined.
                            removeFromListAndPossiblyRemoveFromMap(matchingEdge, list, targetPoint, unconnectedEdges);
                            foundConnector = true;
                            break;
                        }
                    }
                }
                if (!foundConnector) {
                    // Prints the 7 by 7 neighbourhood to System.err before failing, so the
                    // surroundings of the stuck cell can be inspected.
                    errPrintNearbyState(world, currentPoint);
                    throw new IllegalStateException(
                            stringFormat("step %s, found no connecting edge from %s (%s) to connect from %s: "
                                    + "we considered %s. found polygons = %s", i, currentPoint, currentEdge,
                                    sourcePoint, Arrays.toString(possibles), result));
                }
            }
            // Joins the per-step arrays in walk order, drops consecutive duplicate vertices
            // (including a last vertex that matches the first), and removes vertices on straight
            // runs of equal z.
            final float[] allPoints = stripPointsSharingTheSameAngle(stripRepeatPoints(flatten(points)));
            assertArrayIs3(allPoints);
            // Nine floats are three x, y, z vertices, the fewest that enclose an area.
            if (allPoints.length < 9) {
                errPrintNearbyState(world, currentPoint);
                throw new IllegalStateException(stringFormat(
                        "we can't construct a polygon with %s points. we had %s steps from %s: %s", allPoints.length, i,
                        sourcePoint, Arrays.toString(allPoints)));
            }
            result.add(new PolygonWithZ(allPoints));
        }
        latency.mark("polygons");
        return result;
    }

    /**
     * Prints seven rows from dy = -3 to 3, each covering dx = -3 to 3. A cell shows the element id
     * if its element is solid, otherwise its value from getValueAt, or "oob" if it lies outside
     * the parent world. The centre cell is wrapped in brackets.
     */
    private void errPrintNearbyState(final WorldSnapshot world, final WorldPoint currentPoint) {
        for (int dy = -3; dy <= 3; dy++) {
            String s = "";
            for (int dx = -3; dx <= 3; dx++) {
                final WorldPoint p = currentPoint.add(dx, dy);
                if (p.equals(currentPoint))
                    s += "[";
                if (world.isValidWithinParentWorld(p)) {
                    if (world.getElementAt(p).isSolid())
                        s += world.getElementAt(p).getId();
                    else
                        s += getValueAt(p, world);
                } else
                    s += "oob";
                if (p.equals(currentPoint))
                    s += "]";
                s += " ";
            }
            System.err.println(s);
        }
    }

    /**
     * list.remove drops the first element equal to thing, which for EdgeDefinition means the first
     * with the same name. The key is removed once the list is empty, so containsKey and isEmpty
     * reflect only cells that still have edges left.
     */
    private static <K, T> void removeFromListAndPossiblyRemoveFromMap(final T thing, final List<T> list, final K key,
            final Map<K, List<T>> map) {
        list.remove(thing);
        if (list.isEmpty())
            map.remove(key);
    }

    /**
     * Handles only the four out_ locations and SINGLE_DROP; an edge whose right is any other
     * location makes the trace throw. Each exit leads to the neighbour across that side. The first
     * tuple names the neighbour's entry at the same end of the shared border, so leaving at
     * NORTH_WEST tries SOUTH_WEST (in_c) on the north neighbour first.
     */
    private Tuple<PointLocation, WorldPoint>[] possibleConnectorsFrom(final PointLocation comingFrom,
            final @NonNull WorldPoint currentPoint) {
        switch (comingFrom) {
            case NORTH_WEST:
                return new Tuple[] {
                        new Tuple<>(PointLocation.SOUTH_WEST, currentPoint.direction(OrdinalDirection.NORTH)),
                        new Tuple<>(PointLocation.SOUTH_EAST, currentPoint.direction(OrdinalDirection.NORTH)),
                };
            case EAST_NORTH:
                return new Tuple[] {
                        new Tuple<>(PointLocation.WEST_NORTH, currentPoint.direction(OrdinalDirection.EAST)),
                        new Tuple<>(PointLocation.WEST_SOUTH, currentPoint.direction(OrdinalDirection.EAST)),
                };
            case SOUTH_EAST:
                return new Tuple[] {
                        new Tuple<>(PointLocation.NORTH_EAST, currentPoint.direction(OrdinalDirection.SOUTH)),
                        new Tuple<>(PointLocation.NORTH_WEST, currentPoint.direction(OrdinalDirection.SOUTH)),
                };
            case WEST_SOUTH:
                return new Tuple[] {
                        new Tuple<>(PointLocation.EAST_SOUTH, currentPoint.direction(OrdinalDirection.WEST)),
                        new Tuple<>(PointLocation.EAST_NORTH, currentPoint.direction(OrdinalDirection.WEST)),
                };
            // A drop is looked up in its own cell, where its own definition (left SINGLE_DROP)
            // matches, so a drop closes after one step.
            case SINGLE_DROP:
                return new Tuple[] {
                        new Tuple<>(PointLocation.SINGLE_DROP, currentPoint),
                };
            default:
                throw new IllegalArgumentException(stringFormat("unexpected point location %s", comingFrom));
        }
    }

    /**
     * Concatenates the arrays in list order into one new array sized from their total length. An
     * empty list gives an empty array.
     */
    private float[] flatten(final List<float[]> points) {
        int size = 0;
        for (final float[] item : points)
            size += item.length;
        final float[] result = new float[size];
        int offset = 0;
        for (final float[] item : points) {
            System.arraycopy(item, 0, result, offset, item.length);
            offset += item.length;
        }
        return result;
    }

    /**
     * The same concatenation for a varargs array of arrays.
     */
    private static float[] flatten(final float[]... points) {
        int size = 0;
        for (final float[] item : points)
            size += item.length;
        final float[] result = new float[size];
        int offset = 0;
        for (final float[] item : points) {
            System.arraycopy(item, 0, result, offset, item.length);
            offset += item.length;
        }
        return result;
    }

    /**
     * For each PointDefinition of currentEdge, it decides clipping once. It then turns each (x, y)
     * pair into a world vertex by replacing SpecialValue codes, adding currentPoint's coordinates
     * and appending z. The self and target values come from the two-argument getValueAt, so they
     * are not clamped to the render area.
     */
    private float[] convertPointsToRelativePoints(final @NonNull WorldPoint currentPoint,
            final @NonNull WorldPoint targetPoint,
            final @NonNull WorldSnapshot world, final EdgeDefinition currentEdge, final @NonNull WorldArea renderArea) {
        final List<PointDefinition> points = currentEdge.points;
        // Declared outside the loop, so once any tested cell reads NO_VALUE the flag stays set for
        // the rest of this edge's definitions, not just the current one.
        boolean clipIsEmpty = false;
        final List<float[]> result = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            final PointDefinition point = points.get(i);
            boolean anyClipped = false;
            if (!point.clippedAtAny.isEmpty())
                for (final OrdinalDirection clippingDirection : point.clippedAtAny) {
                    final WorldPoint lookForClipAt = currentPoint.direction(clippingDirection);
                    clipIsEmpty |= getValueAt(lookForClipAt, world) == NO_VALUE;
                    anyClipped |= shouldClipAt(lookForClipAt, world, renderArea);
                    if (anyClipped)
                        break;
                }
            else {
                // With no listed directions, the traced cell itself is tested.
                anyClipped = shouldClipAt(currentPoint, world, renderArea);
                clipIsEmpty |= getValueAt(currentPoint, world) == NO_VALUE;
            }
            // Pairs are read two floats at a time. assertArrayIs2 in the PointDefinition
            // constructor ensures the length is even.
            for (int j = 0; j < point.points.length / 2; j++) {
                float x = point.points[j * 2];
                final @Nullable SpecialValue svx = SpecialValue.lookup(x);
                if (svx != null) {
                    final float selfValue = getValueAt(currentPoint, world);
                    final float targetValue = getValueAt(targetPoint, world);
                    switch (svx) {
                        // The inset from the west side grows as the average of self and target
                        // falls, since lerp(0, 0.4, t) is 0.4 * t. With self = 1 and target = 0.5
                        // the average is 0.75, t is 0.25 and x is 0.1. A clipped point sits on x =
                        // 0.
                        case LEFT: {
                            if (anyClipped)
                                x = 0f;
                            else
                                x = MathUtils.lerp(0, 0.4f, 1 - (selfValue + targetValue) / 2);
                            break;
                        }
                        // Mirror of LEFT from the east side: the same inputs give x = 1 - 0.1 =
                        // 0.9, and a clipped point sits on x = 1.
                        case RIGHT: {
                            if (anyClipped)
                                x = 1f;
                            else
                                x = 1f - MathUtils.lerp(0, 0.4f, 1 - (selfValue + targetValue) / 2);
                            break;
                        }
                        // With the full 0 to 1 range this reduces to the average itself, so an
                        // average of 0.75 gives x = 0.75. A clipped point gives 1.
                        case INVERSE_FULL_LEFT: {
                            if (anyClipped)
                                x = 1f;
                            else
                                x = 1f - MathUtils.lerp(0, 1, 1 - (selfValue + targetValue) / 2);
                            break;
                        }
                        // Equals 1 minus the average, so an average of 0.75 gives x = 0.25. A
                        // clipped point gives 0.
                        case INVERSE_FULL_RIGHT: {
                            if (anyClipped)
                                x = 0f;
                            else
                                x = MathUtils.lerp(0, 1, 1 - (selfValue + targetValue) / 2);
                            break;
                        }
                        // These four codes ignore the cell values and only choose between a side
                        // and the centre line according to the clip result.
                        case ZERO_UNLESS_CLIP: {
                            x = anyClipped ? 1 : 0;
                            break;
                        }
                        case ONE_UNLESS_CLIP: {
                            x = anyClipped ? 0 : 1;
                            break;
                        }
                        case HALF_OR_CLIP_ZERO: {
                            x = anyClipped ? 0 : 0.5f;
                            break;
                        }
                        case HALF_OR_CLIP_ONE: {
                            x = anyClipped ? 1 : 0.5f;
                            break;
                        }
                        default: {
                            throw new IllegalArgumentException(stringFormat(
                                    "don't know how to convert %s at %s into a value at %s", svx, i * 2, currentPoint));
                        }
                    }
                }
                // y codes are resolved separately from x codes. LEFT, RIGHT and the INVERSE_FULL
                // codes are not accepted here and throw.
                float y = point.points[j * 2 + 1];
                final @Nullable SpecialValue svy = SpecialValue.lookup(y);
                if (svy != null) {
                    final float selfValue = getValueAt(currentPoint, world);
                    final float targetValue = getValueAt(targetPoint, world);
                    switch (svy) {
                        case ZERO_UNLESS_CLIP: {
                            if (anyClipped)
                                y = 1;
                            else
                                y = 0;
                            break;
                        }
                        case ONE_UNLESS_CLIP: {
                            if (anyClipped)
                                y = 0;
                            else
                                y = 1;
                            break;
                        }
                        // 1 minus the average, capped at 0.8 by MINIMUM_HEIGHT. An average of 0.75
                        // gives 0.25, while an average of 0.1 would give 0.9 and is cut to 0.8. A
                        // clipped point gives 0.
                        case HEIGHT: {
                            if (anyClipped)
                                y = 0;
                            else
                                y = Math.min(1 - MINIMUM_HEIGHT, 1 - (selfValue + targetValue) / 2);
                            break;
                        }
                        // The average itself, raised to at least 0.2: an average of 0.75 gives
                        // 0.75, and 0.1 gives 0.2. A clipped point gives 1.
                        case INVERSE_HEIGHT: {
                            if (anyClipped)
                                y = 1;
                            else
                                y = Math.max(MINIMUM_HEIGHT, (selfValue + targetValue) / 2);
                            break;
                        }
                        // Like HEIGHT but from the traced cell alone, ignoring targetPoint, so
                        // self = 0.3 gives 0.7.
                        case HEIGHT_SELF: {
                            if (anyClipped)
                                y = 0;
                            else
                                y = Math.min(1 - MINIMUM_HEIGHT, 1 - selfValue);
                            break;
                        }
                        case INVERSE_HEIGHT_SELF: {
                            if (anyClipped)
                                y = 1;
                            else
                                y = Math.max(MINIMUM_HEIGHT, selfValue);
                            break;
                        }
                        // Without the 0.2 margin the point may reach the border: self = 1 gives y
                        // = 0 here, and y = 1 in the inverse case below.
                        case HEIGHT_SELF_NO_MINIMUM: {
                            if (anyClipped)
                                y = 0;
                            else
                                y = Math.min(1, 1 - selfValue);
                            break;
                        }
                        case INVERSE_HEIGHT_SELF_NO_MINIMUM: {
                            if (anyClipped)
                                y = 1;
                            else
                                y = Math.max(0, selfValue);
                            break;
                        }
                        // An empty cell among the clip-tested neighbours puts the point on the
                        // south side (y = 1) instead of using the height. Clipping still takes
                        // precedence over emptiness.
                        case HEIGHT_SELF_OR_ONE_IF_CLIP_EMPTY: {
                            if (anyClipped)
                                y = 0;
                            else if (clipIsEmpty)
                                y = 1;
                            else
                                y = Math.min(1 - MINIMUM_HEIGHT, 1 - selfValue);
                            break;
                        }
                        // The inverse puts the point on the north side (y = 0) when an empty
                        // neighbour was seen.
                        case INVERSE_HEIGHT_SELF_OR_ZERO_IF_CLIP_EMPTY: {
                            if (anyClipped)
                                y = 1;
                            else if (clipIsEmpty)
                                y = 0;
                            else
                                y = Math.max(MINIMUM_HEIGHT, selfValue);
                            break;
                        }
                        // A shallower inset from the north side: lerp(0, 0.45, t) with t = 1 -
                        // average. An average of 0.5 gives 0.225, and an average of 0 gives 0.45.
                        case HEIGHT_FROM_TOP: {
                            if (anyClipped)
                                y = 0;
                            else
                                y = Math.min(1 - MINIMUM_HEIGHT, MathUtils.lerp(0, 0.45f, 1 - (selfValue + targetValue)
                                        / 2));
                            break;
                        }
                        // Mirror from the south side: an average of 0.5 gives 1 - 0.225 = 0.775.
                        case HEIGHT_FROM_BOTTOM: {
                            if (anyClipped)
                                y = 1;
                            else
                                y = Math.max(MINIMUM_HEIGHT,
                                        1 - MathUtils.lerp(0, 0.45f, 1 - (selfValue + targetValue) / 2));
                            break;
                        }
                        default: {
                            throw new IllegalArgumentException(stringFormat(
                                    "don't know how to convert %s at %s into a value at %s", svy, i * 2 + 1,
                                    currentPoint));
                        }
                    }
                }
                // Every vertex of this definition records the same clip decision in z.
                final float z = anyClipped ? Z_CLIP : Z_EDGE;
                // Cell-local offsets become world coordinates by adding the traced cell's x and y,
                // so a local (0.5, 1) in cell (4, 7) becomes (4.5, 8).
                final float[] newPair =
                        new float[] {
                                x + currentPoint.x, y + currentPoint.y, z
                        };
                result.add(newPair);
            }
        }
        // The pairs of all definitions are joined in definition order into one x, y, z array for
        // this step.
        final float[] resultArray = flatten(result);
        assertArrayIs3(resultArray);
        return resultArray;
    }

    private static void assertArrayIs2(final float[] f) {
        if (f.length % 2 != 0)
            throw new IllegalStateException(
                    stringFormat("polygon array should be a multiple of %s but was %s: %s", 2, f.length,
                            Arrays.toString(f)));
    }

    /**
     * Vertex arrays must consist of whole x, y, z triples, because every reader indexes them as i
     * * 3 + 0, 1 or 2.
     */
    private static void assertArrayIs3(final float[] f) {
        if (f.length % 3 != 0)
            throw new IllegalStateException(
                    stringFormat("polygon array should be a multiple of %s but was %s: %s", 3, f.length,
                            Arrays.toString(f)));
    }

    /**
     * Example with all z equal to 1: the points (0,0), (1,0), (2,0), (2,1) give segment angles 0,
     * 0 and π/2. Point 1 is dropped because its outgoing segment repeats the angle of point 0's,
     * so the result is (0,0), (2,0), (2,1). The first and last points are always kept, and angles
     * are compared exactly, with no tolerance.
     */
    public static float[] stripPointsSharingTheSameAngle(final float[] points) {
        assertArrayIs3(points);
        // Two points or fewer have no middle point that could be dropped.
        if (points.length <= 6) // must be a line with >2 points
            return points;
        final int numberOfInputPoints = points.length / 3;
        // a point is dropped when the segment leading to it keeps the angle of the last kept segment;
        // a change of z always counts as a new angle
        final float[] angles = new float[numberOfInputPoints - 1];
        // Float.MAX_VALUE lies far outside the ±π range of an angle, so it marks a z change
        // without colliding with a real direction.
        final float differentZ = Float.MAX_VALUE;
        for (int i = 0; i < numberOfInputPoints - 1; i++) {
            final float x0 = points[i * 3];
            final float y0 = points[i * 3 + 1];
            final float z0 = points[i * 3 + 2];
            final float x1 = points[(i + 1) * 3];
            final float y1 = points[(i + 1) * 3 + 1];
            final float z1 = points[(i + 1) * 3 + 2];
            if (z0 != z1)
                angles[i] = differentZ;
            else
                angles[i] = MathUtils.atan2(y1 - y0, x1 - x0);
        }
        final int pointsToKeep[] = new int[numberOfInputPoints];
        int keptCount = 1;
        pointsToKeep[0] = 0;
        int last = 0;
        // angles[i] describes the segment from point i to point i + 1, so keeping index i keeps
        // the point where a new direction starts. The loop stops before the last point, which is
        // appended after the copy.
        for (int i = 1; i < angles.length; i++)
            if ((angles[i] == differentZ) || (angles[last] != angles[i])) {
                pointsToKeep[keptCount] = i;
                keptCount++;
                last = i;
            }
        if (keptCount == numberOfInputPoints)
            return points;
        // The extra slot holds the input's last point, copied below.
        final float[] result = new float[(1 + keptCount) * 3];
        for (int i = 0; i < keptCount; i++) {
            final int j = pointsToKeep[i];
            result[i * 3] = points[j * 3];
            result[i * 3 + 1] = points[j * 3 + 1];
            result[i * 3 + 2] = points[j * 3 + 2];
        }
        result[keptCount * 3] = points[points.length - 3];
        result[keptCount * 3 + 1] = points[points.length - 2];
        result[keptCount * 3 + 2] = points[points.length - 1];
        return result;
    }

    /**
     * Compares each point with the one before it, treating the last point as the one before the
     * first. A ring that ends where it began therefore loses its first copy: A, B, A becomes B, A,
     * and A, A, B becomes A, B. A single point, or any array whose points are all equal, becomes
     * empty.
     */
    public static float[] stripRepeatPoints(final float[] points) {
        if (points.length == 0)
            return points;
        assertArrayIs3(points);
        int repeatingPoints = 0;
        float lastX = points[points.length - 3];
        float lastY = points[points.length - 2];
        float lastZ = points[points.length - 1];
        for (int i = 0; i < points.length / 3; i++) {
            final float x = points[i * 3];
            final float y = points[i * 3 + 1];
            final float z = points[i * 3 + 2];
            if (lastX == x && lastY == y && lastZ == z)
                repeatingPoints++;
            lastX = x;
            lastY = y;
            lastZ = z;
        }
        if (repeatingPoints == 0)
            return points;
        // The first pass only counts, so the output can be sized exactly before the second pass
        // copies the survivors using the same comparison.
        final float[] newPoints = new float[points.length - repeatingPoints * 3];
        assertArrayIs3(newPoints);
        float lastX1 = points[points.length - 3];
        float lastY1 = points[points.length - 2];
        float lastZ1 = points[points.length - 1];
        int j = 0;
        for (int i = 0; i < points.length / 3; i++) {
            final float x = points[i * 3];
            final float y = points[i * 3 + 1];
            final float z = points[i * 3 + 2];
            if (lastX1 != x || lastY1 != y || lastZ1 != z) {
                newPoints[j * 3] = x;
                newPoints[j * 3 + 1] = y;
                newPoints[j * 3 + 2] = z;
                j++;
            }
            lastX1 = x;
            lastY1 = y;
            lastZ1 = z;
        }
        return newPoints;
    }

    /**
     * Returns the first definition in list order whose entry is search, or null.
     * getEdgeDefinitionsAt adds at most one edge per entry side, so at most one can match.
     */
    private static @Nullable EdgeDefinition getFirstMatch(final PointLocation search, final List<EdgeDefinition> defs) {
        for (final EdgeDefinition def : defs)
            if (def.left.equals(search))
                return def;
        return null;
    }

    /**
     * Removes and returns the last element; for an empty list it asks for index -1.
     */
    private static <T> T pop(final List<T> list) {
        final int lastIndex = list.size() - 1;
        return list.remove(lastIndex);
    }

    /**
     * Builds the edge list for one cell from its eight neighbours. Each side with a qualifying
     * entry contributes one edge, and a cell with none gets a single drop shape chosen by which
     * sides clip.
     */
    public List<EdgeDefinition> getEdgeDefinitionsAt(final @NonNull WorldPoint point, final @NonNull WorldSnapshot world,
            final @NonNull WorldArea renderArea) {
        final List<EdgeDefinition> result = new ArrayList<>();
        // Neighbours are read through the render-area clamp, so cells past the area border count
        // as empty here.
        final boolean n = getValueAt(point.north(), world, renderArea) > 0;
        final boolean s = getValueAt(point.south(), world, renderArea) > 0;
        final boolean e = getValueAt(point.east(), world, renderArea) > 0;
        final boolean w = getValueAt(point.west(), world, renderArea) > 0;
        final boolean ne = getValueAt(point.northEast(), world, renderArea) > 0;
        final boolean nw = getValueAt(point.northWest(), world, renderArea) > 0;
        final boolean se = getValueAt(point.southEast(), world, renderArea) > 0;
        final boolean sw = getValueAt(point.southWest(), world, renderArea) > 0;
        // A cell with all eight neighbours positive has no outline to draw, so the surroundings
        // are printed before the exception.
        if (n && s && e && w && ne && nw && se && sw)
            errPrintNearbyState(world, point);
        if (n && s && e && w && ne && nw && se && sw)
            throw new IllegalArgumentException(
                    stringFormat("tried to get an edge in the middle of a solid at %s", point));
        // A, B, C and D are north, east, south and west, following the order of these
        // shouldHaveEdgeBetween calls.
        final boolean canHaveEdgeOnA = shouldHaveEdgeBetween(point, point.north(), world, renderArea);
        final boolean canHaveEdgeOnB = shouldHaveEdgeBetween(point, point.east(), world, renderArea);
        final boolean canHaveEdgeOnC = shouldHaveEdgeBetween(point, point.south(), world, renderArea);
        final boolean canHaveEdgeOnD = shouldHaveEdgeBetween(point, point.west(), world, renderArea);
        // An edge enters through a side when that side's neighbour is positive, and either the
        // next side in the order A, B, C, D, A or the corner between them is not, and an edge is
        // allowed toward that next side. For A, the next side is B (east) and the corner is ne.
        final boolean anyFromA = n && (!ne || !e) && canHaveEdgeOnB;
        final boolean anyFromB = e && (!se || !s) && canHaveEdgeOnC;
        final boolean anyFromC = s && (!sw || !w) && canHaveEdgeOnD;
        final boolean anyFromD = w && (!nw || !n) && canHaveEdgeOnA;
        // Exit for an edge from A: B when e is positive and ne is not, otherwise the first of C or
        // D whose neighbour is positive, otherwise A itself, which anyFromA guarantees since it
        // requires n. For example, with n and s positive and e, ne and w empty, the result is a2c.
        // B, C and D follow the same pattern rotated.
        final boolean a2b = anyFromA && !ne && e;
        final boolean a2c = anyFromA && !a2b && s;
        final boolean a2d = anyFromA && !a2b && !a2c && w;
        final boolean a2a = anyFromA && !a2b && !a2c && !a2d && n;
        final boolean b2c = anyFromB && !se && s;
        final boolean b2d = anyFromB && !b2c && w;
        final boolean b2a = anyFromB && !b2c && !b2d && n;
        final boolean b2b = anyFromB && !b2c && !b2d && !b2a && e;
        final boolean c2d = anyFromC && !sw && w;
        final boolean c2a = anyFromC && !c2d && n;
        final boolean c2b = anyFromC && !c2d && !c2a && e;
        final boolean c2c = anyFromC && !c2d && !c2a && !c2b && s;
        final boolean d2a = anyFromD && !nw && n;
        final boolean d2b = anyFromD && !d2a && e;
        final boolean d2c = anyFromD && !d2a && !d2b && s;
        final boolean d2d = anyFromD && !d2a && !d2b && !d2c && w;
        // The else-if chains add at most one edge per entry side, so the list holds up to four
        // edges with distinct left locations.
        if (a2b)
            result.add(getedge_a2b());
        else if (a2c)
            result.add(getedge_a2c());
        else if (a2d)
            result.add(getedge_a2d());
        else if (a2a)
            result.add(getedge_a2a());

        if (b2c)
            result.add(getedge_b2c());
        else if (b2d)
            result.add(getedge_b2d());
        else if (b2a)
            result.add(getedge_b2a());
        else if (b2b)
            result.add(getedge_b2b());

        if (c2d)
            result.add(getedge_c2d());
        else if (c2a)
            result.add(getedge_c2a());
        else if (c2b)
            result.add(getedge_c2b());
        else if (c2c)
            result.add(getedge_c2c());

        if (d2a)
            result.add(getedge_d2a());
        else if (d2b)
            result.add(getedge_d2b());
        else if (d2c)
            result.add(getedge_d2c());
        else if (d2d)
            result.add(getedge_d2d());
        // With no side edge, the cell becomes an isolated drop shape chosen by which of the four
        // side neighbours clip. The sixteen branches below cover each combination of the four
        // flags.
        if (result.isEmpty()) {
            final boolean clipN = shouldClipAt(point.north(), world, renderArea);
            final boolean clipS = shouldClipAt(point.south(), world, renderArea);
            final boolean clipW = shouldClipAt(point.west(), world, renderArea);
            final boolean clipE = shouldClipAt(point.east(), world, renderArea);
            if (!clipN && !clipS && !clipW && !clipE)
                result.add(getdrop_none());
            else if (clipN && !clipS && !clipW && !clipE)
                result.add(getdrop_n());
            else if (!clipN && clipS && !clipW && !clipE)
                result.add(getdrop_s());
            else if (!clipN && !clipS && clipW && !clipE)
                result.add(getdrop_w());
            else if (!clipN && !clipS && !clipW && clipE)
                result.add(getdrop_e());
            else if (clipN && clipS && !clipW && !clipE)
                result.add(getdrop_ns());
            else if (!clipN && !clipS && clipW && clipE)
                result.add(getdrop_we());
            else if (clipN && !clipS && clipW && !clipE)
                result.add(getdrop_nw());
            else if (clipN && !clipS && !clipW && clipE)
                result.add(getdrop_ne());
            else if (!clipN && clipS && clipW && !clipE)
                result.add(getdrop_sw());
            else if (!clipN && clipS && !clipW && clipE)
                result.add(getdrop_se());
            else if (clipN && !clipS && clipW && clipE)
                result.add(getdrop_nwe());
            else if (!clipN && clipS && clipW && clipE)
                result.add(getdrop_swe());
            else if (clipN && clipS && clipW && !clipE)
                result.add(getdrop_nsw());
            else if (clipN && clipS && !clipW && clipE)
                result.add(getdrop_nse());
            else if (clipN && clipS && clipW && clipE)
                result.add(getdrop_nswe());
            else
                throw new IllegalStateException(
                        sf("no drop state defined for n=%s s=%s w=%s e=%s", clipN, clipS, clipW, clipE));
        }
        return result;
    }

    /**
     * Entry locations per side. Each side's in_ and out_ use opposite ends, for example side a
     * enters at NORTH_EAST and leaves at NORTH_WEST.
     */
    private static final PointLocation in_a = PointLocation.NORTH_EAST;
    private static final PointLocation in_b = PointLocation.EAST_SOUTH;
    private static final PointLocation in_c = PointLocation.SOUTH_WEST;
    private static final PointLocation in_d = PointLocation.WEST_NORTH;

    /**
     * out_a (NORTH_WEST) leads to the north neighbour's SOUTH_WEST, which is in_c. An edge leaving
     * through a side therefore continues on the neighbour as an edge entering through the facing
     * side.
     */
    private static final PointLocation out_a = PointLocation.NORTH_WEST;
    private static final PointLocation out_b = PointLocation.EAST_NORTH;
    private static final PointLocation out_c = PointLocation.SOUTH_EAST;
    private static final PointLocation out_d = PointLocation.WEST_SOUTH;

    /**
     * Final vertex of every edge leaving through side a: x is inset from the west by LEFT and y
     * lies on the north side. It is clipped if the north, north-west or west cell clips, and each
     * call builds a new instance.
     */
    public static PointDefinition getDefaultOutA() {
        return new PointDefinition(new float[] { SpecialValue.LEFT.value,
                NO_VALUE
        }, List.of(OrdinalDirection.NORTH, OrdinalDirection.NORTH_WEST, OrdinalDirection.WEST));
    }

    /**
     * Exit vertex for side b: (1, HEIGHT) on the east side, tested against the east, north-east
     * and north cells.
     */
    public static PointDefinition getDefaultOutB() {
        return new PointDefinition(new float[] { 1,
                SpecialValue.HEIGHT.value }, List.of(OrdinalDirection.EAST, OrdinalDirection.NORTH_EAST,
                        OrdinalDirection.NORTH));
    }

    /**
     * Exit vertex for side c: (RIGHT, 1), near the east end of the south side.
     */
    public static PointDefinition getDefaultOutC() {
        return new PointDefinition(new float[] { SpecialValue.RIGHT.value,
                1
        }, List.of(OrdinalDirection.SOUTH, OrdinalDirection.SOUTH_EAST, OrdinalDirection.EAST));
    }

    /**
     * Exit vertex for side d: the fixed corner (0, 1), whose z alone depends on clipping toward
     * the west, south-west or south.
     */
    public static PointDefinition getDefaultOutD() {
        return new PointDefinition(new float[]
                { 0, 1 }, List.of(OrdinalDirection.WEST, OrdinalDirection.SOUTH_WEST, OrdinalDirection.SOUTH));
    }

    /**
     * Enters at the east end of the north side and leaves on the east side, with only the default
     * exit vertex in between.
     */
    private static final EdgeDefinition edge_a2b = new EdgeDefinition(
            "a2b",
            in_a,
            getDefaultOutB(),
            out_b
    );

    public static EdgeDefinition getedge_a2b() {
        return edge_a2b;
    }

    /**
     * Crosses from north to south: one vertex at the east inset and half height, clipped only by
     * the east cell, then the default south exit.
     */
    private static final EdgeDefinition edge_a2c = new EdgeDefinition(
            "a2c",
            in_a,
            new PointDefinition(new float[] { SpecialValue.RIGHT.value, 0.5f }, OrdinalDirection.EAST),
            getDefaultOutC(),
            out_c

    );

    public static EdgeDefinition getedge_a2c() {
        return edge_a2c;
    }

    /**
     * Turns from north to west through a vertex near the east side whose y is INVERSE_HEIGHT,
     * tested against the south cell.
     */
    private static final EdgeDefinition edge_a2d = new EdgeDefinition(
            "a2d",
            in_a,
            new PointDefinition(
                    new float[] { SpecialValue.RIGHT.value, SpecialValue.INVERSE_HEIGHT.value },
                    OrdinalDirection.SOUTH),
            getDefaultOutD(),
            out_d

    );

    public static EdgeDefinition getedge_a2d() {
        return edge_a2d;
    }

    /**
     * Enters and leaves through the north side, dipping south on the way. The east and west
     * vertices sit on y = 0 and drop to y = 1 when their side or the south cell clips, while the
     * middle vertex at x = 0.5 lies INVERSE_HEIGHT down.
     */
    private static final EdgeDefinition edge_a2a = new EdgeDefinition(
            "a2a",
            in_a,
            new PointDefinition(
                    new float[] { SpecialValue.RIGHT.value, SpecialValue.ZERO_UNLESS_CLIP.value },
                    List.of(OrdinalDirection.EAST, OrdinalDirection.SOUTH)),
            new PointDefinition(new float[] { 0.5f, SpecialValue.INVERSE_HEIGHT.value },
                    OrdinalDirection.SOUTH),
            new PointDefinition(
                    new float[] { SpecialValue.LEFT.value, SpecialValue.ZERO_UNLESS_CLIP.value },
                    List.of(OrdinalDirection.WEST, OrdinalDirection.SOUTH)),
            getDefaultOutA(),
            out_a

    );

    public static EdgeDefinition getedge_a2a() {
        return edge_a2a;
    }

    // b2?

    private static final EdgeDefinition edge_b2c = new EdgeDefinition(
            "b2c",
            in_b,
            getDefaultOutC(),
            out_c
    );

    public static EdgeDefinition getedge_b2c() {
        return edge_b2c;
    }

    /**
     * From the east side to the west side through the middle of the south side, (0.5, 1).
     */
    private static final EdgeDefinition edge_b2d = new EdgeDefinition(
            "b2d",
            in_b,
            new PointDefinition(new float[] { 0.5f, 1.0f }, OrdinalDirection.SOUTH),
            getDefaultOutD(),
            out_d

    );

    public static EdgeDefinition getedge_b2d() {
        return edge_b2d;
    }

    /**
     * From east to north through a vertex near the west side at INVERSE_HEIGHT, tested against the
     * west cell.
     */
    private static final EdgeDefinition edge_b2a = new EdgeDefinition(
            "b2a",
            in_b,
            new PointDefinition(
                    new float[] { SpecialValue.LEFT.value, SpecialValue.INVERSE_HEIGHT.value },
                    OrdinalDirection.WEST),
            getDefaultOutA(),
            out_a

    );

    public static EdgeDefinition getedge_b2a() {
        return edge_b2a;
    }

    /**
     * Enters and leaves through the east side, going round the south and west of the cell. Both
     * HALF_OR_CLIP_ZERO vertices move from x = 0.5 to the west side when the west cell clips, and
     * the second one also rises from y = 1 to y = 0.
     */
    private static final EdgeDefinition edge_b2b = new EdgeDefinition(
            "b2b",
            in_b,
            new PointDefinition(new float[] { 0.5f, 1 }, OrdinalDirection.SOUTH),
            new PointDefinition(
                    new float[] { SpecialValue.HALF_OR_CLIP_ZERO.value, 1 },
                    OrdinalDirection.WEST),
            new PointDefinition( // clip
                    new float[] { SpecialValue.HALF_OR_CLIP_ZERO.value, SpecialValue.ONE_UNLESS_CLIP.value },
                    OrdinalDirection.WEST),
            new PointDefinition(new float[] { 1, SpecialValue.HEIGHT.value },
                    OrdinalDirection.NORTH),
            getDefaultOutB(),
            out_b

    );

    public static EdgeDefinition getedge_b2b() {
        return edge_b2b;
    }

    // c2?

    private static final EdgeDefinition edge_c2d = new EdgeDefinition(
            "c2d",
            in_c,
            getDefaultOutD(),
            out_d
    );

    public static EdgeDefinition getedge_c2d() {
        return edge_c2d;
    }

    /**
     * From south to north along the west inset at half height.
     */
    private static final EdgeDefinition edge_c2a = new EdgeDefinition(
            "c2a",
            in_c,
            new PointDefinition(new float[] { SpecialValue.LEFT.value, 0.5f }, OrdinalDirection.WEST),
            getDefaultOutA(),
            out_a

    );

    public static EdgeDefinition getedge_c2a() {
        return edge_c2a;
    }

    /**
     * From south to east through the west inset, which falls to y = 1 if a tested cell reads
     * empty, then through the centre at HEIGHT_SELF. Both heights use only the traced cell's
     * value.
     */
    private static final EdgeDefinition edge_c2b = new EdgeDefinition(
            "c2b",
            in_c,
            new PointDefinition(
                    new float[] { SpecialValue.LEFT.value, SpecialValue.HEIGHT_SELF_OR_ONE_IF_CLIP_EMPTY.value },
                    OrdinalDirection.WEST),
            new PointDefinition(new float[] { 0.5f, SpecialValue.HEIGHT_SELF.value }, OrdinalDirection.NORTH),
            getDefaultOutB(),
            out_b
    );

    public static EdgeDefinition getedge_c2b() {
        return edge_c2b;
    }

    /**
     * Enters and leaves through the south side, reaching up to HEIGHT at the centre. The side
     * vertices sit on y = 1 and move to y = 0 only when clipped.
     */
    private static final EdgeDefinition edge_c2c = new EdgeDefinition(
            "c2c",
            in_c,
            new PointDefinition(new float[] { SpecialValue.LEFT.value, SpecialValue.ONE_UNLESS_CLIP.value },
                    List.of(OrdinalDirection.WEST, OrdinalDirection.NORTH)),
            new PointDefinition(new float[] { 0.5f, SpecialValue.HEIGHT.value },
                    OrdinalDirection.NORTH),
            new PointDefinition(new float[] { SpecialValue.RIGHT.value, SpecialValue.ONE_UNLESS_CLIP.value },
                    List.of(OrdinalDirection.EAST, OrdinalDirection.NORTH)),
            getDefaultOutC(),
            out_c

    );

    public static EdgeDefinition getedge_c2c() {
        return edge_c2c;
    }

    // d2?

    private static final EdgeDefinition edge_d2a = new EdgeDefinition(
            "d2a",
            in_d,
            getDefaultOutA(),
            out_a
    );

    public static EdgeDefinition getedge_d2a() {
        return edge_d2a;
    }

    /**
     * From west to east across the centre at HEIGHT.
     */
    private static final EdgeDefinition edge_d2b = new EdgeDefinition(
            "d2b",
            in_d,
            new PointDefinition(new float[] { 0.5f, SpecialValue.HEIGHT.value }, OrdinalDirection.NORTH),
            getDefaultOutB(),
            out_b

    );

    public static EdgeDefinition getedge_d2b() {
        return edge_d2b;
    }

    /**
     * From west to south through the centre at HEIGHT_SELF, then through the east inset, which
     * falls to y = 1 when a tested cell reads empty.
     */
    private static final EdgeDefinition edge_d2c = new EdgeDefinition(
            "d2c",
            in_d,
            new PointDefinition(new float[] { 0.5f, SpecialValue.HEIGHT_SELF.value }, OrdinalDirection.NORTH),
            new PointDefinition(
                    new float[] { SpecialValue.RIGHT.value, SpecialValue.HEIGHT_SELF_OR_ONE_IF_CLIP_EMPTY.value },
                    OrdinalDirection.EAST),
            getDefaultOutC(),
            out_c
    );

    public static EdgeDefinition getedge_d2c() {
        return edge_d2c;
    }

    /**
     * Enters and leaves through the west side, going round the north, east and south. Both
     * HALF_OR_CLIP_ONE vertices shift from x = 0.5 to x = 1 when the east cell clips, and the
     * first one also moves to y = 0.
     */
    private static final EdgeDefinition edge_d2d = new EdgeDefinition(
            "d2d",
            in_d,
            new PointDefinition(new float[] { 0, SpecialValue.HEIGHT.value }, OrdinalDirection.NORTH),
            new PointDefinition( // clip
                    new float[] { SpecialValue.HALF_OR_CLIP_ONE.value, SpecialValue.ONE_UNLESS_CLIP.value },
                    OrdinalDirection.EAST),
            new PointDefinition(
                    new float[] { SpecialValue.HALF_OR_CLIP_ONE.value, 1 },
                    OrdinalDirection.EAST),
            new PointDefinition(new float[] { 0.5f, 1 }, OrdinalDirection.SOUTH),
            getDefaultOutD(),
            out_d

    );

    public static EdgeDefinition getedge_d2d() {
        return edge_d2d;
    }

    /**
     * Drop used when no side clips, placed by LEFT, RIGHT and the FROM_TOP and FROM_BOTTOM
     * heights. Its target is its own cell, so the averages reduce to the cell's value: 0.5 gives x
     * = 0.2 and 0.8, and y = 0.225 and 0.775. Neighbouring definitions with the same codes give
     * the same vertex unless one clips, and stripRepeatPoints then merges them.
     */
    private static final EdgeDefinition drop_none = new EdgeDefinition(
            "drop_none",
            SINGLE_DROP,
            RequiringArrayList.fromArray(
                    new PointDefinition(
                            new float[] { SpecialValue.LEFT.value, SpecialValue.HEIGHT_FROM_TOP.value },
                            OrdinalDirection.NORTH),
                    new PointDefinition(
                            new float[] { SpecialValue.RIGHT.value, SpecialValue.HEIGHT_FROM_TOP.value },
                            OrdinalDirection.NORTH),
                    new PointDefinition(
                            new float[] { SpecialValue.RIGHT.value, SpecialValue.HEIGHT_FROM_TOP.value },
                            OrdinalDirection.EAST),
                    new PointDefinition(
                            new float[] { SpecialValue.RIGHT.value, SpecialValue.HEIGHT_FROM_BOTTOM.value },
                            OrdinalDirection.EAST),
                    new PointDefinition(
                            new float[] { SpecialValue.RIGHT.value, SpecialValue.HEIGHT_FROM_BOTTOM.value },
                            OrdinalDirection.SOUTH),
                    new PointDefinition(
                            new float[] { SpecialValue.LEFT.value, SpecialValue.HEIGHT_FROM_BOTTOM.value },
                            OrdinalDirection.SOUTH),
                    new PointDefinition(
                            new float[] { SpecialValue.LEFT.value, SpecialValue.HEIGHT_FROM_BOTTOM.value },
                            OrdinalDirection.WEST)),
            SINGLE_DROP
    );

    public static EdgeDefinition getdrop_none() {
        return drop_none;
    }

    /**
     * Triangle hanging from the north side, with two corners on y = 0 inset by LEFT and RIGHT and
     * a tip at INVERSE_HEIGHT. When the north cell clips, the corners move onto x = 0 and x = 1.
     */
    private static final EdgeDefinition drop_n = new EdgeDefinition(
            "drop_n",
            SINGLE_DROP,
            RequiringArrayList.fromArray(
                    new PointDefinition(
                            new float[] { SpecialValue.LEFT.value, NO_VALUE }, OrdinalDirection.NORTH),
                    new PointDefinition(
                            new float[] { 0.5f, SpecialValue.INVERSE_HEIGHT.value }, OrdinalDirection.SOUTH),
                    new PointDefinition(
                            new float[] { SpecialValue.RIGHT.value, NO_VALUE }, OrdinalDirection.NORTH)),
            SINGLE_DROP
    );

    public static EdgeDefinition getdrop_n() {
        return drop_n;
    }

    /**
     * Mirror of drop_n standing on the south side, with its tip at HEIGHT.
     */
    private static final EdgeDefinition drop_s = new EdgeDefinition(
            "drop_s",
            SINGLE_DROP,
            RequiringArrayList.fromArray(
                    new PointDefinition(
                            new float[] { SpecialValue.LEFT.value, 1.0f }, OrdinalDirection.SOUTH),
                    new PointDefinition(
                            new float[] { 0.5f, SpecialValue.HEIGHT.value }, OrdinalDirection.NORTH),
                    new PointDefinition(
                            new float[] { SpecialValue.RIGHT.value, 1.0f }, OrdinalDirection.SOUTH)),
            SINGLE_DROP
    );

    public static EdgeDefinition getdrop_s() {
        return drop_s;
    }

    /**
     * Triangle against the west side, from (0, HEIGHT) through the RIGHT inset on the south side
     * to the corner (0, 1).
     */
    private static final EdgeDefinition drop_w = new EdgeDefinition(
            "drop_w",
            SINGLE_DROP,
            RequiringArrayList.fromArray(
                    new PointDefinition(
                            new float[] { 0.0f, SpecialValue.HEIGHT.value }, OrdinalDirection.WEST),
                    new PointDefinition(
                            new float[] { SpecialValue.RIGHT.value, 1.0f }, OrdinalDirection.EAST),
                    new PointDefinition(
                            new float[] { 0f, 1.0f }, OrdinalDirection.WEST)),
            SINGLE_DROP
    );

    public static EdgeDefinition getdrop_w() {
        return drop_w;
    }

    /**
     * Mirror of drop_w against the east side.
     */
    private static final EdgeDefinition drop_e = new EdgeDefinition(
            "drop_e",
            SINGLE_DROP,
            RequiringArrayList.fromArray(
                    new PointDefinition(
                            new float[] { 1.0f, SpecialValue.HEIGHT.value }, OrdinalDirection.EAST),
                    new PointDefinition(
                            new float[] { SpecialValue.LEFT.value, 1.0f }, OrdinalDirection.WEST),
                    new PointDefinition(
                            new float[] { 1.0f, 1.0f }, OrdinalDirection.EAST)),
            SINGLE_DROP
    );

    public static EdgeDefinition getdrop_e() {
        return drop_e;
    }

    /**
     * North and south clip: a band across the full cell whose east and west sides are pulled in at
     * half height by the RIGHT and LEFT insets.
     */
    private static final EdgeDefinition drop_ns = new EdgeDefinition(
            "drop_ns",
            SINGLE_DROP,
            RequiringArrayList.fromArray(
                    new PointDefinition(
                            new float[] { 0, 0, }, OrdinalDirection.NORTH),
                    new PointDefinition(
                            new float[] { 1, 0, }, OrdinalDirection.NORTH),
                    new PointDefinition(
                            new float[] { SpecialValue.RIGHT.value, 0.5f }, OrdinalDirection.EAST),
                    new PointDefinition(
                            new float[] { 1, 1, }, OrdinalDirection.SOUTH),
                    new PointDefinition(
                            new float[] { 0, 1, }, OrdinalDirection.SOUTH),
                    new PointDefinition(
                            new float[] { SpecialValue.LEFT.value, 0.5f }, OrdinalDirection.WEST)),
            SINGLE_DROP
    );

    public static EdgeDefinition getdrop_ns() {
        return drop_ns;
    }

    /**
     * West and east clip: full-height sides, with the top and bottom pulled in at the centre by
     * HEIGHT_FROM_TOP and HEIGHT_FROM_BOTTOM.
     */
    private static final EdgeDefinition drop_we = new EdgeDefinition(
            "drop_we",
            SINGLE_DROP,
            RequiringArrayList.fromArray(
                    new PointDefinition(
                            new float[] { 0, 0, }, OrdinalDirection.WEST),
                    new PointDefinition(
                            new float[] { 0.5f, SpecialValue.HEIGHT_FROM_TOP.value }, OrdinalDirection.NORTH),
                    new PointDefinition(
                            new float[] { 1, 0, }, OrdinalDirection.EAST),
                    new PointDefinition(
                            new float[] { 1, 1, }, OrdinalDirection.EAST),
                    new PointDefinition(
                            new float[] { 0.5f, SpecialValue.HEIGHT_FROM_BOTTOM.value }, OrdinalDirection.SOUTH),
                    new PointDefinition(
                            new float[] { 0, 1, }, OrdinalDirection.WEST)),
            SINGLE_DROP
    );

    public static EdgeDefinition getdrop_we() {
        return drop_we;
    }

    /**
     * North and west clip: three fixed corners plus one vertex placed by LEFT and INVERSE_HEIGHT,
     * tested against the east cell.
     */
    private static final EdgeDefinition drop_nw = new EdgeDefinition(
            "drop_nw",
            SINGLE_DROP,
            RequiringArrayList.fromArray(
                    new PointDefinition(
                            new float[] { 0, 0, }, OrdinalDirection.NORTH),
                    new PointDefinition(
                            new float[] { 1, 0, }, OrdinalDirection.NORTH),
                    new PointDefinition(
                            new float[] { SpecialValue.LEFT.value, SpecialValue.INVERSE_HEIGHT.value },
                            OrdinalDirection.EAST),
                    new PointDefinition(
                            new float[] { 0, 1, }, OrdinalDirection.WEST)),
            SINGLE_DROP
    );

    public static EdgeDefinition getdrop_nw() {
        return drop_nw;
    }

    private static final EdgeDefinition drop_ne = new EdgeDefinition(
            "drop_ne",
            SINGLE_DROP,
            RequiringArrayList.fromArray(
                    new PointDefinition(
                            new float[] { 0, 0, }, OrdinalDirection.NORTH),
                    new PointDefinition(
                            new float[] { 1, 0, }, OrdinalDirection.NORTH),
                    new PointDefinition(
                            new float[] { 1, 1, }, OrdinalDirection.EAST),
                    new PointDefinition(
                            new float[] { SpecialValue.RIGHT.value, SpecialValue.INVERSE_HEIGHT.value },
                            OrdinalDirection.WEST)),
            SINGLE_DROP
    );

    public static EdgeDefinition getdrop_ne() {
        return drop_ne;
    }

    private static final EdgeDefinition drop_sw = new EdgeDefinition(
            "drop_sw",
            SINGLE_DROP,
            RequiringArrayList.fromArray(
                    new PointDefinition(
                            new float[] { 0, 1, }, OrdinalDirection.SOUTH),
                    new PointDefinition(
                            new float[] { 0, 0, }, OrdinalDirection.WEST),
                    new PointDefinition(
                            new float[] { SpecialValue.LEFT.value, SpecialValue.HEIGHT.value },
                            OrdinalDirection.EAST),
                    new PointDefinition(
                            new float[] { 1, 1, }, OrdinalDirection.SOUTH)),
            SINGLE_DROP
    );

    public static EdgeDefinition getdrop_sw() {
        return drop_sw;
    }

    /**
     * South and east clip: three fixed corners plus one vertex placed by RIGHT and HEIGHT, tested
     * against the west cell.
     */
    private static final EdgeDefinition drop_se = new EdgeDefinition(
            "drop_se",
            SINGLE_DROP,
            RequiringArrayList.fromArray(
                    new PointDefinition(
                            new float[] { 0, 1, }, OrdinalDirection.SOUTH),
                    new PointDefinition(
                            new float[] { SpecialValue.RIGHT.value, SpecialValue.HEIGHT.value },
                            OrdinalDirection.WEST),
                    new PointDefinition(
                            new float[] { 1, 0, }, OrdinalDirection.EAST),
                    new PointDefinition(
                            new float[] { 1, 1, }, OrdinalDirection.SOUTH)),
            SINGLE_DROP
    );

    public static EdgeDefinition getdrop_se() {
        return drop_se;
    }

    /**
     * Three sides clip, leaving the south open: the full top edge with a notch at the centre of
     * the south side at INVERSE_HEIGHT.
     */
    private static final EdgeDefinition drop_nwe = new EdgeDefinition(
            "drop_nwe",
            SINGLE_DROP,
            RequiringArrayList.fromArray(
                    new PointDefinition(
                            new float[] { 0, 0, }, OrdinalDirection.NORTH),
                    new PointDefinition(
                            new float[] { 1, 0, }, OrdinalDirection.NORTH),
                    new PointDefinition(
                            new float[] { 1, 1, },
                            OrdinalDirection.EAST),
                    new PointDefinition(
                            new float[] { 0.5f, SpecialValue.INVERSE_HEIGHT.value }, OrdinalDirection.SOUTH),
                    new PointDefinition(
                            new float[] { 0, 1, }, OrdinalDirection.WEST)),
            SINGLE_DROP
    );

    public static EdgeDefinition getdrop_nwe() {
        return drop_nwe;
    }

    private static final EdgeDefinition drop_swe = new EdgeDefinition(
            "drop_swe",
            SINGLE_DROP,
            RequiringArrayList.fromArray(
                    new PointDefinition(
                            new float[] { 0, 0, }, OrdinalDirection.WEST),
                    new PointDefinition(
                            new float[] { 0.5f, SpecialValue.HEIGHT.value }, OrdinalDirection.NORTH),
                    new PointDefinition(
                            new float[] { 1, 0, }, OrdinalDirection.EAST),
                    new PointDefinition(
                            new float[] { 1, 1, }, OrdinalDirection.SOUTH),
                    new PointDefinition(
                            new float[] { 0, 1, }, OrdinalDirection.SOUTH)),
            SINGLE_DROP
    );

    public static EdgeDefinition getdrop_swe() {
        return drop_swe;
    }

    /**
     * Every side but east clips: the full square except for an indent at half height on the east
     * side.
     */
    private static final EdgeDefinition drop_nsw = new EdgeDefinition(
            "drop_nsw",
            SINGLE_DROP,
            RequiringArrayList.fromArray(
                    new PointDefinition(
                            new float[] { 0, 0, }, OrdinalDirection.NORTH),
                    new PointDefinition(
                            new float[] { 1, 0, }, OrdinalDirection.NORTH),
                    new PointDefinition(
                            new float[] { SpecialValue.RIGHT.value, 0.5f }, OrdinalDirection.EAST),
                    new PointDefinition(
                            new float[] { 1, 1, }, OrdinalDirection.SOUTH),
                    new PointDefinition(
                            new float[] { 0, 1, }, OrdinalDirection.WEST)),
            SINGLE_DROP
    );

    public static EdgeDefinition getdrop_nsw() {
        return drop_nsw;
    }

    private static final EdgeDefinition drop_nse = new EdgeDefinition(
            "drop_nse",
            SINGLE_DROP,
            RequiringArrayList.fromArray(
                    new PointDefinition(
                            new float[] { 0, 0, }, OrdinalDirection.NORTH),
                    new PointDefinition(
                            new float[] { 1, 0, }, OrdinalDirection.EAST),
                    new PointDefinition(
                            new float[] { 1, 1, }, OrdinalDirection.SOUTH),
                    new PointDefinition(
                            new float[] { 0, 1, }, OrdinalDirection.SOUTH),
                    new PointDefinition(
                            new float[] { SpecialValue.LEFT.value, 0.5f }, OrdinalDirection.WEST)),
            SINGLE_DROP
    );

    public static EdgeDefinition getdrop_nse() {
        return drop_nse;
    }

    /**
     * All four sides clip: the unit square. Every test direction clips in this case, so all four
     * vertices get z = Z_CLIP.
     */
    private static final EdgeDefinition drop_nswe = new EdgeDefinition(
            "drop_nswe",
            SINGLE_DROP,
            RequiringArrayList.fromArray(
                    new PointDefinition(
                            new float[] { 0, 0, }, OrdinalDirection.NORTH),
                    new PointDefinition(
                            new float[] { 1, 0, }, OrdinalDirection.EAST),
                    new PointDefinition(
                            new float[] { 1, 1, }, OrdinalDirection.SOUTH),
                    new PointDefinition(
                            new float[] { 0, 1, }, OrdinalDirection.WEST)),
            SINGLE_DROP
    );

    public static EdgeDefinition getdrop_nswe() {
        return drop_nswe;
    }

    /**
     * Start for the SpecialValue codes, far below the 0 to 1 range of literal coordinates.
     */
    private static final int INITIAL_SPECIAL_VALUE_COUNTER_VALUE = -100;
    /**
     * Shared countdown read by the SpecialValue constructor. It lives in the outer class because
     * an enum constructor may not read its own non-constant static fields.
     */
    private static int specialValueCounter;

    /**
     * Placeholder codes stored in PointDefinition coordinates. Each is a distinct negative float
     * that lookup maps back to its constant and that convertPointsToRelativePoints replaces with a
     * computed offset.
     */
    public enum SpecialValue {
        HEIGHT,
        INVERSE_HEIGHT,

        HEIGHT_SELF,
        INVERSE_HEIGHT_SELF,

        HEIGHT_SELF_NO_MINIMUM,
        INVERSE_HEIGHT_SELF_NO_MINIMUM,

        HEIGHT_SELF_OR_ONE_IF_CLIP_EMPTY,
        INVERSE_HEIGHT_SELF_OR_ZERO_IF_CLIP_EMPTY,

        HEIGHT_FROM_TOP,
        HEIGHT_FROM_BOTTOM,

        ZERO_UNLESS_CLIP,
        ONE_UNLESS_CLIP,
        HALF_OR_CLIP_ZERO,
        HALF_OR_CLIP_ONE,

        LEFT,
        INVERSE_FULL_LEFT,
        RIGHT,
        INVERSE_FULL_RIGHT,
        ;

        public final float value;
        /**
         * Set to true by the static block after the uniqueness check passes; a duplicate makes the
         * enum's initialization fail instead.
         */
        public static boolean checkedAllStaticValues;

        static {
            // Runs after every constant's constructor has taken its value, since enum constants
            // are created before later static initializers.
            checkedAllStaticValues = checkAllStaticValuesAreUnique();
        }

        // each constant takes the next value counting down from a negative start, so it cannot clash with a coordinate
        private SpecialValue() {
            // On the first construction the counter still holds its default 0, so HEIGHT gets
            // -100, INVERSE_HEIGHT -101, and the last of the eighteen constants -117.
            if (specialValueCounter == 0)
                specialValueCounter = INITIAL_SPECIAL_VALUE_COUNTER_VALUE;
            value = specialValueCounter--;
        }

        /**
         * Linear scan with exact float equality. Every code is -100 or lower, so literal
         * coordinates such as 0, 0.5 and 1 return null and pass through unchanged.
         */
        public static @Nullable SpecialValue lookup(final float value) {
            for (final SpecialValue sv : SpecialValue.values())
                if (sv.value == value)
                    return sv;
            return null;
        }

        /**
         * Compares the size of values.unique() with the full list; any difference means two
         * constants share a code, which lookup could not tell apart.
         */
        private static boolean checkAllStaticValuesAreUnique() {
            final RequiringArrayList<Float> values = new RequiringArrayList<>();
            for (final SpecialValue v : values())
                values.add(v.value);
            if (values.unique().size() != values.size())
                throw new IllegalStateException(stringFormat("duplicate special value in %s", values));
            return true;
        }
    }

    /**
     * Concatenates the lists in argument order into a new list, then wraps it in
     * ImmutableRequiringArrayList. The EdgeDefinition constructor calls it with a single list.
     */
    @SafeVarargs
    private static <T> List<T> flatten(final List<T>... lists) {
        final List<T> result = new ArrayList<>();
        for (final List<T> list : lists)
            result.addAll(list);
        return new ImmutableRequiringArrayList<>(result);
    }
}
