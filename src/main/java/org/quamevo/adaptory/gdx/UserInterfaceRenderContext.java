/*
 * Carries what a user-interface draw needs for one frame: the asset manager and the real-world
 * time elapsed since the last frame, both fixed at construction and read back through getters.
 */
package org.quamevo.adaptory.gdx;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNullByDefault;

@Immutable
@NonNullByDefault
public class UserInterfaceRenderContext {

    private final OniAssetManager assetManager;

    /**
     * Set only in the constructor; no method here changes it.
     */
    private float realWorldDeltaTime;

    public UserInterfaceRenderContext(OniAssetManager assetManager, float realWorldDeltaTime) {
        this.assetManager = assetManager;
        this.realWorldDeltaTime = realWorldDeltaTime;
    }

    public OniAssetManager getAssetManager() {
        return assetManager;
    }

    /**
     * @return The seconds since the last frame.
     */
    public float getRealWorldDeltaTime() {
        return realWorldDeltaTime;
    }
}
