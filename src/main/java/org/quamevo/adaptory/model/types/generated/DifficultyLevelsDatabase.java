/*
 * Builds the DifficultyLevel database: the parent list class receives the loader from
 * BaseDifficultyLevel and a ResourceFinder set up from the load option and search path. The
 * three-argument constructor delegates with the default path, so there is exactly one super call,
 * and the nullable current database and resolver pass straight through.
 */
package org.quamevo.adaptory.model.types.generated;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.DifficultyLevel;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.util.ResourceFinder;
import org.quamevo.adaptory.util.ResourceListWithReverseCache;
import org.quamevo.adaptory.world.DatabaseLoadOption;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

/**
 * Loads difficulty levels from resource files with a properties or yml extension, found by searching under
 * the "org" root.
 */
public class DifficultyLevelsDatabase extends ResourceListWithReverseCache<@NonNull DifficultyLevel> {
    private static final long serialVersionUID = 1L;

    public static final @NonNull String DEFAULT_SEARCH_FOLDER = "difficulty-levels";
    /**
     * Concatenated at compile time, yielding "game/difficulty-levels"; changing the folder
     * constant changes this as well.
     */
    public static final @NonNull String DEFAULT_SEARCH_PATH = "game/" + DEFAULT_SEARCH_FOLDER;

    public DifficultyLevelsDatabase(@NonNull DatabaseLoadOption loadOption,
            @Nullable CommonWorldDatabases currentDatabase,
            @NonNull GlobalGameStateResolver gameStateResolver) throws IOException {
        // Uses the default search path, game/difficulty-levels.
        this(loadOption, DEFAULT_SEARCH_PATH, currentDatabase, gameStateResolver);
    }

    public DifficultyLevelsDatabase(@NonNull DatabaseLoadOption loadOption,
            @NonNull String searchPath,
            @Nullable CommonWorldDatabases currentDatabase,
            @NonNull GlobalGameStateResolver gameStateResolver) throws IOException {
        // The finder is limited to the "properties" and "yml" extensions; an IOException from this
        // call propagates, as both constructors declare.
        super(new BaseDifficultyLevel.DifficultyLevelsLoader(), new ResourceFinder(loadOption, "org", searchPath, "properties", "yml"), currentDatabase, gameStateResolver);
    }

    /** only for tests! */
    public static @NonNull DifficultyLevelsDatabase newTestDatabase(@NonNull String path) {
        try {
            // Supplies CACHE_IN_TEST, a null current database, which the @Nullable parameter
            // accepts, and a freshly made NullGameStateResolver.
            return new DifficultyLevelsDatabase(DatabaseLoadOption.CACHE_IN_TEST, path, null, new NullGameStateResolver());
        } catch (IOException e) {
            // Rethrows the checked IOException as an unchecked RuntimeException with the cause
            // kept, so tests need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
