/*
 * Runs every frame's drawing inside one shader. drawToBatch saves the batch's shader and colour,
 * installs the shader from possiblyCompileShader, sets f_time, hands over to the subclass's
 * drawToBatchWithShader, then restores both. The compiled program persists across frames and is
 * rebuilt from the overridable file and define getters when the asset manager reports a reload.
 * dispose releases it and nulls the field, so a later draw compiles afresh.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Disposable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.CapturableShaderProgram;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.ui.DisposableHelperMethods;

/**
 * See {@link NormalRenderer}.
 * 
 * This variant provides a shader that is included for all renders. The shader
 * can be overridden by using the appropriate methods.
 *
 */
@NonNullByDefault
public abstract class NormalRendererWithShader extends NormalRenderer implements Disposable, DisposableHelperMethods {
	
	public NormalRendererWithShader(OniTestGame game) {
		super(game);
	}
	
	
	private static final OniFilename DEFAULT_VERTEX_SHADER = new OniFilename("shaders/libgdx/default.vertex.glsl");
	/**
	 * Fragment default points at the fragment shader file.
	 */
	private static final OniFilename DEFAULT_FRAGMENT_SHADER = new OniFilename("shaders/libgdx/default.fragment.glsl");


	private @Nullable CapturableShaderProgram compiled;

	@Override
	public final void drawToBatch(BetterBatch batch, NormalRenderFrameContext context) {
		ShaderProgram originalShader = batch.getShader();
		Color originalColor = batch.getColor();
		
		CapturableShaderProgram shader = possiblyCompileShader();
		batch.setShader(shader.getShader());
		
		// Milliseconds modulo 1E07, converted to seconds, so f_time cycles from 0 up to 10000.
		// Example: 12,345,678 ms gives 2345.678. Keeping the value bounded stops the float from
		// losing precision as uptime grows.
		shader.possiblySetUniformf("f_time", (float)(System.currentTimeMillis() % 1E07 / 1000.0));
		drawToBatchWithShader(batch, context, shader);
		
		// Restoring both lets the renderers drawn afterwards see the batch as it was, whatever
		// shader or colour the subclass left on it.
		batch.setShader(originalShader);
		batch.setColor(originalColor);
	}

	protected abstract void drawToBatchWithShader(BetterBatch batch, NormalRenderFrameContext context, CapturableShaderProgram shader);
	
	
	protected OniFilename getVertexFile() {
		return DEFAULT_VERTEX_SHADER;
	}

	protected OniFilename getFragmentFile() {
		return DEFAULT_FRAGMENT_SHADER;
	}
	
	protected RequiringMap<String, String> getShaderDefines() {
		return RequiringHashMap.emptyMap();
	}
	
	private CapturableShaderProgram possiblyCompileShader() {
		OniFilename vertexFile = getVertexFile();
		OniFilename fragmentFile = getFragmentFile();
		
		OniAssetManager assetManager = this.game.requireAssetManager();
		// Compiles on first use, and again whenever either shader file should be reloaded,
		// disposing the old program first.
		if(this.compiled == null || assetManager.shouldReload(vertexFile) || assetManager.shouldReload(fragmentFile)) {
			possiblyDispose(this.compiled);
			this.compiled = new CapturableShaderProgram(vertexFile, fragmentFile, assetManager, this.game.getControls(), this.getShaderDefines());
		}
		return NullUtils.expectConcurrentNonNull(this.compiled);
	}
	
	@Override
	public void dispose() {
		// Nulling the field makes the next drawToBatch compile a new program instead of using the
		// disposed one.
		possiblyDispose(this.compiled);
		this.compiled = null;
	}
}
