/*
 * Turns each chunk of the world into a grid of packed RGBA8888 colours, one cell per world point,
 * and draws that grid as a texture through a GLSL shader. The grid is padded on every side by
 * bleedPixels, and subclasses supply each cell's colour through getColorAt.
 * calculateDataOutsideFogOfWar builds the grid. drawToBatchOutsideFogOfWar then turns it into a
 * texture cached on the data object, compiles the renderer's one shader or recompiles it if
 * needed, binds any extra asset textures and the grid texture, sets the common uniforms and then
 * the subclass uniforms, and draws. The renderer owns and disposes the compiled shader, and each
 * NormalGlslData owns its own texture.
 */
package org.quamevo.adaptory.glsl;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.CapturableShaderProgram;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniGameCamera;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.render.NormalChangeLayerRenderer;
import org.quamevo.adaptory.simulation.WorldIntArray;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.ScreenPoint2F;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.graphics.GdxGraphicsHelper;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.DisposableHelperMethods;
import org.quamevo.glsl.GlslShader;
import org.quamevo.glsl.SafeTexture;

@NonNullByDefault
public abstract class SingleTextureGlslChangeLayerRenderer<CL extends NormalChangeLayerRenderer.RenderChangeLayer<?>> extends NormalFogOfWarChangeLayerRenderer<CL, SingleTextureGlslChangeLayerRenderer.NormalGlslData> implements DisposableHelperMethods, Disposable {
	private static final GdxLog log = GdxLog.newLog(SingleTextureGlslChangeLayerRenderer.class);
	/**
	 * Set during field initialisation, before a subclass constructor body runs, so an override of
	 * getTextureBleedPixels must not read subclass fields, which would still hold their default
	 * values.
	 */
	private final int bleedPixels = getTextureBleedPixels();
	
	protected int getTextureBleedPixels() {
		return 1;
	}
	
	/**
	 * A chunk's colour grid from WorldIntArray plus the texture built from it on first draw. empty
	 * starts true and stays true unless at least one cell inside the world gets written.
	 */
	protected static class NormalGlslData extends WorldIntArray implements Disposable, DisposableHelperMethods, NormalFogOfWarChangeLayerRenderer.MayBeEmpty {
		private boolean empty = true;
		private @Nullable Texture texture1;

		public NormalGlslData(int width, int height) {
			super(width, height);
		}
		
		public @Nullable Texture getTexture1() {
			return texture1;
		}

		public void setTexture1(@Nullable Texture texture1) {
			this.texture1 = texture1;
		}
		
		@Override
		public void dispose() {
			possiblyDispose(this.texture1);
			this.texture1 = null;
		}
		
		@Override
		public boolean isEmpty() {
			return this.empty;
		}
		
		public void setEmpty(boolean value) {
			empty = value;
		}
	}
	/**
	 * One static instance shared by every renderer; its isEmpty returns true whatever setEmpty was
	 * given.
	 */
	private static final NormalGlslData EMPTY_DATA = new NormalGlslData(1, 1) {
		@Override
		public boolean isEmpty() {
			return true;
		}
	};
	
	private static final boolean DEBUG_DATA_LATENCY = false;
	
	public static final int COLOR_OUT_OF_BOUNDS = 0;

	@Override
	protected @NonNull NormalGlslData createEmptyDataInstance() {
		return EMPTY_DATA;
	}
	
	public SingleTextureGlslChangeLayerRenderer(OniTestGame game) {
		super(game);
	}

	/**
	 * The superclass is disposed first, then the compiled shader is released and the field is
	 * cleared, so a later draw would compile a new shader.
	 */
	@Override
	public void dispose() {
		super.dispose();
		possiblyDispose(this.compiled);
		this.compiled = null;
	}

	/**
	 * Must return a packed RGBA8888 colour; it is called once for each padded cell whose world
	 * point is valid within the parent world.
	 */
	protected abstract int getColorAt(WorldSnapshot world, WorldPoint p, NormalRenderFrameContext context);

	public static final int COLOR_WHITE = Color.WHITE.getRgba8888();
	public static final int COLOR_HIDDEN = Color.TRANSPARENT.getRgba8888();

