/*
 * Specializes StateMachine to item events, string commands and ItemExecState. It offers four ways
 * to build one: from a config alone, from a config and a named start state, as a copy of another
 * machine's config and current state, or by applying a transition to a previous machine.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.states.StateMachine;
import org.quamevo.states.StateMachineConfig;

/**
 * <p>A {@link StateMachine} using {@link ItemEvent} events and {@link StringCommand} commands.</p>
 * 
 */
@NonNullByDefault
public class ItemStateMachine extends StateMachine<ItemEvent, StringCommand, ItemExecState> {
	public ItemStateMachine(StateMachineConfig<ItemExecState> config) {
		super(config);
	}

	public ItemStateMachine(StateMachineConfig<ItemExecState> config, String init) {
		super(config, config.requireState(init));
	}

	public ItemStateMachine(StateMachine<ItemEvent, StringCommand, ItemExecState> machine) {
		super(machine.getConfig(), machine.getState());
	}

	public ItemStateMachine(StateMachine<ItemEvent, StringCommand, ItemExecState> prev,
			Transition<ItemEvent, StringCommand, ItemExecState> transition) {
		super(prev, transition);
	}
}
