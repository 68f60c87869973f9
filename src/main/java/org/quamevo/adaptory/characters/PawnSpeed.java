/*
 * Enumerates every speed or threshold that a pawn's timing can depend on, each with a display
 * label, and resolves them from strings. A static lookup map accepts either the constant's exact
 * name or a camel-cased form of its lowercased name, so both spellings find the same constant.
 * Base values are not stored here: getBaseValue asks the pawn's type for the value attached to the
 * constant.
 */
package org.quamevo.adaptory.characters;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasUntranslatedLabel;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.gdx.i18n.UntranslatedString;

/**
 * Every place where Pawns can take time resolves into a speed. Most of those are actions,
 * some are passive such as hunger/stamina.
 */
@NonNullByDefault
public enum PawnSpeed implements HasUntranslatedLabel {
    /**
     * Labels are for display only and need not be unique. DROPPING_OFF_SPEED and
     * DROP_CARRYING_SPEED share one label, and lookup still works because its keys come from
     * constant names, not labels.
     */
    WALKING_SPEED(UntranslatedString.valueOf("walking speed")),
    TURN_SPEED(UntranslatedString.valueOf("turn speed")),
    COMPLETED_SPEED(UntranslatedString.valueOf("completion speed")),
    STARTING_NEXT_MOVE_SPEED(UntranslatedString.valueOf("starting next move speed")),
    STARTING_NEXT_MOVE_BACK_SPEED(UntranslatedString.valueOf("starting next move back speed")),
    ARRIVED_SPEED(UntranslatedString.valueOf("arrived")),
    FALLING_SPEED(UntranslatedString.valueOf("falling speed")),
    LANDING_SPEED(UntranslatedString.valueOf("landing speed")),
    INTERRUPTED_SPEED(UntranslatedString.valueOf("interrupted speed")),
    PICKING_UP_SPEED(UntranslatedString.valueOf("picking up speed")),
    PICKING_UP_PAWN_SPEED(UntranslatedString.valueOf("picking up explorer speed")),
    PICKING_UP_FROM_BUILDING_SPEED(UntranslatedString.valueOf("picking up (from storage) speed")),
    DROPPING_OFF_SPEED(UntranslatedString.valueOf("dropping off speed")),
    DROPPING_OFF_PAWN_SPEED(UntranslatedString.valueOf("dropping off explorer speed")),
    DROP_CARRYING_SPEED(UntranslatedString.valueOf("dropping off speed")),
    INTERACTING_WITH_INVENTORY_SPEED(UntranslatedString.valueOf("interacting with inventory speed")),
    /**
     * From here the constants also cover per-second consumption rates and the need levels at which
     * behaviour changes, not only action speeds.
     */
    STAMINA_CONSUMED_PER_SECOND(UntranslatedString.valueOf("stamina consumption")),
    SOCIAL_CONSUMED_PER_SECOND(UntranslatedString.valueOf("social consumption")),
    HUNGER_CONSUMED_PER_SECOND(UntranslatedString.valueOf("hunger consumption")),
    TARGET_HAPPINESS(UntranslatedString.valueOf("target happiness")),
    GETS_TIRED_AT_STAMINA(UntranslatedString.valueOf("tired at")),
    GETS_EXHAUSTED_AT_STAMINA(UntranslatedString.valueOf("exhausted at")),
    GETS_HUNGRY_AT_HUNGER(UntranslatedString.valueOf("hungry at")),
    GETS_STARVING_AT_HUNGER(UntranslatedString.valueOf("starving at")),
    WANTS_TO_START_TALKING_AT_SOCIAL(UntranslatedString.valueOf("wants conversation at")),
    MAY_START_HAVING_TANTRUM_BELOW_HAPPINESS(UntranslatedString.valueOf("may tantrum at")),
    LOCK_OR_UNLOCK_SPEED(UntranslatedString.valueOf("locking speed")),
    OPEN_DOOR_SPEED(UntranslatedString.valueOf("door opening speed")),
    BUILDING_SPEED(UntranslatedString.valueOf("building speed")),
    DECONSTRUCTING_SPEED(UntranslatedString.valueOf("deconstructing speed")),
    DIGGING_SPEED(UntranslatedString.valueOf("digging speed")),
    GETTING_OUT_FOOD_SPEED(UntranslatedString.valueOf("getting out food")),
    TOGGLING_SPEED(UntranslatedString.valueOf("toggling speed")),
    HARVEST_SPEED(UntranslatedString.valueOf("harvesting speed")),
    WAKING_UP_SPEED(UntranslatedString.valueOf("waking up speed")),
    PASSING_OUT_SPEED(UntranslatedString.valueOf("passing out speed")),
    EXITING_BED_SPEED(UntranslatedString.valueOf("exiting bed speed")),
    DYING_SPEED(UntranslatedString.valueOf("dying speed")),
    RESURRECTING_SPEED(UntranslatedString.valueOf("reviving speed")),
    BUILDING_OPERATING_SPEED(UntranslatedString.valueOf("building operation speed")),
    BUILDING_RESEARCHING_SPEED(UntranslatedString.valueOf("research speed")),
    PERSONAL_WRITE_DIARY_SPEED(UntranslatedString.valueOf("diary writing speed")),
    PERSONAL_ENTER_BED_SPEED(UntranslatedString.valueOf("entering bed speed")),
    ;

    private final UntranslatedString label;
    /**
     * Enum constants are initialised before static fields, so values() already holds every
     * constant when this map is built.
     */
    private static final RequiringHashMap<String, PawnSpeed> lookupMap = constructLookupMap();

    private PawnSpeed(final UntranslatedString label) {
        this.label = label;
    }

    private static RequiringHashMap<String, PawnSpeed> constructLookupMap() {
        final RequiringHashMap<String, PawnSpeed> result = new RequiringHashMap<>();
        // Each constant is registered under two keys: its exact name and the camel-cased form of
        // its lowercased name.
        for (final PawnSpeed value : PawnSpeed.values()) {
            result.putUnique(NullUtils.expectNonNull(value.name()), value);
            result.putUnique(StringUtil.toCamelCase(StringUtil.lowercase(NullUtils.expectNonNull(value.name()))), value);
        }
        return result;
    }

    /**
     * Strict counterpart of lookupOrNull; it goes through require and accepts a key in either
     * form.
     */
    public static PawnSpeed lookup(final String key) {
        return lookupMap.require(key);
    }

    /**
     * Returns null when the key matches neither form of any constant, so callers can handle
     * unknown names without an exception.
     */
    public static @Nullable PawnSpeed lookupOrNull(final String key) {
        return lookupMap.getOrNull(key);
    }

    @Override
    public UntranslatedString getLabel() {
        return this.label;
    }

    /**
     * Delegates to the pawn's type, so the same constant can carry different base values for
     * different pawn types.
     */
    public float getBaseValue(final CustomPawnImmutable pawn) {
        return pawn.requirePawnType().getBaseSpeedValue(this);
    }
}
