/*
 * Declares the read-only view of a pawn and gathers many supertypes, so that one object can be
 * handed to world validation, serialization, rendering, power, mass and state-machine code. Most
 * optional values follow one pattern: a @Nullable getter, a @NonNull require counterpart, and a
 * default has method that is true only when the getter returns non-null. Values that are never
 * null have only the getter and require pair. Links to other pawns and buildings are held as long
 * ids and resolved through overloads that either take a read iterator or take none. Under
 * @NonNullByDefault, every unannotated return type is non-null.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.HasPawnMovementStyle;
import org.quamevo.adaptory.characters.HasPawnSpineSkin;
import org.quamevo.adaptory.characters.MultiAnimationCharacter;
import org.quamevo.adaptory.characters.PawnBuffCollection;
import org.quamevo.adaptory.characters.PawnMovementStyle;
import org.quamevo.adaptory.characters.PawnPriorityCollection;
import org.quamevo.adaptory.characters.ProgressableObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.Connective;
import org.quamevo.adaptory.game.Destinationable;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.game.DoesConversion;
import org.quamevo.adaptory.game.DoesEmission;
import org.quamevo.adaptory.game.HasCreatedAt;
import org.quamevo.adaptory.game.HasLoadedType;
import org.quamevo.adaptory.game.HasMass;
import org.quamevo.adaptory.game.HasMassAndTemperatureSeparate;
import org.quamevo.adaptory.game.HasProgressSpeedMultiplier;
import org.quamevo.adaptory.game.HasRuntimeProperties;
import org.quamevo.adaptory.game.HasRuntimeState;
import org.quamevo.adaptory.game.HasSelectionBounds;
import org.quamevo.adaptory.game.HasStateMachine;
import org.quamevo.adaptory.game.HasStoredMassDefinitions;
import org.quamevo.adaptory.game.HasStoredMasses;
import org.quamevo.adaptory.game.ImmutableRuntimeProperties;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.Mirrorable;
import org.quamevo.adaptory.game.PawnEvent;
import org.quamevo.adaptory.game.PawnExecState;
import org.quamevo.adaptory.game.PawnPresenceMap;
import org.quamevo.adaptory.game.PawnStateMachine;
import org.quamevo.adaptory.game.Powered;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.RuntimeProperties;
import org.quamevo.adaptory.game.RuntimeTagType;
import org.quamevo.adaptory.game.RuntimeTags;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.game.StateMachineType;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.game.StoredMassList;
import org.quamevo.adaptory.game.StringCommand;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.WorldTileSizeInstance;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.goals.PawnStep;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.PawnTantrumType;
import org.quamevo.adaptory.game.types.generated.PawnType;
import org.quamevo.adaptory.game.types.generated.PersonalityType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.game.types.generated.Trait;
import org.quamevo.adaptory.model.CustomPawnSnapshot;
import org.quamevo.adaptory.model.PawnRuntimeStateDocs;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Loggable;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.states.StateMachineConfig;

/**
 * This is the read-only interface for Pawns.
 *
 * This should not be edited by hand since it is generated.
 *
 * It is the idea that this data is immutable.
 */
@NonNullByDefault
public interface PawnRead extends WorldValidatable<WorldSnapshot>, HasModificationCount, HasLowerFrequencyModificationCount, Immutable, CustomPawnSnapshot, BasePawnDocs, PawnBuffsImplementation, UniqueId, HasModelName, NamedAttributes, WorldSerializable, ProgressableObjectReadOnlyMethods, Positionable, Destinationable, HasSelectionBounds, Mirrorable, HasPawnMovementStyle, HasStateMachine<@NonNull PawnExecState, @NonNull PawnEvent, @NonNull StringCommand>, MultiAnimationCharacter, RuntimeTags, HasLoadedType<@NonNull PawnType>, HasPawnSpineSkin, PawnRuntimeStateDocs, HasCreatedAt, HasMass, HasMassAndTemperatureSeparate, HasProgressSpeedMultiplier, HasRuntimeProperties, HasRuntimeState, HasStoredMasses, DoesConversion, DoesEmission, Loggable, Powered, Connective, WorldTileSizeInstance {

