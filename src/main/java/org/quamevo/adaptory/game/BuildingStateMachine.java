/*
 * Wraps the generic state machine for buildings, typed on BuildingEvent, StringCommand and
 * BuildingExecState.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.states.StateMachine;
import org.quamevo.states.StateMachineConfig;

/**
 * Simulation state machine for building behavior updates.
 */
@NonNullByDefault
public class BuildingStateMachine extends StateMachine<BuildingEvent, StringCommand, BuildingExecState> {

	/**
	 * Starts from the config alone.
	 */
	public BuildingStateMachine(StateMachineConfig<BuildingExecState> config) {
		super(config);
	}

	public BuildingStateMachine(StateMachineConfig<BuildingExecState> config, String init) {
		// The initial state is looked up by name through requireState.
		super(config, config.requireState(init));
	}

	public BuildingStateMachine(StateMachine<BuildingEvent, StringCommand, BuildingExecState> machine) {
		// Copies another machine's config and its current state.
		super(machine.getConfig(), machine.getState());
	}

	public BuildingStateMachine(StateMachine<BuildingEvent, StringCommand, BuildingExecState> prev,
			Transition<BuildingEvent, StringCommand, BuildingExecState> transition) {
		// Builds a machine from a previous machine and a transition.
		super(prev, transition);
	}

}