	@Override
	protected NormalGlslData calculateDataOutsideFogOfWar(NormalRenderFrameContext context, ChunkArea area, @Nullable NormalGlslData previousData) {
		LatencyCounter latency = LatencyCounter.ignored();
		WorldSnapshot world = context.getWorld();

		int width = area.getChunkWidth();
		int height = area.getChunkHeight();
		
		// data is padded by bleedPixels on every side
		NormalGlslData result = new NormalGlslData(width + this.bleedPixels * 2, height + this.bleedPixels * 2);
		
		latency.mark("init");
		
		// Cell coordinates are shifted back by bleedPixels into chunk-relative world points. For
		// example, an 8x8 chunk with a bleed of 1 gives a 10x10 grid, and cell (0,0) maps to
		// relative point (-1,-1) in the neighbouring chunk; cells whose point is not valid are
		// left unwritten.
		for (int dataDx = 0; dataDx < result.getWidth(); dataDx++)
		for (int dataDy = 0; dataDy < result.getHeight(); dataDy++) {
			WorldPoint p = area.getRelativeWorldPoint(dataDx - bleedPixels, dataDy - bleedPixels);
			
			if (world.isValidWithinParentWorld(p)) {
				int calculated = getColorAt(world, p, context);
				result.setPrimitive(dataDx, dataDy, calculated);
				// One valid point is enough to mark the data non-empty.
				result.setEmpty(false);
			}
		}
		latency.mark("data");
		
		return result;
	}
	
	//This calculates the first texture data!
	private Texture generateTexture1(NormalGlslData data) {
		// Copies the grid cell by cell into a pixmap with x as the column. With blending set to
		// None, each colour, alpha included, is written as given rather than mixed with the pixel
		// already there.
		Pixmap pix = new Pixmap(data.getWidth(), data.getHeight(), Pixmap.Format.RGBA8888);
		pix.setBlending(Pixmap.Blending.None);

		for (int dx = 0; dx < data.getWidth(); dx++)
		for (int dy = 0; dy < data.getHeight(); dy++) {
			int rgba8888 = data.getPrimitive(dx, dy);
			pix.drawPixel(dx, dy, rgba8888);
		}
		Texture tex = SafeTexture.fromPixmap(pix);
		pix.dispose();
		incrementUpdatedTextureCount();
		return tex;
	}

	/**
	 * Describes one asset texture: the shader uniform it feeds, the file it is loaded from, and
	 * whether linear filtering is applied after binding.
	 */
	protected static class BoundTextureData {
		private final String uniformName;
		private final OniFilename filename;
		private final boolean linearFiltered;
		
		public BoundTextureData(String uniformName, OniFilename filename, boolean linearFiltered) {
			this.uniformName = uniformName;
			this.filename = filename;
			this.linearFiltered = linearFiltered;
		}

		public String getUniformName() {
			return uniformName;
		}

		public OniFilename getFilename() {
			return filename;
		}

		public boolean isLinearFiltered() {
			return linearFiltered;
		}
	}
	
	protected abstract RequiringList<BoundTextureData> getAdditionalTextures();
	/**
	 * Read once during field initialisation, before the subclass constructor body, so the list
	 * cannot depend on subclass fields.
	 */
	private final RequiringList<BoundTextureData> additionalTextures = this.getAdditionalTextures();

	private @Nullable CapturableShaderProgram compiled;
	
	protected void setShaderUniforms(CapturableShaderProgram compiled, NormalRenderFrameContext context, ChunkArea chunk) {
		//nothing
	}
	
	/**
	 * The texture is built only on the first draw of a data instance and kept on it, so later
	 * frames reuse it until the data is disposed.
	 */
	private Texture possiblyGenerateTexture(NormalGlslData data) {
		@Nullable Texture texture1 = data.getTexture1();
		if (texture1 == null) {
			texture1 = this.generateTexture1(data);
			data.setTexture1(texture1);
		}
		return texture1;
	}
	/**
	 * Texture units are handed out one after another from 1, and only to uniforms the shader
	 * actually declares. For example, with entries a, b, c where the shader lacks b, a goes to
	 * unit 1 and c to unit 2. Each texture is fetched from the asset manager on every call.
	 */
	private void bindAdditionalTextures(CapturableShaderProgram compiled) {
		//Texture unit 0 is reserved for u_texture (generated from the current data chunk)
		
		int slotCount = 0;
		for (BoundTextureData additional : this.additionalTextures) {
			String slotName = additional.getUniformName();
			
			if (compiled.hasUniform(slotName)) {
				slotCount++;
				Texture texture = game.requireAssetManager().getAsync(additional.getFilename(), Texture.class);
				texture.bind(slotCount);
				
				if (additional.isLinearFiltered()) {
					GdxGraphicsHelper.linearFilterOnBoundTexture(texture);
				}
				
				compiled.setUniformi(slotName, slotCount);
			}
		}
	}
	
