package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public enum GameEventContext {
    /** An event about the world as a whole. **/
    WORLD,
    /** An event caused by some pawn-specific action. **/
    PAWN;
}
