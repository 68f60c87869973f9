/*
 * Holds AI priority values as an immutable map from priority name to integer, and adds JSON
 * round-tripping and range validation. serializeToJson writes the entries as a string-to-int map,
 * and serializeFromJson reads the same shape back into a new collection. Both assertValid
 * overloads ignore their world argument and run one shared check that every value lies within the
 * inclusive priority range.
 */
package org.quamevo.adaptory.characters;

import java.io.IOException;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.WorldValidatableSnapshot;
import org.quamevo.adaptory.game.types.generated.PriorityCategory;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.TypedImmutableRequiringHashMap;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
 * A collection of AI priorities, keyed by name.
 *
 */
@NonNullByDefault
public class PawnPriorityCollection
    extends TypedImmutableRequiringHashMap<String, Integer, PawnPriorityCollection>
    implements WorldSerializable, WorldValidatable<World>, WorldValidatableSnapshot {
    private static final long serialVersionUID = 1L;

    public PawnPriorityCollection() {
        super();
    }

    public PawnPriorityCollection(Map<String, Integer> wrap) {
        super(wrap);
    }

    @Override
    public PawnPriorityCollection createNew(final RequiringHashMap<String, Integer> newMap) {
        // Lets the map-producing operations of the typed base class return this subtype instead of
        // a plain map.
        return new PawnPriorityCollection(newMap);
    }

    @Override
    public void serializeToJson(BetterJsonWriter writer) throws IOException {
        WorldSerializable.serializeStringIntMap(this, writer);
    }

    /**
     * The world and the type database are not read; the result depends only on the JSON.
     */
    public static PawnPriorityCollection serializeFromJson(
        World world,
        BetterJsonReader json,
        GlobalGameTypeDatabase types) throws IOException {
        final Map<String, Integer> map = WorldSerializable.unserializeStringIntMap(json);
        return new PawnPriorityCollection(map);
    }

    private void assertValid() {
        // An empty collection passes, and a value equal to either bound is accepted, for example
        // MINIMUM_PRIORITY itself.
        for (int value : this.values()) {
            SharedModelAssertions.assertGreaterThanOrEqualTo(this, value, PriorityCategory.MINIMUM_PRIORITY, "must be >= minimum priority");
            SharedModelAssertions.assertLessThanOrEqualTo(this, value, PriorityCategory.MAXIMUM_PRIORITY, "must be <= maximum priority");
        }
    }

    @Override
    public void assertValid(WorldSnapshot world) {
        assertValid();
    }

    @Override
    public void assertValid(World world) {
        assertValid();
    }
}
