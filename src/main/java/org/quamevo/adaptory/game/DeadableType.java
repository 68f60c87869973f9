/*
 * Type-level flag saying whether dead instances of this type create automatic tile errands.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface DeadableType {
    boolean isDeadInstancesCreateAutomaticTileErrands();
}
