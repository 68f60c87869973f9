/*
 * Spine-rendered entity for a building. Its loaded type id comes from the BuildingType given at
 * construction, and its FMOD database type id is always "Buildings". The FMOD player is taken from
 * the game.
 */
package org.quamevo.adaptory.gdx.spine;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.SpineRenderedEntity;
import org.quamevo.adaptory.model.generated.BuildingRead;

@NonNullByDefault
public class BuildingSpineRenderedEntity extends SpineRenderedEntity<BuildingRead> {
    /**
     * Fixed for the entity's lifetime, so one entity always reports the same building type id.
     */
    private final BuildingType buildingType;

    public BuildingSpineRenderedEntity(OniTestGame game, BuildingType buildingType, long id) {
        super(game.getFMODPlayer(), game, id);
        this.buildingType = buildingType;
    }

    @Override
    public String getFMODDatabaseTypeId() {
        return "Buildings"; //$NON-NLS-1$
    }

    @Override
    public String getLoadedTypeId() {
        return buildingType.getId();
    }
}
