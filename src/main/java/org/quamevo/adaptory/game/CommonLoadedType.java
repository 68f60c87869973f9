/*
 * Base class for game types defined in data files, keyed by a string id that alone drives hashing,
 * ordering and toString. The FileHandle constructors record the file and its format and then call
 * reload. reload turns the file into RequiringProperties (plain properties, a single YAML file, or
 * one entry of a YAML collection picked by id) and passes them to the subclass's load. YAML files
 * are parsed through one static cache. assertNoUnusedPropertiesAreDefined rereads the source and
 * walks it against the type's named-attribute map, recursing into nested attributes, maps and
 * lists, to reject keys the type does not define.
 */
package org.quamevo.adaptory.game;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SimpleRequestCacheMap;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.cssbox.StringFileLoader;
import org.quamevo.gdx.yaml.WrappedYaml;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public abstract class CommonLoadedType implements LoadedType, WorldValidatable<@NonNull World>, WorldValidatableSnapshot, Comparable<CommonLoadedType> {
	private static final GdxLog log = GdxLog.newLog(CommonLoadedType.class);

	/**
	 * Source format of a type; it selects how loadPropertiesForFileType parses the file, and
	 * NULL_INSTANCE and INDIRECT_REQUIRING_PROPERTIES mark types that have no file of their own to
	 * reparse.
	 */
	public enum LoadedFileType {
		PROPERTIES,
		YML,
		YML_COLLECTION,
		NULL_INSTANCE,
		INDIRECT_REQUIRING_PROPERTIES,
		
		;
	}
	
	/**
	 * Sole field behind hashCode, compareTo and toString; equals also compares it, together with
	 * the runtime class.
	 */
	public final @NonNull String id;
	/**
	 * Null only for NULL_INSTANCE types; transient keeps it out of default Java serialization.
	 */
	protected final transient @Nullable FileHandle file;
	protected final LoadedFileType fileType;
	
	/**
	 * Parses the file as YAML when RequiringProperties judges the handle to be YAML, otherwise as
	 * properties. It uses the id key when present, and otherwise the file name without its
	 * extension; for example, pump.properties with no id key yields the id pump.
	 */
	private static @NonNull String loadIdFromProperties(final @NonNull FileHandle f) throws IOException {
		final RequiringProperties loaded;
		if (RequiringProperties.doesFileHandleAppearToBeYml(f)) {
			loaded = RequiringProperties.loadFromYaml(f);
		} else {
			loaded = new RequiringProperties(f);
		}
		if (loaded.containsKey("id")) {
			return loaded.requireString("id");
		} else {
			return NullUtils.requireNonNull(f.nameWithoutExtension());
		}
	}
	
	/**
	 * The id is read from the file before construction proper, so the file is parsed once here and
	 * again by reload.
	 */
	public CommonLoadedType(final @NonNull FileHandle f, final LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, final @NonNull GlobalGameStateResolver gameStateResolver) throws IOException {
		this(loadIdFromProperties(f), f, fileType, currentDatabase, gameStateResolver);
	}
	
	public CommonLoadedType(@NonNull final String id, final @NonNull FileHandle f, final LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, final @NonNull GlobalGameStateResolver gameStateResolver) throws IOException {
		this.id = id;
		this.file = f;
		this.fileType = fileType;
		// Assigned before reload so that load implementations can already read isAvailableInDemo.
		availableInDemo = OniFilename.isAvailableInDemo(f);
		// The subclass's load runs here, inside the superclass constructor, so subclass field
		// initializers have not yet run when it executes.
		reload(currentDatabase, gameStateResolver);
	}
	
	/** Creates a minimal instance that is not loaded from any file. **/
	protected CommonLoadedType(@NonNull final String id, @NonNull final GlobalGameStateResolver gameStateResolver) {
		this.id = id;
		this.file = null;
		// With no file and NULL_INSTANCE, loadPropertiesForFileType, and so reload, throws
		// IllegalStateException for this instance.
		this.fileType = LoadedFileType.NULL_INSTANCE;
		this.availableInDemo = false;
		// Only this constructor checks the id for null immediately; the FileHandle constructors
		// check it in reload, after load has run.
		Objects.requireNonNull(id, "id cannot be null for " + getClass());
	}
	
	/**
	 * Builds a type from properties already taken out of a parent file. ultimateParent is kept as
	 * the source file and feeds the demo flag, load is called directly, and its exceptions are not
	 * wrapped here as reload wraps them.
	 */
	public CommonLoadedType(@NonNull final String id, @NonNull final FileHandle ultimateParent, @NonNull final RequiringProperties prop, @Nullable final CommonWorldDatabases currentDatabase, final @NonNull GlobalGameStateResolver gameStateResolver) {
		this.id = id;
		this.file = ultimateParent;
		this.fileType = LoadedFileType.INDIRECT_REQUIRING_PROPERTIES;
		availableInDemo = OniFilename.isAvailableInDemo(ultimateParent);
		load(prop, currentDatabase, gameStateResolver);
	}

	/**
	 * Use assertNoUnusedPropertiesAreDefined to check for properties we haven't yet implemented.
	 */
	@Override
	@NonNullByDefault
	public void reload(@Nullable final CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
		// Parsing happens outside the try, so its exceptions pass through unwrapped; only failures
		// from load and the id check get the file and format added.
		final RequiringProperties prop = loadPropertiesForFileType();
		try {
			load(prop, currentDatabase, gameStateResolver);
			NullUtils.requireNonNull(SafeStringFormatter.sf("id cannot be null for %s", getClass()), id);
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("could not load %s as %s: %s", file, fileType, e.getMessage()), e);
		}
		
	}

	@NonNullByDefault
	private RequiringProperties loadPropertiesForFileType() throws IOException {
		final RequiringProperties prop;
		// Each format maps to one parse. The two formats without their own file cannot be
		// reparsed, which is why reload and assertNoUnusedPropertiesAreDefined throw for them.
		switch (fileType) {
			case NULL_INSTANCE:
			case INDIRECT_REQUIRING_PROPERTIES:
				throw new IllegalStateException(SafeStringFormatter.sf("cannot load %s instances: %s", fileType, this));
			case PROPERTIES:
				prop = new RequiringProperties(NullUtils.requireNonNull(file));
				break;
			case YML:
				prop = RequiringProperties.loadFromYaml(NullUtils.requireNonNull(file));
				break;
			// A collection file holds many types keyed by id, and only the map under this type's
			// id is used; for a file with top-level keys pump and valve, the type with id valve
			// reads just the valve map.
			case YML_COLLECTION:
				final RequiringHashMap<String, Object> root = loadYaml(NullUtils.requireNonNull(file));
				final RequiringMap<String, Object> map = ensureMapAllHasStringKeys(root.requireLinkedHashMap(id));
				prop = new RequiringProperties(file, map);
				break;
			default:
				throw new IllegalArgumentException(SafeStringFormatter.sf("unknown fileType %s for %s", fileType, this));
		}
		return prop;
	}
	
	/**
	 * Copies a YAML map into a string-keyed map and throws on the first non-string key, such as a
	 * bare number key, which SnakeYAML parses as an Integer.
	 */
	private static RequiringMap<String, Object> ensureMapAllHasStringKeys(final Map<Object, Object> map) {
		final RequiringMap<String, Object> result = new RequiringHashMap<>(map.size());
		for (final Object key : map.keySet()) {
			if (key instanceof String) {
				final String s = (String) key;
				result.put(s, map.get(key));
			} else {
				throw new IllegalArgumentException(SafeStringFormatter.sf("unexpected key class %s '%s' in %s", key.getClass(), key, map));
			}
		}
		return result;
	}
	
	/**
	 * Keys that the unused-key check tolerates even though no type lists them; they are removed at
	 * every nesting level, not just the top.
	 */
	public static final List<String> IGNORED_FILE_PROPERTIES_FOR_UNUSED_CHECK = RequiringArrayList.of(
			"includes", "hardness", "heatCapacity", "specificEnergy", "extraString");
	
	@NonNullByDefault
	public void assertNoUnusedPropertiesAreDefined() throws IOException {
		final RequiringMap<String, @Nullable Object> validMap = this.toNamedAttributesMap();
		final RequiringProperties prop = loadPropertiesForFileType();
		assertNoUnusedPropertiesAreDefinedIn(this, SafeStringFormatter.sf("%s", this), validMap, prop);
	}
	
	/**
	 * First gathers the source keys missing from validMap, drops the ignored names and any key
	 * starting with "states.", and throws with them sorted. Then it pairs each structured valid
	 * value with the same key in usedMap and checks one level down. For example, a source key
	 * colour absent from the valid map fails with [colour], while states.open is allowed.
	 */
	private static void assertNoUnusedPropertiesAreDefinedIn(final Object o, final String name, final RequiringMap<String, ?> validMap, final Map<?, ?> usedMap) {
		final RequiringList<String> validKeysList = new RequiringArrayList<>(validMap.keySet());
		// Keys are compared as strings, so a YAML integer key 3 matches a valid key named "3".
		final RequiringList<String> usedKeysList = new RequiringArrayList<>(usedMap.keySet()).map((o1) -> o1.toString());
		final RequiringList<String> undefinedKeys = usedKeysList.keepOnly((s1) -> !validKeysList.contains(s1));
		undefinedKeys.removeAll(IGNORED_FILE_PROPERTIES_FOR_UNUSED_CHECK);
		undefinedKeys.removeIf((s1) -> s1.startsWith("states."));
		
		if (!undefinedKeys.isEmpty()) {
			Collections.sort(undefinedKeys);
			throw new IllegalStateException(SafeStringFormatter.sf("%s's child %s used undefined keys %s", o, name, undefinedKeys));
		}
		
		// Recursion starts only after this level passes, so an error reports the shallowest bad
		// key found.
		for (final String key : validKeysList) {
			final Object validValue = validMap.require(key);
			// A nested attribute object is checked only when the source holds a map at that key;
			// absent or plain-string source values are skipped.
			if (validValue instanceof NamedAttributes) {
				final NamedAttributes map2 = (NamedAttributes) validValue;
				final RequiringMap<String, @Nullable Object> childValidMap = map2.toNamedAttributesMap();
				
				final Object childUsedValue = usedMap.get(key);
				if (childUsedValue == null) {
					//not defined
				} else {
					if (childUsedValue instanceof Map<?, ?>) {
						final Map<?, ?> childUsedMap = (Map<?, ?>) childUsedValue;
						// The name grows into a path such as parent/child, which appears in any
						// error text from deeper levels.
						CommonLoadedType.assertNoUnusedPropertiesAreDefinedIn(o, SafeStringFormatter.sf("%s/%s", name, key), childValidMap, childUsedMap);
					} else if (childUsedValue instanceof String) {
						// string values are not checked
					} else {
						throw new RuntimeException(SafeStringFormatter.sf("can't recurse into %s %s for %s", childUsedValue.getClass(), childUsedValue, validValue));
					}
				}
			} else if (validValue instanceof Map<?, ?>) {
				final Map<?, ?> collection = (Map<?, ?>) validValue;
				
				final Object childUsedParentValueObject = usedMap.get(key);
				if (childUsedParentValueObject == null) {
					//not defined
				} else {
					final Map childUsedParentValue;
					if (childUsedParentValueObject instanceof Map<?, ?>) {
						final Map<?, ?> map = (Map<?, ?>) childUsedParentValueObject;
						childUsedParentValue = map;
					} else if (childUsedParentValueObject instanceof List<?>) {
						final List<?> list = (List<?>) childUsedParentValueObject;
						childUsedParentValue = new RequiringHashMap<>();
						int index = 0;
						for (Object object : list) {
							// For a list [a, b] this builds {anon-0: a, anon-1: b}.
							childUsedParentValue.put(SafeStringFormatter.sf("anon-%s", index++), object);
						}
					} else if (childUsedParentValueObject instanceof String) {
						// TODO this field needs to be resolved initially with properties
						continue;
					} else {
						throw new ClassCastException(SafeStringFormatter.sf("cannot convert %s %s into map", childUsedParentValueObject.getClass(), childUsedParentValueObject));
					}
					
					// Only valid entries that are NamedAttributes are checked; each needs a map
					// under the same key in the source, and a missing or non-map entry throws
					// IllegalStateException.
					for (final Object collectionKey : collection.keySet()) {
						final Object collectionValue = collection.get(collectionKey);
						if (collectionValue instanceof NamedAttributes) {
							NamedAttributes map2 = (NamedAttributes) collectionValue;
							final RequiringMap<String, @Nullable Object> childValidMap = map2.toNamedAttributesMap();
							final Object childUsedValue = childUsedParentValue.get(collectionKey);
							if (childUsedValue instanceof Map<?, ?>) {
								final Map<?, ?> childUsedMap = (Map<?, ?>) childUsedValue;
								// The path puts the entry key before the field key, e.g.
								// root/pipe/outputs for entry pipe under field outputs.
								CommonLoadedType.assertNoUnusedPropertiesAreDefinedIn(o, SafeStringFormatter.sf("%s/%s/%s", name, collectionKey, key), childValidMap, childUsedMap);
							} else {
								throw new IllegalStateException(SafeStringFormatter.sf("%s: expected collection %s to be defined with a map for %s in %s, but was %s", o, collection, collectionKey, childUsedParentValue, childUsedValue));
							}
						}
					}
				}
			} else if (validValue instanceof List<?>) {
				final List<?> collection = (List<?>) validValue;
				
				final Object childUsedParentValueObject = usedMap.get(key);
				if (childUsedParentValueObject == null) {
					//not defined
				} else {
					final List childUsedParentValue;
					if (childUsedParentValueObject instanceof List) {
						final List<?> list = (List) childUsedParentValueObject;
						childUsedParentValue = list;
						for (int i = 0; i < collection.size(); i++) {
							final Object collectionValue = collection.get(i);
							if (collectionValue instanceof NamedAttributes) {
								NamedAttributes map2 = (NamedAttributes) collectionValue;
								final RequiringMap<String, @Nullable Object> childValidMap = map2.toNamedAttributesMap();
								final Object childUsedValue = childUsedParentValue.get(i);
								if (childUsedValue instanceof Map<?, ?>) {
									final Map<?, ?> childUsedMap = (Map<?, ?>) childUsedValue;
									CommonLoadedType.assertNoUnusedPropertiesAreDefinedIn(o, SafeStringFormatter.sf("%s/%s/%s", name, i, key), childValidMap, childUsedMap);
								} else {
									throw new IllegalStateException(SafeStringFormatter.sf("%s: expected collection %s to be defined with a map for %s in %s, but was %s", o, collection, i, childUsedParentValue, childUsedValue));
								}
							}
						}
					} else if (childUsedParentValueObject instanceof String) {
						// TODO this field needs to be resolved initially with properties
						continue;
					} else {
						throw new ClassCastException(SafeStringFormatter.sf("cannot convert %s %s into list", childUsedParentValueObject.getClass(), childUsedParentValueObject));
					}
				}
			}
		}
	}
	
	@NonNullByDefault
	private static SimpleRequestCacheMap<FileHandle, RequiringHashMap<String, Object>> createNewFileToYamlCache() {
		return SimpleRequestCacheMap.createNew(new Function<FileHandle, RequiringHashMap<String, Object>>() {
			@Override
			public RequiringHashMap<String, Object> apply(final FileHandle file) {
				final String s = file.readString(StringFileLoader.CHARSET_NAME);
				final Yaml yaml = WrappedYaml.createNewYamlLoader();
				if (s.isEmpty()) {
					throw new CannotLoadYamlFileException(SafeStringFormatter.sf("'%s' was empty as a string", file));
				}
				final Object o = yaml.load(s);
				if (o == null) {
					throw new CannotLoadYamlFileException(SafeStringFormatter.sf("'%s' was empty", file));
				} else if (o instanceof Map) {
					return new RequiringHashMap<>((Map) o);
				} else if (o instanceof List) {
					return createListWithAnonymousIds((List) o);
				} else {
					throw new CannotLoadYamlFileException(SafeStringFormatter.sf("don't know how to convert %s into a yaml map: %s", o.getClass().getSimpleName(), o));
				}
			}
		});
	}
	
	@SuppressWarnings("null")
	@NonNullByDefault
	private static final @NonNull SimpleRequestCacheMap<FileHandle, RequiringHashMap<String, Object>> fileToYamlCache = createNewFileToYamlCache();
	
	@NonNullByDefault
	public static RequiringHashMap<String, Object> loadYaml(final FileHandle file) {
		try {
			return fileToYamlCache.get(file);
		} catch (final YAMLException e) {
			throw new YAMLException(SafeStringFormatter.sf("could not load '%s': %s", file, e.getMessage()), e);
		} catch (final RuntimeException e) {
			throw new RuntimeException(SafeStringFormatter.sf("could not load '%s': %s", file, e.getMessage()), e);
		}
	}
	
	/**
	 * Thrown by the cache loader when a YAML file is empty or its top level is neither a map nor a
	 * list.
	 */
	public final static class CannotLoadYamlFileException extends IllegalStateException {
		private static final long serialVersionUID = 1L;

		public CannotLoadYamlFileException(String message) {
			super(message);
		}
	}

	/**
	 * Keys elements by position, e.g. [x, y] becomes {anonymous0: x, anonymous1: y}; putUnique
	 * never meets a clash because each key is new.
	 */
	private static @NonNull RequiringHashMap<String, Object> createListWithAnonymousIds(final List<Object> list) {
		int count = 0;
		final RequiringHashMap<String, Object> result = new RequiringHashMap<>(list.size());
		for (final Object value : list) {
			final String id = "anonymous" + count;
			count++;
			result.putUnique(id, value);
		}
		return result;
	}

	@Override
	public boolean canReload() {
		// Null instances have no file and cannot reload; indirect instances have a file but
		// throw in reload, so they cannot reload either.
		return file != null && fileType != LoadedFileType.INDIRECT_REQUIRING_PROPERTIES;
	}
	
	/**
	 * Subclasses fill their state from prop here; it is called from the FileHandle and indirect
	 * constructors and from the public reload, so it may run more than once on the same instance.
	 */
	protected abstract void load(final @NonNull RequiringProperties prop, final @Nullable CommonWorldDatabases currentDatabase, final @NonNull GlobalGameStateResolver gameStateResolver);
	
	/**
	 * Static and shared by every subclass and instance, so all indices come from one sequence in
	 * call order, starting at 0.
	 */
	private static int loadIndex = 0;
	protected int incrementLoadIndex() {
		return loadIndex++;
	}
	
	@Override
	public String toString() {
		return SafeStringFormatter.sf("<%s>", id);
	}
	
	
	@Override
	public int hashCode() {
		return id.hashCode();
	}
	
	@Override
	@SuppressWarnings("unlikely-arg-type")
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final CommonLoadedType other = (CommonLoadedType) obj;
		return Objects.equals(id, other.id);
	}

	@Override
	public @NonNull String getId() {
		return id;
	}

	@Override
	public void assertValid(@NonNull final World write) {
	}
	
	@Override
	public void assertValid(@NonNull final WorldSnapshot write) {
	}

	@Override
	public int compareTo(final CommonLoadedType o) {
		return id.compareTo(o.id);
	}
	
	@Deprecated
	public @Nullable FileHandle internalGetSourceFile() {
		return file;
	}

	@Deprecated
	@SuppressWarnings({ "unchecked", "null" })
	protected static <T> @NonNull T nonNullCannotBeCheckedByEclipseButCheckedAtLoad() {
		return null;
	}
	
	/**
	 * Fixed at construction from the source file handle, and false for instances built without a
	 * file.
	 */
	private final boolean availableInDemo;
	
	@Deprecated
	public boolean isAvailableInDemo() {
		return availableInDemo;
	}

	public LoadedFileType getLoadedFileType() {
		return fileType;
	}
}
