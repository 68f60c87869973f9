/*
 * Adds default logic to building types on top of abstract accessors implemented by the concrete
 * type. Tileset ids are resolved per rotation with fallbacks, and getInstanceSelectionBounds
 * chains those lookups to pick a tileset, run its selector and build selection shapes at a world
 * position. Other defaults derive network membership (electricity, automation, liquid and gas
 * points), configurability, colour options, research-based flags and a mass-based size class. Many
 * of them read the concrete type through getSelfInstance. Several category checks match on the id
 * string, so renaming ids changes their results.
 */
package org.quamevo.adaptory.model.types;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Shape2D;

import java.util.Set;
import java.util.function.Function;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.BuildPanelDescriptionGenerator;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.ConfigurableColour;
import org.quamevo.adaptory.game.HasStringId;
import org.quamevo.adaptory.game.Rotatable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.StringFloatMap;
import org.quamevo.adaptory.game.StringStringMap;
import org.quamevo.adaptory.game.types.MayRequireResearchNodes;
import org.quamevo.adaptory.game.types.ResearchUnlockListOrder;
import org.quamevo.adaptory.game.types.TypeRuntimeTags;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.PawnBuff;
import org.quamevo.adaptory.game.types.generated.ResearchNode;
import org.quamevo.adaptory.game.types.generated.TilesetType;
import org.quamevo.adaptory.gdx.HasConfiguredScales;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.render.BuildingTypeTilesetSelectorInstance;
import org.quamevo.adaptory.model.types.generated.BaseElement;
import org.quamevo.adaptory.paths.CardinalDirection;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.tilesets.TilesetResult;
import org.quamevo.adaptory.tilesets.TilesetSelector;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;
import org.quamevo.adaptory.world.ImmutableBuildingTypeIntegerMap;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.WorldDatabases;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.shapes.TranslatableRectangle;

