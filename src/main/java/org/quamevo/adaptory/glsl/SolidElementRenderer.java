/*
 * Renders one solid element's tiles through a GLSL layer shader. The renderer is keyed on the
 * element id and creates a SolidElementTilesetShader. For each sub-tile, the shader asks a tileset
 * selector for a result and encodes it as a colour: fixed colours for solid and transparent, or a
 * lookup colour whose red and green channels encode the tileset tile column and row. The shader
 * names five texture slots, all loaded from files, and adds chunk, tileset and camera uniforms.
 * Its change layer watches only the ELEMENT_SOLID_OR_NULL tile attribute.
 */
package org.quamevo.adaptory.glsl;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.TilesetType;
import org.quamevo.adaptory.gdx.CapturableShaderProgram;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.tilesets.TilesetResult;
import org.quamevo.adaptory.tilesets.TilesetResultWithExtraState;
import org.quamevo.adaptory.tilesets.TilesetSelector;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.NeighbourChangeLayer;
import org.quamevo.adaptory.world.generated.ChangeLayerManager;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.glsl.GlslLayerShader;
import org.quamevo.gdx.glsl.GlslRenderer;
import org.quamevo.gdx.glsl.SingleTextureGlslRenderer;

@Deprecated
@NonNullByDefault
public class SolidElementRenderer extends SingleTextureGlslRenderer<SolidElementRenderer.SolidElementTilesetShader> {
	private final Element element;
	private final OniTestGame game;
	
	/**
	 * Labelled with the element id, and reports that a change within the same tick counts as
	 * invalidating.
	 */
	public static class SolidElementTilesetChangeLayer extends NeighbourChangeLayer<WorldTileAttributes> {
		private final Element element;

		public SolidElementTilesetChangeLayer(ChangeLayerManager changedLayerManager, Element element) {
			super(changedLayerManager);
			this.element = element;
		}

		@Override
		public List<WorldTileAttributes> getTileAttributesForLayer() {
			return RequiringArrayList.of(WorldTileAttributes.ELEMENT_SOLID_OR_NULL);
		}
		
		@Override
		public String getLabel() {
			return "tileset-" + this.element.id;
		}
		
		@Override
		public boolean isChangeInTheSameTickConsideredInvalidating() {
			return true;
		}
		
	}

	public static class SolidElementTilesetShader extends GlslLayerShader<SolidElementTilesetChangeLayer> {
		private final OniTestGame game;
		private final TilesetType tileset;
		private final TilesetSelector<Element> tilesetSelector;
		private final Element element;

		public SolidElementTilesetShader(OniTestGame game, Element element) {
			// Any RuntimeException raised while resolving the tileset or selector is rethrown as
			// an IllegalStateException that names the element and keeps the original as its cause.
			try {
				this.element = element;
				this.game = game;
				this.tileset = game.requireTilesetType(element.requireTilesetId());
				this.tilesetSelector = new TilesetSelector.ElementSelector(element);
			} catch (RuntimeException e) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load shader for %s: %s", element, e.getMessage()), e);
			}
		}
		
		@Override
		public String toString() {
			return SafeStringFormatter.sf("%s [%s]", this.getClass().getSimpleName(), element);
		}

		@Override
		public SolidElementTilesetChangeLayer createRenderedLayer(ChangeLayerManager changeLayerManager) {
			return new SolidElementTilesetChangeLayer(changeLayerManager, element);
		}

		//Dummy value for tileset selectors
		private static final OniFilename IGNORED = new OniFilename("ignored");
		
		/**
		 * A precomputed table of colours for tile positions. Red is x/tilesWide, green is
		 * y/tilesHigh, and blue and alpha are 1. For example, in the 8x8 table tile (2,3) gives
		 * r=0.25, g=0.375; in the 4x4 table tile (1,3) gives r=0.25, g=0.75. Indices outside the
		 * table throw ArrayIndexOutOfBoundsException.
		 */
		public static class TextureColourLookupCache {
			private final int[][] lookupCache;
			
			public TextureColourLookupCache(int tilesWide, int tilesHigh) {
				this.lookupCache = createLookupCache(tilesWide, tilesHigh);
			}

			private static int[][] createLookupCache(int tilesWide, int tilesHigh) {
				 int[][] result = new int[tilesWide][];
				 
				 for (int x = 0; x < tilesWide; x++) {
					result[x] = new int[tilesHigh];
					for (int y = 0; y < tilesHigh; y++) {
						float r = x * (1f / (float) tilesWide);
						float g = y * (1f / (float) tilesHigh);
						float b = 1f;
						float a = 1f;
						
						result[x][y] = new Color(r, g, b, a).getRgba8888();
					}
				 }
				 
				 return result;
			}

			public int get(int x, int y) {
				return lookupCache[x][y];
			}
		}
		
		/**
		 * Built once when the class loads and shared by every shader instance.
		 */
		private static final TextureColourLookupCache lookupCache8x8 = new TextureColourLookupCache(8, 8);
		private static final TextureColourLookupCache lookupCache4x4 = new TextureColourLookupCache(4, 4);
		
