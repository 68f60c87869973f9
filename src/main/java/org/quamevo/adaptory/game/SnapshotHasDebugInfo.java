/*
 * Lets an implementer build a debug string from a given WorldSnapshot.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.world.generated.WorldSnapshot;

@NonNullByDefault
public interface SnapshotHasDebugInfo {
	public String getDebugInfo(WorldSnapshot snapshot);
}