    @Override PawnType getPawnType();
    @Override @NonNull PawnType requirePawnType();

    @Override @Nullable PersonalityType getPersonalityType();
    @Override @NonNull PersonalityType requirePersonalityType();
    /**
     * The presence check calls the getter once and compares it to null. For example, a pawn with
     * no personality yields false, and any PersonalityType instance yields true. An implementation
     * that changes getPersonalityType changes this answer too.
     */
    @Override default boolean hasPersonalityType() { return getPersonalityType() != null; }

    @Override @Nullable PawnTantrumType getTantrumType();
    @Override @NonNull PawnTantrumType requireTantrumType();
    @Override default boolean hasTantrumType() { return getTantrumType() != null; }

    /**
     * The personal errand action is optional. The related flag isPersonalErrandActive and
     * getPersonalErrandCompletion are separate primitive accessors, so a maintainer should not
     * assume they agree with the presence of this action unless the implementation keeps them in
     * step.
     */
    @Override @Nullable WorldAction getPersonalErrandAction();
    @Override @NonNull WorldAction requirePersonalErrandAction();
    @Override default boolean hasPersonalErrandAction() { return getPersonalErrandAction() != null; }

    /**
     * The active step is nullable. A pawn between steps reports false from hasActivePawnStep
     * rather than holding a placeholder step.
     */
    @Override @Nullable PawnStep getActivePawnStep();
    @Override @NonNull PawnStep requireActivePawnStep();
    @Override default boolean hasActivePawnStep() { return getActivePawnStep() != null; }

    /**
     * This starts a run of per-layer RuntimeState triples: aiming, arms, breathing, emote, eyes,
     * laser, mood, mouth and thought. Each one has a matching default*State getter further down,
     * so a null current layer state can be compared with that layer's default.
     */
    @Override @Nullable RuntimeState getAimingState();
    @Override @NonNull RuntimeState requireAimingState();
    @Override default boolean hasAimingState() { return getAimingState() != null; }

    @Override @Nullable RuntimeState getArmsState();
    @Override @NonNull RuntimeState requireArmsState();
    @Override default boolean hasArmsState() { return getArmsState() != null; }

    @Override int getArtefactsUncovered();

    @Override @Nullable RuntimeState getBreathingState();
    @Override @NonNull RuntimeState requireBreathingState();
    @Override default boolean hasBreathingState() { return getBreathingState() != null; }

    /**
     * Buffs are non-null by default, so there is only the getter and require pair and no has
     * method. An empty collection, not null, stands for a pawn without buffs.
     */
    @Override PawnBuffCollection getBuffs();
    @Override @NonNull PawnBuffCollection requireBuffs();

    /**
     * The four isConnected flags come from the Connective supertype. Each one reports one compass
     * side independently of the others.
     */
    @Override boolean isConnectedEast();

    @Override boolean isConnectedNorth();

    @Override boolean isConnectedSouth();

    @Override boolean isConnectedWest();

    @Override boolean isCouldNotEmitLastTick();

    /**
     * The creation moment is a plain int and cannot be absent. A pawn always reports some value
     * here, unlike the nullable references above.
     */
    @Override int getCreatedAt();

    @Override float getCurrentProgressSpeedMultiplier();

    @Override boolean isCurrentlyTalking();

    /**
     * isDead, isDied, getDeadAt, isForceDeath and isResurrected are all separate accessors. Code
     * that tests for death should check which flag its logic depends on instead of treating them
     * as one value.
     */
    @Override boolean isDead();

    @Override int getDeadAt();

    /**
     * Destination is optional. A pawn with nowhere to go returns null here, and hasDestination is
     * then false.
     */
    @Override @Nullable WorldPoint getDestination();
    @Override @NonNull WorldPoint requireDestination();
    @Override default boolean hasDestination() { return getDestination() != null; }

