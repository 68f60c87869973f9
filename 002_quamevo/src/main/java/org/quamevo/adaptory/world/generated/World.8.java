package org.quamevo.adaptory.world.generated;

import java.io.IOException;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.PawnActivityTracker;
import org.quamevo.adaptory.game.CharliState;
import org.quamevo.adaptory.game.GameEventTypesTriggeredOnceCollection;
import org.quamevo.adaptory.game.GameInitState;
import org.quamevo.adaptory.game.ImmutableStringIntegerMap;
import org.quamevo.adaptory.game.types.generated.DifficultyLevel;
import org.quamevo.adaptory.game.types.generated.ResearchNode;
import org.quamevo.adaptory.model.generated.ActiveGameEventSingleAttributes;
import org.quamevo.adaptory.model.generated.ActiveGameEventWrite;
import org.quamevo.adaptory.model.generated.AutomationNetworkSingleAttributes;
import org.quamevo.adaptory.model.generated.AutomationNetworkWrite;
import org.quamevo.adaptory.model.generated.DiaryEntrySingleAttributes;
import org.quamevo.adaptory.model.generated.DiaryEntryWrite;
import org.quamevo.adaptory.model.generated.ElectricityNetworkSingleAttributes;
import org.quamevo.adaptory.model.generated.ElectricityNetworkWrite;
import org.quamevo.adaptory.model.generated.ItemSingleAttributes;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.MassPacketSingleAttributes;
import org.quamevo.adaptory.model.generated.MassPacketWrite;
import org.quamevo.adaptory.model.generated.ParticleSingleAttributes;
import org.quamevo.adaptory.model.generated.ParticleWrite;
import org.quamevo.adaptory.model.generated.PawnConversationSingleAttributes;
import org.quamevo.adaptory.model.generated.PawnConversationWrite;
import org.quamevo.adaptory.model.generated.PawnGoalSingleAttributes;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.PawnSingleAttributes;
import org.quamevo.adaptory.model.generated.PawnTraitSingleAttributes;
import org.quamevo.adaptory.model.generated.PawnTraitWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.PendingGameEventSingleAttributes;
import org.quamevo.adaptory.model.generated.PendingGameEventWrite;
import org.quamevo.adaptory.model.generated.PlantSingleAttributes;
import org.quamevo.adaptory.model.generated.PlantWrite;
import org.quamevo.adaptory.model.generated.PossibleDiaryEntrySingleAttributes;
import org.quamevo.adaptory.model.generated.PossibleDiaryEntryWrite;
import org.quamevo.adaptory.model.generated.RelationshipSingleAttributes;
import org.quamevo.adaptory.model.generated.RelationshipWrite;
import org.quamevo.adaptory.model.generated.SupplyErrandSingleAttributes;
import org.quamevo.adaptory.model.generated.SupplyErrandWrite;
import org.quamevo.adaptory.model.generated.TileErrandSingleAttributes;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.model.generated.WorldBuffSingleAttributes;
import org.quamevo.adaptory.model.generated.WorldBuffWrite;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.paths.PathfindingNetworkManager;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonWorld;
import org.quamevo.adaptory.world.DatabaseLoadOption;
import org.quamevo.adaptory.world.HasWorldChunks;
import org.quamevo.adaptory.world.ImmutableBuildingTypeIntegerMap;
import org.quamevo.adaptory.world.ImmutableCharliEventTypeContextMap;
import org.quamevo.adaptory.world.ImmutableCharliEventTypeIntegerMap;
import org.quamevo.adaptory.world.ImmutableElementMassMap;
import org.quamevo.adaptory.world.ImmutableElementSet;
import org.quamevo.adaptory.world.ImmutableItemTypeMassMap;
import org.quamevo.adaptory.world.ImmutableItemTypeSet;
import org.quamevo.adaptory.world.ImmutableResearchNodeFloatMap;
import org.quamevo.adaptory.world.ImmutableResearchNodeIntegerMap;
import org.quamevo.adaptory.world.WorldStatistics;
import org.quamevo.adaptory.world.WorldTime;
import org.quamevo.adaptory.world.generation.WorldGenerationData;
import org.quamevo.adaptory.world.serialize.SerializedVersion;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.json.BetterJsonReader;

/**
 * A world read from a save: a fixed grid of cells plus world-wide state and the entities placed on
 * cells or attached to the world itself.
 */
public class World extends CommonWorld implements HasWorldChunks<@NonNull WorldChunk> {

