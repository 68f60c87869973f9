/*
 * Computes buffed pawn values as default methods of an interface, so any class that implements
 * CustomPawnImmutable can get them by also implementing this one. Each value method fetches the
 * trait and buff effects active at the given tick through getActiveEffectsFromTraitsAndBuffs. It
 * reads the matching base value from requirePawnType() and passes the base, a PawnSpeed key and
 * the effects to BuffCalculator.apply. Each multiplier method skips the base and calls
 * BuffCalculator.getMultiplier with the same key. getBuffedSpeed and getBuffedSpeedMultiplier
 * route a PawnSpeed to those methods, and the static getBaseSpeedValue repeats the mapping from
 * key to base getter; nothing is cached, so every call recomputes from the effects at that tick.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.BuffCalculator;
import org.quamevo.adaptory.characters.PawnSpeed;
import org.quamevo.adaptory.game.types.generated.PawnType;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.util.SafeStringFormatter;

/**
 * Pawn Buff Calculations
 * Buffed pawn values, computed from the pawn type's base values and the active trait and buff effects.
 */
@NonNullByDefault
public interface PawnBuffsImplementation extends CustomPawnImmutable {

    // ============================================================================
    // SPEED CALCULATIONS
    // ============================================================================

    // Movement speeds
    @Override
    default float getBuffedWalkingSpeed(int asAtTick) {
        // Effects are fetched for asAtTick rather than for a stored current tick, so a caller can
        // ask for the walking speed at any tick it chooses. The pawn type's walking speed is the
        // base, and PawnSpeed.WALKING_SPEED selects the effects that BuffCalculator applies to it.
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getWalkingSpeed();
        return BuffCalculator.apply(base, PawnSpeed.WALKING_SPEED, activeEffects);
    }
    
