/*
 * Two progress kinds, completion or current research progress, with no behaviour.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public enum WorldActionVisibleProgressType
{
    COMPLETION,
    WORLD_CURRENT_RESEARCH_PROGRESS;
}
