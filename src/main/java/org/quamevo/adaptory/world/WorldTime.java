/*
 * Converts between ticks, game seconds, wall-clock seconds and game days, and measures how fast
 * ticks actually run so game time can follow real performance. onWorldTickUpdated is called once
 * per processed world tick; it keeps a rolling total of milliseconds and a tick count, capped near
 * ACTUAL_PERFORMANCE_WINDOW_TICKS, and the getActual* methods derive wall seconds per tick from
 * that ratio. A change of controls speed, seen by any of these entry points, reseeds the window
 * with one estimated tick. The day-cycle methods map a tick onto a day number, a position in the
 * day, a daylight level and four time-of-day bands.
 */
package org.quamevo.adaptory.world;

import com.badlogic.gdx.math.MathUtils;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.concurrency.Ticked;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.math.MoreMathUtils;

@NonNullByDefault
public class WorldTime implements Immutable {
    static final private GdxLog log = GdxLog.newLog(WorldTime.class);

    private final int ticksPerGameSecond;

    public WorldTime(int ticksPerGameSecond) {
        this.ticksPerGameSecond = ticksPerGameSecond;
    }

    public int getTicksPerGameSecond() {
        return ticksPerGameSecond;
    }

    public double getTargetWallSecondsPerGameSecond() {
        return 1;
    }

    public float getExpectedGameSecondsForTicks(float ticks) {
        return ticks / ticksPerGameSecond;
    }

    public int getExpectedTicksForGameSeconds(float gameSeconds) {
        return (int) (gameSeconds * ticksPerGameSecond);
    }

    private float getGameSecondsForTicks(float ticks, GameControls controls) {
        throw new UnsupportedOperationException("Should not use, because controls is real game seconds, and game seconds/ticks " +
                "do not use real seconds");
    }

    /**
     * Ticks per real second scaled by the speed, truncated, e.g. 24 ticks per game second at speed
     * 2 over 0.5 real seconds gives 24.
     */
    public int getTicksExpectedInRealWorld(float realWorldSeconds, GameControls controls) {
        return (int) (getTicksPerGameSecond() * controls.getSpeed() * realWorldSeconds);
    }

    public float getGameSecondsExpectedInRealWorld(float realWorldSeconds, GameControls controls) {
        return (float) (realWorldSeconds * controls.getSpeed() / getTargetWallSecondsPerGameSecond());
    }

    public int getRenderedFramesPerGameSecond() {
        return (int) (ticksPerGameSecond / getTargetWallSecondsPerGameSecond());
    }

    /**
     * Tick seen by the most recent onWorldTickUpdated, or NOT_INITIALISED before the first call.
     */
    private int lastWorldTick = -1;
    private final static int NOT_INITIALISED = -1;

    public int getLastWorldTick() {
        return lastWorldTick;
    }

    /**
     * Window statistics: average wall milliseconds per tick is
     * runningMillisecondsOverActualTicksCounted divided by actualTicksCounted; lastSpeed and
     * lastActualTickCountedAt hold the speed and elapsed time at which the window was last seeded
     * or extended.
     */
    private int actualTicksCounted = 0;
    private long runningMillisecondsOverActualTicksCounted = 0;
    private double lastSpeed = -1;
    private long lastActualTickCountedAt = -1;
    // number of ticks over which the actual tick duration is averaged
    public static final int ACTUAL_PERFORMANCE_WINDOW_TICKS = 25;

