/*
 * Loads the biome blob generators found under a search path into a ResourceListWithReverseCache,
 * using BaseBiomeBlobGenerator.BiomeBlobGeneratorsLoader to build each entry. A ResourceFinder
 * selects the files, configured with the load option, the path and the extensions properties and
 * yml. The shorter constructor fills in DEFAULT_SEARCH_PATH, and newTestDatabase builds an
 * instance without checked exceptions.
 */
package org.quamevo.adaptory.model.types.generated;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.BiomeBlobGenerator;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.util.ResourceFinder;
import org.quamevo.adaptory.util.ResourceListWithReverseCache;
import org.quamevo.adaptory.world.DatabaseLoadOption;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

public class BiomeBlobGeneratorsDatabase extends ResourceListWithReverseCache<@NonNull BiomeBlobGenerator> {

    private static final long serialVersionUID = 1L;

    public static final @NonNull String DEFAULT_SEARCH_FOLDER = "biome-blob-generators";
    public static final @NonNull String DEFAULT_SEARCH_PATH = "game/biome-blob-generators";

    public BiomeBlobGeneratorsDatabase(
            @NonNull DatabaseLoadOption loadOption,
            @Nullable CommonWorldDatabases currentDatabase,
            @NonNull GlobalGameStateResolver gameStateResolver) throws IOException {
        this(
                loadOption,
                DEFAULT_SEARCH_PATH,
                currentDatabase,
                gameStateResolver
        );
    }

    public BiomeBlobGeneratorsDatabase(
            @NonNull DatabaseLoadOption loadOption,
            @NonNull String searchPath,
            @Nullable CommonWorldDatabases currentDatabase,
            @NonNull GlobalGameStateResolver gameStateResolver
    ) throws IOException {
        // Both extensions are passed to the finder, so files of either kind under searchPath are
        // candidates; currentDatabase and gameStateResolver are handed to the superclass
        // unchanged.
        super(
                new BaseBiomeBlobGenerator.BiomeBlobGeneratorsLoader(),
                new ResourceFinder(loadOption, "org", searchPath, "properties", "yml"),
                currentDatabase,
                gameStateResolver
        );
    }

    public static @NonNull BiomeBlobGeneratorsDatabase newTestDatabase(@NonNull String path) {
        try {
            // Uses CACHE_IN_TEST, no current database and a NullGameStateResolver; any IOException
            // is rethrown wrapped in a RuntimeException, so callers need not declare it.
            return new BiomeBlobGeneratorsDatabase(
                    DatabaseLoadOption.CACHE_IN_TEST,
                    path,
                    null,
                    new NullGameStateResolver()
            );
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

}
