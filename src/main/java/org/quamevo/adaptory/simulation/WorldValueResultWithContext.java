/*
 * Records one numeric outcome at a simulation tick together with optional context: a pawn, a
 * building, a research node, a plant type and a position. Objects passed in are reduced to their
 * ids at construction, and the getters and require methods resolve those ids again against a
 * PathfindableWorld when needed. The value and its resolved context reach scripts through bindTo
 * or as an immutable map, both under the names value, pawn, building, researchNode, plantType and
 * position. It writes itself to JSON with every key present and nulls written explicitly, and
 * serializeFromJson reads that form back.
 */
package org.quamevo.adaptory.simulation;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.concurrency.Ticked;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.game.types.generated.ResearchNode;
import org.quamevo.adaptory.model.CustomBuildingImmutable;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.script.NoDuplicateBindings;
import org.quamevo.adaptory.util.ImmutableRequiringMap;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;
import org.quamevo.stories.BuiltinFunctions;

@NonNullByDefault
public class WorldValueResultWithContext implements WorldSerializable, Immutable {
    /**
     * Boolean results are kept as TRUE_VALUE or FALSE_VALUE, so this one field carries both flags
     * and measured numbers.
     */
    private final double value;
    private final int tick;
    private final @Nullable Long pawnId;
    private final @Nullable Long buildingId;
    private final @Nullable String researchNodeId;
    private final @Nullable String plantTypeId;
    private final @Nullable WorldPoint position;
    
    public static final double TRUE_VALUE = 1.0;
    public static final double FALSE_VALUE = 0.0;
    
    /**
     * Tick given to a result read from JSON that has no tick key.
     */
    private static final int MIGRATED_WORLD_TICK_VALUE = -1;
    
    public WorldValueResultWithContext(double value, Ticked world) {
        this(value, world.getTick());
    }
    
    /**
     * Plain result with no context: all ids and the position stay null.
     */
    public WorldValueResultWithContext(double value, int tick) {
        this.value = value;
        this.tick = tick;
        
        this.pawnId = null;
        this.buildingId = null;
        this.researchNodeId = null;
        this.plantTypeId = null;
        this.position = null;
    }
    
    public WorldValueResultWithContext(double value, int tick, @Nullable CustomPawnImmutable pawn) {
        this(value, tick, pawn, (WorldPoint)null);
    }
    
    public WorldValueResultWithContext(double value, int tick, @Nullable ResearchNode node) {
        this(value, tick, node, (WorldPoint)null);
    }
    
    /**
     * The boolean becomes 1.0 or 0.0, and no pawn is attached.
     */
    public WorldValueResultWithContext(boolean value, int tick) {
        this(value, tick, (CustomPawnImmutable)null);
    }
    
    public WorldValueResultWithContext(boolean value, int tick, @Nullable CustomPawnImmutable pawn) {
        this(value ? TRUE_VALUE : FALSE_VALUE, tick, pawn);
    }
    
    public WorldValueResultWithContext(double value, int tick, @Nullable CustomPawnImmutable pawn, @Nullable WorldPoint position) {
        // The null casts make the call resolve to the seven-argument constructor taking objects
        // rather than the one taking ids.
        this(value, tick, pawn, (CustomBuildingImmutable)null, (ResearchNode)null, (PlantType)null, position);
    }
    
    public WorldValueResultWithContext(double value, int tick, @Nullable CustomBuildingImmutable building, @Nullable WorldPoint position) {
        this(value, tick, (CustomPawnImmutable)null, building, (ResearchNode)null, (PlantType)null, position);
    }
    
    public WorldValueResultWithContext(double value, int tick, @Nullable ResearchNode node, @Nullable WorldPoint position) {
        this(value, tick, (CustomPawnImmutable)null, (CustomBuildingImmutable)null, node, (PlantType)null, position);
    }
    
    public WorldValueResultWithContext(double value, int tick, @Nullable PlantType plantType, @Nullable WorldPoint position) {
        this(value, tick, (CustomPawnImmutable)null, (CustomBuildingImmutable)null, (ResearchNode)null, plantType, position);
    }
    
