/*
 * Walks the cells of a live TestingWorld over an optional x or x and y range and returns each cell
 * with write permissions. Its structure matches the read iterator: bounds go to
 * AbstractWorldCellIterator, the cell hook reads from the world, filter wraps this iterator, and
 * each type getter builds a write iterator with the same world and bounds. It also offers lookups
 * that can reach past its own bounds. It passes the world integer and its locks through to
 * TestingWorld.
 */
package org.quamevo.adaptory.world.testing.generated;

import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.model.testing.generated.EmptyClasssWriteIterator;
import org.quamevo.adaptory.model.testing.generated.OneToManyFromClasssWriteIterator;
import org.quamevo.adaptory.model.testing.generated.OneToManyToClasssWriteIterator;
import org.quamevo.adaptory.model.testing.generated.OneToOneFromClasssWriteIterator;
import org.quamevo.adaptory.model.testing.generated.OneToOneToClasssWriteIterator;
import org.quamevo.adaptory.model.testing.generated.TestingRelationshipSourcesWriteIterator;
import org.quamevo.adaptory.model.testing.generated.TestingSparseClasssWriteIterator;
import org.quamevo.adaptory.model.testing.generated.TestingTwoReferencessWriteIterator;
import org.quamevo.adaptory.model.testing.generated.TestingWorldValidateDeletesWriteIterator;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.FilteredIterator;
import org.quamevo.adaptory.world.AbstractWorldCellIterator;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class TestingWorldCellAllWriteIterator extends
		AbstractWorldCellIterator<TestingWorldCellWritePermissions, TestingWorld> {
	public TestingWorldCellAllWriteIterator(TestingWorld world) {
		super(world);
	}

	public TestingWorldCellAllWriteIterator(TestingWorld world, int fromX, int toX) {
		super(world, fromX, toX);
	}

	public TestingWorldCellAllWriteIterator(TestingWorld world, int fromX, int toX, int fromY, int toY) {
		super(world, fromX, toX, fromY, toY);
	}

	/**
	 * Returns the world's own cell object typed as TestingWorldCellWritePermissions, with no copy
	 * or wrapper in between.
	 */
	@Override
	protected TestingWorldCellWritePermissions getCellWithPermissions(TestingWorld world, int worldX, int worldY) {
		return world.getCell(worldX, worldY);
	}

	/**
	 * Wrapping this iterator keeps the filtered view tied to the same world and bounds.
	 */
	@Override
	public FilteredIterableResults<TestingWorldCellWritePermissions> filter(
			Predicate<TestingWorldCellWritePermissions> filter) {
		return new FilteredIterator<TestingWorldCellWritePermissions>(this, filter);
	}

	/**
	 * Each write-iterator getter passes this iterator's four bounds, so a derived iterator never
	 * covers more cells than this one.
	 */
	public EmptyClasssWriteIterator getEmptyClasss() {
		return new EmptyClasssWriteIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(),
				getToX(), getFromY(), getToY());
	}

	public OneToOneFromClasssWriteIterator getOneToOneFromClasss() {
		return new OneToOneFromClasssWriteIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(),
				getToX(), getFromY(), getToY());
	}

	public OneToOneToClasssWriteIterator getOneToOneToClasss() {
		return new OneToOneToClasssWriteIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(),
				getToX(), getFromY(), getToY());
	}

	public OneToManyFromClasssWriteIterator getOneToManyFromClasss() {
		return new OneToManyFromClasssWriteIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(),
				getToX(), getFromY(), getToY());
	}

	public OneToManyToClasssWriteIterator getOneToManyToClasss() {
		return new OneToManyToClasssWriteIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(),
				getToX(), getFromY(), getToY());
	}

	public TestingWorldValidateDeletesWriteIterator getTestingWorldValidateDeletes() {
		return new TestingWorldValidateDeletesWriteIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(),
				getFromX(), getToX(), getFromY(), getToY());
	}

	public TestingRelationshipSourcesWriteIterator getTestingRelationshipSources() {
		return new TestingRelationshipSourcesWriteIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(),
				getFromX(), getToX(), getFromY(), getToY());
	}

	public TestingTwoReferencessWriteIterator getTestingTwoReferencess() {
		return new TestingTwoReferencessWriteIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(),
				getToX(), getFromY(), getToY());
	}

	public TestingSparseClasssWriteIterator getTestingSparseClasss() {
		return new TestingSparseClasssWriteIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(),
				getToX(), getFromY(), getToY());
	}


	/**
	 * Unlike the type getters, the bounds come from the arguments and not from this iterator. The
	 * result can therefore cover cells outside this iterator's range on the same world.
	 */
	public TestingWorldCellAllWriteIterator getCellsUnsafelyForReadOnly(int fromX, int toX, int fromY, int toY) {
		return new TestingWorldCellAllWriteIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), fromX, toX,
				fromY, toY);
	}

	/**
	 * Inside this iterator's bounds the cell is read through getCell. Outside them it comes from
	 * the snapshot instead. For example, if this iterator spans x 0..9, a point at x 12 fails
	 * isWithinBounds and is read from fallbackWorld.
	 */
	public TestingWorldCellImmutable getCellWithFallback(WorldPoint p, TestingWorldSnapshot fallbackWorld) {
		if (isWithinBounds(p)) {
			return getCell(p);
		}
		return fallbackWorld.getCell(p);
	}

	/**
	 * Gets the value.
	 * 
	 * @return the WorldInteger.
	 */
	public int getWorldInteger() {
		// This is read from the whole world and does not depend on this iterator's bounds.
		return getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().getWorldInteger();
	}

	/**
	 * Lock the entire WorldInteger.
	 * 
	 * @param callback
	 *            The function to be run while the WorldInteger is locked
	 */
	public void lockWorldInteger(TestingWorldCallback callback) {
		// Pure delegation: the locking and the running of the callback happen in
		// TestingWorld.lockWorldInteger.
		getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockWorldInteger(callback);
	}

	/**
	 * Delegates the same way to TestingWorld.lockWorldStatistics with the given callback.
	 */
	public void lockWorldStatistics(TestingWorldCallback callback) {
		getWorldAndImNotGoingToBreakTheBoundsOfThisIterator().lockWorldStatistics(callback);
	}
}
