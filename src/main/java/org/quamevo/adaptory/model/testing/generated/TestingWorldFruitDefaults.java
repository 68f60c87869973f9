/*
 * Empty interface that adds nothing to the UniqueId it extends.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.UniqueId;

@NonNullByDefault
public interface TestingWorldFruitDefaults extends UniqueId{

}
