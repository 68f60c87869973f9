/*
 * Abstract base for a testing world whose three constructors pass straight through to
 * AbstractCommonWorld. Static helpers build the chunk and cell grids, create a ready-made instance
 * and supply fixed defaults for a world integer and statistics. Pathfinding is not available:
 * requesting the pathfinding networks always throws.
 */
package org.quamevo.adaptory.world.testing;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.paths.PathfindingNetworkManager;
import org.quamevo.adaptory.world.AbstractCommonWorld;
import org.quamevo.adaptory.world.DatabaseLoadOption;
import org.quamevo.adaptory.world.HasChangeLayerManager;
import org.quamevo.adaptory.world.HasImmutableWorldData;
import org.quamevo.adaptory.world.WorldChunkAndCells;
import org.quamevo.adaptory.world.WorldStatistics;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCell;
import org.quamevo.adaptory.world.testing.generated.TestingWorldChangeLayerManager;
import org.quamevo.adaptory.world.testing.generated.TestingWorldChunk;

@NonNullByDefault
public abstract class CommonTestingWorld extends AbstractCommonWorld implements HasImmutableWorldData, HasChangeLayerManager<TestingWorldChangeLayerManager> {
	public CommonTestingWorld(
			@NonNull DatabaseLoadOption loadOption,
			@NonNull GlobalGameStateResolver gameStateResolver) {
		super(loadOption, gameStateResolver);
	}

	public CommonTestingWorld(
			@NonNull CommonWorldDatabases world,
			@NonNull GlobalGameStateResolver gameStateResolver) {
		super(world, gameStateResolver);
	}

	public CommonTestingWorld(
			@NonNull DatabaseLoadOption loadOption,
			@NonNull String rootPath,
			boolean allowEmpty,
			@NonNull GlobalGameStateResolver gameStateResolver) {
		super(loadOption, rootPath, allowEmpty, gameStateResolver);
	}

	/**
	 * Builds the chunk grid, sized by getChunksWide and getChunksHigh, and then one cell for each
	 * world coordinate. Both arrays are indexed [x][y]. Cells are created separately from chunks,
	 * and nothing here links a cell to its chunk. A width or height of 0 produces empty inner
	 * arrays.
	 */
	public static WorldChunkAndCells<TestingWorldChunk, TestingWorldCell> createChunks(
			@NonNull TestingWorld world,
			int worldWidth, int worldHeight) {
		int chunksWide = getChunksWide(worldWidth);
		int chunksHigh = getChunksHigh(worldHeight);
		TestingWorldChunk[][] chunks = new TestingWorldChunk[chunksWide][];
		for (int chunkX = 0; chunkX < chunksWide; chunkX++) {
			chunks[chunkX] = new TestingWorldChunk[chunksHigh];
			for (int chunkY = 0; chunkY < chunksHigh; chunkY++) {
				chunks[chunkX][chunkY] = new TestingWorldChunk(world, chunkX, chunkY);
			}
		}
		TestingWorldCell[][] cells = new TestingWorldCell[worldWidth][];
		for (int x = 0; x < worldWidth; x++) {
			cells[x] = new TestingWorldCell[worldHeight];
			for (int y = 0; y < worldHeight; y++) {
				cells[x][y] = new TestingWorldCell(world, x, y);
			}
		}
		return new WorldChunkAndCells<>(chunks, cells);
	}

	/**
	 * Uses DatabaseLoadOption.CACHE_IN_TEST and a fresh NullGameStateResolver for each instance.
	 */
	public static @NonNull TestingWorld newTestInstance(int width, int height) {
		return new TestingWorld(width, height, DatabaseLoadOption.CACHE_IN_TEST, new NullGameStateResolver());
	}

	/**
	 * Always returns 100, whichever world is passed.
	 */
	public static int getDefaultWorldInteger(@NonNull CommonTestingWorld world) {
		return 100;
	}

	/**
	 * Each call returns a new WorldStatistics object.
	 */
	public static @NonNull WorldStatistics getDefaultWorldStatistics(@NonNull CommonTestingWorld world) {
		return new WorldStatistics();
	}

	/**
	 * Any code path that needs pathfinding fails with UnsupportedOperationException on these
	 * worlds.
	 */
	@Override
	public @NonNull PathfindingNetworkManager requirePathfindingNetworks() {
		throw new UnsupportedOperationException("testing worlds do not have pathfinding networks");
	}
}
