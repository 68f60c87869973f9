/*
 * Supplies the base overlay-icon renderer with the buildings inside the on-screen area as
 * candidates for icons, on every layer.
 */
package org.quamevo.adaptory.gdx.render;

import java.util.Collection;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;

@NonNullByDefault
public class BuildingOverlayIconRenderer extends AbstractOverlayIconRenderer<BuildingRead, BuildingType> {

    public BuildingOverlayIconRenderer(final OniTestGame game) {
        super(game);
    }

    @Override
    public String getKey() {
        return "building-overlay";
    }

    @Override
    public boolean rendersOnLayer(final Layers layer) {
        // Returns true unconditionally, so the icons are not limited to any one layer.
        return true;
    }

    @Override
    protected Collection<BuildingRead> getObjectsToPossiblyRender(final WorldSnapshot world, final WorldArea onScreen) {
        // The candidates are the world's buildings within the on-screen area, obtained through
        // copy(); the base class decides which of them get an icon.
        return world.getBuildings(onScreen).copy();
    }

}