    public WorldValueResultWithContext(double value, int tick, @Nullable CustomPawnImmutable pawn, @Nullable CustomBuildingImmutable building, @Nullable ResearchNode researchNode, @Nullable PlantType plantType, @Nullable WorldPoint position) {
        // Each given object is reduced to its id here and only the id is kept; a null object gives
        // a null id, so a pawn with id 12 is later found by looking up 12 in whatever world is
        // passed in.
        this(value, tick, pawn == null ? null : pawn.getId(), building == null ? null : building.getId(), researchNode == null ? null : researchNode.getId(), plantType == null ? null : plantType.getId(), position);
    }
    
    /**
     * Stores what it is given without checks, so any mix of ids may be null; serializeFromJson
     * builds its results through this constructor.
     */
    public WorldValueResultWithContext(double value, int tick, @Nullable Long pawnId, @Nullable Long buildingId, @Nullable String researchNodeId, @Nullable String plantTypeId, @Nullable WorldPoint position) {
        this.value = value;
        this.tick = tick;
        
        this.pawnId = pawnId;
        this.buildingId = buildingId;
        this.researchNodeId = researchNodeId;
        this.plantTypeId = plantTypeId;
        this.position = position;
    }
    
    /**
     * The position is taken from the pawn at this call, so the result records where the pawn stood
     * when it was created.
     */
    public static WorldValueResultWithContext forPawn(double value, int tick, CustomPawnImmutable pawn) {
        return new WorldValueResultWithContext(value, tick, pawn, pawn.getPosition());
    }
    
    public static WorldValueResultWithContext forPawn(double value, Ticked world, CustomPawnImmutable pawn) {
        return forPawn(value, world.getTick(), pawn);
    }
    
    public static WorldValueResultWithContext forBuilding(double value, int tick, CustomBuildingImmutable building) {
        return new WorldValueResultWithContext(value, tick, building, building.getPosition());
    }

    public static WorldValueResultWithContext forBuilding(double value, Ticked world, CustomBuildingImmutable building) {
        return forBuilding(value, world.getTick(), building);
    }
    
    /**
     * Attaches both ids but no position, unlike forPawn and forBuilding; either argument may be
     * null.
     */
    public static WorldValueResultWithContext forPawnAndBuilding(double value, int tick, @Nullable CustomPawnImmutable pawn, @Nullable CustomBuildingImmutable building) {
        return new WorldValueResultWithContext(value, tick, pawn, building, (ResearchNode)null, (PlantType)null, (WorldPoint)null);
    }
    
    public static WorldValueResultWithContext forPawnAndBuilding(boolean value, int tick, @Nullable CustomPawnImmutable pawn, @Nullable CustomBuildingImmutable building) {
        return forPawnAndBuilding(value ? TRUE_VALUE : FALSE_VALUE, tick, pawn, building);
    }

    public @Nullable Long getPawnId() {
        return pawnId;
    }
    
    /**
     * Returns a primitive, so an absent pawn id can never come out as a value; that case is left
     * to NullUtils.requireNonNull.
     */
    public long requirePawnId() {
        return NullUtils.requireNonNull("pawnId", this.getPawnId());
    }
    
    /**
     * Returns null when no pawn id is stored; otherwise the answer is whatever the world's pawn
     * lookup by id gives.
     */
    public @Nullable CustomPawnImmutable getPawn(PathfindableWorld world) {
        final Long id = pawnId;
        if (id == null) {
            return null;
        }
        return world.getPawns().getById(id);
    }
    
    public CustomPawnImmutable requirePawn(PathfindableWorld world) {
        final long id = NullUtils.requireNonNull("pawnId", pawnId);
        return world.getPawns().requireById(id);
    }
    
    public boolean hasPawn() {
        return this.getPawnId() != null;
    }
    
    /**
     * Goes through requirePawnId, so it needs a stored pawn id; check hasPawn first when one may
     * be missing.
     */
    public boolean isPawnExists(PathfindableWorld world) {
        return world.getPawns().hasById(this.requirePawnId());
    }

    public @Nullable Long getBuildingId() {
        return buildingId;
    }
    
    public long requireBuildingId() {
        return NullUtils.requireNonNull("buildingId", this.getBuildingId());
    }
    
    public boolean hasBuilding() {
        return this.getBuildingId() != null;
    }
    
    /**
     * Needs a stored building id, as it goes through requireBuildingId; check hasBuilding first
     * when one may be missing.
     */
    public boolean isBuildingExists(PathfindableWorld world) {
        return world.getBuildings().hasById(this.requireBuildingId());
    }
    
