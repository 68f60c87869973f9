package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.gdx.StateChangeReason;
import org.quamevo.adaptory.model.CustomPawnWrite;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCell;
import org.quamevo.adaptory.world.model.SharedProgressableObject;

@NonNullByDefault
public class PawnWriteImpl extends SharedProgressableObject<WorldCell> implements CustomPawnWrite, BasePawnDocs, PawnWrite, Comparable<PawnWriteImpl> {

    // ********** State **********

    protected void assertCanDelete(World world) {
        if (hasBeenDeleted()) {
            throw new WorldValidationException(SafeStringFormatter.stringFormat("cannot delete %s: already marked as deleted", this));
        }
        try {
            assertStoredMassListIsEmpty(this, getInputMasses(), "inputMasses: {\"then\" => \"this.assertStoredMassListIsEmpty\"}");
            assertStoredMassListIsEmpty(this, getOutputMasses(), "outputMasses: {\"then\" => \"this.assertStoredMassListIsEmpty\"}");
        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }
    }

    @Override
    @NonNullByDefault
    public void changeState(RuntimeState state,
                            @Nullable ProgressableSoundManager soundManager,
                            PathfindableWorld world,
                            StateChangeReason reason) {
        RuntimeState prevState = getState();
        setState(state);
        if (soundManager != null) {
            soundManager.stateChanged(this, "state track", prevState, state, world, reason);
        }
    }

    @Override
    @NonNullByDefault
    public void updateStatePosition(@Nullable ProgressableSoundManager soundManager,
                                    PathfindableWorld world) {
        if (soundManager == null) {
            return;
        }
        RuntimeState currentState = getState();
        if (currentState != null && currentState.hasEnterMusic()) {
            soundManager.updatePosition(this, "state track", currentState, world);
        }
    }

    // ********** LaserState **********

    @Override
    @NonNullByDefault
    public void changeLaserState(RuntimeState state,
                                 @Nullable ProgressableSoundManager soundManager,
                                 PathfindableWorld world,
                                 StateChangeReason reason) {
        RuntimeState prevState = getLaserState();
        setLaserState(state);
        if (soundManager != null) {
            soundManager.stateChanged(this, "laserState track", prevState, state, world, reason);
        }
    }

    @Override
    @NonNullByDefault
    public void updateLaserStatePosition(@Nullable ProgressableSoundManager soundManager,
                                         PathfindableWorld world) {
        if (soundManager == null) {
            return;
        }
        RuntimeState currentState = getLaserState();
        if (currentState != null && currentState.hasEnterMusic()) {
            soundManager.updatePosition(this, "laserState track", currentState, world);
        }
    }

    // ********** All **********

    @Override
    public void restartAllStates(@Nullable ProgressableSoundManager soundManager,
                                 PathfindableWorld world,
                                 StateChangeReason reason) {
        @Nullable RuntimeState currentState = getState();
        if (currentState != null) {
            changeState(currentState, soundManager, world, reason);
        }
        @Nullable RuntimeState currentState1 = getLaserState();
        if (currentState1 != null) {
            changeLaserState(currentState1, soundManager, world, reason);
        }
    }

    @Override
    @NonNullByDefault
    public void updatePosition(@Nullable ProgressableSoundManager soundManager,
                               PathfindableWorld world) {
        updateStatePosition(soundManager, world);
        updateLaserStatePosition(soundManager, world);
    }

    // ********** Standard **********

