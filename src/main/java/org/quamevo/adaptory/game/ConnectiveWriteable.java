/*
 * Adds setters to Connective so the four direction flags can be changed, with setConnected routing
 * a CardinalDirection to the matching setter.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.paths.CardinalDirection;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public interface ConnectiveWriteable extends Connective {
    void setConnectedNorth(boolean connected);
    void setConnectedSouth(boolean connected);
    void setConnectedWest(boolean connected);
    void setConnectedEast(boolean connected);

    default void setConnected(CardinalDirection direction, boolean b) {
        switch (direction) {
            case NORTH:
                setConnectedNorth(b);
                break;
            case SOUTH:
                setConnectedSouth(b);
                break;
            case WEST:
                setConnectedWest(b);
                break;
            case EAST:
                setConnectedEast(b);
                break;
            default:
                // An unhandled direction throws IllegalArgumentException here, whereas
                // Connective.isConnected throws IllegalStateException. A null direction fails
                // earlier, with NullPointerException.
                throw new IllegalArgumentException(SafeStringFormatter.sf("unknown direction %s", direction));
        }
    }
}
