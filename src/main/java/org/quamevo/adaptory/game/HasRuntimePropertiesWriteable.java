/*
 * Reads and writes runtime attributes through the story database model named by
 * getCollectionModelName. Each method fetches the database, looks up that model, and lets the
 * model read or write this instance's attribute. Raw values are strings, and
 * getResolvedRuntimeAttributeValue converts them using the attribute's declared type.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.stories.HasStoryDatabase;
import org.quamevo.stories.ModelCollectionInstance;
import org.quamevo.stories.StoryDatabase;
import org.quamevo.stories.StoryModelProxy;

public interface HasRuntimePropertiesWriteable extends WriteableNamedAttributes {

	ImmutableRuntimeProperties getInternalRuntimeProperties();
	@Nullable RuntimeProperties getRuntimeProperties();
	@NonNull RuntimeProperties requireRuntimeProperties();
	void setInternalRuntimeProperties(@NonNull RuntimeProperties runtimeProperties);
	
	@NonNull String getCollectionModelName();
	
	default @Nullable String getRuntimeAttributeValue(@NonNull HasStoryDatabase game, @NonNull String attributeName) {
		String modelName = getCollectionModelName();
		StoryModelProxy model = game.requireStoryDatabase().requireModel(modelName);
		return model.getRuntimeAttributeValue(this, attributeName);
	}
	
	/**
	 * Gets an attribute value and returns it as a java object of the type specified in the model.
	 * 
	 *  @see HasRuntimePropertiesWriteable#getRuntimeAttributeValue(HasStoryDatabase, String) to get just the raw string.
	 */
	default @Nullable Object getResolvedRuntimeAttributeValue(@NonNull HasStoryDatabase game, @NonNull String attributeName) {
		StoryDatabase storyDatabase = game.requireStoryDatabase();
		String modelName = getCollectionModelName();
		StoryModelProxy model = storyDatabase.requireModel(modelName);
		String stringValue = model.getRuntimeAttributeValue(this, attributeName);
		String typeName = model.getRuntimeAttributeType(attributeName);
		// The weak-typed database turns the stored string into an object of the named type. The
		// string may be null, since the model's getter is nullable.
		return storyDatabase.getWeakTypedDatabase().valueOf(typeName, stringValue);
	}
	
	default @Nullable ModelCollectionInstance getRuntimeAttributeValueAsCollectionInstance(@NonNull HasStoryDatabase game, @NonNull String attributeName) {
		String modelName = getCollectionModelName();
		StoryModelProxy model = game.requireStoryDatabase().requireModel(modelName);
		// As in the read-only variant, the declared type model name is passed to the resolver
		// rather than the attribute name.
		String typeModelName = model.getRuntimeAttributeType(attributeName);
		return model.getResolvedRuntimeAttributeValueAsCollectionInstance(this, typeModelName);
	}
	
	default void setRuntimeAttributeValue(@NonNull HasStoryDatabase game, @NonNull String attributeName, @NonNull String value) {
		String modelName = getCollectionModelName();
		StoryModelProxy model = game.requireStoryDatabase().requireModel(modelName);
		// Values are always written as strings; use getResolvedRuntimeAttributeValue to read them
		// back as typed objects.
		model.setRuntimeAttributeValue(this, attributeName, value);
	}
	
}
