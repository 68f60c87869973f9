/*
 * Game-side services that Spine-rendered entities draw on: simulation config, controls, FMOD
 * playback and point translation through the extended interfaces, plus an asset manager and two
 * Spine renderers whose getters may return null.
 */
package org.quamevo.adaptory.gdx.ispine;

import com.esotericsoftware.spine.SkeletonRenderer;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.PointTranslator;
import org.quamevo.adaptory.gdx.render.OniSpineImageRenderer;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.fmod.HasFMODPlayer;

@NonNullByDefault
public interface GameWithSpineRenderer extends HasFMODPlayer, PointTranslator {

    SimulationConfig getSimulationConfig();

    @Nullable
    OniAssetManager getAssetManager();

    /**
     * Turns the nullable getter into a non-null result through NullUtils.requireNonNull, with a
     * message saying the asset manager is not loaded yet; call it only once loading must have
     * happened.
     */
    default OniAssetManager requireAssetManager() {
        return NullUtils.requireNonNull("assetManager not loaded yet", getAssetManager());
    }

    @Nullable
    SkeletonRenderer getSpineSkeletonRenderer();

    /**
     * Same pattern for the skeleton renderer, without a message.
     */
    default SkeletonRenderer requireSpineSkeletonRenderer() {
        return NullUtils.requireNonNull(getSpineSkeletonRenderer());
    }

    GameControls getControls();

    @Nullable
    OniSpineImageRenderer getSpineImageRenderer();

    /**
     * Same pattern again for the Spine image renderer.
     */
    default OniSpineImageRenderer requireSpineImageRenderer() {
        return NullUtils.requireNonNull(getSpineImageRenderer());
    }

}