    @Override boolean isDidConversionLastTick();

    @Override boolean isDied();

    @Override @Nullable RuntimeState getEmoteState();
    @Override @NonNull RuntimeState requireEmoteState();
    @Override default boolean hasEmoteState() { return getEmoteState() != null; }

    @Override @Nullable RuntimeState getEyesState();
    @Override @NonNull RuntimeState requireEyesState();
    @Override default boolean hasEyesState() { return getEyesState() != null; }

    /**
     * This is an int coordinate read on its own. It has no paired flag saying whether falling is
     * under way.
     */
    @Override int getFallingStartedAtY();

    @Override int getFmodVoiceIndex();

    /**
     * The forced state change is a nullable String. hasForceChangeState is false when no change is
     * pending, and an empty string would still count as present because only null is tested.
     */
    @Override @Nullable String getForceChangeState();
    @Override @NonNull String requireForceChangeState();
    @Override default boolean hasForceChangeState() { return getForceChangeState() != null; }

    @Override boolean isForceDeath();

    @Override boolean isForceTantrum();

    /**
     * Happiness, hunger, social and stamina are plain floats. Their ranges are not fixed by this
     * interface, so callers should not assume a scale.
     */
    @Override float getHappiness();

    @Override float getHunger();

    @Override boolean isInBreathable();

    @Override @NonNull StoredMassList getInputMasses();
    @Override @NonNull StoredMassList requireInputMasses();

    @Override @Deprecated @Nullable RuntimeProperties getInternalRuntimeProperties();
    @Override @Deprecated @NonNull RuntimeProperties requireInternalRuntimeProperties();
    @Override default boolean hasInternalRuntimeProperties() { return getInternalRuntimeProperties() != null; }

    @Override boolean isInterrupted();

    @Override boolean isInvestigatedCrashedShip();

    @Override @Nullable RuntimeState getLaserState();
    @Override @NonNull RuntimeState requireLaserState();
    @Override default boolean hasLaserState() { return getLaserState() != null; }

    /**
     * These last-event accessors return plain ints. They are read individually, and none of them
     * has an absence form.
     */
    @Override int getLastConversationFinishedAt();

    @Override int getLastDiaryEntryWrittenAt();

    @Override int getLastLookedForBedAt();

    @Override int getLastMoveCommandIssuedAt();

    /**
     * The latest spoken text is nullable. hasLatestTalkingText reports only whether a String
     * exists, independently of isCurrentlyTalking.
     */
    @Override @Nullable String getLatestTalkingText();
    @Override @NonNull String requireLatestTalkingText();
    @Override default boolean hasLatestTalkingText() { return getLatestTalkingText() != null; }

    @Override @NonNull LogList getLogs();
    @Override @NonNull LogList requireLogs();

    /**
     * Mass comes from HasMass as a double. getTotalTemperature is declared separately lower down,
     * matching the HasMassAndTemperatureSeparate supertype.
     */
    @Override double getMass();

    @Override boolean isMirrored();

    @Override @Nullable RuntimeState getMoodState();
    @Override @NonNull RuntimeState requireMoodState();
    @Override default boolean hasMoodState() { return getMoodState() != null; }

    @Override @Nullable RuntimeState getMouthState();
    @Override @NonNull RuntimeState requireMouthState();
    @Override default boolean hasMouthState() { return getMouthState() != null; }

    /**
     * Movement speed is a float read directly. The movement style that applies next is the
     * separate nullable getNextMovementStyle.
     */
    @Override float getMovementTilesPerGameSecond();

    /**
     * The name is non-null by default, with no has method.
     */
    @Override String getName();
    @Override @NonNull String requireName();

    @Override boolean isNeedsToBeForgetful();

