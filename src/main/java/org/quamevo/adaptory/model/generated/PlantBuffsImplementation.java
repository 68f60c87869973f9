/*
 * Empty interface that declares no methods or constants.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface PlantBuffsImplementation {
}
