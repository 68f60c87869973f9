/*
 * Personal-errand goals whose subclasses each supply one world action through getAction.
 */
package org.quamevo.adaptory.game.goals;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.WorldAction;

@NonNullByDefault
public abstract class AbstractPersonalErrandPawnGoalWithAction extends AbstractPersonalErrandPawnGoal {
	
	public abstract WorldAction getAction();
}
