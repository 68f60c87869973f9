/*
 * Chooses which cell of a tileset texture to draw at a world point, from the tileset's
 * tile-selection algorithm and the contents of the surrounding cells. The public entry points
 * calculateTilesetIndex, calculateSubpixelIndex and getIndex switch on the algorithm and hand off
 * to private helpers. Those helpers probe neighbours through the abstract hasNeighbourOf and
 * hasTilesetAt hooks, which the nested subclasses define for elements, for liquids or solids, and
 * for connected buildings. The diagonal blob path first tries a fixed, ordered table of multi-cell
 * patterns against a special texture, and otherwise falls back to the eight-way blob lookup. Index
 * results are TilesetResult values holding the texture file, the cell position, the size in cells
 * and a debug label.
 */
package org.quamevo.adaptory.tilesets;

import com.badlogic.gdx.math.MathUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.ConnectRequest;
import org.quamevo.adaptory.game.HasLoadedType;
import org.quamevo.adaptory.game.HasStateLabel;
import org.quamevo.adaptory.game.HasTilesetType;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.TilesetType;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.paths.CardinalDirection;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Base for all selectors, generic over the kind of object being drawn. Most shared algorithms
 * learn what surrounds a cell only through the three abstract hooks below, alongside world bounds
 * checks, so a subclass changes which cells connect by overriding those hooks. The base class has
 * no instance fields; its only shared state is the static pattern table.
 */
@NonNullByDefault
public abstract class TilesetSelector<T extends HasTilesetType> {

    /**
     * Answers whether the cell at point counts as connected to the object drawn at localPoint, the
     * cell whose tile is being chosen. The isInvalid wrappers answer true for out-of-bounds points
     * without calling this. The two-edge-only-self and tile-top algorithms call it directly on
     * unchecked neighbours, so implementations can receive points outside the world.
     */
    public abstract boolean hasNeighbourOf(T objectType, WorldPoint localPoint, WorldPoint point,
            WorldSnapshot world);

    /**
     * Whether the cell at point shows the given tileset, with no drawn object involved; the
     * subpixel, mask and tileset-neighbour code use only this overload.
     */
    protected abstract boolean hasTilesetAt(TilesetType tileset, WorldPoint point, WorldSnapshot world);

    /**
     * Object-aware form of the tileset test. getBlobIndex calls it to decide whether the drawn
     * cell itself is filled before probing any neighbour.
     */
    protected abstract boolean hasTilesetAt(T object, TilesetType tileset, WorldPoint point,
            @NonNull WorldSnapshot world);

    /**
     * Passes no special texture, so a tileset using BLOB_WITH_DIAGONALS fails the non-null
     * requirement in the other overload; only tilesets with the remaining algorithms can come
     * through here.
     */
    public TilesetResult calculateTilesetIndex(TilesetType tileset, OniFilename textureFileToUse, T object,
            WorldPoint point, WorldSnapshot world) {
        OniFilename specialTexture = null;
        return calculateTilesetIndex(tileset, textureFileToUse, specialTexture, object, point, world);
    }

    /**
     * Gives a fixed but varied-looking value for each point, so a cell keeps the same variant
     * every time it is redrawn. For point (1,2) and bounds 2: (1+2) * (2%3 + 1) = 3 * 3 = 9, and 9
     * % 2 = 1. For non-negative coordinates the result lies in 0..bounds-1. A bounds of zero makes
     * the modulo throw ArithmeticException.
     */
    private static int getRandomLookingIntFor(WorldPoint point, int bounds) {
        return ((point.x + point.y) * ((point.y % 3) + 1)) % bounds;
    }

    /**
     * True exactly when the bounds-2 value is 1: point (1,2) gives 9 % 2 = 1 and so true, while
     * (0,0) gives 0 and so false.
     */
    public static boolean getRandomLookingBooleanFor(WorldPoint point) {
        return getRandomLookingIntFor(point, 2) == 1;
    }

    /**
     * Main dispatch for objects drawn by type. Each supported algorithm returns from its own case.
     * The switch has no default, so EXTERNAL_SUBPIXELS and any algorithm without a case leave the
     * switch and reach the exception at its end. The special texture is read only by
     * BLOB_WITH_DIAGONALS.
     */
    public TilesetResult calculateTilesetIndex(TilesetType tileset, OniFilename textureFileToUse,
            @Nullable OniFilename specialTextureFileToUse, T object,
            WorldPoint point, WorldSnapshot world) {
        switch (tileset.requireTileSelectionAlgorithm()) {
        case SINGLE: {
            // A single-cell texture always yields its top-left cell, with no neighbour checks.
            int tileWidth = 1;
            int tileHeight = 1;
            return new TilesetResult(textureFileToUse, 0, 0, tileWidth, tileHeight, "single");
        }

        case RANDOM_SINGLE: {
            int tileWidth = 1;
            int tileHeight = 1;
            // Variants are numbered row by row across the texture grid. With a 3 by 2 grid there
            // are 6 options; index 4 gives x = 4 % 3 = 1 and y = 4 / 3 = 1, the middle cell of the
            // second row.
            int possibleOptions = tileset.getTextureTilesX() * tileset.getTextureTilesY();
            int selectedIndex = getRandomLookingIntFor(point, possibleOptions);
            int selectedX = selectedIndex % tileset.getTextureTilesX();
            int selectedY = selectedIndex / tileset.getTextureTilesX();
            return new TilesetResult(textureFileToUse, selectedX, selectedY, tileWidth, tileHeight, "random-single");
        }

        case BLOB:
            // Eight-way connectivity with corner pieces; see getBlobIndex for the bit layout.
            return getBlobIndex(textureFileToUse, tileset, object, point, world);

        case BLOB_WITH_PADDING:
            // Same choice as BLOB, but into a texture laid out on a doubled grid offset by one
            // cell.
            return getBlobWithPaddingIndex(textureFileToUse, tileset, object, point, world);

        // Needs the special texture for its multi-cell diagonal pieces. A null one is rejected by
        // NullUtils.requireNonNull before any pattern is tried, because arguments are evaluated
        // before the call.
        case BLOB_WITH_DIAGONALS:
            return getBlobWithDiagonalsIndex(textureFileToUse,
                    NullUtils.requireNonNull("specialTextureFileToUse", specialTextureFileToUse), tileset, object,
                    point, world);

        case MARCHING_SQUARES:
            // Four-corner lookup that uses the regular texture only.
            return getMarchingSquaresIndex(textureFileToUse, tileset, object, point, world);

        case TWO_EDGE_NOT_OUT_OF_BOUNDS:
            // The three two-edge lookups differ only in how a neighbour outside the world is
            // treated: not connected here, connected in the next case, and passed straight to the
            // hook in TWO_EDGE_ONLY_SELF.
            return getTwoEdgeIndexNotOutOfBounds(textureFileToUse, tileset, object, point, world);

        case TWO_EDGE_OUT_OF_BOUNDS:
            return getTwoEdgeIndexOutOfBounds(textureFileToUse, tileset, object, point, world);

        case TWO_EDGE_ONLY_SELF:
            return getTwoEdgeIndexOnlyLookingAtLocalPoint(textureFileToUse, tileset, object, point, world);

        case TILE_TOP:
            // Top-edge pieces chosen from the north, west and east neighbours and the two upper
            // diagonals.
            return getTileTopIndex(textureFileToUse, tileset, object, point, world);

        case SHIP_TILE_CONNECTIVE:
            // This algorithm needs a building instance rather than a type, so only getIndex serves
            // it.
            throw new IllegalArgumentException(
                    SafeStringFormatter.sf("not supported for BuildingTypes, use Building instead"));

        case EXTERNAL_SUBPIXELS:
            // only supported by calculateSubpixelIndex()
        }
        // Reached by EXTERNAL_SUBPIXELS and by any algorithm value that has no case above; the
        // message names both the algorithm and the tileset.
        throw new IllegalArgumentException(SafeStringFormatter.sf("Don't know how to get a tileset of type %s: %s",
                tileset.requireTileSelectionAlgorithm(), tileset));
    }

