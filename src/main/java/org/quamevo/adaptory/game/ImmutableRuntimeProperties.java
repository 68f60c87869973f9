/*
 * Holds string-to-string runtime properties in an immutable map. Both constructors only delegate
 * to ImmutableRequiringHashMap: one builds an empty map, and the other fills it from a
 * RequiringMap.
 */
package org.quamevo.adaptory.game;

import javax.annotation.concurrent.Immutable;

import org.quamevo.adaptory.util.ImmutableRequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;

/**
 * <p>An unmodifiable map of string runtime properties.</p>
 * 
 */
@Immutable
public class ImmutableRuntimeProperties extends ImmutableRequiringHashMap<String, String> {
	private static final long serialVersionUID = 1L;

	public ImmutableRuntimeProperties() {
		super();
	}

	public ImmutableRuntimeProperties(RequiringMap<String, String> original) {
		super(original);
	}
}
