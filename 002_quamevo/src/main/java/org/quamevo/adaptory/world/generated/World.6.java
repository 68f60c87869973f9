package org.quamevo.adaptory.world.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.CharliState;
import org.quamevo.adaptory.model.generated.ActiveGameEventWrite;
import org.quamevo.adaptory.model.generated.ActiveGameEventWriteImpl;
import org.quamevo.adaptory.model.generated.AutomationNetworkWrite;
import org.quamevo.adaptory.model.generated.AutomationNetworkWriteImpl;
import org.quamevo.adaptory.model.generated.DiaryEntryWrite;
import org.quamevo.adaptory.model.generated.DiaryEntryWriteImpl;
import org.quamevo.adaptory.model.generated.ElectricityNetworkWrite;
import org.quamevo.adaptory.model.generated.ElectricityNetworkWriteImpl;
import org.quamevo.adaptory.model.generated.PawnConversationWrite;
import org.quamevo.adaptory.model.generated.PawnConversationWriteImpl;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.PawnGoalWriteImpl;
import org.quamevo.adaptory.model.generated.PawnTraitWrite;
import org.quamevo.adaptory.model.generated.PawnTraitWriteImpl;
import org.quamevo.adaptory.model.generated.PendingGameEventWrite;
import org.quamevo.adaptory.model.generated.PendingGameEventWriteImpl;
import org.quamevo.adaptory.model.generated.PossibleDiaryEntryWrite;
import org.quamevo.adaptory.model.generated.PossibleDiaryEntryWriteImpl;
import org.quamevo.adaptory.model.generated.RelationshipWrite;
import org.quamevo.adaptory.model.generated.RelationshipWriteImpl;
import org.quamevo.adaptory.model.generated.WorldBuffWrite;
import org.quamevo.adaptory.model.generated.WorldBuffWriteImpl;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.world.CommonWorld;
import org.quamevo.adaptory.world.HasWorldChunks;
import org.quamevo.adaptory.world.ImmutableBuildingTypeIntegerMap;
import org.quamevo.adaptory.world.ImmutableCharliEventTypeContextMap;
import org.quamevo.adaptory.world.ImmutableCharliEventTypeIntegerMap;

/**
 * Generated world state. Scalar fields each have their own lock object, and each list has add and
 * remove helpers that keep a lookup cache in step with it.
 */
public class World extends CommonWorld implements HasWorldChunks<@NonNull WorldChunk> {

    /**
     * Unlike the other map fields, this one only has a setter and a lock here. Its getter, if any,
     * is inherited.
     */
    private @NonNull ImmutableCharliEventTypeContextMap lastCharliEvents;

    public void setLastCharliEvents(@NonNull ImmutableCharliEventTypeContextMap lastCharliEvents) {
        this.lastCharliEvents = lastCharliEvents;
    }

    /**
     * One monitor per field, so work on different fields never blocks. Marked transient so it is
     * left out of Java serialization.
     */
    private final transient @NonNull Object lockLastCharliEvents = new Object();

    /**
     * Runs the callback while holding a monitor that only guards this field. The setter does not
     * take it, so the lock only excludes other callers of lockLastCharliEvents. Taking two of
     * these per-field locks in different orders from different threads can deadlock.
     */
    public void lockLastCharliEvents(@NonNull WorldCallback callback) {
        synchronized(lockLastCharliEvents) {
            callback.call(this);
        }
    }

    private @NonNull ImmutableCharliEventTypeIntegerMap openedCharliEvents;

    @Override
    public @NonNull ImmutableCharliEventTypeIntegerMap getOpenedCharliEvents() {
        return openedCharliEvents;
    }

    /**
     * Same value as the getter, but passes the field name and this world to NullUtils for the
     * failure message when it is null.
     */
    public @NonNull ImmutableCharliEventTypeIntegerMap requireOpenedCharliEvents() {
        return NullUtils.requireNonNull("unexpected null %s in %s", openedCharliEvents, "openedCharliEvents", this);
    }

