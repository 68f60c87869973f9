/*
 * Colours each in-bounds, non-vacuum cell on the TEMPERATURE layer from a colour scale loaded from
 * a scale file. getColorAt clamps the cell's temperature to -20..120 °C, converted to Kelvin, then
 * scales it to a 0..1 fraction that indexes the scale. Vacuum cells get a half-transparent black
 * instead. The nested change layer lists the fog, temperature and element attributes the colour
 * depends on.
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

@NonNullByDefault
public class TemperatureRenderer
		extends ColourScaleChangeLayerRenderer<TemperatureRenderer.TemperatureChangeLayer>
		implements DisposableHelperMethods {
	private static final GdxLog log = GdxLog.newLog(TemperatureRenderer.class);

	/**
	 * Both bounds are in Kelvin and lie 140 degrees apart, since -20 °C and 120 °C are offset by
	 * the same C_TO_KELVIN.
	 */
	public static final double MINIMUM_TEMPERATURE_CLAMP = -20.0f + Element.C_TO_KELVIN;
	public static final double MAXIMUM_TEMPERATURE_CLAMP = 120.0f + Element.C_TO_KELVIN;

	public TemperatureRenderer(OniTestGame game) {
		super(game);
	}

	@Override
	public boolean rendersOnLayer(Layers layer) {
		return layer.equals(Layers.TEMPERATURE);
	}

	/**
	 * Half-transparent black marks vacuum cells, which skip the temperature scale entirely.
	 */
	private static final int OUT_OF_RANGE = new Color(0f, 0f, 0f, 0.5f).getRgba8888();

	@Override
	protected int getColorAt(WorldSnapshot world, WorldPoint point, NormalRenderFrameContext context) {
		if (!world.isValidWithinBounds(point)) {
			// Unlike vacuum, out-of-bounds points are fully transparent.
			return Color.TRANSPARENT.getRgba8888();
		}
		WorldCellReadPermissions cell = world.getCell(point);
		if (cell.getElement().isVacuum()) {
			return OUT_OF_RANGE;
		}
		// Clamping then subtracting the minimum gives 0..140, for example 50 °C becomes 70, 200 °C
		// clamps to 140 and -40 °C clamps to 0.
		double temperature = MathUtils.clamp(cell.getTemperature(), MINIMUM_TEMPERATURE_CLAMP,
				MAXIMUM_TEMPERATURE_CLAMP) - MINIMUM_TEMPERATURE_CLAMP;
		double range = MAXIMUM_TEMPERATURE_CLAMP - MINIMUM_TEMPERATURE_CLAMP;
		// Dividing by the 140-degree range gives a fraction, so 50 °C maps to 70/140 = 0.5, the
		// middle of the scale.
		return requireColourScale().get(temperature / range).getRgba8888();
	}

	@Override
	protected OniFilename getColourScaleFilename() {
		return new OniFilename("scales/temperature.scale");
	}

	@Override
	public String getKey() {
		return "temperature";
	}

	@Override
	protected TemperatureChangeLayer createChangeLayerPossiblyWithFogOfWar(ChangeLayerManager changeLayerManager) {
		return new TemperatureChangeLayer(changeLayerManager);
	}

	protected static class TemperatureChangeLayer
			extends NormalFogOfWarChangeLayerRenderer.NeighbourRenderChangeLayer<WorldTileAttributes> {
		public TemperatureChangeLayer(
				AbstractChangeLayerManager<WorldTileAttributes, ?, ?, ?> changeLayerManager) {
			super(changeLayerManager);
		}

		@Override
		public List<WorldTileAttributes> getTileAttributesForLayer() {
			// The element and temperature attributes are both read by getColorAt, through the
			// vacuum check and the clamped temperature.
			return RequiringArrayList.of(WorldTileAttributes.HIDDEN_BY_FOG_OF_WAR,
					WorldTileAttributes.TOTAL_TEMPERATURE, WorldTileAttributes.ELEMENT);
		}

		@Override
		public String getLabel() {
			return "temperature";
		}
	}
}
