/*
 * Colours each cell by the mass of a breathable element in it, and draws only on the BREATHABILITY
 * layer. Cells with zero mass or a non-breathable element get a half-transparent black, and
 * out-of-bounds cells are transparent. Mass is clamped to 0 to 5 kg and mapped linearly onto the
 * breathable colour scale that the base class loads. The change layer watches fog of war, the gas
 * element and mass, the cell data getColorAt reads.
 */
package org.quamevo.adaptory.glsl;

import com.badlogic.gdx.math.MathUtils;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.util.RequiringArrayList;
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
 * Renders gas elements that impact the breathability of a location.
 */
@NonNullByDefault
public class BreathableRenderer extends ColourScaleChangeLayerRenderer<BreathableRenderer.BreathableChangeLayer>
		implements DisposableHelperMethods {

	private static final GdxLog log = GdxLog.newLog(BreathableRenderer.class);

	public BreathableRenderer(OniTestGame game) {
		super(game);
	}

	@Override
	public boolean rendersOnLayer(Layers layer) {
		return layer.equals(Layers.BREATHABILITY);
	}

	/**
	 * Clamp bounds for the displayed mass; any mass above the maximum gets the top colour of the
	 * scale.
	 */
	public static final double MINIMUM_KG_CLAMP = 0;
	public static final double MAXIMUM_KG_CLAMP = 5;

	/**
	 * Computed once at class load; the 0.5 alpha dims cells with nothing breathable instead of
	 * hiding them completely.
	 */
	private static final int OUT_OF_RANGE = new Color(0f, 0f, 0f, 0.5f).getRgba8888();

	@Override
	protected int getColorAt(WorldSnapshot world, WorldPoint point, NormalRenderFrameContext context) {
		if (!world.isValidWithinBounds(point)) {
			return Color.TRANSPARENT.getRgba8888();
		}

		WorldCellReadPermissions cell = world.getCell(point);

		// A zero-mass cell is shaded as out of range whatever its element, before the element is
		// looked at.
		if (cell.getMass() == 0) {
			return OUT_OF_RANGE;
		}
		Element e = cell.getElement();
		if (!e.isBreathable()) {
			return OUT_OF_RANGE;
		}

		// Subtracting the minimum and dividing by the range gives a fraction from 0 to 1: 2 kg
		// gives 0.4, and 7 kg clamps to 5 and gives 1.0. With the minimum at 0 the subtraction
		// changes nothing, but it keeps the formula correct if the minimum is raised.
		double mass = MathUtils.clamp(cell.getMass(), MINIMUM_KG_CLAMP, MAXIMUM_KG_CLAMP) - MINIMUM_KG_CLAMP;
		double range = (MAXIMUM_KG_CLAMP) - MINIMUM_KG_CLAMP;

		return requireColourScale().get(mass / range).getRgba8888();
	}

	@Override
	protected OniFilename getColourScaleFilename() {
		return new OniFilename("scales/breathable.scale");
	}

	@Override
	public String getKey() {
		return "breathable";
	}

	@Override
	protected BreathableChangeLayer createChangeLayerPossiblyWithFogOfWar(ChangeLayerManager changeLayerManager) {
		return new BreathableChangeLayer(changeLayerManager);
	}

	protected static class BreathableChangeLayer
			extends NormalFogOfWarChangeLayerRenderer.NeighbourRenderChangeLayer<WorldTileAttributes> {
		public BreathableChangeLayer(
				AbstractChangeLayerManager<WorldTileAttributes, ?, ?, ?> changeLayerManager) {
			super(changeLayerManager);
		}

		@Override
		public List<WorldTileAttributes> getTileAttributesForLayer() {
			return RequiringArrayList.of(
					WorldTileAttributes.HIDDEN_BY_FOG_OF_WAR,
					WorldTileAttributes.ELEMENT_GAS_OR_NULL,
					WorldTileAttributes.MASS
			);
		}

		@Override
		public String getLabel() {
			return "breathable";
		}
	}

}
