/*
 * Turns keyed entries of a loaded properties source into typed game objects and wraps them in
 * per-type collection classes that can be validated against a World. Each typed collection loader
 * captures the loaded file handle and gives requireCastMap or requireCastList a callback that
 * builds one object from a RequiringProperties over that file. The loader then wraps the converted
 * result in the matching nested class. Overloads that take a default, or that throw on a missing
 * key, sit on top of each loader and always consult containsKey first. Single-object loaders build
 * one object from requireMap with no databases and a resolver that is not available, and the last
 * section does the same defaulting for maps of strings, booleans, floats, objects, filenames and
 * string lists. Implementers supply the file handle, the key test, requireMap and
 * requireStringList that every default method here depends on.
 */
package org.quamevo.adaptory.util.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.StringBooleanMap;
import org.quamevo.adaptory.game.StringFloatMap;
import org.quamevo.adaptory.game.StringObjectMap;
import org.quamevo.adaptory.game.StringOniFilenameMap;
import org.quamevo.adaptory.game.StringStringListMap;
import org.quamevo.adaptory.game.StringStringMap;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.types.generated.AdditionalResearchUnlock;
import org.quamevo.adaptory.game.types.generated.AdditionalSkeletonData;
import org.quamevo.adaptory.game.types.generated.AmbientParticleDefinition;
import org.quamevo.adaptory.game.types.generated.BiomeBlobGenerator;
import org.quamevo.adaptory.game.types.generated.CharliStep;
import org.quamevo.adaptory.game.types.generated.ConversionLogic;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.OutputMassDefinition;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.game.types.generated.WorldCellDumpRandomiser;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.model.InputMassDefinitionCollectionQueries;
import org.quamevo.adaptory.model.OutputMassDefinitionCollectionQueries;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.GlobalGameStateResolverNotAvailable;
import org.quamevo.adaptory.util.ImmutableRequiringArrayList;
import org.quamevo.adaptory.util.ImmutableRequiringHashMapWithIndices;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.RequiringPropertiesCastList;
import org.quamevo.adaptory.util.RequiringPropertiesCastMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generation.BiomeSelectionPoint;
import org.quamevo.adaptory.world.generation.ConflictingBiomes;
import org.quamevo.adaptory.world.generation.ElementMapPoint;

/**
 * The unqualified requireCastMap and requireCastList calls resolve to the two extended cast
 * interfaces. Nested classes and fields declared inside an interface are implicitly public and
 * static, so callers can use RequiringCollectionLoaders.XCollection without an instance.
 */
public interface RequiringCollectionLoaders extends RequiringPropertiesCastMap, RequiringPropertiesCastList {
	/**
	 * Each loader reads this once per call and captures it in its callback, so every object built
	 * during that call receives the same handle.
	 */
	FileHandle getLoadedFileHandle();
	/**
	 * Every defaulting overload consults this before loading, so an absent key never reaches
	 * requireCastMap, requireCastList or requireMap through those overloads.
	 */
	boolean containsKey(Object key);
	
	/**
	 * Core loader for this type with no containsKey check of its own, so what happens for a
	 * missing key is left to requireCastMap; the overloads below add the key test.
	 */
	@NonNullByDefault
	default AdditionalResearchUnlockCollection getAdditionalResearchUnlockCollection(String key, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
		// Held in a local so the anonymous callback can capture it; Java inner classes can only
		// read effectively final locals from the enclosing method.
		FileHandle file = getLoadedFileHandle();
		// The callback turns one key and its nested raw map into an AdditionalResearchUnlock;
		// requireCastMap decides which entries it is applied to and returns the converted map.
		RequiringMap<String, AdditionalResearchUnlock> result = requireCastMap(key, new CastCallback<AdditionalResearchUnlock>() {
			@Override
			public AdditionalResearchUnlock convert(String key, RequiringMap<String, Object> map) {
				try {
					// The handle is checked before construction for every entry the callback
					// converts, with a message tying it to referencing other files.
					NullUtils.requireNonNull("we need to be able to reference other files with runtime states", file);
					// The entry key is the first constructor argument, followed by the file,
					// properties over that file and map, and the database and resolver captured
					// from the enclosing call.
					return new AdditionalResearchUnlock(key, file, new RequiringProperties(file, map), currentDatabase, gameStateResolver);
				} catch (IOException e) {
					// convert declares no checked exceptions, so the IOException must be rethrown
					// unchecked; the message names the key, the raw map and the target type name,
					// and the original exception is kept as the cause.
					throw new IllegalStateException(SafeStringFormatter.sf("could not convert key=%s map=%s into a %s: %s", key, map, "AdditionalResearchUnlock", e.getMessage()), e);
				}
			}
		});
		// A new wrapper is created on every call, so a successful load never returns the shared
		// EMPTY_MAP instance.
		return new AdditionalResearchUnlockCollection(result);
	}

	/**
	 * A present key triggers a full reload; an absent key returns def unchanged, which may be the
	 * shared instance from emptyMap().
	 */
	default AdditionalResearchUnlockCollection getAdditionalResearchUnlockCollection(@NonNull String key, AdditionalResearchUnlockCollection def, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getAdditionalResearchUnlockCollection(key, currentDatabase, gameStateResolver);
		else
			return def;
	}
	
	/**
	 * Same behaviour as the get overload with a default: an absent key yields def, not an
	 * exception.
	 */
	default AdditionalResearchUnlockCollection requireAdditionalResearchUnlockCollection(@NonNull String key, AdditionalResearchUnlockCollection def, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getAdditionalResearchUnlockCollection(key, currentDatabase, gameStateResolver);
		else
			return def;
	}

	/**
	 * For an absent key such as "unlocks" this throws IndexOutOfBoundsException with the message
	 * no key 'unlocks' found, so callers get either a loaded collection or an exception.
	 */
	default AdditionalResearchUnlockCollection requireAdditionalResearchUnlockCollection(@NonNull String key, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getAdditionalResearchUnlockCollection(key, currentDatabase, gameStateResolver);
		else
			throw new IndexOutOfBoundsException(SafeStringFormatter.sf("no key '%s' found", key));
	}

	/**
	 * Keyed collection of research unlocks; it adds validation on top of the indexed immutable map
	 * it extends.
	 */
	@NonNullByDefault
	class AdditionalResearchUnlockCollection extends ImmutableRequiringHashMapWithIndices<AdditionalResearchUnlock> implements WorldValidatable<World>, Iterable<AdditionalResearchUnlock> {
		/**
		 * Fixes the serialization version so serialized instances do not depend on a
		 * compiler-computed default.
		 */
		private static final long serialVersionUID = 1L;
		