    @Override
    public int compareTo(PawnWriteImpl o) {
        return Long.compare(getId(), o.getId());
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("Pawn[").append("id").append("=").append(getId());
        if (hasBeenDeleted()) {
            buf.append(",x=DELETED,y=DELETED");
        } else {
            buf.append(",x=").append(getX()).append(",y=").append(getY());
        }
        buf.append(",").append("pawnType").append("=").append(getPawnType());
        buf.append(",").append("personalityType").append("=").append(getPersonalityType());
        buf.append(",").append("tantrumType").append("=").append(getTantrumType());
        buf.append(",").append("personalErrandAction").append("=").append(getPersonalErrandAction());
        buf.append(",").append("activePawnStep").append("=").append(getActivePawnStep());
        buf.append(",").append("aimingState").append("=").append(getAimingState());
        buf.append(",").append("armsState").append("=").append(getArmsState());
        buf.append(",").append("artefactsUncovered").append("=").append(getArtefactsUncovered());
        buf.append(",").append("breathingState").append("=").append(getBreathingState());
        buf.append(",").append("buffs").append("=").append(getBuffs());
        buf.append(",").append("connectedEast").append("=").append(isConnectedEast());
        buf.append(",").append("connectedNorth").append("=").append(isConnectedNorth());
        buf.append(",").append("connectedSouth").append("=").append(isConnectedSouth());
        buf.append(",").append("connectedWest").append("=").append(isConnectedWest());
        buf.append(",").append("couldNotEmitLastTick").append("=").append(isCouldNotEmitLastTick());
        buf.append(",").append("createdAt").append("=").append(getCreatedAt());
        buf.append(",").append("currentProgressSpeedMultiplier").append("=").append(getCurrentProgressSpeedMultiplier());
        buf.append(",").append("currentlyTalking").append("=").append(isCurrentlyTalking());
        buf.append(",").append("dead").append("=").append(isDead());
        buf.append(",").append("deadAt").append("=").append(getDeadAt());
        buf.append(",").append("destination").append("=").append(getDestination());
        buf.append(",").append("didConversionLastTick").append("=").append(isDidConversionLastTick());
        buf.append(",").append("died").append("=").append(isDied());
        buf.append(",").append("emoteState").append("=").append(getEmoteState());
        buf.append(",").append("eyesState").append("=").append(getEyesState());
        buf.append(",").append("fallingStartedAtY").append("=").append(getFallingStartedAtY());
        buf.append(",").append("fmodVoiceIndex").append("=").append(getFmodVoiceIndex());
        buf.append(",").append("forceChangeState").append("=").append(getForceChangeState());
        buf.append(",").append("forceDeath").append("=").append(isForceDeath());
        buf.append(",").append("forceTantrum").append("=").append(isForceTantrum());
        buf.append(",").append("happiness").append("=").append(getHappiness());
        buf.append(",").append("hunger").append("=").append(getHunger());
        buf.append(",").append("inBreathable").append("=").append(isInBreathable());
        buf.append(",").append("inputMasses").append("=").append(getInputMasses());
        buf.append(",").append("internalRuntimeProperties").append("=").append(getInternalRuntimeProperties());
        buf.append(",").append("interrupted").append("=").append(isInterrupted());
        buf.append(",").append("investigatedCrashedShip").append("=").append(isInvestigatedCrashedShip());
        buf.append(",").append("laserState").append("=").append(getLaserState());
        buf.append(",").append("lastConversationFinishedAt").append("=").append(getLastConversationFinishedAt());
        buf.append(",").append("lastDiaryEntryWrittenAt").append("=").append(getLastDiaryEntryWrittenAt());
        buf.append(",").append("lastLookedForBedAt").append("=").append(getLastLookedForBedAt());
        buf.append(",").append("lastMoveCommandIssuedAt").append("=").append(getLastMoveCommandIssuedAt());
        buf.append(",").append("latestTalkingText").append("=").append(getLatestTalkingText());
        buf.append(",").append("logs").append("=").append(getLogs());
        buf.append(",").append("mass").append("=").append(getMass());
        buf.append(",").append("mirrored").append("=").append(isMirrored());
        buf.append(",").append("moodState").append("=").append(getMoodState());
        buf.append(",").append("mouthState").append("=").append(getMouthState());
        buf.append(",").append("movementTilesPerGameSecond").append("=").append(getMovementTilesPerGameSecond());
        buf.append(",").append("name").append("=").append(getName());
        buf.append(",").append("needsToBeForgetful").append("=").append(isNeedsToBeForgetful());
        buf.append(",").append("nextMovementStyle").append("=").append(getNextMovementStyle());
        buf.append(",").append("nextTantrumTestAt").append("=").append(getNextTantrumTestAt());
        buf.append(",").append("outputMasses").append("=").append(getOutputMasses());
        buf.append(",").append("pawnPresenceMap").append("=").append(getPawnPresenceMap());
        buf.append(",").append("personalErrandActive").append("=").append(isPersonalErrandActive());
        buf.append(",").append("personalErrandCompletion").append("=").append(getPersonalErrandCompletion());
        buf.append(",").append("powerCharging").append("=").append(isPowerCharging());
        buf.append(",").append("powerConsumable").append("=").append(getPowerConsumable());
        buf.append(",").append("powerConsumedPercent").append("=").append(getPowerConsumedPercent());
        buf.append(",").append("powerStorable").append("=").append(getPowerStorable());
        buf.append(",").append("powerStored").append("=").append(getPowerStored());
        buf.append(",").append("powerSuppliable").append("=").append(getPowerSuppliable());
        buf.append(",").append("powerSuppliedPercent").append("=").append(getPowerSuppliedPercent());
        buf.append(",").append("priorities").append("=").append(getPriorities());
        buf.append(",").append("progressDone").append("=").append(getProgressDone());
        buf.append(",").append("progressLength").append("=").append(getProgressLength());
        buf.append(",").append("resurrected").append("=").append(isResurrected());
        buf.append(",").append("skinBottomLabel").append("=").append(getSkinBottomLabel());
        buf.append(",").append("skinCarryingLabel").append("=").append(getSkinCarryingLabel());
        buf.append(",").append("skinHairLabel").append("=").append(getSkinHairLabel());
        buf.append(",").append("skinSkinLabel").append("=").append(getSkinSkinLabel());
        buf.append(",").append("skinTopLabel").append("=").append(getSkinTopLabel());
        buf.append(",").append("social").append("=").append(getSocial());
        buf.append(",").append("stamina").append("=").append(getStamina());
        buf.append(",").append("state").append("=").append(getState());
        buf.append(",").append("stateMachine").append("=").append(getStateMachine());
        buf.append(",").append("talkingStarter").append("=").append(isTalkingStarter());
        buf.append(",").append("talkingUntil").append("=").append(getTalkingUntil());
        buf.append(",").append("tantrumUntil").append("=").append(getTantrumUntil());
        buf.append(",").append("thoughtState").append("=").append(getThoughtState());
        buf.append(",").append("totalTemperature").append("=").append(getTotalTemperature());
        buf.append(",").append("talkingPartner").append("=").append(getTalkingPartnerId());
        buf.append(",").append("carryingDeadPawn").append("=").append(getCarryingDeadPawnId());
        buf.append(",").append("storedInsideBuilding").append("=").append(getStoredInsideBuildingId());
        buf.append("]");
        return buf.toString();
    }

