package org.quamevo.gdx.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.gdx.geometry.OffscreenCanvasPoint;
import org.quamevo.gdx.geometry.ScreenPoint;

@NonNullByDefault
public interface TranslatableComponent {

	/** Converts a point on the offscreen canvas to a point on the screen. */
	ScreenPoint translate(OffscreenCanvasPoint canvasPoint);

	/** Converts a point on the screen to a point on the offscreen canvas. */
	OffscreenCanvasPoint translate(ScreenPoint screenPoint);
}
