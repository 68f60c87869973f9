/*
 * Holds the full state of one grid cell of a World: its element and matter values, light, motion,
 * flags, six accessibility network ids, the buildings it owns and a list of log strings. Most
 * setters write only on an actual change, then flag that field as changed on the cell's chunk,
 * which is found through the world by position, and set the cell's locallyChanged flag; the logs,
 * buildings and locallyChanged setters only flag the chunk. Five fields are derived: changing the
 * element or light level recomputes them through private setters, and JSON loading rejects them as
 * input. Pawns, items, plants, errands, mass packets and particles are not stored on the cell but
 * fetched from the world at the cell's position each time. Named attribute export, attribute type
 * lookup, validation and JSON loading read and write this same state.
 */
package org.quamevo.adaptory.world.generated;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.BuildingSingleAttributes;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.MassPacketWrite;
import org.quamevo.adaptory.model.generated.ParticleWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.PlantWrite;
import org.quamevo.adaptory.model.generated.SupplyErrandWrite;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonWorldCell;
import org.quamevo.adaptory.world.serialize.SerializedVersion;
import org.quamevo.gdx.json.BetterJsonReader;

/**
 * One object serves as both the writable and the immutable view of a cell, which is what lets
 * forceCastToWorldCell turn the write-permission interface back into this concrete type.
 */
