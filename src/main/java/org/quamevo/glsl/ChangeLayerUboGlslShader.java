package org.quamevo.glsl;

import java.util.Set;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.world.ChangeLayer;
import org.quamevo.adaptory.world.generated.ChangeLayerManager;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.glsl.GlslRenderer;

/** Allow implementations of {@link ChangeLayer}-supported things
 * to use {@link UboGlslShader} without having to worry about invalidating,
 * or missing data, when a new change layer arrives. */
public abstract
class ChangeLayerUboGlslShader<@NonNull L extends ChangeLayer<@NonNull WorldTileAttributes>, @NonNull Ctx extends GlslRenderer.GlslShaderDrawChunkContext>
	extends UboGlslShader<Ctx>
{

	/**
	 * Created lazily by the first draw call, then kept for the life of the shader.
	 */
	private @Nullable L changedLayer;

	/** A label for the {@link ChangeLayer}; defaults to the simple class name. */
	protected @NonNull String getChangedLayerLabel() {
		return NullUtils.expectNonNull(getClass().getSimpleName());
	}

	private @NonNull L getChangedLayer(GlslRenderer.@NonNull GlslShaderDrawChunkContext context) {
		if(changedLayer == null) {
			// lazy load as part of drawing, where we have all we need
			ChangeLayerManager changeLayerManager = context.getWorld().getChangeLayerManager();
			this.changedLayer = createNewChangeLayer(changeLayerManager);
		}

		// After the branch above, the field is set unless createNewChangeLayer returned null,
		// which this rejects.
		return NullUtils.requireNonNull("changedLayer", this.changedLayer);
	}

	/** Return a change layer for the class. */
	protected abstract @NonNull L createNewChangeLayer(@NonNull ChangeLayerManager changeLayerManager);

	public abstract @NonNull Set<@NonNull ChunkArea> getChunkAreasWithData();

	@Override
	protected boolean doesUniformBufferObjectNeedUpdating(GlslRenderer.@NonNull GlslShaderDrawChunkContext context) {
		final ChunkArea chunkArea = context.getChunkArea();
		// A chunk with no stored data always needs an upload, whatever the layer's validity says.
		if(!getChunkAreasWithData().contains(chunkArea)) {
			return true;
		}

		final @NonNull L layer = getChangedLayer(context);

		return layer.isInvalid(chunkArea, context.getWorld());
	}

	@Override
	protected void markUniformBufferObjectAsUpdated(GlslRenderer.@NonNull GlslShaderDrawChunkContext context) {
		final @NonNull L layer = getChangedLayer(context);
		final ChunkArea chunkArea = context.getChunkArea();
		// Clears invalidity only for this chunk; neighbours keep their own state.
		layer.markAsValid(chunkArea, context.getWorld());
	}

	@Override
	public void prepareToDraw(GlslRenderer.@NonNull GlslShaderDrawChunkContext context) {
		final ChunkArea chunkArea = context.getChunkArea();

		final @NonNull L layer = getChangedLayer(context);
		if(layer.isInvalid(chunkArea, context.getWorld())) {
			/* remove stale data for this chunk, and also for its neighbours
			 * if the change layer affects them */
			final boolean impactsNeighbours = layer.doesChangeLayerImpactNeighbouringChunks();
			if(impactsNeighbours) {
				// Covers the 3x3 block around the chunk, the chunk itself included (dx, dy from -1
				// to 1).
				for(int dx = -1; dx <= 1; ++dx) {
					for(int dy = -1; dy <= 1; ++dy) {
						ChunkArea next = chunkArea.add(dx, dy);
						removeAnyExistingDataFor(next);
					}
				}
			} else {
				removeAnyExistingDataFor(chunkArea);
			}
		}
	}

	protected abstract void removeAnyExistingDataFor(@NonNull ChunkArea invalidatedChunk);

}
