/*
 * Draws the fog of war overlay on every layer by baking a per-cell colour into a texture, which
 * shaders/fog-of-war.fragment.glsl renders together with a 4x4 blur weighting texture and a black
 * and white diffuse image. getColorAt picks between the inherited COLOR_WHITE and COLOR_HIDDEN
 * from each cell's fog flag. The change layer watches only the HIDDEN_BY_FOG_OF_WAR attribute,
 * which is the single cell value getColorAt reads.
 */
package org.quamevo.adaptory.glsl;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.AbstractChangeLayerManager;
import org.quamevo.adaptory.world.generated.ChangeLayerManager;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.DisposableHelperMethods;

@NonNullByDefault
public class FogOfWarRenderer extends SingleTextureGlslChangeLayerRenderer<FogOfWarRenderer.FogOfWarChangeLayer>
		implements DisposableHelperMethods {
	private static final GdxLog log = GdxLog.newLog(FogOfWarRenderer.class);
	
	public FogOfWarRenderer(final OniTestGame game) {
		super(game);
	}
	
	@Override
	public boolean rendersOnLayer(final Layers layer) {
		// Returned regardless of the layer, so fog stays visible over every overlay.
		return true;
	}
	
	@Override
	protected int getColorAt(final WorldSnapshot world, final WorldPoint point,
			final NormalRenderFrameContext context) {
		if (!world.isValidWithinBounds(point)) {
			// Bounds are checked first so getCell is never asked for a point outside the world; 0
			// has every channel zero.
			return 0;/* fully transparent */
		} else {
			return (world.getCell(point).isHiddenByFogOfWar() ? COLOR_WHITE : COLOR_HIDDEN);
		}
	}
	
	@Override
	protected RequiringList<BoundTextureData> getAdditionalTextures() {
		final BoundTextureData tex1 = new BoundTextureData(
				"u_blurWeighting",
				new OniFilename("shaders/blur weighting 4x4.png"),
				true
				);/*required*/
		
		// The diffuse image is passed true as well, so it is required in the same way as the blur
		// texture.
		final BoundTextureData tex2 = new BoundTextureData(
				"u_diffuse",
				new OniFilename("ff/background/black and white.jpg"),
				true
				);
		return RequiringArrayList.of(tex1, tex2);
	}
	
	private static final OniFilename FRAGMENT_FILE = new OniFilename("shaders/fog-of-war.fragment.glsl");
	
	@Override
	protected OniFilename getFragmentFile() {
		return FRAGMENT_FILE;
	}
	
	private static final boolean DEBUG_FOG_OF_WAR_PEEK = false;
	
	@Override
	public String getKey() {
		return "fog-of-war";
	}
	
	@Override
	protected FogOfWarChangeLayer createChangeLayerPossiblyWithFogOfWar(final ChangeLayerManager changeLayerManager) {
		return new FogOfWarChangeLayer(changeLayerManager);
	}
	
	protected static class FogOfWarChangeLayer
			extends NormalFogOfWarChangeLayerRenderer.NeighbourRenderChangeLayer<WorldTileAttributes> {
		public FogOfWarChangeLayer(final AbstractChangeLayerManager<WorldTileAttributes, ?, ?, ?> changeLayerManager) {
			super(changeLayerManager);
		}
		
		@Override
		public List<WorldTileAttributes> getTileAttributesForLayer() {
			// Fog is the only attribute listed, matching getColorAt, which reads nothing else from
			// the cell.
			return RequiringArrayList.of(WorldTileAttributes.HIDDEN_BY_FOG_OF_WAR);
		}
		
		@Override
		public String getLabel() {
			return "fog-of-war";
		}
		
	}
	
	/**
	 * The fog of war renderer also renders chunks that lie entirely within fog
	 * of war.
	 */
	@Override
	protected boolean doesRendererIgnoreChunksEntirelyWithinFogOfWar() {
		return false;
	}
}