    /**
     * Returns only the effect multiplier for WALKING_SPEED at that tick and never reads the pawn
     * type, so it does not depend on requirePawnType(). Calling this and getBuffedWalkingSpeed for
     * the same tick fetches the active effects twice, once per call.
     */
    @Override
    default float getBuffedWalkingSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.WALKING_SPEED, activeEffects);
    }
    
    /**
     * Same three steps as walking speed, keyed on TURN_SPEED. The base getter and the PawnSpeed
     * constant must name the same quantity: pairing getTurnSpeed with another key would apply that
     * key's effects to the turn speed.
     */
    @Override
    default float getBuffedTurnSpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getTurnSpeed();
        return BuffCalculator.apply(base, PawnSpeed.TURN_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for TURN_SPEED, using the same key as getBuffedTurnSpeed so both read the same
     * entries of the effect list.
     */
    @Override
    default float getBuffedTurnSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.TURN_SPEED, activeEffects);
    }
    
    // Movement action speeds
    @Override
    default float getBuffedCompletedSpeed(int asAtTick) {
        // Base from getCompletedSpeed, effects keyed on COMPLETED_SPEED at asAtTick.
        // getBuffedSpeed(COMPLETED_SPEED, t) calls this method, so a change here changes both call
        // routes.
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getCompletedSpeed();
        return BuffCalculator.apply(base, PawnSpeed.COMPLETED_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for COMPLETED_SPEED alone. The base plays no part, so a pawn type whose completed
     * speed is 0 still gets whatever multiplier BuffCalculator.getMultiplier returns for these
     * effects.
     */
    @Override
    default float getBuffedCompletedSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.COMPLETED_SPEED, activeEffects);
    }
    
    /**
     * Base from getStartingNextMoveSpeed and key STARTING_NEXT_MOVE_SPEED; this uses its own key
     * rather than sharing one with the move-back variant below.
     */
    @Override
    default float getBuffedStartingNextMoveSpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getStartingNextMoveSpeed();
        return BuffCalculator.apply(base, PawnSpeed.STARTING_NEXT_MOVE_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for STARTING_NEXT_MOVE_SPEED at asAtTick, taken from a fresh fetch of the same
     * effect list the value method uses.
     */
    @Override
    default float getBuffedStartingNextMoveSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.STARTING_NEXT_MOVE_SPEED, activeEffects);
    }
    
    /**
     * Move-back counterpart: base from getStartingNextMoveBackSpeed and key
     * STARTING_NEXT_MOVE_BACK_SPEED, never the forward key.
     */
    @Override
    default float getBuffedStartingNextMoveBackSpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getStartingNextMoveBackSpeed();
        return BuffCalculator.apply(base, PawnSpeed.STARTING_NEXT_MOVE_BACK_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for STARTING_NEXT_MOVE_BACK_SPEED. Like every multiplier method here, it takes no
     * base and calls BuffCalculator.getMultiplier directly.
     */
    @Override
    default float getBuffedStartingNextMoveBackSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.STARTING_NEXT_MOVE_BACK_SPEED, activeEffects);
    }
    
    /**
     * Falling speed: getFallingSpeed adjusted by the effects active at asAtTick under
     * FALLING_SPEED.
     */
    @Override
    default float getBuffedFallingSpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getFallingSpeed();
        return BuffCalculator.apply(base, PawnSpeed.FALLING_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for FALLING_SPEED. Two calls with different ticks can return different values for
     * the same pawn if the set of active effects differs between those ticks.
     */
    @Override
    default float getBuffedFallingSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.FALLING_SPEED, activeEffects);
    }
    
    /**
     * Landing speed: getLandingSpeed is the base and LANDING_SPEED is the key, with effects taken
     * at asAtTick.
     */
    @Override
    default float getBuffedLandingSpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getLandingSpeed();
        return BuffCalculator.apply(base, PawnSpeed.LANDING_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for LANDING_SPEED, computed without the pawn type's base.
     */
    @Override
    default float getBuffedLandingSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.LANDING_SPEED, activeEffects);
    }
    
    /**
     * Interrupted speed follows the same order as every value method: fetch the effects, read the
     * base from getInterruptedSpeed, then apply the INTERRUPTED_SPEED effects.
     */
    @Override
    default float getBuffedInterruptedSpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getInterruptedSpeed();
        return BuffCalculator.apply(base, PawnSpeed.INTERRUPTED_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for INTERRUPTED_SPEED at asAtTick.
     */
    @Override
    default float getBuffedInterruptedSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.INTERRUPTED_SPEED, activeEffects);
    }
    
    /**
     * Arrived speed: base from getArrivedSpeed, key ARRIVED_SPEED.
     */
    @Override
    default float getBuffedArrivedSpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getArrivedSpeed();
        return BuffCalculator.apply(base, PawnSpeed.ARRIVED_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for ARRIVED_SPEED, with no pawn-type lookup.
     */
    @Override
    default float getBuffedArrivedSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.ARRIVED_SPEED, activeEffects);
    }
    
    // Door/Interaction speeds
    @Override
    default float getBuffedOpenDoorSpeed(int asAtTick) {
        // Door opening: base from getOpenDoorSpeed, buffed by the OPEN_DOOR_SPEED effects active
        // at asAtTick.
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getOpenDoorSpeed();
        return BuffCalculator.apply(base, PawnSpeed.OPEN_DOOR_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for OPEN_DOOR_SPEED; it reads only the effects, not the pawn type.
     */
    @Override
    default float getBuffedOpenDoorSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.OPEN_DOOR_SPEED, activeEffects);
    }
    
    // Carrying speeds
    @Override
    default float getBuffedPickingUpSpeed(int asAtTick) {
        // Picking up: getPickingUpSpeed is the base and PICKING_UP_SPEED is the key. The pawn and
        // building variants below each have their own key and base getter, so this value covers
        // neither of them.
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getPickingUpSpeed();
        return BuffCalculator.apply(base, PawnSpeed.PICKING_UP_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for PICKING_UP_SPEED only.
     */
    @Override
    default float getBuffedPickingUpSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.PICKING_UP_SPEED, activeEffects);
    }
    
    /**
     * Picking up a pawn: base from getPickingUpPawnSpeed, key PICKING_UP_PAWN_SPEED.
     */
    @Override
    default float getBuffedPickingUpPawnSpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getPickingUpPawnSpeed();
        return BuffCalculator.apply(base, PawnSpeed.PICKING_UP_PAWN_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for PICKING_UP_PAWN_SPEED at asAtTick.
     */
    @Override
    default float getBuffedPickingUpPawnSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.PICKING_UP_PAWN_SPEED, activeEffects);
    }
    
    /**
     * Picking up from a building: base from getPickingUpFromBuildingSpeed, key
     * PICKING_UP_FROM_BUILDING_SPEED.
     */
    @Override
    default float getBuffedPickingUpFromBuildingSpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getPickingUpFromBuildingSpeed();
        return BuffCalculator.apply(base, PawnSpeed.PICKING_UP_FROM_BUILDING_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for PICKING_UP_FROM_BUILDING_SPEED.
     */
    @Override
    default float getBuffedPickingUpFromBuildingSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.PICKING_UP_FROM_BUILDING_SPEED, activeEffects);
    }
    
    /**
     * Dropping off: base from getDroppingOffSpeed, key DROPPING_OFF_SPEED; the pawn variant below
     * is computed separately.
     */
    @Override
    default float getBuffedDroppingOffSpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getDroppingOffSpeed();
        return BuffCalculator.apply(base, PawnSpeed.DROPPING_OFF_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for DROPPING_OFF_SPEED.
     */
    @Override
    default float getBuffedDroppingOffSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.DROPPING_OFF_SPEED, activeEffects);
    }
    
    /**
     * Dropping off a pawn: base from getDroppingOffPawnSpeed, key DROPPING_OFF_PAWN_SPEED.
     */
    @Override
    default float getBuffedDroppingOffPawnSpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getDroppingOffPawnSpeed();
        return BuffCalculator.apply(base, PawnSpeed.DROPPING_OFF_PAWN_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for DROPPING_OFF_PAWN_SPEED.
     */
    @Override
    default float getBuffedDroppingOffPawnSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.DROPPING_OFF_PAWN_SPEED, activeEffects);
    }
    
    /**
     * Drop carrying has a key of its own, DROP_CARRYING_SPEED, distinct from both dropping-off
     * keys; its base comes from getDropCarryingSpeed.
     */
    @Override
    default float getBuffedDropCarryingSpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getDropCarryingSpeed();
        return BuffCalculator.apply(base, PawnSpeed.DROP_CARRYING_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for DROP_CARRYING_SPEED.
     */
    @Override
    default float getBuffedDropCarryingSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.DROP_CARRYING_SPEED, activeEffects);
    }
    
    /**
     * Inventory interaction: base from getInteractingWithInventorySpeed, key
     * INTERACTING_WITH_INVENTORY_SPEED.
     */
    @Override
    default float getBuffedInteractingWithInventorySpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getInteractingWithInventorySpeed();
        return BuffCalculator.apply(base, PawnSpeed.INTERACTING_WITH_INVENTORY_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for INTERACTING_WITH_INVENTORY_SPEED.
     */
    @Override
    default float getBuffedInteractingWithInventorySpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.INTERACTING_WITH_INVENTORY_SPEED, activeEffects);
    }
    
    // Health state speeds
    @Override
    default float getBuffedPassingOutSpeed(int asAtTick) {
        // Passing out: base from getPassingOutSpeed, buffed by the PASSING_OUT_SPEED effects at
        // asAtTick.
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getPassingOutSpeed();
        return BuffCalculator.apply(base, PawnSpeed.PASSING_OUT_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for PASSING_OUT_SPEED.
     */
    @Override
    default float getBuffedPassingOutSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.PASSING_OUT_SPEED, activeEffects);
    }
    
    /**
     * Waking up: base from getWakingUpSpeed, key WAKING_UP_SPEED.
     */
    @Override
    default float getBuffedWakingUpSpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getWakingUpSpeed();
        return BuffCalculator.apply(base, PawnSpeed.WAKING_UP_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for WAKING_UP_SPEED.
     */
    @Override
    default float getBuffedWakingUpSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.WAKING_UP_SPEED, activeEffects);
    }
    
    /**
     * Exiting bed: base from getExitingBedSpeed, key EXITING_BED_SPEED; entering bed is handled
     * with the work values further down under PERSONAL_ENTER_BED_SPEED.
     */
    @Override
    default float getBuffedExitingBedSpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getExitingBedSpeed();
        return BuffCalculator.apply(base, PawnSpeed.EXITING_BED_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for EXITING_BED_SPEED.
     */
    @Override
    default float getBuffedExitingBedSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.EXITING_BED_SPEED, activeEffects);
    }
    
    /**
     * Dying: base from getDyingSpeed, key DYING_SPEED.
     */
    @Override
    default float getBuffedDyingSpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getDyingSpeed();
        return BuffCalculator.apply(base, PawnSpeed.DYING_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for DYING_SPEED.
     */
    @Override
    default float getBuffedDyingSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.DYING_SPEED, activeEffects);
    }
    
    /**
     * Resurrecting: base from getResurrectingSpeed, key RESURRECTING_SPEED.
     */
    @Override
    default float getBuffedResurrectingSpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getResurrectingSpeed();
        return BuffCalculator.apply(base, PawnSpeed.RESURRECTING_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for RESURRECTING_SPEED.
     */
    @Override
    default float getBuffedResurrectingSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.RESURRECTING_SPEED, activeEffects);
    }
    
    // Condition speeds
    @Override
    default float getBuffedStaminaConsumedPerSecond(int asAtTick) {
        // A per-second consumption rate goes through the same BuffCalculator.apply call as the
        // action speeds. The result is the base from getStaminaConsumedPerSecond with the
        // STAMINA_CONSUMED_PER_SECOND effects applied.
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getStaminaConsumedPerSecond();
        return BuffCalculator.apply(base, PawnSpeed.STAMINA_CONSUMED_PER_SECOND, activeEffects);
    }
    
    /**
     * Multiplier for STAMINA_CONSUMED_PER_SECOND.
     */
    @Override
    default float getBuffedStaminaConsumedPerSecondMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.STAMINA_CONSUMED_PER_SECOND, activeEffects);
    }
    
    /**
     * Social consumption rate: base from getSocialConsumedPerSecond, key
     * SOCIAL_CONSUMED_PER_SECOND.
     */
    @Override
    default float getBuffedSocialConsumedPerSecond(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getSocialConsumedPerSecond();
        return BuffCalculator.apply(base, PawnSpeed.SOCIAL_CONSUMED_PER_SECOND, activeEffects);
    }
    
    /**
     * Multiplier for SOCIAL_CONSUMED_PER_SECOND.
     */
    @Override
    default float getBuffedSocialConsumedPerSecondMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.SOCIAL_CONSUMED_PER_SECOND, activeEffects);
    }
    
    /**
     * Hunger consumption rate: base from getHungerConsumedPerSecond, key
     * HUNGER_CONSUMED_PER_SECOND.
     */
    @Override
    default float getBuffedHungerConsumedPerSecond(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getHungerConsumedPerSecond();
        return BuffCalculator.apply(base, PawnSpeed.HUNGER_CONSUMED_PER_SECOND, activeEffects);
    }
    
    /**
     * Multiplier for HUNGER_CONSUMED_PER_SECOND.
     */
    @Override
    default float getBuffedHungerConsumedPerSecondMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.HUNGER_CONSUMED_PER_SECOND, activeEffects);
    }
    
    /**
     * Target happiness is a level rather than a rate or speed, yet it is buffed the same way: base
     * from getTargetHappiness, key TARGET_HAPPINESS.
     */
    @Override
    default float getBuffedTargetHappiness(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getTargetHappiness();
        return BuffCalculator.apply(base, PawnSpeed.TARGET_HAPPINESS, activeEffects);
    }
    
    /**
     * Multiplier for TARGET_HAPPINESS.
     */
    @Override
    default float getBuffedTargetHappinessMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.TARGET_HAPPINESS, activeEffects);
    }
    
    /**
     * The stamina threshold from getGetsTiredAtStamina is itself buffed, so the effects active at
     * asAtTick can move it. The key is GETS_TIRED_AT_STAMINA.
     */
    @Override
    default float getBuffedGetsTiredAtStamina(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getGetsTiredAtStamina();
        return BuffCalculator.apply(base, PawnSpeed.GETS_TIRED_AT_STAMINA, activeEffects);
    }
    
    /**
     * Multiplier for GETS_TIRED_AT_STAMINA.
     */
    @Override
    default float getBuffedGetsTiredAtStaminaMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.GETS_TIRED_AT_STAMINA, activeEffects);
    }
    
    /**
     * Base from getGetsExhaustedAtStamina, key GETS_EXHAUSTED_AT_STAMINA. Each threshold is buffed
     * alone, and nothing here relates the buffed exhausted value to the buffed tired value.
     */
    @Override
    default float getBuffedGetsExhaustedAtStamina(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getGetsExhaustedAtStamina();
        return BuffCalculator.apply(base, PawnSpeed.GETS_EXHAUSTED_AT_STAMINA, activeEffects);
    }
    
    /**
     * Multiplier for GETS_EXHAUSTED_AT_STAMINA.
     */
    @Override
    default float getBuffedGetsExhaustedAtStaminaMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.GETS_EXHAUSTED_AT_STAMINA, activeEffects);
    }
    
    /**
     * Hunger threshold from getGetsHungryAtHunger, buffed under GETS_HUNGRY_AT_HUNGER.
     */
    @Override
    default float getBuffedGetsHungryAtHunger(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getGetsHungryAtHunger();
        return BuffCalculator.apply(base, PawnSpeed.GETS_HUNGRY_AT_HUNGER, activeEffects);
    }
    
    /**
     * Multiplier for GETS_HUNGRY_AT_HUNGER.
     */
    @Override
    default float getBuffedGetsHungryAtHungerMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.GETS_HUNGRY_AT_HUNGER, activeEffects);
    }
    
    /**
     * Base from getGetsStarvingAtHunger, key GETS_STARVING_AT_HUNGER. As with the stamina pair,
     * this is computed independently of the hungry threshold.
     */
    @Override
    default float getBuffedGetsStarvingAtHunger(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getGetsStarvingAtHunger();
        return BuffCalculator.apply(base, PawnSpeed.GETS_STARVING_AT_HUNGER, activeEffects);
    }
    
    /**
     * Multiplier for GETS_STARVING_AT_HUNGER.
     */
    @Override
    default float getBuffedGetsStarvingAtHungerMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.GETS_STARVING_AT_HUNGER, activeEffects);
    }
    
    /**
     * Social threshold from getWantsToStartTalkingAtSocial, key WANTS_TO_START_TALKING_AT_SOCIAL.
     */
    @Override
    default float getBuffedWantsToStartTalkingAtSocial(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getWantsToStartTalkingAtSocial();
        return BuffCalculator.apply(base, PawnSpeed.WANTS_TO_START_TALKING_AT_SOCIAL, activeEffects);
    }
    
    /**
     * Multiplier for WANTS_TO_START_TALKING_AT_SOCIAL.
     */
    @Override
    default float getBuffedWantsToStartTalkingAtSocialMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.WANTS_TO_START_TALKING_AT_SOCIAL, activeEffects);
    }
    
    /**
     * Happiness threshold from getMayStartHavingTantrumBelowHappiness, key
     * MAY_START_HAVING_TANTRUM_BELOW_HAPPINESS.
     */
    @Override
    default float getBuffedMayStartHavingTantrumBelowHappiness(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getMayStartHavingTantrumBelowHappiness();
        return BuffCalculator.apply(base, PawnSpeed.MAY_START_HAVING_TANTRUM_BELOW_HAPPINESS, activeEffects);
    }
    
    /**
     * Multiplier for MAY_START_HAVING_TANTRUM_BELOW_HAPPINESS.
     */
    @Override
    default float getBuffedMayStartHavingTantrumBelowHappinessMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.MAY_START_HAVING_TANTRUM_BELOW_HAPPINESS, activeEffects);
    }
    
    // Work speeds
    @Override
    default float getBuffedDiggingSpeed(int asAtTick) {
        // Digging: base from getDiggingSpeed, buffed by the DIGGING_SPEED effects active at
        // asAtTick.
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getDiggingSpeed();
        return BuffCalculator.apply(base, PawnSpeed.DIGGING_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for DIGGING_SPEED.
     */
    @Override
    default float getBuffedDiggingSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.DIGGING_SPEED, activeEffects);
    }
    
    /**
     * Building: base from getBuildingSpeed, key BUILDING_SPEED. Operating and researching a
     * building use separate keys below.
     */
    @Override
    default float getBuffedBuildingSpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getBuildingSpeed();
        return BuffCalculator.apply(base, PawnSpeed.BUILDING_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for BUILDING_SPEED.
     */
    @Override
    default float getBuffedBuildingSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.BUILDING_SPEED, activeEffects);
    }
    
    /**
     * Deconstructing: base from getDeconstructingSpeed, key DECONSTRUCTING_SPEED.
     */
    @Override
    default float getBuffedDeconstructingSpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getDeconstructingSpeed();
        return BuffCalculator.apply(base, PawnSpeed.DECONSTRUCTING_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for DECONSTRUCTING_SPEED.
     */
    @Override
    default float getBuffedDeconstructingSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.DECONSTRUCTING_SPEED, activeEffects);
    }
    
    /**
     * Toggling: base from getTogglingSpeed, key TOGGLING_SPEED.
     */
    @Override
    default float getBuffedTogglingSpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getTogglingSpeed();
        return BuffCalculator.apply(base, PawnSpeed.TOGGLING_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for TOGGLING_SPEED.
     */
    @Override
    default float getBuffedTogglingSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.TOGGLING_SPEED, activeEffects);
    }
    
    /**
     * Lock or unlock: base from getLockOrUnlockSpeed, key LOCK_OR_UNLOCK_SPEED.
     */
    @Override
    default float getBuffedLockOrUnlockSpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getLockOrUnlockSpeed();
        return BuffCalculator.apply(base, PawnSpeed.LOCK_OR_UNLOCK_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for LOCK_OR_UNLOCK_SPEED.
     */
    @Override
    default float getBuffedLockOrUnlockSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.LOCK_OR_UNLOCK_SPEED, activeEffects);
    }
    
    /**
     * Harvest: base from getHarvestSpeed, key HARVEST_SPEED.
     */
    @Override
    default float getBuffedHarvestSpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getHarvestSpeed();
        return BuffCalculator.apply(base, PawnSpeed.HARVEST_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for HARVEST_SPEED.
     */
    @Override
    default float getBuffedHarvestSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.HARVEST_SPEED, activeEffects);
    }
    
    /**
     * Operating a building: base from getBuildingOperatingSpeed, key BUILDING_OPERATING_SPEED.
     */
    @Override
    default float getBuffedBuildingOperatingSpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getBuildingOperatingSpeed();
        return BuffCalculator.apply(base, PawnSpeed.BUILDING_OPERATING_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for BUILDING_OPERATING_SPEED.
     */
    @Override
    default float getBuffedBuildingOperatingSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.BUILDING_OPERATING_SPEED, activeEffects);
    }
    
    /**
     * Researching in a building: base from getBuildingResearchingSpeed, key
     * BUILDING_RESEARCHING_SPEED.
     */
    @Override
    default float getBuffedBuildingResearchingSpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getBuildingResearchingSpeed();
        return BuffCalculator.apply(base, PawnSpeed.BUILDING_RESEARCHING_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for BUILDING_RESEARCHING_SPEED.
     */
    @Override
    default float getBuffedBuildingResearchingSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.BUILDING_RESEARCHING_SPEED, activeEffects);
    }
    
    /**
     * Diary writing: base from getPersonalWriteDiarySpeed, key PERSONAL_WRITE_DIARY_SPEED.
     */
    @Override
    default float getBuffedPersonalWriteDiarySpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getPersonalWriteDiarySpeed();
        return BuffCalculator.apply(base, PawnSpeed.PERSONAL_WRITE_DIARY_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for PERSONAL_WRITE_DIARY_SPEED.
     */
    @Override
    default float getBuffedPersonalWriteDiarySpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.PERSONAL_WRITE_DIARY_SPEED, activeEffects);
    }
    
    /**
     * Entering bed: base from getPersonalEnterBedSpeed, key PERSONAL_ENTER_BED_SPEED; this is the
     * last value and multiplier pair, and it is also the last case in each switch below.
     */
    @Override
    default float getBuffedPersonalEnterBedSpeed(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        float base = requirePawnType().getPersonalEnterBedSpeed();
        return BuffCalculator.apply(base, PawnSpeed.PERSONAL_ENTER_BED_SPEED, activeEffects);
    }
    
    /**
     * Multiplier for PERSONAL_ENTER_BED_SPEED.
     */
    @Override
    default float getBuffedPersonalEnterBedSpeedMultiplier(int asAtTick) {
        var activeEffects = getActiveEffectsFromTraitsAndBuffs(asAtTick);
        return BuffCalculator.getMultiplier(PawnSpeed.PERSONAL_ENTER_BED_SPEED, activeEffects);
    }
    
    /**
     * Routes a PawnSpeed to its dedicated value method, so for each listed key the result equals a
     * direct call. For example, getBuffedSpeed(PawnSpeed.DIGGING_SPEED, 500) returns
     * getBuffedDiggingSpeed(500), which reads getDiggingSpeed() from the pawn type and applies the
     * DIGGING_SPEED effects active at tick 500. The calls go through this, so an implementing
     * class that overrides one of those methods changes this route as well.
     */
    @Override
    default float getBuffedSpeed(org.quamevo.adaptory.characters.PawnSpeed speed, int asAtTick) {
        // Each arrow must pair a key with the method for that same key, because a mismatched arrow
        // would quietly return another quantity. A null speed makes the enum switch throw
        // NullPointerException before any case is tried.
        return switch (speed) {
            case WALKING_SPEED -> getBuffedWalkingSpeed(asAtTick);
            case TURN_SPEED -> getBuffedTurnSpeed(asAtTick);
            case COMPLETED_SPEED -> getBuffedCompletedSpeed(asAtTick);
            case STARTING_NEXT_MOVE_SPEED -> getBuffedStartingNextMoveSpeed(asAtTick);
            case STARTING_NEXT_MOVE_BACK_SPEED -> getBuffedStartingNextMoveBackSpeed(asAtTick);
            case FALLING_SPEED -> getBuffedFallingSpeed(asAtTick);
            case LANDING_SPEED -> getBuffedLandingSpeed(asAtTick);
            case INTERRUPTED_SPEED -> getBuffedInterruptedSpeed(asAtTick);
            case ARRIVED_SPEED -> getBuffedArrivedSpeed(asAtTick);
            case OPEN_DOOR_SPEED -> getBuffedOpenDoorSpeed(asAtTick);
            case PICKING_UP_SPEED -> getBuffedPickingUpSpeed(asAtTick);
            case PICKING_UP_PAWN_SPEED -> getBuffedPickingUpPawnSpeed(asAtTick);
            case PICKING_UP_FROM_BUILDING_SPEED -> getBuffedPickingUpFromBuildingSpeed(asAtTick);
            case DROPPING_OFF_SPEED -> getBuffedDroppingOffSpeed(asAtTick);
            case DROPPING_OFF_PAWN_SPEED -> getBuffedDroppingOffPawnSpeed(asAtTick);
            case DROP_CARRYING_SPEED -> getBuffedDropCarryingSpeed(asAtTick);
            case INTERACTING_WITH_INVENTORY_SPEED -> getBuffedInteractingWithInventorySpeed(asAtTick);
            case PASSING_OUT_SPEED -> getBuffedPassingOutSpeed(asAtTick);
            case WAKING_UP_SPEED -> getBuffedWakingUpSpeed(asAtTick);
            case EXITING_BED_SPEED -> getBuffedExitingBedSpeed(asAtTick);
            case DYING_SPEED -> getBuffedDyingSpeed(asAtTick);
            case RESURRECTING_SPEED -> getBuffedResurrectingSpeed(asAtTick);
            case STAMINA_CONSUMED_PER_SECOND -> getBuffedStaminaConsumedPerSecond(asAtTick);
            case SOCIAL_CONSUMED_PER_SECOND -> getBuffedSocialConsumedPerSecond(asAtTick);
            case HUNGER_CONSUMED_PER_SECOND -> getBuffedHungerConsumedPerSecond(asAtTick);
            case TARGET_HAPPINESS -> getBuffedTargetHappiness(asAtTick);
            case GETS_TIRED_AT_STAMINA -> getBuffedGetsTiredAtStamina(asAtTick);
            case GETS_EXHAUSTED_AT_STAMINA -> getBuffedGetsExhaustedAtStamina(asAtTick);
            case GETS_HUNGRY_AT_HUNGER -> getBuffedGetsHungryAtHunger(asAtTick);
            case GETS_STARVING_AT_HUNGER -> getBuffedGetsStarvingAtHunger(asAtTick);
            case WANTS_TO_START_TALKING_AT_SOCIAL -> getBuffedWantsToStartTalkingAtSocial(asAtTick);
            case MAY_START_HAVING_TANTRUM_BELOW_HAPPINESS -> getBuffedMayStartHavingTantrumBelowHappiness(asAtTick);
            case DIGGING_SPEED -> getBuffedDiggingSpeed(asAtTick);
            case BUILDING_SPEED -> getBuffedBuildingSpeed(asAtTick);
            case DECONSTRUCTING_SPEED -> getBuffedDeconstructingSpeed(asAtTick);
            case TOGGLING_SPEED -> getBuffedTogglingSpeed(asAtTick);
            case LOCK_OR_UNLOCK_SPEED -> getBuffedLockOrUnlockSpeed(asAtTick);
            case HARVEST_SPEED -> getBuffedHarvestSpeed(asAtTick);
            case BUILDING_OPERATING_SPEED -> getBuffedBuildingOperatingSpeed(asAtTick);
            case BUILDING_RESEARCHING_SPEED -> getBuffedBuildingResearchingSpeed(asAtTick);
            case PERSONAL_WRITE_DIARY_SPEED -> getBuffedPersonalWriteDiarySpeed(asAtTick);
            case PERSONAL_ENTER_BED_SPEED -> getBuffedPersonalEnterBedSpeed(asAtTick);
            // Reached for any PawnSpeed constant without a case above. Adding a constant to
            // PawnSpeed without extending this switch still compiles, but calls with it then throw
            // here at run time, with the speed in a message built by SafeStringFormatter.sf.
            default -> throw new UnsupportedOperationException(SafeStringFormatter.sf("unknown speed %s", speed));
        };
    }
    
    /**
     * Multiplier form of getBuffedSpeed. For example,
     * getBuffedSpeedMultiplier(PawnSpeed.HARVEST_SPEED, 20) returns
     * getBuffedHarvestSpeedMultiplier(20). None of the listed cases reads the pawn type, so this
     * route never calls requirePawnType().
     */
    @Override
    default float getBuffedSpeedMultiplier(org.quamevo.adaptory.characters.PawnSpeed speed, int asAtTick) {
        // The case list must stay the same as the one in getBuffedSpeed, so that every key with a
        // buffed value also has a multiplier.
        return switch (speed) {
            case WALKING_SPEED -> getBuffedWalkingSpeedMultiplier(asAtTick);
            case TURN_SPEED -> getBuffedTurnSpeedMultiplier(asAtTick);
            case COMPLETED_SPEED -> getBuffedCompletedSpeedMultiplier(asAtTick);
            case STARTING_NEXT_MOVE_SPEED -> getBuffedStartingNextMoveSpeedMultiplier(asAtTick);
            case STARTING_NEXT_MOVE_BACK_SPEED -> getBuffedStartingNextMoveBackSpeedMultiplier(asAtTick);
            case FALLING_SPEED -> getBuffedFallingSpeedMultiplier(asAtTick);
            case LANDING_SPEED -> getBuffedLandingSpeedMultiplier(asAtTick);
            case INTERRUPTED_SPEED -> getBuffedInterruptedSpeedMultiplier(asAtTick);
            case ARRIVED_SPEED -> getBuffedArrivedSpeedMultiplier(asAtTick);
            case OPEN_DOOR_SPEED -> getBuffedOpenDoorSpeedMultiplier(asAtTick);
            case PICKING_UP_SPEED -> getBuffedPickingUpSpeedMultiplier(asAtTick);
            case PICKING_UP_PAWN_SPEED -> getBuffedPickingUpPawnSpeedMultiplier(asAtTick);
            case PICKING_UP_FROM_BUILDING_SPEED -> getBuffedPickingUpFromBuildingSpeedMultiplier(asAtTick);
            case DROPPING_OFF_SPEED -> getBuffedDroppingOffSpeedMultiplier(asAtTick);
            case DROPPING_OFF_PAWN_SPEED -> getBuffedDroppingOffPawnSpeedMultiplier(asAtTick);
            case DROP_CARRYING_SPEED -> getBuffedDropCarryingSpeedMultiplier(asAtTick);
            case INTERACTING_WITH_INVENTORY_SPEED -> getBuffedInteractingWithInventorySpeedMultiplier(asAtTick);
            case PASSING_OUT_SPEED -> getBuffedPassingOutSpeedMultiplier(asAtTick);
            case WAKING_UP_SPEED -> getBuffedWakingUpSpeedMultiplier(asAtTick);
            case EXITING_BED_SPEED -> getBuffedExitingBedSpeedMultiplier(asAtTick);
            case DYING_SPEED -> getBuffedDyingSpeedMultiplier(asAtTick);
            case RESURRECTING_SPEED -> getBuffedResurrectingSpeedMultiplier(asAtTick);
            case STAMINA_CONSUMED_PER_SECOND -> getBuffedStaminaConsumedPerSecondMultiplier(asAtTick);
            case SOCIAL_CONSUMED_PER_SECOND -> getBuffedSocialConsumedPerSecondMultiplier(asAtTick);
            case HUNGER_CONSUMED_PER_SECOND -> getBuffedHungerConsumedPerSecondMultiplier(asAtTick);
            case TARGET_HAPPINESS -> getBuffedTargetHappinessMultiplier(asAtTick);
            case GETS_TIRED_AT_STAMINA -> getBuffedGetsTiredAtStaminaMultiplier(asAtTick);
            case GETS_EXHAUSTED_AT_STAMINA -> getBuffedGetsExhaustedAtStaminaMultiplier(asAtTick);
            case GETS_HUNGRY_AT_HUNGER -> getBuffedGetsHungryAtHungerMultiplier(asAtTick);
            case GETS_STARVING_AT_HUNGER -> getBuffedGetsStarvingAtHungerMultiplier(asAtTick);
            case WANTS_TO_START_TALKING_AT_SOCIAL -> getBuffedWantsToStartTalkingAtSocialMultiplier(asAtTick);
            case MAY_START_HAVING_TANTRUM_BELOW_HAPPINESS -> getBuffedMayStartHavingTantrumBelowHappinessMultiplier(asAtTick);
            case DIGGING_SPEED -> getBuffedDiggingSpeedMultiplier(asAtTick);
            case BUILDING_SPEED -> getBuffedBuildingSpeedMultiplier(asAtTick);
            case DECONSTRUCTING_SPEED -> getBuffedDeconstructingSpeedMultiplier(asAtTick);
            case TOGGLING_SPEED -> getBuffedTogglingSpeedMultiplier(asAtTick);
            case LOCK_OR_UNLOCK_SPEED -> getBuffedLockOrUnlockSpeedMultiplier(asAtTick);
            case HARVEST_SPEED -> getBuffedHarvestSpeedMultiplier(asAtTick);
            case BUILDING_OPERATING_SPEED -> getBuffedBuildingOperatingSpeedMultiplier(asAtTick);
            case BUILDING_RESEARCHING_SPEED -> getBuffedBuildingResearchingSpeedMultiplier(asAtTick);
            case PERSONAL_WRITE_DIARY_SPEED -> getBuffedPersonalWriteDiarySpeedMultiplier(asAtTick);
            case PERSONAL_ENTER_BED_SPEED -> getBuffedPersonalEnterBedSpeedMultiplier(asAtTick);
            // Same fallback as in getBuffedSpeed: an unlisted PawnSpeed constant throws
            // UnsupportedOperationException naming the speed.
            default -> throw new UnsupportedOperationException(SafeStringFormatter.sf("unknown speed %s", speed));
        };
    }
    
    // ============================================================================
    // HELPER METHODS
    // ============================================================================
    
    /**
     * Helper method to get base speed value from PawnType for a given PawnSpeed enum.
     * Uses switch expression for type-safe mapping.
     * 
     * @param type The PawnType to get the base speed from
     * @param speed The PawnSpeed enum to get
     * @return The base speed value
     */
    static float getBaseSpeedValue(PawnType type, org.quamevo.adaptory.characters.PawnSpeed speed) {
        // As a static interface method it is not inherited, so callers name it as
        // PawnBuffsImplementation.getBaseSpeedValue and pass a PawnType themselves, reading an
        // unbuffed base without a pawn or any effects. Each case returns the same getter that the
        // matching value method uses as its base; for example, GETS_HUNGRY_AT_HUNGER gives
        // type.getGetsHungryAtHunger(). A new PawnSpeed needs this switch, both dispatch switches
        // and a new value and multiplier pair.
        return switch (speed) {
            case WALKING_SPEED -> type.getWalkingSpeed();
            case TURN_SPEED -> type.getTurnSpeed();
            case COMPLETED_SPEED -> type.getCompletedSpeed();
            case STARTING_NEXT_MOVE_SPEED -> type.getStartingNextMoveSpeed();
            case STARTING_NEXT_MOVE_BACK_SPEED -> type.getStartingNextMoveBackSpeed();
            case FALLING_SPEED -> type.getFallingSpeed();
            case LANDING_SPEED -> type.getLandingSpeed();
            case INTERRUPTED_SPEED -> type.getInterruptedSpeed();
            case ARRIVED_SPEED -> type.getArrivedSpeed();
            case OPEN_DOOR_SPEED -> type.getOpenDoorSpeed();
            case PICKING_UP_SPEED -> type.getPickingUpSpeed();
            case PICKING_UP_PAWN_SPEED -> type.getPickingUpPawnSpeed();
            case PICKING_UP_FROM_BUILDING_SPEED -> type.getPickingUpFromBuildingSpeed();
            case DROPPING_OFF_SPEED -> type.getDroppingOffSpeed();
            case DROPPING_OFF_PAWN_SPEED -> type.getDroppingOffPawnSpeed();
            case DROP_CARRYING_SPEED -> type.getDropCarryingSpeed();
            case INTERACTING_WITH_INVENTORY_SPEED -> type.getInteractingWithInventorySpeed();
            case PASSING_OUT_SPEED -> type.getPassingOutSpeed();
            case WAKING_UP_SPEED -> type.getWakingUpSpeed();
            case EXITING_BED_SPEED -> type.getExitingBedSpeed();
            case DYING_SPEED -> type.getDyingSpeed();
            case RESURRECTING_SPEED -> type.getResurrectingSpeed();
            case STAMINA_CONSUMED_PER_SECOND -> type.getStaminaConsumedPerSecond();
            case SOCIAL_CONSUMED_PER_SECOND -> type.getSocialConsumedPerSecond();
            case HUNGER_CONSUMED_PER_SECOND -> type.getHungerConsumedPerSecond();
            case TARGET_HAPPINESS -> type.getTargetHappiness();
            case GETS_TIRED_AT_STAMINA -> type.getGetsTiredAtStamina();
            case GETS_EXHAUSTED_AT_STAMINA -> type.getGetsExhaustedAtStamina();
            case GETS_HUNGRY_AT_HUNGER -> type.getGetsHungryAtHunger();
            case GETS_STARVING_AT_HUNGER -> type.getGetsStarvingAtHunger();
            case WANTS_TO_START_TALKING_AT_SOCIAL -> type.getWantsToStartTalkingAtSocial();
            case MAY_START_HAVING_TANTRUM_BELOW_HAPPINESS -> type.getMayStartHavingTantrumBelowHappiness();
            case DIGGING_SPEED -> type.getDiggingSpeed();
            case BUILDING_SPEED -> type.getBuildingSpeed();
            case DECONSTRUCTING_SPEED -> type.getDeconstructingSpeed();
            case TOGGLING_SPEED -> type.getTogglingSpeed();
            case LOCK_OR_UNLOCK_SPEED -> type.getLockOrUnlockSpeed();
            case HARVEST_SPEED -> type.getHarvestSpeed();
            case BUILDING_OPERATING_SPEED -> type.getBuildingOperatingSpeed();
            case BUILDING_RESEARCHING_SPEED -> type.getBuildingResearchingSpeed();
            case PERSONAL_WRITE_DIARY_SPEED -> type.getPersonalWriteDiarySpeed();
            case PERSONAL_ENTER_BED_SPEED -> type.getPersonalEnterBedSpeed();
            // Unlike the two dispatchers, this fallback throws IllegalArgumentException, and its
            // message names both the speed and the type. Callers that catch one of these exception
            // types do not catch the other.
            default -> throw new IllegalArgumentException(SafeStringFormatter.sf("unknown speed %s for %s", speed, type));
        };
    }
}
