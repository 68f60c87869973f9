/*
 * Colours each cell by the accessibility zone it belongs to in the pathfinding network for pawns
 * passing through unlocked doors, and draws only on the ACCESSIBILITY_UNLOCKED layer. getColorAt
 * runs per cell: out-of-bounds cells are transparent, zone 0 is clear, and any other zone id is
 * passed through a random generator seeded with the id to pick a point on the temperature colour
 * scale. The nested change layer declares fog of war and the door network id as the tile
 * attributes this renderer depends on.
 */
package org.quamevo.adaptory.glsl;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.paths.PathfindingOption;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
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
 * Renders all walkable positions which are colour coded according to what they are accessible to.
 */
@NonNullByDefault
public class AccessibilityNetworkRenderer extends ColourScaleChangeLayerRenderer<AccessibilityNetworkRenderer.AccessibilityNetworkChangeLayer>
		implements DisposableHelperMethods {

	private static final GdxLog log = GdxLog.newLog(AccessibilityNetworkRenderer.class);

	public AccessibilityNetworkRenderer(OniTestGame game) {
		super(game);
	}

	@Override
	public boolean rendersOnLayer(Layers layer) {
		return layer.equals(Layers.ACCESSIBILITY_UNLOCKED);
	}

	/**
	 * Always returns the same option, so every cell is looked up in the same pathfinding network.
	 */
	private PathfindingOption getSelectedPathfindingOption() {
		return PathfindingOption.PAWN_THROUGH_UNLOCKED_DOORS;
	}

	@Override
	protected int getColorAt(WorldSnapshot world, WorldPoint point, NormalRenderFrameContext context) {
		if (!world.isValidWithinBounds(point)) {
			return Color.TRANSPARENT.getRgba8888();
		}

		PathfindingOption option = getSelectedPathfindingOption();
		WorldCellReadPermissions cell = world.getCell(point);

		PathfindingNetwork network = world.requirePathfindingNetwork(option);
		int zoneid = network.getAccessibilityNetworkIdFor(cell);
		// A zone id of 0 is drawn as CLEAR instead of taking a colour from the scale.
		if (zoneid == 0) {
			return Color.CLEAR.getRgba8888();
		}

		// spread the zone ids over the whole colour scale
		int toAWiderRange = new ReproducibleRandom(zoneid).nextInt();
		// Maps the full int range onto 0 to 1: Integer.MIN_VALUE gives 0, Integer.MAX_VALUE gives
		// 1 and 0 gives about 0.5. The arithmetic is done in doubles because the int subtraction
		// would overflow. Because the generator is seeded with the zone id, a given zone gets the
		// same colour on every call, while consecutive ids need not land near each other.
		double value = (toAWiderRange - (double) Integer.MIN_VALUE) / ((double) Integer.MAX_VALUE - (double) Integer.MIN_VALUE);
		return requireColourScale().get(value).getRgba8888();
	}

	@Override
	protected OniFilename getColourScaleFilename() {
		return new OniFilename("scales/temperature.scale");
	}

	@Override
	public String getKey() {
		return "glAccessibility";
	}

	@Override
	protected AccessibilityNetworkChangeLayer createChangeLayerPossiblyWithFogOfWar(ChangeLayerManager changeLayerManager) {
		return new AccessibilityNetworkChangeLayer(changeLayerManager);
	}

	/**
	 * Declares the tile attributes this renderer depends on: fog of war and the pawn-through-doors
	 * network id that getColorAt looks up.
	 */
	protected static class AccessibilityNetworkChangeLayer extends NormalFogOfWarChangeLayerRenderer.NeighbourRenderChangeLayer<WorldTileAttributes> {
		public AccessibilityNetworkChangeLayer(AbstractChangeLayerManager<WorldTileAttributes, ?, ?, ?> changeLayerManager) {
			super(changeLayerManager);
		}

		@Override
		public List<WorldTileAttributes> getTileAttributesForLayer() {
			return RequiringArrayList.of(
					WorldTileAttributes.HIDDEN_BY_FOG_OF_WAR,
					WorldTileAttributes.PAWN_THROUGH_DOORS_ACCESSIBILITY_NETWORK_ID
			);
		}

		@Override
		public String getLabel() {
			return "glAccessibility";
		}
	}

}
