/*
 * Four per-direction connection requests, with isConnect routing a CardinalDirection to the
 * matching getter.
 */
package org.quamevo.adaptory.game;

import org.quamevo.adaptory.paths.CardinalDirection;
import org.quamevo.adaptory.util.SafeStringFormatter;

public interface ConnectRequest {
    boolean isConnectNorth();
    boolean isConnectSouth();
    boolean isConnectWest();
    boolean isConnectEast();

    default boolean isConnect(CardinalDirection direction) {
        switch (direction) {
            case NORTH:
                return isConnectNorth();
            case SOUTH:
                return isConnectSouth();
            case WEST:
                return isConnectWest();
            case EAST:
                return isConnectEast();
            default:
                // A null direction throws NullPointerException at the switch, so only constants
                // outside the four cases arrive here.
                throw new IllegalStateException(SafeStringFormatter.stringFormat("invalid direction lookup %s", direction));
        }
    }
}
