/*
 * Adds a setter for the buried flag to Buryable.
 */
package org.quamevo.adaptory.game;

public interface BuryableWriteable extends Buryable {
	public void setBuried(boolean buried);
}
