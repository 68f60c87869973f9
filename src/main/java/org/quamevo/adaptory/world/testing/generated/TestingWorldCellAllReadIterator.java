/*
 * Walks the cells of a TestingWorldSnapshot, either everywhere or within an x range or an x and y
 * range, and hands back each cell with read permissions. Each constructor passes its bounds to
 * AbstractWorldCellIterator. The base calls getCellWithPermissions for each coordinate. filter
 * layers a predicate over this same iterator. Each type getter builds a model-level read iterator
 * over the same snapshot and the bounds that getFromX, getToX, getFromY and getToY report, so that
 * every derived iterator covers exactly this iterator's area.
 */
package org.quamevo.adaptory.world.testing.generated;

import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.model.testing.generated.EmptyClasssReadIterator;
import org.quamevo.adaptory.model.testing.generated.OneToManyFromClasssReadIterator;
import org.quamevo.adaptory.model.testing.generated.OneToManyToClasssReadIterator;
import org.quamevo.adaptory.model.testing.generated.OneToOneFromClasssReadIterator;
import org.quamevo.adaptory.model.testing.generated.OneToOneToClasssReadIterator;
import org.quamevo.adaptory.model.testing.generated.TestingRelationshipSourcesReadIterator;
import org.quamevo.adaptory.model.testing.generated.TestingSparseClasssReadIterator;
import org.quamevo.adaptory.model.testing.generated.TestingTwoReferencessReadIterator;
import org.quamevo.adaptory.model.testing.generated.TestingWorldValidateDeletesReadIterator;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.FilteredIterator;
import org.quamevo.adaptory.world.AbstractWorldCellIterator;

@NonNullByDefault
public class TestingWorldCellAllReadIterator extends
		AbstractWorldCellIterator<TestingWorldCellReadPermissions, TestingWorldSnapshot> {
	/**
	 * No bounds are given here, so the range is whatever AbstractWorldCellIterator uses when built
	 * from the world alone.
	 */
	public TestingWorldCellAllReadIterator(TestingWorldSnapshot world) {
		super(world);
	}

	/**
	 * Only the x range is fixed here; the y range is left to the superclass constructor that takes
	 * two bounds.
	 */
	public TestingWorldCellAllReadIterator(TestingWorldSnapshot world, int fromX, int toX) {
		super(world, fromX, toX);
	}

	/**
	 * Fixes both ranges; the four values are what the getFromX, getToX, getFromY and getToY calls
	 * below return.
	 */
	public TestingWorldCellAllReadIterator(TestingWorldSnapshot world, int fromX, int toX, int fromY, int toY) {
		super(world, fromX, toX, fromY, toY);
	}

	/**
	 * The snapshot's getCell already returns a type usable as TestingWorldCellReadPermissions, so
	 * the cell is passed back without wrapping.
	 */
	@Override
	protected TestingWorldCellReadPermissions getCellWithPermissions(TestingWorldSnapshot world, int worldX, int worldY) {
		return world.getCell(worldX, worldY);
	}

	/**
	 * This iterator itself is handed to FilteredIterator, so the filtered results draw cells from
	 * the same snapshot and bounds.
	 */
	@Override
	public FilteredIterableResults<TestingWorldCellReadPermissions> filter(
			Predicate<TestingWorldCellReadPermissions> filter) {
		return new FilteredIterator<TestingWorldCellReadPermissions>(this, filter);
	}

	/**
	 * Every getter in this class follows this pattern: a new iterator on the same snapshot with
	 * this iterator's four bounds. Narrowing this iterator therefore narrows each derived one.
	 */
	public EmptyClasssReadIterator getEmptyClasss() {
		return new EmptyClasssReadIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(), getToX(),
				getFromY(), getToY());
	}

	public OneToOneFromClasssReadIterator getOneToOneFromClasss() {
		return new OneToOneFromClasssReadIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(),
				getToX(), getFromY(), getToY());
	}

	public OneToOneToClasssReadIterator getOneToOneToClasss() {
		return new OneToOneToClasssReadIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(),
				getToX(), getFromY(), getToY());
	}

	public OneToManyFromClasssReadIterator getOneToManyFromClasss() {
		return new OneToManyFromClasssReadIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(),
				getToX(), getFromY(), getToY());
	}

	public OneToManyToClasssReadIterator getOneToManyToClasss() {
		return new OneToManyToClasssReadIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(),
				getToX(), getFromY(), getToY());
	}

	public TestingWorldValidateDeletesReadIterator getTestingWorldValidateDeletes() {
		return new TestingWorldValidateDeletesReadIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(),
				getFromX(), getToX(), getFromY(), getToY());
	}

	public TestingRelationshipSourcesReadIterator getTestingRelationshipSources() {
		return new TestingRelationshipSourcesReadIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(),
				getFromX(), getToX(), getFromY(), getToY());
	}

	public TestingTwoReferencessReadIterator getTestingTwoReferencess() {
		return new TestingTwoReferencessReadIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(),
				getToX(), getFromY(), getToY());
	}

	public TestingSparseClasssReadIterator getTestingSparseClasss() {
		return new TestingSparseClasssReadIterator(getWorldAndImNotGoingToBreakTheBoundsOfThisIterator(), getFromX(),
				getToX(), getFromY(), getToY());
	}


}
