/*
 * Declares no members; both the read and write sparse class interfaces extend it.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface TestingSparseClassBuffsImplementation {

}
