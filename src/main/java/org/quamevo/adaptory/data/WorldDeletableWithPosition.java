/*
 * Lets a positioned deletable object be deleted through a world cell iterator. The object's
 * position is checked against the iterator's bounds first, and only then is the underlying world
 * taken from the iterator and passed to the world-based deleteRecursively.
 */
package org.quamevo.adaptory.data;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.AbstractCommonWorld;
import org.quamevo.adaptory.world.AbstractWorldCellIterator;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public interface WorldDeletableWithPosition<@NonNull T, @NonNull WorldType extends AbstractCommonWorld> extends WorldDeletable2<T, WorldType>, Positionable {
	default <IteratorType extends AbstractWorldCellIterator<?,WorldType>> T deleteRecursively(IteratorType bounds, String reason) {
		WorldPoint pos = getPosition();
		// An out-of-bounds position throws before the world is fetched, so nothing is deleted in
		// that case.
		if (!bounds.isWithinBounds(pos)) {
			throw new IllegalStateException(SafeStringFormatter.sf("cannot delete %s from %s: out of bounds of %s. object = %s", getClass().getSimpleName(), pos, bounds, this));
		}
		WorldType world = bounds.getWorldAndImNotGoingToBreakTheBoundsOfThisIterator();
		return deleteRecursively(world, reason);
	}
}
