/*
 * Draws powered buildings on the power layer with an overlay texture chosen by the state of the
 * electricity network at each building, then adds a plug marker at each conductive point. Network
 * state is looked up per cell: the cell's accessibility network id selects a network, and that
 * network's state picks an overlay texture and a plug colour. Plugs for pending buildings are
 * always white. Plugs for built buildings are red, yellow or green. Each plug's screen area and
 * tooltip text are kept in a map that is cleared and refilled on every draw and handed out as the
 * tooltip areas.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.graphics.Texture;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.Connective;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.TilesetType;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.CustomElectricityNetworkImmutable.ElectricityNetworkState;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.ElectricityNetworkRead;
import org.quamevo.adaptory.tilesets.BuildingTypeTilesetSelector;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SimpleRequestCacheMap;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.graphics.GdxGraphicsHelper;
import org.quamevo.gdx.i18n.UntranslatedString;

/**
 * Shows the buildings with the electricity network-specific textures.
 */
@NonNullByDefault
public class PoweredBuildingsSpriteRenderer extends LayeredBuildingSpriteRenderer implements GameTooltipRenderer {
	
	/**
	 * Side length of a plug marker in tiles; getPlugDrawArea centres a square of this size inside
	 * its tile.
	 */
	private static final float PLUG_SIZE = 0.4f;
	
	public PoweredBuildingsSpriteRenderer(OniTestGame game) {
		super(
				game,
				BuildingLayer.DEFAULT
				);
	}

	@Override
	public String getKey() {
		return "powered";
	}
	
	@Override
	protected List<WorldTileAttributes> getTileAttributesForLayer() {
		// Copies the base attribute list and adds the cell's network accessibility id, which
		// getElectricityNetworkStateAt reads from each cell.
		RequiringList<WorldTileAttributes> list = new RequiringArrayList<>(super.getTileAttributesForLayer());
		list.add(WorldTileAttributes.ELECTRICITY_NETWORK_ACCESSIBILITY_NETWORK_ID);
		return list;
	}

	/**
	 * Static form of the layer test; the instance override delegates to it.
	 */
	public static boolean poweredRendersOnLayer(Layers layer) {
		return layer.equals(Layers.POWER);
	}
	
	@Override
	public boolean rendersOnLayer(Layers layer) {
		return poweredRendersOnLayer(layer);
	}

	/**
	 * Static form of the building filter; the instance override delegates to it.
	 */
	public static boolean poweredShouldRender(BuildingType buildingType) {
		return buildingType.isOnPowerLayer();
	}
	@Override
	protected boolean shouldRender(BuildingType buildingType) {
		return poweredShouldRender(buildingType);
	}
	
	@Override
	protected OniFilename getTextureFileToUse(@Nullable TilesetType tileset, @Nullable BuildingType buildingType,
			@Nullable BuildingRead building, WorldSnapshot world) {
		// Both the building and the tileset must be present, because the texture depends on the
		// building's cell and comes from the tileset.
		building = NullUtils.requireNonNull("cannot select appropriate layer texture without a building", building);
		tileset = NullUtils.requireNonNull("cannot select appropriate layer texture without a tileset", tileset);
		
		/* TODO: check for completed vs wip?  not really necessary */
		
		ElectricityNetworkState networkState = getElectricityNetworkStateAt(world, building.getPosition());
		
		/* now return the appropriate texture */
		switch (networkState) {
		// A cell with no network and a network in the EMPTY state both use the empty overlay.
		case NO_ACCESSIBILITY_NETWORK:
			return tileset.requireNetworkOverlayEmptyTextureFile();
		case EMPTY:
			return tileset.requireNetworkOverlayEmptyTextureFile();
		case UNPOWERED:
			return tileset.requireNetworkOverlayUnpoweredTextureFile();
		case POWERED_BUT_INSUFFICIENT:
			return tileset.requireNetworkOverlayPoweredInsufficientTextureFile();
		case POWERED_AND_SUFFICIENT:
			return tileset.requireNetworkOverlayPoweredSufficientTextureFile();
		}
		// Reached only for a state none of the cases handle; the switch has no default, so the
		// method needs this throw to compile.
		throw new IllegalArgumentException(SafeStringFormatter.sf("unknown state %s", networkState));
	}
	
	private static ElectricityNetworkState getElectricityNetworkStateAt(WorldSnapshot world, WorldPoint point) {
		WorldCellReadPermissions cell = world.getCell(point);
		int electricityNetworkId = cell.getElectricityNetworkAccessibilityNetworkId();
		
		/* 0 means the cell has no accessibility network */
		if (electricityNetworkId == 0) {
			return ElectricityNetworkState.NO_ACCESSIBILITY_NETWORK;
		}
		
		ElectricityNetworkRead network = world.getElectricityNetworks().getFirstWithAccessibilityNetworkId(electricityNetworkId);
		// A network id with no matching network is treated the same as having no network at all.
		if (network == null) {
			return ElectricityNetworkState.NO_ACCESSIBILITY_NETWORK;
		}
		
		return network.getElectricityNetworkState();
	}

