/*
 * Renders liquid cells as a tileset through a liquid fragment shader and the gas vertex shader, as
 * the liquid specialisation of NewElementRenderer. Tile shapes come from a selector that counts
 * both liquid cells and impassable tiles as occupied. Texture 1 holds a flat per-element liquid
 * colour and texture 2 holds current and previous movement. Cell mass can give each tile a draw
 * height clamped between a quarter and a full tile, but the variable-height flag is off, so the
 * base class is told not to draw with variable height.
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
import org.quamevo.adaptory.paths.TileImpassableCache;
import org.quamevo.adaptory.simulation.WorldUnserializedTypeArray;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.AbstractChangeLayerManager;
import org.quamevo.adaptory.world.generated.ChangeLayerManager;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.DisposableHelperMethods;

@NonNullByDefault
public class NewLiquidRenderer extends
		NewElementRenderer<NewLiquidRenderer.NewLiquidChangeLayer, NewLiquidRenderer.NewLiquidTilesetSelector>
		implements DisposableHelperMethods {

	protected static class NewLiquidChangeLayer extends NormalChangeLayerRenderer.RenderChangeLayer<WorldTileAttributes> {

		public NewLiquidChangeLayer(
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
			return "new-liquid";
		}

		@Override
		public boolean doesChangeLayerImpactNeighbouringChunks() {
			// Marked as affecting neighbouring chunks, the same as the gas layer.
			return true;
		}
	}

	private static final GdxLog log = GdxLog.newLog(NewLiquidRenderer.class);

	public NewLiquidRenderer(OniTestGame game) {
		super(game);
	}

	@Override
	public String getKey() {
		return "new-liquid";
	}

	@Override
	public boolean rendersOnLayer(Layers layer) {
		return true;
	}

	@Override
	protected NewLiquidChangeLayer createChangeLayerPossiblyWithFogOfWar(
			ChangeLayerManager changeLayerManager) {
		return new NewLiquidChangeLayer(changeLayerManager);
	}

	/**
	 * Reads the world snapshot and an impassability cache directly rather than a best-cell array.
	 */
	protected static class NewLiquidTilesetSelector extends NewElementTilesetSelector {

		private final TileImpassableCache tileImpassableCache;

		public NewLiquidTilesetSelector(
				ChunkArea area,
				WorldUnserializedTypeArray<@Nullable WorldCellReadPermissions> bestCells,
				TileImpassableCache tileImpassableCache) {
			this.tileImpassableCache = tileImpassableCache;
		}

		@Override
		protected boolean isElementAt(WorldSnapshot world, WorldPoint point) {
			// A tile counts as occupied when it holds liquid or is impassable, so impassable tiles
			// beside liquid shape the tileset the same way more liquid would.
			return world.getCell(point).getElement().isLiquid() ||
					this.tileImpassableCache.isTileImpassable(point);
		}
	}

	@Override
	protected String getTilesetTypeId() {
		return "test-liquid";
	}

	@Override
	protected boolean isBestElementToRenderAt(Element element) {
		return element.isLiquid();
	}

	@Override
	protected NewLiquidTilesetSelector createTilesetSelector(
			ChunkArea area,
			WorldUnserializedTypeArray<@Nullable WorldCellReadPermissions> bestCells,
			NormalRenderFrameContext context) {
		return new NewLiquidTilesetSelector(area, bestCells, context.getTileImpassableDoorsAsIs());
	}

	@Override
	protected Color getTexture1Color(TilesetElementDataCell cell) {
		// One colour per element regardless of mass, unlike the gas renderer's mass-scaled blend.
		return cell.getGasToRender().requireLiquidShaderColor();
	}

	@Override
	protected Color getTexture2Color(TilesetElementDataCell cell) {
		// Same packing as the gas renderer: current movement in red and green, previous movement
		// in blue and alpha.
		return new Color(
				cell.getMovementX(),
				cell.getMovementY(),
				cell.getPreviousMovementX(),
				cell.getPreviousMovementY());
	}

	/**
	 * Shares the gas vertex shader; only the fragment shader is liquid-specific.
	 */
	@SuppressWarnings("null")
	private static final OniFilename VERTEX_FILE =
			new OniFilename("shaders/new-gas.vertex.glsl", 1);

	@SuppressWarnings("null")
	private static final OniFilename FRAGMENT_FILE =
			new OniFilename("shaders/new-liquid.fragment.glsl", 1);

	@SuppressWarnings("null")
	private static final OniFilename MOVEMENT_TEXTURE =
			new OniFilename("ff/air diffuse.jpg", 1);

	/**
	 * Returned by drawTilesetWithVariableHeightAlignedToBottom.
	 */
	public static final boolean LIQUID_MASS_IS_RENDERED_WITH_VARIABLE_HEIGHT = false;

	public static final float CONSTANT_LIQUID_MASS_HEIGHT_IN_WORLD_TILES = 0.7f;

	/**
	 * Lower and upper bounds, as fractions of a tile, for the height produced by
	 * getFinalDrawHeight.
	 */
	public static final float MINIMUM_HEIGHT = 0.25f;

	public static final float MAXIMUM_HEIGHT = 1.0f;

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

	@Override
	protected boolean isTexture0LinearFiltered() {
		// Texture 0 is linearly filtered here, unlike the gas renderer.
		return true;
	}

	@Override
	protected RequiringMap<String, String> getShaderDefines() {
		// Enables VERTEX_CAUSTIC in the shared vertex shader on top of the defines the base class
		// supplies.
		RequiringMap<String, String> map = super.getShaderDefines();
		map.putUnique("VERTEX_CAUSTIC", "1");
		return map;
	}

	@Override
	protected boolean drawTilesetWithVariableHeightAlignedToBottom() {
		return LIQUID_MASS_IS_RENDERED_WITH_VARIABLE_HEIGHT;
	}

	@Override
	protected float getDrawHeightLeft(WorldSnapshot world, WorldPoint point) {
		WorldCellReadPermissions cell = world.getCell(point);
		// Height is the cell's mass as a fraction of its element's maximum mass: a mass of 0.6
		// with a maximum of 1.0 draws at 0.6 of a tile.
		return getFinalDrawHeight(cell.getMass() / cell.getElement().getMaxMass());
	}

	@Override
	protected float getDrawHeightRight(WorldSnapshot world, WorldPoint point) {
		// Both edges use the same height, so each tile's top is level.
		return getDrawHeightLeft(world, point);
	}

	private static float getFinalDrawHeight(float rawHeightAsPercent) {
		// Subtracting and re-adding MINIMUM_HEIGHT clamps the raw fraction to 0.25..1.0: 0.1 gives
		// 0.25, 0.6 stays 0.6, and 1.3 is capped at 1.0.
		return MathUtils.clamp(rawHeightAsPercent - MINIMUM_HEIGHT, 0.0f, MAXIMUM_HEIGHT - MINIMUM_HEIGHT) + MINIMUM_HEIGHT;
	}

	/**
	 * Lets a double ratio be passed straight in; it is narrowed to float before clamping.
	 */
	private static float getFinalDrawHeight(double rawHeightAsPercent) {
		return getFinalDrawHeight((float) rawHeightAsPercent);
	}
}
