/*
 * Lets a state machine report whether it has been deleted.
 */
package org.quamevo.adaptory.simulation;

public interface StateMachineCanDeleteItself {
	boolean hasBeenDeleted();
}
