/*
 * Lists the events an item on the grid can raise, and ItemExecState is parameterized on them. The
 * constants are lowercase, so valueOf and name() use exactly these spellings.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * <p>Represents events that occur to an item on the grid.</p>
 * 
 *
 */
@NonNullByDefault
public enum ItemEvent {
	step,

	currentlyBuried,
	notCurrentlyBuried,

	noLongerBuried,
	incrementedUnburyCount,

	somethingUnder,
	nothingUnder,

	startedMove,
	inImpassable,

	noPossiblePushLocation,
	containsContents,
	doesNotContainContents,
	droppedContents,
	itemDeleted,

	outOfBoundsAbove,

	createdParticle,
	
	createdBuilding,
	createdItem,

	createdPendingGameEvent,
}
