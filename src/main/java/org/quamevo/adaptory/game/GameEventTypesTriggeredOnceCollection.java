/*
 * Holds a map from game event type id to an integer and can hand out a mutable or an immutable
 * copy of itself. The immutable subclass rejects put, clear and remove with
 * UnsupportedOperationException. The map is written to and read from JSON as a string-to-int map,
 * and reading always yields the mutable form.
 */
package org.quamevo.adaptory.game;

import java.io.IOException;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.concurrency.RuntimeImmutable;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
 * A serializable map of game event type ids that have already been triggered, with a mutable and an immutable form.
 */
@NonNullByDefault
public class GameEventTypesTriggeredOnceCollection
        extends RequiringHashMap<String, Integer>
        implements WorldSerializable, RuntimeImmutable<GameEventTypesTriggeredOnceCollection.ImmutableGameEventTypesTriggeredOnceCollection,
        GameEventTypesTriggeredOnceCollection>{
    private static final long serialVersionUID = 1L;

    public GameEventTypesTriggeredOnceCollection() {
    }

    public GameEventTypesTriggeredOnceCollection(int initialCapacity) {
        super(initialCapacity);
    }

    public GameEventTypesTriggeredOnceCollection(Map<String, Integer> wrap) {
        super(wrap);
    }

    @Override
    public ImmutableGameEventTypesTriggeredOnceCollection toImmutableCopy() {
        RequiringHashMap<String, Integer> copy = new RequiringHashMap<>(this);
        return new ImmutableGameEventTypesTriggeredOnceCollection(copy);
    }

    @Override
    public GameEventTypesTriggeredOnceCollection toMutableCopy() {
        // On an immutable instance, this is the way back to a writable collection.
        RequiringHashMap<String, Integer> copy = new RequiringHashMap<>(this);
        return new GameEventTypesTriggeredOnceCollection(copy);
    }

    public static class ImmutableGameEventTypesTriggeredOnceCollection
            extends GameEventTypesTriggeredOnceCollection
            implements Immutable {
        private static final long serialVersionUID = 1L;

        public ImmutableGameEventTypesTriggeredOnceCollection(RequiringHashMap<String, Integer> map) {
            super(map);
        }

        /**
         * Each of the three overrides throws instead of changing the map, so writes through put,
         * clear or remove fail at runtime.
         */
        @Override
        public Integer put(String key, Integer value) {
            throw new UnsupportedOperationException("immutable");
        }

        @Override
        public void clear() {
            throw new UnsupportedOperationException("immutable");
        }

        @Override
        public Integer remove(@Nullable Object key) {
            throw new UnsupportedOperationException("immutable");
        }
    }

    @Override
    public void serializeToJson(BetterJsonWriter writer) throws IOException {
        WorldSerializable.serializeStringIntMap(this, writer);
    }

    /**
     * The world and type database parameters are not used here. The result is always the mutable
     * class, even if an immutable one was saved.
     */
    public static GameEventTypesTriggeredOnceCollection serializeFromJson(World world, BetterJsonReader json,
            GlobalGameTypeDatabase types) throws IOException {
        Map<String, Integer> map = WorldSerializable.unserializeStringIntMap(json);
        return new GameEventTypesTriggeredOnceCollection(map);
    }
}
