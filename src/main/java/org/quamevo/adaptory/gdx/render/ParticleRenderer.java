/*
 * Draws Spine-rendered particles through the interpolated Spine renderer base class. Particles in
 * the visible area whose type is not a Gdx particle are drawn with the game's cached Spine
 * entities, and for interpolation they are found by id in each snapshot. Particles are never
 * selectable.
 */
package org.quamevo.adaptory.gdx.render;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.SpineRenderedEntity;
import org.quamevo.adaptory.model.generated.ParticleRead;
import org.quamevo.adaptory.selection.Selectable;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;

@NonNullByDefault
public class ParticleRenderer extends AbstractInterpolatedSpineRenderer<ParticleRead> {

	public ParticleRenderer(OniTestGame game) {
		super(game);
	}

	@Override
	public String getKey() {
		return "spine-particles";
	}

	@Override
	protected List<ParticleRead> getSpineThingsToDraw(WorldSnapshot world, WorldArea onScreen) {
		// Leaves out particles whose type reports isGdxParticle and returns the rest via copy.
		return world.getParticles(onScreen).filter(p -> !p.requireParticleType().isGdxParticle()).copy();
	}
	
	@Override
	protected SpineRenderedEntity<ParticleRead> getSpineRenderedEntity(ParticleRead particle) {
		return game.getSpineRenderedEntities().getParticle(particle);
	}

	@Override
	protected @Nullable ParticleRead getModelFor(long id, WorldSnapshot world) {
		return world.getParticles().getById(id);
	}

	@Override
	public InterframeProgressableInterpolator<ParticleRead> createInterframeInterpolator(SimulationConfig config) {
		// Interpolator that resolves particle ids against each snapshot, checking hasById before
		// it calls requireById.
		return new InterframeProgressableInterpolator<ParticleRead>() {
			@Override
			protected boolean doesObjectInstanceStillExist(WorldSnapshot world, long id) {
				return world.getParticles().hasById(id);
			}
			
			@Override
			protected ParticleRead requireInstanceById(WorldSnapshot world, long id) {
				return world.getParticles().requireById(id);
			}
		};
	}

	@Override
	public boolean doesSelectionRepresent(Selectable<?> preview, ParticleRead character) {
		return false; // unused since particles are not selectable
	}

	/**
	 * Same existence check as the interpolator uses.
	 */
	@Override
	protected boolean doesObjectInstanceStillExist(WorldSnapshot world, long id) {
		return world.getParticles().hasById(id);
	}

	@Override
	protected boolean isObjectTypeSelectable() {
		return false;
	}
	
}
