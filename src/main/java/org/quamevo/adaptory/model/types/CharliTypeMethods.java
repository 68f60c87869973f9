/*
 * Fills in SpineRenderedType's world-placement members for charli types by throwing
 * UnsupportedOperationException, since charli is never placed in a world.
 */
package org.quamevo.adaptory.model.types;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.SpineRenderedType;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.RequiringList;

@NonNullByDefault
public interface CharliTypeMethods extends SpineRenderedType {
	/**
	 * Each of these five overrides throws instead of returning a value, so callers must never ask
	 * a charli type for tile size, offsets or affected points.
	 */
	@Override
	@Deprecated
	default int getWorldTileWidth() {
		throw new UnsupportedOperationException("charli does not exist in a world");
	}

	@Override
	@Deprecated
	default int getWorldTileHeight() {
		throw new UnsupportedOperationException("charli does not exist in a world");
	}

	@Override
	@Deprecated
	default int getWorldTileDx() {
		throw new UnsupportedOperationException("charli does not exist in a world");
	}

	@Override
	@Deprecated
	default int getWorldTileDy() {
		throw new UnsupportedOperationException("charli does not exist in a world");
	}

	@Override
	@Deprecated
	default @Nullable RequiringList<IntPair> getCustomAffectedPoints() {
		throw new UnsupportedOperationException("charli does not exist in a world");
	}
}
