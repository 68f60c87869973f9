/*
 * Exposes two lists of trait id strings, one from getRequiresTraitIds and one from
 * getUnlessTraitIds.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringList;

@NonNullByDefault
public interface RestrictedByTraits {
	public RequiringList<String> getRequiresTraitIds();
	public RequiringList<String> getUnlessTraitIds();
}
