/*
 * Lets a loaded type find its own story data: it loads the collection named by
 * getSingularCollectionDataName from the given database and looks up this type's id there, giving
 * null when the id is absent.
 */
package org.quamevo.stories;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.util.ResourcesWithIdMap;

@NonNullByDefault
public interface LoadedTypeWithStoryData extends LoadedType {
	public String getSingularCollectionDataName();

	public default @Nullable ModelCollectionInstance getStoryData(StoryDatabase database) {
		String singularCollectionName = getSingularCollectionDataName();
		ResourcesWithIdMap<ModelCollectionInstance> collection = database.loadCollection(singularCollectionName);
		String id = getId();
		return collection.getOrNull(id);
	}
}
