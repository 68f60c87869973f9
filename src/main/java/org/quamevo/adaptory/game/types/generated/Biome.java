/*
 * Concrete biome type over its base class. Constructors cover a bare id, a runtime instance with
 * the fixed id "runtime-instance", numbered test instances, and loading from a file or from parsed
 * properties with the world databases and game-state resolver.
 */
package org.quamevo.adaptory.game.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BaseBiome;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

@NonNullByDefault
public class Biome extends BaseBiome {
    @Deprecated
    public Biome(String id) {
        super(id);
    }

    /**
     * A false argument throws IllegalStateException, after the base constructor has run.
     */
    public Biome(boolean runtimeInstance) {
        super("runtime-instance");
        if (!runtimeInstance) {
            throw new IllegalStateException();
        }
    }

    /**
     * Starts at 0 and is advanced only by newTestInstance.
     */
    private static int testInstanceCount = 0;

    public static Biome newTestInstance() {
        // Post-increment makes the first id test0 and the next test1.
        return new Biome("test" + testInstanceCount++);
    }

    public Biome(FileHandle file,
                 CommonLoadedType.LoadedFileType fileType,
                 @Nullable CommonWorldDatabases currentDatabase,
                 GlobalGameStateResolver gameStateResolver)
            throws IOException {
        // Delegates the reading to the base class; IOException propagates and the database may be
        // null.
        super(file, fileType, currentDatabase, gameStateResolver);
    }

    public Biome(String id,
                 FileHandle file,
                 CommonLoadedType.LoadedFileType fileType,
                 @Nullable CommonWorldDatabases currentDatabase,
                 GlobalGameStateResolver gameStateResolver)
            throws IOException {
        super(id, file, fileType, currentDatabase, gameStateResolver);
    }

    public Biome(String id,
                 FileHandle file,
                 RequiringProperties prop,
                 @Nullable CommonWorldDatabases currentDatabase,
                 GlobalGameStateResolver gameStateResolver)
            throws IOException {
        // Takes parsed properties plus an explicit id instead of a file type.
        super(id, file, prop, currentDatabase, gameStateResolver);
    }

    /**
     * Returns this, typed as the concrete class.
     */
    public Biome getSelfInstance() {
        return this;
    }
}
