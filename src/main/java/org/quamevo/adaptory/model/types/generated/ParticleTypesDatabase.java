/*
 * Builds the ParticleType database by passing the loader from BaseParticleType and a configured
 * ResourceFinder to the parent list class. Both constructors meet in a single super call; the
 * shorter one only supplies the default search path, and the nullable current database and
 * resolver flow through untouched.
 */
package org.quamevo.adaptory.model.types.generated;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.ParticleType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.util.ResourceFinder;
import org.quamevo.adaptory.util.ResourceListWithReverseCache;
import org.quamevo.adaptory.world.DatabaseLoadOption;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

/**
 * Loads particle types from resource files with a properties or yml extension, found by searching under
 * the "org" root.
 */
public class ParticleTypesDatabase extends ResourceListWithReverseCache<@NonNull ParticleType> {
    private static final long serialVersionUID = 1L;

    public static final @NonNull String DEFAULT_SEARCH_FOLDER = "particle-types";
    /**
     * Joined at compile time to "game/particle-types", so renaming the folder constant moves this
     * path too.
     */
    public static final @NonNull String DEFAULT_SEARCH_PATH = "game/" + DEFAULT_SEARCH_FOLDER;

    public ParticleTypesDatabase(@NonNull DatabaseLoadOption loadOption,
            @Nullable CommonWorldDatabases currentDatabase,
            @NonNull GlobalGameStateResolver gameStateResolver) throws IOException {
        // Uses the default search path, game/particle-types.
        this(loadOption, DEFAULT_SEARCH_PATH, currentDatabase, gameStateResolver);
    }

    public ParticleTypesDatabase(@NonNull DatabaseLoadOption loadOption,
            @NonNull String searchPath,
            @Nullable CommonWorldDatabases currentDatabase,
            @NonNull GlobalGameStateResolver gameStateResolver) throws IOException {
        // Extensions are restricted to "properties" and "yml"; an IOException raised here reaches
        // the caller through either constructor's declared throws clause.
        super(new BaseParticleType.ParticleTypesLoader(), new ResourceFinder(loadOption, "org", searchPath, "properties", "yml"), currentDatabase, gameStateResolver);
    }

    /** only for tests! */
    public static @NonNull ParticleTypesDatabase newTestDatabase(@NonNull String path) {
        try {
            // Uses CACHE_IN_TEST, a null current database, allowed by the @Nullable parameter, and
            // a new NullGameStateResolver.
            return new ParticleTypesDatabase(DatabaseLoadOption.CACHE_IN_TEST, path, null, new NullGameStateResolver());
        } catch (IOException e) {
            // Converts the checked IOException into a RuntimeException with the original as its
            // cause, so test callers avoid declaring it.
            throw new RuntimeException(e);
        }
    }
}
