/*
 * Read-only view of the world whose two-argument and point isValid methods throw
 * UnsupportedOperationException, so callers must choose between the bounds check and the
 * parent-world check. The point form of isValidWithinBounds forwards to the abstract coordinate
 * form, and the parent-world checks forward to the inherited implementations.
 */
package org.quamevo.adaptory.world;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * A snapshot of the world, intended to be passed around in methods which only read from the world. The ambiguous
 * isValid methods are not supported; use isValidWithinBounds or isValidWithinParentWorld instead.
 */
public abstract class AbstractCommonWorldSnapshot extends AbstractCommonWorld implements WorldSerializable, NamedAttributes {
	public AbstractCommonWorldSnapshot(@NonNull DatabaseLoadOption loadOption, @NonNull GlobalGameStateResolver gameStateResolver) {
		super(loadOption, gameStateResolver);
	}

	public AbstractCommonWorldSnapshot(@NonNull CommonWorldDatabases world, @NonNull GlobalGameStateResolver gameStateResolver) {
		super(world, gameStateResolver);
	}

	/**
	 * Any call, including one through an AbstractCommonWorld reference, throws instead of falling
	 * back to the parent-world check.
	 */
	@Override
	@Deprecated
	public boolean isValid(final int worldX, final int worldY) {
		throw new UnsupportedOperationException("ambiguous isValid - use isValidWithinBounds or isValidWithinParentWorld");
	}

	@Override
	@Deprecated
	public boolean isValid(@NonNull final WorldPoint p) {
		throw new UnsupportedOperationException("ambiguous isValid - use isValidWithinBounds or isValidWithinParentWorld");
	}

	/**
	 * Subclasses define what their bounds are; the point overload below forwards here.
	 */
	public abstract boolean isValidWithinBounds(int worldX, int worldY);

	public boolean isValidWithinBounds(@NonNull final WorldPoint p) {
		return isValidWithinBounds(p.x, p.y);
	}

	@Override
	public boolean isValidWithinParentWorld(final int worldX, final int worldY) {
		return super.isValidWithinParentWorld(worldX, worldY);
	}

	@Override
    public boolean isValidWithinParentWorld(@NonNull final WorldPoint p) {
		return super.isValidWithinParentWorld(p);
	}
}
