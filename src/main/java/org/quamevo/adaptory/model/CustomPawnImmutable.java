/*
 * Default, read-only behaviour shared by pawn views, derived from the pawn's stored state:
 * input-mass slots, traits, relationships, buffs, active goals, runtime properties and needs. Most
 * methods read getters from the extended interfaces and compute a result without changing the
 * pawn. Methods that need other entities take a PathfindableWorld and scan or look up its pawns,
 * buildings and errands. Buff queries pair a static predicate, built once per PawnSpeed, with the
 * pawn's buff collection at a given tick. Each of them has an overload taking a Ticked, which
 * supplies the current tick.
 */
package org.quamevo.adaptory.model;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.BuffCalculator;
import org.quamevo.adaptory.characters.HasPawnSpineSkin;
import org.quamevo.adaptory.characters.PawnBuffEffect;
import org.quamevo.adaptory.characters.PawnBuffEffectCategory;
import org.quamevo.adaptory.characters.PawnEffectInstance;
import org.quamevo.adaptory.characters.PawnEffectSource;
import org.quamevo.adaptory.characters.PawnPriorityCollection;
import org.quamevo.adaptory.characters.PawnSpeed;
import org.quamevo.adaptory.concurrency.Ticked;
import org.quamevo.adaptory.game.HasCreatedAt;
import org.quamevo.adaptory.game.HasNamedRelationships;
import org.quamevo.adaptory.game.HasSelectionBounds;
import org.quamevo.adaptory.game.HasStoredMasses;
import org.quamevo.adaptory.game.HasWorldTileSize;
import org.quamevo.adaptory.game.InputMassStrategy;
import org.quamevo.adaptory.game.LongFloatMap;
import org.quamevo.adaptory.game.Pawn;
import org.quamevo.adaptory.game.PawnPresenceMap;
import org.quamevo.adaptory.game.RelevantPawnSpeedCategory;
import org.quamevo.adaptory.game.Rotatable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.SnapshotHasDebugInfo;
import org.quamevo.adaptory.game.StoredMass;
import org.quamevo.adaptory.game.WorldTileSizeInstance;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.PawnBuff;
import org.quamevo.adaptory.game.types.generated.PawnType;
import org.quamevo.adaptory.game.types.generated.PriorityCategory;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.game.types.generated.Trait;
import org.quamevo.adaptory.gdx.render.AbstractSpineRenderer;
import org.quamevo.adaptory.gdx.render.UsesDrawAreaFromSpineRenderer;
import org.quamevo.adaptory.gdx.scenes.MainScene;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.model.generated.docs.BaseDiaryEntryDocs;
import org.quamevo.adaptory.model.generated.docs.BasePawnConversationDocs;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.model.generated.docs.BasePawnTraitDocs;
import org.quamevo.adaptory.model.generated.docs.BaseRelationshipDocs;
import org.quamevo.adaptory.model.generated.docs.BaseSupplyErrandDocs;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.model.types.HasSelectionBoundsId;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.color.ColorScaleManager;
import org.quamevo.gdx.color.ColourScale;

/**
 * Implementers must also be PawnRead instances, because getModelInstanceAsReadVersion casts this
 * to that type.
 */