	private void setUniforms(CapturableShaderProgram compiled, ChunkArea chunk, CanvasArea area, NormalRenderFrameContext context) {
		// Taking the milliseconds modulo 10,000,000 before dividing by 1000 keeps the time below
		// 10,000 seconds, so it wraps rather than growing without bound.
		compiled.possiblySetUniformf("f_time", (float) (System.currentTimeMillis() % 10000000 / 1000.0));
		compiled.possiblySetUniformi("i_chunk", chunk.getChunkX(), chunk.getChunkY());
		compiled.possiblySetUniformi("i_chunkSize", chunk.getChunkWidth(), chunk.getChunkHeight());
		
		compiled.possiblySetUniformf("v_tilesOnScreen", game.getScreenArea().getWidth() / game.getTileWidth(), game.getScreenArea().getHeight() / game.getTileHeight());
		
		compiled.possiblySetUniformf("u_canvasArea", area.x, area.y, area.width, area.height);
		compiled.possiblySetUniformf("u_worldChunkSize", 8f, 8f);
		
		OniGameCamera camera = this.game.getCamera();
		// The focus point sits at 51% of the viewport's width and height, converted from screen to
		// world coordinates.
		WorldPoint2F desiredFocusPoint = new ScreenPoint2F(camera.getCameraViewportWidth() * 0.51f, camera.getCameraViewportHeight() * 0.51f).toWorldPoint2F(game);
		
		compiled.possiblySetUniformf("u_camera", desiredFocusPoint.x, desiredFocusPoint.y);
		
		compiled.possiblySetUniformi("i_chunkArea", chunk.chunkX, chunk.chunkY);
		compiled.possiblySetUniformf("u_chunkArea", 8f, 8f);
		compiled.possiblySetUniformi("i_worldChunkSize", 8, 8);
		
		compiled.possiblySetUniformi("i_textureIndexSubpixels", 1);
		
		float dayFraction = context.getWorld().getDayFraction(game.getSimulationConfig());
		compiled.possiblySetUniformf("f_dayFraction", dayFraction);
	}

	@Override
	protected void drawToBatchOutsideFogOfWar(BetterBatch batch, NormalRenderFrameContext context, ChunkArea chunk, NormalGlslData data) {
		Texture texture1 = possiblyGenerateTexture(data);
		
		CapturableShaderProgram compiled = possiblyCompileShader();

		batch.setShader(compiled.getShader());
		
		GlslShader.startBindingTextures();
		
		bindAdditionalTextures(compiled);
		
		CanvasArea area = chunk.toCanvasArea(game);
		setUniforms(compiled, chunk, area, context);
		setShaderUniforms(compiled, context, chunk);
		
		//Bind slot 0 to our internal texture
		if (compiled.hasUniform("u_texture")) {
			texture1.bind(0);
			
			compiled.setUniformi("u_texture", 0);
			
			if (isTexture0LinearFiltered()) {
				GdxGraphicsHelper.linearFilterOnBoundTexture(texture1);
			}
		}
		
		GlslShader.finishBindingTextures();
		
		batch.draw(texture1, area);
		
		// Flushing sends this chunk's draw out while these uniforms and bindings are still
		// current, before the next chunk sets its own.
		batch.flush();

	}

	protected boolean isTexture0LinearFiltered() {
		return false;
	}
	
	protected final static OniFilename DEFAULT_VERTEX_FILE = new OniFilename("shaders/libgdx/default.vertex.glsl");
	protected final static OniFilename DEFAULT_FRAGMENT_FILE = new OniFilename("shaders/libgdx/default.fragment.glsl");
	
	protected OniFilename getVertexFile() {
		return DEFAULT_VERTEX_FILE;
	}
	protected OniFilename getFragmentFile() {
		return DEFAULT_FRAGMENT_FILE;
	}
	
	/**
	 * Compiles the shader when there is none yet, or when the asset manager reports that either
	 * shader file should be reloaded; the old program is disposed first.
	 */
	private CapturableShaderProgram possiblyCompileShader() {
		OniFilename vertexFile = getVertexFile();
		OniFilename fragmentFile = getFragmentFile();
		
		OniAssetManager assetManager = game.requireAssetManager();
		
		CapturableShaderProgram compiled = this.compiled;
		if (compiled == null || assetManager.shouldReload(vertexFile) || assetManager.shouldReload(fragmentFile)) {
			possiblyDispose(compiled);
			this.compiled = compiled = new CapturableShaderProgram(vertexFile, fragmentFile, assetManager, game.getControls(), getShaderDefines());
		}
		
		return compiled;
	}

	/**
	 * No defines by default; subclasses may return a map that is passed straight to the shader
	 * program's constructor.
	 */
	protected RequiringMap<String, String> getShaderDefines() {
		return RequiringHashMap.emptyMap();
	}
}