		/**
		 * Used by EMPTY_MAP below to create the shared empty instance.
		 */
		public AdditionalResearchUnlockCollection() {
			super();
		}
		
		/**
		 * Used by the loader to hold the converted entries that requireCastMap returns.
		 */
		public AdditionalResearchUnlockCollection(Map<String, AdditionalResearchUnlock> wrap) {
			super(wrap);
		}
	
		@Override
		public void assertValid(World world){
			// Visits values only, in the order values() yields them; if a child's assertValid
			// throws, later children are not checked, and an empty collection does nothing.
			for(AdditionalResearchUnlock child : this.values())
				child.assertValid(world);
		}


	
		/**
		 * Created once when this nested class is initialised and shared by every caller of
		 * emptyMap.
		 */
		public static final AdditionalResearchUnlockCollection EMPTY_MAP = new AdditionalResearchUnlockCollection();
		/**
		 * Returns the same object on every call, so identity checks against EMPTY_MAP hold, and
		 * any change made through one reference would be seen by all holders.
		 */
		public static AdditionalResearchUnlockCollection emptyMap(){
			return EMPTY_MAP;
		}
	}

	/**
	 * Same shape as the research-unlock loader but produces AdditionalSkeletonData; the database
	 * and resolver are captured once and shared by every entry built in this call.
	 */
	@NonNullByDefault
	default AdditionalSkeletonDataCollection getAdditionalSkeletonDataCollection(String key, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
		FileHandle file = getLoadedFileHandle();
		RequiringMap<String, AdditionalSkeletonData> result = requireCastMap(key, new CastCallback<AdditionalSkeletonData>() {
			@Override
			public AdditionalSkeletonData convert(String key, RequiringMap<String, Object> map) {
				try {
					// Checked inside the callback rather than once up front, so the check runs
					// only when requireCastMap actually converts an entry.
					NullUtils.requireNonNull("we need to be able to reference other files with runtime states", file);
					return new AdditionalSkeletonData(key, file, new RequiringProperties(file, map), currentDatabase, gameStateResolver);
				} catch (IOException e) {
					// A failing entry surfaces as an unchecked IllegalStateException from the
					// whole load, with AdditionalSkeletonData as the literal type name in the
					// message.
					throw new IllegalStateException(SafeStringFormatter.sf("could not convert key=%s map=%s into a %s: %s", key, map, "AdditionalSkeletonData", e.getMessage()), e);
				}
			}
		});
		return new AdditionalSkeletonDataCollection(result);
	}

	/**
	 * An absent key returns def untouched; a present key always reloads, so two calls build two
	 * distinct collections.
	 */
	default AdditionalSkeletonDataCollection getAdditionalSkeletonDataCollection(@NonNull String key, AdditionalSkeletonDataCollection def, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getAdditionalSkeletonDataCollection(key, currentDatabase, gameStateResolver);
		else
			return def;
	}
	
	/**
	 * Despite the require prefix, an absent key returns def here too.
	 */
	default AdditionalSkeletonDataCollection requireAdditionalSkeletonDataCollection(@NonNull String key, AdditionalSkeletonDataCollection def, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getAdditionalSkeletonDataCollection(key, currentDatabase, gameStateResolver);
		else
			return def;
	}

	/**
	 * Throws IndexOutOfBoundsException naming the key when it is absent, instead of returning
	 * null.
	 */
	default AdditionalSkeletonDataCollection requireAdditionalSkeletonDataCollection(@NonNull String key, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getAdditionalSkeletonDataCollection(key, currentDatabase, gameStateResolver);
		else
			throw new IndexOutOfBoundsException(SafeStringFormatter.sf("no key '%s' found", key));
	}

	/**
	 * Keyed collection of skeleton data that validates each value against the given world.
	 */
	@NonNullByDefault
	class AdditionalSkeletonDataCollection extends ImmutableRequiringHashMapWithIndices<AdditionalSkeletonData> implements WorldValidatable<World>, Iterable<AdditionalSkeletonData> {
		private static final long serialVersionUID = 1L;
		
		public AdditionalSkeletonDataCollection() {
			super();
		}
		
		public AdditionalSkeletonDataCollection(Map<String, AdditionalSkeletonData> wrap) {
			super(wrap);
		}
	
		@Override
		public void assertValid(World world){
			// Every child receives the same World instance; this loop does not check keys.
			for(AdditionalSkeletonData child : this.values())
				child.assertValid(world);
		}


	
		/**
		 * A static field of this nested class rather than of the interface, so it is initialised
		 * on first use of the class.
		 */
		public static final AdditionalSkeletonDataCollection EMPTY_MAP = new AdditionalSkeletonDataCollection();
		public static AdditionalSkeletonDataCollection emptyMap(){
			return EMPTY_MAP;
		}
	}

	/**
	 * Builds BiomeBlobGenerator values with the same callback pattern; the nullable database is
	 * passed on as given, so a null database reaches every generator constructor.
	 */
	@NonNullByDefault
	default BiomeBlobGeneratorCollection getBiomeBlobGeneratorCollection(String key, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
		FileHandle file = getLoadedFileHandle();
		RequiringMap<String, BiomeBlobGenerator> result = requireCastMap(key, new CastCallback<BiomeBlobGenerator>() {
			@Override
			public BiomeBlobGenerator convert(String key, RequiringMap<String, Object> map) {
				try {
					NullUtils.requireNonNull("we need to be able to reference other files with runtime states", file);
					// The properties object wraps both the file and the entry's raw map, so the
					// generator reads its fields through it.
					return new BiomeBlobGenerator(key, file, new RequiringProperties(file, map), currentDatabase, gameStateResolver);
				} catch (IOException e) {
					// The type name in the message is the string literal BiomeBlobGenerator, so it
					// does not follow renames of the class.
					throw new IllegalStateException(SafeStringFormatter.sf("could not convert key=%s map=%s into a %s: %s", key, map, "BiomeBlobGenerator", e.getMessage()), e);
				}
			}
		});
		return new BiomeBlobGeneratorCollection(result);
	}

