/*
 * Gives a writable view of one world cell: setters for its physical, flag and cached reachability
 * state, plus default methods that add, remove and clear the buildings, pawns, items, plants, tile
 * errands, supply errands, mass packets and particles on it. Every default add or remove runs
 * three steps in a fixed order: change the stored collection, update the World's lookup cache for
 * that kind, then mark that kind as changed for this cell's chunk in the change layer manager.
 * Buildings are kept in the cell's own list, while the other seven kinds are handed to World-level
 * internal methods. The chunk to mark comes from getChunk, which looks it up again from the cell's
 * coordinates on every call.
 */
package org.quamevo.adaptory.world.generated;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.ItemWriteImpl;
import org.quamevo.adaptory.model.generated.MassPacketWrite;
import org.quamevo.adaptory.model.generated.MassPacketWriteImpl;
import org.quamevo.adaptory.model.generated.ParticleWrite;
import org.quamevo.adaptory.model.generated.ParticleWriteImpl;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.PawnWriteImpl;
import org.quamevo.adaptory.model.generated.PlantWrite;
import org.quamevo.adaptory.model.generated.PlantWriteImpl;
import org.quamevo.adaptory.model.generated.SupplyErrandWrite;
import org.quamevo.adaptory.model.generated.SupplyErrandWriteImpl;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.model.generated.TileErrandWriteImpl;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.world.CommonWorldCellMethods;

public interface CommonWorldCellWritePermissions extends CommonWorldCellMethods, CommonWorldCellWriteImmutablePermissions, NamedAttributes, WorldValidatable<@NonNull World> {

    /**
     * get the updatable world
     * @return world
     */
    public @NonNull World getWorld();

    /**
     * Declared non-null, and setElement also takes a non-null element, so callers can read the
     * element without a null check.
     */
    @Override
    public @NonNull Element getElement();

    /**
     * Setter for: element
     */
    public void setElement(@NonNull Element element);

    /**
     * Mass and total temperature are doubles while the light and movement values below are floats;
     * each setter takes the same primitive type as its getter.
     */
    @Override
    public double getMass();

    public void setMass(double mass);

    @Override
    public double getTotalTemperature();

    public void setTotalTemperature(double totalTemperature);

    @Override
    public float getLightLevel();

    public void setLightLevel(float lightLevel);

    @Override
    public float getLightHue();

    public void setLightHue(float lightHue);

    @Override
    public float getMovementX();

    public void setMovementX(float movementX);

    @Override
    public float getMovementY();

    public void setMovementY(float movementY);

    /**
     * Tells the simulation engine that this tile should be ignored, regardless of element or tile type.
     */
    @Override
    public boolean isIgnoreSimulation();

    /**
     * Setter for: ignoreSimulation
     *
     * Tells the simulation engine that this tile should be ignored, regardless of element or tile type.
     */
    public void setIgnoreSimulation(boolean ignoreSimulation);

    /**
     * None of the default methods in this interface set this flag when buildings, pawns or other
     * contents change, so it moves only through explicit setLocallyChanged calls.
     */
    @Override
    public boolean isLocallyChanged();

    /**
     * Setter for: locallyChanged
     */
    public void setLocallyChanged(boolean locallyChanged);

    /**
     * true = you are in space
     */
    @Override
    public boolean isSpaceExposure();

    /**
     * Setter for: spaceExposure
     *
     * true = you are in space
     */
    public void setSpaceExposure(boolean spaceExposure);

    /**
     * true = fog of war active @ this position. The player hasn't seen what's here yet.
     */
    @Override
    public boolean isHiddenByFogOfWar();

    /**
     * Setter for: hiddenByFogOfWar
     *
     * true = fog of war active @ this position. The player hasn't seen what's here yet.
     */
    public void setHiddenByFogOfWar(boolean hiddenByFog);

    /**
     * No default method here reads or writes this flag; it changes only through setInAurora.
     */
    @Override
    public boolean isInAurora();

    /**
     * Setter for: inAurora
     */
    public void setInAurora(boolean inAurora);

    /**
     * Cached reachability for {@link org.quamevo.adaptory.game.Accessibility#ANYWHERE}.
     */
    @Override
    public int getAnywhereAccessibilityNetworkId();

    /**
     * Setter for: anywhereAccessibilityNetworkId
     *
     * Cached reachability for {@link org.quamevo.adaptory.game.Accessibility#ANYWHERE}.
     */
    public void setAnywhereAccessibilityNetworkId(int anywhereAccessibilityNetworkId);

    /**
     * Cached reachability for {@link org.quamevo.adaptory.game.Accessibility#AUTOMATION_NETWORK}.
     */
    @Override
    public int getAutomationNetworkAccessibilityNetworkId();

