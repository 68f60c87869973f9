/*
 * Supplies the starting value for each building attribute as a static method, so callers can ask
 * for one default by name without holding a building. Most methods either return a literal or read
 * a constant or factory on BuildingWrite. Only the created-at default depends on its argument: it
 * reads the given world. The interface extends UniqueId but adds no instance methods of its own.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.AutomationComparator;
import org.quamevo.adaptory.game.BuildingStateMachine;
import org.quamevo.adaptory.game.ConfigurableColour;
import org.quamevo.adaptory.game.LockRequest;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.SpringConfiguration;
import org.quamevo.adaptory.game.TargetSuppliedMassList;
import org.quamevo.adaptory.game.TurnOnRequest;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.HasImmutableWorldData;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public interface BuildingDefaults extends UniqueId {

	/**
	 * Every boolean default in this interface is false, so a new building starts with each flag
	 * cleared.
	 */
	public static boolean getDefaultImpassableState() {
		return false;
	}
	public static boolean getDefaultHasOpenRequest() {
		return false;
	}
	public static boolean getDefaultTurnedOff() {
		return false;
	}
	/**
	 * These return the shared constants on BuildingWrite, so any change to a default is made there
	 * rather than here.
	 */
	public static TurnOnRequest getDefaultTurnOnRequest() {
		return BuildingWrite.DEFAULT_TURN_ON_REQUEST;
	}
	public static boolean getDefaultLockedState() {
		return false;
	}
	public static LockRequest getDefaultLockRequest() {
		return BuildingWrite.DEFAULT_LOCK_REQUEST;
	}
	public static boolean getDefaultHasOperationRequest() {
		return false;
	}
	public static boolean getDefaultSendingAutomationSignal() {
		return false;
	}
	public static boolean getDefaultUrgent() {
		return false;
	}
	public static @NonNull Color getDefaultSingleTintColor() {
		return BuildingWrite.DEFAULT_SINGLE_TINT_COLOR;
	}
	/**
	 * This is the only default that takes an argument; the value comes from the given world
	 * through BuildingWrite's factory.
	 */
	public static int getDefaultCreatedAt(HasImmutableWorldData world) {
		return BuildingWrite.getNewDefaultCreatedAt(world);
	}
	public static @Nullable BuildingStateMachine getDefaultStateMachine() {
		return BuildingWrite.DEFAULT_STATE_MACHINE;
	}
	public static @Nullable RuntimeState getDefaultState() {
		return BuildingWrite.DEFAULT_STATE;
	}
	public static boolean getDefaultDidConversionLastTick() {
		return false;
	}
	public static boolean getDefaultCouldNotEmitLastTick() {
		return false;
	}
	public static @Nullable TargetSuppliedMassList getDefaultTargetInputSuppliedMasses() {
		return BuildingWrite.DEFAULT_TARGET_INPUT_SUPPLIED_MASSES;
	}
	public static @Nullable String getDefaultTilesetVariant() {
		return BuildingWrite.DEFAULT_TILESET_VARIANT;
	}
	/**
	 * The logs default calls a factory method rather than reading a constant field, unlike the
	 * other object defaults here.
	 */
	public static @NonNull LogList getDefaultLogs() {
		return BuildingWrite.getNewDefaultLogs();
	}
	public static boolean getDefaultDead() {
		return false;
	}
	/**
	 * Double.MIN_VALUE is the smallest positive double, about 4.9e-324, so this default sits just
	 * above zero rather than being zero or negative. The same holds for the consumable and
	 * storable defaults.
	 */
	public static double getDefaultPowerSuppliable() {
		return Double.MIN_VALUE;
	}
	/**
	 * The percent and stored-power defaults, by contrast, are exactly zero.
	 */
	public static double getDefaultPowerSuppliedPercent() {
		return 0d;
	}
	public static double getDefaultPowerConsumable() {
		return Double.MIN_VALUE;
	}
	public static double getDefaultPowerConsumedPercent() {
		return 0d;
	}
	public static double getDefaultPowerStorable() {
		return Double.MIN_VALUE;
	}
	public static double getDefaultPowerStored() {
		return 0d;
	}
	public static boolean getDefaultPowerCharging() {
		return false;
	}
	public static boolean getDefaultConnectedNorth() {
		return false;
	}
	public static boolean getDefaultConnectedSouth() {
		return false;
	}
	public static boolean getDefaultConnectedWest() {
		return false;
	}
	public static boolean getDefaultConnectedEast() {
		return false;
	}
	public static @Nullable WorldPoint getDefaultDestination() {
		return BuildingWrite.DEFAULT_DESTINATION;
	}
	/**
	 * Progress done and progress length share the same negative default value.
	 */
	public static float getDefaultProgressDone() {
		return -1234f;
	}
	public static float getDefaultProgressLength() {
		return -1234f;
	}
	/**
	 * The movement speed default is negative too, but it differs from the two progress defaults.
	 */
	public static float getDefaultMovementTilesPerGameSecond() {
		return -1235f;
	}
	/**
	 * Rotation is non-null by default, while the filter element, automation comparator, spring and
	 * colour defaults below may be null.
	 */
	public static @NonNull Rotation getDefaultRotation() {
		return BuildingWrite.DEFAULT_ROTATION;
	}
	public static @Nullable Element getDefaultFilterElement() {
		return BuildingWrite.DEFAULT_FILTER_ELEMENT;
	}
	public static @Nullable AutomationComparator getDefaultAutomationComparator() {
		return BuildingWrite.DEFAULT_AUTOMATION_COMPARATOR;
	}
	public static @Nullable SpringConfiguration getDefaultSpringConfiguration() {
		return BuildingWrite.DEFAULT_SPRING_CONFIGURATION;
	}
	public static @Nullable ConfigurableColour getDefaultConfigurableColour() {
		return BuildingWrite.DEFAULT_CONFIGURABLE_COLOUR;
	}
	/**
	 * The three runtime-state defaults are nullable constants read from BuildingWrite.
	 */
	public static @Nullable RuntimeState getDefaultSuppliedState() {
		return BuildingWrite.DEFAULT_SUPPLIED_STATE;
	}
	public static @Nullable RuntimeState getDefaultInUseState() {
		return BuildingWrite.DEFAULT_IN_USE_STATE;
	}
	public static @Nullable RuntimeState getDefaultAutomationState() {
		return BuildingWrite.DEFAULT_AUTOMATION_STATE;
	}

}
