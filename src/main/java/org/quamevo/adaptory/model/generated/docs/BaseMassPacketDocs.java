/*
 * Describes a mass packet: its type, mass, depth from a sink, an optional destination and its
 * movement progress. The getFrom and requireFrom overloads resolve it to a MassPacketRead in a
 * WorldSnapshot or a MassPacketWrite in a World. The destination follows the same pattern as the
 * other optional values: a @Nullable get, a @NonNull require and a boolean has.
 */
package org.quamevo.adaptory.model.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.MassPacketType;
import org.quamevo.adaptory.model.generated.MassPacketRead;
import org.quamevo.adaptory.model.generated.MassPacketWrite;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public interface BaseMassPacketDocs extends UniqueId, HasModelName, Positionable {
    MassPacketType getMassPacketType();
    @NonNull
    MassPacketType requireMassPacketType();
    /**
     * getDepthFromSink is a plain int with no has or nullable form, so every call returns a
     * number.
     */
    int getDepthFromSink();
    @Nullable
    WorldPoint getDestination();
    @NonNull
    WorldPoint requireDestination();
    boolean hasDestination();
    double getMass();
    float getMovementTilesPerGameSecond();
    float getProgressDone();
    float getProgressLength();
    /**
     * The argument's static type selects the overload: WorldSnapshot gives the read form and World
     * gives the write form.
     */
    @Nullable
    MassPacketRead getFrom(@NonNull WorldSnapshot snapshot);
    @NonNull
    MassPacketRead requireFrom(@NonNull WorldSnapshot snapshot);
    @Nullable
    MassPacketWrite getFrom(@NonNull World world);
    @NonNull
    MassPacketWrite requireFrom(@NonNull World world);
}
