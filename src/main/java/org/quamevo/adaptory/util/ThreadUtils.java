/*
 * Busy-waits the calling thread for the given number of milliseconds by polling the wall clock,
 * which keeps a core busy the whole time.
 */
package org.quamevo.adaptory.util;

public class ThreadUtils {
    
    public static void blockThreadForMs(final long ms) {
        final long startTime = System.currentTimeMillis();
        while (System.currentTimeMillis() - startTime < ms) {
            // gross, but useful
        }
    }
}
