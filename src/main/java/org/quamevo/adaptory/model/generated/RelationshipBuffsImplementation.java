/*
 * Declares no methods, so RelationshipRead gains nothing from extending it.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface RelationshipBuffsImplementation  {
    
}
