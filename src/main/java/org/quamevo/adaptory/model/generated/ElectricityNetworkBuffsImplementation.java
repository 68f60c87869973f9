package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Buffs implementation
 */
@NonNullByDefault
public interface ElectricityNetworkBuffsImplementation {
}
