package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.StringFloatMap;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.gdx.geometry.WorldPoint;

/** Defines the default values for a field when creating a new object. */
@NonNullByDefault
public interface ParticleDefaults extends UniqueId {
	/** X-offset to render this with. */
	static float getDefaultWorldTileOffsetDx() {
		return 0;
	}
	
	/** Y-offset to render this with. */
	static float getDefaultWorldTileOffsetDy() {
		return 0;
	}
	
	static @Nullable WorldPoint getDefaultDestination() {
		return ParticleWrite.DEFAULT_DESTINATION;
	}
	
	static float getDefaultProgressDone() {
		// -1234 is an out-of-range default that stands apart from any real progress value.
		return -1234.0F;
	}
	
	static float getDefaultProgressLength() {
		return -1234.0F;
	}
	
	static float getDefaultMovementTilesPerGameSecond() {
		// This default is -1235 rather than the -1234 used by the progress defaults.
		return -1235.0F;
	}
	
	/**
	 * Additional parameters to pass to the FMOD engine.
	 */
	static @Nullable StringFloatMap getDefaultAdditionalFmodParameters() {
		// Uses the same constant as ParticleWrite so that both places share one default.
		return ParticleWrite.DEFAULT_ADDITIONAL_FMOD_PARAMETERS;
	}
}