	/**
	 * Loads only when containsKey is true, otherwise returns def without touching requireCastMap.
	 */
	default BiomeBlobGeneratorCollection getBiomeBlobGeneratorCollection(@NonNull String key, BiomeBlobGeneratorCollection def, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getBiomeBlobGeneratorCollection(key, currentDatabase, gameStateResolver);
		else
			return def;
	}
	
	/**
	 * Same default behaviour as getBiomeBlobGeneratorCollection with def.
	 */
	default BiomeBlobGeneratorCollection requireBiomeBlobGeneratorCollection(@NonNull String key, BiomeBlobGeneratorCollection def, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getBiomeBlobGeneratorCollection(key, currentDatabase, gameStateResolver);
		else
			return def;
	}

	/**
	 * Callers get either a non-null collection or an IndexOutOfBoundsException.
	 */
	default BiomeBlobGeneratorCollection requireBiomeBlobGeneratorCollection(@NonNull String key, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getBiomeBlobGeneratorCollection(key, currentDatabase, gameStateResolver);
		else
			throw new IndexOutOfBoundsException(SafeStringFormatter.sf("no key '%s' found", key));
	}

	/**
	 * Keyed collection of biome blob generators; its assertValid passes the same World to every
	 * generator.
	 */
	@NonNullByDefault
	class BiomeBlobGeneratorCollection extends ImmutableRequiringHashMapWithIndices<BiomeBlobGenerator> implements WorldValidatable<World>, Iterable<BiomeBlobGenerator> {
		private static final long serialVersionUID = 1L;
		
		public BiomeBlobGeneratorCollection() {
			super();
		}
		
		public BiomeBlobGeneratorCollection(Map<String, BiomeBlobGenerator> wrap) {
			super(wrap);
		}
	
		@Override
		public void assertValid(World world){
			for(BiomeBlobGenerator child : this.values())
				child.assertValid(world);
		}


	
		/**
		 * Shared empty collection for callers that need a default without loading.
		 */
		public static final BiomeBlobGeneratorCollection EMPTY_MAP = new BiomeBlobGeneratorCollection();
		public static BiomeBlobGeneratorCollection emptyMap(){
			return EMPTY_MAP;
		}
	}

	/**
	 * Each BiomeSelectionPoint is built from its properties alone; the convert method declares no
	 * checked exceptions, so this constructor cannot throw one and there is no try block or file
	 * check.
	 */
	@NonNullByDefault
	default BiomeSelectionPointCollection getBiomeSelectionPointCollection(String key, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
		FileHandle file = getLoadedFileHandle();
		RequiringMap<String, BiomeSelectionPoint> result = requireCastMap(key, new CastCallback<BiomeSelectionPoint>() {
			@Override
			public BiomeSelectionPoint convert(String key, RequiringMap<String, Object> map) {
				// The entry key is not passed to the point, so within the collection its name
				// exists only as the map key.
				return new BiomeSelectionPoint(new RequiringProperties(file, map));
			}
		});
		return new BiomeSelectionPointCollection(result);
	}

	/**
	 * Returns def for an absent key, otherwise delegates to the loader above.
	 */
	default BiomeSelectionPointCollection getBiomeSelectionPointCollection(@NonNull String key, BiomeSelectionPointCollection def, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getBiomeSelectionPointCollection(key, currentDatabase, gameStateResolver);
		else
			return def;
	}
	
	/**
	 * Same default behaviour as the get overload with def.
	 */
	default BiomeSelectionPointCollection requireBiomeSelectionPointCollection(@NonNull String key, BiomeSelectionPointCollection def, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getBiomeSelectionPointCollection(key, currentDatabase, gameStateResolver);
		else
			return def;
	}

	/**
	 * Absent key throws IndexOutOfBoundsException with the key quoted in the message.
	 */
	default BiomeSelectionPointCollection requireBiomeSelectionPointCollection(@NonNull String key, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getBiomeSelectionPointCollection(key, currentDatabase, gameStateResolver);
		else
			throw new IndexOutOfBoundsException(SafeStringFormatter.sf("no key '%s' found", key));
	}

	/**
	 * Keyed collection of selection points; each point's assertValid is called with the world.
	 */
	@NonNullByDefault
	class BiomeSelectionPointCollection extends ImmutableRequiringHashMapWithIndices<BiomeSelectionPoint> implements WorldValidatable<World>, Iterable<BiomeSelectionPoint> {
		private static final long serialVersionUID = 1L;
		
		public BiomeSelectionPointCollection() {
			super();
		}
		
		public BiomeSelectionPointCollection(Map<String, BiomeSelectionPoint> wrap) {
			super(wrap);
		}
	
		@Override
		public void assertValid(World world){
			for(BiomeSelectionPoint child : this.values())
				child.assertValid(world);
		}


	
		/**
		 * One shared empty instance per class.
		 */
		public static final BiomeSelectionPointCollection EMPTY_MAP = new BiomeSelectionPointCollection();
		public static BiomeSelectionPointCollection emptyMap(){
			return EMPTY_MAP;
		}
	}

	/**
	 * Like the selection-point loader, a ConflictingBiomes is built from its properties only; any
	 * failure inside its constructor propagates as whatever unchecked exception it throws.
	 */
	@NonNullByDefault
	default ConflictingBiomesCollection getConflictingBiomesCollection(String key, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
		FileHandle file = getLoadedFileHandle();
		RequiringMap<String, ConflictingBiomes> result = requireCastMap(key, new CastCallback<ConflictingBiomes>() {
			@Override
			public ConflictingBiomes convert(String key, RequiringMap<String, Object> map) {
				// No file null check is done here, unlike the loaders that pass the file to a
				// constructor directly.
				return new ConflictingBiomes(new RequiringProperties(file, map));
			}
		});
		return new ConflictingBiomesCollection(result);
	}

	/**
	 * A present key reloads from the source each time; an absent key returns def.
	 */
	default ConflictingBiomesCollection getConflictingBiomesCollection(@NonNull String key, ConflictingBiomesCollection def, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getConflictingBiomesCollection(key, currentDatabase, gameStateResolver);
		else
			return def;
	}
	
	/**
	 * Also returns def for an absent key rather than throwing.
	 */
	default ConflictingBiomesCollection requireConflictingBiomesCollection(@NonNull String key, ConflictingBiomesCollection def, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getConflictingBiomesCollection(key, currentDatabase, gameStateResolver);
		else
			return def;
	}

