/*
 * Gas-pipe variant of the networked-building sprite renderer, in which every overridden hook picks
 * the gas-specific answer so the inherited drawing code works on gas pipes. It renders only on the
 * GAS_PIPES layer and only for building types on that layer. The hooks report which connection
 * roles a building type has and find each role's point. They also supply the overlay textures and
 * English tooltip labels for those roles.
 */
package org.quamevo.adaptory.gdx.render;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.Connective;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.i18n.UntranslatedString;

@NonNullByDefault
public class GasNetworkedBuildingsSpriteRenderer extends AbstractNetworkedBuildingsSpriteRenderer {

    public GasNetworkedBuildingsSpriteRenderer(OniTestGame game) {
        super(game);
    }

    @Override
    public String getKey() {
        return "gas-network";
    }

    /**
     * False in the demo build, as reported by OniAssetManager.isDemo.
     */
    public static boolean isAvailable() {
        return !OniAssetManager.isDemo();
    }

    /**
     * The layer and building-type tests are static so they can be called without an instance; the
     * matching overrides below just delegate to them.
     */
    public static boolean gasNetworkRendersOnLayer(Layers layer) {
        return layer.equals(Layers.GAS_PIPES);
    }

    @Override
    public boolean rendersOnLayer(Layers layer) {
        return gasNetworkRendersOnLayer(layer);
    }

    public static boolean gasNetworkShouldRender(BuildingType buildingType) {
        return buildingType.isOnGasPipesLayer();
    }

    @Override
    protected boolean shouldRender(BuildingType buildingType) {
        return gasNetworkShouldRender(buildingType);
    }

    /**
     * Each overlay getter builds a fresh OniFilename on every call, naming an image under
     * overlays/.
     */
    @Override
    protected OniFilename getOverlayInTexture() {
        return new OniFilename("overlays/liquid in white.png");
    }

    @Override
    protected OniFilename getOverlayOutTexture() {
        return new OniFilename("overlays/liquid out white.png");
    }

    @Override
    protected OniFilename getOverlayValveTexture() {
        return new OniFilename("overlays/liquid valve white.png");
    }

    @Override
    protected OniFilename getOverlayFilterOutTexture() {
        return new OniFilename("overlays/liquid filter in white.png");
    }

    /**
     * Role tests read the gas flags on the building type; each role has its own pair of point
     * getters below.
     */
    @Override
    protected boolean isNetworkSource(BuildingType building) {
        return building.isGasNetworkSource();
    }

    @Override
    protected boolean isNetworkSource2(BuildingType building) {
        return building.isGasNetworkSource2();
    }

    @Override
    protected boolean isNetworkSink(BuildingType building) {
        return building.isGasNetworkSink();
    }

    @Override
    protected boolean isNetworkOneWay(BuildingType building) {
        return building.isGasNetworkOneWay();
    }

    /**
     * These overloads compute a role's point through Connective from a building type and the point
     * passed in, so no BuildingRead is needed.
     */
    @Override
    protected WorldPoint getNetworkSourcePoint(BuildingType buildingType, WorldPoint pendingPoint) {
        return Connective.getGasNetworkSourcePoint(buildingType, pendingPoint);
    }

    @Override
    protected WorldPoint getNetworkSource2Point(BuildingType buildingType, WorldPoint pendingPoint) {
        return Connective.getGasNetworkSource2Point(buildingType, pendingPoint);
    }

    @Override
    protected WorldPoint getNetworkSinkPoint(BuildingType buildingType, WorldPoint pendingPoint) {
        return Connective.getGasNetworkSinkPoint(buildingType, pendingPoint);
    }

    @Override
    protected WorldPoint getNetworkOneWayPoint(BuildingType buildingType, WorldPoint pendingPoint) {
        return Connective.getGasNetworkOneWayPoint(buildingType, pendingPoint);
    }

    /**
     * These overloads instead read the point already stored on an existing BuildingRead.
     */
    @Override
    protected WorldPoint getNetworkSourcePoint(BuildingRead building) {
        return building.getGasNetworkSourcePoint();
    }

    @Override
    protected WorldPoint getNetworkSource2Point(BuildingRead building) {
        return building.getGasNetworkSource2Point();
    }

    @Override
    protected WorldPoint getNetworkSinkPoint(BuildingRead building) {
        return building.getGasNetworkSinkPoint();
    }

    @Override
    protected WorldPoint getNetworkOneWayPoint(BuildingRead building) {
        return building.getGasNetworkOneWayPoint();
    }

    /**
     * Labels are UntranslatedString values, left for translation by whatever displays them.
     */
    @Override
    protected UntranslatedString getNetworkSourceString() {
        return UntranslatedString.valueOf("Gas network source");
    }

    /**
     * The first source has its own label for the filtered case, so the two outputs read as
     * unfiltered and filtered rather than both as the plain source label.
     */
    @Override
    protected UntranslatedString getFilteredNetworkSource1String() {
        return UntranslatedString.valueOf("Unfiltered output");
    }

    @Override
    protected UntranslatedString getNetworkSource2String() {
        return UntranslatedString.valueOf("Filtered output");
    }

    @Override
    protected UntranslatedString getNetworkSinkString() {
        return UntranslatedString.valueOf("Gas network sink");
    }

    /**
     * Alternative sink label; which of the two sink labels applies is decided by the inherited
     * renderer.
     */
    @Override
    protected UntranslatedString getNetworkSinkBuildingInputString() {
        return UntranslatedString.valueOf("Building input");
    }

    @Override
    protected UntranslatedString getNetworkOneWayString() {
        return UntranslatedString.valueOf("One way valve");
    }
}