    public boolean hasOpenedCharliEvents() {
        return getOpenedCharliEvents() != null;
    }

    public void setOpenedCharliEvents(@NonNull ImmutableCharliEventTypeIntegerMap openedCharliEvents) {
        this.openedCharliEvents = openedCharliEvents;
    }

    private final transient @NonNull Object lockOpenedCharliEvents = new Object();

    public void lockOpenedCharliEvents(@NonNull WorldCallback callback) {
        synchronized(lockOpenedCharliEvents) {
            callback.call(this);
        }
    }

    private @NonNull ImmutableCharliEventTypeIntegerMap deletedCharliEvents;

    @Override
    public @NonNull ImmutableCharliEventTypeIntegerMap getDeletedCharliEvents() {
        return deletedCharliEvents;
    }

    public @NonNull ImmutableCharliEventTypeIntegerMap requireDeletedCharliEvents() {
        return NullUtils.requireNonNull("unexpected null %s in %s", deletedCharliEvents, "deletedCharliEvents", this);
    }

    /**
     * Can be false on a fresh world, because nothing assigns the field before
     * setDeletedCharliEvents.
     */
    public boolean hasDeletedCharliEvents() {
        return getDeletedCharliEvents() != null;
    }

    public void setDeletedCharliEvents(@NonNull ImmutableCharliEventTypeIntegerMap deletedCharliEvents) {
        this.deletedCharliEvents = deletedCharliEvents;
    }

    private final transient @NonNull Object lockDeletedCharliEvents = new Object();

    public void lockDeletedCharliEvents(@NonNull WorldCallback callback) {
        synchronized(lockDeletedCharliEvents) {
            callback.call(this);
        }
    }

    private @NonNull ImmutableCharliEventTypeContextMap pendingCharliEvents;

    @Override
    public @NonNull ImmutableCharliEventTypeContextMap getPendingCharliEvents() {
        return pendingCharliEvents;
    }

    public @NonNull ImmutableCharliEventTypeContextMap requirePendingCharliEvents() {
        return NullUtils.requireNonNull("unexpected null %s in %s", pendingCharliEvents, "pendingCharliEvents", this);
    }

    /**
     * Can be false on a fresh world, because nothing assigns the field before
     * setPendingCharliEvents.
     */
    public boolean hasPendingCharliEvents() {
        return getPendingCharliEvents() != null;
    }

    public void setPendingCharliEvents(@NonNull ImmutableCharliEventTypeContextMap pendingCharliEvents) {
        this.pendingCharliEvents = pendingCharliEvents;
    }

    private final transient @NonNull Object lockPendingCharliEvents = new Object();

    public void lockPendingCharliEvents(@NonNull WorldCallback callback) {
        synchronized(lockPendingCharliEvents) {
            callback.call(this);
        }
    }

    private @NonNull CharliState charliState;

    @Override
    public @NonNull CharliState getCharliState() {
        return charliState;
    }

    public @NonNull CharliState requireCharliState() {
        return NullUtils.requireNonNull("unexpected null %s in %s", charliState, "charliState", this);
    }

    /**
     * Can be false on a fresh world, because nothing assigns the field before setCharliState.
     */
    public boolean hasCharliState() {
        return getCharliState() != null;
    }

    public void setCharliState(@NonNull CharliState charliState) {
        this.charliState = charliState;
    }

    private final transient @NonNull Object lockCharliState = new Object();

    public void lockCharliState(@NonNull WorldCallback callback) {
        synchronized(lockCharliState) {
            callback.call(this);
        }
    }

    /**
     * Nullable on purpose; null means no Charli event is open. Use hasCharliOpenEventId() before
     * requireCharliOpenEventId().
     */
    private @Nullable String charliOpenEventId;

    @Override
    public @Nullable String getCharliOpenEventId() {
        return charliOpenEventId;
    }

    /**
     * Fails through NullUtils when no event is open. The message names the field and this world.
     */
    public @NonNull String requireCharliOpenEventId() {
        return NullUtils.requireNonNull("unexpected null %s in %s", charliOpenEventId, "charliOpenEventId", this);
    }

