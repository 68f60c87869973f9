/*
 * Reads the speed factor applied to an object's current progress.
 */
package org.quamevo.adaptory.game;

public interface HasProgressSpeedMultiplier {

	float getCurrentProgressSpeedMultiplier();

}
