/*
 * Renders gas cells as a tileset drawn through the new-gas shaders, as one specialisation of
 * NewElementRenderer. The change layer names the tile attributes the renderer depends on. The
 * tileset selector decides tile shapes from the per-chunk array of best cells that the base class
 * supplies. The two colour hooks fill texture 1 with a mass-scaled gas colour and texture 2 with
 * movement values, and only elements whose isGas is true are chosen as the element to render at a
 * cell.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.math.MathUtils;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.simulation.WorldUnserializedTypeArray;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.world.AbstractChangeLayerManager;
import org.quamevo.adaptory.world.generated.ChangeLayerManager;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.math.MoreMathUtils;
import org.quamevo.gdx.ui.DisposableHelperMethods;

@NonNullByDefault
public class NewGasRenderer extends
		NewElementRenderer<NewGasRenderer.NewGasChangeLayer, NewGasRenderer.NewGasTilesetSelector>
		implements DisposableHelperMethods {

	protected static class NewGasChangeLayer extends NormalChangeLayerRenderer.RenderChangeLayer<WorldTileAttributes> {

		public NewGasChangeLayer(
				AbstractChangeLayerManager<WorldTileAttributes, ?, ?, ?> changeLayerManager) {
			super(changeLayerManager);
		}

		@Override
		public List<WorldTileAttributes> getTileAttributesForLayer() {
			return RequiringArrayList.of(
					WorldTileAttributes.HIDDEN_BY_FOG_OF_WAR,
					WorldTileAttributes.ELEMENT_LIQUID_OR_NULL,
					WorldTileAttributes.MASS,
					WorldTileAttributes.MOVEMENT_X,
					WorldTileAttributes.MOVEMENT_Y);
		}

		@Override
		public String getLabel() {
			return "new-gas";
		}

		/**
		 * Reported as affecting neighbouring chunks; the tileset selector below looks up cells up
		 * to BLEED beyond a chunk's edge, so a change next door can alter tiles here.
		 */
		@Override
		public boolean doesChangeLayerImpactNeighbouringChunks() {
			return true;
		}
	}

	private static final GdxLog log = GdxLog.newLog(NewGasRenderer.class);

	/**
	 * Multiplier applied to the alpha of the lerped gas color.
	 */
	private static final float ADDITIONAL_OPACITY_MULT = 1.5f;

	public NewGasRenderer(OniTestGame game) {
		super(game);
	}

	@Override
	public String getKey() {
		return "new-gas";
	}

	@Override
	public boolean rendersOnLayer(Layers layer) {
		return true;
	}

	@Override
	protected NewGasChangeLayer createChangeLayerPossiblyWithFogOfWar(
			ChangeLayerManager changeLayerManager) {
		return new NewGasChangeLayer(changeLayerManager);
	}

	/**
	 * Decides tile shapes from the bestCells array built for one chunk area. That array is offset
	 * by BLEED, so index 0 lies BLEED cells before the area's first column and row.
	 */
	protected static class NewGasTilesetSelector extends NewElementTilesetSelector {

		private final ChunkArea area;
		private final WorldUnserializedTypeArray<@Nullable WorldCellReadPermissions> bestCells;

		public NewGasTilesetSelector(
				ChunkArea area,
				WorldUnserializedTypeArray<@Nullable WorldCellReadPermissions> bestCells) {
			this.area = area;
			this.bestCells = bestCells;
		}

		@Override
		protected boolean isElementAt(WorldSnapshot world, WorldPoint point) {

			// A point exactly BLEED cells before the area's first column maps to index 0; one cell
			// further gives -1 and is rejected below, as is anything at or past the array's width
			// or height.
			int bestDx = area.getDx(point) + BLEED;
			int bestDy = area.getDy(point) + BLEED;
			if (bestDx < 0 || bestDy < 0 || bestDx >= bestCells.getWidth()
					|| bestDy >= bestCells.getHeight()) {
				return false;
			}
			// A cell counts as gas for tile selection only when a best cell was recorded for that
			// slot.
			return bestCells.get(bestDx, bestDy) != null;
		}
	}

	@Override
	protected String getTilesetTypeId() {
		return "test-gas";
	}

	@Override
	protected boolean isBestElementToRenderAt(Element element) {
		return element.isGas();
	}

	@Override
	protected NewGasTilesetSelector createTilesetSelector(
			ChunkArea area,
			WorldUnserializedTypeArray<@Nullable WorldCellReadPermissions> bestCells,
			NormalRenderFrameContext context) {
		return new NewGasTilesetSelector(area, bestCells);
	}

	public static Color getLerpedGasColor(Element gas, final double mass) {
		// Mass as a fraction of the gas's maximum mass, passed through progress over 0..1 and then
		// clamped to 0..1, so the colour never leaves the range between the minimum and maximum
		// shader colours.
		float progress = MathUtils.clamp((float) MoreMathUtils.progress(0.0, 1.0, mass / gas.getGasMaximumMass()), 0.0f, 1.0f);
		Color c = Color.lerp(gas.requireGasMinimumShaderColor(), gas.requireGasMaximumShaderColor(),
				progress);
		// Alpha is boosted and re-clamped: a lerped alpha of 0.4 becomes 0.6, while 0.8 would give
		// 1.2 and is capped at 1.0.
		float alpha = MathUtils.clamp(c.getAlpha() * ADDITIONAL_OPACITY_MULT, 0.0f, 1.0f);
		return c.withOpacity(alpha);
	}

	@Override
	protected Color getTexture1Color(TilesetElementDataCell cell) {
		// Each cell's texture 1 colour depends on both which gas it holds and how much of it there
		// is.
		return getLerpedGasColor(cell.getGasToRender(), cell.getMass());
	}

	@Override
	protected Color getTexture2Color(TilesetElementDataCell cell) {
		// Packs current movement into red and green and previous movement into blue and alpha, so
		// texture 2 carries movement rather than colour.
		return new Color(
				cell.getMovementX(),
				cell.getMovementY(),
				cell.getPreviousMovementX(),
				cell.getPreviousMovementY());
	}

	@SuppressWarnings("null")
	private static final OniFilename VERTEX_FILE =
			new OniFilename("shaders/new-gas.vertex.glsl", 0);

	@SuppressWarnings("null")
	private static final OniFilename FRAGMENT_FILE =
			new OniFilename("shaders/new-gas.fragment.glsl", 0);

	/**
	 * Same image file that the liquid renderer loads as its movement texture.
	 */
	@SuppressWarnings("null")
	private static final OniFilename MOVEMENT_TEXTURE =
			new OniFilename("ff/air diffuse.jpg", 0);

	@Override
	protected OniFilename getVertexFile() {
		return VERTEX_FILE;
	}

	@Override
	protected OniFilename getFragmentFile() {
		return FRAGMENT_FILE;
	}

	@Override
	protected OniFilename getMovementTexture() {
		return MOVEMENT_TEXTURE;
	}

	/**
	 * Texture 0 is not linearly filtered here, whereas the liquid renderer turns linear filtering
	 * on.
	 */
	@Override
	protected boolean isTexture0LinearFiltered() {
		return false;
	}
}
