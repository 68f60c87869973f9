/*
 * Packs per-cell lighting data into a texture for shaders/light.fragment.glsl, on every layer and
 * in SCREEN render mode. getColorAt stores the aurora flag in red, the light hue in green and, in
 * alpha, a value from getAlphaLevel, which maps raw light levels onto opacity along two linear
 * segments. The change layer watches the fog, light level, light hue and aurora attributes; apart
 * from fog, these are the cell values getColorAt reads.
 */
package org.quamevo.adaptory.glsl;

import com.badlogic.gdx.math.MathUtils;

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
import org.quamevo.gdx.color.ColourWithAlpha;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.DisposableHelperMethods;

/**
 * Renders lights on their respective source points.
 */
@NonNullByDefault
public class LightRenderer extends SingleTextureGlslChangeLayerRenderer<LightRenderer.NewLightChangeLayer>
		implements DisposableHelperMethods {
	private static final GdxLog log = GdxLog.newLog(LightRenderer.class);
	
	/**
	 * Three light levels and their alphas define the curve: from 0 to 320 the alpha ramps from 0
	 * to 0.70, and from 320 to 10000 it ramps from 0.70 to 1.0.
	 */
	private static final float MINIMUM_LIGHT = 0;
	private static final float MINIMUM_LIGHT_ALPHA = 0;// fully transparent
	
	private static final float MIDPOINT_LIGHT = 320;
	private static final float MIDPOINT_LIGHT_ALPHA = 0.70f;// ~30% transparent
	
	private static final float MAXIMUM_LIGHT = 10000;
	private static final float MAXIMUM_LIGHT_ALPHA = 1.0f;// fully opaque
	
	public LightRenderer(final OniTestGame game) {
		super(game);
	}
	
	@Override
	public boolean rendersOnLayer(final Layers layer) {
		return true;
	}
	
	private static final ColourWithAlpha NO_AURORA_ALPHAS = new ColourWithAlpha(0.f, 0.f, 0.f);
	private static final ColourWithAlpha AURORA_ALPHAS = new ColourWithAlpha(1.f, 0.f, 0.f);
	
	/*
	 * Returns an alpha level for the given light level
	 */
	public static float getAlphaLevel(final float lightLevel) {
		// Levels at or beyond either end return that end's alpha directly, which also keeps value
		// / range between 0 and 1 below.
		if (lightLevel >= MAXIMUM_LIGHT) {
			return MAXIMUM_LIGHT_ALPHA;
		} else if (lightLevel <= MINIMUM_LIGHT) {
			return MINIMUM_LIGHT_ALPHA;
		}
		
		final float range;
		final float value;
		final float alphaMin;
		final float alphaMax;
		
		// A level of exactly 320 takes the upper branch with value 0 and returns 0.70, the same
		// alpha the lower segment reaches at its end, so the curve has no jump.
		if (lightLevel >= MIDPOINT_LIGHT) {
			range = MAXIMUM_LIGHT - MIDPOINT_LIGHT;
			value = lightLevel - MIDPOINT_LIGHT;
			alphaMin = MIDPOINT_LIGHT_ALPHA;
			alphaMax = MAXIMUM_LIGHT_ALPHA;
		} else {
			range = MIDPOINT_LIGHT - MINIMUM_LIGHT;
			// This equals lightLevel - MINIMUM_LIGHT only while MINIMUM_LIGHT is 0.
			value = lightLevel;
			alphaMin = MINIMUM_LIGHT_ALPHA;
			alphaMax = MIDPOINT_LIGHT_ALPHA;
		}
		
		// Example: level 160 gives lerp(0, 0.70, 160 / 320) = 0.35, and level 5160 gives
		// lerp(0.70, 1.0, 4840 / 9680) = 0.85.
		return MathUtils.lerp(alphaMin, alphaMax, value / range);
	}
	
	@Override
	protected int getColorAt(final WorldSnapshot world, final WorldPoint point,
			final NormalRenderFrameContext context) {
		// Out-of-bounds points return 0, with every channel zero, before getCell is reached.
		if (!world.isValidWithinBounds(point)) {
			/* fully transparent */
			return 0;
		}
		
		final WorldCellReadPermissions cell = world.getCell(point);
		
		// Transform the raw light level into an alpha
		
		final float lightLevel = cell.getLightLevel();
		final float asAlpha = getAlphaLevel(lightLevel);
		
		final boolean isAurora = cell.isInAurora();
		
		// The channels carry data rather than a visible colour: red is 1 for aurora cells and 0
		// otherwise, green is the hue as the cell gives it, blue is unused, and alpha is the
		// mapped light level.
		return new Color(
				isAurora ? 1.f : 0.f,
				cell.getLightHue(),
				0,
				asAlpha)
						.getRgba8888();
	}
	
	@Override
	protected RequiringList<BoundTextureData> getAdditionalTextures() {
		final BoundTextureData tex1 = new BoundTextureData(
				"u_blurWeighting",
				new OniFilename("shaders/blur weighting 4x4.png"),
				true
				);/*required*/
		
		return RequiringArrayList.of(tex1);
	}
	
	private static final OniFilename FRAGMENT_FILE = new OniFilename("shaders/light.fragment.glsl");
	
	@Override
	protected OniFilename getFragmentFile() {
		return FRAGMENT_FILE;
	}
	
	@Override
	public String getKey() {
		return "light";
	}
	
	@Override
	protected NewLightChangeLayer createChangeLayerPossiblyWithFogOfWar(final ChangeLayerManager changeLayerManager) {
		return new NewLightChangeLayer(changeLayerManager);
	}
	
	protected static class NewLightChangeLayer extends NormalFogOfWarChangeLayerRenderer.NeighbourRenderChangeLayer<WorldTileAttributes> {
		public NewLightChangeLayer(final AbstractChangeLayerManager<WorldTileAttributes, ?, ?, ?> changeLayerManager) {
			super(changeLayerManager);
		}
		
		@Override
		public List<WorldTileAttributes> getTileAttributesForLayer() {
			return RequiringArrayList.of(
					WorldTileAttributes.HIDDEN_BY_FOG_OF_WAR,
					WorldTileAttributes.LIGHT_LEVEL,
					WorldTileAttributes.LIGHT_HUE,
					WorldTileAttributes.IN_AURORA
					);
		}
		
		@Override
		public String getLabel() {
			return "light";
		}
		
	}
	
	@Override
	public RenderMode getRenderMode() {
		return RenderMode.SCREEN;
	}
}
