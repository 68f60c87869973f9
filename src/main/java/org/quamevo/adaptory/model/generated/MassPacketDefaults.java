/*
 * Exposes static default values for mass packets; the destination is read from
 * MassPacketWrite.DEFAULT_DESTINATION.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public interface MassPacketDefaults extends UniqueId {
	public static @Nullable WorldPoint getDefaultDestination() { return MassPacketWrite.DEFAULT_DESTINATION; }
	
	/**
	 * These are the same fixed negative values that ItemWrite uses for its progress and movement
	 * defaults.
	 */
	public static float getDefaultProgressDone() { return -1234f; }
	
	public static float getDefaultProgressLength() { return -1234f; }
	
	public static float getDefaultMovementTilesPerGameSecond() { return -1235f; }
}
