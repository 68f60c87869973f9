/*
 * Decides whether a point of interest may be placed with its top-left corner at a given world
 * point. satisfiesRequirements runs its checks in a fixed order: bounds, space exposure, biome,
 * element, and then empty plant, building and item cells. It returns false at the first failure.
 * Requirement keys are offset strings parsed by IntPair.valueOf and added to the corner. The
 * occupancy checks use getPointsThatWouldBeSet, which gathers the offsets the point of interest
 * writes plus the buried item's offset.
 */
package org.quamevo.adaptory.model.types;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.BiomePattern;
import org.quamevo.adaptory.game.ElementPattern;
import org.quamevo.adaptory.game.StringBooleanMap;
import org.quamevo.adaptory.game.StringObjectMap;
import org.quamevo.adaptory.game.StringStringListMap;
import org.quamevo.adaptory.game.types.generated.Biome;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public interface PointOfInterestMethods {
	
	StringStringListMap requireRequiresElements();
	
	StringStringListMap requireRequiresBiomes();
	
	StringBooleanMap requireRequiresSpaceExposure();
	
	boolean isRequiresNoPlantsInCells();
	boolean isRequiresNoBuildingsInCells();
	boolean isRequiresNoItemsInCells();
	
	
	StringObjectMap getSets();
	
	int getWidth();
	int getHeight();
	
	
	
	/**
	 * Offset of the buried item from the top-left corner; getPointsThatWouldBeSet adds it whenever
	 * hasBuriedItemId is true.
	 */
	static final IntPair BURIED_ITEM_LOCATION = IntPair.valueOf(0,0);
	
	/**
	 * 
	 * @param topLeft the top left corner of the point of interest
	 * @param world the world to check
	 * @return true if the area is within the world and all space exposure, biome, element,
	 * plant, building and item requirements are met
	 */
	default boolean satisfiesRequirements(final WorldPoint topLeft, final World world) {
		// For example, a 3 by 2 area at (10,5) also requires (13,7) to be valid.
		final WorldPoint bottomRight = topLeft.add(getWidth(), getHeight());
		
		// STEP: cursor is in bounds
		if (!world.isValid(topLeft) || !world.isValid(bottomRight)) {
			return false;
		}
		
		
		// STEP: cells require space exposure
		final StringBooleanMap spaceExposureRequirements = requireRequiresSpaceExposure();
		for (final String key : spaceExposureRequirements.keySet()) {
			// The key is an offset string relative to topLeft, so the same map fits any placement.
			final IntPair d = IntPair.valueOf(key);
			final boolean required = spaceExposureRequirements.require(key);
			
			final boolean currently = world.getCell(topLeft.add(d)).isSpaceExposure();
			
			// Exposure must match exactly: a false requirement fails on an exposed cell, just as a
			// true one fails on an unexposed cell.
			if (required != currently) {
				return false;
			}
		}
		
		
		// STEP: biome check
		final StringStringListMap biomeRequirements = requireRequiresBiomes();
		for (final String key : biomeRequirements.keySet()) {
			final IntPair d = IntPair.valueOf(key);
			final RequiringList<String> required = biomeRequirements.require(key);
			
			final Biome currentlyBiome = world.getWorldGenerationData().get(topLeft.add(d)).getBiome();
			// A position with no biome in the generation data fails, whatever ids are listed.
			if (currentlyBiome == null) {
				return false;
			} else {
				final String currently = currentlyBiome.getId();
				
				boolean found = false;
				
				// A listed id passes on an exact id match or, if it names a BiomePattern, on a
				// pattern match; other ids are skipped, and an empty list leaves found false, so
				// the check fails.
				for (final String biomeId : required) {
					if (currently.equals(biomeId)) {
						// RULE: exact match always satisfies
						found = true;
						
						break;
					} else if (BiomePattern.containsKey(biomeId)) {
						
						final BiomePattern p = BiomePattern.valueOf(biomeId);
						
						if (p.matches(currentlyBiome)) {
							found = true;
							
							break;
						}
					}
				}
				
				if (!found) {
					return false;
				}
			}
			
		}
		
		
		
		// STEP: element check
		final StringStringListMap elementRequirements = requireRequiresElements();
		for (final String key : elementRequirements.keySet()) {
			final IntPair d = IntPair.valueOf(key);
			final RequiringList<String> required = elementRequirements.require(key);
			
			// Element ids follow the same rule as biomes, matching exactly or through an
			// ElementPattern.
			final Element currentlyElement = world.getCell(topLeft.add(d)).getElement();
			final String currently = currentlyElement.getId();
			
			boolean found = false;
			
			for (final String elementId : required) {
				if (currently.equals(elementId)) {
					// RULE: exact match always satisfies
					found = true;
					
					break;
				} else if (ElementPattern.containsKey(elementId)) {
					
					final ElementPattern p = ElementPattern.valueOf(elementId);
					
					if (p.matches(currentlyElement)) {
						found = true;
						
						break;
					}
				}
			}
			if (!found) {
				return false;
			}
		}
		
		
		
		// STEP: plants check
		
		if (isRequiresNoPlantsInCells()) {
			// Only the offsets the point of interest would write are scanned, not the whole
			// width-by-height area.
			for (final IntPair d : getPointsThatWouldBeSet()) {
				final WorldPoint pos = topLeft.add(d);
				
				if (!world.getPlantsAt(pos).isEmpty()) {
					return false;
				}
			}
		}
		
		
		
		// STEP: building check
		
		if (isRequiresNoBuildingsInCells()) {
			for (final IntPair d : getPointsThatWouldBeSet()) {
				final WorldPoint pos = topLeft.add(d);
				
				if (!world.getBuildingsAt(pos).isEmpty()) {
					return false;
				}
			}
		}
		
		
		
		// STEP: items check
		
		if (isRequiresNoItemsInCells()) {
			for (final IntPair d : getPointsThatWouldBeSet()) {
				final WorldPoint pos = topLeft.add(d);
				
				if (!world.getItemsAt(pos).isEmpty()) {
					return false;
				}
			}
		}
		
		
		if (isRequiresNoItemsInCells()) {
			for (final IntPair d : getPointsThatWouldBeSet()) {
				final WorldPoint pos = topLeft.add(d);
				
				if (!world.getItemsAt(pos).isEmpty()) {
					return false;
				}
			}
		}
		
		// Reached only when every enabled check passed; empty requirement maps and false flags
		// impose nothing.
		return true;
	}
	
	
	/**
	 * Does this point of interest bury an item?
	 * 
	 * @return true if bury item ID is not null
	 */
	boolean hasBuriedItemId();
	
	
	/**
	 * Collects offsets from the keys of the cells, buildings, items and plants sub-maps of
	 * getSets; the set keeps a point listed under several kinds only once.
	 */
	default Set<IntPair> getPointsThatWouldBeSet() {
		final Set<IntPair> result = new HashSet<>();
		final StringObjectMap sets = getSets();
		if (!sets.isEmpty()) {

			for (final String key : new String[] {
					"cells", "buildings",
					"items", "plants"
			}) {
				if (sets.containsKey(key)) {
					// Each present sub-map is cast to RequiringHashMap, so a value of another type
					// raises ClassCastException.
					final RequiringMap<String, Object> cells = (RequiringHashMap<String, Object>) sets.require(key);
					for (final Object point : cells.keySet()) {
						// Keys are turned into strings so IntPair.valueOf parses them the same way
						// as requirement keys.
						result.add(IntPair.valueOf(point.toString()));
					}
				}
			}
		}
		
		// The buried item's (0,0) offset is added even when getSets is empty.
		if (hasBuriedItemId()) {
			result.add(BURIED_ITEM_LOCATION);
		}
		
		return result;
	}
	
	
}
