/*
 * Contract for story content that produces a value from its file name, an evaluation context and
 * an optional key.
 */
package org.quamevo.stories;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public interface StoryEvaluatable {
	Object evaluate(String filename, StoryEvaluationContext context, @Nullable String key);

}
