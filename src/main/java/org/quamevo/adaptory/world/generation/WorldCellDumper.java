/*
 * Captures a group of world cells as nested maps of strings, numbers, booleans and lists, and
 * writes such maps back into a world. dump finds the bounding box of the given points and records
 * each cell's element, mass and temperature, plus its buildings, items and plants, under keys of
 * the form "x, y" relative to the box's top-left corner. It then reorders every key for a fixed
 * output order. The apply methods reverse this: each key is offset from a caller-supplied top-left
 * point, out-of-world targets are skipped, the target cell is marked as holding a point of
 * interest, existing buildings, items or plants are removed before the listed ones are created,
 * and each created object is collected in a WorldCellApplyAddedResults. Temperatures are stored
 * with 273.15 subtracted and rounded to two decimals; applying adds the offset back and multiplies
 * by mass to get a total temperature.
 */
package org.quamevo.adaptory.world.generation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.game.types.generated.PointOfInterest;
import org.quamevo.adaptory.game.types.generated.WorldCellDumpRandomiser;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.PlantWrite;
import org.quamevo.adaptory.model.types.PointOfInterestMethods;
import org.quamevo.adaptory.records.generated.WorldGenerationCellData;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * A tool for outputting the details of one or more world cells in a useful way
 * for world generation.
 */
public class WorldCellDumper
{
	/**
	 * Two decimal places; truncate formats each dumped mass, temperature and growth with this and
	 * parses the text back.
	 */
	public static final String FORMAT_FLOATING_POINT = "%.2f";

	/**
	 * Returns an empty map when points is empty, even if requirePoints is not. requirePoints widen
	 * the bounding box used for width, height and relative keys, but only points feed the four
	 * sets, while requirePoints feed only the three requires maps.
	 */
	public static LinkedHashMap<String, Object> dump(World world, List<WorldPoint> points, List<WorldPoint> requirePoints)
	{
		if (points.isEmpty())
		{
			return new LinkedHashMap<>();
		}

		// Seeding min and max with the first point keeps the box exact; e.g. points (5, 7) and (8,
		// 6) give topLeft (5, 6), width 4 and height 2.
		int topLeftX = points.get(0).x;
		int topLeftY = points.get(0).y;
		int bottomRightX = points.get(0).x;
		int bottomRightY = points.get(0).y;
		for (WorldPoint p : points)
		{
			topLeftX = Math.min(topLeftX, p.x);
			topLeftY = Math.min(topLeftY, p.y);
			bottomRightX = Math.max(bottomRightX, p.x);
			bottomRightY = Math.max(bottomRightY, p.y);
		}
		// Required points also stretch the box, so their relative keys stay non-negative too,
		// which the coordinate pattern in sortMapKeyOrder depends on.
		for (WorldPoint p : requirePoints)
		{
			topLeftX = Math.min(topLeftX, p.x);
			topLeftY = Math.min(topLeftY, p.y);
			bottomRightX = Math.max(bottomRightX, p.x);
			bottomRightY = Math.max(bottomRightY, p.y);
		}
		WorldPoint topLeft = new WorldPoint(topLeftX, topLeftY);

		
		RequiringMap<String, Object> result = new RequiringHashMap<>();
		// Both dimensions include the edge cells, so a single point gives width and height 1.
		result.putUnique("width", bottomRightX - topLeftX + 1);
		result.putUnique("height", bottomRightY - topLeftY + 1);

		// The four sets share one frame relative to topLeft; cells holds one map per point, while
		// the other three hold a list per point and leave out points with nothing in them.
		RequiringMap<String, Object> sets = new RequiringHashMap<>();
		sets.putUnique("cells", generateCells(world, points, topLeft));
		sets.putUnique("buildings", generateBuildings(world, points, topLeft));
		sets.putUnique("items", generateItems(world, points, topLeft));
		sets.putUnique("plants", generatePlants(world, points, topLeft));
		result.putUnique("sets", sets);

		if (!requirePoints.isEmpty())
		{
			// NOTE: If requirePoints were given, dump the details of those too
			result.putUnique("requiresElements", generateRequireElementsPoints(world, requirePoints, topLeft));
			result.putUnique("requiresBiomes", generateRequireBiomesPoints(world, requirePoints, topLeft));
			result.putUnique("requiresSpaceExposure", generateRequireSpaceExposurePoints(world, requirePoints, topLeft));
		}

		// Sorting turns the nested RequiringMaps into LinkedHashMaps with a fixed iteration order;
		// at the top level this gives width, height, then the unlisted keys alphabetically:
		// requiresBiomes, requiresElements, requiresSpaceExposure, sets.
		return sortMapKeyOrder(result);
	}