    /**
     * The next movement style is optional. hasNextMovementStyle is false when no change of style
     * is queued.
     */
    @Override @Nullable PawnMovementStyle getNextMovementStyle();
    @Override @NonNull PawnMovementStyle requireNextMovementStyle();
    @Override default boolean hasNextMovementStyle() { return getNextMovementStyle() != null; }

    @Override int getNextTantrumTestAt();

    @Override @NonNull StoredMassList getOutputMasses();
    @Override @NonNull StoredMassList requireOutputMasses();

    /**
     * The presence map is explicitly non-null, so callers can query it without a null check.
     */
    @Override @NonNull PawnPresenceMap getPawnPresenceMap();
    @Override @NonNull PawnPresenceMap requirePawnPresenceMap();

    @Override boolean isPersonalErrandActive();

    @Override float getPersonalErrandCompletion();

    /**
     * The power accessors come from the Powered supertype. Stored, storable, consumable and
     * suppliable amounts are doubles, and the consumed and supplied percentages are separate
     * doubles, not derived here.
     */
    @Override boolean isPowerCharging();

    @Override double getPowerConsumable();

    @Override double getPowerConsumedPercent();

    @Override double getPowerStorable();

    @Override double getPowerStored();

    @Override double getPowerSuppliable();

    @Override double getPowerSuppliedPercent();

    @Override @NonNull PawnPriorityCollection getPriorities();
    @Override @NonNull PawnPriorityCollection requirePriorities();

    /**
     * Progress done and progress length are independent floats. Any ratio between them is left to
     * the caller, who must guard against a zero length.
     */
    @Override float getProgressDone();

    @Override float getProgressLength();

    @Override boolean isResurrected();

    /**
     * Each of the five skin slot labels (bottom, carrying, hair, skin, top) is a nullable String
     * with the same get, require and has triple. A null label makes the matching has method false.
     */
    @Override @Nullable String getSkinBottomLabel();
    @Override @NonNull String requireSkinBottomLabel();
    @Override default boolean hasSkinBottomLabel() { return getSkinBottomLabel() != null; }

    @Override @Nullable String getSkinCarryingLabel();
    @Override @NonNull String requireSkinCarryingLabel();
    @Override default boolean hasSkinCarryingLabel() { return getSkinCarryingLabel() != null; }

    @Override @Nullable String getSkinHairLabel();
    @Override @NonNull String requireSkinHairLabel();
    @Override default boolean hasSkinHairLabel() { return getSkinHairLabel() != null; }

    @Override @Nullable String getSkinSkinLabel();
    @Override @NonNull String requireSkinSkinLabel();
    @Override default boolean hasSkinSkinLabel() { return getSkinSkinLabel() != null; }

    @Override @Nullable String getSkinTopLabel();
    @Override @NonNull String requireSkinTopLabel();
    @Override default boolean hasSkinTopLabel() { return getSkinTopLabel() != null; }

    @Override float getSocial();

    @Override float getStamina();

    /**
     * getState is the general runtime state. It is distinct from the per-layer states above and
     * from the StateWithSound accessors getState0 through getState6.
     */
    @Override @Nullable RuntimeState getState();
    @Override @NonNull RuntimeState requireState();
    @Override default boolean hasState() { return getState() != null; }

    /**
     * The state machine itself is nullable. hasStateMachine guards access to it, while
     * getStateMachineConfig further down is nullable but has no has default.
     */
    @Override @Nullable PawnStateMachine getStateMachine();
    @Override @NonNull PawnStateMachine requireStateMachine();
    @Override default boolean hasStateMachine() { return getStateMachine() != null; }

    @Override boolean isTalkingStarter();

    @Override int getTalkingUntil();

    @Override int getTantrumUntil();

    @Override @Nullable RuntimeState getThoughtState();
    @Override @NonNull RuntimeState requireThoughtState();
    @Override default boolean hasThoughtState() { return getThoughtState() != null; }

    @Override double getTotalTemperature();

