package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.states.State;
import org.quamevo.states.StateMachine;
import org.quamevo.states.StateMachineConfig;

/**
 * This interface describes an object that maintains a reference to a state machine required to manage a process. Its state label is
 * taken from its current runtime state.
 */
@NonNullByDefault
public interface HasStateMachine<@NonNull StateMachineState extends State<EventType, CommandType>, @NonNull EventType, @NonNull CommandType> 
	extends HasStateLabel {


	/** Gets the type of state machine that is required to manage the process */
	@Nullable StateMachineType getStateMachineType();
	/**
	 * Throws a NullPointerException with no message when the type is unset.
	 */
	default StateMachineType requireStateMachineType() {
		StateMachineType result = getStateMachineType();
		if (result == null) {
			throw new NullPointerException();
		}
		return result;
	}
	
	/**
	 * The state machine config used to manage the process.
	 */
	@Nullable StateMachineConfig<StateMachineState> getStateMachineConfig();
	default boolean hasStateMachineConfig() {
		return getStateMachineConfig() != null;
	}
	default StateMachineConfig<StateMachineState> requireStateMachineConfig() {
		StateMachineConfig<StateMachineState> temp = getStateMachineConfig();
		if (temp == null) {
			throw new NullPointerException("stateMachineConfig was null");
		}
		return temp;
	}
	
	@Nullable RuntimeState getState();
	RuntimeState requireState();
	default boolean hasState() {
		return getState() != null;
	}
	
	/** Looks up the runtime state with the given label in the spine config of the state machine type, if it has one */
	default @Nullable RuntimeState getRuntimeState(String label) {
		// Without a spine config this returns null instead of failing; a missing state machine
		// type still throws.
		if (requireStateMachineType().getSpineConfig() == null) {
			return null; // no runtime state for this instance
		}
		return requireRuntimeState(label);
	}
	
	/** Looks up the runtime state with the given label in the spine config of the state machine type */
	default RuntimeState requireRuntimeState(String label) {
		try {
			// The message template, its label argument and the key are all passed to require. An
			// unknown label fails with IllegalArgumentException.
			return NullUtils.requireNonNull(requireStateMachineType().getSpineConfig().require("no such state label '%s' in spineConfig", label, label));
		} catch (IllegalArgumentException e) {
			// Wraps the failure with this object and the label, and keeps the original exception
			// as the cause.
			throw new IllegalArgumentException(SafeStringFormatter.sf("Could not load runtime state %s from %s: %s", label, this, e.getMessage()), e);
		}
	}
	
	/**
	 * The state machine used to manage the process.
	 */
	@Nullable StateMachine<EventType, CommandType, StateMachineState> getStateMachine();
	StateMachine<EventType, CommandType, StateMachineState> requireStateMachine();

	/** 
	 * The state label is the label of the current runtime state.
	 */
	@Override
	default String requireStateLabel() {
		// The label comes from the current runtime state, so this throws when there is no state.
		return requireState().getLabel();
	}
	
	@Override
	default @Nullable String getStateLabel() {
		// The label is null exactly when there is no current state.
		RuntimeState state = getState();
		if (state == null) {
			return null;
		}
		return state.getLabel();
	}
	
	@Override
	default boolean hasStateLabel() {
		return getStateLabel() != null;
	}

}
