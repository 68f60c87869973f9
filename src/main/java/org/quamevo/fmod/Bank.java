/*
 * Exposes a bank's path and its events, snapshots and buses, each keyed by string.
 */
package org.quamevo.fmod;

import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface Bank {

    Map<String, EventDescription> getAllEvents();

    Map<String, EventDescription> getAllSnapshots();

    Map<String, Bus> getAllBuses();

    String getPath();

}
