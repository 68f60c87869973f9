/*
 * Supplies the starting value of each item field as a static method. The numeric and boolean
 * fields return literals, and the object fields return values from ItemWrite: constants for most,
 * and for logs a call to getNewDefaultLogs. The interface extends UniqueId but declares no
 * instance methods of its own, so implementers only need what UniqueId asks for.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.ContainedItemContents;
import org.quamevo.adaptory.game.ItemStateMachine;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.MeteorContents;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public interface ItemDefaults extends UniqueId {
	public static double getDefaultReservedMass() {
		return 0d;
	}
	public static boolean getDefaultBuried() {
		return false;
	}
	public static int getDefaultUnburyCount() {
		return 0;
	}
	public static @Nullable ItemStateMachine getDefaultStateMachine() {
		return ItemWrite.DEFAULT_STATE_MACHINE;
	}
	public static @Nullable RuntimeState getDefaultState() {
		return ItemWrite.DEFAULT_STATE;
	}
	/**
	 * The only object default declared non-null, and the only one that calls an ItemWrite method
	 * instead of reading an ItemWrite constant.
	 */
	public static @NonNull LogList getDefaultLogs() {
		return ItemWrite.getNewDefaultLogs();
	}
	public static boolean getDefaultPawnAccessible() {
		return false;
	}
	public static @Nullable WorldPoint getDefaultDestination() {
		return ItemWrite.DEFAULT_DESTINATION;
	}
	/**
	 * The two progress defaults share -1234 while the movement default is -1235, so a check
	 * written against one of these numbers does not cover the other field.
	 */
	public static float getDefaultProgressDone() {
		return -1234;
	}
	public static float getDefaultProgressLength() {
		return -1234;
	}
	public static float getDefaultMovementTilesPerGameSecond() {
		return -1235;
	}
	public static @Nullable MeteorContents getDefaultMeteorContents() {
		return ItemWrite.DEFAULT_METEOR_CONTENTS;
	}
	public static @Nullable ContainedItemContents getDefaultContainedItemContents() {
		return ItemWrite.DEFAULT_CONTAINED_ITEM_CONTENTS;
	}
}
