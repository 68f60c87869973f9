/*
 * Supplies the Spine-animated plants to the shared Spine rendering base class: every plant in the
 * on-screen area whose type has a Spine file, sorted by ascending ID. Each plant is placed at the
 * top-left of its sprite from its position and its type's offsets, with an extra per-type shift
 * when it sits in a building. Lookup, existence and selection checks all go by plant ID.
 */
package org.quamevo.adaptory.gdx.render;

import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.SpineRenderedEntity;
import org.quamevo.adaptory.model.generated.PlantRead;
import org.quamevo.adaptory.selection.Selectable;
import org.quamevo.adaptory.selection.SelectablePlant;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint2F;

@NonNullByDefault
public class SpinePlantsRenderer extends AbstractSpineRenderer<PlantRead> {

    public SpinePlantsRenderer(OniTestGame game) {
        super(game);
    }

    @Override
    public String getKey() {
        return "plants";
    }

    @Override
    protected List<PlantRead> getSpineThingsToDraw(WorldSnapshot world, WorldArea onScreen) {

        RequiringList<PlantRead> list = world.getPlants(onScreen).filter(new Predicate<PlantRead>() {

            @Override
            public boolean test(PlantRead t) {
                return t.getPlantType().hasSpineFile();
            }

        }).copy();

        // sort them by ID ascending
        Collections.sort(list, UniqueId.ID_ASCENDING_ORDER);

        return list;
    }

    @Override
    protected SpineRenderedEntity<PlantRead> getSpineRenderedEntity(PlantRead plant) {
        return game.getSpineRenderedEntities().getPlant(plant);
    }

    /**
     * frameDeltaTime and update are unused; the result depends only on the plant and its type.
     */
    @Override
    protected WorldPoint2F getRenderedPosition(WorldSnapshot world, PlantRead plant, float frameDeltaTime, boolean update) {
        WorldPoint2F point = plant.getPosition2F();
        PlantType plantType = plant.requirePlantType();

        // we render at the top-left
        float paddingLeft = (-plantType.getWorldTileDx() + plantType.getAdditionalHorizontalPosition());
        float paddingTop = (-plantType.getWorldTileDy() + plantType.getAdditionalVerticalPosition());

        WorldPoint2F renderingRoot = point.add(paddingLeft, paddingTop);

        // Example: a plant at (4, 8) whose type has tile dx 0, tile dy 1 and no additional offsets
        // starts at (4, 7). Inside a building, with render dx 0.5 and render dy 0, it is drawn at
        // (4.5, 7).
        if (plant.isInBuilding()) {
            renderingRoot = renderingRoot.add(plantType.getRenderDxInBuilding(), plantType.getRenderDyInBuilding());
        }

        return renderingRoot;
    }

    @Override
    protected @Nullable PlantRead getModelFor(long id, WorldSnapshot world) {
        return world.getPlants().getById(id);
    }

    @Override
    public boolean doesSelectionRepresent(Selectable<?> preview, PlantRead plant) {
        // Only a plant selection with the same ID matches; a selection of any other type never
        // does.
        if (preview instanceof SelectablePlant p) {
            return p.getId() == plant.getId();
        } else {
            return false;
        }
    }

    @Override
    protected boolean doesObjectInstanceStillExist(WorldSnapshot world, long id) {
        return world.getPlants().hasById(id);
    }

    @Override
    protected boolean isObjectTypeSelectable() {
        // all spine plants should be selectable
        return true;
    }

}