		/**
		 * Supports only 8x8 and 4x4 tilesets; any other grid size throws IllegalArgumentException.
		 */
		private int getLookupCacheResultFor(TilesetType tileset, int x, int y) {
			if (tileset.getTextureTilesX() == 8 && tileset.getTextureTilesY() == 8) {
				return lookupCache8x8.get(x, y);
			}
			
			if (tileset.getTextureTilesX() == 4 && tileset.getTextureTilesY() == 4) {
				return lookupCache4x4.get(x, y);
			}
			
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no index lookup implemented for %s,%s", tileset.getTextureTilesX(), tileset.getTextureTilesY()));
		}
		
		/**
		 * Lookup colours always have blue set to 1, while the solid colour has blue 0 and the
		 * transparent colour is all zero, so neither can be mistaken for a tile position.
		 */
		private static final int SOLID_RGBA8888 = new Color(1f, 1f, 0f, 1f).getRgba8888();
		private static final int TRANSPARENT_RGBA8888 = new Color(0f, 0f, 0f, 0f).getRgba8888();
		
		@Override
		public int getColorAt(GlslRenderer.GlslShaderDrawChunkContext context, WorldSnapshot snapshot, WorldPoint point, int subTileDX, int subTileDY) {
			TilesetResult index = tilesetSelector.calculateSubpixelIndex(IGNORED, tileset, subTileDX, subTileDY, point, snapshot);
			
			if (index instanceof TilesetResultWithExtraState ts) {
				switch (ts.state) {
				case SOLID:
					return SOLID_RGBA8888;
				case TRANSPARENT:
					return TRANSPARENT_RGBA8888;
				case NORMAL:
					IntPair asIntPair = ts.getTilesetTexturePosition();
					return getLookupCacheResultFor(tileset, asIntPair.getX(), asIntPair.getY());
				default:
					throw new IllegalStateException(SafeStringFormatter.stringFormat("unknown state %s", ts.state));
				}
			} else {
				throw new UnsupportedOperationException(SafeStringFormatter.stringFormat("expected state but got %s", index));
			}
		}

		
		@Override
		protected void setShaderVariables(CapturableShaderProgram compiled, GlslRenderer.GlslShaderDrawChunkContext context) {
			super.setShaderVariables(compiled, context);
			
			ChunkArea chunkArea = context.getChunkArea();
			compiled.possiblySetUniformi("i_chunkArea", chunkArea.chunkX, chunkArea.chunkY);
			compiled.possiblySetUniformf("u_chunkArea", 8f, 8f);
			compiled.possiblySetUniformi("i_worldChunkSize", 8, 8);
			
			compiled.possiblySetUniformi("i_textureIndexSubpixels", getSubpixelsPerWorldPoint());
			//Our whole tileset texture
			compiled.possiblySetUniformi("i_tilesetTiles", tileset.getTextureTilesX(), tileset.getTextureTilesY());
			
			WorldPoint2F camera = context.getCameraMapPosition();
			compiled.possiblySetUniformf("u_camera", camera.x, camera.y);
		}
		
		@Override
		public int getSubpixelsPerWorldPoint() {
			return 2;
		}
		
		@Override
		public OniFilename getFragmentShaderFile(int glslShaderUniqueIndex) {
			return new OniFilename("shaders/solid-element.fragment.glsl", glslShaderUniqueIndex);
		}

		@Override
		public int getBoundTextureCount() {
			return 4 + 1;
		}
		
		@Override
		public boolean isTextureGeneratedAtRuntime(int boundTextureIndex) {
			// True only for index -1, so none of slots 0 to 4 is generated at runtime.
			return boundTextureIndex == -1;
		}
		
		@Override
		public String getTextureSlotName(int boundTextureIndex) {
			switch (boundTextureIndex) {
			case 0:
				return "u_diffuse";
			case 1:
				return "u_tileset";
			case 2:
				return "u_mask";
			case 3:
				return "u_diff";
			case 4:
				return "u_diffuseLayer2";
			default:
				return super.getTextureSlotName(boundTextureIndex);
			}
		}
		
		@Override
		public @Nullable OniFilename getTextureFilename(int boundTextureIndex, int glslShaderUniqueIndex) {
			switch (boundTextureIndex) {
			case 0:
				//Diffuse texture
				return this.element.requireDiffuseTexture();
			case 1:
				//Tileset texture
				if (this.element.hasOverrideTilesetTexture()) {
					return this.element.requireOverrideTilesetTexture();
				} else {
					return tileset.getTextureFile();
				}
			case 2:
				//Tileset mask texture
				if (this.element.hasOverrideTilesetMaskTexture()) {
					return this.element.requireOverrideTilesetMaskTexture();
				} else {
					return new OniFilename(this.tileset.requireTextureMaskFile(), glslShaderUniqueIndex);
				}
			case 3:
				return new OniFilename("ff/layer 2 diff.png", glslShaderUniqueIndex);
			case 4:
				return this.element.requireLayerTexture();
			default:
				return null;
			}
		}
		
	}
	
	
	/**
	 * Only stores its arguments; the shader is created later through createNewShader.
	 */
	public SolidElementRenderer(OniTestGame game, Element element) {
		this.game = game;
		this.element = element;
	}
	

	@Override
	public String getKey() {
		return "element-" + this.element.id;
	}

	@Override
	protected SolidElementTilesetShader createNewShader() {
		return new SolidElementTilesetShader(game, this.element);
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("SolidElementRenderer [element=%s]", element);
	}
}
