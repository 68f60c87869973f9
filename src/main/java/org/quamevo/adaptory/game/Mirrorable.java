/*
 * Lets an object report whether it is mirrored.
 */
package org.quamevo.adaptory.game;

public interface Mirrorable {

	boolean isMirrored();

}
