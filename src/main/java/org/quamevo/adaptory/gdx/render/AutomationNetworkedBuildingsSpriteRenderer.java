/*
 * Draws buildings on the automation layer, and then small plug icons at their automation read and
 * write points. The inherited sprite pass calls getTextureFileToUse for each building. That method
 * picks an empty or enabled overlay texture from the network id and network state of the cell the
 * building stands on. It also caches the last state it found for each point.
 * drawToBatchOutsideFogOfWar runs that pass first. It then draws pending icons for planned
 * buildings, and then on, off or unconnected icons for existing ones. Where the network state is
 * unknown, the sprite path falls back to the cached state, but the plug icons do not.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.graphics.Texture;

import java.util.List;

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
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.simulation.AutomationNetworkCellState;
import org.quamevo.adaptory.simulation.BuildingTask;
import org.quamevo.adaptory.tilesets.BuildingTypeTilesetSelector;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.graphics.GdxGraphicsHelper;

@NonNullByDefault
public class AutomationNetworkedBuildingsSpriteRenderer extends LayeredBuildingSpriteRenderer {

    public AutomationNetworkedBuildingsSpriteRenderer(OniTestGame game) {
        super(game, BuildingLayer.AUTOMATION);
    }

    @Override
    public String getKey() {
        return "automation-network";
    }

    @Override
    protected List<WorldTileAttributes> getTileAttributesForLayer() {
        // The list starts as a copy of the inherited attributes and adds the cell's automation
        // network id. BuildingSpriteLayer reports this list, so the layer also tracks the
        // attribute that getTextureFileToUse reads.
        final RequiringList<WorldTileAttributes> list = new RequiringArrayList<>(super.getTileAttributesForLayer());
        list.add(WorldTileAttributes.AUTOMATION_NETWORK_ACCESSIBILITY_NETWORK_ID);
        return list;
    }

    /**
     * Returns false when the asset manager reports demo mode.
     */
    public static boolean isAvailable() {
        return !OniAssetManager.isDemo();
    }

    /**
     * Static so that callers without an instance can run the same layer test; only
     * Layers.AUTOMATION qualifies.
     */
    public static boolean automationNetworkRendersOnLayer(Layers layer) {
        return layer.equals(Layers.AUTOMATION);
    }

    @Override
    public boolean rendersOnLayer(Layers layer) {
        return AutomationNetworkedBuildingsSpriteRenderer.automationNetworkRendersOnLayer(layer);
    }

    /**
     * Static twin of shouldRender; a building type qualifies when it says it is on the automation
     * layer, whatever its building layer.
     */
    public static boolean automationNetworkShouldRender(BuildingType buildingType) {
        return buildingType.isOnAutomationLayer();
    }

    @Override
    protected boolean shouldRender(BuildingType buildingType) {
        return AutomationNetworkedBuildingsSpriteRenderer.automationNetworkShouldRender(buildingType);
    }

    @Override
    protected OniFilename getTextureFileToUse(
            @Nullable TilesetType tileset,
            @Nullable BuildingType buildingType,
            @Nullable BuildingRead building,
            WorldSnapshot world) {

        // The signature accepts nulls, but this path needs both values. A null building or tileset
        // is rejected with the given message before anything is read.
        building = NullUtils.requireNonNull("cannot select appropriate layer texture without a building", building);
        tileset = NullUtils.requireNonNull("cannot select appropriate layer texture without a tileset", tileset);

        final WorldPoint point = building.getPosition();
        final WorldCellReadPermissions cell = world.getCell(point);
        final int automationNetworkId = cell.getAutomationNetworkAccessibilityNetworkId();
        // A network id of zero is treated as no network. It gets the empty overlay straight away,
        // with no state lookup and no change to the cache.
        if (automationNetworkId == 0) {
            return tileset.requireNetworkOverlayEmptyTextureFile();
        }

        // The cache only ever receives states other than NO_NETWORK_FOUND. For example, a cell
        // seen as NETWORK_IS_TRUE earlier and as NO_NETWORK_FOUND now keeps the enabled overlay.
        // When there is no earlier entry, the outcome depends on what require does with a missing
        // key.
        AutomationNetworkCellState state = BuildingTask.getAutomationNetworkStateAt(cell);
        if (state == AutomationNetworkCellState.NO_NETWORK_FOUND) {
            // fall back to the last known state for this point
            state = latestNetworkStatus.require(point);
        } else {
            latestNetworkStatus.put(point, state);
        }

        // Only NETWORK_IS_TRUE selects the enabled overlay. The other three states all select the
        // empty overlay.
        switch (state) {
            case NO_NETWORK_FOUND:
            case NETWORK_DOES_NOT_EXIST:
                return tileset.requireNetworkOverlayEmptyTextureFile();
            case NETWORK_IS_FALSE:
                return tileset.requireNetworkOverlayEmptyTextureFile();
            case NETWORK_IS_TRUE:
                return tileset.requireNetworkOverlayEnabledTextureFile();
            default:
                throw new IllegalArgumentException(SafeStringFormatter.sf("unknown state %s", state));
        }
    }

    /**
     * One state per world point, owned by this renderer instance. Within this class, entries are
     * only added or overwritten, never removed.
     */
    private final RequiringMap<WorldPoint, AutomationNetworkCellState> latestNetworkStatus = new RequiringHashMap<>();

    @Override
    protected boolean allowBlankTexturesToSkipDrawCalls() {
        return false;
    }

    /**
     * Edge length of a square plug icon, in tiles: half a tile.
     */
    private static final float PLUG_SIZE = 0.5f;

    @Override
    protected void drawToBatchOutsideFogOfWar(
            final BetterBatch batch,
            final NormalRenderFrameContext context,
            final ChunkArea area,
            final SpriteTilesetResultData data) {

        // The building sprites go into the batch first, so the icons drawn below land on top of
        // them.
        super.drawToBatchOutsideFogOfWar(batch, context, area, data);

        final WorldSnapshot world = context.getWorld();

        final WorldArea onScreen = context.getOnScreen();
        final OniAssetManager assetManager = context.getAssetManager();

        // Pending buildings are gathered from the default and automation-bridge layers.
        final List<BuildingLayer> buildingLayers = RequiringArrayList.of(
                BuildingLayer.DEFAULT,
                BuildingLayer.AUTOMATION_BRIDGES);

        // Four distinct textures are fetched on every call and given linear filtering. Read on and
        // off reuse the write on and off images, and read and write share one pending image.
        final Texture readNoNetwork = GdxGraphicsHelper.linearFilter(
                assetManager.getAsync(new OniFilename("overlays/automation read.png"), Texture.class));

        final Texture writeOn  = GdxGraphicsHelper.linearFilter(
                assetManager.getAsync(new OniFilename("overlays/automation write yes.png"), Texture.class));
        final Texture writeOff = GdxGraphicsHelper.linearFilter(
                assetManager.getAsync(new OniFilename("overlays/automation write no.png"), Texture.class));
        final Texture readOn   = writeOn;
        final Texture readOff  = writeOff;
        final Texture readPending  = GdxGraphicsHelper.linearFilter(
                assetManager.getAsync(new OniFilename("overlays/automation pending.png"), Texture.class));
        final Texture writePending = readPending;

        // A pending building gets the pending icon at each write point and each read point. No
        // network state is checked, and its planned position and rotation place the points.
        for (final BuildingTypeTilesetSelector.TileErrandOrWorldAction pending : BuildingTypeTilesetSelector.getAllPendingBuildingsWithin(world, game, onScreen, buildingLayers)) {
            final BuildingType buildingType = pending.requireBuildingType();
            if (buildingType.isWritesAutomationSignal()) {
                for (final WorldPoint connectivePoint : Connective.getAutomationWritePoints(buildingType, pending.getPosition(), pending.getRotation())) {
                    final WorldArea2F drawArea = getConnectionDrawArea(connectivePoint);
                    batch.draw(writePending, drawArea);
                }
            }
            if (buildingType.isReadsAutomationSignal()) {
                for (final WorldPoint connectivePoint : Connective.getAutomationReadPoints(buildingType, pending.getPosition(), pending.getRotation())) {
                    final WorldArea2F drawArea = getConnectionDrawArea(connectivePoint);
                    batch.draw(readPending, drawArea);
                }
            }
        }

        // For existing on-screen buildings, write icons follow the building's own sending flag.
        // Read icons follow the network state of the cell at each read point, not of the
        // building's anchor cell.
        for (final BuildingRead building : world.getBuildings(onScreen)) {
            final BuildingType buildingType = building.requireBuildingType();

            if (buildingType.isWritesAutomationSignal()) {
                for (final WorldPoint connectivePoint : Connective.getAutomationWritePoints(buildingType, building.getPosition(), building.getRotation())) {
                    final WorldArea2F drawArea = getConnectionDrawArea(connectivePoint);
                    if (building.isSendingAutomationSignal()) {
                        batch.draw(writeOn, drawArea);
                    } else {
                        batch.draw(writeOff, drawArea);
                    }
                }
            }

            if (buildingType.isReadsAutomationSignal()) {
                for (final WorldPoint connectivePoint : Connective.getAutomationReadPoints(buildingType, building.getPosition(), building.getRotation())) {
                    final WorldArea2F drawArea = getConnectionDrawArea(connectivePoint);

                    final WorldCellReadPermissions cell = world.getCell(connectivePoint);
                    // This is read fresh each frame, without the latestNetworkStatus fallback that
                    // getTextureFileToUse uses.
                    final AutomationNetworkCellState state = BuildingTask.getAutomationNetworkStateAt(cell);
                    @NonNull final Texture texture;

                    // NO_NETWORK_FOUND and NETWORK_DOES_NOT_EXIST both show the unconnected read
                    // icon. FALSE and TRUE show the off and on icons.
                    switch (state) {
                        case NO_NETWORK_FOUND:
                        case NETWORK_DOES_NOT_EXIST:
                            texture = readNoNetwork;
                            break;
                        case NETWORK_IS_FALSE:
                            texture = readOff;
                            break;
                        case NETWORK_IS_TRUE:
                            texture = readOn;
                            break;
                        default:
                            throw new IllegalArgumentException(SafeStringFormatter.sf("unknown state %s", state));
                    }

                    batch.draw(texture, drawArea);
                }
            }
        }
    }

    /**
     * Centres a PLUG_SIZE square in the connective tile. For point (3, 7): x = 3 + 0.5 - 0.25 - 0
     * = 3.25 and y = 7.25, giving a 0.5 by 0.5 square spanning 3.25 to 3.75 around the tile centre
     * (3.5, 7.5).
     */
    private static WorldArea2F getConnectionDrawArea(final WorldPoint connectivePoint) {
        final float additionalBorder = 0f;
        final float halfTileSize = 0.5f;
        return new WorldArea2F(
                connectivePoint.x + halfTileSize - PLUG_SIZE / 2f - additionalBorder,
                connectivePoint.y + halfTileSize - PLUG_SIZE / 2f - additionalBorder,
                PLUG_SIZE, PLUG_SIZE);
    }

}
