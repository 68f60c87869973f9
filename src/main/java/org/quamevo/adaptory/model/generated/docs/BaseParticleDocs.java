/*
 * Describes a particle: its type, an optional map of extra parameters, an optional destination, an
 * expiry tick, movement progress and a tile offset. The getFrom and requireFrom overloads resolve
 * it to a ParticleRead in a WorldSnapshot or a ParticleWrite in a World. Optional values use a
 * @Nullable get, a @NonNull require and a boolean has.
 */
package org.quamevo.adaptory.model.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.StringFloatMap;
import org.quamevo.adaptory.game.types.generated.ParticleType;
import org.quamevo.adaptory.model.generated.ParticleRead;
import org.quamevo.adaptory.model.generated.ParticleWrite;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public interface BaseParticleDocs extends UniqueId, HasModelName, Positionable {
    ParticleType getParticleType();
    @NonNull
    ParticleType requireParticleType();
    /**
     * The StringFloatMap of additional parameters may be absent, which is why it has the full get,
     * require and has trio.
     */
    @Nullable
    StringFloatMap getAdditionalFmodParameters();
    @NonNull
    StringFloatMap requireAdditionalFmodParameters();
    boolean hasAdditionalFmodParameters();
    @Nullable
    WorldPoint getDestination();
    @NonNull
    WorldPoint requireDestination();
    boolean hasDestination();
    /**
     * getExpiresAt returns an int rather than a nullable value, so it always reports an expiry.
     */
    int getExpiresAt();
    float getMovementTilesPerGameSecond();
    float getProgressDone();
    float getProgressLength();
    /**
     * The offset is held as two separate floats rather than as a WorldPoint.
     */
    float getWorldTileOffsetDx();
    float getWorldTileOffsetDy();
    @Nullable
    ParticleRead getFrom(@NonNull WorldSnapshot snapshot);
    @NonNull
    ParticleRead requireFrom(@NonNull WorldSnapshot snapshot);
    @Nullable
    ParticleWrite getFrom(@NonNull World world);
    @NonNull
    ParticleWrite requireFrom(@NonNull World world);
}
