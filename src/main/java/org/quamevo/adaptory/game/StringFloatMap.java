/*
 * Maps string keys to Float values, with a cast callback for property text and JSON support as one
 * flat object. serializeToJson writes each key with its value, and serializeFromJson reads the
 * same shape back, adding each pair through putUnique. emptyMap and of build new maps, the latter
 * with a single entry.
 */
package org.quamevo.adaptory.game;

import java.io.IOException;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.RequiringPropertiesCastMap;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class StringFloatMap extends RequiringHashMap<String, Float> implements WorldSerializable {
    private static final long serialVersionUID = 1L;

    public StringFloatMap() {
        super();
    }

    public StringFloatMap(int initialSize) {
        super(initialSize);
    }

    public StringFloatMap(Map<String, Float> wrap) {
        super(wrap);
    }

    public static StringFloatMap emptyMap() {
        return new StringFloatMap();
    }

    public static StringFloatMap of(String k1, float v1) {
        return new StringFloatMap(RequiringHashMap.of(k1, Float.valueOf(v1)));
    }

    @Override
    public void serializeToJson(BetterJsonWriter json) throws IOException {
        json.beginObject();
        // Produces a flat object such as {"a":1.5}, with one name per key and the value fetched
        // through require.
        for (String key : keySet()) {
            json.name(key).value(require(key));
        }
        json.endObject();
    }

    public static StringFloatMap serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types)
            throws IOException {
        StringFloatMap result = new StringFloatMap();

        json.beginObject();
        while (json.hasNext()) {
            String key = json.nextName();
            float value = json.nextFloat();
            result.putUnique(key, value);
        }
        json.endObject();
        return result;
    }

    public static class StringFloatCallback implements RequiringPropertiesCastMap.CastCallback<Float> {
        @Override
        public Float convert(String value) {
            // The text goes through RequiringProperties.possiblyExecuteScript first, and
            // Float.parseFloat throws NumberFormatException when the result is not a number.
            return Float.parseFloat(RequiringProperties.possiblyExecuteScript(value));
        }
    }
}
