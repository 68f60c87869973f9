/*
 * Draws the above tileset for buildings on one building layer. It narrows the inherited layer
 * filter to types that have an above tileset id. It takes the tileset from that id instead of the
 * rotation-specific id that the parent uses.
 */
package org.quamevo.adaptory.gdx.render;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.TilesetType;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.util.StringUtil;

@NonNullByDefault
public class BuildingsAboveSpriteRenderer extends BuildingsSpriteRenderer {

    public BuildingsAboveSpriteRenderer(OniTestGame game, BuildingLayer buildingLayer) {
        super(game, buildingLayer);
        // Replaces the key the parent constructor set; for example, the AUTOMATION layer gives
        // "above-buildings-automation".
        setKey("above-buildings-" + StringUtil.lowercase(buildingLayer.name()));
    }

    @Override
    protected boolean shouldRender(BuildingType buildingType) {
        // Both tests must pass: the type's building layer matches, and the type has an above
        // tileset id.
        if (!super.shouldRender(buildingType)) {
            return false;
        }
        return buildingType.hasAboveTilesetId();
    }

    @Override
    protected @Nullable TilesetType getTilesetType(OniTestGame game,
            BuildingType buildingType, BuildingRead building) {
        // The id does not depend on rotation. A null id yields no tileset instead of a failed
        // lookup.
        String id = buildingType.getAboveTilesetId();
        if (id == null) {
            return null;
        }
        return game.requireTilesetType(id);
    }

}