    public void onWorldTickUpdated(Ticked world, GameControls controls) {
        // Must run before the elapsed-time reading below, because a speed change reseeds the
        // window and moves lastActualTickCountedAt to now.
        possiblyResetActualTicksIfSpeedHasChanged(controls);

        // Ticks must arrive one at a time; either skip flag suspends this check for one call only,
        // which lets the tick jump by more than one.
        if (!skipNextIncrementalTickCheckBecauseOfATest &&
                !skipNextIncrementalTickCheckBecauseOfADebugCommand &&
                lastWorldTick != NOT_INITIALISED) {
            if (world.getTick() != lastWorldTick + 1) {
                throw new IllegalStateException(SafeStringFormatter.sf("we have already measured performance of world tick %s (tried to process world " +
                                "tick=%s)"
                        , lastWorldTick, world.getTick()));
            }
        }
        skipNextIncrementalTickCheckBecauseOfATest = false;
        skipNextIncrementalTickCheckBecauseOfADebugCommand = false;

        // Real milliseconds since the previous counted tick or since the last reseed.
        long millisecondsSinceLastTickCountedAt = controls.getTotalRealWorldElapsedTimeMs() - lastActualTickCountedAt;
        lastActualTickCountedAt = controls.getTotalRealWorldElapsedTimeMs();

        boolean incrementTicks = true;
        // The first tick only sets the starting point; its interval is not added to the window.
        if (lastWorldTick == NOT_INITIALISED) {
            incrementTicks = false;
        }

        // 0th tick counts for 1
        int ticksIncremented = lastWorldTick == -1 ? 1 : world.getTick() - lastWorldTick;

        lastWorldTick = world.getTick();

        // Keeps the window bounded: with 25 ticks totalling 500 ms the average is 20 ms, so the
        // window shrinks to 24 ticks and 480 ms before this tick is added.
        if (actualTicksCounted >= ACTUAL_PERFORMANCE_WINDOW_TICKS) {
            double millisecondsPerActualTick = (double) runningMillisecondsOverActualTicksCounted / actualTicksCounted;
            // shrink the statistics back to just under the window, keeping the current average
            actualTicksCounted = ACTUAL_PERFORMANCE_WINDOW_TICKS - 1;
            runningMillisecondsOverActualTicksCounted = (long) (millisecondsPerActualTick * (ACTUAL_PERFORMANCE_WINDOW_TICKS-1));
        }

        if (incrementTicks) {
            actualTicksCounted += ticksIncremented;
            runningMillisecondsOverActualTicksCounted += millisecondsSinceLastTickCountedAt;
        }
    }


    /**
     * Returns the number of wall seconds that the given number of ticks is expected to take
     * @param ticks
     * @return number of wall seconds measured to elapse over that number of ticks based on our recent actual runtime performance
     */
    public double getActualWallSecondsForTicks(GameControls controls, int ticks) {
        possiblyResetActualTicksIfSpeedHasChanged(controls);

        double result = getActualWallSecondsPerTick(controls) * ticks;
        return result;
    }

    /**
     * Derives the average from the window, e.g. 480 ms over 24 ticks gives 0.02 s; throws when no
     * tick has been counted, and a value other than -1 in the override replaces the measurement.
     */
    private double getActualWallSecondsPerTick(GameControls controls) {
        if (overrideActualWallSecondsPerTick != -1) {
            return overrideActualWallSecondsPerTick;
        }
        if (actualTicksCounted == 0) {
            throw new IllegalStateException("no ticks counted");
        }
        return (runningMillisecondsOverActualTicksCounted/1000.0) / actualTicksCounted;
    }

    @Deprecated
    private double overrideActualWallSecondsPerTick = -1;

    /**
     * Day-cycle constants are fractions of a day: each band is a quarter, with night from 0 to
     * 0.25 and evening from 0.75 to 1.
     */
    public static final float FIFTEEN_MINUTE_DAY_FRACTION = 1/(24f*4);
    public static final float FOURTH_OF_DAY = 1/4f;
    public static final float MORNING_STARTS_HOUR = FOURTH_OF_DAY;
    public static final float MORNING_ENDS_HOUR = FOURTH_OF_DAY * 2f;
    public static final float AFTERNOON_STARTS_HOUR = MORNING_ENDS_HOUR;
    public static final float AFTERNOON_ENDS_HOUR = FOURTH_OF_DAY * 3f;
    public static final float EVENING_STARTS_HOUR = AFTERNOON_ENDS_HOUR;
    public static final float EVENING_ENDS_HOUR = FOURTH_OF_DAY * 4f;
    public static final float NIGHT_STARTS_HOUR = 0f;
    public static final float NIGHT_ENDS_HOUR = FOURTH_OF_DAY * 1f;
    public static final float FIRST_DAY_NUMBER = 1f;
    public static final float FIRST_DAY_TIME_OFFSET = 0.5f;