    /**
     * The talking partner is stored as a long id. The first has check is the supertype form, and
     * the WithinIteratorBounds form takes a PawnsReadIterator chosen by the caller.
     */
    @Override boolean hasTalkingPartner();
    boolean hasTalkingPartnerWithinIteratorBounds(@NonNull PawnsReadIterator pawnsIterator);

    @Override long getTalkingPartnerId();
    /**
     * This overload resolves the partner id using the given pawn iterator. The no-argument
     * overload below is declared on a supertype and takes none. Both the get and require pairs
     * follow this split.
     */
    @Nullable PawnRead getTalkingPartner(@NonNull PawnsReadIterator pawnsIterator);
    @Override @Nullable PawnRead getTalkingPartner();
    @NonNull PawnRead requireTalkingPartner(@NonNull PawnsReadIterator pawnsIterator);
    @Override @NonNull PawnRead requireTalkingPartner();

    /**
     * The carried dead pawn uses the same id-plus-iterator scheme as the talking partner, with
     * pawn iterators for resolution.
     */
    @Override boolean hasCarryingDeadPawn();
    boolean hasCarryingDeadPawnWithinIteratorBounds(@NonNull PawnsReadIterator pawnsIterator);

    @Override long getCarryingDeadPawnId();
    @Nullable PawnRead getCarryingDeadPawn(@NonNull PawnsReadIterator pawnsIterator);
    @Override @Nullable PawnRead getCarryingDeadPawn();
    @NonNull PawnRead requireCarryingDeadPawn(@NonNull PawnsReadIterator pawnsIterator);
    @Override @NonNull PawnRead requireCarryingDeadPawn();

    /**
     * The building a pawn is stored inside is also referenced by long id. It is resolved with a
     * BuildingsReadIterator instead of a pawn iterator.
     */
    @Override boolean hasStoredInsideBuilding();
    boolean hasStoredInsideBuildingWithinIteratorBounds(@NonNull BuildingsReadIterator buildingsIterator);