@NonNullByDefault
public interface BuildingTypeMethods extends HasStringId,
                                                 HasSelectionBoundsId,
                                                 MayRequireResearchNodes,
                                                 TypeRuntimeTags {

    RequiringList<String> getAppliesPawnBuffIds();

    /**
     * Resolves each pawn buff id to its definition through the world databases, keeping the order
     * of the ids.
     */
    default RequiringList<PawnBuff> resolveAppliesPawnBuffs(WorldDatabases database) {
        return getAppliesPawnBuffIds().map(new Function<String, PawnBuff>() {
            @Override
            public PawnBuff apply(String id) {
                return database.requirePawnBuff(id);
            }
        });
    }

    @Nullable String getTilesetId();

    default boolean hasTilesetId() {
        return getTilesetId() != null;
    }

    @Nullable String getRotated90TilesetId();

    default boolean hasRotated90TilesetId() {
        return getRotated90TilesetId() != null;
    }

    @Nullable String getRotated180TilesetId();

    default boolean hasRotated180TilesetId() {
        return getRotated180TilesetId() != null;
    }

    @Nullable String getRotated270TilesetId();

    default boolean hasRotated270TilesetId() {
        return getRotated270TilesetId() != null;
    }

    /**
     * Picks the tileset id for a rotation, falling back to the unrotated id when no rotated one is
     * set. For 270 the 90 id is tried before the base: with only a 90 id set, ROTATED_270 returns
     * that 90 id. The result is null whenever the chosen fallback is null.
     */
    default @Nullable String getRotatedTilesetId(Rotation rotation) {
        switch (rotation) {
            case ROTATED_0: return getTilesetId();
            case ROTATED_90: return hasRotated90TilesetId() ? getRotated90TilesetId() : getTilesetId();
            case ROTATED_180: return hasRotated180TilesetId() ? getRotated180TilesetId() : getTilesetId();
            case ROTATED_270: return hasRotated270TilesetId() ? getRotated270TilesetId() : (hasRotated90TilesetId() ? getRotated90TilesetId() : getTilesetId());
            // Reached only by Rotation constants other than the four handled above.
            default:
                throw new IllegalArgumentException(SafeStringFormatter.sf("unknown rotation %s", rotation));
        }
    }

    @Nullable String getPendingBuildTilesetId();

    default boolean hasPendingBuildTilesetId() {
        return getPendingBuildTilesetId() != null;
    }

    /**
     * Uses the same fallback chain as getRotatedTilesetId, but the unrotated base is the
     * pending-build tileset. The rotated ids are shared with the normal tileset, so a rotated
     * pending build uses the regular rotated ids whenever they are set.
     */
    default @Nullable String getPendingRotatedTilesetId(Rotation rotation) {
        switch (rotation) {
            case ROTATED_0: return getPendingBuildTilesetId();
            case ROTATED_90: return hasRotated90TilesetId() ? getRotated90TilesetId() : getPendingBuildTilesetId();
            case ROTATED_180: return hasRotated180TilesetId() ? getRotated180TilesetId() : getPendingBuildTilesetId();
            case ROTATED_270: return hasRotated270TilesetId() ? getRotated270TilesetId() : (hasRotated90TilesetId() ? getRotated90TilesetId() : getPendingBuildTilesetId());
            default:
                throw new IllegalArgumentException(SafeStringFormatter.sf("unknown rotation %s", rotation));
        }
    }

    CardinalDirection getDefaultFlowDirection();

    /**
     * Adds the building's own rotation to the clockwise rotation from north to this type's default
     * flow direction.
     */
    default Rotation getOneWayFlowRotationFromNorth(Rotation rotation) {

        return Rotation.getClockwiseRotationFromNorthTo(getDefaultFlowDirection()).add(rotation);

    }

    default Rotation getOneWayFlowRotationFromNorth(Rotatable obj) {
       return getOneWayFlowRotationFromNorth(obj.getRotation());
    }

    BuildingLayer getBuildingLayer();

    /**
     * Defaults to the building layer, so connections share it unless an implementer overrides
     * this.
     */
    default BuildingLayer getConnectionLayer() {
        return getBuildingLayer();
    }

    /**
     * Derives a display colour from the element's packet colour in HSV. The hue is kept,
     * saturation is scaled to 90% and clamped to [0,1], value is forced to full and alpha is
     * opaque. For example, saturation 0.5 becomes 0.45 at brightness 1.
     */
    static Color generateBuildingLayerColor(BaseElement e) {

        Color packetColor = e.requirePacketColor();
        float[] hsv = packetColor.toHsv();

        hsv[1] = MathUtils.clamp(hsv[1] * 0.9f, 0f, 1f);
        hsv[2] =  1f;

        return Color.fromHsv(hsv[0], hsv[1], hsv[2], 1f);
    }

    /**
     * True for connective buildings on the wires layer and for any powered building.
     */
    default boolean shouldSelectedBuildingHaveElectricityNetwork() {
        if (this.isConnective() && getBuildingLayer().equals(BuildingLayer.WIRES)) {
            return true;
        }

        if (this.isPowered()) {
            return true;
        }

        return false;
    }

    boolean isReadsAutomationSignal();

    boolean isWritesAutomationSignal();

    /**
     * True for connective buildings on the automation layer and for any building that reads or
     * writes an automation signal.
     */
    default boolean shouldSelectedBuildingHaveAutomationNetwork() {
        if (this.isConnective() && getBuildingLayer().equals(BuildingLayer.AUTOMATION)) {
            return true;
        }

        if (isReadsAutomationSignal() || isWritesAutomationSignal()) {
            return true;
        }

        return false;
    }

    /**
     * Configurable when the concrete type has an automation comparator, or at least one input mass
     * definition whose mass, elements or item types can be changed.
     */
    default boolean isConfigurable() {

        BuildingType self = this.getSelfInstance();

        if (self.hasAutomationComparator()) {
            return true;
        }

        if (self.hasInputMassDefinitions()) {
            for (InputMassDefinition def : self.getInputMassDefinitions()) {
                if (def.isSuppliableMassModifiable() || def.isSuppliableElementsModifiable() || def.isSuppliableItemTypesModifiable()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the concrete BuildingType behind this object; the defaults here use it to reach
     * accessors that this interface does not declare.
     */
    BuildingType getSelfInstance();

    /**
     * Collects the relative (dx, dy) offsets of the liquid sink, source and second source, in that
     * order. Only the points the type enables are added, so the list is empty when none are
     * enabled. A new list is built on each call.
     */
    default RequiringList<IntPair> getAllLiquidNetworkedPoints() {
        BuildingType self = getSelfInstance();

        RequiringList<IntPair> result = new RequiringArrayList<>();

        if (self.isLiquidNetworkSink()) {
            result.add(IntPair.valueOf(
                    self.getLiquidNetworkSinkPointDx(),
                    self.getLiquidNetworkSinkPointDy()
            ));
        }
        if (self.isLiquidNetworkSource()) {

            result.add(IntPair.valueOf(
                    self.getLiquidNetworkSourcePointDx(),
                    self.getLiquidNetworkSourcePointDy()
            ));
        }
        if (self.isLiquidNetworkSource2()) {
            result.add(IntPair.valueOf(
                    self.getLiquidNetworkSource2PointDx(),
                    self.getLiquidNetworkSource2PointDy()
            ));
        }

        return result;
    }

    /**
     * Gas counterpart of getAllLiquidNetworkedPoints, with the same order and the same rules.
     */
    default RequiringList<IntPair> getAllGasNetworkedPoints() {
        BuildingType self = getSelfInstance();

        RequiringList<IntPair> result = new RequiringArrayList<>();

        if (self.isGasNetworkSink()) {
            result.add(IntPair.valueOf(
                    self.getGasNetworkSinkPointDx(),
                    self.getGasNetworkSinkPointDy()
            ));
        }
        if (self.isGasNetworkSource()) {

            result.add(IntPair.valueOf(
                    self.getGasNetworkSourcePointDx(),
                    self.getGasNetworkSourcePointDy()
            ));
        }
        if (self.isGasNetworkSource2()) {
            result.add(IntPair.valueOf(
                    self.getGasNetworkSource2PointDx(),
                    self.getGasNetworkSource2PointDy()
            ));
        }

        return result;
    }

    @Override
    boolean isConnective();

    @Override
    boolean isPowered();

    /**
     * Uses the same conditions as shouldSelectedBuildingHaveElectricityNetwork, so the tab is
     * offered exactly when that method returns true.
     */
    default boolean shouldSelectedBuildingHaveElectricityNetworkTab() {
        if (this.isConnective() && getBuildingLayer().equals(BuildingLayer.WIRES)) {
            return true;
        }

        if (this.isPowered()) {
            return true;
        }

        return false;
    }

    /**
     * True for both transmitter ids and for transmitter-complete, each compared exactly against
     * the id.
     */
    default boolean isAccessToThisBuildingTypeNotStranded() {
        return isTransmitterBuildingType() || this.getId().equals("transmitter-complete");
    }

    /**
     * Exact id matches only, so transmitter-complete is not included here.
     */
    default boolean isTransmitterBuildingType() {
        return getId().equals("transmitter") || getId().equals("transmitter-booth");
    }

    default boolean isCrashedShipType() {
        return this.getId().equals("crashed-ship");
    }

    String requireTilesetId();

    /**
     * Looks up the tileset through the game's type database, using the id from requireTilesetId.
     */
    default TilesetType requireTileset(OniTestGame game) {
        return game.getGameTypesDatabase().requireTilesetType(requireTilesetId());
    }

    /**
     * Builds selection shapes for a building placed at a position and rotation. The tileset id is
     * the first non-null of the rotated tileset, the rotated pending-build tileset, the above
     * tileset and the below tileset. With a tileset, its selector computes the tile index and the
     * tileset supplies the bounds. Without any tileset id, a unit square is translated over the
     * building's world area.
     */
    default RequiringList<Shape2D> getInstanceSelectionBounds(BuildingTypeTilesetSelectorInstance selectors, WorldSnapshot world, GlobalGameTypeDatabase db, WorldPoint position, Rotation rotation, @Nullable String tilesetVariant) {

        BuildingType type = this.getSelfInstance();
        @Nullable String tilesetIdToUse = getRotatedTilesetId(rotation);

        if (tilesetIdToUse == null) {
            tilesetIdToUse = getPendingRotatedTilesetId(rotation);
        }

        if (tilesetIdToUse == null) {
            tilesetIdToUse = type.getAboveTilesetId();
        }

        if (tilesetIdToUse == null) {
            tilesetIdToUse = type.getBelowTilesetId();
        }

        if (tilesetIdToUse != null) {
            TilesetType tileset = db.requireTilesetType(tilesetIdToUse);

            TilesetSelector<BuildingType> tilesetSelector = selectors.getTilesetSelectorFor(type);


            // The same placeholder filename fills both filename arguments; only the returned index
            // result is used below.
            OniFilename ignored = new OniFilename("ignored");
            TilesetResult tilesetResult = tilesetSelector.calculateTilesetIndex(
                    tileset,
                    ignored,
                    ignored,
                    type,
                    position,
                    world
            );

            // A variant's bounds id overrides the default only when a variant is requested, the
            // tileset has variant textures and the variant replaces the existing texture.
            // getOrNull gives null for a variant with no entry, which leaves the default bounds.
            @Nullable String overrideSelectionBoundsId;
            if (tilesetVariant == null || !tileset.hasVariantTextures()) {
                overrideSelectionBoundsId = null;
            } else if (tileset.isVariantReplacesExistingTexture()) {
                overrideSelectionBoundsId = tileset.requireVariantSelectionBoundsId().getOrNull(tilesetVariant);
            } else {
                overrideSelectionBoundsId = null;
            }

            return tileset.getSelectionBoundsForArea(
                    db,
                    overrideSelectionBoundsId,
                    tilesetResult,
                    type,
                    position,
                    rotation,
                    tileset
            );
        }
        
        // Reached when no tileset id resolves at all: one unit square is translated to the
        // building's area for this position and rotation.
        WorldArea area = type.getWorldBounds(position, rotation);

        TranslatableRectangle fallback = HasSelectionBoundsId.FALLBACK_UNIT_SQUARE;
        return RequiringArrayList.of(fallback.translate(area.toWorldArea2F()));
    }

    RequiringCollectionLoaders.RuntimeStateCollection requireSpineConfig();

    /**
     * Returns the keys of the spine config collection, used as its state labels.
     */
    default Set<String> requireAllSpineConfigStateLabels() {
        return requireSpineConfig().keySet();
    }

    @Override
    default ResearchUnlockListOrder getResearchUnlockListOrder() {
        return ResearchUnlockListOrder.BUILDING_TYPE;
    }

    /**
     * Prefix match, so every id starting with research- counts, including research-desk.
     */
    default boolean isResearchBuilding() {
        return getId().startsWith("research-");
    }
    
    default boolean isResearchDesk() {
        return getId().equals("research-desk");
    }
    
    default boolean isBedBuilding() {
        return getId().equals("bed");
    }

    /**
     * Substring match, so any id containing oxygen qualifies; isPipe below works the same way.
     */
    default boolean isOxygenBuilding() {
        return getId().contains("oxygen");
    }

    default boolean isCircuitBridgeBuilding() {
        return getId().equals("circuit-bridge");
    }

    default boolean isPipe() {
        return getId().contains("pipe");
    }

    /**
     * Returns 10/120, about 0.0833.
     */
    static float getDefaultLightHue() {
        return 10f / 120f;
    }

    boolean hasConfigurableColour();

    StringStringMap getColourSkinLabelMap();

    StringFloatMap getColourHueMap();

    /**
     * A colour is available only if the type supports configurable colours and the colour's enum
     * name is a key in either the skin label map or the hue map.
     */
    default boolean canHaveConfigurableColour(ConfigurableColour c) {
        if (!hasConfigurableColour()) {
            return false;
        }

        String name = c.name();

        if (getColourSkinLabelMap().containsKey(name)) {
            return true;
        }

        if (getColourHueMap().containsKey(name)) {
            return true;
        }

        return false;
    }

    boolean hasConfigurableColourRequiresResearchNodeId();

    String requireConfigurableColourRequiresResearchNodeId();

    /**
     * Unlocked when no research node is required; otherwise the result depends on that node being
     * completed in the given world.
     */
    default boolean isConfigurableColourUnlocked(PathfindableWorld world) {
        if (!hasConfigurableColourRequiresResearchNodeId()) {
            return true;
        }

        ResearchNode node = world.requireResearchNode(requireConfigurableColourRequiresResearchNodeId());
        return node.isResearchCompleted(world);
    }

    /**
     * Flagged new only for research-gated types that the world has not recorded in the build-panel
     * selection count; types without required research are never new. Whether the type is unlocked
     * is checked separately, as in BuildingCategoryMethods.
     */
    default boolean shouldBeRenderedAsNewInBuildPanel(PathfindableWorld world) {
        if (!hasRequiredResearchNodes()) {
            return false;
        }

        ImmutableBuildingTypeIntegerMap count = world.getBuildPanelBuildingTypeSelectionCount();
        if (count.containsKey(this)) {
            return false;
        }

        return true;
    }

    /**
     * Maps a positive mass to a size class from 0 to 10 using inclusive upper bounds. For example,
     * 10 gives 0, 10.5 gives 1, 1000 gives 9 and anything above 1000 gives 10. Zero or negative
     * mass throws, while NaN passes the check and falls through to 10.
     */
    static int getDefaultFMODBuildingSize(double mass) {

        if (mass <= 0d) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("cannot calculate size for mass %s", mass));
        }

        if (mass <= 10d) {
            return 0;
        } else if (mass <= 50d) {
            return 1;
        } else if (mass <= 100d) {
            return 2;
        } else if (mass <= 150d) {
            return 3;
        } else if (mass <= 200d) {
            return 4;
        } else if (mass <= 350d) {
            return 5;
        } else if (mass <= 500d) {
            return 6;
        } else if (mass <= 650d) {
            return 7;
        } else if (mass <= 800d) {
            return 8;
        } else if (mass <= 1000d) {
            return 9;
        } else {
            return 10;
        }
    }

    BuildPanelDescriptionGenerator getBuildPanelDescriptionGenerator();

    /**
     * Delegates to the type's description generator with the simulation config and the scales.
     */
    default String getBuildPanelDescription(SimulationConfig config, HasConfiguredScales app) {
        return getBuildPanelDescriptionGenerator().get(config, app);
    }

    boolean hasMaximumPowerSuppliable();

    boolean isGeneratesPowerFromSuppliedMass();

    /**
     * True when the type has a maximum suppliable power or generates power from supplied mass.
     */
    default boolean isPowerGenerationBuilding() {

        return hasMaximumPowerSuppliable() || isGeneratesPowerFromSuppliedMass();
    }
}
