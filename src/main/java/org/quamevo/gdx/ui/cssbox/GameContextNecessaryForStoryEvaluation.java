/*
 * The game services that document scripts and story evaluation draw on: controls, simulation
 * config, dictionary and i18n, world time, a story random source and the snapshot manager, plus
 * the story database and configured scales inherited from the parent interfaces.
 */
package org.quamevo.gdx.ui.cssbox;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.gdx.HasConfiguredScales;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.WorldTime;
import org.quamevo.gdx.i18n.Dictionary;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.stories.HasStoryDatabase;

@NonNullByDefault
public interface GameContextNecessaryForStoryEvaluation extends HasStoryDatabase, HasConfiguredScales{

	GameControls getControls();

	SimulationConfig getSimulationConfig();

	Dictionary getDictionary();

	/**
	 * Callers check hasWorldTime first, as DocumentGroovyBindings does before binding getDay.
	 */
	WorldTime requireWorldTime();

	boolean hasWorldTime();
	
	/**
	 * Reaches i18n through the dictionary, which is a separate path from getI18n.
	 */
	default I18n requireI18n(){
  	return this.getDictionary().getI18n();
  }

	ReproducibleRandom getStoryRandom();

	WorldSnapshotManager getSnapshotManager();

	@Override
	I18n getI18n();
}
