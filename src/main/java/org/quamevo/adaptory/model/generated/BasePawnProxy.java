/*
 * Wraps another PawnWrite and forwards nearly every call to it, so a subclass can change a few
 * behaviours while all other reads and writes still reach the same underlying pawn. The only state
 * is the one final reference to the wrapped pawn. A smaller set of methods near the end is
 * computed here instead: facing, rotation, state machine configuration, type views taken from the
 * required pawn type, default layer states looked up by fixed labels, trait and diary searches,
 * keyed and numbered state accessors, and runtime properties. Those computed methods call other
 * methods on this object, so a subclass override of such a call changes their result, while
 * forwarded calls go straight to the wrapped pawn.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.PawnBuffCollection;
import org.quamevo.adaptory.characters.PawnMovementStyle;
import org.quamevo.adaptory.characters.PawnPriorityCollection;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.game.HasStoredMassDefinitions;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.PawnExecState;
import org.quamevo.adaptory.game.PawnPresenceMap;
import org.quamevo.adaptory.game.PawnStateMachine;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.RuntimeProperties;
import org.quamevo.adaptory.game.RuntimeTagType;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateMachineType;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.game.StoredMassList;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.goals.PawnStep;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.PawnTantrumType;
import org.quamevo.adaptory.game.types.generated.PawnType;
import org.quamevo.adaptory.game.types.generated.PersonalityType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.game.types.generated.Trait;
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.gdx.StateChangeReason;
import org.quamevo.adaptory.model.generated.docs.BaseDiaryEntryDocs;
import org.quamevo.adaptory.model.generated.docs.BasePawnTraitDocs;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.states.StateMachineConfig;

/**
 * Abstract, so it is used only through subclasses, though it declares no abstract members of its
 * own. Under NonNullByDefault, parameters and returns without an explicit annotation, such as
 * those of getPawnType, setName, getBuffs or getBuffedSpeed, count as non-null for the Eclipse
 * null analysis. Only members marked Nullable may take or give null.
 */
@NonNullByDefault
public abstract class BasePawnProxy implements PawnWrite {
  /**
   * The wrapper's only state: the pawn that every forwarded call reaches. It is final, so one
   * wrapper talks to the same pawn for its whole life. To point at another pawn, build a new
   * wrapper.
   */
  protected final @NonNull PawnWrite proxy;

  /**
   * Keeps the given reference rather than a copy, so writes made through this wrapper and writes
   * made directly on the wrapped pawn land on the same object, and each sees the other's changes.
   */
  public BasePawnProxy(@NonNull PawnWrite proxy) {
    this.proxy = proxy;
  }

  /**
   * Gives callers the wrapped pawn itself. Calls made on the returned object skip every override a
   * subclass places on this wrapper, which makes this the way to reach the underlying behaviour
   * directly.
   */
  public @NonNull PawnWrite getProxy() {
    return this.proxy;
  }

  /**
   * Identity comes from the wrapped pawn, so this wrapper and the pawn it wraps report the same
   * id, and anything keyed by id treats them as one pawn.
   */
  @Override
  public long getId() {
    return this.proxy.getId();
  }

  /**
   * Deletion runs on the wrapped pawn, and its return value is passed back as is. A caller
   * chaining further calls on that value reaches whatever object the wrapped pawn chose to return,
   * which need not be this wrapper.
   */
  @Override
  public @NonNull PawnWrite delete(@NonNull World world, @NonNull String reason) {
    return this.proxy.delete(world, reason);
  }

  /**
   * Same as delete but routed to the wrapped pawn's recursive variant. Both take the same world
   * and reason arguments, and neither adds any step in this class.
   */
  @Override
  public @NonNull PawnWrite deleteRecursively(@NonNull World world, @NonNull String reason) {
    return this.proxy.deleteRecursively(world, reason);
  }

  /**
   * Deletion status is read from the wrapped pawn, so after a delete through this wrapper this
   * reports whatever the wrapped pawn records.
   */
  @Override
  public boolean hasBeenDeleted() {
    return this.proxy.hasBeenDeleted();
  }

  /**
   * The self instance is the one the wrapped pawn reports, so it need not be this wrapper.
   */
  @Override
  public @NonNull PawnWrite getSelfInstance() {
    return this.proxy.getSelfInstance();
  }

  /**
   * Position, X and Y are forwarded separately, and none is derived from another here. A subclass
   * that overrides getPosition must also override getX and getY to keep the three in agreement.
   */
  @Override
  public @NonNull WorldPoint getPosition() {
    return this.proxy.getPosition();
  }

  @Override
  public int getX() {
    return this.proxy.getX();
  }

  @Override
  public int getY() {
    return this.proxy.getY();
  }

  /**
   * Moves the wrapped pawn. A subclass override of getPosition does not change where this call
   * writes.
   */
  @Override
  public void setPosition(@NonNull WorldPoint destination) {
    this.proxy.setPosition(destination);
  }

  /**
   * The loaded type and the pawn type are two separate forwarded reads. The computed methods near
   * the end all use requirePawnType and never getLoadedType.
   */
  @Override
  public @NonNull PawnType getLoadedType() {
    return this.proxy.getLoadedType();
  }

  /**
   * The getter and setter carry no explicit annotation, so the class default makes the pawn type
   * non-null. Unlike personality or tantrum type, this attribute has no has-check.
   */
  @Override
  public PawnType getPawnType() {
    return this.proxy.getPawnType();
  }

  @Override
  public void setPawnType(PawnType pawnType) {
    this.proxy.setPawnType(pawnType);
  }

  /**
   * getStateMachineConfig, getSpineAnimationType, getStateMachineType, getRuntimeType,
   * getPrimaryElement and getStoredMassDefinitionType all start from this call on this object.
   * Overriding it in a subclass therefore changes all of them at once, and whatever the wrapped
   * pawn does when no type is set happens inside each of them too.
   */
  @Override
  public @NonNull PawnType requirePawnType() {
    return this.proxy.requirePawnType();
  }

  /**
   * Optional attributes follow one pattern: get may return null, set accepts null, has tells
   * whether a value is present, and require is annotated to return a non-null value. Every part of
   * the pattern is answered by the wrapped pawn.
   */
  @Override
  public @Nullable PersonalityType getPersonalityType() {
    return this.proxy.getPersonalityType();
  }

  @Override
  public void setPersonalityType(@Nullable PersonalityType personalityType) {
    this.proxy.setPersonalityType(personalityType);
  }

  @Override
  public @NonNull PersonalityType requirePersonalityType() {
    return this.proxy.requirePersonalityType();
  }

  @Override
  public boolean hasPersonalityType() {
    return this.proxy.hasPersonalityType();
  }

  /**
   * Tantrum type, the isForceTantrum flag and tantrumUntil are three independent forwarded values.
   * Nothing in this class keeps them consistent with one another.
   */
  @Override
  public @Nullable PawnTantrumType getTantrumType() {
    return this.proxy.getTantrumType();
  }

  @Override
  public void setTantrumType(@Nullable PawnTantrumType tantrumType) {
    this.proxy.setTantrumType(tantrumType);
  }

  @Override
  public @NonNull PawnTantrumType requireTantrumType() {
    return this.proxy.requireTantrumType();
  }

  @Override
  public boolean hasTantrumType() {
    return this.proxy.hasTantrumType();
  }

  /**
   * The errand action, isPersonalErrandActive and getPersonalErrandCompletion are likewise
   * separate forwarded values, with no link kept between them here. Clearing the action does not
   * reset the active flag or the completion.
   */
  @Override
  public @Nullable WorldAction getPersonalErrandAction() {
    return this.proxy.getPersonalErrandAction();
  }

  @Override
  public void setPersonalErrandAction(@Nullable WorldAction personalErrandAction) {
    this.proxy.setPersonalErrandAction(personalErrandAction);
  }

  @Override
  public @NonNull WorldAction requirePersonalErrandAction() {
    return this.proxy.requirePersonalErrandAction();
  }

  @Override
  public boolean hasPersonalErrandAction() {
    return this.proxy.hasPersonalErrandAction();
  }

  /**
   * The active step is read from and written to the wrapped pawn. A step set through this wrapper
   * is the one a direct reader of the wrapped pawn then sees.
   */
  @Override
  public @Nullable PawnStep getActivePawnStep() {
    return this.proxy.getActivePawnStep();
  }

  @Override
  public void setActivePawnStep(@Nullable PawnStep activePawnStep) {
    this.proxy.setActivePawnStep(activePawnStep);
  }

  @Override
  public @NonNull PawnStep requireActivePawnStep() {
    return this.proxy.requireActivePawnStep();
  }

  @Override
  public boolean hasActivePawnStep() {
    return this.proxy.hasActivePawnStep();
  }

  /**
   * The aiming, arms, breathing, emote, eyes, mood, mouth and thought layers each hold one
   * RuntimeState with the four-part optional pattern. getState1 to getState6 and the two keyed
   * accessors near the end read several of them through their require forms.
   */
  @Override
  public @Nullable RuntimeState getAimingState() {
    return this.proxy.getAimingState();
  }

  @Override
  public void setAimingState(@Nullable RuntimeState aimingState) {
    this.proxy.setAimingState(aimingState);
  }

  @Override
  public @NonNull RuntimeState requireAimingState() {
    return this.proxy.requireAimingState();
  }

  @Override
  public boolean hasAimingState() {
    return this.proxy.hasAimingState();
  }

  @Override
  public @Nullable RuntimeState getArmsState() {
    return this.proxy.getArmsState();
  }

  @Override
  public void setArmsState(@Nullable RuntimeState armsState) {
    this.proxy.setArmsState(armsState);
  }

  @Override
  public @NonNull RuntimeState requireArmsState() {
    return this.proxy.requireArmsState();
  }

  @Override
  public boolean hasArmsState() {
    return this.proxy.hasArmsState();
  }

  /**
   * A plain int counter with no range check in this class. Any value set, negative included, is
   * handed to the wrapped pawn as given.
   */
  @Override
  public int getArtefactsUncovered() {
    return this.proxy.getArtefactsUncovered();
  }

  @Override
  public void setArtefactsUncovered(int artefactsUncovered) {
    this.proxy.setArtefactsUncovered(artefactsUncovered);
  }

