/*
 * Colours each cell on the LIGHT layer by its light level, mapping levels from 0 to 1000 onto the
 * colour scale read from scales/light.scale. Cells at or below the minimum get a fixed
 * half-transparent black, and cells outside the world are transparent. The change layer watches
 * the fog and light-level attributes, and isAvailable reports the overlay as unavailable in the
 * demo build.
 */
package org.quamevo.adaptory.glsl;

import com.badlogic.gdx.math.MathUtils;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniAssetManager;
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
public class LightLevelRenderer extends ColourScaleChangeLayerRenderer<LightLevelRenderer.TemperatureChangeLayer>
		implements DisposableHelperMethods {
	private static final GdxLog log = GdxLog.newLog(LightLevelRenderer.class);
	
	public LightLevelRenderer(final OniTestGame game) {
		super(game);
	}
	
	@Override
	public boolean rendersOnLayer(final Layers layer) {
		return layer.equals(Layers.LIGHT);
	}
	
	/**
	 * Black at alpha 0.5 darkens unlit cells by half instead of giving them the bottom colour of
	 * the scale.
	 */
	private static final int OUT_OF_RANGE = new Color(0f, 0f, 0f, 0.5f).getRgba8888();/* 50% tone-down */
	
	@Override
	protected int getColorAt(final WorldSnapshot world, final WorldPoint point,
			final NormalRenderFrameContext context) {
		if (!world.isValidWithinBounds(point)) {
			return Color.TRANSPARENT.getRgba8888();
		} else {
			final WorldCellReadPermissions cell = world.getCell(point);
			final float light = cell.getLightLevel();
			// Using <= sends a level of exactly 0, and any negative level, to the fixed colour, so
			// the scale only ever sees levels above the minimum.
			if (light <= MINIMUM_LIGHT_CLAMP) {
				return OUT_OF_RANGE;
			} else {
				// Levels above 1000 are clamped to 1000 and then shifted so the minimum maps to 0;
				// for example, a level of 250 gives 250 / 1000 = 0.25 on the scale, and 2000 gives
				// 1.0.
				final double clamped = MathUtils.clamp(light, MINIMUM_LIGHT_CLAMP, MAXIMUM_LIGHT_CLAMP)
						- MINIMUM_LIGHT_CLAMP;
				final double range = MAXIMUM_LIGHT_CLAMP - MINIMUM_LIGHT_CLAMP;
				return requireColourScale().get(clamped / range).getRgba8888();
			}
		}
	}
	
	/**
	 * Both bounds are public and set the range used in getColorAt, so changing either one moves
	 * every level's position on the scale.
	 */
	public static final double MINIMUM_LIGHT_CLAMP = 0;
	public static final double MAXIMUM_LIGHT_CLAMP = 1000;
	
	@Override
	protected OniFilename getColourScaleFilename() {
		return new OniFilename("scales/light.scale");
	}
	
	public static boolean isAvailable() {
		// Returns false whenever OniAssetManager reports demo mode.
		return !OniAssetManager.isDemo();
	}
	
	@Override
	public String getKey() {
		return "light-overlay";
	}
	
	@Override
	protected TemperatureChangeLayer createChangeLayerPossiblyWithFogOfWar(final ChangeLayerManager changeLayerManager) {
		return new TemperatureChangeLayer(changeLayerManager);
	}
	
	protected static class TemperatureChangeLayer
			extends NormalFogOfWarChangeLayerRenderer.NeighbourRenderChangeLayer<WorldTileAttributes> {
		public TemperatureChangeLayer(final AbstractChangeLayerManager<WorldTileAttributes, ?, ?, ?> changeLayerManager) {
			super(changeLayerManager);
		}
		
		@Override
		public List<WorldTileAttributes> getTileAttributesForLayer() {
			return RequiringArrayList
					.of(WorldTileAttributes.HIDDEN_BY_FOG_OF_WAR, WorldTileAttributes.LIGHT_LEVEL);
		}
		
		@Override
		public String getLabel() {
			return "light-overlay";
		}
		
	}
}
