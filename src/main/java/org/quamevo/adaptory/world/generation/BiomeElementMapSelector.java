/*
 * Chooses the element for one world cell from that cell's generation data and biome. A cave cell
 * that lies far enough from the focus center gets the biome's cave element. Every other cell has
 * two of its axis values mapped onto the biome's element map, and ElementMapSelector picks the
 * nearest point there.
 */
package org.quamevo.adaptory.world.generation;

import org.quamevo.adaptory.game.types.generated.Biome;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.records.generated.WorldGenerationCellData;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldPoint;

public class BiomeElementMapSelector {

	private final OniTestGame game;

	public BiomeElementMapSelector(OniTestGame game) {
		this.game = game;
	}

	public Element select(World world, WorldPoint point) {
		WorldGenerationCellData data = world.requireWorldGenerationData().get(point);
		Biome biome = data.requireBiome();
		WorldPoint center = WorldGenerator.getFocusCenter(world);

		float dontGenerateCavesTooClose = 20;// don't generate large hollows too close to where the player first starts

		ElementMapSelector ems = new ElementMapSelector(world.getElementsDatabase(), biome.getElementMapPoints());
		// Caveness alone is not enough. A cave cell within 20 units of the focus center, for
		// example at distance 12, falls through and gets an element from the map.
		if (data.getCaveness() >= 1) {
			// cave generation!
			float dst = center.getDistance(point);
			if (dst > dontGenerateCavesTooClose) {
				String elementId = biome.requireCaveElementId();
				return world.requireElement(elementId);
			}
		}
		// not caves:
		float x = data.getValueForAxis(biome.requireElementMapX());
		float y = data.getValueForAxis(biome.requireElementMapY());
		return ems.select(x, y);
	}

}
