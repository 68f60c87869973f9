/*
 * Models the four quarter-turn orientations, ordered clockwise from ROTATED_0. Each carries the
 * exact integer cosine and sine of its clockwise angle, plus that angle measured both ways.
 * Rotations combine by adding ordinals modulo four or step one quarter-turn through explicit
 * switches, and a CardinalDirection converts to the clockwise turn needed from NORTH. Values are
 * written through WorldSerializable and read back by constant name, with NORTH, EAST, SOUTH and
 * WEST also accepted.
 */
package org.quamevo.adaptory.game;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.paths.CardinalDirection;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public enum Rotation implements WorldSerializable {
    /**
     * Declaration order matters because add relies on ordinals 0 to 3 counting clockwise
     * quarter-turns. The counter-clockwise angle is 360 minus the clockwise one, modulo 360, so 90
     * pairs with 270 and 0 with 0.
     */
    ROTATED_0(1, 0, 0.0f, 0.0f),
    ROTATED_90(0, 1, 90.0f, 270.0f),
    ROTATED_180(-1, 0, 180.0f, 180.0f),
    ROTATED_270(0, -1, 270.0f, 90.0f);

    /**
     * Enum constants are initialised before this static field, so getDefault already returns
     * ROTATED_0 here.
     */
    final public static Rotation NO_ROTATION = getDefault();

    public final int cos;
    public final int sin;
    public final float clockwiseDegrees;
    public final float counterClockwiseDegrees;

    Rotation(int cos, int sin, float clockwiseDegrees, float counterClockwiseDegrees) {
        this.cos = cos;
        this.sin = sin;
        this.clockwiseDegrees = clockwiseDegrees;
        this.counterClockwiseDegrees = counterClockwiseDegrees;
    }

    public int getCos() {
        return cos;
    }

    public int getSin() {
        return sin;
    }

    public float getClockwiseDegrees() {
        return clockwiseDegrees;
    }

    public float getCounterClockwiseDegrees() {
        return counterClockwiseDegrees;
    }

    public static Rotation getDefault() {
        return Rotation.ROTATED_0;
    }

    /**
     * Sums quarter-turn counts and wraps at four: ROTATED_270 plus ROTATED_180 gives (3 + 2) % 4 =
     * 1, which is ROTATED_90.
     */
    public Rotation add(Rotation rotation) {
        int index = (this.ordinal() + rotation.ordinal()) % Rotation.values().length;
        return Rotation.values()[index];
    }

    public Rotation rotateClockwise() {
        switch (this) {
            case ROTATED_0:
                return ROTATED_90;
            case ROTATED_90:
                return ROTATED_180;
            case ROTATED_180:
                return ROTATED_270;
            case ROTATED_270:
                return ROTATED_0;
        }
        // Reached only if a constant lacks a case; Java requires a return or throw after a switch
        // statement over an enum.
        throw new IllegalArgumentException(SafeStringFormatter.sf("unknown rotation %s", this));
    }

    public Rotation rotateCounterClockwise() {
        switch (this) {
            case ROTATED_0:
                return ROTATED_270;
            case ROTATED_90:
                return ROTATED_0;
            case ROTATED_180:
                return ROTATED_90;
            case ROTATED_270:
                return ROTATED_180;
        }
        throw new IllegalArgumentException(SafeStringFormatter.sf("unknown rotation %s", this));
    }

    public Rotation opposite() {
        switch (this) {
            case ROTATED_0:
                return ROTATED_180;
            case ROTATED_90:
                return ROTATED_270;
            case ROTATED_180:
                return ROTATED_0;
            case ROTATED_270:
                return ROTATED_90;
        }
        throw new IllegalArgumentException(SafeStringFormatter.sf("unknown rotation %s", this));
    }

    /**
     * Counts clockwise quarter-turns from NORTH, so EAST gives ROTATED_90 and WEST gives
     * ROTATED_270; a null target throws NullPointerException at the switch.
     */
    public static Rotation getClockwiseRotationFromNorthTo(CardinalDirection target) {
        switch (target) {
            case NORTH:
                return ROTATED_0;
            case EAST:
                return ROTATED_90;
            case SOUTH:
                return ROTATED_180;
            case WEST:
                return ROTATED_270;
        }
        throw new IllegalArgumentException(SafeStringFormatter.sf("unknown direction %s", target));
    }

    @Override
    public void serializeToJson(BetterJsonWriter writer) throws IOException {
        WorldSerializable.serializeEnum(this, writer);
    }

    public static Rotation serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
        final String value = WorldSerializable.unserializeEnum(json);
        // Compass names map the same way as getClockwiseRotationFromNorthTo, so a stored EAST
        // reads back as ROTATED_90.
        switch (value) {
            case "NORTH":
                return Rotation.ROTATED_0;
            case "EAST":
                return Rotation.ROTATED_90;
            case "SOUTH":
                return Rotation.ROTATED_180;
            case "WEST":
                return Rotation.ROTATED_270;
        }
        // Any other text must be an exact constant name, otherwise Enum.valueOf throws
        // IllegalArgumentException.
        return Rotation.valueOf(value);
    }
}
