/*
 * Concrete ambient particle definition over its base class, adding constructors for a bare id, a
 * runtime instance, numbered test instances, and loading from a file or from parsed properties.
 * The loading constructors hand the file, the possibly null world databases and the game-state
 * resolver to the base class unchanged.
 */
package org.quamevo.adaptory.game.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BaseAmbientParticleDefinition;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

@NonNullByDefault
public class AmbientParticleDefinition extends BaseAmbientParticleDefinition {
    @Deprecated
    public AmbientParticleDefinition(String id) {
        super(id);
    }

    /**
     * Only true is accepted; false throws IllegalStateException after the base class is built with
     * the shared id "runtime-instance".
     */
    public AmbientParticleDefinition(boolean runtimeInstance) {
        super("runtime-instance");
        if (!runtimeInstance) {
            throw new IllegalStateException();
        }
    }

    /**
     * Per-class counter behind newTestInstance, starting at 0.
     */
    private static int testInstanceCount = 0;

    public static AmbientParticleDefinition newTestInstance() {
        // Reads the counter before incrementing it, so three calls produce test0, test1 and test2.
        return new AmbientParticleDefinition("test" + testInstanceCount++);
    }

    public AmbientParticleDefinition(FileHandle file,
                                     CommonLoadedType.LoadedFileType fileType,
                                     @Nullable CommonWorldDatabases currentDatabase,
                                     GlobalGameStateResolver gameStateResolver)
            throws IOException {
        // The base class derives the object from the file; an IOException from that reading
        // propagates to the caller.
        super(file, fileType, currentDatabase, gameStateResolver);
    }

    public AmbientParticleDefinition(String id,
                                     FileHandle file,
                                     CommonLoadedType.LoadedFileType fileType,
                                     @Nullable CommonWorldDatabases currentDatabase,
                                     GlobalGameStateResolver gameStateResolver)
            throws IOException {
        // Like the previous constructor, but with the id supplied by the caller.
        super(id, file, fileType, currentDatabase, gameStateResolver);
    }

    public AmbientParticleDefinition(String id,
                                     FileHandle file,
                                     RequiringProperties prop,
                                     @Nullable CommonWorldDatabases currentDatabase,
                                     GlobalGameStateResolver gameStateResolver)
            throws IOException {
        // Replaces the file type with properties that have already been parsed, while still
        // passing the file.
        super(id, file, prop, currentDatabase, gameStateResolver);
    }

    /**
     * Returns this, statically typed as this subclass.
     */
    public AmbientParticleDefinition getSelfInstance() {
        return this;
    }
}
