package org.quamevo.adaptory.glsl;

import com.badlogic.gdx.graphics.Texture;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.world.ChangeLayer;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;
import org.quamevo.gdx.color.ColourScale;
import org.quamevo.gdx.glsl.GlslLayerShader;
import org.quamevo.gdx.glsl.GlslRenderer;

/**
 * Options to render some kind of flat colour based on it's data
 */
public abstract class ColourScaleGlslShader<L extends ChangeLayer<@NonNull WorldTileAttributes>>
		extends GlslLayerShader<L> {

	/**
	 * Null until generateRuntimeTexture first runs.
	 */
	private ColourScale scale;

	/**
	 * Fails if called before generateRuntimeTexture has loaded the scale.
	 */
	public @NonNull ColourScale requireColourScale() {
		return NullUtils.requireNonNull(scale);
	}

	@Override
	protected Texture generateRuntimeTexture(int boundTextureIndex, GlslRenderer.@NonNull GlslShaderDrawChunkContext context) {
		// Asked for on every call, so shouldReload is checked against the current filename each
		// time.
		final OniFilename filename = getColourScaleFilename();
		OniAssetManager assetManager = context.getGame().requireAssetManager();

		// Only load up the asset if we haven't already loaded it, or it needs reloading
		if (scale == null || assetManager.shouldReload(filename))
			this.scale = assetManager.getAsync(filename, ColourScale.class);

		// The other stuff will prepare the actual texture
		return super.generateRuntimeTexture(boundTextureIndex, context);
	}

	protected abstract @NonNull OniFilename getColourScaleFilename();

}