    @Override
    public boolean hasCharliOpenEventId() {
        return getCharliOpenEventId() != null;
    }

    /**
     * Accepts null to clear the open event. The step index is not reset with it.
     */
    public void setCharliOpenEventId(@Nullable java.lang.String charliOpenEventId) {
        this.charliOpenEventId = charliOpenEventId;
    }

    private final transient @NonNull Object lockCharliOpenEventId = new Object();

    public void lockCharliOpenEventId(@NonNull WorldCallback callback) {
        synchronized(lockCharliOpenEventId) {
            callback.call(this);
        }
    }

    /**
     * Primitive, so it starts at 0 and has no has/require pair. It carries no bounds check;
     * callers keep it within the open event's steps.
     */
    private int charliOpenEventStepIndex;

    @Override
    public int getCharliOpenEventStepIndex() {
        return charliOpenEventStepIndex;
    }

    /**
     * Stores any int, including negatives, as given.
     */
    public void setCharliOpenEventStepIndex(int charliOpenEventStepIndex) {
        this.charliOpenEventStepIndex = charliOpenEventStepIndex;
    }

    private final transient @NonNull Object lockCharliOpenEventStepIndex = new Object();

    public void lockCharliOpenEventStepIndex(@NonNull WorldCallback callback) {
        synchronized(lockCharliOpenEventStepIndex) {
            callback.call(this);
        }
    }

    /**
     * Starts false on a new world.
     */
    private boolean charliPreventAutomaticNext;

    @Override
    public boolean isCharliPreventAutomaticNext() {
        return charliPreventAutomaticNext;
    }

    public void setCharliPreventAutomaticNext(boolean charliPreventAutomaticNext) {
        this.charliPreventAutomaticNext = charliPreventAutomaticNext;
    }

    private final transient @NonNull Object lockCharliPreventAutomaticNext = new Object();

    public void lockCharliPreventAutomaticNext(@NonNull WorldCallback callback) {
        synchronized(lockCharliPreventAutomaticNext) {
            callback.call(this);
        }
    }

    /**
     * Per-building-type counts, held as an immutable map. Change it by building a new map and
     * passing it to the setter, not by editing it in place.
     */
    private @NonNull ImmutableBuildingTypeIntegerMap buildPanelBuildingTypeSelectionCount;

    @Override
    public @NonNull ImmutableBuildingTypeIntegerMap getBuildPanelBuildingTypeSelectionCount() {
        return buildPanelBuildingTypeSelectionCount;
    }

    public @NonNull ImmutableBuildingTypeIntegerMap requireBuildPanelBuildingTypeSelectionCount() {
        return NullUtils.requireNonNull("unexpected null %s in %s", buildPanelBuildingTypeSelectionCount, "buildPanelBuildingTypeSelectionCount", this);
    }

    /**
     * Can be false on a fresh world, because nothing assigns the field before the setter.
     */
    public boolean hasBuildPanelBuildingTypeSelectionCount() {
        return getBuildPanelBuildingTypeSelectionCount() != null;
    }

    public void setBuildPanelBuildingTypeSelectionCount(@NonNull ImmutableBuildingTypeIntegerMap buildPanelBuildingTypeSelectionCount) {
        this.buildPanelBuildingTypeSelectionCount = buildPanelBuildingTypeSelectionCount;
    }

    private final transient @NonNull Object lockBuildPanelBuildingTypeSelectionCount = new Object();

    public void lockBuildPanelBuildingTypeSelectionCount(@NonNull WorldCallback callback) {
        synchronized(lockBuildPanelBuildingTypeSelectionCount) {
            callback.call(this);
        }
    }

    /**
     * Starts empty rather than null, so the list getters never return null unless a setter is
     * given null despite the annotation.
     */
    private @NonNull RequiringArrayList<@NonNull ActiveGameEventWrite> activeGameEvents = new RequiringArrayList<>();

