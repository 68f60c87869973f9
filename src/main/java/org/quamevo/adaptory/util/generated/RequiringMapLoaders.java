/*
 * Reads string-to-string map properties and turns them into typed, immutable maps keyed by an enum
 * or by a float. Each default loader checks whether the property is present, fetches it as a
 * StringStringMap, converts every key, copies every value with String.valueOf and collects the
 * pairs with putUnique into a RequiringHashMap. It then wraps that map in the matching immutable
 * subclass. When the property is absent, the caller's default comes back untouched.
 */
package org.quamevo.adaptory.util.generated;

import java.util.Map;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.StringStringMap;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.util.ImmutableRequiringHashMap;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.RequiringPropertiesCastMap;
import org.quamevo.adaptory.util.SteppedLabelMapMethods;
import org.quamevo.adaptory.world.generated.World;

public interface RequiringMapLoaders extends RequiringPropertiesCastMap, RequiringCollectionLoaders {
	
	@NonNullByDefault
	public static class WorldActionRequiringMap extends ImmutableRequiringHashMap<WorldAction, String> implements WorldValidatable<World> {
		private static final long serialVersionUID = 1L;
	
		public WorldActionRequiringMap() { }
		public WorldActionRequiringMap(final Map<WorldAction, String> wrap) { super(wrap); }
		
		@Override
		public void assertValid(final World world) {
			for(final WorldAction key : this.keySet()) {
			}
		}
	
		/**
		 * One shared instance; emptyMap hands out this same object on every call.
		 */
		public static final WorldActionRequiringMap EMPTY_MAP = new WorldActionRequiringMap();
	
		public static @NonNull WorldActionRequiringMap emptyMap() {
			return EMPTY_MAP;
		}
	}
	
	/**
	 * A key whose text is not exactly the name of a WorldAction constant makes valueOf throw
	 * IllegalArgumentException. The match is case-sensitive and whitespace is not trimmed. An
	 * absent property returns def as given, even when it is null.
	 */
	public default WorldActionRequiringMap getWorldActionRequiringMap(final @NonNull String propertyKey, final WorldActionRequiringMap def) {
		if (this.containsKey(propertyKey)) {
			final StringStringMap uncastMap = this.requireStringStringMap(propertyKey);
			// Presized to the source map, since every source entry yields exactly one result
			// entry.
			final RequiringMap<WorldAction, String> result = new RequiringHashMap<> (uncastMap.size());
			
			for(final String key : uncastMap.keySet()) {
				final WorldAction keyCast = WorldAction.valueOf(key);
				
				final String value = uncastMap.get(key);
				final String valueCast = String.valueOf(value);
				
				// Source keys are distinct strings, and each maps to a distinct constant name, so
				// each converted key arrives here once.
				result.putUnique(keyCast, valueCast);
			}
			
			return new WorldActionRequiringMap(result);
		}
		return def;
	}
	
	/**
	 * Delegates to the getter. The non-null result follows because def is required non-null and a
	 * present property always builds a new map.
	 */
	public default @NonNull WorldActionRequiringMap requireWorldActionRequiringMap(final @NonNull String propertyKey, final @NonNull WorldActionRequiringMap def) {
		return this.getWorldActionRequiringMap(propertyKey, def);
	}
	
	
	@NonNullByDefault
	public static class SteppedLabelMap extends ImmutableRequiringHashMap<Float, String> implements WorldValidatable<World>, SteppedLabelMapMethods {
		private static final long serialVersionUID = 1L;
	
		public SteppedLabelMap() { }
		public SteppedLabelMap(final Map<Float, String> wrap) { super(wrap); }
		
		@Override
		public void assertValid(final World world) {
			for(final Float key : this.keySet()) {
			}
		}
	
		/**
		 * Shared empty instance; emptyMap returns this same object each time.
		 */
		public static final SteppedLabelMap EMPTY_MAP = new SteppedLabelMap();
	
		public static @NonNull SteppedLabelMap emptyMap() {
			return EMPTY_MAP;
		}
	}
	
	public default SteppedLabelMap getSteppedLabelMap(final @NonNull String propertyKey, final SteppedLabelMap def) {
		if (this.containsKey(propertyKey)) {
			final StringStringMap uncastMap = this.requireStringStringMap(propertyKey);
			final RequiringMap<Float, String> result = new RequiringHashMap<> (uncastMap.size());
			
			for(final String key : uncastMap.keySet()) {
				// The key text first goes through possiblyExecuteScript, and Float.valueOf then
				// parses the result. Text that is not a float literal throws
				// NumberFormatException. For example, "0.5" becomes 0.5f.
				final Float keyCast = Float.valueOf(RequiringProperties.possiblyExecuteScript(key));
				
				final String value = uncastMap.get(key);
				final String valueCast = String.valueOf(value);
				
				// Different strings can parse to the same Float, for example "1" and "1.0", so
				// putUnique can receive one key twice here.
				result.putUnique(keyCast, valueCast);
			}
			
			return new SteppedLabelMap(result);
		}
		return def;
	}
	
	public default @NonNull SteppedLabelMap requireSteppedLabelMap(final @NonNull String propertyKey, final @NonNull SteppedLabelMap def) {
		return this.getSteppedLabelMap(propertyKey, def);
	}
	
	
}