	/**
	 * data is expected to hold the cells, buildings, items and plants maps directly, i.e. the
	 * value dump stores under sets rather than dump's whole result, and any of the four may be
	 * absent. Cells go first, then buildings, items and plants; only the building step consults
	 * random and r.
	 */
	public static void apply(World write, Map<String, Object> data, WorldPoint topLeft, WorldCellDumpRandomiser random, ReproducibleRandom r, WorldCellApplyAddedResults added)
	{
		applyCells(write, asStringMap(data.get("cells")), topLeft, added);
		applyBuildings(write, asStringMap(data.get("buildings")), topLeft, random, r, added);
		applyItems(write, asStringMap(data.get("items")), topLeft, added);
		applyPlants(write, asStringMap(data.get("plants")), topLeft, added);
	}
	
	/**
	 * A null set becomes an empty map, so a missing key applies nothing; anything that is not a
	 * Map fails the cast here, while key and value types are not checked.
	 */
	private static Map<String, Object> asStringMap(@Nullable Object o)
	{
		if (o == null)
		{
			return RequiringHashMap.emptyMap();
		}
		else
		{
			return (Map<String, Object>)o;
		}
	}

	/**
	 * Collects what the apply methods create so the caller can reach each new object; the
	 * enclosing class adds to the private lists directly, and the getters return those same lists
	 * rather than copies.
	 */
	public static class WorldCellApplyAddedResults
	{
		private final List<ItemWrite> items = new RequiringArrayList<>();
		private final List<BuildingWrite> buildings = new RequiringArrayList<>();
		private final List<PlantWrite> plants = new RequiringArrayList<>();

		public List<ItemWrite> getItems()
		{
			return items;
		}

		public List<BuildingWrite> getBuildings()
		{
			return buildings;
		}

		public List<PlantWrite> getPlants()
		{
			return plants;
		}

		/**
		 * Builds a new empty collector exactly as the constructor does; results still accumulate
		 * in it.
		 */
		public static WorldCellApplyAddedResults ignored()
		{
			return new WorldCellApplyAddedResults();
		}
	}

	/**
	 * Applies a point of interest's sets with its randomise frequency deciding building placement,
	 * then, if it names a buried item, adds one item of that type at topLeft offset by
	 * BURIED_ITEM_LOCATION. The item uses the type's default mass and primary element, with total
	 * temperature mass times the element's default temperature, so mass 2 and default temperature
	 * 300 give 600.
	 */
	public static WorldCellApplyAddedResults apply(World write, PointOfInterest poi, WorldPoint topLeft, ReproducibleRandom r)
	{
		WorldCellApplyAddedResults added = new WorldCellApplyAddedResults();
		apply(write, poi.requireSets(), topLeft, poi.getRandomiseFrequency(), r, added);

		if (poi.hasBuriedItemId())
		{
			ItemType itemType = write.requireItemType(poi.requireBuriedItemId());
			Element primaryElement = write.requireElement(itemType.requireDefaultPrimaryElementId());
			double mass = itemType.getDefaultMass();
			double totalTemperature = mass * primaryElement.getDefaultTemperature();
			WorldCellWritePermissions cell = write.getCell(topLeft.add(PointOfInterestMethods.BURIED_ITEM_LOCATION));
			ItemWrite item = ItemWrite.newInstance(cell, itemType, mass, primaryElement, totalTemperature);
			// The item is both flagged buried and given the runtime state BURIED here, whereas
			// applyItems sets only what its data contains.
			item.setBuried(true);
			item.setState(item.requireRuntimeState("BURIED"));
			added.items.add(item);
		}

		return added;
	}


