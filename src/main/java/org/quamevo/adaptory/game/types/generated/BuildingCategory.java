/*
 * Concrete building category type over its base class. It can be built from a bare id, as a
 * runtime instance, as a numbered test instance, or loaded from a file with a file type or parsed
 * properties, together with the world databases, which may be null, and the game-state resolver.
 */
package org.quamevo.adaptory.game.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BaseBuildingCategory;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

@NonNullByDefault
public class BuildingCategory extends BaseBuildingCategory {
    @Deprecated
    public BuildingCategory(String id) {
        super(id);
    }

    /**
     * Shares the id "runtime-instance" across all such instances; passing false throws
     * IllegalStateException once the base constructor has run.
     */
    public BuildingCategory(boolean runtimeInstance) {
        super("runtime-instance");
        if (!runtimeInstance) {
            throw new IllegalStateException();
        }
    }

    /**
     * Counter for this class's test instances only, starting at 0.
     */
    private static int testInstanceCount = 0;

    public static BuildingCategory newTestInstance() {
        // Takes the current count and then increments it, so ids run test0, test1, test2.
        return new BuildingCategory("test" + testInstanceCount++);
    }

    public BuildingCategory(FileHandle file,
                            CommonLoadedType.LoadedFileType fileType,
                            @Nullable CommonWorldDatabases currentDatabase,
                            GlobalGameStateResolver gameStateResolver)
            throws IOException {
        // Reading is done by the base class, which may throw IOException.
        super(file, fileType, currentDatabase, gameStateResolver);
    }

    public BuildingCategory(String id,
                            FileHandle file,
                            CommonLoadedType.LoadedFileType fileType,
                            @Nullable CommonWorldDatabases currentDatabase,
                            GlobalGameStateResolver gameStateResolver)
            throws IOException {
        // Same loading path, with the id given by the caller.
        super(id, file, fileType, currentDatabase, gameStateResolver);
    }

    public BuildingCategory(String id,
                            FileHandle file,
                            RequiringProperties prop,
                            @Nullable CommonWorldDatabases currentDatabase,
                            GlobalGameStateResolver gameStateResolver)
            throws IOException {
        // Uses properties that are already parsed instead of a file type.
        super(id, file, prop, currentDatabase, gameStateResolver);
    }

    /**
     * Returns this, typed as the concrete class.
     */
    public BuildingCategory getSelfInstance() {
        return this;
    }
}