    @Override long getStoredInsideBuildingId();
    @Nullable BuildingRead getStoredInsideBuilding(@NonNull BuildingsReadIterator buildingsIterator);
    @Override @Nullable BuildingRead getStoredInsideBuilding();
    @NonNull BuildingRead requireStoredInsideBuilding(@NonNull BuildingsReadIterator buildingsIterator);
    @Override @NonNull BuildingRead requireStoredInsideBuilding();
    // automatically generated of type: PawnConversation
    @Override boolean hasAnyConversationsFrom();
    /**
     * Conversations started by this pawn are exposed as FilteredIterableResults. The iterator
     * overload is given the conversation collection, and the no-argument overload overrides a
     * supertype method.
     */
    boolean hasAnyConversationsFromWithinIteratorBounds(@NonNull PawnConversationsReadIterator pawnConversationsIterator);
    @NonNull FilteredIterableResults<@NonNull PawnConversationRead> getAllConversationsFrom(@NonNull PawnConversationsReadIterator pawnConversationsIterator);
    @Override @NonNull FilteredIterableResults<@NonNull PawnConversationRead> getAllConversationsFrom();
    // automatically generated of type: PawnConversation
    @Override boolean hasAnyConversationsTo();
    /**
     * Conversations directed at this pawn mirror the From group above. Keeping both directions
     * lets each side of a conversation be queried without scanning from the other pawn.
     */
    boolean hasAnyConversationsToWithinIteratorBounds(@NonNull PawnConversationsReadIterator pawnConversationsIterator);
    @NonNull FilteredIterableResults<@NonNull PawnConversationRead> getAllConversationsTo(@NonNull PawnConversationsReadIterator pawnConversationsIterator);
    @Override @NonNull FilteredIterableResults<@NonNull PawnConversationRead> getAllConversationsTo();
    // automatically generated of type: DiaryEntry
    @Override boolean hasAnyDiaryEntries();
    /**
     * The iterator type is spelled DiaryEntrysReadIterator, as declared. Keep that spelling when
     * calling it.
     */
    boolean hasAnyDiaryEntriesWithinIteratorBounds(@NonNull DiaryEntrysReadIterator diaryEntriesIterator);
    @NonNull FilteredIterableResults<@NonNull DiaryEntryRead> getAllDiaryEntries(@NonNull DiaryEntrysReadIterator diaryEntriesIterator);
    @Override @NonNull FilteredIterableResults<@NonNull DiaryEntryRead> getAllDiaryEntries();
    // automatically generated of type: Relationship
    @Override boolean hasAnyRelationshipsFrom();
    /**
     * Relationships are split into From and To groups in the same way as conversations. The
     * per-pawn lookups below narrow either view to a single other pawn.
     */
    boolean hasAnyRelationshipsFromWithinIteratorBounds(@NonNull RelationshipsReadIterator relationshipsIterator);
    @NonNull FilteredIterableResults<@NonNull RelationshipRead> getAllRelationshipsFrom(@NonNull RelationshipsReadIterator relationshipsIterator);
    @Override @NonNull FilteredIterableResults<@NonNull RelationshipRead> getAllRelationshipsFrom();
    // automatically generated of type: Relationship
    @Override boolean hasAnyRelationshipsTo();
    boolean hasAnyRelationshipsToWithinIteratorBounds(@NonNull RelationshipsReadIterator relationshipsIterator);
    @NonNull FilteredIterableResults<@NonNull RelationshipRead> getAllRelationshipsTo(@NonNull RelationshipsReadIterator relationshipsIterator);
    @Override @NonNull FilteredIterableResults<@NonNull RelationshipRead> getAllRelationshipsTo();
    // automatically generated of type: PawnTrait
    @Override boolean hasAnyPawnTraits();
    /**
     * Traits attached to this pawn come back as PawnTraitRead results. The hasTrait and
     * hasTraitWithId checks further down answer membership without iterating.
     */
    boolean hasAnyPawnTraitsWithinIteratorBounds(@NonNull PawnTraitsReadIterator pawnTraitsIterator);
    @NonNull FilteredIterableResults<@NonNull PawnTraitRead> getAllPawnTraits(@NonNull PawnTraitsReadIterator pawnTraitsIterator);
    @Override @NonNull FilteredIterableResults<@NonNull PawnTraitRead> getAllPawnTraits();
    // automatically generated of type: PossibleDiaryEntry
    @Override boolean hasAnyPossibleDiaryEntries();
    /**
     * Possible diary entries use the same has-any, iterator and no-argument shape. The iterator
     * type is spelled PossibleDiaryEntrysReadIterator.
     */
    boolean hasAnyPossibleDiaryEntriesWithinIteratorBounds(@NonNull PossibleDiaryEntrysReadIterator possibleDiaryEntriesIterator);
    @NonNull FilteredIterableResults<@NonNull PossibleDiaryEntryRead> getAllPossibleDiaryEntries(@NonNull PossibleDiaryEntrysReadIterator possibleDiaryEntriesIterator);
    @Override @NonNull FilteredIterableResults<@NonNull PossibleDiaryEntryRead> getAllPossibleDiaryEntries();

