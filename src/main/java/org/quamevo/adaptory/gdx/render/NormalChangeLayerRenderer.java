package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Disposable;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.AbstractChangeLayerManager;
import org.quamevo.adaptory.world.ChangeLayer;
import org.quamevo.adaptory.world.generated.ChangeLayerManager;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.DisposableHelperMethods;

/**
 * A {@link NormalChangeLayerRenderer} optimises expensive drawing using a {@link ChangeLayer}.
 *
 * @param <CL> the type of {@link ChangeLayer} to use with this renderer.
 * @param <D> the data type that is calculated and stored, and also passed back
 *            into {@link #drawToBatch(BetterBatch, NormalRenderFrameContext, ChunkArea, Object)}.
 */
@NonNullByDefault
public abstract class NormalChangeLayerRenderer<CL extends NormalChangeLayerRenderer.RenderChangeLayer<?>, D> extends NormalRenderer implements DisposableHelperMethods {
	/**
	 * Base change layer for renderers; changes in the same tick never count as invalidating.
	 */
	public static abstract class RenderChangeLayer<@NonNull WorldTileAttributeType> extends ChangeLayer<WorldTileAttributeType> {

		public RenderChangeLayer(AbstractChangeLayerManager<@NonNull WorldTileAttributeType, ?, ?, ?> changeLayerManager) {
			super(changeLayerManager);
		}
		
		@Override
		public final boolean isChangeInTheSameTickConsideredInvalidating() {
			return false;
		}
	}
	
	public NormalChangeLayerRenderer(OniTestGame game) {
		super(game);
	}

	private @Nullable CL changeLayer = null;
	/**
	 * Calculated data per chunk; entries persist across frames until invalidated or disposed.
	 */
	private final RequiringMap<ChunkArea, D> cache = new RequiringHashMap<>();
	
	private static final boolean DEBUG_LATENCY = false;
	private final LatencyCounter sharedLatency = new LatencyCounter();
	
	/**
	 * Debug ONLY!
	 */
	private static final boolean DEBUG_PRINT_INVALIDATE_REASON = false;
	
	/**
	 * Reset the sprite batch configuration - default implementation does nothing, but you may want to set a specific shader, color etc.
	 * @param batch The batch waiting to be drawn to.
	 * @param context The current frame context.
	 */
	protected void prepareDrawToBatch(BetterBatch batch, NormalRenderFrameContext context) {
		
	}
	
	/**
	 * Used to signal other additional reasons that the layer may be invalided,
	 * e.g. the user setting changed, the player's perspective changed etc.
	 * 
	 * @param area Extremely performance sensitive.
	 * @param world
	 * 
	 * @return True if the cache needs to be recalculated.
	 */
	protected boolean shouldInvalidateForAnyOtherReason(ChunkArea area, WorldSnapshot world) {
		return false;
	}
	
