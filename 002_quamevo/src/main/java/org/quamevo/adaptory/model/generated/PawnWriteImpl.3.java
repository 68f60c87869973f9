package org.quamevo.adaptory.model.generated;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.PawnMovementStyle;
import org.quamevo.adaptory.characters.PawnPriorityCollection;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.PawnPresenceMap;
import org.quamevo.adaptory.game.StoredMassList;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.model.CustomPawnWrite;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldCell;
import org.quamevo.adaptory.world.model.SharedProgressableObject;

/**
 * Getters, setters, and required-value and presence checks for the pawn's stored properties.
 * Each setter records a change only when the value actually differs, and then notifies the
 * change counters.
 */
@NonNullByDefault
public class PawnWriteImpl extends SharedProgressableObject<@NonNull WorldCell> implements CustomPawnWrite, BasePawnDocs, PawnWrite,
		Comparable<PawnWriteImpl> {

    private int lastDiaryEntryWrittenAt;

    private int lastLookedForBedAt;

    private int lastMoveCommandIssuedAt;

    private @Nullable String latestTalkingText;

    private @NonNull LogList logs;

    private double mass;

    private boolean mirrored;

    private @Nullable RuntimeState moodState;

    private @Nullable RuntimeState mouthState;

    private float movementTilesPerGameSecond;

    private String name;

    private boolean needsToBeForgetful;

    private @Nullable PawnMovementStyle nextMovementStyle;

    private int nextTantrumTestAt;

    private @NonNull StoredMassList outputMasses;

    private @NonNull PawnPresenceMap pawnPresenceMap;

    private boolean personalErrandActive;

    private float personalErrandCompletion;

    private boolean powerCharging;

    private double powerConsumable;

    private double powerConsumedPercent;

    private double powerStorable;

    private double powerStored;

    private double powerSuppliable;

    private double powerSuppliedPercent;

    private @NonNull PawnPriorityCollection priorities;

    private float progressDone;

    private float progressLength;

    private boolean resurrected;

    private @Nullable String skinBottomLabel;

    private @Nullable String skinCarryingLabel;

    private @Nullable String skinHairLabel;

    private @Nullable String skinSkinLabel;

    private @Nullable String skinTopLabel;

    private float social;

    @Override
	public void setLastDiaryEntryWrittenAt(int lastDiaryEntryWrittenAt) {
		boolean changed = this.lastDiaryEntryWrittenAt != lastDiaryEntryWrittenAt;
    	this.lastDiaryEntryWrittenAt = lastDiaryEntryWrittenAt;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public int getLastLookedForBedAt() {
		return this.lastLookedForBedAt;
	}
	@Override
	public void setLastLookedForBedAt(int lastLookedForBedAt) {
		boolean changed = this.lastLookedForBedAt != lastLookedForBedAt;
    	this.lastLookedForBedAt = lastLookedForBedAt;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public int getLastMoveCommandIssuedAt() {
		return this.lastMoveCommandIssuedAt;
	}
	@Override
	public void setLastMoveCommandIssuedAt(int lastMoveCommandIssuedAt) {
		boolean changed = this.lastMoveCommandIssuedAt != lastMoveCommandIssuedAt;
    	this.lastMoveCommandIssuedAt = lastMoveCommandIssuedAt;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @Nullable String getLatestTalkingText() {
		return this.latestTalkingText;
	}
	@Override
	public void setLatestTalkingText(@Nullable String latestTalkingText) {
		boolean changed = !Objects.equals(this.latestTalkingText,latestTalkingText);
    	this.latestTalkingText = latestTalkingText;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull String requireLatestTalkingText() {
		@Nullable String latestTalkingTextTemp = this.latestTalkingText;
		if(latestTalkingTextTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","latestTalkingText",this));
	    }
		return latestTalkingTextTemp;
	}
	@Override
	public boolean hasLatestTalkingText() {
		return this.latestTalkingText!=null;
	}
	@Override
	public @NonNull LogList getLogs() {
		return this.logs;
	}
	@Override
	public void setLogs(@NonNull LogList logs) {
		boolean changed = !Objects.equals(this.logs,logs);
    	this.logs = logs;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull LogList requireLogs() {
		@NonNull LogList logsTemp = this.logs;
		if(logsTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","logs",this));
	    }
		return logsTemp;
	}
	public boolean hasLogs() {
		return this.logs!=null;
	}
	@Override
	public double getMass() {
		return this.mass;
	}
	@Override
	public void setMass(double mass) {
		boolean changed = this.mass != mass;
    	this.mass = mass;
    	if (changed) {
    		incrementModificationCount();
    	}
	}
	@Override
	public boolean isMirrored() {
		return this.mirrored;
	}
	@Override
	public void setMirrored(boolean mirrored) {
		boolean changed = this.mirrored != mirrored;
    	this.mirrored = mirrored;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @Nullable RuntimeState getMoodState() {
		return this.moodState;
	}
	@Override
	public void setMoodState(@Nullable RuntimeState moodState) {
		boolean changed = !Objects.equals(this.moodState,moodState);
    	this.moodState = moodState;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull RuntimeState requireMoodState() {
		@Nullable RuntimeState moodStateTemp = this.moodState;
		if(moodStateTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","moodState",this));
	    }
		return moodStateTemp;
	}
	@Override
	public boolean hasMoodState() {
		return this.moodState!=null;
	}
	@Override
	public @Nullable RuntimeState getMouthState() {
		return this.mouthState;
	}
	@Override
	public void setMouthState(@Nullable RuntimeState mouthState) {
		boolean changed = !Objects.equals(this.mouthState,mouthState);
    	this.mouthState = mouthState;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull RuntimeState requireMouthState() {
		@Nullable RuntimeState mouthStateTemp = this.mouthState;
		if(mouthStateTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","mouthState",this));
	    }
		return mouthStateTemp;
	}
	@Override
	public boolean hasMouthState() {
		return this.mouthState!=null;
	}
	@Override
	public float getMovementTilesPerGameSecond() {
		return this.movementTilesPerGameSecond;
	}
	@Override
	public void setMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		boolean changed = this.movementTilesPerGameSecond != movementTilesPerGameSecond;
    	this.movementTilesPerGameSecond = movementTilesPerGameSecond;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public String getName() {
		return this.name;
	}
	@Override
	public void setName(String name) {
		boolean changed = !Objects.equals(this.name,name);
    	this.name = name;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull String requireName() {
		String nameTemp = this.name;
		if(nameTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","name",this));
	    }
		return nameTemp;
	}
	public boolean hasName() {
		return this.name!=null;
	}
	@Override
	public boolean isNeedsToBeForgetful() {
		return this.needsToBeForgetful;
	}
	@Override
	public void setNeedsToBeForgetful(boolean needsToBeForgetful) {
		boolean changed = this.needsToBeForgetful != needsToBeForgetful;
    	this.needsToBeForgetful = needsToBeForgetful;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @Nullable PawnMovementStyle getNextMovementStyle() {
		return this.nextMovementStyle;
	}
	@Override
	public void setNextMovementStyle(@Nullable PawnMovementStyle nextMovementStyle) {
		boolean changed = !Objects.equals(this.nextMovementStyle,nextMovementStyle);
    	this.nextMovementStyle = nextMovementStyle;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull PawnMovementStyle requireNextMovementStyle() {
		@Nullable PawnMovementStyle nextMovementStyleTemp = this.nextMovementStyle;
		if(nextMovementStyleTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","nextMovementStyle",this));
	    }
		return nextMovementStyleTemp;
	}
	@Override
	public boolean hasNextMovementStyle() {
		return this.nextMovementStyle!=null;
	}
	@Override
	public int getNextTantrumTestAt() {
		return this.nextTantrumTestAt;
	}
	@Override
	public void setNextTantrumTestAt(int nextTantrumTestAt) {
		boolean changed = this.nextTantrumTestAt != nextTantrumTestAt;
    	this.nextTantrumTestAt = nextTantrumTestAt;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull StoredMassList getOutputMasses() {
		return this.outputMasses;
	}
	@Override
	public void setOutputMasses(@NonNull StoredMassList outputMasses) {
		boolean changed = !Objects.equals(this.outputMasses,outputMasses);
    	this.outputMasses = outputMasses;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull StoredMassList requireOutputMasses() {
		@NonNull StoredMassList outputMassesTemp = this.outputMasses;
		if(outputMassesTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","outputMasses",this));
	    }
		return outputMassesTemp;
	}
	public boolean hasOutputMasses() {
		return this.outputMasses!=null;
	}
	@Override
	public @NonNull PawnPresenceMap getPawnPresenceMap() {
		return this.pawnPresenceMap;
	}
	@Override
	public void setPawnPresenceMap(@NonNull PawnPresenceMap pawnPresenceMap) {
		boolean changed = !Objects.equals(this.pawnPresenceMap,pawnPresenceMap);
    	this.pawnPresenceMap = pawnPresenceMap;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull PawnPresenceMap requirePawnPresenceMap() {
		@NonNull PawnPresenceMap pawnPresenceMapTemp = this.pawnPresenceMap;
		if(pawnPresenceMapTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","pawnPresenceMap",this));
	    }
		return pawnPresenceMapTemp;
	}
	public boolean hasPawnPresenceMap() {
		return this.pawnPresenceMap!=null;
	}
	@Override
	public boolean isPersonalErrandActive() {
		return this.personalErrandActive;
	}
	@Override
	public void setPersonalErrandActive(boolean personalErrandActive) {
		boolean changed = this.personalErrandActive != personalErrandActive;
    	this.personalErrandActive = personalErrandActive;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public float getPersonalErrandCompletion() {
		return this.personalErrandCompletion;
	}
	@Override
	public void setPersonalErrandCompletion(float personalErrandCompletion) {
		boolean changed = this.personalErrandCompletion != personalErrandCompletion;
    	this.personalErrandCompletion = personalErrandCompletion;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public boolean isPowerCharging() {
		return this.powerCharging;
	}
	@Override
	public void setPowerCharging(boolean powerCharging) {
		boolean changed = this.powerCharging != powerCharging;
    	this.powerCharging = powerCharging;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public double getPowerConsumable() {
		return this.powerConsumable;
	}
	@Override
	public void setPowerConsumable(double powerConsumable) {
		boolean changed = this.powerConsumable != powerConsumable;
    	this.powerConsumable = powerConsumable;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public double getPowerConsumedPercent() {
		return this.powerConsumedPercent;
	}
	@Override
	public void setPowerConsumedPercent(double powerConsumedPercent) {
		boolean changed = this.powerConsumedPercent != powerConsumedPercent;
    	this.powerConsumedPercent = powerConsumedPercent;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public double getPowerStorable() {
		return this.powerStorable;
	}
	@Override
	public void setPowerStorable(double powerStorable) {
		boolean changed = this.powerStorable != powerStorable;
    	this.powerStorable = powerStorable;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public double getPowerStored() {
		return this.powerStored;
	}
	@Override
	public void setPowerStored(double powerStored) {
		boolean changed = this.powerStored != powerStored;
    	this.powerStored = powerStored;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public double getPowerSuppliable() {
		return this.powerSuppliable;
	}
	@Override
	public void setPowerSuppliable(double powerSuppliable) {
		boolean changed = this.powerSuppliable != powerSuppliable;
    	this.powerSuppliable = powerSuppliable;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public double getPowerSuppliedPercent() {
		return this.powerSuppliedPercent;
	}
	@Override
	public void setPowerSuppliedPercent(double powerSuppliedPercent) {
		boolean changed = this.powerSuppliedPercent != powerSuppliedPercent;
    	this.powerSuppliedPercent = powerSuppliedPercent;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull PawnPriorityCollection getPriorities() {
		return this.priorities;
	}
	@Override
	public void setPriorities(@NonNull PawnPriorityCollection priorities) {
		boolean changed = !Objects.equals(this.priorities,priorities);
    	this.priorities = priorities;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull PawnPriorityCollection requirePriorities() {
		@NonNull PawnPriorityCollection prioritiesTemp = this.priorities;
		if(prioritiesTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","priorities",this));
	    }
		return prioritiesTemp;
	}
	public boolean hasPriorities() {
		return this.priorities!=null;
	}
	@Override
	public float getProgressDone() {
		return this.progressDone;
	}
	@Override
	public void setProgressDone(float progressDone) {
		boolean changed = this.progressDone != progressDone;
    	this.progressDone = progressDone;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public float getProgressLength() {
		return this.progressLength;
	}
	@Override
	public void setProgressLength(float progressLength) {
		boolean changed = this.progressLength != progressLength;
    	this.progressLength = progressLength;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public boolean isResurrected() {
		return this.resurrected;
	}
	@Override
	public void setResurrected(boolean resurrected) {
		boolean changed = this.resurrected != resurrected;
    	this.resurrected = resurrected;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @Nullable String getSkinBottomLabel() {
		return this.skinBottomLabel;
	}
	@Override
	public void setSkinBottomLabel(@Nullable String skinBottomLabel) {
		boolean changed = !Objects.equals(this.skinBottomLabel,skinBottomLabel);
    	this.skinBottomLabel = skinBottomLabel;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull String requireSkinBottomLabel() {
		@Nullable String skinBottomLabelTemp = this.skinBottomLabel;
		if(skinBottomLabelTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","skinBottomLabel",this));
	    }
		return skinBottomLabelTemp;
	}
	@Override
	public boolean hasSkinBottomLabel() {
		return this.skinBottomLabel!=null;
	}
	@Override
	public @Nullable String getSkinCarryingLabel() {
		return this.skinCarryingLabel;
	}
	@Override
	public void setSkinCarryingLabel(@Nullable String skinCarryingLabel) {
		boolean changed = !Objects.equals(this.skinCarryingLabel,skinCarryingLabel);
    	this.skinCarryingLabel = skinCarryingLabel;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull String requireSkinCarryingLabel() {
		@Nullable String skinCarryingLabelTemp = this.skinCarryingLabel;
		if(skinCarryingLabelTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","skinCarryingLabel",this));
	    }
		return skinCarryingLabelTemp;
	}
	@Override
	public boolean hasSkinCarryingLabel() {
		return this.skinCarryingLabel!=null;
	}
	@Override
	public @Nullable String getSkinHairLabel() {
		return this.skinHairLabel;
	}
	@Override
	public void setSkinHairLabel(@Nullable String skinHairLabel) {
		boolean changed = !Objects.equals(this.skinHairLabel,skinHairLabel);
    	this.skinHairLabel = skinHairLabel;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull String requireSkinHairLabel() {
		@Nullable String skinHairLabelTemp = this.skinHairLabel;
		if(skinHairLabelTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","skinHairLabel",this));
	    }
		return skinHairLabelTemp;
	}
	@Override
	public boolean hasSkinHairLabel() {
		return this.skinHairLabel!=null;
	}
	@Override
	public @Nullable String getSkinSkinLabel() {
		return this.skinSkinLabel;
	}
	@Override
	public void setSkinSkinLabel(@Nullable String skinSkinLabel) {
		boolean changed = !Objects.equals(this.skinSkinLabel,skinSkinLabel);
    	this.skinSkinLabel = skinSkinLabel;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull String requireSkinSkinLabel() {
		@Nullable String skinSkinLabelTemp = this.skinSkinLabel;
		if(skinSkinLabelTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","skinSkinLabel",this));
	    }
		return skinSkinLabelTemp;
	}
	@Override
	public boolean hasSkinSkinLabel() {
		return this.skinSkinLabel!=null;
	}
	@Override
	public @Nullable String getSkinTopLabel() {
		return this.skinTopLabel;
	}
	@Override
	public void setSkinTopLabel(@Nullable String skinTopLabel) {
		boolean changed = !Objects.equals(this.skinTopLabel,skinTopLabel);
    	this.skinTopLabel = skinTopLabel;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}
	@Override
	public @NonNull String requireSkinTopLabel() {
		@Nullable String skinTopLabelTemp = this.skinTopLabel;
		if(skinTopLabelTemp==null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s","skinTopLabel",this));
	    }
		return skinTopLabelTemp;
	}
	@Override
	public boolean hasSkinTopLabel() {
		return this.skinTopLabel!=null;
	}
	@Override
	public float getSocial() {
		return this.social;
	}
	@Override
	public void setSocial(float social) {
		boolean changed = this.social != social;
    	this.social = social;
    	if (changed) {
    		incrementModificationCount();
    		incrementLowerFrequencyModificationCount();
    	}
	}

}
