/*
 * Declares nothing beyond what it inherits from UniqueId.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.UniqueId;

@NonNullByDefault
public interface TestingWorldValidateDeleteDefaults extends UniqueId {

}