    /**
     * Draws one quarter of a cell. subpixelDX and subpixelDY pick the quarter, each 0 or 1, with
     * 0,0 the north-west quarter. Only EXTERNAL_SUBPIXELS is handled; every other algorithm is
     * listed explicitly, and all of them fall through to the exception.
     */
    public TilesetResult calculateSubpixelIndex(OniFilename textureFileToUse, TilesetType tileset, int subpixelDX,
            int subpixelDY, WorldPoint point, WorldSnapshot snapshot) {
        switch (tileset.requireTileSelectionAlgorithm()) {
        case EXTERNAL_SUBPIXELS:
            return getExternalSubpixelsIndex(textureFileToUse, tileset, subpixelDX, subpixelDY, point, snapshot);

        case SINGLE:
        case RANDOM_SINGLE:
        case BLOB:
        case BLOB_WITH_PADDING:
        case BLOB_WITH_DIAGONALS:
        case MARCHING_SQUARES:
        case TWO_EDGE_NOT_OUT_OF_BOUNDS:
        case TWO_EDGE_OUT_OF_BOUNDS:
        case TWO_EDGE_ONLY_SELF:
        case TILE_TOP:
        case SHIP_TILE_CONNECTIVE:
            // no subpixel lookup for these
        }
        // Every algorithm except EXTERNAL_SUBPIXELS ends here.
        throw new IllegalArgumentException(
                SafeStringFormatter.stringFormat("Don't know how to get a subpixel tileset of type %s: %s",
                        tileset.requireTileSelectionAlgorithm(), tileset));
    }

    // @formatter:off
    public <ObjectType extends LoadedType & HasTilesetType, InstanceType extends HasLoadedType<ObjectType> & HasStateLabel>
            TilesetResult
            getIndex(TilesetType tileset, InstanceType actualObject, WorldPoint point,
                    WorldSnapshot world) {
        // @formatter:on

        @Nullable
        String stateLabel = actualObject.getStateLabel();
        // Picks the texture for the instance's current state. No state label means the tileset's
        // default texture. A label missing from the states map also falls back to that default, so
        // such a label draws the same as having no label.
        @NonNull
        OniFilename textureFile;
        if (stateLabel == null) {
            textureFile = tileset.requireTextureFile();
        }
        else {
            // Java evaluates getOrDefault's arguments first, so requireTextureFile is called even
            // when the label has its own entry in the states map.
            textureFile = tileset.requireStates().getOrDefault(stateLabel, tileset.requireTextureFile());
        }

        TileSelectionAlgorithm algorithm = tileset.requireTileSelectionAlgorithm();

        // Instances support only two algorithms. Everything else, including the algorithms
        // calculateTilesetIndex handles, reaches the default and throws.
        switch (algorithm) {
        case SINGLE: {
            int tileWidth = 1;
            int tileHeight = 1;
            return new TilesetResult(textureFile, 0, 0, tileWidth, tileHeight, "single");
        }

        // Uses the state-specific texture chosen above, not the tileset default.
        case SHIP_TILE_CONNECTIVE:
            return getShipTileConnectiveIndex(textureFile, tileset, actualObject, point, world);
            //$CASES-OMITTED$
        default:
            throw new IllegalArgumentException(
                    SafeStringFormatter.stringFormat("Don't know how to get a tileset of type %s: %s",
                            tileset.requireTileSelectionAlgorithm(), tileset));
        }
    }

    // getBlobWithDiagonals

    // ANY: not checked
    // MATCH: must have a neighbour (or be out of bounds), else not a match
    // EMPTY: must not have a neighbour, else not a match
    private enum PatternState {
        /**
         * Because cells outside the world are reported as neighbours, an EMPTY cell there never
         * matches. A pattern whose ring needs EMPTY on some side therefore cannot be placed with
         * that side against the world edge.
         */
        ANY, MATCH, EMPTY
    }

    /**
     * One multi-cell piece of the special texture: a block textureWidth by textureHeight cells
     * whose top-left cell sits at textureX, textureY. The state grid is one cell larger on every
     * side than the block, so the ring around the piece is tested too; for a 3 by 2 block it holds
     * 4 rows of 5. The constructor checks all these sizes and throws IllegalArgumentException on
     * any mismatch.
     */
    public static class DiagonalPatternMatches {
        /**
         * Indexed as state[row][column], that is [dy + 1][dx + 1] for a block-relative offset dx,
         * dy. The first and last rows and columns form the surrounding ring.
         */
        public final PatternState[][] state;
        public final int textureWidth;
        public final int textureHeight;
        public final int textureX;
        public final int textureY;
        /**
         * Width of the ring around the block; every grid index is shifted by this amount.
         */
        public static final int EXTRA_LOOKUP_REQUIRED = 1;
        /**
         * Base id for selection bounds. getBlobWithDiagonalsIndex adds the chosen cell's offset in
         * the block and the block's texture position to it.
         */
        private final IntPair selectionBoundsIntPair;
        /**
         * Per-cell edge flags, indexed [y][x] within the block with no ring, copied into the
         * result for the chosen cell.
         */
        private final @NonNull ExtraTilesetBounds[][] extraTextureBounds;

        public DiagonalPatternMatches(PatternState[][] state, int textureWidth, int textureHeight, int textureX,
                int textureY, IntPair selectionBoundsIntPair, @NonNull ExtraTilesetBounds[][] extraTextureBounds) {
            this.state = state;
            this.textureWidth = textureWidth;
            this.textureHeight = textureHeight;
            this.textureX = textureX;
            this.textureY = textureY;
            this.selectionBoundsIntPair = selectionBoundsIntPair;
            this.extraTextureBounds = extraTextureBounds;

            // Both dimensions must lie in 1..4. MAXIMUM_DIAGONAL_PATTERN_WIDTH and HEIGHT are
            // compile-time constants, so their values are available here even though the static
            // pattern list is built before their declarations.
            if (textureWidth <= 0 || textureWidth > TilesetSelector.MAXIMUM_DIAGONAL_PATTERN_WIDTH) {
                throw new IllegalArgumentException(SafeStringFormatter.sf("invalid width %s", textureWidth));
            }
            if (textureHeight <= 0 || textureHeight > TilesetSelector.MAXIMUM_DIAGONAL_PATTERN_HEIGHT) {
                throw new IllegalArgumentException(SafeStringFormatter.sf("invalid height %s", textureHeight));
            }
            // Example: a block 2 high needs 2 + 1 * 2 = 4 rows.
            if (state.length != textureHeight + EXTRA_LOOKUP_REQUIRED * 2) {
                throw new IllegalArgumentException(
                        SafeStringFormatter.sf("a pattern of 3x3 needs a 5x5 lookup table: %s", this));
            }
            for (int dy = 0; dy < state.length; dy++) {
                // Each row must be the block width plus the ring on both sides, e.g. 5 entries for
                // a block 3 wide.
                if (state[dy].length != textureWidth + EXTRA_LOOKUP_REQUIRED * 2) {
                    throw new IllegalArgumentException(
                            SafeStringFormatter.sf("dy=%s a pattern of 3x3 needs a 5x5 lookup table: %s", dy, this));
                }
            }

            // One row of edge flags per block row, each row as wide as the block.
            if (extraTextureBounds.length != textureHeight) {
                throw new IllegalArgumentException(
                        SafeStringFormatter.sf("texture height=%s needs %s extra texture bounds: %s",
                                textureHeight, textureHeight, this));
            }
            for (int y = 0; y < extraTextureBounds.length; y++) {
                if (extraTextureBounds[y].length != textureWidth) {
                    throw new IllegalArgumentException(
                            SafeStringFormatter.sf("texture width=%s needs %s extra texture bounds: %s",
                                    textureWidth, textureWidth, this));
                }
            }

        }

