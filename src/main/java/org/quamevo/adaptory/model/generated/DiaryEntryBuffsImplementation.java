/*
 * Empty interface with no members, listed among DiaryEntryRead's super-interfaces.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface DiaryEntryBuffsImplementation {



}