    @Override
    @NonNullByDefault
    public RequiringMap<String, @Nullable Object> toNamedAttributesMap() {
        RequiringMap<String, @Nullable Object> buf = new RequiringHashMap<>();
        buf.putUnique("id", getId());
        buf.putUnique("x", getX());
        buf.putUnique("y", getY());
        buf.putUnique("pawnType", getPawnType());
        buf.putUnique("personalityType", getPersonalityType());
        buf.putUnique("tantrumType", getTantrumType());
        buf.putUnique("personalErrandAction", getPersonalErrandAction());
        buf.putUnique("activePawnStep", getActivePawnStep());
        buf.putUnique("aimingState", getAimingState());
        buf.putUnique("armsState", getArmsState());
        buf.putUnique("artefactsUncovered", getArtefactsUncovered());
        buf.putUnique("breathingState", getBreathingState());
        buf.putUnique("buffs", getBuffs());
        buf.putUnique("connectedEast", isConnectedEast());
        buf.putUnique("connectedNorth", isConnectedNorth());
        buf.putUnique("connectedSouth", isConnectedSouth());
        buf.putUnique("connectedWest", isConnectedWest());
        buf.putUnique("couldNotEmitLastTick", isCouldNotEmitLastTick());
        buf.putUnique("createdAt", getCreatedAt());
        buf.putUnique("currentProgressSpeedMultiplier", getCurrentProgressSpeedMultiplier());
        buf.putUnique("currentlyTalking", isCurrentlyTalking());
        buf.putUnique("dead", isDead());
        buf.putUnique("deadAt", getDeadAt());
        buf.putUnique("destination", getDestination());
        buf.putUnique("didConversionLastTick", isDidConversionLastTick());
        buf.putUnique("died", isDied());
        buf.putUnique("emoteState", getEmoteState());
        buf.putUnique("eyesState", getEyesState());
        buf.putUnique("fallingStartedAtY", getFallingStartedAtY());
        buf.putUnique("fmodVoiceIndex", getFmodVoiceIndex());
        buf.putUnique("forceChangeState", getForceChangeState());
        buf.putUnique("forceDeath", isForceDeath());
        buf.putUnique("forceTantrum", isForceTantrum());
        buf.putUnique("happiness", getHappiness());
        buf.putUnique("hunger", getHunger());
        buf.putUnique("inBreathable", isInBreathable());
        buf.putUnique("inputMasses", getInputMasses());
        buf.putUnique("internalRuntimeProperties", getInternalRuntimeProperties());
        buf.putUnique("interrupted", isInterrupted());
        buf.putUnique("investigatedCrashedShip", isInvestigatedCrashedShip());
        buf.putUnique("laserState", getLaserState());
        buf.putUnique("lastConversationFinishedAt", getLastConversationFinishedAt());
        buf.putUnique("lastDiaryEntryWrittenAt", getLastDiaryEntryWrittenAt());
        buf.putUnique("lastLookedForBedAt", getLastLookedForBedAt());
        buf.putUnique("lastMoveCommandIssuedAt", getLastMoveCommandIssuedAt());
        buf.putUnique("latestTalkingText", getLatestTalkingText());
        buf.putUnique("logs", getLogs());
        buf.putUnique("mass", getMass());
        buf.putUnique("mirrored", isMirrored());
        buf.putUnique("moodState", getMoodState());
        buf.putUnique("mouthState", getMouthState());
        buf.putUnique("movementTilesPerGameSecond", getMovementTilesPerGameSecond());
        buf.putUnique("name", getName());
        buf.putUnique("needsToBeForgetful", isNeedsToBeForgetful());
        buf.putUnique("nextMovementStyle", getNextMovementStyle());
        buf.putUnique("nextTantrumTestAt", getNextTantrumTestAt());
        buf.putUnique("outputMasses", getOutputMasses());
        buf.putUnique("pawnPresenceMap", getPawnPresenceMap());
        buf.putUnique("personalErrandActive", isPersonalErrandActive());
        buf.putUnique("personalErrandCompletion", getPersonalErrandCompletion());
        buf.putUnique("powerCharging", isPowerCharging());
        buf.putUnique("powerConsumable", getPowerConsumable());
        buf.putUnique("powerConsumedPercent", getPowerConsumedPercent());
        buf.putUnique("powerStorable", getPowerStorable());
        buf.putUnique("powerStored", getPowerStored());
        buf.putUnique("powerSuppliable", getPowerSuppliable());
        buf.putUnique("powerSuppliedPercent", getPowerSuppliedPercent());
        buf.putUnique("priorities", getPriorities());
        buf.putUnique("progressDone", getProgressDone());
        buf.putUnique("progressLength", getProgressLength());
        buf.putUnique("resurrected", isResurrected());
        buf.putUnique("skinBottomLabel", getSkinBottomLabel());
        buf.putUnique("skinCarryingLabel", getSkinCarryingLabel());
        buf.putUnique("skinHairLabel", getSkinHairLabel());
        buf.putUnique("skinSkinLabel", getSkinSkinLabel());
        buf.putUnique("skinTopLabel", getSkinTopLabel());
        buf.putUnique("social", getSocial());
        buf.putUnique("stamina", getStamina());
        buf.putUnique("state", getState());
        buf.putUnique("stateMachine", getStateMachine());
        buf.putUnique("talkingStarter", isTalkingStarter());
        buf.putUnique("talkingUntil", getTalkingUntil());
        buf.putUnique("tantrumUntil", getTantrumUntil());
        buf.putUnique("thoughtState", getThoughtState());
        buf.putUnique("totalTemperature", getTotalTemperature());
        buf.putUnique("alive", isAlive());
        buf.putUnique("talkingPartnerId", getTalkingPartnerId());
        buf.putUnique("carryingDeadPawnId", getCarryingDeadPawnId());
        buf.putUnique("storedInsideBuildingId", getStoredInsideBuildingId());
        return buf;
    }