    public @Nullable CustomBuildingImmutable getBuilding(PathfindableWorld world) {
        final Long id = buildingId;
        if (id == null) {
            return null;
        }
        return world.getBuildings().getById(id);
    }
    
    public CustomBuildingImmutable requireBuilding(PathfindableWorld world) {
        final long id = this.requireBuildingId();
        return world.getBuildings().requireById(id);
    }
    
    public @Nullable String getResearchNodeId() {
        return researchNodeId;
    }
    
    /**
     * Only a missing id yields null here; a stored id goes through requireResearchNode, unlike
     * pawns and buildings, whose getters use getById.
     */
    public @Nullable ResearchNode getResearchNode(PathfindableWorld world) {
        final String nodeId = this.researchNodeId;
        if (nodeId == null) {
            return null;
        }
        return requireResearchNode(world);
    }
    
    public ResearchNode requireResearchNode(PathfindableWorld world) {
        final String nodeId = NullUtils.requireNonNull("researchNodeId", this.researchNodeId);
        return world.requireResearchNode(nodeId);
    }
    
    public @Nullable String getPlantTypeId() {
        return plantTypeId;
    }
    
    /**
     * Same pattern as getResearchNode: null only when no plant type id is stored, otherwise
     * resolved through requirePlantType.
     */
    public @Nullable PlantType getPlantType(PathfindableWorld world) {
        final String plantTypeId = this.plantTypeId;
        if (plantTypeId == null) {
            return null;
        }
        return requirePlantType(world);
    }
    
    public PlantType requirePlantType(PathfindableWorld world) {
        final String plantTypeId = NullUtils.requireNonNull("plantTypeId", this.plantTypeId);
        return world.requirePlantType(plantTypeId);
    }
    
    public @Nullable WorldPoint getPosition() {
        return position;
    }
    
    public WorldPoint requirePosition() {
        return NullUtils.requireNonNull("position", this.position);
    }
    
    public boolean hasPosition() {
        return this.getPosition() != null;
    }
    
    /**
     * Value is always bound, and each other name only when its context is stored, so a plain
     * result binds just value. Each stored id is resolved with a require method, so every id
     * present must resolve in the given world.
     */
    public void bindTo(NoDuplicateBindings bindings, PathfindableWorld world) {
        bindings.putUnique("value", this.value);
        if (this.pawnId != null) {
            bindings.putUnique("pawn", this.requirePawn(world));
        }
        if (this.buildingId != null) {
            bindings.putUnique("building", this.requireBuilding(world));
        }
        if (this.researchNodeId != null) {
            bindings.putUnique("researchNode", this.requireResearchNode(world));
        }
        if (this.plantTypeId != null) {
            bindings.putUnique("plantType", this.requirePlantType(world));
        }
        if (this.position != null) {
            bindings.putUnique("position", this.position);
        }
    }
    
    /**
     * Builds the same names as bindTo but through the get methods, so a missing pawn or building
     * id, or a null result from their lookup, leaves that key out; the map is turned immutable at
     * the end.
     */
    public ImmutableRequiringMap<String, Object> toImmutableRequiringMap(PathfindableWorld world) {
        final RequiringMap<String, Object> map = new RequiringHashMap<>();
        map.putUnique("value", this.value);
        
        final CustomPawnImmutable pawn = this.getPawn(world);
        if (pawn != null) {
            map.putUnique("pawn", pawn);
        }
        
        final CustomBuildingImmutable building = this.getBuilding(world);
        if (building != null) {
            map.putUnique("building", building);
        }
        
        final ResearchNode node = this.getResearchNode(world);
        if (node != null) {
            map.putUnique("researchNode", node);
        }
        
        final PlantType plantType = this.getPlantType(world);
        if (plantType != null) {
            map.putUnique("plantType", plantType);
        }
        
        final WorldPoint position = this.getPosition();
        if (position != null) {
            map.putUnique("position", position);
        }
        
        return map.toImmutableRequiringHashMap();
    }
    
    public double getValue() {
        return value;
    }

    public boolean isFalsey() {
        return BuiltinFunctions.isFalsey(this.value);
    }

    public boolean isTruey() {
        return BuiltinFunctions.isTruey(value);
    }

