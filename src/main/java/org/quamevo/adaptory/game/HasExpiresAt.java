/*
 * Exposes the integer time at which an object expires.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface HasExpiresAt {
    int getExpiresAt();
}