        /**
         * Tests the pattern with the block's top-left cell placed at point, walking every grid
         * cell, ring included. Cells inside the block must lie in the world, even those marked
         * ANY, because the bounds test comes before the ANY skip. Each MATCH or EMPTY cell is then
         * checked with isInvalidOrHasNeighbourOf, and the first disagreement returns false.
         */
        public <T extends HasTilesetType> boolean matches(TilesetSelector<T> selector, T object, WorldPoint point,
                WorldSnapshot world) {
            for (int dx = -EXTRA_LOOKUP_REQUIRED; dx < textureWidth + EXTRA_LOOKUP_REQUIRED; dx++) {
                for (int dy = -EXTRA_LOOKUP_REQUIRED; dy < textureHeight + EXTRA_LOOKUP_REQUIRED; dy++) {
                    WorldPoint p = point.add(dx, dy);
                    // Ring cells may lie outside the world; there the neighbour test below reports
                    // a neighbour.
                    if (dx >= 0 && dy >= 0 && dx < textureWidth && dy < textureHeight) {
                        if (!world.isValidWithinBounds(p)) {
                            return false;
                        }
                    }

                    // Shift the block-relative offset into grid indices.
                    PatternState s = state[dy + EXTRA_LOOKUP_REQUIRED][dx + EXTRA_LOOKUP_REQUIRED];
                    if (s.equals(PatternState.ANY)) {
                        continue;
                    }

                    // The local cell passed is the block anchor point for every probe, not the
                    // drawn cell.
                    boolean match = selector.isInvalidOrHasNeighbourOf(object, point, p, world);
                    if (match && s.equals(PatternState.EMPTY)) {
                        return false;
                    }

                    if (!match && s.equals(PatternState.MATCH)) {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * Takes block-relative coordinates, so 0,0 is the block's top-left cell, not the ring
         * corner.
         */
        public boolean isAnyAt(int dx, int dy) {
            return state[dy + EXTRA_LOOKUP_REQUIRED][dx + EXTRA_LOOKUP_REQUIRED].equals(PatternState.ANY);
        }

        public IntPair getSelectionBoundsIntPair() {
            return selectionBoundsIntPair;
        }

        @Override
        public String toString() {
            return SafeStringFormatter.sf(
                    "DiagonalPatternMatches [state=%s, textureWidth=%s, textureHeight=%s, textureX=%s, textureY=%s]",
                    Arrays.toString(state), textureWidth, textureHeight, textureX, textureY);
        }
    }

    /**
     * Base selection-bounds id shared by every diagonal pattern in the table below; each chosen
     * cell adds its own offsets to it.
     */
    private static final IntPair BASE_DIAGONAL_SELECTION_BOUNDS = IntPair.valueOf(9, 0);

    /**
     * Four edge flags carried with a diagonal-pattern result. The shared instances cover no edge
     * and each single edge. equals and hashCode compare the flags, so a new instance with the same
     * flags equals the shared one.
     */
    public static class ExtraTilesetBounds {
        private final boolean north;
        private final boolean south;
        private final boolean west;
        private final boolean east;

        public ExtraTilesetBounds(boolean north, boolean south, boolean west, boolean east) {
            this.north = north;
            this.south = south;
            this.west = west;
            this.east = east;
        }

        /**
         * Created once and returned by the factory methods below, so repeated lookups share these
         * objects.
         */
        private static final ExtraTilesetBounds NONE = new ExtraTilesetBounds(false, false, false, false);
        private static final ExtraTilesetBounds NORTH = new ExtraTilesetBounds(true, false, false, false);
        private static final ExtraTilesetBounds SOUTH = new ExtraTilesetBounds(false, true, false, false);
        private static final ExtraTilesetBounds WEST = new ExtraTilesetBounds(false, false, true, false);
        private static final ExtraTilesetBounds EAST = new ExtraTilesetBounds(false, false, false, true);

        public static ExtraTilesetBounds none() {
            return NONE;
        }

        public static ExtraTilesetBounds north() {
            return NORTH;
        }

        public static ExtraTilesetBounds south() {
            return SOUTH;
        }

        public static ExtraTilesetBounds west() {
            return WEST;
        }

        public static ExtraTilesetBounds east() {
            return EAST;
        }

        public boolean isNorth() {
            return north;
        }

        public boolean isSouth() {
            return south;
        }

        public boolean isWest() {
            return west;
        }

        public boolean isEast() {
            return east;
        }

        @Override
        public int hashCode() {
            // Uses the same four flags as equals, so equal objects always get equal hashes.
            return Objects.hash(east, north, south, west);
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // Exact class comparison means an instance of a subclass never equals one of this
            // class, even with the same flags.
            if (getClass() != obj.getClass()) {
                return false;
            }
            ExtraTilesetBounds other = (ExtraTilesetBounds) obj;
            return east == other.east && north == other.north && south == other.south && west == other.west;
        }
    }

// @formatter:off

    public static final RequiringList<DiagonalPatternMatches> DIAGONAL_PATTERN_MATCHES = RequiringArrayList.fromArray(
            new @NonNull DiagonalPatternMatches[] {
                    new DiagonalPatternMatches(new PatternState[][] {
                            { PatternState.ANY, PatternState.EMPTY, PatternState.EMPTY, PatternState.EMPTY, PatternState.ANY },
                            { PatternState.EMPTY, PatternState.MATCH, PatternState.MATCH, PatternState.MATCH, PatternState.MATCH },
                            { PatternState.EMPTY, PatternState.MATCH, PatternState.EMPTY, PatternState.EMPTY, PatternState.ANY },
                            { PatternState.ANY, PatternState.EMPTY, PatternState.ANY, PatternState.ANY, PatternState.ANY },
                    }, 3, 2, 1, 10, BASE_DIAGONAL_SELECTION_BOUNDS, new @NonNull ExtraTilesetBounds[][] {
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(), ExtraTilesetBounds.south(),
                                    ExtraTilesetBounds.none() },
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(), ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none() } }),

                    new DiagonalPatternMatches(new PatternState[][] {
                            { PatternState.ANY, PatternState.EMPTY, PatternState.EMPTY, PatternState.ANY },
                            { PatternState.EMPTY, PatternState.MATCH, PatternState.MATCH, PatternState.ANY },
                            { PatternState.MATCH, PatternState.MATCH, PatternState.EMPTY, PatternState.ANY },
                            { PatternState.EMPTY, PatternState.MATCH, PatternState.EMPTY, PatternState.ANY },
                            { PatternState.ANY, PatternState.EMPTY, PatternState.ANY, PatternState.ANY },
                    }, 2, 3, 4, 9, BASE_DIAGONAL_SELECTION_BOUNDS, new @NonNull ExtraTilesetBounds[][] {
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(), ExtraTilesetBounds.none() },
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(), ExtraTilesetBounds.none() },
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(), ExtraTilesetBounds.none() },
                    }),

