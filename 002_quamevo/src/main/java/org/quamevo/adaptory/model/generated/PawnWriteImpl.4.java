package org.quamevo.adaptory.model.generated;
import java.util.Objects;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.PawnStateMachine;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.model.CustomPawnWrite;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldCell;
import org.quamevo.adaptory.world.model.SharedProgressableObject;

@NonNullByDefault
public class PawnWriteImpl extends SharedProgressableObject<@NonNull WorldCell>
		implements CustomPawnWrite, BasePawnDocs, PawnWrite, Comparable<PawnWriteImpl> {
	private float stamina;
	private @Nullable RuntimeState state;
	private @Nullable PawnStateMachine stateMachine;
	private boolean talkingStarter;
	private int talkingUntil;
	private int tantrumUntil;
	private @Nullable RuntimeState thoughtState;
	private double totalTemperature;
	private long talkingPartnerId;
	private long carryingDeadPawnId;
	private long storedInsideBuildingId;
	@Override
	public float getStamina() {
		return stamina;
	}
	@Override
	public void setStamina(float stamina) {
		boolean changed = this.stamina != stamina;
		this.stamina = stamina;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}
	@Override
	public @Nullable RuntimeState getState() {
		return state;
	}
	
	@Override
	public void setState(@Nullable RuntimeState state) {
		boolean changed = !Objects.equals(this.state, state);
		this.state = state;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}
	@Override
	public @NonNull RuntimeState requireState() {
		@Nullable RuntimeState stateTemp = state;
		if (stateTemp == null) {
			throw new NullPointerException(SafeStringFormatter.<@NonNull String>stringFormat("%s was null for %s", "state", this));
		}
		return stateTemp;
	}
	
	@Override
	public boolean hasState() {
		return state != null;
	}
	
	@Override
	public @Nullable PawnStateMachine getStateMachine() {
		return stateMachine;
	}
	
	@Override
	public void setStateMachine(@Nullable PawnStateMachine stateMachine) {
		boolean changed = !Objects.equals(this.stateMachine, stateMachine);
		this.stateMachine = stateMachine;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}
	@Override
	public @NonNull PawnStateMachine requireStateMachine() {
		@Nullable PawnStateMachine stateMachineTemp = stateMachine;
		if (stateMachineTemp == null) {
			throw new NullPointerException(SafeStringFormatter.<@NonNull String>stringFormat("%s was null for %s", "stateMachine", this));
		}
		return stateMachineTemp;
	}
	
	@Override
	public boolean hasStateMachine() {
		return stateMachine != null;
	}
	
	@Override
	public boolean isTalkingStarter() {
		return talkingStarter;
	}
	
	@Override
	public void setTalkingStarter(boolean talkingStarter) {
		boolean changed = this.talkingStarter != talkingStarter;
		this.talkingStarter = talkingStarter;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}
	@Override
	public int getTalkingUntil() {
		return talkingUntil;
	}
	@Override
	public void setTalkingUntil(int talkingUntil) {
		boolean changed = this.talkingUntil != talkingUntil;
		this.talkingUntil = talkingUntil;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}
	@Override
	public int getTantrumUntil() {
		return tantrumUntil;
	}
	@Override
	public void setTantrumUntil(int tantrumUntil) {
		boolean changed = this.tantrumUntil != tantrumUntil;
		this.tantrumUntil = tantrumUntil;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}
	@Override
	public @Nullable RuntimeState getThoughtState() {
		return thoughtState;
	}
	
	@Override
	public void setThoughtState(@Nullable RuntimeState thoughtState) {
		boolean changed = !Objects.equals(this.thoughtState, thoughtState);
		this.thoughtState = thoughtState;
		if (changed) {
			incrementModificationCount();
			incrementLowerFrequencyModificationCount();
		}
	}
	@Override
	public @NonNull RuntimeState requireThoughtState() {
		@Nullable RuntimeState thoughtStateTemp = thoughtState;
		if (thoughtStateTemp == null) {
			throw new NullPointerException(SafeStringFormatter.<@NonNull String>stringFormat("%s was null for %s", "thoughtState", this));
		}
		return thoughtStateTemp;
	}
	
	@Override
	public boolean hasThoughtState() {
		return thoughtState != null;
	}
	
	@Override
	public double getTotalTemperature() {
		return totalTemperature;
	}
	@Override
	public void setTotalTemperature(double totalTemperature) {
		boolean changed = this.totalTemperature != totalTemperature;
		this.totalTemperature = totalTemperature;
		if (changed) {
			incrementModificationCount();
		}
	}
	protected void setTalkingPartnerId(long talkingPartnerId) {
		this.talkingPartnerId = talkingPartnerId;
		incrementModificationCount();
		incrementLowerFrequencyModificationCount();
	}
	
	@Override
	public boolean hasTalkingPartner() {
		return this.talkingPartnerId != 0;
	}
	
	@Override
	public boolean hasTalkingPartnerWithinIteratorBounds(@NonNull PawnsWriteIterator iterator) {
		return hasTalkingPartner() && iterator.hasIdWithinBounds(getTalkingPartnerId());
	}
	
	@Override
	public long getTalkingPartnerId() {
		return this.talkingPartnerId;
	}
	
	@Override
	public @Nullable PawnWrite getTalkingPartner(@NonNull PawnsWriteIterator iterator) {
		if (!hasTalkingPartner()) {
			return null;
		}
		
		return iterator.requireById("Pawn.talkingPartner", getTalkingPartnerId()); 
	}
	
	@Override
	public @Nullable PawnWrite getTalkingPartner() {
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return getTalkingPartner(newIterator);
	}
	
	@Override
	public @NonNull PawnWrite requireTalkingPartner(@NonNull PawnsWriteIterator iterator) {
		if (!hasTalkingPartner()) {
			throw new IndexOutOfBoundsException(SafeStringFormatter.<@NonNull String>stringFormat("No such talkingPartner assigned to %s", this));
		}
		
		return iterator.requireById("Pawn.talkingPartner", getTalkingPartnerId());
	}
	
	@Override
	public @NonNull PawnWrite requireTalkingPartner() {
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return requireTalkingPartner(newIterator);
	}
	
	@Override
	public void setTalkingPartner(@Nullable PawnWrite talkingPartner) {
		final PawnWriteImpl underlyingWriteImpl = (PawnWriteImpl)talkingPartner;
		if (underlyingWriteImpl == null) {
			this.setTalkingPartnerId(0);
		} else {
			this.setTalkingPartnerId(underlyingWriteImpl.getId());
		}
	}
	
	
	/**
	 * Set the value for talkingPartnerId regardless of existing
	 * relationships. NEVER USE IN ANY LOGIC, except for the impl
	 * classes for the associated relationships.
	 */
	@Deprecated
	public void unsafelySetTalkingPartnerId(long id) {
		this.setTalkingPartnerId(id);
	}
	protected void setCarryingDeadPawnId(long carryingDeadPawnId) {
		this.carryingDeadPawnId = carryingDeadPawnId;
		incrementModificationCount();
		incrementLowerFrequencyModificationCount();
	}
	
	@Override
	public boolean hasCarryingDeadPawn() {
		return this.carryingDeadPawnId != 0;
	}
	
	@Override
	public boolean hasCarryingDeadPawnWithinIteratorBounds(@NonNull PawnsWriteIterator iterator) {
		return hasCarryingDeadPawn() && iterator.hasIdWithinBounds(getCarryingDeadPawnId());
	}
	
	@Override
	public long getCarryingDeadPawnId() {
		return this.carryingDeadPawnId;
	}
	
	@Override
	public @Nullable PawnWrite getCarryingDeadPawn(@NonNull PawnsWriteIterator iterator) {
		if (!hasCarryingDeadPawn()) {
			return null;
		}
		
		return iterator.requireById("Pawn.carryingDeadPawn", getCarryingDeadPawnId()); 
	}
	
	@Override
	public @Nullable PawnWrite getCarryingDeadPawn() {
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return getCarryingDeadPawn(newIterator);
	}
	
	@Override
	public @NonNull PawnWrite requireCarryingDeadPawn(@NonNull PawnsWriteIterator iterator) {
		if (!hasCarryingDeadPawn()) {
			throw new IndexOutOfBoundsException(SafeStringFormatter.<@NonNull String>stringFormat("No such carryingDeadPawn assigned to %s", this));
		}
		
		return iterator.requireById("Pawn.carryingDeadPawn", getCarryingDeadPawnId());
	}
	
	@Override
	public @NonNull PawnWrite requireCarryingDeadPawn() {
		PawnsWriteIterator newIterator = getWorld().getPawns();
		return requireCarryingDeadPawn(newIterator);
	}
	
	@Override
	public void setCarryingDeadPawn(@Nullable PawnWrite carryingDeadPawn) {
		final PawnWriteImpl underlyingWriteImpl = (PawnWriteImpl)carryingDeadPawn;
		if (underlyingWriteImpl == null) {
			this.setCarryingDeadPawnId(0);
		} else {
			this.setCarryingDeadPawnId(underlyingWriteImpl.getId());
		}
	}
	
	
	/**
	 * Set the value for carryingDeadPawnId regardless of existing
	 * relationships. NEVER USE IN ANY LOGIC, except for the impl
	 * classes for the associated relationships.
	 */
	@Deprecated
	public void unsafelySetCarryingDeadPawnId(long id) {
		this.setCarryingDeadPawnId(id);
	}
	protected void setStoredInsideBuildingId(long storedInsideBuildingId) {
		this.storedInsideBuildingId = storedInsideBuildingId;
		incrementModificationCount();
		incrementLowerFrequencyModificationCount();
	}
	
	@Override
	public boolean hasStoredInsideBuilding() {
		return this.storedInsideBuildingId != 0;
	}
	
	@Override
	public boolean hasStoredInsideBuildingWithinIteratorBounds(@NonNull BuildingsWriteIterator iterator) {
		return hasStoredInsideBuilding() && iterator.hasIdWithinBounds(getStoredInsideBuildingId());
	}
	
	@Override
	public long getStoredInsideBuildingId() {
		return this.storedInsideBuildingId;
	}
	
	@Override
	public @Nullable BuildingWrite getStoredInsideBuilding(@NonNull BuildingsWriteIterator iterator) {
		if (!hasStoredInsideBuilding()) {
			return null;
		}
		
		return iterator.requireById("Pawn.storedInsideBuilding", getStoredInsideBuildingId()); 
	}
	
	@Override
	public @Nullable BuildingWrite getStoredInsideBuilding() {
		BuildingsWriteIterator newIterator = getWorld().getBuildings();
		return getStoredInsideBuilding(newIterator);
	}
	
	@Override
	public @NonNull BuildingWrite requireStoredInsideBuilding(@NonNull BuildingsWriteIterator iterator) {
		if (!hasStoredInsideBuilding()) {
			throw new IndexOutOfBoundsException(SafeStringFormatter.<@NonNull String>stringFormat("No such storedInsideBuilding assigned to %s", this));
		}
		
		return iterator.requireById("Pawn.storedInsideBuilding", getStoredInsideBuildingId());
	}
	
	@Override
	public @NonNull BuildingWrite requireStoredInsideBuilding() {
		BuildingsWriteIterator newIterator = getWorld().getBuildings();
		return requireStoredInsideBuilding(newIterator);
	}
	private @Nullable BuildingWriteImpl internalGetStoredInsideBuildingSnapshot() {
		final BuildingsWriteIterator temporaryIterator = new BuildingsWriteIterator(this.getCell().getWorld());
		return (BuildingWriteImpl)getStoredInsideBuilding(temporaryIterator);
	}
	@Override
	public void setStoredInsideBuilding(@Nullable BuildingWrite storedInsideBuilding) {
		final BuildingWriteImpl underlyingWriteImpl = (BuildingWriteImpl)storedInsideBuilding;
		@Nullable BuildingWriteImpl possiblyExisting = internalGetStoredInsideBuildingSnapshot();
		if (possiblyExisting != null) {
			possiblyExisting.internalSetReverseStoredPawnId(0);
		}
		if (underlyingWriteImpl == null) {
			this.setStoredInsideBuildingId(0);
		} else {
			if (underlyingWriteImpl.internalGetReverseStoredPawnId() != 0) {
				throw new IllegalStateException(SafeStringFormatter.sf("cannot change %s.%s to %s: it's already set on %s.%s to %s (%s)",
					"Pawn", "storedInsideBuilding", getId(),
					"Building", "storedPawn", underlyingWriteImpl.internalGetReverseStoredPawnId(),
					possiblyExisting));
			}
			this.setStoredInsideBuildingId(underlyingWriteImpl.getId());
			underlyingWriteImpl.internalSetReverseStoredPawnId(this.getId());
		}
	}
	
	
	/**
	 * Set the value for storedInsideBuildingId regardless of existing
	 * relationships. NEVER USE IN ANY LOGIC, except for the impl
	 * classes for the associated relationships.
	 */
	@Deprecated
	public void unsafelySetStoredInsideBuildingId(long id) {
		this.setStoredInsideBuildingId(id);
	}
	@Override
	public boolean hasAnyConversationsFrom() {
		PawnConversationsWriteIterator temporaryIterator = new PawnConversationsWriteIterator(this.getWorld());
		return hasAnyConversationsFromWithinIteratorBounds(temporaryIterator);
	}
	@Override
	public @NonNullByDefault boolean hasAnyConversationsFromWithinIteratorBounds(PawnConversationsWriteIterator iterator) {
		for (PawnConversationWrite item : iterator) {
			if (item.getSourcePawnId() == this.getId()) {
				return true;
			}
		}
		return false;
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull PawnConversationWrite> getAllConversationsFrom(PawnConversationsWriteIterator iterator) {
		return iterator.filter(new Predicate<PawnConversationWrite>() {
			@Override
			public boolean test(@NonNull PawnConversationWrite item) {
				return item.getSourcePawnId() == PawnWriteImpl.this.getId();
			}
		});
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull PawnConversationWrite> getAllConversationsFrom() {
		PawnConversationsWriteIterator temporaryIterator = this.getWorld().getPawnConversations();
		return getAllConversationsFrom(temporaryIterator);
	}
	@Override
	public boolean hasAnyConversationsTo() {
		PawnConversationsWriteIterator temporaryIterator = new PawnConversationsWriteIterator(this.getWorld());
		return hasAnyConversationsToWithinIteratorBounds(temporaryIterator);
	}
	@Override
	public @NonNullByDefault boolean hasAnyConversationsToWithinIteratorBounds(PawnConversationsWriteIterator iterator) {
		for (PawnConversationWrite item : iterator) {
			if (item.getTargetPawnId() == this.getId()) {
				return true;
			}
		}
		return false;
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull PawnConversationWrite> getAllConversationsTo(PawnConversationsWriteIterator iterator) {
		return iterator.filter(new Predicate<PawnConversationWrite>() {
			@Override
			public boolean test(@NonNull PawnConversationWrite item) {
				return item.getTargetPawnId() == PawnWriteImpl.this.getId();
			}
		});
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull PawnConversationWrite> getAllConversationsTo() {
		PawnConversationsWriteIterator temporaryIterator = this.getWorld().getPawnConversations();
		return getAllConversationsTo(temporaryIterator);
	}
	@Override
	public boolean hasAnyDiaryEntries() {
		DiaryEntrysWriteIterator temporaryIterator = new DiaryEntrysWriteIterator(this.getWorld());
		return hasAnyDiaryEntriesWithinIteratorBounds(temporaryIterator);
	}
	@Override
	public @NonNullByDefault boolean hasAnyDiaryEntriesWithinIteratorBounds(DiaryEntrysWriteIterator iterator) {
		for (DiaryEntryWrite item : iterator) {
			if (item.getPawnId() == this.getId()) {
				return true;
			}
		}
		return false;
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull DiaryEntryWrite> getAllDiaryEntries(DiaryEntrysWriteIterator iterator) {
		return iterator.filter(new Predicate<DiaryEntryWrite>() {
			@Override
			public boolean test(@NonNull DiaryEntryWrite item) {
				return item.getPawnId() == PawnWriteImpl.this.getId();
			}
		});
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull DiaryEntryWrite> getAllDiaryEntries() {
		DiaryEntrysWriteIterator temporaryIterator = this.getWorld().getDiaryEntries();
		return getAllDiaryEntries(temporaryIterator);
	}
	@Override
	public boolean hasAnyRelationshipsFrom() {
		RelationshipsWriteIterator temporaryIterator = new RelationshipsWriteIterator(this.getWorld());
		return hasAnyRelationshipsFromWithinIteratorBounds(temporaryIterator);
	}
	@Override
	public @NonNullByDefault boolean hasAnyRelationshipsFromWithinIteratorBounds(RelationshipsWriteIterator iterator) {
		for (RelationshipWrite item : iterator) {
			if (item.getFromPawnId() == this.getId()) {
				return true;
			}
		}
		return false;
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull RelationshipWrite> getAllRelationshipsFrom(RelationshipsWriteIterator iterator) {
		return iterator.filter(new Predicate<RelationshipWrite>() {
			@Override
			public boolean test(@NonNull RelationshipWrite item) {
				return item.getFromPawnId() == PawnWriteImpl.this.getId();
			}
		});
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull RelationshipWrite> getAllRelationshipsFrom() {
		RelationshipsWriteIterator temporaryIterator = this.getWorld().getRelationships();
		return getAllRelationshipsFrom(temporaryIterator);
	}
	@Override
	public boolean hasAnyRelationshipsTo() {
		RelationshipsWriteIterator temporaryIterator = new RelationshipsWriteIterator(this.getWorld());
		return hasAnyRelationshipsToWithinIteratorBounds(temporaryIterator);
	}
	@Override
	public @NonNullByDefault boolean hasAnyRelationshipsToWithinIteratorBounds(RelationshipsWriteIterator iterator) {
		for (RelationshipWrite item : iterator) {
			if (item.getToPawnId() == this.getId()) {
				return true;
			}
		}
		return false;
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull RelationshipWrite> getAllRelationshipsTo(RelationshipsWriteIterator iterator) {
		return iterator.filter(new Predicate<RelationshipWrite>() {
			@Override
			public boolean test(@NonNull RelationshipWrite item) {
				return item.getToPawnId() == PawnWriteImpl.this.getId();
			}
		});
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull RelationshipWrite> getAllRelationshipsTo() {
		RelationshipsWriteIterator temporaryIterator = this.getWorld().getRelationships();
		return getAllRelationshipsTo(temporaryIterator);
	}
	@Override
	public boolean hasAnyPawnTraits() {
		PawnTraitsWriteIterator temporaryIterator = new PawnTraitsWriteIterator(this.getWorld());
		return hasAnyPawnTraitsWithinIteratorBounds(temporaryIterator);
	}
	@Override
	public @NonNullByDefault boolean hasAnyPawnTraitsWithinIteratorBounds(PawnTraitsWriteIterator iterator) {
		for (PawnTraitWrite item : iterator) {
			if (item.getPawnId() == this.getId()) {
				return true;
			}
		}
		return false;
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull PawnTraitWrite> getAllPawnTraits(PawnTraitsWriteIterator iterator) {
		return iterator.filter(new Predicate<PawnTraitWrite>() {
			@Override
			public boolean test(@NonNull PawnTraitWrite item) {
				return item.getPawnId() == PawnWriteImpl.this.getId();
			}
		});
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull PawnTraitWrite> getAllPawnTraits() {
		PawnTraitsWriteIterator temporaryIterator = this.getWorld().getPawnTraits();
		return getAllPawnTraits(temporaryIterator);
	}
	@Override
	public boolean hasAnyPossibleDiaryEntries() {
		PossibleDiaryEntrysWriteIterator temporaryIterator = new PossibleDiaryEntrysWriteIterator(this.getWorld());
		return hasAnyPossibleDiaryEntriesWithinIteratorBounds(temporaryIterator);
	}
	@Override
	public @NonNullByDefault boolean hasAnyPossibleDiaryEntriesWithinIteratorBounds(PossibleDiaryEntrysWriteIterator iterator) {
		for (PossibleDiaryEntryWrite item : iterator) {
			if (item.getPawnId() == this.getId()) {
				return true;
			}
		}
		return false;
	}
	@Override
	public @NonNullByDefault FilteredIterableResults<@NonNull PossibleDiaryEntryWrite> getAllPossibleDiaryEntries(PossibleDiaryEntrysWriteIterator iterator) {
		return iterator.filter(new Predicate<PossibleDiaryEntryWrite>() {
			@Override
			public boolean test(@NonNull PossibleDiaryEntryWrite item) {
				return item.getPawnId() == PawnWriteImpl.this.getId();
			}
		});
	}
}
