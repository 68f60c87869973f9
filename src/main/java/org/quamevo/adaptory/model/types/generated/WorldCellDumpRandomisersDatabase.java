/*
 * Lists WorldCellDumpRandomiser resources, located by a ResourceFinder that searches a path for
 * .properties and .yml files and parsed by the randomiser loader, all held in a
 * ResourceListWithReverseCache. The short constructor supplies the default search path and
 * delegates to the full one. The full constructor passes the loader, the finder, the optional
 * current databases and the game-state resolver to the base class. newTestDatabase builds an
 * instance for tests from any path.
 */
package org.quamevo.adaptory.model.types.generated;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.WorldCellDumpRandomiser;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.util.ResourceFinder;
import org.quamevo.adaptory.util.ResourceListWithReverseCache;
import org.quamevo.adaptory.world.DatabaseLoadOption;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

public class WorldCellDumpRandomisersDatabase extends ResourceListWithReverseCache<@NonNull WorldCellDumpRandomiser> {

	private static final long serialVersionUID = 1L;
	
	public static final @NonNull String DEFAULT_SEARCH_FOLDER = "world-cell-dump-randomisers";
	/**
	 * Resolves to "game/world-cell-dump-randomisers"; the short constructor uses it.
	 */
	public static final @NonNull String DEFAULT_SEARCH_PATH = "game/" + DEFAULT_SEARCH_FOLDER;
	
	public WorldCellDumpRandomisersDatabase(
			final @NonNull DatabaseLoadOption loadOption,
			final @Nullable CommonWorldDatabases currentDatabase,
			final @NonNull GlobalGameStateResolver gameStateResolver) throws IOException {
		this(loadOption, DEFAULT_SEARCH_PATH, currentDatabase, gameStateResolver);
	}
	
	public WorldCellDumpRandomisersDatabase(
			final @NonNull DatabaseLoadOption loadOption,
			final @NonNull String searchPath,
			final @Nullable CommonWorldDatabases currentDatabase,
			final @NonNull GlobalGameStateResolver gameStateResolver
	) throws IOException {
		super(
			new BaseWorldCellDumpRandomiser.WorldCellDumpRandomisersLoader(), 
			new ResourceFinder(loadOption, "org", searchPath, "properties", "yml"),
			currentDatabase,
			gameStateResolver
		);
	}
	
	/**
	 * Loads with CACHE_IN_TEST, no current databases and a NullGameStateResolver, and rethrows any
	 * IOException unchecked so callers need no throws clause.
	 */
	public static @NonNull WorldCellDumpRandomisersDatabase newTestDatabase(final @NonNull String path) {
		try {
			return new WorldCellDumpRandomisersDatabase(DatabaseLoadOption.CACHE_IN_TEST, path, null, new NullGameStateResolver());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}
