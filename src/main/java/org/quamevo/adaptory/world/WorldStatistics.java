/*
 * Holds a per-world tally of WorldStat values in a map, where a missing stat reads as zero and the
 * stored Number subtype follows the setter last used. Mutable instances change through
 * synchronized set and increment methods, while an immutable subclass rejects every set and so
 * every increment too. Instances convert to and from JSON keyed by stat labels, with old labels
 * remapped on load. A static running total sums the values of every instance passed to
 * incrementAndLogRunningStatistics and logs them.
 */
package org.quamevo.adaptory.world;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.concurrency.RuntimeImmutable;
import org.quamevo.adaptory.util.Countable;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class WorldStatistics
    implements Countable<WorldStat>, RuntimeImmutable<WorldStatistics.ImmutableWorldStatistics, WorldStatistics>, WorldSerializable {

    private static final GdxLog log = GdxLog.newLog(WorldStatistics.class);

    /**
     * Absent keys stand for zero; an entry's Number subtype can differ from the stat's declared
     * type.
     */
    private final RequiringHashMap<WorldStat, Number> map;

    /** Initial value */
    public WorldStatistics() {
        // A new world counts itself as one world started.
        this(RequiringHashMap.of(WorldStat.WORLDS_STARTED, Integer.valueOf(1)));
    }

    /**
     * Keeps the given map itself, so later changes by the caller show through this instance.
     */
    public WorldStatistics(RequiringHashMap<WorldStat, Number> map) {
        this.map = map;
    }

    /** Mutators are synchronized to avoid data corruption. */
    public synchronized void set(WorldStat stat, int value) {
        map.put(stat, Integer.valueOf(value));
    }
    public synchronized void set(WorldStat stat, long value) {
        map.put(stat, Long.valueOf(value));
    }
    public synchronized void set(WorldStat stat, float value) {
        map.put(stat, Float.valueOf(value));
    }
    /**
     * A missing stat starts from Integer 0 and the sum is stored as an Integer, so a Long value of
     * 5,000,000,000 is first cut to 705,032,704 by intValue.
     */
    public synchronized void increment(WorldStat stat, int value) {
        set(stat, map.getOrDefault(stat, Integer.valueOf(0)).intValue() + value);
    }
    /**
     * The stored type follows this overload, so an Integer 3 plus 2L is stored as Long 5.
     */
    public synchronized void increment(WorldStat stat, long value) {
        set(stat, map.getOrDefault(stat, Integer.valueOf(0)).longValue() + value);
    }
    /**
     * Stores a Float even when the stat was declared as INTEGER or LONG.
     */
    public synchronized void increment(WorldStat stat, float value) {
        set(stat, map.getOrDefault(stat, Integer.valueOf(0)).floatValue() + value);
    }

    /**
     * Only current labels resolve here; old labels from RemovedWorldStats are not remapped.
     */
    public synchronized void increment(String label, int value) {
        increment(WorldStat.lookup(label), value);
    }
    public synchronized void increment(String label, long value) {
        increment(WorldStat.lookup(label), value);
    }
    public synchronized void increment(String label, float value) {
        increment(WorldStat.lookup(label), value);
    }

    /**
     * Missing stats read as 0 rather than failing, unlike requireInt.
     */
    public synchronized int getInt(WorldStat stat) {
        return map.getOrDefault(stat, Integer.valueOf(0)).intValue();
    }
    public synchronized long getLong(WorldStat stat) {
        return map.getOrDefault(stat, Integer.valueOf(0)).longValue();
    }
    public synchronized float getFloat(WorldStat stat) {
        return map.getOrDefault(stat, Integer.valueOf(0)).floatValue();
    }

    public synchronized int getInt(String label) {
        return getInt(WorldStat.lookup(label));
    }
    public synchronized long getLong(String label) {
        return getLong(WorldStat.lookup(label));
    }
    public synchronized float getFloat(String label) {
        return getFloat(WorldStat.lookup(label));
    }
    /**
     * Returns the stored object so callers see its real subtype; a missing stat gives Integer 0.
     */
    public synchronized Number get(WorldStat stat) {
        if (map.containsKey(stat))
            return map.require(stat);
        return Integer.valueOf(0);
    }

    /**
     * Offers no zero default, going through require for stats that are not in the map.
     */
    public synchronized int requireInt(WorldStat stat) {
        return map.require(stat).intValue();
    }
    public synchronized long requireLong(WorldStat stat) {
        return map.require(stat).longValue();
    }
    public synchronized float requireFloat(WorldStat stat) {
        return map.require(stat).floatValue();
    }

    /**
     * Counts only stats present, so a fresh default instance reports 1, for WORLDS_STARTED.
     */
    @Override
    public int count() {
        return map.size();
    }

    @Override
    public WorldStat only() {
        return map.onlyKey();
    }

    /**
     * Overrides only the three set methods; because every increment ends in set, increments throw
     * too, and the no-argument constructor still seeds WORLDS_STARTED as 1.
     */
    public static class ImmutableWorldStatistics
    extends WorldStatistics implements Immutable {
        public ImmutableWorldStatistics() {}
        public ImmutableWorldStatistics(RequiringHashMap<WorldStat, Number> map) {
            super(map);
        }
        @Override
        public synchronized void set(WorldStat stat, int value) {
            throw new UnsupportedOperationException("immutable");
        }
        @Override
        public synchronized void set(WorldStat stat, long value) {
            throw new UnsupportedOperationException("immutable");
        }
        @Override
        public synchronized void set(WorldStat stat, float value) {
            throw new UnsupportedOperationException("immutable");
        }
    }

    public RequiringHashMap<WorldStat, Number> toMap() {
        return new RequiringHashMap<>(map);
    }

    @Override
    public ImmutableWorldStatistics toImmutableCopy() {
        // Builds a new RequiringHashMap from the current entries for the copy.
        RequiringHashMap<WorldStat, Number> copy = new RequiringHashMap<>(map);
        return new ImmutableWorldStatistics(copy);
    }

    @Override
    public WorldStatistics toMutableCopy() {
        RequiringHashMap<WorldStat, Number> copy = new RequiringHashMap<>(map);
        return new WorldStatistics(copy);
    }

    @Override
    public int hashCode() {
        return Objects.hash(map);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The class check makes a mutable and an immutable instance with the same entries unequal.
        if (getClass() != obj.getClass())
            return false;
        WorldStatistics other = (WorldStatistics) obj;
        // Map equality compares Number objects, so Integer 5 and Long 5 for the same stat are
        // unequal.
        return Objects.equals(map, other.map);
    }

    /**
     * Walks the stats in declaration order for stable output and writes only stats present, each
     * under its label.
     */
    @Override
    public void serializeToJson(BetterJsonWriter writer) throws IOException {
        writer.beginObject();
        for (WorldStat stat : WorldStat.values())
            if (map.containsKey(stat))
                writer.name(stat.getLabel()).value(map.require(stat));
        writer.endObject();
    }

    public static WorldStatistics serializeFromJson(
        AbstractCommonWorld ignored,
        BetterJsonReader json,
        GlobalGameTypeDatabase types) throws IOException {

        // Starts from the default instance, so a world starts at 1 unless the JSON holds
        // worldsStarted, which then replaces it.
        WorldStatistics result = new WorldStatistics();
        json.beginObject();
        while (json.hasNext()) {
            String key = json.nextName();
            WorldStat stat;
            // Old labels are checked first because the label lookup holds only current labels.
            if (WorldStat.RemovedWorldStats.containsName(key))
                stat = WorldStat.RemovedWorldStats.lookup(key);
            else
                stat = WorldStat.lookup(key);
            Number value;
            // The value is read by the stat's declared type rather than by its JSON literal, so a
            // LONG stat always loads as a Long.
            switch (stat.type) {
                case INTEGER:
                    value = Integer.valueOf(json.nextInt());
                    break;
                case LONG:
                    value = Long.valueOf(json.nextLong());
                    break;
                case FLOAT:
                    value = Float.valueOf(json.nextFloat());
                    break;
                case DOUBLE:
                    value = Double.valueOf(json.nextDouble());
                    break;
                // All four types are handled above; this branch keeps value definitely assigned
                // for the compiler.
                default:
                    throw new IllegalStateException(SafeStringFormatter.sf("unknown type %s for %s", stat.type, stat));
            }
            // Writes to the map directly rather than through set.
            result.map.put(stat, value);
        }
        json.endObject();
        return result;
    }

    // region "Complete" reporting

    private static final RequiringMap<WorldStat, Double> runningStatistics = new RequiringHashMap<>();

    /**
     * The running totals are static and shared by every instance, and each call adds this
     * instance's current values again, so two worlds with PAWNS_DIED of 2 and 3 log 5.0 after one
     * call each.
     */
    public void incrementAndLogRunningStatistics() {
        for (WorldStat key : WorldStat.values()) {
            double value = runningStatistics.getDoubleOrDefault(key, 0.0);
            value += get(key).doubleValue();
            runningStatistics.put(key, Double.valueOf(value));
        }

        // Sorted by label, but each entry is printed by its enum name, so the printed names need
        // not look alphabetical.
        RequiringArrayList<WorldStat> sortedKeys = RequiringArrayList.fromArray(WorldStat.values());
        sortedKeys.sort(((a, b) -> a.getLabel().compareTo(b.getLabel())));

        List<String> bits = new ArrayList<>(sortedKeys.size());
        for (WorldStat key : sortedKeys)
            bits.add(SafeStringFormatter.sf("%s: %s", key, runningStatistics.get(key)));
        log.info("Running world statistics: %s", String.join(", ", bits));
    }

    // endregion
}