    @Override
    public void serializeToJson(BetterJsonWriter json) throws IOException {
        // Every key is written even when empty, as an explicit JSON null, so a result holding only
        // value 1.0 at tick 5 becomes value, tick and five null entries.
        json.beginObject();
        
        json.name("value").value(this.value);
        json.name("tick").value(this.tick);
        json.name("pawn");
        final Long pawnId = this.pawnId;
        if (pawnId == null) {
            json.nullValue();
        } else {
            json.value(pawnId);
        }
        json.name("building");
        final Long buildingId = this.buildingId;
        if (buildingId == null) {
            json.nullValue();
        } else {
            json.value(buildingId);
        }
        json.name("researchNode");
        final String researchNodeId = this.researchNodeId;
        if (researchNodeId == null) {
            json.nullValue();
        } else {
            json.value(researchNodeId);
        }
        json.name("plantType");
        final String plantTypeId = this.plantTypeId;
        if (plantTypeId == null) {
            json.nullValue();
        } else {
            json.value(plantTypeId);
        }
        final WorldPoint position = this.getPosition();
        json.name("position");
        if (position == null) {
            json.nullValue();
        } else {
            // The position is nested through its own serializer, and serializeFromJson hands it
            // back to WorldPoint.serializeFromJson.
            position.serializeToJson(json);
        }
        
        json.endObject();
    }

    /**
     * Reads keys in any order. Value is required; tick defaults to MIGRATED_WORLD_TICK_VALUE, and
     * each context field stays null when its key is missing or null. Unknown keys are skipped. For
     * example, value 0.5 and pawn 7 with nothing else gives tick -1, pawnId 7 and every other
     * field null.
     */
    public static WorldValueResultWithContext serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
        // Tracked on its own because any double, -1.0 included, is a legal value, so the default
        // alone cannot show absence.
        boolean foundValue = false;
        double value = -1.0;
        int tick = MIGRATED_WORLD_TICK_VALUE;
        Long pawnId = null;
        Long buildingId = null;
        String researchNodeId = null;
        String plantTypeId = null;
        WorldPoint position = null;
        json.beginObject();
        while (json.hasNext()) {
            switch(json.nextName()) {
                case "value":
                    value = json.nextDouble();
                    foundValue = true;
                    break;
                case "tick":
                    tick = json.nextInt();
                    break;
                case "pawn":
                    // An explicit null has to be consumed with nextNull before the next name can
                    // be read.
                    if (json.isNextNull()) {
                        pawnId = null;
                        json.nextNull();
                    } else {
                        pawnId = json.nextLong();
                    }
                    break;
                case "building":
                    if (json.isNextNull()) {
                        buildingId = null;
                        json.nextNull();
                    } else {
                        buildingId = json.nextLong();
                    }
                    break;
                case "researchNode":
                    if (json.isNextNull()) {
                        researchNodeId = null;
                        json.nextNull();
                    } else {
                        researchNodeId = json.nextString();
                    }
                    break;
                case "plantType":
                    if (json.isNextNull()) {
                        plantTypeId = null;
                        json.nextNull();
                    } else {
                        plantTypeId = json.nextString();
                    }
                    break;
                case "position":
                    if (json.isNextNull()) {
                        position = null;
                        json.nextNull();
                    } else {
                        position = WorldPoint.serializeFromJson(world, json, types);
                    }
                    break;
                // Skipping unknown keys lets objects that carry extra fields still load.
                default:
                    json.skipValue();
                    break;
            }
        }
        json.endObject();
        
        if (!foundValue) {
            throw new IllegalStateException("no value found");
        }
        return new WorldValueResultWithContext(value, tick, pawnId, buildingId, researchNodeId, plantTypeId, position);
    }

    public int getTick() {
        return tick;
    }

    @Override
    public int hashCode() {
        // Hashes the boxed double, whose hash comes from the same bit pattern that equals
        // compares, so the two stay consistent.
        return Objects.hash(tick, pawnId, buildingId, plantTypeId, position, researchNodeId, value);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        WorldValueResultWithContext other = (WorldValueResultWithContext) obj;
        // Value is compared by bit pattern, so NaN equals NaN while 0.0 and -0.0 differ; tick goes
        // through Objects.equals on boxed ints, which compares the numbers.
        return Objects.equals(tick, other.tick) && Objects.equals(pawnId, other.pawnId)
                && Objects.equals(buildingId, other.buildingId) && Objects.equals(plantTypeId, other.plantTypeId)
                && Objects.equals(position, other.position) && Objects.equals(researchNodeId, other.researchNodeId)
                && Double.doubleToLongBits(value) == Double.doubleToLongBits(other.value);
    }
}
