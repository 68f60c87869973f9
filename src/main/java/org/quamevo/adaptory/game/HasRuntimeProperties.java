/*
 * Reads runtime attributes through the story database. The object names its collection model, that
 * model is looked up on each call, and the model supplies the value for this instance.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.stories.HasStoryDatabase;
import org.quamevo.stories.ModelCollectionInstance;
import org.quamevo.stories.StoryModelProxy;

public interface HasRuntimeProperties extends NamedAttributes {

	@Nullable ImmutableRuntimeProperties getRuntimePropertiesReadOnly();
	@NonNull ImmutableRuntimeProperties requireRuntimePropertiesReadOnly();
	
	@NonNull String getCollectionModelName();
	
	default @Nullable String getReadOnlyRuntimeAttributeValue(HasStoryDatabase game, @NonNull String attributeName) {
		String modelName = getCollectionModelName();
		// requireModel is used, so the collection model name must exist in the story database.
		StoryModelProxy model = game.requireStoryDatabase().requireModel(modelName);
		return model.getReadOnlyRuntimeAttributeValue(this, attributeName);
	}
	
	default @Nullable ModelCollectionInstance getReadOnlyRuntimeAttributeValueAsCollectionInstance(HasStoryDatabase game, @NonNull String attributeName) {
		String modelName = getCollectionModelName();
		StoryModelProxy model = game.requireStoryDatabase().requireModel(modelName);
		// The resolver receives the attribute's declared type model name, not the attribute name.
		String typeModelName = model.getRuntimeAttributeType(attributeName);
		return model.getReadOnlyResolvedRuntimeAttributeValueAsCollectionInstance(this, typeModelName);
	}

}