    /**
     * Setter for: automationNetworkAccessibilityNetworkId
     *
     * Cached reachability for {@link org.quamevo.adaptory.game.Accessibility#AUTOMATION_NETWORK}.
     */
    public void setAutomationNetworkAccessibilityNetworkId(int automationNetworkAccessibilityNetworkId);

    /**
     * Cached reachability for {@link org.quamevo.adaptory.game.Accessibility#ELECTRICITY_NETWORK}.
     */
    @Override
    public int getElectricityNetworkAccessibilityNetworkId();

    /**
     * Setter for: electricityNetworkAccessibilityNetworkId
     *
     * Cached reachability for {@link org.quamevo.adaptory.game.Accessibility#ELECTRICITY_NETWORK}.
     */
    public void setElectricityNetworkAccessibilityNetworkId(int electricityNetworkAccessibilityNetworkId);

    /**
     * Cached reachability for {@link org.quamevo.adaptory.game.Accessibility#PAWN}.
     */
    @Override
    public int getPawnAccessibilityNetworkId();

    /**
     * Setter for: pawnAccessibilityNetworkId
     *
     * Cached reachability for {@link org.quamevo.adaptory.game.Accessibility#PAWN}.
     */
    public void setPawnAccessibilityNetworkId(int pawnAccessibilityNetworkId);

    /**
     * Cached reachability for {@link org.quamevo.adaptory.game.Accessibility#PAWN_THROUGH_DOORS}.
     */
    @Override
    public int getPawnThroughDoorsAccessibilityNetworkId();

    /**
     * Setter for: pawnThroughDoorsAccessibilityNetworkId
     *
     * Cached reachability for {@link org.quamevo.adaptory.game.Accessibility#PAWN_THROUGH_DOORS}.
     */
    public void setPawnThroughDoorsAccessibilityNetworkId(int pawnThroughDoorsAccessibilityNetworkId);

    /**
     * Cached reachability for {@link org.quamevo.adaptory.game.Accessibility#PAWN_THROUGH_LOCKED_DOORS}.
     */
    @Override
    public int getPawnThroughLockedDoorsAccessibilityNetworkId();

    /**
     * Setter for: pawnThroughLockedDoorsAccessibilityNetworkId
     *
     * Cached reachability for {@link org.quamevo.adaptory.game.Accessibility#PAWN_THROUGH_LOCKED_DOORS}.
     */
    public void setPawnThroughLockedDoorsAccessibilityNetworkId(int pawnThroughLockedDoorsAccessibilityNetworkId);

    /**
     * Returns true if the tile element is solid.
     *
     * @return true if is an solid
     */
    @Override
    public boolean isElementSolid();

    /**
     * Returns getElement if theTile hold a solid element or null if not
     *
     * @return - null when isElementSolid = false
     */
    @Override
    public @Nullable Element getElementSolidOrNull();

    /**
     * Returns getElement if theTile hold a liquid element or null if not
     *
     * @return - null when isElementLiquid = false
     */
    @Override
    public @Nullable Element getElementLiquidOrNull();

    /**
     * Returns getElement if theTile hold a gas element or null if not
     *
     * @return - null when isElementGas = false
     */
    @Override
    public @Nullable Element getElementGasOrNull();

    /**
     * true when tile has negative light level
     */
    @Override
    public boolean isNegativeLightLevel();

    /**
     * All building default methods below work on this list, never on getBuildings; editing it
     * directly skips the lookup cache update and chunk mark that those methods perform.
     */
    @Deprecated
    public @NonNull RequiringArrayList<@NonNull BuildingWrite> internalGetBuildings();

    /**
     * Declared with the same element type as internalGetBuildings, but no default method in this
     * interface calls it.
     */
    @Override
    public @NonNull RequiringArrayList<@NonNull BuildingWrite> getBuildings();

    @Deprecated
    public void internalSetBuildings(@NonNull RequiringArrayList<@NonNull BuildingWrite> buildings);

    /**
     * Appends first, so the cell holds the building before the World's lookup cache learns of it;
     * no duplicate check is made in this method, so the same building passed twice is both
     * appended and passed to updateWithAdded twice.
     */
    @Deprecated
    public default void internalAddBuilding(@NonNull BuildingWrite item) {
        internalGetBuildings().add(item);
        getWorld().internalGetBuildingLookupCache().updateWithAdded(item);
        getWorld().getChangeLayerManager().markBuildingsAsChanged(this.getChunk());
    }