  /**
   * Breathing layer, read by getState3 through requireBreathingState. getDefaultBreathingState is
   * a separate lookup and does not read this value.
   */
  @Override
  public @Nullable RuntimeState getBreathingState() {
    return this.proxy.getBreathingState();
  }

  @Override
  public void setBreathingState(@Nullable RuntimeState breathingState) {
    this.proxy.setBreathingState(breathingState);
  }

  @Override
  public @NonNull RuntimeState requireBreathingState() {
    return this.proxy.requireBreathingState();
  }

  @Override
  public boolean hasBreathingState() {
    return this.proxy.hasBreathingState();
  }

  /**
   * Buffs have get, set and require forms but no has form. The getter and setter carry no explicit
   * annotation, so the class default makes the collection non-null.
   */
  @Override
  public PawnBuffCollection getBuffs() {
    return this.proxy.getBuffs();
  }

  @Override
  public void setBuffs(PawnBuffCollection buffs) {
    this.proxy.setBuffs(buffs);
  }

  @Override
  public @NonNull PawnBuffCollection requireBuffs() {
    return this.proxy.requireBuffs();
  }

  /**
   * The four connection flags are independent booleans on the wrapped pawn. Setting one direction
   * leaves the other three untouched.
   */
  @Override
  public boolean isConnectedEast() {
    return this.proxy.isConnectedEast();
  }

  @Override
  public void setConnectedEast(boolean connectedEast) {
    this.proxy.setConnectedEast(connectedEast);
  }

  @Override
  public boolean isConnectedNorth() {
    return this.proxy.isConnectedNorth();
  }

  @Override
  public void setConnectedNorth(boolean connectedNorth) {
    this.proxy.setConnectedNorth(connectedNorth);
  }

  @Override
  public boolean isConnectedSouth() {
    return this.proxy.isConnectedSouth();
  }

  @Override
  public void setConnectedSouth(boolean connectedSouth) {
    this.proxy.setConnectedSouth(connectedSouth);
  }

  @Override
  public boolean isConnectedWest() {
    return this.proxy.isConnectedWest();
  }

  @Override
  public void setConnectedWest(boolean connectedWest) {
    this.proxy.setConnectedWest(connectedWest);
  }

  /**
   * A per-tick flag that is only stored and read here. Nothing in this class resets it between
   * ticks, and the same holds for didConversionLastTick.
   */
  @Override
  public boolean isCouldNotEmitLastTick() {
    return this.proxy.isCouldNotEmitLastTick();
  }

  @Override
  public void setCouldNotEmitLastTick(boolean couldNotEmitLastTick) {
    this.proxy.setCouldNotEmitLastTick(couldNotEmitLastTick);
  }

  /**
   * Stored as an int, like deadAt, the last-event values, nextTantrumTestAt, talkingUntil and
   * tantrumUntil. These are passed through without any conversion or validation.
   */
  @Override
  public int getCreatedAt() {
    return this.proxy.getCreatedAt();
  }

  @Override
  public void setCreatedAt(int createdAt) {
    this.proxy.setCreatedAt(createdAt);
  }

  /**
   * The float multiplier is forwarded as given, with no clamping here. Zero or negative values
   * reach the wrapped pawn unchanged.
   */
  @Override
  public float getCurrentProgressSpeedMultiplier() {
    return this.proxy.getCurrentProgressSpeedMultiplier();
  }

  @Override
  public void setCurrentProgressSpeedMultiplier(float currentProgressSpeedMultiplier) {
    this.proxy.setCurrentProgressSpeedMultiplier(currentProgressSpeedMultiplier);
  }

  @Override
  public boolean isCurrentlyTalking() {
    return this.proxy.isCurrentlyTalking();
  }

  @Override
  public void setCurrentlyTalking(boolean currentlyTalking) {
    this.proxy.setCurrentlyTalking(currentlyTalking);
  }

  /**
   * isDead, isDied, isForceDeath and isResurrected are four separate forwarded flags, and deadAt
   * is a separate int. Setting one does not change any other in this class.
   */
  @Override
  public boolean isDead() {
    return this.proxy.isDead();
  }

  @Override
  public void setDead(boolean dead) {
    this.proxy.setDead(dead);
  }

  @Override
  public int getDeadAt() {
    return this.proxy.getDeadAt();
  }

  @Override
  public void setDeadAt(int deadAt) {
    this.proxy.setDeadAt(deadAt);
  }

  /**
   * Optional destination point with the four-part pattern. It is independent of setPosition, so
   * moving the pawn leaves the destination as it was.
   */
  @Override
  public @Nullable WorldPoint getDestination() {
    return this.proxy.getDestination();
  }

  @Override
  public void setDestination(@Nullable WorldPoint destination) {
    this.proxy.setDestination(destination);
  }

  @Override
  public @NonNull WorldPoint requireDestination() {
    return this.proxy.requireDestination();
  }

  @Override
  public boolean hasDestination() {
    return this.proxy.hasDestination();
  }

  @Override
  public boolean isDidConversionLastTick() {
    return this.proxy.isDidConversionLastTick();
  }

  @Override
  public void setDidConversionLastTick(boolean didConversionLastTick) {
    this.proxy.setDidConversionLastTick(didConversionLastTick);
  }

  @Override
  public boolean isDied() {
    return this.proxy.isDied();
  }

  @Override
  public void setDied(boolean died) {
    this.proxy.setDied(died);
  }

  /**
   * Emote layer. getAdditionalState1 returns it for the key "thought".
   */
  @Override
  public @Nullable RuntimeState getEmoteState() {
    return this.proxy.getEmoteState();
  }

  @Override
  public void setEmoteState(@Nullable RuntimeState emoteState) {
    this.proxy.setEmoteState(emoteState);
  }

  @Override
  public @NonNull RuntimeState requireEmoteState() {
    return this.proxy.requireEmoteState();
  }

  @Override
  public boolean hasEmoteState() {
    return this.proxy.hasEmoteState();
  }

  /**
   * Eyes layer, read by getState2 through requireEyesState.
   */
  @Override
  public @Nullable RuntimeState getEyesState() {
    return this.proxy.getEyesState();
  }

  @Override
  public void setEyesState(@Nullable RuntimeState eyesState) {
    this.proxy.setEyesState(eyesState);
  }

  @Override
  public @NonNull RuntimeState requireEyesState() {
    return this.proxy.requireEyesState();
  }

  @Override
  public boolean hasEyesState() {
    return this.proxy.hasEyesState();
  }

  /**
   * Forwarded int with no derived use in this class.
   */
  @Override
  public int getFallingStartedAtY() {
    return this.proxy.getFallingStartedAtY();
  }

  @Override
  public void setFallingStartedAtY(int fallingStartedAtY) {
    this.proxy.setFallingStartedAtY(fallingStartedAtY);
  }

  @Override
  public int getFmodVoiceIndex() {
    return this.proxy.getFmodVoiceIndex();
  }

  @Override
  public void setFmodVoiceIndex(int fmodVoiceIndex) {
    this.proxy.setFmodVoiceIndex(fmodVoiceIndex);
  }

  /**
   * Optional string with the four-part pattern, like the latest talking text and the skin labels.
   * Whether a value counts as present is decided by the wrapped pawn's has form.
   */
  @Override
  public @Nullable String getForceChangeState() {
    return this.proxy.getForceChangeState();
  }

  @Override
  public void setForceChangeState(@Nullable String forceChangeState) {
    this.proxy.setForceChangeState(forceChangeState);
  }

  @Override
  public @NonNull String requireForceChangeState() {
    return this.proxy.requireForceChangeState();
  }

  @Override
  public boolean hasForceChangeState() {
    return this.proxy.hasForceChangeState();
  }

  @Override
  public boolean isForceDeath() {
    return this.proxy.isForceDeath();
  }

  @Override
  public void setForceDeath(boolean forceDeath) {
    this.proxy.setForceDeath(forceDeath);
  }

  @Override
  public boolean isForceTantrum() {
    return this.proxy.isForceTantrum();
  }

  @Override
  public void setForceTantrum(boolean forceTantrum) {
    this.proxy.setForceTantrum(forceTantrum);
  }

  /**
   * Happiness, hunger, social and stamina are plain floats with no range check here. The buffed
   * thresholds further down are separate values and are never compared with them in this class.
   */
  @Override
  public float getHappiness() {
    return this.proxy.getHappiness();
  }

  @Override
  public void setHappiness(float happiness) {
    this.proxy.setHappiness(happiness);
  }

  @Override
  public float getHunger() {
    return this.proxy.getHunger();
  }

  @Override
  public void setHunger(float hunger) {
    this.proxy.setHunger(hunger);
  }

  @Override
  public boolean isInBreathable() {
    return this.proxy.isInBreathable();
  }

  @Override
  public void setInBreathable(boolean inBreathable) {
    this.proxy.setInBreathable(inBreathable);
  }

  /**
   * Input and output masses are non-null lists with get, set and require forms but no has form.
   * The setter takes the list the caller gives and forwards it directly.
   */
  @Override
  public @NonNull StoredMassList getInputMasses() {
    return this.proxy.getInputMasses();
  }

  @Override
  public void setInputMasses(@NonNull StoredMassList inputMasses) {
    this.proxy.setInputMasses(inputMasses);
  }

  @Override
  public @NonNull StoredMassList requireInputMasses() {
    return this.proxy.requireInputMasses();
  }

  /**
   * The stored internal properties. getRuntimeProperties combines them with this wrapper into a
   * new RuntimeProperties on every call.
   */
  @Override
  public @Nullable RuntimeProperties getInternalRuntimeProperties() {
    return this.proxy.getInternalRuntimeProperties();
  }

  @Override
  public void setInternalRuntimeProperties(
      @Nullable RuntimeProperties internalRuntimeProperties) {
    this.proxy.setInternalRuntimeProperties(internalRuntimeProperties);
  }

  @Override
  public @NonNull RuntimeProperties requireInternalRuntimeProperties() {
    return this.proxy.requireInternalRuntimeProperties();
  }

  @Override
  public boolean hasInternalRuntimeProperties() {
    return this.proxy.hasInternalRuntimeProperties();
  }

  @Override
  public boolean isInterrupted() {
    return this.proxy.isInterrupted();
  }

  @Override
  public void setInterrupted(boolean interrupted) {
    this.proxy.setInterrupted(interrupted);
  }

  @Override
  public boolean isInvestigatedCrashedShip() {
    return this.proxy.isInvestigatedCrashedShip();
  }