    /**
     * Reads one outer JSON object in three phases: scalar header keys up to "cells", then the
     * cells object, then the remaining named sections. The outer object is fully consumed on
     * success.
     */
    @NonNullByDefault
    public static World serializeFromJson(SerializedVersion version, BetterJsonReader json, DatabaseLoadOption loadOption, GlobalGameStateResolver gameStateResolver, GlobalGameTypeDatabase types) throws IOException {
        json.beginObject();
        // Any header key that is absent stays 0, so a save without "width" or "height" builds a
        // world with that dimension 0.
        int width = 0;
        int height = 0;
        int tick = 0;
        int ticksPerSecond = 0;
        boolean foundCells = false;
        // Header keys such as "width" only take effect if they come before "cells". Once "cells"
        // is seen its value is left unread for the cell loop below. A header key placed after
        // "cells" falls through to the default branch of the section loop and is skipped.
        while (!foundCells || !json.hasNext()) {
            String key = json.nextName();
            switch (key) {
                // Setters are called in stream order, so if a key appears twice the later value is
                // the one that stays.
                case "width" -> width = json.nextInt();
                case "height" -> height = json.nextInt();
                case "tick" -> tick = json.nextInt();
                case "ticksPerSecond" -> ticksPerSecond = json.nextInt();
                case "cells" -> foundCells = true;
                // Unknown header keys are skipped together with their full value, however deeply
                // nested it is.
                default -> json.skipValue();
            }
        }
        // A save with no "cells" key is rejected rather than producing an empty world.
        if (!foundCells) {
            throw new IllegalStateException("did not find any cells");
        }
        // tick rates of 20 or more are loaded as 24
        if (ticksPerSecond >= 20) {
            ticksPerSecond = 24;
        }
        // The world must exist at its final size before cells are read, because each cell key is
        // resolved to an existing cell by coordinate.
        World world = new World(width, height, tick, new WorldTime(ticksPerSecond), loadOption, gameStateResolver);
        json.beginObject();
        while (json.hasNext()) {
            String key = json.nextName();
            // Each cell key has the form "x,y", split on the first comma only. For example "3,7"
            // gives x = 3 and y = 7. A key without a comma leaves bits with one element, so
            // reading bits[1] throws.
            String[] bits = key.split(Pattern.quote(","), 2);
            // Integer.valueOf throws NumberFormatException for a non-numeric coordinate, which
            // aborts the whole load.
            int x = Integer.valueOf(bits[0]);
            int y = Integer.valueOf(bits[1]);
            // The cell reads its own value from the stream, so the reader must be left positioned
            // at the next cell key afterwards.
            world.getCellUnsafely(x, y).replaceFromSerializedJson(version, json, types);
        }
        json.endObject();
        // Continues in the same outer object that held the header; every key from here on is a
        // named section.
        while (json.hasNext()) {
            String cellLabel = json.nextName();
            switch (cellLabel) {
                case "pawnSeed" -> {
                    String value = json.nextString();
                    world.setPawnSeed(value);
                }
                case "shipName" -> {
                    String value = json.nextString();
                    world.setShipName(value);
                }
                case "planetName" -> {
                    String value = json.nextString();
                    world.setPlanetName(value);
                }
                case "worldStatistics" -> {
                    // Nested readers receive the world because they are built while the world is
                    // still being filled in.
                    WorldStatistics value = WorldStatistics.serializeFromJson(world, json, types);
                    world.setWorldStatistics(value);
                }
                case "currentlyBeingWorldGenerated" -> {
                    boolean value = json.nextBoolean();
                    world.setCurrentlyBeingWorldGenerated(value);
                }
                case "focusCenter" -> {
                    WorldPoint value = WorldPoint.serializeFromJson(world, json, types);
                    world.setFocusCenter(value);
                }
                case "initState" -> {
                    GameInitState value = GameInitState.serializeFromJson(world, json, types);
                    world.setInitState(value);
                }
                case "difficultyLevel" -> {
                    DifficultyLevel value = DifficultyLevel.serializeFromJson(world, json, types);
                    world.setDifficultyLevel(value);
                }
                // A null difficulty level is saved under a separate "_null" key, so the plain key
                // always carries a real value. The null token still has to be consumed to keep the
                // reader aligned.
                case "difficultyLevel_null" -> {
                    @Nullable DifficultyLevel value = null;
                    json.nextNull();
                    world.setDifficultyLevel(value);
                }
                case "accumulatedEventBudget" -> {
                    double value = json.nextDouble();
                    world.setAccumulatedEventBudget(value);
                }
                case "lastEventBudgetTick" -> {
                    int value = json.nextInt();
                    world.setLastEventBudgetTick(value);
                }
                case "lastEventBudgetWorldStatistics" -> {
                    // Read independently of "worldStatistics"; the two values are separate
                    // objects.
                    WorldStatistics value = WorldStatistics.serializeFromJson(world, json, types);
                    world.setLastEventBudgetWorldStatistics(value);
                }
                // Same null convention as difficultyLevel_null: the suffixed key stands for an
                // explicit null.
                case "lastEventBudgetWorldStatistics_null" -> {
                    @Nullable WorldStatistics value = null;
                    json.nextNull();
                    world.setLastEventBudgetWorldStatistics(value);
                }
                case "pathfindingNetworks" -> {
                    PathfindingNetworkManager value = PathfindingNetworkManager.serializeFromJson(world, json, types);
                    world.setPathfindingNetworks(value);
                }
                case "gameEventTypesTriggeredOnce" -> {
                    GameEventTypesTriggeredOnceCollection value = GameEventTypesTriggeredOnceCollection.serializeFromJson(world, json, types);
                    world.setGameEventTypesTriggeredOnce(value);
                }
                case "pawnActivityTracker" -> {
                    PawnActivityTracker value = PawnActivityTracker.serializeFromJson(world, json, types);
                    world.setPawnActivityTracker(value);
                }
                case "massAccessible" -> {
                    ImmutableElementMassMap value = ImmutableElementMassMap.serializeFromJson(world, json, types);
                    world.setMassAccessible(value);
                }
                case "massReserved" -> {
                    ImmutableElementMassMap value = ImmutableElementMassMap.serializeFromJson(world, json, types);
                    world.setMassReserved(value);
                }
                case "itemTypesAccessible" -> {
                    ImmutableItemTypeMassMap value = ImmutableItemTypeMassMap.serializeFromJson(world, json, types);
                    world.setItemTypesAccessible(value);
                }
                case "itemTypesReserved" -> {
                    ImmutableItemTypeMassMap value = ImmutableItemTypeMassMap.serializeFromJson(world, json, types);
                    world.setItemTypesReserved(value);
                }
                case "pendingBuildErrandMass" -> {
                    ImmutableElementMassMap value = ImmutableElementMassMap.serializeFromJson(world, json, types);
                    world.setPendingBuildErrandMass(value);
                }
                case "gasAbsorbableByPawns" -> {
                    ImmutableElementMassMap value = ImmutableElementMassMap.serializeFromJson(world, json, types);
                    world.setGasAbsorbableByPawns(value);
                }
                case "resourceCountersLastUpdatedAt" -> {
                    int value = json.nextInt();
                    world.setResourceCountersLastUpdatedAt(value);
                }
                case "worldGenerationData" -> {
                    WorldGenerationData value = WorldGenerationData.serializeFromJson(world, json, types);
                    world.setWorldGenerationData(value);
                }
                case "worldGenerationPoiData" -> {
                    ImmutableStringIntegerMap value = ImmutableStringIntegerMap.serializeFromJson(world, json, types);
                    world.setWorldGenerationPoiData(value);
                }
                case "discoveredItemTypes" -> {
                    ImmutableItemTypeSet value = ImmutableItemTypeSet.serializeFromJson(world, json, types);
                    world.setDiscoveredItemTypes(value);
                }
                case "discoveredElements" -> {
                    ImmutableElementSet value = ImmutableElementSet.serializeFromJson(world, json, types);
                    world.setDiscoveredElements(value);
                }
                case "researchNodeProgress" -> {
                    ImmutableResearchNodeFloatMap value = ImmutableResearchNodeFloatMap.serializeFromJson(world, json, types);
                    world.setResearchNodeProgress(value);
                }
                case "researchNodeUnlocked" -> {
                    ImmutableResearchNodeIntegerMap value = ImmutableResearchNodeIntegerMap.serializeFromJson(world, json, types);
                    world.setResearchNodeUnlocked(value);
                }
                case "currentResearchNode" -> {
                    ResearchNode value = ResearchNode.serializeFromJson(world, json, types);
                    world.setCurrentResearchNode(value);
                }
                // Same null convention as difficultyLevel_null.
                case "currentResearchNode_null" -> {
                    @Nullable ResearchNode value = null;
                    json.nextNull();
                    world.setCurrentResearchNode(value);
                }
                case "distressTransmissionSent" -> {
                    boolean value = json.nextBoolean();
                    world.setDistressTransmissionSent(value);
                }
                case "crashedShipInvestigated" -> {
                    boolean value = json.nextBoolean();
                    world.setCrashedShipInvestigated(value);
                }
                case "crashedShipLaunched" -> {
                    boolean value = json.nextBoolean();
                    world.setCrashedShipLaunched(value);
                }
                case "activeCharliEvents" -> {
                    ImmutableCharliEventTypeContextMap value = ImmutableCharliEventTypeContextMap.serializeFromJson(world, json, types);
                    world.setActiveCharliEvents(value);
                }
                case "lastCharliEvents" -> {
                    ImmutableCharliEventTypeContextMap value = ImmutableCharliEventTypeContextMap.serializeFromJson(world, json, types);
                    world.setLastCharliEvents(value);
                }
                case "openedCharliEvents" -> {
                    ImmutableCharliEventTypeIntegerMap value = ImmutableCharliEventTypeIntegerMap.serializeFromJson(world, json, types);
                    world.setOpenedCharliEvents(value);
                }
                case "deletedCharliEvents" -> {
                    ImmutableCharliEventTypeIntegerMap value = ImmutableCharliEventTypeIntegerMap.serializeFromJson(world, json, types);
                    world.setDeletedCharliEvents(value);
                }
                case "pendingCharliEvents" -> {
                    ImmutableCharliEventTypeContextMap value = ImmutableCharliEventTypeContextMap.serializeFromJson(world, json, types);
                    world.setPendingCharliEvents(value);
                }
                case "charliState" -> {
                    CharliState value = CharliState.serializeFromJson(world, json, types);
                    world.setCharliState(value);
                }
                case "charliOpenEventId" -> {
                    String value = json.nextString();
                    world.setCharliOpenEventId(value);
                }
                case "charliOpenEventStepIndex" -> {
                    int value = json.nextInt();
                    world.setCharliOpenEventStepIndex(value);
                }
                case "charliPreventAutomaticNext" -> {
                    boolean value = json.nextBoolean();
                    world.setCharliPreventAutomaticNext(value);
                }
                case "buildPanelBuildingTypeSelectionCount" -> {
                    ImmutableBuildingTypeIntegerMap value = ImmutableBuildingTypeIntegerMap.serializeFromJson(world, json, types);
                    world.setBuildPanelBuildingTypeSelectionCount(value);
                }
                // Each array element is one cell-bound entity: its cell position, its id and its
                // attributes under "object". Keys may come in any order within the element.
                case "pawns" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        // Position and id default to -1 when their keys are missing. These
                        // defaults are passed on unchanged, so a missing "x" or "y" means a lookup
                        // of cell -1.
                        int x = -1;
                        int y = -1;
                        long id = -1;
                        PawnSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "x" -> x = json.nextInt();
                                case "y" -> y = json.nextInt();
                                case "id" -> id = json.nextLong();
                                // Attributes are built with the world available, while the stream
                                // is positioned on the "object" value.
                                case "object" -> attr = PawnSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        // Only "object" is mandatory; an element without it aborts the load.
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Creating the entity on its cell is what registers it in the world; the
                        // return value is not needed here.
                        PawnWrite.newInstance(world.getCellUnsafely(x, y), id, attr);
                    }
                    json.endArray();
                }
                case "items" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        int x = -1;
                        int y = -1;
                        long id = -1;
                        ItemSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "x" -> x = json.nextInt();
                                case "y" -> y = json.nextInt();
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = ItemSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Same element layout and defaults as pawns: x, y and id default to -1,
                        // and "object" is required.
                        ItemWrite.newInstance(world.getCellUnsafely(x, y), id, attr);
                    }
                    json.endArray();
                }
                case "plants" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        int x = -1;
                        int y = -1;
                        long id = -1;
                        PlantSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "x" -> x = json.nextInt();
                                case "y" -> y = json.nextInt();
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = PlantSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Same layout as pawns.
                        PlantWrite.newInstance(world.getCellUnsafely(x, y), id, attr);
                    }
                    json.endArray();
                }
                case "tileErrands" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        int x = -1;
                        int y = -1;
                        long id = -1;
                        TileErrandSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "x" -> x = json.nextInt();
                                case "y" -> y = json.nextInt();
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = TileErrandSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Same layout as pawns.
                        TileErrandWrite.newInstance(world.getCellUnsafely(x, y), id, attr);
                    }
                    json.endArray();
                }
                case "supplyErrands" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        int x = -1;
                        int y = -1;
                        long id = -1;
                        SupplyErrandSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "x" -> x = json.nextInt();
                                case "y" -> y = json.nextInt();
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = SupplyErrandSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Same layout as pawns.
                        SupplyErrandWrite.newInstance(world.getCellUnsafely(x, y), id, attr);
                    }
                    json.endArray();
                }
                case "massPackets" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        int x = -1;
                        int y = -1;
                        long id = -1;
                        MassPacketSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "x" -> x = json.nextInt();
                                case "y" -> y = json.nextInt();
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = MassPacketSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Same layout as pawns.
                        MassPacketWrite.newInstance(world.getCellUnsafely(x, y), id, attr);
                    }
                    json.endArray();
                }
                case "particles" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        int x = -1;
                        int y = -1;
                        long id = -1;
                        ParticleSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "x" -> x = json.nextInt();
                                case "y" -> y = json.nextInt();
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = ParticleSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Same layout as pawns.
                        ParticleWrite.newInstance(world.getCellUnsafely(x, y), id, attr);
                    }
                    json.endArray();
                }
                // World-level entities belong to no cell, so their elements carry only "id" and
                // "object". The id still defaults to -1 when it is missing.
                case "activeGameEvents" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        long id = -1;
                        ActiveGameEventSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = ActiveGameEventSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Registered against the world itself rather than against a cell.
                        ActiveGameEventWrite.newInstance(world, id, attr);
                    }
                    json.endArray();
                }
                case "automationNetworks" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        long id = -1;
                        AutomationNetworkSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = AutomationNetworkSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Same id-and-object layout as activeGameEvents.
                        AutomationNetworkWrite.newInstance(world, id, attr);
                    }
                    json.endArray();
                }
                case "diaryEntries" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        long id = -1;
                        DiaryEntrySingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = DiaryEntrySingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Same id-and-object layout as activeGameEvents.
                        DiaryEntryWrite.newInstance(world, id, attr);
                    }
                    json.endArray();
                }
                case "electricityNetworks" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        long id = -1;
                        ElectricityNetworkSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = ElectricityNetworkSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Same id-and-object layout as activeGameEvents.
                        ElectricityNetworkWrite.newInstance(world, id, attr);
                    }
                    json.endArray();
                }
                case "relationships" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        long id = -1;
                        RelationshipSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = RelationshipSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Same id-and-object layout as activeGameEvents.
                        RelationshipWrite.newInstance(world, id, attr);
                    }
                    json.endArray();
                }
                case "pawnConversations" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        long id = -1;
                        PawnConversationSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = PawnConversationSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Same id-and-object layout as activeGameEvents.
                        PawnConversationWrite.newInstance(world, id, attr);
                    }
                    json.endArray();
                }
                case "pawnGoals" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        long id = -1;
                        PawnGoalSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = PawnGoalSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Same id-and-object layout as activeGameEvents.
                        PawnGoalWrite.newInstance(world, id, attr);
                    }
                    json.endArray();
                }
                case "pawnTraits" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        long id = -1;
                        PawnTraitSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = PawnTraitSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Same id-and-object layout as activeGameEvents.
                        PawnTraitWrite.newInstance(world, id, attr);
                    }
                    json.endArray();
                }
                case "pendingGameEvents" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        long id = -1;
                        PendingGameEventSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = PendingGameEventSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Same id-and-object layout as activeGameEvents.
                        PendingGameEventWrite.newInstance(world, id, attr);
                    }
                    json.endArray();
                }
                case "possibleDiaryEntries" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        long id = -1;
                        PossibleDiaryEntrySingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = PossibleDiaryEntrySingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Same id-and-object layout as activeGameEvents.
                        PossibleDiaryEntryWrite.newInstance(world, id, attr);
                    }
                    json.endArray();
                }
                case "worldBuffs" -> {
                    json.beginArray();
                    while (json.hasNext()) {
                        long id = -1;
                        WorldBuffSingleAttributes attr = null;
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            switch (key) {
                                case "id" -> id = json.nextLong();
                                case "object" -> attr = WorldBuffSingleAttributes.newInstance(world, json, types);
                                default -> json.skipValue();
                            }
                        }
                        json.endObject();
                        if (attr == null) {
                            throw new IllegalStateException("did not find object");
                        }
                        // Same id-and-object layout as activeGameEvents.
                        WorldBuffWrite.newInstance(world, id, attr);
                    }
                    json.endArray();
                }
                // Unrecognised sections are skipped whole, so saves may carry keys this reader
                // does not know.
                default -> json.skipValue();
            }
        }
        // Closes the outer object that the first beginObject opened.
        json.endObject();
        // Runs only after every section has been read, so it sees all entities created above
        // whatever order their sections appeared in.
        world.internalRepopulateReverseReferences();
        return world;
    }

}
