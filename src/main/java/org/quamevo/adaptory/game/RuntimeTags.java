/*
 * Joins Powered, Connective and Deadable with access to a RuntimeTagType, either nullable or
 * required.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public interface RuntimeTags extends Powered, Connective, Deadable {

    @Nullable RuntimeTagType getRuntimeType();

	public RuntimeTagType requireRuntimeType();

}