    /**
     * Active goals follow the FilteredIterableResults shape. The assigned-building and errand
     * groups that follow return iterator types directly instead.
     */
    @Override boolean hasAnyActiveGoals();
    boolean hasAnyActiveGoalsWithinIteratorBounds(@NonNull PawnGoalsReadIterator pawnGoalsIterator);
    @NonNull FilteredIterableResults<@NonNull PawnGoalRead> getAllActiveGoals(@NonNull PawnGoalsReadIterator pawnGoalsIterator);
    @Override @NonNull FilteredIterableResults<@NonNull PawnGoalRead> getAllActiveGoals();
    @Override boolean hasAnyAssignedBuildings();
    boolean hasAnyAssignedBuildingsWithinIteratorBounds(@NonNull BuildingsReadIterator buildingsIterator);
    /**
     * This overload both takes and returns a BuildingsReadIterator, so the result is an iterator
     * over buildings rather than a FilteredIterableResults.
     */
    @NonNull BuildingsReadIterator getAllAssignedBuildings(@NonNull BuildingsReadIterator buildingsIterator);
    @Override @NonNull BuildingsReadIterator getAllAssignedBuildings();
    @Override boolean hasAnyCurrentTileGoals();
    boolean hasAnyCurrentTileGoalsWithinIteratorBounds(@NonNull TileErrandsReadIterator tileErrandsIterator);
    /**
     * Current tile goals are returned as a TileErrandsReadIterator built from the supplied one,
     * following the same pattern as assigned buildings.
     */
    @NonNull TileErrandsReadIterator getAllCurrentTileGoals(@NonNull TileErrandsReadIterator tileErrandsIterator);
    @Override @NonNull TileErrandsReadIterator getAllCurrentTileGoals();
    @Override boolean hasAnyCurrentSupplyGoals();
    boolean hasAnyCurrentSupplyGoalsWithinIteratorBounds(@NonNull SupplyErrandsReadIterator supplyErrandsIterator);
    /**
     * Supply goals mirror the tile goals with SupplyErrandsReadIterator. Both errand kinds have
     * no-argument supertype overloads as well.
     */
    @NonNull SupplyErrandsReadIterator getAllCurrentSupplyGoals(@NonNull SupplyErrandsReadIterator supplyErrandsIterator);
    @Override @NonNull SupplyErrandsReadIterator getAllCurrentSupplyGoals();
    /**
     * These six overloads look up a single relationship to a given pawn. Each comes in a form that
     * takes the relationship iterator and a form that does not. The get form is nullable and the
     * require form is declared non-null.
     */
    boolean hasAnyRelationshipTo(@NonNull RelationshipsReadIterator relationshipsIterator, @NonNull PawnRead pawn);
    boolean hasAnyRelationshipTo(@NonNull PawnRead pawn);
    @Nullable RelationshipRead getRelationshipTo(@NonNull RelationshipsReadIterator relationshipsIterator, @NonNull PawnRead pawn);
    @Nullable RelationshipRead getRelationshipTo(@NonNull PawnRead pawn);
    @NonNull RelationshipRead requireRelationshipTo(@NonNull RelationshipsReadIterator relationshipsIterator, @NonNull PawnRead pawn);
    @NonNull RelationshipRead requireRelationshipTo(@NonNull PawnRead pawn);

    /**
     * Facing west and facing east are separate booleans with no require pair, while rotation is a
     * non-null Rotation value.
     */
    boolean isFacingWest();
    boolean isFacingEast();
    @Override @NonNull Rotation getRotation();
    @NonNull Rotation requireRotation();
    /**
     * The state machine config is nullable, but requireStateMachineConfig is declared non-null for
     * callers that expect one to exist.
     */
    @Override @Nullable StateMachineConfig<@NonNull PawnExecState> getStateMachineConfig();
    @Override @NonNull StateMachineConfig<@NonNull PawnExecState> requireStateMachineConfig();
    @Override SpineRenderedType getSpineAnimationType();
    @Override @NonNull SpineRenderedType requireSpineAnimationType();
    /**
     * getState0 through getState6 return StateWithSound and are non-null by default. The
     * additional-state overloads look up a StateWithSound by String name and are declared twice,
     * once for slot 0 and once for slot 1.
     */
    @Override StateWithSound getState0();
    @Override @NonNull StateWithSound requireState0();
    @Override StateWithSound getAdditionalState0(@NonNull String name);
    @Override @NonNull StateWithSound requireAdditionalState0(@NonNull String name);

    /**
     * The second additional-state lookup is keyed by name in the same way as the first, so the
     * same name can yield different states in slots 0 and 1.
     */
    @Override StateWithSound getAdditionalState1(@NonNull String name);
    @Override @NonNull StateWithSound requireAdditionalState1(@NonNull String name);

