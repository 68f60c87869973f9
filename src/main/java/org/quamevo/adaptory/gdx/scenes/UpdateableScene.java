/*
 * Declares a single no-argument update method for implementing scenes to provide.
 */
package org.quamevo.adaptory.gdx.scenes;

public interface UpdateableScene {

    void update();
}
