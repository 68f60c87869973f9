package org.quamevo.adaptory.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Filtered results can be walked more than once, as their size and get suggest.
 */
class FilteredIteratorTest {

	@Test
	void secondPassSeesTheSameItems() {
		final FilteredIterator<Integer> evens = new FilteredIterator<>(List.of(1, 2, 3, 4), i -> i % 2 == 0);
		assertEquals(List.of(2, 4), evens.copy());
		assertEquals(List.of(2, 4), evens.copy());
	}
}
