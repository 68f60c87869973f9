/*
 * Binds a plant of a given PlantType to the Spine entity base, passing the game's FMOD player, the
 * game and the id up to the superclass; the overrides supply a fixed "Plants" FMOD database
 * category and use the plant type's id as the loaded type id.
 */
package org.quamevo.adaptory.gdx.spine;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.SpineRenderedEntity;
import org.quamevo.adaptory.model.generated.PlantRead;

@NonNullByDefault
public class PlantSpineRenderedEntity extends SpineRenderedEntity<@Nullable PlantRead> {
	private final PlantType plantType;

	public PlantSpineRenderedEntity(OniTestGame game, PlantType plantType, long id) {
		super(game.getFMODPlayer(), game, id);
		this.plantType = plantType;
	}

	@Override
	public String getFMODDatabaseTypeId() {
		return "Plants";
	}

	@Override
	public String getLoadedTypeId() {
		return plantType.getId();
	}
}
