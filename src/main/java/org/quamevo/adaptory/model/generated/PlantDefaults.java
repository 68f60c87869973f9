/*
 * Supplies a plant's default field values through static methods. Primitive defaults are literals
 * written here, while object defaults come from `PlantWrite` constants or, for logs, a
 * `PlantWrite` method.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.PlantStateMachine;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public interface PlantDefaults extends UniqueId {

    static int getDefaultLastGrowthTick() {
        // A plant starts with a last growth tick of 0.
        return 0;
    }

    static boolean getDefaultGrowing() {
        // Plants grow by default; callers must switch this off explicitly.
        return true;
    }

    static boolean getDefaultDugUp() {
        return false;
    }

    static @Nullable PlantStateMachine getDefaultStateMachine() {
        // Nullable, so the default may be no state machine at all.
        return PlantWrite.DEFAULT_STATE_MACHINE;
    }

    static @Nullable RuntimeState getDefaultState() {
        return PlantWrite.DEFAULT_STATE;
    }

    static boolean getDefaultDidConversionLastTick() {
        return false;
    }

    static boolean getDefaultCouldNotEmitLastTick() {
        return false;
    }

    static @NonNull LogList getDefaultLogs() {
        // Unlike the other object defaults, this calls a `PlantWrite` method rather than reading a
        // constant.
        return PlantWrite.getNewDefaultLogs();
    }

    static @Nullable WorldPoint getDefaultDestination() {
        return PlantWrite.DEFAULT_DESTINATION;
    }

    static float getDefaultProgressDone() {
        return -1234.0F;
    }

    static float getDefaultProgressLength() {
        // Same literal as the progress-done default.
        return -1234.0F;
    }

    static float getDefaultMovementTilesPerGameSecond() {
        // Differs from the two progress defaults by exactly one.
        return -1235.0F;
    }

    static @NonNull Rotation getDefaultRotation() {
        // Annotated non-null, unlike the nullable state, destination and skin defaults.
        return PlantWrite.DEFAULT_ROTATION;
    }

    static @Nullable RuntimeState getDefaultGrowthState() {
        return PlantWrite.DEFAULT_GROWTH_STATE;
    }

    static @Nullable String getDefaultSkinTreeLabel() {
        return PlantWrite.DEFAULT_SKIN_TREE_LABEL;
    }

    static @Nullable String getDefaultSkinFruitLabel() {
        return PlantWrite.DEFAULT_SKIN_FRUIT_LABEL;
    }

    static @Nullable String getDefaultSkinBaseLabel() {
        return PlantWrite.DEFAULT_SKIN_BASE_LABEL;
    }

}
