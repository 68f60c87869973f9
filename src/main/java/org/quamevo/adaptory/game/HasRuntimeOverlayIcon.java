package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.world.PathfindableWorld;

/** Implement this if a module can have an overlay icon that may change based on runtime data */
@NonNullByDefault
public interface HasRuntimeOverlayIcon {

	/**
	 * May return null when no overlay should be shown; the result can change with world state.
	 */
	@Nullable OverlayIcon getRuntimeOverlayIcon(PathfindableWorld world);

}
