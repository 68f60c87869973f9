/*
 * Stores a duration given in exactly one unit, whether seconds, ticks, days or hours. It converts
 * that duration to ticks, seconds or days using a WorldTime and a SimulationConfig. valueOf parses
 * text such as "2 days" into the matching constructor call, which records the unit in version, and
 * each conversion then switches on that version.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.WorldTime;

@NonNullByDefault
public class GameLength {
    // A safe-but-visible value to mark that it's not actually set to anything
    private static final float NOT_SET = Float.MIN_VALUE;

    private final float seconds;
    private final float ticks;
    private final float days;
    private final float hours;
    private final GameLengthVersion version;

    protected GameLength(float seconds, float ticks, float days, float hours) {
        this.seconds = seconds;
        this.ticks = ticks;
        this.days = days;
        this.hours = hours;
        // Checks run in the order seconds, ticks, days, hours. The first set value fixes the unit,
        // any other set value throws, and having none set also throws.
        if (seconds != NOT_SET) {
            ensureNotSet(ticks, days, hours);
            this.version = GameLengthVersion.SECONDS;
        } else if (ticks != NOT_SET) {
            ensureNotSet(seconds, days, hours);
            this.version = GameLengthVersion.TICKS;
        } else if (days != NOT_SET) {
            ensureNotSet(seconds, ticks, hours);
            this.version = GameLengthVersion.DAYS;
        } else if (hours != NOT_SET) {
            ensureNotSet(seconds, ticks, days);
            this.version = GameLengthVersion.HOURS;
        } else {
            throw new IllegalArgumentException("need to have at least one value set");
        }
    }

    private static void ensureNotSet(float... values) {
        for (float v : values) {
            if (v != NOT_SET) throw new IllegalArgumentException(SafeStringFormatter.stringFormat("'%s' must not be set", v));
        }
    }

    public static enum GameLengthVersion {
        SECONDS,
        TICKS,
        DAYS,
        HOURS;
    }

    public float toTicks(WorldTime time, SimulationConfig config) {
        switch (version) {
            case SECONDS:
                return time.getExpectedTicksForGameSeconds(seconds);
            case TICKS:
                return ticks;
            case DAYS:
                return time.getExpectedTicksForGameDays(days, config);
            case HOURS:
                // Hours go through days: a length of h hours becomes h / HOURS_PER_DAY days before
                // it is converted to ticks.
                return time.getExpectedTicksForGameDays(hours / WorldTime.HOURS_PER_DAY, config);
            default:
                throw new IllegalStateException(SafeStringFormatter.sf("don't know how to use %s", version));
        }
    }

    public float toSeconds(WorldTime time, SimulationConfig config) {
        switch (version) {
            case SECONDS:
                return seconds;
            case TICKS:
                return time.getExpectedGameSecondsForTicks(ticks);
            case DAYS:
                // Days and hours have no direct path to seconds, so they are turned into ticks
                // first and then into seconds.
                return time.getExpectedGameSecondsForTicks(time.getExpectedTicksForGameDays(days, config));
            case HOURS:
                return time.getExpectedGameSecondsForTicks(time.getExpectedTicksForGameDays(hours / WorldTime.HOURS_PER_DAY, config));
            default:
                throw new IllegalStateException(SafeStringFormatter.sf("don't know how to use %s", version));
        }
    }

    public float toDays(WorldTime time, SimulationConfig config) {
        switch (version) {
            case SECONDS:
                return time.getExpectedGameDaysForTicks(time.getExpectedTicksForGameSeconds(seconds), config);
            case TICKS:
                return time.getExpectedGameDaysForTicks(ticks, config);
            case DAYS:
                return days;
            case HOURS:
                return hours / WorldTime.HOURS_PER_DAY;
            default:
                throw new IllegalStateException("don't know how to use " + version);
        }
    }

    public static GameLength valueOf(String expr) {
        // Splits on the first space only, so "1.5 hours" gives ["1.5", "hours"] and a length of
        // 1.5 hours. Text with no space, an unknown or differently cased unit, or an extra space
        // before the unit reaches an IllegalArgumentException, and a bad number makes
        // Float.valueOf throw NumberFormatException.
        String[] bits = expr.split(" ", 2);
        if (bits.length < 2) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("could not parse '%s' as a GameLength", expr));
        }
        switch (bits[1]) {
            case "second":
            case "seconds":
                return new GameLength(Float.valueOf(bits[0]), NOT_SET, NOT_SET, NOT_SET);
            case "tick":
            case "ticks":
                return new GameLength(NOT_SET, Float.valueOf(bits[0]), NOT_SET, NOT_SET);
            case "day":
            case "days":
                return new GameLength(NOT_SET, NOT_SET, Float.valueOf(bits[0]), NOT_SET);
            case "hour":
            case "hours":
                return new GameLength(NOT_SET, NOT_SET, NOT_SET, Float.valueOf(bits[0]));
            default:
                throw new IllegalArgumentException(SafeStringFormatter.sf("could not parse '%s' as a GameLength", expr));
        }
    }
}