    public static final int HOURS_PER_DAY = 24;

    public static final float DEFAULT_FALLING_SPEED = 0.15f;

    /**
     * Overrides the measured wall seconds per tick with a fixed value.
     * @param wallSecondsPerTick
     */
    @Deprecated
    public void internalSetOverrideActualWallSecondsPerTick(double wallSecondsPerTick) {
        overrideActualWallSecondsPerTick = wallSecondsPerTick;
    }

    /**
     * @param controls
     * @param wallSeconds
     * @return number of game seconds measured to elapse over that number of wall seconds based on our recent actual runtime
     *    performance
     */

    public float getActualGameSecondsForWallSeconds(GameControls controls, float wallSeconds) {
        // Turns measured ticks per wall second into game seconds, e.g. 0.02 s per tick is 50 ticks
        // per second, which at 24 ticks per game second gives about 2.08 game seconds per wall
        // second; a zero per-tick time returns wallSeconds unchanged.
        possiblyResetActualTicksIfSpeedHasChanged(controls);

        double actualWallSecondsPerTick = getActualWallSecondsPerTick(controls);
        if (actualWallSecondsPerTick == 0) {
            return wallSeconds*1;
        }
        double actualTicksForWallSeconds = 1 / getActualWallSecondsPerTick(controls);
        return (float) (actualTicksForWallSeconds / getTicksPerGameSecond() * wallSeconds);
    }

    public float getActualTicksPerSecond(GameControls controls) {
        return (float) (1/getActualWallSecondsForTicks(controls, 1));
    }

    /**
     * Paused gives 0; with fewer than two counted ticks, as just after a reseed, the nominal speed
     * is returned instead of a measurement.
     */
    public float getActualSpeed(GameControls controls) {
        if (controls.isPaused()) {
            return 0f;
        } else {
            if (actualTicksCounted < 2) {
                return controls.getSpeed();
            } else {
                return getActualGameSecondsForWallSeconds(controls, 1f);
            }
        }
    }

    /**
     * Nominal tick duration, e.g. 24 ticks per game second at speed 2 gives 1/48 s, about 0.0208
     * s.
     */
    public double getExpectedWallSecondsPerTick(GameControls controls) {
        return (1.0 / getTicksPerGameSecond()) / controls.getSpeed();
    }

    /**
     * Rescales the old average to the new speed instead of discarding it, e.g. 20 ms per tick at
     * speed 1 becomes 10 ms at speed 2, then restarts the window as one tick of that length; with
     * nothing counted it seeds from the nominal duration, truncated to whole milliseconds.
     */
    private void possiblyResetActualTicksIfSpeedHasChanged(GameControls controls) {
        double newSpeed = controls.getSpeed();
        if (newSpeed != lastSpeed) {
            double newMsPerTickAtNewSpeed;
            if (actualTicksCounted == 0) {
                newMsPerTickAtNewSpeed = getExpectedWallSecondsPerTick(controls) * 1000.0;
            } else {
                double msPerTickAtPreviousSpeed = getActualWallSecondsPerTick(controls) * 1000.0;
                newMsPerTickAtNewSpeed = msPerTickAtPreviousSpeed *
                        lastSpeed / newSpeed;
            }
            actualTicksCounted = 1;
            runningMillisecondsOverActualTicksCounted = (long) newMsPerTickAtNewSpeed;
            lastSpeed = newSpeed;
            lastActualTickCountedAt = controls.getTotalRealWorldElapsedTimeMs();
        }
    }

    /**
     * Day number starting at FIRST_DAY_NUMBER, e.g. with 1000 ticks in a day tick 1500 gives 2.5.
     */
    public float getGameDayFor(float tick, SimulationConfig config) {
        return getExpectedGameDaysForTicks(tick, config) + FIRST_DAY_NUMBER;
    }

    public float getDayFraction(float tick, SimulationConfig config) {
        float day = getGameDayFor(tick, config);
        return MoreMathUtils.fract(day);
    }

    /**
     * The day position shifted by half a day, so day fraction 0.5 gives hour 0 and day fraction 0
     * gives 0.5.
     */
    public float getGameHourFor(float tick, SimulationConfig config) {
        return MoreMathUtils.fract(getGameDayFor(tick, config) + FIRST_DAY_TIME_OFFSET);
    }

