/*
 * Shared base for world data that splits the world into 8 by 8 tile chunks and converts between
 * tile coordinates, chunk coordinates and offsets within a chunk. It also lists the chunk areas,
 * checks chunk bounds and filters the building type database by input or output mass strategy.
 * Pathfinding and pawn lookups throw unless a subclass overrides them, and equality adds an exact
 * class check to the inherited one.
 */
package org.quamevo.adaptory.world;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.HasTimeManager;
import org.quamevo.adaptory.concurrency.Ticked;
import org.quamevo.adaptory.game.InputMassStrategy;
import org.quamevo.adaptory.game.OutputMassStrategy;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.OutputMassDefinition;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.paths.PathfindingNetworkManager;
import org.quamevo.adaptory.paths.PathfindingOption;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.math.MoreMathUtils;

/**
 * The parent class providing common implementations for all common world data, including the division of the
 * world into chunks of {@link #CHUNK_WIDTH} by {@link #CHUNK_HEIGHT} tiles.
 */
@NonNullByDefault
public abstract class AbstractCommonWorld
		extends CommonWorldDatabases
		implements HasChunkWidthAndHeight, HasWorldDimensions, HasTimeManager, Ticked, NamedAttributes, HasImmutableWorldData {
	public static final int DEFAULT_NEW_WORLD_TICK = 0;
	/**
	 * One tick before a new world's first tick, i.e. -1.
	 */
	public static final int CREATING_CHUNKS_IN_WORLD_CONSTRUCTOR_TICK = DEFAULT_NEW_WORLD_TICK - 1;
	public static final int DEFAULT_TICKS_PER_GAME_SECOND = 24;
	public static final boolean REMOVE_EMPTY_SPARSE_LISTS = true;
	public static final int CHUNK_WIDTH = 8;
	public static final int CHUNK_HEIGHT = 8;

	public AbstractCommonWorld(final DatabaseLoadOption loadOption, final GlobalGameStateResolver gameStateResolver) {
		super(loadOption, gameStateResolver);
	}

	public AbstractCommonWorld(final CommonWorldDatabases world, GlobalGameStateResolver gameStateResolver) {
		super(world, gameStateResolver);
	}

	public AbstractCommonWorld(final DatabaseLoadOption loadOption, final String rootPath, final boolean allowEmpty, final GlobalGameStateResolver gameStateResolver) {
		super(loadOption, rootPath, allowEmpty, gameStateResolver);
	}

	/**
	 * Counts partial chunks at the far edges as whole ones via divisionRoundUp.
	 */
	public static int getChunksWide(final int worldWidth) {
		return MoreMathUtils.divisionRoundUp(worldWidth, CHUNK_WIDTH);
	}

	public static int getChunksHigh(final int worldHeight) {
		return MoreMathUtils.divisionRoundUp(worldHeight, CHUNK_HEIGHT);
	}

	public int getChunksWide() {
		return getChunksWide(getWidth());
	}

	public int getChunksHigh() {
		return getChunksHigh(getHeight());
	}

	/**
	 * Plain int division, e.g. worldX 19 gives chunk 2; it truncates toward zero, so a negative
	 * worldX such as -1 also gives chunk 0.
	 */
	public static int getChunkX(final int worldX) {
		return worldX / CHUNK_WIDTH;
	}

	public static int getChunkY(final int worldY) {
		return worldY / CHUNK_HEIGHT;
	}

	/**
	 * Offset of the tile inside its chunk, e.g. worldX 19 gives 19 - 2*8 = 3; negative input gives
	 * a negative offset, e.g. -1 gives -1.
	 */
	public static int getRelativeCellDxInChunk(final int worldX) {
		return worldX - (getChunkX(worldX) * CHUNK_WIDTH);
	}

	public static int getRelativeCellDyInChunk(final int worldY) {
		return worldY - (getChunkY(worldY) * CHUNK_HEIGHT);
	}

	/**
	 * Static, so it maps any point without a bounds check; combine it with isValidChunkArea where
	 * the point may lie outside the world.
	 */
	public static ChunkArea getChunkArea(final WorldPoint point) {
		return new ChunkArea(getChunkX(point.x), getChunkY(point.y));
	}

	@Override
	public int getChunkWidth() {
		return CHUNK_WIDTH;
	}

	@Override
	public int getChunkHeight() {
		return CHUNK_HEIGHT;
	}

	public WorldArea getParentWorldArea() {
		return new WorldArea(0, 0, getWidth(), getHeight());
	}

	/**
	 * Whether the point lies within the parent world.
	 *
	 * @param p The point to check.
	 * @return true if the point is within the parent world.
	 */
	public boolean isValid(WorldPoint p) {
		return isValidWithinParentWorld(p);
	}

	public boolean isValid(int x, int y) {
		return isValidWithinParentWorld(x, y);
	}

	public boolean isValidChunkArea(ChunkArea area) {
		return isValidChunkArea(area.chunkX, area.chunkY);
	}

	/**
	 * Bounds check against the chunk grid, which is computed from the current world width and
	 * height on each call.
	 */
	public boolean isValidChunkArea(int chunkX, int chunkY) {
		return chunkX >= 0
				&& chunkY >= 0
				&& chunkX < getChunksWide()
				&& chunkY < getChunksHigh();
	}

	/**
	 * Lists x outer and y inner, so the order is (0,0), (0,1) and so on before (1,0); the list is
	 * presized to the chunk count.
	 */
	public RequiringList<ChunkArea> getChunkAreas() {
		final var result = new RequiringArrayList<ChunkArea>(getChunksWide() * getChunksHigh());
		for (var x = 0; x < getChunksWide(); x++) {
			for (var y = 0; y < getChunksHigh(); y++) {
				result.add(new ChunkArea(x, y));
			}
		}
		return result;
	}

	/**
	 * Subclasses with pathfinding must override this; requirePathfindingNetwork depends on it and
	 * otherwise throws too.
	 */
	public PathfindingNetworkManager requirePathfindingNetworks() {
		throw new UnsupportedOperationException(SafeStringFormatter.stringFormat("not supported for %s", this.getClass().getSimpleName()));
	}

	public PathfindingNetwork requirePathfindingNetwork(final PathfindingOption pathfindingOption) {
		return requirePathfindingNetworks().require(pathfindingOption);
	}

	public RequiringList<String> getAllPawnNames() {
		throw new UnsupportedOperationException(SafeStringFormatter.stringFormat("not supported for %s", this.getClass().getSimpleName()));
	}

	/**
	 * Each building type is added at most once, because the inner loop stops at its first input
	 * definition whose strategy matches.
	 */
	public Set<BuildingType> getAllBuildingTypesWithInputStrategy(final InputMassStrategy strategy) {
		final Set<BuildingType> result = new HashSet<>();
		for (final BuildingType type : getBuildingTypesDatabase()) {
			for (final InputMassDefinition def : type.requireInputMassDefinitions()) {
				if (def.requireStrategy().equals(strategy)) {
					result.add(type);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Same scan as the input variant, but over output mass definitions.
	 */
	public Set<BuildingType> getAllBuildingTypesWithOutputStrategy(final OutputMassStrategy strategy) {
		final Set<BuildingType> result = new HashSet<>();
		for (final BuildingType type : getBuildingTypesDatabase()) {
			for (final OutputMassDefinition def : type.requireOutputMassDefinitions()) {
				if (def.requireStrategy().equals(strategy)) {
					result.add(type);
					break;
				}
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Adds nothing to the inherited hash, in keeping with equals only adding a class check.
		int result = super.hashCode();
		return result;
	}

	@Override
	public boolean equals(final @Nullable Object obj) {
		if (obj == null) {
			return false;
		}

		if (this == obj) {
			return true;
		}

		if (!super.equals(obj)) {
			return false;
		}
		// Requires an exact class match, so instances of different subclasses are never equal even
		// when the inherited comparison succeeds.
		if (getClass() != obj.getClass()) {
			return false;
		}
		return true;
	}
}
