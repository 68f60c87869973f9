/*
 * Gives the starting attitude, zero, the midpoint of RelationshipReadImpl's -1 to 1 range.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.UniqueId;

@NonNullByDefault
public interface RelationshipDefaults extends UniqueId {

 	public static float getDefaultAttitude() { return 0;}
    
}
