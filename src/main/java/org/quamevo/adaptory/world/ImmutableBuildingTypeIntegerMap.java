/*
 * An immutable map from building type to integer. Each change goes through clone methods that
 * build a new mutable map from the current entries, edit it and wrap it in a new instance. It
 * writes itself as a JSON object keyed by building type id and reads such an object back by
 * resolving ids against a world's building type database.
 */
package org.quamevo.adaptory.world;

import java.io.IOException;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.util.ImmutableRequiringHashMap;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class ImmutableBuildingTypeIntegerMap extends ImmutableRequiringHashMap<BuildingType, Integer>
        implements WorldSerializable {

  private static final long serialVersionUID = 1L;

  public ImmutableBuildingTypeIntegerMap() {

  }

  public ImmutableBuildingTypeIntegerMap(int initialSize) {
    super(initialSize);
  }

  public ImmutableBuildingTypeIntegerMap(Map<BuildingType, Integer> wrap) {
    super(wrap);
  }

  public static ImmutableBuildingTypeIntegerMap emptyMap() {
    return new ImmutableBuildingTypeIntegerMap();
  }

  /**
   * Missing keys start from defaultValue before the increment, e.g. an absent key with default 0
   * is stored as 1, and an existing 4 becomes 5.
   */
  public ImmutableBuildingTypeIntegerMap cloneAndIncrement(BuildingType key, int defaultValue) {
    int value = getOrDefault(key, defaultValue);
    value++;
    return cloneAndPut(key, value);
  }

  @Override
  public ImmutableBuildingTypeIntegerMap cloneAndPut(BuildingType key, Integer value) {
    // Built from this map's entries, so the put lands on the new map rather than on this instance.
    RequiringMap<BuildingType, Integer> newMap = new RequiringHashMap<>(this);
    newMap.put(key, value);
    return new ImmutableBuildingTypeIntegerMap(newMap);
  }

  @Override
  public ImmutableBuildingTypeIntegerMap cloneAndPutUnique(BuildingType key, Integer value) {
    RequiringMap<BuildingType, Integer> newMap = new RequiringHashMap<>(this);
    newMap.putUnique(key, value);
    return new ImmutableBuildingTypeIntegerMap(newMap);
  }

  @Override
  public void serializeToJson(BetterJsonWriter writer) throws IOException {
    writer.beginObject();
    for (BuildingType key : keySet()) {
      // Keys are written by id, not as objects, so reading them back needs a world to resolve each
      // id to a building type.
      writer.name(key.getId()).value(require(key));
    }
    writer.endObject();
  }

  public static ImmutableBuildingTypeIntegerMap serializeFromJson(World world,
          BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
    RequiringMap<BuildingType, Integer> result = new RequiringHashMap<>();
    json.beginObject();
    while (json.hasNext()) {
      String id = NullUtils.expectNonNull(json.nextName());
      // Ids unknown to the world's building type database are dropped with their value instead of
      // failing the load.
      if (!world.getBuildingTypesDatabase().containsId(id)) {
        json.skipValue();
        continue;
      }
      BuildingType e = world.requireBuildingType(id);
      result.putUnique(e, json.nextInt());
    }
    json.endObject();
    return new ImmutableBuildingTypeIntegerMap(result);
  }

}
