/*
 * Read-only counts of a buffer pool's idle, active and waiting entries and its limits.
 */
package org.quamevo.fmod;

public interface FMODBufferStatistics {
    int getMaxIdle();

    int getMaxTotal();

    int getNumActive();

    int getNumIdle();

    int getNumWaiters();


}