	/**
	 * Returns a copy of map whose keys are in a fixed order at every depth, recursing into values
	 * that are RequiringMaps and into RequiringMaps held directly in lists. Other values,
	 * including maps of other types, are kept as they are.
	 */
	public static LinkedHashMap<String, Object> sortMapKeyOrder(RequiringMap<String, Object> map)
	{
		List<String> keys = new ArrayList<>(map.keySet());
		Collections.sort(keys, new Comparator<String>() {
			// Listed keys sort in this order and before every unlisted key; e.g. a building entry
			// becomes buildingType, element, mass, temperature, then any of connectedEast,
			// connectedNorth, connectedSouth, connectedWest, impassableState, state,
			// tilesetVariant alphabetically.
			private static final List<String> PREFERRED_ORDER = RequiringArrayList.<String>of(
				"width",
				"height",

				"cells",
				"buildings",
				"items",
				"plants",

				"buildingType",
				"itemType",
				"plantType",
				"element",
				"mass",
				"temperature"
			);

			public int compare(String o1, String o2)
			{
				// Coordinate keys from print compare numerically by x, then y, so "9, 5" comes
				// before "10, 2", unlike a plain string comparison. The pattern accepts only
				// non-negative numbers, which dump's relative keys always are.
				if (o1.matches("[0-9]+, [0-9]+") && o2.matches("[0-9]+, [0-9]+"))
				{
					WorldPoint p1 = valueOf(o1);
					WorldPoint p2 = valueOf(o2);

					if (p1.x == p2.x)
					{
						return Integer.compare(p1.y, p2.y);
					}
					else
					{
						return Integer.compare(p1.x, p2.x);
					}
				}
				else
				{
					// Other keys rank by position in PREFERRED_ORDER, where indexOf gives -1 for
					// an unlisted key; a coordinate key compared with an ordinary unlisted key
					// also ends up here.
					int index1 = PREFERRED_ORDER.indexOf(o1);
					int index2 = PREFERRED_ORDER.indexOf(o2);

					// Equal indices mean either the same listed key or two unlisted keys, which
					// are then ordered alphabetically.
					if (index1 == index2)
					{
						return o1.compareTo(o2);
					}
					else if (index1 == -1)
					{
						// An unlisted key goes after a listed one.
						return 1;
					}
					else if (index2 == -1)
					{
						return -1;
					}
					else
					{
						return Integer.compare(index1, index2);
					}
				}
			}
		});

		LinkedHashMap<String, Object> result = new LinkedHashMap<>();
		for (String key : keys)
		{
			Object value = map.require(key);

			if (value instanceof RequiringMap)
			{
				value = sortMapKeyOrder((RequiringMap<String, Object>)value);
			}
			else if (value instanceof List)
			{
				// The list is updated in place, so the input map's lists end up holding the sorted
				// LinkedHashMaps as well.
				List<Object> list = (List<Object>)value;
				for (int i = 0; i < list.size(); i++)
				{
					if (list.get(i) instanceof RequiringMap)
					{
						Object resortedChild = sortMapKeyOrder((RequiringMap<String, Object>)list.get(i));
						list.set(i, resortedChild);
					}
				}
			}
			
			result.put(key, value);
		}

		return result;
	}

	/**
	 * Builds the "x, y" key that valueOf parses and the comparator's pattern recognises; e.g. (3,
	 * 12) becomes "3, 12".
	 */
	private static String print(WorldPoint p)
	{
		return SafeStringFormatter.sf("%s, %s", p.x, p.y);
	}

	private static WorldPoint valueOf(String s)
	{
		// Splits on the first ", " only; a key without that separator or with non-numeric parts
		// throws rather than being skipped.
		String[] split = s.split(", ", 2);
		return new WorldPoint(Integer.valueOf(split[0]),
			Integer.valueOf(split[1]));
	}

	private static double truncate(double f)
	{
		// Rounds through text with FORMAT_FLOATING_POINT, so e.g. 1.23456 comes back as 1.23.
		return Double.valueOf(SafeStringFormatter.stringFormat(
			FORMAT_FLOATING_POINT, f));
	}

	/**
	 * Maps each required point's relative key to a one-element list holding that cell's element
	 * id.
	 */
	private static RequiringMap<String, Object> generateRequireElementsPoints(World world, List<WorldPoint> points, WorldPoint topLeft)
	{
		RequiringMap<String, Object> result = new RequiringHashMap<>();
		for (WorldPoint point : points)
		{
			WorldPoint relative = new WorldPoint(point.x - topLeft.x, point.y - topLeft.y);
			WorldCellWritePermissions cell = world.getCell(point);
			result.putUnique(print(relative), RequiringArrayList.of(cell.getElement().getId()));
		}
		return result;
	}

