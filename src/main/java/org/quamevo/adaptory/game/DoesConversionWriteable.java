/*
 * Lets the last-tick conversion flag read through DoesConversion be set.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface DoesConversionWriteable extends DoesConversion {
    void setDidConversionLastTick(boolean didConversionLastTick);
}
