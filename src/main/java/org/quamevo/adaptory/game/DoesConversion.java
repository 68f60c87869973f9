package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Tests whether a conversion was done during the last tick.
 */
@NonNullByDefault
public interface DoesConversion {
    /**
     * Set for each tick by the writeable variant.
     */
    boolean isDidConversionLastTick();
}
