/*
 * Draws buildings that are still pending construction as sprites, for a configurable list of
 * building layers. Pending types in an area are gathered from DEFAULT plus the configured layers
 * and kept only if shouldRender accepts them. Their instances then come from
 * BuildingTypeTilesetSelector, and each instance gets a tileset chosen by its rotation, the
 * tileset's pending texture and a tint picked from its texture state. Change tracking uses a layer
 * that also watches tile errands. Every frame in which the mouse moves invalidates all chunk
 * areas, so hover and drag tints are redrawn.
 */
package org.quamevo.adaptory.gdx.render;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.TilesetType;
import org.quamevo.adaptory.gdx.NormalRenderFrameContext;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.glsl.NormalFogOfWarChangeLayerRenderer;
import org.quamevo.adaptory.selection.Selectable;
import org.quamevo.adaptory.selection.SelectableBuildTileErrand;
import org.quamevo.adaptory.tilesets.BuildingTypeTilesetSelector;
import org.quamevo.adaptory.tilesets.BuildingTypeTilesetSelector.TileErrandOrWorldAction;
import org.quamevo.adaptory.tilesets.TilesetSelector;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.AbstractChangeLayerManager;
import org.quamevo.adaptory.world.generated.ChangeLayerManager;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class PendingBuildingsSpriteRenderer extends SpriteRenderer<BuildingType, TileErrandOrWorldAction, PendingBuildingsSpriteRenderer.PendingBuildingSpriteLayer> {
    /**
     * Change layer for this renderer. It watches TILE_ERRANDS in addition to the default sprite
     * building attributes, so changes to errands are reported through it as well as changes to
     * buildings.
     */
    protected static class PendingBuildingSpriteLayer extends NormalFogOfWarChangeLayerRenderer.NeighbourRenderChangeLayer<WorldTileAttributes> {
        public PendingBuildingSpriteLayer(AbstractChangeLayerManager<WorldTileAttributes, ?, ?, ?> changeLayerManager) {
            super(changeLayerManager);
        }

        @Override
        public List<WorldTileAttributes> getTileAttributesForLayer() {
            RequiringArrayList<WorldTileAttributes> list = new RequiringArrayList<>();
            list.addAll(SpriteRenderer.getDefaultSpriteBuildingAttributes());
            list.add(WorldTileAttributes.TILE_ERRANDS);
            return list;
        }

        @Override
        public String getLabel() {
            return "pending-buildings";
        }
    }

    private final static GdxLog log = GdxLog.newLog(PendingBuildingsSpriteRenderer.class);
    private final RequiringList<BuildingLayer> buildingLayers;
    /**
     * Placeholder that the constructor replaces with a key built from the layer names.
     */
    private String key = "pending-init";

    public PendingBuildingsSpriteRenderer(OniTestGame game, BuildingLayer buildingLayer) {
        this(game, RequiringArrayList.of(buildingLayer));
    }

    public PendingBuildingsSpriteRenderer(OniTestGame game, RequiringList<BuildingLayer> buildingLayers) {
        super(game);
        this.buildingLayers = buildingLayers;
        // For example, layers WIRES and WIRES_BRIDGES give the key pending-WIRES-WIRES_BRIDGES,
        // since enum names are joined with a hyphen. The shown subclasses override getKey and
        // ignore this value.
        key = SafeStringFormatter.sf("pending-%s", getBuildingLayerLabel(buildingLayers));
    }

    private static String getBuildingLayerLabel(RequiringList<BuildingLayer> buildingLayers) {
        return NullUtils.expectNonNull(buildingLayers.map(layer -> layer.name()).join("-"));
    }

    @Override
    public String getKey() {
        return key;
    }

    protected RequiringList<BuildingLayer> getBuildingLayers() {
        return buildingLayers;
    }

    /**
     * Default rule: a type is drawn when its building layer equals one of the configured layers,
     * and with an empty list nothing is drawn. The network subclasses replace this with their own
     * criteria.
     */
    protected boolean shouldRender(BuildingType buildingType) {
        for (BuildingLayer layer : this.getBuildingLayers()) {
            if (layer.equals(buildingType.requireBuildingLayer())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Set<BuildingType> getObjectTypesWithin(WorldSnapshot world, WorldArea area) {
        // The capacity is one more than the configured layers to make room for DEFAULT, which is
        // searched in every case. shouldRender then decides which of the found types are kept, so
        // a DEFAULT-layer type survives only if shouldRender accepts it.
        RequiringList<BuildingLayer> list = new RequiringArrayList<>(getBuildingLayers().size() + 1);
        list.add(BuildingLayer.DEFAULT);
        list.addAll(getBuildingLayers());
        return BuildingTypeTilesetSelector.getPendingBuildingTypesWithin(world, game, area, new Predicate<>() {
            @Override
            public boolean test(BuildingType t) {
                return shouldRender(t);
            }
        }, list);
    }

    /**
     * Accepts every layer here; the network subclasses narrow this.
     */
    @Override
    public boolean rendersOnLayer(Layers layer) {
        return true;
    }

    @Override
    protected @NonNull RequiringMap<BuildingType, List<TileErrandOrWorldAction>> getObjectsOfTypesWithin(Collection<BuildingType> types, WorldSnapshot world, WorldArea area) {
        return BuildingTypeTilesetSelector.getPendingBuildingsOfTypes(world, this.game, area, types);
    }

    /**
     * Holds the per-type tileset selector lookup used by getTilesetSelectorFor.
     */
    private final BuildingTypeTilesetSelectorInstance selector = new BuildingTypeTilesetSelectorInstance(this.game);

    @Override
    protected TilesetSelector<BuildingType> getTilesetSelectorFor(BuildingType objectType) {
        return selector.getTilesetSelectorFor(objectType);
    }

    @Override
    protected OniFilename getTextureFileToUse(TilesetType tileset, TileErrandOrWorldAction object, WorldSnapshot world) {
        return tileset.requirePendingTextureFile();
    }

    @Override
    protected Color getTextureTintToUse(@Nullable TilesetType tileset, TileErrandOrWorldAction object) {
        // Each texture state maps to a tint. Hover and valid drag share the build hover tint, and
        // pending world actions reuse the accessible tint. Any unlisted state throws
        // IllegalArgumentException naming the state and the object.
        switch(object.getTextureState()) {
            case ACCESSIBLE_ERRAND:
                return OniTestGame.WORLD_ACTION_ACCESSIBLE_TINT;
            case ACTIVE_DRAG: return OniTestGame.WORLD_ACTION_PENDING_TINT;
            case INACCESSIBLE_ERRAND:
                return OniTestGame.WORLD_ACTION_INACCESSIBLE_TINT;
            case MOUSE_HOVER: return OniTestGame.WORLD_ACTION_BUILD_HOVER_TINT;
            case WITHIN_DRAG_VALID:
                return OniTestGame.WORLD_ACTION_BUILD_HOVER_TINT;
            case WITHIN_DRAG_INVALID:
                return OniTestGame.WORLD_ACTION_BUILD_INVALID_TINT;
            case PENDING_WORLD_ACTION:
                return OniTestGame.WORLD_ACTION_ACCESSIBLE_TINT;
            default:
                throw new IllegalArgumentException(SafeStringFormatter.sf("unknown texture state %s for %s", object.getTextureState(), object));
        }
    }

    @Override
    protected OniFilename getTextureFileToUse(TilesetType tileset, BuildingType objectType, TileErrandOrWorldAction object, @NonNull WorldSnapshot world) {
        // This overload always throws IllegalStateException, so pending instances can only be
        // textured through the three-argument overload above.
        throw new IllegalStateException(SafeStringFormatter.sf("did not expect %s to not have many world tile instances", this));
    }

    @Override
    protected @Nullable TilesetType getTilesetType(OniTestGame game, BuildingType buildingType, TileErrandOrWorldAction building) {
        // The tileset id depends on the instance's rotation. A rotation with no pending tileset id
        // yields null instead of a lookup.
        @Nullable String id = buildingType.getPendingRotatedTilesetId(building.getRotation());
        if (id != null) {
            return game.requireTilesetType(id);
        }
        return null;

    }

    @Override
    public OniTestGame getGame() {
        return game;
    }

    @Override
    public boolean doesSelectionRepresent(Selectable<?> preview, TileErrandOrWorldAction instance) {
        // Only build tile errand previews can match, and only when their id equals the instance's
        // actual errand id. Any other kind of selectable returns false.
        if(preview instanceof SelectableBuildTileErrand) {
            SelectableBuildTileErrand errand = (SelectableBuildTileErrand) preview;
            return instance.getActualErrandId() == errand.getId();
        }
        return false;
    }

    @Override
    protected PendingBuildingSpriteLayer createChangeLayerPossiblyWithFogOfWar(ChangeLayerManager changeLayerManager) {
        return new PendingBuildingSpriteLayer(changeLayerManager);
    }

    private boolean needToInvalidateAllAreas = false;
    /**
     * Starts at (-1, -1) and is then updated in place with the last mouse position seen.
     */
    private final ScreenPoint lastMousePosition = new ScreenPoint(-1, -1);

    @Override
    protected void prepareDrawToBatch(BetterBatch batch, NormalRenderFrameContext context) {
        super.prepareDrawToBatch(batch, context);

        // Checked once per prepare call: a moved mouse raises the flag for that frame only, and an
        // unchanged one clears it. Invalidation therefore stops one frame after the mouse comes to
        // rest.
        ScreenPoint currentMouse = context.getGame().getScreenInputProcessor().getCurrentMousePosition();
        if(!currentMouse.equals(lastMousePosition)) {
            needToInvalidateAllAreas = true;
            lastMousePosition.update(currentMouse);
        } else {
            needToInvalidateAllAreas = false;
        }
    }

    @Override
    protected boolean shouldInvalidateForAnyOtherReason(ChunkArea area, WorldSnapshot world) {
        // Gives the same answer for every chunk area, so a mouse movement invalidates every area
        // checked in that frame, not only the hovered one.
        return needToInvalidateAllAreas;
    }
}
