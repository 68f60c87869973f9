package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Pawn goal that is done from a position within the pawn's reachable accessibility zone,
 * that is, it does not need to be done at a specific position.
 * 
 */
@NonNullByDefault
public abstract class AbstractPersonalErrandPawnGoal extends AbstractPawnGoal 
		implements PotentialPersonalPawnErrand, PersonalErrandResolver {
}
