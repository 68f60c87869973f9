/*
 * Supplies the liquid-specific pieces to AbstractNetworkedBuildingsSpriteRenderer: the
 * LIQUID_PIPES layer, which building types to draw, the white overlay textures for inlet, outlet,
 * valve and filter markers, the flags marking a type as source, second source, sink or one-way,
 * the matching connection points, and the labels for each. Every override is a one-line delegation
 * to BuildingType, BuildingRead, Connective or a fixed value, so the base class holds all the
 * drawing logic.
 */
package org.quamevo.adaptory.gdx.render;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.Connective;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.i18n.UntranslatedString;

@NonNullByDefault
public class LiquidNetworkedBuildingsSpriteRenderer extends AbstractNetworkedBuildingsSpriteRenderer {

	public LiquidNetworkedBuildingsSpriteRenderer(OniTestGame game) {
		super(game);
	}

	@Override
	public String getKey() {
		return "liquid-network";
	}

	/**
	 * Exposed as static so other code can apply the same layer and building-type rules without
	 * holding a renderer instance.
	 */
	public static boolean liquidNetworkRendersOnLayer(Layers layer) {
		return layer.equals(Layers.LIQUID_PIPES);
	}

	@Override
	public boolean rendersOnLayer(Layers layer) {
		return liquidNetworkRendersOnLayer(layer);
	}

	public static boolean liquidNetworkShouldRender(BuildingType buildingType) {
		return buildingType.isOnLiquidPipesLayer();
	}

	@Override
	protected boolean shouldRender(BuildingType buildingType) {
		return liquidNetworkShouldRender(buildingType);
	}

	@Override
	protected OniFilename getOverlayInTexture() {
		// A new OniFilename is built on every call, and none of the overlay getters cache their
		// result.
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

	/**
	 * The filter overlay reuses the file for a liquid filter inlet.
	 */
	@Override
	protected OniFilename getOverlayFilterOutTexture() {
		return new OniFilename("overlays/liquid filter in white.png");
	}

	@Override
	protected boolean isNetworkSource(BuildingType building) {
		return building.isLiquidNetworkSource();
	}

	@Override
	protected boolean isNetworkSource2(BuildingType building) {
		return building.isLiquidNetworkSource2();
	}

	@Override
	protected boolean isNetworkSink(BuildingType building) {
		return building.isLiquidNetworkSink();
	}

	@Override
	protected boolean isNetworkOneWay(BuildingType building) {
		return building.isLiquidNetworkOneWay();
	}

	/**
	 * The overloads that take a type and a point compute connection points through Connective from
	 * a building type and a given point, while the BuildingRead overloads read the points stored
	 * on an existing building.
	 */
	@Override
	protected WorldPoint getNetworkSourcePoint(BuildingType buildingType, WorldPoint pendingPoint) {
		return Connective.getLiquidNetworkSourcePoint(buildingType, pendingPoint);
	}

	@Override
	protected WorldPoint getNetworkSource2Point(BuildingType buildingType, WorldPoint pendingPoint) {
		return Connective.getLiquidNetworkSource2Point(buildingType, pendingPoint);
	}

	@Override
	protected WorldPoint getNetworkSinkPoint(BuildingType buildingType, WorldPoint pendingPoint) {
		return Connective.getLiquidNetworkSinkPoint(buildingType, pendingPoint);
	}

	@Override
	protected WorldPoint getNetworkOneWayPoint(BuildingType buildingType, WorldPoint pendingPoint) {
		return Connective.getLiquidNetworkOneWayPoint(buildingType, pendingPoint);
	}

	@Override
	protected WorldPoint getNetworkSourcePoint(BuildingRead building) {
		return building.getLiquidNetworkSourcePoint();
	}

	@Override
	protected WorldPoint getNetworkSource2Point(BuildingRead building) {
		return building.getLiquidNetworkSource2Point();
	}

	@Override
	protected WorldPoint getNetworkSinkPoint(BuildingRead building) {
		return building.getLiquidNetworkSinkPoint();
	}

	@Override
	protected WorldPoint getNetworkOneWayPoint(BuildingRead building) {
		return building.getLiquidNetworkOneWayPoint();
	}

	@Override
	protected UntranslatedString getNetworkSourceString() {
		return UntranslatedString.valueOf("Liquid network source");
	}

	@Override
	protected UntranslatedString getFilteredNetworkSource1String() {
		// On a filtering building the first source is labelled as the unfiltered output and the
		// second source as the filtered output.
		return UntranslatedString.valueOf("Unfiltered output");
	}

	@Override
	protected UntranslatedString getNetworkSource2String() {
		return UntranslatedString.valueOf("Filtered output");
	}

	@Override
	protected UntranslatedString getNetworkSinkString() {
		return UntranslatedString.valueOf("Liquid network sink");
	}

	@Override
	protected UntranslatedString getNetworkSinkBuildingInputString() {
		return UntranslatedString.valueOf("Building input");
	}

	@Override
	protected UntranslatedString getNetworkOneWayString() {
		return UntranslatedString.valueOf("One way valve");
	}

}
