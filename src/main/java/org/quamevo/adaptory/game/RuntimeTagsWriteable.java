/*
 * Marks writeable RuntimeTags; it declares no members of its own.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface RuntimeTagsWriteable extends RuntimeTags {

}
