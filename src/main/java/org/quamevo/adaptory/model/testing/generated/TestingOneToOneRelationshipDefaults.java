/*
 * Declares no members of its own and inherits only UniqueId's contract.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.UniqueId;

@NonNullByDefault
public interface TestingOneToOneRelationshipDefaults
		extends UniqueId {

}
