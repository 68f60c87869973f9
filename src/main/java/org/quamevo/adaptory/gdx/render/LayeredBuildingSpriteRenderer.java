/*
 * A base for building-sprite renderers that always draws the building's tileset network overlay
 * texture and ignores the building type, the building instance and the world. A null tileset is
 * rejected through NullUtils.expectNonNull, so subclasses need a tileset for every building they
 * draw.
 */
package org.quamevo.adaptory.gdx.render;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.TilesetType;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.world.generated.WorldSnapshot;

@NonNullByDefault
public abstract class LayeredBuildingSpriteRenderer extends BuildingsSpriteRenderer {

	public LayeredBuildingSpriteRenderer(OniTestGame game, BuildingLayer buildingLayer) {
		super(game, buildingLayer);
	}

	@Override
	protected OniFilename getTextureFileToUse(@Nullable TilesetType tileset,
			@Nullable BuildingType buildingType, @Nullable BuildingRead building,
			WorldSnapshot world) {
		return NullUtils.expectNonNull(tileset).requireNetworkOverlayTextureFile();
	}

}