public class WorldCell extends CommonWorldCell<@NonNull World> implements
        WorldCellWritePermissions, WorldCellImmutable {
    /**
     * Current element, never null; setElement keeps elementSolid and the three per-phase OrNull
     * fields in step with it.
     */
    private @NonNull Element element;

    /**
     * assertValid requires this to pass the NaN check and be at least zero, and exactly zero when
     * the element id is "vacuum".
     */
    private double mass;

    /**
     * assertValid requires this to pass the NaN check and be at least zero.
     */
    private double totalTemperature;

    /**
     * Has no range check and may be negative; its sign drives the derived negativeLightLevel flag.
     */
    private float lightLevel;

    /**
     * assertValid holds this to the closed range 0 to 1; setting it does not check the range.
     */
    private float lightHue;

    /**
     * assertValid holds this within plus or minus the world's chunk width, for example -32 to 32
     * when chunks are 32 cells wide.
     */
    private float movementX;

    /**
     * assertValid holds this within plus or minus the world's chunk height.
     */
    private float movementY;

    private boolean ignoreSimulation;

    /**
     * Set to true by almost every setter that changes a value; its own setter only flags the
     * chunk, so it never triggers itself.
     */
    private boolean locallyChanged;

    private boolean spaceExposure;

    private boolean hiddenByFogOfWar;

    private boolean inAurora;

    /**
     * The six accessibility network ids are plain ints with no range check here; each setter flags
     * its own chunk field only on a real change.
     */
    private int anywhereAccessibilityNetworkId;

    private int automationNetworkAccessibilityNetworkId;

    private int electricityNetworkAccessibilityNetworkId;

    private int pawnAccessibilityNetworkId;

    private int pawnThroughDoorsAccessibilityNetworkId;

    private int pawnThroughLockedDoorsAccessibilityNetworkId;

    /**
     * Derived from element.isSolid(); kept in step by setElement and rejected if present in loaded
     * JSON.
     */
    private boolean elementSolid;

    /**
     * Derived: the element itself when it reports solid, else null; the liquid and gas fields
     * below follow the same rule for their phase.
     */
    private @Nullable Element elementSolidOrNull;

    private @Nullable Element elementLiquidOrNull;

    private @Nullable Element elementGasOrNull;

    /**
     * Derived: true only when lightLevel is strictly below zero.
     */
    private boolean negativeLightLevel;

    /**
     * Buildings owned by this cell; both getters return this very list, so changes made to it in
     * place raise no chunk flag here.
     */
    private @NonNull RequiringArrayList<@NonNull BuildingWrite> buildings;

    /**
     * Log strings for this cell; replaced as a whole by setLogs, which flags the chunk but leaves
     * locallyChanged alone.
     */
    private @NonNull List<@NonNull String> logs;

    /**
     * Stores every value exactly as given, without going through the setters, so no chunk is
     * looked up and no change flag is raised. Nothing here recomputes or checks the derived
     * values, so callers must pass ones that match element and lightLevel; the buildings and logs
     * lists are kept by reference.
     */
    @NonNullByDefault
    public WorldCell(final World world, final int worldX, final int worldY,
            @NonNull final Element element, final double mass,
            final double totalTemperature, final float lightLevel,
            final float lightHue, final float movementX, final float movementY,
            final boolean ignoreSimulation, final boolean locallyChanged,
            final boolean spaceExposure, final boolean hiddenByFogOfWar,
            final boolean inAurora, final int anywhereAccessibilityNetworkId,
            final int automationNetworkAccessibilityNetworkId,
            final int electricityNetworkAccessibilityNetworkId,
            final int pawnAccessibilityNetworkId,
            final int pawnThroughDoorsAccessibilityNetworkId,
            final int pawnThroughLockedDoorsAccessibilityNetworkId,
            final boolean elementSolid,
            final @Nullable Element elementSolidOrNull,
            final @Nullable Element elementLiquidOrNull,
            final @Nullable Element elementGasOrNull,
            final boolean negativeLightLevel,
            @NonNull final RequiringArrayList<BuildingWrite> buildings,
            final List<String> logs) {
        super(world, worldX, worldY);
        this.element = element;
        this.mass = mass;
        this.totalTemperature = totalTemperature;
        this.lightLevel = lightLevel;
        this.lightHue = lightHue;
        this.movementX = movementX;
        this.movementY = movementY;
        this.ignoreSimulation = ignoreSimulation;
        this.locallyChanged = locallyChanged;
        this.spaceExposure = spaceExposure;
        this.hiddenByFogOfWar = hiddenByFogOfWar;
        this.inAurora = inAurora;
        this.anywhereAccessibilityNetworkId = anywhereAccessibilityNetworkId;
        this.automationNetworkAccessibilityNetworkId = automationNetworkAccessibilityNetworkId;
        this.electricityNetworkAccessibilityNetworkId = electricityNetworkAccessibilityNetworkId;
        this.pawnAccessibilityNetworkId = pawnAccessibilityNetworkId;
        this.pawnThroughDoorsAccessibilityNetworkId = pawnThroughDoorsAccessibilityNetworkId;
        this.pawnThroughLockedDoorsAccessibilityNetworkId = pawnThroughLockedDoorsAccessibilityNetworkId;
        this.elementSolid = elementSolid;
        this.elementSolidOrNull = elementSolidOrNull;
        this.elementLiquidOrNull = elementLiquidOrNull;
        this.elementGasOrNull = elementGasOrNull;
        this.negativeLightLevel = negativeLightLevel;
        this.buildings = buildings;
        this.logs = logs;
    }

    /**
     * Builds a cell from the world's default values. The derived defaults are computed from
     * createDefaultElement and createDefaultLightLevel, so they agree with the default element and
     * light level; the buildings list starts new and empty.
     */
    @NonNullByDefault
    public WorldCell(final World world, final int worldX, final int worldY) {
        this(world, worldX, worldY, createDefaultElement(world),
                createDefaultMass(world),
                createDefaultTotalTemperature(world),
                createDefaultLightLevel(world), createDefaultLightHue(world),
                createDefaultMovementX(world), createDefaultMovementY(world),
                createDefaultIgnoreSimulation(world),
                createDefaultLocallyChanged(world),
                createDefaultSpaceExposure(world),
                createDefaultHiddenByFogOfWar(world),
                createDefaultInAurora(world),
                createDefaultAnywhereAccessibilityNetworkId(world),
                createDefaultAutomationNetworkAccessibilityNetworkId(world),
                createDefaultElectricityNetworkAccessibilityNetworkId(world),
                createDefaultPawnAccessibilityNetworkId(world),
                createDefaultPawnThroughDoorsAccessibilityNetworkId(world),
                createDefaultPawnThroughLockedDoorsAccessibilityNetworkId(
                        world),
                createDefaultElementSolid(world),
                createDefaultElementSolidOrNull(world),
                createDefaultElementLiquidOrNull(world),
                createDefaultElementGasOrNull(world),
                createDefaultNegativeLightLevel(world),
                new RequiringArrayList<BuildingWrite>(),
                createDefaultLogs(world));
    }

    @Override
    public @NonNull Element getElement() {
        return element;
    }

    /**
     * Compares by identity, so a distinct Element instance counts as a change even if it would be
     * equal. On change the chunk and locallyChanged flags are raised first, then the four
     * element-derived fields are recomputed, each flagging the chunk only if its own value moves.
     * Example: swapping one solid element for another keeps elementSolid true (no flag) but
     * replaces elementSolidOrNull (flagged), while the liquid and gas fields stay null.
     */
    @Override
    public void setElement(@NonNull final Element element) {
        if (this.element != element) {
            this.element = element;
            getChunk().markElementAsChanged();
            this.setLocallyChanged(true);
            {
                final boolean elementSolid = calculateDerivedElementSolid(
                        getElement());
                setElementSolid(elementSolid);
            }
            {
                final @Nullable Element elementSolidOrNull = calculateDerivedElementSolidOrNull(
                        getElement());
                setElementSolidOrNull(elementSolidOrNull);
            }
            {
                final @Nullable Element elementLiquidOrNull = calculateDerivedElementLiquidOrNull(
                        getElement());
                setElementLiquidOrNull(elementLiquidOrNull);
            }
            {
                final @Nullable Element elementGasOrNull = calculateDerivedElementGasOrNull(
                        getElement());
                setElementGasOrNull(elementGasOrNull);
            }
        }
    }

    @Override
    public double getMass() {
        return mass;
    }

    /**
     * Uses primitive !=, so 0.0 and -0.0 count as equal and are no change, while NaN never equals
     * itself and is treated as a change on every call.
     */
    @Override
    public void setMass(final double mass) {
        if (this.mass != mass) {
            this.mass = mass;
            getChunk().markMassAsChanged();
            this.setLocallyChanged(true);
        }
    }

    @Override
    public double getTotalTemperature() {
        return totalTemperature;
    }

    /**
     * Same rule as setMass; the non-negative bound is enforced only by assertValid, not here.
     */
    @Override
    public void setTotalTemperature(final double totalTemperature) {
        if (this.totalTemperature != totalTemperature) {
            this.totalTemperature = totalTemperature;
            getChunk().markTotalTemperatureAsChanged();
            this.setLocallyChanged(true);
        }
    }

    @Override
    public float getLightLevel() {
        return lightLevel;
    }

    /**
     * Example: going from 0.5f to -0.2f flips negativeLightLevel to true and flags it; a further
     * move to -0.7f flags only lightLevel, since the derived flag is already true. NaN gives false
     * for the derived flag because NaN < 0 is false.
     */
    @Override
    public void setLightLevel(final float lightLevel) {
        if (this.lightLevel != lightLevel) {
            this.lightLevel = lightLevel;
            getChunk().markLightLevelAsChanged();
            this.setLocallyChanged(true);
            {
                final boolean negativeLightLevel = calculateDerivedNegativeLightLevel(
                        getLightLevel());
                setNegativeLightLevel(negativeLightLevel);
            }
        }
    }

    @Override
    public float getLightHue() {
        return lightHue;
    }

    /**
     * No range check here; the 0 to 1 bound is only enforced later by assertValid.
     */
    @Override
    public void setLightHue(final float lightHue) {
        if (this.lightHue != lightHue) {
            this.lightHue = lightHue;
            getChunk().markLightHueAsChanged();
            this.setLocallyChanged(true);
        }
    }

    @Override
    public float getMovementX() {
        return movementX;
    }

    /**
     * Any value is accepted here; the chunk-width bounds are checked only in assertValid.
     */
    @Override
    public void setMovementX(final float movementX) {
        if (this.movementX != movementX) {
            this.movementX = movementX;
            getChunk().markMovementXAsChanged();
            this.setLocallyChanged(true);
        }
    }

    @Override
    public float getMovementY() {
        return movementY;
    }

    /**
     * Any value is accepted here; the chunk-height bounds are checked only in assertValid.
     */
    @Override
    public void setMovementY(final float movementY) {
        if (this.movementY != movementY) {
            this.movementY = movementY;
            getChunk().markMovementYAsChanged();
            this.setLocallyChanged(true);
        }
    }

    @Override
    public boolean isIgnoreSimulation() {
        return ignoreSimulation;
    }

    /**
     * Setting the value already stored is a no-op: no chunk flag and no change to locallyChanged.
     */
    @Override
    public void setIgnoreSimulation(final boolean ignoreSimulation) {
        if (this.ignoreSimulation != ignoreSimulation) {
            this.ignoreSimulation = ignoreSimulation;
            getChunk().markIgnoreSimulationAsChanged();
            this.setLocallyChanged(true);
        }
    }

    @Override
    public boolean isLocallyChanged() {
        return locallyChanged;
    }

    /**
     * Does not call itself, so unlike the other setters it raises only its own chunk flag. Moving
     * from true back to false also counts as a change and flags the chunk.
     */
    @Override
    public void setLocallyChanged(final boolean locallyChanged) {
        if (this.locallyChanged != locallyChanged) {
            this.locallyChanged = locallyChanged;
            getChunk().markLocallyChangedAsChanged();
        }
    }

    @Override
    public boolean isSpaceExposure() {
        return spaceExposure;
    }

    @Override
    public void setSpaceExposure(final boolean spaceExposure) {
        if (this.spaceExposure != spaceExposure) {
            this.spaceExposure = spaceExposure;
            getChunk().markSpaceExposureAsChanged();
            this.setLocallyChanged(true);
        }
    }

    @Override
    public boolean isHiddenByFogOfWar() {
        return hiddenByFogOfWar;
    }

    @Override
    public void setHiddenByFogOfWar(final boolean hiddenByFogOfWar) {
        if (this.hiddenByFogOfWar != hiddenByFogOfWar) {
            this.hiddenByFogOfWar = hiddenByFogOfWar;
            getChunk().markHiddenByFogOfWarAsChanged();
            this.setLocallyChanged(true);
        }
    }

    @Override
    public boolean isInAurora() {
        return inAurora;
    }

    @Override
    public void setInAurora(final boolean inAurora) {
        if (this.inAurora != inAurora) {
            this.inAurora = inAurora;
            getChunk().markInAuroraAsChanged();
            this.setLocallyChanged(true);
        }
    }

    @Override
    public int getAnywhereAccessibilityNetworkId() {
        return anywhereAccessibilityNetworkId;
    }

    /**
     * Ids are compared by value; passing the id already stored raises no flags.
     */
    @Override
    public void setAnywhereAccessibilityNetworkId(
            final int anywhereAccessibilityNetworkId) {
        if (this.anywhereAccessibilityNetworkId != anywhereAccessibilityNetworkId) {
            this.anywhereAccessibilityNetworkId = anywhereAccessibilityNetworkId;
            getChunk().markAnywhereAccessibilityNetworkIdAsChanged();
            this.setLocallyChanged(true);
        }
    }

    @Override
    public int getAutomationNetworkAccessibilityNetworkId() {
        return automationNetworkAccessibilityNetworkId;
    }

    @Override
    public void setAutomationNetworkAccessibilityNetworkId(
            final int automationNetworkAccessibilityNetworkId) {
        if (this.automationNetworkAccessibilityNetworkId != automationNetworkAccessibilityNetworkId) {
            this.automationNetworkAccessibilityNetworkId = automationNetworkAccessibilityNetworkId;
            getChunk().markAutomationNetworkAccessibilityNetworkIdAsChanged();
            this.setLocallyChanged(true);
        }
    }

    @Override
    public int getElectricityNetworkAccessibilityNetworkId() {
        return electricityNetworkAccessibilityNetworkId;
    }

    @Override
    public void setElectricityNetworkAccessibilityNetworkId(
            final int electricityNetworkAccessibilityNetworkId) {
        if (this.electricityNetworkAccessibilityNetworkId != electricityNetworkAccessibilityNetworkId) {
            this.electricityNetworkAccessibilityNetworkId = electricityNetworkAccessibilityNetworkId;
            getChunk().markElectricityNetworkAccessibilityNetworkIdAsChanged();
            this.setLocallyChanged(true);
        }
    }

    @Override
    public int getPawnAccessibilityNetworkId() {
        return pawnAccessibilityNetworkId;
    }

    @Override
    public void setPawnAccessibilityNetworkId(
            final int pawnAccessibilityNetworkId) {
        if (this.pawnAccessibilityNetworkId != pawnAccessibilityNetworkId) {
            this.pawnAccessibilityNetworkId = pawnAccessibilityNetworkId;
            getChunk().markPawnAccessibilityNetworkIdAsChanged();
            this.setLocallyChanged(true);
        }
    }

    @Override
    public int getPawnThroughDoorsAccessibilityNetworkId() {
        return pawnThroughDoorsAccessibilityNetworkId;
    }

    @Override
    public void setPawnThroughDoorsAccessibilityNetworkId(
            final int pawnThroughDoorsAccessibilityNetworkId) {
        if (this.pawnThroughDoorsAccessibilityNetworkId != pawnThroughDoorsAccessibilityNetworkId) {
            this.pawnThroughDoorsAccessibilityNetworkId = pawnThroughDoorsAccessibilityNetworkId;
            getChunk().markPawnThroughDoorsAccessibilityNetworkIdAsChanged();
            this.setLocallyChanged(true);
        }
    }

    @Override
    public int getPawnThroughLockedDoorsAccessibilityNetworkId() {
        return pawnThroughLockedDoorsAccessibilityNetworkId;
    }

    @Override
    public void setPawnThroughLockedDoorsAccessibilityNetworkId(
            final int pawnThroughLockedDoorsAccessibilityNetworkId) {
        if (this.pawnThroughLockedDoorsAccessibilityNetworkId != pawnThroughLockedDoorsAccessibilityNetworkId) {
            this.pawnThroughLockedDoorsAccessibilityNetworkId = pawnThroughLockedDoorsAccessibilityNetworkId;
            getChunk().markPawnThroughLockedDoorsAccessibilityNetworkIdAsChanged();
            this.setLocallyChanged(true);
        }
    }

    @Override
    public boolean isElementSolid() {
        return elementSolid;
    }

    /**
     * Private so the value can only come from setElement, which keeps it equal to the element's
     * solid state.
     */
    private void setElementSolid(final boolean elementSolid) {
        if (this.elementSolid != elementSolid) {
            this.elementSolid = elementSolid;
            getChunk().markElementSolidAsChanged();
            this.setLocallyChanged(true);
        }
    }

    @Override
    public @Nullable Element getElementSolidOrNull() {
        return elementSolidOrNull;
    }

    /**
     * Compared by reference, so a change is flagged whenever the new value is a different element
     * instance or moves to or from null.
     */
    private void setElementSolidOrNull(
            @Nullable final Element elementSolidOrNull) {
        if (this.elementSolidOrNull != elementSolidOrNull) {
            this.elementSolidOrNull = elementSolidOrNull;
            getChunk().markElementSolidOrNullAsChanged();
            this.setLocallyChanged(true);
        }
    }

    @Override
    public @Nullable Element getElementLiquidOrNull() {
        return elementLiquidOrNull;
    }

    private void setElementLiquidOrNull(
            @Nullable final Element elementLiquidOrNull) {
        if (this.elementLiquidOrNull != elementLiquidOrNull) {
            this.elementLiquidOrNull = elementLiquidOrNull;
            getChunk().markElementLiquidOrNullAsChanged();
            this.setLocallyChanged(true);
        }
    }

    @Override
    public @Nullable Element getElementGasOrNull() {
        return elementGasOrNull;
    }

    /**
     * Private and fed only by setElement, like the other two OrNull setters.
     */
    private void setElementGasOrNull(@Nullable final Element elementGasOrNull) {
        if (this.elementGasOrNull != elementGasOrNull) {
            this.elementGasOrNull = elementGasOrNull;
            getChunk().markElementGasOrNullAsChanged();
            this.setLocallyChanged(true);
        }
    }

    @Override
    public boolean isNegativeLightLevel() {
        return negativeLightLevel;
    }

    /**
     * Private; only setLightLevel feeds it, which keeps it equal to lightLevel < 0.
     */
    private void setNegativeLightLevel(final boolean negativeLightLevel) {
        if (this.negativeLightLevel != negativeLightLevel) {
            this.negativeLightLevel = negativeLightLevel;
            getChunk().markNegativeLightLevelAsChanged();
            this.setLocallyChanged(true);
        }
    }

    /**
     * Returns the live list, the same object as getBuildings, so callers edit the cell's buildings
     * directly.
     */
    @Override
    public @NonNull RequiringArrayList<@NonNull BuildingWrite> internalGetBuildings() {
        return buildings;
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull BuildingWrite> getBuildings() {
        return buildings;
    }

    /**
     * Always stores the argument but flags the chunk only when a different list object is passed,
     * and never sets locallyChanged. Passing back the same list after editing it raises no flag.
     */
    @Override
    public void internalSetBuildings(
            @NonNull final RequiringArrayList<@NonNull BuildingWrite> buildings) {
        final boolean changed = this.buildings != buildings;
        this.buildings = buildings;
        if (changed) {
            getChunk().markBuildingsAsChanged();
        }
    }

    /**
     * Pawns are not held on the cell: each call asks the world for the list at this cell's
     * position.
     */
    @Override
    public @NonNull RequiringArrayList<@NonNull PawnWrite> internalGetPawns() {
        return (getWorld()).internalGetPawnsAt(getPosition());
    }

    /**
     * Delegates to the internal getter; the items, plants, errands, mass packets and particles
     * getters below do the same.
     */
    @Override
    public @NonNull RequiringArrayList<@NonNull PawnWrite> getPawns() {
        return internalGetPawns();
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull ItemWrite> internalGetItems() {
        return (getWorld()).internalGetItemsAt(getPosition());
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull ItemWrite> getItems() {
        return internalGetItems();
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull PlantWrite> internalGetPlants() {
        return (getWorld()).internalGetPlantsAt(getPosition());
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull PlantWrite> getPlants() {
        return internalGetPlants();
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull TileErrandWrite> internalGetTileErrands() {
        return (getWorld()).internalGetTileErrandsAt(getPosition());
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull TileErrandWrite> getTileErrands() {
        return internalGetTileErrands();
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull SupplyErrandWrite> internalGetSupplyErrands() {
        return (getWorld()).internalGetSupplyErrandsAt(getPosition());
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull SupplyErrandWrite> getSupplyErrands() {
        return internalGetSupplyErrands();
    }

    /**
     * Mass packets come from the world by this cell's position, like the other world-held
     * entities.
     */
    @Override
    public @NonNull RequiringArrayList<@NonNull MassPacketWrite> internalGetMassPackets() {
        return (getWorld()).internalGetMassPacketsAt(getPosition());
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull MassPacketWrite> getMassPackets() {
        return internalGetMassPackets();
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull ParticleWrite> internalGetParticles() {
        return (getWorld()).internalGetParticlesAt(getPosition());
    }

    @Override
    public @NonNull RequiringArrayList<@NonNull ParticleWrite> getParticles() {
        return internalGetParticles();
    }

    /**
     * Returns the live list; adding strings to it goes around setLogs, so no chunk flag is raised.
     */
    @Override
    public @NonNull List<@NonNull String> getLogs() {
        return logs;
    }

    /**
     * Compares list references, so replacing the list with a different list holding the same
     * strings still flags the chunk, while passing the current list does nothing.
     */
    @Override
    public void setLogs(@NonNull final List<@NonNull String> logs) {
        if (this.logs != logs) {
            this.logs = logs;
            getChunk().markLogsAsChanged();
        }
    }

    /**
     * Unchecked downcast; throws ClassCastException if the argument is some other implementation
     * of the interface.
     */
    public static @NonNull WorldCell forceCastToWorldCell(
            @NonNull final WorldCellWritePermissions cell) {
        return (WorldCell) cell;
    }

    /**
     * Looked up through the world by position on every call rather than cached, so each setter's
     * chunk flagging pays for this lookup.
     */
    @Override
    public @NonNull WorldChunk getChunk() {
        return getWorld().getChunkUnsafely(getPosition());
    }

    /**
     * Collects the 23 scalar and derived attributes under their field names; buildings, logs and
     * the world-held collections are left out. The three OrNull entries may hold null values, and
     * the keys are exactly those accepted by getNamedAttributeType.
     */
    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        final RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
        buf.putUnique("element", getElement());
        buf.putUnique("mass", getMass());
        buf.putUnique("totalTemperature", getTotalTemperature());
        buf.putUnique("lightLevel", getLightLevel());
        buf.putUnique("lightHue", getLightHue());
        buf.putUnique("movementX", getMovementX());
        buf.putUnique("movementY", getMovementY());
        buf.putUnique("ignoreSimulation", isIgnoreSimulation());
        buf.putUnique("locallyChanged", isLocallyChanged());
        buf.putUnique("spaceExposure", isSpaceExposure());
        buf.putUnique("hiddenByFogOfWar", isHiddenByFogOfWar());
        buf.putUnique("inAurora", isInAurora());
        buf.putUnique("anywhereAccessibilityNetworkId",
                getAnywhereAccessibilityNetworkId());
        buf.putUnique("automationNetworkAccessibilityNetworkId",
                getAutomationNetworkAccessibilityNetworkId());
        buf.putUnique("electricityNetworkAccessibilityNetworkId",
                getElectricityNetworkAccessibilityNetworkId());
        buf.putUnique("pawnAccessibilityNetworkId",
                getPawnAccessibilityNetworkId());
        buf.putUnique("pawnThroughDoorsAccessibilityNetworkId",
                getPawnThroughDoorsAccessibilityNetworkId());
        buf.putUnique("pawnThroughLockedDoorsAccessibilityNetworkId",
                getPawnThroughLockedDoorsAccessibilityNetworkId());
        buf.putUnique("elementSolid", isElementSolid());
        buf.putUnique("elementSolidOrNull", getElementSolidOrNull());
        buf.putUnique("elementLiquidOrNull", getElementLiquidOrNull());
        buf.putUnique("elementGasOrNull", getElementGasOrNull());
        buf.putUnique("negativeLightLevel", isNegativeLightLevel());
        return buf;
    }

    /**
     * Maps each key from toNamedAttributesMap to its value type, using primitive class tokens such
     * as Double.TYPE rather than wrapper classes; every Element-typed attribute, including the
     * nullable ones, gives Element.class. Any other name, such as "buildings", throws
     * IllegalArgumentException.
     */
    @Override
    public @NonNull Class<?> getNamedAttributeType(
            @NonNull final String attributeName) {
        switch (attributeName) {
        case "element":
            return Element.class;
        case "mass":
            return Double.TYPE;
        case "totalTemperature":
            return Double.TYPE;
        case "lightLevel":
            return Float.TYPE;
        case "lightHue":
            return Float.TYPE;
        case "movementX":
            return Float.TYPE;
        case "movementY":
            return Float.TYPE;
        case "ignoreSimulation":
            return Boolean.TYPE;
        case "locallyChanged":
            return Boolean.TYPE;
        case "spaceExposure":
            return Boolean.TYPE;
        case "hiddenByFogOfWar":
            return Boolean.TYPE;
        case "inAurora":
            return Boolean.TYPE;
        case "anywhereAccessibilityNetworkId":
            return Integer.TYPE;
        case "automationNetworkAccessibilityNetworkId":
            return Integer.TYPE;
        case "electricityNetworkAccessibilityNetworkId":
            return Integer.TYPE;
        case "pawnAccessibilityNetworkId":
            return Integer.TYPE;
        case "pawnThroughDoorsAccessibilityNetworkId":
            return Integer.TYPE;
        case "pawnThroughLockedDoorsAccessibilityNetworkId":
            return Integer.TYPE;
        case "elementSolid":
            return Boolean.TYPE;
        case "elementSolidOrNull":
            return Element.class;
        case "elementLiquidOrNull":
            return Element.class;
        case "elementGasOrNull":
            return Element.class;
        case "negativeLightLevel":
            return Boolean.TYPE;
        default:
            throw new IllegalArgumentException(
                    SafeStringFormatter.stringFormat("invalid argument %s", attributeName));
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: NaN checks on the six floating
     * fields, then value ranges, then each owned building and each world-held entity at this
     * position. Any IllegalStateException raised during these steps, including from nested
     * assertValid calls, is rethrown wrapped in WorldValidationException.
     */
    @Override
    public void assertValid(@NonNull final World world) {
        try {
            SharedModelAssertions.assertNotNaN(this, getMass(), SafeStringFormatter.sf(
                    "%s at %s should not be NaN or Infinity", "mass",
                    getPosition()));
            SharedModelAssertions.assertNotNaN(this, getTotalTemperature(), SafeStringFormatter.sf(
                    "%s at %s should not be NaN or Infinity", "totalTemperature",
                    getPosition()));
            SharedModelAssertions.assertNotNaN(this, getLightLevel(), SafeStringFormatter.sf(
                    "%s at %s should not be NaN or Infinity", "lightLevel",
                    getPosition()));
            SharedModelAssertions.assertNotNaN(this, getLightHue(), SafeStringFormatter.sf(
                    "%s at %s should not be NaN or Infinity", "lightHue",
                    getPosition()));
            SharedModelAssertions.assertNotNaN(this, getMovementX(), SafeStringFormatter.sf(
                    "%s at %s should not be NaN or Infinity", "movementX",
                    getPosition()));
            SharedModelAssertions.assertNotNaN(this, getMovementY(), SafeStringFormatter.sf(
                    "%s at %s should not be NaN or Infinity", "movementY",
                    getPosition()));
            // Example: a mass of -0.1 fails here, before the vacuum rule is reached.
            SharedModelAssertions.assertGreaterThanOrEqualTo(this, getMass(), 0.0,
                    "mass: \"greaterThanOrEqualTo 0\"");
            // Only an element whose id is exactly "vacuum" is held to zero mass; vacuum with mass
            // 0.5 fails, while other elements may have any non-negative mass.
            if (getElement().getId().equals("vacuum")) {
                SharedModelAssertions.assertEquals(this, getMass(), 0.0,
                        "mass: vacuum elements cannot have a mass");
            }
            SharedModelAssertions.assertGreaterThanOrEqualTo(this, getTotalTemperature(), 0.0,
                    "totalTemperature: \"greaterThanOrEqualTo 0\"");
            // Movement bounds scale with chunk size; with a chunk width of 32, movementX of -32
            // and 32 pass but 32.5 fails.
            SharedModelAssertions.assertGreaterThanOrEqualTo(this, getMovementX(),
                    -world.getChunkWidth(),
                    "movementX: \"greaterThanOrEqualTo -world.getChunkWidth()\"");
            SharedModelAssertions.assertLessThanOrEqualTo(this, getMovementX(),
                    +world.getChunkWidth(),
                    "movementX: \"lessThanOrEqualTo +world.getChunkWidth()\"");
            SharedModelAssertions.assertGreaterThanOrEqualTo(this, getMovementY(),
                    -world.getChunkHeight(),
                    "movementY: \"greaterThanOrEqualTo -world.getChunkHeight()\"");
            SharedModelAssertions.assertLessThanOrEqualTo(this, getMovementY(),
                    +world.getChunkHeight(),
                    "movementY: \"lessThanOrEqualTo +world.getChunkHeight()\"");
            // lightHue is widened to double for the 0 to 1 check; lightLevel gets no range check
            // at all and may be negative.
            SharedModelAssertions.assertGreaterThanOrEqualTo(this, getLightHue(), 0.0,
                    "lightHue: \"greaterThanOrEqualTo 0f\"");
            SharedModelAssertions.assertLessThanOrEqualTo(this, getLightHue(), 1.0,
                    "lightHue: \"lessThanOrEqualTo 1f\"");
            // Nested checks cover owned buildings first, then the entities the world holds at this
            // position, each given the same world.
            for (final BuildingWrite building : internalGetBuildings()) {
                building.assertValid(world);
            }
            for (final PawnWrite pawn : internalGetPawns()) {
                pawn.assertValid(world);
            }
            for (final ItemWrite item : internalGetItems()) {
                item.assertValid(world);
            }
            for (final PlantWrite plant : internalGetPlants()) {
                plant.assertValid(world);
            }
            for (final TileErrandWrite tileErrand : internalGetTileErrands()) {
                tileErrand.assertValid(world);
            }
            for (final SupplyErrandWrite supplyErrand : internalGetSupplyErrands()) {
                supplyErrand.assertValid(world);
            }
            for (final MassPacketWrite massPacket : internalGetMassPackets()) {
                massPacket.assertValid(world);
            }
            for (final ParticleWrite particle : internalGetParticles()) {
                particle.assertValid(world);
            }
        } catch (final IllegalStateException e) {
            // Keeps one exception type for callers of validation, with the original failure kept
            // as the cause.
            throw new WorldValidationException(e);
        }
    }

    /**
     * Reads one JSON object and applies each known key through the normal setters, so every real
     * change flags the chunk and derived fields are recomputed as element and lightLevel arrive.
     * The version argument does not affect parsing here, and unknown keys are skipped. Key order
     * matters: the locallyChanged key sets that flag, but any later key that changes a value sets
     * it back to true.
     */
    @NonNullByDefault
    protected void replaceFromSerializedJson(
            @SuppressWarnings("unused") final SerializedVersion version,
            final BetterJsonReader json, final GlobalGameTypeDatabase types)
            throws IOException {
        json.beginObject();
        while (json.hasNext()) {
            final String key = json.nextName();
            switch (key) {
            // x and y are checked, not assigned: a value that differs from the cell's own position
            // throws, for example reading x 5 into the cell at x 4.
            case "x": {
                final int actualX = json.nextInt();
                if (actualX != getX()) {
                    throw new IllegalStateException(SafeStringFormatter.sf(
                            "unserialized X did not match: %s != %s", getX(),
                            actualX));
                }
                break;
            }
            case "y": {
                final int actualY = json.nextInt();
                if (actualY != getY()) {
                    throw new IllegalStateException(SafeStringFormatter.sf(
                            "unserialized Y did not match: %s != %s", getY(),
                            actualY));
                }
                break;
            }
            // The element is read through Element.serializeFromJson with the world and type
            // database; setElement then refreshes the four element-derived fields.
            case "element": {
                @NonNull
                final Element value = Element.serializeFromJson(getWorld(),
                        json, types);
                setElement(value);
                break;
            }
            case "mass": {
                final double value = json.nextDouble();
                setMass(value);
                break;
            }
            case "totalTemperature": {
                final double value = json.nextDouble();
                setTotalTemperature(value);
                break;
            }
            // Loading lightLevel also recomputes negativeLightLevel through setLightLevel.
            case "lightLevel": {
                final float value = json.nextFloat();
                setLightLevel(value);
                break;
            }
            case "lightHue": {
                final float value = json.nextFloat();
                setLightHue(value);
                break;
            }
            case "movementX": {
                final float value = json.nextFloat();
                setMovementX(value);
                break;
            }
            case "movementY": {
                final float value = json.nextFloat();
                setMovementY(value);
                break;
            }
            case "ignoreSimulation": {
                final boolean value = json.nextBoolean();
                setIgnoreSimulation(value);
                break;
            }
            case "locallyChanged": {
                final boolean value = json.nextBoolean();
                setLocallyChanged(value);
                break;
            }
            case "spaceExposure": {
                final boolean value = json.nextBoolean();
                setSpaceExposure(value);
                break;
            }
            case "hiddenByFogOfWar": {
                final boolean value = json.nextBoolean();
                setHiddenByFogOfWar(value);
                break;
            }
            case "inAurora": {
                final boolean value = json.nextBoolean();
                setInAurora(value);
                break;
            }
            case "anywhereAccessibilityNetworkId": {
                final int value = json.nextInt();
                setAnywhereAccessibilityNetworkId(value);
                break;
            }
            case "automationNetworkAccessibilityNetworkId": {
                final int value = json.nextInt();
                setAutomationNetworkAccessibilityNetworkId(value);
                break;
            }
            case "electricityNetworkAccessibilityNetworkId": {
                final int value = json.nextInt();
                setElectricityNetworkAccessibilityNetworkId(value);
                break;
            }
            case "pawnAccessibilityNetworkId": {
                final int value = json.nextInt();
                setPawnAccessibilityNetworkId(value);
                break;
            }
            case "pawnThroughDoorsAccessibilityNetworkId": {
                final int value = json.nextInt();
                setPawnThroughDoorsAccessibilityNetworkId(value);
                break;
            }
            case "pawnThroughLockedDoorsAccessibilityNetworkId": {
                final int value = json.nextInt();
                setPawnThroughLockedDoorsAccessibilityNetworkId(value);
                break;
            }
            // Derived keys are rejected because their values come only from element and
            // lightLevel; the presence of any one of them throws.
            case "elementSolid": {
                throw new IllegalStateException(SafeStringFormatter.sf(
                        "%s is derived and should not be present",
                        "elementSolid"));
            }
            case "elementSolidOrNull": {
                throw new IllegalStateException(SafeStringFormatter.sf(
                        "%s is derived and should not be present",
                        "elementSolidOrNull"));
            }
            case "elementLiquidOrNull": {
                throw new IllegalStateException(SafeStringFormatter.sf(
                        "%s is derived and should not be present",
                        "elementLiquidOrNull"));
            }
            case "elementGasOrNull": {
                throw new IllegalStateException(SafeStringFormatter.sf(
                        "%s is derived and should not be present",
                        "elementGasOrNull"));
            }
            case "negativeLightLevel": {
                throw new IllegalStateException(SafeStringFormatter.sf(
                        "%s is derived and should not be present",
                        "negativeLightLevel"));
            }
            // Buildings load as a JSON object keyed by building id, and the cell's building list
            // must be empty first or loading throws. For each entry the attributes are parsed,
            // then BuildingWrite.newInstance receives this cell, the id and the attributes; its
            // return value is not used here.
            case "buildings":
                if (!getBuildings().isEmpty()) {
                    throw new IllegalStateException(
                            "collection should be empty before loading");
                }
                json.beginObject();
                while (json.hasNext()) {
                    // Each property name is read as a long building id.
                    final long id = json.nextNameAsLong();
                    final BuildingSingleAttributes attr = BuildingSingleAttributes
                            .newInstance(getWorld(), json, types);
                    BuildingWrite.newInstance(this, id, attr);
                }
                json.endObject();
                break;
            // Logs load from a JSON array of strings into a fresh list, which then replaces the
            // current list through setLogs; the existing list must be empty or loading throws.
            case "logs": {
                if (!getLogs().isEmpty()) {
                    throw new IllegalStateException(
                            "collection should be empty before loading");
                }
                final List<String> value = new ArrayList<String>();
                json.beginArray();
                while (json.hasNext()) {
                    value.add(json.nextString());
                }
                json.endArray();
                setLogs(value);
                break;
            }
            // Unknown keys are consumed with skipValue so the reader stays aligned on the next
            // key.
            default:
                json.skipValue();
            }
        }
        json.endObject();
    }

    /**
     * Depends on the element alone; used both by setElement and for the default value.
     */
    private static boolean calculateDerivedElementSolid(
            @NonNull final Element element) {
        return element.isSolid();
    }

    /**
     * Recomputed from the default element, so a freshly built cell starts with a consistent solid
     * flag.
     */
    private static boolean createDefaultElementSolid(final World world) {
        return calculateDerivedElementSolid(createDefaultElement(world));
    }

    /**
     * Returns the element when it reports solid, else null; an element that reports none of solid,
     * liquid or gas leaves all three OrNull fields null.
     */
    private static @Nullable Element calculateDerivedElementSolidOrNull(
            @NonNull final Element element) {
        return element.isSolid() ? element : null;
    }

    private static @Nullable Element createDefaultElementSolidOrNull(
            final World world) {
        return calculateDerivedElementSolidOrNull(createDefaultElement(world));
    }

    /**
     * Same rule for the liquid phase: a liquid element yields itself here, while the solid field
     * depends only on isSolid.
     */
    private static @Nullable Element calculateDerivedElementLiquidOrNull(
            @NonNull final Element element) {
        return element.isLiquid() ? element : null;
    }

    private static @Nullable Element createDefaultElementLiquidOrNull(
            final World world) {
        return calculateDerivedElementLiquidOrNull(createDefaultElement(world));
    }

    /**
     * Same rule for the gas phase, based only on isGas.
     */
    private static @Nullable Element calculateDerivedElementGasOrNull(
            @NonNull final Element element) {
        return element.isGas() ? element : null;
    }

    private static @Nullable Element createDefaultElementGasOrNull(
            final World world) {
        return calculateDerivedElementGasOrNull(createDefaultElement(world));
    }

    /**
     * Strictly below zero: -0.0f and NaN both give false, while -0.0001f gives true.
     */
    private static boolean calculateDerivedNegativeLightLevel(
            final float lightLevel) {
        return lightLevel < 0;
    }

    /**
     * Uses the default light level, so the default negative flag matches it.
     */
    private static boolean createDefaultNegativeLightLevel(
            final World world) {
        return calculateDerivedNegativeLightLevel(createDefaultLightLevel(
                world));
    }
}
