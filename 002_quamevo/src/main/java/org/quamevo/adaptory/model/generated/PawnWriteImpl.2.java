package org.quamevo.adaptory.model.generated;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.PawnBuffCollection;
import org.quamevo.adaptory.game.RuntimeProperties;
import org.quamevo.adaptory.game.StoredMassList;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.goals.PawnStep;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.model.CustomPawnWrite;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldCell;
import org.quamevo.adaptory.world.model.SharedProgressableObject;
import org.quamevo.gdx.geometry.WorldPoint;

/*
 * Accessor, setter and require/has methods for the pawn's state fields. Each
 * setter that changes a value bumps both modification counters.
 */
@NonNullByDefault
public class PawnWriteImpl
        extends SharedProgressableObject<@NonNull WorldCell>
        implements
        CustomPawnWrite, BasePawnDocs,
        PawnWrite, Comparable<PawnWriteImpl> {
    @Override
    public void setPersonalErrandAction(@Nullable final WorldAction value) {
        final boolean isChanged = !Objects.equals(this.personalErrandAction, value);
        this.personalErrandAction = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull WorldAction requirePersonalErrandAction() {
        final @Nullable WorldAction temp = this.personalErrandAction;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "personalErrandAction", this));
        } else {
            return temp;
        }
    }

    @Override
    public boolean hasPersonalErrandAction() {
        return this.personalErrandAction != null;
    }

    @Override
    public @Nullable PawnStep getActivePawnStep() {
        return this.activePawnStep;
    }

    @Override
    public void setActivePawnStep(@Nullable final PawnStep value) {
        final boolean isChanged = !Objects.equals(this.activePawnStep, value);
        this.activePawnStep = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull PawnStep requireActivePawnStep() {
        final @Nullable PawnStep temp = this.activePawnStep;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "activePawnStep", this));
        } else {
            return temp;
        }
    }

    @Override
    public boolean hasActivePawnStep() {
        return this.activePawnStep != null;
    }

    @Override
    public @Nullable RuntimeState getAimingState() {
        return this.aimingState;
    }

    @Override
    public void setAimingState(@Nullable final RuntimeState value) {
        final boolean isChanged = !Objects.equals(this.aimingState, value);
        this.aimingState = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull RuntimeState requireAimingState() {
        final @Nullable RuntimeState temp = this.aimingState;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "aimingState", this));
        } else {
            return temp;
        }
    }

    @Override
    public boolean hasAimingState() {
        return this.aimingState != null;
    }

    @Override
    public @Nullable RuntimeState getArmsState() {
        return this.armsState;
    }

    @Override
    public void setArmsState(@Nullable final RuntimeState value) {
        final boolean isChanged = !Objects.equals(this.armsState, value);
        this.armsState = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull RuntimeState requireArmsState() {
        final @Nullable RuntimeState temp = this.armsState;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "armsState", this));
        } else {
            return temp;
        }
    }

    @Override
    public boolean hasArmsState() {
        return this.armsState != null;
    }

    @Override
    public int getArtefactsUncovered() {
        return this.artefactsUncovered;
    }

    @Override
    public void setArtefactsUncovered(final int value) {
        final boolean isChanged = this.artefactsUncovered != value;
        this.artefactsUncovered = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @Nullable RuntimeState getBreathingState() {
        return this.breathingState;
    }

    @Override
    public void setBreathingState(@Nullable final RuntimeState value) {
        final boolean isChanged = !Objects.equals(this.breathingState, value);
        this.breathingState = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull RuntimeState requireBreathingState() {
        final @Nullable RuntimeState temp = this.breathingState;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "breathingState", this));
        } else {
            return temp;
        }
    }

    @Override
    public boolean hasBreathingState() {
        return this.breathingState != null;
    }

    @Override
    public  PawnBuffCollection getBuffs() {
        return this.buffs;
    }

    @Override
    public void setBuffs(final  PawnBuffCollection value) {
        final boolean isChanged = !Objects.equals(this.buffs, value);
        this.buffs = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull PawnBuffCollection requireBuffs() {
        final  PawnBuffCollection temp = this.buffs;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "buffs", this));
        } else {
            return temp;
        }
    }

    public boolean hasBuffs() {
        return this.buffs != null;
    }

    @Override
    public boolean isConnectedEast() {
        return this.connectedEast;
    }

    @Override
    public void setConnectedEast(final boolean value) {
        final boolean isChanged = this.connectedEast != value;
        this.connectedEast = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isConnectedNorth() {
        return this.connectedNorth;
    }

    @Override
    public void setConnectedNorth(final boolean value) {
        final boolean isChanged = this.connectedNorth != value;
        this.connectedNorth = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isConnectedSouth() {
        return this.connectedSouth;
    }

    @Override
    public void setConnectedSouth(final boolean value) {
        final boolean isChanged = this.connectedSouth != value;
        this.connectedSouth = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isConnectedWest() {
        return this.connectedWest;
    }

    @Override
    public void setConnectedWest(final boolean value) {
        final boolean isChanged = this.connectedWest != value;
        this.connectedWest = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isCouldNotEmitLastTick() {
        return this.couldNotEmitLastTick;
    }

    @Override
    public void setCouldNotEmitLastTick(final boolean value) {
        final boolean isChanged = this.couldNotEmitLastTick != value;
        this.couldNotEmitLastTick = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public int getCreatedAt() {
        return this.createdAt;
    }

    @Override
    public void setCreatedAt(final int value) {
        final boolean isChanged = this.createdAt != value;
        this.createdAt = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public float getCurrentProgressSpeedMultiplier() {
        return this.currentProgressSpeedMultiplier;
    }

    @Override
    public void setCurrentProgressSpeedMultiplier(final float value) {
        final boolean isChanged = this.currentProgressSpeedMultiplier != value;
        this.currentProgressSpeedMultiplier = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isCurrentlyTalking() {
        return this.currentlyTalking;
    }

    @Override
    public void setCurrentlyTalking(final boolean value) {
        final boolean isChanged = this.currentlyTalking != value;
        this.currentlyTalking = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isDead() {
        return this.dead;
    }

    @Override
    public void setDead(final boolean value) {
        final boolean isChanged = this.dead != value;
        this.dead = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public int getDeadAt() {
        return this.deadAt;
    }

    @Override
    public void setDeadAt(final int value) {
        final boolean isChanged = this.deadAt != value;
        this.deadAt = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @Nullable WorldPoint getDestination() {
        return this.destination;
    }

    @Override
    public void setDestination(@Nullable final WorldPoint value) {
        final boolean isChanged = !Objects.equals(this.destination, value);
        this.destination = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull WorldPoint requireDestination() {
        final @Nullable WorldPoint temp = this.destination;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "destination", this));
        } else {
            return temp;
        }
    }

    @Override
    public boolean hasDestination() {
        return this.destination != null;
    }

    @Override
    public boolean isDidConversionLastTick() {
        return this.didConversionLastTick;
    }

    @Override
    public void setDidConversionLastTick(final boolean value) {
        final boolean isChanged = this.didConversionLastTick != value;
        this.didConversionLastTick = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isDied() {
        return this.died;
    }

    @Override
    public void setDied(final boolean value) {
        final boolean isChanged = this.died != value;
        this.died = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @Nullable RuntimeState getEmoteState() {
        return this.emoteState;
    }

    @Override
    public void setEmoteState(@Nullable final RuntimeState value) {
        final boolean isChanged = !Objects.equals(this.emoteState, value);
        this.emoteState = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull RuntimeState requireEmoteState() {
        final @Nullable RuntimeState temp = this.emoteState;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "emoteState", this));
        } else {
            return temp;
        }
    }

    @Override
    public boolean hasEmoteState() {
        return this.emoteState != null;
    }

    @Override
    public @Nullable RuntimeState getEyesState() {
        return this.eyesState;
    }

    @Override
    public void setEyesState(@Nullable final RuntimeState value) {
        final boolean isChanged = !Objects.equals(this.eyesState, value);
        this.eyesState = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull RuntimeState requireEyesState() {
        final @Nullable RuntimeState temp = this.eyesState;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "eyesState", this));
        } else {
            return temp;
        }
    }

    @Override
    public boolean hasEyesState() {
        return this.eyesState != null;
    }

    @Override
    public int getFallingStartedAtY() {
        return this.fallingStartedAtY;
    }

    @Override
    public void setFallingStartedAtY(final int value) {
        final boolean isChanged = this.fallingStartedAtY != value;
        this.fallingStartedAtY = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public int getFmodVoiceIndex() {
        return this.fmodVoiceIndex;
    }

    @Override
    public void setFmodVoiceIndex(final int value) {
        final boolean isChanged = this.fmodVoiceIndex != value;
        this.fmodVoiceIndex = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @Nullable String getForceChangeState() {
        return this.forceChangeState;
    }

    @Override
    public void setForceChangeState(@Nullable final String value) {
        final boolean isChanged = !Objects.equals(this.forceChangeState, value);
        this.forceChangeState = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull String requireForceChangeState() {
        final @Nullable String temp = this.forceChangeState;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "forceChangeState", this));
        } else {
            return temp;
        }
    }

    @Override
    public boolean hasForceChangeState() {
        return this.forceChangeState != null;
    }

    @Override
    public boolean isForceDeath() {
        return this.forceDeath;
    }

    @Override
    public void setForceDeath(final boolean value) {
        final boolean isChanged = this.forceDeath != value;
        this.forceDeath = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isForceTantrum() {
        return this.forceTantrum;
    }

    @Override
    public void setForceTantrum(final boolean value) {
        final boolean isChanged = this.forceTantrum != value;
        this.forceTantrum = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public float getHappiness() {
        return this.happiness;
    }

    @Override
    public void setHappiness(final float value) {
        final boolean isChanged = this.happiness != value;
        this.happiness = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public float getHunger() {
        return this.hunger;
    }

    @Override
    public void setHunger(final float value) {
        final boolean isChanged = this.hunger != value;
        this.hunger = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isInBreathable() {
        return this.inBreathable;
    }

    @Override
    public void setInBreathable(final boolean value) {
        final boolean isChanged = this.inBreathable != value;
        this.inBreathable = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull StoredMassList getInputMasses() {
        return this.inputMasses;
    }

    @Override
    public void setInputMasses(@NonNull final StoredMassList value) {
        final boolean isChanged = !Objects.equals(this.inputMasses, value);
        this.inputMasses = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull StoredMassList requireInputMasses() {
        final @NonNull StoredMassList temp = this.inputMasses;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "inputMasses", this));
        } else {
            return temp;
        }
    }

    public boolean hasInputMasses() {
        return this.inputMasses != null;
    }

    @Override
    public @Nullable RuntimeProperties getInternalRuntimeProperties() {
        return this.internalRuntimeProperties;
    }

    @Override
    public void setInternalRuntimeProperties(@Nullable final RuntimeProperties value) {
        final boolean isChanged =
                !Objects.equals(this.internalRuntimeProperties, value);
        this.internalRuntimeProperties = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull RuntimeProperties requireInternalRuntimeProperties() {
        final @Nullable RuntimeProperties temp = this.internalRuntimeProperties;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "internalRuntimeProperties", this));
        } else {
            return temp;
        }
    }

    @Override
    public boolean hasInternalRuntimeProperties() {
        return this.internalRuntimeProperties != null;
    }

    @Override
    public boolean isInterrupted() {
        return this.interrupted;
    }

    @Override
    public void setInterrupted(final boolean value) {
        final boolean isChanged = this.interrupted != value;
        this.interrupted = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public boolean isInvestigatedCrashedShip() {
        return this.investigatedCrashedShip;
    }

    @Override
    public void setInvestigatedCrashedShip(final boolean value) {
        final boolean isChanged = this.investigatedCrashedShip != value;
        this.investigatedCrashedShip = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @Nullable RuntimeState getLaserState() {
        return this.laserState;
    }

    @Override
    public void setLaserState(@Nullable final RuntimeState value) {
        final boolean isChanged = !Objects.equals(this.laserState, value);
        this.laserState = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull RuntimeState requireLaserState() {
        final @Nullable RuntimeState temp = this.laserState;
        if (temp == null) {
            throw new NullPointerException(
                    SafeStringFormatter.stringFormat("%s was null for %s", "laserState", this));
        } else {
            return temp;
        }
    }

    @Override
    public boolean hasLaserState() {
        return this.laserState != null;
    }

    @Override
    public int getLastConversationFinishedAt() {
        return this.lastConversationFinishedAt;
    }

    @Override
    public void setLastConversationFinishedAt(final int value) {
        final boolean isChanged = this.lastConversationFinishedAt != value;
        this.lastConversationFinishedAt = value;
        if (isChanged) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public int getLastDiaryEntryWrittenAt() {
        return this.lastDiaryEntryWrittenAt;
    }

    private @Nullable WorldAction personalErrandAction;

    private @Nullable PawnStep activePawnStep;

    private @Nullable RuntimeState aimingState;

    private @Nullable RuntimeState armsState;

    private int artefactsUncovered;

    private @Nullable RuntimeState breathingState;

    private  PawnBuffCollection buffs;

    private boolean connectedEast;

    private boolean connectedNorth;

    private boolean connectedSouth;

    private boolean connectedWest;

    private boolean couldNotEmitLastTick;

    private int createdAt;

    private float currentProgressSpeedMultiplier;

    private boolean currentlyTalking;

    private boolean dead;

    private int deadAt;

    private @Nullable WorldPoint destination;

    private boolean didConversionLastTick;

    private boolean died;

    private @Nullable RuntimeState emoteState;

    private @Nullable RuntimeState eyesState;

    private int fallingStartedAtY;

    private int fmodVoiceIndex;

    private @Nullable String forceChangeState;

    private boolean forceDeath;

    private boolean forceTantrum;

    private float happiness;

    private float hunger;

    private boolean inBreathable;

    private @NonNull StoredMassList inputMasses;

    @Deprecated
    private @Nullable RuntimeProperties internalRuntimeProperties;

    private boolean interrupted;

    private boolean investigatedCrashedShip;

    private @Nullable RuntimeState laserState;

    private int lastConversationFinishedAt;

    private int lastDiaryEntryWrittenAt;
}
