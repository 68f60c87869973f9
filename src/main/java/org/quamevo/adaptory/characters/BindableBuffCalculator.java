/*
 * Computes buff multipliers, increases and display text for one effect source applied to one pawn.
 * Every numeric overload ends in the PawnSpeed and PawnEffectSource form, which asks
 * BuffCalculator for the pawn's active effects and combines them for the speed. String overloads
 * first resolve the speed with PawnSpeed.lookup, and instance overloads pass on the instance's
 * source. The describe methods pick one matching effect through getHowToDescribeEffectInstance and
 * format it against the speed's base value for the pawn.
 */
package org.quamevo.adaptory.characters;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.gdx.i18n.I18n;

@NonNullByDefault
public class BindableBuffCalculator {

  public float getMultiplier(CustomPawnImmutable pawn, PawnEffectSource source, String speedKey) {
    final PawnSpeed speed = PawnSpeed.lookup(speedKey);
    return getMultiplier(pawn, source, speed);
  }
  
  public float getMultiplier(CustomPawnImmutable pawn, PawnEffectSource source, PawnSpeed speed) {
    // The source goes in as a one-element list, so only this single source is offered to
    // BuffCalculator.getActiveEffectsFor.
    final RequiringList<PawnBuffEffect> activeEffects = BuffCalculator.getActiveEffectsFor(pawn, RequiringArrayList.of(source));
    return BuffCalculator.getMultiplier(speed, activeEffects);
  }
  
  public float getIncrease(CustomPawnImmutable pawn, PawnEffectSource source, String speedKey) {
    final PawnSpeed speed = PawnSpeed.lookup(speedKey);
    return getIncrease(pawn, source, speed);
  }
  
  public float getIncrease(CustomPawnImmutable pawn, PawnEffectSource source, PawnSpeed speed) {
    final RequiringList<PawnBuffEffect> activeEffects = BuffCalculator.getActiveEffectsFor(pawn, RequiringArrayList.of(source));
    return BuffCalculator.getIncrease(speed, activeEffects);
  }
  
  public float getMultiplier(CustomPawnImmutable pawn, PawnEffectInstance instance, String speedKey) {
    return getMultiplier(pawn, instance.getSource(), speedKey);
  }
  
  public float getMultiplier(CustomPawnImmutable pawn, PawnEffectInstance instance, PawnSpeed speed) {
    return getMultiplier(pawn, instance.getSource(), speed);
  }
  
  public float getIncrease(CustomPawnImmutable pawn, PawnEffectInstance instance, String speedKey) {
    return getIncrease(pawn, instance.getSource(), speedKey);
  }
  
  public float getIncrease(CustomPawnImmutable pawn, PawnEffectInstance instance, PawnSpeed speed) {
    return getIncrease(pawn, instance.getSource(), speed);
  }
  
  public @Nullable String describeEffect(
      final I18n i18n,
      final CustomPawnImmutable pawn,
      final PawnEffectInstance instance,
      final PawnSpeed speed,
      final int dp) {
    
    PawnBuffEffectValue describe = getHowToDescribeEffectInstance(pawn, instance, speed);
    // Null means no category or effect of this source both covers the speed and applies to the
    // pawn, so there is nothing to describe.
    if (describe == null) {
      return null;
    } else {
      final float base = speed.getBaseValue(pawn);
      return describe.describeAmount(i18n, base, dp);
    }
  }
  
  public @Nullable String describeEffect(
      final I18n i18n,
      final CustomPawnImmutable pawn, 
      final PawnEffectInstance instance, 
      final String speedKey,
      final int dp) {
    final PawnSpeed speed = PawnSpeed.lookup(speedKey);
    return describeEffect(i18n, pawn, instance, speed, dp);
  }
  
  public @Nullable String describeInverseEffect(
      final I18n i18n,
      final CustomPawnImmutable pawn, 
      final PawnEffectInstance instance, 
      final PawnSpeed speed,
      final int dp) {
    
    // This uses the same lookup and base value as describeEffect but formats the inverse amount.
    // Both methods pass dp through unchanged.
    PawnBuffEffectValue describe = getHowToDescribeEffectInstance(pawn, instance, speed);
    if (describe == null) {
      return null;
    } else {
      final float base = speed.getBaseValue(pawn);
      return describe.describeInverseAmount(i18n, base, dp);
    }
  }
  
  public @Nullable String describeInverseEffect(
      final I18n i18n,
      final CustomPawnImmutable pawn, 
      final PawnEffectInstance instance, 
      final String speedKey,
      final int dp) {
    final PawnSpeed speed = PawnSpeed.lookup(speedKey);
    return describeInverseEffect(i18n, pawn, instance, speed, dp);
  }
  
  /**
   * The first match wins. Categories whose speed set contains the speed are searched before single
   * effects whose speed equals it, so a matching category shadows a matching direct effect. Each
   * candidate must also pass BuffCalculator.effectShouldApply for the pawn. The result is null
   * when none qualifies.
   */
  public static @Nullable PawnBuffEffectValue getHowToDescribeEffectInstance(
      final CustomPawnImmutable pawn,
      final PawnEffectInstance instance,
      final PawnSpeed speed) {
    for (PawnBuffEffectCategory effect : instance.getSource().getEffectCategories()) {
      if (effect.getCategory().getSpeeds().contains(speed) && BuffCalculator.effectShouldApply(effect, pawn)) {
        return effect;
      }
    }
    for (PawnBuffEffect effect : instance.getSource().getEffects()) {
      if (effect.getSpeed().equals(speed) && BuffCalculator.effectShouldApply(effect, pawn)) {
        return effect;
      }
    }
    return null;
  }
}
