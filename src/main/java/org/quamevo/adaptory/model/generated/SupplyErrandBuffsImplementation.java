package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * <p>Usage/status notes for SupplyErrand implementation of buffs.</p>
 */
@NonNullByDefault
public interface SupplyErrandBuffsImplementation {
}
