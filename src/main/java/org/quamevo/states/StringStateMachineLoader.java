/*
 * Loads machines whose events and commands are the unchanged YAML text, creating a StringState per
 * key and a plain StateMachineConfig around the init state.
 */
package org.quamevo.states;

import org.eclipse.jdt.annotation.NonNullByDefault;

@SuppressWarnings("null")
@NonNullByDefault
public class StringStateMachineLoader extends StateMachineLoader<StringState, String, String> {

	@Override
	protected String createNewEvent(String string) {
		return string;
	}

	@Override
	protected String createNewCommand(String string) {
		return string;
	}

	@Override
	protected StringState createNewState(String key) {
		return new StringState(key);
	}

	@Override
	protected StateMachineConfig<StringState> createNewStateMachineConfig(StringState init) {
		return new StateMachineConfig<StringState>(init);
	}

	
}
