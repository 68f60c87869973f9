/*
 * Read-only view of whether something is buried.
 */
package org.quamevo.adaptory.game;

public interface Buryable {
	public boolean isBuried();
}
