/*
 * Marks cells with a negative light level as white and all other cells as transparent, and renders
 * that mask with the dark fragment file and a 4x4 blur weighting image. It draws on every layer
 * except BREATHABILITY. Out-of-bounds cells return 0, the RGBA8888 value for fully transparent
 * black. The change layer watches fog of war and negative light level.
 */
package org.quamevo.adaptory.glsl;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.render.RenderMode;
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
 * Renders the shadows going in the world.
 * 
 * Doesn't compute lighting.
 */
@NonNullByDefault
public class DarkRenderer extends
		SingleTextureGlslChangeLayerRenderer<DarkRenderer.DarkChangeLayer> implements
		DisposableHelperMethods {

	private static final GdxLog log = GdxLog.newLog(DarkRenderer.class);
	private static final boolean BLUR_BETWEEN_VISIBLE = false;

	public DarkRenderer(OniTestGame game) {
		super(game);
	}

	@Override
	public boolean rendersOnLayer(Layers layer) {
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
			return 0;
		}

		WorldCellReadPermissions cell = world.getCell(point);

		// Only the sign matters: any negative level gives white, and zero or above gives
		// transparent, so the output is a two-valued mask.
		float lightLevel = cell.getLightLevel();
		if (lightLevel < 0) {
			return Color.WHITE.getRgba8888();
		}
		else {
			return Color.TRANSPARENT.getRgba8888();
		}
	}

	@Override
	protected RequiringList<BoundTextureData> getAdditionalTextures() {
		// This is the same blur weighting image, under the same uniform name, that the biome
		// background renderer binds.
		BoundTextureData tex1 = new BoundTextureData("u_blurWeighting", new OniFilename(
				"shaders/blur weighting 4x4.png"), true);
		return RequiringArrayList.of(tex1);
	}

	private static final OniFilename FRAGMENT_FILE = new OniFilename("shaders/dark.fragment.glsl");

	@Override
	protected OniFilename getFragmentFile() {
		return FRAGMENT_FILE;
	}

	@Override
	public String getKey() {
		return "dark";
	}

	@Override
	public RenderMode getRenderMode() {
		return super.getRenderMode();
	}

	@Override
	protected DarkChangeLayer createChangeLayerPossiblyWithFogOfWar(ChangeLayerManager changeLayerManager) {
		return new DarkChangeLayer(changeLayerManager);
	}

	protected static class DarkChangeLayer
			extends NormalFogOfWarChangeLayerRenderer.NeighbourRenderChangeLayer<WorldTileAttributes> {
		public DarkChangeLayer(AbstractChangeLayerManager<WorldTileAttributes, ?, ?, ?> changeLayerManager) {
			super(changeLayerManager);
		}

		@Override
		public List<WorldTileAttributes> getTileAttributesForLayer() {
			return RequiringArrayList.of(
					WorldTileAttributes.HIDDEN_BY_FOG_OF_WAR,
					WorldTileAttributes.NEGATIVE_LIGHT_LEVEL
			);
		}

		@Override
		public String getLabel() {
			return "dark";
		}
	}

}
