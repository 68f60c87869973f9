/*
 * Declares no members of its own and only inherits the UniqueId contract.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.UniqueId;

@NonNullByDefault
public interface EmptyClassDefaults extends UniqueId {


}
