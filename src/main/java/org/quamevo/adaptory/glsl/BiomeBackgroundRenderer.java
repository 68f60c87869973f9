/*
 * Builds a per-cell colour that encodes the biome instead of showing it: red and green carry the
 * biome's background texture offset divided by four, blue is unused, and alpha is 0 for cells
 * exposed to space. Cells outside the bounds, or in any cell of a non-playable world, are
 * transparent. The colours are rendered with the biome-background fragment file and three extra
 * images (blur weighting, diffuse and variant). It draws on every layer except BREATHABILITY, and
 * its change layer watches fog of war and space exposure.
 */
package org.quamevo.adaptory.glsl;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.types.generated.Biome;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.AbstractChangeLayerManager;
import org.quamevo.adaptory.world.generated.ChangeLayerManager;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.DisposableHelperMethods;

/**
 * Renders the different biomes.
 */
@NonNullByDefault
public class BiomeBackgroundRenderer extends
		SingleTextureGlslChangeLayerRenderer<BiomeBackgroundRenderer.BiomeBackgroundChangeLayer> implements
		DisposableHelperMethods {

	private static final GdxLog log = GdxLog.newLog(BiomeBackgroundRenderer.class);
	private static final boolean BLUR_BETWEEN_VISIBLE = false;

	public BiomeBackgroundRenderer(OniTestGame game) {
		super(game);
	}

	@Override
	public boolean rendersOnLayer(Layers layer) {
		// Only BREATHABILITY is excluded; any other layer, including one added to Layers later,
		// falls to the default and is drawn on.
		switch (layer) {
			case BREATHABILITY:
				return false;
			default:
				return true;
		}
	}

	@Override
	protected int getColorAt(WorldSnapshot world, WorldPoint point, NormalRenderFrameContext context) {
		if (!world.isValidWithinBounds(point)) {
			return Color.TRANSPARENT.getRgba8888();
		}
		// Checked after the bounds test, so a non-playable world leaves every cell transparent
		// whatever its contents.
		if (!world.isPlayableWorld()) {
			return Color.TRANSPARENT.getRgba8888();
		}

		WorldCellReadPermissions cell = world.getCell(point);
		// Space-exposed cells get alpha 0, so the alpha channel marks them; every other cell is
		// fully opaque.
		float alpha = cell.isSpaceExposure() ? 0f : 1f;

		Biome biome = world.getBiomeAt(point, context.getGameTypesDatabase());
		IntPair offset = biome.getBackgroundTextureOffset();

		// Offsets are divided by four, so an offset of (2, 3) gives r = 0.5 and g = 0.75, and an
		// offset of 4 reaches the top of the channel at 1.0.
		float r = offset.getX() / 4f;
		float g = offset.getY() / 4f;
		float b = 0;

		return new Color(r, g, b, alpha).getRgba8888();
	}

	@Override
	protected RequiringList<BoundTextureData> getAdditionalTextures() {
		// The u_ names identify the shader uniforms these images are bound to, so they must match
		// the names declared in the fragment file.
		BoundTextureData tex1 = new BoundTextureData("u_blurWeighting", new OniFilename(
				"shaders/blur weighting 4x4.png"), true);
		BoundTextureData tex2 = new BoundTextureData("u_diffuse",
				new OniFilename("ff/biome backgrounds.jpg"), true);
		BoundTextureData tex3 = new BoundTextureData("u_variant",
				new OniFilename("ff/biome background variant.jpg"), true);
		return RequiringArrayList.of(tex1, tex2, tex3);
	}

	private static final OniFilename FRAGMENT_FILE = new OniFilename("shaders/biome-background.fragment.glsl");

	@Override
	protected OniFilename getFragmentFile() {
		return FRAGMENT_FILE;
	}

	@Override
	public String getKey() {
		return "biome-background";
	}

	@Override
	protected BiomeBackgroundChangeLayer createChangeLayerPossiblyWithFogOfWar(ChangeLayerManager changeLayerManager) {
		return new BiomeBackgroundChangeLayer(changeLayerManager);
	}

	/**
	 * Lists fog of war and space exposure as the attributes this layer depends on; the biome
	 * itself is read from the world in getColorAt.
	 */
	protected static class BiomeBackgroundChangeLayer
			extends NormalFogOfWarChangeLayerRenderer.NeighbourRenderChangeLayer<WorldTileAttributes> {
		public BiomeBackgroundChangeLayer(
				AbstractChangeLayerManager<WorldTileAttributes, ?, ?, ?> changeLayerManager) {
			super(changeLayerManager);
		}

		@Override
		public List<WorldTileAttributes> getTileAttributesForLayer() {
			return RequiringArrayList.of(
					WorldTileAttributes.HIDDEN_BY_FOG_OF_WAR,
					WorldTileAttributes.SPACE_EXPOSURE
			);
		}

		@Override
		public String getLabel() {
			return "biome-background";
		}
	}

}
