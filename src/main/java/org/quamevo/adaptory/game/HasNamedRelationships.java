package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.PathfindableWorld;

/**
 * Implement this interface if the model that uses named relationships may or may not contain a relationship with that name, and you
 * want to be able to get its value, if present.
 */
public interface HasNamedRelationships {

	/**
	 * Builds the map anew from the given world on every call, so each helper below rebuilds it.
	 */
	@NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedRelationshipsMap(@NonNull PathfindableWorld world);
	
	/**
	 * Uses require, so a missing name fails, but a name that is present and mapped to null returns
	 * null.
	 */
	default @Nullable Object getNamedRelationshipValue(@NonNull PathfindableWorld world, @NonNull String attributeName) {
		return toNamedRelationshipsMap(world).require(attributeName);
	}
	
	/**
	 * A key that is present but has a null value still counts as a relationship.
	 */
	default boolean hasNamedRelationship(@NonNull PathfindableWorld world, @NonNull String name) {
		return toNamedRelationshipsMap(world).containsKey(name);
	}
	
	/**
	 * Fails both when the name is missing and when its value is null.
	 */
	default @NonNull Object requireNamedRelationshipValue(@NonNull PathfindableWorld world, @NonNull String relationshipName) {
		return NullUtils.requireNonNull("relationship %s on %s was null", getNamedRelationshipValue(world, relationshipName), relationshipName, this);
	}

	/**
	 * Unlike hasNamedRelationship, this fails for a missing name rather than returning false.
	 */
	default boolean hasNamedRelationshipValue(@NonNull PathfindableWorld world, @NonNull String relationshipName) {
		return getNamedRelationshipValue(world, relationshipName) != null;
	}

}
