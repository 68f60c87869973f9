/*
 * Supplies starting values for pawn goal fields: queue order and both errand ids start at zero.
 * The two positions come from PawnGoalWrite constants and are declared @Nullable.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public interface PawnGoalDefaults extends UniqueId {
	public static int getDefaultQueueOrder() {
				return 0;
			}
	/**
	 * The 0l literal is a long zero, matching the long type of the errand ids.
	 */
	public static long getDefaultTileErrandId() {
				return 0l;
			}
	public static long getDefaultSupplyErrandId() {
				return 0l;
			}
	public static @Nullable WorldPoint getDefaultPosition() {
				return PawnGoalWrite.DEFAULT_POSITION;
			}
	public static @Nullable WorldPoint getDefaultPosition2() {
				return PawnGoalWrite.DEFAULT_POSITION2;
			}
}
