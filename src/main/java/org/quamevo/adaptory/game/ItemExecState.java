package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * <p>An execution state of an item, based on {@link ItemEvent} events.</p>
 * 
 *
 */
@NonNullByDefault
public class ItemExecState extends AbstractExecState<ItemEvent> {
	/**
	 * The label names this state within the state machine config.
	 */
	public ItemExecState(String label) {
		super(label);
	}
}
