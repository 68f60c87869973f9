/*
 * Declares no members and appears among TestingOneToOneRelationshipRead's supertypes.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface TestingOneToOneRelationshipBuffsImplementation
		{

}
