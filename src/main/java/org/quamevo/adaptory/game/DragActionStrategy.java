/*
 * Five strategies for a drag action, from a final point to connective lines.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public enum DragActionStrategy {
    FINAL_POINT,
    AREA,
    STRAIGHT_LINE,
    STRAIGHT_LINE_CONNECTIVE,
    ANGLED_STRAIGHT_LINES_CONNECTIVE,
}