	private static RequiringMap<String, Object> generateRequireBiomesPoints(World world, List<WorldPoint> points, WorldPoint topLeft)
	{
		RequiringMap<String, Object> result = new RequiringHashMap<>();
		// Biomes come from the world generation data rather than the cell, and requireBiome is
		// used for every required point.
		WorldGenerationData data = world.getWorldGenerationData();
		for (WorldPoint point : points)
		{
			WorldPoint relative = new WorldPoint(point.x - topLeft.x, point.y - topLeft.y);
			WorldGenerationCellData cell = data.get(point);
			result.putUnique(print(relative), RequiringArrayList.of(cell.requireBiome().getId()));
		}
		return result;
	}

	private static RequiringMap<String, Object> generateRequireSpaceExposurePoints(World world, List<WorldPoint> points, WorldPoint topLeft)
	{
		RequiringMap<String, Object> result = new RequiringHashMap<>();
		for (WorldPoint point : points)
		{
			WorldPoint relative = new WorldPoint(point.x - topLeft.x, point.y - topLeft.y);
			WorldCellWritePermissions cell = world.getCell(point);
			result.putUnique(print(relative), cell.isSpaceExposure());
		}
		return result;
	}
	
	/**
	 * Writes one entry per point, even for cells with no buildings, items or plants, holding
	 * element id, mass and temperature.
	 */
	private static RequiringMap<String, Object> generateCells(World world, List<WorldPoint> points, WorldPoint topLeft)
	{
		RequiringMap<String, Object> result = new RequiringHashMap<>();
		for (WorldPoint point : points)
		{
			WorldPoint relative = new WorldPoint(point.x - topLeft.x, point.y - topLeft.y);
			WorldCellWritePermissions cell = world.getCell(point);

			RequiringMap<String, Object> data = new RequiringHashMap<>();
			String element = cell.getElement().id;
			double mass = cell.getMass();
			// The stored temperature is offset by 273.15, which applyCells adds back; a cell of
			// mass zero is written as 0.0 instead of whatever getTemperature gives for it. E.g.
			// 293.15 becomes 20.0 after truncate.
			double temperature = mass == 0.0 ? 0.0 : cell.getTemperature() - 273.15F;
			data.putUnique("element", element);
			data.putUnique("mass", truncate(mass));
			data.putUnique("temperature", truncate(temperature));
			result.putUnique(print(relative), data);
		}
		return result;
	}

	private static RequiringMap<String, Object> generateBuildings(World world, List<WorldPoint> points, WorldPoint topLeft)
	{
		RequiringMap<String, Object> result = new RequiringHashMap<>();
		for (WorldPoint point : points)
		{
			WorldPoint relative = new WorldPoint(point.x - topLeft.x, point.y - topLeft.y);
			WorldCellWritePermissions cell = world.getCell(point);
			// A cell's buildings become a list in the order getBuildings returns them, stored only
			// when non-empty.
			List<RequiringMap<String, Object>> list = new ArrayList<>();
			for (BuildingWrite building : cell.getBuildings())
			{
				RequiringMap<String, Object> data = new RequiringHashMap<>();
				String element = building.getPrimaryElement().id;
				double mass = building.getMass();
				double temperature = building.getTemperature() - 273.15F;
				@Nullable String state = building.getStateLabel();
				@Nullable String tilesetVariant = building.getTilesetVariant();

				data.putUnique("buildingType", building.requireBuildingType().id);
				data.putUnique("element", element);
				data.putUnique("mass", truncate(mass));
				data.putUnique("temperature", truncate(temperature));
				// impassableState is always written, but each connection flag only when true and
				// state and tilesetVariant only when non-null; applyBuildings sets these only when
				// their key is present, so an absent key leaves the new building's default.
				data.putUnique("impassableState", building.isImpassableState());
				if (building.isConnectedNorth())
				{
					data.putUnique("connectedNorth", building.isConnectedNorth());
				}
				if (building.isConnectedSouth())
				{
					data.putUnique("connectedSouth", building.isConnectedSouth());
				}
				if (building.isConnectedWest())
				{
					data.putUnique("connectedWest", building.isConnectedWest());
				}
				if (building.isConnectedEast())
				{
					data.putUnique("connectedEast", building.isConnectedEast());
				}
				if (state != null)
				{
					data.putUnique("state", state);
				}
				if (tilesetVariant != null)
				{
					data.putUnique("tilesetVariant", tilesetVariant);
				}
				list.add(data);
			}

			if (!list.isEmpty())
			{
				result.putUnique(print(relative), list);
			}
		}
		return result;
	}

