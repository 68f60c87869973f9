/*
 * Describes an item as the model exposes it: its type, position (through Positionable), mass and
 * temperature, movement progress, optional contents, state and state machine, and its links to a
 * containing building and to the supply errands that target it. Optional values usually come as a
 * @Nullable get paired with a @NonNull require, often with a boolean has as well, so a caller can
 * test before requiring. The getFrom and requireFrom overloads turn this view into an ItemRead for
 * a WorldSnapshot or an ItemWrite for a World. Java picks the overload from the argument's static
 * type when the code compiles.
 */
package org.quamevo.adaptory.model.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.ContainedItemContents;
import org.quamevo.adaptory.game.ItemStateMachine;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.MeteorContents;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.model.generated.ItemRead;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.StorageAgnosticWorldCellIterator;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public interface BaseItemDocs extends UniqueId, HasModelName, Positionable {
    ItemType getItemType();
    @NonNull
    ItemType requireItemType();
    boolean isBuried();
    @Nullable
    ContainedItemContents getContainedItemContents();
    @NonNull
    ContainedItemContents requireContainedItemContents();
    boolean hasContainedItemContents();
    @Nullable
    WorldPoint getDestination();
    @NonNull
    WorldPoint requireDestination();
    boolean hasDestination();
    @NonNull
    LogList getLogs();
    @NonNull
    LogList requireLogs();
    double getMass();
    @Deprecated
    @Nullable
    MeteorContents getMeteorContents();
    @Deprecated
    @NonNull
    MeteorContents requireMeteorContents();
    @Deprecated
    boolean hasMeteorContents();
    float getMovementTilesPerGameSecond();
    boolean isPawnAccessible();
    Element getPrimaryElement();
    @NonNull
    Element requirePrimaryElement();
    float getProgressDone();
    float getProgressLength();
    double getReservedMass();
    @Nullable
    RuntimeState getState();
    @NonNull
    RuntimeState requireState();
    boolean hasState();
    @Nullable
    ItemStateMachine getStateMachine();
    @NonNull
    ItemStateMachine requireStateMachine();
    boolean hasStateMachine();
    double getTotalTemperature();
    int getUnburyCount();
    boolean hasStoredInsideBuilding();
    long getStoredInsideBuildingId();
    @Nullable
    BaseBuildingDocs getStoredInsideBuilding();
    @NonNull
    BaseBuildingDocs requireStoredInsideBuilding();
    boolean hasAnyTargetSupplyErrands();
    @NonNull
    StorageAgnosticWorldCellIterator<? extends BaseSupplyErrandDocs> getAllTargetSupplyErrands();
    /**
     * A WorldSnapshot argument yields the read type and a World argument yields the write type;
     * get may return null, while require is declared non-null.
     */
    @Nullable
    ItemRead getFrom(@NonNull WorldSnapshot snapshot);
    @NonNull
    ItemRead requireFrom(@NonNull WorldSnapshot snapshot);
    @Nullable
    ItemWrite getFrom(@NonNull World world);
    @NonNull
    ItemWrite requireFrom(@NonNull World world);
}
