/*
 * Specialises the generic StateMachine to pawn events, string commands and PawnExecState. It adds
 * only constructors.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.states.StateMachine;
import org.quamevo.states.StateMachineConfig;

@NonNullByDefault
public class PawnStateMachine extends StateMachine<PawnEvent, StringCommand, PawnExecState> {
	
	public PawnStateMachine(final StateMachineConfig<PawnExecState> config) {
		super(config);
	}
	
	/**
	 * Looks up the initial state by its label through the config's requireState.
	 */
	public PawnStateMachine(final StateMachineConfig<PawnExecState> config, final String init) {
		super(config, config.requireState(init));
	}

	/**
	 * Rewraps any machine of the same type parameters as a PawnStateMachine by copying its config
	 * and current state.
	 */
	public PawnStateMachine(final StateMachine<PawnEvent, StringCommand, PawnExecState> machine) {
		super(machine.getConfig(), machine.getState());
	}
	
	/**
	 * Builds the machine that results from applying a transition to prev, leaving the mechanics to
	 * the superclass.
	 */
	public PawnStateMachine(final StateMachine<PawnEvent, StringCommand, PawnExecState> prev, final Transition<PawnEvent, StringCommand, PawnExecState> transition) {
		super(prev, transition);
	}

}