	private static RequiringMap<String, Object> generateItems(World world, List<WorldPoint> points, WorldPoint topLeft)
	{
		RequiringMap<String, Object> result = new RequiringHashMap<>();
		for (WorldPoint point : points)
		{
			WorldPoint relative = new WorldPoint(point.x - topLeft.x, point.y - topLeft.y);
			WorldCellWritePermissions cell = world.getCell(point);
			List<RequiringMap<String, Object>> list = new ArrayList<>();
			for (ItemWrite item : cell.getItems())
			{
				RequiringMap<String, Object> data = new RequiringHashMap<>();
				String element = item.getPrimaryElement().id;
				double mass = item.getMass();
				double temperature = item.getTemperature() - 273.15F;
				@Nullable String state = item.getStateLabel();

				// itemType, element, mass and temperature are always written, matching what
				// applyItems reads unchecked; state and buried appear only when set.
				data.putUnique("itemType", item.requireItemType().id);
				data.putUnique("element", element);
				data.putUnique("mass", truncate(mass));
				data.putUnique("temperature", truncate(temperature));
				if (state != null)
				{
					data.putUnique("state", state);
				}
				if (item.isBuried())
				{
					data.putUnique("buried", item.isBuried());
				}
				list.add(data);
			}

			if (!list.isEmpty())
			{
				result.putUnique(print(relative), list);
			}
		}
		return result;
	}

	private static RequiringMap<String, Object> generatePlants(World world, List<WorldPoint> points, WorldPoint topLeft)
	{
		RequiringMap<String, Object> result = new RequiringHashMap<>();
		for (WorldPoint point : points)
		{
			WorldPoint relative = new WorldPoint(point.x - topLeft.x, point.y - topLeft.y);
			WorldCellWritePermissions cell = world.getCell(point);
			List<RequiringMap<String, Object>> list = new ArrayList<>();
			for (PlantWrite plant : cell.getPlants())
			{
				RequiringMap<String, Object> data = new RequiringHashMap<>();
				String element = plant.getPrimaryElement().id;
				double mass = plant.getMass();
				double temperature = plant.getTemperature() - 273.15F;
				float growth = plant.getGrowth();
				@Nullable String state = plant.getStateLabel();

				data.putUnique("plantType", plant.requirePlantType().id);
				data.putUnique("element", element);
				data.putUnique("mass", truncate(mass));
				data.putUnique("temperature", truncate(temperature));
				// growth and inBuilding are always written because applyPlants reads both without
				// checking for them.
				data.putUnique("growth", truncate(growth));
				data.putUnique("inBuilding", plant.isInBuilding());
				if (state != null)
				{
					data.putUnique("state", state);
				}
				list.add(data);
			}

			if (!list.isEmpty())
			{
				result.putUnique(print(relative), list);
			}
		}
		return result;
	}

	/**
	 * Marks the generation data at point as holding a point of interest; returns at once when it
	 * already does, so repeated calls for the same cell do not rebuild the data.
	 */
	private static void applyPoi(World world, WorldPoint point)
	{
		WorldGenerationData oldData = world.getWorldGenerationData();
		if (oldData.get(point).hasPointOfInterest())
		{
			return;
		}

		// The data is replaced rather than edited: a new WorldGenerationData is built from oldData
		// with a callback that returns each cell's data unchanged except at point, and the world
		// is then given the new object.
		WorldGenerationData newData = new WorldGenerationData(oldData, new WorldGenerationData.CleanupFunction() {
			@Override
			public WorldGenerationCellData cleanup(int x, int y, WorldGenerationCellData original)
			{
				if (point.getX() == x && point.getY() == y)
				{
					return original.newInstanceWithHasPointOfInterest(true);
				}

				return original;
			}
		});

		world.setWorldGenerationData(newData);
	}

