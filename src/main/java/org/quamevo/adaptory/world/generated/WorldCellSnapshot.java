/*
 * Holds a copy of one world cell's state, taken when the object is built and tied to a
 * WorldSnapshot. The constructor reads each scalar from a live WorldCell into a final field and
 * wraps each of the cell's buildings in a read view that belongs to this snapshot. Pawns, items,
 * plants, errands, mass packets and particles are not stored here; each call looks them up in the
 * owning snapshot world by this cell's position. The same scalars are exposed as a name-to-value
 * map with a matching name-to-type lookup, checked against range rules in assertValid, and written
 * out as JSON.
 */
package org.quamevo.adaptory.world.generated;

import java.io.IOException;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.BuildingReadImpl;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.ItemRead;
import org.quamevo.adaptory.model.generated.MassPacketRead;
import org.quamevo.adaptory.model.generated.ParticleRead;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.model.generated.PlantRead;
import org.quamevo.adaptory.model.generated.SupplyErrandRead;
import org.quamevo.adaptory.model.generated.TileErrandRead;
import org.quamevo.adaptory.util.ImmutableRequiringArrayList;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.CommonWorldCell;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
 * Cell values live in final fields set once by the constructor; of the per-cell lists, only
 * buildings and logs are held here, and the rest are fetched through getWorld() on each call.
 */
