/*
 * Takes two sorted snapshots of an object's properties when constructed: its named model
 * attributes, minus a fixed ignore list, and the runtime attributes defined by its story model.
 * Both lists are built once in the constructor and are never refreshed. Building the runtime list
 * waits for the story database to finish loading, so construction can block.
 */
package org.quamevo.stories;

import java.util.Collections;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.HasRuntimeProperties;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;

public class RuntimePropertiesIterator {
	private final @NonNull HasRuntimeProperties instance;
	private final @NonNull StoryDatabase storyDatabase;

	/**
	 * Snapshot of the named model attributes, sorted by name.
	 */
	private final @NonNull RequiringList<@NonNull RuntimePropertyAttributeValue> modelList;
	/**
	 * Snapshot of the runtime attributes from the story model, sorted by name.
	 */
	private final @NonNull RequiringList<@NonNull RuntimePropertyAttributeValue> propertyList;

	public RuntimePropertiesIterator(@NonNull HasRuntimeProperties instance, @NonNull StoryDatabase storyDatabase) {
		this.instance = instance;
		this.storyDatabase = storyDatabase;

		this.modelList = toList(true, false);
		this.propertyList = toList(false, true);
	}

	public static class RuntimePropertyAttributeValue implements Comparable<RuntimePropertyAttributeValue>, Immutable {
		public final @NonNull String attributeName;
		public final @NonNull String attributeType;
		public final @Nullable String attributeValue;
		public final @NonNull RuntimePropertyDefinition definition;

		public RuntimePropertyAttributeValue(@NonNull RuntimePropertyDefinition definition,
				@NonNull String attributeName, @NonNull String attributeType, @Nullable String attributeValue) {
			this.definition = definition;
			this.attributeName = attributeName;
			this.attributeType = attributeType;
			this.attributeValue = attributeValue;
		}

		@Override
		public int compareTo(RuntimePropertyAttributeValue o) {
			// Orders by attribute name only, so two values with the same name compare as equal
			// whatever their type, value or definition.
			return this.attributeName.compareTo(o.attributeName);
		}
	}

	public static enum RuntimePropertyDefinition {
		MODEL, RUNTIME
	}

	/**
	 * Named attributes skipped when building the model list.
	 */
	public static final RequiringList<String> IGNORED_NAMED_PROPERTIES = RequiringArrayList
			.fromArray(new String[] { "internalRuntimeProperties", "stateMachine" });

	private @NonNull RequiringList<@NonNull RuntimePropertyAttributeValue> toList(boolean includeModel,
			boolean includeRuntime) {
		RequiringList<@NonNull RuntimePropertyAttributeValue> values = new RequiringArrayList<>();

		if (includeModel) {
			NamedAttributes named = instance;
			RequiringMap<@NonNull String, @Nullable Object> map = named.toNamedAttributesMap();
			for (String attributeName : map.keySet()) {
				if (IGNORED_NAMED_PROPERTIES.contains(attributeName)) {
					continue;
				}

				@Nullable
				Object value = map.get(attributeName);
				// A null value is recorded with type "null" and, through String.valueOf, the value
				// "null"; otherwise the type is the simple name of the value's runtime class, such
				// as "Integer".
				final @NonNull String attributeType = NullUtils
						.expectNonNull(value == null ? "null" : value.getClass().getSimpleName());
				final @NonNull String attributeValue = NullUtils.expectNonNull(String.valueOf(value));
				values.add(new RuntimePropertyAttributeValue(RuntimePropertyDefinition.MODEL, attributeName,
						attributeType, attributeValue));
			}
		}

		if (includeRuntime) {
			// Blocks the calling thread until the database has loaded, so requireModel can find
			// the model for this instance's collection.
			storyDatabase.blockUntilLoaded();
			StoryModelProxy model = storyDatabase.requireModel(instance.getCollectionModelName());
			for (String attributeName : model.getAttributeNames()) {
				String attributeType = model.getRuntimeAttributeType(attributeName);
				String attributeValue = model.getReadOnlyRuntimeAttributeValue(instance, attributeName);
				values.add(new RuntimePropertyAttributeValue(RuntimePropertyDefinition.RUNTIME, attributeName,
						attributeType, attributeValue));
			}
		}

		// Collections.sort is stable, so entries with equal names keep the order in which they
		// were added.
		Collections.sort(values);
		return values;
	}

	public @NonNull RequiringList<@NonNull RuntimePropertyAttributeValue> getModelList() {
		return modelList;
	}

	public @NonNull RequiringList<@NonNull RuntimePropertyAttributeValue> getPropertyList() {
		return propertyList;
	}
}
