/*
 * Presents the cells of an AbstractWorldCellIterator's rectangle as an indexed, iterable list of
 * VerticalPair values, each pairing a cell with the cell at the next y in the same column, built
 * on demand from the index rather than stored.
 */
package org.quamevo.adaptory.simulation;

import java.util.Iterator;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SimpleListMethods;
import org.quamevo.adaptory.util.Sizeable;
import org.quamevo.adaptory.world.AbstractWorldCellIterator;

@NonNullByDefault
public class VerticalPairIterator<@NonNull Cell, CellsIterator extends AbstractWorldCellIterator<Cell, ?>> implements Iterable<VerticalPair<Cell>>, SimpleListMethods<VerticalPair<Cell>>, Sizeable {
	private final @NonNull CellsIterator cells;
	
	public VerticalPairIterator(@NonNull CellsIterator cells) {
		this.cells = cells;
	}
	
	@Override
	public int size() {
		// Each column gives height - 1 pairs because the last row has no row after it; a 3 by 4
		// rectangle gives 9 pairs, and height 1 gives none.
		return cells.getWidth() * (cells.getHeight() - 1);
	}

    @Override
    public VerticalPair<Cell> get(int index) {
		// Indexes run row by row: with width 3, index 4 gives dx 1 and dy 1, so top is at
		// (fromX+1, fromY+1) and bottom at (fromX+1, fromY+2); the last index reaches dy = height
		// - 2, which keeps bottom inside the rectangle.
		int topDx = index % cells.getWidth();
		int topDy = index / cells.getWidth();
		@NonNull Cell top = cells.getCell(cells.getFromX() + topDx, cells.getFromY() + topDy);
		@NonNull Cell bottom = cells.getCell(cells.getFromX() + topDx, cells.getFromY() + topDy + 1);
		return new VerticalPair<Cell>(top, bottom);
    }
    
    @Override
    public Iterator<VerticalPair<Cell>> iterator() {
        return new Iterator<VerticalPair<Cell>>() {
            private int cursor = 0;
			// Size is read once when the iterator is created; next does not check hasNext, so
			// callers must.
			private int size = size();

            @Override
            public boolean hasNext() {
                return cursor < size;
            }

            @Override
            public VerticalPair<Cell> next() {
                VerticalPair<Cell> result = get(cursor);
                cursor++;
                return result;
            }
        };
    }

	@Override
	public int count() {
		return size();
	}

	@Override
	public boolean isEmpty() {
		return size() == 0;
	}
}