    /**
     * Public entry with exactly the effect of internalAddBuilding, letting callers avoid the
     * deprecated name.
     */
    public default void addBuilding(@NonNull BuildingWrite item) {
        this.internalAddBuilding(item);
    }

    /**
     * Returns the list's own remove result, true only when the building was present; the cache
     * removal and chunk mark run whether or not it was found.
     */
    @Deprecated
    public default boolean internalRemoveBuilding(@NonNull BuildingWrite item) {
        boolean result = internalGetBuildings().remove(item);
        getWorld().internalGetBuildingLookupCache().updateWithRemoved(item);
        getWorld().getChangeLayerManager().markBuildingsAsChanged(this.getChunk());
        return result;
    }

    /**
     * Public counterpart of internalRemoveBuilding, returning the same found-or-not result.
     */
    public default boolean removeBuilding(@NonNull BuildingWrite item) {
        return this.internalRemoveBuilding(item);
    }

    /**
     * The cache must be given the buildings before the list is emptied; swapping the first two
     * steps would hand updateWithCleared an empty list instead of the buildings being removed.
     */
    public default void clearBuildings() {
        getWorld().internalGetBuildingLookupCache().updateWithCleared(internalGetBuildings());
        internalGetBuildings().clear();
        getWorld().getChangeLayerManager().markBuildingsAsChanged(this.getChunk());
    }

    /**
     * Unlike buildings, the pawn default methods below never read this list; they add, remove and
     * clear through World methods instead.
     */
    @Deprecated
    public @NonNull RequiringArrayList<@NonNull PawnWrite> internalGetPawns();

    @Override
    public @NonNull RequiringArrayList<@NonNull PawnWrite> getPawns();

    /**
     * The cast requires the argument to be a PawnWriteImpl; any other PawnWrite throws
     * ClassCastException before the World, the cache or the chunk is changed.
     */
    @Deprecated
    public default void internalAddPawn(@NonNull PawnWrite item) {
        getWorld().internalAddPawn((PawnWriteImpl) item);
        getWorld().internalGetPawnLookupCache().updateWithAdded(item);
        getWorld().getChangeLayerManager().markPawnsAsChanged(this.getChunk());
    }

    public default void addPawn(@NonNull PawnWrite item) {
        this.internalAddPawn(item);
    }

    /**
     * The result comes from the World's removal rather than from this cell's list; as with
     * buildings, the cache and chunk updates follow even when it is false, and the same cast rule
     * as internalAddPawn applies.
     */
    @Deprecated
    public default boolean internalRemovePawn(@NonNull PawnWrite item) {
        boolean result = getWorld().internalRemovePawn((PawnWriteImpl) item);
        getWorld().internalGetPawnLookupCache().updateWithRemoved(item);
        getWorld().getChangeLayerManager().markPawnsAsChanged(this.getChunk());
        return result;
    }

    public default boolean removePawn(@NonNull PawnWrite item) {
        return this.internalRemovePawn(item);
    }

    /**
     * Clearing is delegated to the World by this cell's position and only the chunk is marked
     * here; unlike clearBuildings, this method makes no lookup cache call.
     */
    public default void clearPawns() {
        getWorld().internalClearPawns(this.getPosition());
        getWorld().getChangeLayerManager().markPawnsAsChanged(this.getChunk());
    }

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull ItemWrite> internalGetItems();

    @Override
    public @NonNull RequiringArrayList<@NonNull ItemWrite> getItems();

    /**
     * Same three steps as internalAddPawn, with the argument cast to ItemWriteImpl, so a non-Impl
     * item fails before any state changes.
     */
    @Deprecated
    public default void internalAddItem(@NonNull ItemWrite item) {
        getWorld().internalAddItem((ItemWriteImpl) item);
        getWorld().internalGetItemLookupCache().updateWithAdded(item);
        getWorld().getChangeLayerManager().markItemsAsChanged(this.getChunk());
    }

    public default void addItem(@NonNull ItemWrite item) {
        this.internalAddItem(item);
    }

    /**
     * Result is the World's removal result; the item cache and the chunk's item layer are updated
     * regardless of it.
     */
    @Deprecated
    public default boolean internalRemoveItem(@NonNull ItemWrite item) {
        boolean result = getWorld().internalRemoveItem((ItemWriteImpl) item);
        getWorld().internalGetItemLookupCache().updateWithRemoved(item);
        getWorld().getChangeLayerManager().markItemsAsChanged(this.getChunk());
        return result;
    }

    public default boolean removeItem(@NonNull ItemWrite item) {
        return this.internalRemoveItem(item);
    }

