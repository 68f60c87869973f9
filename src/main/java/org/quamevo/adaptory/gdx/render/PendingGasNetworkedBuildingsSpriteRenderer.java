/*
 * Renders pending gas pipes and gas bridges, plus any pending gas-networked building. It reuses
 * GasNetworkedBuildingsSpriteRenderer's static rules for which layers to draw on and which types
 * to draw.
 */
package org.quamevo.adaptory.gdx.render;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.util.RequiringArrayList;

@NonNullByDefault
public class PendingGasNetworkedBuildingsSpriteRenderer extends PendingBuildingsSpriteRenderer {

    public PendingGasNetworkedBuildingsSpriteRenderer(OniTestGame game) {
        super(game, RequiringArrayList.of(BuildingLayer.GAS_PIPES, BuildingLayer.GAS_BRIDGES));
    }

    @Override
    public String getKey() {
        return "gas-network-pending";
    }

    @Override
    public boolean rendersOnLayer(Layers layer) {
        return GasNetworkedBuildingsSpriteRenderer.gasNetworkRendersOnLayer(layer);
    }

    @Override
    protected boolean shouldRender(BuildingType buildingType) {
        // This overrides the base layer check. Because the base type search always includes
        // DEFAULT, a pending DEFAULT-layer building that is gas networked is drawn here too.
        return GasNetworkedBuildingsSpriteRenderer.gasNetworkShouldRender(buildingType) ||
                buildingType.isGasNetworked();
    }
}
