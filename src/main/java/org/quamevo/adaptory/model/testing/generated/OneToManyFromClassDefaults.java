/*
 * An empty interface that only carries the UniqueId contract.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.UniqueId;

@NonNullByDefault
public interface OneToManyFromClassDefaults extends UniqueId {

}
