/*
 * Adds a settable progress speed multiplier to progressable objects, and gives each progress-start
 * method an overload that stores the multiplier before starting. The deprecated overloads only
 * delegate and leave whatever multiplier was last set.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.characters.ProgressableObjectReadWriteMethods;
import org.quamevo.gdx.geometry.WorldPoint;

public interface HasProgressSpeedMultiplierWriteable extends HasProgressSpeedMultiplier, ProgressableObjectReadWriteMethods {

	void setCurrentProgressSpeedMultiplier(float multiplier);
	
	@Override
	@Deprecated
	default void startProgress(float gameTimeSeconds) {
		// Progress without a target is started as a move to the object's own current x and y.
		startMoveProgress(getX(), getY(), gameTimeSeconds);
	}
	
	/** Start progress with a speed multiplier */
	default void startProgress(float gameTimeSeconds, float multiplier) {
		setCurrentProgressSpeedMultiplier(multiplier);
		// The multiplier is stored first, so it is already in place when progress begins.
		startProgress(gameTimeSeconds);
	}

	@Override
	@Deprecated
	default void startMoveProgress(int x, int y, float gameTimeSeconds) {
		ProgressableObjectReadWriteMethods.super.startMoveProgress(x, y, gameTimeSeconds);
	}
	
	default void startMoveProgress(int x, int y, float gameTimeSeconds, float multiplier) {
		setCurrentProgressSpeedMultiplier(multiplier);
		startMoveProgress(x, y, gameTimeSeconds);
	}

	@Override
	@Deprecated
	default void startMoveProgress(@NonNull WorldPoint target, float gameTimeSeconds) {
		ProgressableObjectReadWriteMethods.super.startMoveProgress(target, gameTimeSeconds);
	}
	
	default void startMoveProgress(@NonNull WorldPoint target, float gameTimeSeconds, float multiplier) {
		setCurrentProgressSpeedMultiplier(multiplier);
		startMoveProgress(target, gameTimeSeconds);
	}

}
