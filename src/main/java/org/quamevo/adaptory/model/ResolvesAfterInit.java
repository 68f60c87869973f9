/*
 * A single-method contract that turns an Input into a T through resolve.
 */
package org.quamevo.adaptory.model;

public interface ResolvesAfterInit<Input, T> {
	public T resolve(Input input);
}
