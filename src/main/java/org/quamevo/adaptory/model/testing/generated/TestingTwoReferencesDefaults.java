/*
 * Supplies a default mass of 1.0 through a static method and extends UniqueId.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.UniqueId;

@NonNullByDefault
public interface TestingTwoReferencesDefaults extends UniqueId {

    public static double getDefaultMass() {
        return 1.0;
    }
}
