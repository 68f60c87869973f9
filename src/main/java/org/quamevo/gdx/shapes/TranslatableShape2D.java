/*
 * Maps shapes from coordinates relative to a sprite's draw area into world space. It scales them
 * by the area's size and offsets them by the area's corner.
 */
package org.quamevo.gdx.shapes;

import com.badlogic.gdx.math.Shape2D;

import org.quamevo.adaptory.game.HasTilesetType;
import org.quamevo.adaptory.game.HasWorldTileSize;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.types.generated.TilesetType;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.render.SpriteRenderer;
import org.quamevo.adaptory.tilesets.TilesetResult;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint;

public interface TranslatableShape2D extends Shape2D {
	static final OniFilename IGNORED_FILENAME = new OniFilename("ignored");
	
	/**
	 * Works out where the object is drawn for its location, rotation and tileset, then maps the
	 * shape into that area.
	 */
	default <T extends LoadedType & HasTilesetType & HasWorldTileSize> Shape2D translate(
			TilesetResult result,
			T objectType,
			WorldPoint location,
			Rotation rotation,
			TilesetType tileset) {
		
		WorldArea2F drawArea = SpriteRenderer.getDrawAreaOf(
				objectType, 
				location, 
				rotation, 
				tileset, 
				result
				);
		
		return translate(drawArea);
	}
	
	/**
	 * Width and height act as scales and the corner as the offset: a point at (0.5, 0.5) in an
	 * area at (100, 200) sized 32 by 64 lands on (116, 232).
	 */
	default Shape2D translate(WorldArea2F drawArea) {
		float dx = drawArea.getX();
		float dy = drawArea.getY();
		float scaleX = drawArea.getWidth();
		float scaleY = drawArea.getHeight();

		return translate(dx, dy, scaleX, scaleY);
	}
	
	Shape2D translate(float dx, float dy, float scaleX, float scaleY);
	
	TranslatableShape2D scaleFromCenterByPercent(float percent);
	
	TranslatableShape2D scaleFromCenterByFixed(float fixed);
}
