/*
 * Draws one element's solid tiles chunk by chunk, in two steps. calculateDataOutsideFogOfWar
 * samples the tileset selector at 2x2 sub-cells for every tile of the chunk plus a one-tile bleed
 * ring, and keeps the non-transparent results in a NewElementData grid. When the element is absent
 * from that area it returns the shared EMPTY_DATA instead. drawToBatchOutsideFogOfWar then reuses
 * or recompiles the shader held in compiled, binds the diffuse and tileset textures, sets
 * per-chunk uniforms and draws each stored result as a quad. The change layer from
 * createChangeLayerPossiblyWithFogOfWar tracks fog-of-war visibility and the solid element of each
 * tile.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.TilesetType;
import org.quamevo.adaptory.gdx.CapturableShaderProgram;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.glsl.NormalFogOfWarChangeLayerRenderer;
import org.quamevo.adaptory.tilesets.TilesetResult;
import org.quamevo.adaptory.tilesets.TilesetResultWithExtraState;
import org.quamevo.adaptory.tilesets.TilesetSelector;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.AbstractChangeLayerManager;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.ChangeLayerManager;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.graphics.GdxGraphicsHelper;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.glsl.GlslShader;

@NonNullByDefault
public class NewSolidElementRenderer
		extends NormalFogOfWarChangeLayerRenderer<NormalChangeLayerRenderer.RenderChangeLayer<?>, NewSolidElementRenderer.NewElementData> {
	protected static class NewSolidElementRendererLayer extends NeighbourRenderChangeLayer<WorldTileAttributes> {

		public NewSolidElementRendererLayer(AbstractChangeLayerManager<WorldTileAttributes, ?, ?, ?> changeLayerManager) {
			super(changeLayerManager);
		}

		@Override
		public List<WorldTileAttributes> getTileAttributesForLayer() {
			// The two attributes this layer tracks per tile: whether fog of war hides it and which
			// solid element, if any, it holds.
			return RequiringArrayList.of(WorldTileAttributes.HIDDEN_BY_FOG_OF_WAR, WorldTileAttributes.ELEMENT_SOLID_OR_NULL);
		}

		@Override
		public String getLabel() {
			return "solid";
		}
		
	}
	
	/**
	 * Grid of per-sub-cell tileset results, sized in sub-cells rather than tiles; a null entry
	 * means nothing is drawn there.
	 */
	protected static class NewElementData extends SpriteRenderer.EmptyableWorldUnserializedTypeArray<@Nullable TilesetResultWithExtraState> {

		public NewElementData(int width, int height) {
			super(width, height);
		}

		@Override
		protected Class<? extends @Nullable TilesetResultWithExtraState> getInstanceClass() {
			return TilesetResultWithExtraState.class;
		}
		
	}
	
	private static final GdxLog log = GdxLog.newLog(NewSolidElementRenderer.class);
	
	private final Element element;
	private final String label;
	
	private final TilesetType tileset;
	private final TilesetSelector<Element> tilesetSelector;
	
	public NewSolidElementRenderer(OniTestGame game, Element element) {
		super(game);
		this.element = element;
		// Gives each element's renderer its own key, so renderers for different elements never
		// share a key.
		this.label = SafeStringFormatter.sf("element-%s", element.getId());
		
		// The tileset is resolved once here, so calculation and drawing use the same tileset for
		// the renderer's whole life.
		this.tileset = game.requireTilesetType(element.requireTilesetId());
		this.tilesetSelector = new TilesetSelector.ElementSelector(element);
	}
	

	@Override
	public String getKey() {
		return this.label;
	}


	/**
	 * A single shared 1x1 instance whose isEmpty always answers true. It is returned both as the
	 * empty instance and for chunks without the element, so drawing skips it with one check. Being
	 * shared, it must never be written to.
	 */
	private static final NewElementData EMPTY_DATA = new NewElementData(1, 1) {

		@Override
		public boolean isEmpty() {
			return true;
		}
		
	};
	
	/**
	 * Each world tile is split into SUBPIXELS x SUBPIXELS sub-cells in the data grid, and BLEED
	 * tiles around the chunk are sampled and drawn too.
	 */
	private static final int SUBPIXELS = 2;
	private static final int BLEED = 1;
	
	@Override
	protected NewElementData createEmptyDataInstance() {
		return EMPTY_DATA;
	}

	/**
	 * Passed as the filename argument of every calculateSubpixelIndex call.
	 */
	private static final OniFilename IGNORED = new OniFilename("ignored");
	private static final boolean GROUP_UP_SOLID_TILES = true;
	
	/**
	 * Compiled lazily on first draw and kept across frames until a shader file needs reloading.
	 */
	private @Nullable CapturableShaderProgram compiled;
	
	/**
	 * Clamps the chunk, grown by bleed on every side, to the world bounds. Example: chunk 0 of
	 * width 8 with bleed 1 gives minX 0 and maxX 9 before clamping to the world width. The returned
	 * width and height are max - min, with max exclusive, so callers that iterate width and height
	 * visit every tile up to the world's last row and column.
	 */
	public static WorldArea getValidWorldAreaWithBleed(PathfindableWorld world, ChunkArea area, int bleed) {
		int minX = Math.max(0, (area.getChunkX()*area.getChunkWidth()) - bleed);
		int maxX = Math.min(world.getWidth(), ((area.getChunkX()+1)*area.getChunkWidth()) + bleed);
		
		int minY = Math.max(0, (area.getChunkY()*area.getChunkHeight()) - bleed);
		int maxY = Math.min(world.getHeight(), ((area.getChunkY()+1)*area.getChunkHeight()) + bleed);
		
		return new WorldArea(minX, minY, maxX - minX, maxY - minY);
	}
	
	/**
	 * Linear scan that returns on the first matching tile, used as a cheap test before allocating
	 * a data grid.
	 */
	private static boolean isElementPresentAtAllWithin(WorldSnapshot world, WorldArea validArea, Element element) {
		for(int dx=0; dx<validArea.getWidth(); dx++) {
			for(int dy=0; dy<validArea.getHeight(); dy++) {
				if(world.getElementAt(validArea.getRelativeWorldPoint(dx, dy)).equals(element)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected NewElementData calculateDataOutsideFogOfWar(NormalRenderFrameContext context, ChunkArea area, @Nullable NewElementData previousData) {
		WorldSnapshot world = context.getWorld();
		// The check covers the bleed ring too, so a chunk whose only matching tiles lie just
		// outside it still gets data for the edge sub-cells.
		WorldArea validArea = getValidWorldAreaWithBleed(world, area, BLEED);
		if(!isElementPresentAtAllWithin(world, validArea, this.element)) {
			return EMPTY_DATA;
		}
		
		// Example: a chunk 8 tiles wide gives (8 + 2) * 2 = 20 sub-cell columns.
		int dataWidth = (area.getChunkWidth()+(BLEED*2))*SUBPIXELS;
		int dataHeight = (area.getChunkHeight()+(BLEED*2))*SUBPIXELS;
		
		NewElementData result = new NewElementData(dataWidth, dataHeight);
		
		// dx runs from -1 to the chunk width inclusive, covering the bleed ring; points outside
		// the world are skipped by the bounds check, leaving their cells null.
		for(int dx=-BLEED; dx<area.getChunkWidth()+BLEED; dx++) {
			for(int dy=-BLEED; dy<area.getChunkHeight()+BLEED; dy++) {
				WorldPoint point = area.getRelativeWorldPoint(dx, dy);
				if(world.isValidWithinBounds(point)) {
					subTiles:
					for(int subTileDX=0; subTileDX<SUBPIXELS; subTileDX++) {
						for(int subTileDY=0; subTileDY<SUBPIXELS; subTileDY++) {
							TilesetResult tilesetResult = this.tilesetSelector.calculateSubpixelIndex(IGNORED, this.tileset, subTileDX, subTileDY, point, world);
							// The cast requires the selector to return
							// TilesetResultWithExtraState, or a ClassCastException is thrown.
							TilesetResultWithExtraState ts = (TilesetResultWithExtraState)tilesetResult;
							if(!ts.isTransparent()) {
								// Shifts by the bleed so index 0 is the first bleed column.
								// Example: dx -1, subTileDX 1 gives 0 * 2 + 1 = 1, and dx 0,
								// subTileDX 0 gives 2.
								int dataX = ((dx+BLEED)*SUBPIXELS)+subTileDX;
								int dataY = ((dy+BLEED)*SUBPIXELS)+subTileDY;
								// When the result is solid, the labelled break below leaves the
								// tile's remaining sub-cells null, and drawing expands that single
								// entry to a whole tile.
								result.set(dataX, dataY, ts);
								/*
								 * TODO If we encounter an invisible tile (i.e. tilesetResult == -1?) then we
								 * could jump multiple tiles ahead?
								 */
								if(ts.isSolid()) {
									// stop here because we don't need to sample the rest for solid tiles
									break subTiles;
								}
							}
						}
					}
				}
			}
		}
		
		return result;
	}
	

	/**
	 * Subclasses can return false to leave the tileset texture's filtering as it is.
	 */
	protected boolean isTexture0LinearFiltered() {
		return true;
	}
	
	@Override
	protected void drawToBatchOutsideFogOfWar(BetterBatch batch, NormalRenderFrameContext context, ChunkArea area, NewElementData data) {
		// Empty chunks return before any shader compile or texture binding, so chunks without the
		// element cost nothing here.
		if(data.isEmpty()) {
			return;
		}
		
		CapturableShaderProgram compiled = possiblyCompileShader();
		batch.setShader(compiled.getShader());
		
		GlslShader.startBindingTextures();
		
		// Starts at 0 and is incremented before use, so the diffuse texture takes unit 1 and unit
		// 0 stays free for the tileset texture bound later.
		int slotCount = 0;
		
		{
			String slotName = "u_diffuse";
			
			// Only shaders that declare u_diffuse get the diffuse texture loaded and bound.
			if(compiled.hasUniform(slotName)) {
				slotCount++;
				Texture texture = this.game.requireAssetManager().getAsync(this.element.requireDiffuseTexture(), Texture.class);
				compiled.setUniformi(slotName, slotCount);
				texture.bind(slotCount);
				// The filtering helper acts on the bound texture, so it has to follow the bind
				// directly.
				GdxGraphicsHelper.linearFilterOnBoundTexture(texture);
			}
		}
		
		OniFilename textureFilename;
		// An element-specific tileset texture takes precedence over the tileset's own texture
		// file.
		if(this.element.hasOverrideTilesetTexture()) {
			textureFilename = this.element.requireOverrideTilesetTexture();
		} else {
			textureFilename = this.tileset.getTextureFile();
		}
		
		Texture tex = context.getAssetManager().getAsync(textureFilename, Texture.class);
		
		compiled.possiblySetUniformi("i_chunk", area.getChunkX(), area.getChunkY());
		compiled.possiblySetUniformi("i_chunkSize", area.getChunkWidth(), area.getChunkHeight());
		NewElementRenderer.addTopLeftBottomRightUniforms(compiled, area, this.game);
		NewElementRenderer.addTopLeftBottomRightWithBleedUniforms(compiled, area, this.game);
		
		// Bound to unit 0 last, and filtered straight after, for the same reason as the diffuse
		// texture.
		tex.bind(0);
		if(this.isTexture0LinearFiltered()) {
			GdxGraphicsHelper.linearFilterOnBoundTexture(tex);
		}
		
		GlslShader.finishBindingTextures();
		
		float subpixels = SUBPIXELS;
		// With SUBPIXELS 2, each sub-cell covers half a world tile.
		float subpixelSizeInWorldTiles = 1/subpixels;
		
		WorldArea chunkAreaInWorldArea = area.toWorldArea();
		for(int dataX=0; dataX<data.getWidth(); dataX++) {
			for(int dataY=0; dataY<data.getHeight(); dataY++) {
				@Nullable TilesetResultWithExtraState tilesetResult = data.get(dataX, dataY);
				if(tilesetResult != null) {
					// Float division maps sub-cells to half-tile positions. Example: chunk origin
					// x 16 and dataX 5 give 5 / 2 - 1 + 16 = 17.5.
					float worldX = (dataX/subpixels)-BLEED+chunkAreaInWorldArea.getX();
					float worldY = (dataY/subpixels)-BLEED+chunkAreaInWorldArea.getY();
					
					float worldWidth;
					float worldHeight;
					
					// A solid entry covers the whole tile from its cell position, matching the
					// sub-cells that calculation left null; other entries fill one sub-cell.
					if(tilesetResult.isSolid()) {
						worldWidth = 1;
						worldHeight = 1;
					} else {
						worldWidth = subpixelSizeInWorldTiles;
						worldHeight = subpixelSizeInWorldTiles;
					}
					
					WorldArea2F drawArea = new WorldArea2F(worldX, worldY, worldWidth, worldHeight);
					
					TextureRegion region= tilesetResult.getTextureRegionFromTexture(tex, this.tileset);
					batch.draw(region, drawArea);
				}
			}
		}
		
		// Draws this chunk's quads while its uniforms (i_chunk and the others) are still set,
		// before the next chunk overwrites them.
		batch.flush();
	}
	
	

	private static final OniFilename VERTEX_FILE = new OniFilename("shaders/extended.vertex.glsl");
	private static final OniFilename FRAGMENT_FILE = new OniFilename("shaders/new-solid-element.fragment.glsl");
	
	/**
	 * Overridable shader files; changing either makes the next draw compile from the new file.
	 */
	protected OniFilename getVertexFile() {
		return VERTEX_FILE;
	}
	
	protected OniFilename getFragmentFile() {
		return FRAGMENT_FILE;
	}
	
	/**
	 * Disposes the previous program before replacing it, and recompiles when there is none yet or
	 * when the asset manager reports that either shader file should be reloaded.
	 */
	private CapturableShaderProgram possiblyCompileShader() {
		OniFilename vertexFile = getVertexFile();
		OniFilename fragmentFile = getFragmentFile();
		
		OniAssetManager assetManager = this.game.requireAssetManager();
		if(this.compiled == null || assetManager.shouldReload(vertexFile) || assetManager.shouldReload(fragmentFile)) {
			possiblyDispose(this.compiled);
			this.compiled = new CapturableShaderProgram(vertexFile, fragmentFile, assetManager, this.game.getControls(), this.getShaderDefines());
		}
		return NullUtils.expectConcurrentNonNull(this.compiled);
	}
	
	/**
	 * Empty by default; subclasses return defines to compile a variant of the same shader files.
	 */
	protected RequiringMap<String, String> getShaderDefines() {
		return RequiringHashMap.emptyMap();
	}
	
	@Override
	protected NewSolidElementRendererLayer createChangeLayerPossiblyWithFogOfWar(ChangeLayerManager changeLayerManager) {
		return new NewSolidElementRendererLayer(changeLayerManager);
	}


	/**
	 * Returns true for every layer.
	 */
	@Override
	public boolean rendersOnLayer(Layers layer) {
		return true;
	}
}
