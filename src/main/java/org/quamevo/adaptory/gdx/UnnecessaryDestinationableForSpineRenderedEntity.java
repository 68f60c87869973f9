/*
 * Lets a type satisfy Destinationable without having a position or movement. Every inherited
 * position and movement method defaults to throwing UnsupportedOperationException with a message
 * naming the implementing class. Each is marked deprecated, so direct calls are flagged when
 * compiling.
 */
package org.quamevo.adaptory.gdx;

import org.quamevo.adaptory.game.Destinationable;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.geometry.WorldPoint;

public interface UnnecessaryDestinationableForSpineRenderedEntity extends Destinationable {

	/**
	 * getClass here returns the runtime class of the implementing object, so the message names the
	 * concrete type that was called.
	 */
	private String exceptionMessage() {
		return SafeStringFormatter.sf("not supported for virtual types: %s", getClass());
	}

	@Override
	@Deprecated
	default int getX() {
		throw new UnsupportedOperationException(exceptionMessage());
	}

	@Override
	@Deprecated
	default int getY() {
		throw new UnsupportedOperationException(exceptionMessage());
	}

	@Override
	@Deprecated
	default WorldPoint getDestination() {
		throw new UnsupportedOperationException(exceptionMessage());
	}

	@Override
	@Deprecated
	default float getLerpedX(final float extraProgressFrameDelta) {
		throw new UnsupportedOperationException(exceptionMessage());
	}

	@Override
	@Deprecated
	default float getLerpedY(final float extraProgressFrameDelta) {
		throw new UnsupportedOperationException(exceptionMessage());
	}

	@Override
	@Deprecated
	default float getMovementTilesPerGameSecond() {
		throw new UnsupportedOperationException(exceptionMessage());
	}

}
