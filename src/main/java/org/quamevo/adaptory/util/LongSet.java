/*
 * A HashSet of Long values that writes itself as one flat JSON array of numbers, read back by the
 * static serializeFromJson. The two methods must stay in step, each opening and closing exactly
 * one array.
 */
package org.quamevo.adaptory.util;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class LongSet extends HashSet<Long> implements WorldSerializable {
  private static final long serialVersionUID = 1L;

  public LongSet() {
    super();
  }

  public LongSet(Collection<? extends Long> c) {
    super(c);
  }

  public LongSet(int initialCapacity) {
    super(initialCapacity);
  }

  @Override
  public void serializeToJson(BetterJsonWriter json) throws IOException {    
    json.beginArray();
    // The array order follows HashSet iteration order, which is unspecified, so two equal sets may
    // write their numbers in different orders.
    for (long l : this) {
      json.value(l);
    }
    json.endArray();
  }
  
  public static LongSet serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
    LongSet result = new LongSet();
    json.beginArray();
    while (json.hasNext()) {
      long key = json.nextLong();
      // Repeated numbers in the input collapse into one entry.
      result.add(key);
    }
    json.endArray();
    return result;
  }
}
