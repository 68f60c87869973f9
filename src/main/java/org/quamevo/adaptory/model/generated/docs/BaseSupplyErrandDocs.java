/*
 * Describes a supply errand: it requests an optional item type, an optional element and a mass,
 * and it links optionally to a current pawn, a target item, a target tile errand, a target pawn
 * and a target supply pawn. Each link follows one shape: a has flag, a primitive long id, a
 * @Nullable resolved object and a @NonNull require. The getFrom and requireFrom overloads resolve
 * the errand to a SupplyErrandRead in a WorldSnapshot or a SupplyErrandWrite in a World.
 */
package org.quamevo.adaptory.model.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.model.generated.SupplyErrandRead;
import org.quamevo.adaptory.model.generated.SupplyErrandWrite;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;

@NonNullByDefault
public interface BaseSupplyErrandDocs extends UniqueId, HasModelName, Positionable {
    /**
     * The requested item type and the requested element are each optional on their own, while
     * getMassRequested is always a double.
     */
    @Nullable
    ItemType getItemTypeRequested();
    @NonNull
    ItemType requireItemTypeRequested();
    boolean hasItemTypeRequested();
    @Nullable
    Element getElementRequested();
    @NonNull
    Element requireElementRequested();
    boolean hasElementRequested();
    double getMassRequested();
    boolean isPawnAccessible();
    /**
     * The current pawn and the two target pawns are separate links, each with its own has, id, get
     * and require.
     */
    boolean hasCurrentPawn();
    long getCurrentPawnId();
    @Nullable
    BasePawnDocs getCurrentPawn();
    @NonNull
    BasePawnDocs requireCurrentPawn();
    /**
     * The target item resolves to an item view and the target errand to a tile-errand view, which
     * ties supply errands to both.
     */
    boolean hasTargetItem();
    long getTargetItemId();
    @Nullable
    BaseItemDocs getTargetItem();
    @NonNull
    BaseItemDocs requireTargetItem();
    boolean hasTargetErrand();
    long getTargetErrandId();
    @Nullable
    BaseTileErrandDocs getTargetErrand();
    @NonNull
    BaseTileErrandDocs requireTargetErrand();
    boolean hasTargetPawn();
    long getTargetPawnId();
    @Nullable
    BasePawnDocs getTargetPawn();
    @NonNull
    BasePawnDocs requireTargetPawn();
    boolean hasTargetSupplyPawn();
    long getTargetSupplyPawnId();
    @Nullable
    BasePawnDocs getTargetSupplyPawn();
    @NonNull
    BasePawnDocs requireTargetSupplyPawn();
    /**
     * The argument's static type selects the overload: WorldSnapshot gives the read form and World
     * gives the write form.
     */
    @Nullable
    SupplyErrandRead getFrom(@NonNull WorldSnapshot snapshot);
    @NonNull
    SupplyErrandRead requireFrom(@NonNull WorldSnapshot snapshot);
    @Nullable
    SupplyErrandWrite getFrom(@NonNull World world);
    @NonNull
    SupplyErrandWrite requireFrom(@NonNull World world);
}
