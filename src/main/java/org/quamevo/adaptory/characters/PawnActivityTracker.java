/*
 * Records, per pawn, how many ticks it spent in each runtime state (null included) during the
 * current game day and the day before, and turns those counts into fractions. Callers pass each
 * pawn's state and elapsed ticks to update, which rejects a tick earlier than the last one seen.
 * When the time manager reports that the game day has reached nextDay, today's counts become
 * yesterday's before the new ticks are added. getTodayActivity and getYesterdayActivity divide
 * each state's count by the pawn's total. The tracker can be copied in mutable or immutable form,
 * and round-trips through JSON with both maps and the rollover state, so a loaded tracker resumes
 * in the same day.
 */
package org.quamevo.adaptory.characters;

import com.badlogic.gdx.math.MathUtils;

import java.io.IOException;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.concurrency.RuntimeImmutable;
import org.quamevo.adaptory.concurrency.Ticked;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.ImmutableRequiringMap;
import org.quamevo.adaptory.util.IntegerRequiringHashMap;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.WorldTime;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class PawnActivityTracker implements WorldSerializable, RuntimeImmutable<PawnActivityTracker.ImmutablePawnActivityTracker, PawnActivityTracker> {

    private static final GdxLog log = GdxLog.newLog(PawnActivityTracker.class);
    
    /**
     * Converts a world tick into a fractional game day; copies of the tracker share this object
     * rather than copying it.
     */
    private final WorldTime timeManager;
    /**
     * Game day at which today's counts next roll into yesterday. Float.MIN_VALUE is the smallest
     * positive float, not the most negative, so the first update rolls over only when its game day
     * is above zero.
     */
    private float nextDay = Float.MIN_VALUE;
    private static final float NEXT_DAY_DEFAULT = Float.MIN_VALUE;
    /**
     * Highest tick passed to update so far; starting at Integer.MIN_VALUE lets any first tick
     * through the ordering check.
     */
    private int lastTick = Integer.MIN_VALUE;
    private static final int LAST_TICK_DEFAULT = Integer.MIN_VALUE;
    /**
     * Pawn id to that pawn's state counts for the previous day; it is replaced wholesale at each
     * rollover.
     */
    private final RequiringMap<Long,PawnActivityMap> yesterdayActivity;
    /**
     * Pawn id to that pawn's state counts since the last rollover; each pawn's entry is created on
     * its first update of the day.
     */
    private final RequiringMap<Long,PawnActivityMap> todayActivity;
    
    public PawnActivityTracker(WorldTime timeManager) {
        this(timeManager, new RequiringHashMap<>(), new RequiringHashMap<>());
    }

    /**
     * Keeps the given maps as they are; nextDay and lastTick start at their initial values, so the
     * copy methods set them after construction.
     */
    public PawnActivityTracker(WorldTime timeManager, RequiringMap<Long, PawnActivityMap> yesterdayActivity, RequiringMap<Long, PawnActivityMap> todayActivity) {
        this.timeManager = timeManager;
        this.yesterdayActivity = yesterdayActivity;
        this.todayActivity = todayActivity;
    }

    @Override
    public ImmutablePawnActivityTracker toImmutableCopy() {
        // The time manager is shared rather than copied; the two activity maps are snapshotted,
        // each pawn's counts included, and nextDay and lastTick are carried over.
        PawnActivityTracker copy = new ImmutablePawnActivityTracker(timeManager, copyActivity(yesterdayActivity).toImmutableRequiringHashMap(), copyActivity(todayActivity).toImmutableRequiringHashMap());
        // Assigned through the base-type reference because private fields of PawnActivityTracker
        // can't be reached through a reference typed as the subclass; the cast on return cannot
        // fail, since the object was built as that subclass.
        copy.nextDay = nextDay;
        copy.lastTick = lastTick;
        return (ImmutablePawnActivityTracker) copy;
    }

    @Override
    public PawnActivityTracker toMutableCopy() {
        // The copy gets fresh copies of the activity maps, so updating it leaves this tracker's
        // counts unchanged. nextDay and lastTick are carried over, so the copy stays in the same
        // day.
        PawnActivityTracker copy = new PawnActivityTracker(timeManager, copyActivity(yesterdayActivity), copyActivity(todayActivity));
        copy.nextDay = nextDay;
        copy.lastTick = lastTick;
        return copy;
    }

    /**
     * Copies each pawn's counts as well, as update adds to them in place.
     */
    private static RequiringHashMap<Long, PawnActivityMap> copyActivity(RequiringMap<Long, PawnActivityMap> source) {
        RequiringHashMap<Long, PawnActivityMap> result = new RequiringHashMap<>();
        for (Long idValue : source.keySet()) {
            result.putUnique(idValue, new PawnActivityMap(source.require(idValue)));
        }
        return result;
    }

    /**
     * Read-only snapshot made by toImmutableCopy. Rollover happens only inside update, which this
     * class rejects, so the tracker never clears or shifts its maps itself after construction.
     */
    public static class ImmutablePawnActivityTracker extends PawnActivityTracker implements Immutable {

        public ImmutablePawnActivityTracker(WorldTime timeManager, ImmutableRequiringMap<Long, PawnActivityMap> yesterdayActivity, ImmutableRequiringMap<Long, PawnActivityMap> todayActivity) {
            super(timeManager, yesterdayActivity, todayActivity);
        }

        /**
         * Overriding this overload is enough, because the Ticked overload delegates here and so
         * also throws.
         */
        @Override
        public void update(int worldTick, int ticksSinceLastUpdate, BasePawnDocs pawn, @Nullable RuntimeState runtimeState, SimulationConfig simulationConfig) {
            throw new UnsupportedOperationException("immutable");
        }
        
    }

    /**
     * Ticks per runtime state for one pawn; the null key holds time spent with no state. In JSON,
     * each state is keyed by its label, and the null state by NULL_STATE.
     */
    public static class PawnActivityMap extends IntegerRequiringHashMap<@Nullable RuntimeState> implements WorldSerializable {
        private static final long serialVersionUID = 1L;

        private static final String NULL_STATE = "<null>";
        
        public PawnActivityMap() {
            super ();
        }

        public PawnActivityMap(int size) {
            super(size);
        }

        public PawnActivityMap(Map<@Nullable RuntimeState, Integer> wrap) {
            super(wrap);
        }

        @Override
        public void serializeToJson(BetterJsonWriter writer) throws IOException {
            writer.beginObject();
            for (RuntimeState state : keySet()) {
                if (state == null) {
                    writer.name(NULL_STATE);
                } else {
                    writer.name(state.requireLabel());
                }
                writer.value(require(state));
            }
            writer.endObject();
        }

        /**
         * Labels are resolved only against the spine config of the pawn type with id "pawn",
         * whatever pawn the counts belong to. If a name repeats, put keeps the later count.
         */
        public static PawnActivityMap serializeFromJson(World world, BetterJsonReader json) throws IOException {
            PawnActivityMap result = new PawnActivityMap();
            json.beginObject();
            while (json.hasNext()) {
                String id = json.nextName();
                RuntimeState state;
                if (id.equals(NULL_STATE)) {
                    state = null;
                } else {
                    state = world.requirePawnType("pawn").requireSpineConfig().require(id);
                }

                int value = json.nextInt();

                result.put(state, value);
            }
            json.endObject();
            return result;
        }

    }

    /**
     * Takes the state from the pawn itself, so this overload records whatever state the pawn has
     * now.
     */
    public void update(Ticked worldTick, int ticksSinceLastUpdate, BasePawnDocs pawn, SimulationConfig simulationConfig) {
        update(worldTick.getTick(), ticksSinceLastUpdate, pawn, pawn.getState(), simulationConfig);
    }
    
    /**
     * Example: with nextDay 3 and a tick the time manager maps to day 3.4, the maps roll over,
     * nextDay becomes floor(4.4) = 4, and the ticks go into the fresh today map. A later tick at
     * day 3.9 adds to that same day, and one at day 4.0 rolls over again and sets nextDay to 5.
     */
    public void update(int worldTick, int ticksSinceLastUpdate, BasePawnDocs pawn, @Nullable RuntimeState runtimeState, @NonNull SimulationConfig simulationConfig) {
        // Equal ticks pass, so every pawn can be updated in the same world tick.
        if (worldTick < lastTick) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("cannot support reversing time: %s < %s", worldTick, lastTick));
        }
        lastTick = worldTick;
        float worldDay = timeManager.getGameDayFor(worldTick, simulationConfig);
        // Any pawn's update can trigger the rollover, and it runs before the ticks are added so
        // they count toward the new day. If several days pass between updates, only one shift
        // happens, so yesterday holds the last day that had updates.
        if (worldDay >= nextDay) {
            moveTodayToYesterday(MathUtils.floor(worldDay + 1));
        }
        
        // A pawn without an id fails here rather than being recorded under a null key.
        Long pawnKey = NullUtils.expectNonNull(pawn.getId());
        if (!todayActivity.containsKey(pawnKey)) {
            todayActivity.putUnique(pawnKey, new PawnActivityMap());
        }
        PawnActivityMap pawnActivity = todayActivity.require(pawnKey);
        pawnActivity.add(runtimeState, ticksSinceLastUpdate);
    }

    /**
     * Yesterday receives today's PawnActivityMap objects themselves, not copies, and is cleared
     * first so no stale pawn survives. Today must be cleared only after putAll, or yesterday would
     * end up empty. A pawn with no updates during the day has no entry for yesterday.
     */
    private void moveTodayToYesterday(float nextDay) {
        this.nextDay = nextDay;
        yesterdayActivity.clear();
        yesterdayActivity.putAll(todayActivity);
        todayActivity.clear();
    }

    /**
     * State to fraction of the pawn's recorded ticks; the values of a non-empty result add up to 1
     * within float rounding.
     */
    public static class PawnActivityProportion extends RequiringHashMap<@Nullable RuntimeState, Float> {
        private static final long serialVersionUID = 1L;

        public PawnActivityProportion() {
            super();
        }

        public PawnActivityProportion(int initialCapacity) {
            super(initialCapacity);
        }
    }

    /**
     * The share covers only ticks recorded since the last rollover; a pawn with no record gives an
     * empty result.
     */
    public PawnActivityProportion getTodayActivity(BasePawnDocs pawn) {
        return calculateActivity(pawn, todayActivity);
    }
    
    public PawnActivityProportion getYesterdayActivity(BasePawnDocs pawn) {
        return calculateActivity(pawn, yesterdayActivity);
    }
    
    /**
     * Example: counts {WORK 30, null 10} sum to 40 and give WORK 0.75 and null 0.25. A pawn
     * missing from the map gets a fresh empty map from getOrDefault and so an empty result.
     */
    private PawnActivityProportion calculateActivity (BasePawnDocs pawn, RequiringMap<Long, PawnActivityMap> sourceMap) {       
        
        Long key = NullUtils.expectNonNull(pawn.getId());
        PawnActivityMap activity = NullUtils.expectNonNull(sourceMap.getOrDefault(key, new PawnActivityMap()));
        
        if (activity.isEmpty()) {
            return new PawnActivityProportion();
        }
        
        float totalTicks = 0f;
        for (RuntimeState state : activity.keySet()) {
            totalTicks += activity.require(state);
        }

        // This is reached only when every recorded count is zero, e.g. from updates with
        // ticksSinceLastUpdate of 0. No time was recorded, so, rather than dividing by zero, the
        // result is empty as for a pawn with no record.
        if (totalTicks == 0) {
            return new PawnActivityProportion();
        }
        
        PawnActivityProportion result = new PawnActivityProportion(activity.size());
        for (RuntimeState state : activity.keySet()) {
            result.putUnique(state, (float)activity.require(state) / totalTicks);
        }        

        return result;
    }

    /**
     * The reader accepts these keys in any order and skips any other key.
     */
    private static final String JSON_LAST_TICK = "lastTick";
    private static final String JSON_NEXT_DAY = "nextDay";
    private static final String JSON_TODAY_ACTIVITY = "todayActivity";
    private static final String JSON_YESTERDAY_ACTIVITY = "yesterdayActivity";

    
    /**
     * nextDay and lastTick are saved with the counts, so a loaded tracker neither rolls over early
     * nor accepts an earlier tick.
     */
    @Override
    public void serializeToJson(BetterJsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name(JSON_LAST_TICK).value(lastTick);
        writer.name(JSON_NEXT_DAY).value(nextDay);
        writer.name(JSON_TODAY_ACTIVITY);
        serializePawnActivityMapMapToJson(todayActivity, writer);
        writer.name(JSON_YESTERDAY_ACTIVITY);
        serializePawnActivityMapMapToJson(yesterdayActivity, writer);
        writer.endObject();
    }

    /**
     * Writes one nested object per pawn, named by the pawn id.
     */
    private static void serializePawnActivityMapMapToJson(RequiringMap<Long, PawnActivityMap> source, BetterJsonWriter writer) throws IOException {
        writer.beginObject();
        for (Long idValue : source.keySet()) {
            writer.name(idValue);
            PawnActivityMap value = source.require(idValue);
            value.serializeToJson(writer);
        }
        writer.endObject();
    }
    
    /**
     * Clears the target first, so the JSON content replaces whatever the target held.
     */
    private static void serializePawnActivityMapMapFromJson(RequiringMap<Long, PawnActivityMap> target, World world, BetterJsonReader json) throws IOException {
        target.clear();
        json.beginObject();
        while (json.hasNext()) {
            Long idValue = json.nextNameAsLong();
            PawnActivityMap map = PawnActivityMap.serializeFromJson(world, json);
            target.putUnique(idValue, map);
        }
        json.endObject();
    }

    /**
     * Keys absent from the JSON leave the constructor defaults in place: empty maps, and the
     * initial nextDay and lastTick.
     */
    public static PawnActivityTracker serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
        PawnActivityTracker result = new PawnActivityTracker(world.getTimeManager());
        
        json.beginObject();
        while (json.hasNext()) {
            String key = json.nextName();
            switch (key) {
            case JSON_LAST_TICK:
                result.lastTick = json.nextInt();
                break;
            case JSON_NEXT_DAY:
                result.nextDay = json.nextFloat();
                break;
            case JSON_TODAY_ACTIVITY:
                serializePawnActivityMapMapFromJson(result.todayActivity, world, json);
                break;
            case JSON_YESTERDAY_ACTIVITY:
                serializePawnActivityMapMapFromJson(result.yesterdayActivity, world, json);
                break;
            default:
                json.skipValue();
                break;
            }
        }
        json.endObject();
        return result;
    }
    
}