    /**
     * Returns the live list, not a copy. Changes made through it bypass the lookup cache.
     */
    @Deprecated
    public @NonNull RequiringArrayList<@NonNull ActiveGameEventWrite> internalGetActiveGameEvents() {
        return activeGameEvents;
    }

    /**
     * Replaces the list wholesale without touching the lookup cache. Any cached entries for the
     * old list stay until the cache is rebuilt elsewhere.
     */
    public void setActiveGameEvents(@NonNull RequiringArrayList<@NonNull ActiveGameEventWrite> activeGameEvents) {
        this.activeGameEvents = activeGameEvents;
    }

    /**
     * Add to the list first, then to the cache. Code that adds straight to
     * internalGetActiveGameEvents() skips the cache and leaves it stale.
     */
    @Deprecated
    public void internalAddActiveGameEvent(@NonNull ActiveGameEventWriteImpl item) {
        internalGetActiveGameEvents().add(item);
        internalGetActiveGameEventLookupCache().updateWithAdded(item);
    }

    /**
     * The cache is told of the removal even when remove returned false, because the item was not
     * in the list. updateWithRemoved must therefore tolerate items it never saw.
     */
    @Deprecated
    public boolean internalRemoveActiveGameEvent(@NonNull ActiveGameEventWriteImpl item) {
        // Remove first, then update the cache, so the returned flag reflects the list alone.
        boolean result = internalGetActiveGameEvents().remove(item);
        internalGetActiveGameEventLookupCache().updateWithRemoved(item);
        return result;
    }

    private @NonNull RequiringArrayList<@NonNull AutomationNetworkWrite> automationNetworks = new RequiringArrayList<>();

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull AutomationNetworkWrite> internalGetAutomationNetworks() {
        return automationNetworks;
    }

    public void setAutomationNetworks(@NonNull RequiringArrayList<@NonNull AutomationNetworkWrite> automationNetworks) {
        this.automationNetworks = automationNetworks;
    }

    /**
     * Same list-then-cache order as the active game event helpers. Adding directly through the
     * list getter skips the cache.
     */
    @Deprecated
    public void internalAddAutomationNetwork(@NonNull AutomationNetworkWriteImpl item) {
        internalGetAutomationNetworks().add(item);
        internalGetAutomationNetworkLookupCache().updateWithAdded(item);
    }

    /**
     * The cache is updated even when the item was absent.
     */
    @Deprecated
    public boolean internalRemoveAutomationNetwork(@NonNull AutomationNetworkWriteImpl item) {
        boolean result = internalGetAutomationNetworks().remove(item);
        internalGetAutomationNetworkLookupCache().updateWithRemoved(item);
        return result;
    }

    private @NonNull RequiringArrayList<@NonNull DiaryEntryWrite> diaryEntries = new RequiringArrayList<>();

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull DiaryEntryWrite> internalGetDiaryEntries() {
        return diaryEntries;
    }

    public void setDiaryEntries(@NonNull RequiringArrayList<@NonNull DiaryEntryWrite> diaryEntries) {
        this.diaryEntries = diaryEntries;
    }

    /**
     * Same list-then-cache order. The list is a list, so the same item can be added twice.
     */
    @Deprecated
    public void internalAddDiaryEntry(@NonNull DiaryEntryWriteImpl item) {
        internalGetDiaryEntries().add(item);
        internalGetDiaryEntryLookupCache().updateWithAdded(item);
    }

    /**
     * The list's remove takes out one occurrence of the item, while the cache is still told it was
     * removed.
     */
    @Deprecated
    public boolean internalRemoveDiaryEntry(@NonNull DiaryEntryWriteImpl item) {
        boolean result = internalGetDiaryEntries().remove(item);
        internalGetDiaryEntryLookupCache().updateWithRemoved(item);
        return result;
    }

    private @NonNull RequiringArrayList<@NonNull ElectricityNetworkWrite> electricityNetworks = new RequiringArrayList<>();

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull ElectricityNetworkWrite> internalGetElectricityNetworks() {
        return electricityNetworks;
    }

