/*
 * Computes the named conditions that story and script code ask about a running game, such as
 * counts, distances, flags and UI selections. Each condition turns the world and game context into
 * a WorldValueResultWithContext: a number, the world tick and sometimes a pawn, building or
 * position. Constants with a body compute their value directly from buildings, pawns, errands,
 * research or UI state. Bodiless constants fall back to the shared evaluate, which reads a
 * WorldStat statistic or compares the world init state with a GameInitState, and throws for
 * anything mapped to neither. Yes/no answers are encoded as 1 and 0 through trueValue and
 * falseValue. addBindings exposes every constant to scripts under its camel-cased name, and
 * getSelector resolves that same name back to a constant.
 */
package org.quamevo.adaptory.game;

import static java.lang.Math.max;
import static org.quamevo.adaptory.util.NullUtils.requireNonNull;
import static org.quamevo.adaptory.util.SafeStringFormatter.sf;
import static org.quamevo.adaptory.util.StringUtil.lowercase;
import static org.quamevo.adaptory.util.StringUtil.toCamelCase;

import java.util.Objects;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.events.functions.GetAnyVisibleAlienRuinFunction;
import org.quamevo.adaptory.game.types.generated.BuildingCategory;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.CharliEventType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.PawnBuff;
import org.quamevo.adaptory.game.types.generated.ResearchNode;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.scenes.MainScene;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogManager;
import org.quamevo.adaptory.model.CustomBuildingImmutable;
import org.quamevo.adaptory.model.CustomItemImmutable;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.CustomPlantImmutable;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.script.NoDuplicateBindings;
import org.quamevo.adaptory.selection.Selectable;
import org.quamevo.adaptory.selection.SelectableOrder;
import org.quamevo.adaptory.selection.SelectablePawn;
import org.quamevo.adaptory.simulation.ElementTask;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.simulation.WorldValueResultWithContext;
import org.quamevo.adaptory.ui.ResearchPanel;
import org.quamevo.adaptory.ui.SelectPawnPanel;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.ImmutableItemTypeMassMap;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.WorldStat;
import org.quamevo.adaptory.world.WorldTime;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellImmutable;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.generation.WorldGenerator;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.cssbox.GameContextNecessaryForStoryEvaluation;

