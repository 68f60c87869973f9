/*
 * Renders pending automation wires and bridges, plus any pending building that reads or writes an
 * automation signal. Both the layer choice and the type rules come from
 * AutomationNetworkedBuildingsSpriteRenderer's static helpers.
 */
package org.quamevo.adaptory.gdx.render;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.util.RequiringArrayList;

@NonNullByDefault
public class PendingAutomationNetworkedBuildingsSpriteRenderer extends PendingBuildingsSpriteRenderer {

    public PendingAutomationNetworkedBuildingsSpriteRenderer(OniTestGame game) {
        super(game, RequiringArrayList.of(BuildingLayer.AUTOMATION, BuildingLayer.AUTOMATION_BRIDGES));
    }

    @Override
    public String getKey() {
        return "automation-network-pending";
    }

    @Override
    public boolean rendersOnLayer(Layers layer) {
        return AutomationNetworkedBuildingsSpriteRenderer.automationNetworkRendersOnLayer(layer);
    }

    @Override
    protected boolean shouldRender(BuildingType buildingType) {
        // This replaces the base layer-membership test. The base search always includes DEFAULT,
        // so a pending DEFAULT-layer building is drawn here whenever it reads or writes a signal.
        return AutomationNetworkedBuildingsSpriteRenderer.automationNetworkShouldRender(buildingType) ||
                buildingType.isWritesAutomationSignal() ||
                buildingType.isReadsAutomationSignal();
    }
}
