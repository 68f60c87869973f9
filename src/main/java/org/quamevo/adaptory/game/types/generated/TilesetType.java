/*
 * Extends the generated tileset base type and adds one limit: a tileset texture may hold at most 9
 * by 9 tiles, which is 81 in all. Beyond that, every constructor forwards to BaseTilesetType. The
 * file loaders may throw IOException and accept a null world database, and getSelfInstance returns
 * this typed as TilesetType.
 */
package org.quamevo.adaptory.game.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BaseTilesetType;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

/**
 * Extension class for loaded TilesetType instances to provide application-specific properties and flags.
 */
@NonNullByDefault
public class TilesetType extends BaseTilesetType {
	
	/**
	 * The size of the maximum texture a tileset can have, in tiles.
	 */
	public static final int MAXIMUM_TEXTURE_TILES_X = 9, MAXIMUM_TEXTURE_TILES_Y = 9;
	
	
    @Deprecated
    public TilesetType(String id) {
        super(id);
    }

    /**
     * Gives the fixed id "runtime-instance". If the flag is false, IllegalStateException is thrown
     * once the base constructor has completed.
     */
    public TilesetType(boolean runtimeInstance) {
        super("runtime-instance");
        if (!runtimeInstance) {
            throw new IllegalStateException();
        }
    }

    // FOR TESTING
    private static int testInstanceCount = 0;

    /**
     * A static counter numbers the ids "test0", "test1" and onward across all calls.
     */
    public static TilesetType newTestInstance() {
        return new TilesetType("test" + testInstanceCount++);
    }

    public TilesetType(FileHandle file, CommonLoadedType.LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase,
            GlobalGameStateResolver gameStateResolver) throws IOException {
        super(file, fileType, currentDatabase, gameStateResolver);
    }

    public TilesetType(String id, FileHandle file, CommonLoadedType.LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase,
            GlobalGameStateResolver gameStateResolver) throws IOException {
        super(id, file, fileType, currentDatabase, gameStateResolver);
    }

    /**
     * Takes parsed RequiringProperties where the other loaders take a LoadedFileType.
     */
    public TilesetType(String id, FileHandle file, RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase,
            GlobalGameStateResolver gameStateResolver) throws IOException {
        super(id, file, prop, currentDatabase, gameStateResolver);
    }

    /**
     * The covariant return exposes the TilesetType to base code without a cast.
     */
    @Override
    public TilesetType getSelfInstance() {
        return this;
    }
}
