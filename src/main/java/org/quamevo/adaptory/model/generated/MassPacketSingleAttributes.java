/*
 * Immutable bundle of the seven attributes a mass packet is created from, filled either by the
 * MassPacketWrite factories or by reading a JSON object. newInstance accepts the keys in any
 * order, leaves a default for each missing key and passes the result to the constructor, which
 * requires a positive mass.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.MassPacketType;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.json.BetterJsonReader;

@Immutable
public class MassPacketSingleAttributes implements CommonModelAttributeMethods {
    private static final long NULL_ID = 0;

    final MassPacketType massPacketType;
    final int depthFromSink;
    final @Nullable WorldPoint destination;
    final double mass;
    final float movementTilesPerGameSecond;
    final float progressDone;
    final float progressLength;

    /**
     * The negated test rejects NaN as well, because NaN > 0.0 is false, so 0.0, -3.0 and NaN all
     * throw IllegalArgumentException with the message "mass > 0".
     */
    public MassPacketSingleAttributes(boolean ignoredFirstAttribute, MassPacketType massPacketType, int depthFromSink, @Nullable WorldPoint destination, double mass, float movementTilesPerGameSecond, float progressDone, float progressLength) {

        this.massPacketType = massPacketType;
        this.depthFromSink = depthFromSink;
        this.destination = destination;
        if (!(mass > 0.0)) {
            throw new IllegalArgumentException("mass" + " > 0");
        }
        this.mass = mass;
        this.movementTilesPerGameSecond = movementTilesPerGameSecond;
        this.progressDone = progressDone;
        this.progressLength = progressLength;
    }

    @Deprecated
    @NonNullByDefault
    private static String getLoadedTypeAttributeName(){
        return "massPacketType";
    }

    @NonNullByDefault
    public static MassPacketSingleAttributes newInstance(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {

        // Values kept for keys absent from the JSON are zero for the numbers and null for the
        // type, so an object with no mass key fails the constructor's mass check.
        @Nullable MassPacketType loadedType = null;

        MassPacketType massPacketType = null;

        int depthFromSink = 0;

        // Starting from DEFAULT_DESTINATION, which is null, means an object written without a
        // destination is read back without one.
        @Nullable WorldPoint destination = MassPacketWrite.DEFAULT_DESTINATION;

        double mass = 0.0;

        float movementTilesPerGameSecond = 0.0F;

        float progressDone = 0.0F;

        float progressLength = 0.0F;

        json.beginObject();
        // Unknown attributes are skipped.
        while (json.hasNext()) {

            String jsonKey = json.nextName();

            switch (jsonKey) {
                case "massPacketType": {
                    massPacketType = MassPacketType.serializeFromJson(world, json, types);
                    loadedType = massPacketType;
                    break;
                }
                case "depthFromSink": {
                    depthFromSink = json.nextInt();
                    break;
                }
                case "destination": {
                    destination = WorldPoint.serializeFromJson(world, json, types);
                    break;
                }
                case "mass": {
                    mass = json.nextDouble();
                    break;
                }
                case "movementTilesPerGameSecond": {
                    movementTilesPerGameSecond = json.nextFloat();
                    break;
                }
                case "progressDone": {
                    progressDone = json.nextFloat();
                    break;
                }
                case "progressLength": {
                    progressLength = json.nextFloat();
                    break;
                }
                default:
                    // This branch also takes the id, x and y keys that serializeToJson writes.
                    json.skipValue();
                    break;
            }
        }
        json.endObject();

        return new MassPacketSingleAttributes(false, massPacketType, depthFromSink, destination, mass, movementTilesPerGameSecond, progressDone, progressLength);
    }
}
