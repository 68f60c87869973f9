/*
 * Gives a tile errand its mutations: accumulating stored mass and temperature, setting connections
 * by direction, and a cascading delete. deleteRecursively drops any stored mass as an item at the
 * errand's cell, resets a toggle request on the target building, deletes the current pawn's goals
 * that refer to this errand, deletes supply errands targeting it, and only then calls the plain
 * delete. moveTo is built on that delete followed by creating a fresh errand of the same action at
 * the new cell.
 */
package org.quamevo.adaptory.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.TurnOnRequest;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.SupplyErrandWrite;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.paths.CardinalDirection;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public interface CustomTileErrandWrite extends UniqueId, CustomTileErrandImmutable, BaseTileErrandDocs, WorldDeletable2<TileErrandWrite, World> {
    GdxLog log = GdxLog.newLog(CustomTileErrandWrite.class);

    void setStoredMass(double mass);
    void setStoredTotalTemperature(double totalTemperature);
    /**
     * The totalTemperature argument is added onto the stored total temperature, which therefore
     * holds a running sum rather than an average.
     */
    default void addStoredMass(double mass, double totalTemperature) {
        setStoredMass(getStoredMass() + mass);
        setStoredTotalTemperature(getStoredTotalTemperature() + totalTemperature);
    }

    @Override
    @Deprecated
    TileErrandWrite delete(World world, String reason);

    void setConnectNorth(boolean b);
    void setConnectSouth(boolean b);
    void setConnectWest(boolean b);
    void setConnectEast(boolean b);
    /**
     * Routes one direction to its matching setter; a direction outside the four throws.
     */
    default void setConnect(final CardinalDirection direction, boolean b) {
        switch(direction) {
            case NORTH:
                setConnectNorth(b);
                break;
            case SOUTH:
                setConnectSouth(b);
                break;
            case WEST:
                setConnectWest(b);
                break;
            case EAST:
                setConnectEast(b);
                break;
            default:
                throw new IllegalArgumentException(SafeStringFormatter.sf("unknown direction %s", direction));
        }
    }

    /*
     * Disconnects the neighbouring connective buildings and build errands on the same connection layer from each
     * side that this errand connects to.
     */
    default void removeNeighbouringConnectives(World world) {
        // Only connective building types have links to undo; other types leave neighbours
        // untouched.
        final BuildingType buildingType = requireBuildingType();
        if(buildingType.isConnective()) {
            for(CardinalDirection dir : CardinalDirection.values()) {
                if(isConnect(dir)) {
                    // p2 is the neighbouring cell in direction dir; points outside the parent
                    // world are skipped.
                    final WorldPoint p2 = getPosition().direction(dir);
                    if(world.isValidWithinParentWorld(p2)) {
                        // iterate through all buildings at location p2, check if they are connective and remove neighbours
                        for(final BuildingWrite building : world.getBuildingsAt(p2)) {
                            if(building.getConnectionLayer().equals(buildingType.getConnectionLayer())) {
                                if(building.requireBuildingType().isConnective()) {
                                    // The neighbour links back through the opposite side, so
                                    // dir.opposite() is what gets cleared; for example, this
                                    // errand's NORTH link is undone on the northern neighbour's
                                    // SOUTH side.
                                    if(building.isConnected(dir.opposite())) {
                                        building.setConnected(dir.opposite(), false);
                                    }
                                }
                            }
                        }

                        // do the same for any build errands that may exist there...
                        for(final TileErrandWrite errand : world.getTileErrandsAt(p2)) {
                            // Only BUILD errands on the same connection layer with a connective
                            // building type are unlinked, mirroring the building loop above.
                            if(errand.requireAction().equals(WorldAction.BUILD)) {
                                if(errand.requireBuildingType().getConnectionLayer().equals(buildingType.getConnectionLayer())) {
                                    if(errand.requireBuildingType().isConnective()) {
                                        if(errand.isConnect(dir.opposite())) {
                                            errand.setConnect(dir.opposite(), false);
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Only BUILD errands have connections to remove before deletion.
     */
    default void prepareForDeletion(World write, String reason) {
        if(requireAction().equals(WorldAction.BUILD)) {
            removeNeighbouringConnectives(write);
        }
    }

    @Override
    default TileErrandWrite deleteRecursively(World write, String reason) {
        TileErrandWrite self = getSelfInstance();

        // handle stored mass
        if(getStoredMass() > 0) {
            final WorldCellWritePermissions cell = write.getCell(getPosition());
            final Element element = requireBuildingElement();

            // create an item of the item type backed by this building element primary mass
            final ItemType itemType = write.requireItemTypeForDeconstructedElement(element);

            // drop the stored mass as an item
            ItemWrite.newInstance(
                    cell,
                    itemType,
                    getStoredMass(),
                    element,
                    getStoredTotalTemperature());

            // set stored mass to zero
            setStoredMass(0);
            setStoredTotalTemperature(0);
        }

        // A deleted toggle errand resets its building's turn-on request to NULL.
        if(self.requireAction().equals(WorldAction.TOGGLE)) {
            self.requireTargetBuilding().setTurnOnRequest(TurnOnRequest.NULL);
        }

        // handle current pawn
        if(self.hasCurrentPawn()) {
            PawnWrite pawn = self.requireCurrentPawn();

            // delete all goals referencing this tile errand
            for(PawnGoalWrite goal : pawn.getAllActiveGoals().copy()) {
                if(goal.getTileErrandId() == self.getId()) {
                    goal.deleteRecursively(write, "TileErrandWrite delete");
                }
            }

            self.setCurrentPawn(null);
        }

        // delete any referencing supply errands which have this errand as their target
        List<SupplyErrandWrite> toDelete = new ArrayList<>();
        for(SupplyErrandWrite supply : write.getSupplyErrands()) {
            if(supply.getTargetErrandId() == getId()) {
                toDelete.add(supply);
            }
        }
        for(SupplyErrandWrite supply : toDelete) {
            supply.deleteRecursively(write, SafeStringFormatter.sf("%s-cascade", reason));
        }

        return delete(write, reason);
    }


    /**
     * Only DIG errands may be moved; every other action makes moveTo throw.
     */
    private static boolean canErrandBeMoved(TileErrandWrite errand) {
        switch (errand.requireAction()) {
            case DIG:
                return true;
            default:
                return false;
        }
    }

    default TileErrandWrite moveTo(final WorldCellWritePermissions cell, World write) {
        final TileErrandWrite self = getSelfInstance();
        if(!canErrandBeMoved(self)) {
            throw new IllegalStateException(SafeStringFormatter.sf("cannot move %s", self));
        }

        // A move is a full cascading delete followed by a new errand built from only the target
        // cell and the old action; the new errand is returned, not self.
        self.deleteRecursively(write, "moveTo");

        return TileErrandWrite.newInstance(cell, self.getAction());

    }
}
