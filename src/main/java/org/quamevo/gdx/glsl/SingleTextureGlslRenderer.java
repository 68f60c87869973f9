/*
 * Renderer whose shader exposes a single texture under index -1. getTexture0 asks the shader to
 * update that texture for the chunk context and then returns it. The shader defines are the
 * application's own plus BLEED_PIXELS set to 1.
 */
package org.quamevo.gdx.glsl;

import com.badlogic.gdx.graphics.Texture;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.ImmutableRequiringMap;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.glsl.GlslRenderingApplication;
import org.quamevo.glsl.GlslShader;

@Deprecated
@NonNullByDefault
public abstract class SingleTextureGlslRenderer<G extends GlslShader<GlslRenderer.GlslShaderDrawChunkContext>> extends GlslRenderer<G> {
	private static final GdxLog	log					= GdxLog.newLog(SingleTextureGlslRenderer.class);

	/**
	 * The one texture index passed to the shader for both updating and fetching.
	 */
	public static final int		ONLY_TEXTURE_INDEX	= -1;

	@Override
	protected Texture getTexture0(final GlslShaderDrawChunkContext context) {
		// The update runs before the fetch, so the returned texture reflects the current chunk
		// context.
		getShader().updateTexture(ONLY_TEXTURE_INDEX, context);

		// Passed through NullUtils.requireNonNull to meet the non-null return type of getTexture0.
		return NullUtils.requireNonNull(getShader().getTexture(ONLY_TEXTURE_INDEX, context));
	}

	@Override
	protected ImmutableRequiringMap<String, String> getShaderDefines(final GlslRenderingApplication game) {
		// Copies the inherited defines into a mutable map, adds BLEED_PIXELS, then returns an
		// immutable copy.
		final RequiringMap<String, String> result = new RequiringHashMap<>(super.getShaderDefines(game));

		result.putUnique("BLEED_PIXELS", "1");

		return result.toImmutableRequiringHashMap();
	}
}
