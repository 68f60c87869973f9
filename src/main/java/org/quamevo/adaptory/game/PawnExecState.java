/*
 * A pawn's execution state: an AbstractExecState keyed by PawnEvent and built from a label alone.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public class PawnExecState extends AbstractExecState<PawnEvent> {

	public PawnExecState(final String label) {
		super(label);
	}

}
