/*
 * Declares an empty interface, adding no methods or constants to implementers.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface OneToOneToClassBuffsImplementation {
}
