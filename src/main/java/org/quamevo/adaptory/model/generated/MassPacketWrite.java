/*
 * Mutable view of a mass packet: getters and setters for its attributes, the default marker
 * values, and static factories that create packets on a cell. Every factory builds a
 * MassPacketSingleAttributes first, so the positive-mass check in its constructor runs before a
 * MassPacketWriteImpl is created.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.ProgressableObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.Destinationable;
import org.quamevo.adaptory.game.HasLoadedType;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.types.generated.MassPacketType;
import org.quamevo.adaptory.model.CustomMassPacketWrite;
import org.quamevo.adaptory.model.generated.docs.BaseMassPacketDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public interface MassPacketWrite extends WorldValidatable<World>, CustomMassPacketWrite, BaseMassPacketDocs,
        MassPacketBuffsImplementation, HasModificationCount, HasLowerFrequencyModificationCount, UniqueId,
        HasModelName, WriteableNamedAttributes, WorldDeletable2<@NonNull MassPacketWrite, World>,
        ProgressableObjectReadWriteMethods, Positionable, Destinationable,
        HasLoadedType<@NonNull MassPacketType> {
    @Nullable WorldPoint DEFAULT_DESTINATION = null;
    /**
     * -1234 marks progress as unset; MassPacketReadImpl.assertValid requires both progress values
     * to equal it when there is no destination.
     */
    float DEFAULT_PROGRESS_DONE = -1234;
    float DEFAULT_PROGRESS_LENGTH = -1234;
    /**
     * A separate marker, -1235, for an unset speed; the short factory passes the same value as a
     * literal.
     */
    float DEFAULT_MOVEMENT_TILES_PER_GAME_SECOND = -1235;
    /**
     * Passed as the constructor's first argument by the factories here.
     */
    boolean IGNORED_FIRST_ATTRIBUTE = false;


    @Override
    MassPacketType getMassPacketType();
    void setMassPacketType(MassPacketType massPacketType);
    @Override
    @NonNull MassPacketType requireMassPacketType();

    @Override
    int getDepthFromSink();
    void setDepthFromSink(int depthFromSink);


    @Override
    @Nullable WorldPoint getDestination();
    @Override
    void setDestination(@Nullable WorldPoint destination);
    @Override
    @NonNull WorldPoint requireDestination();

    @Override
    default boolean hasDestination() {
        return getDestination() != null;
    }


    @Override
    double getMass();
    void setMass(double mass);

    @Override
    float getMovementTilesPerGameSecond();
    @Override
    void setMovementTilesPerGameSecond(float movementTilesPerGameSecond);

    @Override
    float getProgressDone();
    @Override
    void setProgressDone(float progressDone);

    @Override
    float getProgressLength();
    @Override
    void setProgressLength(float progressLength);


    static @NonNull MassPacketWrite newInstance(@NonNull WorldCellWritePermissions cell, MassPacketType massPacketType, int depthFromSink, @Nullable WorldPoint destination, double mass, float movementTilesPerGameSecond, float progressDone, float progressLength) {
        MassPacketSingleAttributes attributes = new MassPacketSingleAttributes(IGNORED_FIRST_ATTRIBUTE, massPacketType, depthFromSink, destination, mass, movementTilesPerGameSecond, progressDone, progressLength);
        return newInstance(cell, attributes);
    }
    static @NonNull MassPacketWrite newInstance(@NonNull WorldCellWritePermissions cell, MassPacketSingleAttributes attributes) {
        // No id is passed here, so choosing the id is left to the two-argument MassPacketWriteImpl
        // constructor.
        return new MassPacketWriteImpl(cell, attributes);
    }
    /**
     * @return  a new instance with the given id.
     */
    static @NonNull MassPacketWrite newInstance(@NonNull WorldCellWritePermissions cell, long id, MassPacketSingleAttributes attributes) {
        // Keeps the id given by the caller instead of leaving its choice to MassPacketWriteImpl.
        return new MassPacketWriteImpl(cell, id, attributes);
    }
    static @NonNull MassPacketWrite newInstance(@NonNull WorldCellWritePermissions cell, MassPacketType massPacketType, int depthFromSink, double mass) {
        WorldCellWritePermissions world = cell;
        // Creates a packet with no destination, a speed of -1235 and both progress values at
        // -1234, the combination assertValid expects when hasDestination is false; for example
        // newInstance(cell, type, 3, 1.5) gives depthFromSink 3, mass 1.5 and destination null.
        MassPacketSingleAttributes attributes = new MassPacketSingleAttributes(IGNORED_FIRST_ATTRIBUTE, massPacketType, depthFromSink, DEFAULT_DESTINATION, mass, -1235, DEFAULT_PROGRESS_DONE, DEFAULT_PROGRESS_LENGTH);
        return newInstance(cell, attributes);
    }
}
