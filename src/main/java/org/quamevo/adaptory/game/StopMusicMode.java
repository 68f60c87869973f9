/*
 * Lists the two music stop modes that StateWithSound reports on exit.
 */
package org.quamevo.adaptory.game;

public enum StopMusicMode {
	ALLOW_FADEOUT,
	IMMEDIATE
}
