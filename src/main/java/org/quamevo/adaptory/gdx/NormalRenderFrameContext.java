/*
 * Gives renderers one frame's view of the game by delegating to a wrapped OniCombinedRenderContext
 * for the world snapshot, on-screen area, frame delta times and game services. On top of these it
 * derives the chunks the screen touches and the screen area widened by fixed margins. It also
 * holds a TileImpassableCache for the world snapshot, built once in the constructor so all callers
 * during the frame share it.
 */
package org.quamevo.adaptory.gdx;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.paths.PathfindingOption;
import org.quamevo.adaptory.paths.TileImpassableCache;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.glsl.GlslRenderingApplication;

@Immutable
@NonNullByDefault
public class NormalRenderFrameContext {
    private final OniCombinedRenderContext context;

    public NormalRenderFrameContext(final OniCombinedRenderContext context) {
        super();
        this.context = context;
        // DOORS_AS_IS_OPTION is static, so it is already set when the constructor runs; the cache
        // is bound to the world snapshot the wrapped context holds at construction.
        this.tileImpassableDoorsAsIs = new TileImpassableCache(context.getWorld(),
                DOORS_AS_IS_OPTION);
    }

    public WorldSnapshot getWorld() {
        return context.getWorld();
    }

    public WorldArea getOnScreen() {
        return context.getOnScreen();
    }

    /**
     * Lists every chunk in the inclusive range between the chunks holding the screen's top-left
     * and bottom-right world points, with the outer loop over chunk X and the inner over chunk Y.
     * For example, corners in chunks (2,3) and (4,5) give 3 × 3 = 9 entries ordered (2,3), (2,4),
     * (2,5), (3,3) and so on, and the list capacity is that product. A new list is built on every
     * call.
     */
    public RequiringList<ChunkArea> getChunkAreasOnScreen() {
        ChunkArea topLeftChunk = WorldSnapshot.getChunkArea(getOnScreen().getTopLeftWorldPoint());
        ChunkArea bottomRightChunk = WorldSnapshot.getChunkArea(getOnScreen().getBottomRightWorldPoint());

        int width = bottomRightChunk.getChunkY() - topLeftChunk.getChunkY() + 1;
        int height = bottomRightChunk.getChunkX() - topLeftChunk.getChunkX() + 1;
        RequiringList<ChunkArea> result = new RequiringArrayList<>(width * height);
        for (int chunkX = topLeftChunk.getChunkX(); chunkX <= bottomRightChunk.getChunkX(); chunkX++) {
            for (int chunkY = topLeftChunk.getChunkY(); chunkY <= bottomRightChunk.getChunkY(); chunkY++) {
                result.add(new ChunkArea(chunkX, chunkY));
            }
        }

        return result;
    }

    /**
     * Widens the on-screen area through WorldArea.expand by MAXIMUM_PAWN_BOUNDS (3); the
     * mass-packet variant below uses a margin of 1.
     */
    public WorldArea getOnScreenWithMaximumPawnBounds() {
        return context.getOnScreen().expand(MAXIMUM_PAWN_BOUNDS);
    }

    public WorldArea getOnScreenWithMaximumMassPacketBounds() {
        return context.getOnScreen().expand(MAXIMUM_MASS_PACKET_BOUNDS);
    }

    public final static int MAXIMUM_PAWN_BOUNDS = 3;
    private final static int MAXIMUM_MASS_PACKET_BOUNDS = 1;

    public OniAssetManager getAssetManager() {
        return context.getGame().requireAssetManager();
    }

    public float getRealWorldDeltaTime() {
        return context.getRealWorldDeltaTime();
    }

    public float getGameWorldDeltaTime() {
        return context.getGameWorldDeltaTime();
    }

    public BetterShapeDrawer getShapeDrawer() {
        return context.getGame().requireShapeDrawer();
    }

    public GlslRenderingApplication getGame() {
        return context.getGame();
    }

    public GlobalGameTypeDatabase getGameTypesDatabase() {
        return context.getGame().getGameTypesDatabase();
    }

    public final static PathfindingOption DOORS_AS_IS_OPTION = PathfindingOption.PAWN_THROUGH_UNLOCKED_DOORS;
    private final TileImpassableCache tileImpassableDoorsAsIs;

    public TileImpassableCache getTileImpassableDoorsAsIs() {
        return tileImpassableDoorsAsIs;
    }

}
