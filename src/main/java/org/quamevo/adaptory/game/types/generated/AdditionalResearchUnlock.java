/*
 * Concrete additional research unlock type on top of its base class, offering several ways to
 * create one: by bare id, as a runtime instance, as a numbered test instance, or by loading from a
 * file or from parsed properties with the world databases and game-state resolver.
 */
package org.quamevo.adaptory.game.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BaseAdditionalResearchUnlock;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

@NonNullByDefault
public class AdditionalResearchUnlock extends BaseAdditionalResearchUnlock {
    @Deprecated
    public AdditionalResearchUnlock(String id) {
        super(id);
    }

    /**
     * Every runtime instance gets the same id, "runtime-instance". Passing false throws
     * IllegalStateException, but only after the base constructor has already run.
     */
    public AdditionalResearchUnlock(boolean runtimeInstance) {
        super("runtime-instance");
        if (!runtimeInstance) {
            throw new IllegalStateException();
        }
    }

    /**
     * Counter used only by this class's test instances, starting at 0.
     */
    private static int testInstanceCount = 0;

    public static AdditionalResearchUnlock newTestInstance() {
        // Post-increment uses the current count, so successive calls give the ids test0, test1,
        // test2.
        return new AdditionalResearchUnlock("test" + testInstanceCount++);
    }

    public AdditionalResearchUnlock(FileHandle file,
                                    CommonLoadedType.LoadedFileType fileType,
                                    @Nullable CommonWorldDatabases currentDatabase,
                                    GlobalGameStateResolver gameStateResolver)
            throws IOException {
        // Loading, including any IOException, is handled entirely by the base class; the database
        // may be null here.
        super(file, fileType, currentDatabase, gameStateResolver);
    }

    public AdditionalResearchUnlock(String id,
                                    FileHandle file,
                                    CommonLoadedType.LoadedFileType fileType,
                                    @Nullable CommonWorldDatabases currentDatabase,
                                    GlobalGameStateResolver gameStateResolver)
            throws IOException {
        super(id, file, fileType, currentDatabase, gameStateResolver);
    }

    public AdditionalResearchUnlock(String id,
                                    FileHandle file,
                                    RequiringProperties prop,
                                    @Nullable CommonWorldDatabases currentDatabase,
                                    GlobalGameStateResolver gameStateResolver)
            throws IOException {
        // Takes already parsed properties instead of a file type, together with the file and an
        // explicit id.
        super(id, file, prop, currentDatabase, gameStateResolver);
    }

    /**
     * Returns this, typed as the concrete class.
     */
    public AdditionalResearchUnlock getSelfInstance() {
        return this;
    }
}
