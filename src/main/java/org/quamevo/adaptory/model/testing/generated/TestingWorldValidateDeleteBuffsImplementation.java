/*
 * Declares no members, and both the read and write interfaces of this model type extend it.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface TestingWorldValidateDeleteBuffsImplementation {

}
