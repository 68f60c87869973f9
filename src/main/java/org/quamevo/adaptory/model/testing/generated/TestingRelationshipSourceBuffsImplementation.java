/*
 * Empty interface with no members; TestingRelationshipSourceRead extends it as a supertype.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface TestingRelationshipSourceBuffsImplementation
{
}
