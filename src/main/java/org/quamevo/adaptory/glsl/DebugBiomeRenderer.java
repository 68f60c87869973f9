/*
 * Colours each world cell for the biome debug layers, choosing the output by the layer currently
 * selected in the game's controls. For the BIOME and BIOME_FMOD layers, getColorAt paints the
 * cell's biome debug colour at half opacity, or leaves the cell transparent when it has no such
 * biome. Every other biome debug layer falls through to the inherited colour-scale path, with
 * getValueAt supplying one world-generation number per cell and the scale read from
 * scales/biome.scale.
 */
package org.quamevo.adaptory.glsl;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.records.generated.WorldGenerationCellData;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.glsl.RuntimeColourScaleRenderer;

@NonNullByDefault
public class DebugBiomeRenderer extends RuntimeColourScaleRenderer {
	
	public DebugBiomeRenderer(final OniTestGame game) {
		super(game);
	}
	
	@Override
	public String getKey() {
		return "debug-biome";
	}
	
	@Override
	protected OniFilename getColourScaleFilename() {
		return new OniFilename("scales/biome.scale");
	}
	
	@Override
	protected Color getColorAt(final WorldSnapshot world, final WorldPoint point,
			final NormalRenderFrameContext context) {
		// The layer is read again on every call, so switching layers in the controls changes the
		// very next render without any state kept on this renderer.
		final Layers layer = game.getControls().getLayer();
		if (layer == Layers.BIOME) {
			final WorldGenerationCellData data = world.getWorldGenerationData().get(point);
			if (data.hasBiome()) {
				final Color c = data.requireBiome().getDebugColor();
				return c.withOpacity(0.5f);
			}
			return Color.TRANSPARENT;
		}
		if (layer == Layers.BIOME_FMOD) {
			final WorldGenerationCellData data = world.getWorldGenerationData().get(point);
			if (data.hasFmodBiome()) {
				final Color c = data.requireFmodBiome().getDebugColor();
				return c.withOpacity(0.5f);
			}
			return Color.TRANSPARENT;
		}
		// Any layer other than the two biome-colour layers is handed to the superclass unchanged.
		return super.getColorAt(world, point, context);
	}
	
	@Override
	protected float getValueAt(final WorldSnapshot world, final WorldPoint point) {
		final Layers layer = game.getControls().getLayer();
		final WorldGenerationCellData data = world.getWorldGenerationData().get(point);
		switch (layer) {
		case BIOME_DEPTH:
			return data.getDepth();
		case BIOME_HUMIDITY:
			return data.getHumidity();
		case BIOME_TEMPERATURE:
			return data.getTemperature();
		case BIOME_RICHNESS:
			return data.getRichness();
		case BIOME_WEIRDNESS:
			return data.getWeirdness();
		case BIOME_CAVENESS:
			return data.getCaveness();
		case BIOME_POI:
			// Whether the cell has a point of interest becomes one of the two ends of the scale,
			// 1.0 or 0.0, so it shows as on or off.
			return data.hasPointOfInterest() ? 1.0f : 0.0f;
		default:
			// Layers outside the seven listed cases, BIOME and BIOME_FMOD among them, are rejected
			// with an exception naming the layer.
			throw new IllegalArgumentException(
					SafeStringFormatter.sf("unknown biome layer %s", layer));
		}
	}
	
	@Override
	public boolean rendersOnLayer(final Layers layer) {
		// The enum decides which layers count as biome debug layers; this renderer adds no rule of
		// its own.
		return layer.isBiomeDebugLayer();
	}
	
}
