/*
 * Three positions of execution: inside exec, inside entry or exit, or outside the state machine.
 */
package org.quamevo.adaptory.simulation;

public enum ExecState {
	IN_EXEC,
	IN_ENTRY_OR_EXIT,
	OUTSIDE_STATE_MACHINE;
}