    /**
     * Daylight from 1 at day fraction 0 to 0 across a night centred on day fraction 0.5; with
     * nightLengthInDays 0.2 every fraction from 0.4 to 0.6 is dark, and outside it the position is
     * stretched by 1/0.8 so the cosine still spans a full cycle, e.g. fraction 0.2 becomes 0.25
     * and gives 0.5 daylight.
     */
    public float getDaylightFraction(float tick, SimulationConfig config) {
        float dayFract = getDayFraction(tick, config);

        float halfNightLength = config.nightLengthInDays / 2;
        float slopeMultiplicationFactor = 1 / (1 - config.nightLengthInDays);

        float dayFractDash;
        if (dayFract < 0.5f - halfNightLength) dayFractDash = dayFract * slopeMultiplicationFactor;
        else if (dayFract > 0.5f + halfNightLength)
            dayFractDash = (dayFract - config.nightLengthInDays) * slopeMultiplicationFactor;
        else dayFractDash = 0.5f;

        float cosTheta = MathUtils.cos(dayFractDash * MathUtils.PI2);
        return (cosTheta + 1) / 2;
    }

    /**
     * Bands use inclusive bounds on the game hour, so a value on a shared boundary such as 0.5
     * counts as both morning and afternoon.
     */
    public boolean isMorningForTrait(float tick, SimulationConfig config) {
        float dayFraction = getGameHourFor(tick, config);
        return dayFraction >= MORNING_STARTS_HOUR && dayFraction <= MORNING_ENDS_HOUR;
    }

    public boolean isAfternoonForTrait(float tick, SimulationConfig config) {
        float dayFraction = getGameHourFor(tick, config);
        return dayFraction >= AFTERNOON_STARTS_HOUR && dayFraction <= AFTERNOON_ENDS_HOUR;
    }

    public boolean isEveningForTrait(float tick, SimulationConfig config) {
        float dayFraction = getGameHourFor(tick, config);
        return dayFraction >= EVENING_STARTS_HOUR && dayFraction <= EVENING_ENDS_HOUR;
    }

    public boolean isNightForTrait(float tick, SimulationConfig config) {
        float dayFraction = getGameHourFor(tick, config);
        return dayFraction >= NIGHT_STARTS_HOUR && dayFraction <= NIGHT_ENDS_HOUR;
    }

    public float getExpectedTicksForGameDays(float days, SimulationConfig config) {
        return days * config.ticksInDay;
    }

    public float getExpectedGameDaysForTicks(float ticks, SimulationConfig config) {
        return ticks / config.ticksInDay;
    }

    public static WorldTime newTestInstance() {
        return new WorldTime(HOURS_PER_DAY);
    }

    /**
     * Floors to a slot of 1/96 day, e.g. 0.3 times 96 is 28.8, floored to 28, giving 28/96, about
     * 0.2917, before the nudge.
     */
    public static float roundDownDayFractionTo15Minutes(float fraction) {
        int rounded = MoreMathUtils.floor(fraction * 4 * HOURS_PER_DAY);
        float roundedDown = ((float) rounded) / (4*HOURS_PER_DAY);

        // nudge slightly past the slot boundary
        return roundedDown + 0.00017361112f;
    }

    /**
     * Each skip flag is cleared by the next onWorldTickUpdated whether or not the check would have
     * failed.
     */
    private boolean skipNextIncrementalTickCheckBecauseOfATest = false;

    @Deprecated
    public void skipNextIncrementalTickCheckBecauseOfATest() {
        skipNextIncrementalTickCheckBecauseOfATest = true;
    }

    private boolean skipNextIncrementalTickCheckBecauseOfADebugCommand = false;

    @Deprecated
    public void skipNextIncrementalTickCheckBecauseOfADebugCommand() {
        skipNextIncrementalTickCheckBecauseOfADebugCommand = true;
    }

    public boolean isSkipNextIncrementalTickCheckBecauseOfADebugCommand() {
        return skipNextIncrementalTickCheckBecauseOfADebugCommand;
    }
}
