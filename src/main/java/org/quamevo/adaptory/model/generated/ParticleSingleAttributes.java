/*
 * Bundles the nine attribute values of a particle other than its id and position in final fields.
 * Instances come from the public constructor, from newDefaultExpiryInstance, which derives an
 * expiry tick from the world clock and the particle type, or from newInstance, which reads the
 * values from a JSON object. The fields are package-private, so classes in this package read them
 * directly.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.StringFloatMap;
import org.quamevo.adaptory.game.types.generated.ParticleType;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.HasImmutableWorldData;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.json.BetterJsonReader;

@Immutable
public class ParticleSingleAttributes implements CommonModelAttributeMethods {

    private static final long NULL_ID = 0L;

    final ParticleType particleType;

    final @Nullable StringFloatMap additionalFmodParameters;

    final @Nullable WorldPoint destination;

    final int expiresAt;

    final float movementTilesPerGameSecond;

    final float progressDone;

    final float progressLength;

    final float worldTileOffsetDx;

    final float worldTileOffsetDy;

    /**
     * The first boolean is accepted but not stored or read. Every other argument goes into the
     * field of the same name with no null check.
     */
    public ParticleSingleAttributes(
        final boolean ignoredFirstAttribute,
        final ParticleType particleType,
        final @Nullable StringFloatMap additionalFmodParameters,
        final @Nullable WorldPoint destination,
        final int expiresAt,
        final float movementTilesPerGameSecond,
        final float progressDone,
        final float progressLength,
        final float worldTileOffsetDx,
        final float worldTileOffsetDy) {

        this.particleType = particleType;
        this.additionalFmodParameters = additionalFmodParameters;
        this.destination = destination;
        this.expiresAt = expiresAt;
        this.movementTilesPerGameSecond = movementTilesPerGameSecond;
        this.progressDone = progressDone;
        this.progressLength = progressLength;
        this.worldTileOffsetDx = worldTileOffsetDx;
        this.worldTileOffsetDy = worldTileOffsetDy;
    }

    /**
     * expiresAt is the current world tick plus the tick count the time manager returns for the
     * type's getParticleSpeed value taken as game seconds. At tick 100, with a result of 30 ticks,
     * the particle expires at tick 130.
     */
    @NonNullByDefault
    public static ParticleSingleAttributes newDefaultExpiryInstance(
        final int x,
        final int y,
        final @NonNull HasImmutableWorldData world,
        final ParticleType particleType) {
        // Arguments follow the constructor order: no extra parameters and no destination, then the
        // expiry tick, movement speed -1235f, both progress values -1234f and zero offsets. The
        // -1234f progress values match what ParticleReadImpl.assertValid demands of a particle
        // without a destination.
        final ParticleSingleAttributes attributes =
            new ParticleSingleAttributes(
                false,
                particleType,
                null,
                null,
                world.getWorldTick() + world.getTimeManager().getExpectedTicksForGameSeconds(particleType.getParticleSpeed()),
                -1235f,
                -1234f,
                -1234f,
                0f,
                0f
            );
        return attributes;
    }

    @Deprecated
    @NonNullByDefault
    private static String getLoadedTypeAttributeName() {
        return "particleType";
    }

    /**
     * Reads one JSON object whose keys may come in any order. Unknown keys are skipped, and a key
     * that appears twice keeps its last value.
     */
    @NonNullByDefault
    public static ParticleSingleAttributes newInstance(final @NonNull World world, final BetterJsonReader json, final GlobalGameTypeDatabase types) throws IOException {
        ParticleType loadedType = null;

        // Values used for absent keys: particleType stays null, the two optional fields take the
        // ParticleWrite defaults and the numbers stay 0.
        ParticleType particleType = null;
        StringFloatMap additionalFmodParameters = ParticleWrite.DEFAULT_ADDITIONAL_FMOD_PARAMETERS;
        WorldPoint destination = ParticleWrite.DEFAULT_DESTINATION;
        int expiresAt = 0;
        float movementTilesPerGameSecond = 0f;
        float progressDone = 0f;
        float progressLength = 0f;
        float worldTileOffsetDx = 0f;
        float worldTileOffsetDy = 0f;

        json.beginObject();
        while (json.hasNext()) {
            final String jsonKey = json.nextName();
            switch (jsonKey) {
                case "particleType":
                    particleType = ParticleType.serializeFromJson(world, json, types);
                    loadedType = particleType;
                    break;
                case "additionalFmodParameters":
                    additionalFmodParameters = StringFloatMap.serializeFromJson(world, json, types);
                break;
                case "destination":
                    destination = WorldPoint.serializeFromJson(world, json, types);
                break;
                case "expiresAt":
                    expiresAt = json.nextInt();
                break;
                case "movementTilesPerGameSecond":
                    movementTilesPerGameSecond = json.nextFloat();
                break;
                case "progressDone":
                    progressDone = json.nextFloat();
                break;
                case "progressLength":
                    progressLength = json.nextFloat();
                break;
                case "worldTileOffsetDx":
                    worldTileOffsetDx = json.nextFloat();
                break;
                case "worldTileOffsetDy":
                    worldTileOffsetDy = json.nextFloat();
                break;

                default: {
                    // Consumes the unknown key's value so the loop stays positioned at the next
                    // key.
                    json.skipValue();
                }
            }
        }
        // Closing the object leaves the reader after it for the caller.
        json.endObject();

        // particleType is still null here when the key was missing, and the constructor passes it
        // through unchanged.
        return new ParticleSingleAttributes(
            false,
            particleType,
            additionalFmodParameters,
            destination,
            expiresAt,
            movementTilesPerGameSecond,
            progressDone,
            progressLength,
            worldTileOffsetDx,
            worldTileOffsetDy
        );
    }

}
