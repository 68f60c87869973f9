/*
 * Supplies the per-cell colours, the fragment shader and the extra textures for the space-exposure
 * GLSL pass, and is drawn whatever layer is active. getColorAt picks each cell's colour. In-bounds
 * cells exposed to space come out fully transparent, cells without a biome come out opaque black,
 * and all other cells take their biome's background colour. The nested change layer names the tile
 * attributes the renderer is tied to, and the renderer creates it through
 * createChangeLayerPossiblyWithFogOfWar.
 */
package org.quamevo.adaptory.glsl;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.types.generated.Biome;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.records.generated.WorldGenerationCellData;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.AbstractChangeLayerManager;
import org.quamevo.adaptory.world.generated.ChangeLayerManager;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.DisposableHelperMethods;

@NonNullByDefault
public class SpaceExposureRenderer
		extends SingleTextureGlslChangeLayerRenderer<SpaceExposureRenderer.SpaceExposureChangeLayer>
		implements DisposableHelperMethods {
	private static final GdxLog log = GdxLog.newLog(SpaceExposureRenderer.class);

	public SpaceExposureRenderer(OniTestGame game) {
		super(game);
	}

	@Override
	public boolean rendersOnLayer(Layers layer) {
		// Returns true for every Layers value, so this pass is not limited to one overlay.
		return true;
	}

	/**
	 * Space-exposed cells get zero alpha, making them the see-through part of this texture.
	 */
	private static final int SPACE_EXPOSURE = new Color(0f, 0f, 0f, 0f).getRgba8888();
	/**
	 * Opaque black keeps cells with no biome distinct from the transparent space-exposed cells.
	 */
	private static final int NO_BIOME = Color.BLACK.getRgba8888();

	private static final boolean IGNORE_BIOME_BACKGROUNDS = false;

	@Override
	protected int getColorAt(WorldSnapshot world, WorldPoint point, NormalRenderFrameContext context) {
		// Out-of-bounds points return 0 before any cell or generation data is read.
		if (!world.isValidWithinBounds(point)) {
			return 0;
		}

		// Space exposure is tested before the biome lookup, so an exposed cell never shows its
		// biome colour.
		if (world.getCell(point).isSpaceExposure()) {
			return SPACE_EXPOSURE;
		}

		WorldGenerationCellData data = world.getWorldGenerationData().get(point);
		Biome biome = data.getBiome();

		// A null biome falls back to NO_BIOME rather than dereferencing null.
		if (biome == null) {
			return NO_BIOME;
		}

		return biome.getBackgroundColor().getRgba8888();
	}

	@Override
	protected RequiringList<BoundTextureData> getAdditionalTextures() {
		// Each texture is paired with the uniform name it is bound to in the fragment shader.
		BoundTextureData tex1 = new BoundTextureData("u_blurWeighting",
				new OniFilename("shaders/blur weighting 4x4.png"), true);
		BoundTextureData tex2 = new BoundTextureData("u_diffuse",
				new OniFilename("ff/background/blue and purple.jpg"), true);
		BoundTextureData tex3 = new BoundTextureData("u_layer1", new OniFilename("ff/background/combined stars.png"),
				true);
		// The list order is tex1, tex2, tex3, the same order the textures are built in.
		return RequiringArrayList.of(tex1, tex2, tex3);
	}

	private static final OniFilename FRAGMENT_FILE = new OniFilename("shaders/space-exposure.fragment.glsl");

	@Override
	protected OniFilename getFragmentFile() {
		return FRAGMENT_FILE;
	}

	@Override
	public String getKey() {
		return "space-exposure";
	}

	@Override
	protected SpaceExposureChangeLayer createChangeLayerPossiblyWithFogOfWar(ChangeLayerManager changeLayerManager) {
		return new SpaceExposureChangeLayer(changeLayerManager);
	}

	protected static class SpaceExposureChangeLayer
			extends NormalFogOfWarChangeLayerRenderer.NeighbourRenderChangeLayer<WorldTileAttributes> {
		public SpaceExposureChangeLayer(
				AbstractChangeLayerManager<WorldTileAttributes, ?, ?, ?> changeLayerManager) {
			super(changeLayerManager);
		}

		@Override
		public List<WorldTileAttributes> getTileAttributesForLayer() {
			// Fog-of-war visibility is listed with space exposure, the attribute that getColorAt
			// reads.
			return RequiringArrayList.of(WorldTileAttributes.HIDDEN_BY_FOG_OF_WAR, WorldTileAttributes.SPACE_EXPOSURE);
		}

		@Override
		public String getLabel() {
			return "space-exposure";
		}
	}
}
