/*
 * Describes something that may start with stored mass: an optional element id, read through has,
 * get or require, plus an initial mass.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public interface PossiblyCreatesStoredMassAtInit {
	
    /**
     * May be null, so call hasInitialisedWithElementId first or use the require form.
     */
    @Nullable
	public String getInitialisedWithElementId();
	public String requireInitialisedWithElementId();
	public boolean hasInitialisedWithElementId();
	
	public double getInitialisedWithMass();

}