	/**
	 * Each key sets only the fields present in its map, so an entry with just element keeps the
	 * cell's current mass and temperature.
	 */
	@SuppressWarnings("unchecked")
	private static void applyCells(World write, Map<String, Object> map, WorldPoint topLeft, WorldCellApplyAddedResults results)
	{
		for (String key : map.keySet())
		{
			WorldPoint parsed = valueOf(key);
			// Relative keys are offset from topLeft; e.g. key "2, 3" with topLeft (10, 20) targets
			// (12, 23).
			WorldPoint target = new WorldPoint(topLeft.x + parsed.x, topLeft.y + parsed.y);

			// NOTE: to prevent accidentally writing over the border, ignore
			// any cells that don't exist!
			if (!write.isValid(target))
			{
				continue;
			}

			WorldCellWritePermissions cell = write.getCell(target);

			// The cell is marked before its data is read, so any in-bounds key marks a point of
			// interest even if its map sets nothing.
			applyPoi(write, target);

			Map<String, Object> data = (Map<String, Object>)map.get(key);

			if (data.containsKey("element"))
			{
				Element e = write.requireElement(data.get("element").toString());
				cell.setElement(e);
			}

			if (data.containsKey("mass"))
			{
				double mass = Double.valueOf(data.get("mass").toString());
				cell.setMass(mass);
			}

			// Mass is applied before temperature because the total is computed from
			// cell.getMass(); mass 1000 and temperature 20 give 1000 × (20 + 273.15), about
			// 293150.
			if (data.containsKey("temperature"))
			{
				double temp = Double.valueOf(data.get("temperature").toString());
				cell.setTotalTemperature(cell.getMass() * (temp + 273.15F));
			}
		}
	}

	/**
	 * Unlike the other apply steps, each in-bounds key passes r to random.shouldGenerateBuilding
	 * once, in the map's iteration order; out-of-bounds keys are skipped before that call.
	 */
	@SuppressWarnings("unchecked")
	private static void applyBuildings(World write, Map<String, Object> map, WorldPoint topLeft, WorldCellDumpRandomiser random, ReproducibleRandom r, WorldCellApplyAddedResults results)
	{
		for (String key : map.keySet())
		{
			WorldPoint parsed = valueOf(key);
			WorldPoint target = new WorldPoint(topLeft.x + parsed.x, topLeft.y + parsed.y);

			// NOTE: if anchored outside the bounds of the world for this
			// individual cell, ignore
			if (!write.isValid(target))
			{
				continue;
			}

			// A declined cell keeps its existing buildings and is not marked as a point of
			// interest, since both happen after this check.
			if (!random.shouldGenerateBuilding(r))
			{
				continue;
			}

			WorldCellWritePermissions cell = write.getCell(target);

			applyPoi(write, target);

			List<Map<String, Object>> list = (List<Map<String, Object>>)map.get(key);

			// All current buildings are deconstructed before the listed ones are created, so a key
			// with an empty list clears the cell; walking a copy keeps the loop independent of
			// changes the deconstruction makes to the cell's own collection.
			for (BuildingWrite building : cell.getBuildings().copy())
			{
				building.applyDeconstructAndModifyWorld(write, "dump-apply");
			}

			for (Map<String, Object> data : list)
			{
				// buildingType, element, mass and temperature are read without a containsKey
				// check, so every entry must carry them; the fields below are optional.
				BuildingType buildingType = write.getBuildingTypesDatabase().requireForId(data.get("buildingType").toString());
				Element primaryElement = write.requireElement(data.get("element").toString());
				double mass = Double.valueOf(data.get("mass").toString());
				double temp = Double.valueOf(data.get("temperature").toString());
				// The stored temperature gets 273.15 added back and is scaled by mass, as in
				// applyCells.
				double totalTemperature = mass * (temp + 273.15F);
				BuildingWrite building = BuildingWrite.newInstance(cell, buildingType, mass, primaryElement, totalTemperature);

				if (data.containsKey("impassableState"))
				{
					// Boolean.valueOf yields true only for the text true in any letter case, so
					// other values such as 1 or yes give false.
					Boolean impassableState = Boolean.valueOf(data.get("impassableState").toString());
					building.setImpassableState(impassableState);
				}

				if (data.containsKey("state"))
				{
					String stateLabel = NullUtils.expectNonNull(data.get("state").toString());
					building.unsafelySetState(stateLabel);
				}

				if (data.containsKey("tilesetVariant"))
				{
					String tilesetVariant = NullUtils.expectNonNull(data.get("tilesetVariant").toString());
					building.setTilesetVariant(tilesetVariant);
				}

				if (data.containsKey("connectedNorth"))
				{
					Boolean c = Boolean.valueOf(data.get("connectedNorth").toString());
					building.setConnectedNorth(c);
				}
				if (data.containsKey("connectedSouth"))
				{
					Boolean c = Boolean.valueOf(data.get("connectedSouth").toString());
					building.setConnectedSouth(c);
				}
				if (data.containsKey("connectedWest"))
				{
					Boolean c = Boolean.valueOf(data.get("connectedWest").toString());
					building.setConnectedWest(c);
				}
				if (data.containsKey("connectedEast"))
				{
					Boolean c = Boolean.valueOf(data.get("connectedEast").toString());
					building.setConnectedEast(c);
				}

				results.buildings.add(building);
			}
		}
	}

