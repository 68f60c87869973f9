/*
 * A plant's execution state: an AbstractExecState keyed by PlantEvent and built from a label
 * alone.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public class PlantExecState extends AbstractExecState<PlantEvent> {
	
	public PlantExecState(final String label) {
		super(label);
	}

}
