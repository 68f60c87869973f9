/*
 * Marks objects that may hold a StoryDatabase; requireStoryDatabase fails with the label
 * "storyDatabase" when getStoryDatabase returns null.
 */
package org.quamevo.stories;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;

@NonNullByDefault
public interface HasStoryDatabase {
	@Nullable
	StoryDatabase getStoryDatabase();

	public default StoryDatabase requireStoryDatabase() {
		return NullUtils.requireNonNull("storyDatabase", getStoryDatabase());
	}
}
