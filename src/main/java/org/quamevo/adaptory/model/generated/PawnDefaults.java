/*
 * Supplies the starting value for each pawn field through a static method. Primitive defaults are
 * written as literals. Most object defaults return a PawnWrite constant, while the creation time
 * and the log list come from PawnWrite methods. No state is kept here, so each call reads the
 * PawnWrite value as it is at that moment.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.PawnBuffCollection;
import org.quamevo.adaptory.characters.PawnMovementStyle;
import org.quamevo.adaptory.characters.PawnPriorityCollection;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.PawnPresenceMap;
import org.quamevo.adaptory.game.PawnStateMachine;
import org.quamevo.adaptory.game.RuntimeProperties;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.goals.PawnStep;
import org.quamevo.adaptory.game.types.generated.PawnTantrumType;
import org.quamevo.adaptory.game.types.generated.PersonalityType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.HasImmutableWorldData;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Static interface methods are not inherited by implementers, so callers must write
 * PawnDefaults.getDefaultX() even though the interface also extends UniqueId.
 */
@NonNullByDefault
public interface PawnDefaults extends UniqueId {
	public static boolean getDefaultMirrored() {
				return false;
			}
	public static boolean getDefaultDead() {
				return false;
			}
	public static boolean getDefaultDied() {
				return false;
			}
	public static boolean getDefaultResurrected() {
				return false;
			}
	public static boolean getDefaultForceDeath() {
				return false;
			}
	public static boolean getDefaultForceTantrum() {
				return false;
			}
	public static boolean getDefaultInterrupted() {
				return false;
			}
	public static int getDefaultFmodVoiceIndex() {
				return 0;
			}
	/**
	 * Returns the PawnWrite.DEFAULT_PRIORITIES reference as is rather than building a collection.
	 * The other constant-backed defaults below follow the same pattern.
	 */
	public static @NonNull PawnPriorityCollection getDefaultPriorities() {
				return PawnWrite.DEFAULT_PRIORITIES;
			}
	public static boolean getDefaultInvestigatedCrashedShip() {
				return false;
			}
	public static float getDefaultStamina() {
				return 1;
			}
	public static float getDefaultHappiness() {
				return 0.8f;
			}
	public static float getDefaultHunger() {
				return 1;
			}
	public static boolean getDefaultPersonalErrandActive() {
				return false;
			}
	public static float getDefaultPersonalErrandCompletion() {
				return 0;
			}
	/**
	 * The time-like int defaults use large negative literals that lie a little above
	 * Integer.MIN_VALUE. They are all distinct except that getDefaultDeadAt and
	 * getDefaultTalkingUntil both return -2147482413.
	 */
	public static int getDefaultDeadAt() {
				return -2147482413;
			}
	public static int getDefaultLastLookedForBedAt() {
				return -2147482414;
			}
	/**
	 * Unlike the neighbouring time-like defaults, this one starts at 0, so a value of 0 here is
	 * indistinguishable from the default.
	 */
	public static int getDefaultLastDiaryEntryWrittenAt() {
				return 0;
			}
	public static int getDefaultArtefactsUncovered() {
				return 0;
			}
	/**
	 * Starts at -1 rather than 0, so a stored 0 means the field was set to 0 and is not the
	 * default.
	 */
	public static int getDefaultFallingStartedAtY() {
				return -1;
			}
	public static int getDefaultLastMoveCommandIssuedAt() {
				return -2147482415;
			}
	public static int getDefaultNextTantrumTestAt() {
				return -2147482416;
			}
	public static int getDefaultTantrumUntil() {
				return -2147482417;
			}
	public static boolean getDefaultNeedsToBeForgetful() {
				return false;
			}
	/**
	 * Returns the PawnWrite constant directly, like getDefaultPriorities.
	 */
	public static @NonNull PawnPresenceMap getDefaultPawnPresenceMap() {
				return PawnWrite.DEFAULT_PAWN_PRESENCE_MAP;
			}
	public static float getDefaultSocial() {
				return 0;
			}
	public static boolean getDefaultCurrentlyTalking() {
				return false;
			}
	public static boolean getDefaultTalkingStarter() {
				return false;
			}
	public static int getDefaultTalkingUntil() {
				return -2147482413;
			}
	public static int getDefaultLastConversationFinishedAt() {
				return -2147482412;
			}
	/**
	 * The only boolean default in this interface that is true; every other boolean default returns
	 * false.
	 */
	public static boolean getDefaultInBreathable() {
				return true;
			}
	public static PawnBuffCollection getDefaultBuffs() {
				return PawnWrite.DEFAULT_BUFFS;
			}
	/**
	 * The only default that takes an argument: it forwards the world to
	 * PawnWrite.getNewDefaultCreatedAt, so its result depends on the world passed in.
	 */
	public static int getDefaultCreatedAt(HasImmutableWorldData world) {
				return PawnWrite.getNewDefaultCreatedAt(world);
			}
	public static float getDefaultCurrentProgressSpeedMultiplier() {
				return 1;
			}
	public static @Nullable RuntimeProperties getDefaultInternalRuntimeProperties() {
				return PawnWrite.DEFAULT_INTERNAL_RUNTIME_PROPERTIES;
			}
	public static @Nullable PawnStateMachine getDefaultStateMachine() {
				return PawnWrite.DEFAULT_STATE_MACHINE;
			}
	public static @Nullable RuntimeState getDefaultState() {
				return PawnWrite.DEFAULT_STATE;
			}
	public static boolean getDefaultDidConversionLastTick() {
				return false;
			}
	public static boolean getDefaultCouldNotEmitLastTick() {
				return false;
			}
	/**
	 * Calls a PawnWrite method instead of reading a constant, so each call yields whatever
	 * getNewDefaultLogs returns at that time.
	 */
	public static @NonNull LogList getDefaultLogs() {
				return PawnWrite.getNewDefaultLogs();
			}
	/**
	 * Double.MIN_VALUE is the smallest positive double, about 4.9e-324, not the most negative one.
	 * The suppliable, consumable and storable defaults are therefore greater than 0, while the
	 * percent and stored defaults are exactly 0.
	 */
	public static double getDefaultPowerSuppliable() {
				return Double.MIN_VALUE;
			}
	public static double getDefaultPowerSuppliedPercent() {
				return 0;
			}
	public static double getDefaultPowerConsumable() {
				return Double.MIN_VALUE;
			}
	public static double getDefaultPowerConsumedPercent() {
				return 0;
			}
	public static double getDefaultPowerStorable() {
				return Double.MIN_VALUE;
			}
	public static double getDefaultPowerStored() {
				return 0;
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
				return PawnWrite.DEFAULT_DESTINATION;
			}
	/**
	 * Both progress fields start at -1234, so a ratio done/length taken on defaults gives 1, not
	 * 0. Movement speed below starts at -1235.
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
	public static @Nullable PawnMovementStyle getDefaultNextMovementStyle() {
				return PawnWrite.DEFAULT_NEXT_MOVEMENT_STYLE;
			}
	public static @Nullable String getDefaultForceChangeState() {
				return PawnWrite.DEFAULT_FORCE_CHANGE_STATE;
			}
	public static @Nullable PersonalityType getDefaultPersonalityType() {
				return PawnWrite.DEFAULT_PERSONALITY_TYPE;
			}
	public static @Nullable WorldAction getDefaultPersonalErrandAction() {
				return PawnWrite.DEFAULT_PERSONAL_ERRAND_ACTION;
			}
	public static @Nullable String getDefaultLatestTalkingText() {
				return PawnWrite.DEFAULT_LATEST_TALKING_TEXT;
			}
	public static @Nullable PawnTantrumType getDefaultTantrumType() {
				return PawnWrite.DEFAULT_TANTRUM_TYPE;
			}
	/**
	 * Each RuntimeState default from here down returns its own PawnWrite constant, one per state
	 * slot.
	 */
	public static @Nullable PawnStep getDefaultActivePawnStep() {
				return PawnWrite.DEFAULT_ACTIVE_PAWN_STEP;
			}
	public static @Nullable RuntimeState getDefaultMoodState() {
				return PawnWrite.DEFAULT_MOOD_STATE;
			}
	public static @Nullable RuntimeState getDefaultEyesState() {
				return PawnWrite.DEFAULT_EYES_STATE;
			}
	public static @Nullable RuntimeState getDefaultBreathingState() {
				return PawnWrite.DEFAULT_BREATHING_STATE;
			}
	public static @Nullable RuntimeState getDefaultAimingState() {
				return PawnWrite.DEFAULT_AIMING_STATE;
			}
	public static @Nullable RuntimeState getDefaultMouthState() {
				return PawnWrite.DEFAULT_MOUTH_STATE;
			}
	public static @Nullable RuntimeState getDefaultArmsState() {
				return PawnWrite.DEFAULT_ARMS_STATE;
			}
	public static @Nullable RuntimeState getDefaultThoughtState() {
				return PawnWrite.DEFAULT_THOUGHT_STATE;
			}
	public static @Nullable RuntimeState getDefaultEmoteState() {
				return PawnWrite.DEFAULT_EMOTE_STATE;
			}
	public static @Nullable RuntimeState getDefaultLaserState() {
				return PawnWrite.DEFAULT_LASER_STATE;
			}
	/**
	 * The five skin label defaults each read a separate PawnWrite constant and may be null.
	 */
	public static @Nullable String getDefaultSkinSkinLabel() {
				return PawnWrite.DEFAULT_SKIN_SKIN_LABEL;
			}
	public static @Nullable String getDefaultSkinTopLabel() {
				return PawnWrite.DEFAULT_SKIN_TOP_LABEL;
			}
	public static @Nullable String getDefaultSkinBottomLabel() {
				return PawnWrite.DEFAULT_SKIN_BOTTOM_LABEL;
			}
	public static @Nullable String getDefaultSkinHairLabel() {
				return PawnWrite.DEFAULT_SKIN_HAIR_LABEL;
			}
	public static @Nullable String getDefaultSkinCarryingLabel() {
				return PawnWrite.DEFAULT_SKIN_CARRYING_LABEL;
			}
}
