/*
 * Specialises the generic StateMachine to plant events, string commands and PlantExecState, adding
 * only constructors.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.states.StateMachine;
import org.quamevo.states.StateMachineConfig;

@NonNullByDefault
public class PlantStateMachine extends StateMachine<PlantEvent, StringCommand, PlantExecState> {
	
	public PlantStateMachine(final StateMachineConfig<PlantExecState> config) {
		super(config);
	}
	
	/**
	 * Looks up the initial state by its label through the config's requireState.
	 */
	public PlantStateMachine(final StateMachineConfig<PlantExecState> config, final String init) {
		super(config, config.requireState(init));
	}

	/**
	 * Rewraps a machine of the same type parameters by copying its config and current state.
	 */
	public PlantStateMachine(final StateMachine<PlantEvent, StringCommand, PlantExecState> machine) {
		super(machine.getConfig(), machine.getState());
	}
	
	/**
	 * Builds the machine that follows prev after the given transition, leaving the details to the
	 * superclass.
	 */
	public PlantStateMachine(final StateMachine<PlantEvent, StringCommand, PlantExecState> prev, final Transition<PlantEvent, StringCommand, PlantExecState> transition) {
		super(prev, transition);
	}

}
