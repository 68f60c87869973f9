/*
 * Concrete biome blob generator over its base class, offering creation by bare id, as a runtime
 * instance, as a numbered test instance, or by loading. Loading takes either a file type or parsed
 * properties, plus the possibly null world databases and the game-state resolver, all forwarded to
 * the base class.
 */
package org.quamevo.adaptory.game.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BaseBiomeBlobGenerator;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

@NonNullByDefault
public class BiomeBlobGenerator extends BaseBiomeBlobGenerator {
    @Deprecated
    public BiomeBlobGenerator(String id) {
        super(id);
    }

    /**
     * Every instance built here has the id "runtime-instance"; false is rejected with
     * IllegalStateException after the base class is constructed.
     */
    public BiomeBlobGenerator(boolean runtimeInstance) {
        super("runtime-instance");
        if (!runtimeInstance) {
            throw new IllegalStateException();
        }
    }

    /**
     * This class's own test counter, starting at 0.
     */
    private static int testInstanceCount = 0;

    public static BiomeBlobGenerator newTestInstance() {
        // Uses the count before incrementing it, giving test0, then test1, then test2.
        return new BiomeBlobGenerator("test" + testInstanceCount++);
    }

    public BiomeBlobGenerator(FileHandle file,
                              CommonLoadedType.LoadedFileType fileType,
                              @Nullable CommonWorldDatabases currentDatabase,
                              GlobalGameStateResolver gameStateResolver)
            throws IOException {
        // All parsing happens in the base class, and its IOException reaches the caller unchanged.
        super(file, fileType, currentDatabase, gameStateResolver);
    }

    public BiomeBlobGenerator(String id,
                              FileHandle file,
                              CommonLoadedType.LoadedFileType fileType,
                              @Nullable CommonWorldDatabases currentDatabase,
                              GlobalGameStateResolver gameStateResolver)
            throws IOException {
        // Takes an explicit id in addition to the file and file type.
        super(id, file, fileType, currentDatabase, gameStateResolver);
    }

    public BiomeBlobGenerator(String id,
                              FileHandle file,
                              RequiringProperties prop,
                              @Nullable CommonWorldDatabases currentDatabase,
                              GlobalGameStateResolver gameStateResolver)
            throws IOException {
        // Parsed properties stand in for the file type here.
        super(id, file, prop, currentDatabase, gameStateResolver);
    }

    /**
     * Returns this object with its concrete static type.
     */
    public BiomeBlobGenerator getSelfInstance() {
        return this;
    }
}