@NonNullByDefault
public enum GameEventSelector {
    //* WORLD SELECTORS */
    WORLD_DAY {
        // Converts the current tick into a game day using the simulation config, and returns it as
        // a float paired with that same tick.
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            SimulationConfig config = game.getSimulationConfig();
            float day = world.getTimeManager().getGameDayFor(world.getTick(), config);
            return new WorldValueResultWithContext(day, world.getTick());
        }
    },
    WORLD_DAY_FRACTION {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            WorldTime time = world.getTimeManager();
            // Unlike WORLD_DAY, the value is the time manager's day fraction for the tick rather
            // than a day count. It is computed from the same tick and simulation config.
            float fraction = time.getDayFraction(world.getTick(), game.getSimulationConfig());
            return new WorldValueResultWithContext(fraction, world.getTick());
        }
    },
    GAME_CAN_BE_PAUSED_BY_PLAYER {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game1, @Nullable String param) {
            // The story context must be an OniTestGame here, or this cast throws
            // ClassCastException. Several UI-facing selectors below have the same requirement,
            // while GAME_PAUSED and the overlay selectors manage with the context interface alone.
            OniTestGame game = (OniTestGame) game1;

            if (game.canPlayerPause()) {
                return trueValue(world);
            }

            return falseValue(world);
        }
    },
    SKIP_INTRODUCTION_ON_NEW_GAME {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game1, @Nullable String param) {
            // Reads a process-wide command-line option. The answer is the same for every world,
            // and the world only supplies the tick.
            if (CommandLineOptions.shouldSkipIntroduction()) {
                return trueValue(world);
            }

            return falseValue(world);
        }
    },
    SKIP_TUTORIAL_ON_NEW_GAME {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game1, @Nullable String param) {
            if (CommandLineOptions.shouldSkipTutorial()) {
                return trueValue(world);
            }

            return falseValue(world);
        }
    },
    TUTORIAL_SKIPPED_OR_FINISHED {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            // Passes null because SKIP_TUTORIAL_ON_NEW_GAME ignores its argument, and asks
            // CHARLI_DELETED_EVENT about the event id tutorial. Both checks are always evaluated,
            // and the result is false only when the tutorial was neither skipped nor its event
            // deleted.
            boolean skipped = SKIP_TUTORIAL_ON_NEW_GAME.evaluate(world, game, null).isTruey();
            boolean completed = CHARLI_DELETED_EVENT.evaluate(world, game, "tutorial").isTruey();

            if (!skipped && !completed) {
                return falseValue(world);
            }

            return trueValue(world);
        }
    },
    IS_DEMO {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game1, @Nullable String param) {
            // The demo and booth flags come from the asset manager, not the world, so both are
            // global answers reported with the current tick.
            if (OniAssetManager.isDemo()) {
                return trueValue(world);
            }

            return falseValue(world);
        }
    },
    IS_BOOTH {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game1, @Nullable String param) {
            if (OniAssetManager.isBooth()) {
                return trueValue(world);
            }

            return falseValue(world);
        }
    },
    /**
     * Bodiless constants such as this one use the shared evaluate near the end of the enum. Each
     * needs a mapping in WorldStat or GameInitState, or evaluating it throws
     * UnsupportedOperationException.
     */
    TOTAL_ARTEFACTS_UNBURIED,
    TOTAL_BUILDINGS_BUILT,
    TOTAL_BUILDINGS_DECONSTRUCTED,
    ANY_BUILDING_UNABLE_TO_EMIT {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            // Scans the buildings and returns at the first match, with value 1 and that building
            // as context. Buildings whose type defines no emitted output masses are skipped, as
            // are buildings with no runtime state, so neither ever counts as unable to emit.
            for (CustomBuildingImmutable building : world.getBuildings()) {
                BuildingType buildingType = building.getBuildingType();
                if (buildingType.getOutputMassDefinitionsFor(OutputMassStrategy.EMITTED).isEmpty()) {
                    continue;
                }

                RuntimeState state = building.getState();
                if (state == null) {
                    continue;
                }

                if (state.isUnableToEmitState()) {
                    return WorldValueResultWithContext.forBuilding(1, world, building);
                }
            }

            return falseValue(world);
        }
    },
    BUILD_LADDER_ERRANDS {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            // The ladder and oxygen candle holder selectors look up a fixed type id and hand it to
            // getBuildErrandsForBuildingType, which counts the tile errands that build that type.
            BuildingType buildingType = world.requireBuildingType("ladder");
            return getBuildErrandsForBuildingType(world, buildingType);
        }
    },
    BUILD_OXYGEN_CANDLE_HOLDER_ERRANDS {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            BuildingType buildingType = world.requireBuildingType("oxygen-candle-holder");
            return getBuildErrandsForBuildingType(world, buildingType);
        }
    },
    DIARY_ENTRIES_WRITTEN,
    DIARY_OPENED_WITH_ENTRIES,
    TILE_ERRANDS_PLACED_WHILE_PAUSED,
    PLAYER_PAUSE_COUNT,
    PLAYER_UNPAUSE_COUNT,
    DIG_ERRANDS_PLACED {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            // Counts the tile errands whose action equals DIG. The result carries only the tick
            // and no context.
            int count = world.getTileErrands().filter((e) -> e.requireAction().equals(WorldAction.DIG)).size();
            return new WorldValueResultWithContext(count, world.getTick());
        }
    },
    HAS_GAS_ABSORBABLE_BY_PAWNS {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            // True as soon as the absorbable gas map has any entry, whatever element or amount
            // that entry holds.
            if (world.getGasAbsorbableByPawns().isEmpty()) {
                return falseValue(world);
            }

            return trueValue(world);
        }
    },
    TOTAL_ACCESSIBLE_OXYGEN {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            // Reads oxygen from the same absorbable gas map that HAS_GAS_ABSORBABLE_BY_PAWNS
            // checks, defaulting to 0 when oxygen has no entry. The result is built with the
            // constructor that takes the world itself.
            Element e = world.requireElementOxygen();
            double mass = world.getGasAbsorbableByPawns().getDoubleOrDefault(e, 0);
            return new WorldValueResultWithContext(mass, world);
        }
    },
    ITEM_TYPES_ACCESSIBLE_NOT_EMPTY {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            if (world.getItemTypesAccessible().isEmpty()) {
                return falseValue(world);
            }

            return trueValue(world);
        }
    },
    TOTAL_ACCESSIBLE_HUNGER {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            // Sums hunger over accessible food item types only. Each food type adds its accessible
            // mass times its hunger restored per kg, so 2 of mass at 500 per kg adds 1000.
            // Non-food types add nothing, and an empty map yields 0.
            double hunger = 0;
            ImmutableItemTypeMassMap map = world.getItemTypesAccessible();
            for (ItemType itemType : map.keySet()) {
                if (!itemType.isFood()) {
                    continue;
                }

                hunger += map.require(itemType) * itemType.getHungerRestoredPerKg();
            }

            return new WorldValueResultWithContext(hunger, world);
        }
    },
    HIGHEST_PAWN_OXYGEN_LEVEL {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            // Tracks the largest oxygen level among living pawns. Because the comparison is
            // strict, the first pawn found keeps the lead on ties. When no living pawn is picked,
            // the result keeps the starting value and carries only the tick.
            double highest = Double.MIN_VALUE;

            @Nullable CustomPawnImmutable highestPawn = null;

            for (CustomPawnImmutable pawn : world.getPawns()) {
                if (!pawn.isDead()) {
                    double level = pawn.getOxygenLevel();
                    if (level > highest) {
                        highest = level;
                        highestPawn = pawn;
                    }
                }
            }

            if (highestPawn == null) {
                return new WorldValueResultWithContext(highest, world.getTick());
            }

            return new WorldValueResultWithContext(highest, world.getTick(), highestPawn, highestPawn.getPosition());
        }
    },
    LOWEST_PAWN_OXYGEN_LEVEL {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            // Mirrors the highest-level search. With no living pawn the value stays
            // Double.MAX_VALUE, so a check such as level below 20 is false in a world without
            // living pawns.
            double lowest = Double.MAX_VALUE;

            @Nullable CustomPawnImmutable lowestPawn = null;

            for (CustomPawnImmutable pawn : world.getPawns()) {
                if (!pawn.isDead()) {
                    double level = pawn.getOxygenLevel();
                    if (level < lowest) {
                        lowest = level;
                        lowestPawn = pawn;
                    }
                }
            }

            if (lowestPawn == null) {
                return new WorldValueResultWithContext(lowest, world.getTick());
            }

            return new WorldValueResultWithContext(lowest, world.getTick(), lowestPawn, lowestPawn.getPosition());
        }
    },
    NEWEST_PAWN {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            // Sorts pawns latest first and takes the head. The value is that pawn's creation time,
            // with the pawn as context. Nothing filters out dead pawns, and with no pawns at all
            // the result is 0.
            CustomPawnImmutable pawn = world.getPawns().sortBy(HasCreatedAt.LATEST_FIRST).firstOrNull();
            if (pawn == null) {
                return falseValue(world);
            }

            return WorldValueResultWithContext.forPawn(pawn.getCreatedAt(), world, pawn);
        }
    },
    SELECTED_PAWN {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game1, @Nullable String param) {
            OniTestGame game = (OniTestGame) game1;

            // Only a SelectablePawn selection can yield a pawn; any other kind of selection leaves
            // pawn null and gives false. The pawn is re-read from this world, which must be a
            // WorldSnapshot or a World; any other PathfindableWorld implementation throws.
            Selectable<?> selected = game.getSelectionManagerSelection();

            if (selected == null) {
                return falseValue(world);
            }

            @Nullable CustomPawnImmutable pawn = null;
            if (selected instanceof SelectablePawn p) {
                if (world instanceof WorldSnapshot snapshot) {
                    pawn = p.getFromWorld(snapshot);
                } else if (world instanceof World writeable) {
                    pawn = p.getFromWorld(writeable);
                } else {
                    throw new UnsupportedOperationException(sf("unknown world %s %s", world.getClass(), world));
                }
            }

            // Null when the selection is not a pawn, or when the pawn could not be read from this
            // world.
            if (pawn == null) {
                return falseValue(world);
            }

            return WorldValueResultWithContext.forPawn(1, world, pawn);
        }
    },
    OXYGEN_BUILDING_COUNT {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            int count = 0;

            // Counts every building whose type reports itself as an oxygen building. The next two
            // selectors repeat the same loop with the oxygen-generator and power-generation type
            // flags.
            for (CustomBuildingImmutable building : world.getBuildings()) {
                BuildingType buildingType = building.getBuildingType();
                if (buildingType.isOxygenBuilding()) {
                    count++;
                }
            }

            return new WorldValueResultWithContext(count, world.getTick());
        }
    },
    OXYGEN_GENERATOR_BUILDING_COUNT {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            int count = 0;

            for (CustomBuildingImmutable building : world.getBuildings()) {
                BuildingType buildingType = building.getBuildingType();
                if (buildingType.isOxygenGeneratorBuilding()) {
                    count++;
                }
            }

            return new WorldValueResultWithContext(count, world.getTick());
        }
    },
    POWER_GENERATION_BUILDING_COUNT {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            int count = 0;

            for (CustomBuildingImmutable building : world.getBuildings()) {
                BuildingType buildingType = building.getBuildingType();
                if (buildingType.isPowerGenerationBuilding()) {
                    count++;
                }
            }

            return new WorldValueResultWithContext(count, world.getTick());
        }
    },
    MAXIMUM_POWERED_BUILDING_CONSUMED_PERCENT {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            // The maximum starts at 0, so a world with no buildings, or with buildings that all
            // report zero consumption, yields 0. Otherwise the value is the largest consumed
            // percent of any one building, with no building context attached.
            double maximum = 0;

            for (CustomBuildingImmutable building : world.getBuildings()) {
                double percent = building.getPowerConsumedPercent();
                maximum = max(maximum, percent);
            }

            return new WorldValueResultWithContext(maximum, world.getTick());
        }
    },
    PAWNS_ALIVE {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            // PAWNS_ALIVE and PAWNS_DEAD together count every pawn exactly once, since each pawn
            // either is dead or is not.
            int count = 0;

            for (CustomPawnImmutable pawn : world.getPawns()) {
                if (!pawn.isDead()) {
                    count++;
                }
            }

            return new WorldValueResultWithContext(count, world.getTick());
        }
    },
    PAWNS_DEAD {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            int count = 0;

            for (CustomPawnImmutable pawn : world.getPawns()) {
                if (pawn.isDead()) {
                    count++;
                }
            }

            return new WorldValueResultWithContext(count, world.getTick());
        }
    },
    /**
     * Like every other PAWN_ or PAWNS_ name without an override, these bodiless constants report
     * true from isReturnsFalseIfNoAlivePawns, even though their value comes from the shared
     * evaluate.
     */
    PAWNS_DIED,
    PAWNS_RESURRECTED,
    PAWNS_WITH_SPACE_EXPOSURE {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            // Checks each pawn's cells at the offsets in ElementTask.PAWN_ABSORPTION_LOCATIONS and
            // skips points outside the parent world. A pawn counts once however many of its cells
            // are exposed to space, and dead pawns are not filtered out.
            int count = 0;
            CustomPawnImmutable firstPawn = null;

            for (CustomPawnImmutable pawn : world.getPawns()) {
                boolean pawnIsExposedToSpace = false;

                for (IntPair pair : ElementTask.PAWN_ABSORPTION_LOCATIONS) {
                    WorldPoint p = pawn.getPosition().add(pair);
                    if (!world.isValidWithinParentWorld(p)) {
                        continue;
                    }

                    WorldCellImmutable cell = world.getCell(p);
                    if (cell.isSpaceExposure()) {
                        pawnIsExposedToSpace = true;
                        // This is overwritten on every exposed cell, so the context pawn ends up
                        // being the last exposed pawn the loop visits.
                        firstPawn = pawn;
                    }
                }

                if (pawnIsExposedToSpace) {
                    count++;
                }
            }

            if (firstPawn == null) {
                return new WorldValueResultWithContext(count, world.getTick());
            } else {
                return new WorldValueResultWithContext(count, world.getTick(), firstPawn, firstPawn.getPosition());
            }
        }
    },
    PAWN_WITH_DIARY_ENTRIES {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            // Walks pawns in the pawn selection panel's order and stops at the first pawn with any
            // diary entry, returning that pawn's entry count with the pawn as context. The count
            // describes that one pawn, not the total across all pawns, and dead pawns are not
            // skipped.
            RequiringList<? extends CustomPawnImmutable> pawnsInOrder = world.getPawns().sortBy(SelectPawnPanel.PAWN_ORDER);

            for (CustomPawnImmutable pawn : pawnsInOrder) {
                int count = pawn.getAllDiaryEntries().size();
                if (count > 0) {
                    return new WorldValueResultWithContext(count, world.getTick(), pawn, pawn.getPosition());
                }
            }

            return new WorldValueResultWithContext(0, world.getTick());
        }

        // Returns false where the name-based default further down would return true for a name
        // starting with PAWN_.
        @Override
        public boolean isReturnsFalseIfNoAlivePawns() {
            return false;
        }
    },
    PAWN_WITH_ARTEFACTS_UNCOVERED {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            // Unlike the diary selector, pawns are visited in the world's own order. When several
            // pawns have uncovered artefacts, which one is reported depends on that order.
            for (CustomPawnImmutable pawn : world.getPawns()) {
                int count = pawn.getArtefactsUncovered();
                if (count > 0) {
                    return new WorldValueResultWithContext(count, world.getTick(), pawn, pawn.getPosition());
                }
            }

            return new WorldValueResultWithContext(0, world.getTick());
        }
    },
    PAWN_NEAR_NEAREST_VISIBLE_SPRING {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            // Accepts every spring. pawnToNearestSpringSelector still applies its spring-type and
            // fog-of-war checks.
            return pawnToNearestSpringSelector(world, (building) -> true);
        }
    },
    PAWN_NEAR_NEAREST_VISIBLE_WATER_SPRING {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            Element water = world.requireElementWater();
            // Matches springs whose configured primary element id equals water's id. The water
            // element is resolved once, outside the predicate.
            return pawnToNearestSpringSelector(world, (building) -> building.requireSpringConfiguration().getPrimaryElementId().equals(water.getId()));
        }
    },
    PAWN_NEAR_NEAREST_VISIBLE_MAGMA_SPRING {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            Element magma = world.requireElementMagma();
            return pawnToNearestSpringSelector(world, (building) -> building.requireSpringConfiguration().getPrimaryElementId().equals(magma.getId()));
        }
    },
    PAWN_NEAR_NEWEST_SPRING {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            // Looks among visible springs for the newest creation time that also has a nearest
            // living pawn. The pathfinding lookup runs only for springs newer than the current
            // best. A newer spring with no nearest pawn is skipped, so an older spring with a pawn
            // can still win. The value is the winning spring's creation time, with both pawn and
            // spring as context.
            int latestCreatedAt = Integer.MIN_VALUE;
            @Nullable CustomBuildingImmutable latestBuilding = null;
            @Nullable CustomPawnImmutable nearestPawn = null;

            for (CustomBuildingImmutable building : world.getBuildings().inAnyOrder()) {
                if (!building.requireBuildingType().isSpring()) {
                    continue;
                }

                if (building.isAnyCoveredByFogOfWar(world)) {
                    continue;
                }

                int createdAt = building.getCreatedAt();
                if (createdAt > latestCreatedAt) {
                    CustomPawnImmutable pawn = PathfindingNetwork.getNearestAlivePawnTo(world, building.getPosition());
                    if (pawn == null) {
                        continue;
                    }

                    latestCreatedAt = createdAt;
                    latestBuilding = building;
                    nearestPawn = pawn;
                }
            }

            if (latestBuilding == null || nearestPawn == null) {
                return falseValue(world);
            }

            return WorldValueResultWithContext.forPawnAndBuilding(latestCreatedAt, world.getTick(), nearestPawn, latestBuilding);
        }
    },
    PAWN_NEAR_AMPLIFIED_SPRING {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            // Returns the first amplified spring, in the order inAnyOrder yields, that has a
            // nearest living pawn, with value 1. Fog of war is not checked here, and requireState
            // is called on every spring reached.
            for (CustomBuildingImmutable building : world.getBuildings().inAnyOrder()) {
                if (!building.requireBuildingType().isSpring()) {
                    continue;
                }

                if (building.requireState().isAmplified()) {
                    CustomPawnImmutable pawn = PathfindingNetwork.getNearestAlivePawnTo(world, building.getPosition());
                    if (pawn == null) {
                        continue;
                    }

                    return WorldValueResultWithContext.forPawnAndBuilding(1, world.getTick(), pawn, building);
                }
            }

            return falseValue(world);
        }
    },
    PAWN_NEAR_REDUCED_SPRING {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            for (CustomBuildingImmutable building : world.getBuildings().inAnyOrder()) {
                if (!building.requireBuildingType().isSpring()) {
                    continue;
                }

                if (building.requireState().isReduced()) {
                    CustomPawnImmutable pawn = PathfindingNetwork.getNearestAlivePawnTo(world, building.getPosition());
                    if (pawn == null) {
                        continue;
                    }

                    return WorldValueResultWithContext.forPawnAndBuilding(1, world.getTick(), pawn, building);
                }
            }

            return falseValue(world);
        }
    },
    SPRINGS_VISIBLE {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            // Visibility is decided entirely by this predicate, because
            // visibleSpringsCountSelector itself only checks that the building is a spring.
            return visibleSpringsCountSelector(world, (building) -> {
                return !building.isAnyCoveredByFogOfWar(world);
            });
        }
    },
    WATER_SPRINGS_VISIBLE {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            Element water = world.requireElementWater();
            return visibleSpringsCountSelector(world, (building) -> {
                return !building.isAnyCoveredByFogOfWar(world)
                        && building.requireSpringConfiguration().getPrimaryElementId().equals(water.getId());
            });
        }
    },
    MAGMA_SPRINGS_VISIBLE {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            Element magma = world.requireElementMagma();
            return visibleSpringsCountSelector(world, (building) -> {
                return !building.isAnyCoveredByFogOfWar(world)
                        && building.requireSpringConfiguration().getPrimaryElementId().equals(magma.getId());
            });
        }
    },
    SPRINGS_AMPLIFIED {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            // This predicate checks state alone, so springs under fog of war are counted too. The
            // same holds for SPRINGS_REDUCED.
            return visibleSpringsCountSelector(world, (building) -> building.requireState().isAmplified());
        }
    },
    SPRINGS_REDUCED {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            return visibleSpringsCountSelector(world, (building) -> building.requireState().isReduced());
        }
    },
    TOTAL_TILES_DUG,
    TOTAL_LADDERS_BUILT,
    TOTAL_TREES_BUILT,
    TOTAL_TILES_BUILT,
    TOTAL_STORAGE_BOXES_BUILT,
    TOTAL_CONNECTED_WIRES,
    TOTAL_CONNECTED_LIQUID_PIPES,
    TOTAL_CONNECTED_GAS_PIPES,
    TOTAL_CONNECTED_CIRCUIT_WIRES,
    /** Yields the number of pending errands for a given building type */
    PENDING_BUILD_ERRANDS(true) {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String id) {
            // The id is required, and null throws NullPointerException rather than yielding 0.
            if (id == null) {
                throw new NullPointerException("requires id");
            }

            BuildingType buildingType = world.requireBuildingType(id);

            // getAction is compared first, so requireBuildingType is only called on BUILD errands.
            // Their building type is then compared with the type resolved from the id.
            int pending = world.getTileErrands()
                    .filter((t) -> t.getAction() == WorldAction.BUILD && t.requireBuildingType().equals(buildingType))
                    .size();

            return new WorldValueResultWithContext(pending, world.getTick());
        }
    },
    BUILDING_COUNT(true) {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String id) {
            if (id == null) {
                throw new NullPointerException("requires id");
            }

            // Counts all buildings of the type, whatever their origin. BUILDINGS_BUILT below
            // additionally requires hasBuiltByPawn.
            BuildingType buildingType = world.requireBuildingType(id);

            int size = world.getBuildings().filter((b) -> b.requireBuildingType().equals(buildingType)).size();

            return new WorldValueResultWithContext(size, world.getTick());
        }
    },
    /** Yields the number of buildings of a given building type that were built by pawns */
    BUILDINGS_BUILT(true) {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String id) {
            if (id == null) {
                throw new NullPointerException("requires id");
            }

            BuildingType buildingType = world.requireBuildingType(id);

            int size = world.getBuildings()
                    .filter((b) -> b.hasBuiltByPawn() && b.requireBuildingType().equals(buildingType))
                    .size();

            return new WorldValueResultWithContext(size, world.getTick());
        }
    },
    /** Yields the number of built buildings plus pending build errands for a given building type */
    BUILDINGS_BUILT_OR_PLACED(true) {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String id) {
            // Adds the two counts, so 3 pawn-built buildings and 2 pending build errands of the
            // type give 5. A null id throws inside BUILDINGS_BUILT before the errand count runs.
            // Buildings of the type that no pawn built are not included.
            double built = BUILDINGS_BUILT.evaluate(world, game, id).getValue();
            double placed = PENDING_BUILD_ERRANDS.evaluate(world, game, id).getValue();

            return new WorldValueResultWithContext(built + placed, world.getTick());
        }
    },
    EMPTY_CRYOCHAMBER_COUNT {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String id) {
            // Checks that the type exists first, so a world without a cryochamber type yields 0
            // without reaching requireBuildingType. A chamber counts as empty when it has no
            // stored pawn.
            if (!world.hasBuildingType("cryochamber")) {
                return zeroValue(world);
            }

            BuildingType buildingType = world.requireBuildingType("cryochamber");

            int size = world.getBuildings()
                    .filter((b) -> b.requireBuildingType().equals(buildingType) && !b.hasStoredPawn())
                    .size();

            return new WorldValueResultWithContext(size, world.getTick());
        }
    },

    TRANSMITTER_COUNT {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String ignored) {
            // Transmitters are recognised by a flag on the building type, not by a fixed type id.
            int size = world.getBuildings()
                    .filter((b) -> b.requireBuildingType().isTransmitterBuildingType())
                    .size();
            return new WorldValueResultWithContext(size, world.getTick());
        }
    },
    TRANSMITTER_ANY {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String ignored) {
            // Returns the first transmitter building that getFirst finds, with value 1 and that
            // building as context.
            @Nullable CustomBuildingImmutable building = world.getBuildings().getFirst((b) -> {
                if (!b.requireBuildingType().isTransmitterBuildingType()) {
                    return false;
                }
                return true;
            });

            if (building != null) {
                return WorldValueResultWithContext.forBuilding(1, world, building);
            }

            return falseValue(world);
        }
    },
    TRANSMITTER_READY {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String ignored) {
            @Nullable CustomBuildingImmutable building = world.getBuildings().getFirst((b) -> {
                if (!b.requireBuildingType().isTransmitterBuildingType()) {
                    return false;
                }

                // A transmitter without a runtime state cannot match. Ready means a state whose
                // label equals READY exactly, and the comparison is case-sensitive.
                RuntimeState state = b.getState();
                if (state == null) {
                    return false;
                }

                return state.requireLabel().equals("READY");
            });

            if (building != null) {
                return WorldValueResultWithContext.forBuilding(1, world, building);
            }

            return falseValue(world);
        }
    },
    ANY_ALIEN_RUIN_VISIBLE {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
            // A new GetAnyVisibleAlienRuinFunction over this world is built and called on each
            // evaluation.
            @Nullable CustomBuildingImmutable anyBuilding = new GetAnyVisibleAlienRuinFunction(world).call();

            if (anyBuilding != null) {
                return WorldValueResultWithContext.forBuilding(1, world, anyBuilding);
            } else {
                return falseValue(world);
            }
        }
    },
    ACCESSIBLE_UNRESERVED_RAW(true) {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String elementId) {
            // A null element id fails in requireNonNull. A missing entry in either map counts as
            // 0, and reserved mass is not capped by accessible mass, so 50 accessible and 80
            // reserved yields -30.
            Element element = world.requireElement(requireNonNull(elementId));

            double accessible = world.getMassAccessible().getDoubleOrDefault(element, 0);
            double reserved = world.getMassReserved().getDoubleOrDefault(element, 0);
            return new WorldValueResultWithContext(accessible - reserved, world.getTick());
        }
    },
    /**
     * A bodiless constant whose PAWN_ prefix makes isReturnsFalseIfNoAlivePawns true.
     */
    PAWN_ARTEFACTS_UNCOVERED,

    /** Yields a truey value if there is a pawn alive with the given buff */
    PAWN_HAS_BUFF(true) {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String buffId) {
            // An unknown buff id yields false rather than failing, because hasPawnBuff is checked
            // before requirePawnBuff; a null id still fails in requireNonNull. The first living
            // pawn holding the buff becomes the context, with value 1.
            String id = requireNonNull("buffId", buffId);

            if (!world.hasPawnBuff(id)) {
                return falseValue(world);
            }

            PawnBuff buff = world.requirePawnBuff(id);

            for (CustomPawnImmutable pawn : world.getPawns()) {
                if (pawn.isDead()) {
                    continue;
                }

                if (pawn.getBuffs().containsKey(buff)) {
                    return new WorldValueResultWithContext(1, world.getTick(), pawn, pawn.getPosition());
                }
            }

            return falseValue(world);
        }
    },
    /** Yields the number of pawn-accessible units of the given item type */
    ACCESSIBLE_ITEM_COUNT(true) {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String id) {
            if (id == null) {
                throw new NullPointerException("requires id");
            }

            ItemType itemType = world.requireItemType(id);

            double count = 0;

            // Sums unit counts rather than counting item objects, over items that are pawn
            // accessible and of the requested type. Two stacks of 3 and 4 units give 7.
            for (CustomItemImmutable item : world.getItems().filter((i) -> i.isPawnAccessible() && i.requireItemType().equals(itemType))) {
                count += item.getUnitCount();
            }

            return new WorldValueResultWithContext(count, world);
        }
    },
    /** Yields the number of data chips stored as inputs in research desks */
    DATA_CHIPS_IN_RESEARCH_DESKS {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String id) {
            double count = 0;

            for (CustomBuildingImmutable building : world.getBuildings().filter((b) -> b.requireBuildingType().isResearchDesk())) {
                // Input slots may be null and are skipped. Only inputs whose item type id is
                // data-chip add their unit counts, summed across every research desk.
                for (StoredMass input : building.getInputMasses()) {
                    if (input == null) {
                        continue;
                    }

                    if (!input.requireItemType().getId().equals("data-chip")) {
                        continue;
                    }

                    count += input.getUnitCount();
                }
            }

            return new WorldValueResultWithContext(count, world);
        }
    },
    NEAREST_PLANT_TYPE_TO_START(true) {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String plantTypeId) {
            // Measures center.getDistance from the world generator's focus center to each plant of
            // the requested type and keeps the smallest. When no plant matches, the value stays
            // Float.MAX_VALUE widened to double, so a check such as distance below 20 is false.
            WorldPoint center = WorldGenerator.getFocusCenter(world);

            double closestDistance = Float.MAX_VALUE;

            for (CustomPlantImmutable plant : world.getPlants()) {
                if (!plant.requirePlantType().getId().equals(plantTypeId)) {
                    continue;
                }

                double dist = center.getDistance(plant.getPosition());
                if (dist < closestDistance) {
                    closestDistance = dist;
                }
            }

            return new WorldValueResultWithContext(closestDistance, world.getTick());
        }
    },

    /**
     * These bodiless constants go through the shared evaluate. Where GameInitState maps one of
     * them, its value is 1 exactly when the world's init state equals the mapped state.
     */
    WORLD_STATE_INIT,
    WORLD_STATE_NEW_SEED_SET,
    WORLD_STATE_PAWNS_GENERATED,
    WORLD_STATE_PAWNS_SELECTED,
    WORLD_STATE_WELCOME_DIALOG_SHOWN,
    WORLD_STATE_TUTORIAL_STEPS_ADDED,
    WORLD_STATE_START_GAME_DIARY_TRIGGERED,

    DISTRESS_TRANSMISSION_SENT {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String eventId) {
            // Reads a flag stored on the world and reports it as 1 or 0 with the tick. The next
            // two selectors follow the same pattern.
            if (world.isDistressTransmissionSent()) {
                return trueValue(world);
            }

            return falseValue(world);
        }
    },
    CRASHED_SHIP_INVESTIGATED {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String eventId) {
            if (world.isCrashedShipInvestigated()) {
                return trueValue(world);
            }

            return falseValue(world);
        }
    },
    CRASHED_SHIP_LAUNCHED {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String eventId) {
            if (world.isCrashedShipLaunched()) {
                return trueValue(world);
            }

            return falseValue(world);
        }
    },
    CRASHED_SHIP_SUPPLIED {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String eventId) {
            for (CustomBuildingImmutable building : world.getBuildings().filter((b) -> b.requireBuildingType().isCrashedShipType())) {
                // A crashed ship counts as supplied when getTotalStoredMassesAsTargetPercent
                // reaches 1.0 or more. The first such ship ends the scan.
                if (building.getTotalStoredMassesAsTargetPercent() >= 1.0) {
                    return trueValue(world);
                }
            }

            return falseValue(world);
        }
    },
    CRASHED_SHIP {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String eventId) {
            // The loop returns on its first iteration. The result is the first crashed ship
            // building with value 1 and the building as context, or false when there is none.
            for (CustomBuildingImmutable building : world.getBuildings().filter((b) -> b.requireBuildingType().isCrashedShipType())) {
                return WorldValueResultWithContext.forBuilding(1, world, building);
            }

            return falseValue(world);
        }
    },


    /** Yields a truey value if the event with the given id has been deleted */
    CHARLI_DELETED_EVENT(true) {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String eventId) {
            // charliDeletedEvent does the lookup and throws IllegalArgumentException for a null
            // id.
            if (charliDeletedEvent(world, eventId)) {
                return trueValue(world);
            } else {
                return falseValue(world);
            }
        }
    },
    DELETED_CRASHED_SHIP_CHARLI_EVENT {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String ignored) {
            // Fixes the event id, so this constant needs no argument while reusing the check that
            // takes one.
            String eventId = "crashed-ship-launched";
            return CHARLI_DELETED_EVENT.evaluate(world, game, eventId);
        }
    },

    COMBINED_CAMERA_MOVEMENT_X_Y {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game1, @Nullable String actionId) {
            OniTestGame game = (OniTestGame) game1;
            // Adds the game's accumulated absolute camera deltas on both axes. Movement of 30
            // along x and 40 along y gives 70, not a straight-line distance of 50.
            float combined = game.getTotalAbsoluteDeltaX() + game.getTotalAbsoluteDeltaY();
            return new WorldValueResultWithContext(combined, world.getTick());
        }
    },
    COMBINED_CAMERA_MOVEMENT_ZOOM {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game1, @Nullable String actionId) {
            OniTestGame game = (OniTestGame) game1;
            // Reports the game's accumulated absolute zoom change, independent of the x and y
            // movement above.
            float zoom = game.getTotalAbsoluteDeltaZoom();
            return new WorldValueResultWithContext(zoom, world.getTick());
        }
    },
    /** Yields a truey value if the given overlay is currently selected */
    OVERLAY_SELECTED(true) {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String layerId) {
            // The id must be the exact name of a Layers constant. Enum.valueOf throws
            // IllegalArgumentException for any other string, and requireNonNull fails for null.
            // Enum constants are compared by identity.
            Layers layer = game.getControls().getLayer();

            Layers target = Layers.valueOf(requireNonNull("layerId", layerId));

            if (layer == target) {
                return trueValue(world);
            }

            return falseValue(world);
        }
    },
    NO_OVERLAY_SELECTED {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String actionId) {
            Layers layer = game.getControls().getLayer();

            // Relies on the current layer reporting isNone; the layer returned by the controls is
            // not null-checked.
            if (layer.isNone()) {
                return trueValue(world);
            }

            return falseValue(world);
        }
    },
    SELECTION_MANAGER_SELECTED(true) {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game1, @Nullable String arg) {
            OniTestGame game = (OniTestGame) game1;
            Selectable<?> selected = game.getSelectionManagerSelection();
            if (selected == null) {
                return falseValue(world);
            }

            // The argument names a SelectableOrder constant and is parsed only after a selection
            // exists. With nothing selected, even an invalid name yields false instead of
            // throwing.
            SelectableOrder categoryOrder = SelectableOrder.valueOf(requireNonNull("arg", arg));

            if (selected.getCategoryOrder().equals(categoryOrder)) {
                return trueValue(world);
            }

            return falseValue(world);
        }
    },
    /** Yields a truey value if the given WorldAction enum value is currently selected in the main scene UI */
    SELECTED_WORLD_ACTION(true) {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game1, @Nullable String actionId) {
            // A null id stays null and is compared with Objects.equals, so calling without an
            // argument asks whether no world action is selected. Parsing happens before the UI
            // check, so an invalid name throws even when the user interfaces are absent.
            @Nullable WorldAction action = actionId == null ? null : WorldAction.valueOf(actionId);

            OniTestGame game = (OniTestGame) game1;
            MainScene.UserInterfaces ui = game.getMainSceneUserInterfaces();
            if (ui == null) {
                return falseValue(world);
            }

            @Nullable WorldAction selected = ui.worldActionsPanel.getSelectedWorldAction();

            if (Objects.equals(selected, action)) {
                return trueValue(world);
            }

            return falseValue(world);
        }
    },
    /** Yields a truey value if the given BuildingType is currently selected in the main scene UI */
    SELECTED_BUILDING_TYPE(true) {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game1, @Nullable String buildingTypeId) {
            // The building type is resolved before the dialog-manager check, so a bad id reaches
            // requireBuildingType even with no dialog manager. A null id matches only when no
            // building type is selected.
            @Nullable BuildingType buildingType = buildingTypeId == null ? null : world.requireBuildingType(buildingTypeId);

            OniTestGame game = (OniTestGame) game1;
            MainSceneDialogManager dm = game.getMainScene().getDialogManager();
            if (dm == null) {
                return falseValue(world);
            }

            @Nullable BuildingType selected = dm.getBuildPanel().getSelectedBuildingType();

            if (Objects.equals(selected, buildingType)) {
                return trueValue(world);
            }

            return falseValue(world);
        }
    },
    /** Yields a truey value if any BuildingType or BuildingCategory is currently selected in the main scene UI */
    SELECTED_ANY_BUILDING_TYPE {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game1, @Nullable String ignored) {
            OniTestGame game = (OniTestGame) game1;
            MainSceneDialogManager dm = game.getMainScene().getDialogManager();
            if (dm == null) {
                return falseValue(world);
            }

            // Either a selected category or a selected building type is enough. The category is
            // checked first, but both lead to the same true result.
            if (dm.getBuildPanel().hasSelectedBuildingCategory()) {
                return trueValue(world);
            }

            if (dm.getBuildPanel().hasSelectedBuildingType()) {
                return trueValue(world);
            }

            return falseValue(world);
        }
    },
    /** Yields a truey value if the given BuildingCategory is currently selected in the main scene UI */
    SELECTED_BUILDING_CATEGORY(true) {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game1, @Nullable String categoryId) {
            OniTestGame game = (OniTestGame) game1;
            MainSceneDialogManager dm = game.getMainScene().getDialogManager();
            if (dm == null) {
                return falseValue(world);
            }

            // Unlike SELECTED_BUILDING_TYPE, the category is resolved only once a dialog manager
            // exists. A null id matches when no category is selected.
            @Nullable BuildingCategory buildingCategory = categoryId == null ? null : world.requireBuildingCategory(categoryId);

            @Nullable BuildingCategory selected = dm.getBuildPanel().getSelectedBuildingCategory();

            if (Objects.equals(selected, buildingCategory)) {
                return trueValue(world);
            }

            return falseValue(world);
        }
    },
    /** Yields a truey value if any WorldAction is currently selected in the main scene UI */
    SELECTED_ANY_WORLD_ACTION {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game1, @Nullable String ignored) {
            OniTestGame game = (OniTestGame) game1;
            MainScene.UserInterfaces ui = game.getMainSceneUserInterfaces();
            if (ui == null) {
                return falseValue(world);
            }

            // Without main scene user interfaces the answer is false. Otherwise it is whatever the
            // world actions panel reports.
            if (ui.worldActionsPanel.hasSelectedWorldAction()) {
                return trueValue(world);
            }

            return falseValue(world);
        }
    },
    /** Yields a truey value if any building type or world action is currently selected in the main scene UI */
    SELECTED_ANY_BUILDING_TYPE_OR_WORLD_ACTION {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game1, @Nullable String ignored) {
            // Both helpers are always evaluated, and each casts the context to OniTestGame. The
            // result is false only when neither reports a selection.
            boolean buildingTypeSelected = SELECTED_ANY_BUILDING_TYPE.evaluate(world, game1, null).isTruey();
            boolean worldActionSelected = SELECTED_ANY_WORLD_ACTION.evaluate(world, game1, null).isTruey();

            if (!buildingTypeSelected && !worldActionSelected) {
                return falseValue(world);
            }

            return trueValue(world);
        }
    },
    /** Yields a truey value if the given game event type is pending */
    PENDING_GAME_EVENT(true) {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String eventTypeId) {
            // A null id throws IllegalArgumentException, while an id that names no known game
            // event type yields false.
            if (eventTypeId == null) {
                throw new IllegalArgumentException("need eventTypeId");
            }

            if (!world.hasGameEventType(eventTypeId)) {
                return falseValue(world);
            }

            GameEventType eventType = world.requireGameEventType(eventTypeId);

            // Pending events are matched by the event type they will trigger. One match is enough,
            // and no count is returned.
            if (world.getPendingGameEvents().filter(p -> p.getGameEventToTrigger().equals(eventType)).isEmpty()) {
                return falseValue(world);
            }

            return trueValue(world);
        }
    },
    /** Yields the number of days since last research was unlocked */
    DAYS_SINCE_FINISHED_RESEARCH {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String eventTypeId) {
            @Nullable ResearchNode lastResearchNode = null;
            // Finds the unlocked node with the largest unlock tick. Because the comparison is
            // strict, the first node visited keeps the lead on ties.
            int maximumTick = 0;

            for (ResearchNode node : world.getResearchNodeUnlocked().keySet()) {
                int tick = world.getResearchNodeUnlocked().require(node);
                if (tick > maximumTick) {
                    maximumTick = tick;
                    lastResearchNode = node;
                }
            }

            if (lastResearchNode != null) {
                // Example: at tick 9000 with the last unlock at tick 6000, the 3000 elapsed ticks
                // are converted to game days by the time manager, and that node becomes the
                // context.
                int ticksSinceLastResearch = world.getTick() - maximumTick;
                double daysSinceLastResearch = world.getTimeManager().getExpectedGameDaysForTicks(ticksSinceLastResearch, game.getSimulationConfig());
                return new WorldValueResultWithContext(daysSinceLastResearch, world.getTick(), lastResearchNode);
            } else {
                // With no unlocked node the value is Integer.MAX_VALUE, so a check such as more
                // than 5 days since research already holds before any research is done.
                return new WorldValueResultWithContext(Integer.MAX_VALUE, world.getTick());
            }
        }
    },
    RESEARCH_NODE_FINISHED(true) {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String researchNodeId) {
            // A null id fails in requireNonNull. Completion is decided by the node itself against
            // this world.
            ResearchNode researchNode = world.requireResearchNode(requireNonNull("researchNodeId", researchNodeId));

            if (researchNode.isResearchCompleted(world)) {
                return trueValue(world);
            }

            return falseValue(world);
        }
    },
    RESEARCH_AVAILABLE {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String researchNodeId) {
            // Depends only on the demo flag, not on any research state in the world.
            if (OniAssetManager.isDemo()) {
                return falseValue(world);
            } else {
                return trueValue(world);
            }
        }
    },
    ANY_RESEARCH_FINISHED {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String eventTypeId) {
            if (world.getResearchNodeUnlocked().isEmpty()) {
                return falseValue(world);
            }

            return trueValue(world);
        }
    },
    ALL_RESEARCH_FINISHED {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String eventTypeId) {
            // Compares counts only: true once the number of unlocked nodes reaches the database
            // size. An empty database therefore gives true immediately, since 0 >= 0.
            int allNodes = world.getResearchNodesDatabase().size();
            int unlockedNodes = world.getResearchNodeUnlocked().size();

            if (unlockedNodes >= allNodes) {
                return trueValue(world);
            }

            return falseValue(world);
        }
    },
    RESEARCH_IN_PROGRESS {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String eventTypeId) {
            // Unlike ANY_RESEARCH_DESK, which uses the type's isResearchDesk flag, this matches
            // the fixed research-desk type id. A desk counts only when it has a runtime state in a
            // working state.
            if (!world.hasBuildingType("research-desk")) {
                return falseValue(world);
            }

            BuildingType buildingType = world.requireBuildingType("research-desk");
            for (CustomBuildingImmutable building : world.getBuildings().inAnyOrder()) {
                if (building.requireBuildingType().equals(buildingType)) {
                    RuntimeState state = building.getState();
                    if (state == null) {
                        continue;
                    }

                    if (state.isWorkingState()) {
                        return trueValue(world);
                    }
                }
            }

            return falseValue(world);
        }
    },
    RESEARCH_NODE_SELECTED {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String eventTypeId) {
            // True when the world holds a current research node, whether or not any desk is
            // working on it.
            if (world.hasCurrentResearchNode()) {
                return trueValue(world);
            }

            return falseValue(world);
        }
    },
    ANY_RESEARCH_DESK {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String eventTypeId) {
            for (CustomBuildingImmutable building : world.getBuildings()) {
                if (building.requireBuildingType().isResearchDesk()) {
                    return trueValue(world);
                }
            }

            return falseValue(world);
        }
    },
    GAME_PAUSED {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String eventTypeId) {
            // Reads the pause state through the context interface's controls, so no cast to
            // OniTestGame is needed.
            if (game.getControls().isPaused()) {
                return trueValue(world);
            }

            return falseValue(world);
        }
    },
    RESEARCH_PANEL_OPEN {
        @Override
        public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game1, @Nullable String eventTypeId) {
            OniTestGame game = (OniTestGame) game1;
            MainSceneDialogManager dm = game.getMainScene().getDialogManager();
            if (dm == null) {
                return falseValue(world);
            }

            // Without a dialog manager the research panel counts as closed. Otherwise its
            // visibility decides the answer.
            ResearchPanel researchPanel = dm.getResearch();

            if (researchPanel.isVisible()) {
                return trueValue(world);
            }

            return falseValue(world);
        }
    },
    MANUAL,
    ;

    /**
     * Yes/no answers are stored as these doubles so every selector yields a number that scripts
     * can compare. Selectors above read them back with isTruey.
     */
    private static final double TRUE_VALUE = 1;
    private static final double FALSE_VALUE = 0;

    private static final GdxLog log = GdxLog.newLog(GameEventSelector.class);

    private static WorldValueResultWithContext trueValue(PathfindableWorld world) {
        return new WorldValueResultWithContext(TRUE_VALUE, world.getTick());
    }

    private static WorldValueResultWithContext falseValue(PathfindableWorld world) {
        return new WorldValueResultWithContext(FALSE_VALUE, world.getTick());
    }

    /**
     * Numerically the same as falseValue. It is used where the value reads as a count rather than
     * a yes/no answer.
     */
    private static WorldValueResultWithContext zeroValue(PathfindableWorld world) {
        return new WorldValueResultWithContext(0, world.getTick());
    }

    /**
     * True for constants declared with (true), which take a string argument such as an id; the
     * no-argument constructor sets it false. The flag does not change how evaluate behaves.
     */
    private final boolean hasParameter;

    GameEventSelector() {
        this(false);
    }

    GameEventSelector(boolean hasParameter) {
        this.hasParameter = hasParameter;
    }

    /**
     * Default for constants without a body. A selector mapped in WorldStat reads that statistic as
     * a float from the world statistics. Otherwise, one mapped in GameInitState yields 1 when the
     * world's init state equals it. Anything else throws UnsupportedOperationException. WorldStat
     * is tried first, so a constant mapped in both reads the statistic.
     */
    public WorldValueResultWithContext evaluate(PathfindableWorld world, GameContextNecessaryForStoryEvaluation game, @Nullable String param) {
        if (WorldStat.hasSelector(this)) {
            WorldStat stat = WorldStat.lookup(this);
            return new WorldValueResultWithContext(world.getWorldStatistics().getFloat(stat), world.getTick());
        } else if (GameInitState.hasSelector(this)) {
            GameInitState state = GameInitState.lookup(this);
            boolean value = world.getInitState().equals(state);
            return new WorldValueResultWithContext(value, world.getTick());
        } else {
            throw new UnsupportedOperationException(sf("not implemented for %s", this));
        }
    }

    public boolean isHasParameter() {
        return hasParameter;
    }

    /**
     * Shared by the ladder and oxygen candle holder selectors. It counts tile errands whose action
     * is BUILD and whose building type equals the given one; && stops at non-BUILD errands, so
     * requireBuildingType is not called on them.
     */
    private static WorldValueResultWithContext getBuildErrandsForBuildingType(PathfindableWorld world, BuildingType buildingType) {
        int count = world.getTileErrands().filter((e) ->
                e.requireAction().equals(WorldAction.BUILD) && e.requireBuildingType().equals(buildingType)).size();
        return new WorldValueResultWithContext(count, world.getTick());
    }

    /**
     * Callback that addBindings registers for scripts. call() evaluates without an argument and
     * call(String) passes one. The default call(String) throws, but the callbacks made in
     * addBindings override both.
     */
    public static interface GameEventSelectorCallback {
        public double call();

        public default double call(String argument) {
            throw new UnsupportedOperationException(sf("call(String) not implemented for %s", getClass()));
        }
    }

    /**
     * Delegates to the linear scan in getSelector.
     */
    public static boolean hasSelector(String name) {
        return getSelector(name) != null;
    }

    /**
     * Compares the name against each constant's name after lowercase then toCamelCase, the same
     * conversion addBindings uses for binding keys, so any name bound for scripts resolves back to
     * its constant. The comparison is case-sensitive, and null is returned when nothing matches.
     */
    public static @Nullable GameEventSelector getSelector(String name) {
        for (GameEventSelector s : GameEventSelector.values()) {
            String methodName = toCamelCase(lowercase(s.name()));
            if (name.equals(methodName)) {
                return s;
            }
        }

        return null;
    }

    public static GameEventSelector requireSelector(String name) {
        // Fails with a message containing the requested name when getSelector finds nothing.
        return requireNonNull("no such selector '%s'", getSelector(name), name);
    }

    /**
     * Registers one callback per constant with putUnique under its camel-cased name. The world and
     * game are captured at binding time, so the callbacks always evaluate against those instances.
     * Each call returns only the numeric value and drops the pawn, building and position context.
     */
    public static void addBindings(NoDuplicateBindings b, PathfindableWorld world, OniTestGame game) {
        for (GameEventSelector s : GameEventSelector.values()) {
            String methodName = toCamelCase(lowercase(s.name()));

            b.putUnique(methodName, new GameEventSelectorCallback() {
                @Override
                public double call() {
                    // never set if this is a callback
                    String param = null;

                    // Passing null makes PENDING_BUILD_ERRANDS, BUILDING_COUNT and other selectors
                    // that require an id throw. SELECTED_WORLD_ACTION instead reads null as asking
                    // whether no action is selected.
                    return s.evaluate(world, game, param).getValue();
                }

                @Override
                public double call(String param) {
                    return s.evaluate(world, game, param).getValue();
                }
            });
        }
    }

    /**
     * Considers each spring that passes the predicate and is not under fog of war, finds its
     * nearest living pawn, and keeps the pair with the smallest pathfinding distance. The value is
     * that distance, with both pawn and spring as context. Springs at distances 12 and 7 from
     * their nearest pawns yield 7 and the second pair. With no qualifying pair the result is
     * falseValue, 0.
     */
    private static WorldValueResultWithContext pawnToNearestSpringSelector(PathfindableWorld world, Predicate<CustomBuildingImmutable> test) {
        float nearest = Float.MAX_VALUE;
        @Nullable CustomBuildingImmutable foundBuilding = null;
        @Nullable CustomPawnImmutable foundPawn = null;

        for (CustomBuildingImmutable building : world.getBuildings().inAnyOrder()) {
            if (!building.requireBuildingType().isSpring()) {
                continue;
            }

            if (!test.test(building)) {
                continue;
            }

            if (building.isAnyCoveredByFogOfWar(world)) {
                continue;
            }

            CustomPawnImmutable pawn = PathfindingNetwork.getNearestAlivePawnTo(world, building.getPosition());
            if (pawn == null) {
                continue;
            }

            float distance = PathfindingNetwork.distance(pawn.getPosition(), building.getPosition());
            // The strict comparison keeps the first pair met when distances are equal.
            if (distance < nearest) {
                nearest = distance;
                foundBuilding = building;
                foundPawn = pawn;
            }
        }

        if (foundBuilding == null || foundPawn == null) {
            return falseValue(world);
        }

        return WorldValueResultWithContext.forPawnAndBuilding(nearest, world.getTick(), foundPawn, foundBuilding);
    }

    /**
     * Counts every spring that passes the predicate. The helper itself checks nothing about fog of
     * war, so visibility depends entirely on what the caller's predicate tests.
     */
    private static WorldValueResultWithContext visibleSpringsCountSelector(PathfindableWorld world, Predicate<CustomBuildingImmutable> test) {
        int count = 0;

        for (CustomBuildingImmutable building : world.getBuildings().inAnyOrder()) {
            if (!building.requireBuildingType().isSpring()) {
                continue;
            }

            if (!test.test(building)) {
                continue;
            }

            count++;
        }

        return new WorldValueResultWithContext(count, world.getTick());
    }

    /**
     * Checks the id against the id of every deleted event in the map's keys and stops at the first
     * match. A null id throws IllegalArgumentException before the scan.
     */
    private static boolean charliDeletedEvent(PathfindableWorld world, @Nullable String eventId) {
        if (eventId == null) {
            throw new IllegalArgumentException("null eventId");
        }

        for (CharliEventType event : world.getDeletedCharliEvents().keySet()) {
            if (event.getId().equals(eventId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Name-based default. Both prefixes are needed because names such as PAWNS_ALIVE do not start
     * with PAWN_, their fifth character being S. Constants can override this, as
     * PAWN_WITH_DIARY_ENTRIES does.
     */
    public boolean isReturnsFalseIfNoAlivePawns() {
        return name().startsWith("PAWN_") || name().startsWith("PAWNS_");
    }
}
