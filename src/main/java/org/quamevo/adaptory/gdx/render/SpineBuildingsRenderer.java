/*
 * Chooses and places the Spine-animated buildings for the shared Spine rendering base class. A
 * building in the on-screen area is kept only if its type has a Spine file and its above-liquid
 * flag matches the subclass; the kept buildings are then sorted by ascending ID. The two nested
 * subclasses return opposite flags, so each such building is drawn by exactly one of them.
 * Positions come from the building's position shifted to the top-left of its sprite, and selection
 * matching, lookup and existence checks all go by building ID.
 */
package org.quamevo.adaptory.gdx.render;

import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.SpineRenderedEntity;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.selection.Selectable;
import org.quamevo.adaptory.selection.SelectableBuilding;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint2F;

@NonNullByDefault
public abstract class SpineBuildingsRenderer extends AbstractSpineRenderer<BuildingRead> {

    /**
     * Renders the spine buildings that are drawn behind liquids
     */
    public static class SpineBuildingsBehindLiquidsRenderer extends SpineBuildingsRenderer {

        public SpineBuildingsBehindLiquidsRenderer(OniTestGame game) {
            super(game);
        }

        @Override
        public @NonNull String getKey() {
            return "spine-buildings-behind";
        }

        @Override
        protected boolean getValueForSpineRenderedAboveLiquid() {
            return false;
        }

    }

    /**
     * Renders the spine buildings that are drawn above liquids
     */
    public static class SpineBuildingsAboveLiquidsRenderer extends SpineBuildingsRenderer {

        public SpineBuildingsAboveLiquidsRenderer(OniTestGame game) {
            super(game);
        }

        @Override
        public @NonNull String getKey() {
            return "spine-buildings-above";
        }

        @Override
        protected boolean getValueForSpineRenderedAboveLiquid() {
            return true;
        }

    }

    public SpineBuildingsRenderer(OniTestGame game) {
        super(game);
    }

    /**
     * True picks buildings whose type is Spine-rendered above liquid, false those behind; compared
     * against each type in getSpineThingsToDraw.
     */
    protected abstract boolean getValueForSpineRenderedAboveLiquid();

    @Override
    protected List<BuildingRead> getSpineThingsToDraw(WorldSnapshot world, WorldArea onScreen) {

        RequiringList<BuildingRead> list = world.getBuildings(onScreen).filter(new Predicate<BuildingRead>() {

            @Override
            public boolean test(BuildingRead b) {
                BuildingType type = b.requireBuildingType();

                if (type.isSpineRenderedAboveLiquid() == getValueForSpineRenderedAboveLiquid() && type.hasSpineFile()) {
                    return true;
                } else {
                    return false;
                }
            }

        }).copy();

        // sort them by ID ascending
        Collections.sort(list, UniqueId.ID_ASCENDING_ORDER);

        return list;
    }

    @Override
    protected SpineRenderedEntity<BuildingRead> getSpineRenderedEntity(BuildingRead building) {
        return game.getSpineRenderedEntities().getBuilding(building);
    }

    /**
     * frameDeltaTime and update are unused; the result depends only on the building and its type.
     */
    @Override
    protected WorldPoint2F getRenderedPosition(WorldSnapshot world, BuildingRead building, float frameDeltaTime, boolean update) {

        WorldPoint2F point = building.getPosition2F();
        BuildingType buildingType = building.requireBuildingType();

        // we render at the top-left
        float paddingLeft = (-buildingType.getWorldTileDx() + buildingType.getAdditionalHorizontalPosition());
        float paddingTop = (-buildingType.getWorldTileDy() + buildingType.getAdditionalVerticalPosition());

        WorldPoint2F renderingRoot = point.add(paddingLeft, paddingTop);

        return renderingRoot;
    }

    /**
     * Nullable, so callers must handle an ID with no building in the snapshot.
     */
    @Override
    protected @Nullable BuildingRead getModelFor(long id, WorldSnapshot world) {
        return world.getBuildings().getById(id);
    }

    @Override
    public boolean doesSelectionRepresent(Selectable<?> preview, BuildingRead building) {
        // Only a building selection with the same ID matches; a selection of any other type never
        // does.
        if (preview instanceof SelectableBuilding b) {
            return b.getId() == building.getId();
        } else {
            return false;
        }
    }

    @Override
    protected boolean doesObjectInstanceStillExist(WorldSnapshot world, long id) {
        return world.getBuildings().hasById(id);
    }

    @Override
    protected boolean isObjectTypeSelectable() {
        // all spine buildings should be selectable
        return true;
    }

}
