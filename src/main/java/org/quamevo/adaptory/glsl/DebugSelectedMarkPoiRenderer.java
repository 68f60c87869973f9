/*
 * Highlights the cells held in the game's two selection sets while the sandbox tools dialog is
 * visible, drawing them into a texture through the inherited change-layer pipeline. getColorAt
 * looks each point up in selectedMarkPoiPoints and selectedMarkPoiRequiresPoints and picks one of
 * four colours. The change layer lists no tile attributes, so redraws come from
 * shouldInvalidateForAnyOtherReason, which always asks for one. Chunks inside fog of war are drawn
 * as well.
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
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.DisposableHelperMethods;

@NonNullByDefault
public class DebugSelectedMarkPoiRenderer
		extends SingleTextureGlslChangeLayerRenderer<DebugSelectedMarkPoiRenderer.DebugSelectedMarkPoiChangeLayer>
		implements DisposableHelperMethods {
	private static final GdxLog log = GdxLog.newLog(DebugSelectedMarkPoiRenderer.class);
	
	public DebugSelectedMarkPoiRenderer(final OniTestGame game) {
		super(game);
	}
	
	@Override
	protected int getTextureBleedPixels() {
		return 0;
	}
	
	@Override
	protected boolean shouldInvalidateForAnyOtherReason(final ChunkArea area, final WorldSnapshot world) {
		// Returning true on every call makes each chunk area re-render, since the selection sets
		// live on the game object rather than in tile attributes the change layer could watch.
		return true;/*always re-render*/
	}
	
	@Override
	public boolean rendersOnLayer(final Layers layer) {
		// The layer argument is ignored: the overlay appears on every layer for as long as the
		// sandbox tools dialog is visible.
		return isSandboxToolsVisible(game);
	}
	
	private static boolean isSandboxToolsVisible(final OniTestGame game) {
		return game.getMainScene().requireDialogManager().getSandboxTools().isVisible();
	}
	
	private static final Color COLOR_REQUIRES = new Color(0f, 1f, 1f, 0.25f);/*light blue/white*/
	private static final Color COLOR_TRUE = new Color(1f, 0f, 1f, 0.25f);/*pink*/
	/**
	 * Cells in neither set get this colour, so they leave the map beneath unchanged.
	 */
	private static final Color COLOR_FALSE = Color.TRANSPARENT;
	
	@Override
	protected int getColorAt(final WorldSnapshot world, final WorldPoint point,
			final NormalRenderFrameContext context) {
		if (game.selectedMarkPoiPoints.contains(point)) {
			if (game.selectedMarkPoiRequiresPoints.contains(point)) {
				// A point in both sets gets the two highlight colours mixed with weight 0.5, so an
				// overlap looks different from either set alone; both inputs share alpha 0.25.
				return Color.lerp(COLOR_TRUE, COLOR_REQUIRES, 0.5f).getRgba8888();
			} else {
				return COLOR_TRUE.getRgba8888();
			}
		} else {
			if (game.selectedMarkPoiRequiresPoints.contains(point)) {
				return COLOR_REQUIRES.getRgba8888();
			} else {
				return COLOR_FALSE.getRgba8888();
			}
		}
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
	
	@Override
	public String getKey() {
		return "select-poi";
	}
	
	@Override
	protected DebugSelectedMarkPoiChangeLayer createChangeLayerPossiblyWithFogOfWar(
			ChangeLayerManager changeLayerManager) {
		return new DebugSelectedMarkPoiChangeLayer(changeLayerManager);
	}
	
	protected static class DebugSelectedMarkPoiChangeLayer
			extends NormalFogOfWarChangeLayerRenderer.NeighbourRenderChangeLayer<WorldTileAttributes> {
		
		public DebugSelectedMarkPoiChangeLayer(
				final AbstractChangeLayerManager<WorldTileAttributes, ?, ?, ?> changeLayerManager) {
			super(changeLayerManager);
		}
		
		@Override
		public List<WorldTileAttributes> getTileAttributesForLayer() {
			// With an empty list, no tile change marks this layer dirty on its own; the forced
			// invalidation above covers redraws instead.
			return RequiringArrayList.emptyList();
		}
		
		@Override
		public String getLabel() {
			return "select-poi";
		}
		
	}
	
	@Override
	protected boolean doesRendererIgnoreChunksEntirelyWithinFogOfWar() {
		// Selected cells inside fog of war are still highlighted.
		return false;
	}
	
}
