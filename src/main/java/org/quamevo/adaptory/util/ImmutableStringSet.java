/*
 * A String set built on TypedImmutableHashSet. Its createNew override returns ImmutableStringSet
 * instances, so sets made through it keep this class's type.
 */
package org.quamevo.adaptory.util;

import java.util.Set;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public class ImmutableStringSet extends TypedImmutableHashSet<String, ImmutableStringSet> {
	public ImmutableStringSet() {
	}

	public ImmutableStringSet(Set<String> wrap) {
		super(wrap);
	}

	@Override
	public ImmutableStringSet createNew(Set<String> newMap) {
		return new ImmutableStringSet(newMap);
	}
}
