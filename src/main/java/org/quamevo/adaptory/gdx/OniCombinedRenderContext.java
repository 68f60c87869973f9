/*
 * Holds the values shared by renderers for one frame: the game, the world snapshot, the chunks and
 * area on screen, real and game delta times, two latency counters and GLSL counts. Every field is
 * final and set only by the constructor, and the class exposes getters only.
 * NormalRenderFrameContext wraps an instance and reads it through these getters.
 */
package org.quamevo.adaptory.gdx;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.IntegerHashMap;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.WorldArea;

@NonNullByDefault
public class OniCombinedRenderContext {
    private final OniTestGame game;
    private final WorldSnapshot world;
    private final RequiringList<ChunkArea> chunksOnScreen;
    private final WorldArea onScreen;
    private final LatencyCounter latency;
    private final float realWorldDeltaTime;
    private final float gameWorldDeltaTime;
    private final IntegerHashMap glslCounts;

    private final LatencyCounter rendererTiming;

    /**
     * Stores each argument exactly as given, with no copying or validation. The list, map and
     * counter references are therefore shared with the caller, so later changes made through them
     * show through the getters.
     */
    public OniCombinedRenderContext(final OniTestGame game, final WorldSnapshot world, final RequiringList<ChunkArea> chunksOnScreen,
            final WorldArea onScreen, final LatencyCounter latency, final float realWorldDeltaTime, final float gameWorldDeltaTime,
            final IntegerHashMap glslCounts, final LatencyCounter rendererTiming) {
        super();
        this.game = game;
        this.world = world;
        this.chunksOnScreen = chunksOnScreen;
        this.onScreen = onScreen;
        this.latency = latency;
        this.realWorldDeltaTime = realWorldDeltaTime;
        this.gameWorldDeltaTime = gameWorldDeltaTime;
        this.glslCounts = glslCounts;
        this.rendererTiming = rendererTiming;
    }

    public WorldSnapshot getWorld() {
        return world;
    }

    public RequiringList<ChunkArea> getChunksOnScreen() {
        return chunksOnScreen;
    }

    public WorldArea getOnScreen() {
        return onScreen;
    }

    public LatencyCounter getLatency() {
        return latency;
    }

    /**
     * Real-world and game-world deltas are supplied separately by the caller and returned as
     * given.
     */
    public float getRealWorldDeltaTime() {
        return realWorldDeltaTime;
    }

    public float getGameWorldDeltaTime() {
        return gameWorldDeltaTime;
    }

    public IntegerHashMap getGlslCounts() {
        return glslCounts;
    }

    public LatencyCounter getRendererTiming() {
        return rendererTiming;
    }

    public OniTestGame getGame() {
        return game;
    }

}
