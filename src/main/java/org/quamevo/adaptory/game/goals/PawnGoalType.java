/*
 * Lists every kind of pawn goal. Each constant owns one resolver instance holding that type's
 * logic, plus a flag saying whether the goal position is where the pawn ends up. Validation is
 * routed through the constant's resolver, and personal errand resolvers can be gathered by
 * scanning all constants. Reading uses Enum.valueOf, so the stored text must match a constant name
 * exactly.
 */
package org.quamevo.adaptory.game.goals;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.WorldValidatableEnum;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public enum PawnGoalType implements WorldSerializable, WorldValidatableEnum {

    // Basic walking/pathfinding
    PLAYER_REQUESTED_MOVE(new PlayerRequestedMove(), true),

    // TileErrands
    TILE_ERRAND_DIG(new TileErrandDig(), true),
    TILE_ERRAND_BUILD(new TileErrandBuild(), true),
    TILE_ERRAND_DECONSTRUCT(new TileErrandDeconstruct(), true),
    TILE_ERRAND_LOCK_OR_UNLOCK(new TileErrandLockOrUnlock(), true),
    TILE_ERRAND_TOGGLE(new TileErrandToggle(), true),
    TILE_ERRAND_HARVEST(new TileErrandHarvest(), true),
    TILE_ERRAND_BUILDING_TASK(new TileErrandBuildingTileErrand(), true),

    // SupplyErrands
    SUPPLY_ERRAND_FROM_ITEM(new SupplyErrandFromItem(), false),
    SUPPLY_ERRAND_FROM_PAWN(new SupplyErrandFromPawn(), false),

    // Personal errands
    PERSONAL_WRITE_DIARY(new PersonalErrandWriteDiary(), true),
    PERSONAL_ENTER_BED(new PersonalErrandEnterBed(), true),
    PERSONAL_CATCH_BREATH(new PersonalErrandCatchBreath(), true),
    PERSONAL_IDLE_WANDER(new PersonalErrandIdleWander(), true),
    PERSONAL_IDLE_GET_AWAY_FROM_OTHERS(new PersonalErrandIdleGetAwayFromOthers(), true),
    PERSONAL_MOVE_OUT_OF_DOORWAY(new PersonalErrandMoveOutOfDoorway(), true),

    // Personal errands involving food and tantrums
    PERSONAL_PICK_UP_FOOD(new PersonalErrandPickUpFood(), false),
    PERSONAL_EAT(new PersonalErrandEat(), true),
    PERSONAL_TANTRUM(new PersonalErrandTantrum(), false),

    ;

    private final PawnGoalInterface resolver;

    // Whether the goal position of this type is where the Pawn ends up.
    private final boolean goalPositionIsPawnsFinalPosition;

    private PawnGoalType(PawnGoalInterface resolver, boolean goalPositionIsPawnsFinalPosition) {
        this.resolver = resolver;
        this.goalPositionIsPawnsFinalPosition = goalPositionIsPawnsFinalPosition;
    }

    public PawnGoalInterface getResolver() {
        return resolver;
    }

    public boolean isGoalPositionIsPawnsFinalPosition() {
        return goalPositionIsPawnsFinalPosition;
    }

    @Override
    public void serializeToJson(BetterJsonWriter writer) throws IOException {
        WorldSerializable.serializeEnum(this, writer);
    }

    public static PawnGoalType serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
        // An unknown or misspelled name makes Enum.valueOf throw IllegalArgumentException; the
        // world and type database are not consulted.
        return Enum.valueOf(PawnGoalType.class, WorldSerializable.unserializeEnum(json));
    }

    public static void assertValid(BasePawnGoalDocs pawnGoal, PawnGoalType self, PathfindableWorld world, String rule) {
        // Forwards to the given constant's resolver, so each type's validation rules live in its
        // PawnGoalInterface subclass.
        self.resolver.assertValid(pawnGoal, world, rule);
    }

    public static RequiringList<PotentialPersonalPawnErrand> getAllPotentialPersonalPawnErrands() {
        RequiringList<PotentialPersonalPawnErrand> result = new RequiringArrayList<>();
        // Constants are scanned in declaration order, so the returned list follows that order.
        // Resolvers that are not PotentialPersonalPawnErrand are skipped.
        for (PawnGoalType value : values()) {
            PawnGoalInterface resolver = value.getResolver();
            if (resolver instanceof PotentialPersonalPawnErrand) {
                PotentialPersonalPawnErrand p = (PotentialPersonalPawnErrand)resolver;
                PotentialPersonalPawnErrand pp = NullUtils.expectNonNull(p);
                // A resolver already contained in the list throws IllegalStateException instead of
                // being added twice.
                if (result.contains(pp)) {
                    throw new IllegalStateException(SafeStringFormatter.sf("%s is already present in %s", pp, result));
                }
                result.add(pp);
            }
        }
        return result;
    }

    public UntranslatedString getDescribeMovingToPersonalSupplyErrand() {
        // Only PERSONAL_PICK_UP_FOOD has a moving text; calling this on any other constant throws
        // IllegalArgumentException.
        switch (this) {
        case PERSONAL_PICK_UP_FOOD:
            return UntranslatedString.valueOf("moving to pick up food");
        default:
            throw new IllegalArgumentException(SafeStringFormatter.sf("unknown goal type %s", this));
        }
    }

}
