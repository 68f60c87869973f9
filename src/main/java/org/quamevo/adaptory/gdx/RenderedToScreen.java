/*
 * Lists the world chunks a screen-facing view should draw, using its own onScreen test.
 */
package org.quamevo.adaptory.gdx;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.AbstractCommonWorld;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.WorldArea2F;

@NonNullByDefault
public interface RenderedToScreen extends PointTranslator {

	/**
	 * Tests every chunk, x outer and y inner, so results run column by column; a 3-wide, 2-high
	 * world makes six onScreen calls.
	 */
	public default RequiringList<ChunkArea> getChunksOnScreen(AbstractCommonWorld world) {
		RequiringList<ChunkArea> result = new RequiringArrayList<>();
		
		for (int chunkX = 0; chunkX < world.getChunksWide(); chunkX++) {
			for (int chunkY = 0; chunkY < world.getChunksHigh(); chunkY++) {
				ChunkArea area = new ChunkArea(chunkX, chunkY);
				// This view serves as the translator that turns the chunk into a world area.
				if (onScreen(area.toWorldArea2F(this))) {
					result.add(new ChunkArea(chunkX, chunkY));
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Returns if an area is visible or close enough to likely be rendered onscreen
	 */
	public boolean onScreen(WorldArea2F area);
}
