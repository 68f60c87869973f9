/*
 * Presents every horizontally adjacent pair of cells in a rectangular cell range as an indexable,
 * iterable list. Pairs are numbered row by row, and each pair is built on request from the wrapped
 * cell iterator's cells.
 */
package org.quamevo.adaptory.simulation;

import java.util.Iterator;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SimpleListMethods;
import org.quamevo.adaptory.util.Sizeable;
import org.quamevo.adaptory.world.AbstractWorldCellIterator;

@NonNullByDefault
public class HorizontalPairIterator<@NonNull Cell, CellsIterator extends AbstractWorldCellIterator<Cell,?>>
		  implements Iterable<HorizontalPair<Cell>>, SimpleListMethods<HorizontalPair<Cell>>, Sizeable {
	private final @NonNull CellsIterator cells;
	
	public HorizontalPairIterator(@NonNull CellsIterator cells) {
		this.cells = cells;
	}
	
	@Override
	public int size() { return (cells.getWidth() - 1) * cells.getHeight(); }

	@Override
	public HorizontalPair<Cell> get(int index) {
		// Row-major mapping. With width 4, index 4 gives leftDx = 4 % 3 = 1 and leftDy = 4 / 3 =
		// 1, so the pair is the cells at fromX+1 and fromX+2 in row fromY+1.
		int leftDx = index % (cells.getWidth() - 1);
		int leftDy = index / (cells.getWidth() - 1);
		@NonNull Cell left = cells.getCell(cells.getFromX() + leftDx, cells.getFromY() + leftDy);
		@NonNull Cell right = cells.getCell(cells.getFromX() + leftDx + 1, cells.getFromY() + leftDy);
		return new HorizontalPair<>(left, right); 
	}

	@Override
	public Iterator<HorizontalPair<Cell>> iterator() {
		return new Iterator<HorizontalPair<Cell>>() {
			private int cursor = 0;
			// The size is captured when the iterator is created and is not re-read while
			// iterating.
			private int size = size();
			@Override
			public boolean hasNext() { return cursor < size; }
			@Override
			public HorizontalPair<Cell> next() {
				HorizontalPair<Cell> result = get(cursor);
				++cursor;
				return result;
			}
		};
	}

	@Override
	public int count() { return size(); }

	@Override
	public boolean isEmpty() { return size() == 0; }
	
}
