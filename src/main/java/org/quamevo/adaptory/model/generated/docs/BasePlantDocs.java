/*
 * Describes a plant: its type, growth and growth state, flags from the last tick, rotation, skin
 * labels, input and output mass lists, logs, state and state machine, and an optional destination
 * with movement progress. The getFrom and requireFrom overloads resolve it to a PlantRead in a
 * WorldSnapshot or a PlantWrite in a World. Optional values use a @Nullable get, a @NonNull
 * require and a boolean has.
 */
package org.quamevo.adaptory.model.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.PlantStateMachine;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.StoredMassList;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.model.generated.PlantRead;
import org.quamevo.adaptory.model.generated.PlantWrite;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public interface BasePlantDocs extends UniqueId, HasModelName, Positionable {
    @NonNull
    PlantType getPlantType();
    @NonNull
    PlantType requirePlantType();
    /**
     * isCouldNotEmitLastTick and isDidConversionLastTick are per-tick flags stored as plain
     * booleans.
     */
    boolean isCouldNotEmitLastTick();
    @Nullable
    WorldPoint getDestination();
    @NonNull
    WorldPoint requireDestination();
    boolean hasDestination();
    boolean isDidConversionLastTick();
    boolean isDugUp();
    boolean isGrowing();
    /**
     * Growth is a float, and the growth state is a separate optional RuntimeState, apart from
     * getState.
     */
    float getGrowth();
    @Nullable
    RuntimeState getGrowthState();
    @NonNull
    RuntimeState requireGrowthState();
    boolean hasGrowthState();
    boolean isInBuilding();
    @NonNull
    StoredMassList getInputMasses();
    @NonNull
    StoredMassList requireInputMasses();
    int getLastGrowthTick();
    @NonNull
    LogList getLogs();
    @NonNull
    LogList requireLogs();
    double getMass();
    float getMovementTilesPerGameSecond();
    @NonNull
    StoredMassList getOutputMasses();
    @NonNull
    StoredMassList requireOutputMasses();
    Element getPrimaryElement();
    @NonNull
    Element requirePrimaryElement();
    float getProgressDone();
    float getProgressLength();
    @NonNull
    Rotation getRotation();
    @NonNull
    Rotation requireRotation();
    /**
     * The base, fruit and tree skin labels are each optional on their own, so any mix of them can
     * be set.
     */
    @Nullable
    String getSkinBaseLabel();
    @NonNull
    String requireSkinBaseLabel();
    boolean hasSkinBaseLabel();
    @Nullable
    String getSkinFruitLabel();
    @NonNull
    String requireSkinFruitLabel();
    boolean hasSkinFruitLabel();
    @Nullable
    String getSkinTreeLabel();
    @NonNull
    String requireSkinTreeLabel();
    boolean hasSkinTreeLabel();
    @Nullable
    RuntimeState getState();
    @NonNull
    RuntimeState requireState();
    boolean hasState();
    /**
     * The state machine is optional, with its own has method, and is kept apart from the optional
     * RuntimeState above.
     */
    @Nullable
    PlantStateMachine getStateMachine();
    @NonNull
    PlantStateMachine requireStateMachine();
    boolean hasStateMachine();
    double getTotalTemperature();
    /**
     * A WorldSnapshot argument gives a PlantRead and a World argument gives a PlantWrite; the get
     * form may return null.
     */
    @Nullable
    PlantRead getFrom(@NonNull WorldSnapshot snapshot);
    @NonNull
    PlantRead requireFrom(@NonNull WorldSnapshot snapshot);
    @Nullable
    PlantWrite getFrom(@NonNull World world);
    @NonNull
    PlantWrite requireFrom(@NonNull World world);
}
