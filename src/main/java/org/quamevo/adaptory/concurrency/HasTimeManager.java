/*
 * Implemented by types that can hand out their WorldTime instance.
 */
package org.quamevo.adaptory.concurrency;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.world.WorldTime;

@NonNullByDefault
public interface HasTimeManager {

	WorldTime getTimeManager();

}
