/*
 * Concrete additional skeleton data type over its base class. It can be created from a bare id, as
 * a runtime instance, as a numbered test instance, or by loading from a file, either with a file
 * type or with parsed properties, alongside the world databases and game-state resolver.
 */
package org.quamevo.adaptory.game.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BaseAdditionalSkeletonData;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

@NonNullByDefault
public class AdditionalSkeletonData extends BaseAdditionalSkeletonData {
    @Deprecated
    public AdditionalSkeletonData(String id) {
        super(id);
    }

    /**
     * All instances made this way share the id "runtime-instance". A false argument raises
     * IllegalStateException once the base constructor has finished.
     */
    public AdditionalSkeletonData(boolean runtimeInstance) {
        super("runtime-instance");
        if (!runtimeInstance) {
            throw new IllegalStateException();
        }
    }

    /**
     * Counts this class's test instances on its own, independent of the other types' counters.
     */
    private static int testInstanceCount = 0;

    public static AdditionalSkeletonData newTestInstance() {
        // The first call yields id test0, and the counter then becomes 1 for the next call's
        // test1.
        return new AdditionalSkeletonData("test" + testInstanceCount++);
    }

    public AdditionalSkeletonData(FileHandle file,
                                  CommonLoadedType.LoadedFileType fileType,
                                  @Nullable CommonWorldDatabases currentDatabase,
                                  GlobalGameStateResolver gameStateResolver)
            throws IOException {
        // Passes everything to the base class, which does the reading and may throw IOException;
        // the database argument may be null.
        super(file, fileType, currentDatabase, gameStateResolver);
    }

    public AdditionalSkeletonData(String id,
                                  FileHandle file,
                                  CommonLoadedType.LoadedFileType fileType,
                                  @Nullable CommonWorldDatabases currentDatabase,
                                  GlobalGameStateResolver gameStateResolver)
            throws IOException {
        // Same as the file-type constructor, but with the id given explicitly.
        super(id, file, fileType, currentDatabase, gameStateResolver);
    }

    public AdditionalSkeletonData(String id,
                                  FileHandle file,
                                  RequiringProperties prop,
                                  @Nullable CommonWorldDatabases currentDatabase,
                                  GlobalGameStateResolver gameStateResolver)
            throws IOException {
        // Uses parsed properties in place of a file type.
        super(id, file, prop, currentDatabase, gameStateResolver);
    }

    /**
     * Gives back this object with its concrete static type.
     */
    public AdditionalSkeletonData getSelfInstance() {
        return this;
    }
}