    /**
     * The World clears items by this cell's position; only the chunk's item layer is marked here,
     * with no lookup cache call.
     */
    public default void clearItems() {
        getWorld().internalClearItems(this.getPosition());
        getWorld().getChangeLayerManager().markItemsAsChanged(this.getChunk());
    }

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull PlantWrite> internalGetPlants();

    @Override
    public @NonNull RequiringArrayList<@NonNull PlantWrite> getPlants();

    /**
     * Pawn pattern again, with the cast to PlantWriteImpl; a plant of another PlantWrite class
     * throws before anything changes.
     */
    @Deprecated
    public default void internalAddPlant(@NonNull PlantWrite item) {
        getWorld().internalAddPlant((PlantWriteImpl) item);
        getWorld().internalGetPlantLookupCache().updateWithAdded(item);
        getWorld().getChangeLayerManager().markPlantsAsChanged(this.getChunk());
    }

    public default void addPlant(@NonNull PlantWrite item) {
        this.internalAddPlant(item);
    }

    /**
     * The World reports whether the plant was removed; the cache and chunk steps run in both
     * cases.
     */
    @Deprecated
    public default boolean internalRemovePlant(@NonNull PlantWrite item) {
        boolean result = getWorld().internalRemovePlant((PlantWriteImpl) item);
        getWorld().internalGetPlantLookupCache().updateWithRemoved(item);
        getWorld().getChangeLayerManager().markPlantsAsChanged(this.getChunk());
        return result;
    }

    public default boolean removePlant(@NonNull PlantWrite item) {
        return this.internalRemovePlant(item);
    }

    /**
     * Clearing by position through the World, followed by a chunk mark only.
     */
    public default void clearPlants() {
        getWorld().internalClearPlants(this.getPosition());
        getWorld().getChangeLayerManager().markPlantsAsChanged(this.getChunk());
    }

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull TileErrandWrite> internalGetTileErrands();

    @Override
    public @NonNull RequiringArrayList<@NonNull TileErrandWrite> getTileErrands();

    /**
     * Same pattern with the cast to TileErrandWriteImpl and the tile errand cache and change
     * layer.
     */
    @Deprecated
    public default void internalAddTileErrand(@NonNull TileErrandWrite item) {
        getWorld().internalAddTileErrand((TileErrandWriteImpl) item);
        getWorld().internalGetTileErrandLookupCache().updateWithAdded(item);
        getWorld().getChangeLayerManager().markTileErrandsAsChanged(this.getChunk());
    }

    public default void addTileErrand(@NonNull TileErrandWrite item) {
        this.internalAddTileErrand(item);
    }

    /**
     * Returns the World's result; cache and chunk steps run even when the errand was not there.
     */
    @Deprecated
    public default boolean internalRemoveTileErrand(@NonNull TileErrandWrite item) {
        boolean result = getWorld().internalRemoveTileErrand((TileErrandWriteImpl) item);
        getWorld().internalGetTileErrandLookupCache().updateWithRemoved(item);
        getWorld().getChangeLayerManager().markTileErrandsAsChanged(this.getChunk());
        return result;
    }

    public default boolean removeTileErrand(@NonNull TileErrandWrite item) {
        return this.internalRemoveTileErrand(item);
    }

    /**
     * Cleared through the World by position; no lookup cache call in this method.
     */
    public default void clearTileErrands() {
        getWorld().internalClearTileErrands(this.getPosition());
        getWorld().getChangeLayerManager().markTileErrandsAsChanged(this.getChunk());
    }

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull SupplyErrandWrite> internalGetSupplyErrands();

    @Override
    public @NonNull RequiringArrayList<@NonNull SupplyErrandWrite> getSupplyErrands();

    /**
     * Same pattern with the cast to SupplyErrandWriteImpl; supply errands have their own cache and
     * change layer, separate from tile errands.
     */
    @Deprecated
    public default void internalAddSupplyErrand(@NonNull SupplyErrandWrite item) {
        getWorld().internalAddSupplyErrand((SupplyErrandWriteImpl) item);
        getWorld().internalGetSupplyErrandLookupCache().updateWithAdded(item);
        getWorld().getChangeLayerManager().markSupplyErrandsAsChanged(this.getChunk());
    }

    public default void addSupplyErrand(@NonNull SupplyErrandWrite item) {
        this.internalAddSupplyErrand(item);
    }

    /**
     * Returns the World's result; cache and chunk steps are unconditional.
     */
    @Deprecated
    public default boolean internalRemoveSupplyErrand(@NonNull SupplyErrandWrite item) {
        boolean result = getWorld().internalRemoveSupplyErrand((SupplyErrandWriteImpl) item);
        getWorld().internalGetSupplyErrandLookupCache().updateWithRemoved(item);
        getWorld().getChangeLayerManager().markSupplyErrandsAsChanged(this.getChunk());
        return result;
    }

