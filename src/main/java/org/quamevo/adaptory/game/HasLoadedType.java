/*
 * Gives access to an object's loaded type, which must never be null.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNull;

public interface HasLoadedType<T extends LoadedType> {

	@NonNull T getLoadedType();

}
