/*
 * Describes one animation state from values fixed at construction. The label doubles as the
 * animation key, and the only sound is built from an event category and name.
 */
package org.quamevo.adaptory.characters;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.game.StringStringMap;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.fmod.FMODPlayer;
import org.quamevo.gdx.fmod.OptionalFMODEvent;

/**
 * A StateWithSound with a single non-looping animation and only an enter sound.
 */
@NonNullByDefault
public class OnlyStateWithSound implements StateWithSound {

  private final String animationKey;
  private final FMODPlayer fmodPlayer;
  private final boolean playsInFogOfWar;
  private final OptionalFMODEvent enterSound;
  
  public OnlyStateWithSound(
      GlobalGameStateResolver gameStateResolver,
      String eventCategory,
      String fmodEventName,
      String animationKey, 
      boolean playsInFogOfWar) {
    fmodPlayer = gameStateResolver.getFMODPlayer();
    this.animationKey = animationKey;
    this.playsInFogOfWar = playsInFogOfWar;
    // The event path is built from its parts; for example, category "Pawn" and event name "Eat"
    // give "event:/Pawn/Eat". The path is then wrapped in an OptionalFMODEvent tied to the
    // resolver's player.
    String enterSoundPath = SafeStringFormatter.sf("event:/%s/%s", eventCategory, fmodEventName);
    this.enterSound = new OptionalFMODEvent(enterSoundPath, fmodPlayer);
  }

  @Override
  public String getLabel() {
    return animationKey;
  }
  
  @Override
  public String getAnimationKey() {
    return animationKey;
  }

  @Override
  public boolean isAnimationLooping() {
    return false;
  }

  @Override
  public @Nullable OptionalFMODEvent getEnterSound() {
    // This is never null here, although the annotation allows it. The enter music and exit sound
    // getters always return null.
    return enterSound;
  }

  @Override
  public @Nullable OptionalFMODEvent getEnterMusic() {
    return null;
  }

  @Override
  public @Nullable OptionalFMODEvent getExitSound() {
    return null;
  }

  @Override
  public boolean isPlaysInFogOfWar() {
    return playsInFogOfWar;
  }

  @Override
  public boolean isRestartsExistingAnimation() {
    return true;
  }

  /**
   * This is always false, so callers that check it first never reach
   * requireSeparateAnimationKeysBasedOnMovement, which throws UnsupportedOperationException.
   */
  @Override
  public boolean hasSeparateAnimationKeysBasedOnMovement() {
    return false;
  }

  @Override
  public StringStringMap requireSeparateAnimationKeysBasedOnMovement() {
    throw new UnsupportedOperationException("not supported");
  }
}