                    new DiagonalPatternMatches(new PatternState[][] {
                            { PatternState.ANY, PatternState.ANY, PatternState.ANY, PatternState.EMPTY, PatternState.ANY, PatternState.ANY },
                            { PatternState.ANY, PatternState.ANY, PatternState.EMPTY, PatternState.MATCH, PatternState.MATCH, PatternState.ANY },
                            { PatternState.ANY, PatternState.EMPTY, PatternState.MATCH, PatternState.MATCH, PatternState.EMPTY, PatternState.ANY },
                            { PatternState.EMPTY, PatternState.MATCH, PatternState.MATCH, PatternState.EMPTY, PatternState.ANY, PatternState.ANY },
                            { PatternState.EMPTY, PatternState.MATCH, PatternState.EMPTY, PatternState.ANY, PatternState.ANY, PatternState.ANY },
                            { PatternState.ANY, PatternState.ANY, PatternState.ANY, PatternState.ANY, PatternState.ANY, PatternState.ANY }, },
                    4, 4, 0, 0, BASE_DIAGONAL_SELECTION_BOUNDS,
                    new @NonNull ExtraTilesetBounds[][] {
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(), ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none(), ExtraTilesetBounds.none() },
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(), ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none(), ExtraTilesetBounds.none() },
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(), ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none(), ExtraTilesetBounds.none() },
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(), ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none(), ExtraTilesetBounds.none() }, }),

                    new DiagonalPatternMatches(new PatternState[][] {
                            { PatternState.ANY, PatternState.ANY, PatternState.ANY, PatternState.ANY, PatternState.ANY, PatternState.ANY },
                            { PatternState.EMPTY, PatternState.MATCH, PatternState.EMPTY, PatternState.ANY, PatternState.ANY, PatternState.ANY },
                            { PatternState.EMPTY, PatternState.MATCH, PatternState.MATCH, PatternState.EMPTY, PatternState.ANY, PatternState.ANY },
                            { PatternState.ANY, PatternState.EMPTY, PatternState.MATCH, PatternState.MATCH, PatternState.EMPTY, PatternState.ANY },
                            { PatternState.ANY, PatternState.ANY, PatternState.EMPTY, PatternState.MATCH, PatternState.MATCH, PatternState.ANY },
                            { PatternState.ANY, PatternState.ANY, PatternState.ANY, PatternState.EMPTY, PatternState.ANY, PatternState.ANY }, },
                    4, 4, 0, 4, BASE_DIAGONAL_SELECTION_BOUNDS,
                    new @NonNull ExtraTilesetBounds[][] {
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(), ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none(), ExtraTilesetBounds.none() },
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(), ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none(), ExtraTilesetBounds.none() },
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(), ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none(), ExtraTilesetBounds.none() },
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(), ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none(), ExtraTilesetBounds.none() }, }),

                    new DiagonalPatternMatches(new PatternState[][] {
                            { PatternState.ANY, PatternState.ANY, PatternState.EMPTY, PatternState.ANY, PatternState.ANY, PatternState.ANY },
                            { PatternState.ANY, PatternState.MATCH, PatternState.MATCH, PatternState.EMPTY, PatternState.ANY, PatternState.ANY },
                            { PatternState.ANY, PatternState.EMPTY, PatternState.MATCH, PatternState.MATCH, PatternState.EMPTY, PatternState.ANY },
                            { PatternState.ANY, PatternState.ANY, PatternState.EMPTY, PatternState.MATCH, PatternState.MATCH, PatternState.EMPTY },
                            { PatternState.ANY, PatternState.ANY, PatternState.ANY, PatternState.EMPTY, PatternState.MATCH, PatternState.EMPTY },
                            { PatternState.ANY, PatternState.ANY, PatternState.ANY, PatternState.ANY, PatternState.ANY, PatternState.ANY }, },
                    4, 4, 4, 0, BASE_DIAGONAL_SELECTION_BOUNDS,
                    new @NonNull ExtraTilesetBounds[][] {
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(), ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none(), ExtraTilesetBounds.none() },
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(), ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none(), ExtraTilesetBounds.none() },
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(), ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none(), ExtraTilesetBounds.none() },
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(), ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none(), ExtraTilesetBounds.none() }, }),

                    new DiagonalPatternMatches(new PatternState[][] {
                            { PatternState.ANY, PatternState.ANY, PatternState.ANY, PatternState.ANY, PatternState.ANY, PatternState.ANY },
                            { PatternState.ANY, PatternState.ANY, PatternState.ANY, PatternState.EMPTY, PatternState.MATCH, PatternState.EMPTY },
                            { PatternState.ANY, PatternState.ANY, PatternState.EMPTY, PatternState.MATCH, PatternState.MATCH, PatternState.EMPTY },
                            { PatternState.ANY, PatternState.EMPTY, PatternState.MATCH, PatternState.MATCH, PatternState.EMPTY, PatternState.ANY },
                            { PatternState.ANY, PatternState.MATCH, PatternState.MATCH, PatternState.EMPTY, PatternState.ANY, PatternState.ANY },
                            { PatternState.ANY, PatternState.EMPTY, PatternState.ANY, PatternState.ANY, PatternState.ANY, PatternState.ANY }, },
                    4, 4, 4, 4, BASE_DIAGONAL_SELECTION_BOUNDS,
                    new @NonNull ExtraTilesetBounds[][] {
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(), ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none(), ExtraTilesetBounds.none() },
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(), ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none(), ExtraTilesetBounds.none() },
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(), ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none(), ExtraTilesetBounds.none() },
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(), ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none(), ExtraTilesetBounds.none() }, }),

                    new DiagonalPatternMatches(new PatternState[][] {
                            { PatternState.ANY, PatternState.ANY, PatternState.EMPTY, PatternState.EMPTY, PatternState.ANY, },
                            { PatternState.ANY, PatternState.EMPTY, PatternState.MATCH, PatternState.MATCH, PatternState.ANY, },
                            { PatternState.EMPTY, PatternState.MATCH, PatternState.MATCH, PatternState.EMPTY, PatternState.ANY, },
                            { PatternState.EMPTY, PatternState.MATCH, PatternState.EMPTY, PatternState.ANY, PatternState.ANY, },
                            { PatternState.ANY, PatternState.ANY, PatternState.ANY, PatternState.ANY, PatternState.ANY, },
                    }, 3, 3, 8, 0, BASE_DIAGONAL_SELECTION_BOUNDS,
                    new @NonNull ExtraTilesetBounds[][] {
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(), ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none() },
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(), ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none() },
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(), ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none() }, }),

                    new DiagonalPatternMatches(new PatternState[][] {
                            { PatternState.ANY, PatternState.ANY, PatternState.ANY, PatternState.ANY, PatternState.ANY, },
                            { PatternState.EMPTY, PatternState.MATCH, PatternState.EMPTY, PatternState.ANY, PatternState.ANY, },
                            { PatternState.EMPTY, PatternState.MATCH, PatternState.MATCH, PatternState.EMPTY, PatternState.ANY, },
                            { PatternState.ANY, PatternState.EMPTY, PatternState.MATCH, PatternState.MATCH, PatternState.ANY, },
                            { PatternState.ANY, PatternState.ANY, PatternState.EMPTY, PatternState.EMPTY, PatternState.ANY, },
                    }, 3, 3, 8, 3, BASE_DIAGONAL_SELECTION_BOUNDS, new @NonNull ExtraTilesetBounds[][] {
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none(), ExtraTilesetBounds.none() },
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none(), ExtraTilesetBounds.none() },
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none(), ExtraTilesetBounds.none() }, }),

                    new DiagonalPatternMatches(new PatternState[][] {
                            { PatternState.ANY, PatternState.EMPTY, PatternState.EMPTY, PatternState.ANY, PatternState.ANY, },
                            { PatternState.ANY, PatternState.MATCH, PatternState.MATCH, PatternState.EMPTY, PatternState.ANY, },
                            { PatternState.ANY, PatternState.EMPTY, PatternState.MATCH, PatternState.MATCH, PatternState.EMPTY, },
                            { PatternState.ANY, PatternState.ANY, PatternState.EMPTY, PatternState.MATCH, PatternState.EMPTY, },
                            { PatternState.ANY, PatternState.ANY, PatternState.ANY, PatternState.ANY, PatternState.ANY, },
                    }, 3, 3, 11, 0, BASE_DIAGONAL_SELECTION_BOUNDS, new @NonNull ExtraTilesetBounds[][] {
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none(), ExtraTilesetBounds.none() },
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none(), ExtraTilesetBounds.north() },
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none(), ExtraTilesetBounds.none() }, }),

                    new DiagonalPatternMatches(new PatternState[][] {
                            { PatternState.ANY, PatternState.ANY, PatternState.ANY, PatternState.ANY, PatternState.ANY, },
                            { PatternState.ANY, PatternState.ANY, PatternState.EMPTY, PatternState.MATCH, PatternState.EMPTY, },
                            { PatternState.ANY, PatternState.EMPTY, PatternState.MATCH, PatternState.MATCH, PatternState.EMPTY, },
                            { PatternState.ANY, PatternState.MATCH, PatternState.MATCH, PatternState.EMPTY, PatternState.ANY, },
                            { PatternState.ANY, PatternState.EMPTY, PatternState.EMPTY, PatternState.ANY, PatternState.ANY, },
                    }, 3, 3, 11, 3, BASE_DIAGONAL_SELECTION_BOUNDS, new @NonNull ExtraTilesetBounds[][] {
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none(), ExtraTilesetBounds.none() },
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none(), ExtraTilesetBounds.none() },
                            new @NonNull ExtraTilesetBounds[] { ExtraTilesetBounds.none(),
                                    ExtraTilesetBounds.none(), ExtraTilesetBounds.none() }, }), });

    /**
     * Upper bounds for a pattern block, checked in the DiagonalPatternMatches constructor.
     */
    public static final int MAXIMUM_DIAGONAL_PATTERN_WIDTH = 4;
    public static final int MAXIMUM_DIAGONAL_PATTERN_HEIGHT = 4;

    // @formatter:on
    public TilesetResult getBlobWithDiagonalsIndex(OniFilename textureFileToUse,
            OniFilename specialTextureFileToUse, TilesetType tileset, T object, WorldPoint point,
            WorldSnapshot world) {
        // Patterns are tried in list order, and the first placement that matches wins, so an
        // earlier entry takes priority over a later one that would also fit. For each pattern,
        // each block cell not marked ANY is tried as the position of the drawn point. If nothing
        // matches, the plain blob lookup is used.
        for (DiagonalPatternMatches pattern : TilesetSelector.DIAGONAL_PATTERN_MATCHES) {
            int patternWidth = pattern.textureWidth;
            int patternHeight = pattern.textureHeight;
            for (int dx = 0; dx < patternWidth; dx++) {
                for (int dy = 0; dy < patternHeight; dy++) {
                    // The loops count dx and dy up from 0 while the tried cell counts down. Trying
                    // starts at the block's bottom-right cell and moves up each column before
                    // moving one column left.
                    if (!pattern.isAnyAt(patternWidth - dx - 1, patternHeight - dy - 1)) {
                        // Shift so the block anchor lands at point minus the tried cell's offset.
                        // Example for the first pattern, 3 by 2, with dx = 1 and dy = 1: the tried
                        // cell is (1,0), and the anchor is point plus (-1, 0).
                        int localdx = dx - patternWidth + 1;
                        int localdy = dy - patternHeight + 1;
                        if (!pattern.matches(this, object, point.add(localdx, localdy), world)) {
                            continue;
                        }

                        // invert: solve the opposite of the problem
                        int selectionDx = patternWidth - dx - 1;
                        int selectionDy = patternHeight - dy - 1;

                        // The id is base plus cell offset plus block position; in that same
                        // example, (9,0) + (1,0) + (1,10) gives (11,10).
                        IntPair selectionBoundsForThisTile = pattern.getSelectionBoundsIntPair()
                                .add(selectionDx, selectionDy)
                                .add(pattern.textureX, pattern.textureY);

                        // The texture cell is the block origin plus the tried cell, here (1 + 1,
                        // 10 + 0) = (2,10). Its edge flags come from extraTextureBounds[0][1],
                        // which is the south flag in that pattern.
                        int textureX = pattern.textureX + selectionDx;
                        int textureY = pattern.textureY + selectionDy;
                        int textureWidth = 1;
                        int textureHeight = 1;
                        ExtraTilesetBounds extra = pattern.extraTextureBounds[selectionDy][selectionDx];
                        // Marks the result as special and draws it from the special texture rather
                        // than the regular one.
                        return new TilesetResult(specialTextureFileToUse, textureX, textureY, textureWidth,
                                textureHeight, "special", true, selectionBoundsForThisTile, extra);
                    }
                }
            }
        }

        // No placement of any pattern fits, so the cell uses the regular blob texture.
        return getBlobIndex(textureFileToUse, tileset, object, point, world);
    }

    /**
     * Eight-way blob lookup into the regular texture. The drawn cell's own fill, its four edges
     * and its four diagonals together choose one of 48 cells.
     */
    private TilesetResult getBlobIndex(OniFilename textureFileToUse, TilesetType tileset, T object,
            WorldPoint point,
            WorldSnapshot world) {
        // A drawn cell that is not itself filled gets the empty cell at (0,6), and no neighbour is
        // probed.
        boolean hasAny = hasTilesetAt(object, tileset, point, world);
        if (!hasAny) {
            int x = 0;
            int y = 6;
            int width = 1;
            int height = 1;
            return new TilesetResult(textureFileToUse, x, y, width, height, "blob");
        }

        // Out-of-bounds neighbours count as present, so a filled region continues past the world
        // edge instead of showing a border there.
        boolean n = isInvalidOrHasNeighbourOf(object, point, new WorldPoint(point.x, point.y - 1), world);
        boolean ne = isInvalidOrHasNeighbourOf(object, point, new WorldPoint(point.x + 1, point.y - 1), world);
        boolean e = isInvalidOrHasNeighbourOf(object, point, new WorldPoint(point.x + 1, point.y), world);
        boolean se = isInvalidOrHasNeighbourOf(object, point, new WorldPoint(point.x + 1, point.y + 1), world);
        boolean s = isInvalidOrHasNeighbourOf(object, point, new WorldPoint(point.x, point.y + 1), world);
        boolean sw = isInvalidOrHasNeighbourOf(object, point, new WorldPoint(point.x - 1, point.y + 1), world);
        boolean w = isInvalidOrHasNeighbourOf(object, point, new WorldPoint(point.x - 1, point.y), world);
        boolean nw = isInvalidOrHasNeighbourOf(object, point, new WorldPoint(point.x - 1, point.y - 1), world);

        // A corner counts only when both edges next to it are present, so diagonals matter only
        // inside an L of two edges. This leaves 47 of the 256 bit patterns, and each of them has a
        // case below, so the default is reached only if this masking changes.
        if (!n) {
            ne = false;
            nw = false;
        }
        if (!e) {
            ne = false;
            se = false;
        }
        if (!w) {
            nw = false;
            sw = false;
        }
        if (!s) {
            se = false;
            sw = false;
        }

        // Each direction has its own bit, going clockwise from north = 1 to north-west = 128.
        // Example: north, east and north-east present give 1 + 4 + 2 = 7, which maps to cell
        // (0,2); all eight give 255, cell (1,1); none gives 0, cell (3,3).
        int lookup = 0;

        lookup |= (n ? 1 : 0);
        lookup |= (ne ? 2 : 0);
        lookup |= (e ? 4 : 0);
        lookup |= (se ? 8 : 0);
        lookup |= (s ? 16 : 0);
        lookup |= (sw ? 32 : 0);
        lookup |= (w ? 64 : 0);
        lookup |= (nw ? 128 : 0);

        // 8-way square tile lookups
        int x;
        int y;
        // Each of the 47 masked values maps to its own cell with x and y in 0..6. Cell (0,6), used
        // for the empty case above, is not among them.
        switch (lookup) {
        // @formatter:off
        case 0: x=3; y=3; break;
        case 1: x=3; y=2; break;
        case 4: x=0; y=3; break;
        case 5: x=4; y=6; break;
        case 7: x=0; y=2; break;
        case 16: x=3; y=0; break;
        case 17: x=3; y=1; break;
        case 20: x=4; y=4; break;
        case 21: x=4; y=5; break;
        case 23: x=0; y=4; break;
        case 28: x=0; y=0; break;
        case 29: x=0; y=5; break;
        case 31: x=0; y=1; break;
        case 64: x=2; y=3; break;
        case 65: x=6; y=6; break;
        case 68: x=1; y=3; break;
        case 69: x=5; y=6; break;
        case 71: x=3; y=5; break;
        case 80: x=6; y=4; break;
        case 81: x=6; y=5; break;
        case 84: x=5; y=4; break;
        case 85: x=5; y=5; break;
        case 87: x=5; y=2; break;
        case 92: x=3; y=4; break;
        case 93: x=5; y=3; break;
        case 95: x=6; y=1; break;
        case 112: x=2; y=0; break;
        case 113: x=1; y=5; break;
        case 116: x=2; y=4; break;
        case 117: x=4; y=2; break;
        case 119: x=3; y=6; break;
        case 124: x=1; y=0; break;
        case 125: x=6; y=0; break;
        case 127: x=5; y=1; break;
        case 193: x=2; y=2; break;
        case 197: x=2; y=5; break;
        case 199: x=1; y=2; break;
        case 209: x=1; y=4; break;
        case 213: x=4; y=3; break;
        case 215: x=6; y=3; break;
        case 221: x=2; y=6; break;
        case 223: x=5; y=0; break;
        case 241: x=2; y=1; break;
        case 245: x=6; y=2; break;
        case 247: x=4; y=0; break;
        case 253: x=4; y=1; break;
        case 255: x=1; y=1; break;
        // @formatter:on
        default:
            throw new IllegalStateException(SafeStringFormatter.sf("unexpected blob tileset lookup %s", lookup));
        }

        int width = 1;
        int height = 1;

        return new TilesetResult(textureFileToUse, x, y, width, height, "blob");
    }

    /**
     * Same choice as getBlobIndex, in a texture on a doubled grid: cell (x, y) becomes (2x + 1, 2y
     * + 1), so blob cell (1,1) becomes (3,3). Every other field is carried over from the blob
     * result.
     */
    private TilesetResult getBlobWithPaddingIndex(OniFilename textureFileToUse, TilesetType tileset, T object,
            WorldPoint point,
            WorldSnapshot world) {
        TilesetResult blob = getBlobIndex(textureFileToUse, tileset, object, point, world);
        return new TilesetResult(blob.getFilename(), blob.getX() * 2 + 1, blob.getY() * 2 + 1, blob.getWidth(),
                blob.getHeight(), blob.getDebug(), blob.isSpecial(), blob.getOverrideSelectionBoundsId(),
                blob.getExtraTextureBounds());
    }

    /**
     * Treats any point outside the world as a neighbour, so through this path the subclass hook
     * sees only in-bounds points.
     */
    private boolean isInvalidOrHasNeighbourOf(T objectType, WorldPoint localPoint, WorldPoint point,
            WorldSnapshot world) {
        if (!world.isValidWithinBounds(point)) {
            return true;
        }
        return hasNeighbourOf(objectType, localPoint, point, world);
    }

    /**
     * Like the check above, but also true when any building in the probed cell has an impassable
     * type, and that test runs before the subclass hook is consulted.
     */
    private boolean isInvalidOrImpassableOrHasNeighbourOf(T objectType, WorldPoint localPoint, WorldPoint point,
            WorldSnapshot world) {
        if (!world.isValidWithinBounds(point)) {
            return true;
        }
        for (BuildingRead building : world.getCell(point).getBuildings()) {
            if (building.requireBuildingType().isImpassable()) {
                return true;
            }
        }
        return hasNeighbourOf(objectType, localPoint, point, world);
    }

    /**
     * Tileset form of the same rule: a cell outside the world counts as having the tileset.
     */
    private boolean isInvalidOrHasNeighbourTileset(TilesetType tileset, WorldPoint point, WorldSnapshot world) {
        if (!world.isValidWithinBounds(point)) {
            return true;
        }
        return hasTilesetAt(tileset, point, world);
    }

    /**
     * The drawn cell itself is not checked; its four corners come from the edges and diagonals.
     * The corner bits form the texture cell: x gets 1 for south-west and 2 for south-east, and y
     * gets 1 for north-east and 2 for north-west, giving a 4 by 4 grid. Example: with only the
     * east neighbour present, south-east and north-east are true, so the cell is (2,1).
     */
    private TilesetResult getMarchingSquaresIndex(OniFilename textureFileToUse, TilesetType tileset, T object,
            WorldPoint point,
            WorldSnapshot world) {
        // a corner counts as filled if either of the edges
        // adjacent to it is
        boolean n = isInvalidOrHasNeighbourOf(object, point, new WorldPoint(point.x, point.y - 1), world);
        boolean e = isInvalidOrHasNeighbourOf(object, point, new WorldPoint(point.x + 1, point.y), world);
        boolean s = isInvalidOrHasNeighbourOf(object, point, new WorldPoint(point.x, point.y + 1), world);
        boolean w = isInvalidOrHasNeighbourOf(object, point, new WorldPoint(point.x - 1, point.y), world);

        // The || short-circuits, so a diagonal is probed only when neither adjoining edge is
        // present.
        boolean sw = s || w || isInvalidOrHasNeighbourOf(object, point, new WorldPoint(point.x - 1, point.y + 1), world);
        boolean se = s || e || isInvalidOrHasNeighbourOf(object, point, new WorldPoint(point.x + 1, point.y + 1), world);
        boolean ne = n || e || isInvalidOrHasNeighbourOf(object, point, new WorldPoint(point.x + 1, point.y - 1), world);
        boolean nw = n || w || isInvalidOrHasNeighbourOf(object, point, new WorldPoint(point.x - 1, point.y - 1), world);

        int x = 0, y = 0;

        // lower corners
        if (sw) {
            x |= 1;
        }
        if (se) {
            x |= 2;
        }

        // upper corners
        if (ne) {
            y |= 1;
        }
        if (nw) {
            y |= 2;
        }

        int width = 1;
        int height = 1;

        return new TilesetResult(textureFileToUse, x, y, width, height, "marching-squares");
    }

    /**
     * Fill level of a cell from 0.0 to 1.0. Impassable cells and solid elements count as full.
     * Anything else is its mass over the element's maximum, clamped, so a cell holding half its
     * maximum gives 0.5 and an overfull one gives 1.0.
     */
    private double getLiquidMassAt(WorldSnapshot world, int x, int y) {
        if (PathfindingNetwork.isTileImpassable(world, x, y, PathfindingNetwork.DoorState.DOORS_AS_IS)) {
            return 1.0;
        }
        WorldCellReadPermissions cell = world.getCell(x, y);
        Element e = cell.getElement();
        if (e.isSolid()) {
            return 1.0;
        }
        double m = cell.getMass() / e.getMaxMass();
        return MathUtils.clamp(m, 0.0, 1.0);
    }

    /**
     * Picks a cell from two fill levels, each sorted into five bands: 0 or less, up to 0.25, up to
     * 0.5, up to 0.75, and above. The left level moves down from row 2 and the right level moves
     * right from column 0, covering columns 0..4 and rows 2..6; both levels above 0.75 give (6,1)
     * instead. Example: left 0.6 and right 0.1 give row 2 + 3 = 5 and column 1. The texture is
     * always the tileset's own.
     */
    private TilesetResult getFiveByFiveQuadIndex(TilesetType tileset, double massLeft, double massRight,
            String debugLabel) {
        if (massLeft > 0.75 && massRight > 0.75) {
            return new TilesetResult(tileset.requireTextureFile(), 6, 1, 1, 1, debugLabel);
        }
        int x = 0;
        int y = 2;
        if (massLeft > 0.75) {
            y += 4;
        }
        else if (massLeft > 0.5) {
            y += 3;
        }
        else if (massLeft > 0.25) {
            y += 2;
        }
        else if (massLeft > 0.0) {
            y++;
        }
        if (massRight > 0.75) {
            x += 4;
        }
        else if (massRight > 0.5) {
            x += 3;
        }
        else if (massRight > 0.25) {
            x += 2;
        }
        else if (massRight > 0.0) {
            x++;
        }
        return new TilesetResult(tileset.requireTextureFile(), x, y, 1, 1, debugLabel);
    }

    /**
     * Returns one quarter of a cell. A cell that has the tileset is solid and drawn from (5,5).
     * Otherwise the quarter starts at its own offset. It moves 2 columns right when its vertical
     * neighbour has the tileset (north for the top quarters, south for the bottom ones), and 2
     * rows down when its horizontal neighbour does (west for the left quarters, east for the right
     * ones), so x and y stay within 0..3. Neighbours outside the world count as empty here.
     */
    private TilesetResultWithExtraState getExternalSubpixelsIndex(OniFilename textureFileToUse, TilesetType tileset,
            int subpixelDX, int subpixelDY, WorldPoint point, WorldSnapshot world) {
        int width = 1;
        int height = 1;

        // texture position of the transparent tile
        int transparentX = 5;
        int transparentY = 0;

        // texture position of the solid tile
        int solidX = 5;
        int solidY = 5;

        boolean tileIsSolid = hasTilesetAt(tileset, point, world);
        if (tileIsSolid) {
            return new TilesetResultWithExtraState(textureFileToUse, solidX, solidY, width, height,
                    TilesetResultWithExtraState.TilesetResultState.SOLID, "solid");
        }

        // Exactly one flag holds when both offsets are 0 or 1. Any other values leave all four
        // false and end at the exception after the quarter checks.
        boolean subpixelNW = subpixelDX == 0 && subpixelDY == 0;
        boolean subpixelNE = subpixelDX == 1 && subpixelDY == 0;
        boolean subpixelSW = subpixelDX == 0 && subpixelDY == 1;
        boolean subpixelSE = subpixelDX == 1 && subpixelDY == 1;

        WorldPoint n = point.north();
        WorldPoint s = point.south();
        WorldPoint w = point.west();
        WorldPoint e = point.east();
        WorldPoint nw = point.northWest();
        WorldPoint ne = point.northEast();
        WorldPoint sw = point.southWest();
        WorldPoint se = point.southEast();

        // Starting at the quarter's own offset lets the checks below tell whether either edge
        // neighbour added anything.
        int x = subpixelDX;
        int y = subpixelDY;

        if (subpixelNW) {
            if (world.isValidWithinBounds(n) && hasTilesetAt(tileset, n, world)) {
                x += 2;
            }
            if (world.isValidWithinBounds(w) && hasTilesetAt(tileset, w, world)) {
                y += 2;
            }
            // With no edge neighbour, the quarter is transparent unless the diagonal neighbour has
            // the tileset. In that case it keeps its own offset and is drawn normally, e.g. the
            // north-west quarter with only the north-west neighbour filled draws cell (0,0).
            if (x == subpixelDX && y == subpixelDY && (!world.isValidWithinBounds(nw)
                    || !hasTilesetAt(tileset, nw, world))) {
                return new TilesetResultWithExtraState(textureFileToUse, transparentX, transparentY, width, height,
                        TilesetResultWithExtraState.TilesetResultState.TRANSPARENT, "tnw");
            }
            return new TilesetResultWithExtraState(textureFileToUse, x, y, width, height,
                    TilesetResultWithExtraState.TilesetResultState.NORMAL, "nw");
        }

        if (subpixelNE) {
            // Example for the north-east quarter (1,0): north filled and east empty give (3,0),
            // drawn as a normal piece.
            if (world.isValidWithinBounds(n) && hasTilesetAt(tileset, n, world)) {
                x += 2;
            }
            if (world.isValidWithinBounds(e) && hasTilesetAt(tileset, e, world)) {
                y += 2;
            }
            if (x == subpixelDX && y == subpixelDY && (!world.isValidWithinBounds(ne)
                    || !hasTilesetAt(tileset, ne, world))) {
                return new TilesetResultWithExtraState(textureFileToUse, transparentX, transparentY, width, height,
                        TilesetResultWithExtraState.TilesetResultState.TRANSPARENT, "tne");
            }
            return new TilesetResultWithExtraState(textureFileToUse, x, y, width, height,
                    TilesetResultWithExtraState.TilesetResultState.NORMAL, "ne");
        }

        // The bottom quarters probe south instead of north, and the right quarters probe east
        // instead of west; otherwise each branch works like the north-west one.
        if (subpixelSW) {
            if (world.isValidWithinBounds(s) && hasTilesetAt(tileset, s, world)) {
                x += 2;
            }
            if (world.isValidWithinBounds(w) && hasTilesetAt(tileset, w, world)) {
                y += 2;
            }
            if (x == subpixelDX && y == subpixelDY && (!world.isValidWithinBounds(sw)
                    || !hasTilesetAt(tileset, sw, world))) {
                return new TilesetResultWithExtraState(textureFileToUse, transparentX, transparentY, width, height,
                        TilesetResultWithExtraState.TilesetResultState.TRANSPARENT, "tsw");
            }
            return new TilesetResultWithExtraState(textureFileToUse, x, y, width, height,
                    TilesetResultWithExtraState.TilesetResultState.NORMAL, "sw");
        }

        if (subpixelSE) {
            if (world.isValidWithinBounds(s) && hasTilesetAt(tileset, s, world)) {
                x += 2;
            }
            if (world.isValidWithinBounds(e) && hasTilesetAt(tileset, e, world)) {
                y += 2;
            }
            if (x == subpixelDX && y == subpixelDY && (!world.isValidWithinBounds(se)
                    || !hasTilesetAt(tileset, se, world))) {
                return new TilesetResultWithExtraState(textureFileToUse, transparentX, transparentY, width, height,
                        TilesetResultWithExtraState.TilesetResultState.TRANSPARENT, "tse");
            }
            return new TilesetResultWithExtraState(textureFileToUse, x, y, width, height,
                    TilesetResultWithExtraState.TilesetResultState.NORMAL, "se");
        }

        // Reached only when an offset is outside 0..1.
        throw new IllegalArgumentException(
                SafeStringFormatter.sf("invalid subpixel dx,dy %s,%s for %s", subpixelDX, subpixelDY, tileset));
    }

    /**
     * Whether a quarter of a cell is covered. It is always covered when the cell itself has the
     * tileset. Otherwise its corner decides: a corner counts if either adjoining edge or the
     * diagonal has the tileset, and a cell outside the world counts as having it. Example: offset
     * (1,0) with only the east neighbour present returns true through ne.
     */
    private boolean hasAutotilesSubpixelMask(TilesetType tileset, int subpixelDX, int subpixelDY, WorldPoint point,
            WorldSnapshot world) {
        boolean tileIsSolid = hasTilesetAt(tileset, point, world);
        if (tileIsSolid) {
            return true;
        }

        boolean n = isInvalidOrHasNeighbourTileset(tileset, new WorldPoint(point.x, point.y - 1), world);
        boolean e = isInvalidOrHasNeighbourTileset(tileset, new WorldPoint(point.x + 1, point.y), world);
        boolean s = isInvalidOrHasNeighbourTileset(tileset, new WorldPoint(point.x, point.y + 1), world);
        boolean w = isInvalidOrHasNeighbourTileset(tileset, new WorldPoint(point.x - 1, point.y), world);

        boolean sw = s || w
                || isInvalidOrHasNeighbourTileset(tileset, new WorldPoint(point.x - 1, point.y + 1), world);
        boolean se = s || e
                || isInvalidOrHasNeighbourTileset(tileset, new WorldPoint(point.x + 1, point.y + 1), world);
        boolean ne = n || e
                || isInvalidOrHasNeighbourTileset(tileset, new WorldPoint(point.x + 1, point.y - 1), world);
        boolean nw = n || w
                || isInvalidOrHasNeighbourTileset(tileset, new WorldPoint(point.x - 1, point.y - 1), world);

        if (subpixelDX == 0 && subpixelDY == 0) {
            return nw;
        }
        else if (subpixelDX == 1 && subpixelDY == 0) {
            return ne;
        }
        else if (subpixelDX == 0 && subpixelDY == 1) {
            return sw;
        }
        else if (subpixelDX == 1 && subpixelDY == 1) {
            return se;
        }
        throw new IllegalArgumentException(
                SafeStringFormatter.stringFormat("Invalid subpixel dx,dy %s,%s for %s", subpixelDX, subpixelDY,
                        tileset));

    }

    /**
     * Out-of-bounds neighbours count as not connected here, and the && keeps the subclass hook
     * from ever seeing them. The lookup takes the flags in the order north, south, east, west,
     * which differs from the order they are computed in.
     */
    private TilesetResult getTwoEdgeIndexNotOutOfBounds(OniFilename textureFileToUse, TilesetType tileset, T object,
            WorldPoint point, WorldSnapshot world) {
        WorldPoint n = point.north();
        WorldPoint s = point.south();
        WorldPoint w = point.west();
        WorldPoint e = point.east();

        boolean north = world.isValidWithinBounds(n) && hasNeighbourOf(object, point, point.north(), world);
        boolean south = world.isValidWithinBounds(s) && hasNeighbourOf(object, point, point.south(), world);
        boolean west = world.isValidWithinBounds(w) && hasNeighbourOf(object, point, point.west(), world);
        boolean east = world.isValidWithinBounds(e) && hasNeighbourOf(object, point, point.east(), world);

        IntPair result = TwoEdgeWangTilesetLookup.lookup(north, south, east, west);

        int width = 1;
        int height = 1;

        return new TilesetResult(textureFileToUse, result.x, result.y, width, height, "two-edge-noob");
    }

    /**
     * Out-of-bounds neighbours count as connected, so pieces along the world edge draw as if they
     * continue past it.
     */
    private TilesetResult getTwoEdgeIndexOutOfBounds(OniFilename textureFileToUse, TilesetType tileset, T object,
            WorldPoint point, WorldSnapshot world) {
        WorldPoint n = point.north();
        WorldPoint s = point.south();
        WorldPoint w = point.west();
        WorldPoint e = point.east();

        boolean north = !world.isValidWithinBounds(n) || hasNeighbourOf(object, point, point.north(), world);
        boolean south = !world.isValidWithinBounds(s) || hasNeighbourOf(object, point, point.south(), world);
        boolean west = !world.isValidWithinBounds(w) || hasNeighbourOf(object, point, point.west(), world);
        boolean east = !world.isValidWithinBounds(e) || hasNeighbourOf(object, point, point.east(), world);

        IntPair result = TwoEdgeWangTilesetLookup.lookup(north, south, east, west);

        int width = 1;
        int height = 1;

        return new TilesetResult(textureFileToUse, result.x, result.y, width, height, "two-edge-oob");
    }

    /**
     * No bounds check is made: every edge probe, even one outside the world, goes straight to the
     * subclass hook, which alone decides.
     */
    private TilesetResult getTwoEdgeIndexOnlyLookingAtLocalPoint(OniFilename textureFileToUse, TilesetType tileset,
            T object, WorldPoint point, WorldSnapshot world) {
        WorldPoint n = point.north();
        WorldPoint s = point.south();
        WorldPoint w = point.west();
        WorldPoint e = point.east();

        boolean north = hasNeighbourOf(object, point, n, world);
        boolean south = hasNeighbourOf(object, point, s, world);
        boolean west = hasNeighbourOf(object, point, w, world);
        boolean east = hasNeighbourOf(object, point, e, world);

        IntPair result = TwoEdgeWangTilesetLookup.lookup(north, south, east, west);

        int width = 1;
        int height = 1;

        return new TilesetResult(textureFileToUse, result.x, result.y, width, height, "two-edge-ignore-oob");
    }

    /**
     * Chooses a top-edge piece from five probes, with no bounds checks and nothing read below the
     * cell. A north neighbour always wins with (0,0). Otherwise, with both sides present: (0,1)
     * with both upper diagonals, (1,0) with only north-west, (3,0) with only north-east, (2,0)
     * with neither. With only a west side, north-west gives (0,1) and anything else (3,0). With
     * only an east side, north-east gives (0,1) and anything else (1,0). With neither side, (0,1).
     */
    private TilesetResult getTileTopIndex(OniFilename textureFileToUse, TilesetType tileset, T object, WorldPoint point,
            WorldSnapshot world) {
        WorldPoint n = point.north();
        WorldPoint w = point.west();
        WorldPoint e = point.east();

        WorldPoint nw = point.northWest();
        WorldPoint ne = point.northEast();

        boolean north = hasNeighbourOf(object, point, n, world);
        boolean west = hasNeighbourOf(object, point, w, world);
        boolean east = hasNeighbourOf(object, point, e, world);

        boolean northWest = hasNeighbourOf(object, point, nw, world);
        boolean northEast = hasNeighbourOf(object, point, ne, world);

        final int width = 1;
        final int height = 1;

        if (north) {
            return new TilesetResult(textureFileToUse, 0, 0, width, height, "top-north");
        }

        if (west && east) {
            if (northWest && northEast) {
                return new TilesetResult(textureFileToUse, 0, 1, width, height, "top-we-nwne");
            }

            if (northWest) {
                return new TilesetResult(textureFileToUse, 1, 0, width, height, "top-we-nw");
            }

            if (northEast) {
                return new TilesetResult(textureFileToUse, 3, 0, width, height, "top-we-ne");
            }

            return new TilesetResult(textureFileToUse, 2, 0, width, height, "top-we");
        }

        if (west) {
            if (northWest && northEast) {
                return new TilesetResult(textureFileToUse, 0, 1, width, height, "top-west-nwne");
            }
            if (northWest) {
                return new TilesetResult(textureFileToUse, 0, 1, width, height, "top-west-nw");
            }
            else if (northEast) {
                return new TilesetResult(textureFileToUse, 3, 0, width, height, "top-west-ne");
            }
            return new TilesetResult(textureFileToUse, 3, 0, width, height, "top-west");
        }

        if (east) {
            if (northWest && northEast) {
                return new TilesetResult(textureFileToUse, 0, 1, width, height, "top-east-nwne");
            }
            if (northWest) {
                return new TilesetResult(textureFileToUse, 1, 0, width, height, "top-east-nw");
            }
            else if (northEast) {
                return new TilesetResult(textureFileToUse, 0, 1, width, height, "top-east-ne");
            }
            return new TilesetResult(textureFileToUse, 1, 0, width, height, "top-east");
        }

        return new TilesetResult(textureFileToUse, 0, 1, width, height, "top-solo");
    }

    // picks the highest connective index of the building types to the west and east
    private <ObjectType extends LoadedType & HasTilesetType, ActualType extends HasLoadedType<ObjectType>>
            TilesetResult getShipTileConnectiveIndex(OniFilename textureFileToUse, TilesetType tileset,
                    ActualType actualObject,
                    WorldPoint point, WorldSnapshot world) {
        // Only building instances are supported; any other instance type throws before the world
        // is read.
        if (!(actualObject instanceof BaseBuildingDocs)) {
            throw new UnsupportedOperationException(
                    SafeStringFormatter.sf("don't know how to find connective tiles for object of type %s: %s",
                            actualObject.getClass(), actualObject));
        }

        WorldPoint w = point.west();
        WorldPoint e = point.east();
        int highest = 0;

        // Only the west and east cells are read, skipping any outside the world, and the largest
        // index among the building types there is kept. Example: west holds types with indices 1
        // and 2 and east one with 3, so column 3 is drawn. Because highest starts at 0, having no
        // neighbours or only non-positive indices gives column 0.
        for (WorldPoint neighbour : RequiringArrayList.of(w, e)) {
            if (world.isValidWithinBounds(neighbour)) {
                for (BuildingType buildingType : world.getUniqueBuildingTypesAt(neighbour)) {
                    int index = buildingType.getNeighbouringShipTileConnectiveIndex();
                    if (index > highest) {
                        highest = index;
                    }
                }
            }
        }

        int width = 1;
        int height = 1;
        return new TilesetResult(textureFileToUse, highest, 0, width, height, "ship-tile-connective-index");
    }

    /**
     * Matches cells by equality with the single element given to the constructor. The tileset
     * argument is not consulted, so any tileset asked about is answered by whether that element
     * occupies the cell. The object-aware overload ignores its object and defers to the same test.
     */
    public static class ElementSelector extends TilesetSelector<Element> {

        private final Element element;

        public ElementSelector(Element element) {
            this.element = element;
        }

        @Override
        public boolean hasNeighbourOf(Element objectType, WorldPoint localPoint, WorldPoint point,
                WorldSnapshot world) {
            throw new UnsupportedOperationException("not implemented");
        }

        @Override
        protected boolean hasTilesetAt(TilesetType tileset, WorldPoint point, WorldSnapshot world) {
            if (world.getElementAt(point).equals(element)) {
                return true;
            }
            return false;
        }

        @Override
        protected boolean hasTilesetAt(Element localObject, TilesetType tileset, WorldPoint point,
                WorldSnapshot world) {
            return hasTilesetAt(tileset, point, world);
        }

    }

    /**
     * Neighbours are cells holding the same element as the drawn object; cells outside the world
     * are not neighbours here, though the shared wrappers count them as present before calling.
     * Tileset tests compare the element's tileset id with the tileset's id, and an element with no
     * tileset id matches no tileset.
     */
    public static class ElementTilesetSelector extends TilesetSelector<Element> {

        @Override
        public boolean hasNeighbourOf(Element objectType, WorldPoint localPoint, WorldPoint point,
                WorldSnapshot world) {
            if (!world.isValidWithinBounds(point)) {
                return false;
            }

            if (world.getElementAt(point).equals(objectType)) {
                return true;
            }
            return false;
        }

        @Override
        protected boolean hasTilesetAt(TilesetType tileset, WorldPoint point, WorldSnapshot world) {
            String t = world.getElementAt(point).getTilesetId();
            if (t == null) {
                return false;
            }
            return t.equals(tileset.id);
        }

        @Override
        protected boolean hasTilesetAt(Element localObject, TilesetType tileset, WorldPoint point,
                WorldSnapshot world) {
            return hasTilesetAt(tileset, point, world);
        }

    }

    /**
     * Any liquid or solid cell counts as a neighbour, whatever element is being drawn. No bounds
     * check is made here.
     */
    public static class LiquidOrSolidTilesetSelector extends TilesetSelector<Element> {

        @Override
        public boolean hasNeighbourOf(Element objectType, WorldPoint localPoint, WorldPoint point,
                WorldSnapshot world) {
            Element e = world.getElementAt(point);
            return e.isLiquid() || e.isSolid();
        }

        @Override
        protected boolean hasTilesetAt(TilesetType tileset, WorldPoint point, WorldSnapshot world) {
            throw new UnsupportedOperationException("Not implemented");
        }

        @Override
        protected boolean hasTilesetAt(Element localObject, TilesetType tileset, WorldPoint point,
                WorldSnapshot world) {
            throw new UnsupportedOperationException("Not implemented");
        }

    }

    /**
     * Connectivity for building types on one layer. A cell connects when the pathfinding network
     * reports a connection from the drawn cell in that direction. It also connects when a pending
     * building of the same type at the drawn cell asks to connect that way. The game and layer are
     * fixed at construction.
     */
    public static class ConnectiveTilesetSelector extends TilesetSelector<BuildingType> {
        private final OniTestGame game;
        private final BuildingLayer buildingLayer;

        public ConnectiveTilesetSelector(OniTestGame game, BuildingLayer buildingLayer) {
            this.game = game;
            this.buildingLayer = buildingLayer;
        }

        @Override
        public boolean hasNeighbourOf(BuildingType buildingType, WorldPoint localPoint, WorldPoint point,
                WorldSnapshot world) {
            // The direction is the offset from the drawn cell to the probed one, e.g. probing
            // (5,4) from (5,5) gives dx 0 and dy -1.
            int dx = point.x - localPoint.x;
            int dy = point.y - localPoint.y;
            CardinalDirection direction = CardinalDirection.valueOf(dx, dy);
            // An existing connection is checked first, so pending buildings are looked up only
            // when the built network reports none.
            if (PathfindingNetwork.isConnected(world, localPoint.x, localPoint.y, direction, buildingLayer)) {
                return true;
            }

            // also connect to pending buildings of the same type
            WorldArea immediateArea = localPoint.toWorldArea();
            List<BuildingTypeTilesetSelector.TileErrandOrWorldAction> all = BuildingTypeTilesetSelector
                    .getPendingBuildingsOfType(world, game, immediateArea, buildingType);
            for (BuildingTypeTilesetSelector.TileErrandOrWorldAction possible : all) {
                @NonNull
                ConnectRequest obj = possible.getConductiveObjectInstance();
                // One pending building whose connect request includes this direction is enough.
                if (obj.isConnect(direction)) {
                    return true;
                }
            }

            return false;
        }

        @Override
        protected boolean hasTilesetAt(TilesetType tileset, WorldPoint point, WorldSnapshot world) {
            throw new UnsupportedOperationException("Not implemented");
        }

        @Override
        protected boolean hasTilesetAt(BuildingType localObject, TilesetType tileset, WorldPoint point,
                WorldSnapshot world) {
            throw new UnsupportedOperationException("Not implemented");
        }

    }

}