	/**
	 * Throws for an absent key, so the caller needs no default.
	 */
	default ConflictingBiomesCollection requireConflictingBiomesCollection(@NonNull String key, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getConflictingBiomesCollection(key, currentDatabase, gameStateResolver);
		else
			throw new IndexOutOfBoundsException(SafeStringFormatter.sf("no key '%s' found", key));
	}

	/**
	 * Keyed collection of conflicting-biome entries that validates each one against the world.
	 */
	@NonNullByDefault
	class ConflictingBiomesCollection extends ImmutableRequiringHashMapWithIndices<ConflictingBiomes> implements WorldValidatable<World>, Iterable<ConflictingBiomes> {
		private static final long serialVersionUID = 1L;
		
		public ConflictingBiomesCollection() {
			super();
		}
		
		public ConflictingBiomesCollection(Map<String, ConflictingBiomes> wrap) {
			super(wrap);
		}
	
		@Override
		public void assertValid(World world){
			for(ConflictingBiomes child : this.values())
				child.assertValid(world);
		}


	
		public static final ConflictingBiomesCollection EMPTY_MAP = new ConflictingBiomesCollection();
		public static ConflictingBiomesCollection emptyMap(){
			return EMPTY_MAP;
		}
	}

	/**
	 * Builds ElementMapPoint values from their properties alone, in the same way as the two
	 * loaders above.
	 */
	@NonNullByDefault
	default ElementMapPointCollection getElementMapPointCollection(String key, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
		FileHandle file = getLoadedFileHandle();
		RequiringMap<String, ElementMapPoint> result = requireCastMap(key, new CastCallback<ElementMapPoint>() {
			@Override
			public ElementMapPoint convert(String key, RequiringMap<String, Object> map) {
				// A new properties wrapper is made per entry, all over the same captured file.
				return new ElementMapPoint(new RequiringProperties(file, map));
			}
		});
		return new ElementMapPointCollection(result);
	}

	/**
	 * Returns def for an absent key.
	 */
	default ElementMapPointCollection getElementMapPointCollection(@NonNull String key, ElementMapPointCollection def, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getElementMapPointCollection(key, currentDatabase, gameStateResolver);
		else
			return def;
	}
	
	/**
	 * Same behaviour as the get overload with def.
	 */
	default ElementMapPointCollection requireElementMapPointCollection(@NonNull String key, ElementMapPointCollection def, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getElementMapPointCollection(key, currentDatabase, gameStateResolver);
		else
			return def;
	}

	/**
	 * Throws IndexOutOfBoundsException for an absent key.
	 */
	default ElementMapPointCollection requireElementMapPointCollection(@NonNull String key, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getElementMapPointCollection(key, currentDatabase, gameStateResolver);
		else
			throw new IndexOutOfBoundsException(SafeStringFormatter.sf("no key '%s' found", key));
	}

	/**
	 * Keyed collection of element map points; validation delegates to each point in values()
	 * order.
	 */
	@NonNullByDefault
	class ElementMapPointCollection extends ImmutableRequiringHashMapWithIndices<ElementMapPoint> implements WorldValidatable<World>, Iterable<ElementMapPoint> {
		private static final long serialVersionUID = 1L;
		
		public ElementMapPointCollection() {
			super();
		}
		
		public ElementMapPointCollection(Map<String, ElementMapPoint> wrap) {
			super(wrap);
		}
	
		@Override
		public void assertValid(World world){
			for(ElementMapPoint child : this.values())
				child.assertValid(world);
		}


	
		public static final ElementMapPointCollection EMPTY_MAP = new ElementMapPointCollection();
		public static ElementMapPointCollection emptyMap(){
			return EMPTY_MAP;
		}
	}

	/**
	 * Input mass definitions receive the full argument set: key, file, properties, database and
	 * resolver.
	 */
	@NonNullByDefault
	default InputMassDefinitionCollection getInputMassDefinitionCollection(String key, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
		FileHandle file = getLoadedFileHandle();
		RequiringMap<String, InputMassDefinition> result = requireCastMap(key, new CastCallback<InputMassDefinition>() {
			@Override
			public InputMassDefinition convert(String key, RequiringMap<String, Object> map) {
				try {
					NullUtils.requireNonNull("we need to be able to reference other files with runtime states", file);
					// The database may be null here; whether a definition can be built without one
					// is the constructor's concern.
					return new InputMassDefinition(key, file, new RequiringProperties(file, map), currentDatabase, gameStateResolver);
				} catch (IOException e) {
					// Wraps the IOException so the failing key and raw map appear in the message
					// alongside the type name InputMassDefinition.
					throw new IllegalStateException(SafeStringFormatter.sf("could not convert key=%s map=%s into a %s: %s", key, map, "InputMassDefinition", e.getMessage()), e);
				}
			}
		});
		return new InputMassDefinitionCollection(result);
	}

	/**
	 * Returns def when the key is absent.
	 */
	default InputMassDefinitionCollection getInputMassDefinitionCollection(@NonNull String key, InputMassDefinitionCollection def, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getInputMassDefinitionCollection(key, currentDatabase, gameStateResolver);
		else
			return def;
	}
	
	/**
	 * Same default behaviour as the get overload above.
	 */
	default InputMassDefinitionCollection requireInputMassDefinitionCollection(@NonNull String key, InputMassDefinitionCollection def, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getInputMassDefinitionCollection(key, currentDatabase, gameStateResolver);
		else
			return def;
	}

	/**
	 * For an absent key "inputs" the message is no key 'inputs' found.
	 */
	default InputMassDefinitionCollection requireInputMassDefinitionCollection(@NonNull String key, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getInputMassDefinitionCollection(key, currentDatabase, gameStateResolver);
		else
			throw new IndexOutOfBoundsException(SafeStringFormatter.sf("no key '%s' found", key));
	}

	/**
	 * Besides validation and iteration, this collection also implements
	 * InputMassDefinitionCollectionQueries, so every collection this loader returns can be used
	 * through that interface.
	 */
	@NonNullByDefault
	class InputMassDefinitionCollection extends ImmutableRequiringHashMapWithIndices<InputMassDefinition> implements WorldValidatable<World>, Iterable<InputMassDefinition>,  InputMassDefinitionCollectionQueries{
		private static final long serialVersionUID = 1L;
		
		public InputMassDefinitionCollection() {
			super();
		}
		
		public InputMassDefinitionCollection(Map<String, InputMassDefinition> wrap) {
			super(wrap);
		}
	
