/*
 * Declares change marks for mass, mass times two and temperature, each taking the chunk that
 * changed.
 */
package org.quamevo.adaptory.world.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.world.CommonWorldChunk;

public interface TestingWorldChangeLayerMarkInterface
{
    void markMassAsChanged(@NonNull CommonWorldChunk chunk);
    
    void markMassTimesTwoAsChanged(@NonNull CommonWorldChunk chunk);
    
    void markTemperatureAsChanged(@NonNull CommonWorldChunk chunk);
}
