package org.quamevo.adaptory.util;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public interface HasStringKeySet<K> {

	@Nullable Set<K> keySet();
	
	/**
	 * Java has yet to support higher kinded types, so the best we can do is
	 * generate a new set.
	 */
	default Set<String> stringKeySet() {
		// A null keySet() fails here rather than yielding an empty set.
		Set<K> keySet = NullUtils.requireNonNull("cannot have null keySet", keySet());
		
		HashSet<String> keys = new HashSet<>(keySet.size());
		// Null keys, or keys whose toString() returns null, throw instead of being skipped; keys
		// with equal strings collapse into one entry.
		for(Object objectKey : keySet) {
			if(objectKey == null) {
				throw new NullPointerException();
			}
			
			String key = objectKey.toString();
			
			if(key == null) {
				throw new NullPointerException();
			}
			
			keys.add(key);
		}
		
		return keys;
	}

}