    // Getters for field: defaultMoodState
    @Nullable RuntimeState getDefaultMoodState();
    @NonNull RuntimeState requireDefaultMoodState();
    // Getters for field: defaultEyesState
    @Nullable RuntimeState getDefaultEyesState();
    @NonNull RuntimeState requireDefaultEyesState();
    // Getters for field: defaultBreathingState
    @Nullable RuntimeState getDefaultBreathingState();
    @NonNull RuntimeState requireDefaultBreathingState();
    // Getters for field: defaultAimingState
    @Nullable RuntimeState getDefaultAimingState();
    @NonNull RuntimeState requireDefaultAimingState();
    // Getters for field: defaultMouthState
    @Nullable RuntimeState getDefaultMouthState();
    @NonNull RuntimeState requireDefaultMouthState();
    // Getters for field: defaultArmsState
    @Nullable RuntimeState getDefaultArmsState();
    @NonNull RuntimeState requireDefaultArmsState();
    // Getters for field: defaultThoughtState
    @Nullable RuntimeState getDefaultThoughtState();
    @NonNull RuntimeState requireDefaultThoughtState();
    // Getters for field: defaultEmoteState
    @Nullable RuntimeState getDefaultEmoteState();
    @NonNull RuntimeState requireDefaultEmoteState();
    // Getters for field: defaultLaserState
    @Nullable RuntimeState getDefaultLaserState();
    @NonNull RuntimeState requireDefaultLaserState();
    @Override @NonNull StateMachineType getStateMachineType();
    @Override @NonNull StateMachineType requireStateMachineType();
    @Override RuntimeTagType getRuntimeType();
    @Override @NonNull RuntimeTagType requireRuntimeType();
    @Override @NonNull BuildingLayer getConnectionLayer();
    @NonNull BuildingLayer requireConnectionLayer();
    @Override @NonNull Element getPrimaryElement();
    @Override @NonNull Element requirePrimaryElement();
    // Specifies if we have Trait (type: Trait)
    @Override boolean hasTrait(@NonNull Trait trait);
    /**
     * Trait membership can be tested by Trait object or by String id. Two separate checks exist,
     * so callers holding only an id need not load the Trait first.
     */
    @Override boolean hasTraitWithId(@NonNull String traitId);

    /**
     * This asks whether any diary entry on the given topic type exists for this pawn, without
     * returning the entry itself.
     */
    @Override boolean hasWrittenDiaryEntryAbout(@NonNull DiaryEntryTopicType topicType);

    /**
     * The stored-mass definition type describes the input and output mass lists declared above. It
     * is non-null, so every pawn has one.
     */
    @Override @NonNull HasStoredMassDefinitions getStoredMassDefinitionType();
    @Override @NonNull HasStoredMassDefinitions requireStoredMassDefinitionType();
    /**
     * The read-only runtime properties are typed as ImmutableRuntimeProperties. Their getter is
     * non-null by default, unlike the deprecated nullable internal properties.
     */
    @Override ImmutableRuntimeProperties getRuntimePropertiesReadOnly();
    @Override @NonNull ImmutableRuntimeProperties requireRuntimePropertiesReadOnly();
    /**
     * getState1 through getState6 continue the numbered StateWithSound slots begun by getState0.
     * Each one is non-null by default and paired with a require method.
     */
    @Override StateWithSound getState1();
    @Override @NonNull StateWithSound requireState1();
    @Override StateWithSound getState2();
    @Override @NonNull StateWithSound requireState2();
    @Override StateWithSound getState3();
    @Override @NonNull StateWithSound requireState3();
    @Override StateWithSound getState4();
    @Override @NonNull StateWithSound requireState4();
    @Override StateWithSound getState5();
    @Override @NonNull StateWithSound requireState5();
    @Override StateWithSound getState6();
    @Override @NonNull StateWithSound requireState6();
}