public class WorldCellSnapshot extends CommonWorldCell<@NonNull WorldSnapshot>
        implements WorldCellReadPermissions, WorldCellImmutable, Immutable {
    /**
     * Declared non-null; serializeToJson and assertValid both dereference it without a null check.
     */
    private final @NonNull Element element;
    private final double mass;
    private final double totalTemperature;
    private final float lightLevel;
    private final float lightHue;
    private final float movementX;
    private final float movementY;
    private final boolean ignoreSimulation;
    private final boolean locallyChanged;
    private final boolean spaceExposure;
    private final boolean hiddenByFogOfWar;
    private final boolean inAurora;
    private final int anywhereAccessibilityNetworkId;
    private final int automationNetworkAccessibilityNetworkId;
    private final int electricityNetworkAccessibilityNetworkId;
    private final int pawnAccessibilityNetworkId;
    private final int pawnThroughDoorsAccessibilityNetworkId;
    private final int pawnThroughLockedDoorsAccessibilityNetworkId;
    /**
     * The solid flag and the three per-phase elements are copied from the cell as they are, not
     * worked out from element, so they match whatever the cell reported at construction.
     */
    private final boolean elementSolid;
    private final @Nullable Element elementSolidOrNull;
    private final @Nullable Element elementLiquidOrNull;
    private final @Nullable Element elementGasOrNull;
    private final boolean negativeLightLevel;
    /**
     * Holds BuildingReadImpl views whose owner is this snapshot, not the live cell.
     */
    private final @NonNull ImmutableRequiringArrayList<@NonNull BuildingRead> buildings;
    private final @NonNull List<@NonNull String> logs;

    /**
     * Reads every getter of the cell exactly once. The primitive fields therefore keep their
     * values at this moment even if the cell changes later.
     */
    public WorldCellSnapshot(@NonNull WorldSnapshot world, int worldX, int worldY, @NonNull WorldCell cell) {
        // The coordinates given to the parent are what getX, getY and getPosition report, and
        // getPosition is the key for every world lookup below.
        super(world, worldX, worldY);
        this.element = cell.getElement();
        this.mass = cell.getMass();
        this.totalTemperature = cell.getTotalTemperature();
        this.lightLevel = cell.getLightLevel();
        this.lightHue = cell.getLightHue();
        this.movementX = cell.getMovementX();
        this.movementY = cell.getMovementY();
        this.ignoreSimulation = cell.isIgnoreSimulation();
        this.locallyChanged = cell.isLocallyChanged();
        this.spaceExposure = cell.isSpaceExposure();
        this.hiddenByFogOfWar = cell.isHiddenByFogOfWar();
        this.inAurora = cell.isInAurora();
        this.anywhereAccessibilityNetworkId = cell.getAnywhereAccessibilityNetworkId();
        this.automationNetworkAccessibilityNetworkId = cell.getAutomationNetworkAccessibilityNetworkId();
        this.electricityNetworkAccessibilityNetworkId = cell.getElectricityNetworkAccessibilityNetworkId();
        this.pawnAccessibilityNetworkId = cell.getPawnAccessibilityNetworkId();
        this.pawnThroughDoorsAccessibilityNetworkId = cell.getPawnThroughDoorsAccessibilityNetworkId();
        this.pawnThroughLockedDoorsAccessibilityNetworkId = cell.getPawnThroughLockedDoorsAccessibilityNetworkId();
        this.elementSolid = cell.isElementSolid();
        this.elementSolidOrNull = cell.getElementSolidOrNull();
        this.elementLiquidOrNull = cell.getElementLiquidOrNull();
        this.elementGasOrNull = cell.getElementGasOrNull();
        this.negativeLightLevel = cell.isNegativeLightLevel();
        // An empty building list takes RequiringArrayList.emptyList() instead of building and
        // freezing a new list.
        if (cell.getBuildings().isEmpty()) {
            this.buildings = RequiringArrayList.emptyList();
        } else {
            RequiringList<@NonNull BuildingRead> buildings = new RequiringArrayList<>();
            for (BuildingWrite item : cell.getBuildings()) {
                // Each writable building is wrapped with this snapshot as its owner, so the read
                // view reports against the snapshot rather than the live world.
                buildings.add(new BuildingReadImpl(this, item));
            }
            // copyImmutable turns the gathered list into the ImmutableRequiringArrayList type that
            // the field and getters declare.
            this.buildings = buildings.copyImmutable();
        }
        // Logs follow the same rule as buildings: empty uses the shared empty list, and otherwise
        // the cell's list goes into a new ImmutableRequiringArrayList.
        List<String> list = cell.getLogs();
        if (list.isEmpty()) {
            this.logs = RequiringArrayList.emptyList();
        } else {
            this.logs = new ImmutableRequiringArrayList<>(list);
        }
    }

    @Override
    public @NonNull Element getElement() {
        return element;
    }

    @Override
    public double getMass() {
        return mass;
    }

    @Override
    public double getTotalTemperature() {
        return totalTemperature;
    }

    @Override
    public float getLightLevel() {
        return lightLevel;
    }

    @Override
    public float getLightHue() {
        return lightHue;
    }

    @Override
    public float getMovementX() {
        return movementX;
    }

    @Override
    public float getMovementY() {
        return movementY;
    }

    @Override
    public boolean isIgnoreSimulation() {
        return ignoreSimulation;
    }

    @Override
    public boolean isLocallyChanged() {
        return locallyChanged;
    }

    @Override
    public boolean isSpaceExposure() {
        return spaceExposure;
    }

    @Override
    public boolean isHiddenByFogOfWar() {
        return hiddenByFogOfWar;
    }

    @Override
    public boolean isInAurora() {
        return inAurora;
    }

    @Override
    public int getAnywhereAccessibilityNetworkId() {
        return anywhereAccessibilityNetworkId;
    }

    @Override
    public int getAutomationNetworkAccessibilityNetworkId() {
        return automationNetworkAccessibilityNetworkId;
    }

    @Override
    public int getElectricityNetworkAccessibilityNetworkId() {
        return electricityNetworkAccessibilityNetworkId;
    }

    @Override
    public int getPawnAccessibilityNetworkId() {
        return pawnAccessibilityNetworkId;
    }

    @Override
    public int getPawnThroughDoorsAccessibilityNetworkId() {
        return pawnThroughDoorsAccessibilityNetworkId;
    }

    @Override
    public int getPawnThroughLockedDoorsAccessibilityNetworkId() {
        return pawnThroughLockedDoorsAccessibilityNetworkId;
    }

    @Override
    public boolean isElementSolid() {
        return elementSolid;
    }

    @Override
    public @Nullable Element getElementSolidOrNull() {
        return elementSolidOrNull;
    }

    @Override
    public @Nullable Element getElementLiquidOrNull() {
        return elementLiquidOrNull;
    }

    @Override
    public @Nullable Element getElementGasOrNull() {
        return elementGasOrNull;
    }

    @Override
    public boolean isNegativeLightLevel() {
        return negativeLightLevel;
    }

    /**
     * Returns the same list instance as getBuildings; there is no separate internal copy.
     */
    @Override
    public @NonNull ImmutableRequiringArrayList<@NonNull BuildingRead> internalGetBuildings() {
        return buildings;
    }

    @Override
    public @NonNull ImmutableRequiringArrayList<@NonNull BuildingRead> getBuildings() {
        return buildings;
    }

    /**
     * Not stored in this object; the snapshot world is asked for the pawns at this position on
     * every call, so the result depends on that world's index.
     */
    @Override
    public @NonNull ImmutableRequiringArrayList<@NonNull PawnRead> internalGetPawns() {
        return getWorld().internalGetPawnAt(getPosition());
    }

    /**
     * The public getter only delegates to the internal one. Items, plants, tile errands, supply
     * errands, mass packets and particles below use the same pair.
     */
    @Override
    public @NonNull ImmutableRequiringArrayList<@NonNull PawnRead> getPawns() {
        return internalGetPawns();
    }

    @Override
    public @NonNull ImmutableRequiringArrayList<@NonNull ItemRead> internalGetItems() {
        return getWorld().internalGetItemAt(getPosition());
    }

    @Override
    public @NonNull ImmutableRequiringArrayList<@NonNull ItemRead> getItems() {
        return internalGetItems();
    }

    @Override
    public @NonNull ImmutableRequiringArrayList<@NonNull PlantRead> internalGetPlants() {
        return getWorld().internalGetPlantAt(getPosition());
    }

    @Override
    public @NonNull ImmutableRequiringArrayList<@NonNull PlantRead> getPlants() {
        return internalGetPlants();
    }

    @Override
    public @NonNull ImmutableRequiringArrayList<@NonNull TileErrandRead> internalGetTileErrands() {
        return getWorld().internalGetTileErrandAt(getPosition());
    }

    @Override
    public @NonNull ImmutableRequiringArrayList<@NonNull TileErrandRead> getTileErrands() {
        return internalGetTileErrands();
    }

    @Override
    public @NonNull ImmutableRequiringArrayList<@NonNull SupplyErrandRead> internalGetSupplyErrands() {
        return getWorld().internalGetSupplyErrandAt(getPosition());
    }

    @Override
    public @NonNull ImmutableRequiringArrayList<@NonNull SupplyErrandRead> getSupplyErrands() {
        return internalGetSupplyErrands();
    }

    @Override
    public @NonNull ImmutableRequiringArrayList<@NonNull MassPacketRead> internalGetMassPackets() {
        return getWorld().internalGetMassPacketAt(getPosition());
    }

    @Override
    public @NonNull ImmutableRequiringArrayList<@NonNull MassPacketRead> getMassPackets() {
        return internalGetMassPackets();
    }

    @Override
    public @NonNull ImmutableRequiringArrayList<@NonNull ParticleRead> internalGetParticles() {
        return getWorld().internalGetParticleAt(getPosition());
    }

    @Override
    public @NonNull ImmutableRequiringArrayList<@NonNull ParticleRead> getParticles() {
        return internalGetParticles();
    }

    /**
     * Returns the list fixed in the constructor, in the order the cell gave it.
     */
    @Override
    public @NonNull List<@NonNull String> getLogs() {
        return logs;
    }

    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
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
        buf.putUnique("anywhereAccessibilityNetworkId", getAnywhereAccessibilityNetworkId());
        buf.putUnique("automationNetworkAccessibilityNetworkId", getAutomationNetworkAccessibilityNetworkId());
        buf.putUnique("electricityNetworkAccessibilityNetworkId", getElectricityNetworkAccessibilityNetworkId());
        buf.putUnique("pawnAccessibilityNetworkId", getPawnAccessibilityNetworkId());
        buf.putUnique("pawnThroughDoorsAccessibilityNetworkId", getPawnThroughDoorsAccessibilityNetworkId());
        buf.putUnique("pawnThroughLockedDoorsAccessibilityNetworkId", getPawnThroughLockedDoorsAccessibilityNetworkId());
        buf.putUnique("elementSolid", isElementSolid());
        buf.putUnique("elementSolidOrNull", getElementSolidOrNull());
        buf.putUnique("elementLiquidOrNull", getElementLiquidOrNull());
        buf.putUnique("elementGasOrNull", getElementGasOrNull());
        buf.putUnique("negativeLightLevel", isNegativeLightLevel());
        return buf;
    }

    /**
     * Answers for the same 23 names that toNamedAttributesMap writes. Numeric and boolean
     * attributes give primitive class literals, so "mass" yields double.class even though the map
     * holds a boxed Double. Any other name throws IllegalArgumentException; for example,
     * "buildings" throws because it is not listed.
     */
    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
        switch (attributeName) {
        case "element":
            return Element.class;
        case "mass":
            return double.class;
        case "totalTemperature":
            return double.class;
        case "lightLevel":
            return float.class;
        case "lightHue":
            return float.class;
        case "movementX":
            return float.class;
        case "movementY":
            return float.class;
        case "ignoreSimulation":
            return boolean.class;
        case "locallyChanged":
            return boolean.class;
        case "spaceExposure":
            return boolean.class;
        case "hiddenByFogOfWar":
            return boolean.class;
        case "inAurora":
            return boolean.class;
        case "anywhereAccessibilityNetworkId":
            return int.class;
        case "automationNetworkAccessibilityNetworkId":
            return int.class;
        case "electricityNetworkAccessibilityNetworkId":
            return int.class;
        case "pawnAccessibilityNetworkId":
            return int.class;
        case "pawnThroughDoorsAccessibilityNetworkId":
            return int.class;
        case "pawnThroughLockedDoorsAccessibilityNetworkId":
            return int.class;
        case "elementSolid":
            return boolean.class;
        case "elementSolidOrNull":
            return Element.class;
        case "elementLiquidOrNull":
            return Element.class;
        case "elementGasOrNull":
            return Element.class;
        case "negativeLightLevel":
            return boolean.class;
        default:
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("invalid argument %s", attributeName));
        }
    }

    /**
     * Checks run in a fixed order: finiteness, then ranges, then every attached entity. The world
     * argument supplies the chunk bounds and is passed to each child, while the children other
     * than buildings are still found through getWorld().
     */
    @Override
    public void assertValid(@NonNull WorldSnapshot world) {
        try {
            // Each message names the attribute and this cell's position, so a failure can be
            // traced to one cell.
            SharedModelAssertions.assertNotNaN(this, getMass(),
                    SafeStringFormatter.sf("%s at %s should not be NaN or Infinity", "mass", getPosition()));
            
            SharedModelAssertions.assertNotNaN(this, getTotalTemperature(), SafeStringFormatter
                    .sf("%s at %s should not be NaN or Infinity", "totalTemperature", getPosition()));
            
            // lightLevel gets only this check. Unlike lightHue, it has no range bound below, and
            // there is a separate negativeLightLevel flag.
            SharedModelAssertions.assertNotNaN(this, getLightLevel(), SafeStringFormatter
                    .sf("%s at %s should not be NaN or Infinity", "lightLevel", getPosition()));
            
            SharedModelAssertions.assertNotNaN(this, getLightHue(), SafeStringFormatter
                    .sf("%s at %s should not be NaN or Infinity", "lightHue", getPosition()));
            
            SharedModelAssertions.assertNotNaN(this, getMovementX(), SafeStringFormatter
                    .sf("%s at %s should not be NaN or Infinity", "movementX", getPosition()));
            
            SharedModelAssertions.assertNotNaN(this, getMovementY(), SafeStringFormatter
                    .sf("%s at %s should not be NaN or Infinity", "movementY", getPosition()));
            
            // The bound is passed as 0f while mass is a double, so the comparison is against 0.0.
            SharedModelAssertions.assertGreaterThanOrEqualTo(this, getMass(), 0f, "mass: \"greaterThanOrEqualTo 0\"");
            // Vacuum is recognised by the string id "vacuum". Such a cell must have mass exactly
            // 0.0, so a mass of 0.001 fails even though it passes the non-negative check above.
            if (this.getElement().getId().equals("vacuum")) {
                SharedModelAssertions.assertEquals(this, getMass(), 0.0,
                        "mass: vacuum elements cannot have a mass");
            }
            // Only a lower bound is checked; any non-negative finite temperature passes.
            SharedModelAssertions.assertGreaterThanOrEqualTo(this, getTotalTemperature(), 0f,
                    "totalTemperature: \"greaterThanOrEqualTo 0\"");
            
            // Movement may not exceed one chunk in either direction on each axis. With a chunk
            // width of 32, movementX must lie in [-32, 32], and 32.5 fails the upper check.
            SharedModelAssertions.assertGreaterThanOrEqualTo(this, getMovementX(), -world.getChunkWidth(),
                    "movementX: \"greaterThanOrEqualTo -world.getChunkWidth()\"");
            SharedModelAssertions.assertLessThanOrEqualTo(this, getMovementX(), world.getChunkWidth(),
                    "movementX: \"lessThanOrEqualTo +world.getChunkWidth()\"");
            SharedModelAssertions.assertGreaterThanOrEqualTo(this, getMovementY(), -world.getChunkHeight(),
                    "movementY: \"greaterThanOrEqualTo -world.getChunkHeight()\"");
            SharedModelAssertions.assertLessThanOrEqualTo(this, getMovementY(), world.getChunkHeight(),
                    "movementY: \"lessThanOrEqualTo +world.getChunkHeight()\"");
            // lightHue must fall in the closed range [0, 1]; both ends are allowed.
            SharedModelAssertions.assertGreaterThanOrEqualTo(this, getLightHue(), 0f,
                    "lightHue: \"greaterThanOrEqualTo 0f\"");
            SharedModelAssertions.assertLessThanOrEqualTo(this, getLightHue(), 1f,
                    "lightHue: \"lessThanOrEqualTo 1f\"");
    
            // Buildings come from this snapshot's own list; every later loop reads its list from
            // the world by position.
            for (BuildingRead building : internalGetBuildings()) {
                building.assertValid(world);
            }
    
            for (PawnRead pawn : internalGetPawns()) {
                pawn.assertValid(world);
            }
    
            for (ItemRead item : internalGetItems()) {
                item.assertValid(world);
            }
    
            for (PlantRead plant : internalGetPlants()) {
                plant.assertValid(world);
            }
    
            for (TileErrandRead tileErrand : internalGetTileErrands()) {
                tileErrand.assertValid(world);
            }
    
            for (SupplyErrandRead supplyErrand : internalGetSupplyErrands()) {
                supplyErrand.assertValid(world);
            }
    
            for (MassPacketRead massPacket : internalGetMassPackets()) {
                massPacket.assertValid(world);
            }
    
            for (ParticleRead particle : internalGetParticles()) {
                particle.assertValid(world);
            }
        } catch (IllegalStateException e) {
            // Only IllegalStateException is turned into WorldValidationException. Any other
            // runtime exception from the checks or the children passes through unwrapped.
            throw new WorldValidationException(e);
        }
    }

    /**
     * Writes x and y, then the scalar fields in a fixed order, then buildings as an object and
     * logs as an array. elementSolid, the three per-phase elements, negativeLightLevel and the
     * world-resolved lists are not written.
     */
    @Override
    @NonNullByDefault
    public void serializeToJson(BetterJsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("x").value(this.getX());
        writer.name("y").value(this.getY());
        writer.name("element");
        // The element writes its own value at this point, after the "element" name has been
        // written.
        NullUtils.expectNonNull(this.getElement()).serializeToJson(writer);
        writer.name("mass");
        writer.value(this.getMass());
        writer.name("totalTemperature");
        writer.value(this.getTotalTemperature());
        writer.name("lightLevel");
        writer.value(this.getLightLevel());
        writer.name("lightHue");
        writer.value(this.getLightHue());
        writer.name("movementX");
        writer.value(this.getMovementX());
        writer.name("movementY");
        writer.value(this.getMovementY());
        writer.name("ignoreSimulation");
        writer.value(this.isIgnoreSimulation());
        writer.name("locallyChanged");
        writer.value(this.isLocallyChanged());
        writer.name("spaceExposure");
        writer.value(this.isSpaceExposure());
        writer.name("hiddenByFogOfWar");
        writer.value(this.isHiddenByFogOfWar());
        writer.name("inAurora");
        writer.value(this.isInAurora());
        writer.name("anywhereAccessibilityNetworkId");
        writer.value(this.getAnywhereAccessibilityNetworkId());
        writer.name("automationNetworkAccessibilityNetworkId");
        writer.value(this.getAutomationNetworkAccessibilityNetworkId());
        writer.name("electricityNetworkAccessibilityNetworkId");
        writer.value(this.getElectricityNetworkAccessibilityNetworkId());
        writer.name("pawnAccessibilityNetworkId");
        writer.value(this.getPawnAccessibilityNetworkId());
        writer.name("pawnThroughDoorsAccessibilityNetworkId");
        writer.value(this.getPawnThroughDoorsAccessibilityNetworkId());
        writer.name("pawnThroughLockedDoorsAccessibilityNetworkId");
        writer.value(this.getPawnThroughLockedDoorsAccessibilityNetworkId());
        writer.name("buildings");
        // Buildings are written as an object keyed by each building's id rather than as an array.
        // Two buildings with the same id would write the same key twice.
        writer.beginObject();
        for (BuildingRead item : this.getBuildings()) {
            // The key has to be written before serializeToJson, because the building writes only
            // its value.
            writer.name(item.getId());
            item.serializeToJson(writer);
        }
        writer.endObject();
        writer.name("logs");
        // Logs are written as a plain string array in list order; an empty list gives [].
        writer.beginArray();
        for (String item : this.getLogs()) {
            writer.value(item);
        }
        writer.endArray();
        // Closes only the object this method opened; the caller still owns the writer and handles
        // flushing or closing it.
        writer.endObject();
    }
}