    public void setElectricityNetworks(@NonNull RequiringArrayList<@NonNull ElectricityNetworkWrite> electricityNetworks) {
        this.electricityNetworks = electricityNetworks;
    }

    /**
     * Same list-then-cache order as the other add helpers.
     */
    @Deprecated
    public void internalAddElectricityNetwork(@NonNull ElectricityNetworkWriteImpl item) {
        internalGetElectricityNetworks().add(item);
        internalGetElectricityNetworkLookupCache().updateWithAdded(item);
    }

    @Deprecated
    public boolean internalRemoveElectricityNetwork(@NonNull ElectricityNetworkWriteImpl item) {
        boolean result = internalGetElectricityNetworks().remove(item);
        internalGetElectricityNetworkLookupCache().updateWithRemoved(item);
        return result;
    }

    private @NonNull RequiringArrayList<@NonNull RelationshipWrite> relationships = new RequiringArrayList<>();

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull RelationshipWrite> internalGetRelationships() {
        return relationships;
    }

    public void setRelationships(@NonNull RequiringArrayList<@NonNull RelationshipWrite> relationships) {
        this.relationships = relationships;
    }

    /**
     * Same list-then-cache order as the other add helpers.
     */
    @Deprecated
    public void internalAddRelationship(@NonNull RelationshipWriteImpl item) {
        internalGetRelationships().add(item);
        internalGetRelationshipLookupCache().updateWithAdded(item);
    }

    @Deprecated
    public boolean internalRemoveRelationship(@NonNull RelationshipWriteImpl item) {
        boolean result = internalGetRelationships().remove(item);
        internalGetRelationshipLookupCache().updateWithRemoved(item);
        return result;
    }

    private @NonNull RequiringArrayList<@NonNull PawnConversationWrite> pawnConversations = new RequiringArrayList<>();

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull PawnConversationWrite> internalGetPawnConversations() {
        return pawnConversations;
    }

    public void setPawnConversations(@NonNull RequiringArrayList<@NonNull PawnConversationWrite> pawnConversations) {
        this.pawnConversations = pawnConversations;
    }

    /**
     * Same list-then-cache order as the other add helpers.
     */
    @Deprecated
    public void internalAddPawnConversation(@NonNull PawnConversationWriteImpl item) {
        internalGetPawnConversations().add(item);
        internalGetPawnConversationLookupCache().updateWithAdded(item);
    }

    @Deprecated
    public boolean internalRemovePawnConversation(@NonNull PawnConversationWriteImpl item) {
        boolean result = internalGetPawnConversations().remove(item);
        internalGetPawnConversationLookupCache().updateWithRemoved(item);
        return result;
    }

    private @NonNull RequiringArrayList<@NonNull PawnGoalWrite> pawnGoals = new RequiringArrayList<>();

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull PawnGoalWrite> internalGetPawnGoals() {
        return pawnGoals;
    }

    public void setPawnGoals(@NonNull RequiringArrayList<@NonNull PawnGoalWrite> pawnGoals) {
        this.pawnGoals = pawnGoals;
    }

    /**
     * Same list-then-cache order as the other add helpers.
     */
    @Deprecated
    public void internalAddPawnGoal(@NonNull PawnGoalWriteImpl item) {
        internalGetPawnGoals().add(item);
        internalGetPawnGoalLookupCache().updateWithAdded(item);
    }

    @Deprecated
    public boolean internalRemovePawnGoal(@NonNull PawnGoalWriteImpl item) {
        boolean result = internalGetPawnGoals().remove(item);
        internalGetPawnGoalLookupCache().updateWithRemoved(item);
        return result;
    }

    private @NonNull RequiringArrayList<@NonNull PawnTraitWrite> pawnTraits = new RequiringArrayList<>();

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull PawnTraitWrite> internalGetPawnTraits() {
        return pawnTraits;
    }

    public void setPawnTraits(@NonNull RequiringArrayList<@NonNull PawnTraitWrite> pawnTraits) {
        this.pawnTraits = pawnTraits;
    }