	/**
	 * Works like the building step without the random check: each in-bounds key deletes every
	 * existing item in its cell recursively, then creates the listed items, which must carry
	 * itemType, element, mass and temperature.
	 */
	@SuppressWarnings("unchecked")
	private static void applyItems(World write, Map<String, Object> map, WorldPoint topLeft, WorldCellApplyAddedResults added)
	{
		for (String key : map.keySet())
		{
			WorldPoint parsed = valueOf(key);
			WorldPoint target = new WorldPoint(topLeft.x + parsed.x, topLeft.y + parsed.y);

			// NOTE: to prevent accidentally writing over the border, ignore
			// any cells that don't exist!
			if (!write.isValid(target))
			{
				continue;
			}

			WorldCellWritePermissions cell = write.getCell(target);

			applyPoi(write, target);

			List<Map<String, Object>> list = (List<Map<String, Object>>)map.get(key);

			for (ItemWrite item : cell.getItems().copy())
			{
				item.deleteRecursively(write, "dump-apply");
			}

			for (Map<String, Object> data : list)
			{
				ItemType itemType = write.getItemTypesDatabase().requireForId(data.get("itemType").toString());
				Element primaryElement = write.requireElement(data.get("element").toString());
				double mass = Double.valueOf(data.get("mass").toString());
				double temp = Double.valueOf(data.get("temperature").toString());
				double totalTemperature = mass * (temp + 273.15F);
				ItemWrite item = ItemWrite.newInstance(cell, itemType, mass, primaryElement, totalTemperature);

				if (data.containsKey("state"))
				{
					String stateLabel = NullUtils.expectNonNull(data.get("state").toString());
					item.unsafelySetState(stateLabel);
				}

				if (data.containsKey("buried"))
				{
					// Only the text true, in any letter case, buries the item; any other value
					// sets it as not buried.
					item.setBuried(Boolean.valueOf(data.get("buried").toString()));
				}

				added.items.add(item);
			}
		}
	}

	/**
	 * Replaces all plants in each in-bounds cell; besides type, element, mass and temperature,
	 * growth and inBuilding are required because both go straight into PlantWrite.newInstance.
	 */
	@SuppressWarnings("unchecked")
	private static void applyPlants(World write, Map<String, Object> map, WorldPoint topLeft, WorldCellApplyAddedResults added)
	{
		for (String key : map.keySet())
		{
			WorldPoint parsed = valueOf(key);
			WorldPoint target = new WorldPoint(topLeft.x + parsed.x, topLeft.y + parsed.y);

			// NOTE: to prevent accidentally writing over the border, ignore
			// any cells that don't exist!
			if (!write.isValid(target))
			{
				continue;
			}

			WorldCellWritePermissions cell = write.getCell(target);

			applyPoi(write, target);

			List<Map<String, Object>> list = (List<Map<String, Object>>)map.get(key);

			for (PlantWrite item : cell.getPlants().copy())
			{
				item.deleteRecursively(write, "dump-apply");
			}

			for (Map<String, Object> data : list)
			{
				PlantType plantType = write.getPlantTypesDatabase().requireForId(data.get("plantType").toString());
				Element primaryElement = write.requireElement(data.get("element").toString());
				double mass = Double.valueOf(data.get("mass").toString());
				double temp = Double.valueOf(data.get("temperature").toString());
				double totalTemperature = mass * (temp + 273.15F);
				float growth = Float.valueOf(data.get("growth").toString());
				boolean inBuilding = Boolean.valueOf(data.get("inBuilding").toString());
				PlantWrite plant = PlantWrite.newInstance(cell, plantType, growth, inBuilding, mass, primaryElement, totalTemperature);

				if (data.containsKey("state"))
				{
					String stateLabel = NullUtils.expectNonNull(data.get("state").toString());
					plant.unsafelySetState(stateLabel);
				}

				added.plants.add(plant);
			}
		}
	}
}
