package org.quamevo.adaptory.concurrency;

import java.util.Comparator;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface Ticked {

	/**
	 * The tick increments at the start of a simulation, not at the end. The thinking is that you want to replace the world at the
	 * start of a simulation, so it's better to associate it with the next tick.
	 */
	public boolean TICK_INCREMENTS_AT_START_OF_FRAME = true;
	
	public int getTick();
	
	/**
	 * Comparing that the earliest tick is first.
	 * <pre>
	 * Collections.sort(..., EARLIEST_FIRST);
	 * </pre>
	 */
	public Comparator<? super Ticked> EARLIEST_FIRST = new Comparator<Ticked>() {

		@Override
		public int compare(Ticked o1, Ticked o2) {
			return Integer.compare(o1.getTick(), o2.getTick());
		}
		
	};
	
}