		@Override
		public void assertValid(World world){
			for(InputMassDefinition child : this.values())
				child.assertValid(world);
		}


	
		/**
		 * Shared empty input collection.
		 */
		public static final InputMassDefinitionCollection EMPTY_MAP = new InputMassDefinitionCollection();
		public static InputMassDefinitionCollection emptyMap(){
			return EMPTY_MAP;
		}
	}

	/**
	 * Mirrors the input-mass loader for OutputMassDefinition values.
	 */
	@NonNullByDefault
	default OutputMassDefinitionCollection getOutputMassDefinitionCollection(String key, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
		FileHandle file = getLoadedFileHandle();
		RequiringMap<String, OutputMassDefinition> result = requireCastMap(key, new CastCallback<OutputMassDefinition>() {
			@Override
			public OutputMassDefinition convert(String key, RequiringMap<String, Object> map) {
				try {
					NullUtils.requireNonNull("we need to be able to reference other files with runtime states", file);
					return new OutputMassDefinition(key, file, new RequiringProperties(file, map), currentDatabase, gameStateResolver);
				} catch (IOException e) {
					// The rethrown exception names OutputMassDefinition and keeps the IOException
					// as its cause.
					throw new IllegalStateException(SafeStringFormatter.sf("could not convert key=%s map=%s into a %s: %s", key, map, "OutputMassDefinition", e.getMessage()), e);
				}
			}
		});
		return new OutputMassDefinitionCollection(result);
	}

	/**
	 * Returns def for an absent key.
	 */
	default OutputMassDefinitionCollection getOutputMassDefinitionCollection(@NonNull String key, OutputMassDefinitionCollection def, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getOutputMassDefinitionCollection(key, currentDatabase, gameStateResolver);
		else
			return def;
	}
	
	/**
	 * Also returns def rather than throwing.
	 */
	default OutputMassDefinitionCollection requireOutputMassDefinitionCollection(@NonNull String key, OutputMassDefinitionCollection def, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getOutputMassDefinitionCollection(key, currentDatabase, gameStateResolver);
		else
			return def;
	}

	/**
	 * Throws IndexOutOfBoundsException for an absent key.
	 */
	default OutputMassDefinitionCollection requireOutputMassDefinitionCollection(@NonNull String key, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getOutputMassDefinitionCollection(key, currentDatabase, gameStateResolver);
		else
			throw new IndexOutOfBoundsException(SafeStringFormatter.sf("no key '%s' found", key));
	}

	@NonNullByDefault
	class OutputMassDefinitionCollection extends ImmutableRequiringHashMapWithIndices<OutputMassDefinition> implements WorldValidatable<World>, Iterable<OutputMassDefinition>,  OutputMassDefinitionCollectionQueries{
		private static final long serialVersionUID = 1L;
		
		public OutputMassDefinitionCollection() {
			super();
		}
		
		public OutputMassDefinitionCollection(Map<String, OutputMassDefinition> wrap) {
			super(wrap);
		}
	
		@Override
		public void assertValid(World world){
			for(OutputMassDefinition child : this.values())
				child.assertValid(world);
		}


	
		public static final OutputMassDefinitionCollection EMPTY_MAP = new OutputMassDefinitionCollection();
		public static OutputMassDefinitionCollection emptyMap(){
			return EMPTY_MAP;
		}
	}

	/**
	 * Builds RuntimeState values with the same captured file, database and resolver for every
	 * entry.
	 */
	@NonNullByDefault
	default RuntimeStateCollection getRuntimeStateCollection(String key, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
		FileHandle file = getLoadedFileHandle();
		RequiringMap<String, RuntimeState> result = requireCastMap(key, new CastCallback<RuntimeState>() {
			@Override
			public RuntimeState convert(String key, RequiringMap<String, Object> map) {
				try {
					// The null-check message is the same string used by all file-checking loaders
					// in this interface.
					NullUtils.requireNonNull("we need to be able to reference other files with runtime states", file);
					return new RuntimeState(key, file, new RequiringProperties(file, map), currentDatabase, gameStateResolver);
				} catch (IOException e) {
					throw new IllegalStateException(SafeStringFormatter.sf("could not convert key=%s map=%s into a %s: %s", key, map, "RuntimeState", e.getMessage()), e);
				}
			}
		});
		return new RuntimeStateCollection(result);
	}

	/**
	 * Returns def for an absent key.
	 */
	default RuntimeStateCollection getRuntimeStateCollection(@NonNull String key, RuntimeStateCollection def, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getRuntimeStateCollection(key, currentDatabase, gameStateResolver);
		else
			return def;
	}
	
	/**
	 * Same default behaviour as the get overload.
	 */
	default RuntimeStateCollection requireRuntimeStateCollection(@NonNull String key, RuntimeStateCollection def, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getRuntimeStateCollection(key, currentDatabase, gameStateResolver);
		else
			return def;
	}

	/**
	 * Throws IndexOutOfBoundsException for an absent key.
	 */
	default RuntimeStateCollection requireRuntimeStateCollection(@NonNull String key, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getRuntimeStateCollection(key, currentDatabase, gameStateResolver);
		else
			throw new IndexOutOfBoundsException(SafeStringFormatter.sf("no key '%s' found", key));
	}

	/**
	 * Keyed collection of runtime states validated one by one against the world.
	 */
	@NonNullByDefault
	class RuntimeStateCollection extends ImmutableRequiringHashMapWithIndices<RuntimeState> implements WorldValidatable<World>, Iterable<RuntimeState> {
		private static final long serialVersionUID = 1L;
		
		public RuntimeStateCollection() {
			super();
		}
		
		public RuntimeStateCollection(Map<String, RuntimeState> wrap) {
			super(wrap);
		}
	
		@Override
		public void assertValid(World world){
			for(RuntimeState child : this.values())
				child.assertValid(world);
		}


	
		public static final RuntimeStateCollection EMPTY_MAP = new RuntimeStateCollection();
		public static RuntimeStateCollection emptyMap(){
			return EMPTY_MAP;
		}
	}

