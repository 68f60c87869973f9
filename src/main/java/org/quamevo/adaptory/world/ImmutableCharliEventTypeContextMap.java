/*
 * An immutable map from CharliEventType to WorldValueResultWithContext. Each clone method takes
 * the result of the matching superclass clone and wraps it in this class, so callers keep the
 * subtype. The map writes itself as a JSON object keyed by event type id, with each value written
 * by its own serializer, and reads that form back against a world's event type database.
 */
package org.quamevo.adaptory.world;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.CharliEventType;
import org.quamevo.adaptory.simulation.WorldValueResultWithContext;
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
public class ImmutableCharliEventTypeContextMap
        extends ImmutableRequiringHashMap<CharliEventType, WorldValueResultWithContext>
        implements WorldSerializable {

  private static final long serialVersionUID = 1L;

  public ImmutableCharliEventTypeContextMap() {

  }

  public ImmutableCharliEventTypeContextMap(int initialSize) {
    super(initialSize);
  }

  public ImmutableCharliEventTypeContextMap(
          Map<CharliEventType, WorldValueResultWithContext> wrap) {
    super(wrap);
  }

  public static ImmutableCharliEventTypeContextMap emptyMap() {
    return new ImmutableCharliEventTypeContextMap();
  }

  /**
   * The superclass builds the changed map; wrapping it here keeps the return type as this class
   * instead of the general immutable map.
   */
  @Override
  public ImmutableCharliEventTypeContextMap cloneAndPut(CharliEventType key,
          WorldValueResultWithContext value) {
    return new ImmutableCharliEventTypeContextMap(
            super.cloneAndPut(key, value));
  }

  @Override
  public ImmutableCharliEventTypeContextMap cloneAndPutUnique(CharliEventType key,
          WorldValueResultWithContext value) {
    return new ImmutableCharliEventTypeContextMap(
            super.cloneAndPutUnique(key, value));
  }

  /**
   * Removals get the same wrapping, so chained clone calls stay on this type.
   */
  @Override
  public ImmutableCharliEventTypeContextMap cloneAndRemove(CharliEventType key) {
    return new ImmutableCharliEventTypeContextMap(
            super.cloneAndRemove(key));
  }

  @Override
  public ImmutableCharliEventTypeContextMap cloneAndRemoveAll(
          Collection<CharliEventType> keys) {
    return new ImmutableCharliEventTypeContextMap(
            super.cloneAndRemoveAll(keys));
  }

  @Override
  public void serializeToJson(BetterJsonWriter writer) throws IOException {
    writer.beginObject();
    for (CharliEventType key : keySet()) {
      // The name is written first and the value object then writes its own JSON right after it, so
      // these two steps must stay in this order.
      writer.name(key.getId());
      require(key).serializeToJson(writer);
    }
    writer.endObject();
  }

  public static ImmutableCharliEventTypeContextMap serializeFromJson(World world,
          BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
    RequiringMap<CharliEventType, WorldValueResultWithContext> result = new RequiringHashMap<>();
    json.beginObject();
    while (json.hasNext()) {
      String id = NullUtils.expectNonNull(json.nextName());
      // Unknown event ids are skipped together with their whole value, which keeps the reader
      // aligned on the next name.
      if (!world.getCharliEventTypesDatabase().containsId(id)) {
        json.skipValue();
        continue;
      }
      CharliEventType e = world.requireCharliEventType(id);
      WorldValueResultWithContext value =
              WorldValueResultWithContext.serializeFromJson(world, json, types);
      result.putUnique(e, value);
    }
    json.endObject();
    return new ImmutableCharliEventTypeContextMap(result);
  }

}