    @Override
    @NonNullByDefault
    public boolean hasNamedAttribute(String attributeName) {
        switch (attributeName) {
            case "id": return true;
            case "x": return true;
            case "y": return true;
            case "pawnType": return true;
            case "personalityType": return true;
            case "tantrumType": return true;
            case "personalErrandAction": return true;
            case "activePawnStep": return true;
            case "aimingState": return true;
            case "armsState": return true;
            case "artefactsUncovered": return true;
            case "breathingState": return true;
            case "buffs": return true;
            case "connectedEast": return true;
            case "connectedNorth": return true;
            case "connectedSouth": return true;
            case "connectedWest": return true;
            case "couldNotEmitLastTick": return true;
            case "createdAt": return true;
            case "currentProgressSpeedMultiplier": return true;
            case "currentlyTalking": return true;
            case "dead": return true;
            case "deadAt": return true;
            case "destination": return true;
            case "didConversionLastTick": return true;
            case "died": return true;
            case "emoteState": return true;
            case "eyesState": return true;
            case "fallingStartedAtY": return true;
            case "fmodVoiceIndex": return true;
            case "forceChangeState": return true;
            case "forceDeath": return true;
            case "forceTantrum": return true;
            case "happiness": return true;
            case "hunger": return true;
            case "inBreathable": return true;
            case "inputMasses": return true;
            case "internalRuntimeProperties": return true;
            case "interrupted": return true;
            case "investigatedCrashedShip": return true;
            case "laserState": return true;
            case "lastConversationFinishedAt": return true;
            case "lastDiaryEntryWrittenAt": return true;
            case "lastLookedForBedAt": return true;
            case "lastMoveCommandIssuedAt": return true;
            case "latestTalkingText": return true;
            case "logs": return true;
            case "mass": return true;
            case "mirrored": return true;
            case "moodState": return true;
            case "mouthState": return true;
            case "movementTilesPerGameSecond": return true;
            case "name": return true;
            case "needsToBeForgetful": return true;
            case "nextMovementStyle": return true;
            case "nextTantrumTestAt": return true;
            case "outputMasses": return true;
            case "pawnPresenceMap": return true;
            case "personalErrandActive": return true;
            case "personalErrandCompletion": return true;
            case "powerCharging": return true;
            case "powerConsumable": return true;
            case "powerConsumedPercent": return true;
            case "powerStorable": return true;
            case "powerStored": return true;
            case "powerSuppliable": return true;
            case "powerSuppliedPercent": return true;
            case "priorities": return true;
            case "progressDone": return true;
            case "progressLength": return true;
            case "resurrected": return true;
            case "skinBottomLabel": return true;
            case "skinCarryingLabel": return true;
            case "skinHairLabel": return true;
            case "skinSkinLabel": return true;
            case "skinTopLabel": return true;
            case "social": return true;
            case "stamina": return true;
            case "state": return true;
            case "stateMachine": return true;
            case "talkingStarter": return true;
            case "talkingUntil": return true;
            case "tantrumUntil": return true;
            case "thoughtState": return true;
            case "totalTemperature": return true;
            case "alive": return true;
            default: return false;
        }
    }

}
