/*
 * Converts loosely typed story values into a named target type. Three builtin names ("boolean",
 * "integer", "string") map to BuiltinWeakType converters. Any other name must be a collection in
 * the wrapped StoryDatabase, whose members are looked up by id. Builtin names are checked first,
 * so they take priority over a collection of the same name. An unknown type name raises
 * IllegalArgumentException from both valueOf and resolve.
 */
package org.quamevo.stories;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.stories.types.BooleanWeakType;
import org.quamevo.stories.types.BuiltinWeakType;
import org.quamevo.stories.types.IntegerWeakType;
import org.quamevo.stories.types.StringWeakType;

public class WeakTypedDatabase {

	private final @NonNull StoryDatabase storyDatabase;

	public WeakTypedDatabase(final @NonNull StoryDatabase storyDatabase) {
		super();
		this.storyDatabase = storyDatabase;
	}

	/**
	 * Built once and shared by every instance; only the storyDatabase lookup differs between
	 * instances.
	 */
	private static final RequiringHashMap<String, BuiltinWeakType<?>> predefinedPrimitiveTypes = loadPredefinedPrimitiveTypes();

	public Object valueOf(final @NonNull String typeName, final @Nullable Object value) {
		if (predefinedPrimitiveTypes.containsKey(typeName)) {
			return predefinedPrimitiveTypes.require(typeName).valueOf(value);
		}
		if (storyDatabase.hasCollection(typeName)) {
			// A null reference to a collection member stays null, and no lookup is made.
			if (value == null) {
				return null;
			}
			// A ModelCollectionInstance yields its own id, and a String is used as the id itself,
			// so "alpha" looks up member "alpha".
			final @NonNull String collectionId = getMemberSelector(value);
			return storyDatabase.loadCollection(typeName).require(collectionId);
		}
		// The error message lists the builtin names and the story collections, so a mistyped type
		// name can be compared with the valid ones.
		final String defined = SafeStringFormatter.stringFormat("predefined types: %s, story types: %s",
				predefinedPrimitiveTypes.keySet(), storyDatabase.getCollections());
		throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown type to valueOf: %s [%s], %s",
				typeName, value, defined));
	}

	/**
	 * Same dispatch as valueOf, except that the value is already a string id, so it goes straight
	 * to the collection without getMemberSelector; the error message here omits the list of known
	 * types.
	 */
	public @Nullable Object resolve(final @NonNull String typeName, final @Nullable String value) {
		if (predefinedPrimitiveTypes.containsKey(typeName)) {
			return predefinedPrimitiveTypes.require(typeName).valueOf(value);
		}
		if (storyDatabase.hasCollection(typeName)) {
			if (value == null) {
				return null;
			}
			return storyDatabase.loadCollection(typeName).require(value);
		}
		throw new IllegalArgumentException(
				SafeStringFormatter.stringFormat("unknown type to valueOf: %s [%s]", typeName, value));
	}

	/**
	 * Only a model instance or a string can name a collection member; every other value, null
	 * included, throws IllegalArgumentException.
	 */
	private static @NonNull String getMemberSelector(final @Nullable Object value) {
		if (value instanceof ModelCollectionInstance) {
			return ((ModelCollectionInstance) value).getId();
		}
		if (value instanceof String) {
			return NullUtils.expectNonNull(String.valueOf(value));
		}
		if (value == null) {
			throw new IllegalArgumentException(
					SafeStringFormatter.stringFormat("don't know how to convert %s '%s' into an model ID", null, value));
		}
		throw new IllegalArgumentException(SafeStringFormatter.stringFormat(
				"don't know how to convert %s '%s' into an model ID", value.getClass(), value));

	}

	public boolean canBeCastTo(final @NonNull String typeName, final @Nullable Object value) {
		if (predefinedPrimitiveTypes.containsKey(typeName)) {
			return predefinedPrimitiveTypes.require(typeName).canCast(value);
		}
		// For collection types every value is accepted, null and ids that match no member
		// included; only builtin types actually try the conversion.
		if (storyDatabase.hasCollection(typeName)) {
			return true;
		}
		return false;
	}

	/**
	 * True only for story collections; builtin names such as "integer" give false.
	 */
	public boolean isTypeAModelInstanceType(final @NonNull String singularTypeName) {
		return storyDatabase.hasCollection(singularTypeName);
	}

	/**
	 * These keys are the exact, lowercase type names that valueOf, resolve and canBeCastTo look
	 * up.
	 */
	private static @NonNull RequiringHashMap<String, BuiltinWeakType<?>> loadPredefinedPrimitiveTypes() {
		final RequiringHashMap<String, BuiltinWeakType<?>> result = new RequiringHashMap<>();
		result.putUnique("boolean", new BooleanWeakType());
		result.putUnique("integer", new IntegerWeakType());
		result.putUnique("string", new StringWeakType());
		return result;
	}
}
