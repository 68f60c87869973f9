package org.quamevo.adaptory.data;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface WorldDeletable2<@NonNull T, @NonNull WorldType> {
	T delete(WorldType world, String reason);
	/**
	 * Deletes this object; by default the same as {@link #delete(Object, String)}.
	 *
	 * @param world the world to delete the object in.
	 * @param reason an information message for why the delete occurred
	 */
	default T deleteRecursively(WorldType world, String reason) {
		return delete(world, reason);
	}
	/**
	 * Reports whether delete has already run on this object.
	 */
	boolean hasBeenDeleted();

	/**
	 * Returns this object typed as T, so default methods can return the concrete type.
	 */
	T getSelfInstance();

}
