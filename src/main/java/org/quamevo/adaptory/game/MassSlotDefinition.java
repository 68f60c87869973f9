/*
 * Gives a mass slot its name through a single getter.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface MassSlotDefinition {

	public String getSlotName();

}
