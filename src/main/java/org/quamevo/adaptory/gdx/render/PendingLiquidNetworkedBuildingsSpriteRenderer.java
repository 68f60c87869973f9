/*
 * Renders pending liquid pipes and liquid bridges, plus any pending liquid-networked building. It
 * reuses LiquidNetworkedBuildingsSpriteRenderer's static rules for which layers to draw on and
 * which types to draw.
 */
package org.quamevo.adaptory.gdx.render;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.util.RequiringArrayList;

@NonNullByDefault
public class PendingLiquidNetworkedBuildingsSpriteRenderer extends PendingBuildingsSpriteRenderer {

    public PendingLiquidNetworkedBuildingsSpriteRenderer(OniTestGame game) {
        super(game, RequiringArrayList.of(BuildingLayer.LIQUID_PIPES, BuildingLayer.LIQUID_BRIDGES));
    }

    @Override
    public String getKey() {
        return "liquid-network-pending";
    }

    @Override
    public boolean rendersOnLayer(Layers layer) {
        return LiquidNetworkedBuildingsSpriteRenderer.liquidNetworkRendersOnLayer(layer);
    }

    @Override
    protected boolean shouldRender(BuildingType buildingType) {
        // This replaces the base layer test. The base search also covers DEFAULT, so a pending
        // DEFAULT-layer building that is liquid networked is drawn here as well.
        return LiquidNetworkedBuildingsSpriteRenderer.liquidNetworkShouldRender(buildingType) ||
                buildingType.isLiquidNetworked();
    }
}