	/**
	 * List variant: requireCastList supplies the converted elements and the result is wrapped as
	 * an indexed list rather than a keyed map, so positions, not keys, address the steps.
	 */
	@NonNullByDefault
	default CharliStepCollectionList getCharliStepCollectionList(String key, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
		FileHandle file = getLoadedFileHandle();
		// The callback still receives a key for each element; which key requireCastList passes for
		// list elements is decided there.
		RequiringList<CharliStep> list = requireCastList(key, new CastCallback<CharliStep>() {
			@Override
			public CharliStep convert(String key, RequiringMap<String, Object> map) {
				try {
					NullUtils.requireNonNull("we need to be able to reference other files with runtime states", file);
					return new CharliStep(key, file, new RequiringProperties(file, map), currentDatabase, gameStateResolver);
				} catch (IOException e) {
					// Wraps the IOException with a message naming CharliStep and keeps it as the
					// cause.
					throw new IllegalStateException(SafeStringFormatter.sf("could not convert key=%s map=%s into a %s: %s", key, map, "CharliStep", e.getMessage()), e);
				}
			}
		});
		return new CharliStepCollectionList(list);
	}

	/**
	 * Returns def for an absent key.
	 */
	default CharliStepCollectionList getCharliStepCollectionList(@NonNull String key, CharliStepCollectionList def, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getCharliStepCollectionList(key, currentDatabase, gameStateResolver);
		else
			return def;
	}
	
	/**
	 * Same default behaviour as the get overload.
	 */
	default CharliStepCollectionList requireCharliStepCollectionList(@NonNull String key, CharliStepCollectionList def, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getCharliStepCollectionList(key, currentDatabase, gameStateResolver);
		else
			return def;
	}

	/**
	 * Throws IndexOutOfBoundsException for an absent key.
	 */
	default CharliStepCollectionList requireCharliStepCollectionList(@NonNull String key, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getCharliStepCollectionList(key, currentDatabase, gameStateResolver);
		else
			throw new IndexOutOfBoundsException(SafeStringFormatter.sf("no key '%s' found", key));
	}

	/**
	 * Ordered list of CharliStep values; validation visits them in iteration order.
	 */
	@NonNullByDefault
	class CharliStepCollectionList extends ImmutableRequiringArrayList<CharliStep> implements WorldValidatable<World> {
		private static final long serialVersionUID = 1L;
	
		public CharliStepCollectionList() {
			super();
		}

		/**
		 * Used by the loader to wrap the list returned by requireCastList.
		 */
		public CharliStepCollectionList(List<CharliStep> wrap) {
			super(wrap);
		}

		@Override
		public void assertValid(World world){
			// Iterates the list itself, so each element is validated in order and a throwing step
			// stops the rest.
			for(CharliStep child : this)
				child.assertValid(world);
		}

		/**
		 * Shared empty list returned by emptyList.
		 */
		public static final CharliStepCollectionList EMPTY_LIST = new CharliStepCollectionList();
		public static CharliStepCollectionList emptyList(){
			return EMPTY_LIST;
		}
	
		/**
		 * Overrides get only to pass the parent's result through NullUtils.expectNonNull so the
		 * return type is non-null under the null annotations; out-of-range indices are left to the
		 * parent.
		 */
		@Override
		public CharliStep get(int index){
			return NullUtils.expectNonNull(super.get(index));
		}
	}

	/**
	 * Loads the same element type as getAdditionalResearchUnlockCollection but from a list-shaped
	 * entry, returning an indexed list instead of a keyed collection.
	 */
	@NonNullByDefault
	default AdditionalResearchUnlockCollectionList getAdditionalResearchUnlockCollectionList(String key, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
		FileHandle file = getLoadedFileHandle();
		RequiringList<AdditionalResearchUnlock> list = requireCastList(key, new CastCallback<AdditionalResearchUnlock>() {
			@Override
			public AdditionalResearchUnlock convert(String key, RequiringMap<String, Object> map) {
				try {
					NullUtils.requireNonNull("we need to be able to reference other files with runtime states", file);
					// Same construction as the keyed loader, so an unlock built either way
					// receives identical arguments.
					return new AdditionalResearchUnlock(key, file, new RequiringProperties(file, map), currentDatabase, gameStateResolver);
				} catch (IOException e) {
					throw new IllegalStateException(SafeStringFormatter.sf("could not convert key=%s map=%s into a %s: %s", key, map, "AdditionalResearchUnlock", e.getMessage()), e);
				}
			}
		});
		return new AdditionalResearchUnlockCollectionList(list);
	}

	/**
	 * Returns def for an absent key.
	 */
	default AdditionalResearchUnlockCollectionList getAdditionalResearchUnlockCollectionList(@NonNull String key, AdditionalResearchUnlockCollectionList def, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getAdditionalResearchUnlockCollectionList(key, currentDatabase, gameStateResolver);
		else
			return def;
	}
	
	/**
	 * Same default behaviour as the get overload.
	 */
	default AdditionalResearchUnlockCollectionList requireAdditionalResearchUnlockCollectionList(@NonNull String key, AdditionalResearchUnlockCollectionList def, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getAdditionalResearchUnlockCollectionList(key, currentDatabase, gameStateResolver);
		else
			return def;
	}

	/**
	 * Throws IndexOutOfBoundsException for an absent key.
	 */
	default AdditionalResearchUnlockCollectionList requireAdditionalResearchUnlockCollectionList(@NonNull String key, @Nullable CommonWorldDatabases currentDatabase, @NonNull GlobalGameStateResolver gameStateResolver) {
		if(this.containsKey(key))
			return this.getAdditionalResearchUnlockCollectionList(key, currentDatabase, gameStateResolver);
		else
			throw new IndexOutOfBoundsException(SafeStringFormatter.sf("no key '%s' found", key));
	}

	@NonNullByDefault
	class AdditionalResearchUnlockCollectionList extends ImmutableRequiringArrayList<AdditionalResearchUnlock> implements WorldValidatable<World> {
		private static final long serialVersionUID = 1L;
	
		public AdditionalResearchUnlockCollectionList() {
			super();
		}

		public AdditionalResearchUnlockCollectionList(List<AdditionalResearchUnlock> wrap) {
			super(wrap);
		}

		@Override
		public void assertValid(World world){
			for(AdditionalResearchUnlock child : this)
				child.assertValid(world);
		}

		public static final AdditionalResearchUnlockCollectionList EMPTY_LIST = new AdditionalResearchUnlockCollectionList();
		public static AdditionalResearchUnlockCollectionList emptyList(){
			return EMPTY_LIST;
		}
	
		/**
		 * Same non-null narrowing of get as in the CharliStep list.
		 */
		@Override
		public AdditionalResearchUnlock get(int index){
			return NullUtils.expectNonNull(super.get(index));
		}
	}

