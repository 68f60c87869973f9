/*
 * Gives the default value of each tile errand property as a static method. Building type, building
 * element and rotation delegate to nullable constants on TileErrandWrite, so any of them may be
 * null. Every other default is 0.0 or false. The interface extends UniqueId, so its implementers
 * must also satisfy UniqueId.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.util.UniqueId;

@NonNullByDefault
public interface TileErrandDefaults extends UniqueId {

    /**
     * Returns TileErrandWrite's constant, which may be null.
     */
    public static @Nullable BuildingType getDefaultBuildingType() {
        return TileErrandWrite.DEFAULT_BUILDING_TYPE;
    }

    public static @Nullable Element getDefaultBuildingElement() {
        return TileErrandWrite.DEFAULT_BUILDING_ELEMENT;
    }

    /**
     * Masses and temperatures default to zero.
     */
    public static double getDefaultStoredMass() {
        return 0.0;
    }

    public static double getDefaultStoredTotalTemperature() {
        return 0.0;
    }

    /**
     * Every boolean flag in this interface defaults to false, including the four connection
     * directions.
     */
    public static boolean getDefaultUrgent() {
        return false;
    }

    public static boolean getDefaultConnectNorth() {
        return false;
    }

    public static boolean getDefaultConnectSouth() {
        return false;
    }

    public static boolean getDefaultConnectWest() {
        return false;
    }

    public static boolean getDefaultConnectEast() {
        return false;
    }

    public static double getDefaultCompletion() {
        return 0.0;
    }

    public static boolean getDefaultActive() {
        return false;
    }

    public static boolean getDefaultPawnAccessible() {
        return false;
    }

    /**
     * Like the building defaults, this reads a TileErrandWrite constant that may be null.
     */
    public static @Nullable Rotation getDefaultRotation() {
        return TileErrandWrite.DEFAULT_ROTATION;
    }
}