    public default boolean removeSupplyErrand(@NonNull SupplyErrandWrite item) {
        return this.internalRemoveSupplyErrand(item);
    }

    /**
     * Cleared through the World by position, then only the supply errand layer of the chunk is
     * marked.
     */
    public default void clearSupplyErrands() {
        getWorld().internalClearSupplyErrands(this.getPosition());
        getWorld().getChangeLayerManager().markSupplyErrandsAsChanged(this.getChunk());
    }

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull MassPacketWrite> internalGetMassPackets();

    @Override
    public @NonNull RequiringArrayList<@NonNull MassPacketWrite> getMassPackets();

    /**
     * Same pattern with the cast to MassPacketWriteImpl and the mass packet cache and change
     * layer.
     */
    @Deprecated
    public default void internalAddMassPacket(@NonNull MassPacketWrite item) {
        getWorld().internalAddMassPacket((MassPacketWriteImpl) item);
        getWorld().internalGetMassPacketLookupCache().updateWithAdded(item);
        getWorld().getChangeLayerManager().markMassPacketsAsChanged(this.getChunk());
    }

    public default void addMassPacket(@NonNull MassPacketWrite item) {
        this.internalAddMassPacket(item);
    }

    /**
     * Returns the World's result; cache and chunk steps are unconditional.
     */
    @Deprecated
    public default boolean internalRemoveMassPacket(@NonNull MassPacketWrite item) {
        boolean result = getWorld().internalRemoveMassPacket((MassPacketWriteImpl) item);
        getWorld().internalGetMassPacketLookupCache().updateWithRemoved(item);
        getWorld().getChangeLayerManager().markMassPacketsAsChanged(this.getChunk());
        return result;
    }

    public default boolean removeMassPacket(@NonNull MassPacketWrite item) {
        return this.internalRemoveMassPacket(item);
    }

    /**
     * Cleared through the World by position, with no lookup cache call here.
     */
    public default void clearMassPackets() {
        getWorld().internalClearMassPackets(this.getPosition());
        getWorld().getChangeLayerManager().markMassPacketsAsChanged(this.getChunk());
    }

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull ParticleWrite> internalGetParticles();

    @Override
    public @NonNull RequiringArrayList<@NonNull ParticleWrite> getParticles();

    /**
     * Same pattern with the cast to ParticleWriteImpl and the particle cache and change layer.
     */
    @Deprecated
    public default void internalAddParticle(@NonNull ParticleWrite item) {
        getWorld().internalAddParticle((ParticleWriteImpl) item);
        getWorld().internalGetParticleLookupCache().updateWithAdded(item);
        getWorld().getChangeLayerManager().markParticlesAsChanged(this.getChunk());
    }

    public default void addParticle(@NonNull ParticleWrite item) {
        this.internalAddParticle(item);
    }

    /**
     * Returns the World's result; cache and chunk steps are unconditional.
     */
    @Deprecated
    public default boolean internalRemoveParticle(@NonNull ParticleWrite item) {
        boolean result = getWorld().internalRemoveParticle((ParticleWriteImpl) item);
        getWorld().internalGetParticleLookupCache().updateWithRemoved(item);
        getWorld().getChangeLayerManager().markParticlesAsChanged(this.getChunk());
        return result;
    }

    public default boolean removeParticle(@NonNull ParticleWrite item) {
        return this.internalRemoveParticle(item);
    }

    /**
     * Cleared through the World by position, then only the particle layer of the chunk is marked.
     */
    public default void clearParticles() {
        getWorld().internalClearParticles(this.getPosition());
        getWorld().getChangeLayerManager().markParticlesAsChanged(this.getChunk());
    }

    /**
     * addLog and clearLogs act on the list this returns, so it must support add and clear; a list
     * from List.of or Collections.unmodifiableList would make them throw
     * UnsupportedOperationException.
     */
    public @NonNull List<@NonNull String> getLogs();

    public void setLogs(@NonNull List<@NonNull String> logs);

    /**
     * Log changes touch no cache and mark no chunk, unlike the content methods above.
     */
    public default void addLog(@NonNull String item) {
        this.getLogs().add(item);
    }

    public default void clearLogs() {
        this.getLogs().clear();
    }

    /**
     * Looked up from the cell's X and Y on every call rather than stored; each add, remove and
     * clear default above calls it once to choose which chunk's change layer to mark.
     */
    public default @NonNull WorldChunk getChunk() {
        return this.getWorld().getChunkUnsafely(getX(), getY());
    }
}