	/**
	 * Abstract lookup of one nested map; the single-object loaders below call it only after
	 * containsKey has returned true.
	 */
	@NonNullByDefault
	RequiringMap<String, Object> requireMap(String key);

	/**
	 * Returns def, which may be null, for an absent key; otherwise builds a new
	 * AmbientParticleDefinition on every call.
	 */
	@NonNullByDefault
	default @Nullable AmbientParticleDefinition getAmbientParticleDefinition(String key, @Nullable AmbientParticleDefinition def) {
		if(this.containsKey(key)) {
			FileHandle file = getLoadedFileHandle();
			RequiringMap<String, Object> map = requireMap(key);
			// No database is available here, so the object is built with a null database and the
			// not-available resolver singleton instead of caller-supplied values.
			@Nullable CommonWorldDatabases currentDatabases = null;
			GlobalGameStateResolver gameStateResolver = GlobalGameStateResolverNotAvailable.getInstance();
			try {
				return new AmbientParticleDefinition(key, file, new RequiringProperties(file, map), currentDatabases, gameStateResolver);
			} catch (IOException e) {
				// The IOException is wrapped without an added message, so the cause carries the
				// detail.
				throw new IllegalStateException(e);
			}
		}
		return def;
	}
	
	/**
	 * def is non-null and a constructor call never yields null, so this variant never returns null
	 * and never throws for an absent key.
	 */
	@NonNullByDefault
	default AmbientParticleDefinition requireAmbientParticleDefinition(String key, @NonNull AmbientParticleDefinition def) {
		if(this.containsKey(key)) {
			FileHandle file = getLoadedFileHandle();
			RequiringMap<String, Object> map = requireMap(key);
			@Nullable CommonWorldDatabases currentDatabases = null;
			GlobalGameStateResolver gameStateResolver = GlobalGameStateResolverNotAvailable.getInstance();
			try {
				return new AmbientParticleDefinition(key, file, new RequiringProperties(file, map), currentDatabases, gameStateResolver);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return def;
	}
	
	/**
	 * Same pattern for ConversionLogic: def may be null and is returned for an absent key.
	 */
	@NonNullByDefault
	default @Nullable ConversionLogic getConversionLogic(String key, @Nullable ConversionLogic def) {
		if(this.containsKey(key)) {
			FileHandle file = getLoadedFileHandle();
			RequiringMap<String, Object> map = requireMap(key);
			// The database is fixed to null here, so callers cannot supply one through this
			// method.
			@Nullable CommonWorldDatabases currentDatabases = null;
			GlobalGameStateResolver gameStateResolver = GlobalGameStateResolverNotAvailable.getInstance();
			try {
				return new ConversionLogic(key, file, new RequiringProperties(file, map), currentDatabases, gameStateResolver);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return def;
	}
	
	/**
	 * Returns a ConversionLogic that is never null: either built from the key's map or the
	 * non-null def.
	 */
	@NonNullByDefault
	default ConversionLogic requireConversionLogic(String key, @NonNull ConversionLogic def) {
		if(this.containsKey(key)) {
			FileHandle file = getLoadedFileHandle();
			RequiringMap<String, Object> map = requireMap(key);
			@Nullable CommonWorldDatabases currentDatabases = null;
			GlobalGameStateResolver gameStateResolver = GlobalGameStateResolverNotAvailable.getInstance();
			try {
				return new ConversionLogic(key, file, new RequiringProperties(file, map), currentDatabases, gameStateResolver);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return def;
	}
	
	/**
	 * Builds one OutputMassDefinition directly, unlike getOutputMassDefinitionCollection, which
	 * loads a keyed group using caller-supplied database and resolver.
	 */
	@NonNullByDefault
	default @Nullable OutputMassDefinition getOutputMassDefinition(String key, @Nullable OutputMassDefinition def) {
		if(this.containsKey(key)) {
			FileHandle file = getLoadedFileHandle();
			RequiringMap<String, Object> map = requireMap(key);
			@Nullable CommonWorldDatabases currentDatabases = null;
			// The resolver is the not-available singleton, not one passed by the caller.
			GlobalGameStateResolver gameStateResolver = GlobalGameStateResolverNotAvailable.getInstance();
			try {
				return new OutputMassDefinition(key, file, new RequiringProperties(file, map), currentDatabases, gameStateResolver);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return def;
	}
	
	/**
	 * Non-null result: a built definition or the given def.
	 */
	@NonNullByDefault
	default OutputMassDefinition requireOutputMassDefinition(String key, @NonNull OutputMassDefinition def) {
		if(this.containsKey(key)) {
			FileHandle file = getLoadedFileHandle();
			RequiringMap<String, Object> map = requireMap(key);
			@Nullable CommonWorldDatabases currentDatabases = null;
			GlobalGameStateResolver gameStateResolver = GlobalGameStateResolverNotAvailable.getInstance();
			try {
				return new OutputMassDefinition(key, file, new RequiringProperties(file, map), currentDatabases, gameStateResolver);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return def;
	}
	
	/**
	 * Same pattern for WorldCellDumpRandomiser; returns def, possibly null, for an absent key.
	 */
	@NonNullByDefault
	default @Nullable WorldCellDumpRandomiser getWorldCellDumpRandomiser(String key, @Nullable WorldCellDumpRandomiser def) {
		if(this.containsKey(key)) {
			FileHandle file = getLoadedFileHandle();
			RequiringMap<String, Object> map = requireMap(key);
			@Nullable CommonWorldDatabases currentDatabases = null;
			GlobalGameStateResolver gameStateResolver = GlobalGameStateResolverNotAvailable.getInstance();
			try {
				return new WorldCellDumpRandomiser(key, file, new RequiringProperties(file, map), currentDatabases, gameStateResolver);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return def;
	}
	
	/**
	 * Never returns null and never throws for an absent key; an IOException while building is
	 * rethrown as IllegalStateException.
	 */
	@NonNullByDefault
	default WorldCellDumpRandomiser requireWorldCellDumpRandomiser(String key, @NonNull WorldCellDumpRandomiser def) {
		if(this.containsKey(key)) {
			FileHandle file = getLoadedFileHandle();
			RequiringMap<String, Object> map = requireMap(key);
			@Nullable CommonWorldDatabases currentDatabases = null;
			GlobalGameStateResolver gameStateResolver = GlobalGameStateResolverNotAvailable.getInstance();
			try {
				return new WorldCellDumpRandomiser(key, file, new RequiringProperties(file, map), currentDatabases, gameStateResolver);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return def;
	}
	
	/**
	 * Abstract string-list lookup that requireElementList uses to obtain element ids.
	 */
	@NonNullByDefault
	RequiringList<String> requireStringList(String key);
	
	/**
	 * Turns a list of element ids into Element objects from the given database, keeping order and
	 * duplicates, so ["Water", "Water"] gives two entries, one per id.
	 */
	@NonNullByDefault
	default RequiringList<Element> requireElementList(String key, @Nullable CommonWorldDatabases currentDatabase) {
		// Checked before the key is read, so a null database fails even when the key is absent.
		if(currentDatabase == null)
			throw new NullPointerException("no currentDatabase");

		RequiringList<String> list = requireStringList(key);
		// Presized to the id count because exactly one Element is added per id; an empty id list
		// yields an empty result.
		RequiringList<Element> result = new RequiringArrayList<Element>(list.size());
		for(String id : list)
			result.add(currentDatabase.requireElement(id));
		return result;
	}
	
	// ---------------------------------------------------------------------
	// Primitive collection requires
	
	public static Object IGNORED_ARGUMENT = null;
	
	/**
	 * The second parameter is not read; requireStringStringMap passes IGNORED_ARGUMENT, which as
	 * an interface field is implicitly final and therefore always null.
	 */
	@NonNullByDefault
	default StringStringMap getStringStringMap(String key, @Nullable Object object) {
		// StringStringCallback decides how each raw value becomes a String; this method only wraps
		// the converted map.
		RequiringMap<String, String> map = requireCastMap(key, new StringStringMap.StringStringCallback());
		return new StringStringMap(map);
	}
	
	@NonNullByDefault
	default StringStringMap requireStringStringMap(String key) {
		return getStringStringMap(key, IGNORED_ARGUMENT);
	}
	
	/**
	 * Returns def for an absent key without calling requireCastMap.
	 */
	@NonNullByDefault
	default StringStringMap requireStringStringMap(String key, StringStringMap def) {
		if(this.containsKey(key))
			return requireStringStringMap(key);
		return def;
	}
	
	/**
	 * Boolean map loader; StringBooleanCallback does the per-value conversion.
	 */
	@NonNullByDefault
	default StringBooleanMap getStringBooleanMap(String key, @Nullable Object object) {
		RequiringMap<String, Boolean> map = requireCastMap(key, new StringBooleanMap.StringBooleanCallback());
		return new StringBooleanMap(map);
	}
	
	@NonNullByDefault
	default StringBooleanMap requireStringBooleanMap(String key) {
		// Delegates with the ignored null argument, so the result is always a freshly wrapped map.
		return getStringBooleanMap(key, IGNORED_ARGUMENT);
	}
	
	@NonNullByDefault
	default StringBooleanMap requireStringBooleanMap(String key, StringBooleanMap def) {
		// Only loads when the key is present, otherwise returns def.
		if(this.containsKey(key))
			return requireStringBooleanMap(key);
		return def;
	}
	
	@NonNullByDefault
	default StringFloatMap getStringFloatMap(String key, @Nullable Object object) {
		// Float values come from StringFloatCallback; this method adds only the StringFloatMap
		// wrapper.
		RequiringMap<String, Float> map = requireCastMap(key, new StringFloatMap.StringFloatCallback());
		return new StringFloatMap(map);
	}
	
	@NonNullByDefault
	default StringFloatMap requireStringFloatMap(String key) {
		// No key test here; absence is left to requireCastMap.
		return getStringFloatMap(key, IGNORED_ARGUMENT);
	}
	
	@NonNullByDefault
	default StringFloatMap requireStringFloatMap(String key, StringFloatMap def) {
		// Returns def for an absent key.
		if(this.containsKey(key))
			return requireStringFloatMap(key);
		return def;
	}
	
	@NonNullByDefault
	default StringObjectMap getStringObjectMap(String key, @Nullable Object object) {
		// StringObjectCallback converts each value, so the result holds whatever objects that
		// callback produces.
		RequiringMap<String, Object> map = requireCastMap(key, new StringObjectMap.StringObjectCallback());
		return new StringObjectMap(map);
	}
	
	@NonNullByDefault
	default StringObjectMap requireStringObjectMap(String key) {
		// Delegates with the ignored null argument.
		return getStringObjectMap(key, IGNORED_ARGUMENT);
	}
	
	@NonNullByDefault
	default StringObjectMap requireStringObjectMap(String key, StringObjectMap def) {
		// Returns def for an absent key.
		if(this.containsKey(key))
			return requireStringObjectMap(key);
		return def;
	}
	
	@NonNullByDefault
	default StringOniFilenameMap getStringOniFilenameMap(String key, @Nullable Object object) {
		// Filename values are produced by StringOniFilenameCallback and wrapped in a
		// StringOniFilenameMap.
		RequiringMap<String, OniFilename> map = requireCastMap(key, new StringOniFilenameMap.StringOniFilenameCallback());
		return new StringOniFilenameMap(map);
	}
	
	@NonNullByDefault
	default StringOniFilenameMap requireStringOniFilenameMap(String key) {
		// No key test; absence is left to requireCastMap.
		return getStringOniFilenameMap(key, IGNORED_ARGUMENT);
	}
	
	@NonNullByDefault
	default StringOniFilenameMap requireStringOniFilenameMap(String key, StringOniFilenameMap def) {
		// Returns def for an absent key.
		if(this.containsKey(key))
			return requireStringOniFilenameMap(key);
		return def;
	}
	
	@NonNullByDefault
	default StringStringListMap getStringStringListMap(String key, @Nullable Object object) {
		// Each value becomes a RequiringList of strings through StringStringListCallback, giving a
		// map from key to list.
		RequiringMap<String, RequiringList<String>> map = requireCastMap(key, new StringStringListMap.StringStringListCallback());
		return new StringStringListMap(map);
	}
	
	@NonNullByDefault
	default StringStringListMap requireStringStringListMap(String key) {
		// Delegates with the ignored null argument.
		return getStringStringListMap(key, IGNORED_ARGUMENT);
	}
	
	@NonNullByDefault
	default StringStringListMap requireStringStringListMap(String key, StringStringListMap def) {
		// Returns def for an absent key, otherwise loads the map through the single-argument
		// variant.
		if(this.containsKey(key))
			return requireStringStringListMap(key);
		return def;
	}
}
