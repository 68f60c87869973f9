/*
 * Declares an empty marker interface that TestingTwoReferencesRead extends.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface TestingTwoReferencesBuffsImplementation {
}