  @Override
  public void setInvestigatedCrashedShip(boolean investigatedCrashedShip) {
    this.proxy.setInvestigatedCrashedShip(investigatedCrashedShip);
  }

  /**
   * The laser layer has only get, require and has forms here. It is written through
   * changeLaserState or the deprecated setLaserState further down, and getAdditionalState0 returns
   * it for the key "laser".
   */
  @Override
  public @Nullable RuntimeState getLaserState() {
    return this.proxy.getLaserState();
  }

  @Override
  public @NonNull RuntimeState requireLaserState() {
    return this.proxy.requireLaserState();
  }

  @Override
  public boolean hasLaserState() {
    return this.proxy.hasLaserState();
  }

  /**
   * Each of the last-event values below is a separate int on the wrapped pawn. No ordering between
   * them is kept here.
   */
  @Override
  public int getLastConversationFinishedAt() {
    return this.proxy.getLastConversationFinishedAt();
  }

  @Override
  public void setLastConversationFinishedAt(int lastConversationFinishedAt) {
    this.proxy.setLastConversationFinishedAt(lastConversationFinishedAt);
  }

  @Override
  public int getLastDiaryEntryWrittenAt() {
    return this.proxy.getLastDiaryEntryWrittenAt();
  }

  @Override
  public void setLastDiaryEntryWrittenAt(int lastDiaryEntryWrittenAt) {
    this.proxy.setLastDiaryEntryWrittenAt(lastDiaryEntryWrittenAt);
  }

  @Override
  public int getLastLookedForBedAt() {
    return this.proxy.getLastLookedForBedAt();
  }

  @Override
  public void setLastLookedForBedAt(int lastLookedForBedAt) {
    this.proxy.setLastLookedForBedAt(lastLookedForBedAt);
  }

  @Override
  public int getLastMoveCommandIssuedAt() {
    return this.proxy.getLastMoveCommandIssuedAt();
  }

  @Override
  public void setLastMoveCommandIssuedAt(int lastMoveCommandIssuedAt) {
    this.proxy.setLastMoveCommandIssuedAt(lastMoveCommandIssuedAt);
  }

  /**
   * Optional text with the four-part pattern. It is independent of isCurrentlyTalking and
   * talkingUntil, which are not updated when it changes.
   */
  @Override
  public @Nullable String getLatestTalkingText() {
    return this.proxy.getLatestTalkingText();
  }

  @Override
  public void setLatestTalkingText(@Nullable String latestTalkingText) {
    this.proxy.setLatestTalkingText(latestTalkingText);
  }

  @Override
  public @NonNull String requireLatestTalkingText() {
    return this.proxy.requireLatestTalkingText();
  }

  @Override
  public boolean hasLatestTalkingText() {
    return this.proxy.hasLatestTalkingText();
  }

  /**
   * Non-null log list with get, set and require forms. Replacing it through setLogs hands the new
   * list to the wrapped pawn.
   */
  @Override
  public @NonNull LogList getLogs() {
    return this.proxy.getLogs();
  }

  @Override
  public void setLogs(@NonNull LogList logs) {
    this.proxy.setLogs(logs);
  }

  @Override
  public @NonNull LogList requireLogs() {
    return this.proxy.requireLogs();
  }

  /**
   * Pawn mass as a double, forwarded without checks.
   */
  @Override
  public double getMass() {
    return this.proxy.getMass();
  }

  @Override
  public void setMass(double mass) {
    this.proxy.setMass(mass);
  }

  /**
   * isMirrored is the only input of isFacingWest and isFacingEast. A subclass that overrides it
   * flips both facings along with it.
   */
  @Override
  public boolean isMirrored() {
    return this.proxy.isMirrored();
  }

  @Override
  public void setMirrored(boolean mirrored) {
    this.proxy.setMirrored(mirrored);
  }

  /**
   * Mood layer, read by getState1 through requireMoodState.
   */
  @Override
  public @Nullable RuntimeState getMoodState() {
    return this.proxy.getMoodState();
  }

  @Override
  public void setMoodState(@Nullable RuntimeState moodState) {
    this.proxy.setMoodState(moodState);
  }

  @Override
  public @NonNull RuntimeState requireMoodState() {
    return this.proxy.requireMoodState();
  }

  @Override
  public boolean hasMoodState() {
    return this.proxy.hasMoodState();
  }

  /**
   * Mouth layer, read by getState5 through requireMouthState.
   */
  @Override
  public @Nullable RuntimeState getMouthState() {
    return this.proxy.getMouthState();
  }

  @Override
  public void setMouthState(@Nullable RuntimeState mouthState) {
    this.proxy.setMouthState(mouthState);
  }

  @Override
  public @NonNull RuntimeState requireMouthState() {
    return this.proxy.requireMouthState();
  }

  @Override
  public boolean hasMouthState() {
    return this.proxy.hasMouthState();
  }

  /**
   * Base movement rate, stored separately from the buffed walking speed values further down.
   * Neither is derived from the other in this class.
   */
  @Override
  public float getMovementTilesPerGameSecond() {
    return this.proxy.getMovementTilesPerGameSecond();
  }

