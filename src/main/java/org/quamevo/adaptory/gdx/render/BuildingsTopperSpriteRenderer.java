/*
 * Draws the topper sprites of buildings on one building layer by narrowing the parent sprite
 * renderer. A building type is drawn only if it passes the parent's check and also has a topper
 * tileset id, and its tileset is looked up from that id.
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
public class BuildingsTopperSpriteRenderer extends BuildingsSpriteRenderer {

    public BuildingsTopperSpriteRenderer(OniTestGame game, BuildingLayer buildingLayer) {
        super(game, buildingLayer);
        // Each layer gets its own key because the lowercased layer name is appended, so a layer
        // named FOO gives "topper-buildings-foo".
        setKey("topper-buildings-" + StringUtil.lowercase(buildingLayer.name()));
    }

    @Override
    protected boolean shouldRender(BuildingType buildingType) {
        // The parent's check runs first, so this renderer draws a subset of what the parent would
        // draw.
        if (!super.shouldRender(buildingType)) {
            return false;
        }
        return buildingType.hasTopperTilesetId();
    }

    @Override
    protected @Nullable TilesetType getTilesetType(OniTestGame game, BuildingType buildingType,
            BuildingRead building) {
        String id = buildingType.getTopperTilesetId();
        // A missing topper id returns null without calling the game's tileset lookup.
        if (id == null) {
            return null;
        }
        return game.requireTilesetType(id);
    }

}