@SuppressWarnings("unused")
@NonNullByDefault
public interface CustomPawnImmutable extends BasePawnDocs, Pawn, HasPawnSpineSkin, HasNamedRelationships, HasStoredMasses, HasCreatedAt, SnapshotHasDebugInfo, HasSelectionBounds, 
UsesDrawAreaFromSpineRenderer<PawnRead>, WorldTileSizeInstance, Rotatable {

	/**
	 * Tile size comes from the pawn type, so every pawn of one type occupies the same footprint.
	 */
	@Override
	default HasWorldTileSize getWorldTileSizeType() {
		return this.requirePawnType();
	}

	default String getClippedName(int count) {
		return StringUtil.trimTo(this.getName(), count);
	}
	
	/**
	 * Slots are looked up by fixed ids ("carrying", "food", "breathing") through
	 * requireInputMassDefinition, so the stored-mass type must define them. The require variant
	 * returns exactly the same value.
	 */
	default InputMassDefinition getCarryingSlot() {
		return requireInputMassDefinition("carrying");
	}
	
	default InputMassDefinition requireCarryingSlot() {
		return getCarryingSlot();
	}
	
	default InputMassDefinition getFoodSlot() {
		return requireInputMassDefinition("food");
	}
	
	default InputMassDefinition requireFoodSlot() {
		return getFoodSlot();
	}
	
	/**
	 * Null means the slot currently holds no mass, not that the slot is undefined.
	 */
	default @Nullable StoredMass getCarryingSlotMass() {
		return getInputMass("carrying");
	}
	
	default boolean hasCarryingSlotMass() {
		return getCarryingSlotMass() != null;
	}
	
	default @Nullable StoredMass getFoodSlotMass() {
		return getInputMass("food");
	}
	
	default boolean hasFoodSlotMass() {
		return getFoodSlotMass() != null;
	}
	
	/**
	 * A missing breathing mass counts as zero oxygen rather than an error.
	 */
	default double getOxygenMass() {
		final @Nullable StoredMass current = getInputMass("breathing");
		if (current == null) {
			//noinspection DataFlowIssue
			return 0;
		} else {
			return current.getMass();
		}
	}
	
	/**
	 * Oxygen as a fraction of capacity, for example 5 stored of a 10 maximum gives 0.5. A zero
	 * maximum produces NaN (0/0) or infinity, and that non-finite result is reported as an
	 * IllegalStateException instead of being returned.
	 */
	default double getOxygenLevel() {
		final double mass = getOxygenMass();
	    InputMassDefinition def = requireInputMassDefinition("breathing");
		final double maxMass = def.getMaximumStored();
		final double result = mass / maxMass;
		if (!Double.isFinite(result)) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s had non-finite oxygen level: %s / %s for %s",
				this.getName(), mass, maxMass, this));
		}
		return result;
	}
	
	/**
	 * Builds a filter that accepts an effect source if it affects the given speed in either of two
	 * ways. It can have a direct effect on that speed for which hasEffect is true. It can also
	 * have an effect category whose speeds include this one and for which hasEffect is true. A
	 * match on the speed alone, without hasEffect, does not count.
	 */
	private static Predicate<PawnEffectSource> createBuffPredicate(PawnSpeed speed) {
		return new Predicate<>() {
			@Override
			public boolean test(PawnEffectSource t) {
				for (final PawnBuffEffect effect : t.getEffects()) {
					if (effect.getSpeed().equals(speed)) {
						if (effect.hasEffect()) return true;
					}
				}
				for (final PawnBuffEffectCategory category : t.getEffectCategories()) {
					for (PawnSpeed categorySpeed : category.getCategory().getSpeeds()) {
						if (categorySpeed.equals(speed) ) {
							if (category.hasEffect()) {
								return true;
							}
						}
					}
				}
				return false;
			}
		};
	};
	
	/**
	 * These filters are built once when the interface is initialised and shared by every pawn.
	 * Each getEffectsOn method below passes one of them to the buff collection.
	 */
	public static final Predicate<PawnEffectSource> ONLY_EFFECTS_MODIFYING_HAPPINESS = createBuffPredicate(PawnSpeed.TARGET_HAPPINESS);
	public static final Predicate<PawnEffectSource> ONLY_EFFECTS_MODIFYING_STAMINA = createBuffPredicate(PawnSpeed.STAMINA_CONSUMED_PER_SECOND);
	public static final Predicate<PawnEffectSource> ONLY_EFFECTS_MODIFYING_SOCIAL = createBuffPredicate(PawnSpeed.SOCIAL_CONSUMED_PER_SECOND);
	public static final Predicate<PawnEffectSource> ONLY_EFFECTS_MODIFYING_HUNGER = createBuffPredicate(PawnSpeed.HUNGER_CONSUMED_PER_SECOND);
	public static final Predicate<PawnEffectSource> ONLY_EFFECTS_MODIFYING_WALKING_SPEED = createBuffPredicate(PawnSpeed.WALKING_SPEED);
	public static final Predicate<PawnEffectSource> ONLY_EFFECTS_MODIFYING_DIGGING_SPEED = createBuffPredicate(PawnSpeed.DIGGING_SPEED);
	public static final Predicate<PawnEffectSource> ONLY_EFFECTS_MODIFYING_BUILDING_SPEED = createBuffPredicate(PawnSpeed.BUILDING_SPEED);
	public static final Predicate<PawnEffectSource> ONLY_EFFECTS_MODIFYING_BUILDING_RESEARCHING_SPEED = createBuffPredicate(PawnSpeed.BUILDING_RESEARCHING_SPEED);
	public static final Predicate<PawnEffectSource> ONLY_EFFECTS_MODIFYING_GETS_TIRED_AT = createBuffPredicate(PawnSpeed.GETS_TIRED_AT_STAMINA);
	
	/**
	 * Key used to fetch the colour scale in getMoodColor.
	 */
	public static final String MOOD_COLOR_SCALE_ID = "pawn-mood";
	
	/**
	 * Walks the traits in order and records each trait it excludes, mapped to the trait that
	 * excluded it. If a later trait is already recorded, the check throws. For example, suppose A
	 * lists B as exclusive. Once A is seen, B maps to A, so a later B fails with a message naming
	 * A and B.
	 */
	default void assertNoMutuallyExclusivePawnTraits(final BasePawnDocs self, 
			FilteredIterableResults<? extends BasePawnTraitDocs> allPawnTraits,
			PathfindableWorld world,
			final String reason) {
		// Key is an excluded trait, value is the trait that excludes it; this map is used only to
		// detect conflicts and build the error message.
		final RequiringMap<Trait, Trait> foundTraits = new RequiringHashMap<>();
		for (BasePawnTraitDocs pawnTrait: allPawnTraits) {
			final Trait t = pawnTrait.requireTrait();
			if (foundTraits.containsKey(t)) {
				throw new WorldValidationException(SafeStringFormatter.sf(
						"%s: trait '%s' defines '%s' as exclusive: %s",
						reason,
						foundTraits.require(t), t, self));
			}
			for (String exclusiveTraitId: t.requireExclusiveWithIds()) {
				Trait exclusiveTrait = world.requireTrait(exclusiveTraitId);
				foundTraits.putUnique(exclusiveTrait, t);
			}
		}
	}
	
	/**
	 * Both visibility filters use isVisibleToPlayer, so together they split the full trait list
	 * with no overlap.
	 */
	default FilteredIterableResults<@NonNull ? extends BasePawnTraitDocs> getAllPawnTraitsPlayerVisible() {
		return this.getAllPawnTraits().filter(trait -> trait.isVisibleToPlayer());
	}
	
	default FilteredIterableResults<@NonNull ? extends BasePawnTraitDocs> getAllPawnTraitsNotPlayerVisible() {
		return this.getAllPawnTraits().filter(trait -> !trait.isVisibleToPlayer());
	}
	
	default RequiringList<Trait> getAllTraitsPlayerVisible() {
		return this.getAllPawnTraitsPlayerVisible().map(t -> t.getTrait());
	}
	
	default RequiringList<Trait> getAllTraitsNotPlayerVisible() {
		return this.getAllPawnTraitsNotPlayerVisible().map(t -> t.getTrait());
	}
	
	default boolean hasAnyRelationships() {
		return this.hasAnyRelationshipsFrom();
	}
	
	/**
	 * Sorts a copy so the pawn's own relationship list keeps its order. The comparator is negated,
	 * which gives descending attitude. For example, attitudes 0.2 and 0.9 return the pawn with
	 * 0.9.
	 */
	default @Nullable BasePawnDocs getRelationshipBestFriend() {
		RequiringList<@NonNull ? extends BaseRelationshipDocs> result = 
				getAllRelationshipsFrom().copy();
		if (result.isEmpty()) return null;
		else {
			result.sort(new Comparator<@NonNull BaseRelationshipDocs>() {
				@Override
				public int compare(@NonNull BaseRelationshipDocs o1, @NonNull BaseRelationshipDocs o2) {
					return -Float.compare(o1.getAttitude(), o2.getAttitude());
				}
			});
			return result.first().getToPawn();
		}
	}
	
	/**
	 * Mirror of the best-friend lookup using ascending attitude, so the lowest attitude comes
	 * first. It is null only when there are no outgoing relationships.
	 */
	default @Nullable BasePawnDocs getRelationshipWorstFriend() {
		RequiringList<@NonNull ? extends BaseRelationshipDocs> result = 
				getAllRelationshipsFrom().copy();
		if (result.isEmpty()) return null;
		else {
			result.sort(new Comparator<@NonNull BaseRelationshipDocs>() {
				@Override
				public int compare(@NonNull BaseRelationshipDocs o1, @NonNull BaseRelationshipDocs o2) {
					return Float.compare(o1.getAttitude(), o2.getAttitude());
				}
			});
			return result.first().getToPawn();
		}
	}
	
	/**
	 * Compares by Trait equality and stops at the first match; visibility to the player is
	 * ignored.
	 */
	@Override
	default boolean hasTrait(@NonNull Trait trait) {
		for (final BasePawnTraitDocs pawnTrait : this.getAllPawnTraits()) {
			if (pawnTrait.requireTrait().equals(trait)) return true;
		}
		return false;
	}
	
	@Override
	default @NonNull RequiringMap<String, @Nullable Object> toNamedRelationshipsMap(PathfindableWorld world) {
		final RequiringMap<String, @Nullable Object> result = new RequiringHashMap<>();
		result.putUnique("bestFriend", this.getRelationshipBestFriend());
		result.putUnique("worstFriend", this.getRelationshipWorstFriend());
		result.putUnique("localTemperature", world.getCell(getPosition()).getTemperature() - Element.C_TO_KELVIN);
		return result;
	}
	
	/**
	 * A falling start Y of -1 marks a pawn that is not falling.
	 */
	default boolean isFalling() {
		return getFallingStartedAtY() != -1;
	}
	
	/**
	 * Distance is the current Y minus the Y where the fall began. For example, a start at 10 with
	 * the pawn now at 14 gives 4. It returns 0 whenever isFalling is false.
	 */
	default int getCurrentFallingDistance() {
		if (isFalling()) {
			return getPosition().getY() - getFallingStartedAtY();
		} else {
			return 0;
		}
	}
	
	@Override
	default String getDebugInfo(WorldSnapshot world) {
		String buf = SafeStringFormatter.sf("- %s", this.getName());
		for (final InputMassDefinition slot : this.getStoredMassDefinitionType().requireInputMassDefinitions()) {
			if (slot.requireStrategy().equals(InputMassStrategy.CARRIED)) {
				@Nullable StoredMass carrying = this.getInputMass(slot);
				if (carrying != null) {
					buf += SafeStringFormatter.sf(", carrying %s", carrying.getDebugInfo());
				}
			}
		}
		return buf;
	}
	
	/**
	 * These read string values from the runtime property map using RuntimePropertyKeys; each
	 * returns null when the key is absent.
	 */
	public default @Nullable String getHometown() {
		return requireInternalRuntimeProperties().get(RuntimePropertyKeys.HOMETOWN);
	}
	
	public default @Nullable String getHomeland() {
		return requireInternalRuntimeProperties().get(RuntimePropertyKeys.HOMELAND);
	}
	
	public default @Nullable String getDiaryFont() {
		return requireInternalRuntimeProperties().get(RuntimePropertyKeys.DIARY_FONT);
	}
	
	public default @Nullable String getGender() {
		return requireInternalRuntimeProperties().get(RuntimePropertyKeys.GENDER);
	}
	
	/**
	 * Read as an integer with null as the default, so a missing age gives null rather than 0.
	 */
	public default @Nullable Integer getAge() {
		return requireInternalRuntimeProperties().getIntegerOrDefault(RuntimePropertyKeys.AGE, null);
	}
	
	public default @Nullable String getOldJob() {
		return requireInternalRuntimeProperties().get(RuntimePropertyKeys.OLD_JOB);
	}
	
	/**
	 * Keys into the pawn's internal runtime property map, shared by the accessors above.
	 */
	public final class RuntimePropertyKeys {
		public static final String GENDER = "gender";
		public static final String AGE = "age";
		public static final String OLD_JOB = "oldjob";
		
		public static final String HOMETOWN = "hometown";
		public static final String HOMELAND = "homeland";
		public static final String DIARY_FONT = "diaryFont";
		public static final String SPECIFIC_POSITIVE_TRAIT = "specificPositiveTrait";
		public static final String SPECIFIC_NEGATIVE_TRAIT = "specificNegativeTrait";
	}
	
	/**
	 * Maps happiness onto a range that starts at 0.15. For example, 0 gives 0.15, 0.5 gives 0.575
	 * and 1 gives 1.0. getMoodColor does not use this value; it samples the scale with raw
	 * happiness.
	 */
	default float getMoodColorHappiness() {
		return 0.15f + getHappiness() * 0.85f;
	}
	
	public static final Color DEAD_MOOD_COLOR = Color.TRANSPARENT;
	
	default Color getMoodColor(UserInterfaceApplication game) {
		return getMoodColor(game.getColorScaleManager());
	}
	
	/**
	 * Dead pawns always get the transparent colour; for all others the mood scale is sampled at
	 * getHappiness.
	 */
	default Color getMoodColor(ColorScaleManager cm) {
		if (isDead()) {
			return DEAD_MOOD_COLOR;
		} else {
			final ColourScale cs = cm.getScale(MOOD_COLOR_SCALE_ID);
			final float mood = getHappiness();
			return cs.get(mood);
		}
	}
	
	default boolean hasGeneratedSkin() {
		return hasSkinSkinLabel();
	}
	
	@Override
	default @Nullable String getSkinFacialLabel() {
		if (getName().equals("McWhiskers")) {
			return "facial/whiskers";
		} else {
			return "facial/none";
		}
	}
	
	default @Nullable BaseTileErrandDocs getLatestActiveTileGoal(PathfindableWorld world) {
		// The first active goal with a non-zero tile errand id is used, and that id must resolve
		// in the world or the lookup throws.
		if (!this.hasAnyActiveGoals()) return null;
		else {
			for (BasePawnGoalDocs goal: this.getAllActiveGoals()) {
				long errandId = goal.getTileErrandId();
				if (errandId != 0) return world.getTileErrands().requireById(errandId);
			}
			return null;
		}
	}
	
	/**
	 * Unlike getLatestActiveTileGoal, this only checks for a non-zero id and never resolves it in
	 * the world, so it cannot throw on an unknown id.
	 */
	default boolean hasLatestActiveTileGoal() {
		for (BasePawnGoalDocs goal: getAllActiveGoals()) {
			if (goal.getTileErrandId() != 0) return true;
		}
		return false;
	}
	
	/**
	 * Fails through NullUtils when no active goal has a tile errand id; call
	 * hasLatestActiveTileGoal first if that case is possible.
	 */
	default BaseTileErrandDocs requireLatestActiveTileGoal(PathfindableWorld world) {
		return NullUtils.requireNonNull(getLatestActiveTileGoal(world));
	}
	
	default @Nullable BaseSupplyErrandDocs getLatestActiveSupplyGoal(PathfindableWorld world) {
		// Same as the tile goal: the first active goal with a non-zero supply errand id is used,
		// and that id must resolve.
		if (!this.hasAnyActiveGoals()) return null;
		else {
			for (BasePawnGoalDocs goal: this.getAllActiveGoals()) {
				long errandId = goal.getSupplyErrandId();
				if (errandId != 0) return world.getSupplyErrands().requireById(errandId);
			}
			return null;
		}
	}
	
	/**
	 * Checks only the id and does no world lookup, matching the tile-goal variant.
	 */
	default boolean hasLatestActiveSupplyGoal() {
		for (BasePawnGoalDocs goal: getAllActiveGoals()) {
			if (goal.getSupplyErrandId() != 0) return true;
		}
		return false;
	}
	
	/**
	 * Fails when no active goal carries a supply errand id.
	 */
	default BaseSupplyErrandDocs requireLatestActiveSupplyGoal(PathfindableWorld world) {
		return NullUtils.requireNonNull(getLatestActiveSupplyGoal(world));
	}
	
	/**
	 * Scans every building in the world. hasAssignedPawn is tested before requireAssignedPawn so
	 * unassigned buildings are skipped before the require call, and the building type is matched
	 * by equality.
	 */
	default RequiringList<BaseBuildingDocs> getAssignedBuildingsOfType(BuildingType buildingType,
			PathfindableWorld world) {
		final var result = new RequiringArrayList<BaseBuildingDocs>();
		for (BaseBuildingDocs b: world.getBuildings()) {
			if (b.requireBuildingType().equals(buildingType) &&
					b.hasAssignedPawn() &&
					b.requireAssignedPawn().equals(this)) {
				result.add(b);
			}
		}
		return result;
	}
	
	default boolean isAlive() {
		return !this.isDead();
	}
	
	/**
	 * State labels are compared as plain strings; both "IDLE" and "COMPLETED" count as idle.
	 */
	default boolean isIdle() {
		return this.requireState().requireLabel().equals("IDLE") || 
				this.requireState().requireLabel().equals("COMPLETED");
	}
	
	default boolean isEating() {
		return this.requireState().requireLabel().equals("EATING");
	}
	
	/**
	 * Lying "IN_BED" counts as sleeping as well as "SLEEPING".
	 */
	default boolean isSleeping() {
		return this.requireState().requireLabel().equals("SLEEPING") || 
				this.requireState().requireLabel().equals("IN_BED");
	}
	
	/**
	 * Priorities are keyed by the category id. A category with no stored entry gets 3.
	 */
	default int getPriorityForCategory(PriorityCategory category) {
		String id = category.getId();
		PawnPriorityCollection map = this.requirePriorities();
		return map.getIntOrDefault(id, 3);
	}
	
	/**
	 * Checks the food slot and then the carrying slot. The result is true if either holds an item
	 * whose type is food.
	 */
	default boolean isCarryingFoodInEitherSlot() {
		for (String slot: new String[] {"food", "carrying"}) {
			@Nullable StoredMass carrying = this.getInputMass(slot);
			if (carrying != null && carrying.requireItemType().isFood()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Takes the latest conversation the pawn started and the latest it received, each under
	 * EARLIEST_FIRST ordering. It collects up to two, sorts them the same way and returns the
	 * later one. The result is null only when both lists are empty.
	 */
	default @Nullable BasePawnConversationDocs getMostRecentConversation(PathfindableWorld world) {
		final RequiringList<BasePawnConversationDocs> found = 
				new RequiringArrayList<>(2);
		final @Nullable BasePawnConversationDocs latestFrom =
				getAllConversationsFrom().getLast(
						CustomPawnConversationImmutable.EARLIEST_FIRST);
		if (latestFrom != null) {
			found.add(latestFrom);
		}
		final @Nullable BasePawnConversationDocs latestTo =
				getAllConversationsTo().getLast(
						CustomPawnConversationImmutable.EARLIEST_FIRST);
		if (latestTo != null) {
			found.add(latestTo);
		}
		return found.sortBy(
				CustomPawnConversationImmutable.EARLIEST_FIRST).lastOrNull();	
	}

	/**
	 * Selection bounds, like tile size, come from the pawn type.
	 */
	@Override
	default HasSelectionBoundsId getSelectionBoundsType() {
		return this.requirePawnType();
	}

	default boolean isEntirelyCoveredByFogOfWar(PathfindableWorld world) {
		return HasWorldTileSize.isEntirelyCoveredByFogOfWar(this.requirePawnType(),
				this, world);
	}
	
	/**
	 * Pawns report no rotation.
	 */
	@Override
	default Rotation getRotation() {
		return Rotation.NO_ROTATION;
	}

	@Override
	default PawnRead getModelInstanceAsReadVersion() {
		return (PawnRead) this;
	}

	@Override
	default AbstractSpineRenderer<PawnRead> getRendererFromScene(PawnRead instance,
			MainScene.MainSceneRenderers renderers) {
		RuntimeState state = instance.requireState();
		if (state.isBehindDefaultBuildingLayer()) {
			return renderers.getPawnRendererMainBehindBuildings();
		} else {
			return renderers.getPawnRendererMain();
		}
	}
	
	default boolean isBeingCarriedByAnotherPawn(PathfindableWorld world) {
		return getBeingCarriedByAnotherPawn(world) != null;
	}

	/**
	 * Scans all pawns for one whose carried-dead-pawn id equals this pawn's id and returns the
	 * first match, or null.
	 */
	default @Nullable CustomPawnImmutable getBeingCarriedByAnotherPawn(
			PathfindableWorld world) {
		for (CustomPawnImmutable pawn: world.getPawns()) {
			if (pawn.getCarryingDeadPawnId() == getId()) {
				return pawn;
			}
		}
		return null;
	}
	
	/**
	 * Matches against every key of the buff map regardless of tick, unlike hasActiveBuffWithId,
	 * which filters by asAt.
	 */
	default boolean hasActiveBuff(String id) {
		for (PawnBuff buff : getBuffs().keySet()) {
			if (buff.getId().equals(id)) return true;
		}
		
		return false;
	}
	
	default boolean hasActiveBuff(PawnBuff buff) {
		return getBuffs().containsKey(buff);
	}
	
	/**
	 * Each tick-based query filters the buff collection at that tick with the matching static
	 * predicate. The Ticked overloads forward world.getTick().
	 */
	default RequiringList<PawnEffectInstance> getEffectsOnStamina(int asAtTick) {
		return requireBuffs().getInstances(this, asAtTick, ONLY_EFFECTS_MODIFYING_STAMINA);
	}
	
	default RequiringList<PawnEffectInstance> getEffectsOnStamina(Ticked world) {
		return getEffectsOnStamina(world.getTick());
	}
	
	default RequiringList<PawnEffectInstance> getEffectsOnSocial(int asAtTick) {
		return requireBuffs().getInstances(this, asAtTick, ONLY_EFFECTS_MODIFYING_SOCIAL);
	}
	
	default RequiringList<PawnEffectInstance> getEffectsOnSocial(Ticked world) {
		return getEffectsOnSocial(world.getTick());
	}
	
	default RequiringList<PawnEffectInstance> getEffectsOnHappiness(int asAtTick) {
		return requireBuffs().getInstances(this, asAtTick, ONLY_EFFECTS_MODIFYING_HAPPINESS);
	}
	
	default RequiringList<PawnEffectInstance> getEffectsOnHappiness(Ticked world) {
		return getEffectsOnHappiness(world.getTick());
	}
	
	default RequiringList<PawnEffectInstance> getEffectsOnWalkingSpeed(int asAtTick) {
		return requireBuffs().getInstances(this, asAtTick, ONLY_EFFECTS_MODIFYING_WALKING_SPEED);
	}
	
	default RequiringList<PawnEffectInstance> getEffectsOnWalkingSpeed(Ticked world) {
		return getEffectsOnWalkingSpeed(world.getTick());
	}
	
	default RequiringList<PawnEffectInstance> getEffectsOnDiggingSpeed(int asAtTick) {
		return requireBuffs().getInstances(this, asAtTick, ONLY_EFFECTS_MODIFYING_DIGGING_SPEED);
	}
	
	default RequiringList<PawnEffectInstance> getEffectsOnDiggingSpeed(Ticked world) {
		return getEffectsOnDiggingSpeed(world.getTick());
	}
	
	default RequiringList<PawnEffectInstance> getEffectsOnBuildingSpeed(int asAtTick) {
		return requireBuffs().getInstances(this, asAtTick, ONLY_EFFECTS_MODIFYING_BUILDING_SPEED);
	}
	
	default RequiringList<PawnEffectInstance> getEffectsOnBuildingSpeed(Ticked world) {
		return getEffectsOnBuildingSpeed(world.getTick());
	}
	
	default RequiringList<PawnEffectInstance> getEffectsOnHunger(int asAtTick) {
		return requireBuffs().getInstances(this, asAtTick, ONLY_EFFECTS_MODIFYING_HUNGER);
	}
	
	default RequiringList<PawnEffectInstance> getEffectsOnHunger(Ticked world) {
		return getEffectsOnHunger(world.getTick());
	}
	
	default RequiringList<PawnEffectInstance> getEffectsOnBuildingResearchingSpeed(int asAtTick) {
		return requireBuffs().getInstances(this, asAtTick, ONLY_EFFECTS_MODIFYING_BUILDING_RESEARCHING_SPEED);
	}
	
	default RequiringList<PawnEffectInstance> getEffectsOnBuildingResearchingSpeed(Ticked world) {
		return getEffectsOnBuildingResearchingSpeed(world.getTick());
	}
	
	/**
	 * Includes hidden traits as well as visible ones.
	 */
	default List<String> getAllPawnTraitsIds() {
		return getAllPawnTraits().map(t -> t.getTrait().getId());
	}
	
	/**
	 * A pawn with no state can be moved by the player.
	 */
	default boolean isCanBePlayerMoved() {
		RuntimeState state = this.getState();
		return state == null || state.isCanBePlayerMoved();
	}
	
	/**
	 * With no state, the default category is used instead of failing.
	 */
	default RelevantPawnSpeedCategory getRelevantSpeedCategory() {
		RuntimeState state = this.getState();
		if (state == null) {
			return RelevantPawnSpeedCategory.getDefault();
		} else {
			return state.requireRelevantPawnSpeedCategory();
		}
	}

	/**
	 * Gathers the effect sources into one list: buffs active at the given tick, then all traits,
	 * visible and hidden. The combined list goes to BuffCalculator, which works out the effects
	 * that apply to this pawn.
	 */
	default RequiringList<PawnBuffEffect> getActiveEffectsFromTraitsAndBuffs(int asAtTick) {
		RequiringList<PawnEffectSource> active = 
				new RequiringArrayList<>();
		active.addAll(getBuffs().asAt(asAtTick));
		active.addAll(getAllPawnTraits().map(t -> t.getTrait()));
		return BuffCalculator.getActiveEffectsFor(this, active);
	}
	
	default RequiringList<PawnBuffEffect> getActiveEffectsFromTraitsAndBuffs(Ticked world) {
		return getActiveEffectsFromTraitsAndBuffs(world.getTick());
	}
	
	/**
	 * Only buffs returned by asAt for the tick are checked, so a buff present in the map but not
	 * active then is not matched.
	 */
	default boolean hasActiveBuffWithId(String buffId, int asAtTick) {
		for (PawnBuff buff : getBuffs().asAt(asAtTick)) {
			if (buff.getId().equals(buffId)) return true;
		}
		
		return false;
	}
	
	default boolean hasActiveBuffWithId(String buffId, Ticked world) {
		return hasActiveBuffWithId(buffId, world.getTick());
	}


	/**
	 * Each need check compares the current level with its buffed threshold, and the pawn qualifies
	 * at or below that threshold. For example, stamina 20 with a tired threshold of 25 counts as
	 * getting tired.
	 */
	default boolean isPawnGettingTired(PathfindableWorld world) {
		float target = getBuffedGetsTiredAtStamina(world);
		
		return (getStamina() <= target);
	}

	
	default boolean isPawnGettingExhausted(PathfindableWorld world) {
		float target = getBuffedGetsExhaustedAtStamina(world);
		
		return (getStamina() <= target);
	}
	
	/**
	 * Unlike the other checks this uses the pawn type's unbuffed threshold and tests at or above
	 * it.
	 */
	default boolean isPawnWakingUp(PathfindableWorld world) {
		final PawnType pawnType = this.requirePawnType();
		return (getStamina() >= pawnType.getWakesUpAtStamina());
	}

	default boolean isPawnGettingHungry(PathfindableWorld world) {
		float target = getBuffedGetsHungryAtHunger(world);
		
		return (getHunger() <= target);
	}
	
	default boolean isPawnGettingStarving(PathfindableWorld world) {
		float target = getBuffedGetsStarvingAtHunger(world);
		
		return (getHunger() <= target);
	}

	default boolean isPawnWantingToStartTalking(PathfindableWorld world) {
		float target = getBuffedWantsToStartTalkingAtSocial(world);
		
		return (getSocial() <= target);
	}
	
	public static class MostlyAroundResult {
		private final CustomPawnImmutable pawn;
		private final float percent;
		
		public MostlyAroundResult(CustomPawnImmutable pawn, float percent) {
			this.pawn = pawn;
			this.percent = percent;
		}
	}
	
	/**
	 * Picks the pawn id with the highest presence value. The starting best is Float.MIN_VALUE, the
	 * smallest positive float, so only a strictly positive value can be chosen. The result is null
	 * if the map is empty or the chosen id no longer matches a pawn. The returned percent comes
	 * from getWeightedPresenceFor, not from the raw value.
	 */
	default @Nullable MostlyAroundResult getPawnMostlyAround(PathfindableWorld world) {
		final PawnPresenceMap map = getPawnPresenceMap();
		final LongFloatMap presence = map.getPresence();
		
		if (map.isEmpty()) return null;
		
		else {
			long mostId = 0;
			float mostTicksAround = Float.MIN_VALUE;
			
			for (long id: presence.keySet()) {
				float ticksAround = presence.require(id);
				
				if (ticksAround > mostTicksAround) {
					mostId = id;
					mostTicksAround = ticksAround; 
				}
			}
			
			final @Nullable CustomPawnImmutable pawn = 
					world.getPawns().getById(mostId);
			
			if (pawn == null) {
				return null;
			} else {
				return new MostlyAroundResult(pawn, map.getWeightedPresenceFor(pawn));
			}
		}
	}
	
	/**
	 * Assigned buildings are filtered to those whose type is a bed building.
	 */
	default FilteredIterableResults<@NonNull ? extends BaseBuildingDocs> getAllAssignedBeds() {
		return getAllAssignedBuildings().filter(
				b -> b.requireBuildingType().isBedBuilding());
	}
	
	default boolean hasAssignedBed() {
		return !getAllAssignedBeds().isEmpty();
	}
	
	default int getAllDiaryEntriesCount() {
		return this.getAllDiaryEntries().size();
	}
	
	/**
	 * Builds a filtered result to count unread entries; hasUnreadDiaryEntry below instead stops at
	 * the first unread one.
	 */
	default int getUnreadDiaryEntriesCount() {
		return this.getAllDiaryEntries().filter(p -> !p.isReadByPlayer()).size();
	}
	
	default boolean hasUnreadDiaryEntry() {
		for (BaseDiaryEntryDocs entry: this.getAllDiaryEntries()) {
			if (!entry.isReadByPlayer()) {
				return true;
			}
		}
		return false;
	}
}