  @Override
  public void setMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
    this.proxy.setMovementTilesPerGameSecond(movementTilesPerGameSecond);
  }

  /**
   * The name getter and setter are unannotated, so the class default makes them non-null. A
   * require form still exists and is forwarded as well.
   */
  @Override
  public String getName() {
    return this.proxy.getName();
  }

  @Override
  public void setName(String name) {
    this.proxy.setName(name);
  }

  @Override
  public @NonNull String requireName() {
    return this.proxy.requireName();
  }

  @Override
  public boolean isNeedsToBeForgetful() {
    return this.proxy.isNeedsToBeForgetful();
  }

  @Override
  public void setNeedsToBeForgetful(boolean needsToBeForgetful) {
    this.proxy.setNeedsToBeForgetful(needsToBeForgetful);
  }

  /**
   * Optional movement style with the four-part pattern, forwarded as is.
   */
  @Override
  public @Nullable PawnMovementStyle getNextMovementStyle() {
    return this.proxy.getNextMovementStyle();
  }

  @Override
  public void setNextMovementStyle(@Nullable PawnMovementStyle nextMovementStyle) {
    this.proxy.setNextMovementStyle(nextMovementStyle);
  }

  @Override
  public @NonNull PawnMovementStyle requireNextMovementStyle() {
    return this.proxy.requireNextMovementStyle();
  }

  @Override
  public boolean hasNextMovementStyle() {
    return this.proxy.hasNextMovementStyle();
  }

  @Override
  public int getNextTantrumTestAt() {
    return this.proxy.getNextTantrumTestAt();
  }

  @Override
  public void setNextTantrumTestAt(int nextTantrumTestAt) {
    this.proxy.setNextTantrumTestAt(nextTantrumTestAt);
  }

  @Override
  public @NonNull StoredMassList getOutputMasses() {
    return this.proxy.getOutputMasses();
  }

  @Override
  public void setOutputMasses(@NonNull StoredMassList outputMasses) {
    this.proxy.setOutputMasses(outputMasses);
  }

  @Override
  public @NonNull StoredMassList requireOutputMasses() {
    return this.proxy.requireOutputMasses();
  }

  /**
   * Non-null presence map with get, set and require forms, all answered by the wrapped pawn.
   */
  @Override
  public @NonNull PawnPresenceMap getPawnPresenceMap() {
    return this.proxy.getPawnPresenceMap();
  }

  @Override
  public void setPawnPresenceMap(@NonNull PawnPresenceMap pawnPresenceMap) {
    this.proxy.setPawnPresenceMap(pawnPresenceMap);
  }

  @Override
  public @NonNull PawnPresenceMap requirePawnPresenceMap() {
    return this.proxy.requirePawnPresenceMap();
  }

  @Override
  public boolean isPersonalErrandActive() {
    return this.proxy.isPersonalErrandActive();
  }

  @Override
  public void setPersonalErrandActive(boolean personalErrandActive) {
    this.proxy.setPersonalErrandActive(personalErrandActive);
  }

  @Override
  public float getPersonalErrandCompletion() {
    return this.proxy.getPersonalErrandCompletion();
  }

  @Override
  public void setPersonalErrandCompletion(float personalErrandCompletion) {
    this.proxy.setPersonalErrandCompletion(personalErrandCompletion);
  }

  @Override
  public boolean isPowerCharging() {
    return this.proxy.isPowerCharging();
  }

  @Override
  public void setPowerCharging(boolean powerCharging) {
    this.proxy.setPowerCharging(powerCharging);
  }

  /**
   * The power values are doubles: consumable, consumed percent, storable, stored, suppliable and
   * supplied percent. Each is forwarded on its own, and no relation, for example between stored
   * and storable, is enforced here.
   */
  @Override
  public double getPowerConsumable() {
    return this.proxy.getPowerConsumable();
  }

  @Override
  public void setPowerConsumable(double powerConsumable) {
    this.proxy.setPowerConsumable(powerConsumable);
  }

  @Override
  public double getPowerConsumedPercent() {
    return this.proxy.getPowerConsumedPercent();
  }

  @Override
  public void setPowerConsumedPercent(double powerConsumedPercent) {
    this.proxy.setPowerConsumedPercent(powerConsumedPercent);
  }

  @Override
  public double getPowerStorable() {
    return this.proxy.getPowerStorable();
  }

  @Override
  public void setPowerStorable(double powerStorable) {
    this.proxy.setPowerStorable(powerStorable);
  }

  @Override
  public double getPowerStored() {
    return this.proxy.getPowerStored();
  }

  @Override
  public void setPowerStored(double powerStored) {
    this.proxy.setPowerStored(powerStored);
  }

  @Override
  public double getPowerSuppliable() {
    return this.proxy.getPowerSuppliable();
  }

  @Override
  public void setPowerSuppliable(double powerSuppliable) {
    this.proxy.setPowerSuppliable(powerSuppliable);
  }

  @Override
  public double getPowerSuppliedPercent() {
    return this.proxy.getPowerSuppliedPercent();
  }

  @Override
  public void setPowerSuppliedPercent(double powerSuppliedPercent) {
    this.proxy.setPowerSuppliedPercent(powerSuppliedPercent);
  }

  /**
   * Non-null priority collection with get, set and require forms.
   */
  @Override
  public @NonNull PawnPriorityCollection getPriorities() {
    return this.proxy.getPriorities();
  }

  @Override
  public void setPriorities(@NonNull PawnPriorityCollection priorities) {
    this.proxy.setPriorities(priorities);
  }

  @Override
  public @NonNull PawnPriorityCollection requirePriorities() {
    return this.proxy.requirePriorities();
  }

  /**
   * progressDone and progressLength are separate floats. No ratio or bound between them is
   * computed in this class.
   */
  @Override
  public float getProgressDone() {
    return this.proxy.getProgressDone();
  }

  @Override
  public void setProgressDone(float progressDone) {
    this.proxy.setProgressDone(progressDone);
  }

  @Override
  public float getProgressLength() {
    return this.proxy.getProgressLength();
  }

  @Override
  public void setProgressLength(float progressLength) {
    this.proxy.setProgressLength(progressLength);
  }

  @Override
  public boolean isResurrected() {
    return this.proxy.isResurrected();
  }

  @Override
  public void setResurrected(boolean resurrected) {
    this.proxy.setResurrected(resurrected);
  }

  /**
   * The five skin labels (bottom, carrying, hair, skin, top) share the optional string pattern and
   * are stored independently of one another.
   */
  @Override
  public @Nullable String getSkinBottomLabel() {
    return this.proxy.getSkinBottomLabel();
  }

  @Override
  public void setSkinBottomLabel(@Nullable String skinBottomLabel) {
    this.proxy.setSkinBottomLabel(skinBottomLabel);
  }

  @Override
  public @NonNull String requireSkinBottomLabel() {
    return this.proxy.requireSkinBottomLabel();
  }

  @Override
  public boolean hasSkinBottomLabel() {
    return this.proxy.hasSkinBottomLabel();
  }

  @Override
  public @Nullable String getSkinCarryingLabel() {
    return this.proxy.getSkinCarryingLabel();
  }

  @Override
  public void setSkinCarryingLabel(@Nullable String skinCarryingLabel) {
    this.proxy.setSkinCarryingLabel(skinCarryingLabel);
  }

  @Override
  public @NonNull String requireSkinCarryingLabel() {
    return this.proxy.requireSkinCarryingLabel();
  }

  @Override
  public boolean hasSkinCarryingLabel() {
    return this.proxy.hasSkinCarryingLabel();
  }

  @Override
  public @Nullable String getSkinHairLabel() {
    return this.proxy.getSkinHairLabel();
  }

  @Override
  public void setSkinHairLabel(@Nullable String skinHairLabel) {
    this.proxy.setSkinHairLabel(skinHairLabel);
  }

  @Override
  public @NonNull String requireSkinHairLabel() {
    return this.proxy.requireSkinHairLabel();
  }

  @Override
  public boolean hasSkinHairLabel() {
    return this.proxy.hasSkinHairLabel();
  }

  @Override
  public @Nullable String getSkinSkinLabel() {
    return this.proxy.getSkinSkinLabel();
  }

  @Override
  public void setSkinSkinLabel(@Nullable String skinSkinLabel) {
    this.proxy.setSkinSkinLabel(skinSkinLabel);
  }

  @Override
  public @NonNull String requireSkinSkinLabel() {
    return this.proxy.requireSkinSkinLabel();
  }

  @Override
  public boolean hasSkinSkinLabel() {
    return this.proxy.hasSkinSkinLabel();
  }

  @Override
  public @Nullable String getSkinTopLabel() {
    return this.proxy.getSkinTopLabel();
  }

  @Override
  public void setSkinTopLabel(@Nullable String skinTopLabel) {
    this.proxy.setSkinTopLabel(skinTopLabel);
  }

  @Override
  public @NonNull String requireSkinTopLabel() {
    return this.proxy.requireSkinTopLabel();
  }

  @Override
  public boolean hasSkinTopLabel() {
    return this.proxy.hasSkinTopLabel();
  }

  @Override
  public float getSocial() {
    return this.proxy.getSocial();
  }

  @Override
  public void setSocial(float social) {
    this.proxy.setSocial(social);
  }

  @Override
  public float getStamina() {
    return this.proxy.getStamina();
  }

  @Override
  public void setStamina(float stamina) {
    this.proxy.setStamina(stamina);
  }

  /**
   * Main state, with no plain setter in this group. Writes go through changeState or the
   * deprecated setState, and getState0 reads it through requireState.
   */
  @Override
  public @Nullable RuntimeState getState() {
    return this.proxy.getState();
  }

  @Override
  public @NonNull RuntimeState requireState() {
    return this.proxy.requireState();
  }

  @Override
  public boolean hasState() {
    return this.proxy.hasState();
  }

  /**
   * The state machine object is stored on the wrapped pawn. getStateMachineConfig below is derived
   * from the pawn type instead, and the two are not linked in this class.
   */
  @Override
  public @Nullable PawnStateMachine getStateMachine() {
    return this.proxy.getStateMachine();
  }

  @Override
  public void setStateMachine(@Nullable PawnStateMachine stateMachine) {
    this.proxy.setStateMachine(stateMachine);
  }

  @Override
  public @NonNull PawnStateMachine requireStateMachine() {
    return this.proxy.requireStateMachine();
  }

  @Override
  public boolean hasStateMachine() {
    return this.proxy.hasStateMachine();
  }

  /**
   * Talking flags and the talkingUntil value are separate forwarded fields, each set on its own.
   */
  @Override
  public boolean isTalkingStarter() {
    return this.proxy.isTalkingStarter();
  }

  @Override
  public void setTalkingStarter(boolean talkingStarter) {
    this.proxy.setTalkingStarter(talkingStarter);
  }

  @Override
  public int getTalkingUntil() {
    return this.proxy.getTalkingUntil();
  }

  @Override
  public void setTalkingUntil(int talkingUntil) {
    this.proxy.setTalkingUntil(talkingUntil);
  }

  @Override
  public int getTantrumUntil() {
    return this.proxy.getTantrumUntil();
  }

  @Override
  public void setTantrumUntil(int tantrumUntil) {
    this.proxy.setTantrumUntil(tantrumUntil);
  }

  /**
   * Thought layer. getAdditionalState0 returns it for the key "thought", while getAdditionalState1
   * answers that same key with the emote layer.
   */
  @Override
  public @Nullable RuntimeState getThoughtState() {
    return this.proxy.getThoughtState();
  }

  @Override
  public void setThoughtState(@Nullable RuntimeState thoughtState) {
    this.proxy.setThoughtState(thoughtState);
  }

  @Override
  public @NonNull RuntimeState requireThoughtState() {
    return this.proxy.requireThoughtState();
  }

  @Override
  public boolean hasThoughtState() {
    return this.proxy.hasThoughtState();
  }

  @Override
  public double getTotalTemperature() {
    return this.proxy.getTotalTemperature();
  }

  @Override
  public void setTotalTemperature(double totalTemperature) {
    this.proxy.setTotalTemperature(totalTemperature);
  }

  /**
   * A reference to another pawn, exposed as a has check, a raw id, and get and require forms with
   * or without an iterator. The iterator forms pass the given iterator on unchanged. The pawn
   * returned is whatever the wrapped pawn resolves, and this class does not wrap it.
   */
  @Override
  public boolean hasTalkingPartner() {
    return this.proxy.hasTalkingPartner();
  }

  @Override
  public boolean hasTalkingPartnerWithinIteratorBounds(
      @NonNull PawnsWriteIterator iterator) {
    return this.proxy.hasTalkingPartnerWithinIteratorBounds(iterator);
  }

  @Override
  public long getTalkingPartnerId() {
    return this.proxy.getTalkingPartnerId();
  }

  @Override
  public @Nullable PawnWrite getTalkingPartner(@NonNull PawnsWriteIterator iterator) {
    return this.proxy.getTalkingPartner(iterator);
  }

  @Override
  public @Nullable PawnWrite getTalkingPartner() {
    return this.proxy.getTalkingPartner();
  }

  @Override
  public @NonNull PawnWrite requireTalkingPartner(
      @NonNull PawnsWriteIterator iterator) {
    return this.proxy.requireTalkingPartner(iterator);
  }

  @Override
  public @NonNull PawnWrite requireTalkingPartner() {
    return this.proxy.requireTalkingPartner();
  }

  @Override
  public void setTalkingPartner(@Nullable PawnWrite talkingPartner) {
    this.proxy.setTalkingPartner(talkingPartner);
  }

  /**
   * Same shape as the talking partner, for the dead pawn being carried. Both use
   * PawnsWriteIterator.
   */
  @Override
  public boolean hasCarryingDeadPawn() {
    return this.proxy.hasCarryingDeadPawn();
  }

  @Override
  public boolean hasCarryingDeadPawnWithinIteratorBounds(
      @NonNull PawnsWriteIterator iterator) {
    return this.proxy.hasCarryingDeadPawnWithinIteratorBounds(iterator);
  }

  @Override
  public long getCarryingDeadPawnId() {
    return this.proxy.getCarryingDeadPawnId();
  }

  @Override
  public @Nullable PawnWrite getCarryingDeadPawn(@NonNull PawnsWriteIterator iterator) {
    return this.proxy.getCarryingDeadPawn(iterator);
  }

  @Override
  public @Nullable PawnWrite getCarryingDeadPawn() {
    return this.proxy.getCarryingDeadPawn();
  }

  @Override
  public @NonNull PawnWrite requireCarryingDeadPawn(
      @NonNull PawnsWriteIterator iterator) {
    return this.proxy.requireCarryingDeadPawn(iterator);
  }

  @Override
  public @NonNull PawnWrite requireCarryingDeadPawn() {
    return this.proxy.requireCarryingDeadPawn();
  }

  @Override
  public void setCarryingDeadPawn(@Nullable PawnWrite carryingDeadPawn) {
    this.proxy.setCarryingDeadPawn(carryingDeadPawn);
  }

  /**
   * Same shape again, but the reference points to a building. It takes a BuildingsWriteIterator
   * and returns BuildingWrite.
   */
  @Override
  public boolean hasStoredInsideBuilding() {
    return this.proxy.hasStoredInsideBuilding();
  }

  @Override
  public boolean hasStoredInsideBuildingWithinIteratorBounds(
      @NonNull BuildingsWriteIterator iterator) {
    return this.proxy.hasStoredInsideBuildingWithinIteratorBounds(iterator);
  }

  @Override
  public long getStoredInsideBuildingId() {
    return this.proxy.getStoredInsideBuildingId();
  }

  @Override
  public @Nullable BuildingWrite getStoredInsideBuilding(
      @NonNull BuildingsWriteIterator iterator) {
    return this.proxy.getStoredInsideBuilding(iterator);
  }

  @Override
  public @Nullable BuildingWrite getStoredInsideBuilding() {
    return this.proxy.getStoredInsideBuilding();
  }

  @Override
  public @NonNull BuildingWrite requireStoredInsideBuilding(
      @NonNull BuildingsWriteIterator iterator) {
    return this.proxy.requireStoredInsideBuilding(iterator);
  }

  @Override
  public @NonNull BuildingWrite requireStoredInsideBuilding() {
    return this.proxy.requireStoredInsideBuilding();
  }

  @Override
  public void setStoredInsideBuilding(@Nullable BuildingWrite storedInsideBuilding) {
    this.proxy.setStoredInsideBuilding(storedInsideBuilding);
  }

  /**
   * From here on, collections come in two overloads: one takes an iterator and forwards it, and
   * one takes none. Both the has-any checks and the getAll results are answered by the wrapped
   * pawn.
   */
  @Override
  public boolean hasAnyConversationsFrom() {
    return this.proxy.hasAnyConversationsFrom();
  }

  @Override
  public boolean hasAnyConversationsFromWithinIteratorBounds(
      @NonNull PawnConversationsWriteIterator iterator) {
    return this.proxy.hasAnyConversationsFromWithinIteratorBounds(iterator);
  }

  /**
   * Returns the FilteredIterableResults the wrapped pawn builds. This class neither filters nor
   * repackages them.
   */
  @Override
  public @NonNull FilteredIterableResults<@NonNull PawnConversationWrite> getAllConversationsFrom(
      @NonNull PawnConversationsWriteIterator iterator) {
    return this.proxy.getAllConversationsFrom(iterator);
  }

  @Override
  public @NonNull FilteredIterableResults<@NonNull PawnConversationWrite> getAllConversationsFrom(
      ) {
    return this.proxy.getAllConversationsFrom();
  }

  @Override
  public boolean hasAnyConversationsTo() {
    return this.proxy.hasAnyConversationsTo();
  }

  @Override
  public boolean hasAnyConversationsToWithinIteratorBounds(
      @NonNull PawnConversationsWriteIterator iterator) {
    return this.proxy.hasAnyConversationsToWithinIteratorBounds(iterator);
  }

  @Override
  public @NonNull FilteredIterableResults<@NonNull PawnConversationWrite> getAllConversationsTo(
      @NonNull PawnConversationsWriteIterator iterator) {
    return this.proxy.getAllConversationsTo(iterator);
  }

  @Override
  public @NonNull FilteredIterableResults<@NonNull PawnConversationWrite> getAllConversationsTo(
      ) {
    return this.proxy.getAllConversationsTo();
  }

  /**
   * Diary entries. hasWrittenDiaryEntryAbout iterates the no-argument form of this list.
   */
  @Override
  public boolean hasAnyDiaryEntries() {
    return this.proxy.hasAnyDiaryEntries();
  }

  @Override
  public boolean hasAnyDiaryEntriesWithinIteratorBounds(
      @NonNull DiaryEntrysWriteIterator iterator) {
    return this.proxy.hasAnyDiaryEntriesWithinIteratorBounds(iterator);
  }

  @Override
  public @NonNull FilteredIterableResults<@NonNull DiaryEntryWrite> getAllDiaryEntries(
      @NonNull DiaryEntrysWriteIterator iterator) {
    return this.proxy.getAllDiaryEntries(iterator);
  }

  @Override
  public @NonNull FilteredIterableResults<@NonNull DiaryEntryWrite> getAllDiaryEntries(
      ) {
    return this.proxy.getAllDiaryEntries();
  }

  @Override
  public boolean hasAnyRelationshipsFrom() {
    return this.proxy.hasAnyRelationshipsFrom();
  }

  @Override
  public boolean hasAnyRelationshipsFromWithinIteratorBounds(
      @NonNull RelationshipsWriteIterator iterator) {
    return this.proxy.hasAnyRelationshipsFromWithinIteratorBounds(iterator);
  }

  @Override
  public @NonNull FilteredIterableResults<@NonNull RelationshipWrite> getAllRelationshipsFrom(
      @NonNull RelationshipsWriteIterator iterator) {
    return this.proxy.getAllRelationshipsFrom(iterator);
  }

  @Override
  public @NonNull FilteredIterableResults<@NonNull RelationshipWrite> getAllRelationshipsFrom(
      ) {
    return this.proxy.getAllRelationshipsFrom();
  }

  @Override
  public boolean hasAnyRelationshipsTo() {
    return this.proxy.hasAnyRelationshipsTo();
  }

  @Override
  public boolean hasAnyRelationshipsToWithinIteratorBounds(
      @NonNull RelationshipsWriteIterator iterator) {
    return this.proxy.hasAnyRelationshipsToWithinIteratorBounds(iterator);
  }

  @Override
  public @NonNull FilteredIterableResults<@NonNull RelationshipWrite> getAllRelationshipsTo(
      @NonNull RelationshipsWriteIterator iterator) {
    return this.proxy.getAllRelationshipsTo(iterator);
  }

  @Override
  public @NonNull FilteredIterableResults<@NonNull RelationshipWrite> getAllRelationshipsTo(
      ) {
    return this.proxy.getAllRelationshipsTo();
  }

  /**
   * Pawn traits. hasTrait and hasTraitWithId both iterate the no-argument form of this list,
   * called on this object.
   */
  @Override
  public boolean hasAnyPawnTraits() {
    return this.proxy.hasAnyPawnTraits();
  }

  @Override
  public boolean hasAnyPawnTraitsWithinIteratorBounds(
      @NonNull PawnTraitsWriteIterator iterator) {
    return this.proxy.hasAnyPawnTraitsWithinIteratorBounds(iterator);
  }

  @Override
  public @NonNull FilteredIterableResults<@NonNull PawnTraitWrite> getAllPawnTraits(
      @NonNull PawnTraitsWriteIterator iterator) {
    return this.proxy.getAllPawnTraits(iterator);
  }

  @Override
  public @NonNull FilteredIterableResults<@NonNull PawnTraitWrite> getAllPawnTraits(
      ) {
    return this.proxy.getAllPawnTraits();
  }

  @Override
  public boolean hasAnyPossibleDiaryEntries() {
    return this.proxy.hasAnyPossibleDiaryEntries();
  }

  @Override
  public boolean hasAnyPossibleDiaryEntriesWithinIteratorBounds(
      @NonNull PossibleDiaryEntrysWriteIterator iterator) {
    return this.proxy.hasAnyPossibleDiaryEntriesWithinIteratorBounds(iterator);
  }

  @Override
  public @NonNull FilteredIterableResults<@NonNull PossibleDiaryEntryWrite> getAllPossibleDiaryEntries(
      @NonNull PossibleDiaryEntrysWriteIterator iterator) {
    return this.proxy.getAllPossibleDiaryEntries(iterator);
  }

  @Override
  public @NonNull FilteredIterableResults<@NonNull PossibleDiaryEntryWrite> getAllPossibleDiaryEntries(
      ) {
    return this.proxy.getAllPossibleDiaryEntries();
  }

  @Override
  public boolean hasAnyActiveGoals() {
    return this.proxy.hasAnyActiveGoals();
  }

  @Override
  public boolean hasAnyActiveGoalsWithinIteratorBounds(
      @NonNull PawnGoalsWriteIterator iterator) {
    return this.proxy.hasAnyActiveGoalsWithinIteratorBounds(iterator);
  }

  @Override
  public @NonNull FilteredIterableResults<@NonNull PawnGoalWrite> getAllActiveGoals(
      @NonNull PawnGoalsWriteIterator iterator) {
    return this.proxy.getAllActiveGoals(iterator);
  }

  @Override
  public @NonNull FilteredIterableResults<@NonNull PawnGoalWrite> getAllActiveGoals(
      ) {
    return this.proxy.getAllActiveGoals();
  }

  /**
   * Assigned buildings, tile goals and supply goals return iterator types rather than
   * FilteredIterableResults. The iterator passed in goes to the wrapped pawn, and the iterator
   * returned comes back from it.
   */
  @Override
  public boolean hasAnyAssignedBuildings() {
    return this.proxy.hasAnyAssignedBuildings();
  }

  @Override
  public boolean hasAnyAssignedBuildingsWithinIteratorBounds(
      @NonNull BuildingsWriteIterator iterator) {
    return this.proxy.hasAnyAssignedBuildingsWithinIteratorBounds(iterator);
  }

  @Override
  public @NonNull BuildingsWriteIterator getAllAssignedBuildings(
      @NonNull BuildingsWriteIterator iterator) {
    return this.proxy.getAllAssignedBuildings(iterator);
  }

  @Override
  public @NonNull BuildingsWriteIterator getAllAssignedBuildings() {
    return this.proxy.getAllAssignedBuildings();
  }

  @Override
  public boolean hasAnyCurrentTileGoals() {
    return this.proxy.hasAnyCurrentTileGoals();
  }

  @Override
  public boolean hasAnyCurrentTileGoalsWithinIteratorBounds(
      @NonNull TileErrandsWriteIterator iterator) {
    return this.proxy.hasAnyCurrentTileGoalsWithinIteratorBounds(iterator);
  }

  @Override
  public @NonNull TileErrandsWriteIterator getAllCurrentTileGoals(
      @NonNull TileErrandsWriteIterator iterator) {
    return this.proxy.getAllCurrentTileGoals(iterator);
  }

  @Override
  public @NonNull TileErrandsWriteIterator getAllCurrentTileGoals() {
    return this.proxy.getAllCurrentTileGoals();
  }

  @Override
  public boolean hasAnyCurrentSupplyGoals() {
    return this.proxy.hasAnyCurrentSupplyGoals();
  }

  @Override
  public boolean hasAnyCurrentSupplyGoalsWithinIteratorBounds(
      @NonNull SupplyErrandsWriteIterator iterator) {
    return this.proxy.hasAnyCurrentSupplyGoalsWithinIteratorBounds(iterator);
  }

  @Override
  public @NonNull SupplyErrandsWriteIterator getAllCurrentSupplyGoals(
      @NonNull SupplyErrandsWriteIterator iterator) {
    return this.proxy.getAllCurrentSupplyGoals(iterator);
  }

  @Override
  public @NonNull SupplyErrandsWriteIterator getAllCurrentSupplyGoals() {
    return this.proxy.getAllCurrentSupplyGoals();
  }

  /**
   * Relationship lookups by target pawn. The target is forwarded exactly as the caller gave it, so
   * if it is itself a wrapper, the wrapped pawn receives that wrapper.
   */
  @Override
  public boolean hasAnyRelationshipTo(@NonNull RelationshipsWriteIterator iterator,
      @NonNull PawnWrite to) {
    return this.proxy.hasAnyRelationshipTo(iterator, to);
  }

  @Override
  public boolean hasAnyRelationshipTo(@NonNull PawnWrite to) {
    return this.proxy.hasAnyRelationshipTo(to);
  }

  @Override
  public @Nullable RelationshipWrite getRelationshipTo(
      @NonNull RelationshipsWriteIterator iterator, @NonNull PawnWrite to) {
    return this.proxy.getRelationshipTo(iterator, to);
  }

  @Override
  public @Nullable RelationshipWrite getRelationshipTo(@NonNull PawnWrite to) {
    return this.proxy.getRelationshipTo(to);
  }

  @Override
  public @NonNull RelationshipWrite requireRelationshipTo(
      @NonNull RelationshipsWriteIterator iterator, @NonNull PawnWrite to) {
    return this.proxy.requireRelationshipTo(iterator, to);
  }

  @Override
  public @NonNull RelationshipWrite requireRelationshipTo(@NonNull PawnWrite to) {
    return this.proxy.requireRelationshipTo(to);
  }

  /**
   * Computed here rather than forwarded: facing west is exactly the mirrored flag, read through
   * this object so a subclass override of isMirrored counts. For example, mirrored true gives west
   * true and east false.
   */
  @Override
  public boolean isFacingWest() {
    return isMirrored();
  }

  /**
   * Always the negation of isFacingWest, so exactly one of the two facings is true at any moment.
   */
  @Override
  public boolean isFacingEast() {
    return !isFacingWest();
  }

  /**
   * Always answers NO_ROTATION and never asks the wrapped pawn for a rotation.
   */
  @Override
  public @NonNull Rotation getRotation() {
    return Rotation.NO_ROTATION;
  }

  /**
   * The require forms from here on share one shape. Each calls the matching get on this object,
   * throws a NullPointerException with the message "Did not expect null <name> for <this>" when
   * the value is null, and otherwise returns it. Here the message would name rotation, and
   * getRotation yields NO_ROTATION.
   */
  @Override
  public @NonNull Rotation requireRotation() {
    final @NonNull Rotation result = getRotation();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "rotation", this));
    }
    return result;
  }

  /**
   * Taken from the pawn type through requirePawnType instead of being forwarded. The Nullable
   * return means the type's configuration may be absent, which the require form below checks.
   */
  @Override
  public @Nullable StateMachineConfig<@NonNull PawnExecState> getStateMachineConfig() {
    return requirePawnType().getStateMachineConfig();
  }

  /**
   * Throws a NullPointerException naming stateMachineConfig when the pawn type yields no
   * configuration. Otherwise it returns that configuration.
   */
  @Override
  public @NonNull StateMachineConfig<@NonNull PawnExecState> requireStateMachineConfig() {
    final @Nullable StateMachineConfig<@NonNull PawnExecState> result = getStateMachineConfig();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "stateMachineConfig", this));
    }
    return result;
  }

  /**
   * The pawn type itself serves as the spine animation type. The return compiles only because
   * PawnType is a SpineRenderedType, and the same reasoning applies to StateMachineType,
   * RuntimeTagType and HasStoredMassDefinitions below.
   */
  @Override
  public SpineRenderedType getSpineAnimationType() {
    return requirePawnType();
  }

  @Override
  public @NonNull SpineRenderedType requireSpineAnimationType() {
    final SpineRenderedType result = getSpineAnimationType();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "spineAnimationType", this));
    }
    return result;
  }

  /**
   * State0 is the main state, read through requireState. Whatever requireState does when no state
   * is set happens before requireState0's own check runs. The return also shows that RuntimeState
   * is a StateWithSound.
   */
  @Override
  public StateWithSound getState0() {
    return requireState();
  }

  @Override
  public @NonNull StateWithSound requireState0() {
    final StateWithSound result = getState0();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state0", this));
    }
    return result;
  }

  /**
   * Keyed extra state: "thought" gives the thought layer and "laser" gives the laser layer, both
   * through their require forms. Any other key, such as "eyes", reaches the throw and gets an
   * IllegalArgumentException reading "unknown key eyes". String switches match with equals, so
   * "Laser" is also unknown, and a null key makes the switch itself throw a NullPointerException.
   */
  @Override
  public StateWithSound getAdditionalState0(@NonNull final String key) {
    switch(key) {
      case "thought":
        return requireThoughtState();
      case "laser":
        return requireLaserState();
    }
    throw new IllegalArgumentException(SafeStringFormatter.sf("unknown key %s", key));
  }

  /**
   * Inherits both failures of getAdditionalState0. An unknown key throws an
   * IllegalArgumentException before this null check is reached.
   */
  @Override
  public @NonNull StateWithSound requireAdditionalState0(@NonNull final String key) {
    final StateWithSound result = getAdditionalState0(key);
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "additionalState0", this));
    }
    return result;
  }

  /**
   * Accepts only "thought", which here returns the emote layer, not the thought layer. "laser" and
   * every other key throw an IllegalArgumentException, so the keys accepted by the two keyed
   * accessors differ.
   */
  @Override
  public StateWithSound getAdditionalState1(@NonNull final String key) {
    switch(key) {
      case "thought":
        return requireEmoteState();
    }
    throw new IllegalArgumentException(SafeStringFormatter.sf("unknown key %s", key));
  }

  /**
   * Same wrapping as requireAdditionalState0. An unknown key fails inside getAdditionalState1
   * first.
   */
  @Override
  public @NonNull StateWithSound requireAdditionalState1(@NonNull final String key) {
    final StateWithSound result = getAdditionalState1(key);
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "additionalState1", this));
    }
    return result;
  }

  /**
   * Each default layer state is a lookup by a fixed label through getRuntimeState, called on this
   * object. None of these defaults reads the layer's current value. A null result is allowed here,
   * and the matching require form turns it into a NullPointerException naming the default.
   */
  @Override
  public @Nullable RuntimeState getDefaultMoodState() {
    return getRuntimeState("MOOD_IDLE");
  }

  @Override
  public @NonNull RuntimeState requireDefaultMoodState() {
    final @Nullable RuntimeState result = getDefaultMoodState();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultMoodState", this));
    }
    return result;
  }

  /**
   * Eyes default, looked up by the label "EYES_BLINKING" in the same way as the mood default.
   */
  @Override
  public @Nullable RuntimeState getDefaultEyesState() {
    return getRuntimeState("EYES_BLINKING");
  }

  @Override
  public @NonNull RuntimeState requireDefaultEyesState() {
    final @Nullable RuntimeState result = getDefaultEyesState();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultEyesState", this));
    }
    return result;
  }

  /**
   * Breathing default, looked up by its own fixed label. It is independent of the current
   * breathing layer read by getState3.
   */
  @Override
  public @Nullable RuntimeState getDefaultBreathingState() {
    return getRuntimeState("BREATHING_IDLE");
  }

  @Override
  public @NonNull RuntimeState requireDefaultBreathingState() {
    final @Nullable RuntimeState result = getDefaultBreathingState();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultBreathingState", this));
    }
    return result;
  }

  /**
   * Aiming default. getState4 reads the current aiming layer instead, not this lookup.
   */
  @Override
  public @Nullable RuntimeState getDefaultAimingState() {
    return getRuntimeState("AIMING_NONE");
  }

  @Override
  public @NonNull RuntimeState requireDefaultAimingState() {
    final @Nullable RuntimeState result = getDefaultAimingState();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultAimingState", this));
    }
    return result;
  }

  /**
   * Mouth default, looked up the same way.
   */
  @Override
  public @Nullable RuntimeState getDefaultMouthState() {
    return getRuntimeState("MOUTH_IDLE");
  }

  @Override
  public @NonNull RuntimeState requireDefaultMouthState() {
    final @Nullable RuntimeState result = getDefaultMouthState();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultMouthState", this));
    }
    return result;
  }

  /**
   * Arms default, looked up the same way.
   */
  @Override
  public @Nullable RuntimeState getDefaultArmsState() {
    return getRuntimeState("ARMS_IDLE");
  }

  @Override
  public @NonNull RuntimeState requireDefaultArmsState() {
    final @Nullable RuntimeState result = getDefaultArmsState();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultArmsState", this));
    }
    return result;
  }

  /**
   * Thought default, looked up the same way.
   */
  @Override
  public @Nullable RuntimeState getDefaultThoughtState() {
    return getRuntimeState("THOUGHT_NONE");
  }

  @Override
  public @NonNull RuntimeState requireDefaultThoughtState() {
    final @Nullable RuntimeState result = getDefaultThoughtState();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultThoughtState", this));
    }
    return result;
  }

  /**
   * Emote default, looked up the same way.
   */
  @Override
  public @Nullable RuntimeState getDefaultEmoteState() {
    return getRuntimeState("EMOTE_NONE");
  }

  @Override
  public @NonNull RuntimeState requireDefaultEmoteState() {
    final @Nullable RuntimeState result = getDefaultEmoteState();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultEmoteState", this));
    }
    return result;
  }

  /**
   * Laser default. The laser layer itself is written only through changeLaserState or
   * setLaserState.
   */
  @Override
  public @Nullable RuntimeState getDefaultLaserState() {
    return getRuntimeState("LASER_NONE");
  }

  @Override
  public @NonNull RuntimeState requireDefaultLaserState() {
    final @Nullable RuntimeState result = getDefaultLaserState();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "defaultLaserState", this));
    }
    return result;
  }

  /**
   * The state machine type is the pawn type itself, so a subclass override of requirePawnType
   * changes it too.
   */
  @Override
  public @NonNull StateMachineType getStateMachineType() {
    return requirePawnType();
  }

  @Override
  public @NonNull StateMachineType requireStateMachineType() {
    final @NonNull StateMachineType result = getStateMachineType();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "stateMachineType", this));
    }
    return result;
  }

  /**
   * The runtime type is again the pawn type. The unannotated return falls under the class default
   * and counts as non-null.
   */
  @Override
  public RuntimeTagType getRuntimeType() {
    return requirePawnType();
  }

  @Override
  public @NonNull RuntimeTagType requireRuntimeType() {
    final RuntimeTagType result = getRuntimeType();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "runtimeType", this));
    }
    return result;
  }

  /**
   * Always throws an UnsupportedOperationException without consulting the wrapped pawn. The
   * connection layer cannot be read through this wrapper unless a subclass overrides this method.
   */
  @Override
  public @NonNull BuildingLayer getConnectionLayer() {
    throw new UnsupportedOperationException();
  }

  /**
   * Never returns a value, because getConnectionLayer throws first. Callers get an
   * UnsupportedOperationException rather than the NullPointerException below.
   */
  @Override
  public @NonNull BuildingLayer requireConnectionLayer() {
    final @NonNull BuildingLayer result = getConnectionLayer();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "connectionLayer", this));
    }
    return result;
  }

  /**
   * Goes through requirePawnType and then the type's own require form. Whatever that form does on
   * a missing element happens before this method's check in requirePrimaryElement.
   */
  @Override
  public @NonNull Element getPrimaryElement() {
    return requirePawnType().requirePrimaryElement();
  }

  @Override
  public @NonNull Element requirePrimaryElement() {
    final @NonNull Element result = getPrimaryElement();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "primaryElement", this));
    }
    return result;
  }

  /**
   * Scans every trait from the no-argument getAllPawnTraits, comparing each with equals. It
   * returns true at the first match and false when the list is empty. For example, traits A and B
   * with a query for B make two comparisons and return true. Each element's trait is read through
   * requireTrait.
   */
  @Override
  public boolean hasTrait(@NonNull Trait trait) {
    for (BasePawnTraitDocs pawnTrait : getAllPawnTraits()) {
      if (pawnTrait.requireTrait().equals(trait)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same scan, but compares each trait's id with the given string by equals instead of comparing
   * trait objects. Two distinct trait objects that share an id therefore both match.
   */
  @Override
  public boolean hasTraitWithId(@NonNull String traitId) {
    for (BasePawnTraitDocs pawnTrait : getAllPawnTraits()) {
      if (pawnTrait.requireTrait().getId().equals(traitId)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same scan over the no-argument getAllDiaryEntries, comparing each entry's required topic with
   * the given topic by equals. It returns false when there are no entries.
   */
  @Override
  public boolean hasWrittenDiaryEntryAbout(@NonNull DiaryEntryTopicType topic) {
    for (BaseDiaryEntryDocs entry : getAllDiaryEntries()) {
      if (entry.requireTopic().equals(topic)) {
        return true;
      }
    }
    return false;
  }

  /**
   * The stored mass definitions come from the pawn type, so they change with requirePawnType
   * overrides.
   */
  @Override
  public @NonNull HasStoredMassDefinitions getStoredMassDefinitionType() {
    return requirePawnType();
  }

  @Override
  public @NonNull HasStoredMassDefinitions requireStoredMassDefinitionType() {
    final @NonNull HasStoredMassDefinitions result = getStoredMassDefinitionType();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "storedMassDefinitionType", this));
    }
    return result;
  }

  /**
   * Builds a new RuntimeProperties on every call from this wrapper and the required internal
   * properties. Two calls therefore give two distinct objects, and identity comparison between
   * them fails. It is this wrapper, not the wrapped pawn, that is handed to the constructor.
   */
  @Override
  public RuntimeProperties getRuntimeProperties() {
    return new RuntimeProperties(this, requireInternalRuntimeProperties());
  }

  @Override
  public @NonNull RuntimeProperties requireRuntimeProperties() {
    final RuntimeProperties result = getRuntimeProperties();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "runtimeProperties", this));
    }
    return result;
  }

  /**
   * The numbered states map as follows: 0 is the main state, 1 mood, 2 eyes, 3 breathing, 4
   * aiming, 5 mouth and 6 arms, each read through the layer's require form. Changing this mapping
   * changes which layer a caller using a given number receives.
   */
  @Override
  public StateWithSound getState1() {
    return requireMoodState();
  }

  @Override
  public @NonNull StateWithSound requireState1() {
    final StateWithSound result = getState1();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state1", this));
    }
    return result;
  }

  @Override
  public StateWithSound getState2() {
    return requireEyesState();
  }

  @Override
  public @NonNull StateWithSound requireState2() {
    final StateWithSound result = getState2();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state2", this));
    }
    return result;
  }

  @Override
  public StateWithSound getState3() {
    return requireBreathingState();
  }

  @Override
  public @NonNull StateWithSound requireState3() {
    final StateWithSound result = getState3();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state3", this));
    }
    return result;
  }

  /**
   * State4 is the aiming layer, read through requireAimingState.
   */
  @Override
  public StateWithSound getState4() {
    return requireAimingState();
  }

  @Override
  public @NonNull StateWithSound requireState4() {
    final StateWithSound result = getState4();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state4", this));
    }
    return result;
  }

  @Override
  public StateWithSound getState5() {
    return requireMouthState();
  }

  @Override
  public @NonNull StateWithSound requireState5() {
    final StateWithSound result = getState5();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state5", this));
    }
    return result;
  }

  /**
   * State6 is the arms layer, the last numbered state.
   */
  @Override
  public StateWithSound getState6() {
    return requireArmsState();
  }

  @Override
  public @NonNull StateWithSound requireState6() {
    final StateWithSound result = getState6();
    if (result == null) {
      throw new NullPointerException(SafeStringFormatter.sf("Did not expect null %s for %s", "state6", this));
    }
    return result;
  }

  /**
   * Each buffed value and its multiplier are forwarded with the tick given. Nothing is computed
   * here, so a subclass that wants altered values must override each method it cares about.
   */
  @Override
  public float getBuffedWalkingSpeed(int asAtTick) {
    return this.proxy.getBuffedWalkingSpeed(asAtTick);
  }

  @Override
  public float getBuffedWalkingSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedWalkingSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedTurnSpeed(int asAtTick) {
    return this.proxy.getBuffedTurnSpeed(asAtTick);
  }

  @Override
  public float getBuffedTurnSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedTurnSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedCompletedSpeed(int asAtTick) {
    return this.proxy.getBuffedCompletedSpeed(asAtTick);
  }

  @Override
  public float getBuffedCompletedSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedCompletedSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedStartingNextMoveSpeed(int asAtTick) {
    return this.proxy.getBuffedStartingNextMoveSpeed(asAtTick);
  }

  @Override
  public float getBuffedStartingNextMoveSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedStartingNextMoveSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedStartingNextMoveBackSpeed(int asAtTick) {
    return this.proxy.getBuffedStartingNextMoveBackSpeed(asAtTick);
  }

  @Override
  public float getBuffedStartingNextMoveBackSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedStartingNextMoveBackSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedFallingSpeed(int asAtTick) {
    return this.proxy.getBuffedFallingSpeed(asAtTick);
  }

  @Override
  public float getBuffedFallingSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedFallingSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedLandingSpeed(int asAtTick) {
    return this.proxy.getBuffedLandingSpeed(asAtTick);
  }

  @Override
  public float getBuffedLandingSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedLandingSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedInterruptedSpeed(int asAtTick) {
    return this.proxy.getBuffedInterruptedSpeed(asAtTick);
  }

  @Override
  public float getBuffedInterruptedSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedInterruptedSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedArrivedSpeed(int asAtTick) {
    return this.proxy.getBuffedArrivedSpeed(asAtTick);
  }

  @Override
  public float getBuffedArrivedSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedArrivedSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedOpenDoorSpeed(int asAtTick) {
    return this.proxy.getBuffedOpenDoorSpeed(asAtTick);
  }

  @Override
  public float getBuffedOpenDoorSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedOpenDoorSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedPickingUpSpeed(int asAtTick) {
    return this.proxy.getBuffedPickingUpSpeed(asAtTick);
  }

  @Override
  public float getBuffedPickingUpSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedPickingUpSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedPickingUpPawnSpeed(int asAtTick) {
    return this.proxy.getBuffedPickingUpPawnSpeed(asAtTick);
  }

  @Override
  public float getBuffedPickingUpPawnSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedPickingUpPawnSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedPickingUpFromBuildingSpeed(int asAtTick) {
    return this.proxy.getBuffedPickingUpFromBuildingSpeed(asAtTick);
  }

  @Override
  public float getBuffedPickingUpFromBuildingSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedPickingUpFromBuildingSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedDroppingOffSpeed(int asAtTick) {
    return this.proxy.getBuffedDroppingOffSpeed(asAtTick);
  }

  @Override
  public float getBuffedDroppingOffSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedDroppingOffSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedDroppingOffPawnSpeed(int asAtTick) {
    return this.proxy.getBuffedDroppingOffPawnSpeed(asAtTick);
  }

  @Override
  public float getBuffedDroppingOffPawnSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedDroppingOffPawnSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedDropCarryingSpeed(int asAtTick) {
    return this.proxy.getBuffedDropCarryingSpeed(asAtTick);
  }

  @Override
  public float getBuffedDropCarryingSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedDropCarryingSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedInteractingWithInventorySpeed(int asAtTick) {
    return this.proxy.getBuffedInteractingWithInventorySpeed(asAtTick);
  }

  @Override
  public float getBuffedInteractingWithInventorySpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedInteractingWithInventorySpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedPassingOutSpeed(int asAtTick) {
    return this.proxy.getBuffedPassingOutSpeed(asAtTick);
  }

  @Override
  public float getBuffedPassingOutSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedPassingOutSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedWakingUpSpeed(int asAtTick) {
    return this.proxy.getBuffedWakingUpSpeed(asAtTick);
  }

  @Override
  public float getBuffedWakingUpSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedWakingUpSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedExitingBedSpeed(int asAtTick) {
    return this.proxy.getBuffedExitingBedSpeed(asAtTick);
  }

  @Override
  public float getBuffedExitingBedSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedExitingBedSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedDyingSpeed(int asAtTick) {
    return this.proxy.getBuffedDyingSpeed(asAtTick);
  }

  @Override
  public float getBuffedDyingSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedDyingSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedResurrectingSpeed(int asAtTick) {
    return this.proxy.getBuffedResurrectingSpeed(asAtTick);
  }

  @Override
  public float getBuffedResurrectingSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedResurrectingSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedStaminaConsumedPerSecond(int asAtTick) {
    return this.proxy.getBuffedStaminaConsumedPerSecond(asAtTick);
  }

  @Override
  public float getBuffedStaminaConsumedPerSecondMultiplier(int asAtTick) {
    return this.proxy.getBuffedStaminaConsumedPerSecondMultiplier(asAtTick);
  }

  @Override
  public float getBuffedSocialConsumedPerSecond(int asAtTick) {
    return this.proxy.getBuffedSocialConsumedPerSecond(asAtTick);
  }

  @Override
  public float getBuffedSocialConsumedPerSecondMultiplier(int asAtTick) {
    return this.proxy.getBuffedSocialConsumedPerSecondMultiplier(asAtTick);
  }

  @Override
  public float getBuffedHungerConsumedPerSecond(int asAtTick) {
    return this.proxy.getBuffedHungerConsumedPerSecond(asAtTick);
  }

  @Override
  public float getBuffedHungerConsumedPerSecondMultiplier(int asAtTick) {
    return this.proxy.getBuffedHungerConsumedPerSecondMultiplier(asAtTick);
  }

  @Override
  public float getBuffedTargetHappiness(int asAtTick) {
    return this.proxy.getBuffedTargetHappiness(asAtTick);
  }

  @Override
  public float getBuffedTargetHappinessMultiplier(int asAtTick) {
    return this.proxy.getBuffedTargetHappinessMultiplier(asAtTick);
  }

  @Override
  public float getBuffedGetsTiredAtStamina(int asAtTick) {
    return this.proxy.getBuffedGetsTiredAtStamina(asAtTick);
  }

  @Override
  public float getBuffedGetsTiredAtStaminaMultiplier(int asAtTick) {
    return this.proxy.getBuffedGetsTiredAtStaminaMultiplier(asAtTick);
  }

  @Override
  public float getBuffedGetsExhaustedAtStamina(int asAtTick) {
    return this.proxy.getBuffedGetsExhaustedAtStamina(asAtTick);
  }

  @Override
  public float getBuffedGetsExhaustedAtStaminaMultiplier(int asAtTick) {
    return this.proxy.getBuffedGetsExhaustedAtStaminaMultiplier(asAtTick);
  }

  @Override
  public float getBuffedGetsHungryAtHunger(int asAtTick) {
    return this.proxy.getBuffedGetsHungryAtHunger(asAtTick);
  }

  @Override
  public float getBuffedGetsHungryAtHungerMultiplier(int asAtTick) {
    return this.proxy.getBuffedGetsHungryAtHungerMultiplier(asAtTick);
  }

  @Override
  public float getBuffedGetsStarvingAtHunger(int asAtTick) {
    return this.proxy.getBuffedGetsStarvingAtHunger(asAtTick);
  }

  @Override
  public float getBuffedGetsStarvingAtHungerMultiplier(int asAtTick) {
    return this.proxy.getBuffedGetsStarvingAtHungerMultiplier(asAtTick);
  }

  @Override
  public float getBuffedWantsToStartTalkingAtSocial(int asAtTick) {
    return this.proxy.getBuffedWantsToStartTalkingAtSocial(asAtTick);
  }

  @Override
  public float getBuffedWantsToStartTalkingAtSocialMultiplier(int asAtTick) {
    return this.proxy.getBuffedWantsToStartTalkingAtSocialMultiplier(asAtTick);
  }

  @Override
  public float getBuffedMayStartHavingTantrumBelowHappiness(int asAtTick) {
    return this.proxy.getBuffedMayStartHavingTantrumBelowHappiness(asAtTick);
  }

  @Override
  public float getBuffedMayStartHavingTantrumBelowHappinessMultiplier(int asAtTick) {
    return this.proxy.getBuffedMayStartHavingTantrumBelowHappinessMultiplier(asAtTick);
  }

  @Override
  public float getBuffedDiggingSpeed(int asAtTick) {
    return this.proxy.getBuffedDiggingSpeed(asAtTick);
  }

  @Override
  public float getBuffedDiggingSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedDiggingSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedBuildingSpeed(int asAtTick) {
    return this.proxy.getBuffedBuildingSpeed(asAtTick);
  }

  @Override
  public float getBuffedBuildingSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedBuildingSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedDeconstructingSpeed(int asAtTick) {
    return this.proxy.getBuffedDeconstructingSpeed(asAtTick);
  }

  @Override
  public float getBuffedDeconstructingSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedDeconstructingSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedTogglingSpeed(int asAtTick) {
    return this.proxy.getBuffedTogglingSpeed(asAtTick);
  }

  @Override
  public float getBuffedTogglingSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedTogglingSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedLockOrUnlockSpeed(int asAtTick) {
    return this.proxy.getBuffedLockOrUnlockSpeed(asAtTick);
  }

  @Override
  public float getBuffedLockOrUnlockSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedLockOrUnlockSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedHarvestSpeed(int asAtTick) {
    return this.proxy.getBuffedHarvestSpeed(asAtTick);
  }

  @Override
  public float getBuffedHarvestSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedHarvestSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedBuildingOperatingSpeed(int asAtTick) {
    return this.proxy.getBuffedBuildingOperatingSpeed(asAtTick);
  }

  @Override
  public float getBuffedBuildingOperatingSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedBuildingOperatingSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedBuildingResearchingSpeed(int asAtTick) {
    return this.proxy.getBuffedBuildingResearchingSpeed(asAtTick);
  }

  @Override
  public float getBuffedBuildingResearchingSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedBuildingResearchingSpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedPersonalWriteDiarySpeed(int asAtTick) {
    return this.proxy.getBuffedPersonalWriteDiarySpeed(asAtTick);
  }

  @Override
  public float getBuffedPersonalWriteDiarySpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedPersonalWriteDiarySpeedMultiplier(asAtTick);
  }

  @Override
  public float getBuffedPersonalEnterBedSpeed(int asAtTick) {
    return this.proxy.getBuffedPersonalEnterBedSpeed(asAtTick);
  }

  @Override
  public float getBuffedPersonalEnterBedSpeedMultiplier(int asAtTick) {
    return this.proxy.getBuffedPersonalEnterBedSpeedMultiplier(asAtTick);
  }

  /**
   * The label-based form of the buffed lookups, forwarded with label and tick unchanged. It goes
   * straight to the wrapped pawn, so overriding a named method such as getBuffedWalkingSpeed in a
   * subclass does not change what this returns for any label.
   */
  @Override
  public float getBuffedSpeed(String speedLabel, int asAtTick) {
    return this.proxy.getBuffedSpeed(speedLabel, asAtTick);
  }

  @Override
  public float getBuffedSpeedMultiplier(String speedLabel, int asAtTick) {
    return this.proxy.getBuffedSpeedMultiplier(speedLabel, asAtTick);
  }

  /**
   * Forwards the main state change with its sound manager, world and reason. Only the manager may
   * be null.
   */
  @Override
  @NonNullByDefault
  public void changeState(RuntimeState state,
      @Nullable ProgressableSoundManager manager, PathfindableWorld world,
      StateChangeReason reason) {
    this.proxy.changeState(state, manager, world, reason);
  }

  /**
   * The deprecated setter takes only the state, with no manager, world or reason, and forwards it
   * as given.
   */
  @Override
  @Deprecated
  public void setState(@NonNull RuntimeState state) {
    this.proxy.setState(state);
  }

  /**
   * Forwards the position update of the main state, with a sound manager that may be null.
   */
  @Override
  @NonNullByDefault
  public void updateStatePosition(@Nullable ProgressableSoundManager manager,
      PathfindableWorld world) {
    this.proxy.updateStatePosition(manager, world);
  }

  /**
   * The laser layer's change path, with the same argument rules as changeState.
   */
  @Override
  @NonNullByDefault
  public void changeLaserState(RuntimeState state,
      @Nullable ProgressableSoundManager manager, PathfindableWorld world,
      StateChangeReason reason) {
    this.proxy.changeLaserState(state, manager, world, reason);
  }

  @Override
  @Deprecated
  public void setLaserState(@NonNull RuntimeState state) {
    this.proxy.setLaserState(state);
  }

  @Override
  @NonNullByDefault
  public void updateLaserStatePosition(@Nullable ProgressableSoundManager manager,
      PathfindableWorld world) {
    this.proxy.updateLaserStatePosition(manager, world);
  }

  /**
   * The named-attribute calls (map, has, get value, get type and set) are answered by the wrapped
   * pawn, not by this wrapper's own methods.
   */
  @Override
  public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap(
      ) {
    return this.proxy.toNamedAttributesMap();
  }

  @Override
  public boolean hasNamedAttribute(@NonNull String attributeName) {
    return this.proxy.hasNamedAttribute(attributeName);
  }

  @Override
  public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
    return this.proxy.getNamedAttributeValue(attributeName);
  }

  @Override
  public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
    return this.proxy.getNamedAttributeType(attributeName);
  }

  @Override
  public void setNamedAttribute(@NonNull String name,
      @Nullable Object value) {
    this.proxy.setNamedAttribute(name, value);
  }

  /**
   * Both modification counts come from the wrapped pawn. Any counting of writes made through this
   * wrapper happens there.
   */
  @Override
  public int internalGetModificationCount() {
    return this.proxy.internalGetModificationCount();
  }

  @Override
  public int internalGetLowerFrequencyModificationCount() {
    return this.proxy.internalGetLowerFrequencyModificationCount();
  }

  /**
   * Re-resolving the pawn in a snapshot or a live world is forwarded. The object returned is the
   * one the wrapped pawn finds, not this wrapper.
   */
  @Override
  public @Nullable PawnRead getFrom(@NonNull WorldSnapshot world) {
    return this.proxy.getFrom(world);
  }

  @Override
  public @NonNull PawnRead requireFrom(@NonNull WorldSnapshot world) {
    return this.proxy.requireFrom(world);
  }

  @Override
  public @Nullable PawnWrite getFrom(@NonNull World world) {
    return this.proxy.getFrom(world);
  }

  @Override
  public @NonNull PawnWrite requireFrom(@NonNull World world) {
    return this.proxy.requireFrom(world);
  }

}
