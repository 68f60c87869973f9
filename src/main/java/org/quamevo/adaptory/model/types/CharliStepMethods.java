/*
 * Decides, by running lists of inline boolean scripts against the same bindings, whether a step is
 * skipped automatically, finished automatically or shown. Each check passes when at least one
 * script in its list yields true, and an empty list always fails.
 */
package org.quamevo.adaptory.model.types;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.script.InlineScript;
import org.quamevo.adaptory.script.NoDuplicateBindings;
import org.quamevo.adaptory.util.RequiringList;

@NonNullByDefault
public interface CharliStepMethods {
	RequiringList<InlineScript> getAutomaticallyNext();
	RequiringList<InlineScript> getAutomaticallyFinishes();

	/**
	 * Opening an event skips a step under exactly the automatic-next rule, so changing that rule
	 * also changes which steps are skipped.
	 */
	default boolean shouldSkipThisStepWhenOpeningAnEvent(NoDuplicateBindings inlineScriptBindings) {
		return isAutomaticallyNextSatisfied(inlineScriptBindings);
	}

	default boolean isAutomaticallyNextSatisfied(NoDuplicateBindings inlineScriptBindings) {
		for (InlineScript script : getAutomaticallyNext()) {
			if (script.evaluateToBoolean(inlineScriptBindings)) {
				// any script returning true ends the checks
				return true;
			}
		}
		return false;
	}

	default boolean isAutomaticallyFinishesSatisfied(NoDuplicateBindings inlineScriptBindings) {
		for (InlineScript script : getAutomaticallyFinishes()) {
			if (script.evaluateToBoolean(inlineScriptBindings)) {
				// any script returning true ends the checks
				return true;
			}
		}
		return false;
	}

	RequiringList<InlineScript> getVisible();

	default boolean isVisible(NoDuplicateBindings inlineScriptBindings) {
		for (InlineScript script : getVisible()) {
			if (script.evaluateToBoolean(inlineScriptBindings)) {
				// any script returning true ends the checks
				return true;
			}
		}
		return false;
	}
}