	@Override
	protected boolean allowBlankTexturesToSkipDrawCalls() {
		return false;
	}
	
	
	@Override
	protected void drawToBatchOutsideFogOfWar(BetterBatch batch,
			NormalRenderFrameContext context, ChunkArea area, SpriteRenderer.SpriteTilesetResultData data) {
		// The base sprites are drawn first, so the plugs drawn afterwards in the same batch appear
		// on top of them.
		super.drawToBatchOutsideFogOfWar(batch, context, area, data);
		
		/* plugs for pending and existing powered buildings */
		
		OniAssetManager assetManager = context.getAssetManager();
		WorldSnapshot world = context.getWorld();
		WorldArea onScreen = context.getOnScreen();
		
		// Pending buildings are collected from both the default and the wire bridge layers.
		List<BuildingLayer> buildingLayers = RequiringArrayList.of(BuildingLayer.DEFAULT, BuildingLayer.WIRES_BRIDGES);
		/* we're just about to draw these so it's OK to forget them first */
		lastGameTooltipAreas.clear();
		
		Texture plugPending = GdxGraphicsHelper.linearFilter(assetManager.getAsync(new OniFilename("overlays/plug white.png"), Texture.class));
		Texture plugRed = GdxGraphicsHelper.linearFilter(assetManager.getAsync(new OniFilename("overlays/plug red.png"), Texture.class));
		// A building with no network and one with no power both show the red plug; only their
		// tooltips differ.
		Texture plugNotConnected = plugRed;
		Texture plugYellow = GdxGraphicsHelper.linearFilter(assetManager.getAsync(new OniFilename("overlays/plug yellow.png"), Texture.class));
		Texture plugGreen = GdxGraphicsHelper.linearFilter(assetManager.getAsync(new OniFilename("overlays/plug green.png"), Texture.class));
		
		UntranslatedString tooltipPending = UntranslatedString.valueOf("Pending power network connection");
		UntranslatedString tooltipNotConnected = UntranslatedString.valueOf("Not connected to a power network");
		UntranslatedString tooltipRed = UntranslatedString.valueOf("No power");
		UntranslatedString tooltipYellow = UntranslatedString.valueOf("Insufficient power");
		UntranslatedString tooltipGreen = UntranslatedString.valueOf("Sufficient power");
		
		// The cache holds results only for this call, so several plugs on the same point share one
		// lookup and no state carries over to the next frame.
		SimpleRequestCacheMap<WorldPoint, ElectricityNetworkState> stateCache =
				SimpleRequestCacheMap.createNew(new Function<WorldPoint, ElectricityNetworkState>() {
					@Override
					public ElectricityNetworkState apply(WorldPoint t) {
						return getElectricityNetworkStateAt(world, t);
					}
				});
		
		for (BuildingTypeTilesetSelector.TileErrandOrWorldAction pending : BuildingTypeTilesetSelector.getAllPendingBuildingsWithin(world, game, onScreen, buildingLayers)) {
			WorldPoint pendingPoint = pending.getPosition();
			
			// Only pending buildings of a powered type get plugs; their points come from the type,
			// position and rotation because no building exists yet.
			if (pending.getBuildingType().isPowered()) {
	
				for (WorldPoint conductivePoint : Connective.getConductivePoints(pending.getBuildingType(), pendingPoint, pending.getRotation())) {
					WorldArea2F drawArea = getPlugDrawArea(conductivePoint);
					// A pending plug is always white, whatever the network at that point.
					batch.draw(plugPending, drawArea);
					addTooltip(drawArea, tooltipPending);
				}
			}
		}
		for (BuildingRead building : world.getBuildings(onScreen)) {
			if (building.requireBuildingType().isPowered()) {
				for (WorldPoint conductivePoint : building.getConductivePoints()) {
					WorldArea2F drawArea = getPlugDrawArea(conductivePoint);
					// The state is looked up per conductive point, not per building, so a building
					// spanning several tiles can show different plug colours.
					ElectricityNetworkState state = stateCache.get(conductivePoint);
					@NonNull Texture texture;
					@NonNull UntranslatedString tooltip;
					switch (state) {
					case NO_ACCESSIBILITY_NETWORK:
						texture = plugNotConnected;
						tooltip = tooltipNotConnected;
						break;
					// EMPTY and UNPOWERED share the red plug and the "No power" tooltip.
					case EMPTY:
					case UNPOWERED:
						texture = plugRed;
						tooltip = tooltipRed;
						break;
					case POWERED_BUT_INSUFFICIENT:
						texture = plugYellow;
						tooltip = tooltipYellow;
						break;
					case POWERED_AND_SUFFICIENT:
						texture = plugGreen;
						tooltip = tooltipGreen;
						break;
					default:
						throw new IllegalArgumentException(SafeStringFormatter.sf("unknown state %s", state));
					}
					batch.draw(texture, drawArea);
					// Built buildings are handled after pending ones, so if both put a plug in the
					// same screen area, the built building's tooltip replaces the pending one.
					addTooltip(drawArea, tooltip);
				}
			}
		}
	}
	private static WorldArea2F getPlugDrawArea(WorldPoint conductivePoint) {
		// Offsets by (1 - 0.4) / 2 = 0.3 on each axis; for point (5, 2) the plug spans 5.3 to 5.7
		// horizontally and 2.3 to 2.7 vertically.
		return new WorldArea2F(
				conductivePoint.x + (1 - PLUG_SIZE)/2, 
				conductivePoint.y + (1 - PLUG_SIZE)/2, 
				PLUG_SIZE, 
				PLUG_SIZE
			);
	}
	
	/**
	 * Tooltip text keyed by plug screen area, refilled on each draw; a second plug in an identical
	 * area overwrites the first.
	 */
	private final RequiringMap<ScreenArea, UntranslatedString> lastGameTooltipAreas = new RequiringHashMap<>();
	
	private void addTooltip(WorldArea2F drawArea, UntranslatedString string) {
		// The world area is converted to a screen area when the plug is drawn.
		lastGameTooltipAreas.put(drawArea.toScreenArea(game), string);
	}
	
	@Override
	public Map<ScreenArea, UntranslatedString> getGameTooltipAreas() {
		// Returns the live map rather than a copy, so its contents change when the next draw
		// clears and refills it.
		return lastGameTooltipAreas;
	}
	
	
}
