/*
 * Overlays connection plugs on network buildings, both those still pending construction and those
 * already built, and records a hover tooltip for each plug. Subclasses decide which building types
 * have source, second source, sink and one-way connections, where each connection lies, and which
 * overlay texture and text belong to it. After the inherited sprites are drawn, plugs for sources
 * and sinks are drawn for pending and then built buildings, and then one-way valves for pending
 * and then built buildings, so valves land on top. Tooltip regions are rebuilt on each draw and
 * handed out keyed by screen area.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.List;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.tilesets.BuildingTypeTilesetSelector;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.render.SharedTextureAtlas;
import org.quamevo.gdx.render.TextureAtlasLayer;

@NonNullByDefault
public abstract class AbstractNetworkedBuildingsSpriteRenderer extends LayeredBuildingSpriteRenderer implements GameTooltipRenderer {

	private final OniTestGame game;
	public AbstractNetworkedBuildingsSpriteRenderer(OniTestGame game) {
		super(game, BuildingLayer.DEFAULT);
		this.game = game;
	}

	protected abstract OniFilename getOverlayInTexture();
	protected abstract OniFilename getOverlayOutTexture();
	protected abstract OniFilename getOverlayValveTexture();
	protected abstract OniFilename getOverlayFilterOutTexture();

	/**
	 * Each predicate selects one kind of connection. A type may answer true to several, and each
	 * match draws its own plug.
	 */
	protected abstract boolean isNetworkSource(BuildingType buildingType);
	protected abstract boolean isNetworkSource2(BuildingType buildingType);
	protected abstract boolean isNetworkSink(BuildingType buildingType);
	protected abstract boolean isNetworkOneWay(BuildingType buildingType);

	/**
	 * These overloads place the connection of a pending building from its type and pending
	 * position; the BuildingRead overloads below place it for a built building.
	 */
	protected abstract WorldPoint getNetworkSourcePoint(BuildingType buildingType, WorldPoint pendingPoint);
	protected abstract WorldPoint getNetworkSource2Point(BuildingType buildingType, WorldPoint pendingPoint);
	protected abstract WorldPoint getNetworkSinkPoint(BuildingType buildingType, WorldPoint pendingPoint);
	protected abstract WorldPoint getNetworkOneWayPoint(BuildingType buildingType, WorldPoint pendingPoint);

	protected abstract WorldPoint getNetworkSourcePoint(BuildingRead building);
	protected abstract WorldPoint getNetworkSource2Point(BuildingRead building);
	protected abstract WorldPoint getNetworkSinkPoint(BuildingRead building);
	protected abstract WorldPoint getNetworkOneWayPoint(BuildingRead building);

	protected abstract UntranslatedString getNetworkSourceString();
	protected abstract UntranslatedString getFilteredNetworkSource1String();
	protected abstract UntranslatedString getNetworkSource2String();
	protected abstract UntranslatedString getNetworkSinkString();
	protected abstract UntranslatedString getNetworkOneWayString();

	/**
	 * Text for the sink connection of a building that is also a network source, used in place of
	 * the plain sink text.
	 */
	protected abstract UntranslatedString getNetworkSinkBuildingInputString();

	@Override
	protected boolean allowBlankTexturesToSkipDrawCalls() { return false; }

	@Override
	protected void drawToBatchOutsideFogOfWar(final BetterBatch batch, final NormalRenderFrameContext context, final ChunkArea area, final SpriteRenderer.SpriteTilesetResultData data) {
		super.drawToBatchOutsideFogOfWar(batch, context, area, data);

		final WorldSnapshot world = context.getWorld();
		final WorldArea onScreen = context.getOnScreen();
		// Pending buildings are gathered from both the default layer and this renderer's own
		// building layer.
		final List<BuildingLayer> buildingLayers = RequiringArrayList.<BuildingLayer>of(BuildingLayer.DEFAULT, getBuildingLayer());

		// Cleared before drawing, so after the call the map holds only the plugs drawn by this
		// call.
		lastGameTooltipAreas.clear();

		final SharedTextureAtlas atlas = game.getSharedTextureAtlas();
		// All overlays are fetched with linear filtering so the small plugs scale smoothly.
		final boolean linearFilter = true;
		final TextureRegion inPending = atlas.getTextureRegion(TextureAtlasLayer.OVERLAYS, getOverlayInTexture(), linearFilter);
		final TextureRegion outPending = atlas.getTextureRegion(TextureAtlasLayer.OVERLAYS, getOverlayOutTexture(), linearFilter);
		final TextureRegion valvePending = atlas.getTextureRegion(TextureAtlasLayer.OVERLAYS, getOverlayValveTexture(), linearFilter);
		final TextureRegion filterPending = atlas.getTextureRegion(TextureAtlasLayer.OVERLAYS, getOverlayFilterOutTexture(), linearFilter);

		final TextureRegion inActual = inPending;
		final TextureRegion outActual = outPending;
		final TextureRegion valveActual = valvePending;
		final TextureRegion filterActual = filterPending;

		final UntranslatedString sourceString = getNetworkSourceString();
		final UntranslatedString source1StringFiltered = getFilteredNetworkSource1String();
		final UntranslatedString source2String = getNetworkSource2String();
		final UntranslatedString sinkString = getNetworkSinkString();
		final UntranslatedString oneWayString = getNetworkOneWayString();

		final UntranslatedString buildingInputString = getNetworkSinkBuildingInputString();


		// First pass over pending buildings draws input, second source and output plugs, each with
		// its tooltip.
		for(BuildingTypeTilesetSelector.TileErrandOrWorldAction pending : BuildingTypeTilesetSelector.getAllPendingBuildingsWithin(world, game, onScreen, buildingLayers)) {
			WorldPoint pendingPoint = pending.getPosition();
			BuildingType buildingType = pending.requireBuildingType();
			if (isNetworkSource(buildingType)) {
				WorldPoint connectivePoint = getNetworkSourcePoint(pending.getBuildingType(), pendingPoint);
				WorldArea2F drawArea = getConnectionDrawArea(connectivePoint);

				batch.draw(inPending, drawArea);
				// Filterable buildings get different tooltip text on their source connection.
				if (buildingType.isFilterable()) {
					addTooltip(drawArea, source1StringFiltered);
				} else {
					addTooltip(drawArea, sourceString);
				}
			}

			if (isNetworkSource2(buildingType)) {
				WorldPoint connectivePoint = getNetworkSource2Point(pending.getBuildingType(), pendingPoint);
				WorldArea2F drawArea = getConnectionDrawArea(connectivePoint);

				batch.draw(filterPending, drawArea);
				addTooltip(drawArea, source2String);
			}

			if (isNetworkSink(buildingType)) {
				WorldPoint connectivePoint = getNetworkSinkPoint(pending.getBuildingType(), pendingPoint);
				WorldArea2F drawArea = getConnectionDrawArea(connectivePoint);

				batch.draw(outPending, drawArea);
				// When a building both sources and sinks, its sink point is labelled as the
				// building's input rather than as a sink.
				if (isNetworkSource(buildingType)) {
					addTooltip(drawArea, buildingInputString);
				} else {
					addTooltip(drawArea, sinkString);
				}
			}
		}

		// The same three plug kinds for built buildings, drawn after the pending ones so they are
		// drawn over any pending plug at the same spot.
		for(BuildingRead building : world.getBuildings(onScreen)) {
			BuildingType buildingType = building.requireBuildingType();

			if (isNetworkSource(buildingType)) {
				WorldPoint connectivePoint = getNetworkSourcePoint(building);
				WorldArea2F drawArea = getConnectionDrawArea(connectivePoint);

				batch.draw(inActual, drawArea);
				if (buildingType.isFilterable()) {
					addTooltip(drawArea, source1StringFiltered);
				} else {
					addTooltip(drawArea, sourceString);
				}
			}

			if (isNetworkSource2(buildingType)) {
				WorldPoint connectivePoint = getNetworkSource2Point(building);
				WorldArea2F drawArea = getConnectionDrawArea(connectivePoint);

				batch.draw(filterActual, drawArea);
				addTooltip(drawArea, source2String);
			}

			if (isNetworkSink(buildingType)) {
				WorldPoint connectivePoint = getNetworkSinkPoint(building);
				WorldArea2F drawArea = getConnectionDrawArea(connectivePoint);

				batch.draw(outActual, drawArea);
				if (isNetworkSource(buildingType)) {
					addTooltip(drawArea, buildingInputString);
				} else {
					addTooltip(drawArea, sinkString);
				}
			}
		}

		// The pending list is queried again for the one-way pass. This pass runs after all input
		// and output plugs, so valves are drawn above them and their tooltips replace any stored
		// for the same screen area.
		for(BuildingTypeTilesetSelector.TileErrandOrWorldAction pending : BuildingTypeTilesetSelector.getAllPendingBuildingsWithin(world, game, onScreen, buildingLayers)) {
			WorldPoint pendingPoint = pending.getPosition();
			BuildingType buildingType = pending.requireBuildingType();
			if (isNetworkOneWay(buildingType)) {
				WorldPoint connectivePoint = getNetworkOneWayPoint(pending.getBuildingType(), pendingPoint);
				WorldArea2F drawArea = getConnectionDrawArea(connectivePoint);
				// The valve texture is rotated by the building type's one-way flow direction for
				// the pending rotation, measured from north.
				Rotation rotationFromNorth = buildingType.getOneWayFlowRotationFromNorth(pending.getRotation());

				batch.draw(valvePending, drawArea, rotationFromNorth);
				addTooltip(drawArea, oneWayString);
			}
		}

		for(BuildingRead building : world.getBuildings(onScreen)) {
			BuildingType buildingType = building.requireBuildingType();

			if (isNetworkOneWay(buildingType)) {
				WorldPoint connectivePoint = getNetworkOneWayPoint(building);
				WorldArea2F drawArea = getConnectionDrawArea(connectivePoint);
				// Built buildings use their actual rotation to orient the valve.
				Rotation rotationFromNorth = buildingType.getOneWayFlowRotationFromNorth(building.getRotation());

				batch.draw(valveActual, drawArea, rotationFromNorth);
				addTooltip(drawArea, oneWayString);
			}
		}
	}

	/**
	 * Side length of a plug in tiles, a bit over half a tile.
	 */
	private static final float PLUG_SIZE = 0.6f;

	/**
	 * Centres a square plug inside the connection tile: for point (3, 4) the area starts at (3.2,
	 * 4.2) and spans 0.6 in each direction.
	 */
	private static WorldArea2F getConnectionDrawArea(WorldPoint connectivePoint) {
		float halfTileSize = 0.5f;
		return new WorldArea2F(
			connectivePoint.x + halfTileSize - PLUG_SIZE/2,
			connectivePoint.y + halfTileSize - PLUG_SIZE/2,
			PLUG_SIZE,
			PLUG_SIZE
		);
	}

	/**
	 * Tooltip text keyed by the screen area of each plug; a later plug with the same screen area
	 * overwrites the earlier text.
	 */
	private final RequiringMap<ScreenArea, UntranslatedString> lastGameTooltipAreas = new RequiringHashMap<>();

	private void addTooltip(WorldArea2F drawArea, UntranslatedString string) {
		// Each plug's world area is converted to a screen area when it is drawn, and that screen
		// area is the key.
		lastGameTooltipAreas.put(drawArea.toScreenArea(game), string);
	}

	@Override
	public Map<ScreenArea, UntranslatedString> getGameTooltipAreas() {
		return lastGameTooltipAreas;
	}
}