    /**
     * Same list-then-cache order as the other add helpers.
     */
    @Deprecated
    public void internalAddPawnTrait(@NonNull PawnTraitWriteImpl item) {
        internalGetPawnTraits().add(item);
        internalGetPawnTraitLookupCache().updateWithAdded(item);
    }

    @Deprecated
    public boolean internalRemovePawnTrait(@NonNull PawnTraitWriteImpl item) {
        boolean result = internalGetPawnTraits().remove(item);
        internalGetPawnTraitLookupCache().updateWithRemoved(item);
        return result;
    }

    private @NonNull RequiringArrayList<@NonNull PendingGameEventWrite> pendingGameEvents = new RequiringArrayList<>();

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull PendingGameEventWrite> internalGetPendingGameEvents() {
        return pendingGameEvents;
    }

    public void setPendingGameEvents(@NonNull RequiringArrayList<@NonNull PendingGameEventWrite> pendingGameEvents) {
        this.pendingGameEvents = pendingGameEvents;
    }

    /**
     * Same list-then-cache order as the other add helpers.
     */
    @Deprecated
    public void internalAddPendingGameEvent(@NonNull PendingGameEventWriteImpl item) {
        internalGetPendingGameEvents().add(item);
        internalGetPendingGameEventLookupCache().updateWithAdded(item);
    }

    @Deprecated
    public boolean internalRemovePendingGameEvent(@NonNull PendingGameEventWriteImpl item) {
        boolean result = internalGetPendingGameEvents().remove(item);
        internalGetPendingGameEventLookupCache().updateWithRemoved(item);
        return result;
    }

    private @NonNull RequiringArrayList<@NonNull PossibleDiaryEntryWrite> possibleDiaryEntries = new RequiringArrayList<>();

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull PossibleDiaryEntryWrite> internalGetPossibleDiaryEntries() {
        return possibleDiaryEntries;
    }

    public void setPossibleDiaryEntries(@NonNull RequiringArrayList<@NonNull PossibleDiaryEntryWrite> possibleDiaryEntries) {
        this.possibleDiaryEntries = possibleDiaryEntries;
    }

    /**
     * Same list-then-cache order as the other add helpers.
     */
    @Deprecated
    public void internalAddPossibleDiaryEntry(@NonNull PossibleDiaryEntryWriteImpl item) {
        internalGetPossibleDiaryEntries().add(item);
        internalGetPossibleDiaryEntryLookupCache().updateWithAdded(item);
    }

    @Deprecated
    public boolean internalRemovePossibleDiaryEntry(@NonNull PossibleDiaryEntryWriteImpl item) {
        boolean result = internalGetPossibleDiaryEntries().remove(item);
        internalGetPossibleDiaryEntryLookupCache().updateWithRemoved(item);
        return result;
    }

    private @NonNull RequiringArrayList<@NonNull WorldBuffWrite> worldBuffs = new RequiringArrayList<>();

    @Deprecated
    public @NonNull RequiringArrayList<@NonNull WorldBuffWrite> internalGetWorldBuffs() {
        return worldBuffs;
    }

    public void setWorldBuffs(@NonNull RequiringArrayList<@NonNull WorldBuffWrite> worldBuffs) {
        this.worldBuffs = worldBuffs;
    }

    /**
     * Same list-then-cache order as the other add helpers.
     */
    @Deprecated
    public void internalAddWorldBuff(@NonNull WorldBuffWriteImpl item) {
        internalGetWorldBuffs().add(item);
        internalGetWorldBuffLookupCache().updateWithAdded(item);
    }

    /**
     * The cache is updated whether or not the item was in the list.
     */
    @Deprecated
    public boolean internalRemoveWorldBuff(@NonNull WorldBuffWriteImpl item) {
        boolean result = internalGetWorldBuffs().remove(item);
        internalGetWorldBuffLookupCache().updateWithRemoved(item);
        return result;
    }

}
