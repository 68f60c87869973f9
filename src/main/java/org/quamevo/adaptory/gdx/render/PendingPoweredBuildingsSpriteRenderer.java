/*
 * Renders pending wires and wire bridges, plus any pending powered building. It reuses
 * PoweredBuildingsSpriteRenderer's static rules for which layers to draw on and which types to
 * draw.
 */
package org.quamevo.adaptory.gdx.render;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.util.RequiringArrayList;

@NonNullByDefault
public class PendingPoweredBuildingsSpriteRenderer extends PendingBuildingsSpriteRenderer {

    public PendingPoweredBuildingsSpriteRenderer(OniTestGame game) {
        super(game, RequiringArrayList.of(BuildingLayer.WIRES, BuildingLayer.WIRES_BRIDGES));
    }

    @Override
    public String getKey() {
        return "powered-pending";
    }

    @Override
    public boolean rendersOnLayer(Layers layer) {
        return PoweredBuildingsSpriteRenderer.poweredRendersOnLayer(layer);
    }

    @Override
    protected boolean shouldRender(BuildingType buildingType) {
        // This replaces the base layer test. Since DEFAULT is always searched, a pending powered
        // building on the DEFAULT layer is also drawn here.
        return PoweredBuildingsSpriteRenderer.poweredShouldRender(buildingType) ||
                buildingType.isPowered();
    }
}
