/*
 * Declares an empty interface whose only contract is inherited from UniqueId.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.UniqueId;

@NonNullByDefault
public interface OneToOneFromClassDefaults extends
						 UniqueId
{

}
