/*
 * Declares an interface that adds nothing beyond the UniqueId contract it extends.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.UniqueId;

@NonNullByDefault
public interface OneToOneToClassDefaults extends UniqueId {
}
