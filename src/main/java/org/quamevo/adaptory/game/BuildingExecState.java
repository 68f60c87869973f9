/*
 * An exec state for building state machines, identified by a label and typed on BuildingEvent.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public class BuildingExecState extends AbstractExecState<BuildingEvent> {

	public BuildingExecState(String label) {
		super(label);
	}

}
