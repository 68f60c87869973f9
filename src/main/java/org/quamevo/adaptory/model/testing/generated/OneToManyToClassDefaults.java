package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.UniqueId;

/**
 * General properties of a {@link OneToManyToClass} that are independent
 * of its current state or location in the world.
 */
@NonNullByDefault
public interface OneToManyToClassDefaults extends UniqueId {


}
