/*
 * Marks personality types as loaded types carrying story data; adds no members.
 */
package org.quamevo.adaptory.model.types;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.stories.LoadedTypeWithStoryData;

@NonNullByDefault
public interface PersonalityTypeMethods extends LoadedTypeWithStoryData {
}
