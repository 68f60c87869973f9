/*
 * Describes one state's presentation: a label, an animation key that may be null, looping and
 * restart flags, and enter sound, enter music and exit sound events that may be null. Each
 * nullable value gets a has check and a require accessor built on NullUtils. Default methods
 * return false for every ignore-seek-speed flag and ALLOW_FADEOUT for the exit music stop mode
 * unless an implementer overrides them.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.gdx.fmod.OptionalFMODEvent;

@NonNullByDefault
public interface StateWithSound {
    public String getLabel();

    @Nullable String getAnimationKey();
    public default boolean hasAnimationKey() {
        return getAnimationKey() != null;
    }
    public default String requireAnimationKey() {
        return NullUtils.requireNonNull("animationKey", getAnimationKey());
    }

    public boolean isAnimationLooping();

    @Nullable OptionalFMODEvent getEnterSound();

    public default OptionalFMODEvent requireEnterSound() {
        return NullUtils.requireNonNull(getEnterSound());
    }

    public default boolean hasEnterSound() {
        return getEnterSound() != null;
    }

    public default boolean isEnterSoundIgnoreSeekSpeed() {
        return false;
    }

    @Nullable OptionalFMODEvent getEnterMusic();

    public default OptionalFMODEvent requireEnterMusic() {
        return NullUtils.requireNonNull("enterMusic", getEnterMusic());
    }

    public default boolean hasEnterMusic() {
        return getEnterMusic() != null;
    }

    public default boolean isEnterMusicIgnoreSeekSpeed() {
        return false;
    }

    /**
     * Returns ALLOW_FADEOUT unless overridden; IMMEDIATE is the only other StopMusicMode.
     */
    public default StopMusicMode getExitMusicStopMode() {
		return StopMusicMode.ALLOW_FADEOUT;
	}

    @Nullable OptionalFMODEvent getExitSound();

    public default OptionalFMODEvent requireExitSound() {
        return NullUtils.requireNonNull(getExitSound());
    }

    public default boolean hasExitSound() {
        return getExitSound() != null;
    }

    public default boolean isExitSoundIgnoreSeekSpeed() {
        return false;
    }

    public boolean isPlaysInFogOfWar();
    public boolean isRestartsExistingAnimation();

	public boolean hasSeparateAnimationKeysBasedOnMovement();
	public StringStringMap requireSeparateAnimationKeysBasedOnMovement();
}