	@Override
	public final void drawToBatch(BetterBatch batch, NormalRenderFrameContext context) {
		LatencyCounter latency = DEBUG_LATENCY ? this.sharedLatency : LatencyCounter.ignored();
		
		// Saved so the batch shader and colour can be restored after subclasses change them.
		ShaderProgram previousShader = batch.getShader();
		Color previousColor = batch.getColor();
		
		WorldSnapshot world = context.getWorld();
		
		this.prepareDrawToBatch(batch, context);
		
		@Nullable CL changeLayer = this.changeLayer;
		if(changeLayer == null) {
			// Created lazily on first draw because the manager comes from the world snapshot.
			this.changeLayer = changeLayer = createChangeLayer(world.getChangeLayerManager());
		}
		latency.mark("changeLayer");
		
		RequiringList<ChunkArea> chunkAreasOnScreen = context.getChunkAreasOnScreen()
				.filter((area) -> world.isValidChunkArea(area))
				.copy();
		
		// Old data is captured before invalidation removes it, so calculateDataFor can still
		// receive it.
		RequiringMap<ChunkArea, @Nullable D> previousData = new RequiringHashMap<>(chunkAreasOnScreen.size());
		
		for(ChunkArea area : chunkAreasOnScreen) {
			D data = this.cache.get(area);
			if(data != null) {
				previousData.put(area, data);
			}
		}
		latency.mark("previousData");
		
		int dataInvalidated = 0;
		
		for(ChunkArea area : chunkAreasOnScreen) {
			if(this.shouldInvalidateForAnyOtherReason(area, world) || changeLayer.isInvalid(area, world)) {
				dataInvalidated++;
				
				// When a change can affect neighbours, the 3x3 block of chunks is dropped,
				// including off-screen chunks which are then recalculated when they are next on
				// screen.
				if(changeLayer.doesChangeLayerImpactNeighbouringChunks()) {
					for(int dx=-1; dx<=1; dx++) {
						for(int dy=-1; dy<=1; dy++) {
							int cx = area.getChunkX() + dx;
							int cy = area.getChunkY() + dy;
							if(world.isValidChunkArea(cx, cy)) {
								ChunkArea a = new ChunkArea(cx, cy);
								D di = this.cache.getOrNull(a);
								// Disposable data is released before removal to free resources it
								// owns.
								if(di instanceof Disposable) {
									Disposable d = (Disposable)di;
									possiblyDispose(d);
								}
								this.cache.remove(a);
							}
						}
					}
				} else {
					D di = this.cache.getOrNull(area);
					if(di instanceof Disposable) {
						Disposable d = (Disposable)di;
						possiblyDispose(d);
					}
					this.cache.remove(area);
				}
			}
		}
		latency.mark("invalidate");
		
		if(latency.isEnabled()) {
			GdxLog.newLog(this.getClass()).info("invalidated=%s", dataInvalidated);
		}
		
		int dataGenerated = 0;
		
		for(ChunkArea area : chunkAreasOnScreen) {
			// Marked valid before recalculation so the next frame compares against this world
			// snapshot.
			changeLayer.markAsValid(area, world);
			
			D data = this.cache.getOrNull(area);
			if(data == null) {
				dataGenerated++;
				
				D pd = previousData.getOrNull(area);
				data = calculateDataFor(context, area, pd);
				this.cache.put(area, data);
			}
		}
		latency.mark("calculate");
		
		if(latency.isEnabled()) {
			GdxLog.newLog(this.getClass()).info("calculated=%s", dataGenerated);
		}
		
		for(ChunkArea area : chunkAreasOnScreen) {
			// Every on-screen chunk has an entry after the loop above, so require does not fail
			// here.
			D data = this.cache.require(area);
			drawToBatch(batch, context, area, data);
		}
		latency.mark("render");
		
		batch.setShader(previousShader);
		batch.setColor(previousColor);
		latency.mark("restore");
	}

	protected abstract CL createChangeLayer(ChangeLayerManager changeLayerManager);
	
	/**
	 * Must never return null; the result is cached and later fed to drawToBatch.
	 */
	protected abstract @NonNull D calculateDataFor(NormalRenderFrameContext context, ChunkArea area, @Nullable D previousData);
	
	protected abstract void drawToBatch(BetterBatch batch, NormalRenderFrameContext context, ChunkArea area, D data);
	
	@Override
	public void dispose() {
		// Releases every cached value that is Disposable, then clears the cache.
		for(D value : this.cache.values()) {
			if(value instanceof Disposable) {
				Disposable m = (Disposable)value;
				possiblyDispose(m);
			}
		}
		this.cache.clear();
	}
	
	/**
	 * Warning - not a copy.
	 * @return The (direct) internal cache.
	 */
	protected RequiringMap<ChunkArea, D> getInternalCache() {
		return this.cache;
	}
	
	
	/**
	 * If enabled, subclasses wishing to track Texture updates should call {@link #incrementUpdatedTextureCount()}.
	 */
	public static final boolean TRACK_UPDATED_TEXTURE_COUNT = OniAssetManager.isRunningOnDevMachine();
	/**
	 * Static and shared by all renderer instances, keyed by the concrete class.
	 */
	private static final RequiringMap<Class<?>, Integer> updatedTextureCount = new RequiringHashMap<>();
	
	public static RequiringMap<Class<?>, Integer> getUpdatedTextureCount() {
		return updatedTextureCount;
	}
	
	protected void incrementUpdatedTextureCount() {
		if(TRACK_UPDATED_TEXTURE_COUNT) {
			Class<?> cls = this.getClass();
			if(!updatedTextureCount.containsKey(cls)) {
				updatedTextureCount.putUnique(cls, 1);
			} else {
				// Counts are per class and start at 1 on the first increment.
				updatedTextureCount.put(cls, updatedTextureCount.require(cls)+1);
			}
		}
	}

}
