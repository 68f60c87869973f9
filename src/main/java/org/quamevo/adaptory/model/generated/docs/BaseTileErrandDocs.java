/*
 * Describes an errand on a tile: a non-null action, an optional building type, element and
 * rotation, a completion value, stored mass and temperature, four connection flags, and flags for
 * active, urgent and pawn-accessible. It links optionally to a current pawn, a target building, a
 * plant to harvest and a pawn it is personal to, and it can list the supply errands currently
 * serving it. The getFrom and requireFrom overloads resolve it to a TileErrandRead in a
 * WorldSnapshot or a TileErrandWrite in a World.
 */
package org.quamevo.adaptory.model.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.model.generated.TileErrandRead;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.StorageAgnosticWorldCellIterator;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;

@NonNullByDefault
public interface BaseTileErrandDocs extends UniqueId, HasModelName, Positionable {
    /**
     * The building type and the building element are optional on their own, each with a get,
     * require and has.
     */
    @Nullable
    BuildingType getBuildingType();
    @NonNull
    BuildingType requireBuildingType();
    boolean hasBuildingType();
    @NonNull
    WorldAction getAction();
    @NonNull
    WorldAction requireAction();
    boolean isActive();
    @Nullable
    Element getBuildingElement();
    @NonNull
    Element requireBuildingElement();
    boolean hasBuildingElement();
    double getCompletion();
    /**
     * There is one boolean per compass side, read separately rather than as a set.
     */
    boolean isConnectEast();
    boolean isConnectNorth();
    boolean isConnectSouth();
    boolean isConnectWest();
    boolean isPawnAccessible();
    /**
     * Rotation is optional here, unlike on a plant, where it is always present.
     */
    @Nullable
    Rotation getRotation();
    @NonNull
    Rotation requireRotation();
    boolean hasRotation();
    double getStoredMass();
    double getStoredTotalTemperature();
    boolean isUrgent();
    boolean hasCurrentPawn();
    long getCurrentPawnId();
    @Nullable
    BasePawnDocs getCurrentPawn();
    @NonNull
    BasePawnDocs requireCurrentPawn();
    boolean hasTargetBuilding();
    long getTargetBuildingId();
    @Nullable
    BaseBuildingDocs getTargetBuilding();
    @NonNull
    BaseBuildingDocs requireTargetBuilding();
    boolean hasHarvestPlant();
    long getHarvestPlantId();
    @Nullable
    BasePlantDocs getHarvestPlant();
    @NonNull
    BasePlantDocs requireHarvestPlant();
    boolean hasPersonalTo();
    long getPersonalToId();
    @Nullable
    BasePawnDocs getPersonalTo();
    @NonNull
    BasePawnDocs requirePersonalTo();
    boolean hasAnyCurrentSupplyErrands();
    @NonNull
    StorageAgnosticWorldCellIterator<? extends BaseSupplyErrandDocs> getAllCurrentSupplyErrands();
    /**
     * A WorldSnapshot argument gives a TileErrandRead and a World argument gives a
     * TileErrandWrite.
     */
    @Nullable
    TileErrandRead getFrom(@NonNull WorldSnapshot snapshot);
    @NonNull
    TileErrandRead requireFrom(@NonNull WorldSnapshot snapshot);
    @Nullable
    TileErrandWrite getFrom(@NonNull World world);
    @NonNull
    TileErrandWrite requireFrom(@NonNull World world);
}
