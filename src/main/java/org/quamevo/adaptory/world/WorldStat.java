/*
 * Defines every world statistic, each pairing a label with an optional game event selector and the
 * numeric type its value is read back as. Labels are the keys written to and read from saved JSON,
 * and the nested RemovedWorldStats enum maps earlier labels onto current constants so old saves
 * still load. Two static maps, built once from the constants, let callers find a stat by label or
 * by event selector.
 */
package org.quamevo.adaptory.world;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.GameEventSelector;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public enum WorldStat {
    /**
     * Each label is the JSON key for the stat, so renaming one hides saved values unless the old
     * label is added to RemovedWorldStats; a null selector means the stat is absent from the
     * selector lookup and can be found only by label.
     */
    WORLDS_STARTED("worldsStarted", null, WorldStatType.INTEGER),

    /** Calamities */
    PAWNS_DIED("pawnsDied", GameEventSelector.PAWNS_DIED, WorldStatType.INTEGER),
    PAWNS_RESURRECTED("pawnsResurrected", GameEventSelector.PAWNS_RESURRECTED, WorldStatType.INTEGER),
    PAWNS_LOW_OXYGEN("pawnsLowOxygen", null, WorldStatType.INTEGER),
    PAWNS_CAUGHT_BREATH("pawnsCaughtBreath", null, WorldStatType.INTEGER),
    PAWNS_STARVING("pawnsStarving", null, WorldStatType.INTEGER),

    /** Digging & Building */
    TOTAL_TILES_DUG("tilesDug", GameEventSelector.TOTAL_TILES_DUG, WorldStatType.LONG),
    TOTAL_BUILDINGS_BUILT("buildingsBuilt", GameEventSelector.TOTAL_BUILDINGS_BUILT, WorldStatType.LONG),
    TOTAL_BUILDINGS_DECONSTRUCTED("buildingsDeconstructed", GameEventSelector.TOTAL_BUILDINGS_DECONSTRUCTED, WorldStatType.LONG),
    TOTAL_TREES_BUILT("treesBuilt", GameEventSelector.TOTAL_TREES_BUILT, WorldStatType.LONG),
    TOTAL_LADDERS_BUILT("laddersBuilt", GameEventSelector.TOTAL_LADDERS_BUILT, WorldStatType.LONG),
    TOTAL_TILES_BUILT("tilesBuilt", GameEventSelector.TOTAL_TILES_BUILT, WorldStatType.LONG),
    TOTAL_STORAGE_BOXES_BUILT("storageBoxesBuilt", GameEventSelector.TOTAL_STORAGE_BOXES_BUILT, WorldStatType.LONG),

    /** Treasure Hunting */
    RAWS_UNBURIED("rawsUnburied", null, WorldStatType.LONG),
    OXYGEN_CANDLES_UNBURIED("oxygenCandlesUnburied", null, WorldStatType.LONG),
    TOTAL_ARTEFACTS_UNBURIED("artefactsUnburied", GameEventSelector.TOTAL_ARTEFACTS_UNBURIED, WorldStatType.LONG),

    DIARY_ENTRIES_WRITTEN("diaryEntriesWritten", GameEventSelector.DIARY_ENTRIES_WRITTEN, WorldStatType.LONG),
    DIARY_OPENED_WITH_ENTRIES("diaryOpened", GameEventSelector.DIARY_OPENED_WITH_ENTRIES, WorldStatType.LONG),
    TILE_ERRANDS_PLACED_WHILE_PAUSED("tileErrandsPlacedWhilePaused", GameEventSelector.TILE_ERRANDS_PLACED_WHILE_PAUSED, WorldStatType.LONG),
    PLAYER_PAUSE_COUNT("playerPauseCount", GameEventSelector.PLAYER_PAUSE_COUNT, WorldStatType.INTEGER),
    PLAYER_UNPAUSE_COUNT("playerUnpauseCount", GameEventSelector.PLAYER_UNPAUSE_COUNT, WorldStatType.INTEGER),
    TOTAL_CONNECTED_WIRES("totalConnectedWires", GameEventSelector.TOTAL_CONNECTED_WIRES, WorldStatType.LONG),
    TOTAL_CONNECTED_LIQUID_PIPES("totalConnectedLiquidPipes", GameEventSelector.TOTAL_CONNECTED_LIQUID_PIPES, WorldStatType.LONG),
    TOTAL_CONNECTED_GAS_PIPES("totalConnectedGasPipes", GameEventSelector.TOTAL_CONNECTED_GAS_PIPES, WorldStatType.LONG),
    TOTAL_CONNECTED_CIRCUIT_WIRES("totalConnectedCircuitWires", GameEventSelector.TOTAL_CONNECTED_CIRCUIT_WIRES, WorldStatType.LONG),

    AURORAS("auroras", null, WorldStatType.INTEGER),
    CARGO_PODS("cargoPods", null, WorldStatType.INTEGER),
    METEORS("meteors", null, WorldStatType.INTEGER),
    METEOR_SHOWERS("meteorShowers", null, WorldStatType.INTEGER),
    METEOR_SHOWER_METEORS("meteorShowerMeteors", null, WorldStatType.INTEGER),
    SOLAR_FLARES("solarFlares", null, WorldStatType.INTEGER),
    SOLAR_ECLIPSES("solarEclipses", null, WorldStatType.INTEGER),
    RESEARCH_COMPLETED("researchCompleted", null, WorldStatType.INTEGER),
    DISTRESS_CALLS_TRANSMITTED("distressCallsTransmitted", null, WorldStatType.INTEGER),
    CRASHED_SHIPS_LAUNCHED("crashedShipsLaunched", null, WorldStatType.INTEGER),
    ;

    /** Prior identifiers to avoid losing save games when renaming statistics. */
    public static enum RemovedWorldStats {
        /**
         * Each constant maps a label no longer used onto the current stat, so a save holding
         * "pawnsDead" loads its value into PAWNS_DIED.
         */
        ARTIFACTS_UNBURIED("artifactsUnburied", WorldStat.TOTAL_ARTEFACTS_UNBURIED),
        PAWNS_DEAD("pawnsDead", WorldStat.PAWNS_DIED),
        ;

        /**
         * Compared by exact string equality, so case must match.
         */
        private final String originalLookup;
        /**
         * The current stat that receives the value stored under the old label.
         */
        private final WorldStat replaceWith;

        private RemovedWorldStats(String originalLookup, WorldStat replaceWith) {
            this.originalLookup = originalLookup;
            this.replaceWith = replaceWith;
        }

        /**
         * Built once when the nested enum initializes, from every constant, so containsName needs
         * no scan.
         */
        private static final Set<String> ALL_REMOVED_WORLD_STATS = createAllRemovedWorldStatNames(values());

        private static Set<String> createAllRemovedWorldStatNames(RemovedWorldStats[] list) {
            final Set<String> result = new HashSet<>();
            for (RemovedWorldStats e : list)
                result.add(e.originalLookup);
            return result;
        }

        /**
         * Lets callers test a key before lookup, which throws for names that are not listed.
         */
        public static boolean containsName(String name) {
            return ALL_REMOVED_WORLD_STATS.contains(name);
        }

        /**
         * Linear scan over the constants; an unknown name ends in IllegalArgumentException instead
         * of a null.
         */
        public static WorldStat lookup(String name) {
            for (RemovedWorldStats e : values())
                if (name.equals(e.originalLookup))
                    return e.replaceWith;
            throw new IllegalArgumentException(SafeStringFormatter.sf("unknown lookup '%s'", name));
        }
    }

    /** The label of the statistic, used for lookup and serialization. */
    private final String label;

    /** When present, the event that this world statistic maps directly onto */
    private final @Nullable GameEventSelector selector;

    /** The numeric type of this statistic's value */
    final WorldStatType type;

    /**
     * Label, selector and type are fixed per constant; the type decides how serializeFromJson
     * reads the value.
     */
    private WorldStat(String label, @Nullable GameEventSelector selector, WorldStatType type) {
        this.label = label;
        this.selector = selector;
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public @Nullable GameEventSelector getSelector() {
        return selector;
    }

    /**
     * Meant for stats that have a selector, such as ones found through lookup(GameEventSelector);
     * stats like WORLDS_STARTED carry a null selector.
     */
    public GameEventSelector requireSelector() {
        return NullUtils.requireNonNull("selector", selector);
    }

    // region Lookups

    private static final RequiringHashMap<String, WorldStat> lookup = createLookup();
    /**
     * These static fields are declared after the constants, so values() already holds every
     * constant when the maps are built.
     */
    private static final RequiringHashMap<GameEventSelector, WorldStat> lookupSelector = createSelectorLookup();

    /**
     * Keys are the current labels only, so old labels from RemovedWorldStats are not found here.
     */
    private static RequiringHashMap<String, WorldStat> createLookup() {
        RequiringHashMap<String, WorldStat> result = new RequiringHashMap<>();
        for (WorldStat s : values())
            result.put(s.label, s);
        return result;
    }

    /**
     * Stats whose selector is null are skipped, so only those with an event appear in this map.
     */
    private static RequiringHashMap<GameEventSelector, WorldStat> createSelectorLookup() {
        RequiringHashMap<GameEventSelector, WorldStat> result = new RequiringHashMap<>();
        for (WorldStat s : values()) {
            GameEventSelector selector = s.getSelector();
            if (selector != null)
                result.put(selector, s);
        }
        return result;
    }

    /** Lookup helpers */
    public static boolean hasLabel(String label) {
        // Returns false for old labels; serializeFromJson tests RemovedWorldStats.containsName
        // before calling lookup.
        return lookup.containsKey(label);
    }
    /**
     * Unlike hasLabel, this does not return a flag; it goes through require on the label map.
     */
    public static WorldStat lookup(String label) {
        return lookup.require(label);
    }
    public static boolean hasSelector(GameEventSelector s) {
        // True only for the selectors of stats built with a non-null selector, such as PAWNS_DIED.
        return lookupSelector.containsKey(s);
    }
    /**
     * Pair with hasSelector when an event may have no matching stat.
     */
    public static WorldStat lookup(GameEventSelector s) {
        return lookupSelector.require(s);
    }

    // endregion
}
