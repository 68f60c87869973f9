package org.quamevo.adaptory.glsl;

import com.badlogic.gdx.utils.Disposable;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.render.NormalChangeLayerRenderer;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequestCacheMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SimpleRequestCacheMap;
import org.quamevo.adaptory.world.AbstractChangeLayerManager;
import org.quamevo.adaptory.world.generated.ChangeLayerManager;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.DisposableHelperMethods;

/**
 * Common base class for changelayers that require a fog-of-war texture for rendering
 * (Furthermore, this class supplies no empty texture - it is up to each extending class to supply such a texture.)
 */
@NonNullByDefault
public abstract class NormalFogOfWarChangeLayerRenderer
<CL extends NormalChangeLayerRenderer.RenderChangeLayer<?>, D extends NormalFogOfWarChangeLayerRenderer.MayBeEmpty>
extends NormalChangeLayerRenderer<CL, D>
implements DisposableHelperMethods, Disposable {
	
	private static final GdxLog log = GdxLog.newLog(NormalFogOfWarChangeLayerRenderer.class);

	public NormalFogOfWarChangeLayerRenderer(OniTestGame game) {
		super(game);
		// Emptiness is checked once here, because later draw calls are skipped only when the data
		// reports itself empty.
		if (!emptyData.isEmpty()) {
			throw new IllegalStateException(SafeStringFormatter.sf("empty data %s was not empty", emptyData));
		}
	}
	
	/**
	 * Most fogofwar-based renderers start with black, and hence, don't need further processing if they're entirely within fog of war.
	 * However, occasionally, some renderers may have additional data which can be fog of war agnostic.
	 * Override this to return false if data should still be calculated for chunks entirely within fog of war.
	 */
	protected boolean doesRendererIgnoreChunksEntirelyWithinFogOfWar() {
		return true;
	}
	
	protected abstract @NonNull D createEmptyDataInstance();
	/**
	 * Created during this class's field initialisation, which runs after the super constructor and
	 * before any subclass field initialiser, so the override must not read the subclass's own
	 * fields.
	 */
	private final @NonNull D emptyData = createEmptyDataInstance();
	
	/**
	 * Called by the (internal) {@link #calculateDataFor(NormalRenderFrameContext, ChunkArea, Object)} method for all chunks outside of the fog of war.
	 * The implementing subclass should calculate it's "data" instance just like regular.  
	 */
	protected abstract @NonNull D calculateDataOutsideFogOfWar(NormalRenderFrameContext frame, ChunkArea chunk, @Nullable D oldData);
	
	@Override
	protected final @NonNull D calculateDataFor(NormalRenderFrameContext frame, ChunkArea chunk, @Nullable D oldData) {
		// method performs a cheap calculation
		WorldSnapshot world = frame.getWorld();
		// The ignore flag is checked first, so renderers that opt out never consult or fill the
		// shared fog-of-war cache.
		if (doesRendererIgnoreChunksEntirelyWithinFogOfWar() && isChunkEntirelyWithinFogOfWar(world, chunk)) {
			// The same empty instance is returned for every hidden chunk, and oldData is ignored,
			// so fog-covered chunks cost no allocation.
			return emptyData;
		}
		
		// seems to be some semblance of visibility...do the expensive calculation
		return calculateDataOutsideFogOfWar(frame, chunk, oldData);
	}

	/**
	 * Convenience optimisation: skip the entire draw call using the batch if the calculateDataOutsideFogOfWar method returns a blank texture or similar.
	 * Set to false if you want your method to be called for every chunk regardless of if they are blank.
	 * 
	 * Default is true.  Usually, this is fine, since the drawCalls are delayed until the end:  the {@link BetterBatch} (a sprite batch) waits until
	 * {@link BetterBatch#end()} is called to execute <b>all</b> enqueued textures (all chunks to be rendered, and all same texture layers, in order)  
	 */
	protected boolean allowBlankTexturesToSkipDrawCalls() {
		return true;
	}
	/**
	 * Called by the (internal) {@link #drawToBatch(BetterBatch, NormalRenderFrameContext, ChunkArea, Object)} method for all chunks outside of the fog of war.
	 * The implementing subclass should draw its "data" instance to the batch just like regular.  
	 */
	protected abstract void drawToBatchOutsideFogOfWar(BetterBatch batch, NormalRenderFrameContext frame, ChunkArea chunk, D data);

	@Override
	protected final void drawToBatch(BetterBatch batch, NormalRenderFrameContext frame, ChunkArea chunk, D data) {
		
		// This relies on isEmpty, not on identity with the empty instance, so recycled empty data
		// is also skipped.
		if (allowBlankTexturesToSkipDrawCalls() && data.isEmpty()) {
			return;
		}
		
		drawToBatchOutsideFogOfWar(batch, frame, chunk, data);
		
	}

	/**
	 * Convenience interface, to identify if an empty texture has been recycled.
	 * In such a situation, it can be desired that the draw-call won't waste time sending a redundant texture.
	 * (some subclasses may opt to keep a small reference listing to existing textures, and as long as the generator is consistent (i.e. always returns same calculation for same input), can recycle previous textures.)
	 * In such a situation, the same originating texture as an empty item will report itself as being empty here.
	 */
	public interface MayBeEmpty {
		public boolean isEmpty();
	}
	
	/**
	 * A render change layer whose changes also impact neighbouring chunks.
	 */
	public static abstract class NeighbourRenderChangeLayer<@NonNull WorldTileAttributeType extends Object> extends RenderChangeLayer<WorldTileAttributeType> {
		public NeighbourRenderChangeLayer(AbstractChangeLayerManager<@NonNull WorldTileAttributeType, ?,?,?> changeLayerManager) {
			super(changeLayerManager);
		}
		@Override
		public final boolean doesChangeLayerImpactNeighbouringChunks() {
			return true;
		}
	}
	/**
	 * When the renderer ignores hidden chunks, the returned layer must include
	 * HIDDEN_BY_FOG_OF_WAR in its tile attributes, or createChangeLayer throws.
	 */
	protected abstract CL createChangeLayerPossiblyWithFogOfWar(ChangeLayerManager changeLayerManager);
	
	@Override
	protected final CL createChangeLayer(ChangeLayerManager changeLayerManager) {
		CL changeLayer = createChangeLayerPossiblyWithFogOfWar(changeLayerManager);
		// A renderer that skips hidden chunks must list the fog attribute, so that a change in fog
		// state marks the chunk for recalculation; otherwise a revealed chunk could keep the empty
		// data.
		if (doesRendererIgnoreChunksEntirelyWithinFogOfWar() && 
				!changeLayer.getTileAttributesForLayer().contains(WorldTileAttributes.HIDDEN_BY_FOG_OF_WAR)) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s: %s should include fog of war attribute", this, changeLayer));
		}
		return changeLayer; 
	}

	// -----------------------------------------------------------------------------
	// Cache tools
	// -----------------------------------------------------------------------------
	
	private static class ChunkEntirelyWithinFogOfWarCache extends SimpleRequestCacheMap<ChunkArea, Boolean> implements Disposable  {
		private @Nullable WorldSnapshot lastWorld = null;
		public ChunkEntirelyWithinFogOfWarCache() {}
		
		
		@Override
		public void dispose() {
			clear();
			lastWorld = null; // not thread safe!
		}
		public void possiblyUpdateWorld(WorldSnapshot world) {
			// Any different snapshot clears all cached answers, so results last only while the
			// same snapshot object keeps being passed in.
			if (!world.equals(lastWorld)) {
				// not thread-safe but whatever
				dispose();
				lastWorld = world;
			}
		}
		
		@Override
		protected Boolean createResult(RequestCacheMap.IgnoredInput input, ChunkArea area) {
			// lastWorld is set by possiblyUpdateWorld before get is called, so it is expected to
			// be present here.
			WorldSnapshot world = NullUtils.expectConcurrentNonNull(lastWorld);
			for (int dx = 0; dx < area.getChunkWidth(); dx++) {
				for (int dy = 0; dy < area.getChunkHeight(); dy++) {
					WorldPoint p = area.getRelativeWorldPoint(dx, dy);
					// Points outside the world bounds are treated as hidden, so a chunk hanging
					// over the map edge can still count as entirely fogged.
					if (world.isValidWithinBounds(p) && !world.getCell(p).isHiddenByFogOfWar()) {
						return false; // no point continuing if we found something outside the fog of war
					}
				}
			}
			// Also reached when the area has zero width or height, so an empty area counts as
			// fogged.
			return true;
		}

		@Override public int compare(ChunkArea o1, ChunkArea o2) {
			return 0;
		}
	}


	/**
	 * One cache is shared by every renderer instance, keyed only by chunk area, and valid for a
	 * single world snapshot at a time.
	 */
	private static final ChunkEntirelyWithinFogOfWarCache cachedChunkEntirelyWithinFogOfWar = new ChunkEntirelyWithinFogOfWarCache();

	protected static boolean isChunkEntirelyWithinFogOfWar(WorldSnapshot world, ChunkArea area) {
		// assume that the passed world sticks around for the entire lifespan of the cache - otherwise a blank cache is made
		// the cache only matters when the camera and FOW aren't changing
		cachedChunkEntirelyWithinFogOfWar.possiblyUpdateWorld(world);
		// The world is updated before the lookup, so a cached answer always belongs to the current
		// snapshot.
		return cachedChunkEntirelyWithinFogOfWar.get(area);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// The cache is static, so disposing any one renderer clears the answers for all of them;
		// they are rebuilt on the next request.
		cachedChunkEntirelyWithinFogOfWar.dispose();
	}
}
